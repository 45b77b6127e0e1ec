/*
 * Shows a support-request form for agents, checks its fields on the device, and sends them as one
 * JSON request through TravelApiClient. onCreate binds the views, sets fonts and listeners, and
 * fills the issue date with today's date. The submit listener runs the field checks and only then
 * starts a SubmitTask. That task reads stored account values from the "share" preferences and
 * builds and sends the request in doInBackground. It leaves resultCode and errorMessage in
 * activity fields, which onPostExecute reads to choose a success, server-error or
 * connection-failure dialog; resetForm is shared by the clear button and a successful submit.
 */
package com.pelrelio.android;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are bound in onCreate, so every method that touches them needs onCreate to have
 * run first. resultCode, errorMessage and response are written by SubmitTask on its worker thread
 * and read by its onPostExecute.
 */
public class Agency_support extends BaseActivity {
    Calendar calendar = Calendar.getInstance();
    BottomNavigationView bottomNav;
    Button clearButton,submitButton;
    TextView issueFacingDate,headerText,issueFacingLabel,callBackLabel,preferTimeLabel,issueTypeLabel;
    Spinner issueFromSpinner,timeToCallSpinner;
    EditText contactField,issueDescription,remarksField,emailField;
    Typeface latoRegularFont,latoBoldFont,latoHeavyFont,robotoThinFont,robotoBoldFont,robotoMediumFont;
    SharedPreferences prefs;
    /**
     * Both are set to null at the start of each SubmitTask run, so a null resultCode in
     * onPostExecute means no result code was read for this request.
     */
    String errorMessage,resultCode;
    JSONObject response;

    /**
     * Casts the view's first child to its menu view, switches every item to always show its label,
     * and calls buildMenuView so the existing items are rebuilt with the new mode.
     */
    public static void showLabelsAlways(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }

    /**
     * Restores the form to its opening state: it empties the four text fields, selects position 0
     * in both spinners and puts today's date back in the issue date.
     */
    public void resetForm() {
        emailField.setText("");
        issueDescription.setText("");
        contactField.setText("");
        remarksField.setText("");
        issueFromSpinner.setSelection(0);
        timeToCallSpinner.setSelection(0);
        Date date=Calendar.getInstance().getTime();
        //Format of the date
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // With "dd/MM/yyyy", day and month are zero-padded to two digits, so the 5th of March
        // gives "05/03/" plus the year. This is the same shape the date picker builds by hand.
        String newDateStr = df.format(date);
        issueFacingDate.setText(newDateStr);
    }

