/*
 * Looks up a hotel booking by either of two PNR references and hands the server's reply to a
 * details screen. onCreate wires the screen, and the view button starts PnrFetchTask. The task
 * builds a JSON request from the two fields plus agent, terminal and user values held in
 * SharedPreferences and MoneyPrefs, and sends it through TravelApiClient. It keeps the reply in
 * the activity fields jsonResponse, resultCode, errorMsg and result, which onPostExecute reads on
 * the UI thread to either show a message dialog or store the reply and open PnrDetails_Hotel. Back
 * navigation and the view-PNR tab go to hotel search only when HotelEnable is "True".
 */
package com.pelrelio.Hotel.ViewPnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.android.R;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import java.util.Calendar;

import org.json.JSONObject;

import app.net2.TravelApiClient;

import base.BaseActivity;

public class HotelViewPNR extends BaseActivity {
    /**
     * Assigned in onCreate and read by the dialog, the back handler, the click handlers and the
     * task, so none of them may run before onCreate has set it.
     */
    MoneyPrefs appConfig;
    SharedPreferences prefs;
    Button btnClear;
    Typeface latoBold, latoHeavy, latoRegular, robotoThin, robotoBold, robotoMedium;
    LinearLayout layoutViewPnr;
    /**
     * jsonResponse, resultCode, errorMsg and result are written by doInBackground on a worker
     * thread and read by onPostExecute afterwards; AsyncTask runs the two in that order.
     */
    JSONObject jsonResponse;
    String resultCode, errorMsg, result;
    EditText etPnr, etHotelPnr;
    Button btnViewPnr;
    TextView txtBookedHistory, txtViewPnr, txtCancellation;
    LinearLayout layoutBookedHistory, layoutViewPnrDetails;
    String pendingText1 = "", pendingText2 = "", pendingText3 = "", pendingText4 = "";
    int counter1 = 0, counter2 = 0, counter3 = 0, counter4 = 0, counter5 = 0, counter6 = 0, counter7 = 0, counter8 = 0, counter9 = 0;
    final Calendar calendarOne = Calendar.getInstance();
    final Calendar calendarTwo = Calendar.getInstance();
    final Calendar calendarThree = Calendar.getInstance();

