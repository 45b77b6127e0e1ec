/*
 * Runs a round-trip flight availability search and turns the reply into the list the activity
 * shows. FlightSearchTask reads the search form and session values from sessionStore and builds a
 * request in the background. It calls TravelApiClient.invokeAvailability and copies the result
 * code, error text and flight list into activity fields. On the UI thread it checks those fields
 * and a set of Boolean load flags, merges three flight arrays and passes the array returned by
 * sortByFare to populateFlights through availabilityResponse.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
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

/**
 * The activity's fields carry state between the background search and its UI-thread completion, so
 * the order in which the task's phases run matters.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

	int retryCount;
	String tripType;
	ImageView resultsIcon;
	String baseFilterStart;
	String filterStart;
	ImageView airlineImage;
	String baseFilterEnd;
	String filterEnd;
	String fromCity;
	String toCity;
	String toDate;
	String minAmount;
	String maxAmount;
	String passengerClass;
	String tripType2;
	String nextDate;
	ArrayList<String> selectedFilters;
	Button filterButton;
	JSONObject bookingJson;
	ArrayList<String> airlineFilterList;
	Typeface typeface1;
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	Typeface typeface3;
	String pendingMessage;
	String dayLabel;
	/**
	 * This flag and the other Boolean load flags start as null. They are compared with equals, so
	 * each one must be set before the merge step reads it.
	 */
	Boolean inboundLoaded;
	RecyclerView flightList;
	Boolean outboundLoaded;
	Boolean returnLoaded;
	Boolean airlineFilterApplied;
	RelativeLayout headerLayout;
	CheckBox filterCheckBox;
	Boolean airlinesLoaded;
	Boolean dataPrepared;
	int requestCount;
	Boolean directFilterApplied;
	Boolean fscFilterApplied;
	LinearLayout listLayout;
	LinearLayout emptyLayout;
	SharedPreferences preferences;
	MoneyPrefs sessionStore;
	String resultCode;
	String errorMessage;
	String baseOrigin;
	String flightCount;
	String baseDestination;
	String minAmountText = "";
	String maxAmountText = "";
	String statusText = "";
	/**
	 * Page index kept as text. Each completed merge resets it to "0".
	 */
	String currentPage = "0";
	String outboundPrice = "";
	String returnPrice = "";
	/**
	 * Holds the flight list under "_FAvail". After a merge it is replaced by a new object holding
	 * only the array returned by sortByFare.
	 */
	JSONObject availabilityResponse = new JSONObject();
	String minTimeText = "";
	String maxTimeText = "";
	String sessionKey = "";
	/**
	 * The time filter resets to these strings, while the inputs show "0" and "23".
	 */
	String defaultMinTime = "0.0";
	String defaultMaxTime = "23.0";
	JSONObject parsedResponse = new JSONObject();
	String minTime = "0.0";
	String maxTime = "23.0";
	JSONArray flightsArray = new JSONArray();
	JSONArray outboundFlights = new JSONArray();
	JSONArray returnFlights2 = new JSONArray();
	JSONArray connectingFlights = new JSONArray();
	JSONArray connectingFlights2 = new JSONArray();
	JSONArray airlineSortedFlights = new JSONArray();
	JSONArray extraFlights = new JSONArray();
	JSONObject flightJson = new JSONObject();
	String lastMessage = "";

	/**
	 * Network work happens in doInBackground, and the results come back only through fields such
	 * as bookingJson, resultCode and flightCount, since the task always returns null.
	 * onPostExecute reads those fields afterwards.
	 */
	public class FlightSearchTask extends AsyncTask<String, Integer, String> {
		// Builds the availability request payload from shared search-form and session values.
		@Override
		protected String doInBackground(String... urls) {

			try {

				// Counts every search attempt, including ones that get no reply.
				requestCount++;
				JSONObject AgentDet = new JSONObject();
				JSONArray AvailReq = new JSONArray();
				JSONArray Flight = new JSONArray();

				String aircode=sessionStore.getString("AIRCODE");
				
				String px="FFFFFFFFFF";

				String jsonfinalData = px + aircode;
				
				Log.e("Json For Availability", jsonfinalData);

				JSONObject AvailabilityRequest = new JSONObject();
				// Pipes in the stored key become commas, so "a|b" is sent as "a,b".
				String Threadkey=sessionStore.getString("Threadkey").replace("|", ",");
				tripType2 = sessionStore.getString("triptypes");
				fromCity = sessionStore.getString("fromcity");
				toCity = sessionStore.getString("tocity");
				passengerClass = sessionStore.getString("psgclass");
				toDate = sessionStore.getString("todate");
				// Hyphens are removed from the stored next date. The value is kept in nextDate and
				// is not added to this request.
				nextDate=sessionStore.getString("NxtDate").replace("-", "");
				JSONObject AvailReq1 = new JSONObject();
				// fromCity is sent under ASN and toCity under DSN.
				AvailReq1.put("DSN", toCity);
				AvailReq1.put("ASN",fromCity);
				AvailReq1.put("FLD", toDate);
				AvailReq1.put("FCO", passengerClass);
				AvailReq1.put("FTE", "N");
				AvailReq1.put("isStudentFare", sessionStore.getString("IsStudent"));
				AvailReq1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
				AvailReq1.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
				
			    AvailReq.put(AvailReq1);

				AgentDet=new JSONObject(sessionStore.getString("AGD"));

				JSONObject Passengerdetails=new JSONObject(sessionStore.getString("PSG"));

				// Parsed only to validate the stored value; the request uses the airline filter list.
				new JSONArray(sessionStore.getString("FLO"));

				// The list's toString text is parsed back as JSON, so an empty filter list becomes
				// an empty array.
				Flight =new JSONArray(airlineFilterList.toString());
				
				AvailabilityRequest.put("CAT", Threadkey);
				AvailabilityRequest.put("AGD", AgentDet);
				AvailabilityRequest.put("AVR", AvailReq);
				AvailabilityRequest.put("PSG", Passengerdetails);
				AvailabilityRequest.put("CYC", "INR");
				AvailabilityRequest.put("FLO", Flight);
				AvailabilityRequest.put("TRP", "O");
				AvailabilityRequest.put("SEG", "I");
				AvailabilityRequest.put("HOS", "false");
				AvailabilityRequest.put("MRF", "false");
				AvailabilityRequest.put("Stock", "1A");
				AvailabilityRequest.put("WTL", "false");
				AvailabilityRequest.put("DSC", "false");
				AvailabilityRequest.put("DCF", "N");
				AvailabilityRequest.put("CMF", "Y");
				AvailabilityRequest.put("Paxfare", "false");
				
				String D_flg=sessionStore.getString("strSendDirectFlight");
				// This local String hides the Boolean field with the same name. Only the stored
				// string is read here.
				String fscFilterApplied=sessionStore.getString("strSendFscLcc");
				
				AvailabilityRequest.put("DFT", D_flg);
				// When the stored value is "ALL", null is passed, and org.json's put with a null
				// value leaves FCG out of the request.
				AvailabilityRequest.put("FCG", fscFilterApplied.equals("ALL")?null:fscFilterApplied);
				
				JSONArray axParam = new JSONArray();
				JSONObject axParamset0 = new JSONObject();

				axParamset0.put("UserName", preferences.getString("Username", null));
				axParamset0.put("UserID", preferences.getString("Username", null));
				axParamset0.put("Password", preferences.getString("Password", null));
				axParamset0.put("IP", "");
				axParamset0.put("SeqID", "");
				axParamset0.put("TerminalType", "M");
				axParam.put(axParamset0);

				TravelApiClient service = null;
				service=new TravelApiClient(FlightListRoundTrip.this.getApplicationContext());
				// bookingJson starts empty. If the device is offline or the call throws, it stays
				// empty and the "no response" toast below is shown.
				bookingJson = new JSONObject();
				if (isNetworkAvailable()) {

					try {

						System.out.println("------"+sessionKey);

						System.out.println("9999999999"+AvailabilityRequest.toString());
						bookingJson = service.invokeAvailability(AvailabilityRequest , sessionKey);

					} catch (NullPointerException npe) {
					}

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(getApplicationContext(),
									"Internet connection has been disconnected...",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
				
				System.out.println("-----Flight Search Responseeeeeeee----" + bookingJson.toString());
											
				// When the reply is empty, resultCode and the other fields are left as they were.
				// If they were never set, onPostExecute meets a null and shows the connection
				// dialog.
				if (bookingJson.length() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(getApplicationContext(),
									"No response from server, please try again.",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					});

				} else {
					

					resultCode = bookingJson.getString("ResultCode");
					errorMessage = bookingJson.getString("Error");

					// Android's getString turns the _FAvail array into its JSON text, so a reply
					// with no flights reads as "[]".
					flightCount = bookingJson.getString("_FAvail").trim();
					
					System.out.println("----FlightCount-----22222---" + flightCount);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// Whether the search returned flights; decides where the progress bar is hidden below.
			boolean searchSucceeded;

			try {

				// Marks this search as finished. It is one of the three flags the merge step waits
				// for.
				airlinesLoaded = true;
				// Only the code "1" counts as success. A null resultCode throws here and goes to
				// the connection dialog below.
				searchSucceeded = resultCode.equals("1");
                if (searchSucceeded) {

					// With an empty list, only the popup appears, and the parsing and filter reset
					// are skipped.
					if (flightCount.equals("[]")) {

						showInfoPopup("No Flights Found");

						sessionStore.putString("FromDateChk", "");
						sessionStore.putString("ToDateChk", "");
						
					}else{
						
					loadingLayout.setVisibility(View.GONE);
						
					preferences.edit();
					// Mode 0 opens the "share" preferences as private.
					preferences = getSharedPreferences("share", 0);

					baseOrigin = preferences.getString("Fromcity", null);

					baseDestination = preferences.getString("Tocity", null);
					tripType = preferences.getString("TripType", null);

					String result1 = bookingJson.toString();
					baseOrigin = preferences.getString("Fromcity", null);
					baseDestination = preferences.getString("Tocity", null);
					tripType = preferences.getString("TripType", null);
					
					try {

						parsedResponse = new JSONObject(result1);
						flightsArray = parsedResponse.getJSONArray("_FAvail");

						// flightsArray and airlineSortedFlights refer to the same array object
						// taken from parsedResponse.
						airlineSortedFlights = parsedResponse
								.getJSONArray("_FAvail");
						
						availabilityResponse.put("_FAvail", airlineSortedFlights);
						JSONArray FAvaila = availabilityResponse
								.getJSONArray("_FAvail");
						
						System.out.println("" + airlineSortedFlights.length());

					} catch (JSONException e) {

					}
					populateReturnFlights();

					// Reset the fare and time filter inputs to the loaded bounds.
					TextView minAmountView = (EditText) findViewById(R.id.edtMinimumAmt);
					TextView maxAmountView = (EditText) findViewById(R.id.edtMaximumAmt);
					TextView minTimeView = (EditText) findViewById(R.id.edtMinimumTime);
					TextView maxTimeView = (EditText) findViewById(R.id.edtMaximumTime);
					minAmountView.setText(String.valueOf(minAmount));
					maxAmountView.setText(String.valueOf(maxAmount));
					// The inputs show whole hours, while the stored bounds use the defaults.
					// minTimeText therefore becomes "0.0" while the view shows "0".
					minTimeView.setText("0");
					maxTimeView.setText("23");
					filterStart = baseFilterStart;
					filterEnd = baseFilterEnd;
					minTime = defaultMinTime;
					maxTime = defaultMaxTime;
					minAmountText = String.valueOf(minAmount);
					maxAmountText = String.valueOf(maxAmount);
					minTimeText = String.valueOf(minTime);
					maxTimeText = String.valueOf(maxTime);
					System.out.println(minAmountText + "--" + maxAmountText + "--" + minTimeText + "--"
							+ maxTimeText + "--" + selectedFilters.toString());
					}
					// The date check keys are cleared on both success paths, whether or not
					// flights were found.
					sessionStore.putString("FromDateChk", "");
					sessionStore.putString("ToDateChk", "");

				} else {
					
					// A failed search sets only this flag, and the merge step below still runs if
					// the load flags allow it.
					directFilterApplied=true;
					
					System.out.println("--TRUE--" + directFilterApplied);

				}

			} catch (NullPointerException ex) {

				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");

				System.out.println("-----No Response From Server--------" + ex.toString());

				return;

			}

			try {

				// All three flags must be true. Because & evaluates every operand, a null flag
				// throws, and the general catch below handles it.
				if(airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)){

					// The progress bar is hidden in both cases. On failure it happens before the
					// totals are updated, and on success after updateTotalFare.
					if (!searchSucceeded) {
						progressBar.setVisibility(View.GONE);
					}

					// The empty state is shown only when all six flags are true and all six flight
					// arrays are empty.
					if(outboundLoaded.equals(true)& inboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)){
						
					resultsIcon.setVisibility(View.GONE);
					airlineImage.setVisibility(View.VISIBLE);
					
					if(  (outboundFlights.length()==0) & (returnFlights2.length()==0) & (connectingFlights.length()==0) & (connectingFlights2.length()==0) & (airlineSortedFlights.length()==0) & (extraFlights.length()==0)   ){
						listLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						}
					}
					
					if(airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)){
						currentPage =  "0";
						dayLabel = null;

						updateTotalFare();
						}

					if (searchSucceeded) {
						progressBar.setVisibility(View.GONE);
					}

					// Merge order is connectingFlights2, then airlineSortedFlights, then
					// extraFlights. For example, arrays of 2, 3 and 1 give six entries in that
					// order before sorting.
					JSONArray mergedFlights = new JSONArray();
					if (connectingFlights2.length() != 0) {

						for (int i = 0; i < connectingFlights2.length(); i++) {
							System.out.println("" + connectingFlights2.getJSONObject(i));

							mergedFlights.put(connectingFlights2
									.getJSONObject(i));

						}

					}

					if (airlineSortedFlights.length() != 0) {

						for (int i = 0; i < airlineSortedFlights.length(); i++) {
							System.out.println("" + airlineSortedFlights.getJSONObject(i));

							mergedFlights.put(airlineSortedFlights
									.getJSONObject(i));

						}

					}
					
					if (extraFlights.length() != 0) {
						
						for (int i = 0; i < extraFlights.length(); i++) {
							System.out.println("" + extraFlights.getJSONObject(i));

							mergedFlights.put(extraFlights
									.getJSONObject(i));

						}

					}

					availabilityResponse.put("_FAvail", mergedFlights);

					JSONArray DCVFlightSearchRS = availabilityResponse
							.getJSONArray("_FAvail");
					
					System.out.println("" + DCVFlightSearchRS.length());
					System.out.println("" + DCVFlightSearchRS.toString());
					
					JSONArray finalFlightArray =	sortByFare(mergedFlights);
					
					if (!searchSucceeded) {
						System.out.println("" + finalFlightArray.toString());
					}
					// A new object is used, so availabilityResponse holds only the sorted
					// "_FAvail" array when populateFlights runs.
					availabilityResponse=new JSONObject();
					availabilityResponse.put("_FAvail", finalFlightArray);

					populateFlights();

				}

			} catch (Exception e) {

				System.out.println("" + e);

			}

		}

		@Override
		protected void onPreExecute() {

			// NOTE: Will be called before executing in background...

			super.onPreExecute();

			// This toast does not stop the task. doInBackground checks the network again and shows
			// its own toast when offline.
			if (!isNetworkAvailable()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

}