    /**
     * Builds a non-cancelable dialog with a custom view: a title row, with text on the left and an
     * 80x80 logo on the right, above a centered message. When no network is up, a toast is shown
     * as well, but the dialog still appears. It is also used for the success message after a
     * submit.
     */
    protected void showErrorDialog(String message) {
        if (!isInternetConnected()) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(Agency_support.this);
        dialog.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(Agency_support.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout layout = new RelativeLayout(Agency_support.this);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(Agency_support.this);
        // Height is in raw pixels: 80 px regardless of screen density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(lp);
        title.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView img = new TextView(Agency_support.this);
        title.setText("Riya Apps");
        title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        img.setBackgroundResource(R.drawable.ic_riya_logo);
        // COMPLEX_UNIT_PX keeps the size at 25 raw pixels, unscaled by density or the user's font
        // setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(80, 80);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img.setLayoutParams(imgParams);
        layout.addView(title);
        layout.addView(img);
        linearLayout.addView(layout);
        TextView msg = new TextView(Agency_support.this);
        msg.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        msg.setPadding(40, 10, 40, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setText(message);
        linearLayout.addView(msg);
        dialog.setView(linearLayout);
        // Because the dialog is non-cancelable, this button is the only way to close it.
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Same layout as showErrorDialog, but with a different title colour and no network toast. The
     * right-hand view gets no background, so it stays an empty 80x80 area.
     */
    public void showInfoDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Agency_support.this);
        dialog.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(Agency_support.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout layout = new RelativeLayout(Agency_support.this);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(Agency_support.this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(lp);
        title.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Riya Apps");
        title.setTextColor(getResources().getColor(R.color.redmix));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView img = new TextView(Agency_support.this);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(80, 80);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img.setLayoutParams(imgParams);
        layout.addView(title);
        layout.addView(img);
        linearLayout.addView(layout);

        TextView msg = new TextView(Agency_support.this);
        msg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        msg.setPadding(40, 10, 40, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setText(message);
        linearLayout.addView(msg);
        dialog.setView(linearLayout);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is connected or
     * still connecting. It returns false when the service is unavailable or nothing qualifies.
     */
    protected Boolean isInternetConnected(){
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A network in the CONNECTING state counts as online here. A request started at that
        // moment may therefore still fail and end in the connection-failure dialog.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public void onBackPressed(){
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing home activity in this task come forward with
        // the activities above it removed, rather than stacking a new copy on top.
        Intent i= new Intent(Agency_support.this,Home_pelrelio.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Order matters here: the window features are requested before setContentView, and the views
     * are looked up only after the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colours the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added just above, is what
        // lets the window paint that background.
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_agency_support);
        String actVername = SplashscreenActivity.appVersion;
        robotoBoldFont  =  Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
        robotoThinFont=Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        latoBoldFont=Typeface.createFromAsset(getAssets(),"Lato-Bold.ttf");
        latoHeavyFont=Typeface.createFromAsset(getAssets(),"Lato-Heavy.ttf");
        latoRegularFont=Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
        robotoMediumFont=Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");

        issueDescription = (EditText) findViewById(R.id.issue_desc);
        issueFacingDate = (TextView) findViewById(R.id.issue_facingfrom);
        emailField=(EditText) findViewById(R.id.emailid);
        contactField=(EditText) findViewById(R.id.contactno);
        remarksField= (EditText) findViewById(R.id.remarks);
        headerText=(TextView) findViewById(R.id.txt_header);
        issueFromSpinner=(Spinner) findViewById(R.id.spinner_issuefrom);
        timeToCallSpinner=(Spinner) findViewById(R.id.spinner_timetocall);
        callBackLabel=(TextView) findViewById(R.id.h_call_back);
        issueTypeLabel=(TextView) findViewById(R.id.h_issuetype);
        issueFacingLabel=(TextView) findViewById(R.id.h_issuefacing);
        preferTimeLabel=(TextView) findViewById(R.id.h_prefertime);
        submitButton = (Button) findViewById(R.id.submit_bttn);
        clearButton = (Button) findViewById(R.id.clear_bttn);
        issueDescription.setTypeface(latoRegularFont);
        issueFacingDate.setTypeface(latoRegularFont);
        emailField.setTypeface(latoRegularFont);
        contactField.setTypeface(latoRegularFont);
        remarksField.setTypeface(latoRegularFont);
        callBackLabel.setTypeface(robotoMediumFont);
        issueTypeLabel.setTypeface(robotoMediumFont);
        issueFacingLabel.setTypeface(robotoMediumFont);
        preferTimeLabel.setTypeface(robotoMediumFont);
        submitButton.setTypeface(latoRegularFont);
        clearButton.setTypeface(latoRegularFont);
        headerText.setTypeface(robotoMediumFont);
        bottomNav =  findViewById(R.id.bottom_layout);
        Menu menu=bottomNav.getMenu();
        // Item index 1 is marked checked so this screen's tab shows as selected. The listener is
        // attached only afterwards, so this call does not trigger navigation.
        MenuItem item = menu.getItem(1);
        item.setChecked(true);
        // Unlike onBackPressed, this starts home without FLAG_ACTIVITY_CLEAR_TOP, then closes this
        // screen.
        ImageButton backButton  = (ImageButton) this.findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                Intent homeIntent= new Intent(Agency_support.this, Home_pelrelio.class);
                startActivity(homeIntent);
                finish();
            }
        });
        showLabelsAlways(bottomNav);
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Home and support close this screen after starting the target. Notification
                // leaves it open, so Back returns here.
                switch (menuItem.getItemId()){
                    case R.id.home_bottom:
                        Intent homeIntent= new Intent(Agency_support.this, Home_pelrelio.class);
                        startActivity(homeIntent);
                        finish();
                        break;
                    case R.id.support_bottom:
                        Intent accountIntent = new Intent(Agency_support.this, MyAccount.class);
                        startActivity(accountIntent);
                        finish();
                        break;
                    case R.id.notification_bottom:
                        Intent notificationIntent = new Intent(Agency_support.this, Notification.class);
                        startActivity(notificationIntent);
                        break;
                }
                // Returning true for every id also marks any other selected item as the checked
                // tab.
                return true;
            }
        });

