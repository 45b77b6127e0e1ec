/*
 * Shows the confirmation screen for a completed bus booking and lets the user share it as an
 * image. onCreate fills the ticket views from a booking JSON response and trip strings held in
 * MoneyPrefs, and from seat ids read through RacDatabaseHelper. Tapping the share icon checks or
 * requests storage and camera permissions, then opens a dialog for a phone number. Sending
 * captures the window as a bitmap, saveBitmap writes it as a PNG, and shareFile offers it through
 * a chooser of two targeted send intents. Back opens the home screen, and onPause and onResume
 * call FlightUtils to set and clear a secure flag.
 */
package com.pelrelio.Bus;
import base.BaseActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusTicketScreen extends base.BaseActivity{
    SharedPreferences prefs;
    String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };
    /**
     * Static, so every instance of this activity shares the last capture; the send handler reads
     * it right after getScreenShot fills it, instead of using the return value.
     */
    static Bitmap screenShot;
    /**
     * Created in onCreate, so showShareDialog may only run after onCreate has finished.
     */
    Dialog promotion_DialogShare;
    TextView txt_from_H,txt_TO_H,H_txt_Busname,H_txt_Bustype,txt_edtdepature,edt_arrival,txt_H_seats,txt_R_PNR,txt_b_PNR;
    TextView txt_ticketno,txt_h_buspnr,txt_txtdepature,txt_txtarrival;
    TextView txt_OTravPnr,txt_OAirlinepnr,txt_tickettitle,txt_success,txt_ticket_nos;
    RacDatabaseHelper db;
    ImageView imageshare;
    MoneyPrefs session;

    Typeface robotoMediumTypeface ,robotoBoldTypeface,latoBoldTypeface,latoRegularTypeface,latoHeavyTypeface;
    /**
     * Set to the content view in onCreate; getScreenShot climbs to its root view, so the capture
     * covers the whole window and not just the content area.
     */
    View view;
    /**
     * Digits typed in the share dialog, stored before shareFile runs and used there after a "91"
     * prefix.
     */
    String Number;

    /**
     * Builds two ACTION_SEND intents for the same PNG, each aimed at one package by setPackage,
     * and shows them together in a chooser. Any exception while building them, such as an unknown
     * FileProvider authority, ends in the outer catch with a short message.
     */
    private void shareFile(File file) {
        try {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for this app, or getUriForFile throws and the outer catch shows a message.
            Uri shareableIntentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
            new StringBuilder().append("=").append(shareableIntentUri.getPath());
            // For a typed number 9876543210 this gives 919876543210, which becomes the user part
            // of the jid extra on both intents.
            String e164Number = "91" + Number;
            List<Intent> targetShareIntents = new ArrayList();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Intent whatsappIntent = shareIntent.setType("image/png");;
            // The variable now holds a fresh intent, so the image type set on shareIntent above
            // does not carry over to it.
            whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.putExtra("jid", e164Number + "@s.whatsapp.net");
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, shareableIntentUri);
            whatsappIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "image/png");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Limits the intent to a single installed package; if that package is missing, the
            // intent has no receiver.
            whatsappIntent.setPackage("com.whatsapp");
            // Intent.setType clears any data set before it, so the receiver gets the file only
            // through EXTRA_STREAM and the read grant.
            whatsappIntent.setType("image/png");
            targetShareIntents.add(whatsappIntent);
            Intent businessIntent = new Intent(Intent.ACTION_SEND);
            businessIntent.putExtra("jid", e164Number + "@s.whatsapp.net");
            businessIntent.setAction(Intent.ACTION_SEND);
            businessIntent.putExtra(Intent.EXTRA_STREAM, shareableIntentUri);
            businessIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "image/png");
            businessIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            businessIntent.setPackage("com.whatsapp.w4b");
            businessIntent.setType("image/png");
            targetShareIntents.add(businessIntent);
            // The list always holds the two intents added above at this point, so the chooser is
            // always built.
            if (!targetShareIntents.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(targetShareIntents.get(0), "Share PDF Ticket Copy");
                // EXTRA_INITIAL_INTENTS places both targeted intents among the chooser's options,
                // next to the one passed to createChooser.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Grants each target package read and write access to the URI directly, in
                // addition to the read flag on the intents.
                grantUriPermission("com.whatsapp", shareableIntentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", shareableIntentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // startActivity throws if no activity can handle the chooser; that case is
                    // caught here and shows a message instead of ending the app.
                    startActivity(chooserIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    new StringBuilder().append("=").append(ex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Unable to share the ticket", Toast.LENGTH_SHORT).show();
            new StringBuilder().append("=").append(ex);
        }
    }
    /**
     * Turns on the drawing cache of the root view, copies the cached bitmap with createBitmap so
     * the copy survives when the cache is turned off again, and stores it in the static field as
     * well as returning it.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        screenShot = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return screenShot;
    }
    /**
     * Sets the layout again on every call, so each opening starts with an empty number field and
     * fresh listeners. As the dialog cannot be cancelled, only its two buttons close it.
     */
    public void showShareDialog() {
        promotion_DialogShare.setContentView(R.layout.pop_ticket_share);
        promotion_DialogShare.setCancelable(false);
        final Button but_Send = (Button) promotion_DialogShare.findViewById(R.id.but_Send);
        final Button but_CANCEL= (Button) promotion_DialogShare.findViewById(R.id.but_CANCEL);
        TextView Number= (TextView) promotion_DialogShare.findViewById(R.id.Number);
        final EditText Numbers  = (EditText) promotion_DialogShare.findViewById(R.id.Numbers);
        but_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local TextView named Number shadows the field, so the qualified name is
                // needed to store the typed digits where shareFile reads them.
                BusTicketScreen.this.Number = Numbers.getText().toString().trim();
                // Hides the share icon so that it is left out of the capture; it is shown again
                // once the dialog has been dismissed.
                imageshare.setVisibility(View.INVISIBLE);
                getScreenShot(view);
                // The file name is fixed, so each share overwrites the image from the one before.
                saveBitmap(screenShot, "BBR13AC0023.PNG");
                String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + "appFolderName";
                File f = new File(path);
                if (!f.exists()) {
                    f.mkdirs();
                }
                final File filepath = new File(path,"BBR13AC0023.PNG");
                // saveBitmap deletes the file when writing fails, so this check skips sharing in
                // that case.
                if (filepath.exists()) {
                    shareFile(filepath);
                }
                promotion_DialogShare.dismiss();
                imageshare.setVisibility(View.VISIBLE);
            }

        });
        but_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotion_DialogShare.dismiss();
            }
        });
        // A transparent window background leaves only the layout's own drawing visible around the
        // dialog content.
        promotion_DialogShare.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        promotion_DialogShare.show();
    }
    /**
     * Writes the bitmap as PNG into a folder under the app-specific Downloads directory and
     * overwrites any file of the same name. PNG is lossless, so the quality value 85 has no
     * effect. On an error the file is deleted, so the caller shares nothing.
     */
    public void saveBitmap(Bitmap bitmap,String filename) {
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "appFolderName";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        final File filepath = new File(path,filename);
        try {
            FileOutputStream fos = new FileOutputStream(filepath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            filepath.delete();
        }
    }
    @Override
    public void onBackPressed() {
        // Stores "ReviewApp" as "True" in the session, then opens the home screen and finishes
        // this activity instead of going back to the previous one.
        session.putString("ReviewApp", "True");
        Intent book = new Intent(BusTicketScreen.this, Home_pelrelio.class);
        startActivity(book);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window;
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_bus_ticket_screen);
        // Installing a VmPolicy built with no options replaces the current VM policy with one that
        // runs no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // This content view is what getScreenShot later receives through the view field.
        view = getWindow().getDecorView().findViewById(android.R.id.content);
        db = new RacDatabaseHelper(BusTicketScreen.this);
        session = MoneyPrefs.getInstance(BusTicketScreen.this);
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        latoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumTypeface =Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        promotion_DialogShare = new Dialog(BusTicketScreen.this);
        // Requested on the dialog's window before showShareDialog sets its content, as window
        // features require.
        promotion_DialogShare.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Resets the stored bus tracking id to an empty string once this screen opens.
        session.putString("BUSTrackID","");
        txt_from_H= (TextView) findViewById(R.id.txt_from_H);
        txt_TO_H= (TextView) findViewById(R.id.txt_TO_H);
        H_txt_Busname= (TextView) findViewById(R.id.H_txt_Busname);
        H_txt_Bustype= (TextView) findViewById(R.id.H_txt_Bustype);
        txt_edtdepature= (TextView) findViewById(R.id.txt_edtdepature);
        edt_arrival= (TextView) findViewById(R.id.edt_arrival);
        txt_H_seats= (TextView) findViewById(R.id.txt_H_seats);
        txt_R_PNR= (TextView) findViewById(R.id.txt_R_PNR);
        txt_ticketno= (TextView) findViewById(R.id.txt_ticketno);
        txt_h_buspnr= (TextView) findViewById(R.id.txt_h_buspnr);

        txt_from_H.setTypeface(robotoMediumTypeface);
        txt_TO_H.setTypeface(robotoMediumTypeface);
        H_txt_Busname.setTypeface(robotoMediumTypeface);
        H_txt_Bustype.setTypeface(robotoMediumTypeface);
        txt_edtdepature.setTypeface(robotoMediumTypeface);
        edt_arrival.setTypeface(robotoMediumTypeface);
        txt_H_seats.setTypeface(robotoMediumTypeface);
        txt_R_PNR.setTypeface(robotoMediumTypeface);
        txt_ticketno.setTypeface(latoRegularTypeface);
        txt_h_buspnr.setTypeface(latoRegularTypeface);

        txt_txtdepature= (TextView) findViewById(R.id.txt_txtdepature);
        txt_txtarrival= (TextView) findViewById( R.id.txt_txtarrival);
        txt_OTravPnr= findViewById(R.id.txt_OTravPnr);
        txt_OAirlinepnr= findViewById(R.id.txt_OAirlinepnr);
        txt_tickettitle= findViewById(R.id.txt_tickettitle);
        txt_success= findViewById(R.id.txt_success);
        txt_ticket_nos= findViewById(R.id.txt_ticket_nos);
        txt_b_PNR= findViewById(R.id.txt_b_PNR);

        txt_txtdepature.setTypeface(latoRegularTypeface);
        txt_txtarrival.setTypeface(latoRegularTypeface);
        txt_OTravPnr.setTypeface(latoRegularTypeface);
        txt_OAirlinepnr.setTypeface(latoRegularTypeface);
        txt_tickettitle.setTypeface(latoRegularTypeface);
        txt_success.setTypeface(latoBoldTypeface);
        txt_ticket_nos.setTypeface(robotoMediumTypeface);
        txt_b_PNR.setTypeface(robotoMediumTypeface);

        TextView tickettitle= (TextView)findViewById(R.id.txt_tickettitle);
        tickettitle.setTypeface(latoRegularTypeface);

        SplashscreenActivity.sendTrackingEvent( "Bus Booking Success","Booking","Booking","Bus Booking Success" ,BusTicketScreen.this);
        try {
            // Reads the booking response saved in the session and shows only the first entry of
            // PnrDetails. On a JSONException the three PNR views keep whatever text the layout
            // gives them.
            JSONObject jsonObject = new JSONObject(session.getString("BusBookingResonse"));
            JSONArray jsonArray = jsonObject.getJSONArray("PnrDetails");
            JSONObject PNR_Details=jsonArray.getJSONObject(0);
            txt_R_PNR.setText(PNR_Details.getString("SPNR"));
            txt_ticket_nos.setText(PNR_Details.getString("TicketNo"));
            txt_b_PNR.setText(PNR_Details.getString("BusPNR"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        H_txt_Busname.setText(session.getString("RQBusName"));
        H_txt_Bustype.setText(session.getString("RQBusType"));
        txt_from_H.setText(session.getString("RQOrigin"));
        txt_TO_H.setText(session.getString("RQDestination"));
        txt_edtdepature.setText(session.getString("RQDepDate"));
        edt_arrival.setText(session.getString("RQArrDate"));
        String seat = "";
        // Joins the id column of every row into one string, with a comma before each id: rows 12
        // and 13 give ",12,13". The finally block closes the cursor even when reading a row
        // throws.
        Cursor c = db.getSeatDetailIds();
        try {
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex("id"));
                seat = seat+ "," + id;
                new StringBuilder().append("--Status-222-").append(seat);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        } finally {
            c.close();
        }
        // If the cursor returns no rows, seat stays empty and is shown as is.
        if (seat.length() > 0) {
            // Drops the leading comma, so ",12,13" becomes "12,13".
            seat  = seat.substring(1);
        }
        txt_H_seats.setText(seat);
        imageshare=(ImageView)findViewById(R.id.share);
        imageshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request branch runs only when all three permissions are denied; if any one
                // of them is granted, the dialog opens at once in the else branch.
                if (ContextCompat.checkSelfPermission(BusTicketScreen.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                        BusTicketScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                        BusTicketScreen.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // request permission
                    ActivityCompat.requestPermissions(
                            BusTicketScreen.this,
                            new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            },
                            123
                    );
                    // Makes a second request under the same code: media read permissions from API
                    // 33 on, and the write permission on older versions.
                    List<String> permissions = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);
                        permissions.add(android.Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    ActivityCompat.requestPermissions(BusTicketScreen.this, permissions.toArray(new String[permissions.size()]), 123
                    );
                    // requestPermissions returns before the user answers, so this check still sees
                    // the earlier denials and returns here; in that case the dialog opens from
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(BusTicketScreen.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(
                            BusTicketScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(
                            BusTicketScreen.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    showShareDialog();
                } else {
                    showShareDialog();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which arrives when a request is interrupted, leaves the dialog
        // closed.
        if(grantResults.length != 0){
            switch (requestCode) {
                case 123:
                    // Only the first permission in the request decides whether the dialog opens;
                    // from API 33, where that storage permission cannot be granted, it opens anyway.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showShareDialog();
                    }
            };
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume below: FlightUtils.setSecureFlag is applied when the activity pauses
        // and clearSecureFlag is called when it resumes.
        FlightUtils.setSecureFlag(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