    /**
     * Builds a non-cancelable alert, so only Ok closes it, whose custom view is a title row (text
     * on the left, an 80x80 logo on the right) above the centred message. A toast appears first
     * when no network is reported, but the dialog is shown either way. Title text and logo are set
     * only for the two APP-Name values checked; any other value leaves the title empty and the
     * logo without a background.
     */
    protected void showMessageDialog(String strMessage) {
        if (!isInternetConnected()) {
            Toast toast = Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG);
            toast.show();
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout text_layout = new RelativeLayout(this);
        text_layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this);
        // Sizes in this dialog are raw pixels rather than dp, such as this 80 px row height and
        // the 25 px text size below.
        RelativeLayout.LayoutParams refreshtxtparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        textView.setLayoutParams(refreshtxtparam);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The rule still applies although it is added after setLayoutParams, because the view
        // holds this same params object and reads its rules at layout time.
        refreshtxtparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView titleImage = new TextView(this);
        if (appConfig.getString("APP-Name").equals("Northwind")) {
            textView.setText("Northwind Apps");
            textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            titleImage.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (appConfig.getString("APP-Name").equals("Bluepeak")) {
            textView.setText(getString(R.string.popup_title));
            textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            titleImage.setBackgroundResource(R.drawable.travrays);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams iconparam = new RelativeLayout.LayoutParams(80, 80);
        iconparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleImage.setLayoutParams(iconparam);
        text_layout.addView(textView);
        text_layout.addView(titleImage);
        layout.addView(text_layout);
        TextView txtMsg = new TextView(this);
        LinearLayout.LayoutParams txt_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtMsg.setLayoutParams(txt_param);
        txtMsg.setPadding(40, 10, 40, 10);
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setText(strMessage);
        layout.addView(txtMsg);
        alertDialog.setView(layout);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED or CONNECTING, so a
     * link still being set up counts as online. It returns false when the service is missing, the
     * array is null or empty, or no entry matches.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager _connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (_connectivityManager == null)
            return false;
        NetworkInfo[] netInfo = _connectivityManager.getAllNetworkInfo();
        if (netInfo != null)
            for (int i = 0; i < netInfo.length; i++)
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING)
                    return true;

        return false;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: with hotels enabled it opens hotel search and
        // finishes this screen; otherwise it only shows a toast and the screen stays open.
        if (appConfig.getString("HotelEnable").equals("True")) {
            Intent intent = new Intent(getApplicationContext(), Hotel_Search.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(HotelViewPNR.this, "Coming Soon", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below; requesting one after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        Window window = HotelViewPNR.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(HotelViewPNR.this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_hotel_view_p_n_r);
        // appConfig and prefs are set here, before any listener is attached, because every handler
        // below and the fetch task read them.
        appConfig = MoneyPrefs.getInstance(HotelViewPNR.this);
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        ImageButton frag = findViewById(R.id.fragback);
        // The toolbar back button delegates to onBackPressed, so both routes share the HotelEnable
        // check.
        frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etPnr = findViewById(R.id.edt_gettravpnr);
        etHotelPnr = findViewById(R.id.edt_h_pnr);
        btnViewPnr = findViewById(R.id.btn_viewpnr);
        btnClear = findViewById(R.id.btn_clear);

        txtBookedHistory = findViewById(R.id.txt_bookedhistory);
        txtViewPnr = findViewById(R.id.txt_view_pnr);
        txtCancellation = findViewById(R.id.txt_cancellation);

        txtBookedHistory.setTypeface(robotoMedium);
        txtViewPnr.setTypeface(robotoMedium);
        txtCancellation.setTypeface(robotoMedium);
        btnClear.setTypeface(robotoMedium);
        btnViewPnr.setTypeface(robotoMedium);
        layoutBookedHistory = findViewById(R.id.bookedhistory);
        layoutViewPnrDetails = findViewById(R.id.viewpnrdet);
        layoutViewPnr = findViewById(R.id.ViewPnr);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPnr.setText("");
                etHotelPnr.setText("");
            }
        });

        btnViewPnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search runs when at least one field is non-blank after trimming. For example,
                // "  " in one field and "" in the other both trim to empty, so only the toast
                // appears.
                if (etPnr.getText().toString().trim().equals("") & etHotelPnr.getText().toString().trim().equals("")) {
                    Toast.makeText(HotelViewPNR.this, "Enter any PNR", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task is created on each click because an AsyncTask instance can be
                    // executed only once.
                    new PnrFetchTask().execute();
                }
            }
        });

        layoutBookedHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening booked history finishes this screen, so back from there does not return
                // here.
                Intent i = new Intent(getApplicationContext(), BookedHistory_Hotel.class);
                HotelViewPNR.this.startActivity(i);
                finish();
            }
        });

        layoutViewPnrDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same HotelEnable check as onBackPressed.
                if (appConfig.getString("HotelEnable").equals("True")) {
                    Intent intent = new Intent(getApplicationContext(), Hotel_Search.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(HotelViewPNR.this, "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Consumes clicks so they do not reach views underneath
        layoutViewPnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag that FlightUtils sets on pause is cleared again in onResume, so it is in force
        // only while this screen is not in the foreground.
        FlightUtils.setSecureFlag(HotelViewPNR.this);

    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);

    }

    /**
     * The type parameters go unused: execute is called with no arguments and doInBackground
     * returns null, so every result travels through the outer activity's fields.
     */
    public class PnrFetchTask extends AsyncTask<String, Integer, String> {
        /**
         * This initial dialog gives onPostExecute something to cancel even when onPreExecute
         * returns early while offline and never replaces it.
         */
        ProgressDialog progressDialog = new ProgressDialog(HotelViewPNR.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject jsonObject = new JSONObject();

                // The stored agency ID and user name may be null when absent; JSONObject.put with
                // a null value drops the key rather than sending a null.
                jsonObject.put("strAgentID", prefs.getString("AgencyID",null));
                jsonObject.put("strTerminalID", appConfig.getString("TerminalID"));
                // The result fields go out as empty placeholders with sequence "0"; the server's
                // reply fills these same keys.
                jsonObject.put("strResult", "");
                jsonObject.put("strResultCode", "");
                jsonObject.put("strErrorMsg", "");
                jsonObject.put("strSequenceId", "0");
                jsonObject.put("strUserName", prefs.getString("Username",null));
                jsonObject.put("strSPNR", etPnr.getText().toString().trim());
                jsonObject.put("StrHTLPNR", etHotelPnr.getText().toString().trim());
                jsonObject.put("strTerminalType", "M");
                TravelApiClient hotelApi = new TravelApiClient(getApplicationContext());
                // jsonResponse first points at the request itself. When offline the call below is
                // skipped, so the reads that follow take their values from the placeholders put
                // above rather than from a server.
                jsonResponse = new JSONObject();
                HotelViewPNR.this.jsonResponse = jsonObject;
                if (isInternetConnected()) {
                    HotelViewPNR.this.jsonResponse = hotelApi.fetchHotelViewPnrDetails(HotelViewPNR.this.jsonResponse, "");
                }
                // getString throws if the server reply lacks a key. The catch then clears
                // resultCode so nothing from an earlier run is reused.
                resultCode = HotelViewPNR.this.jsonResponse.getString("strResultCode");
                errorMsg = HotelViewPNR.this.jsonResponse.getString("strErrorMsg");
                result = HotelViewPNR.this.jsonResponse.getString("strResult");
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = null;
            }
            // The return value is ignored; onPostExecute reads the outer fields instead.
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is cancelled before any branch so it never stays on screen after the task
            // ends.
            progressDialog.cancel();
            try {
                // Only the code "01" goes on to the details screen; any other code, such as "02",
                // shows the server's errorMsg. A null resultCode, set by the catch in
                // doInBackground, throws here and falls into the handler below.
                if (!resultCode.equals("01")) {
                    showMessageDialog(errorMsg);
                    return;
                }
            } catch (NullPointerException e) {
                // No response from server
                showMessageDialog("No response from server");
                return;
            }
            try {
                // The details screen is started without extras, so the reply reaches it only
                // through this string stored under "Hotel_PNR_Details".
                appConfig.putString("Hotel_PNR_Details", jsonResponse.toString());
                Intent intent = new Intent(HotelViewPNR.this, PnrDetails_Hotel.class);
                // The fade transition is requested after startActivity.
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here skips the loading dialog but does not stop the task; doInBackground
            // still runs and then skips the network call.
            if (!isInternetConnected()) {
                Toast toast = Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // The field's dialog is replaced by LoadingDialog's, shown with a transparent
            // background, indeterminate and non-cancelable, so the user cannot dismiss it before
            // onPostExecute cancels it.
            progressDialog = LoadingDialog.create(HotelViewPNR.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
