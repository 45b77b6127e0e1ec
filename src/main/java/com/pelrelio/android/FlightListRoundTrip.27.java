/*
 * Runs the return-leg flight availability search in the background and merges its results into the
 * round-trip result list. doInBackground builds the request from values held in si, calls
 * TravelApiClient.invokeAvailability, and copies ResultCode, Error and the _FAvail text into
 * fields instead of returning them. onPostExecute then reads those fields on the UI thread, resets
 * the filter inputs, merges several flight arrays into availabilityResponse, orders them with
 * sortByFare and calls populateFlights. Control depends on the shared Boolean load flags, which
 * must all be set before the merge runs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

	int selectedIndex;
	String tripType;
	ImageView airlineImage;
	String minAmount;
	String savedMinAmount;
	ImageView resultsIcon;
	String maxAmount;
	String savedMaxAmount;
	String fromCity;
	String toCity;
	String toDate;
	String minAmount2;
	String maxAmount2;
	String passengerClass;
	String tripType2;
	String nextDate;
	ArrayList<String> returnAirlines;
	Button searchButton;
	JSONObject filterJson;
	ArrayList<String> connectingTokens;
	Typeface typeface;
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	Typeface tf;
	String searchText;
	String dayLabel;
	/**
	 * The Boolean load flags are objects, so one never assigned is null and its equals call throws
	 * inside onPostExecute.
	 */
	Boolean outboundLoaded;
	RecyclerView flightList2;
	Boolean inboundLoaded;
	Boolean returnLoaded;
	Boolean airlineFilterApplied;
	RelativeLayout contentLayout;
	CheckBox filterCheckBox;
	Boolean airlinesLoaded;
	Boolean dataPrepared;
	int requestCount;
	Boolean directFilterApplied;
	Boolean fscFilterApplied;
	LinearLayout listLayout;
	LinearLayout emptyLayout;
	SharedPreferences preferences;
	MoneyPrefs si;
	String resultCode;
	String errorMessage;
	String baseOrigin;
	String flightCount;
	String baseDestination;
	String minAmountText = "";
	String maxAmountText = "";
	String sortFilter = "";
	String currentPage = "0";
	String arrivalMinTime = "";
	String arrivalMaxTime = "";
	JSONObject availabilityResponse = new JSONObject();
	String minTimeText2 = "";
	String maxTimeText2 = "";
	String sessionKey = "";
	/**
	 * Default departure-time window as strings; onPostExecute copies these into minTimeFilter and
	 * maxTimeFilter after each successful search.
	 */
	String defaultMinTime = "0.0";
	String defaultMaxTime = "23.0";
	JSONObject parsedResponse = new JSONObject();
	String minTimeFilter = "0.0";
	String maxTimeFilter = "23.0";
	/**
	 * Result buckets; onPostExecute merges only connectingFlights2, airlineSortedFlights and
	 * extraFlights into the displayed list.
	 */
	JSONArray flightsArray = new JSONArray();
	JSONArray outboundFlights = new JSONArray();
	JSONArray returnFlights2 = new JSONArray();
	JSONArray connectingFlights = new JSONArray();
	JSONArray connectingFlights2 = new JSONArray();
	JSONArray airlineSortedFlights = new JSONArray();
	JSONArray extraFlights = new JSONArray();
	JSONObject filtersJo = new JSONObject();
	String levelmove1 = "";

	/**
	 * Work is split so the network call runs off the UI thread. The only hand-off is through the
	 * activity's fields: filterJson, resultCode and flightCount.
	 */
	public class BookingDataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			boolean resultOk;
			try {
				dataPrepared=true;
				// Only ResultCode "1" counts as success. If doInBackground stored nothing,
				// resultCode is still null, so this throws and the catch below shows the
				// connection dialog.
				resultOk = resultCode.equals("1");
				if (resultOk) {
					// flightCount holds the raw _FAvail text, so "[]" means the server returned an
					// empty flight array.
					if (flightCount.equals("[]")) {
						showInfoPopup("No Flights Found");
						si.putString("FromDateChk","");
						si.putString("ToDateChk","");
					} else {
						loadingLayout.setVisibility(View.GONE);
						preferences.edit();
						// Reloads the "share" preferences file before reading the searched cities
						// and trip type.
						preferences = getSharedPreferences("share", 0);

						baseOrigin = preferences.getString("Fromcity", null);
						baseDestination = preferences.getString("Tocity", null);
						tripType=preferences.getString("TripType", null);

						String response = filterJson.toString();

						baseOrigin = preferences.getString("Fromcity", null);
						baseDestination = preferences.getString("Tocity", null);
						tripType=preferences.getString("TripType", null);
						try {
							parsedResponse = new JSONObject(response);
							// Both flightsArray and extraFlights take the same _FAvail array. On a
							// parse error the exception is ignored, and extraFlights keeps
							// whatever it held before.
							flightsArray=parsedResponse.getJSONArray("_FAvail");
							extraFlights=parsedResponse.getJSONArray("_FAvail");
							availabilityResponse.put("_FAvail", extraFlights);

							JSONArray availabilityArray = availabilityResponse.getJSONArray("_FAvail");

							new StringBuilder().append("").append(connectingFlights2.length()).toString();
						}
						catch (JSONException e) {
						}

						populateReturnFlights();
						// Resets the filter panel after a fresh result. Amount boxes take
						// minAmount2 and maxAmount2, while the time boxes show 0 to 23 to match
						// defaultMinTime and defaultMaxTime.
						TextView edtMinimumAmt = (EditText) findViewById(R.id.edtMinimumAmt);
						TextView edtMaximumAmt = (EditText) findViewById(R.id.edtMaximumAmt);
						TextView edtMinimumTime = (EditText) findViewById(R.id.edtMinimumTime);
						TextView edtMaximumTime = (EditText) findViewById(R.id.edtMaximumTime);

						edtMinimumAmt.setText((String.valueOf(minAmount2)));
						edtMaximumAmt.setText((String.valueOf(maxAmount2)));
						edtMinimumTime.setText("0");
						edtMaximumTime.setText("23");
						savedMinAmount=minAmount;
						savedMaxAmount=maxAmount;
						minTimeFilter=defaultMinTime;
						maxTimeFilter=defaultMaxTime;
						minAmountText=String.valueOf(minAmount2);
						maxAmountText=String.valueOf(maxAmount2);
						minTimeText2=String.valueOf(minTimeFilter);
						maxTimeText2=String.valueOf(maxTimeFilter);
						new StringBuilder().append(minAmountText).append("--").append(maxAmountText).append("--").append(minTimeText2).append("--").append(maxTimeText2).append("--").append(returnAirlines.toString());
					}
					// The date-check keys are cleared on both the empty and non-empty success
					// paths.
					si.putString("FromDateChk","");
					si.putString("ToDateChk","");
				}
				else {
					// Any ResultCode other than "1" only sets directFilterApplied. The merge below
					// still runs if the other gates are true.
					directFilterApplied=true;
					new StringBuilder().append("--TRUE--").append(directFilterApplied).toString();
				}
			} catch (NullPointerException npe2) {
				FlightListRoundTrip.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				new StringBuilder().append("-----No Response From Server--------").append(npe2.toString()).toString();
				return;
			}

			try {
				if(airlineFilterApplied.equals(true)&airlinesLoaded.equals(true)&dataPrepared.equals(true))
				{
					// a failed search hides the progress bar before the total fare is refreshed, a successful one after it
					if (!resultOk) {
						progressBar.setVisibility(View.GONE);
					}
					// Requires all six flags. If every result bucket is empty, the list is
					// replaced by the empty-results layout.
					if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)&airlineFilterApplied.equals(true)&airlinesLoaded.equals(true)&dataPrepared.equals(true))
					{
						airlineImage.setVisibility(View.GONE);
						resultsIcon.setVisibility(View.VISIBLE);

						if((outboundFlights.length() == 0) & (returnFlights2.length() == 0)& (connectingFlights.length() == 0) & (connectingFlights2.length() == 0) & (airlineSortedFlights.length() == 0) & (extraFlights.length() == 0)) {
							listLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
					if(airlineFilterApplied.equals(true)&airlinesLoaded.equals(true)&dataPrepared.equals(true)) {
						// Paging restarts at page "0" and dayLabel is cleared before the total
						// fare is recomputed.
						currentPage = "0";
						dayLabel = null;
						updateTotalFare();
					}
					if (resultOk) {
						progressBar.setVisibility(View.GONE);
					}

					// Builds one list in a fixed order: connectingFlights2, then
					// airlineSortedFlights, then extraFlights. For example, 2, 0 and 3 entries
					// give 5 objects before sorting.
					JSONArray last2=new JSONArray();

					if(connectingFlights2.length()!=0)
					{
						for(int z=0;z<connectingFlights2.length();z++)
						{
							new StringBuilder().append("").append(connectingFlights2.getJSONObject(z)).toString();
							last2.put(connectingFlights2.getJSONObject(z));
						}
					}

					if(airlineSortedFlights.length()!=0)
					{
						for(int z=0;z<airlineSortedFlights.length();z++)
						{
							new StringBuilder().append("").append(airlineSortedFlights.getJSONObject(z)).toString();
							last2.put(airlineSortedFlights.getJSONObject(z));
						}
					}

					if(extraFlights.length()!=0)
					{
						for(int z=0;z<extraFlights.length();z++)
						{
							new StringBuilder().append("").append(extraFlights.getJSONObject(z)).toString();
							last2.put(extraFlights.getJSONObject(z));
						}
					}

					availabilityResponse.put("_FAvail",last2);
					JSONArray availabilityArray2 = availabilityResponse.getJSONArray("_FAvail");

					new StringBuilder().append("").append(availabilityArray2.length()).toString();
					new StringBuilder().append("").append(availabilityArray2.toString()).toString();

					JSONArray sortedFlights=sortByFare(last2);
					new StringBuilder().append("").append(sortedFlights.toString()).toString();

					availabilityResponse=new JSONObject();
					availabilityResponse.put("_FAvail",sortedFlights);
					populateFlights();
				}
			} catch (Exception e) {
				new StringBuilder().append("").append(e).toString();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Counts every search attempt, including ones that fail before the request is
				// sent.
				requestCount++;

					JSONObject jobj4 = new JSONObject();
					JSONArray araval = new JSONArray();
					String mfaString = "";
					mfaString = new StringBuilder().append(mfaString).append("FFFFFFFFFF").append(si.getString("AIRCODE")).toString();
					JSONObject j1 = new JSONObject();
					// The stored thread key uses pipes, while the request needs commas, e.g. "a|b"
					// becomes "a,b".
					String thrdkey = si.getString("Threadkey").replace("|", ",");
					tripType2 = si.getString("triptypes");
					fromCity = si.getString("fromcity");
					toCity = si.getString("tocity");
					JSONObject jobj2 = new JSONObject();
						passengerClass = si.getString("psgclass");
						toDate = si.getString("todate");
					nextDate = si.getString("NxtDate").replace("-", "");


					// The request carries a single AVR leg with the class and fare-type flags
					// copied as stored strings. TRP "O" and SEG "I" mark it as a one-way domestic
					// segment request.
					jobj2.put("DSN", toCity);
					jobj2.put("ASN", fromCity);
					jobj2.put("FLD", toDate);
					jobj2.put("FCO", passengerClass);
					jobj2.put("FTE", "N");
					jobj2.put("isStudentFare", si.getString("IsStudent"));
					jobj2.put("isArmyFare", si.getString("IsArmaedForce"));
					jobj2.put("isSnrCitizenFare", si.getString("IsSeniorCitizen"));


					araval.put(jobj2);
					// AGD, PSG and FLO are stored as JSON text. A malformed value throws
					// JSONException before filterJson is reset, so no request is sent and the
					// fields from the previous run stay in place.
					JSONObject jsonobj_AGD = new JSONObject(si.getString("AGD"));
					JSONObject jsonobj_PSG = new JSONObject(si.getString("PSG"));
					JSONArray jsonArray_FLO = new JSONArray(si.getString("FLO"));
					// FLO is rebuilt by parsing the text form of connectingTokens.
					JSONArray jsonArray_FLO1 = new JSONArray(connectingTokens.toString());

					j1.put("CAT", thrdkey);
					j1.put("AGD", jsonobj_AGD);
					j1.put("AVR", araval);
					j1.put("PSG", jsonobj_PSG);
					j1.put("CYC", "INR");
					j1.put("FLO", jsonArray_FLO1);
					j1.put("TRP", "O");
					j1.put("SEG", "I");
					j1.put("HOS", "false");
					j1.put("MRF", "false");
					j1.put("Stock", "1A");
					j1.put("WTL", "false");

					j1.put("DSC", "false");
					j1.put("DCF", "N");
					j1.put("CMF", "Y");
					j1.put("Paxfare", "false");
					j1.put("DFT",si.getString("strSendDirectFlight"));
					String fgc = si.getString("strSendFscLcc");
				    // With "ALL", the null value makes org.json drop the FCG key, so no
				    // fare-category restriction is sent.
				    if(fgc.equals("ALL"))
					{
						j1.put("FCG",null);
					}
					else {
						j1.put("FCG", fgc);
					}

					JSONArray jSONArray = new JSONArray();
					JSONObject jSONObject5 = new JSONObject();
					jSONObject5.put("UserName", preferences.getString("Username",null));
					jSONObject5.put("UserID", preferences.getString("Username",null));
					jSONObject5.put("Password", preferences.getString("Password",null));
					jSONObject5.put("IP", "");
					jSONObject5.put("SeqID", "");
					jSONObject5.put("TerminalType", "M");
					jSONArray.put(jSONObject5);
				    TravelApiClient wsc = new TravelApiClient(getApplicationContext());
					// Resetting to an empty object means a skipped or failed call leaves length 0,
					// which triggers the "No response" toast below.
					filterJson = new JSONObject();

					// When offline, two toasts appear: the disconnection notice here, then the
					// no-response notice, because filterJson stays empty.
					if (isNetworkAvailable() == true) {
						try {
							new StringBuilder().append("------").append(sessionKey).toString();
							new StringBuilder().append("9999999999").append(j1.toString()).toString();
							filterJson = wsc.invokeAvailability(j1,sessionKey);
						} catch (NullPointerException e) {
						}
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", 0).show();
							}
						});
					}

					if (filterJson.length() == 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "No response from server, please try again.", 0).show();
							}
						});
					} else {
						// All three keys must be present. A missing one throws JSONException,
						// which stops the remaining fields from being updated.
						resultCode = filterJson.getString("ResultCode");
						errorMessage = filterJson.getString("Error");
						flightCount = filterJson.getString("_FAvail").trim();


						new StringBuilder().append("----FlightCount-----22222---").append(flightCount).toString();
					}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Always returns null. onPostExecute ignores its argument and reads the fields set
			// above.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Only warns; the task still runs, and doInBackground checks the network again before
			// calling the server.
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
