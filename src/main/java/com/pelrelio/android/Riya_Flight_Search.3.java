/*
 * Sets up a flight search screen: it marks the trip-type buttons, fills the search form from
 * values saved in MoneyPrefs and shows message and info dialogs. restoreSearchForm and
 * applyTripSelection read the same saved keys ("Trip", "TripRS") and write the shared fields
 * tripType and cabinCodeX, which later code reads to build a search. restoreSearchForm needs the
 * views already bound and year, departMonth2 and day already set, because it builds the default
 * dates from them. Dialogs and back handling are independent helpers; showMessageDialog also
 * checks connectivity through isInternetAvailable.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

// Flight search screen: applies the trip type, restores the saved search form,
// shows message and info dialogs and checks whether the device has a network connection.
@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends FragmentActivity {

    /**
     * Key-value store that every method here reads saved search choices from; applyTripSelection
     * also writes "Trip" back to it.
     */
    MoneyPrefs sessionStore;
    TextView oneWayButton;
    TextView multiCityButton;
    /**
     * Trip code used by the search: "R" for a return trip, "O" for one way; only restoreSearchForm
     * ever sets "O".
     */
    String tripType;
    /**
     * Return-date card that applyTripSelection makes visible and slides in.
     */
    CardView returnCard2;
    TextView airlineView;
    TextView adultCountView;
    TextView childCountView;
    TextView infantCountView;
    /**
     * Passenger counts parsed from the count views at the end of restoreSearchForm.
     */
    int adultCount2;
    int childCount2;
    int infantCount2;
    TextView cabinTypeText;
    /**
     * Fare filter, set to "ALL" when no "FareType" has been saved.
     */
    String fscLccStatus;
    @SuppressLint("WrongConstant")
    public void applyTripSelection(){
        // "TripRS" equal to "RS" selects the special return mode: the third button is highlighted,
        // the special-fare row is hidden and cabinCodeX becomes "RS". Otherwise the field
        // messageText, which acts as the plain return button here, is highlighted.
        if (sessionStore.getString("TripRS").equals("RS")) {
            oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
            messageText.setTextColor(Color.parseColor("#A7A7A7"));
            multiCityButton.setTextColor(Color.parseColor("#FFFFFF"));
            messageText.setBackgroundResource(R.drawable.one_side_curve_w);
            oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
            multiCityButton.setBackgroundResource(R.drawable.trip_select);
            LinearLayout splfare = (LinearLayout) findViewById(R.id.lin_spl_fare);
            splfare.setVisibility(View.GONE);
            tripType="R";
            cabinCodeX ="RS";
        } else {

            messageText.setTextColor(Color.parseColor("#FFFFFF"));
            oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
            multiCityButton.setTextColor(Color.parseColor("#A7A7A7"));
            messageText.setBackgroundResource(R.drawable.trip_select);
            oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
            multiCityButton.setBackgroundResource(R.drawable.one_side_curve_w);
            tripType="R";
        }
        // Both branches end as a return trip, so the return-date labels switch from the grey used
        // for one way to the active dark colour.
        adultsCountText.setTextColor(Color.parseColor("#3B3B3B"));
        returnDateLabel.setTextColor(Color.parseColor("#3B3B3B"));
        // Persists the choice so a later restoreSearchForm takes its return-trip branch.
        sessionStore.putString("Trip", "R");
        returnCard2.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left);
        returnCard2.startAnimation(animation);

    }
    /**
     * Date parts of the default departure date, which restoreSearchForm turns into labels and
     * yyyyMMdd-style codes.
     */
    int day;
    int year;
    int departMonth2;
    TextView adultsCountText;
    /**
     * Field used as a trip button, not the message view; the dialogs declare local TextViews of
     * the same name that hide this field inside them.
     */
    TextView messageText;
    TextView returnDateLabel;
    TextView departDateText;
    String cabinClass;
    TextView cabinTypeText1;
    TextView cabinTypeText2;
    TextView classLabel;
    String departDateCodeUnused;
    /**
     * Departure and return dates as text codes, either read from "DateFromFm"/"DateToFm" or built
     * as year followed by MMdd.
     */
    String departDateCode;
    String cachedSessionId;
    JSONArray pendingArray;
    String bookingRef;
    String returnDateCode;
    /**
     * Set to "RS" only on the special return-trip path; nothing shown here clears it.
     */
    String cabinCodeX;
    @SuppressLint("SetTextI18n")
    public void restoreSearchForm() {
        String retrievedList = sessionStore.getString("Class");
        String acount = sessionStore.getString("Acount");
        String ccount = sessionStore.getString("Ccount");
        String icount = sessionStore.getString("Icount");
        String faretype = sessionStore.getString("FareType");
        String finalcode = sessionStore.getString("Codes_Fin");
        String departDate = sessionStore.getString("FromDate");
        String arrivalDate = sessionStore.getString("ToDate");
        String fsssds = sessionStore.getString("FromDateChk");
        String s2 = sessionStore.getString("FromDateChk");

        // mdate is one day earlier than mdate2; the weekday name in both date labels is formatted
        // from mdate, while month and day come from mdate2.
        Date mdate = new Date(year, departMonth2, day - 1);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE");
        String tomorrow = dayFormatter.format(mdate);
        Date mdate2 = new Date(year, departMonth2, day);
        SimpleDateFormat monthFormatter = new SimpleDateFormat("MMM");
        SimpleDateFormat dateformat2 = new SimpleDateFormat("dd");
        String str_date = dayFormatter.format(mdate);

        Date date = null;
        Date date2 = null;
        // Today is formatted as dd-MM-yyyy and parsed back so it compares at day precision with
        // the saved "FromDateChk" string in the same format.
        Date date8 = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date8);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(date8);

        // Now formattedDate have current date/time
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date newdate1 = (Date) sdf.parse(formattedDate);
            Date newdate2 = (Date) sdf.parse(s2);

            date=newdate1;
            date2=newdate2;
        } catch (ParseException e) {
            e.printStackTrace();
        }

		/* set code of the cabin classs*/
        if(retrievedList.isEmpty()){
            classLabel.setText("Economy");
            cabinClass="E";
        }else{
            classLabel.setText(sessionStore.getString("Class"));
            cabinClass=sessionStore.getString("ClassCode");
        }

        // Only "Acount" decides the branch: when it is empty all three counts reset to 1 adult, 0
        // children, 0 infants.
        if(acount.isEmpty()){
            adultCountView.setText("1");
            childCountView.setText("0");
            infantCountView.setText("0");
        }else{
            adultCountView.setText(sessionStore.getString("Acount"));
            childCountView.setText(sessionStore.getString("Ccount"));
            infantCountView.setText(sessionStore.getString("Icount"));
        }
        // Each count view must hold integer text, since Integer.parseInt throws
        // NumberFormatException on anything else; the defaults "1"/"0"/"0" always parse.
        adultCount2=Integer.parseInt(adultCountView.getText().toString().trim());
        childCount2=Integer.parseInt(childCountView.getText().toString().trim());
        infantCount2=Integer.parseInt(infantCountView.getText().toString().trim());

        if(faretype.isEmpty()){
            cabinTypeText.setText("ALL");
            fscLccStatus="ALL";
        }else{
            cabinTypeText.setText(sessionStore.getString("FareType"));
            fscLccStatus=sessionStore.getString("FareType");
        }
        if(finalcode.isEmpty()){
            airlineView.setText("Preferred Airlines");

        }else{
            airlineView.setText(sessionStore.getString("Codes_Fin"));

        }
        // Recreates the trip-button state from the saved "Trip" key. Only the "R" path without
        // "RS" darkens the return labels; the one-way path greys them and sets tripType to "O".
        if(sessionStore.getString("Trip").equals("R")){
            if (sessionStore.getString("TripRS").equals("RS")) {
                oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
                messageText.setTextColor(Color.parseColor("#A7A7A7"));
                multiCityButton.setTextColor(Color.parseColor("#FFFFFF"));
                messageText.setBackgroundResource(R.drawable.one_side_curve_w);
                oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
                multiCityButton.setBackgroundResource(R.drawable.trip_select);
                tripType="R";
                cabinCodeX ="RS";
            }else {

                oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
                messageText.setTextColor(Color.parseColor("#FFFFFF"));
                tripType="R";
                adultsCountText.setTextColor(Color.parseColor("#3B3B3B"));
                returnDateLabel.setTextColor(Color.parseColor("#3B3B3B"));
            }

        }else{
            oneWayButton.setTextColor(Color.parseColor("#FFFFFF"));
            messageText.setTextColor(Color.parseColor("#A7A7A7"));
            tripType="O";
            adultsCountText.setTextColor(Color.parseColor("#B4B4B4"));
            returnDateLabel.setTextColor(Color.parseColor("#B4B4B4"));
        }
        // With no saved "FromDate", the label reads weekday, month, day, year and both codes use
        // the default date. Example: year 2024, departMonth2 2, day 15 gives mdate2 in March and
        // codes "20240315".
        if(departDate.isEmpty()){
            departDateText.setText(str_date+", "+monthFormatter.format(mdate2)+" "+dateformat2.format(mdate2)+", "+String.valueOf(year));
            SimpleDateFormat dateformatxc = new SimpleDateFormat("MMdd");
            departDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
            returnDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
        }else{
            departDateText.setText(sessionStore.getString("FromDate"));
            returnDateCode=sessionStore.getString("DateToFm");
            departDateCode=sessionStore.getString("DateFromFm");
        }
        // This block runs after the "FromDate" block, so its codes are the ones kept. An empty
        // "ToDate" resets both codes to the default date even when a departure date was saved.
        if(arrivalDate.isEmpty()){

            SimpleDateFormat dateformatxc = new SimpleDateFormat("MMdd");
            departDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
            returnDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
            returnDateLabel.setText(str_date + " " + monthFormatter.format(mdate2) + " " + dateformat2.format(mdate2) + " " + String.valueOf(year));
        }else {

            returnDateLabel.setText(sessionStore.getString("ToDate"));
            returnDateCode = sessionStore.getString("DateToFm");
            departDateCode = sessionStore.getString("DateFromFm");
        }
    }

    // Show simple message dialog
    protected void showMessageDialog(String msg) {
        // The offline toast is only a warning; the dialog is still shown afterwards.
        if (!isInternetAvailable()){
            Toast.makeText(getApplicationContext(),"Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView titleText = new TextView(this);
        // Title row height is fixed at 80 px, matching the 80x80 icon on the right.
        RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

        titleText.setLayoutParams(titleparams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView iconText = new TextView(this);

        // An "APP-Name" other than "Riya" or "Travrays" leaves the title text empty and the icon
        // without a background.
        if(sessionStore.getString("APP-Name").equals("Riya")){
            titleText.setText("Riya Apps");
            titleText.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            iconText.setBackgroundResource(R.drawable.ic_riya_logo);
        }else if(sessionStore.getString("APP-Name").equals("Travrays")){
            titleText.setText(getString(R.string.popup_title));
            titleText.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            iconText.setBackgroundResource(R.drawable.travrays);
        }
        // The size is given in raw pixels, so it does not scale with the user's font setting.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(80,80);
        iconparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        iconText.setLayoutParams(iconparams);

        titleLayout.addView(titleText);
        titleLayout.addView(iconText);
        parentLayout.addView(titleLayout);

        TextView messageText = new TextView(this);
        LinearLayout.LayoutParams msgparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(msgparam);
        messageText.setPadding(40, 10, 40, 10);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(msg);
        parentLayout.addView(messageText);

        builder.setView(parentLayout);
        // The Ok button is the only way to close the dialog, because it cannot be cancelled.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Show message dialog with info
    public void showInfoDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView titleText = new TextView(this);
        RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

        titleText.setLayoutParams(titleparams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText.setText("Riya Apps");
        titleText.setTextColor(getResources().getColor(R.color.redmix));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);

        // This icon view keeps its 80x80 slot but gets no background, so the space on the right
        // stays empty.
        TextView iconText = new TextView(this);
        RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(
                80, 80);
        iconparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconText.setLayoutParams(iconparams);

        titleLayout.addView(titleText);
        titleLayout.addView(iconText);
        parentLayout.addView(titleLayout);

        TextView messageText = new TextView(this);
        LinearLayout.LayoutParams msgparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(msgparam);
        messageText.setPadding(40, 10, 40, 10);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(msg);
        parentLayout.addView(messageText);

        builder.setView(parentLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Reports true as soon as any network is connected or connecting, false when there is no
     * ConnectivityManager, no network list or no such network.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }
        // getAllNetworkInfo returns one entry per network type; it is scanned in order and stops
        // at the first match.
        @SuppressLint("MissingPermission") NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;


    }

    @Override
    public void onBackPressed() {
        System.out.println("dialog");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {

            super.onBackPressed();
        }
    }


}
