package com.pelrelio.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

	TextView routeText,dateText,departDateText,returnDateText;
	TextView flightCountText,originText,destText,travellerText;
	String minAmount,maxAmount;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	String fromCity,toCity,flightCount,fromCity3,destinationCity,minPrice = "",maxPrice = "",minTime = "",maxTime = "",tripType;
	String selectedValue;
	AppBarLayout bar;
	ProgressBar loadingBar,progressBar;
	ImageView loadingImage,doneIcon;
	LinearLayout loadingLayout,resultsLayout,resultsLayout2;
	MoneyPrefs sessionStore;
	JSONObject response = new JSONObject();
	JSONObject availabilityJson = new JSONObject();
	JSONObject parsedResponse = new JSONObject();
	String minAmount2,maxAmount2;
	String defaultMinTime = "0.0",defaultMaxTime = "23.0";
	List<FlightRecord> flights2;
	ArrayList<String> airlineCodes;
	ArrayList<String> airlineList;
	String minTime2 = "0.0",maxTime2 = "23.0";
	String departDate,returnDate;
	FloatingActionButton filterButton;
	LinearLayout filterLayout;
	Boolean airlinesLoaded,flightsLoaded,fareCheckedFlag,fareLoaded,dataReady;
	String resultCode;
	int retryCount,errorCount;
	int position = 0;
	JSONArray directFlights = new JSONArray();
	JSONArray oneStopFlights = new JSONArray();
	JSONArray availFlights = new JSONArray();
	JSONArray connectingFlights = new JSONArray();
	JSONArray availFlights2 = new JSONArray();

	public class FetchFaresTask extends AsyncTask<String, Integer, String> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isInternetConnected()) {
				Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			}
		}


		@Override
		protected String doInBackground(String... strings) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try
			{
				progressDialog.dismiss();

				airlinesLoaded = true;

				// Every pref and sessionStore read that follows is dereferenced directly, so a
				// missing key lands in the outer NullPointerException catch and shows the "Unable
				// to connect" dialog even though the server answered.
				if(resultCode.equals("1"))
				{
					// An empty result arrives as the literal text "[]"; the date check keys are
					// cleared here and again after the branch, so clearing twice is harmless.
					if(flightCount.equals("[]"))
					{
						sessionStore.putString("FromDateChk", "");
						sessionStore.putString("ToDateChk", "");
					}
					else
					{

						loadingLayout.setVisibility(View.GONE);

						// The prefs are reloaded from the "share" file before reading, so the
						// values written when the search was made are what the header shows.
						prefs.edit();
						prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
						fromCity = prefs.getString("Fromcity", null);
						toCity = prefs.getString("Tocity", null);
						tripType = prefs.getString("TripType", null);

						String jsonresponse = response.toString();
						try {
							parsedResponse = new JSONObject(jsonresponse);
							// oneStopFlights is taken from the "_FAvail" array of the response. If
							// parsing fails, it keeps its previous value and loadFlightList still
							// runs.
							oneStopFlights = parsedResponse.getJSONArray("_FAvail");
							availabilityJson.put("_FAvail",oneStopFlights);
							availabilityJson.getJSONArray("_FAvail");
							System.out.println("==222222+=="+oneStopFlights.toString());
							System.out.println(""+oneStopFlights.length());
						} catch (JSONException e) {
							System.out.println("*******" + e);
						}


						loadFlightList();

						try {
							String fromDate=sessionStore.getString("fromdate");
							String toDate=sessionStore.getString("toDate");

							// Dates are stored as yyyyMMdd and shown as dd-MMM-yyyy, e.g.
							// "20240305" becomes "05-Mar-2024". That is exactly 11 characters,
							// which the substring(0, 11) calls below depend on.
							DateFormat df = new SimpleDateFormat("yyyyMMdd");
							try {
								Date startDate = df.parse(fromDate);
								Date endDate = df.parse(toDate);

								System.out.println(startDate);
								DateFormat fromFormat = new SimpleDateFormat(
										"dd-MMM-yyyy");
								String fromDate2 = fromFormat.format(startDate);


								String toDate2 = fromFormat.format(endDate);
								departDate=fromDate2;
								returnDate=toDate2;

							} catch (ParseException e) {
								e.printStackTrace();
								System.out.println("*******" + e);
							}
							prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
							fromCity3 = prefs.getString("Fromcity", null);
							destinationCity = prefs.getString("Tocity", null);

							System.out.println("-----------------"+destinationCity);
							System.out.println("-----------------"+departDate);

							// "O" is one-way, which shows a single route and skips the return
							// date. Any other value is handled as a round trip.
							if(prefs.getString("TripType", null).equals("O")){

								routeText.setText(fromCity3+"-"+destinationCity);
								originText.setText(sessionStore.getString("Worgin"));
								destText.setText(sessionStore.getString("Wdes"));
								sessionStore.putString("depdate", departDate.substring(0, 11));
								System.out.println("11"+departDate.substring(0, 11));
								flightCountText.setText(flights2.size()+" Flights");
								travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");


							}else{
								try{
									routeText.setText(fromCity3+"-"+destinationCity+"-"+fromCity3);
									// Splitting on spaces needs departDate to contain at least two
									// spaces. The dd-MMM-yyyy form has none, so this throws and is
									// caught just below, leaving these two views unchanged.
									departDateText.setText(departDate.split("\\ ")[0]+"-"+departDate.split("\\ ")[1]+"-"+departDate.split("\\ ")[2]);
									SharedPreferences.Editor edit = prefs.edit();

									//set the values
									edit.putString("depdate", departDate.substring(0, 11));

									//commit the set values
									edit.commit();
									dateText.setText(departDate.split("\\ ")[0]+" "+departDate.split("\\ ")[1]);
								}catch (Exception ae){
									ae.printStackTrace();
								}
								String from = sessionStore.getString("ToDatesy");
								// Drops the first four characters and the last five of "ToDatesy".
								// A value shorter than nine characters throws, and only a
								// NullPointerException is caught around this block.
								String Todate = from.substring(4);
								System.out.println("11"+Todate.substring(0, Todate.length() - 5));
								returnDateText.setText(Todate.substring(0, Todate.length() - 5));

								sessionStore.putString("depdate", departDate.substring(0, 11));
								System.out.println("11"+departDate.substring(0, 11));
								originText.setText(sessionStore.getString("Worgin"));
								destText.setText(sessionStore.getString("Wdes"));
								flightCountText.setText(flights2.size()+" Flights");
								travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");
							}

						}catch(NullPointerException e){
							System.out.println("SharedPref--NullpointEception--"+e.toString());
						}

						EditText minAmt = (EditText)findViewById(R.id.edtMinimumAmt);
						EditText maxAmt = (EditText)findViewById(R.id.edtMaximumAmt);
						EditText minTimeText = (EditText)findViewById(R.id.edtMinimumTime);
						EditText maxTimeText = (EditText)findViewById(R.id.edtMaximumTime);

						// The price boxes start at the full range taken from the loaded flights,
						// and the time boxes start at 0 to 23, matching defaultMinTime and
						// defaultMaxTime.
						minAmt.setText(String.valueOf(minAmount2));
						maxAmt.setText(String.valueOf(maxAmount2));
						minTimeText.setText("0");
						maxTimeText.setText("23");

						minAmount = minAmount2;
						maxAmount = maxAmount2;
						minTime2 = defaultMinTime;
						maxTime2 = defaultMaxTime;

						minPrice = String.valueOf(minAmount);
						maxPrice = String.valueOf(maxAmount);
						minTime = String.valueOf(minTime2);
						maxTime = String.valueOf(maxTime2);

						System.out.println(minPrice+"--"+maxPrice+"--"+minTime+"--"+maxTime+"--"+airlineCodes.toString());

					}

					// Clear the date check values
					sessionStore.putString("FromDateChk", "");
					sessionStore.putString("ToDateChk", "");
					System.out.println("===" + retryCount);
					System.out.println("===" + errorCount);
					System.out.println("----" + airlinesLoaded);
					System.out.println("----" + flightsLoaded);
					System.out.println("----" + fareCheckedFlag);
				}
				else
				{
					System.out.println("----" + retryCount);
					System.out.println("----" + errorCount);
				}


				try {
					// The non-short-circuit & evaluates every flag; if any Boolean was never
					// assigned, equals throws and the inner catch silently skips the merge, so all
					// five flags must be set before this runs.
					if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & fareLoaded.equals(true) & dataReady.equals(true))
					{
						String tripTypes = sessionStore.getString("triptypes");

						// Only hides the results layout when every group is empty; the merge below
						// still runs and loads an empty list.
						if(directFlights.length()==0 & oneStopFlights.length()==0 & availFlights.length()==0 & connectingFlights.length()==0 & availFlights2.length()==0)
						{
							resultsLayout.setVisibility(View.GONE);
							resultsLayout2.setVisibility(View.VISIBLE);
						}
						if(tripTypes.equals("R"))
						{
							bar.setVisibility(View.GONE);
						}
						else
						{
							bar.setVisibility(View.VISIBLE);
						}
						loadingBar.setVisibility(View.GONE);
						loadingImage.setVisibility(View.GONE);
						doneIcon.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);

						// Merge all flight groups into one list
						JSONArray allFlights=new JSONArray();

						if(directFlights.length()!=0)
						{
							for (int i = 0; i < directFlights.length(); i++) {
								System.out.println("" + directFlights.getJSONObject(i));
								allFlights.put(directFlights.getJSONObject(i));
							}
						}
						if(oneStopFlights.length()!=0)
						{
							for (int i = 0; i < oneStopFlights.length(); i++) {
								System.out.println("" + oneStopFlights.getJSONObject(i));
								allFlights.put(oneStopFlights.getJSONObject(i));
							}
						}
						if(availFlights.length()!=0)
						{
							for (int i = 0; i < availFlights.length(); i++) {
								System.out.println("" + availFlights.getJSONObject(i));
								allFlights.put(availFlights.getJSONObject(i));
							}
						}
						if(connectingFlights.length()!=0)
						{
							for (int i = 0; i < connectingFlights.length(); i++) {
								allFlights.put(connectingFlights.getJSONObject(i));
							}
						}
						if(availFlights2.length()!=0)
						{
							for (int i = 0; i < availFlights2.length(); i++) {
								allFlights.put(availFlights2.getJSONObject(i));
							}
						}

						// This stores the merged list before sorting; readers of "SunJrrr" get
						// group order, not fare order.
						sessionStore.putString("SunJrrr",allFlights.toString());
						availabilityJson.put("_FAvail", allFlights);

						JSONArray s=availabilityJson.getJSONArray("_FAvail");
						System.out.println("" + s.length());

						JSONArray priceSort=sortByFare(allFlights);
						System.out.println("" + priceSort.toString());
						// A new object replaces the old one so "_FAvail" holds only the sorted
						// array. It must be set before reloadFlightList, which reads it.
						availabilityJson = new JSONObject();
						availabilityJson.put("_FAvail", priceSort);
						// Resets the time filter to the full 0 to 23 range so the reload does not
						// keep a narrower window from an earlier filter.
						minTime = "0";
						maxTime = "23";
						reloadFlightList();

					}
				} catch ( Exception e) {
					System.out.println("" + e);
				}


			}
			catch (NullPointerException e)
			{
				showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
				System.out.println("-----No Response From Server--------" + e.toString());
			}



		}

	}


}
