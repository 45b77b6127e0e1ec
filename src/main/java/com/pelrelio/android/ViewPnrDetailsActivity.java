/*
 * Shows one booking (PNR) read from a JSON string saved in shared preferences, and lets the user
 * send it by SMS or email. onCreate picks a layout from the app-name preference and calls
 * loadPnrDetails, which parses the JSON into passengerGroups and pnrDetailsMap. It then copies the
 * map into text views and gives the groups to an expandable passenger list. The SMS and email
 * icons open popups in one shared dialog, and their send buttons start SendSmsTask or
 * SendEmailTask. Each task builds a JSON request from preferences and fields set by the popup,
 * then reports the returned ResultCode in a toast. loadPnrDetails must run before the SMS task,
 * because for a single-row booking it stores the flight fields that the SMS request reads.
 */
package com.pelrelio.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import base.BaseActivity;
import app.net2.FlightSegment;
import app.net2.PassengerGroup;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.PnrPassengerAdapter;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with this as the click listener for the four footer buttons only; the other views get
 * their own anonymous listeners in onCreate.
 */
public class ViewPnrDetailsActivity extends BaseActivity implements OnClickListener{
	/**
	 * Reopened as the "share" preferences file in loadPnrDetails and in each task's
	 * doInBackground; it supplies the terminal id, the user name and the saved booking JSON.
	 */
	SharedPreferences prefs;
	Button bookedHistoryButton,homeButton,accountBalanceButton,supportButton;
	int paxcount=0,segmentCount=0;
	// sms settings
	ImageView smsButton,emailButton;
	/**
	 * Created once in onCreate and reused by both popups; each showSmsDialog or showEmailDialog
	 * call replaces its content view, and whichever task finishes dismisses it.
	 */
	android.app.Dialog dialog;
	/**
	 * These fields carry state between the UI thread and the tasks. mobileNumber, emailAddress and
	 * withFare are set by a popup before execute, and resultCode and errorMessage are written in
	 * doInBackground and read in onPostExecute. withFare starts as "true" in onCreate and is then
	 * overwritten from the checkbox on each email send.
	 */
	String resultCode,errorMessage,mobileNumber,emailAddress,pnrDetailsJson,withFare;
	/**
	 * Each task first replaces its field with an empty object, then with the client's reply.
	 */
	JSONObject smsResponse,emailResponse;

	/**
	 * Looked up again on every showEmailDialog call, because setContentView inflates a new popup
	 * each time.
	 */
	CheckBox fareCheckBox;

	/**
	 * The PaxPnrDetails array: rows that share a PaxRef are the segments of one passenger. Its
	 * length also gates SMS, which is offered only when there is exactly one row.
	 */
	JSONArray paxPnrDetails;
	/**
	 * Holds the app-name value, plus the OG, DS, FlightNo, Depdate and GrossAmount entries that
	 * loadPnrDetails writes for single-row bookings and SendSmsTask reads back.
	 */
	MoneyPrefs appPreferences;
	Typeface mediumTypeface;

	/**
	 * Output of formatDepartureDate; SendSmsTask reads it for DDATE right after calling that
	 * method.
	 */
	String formattedDepartureDate;


	/**
	 * Toggle for the agent section: 0 means hidden and 1 means shown, flipped by taps on the title
	 * view in onCreate.
	 */
	int agentLayoutVisible=0;
	TextView travelPnrView,airlinePnrView,crsPnrView,totalBasicView,earningsView,bookedTerminalView
			,totalTaxView,bookedAgentView,netAmountView,operatorView,grossAmountView,payModeView,
			serviceChargeView,pnrDetailsTitleView,baggageAmountView,mealsAmountView,bookedDateView,
			nameView, numberView,mailView;
	/**
	 * Filled from the first row only; they stay empty strings when the array has no rows.
	 */
	String spnr="",airlinePnr="",crsPnr="";

	/**
	 * One PassengerGroup per run of rows with the same PaxRef, built in loadPnrDetails and passed
	 * to the list adapter.
	 */
	ArrayList<PassengerGroup> passengerGroups = new ArrayList<>();
	/**
	 * Keys are written by loadPnrDetails and read by onCreate. If parsing stops early, the missing
	 * keys return null, and setText shows empty text for them.
	 */
	HashMap<String, String> pnrDetailsMap = new HashMap<>();

