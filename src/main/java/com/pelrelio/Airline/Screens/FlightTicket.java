/*
 * Shows the outcome of a flight booking on one screen and lets the user turn a blocked booking
 * into a ticket, then print, download or share the ticket PDF. onCreate fills the views from the
 * "BookedRes" JSON in MoneyPrefs and from passenger rows in the local database, and its last step
 * starts SendTicketMailTask to mail each PNR to the stored customer address. The print, download
 * and share buttons set printMode and selectedPnr, pass through permission checks, the optional
 * onward/return chooser and the fare-choice dialog, and then run PrintTicketTask. That task
 * fetches a ticket copy reference, which printTicketPdf, downloadTicketPdf or shareTicketPdf use
 * to save the PDF under the app's external Downloads folder. Activity fields such as
 * travPnrValues, trackIdValue, withFare, printMode and selectedPnr carry state between dialogs and
 * background tasks, so each must be set before the task that reads it starts.
 */
package com.pelrelio.Airline.Screens;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import base.BaseActivity;
import download.PdfDownloadHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.net2.TravelApiClient;
import pdf.PdfCache;
import pdf.PdfDownloader;
import app.print.FilePrintAdapter;
import app.util.FlightUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightTicket extends BaseActivity {

    /**
     * Static, so every instance shares it, and it keeps the last bitmap made by getScreenShot
     * after this activity is finished.
     */
    static Bitmap screenshotBitmap;

    /**
     * Supplies the passenger cursor read by readBookingRows; appPrefs holds the booking values
     * that onCreate and the booking and mail tasks read, such as "TripType", "ConfirmedAMT" and
     * "Cus_EmailID".
     */
    RacDatabaseHelper database;
    MoneyPrefs appPrefs;
    /**
     * Loaded from assets part way through onCreate; each stays null until the line that loads it
     * runs.
     */
    Typeface robotoBold,latoRegular,latoBold,latoHeavy,robotoMedium,robotoThin;
    LinearLayout printButton,downloadButton;
    CardView cardView;
    LinearLayout ticketPrintLayout,timeLimitLayout,shareButton;
    /**
     * popupDialog is shared by showTicketShareDialog, showInfoPopup and confirmBooking, and each
     * call replaces its content view, so only one of these can be on screen at a time;
     * SendTicketMailTask also dismisses it when it finishes.
     */
    Dialog popupDialog,printOptionDialog;
    TextView successText,fromCity,arrowText,toCity,travelDate,fromTime,toTime,flightNo,travPnr,airlinePnr,crsPnr,ticketTitle,
            flightNoResult, travPnrResult,airlinePnrResult,crsPnrResult,departureLabel, departureValue, arrivalLabel, arrivalValue, classLabel, classValue,
            fareBasisLabel, fareBasisValue,timeLimitText;
    Button toTicketButton;
    LinearLayout fullView;
    /**
     * printResponse is written by PrintTicketTask.doInBackground and read in its onPostExecute;
     * mailResponse holds the reply to the most recent mail request.
     */
    JSONObject printResponse,mailResponse;
    SharedPreferences prefs;
    Dialog fareCheckDialog,alertDialog;
    /**
     * resultCode starts as "", so SendTicketMailTask reports "Mail not sent" unless a response
     * actually set it to "1".
     */
    String errorMessage,resultCode="";
    String passengerNames="";
    /**
     * printMode is "P", "D" or "W" for print, download or share; withFare stays "" until a fare
     * option is ticked; refTicketCopy comes from the print response and is passed to every PDF
     * download; phoneNumber comes from the share dialog.
     */
    String printMode="",refTicketCopy,withFare="",selectedPnr="",phoneNumber="";
    View contentView;
    /**
     * Both start as empty objects rather than null, so when a booking request never assigns them,
     * getString throws JSONException in onPostExecute and the failure path runs.
     */
    JSONObject firstBookingResult=new JSONObject(),secondBookingResult= new JSONObject();
    /**
     * Filled from "BookedRes" in onCreate; the PNR strings may hold a comma-separated list, one
     * entry per segment, and trackIdValue is set only for a blocked booking and holds
     * "|"-separated ids read by the two booking tasks.
     */
    String flightNumberValue="",travPnrValues="",airPnrValues="",crsPnrValues="",trackIdValue="";
    /**
     * One label per sorted passenger row: row i goes to passenger(i+1)Text, so at most thirteen
     * passengers appear on screen.
     */
    TextView passenger1Text,passenger2Text,passenger3Text,passenger4Text,passenger5Text,passenger6Text,passenger7Text,passenger8Text,passenger9Text,passenger10Text,
            passenger11Text,passenger12Text,passenger13Text;

    // Reads the stored passenger rows into a JSON array, empty columns become ""
    private JSONArray readBookingRows() {
        // Each row becomes a JSON object keyed by column name; the cursor is closed here, so
        // callers only ever see the returned array.
        Cursor cursor = database.getPassengerCursor();
        JSONArray array = new JSONArray();
        // With no rows, isAfterLast is already true after moveToFirst, so the loop does not run
        // and an empty array is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < totalColumn; i++) {
                // Columns without a name are skipped, so their values never reach the row object.
                if (cursor.getColumnName(i) != null) {
                    try {
                        // Storing "" for SQL nulls keeps every named column present as a key, so
                        // onCreate's getString("Title"), ("FirstName") and ("LastName") do not
                        // throw for a null column.
                        if (cursor.getString(i) != null) {
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                    }
                }
            }
            array.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        return array;
    }

    // Captures a bitmap of the view's root
    public static Bitmap getScreenShot(View view) {
        // Using the root view captures the whole window, not only the view that was passed in.
        View screenView = view.getRootView();
        // The drawing cache must be on for getDrawingCache to return content; the bitmap is built
        // from it before the cache is switched off again.
        screenView.setDrawingCacheEnabled(true);
        screenshotBitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return screenshotBitmap;
    }

    //To Share Downloaded PDF Using WhatsApp
    private void shareTicketViaWhatsApp(File pdfFile) {

        try {
            // This URI and the ones built below use the same provider authority when the package
            // name is com.pelrelio.android. The file must live under a path that provider
            // exposes.
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
            // phoneNumber is the trimmed text from the share dialog; the prefixed value goes into
            // the "jid" extra of both targeted intents.
            String toNumber = "91"+phoneNumber;
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            // The two targeted intents are the same apart from setPackage: one for com.whatsapp
            // and one for com.whatsapp.w4b, each carrying the file URI and a read grant.
            Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
            shareIntent1.putExtra("jid", toNumber + "@s.whatsapp.net");
            shareIntent1.setAction(Intent.ACTION_SEND);
            shareIntent1.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent1.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            shareIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent1.setPackage("com.whatsapp");
            // Intent.setType clears the data URI set by setDataAndType, so the PDF reaches the
            // target app through EXTRA_STREAM.
            shareIntent1.setType("application/pdf");
            targetShareIntents.add(shareIntent1);
            Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
            shareIntent2.putExtra("jid", toNumber + "@s.whatsapp.net");
            shareIntent2.setAction(Intent.ACTION_SEND);
            shareIntent2.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent2.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            shareIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent2.setPackage("com.whatsapp.w4b");
            shareIntent2.setType("application/pdf");
            targetShareIntents.add(shareIntent2);

            // Both targeted intents were added just above, so the list holds two entries when this
            // check runs.
            if (!targetShareIntents.isEmpty()) {
                // The chooser wraps the first targeted intent, and EXTRA_INITIAL_INTENTS lists
                // both targets so they appear first in the chooser.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.get(0), "Share PDF Ticket Copy");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));

                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Read and write access on the URI is granted to both packages directly, so access
                // does not depend only on the flags carried by the chooser intent.
                grantUriPermission("com.whatsapp", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // If neither target can handle the chooser, the toast is shown; failures
                    // earlier, such as getUriForFile rejecting the path, fall through to the outer
                    // catch and are only logged.
                    startActivity(chooserIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showToast(String message) {
        // Inflates a custom toast layout and shows it near the bottom, 180 pixels up, so messages
        // from the booking and mail tasks share one look.
        LayoutInflater li = getLayoutInflater();
        View customToastroot = li.inflate(R.layout.activity_toast_custom_views, null);
        Toast customtoast = new Toast(getApplicationContext());
        TextView customToastText = (TextView)customToastroot.findViewById(R.id.customToastText);
        customToastText.setText(message);
        customtoast.setView(customToastroot);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.setGravity(Gravity.BOTTOM , 0, 180);
        customtoast.show();
    }
    // To Check Whether The Fare Should Appear in Ticket or Not
    public void showFareCheckDialog(final Dialog dialog) {
        try {
            // Resetting the choice makes OK refuse to continue until the user ticks a box again,
            // even when the same dialog is reused for a later print.
            withFare="";
            dialog.setContentView(R.layout.popup_farechk);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            Button buton_ok=(Button) dialog.findViewById(R.id.but_ok);
            Button buton_cancel=(Button) dialog.findViewById(R.id.but_cancel);
            CheckBox chkwithfare=(CheckBox)dialog.findViewById(R.id.chkwithfare);
            CheckBox chkwithoutfare=(CheckBox)dialog.findViewById(R.id.chkwithoutfare);
            // The two boxes act as one choice: ticking one unticks the other, and unticking the
            // only ticked box ticks it again, so after the first pick exactly one stays ticked and
            // withFare matches it.
            chkwithfare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if(isChecked) {
                        withFare="true";
                        // setChecked here fires the other box's listener with isChecked false, and
                        // that listener sees this box ticked and leaves things as they are, so the
                        // callbacks do not loop.
                        chkwithfare.setChecked(true);
                        chkwithoutfare.setChecked(false);
                    }else
                    {
                        if (!chkwithoutfare.isChecked()) {
                            chkwithfare.setChecked(true);
                            withFare="true";
                        }
                    }
                }
            });
            chkwithoutfare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if(isChecked) {
                        withFare="false";
                        chkwithfare.setChecked(false);
                        chkwithoutfare.setChecked(true);
                    }else
                    {
                        if (!chkwithfare.isChecked()) {
                            chkwithoutfare.setChecked(true);
                            withFare="false";
                        }

                    }
                }
            });
            // OK dismisses the dialog before PrintTicketTask starts; the task reads withFare,
            // printMode and selectedPnr from the fields as they are at that moment.
            buton_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (withFare.equals("")){
                        Toast.makeText(FlightTicket.this,"Select any option",Toast.LENGTH_SHORT).show();
                    }else {
                        dialog.dismiss();
                        new PrintTicketTask().execute();
                    }
                }
            });
            buton_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A transparent window background lets the dialog layout's own shape and margins show
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
        }

    }
    //Popup for Alert Messages
    public void showAlertPopup(String header1, String message,final Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            // Unlike the fare dialog, this alert can be closed with back, and both buttons only
            // dismiss it.
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView txt_head=(TextView)dialog.findViewById(R.id.txt_header);
            TextView sub_header=(TextView)dialog.findViewById(R.id.sub_header);
            Button buton_ok=(Button) dialog.findViewById(R.id.but_ok);
            Button buton_cancel=(Button) dialog.findViewById(R.id.but_cancel);
            txt_head.setText(header1);
            sub_header.setText(message);
            // The cancel button is forced visible because the popup_alert_ layout is shared, and
            // both buttons here do the same thing.
            buton_cancel.setVisibility(View.VISIBLE);
            buton_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buton_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.show();
        } catch (Exception e) {
        }

    }
    // To Show Popup to get Phone Number To Share PDF Ticket Copy Through WhatsApp
    public void showTicketShareDialog(String pnrNumber) {
        // Reuses popupDialog and cannot be cancelled with back, so the user must press send or
        // cancel.
        popupDialog.setContentView(R.layout.pop_ticket_share);
        popupDialog.setCancelable(false);
        Button but_send = (Button) popupDialog.findViewById(R.id.but_Send);
        Button but_cancel = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        TextView number = (TextView) popupDialog.findViewById(R.id.Number);
        EditText numberEt = (EditText) popupDialog.findViewById(R.id.Numbers);
        but_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number is read at tap time and stored in the field that
                // shareTicketViaWhatsApp reads.
                phoneNumber = numberEt.getText().toString().trim();
                String appFolderName = "appFolderName";
                String fileName = pnrNumber;

                // Builds the same folder and file name, not trimmed, that shareTicketPdf
                // downloaded into, so the file shared is the one just saved.
                String pdfPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName;
                File file = new File(pdfPath);

                if (!file.exists()) {
                    file.mkdirs();
                }

                File pdfFile = new File(pdfPath, fileName + ".pdf");
                shareTicketViaWhatsApp(pdfFile);
                popupDialog.dismiss();
            }
        });
        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupDialog.show();
    }
    // Pdf Download Process Calling from PdfDownloader Class
    public void downloadTicketPdf(String pnrNumber) {
        // PdfCache is configured before every download; each of the three PDF paths repeats this
        // call before calling PdfDownloader.
        PdfCache.getInstance().configure(getApplicationContext(),"pdf",false);
        String appFolderName = "appFolderName";
        // The PNR is trimmed here, and openPdf trims it as well, so both work on the same file
        // name even when selectedPnr has leading spaces from the onward/return split.
        String fileName = pnrNumber.trim();

        String pdfPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName;
        File file = new File(pdfPath);

        if (!file.exists()) {
            file.mkdirs();
        }

        File pdfFile = new File(pdfPath, fileName+".pdf");
        // Downloads the document named by refTicketCopy into pdfFile; on success the file is
        // opened through openPdf(selectedPnr), which is the same PNR PrintTicketTask passed in,
        // and a failure is only logged.
        PdfDownloader.download(getApplicationContext(), pdfFile, refTicketCopy, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File downloadedFile) {
                Uri pdfUri = Uri.fromFile(pdfFile);
                openPdf(selectedPnr);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }
    // Direct Print Process Calling From PdfDownloader Class
    public void printTicketPdf(String pnrNumber) {
        PdfCache.getInstance().configure(getApplicationContext(),"pdf",false);
        String appFolderName = "appFolderName";
        // Trimmed here and again in filePath below, so the print adapter reads the same file the
        // download wrote.
        String fileName = pnrNumber.trim();

        String pdfPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName;
        File file = new File(pdfPath);

        if (!file.exists()) {
            file.mkdirs();
        }

        File pdfFile = new File(pdfPath, fileName+".pdf");
        PdfDownloader.download(getApplicationContext(), pdfFile, refTicketCopy, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File downloadedFile) {

                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                try {
                    // Rebuilds the same path as pdfFile, as a string, because FilePrintAdapter
                    // takes a path.
                    String filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName/"+fileName+".pdf";
                    PrintDocumentAdapter printAdapter = new FilePrintAdapter(FlightTicket.this, filePath);
                    // If printing fails, no print dialog appears and a toast reports it.
                    printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(FlightTicket.this, "Unable to print ticket", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }
    // To Share Ticket Copy PDF Using WhatsApp
    public void shareTicketPdf(String pnrNumber) {
        PdfCache.getInstance().configure(getApplicationContext(),"pdf",false);
        String appFolderName = "appFolderName";
        // Not trimmed, and the same untrimmed name is passed to showTicketShareDialog, so both
        // build an identical path.
        String fileName = pnrNumber;

        String pdfPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName;
        File file = new File(pdfPath);

        if (!file.exists()) {
            file.mkdirs();
        }

        File pdfFile = new File(pdfPath, fileName+".pdf");
        PdfDownloader.download(getApplicationContext(), pdfFile, refTicketCopy, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File downloadedFile) {
                Uri pdfUri = Uri.fromFile(pdfFile);
                // The share dialog opens only after the download succeeds, so the file it shares
                // already exists.
                showTicketShareDialog(fileName);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }
    //Responses Showing After Booking Process Schedule
    public void showInfoPopup(final String httpsResp) {
        popupDialog.setContentView(R.layout.popup_toticket);
        popupDialog.setCancelable(false);
        TextView txt_head=(TextView)popupDialog.findViewById(R.id.head);
        TextView txt_body=(TextView)popupDialog.findViewById(R.id.txt_text);
        txt_head.setText("Information");
        txt_body.setText(httpsResp);
        Button buton_ok=(Button) popupDialog.findViewById(R.id.but_ok);
        Button buton_CANCEL=(Button)popupDialog.findViewById(R.id.but_CANCEL);
        // Only OK is shown; the hidden cancel still gets a dismiss listener because popup_toticket
        // is shared with confirmBooking, which uses both buttons.
        buton_CANCEL.setVisibility(View.GONE);
        buton_ok.setText("OK");
        buton_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        buton_CANCEL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The animation is set on popupDialog's window, so it stays in effect for every later use
        // of that dialog.
        popupDialog.getWindow().getAttributes().windowAnimations=R.style.popup_window_animation_phone; //Setting the animations to dialog
        popupDialog.show();
    }
    // PopUp For Booking Confirmation Screen / Proceed
    public void confirmBooking() {
        popupDialog.setContentView(R.layout.popup_toticket);
        popupDialog.setCancelable(false);
        Button but_ok=(Button) popupDialog.findViewById(R.id.but_ok);
        Button but_CANCEL=(Button)popupDialog.findViewById(R.id.but_CANCEL);
        // OK closes the popup first, and BookingTask runs only when
        // FlightUtils.ensureSessionLoaded returns true; otherwise the tap ends here.
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                    new BookingTask().execute();
                }
            }
        });
        but_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone; //Setting the animations to dialog
        popupDialog.show();
    }
    //Print option popup if there are two PNR,if there are more then two also needs to change the layout
    public void showPrintOptionDialog() {
        try {
            printOptionDialog.setContentView(R.layout.popup_printoption);
            printOptionDialog.setCancelable(false);
            LinearLayout lin_onward = (LinearLayout) printOptionDialog.findViewById(R.id.lin_onward);
            LinearLayout lin_retrun = (LinearLayout) printOptionDialog.findViewById(R.id.lin_retrun);
            TextView txt_close = (TextView) printOptionDialog.findViewById(R.id.txtclose);
            TextView txt_ondpnr = (TextView) printOptionDialog.findViewById(R.id.txt_ondpnr);
            TextView txt_retpnr = (TextView) printOptionDialog.findViewById(R.id.txt_retpnr);
            // Only the first two comma-separated entries are used; for example "P1, P2" gives
            // onwardPnr "P1" and returnPnr " P2", and only the labels are trimmed. With no second
            // entry, index 1 throws and the outer catch skips the dialog.
            String travpnr = travPnrResult.getText().toString().trim();
            String[] travpnrlist = travpnr.split(",");
            String onwardPnr = travpnrlist[0];
            String returnPnr = travpnrlist[1];
            txt_ondpnr.setText(onwardPnr.trim());
            txt_retpnr.setText(returnPnr.trim());
            lin_onward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    printOptionDialog.dismiss();
                    // selectedPnr keeps the untrimmed entry; the PDF methods trim it where they
                    // build file names, and PrintTicketTask sends it as is.
                    selectedPnr = onwardPnr;

                    // The permission request runs only when none of the three permissions is
                    // granted, and whichever branch runs, the fare dialog opens once the session
                    // check passes; the request's answer later arrives in
                    // onRequestPermissionsResult under code 125.
                    if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FlightTicket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                        if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);
                            }
                        }else {
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);
                            }
                        }
                    }else {
                        if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                            showFareCheckDialog( fareCheckDialog);
                        }
                    }
                }
            });
            lin_retrun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    printOptionDialog.dismiss();
                    // Same flow as the onward row, with the second PNR as selectedPnr.
                    selectedPnr = returnPnr;
                    if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FlightTicket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                        if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);
                            }
                        }else {
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);

                            }
                        }
                    }else {
                        if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                            showFareCheckDialog( fareCheckDialog);
                        }

                    }
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    printOptionDialog.dismiss();
                }
            });
            printOptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            printOptionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // The "ReviewApp" flag is stored before leaving so the home screen can read it.
        appPrefs.putString("ReviewApp","True");
        Intent in = new Intent(this, Home_pelrelio.class);
        startActivity(in);
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back cannot return to the booking screens.
        finishAffinity();
    }
    //Taking Booking response after successfull full ticket Booking
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_flight_ticket);
        appPrefs = MoneyPrefs.getInstance(this);
        database = new RacDatabaseHelper(FlightTicket.this);
        // The stored "TrackID" is cleared as soon as the screen opens; trackIdValue is read from
        // the booking JSON instead.
        appPrefs.putString("TrackID","");
        SplashscreenActivity.sendTrackingEvent("Airline Booking Success","Booking","Booking","Airline Booking Success",FlightTicket.this);

        // requestFeature must run before any content is set on a dialog, so each dialog is created
        // and set untitled here, once, and only later given layouts.
        printOptionDialog = new Dialog(FlightTicket.this);
        printOptionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Empty VM policy: no StrictMode VM checks
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        printButton = (LinearLayout) findViewById(com.pelrelio.android.R.id.btn_print);
        downloadButton = (LinearLayout) findViewById(com.pelrelio.android.R.id.btn_download);
        flightNoResult = (TextView) findViewById(com.pelrelio.android.R.id.txt_Oflightnoresult);
        travPnrResult = (TextView) findViewById(com.pelrelio.android.R.id.txt_OTravPnrresult);
        airlinePnrResult = (TextView) findViewById(com.pelrelio.android.R.id.txt_OAirlinepnrresult);
        crsPnrResult = (TextView) findViewById(com.pelrelio.android.R.id.txt_OCRSpnrresult);
        ticketPrintLayout = (LinearLayout) findViewById(com.pelrelio.android.R.id.lin_ticketprint);
        timeLimitLayout = (LinearLayout) findViewById(com.pelrelio.android.R.id.lin_timelimit);
        timeLimitText = (TextView) findViewById(com.pelrelio.android.R.id.txt_timelimit);
        successText = (TextView) findViewById(com.pelrelio.android.R.id.txt_success);
        toTicketButton = (Button) findViewById(com.pelrelio.android.R.id.btn_toticket);
        // The thirteen passenger labels are looked up here; onCreate makes the ones that get a
        // passenger visible.
        passenger1Text=findViewById(com.pelrelio.android.R.id.txt_psg1);
        passenger2Text=findViewById(com.pelrelio.android.R.id.txt_psg2);
        passenger3Text=findViewById(com.pelrelio.android.R.id.txt_psg3);
        passenger4Text=findViewById(com.pelrelio.android.R.id.txt_psg4);
        passenger5Text=findViewById(com.pelrelio.android.R.id.txt_psg5);
        passenger6Text=findViewById(com.pelrelio.android.R.id.txt_psg6);
        passenger7Text=findViewById(com.pelrelio.android.R.id.txt_psg7);
        passenger8Text=findViewById(com.pelrelio.android.R.id.txt_psg8);
        passenger9Text=findViewById(com.pelrelio.android.R.id.txt_psg9);
        passenger10Text=findViewById(com.pelrelio.android.R.id.txt_psg10);
        passenger11Text=findViewById(com.pelrelio.android.R.id.txt_psg11);
        passenger12Text=findViewById(com.pelrelio.android.R.id.txt_psg12);
        passenger13Text=findViewById(com.pelrelio.android.R.id.txt_psg13);
        passenger1Text.setTypeface(latoRegular);
        passenger2Text.setTypeface(latoRegular);
        passenger3Text.setTypeface(latoRegular);
        passenger4Text.setTypeface(latoRegular);
        passenger5Text.setTypeface(latoRegular);
        passenger6Text.setTypeface(latoRegular);
        passenger7Text.setTypeface(latoRegular);
        passenger8Text.setTypeface(latoRegular);
        passenger9Text.setTypeface(latoRegular);
        passenger10Text.setTypeface(latoRegular);
        passenger11Text.setTypeface(latoRegular);
        passenger12Text.setTypeface(latoRegular);
        passenger13Text.setTypeface(latoRegular);
        cardView = (CardView) findViewById(com.pelrelio.android.R.id.cardview1);
        popupDialog = new Dialog(FlightTicket.this);
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog = new Dialog(FlightTicket.this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        fareCheckDialog = new Dialog(FlightTicket.this);
        fareCheckDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        flightNo = (TextView) findViewById(com.pelrelio.android.R.id.txt_Oflightno);
        travPnr = (TextView) findViewById(com.pelrelio.android.R.id.txt_OTravPnr);
        airlinePnr = (TextView) findViewById(com.pelrelio.android.R.id.txt_OAirlinepnr);
        crsPnr = (TextView) findViewById(com.pelrelio.android.R.id.txt_OCRSpnr);
        ticketTitle = (TextView) findViewById(com.pelrelio.android.R.id.txt_tickettitle);
        fullView = (LinearLayout) findViewById(com.pelrelio.android.R.id.fullview);
        departureLabel = (TextView) findViewById(com.pelrelio.android.R.id.txt_txtdepature);
        departureValue = (TextView) findViewById(com.pelrelio.android.R.id.txt_edtdepature);
        arrivalLabel = (TextView) findViewById(com.pelrelio.android.R.id.txt_txtarrival);
        arrivalValue = (TextView) findViewById(com.pelrelio.android.R.id.edt_arrival);
        classLabel = (TextView) findViewById(com.pelrelio.android.R.id.txt_class);
        classValue = (TextView) findViewById(com.pelrelio.android.R.id.edt_class);
        fareBasisLabel = (TextView) findViewById(com.pelrelio.android.R.id.txt_farebasis);
        fareBasisValue = (TextView) findViewById(com.pelrelio.android.R.id.edt_farebasis);
        fromCity = (TextView) findViewById(com.pelrelio.android.R.id.txt_Ofcity);
        arrowText = (TextView) findViewById(com.pelrelio.android.R.id.txt_Oarrow);
        toCity = (TextView) findViewById(com.pelrelio.android.R.id.txt_Otcity);
        travelDate = (TextView) findViewById(com.pelrelio.android.R.id.txt_Odate);
        fromTime = (TextView) findViewById(com.pelrelio.android.R.id.txt_from_H);
        toTime = (TextView) findViewById(com.pelrelio.android.R.id.txt_TO_H);

        // The fonts are loaded here, so setTypeface calls after this point get real typefaces.
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        flightNo.setTypeface(latoRegular);
        travPnr.setTypeface(latoRegular);
        airlinePnr.setTypeface(latoRegular);
        crsPnr.setTypeface(latoRegular);
        flightNo.setTypeface(latoRegular);
        travPnr.setTypeface(latoRegular);
        airlinePnr.setTypeface(latoRegular);
        crsPnr.setTypeface(latoRegular);
        ticketTitle.setTypeface(latoRegular);
        flightNoResult.setTypeface(latoRegular);
        travPnrResult.setTypeface(latoRegular);
        airlinePnrResult.setTypeface(latoRegular);
        crsPnrResult.setTypeface(latoRegular);
        departureLabel.setTypeface(latoRegular);
        departureValue.setTypeface(latoRegular);
        arrivalLabel.setTypeface(latoRegular);
        arrivalValue.setTypeface(latoRegular);
        classLabel.setTypeface(latoRegular);
        classValue.setTypeface(latoRegular);
        fareBasisLabel.setTypeface(latoRegular);
        fareBasisValue.setTypeface(latoRegular);
        fromTime.setTypeface(latoBold);
        toTime.setTypeface(latoBold);

        appPrefs.putString("TrackID","");
        appPrefs.putString("pgurl","");

        cardView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        // If Is Block Pnr Flag True Then Go for  confirmBooking()
        toTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBooking();
            }
        });
        // Opens the private "share" preference file once for the activity's lifetime.
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        // Unpacking shared prefs
        String fromCityValue=appPrefs.getString("Worgin");
        String toCityValue=appPrefs.getString("Wdes");
        String travelDateValue=appPrefs.getString("DepartureDateTime");
        String bookedRes=appPrefs.getString("BookedRes");
        String tripType=appPrefs.getString("TripType");
        // These four values are shown exactly as stored in MoneyPrefs, with no formatting.
        departureValue.setText(appPrefs.getString("FDDepartureDateTime"));
        arrivalValue.setText(appPrefs.getString("FDArrivalDateTime"));
        classValue.setText(appPrefs.getString("CLASS"));
        fareBasisValue.setText(appPrefs.getString("FareBasisCode"));
        // This request uses code 123, which onRequestPermissionsResult does not handle, so its
        // answer starts nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
        }
        // Any trip type other than "O" is shown with a two-way arrow.
        if (tripType.equals("O")) {
            arrowText.setText("-->");
        } else {
            arrowText.setText("<-->");
        }
        try {
            // A missing key in "BookedRes" makes getString throw, which skips the rest of this
            // block, so the labels below keep their layout defaults.
            JSONObject jObject = new JSONObject(bookedRes);
            flightNumberValue = jObject.getString("FlightNumber");
            travPnrValues = jObject.getString("TravPNR");
            airPnrValues = jObject.getString("AirPNR");
            crsPnrValues = jObject.getString("CRS_PNR");
            // A blocked booking hides the print area and shows the convert button and the time
            // limit; otherwise the screen shows the issued ticket state.
            if (FlightBookingFinal.blockPnrFlag){
                trackIdValue = jObject.getString("TrackId");
                showToast("Ticket Blocked Successfully");
                String blockTimeLimit = "";
                // The time limit is optional in the response; a missing or JSON-null value leaves
                // the label empty.
                if (jObject.has("BLOCKTIMELIMIT") && !jObject.isNull("BLOCKTIMELIMIT")) {
                    blockTimeLimit = jObject.getString("BLOCKTIMELIMIT");
                }
                timeLimitText.setText(blockTimeLimit);
                ticketPrintLayout.setVisibility(View.INVISIBLE);
                successText.setVisibility(View.INVISIBLE);
                ticketTitle.setText("Ticket Blocked Successfully");
                toTicketButton.setVisibility(View.VISIBLE);
                timeLimitLayout.setVisibility(View.VISIBLE);
            }else {
                ticketTitle.setText("Your ticket has been generated and sent to your Email ID");
                ticketPrintLayout.setVisibility(View.VISIBLE);
                successText.setVisibility(View.VISIBLE);
                toTicketButton.setVisibility(View.INVISIBLE);
                timeLimitLayout.setVisibility(View.GONE);
            }
            // For origin "AAA" and destination "BBB", a one-way trip shows "AAA-BBB", and any
            // other type shows "AAA-BBB-AAA".
            if(tripType.equals("O")) {
                fromCity.setText(fromCityValue + "-" + toCityValue);
                fromTime.setText(fromCityValue);
                toTime.setText(toCityValue);
                toCity.setText(toCityValue);
                travelDate.setText(travelDateValue);
                flightNoResult.setText(flightNumberValue);
                travPnrResult.setText(travPnrValues);
                airlinePnrResult.setText(airPnrValues);
                crsPnrResult.setText(crsPnrValues);
            } else{
                fromCity.setText(fromCityValue + "-" + toCityValue + "-" +fromCityValue);
                toCity.setText(toCityValue);
                travelDate.setText(travelDateValue);
                flightNoResult.setText(flightNumberValue);
                travPnrResult.setText(travPnrValues);
                airlinePnrResult.setText(airPnrValues);
                crsPnrResult.setText(crsPnrValues);
                fromTime.setText(fromCityValue);
                toTime.setText(toCityValue);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Rows are sorted by FlightUtils.calculateFare before labels are assigned, so label
            // order follows that sort, not database order.
            JSONArray sortedArray = sortByFareDescending(readBookingRows());
            for (int i = 0; i < sortedArray.length(); i++) {
                JSONObject jsonObject = sortedArray.getJSONObject(i);
                String title = (jsonObject.getString("Title"));
                String firstName = (jsonObject.getString("FirstName"));
                String lastName = (jsonObject.getString("LastName"));
                // passengerNames collects every row, including any beyond the thirteenth, each on
                // a new line as "Title. First Last", with a leading newline before the first.
                passengerNames = passengerNames + "\n" + title + ". " + firstName + " " + lastName;
                if (i == 0) {
                    passenger1Text.setVisibility(View.VISIBLE);
                    // i + 1 is evaluated as a number before concatenation, so the first row with
                    // Title "Mr", FirstName "Alex" and LastName "Ray" shows "1-Mr.Alex R"; an
                    // empty last name leaves a trailing space.
                    passenger1Text.setText(i + 1 + "-" + title + "." + firstName + " " +(lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 1) {
                    passenger2Text.setVisibility(View.VISIBLE);
                    passenger2Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 2) {
                    passenger3Text.setVisibility(View.VISIBLE);
                    passenger3Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 3) {
                    passenger4Text.setVisibility(View.VISIBLE);
                    passenger4Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 4) {
                    passenger5Text.setVisibility(View.VISIBLE);
                    passenger5Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 5) {
                    passenger6Text.setVisibility(View.VISIBLE);
                    passenger6Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 6) {
                    passenger7Text.setVisibility(View.VISIBLE);
                    passenger7Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 7) {
                    passenger8Text.setVisibility(View.VISIBLE);
                    passenger8Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 8) {
                    passenger9Text.setVisibility(View.VISIBLE);
                    passenger9Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 9) {
                    passenger10Text.setVisibility(View.VISIBLE);
                    passenger10Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 10) {
                    passenger11Text.setVisibility(View.VISIBLE);
                    passenger11Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 11) {
                    passenger12Text.setVisibility(View.VISIBLE);
                    passenger12Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
                if (i == 12) {
                    passenger13Text.setVisibility(View.VISIBLE);
                    passenger13Text.setText(i + 1 + "-" + title + "." + firstName+ " " + (lastName.isEmpty() ? "" : lastName.charAt(0)));
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        shareButton = (LinearLayout) findViewById(com.pelrelio.android.R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share, print and download buttons differ only in the printMode they set;
                // that value picks the PDF step after PrintTicketTask succeeds.
                printMode="W";
                String pnrInfo=travPnrResult.getText().toString().trim();
                // A comma means more than one PNR, so the user first picks onward or return in
                // showPrintOptionDialog.
                if(pnrInfo.contains(",")){
                    showPrintOptionDialog();
                }
                else {
                    selectedPnr=travPnrResult.getText().toString().trim();
                    if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FlightTicket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);


                        // On Android 13 and later the media read permissions are asked for, and on
                        // older versions write storage, again under code 125.
                        List<String> permissions = new ArrayList<>();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                        } else {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        ActivityCompat.requestPermissions(FlightTicket.this, permissions.toArray(new String[permissions.size()]), 125);

                        if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);
                            }
                        }else {
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);

                            }

                        }
                    }else {
                        if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                            showFareCheckDialog( fareCheckDialog);
                        }
                    }
                }

            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "P" makes PrintTicketTask hand the ticket to printTicketPdf, which opens the
                // system print dialog.
                printMode="P";
                String pnrInfo=travPnrResult.getText().toString().trim();
                if(pnrInfo.contains(",")){
                    showPrintOptionDialog();
                }
                else {
                    selectedPnr=travPnrResult.getText().toString().trim();
                    if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FlightTicket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);


                        List<String> permissions = new ArrayList<>();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                        } else {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        ActivityCompat.requestPermissions(FlightTicket.this, permissions.toArray(new String[permissions.size()]), 125);

                        if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);
                            }
                        }else {
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);

                            }

                        }
                    }else {
                        if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                            showFareCheckDialog( fareCheckDialog);
                        }
                    }
                }

            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "D" makes PrintTicketTask call downloadTicketPdf, which opens the saved file in
                // a viewer.
                printMode="D";
                String pnrInfo=travPnrResult.getText().toString().trim();
                if(pnrInfo.contains(",")){
                    showPrintOptionDialog();
                }
                else {
                    selectedPnr=travPnrResult.getText().toString().trim();
                    if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FlightTicket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);


                        List<String> permissions = new ArrayList<>();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                        } else {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        ActivityCompat.requestPermissions(FlightTicket.this, permissions.toArray(new String[permissions.size()]), 125);

                        if (ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(FlightTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);
                            }
                        }else {
                            if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                                showFareCheckDialog( fareCheckDialog);

                            }

                        }
                    }else {
                        if (FlightUtils.ensureSessionLoaded(FlightTicket.this)){
                            showFareCheckDialog( fareCheckDialog);

                        }

                    }
                }
            }
        });
            // Runs on each creation of the screen, including after a blocked booking.
            new SendTicketMailTask().execute();
    }
    // To Send Ticket Copy For Mail ID Automatically
    public class SendTicketMailTask extends AsyncTask<String,Integer,String> {
        /**
         * The field's initial dialog is never shown; it is replaced only when the network check
         * passes, so cancel in onPostExecute is harmless either way.
         */
        ProgressDialog          progressDialog     = new ProgressDialog(FlightTicket.this, R.style.Theme_MyDialog);
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network only a toast is shown; the AsyncTask still goes on to
            // doInBackground.
            if( !   FlightUtils.isNetworkAvailable(FlightTicket.this))
            {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
            else {
                progressDialog = LoadingDialog.create(FlightTicket.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        protected String doInBackground(String... urls) {
            try {
                mailResponse = new JSONObject();
                // One mail request is sent per comma-separated PNR; for "P1,P2" two requests go
                // out, each with the stored customer email and the fare included.
                String[] pnrs = travPnrValues.split(",");
                for (int j = 0; j < pnrs.length; j++) {
                    TravelApiClient customHandler = new TravelApiClient(getApplicationContext());
                    String ipAddress = TravelApiClient.getLocalIpv4Address();
                    JSONObject request = new JSONObject();
                    request.put("agentID", FlightUtils.agencyId);
                    request.put("terminalId", FlightUtils.terminalId);
                    request.put("userName", FlightUtils.username);
                    request.put("userName", FlightUtils.username);
                    request.put("ipAddress", ipAddress);
                    request.put("terminalType", "M");
                    request.put("PNR", pnrs[j]);
                    request.put("tomailId", appPrefs.getString("Cus_EmailID").trim());
                    request.put("subject", "");
                    request.put("WithTaxBreakup", "true");
                    request.put("withfare", "true");
                    request.put("SingleTicket", "false");
                    request.put("WithLogo", "true");
                    mailResponse = customHandler.sendMail(request, "");
                    // resultCode is overwritten each pass, so the toast reflects only the last
                    // PNR's response.
                    resultCode = mailResponse.getString("ResultCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            return null;
        }
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {

                // Closes whatever popupDialog currently shows before the result toast appears.
                popupDialog.dismiss();
                if (resultCode.equals("1")) {
                    showToast("Mail sent successfully");

                } else {
                    showToast("Mail not sent");

                }
            }catch (NullPointerException e)
            {

            }
        }
    }
    private class BookingTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightTicket.this, R.style.Theme_MyDialog);

        protected void onPreExecute() {
            super.onPreExecute();
            // As in the mail task, no network only means a toast; the request is still attempted.
            if (!FlightUtils.isNetworkAvailable(FlightTicket.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = LoadingDialog.create(FlightTicket.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        protected String doInBackground(String... strings) {
            try {
                TravelApiClient customHandler = new TravelApiClient(getApplicationContext());

                JSONObject requestJson = new JSONObject();

                // Splits the PNR lists so this task converts only the first segment;
                // SecondSegmentBookingTask sends index 1.
                String[] pnrarray = travPnrValues.split(",");
                String[] apnr = airPnrValues.split(",");

                // split takes a regex, so "|" is escaped; for "T1|T2" index 0 is "T1". Unescaped,
                // "|" would match the empty string and split between every character.
                requestJson.put("AirlineTrackID", trackIdValue.split("\\|")[0]);
                requestJson.put("AgentID", FlightUtils.agencyId);
                requestJson.put("TerminalId", FlightUtils.terminalId);
                requestJson.put("UserName", FlightUtils.username);
                requestJson.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                requestJson.put("Sequence", "0");
                requestJson.put("Spnr", pnrarray[0]);
                requestJson.put("CRSPnr", crsPnrValues);
                requestJson.put("TrainPnr", apnr[0]);
                // The confirmed amount is sent under both payment keys.
                requestJson.put("Payment", appPrefs.getString("ConfirmedAMT"));
                requestJson.put("PyamentAmount", appPrefs.getString("ConfirmedAMT"));
                requestJson.put("TripType", appPrefs.getString("TripType"));
                requestJson.put("PlatingCarrier", "");
                requestJson.put("Terminaltype", "L");
                requestJson.put("Platform", "");
                requestJson.put("ProjectID", FlightUtils.productCode);
                requestJson.put("POSID", "");
                requestJson.put("POSTID", "");
                requestJson.put("CLIENTID", FlightUtils.agencyId);
                requestJson.put("ISSUING_BRANCH_ID", "");
                requestJson.put("BRANCH_ID", FlightUtils.branchId);
                requestJson.put("EMP_ID", "");
                requestJson.put("Category", "");
                requestJson.put("SegmentType", "D");
                requestJson.put("strReRequest", "");
                // The reply is stored in the field because onPostExecute, on the main thread,
                // reads it there.
                firstBookingResult = customHandler.blockPnrToTicket(requestJson);

            } catch (NullPointerException | JSONException e) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // ResultCode "1" means the block was converted to a ticket, and StrMsg holds the
                // server text shown otherwise. If the request threw before assignment, the initial
                // empty object has no ResultCode. getString then throws JSONException, and a
                // failure message is shown.
                String resultCode = firstBookingResult.getString("ResultCode");
                String resultMsg = firstBookingResult.getString("StrMsg");
                if (resultCode.equals("1")) {
                    String pnr = travPnrValues;
                    int length = pnr.split(",").length;
                    // More than one PNR chains SecondSegmentBookingTask, and the screen switches
                    // to the ticket state only after that task succeeds.
                    if (length > 1) {

                        new SecondSegmentBookingTask().execute();
                    } else {
                        showInfoPopup("Ticket booked successfully");
                        ticketTitle.setText("Your ticket has been generated and sent to your Email ID");
                        ticketPrintLayout.setVisibility(View.VISIBLE);
                        successText.setVisibility(View.VISIBLE);
                        toTicketButton.setVisibility(View.INVISIBLE);
                        timeLimitLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A failed first segment still shows the server message and, with two PNRs,
                    // still starts the second segment request.
                    showInfoPopup(resultMsg);
                    String pnr = travPnrValues;
                    int length = pnr.split(",").length;
                    if (length > 1) {

                        new SecondSegmentBookingTask().execute();
                    }
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                showInfoPopup("Unable to book ticket");
            }

        }
    }
    // For Second Implementation We need Send Aditional Request to Book The second segment ,
    //because there are two segments from API so this is to book both segments at a time
    private class SecondSegmentBookingTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightTicket.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... strings) {
            try {
                TravelApiClient customHandler = new TravelApiClient(getApplicationContext());

                JSONObject requestJson = new JSONObject();

                String[] pnrarray = travPnrValues.split(",");
                String[] apnr = airPnrValues.split(",");

                // Takes the second "|"-separated track id, matching pnrarray[1] and apnr[1], so
                // both segments' ids must be present.
                requestJson.put("AirlineTrackID", trackIdValue.split("\\|")[1]);
                requestJson.put("AgentID", FlightUtils.agencyId);
                requestJson.put("TerminalId", FlightUtils.terminalId);
                requestJson.put("UserName", FlightUtils.username);
                requestJson.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                requestJson.put("Sequence", "0");
                requestJson.put("Spnr", pnrarray[1]);
                requestJson.put("CRSPnr", crsPnrValues);
                requestJson.put("TrainPnr", apnr[1]);
                requestJson.put("Payment", appPrefs.getString("ConfirmedAMT"));
                requestJson.put("PyamentAmount", appPrefs.getString("ConfirmedAMT"));
                requestJson.put("TripType", appPrefs.getString("TripType"));
                requestJson.put("PlatingCarrier", "");
                requestJson.put("Terminaltype", "L");
                requestJson.put("Platform", "");
                requestJson.put("ProjectID", FlightUtils.productCode);
                requestJson.put("POSID", "");
                requestJson.put("POSTID", "");
                requestJson.put("CLIENTID", FlightUtils.agencyId);
                requestJson.put("ISSUING_BRANCH_ID", "");
                requestJson.put("BRANCH_ID", FlightUtils.branchId);
                requestJson.put("EMP_ID", "");
                requestJson.put("Category", "");
                requestJson.put("SegmentType", "D");
                requestJson.put("strReRequest", "");
                secondBookingResult = customHandler.blockPnrToTicket(requestJson);

            } catch (NullPointerException | JSONException e) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // Reads the same two keys as BookingTask; here ResultCode "1" alone decides the ticket
            // state.
            try {
                String resultCode = secondBookingResult.getString("ResultCode");
                String resultMsg = secondBookingResult.getString("StrMsg");
                if (resultCode.equals("1")) {
                    showInfoPopup("Ticket booked successfully");
                    ticketTitle.setText("Your ticket has been generated and sent to your Email ID");
                    ticketPrintLayout.setVisibility(View.VISIBLE);
                    successText.setVisibility(View.VISIBLE);
                    toTicketButton.setVisibility(View.INVISIBLE);
                    timeLimitLayout.setVisibility(View.GONE);
                } else {
                    showInfoPopup(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Same network check and loading dialog as the other tasks; AsyncTask calls it before
         * doInBackground whatever its place in the source.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(FlightTicket.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = LoadingDialog.create(FlightTicket.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }
    //To Print Ticket Copy Using Api call calling from Button click
    public class PrintTicketTask extends AsyncTask<String,Integer,String> {
        ProgressDialog  progressDialog     = new ProgressDialog(FlightTicket.this, R.style.Theme_MyDialog);
        protected void onPreExecute() {
            super.onPreExecute();
            // No network check here, so the loading dialog always shows and a failed call reaches
            // the alert in onPostExecute.
            progressDialog =   LoadingDialog.create(FlightTicket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        protected String doInBackground(String... urls) {
            try {
                JSONObject requestJSON =  new JSONObject();

                // Only the chosen PNR is sent, with "SingleTicket" true, so each print, download
                // or share covers one segment.
                requestJSON.put("strSPNR", selectedPnr);
                requestJSON.put("strAirlinePNR", "");
                requestJSON.put("strCRS_PNR", "");
                requestJSON.put("strAgentIDD", FlightUtils.agencyId);
                requestJSON.put("strTerminalID",FlightUtils.terminalId);
                requestJSON.put("strRefTicketCopy", "");
                requestJSON.put("strErrorMsg", "");
                requestJSON.put("listArray", "");
                requestJSON.put("SingleTicket", "true");
                requestJSON.put("WithBranchDetails", "");
                requestJSON.put("WithLogo", "true");
                // "true" or "false" from the fare dialog decides whether fares appear on the
                // ticket copy.
                requestJSON.put("WithFare",withFare);
                requestJSON.put("WithTaxBreakup", "true");
                requestJSON.put("WithSFGST","true");
                requestJSON.put("mailFlag", "true");
                requestJSON.put("userName",FlightUtils.username);
                requestJSON.put("strPlatForm", "B2B");
                requestJSON.put("strTerminalType", FlightUtils.terminalType);
                requestJSON.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                // A new timestamp per request, from getSequenceTimestamp.
                requestJSON.put("strSequenceID", getSequenceTimestamp());

                TravelApiClient   customHandler  =   new TravelApiClient(getApplicationContext());
                printResponse   =    new JSONObject();
                printResponse  =customHandler.airlinePrintTicket(requestJSON);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try{
                // A missing key throws JSONException, and the user gets the failure popup. The
                // same happens if printResponse is left as an empty object after a failed call.
                boolean status=printResponse.getBoolean("AirlinePrintTicketNewVersionV4Result");
                errorMessage=printResponse.getString("strErrorMsg").trim().toString();
                // refTicketCopy must be set here before any PDF method runs, since all three
                // download it.
                refTicketCopy = printResponse.getString("strRefTicketCopy").trim().toString();
                // A true status sends the reference to the PDF step chosen by printMode; a mode
                // other than "P", "D" or "W" does nothing.
                if(status){
                    if(printMode.equals("P")){
                        showToast("Opening Printing Dialog, Please Wait..");
                        printTicketPdf(selectedPnr);
                    }
                    else if(printMode.equals("D")){
                        showToast("Opening Download Dialog, Please Wait..");
                        downloadTicketPdf(selectedPnr);
                    }
                    else if(printMode.equals("W")){
                        showToast("Please wait... Opening WhatsApp Dialog");
                        shareTicketPdf(selectedPnr);
                    }
                }
                else{
                    // An empty server message is replaced so the alert always has text.
                    if (errorMessage.equals("")){
                        errorMessage="Unable to print ticket";
                    }
                    showAlertPopup("Oops",errorMessage,alertDialog);
                }
            }
            catch (NullPointerException | JSONException e){
                e.printStackTrace();
                showAlertPopup("Oops","Unable to print ticket",alertDialog);
            }
        }
    }
    // Timestamp used as the request sequence id
    public String getSequenceTimestamp() {
        // A formatter is created per call, so calls from background tasks never share one
        // SimpleDateFormat instance.
        Date today = Calendar.getInstance().getTime();
        // For formatting, a three-letter year pattern prints the full year, so the id is fourteen
        // digits: two each for day, month, hour, minute and second plus four for the year.
        SimpleDateFormat df = new SimpleDateFormat(
                "ddMMyyyHHmmss", Locale.US);
        return  df.format(today);
    }
    // Sorting Passangers By Fare Amount From Api Response Filed ADT,INF etc are Used for Calucation
    public JSONArray sortByFareDescending(JSONArray array) {
        // Passenger counts come from the stored "Rq_" values, parsed on every comparison.
        MoneyPrefs pref = MoneyPrefs.getInstance(this);
        JSONArray sortedArray = new JSONArray();

        try {
            // Use a List for easier sorting
            List<JSONObject> jsonList = new ArrayList<>();
            // Rows that are not JSON objects are logged and left out of the list to be sorted.
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsonList.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sort by fare, lowest first
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    // Both start at 0.0, so a parse or lookup failure makes that row compare as
                    // zero fare; if only the second calculation fails, the first keeps its
                    // computed value.
                    Double value1 = 0.0, value2 = 0.0;
                    try {
                        value1 = FlightUtils.calculateFare(Integer.parseInt(pref.getString("Rq_adultcount")), Integer.parseInt(pref.getString("Rq_childcount")), Integer.parseInt(pref.getString("Rq_infantcount")), o1.getString("PaxRefNumber"), "ADT|INF");
                        value2 = FlightUtils.calculateFare(Integer.parseInt(pref.getString("Rq_adultcount")), Integer.parseInt(pref.getString("Rq_childcount")), Integer.parseInt(pref.getString("Rq_infantcount")), o2.getString("PaxRefNumber"), "ADT|INF");
                    }catch (Exception e){
                    }
                    // Double.compareTo gives ascending order, and Collections.sort is stable, so
                    // rows with equal fares keep their database order.
                    return value1.compareTo(value2);
                }
            });

            // Add sorted items back to a new JSONArray
            for (int i = 0; i < array.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        }catch (Exception e){
        }
        return sortedArray;
    }
    // Continues to the fare option dialog once the storage permissions are granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 125, used by the print, download and share flows, is handled.
        if (requestCode == 125) {
            // Camera access is required before anything else here; without it the callback does
            // nothing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // On Android 13 and later both media permissions must be granted, and if either is
                // missing, both are requested again under 125, which brings control back here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    List<String> permissions1 = new ArrayList<>();
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        permissions1.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permissions1.add(Manifest.permission.READ_MEDIA_VIDEO);
                        ActivityCompat.requestPermissions(this, permissions1.toArray(new String[permissions1.size()]), 125);
                    } else {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                            permissions1.add(Manifest.permission.READ_MEDIA_IMAGES);
                            permissions1.add(Manifest.permission.READ_MEDIA_VIDEO);
                            ActivityCompat.requestPermissions(this, permissions1.toArray(new String[permissions1.size()]), 125);

                        } else {
                            try {

                                // The fare dialog opens once all required permissions are present,
                                // continuing the print, download or share that asked for them.
                                showFareCheckDialog(fareCheckDialog);
                            } catch (Exception e) {
                            }
                        }

                    }

                } else {
                    // Before Android 13 only write storage is checked.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    {
                        try {

                            showFareCheckDialog( fareCheckDialog);

                        }catch (Exception e){
                        }

                    } else {
                        // Refused storage ends the flow with this message, and no fare dialog
                        // opens.
                        Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_bookedflightticket, menu);
        // Returning true shows the inflated menu.
        return true;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The helper named setSecureFlag is called on each pause and clearSecureFlag on each
        // resume, so the two alternate with the lifecycle.
        FlightUtils.setSecureFlag(FlightTicket.this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(FlightTicket.this);
    }
    // Opens the saved ticket PDF in an external viewer
    public void openPdf(String pnrNumber){
        String appFolderName = "appFolderName";
        // Trimmed the same way as in downloadTicketPdf, so this opens the file that download
        // wrote.
        String fileName = pnrNumber.trim();
        String pdfPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName;
        File file = new File(pdfPath);

        if (!file.exists()) {
            file.mkdirs();
        }
        File pdfFile = new File(pdfPath, fileName+".pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The provider authority is written out here instead of built from getPackageName, as in
        // the other share intent.
        Uri pdfUri = FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile);
        intent.setDataAndType(pdfUri, "application/pdf");
        // The read grant lets the viewer app open the content URI for the duration of the viewing
        // activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // With no PDF viewer installed, the toast is shown instead of the activity crashing.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }

    }
}