        //Date brought and formatted here
        Date newDate=Calendar.getInstance().getTime();
        //Format of the date
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String newDateStr = sdf.format(newDate);
        issueFacingDate.setText(newDateStr);
        // The picker opens on today's date. The max date set below stops the user from choosing a
        // date in the future.
        issueFacingDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                calendar.set(Calendar.DATE, day);
                DatePickerDialog dialog = new DatePickerDialog(Agency_support.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DATE, day);
                        cal.set(Calendar.YEAR, year);
                        // DatePicker months start at 0, so 1 is added. For example, day 7 and
                        // month 8 give "07/09/" followed by the year, the same text
                        // SimpleDateFormat("dd/MM/yyyy") produces.
                        String df = ((day < 10) ? "0" : "") + day + "/" + (((month + 1) >= 10) ? "" : "0") + (month + 1) + "/" + year;
                        issueFacingDate.setText(df);
                    }
                }, year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });
        // The checks run in this order: required fields, then the email pattern, then the mobile
        // pattern. Only when all pass is a request sent, and the first failure shows its own
        // message.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                String email = emailField.getText().toString().trim();
                String mobile = contactField.getText().toString().trim();
                // The issue spinner counts as unset when its text is "Select". Description, email,
                // contact and remarks must be non-blank after trimming. The call-time spinner and
                // the date are not checked.
                if (!issueFromSpinner.getSelectedItem().toString().trim().equals("Select") && !issueDescription.getText().toString().trim().isEmpty() &&
                        !emailField.getText().toString().trim().isEmpty() && !contactField.getText().toString().trim().isEmpty() && !remarksField.getText().toString().trim().isEmpty()) {
                    //sending request to agent support

                    if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                        showErrorDialog("Enter valid email ID");
                    } else if (mobile.matches("[0-9]{10}")) {
                        // A new task is made on each tap because an AsyncTask instance can be
                        // executed only once.
                        SubmitTask task = new SubmitTask();
                        task.execute();
                    } else {
                        showErrorDialog("Enter valid mobile number");
                    }
                } else {
                    showErrorDialog("Give all the details");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetForm();
            }
        });
    }

    /**
     * Posts the form as JSON off the UI thread. It returns nothing through its result; the outcome
     * reaches onPostExecute through the activity's resultCode and errorMessage fields.
     */
    public class SubmitTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        public SubmitTask() {
            // When onPreExecute finds a network, it replaces this dialog with the loading dialog.
            // Otherwise this unshown one is what onPostExecute cancels.
            progressDialog = new ProgressDialog(Agency_support.this,R.style.Theme_MyDialog);
        }
        /**
         * All field and preference reads happen here. The keys sent must match what agentSupport's
         * server side expects, so renaming any of them changes the request.
         */
        @Override protected String doInBackground(String... params) {
            try {
                resultCode = null;
                errorMessage = null;
                // Every value read below may be null if it was never saved.
                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String terminalId = prefs.getString("Terminalid", null);
                String userame = prefs.getString("Username", null);
                // The agent ID is the first 12 characters of the stored terminal ID. A null
                // terminal ID throws NullPointerException, which is swallowed below, so no request
                // is sent and resultCode stays null.
                String agentId = terminalId.substring(0, 12);
                String selectedtoken = prefs.getString("SelectedToken", null);
                String AIRURL = prefs.getString("AIRURL", null);
                String branchId = prefs.getString("BranchID", null);
                String agenttype = prefs.getString("AgentType", null);
                // response is reset before the call, so a value left over from an earlier submit
                // is never read if this request throws first.
                response = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                // The device's local IPv4 address goes into the request as "ipaddress".
                String localIpv4Address=TravelApiClient.getLocalIpv4Address();
                JSONObject request = new JSONObject();
                request.put("remarks",remarksField.getText().toString().trim());
                request.put("AgentID",agentId);
                request.put("terminalId",terminalId);
                request.put("branchID",branchId);
                request.put("Terminaltype",agenttype);
                request.put("IssueType",issueFromSpinner.getSelectedItem().toString().trim());
                request.put("descreption",issueDescription.getText().toString().trim());
                request.put("Prefertime",timeToCallSpinner.getSelectedItem().toString().trim());
                request.put("facingfrom",issueFacingDate.getText().toString().trim());
                request.put("Username",userame);
                request.put("emailid",emailField.getText().toString().trim());
                request.put("agentMNo",contactField.getText().toString().trim());
                request.put("ipaddress",localIpv4Address);
                // strerrormsg is always sent as an empty string.
                request.put("strerrormsg","");
                response = apiClient.agentSupport(request,"");
                // getString throws JSONException when a key is missing. That exception is caught
                // and printed, leaving any value not yet read as null.
                resultCode = response.getString("ResultCode");
                errorMessage = response.getString("Error");

            }catch (JSONException e) {
                e.printStackTrace();
            } catch(NullPointerException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                String s = "";
                // Only the exact code "1" counts as success: the form is cleared and a fixed
                // message is shown. Any other code shows the server's Error text.
                if (resultCode.equals("1")) {
                    resetForm();
                    s = "Request successfully sent";
                } else {
                    s = errorMessage;
                }
                // The same dialog carries both the success message and the server's error text.
                showErrorDialog(s);
            } catch (NullPointerException e) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isInternetConnected()) {
                progressDialog = LoadingDialog.create(Agency_support.this);
                // The window background is made transparent, so only the loading dialog's own
                // content is visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                // Non-cancelable, so the user cannot dismiss it while the request runs;
                // onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
