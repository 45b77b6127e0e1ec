/*
 * Shows a terminal's mobile recharge booking history for a chosen date range, with optional local
 * filtering by SPNR and mobile number. onCreate reads the agent, terminal, user and endpoint
 * settings from the "share" preferences and sets both dates to today. The date pickers from
 * onCreateDialog write the dates to the screen as dd-MM-yyyy and to fromDate/toDate as yyyyMMdd.
 * The search button starts BookingHistoryTask, which posts those values and keeps the raw reply in
 * fullResponse. Its onPostExecute parses that reply, filters the rows and binds them to the list
 * through HistoryAdapter. Because the task and the listeners all share the activity fields, the
 * visible result is whatever the last finished task wrote.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import app.net2.TravelApiClient;

/**
 * Activity for the booking-history screen. The back press and the history button both return to
 * Mobile_Recharge by starting it instead of finishing this activity.
 */
@SuppressLint("LongLogTag")
public class Mobile_Recharge_BookedHostory extends  BaseActivity{
	/**
	 * fromdates and todates open the date pickers when tapped; spnr and mobno_ hold the optional
	 * filters that onPostExecute reads when the reply arrives, not when the search starts.
	 */
	EditText fromdates,spnr,todates,mobno_;
	Button imageView1,imageView6  ;
	Calendar cal;
	/**
	 * todayDay/todayMonth/todayYear are fixed in onCreate, and todayMonth is 0-based as Calendar
	 * gives it. The Todays_Current* fields hold the chosen from-date with a 1-based month, and the
	 * to-date picker limits are checked against them.
	 */
	int todayDay,todayMonth,todayYear,Todays_CurrentDay,Todays_CurrentMonth,Todays_CurrentYear;
	JSONObject jo;
	SharedPreferences sp;
	/**
	 * Result rows for the four filter cases: resp for no filter, re3 for SPNR only, re4 for mobile
	 * number only, re5 for both. Each search replaces all four lists.
	 */
	ArrayList<HashMap<String, String>> resp,re3,re4,re5;
	ListView listView;
	CardView cv12345;

	/**
	 * SURL is the endpoint read from the "MREURL" preference. fromDate and toDate are the yyyyMMdd
	 * strings sent in the request.
	 */
	String SURL="",fromDate="",toDate="",terminalID="",userName="";
	/**
	 * frmdatecheck starts as "s" and becomes "a" once the from-date field is tapped; the to-date
	 * picker opens only after that.
	 */
	String frmdatecheck="s",AgencyID="";
	/**
	 * Last raw JSON response. A failed request sets it to null, so an old result is not parsed
	 * again.
	 */
	String fullResponse="";

    /**
     * Handles the from-date choice. The month it receives is 0-based, so one is added before it is
     * stored and shown.
     */
    private DatePickerDialog.OnDateSetListener fromDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if ((String.valueOf(day)).length() == 1) //single digit
                day = Integer.parseInt("0"+day);
            if ((String.valueOf(month)).length() == 1) //single digit
                month = Integer.parseInt("0"+month);

            // Records the from-date with a 1-based month so the to-date picker can keep the
            // to-date from falling before it.
            Todays_CurrentDay = day;Todays_CurrentMonth = month + 1;	Todays_CurrentYear = year;

            String dayStr = String.valueOf(day);
            String monthStr = String.valueOf( ( month+1 ) );
            String yearStr = String.valueOf(year);
            int dayLen = dayStr.length();
            int monthLen = monthStr.length();
            // Pads to two digits. For example, day 5 and month index 8 give dayStr "05" and
            // monthStr "09", so the field shows "05-09-" plus the year and fromDate becomes the
            // year followed by "0905".
            if(dayLen==1)
                dayStr = "0" + dayStr;
            if(monthLen==1)
                monthStr = "0" + monthStr;

