package com.pelrelio.android;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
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

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {
    FloatingActionButton mFilterButton;
    LinearLayout filterLayout3;
    TextView departDateText, travellerText;
    TextView returnDateText, flightCountText, routeText, originText, destText;
    TextView dateText;
    AppBarLayout appBar;
    String returnDate ;
    SharedPreferences prefs;
    String destinationCity,fromCity3,departDate;
    List<FlightRecord> flights2;
    String resultCode2,flightCount,fromCity,minAmount,maxAmount,maxAmount2,minAmount2,toCity;
    String resultText;
    LinearLayout resultsLayout2;
    LinearLayout resultsLayout;
    ProgressDialog progressDialog;
    String minPrice="",maxPrice="";
    Boolean flightsLoaded,airlinesLoaded,fareLoaded,dataReady,fareCheckedFlag;
    JSONObject flightResponse = new JSONObject();
    JSONObject extraResponse = new JSONObject();
    MoneyPrefs sessionStore;
    ProgressBar loadingBar;
    ImageView loadingImage,doneIcon;
    String minTime="",maxTime="";
    LinearLayout loadingLayout;
    JSONObject availabilityJson = new JSONObject();
    ProgressBar progressBar;
    String defaultMinTime = "0.0";
    String defaultMaxTime ="23.0";
    JSONObject parsedResponse = new JSONObject();
    String selectedMinTime="0.0",selectedMaxTime="23.0";
    ArrayList<String> airlineCodes;
    ArrayList<String> airlineCodes2;
    String tripType;
    int refresh_value;
    JSONArray availableFlights = new JSONArray();
    JSONArray directFlights = new JSONArray();
    JSONArray oneStopFlights = new JSONArray(); 
    JSONArray availFlights = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray availFlights2 = new JSONArray();
    int errorCount;

    public class FlightSearchTask extends AsyncTask<String, Integer, String> {
		@Override
        protected String doInBackground(String... params) {
        	return null;
        }
        @Override
        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
        	try {
        		// Runs on the UI thread after the background step. A null in any field read here
        		// (progressDialog, resultCode2, the load flags, views) is caught by the outer
        		// NullPointerException handler and shown as a server connection failure.
        		progressDialog.dismiss();
        		// Marks this stage as done. The merge blocks further down only run once all five
        		// flags (airlinesLoaded, flightsLoaded, fareCheckedFlag, fareLoaded, dataReady)
        		// are true, so whichever stage finishes last triggers the merge.
        		flightsLoaded = true;
                // Any code other than "1" skips the header and filter setup and goes straight to
                // the merge check in the else branch.
                if (resultCode2.equals("1")) {
                    // The count is compared as a string, so only a literal empty JSON array "[]"
                    // counts as no results.
                    if(flightCount.equals("[]")){
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk","");
                        sessionStore.putString("ToDateChk","");
                    }else
                    {
                        
                        loadingLayout.setVisibility(View.GONE);
                        
                    	prefs.edit();
                        // Reloads the "share" preferences in private mode (0). The editor from the
                        // line above is never committed, so it has no effect.
                        prefs=getSharedPreferences ("share" , 0 );
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType",null);
                        String clFlights = flightResponse.toString();
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType",null);
                        try {
                            // Reparses a string copy of flightResponse. On a JSONException the
                            // arrays keep their previous contents, and the fallback only logs.
                            parsedResponse = new JSONObject(clFlights);
                            availableFlights = parsedResponse.getJSONArray("_FAvail");
                            directFlights = parsedResponse.getJSONArray("_FAvail");
                            // Seeds availabilityJson with the direct list so loadFlightList has
                            // data before the other stages finish.
                            availabilityJson.put("_FAvail", directFlights);
                            availabilityJson.getJSONArray("_FAvail");
                            Log.d("==111111111+==", directFlights.toString());
                            Log.d("", ""+directFlights.length());

                        }catch (JSONException e){
                            Log.d("*******",""+e);
                        }
                        
                        loadFlightList();
                        try {
                        	String fromdate=sessionStore.getString("fromdate");

                            String todate=sessionStore.getString("toDate");
                            DateFormat formatter ;
                            // Stored dates are expected as yyyyMMdd and are reformatted to
                            // dd-MMM-yyyy. For example, 20240305 becomes 05-Mar-2024 in an English
                            // locale, which is 11 characters, so substring(0,11) keeps the whole
                            // date.
                            formatter = new SimpleDateFormat("yyyyMMdd");
                            try {
                                Date date = formatter.parse(fromdate);
                                Date todat1 = formatter.parse(todate);
                                System.out.println(date);
                                formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                String dateFormatted = formatter.format(date);
                                String datefromat2=formatter.format(todat1);
                                departDate=dateFormatted;
                                returnDate=datefromat2;
                                // If either date fails to parse, this line is skipped and
                                // departDate keeps its previous value. The later substring calls
                                // then work on that older value, or throw if it is null.
                                sessionStore.putString("depdate", dateFormatted.substring(0,11));
                                Log.d("*******",""+fromdate);
                                Log.d("*******",""+todate);
                                Log.d("*******",""+departDate);
                                Log.d("*******",""+departDate.substring(0,11));
                            }catch(ParseException e1){
                            	e1.printStackTrace();
                                Log.d("**depdate*****",""+e1);
                            }
                            prefs=getSharedPreferences ("share" , 0 );
                        	fromCity3 = prefs.getString("Fromcity", null);
                        	destinationCity = prefs.getString("Tocity", null);
                        	Log.d("-----------------",""+destinationCity);
                            Log.d("-----------------",""+fromCity3);
                            Log.d("-----------------",""+departDate);
                        	// A missing TripType returns null and throws here. The
                        	// NullPointerException handler below only prints it, so the header
                        	// update is abandoned partway.
                        	if(prefs.getString("TripType", null).equals("O"))
                        	{
                            	routeText.setText(fromCity3+"-"+destinationCity);
                            	
                            	originText.setText(sessionStore.getString("Worgin"));
                            	destText.setText(sessionStore.getString("Wdes"));
                            	sessionStore.putString("depdate", departDate.substring(0,11));
                        	
                        		Log.d("11", ""+(departDate.substring(0,11)));
                        		flightCountText.setText(flights2.size()+" Flights");
                        		travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");
                        		Log.d("", ""+sessionStore.getString("PCount"));
                            
                        	}
                        	else
                        	{
                        		try{
                        			routeText.setText(fromCity3+"-"+destinationCity+"-"+fromCity3);
                        			// Splits departDate on spaces. A dd-MMM-yyyy value contains no
                        			// spaces, so index 1 throws, and the catch just below swallows
                        			// it. When that happens the date header and the commit to
                        			// "share" are skipped.
                        			departDateText.setText(departDate.split("\\ ")[0]+"-"+departDate.split("\\ ")[1]+"-"+departDate.split("\\ ")[2]);
                        			SharedPreferences.Editor edi = prefs.edit();  
                        			edi.putString("depdate", departDate.substring(0,11));
                        			edi.commit();
                        			dateText.setText(departDate.split("\\ ")[0]+" "+departDate.split("\\ ")[1]);
                        		
    	                            }catch(Exception e){
    	                                e.printStackTrace();
    	                            }
    	                            String toDateStr = sessionStore.getString("ToDatesy");
    	                            // Drops the first 4 characters and the last 5 of the stored
    	                            // ToDatesy value. Any value shorter than 9 characters throws
    	                            // StringIndexOutOfBoundsException, which the
    	                            // NullPointerException handler does not catch.
    	                            toDateStr = toDateStr.substring(4);
    	                            Log.d("11", ""+(toDateStr.substring(0,toDateStr.length()-5)));
    	                            returnDateText.setText(toDateStr.substring(0,toDateStr.length()-5));
    	                            
    	                            
    	                    		sessionStore.putString("depdate", departDate.substring(0,11));
    	                    		Log.d("11", ""+(departDate.substring(0,11)));
                        		originText.setText(sessionStore.getString("Worgin"));
                            	destText.setText(sessionStore.getString("Wdes"));
                            	flightCountText.setText(flights2.size()+" Flights");
                        		travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");
                        		Log.d("", ""+sessionStore.getString("PCount"));
    	                    } 
                        } catch(NullPointerException npe){
                            System.out.println("SharedPref--NullpointEception--"+npe.toString());
                        }
                        
                        // reset the filter fields to the full price and time range
                    	TextView txtMinAmount = (EditText)findViewById(R.id.edtMinimumAmt);
                    	TextView txtMaxAmount = (EditText)findViewById(R.id.edtMaximumAmt);
                    	TextView txtMinTime = (EditText)findViewById(R.id.edtMinimumTime);
                    	TextView txtMaxTime = (EditText)findViewById(R.id.edtMaximumTime);
                    	txtMinAmount.setText(String.valueOf(minAmount2));
                    	txtMaxAmount.setText(String.valueOf(maxAmount));
                    	txtMinTime.setText("0");
                    	txtMaxTime.setText("23");
                    	// Copies the full price bounds into the active filter fields so the filter
                    	// starts with nothing excluded.
                    	minAmount = minAmount2;
                    	maxAmount2 = maxAmount;
                    	
                    	// Time bounds are hours of the day, from 0.0 to 23.0.
                    	selectedMinTime = defaultMinTime;
                    	selectedMaxTime = defaultMaxTime;
                    	minPrice = String.valueOf(minAmount);
                    	maxPrice = String.valueOf(maxAmount2);
                    	minTime = String.valueOf(selectedMinTime);
                    	maxTime = String.valueOf(selectedMaxTime);
                        Log.d("",""+minPrice+"--"+maxPrice+"--"+minTime+"--"+maxTime+"--"+airlineCodes.toString());
                        
                    }
                	// These date-check keys are cleared even when no flights were found.
                	sessionStore.putString("FromDateChk","");
                    sessionStore.putString("ToDateChk","");
                    try {
                        // all loading stages finished: merge, sort and show the results
                        if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&fareCheckedFlag.equals(true)&fareLoaded.equals(true)&dataReady.equals(true)){
                            String tripTypes = sessionStore.getString("triptypes");
                            // True only when all five result lists are empty. In that case the
                            // results layout is swapped for the empty-state layout, but the merge
                            // still runs and produces an empty list.
                            Boolean availableFlightsAvailability = directFlights.length() == 0&oneStopFlights.length()==0&availFlights.length()==0&connectingFlights.length()==0&availFlights2.length()==0;
                            if(availableFlightsAvailability){
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            // A missing "triptypes" value throws here, and the generic catch stops
                            // the merge from running.
                            if(tripTypes.equals("R")){
                            	appBar.setVisibility(View.GONE);
                            }else{
                            	appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // Concatenates the lists in a fixed order: direct, one-stop,
                            // availFlights, connecting, then availFlights2. Entries are not
                            // de-duplicated, so a flight present in two lists appears twice.
                            JSONArray finalJsonArray = new JSONArray();
                            if (directFlights.length()!=0){
                            	for(int  i=0;i<directFlights.length();i++){
                                    Log.d("",""+directFlights.getJSONObject(i));
                            		finalJsonArray.put(directFlights.getJSONObject(i));}
                            }
                            if (oneStopFlights.length()!=0){
                            	for(int  i=0;i<oneStopFlights.length();i++){
                                    Log.d("",""+oneStopFlights.getJSONObject(i))
                                    ;
                            		finalJsonArray.put(oneStopFlights.getJSONObject(i));}
                            }
                            if (availFlights.length()!=0){
                            	for(int i=0;i<availFlights.length();i++){ 
                            		finalJsonArray.put(availFlights.getJSONObject(i));
                            	}
                            }  
                            if (connectingFlights.length()!=0){
                            	for (int i=0;i<connectingFlights.length();i++){
                            		finalJsonArray.put(connectingFlights.getJSONObject(i));
                            	}
                            }    
                            if (availFlights2.length()!=0){
                            	for(int  i=0;i<availFlights2.length();i++){
                            
                            		finalJsonArray.put(availFlights2.getJSONObject(i));
                            		
                            		}
                            }
                            // Stores the unsorted merged list. Only availabilityJson receives the
                            // fare-sorted copy.
                            sessionStore.putString("SunJrrr",finalJsonArray.toString());
                            availabilityJson.put("_FAvail",finalJsonArray);

                            JSONArray temp=availabilityJson.getJSONArray("_FAvail");
                            Log.d("", ""+temp.length());

                            JSONArray sortedJsonArray = sortByFare(finalJsonArray);
                            // Replaces the object instead of overwriting its key, so only the
                            // sorted array remains under _FAvail.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail",sortedJsonArray);
                            // Resets the time filter to the whole day before reloading. This uses
                            // integer strings, unlike the "0.0" and "23.0" defaults used earlier.
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", ""+e);
                    }
                } else {
                    try {
                        // This is the same merge as in the success branch. It runs when the result
                        // code is not "1" and the other stages have all loaded, so the list can
                        // still be shown from their data.
                        if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&fareCheckedFlag.equals(true)&fareLoaded.equals(true)&dataReady.equals(true)){
                            Boolean availableFlightsAvailability = directFlights.length() == 0&oneStopFlights.length()==0&availFlights.length()==0&connectingFlights.length()==0&availFlights2.length()==0;
                            if(availableFlightsAvailability){
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            if(sessionStore.getString("triptypes").equals("R")){
                            	appBar.setVisibility(View.GONE);
                            }else{
                            	appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            JSONArray finalJsonArray = new JSONArray();
                            if (directFlights.length()!=0){
                            	for(int  i=0;i<directFlights.length();i++){
                                    Log.d("",""+directFlights.getJSONObject(i));
                            		finalJsonArray.put(directFlights.getJSONObject(i));}
                            }
                            if (oneStopFlights.length()!=0){
                            	for(int  i=0;i<oneStopFlights.length();i++){
                                    Log.d("",""+oneStopFlights.getJSONObject(i))
                                    ;
                            		finalJsonArray.put(oneStopFlights.getJSONObject(i));}
                            }
                            if (availFlights.length()!=0){
                            	for(int i=0;i<availFlights.length();i++){ 
                                    Log.d("",""+availFlights.getJSONObject(i))
                                    ;
                            		finalJsonArray.put(availFlights.getJSONObject(i));
                            	}
                            }  
                            if (connectingFlights.length()!=0){
                            	for (int i=0;i<connectingFlights.length();i++){
                            		finalJsonArray.put(connectingFlights.getJSONObject(i));
                            	}
                            }    
                            if (availFlights2.length()!=0){
                            	for(int  i=0;i<availFlights2.length();i++){
                            
                            		finalJsonArray.put(availFlights2.getJSONObject(i));
                            		
                            		}
                            }
                            sessionStore.putString("SunJrrr",finalJsonArray.toString());
                            availabilityJson.put("_FAvail",finalJsonArray);

                            JSONArray temp=availabilityJson.getJSONArray("_FAvail");
                            Log.d("", ""+temp.length());

                            JSONArray sortedJsonArray = sortByFare(finalJsonArray);
                            Log.d("", ""+sortedJsonArray.toString());
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail",sortedJsonArray);
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", ""+e);
                    }
                }
			}catch (NullPointerException e) {
				showMessageDialog2("Unable to connect Remote Server," +
						"\n Please try again.!\n");
                Log.d("-----No Response From Server--------",""+e.toString());
			}
        }
        @Override
		protected void onPreExecute() {
            super.onPreExecute();
            // Only shows a warning. The task is not cancelled when offline.
            if (!isInternetConnected()) {
	        	Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }	
        }
    }
}
