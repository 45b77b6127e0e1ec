/*
 * Shows the signed-in agent's train bookings, parsed from a booking-history JSON held in
 * MoneyPrefs, as a RecyclerView list. A tap on a row copies that row's SPNR, train PNR and
 * transaction id into activity fields and opens a popup of actions. Each action starts a
 * background task that reads those fields. ViewPnrTask also reads the viewMode and tdrMode flags
 * the popup button set, to choose the next screen. Each task writes its outcome into shared fields
 * (response, resultCode, statusCode and others) in doInBackground and reads them back in
 * onPostExecute. The PDF path runs PdfDownloadTask, then downloadPdfTicket, then openPdf;
 * onRequestPermissionsResult can also start it.
 */
package com.pelrelio.Train.Booking;

import app.train.booking.BookingHistoryAdapter;
import app.train.booking.BookingItem;
import download.PdfDownloadHelper;
import app.net2.TravelApiClient;
import pdf.PdfCache;
import pdf.PdfDownloader;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.SplashscreenActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class BookedHistoryTrainRes extends BaseActivity {
    RacDatabaseHelper popupHelper;
    Typeface robotoBoldFont;
    Typeface robotoThinFont;
    Typeface latoBoldFont;
    Typeface latoHeavyFont;
    Typeface latoRegularFont;
    Typeface robotoMediumFont;
    MoneyPrefs sessionStore;
    SharedPreferences prefs;
    RecyclerView recyclerView;
    RecyclerView.Adapter historyAdapter;
    List<BookingItem> bookings;
    RecyclerView.LayoutManager layoutManager;
    /**
     * response is replaced by every task before its request and holds the reply of whichever task
     * ran last; ViewPnrTask and TicketDetailTask save its text under "TrainPnrResponce" on
     * success.
     */
    JSONObject response, resultObject, bookedHistoryJson;
    TextView titleText;
    ImageView backButton;
    View touchedView;
    /**
     * Adapter position of the last tapped row, used as the index into spnrList, refreshIdList and
     * trainPnrList.
     */
    int selectedPosition;
    Dialog popupDialog;
    /**
     * Parallel lists filled one entry per history row in parseBookedHistory, so index i in each
     * matches row i of bookings and of the adapter.
     */
    ArrayList<String> spnrList, trainPnrList, refreshIdList;
    /**
     * bookingSpnr and trainPnr are overwritten per row while parsing, then set again from the
     * lists on each tap; the result fields are reset to null at the start of each task's
     * doInBackground.
     */
    String bookingSpnr, trainPnr, selectedPnr, transactionId, resultCode, resultMessage, statusCode, errorText, resultData;
    /**
     * Read only in ViewPnrTask.onPostExecute: tdrMode 1 opens the TDR form whatever viewMode is;
     * otherwise viewMode 0 opens the PNR view and 1 opens the cancellation view.
     */
    int viewMode, tdrMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        // setStatusBarColor on the next line only takes effect while this flag is set on the
        // window, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));
        setContentView(com.pelrelio.android.R.layout.activity_booked_history_train_res);
        // The lists must exist before parseBookedHistory runs at the end of onCreate, because it
        // appends to them.
        bookings = new ArrayList<>();
        spnrList = new ArrayList<>();
        trainPnrList = new ArrayList<>();
        refreshIdList = new ArrayList<>();
        // One Dialog is reused for every tap; showBookingPopup sets its content view again each
        // time, so buttons and listeners from earlier taps are replaced.
        popupDialog = new Dialog(this);
        popupHelper = new RacDatabaseHelper(BookedHistoryTrainRes.this);
        titleText = (TextView) findViewById(com.pelrelio.android.R.id.fragtext1);
        robotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThinFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBoldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        titleText.setTypeface(latoHeavyFont);
        backButton = (ImageView) findViewById(com.pelrelio.android.R.id.fragback1);
        // Two stores are in use: MoneyPrefs holds the history JSON, TerminalID and saved replies,
        // while the "share" SharedPreferences hold AgencyID, Username, AgentType and branch
        // values.
        sessionStore = MoneyPrefs.getInstance(BookedHistoryTrainRes.this);
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        recyclerView = findViewById(com.pelrelio.android.R.id.recycler);
        response = new JSONObject();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Taps are detected here rather than in the adapter. The GestureDetector returns true only
        // when a touch sequence ends as a single tap, so scrolls and long presses open no popup.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(BookedHistoryTrainRes.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });


            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // findChildViewUnder returns null when the touch falls between rows, and the null
                // check skips those touches.
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (touchedView != null && gestureDetector.onTouchEvent(e)) {
                    selectedPosition = rv.getChildAdapterPosition(touchedView);
                    selectedPnr = spnrList.get(selectedPosition);
                    transactionId = refreshIdList.get(selectedPosition);
                    trainPnr = trainPnrList.get(selectedPosition);
                    showBookingPopup();
                }

                // Returning false never claims the touch, so the RecyclerView still scrolls and
                // its rows still receive the events even after a popup opens.
                return false;
            }


            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            private void showBookingPopup() {

                popupDialog.setContentView(com.pelrelio.android.R.layout.popup_bookehistory_train);
                popupDialog.setCancelable(true);
                LinearLayout viewPnrLayout = (LinearLayout) popupDialog.findViewById(com.pelrelio.android.R.id.pop_viewpnr);
                LinearLayout cancellationLayout = (LinearLayout) popupDialog.findViewById(com.pelrelio.android.R.id.pop_cancel);
                LinearLayout tdrLayout = (LinearLayout) popupDialog.findViewById(com.pelrelio.android.R.id.pop_filetdr);
                LinearLayout downloadLayout = (LinearLayout) popupDialog.findViewById(com.pelrelio.android.R.id.pop_dowld);
                LinearLayout closeLayout = (LinearLayout) popupDialog.findViewById(com.pelrelio.android.R.id.p_close);
                LinearLayout pnrStatusLayout = (LinearLayout) popupDialog.findViewById(com.pelrelio.android.R.id.pop_pntstatus);
                TextView text1 = (TextView) popupDialog.findViewById(com.pelrelio.android.R.id.txt_1);
                TextView text2 = (TextView) popupDialog.findViewById(com.pelrelio.android.R.id.txt_2);
                TextView text3 = (TextView) popupDialog.findViewById(com.pelrelio.android.R.id.txt_3);
                TextView text4 = (TextView) popupDialog.findViewById(com.pelrelio.android.R.id.txt_4);
                TextView text5 = (TextView) popupDialog.findViewById(com.pelrelio.android.R.id.txt_5);
                text1.setTypeface(latoRegularFont);
                text2.setTypeface(latoRegularFont);
                text3.setTypeface(latoRegularFont);
                text4.setTypeface(latoRegularFont);
                text5.setTypeface(latoRegularFont);
                closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.dismiss();
                    }
                });
                // The three ViewPnrTask buttons differ only in the flags: view PNR sets (viewMode
                // 0, tdrMode 0), cancellation (1, 0) and TDR (0, 1). Each clears stored
                // cancellation passengers first.
                viewPnrLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.cancel();
                        viewMode = 0;
                        tdrMode = 0;
                        popupHelper.clearTrainCanPax();
                        new ViewPnrTask().execute();
                    }
                });
                cancellationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.cancel();
                        viewMode = 1;
                        tdrMode = 0;
                        popupHelper.clearTrainCanPax();
                        new ViewPnrTask().execute();
                    }
                });
                tdrLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.cancel();
                        viewMode = 0;
                        tdrMode = 1;
                        popupHelper.clearTrainCanPax();
                        new ViewPnrTask().execute();
                    }
                });
                downloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.cancel();
                        viewMode = 0;
                        tdrMode = 0;
                        popupHelper.clearTrainCanPax();
                        // The permission request is made only when all three permissions are
                        // missing; if even one is already granted, the else branch starts the
                        // download directly.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(BookedHistoryTrainRes.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED &&
                                androidx.core.content.ContextCompat.checkSelfPermission(BookedHistoryTrainRes.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED &&
                                androidx.core.content.ContextCompat.checkSelfPermission(BookedHistoryTrainRes.this, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                            // requestPermissions returns before the user answers. The answer
                            // arrives in onRequestPermissionsResult under request code 123, which
                            // starts PdfDownloadTask there.
                            androidx.core.app.ActivityCompat.requestPermissions(BookedHistoryTrainRes.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                    123);
                            if (androidx.core.content.ContextCompat.checkSelfPermission(BookedHistoryTrainRes.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED &&
                                    androidx.core.content.ContextCompat.checkSelfPermission(BookedHistoryTrainRes.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(BookedHistoryTrainRes.this, Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED) {
                                new PdfDownloadTask().execute();
                            }
                        } else {
                            new PdfDownloadTask().execute();
                        }
                    }
                });
                // PNR status leaves viewMode and tdrMode untouched and does not clear the
                // passenger table; its task sends trainPnr and transactionId, not the SPNR.
                pnrStatusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.cancel();
                        new TicketDetailTask().execute();
                    }
                });
                // A transparent window background lets the popup layout's own shape and margins
                // show instead of the default dialog frame.
                popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupDialog.show();
            }
        });

        // Any JSONException, including one from a single bad row, leaves the method before the
        // adapter is set, so the list then stays empty.
        try {
            bookedHistoryJson = new JSONObject(sessionStore.getString("TrainBookedHistory"));
            parseBookedHistory(bookedHistoryJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The reply is nested twice: "Result" is a string holding JSON, so it is parsed again before
     * the booking array is read. For example
     * {"FetchTrain_Booked_HistoryResult":{"Result":"{\"P_BHK_TRAIN_FETCH_BOOKED_HISTORY\":[...]}"}}.
     */
    private void parseBookedHistory(JSONObject TrainBookedHistory) throws JSONException {
        JSONObject result = TrainBookedHistory.getJSONObject("FetchTrain_Booked_HistoryResult");
        JSONObject getJsonObject = new JSONObject(result.getString("Result"));

        JSONArray jsonArray = getJsonObject.getJSONArray("P_BHK_TRAIN_FETCH_BOOKED_HISTORY");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // The stored SPNR is cut to its first 9 characters, and that short form is what later
            // requests send. A value shorter than 9 characters is kept whole.
            bookingSpnr = jsonObject.getString("SPNR");
            bookingSpnr = bookingSpnr.substring(0, Math.min(9, bookingSpnr.length()));
            trainPnr = jsonObject.getString("TRAIN PNR");
            String data = jsonObject.getString("PASSENGER NAME");
            // The passenger count is the number of comma-separated names, so "A,B,C" gives 3. An
            // empty string still splits into one element and counts as 1.
            String[] arrayTemp = data.split(",");
            BookingItem bookingItem = new BookingItem();
            bookingItem.setCorporate(jsonObject.getString("CORPORATE"));
            bookingItem.setSpnr(bookingSpnr);
            bookingItem.setTrainPnr(jsonObject.getString("TRAIN PNR"));
            bookingItem.setPassengerCount(arrayTemp.length + "");
            bookingItem.setTotalFare(jsonObject.getString("TOTAL FARE"));
            bookingItem.setTicketStatus(jsonObject.getString("TICKET STATUS"));
            bookingItem.setSector(jsonObject.getString("SECTOR"));
            bookingItem.setDepartureDateTime(jsonObject.getString("DEPT. DATE AND TIME"));
            bookingItem.setTrainName(jsonObject.getString("TRAIN NAME"));
            bookingItem.setTrainNo(jsonObject.getString("TRAIN NO"));
            bookingItem.setBookedDate(jsonObject.getString("BOOKED DATE"));

            // Each row adds exactly one entry to every list and to bookings, which keeps the four
            // aligned by index for the tap handler.
            spnrList.add(bookingSpnr);
            trainPnrList.add(trainPnr);
            // second "|" field of REFRESH_PNR is used as the transaction id
            String[] refreshParts = jsonObject.getString("REFRESH_PNR").split("\\|");
            // For example "x|T123|y" gives "T123", while a value with no "|" stores an empty
            // string, so the list still gains an entry.
            refreshIdList.add(refreshParts.length > 1 ? refreshParts[1] : "");
            bookings.add(bookingItem);
        }

        // The adapter is built once, after every row has been parsed, and is given the activity as
        // its context.
        historyAdapter = new BookingHistoryAdapter(bookings, this);
        recyclerView.setAdapter(historyAdapter);
    }

    /**
     * Posts agent_id and token as form fields to the client's fcmInsertUrl on an AsyncTask.
     * downloadPdfTicket calls it with the exception text as the token when a download fails.
     */
    public void registerDeviceToken(final String agentId, final String token) {

        class RegisterDeviceTokenTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {

                String paramAgencyId = agentId;
                String paramToken = token;

                List<NameValuePair> params1 = new ArrayList<NameValuePair>();

                params1.add(new BasicNameValuePair("agent_id", paramAgencyId));
                params1.add(new BasicNameValuePair("token", paramToken));

                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(new TravelApiClient(BookedHistoryTrainRes.this).fcmInsertUrl);
                    httpPost.setEntity(new UrlEncodedFormEntity(params1));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        // Consuming the entity reads out and releases the reply body; the reply
                        // content itself is not used.
                        httpEntity.consumeContent();
                    }


                } catch (ClientProtocolException e) {

                } catch (IOException e) {

                } finally {
                    // Shutting down the connection manager in finally frees the connection whether
                    // the post succeeded or threw.
                    httpClient.getConnectionManager().shutdown();
                }
                // Both exception types are swallowed, so this fixed string comes back on success
                // and on failure alike, and onPostExecute does nothing with it.
                return "Data Inserted Successfully";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);


            }
        }

        RegisterDeviceTokenTask registerDeviceTokenTask = new RegisterDeviceTokenTask();

        registerDeviceTokenTask.execute(agentId, token);
    }

    /**
     * Builds the dialog view in code: a header row with the "Travel Desk" title on the left and an
     * empty 80x80 box on the right, then the centred message. It cannot be cancelled by back or an
     * outside touch; only OK dismisses it.
     */
    public void showErrorDialog(String data) {
        AlertDialog.Builder Builder = new AlertDialog.Builder(this);
        Builder.setCancelable(false);

        LinearLayout linearLayout1 = new LinearLayout(this);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

        TextView tView = new TextView(this);
        RelativeLayout.LayoutParams tViewparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);

        tView.setLayoutParams(tViewparams);
        tView.setGravity(Gravity.CENTER_VERTICAL);
        tViewparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tView.setText("Travel Desk");
        tView.setTextColor(BookedHistoryTrainRes.this.getResources().getColor(com.pelrelio.android.R.color.redmix));
        // Sizes here are raw pixels (25 px text, 80 px heights), so they do not scale with screen
        // density.
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tView.setPadding(40, 5, 10, 5);
        tView.setTypeface(Typeface.DEFAULT_BOLD);


        TextView tView1 = new TextView(this);
        RelativeLayout.LayoutParams tView1params = new RelativeLayout.LayoutParams(80, 80);
        tView1params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tView1.setLayoutParams(tView1params);

        relativeLayout.addView(tView);
        relativeLayout.addView(tView1);

        linearLayout1.addView(relativeLayout);


        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(40, 10, 40, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setText(data);

        linearLayout1.addView(textView);


        Builder.setView(linearLayout1);


        Builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = Builder.create();


        alertDialog.show();
    }

    /**
     * Reports true when any network is connected or still connecting, and false when there is no
     * ConnectivityManager or no such network.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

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

    /**
     * Looks up the selected booking by its SPNR and, on success, stores the reply and opens the
     * screen chosen by tdrMode and viewMode.
     */
    public class ViewPnrTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(BookedHistoryTrainRes.this, com.pelrelio.android.R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // Clearing resultCode first keeps a failed run from reusing the previous run's result;
            // a null code makes onPostExecute throw into its catch and show the connection error
            // dialog.
            resultCode = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("SPNR", selectedPnr);
                // Trainpnr is sent empty; the lookup is keyed on the 9-character SPNR taken from
                // the history list.
                jsonObject.put("Trainpnr", "");
                jsonObject.put("AgentID", prefs.getString("AgencyID", null));
                jsonObject.put("environment", "M");
                jsonObject.put("TerminalID", sessionStore.getString("TerminalID"));
                jsonObject.put("UserName", prefs.getString("Username",null));
                jsonObject.put("ipaddress", null);
                jsonObject.put("sequenceID", null);
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                response = new JSONObject();

                // When offline, no request is made and response stays the empty object created
                // above, which then has no result key to read.
                if (isInternetAvailable()) {
                    try {
                        response = client.fetchTrainViewPnr(jsonObject, "");
                    } catch (NullPointerException e) {
                    }

                }
            } catch (Exception e) {
            }
            try {

                if (!response.equals("") && !response.equals(null)) {
                    // An empty response has no "FetchTrain_View_PnrResult" key, so this throws and
                    // resultCode stays unset for this run.
                    resultObject = response.getJSONObject("FetchTrain_View_PnrResult");
                    resultCode = resultObject.getString("ResultCode");
                    resultMessage = resultObject.getString("MessageToCustomer");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                // "1" is the only success code; the raw reply is saved under "TrainPnrResponce"
                // before the next activity starts.
                if (resultCode.equals("1")) {
                    sessionStore.putString("TrainPnrResponce", response.toString().trim());
                    // tdrMode is checked before viewMode, so the TDR button's (0, 1) always
                    // reaches the TDR form.
                    if (tdrMode == 1) {
                        popupHelper.clearTrainCanPax();
                        Intent intent = new Intent(BookedHistoryTrainRes.this, Tdr_Requition_Form.class);
                        intent.putExtra("showcontent", "viewpnr");
                        BookedHistoryTrainRes.this.startActivity(intent);
                        overridePendingTransition(com.pelrelio.android.R.anim.fade_in, com.pelrelio.android.R.anim.activity_close_fadeout);
                    } else {
                        if (viewMode == 0) {
                            Intent intent = new Intent(BookedHistoryTrainRes.this, TrainViewPnrRes.class);
                            intent.putExtra("showcontent", "viewpnr");
                            BookedHistoryTrainRes.this.startActivity(intent);
                            overridePendingTransition(com.pelrelio.android.R.anim.fade_in, com.pelrelio.android.R.anim.activity_close_fadeout);
                        } else {
                            Intent intent = new Intent(BookedHistoryTrainRes.this, TrainViewPnrRes.class);
                            intent.putExtra("showcontent", "cancellation");
                            BookedHistoryTrainRes.this.startActivity(intent);
                            overridePendingTransition(com.pelrelio.android.R.anim.fade_in, com.pelrelio.android.R.anim.activity_close_fadeout);
                        }

                    }
                } else {
                    // Any other non-null code shows this toast; a null code never gets here,
                    // because equals on null throws into the catch.
                    Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // AsyncTask still runs doInBackground after this offline branch; progressDialog is
            // then the unshown one from the field initializer, which onPostExecute cancels.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(BookedHistoryTrainRes.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Requests the ticket print for the selected SPNR with print option "P". A "Status" of "2"
     * carries the ticket source in "Result", which downloadPdfTicket passes to PdfDownloader.
     */
    public class PdfDownloadTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(BookedHistoryTrainRes.this, com.pelrelio.android.R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // All three are reset so a failed request leaves them null instead of holding an
            // earlier run's values.
            statusCode = null;
            errorText = null;
            resultData = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("strPnr", selectedPnr);
                jsonObject.put("strUsername", prefs.getString("Username", null));
                jsonObject.put("strEmailid", "");
                jsonObject.put("AgentID", prefs.getString("AgencyID", null));
                jsonObject.put("strIPaddress", "192.168.20.263");
                jsonObject.put("TerminalID", sessionStore.getString("TerminalID"));
                jsonObject.put("strPrintoption", "P");
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = jsonObject;
                response = client.sendTrainMail(response, "");
                // The three fields are read in order, and getString throws on a missing key, so a
                // missing "Error", for example, also leaves resultData null.
                statusCode = response.getString("Status").trim().toString();
                errorText = response.getString("Error").trim().toString();
                resultData = response.getString("Result").trim().toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                // Only status "2" continues to the download. Any other status shows the server's
                // Error text, and an unset status shows the connection error dialog from the catch.
                if (statusCode.equals("2")) {
                    popupDialog.dismiss();
                    Toast.makeText(BookedHistoryTrainRes.this, "Opening PDF Ticket Copy, Please Wait..", Toast.LENGTH_SHORT).show();

                    downloadPdfTicket();

                } else {

                    Toast.makeText(BookedHistoryTrainRes.this, errorText, Toast.LENGTH_SHORT).show();

                }
            } catch (NullPointerException e) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Unlike the other two tasks, this one checks no connection before showing the
            // progress dialog; an offline run fails inside doInBackground and leaves statusCode
            // null.
            progressDialog = LoadingDialog.create(BookedHistoryTrainRes.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * Asks for the live status of the booking's train PNR together with its transaction id; on
     * success it stores the reply and opens ViewTrainPnrRes, otherwise it shows the server's
     * message.
     */
    public class TicketDetailTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(BookedHistoryTrainRes.this, com.pelrelio.android.R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            resultCode = null;
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject agencyInfo = new JSONObject();
                agencyInfo.put("AgentID", prefs.getString("AgencyID", null));
                agencyInfo.put("TerminalID", sessionStore.getString("TerminalID"));
                agencyInfo.put("SupplierName", null);
                agencyInfo.put("BranchID", prefs.getString("BracnhID", null));
                agencyInfo.put("IssuingBranchID", prefs.getString("BranchID", null));
                agencyInfo.put("ClientID", prefs.getString("AgencyID", null));
                agencyInfo.put("WinyatraID", "");
                agencyInfo.put("AppType", "B2B");
                agencyInfo.put("UserName", prefs.getString("Username", null));
                agencyInfo.put("Version", SplashscreenActivity.appVersion);
                agencyInfo.put("BOAID", null);
                agencyInfo.put("BOAterminalID", null);
                agencyInfo.put("CoOrdinatorID", null);
                agencyInfo.put("Environment", "M");
                agencyInfo.put("AgentType", prefs.getString("AgentType", null));
                agencyInfo.put("ProductType", null);
                agencyInfo.put("Platform", null);
                agencyInfo.put("ProjectID", null);
                agencyInfo.put("APPCurrency", null);
                // The agent and terminal details go in a nested "AgentDetail" object, while the
                // booking keys sit at the top level of the request.
                jsonObject.put("AgentDetail", agencyInfo);
                jsonObject.put("PNR", trainPnr);
                jsonObject.put("TransactionID", transactionId);
                jsonObject.put("Platform", "R");
                jsonObject.put("Stock", "IRCTC");

                TravelApiClient client = new TravelApiClient(getApplicationContext());
                response = new JSONObject();

                if (isInternetAvailable()) {
                    try {
                        response = client.getPnrEnquiry(jsonObject, "");
                    } catch (NullPointerException e) {
                    }

                }
            } catch (Exception e) {
            }
            try {

                if (!response.equals("") && !response.equals(null)) {
                    // This reply keeps its status in an "STU" object: "RSC" is the result code and
                    // "ERR" the message shown on failure.
                    resultObject = response.getJSONObject("STU");
                    resultCode = resultObject.getString("RSC");
                    resultMessage = resultObject.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                // The same "1" success code and the same "TrainPnrResponce" key are used as in
                // ViewPnrTask, so both screens read replies stored under one key.
                if (resultCode.equals("1")) {
                    sessionStore.putString("TrainPnrResponce", response.toString().trim());

                    Intent intent = new Intent(BookedHistoryTrainRes.this, ViewTrainPnrRes.class);
                    BookedHistoryTrainRes.this.startActivity(intent);
                    overridePendingTransition(com.pelrelio.android.R.anim.fade_in, com.pelrelio.android.R.anim.activity_close_fadeout);
                } else {
                    // A non-"1" code shows the server's ERR text in the dialog, not the generic
                    // connection message.
                    showErrorDialog(resultMessage);
                }
            } catch (Exception e) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(BookedHistoryTrainRes.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    //PDF Download
    public void downloadPdfTicket() {

        // Any exception thrown while setting up or starting the download is swallowed here;
        // failures reported later by the download arrive in onError.
        try {

            PdfCache.getInstance().setup(getApplicationContext(), "pdf", false);
            // The folder sits in the app's own external Downloads directory, and the file is named
            // after the 9-character SPNR (for example ABC123456.pdf), so downloading the same
            // booking again writes to the same name.
            String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();

            }
            File pdfFile = new File(path, selectedPnr + ".pdf");
            // resultData, the "Result" text from PdfDownloadTask, is the source handed to the
            // downloader; openPdf runs only from the success callback.
            PdfDownloader.download(getApplicationContext(), pdfFile, resultData, new PdfDownloadHelper.DownloadCallback() {

                @Override
                public void onDownloaded(File downloadedFile) {
                    Uri pdfUri = Uri.fromFile(pdfFile);
                    openPdf(pdfUri);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    // On failure the agency id and the exception text are posted through
                    // registerDeviceToken's request.
                    registerDeviceToken(prefs.getString("AgencyID", null), e.toString());
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds the same folder and file name from selectedPnr as downloadPdfTicket, so selectedPnr
     * must not change between the download and this call.
     */
    public void openPdf(Uri pdfUri) {
        //Create folder "appFolderName"
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();

        }
        File pdfFile = new File(path, selectedPnr + ".pdf");
        Intent target = new Intent(Intent.ACTION_VIEW);
        // The file is shared through a FileProvider content Uri, because a file Uri passed to
        // another app throws FileUriExposedException on Android 7 and later. The authority must
        // match the provider declared in the manifest.
        Uri contentUri = FileProvider.getUriForFile(BookedHistoryTrainRes.this, "com.pelrelio.android.provider", pdfFile);
        target.setDataAndType(contentUri, "application/pdf");

        //Finally we have to set the intent flag to grant temporary permission to read the file
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // ActivityNotFoundException is thrown when no installed app handles application/pdf; a
            // toast then replaces the viewer.
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause call the two FlightUtils methods in turn, so each foreground period
        // starts with clearSecureFlag and ends with setSecureFlag.
        FlightUtils.clearSecureFlag(BookedHistoryTrainRes.this);

    }

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(BookedHistoryTrainRes.this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Android delivers empty result arrays when the permission request is interrupted, and
        // returning here leaves the download unstarted without a toast.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first entry of grantResults is checked. That is WRITE_EXTERNAL_STORAGE, the
        // first permission in the requested array, which cannot be granted from API 33; there the
        // download starts anyway.
        if (requestCode == 123 && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            new PdfDownloadTask().execute();
        } else {
            // Reached for any other request code, or when the first permission is denied below API
            // 33.
            Toast.makeText(BookedHistoryTrainRes.this, "Grant Permission to download Ticket", Toast.LENGTH_SHORT).show();
        }
    }
}
