/*
 * Shows a train booking (PNR) record and lets the user print it, mail it or pass it to a share
 * chooser. onCreate calls initViews, which parses the JSON string held in FlightUtils.returnDate
 * and fills the journey header and passenger list. It then calls setupListeners, which starts
 * PnrFetchTask to fetch the same PNR from the server and fill in status and total fare. Each
 * ticket button records its choice in the action field and, once permissions allow, runs
 * TicketSendTask, whose Result text PdfDownloader writes to a .pdf file that is printed or shared;
 * mail only shows the server message. The fields response, action, mailId and pnrNumber are shared
 * by the tasks and click handlers, so each must be set before the task that reads it runs.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import download.PdfDownloadHelper;

import adapters.PassengerStatusAdapter;

import app.net2.TravelApiClient;

import app.print.FilePrintAdapter;

import app.prefs.LoadingDialog;

import app.util.FlightUtils;

import models.PassengerDetail;

import pdf.PdfCache;
import pdf.PdfDownloader;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PNRstatusViewNu extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager  layoutManager;
    /**
     * Rows for the passenger list. initViews creates it empty and only bindPassengers adds to it,
     * appending one row per PDT entry.
     */
    List<PassengerDetail> passengers;
    LinearLayout backLayout,whatsappLayout,mailLayout,printLayout,smsLayout;
    TextView trainPnrText,trainNoText,dateText,classText,fromText,boardText,toText
            , bookedDateText,statusText,chartText,fareText,quotaText,travellerText;
    NestedScrollView scrollView;
    /**
     * Holds the latest server reply. PnrFetchTask and TicketSendTask both write it on their
     * background threads and read it in their onPostExecute, so a later task replaces whatever an
     * earlier one left here.
     */
    JSONObject response;
    Dialog dialog;
    JSONObject resultJson;
    /**
     * Set by PnrFetchTask from the reply, and null until a fetch gets that far; onPostExecute
     * compares resultCode to "1".
     */
    String resultCode,messageToCustomer;
    /**
     * The locally held PNR JSON, parsed from FlightUtils.returnDate in initViews and passed to
     * both bind methods.
     */
    JSONObject pnrResponse;
    /**
     * Journey date as dd MMM yy, and bookedDate below as dd MMM yyyy. Both are rewritten for each
     * PDT row, so the values from the last row stay.
     */
    String shortDate = "";
    String bookedDate = "";
    /**
     * One of W, M or P, set by the tapped button before TicketSendTask starts. That task chooses
     * the ticket format from it, and its onPostExecute chooses print, message or share. It is
     * empty until the first tap.
     */
    String action = "";
    /**
     * Only fillSummary sets this, from S_PNR, so it stays empty until PnrFetchTask succeeds.
     * TicketSendTask sends it and also uses it as the PDF file name.
     */
    String pnrNumber ="";
    /**
     * Cleared for print and share, and set from the dialog field for mail.
     */
    String mailId ="";
    /**
     * TICKET_STATUS values added by fillSummary, one entry per reply row; fillSummary then shows
     * the most frequent one.
     */
    ArrayList<String> statusList = new ArrayList<>();

    /**
     * Reads the fetch reply. FetchTrain_View_PnrResult.Result is itself a JSON string, so it is
     * parsed a second time to reach the P_FETCH_TRAIN_VIEW_PNR array. A missing key or bad JSON is
     * caught here and leaves status and fare as they were. A GROSS_FARE that is not a number
     * throws NumberFormatException instead; the catch in PnrFetchTask.onPostExecute handles that.
     */
    private void fillSummary(JSONObject response) {
        try {
            JSONArray jsonArray = new JSONArray();
            String Result = response.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            JSONObject P_FETCH_TRAIN_VIEW_PNR = new JSONObject(Result);
            jsonArray = P_FETCH_TRAIN_VIEW_PNR.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            JSONObject jsonObject = new JSONObject();
            double fare = 0.0;
            // With rows whose GROSS_FARE is 100.5 and 200, fare ends at 300.5. pnrNumber keeps the
            // S_PNR of the last row. An empty array leaves fare at 0.0 and pnrNumber unchanged.
            for (int i = 0; i < jsonArray.length(); i++){
                jsonObject = jsonArray.getJSONObject(i);

                pnrNumber = jsonObject.getString("S_PNR");
                fare = fare + Double.parseDouble(jsonObject.getString("GROSS_FARE"));
                statusList.add(jsonObject.getString("TICKET_STATUS"));
            }
            // Shows the most frequent status across all rows, with any [ and ] characters removed
            // from the text that getMostFrequent returns.
            statusText.setText(FlightUtils.getMostFrequent(statusList).replace("[", "").replace("]", ""));
            fareText.setText(formatFare(fare));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the journey header from the PDT array of the locally held PNR JSON. Every row writes
     * the same views, so the last row's values stay on screen. The traveller line is the row
     * count, so three rows show "3 Passengers". A missing key throws JSONException back to
     * initViews, which then skips bindPassengers.
     */
    private void bindJourney(JSONObject response) throws JSONException {

        JSONArray jsonArray = response.getJSONArray("PDT");
        JSONObject jsonObject = new JSONObject();
        JSONArray ptc = response.getJSONArray("PDT");
        String passangers = ptc.length() +" "+"Passengers";
        travellerText.setText(passangers);

        for (int i = 0; i < jsonArray.length(); i++){

            jsonObject = jsonArray.getJSONObject(i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String pnr = jsonObject.getString("PNR");
            String trainname = jsonObject.getString("TNA");
            String trainid = jsonObject.getString("ARR");
            String journey = jsonObject.getString("JDT");
            // JDT and BDT must be at least ten characters long and begin with yyyy-MM-dd. Only
            // that prefix is parsed; anything after it, such as a time part, is dropped. A shorter
            // value throws StringIndexOutOfBoundsException.
            journey = journey.substring(0,10);
            String booking = jsonObject.getString("BDT");
             booking = booking.substring(0,10);
            String arrival = jsonObject.getString("ARR");
            String departure = jsonObject.getString("DEP");
            String arrtime = jsonObject.getString("ATM");
            String deptime = jsonObject.getString("DTM");
            String cls = jsonObject.getString("CLS");
            String quota = jsonObject.getString("QOT");
            String trainno = jsonObject.getString("TNO");
            String chart = jsonObject.getString("CST");
            String ticketfare = jsonObject.getString("GAMT");

            // A chart value that is the literal text null in any case, or that is empty, shows
            // "-". N and Y, trimmed and in any case, become words. Any other value is shown as
            // received. The null test does not trim, so " null" with a leading space passes
            // through unchanged.
            if (chart.toLowerCase(Locale.ROOT).equals("null") || chart.isEmpty()) {
                chart = "-";
            } else {
                if (chart.trim().toUpperCase(Locale.ROOT).equals("N")) {
                    chart = "Not Yet Prepared";
                } else if (chart.trim().toUpperCase(Locale.ROOT).equals("Y")) {
                    chart = "Yes";
                }
            }

            chartText.setText(chart);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yy", Locale.US);
            SimpleDateFormat sdf3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            // A journey or booking date that fails to parse is only logged, and the date views
            // keep their earlier text. Both parses share this try, so if the journey date fails,
            // the booking date is not tried.
            try {
                Date date = sdf.parse(journey);

                shortDate = sdf2.format(date);
                dateText.setText(shortDate);
                Date date2 = sdf.parse(booking);
                bookedDate = sdf3.format(date2);
                bookedDateText.setText("Booked on " + bookedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date date = null;
            try {
                date = sdf.parse(journey);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String date1 = sdf1.format(date);
            String[] parts = date1.split(" ");
            String dd = parts[0];
            String mm = parts[1];


            String[] ary = deptime.split(":");
            String hr = ary[0];
            String min = ary[1];

            String[] ary1 = arrtime.split(":");
            String nhr = ary1[0];
            String nmin = ary1[1];
            int hr1 = Integer.parseInt(String.valueOf(hr)) * 60;
            int nhr1 = Integer.parseInt(String.valueOf(nhr)) * 60;
            hr1 += Integer.parseInt(String.valueOf(min));
            nhr1 += Integer.parseInt(String.valueOf(nmin));
            int diff = nhr1 - hr1;
            // arrival on the next day
            if (diff < 0) {
                nhr1 = 0 + nhr1;
                diff = 24 * 60 - hr1 + nhr1;
            }
            diff = 0 + diff;
            int hour = diff / 60;
            int count = Integer.parseInt("0");
            int minute = (diff % 60);
            count = Integer.parseInt("0");

            // trainPnrText is what PnrFetchTask later reads back as its request key, so this
            // method must run before setupListeners starts that task.
            trainPnrText.setText(pnr);
            trainNoText.setText(trainno + "-" + trainname);
            // ARR goes to the destination view, and DEP goes to both the origin view and the
            // boarding view.
            toText.setText(arrival);
            fromText.setText(departure);
            boardText.setText(departure);
            // getClassName and getQuotaName turn codes into labels; codes they do not know are
            // shown as received.
            classText.setText(getClassName(cls));
            quotaText.setText(getQuotaName(quota));

        }
    }

    /**
     * Builds one PassengerDetail per PDT row, then sets a new PassengerStatusAdapter on the list.
     * If any row lacks a key, the JSONException keeps the earlier rows in passengers, but no
     * adapter is set, so the list shows nothing.
     */
    private void bindPassengers(JSONObject response) throws JSONException {
        JSONArray jsonArray = response.getJSONArray("PDT");
        JSONObject jsonObject = new JSONObject();

        String pname = "";
        String temp = pname + jsonArray;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);

            PassengerDetail passengerDetail = new PassengerDetail();

            // Names are numbered from 1 in array order and begin with a space; the second
            // passenger, for example, gets " 2. " before the name.
            passengerDetail.setName(" " + (i + 1) + ". " + jsonObject.getString("NAM"));
            // The booking status joins BKS, CID, BNO and CLS with slashes. Unlike the current
            // status below, empty parts get no placeholder.
            passengerDetail.setBookingStatus(jsonObject.getString("BKS") + "/" + jsonObject.getString("CID") + "/" +
                    jsonObject.getString("BNO") + "/" +
                    jsonObject.getString("CLS"));
            // Each empty piece of the current status becomes "-". For example, CTS CNF, empty CBN,
            // CCI B2 and empty CBC give CNF/-/B2/-.
            String status = jsonObject.getString("CTS");
            if (status.isEmpty()) {
                status = "-";
            }
            String berth = jsonObject.getString("CBN");
            if (berth.isEmpty()) {
                berth = "-";
            }
            String coachId = jsonObject.getString("CCI");
            if (coachId.isEmpty()) {
                coachId = "-";
            }
            String coachBerth = jsonObject.getString("CBC");
            if (coachBerth.isEmpty()) {
                coachBerth = "-";
            }

            passengerDetail.setCurrentStatus(status + "/" + berth + "/" + coachId + "/" + coachBerth);
            passengers.add(passengerDetail);
        }
        adapter = new PassengerStatusAdapter(passengers, this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Offers an existing PDF to two messaging app packages through the system chooser. The file
     * must already sit under a path the FileProvider covers, or getUriForFile throws. That error,
     * like any other error while building the intents, is only logged.
     */
    private void shareViaWhatsApp(File pdfFile) {
        try {
            // This content URI uses an authority built from the running package name. It is the
            // one placed in EXTRA_STREAM and granted below. setDataAndType builds a second URI
            // from a fixed authority.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
            List<Intent> targetedShareIntents
                    = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("application/pdf");

            //Whatsapp
            Intent iWhatsApp = new Intent(Intent.ACTION_SEND);
            iWhatsApp.setAction(Intent.ACTION_SEND);
            iWhatsApp.putExtra(Intent.EXTRA_STREAM, uri);
            iWhatsApp.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            iWhatsApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            iWhatsApp.setPackage("com.whatsapp");
            // Intent.setType clears any data set earlier, so the URI from setDataAndType is
            // dropped and the file reaches the target only through EXTRA_STREAM.
            iWhatsApp.setType("application/pdf");
            targetedShareIntents.add(iWhatsApp);
            // WhatsApp Business
            Intent iWhatsAppBusiness = new Intent(Intent.ACTION_SEND);
            iWhatsAppBusiness.setAction(Intent.ACTION_SEND);
            iWhatsAppBusiness.putExtra(Intent.EXTRA_STREAM, uri);
            iWhatsAppBusiness.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            iWhatsAppBusiness.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            iWhatsAppBusiness.setPackage("com.whatsapp.w4b");
            iWhatsAppBusiness.setType("application/pdf");
            targetedShareIntents.add(iWhatsAppBusiness);


            if (!targetedShareIntents.isEmpty()) {
                // The first targeted intent becomes the chooser's main target, and both intents
                // are also passed as initial intents.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), "Share PDF Ticket Copy");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Read and write access on the stream URI is granted to each package by name
                // before the chooser opens, in addition to the read flag on each intent.
                grantUriPermission("com.whatsapp", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // If the chooser fails to launch, the inner catch shows a toast rather than
                    // letting the error reach the outer catch, which only logs.
                    startActivity(chooserIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No Application available to view PDF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views, then fills them from FlightUtils.returnDate, which must already hold the
     * PNR JSON when the activity is created. The dialog's no-title feature is requested here,
     * before showMailDialog first sets its content view. Android lets a window feature be
     * requested only before content is added.
     */
    public void initViews(){
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        recyclerView = findViewById(R.id.tprecycle );
        // The list and its layout manager are ready before any binding. passengers must exist
        // before bindPassengers appends to it.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        passengers = new ArrayList<>();

        backLayout = findViewById(R.id.linback);
        whatsappLayout = findViewById(R.id.lin_whatsapp);
        mailLayout = findViewById(R.id.lin_mail);
        printLayout = findViewById(R.id.lin_print);
        smsLayout = findViewById(R.id.lin_sms);

        trainPnrText = findViewById(R.id.txttrainpnr);
        trainNoText = findViewById(R.id.txttrainno);
        dateText = findViewById(R.id.txtdate);
        classText = findViewById(R.id.txtclass);
        fromText = findViewById(R.id.txtfrom);
        toText = findViewById(R.id.txtto);
        boardText = findViewById(R.id.txtboard);
        bookedDateText = findViewById(R.id.txt_bookeddate);
        statusText = findViewById(R.id.txtstatus);
        chartText = findViewById(R.id.txtchart);
        fareText = findViewById(R.id.txtfare);
        quotaText = findViewById(R.id.txtquota);

        travellerText = findViewById(R.id.txttraveller);

        scrollView = findViewById(R.id.scrollView);

        // bindJourney runs first. If it throws, bindPassengers is skipped, the list stays empty
        // and the error is only logged.
        try {
            pnrResponse = new JSONObject(FlightUtils.returnDate);
            bindJourney(pnrResponse);
            bindPassengers(pnrResponse);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a class code, trimmed and in any case, to a display label; for example, " sl" becomes
     * SLEEPER CLASS(SL). An unmatched code is returned exactly as passed in, untrimmed. A null
     * code throws NullPointerException.
     */
    public String getClassName(String cls) {
        if (cls.toUpperCase().trim().equals("1A")) {
            cls = "FIRST AC(1A)";
        } else if (cls.toUpperCase().trim().equals("EC")) {
            cls = "EXECUTIVE CLASS(EC)";
        } else if (cls.toUpperCase().trim().equals("2A")) {
            cls = "SECOND AC(2A)";
        } else if (cls.toUpperCase().trim().equals("FC")) {
            cls = "FIRST CLASS(FC)";
        } else if (cls.toUpperCase().trim().equals("3A")) {
            cls = "THIRD AC(3A)";
        } else if (cls.toUpperCase().trim().equals("3E")) {
            cls = "THIRD AC ECONOMY(3E)";
        } else if (cls.toUpperCase().trim().equals("CC")) {
            cls = "CHAIR CAR(CC)";
        } else if (cls.toUpperCase().trim().equals("SL")) {
            cls = "SLEEPER CLASS(SL)";
        } else if (cls.toUpperCase().trim().equals("2S")) {
            cls = "SECOND SITTING(2S)";
        }
        return cls;
    }

    /**
     * Uses the currency format of the en-IN locale, so a total of 300.5 comes out with that
     * locale's currency sign and two decimals.
     */
    public String formatFare(double fare) {
        Locale locale = new Locale("en", "IN");

        NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);

        return fmt.format(fare);
    }

    /**
     * Works like getClassName, but for quota codes. CK and TQ both get a TATKAL label and differ
     * only in the code kept in brackets. Unmatched codes pass through unchanged.
     */
    public String getQuotaName(String quota){
        if (quota.toUpperCase().trim().equals("GN")) {
            quota = "GENERAL(GN)";
        } else if (quota.toUpperCase().trim().equals("PT")) {
            quota = "PREMIUM TATKAL(PT)";
        } else if (quota.toUpperCase().trim().equals("LD")) {
            quota = "LADIES(LD)";
        } else if (quota.toUpperCase().trim().equals("CK")) {
            quota = "TATKAL(CK)";
        } else if (quota.toUpperCase().trim().equals("TQ")) {
            quota = "TATKAL(TQ)";
        } else if (quota.toUpperCase().trim().equals("HP")) {
            quota = "PHYSICALLY HANDICAP(HP)";
        }
        return quota;
    }


    /**
     * Builds the path <pnr>.pdf in the appFolderName folder of the app's external Downloads
     * directory and passes it to shareViaWhatsApp. Nothing is written here, so the file must
     * already exist; prepareWhatsAppShare calls this only after its download finishes into that
     * same path.
     */
    public void savePdfAndShare(String pnr) {
        String filePath = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(filePath);
        // mkdirs also creates any missing parent folders; its boolean result is not checked.
        if (!dir.exists())
            dir.mkdirs();

        File saveNewFile = new File(filePath, pnr + ".pdf");
        shareViaWhatsApp(saveNewFile);

    }

    /**
     * Starts the server fetch and wires up the buttons. The fetch runs only when
     * FlightUtils.ensureSessionLoaded returns true; otherwise status and fare keep whatever the
     * layout gives them.
     */
    public void setupListeners(){
        if (FlightUtils.ensureSessionLoaded(PNRstatusViewNu.this))
            new PnrFetchTask().execute();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action and mailId are set before the task starts, because TicketSendTask reads
                // both fields only when it runs.
                action = "W";
                mailId = "";
                if (FlightUtils.ensureSessionLoaded(PNRstatusViewNu.this)) {
                    // The permission request runs only when all three permissions are missing. If
                    // even one is already granted, the task starts directly. requestPermissions
                    // does not wait for the user, so the re-check just after it normally still
                    // fails, and the task starts from onRequestPermissionsResult instead.
                    if (ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        // onRequestPermissionsResult checks for request code 123 before it starts
                        // the task.
                        ActivityCompat.requestPermissions(PNRstatusViewNu.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }, 123);

                        if (ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            new TicketSendTask().execute();
                        }

                    } else {
                        new TicketSendTask().execute();
                    }
                }
            }
        });

        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mail only records M and opens the address dialog; the task starts later, from
                // the dialog's send button.
                action = "M";
                showMailDialog();
            }
        });

        printLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print goes through the same session and permission steps as share, with action
                // P.
                action = "P";
                mailId = "";
                if (FlightUtils.ensureSessionLoaded(PNRstatusViewNu.this)) {
                    if (ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(PNRstatusViewNu.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }, 123);

                        if (ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            new TicketSendTask().execute();
                        }

                    } else {
                        new TicketSendTask().execute();
                    }
                }
            }
        });

        smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Sets the layout and listeners again on every call, so each opening inflates a fresh, empty
     * address field. Close, cancel and a send with an address all dismiss the dialog. It is not
     * cancelable, so the back key does not close it.
     */
    public void showMailDialog(){
        dialog.setContentView(R.layout.pop_whatsapp_tain_mail);
        dialog.setCancelable(false);
        Button but_send = (Button) dialog.findViewById(R.id.but_Send);
        Button but_cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        EditText editText = dialog.findViewById(R.id.Number);
        LinearLayout closeLayout = dialog.findViewById(R.id.linclose);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        but_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only field is rejected.
                if (editText.getText().toString().trim().isEmpty()) {
                    FlightUtils.showCustomToast("Enter mail id",PNRstatusViewNu.this);
                } else {
                    // The trimmed address is stored before the task starts, so the request carries
                    // it without outer spaces.
                    mailId = editText.getText().toString().trim();

                    if (FlightUtils.ensureSessionLoaded(PNRstatusViewNu.this)) {
                        if (ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(PNRstatusViewNu.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, 123);

                            if (ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(PNRstatusViewNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                new TicketSendTask().execute();
                            }

                        } else {
                            new TicketSendTask().execute();
                        }
                    }
                    // The dialog closes once a non-empty address is entered, even if the session
                    // check failed and no task started.
                    dialog.dismiss();
                }
            }
        });
        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Clears the PdfCache entry named pdf and writes the ticket data through PdfDownloader into
     * <filename trimmed>.pdf under Downloads/appFolderName. It then opens the system print dialog
     * for that file. A download error is only logged, and the user sees no message.
     */
    public void printTicket(String filename, String data) {
        String fileName1 = "pdf";
        PdfCache.getInstance().clear(getApplicationContext(), fileName1, false);

        String filePath = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(filePath);
        if (!dir.exists())
            dir.mkdirs();

        final File pdfFile = new File(filePath, filename.trim() + ".pdf");

        PdfDownloader.download(getApplicationContext(), pdfFile, data, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                try {
                    // The job path rebuilds the same location as pdfFile, including the trimmed
                    // name. FilePrintAdapter gets this path rather than the File passed to the
                    // callback.
                    String jobName = PNRstatusViewNu.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName/" + filename.trim() + ".pdf";

                    printManager.print("Document", new FilePrintAdapter(PNRstatusViewNu.this, jobName), new PrintAttributes.Builder().build());
                } catch (Exception ex) {
                    FlightUtils.showCustomToast("Unable to open print dialog, please try again.", PNRstatusViewNu.this);
                }
            }

            @Override
            public void onError(Exception exception) {
                // Download failed!
                exception.printStackTrace();
            }
        });
    }

    /**
     * Follows the same cache, folder and download steps as printTicket, but does not trim the file
     * name. Once the file is written, savePdfAndShare rebuilds the same untrimmed path to share
     * it.
     */
    public void prepareWhatsAppShare(String filename, String data) {
        String fileName = "pdf";
        PdfCache.getInstance().clear(getApplicationContext(), fileName, false);

        String filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(filePath);
        if (!dir.exists())
            dir.mkdirs();

        final File pdfFile = new File(filePath, filename + ".pdf");

        PdfDownloader.download(getApplicationContext(), pdfFile, data, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                Uri mydir = Uri.fromFile(pdfFile);

                savePdfAndShare(filename);
            }

            @Override
            public void onError(Exception exception) {
                // Download failed!
                exception.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because its findViewById calls need the
        // inflated layout.
        super.onCreate(savedInstanceState);

        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_pnrstatus_view_nu);

        initViews();
        setupListeners();

    }

    @Override
    public void onPause() {
        super.onPause();
        // setSecureFlag runs on every pause and clearSecureFlag on every resume, so the two calls
        // alternate over the activity's life.
        FlightUtils.setSecureFlag(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    /**
     * Starts the send that the tap asked for (action W, M or P) once any permission is granted, or
     * on any answer from API 33, where the storage permissions cannot be granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first qualifying result, so one callback starts at most one
        // TicketSendTask. An empty result array, as when the request is cancelled, starts none.
        for (int result : grantResults) {
            if (requestCode == 123 && (result == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                new TicketSendTask().execute();
                break;
            }
        }
    }

    /**
     * Fetches the PNR record from the server off the main thread and, on result code 1, passes the
     * reply to fillSummary on the main thread. When the network is up, onPreExecute replaces the
     * progress dialog created at field init. When it is down, only a toast appears, the request
     * still goes out, and the plain dialog is cancelled without ever being shown.
     */
    public class PnrFetchTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(PNRstatusViewNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject requestObject = new JSONObject();

                requestObject.put("SPNR", "");
                // Trainpnr is the text that bindJourney put in the view; the other identity values
                // come from FlightUtils session fields.
                requestObject.put("Trainpnr", trainPnrText.getText().toString());
                requestObject.put("AgentID", FlightUtils.agencyId);
                requestObject.put("environment", "M");
                requestObject.put("TerminalID", FlightUtils.terminalId);
                requestObject.put("UserName", FlightUtils.username);
                requestObject.put("ipaddress", null);
                requestObject.put("sequenceID", null);

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = apiClient.fetchTrainViewPnr(requestObject, "");

                String responseText = response.toString();

                if (response.equals("") || response.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {

                    resultJson = response.getJSONObject("FetchTrain_View_PnrResult");
                    resultCode = resultJson.getString("ResultCode");
                    messageToCustomer = resultJson.getString("MessageToCustomer");

                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.cancel();
            try {
                // If the fetch failed before setting resultCode, it is still null on a first run.
                // The comparison then throws, and the catch shows the connection error dialog.
                if (resultCode.equals("1")) {
                    fillSummary(response);
                } else {
                    Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", PNRstatusViewNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!FlightUtils.isNetworkAvailable(PNRstatusViewNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(PNRstatusViewNu.this);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            }

        }
    }

    /**
     * Asks the server for the ticket of pnrNumber, then acts on the reply according to action. The
     * Result text of a successful reply is what printTicket and prepareWhatsAppShare write to a
     * file.
     */
    public class TicketSendTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(PNRstatusViewNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("StrSPNR", pnrNumber);
                requestObject.put("StrUserName", FlightUtils.username);
                requestObject.put("StrMailId", mailId);
                requestObject.put("StrAgentID", FlightUtils.agencyId);
                requestObject.put("StrIpaddress", "192.168.20.263");
                requestObject.put("StrTerminalID", FlightUtils.terminalId);
                requestObject.put("StrTerminalType", FlightUtils.terminalType);
                requestObject.put("StrSequence", "0");
                requestObject.put("IsToMailOnly", "TRUE");
                // Mail asks for a PDF with print option M. Any other action, including an empty
                // one, asks for HTML with option P.
                if (action.equals("M")) {
                    requestObject.put("StrTicketFormat", "PDF");
                    requestObject.put("StrPrintOption", "M");
                } else {
                    requestObject.put("StrTicketFormat", "HTML");
                    requestObject.put("StrPrintOption", "P");
                }

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = requestObject;
                response = apiClient.sendMailForMobile(response);
                String responseText = response.toString();

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progress.cancel();
            try {

                // If the send call failed, response is empty or still the request, which has no
                // "Status". That gives a JSONException here; it and a null response show the
                // no-response message.
                String status = response.getString("Status").trim().toString();
                String message = response.getString("Message").trim().toString();
                String attorItineryHtml = response.getString("Result").trim().toString();

                // Status 01 means success; any other status shows the server's Message. On
                // success, P prints the Result text, W shares it, and M only shows the message. An
                // action outside these three does nothing.
                if (status.equals("01")) {
                    if (action.equals("P")) {
                        FlightUtils.showCustomToast("Opening Printing Dialog, Please Wait..",PNRstatusViewNu.this);
                        printTicket(pnrNumber, attorItineryHtml);
                    } else if (action.equals("M")) {
                        FlightUtils.showCustomToast(message,PNRstatusViewNu.this);
                    } else if (action.equals("W")) {
                        FlightUtils.showCustomToast("Please wait... Opening WhatsApp Dialog",PNRstatusViewNu.this);
                        prepareWhatsAppShare(pnrNumber, attorItineryHtml);
                    }
                } else {
                    FlightUtils.showCustomToast(message,PNRstatusViewNu.this);
                }
            } catch (NullPointerException | JSONException e) {
                // no response from server
                FlightUtils.showCustomToast("No response from server, please try again.", PNRstatusViewNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = LoadingDialog.create(PNRstatusViewNu.this);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }
    }

}
