package com.pelrelio.android;

import android.content.SharedPreferences;
import android.net.http.RequestQueue;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

	JSONObject requestJson = new JSONObject();
	Boolean dateChanged = Boolean.FALSE;
	String apiKey = "";
	ArrayList<String> departureTimes;
	LinearLayout filterLayout2;
	LinearLayout filterLayout3;
	RequestQueue requestQueue = null;
	MoneyPrefs sessionStore;
	SharedPreferences prefs;
	String toCity2;
	String fromCity2;
	String passengerClass;
	String tripType2;
	String toDate;
	String resultCode2;
	String flightCount;
	String errorMessage2;
	String departureDate;
	int retryCount;
	LinearLayout containerLayout;

	/**
	 * Builds an availability request from stored session values and records the result in the
	 * outer activity's fields; the task itself always returns null.
	 */
	public class FlightSearchTask2 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Counts every attempt, including ones that fail.
				retryCount++;

				JSONArray AVR = new JSONArray();

				JSONObject jsonObjectInput = new JSONObject();
				// Pipe separators in the stored key become commas, e.g. "A|B" becomes "A,B".
				String CategoryVal = sessionStore.getString("Threadkey").replace(
						"|", ",");

				tripType2 = sessionStore.getString("triptypes");
				fromCity2 = sessionStore.getString("fromcity");
				toCity2 = sessionStore.getString("tocity");
				passengerClass = sessionStore.getString("psgclass");
				toDate = sessionStore.getString("todate");

				// When the date was changed, departureDate keeps the value already held; only
				// otherwise is it reloaded from "NxtDate", with dashes stripped.
				if (dateChanged.equals(false)) {
					departureDate = sessionStore.getString("NxtDate")
							.replace("-", "");
				}

				// Only "O" and "R" build legs; any other trip type sends an empty AVR array.
				if (tripType2.equals("O")) {
					// for one way
					JSONObject AVR1 = new JSONObject();
					AVR1.put("DSN", fromCity2);
					AVR1.put("ASN", toCity2);
					AVR1.put("FLD", departureDate);
					AVR1.put("FCO", passengerClass);
					AVR1.put("FTE", "N");
					AVR1.put("isStudentFare", sessionStore.getString("IsStudent"));
					AVR1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
					AVR1.put("isSnrCitizenFare",sessionStore.getString("IsSeniorCitizen"));

					AVR.put(AVR1);
				} else if (tripType2.equals("R")) {
					// for round trip
					JSONObject AVR1 = new JSONObject();
					AVR1.put("DSN", fromCity2);
					AVR1.put("ASN", toCity2);
					AVR1.put("FLD", departureDate);
					AVR1.put("FCO", passengerClass);
					AVR1.put("FTE", "N");
					AVR.put(AVR1);

					// The return leg swaps origin and destination and travels on toDate.
					JSONObject AVR2 = new JSONObject();
					AVR2.put("DSN", toCity2);
					AVR2.put("ASN", fromCity2);
					AVR2.put("FLD", toDate);
					AVR2.put("FCO", passengerClass);
					AVR2.put("FTE", "N");
					AVR.put(AVR2);
				}

				JSONObject jo = new JSONObject(sessionStore.getString("AGD"));
				JSONObject jo1 = new JSONObject(sessionStore.getString("PSG"));
				// parsed only to check that the stored FLO value is a valid array
				new JSONArray(sessionStore.getString("FLO"));

				// ArrayList.toString gives "[a, b]", which is parsed as a JSON array, so each
				// departure time must already be a valid JSON token.
				JSONArray flightss = new JSONArray(departureTimes.toString());

				jsonObjectInput.put("CAT", CategoryVal);
				jsonObjectInput.put("AGD", jo);
				jsonObjectInput.put("AVR", AVR);
				jsonObjectInput.put("PSG", jo1);
				jsonObjectInput.put("CYC", "INR");
				jsonObjectInput
						.put("FLO", flightss);
				jsonObjectInput.put("TRP", sessionStore.getString("triptypes"));
				jsonObjectInput.put("SEG", "I");
				jsonObjectInput.put("HOS", "false");
				jsonObjectInput.put("MRF", "false");
				jsonObjectInput.put("Stock", "1A");

				jsonObjectInput.put("WTL", "false");
				jsonObjectInput.put("DSC", "false");
				jsonObjectInput.put("DCF", "N");
				jsonObjectInput.put("CMF", "Y");

				jsonObjectInput.put("Paxfare", "false");

				jsonObjectInput.put("DFT", sessionStore.getString("strSendDirectFlight"));
				String fscLcc = sessionStore.getString("strSendFscLcc");

				// org.json removes a key when put with a null value, so "ALL" sends the request
				// with no FCG at all rather than an explicit filter.
				if (fscLcc.equals("ALL")) {
					jsonObjectInput.put("FCG", null);
				} else {
					jsonObjectInput.put("FCG", fscLcc);
				}

				JSONArray authBeanArray = new JSONArray();

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("UserName", prefs.getString("Username", null));
				jsonObject.put("UserID", prefs.getString("Username", null));
				jsonObject.put("Password", prefs.getString("Password", null));
				jsonObject.put("IP", "");
				jsonObject.put("SeqID", "");
				jsonObject.put("TerminalType", "M");
				authBeanArray.put(jsonObject);

				TravelApiClient tp = new TravelApiClient(getApplicationContext());
				requestJson = new JSONObject();
				// When offline, requestJson stays the empty object created just above, so the
				// no-response branch below also runs.
				if (isInternetConnected()) {

					try {
						requestJson = tp.invokeAvailability(jsonObjectInput,
								apiKey);

					} catch (NullPointerException e) {
						// no response; requestJson stays empty
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Internet connection has been disconnected...",
							Toast.LENGTH_SHORT).show();
				}
				if (requestJson.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"No response from server, please try again.",
							Toast.LENGTH_SHORT).show();

				} else {

					// These fields are set only on a non-empty response; otherwise they keep
					// earlier values.
					resultCode2 = requestJson.getString("ResultCode");
					errorMessage2 = requestJson.getString("Error");

					flightCount = requestJson.getString("_FAvail").trim(); // fetch the flight count
				}
			} catch (Exception et) {
				et.printStackTrace();
			}
			return null;

		}
	}

}
