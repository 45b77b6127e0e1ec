/*
 * Mails the round-trip flight list on a background task, using agent details from the "share"
 * preferences and sesId. onPreExecute shows a loading dialog when the network is up,
 * doInBackground builds the request and keeps the reply's ResultCode in the RCode field, and
 * onPostExecute closes the dialogs and reports the outcome. flightArray, emailid, useremail, sesId
 * and progressDialog must be set before the task runs, because the result moves between threads
 * through fields rather than the return value.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

	Typeface typeface3;
	JSONArray flightArray;
	String useremail;
	String emailid;
	JSONObject pricingJson;
	String RCode;
	Dialog progressDialog;
	SharedPreferences preferences;
	MoneyPrefs sesId;
	String requestTag = "";
	String responseText = "";
	String statusText = "";
	String countText = "1";
	JSONObject extraJson = new JSONObject();

	public class SendMailTask extends AsyncTask<String, Integer, String> {
		/**
		 * Built when the task is constructed; onPreExecute replaces it only when the network is
		 * up, otherwise this unshown dialog is the one cancelled after the task.
		 */
		ProgressDialog dialogMailTask = new ProgressDialog(
				FlightListRoundTrip.this, R.style.Theme_MyDialog);
		
		@Override
		protected String doInBackground(String... params) {
			try {
				String userID;
				String userTCID;
				String userName;
				String userAccessToken;
											
				preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
				userTCID = preferences.getString("Terminalid",null);
				userName = preferences.getString("Username",null);
				// The agent id is the first 12 characters of Terminalid, so a 15-character
				// terminal id keeps its first 12. A missing Terminalid throws
				// NullPointerException, caught below.
				userID = userTCID.substring(0, 12);
				userAccessToken = preferences.getString("BranchID",null);
				String flightrep = sesId.getString("EmailID");
				String flighttel = sesId.getString("PhoneNo");
				
				pricingJson = new JSONObject();
				
				TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
				String ipAddress = TravelApiClient.getLocalIpv4Address();

				JSONObject localJSONObject2 = new JSONObject();
				localJSONObject2.put("agentID", userID);
				localJSONObject2.put("agentName", userTCID);
				localJSONObject2.put("agentBranch",userAccessToken);
				localJSONObject2.put("agentPh", flighttel);
				localJSONObject2.put("agentmailid", flightrep);
				localJSONObject2.put("terminalId",userTCID);
				localJSONObject2.put("userName",userName);
				localJSONObject2.put("ipAddress", ipAddress);
				localJSONObject2.put("terminalType", "M");
				localJSONObject2.put("tomailId", emailid);
				localJSONObject2.put("subject", "");
				localJSONObject2.put("frommailid", useremail);
				localJSONObject2.put("Flights",flightArray);
				localJSONObject2.put("Origin",sesId.getString("Worgin"));
				localJSONObject2.put("Destination",sesId.getString("Wdes"));
				
				pricingJson = apiClient.availMail(localJSONObject2);

				// A reply without ResultCode throws JSONException and leaves RCode holding its
				// earlier value, which is null on the first run.
				RCode = pricingJson.getString("ResultCode");
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// missing session data or no response: the result code stays unset
			}
			// The return value is unused; onPostExecute reads RCode instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialogMailTask.cancel();
			try {

				// A null progressDialog or a null RCode raises NullPointerException, so both end
				// in the server-error dialog instead of a toast.
				progressDialog.dismiss();
				if (RCode.equals("1")) {
					Toast.makeText(getApplicationContext(),
							"Mail sent successfully", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(), "Mail not sent",
							Toast.LENGTH_SHORT).show();

				}
			} catch (NullPointerException e) {
				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Being offline only shows a toast; doInBackground still runs afterwards.
			if (!isNetworkAvailable()) {
				
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			
			}else{
			
			dialogMailTask = LoadingDialog.create(FlightListRoundTrip.this);
			dialogMailTask.getWindow()
					.setBackgroundDrawable(new ColorDrawable(0));
			dialogMailTask.setIndeterminate(true);
			dialogMailTask.setCancelable(false);
			dialogMailTask.show();
			}
			
		}
	}

}