            String dateToDisplay = dayStr + "-" + monthStr + "-" + yearStr ;
            fromdates.setText(dateToDisplay);
            // Year first, so the value sorts and compares as yyyyMMdd in the request.
            fromDate = yearStr + monthStr + dayStr;
        }
    };

    /**
     * Handles the to-date choice with the same padding and formats as the from-date listener. It
     * does not update the Todays_Current* fields.
     */
    private DatePickerDialog.OnDateSetListener toDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dayStr = String.valueOf(day);
            String monthStr = String.valueOf( ( month+1 ) );
            String yearStr = String.valueOf(year);
            int dayLen = dayStr.length();
            int monthLen = monthStr.length();
            if(dayLen==1)
                dayStr = "0" + dayStr;
            if(monthLen==1)
                monthStr = "0" + monthStr;

            String dateToDisplay = dayStr + "-" + monthStr + "-" + yearStr ;
            todates.setText(dateToDisplay);
            toDate = yearStr + monthStr + dayStr;
        }
    };

	/**
	 * Shows a modal message with a custom title row. Its only button sends the user to the home
	 * screen and ends the process.
	 */
	protected void showExitDialog(String text) {
		Builder b = new Builder(this);
		
		// Not cancelable, so the back key cannot close the dialog; only the Ok button can.
		b.setCancelable(false);
	    
	    LinearLayout viewLayout = new LinearLayout(this);
	    viewLayout.setOrientation(LinearLayout.VERTICAL);
	    
	    RelativeLayout titleLayout = new RelativeLayout(this);
	    titleLayout.setGravity(Gravity.CENTER);
	    TextView titleText = new TextView(this);  
	  
	    // The title row is 80 pixels high, and the text size is 25 raw pixels through
	    // COMPLEX_UNIT_PX, so both stay the same size in pixels on any screen density.
	    RelativeLayout.LayoutParams titleTextParams =   
	            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);  
	    
	    titleText.setLayoutParams(titleTextParams);  
	    titleText.setGravity(Gravity.CENTER_VERTICAL);
	    titleTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    titleText.setText(getString(R.string.popup_title));
	    titleText.setTextColor(getResources().getColor(R.color.popup_title_text_color));
	    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);  
	    titleText.setPadding(40, 5, 10, 5);
	    titleText.setTypeface(Typeface.DEFAULT_BOLD);
	      
	    TextView imgView = new TextView(this);  
	    RelativeLayout.LayoutParams imgViewParams =   
            new RelativeLayout.LayoutParams(80,80);  
	    imgView.setBackgroundResource(R.drawable.travrays);  
		  
	    // The 80x80 logo view sits at the right edge and the title at the left edge of the same
	    // RelativeLayout.
	    imgViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    imgView.setLayoutParams(imgViewParams);  
	      
	    titleLayout.addView(titleText);  
	    titleLayout.addView(imgView);
	    
	    viewLayout.addView(titleLayout);  

	    TextView text1 = new TextView(this);  
	    LinearLayout.LayoutParams text1Params =   
	            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  
	                    LinearLayout.LayoutParams.WRAP_CONTENT);  
	    text1.setLayoutParams(text1Params);  
	    text1.setPadding(40, 10,40, 10); 
	    text1.setGravity(Gravity.CENTER);
	    text1.setText(text);  
	    
	    viewLayout.addView(text1);
	    
	    b.setView(viewLayout);  
	    b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// An ACTION_MAIN intent with CATEGORY_HOME opens the launcher. finish() and
				// System.exit(0) then remove this activity and stop the whole process.
				Intent intent = new Intent(Intent.ACTION_MAIN);
		                intent.addCategory(Intent.CATEGORY_HOME);
		                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		                 
		                startActivity(intent);
		                Mobile_Recharge_BookedHostory.this.finish();
		                System.exit(0);
			}
		});
	    
	    Dialog dialog = b.create();  
	    dialog.show();
	}
	
	/**
	 * Uses the same custom layout as showExitDialog with a different logo, but its OK button only
	 * dismisses the dialog, so the user stays on this screen.
	 */
	public void showMessageDialog(String messages) {
		Builder alert = new Builder(this);
		alert.setCancelable(false);
		LinearLayout viewLayout = new LinearLayout(this);  
	    viewLayout.setOrientation(LinearLayout.VERTICAL);
	    
	    RelativeLayout titleLayout = new RelativeLayout(this);
	    titleLayout.setGravity(Gravity.CENTER);
	    TextView titleText = new TextView(this);  
	  
	    RelativeLayout.LayoutParams titleTextParams =   
	            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);  
	    
	    titleText.setLayoutParams(titleTextParams);  
	    titleText.setGravity(Gravity.CENTER_VERTICAL);
	    titleTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    titleText.setText(getString(R.string.popup_title));
	    titleText.setTextColor(getResources().getColor(R.color.popup_title_text_color));
	    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);  
	    titleText.setPadding(40, 5, 10, 5);
	    titleText.setTypeface(Typeface.DEFAULT_BOLD);
	      
	    TextView imgView = new TextView(this);  
	    RelativeLayout.LayoutParams imgViewParams =   
            new RelativeLayout.LayoutParams(80,80);  
	    imgView.setBackgroundResource(R.drawable.reallogo);  
		  
	    imgViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    imgView.setLayoutParams(imgViewParams);  
	      
	    titleLayout.addView(titleText);  
	    titleLayout.addView(imgView);
	    
	    viewLayout.addView(titleLayout);  

	    TextView text1 = new TextView(this);  
	    LinearLayout.LayoutParams text1Params =   
	            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  
	                    LinearLayout.LayoutParams.WRAP_CONTENT);  
	    text1.setLayoutParams(text1Params);  
	    text1.setPadding(40, 10,40, 10); 
	    text1.setGravity(Gravity.CENTER);
	    text1.setText(messages);  
	    
	    viewLayout.addView(text1);
	    
	    alert.setView(viewLayout);  
	    alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();

		    }
		});
		
	    Dialog dialog = alert.create();
		dialog.show();
}
	
	/**
	 * Returns true as soon as any network reports CONNECTED or CONNECTING. It returns false when
	 * the connectivity service is missing, the list is null or no entry matches.
	 */
	protected Boolean isNetworkAvailable() 
	{
	    	ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivity != null)
	        {
	            NetworkInfo[] info = connectivity.getAllNetworkInfo();
	            if (info != null)
	                for (int i = 0; i < info.length; i++)
	                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING)
	                        return true;
	 
	        }
	      return false;
	}

    /**
     * super.onBackPressed() is not called, so back does not finish this activity; it only starts
     * Mobile_Recharge on top.
     */
    @Override
    public void onBackPressed() {
        Intent intNxt = new Intent(Mobile_Recharge_BookedHostory.this, Mobile_Recharge.class);
        startActivity(intNxt);


    }
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // Must come before setContentView, because Android rejects window feature requests once
		  // content has been added.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mobile_bookedhistory);

		String appVersion = SplashscreenActivity.appVersion;

		// Each setting defaults to null when it is missing, and null values are later put into the
		// request as they are.
		sp = getSharedPreferences("share", Context.MODE_PRIVATE);
		terminalID = sp.getString("Terminalid", null);
		userName = sp.getString("Username", null);
		SURL = sp.getString("MREURL", null);
		AgencyID = sp.getString("AgencyID", null);

		fromdates 	= (EditText) findViewById(R.id.edt1);
		spnr     	= (EditText) findViewById(R.id.edt2);
		todates		= (EditText) findViewById(R.id.edt3);
		mobno_		= (EditText) findViewById(R.id.edt4);
		imageView1	= (Button) findViewById(R.id.imageView);
		imageView6	= (Button) findViewById(R.id.imageView6);
		cv12345	= (CardView) findViewById(R.id.cv12345);
		listView = (ListView)findViewById(R.id.listView);
		// Today's date, read once here, sets the picker start values and the latest date either
		// picker allows.
		cal = Calendar.getInstance();
		todayYear 	= cal.get(Calendar.YEAR);
		todayMonth = cal.get(Calendar.MONTH);
		todayDay = cal.get(Calendar.DAY_OF_MONTH);
		
		String dayStr = String.valueOf(todayDay);
        String monthStr = String.valueOf( (todayMonth+1) );
        String yearStr = String.valueOf(todayYear);
        int dayLen = dayStr.length();
        int monthLen = monthStr.length();
        if(dayLen==1)
            dayStr = "0" + dayStr;
        if(monthLen==1)
            monthStr = "0" + monthStr;

        // Both dates start as today, so a search without opening a picker covers one day.
        fromDate = yearStr + monthStr + dayStr;
        toDate = yearStr + monthStr + dayStr;
        fromdates.setText(dayStr + "-" + monthStr + "-" + yearStr );
        todates.setText(dayStr + "-" + monthStr + "-" + yearStr );

		// Opening the from-date picker also hides and empties the result list, so rows from an old
		// range are never shown next to new dates.
		fromdates.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				frmdatecheck="a";
				showDialog(111);
				cv12345.setVisibility(View.GONE);
				listView.setAdapter(null);
			}
		});
		
		todates.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The to-date picker compares against the Todays_Current* fields, which only the
				// from-date listener fills, so the from-date field has to be tapped first.
				if (frmdatecheck.equals("a")) {
					showDialog(222);
					cv12345.setVisibility(View.GONE);
					listView.setAdapter(null);
				} else {

					Toast.makeText(getApplicationContext(),
							"Please select From date", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// Returns to the recharge screen with a slide animation and clears the list, so it is
		// empty if this activity is shown again.
		findViewById(R.id.btnHistoryPage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent itntBckTikt = new Intent(Mobile_Recharge_BookedHostory.this, Mobile_Recharge.class);
                startActivity(itntBckTikt);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                listView.setAdapter(null);
                cv12345.setVisibility(View.GONE);
			}
		});

		findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The network is checked here and again in onPreExecute; with no connection, the
				// exit dialog ends the app instead of starting a search.
				if (isNetworkAvailable()) {
							new BookingHistoryTask().execute();
				}
				else
					showExitDialog("Please check internet connection");
			}
		});

		imageView6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				spnr.setText("");
				mobno_.setText("");

                // These strings are not zero-padded, for example "7-3-2024", unlike the picker
                // output. frmdatecheck keeps its previous value.
                fromdates.setText(todayDay + "-" + (todayMonth + 1) + "-" + todayYear);
                todates.setText(todayDay + "-" + (todayMonth + 1) + "-" + todayYear);
                // Zero-padded with Locale.US so the request date always uses ASCII digits,
                // whatever the device locale.
                fromDate = String.format(Locale.US, "%04d%02d%02d", todayYear, todayMonth + 1, todayDay);
                toDate = fromDate;

                listView.setAdapter(null);
                cv12345.setVisibility(View.GONE);
			}
		});
	}

    /**
     * Fetches the booked history off the main thread. doInBackground sends the request and stores
     * the raw reply in fullResponse. onPostExecute, on the main thread, parses and filters it. The
     * doInBackground return value is always null and is not used.
     */
    public class BookingHistoryTask extends AsyncTask<String, Integer, String> {

        /**
         * Created when the task is constructed, which happens on the main thread in the search
         * click handler. It is shown in onPreExecute and cancelled in onPostExecute.
         */
        private ProgressDialog proDial	= new ProgressDialog(Mobile_Recharge_BookedHostory.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            // New lists on every run, so rows from an earlier search never add to the new ones.
            // Fields are copied into locals so the request uses the values from the moment the
            // task started.
            resp					= new ArrayList<HashMap<String,String>>();
            re3 					= new ArrayList<HashMap<String,String>>();
            re4 					= new ArrayList<HashMap<String,String>>();
            re5 					= new ArrayList<HashMap<String,String>>();
            jo       				= new JSONObject();
            TravelApiClient client	= null;
            String agentID 			= AgencyID;
            String termID 			= terminalID;
            String userNm 			= userName;
            String frmDt 			= fromDate;
            String tDt 				= toDate;

            try {
                // If building the client fails, client stays null. The call below then throws a
                // NullPointerException, which the catch turns into a null fullResponse.
                client = new TravelApiClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                client = null;
            }

            try {
                JSONObject jsonObject = new JSONObject();

                // The request always sends an empty SPNR and only the date range, so the server
                // returns all rows in the range. SPNR and mobile filtering happen later in
                // onPostExecute.
                jsonObject.put("AgentID", agentID);
                jsonObject.put("TerminalID", termID);
                jsonObject.put("UserName", userNm);
                jsonObject.put("AppType", "B2B");
                jsonObject.put("SPNR", "");
                jsonObject.put("FromDate", frmDt);
                jsonObject.put("ToDate", tDt);

                // Blocking call to SURL on the background thread; its JSON reply becomes
                // fullResponse as a string.
                jo	= client.invokeBookHistoryAt(jsonObject,SURL);

                fullResponse = jo.toString();
            }
            catch (NullPointerException e) {
                // no reply; onPostExecute reports it
                fullResponse = null;
            } catch (JSONException e) {
                e.printStackTrace();
                fullResponse = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the progress dialog before any branch, so it goes away on success, on an
            // empty result and on both error catches.
            proDial.cancel();
            try {
                // An empty or malformed fullResponse throws JSONException. That is logged, the list
                // is cleared and a message is shown.
                JSONObject object = new JSONObject(fullResponse);

                // get(...).toString() accepts ResultCode as either the number 1 or the string "1".
                // A missing ResultCode throws JSONException and ends in the read-error message.
                if (object.get("ResultCode").toString().equals("1")) {
                    // The branch depends on what is typed in the filters. With no filter, every
                    // row is shown. SPNR alone must be longer than 2 characters. A mobile number
                    // alone must be longer than 7. Both together need SPNR longer than 2 and a
                    // mobile number longer than 7. Any other mix, such as a 2-character SPNR,
                    // clears the list and shows the custom toast.
                    if (spnr.getText().toString().trim().equals("") && mobno_.getText().toString().trim().equals("")) {

                        // In this no-filter branch the card is shown even when BookedHistory is
                        // empty, and no toast appears, unlike the filtered branches.
                        cv12345.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = object.getJSONArray("BookedHistory");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            JSONObject c = jsonArray.getJSONObject(i);

                            // getString throws JSONException if any of these eight keys is missing
                            // from a row, so one incomplete row drops the whole result and shows
                            // the read-error message.
                            hashMap.put("Country", c.getString("Country"));
                            hashMap.put("OperatorName", c.getString("OperatorName"));
                            hashMap.put("RechargeDate", c.getString("RechargeDate"));
                            hashMap.put("GrossAmount", c.getString("GrossAmount"));
                            hashMap.put("TargetAmount", c.getString("TargetAmount"));
                            hashMap.put("SPNR", c.getString("SPNR"));
                            hashMap.put("MobileNo", c.getString("MobileNo"));
                            hashMap.put("TerminalID", c.getString("TerminalID"));

                            resp.add(hashMap);
                        }

                        HistoryAdapter ha = new HistoryAdapter(Mobile_Recharge_BookedHostory.this, resp);
                        listView.setAdapter(ha);
                        // The clicked position indexes the same list the adapter was built on, so
                        // the dialog shows that row's terminal ID and SPNR.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                final Builder b = new Builder(Mobile_Recharge_BookedHostory.this);
                                b.setTitle("Termial ID");
                                b.setMessage(resp.get(i).get("TerminalID")+"\n\n"+resp.get(i).get("SPNR"));
                                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        b.setCancelable(true);
                                    }
                                });
                                Dialog dialog = b.create();
                                dialog.show();
                            }
                        });
                    }

                    else if (spnr.getText().toString().trim().length()>2 && mobno_.getText().toString().trim().equals("")){
                        JSONArray jsonArray = object.getJSONArray("BookedHistory");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            JSONObject c = jsonArray.getJSONObject(i);

                            // Exact, case-sensitive match: only the typed SPNR is trimmed, while
                            // the server value is compared as it is.
                            if (c.getString("SPNR").equals(spnr.getText().toString().trim())) {
                                hashMap.put("Country", c.getString("Country"));
                                hashMap.put("OperatorName", c.getString("OperatorName"));
                                hashMap.put("RechargeDate", c.getString("RechargeDate"));
                                hashMap.put("GrossAmount", c.getString("GrossAmount"));
                                hashMap.put("TargetAmount", c.getString("TargetAmount"));
                                hashMap.put("SPNR", c.getString("SPNR"));
                                hashMap.put("MobileNo", c.getString("MobileNo"));
                                hashMap.put("TerminalID", c.getString("TerminalID"));

                                re3.add(hashMap);
                            }
                        }
                        // An empty match list gives the custom toast and a hidden card instead of
                        // an empty list.
                        if (re3.size() > 0) {
                            cv12345.setVisibility(View.VISIBLE);
                            HistoryAdapter ha = new HistoryAdapter(Mobile_Recharge_BookedHostory.this, re3);
                            listView.setAdapter(ha);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                    final Builder b = new Builder(Mobile_Recharge_BookedHostory.this);
                                    b.setTitle("Termial ID");
                                    b.setMessage(re3.get(i).get("TerminalID")+"\n\n"+re3.get(i).get("SPNR"));
                                    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            b.setCancelable(true);
                                        }
                                    });
                                    Dialog dialog = b.create();
                                    dialog.show();
                                }
                            });
                        }
                        else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.z_coustom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                            Toast toast = new Toast(getApplicationContext());
                            // The y offset is 40 dp turned into pixels; at a density of 2.0 the
                            // toast sits 80 pixels above the bottom.
                            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Math.round( 40*getApplicationContext().getResources().getDisplayMetrics().density ) );
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();

                            listView.setAdapter(null);
                            cv12345.setVisibility(View.GONE);
                        }
                    }

                    else if (mobno_.getText().toString().trim().length() > 7 && spnr.getText().toString().trim().equals("")) {
                        JSONArray jsonArray = object.getJSONArray("BookedHistory");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            JSONObject c = jsonArray.getJSONObject(i);

                            // Compares the trimmed input with the server's MobileNo as plain
                            // strings, so a number stored with a prefix or spaces does not match.
                            if (c.getString("MobileNo").toString().equals(mobno_.getText().toString().trim())) {
                                hashMap.put("Country", c.getString("Country"));
                                hashMap.put("OperatorName", c.getString("OperatorName"));
                                hashMap.put("RechargeDate", c.getString("RechargeDate"));
                                hashMap.put("GrossAmount", c.getString("GrossAmount"));
                                hashMap.put("TargetAmount", c.getString("TargetAmount"));
                                hashMap.put("SPNR", c.getString("SPNR"));
                                hashMap.put("MobileNo", c.getString("MobileNo"));
                                hashMap.put("TerminalID", c.getString("TerminalID"));

                                re4.add(hashMap);
                                // Writes the matched SPNR into the SPNR field, and with several
                                // matches the last one wins. A repeat search with the same fields
                                // then goes to the combined branch if that SPNR is longer than 2
                                // characters.
                                spnr.setText(c.getString("SPNR").toString());
                            }
                        }
                        if (re4.size() > 0) {
                            cv12345.setVisibility(View.VISIBLE);
                            HistoryAdapter ha = new HistoryAdapter(Mobile_Recharge_BookedHostory.this, re4);
                            listView.setAdapter(ha);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                    final Builder b = new Builder(Mobile_Recharge_BookedHostory.this);
                                    b.setTitle("Termial ID");
                                    b.setMessage(re4.get(i).get("TerminalID")+"\n\n"+re4.get(i).get("SPNR"));
                                    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            b.setCancelable(true);
                                        }
                                    });
                                    Dialog dialog = b.create();
                                    dialog.show();
                                }
                            });
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.z_coustom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Math.round( 40*getApplicationContext().getResources().getDisplayMetrics().density ) );
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();

                            listView.setAdapter(null);
                            cv12345.setVisibility(View.GONE);
                        }
                    }

                    else if (spnr.getText().toString().trim().length() > 2 && mobno_.getText().toString().trim().length() > 7) {
                        JSONArray jsonArray = object.getJSONArray("BookedHistory");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            JSONObject c = jsonArray.getJSONObject(i);

                            // A row is kept only when both the mobile number and the SPNR match
                            // exactly.
                            if (c.getString("MobileNo").toString().equals(mobno_.getText().toString().trim())
                                    && c.getString("SPNR").toString().equals(spnr.getText().toString().trim())) {
                                hashMap.put("Country", c.getString("Country"));
                                hashMap.put("OperatorName", c.getString("OperatorName"));
                                hashMap.put("RechargeDate", c.getString("RechargeDate"));
                                hashMap.put("GrossAmount", c.getString("GrossAmount"));
                                hashMap.put("TargetAmount", c.getString("TargetAmount"));
                                hashMap.put("SPNR", c.getString("SPNR"));
                                hashMap.put("MobileNo", c.getString("MobileNo"));
                                hashMap.put("TerminalID", c.getString("TerminalID"));

                                re5.add(hashMap);
                            }
                        }
                        if (re5.size() > 0) {
                            cv12345.setVisibility(View.VISIBLE);
                            HistoryAdapter ha = new HistoryAdapter(Mobile_Recharge_BookedHostory.this, re5);
                            listView.setAdapter(ha);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                    final Builder b = new Builder(Mobile_Recharge_BookedHostory.this);
                                    b.setTitle("Termial ID");
                                    b.setMessage(re5.get(i).get("TerminalID")+"\n\n"+re5.get(i).get("SPNR"));
                                    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            b.setCancelable(true);
                                        }
                                    });
                                    Dialog dialog = b.create();
                                    dialog.show();

                                }
                            });
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.z_coustom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Math.round( 40*getApplicationContext().getResources().getDisplayMetrics().density ) );
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();

                            listView.setAdapter(null);
                            cv12345.setVisibility(View.GONE);
                        }
                    }
                    else {
                        listView.setAdapter(null);
                        cv12345.setVisibility(View.GONE);
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.z_coustom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Math.round( 40*getApplicationContext().getResources().getDisplayMetrics().density ) );
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                } else {
                    listView.setAdapter(null);
                    cv12345.setVisibility(View.GONE);
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.z_coustom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Math.round( 40*getApplicationContext().getResources().getDisplayMetrics().density ) );
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                listView.setAdapter(null);
                cv12345.setVisibility(View.GONE);
                showMessageDialog("Unable to read booking history,\n Please try again.!\n" );
            } catch (NullPointerException e) {
                listView.setAdapter(null);
                cv12345.setVisibility(View.GONE);
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n" );
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Returning here only skips the progress dialog; AsyncTask still runs doInBackground
            // and onPostExecute afterwards.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                proDial.setMessage("Please wait");
                proDial.setCancelable(false);
                proDial.setIndeterminate(false);
                proDial.show();
            }
        }
    }

    /**
     * Builds one row per booking map for the result list. It keeps a reference to the caller's
     * list rather than a copy, so the click handlers and the rows read the same maps.
     */
    public class HistoryAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> datav= new ArrayList<HashMap<String,String>>();
        HashMap<String, String> resultp = new HashMap<String, String>();

        ArrayList<String> myCount= new ArrayList<String>();

        /**
         * myCount gathers the Country value of each row in list order when the adapter is built.
         */
        public HistoryAdapter(Context context, List<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
            for(int i=0;i<data.size();i++) {
                String count=data.get(i).get("Country");
                myCount.add(count);
            }
        }

        @Override
        public int getCount() {
            // Returns 0 if data is null, which makes the list render no rows.
            try {
                return data.size();
            } catch (Exception e) {
                return 0;

            }
        }

        /**
         * Returns null and 0 because the click handlers read rows by position from the activity's
         * lists, not through the adapter.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("static-access")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            // A new row is inflated on every call and convertView is never reused, so scrolling
            // inflates each row again.
            inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.z_final, parent, false);
            resultp = data.get(position);

            TextView sr, name, typ22, mob, tit, pnr,r1r,s1s;
            sr = (TextView) itemView.findViewById(R.id.textView);
            name = (TextView) itemView.findViewById(R.id.textView2);
            pnr = (TextView) itemView.findViewById(R.id.textView3);
            typ22 = (TextView) itemView.findViewById(R.id.textView4);
            tit = (TextView) itemView.findViewById(R.id.textView5);
            mob = (TextView) itemView.findViewById(R.id.textView6);
            r1r = (TextView) itemView.findViewById(R.id.txtSPNR);
            s1s = (TextView) itemView.findViewById(R.id.txtMobNo);

            sr.setText(resultp.get("Country"));
            name.setText(resultp.get("OperatorName"));

            // RechargeDate holds date and time separated by a space
            String string = resultp.get("RechargeDate");
            // RechargeDate must contain a space. For example, "d t" becomes "d~t", which splits
            // into "d" and "t". With no space, parts has a single element and parts[1] throws. Any
            // "~" already in the value also counts as a split point.
            string = string.replace(" ", "~");
            String[] parts = string.split("~");
            pnr.setText(parts[0]);typ22.setText(parts[1]);

            tit.setText("Gross Amount "+resultp.get("GrossAmount"));

            mob.setText("Target Amount "+resultp.get("TargetAmount"));
            r1r.setText(resultp.get("SPNR"));
            s1s.setText("Mob.No : "+resultp.get("MobileNo"));

            return itemView;
        }
    }


    /**
     * Builds the managed dialogs that showDialog(111) and showDialog(222) request. The Activity
     * creates each id once and reuses it on later calls, so a picker reopens on its last date.
     * Both pickers start on today and reset to today whenever a change goes outside the allowed
     * range.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dateDialog = null;
        switch (id) {
            case 111:
                dateDialog = new DatePickerDialog(this, fromDatePickerListener, todayYear, todayMonth , todayDay){
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The from-date may go back only as far as the same month a year ago. For
                        // example, with todayMonth 5, choosing month index 4 of last year resets
                        // to today, while any day in month index 5 of last year is kept.
                        if ( year < todayYear - 1 ){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        if(monthOfYear < todayMonth && year == todayYear-1){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        // These three checks block any date after today, whether the later part is
                        // the year, the month or the day.
                        if (year >= todayYear+1)
                        {
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        if(monthOfYear >= todayMonth+1&&year==todayYear){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        if( dayOfMonth >= todayDay+1&& monthOfYear == todayMonth && year == todayYear ){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                    }
                };
                dateDialog.setTitle("From Date");
                break;
            case 222:
                dateDialog = new DatePickerDialog(this, toDatePickerListener, todayYear, todayMonth , todayDay){
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // keep the to-date between the chosen from-date and today
                        if ( year <= Todays_CurrentYear-1 ){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        if( monthOfYear <= Todays_CurrentMonth -2&& year == Todays_CurrentYear ){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        if( dayOfMonth <= Todays_CurrentDay -1 && monthOfYear == Todays_CurrentMonth -1 && year == Todays_CurrentYear  ){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        // The same checks as the from-date picker keep the to-date from passing
                        // today.
                        if (year >= todayYear+1)
                        {
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        if(monthOfYear >= todayMonth+1&&year==todayYear){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                        if( dayOfMonth >= todayDay+1&& monthOfYear == todayMonth && year == todayYear ){
                            view.updateDate(todayYear, todayMonth, todayDay);
                        }
                    }
                };
                dateDialog.setTitle("To Date");
                break;
            // Any other id gives no dialog, so showDialog with an unknown id shows nothing.
            default:
                return null;
        }
        // Tapping outside the picker does not close it; the user has to choose a date or press a
        // dialog button.
        dateDialog.setCanceledOnTouchOutside(false);
        return dateDialog;

    }

}
