/*
 * Presents a train PNR lookup screen with view PNR, cancellation, cancel/refund and TDR tabs, and
 * sends the entered PNRs to a travel API on background tasks. Tab clicks set the tdrSelected and
 * cancellationSelected flags and show or hide the cancel/refund table, which also holds a from/to
 * date range. The view button picks ViewPnrTask or CancelRefundTask from that table's visibility.
 * Each task builds a JSON request from the two PNR fields and stored agency and user values, then
 * parses the reply into the shared resultCode, message and responseJson fields. On result code "1"
 * it saves the raw response in preferences and opens the next screen, chosen by the flags; other
 * results show the server message or a generic connection error dialog.
 */
package com.pelrelio.Train.Booking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class TrainViewPnr extends BaseActivity
{
 Button viewPnrButton;
 EditText travPnrField,trainPnrField;
 LinearLayout bookedHistoryLayout,pnrDetailsLayout,trackLayout;
 Typeface robotoBoldFont,robotoMediumFont,latoBoldFont,latoHeavyFont,latoRegularFont,robotoThinFont;
 TextView viewPnrTab,cancellationTab,cancelRefundTab,tdrTab,headerText,bookedHistoryText,viewPnrText,
 viewPnrLabel,trackText;
 /**
  * Mode flags set by the tab listeners in onCreate and read only by ViewPnrTask.onPostExecute.
  * Each listener assigns both flags, so at most one of them is 1 at a time.
  */
 int tdrSelected,cancellationSelected;
 TableLayout cancelRefundTable;
 /**
  * These are shared by both tasks. Only resultCode is reset before each parse, so a failed request
  * can leave the other values from an earlier successful run in place.
  */
 String message,resultCode;
 JSONObject responseJson;
 JSONObject resultJson;
 ImageButton backButton;
 MoneyPrefs appPrefs;
 RacDatabaseHelper rac;
 SharedPreferences sharePrefs;
 TextView fromDateText,toDateText;
 /**
  * Request dates in yyyyMMdd form, sent only by CancelRefundTask. The two date TextViews hold the
  * dd/MM/yyyy display form of the same values.
  */
 String fromDate,toDate;
 /**
  * myCalendar backs the to-date picker and myCalendar2 the from-date picker. Both start at the
  * current time and keep the last picked date, so a reopened picker starts from that date.
  */
 final Calendar myCalendar = Calendar.getInstance();
 final Calendar myCalendar2 = Calendar.getInstance();

 /**
  * Shows a non-cancelable dialog with a header row and the given text. On an offline device a
  * toast appears first, but the dialog is still shown. The header text, its colour and the 80x80
  * logo are chosen by the APP-Name preference; for any other value the header text stays empty and
  * no logo is set. It reads appPrefs, so it can only run after onCreate has assigned it.
  */
 protected void showAppAlert(String string) {
  if (!isInternetConnected().booleanValue()) {
   Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
  }
  AlertDialog.Builder builder = new AlertDialog.Builder(this);
  builder.setCancelable(false);
  final LinearLayout linearLayout = new LinearLayout(this);
  linearLayout.setOrientation(LinearLayout.VERTICAL);
  RelativeLayout header_linear = new RelativeLayout(this);
  header_linear.setGravity(Gravity.CENTER);
  TextView alerttext = new TextView(this);
  // The height of 80 is in pixels and matches the 80x80 logo placed on the right, so both sit in
  // one header row of that height.
  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
  alerttext.setLayoutParams(params);
  alerttext.setGravity(Gravity.CENTER_VERTICAL);
  params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
  TextView Antext = new TextView(this);
  if (appPrefs.getString("APP-Name").equals("Northwind")) {
   alerttext.setText("Northwind Mobile");
   alerttext.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
   Antext.setBackgroundResource(R.drawable.ic_riya_logo);
  } else if (appPrefs.getString("APP-Name").equals("Skyward")) {
   alerttext.setText(getString(R.string.popup_title));
   alerttext.setTextColor(getResources().getColor(R.color.popup_title_text_color));
   Antext.setBackgroundResource(R.drawable.travrays);
  }
  // COMPLEX_UNIT_PX makes this 25 raw pixels, not scaled by screen density.
  alerttext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0F);
  alerttext.setPadding(40, 5, 10, 5);
  alerttext.setTypeface(Typeface.DEFAULT_BOLD);
  RelativeLayout.LayoutParams alertImageparams = new RelativeLayout.LayoutParams(80,80);
  alertImageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
  Antext.setLayoutParams(alertImageparams);
  header_linear.addView(alerttext);
  header_linear.addView(Antext);
  linearLayout.addView(header_linear);
  TextView title = new TextView(this);
  title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  title.setPadding(40, 10, 40, 10);
  title.setGravity(Gravity.CENTER);
  title.setText(string);
  linearLayout.addView(title);
  builder.setView(linearLayout);
  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
   @Override
   public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
   }
  });
  AlertDialog alert=builder.create();
  alert.show();
 }
 /**
  * Builds the same layout as showAppAlert, but with a fixed header text in the redmix colour, an
  * empty logo view and no connectivity toast. Both tasks call it when their onPostExecute throws.
  */
 public void showErrorAlert(String text)
 {
  AlertDialog.Builder b=new AlertDialog.Builder(TrainViewPnr.this);
  b.setCancelable(false);
  final LinearLayout l1=new LinearLayout(TrainViewPnr.this);
  l1.setOrientation(LinearLayout.VERTICAL);
  RelativeLayout header_linear=new RelativeLayout(TrainViewPnr.this);
  header_linear.setGravity(Gravity.CENTER);
  TextView alerttext=new TextView(TrainViewPnr.this);
  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
  alerttext.setLayoutParams(params);
  alerttext.setGravity(Gravity.CENTER_VERTICAL);
  params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
  alerttext.setText("Northwind Mobile");
  alerttext.setTextColor(getResources().getColor(R.color.redmix));
  alerttext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0F);
  alerttext.setPadding(40, 5, 10, 5);
  alerttext.setTypeface(Typeface.DEFAULT_BOLD);
  TextView Antext=new TextView(TrainViewPnr.this);

  RelativeLayout.LayoutParams alertImageparams = new RelativeLayout.LayoutParams(80,80);
  alertImageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
  Antext.setLayoutParams(alertImageparams);
  header_linear.addView(alerttext);
  header_linear.addView(Antext);
  l1.addView(header_linear);
  TextView te=new TextView(TrainViewPnr.this);
  te.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  te.setPadding(40,10,40,10);
  te.setGravity(Gravity.CENTER);
  te.setText(text);
  l1.addView(te);
  b.setView(l1);
  b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
   @Override
   public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
   }
  });
  AlertDialog de=b.create();
  de.show();
 }
 /**
  * Returns true as soon as any network reports CONNECTED or CONNECTING, so a network that is still
  * connecting counts as online. A missing ConnectivityManager or a null info array yields false.
  */
 protected Boolean isInternetConnected()
 {
  System.out.println("INTERNET");
  ConnectivityManager con_manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
  if (con_manager == null) {
   return false;
  }
  NetworkInfo[] info = con_manager.getAllNetworkInfo();

  if (info != null) {
   for (int i =0; i<info.length; i++) {
    if (info[i].getState() == NetworkInfo.State.CONNECTED
     || info[i].getState() == NetworkInfo.State.CONNECTING) {
     return true;
    }
   }
  }
  return false;
 }
 @Override
 public void onBackPressed()
 {
  super.onBackPressed();
 }

 /**
  * Only the rd_viewpnr id is handled, and only its text colour changes; any other view id does
  * nothing.
  */
 public void onClick(View v)
 {
  switch (v.getId()) {
   case R.id.rd_viewpnr:
    viewPnrTab.setTextColor(Color.parseColor("#FFFFFF"));
    break;
  }
 }
 @Override
 protected void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  Window window = this.getWindow();
  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
  window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
  setContentView(R.layout.activity_train_view_pnr);
  robotoBoldFont = android.graphics.Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
  robotoThinFont = android.graphics.Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
  latoBoldFont = android.graphics.Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
  latoHeavyFont = android.graphics.Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
  latoRegularFont = android.graphics.Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
  robotoMediumFont = android.graphics.Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
  rac= new RacDatabaseHelper(this);
  viewPnrTab = (TextView)findViewById(R.id.rd_viewpnr);
  cancellationTab = (TextView)findViewById(R.id.rd_cancellation);
  cancelRefundTab = (TextView)findViewById(R.id.rd_cancel_refund);
  tdrTab = (TextView)findViewById(R.id.rd_tdr);
  cancelRefundTable = (TableLayout)findViewById(R.id.tbl_cancelrefunt);
  headerText = (TextView)findViewById(R.id.txtview1);
  bookedHistoryText = (TextView)findViewById(R.id.txt_bookedhistory);
  viewPnrText = (TextView)findViewById(R.id.txt_view_pnr);
  viewPnrLabel =(TextView)findViewById(R.id.txt_View_Pnr);
  trackText = (TextView)findViewById(R.id.txt_track);

  bookedHistoryText.setTypeface(robotoMediumFont);
  viewPnrText.setTypeface(robotoMediumFont);
  viewPnrLabel.setTypeface(robotoMediumFont);
  trackText.setTypeface(robotoMediumFont);
  TextView textView=findViewById(R.id.title);
  textView.setTypeface(robotoMediumFont);
  fromDateText=(TextView)findViewById(R.id.edt_getfromdate);
  toDateText=(TextView)findViewById(R.id.edt_gettodate);
  // The t_ values come from myCalendar (to) and the f_ values from myCalendar2 (from). Both
  // calendars were created together and hold the same date. This initial text is not zero-padded:
  // day 5 of month index 2 shows as 5/3/<year>, while a date picked later shows as 05/03/<year>.
  int t_day = myCalendar.get(Calendar.DAY_OF_MONTH);
  int t_month = myCalendar.get(Calendar.MONTH);
  int t_year = myCalendar.get(Calendar.YEAR);

  int f_day = myCalendar2.get(Calendar.DAY_OF_MONTH);
  int f_month = myCalendar2.get(Calendar.MONTH);
  int f_year = myCalendar2.get(Calendar.YEAR);
  fromDateText.setText(f_day+"/"+(f_month+1)+"/"+f_year);
  toDateText.setText(t_day+"/"+(t_month+1)+"/"+t_year);
  // both request dates start as today's date in yyyyMMdd
  fromDate= (f_year)+""+((f_month+1) < 10 ? "0" : "")+(f_month+1)+""+((f_day) < 10 ? "0" : "")+(f_day);
  // toDate is built from the same from-calendar values as fromDate. The padding turns month index
  // 2 into 03 and day 5 into 05, giving <year>0305.
  toDate= (f_year)+""+((f_month+1) < 10 ? "0" : "")+(f_month+1)+""+((f_day) < 10 ? "0" : "")+(f_day);
  final DatePickerDialog.OnDateSetListener fromDate1;
  // Writes the picked date into myCalendar2, then refreshes both the display text and the request
  // value, so the two forms stay in step after every pick.
  fromDate1 = new DatePickerDialog.OnDateSetListener() {

   @Override
   public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
    myCalendar2.set(Calendar.YEAR, year);
    myCalendar2.set(Calendar.MONTH, monthOfYear);
    myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    String myFormat = "dd/MM/yyyy";
    String myFormat1 = "yyyyMMdd";
    // Locale.US keeps the digits ASCII whatever the device locale is, which the yyyyMMdd request
    // value relies on.
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
    fromDateText.setText(sdf.format(myCalendar2.getTime()));
    fromDate=sdf1.format(myCalendar2.getTime());
   }

  };
  // Mirror of the from-date listener, but it writes myCalendar, toDateText and toDate.
  final DatePickerDialog.OnDateSetListener toDate1 = new DatePickerDialog.OnDateSetListener() {

   @Override
   public void onDateSet(DatePicker view, int year, int monthOfYear,
         int dayOfMonth) {
    myCalendar.set(Calendar.YEAR, year);
    myCalendar.set(Calendar.MONTH, monthOfYear);
    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    String myFormat = "dd/MM/yyyy";
    String myFormat1 = "yyyyMMdd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
    toDateText.setText(sdf.format(myCalendar.getTime()));
    toDate=sdf1.format(myCalendar.getTime());
   }

  };

  fromDateText.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // The picker opens on the date stored in myCalendar2, so reopening it shows the previous
    // choice.
    new DatePickerDialog(TrainViewPnr.this, R.style.datepicker, fromDate1, myCalendar2
       .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
       myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
   }
  });

  toDateText.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // The picker opens on the date last stored in myCalendar.
    new DatePickerDialog(TrainViewPnr.this, R.style.datepicker, toDate1, myCalendar
       .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
       myCalendar.get(Calendar.DAY_OF_MONTH)).show();
   }
  });
  viewPnrTab.setTypeface(robotoMediumFont);
  cancellationTab.setTypeface(robotoMediumFont);
  cancelRefundTab.setTypeface(robotoMediumFont);
  tdrTab.setTypeface(robotoMediumFont);
  headerText.setTypeface(robotoBoldFont);
  travPnrField=(EditText)findViewById(R.id.edt_gettravpnr);
  trainPnrField = (EditText)findViewById(R.id.edt_train_pnr);
  viewPnrButton = (Button)findViewById(R.id.btn_viewpnr);
  // appPrefs is first assigned here; showAppAlert and both tasks read it, so they must not run
  // before this point.
  appPrefs = MoneyPrefs.getInstance(this);
  // The "share" preferences supply the AgencyID and Username values that both requests send.
  sharePrefs = this.getSharedPreferences("share",0);
  backButton = (ImageButton)findViewById(R.id.fragback);
  backButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    onBackPressed();
   }
  });
  bookedHistoryLayout = (LinearLayout)findViewById(R.id.bookedhistory);
  pnrDetailsLayout = (LinearLayout)findViewById(R.id.viewpnrdet);
  trackLayout = (LinearLayout)findViewById(R.id.lin_track);
  // Both the history and the track links start another activity and finish this one, so this
  // screen is removed from the back stack.
  bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    Intent intent = new Intent(getApplicationContext(),
      BookedHistoryTrain.class);
    startActivity(intent);
    finish();
   }
  });
  trackLayout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    Intent intent = new Intent(getApplicationContext(),
      PendingTracks.class);
    startActivity(intent);
    finish();
   }
  });
  // Tapping the view-PNR-details row acts like the back button.
  pnrDetailsLayout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    onBackPressed();
   }
  });
  viewPnrButton.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View view) {
    // The cancel/refund table's visibility decides the mode. When it is visible, CancelRefundTask
    // runs without checking the PNR fields, and that request also carries the date range.
    // Otherwise at least one PNR field must be non-blank after trimming before ViewPnrTask starts.
    if(cancelRefundTable.getVisibility()==View.VISIBLE)
    {
     new CancelRefundTask().execute();
    }
    else
    {
     if(!travPnrField.getText().toString().trim().equals("") || !trainPnrField.getText().toString().trim().equals(""))
     {
      new ViewPnrTask().execute();
     }
     else
     {
      Toast.makeText(getApplicationContext(), "please fill the details",Toast.LENGTH_SHORT).show();
     }
    }
   }
  });
  // Each tab listener clears both PNR fields, sets both mode flags, highlights its own tab and
  // resets the other three to grey on white. Only the cancel/refund tab makes the table visible.
  viewPnrTab.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    travPnrField.setText("");
    trainPnrField.setText("");
    tdrSelected = 0; cancellationSelected =0;
    viewPnrTab.setTextColor(Color.parseColor("#FFFFFF"));
    viewPnrTab.setBackgroundResource(R.drawable.one_side_curve);
    cancellationTab.setTextColor(Color.parseColor("#A7A7A7"));
    cancellationTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancelRefundTab.setTextColor(Color.parseColor("#A7A7A7"));
    cancelRefundTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    tdrTab.setTextColor(Color.parseColor("#A7A7A7"));
    tdrTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancelRefundTable.setVisibility(View.GONE);

   }
  });

  cancellationTab.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    tdrSelected = 0;
    // cancellationSelected = 1 sends a successful lookup to TrainViewPnrRes with the
    // "cancellation" extra.
    cancellationSelected = 1;
    travPnrField.setText("");
    trainPnrField.setText("");
    cancellationTab.setTextColor(Color.parseColor("#FFFFFF"));
    cancellationTab.setBackgroundResource(R.drawable.trip_select);
    viewPnrTab.setTextColor(Color.parseColor("#A7A7A7"));
    viewPnrTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancelRefundTab.setTextColor(Color.parseColor("#A7A7A7"));
    cancelRefundTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    tdrTab.setTextColor(Color.parseColor("#A7A7A7"));
    tdrTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancelRefundTable.setVisibility(View.GONE);
   }
  });

  cancelRefundTab.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // Both flags are 0 here, as on the view PNR tab; it is the visible table that routes the
    // button to CancelRefundTask instead.
    tdrSelected = 0;
    cancellationSelected = 0;
    travPnrField.setText("");
    trainPnrField.setText("");
    cancelRefundTab.setTextColor(Color.parseColor("#FFFFFF"));
    cancelRefundTab.setBackgroundResource(R.drawable.trip_select);
    viewPnrTab.setTextColor(Color.parseColor("#A7A7A7"));
    viewPnrTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancellationTab.setTextColor(Color.parseColor("#A7A7A7"));
    cancellationTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    tdrTab.setTextColor(Color.parseColor("#A7A7A7"));
    tdrTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancelRefundTable.setVisibility(View.VISIBLE);
   }
  });
  tdrTab.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // tdrSelected = 1 sends a successful lookup to the TDR form. onPostExecute checks this flag
    // before the cancellation flag.
    tdrSelected = 1;
    cancellationSelected = 0;
    travPnrField.setText("");
    trainPnrField.setText("");
    tdrTab.setTextColor(Color.parseColor("#FFFFFF"));
    tdrTab.setBackgroundResource(R.drawable.right_side_curve);
    viewPnrTab.setTextColor(Color.parseColor("#A7A7A7"));
    viewPnrTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancelRefundTab.setTextColor(Color.parseColor("#A7A7A7"));
    cancelRefundTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancellationTab.setTextColor(Color.parseColor("#A7A7A7"));
    cancellationTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
    cancelRefundTable.setVisibility(View.GONE);
   }
  });

 }
 /**
  * Fetches PNR details in doInBackground and routes to the next screen in onPostExecute. It reads
  * the EditTexts and preferences from the worker thread and leaves its results in the activity's
  * shared fields.
  */
 public class ViewPnrTask extends AsyncTask<String, Integer, String>
 {
  /**
   * Placeholder dialog, replaced in onPreExecute only when the device is online. When offline,
   * onPostExecute cancels this never-shown placeholder.
   */
  ProgressDialog progressDialog = new ProgressDialog(TrainViewPnr.this,
    R.style.Theme_MyDialog);
  @Override
  protected String doInBackground(String... arg0) {
   try {
    JSONObject request = new JSONObject();
    // JSONObject.put with a null value removes the key. ipaddress and sequenceID are therefore
    // left out of this request, and so are AgentID or UserName when they are missing from
    // preferences. CancelRefundTask sends empty strings for ipaddress and sequenceID instead.
    request.put("SPNR", travPnrField.getText().toString());
    request.put("Trainpnr", trainPnrField.getText().toString());
    request.put("AgentID", sharePrefs.getString("AgencyID", null));
    request.put("environment", "M");
    request.put("TerminalID",appPrefs.getString("TerminalID"));
    request.put("UserName", sharePrefs.getString("Username",null));
    request.put("ipaddress", null);
    request.put("sequenceID", null);
    TravelApiClient apiclient = new TravelApiClient(
      getApplicationContext());
    // Reset to an empty object before the call, so being offline or a caught NullPointerException
    // leaves an empty response rather than one from an earlier run.
    responseJson = new JSONObject();
    if (isInternetConnected()) {
     try {
      responseJson = apiclient.fetchTrainViewPnr(request,"");
     } catch (NullPointerException npe) {
      // no response from server
     }
    }
   } catch (Exception e) {

   }
   // Example: with an empty response, getJSONObject throws JSONException and resultCode stays
   // null. In onPostExecute, resultCode.equals then throws, and the catch there shows the
   // connection error dialog.
   resultCode = null;
   try {
    if ((!responseJson.equals(""))
      && !(responseJson.equals(null))) {

     // The result sits under FetchTrain_View_PnrResult. A missing key throws JSONException, which
     // is only logged. If ResultCode is present but MessageToCustomer is missing, resultCode is
     // set while message keeps its earlier value.
     resultJson = responseJson
       .getJSONObject("FetchTrain_View_PnrResult");
     resultCode = resultJson.getString("ResultCode");
     message = resultJson.getString("MessageToCustomer");
    } else {
     Toast.makeText(getApplicationContext(),
       "No response from server, please try again.",
       Toast.LENGTH_SHORT).show();
    }
   } catch (JSONException e) {

    e.printStackTrace();

   }
   return null;
  }
  @Override
  protected void onPostExecute(String result) {
   super.onPostExecute(result);
   // Cancelled before any branch, so the loading dialog closes on success, on a server error and
   // on an exception alike.
   progressDialog.cancel();
   try {
    if (resultCode.equals("1")) {
     // The full response is written under TrainPnrResponce before the next activity starts; each
     // intent carries only a showcontent extra.
     appPrefs.putString("TrainPnrResponce", responseJson.toString().trim());
     // Routing: tdrSelected 1 opens Tdr_Requition_Form. Otherwise cancellationSelected 0 opens
     // TrainViewPnrRes with "viewpnr", and 1 opens it with "cancellation". The TDR and
     // cancellation paths call rac.clearTrainCanPax() before starting the activity.
     if(tdrSelected == 1)
     {
      rac.clearTrainCanPax();
      Intent i=new Intent(TrainViewPnr.this,Tdr_Requition_Form.class);
      i.putExtra("showcontent","viewpnr");
      startActivity(i);
      overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);
     }
     else if(cancellationSelected == 0)
     {
      Intent in=new Intent(TrainViewPnr.this,TrainViewPnrRes.class);
      in.putExtra("showcontent","viewpnr");
      startActivity(in);
      overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);
     }
     else
     {
      rac.clearTrainCanPax();
      Intent in=new Intent(TrainViewPnr.this,TrainViewPnrRes.class);
      in.putExtra("showcontent","cancellation");
      startActivity(in);
      overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);
     }
    }
    else
    {
     // Any code other than "1" shows the server's MessageToCustomer in the app alert.
     showAppAlert(message);
    }
   } catch (Exception e) {
    showErrorAlert("Unable to connect Remote Server,\n Please try again.!\n");
   }
  }
  @Override
  protected void onPreExecute() {
   super.onPreExecute();
   // When offline, only a toast is shown and doInBackground still runs. It skips the network call,
   // and the empty response ends in the connection error dialog.
   if (!isInternetConnected()) {
    Toast.makeText(getApplicationContext(),
      "Internet connection has been disconnected.",
      Toast.LENGTH_SHORT).show();
   } else {
    // LoadingDialog supplies the dialog. Its window is made transparent and it cannot be cancelled
    // by the user, so it stays up until onPostExecute cancels it.
    progressDialog = LoadingDialog.create(TrainViewPnr.this);
    progressDialog.getWindow().setBackgroundDrawable(
      new ColorDrawable(android.graphics.Color.TRANSPARENT));
    progressDialog.setIndeterminate(true);
    progressDialog.setCancelable(false);
    progressDialog.show();
   }
  }
 }
 /**
  * Follows the same flow as ViewPnrTask but also sends the date range and reads
  * fetchTrainCancelRefund_mobileResult. On success it always opens Cancellation_Refund, whatever
  * the tab flags are.
  */
 public class CancelRefundTask extends AsyncTask<String, Integer, String>
 {
  ProgressDialog progressDialog = new ProgressDialog(TrainViewPnr.this,
    R.style.Theme_MyDialog);
  @Override
  protected String doInBackground(String... arg0) {
   try {
    JSONObject request = new JSONObject();
    request.put("SPNR", travPnrField.getText().toString());
    request.put("Trainpnr", trainPnrField.getText().toString());
    // These are the yyyyMMdd strings set in onCreate or by the date pickers.
    request.put("fromdate", fromDate);
    request.put("todate", toDate);
    request.put("AgentID", sharePrefs.getString("AgencyID", null));
    request.put("environment", "M");
    request.put("TerminalID",appPrefs.getString("TerminalID"));
    request.put("UserName", sharePrefs.getString("Username",null));
    // Empty strings keep these keys in the request, unlike the null values that ViewPnrTask puts.
    request.put("ipaddress", "");
    request.put("sequenceID", "");
    TravelApiClient apiclient = new TravelApiClient(getApplicationContext());
    // As in ViewPnrTask, this starts empty so an offline run parses nothing from an earlier
    // response.
    responseJson = new JSONObject();
    if (isInternetConnected()) {
     try {
      responseJson = apiclient.fetchTrainCancelRefund(request,"");
     } catch (NullPointerException npe) {
      // no response from server
     }
    }
   } catch (Exception e) {
   }
   resultCode = null;
   try {
    if ((!responseJson.equals(""))
      && !(responseJson.equals(null))) {
     // A missing wrapper key or field throws JSONException, which is only logged, and leaves
     // resultCode null for onPostExecute.
     resultJson = responseJson.getJSONObject("fetchTrainCancelRefund_mobileResult");
     resultCode = resultJson.getString("ResultCode");
     message = resultJson.getString("MessageToCustomer");
    }
    else {
     Toast.makeText(getApplicationContext(),"No response from server, please try again.",Toast.LENGTH_SHORT).show();
    }
   } catch (JSONException e) {
    e.printStackTrace();
   }
   return null;
  }
  @Override
  protected void onPostExecute(String result) {
   super.onPostExecute(result);
   // Closes the loading dialog before branching, the same as ViewPnrTask.
   progressDialog.cancel();
   try {
    // A null resultCode follows the same path as in ViewPnrTask.
    if (resultCode.equals("1")) {
     // Stored under CancelRefundResponse before Cancellation_Refund starts; no extras are put on
     // the intent.
     appPrefs.putString("CancelRefundResponse", responseJson.toString().trim());
     Intent in=new Intent(TrainViewPnr.this,Cancellation_Refund.class);
     startActivity(in);
     overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);
    }
    else
    {
     showAppAlert(message);
    }
   } catch (Exception e) {
    showErrorAlert("Unable to connect Remote Server,\n Please try again.!\n");
   }
  }
  @Override
  protected void onPreExecute() {
   super.onPreExecute();
   // Same offline handling as ViewPnrTask: a toast, no dialog, and the background step still runs.
   if (!isInternetConnected()) {
    Toast.makeText(getApplicationContext(),
      "Internet connection has been disconnected.",
      Toast.LENGTH_SHORT).show();
   } else {
    progressDialog = LoadingDialog.create(TrainViewPnr.this);
    progressDialog.getWindow().setBackgroundDrawable(
      new ColorDrawable(android.graphics.Color.TRANSPARENT));
    progressDialog.setIndeterminate(true);
    progressDialog.setCancelable(false);
    progressDialog.show();
   }
  }
 }

 /**
  * Calls FlightUtils.setSecureFlag when the activity pauses; onResume calls clearSecureFlag, so
  * the two calls pair up over each pause and resume.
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
