/*
 * Shows a user's train booking tracks fetched from a travel API, with status chips to filter them
 * and a tap that opens a track's details. onCreate sets up the window and layout, then calls
 * initViews and setupListeners, in that order. Every onResume runs FetchPendingTracksTask. Its
 * onPostExecute passes the returned array to collectStatuses, then buildStatusChips, then
 * filterTracks("ALL"). filterTracks refills trackList and four parallel string lists, all in
 * adapter order. The touch listener and loadTrackDetails read those lists by row position into the
 * selected* fields. TrackDetailsTask reads those fields to build its request and, on success, the
 * extras for PendingTrackView.
 */
package com.pelrelio.Train;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.pelrelio.android.R;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.print.PassengerDetails;
import app.print.PendingTrackAdapter;
import app.util.FlightUtils;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingList extends BaseActivity {
    /**
     * Set in onCreate from the "Pendingtracklist" extra when the intent carries extras; otherwise
     * it keeps the empty default.
     */
    String pendingTrackList = "";
    /**
     * Replaced by a new PendingTrackAdapter on every filterTracks call rather than updated in
     * place.
     */
    RecyclerView.Adapter trackAdapter;
    /**
     * Created once in initViews, so initViews must run before any filterTracks call. The same list
     * instance is cleared and refilled by each filter and handed to each new adapter.
     */
    List<PassengerDetails> trackList;
    RecyclerView trackRecycler;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Set by the item touch listener to the row under the finger; it is null when the touch lands
     * on empty space.
     */
    View pressedView;
    int selectedPosition;
    LinearLayout backLayout;
    NestedScrollView shimmerLayout;
    TextView countText;
    /**
     * One Dialog created in onCreate and reused by every showAlertDialog call, each call replacing
     * its content view.
     */
    Dialog dialog;
    /**
     * buttonLayout and chipLayout come from the layout. chipRow is built in code and added to
     * buttonLayout, and it holds the status chips.
     */
    LinearLayout buttonLayout, chipRow, chipLayout;
    /**
     * trackIds, trainNames, statuses and timeLefts run parallel to trackList. After a complete
     * filterTracks, index i in each list describes adapter position i.
     */
    ArrayList<String> trackIds = new ArrayList<>();
    ArrayList<String> trainNames = new ArrayList<>();
    ArrayList<String> statuses = new ArrayList<>();
    ArrayList<String> timeLefts = new ArrayList<>();
    /**
     * The row picked last, written by the touch listener or loadTrackDetails. TrackDetailsTask
     * reads it for its request body and for the extras it passes on.
     */
    String selectedTrackId="",selectedTrainName="",selectedStatus="",selectedTimeLeft="";
    /**
     * Shared by both tasks: each doInBackground overwrites it, and the matching onPostExecute
     * reads it on the main thread.
     */
    JSONObject response = new JSONObject();
    String messageToCustomer = "";

    String sampleTracksJson = "[{\"TRACKID\":\"RSNKL0400101100720230001055\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"16021/\",\"TRT_ORIGIN\":\"MAS\",\"TRT_DESTINATION\":\"SBC\",\"TRT_DEPT_DATE\":\"12/07/2023\",\"TRT_ARRIVAL_DATE\":\"21:15-03:45\",\"TRT_CLASS_CODE\":\"GN/SL\",\"TRT_GROSS_AMOUNT\":274.6,\"MOBILE_NO\":\"\",\"EMAIL_ID\":\"\",\"REMARKS\":\"\",\"CREATEDDATE\":\"10/07/202310:39:04\",\"UPDATEDDATE\":\"11/07/202317:43:27\",\"TRT_UPDATED_BY\":\"SYSTEM\",\"HLT_UPDATED_BY\":\"SYSTEM\",\"TRT_CREATED_DATE\":\"2023-07-10T10:39:04.58+05:30\",\"Mode_x0020_of_x0020_Booking\":\"DongleBased\"},{\"TRACKID\":\"RSNKL0400101100720230001054\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"22675/\",\"TRT_ORIGIN\":\"MS\",\"TRT_DESTINATION\":\"MV\",\"TRT_DEPT_DATE\":\"12/07/2023\",\"TRT_ARRIVAL_DATE\":\"07:15-11:58\",\"TRT_CLASS_CODE\":\"GN/SL\",\"TRT_GROSS_AMOUNT\":269.56,\"MOBILE_NO\":\"\",\"EMAIL_ID\":\"\",\"REMARKS\":\"\",\"CREATEDDATE\":\"10/07/202310:27:38\",\"UPDATEDDATE\":\"10/07/202310:39:04\",\"TRT_UPDATED_BY\":\"\",\"HLT_UPDATED_BY\":\"\",\"TRT_CREATED_DATE\":\"2023-07-10T10:27:38.463+05:30\",\"Mode_x0020_of_x0020_Booking\":\"DongleBased\"},{\"TRACKID\":\"RSNKL0400101070720230001053\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"22675/\",\"TRT_ORIGIN\":\"MS\",\"TRT_DESTINATION\":\"MV\",\"TRT_DEPT_DATE\":\"09/07/2023\",\"TRT_ARRIVAL_DATE\":\"07:15-11:58\",\"TRT_CLASS_CODE\":\"GN/2S\",\"TRT_GROSS_AMOUNT\":173.84,\"MOBILE_NO\":9000000001,\"EMAIL_ID\":\"\",\"REMARKS\":\"\",\"CREATEDDATE\":\"07/07/202317:42:05\",\"UPDATEDDATE\":\"10/07/202310:27:38\",\"TRT_UPDATED_BY\":\"\",\"HLT_UPDATED_BY\":\"\",\"TRT_CREATED_DATE\":\"2023-07-07T17:42:05.68+05:30\",\"Mode_x0020_of_x0020_Booking\":\"DongleBased\"},{\"TRACKID\":\"RSNKL0400101070720230001051\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"22675/\",\"TRT_ORIGIN\":\"MS\",\"TRT_DESTINATION\":\"MV\",\"TRT_DEPT_DATE\":\"08/07/2023\",\"TRT_ARRIVAL_DATE\":\"07:15-11:58\",\"TRT_CLASS_CODE\":\"GN/2S\",\"TRT_GROSS_AMOUNT\":173.84,\"MOBILE_NO\":\"\",\"EMAIL_ID\":\"\",\"REMARKS\":\"\",\"CREATEDDATE\":\"07/07/202317:10:41\",\"UPDATEDDATE\":\"07/07/202317:40:49\",\"TRT_UPDATED_BY\":\"\",\"HLT_UPDATED_BY\":\"\",\"TRT_CREATED_DATE\":\"2023-07-07T17:10:41.66+05:30\",\"Mode_x0020_of_x0020_Booking\":\"DongleBased\"},{\"TRACKID\":\"RSNKL0400101150620230001042\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"12304/\",\"TRT_ORIGIN\":\"NDLS\",\"TRT_DESTINATION\":\"CNB\",\"TRT_DEPT_DATE\":\"29/06/2023\",\"TRT_ARRIVAL_DATE\":\"17:35-23:00\",\"TRT_CLASS_CODE\":\"GN/1A\",\"TRT_GROSS_AMOUNT\":1874.4,\"MOBILE_NO\":9000000002,\"EMAIL_ID\":\"passenger.one@mail.example\",\"REMARKS\":\"53X1-Unabletoinitializebooking,Pleasecontactsupportteam.\",\"CREATEDDATE\":\"15/06/202311:29:35\",\"UPDATEDDATE\":\"17/06/202310:52:43\",\"TRT_UPDATED_BY\":\"SYSTEM\",\"HLT_UPDATED_BY\":\"SYSTEM\",\"TRT_CREATED_DATE\":\"2023-06-15T11:29:35+05:30\",\"Mode_x0020_of_x0020_Booking\":\"WebOTP\"},{\"TRACKID\":\"RSNKL0400101150620230001041\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"12560/\",\"TRT_ORIGIN\":\"NDLS\",\"TRT_DESTINATION\":\"CNB\",\"TRT_DEPT_DATE\":\"22/06/2023\",\"TRT_ARRIVAL_DATE\":\"20:05-01:00\",\"TRT_CLASS_CODE\":\"GN/2A\",\"TRT_GROSS_AMOUNT\":1169.15,\"MOBILE_NO\":9000000002,\"EMAIL_ID\":\"passenger.one@mail.example\",\"REMARKS\":\"\",\"CREATEDDATE\":\"15/06/202311:21:45\",\"UPDATEDDATE\":\"15/06/202311:34:49\",\"TRT_UPDATED_BY\":\"SYSTEM\",\"HLT_UPDATED_BY\":\"SYSTEM\",\"TRT_CREATED_DATE\":\"2023-06-15T11:21:45.673+05:30\",\"Mode_x0020_of_x0020_Booking\":\"WebOTP\"},{\"TRACKID\":\"RSNKL0400101130620230001038\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"22177/\",\"TRT_ORIGIN\":\"CSMT\",\"TRT_DESTINATION\":\"NK\",\"TRT_DEPT_DATE\":\"25/06/2023\",\"TRT_ARRIVAL_DATE\":\"00:10-03:45\",\"TRT_CLASS_CODE\":\"GN/3A\",\"TRT_GROSS_AMOUNT\":634.83,\"MOBILE_NO\":9000000003,\"EMAIL_ID\":\"passenger.two@mail.example\",\"REMARKS\":\"\",\"CREATEDDATE\":\"13/06/202311:24:38\",\"UPDATEDDATE\":\"13/06/202311:39:06\",\"TRT_UPDATED_BY\":\"\",\"HLT_UPDATED_BY\":\"\",\"TRT_CREATED_DATE\":\"2023-06-13T11:24:38.31+05:30\",\"Mode_x0020_of_x0020_Booking\":\"WebOTP\"},{\"TRACKID\":\"RSNKL0400101290420230001035\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"22537/\",\"TRT_ORIGIN\":\"NK\",\"TRT_DESTINATION\":\"TNA\",\"TRT_DEPT_DATE\":\"24/06/2023\",\"TRT_ARRIVAL_DATE\":\"20:40-23:32\",\"TRT_CLASS_CODE\":\"GN/SL\",\"TRT_GROSS_AMOUNT\":744.48,\"MOBILE_NO\":9000000003,\"EMAIL_ID\":\"passenger.two@mail.example\",\"REMARKS\":\"UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.UnabletoperformTransaction,Pleasetrylater.\",\"CREATEDDATE\":\"29/04/202313:14:30\",\"UPDATEDDATE\":\"29/04/202313:16:14\",\"TRT_UPDATED_BY\":\"agentuser\",\"HLT_UPDATED_BY\":\"agentuser\",\"TRT_CREATED_DATE\":\"2023-04-29T13:14:30.767+05:30\",\"Mode_x0020_of_x0020_Booking\":\"WebOTP\"},{\"TRACKID\":\"RSNKL0400101270420230001014\",\"STATUS\":\"PENDING\",\"TIMELEFT\":\"00:00\",\"AGENTID\":\"RSNKL0400101\",\"TERMINALID\":\"RSNKL040010101\",\"USER_NAME\":\"agentuser\",\"AGENCYNAME\":\"InvoiceCust\",\"PAYMENT_MODE\":\"TOPUP\",\"TRT_PRODUCT_TYPE\":\"TRN\",\"TRT_TRAIN_NAME\":\"12560/\",\"TRT_ORIGIN\":\"NDLS\",\"TRT_DESTINATION\":\"CNB\",\"TRT_DEPT_DATE\":\"17/05/2023\",\"TRT_ARRIVAL_DATE\":\"20:05-01:00\",\"TRT_CLASS_CODE\":\"GN/2A\",\"TRT_GROSS_AMOUNT\":1169.15,\"MOBILE_NO\":9000000002,\"EMAIL_ID\":\"passenger.one@mail.example\",\"REMARKS\":\"\",\"CREATEDDATE\":\"27/04/202316:46:20\",\"UPDATEDDATE\":\"27/04/202317:07:46\",\"TRT_UPDATED_BY\":\"\",\"HLT_UPDATED_BY\":\"\",\"TRT_CREATED_DATE\":\"2023-04-27T16:46:20.24+05:30\",\"Mode_x0020_of_x0020_Booking\":\"WebOTP\"}]";


    /**
     * Reset to an empty object before each fetch. If the call or the unwrap fails, it has no
     * ResultCode, so onPostExecute's getString throws and shows the generic alert.
     */
    JSONObject resultObject = new JSONObject();
    /**
     * Counts PENDING rows within the current filter only; after each loop pendingTotal equals
     * pendingTally.
     */
    int pendingTally = 0, pendingTotal = 0;

    /**
     * Shows a short toast built from a custom layout instead of the platform's default look.
     */
    private void showToast(String text) {
        LayoutInflater inflater = getLayoutInflater();
        View custom = inflater.inflate(R.layout.activity_toast_custom_views,null);

        Toast toast = new Toast(getApplicationContext());
        TextView txtView = custom.findViewById(R.id.customToastText);
        txtView.setText(text);
        toast.setView(custom);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The y offset of 180 is in pixels and lifts the toast above the bottom edge.
        toast.setGravity(Gravity.BOTTOM,0, 180);
        toast.show();
    }


    /**
     * Must run after setContentView, because each field is looked up in the inflated layout. It
     * sets the loading state: shimmer visible, list and chip container hidden, count invisible.
     * filterTracks later swaps these.
     */
    public void initViews(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        buttonLayout = (LinearLayout) findViewById(R.id.layoutbutton);
        chipRow = new LinearLayout(this);
        chipRow.setOrientation(LinearLayout.HORIZONTAL);
        chipRow.setLayoutParams(layoutParams);
        chipRow.setGravity(Gravity.LEFT);
        // chipRow is added to buttonLayout here, so buildStatusChips only has to fill it.
        buttonLayout.addView(chipRow);
        trackList = new ArrayList<>();
        chipLayout = (LinearLayout) findViewById(R.id.layoutchip);
        shimmerLayout = findViewById(R.id.shimmeflight1);
        trackRecycler = findViewById(R.id.recycler);
        // Tells the RecyclerView that adapter changes never alter its own size, which lets it skip
        // a re-layout of itself.
        trackRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(PendingList.this);
        trackRecycler.setLayoutManager(layoutManager);
        shimmerLayout.setVisibility(View.VISIBLE);
        trackRecycler.setVisibility(View.GONE);
        chipLayout.setVisibility(View.GONE);
        countText = findViewById(R.id.txtcount);
        countText.setVisibility(View.INVISIBLE);
        backLayout = findViewById(R.id.lin_back);
    }

    /**
     * Builds one chip per status and gives each chip its list index as its view id. The shared
     * click handler maps the tapped view back to its chips slot and status text. The first chip
     * ("ALL" when the list comes from collectStatuses) starts with black text; the rest use the
     * actionba colour.
     */
    @SuppressLint("ResourceAsColor")
    public void buildStatusChips(java.util.ArrayList<String> statusList,JSONArray arrayList){
        try{
            // Clears chips from any earlier fetch, because every onResume refetches and calls this
            // again.
            chipRow.removeAllViews();
            final Chip[] chips = new Chip[50];
            for (int i = 0; i < statusList.size(); i++) {
                String statusItem = statusList.get(i);
                chips[i] = new Chip(this);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                lp1.setMargins(15,0,15,0);
                chips[i].setLayoutParams(lp1);
                // The click handler relies on this id equalling i, to find the chip in chips[] and
                // to compare it with j.
                chips[i].setId(i);
                chips[i].setGravity(Gravity.TOP);
                chips[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,10f);
                if(i==0){
                    chips[i].setTextColor(Color.BLACK);
                }else{
                    chips[i].setTextColor(getResources().getColor(R.color.actionba));
                }
                chips[i].setChipBackgroundColorResource(R.color.gray);
                chips[i].setText(statusItem);
                // This later call replaces the 10sp size set above, so chips render at 15dip.
                chips[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
                chips[i].setClickable(true);
                chips[i].setFocusable(true);
                chips[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String x = "" + view.getId();
                        try{
                            // Highlight the tapped chip and filter the list by its status
                            for(int j = 0;j<statusList.size();j++){
                                // Only the tapped chip turns black and triggers a filter. Every
                                // other chip gets the actionba text colour back, so exactly one
                                // chip looks selected after a tap.
                                if(j==view.getId()){
                                    chips[j].setChipBackgroundColorResource(R.color.gray);
                                    chips[view.getId()].setTextColor(Color.BLACK);
                                    // Passes the full server array, not the current rows, so any
                                    // chip can be reached from any other.
                                    filterTracks(chips[view.getId()].getText().toString(),arrayList);
                                }else{
                                    chips[j].setChipBackgroundColorResource(R.color.gray);
                                    chips[j].setTextColor(getResources().getColor(R.color.actionba));
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // chipRow is created in initViews, so this only matters if chips are built before
                // initViews has run.
                if (chipRow != null) {
                    chipRow.addView(chips[i]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            String err = "---"+e;
        }
    }

    /**
     * Fills the reused dialog with a header and sub-header and shows it. Both buttons only dismiss
     * it. Any exception, such as a failed view lookup or show, is swallowed, so no alert appears.
     */
    public void showAlertDialog(String message,String message1,Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(true);
            // setLayout is called after setContentView so the full-width size applies to the
            // window that now holds the popup layout.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txt_header = (TextView) dialog.findViewById(R.id.txt_header);
            TextView sub_header = (TextView) dialog.findViewById(R.id.sub_header);
            Button but_ok = (Button) dialog.findViewById(R.id.but_ok);
            Button but_cancel = (Button) dialog.findViewById(R.id.but_cancel);
            txt_header.setText(message);
            sub_header.setText(message1);

            but_cancel.setVisibility(View.VISIBLE);

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // A transparent window background leaves only the inflated popup layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        }catch (Exception e){
            String err = "--"+e;
        }
    }

    /**
     * Attaches a passive touch listener to the list that records the tapped row, and wires the
     * back layout to the normal back action. Must run after initViews, because both views are read
     * from fields that initViews sets.
     */
    public void setupListeners(){
        trackRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Returning true from onSingleTapUp makes onTouchEvent report true only on a single
            // tap's up event, so scrolls and long presses do not change the selection.
            GestureDetector gestureDetector = new GestureDetector(PendingList.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
            }
            @Override
            public boolean onInterceptTouchEvent(RecyclerView listView, MotionEvent event) {
                // findChildViewUnder returns null when the touch is between or below rows; the
                // null check skips those touches.
                pressedView = listView.findChildViewUnder(event.getX(), event.getY());
                // Remember the details of the tapped row
                if (pressedView != null && gestureDetector.onTouchEvent(event)) {
                    // The adapter position indexes the parallel lists directly, which holds
                    // because filterTracks builds them and the adapter from the same loop.
                    selectedPosition = listView.getChildAdapterPosition(pressedView);
                    selectedTrackId = trackIds.get(selectedPosition);
                    selectedTrainName = trainNames.get(selectedPosition);
                    selectedStatus = statuses.get(selectedPosition);
                    selectedTimeLeft = timeLefts.get(selectedPosition);
                }
                // Returns false so the touch is never taken over and still reaches the rows and
                // their own handlers.
                return false;
            }
            @Override
            public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {}
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns "ALL" followed by each distinct trimmed STATUS in first-seen order. For example,
     * records with "PENDING", "DELETED " and "PENDING" give [ALL, PENDING, DELETED]. A record
     * whose STATUS is "ALL" adds nothing new. If a record fails to parse, the statuses gathered so
     * far are returned.
     */
    public ArrayList<String> collectStatuses(JSONArray arrayList){
        ArrayList<String> statusList = new ArrayList<>();
        try{
            statusList.add("ALL");
            for(int i = 0;i<arrayList.length();i++){
                JSONObject jsonObject = arrayList.getJSONObject(i);
                if(!statusList.contains(jsonObject.getString("STATUS").trim())){
                    statusList.add(jsonObject.getString("STATUS").trim());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return statusList;
    }

    /**
     * Runs the list fetch: onPreExecute shows a loader, doInBackground builds the request and
     * stores the reply in the activity fields, and onPostExecute turns it into chips and rows.
     * This progressDialog is replaced by LoadingDialog.create when the network is up. The
     * no-network toast does not stop doInBackground, which still runs.
     */
    public class FetchPendingTracksTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(PendingList.this,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Agency, terminal and user come from static FlightUtils fields, and the date
                // range from PendingTracks.fromDate and toDate. The request asks for product type
                // TRA and the three ticket statuses PENDING, DELETED and IN PROCESS.
                JSONObject requestJson = new JSONObject();
                requestJson.put("strBoaagentID", FlightUtils.agencyId);
                requestJson.put("strBookingType", "");
                requestJson.put("strCRSPNR", "");
                requestJson.put("strAirlinename", "");
                requestJson.put("Totime", "");
                requestJson.put("strModuleType", "");
                requestJson.put("strToDate", PendingTracks.toDate);
                requestJson.put("strAriportid", "");
                requestJson.put("strcorptype", "");
                requestJson.put("strIPAddress", TravelApiClient.getLocalIpv4Address());
                requestJson.put("strBoaterminalID", FlightUtils.terminalId);
                requestJson.put("strAgentID", "");
                requestJson.put("strSequenceID", PendingTracks.currentTimestamp());
                // JSONObject.put replaces the empty strAgentID set above, so the request carries
                // the agency id.
                requestJson.put("strAgentID", FlightUtils.agencyId);
                requestJson.put("strSPNR", "");
                requestJson.put("struttdata", "");
                requestJson.put("strAgencyName", "");
                requestJson.put("errorMsg", "");
                requestJson.put("strFromDate", PendingTracks.fromDate);
                requestJson.put("strProductType", "TRA");
                requestJson.put("strBranchName", "");
                requestJson.put("strTerminalID", FlightUtils.terminalId);
                requestJson.put("strTicketStatus", "PENDING,DELETED,IN PROCESS");
                requestJson.put("strPaymentmode", "");
                requestJson.put("strTerminalType", "W");
                requestJson.put("Fromtime", "");
                requestJson.put("strUserName", FlightUtils.username);
                String x = ""+requestJson;


                // Both fields are cleared first so a failed call cannot leave an earlier fetch's
                // reply for onPostExecute to show.
                response = new JSONObject();
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                resultObject = new JSONObject();
                response = travelApiClient.fetchTrainBookingTrackDetails(requestJson);
                // On a JSON or null failure resultObject stays empty, so onPostExecute shows an
                // alert.
                resultObject = response.getJSONObject("FETCH_TRAIN_BOOKING_TRACK_DETAILS_MOBILEResult");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            // The result travels through resultObject rather than this return value, so
            // onPostExecute ignores its message argument.
            return null;
        }
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.cancel();
            try {
                // ResultCode, Result and MessageToCustomer must all be present; a missing key
                // throws and shows the generic alert.
                String resultCode = resultObject.getString("ResultCode");
                String result = resultObject.getString("Result");
                messageToCustomer = resultObject.getString("MessageToCustomer");
                // This service reports success as "1", unlike the details call below, which
                // expects "01".
                if(resultCode.equals("1")){
                    // Result is itself a JSON string, so it is parsed again, and the rows sit
                    // under P_FETCH_AIRLINE_TRACK_ID_BOA.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray = jsonObject.getJSONArray("P_FETCH_AIRLINE_TRACK_ID_BOA");
                    // An empty array only shows an alert; the list views keep whatever visibility
                    // they had before.
                    if(jsonArray.length()!=0){
                        java.util.ArrayList<String> statusList = new ArrayList<>();
                        statusList = collectStatuses(jsonArray);
                        buildStatusChips(statusList,jsonArray);
                        filterTracks("ALL", jsonArray);
                        String x = ""+statusList;
                    }else{
                        showAlertDialog("Oops", "No record found",dialog);
                    }
                }else{
                    // An empty server message falls back to the generic text, so the alert never
                    // shows a blank sub-header.
                    if(messageToCustomer.equals("")){
                        messageToCustomer = "Unable to fetch track details";
                    }
                    showAlertDialog("Oops", messageToCustomer,dialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog("Oops", "Unable to fetch track details",dialog);
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network only the toast appears, and the loader stays unshown.
            if (!FlightUtils.isNetworkAvailable(PendingList.this)) {
                showToast("Internet connection has been disconnected.");
            } else {
                progressDialog = LoadingDialog.create(PendingList.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                // Not cancelable, so the loader stays until onPostExecute cancels it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing when the session cannot be loaded; otherwise starts a details request for the
     * track at the given adapter position.
     */
    public void loadTrackDetails(int position) {
        if (!FlightUtils.ensureSessionLoaded(PendingList.this)) return;
        // Position is an adapter position and indexes the parallel lists in the same way as the
        // touch listener does.
        selectedTrackId = trackIds.get(position);
        selectedTrainName = trainNames.get(position);
        selectedStatus = statuses.get(position);
        selectedTimeLeft = timeLefts.get(position);
        TrackDetailsTask detailsTask = new TrackDetailsTask();
        // TrackDetailsTask reads selectedTrackId when doInBackground runs, so it must be set
        // before execute.
        detailsTask.execute();
    }

    /**
     * Rebuilds the visible list from the full server array each time, so switching chips never
     * loses rows; "ALL" keeps every record, any other text keeps only records whose trimmed
     * STATUS equals it.
     */
    public void filterTracks(String status, JSONArray arrayList){
        try{
            // Counters and all five lists are cleared together, so they start each rebuild empty
            // and in step.
            pendingTally = 0;
            pendingTotal = 0;
            trackList.clear();
            trackIds.clear();
            trainNames.clear();
            statuses.clear();
            timeLefts.clear();
            for (int i = 0; i < arrayList.length(); i++) {
               // "ALL" is checked against the chip text on every record; it keeps the record
               // without looking at its STATUS.
               if(status.equals("ALL")){
                    try{
                        PassengerDetails passengerDetails = new PassengerDetails();
                        JSONObject jsonObject = arrayList.getJSONObject(i);
                        passengerDetails.setTicketNumber(jsonObject.getString("TRACKID"));
                        passengerDetails.setBookingStatus(jsonObject.getString("STATUS"));
                        passengerDetails.setTimeLeft(jsonObject.getString("TIMELEFT"));
                        passengerDetails.setTrainName(jsonObject.getString("TRT_TRAIN_NAME"));
                        passengerDetails.setOrigin(jsonObject.getString("TRT_ORIGIN"));
                        passengerDetails.setDestination(jsonObject.getString("TRT_DESTINATION"));
                        passengerDetails.setDepartureDate(jsonObject.getString("TRT_DEPT_DATE"));
                        passengerDetails.setDepartureTime(jsonObject.getString("TRT_ARRIVAL_DATE"));
                        passengerDetails.setTravelClass(jsonObject.getString("TRT_CLASS_CODE"));
                        passengerDetails.setUpdatedBy(jsonObject.getString("TRT_UPDATED_BY"));
                        passengerDetails.setUpdatedDate(jsonObject.getString("UPDATEDDATE"));
                        passengerDetails.setHighlightUpdatedBy(jsonObject.getString("HLT_UPDATED_BY"));
                        // The count ignores case and surrounding spaces. Records "PENDING",
                        // "pending " and "DELETED" give pendingTotal 2.
                        if(jsonObject.getString("STATUS").toUpperCase(Locale.ROOT).trim().equals("PENDING")){
                            pendingTally = pendingTally + 1;
                            pendingTotal = pendingTally;
                        }
                        // The parallel lists are appended in the same step as trackList, so index
                        // i stays aligned across all five.
                        trainNames.add(jsonObject.getString("TRT_TRAIN_NAME"));
                        statuses.add(jsonObject.getString("STATUS"));
                        trackIds.add(jsonObject.getString("TRACKID"));
                        timeLefts.add(jsonObject.getString("TIMELEFT"));
                        trackList.add(passengerDetails);
                    }catch (Exception e){
                        e.printStackTrace();
                        // A record missing any of the read keys stops the whole filter before the
                        // adapter is set; trackList, which the shown adapter holds, is half
                        // refilled, so the list is hidden and an alert shown.
                        trackRecycler.setVisibility(View.GONE);
                        showAlertDialog("Oops", "Unable to fetch track details",dialog);
                        return;
                    }
                }else{
                    PassengerDetails passengerDetails = new PassengerDetails();
                    try{
                        JSONObject jsonObject = arrayList.getJSONObject(i);
                        // Case-sensitive exact match on the trimmed STATUS. Chip texts come from
                        // trimmed statuses, so each chip matches the records that produced it.
                        if(jsonObject.getString("STATUS").trim().equals(status)){
                            passengerDetails.setTicketNumber(jsonObject.getString("TRACKID"));
                            passengerDetails.setBookingStatus(jsonObject.getString("STATUS"));
                            passengerDetails.setTimeLeft(jsonObject.getString("TIMELEFT"));
                            passengerDetails.setTrainName(jsonObject.getString("TRT_TRAIN_NAME"));
                            passengerDetails.setOrigin(jsonObject.getString("TRT_ORIGIN"));
                            passengerDetails.setDestination(jsonObject.getString("TRT_DESTINATION"));
                            passengerDetails.setDepartureDate(jsonObject.getString("TRT_DEPT_DATE"));
                            passengerDetails.setDepartureTime(jsonObject.getString("TRT_ARRIVAL_DATE"));
                            passengerDetails.setTravelClass(jsonObject.getString("TRT_CLASS_CODE"));
                            passengerDetails.setUpdatedBy(jsonObject.getString("TRT_UPDATED_BY"));
                            passengerDetails.setUpdatedDate(jsonObject.getString("UPDATEDDATE"));
                            passengerDetails.setHighlightUpdatedBy(jsonObject.getString("HLT_UPDATED_BY"));
                            if(jsonObject.getString("STATUS").toUpperCase(Locale.ROOT).trim().equals("PENDING")){
                                 pendingTally = pendingTally + 1;
                                 pendingTotal = pendingTally;
                             }
                            trainNames.add(jsonObject.getString("TRT_TRAIN_NAME"));
                            statuses.add(jsonObject.getString("STATUS"));
                            trackIds.add(jsonObject.getString("TRACKID"));
                            timeLefts.add(jsonObject.getString("TIMELEFT"));
                            trackList.add(passengerDetails);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Same early exit as the ALL branch: the list is hidden, an alert is
                        // shown, and no new adapter is set.
                        trackRecycler.setVisibility(View.GONE);
                        showAlertDialog("Oops", "Unable to fetch track details",dialog);
                        return;
                    }
                }
            }

            // The adapter receives the shared trackList, so its rows are the ones just rebuilt, in
            // the order of the parallel lists.
            trackAdapter = new PendingTrackAdapter(trackList, this,PendingList.this);
            trackRecycler.setAdapter(trackAdapter);
            // The label shows pendingTotal, not the row count. A DELETED filter with three rows
            // shows "Pending count: 0" while listing all three.
            if(trackRecycler.getAdapter().getItemCount()!=0){
                countText.setVisibility(View.VISIBLE);
                countText.setText("Pending count: "+String.valueOf(pendingTotal));
                shimmerLayout.setVisibility(View.GONE);
                trackRecycler.setVisibility(View.VISIBLE);
                chipLayout.setVisibility(View.VISIBLE);
            }else{
                shimmerLayout.setVisibility(View.GONE);
                trackRecycler.setVisibility(View.GONE);
                chipLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches one track's details for selectedTrackId and, when the reply code is "01", opens
     * PendingTrackView. That activity gets the raw Result string plus the selected row's id, train
     * name, status and time left. Unlike the list fetch, it sends FlightUtils.terminalType instead
     * of a fixed "W".
     */
    public class TrackDetailsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PendingList.this,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... voids) {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("strAgentID", FlightUtils.agencyId);
                requestJson.put("strTerminalID", FlightUtils.terminalId);
                requestJson.put("strTerminalType", FlightUtils.terminalType);
                requestJson.put("strUserName", FlightUtils.username);
                requestJson.put("strSequenceId", PendingTracks.currentTimestamp());
                requestJson.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                requestJson.put("strTrackId", selectedTrackId);
                requestJson.put("strRemarks", "");
                requestJson.put("strActionType", "");
                String x = ""+requestJson;

                // Cleared first, so a call that throws leaves an empty reply, and onPostExecute
                // then shows the generic alert.
                response = new JSONObject();
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                response = travelApiClient.fetchDeleteTrainTrackDetails(requestJson);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.cancel();
            try {
                // The reply is unwrapped here on the main thread rather than in doInBackground; a
                // missing wrapper key falls into the catch.
                JSONObject jsonObject = response.getJSONObject("FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult");
                String result = jsonObject.getString("Result");
                String resultCode = jsonObject.getString("ResultCode");
                messageToCustomer = jsonObject.getString("MessageToCustomer");
                if(resultCode.equals("01")){
                    Intent intent = new Intent(PendingList.this,PendingTrackView.class);
                    // Result is passed on as the raw JSON string, unparsed, for the next screen to
                    // read.
                    intent.putExtra("Pendingtrackdetails",result);
                    intent.putExtra("trackid",selectedTrackId);
                    intent.putExtra("TRAIN_NAME",selectedTrainName);
                    // The status is trimmed before it is passed on, as the list compares
                    // trimmed text.
                    intent.putExtra("status",selectedStatus.trim());
                    intent.putExtra("TIMELEFT",selectedTimeLeft);
                    startActivity(intent);
                }else{
                    if(messageToCustomer.equals("")){
                        messageToCustomer = "Unable to fetch track details";
                    }
                    showAlertDialog("Oops", messageToCustomer,dialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog("Oops", "Unable to fetch track details",dialog);
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(PendingList.this)) {
                showToast("Internet connection has been disconnected.");
            } else {
                progressDialog = LoadingDialog.create(PendingList.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Paired with clearSecureFlag in onResume, so the flag is set only while the activity is
     * paused.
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
        // Without a loaded session nothing is fetched and the loading state from initViews stays
        // on screen.
        if (!FlightUtils.ensureSessionLoaded(PendingList.this)) return;
        // A new task is needed on each resume, because an AsyncTask can run only once. Returning
        // from PendingTrackView therefore refetches and rebuilds both chips and rows.
        FetchPendingTracksTask fetchTask = new FetchPendingTracksTask();
        fetchTask.execute();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // The status bar colour set next only takes effect while the window draws its system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pending_list);
        // Created here, before onResume can start a task whose alerts use it.
        dialog = new Dialog(PendingList.this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pendingTrackList = bundle.getString("Pendingtracklist");
            String val = ""+pendingTrackList;
        }
        // initViews must come first, because setupListeners attaches to trackRecycler and
        // backLayout, which it assigns.
        initViews();
        setupListeners();
    }
}
