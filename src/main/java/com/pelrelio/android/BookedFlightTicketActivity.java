/*
 * Shows the confirmation screen for a booked flight and lets the user send a picture of it through
 * WhatsApp. onCreate fills the views from two stores: route, date, trip type and the booked-flight
 * JSON come from the "share" SharedPreferences, while times, class, fare basis and the passenger
 * array come from MoneyPrefs. Tapping the share icon checks permissions and opens a dialog that
 * asks for a number. Send hides the icon and title, captures the window into the static bitmapscr,
 * writes it as a PNG and hands its FileProvider URI to shareFileViaWhatsApp, which reads the
 * number from ing. The dialog must be created in onCreate before showCustomDialog runs.
 */
package com.pelrelio.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import base.BaseActivity;
import app.prefs.MoneyPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookedFlightTicketActivity extends BaseActivity {

    /**
     * The "share" preferences file, opened in onCreate and read only there.
     */
    SharedPreferences sharePref;

    /**
     * The content view of this activity; getScreenShot climbs from it to the top of the window's
     * view tree.
     */
    View rootView;
    private String rtn = "no";
    /**
     * The most recent capture, written by getScreenShot and read by the send listener. Being
     * static, it is shared by every instance of this activity and is overwritten on each capture.
     */
    static Bitmap bitmapscr;

    TextView txtdepature, edtdepature, txtarrival, edtarrival, txtclass, edtclass, txtfarebasis, edtfarebasis;
    TextView txtTravpnr, txtairlinepnr, txtcrspnr;
    TextView txtflightno, txtticket;
    TextView txtTravPnr, txtAirlinePnr, txtCrsPnr;
    /**
     * Thirteen fixed passenger rows; the loop in onCreate fills row i+1 for index i, so a
     * passenger at index 13 or later gets no row.
     */
    TextView txtPsg1,txtPsg2,txtPsg3,txtPsg4,txtPsg5,txtPsg6,txtPsg7,txtPsg8,txtPsg9,txtPsg10,txtPsg11,txtPsg12,txtPsg13;


    /**
     * One dialog, built in onCreate and reused; each showCustomDialog call sets its layout and
     * listeners again.
     */
    Dialog dialog;


    ImageView imgshare;
    LinearLayout fullview;
    CardView cardView;
    Typeface font,font1,font3,font_new1,font_new,font_newBold;


    /**
     * Index 0 and index 1 are the two storage permissions checked in onCreate and in the share
     * click handler.
     */
    String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Builds two ACTION_SEND intents for the same PNG, one for com.whatsapp and one for
     * com.whatsapp.w4b, each carrying the jid built from ing and a read grant on the content URI.
     * It then opens a chooser. Errors while building the URI or intents are only logged, so the
     * user sees nothing.
     */
    private void shareFileViaWhatsApp(File filePath) {

        try {

            // The authority is the package name plus ".provider" and must match a provider
            // declared in the manifest. The literal authority used for the data URIs below equals
            // this only while the package name is com.pelrelio.android.
            Uri uri = FileProvider.getUriForFile(this,getPackageName()+".provider", filePath);

            // WhatsApp jid: country code 91 followed by the entered number
            String textMessage =  "91"+ing;
            // The first intent becomes the chooser's target, and the whole list is also passed as
            // initial intents.
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");

            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.putExtra("jid", textMessage + "@s.whatsapp.net");
            whatsappIntent.setAction(Intent.ACTION_SEND);

            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
            whatsappIntent.setDataAndType(FileProvider.getUriForFile(this,"com.pelrelio.android.provider",filePath),"image/png");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsappIntent.setPackage("com.whatsapp");
            // setType clears the data URI set two lines above, so the image reaches the target
            // only through EXTRA_STREAM.
            whatsappIntent.setType("image/png"); // set your media type
            targetedShareIntents.add(whatsappIntent);

            // Same setup as the intent above, differing only in the target package.
            Intent whatsappIntent1 = new Intent(Intent.ACTION_SEND);
            whatsappIntent1.putExtra("jid", textMessage + "@s.whatsapp.net");
            whatsappIntent1.setAction(Intent.ACTION_SEND);

            whatsappIntent1.putExtra(Intent.EXTRA_STREAM, uri);
            whatsappIntent1.setDataAndType(FileProvider.getUriForFile(this,"com.pelrelio.android.provider",filePath),"image/png");
            whatsappIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsappIntent1.setPackage("com.whatsapp.w4b");
            whatsappIntent1.setType("image/png"); // set your media type
            targetedShareIntents.add(whatsappIntent1);

            if (!targetedShareIntents.isEmpty()) {
                // Starts from the com.whatsapp intent; EXTRA_INITIAL_INTENTS puts both package
                // intents at the top of the chooser list.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), "Share PDF Ticket Copy");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Grants both packages read and write access to the URI directly, so access does
                // not depend on the flag carried by the chooser.
                grantUriPermission("com.whatsapp", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    // startActivity throws when nothing can handle the intent; that case is turned
                    // into a short toast.
                    startActivity(chooserIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
            // Also reached when getUriForFile rejects a file outside the provider's configured
            // paths.
            e.printStackTrace();

        }
    }


    /**
     * Turns on the drawing cache of the top view of the window, copies the cached bitmap into
     * bitmapscr and turns the cache off again. The send listener ignores the return value and
     * reads bitmapscr instead.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        bitmapscr = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmapscr;
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current width and height and returns null
     * for a null view. A view that has not been laid out has zero size, and createBitmap rejects
     * that with an exception.
     */
    public static Bitmap imag(View rel_id) {
        Bitmap image = null;
        if (rel_id != null) {
            image = Bitmap.createBitmap(rel_id.getWidth(), rel_id.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            rel_id.draw(canvas);
        }
        return image;
    }
    /**
     * The phone number typed in the dialog, trimmed; set by the send listener and read by
     * shareFileViaWhatsApp.
     */
    String ing="";
    public void showCustomDialog() {

        // Setting the layout on every call means the buttons and fields below come from a fresh
        // layout each time.
        dialog.setContentView(R.layout.pop_ticket_share);
        // The dialog cannot be dismissed by back or an outside touch; only the two buttons close
        // it.
        dialog.setCancelable(false);

        Button send = (Button) dialog.findViewById(R.id.but_Send);
        Button cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        TextView ntxt=(TextView)dialog.findViewById(R.id.Number);
        EditText ntxt_1=(EditText) dialog.findViewById(R.id.Numbers);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // No check is made on the input; an empty or non-numeric entry is passed on as
                 // is.
                 ing=ntxt_1.getText().toString().trim();

                // Hidden before the capture so the share icon and ticket title do not appear in
                // the image. The dialog is a separate window, so it is not captured from the
                // activity's view tree.
                imgshare.setVisibility(imgshare.INVISIBLE);
                txtticket.setVisibility(txtticket.INVISIBLE);

                getScreenShot(rootView);
                // The file name here and the one looked up below must match, or nothing is shared.
                saveBitmapToFile(bitmapscr, "R13AC0023.PNG");

                // Rebuilds the same directory that saveBitmapToFile writes to; the provider's
                // paths must cover it for getUriForFile to succeed.
                String root = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

                File myDir = new File(root);

                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                String fname = "R13AC0023.PNG";

                File file = new File(myDir, fname);

                // When the save failed, saveBitmapToFile has deleted the file, so this step is
                // skipped and the dialog simply closes.
                if (file.exists()) {
                    shareFileViaWhatsApp(file);
                }
                dialog.dismiss();

                // Restores the views hidden for the capture, whether or not sharing started.
                imgshare.setVisibility(imgshare.VISIBLE);
                txtticket.setVisibility(txtticket.VISIBLE);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }


    /**
     * This writes the bitmap as a PNG under the app-specific external Downloads directory and
     * overwrites any earlier file of the same name. On failure it logs and deletes the file, so no
     * older or partly written image is shared.
     */
    public void saveBitmapToFile(Bitmap bitmap, String filename)
    {
        String root = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

        File myDir = new File(root);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = filename;

        File file = new File(myDir, fname);

        try {
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 85 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, ostream);
                ostream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }
    /**
     * Set in onCreate; onBackPressed depends on that having run.
     */
    MoneyPrefs session1;

    @Override
    public void onBackPressed() {

        // The flag is written before leaving so the next screen can read it.
        session1.setValue("ReviewApp", "True");
        Intent intent = new Intent(BookedFlightTicketActivity.this, Riya_Flight_Search.class);
        // With CLEAR_TOP, if a search activity is already in the task, every activity above it,
        // this one included, is finished; otherwise a new search screen starts on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    TextView txtOflightno;


    /**
     * Gains one line per passenger, such as "\nMr. Alex Lee", as the passenger loop runs.
     */
    String jname="";

    TextView Ofcity,Otcity,Odate,arrow,from_h,to_h;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        String app_version= SplashscreenActivity.appVersion;



        setContentView(R.layout.riya_bookedticketactiv);
        session1 = MoneyPrefs.getInstance(this);
        // Clears the stored TrackID as soon as the confirmation screen opens.
        session1.setValue("TrackID", "");



        // Sends a booking-success tracking event every time onCreate runs.
        SplashscreenActivity.sendTrackingEvent("Airline Booking Success","Booking","Booking","Airline Booking Success", BookedFlightTicketActivity.this);

        // Replaces the VM policy with one that has no checks enabled, so any VM-level StrictMode
        // detection set earlier for the process stops applying.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        // Saved for getScreenShot, which needs a view attached to this window.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        txtOflightno=(TextView)findViewById(R.id.txt_Oflightnoresult);
        txtTravPnr=(TextView)findViewById(R.id.txt_OTravPnrresult);
        txtAirlinePnr=(TextView)findViewById(R.id.txt_OAirlinepnrresult);
        txtCrsPnr= (TextView) findViewById(R.id.txt_OCRSpnrresult);
        txtPsg1=(TextView)findViewById(R.id.txt_psg1);
        txtPsg2=(TextView)findViewById(R.id.txt_psg2);
        txtPsg3=(TextView)findViewById(R.id.txt_psg3);
        txtPsg4=(TextView)findViewById(R.id.txt_psg4);
        txtPsg5=(TextView)findViewById(R.id.txt_psg5);
        txtPsg6=(TextView)findViewById(R.id.txt_psg6);
        txtPsg7=(TextView)findViewById(R.id.txt_psg7);
        txtPsg8=(TextView)findViewById(R.id.txt_psg8);
        txtPsg9=(TextView)findViewById(R.id.txt_psg9);
        txtPsg10=(TextView)findViewById(R.id.txt_psg10);
        txtPsg11=(TextView)findViewById(R.id.txt_psg11);
        txtPsg12=(TextView)findViewById(R.id.txt_psg12);
        txtPsg13=(TextView) findViewById(R.id.txt_psg13);


        // One typeface shared by all thirteen passenger rows and most labels below.
        font_new1 = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        txtPsg1.setTypeface(font_new1);
        txtPsg2.setTypeface(font_new1);
        txtPsg3.setTypeface(font_new1);
        txtPsg4.setTypeface(font_new1);
        txtPsg5.setTypeface(font_new1);
        txtPsg6.setTypeface(font_new1);
        txtPsg7.setTypeface(font_new1);
        txtPsg8.setTypeface(font_new1);
        txtPsg9.setTypeface(font_new1);
        txtPsg10.setTypeface(font_new1);
        txtPsg11.setTypeface(font_new1);
        txtPsg12.setTypeface(font_new1);
        txtPsg13.setTypeface(font_new1);



        cardView = (CardView) findViewById(R.id.cardview1);
        dialog = new Dialog(this);
        // Requested before the dialog gets any content, which showCustomDialog sets later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);



        txtflightno=(TextView)findViewById(R.id.txt_Oflightno);
        txtTravpnr=(TextView)findViewById(R.id.txt_OTravPnr);
        txtairlinepnr=(TextView)findViewById(R.id.txt_OAirlinepnr);
        txtcrspnr= (TextView) findViewById(R.id.txt_OCRSpnr);
        txtticket=(TextView)findViewById(R.id.txt_tickettitle);


        fullview=(LinearLayout)findViewById(R.id.fullview);

        txtdepature=(TextView)findViewById(R.id.txt_txtdepature);
        edtdepature=(TextView)findViewById(R.id.txt_edtdepature);
        txtarrival=(TextView)findViewById(R.id.txt_txtarrival);
        edtarrival=(TextView)findViewById(R.id.edt_arrival);
        txtclass=(TextView)findViewById(R.id.txt_class);
        edtclass=(TextView)findViewById(R.id.edt_class);
        txtfarebasis=(TextView)findViewById(R.id.txt_farebasis);
        edtfarebasis=(TextView)findViewById(R.id.edt_farebasis);



        Ofcity = (TextView) findViewById(R.id.txt_Ofcity);
        arrow = (TextView) findViewById(R.id.txt_Oarrow);
        Otcity = (TextView) findViewById(R.id.txt_Otcity);
        Odate = (TextView) findViewById(R.id.txt_Odate);
        from_h= findViewById(R.id.txt_from_H);
        to_h= findViewById(R.id.txt_TO_H);


        font = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        font1 = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        font_new = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        font_newBold = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        font3 = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");


        txtflightno.setTypeface(font_new1);
        txtTravpnr.setTypeface(font_new1);
        txtairlinepnr.setTypeface(font_new1);
        txtcrspnr.setTypeface(font_new1);
        txtflightno.setTypeface(font_new1);
        txtTravpnr.setTypeface(font_new1);
        txtairlinepnr.setTypeface(font_new1);
        txtcrspnr.setTypeface(font_new1);
        txtticket.setTypeface(font_new1);

        txtOflightno.setTypeface(font_new1);
        txtTravPnr.setTypeface(font_new1);
        txtAirlinePnr.setTypeface(font_new1);
        txtCrsPnr.setTypeface(font_new1);

        txtdepature.setTypeface(font_new1);
        edtdepature.setTypeface(font_new1);
        txtarrival.setTypeface(font_new1);
        edtarrival.setTypeface(font_new1);


        txtclass.setTypeface(font_new1);
        edtclass.setTypeface(font_new1);
        txtfarebasis.setTypeface(font_new1);
        edtfarebasis.setTypeface(font_new1);

        from_h.setTypeface(font_new);
        to_h.setTypeface(font_new);



        session1.setValue("TrackID","");
        session1.setValue("pgurl","");

        // Makes the card transparent so the layout behind it shows through, in the screen and in
        // the captured image.
        cardView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));


        sharePref = getSharedPreferences("share", Context.MODE_PRIVATE);
        String fromcity = sharePref.getString("Fromcity", null);
        String tocity = sharePref.getString("Tocity", null);

        String departdate = sharePref.getString("depdate", null);
        String bookedjson = sharePref.getString("BookedFlights", null);
        // "O" selects the one-way layout of the route text and arrow; any other value is treated
        // as a return trip.
        String jrnty = sharePref.getString("TripType", null);
        // Times, class and fare basis come from MoneyPrefs, unlike the route values read from
        // sharePref above.
        edtdepature.setText(session1.getValue("FDDepartureDateTime"));
        edtarrival.setText(session1.getValue("FDArrivalDateTime"));
        edtclass.setText(session1.getValue("CLASS"));
        edtfarebasis.setText(session1.getValue("FareBasisCode"));

        // Request code 124 differs from the 123 that onRequestPermissionsResult acts on, so
        // answering this startup prompt does not open the share dialog.
        if (ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(BookedFlightTicketActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 124);
        }

        if (jrnty.equals("O")) {
            arrow.setText("-->");
        } else {
            arrow.setText("<-->");
        }

        try {
            // All four getString calls run before any view is set, so a missing key throws before
            // any view is filled and leaves every route and PNR view unchanged.
            JSONObject finDepJsonObj = new JSONObject(bookedjson);
            String finalfnumber = finDepJsonObj.getString("FlightNumber");
            String finaltpnr = finDepJsonObj.getString("TravPNR");
            String finalapnr = finDepJsonObj.getString("AirPNR");
            String finalcpnr = finDepJsonObj.getString("CRS_PNR");





            // For a one-way trip with fromcity "A" and tocity "B" the route reads "A-B"; the else
            // branch gives "A-B-A" for a return trip.
            if (jrnty.equals("O")) {
                Ofcity.setText(fromcity + "-" + tocity );
                from_h.setText(fromcity);
                to_h.setText(tocity);
                Otcity.setText(tocity );
                Odate.setText(departdate);
                txtOflightno.setText(finalfnumber);
                txtTravPnr.setText(finaltpnr);
                txtAirlinePnr.setText(finalapnr);
                txtCrsPnr.setText(finalcpnr);

            } else {
                Ofcity.setText(fromcity + "-" + tocity + "-" + fromcity);
                Otcity.setText(tocity );

                Odate.setText(departdate);
                txtOflightno.setText(finalfnumber);
                txtTravPnr.setText(finaltpnr);
                txtAirlinePnr.setText(finalapnr);
                txtCrsPnr.setText(finalcpnr);
                from_h.setText(fromcity);
                to_h.setText(tocity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A JSONException on passenger k stops the loop, so rows before k stay filled and
            // later rows stay in their layout state.
            JSONArray jaray = new JSONArray(session1.getValue("jarrpaxdetails"));
            for (int i = 0; i < jaray.length(); i++) {
                JSONObject jObject = jaray.getJSONObject(i);
                String psgtitle = jObject.getString("Title");
                String psgfname = jObject.getString("FirstName");
                String psglname = jObject.getString("LastName");
                // Built from the raw last name, before the empty-name substitution on the next
                // line.
                jname+="\n"+psgtitle + ". " + psgfname + " "+ psglname;
                if (psglname.isEmpty()) psglname = " ";
                if(i==0)
                {
                    txtPsg1.setVisibility(View.VISIBLE);
                    // Each row shows the position, title, first name and last initial. For
                    // example, i=1 with Mr, Alex and Lee gives "2-Mr.Alex L". An empty LastName
                    // shows a blank initial.
                    txtPsg1.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==1)
                {
                    txtPsg2.setVisibility(View.VISIBLE);
                    txtPsg2.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==2)
                {
                    txtPsg3.setVisibility(View.VISIBLE);
                    txtPsg3.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==3)
                {
                    txtPsg4.setVisibility(View.VISIBLE);
                    txtPsg4.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==4)
                {
                    txtPsg5.setVisibility(View.VISIBLE);
                    txtPsg5.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==5)
                {
                    txtPsg6.setVisibility(View.VISIBLE);
                    txtPsg6.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==6)
                {
                    txtPsg7.setVisibility(View.VISIBLE);
                    txtPsg7.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==7)
                {
                    txtPsg8.setVisibility(View.VISIBLE);
                    txtPsg8.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==8)
                {
                    txtPsg9.setVisibility(View.VISIBLE);
                    txtPsg9.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==9)
                {
                    txtPsg10.setVisibility(View.VISIBLE);
                    txtPsg10.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==10)
                {
                    txtPsg11.setVisibility(View.VISIBLE);
                    txtPsg11.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==11)
                {
                    txtPsg12.setVisibility(View.VISIBLE);
                    txtPsg12.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }
                if(i==12)
                {
                    txtPsg13.setVisibility(View.VISIBLE);
                    txtPsg13.setText(""+(i+1)+"-"+psgtitle + "." + psgfname + " "+ psglname.charAt(0));
                }

            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The share icon is both the trigger for the dialog and one of the views hidden during the
        // capture.
        imgshare = (ImageView) findViewById(R.id.share);

        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-checked on each tap because the user can grant or revoke permissions while
                // this screen is open.
                if (ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Code 123 is the one onRequestPermissionsResult answers by opening the
                    // dialog.
                    ActivityCompat.requestPermissions(BookedFlightTicketActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 123);
                    // Without every permission, the dialog waits for the answer to this prompt
                    if (ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(BookedFlightTicketActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // Reached directly when the permission prompt is skipped or every permission is
                // already held.
                showCustomDialog();



            }
        });





    }




    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_bookedflightticket, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The dialog opens once the user answers, whatever the result, because the image is
        // written to the app-specific directory, which needs no storage permission.
        if (grantResults.length != 0 && requestCode == 123) {
            // A non-empty results array rules out an interrupted request, which returns no
            // results.
            showCustomDialog();

        }

    }
}
