/*
 * Lists round-trip flights by asking a travel API for the inbound (return) leg.
 * ConnectionCheckTask reads the saved search values from sessionStore and the login details from
 * preferences. It builds an availability request and sends it through TravelApiClient on a
 * background thread. It then keeps the reply and its result code, error and flight count in
 * activity fields, and shows a toast when it is offline or gets no reply.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
	
	Typeface typeface;
	String fromCity,toCity,passengerClass,toDate,nextDate;
	/**
	 * sessionKey is passed as the second argument to the availability call.
	 */
	String sessionKey="",flightSegment="";
	String resultCode,errorMessage,flightCount;
	JSONObject inboundFlightJson,flightJson = new JSONObject();
	ArrayList<String> connectingTokens;
	
	SharedPreferences preferences;
	MoneyPrefs sessionStore;
	String tripType2;
	int requestCount;
	
	/**
	 * Only warns, before running, that the connection is down; it does not cancel the task.
	 */
	public class EmailSendTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        	if(!isNetworkAvailable()){
        		Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
    					Toast.LENGTH_SHORT).show();
        	}
        }
    }
	
	public class ConnectionCheckTask extends AsyncTask<String, Integer, String>{
		 
	        // Builds the inbound availability request and stores the search response
	        @Override
	        protected String doInBackground(String... url) {
	        	try{
	        		// Counts every execution of this task across the activity's lifetime and is
	        		// never reset.
	        		requestCount++;

				JSONObject flightParameter=new JSONObject();
				JSONArray segArray=new JSONArray();
				String Cat="FFFFFFFFFF" + sessionStore.getString("AIRCODE");

				JSONObject AVReq = new JSONObject();

				String userNameStr=preferences.getString("Username", null);
				String PasswordStr=preferences.getString("Password", null);

				 // The stored thread key is pipe-separated and is sent with commas in its place.
				 String ThrdKey=sessionStore.getString("Threadkey").replace("|", ",");
				 tripType2=sessionStore.getString("triptypes");
				 fromCity=sessionStore.getString("fromcity");
				 toCity=sessionStore.getString("tocity");
				 passengerClass=sessionStore.getString("psgclass");
				 toDate=sessionStore.getString("todate");
				 // Hyphens are stripped from the next date, so the FLD value carries only the
				 // remaining characters.
				 nextDate=sessionStore.getString("NxtDate").replace("-", "");

				JSONObject segObject=new JSONObject();
				segObject.put("DSN", fromCity);
				segObject.put("ASN", toCity);
				segObject.put("FLD", nextDate);
				segObject.put("FCO", passengerClass);
				segObject.put("FTE", "N");
				segObject.put("isStudentFare","false");
				segObject.put("isArmyFare","false");
				segObject.put("isSnrCitizenFare","false");
				segArray.put(segObject);
				// AGD and PSG are stored as JSON text, so a missing or malformed value throws
				// JSONException and skips the whole request.
				JSONObject AGD=new JSONObject(sessionStore.getString("AGD"));
				JSONObject PSG=new JSONObject(sessionStore.getString("PSG"));
				JSONArray FLO=new JSONArray(sessionStore.getString("FLO"));
				// The list's toString gives bracketed, comma-separated text, which is then parsed
				// as the FLO array; connectingTokens must be set before the task runs.
				JSONArray FLONEW=new JSONArray(connectingTokens.toString());

				AVReq.put("CAT", ThrdKey);
				AVReq.put("AGD", AGD);
				AVReq.put("AVR", segArray);
				AVReq.put("PSG", PSG);
				AVReq.put("CYC", "INR");
				AVReq.put("FLO",FLONEW);
				AVReq.put("TRP", "O");
				AVReq.put("SEG","I");
				AVReq.put("HOS", "false");
				AVReq.put("MRF", "false");
				AVReq.put("Stock", "1A");
				AVReq.put("WTL", "false");
				AVReq.put("DSC", "false");
				AVReq.put("DCF", "N");
				AVReq.put("CMF", "Y");
				AVReq.put("Paxfare", "false");
				AVReq.put("DFT", sessionStore.getString("strSendDirectFlight"));
				String strsendFscLcc = sessionStore.getString("strSendFscLcc");
				if(strsendFscLcc.equals("ALL")){
					// With org.json, putting null removes the key, so choosing ALL sends no FCG
					// field at all.
					AVReq.put("FCG", null);
				}
				else{
					AVReq.put("FCG", strsendFscLcc);
				}
				

				JSONArray LogArray = new JSONArray();
				JSONObject L = new JSONObject();
				L.put("UserName", userNameStr);
				L.put("UserID", userNameStr);
				L.put("Password", PasswordStr);
				L.put("IP", "");
				L.put("SeqID", "");
				L.put("TerminalType", "M");


				LogArray.put(L);

				TravelApiClient client = new TravelApiClient(getApplicationContext());
				// Reset to an empty object so the length check below still works if the call is
				// skipped or throws a NullPointerException.
				inboundFlightJson=new JSONObject();
				
				
				if(isNetworkAvailable()){
					try{
					inboundFlightJson = client.InvokeRoundTripavailabilityJsonN1(AVReq,sessionKey);
					}catch(NullPointerException e){}
				}
				else{
					runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...",
							 Toast.LENGTH_SHORT).show());
				}

				// An empty object means no call was made or nothing usable came back; the result
				// fields then keep their earlier values.
				if(inboundFlightJson.length()==0)
				{
					runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.",
							 Toast.LENGTH_SHORT).show());
				}
				else{
					// A missing key throws JSONException here, which leaves any later fields
					// unset.
					resultCode=inboundFlightJson.getString("ResultCode");
					errorMessage=inboundFlightJson.getString("Error");
					flightCount=inboundFlightJson.getString("_FAvail").trim();
					
				}
	        		
	        	}
				catch(JSONException je){
					je.printStackTrace();
					}
				
				
				
				// The result is never returned; callers read the fields set above.
				return null;
	        	
	        }

      
	}
	
	
}
