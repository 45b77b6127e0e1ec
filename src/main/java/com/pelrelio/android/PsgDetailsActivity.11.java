/*
 * Handles passenger-level booking extras. Back navigation returns to the fare details screen. A
 * logout confirmation restarts the app at the login screen in a fresh task. A popup collects
 * frequent-flyer numbers for one adult. The popup reads the first and second segment airline names
 * and the logo base URL from the shared preferenceStore, and shows one input row per distinct
 * airline. On Send it writes one record per segment through bookingApi.insertFrequentFlyer, with
 * "0" marking the onward segment and "1" the return. headerTypeface3, appTypeface, preferenceStore
 * and bookingApi must be assigned before the popup opens, because it dereferences them directly.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;

@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Matches exactly ten ASCII digits when used with whole-string matching such as
     * String.matches, so "9876543210" passes while "98765 43210" or an eleven-digit value fails.
     */
    String mobilePattern = "[0-9]{10}";
     Typeface headerTypeface3;
     Typeface appTypeface;
     TextView subtitleText,detailText,infantLabel;
     EditText adult5PassportExpiry;
     Button homeButton,serviceButton17,supportButton;
     String bookingRef;
     MoneyPrefs preferenceStore;
     Spinner adult5Title;
     RacDatabaseHelper bookingApi;
     JSONArray frequentFlyerNumbers;
     /**
      * Fixed-length holders: indices 0 to 8 are valid here and in childSpinners, and 0 to 7 in
      * infSpinners; any higher index throws ArrayIndexOutOfBoundsException.
      */
     Spinner[] adt1NameFieldArray = new Spinner[9];
     Spinner[] childSpinners = new Spinner[9];
     Spinner[] infSpinners = new Spinner[8];

    /**
     * super is never called, so the default back handling that would just finish this screen is
     * replaced. CLEAR_TOP brings an existing FareDetailsActivity forward and removes every
     * activity stacked above it, including this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PsgDetailsActivity.this,
                FareDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    
    /**
     * Builds the confirmation layout in code instead of inflating XML: a title row with the logo
     * pinned right, then a centered question.
     */
    protected void showLogoutDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // With cancel disabled, back presses and outside touches are ignored, so the dialog closes
        // only through one of its two buttons.
        alertDialogBuilder.setCancelable(false);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // Title Layout
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        // Sizes are raw pixels: the title row is 80 px tall and the text is 25 px
        // (COMPLEX_UNIT_PX), so neither scales with screen density or font settings.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(layoutParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Logout");
        title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        TextView img_logo = new TextView(this);
        RelativeLayout.LayoutParams imgParms = new RelativeLayout.LayoutParams(
                80, 80);
        img_logo.setBackgroundResource(R.drawable.ic_riya_logo);
        imgParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img_logo.setLayoutParams(imgParms);

        titleLayout.addView(title);
        titleLayout.addView(img_logo);

        // Title Layout End

        mainLayout.addView(titleLayout);

        TextView questionTextview = new TextView(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionTextview.setLayoutParams(layoutParams2);
        questionTextview.setPadding(40, 10, 40, 10);
        questionTextview.setGravity(Gravity.CENTER);
        questionTextview.setText("Do you want to Logout");

        mainLayout.addView(questionTextview);

        alertDialogBuilder.setView(mainLayout);
        // The positive slot carries "No". It closes the dialog and restores the bottom bar
        // drawables, with home shown as selected and support as unselected. homeButton and
        // supportButton must already be bound or this throws.
        alertDialogBuilder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        homeButton
                                .setBackgroundResource(R.drawable.selhome);
                        supportButton
                                .setBackgroundResource(R.drawable.support);
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // NEW_TASK together with CLEAR_TASK empties the current task before Login
                        // starts, so Login becomes the root and back cannot return into the
                        // booking flow.
                        Intent intent = new Intent(PsgDetailsActivity.this,
                                com.pelrelio.android.Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        arg0.dismiss();
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }





    /**
     * Pax_No is used both as the "Adult N" label and as the passenger key of every stored
     * frequent-flyer record, so it must match the numbering the rest of the booking uses.
     */
    public void showFrequentFlyerDialog(final Context context, final String Pax_No){

        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView; requesting it after
        // content is added raises an AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_freflyer);
        dialog.setCancelable(false);

        TextView popup_header=(TextView)  dialog.findViewById(R.id.popup_header);
        TextView adult_no=(TextView)  dialog.findViewById(R.id.adult_no);
        LinearLayout lay1=(LinearLayout)  dialog.findViewById(R.id.ff_lay1);
        LinearLayout lay2=(LinearLayout)  dialog.findViewById(R.id.ff_lay2);
        // Both airline rows start hidden and are revealed only when the matching preference holds
        // a non-empty airline name.
        lay2.setVisibility(View.GONE);
        lay1.setVisibility(View.GONE);

        EditText ff_onward_edt=(EditText)  dialog.findViewById(R.id.onward_edt);
        EditText ff_return_edt=(EditText)  dialog.findViewById(R.id.return_edt);

        ImageView img_fly1=(ImageView)  dialog.findViewById(R.id.img_fly1);
        ImageView img_fly2=(ImageView)  dialog.findViewById(R.id.img_fly2);

        Button butSend=(Button)  dialog.findViewById(R.id.but_Send);
        Button butCancel=(Button)  dialog.findViewById(R.id.but_CANCEL);


        popup_header.setTypeface(headerTypeface3);
        adult_no.setTypeface(appTypeface);
        ff_onward_edt.setTypeface(appTypeface);
        ff_return_edt.setTypeface(appTypeface);
        adult_no.setText("Adult "+Pax_No);

        butSend.setTypeface(appTypeface);
        butCancel.setTypeface(appTypeface);

        final String flight_Name_First =preferenceStore.getString("FF-FlightName-1");
        String img_logo =preferenceStore.getString("AirlineLOGOURL");
        // Stays empty unless a second-segment airline exists, which decides the equality check and
        // the Send branches below.
        String flight_Name_Second ="";


        if (!preferenceStore.getString("FF-FlightName-2").isEmpty()) {
            lay2.setVisibility(View.VISIBLE);
            flight_Name_Second =preferenceStore.getString("FF-FlightName-2");
            RequestOptions options1 = new RequestOptions().e().diskCacheStrategy(DiskCacheStrategy.a)
                    .X(R.drawable.ic_riya_logo).k(R.drawable.fallback);
            RequestOptions options2 = new RequestOptions().e().diskCacheStrategy(DiskCacheStrategy.a)
                    .X(R.drawable.ic_riya_logo).k(R.drawable.fallback);

            // The logo URL is the stored base plus the airline name plus ".png"; for example a
            // base of "B" and airline "AI" requests "BAI.png" into the return-row image.
            if(loadAirlineLogo(flight_Name_Second+".Png")!=null) {
                Glide.with(context).load("" + img_logo + flight_Name_Second + ".png").apply(options1).into(img_fly2);
            }
            else{
                Glide.with(context).load("" + img_logo + flight_Name_Second + ".png").apply(options2).into(img_fly2);
            }

        }


        if (!preferenceStore.getString("FF-FlightName-1").isEmpty()) {
            lay1.setVisibility(View.VISIBLE);
            RequestOptions options1 = new RequestOptions().e().diskCacheStrategy(DiskCacheStrategy.a)
                    .X(R.drawable.ic_riya_logo).k(R.drawable.fallback);

            RequestOptions options2 = new RequestOptions().e().diskCacheStrategy(DiskCacheStrategy.a)
                    .X(R.drawable.ic_riya_logo).k(R.drawable.fallback);


            // Same URL scheme for the onward row: base, then first airline name, then ".png".
            if(loadAirlineLogo(flight_Name_First+".Png")!=null) {
                Glide.with(context).load("" + img_logo + flight_Name_First + ".png").apply(options1).into(img_fly1);
            }
            else{
                Glide.with(context).load("" + img_logo + flight_Name_First + ".png").apply(options2).into(img_fly1);
            }

        }


        // When both segments use the same airline, for example "AI" and "AI", the return row is
        // hidden and the single onward field serves both segments. When both names are empty they
        // also compare equal, but the row is already hidden.
        if(flight_Name_First.equals(flight_Name_Second)){
            lay2.setVisibility(View.GONE);

        }
        // The anonymous listener can only capture effectively final locals, and flight_Name_Second
        // is reassigned above, so it is copied here.
        final String finalFlight_Name_Second = flight_Name_Second;
        final EditText finalFf_onward_edt = ff_onward_edt;
        final EditText finalFf_return_edt = ff_return_edt;
        final Dialog finalDialog = dialog;
        butSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First branch: there is no second airline, so only the onward number is required
                // and it is stored once with segment "0".
                if(preferenceStore.getString("FF-FlightName-2").isEmpty()){
                if(finalFf_onward_edt.getText().toString().trim().equals("")){
                    Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Numberss",Toast.LENGTH_SHORT).show();
                    return;
                }
                    bookingApi.insertFrequentFlyer("0",Pax_No,flight_Name_First,finalFf_onward_edt.getText().toString().trim(),"0");
                finalDialog.dismiss();
            }
            else if (!preferenceStore.getString("FF-FlightName-1").isEmpty()){
                    if(flight_Name_First.equals(finalFlight_Name_Second)){
                        if(finalFf_onward_edt.getText().toString().trim().equals("")){
                            Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Number",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Same airline on both segments: the onward number is stored for both
                        bookingApi.insertFrequentFlyer("0",Pax_No,flight_Name_First,finalFf_onward_edt.getText().toString().trim(),"0");
                        bookingApi.insertFrequentFlyer("0",Pax_No,flight_Name_First,finalFf_onward_edt.getText().toString().trim(),"1");

                    }
                    else {
                        // When the airlines differ, both fields must be filled; either one being
                        // blank shows the toast and saves nothing.
                        String onward_text = finalFf_onward_edt.getText().toString().trim();
                        String return_text = finalFf_return_edt.getText().toString().trim();
                        if (onward_text.equals("") | return_text.equals("")) {
                            Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Number",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bookingApi.insertFrequentFlyer("0", Pax_No, flight_Name_First, finalFf_onward_edt.getText().toString().trim(), "0");
                        // The return number is keyed to the second airline, not the first,
                        // together with segment "1".
                        bookingApi.insertFrequentFlyer("0",Pax_No,finalFlight_Name_Second,finalFf_return_edt.getText().toString().trim(),"1");
                    }


                    // Dismissal happens only after the inserts. Every validation failure returns
                    // earlier, leaving the dialog open so the user can correct the input.
                    finalDialog.dismiss();

                }
                else {
                    // Last branch: only the second airline is set, so only the return field is
                    // validated and stored, with segment "1".
                    if (finalFf_return_edt.getText().toString().trim().equals("")) {
                        Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Numberss", Toast.LENGTH_SHORT).show();
                        return;
                    }
                        bookingApi.insertFrequentFlyer("0", Pax_No, finalFlight_Name_Second, finalFf_return_edt.getText().toString().trim(), "1");
                        finalDialog.dismiss();
                }
            }
        });


        // Cancel closes the popup without writing anything to bookingApi.
        butCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });


        // The window is sized as a fraction of the screen: on a 1080 x 2340 px display this gives
        // 918 px wide (0.85) and 1053 px tall (0.45 of 2340 is 1053.0, truncated to int).
        int percentWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        double height=context.getResources().getDisplayMetrics().heightPixels;
        double percentHeight=height * 0.45;
        int  finalHeight=(int) (percentHeight);

        // Sizing goes through the window after setContentView, so these dimensions take effect
        // rather than the layout's own wrap sizes.
        dialog.getWindow().setLayout(percentWidth, finalHeight);

        // The animation style is set on the window attributes before show, so it already applies
        // to the opening transition.
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;

        dialog.show();
    }
    
}