	EditText inputBox;

	BottomNavigationView bottomNavigation;

	/**
	 * Assumes the navigation view's first child is its menu view, otherwise the cast fails. The
	 * label mode is set to 1 and buildMenuView is then called so the items are rebuilt with that
	 * mode.
	 */
	public static void showBottomNavLabels(BottomNavigationView navigationView) {
		com.google.android.material.navigation.NavigationBarMenuView menuView = (com.google.android.material.bottomnavigation.BottomNavigationMenuView) navigationView.getChildAt(0);
		menuView.setLabelVisibilityMode(1);
		menuView.buildMenuView();
	}
	// Turns a dd/MM/yyyy date into "dd MON yyyy" and stores it in formattedDepartureDate.
	public void formatDepartureDate(String flddep) {
		// The ""+ turns a null argument into the text "null"; with no slash in it there is a
		// single token, so reading tokens2[1] throws ArrayIndexOutOfBoundsException.
		String[] tokens2 = (""+flddep).split("/");
		tokens2[0].trim();
		tokens2[1].trim();
		tokens2[2].trim();
		// Only exact two-digit tokens match, so "11" becomes "NOV" while "1" or any value outside
		// 01 to 12 is kept as digits.
		String month=tokens2[1].trim().trim();
		if(month.equals("01")){ month="JAN";	}	else if(month.equals("02")){ month="FEB";}
		else if(month.equals("03")){	month="MAR";	}else if(month.equals("04")){month="APR";}
		else if(month.equals("05")){month="MAY";}else if(month.equals("06")){month="JUN";}
		else if(month.equals("07")){month="JUL";}else if(month.equals("08")){month="AUG";}
		else if(month.equals("09")){month="SEP";}else if(month.equals("10")){month="OCT";}
		else if(month.equals("11")){month="NOV";}else if(month.equals("12")){month="DEC";}
		// The day and year tokens are trimmed here. The SMS task passes the first 11 characters of
		// Depdate, so any space at the end of that slice is removed from the year.
		formattedDepartureDate = tokens2[0].trim().trim() + " " +month + " " +tokens2[2].trim().trim();
	}
	/**
	 * Loads popup_email into the shared dialog and wires its buttons. Send checks only that the
	 * trimmed address is non-empty, copies the checkbox into withFare as "true" or "false", and
	 * starts a new SendEmailTask. The dialog stays open until that task's onPostExecute dismisses
	 * it.
	 */
	public void showEmailDialog()
	{
		dialog.setContentView(R.layout.popup_email);
		dialog.setCancelable(false);
		Button sendbutton = (Button) dialog.findViewById(R.id.but_Send);
		Button canclebutton = (Button) dialog.findViewById(R.id.but_CANCEL);		
		final EditText edittoaddress = (EditText) dialog.findViewById(R.id.toaddres);	
		fareCheckBox = (CheckBox) dialog.findViewById(R.id.chkfare);

		sendbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				emailAddress= edittoaddress.getText().toString().trim();
				// Only emptiness is checked; any non-empty text is sent as the address.
				if(emailAddress.isEmpty())
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_SHORT);toast.show();
					
				}
				else
				{ 
					try
					{
						if(fareCheckBox.isChecked())
						{
							withFare="true";
						}
						else
						{
							withFare="false";
						}
						// A new task object is created on every click because an AsyncTask
						// instance can be executed only once.
						new ViewPnrDetailsActivity.SendEmailTask().execute();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		canclebutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				dialog.dismiss();

			}
		});
		// A ColorDrawable with value 0 is fully transparent, so the window adds no background
		// around the popup layout.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();

	}




	/**
	 * Same pattern as showEmailDialog, with popup_sms. The number is taken from the field on each
	 * click, and SendSmsTask runs only when it passes the length check.
	 */
	public void showSmsDialog()
	{

		dialog.setContentView(R.layout.popup_sms);
		dialog.setCancelable(false);
		
		Button sendbutton = (Button) dialog.findViewById(R.id.but_Send);		
		Button canclebutton = (Button) dialog.findViewById(R.id.but_CANCEL);		
		final EditText editnumber = (EditText) dialog.findViewById(R.id.Number);		

		sendbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mobileNumber= editnumber.getText().toString().trim();
				// Only the trimmed length is tested: ten characters of any kind pass and nine
				// fail, and no digit check is made.
				if(mobileNumber.length() < 10)
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Enter valid mobile number." , Toast.LENGTH_SHORT);toast.show();
				}
				else
				{ 
					new ViewPnrDetailsActivity.SendSmsTask().execute();
				}
			}
		});

		canclebutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				dialog.dismiss();

			}
		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();

	}


	/**
	 * Builds a custom title row with the text on the left and an 80 by 80 logo on the right, both
	 * chosen by the app-name value; any other value leaves the title text and logo unset. The
	 * button labelled "No" is the positive button and restores the footer icons. "Yes" is the
	 * negative button and restarts at Login.
	 */
	protected void showLogoutDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout rl = new RelativeLayout(this);
		rl.setGravity(Gravity.CENTER);

		TextView tv = new TextView(this);

		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				80);

		tv.setLayoutParams(tvParams);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView ti = new TextView(this);

		// onCreate writes the app-name preference unconditionally before this dialog can open, so
		// in this activity the second branch is the one taken.
		if(appPreferences.getString("APP-Name").equals("Skylane")) {
			tv.setText("Logout");
			tv.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			ti.setBackgroundResource(R.drawable.reallogo);
		}
		else if (appPreferences.getString("APP-Name").equals("Brightway")) {
			tv.setText("Logout");
			tv.setTextColor(getResources().getColor(R.color.redmix));
			ti.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		// COMPLEX_UNIT_PX sets the size in raw pixels, so it is not scaled by screen density or
		// font settings.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv.setPadding(40, 5, 10, 5);
		tv.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams tiParams = new RelativeLayout.LayoutParams(80, 80);
		tiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ti.setLayoutParams(tiParams);

		rl.addView(tv);
		rl.addView(ti);

		layout.addView(rl);



		TextView message = new TextView(this);
		ViewGroup.LayoutParams messageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(messageParams);

		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);
		message.setText("Do you want to Logout");
		layout.addView(message);

		builder.setView(layout);

		builder.setPositiveButton("No",new DialogInterface.OnClickListener()
		                               {
			                               @Override
			                               public void onClick(DialogInterface dialog, int which)
			                               {
				                               dialog.dismiss();
				                               bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
				                               supportButton.setBackgroundResource(R.drawable.support);
			                               }
		                               }


		);
		builder.setNegativeButton("Yes",new android.content.DialogInterface.OnClickListener()
                {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
		// Together, CLEAR_TASK and NEW_TASK start Login in a fresh task and drop the existing back
		// stack, so Back cannot return to booking screens.
		Intent i = new Intent(ViewPnrDetailsActivity.this, Login.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		dialog.dismiss();
		// finish() also closes this activity, in case it is still running after the new task
		// starts.
		finish();
	}
});
AlertDialog dialog = builder.create();
dialog.show();
	}
	/**
	 * Same custom title layout as the logout dialog, but with a fixed title text and a single OK
	 * button that only dismisses. The tasks use it when their onPostExecute hits a null
	 * resultCode.
	 */
	public void showMessageDialog(String message)
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setCancelable(false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout rl = new RelativeLayout(this);
		rl.setGravity(Gravity.CENTER);

		TextView tv = new TextView(this);

		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				80);

		tv.setLayoutParams(tvParams);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tv.setText("Brightway Apps");
		tv.setTextColor(getResources().getColor(R.color.red));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv.setPadding(40, 5, 10, 5);
		tv.setTypeface(Typeface.DEFAULT_BOLD);

		// No background is set on this view, so it only reserves the 80 by 80 space on the right
		// of the title row.
		TextView ti = new TextView(this);
		RelativeLayout.LayoutParams tiParams = new RelativeLayout.LayoutParams(80, 80);
		tiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ti.setLayoutParams(tiParams);

		rl.addView(tv);
		rl.addView(ti);

		layout.addView(rl);



		TextView message1 = new TextView(this);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		message1.setLayoutParams(messageParams);

		message1.setPadding(40, 10, 40, 10);
		message1.setGravity(Gravity.CENTER);
		message1.setText(message);
		layout.addView(message1);

		builder.setView(layout);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.create().show();

	}
	/**
	 * Returns true as soon as any network reports CONNECTED or CONNECTING. It returns false when
	 * the connectivity service is missing, or when the list is null or empty.
	 */
	protected Boolean isNetworkConnected()
	{
		System.out.println("INTERNET");
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
		{
			return false;
		}
		else
		{
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null)
			{
				for (int i = 0; i < netInfo.length; i++)
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
							|| netInfo[i].getState() == NetworkInfo.State.CONNECTING)
					{
						return true;
					}
			}
			return false;
		}
	}


	/**
	 * Sends the booking's flight summary by SMS. onPreExecute only shows a progress dialog when a
	 * network is found; doInBackground runs either way, and onPostExecute turns the shared
	 * resultCode into a toast or an error dialog.
	 */
	public class SendSmsTask extends AsyncTask<String, Integer, String>
	{
		/**
		 * Initialised here so onPostExecute can cancel it even when onPreExecute took the offline
		 * branch and never replaced or showed it.
		 */
		ProgressDialog progressDialog = new ProgressDialog(ViewPnrDetailsActivity.this,R.style.Theme_MyDialog);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if(isNetworkConnected() == false)
			{

				Toast toast = Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT);toast.show();
			}
			else {

				progressDialog = LoadingDialog.create(ViewPnrDetailsActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

		protected String doInBackground(String... params)
		{
			// Reset first so a value left by an earlier SMS or email task cannot be read as
			// success.
			resultCode=null;
			try
			{
				prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
				String tid = prefs.getString("Terminalid", null);
				String username =prefs.getString("Username", null);
				// The agent id is the first 12 characters of the terminal id. A missing terminal
				// id raises NullPointerException, which is swallowed below. resultCode then stays
				// null.
				String agentId=tid.substring(0,12);
				String token = prefs.getString("SelectedToken", null);
				String airurl =prefs.getString("AIRURL", null);

				smsResponse = new JSONObject();

				TravelApiClient travelClient = new TravelApiClient(getApplicationContext());

				// Depdate is stored only for single-row bookings, and the SMS popup is reachable
				// only then. The first 11 characters give the date, and the last 5 give the time,
				// so a value ending in "14:35" gives DTIME "14:35".
				String departureDate=appPreferences.getString("Depdate");
				String actualDepartureDate=departureDate.substring(0,11);
				formatDepartureDate(actualDepartureDate);
				String actualDepartureTime=departureDate.substring(departureDate.length()-5);

				String ipAddress = TravelApiClient.getLocalIpv4Address();
				JSONObject pred = new JSONObject();
				pred.put("agentID",agentId);
				pred.put("terminalID",tid);
				pred.put("userName",username);

				pred.put("ipAddress",ipAddress);
				pred.put("terminalType","M");
				// mobileNumber was set and length-checked by the popup's send button before this
				// task started.
				pred.put("mobileNumber",mobileNumber.trim());
				pred.put("smsText","");
				pred.put("Type","B");
				pred.put("PNR",spnr);
				pred.put("Origin",appPreferences.getString("OG").trim());
				pred.put("Destination",appPreferences.getString("DS").trim());
				pred.put("F_Num",appPreferences.getString("FlightNo").trim());
				pred.put("DDATE",formattedDepartureDate.trim());
				pred.put("DTIME",actualDepartureTime.trim());
				// The amount comes from preferences written by loadPnrDetails, not from
				// pnrDetailsMap.
				pred.put("_Amount_",appPreferences.getString("GrossAmount").trim());

				smsResponse= travelClient.sendSms(pred,"");
				// ResultCode is read before Error. If the Error key is missing, the JSONException
				// leaves resultCode already set, so the toast still reflects it.
				resultCode=smsResponse.getString("ResultCode");
				errorMessage=smsResponse.getString("Error");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{

			}
			// The return value is unused; all results reach onPostExecute through the resultCode
			// and errorMessage fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			progressDialog.cancel();
			try
			{
				// Any exception swallowed in doInBackground leaves resultCode null. The equals
				// call then throws NullPointerException, which is caught below and shown as a
				// connection error. Only "1" counts as sent.
				dialog.dismiss();
				if(resultCode.equals("1")) {
					Toast toast = Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), "Message not sent", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			catch (NullPointerException e) {
				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}
		}
	}
	/**
	 * Same lifecycle as SendSmsTask. It asks the client to mail the booking to emailAddress, with
	 * only the fare flag taken from the user.
	 */
	public class SendEmailTask extends AsyncTask<String, Integer, String>
	{
		ProgressDialog progressDialog = new ProgressDialog(ViewPnrDetailsActivity.this,R.style.Theme_MyDialog);

		protected void onPreExecute()
		{
			super.onPreExecute();
			if(isNetworkConnected() == false)
			{

				Toast toast = Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT);toast.show();
			}
			else {
				progressDialog = LoadingDialog.create(ViewPnrDetailsActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

		protected String doInBackground(String... params)
		{
			// Cleared so a result from an earlier task does not carry over.
			resultCode=null;
			try
			{
				prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
				String tid = prefs.getString("Terminalid", null);
				String username =prefs.getString("Username", null);
				String agentId=tid.substring(0,12);

				emailResponse= new JSONObject();

				TravelApiClient travelClient = new TravelApiClient(getApplicationContext());

				String ipAddress = TravelApiClient.getLocalIpv4Address();
				JSONObject pred = new JSONObject();
				pred.put("agentID",agentId);
				pred.put("terminalId",tid);
				pred.put("userName",username);
				pred.put("ipAddress",ipAddress);
				pred.put("terminalType","M");
				pred.put("PNR",spnr);
				// The address has been trimmed and checked non-empty by the email popup.
				pred.put("tomailId",emailAddress);
				pred.put("subject","");
				// Tax breakup, single ticket and logo are always sent as "false"; only withfare
				// follows the checkbox.
				pred.put("WithTaxBreakup","false");
				pred.put("withfare",withFare);
				pred.put("SingleTicket","false");
				pred.put("WithLogo","false");

				emailResponse= travelClient.sendMail(pred,"");
				// Only ResultCode is read, so errorMessage may still hold an earlier SMS error.
				resultCode=emailResponse.getString("ResultCode");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			progressDialog.cancel();
			try
			{
				dialog.dismiss();

				// As in the SMS task, only "1" counts as sent, and a null resultCode falls through
				// to the connection-error dialog.
				if (resultCode.equals("1")) {
					Toast toast = Toast.makeText(getApplicationContext(), "Mail sent successfully", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), "Mail not sent", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			catch (NullPointerException e) {
				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}
		}
	}

	/**
	 * Parses the saved booking JSON. PaxPnrDetails rows are grouped into passengerGroups, the
	 * first row gives the three PNR references, and PNRDetails fills pnrDetailsMap. For a
	 * single-row booking it also writes the flight fields the SMS task needs. A JSONException
	 * stops parsing wherever it occurs and is only printed, leaving what was built so far.
	 */
	public void loadPnrDetails()
	{

		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		pnrDetailsJson = prefs.getString("ViewPnrDetails", null);
		try
		{



			JSONObject resp = new JSONObject(pnrDetailsJson);
			paxPnrDetails = resp.getJSONArray("PaxPnrDetails");
			String currentRef = "";

			// For PaxRef values A, A, B: row 0 opens group A and the inner scan collects rows 0
			// and 1 as its segments, row 1 is skipped as the same ref, and row 2 opens group B
			// with row 2. That gives two groups.
			for (int i = 0; i < paxPnrDetails.length(); i++)
			{
				JSONObject currentObj = paxPnrDetails.getJSONObject(i);

				String pax = currentObj.getString("PaxName").toString();
				String ticket = currentObj.getString("TicketNo").toString();
				String amount = currentObj.getString("GrossAmount").toString();
				String status = currentObj.getString("TicketStatus").toString();
				// The booking-level references are taken from row 0 only.
				if(i==0)
				{
					spnr=currentObj.getString("SPNR").toString();
					airlinePnr=currentObj.getString("AIRPNR").toString();
					crsPnr=currentObj.getString("CRSPNR").toString();
				}
				// one group per passenger, holding all of that passenger's segments
				if (!currentRef.equals(currentObj.getString("PaxRef").toString())) {
					currentRef = currentObj.getString("PaxRef").toString();

					ArrayList<FlightSegment> segmentList = new ArrayList<>();
					// The inner loop scans the whole array, so segments are collected even when
					// rows of one passenger are not adjacent.
					for (int j = 0; j < paxPnrDetails.length(); j++) {
						JSONObject segmentOb = paxPnrDetails.getJSONObject(j);
						if (segmentOb.getString("PaxRef").toString().equals(currentRef)) {

							FlightSegment f = new FlightSegment(segmentOb.getString("Origin").toString(), segmentOb.getString("Destination").toString(),
									segmentOb.getString("Depdate").toString(), segmentOb.getString("Arrdate").toString(), segmentOb.getString("FlightNo").toString()
									, segmentOb.getString("Class").toString());
							segmentList.add(f);
						}
						// Only a one-row array stores these preferences, matching the onCreate
						// check that allows SMS only for a single row.
						if (paxPnrDetails.length() == 1) {
							appPreferences.putString("OG",segmentOb.getString("Origin").toString());
							appPreferences.putString("DS",segmentOb.getString("Destination").toString());
							appPreferences.putString("FlightNo",segmentOb.getString("FlightNo").toString());
							appPreferences.putString("Depdate",segmentOb.getString("Depdate").toString());
							appPreferences.putString("GrossAmount",segmentOb.getString("GrossAmount").toString());
						}
					}

					passengerGroups.add(new PassengerGroup(pax, ticket, amount, status, segmentList));
				}
			}
			// A missing key in PNRDetails throws and skips every later put, but passengerGroups is
			// already complete at this point.
			JSONObject pnrDetailsObject = resp.getJSONObject("PNRDetails");

			pnrDetailsMap.put("spnr",spnr);
			pnrDetailsMap.put("crs_pnr",crsPnr);
 			pnrDetailsMap.put("airline_pnr",airlinePnr);
			pnrDetailsMap.put("totalbasic",pnrDetailsObject.getString("TotalBasic"));
			pnrDetailsMap.put("grosscomm",pnrDetailsObject.getString("GrossComm"));
			pnrDetailsMap.put("bookedterminal",pnrDetailsObject.getString("BookedTerminal"));
			pnrDetailsMap.put("totaltax",pnrDetailsObject.getString("TotalTax"));
			pnrDetailsMap.put("totaltds",pnrDetailsObject.getString("TotalTDS"));
			pnrDetailsMap.put("bookedagent",pnrDetailsObject.getString("BookedAgent"));
			pnrDetailsMap.put("transactionfee",pnrDetailsObject.getString("TransactionFee"));
			pnrDetailsMap.put("netamount",pnrDetailsObject.getString("NetAmount"));
			pnrDetailsMap.put("servicetax",pnrDetailsObject.getString("ServiceTax"));
			pnrDetailsMap.put("MealsAmt",pnrDetailsObject.getString("MealAmount"));
			pnrDetailsMap.put("BaggageAmt",pnrDetailsObject.getString("BaggAmount"));
			pnrDetailsMap.put("ContactName",pnrDetailsObject.getString("ContactName"));
			pnrDetailsMap.put("ContactNo",pnrDetailsObject.getString("ContactNo"));
			pnrDetailsMap.put("ContactEmail",pnrDetailsObject.getString("ContactEmail"));
			pnrDetailsMap.put("grossamount",pnrDetailsObject.getString("GrossAmount"));
			// Payment codes T, C and P map to display labels. Any other code stores null, which
			// the payment view shows as empty text.
			if(pnrDetailsObject.getString("PaymentMode").equals("T"))
			{
				pnrDetailsMap.put("paymentmode","Top Up");
			}else if(pnrDetailsObject.getString("PaymentMode").equals("C")){

				pnrDetailsMap.put("paymentmode","Credit");
			}else if(pnrDetailsObject.getString("PaymentMode").equals("P")){

				pnrDetailsMap.put("paymentmode","Payment Gateway");
			}else{

				pnrDetailsMap.put("paymentmode",null);
			}
			pnrDetailsMap.put("servicecharge",pnrDetailsObject.getString("ServiceCharge"));
			pnrDetailsMap.put("issueddate",pnrDetailsObject.getString("IssuedDate"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			Intent com = new Intent(getApplicationContext(),FlightSearchActivity.class);
			startActivity(com);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(R.drawable.selhome1);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if (v.getId() == R.id.btn_bookedhistory) {
			Intent com = new Intent(getApplicationContext(),ControlPaneActivity.class);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbooked1);
			supportButton.setBackgroundResource(R.drawable.support);
			startActivity(com);

		}
		else if (v.getId() == R.id.btn_accountbalance) {
			Intent com = new Intent(getApplicationContext(),AccountBalanceActivity.class);
			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(R.drawable.support);
			startActivity(com);

		}
		else if (v.getId() == R.id.btn_support || v.getId() == R.id.email) {
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(R.drawable.selsupport);
		}
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));

		appPreferences = MoneyPrefs.getInstance(this);
		// This write happens on every create, so the layout choice below and the logout dialog
		// both follow this value, not an earlier stored one.
		appPreferences.putString("APP-Name", "Brightway");


		if(appPreferences.getString("APP-Name").equals("Skylane")) {
			setContentView(R.layout.activity_viewpnrdetails);
		}
	else if (appPreferences.getString("APP-Name").equals("Brightway")) {
			setContentView(R.layout.riya_viewpnr_detail);
		}


		pnrDetailsTitleView = (TextView)findViewById(R.id.txtpnrdetails);
		final LinearLayout agentLayout = (LinearLayout)findViewById(R.id.agentLayout);

		inputBox =(EditText)findViewById(R.id.etbox);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		pnrDetailsTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Each tap flips the agent section between VISIBLE and GONE and records the new
				// state in agentLayoutVisible.
				if(agentLayoutVisible==0){

					agentLayout.setVisibility(View.VISIBLE);
					agentLayoutVisible=1;
				}else{

					agentLayout.setVisibility(View.GONE);
					agentLayoutVisible=0;
				}

			}
		});

		ImageButton backImage =(ImageButton)findViewById(R.id.fragback);
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// createFromAsset throws if the font file is missing from assets.
		mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		TextView tv = (TextView)findViewById(R.id.txtview1);
		tv.setTypeface(mediumTypeface);

		homeButton = (Button) findViewById(R.id.btn_home);
		bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
		accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
		supportButton = (Button) findViewById(R.id.btn_support);
		smsButton = (ImageView)findViewById(R.id.sms);
		emailButton = (ImageView) findViewById(R.id.email);







		homeButton.setOnClickListener(this);
		bookedHistoryButton.setOnClickListener(this);
		accountBalanceButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);
		bookedHistoryButton.setBackgroundResource(R.drawable.selbooked1);
		homeButton.setBackgroundResource(R.drawable.home);
		// Load PNR Details...
		loadPnrDetails();

		dialog = new android.app.Dialog(this);
		// requestFeature must be called before any content is set on the dialog window, which is
		// why it runs here before either popup's setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		travelPnrView=(TextView)findViewById(R.id.txt_travpnrresult);
		airlinePnrView= (TextView)findViewById(R.id.txt_airlinepnrresult);
		crsPnrView=(TextView)findViewById(R.id.txt_crspnrresult);
		travelPnrView.setText(pnrDetailsMap.get("spnr"));
		airlinePnrView.setText(pnrDetailsMap.get("airline_pnr"));
		crsPnrView.setText(pnrDetailsMap.get("crs_pnr"));


		totalBasicView=(TextView)findViewById(R.id.txt_totalbasicresult);
		earningsView=(TextView)findViewById(R.id.txt_EarningsResult);
		bookedTerminalView=(TextView)findViewById(R.id.txt_bookedterminalresult);
		totalTaxView=(TextView)findViewById(R.id.txt_totaltaxresult);
		bookedAgentView=(TextView)findViewById(R.id.txt_bookedagentresult);
		netAmountView=(TextView)findViewById(R.id.txt_netamountresult);
		operatorView=(TextView)findViewById(R.id.txt_operatorresult);
		grossAmountView=(TextView)findViewById(R.id.txt_grossamountresult);
		payModeView=(TextView)findViewById(R.id.txt_payModeResult);
		serviceChargeView=(TextView)findViewById(R.id.txt_servicecharge);
		baggageAmountView=(TextView)findViewById(R.id.txt_baggageAmtresult);
		mealsAmountView=(TextView)findViewById(R.id.txt_MealsAmtresult);
		bookedDateView=(TextView)findViewById(R.id.txt_Bookeddateresult);
		nameView=(TextView)findViewById(R.id.txt_name);
		numberView=(TextView)findViewById(R.id.txt_number);
		mailView=(TextView)findViewById(R.id.txt_mail);

		// Default used until the email popup overwrites it from the checkbox.
		withFare="true";
		totalBasicView.setText(pnrDetailsMap.get("totalbasic"));
		earningsView.setText(pnrDetailsMap.get("grosscomm"));
		bookedTerminalView.setText(pnrDetailsMap.get("bookedterminal"));
		totalTaxView.setText(pnrDetailsMap.get("totaltax"));
		bookedAgentView.setText(pnrDetailsMap.get("bookedagent"));
		netAmountView.setText(pnrDetailsMap.get("netamount"));
		grossAmountView.setText(pnrDetailsMap.get("grossamount"));
		payModeView.setText(pnrDetailsMap.get("paymentmode"));
		serviceChargeView.setText(pnrDetailsMap.get("servicecharge"));
		baggageAmountView.setText(pnrDetailsMap.get("BaggageAmt"));
		mealsAmountView.setText(pnrDetailsMap.get("MealsAmt"));
		bookedDateView.setText(pnrDetailsMap.get("issueddate"));
		nameView.setText("Name   :"+pnrDetailsMap.get("ContactName"));
		numberView.setText("Mobile :"+pnrDetailsMap.get("ContactNo"));
		mailView.setText("MailID :"+pnrDetailsMap.get("ContactEmail"));



		ExpandableListView paxListView = (ExpandableListView) findViewById(R.id.pnr_passenger_list);

		paxListView.setGroupIndicator(null);

		PnrPassengerAdapter adapter = new PnrPassengerAdapter(ViewPnrDetailsActivity.this, passengerGroups);

		paxListView.setAdapter(adapter);

		// Before any expansion, getCount equals the number of groups, so the loop expands groups 0
		// to count minus 1 and shows every passenger's segments.
		int count = paxListView.getCount();
		for ( int i = 1; i <= count; i++)
			paxListView.expandGroup(i-1);

		smsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				// Connecting or multi-passenger bookings have more than one row; only single-row
				// bookings store the Depdate and other fields the SMS request reads.
				if(paxPnrDetails.length()==1){
					showSmsDialog();
				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(), "Connecting flight can't send SMS.", Toast.LENGTH_SHORT);toast.show();

				}
			}
		});
		emailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				showEmailDialog();}
		});

		bottomNavigation = findViewById(R.id.bottom_layout);
		Menu menu = bottomNavigation.getMenu();
		MenuItem menuItem = menu.getItem(0);
		// Marks the first item as selected before labels are configured and the listener is
		// attached, so setting it here does not start any screen.
		menuItem.setChecked(true);
		showBottomNavLabels(bottomNavigation);

		bottomNavigation.setOnNavigationItemSelectedListener(
				new com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected( MenuItem item) {

						Intent intent;

						// Home and profile finish this activity after starting their screen, while
						// notification and support leave it on the back stack. Unknown ids still
						// return true.
						switch (item.getItemId()) {
							case R.id.home_bottom:
								intent = new Intent(ViewPnrDetailsActivity.this, Home_pelrelio.class);

								startActivity(intent);
								finish();

								return true;
							case R.id.profile_bottom:
								intent = new Intent(ViewPnrDetailsActivity.this, Agency_support.class);
								startActivity(intent);
								finish();

								return true;
							case R.id.notification_bottom:
								intent = new Intent(ViewPnrDetailsActivity.this, Notification.class);
								startActivity(intent);

								return true;
							case R.id.support_bottom:
								intent = new Intent(ViewPnrDetailsActivity.this, MyAccount.class);
								startActivity(intent);

								return true;
						}
						return true;
					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_viewpnrdetails, menu);
		return true;
	}

	/**
	 * Paired with onResume: setSecureFlag is called on this activity when it pauses, and
	 * clearSecureFlag when it resumes.
	 */
	@Override
	public void onPause() {
		super.onPause();
		FlightUtils.setSecureFlag(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FlightUtils.clearSecureFlag(this);
	}
}
