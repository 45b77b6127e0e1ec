/*
 * Presents round-trip flight results as an activity that toggles two animated floating-button
 * panels, shows popups for mailing the list or confirming a chosen flight, shares text through
 * WhatsApp and sorts JSON flight arrays. One Dialog, progressDialog, is reused as the container
 * for both popups, so each popup replaces the other's layout and listeners when it opens. The
 * popup and share paths read contact details from sessionStore and preferences. They also read
 * flight data from flightList and selectedFlight, which must be filled before the user can reach
 * those buttons. loadFabAnimations must run before any panel is shown or hidden, and
 * updateTotalFare expects grossFare and currentPage to hold numeric text.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.prefs.MoneyPrefs;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
	LinearLayout dateContainer;
	LinearLayout createLayout;
	LinearLayout baggageContainer;
	LinearLayout listLayout;
	LinearLayout emptyLayout;
	LinearLayout bottomBar;
	RecyclerView flightList2;
	SharedPreferences preferences;
	MoneyPrefs sessionStore;
	Typeface typeface2;
	Typeface typeface3;
	Button searchButton;
	String searchText = "";
	/**
	 * Parsed as a number and added to grossFare in updateTotalFare, so it must stay numeric text;
	 * "0" adds nothing.
	 */
	String currentPage = "0";
	/**
	 * Base amount for updateTotalFare; must parse as a double or that method throws.
	 */
	String grossFare = "0";
	String pendingMessage;
	/**
	 * Chooses the popup mode in showAlertPopup: "1" or "2" makes the send button open fare
	 * details, anything else makes it only close the popup.
	 */
	String fareType;
	Boolean isSelected;
	CheckBox filterCheckBox;
	String flightCount;
	/**
	 * Its first element's "Token" gates the mail popup's send button.
	 */
	JSONArray flightList;

	JSONObject outboundFlightJson;
	JSONObject inboundFlightJson;
	/**
	 * Serialized into preferences under "SelectedFlights" when the alert popup's send button is
	 * pressed, so it must be set before showAlertPopup is shown.
	 */
	JSONObject selectedFlight;

	String mailBody = "";
	String errorMessage;
	String dayLabel;
	String fareSummary;
	String airportName;
	String arrivalAirport;
	String resultCode;
	/**
	 * Both mail popup addresses must fully match this pattern: a local part, an "@", a domain, and
	 * a final alphabetic label of at least two letters.
	 */
	String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Shared by showEmailDialog and showAlertPopup; each call resets its content view and rebinds
	 * the buttons.
	 */
	Dialog progressDialog;
	Boolean returnLoaded;
	Boolean airlineFilterApplied;
	Typeface headerTypeface;
	FloatingActionButton fabRefresh;
	FloatingActionButton fabMap;
	FloatingActionButton fabOutboundMain;
	FloatingActionButton createFab;
	TextView baggageLabel;
	RelativeLayout contentLayout;
	JSONObject flightJson = new JSONObject();
	private Animation fabOpenAnimation;
	private Animation fabCloseAnimation;

	/**
	 * Tracks whether the createLayout/bottomBar panel is open; only showOutboundPanels and
	 * hideOutboundPanels change it.
	 */
	private boolean fabExpanded = false;
	/**
	 * Tracks whether the dateContainer/baggageContainer panel is open; only showReturnPanels and
	 * hideReturnPanels change it.
	 */
	private boolean fabNpExpanded = false;
	Calendar calendar = Calendar.getInstance();
	String statusText = "";

	/**
	 * Plays the close animation on the first panel and disables its buttons so hidden buttons no
	 * longer take taps.
	 */
	private void hideOutboundPanels() {
		createLayout.startAnimation(fabCloseAnimation);
		bottomBar.startAnimation(fabCloseAnimation);
		createFab.setClickable(false);
		fabOutboundMain.setClickable(false);
		fabExpanded = false;
	}

	/**
	 * Mirror of hideOutboundPanels for the second panel and its two buttons.
	 */
	private void hideReturnPanels() {
		dateContainer.startAnimation(fabCloseAnimation);
		baggageContainer.startAnimation(fabCloseAnimation);
		fabMap.setClickable(false);
		fabRefresh.setClickable(false);
		fabNpExpanded = false;

	}


	/**
	 * Opens the first panel and re-enables its buttons; it must follow loadFabAnimations so
	 * fabOpenAnimation is loaded.
	 */
	private void showOutboundPanels() {
		createLayout.startAnimation(fabOpenAnimation);
		bottomBar.startAnimation(fabOpenAnimation);
		createFab.setClickable(true);
		fabOutboundMain.setClickable(true);
		fabExpanded = true;
	}

	private void showReturnPanels() {
		dateContainer.startAnimation(fabOpenAnimation);
		baggageContainer.startAnimation(fabOpenAnimation);
		fabMap.setClickable(true);
		fabRefresh.setClickable(true);
		fabNpExpanded = true;
	}

	/**
	 * Loads the shared open and close animations that all four show/hide methods play; call it
	 * before any of them.
	 */
	private void loadFabAnimations() {

		fabOpenAnimation = AnimationUtils.loadAnimation(this,R.anim.fab_open);
		fabCloseAnimation = AnimationUtils.loadAnimation(this,R.anim.fab_close);

	}

	/**
	 * Fills the shared dialog with the mail form, prefilling the sender from the session's
	 * "EmailID" and focusing the recipient field.
	 */
	public void showEmailDialog() {
		try {
			// Token of the first listed flight; kept across clicks of the send button
			final String[] tokens = new String[1];
			progressDialog.setContentView(R.layout.popup_mail_avail);
			progressDialog.setCancelable(false);
			final Button sendButton = (Button) progressDialog.findViewById(R.id.but_Send);
			final Button cancelButton = (Button) progressDialog.findViewById(R.id.but_CANCEL);

			final EditText fromAddress = (EditText) progressDialog.findViewById(R.id.from_address);
			final EditText toAddress = (EditText) progressDialog.findViewById(R.id.to_addres);
			fromAddress.setText(sessionStore.getString("EmailID"));
			toAddress.setFocusable(true);
			toAddress.requestFocus();
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNetworkAvailable()) {
						airportName = fromAddress.getText().toString().trim();
						arrivalAirport = toAddress.getText().toString().trim();
						try {
							// On an empty flightList this throws a JSONException, which is caught,
							// so the token keeps its earlier value and a first press gets the
							// "Select atleast one flight" toast.
							JSONObject obj = flightList.getJSONObject(0);
							JSONObject obj1 = new JSONObject();
							tokens[0] = (obj.getString("Token"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Checks run in order: both fields non-empty, both match emailRegex, then
						// a non-empty token; only when all pass does SendMailTask run.
						if (!airportName.equals("") && !arrivalAirport.equals("")) {
							if (!airportName.trim().matches(emailRegex) || !arrivalAirport.trim().matches(emailRegex)) {
								Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", 0).show();
							} else if (tokens[0] != null && tokens[0].length() != 0) {
								new SendMailTask().execute(new String[0]);
							} else {
								Toast.makeText(getApplicationContext(), "Select atleast one flight", 1).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Give all the details", 1).show();
						}
						return;
					}
					Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", 1).show();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
				}
			});
			// A colour int of 0 is fully transparent, so only the layout's own background shows
			// around the popup.
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			progressDialog.show();

		} catch (Exception i) {
			i.printStackTrace();
		}
	}

	/**
	 * Puts title in the Number view and messageText in the header, then wires the buttons
	 * according to fareType; fareType must be non-null or the exception is caught and no popup
	 * appears.
	 */
	public void showAlertPopup(String title, String messageText) {
		try {
			progressDialog.setContentView(R.layout.activity_popup_alert);
			progressDialog.setCancelable(false);
			final Button cancelButton = (Button) progressDialog.findViewById(R.id.but_Send);
			final Button cancelButton2 = (Button) progressDialog.findViewById(R.id.but_CANCEL);

			final TextView numberText = (TextView)progressDialog.findViewById(R.id.Number);
			final TextView messageLabel = (TextView)progressDialog.findViewById(R.id.popup_header);
			numberText.setText(title);
			messageLabel.setTypeface(headerTypeface);
			messageLabel.setText(messageText);
			if (fareType.equals("2")) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent fareIntent = new Intent(FlightListRoundTrip.this, FareDetailsActivity.class);
						// commit writes synchronously, so FareDetailsActivity can read
						// "SelectedFlights" as soon as it starts.
						SharedPreferences.Editor prefsEdit =  preferences.edit();
						prefsEdit.putString("SelectedFlights", selectedFlight.toString());
						prefsEdit.commit();
						startActivity(fareIntent);
						FlightListRoundTrip.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

					}
				});
				cancelButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
			} else if (fareType.equals("1")) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent fareIntent = new Intent(FlightListRoundTrip.this, FareDetailsActivity.class);
						SharedPreferences.Editor prefsEdit =  preferences.edit();
						prefsEdit.putString("SelectedFlights", selectedFlight.toString());
						prefsEdit.commit();
						startActivity(fareIntent);
						FlightListRoundTrip.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

					}
				});
				cancelButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
			} else {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
				// INVISIBLE hides the button but keeps its space, so the send button's position
				// does not shift.
				cancelButton2.setVisibility(View.INVISIBLE);
				cancelButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
			}

			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			progressDialog.show();
		} catch(Exception e) {
			new StringBuilder().append("====").append(e);
		}
	}

	/**
	 * executeOnExecutor with THREAD_POOL_EXECUTOR lets the six tasks run in parallel instead of
	 * one after another as plain execute would; their finishing order is not fixed.
	 */
	private void startBackgroundTasks() {
			new OutboundFlightLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new ReturnFlightLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new FareLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new AirportLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new FlightFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new BookingDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	/**
	 * Builds a WhatsApp message from the route cities, the given text, a refundability legend and
	 * agency contact details, then opens it through a VIEW intent; any exception, such as a
	 * missing "EmailID" preference, is caught and nothing opens.
	 */
	private void shareViaWhatsApp(String message, String phoneNumber) {
		try {
			Intent sendIntent = new Intent("android.intent.action.VIEW");
			String msg = "*Your Flight Information for "+sessionStore.getString("WOrgCity")+" - "+ sessionStore.getString("WDesCity")+"\uD83D\uDCC3\uD83D\uDC47*\n\n" +
				message + "\n\n*R* --> Refundable\n*NR* --> Non Refundable\n\n*Thank you for choosing " +
				sessionStore.getString("AgencyName").trim() + ".* \nIn case of any urgent support \uD83C\uDFEA \n*Contact* \u260E : *"+sessionStore.getString("PhoneNo").trim().replace(" ", "")+"*\n*Mobile* \uD83D\uDCF2 : *"+sessionStore.getString("PhoneNo").trim().replace(" ", "")+"*\n*Email* \uD83D\uDCE7 : *"+preferences.getString("EmailID",null).trim()+"*\n";
			// Prepends "91" to the given number before putting it in the phone parameter.
			String mobile = "91" + phoneNumber;

			String url = "http://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg;
			sendIntent.setData(Uri.parse(url));
			startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies the objects into a list, stably sorts them by DepartureTime in ascending order and
	 * returns a new array; the input array is not changed.
	 */
	public static JSONArray sortByDepartureTime(JSONArray jsonArray) {
		JSONArray sortedJsonArray = new JSONArray();
		try {
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonValues.add(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
					new StringBuilder().append("===").append(e);
				}
			}
			Collections.sort(jsonValues, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject left, JSONObject right) {
					String departureLeft = "";
					Double departureRight = 0.0;
					Double departureLeft2 = 0.0;
					try {
						// Removing colons turns a clock time into a number, e.g. "09:05" becomes
						// 905 and "14:30" becomes 1430, so 09:05 sorts first; a missing key leaves
						// 0.0, which sorts before every real time.
						departureLeft = String.valueOf(left.get("DepartureTime")).replace(":","");
						String departureRight2 = String.valueOf(right.get("DepartureTime")).replace(":","");
						departureLeft2 = Double.parseDouble(departureLeft);
						departureRight = Double.parseDouble(departureRight2);
					} catch (JSONException e) {
						new StringBuilder().append("").append(e);
					}
					return ((Double)departureLeft2).compareTo((Double)departureRight);
				}

			});

			for (int k = 0; k < jsonArray.length(); k++) {
				sortedJsonArray.put(jsonValues.get(k));
			}
		} catch (Exception e) {
			new StringBuilder().append("").append(e);
		}
		return sortedJsonArray;
	}

	/**
	 * Same copy-and-sort as sortByDepartureTime, but orders ascending by JourneyTime parsed as a
	 * float, e.g. "2.5" before "3.0".
	 */
	public static JSONArray sortByJourneyTime(JSONArray jsonArray) {
		JSONArray sortedJsonArray = new JSONArray();
		try {
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonValues.add(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
					new StringBuilder().append("===").append(e);
				}
			}

			Collections.sort(jsonValues, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject lhs, JSONObject rhs) {
					String JourneyTimeLeft = "";
					String journeyTimeRight = "";
					Double JourneyTime1 = 0.0;
					Double JourneyTime2 = 0.0;
					try {
						JourneyTimeLeft = String.valueOf(lhs.get("JourneyTime"));
						journeyTimeRight = String.valueOf(rhs.get("JourneyTime"));
						float f = Float.parseFloat(JourneyTimeLeft);
						float s = Float.parseFloat(journeyTimeRight);
						new StringBuilder().append("").append(f * 60.0F);
						new StringBuilder().append("").append(60.0F * s);
						JourneyTime1 = (double) f;
						JourneyTime2 = (double) s;
					} catch (JSONException e) {
						new StringBuilder().append("").append(e);
					}
					return JourneyTime1.compareTo(JourneyTime2);
				}

			});

			for (int k = 0; k < jsonArray.length(); k++) {
				sortedJsonArray.put(jsonValues.get(k));
			}
		} catch (Exception e) {
			new StringBuilder().append("").append(e);
		}
		return sortedJsonArray;
	}

	/**
	 * Sorts by the "Fare" string in descending order: comparing right to left puts "4500" before
	 * "3200", so the highest fare comes first.
	 */
	public static JSONArray sortByFare3(JSONArray jsonArray) {
		JSONArray sortedJsonArray = new JSONArray();
		try {
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonValues.add(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
					new StringBuilder().append("===").append(e);
				}
			}
			Collections.sort(jsonValues, new Comparator<JSONObject>() {

				@Override
				public int compare(JSONObject lhs, JSONObject rhs) {
					String AdultFareLeft = "";
					String AdultFareRight = "";
					Double left = 0.0;
					Double right = 0.0;
					try {
						AdultFareLeft = (String) lhs.get("Fare");
						AdultFareRight = (String) rhs

								.get("Fare");

						left = Double.parseDouble(String
								.valueOf(AdultFareLeft));
						right = Double.parseDouble(String
								.valueOf(AdultFareRight));
					} catch (JSONException e) {
						new StringBuilder().append("").append(e);
					}
					return right.compareTo(left);
				}
			});

			for (int k = 0; k < jsonArray.length(); k++) {
				sortedJsonArray.put(jsonValues.get(k));
			}
		} catch (Exception e) {
			new StringBuilder().append("").append(e);
		}
		return sortedJsonArray;
	}
	/**
	 * Adds currentPage to grossFare and shows the sum as en-IN currency, e.g. "12000" and "500"
	 * give 12500 with Indian digit grouping and two decimals; non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public void updateTotalFare() {
		Double realFare = Double.parseDouble(grossFare);
		Double baggageFare = Double.parseDouble(currentPage);
		Double totalFares =  (realFare+baggageFare);
		String totalFare = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(totalFares);
		// Cutting the last three characters drops the ".00" only in the console output; the label
		// gets the full string.
		System.out.println(totalFare.substring(0, totalFare.length() - 3));
		new StringBuilder().append("").append(totalFare);
		baggageLabel.setText(totalFare);
	}

}
