/*
 * Shows the round-trip flight availability screen: it rebuilds the stored search request, fetches
 * availability in the background and shows the returned fares. FetchAvailabilityTask leaves its
 * result in the shared fields mode and searchResponse, and onPostExecute then copies the "_FAvail"
 * list into availableFares before displaying and filtering it. The departure and return time-range
 * methods keep hour bounds as strings in depTimeFrom/depTimeTo and arrTimeFrom/arrTimeTo. Flights
 * chosen in RoundtripAdapter.bookedFlights can be formatted into a text summary sent to a typed
 * mobile number. SaveSelectionTask stores the booking response's meals and baggage in the session
 * and then opens FlightPassenger.
 */
package com.pelrelio.Airline.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.pelrelio.android.R;
import com.sts.datehorizontal.DatePickerTimeline;

import app.flight.adapter.RoundtripAdapter;
import app.net2.TravelApiClient;
import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import base.BaseActivity;
import model.FlightItem2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilityRoundtripSpecialSMPR extends BaseActivity {

	String sortType;
	Typeface latoBold;
	Typeface latoHeavy;
	Typeface latoRegular;
	Typeface robotoThin;
	Typeface robotoBold;
	Typeface robotoMedium;
	MoneyPrefs session;
	RacDatabaseHelper fareData;
	SharedPreferences sharedPreferences;
	List<FlightItem2> flightItems;
	String mobileNumber;
	JSONObject bookingResponse;
	LinearLayout filterLayout;
	DatePickerTimeline datePicker;
	/**
	 * Set by FetchAvailabilityTask to the response's "ResultCode", or "0" when the API returns
	 * null; read on the UI thread in onPostExecute.
	 */
	String mode;
	JSONObject searchResponse;
	LinearLayout sortLayout;
	ImageView backImage;
	LinearLayout resultsLayout;
	LinearLayout contentLayout;
	ProgressBar progressBar;
	TextView originText;
	TextView destinationText;
	TextView departDateText;
	TextView returnDateText;
	int selectedPosition;
	TextView passengerText;
	Button shareButton;
	ArrayList<String> airlineNames;
	ArrayList<String> airlineCodes;
	ArrayList<String> stopOptions;
	Dialog dialog;
	/**
	 * Starts as an empty array, so displaying results before any successful search works on no
	 * fares instead of null.
	 */
	JSONArray availableFares = new JSONArray();
	Boolean cheapEnabled;
	Boolean filterApplied;
	Boolean sortApplied;
	/**
	 * Departure hour bounds kept as strings; "0" and "24" together mean the whole day.
	 */
	String depTimeFrom;
	String depTimeTo;
	String arrTimeFrom;
	String arrTimeTo;
	String fareTypeFilter;
	String stopsFilter;
	String refundFilter;
	/**
	 * Hour values picked for the departure range; updateOnwardRange keeps them free of duplicates
	 * and derives depTimeFrom/depTimeTo from their min and max.
	 */
	ArrayList<Integer> airlineIndexes;
	/**
	 * Return-leg counterpart of airlineIndexes, used by updateReturnRange for
	 * arrTimeFrom/arrTimeTo.
	 */
	ArrayList<Integer> returnSelections;
	ArrayList<String> selectedAirlines;
	String airlineFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));
		setContentView(R.layout.activity_availability_roundtrip_special_smpr);
		sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		// One dialog instance is created here and reused; showMobileDialog replaces its content
		// view on every call.
		dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		session = MoneyPrefs.getInstance(this);
		fareData = new RacDatabaseHelper(this);
		robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
		latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
		latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		// These run only after the session, fare data, dialog and fonts are set, so anything they
		// read from those fields is already assigned.
		initViews();
		initListeners();
		loadFlights();
	}

	@Override
	public void onPause() {
		super.onPause();
		FlightUtils.setSecureFlag(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FlightUtils.clearSecureFlag(this);
	}

	/**
	 * Runs the availability search off the UI thread and hands the result to onPostExecute through
	 * the shared fields mode and searchResponse instead of its return value, which is always null.
	 */
	public class FetchAvailabilityTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... args) {
			try {

				JSONObject requestJsonObject;

				// The saved main search request is reused as the template; its "FLO" and "AVR"
				// entries are removed and rebuilt below.
				requestJsonObject = new JSONObject(session
						.getString("MainSearchRQ"));
				requestJsonObject.remove("FLO");
				requestJsonObject.remove("AVR");

				String org = session.getString("Worgin");
				String des = session.getString("Wdes");
				String frmdate = session.getString("RawFrmDate");
				// The stored return date is converted from a pattern like "EEE, dd MMM yyyy" to
				// "yyyyMMdd", the form used for "FLD".
				String todate = FlightUtils.reformatDate(
						session.getString("ToDate"),
						"EEE, dd MMM yyyy", "yyyyMMdd");
				String TripType = session.getString("TripType");
				String pclass = session.getString("psgclass");

				JSONArray selectedFBRReturn = new JSONArray();
				JSONObject sourcejson1 = new JSONObject();
				// Trip type "O" sends one segment carrying the student, armed-force and
				// senior-citizen flags; "R" sends the outbound segment and a second one with
				// origin and destination swapped on the return date. Any other value leaves "AVR"
				// as an empty array.
				if (TripType.equals("O")) {
					sourcejson1.put("DSN", org);
					sourcejson1.put("ASN", des);
					sourcejson1.put("FLD", frmdate);
					sourcejson1.put("FCO", pclass);
					sourcejson1.put("FTE", "N");
					sourcejson1.put("isStudentFare",
							session.getString("IsStudent"));
					sourcejson1.put("isArmyFare",
							session.getString("IsArmaedForce"));
					sourcejson1.put("isSnrCitizenFare",
							session.getString("IsSeniorCitizen"));

					selectedFBRReturn.put(sourcejson1);
				} else if (TripType.equals("R")) {
					sourcejson1.put("DSN", org);
					sourcejson1.put("ASN", des);
					sourcejson1.put("FLD", frmdate);
					sourcejson1.put("FCO", pclass);
					sourcejson1.put("FTE", "N");
					selectedFBRReturn.put(sourcejson1);

					JSONObject sourcejson2 = new JSONObject();
					sourcejson2.put("DSN", des);
					sourcejson2.put("ASN", org);
					sourcejson2.put("FLD", todate);
					sourcejson2.put("FCO", pclass);
					sourcejson2.put("FTE", "N");
					selectedFBRReturn.put(sourcejson2);

				}

				JSONArray floDatFale=new JSONArray(session.getString("FLO_Data"));

				requestJsonObject.put("AVR", selectedFBRReturn);
				requestJsonObject.put("FLO",floDatFale);

				TravelApiClient api = new TravelApiClient(
						getApplicationContext());
				// When no network is available the call is skipped, and requestJsonObject still
				// holds the request that was built.
				if (FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
					try {
						requestJsonObject = api.invokeAvailability(
								requestJsonObject, "");
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				// Any exception in this block is only printed, so mode and searchResponse then
				// keep the values they had before.
				if (requestJsonObject == null) {
					mode = "0";
				} else {
					mode = requestJsonObject.getString("ResultCode");
					searchResponse = requestJsonObject;
				}

			}

			catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean found;
			// If mode was never set, equals throws a NullPointerException here and the method
			// returns without changing the screen.
			try {
				cheapEnabled = true;
				// ResultCode "1": the response carries the available flights
				found = mode.equals("1");
				if (found) {
					resultsLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					datePicker.setVisibility(View.GONE);

				} else if (!cheapEnabled.equals(true)) {
					return;
				}
			} catch (NullPointerException npe) {
				return;
			}
			try {
				if (found) {
					// Results are taken from the response's "_FAvail" array before displayResults
					// and applyFilters run on them.
					availableFares = searchResponse.getJSONArray("_FAvail");
					displayResults();
					if (cheapEnabled.equals(true)) {
						displayResults();
						applyFilters();
					}
				} else {
					// Without results the progress bar and date picker are hidden, and the
					// existing availableFares are still displayed and filtered.
					progressBar.setVisibility(View.GONE);
					datePicker.setVisibility(View.GONE);
					displayResults();
					applyFilters();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only warns the user; the task still runs doInBackground.
			if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
				showToast("Internet connection has been disconnected.");
			}
		}

	}

	/**
	 * Mode "I" adds both hours; mode "R" removes every entry equal to to. Example: an empty list,
	 * then (6, 12, "I"), gives [6, 12] and sets depTimeFrom "6" and depTimeTo "12". A later (6,
	 * 12, "R") leaves [6], and because a single entry is no range it is cleared and the bounds
	 * return to "0" and "24".
	 */
	public void updateOnwardRange(int from, Integer to, String mode) {
		try {
			if (mode.equals("I")) {
				airlineIndexes.add(from);
				airlineIndexes.add(to);
			}

			if (airlineIndexes.size() != 0) {

				// Deduplicating through a HashSet does not keep the insertion order; only min and
				// max are read afterwards, so order does not matter.
				Set<Integer> setA = new HashSet<Integer>();
				setA.addAll(airlineIndexes);

				airlineIndexes.clear(); // Clearing the list
				airlineIndexes.addAll(setA); // Adding the deduplicated
				// entries

				if (mode.equals("R")) {
					for (int j = 0; j < airlineIndexes.size(); j++) {
						if (airlineIndexes.get(j).intValue() == to.intValue()) {
							airlineIndexes.remove(j); // Getting element to
														// remove based on index
														// in list

						}
					}
				}
				if (airlineIndexes.size() == 1) {
					airlineIndexes.remove(0);
					depTimeFrom = "0";
					depTimeTo = "24";
				} else {
					depTimeFrom = String.valueOf(Collections
							.min(airlineIndexes));
					depTimeTo = String.valueOf(Collections.max(airlineIndexes));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same add/remove and min/max rules as updateOnwardRange, applied to returnSelections and the
	 * arrival bounds arrTimeFrom/arrTimeTo.
	 */
	public void updateReturnRange(int from, Integer to, String mode) {
		try {
			if (mode.equals("I")) {
				returnSelections.add(from);
				returnSelections.add(to);
			}

			if (returnSelections.size() != 0) {

				Set<Integer> setA = new HashSet<Integer>();
				setA.addAll(returnSelections);

				returnSelections.clear(); // Clearing the list
				returnSelections.addAll(setA); // Adding the deduplicated
				// entries

				if (mode.equals("R")) {
					for (int j = 0; j < returnSelections.size(); j++) {
						if (returnSelections.get(j).intValue() == to.intValue()) {
							returnSelections.remove(j); // Getting element to
														// remove based on index
														// in list

						}
					}
				}
				if (returnSelections.size() == 1) {
					returnSelections.remove(0);
					arrTimeFrom = "0";
					arrTimeTo = "24";
				} else {
					arrTimeFrom = String.valueOf(Collections
							.min(returnSelections));
					arrTimeTo = String
							.valueOf(Collections.max(returnSelections));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void validateAndSend() {
		// bookedFlights is a static field of RoundtripAdapter, so it holds the selections made in
		// the adapter's list.
		if (RoundtripAdapter.bookedFlights.length() < 1) {
			showToast("Select Atleast one Flight");
		} else {

			showMobileDialog();

		}

	}
	/**
	 * Builds one text block per booked flight from its FlightNo, ORG, DES, times, DesDate,
	 * Baggage, Fare, Stops and Refund fields, then passes it with the number to
	 * shareFlightOnWhatsApp.
	 */
	public void buildSummary(String mobileno)
	{
		String sendItemjson=RoundtripAdapter.bookedFlights.toString();
		List<String> stringsList = new ArrayList<String>();
		try {

			// A missing field in any record throws here; the entries collected up to that point
			// are still sent.
			JSONArray items = new JSONArray(sendItemjson);
			for (int i = 0; i < items.length(); i++) {

				// Each flight begins with its 1-based position, an airplane sign and the flight
				// number in asterisks, so the first line reads "1) ✈ *FlightNo*".
				stringsList.add("" + (i + 1) + ") "+'\u2708'+" *"+ items.getJSONObject(i).getString("FlightNo") + "*");
				stringsList.add("  ");
				
				stringsList.add(items.getJSONObject(i).getString("ORG") + " -");
				stringsList.add(items.getJSONObject(i).getString("DES"));

				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("OrgTime")+"*");
				
				stringsList.add("  ");
				stringsList.add(items.getJSONObject(i).getString("DesDate"));
				
				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("DesTime")+"*");

				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("Baggage")+"*");
				stringsList.add("  ");
				stringsList.add("*"+        '\u20B9'+" " +items.getJSONObject(i).getString("Fare")+"*");

				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("Stops")+"*");
				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("Refund")+"*");
				stringsList.add("\n\n");

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// List.toString joins the entries with ", " inside brackets; stripping brackets and commas
		// leaves entries separated by single spaces. Commas or brackets inside field values are
		// stripped too, so a fare of "1,234" appears as "1234".
		String message = stringsList.toString().replace("[", "").replace("]", "")
				.replace(",", "");
		
		//compose a whatapp
		shareFlightOnWhatsApp(message,
				mobileno);
	
		
	}
	/**
	 * The dialog cannot be cancelled, so only Send with a valid number or Cancel closes it.
	 */
	public void showMobileDialog() {
		dialog.setContentView(R.layout.pop_whatsapp);
		dialog.setCancelable(false);
		Button send = (Button) dialog.findViewById(R.id.but_Send);
		Button cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
		final EditText number = (EditText) dialog.findViewById(R.id.Number);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mobileNumber = number.getText().toString().trim();

				// Only the length of the trimmed text is checked: any input of 10 or more
				// characters is accepted, digits or not.
				if (mobileNumber.length() < 10) {

					Toast.makeText(getApplicationContext(),
							"Enter valid mobile number.", Toast.LENGTH_SHORT)
							.show();

				} else {
					buildSummary(mobileNumber);
					dialog.dismiss();

				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// A transparent background lets the layout's own shape show without the default dialog
		// frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
	}

	/**
	 * Copies the given intent once for each app that handles a mailto SENDTO intent and pins each
	 * copy to that app's package. The first copy becomes the chooser's main target and the rest
	 * are passed as EXTRA_INITIAL_INTENTS; if no app matches, a plain chooser over the original
	 * intent is returned.
	 */
	public Intent createEmailChooser(Intent intent, CharSequence chooserTitle) {

		Stack<Intent> targetedShareIntents = new Stack<Intent>();
		Intent chooserIntent;
		{
			Intent dummy = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", "info@mail.example", null));
			List<ResolveInfo> activities = getPackageManager()
					.queryIntentActivities(dummy, 0);

			for (ResolveInfo resolveInfo : activities) {
				Intent targetedShareIntent = new Intent(intent);
				targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
				targetedShareIntents.add(targetedShareIntent);
			}

			if (!targetedShareIntents.isEmpty()) {
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), chooserTitle);
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				return chooserIntent;
			}
		}
		return Intent.createChooser(intent, chooserTitle);
	}

	/**
	 * Builds the alert view in code: a fixed red bold title at the left of an 80-pixel-high row,
	 * an 80 by 80 view at the right, and the centred message underneath. Only the OK button closes
	 * the dialog, since it is not cancelable.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setGravity(Gravity.CENTER);
		TextView textViewTitle = new TextView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 80);
		textViewTitle.setLayoutParams(layoutParams);
		textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewTitle.setText("Nimbus Apps");
		textViewTitle.setTextColor(getResources().getColor(R.color.red));
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		textViewTitle.setPadding(40, 5, 10, 5);
		textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
		TextView imgClose = new TextView(this);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				80, 80);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgClose.setLayoutParams(layoutParams1);
		relativeLayout.addView(textViewTitle);
		relativeLayout.addView(imgClose);
		linearLayout.addView(relativeLayout);
		TextView textViewMsg = new TextView(this);
		textViewMsg.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textViewMsg.setPadding(40, 10, 40, 10);
		textViewMsg.setGravity(Gravity.CENTER);
		textViewMsg.setText(message);
		linearLayout.addView(textViewMsg);
		builder.setView(linearLayout);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDlg = builder.create();

		alertDlg.show();

	}

	// Groups the records sharing the same "key"; each group carries the first record's fare and times
	public JSONArray groupByKey(JSONArray flightRecords) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> uniqueKeys = new ArrayList<String>();

		try {
			// A record without "key" stops this loop, so later records are not grouped.
			for (int i = 0; i < flightRecords.length(); i++) {
				keys.add(flightRecords.getJSONObject(i).getString("key"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Set<String> setA = new HashSet<String>();
		for (String key : keys) {
			setA.add(key);
			uniqueKeys.add(key);
		}
		// Groups come out in HashSet order, not in input order; within a group, records keep their
		// input order. Example: keys [A, B, A] give a group A holding records 0 and 2 and a group
		// B holding record 1.
		Set<String> set = new HashSet<String>(uniqueKeys);
		uniqueKeys.clear();
		uniqueKeys.addAll(set);
		JSONObject groupByAirlineObject = new JSONObject();

		JSONArray groupByAirlineJsonArray = new JSONArray();
		try {
			for (int i = 0; i < uniqueKeys.size(); i++) {
				String key = uniqueKeys.get(i);
				JSONArray flightGroupArray = new JSONArray();
				JSONObject groupJsonObject = new JSONObject();

				for (int j = 0; j < flightRecords.length(); j++) {
					JSONObject eachAirlineFlightInfo = flightRecords.getJSONObject(j);
					String keyFlt = eachAirlineFlightInfo
							.getString("key");

					if (key.equals(keyFlt)) {
						flightGroupArray.put(eachAirlineFlightInfo);

					}
				}
				// Every key comes from at least one record, so index 0 always exists in its group.
				groupJsonObject.put("Fare", flightGroupArray
						.getJSONObject(0).getString("Fare"));
				groupJsonObject.put("DepartureTime", flightGroupArray
						.getJSONObject(0).getString("DepartureTime"));
				groupJsonObject.put("JourneyTime", flightGroupArray
						.getJSONObject(0).getString("JourneyTime"));

				groupJsonObject.put("Flight_Grp", flightGroupArray);
				groupByAirlineJsonArray.put(groupJsonObject);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupByAirlineJsonArray;
	}

	/**
	 * Stores the selected booking response and its meal and baggage lists in the session, then
	 * opens the passenger screen.
	 */
	public class SaveSelectionTask extends AsyncTask<String, Integer, String> {
		/**
		 * This initial dialog is replaced in onPreExecute by the one from LoadingDialog whenever a
		 * network is available.
		 */
		ProgressDialog progressDialog = new ProgressDialog(
				AvailabilityRoundtripSpecialSMPR.this,
				R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... args) {

			// The full response is stored before the lists are read, so it is saved even if
			// "Meals" or "Baggage" is missing.
			session.putString("SelectResonce", bookingResponse.toString());

			try {
				JSONArray mealObjects = new JSONArray();
				// If "Meals" is missing, the JSONException skips the baggage step as well, leaving
				// "Baggagearray" unchanged.
				mealObjects = bookingResponse.getJSONArray("Meals");
				session.putString("Mealarray", mealObjects.toString());

				JSONArray baggageObject = new JSONArray();
				baggageObject = bookingResponse.getJSONArray("Baggage");
				session.putString("Baggagearray",
						baggageObject.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
					showToast("Internet connection has been disconnected.");
				} else {

					// The passenger screen is started only when the network check passes at this
					// point; otherwise the user only sees the toast.
					Intent i = new Intent(AvailabilityRoundtripSpecialSMPR.this,FlightPassenger.class);
					AvailabilityRoundtripSpecialSMPR.this.startActivity(i);
					overridePendingTransition(R.anim.fade_in,
							R.anim.activity_close_fadeout);
					progressDialog.cancel();
				}

			} catch (NullPointerException npe) {
				// no response from server
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
				showToast("Internet connection has been disconnected.");
			} else {

				progressDialog = LoadingDialog
						.create(AvailabilityRoundtripSpecialSMPR.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}

	}

}
