package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
	ImageView arrowImage;
	Dialog popupDialog;
	LinearLayout bannerLayout;
	TextView headerTitle;
	CheckBox[] flightCheckBoxes = new CheckBox[100];
	String defaultMinPriceOnward = "";
	String arrivalCity = "";
	String httpResponse = "";
	String archiveResponse = "";

	JSONArray flightsArray2 = new JSONArray();

	JSONArray fareOptions = new JSONArray();
	String mobileNumber;
	int selectedPosition;

	CheckBox airlineBox, oneStopCheckBox, fareTypeBox3, directBox;
	LinearLayout checkBoxContainer;

	String flightNumberKey = "FlightNumber";

	String tripType;

	ArrayList<String> onwardAirlines;

	ArrayList<String> airlineNames = new ArrayList<String>();

	MoneyPrefs prefs2;

	Boolean departSelectedFlag, isExpanded, isDirty, detailsLoaded;

	String baseOrigin, baseDestination, statusValue;

	ArrayList<String> onwardStops = new ArrayList<String>();

	ArrayList<String> airlineCategories = new ArrayList<String>();

	ArrayList<String> selectedTokens = new ArrayList<String>();

	SharedPreferences preferences;

	JSONObject parsedResponse = new JSONObject();
	JSONObject responseJson = new JSONObject();

	String dateFrom = "", dateTo = "";

	String directIndirectStatus = "";

	public void showWhatsappDialog() {
		popupDialog.setContentView(R.layout.pop_whatsapp);
		popupDialog.setCancelable(false);
		Button sendBtn = (Button) popupDialog.findViewById(R.id.but_Send);
		Button cancelBtn = (Button) popupDialog.findViewById(R.id.but_CANCEL);

		final EditText numberField = (EditText) popupDialog.findViewById(R.id.Number);

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobileNumber = numberField.getText().toString().trim();

				// Only the length of the trimmed text is checked, so any text of 10 or more
				// characters is accepted and passed on to shareFlightList.
				if (mobileNumber.length() < 10) {
					Toast.makeText(getApplicationContext(), "Enter valid mobile number.", Toast.LENGTH_SHORT).show();
				} else {
					shareFlightList(mobileNumber);
					popupDialog.dismiss();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupDialog.show();
	}

	/**
	 * The connectivity toast is only a warning, and the dialog is shown either way.
	 */
	protected void showMessageDialog(String message) {
		if (!isInternetConnected())
			Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();

		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FlightListSMPR.this);
		alertDialog.setCancelable(false);
		LinearLayout solTitleLayout = new LinearLayout(FlightListSMPR.this);
		solTitleLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout imageLayout = new RelativeLayout(FlightListSMPR.this);

		imageLayout.setGravity(Gravity.CENTER);

		TextView textView = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);

		textView.setLayoutParams(layoutparams);

		textView.setGravity(Gravity.CENTER_VERTICAL);

		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView LogoIcon = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparamsLogo = new RelativeLayout.LayoutParams(80, 80);

		layoutparamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		LogoIcon.setLayoutParams(layoutparamsLogo);

		// For an APP-Name other than these two values, the title text and logo are left empty. A
		// missing value throws a NullPointerException if getValue returns null.
		if (prefs2.getValue("APP-Name").equals("Riya")) {
			textView.setText("Travel Apps");
			textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			LogoIcon.setBackgroundResource(R.drawable.ic_riya_logo);

		} else if (prefs2.getValue("APP-Name").equals("Travrays")) {
			textView.setText(getString(R.string.popup_title));
			textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			LogoIcon.setBackgroundResource(R.drawable.travrays);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		imageLayout.addView(textView);

		imageLayout.addView(LogoIcon);
		solTitleLayout.addView(imageLayout);

		TextView txtMsge = new TextView(FlightListSMPR.this);
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtMsge.setLayoutParams(layoutparams1);
		txtMsge.setPadding(40, 10, 40, 10);
		txtMsge.setGravity(Gravity.CENTER);
		txtMsge.setText(message);
		solTitleLayout.addView(txtMsge);

		alertDialog.setView(solTitleLayout);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(FlightListSMPR.this, Riya_Flight_Search.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				// "Ok" starts a new search screen and dismisses popupDialog, not the alert itself.
				// popupDialog must already exist, or this throws.
				popupDialog.dismiss();
			}
		});
		Dialog dialog = alertDialog.create();
		dialog.show();

	}

	protected void showLogoutDialog() {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FlightListSMPR.this);
		alertDialog.setCancelable(false);
		LinearLayout solTitleLayout = new LinearLayout(FlightListSMPR.this);
		solTitleLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout imageLayout = new RelativeLayout(FlightListSMPR.this);

		imageLayout.setGravity(Gravity.CENTER);

		TextView textView = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);

		textView.setLayoutParams(layoutparams);

		textView.setGravity(Gravity.CENTER_VERTICAL);

		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView LogoIcon = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparamsLogo = new RelativeLayout.LayoutParams(80, 80);

		layoutparamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		LogoIcon.setLayoutParams(layoutparamsLogo);

		if (prefs2.getValue("APP-Name").equals("Riya")) {
			textView.setText("Logout");
			textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			LogoIcon.setBackgroundResource(R.drawable.ic_riya_logo);

		} else if (prefs2.getValue("APP-Name").equals("Travrays")) {
			textView.setText("Logout");
			textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			LogoIcon.setBackgroundResource(R.drawable.reallogo);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		imageLayout.addView(textView);

		imageLayout.addView(LogoIcon);
		solTitleLayout.addView(imageLayout);

		TextView txtMsge = new TextView(FlightListSMPR.this);
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtMsge.setLayoutParams(layoutparams1);
		txtMsge.setPadding(40, 10, 40, 10);
		txtMsge.setGravity(Gravity.CENTER);
		txtMsge.setText("Do you want to Logout");
		solTitleLayout.addView(txtMsge);

		alertDialog.setView(solTitleLayout);

		// The labels are swapped relative to the button roles: the positive button is "No" and the
		// negative button is "Yes", which logs out.
		alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(FlightListSMPR.this, Login.class);
				// CLEAR_TASK together with NEW_TASK clears the existing task, so pressing back
				// after logout cannot return to this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		alertDialog.show();
	}

	/**
	 * Builds the stop, category and airline filters from responseJson, runs the first filter pass
	 * through filterAndLoadFlights, and creates one checkbox per airline.
	 */
	public void loadFlightResults() {
		onwardStops.clear();
		airlineCategories.clear();

		preferences = getSharedPreferences("share", 0);

		baseOrigin = preferences.getString("Fromcity", null);
		baseDestination = preferences.getString("Tocity", null);
		tripType = preferences.getString("TripType", null);

		try {

			// The return values of this lookup and the FLO-Length parse below are not used. Their
			// only effect is to throw, and so skip the rest of the method, when ResultCode is
			// missing or FLO-Length is not a JSON array.
			parsedResponse.getString("ResultCode");

			responseJson.getJSONArray("_FAvail");
			flightsArray2 = responseJson.getJSONArray("_FAvail");

			new JSONArray(prefs2.getValue("FLO-Length")).length();

			String flNumsKey2 = "", airNamesKey = "";

			// Collects the flight number, airline name, category and stop count of every flight
			// across all results. A result with no "Flights" array, or a flight missing one of
			// these keys, throws and ends the whole method in the catch below.
			for (int a = 0; a < flightsArray2.length(); a++) {
				// To get. Flight Object
				JSONArray flightDetailList = flightsArray2.getJSONObject(a).getJSONArray("Flights");

				for (int b = 0; b < flightDetailList.length(); b++) {
					JSONObject flightDetailsObject = flightDetailList.getJSONObject(b);
					flNumsKey2 += flightDetailsObject.getString("FlightNumber") + "~";
					airNamesKey += flightDetailsObject.getString("AirlineName") + "~";
					airlineCategories.add(flightDetailsObject.getString("AirlineCategory"));
					onwardStops.add(flightDetailsObject.getString("Stops"));
				}
			}

			// Remove duplicate stop values
			Set<String> stopsListTemp = new HashSet<String>();
			stopsListTemp.addAll(onwardStops);

			onwardStops.clear();
			onwardStops.addAll(stopsListTemp);

			Set<String> categoriesListTemp = new HashSet<String>();
			categoriesListTemp.addAll(airlineCategories);

			airlineCategories.clear();
			airlineCategories.addAll(categoriesListTemp);

			// The branch depends on how many distinct stop values exist, counted as size minus
			// one: 0 means one value, 1 means two, and so on. With no flights the size is 0, the
			// count is -1, and no branch matches, so the filter boxes stay as they were.
			if ((onwardStops.size() - 1) == 0) {
				// With a single stop value, directIndirectStatus "T" disables the other three
				// boxes. Otherwise they only become unclickable, so their checked state still
				// shows.
				if (directIndirectStatus.equals("T")) {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					fareTypeBox3.setEnabled(false);
					airlineBox.setEnabled(false);
				} else {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					fareTypeBox3.setClickable(false);
					airlineBox.setClickable(false);
				}
			} else if ((onwardStops.size() - 1) == 1) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(false);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) == 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) > 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(true);
				airlineBox.setChecked(true);
			}

			// These click listeners have empty bodies, so clicking the boxes only changes their
			// checked state and triggers nothing else here.
			directBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			fareTypeBox3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			airlineBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			// The names were joined with a trailing "~". String.split drops trailing empty
			// strings, so "A~B~" gives two names, not three. A name containing "~" would be cut
			// into pieces.
			String[] n = airNamesKey.split("~");
			int arrayLength = n.length;
			// airlineNames is never cleared before this loop, so names left over from an earlier
			// call are kept. The HashSet pass below removes the duplicates.
			for (int a = 0; a < arrayLength; a++) {
				airlineNames.add(n[a]);
			}

			// Duplicates are removed through a HashSet, so the order of names, stops and
			// categories after this step is not the response order.
			Set<String> airlineListTemp = new HashSet<String>();
			airlineListTemp.addAll(airlineNames);

			airlineNames.clear();
			airlineNames.addAll(airlineListTemp);

			// The lists go out as comma-separated text made from List.toString with the brackets
			// removed, for example "[A, B]" becomes "A, B". The numeric arguments are passed as
			// strings: "0" to "1000000000" and "0" to "24". They act as open bounds for the first
			// two ranges.
			filterAndLoadFlights("0", "1000000000", "0", "24", airlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
					onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
					airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

			// Splitting the bracket-stripped list on "," leaves a leading space on every name
			// after the first, so " B" rather than "B". Those padded texts become the checkbox
			// labels and the entries in onwardAirlines.
			String airLArray[] = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// flightCheckBoxes holds 100 slots, so more than 100 distinct airline names throws
			// ArrayIndexOutOfBoundsException. That exception is swallowed by the catch and leaves
			// the list only partly built.
			for (int k = 0; k < airLArray.length; k++) {
				flightCheckBoxes[k] = new CheckBox(this);
				flightCheckBoxes[k].setText(airLArray[k]);
				// IDs start at 100, so they sit apart from small integer IDs, for example the
				// fourth box gets 103.
				flightCheckBoxes[k].setId(k + 100);
				flightCheckBoxes[k].setChecked(true);

				// onwardAirlines must already be set when this runs, or this line throws and the
				// catch ends the method. Each call adds checkboxes to checkBoxContainer without
				// removing earlier ones.
				onwardAirlines.add(flightCheckBoxes[k].getText().toString());

				checkBoxContainer.addView(flightCheckBoxes[k]);
				final int idx = k;
				// The listener is attached after setChecked(true), so the initial check does not
				// fire it.
				flightCheckBoxes[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Every change clears airlineNames. A check then leaves only that one name
						// in the list, and an uncheck leaves it empty.
						airlineNames.clear();
						if (isChecked) {
							onwardAirlines.add(flightCheckBoxes[idx].getText().toString());
							airlineNames.add(flightCheckBoxes[idx].getText().toString());

							// Checking the box labelled "ALL" checks every box. Each box that
							// changes fires this listener again, and each one adds its name to
							// onwardAirlines, which can then hold the same name more than once.
							if (flightCheckBoxes[idx].getText().equals("ALL")) {
								for (int j = 0; j < airLArray.length; j++) {
									flightCheckBoxes[j].setChecked(true);
								}
							}
						} else {
							// Unchecking any box also unchecks the box at index 0 when that one is
							// labelled "ALL". That fires this listener again for index 0.
							if (flightCheckBoxes[0].getText().equals("ALL")) {
								flightCheckBoxes[0].setChecked(false);
							}
							// ArrayList.remove(Object) takes out only the first matching entry, so
							// duplicates added above can survive the removal. The toast shows only
							// when the list is already empty.
							if (onwardAirlines.size() > 0) {
								onwardAirlines.remove(flightCheckBoxes[idx].getText().toString());
							} else {
								Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		} catch (Exception e) {
			// Any JSON or UI error is only printed, so the screen keeps whatever state it reached
			// before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Repeats loadFlightResults, but first clears onwardAirlines and ends by calling filterFlights
	 * instead of filterAndLoadFlights. It does not store the results array in flightsArray2.
	 */
	public void refreshFlightResults() {
		onwardStops.clear();
		airlineCategories.clear();
		onwardAirlines.clear();
		preferences = getSharedPreferences("share", 0);

		baseOrigin = preferences.getString("Fromcity", null);
		baseDestination = preferences.getString("Tocity", null);
		tripType = preferences.getString("TripType", null);

		try {

			parsedResponse.getString("ResultCode");

			JSONArray flightsArray = responseJson.getJSONArray("_FAvail");

			new JSONArray(prefs2.getValue("FLO-Length")).length();

			String flNumsKey2 = "", airNamesKey = "";

			for (int a = 0; a < flightsArray.length(); a++) {
				// To get. Flight Object
				JSONArray flightDetailList = flightsArray.getJSONObject(a).getJSONArray("Flights");

				for (int b = 0; b < flightDetailList.length(); b++) {
					JSONObject flightDetailsObject = flightDetailList.getJSONObject(b);
					flNumsKey2 += flightDetailsObject.getString("FlightNumber") + "~";
					airNamesKey += flightDetailsObject.getString("AirlineName") + "~";
					airlineCategories.add(flightDetailsObject.getString("AirlineCategory"));
					onwardStops.add(flightDetailsObject.getString("Stops"));
				}
			}
			// Remove duplicate stop values
			Set<String> stopsListTemp = new HashSet<String>();
			stopsListTemp.addAll(onwardStops);

			onwardStops.clear();
			onwardStops.addAll(stopsListTemp);

			Set<String> categoriesListTemp = new HashSet<String>();
			categoriesListTemp.addAll(airlineCategories);

			airlineCategories.clear();
			airlineCategories.addAll(categoriesListTemp);

			if ((onwardStops.size() - 1) == 0) {
				if (directIndirectStatus.equals("T")) {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					fareTypeBox3.setEnabled(false);
					airlineBox.setEnabled(false);
				} else {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					fareTypeBox3.setClickable(false);
					airlineBox.setClickable(false);
				}
			} else if ((onwardStops.size() - 1) == 1) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(false);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) == 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) > 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(true);
				airlineBox.setChecked(true);
			}

			directBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			fareTypeBox3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			airlineBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			String[] n = airNamesKey.split("~");
			int arrayLength = n.length;
			for (int a = 0; a < arrayLength; a++) {
				airlineNames.add(n[a]);
			}

			Set<String> airlineListTemp = new HashSet<String>();
			airlineListTemp.addAll(airlineNames);

			airlineNames.clear();
			airlineNames.addAll(airlineListTemp);

			filterFlights("0", "1000000000", "0", "24", airlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
					onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
					airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

			String airLArray[] = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int k = 0; k < airLArray.length; k++) {
				flightCheckBoxes[k] = new CheckBox(this);
				flightCheckBoxes[k].setText(airLArray[k]);
				flightCheckBoxes[k].setId(k + 100);
				flightCheckBoxes[k].setChecked(true);

				onwardAirlines.add(flightCheckBoxes[k].getText().toString());
				checkBoxContainer.addView(flightCheckBoxes[k]);
				final int idx = k;
				flightCheckBoxes[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						airlineNames.clear();
						if (isChecked) {
							onwardAirlines.add(flightCheckBoxes[idx].getText().toString());
							airlineNames.add(flightCheckBoxes[idx].getText().toString());

							if (flightCheckBoxes[idx].getText().equals("ALL")) {
								for (int j = 0; j < airLArray.length; j++) {
									flightCheckBoxes[j].setChecked(true);
								}
							}
						} else {
							if (flightCheckBoxes[0].getText().equals("ALL")) {
								flightCheckBoxes[0].setChecked(false);
							}
							if (onwardAirlines.size() > 0) {
								onwardAirlines.remove(flightCheckBoxes[idx].getText().toString());
							} else {
								Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
