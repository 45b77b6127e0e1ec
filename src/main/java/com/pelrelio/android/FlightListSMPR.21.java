package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener{
	
	JSONArray fareOptions = new JSONArray();

	JSONArray flightsArray;

	String tripLabel, cabinLabel, fromCode;
	TextView resultTitle;
	String flightCount;
	SharedPreferences prefs;
	MoneyPrefs prefs2;

	JSONObject searchParams;
	String errorMessage2;

	Dialog progressDialog2;

	LinearLayout stopsFilterLayout;

	String flightNumberKey = "FlightNumber";

	/** Sends the listed flights by mail and reports whether the mail went out. */
	public class EmailSendTask extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(FlightListSMPR.this, com.pelrelio.android.R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... params) {
			try{
				prefs=getSharedPreferences("share", MODE_PRIVATE);
				String TerminalId = prefs.getString("Terminalid", null);
				String UserId = prefs.getString("Username", null);
				// Throws StringIndexOutOfBoundsException if the terminal id has fewer than 12
				// characters. That exception is not caught here and ends the background task, and
				// the NullPointerException branch only covers a missing id.
				String AgentID = TerminalId.substring(0, 12);
				String branchID = prefs.getString("BranchID", null);
				
				String AgentMailId=prefs2.getString("EmailID");
				String Phno=prefs2.getString("PhoneNo");
				
				// This is reset before the request, so a failed call leaves an empty object rather
				// than the previous response.
				searchParams = new JSONObject();

				TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
				String ipAddress = TravelApiClient.getLocalIpv4Address();
				
				JSONObject params2 = new JSONObject();
				params2.put("agentID", AgentID);
				params2.put("agentName", TerminalId);
				params2.put("agentBranch", branchID);
				params2.put("agentPh", Phno);
				params2.put("agentmailid", AgentMailId);
				params2.put("terminalId", TerminalId);
				params2.put("userName", UserId);
				params2.put("ipAddress", ipAddress);
				params2.put("terminalType", "M");
				// The field named fromCode supplies the recipient address, and cabinLabel below
				// supplies the sender address.
				params2.put("tomailId", fromCode);
				params2.put("subject", "");
				params2.put("frommailid", cabinLabel);
				params2.put("Flights", flightsArray);
				params2.put("Origin",prefs2.getString("Worgin"));
				params2.put("Destination", prefs2.getString("Wdes"));
				
				searchParams = apiClient.availMail(params2);
				// Only the exact ResultCode "1" counts as sent in onPostExecute. If the call or
				// parsing fails, tripLabel keeps its previous value.
				tripLabel = searchParams.getString("ResultCode");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (NullPointerException  npe) {
				// missing preferences or no response: reported in onPostExecute
			}
			
			
			// Nothing is returned. The outcome is passed through the tripLabel field.
			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			
			// The dialog is cancelled even when onPreExecute skipped showing it because there was
			// no connection.
			dialog.cancel();
			try {
				progressDialog2.dismiss();
				// A null tripLabel or progressDialog2 lands in the catch and shows the connection
				// error instead of a toast.
				if(tripLabel.equals("1"))
				{
					Toast.makeText(getApplicationContext(),"Mail sent successfully",Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Mail not sent",Toast.LENGTH_SHORT).show();
				}
			
			}catch (NullPointerException  npe) {
				showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The task still runs when offline. Only the toast is shown, and the request then
			// fails in the background.
			if (!(isInternetConnected())) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			} else {
				dialog = LoadingDialog.create(FlightListSMPR.this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
            }
		}
	}

}
