/*
 * Shows one stored booking (PNR) and lets the user act on it: print, download or share its ticket
 * PDF, send it by SMS or email, issue the ticket, or cancel the held PNR. onCreate reads the
 * booking JSON saved under "ViewPnrDetails" in the "share" preferences. It fills the summary
 * fields and picks which action layouts to show from the first passenger row's TicketStatus. It
 * then groups the first passenger's segments and looks up each distinct city code over the network
 * in parallel; only when every lookup has answered does LoadSegmentsTask draw the segment list.
 * Almost all state lives in activity fields that one step writes and a later step reads, so the
 * order of calls matters. For example, spnrValue, crsPnrValue and airlinePnrValue are set only in
 * showSegments, yet the cancel, issue and reload tasks send them.
 */
package com.pelrelio.android;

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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import download.PdfDownloadHelper;
import app.net2.FlightSegment;
import app.net2.PassengerGroup;
import app.net2.TravelApiClient;
import pdf.PdfCache;
import pdf.PdfDownloader;
import app.prefs.FlightDetailsAdapter;
import app.prefs.FlightItem;
import app.prefs.FlightRoute;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.PassengerAdapter;
import app.prefs.RacDatabaseHelper;
import app.print.FilePrintAdapter;
import app.util.FlightUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The activity keeps no model object; each flow hands data on through the fields below. Dialog
 * buttons write values such as printMode, fareOption, smsNumber or emailAddress, and the AsyncTask
 * they start reads them back when it runs.
 */
public class ViewPnrDet_riya extends BaseActivity {
    /**
     * View references bound once in onCreate. showSegments, showPassengers, showGrossAmount and
     * the refresh task write their text later, and PrintTicketTask reads the three PNR texts back
     * as request values.
     */
    TextView passengersLabel, totalAmountLabel, airlinePnrLabel, crsPnrLabel, pnrLabel, tripTypeLabel, statusLabel, fareTimeLimitText,
            hoursLabel, minutesLabel, airlinePnrText, crsPnrText, spnrResultText, departurePlaceText, arrivalPlaceText, depDateText, classText,
            stopsText, hoursText, minutesText, departureTimeText, arrivalTimeText, detailsToggleText, departureFullText, arrivalFullText,
            grossPayText, ticketNoText, headerLabel, tripTypeText, statusText, viewDetailsLabel, pnrTimeLimitText;
    ImageButton emailButton, printButton, downloadButton;
    ImageView backButton, smsImage;
    Button cancelPnrButton, issueTicketButton;
    LinearLayout lessDetailsLayout, moreDetailsLayout, expandLayout, recyclerLayout, fareLayout, toTicketLayout, timeLimitLayout, fareTimeLimitLayout,
            smsLayout, whatsAppLayout, ticketPrintLayout;
    RecyclerView.Adapter segmentAdapter, passengerAdapter;
    RecyclerView.LayoutManager segmentLayoutManager, passengerLayoutManager;
    RecyclerView segmentRecycler, passengerRecycler;
    Typeface robotoBold, robotoThin, latoBold, latoHeavy, latoRegular, robotoMedium;
    /**
     * Filled by loadPnrFromPrefs under lower-case keys copied from PNRDetails. The three PNR keys
     * come from the first PaxPnrDetails row instead. "paymentmode" holds null when the code is not
     * T, C or P.
     */
    HashMap<String, String> pnrSummary = new HashMap<>();
    /**
     * mainDialog is reused by the email, SMS, share, confirm and info popups. Each use calls
     * setContentView again, which replaces the previous layout, so only one of these popups can be
     * on screen at a time. alertDialog serves showAlertDialog and farePopupDialog serves the fare
     * choice.
     */
    Dialog mainDialog, alertDialog, farePopupDialog;

    SharedPreferences prefsShare, sessionPrefs;
    String responseCode, errorMessage;
    /**
     * smsNumber, emailAddress and withFareFlag are written by dialog clicks just before the
     * matching task starts. ticketCopyRef and printErrMsg come from the print response;
     * ticketCopyRef is the URL that downloadPdf, printPdf and shareOnWhatsApp fetch the PDF from.
     */
    String formattedDepDate, smsNumber, emailAddress, withFareFlag, ticketCopyRef, printErrMsg;
    String pnrJson;
    /**
     * The raw PaxPnrDetails array from the stored booking. The SMS button checks its length, and
     * SMS is offered only when it holds exactly one row.
     */
    JSONArray paxPnrArray;
    JSONObject smsResponse, emailResponse, cityResponse, printResponseObj;
    /**
     * Overwritten on every pass of the duration loop in showSegments with the parsed departure
     * time of the current segment.
     */
    Date departureDate = null;

    List<FlightItem> segments;
    List<FlightRoute> passengers;
    RacDatabaseHelper dialogHelper;
    MoneyPrefs appPrefs;
    CheckBox fareCheckBox;

    /**
     * Taken from the first PaxPnrDetails row in loadPnrFromPrefs. The email and SMS tasks send
     * spnr as the PNR; cancel and issue use spnrValue and the other *Value fields instead.
     */
    String spnr = "", airlinePnr = "", crsPnr = "";
    String originKey = "Origin", destinationKey = "Destination";
    /**
     * One PassengerGroup per run of rows sharing a PaxRef. Each group holds every segment row with
     * that PaxRef.
     */
    ArrayList<PassengerGroup> passengerPnrs = new ArrayList<>();

    JSONObject pnrResponse = null;
    /**
     * JSON keys that showSegments reads from each segment object. They match the keys
     * groupSegmentsByRef copies into segmentsArray.
     */
    String supplierKey = "Supplier", flightNoKey = "FlightNo", depDateKey = "Depdate",
            arrDateKey = "Arrdate", originLabelKey = "Origin", destinationLabelKey = "Destination",
            classKey = "Class", airlinePnrKey = "AIRPNR", crsPnrKey = "CRSPNR", spnrKey = "SPNR";
    /**
     * originNames and destinationNames collect the codes to look up and are appended by
     * collectAirportNames. departureAirports and arrivalAirports hold the readable names and are
     * rebuilt by buildAirportNames. showSegments reads these by segment index.
     */
    ArrayList<String> originNames = new ArrayList<>(), destinationNames = new ArrayList<>(), departureAirports = new ArrayList<>(), arrivalAirports = new ArrayList<>();
    String pendingTextA = "", pendingTextB = "";
    /**
     * The first passenger's segments, one object per SegRef, set by groupSegmentsByRef.
     * buildAirportNames reads it on a background thread and showSegments reads it on the main
     * thread after the city lookups finish.
     */
    JSONArray segmentsArray = new JSONArray();

    /**
     * Request code passed to every requestPermissions call here; onRequestPermissionsResult acts
     * only on results that carry it.
     */
    public final int permissionRequestCode = 125;

    /**
     * printMode is "P", "D" or "W", set by the print, download and share buttons. PrintTicketTask
     * reads it after the server call to choose what to do with the PDF. cityResultCode holds the
     * ResultCode of the most recently parsed city lookup.
     */
    String printMode = "", cityResultCode = "";
    /**
     * One entry per city code queued by fetchCityNames, cleared at the start of each run before
     * new entries are added.
     */
    List<Call> pendingCalls = new ArrayList<>();
    /**
     * cityNames, cityNameList and cityCodes are appended together for each successful lookup, so
     * index i in all three refers to the same city. Their order is the order in which answers
     * arrive, not the order of the requests.
     */
    ArrayList<String> cityNames = new ArrayList<String>();
    ArrayList<String> cityNameList = new ArrayList<String>();
    ArrayList<String> cityCodes = new ArrayList<String>();
    /**
     * Counts city responses that parsed as JSON, whatever their ResultCode. groupSegmentsByRef
     * resets it to 0 just before fetchCityNames.
     */
    int cityResponseCount = 0;
    /**
     * Empty until the user ticks a box in the fare dialog, then "true" or "false". PrintTicketTask
     * sends it as the WithFare text.
     */
    String fareOption = "";
    /**
     * Start as empty objects. If the background call throws before assigning them, getString in
     * onPostExecute raises JSONException, which that method catches.
     */
    JSONObject issueResponse = new JSONObject(), cancelResponse = new JSONObject();
    /**
     * The three *Value fields are copied from the last segment in showSegments. trackId comes from
     * the first _Passenger entry, tripType is "O" or "R" from the saved trip type, and
     * whatsAppNumber comes from the share dialog.
     */
    String airlinePnrValue = "", spnrValue = "", crsPnrValue = "", trackId = "", tripType = "", whatsAppNumber = "";

    /**
     * Created in onCreate before any data is loaded. showSegments and showPassengers only append
     * to them.
     */
    ArrayList<String> supplierList, flightNoList, depDateList, arrDateList, originList, destinationList, depTimeList,
            arrTimeList, stopList, durationList, ticketAmountList, grossList, statusList, fareList, paxNameList,
            taxList, commissionList, baggageList, mealList, seatList, freeTextList, titleList, firstNameList, lastNameList,
            paxTypeList, ticketStatusList, ticketNumberList;

    /**
     * Shows a short toast built from a custom layout, placed at the bottom of the screen with a
     * 180-pixel vertical offset. Used for messages shown during lookups and printing.
     */
    private void showToast2(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        TextView text = (TextView) layout.findViewById(R.id.customToastText);
        text.setText(msg);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }

    private void shareWithWhatsApp(File pdfFile) {

        try {
            // The authority is the package name plus ".provider". It must match a provider
            // declared for this app, or getUriForFile throws and the outer catch swallows it.
            Uri pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
            String phoneNumber = "91" + whatsAppNumber; // Country code + phone number

            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("application/pdf");
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);

            // Intent.setType, called a few lines below, clears any data set here. The receiving
            // app therefore finds the file through EXTRA_STREAM together with the read grant.
            whatsappIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("application/pdf");
            targetShareIntents.add(whatsappIntent);
            // A second intent, identical to the first apart from the target package, so the
            // business variant of the app can receive the same file.
            final Intent whatsAppBusShareIntent = new Intent(Intent.ACTION_SEND);
            whatsAppBusShareIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
            whatsAppBusShareIntent.setAction(Intent.ACTION_SEND);
            whatsAppBusShareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            whatsAppBusShareIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            whatsAppBusShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsAppBusShareIntent.setPackage("com.whatsapp.w4b");
            whatsAppBusShareIntent.setType("application/pdf");
            targetShareIntents.add(whatsAppBusShareIntent);

            if (!targetShareIntents.isEmpty()) {
                // The chooser is built around the first intent, and EXTRA_INITIAL_INTENTS lists
                // both so either app can be picked.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.get(0), "Share PDF Ticket Copy");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Grants both target packages access to the content URI up front, so they can open
                // it whichever chooser entry starts them.
                grantUriPermission("com.whatsapp", pdfUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", pdfUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    // A failure to launch the chooser shows a toast instead of crashing.
                    startActivity(chooserIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a PDF already saved by downloadPdf. The path has to match the download path exactly:
     * the app-specific Downloads directory, then "appFolderName", then the trimmed name plus
     * ".pdf". The file's existence is not checked here; a viewer that cannot read it reports that
     * itself.
     */
    public void openPdf(String fileName) {

        // Define the directory and file path
        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

        // Create the directory if it doesn't exist
        File appFolder = new File(appFolderPath);
        if (!appFolder.exists()) {
            appFolder.mkdirs(); // Create the directory
        }

        // Define the file path inside the folder
        File file = new File(appFolderPath, fileName.trim() + ".pdf");

        // Open the Intent to view the PDF
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        // A content URI with a read grant lets an outside viewer open a file in app-specific
        // storage that it could not reach by path.
        viewIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "application/pdf");
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the booking JSON stored under "ViewPnrDetails" into passengerPnrs, pnrSummary and the
     * spnr/airlinePnr/crsPnr fields, and mirrors parts of it into appPrefs. The value must already
     * be stored: pnrJson.toString() is called before any null check. onCreate calls this before
     * reading pnrJson again itself.
     */
    public void loadPnrFromPrefs() {
        prefsShare = getSharedPreferences("share", MODE_PRIVATE);
        pnrJson = prefsShare.getString("ViewPnrDetails", null);

        // Copies the whole booking JSON into appPrefs as well.
        appPrefs.put("ViewPnrDetails", pnrJson.toString());
        try {
            JSONObject jsonObject = new JSONObject(pnrJson);
            String currentPaxRef;
            //extracting attribute values
            paxPnrArray = jsonObject.getJSONArray("PaxPnrDetails");
            // The raw PaxPnrDetails array is stored in appPrefs as text.
            appPrefs.put("PaxPnrDetails", paxPnrArray.toString());

            currentPaxRef = "";
            // Each row pairs one passenger with one segment. A new group starts only when PaxRef
            // differs from the previous row's, and that group then rescans the whole array for
            // rows with the same PaxRef. Rows with PaxRef 1,1,2,2 give two groups of two segments
            // each. Interleaved rows 1,2,1 give three groups, so passenger 1 is added twice.
            for (int items = 0; items < paxPnrArray.length(); items++) {
                JSONObject jsonObject1 = paxPnrArray.getJSONObject(items);
                // Name, ticket number, amount and status for the group come from the row where the
                // group starts, not from its later rows.
                String pax = jsonObject1.getString("PaxName").toString();
                String ticketNo = jsonObject1.getString("TicketNo").toString();
                String grossAmount = jsonObject1.getString("GrossAmount").toString();
                String ticketStatus = jsonObject1.getString("TicketStatus").toString();
                // The PNR identifiers come from the first row only; every row is assumed to carry
                // the same ones.
                if (items == 0) {
                    spnr = jsonObject1.getString("SPNR").toString();
                    airlinePnr = jsonObject1.getString("AIRPNR").toString();
                    crsPnr = jsonObject1.getString("CRSPNR").toString();
                }
                if (!currentPaxRef.equals(jsonObject1.getString("PaxRef").toString())) {
                    currentPaxRef = jsonObject1.getString("PaxRef").toString();

                    String origin, destination, departureTime, arrivalTime, flightNo, flightClass;
                    ArrayList<FlightSegment> segments = new ArrayList<>();

                    for (int items1 = 0; items1 < paxPnrArray.length(); items1++) {
                        JSONObject jsonObject2 = paxPnrArray.getJSONObject(items1);
                        if (jsonObject2.getString("PaxRef").toString().equals(currentPaxRef)) {
                            origin = jsonObject2.getString("Origin").toString();
                            destination = jsonObject2.getString("Destination").toString();
                            departureTime = jsonObject2.getString("Depdate").toString();
                            arrivalTime = jsonObject2.getString("Arrdate").toString();
                            flightNo = jsonObject2.getString("FlightNo").toString();
                            flightClass = jsonObject2.getString("Class").toString();

                            FlightSegment segment = new FlightSegment(origin, destination, departureTime, arrivalTime, flightNo, flightClass);
                            segments.add(segment);
                        }
                        // True only for a one-row booking, meaning one passenger on one segment.
                        // Only then are OG, DS, FlightNo, Depdate and GrossAmount stored, which
                        // SendSmsTask later reads; the SMS button checks the same length before
                        // opening its dialog.
                        if (paxPnrArray.length() == 1) {
                            appPrefs.put("OG", jsonObject2.getString("Origin").toString());
                            appPrefs.put("DS", jsonObject2.getString("Destination").toString());
                            appPrefs.put("FlightNo", jsonObject2.getString("FlightNo").toString());
                            appPrefs.put("Depdate", jsonObject2.getString("Depdate").toString());
                            appPrefs.put("GrossAmount", jsonObject2.getString("GrossAmount").toString());
                        }
                    }

                    PassengerGroup passengerGroup = new PassengerGroup(pax, ticketNo, grossAmount, ticketStatus, segments);
                    passengerPnrs.add(passengerGroup);

                }
            }
            // extracting PNR details
            JSONObject PNRDetailsObject = jsonObject.getJSONObject("PNRDetails");

            pnrSummary.put("spnr", spnr);
            pnrSummary.put("crs_pnr", crsPnr);
            pnrSummary.put("airline_pnr", airlinePnr);
            pnrSummary.put("totalbasic", PNRDetailsObject.getString("TotalBasic"));
            pnrSummary.put("grosscomm", PNRDetailsObject.getString("GrossComm"));
            pnrSummary.put("bookedterminal", PNRDetailsObject.getString("BookedTerminal"));
            pnrSummary.put("totaltax", PNRDetailsObject.getString("TotalTax"));
            pnrSummary.put("totaltds", PNRDetailsObject.getString("TotalTDS"));
            pnrSummary.put("bookedagent", PNRDetailsObject.getString("BookedAgent"));
            pnrSummary.put("transactionfee", PNRDetailsObject.getString("TransactionFee"));
            pnrSummary.put("netamount", PNRDetailsObject.getString("NetAmount"));
            pnrSummary.put("servicetax", PNRDetailsObject.getString("ServiceTax"));
            pnrSummary.put("MealsAmt", PNRDetailsObject.getString("MealAmount"));
            pnrSummary.put("BaggageAmt", PNRDetailsObject.getString("BaggAmount"));
            pnrSummary.put("ContactName", PNRDetailsObject.getString("ContactName"));
            pnrSummary.put("ContactNo", PNRDetailsObject.getString("ContactNo"));
            pnrSummary.put("ContactEmail", PNRDetailsObject.getString("ContactEmail"));
            pnrSummary.put("grossamount", PNRDetailsObject.getString("GrossAmount"));

            // Maps the one-letter payment code: T gives "Top Up", C gives "Credit", P gives
            // "Payment Gateway", and any other value gives null.
            String paymentMode = PNRDetailsObject.getString("PaymentMode").equals("T") ? "Top Up" : PNRDetailsObject.getString("PaymentMode").equals("C") ? "Credit" : PNRDetailsObject.getString("PaymentMode").equals("P") ? "Payment Gateway" : null;
            pnrSummary.put("paymentmode", paymentMode);

            pnrSummary.put("servicecharge", PNRDetailsObject.getString("ServiceCharge"));
            pnrSummary.put("issueddate", PNRDetailsObject.getString("IssuedDate"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on LoadSegmentsTask's background thread after the city lookups. For each entry of
     * segmentsArray it looks up the origin and destination codes with FlightUtils.lookupCodePair
     * against the three city lists, and keeps the text before the first "~". Both lists are
     * cleared first, so a second run replaces the names instead of appending to them.
     */
    public void buildAirportNames() {
        try {
            departureAirports.clear();
            arrivalAirports.clear();

            for (int p = 0; p < segmentsArray.length(); p++) {
                // A segment whose lookup or parse throws adds nothing to either list, so every
                // later name moves down one index compared with segmentsArray.
                try {
                    String dep1 = "", dep2 = "", arr1 = "", arr2 = "";
                    JSONObject myarr1 = new JSONObject();
                    myarr1 = segmentsArray.getJSONObject(p);
                    dep1 = FlightUtils.lookupCodePair(myarr1.getString("Origin"), cityCodes, cityNames, cityNameList);
                    arr1 = FlightUtils.lookupCodePair(myarr1.getString("Destination"), cityCodes, cityNames, cityNameList);
                    // split("~") on text without a "~" returns the whole text as element 0, so
                    // values[0] is always present.
                    String[] values = dep1.split("~");
                    dep2 = values[0];
                    String[] values2 = arr1.split("~");
                    arr2 = values2[0];

                    departureAirports.add(dep2);
                    arrivalAirports.add(arr2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns "dd/MM/yyyy" text into "dd MON yyyy" and stores it in formattedDepDate instead of
     * returning it. A month field of 03 becomes MAR, so dd/03/yyyy gives dd MAR yyyy. A month
     * field outside 01 to 12 is kept as it is. Input with fewer than two "/" throws
     * ArrayIndexOutOfBoundsException.
     */
    public void formatDepDate(String ParamDepDate) {

        String depDate = "" + ParamDepDate;
        String[] fixedDepDate = depDate.split("/");

        // Index 1 is the month. The text is trimmed because callers may pass a slice that ends in
        // a space.
        String dateText = fixedDepDate[1].trim();
        String MM = dateText.trim();

        if (MM.trim().equals("01")) {
            MM = "JAN";
        } else if (MM.trim().equals("02")) {
            MM = "FEB";
        } else if (MM.trim().equals("03")) {
            MM = "MAR";
        } else if (MM.trim().equals("04")) {
            MM = "APR";
        } else if (MM.trim().equals("05")) {
            MM = "MAY";
        } else if (MM.trim().equals("06")) {
            MM = "JUN";
        } else if (MM.trim().equals("07")) {
            MM = "JUL";
        } else if (MM.trim().equals("08")) {
            MM = "AUG";
        } else if (MM.trim().equals("09")) {
            MM = "SEP";
        } else if (MM.trim().equals("10")) {
            MM = "OCT";
        } else if (MM.trim().equals("11")) {
            MM = "NOV";
        } else if (MM.trim().equals("12")) {
            MM = "DEC";
        }
        String dd = fixedDepDate[0].trim();
        // SendSmsTask passes the first 11 characters of "dd/MM/yyyy HH:mm", so the year part
        // arrives as "yyyy " and the trim removes the space.
        String yyyy = fixedDepDate[2].trim();
        formattedDepDate = dd.trim() + " " + MM + " " + yyyy.trim();

    }

    /**
     * Asks whether the ticket PDF should include fares, then starts PrintTicketTask. fareOption is
     * reset to "" each time, so OK refuses to continue until a box has been ticked in this showing
     * of the dialog. The earlier printMode choice decides what happens to the PDF afterwards.
     */
    public void showFareOptionsDialog(final Dialog dialog) {
        try {
            fareOption = "";
            dialog.setContentView(R.layout.popup_farechk);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final Button ok = (Button) dialog.findViewById(R.id.but_ok);
            final Button cancel = (Button) dialog.findViewById(R.id.but_cancel);
            final CheckBox withFareBox = (CheckBox) dialog.findViewById(R.id.chkwithfare);
            final CheckBox withoutFareBox = (CheckBox) dialog.findViewById(R.id.chkwithoutfare);


            // The two checkboxes act as a radio pair. Ticking "with fare" sets fareOption to
            // "true" and clears the other box; that box's own listener then sees that this one is
            // ticked and does nothing more. Tapping the only ticked box to clear it lands in the
            // else branch, which ticks it again, so one box stays selected.
            withFareBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        fareOption = "true";
                        withFareBox.setChecked(true);
                        withoutFareBox.setChecked(false);
                    } else {
                        if (!withoutFareBox.isChecked()) {
                            withFareBox.setChecked(true);
                            fareOption = "true";
                        }
                    }
                }
            });
            // Mirror of the listener above for "without fare". It sets fareOption to "false" and
            // keeps the pair exclusive in the same way.
            withoutFareBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        fareOption = "false";
                        withFareBox.setChecked(false);
                        withoutFareBox.setChecked(true);
                    } else {
                        if (!withFareBox.isChecked()) {
                            withoutFareBox.setChecked(true);
                            fareOption = "false";
                        }
                    }
                }
            });
            // OK with no choice made only shows a toast and leaves the dialog open. Otherwise the
            // dialog closes before PrintTicketTask starts, so the loading spinner is not hidden
            // behind it.
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fareOption.equals("")) {
                        Toast.makeText(ViewPnrDet_riya.this, "Select any option", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        dialog.dismiss();

                        new PrintTicketTask().execute();

                    }

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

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

    // Collects the segments of the first passenger (PaxRef "1", SegRef "1" to "6"), keeps one entry per SegRef,
    // then starts the city name lookups for them.
    public void groupSegmentsByRef(JSONArray paxPnrDetailsArray) {
        // Every matching row for the first passenger is appended here, duplicates included; the
        // second pass below removes them.
        JSONArray joinedArray = new JSONArray();

        try {
            for (int set = 0; set < paxPnrDetailsArray.length(); set++) {
                try {
                    JSONObject myVal = new JSONObject();
                    JSONObject jsonObject = paxPnrDetailsArray.getJSONObject(set);
                    String segRef = jsonObject.getString("SegRef");
                    String paxRef = jsonObject.getString("PaxRef");

                    // The six blocks differ only in the SegRef they accept ("1" to "6"), so rows
                    // for other passengers or SegRef values above 6 are dropped. Every block
                    // copies the same fifteen fields, and a row missing any of them throws before
                    // joinedArray.put, so that row is skipped by the inner catch. The
                    // non-short-circuit & evaluates both equals calls, which gives the same result
                    // here.
                    if (segRef.equals("1") & paxRef.equals("1")) {
                        myVal = new JSONObject();
                        myVal.put("Supplier", jsonObject.getString("Supplier"));
                        myVal.put("FlightNo", jsonObject.getString("FlightNo"));
                        myVal.put("Origin", jsonObject.getString("Origin"));
                        myVal.put("Destination", jsonObject.getString("Destination"));
                        myVal.put("Depdate", jsonObject.getString("Depdate"));
                        myVal.put("Arrdate", jsonObject.getString("Arrdate"));
                        myVal.put("SPNR", jsonObject.getString("SPNR"));
                        myVal.put("AIRPNR", jsonObject.getString("AIRPNR"));
                        myVal.put("CRSPNR", jsonObject.getString("CRSPNR"));
                        myVal.put("PaxRef", jsonObject.getString("PaxRef"));
                        myVal.put("SegRef", jsonObject.getString("SegRef"));
                        myVal.put("BookedDate", jsonObject.getString("BookedDate"));
                        myVal.put("Class", jsonObject.getString("Class"));
                        myVal.put("TicketNo", jsonObject.getString("TicketNo"));
                        myVal.put("TicketStatus", jsonObject.getString("TicketStatus"));
                        joinedArray.put(myVal);
                    }
                    if (segRef.equals("2") & paxRef.equals("1")) {
                        myVal = new JSONObject();
                        myVal.put("Supplier", jsonObject.getString("Supplier"));
                        myVal.put("FlightNo", jsonObject.getString("FlightNo"));
                        myVal.put("Origin", jsonObject.getString("Origin"));
                        myVal.put("Destination", jsonObject.getString("Destination"));
                        myVal.put("Depdate", jsonObject.getString("Depdate"));
                        myVal.put("Arrdate", jsonObject.getString("Arrdate"));
                        myVal.put("SPNR", jsonObject.getString("SPNR"));
                        myVal.put("AIRPNR", jsonObject.getString("AIRPNR"));
                        myVal.put("CRSPNR", jsonObject.getString("CRSPNR"));
                        myVal.put("PaxRef", jsonObject.getString("PaxRef"));
                        myVal.put("SegRef", jsonObject.getString("SegRef"));
                        myVal.put("BookedDate", jsonObject.getString("BookedDate"));
                        myVal.put("Class", jsonObject.getString("Class"));
                        myVal.put("TicketNo", jsonObject.getString("TicketNo"));
                        myVal.put("TicketStatus", jsonObject.getString("TicketStatus"));
                        joinedArray.put(myVal);
                    }
                    if (segRef.equals("3") & paxRef.equals("1")) {
                        myVal = new JSONObject();
                        myVal.put("Supplier", jsonObject.getString("Supplier"));
                        myVal.put("FlightNo", jsonObject.getString("FlightNo"));
                        myVal.put("Origin", jsonObject.getString("Origin"));
                        myVal.put("Destination", jsonObject.getString("Destination"));
                        myVal.put("Depdate", jsonObject.getString("Depdate"));
                        myVal.put("Arrdate", jsonObject.getString("Arrdate"));
                        myVal.put("SPNR", jsonObject.getString("SPNR"));
                        myVal.put("AIRPNR", jsonObject.getString("AIRPNR"));
                        myVal.put("CRSPNR", jsonObject.getString("CRSPNR"));
                        myVal.put("PaxRef", jsonObject.getString("PaxRef"));
                        myVal.put("SegRef", jsonObject.getString("SegRef"));
                        myVal.put("BookedDate", jsonObject.getString("BookedDate"));
                        myVal.put("Class", jsonObject.getString("Class"));
                        myVal.put("TicketNo", jsonObject.getString("TicketNo"));
                        myVal.put("TicketStatus", jsonObject.getString("TicketStatus"));
                        joinedArray.put(myVal);
                    }
                    if (segRef.equals("4") & paxRef.equals("1")) {
                        myVal = new JSONObject();
                        myVal.put("Supplier", jsonObject.getString("Supplier"));
                        myVal.put("FlightNo", jsonObject.getString("FlightNo"));
                        myVal.put("Origin", jsonObject.getString("Origin"));
                        myVal.put("Destination", jsonObject.getString("Destination"));
                        myVal.put("Depdate", jsonObject.getString("Depdate"));
                        myVal.put("Arrdate", jsonObject.getString("Arrdate"));
                        myVal.put("SPNR", jsonObject.getString("SPNR"));
                        myVal.put("AIRPNR", jsonObject.getString("AIRPNR"));
                        myVal.put("CRSPNR", jsonObject.getString("CRSPNR"));
                        myVal.put("PaxRef", jsonObject.getString("PaxRef"));
                        myVal.put("SegRef", jsonObject.getString("SegRef"));
                        myVal.put("BookedDate", jsonObject.getString("BookedDate"));
                        myVal.put("Class", jsonObject.getString("Class"));
                        myVal.put("TicketNo", jsonObject.getString("TicketNo"));
                        myVal.put("TicketStatus", jsonObject.getString("TicketStatus"));
                        joinedArray.put(myVal);
                    }
                    if (segRef.equals("5") & paxRef.equals("1")) {
                        myVal = new JSONObject();
                        myVal.put("Supplier", jsonObject.getString("Supplier"));
                        myVal.put("FlightNo", jsonObject.getString("FlightNo"));
                        myVal.put("Origin", jsonObject.getString("Origin"));
                        myVal.put("Destination", jsonObject.getString("Destination"));
                        myVal.put("Depdate", jsonObject.getString("Depdate"));
                        myVal.put("Arrdate", jsonObject.getString("Arrdate"));
                        myVal.put("SPNR", jsonObject.getString("SPNR"));
                        myVal.put("AIRPNR", jsonObject.getString("AIRPNR"));
                        myVal.put("CRSPNR", jsonObject.getString("CRSPNR"));
                        myVal.put("PaxRef", jsonObject.getString("PaxRef"));
                        myVal.put("SegRef", jsonObject.getString("SegRef"));
                        myVal.put("BookedDate", jsonObject.getString("BookedDate"));
                        myVal.put("Class", jsonObject.getString("Class"));
                        myVal.put("TicketNo", jsonObject.getString("TicketNo"));
                        myVal.put("TicketStatus", jsonObject.getString("TicketStatus"));
                        joinedArray.put(myVal);
                    }
                    if (segRef.equals("6") & paxRef.equals("1")) {
                        myVal = new JSONObject();
                        myVal.put("Supplier", jsonObject.getString("Supplier"));
                        myVal.put("FlightNo", jsonObject.getString("FlightNo"));
                        myVal.put("Origin", jsonObject.getString("Origin"));
                        myVal.put("Destination", jsonObject.getString("Destination"));
                        myVal.put("Depdate", jsonObject.getString("Depdate"));
                        myVal.put("Arrdate", jsonObject.getString("Arrdate"));
                        myVal.put("SPNR", jsonObject.getString("SPNR"));
                        myVal.put("AIRPNR", jsonObject.getString("AIRPNR"));
                        myVal.put("CRSPNR", jsonObject.getString("CRSPNR"));
                        myVal.put("PaxRef", jsonObject.getString("PaxRef"));
                        myVal.put("SegRef", jsonObject.getString("SegRef"));
                        myVal.put("BookedDate", jsonObject.getString("BookedDate"));
                        myVal.put("Class", jsonObject.getString("Class"));
                        myVal.put("TicketNo", jsonObject.getString("TicketNo"));
                        myVal.put("TicketStatus", jsonObject.getString("TicketStatus"));
                        joinedArray.put(myVal);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the first row seen for each SegRef, in array order. Rows with SegRef 1, 1, 2
        // reduce to two segments, the first SegRef 1 row and the SegRef 2 row.
        try {
            Set<String> uniqueRefs = new HashSet<>();
            JSONArray uniqueArray = new JSONArray();
            try {
                for (int i = 0; i < joinedArray.length(); i++) {
                    String fieldValue = joinedArray.getJSONObject(i).getString("SegRef");

                    if (!uniqueRefs.contains(fieldValue)) {
                        uniqueRefs.add(fieldValue);
                        uniqueArray.put(joinedArray.getJSONObject(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // collectAirportNames appends codes without clearing the lists, and fetchCityNames
            // later removes duplicate codes. cityResponseCount is reset before the lookups start,
            // so it counts only this run's answers.
            segmentsArray = uniqueArray;
            collectAirportNames(segmentsArray);
            cityResponseCount = 0;
            fetchCityNames();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // SHOW FLIGHT SEGMENT LAYOUTS
    public void showSegments(JSONArray price1) {
        // Runs on the main thread once all city lookups have answered. Each Depdate and Arrdate
        // value is "date time" with a space between them and the time as HH:mm. Segment flying
        // times are added into totalMinutes; the gaps between segments are not counted.
        int totalMinutes = 0;
        for (int p = 0; p < price1.length(); p++) {
            FlightItem dataItem = new FlightItem();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj = price1.getJSONObject(p);

                // GET DATA TAGS
                dataItem.setFlightName("" + jsonObj.getString("Supplier"));
                dataItem.setFlightNo("" + jsonObj.getString("FlightNo"));
                dataItem.setStPlace("" + jsonObj.getString("Origin"));
                dataItem.setEndPlace("" + jsonObj.getString("Destination"));
                dataItem.setTckStatus("" + jsonObj.getString("TicketStatus"));
                String dDep = jsonObj.getString("Depdate");

                // Text without a space leaves parts[1] missing; the ArrayIndexOutOfBoundsException
                // is not a JSONException, so it is not caught by this loop.
                String[] parts = dDep.split(" ");
                String dateStr = parts[0];
                String timeStr = parts[1];
                dataItem.setStTime(timeStr);
                dataItem.setStDate(dateStr);

                String dArr = jsonObj.getString("Arrdate");
                String[] parts2 = dArr.split(" ");
                String dateStr2 = parts2[0];
                String timeStr2 = parts2[1];
                dataItem.setEndTime(timeStr2);
                dataItem.setEndDate(dateStr2);

                String[] depTimeParts = timeStr.split(":");
                String depHour = depTimeParts[0];
                String depMin = depTimeParts[1];

                String[] arrTimeParts = timeStr2.split(":");
                String arrHour = arrTimeParts[0];
                String arrMin = arrTimeParts[1];

                // Turns each HH:mm time into minutes after midnight: 22:30 becomes 22 × 60 + 30 =
                // 1350.
                int depHour1 = Integer.parseInt(String.valueOf(depHour)) * 60;
                int arrHour1 = Integer.parseInt(String.valueOf(arrHour)) * 60;

                int departureTime = depHour1 + Integer.parseInt(String.valueOf(depMin));
                int arrivalTime = arrHour1 + Integer.parseInt(String.valueOf(arrMin));

                int duration = arrivalTime - departureTime;
                // Arrival after midnight
                if (duration < 0) {
                    arrivalTime = arrivalTime + 0;
                    // A negative difference means the flight lands after midnight. Departing 22:30
                    // (1350) and arriving 01:15 (75) gives 75 - 1350 = -1275, corrected to 1440 -
                    // 1350 + 75 = 165 minutes, which is 2 h 45 min. Flights of 24 hours or more
                    // cannot be told apart from shorter ones.
                    duration = (24 * 60) - departureTime + arrivalTime;
                }
                totalMinutes += duration;

                // The running total is written on every pass, so the last pass leaves the trip
                // total on screen. Segments of 165 and 95 minutes give 260, shown as 4 h 20 min.
                int totHour = totalMinutes / 60 + Integer.parseInt("0");
                int totMinute = totalMinutes % 60 + Integer.parseInt("0");
                hoursText.setText("" + totHour);
                minutesText.setText("" + totMinute);

                // The PNR texts are overwritten for every segment, so the last segment's values
                // stay on screen. PrintTicketTask later reads these views back.
                airlinePnrText.setText(jsonObj.getString(airlinePnrKey));
                crsPnrText.setText(jsonObj.getString(crsPnrKey));
                spnrResultText.setText(jsonObj.getString(spnrKey));

                depDateText.setText(dateStr);

                // Only the first segment sets the departure place, time and ticket number, while
                // the arrival fields are overwritten each pass. The header therefore runs from the
                // first origin to the last destination.
                if (p == 0) {
                    departurePlaceText.setText(jsonObj.getString("Origin"));
                    departureTimeText.setText(timeStr);
                    ticketNoText.setText(jsonObj.getString("TicketNo"));
                }

                arrivalPlaceText.setText(jsonObj.getString("Destination"));

                arrivalTimeText.setText(timeStr2);
                // The only place these three fields are set. CancelPnrTask, IssueTicketTask and
                // LoadPnrDetailsTask send them, so they hold "" until the segments have been
                // shown.
                airlinePnrValue = jsonObj.getString(airlinePnrKey);
                spnrValue = jsonObj.getString(spnrKey);
                crsPnrValue = jsonObj.getString(crsPnrKey);

                // depDateList receives the time part and depTimeList the date part; arrTimeList
                // gets the arrival date and arrDateList the arrival time.
                supplierList.add(jsonObj.getString(supplierKey));
                flightNoList.add(jsonObj.getString(flightNoKey));
                depDateList.add(timeStr);
                depTimeList.add(dateStr);
                arrTimeList.add(dateStr2);
                arrDateList.add(timeStr2);

                originList.add(jsonObj.getString(originLabelKey));
                destinationList.add(jsonObj.getString(destinationLabelKey));

                // flightNoList also receives the SPNR here, so it grows by two entries per
                // segment: the flight number, then the SPNR.
                flightNoList.add(jsonObj.getString(spnrKey));
                ticketNumberList.add(jsonObj.getString("TicketNo"));
                ticketStatusList.add(jsonObj.getString("TicketStatus"));

                try {
                    String origin = jsonObj.getString(originKey).trim();
                    String destination = jsonObj.getString(destinationKey).trim();

                    // Names are read by the segment's index from buildAirportNames. If that list
                    // came out shorter, get throws, the catch logs it, and the segment shows
                    // without its full airport names.
                    String departureAirport = departureAirports.get(p);
                    dataItem.setStPlace1(departureAirport);
                    String arrivalAirport = arrivalAirports.get(p);
                    dataItem.setEndPlace1(arrivalAirport);

                    if (p == 0) {
                        departureFullText.setText(departureAirport);
                    }
                    arrivalFullText.setText(arrivalAirport);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                // Recomputes the same segment's duration with SimpleDateFormat on each pass; the
                // body does not use p1, so every pass gives the same result. Parsed HH:mm values
                // are milliseconds from the same base day, so their difference is the flight time.
                try {
                    for (int p1 = 0; p1 < price1.length(); p1++) {
                        DateFormat startTimeFormat = new SimpleDateFormat("HH:mm");
                        departureDate = startTimeFormat.parse(timeStr);
                        Date endTime = startTimeFormat.parse(timeStr2);

                        long diff = endTime.getTime() - departureDate.getTime();
                        // Arrival after midnight
                        if (diff < 0L) {
                            Date dayEnd = startTimeFormat.parse("24:00");
                            Date dayStart = startTimeFormat.parse("00:00");
                            // Lenient parsing reads "24:00" as midnight of the next day,
                            // 86,400,000 ms after "00:00". For 22:30 to 01:15 this gives 5,400,000
                            // + 4,500,000 = 9,900,000 ms.
                            diff = dayEnd.getTime() - departureDate.getTime() + (endTime.getTime() - dayStart.getTime());
                        }
                        // Drops whole days and splits the rest: 9,900,000 ms gives 9,900,000 /
                        // 3,600,000 = 2 hours and (9,900,000 - 7,200,000) / 60,000 = 45 minutes.
                        long remainder = diff - (int) (diff / 86400000L) * 86400000;
                        int diffHours = (int) (remainder / 3600000L);
                        int diffMinutes = (int) (remainder - 3600000 * diffHours) / 60000;
                        dataItem.setTimings("" + diffHours);
                        dataItem.setTimings2("" + diffMinutes);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Added even when a JSON read failed part way, so the adapter always gets one item per
            // array entry, possibly only partly filled.
            segments.add(dataItem);
        }
        // A new adapter is built on each call around the shared segments list, which is never
        // cleared; a second call would show every segment twice.
        segmentAdapter = new FlightDetailsAdapter(segments, this);
        segmentRecycler.setAdapter(segmentAdapter);

    }

    // SHOW PASSENGERS
    public void showPassengers(JSONArray price1) {

        // Builds the passenger list from the _Passenger array. The FlightRoute setters hold the
        // values: setOrigin gets the title, setDestination the first name, setDepartureTime the
        // last name and setArrivalTime the passenger type. PassengerAdapter reads them back
        // through those same fields.
        for (int p = 0; p < price1.length(); p++) {
            FlightRoute dataItem = new FlightRoute();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj = price1.getJSONObject(p);


                dataItem.setOrigin(jsonObj.getString("Title"));
                dataItem.setDestination(jsonObj.getString("FirstName"));
                dataItem.setDepartureTime(jsonObj.getString("LastName"));
                dataItem.setArrivalTime(jsonObj.getString("PaxType"));


                titleList.add(jsonObj.getString("Title"));
                firstNameList.add(jsonObj.getString("FirstName"));
                lastNameList.add(jsonObj.getString("LastName"));
                paxTypeList.add(jsonObj.getString("PaxType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Added even after a JSON failure, keeping one row per passenger entry.
            passengers.add(dataItem);
        }

        passengerAdapter = new PassengerAdapter(passengers, this);
        passengerRecycler.setAdapter(passengerAdapter);

    }

    // SHOW GROSS AMOUNT
    public void showGrossAmount(JSONObject price2) throws JSONException {

        // GrossAmount must be numeric text, since Double.parseDouble rejects anything else with
        // NumberFormatException. The en-IN currency format adds the rupee sign and two decimals,
        // so 4500 is shown as ₹4,500.00.
        JSONObject jsonObj = new JSONObject();
        jsonObj = price2;

        double grossamount = Double.parseDouble(String.valueOf(jsonObj.getString("GrossAmount")));

        // Indian currency format
        String curren = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(grossamount);

        grossPayText.setText(curren);
    }

    // SEND EMAIL DIALOG
    public void showEmailDialog() {
        // The Send button does not close the popup; SendEmailTask closes mainDialog when it
        // finishes. Only an empty address is rejected, and the address format is not checked.
        mainDialog.setContentView(R.layout.popup_email);
        mainDialog.setCancelable(false);
        final Button emailSend = (Button) mainDialog.findViewById(R.id.but_Send);
        final Button cancelButton = (Button) mainDialog.findViewById(R.id.but_CANCEL);
        final EditText mailId = (EditText) mainDialog.findViewById(R.id.toaddres);
        fareCheckBox = (CheckBox) mainDialog.findViewById(R.id.chkfare);
        emailSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                emailAddress = mailId.getText().toString().trim();


                if (emailAddress.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The checkbox state is turned into the "true"/"false" text that
                        // SendEmailTask sends as withfare.
                        if (fareCheckBox.isChecked()) {
                            withFareFlag = "true";
                        } else {
                            withFareFlag = "false";
                        }
                        new SendEmailTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainDialog.dismiss();
            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    /**
     * Shows a title and message in the shared alert layout; both buttons only dismiss it. Unlike
     * most popups here it can be cancelled with Back.
     */
    public void showAlertDialog(String title, String message, final Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView header = (TextView) dialog.findViewById(R.id.txt_header);
            TextView subHeader = (TextView) dialog.findViewById(R.id.sub_header);
            final Button ok = (Button) dialog.findViewById(R.id.but_ok);
            final Button cancel = (Button) dialog.findViewById(R.id.but_cancel);
            header.setText(title);
            subHeader.setText(message);
            cancel.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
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

    // SEND EMAIL ASYNC FUNCTION
    public class SendEmailTask extends AsyncTask<String, Integer, String> {

        /**
         * Replaced in onPreExecute when the device is online. When offline this placeholder is
         * never shown, and cancelling it in onPostExecute has no visible effect.
         */
        ProgressDialog progressDialog = new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);

        /**
         * Sends the ticket by email for spnr, using the terminal id and user name from the "share"
         * preferences. Being offline only skips the spinner in onPreExecute; this method still
         * runs. A missing preference throws NullPointerException, which is swallowed, so
         * responseCode stays null.
         */
        @Override
        protected String doInBackground(String... params) {
            responseCode = null;
            try {
                prefsShare = getSharedPreferences("share", MODE_PRIVATE);
                String terminal_id = prefsShare.getString("Terminalid", null);
                String username = prefsShare.getString("Username", null);
                // The agent id is the first 12 characters of the terminal id, so Terminalid must
                // have at least 12 characters.
                String AgentIdd = terminal_id.substring(0, 12);

                emailResponse = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                String ipAddress = TravelApiClient.getLocalIpv4Address();

                JSONObject ticketObj = new JSONObject();
                ticketObj.put("agentID", AgentIdd);
                ticketObj.put("terminalId", terminal_id);
                ticketObj.put("userName", username);
                ticketObj.put("ipAddress", ipAddress);
                ticketObj.put("terminalType", "M");

                ticketObj.put("PNR", spnr);
                ticketObj.put("tomailId", emailAddress);
                ticketObj.put("subject", "");
                ticketObj.put("WithTaxBreakup", "false");
                ticketObj.put("withfare", withFareFlag);
                ticketObj.put("SingleTicket", "false");
                ticketObj.put("WithLogo", "false");

                // responseCode is shared with SendSmsTask, and onPostExecute reads whatever value
                // it holds.
                emailResponse = apiClient.sendTicketEmail(ticketObj, "");
                responseCode = emailResponse.getString("ResultCode");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {

                // The email popup closes whatever the outcome. A ResultCode of "1" means the mail
                // was sent.
                mainDialog.dismiss();

                if (responseCode.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Mail sent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Mail not sent", Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException e) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isOnline()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

            } else {
                progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    // SEND SMS FUNCTION
    public class SendSmsTask extends AsyncTask<String, Integer, String> {
        /**
         * Same placeholder handling as in SendEmailTask: the real spinner is created only when
         * online.
         */
        ProgressDialog progressDialog = new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);
        /**
         * Sends a booking SMS built from the single-segment values that loadPnrFromPrefs stored in
         * appPrefs (OG, DS, FlightNo, Depdate, GrossAmount). Those keys are written only for
         * one-row bookings, which is why the SMS button is limited to that case.
         */
        @Override
        protected String doInBackground(String... params) {
            responseCode = null;

            try {
                prefsShare = getSharedPreferences("share", MODE_PRIVATE);
                String terminal_id = prefsShare.getString("Terminalid", null);
                String username = prefsShare.getString("Username", null);
                String AgentIdd = terminal_id.substring(0, 12);
                String fkey = prefsShare.getString("SelectedToken", null);
                String AIR_BASE_URL = prefsShare.getString("AIRURL", null);

                smsResponse = new JSONObject();

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

                String depDateFrmPrefs = appPrefs.get("Depdate");
                // Depdate is "dd/MM/yyyy HH:mm": its first 11 characters are the date plus a
                // space, and its last 5 are the HH:mm time. formatDepDate sets formattedDepDate,
                // which is read a few lines below.
                String strDate = depDateFrmPrefs.substring(0, 11);
                formatDepDate(strDate);
                String strtime = depDateFrmPrefs.substring(depDateFrmPrefs.length() - 5);

                String ipAddress = TravelApiClient.getLocalIpv4Address();
                JSONObject paxObj1 = new JSONObject();
                paxObj1.put("agentID", AgentIdd);
                paxObj1.put("terminalID", terminal_id);
                paxObj1.put("userName", username);
                paxObj1.put("ipAddress", ipAddress);
                paxObj1.put("terminalType", "M");


                paxObj1.put("mobileNumber", smsNumber.trim());
                paxObj1.put("smsText", "");
                paxObj1.put("Type", "B");
                paxObj1.put("PNR", spnr);
                paxObj1.put("Origin", appPrefs.get("OG").trim());
                paxObj1.put("Destination", appPrefs.get("DS").trim());
                paxObj1.put("F_Num", appPrefs.get("FlightNo").trim());
                paxObj1.put("DDATE", formattedDepDate.trim());
                paxObj1.put("DTIME", strtime.trim());
                paxObj1.put("_Amount_", appPrefs.get("GrossAmount").trim());

                smsResponse = apiClient.sendTicketSms(paxObj1, "");
                // ResultCode is stored before Error is read, so a response without an Error key
                // still reports success or failure correctly, even though the JSONException is
                // logged.
                responseCode = smsResponse.getString("ResultCode");
                errorMessage = smsResponse.getString("Error");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {

                mainDialog.dismiss();
                // "1" means the SMS was sent; anything else shows the failure toast.
                if (responseCode.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Message not sent", Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException e) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isOnline()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

            } else {
                progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    // SMS DIALOG
    public void showSmsDialog() {
        // Reuses mainDialog for the phone number. Fewer than 10 characters is rejected and longer
        // input is accepted as typed. The popup stays open until SendSmsTask closes it.
        mainDialog.setContentView(R.layout.popup_sms);
        mainDialog.setCancelable(false);

        final Button emailSend = (Button) mainDialog.findViewById(R.id.but_Send);
        final Button cancelButton = (Button) mainDialog.findViewById(R.id.but_CANCEL);
        final EditText number = (EditText) mainDialog.findViewById(R.id.Number);

        emailSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                smsNumber = number.getText().toString().trim();

                if (smsNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Enter valid mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    new SendSmsTask().execute();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainDialog.dismiss();
            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    // WHATS APP DIALOG
    public void showTicketShareDialog(String totTxt) {
        // totTxt is the SPNR used as the file name; shareOnWhatsApp has already downloaded the
        // file under that name before showing this popup. The typed number only feeds the jid
        // extra in shareWithWhatsApp.
        mainDialog.setContentView(R.layout.pop_ticket_share);
        mainDialog.setCancelable(false);
        final Button emailSend = (Button) mainDialog.findViewById(R.id.but_Send);
        final Button cancelButton = (Button) mainDialog.findViewById(R.id.but_CANCEL);
        final TextView number = (TextView) mainDialog.findViewById(R.id.Number);
        final EditText Number = (EditText) mainDialog.findViewById(R.id.Numbers);

        emailSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stored in a field rather than passed as an argument, because shareWithWhatsApp
                // reads whatsAppNumber itself.
                whatsAppNumber = Number.getText().toString().trim();

                // Define the directory and file path
                String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

                // Create the directory if it doesn't exist
                File appFolder = new File(appFolderPath);
                if (!appFolder.exists()) {
                    appFolder.mkdirs(); // Create the directory
                }

                // Define the file path inside the folder
                File pdfFile = new File(appFolderPath, totTxt + ".pdf");

                shareWithWhatsApp(pdfFile);
                mainDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainDialog.dismiss();
            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    /**
     * Downloads the ticket PDF from ticketCopyRef, which PrintTicketTask has just set, into the
     * shared app folder, and opens it once it is saved. The name is trimmed the same way in
     * openPdf, so both build the same path. Download errors are only logged.
     */
    public void downloadPdf(String pnr) {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

        // Create the directory if it doesn't exist
        File appFolder = new File(appFolderPath);
        if (!appFolder.exists()) {
            appFolder.mkdirs(); // Create the directory
        }

        // Define the file path inside the folder
        File pdfFile = new File(appFolderPath, pnr.trim() + ".pdf");

        String pdfUrl = ticketCopyRef;
        PdfDownloader.download(getApplicationContext(), pdfFile, pdfUrl, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                Uri pdfUri = Uri.fromFile(pdfFile);
                // Opens the file by the SPNR shown on screen. PrintTicketTask passes that same
                // text as pnr, so both name the same file.
                openPdf(spnrResultText.getText().toString().trim());
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Downloads the ticket PDF to the same folder as downloadPdf, then hands the saved file to the
     * system print service. FilePrintAdapter receives the path as text, rebuilt exactly as pdfFile
     * was built. Any error starting the print job is ignored.
     */
    public void printPdf(String pnr) {

        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

        // Create the directory if it doesn't exist
        File appFolder = new File(appFolderPath);
        if (!appFolder.exists()) {
            appFolder.mkdirs(); // Create the directory
        }

        // Define the file path inside the folder
        File pdfFile = new File(appFolderPath, pnr.trim() + ".pdf");

        String pdfUrl = ticketCopyRef;


        PdfDownloader.download(getApplicationContext(), pdfFile, pdfUrl, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloaded(File file1) {

                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                try {
                    String pdfPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName/" + pnr.trim() + ".pdf";
                    PrintDocumentAdapter printAdapter = new FilePrintAdapter(ViewPnrDet_riya.this, pdfPath);
                    printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Downloads the PDF under the SPNR name, then asks for the number in showTicketShareDialog;
     * sharing happens only after the file is on disk.
     */
    public void shareOnWhatsApp(String pnr) {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";

        // Create the directory if it doesn't exist
        File appFolder = new File(appFolderPath);
        if (!appFolder.exists()) {
            appFolder.mkdirs(); // Create the directory
        }

        // Define the file path inside the folder
        File pdfFile = new File(appFolderPath, pnr + ".pdf");
        String pdfUrl = ticketCopyRef;


        PdfDownloader.download(getApplicationContext(), pdfFile, pdfUrl, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                Uri pdfUri = Uri.fromFile(pdfFile);

                showTicketShareDialog(pnr);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Appends each segment's trimmed origin and destination codes. The lists are never cleared
     * here, so fetchCityNames removes repeats with a HashSet before sending requests.
     */
    public void collectAirportNames(JSONArray price1) {

        for (int p = 0; p < price1.length(); p++) {
            try {
                String city1 = "", city2 = "";
                JSONObject myarr1 = new JSONObject();
                myarr1 = price1.getJSONObject(p);

                city1 = myarr1.getString("Origin").trim();
                city2 = myarr1.getString("Destination").trim();

                originNames.add(city1);
                destinationNames.add(city2);


            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Builds the readable airport names off the main thread, then draws the segments once they are
     * ready. fetchCityNames starts it only after all city lookups have answered, because
     * buildAirportNames depends on the three city lists.
     */
    public class LoadSegmentsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            buildAirportNames();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Also closes the placeholder dialog when the offline branch never showed a
                // spinner. Any failure while drawing the segments is swallowed, which leaves the
                // list empty.
                progressDialog.cancel();

                showSegments(segmentsArray);

            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Being offline only shows a toast; doInBackground still runs on data already fetched.
            if (!isOnlineIn(ViewPnrDet_riya.this)) {
                showToast2("Internet connection has been disconnected.");
            } else {
                progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    private void finishCityLookups(final ProgressDialog progressDialog, ExecutorService executor) {
        executor.shutdown();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                // All requests are done, show the segments
                new LoadSegmentsTask().execute();
            }
        });
    }

    // Looks up every distinct origin/destination code in parallel; once all answers are in, the segments are shown.
    public void fetchCityNames() {
        new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);
        // The spinner cannot be cancelled. It closes once every request has answered or failed,
        // whatever the ResultCode.
        final ProgressDialog progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Merges origins and destinations into distinct codes. Segments AAA to BBB and BBB to CCC
        // give origins [AAA, BBB] and destinations [BBB, CCC], reduced to three codes, so three
        // requests. The HashSet does not keep any order.
        ArrayList<String> singleList = new ArrayList<>();
        singleList.addAll(originNames);
        singleList.addAll(destinationNames);

        Set<String> set = new HashSet<>(singleList);
        singleList.clear();
        singleList.addAll(set);
        // cityNames and cityNameList are emptied so that buildAirportNames sees only this run's
        // answers.
        pendingCalls.clear();
        cityNames.clear();
        cityNameList.clear();
        File cacheDirectory = new File(getCacheDir(), "my_api_cache");

        // 10 MB response cache
        Cache cache = new Cache(cacheDirectory, 10485760L);

        new OkHttpClient();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(120L, unit);
        clientBuilder.readTimeout(120L, unit);
        clientBuilder.writeTimeout(120L, unit);

        // One thread per distinct code. With no segments poolSize is 0, which
        // Executors.newFixedThreadPool rejects, and there is nothing to look up.
        int poolSize = singleList.size();
        if (poolSize == 0) {
            progressDialog.cancel();
            return;
        }
        // Shut down after the last answer, so its threads do not outlive the lookups.
        final ExecutorService lookupExecutor = Executors.newFixedThreadPool(poolSize);
        clientBuilder.dispatcher(new Dispatcher(lookupExecutor));

        final OkHttpClient client = clientBuilder.cache(cache).build();
        for (int i = 0; i < singleList.size(); i++) {
            try {
                String myCityCode = singleList.get(i);

                // Every lookup sends the same request apart from Name: an Agent block made mostly
                // of empty strings, the city code as Name, Type "code" and Category "Airline".
                JSONObject AgentInfo = new JSONObject();

                AgentInfo.put("AgentID", "");
                AgentInfo.put("TerminalId", "");
                AgentInfo.put("PosId", "");
                AgentInfo.put("PostId", "");
                AgentInfo.put("UserName", "");
                AgentInfo.put("AppType", "B2B");
                AgentInfo.put("Version", "1.0.1");
                AgentInfo.put("BranchId", "");
                AgentInfo.put("Environment", "M");
                AgentInfo.put("ClientId", "");
                AgentInfo.put("WinyatraId", "");
                AgentInfo.put("AgentType", "");
                AgentInfo.put("IssuingPosId", "");
                AgentInfo.put("IssuingPosTId", "");
                AgentInfo.put("IssuingBranchId", "");
                AgentInfo.put("UserTrackId", "");

                JSONObject myobject = new JSONObject();
                myobject.put("Agent", AgentInfo);
                myobject.put("Name", myCityCode);
                myobject.put("Type", "code");
                myobject.put("Category", "Airline");

                // The lookup URL is read from a new TravelApiClient for each code.
                String fetchCityUrl = new TravelApiClient(ViewPnrDet_riya.this).fetchCityUrl;

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), myobject.toString());

                Request request = new Request.Builder()
                        .url(fetchCityUrl)
                        .post(body)
                        .build();

                // Entries are added in the same order as singleList. A code whose JSON building
                // failed gets no entry.
                pendingCalls.add(client.newCall(request));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The target count for the completion check is the number of queued calls. This can be
        // lower than the number of codes if building a request failed.
        final int totalRequests = pendingCalls.size();
        AtomicInteger completedRequests = new AtomicInteger(0);
        AtomicInteger totalRuns1 = new AtomicInteger(0);
        for (Call call : pendingCalls) {

            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call currentCall, Response response) throws IOException {
                    completedRequests.incrementAndGet();

                    ResponseBody body2 = response.body();
                    Objects.requireNonNull(body2);
                    String responseData;
                    try {
                        responseData = body2.string();
                    } catch (IOException e) {
                        onFailure(currentCall, e);
                        return;
                    }

                    synchronized (ViewPnrDet_riya.this) {
                        try {
                            // cityResponse and cityResultCode are shared fields overwritten by each
                            // answer; cityResponseCount goes up for every body that parses as JSON,
                            // whatever its ResultCode.
                            cityResponse = new JSONObject(responseData);
                            cityResponseCount = cityResponseCount + 1;
                            cityResultCode = cityResponse.getString("ResultCode");
                            if (cityResultCode.equals("1")) {

                                // OUT holds a JSON array encoded as text, so it is parsed a second
                                // time. Only the first match is used.
                                JSONArray cityOut = new JSONArray(cityResponse.getString("OUT"));
                                JSONObject myOut = cityOut.getJSONObject(0);


                                String cityCenter = myOut.getString("CitySEARCHNAME");
                                String cityName = myOut.getString("CityName");
                                String cityCode = myOut.getString("CityCode");

                                // The three lists are appended in the same step so that an index in
                                // one matches the same city in the others.
                                cityCodes.add(cityCode);
                                cityNames.add(cityCenter);
                                cityNameList.add(cityName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every answer counts toward completion, whatever its ResultCode.
                    if (totalRuns1.incrementAndGet() == totalRequests) {
                        finishCityLookups(progressDialog, lookupExecutor);
                    }

                }

                // Handler for a call that failed with an IOException. A failed call still counts
                // toward completion, so the spinner closes after the last answer.
                @Override
                public void onFailure(Call currentCall, IOException e) {
                    if (totalRuns1.incrementAndGet() == totalRequests) {
                        finishCityLookups(progressDialog, lookupExecutor);
                    }
                    // Closed sockets and cancelled calls are ignored without logging; any other
                    // failure is only printed.
                    if (e instanceof SocketException && "Socket closed".equals(e.getMessage())) {
                        // Socket closed: ignore
                        return;
                    }
                    if ("Canceled".equals(e.getMessage())) {
                        // Canceled call: ignore
                        return;
                    }
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Builds an alert with a title row made in code: a left-aligned title 80 pixels high and an 80
     * × 80 logo on the right, above the centred message. The APP-Name value in appPrefs chooses
     * the title text, colour and logo for the two known app names. Any other name leaves the title
     * and logo blank. LoadPnrDetailsTask uses it for server errors.
     */
    protected void showErrorDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                80);
        textView.setLayoutParams(params1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView imgview = new TextView(this);

        if (appPrefs.get("APP-Name").equals("Travrays")) {
            textView.setText(getString(R.string.popup_title));
            textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            imgview.setBackgroundResource(R.drawable.reallogo);
        } else if (appPrefs.get("APP-Name").equals("Riya")) {
            textView.setText("Travel Desk");
            textView.setTextColor(getResources().getColor(R.color.redmix));
            imgview.setBackgroundResource(R.drawable.ic_riya_logo);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 80);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgview.setLayoutParams(layoutParams);

        relativeLayout.addView(textView);
        relativeLayout.addView(imgview);

        layout.addView(relativeLayout);
        TextView textView1 = new TextView(this);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView1.setLayoutParams(params2);
        textView1.setPadding(40, 10, 40, 10);
        textView1.setGravity(Gravity.CENTER);
        textView1.setText(message);
        layout.addView(textView1);
        alertBuilder.setView(layout);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Sets up the window, fonts, popups and views, binds all listeners, creates the lists, and
     * then loads the stored booking. The lists must exist before showPassengers runs below. The
     * segment list appears later, once the city lookups finish, so the PNR texts and spnrValue
     * stay empty until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String splashVersion = SplashscreenActivity.appVersion;
        Window window = this.getWindow();
        // This flag has to be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_view_pnr_det_riya);

        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // Initialise popup dialogs
        mainDialog = new Dialog(ViewPnrDet_riya.this);
        mainDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog = new Dialog(ViewPnrDet_riya.this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        farePopupDialog = new Dialog(ViewPnrDet_riya.this);
        farePopupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogHelper = new RacDatabaseHelper(ViewPnrDet_riya.this);


        // Default for the email flow; showEmailDialog replaces it with the checkbox state on every
        // send.
        withFareFlag = "true";

        downloadButton = (ImageButton) findViewById(R.id.btn_download_);
        printButton = (ImageButton) findViewById(R.id.btn_printt_);
        toTicketLayout = (LinearLayout) findViewById(R.id.lin_toticket);
        timeLimitLayout = (LinearLayout) findViewById(R.id.lin_timelimit);
        fareTimeLimitLayout = (LinearLayout) findViewById(R.id.lin_faretimelimit);
        pnrTimeLimitText = (TextView) findViewById(R.id.txt_timelimit);
        fareTimeLimitText = (TextView) findViewById(R.id.txt_faretimelimit);
        ticketPrintLayout = (LinearLayout) findViewById(R.id.linticketpint);
        smsLayout = (LinearLayout) findViewById(R.id.lin_sms);
        cancelPnrButton = (Button) findViewById(R.id.btn_cancelpnr);
        issueTicketButton = (Button) findViewById(R.id.btn_totticket);

        // Initialise views
        expandLayout = (LinearLayout) findViewById(R.id.lin_expand);
        recyclerLayout = (LinearLayout) findViewById(R.id.lin_recycler);
        spnrResultText = (TextView) findViewById(R.id.travpnrresult);
        airlinePnrText = (TextView) findViewById(R.id.airlinepnrresult);
        crsPnrText = (TextView) findViewById(R.id.crspnrresult);
        departurePlaceText = (TextView) findViewById(R.id.txt_depplace);
        arrivalPlaceText = (TextView) findViewById(R.id.txt_arrplace);
        departureTimeText = (TextView) findViewById(R.id.txt_deptime);
        arrivalTimeText = (TextView) findViewById(R.id.txt_arrtime);
        depDateText = (TextView) findViewById(R.id.depdate);
        classText = (TextView) findViewById(R.id.t_class);
        stopsText = (TextView) findViewById(R.id.t_stops);
        hoursText = (TextView) findViewById(R.id.txt_hr);
        minutesText = (TextView) findViewById(R.id.txt_min);
        lessDetailsLayout = (LinearLayout) findViewById(R.id.lin_lessdet);
        moreDetailsLayout = (LinearLayout) findViewById(R.id.lin_moredet);
        detailsToggleText = (TextView) findViewById(R.id.txt_details);
        departureFullText = (TextView) findViewById(R.id.ful_st_place);
        arrivalFullText = (TextView) findViewById(R.id.ful_end_place);
        fareLayout = (LinearLayout) findViewById(R.id.view_fare);
        grossPayText = (TextView) findViewById(R.id.gross_pay);
        ticketNoText = (TextView) findViewById(R.id.t_tckno);
        headerLabel = (TextView) findViewById(R.id.txtview1);
        tripTypeText = (TextView) findViewById(R.id.trip);
        statusText = (TextView) findViewById(R.id.status);
        airlinePnrLabel = (TextView) findViewById(R.id.airlinepnr_txt);
        crsPnrLabel = (TextView) findViewById(R.id.crspnr_txt);
        pnrLabel = (TextView) findViewById(R.id.pnr_txt);
        tripTypeLabel = (TextView) findViewById(R.id.trip_txt);
        statusLabel = (TextView) findViewById(R.id.status_txt);
        passengersLabel = (TextView) findViewById(R.id.passengers_txt);
        totalAmountLabel = (TextView) findViewById(R.id.totamt_txt);
        viewDetailsLabel = (TextView) findViewById(R.id.viewdet_txt);
        hoursLabel = (TextView) findViewById(R.id.txt_h);
        minutesLabel = (TextView) findViewById(R.id.txt_m);
        smsImage = (ImageView) findViewById(R.id.sms);
        emailButton = (ImageButton) findViewById(R.id.email);
        whatsAppLayout = (LinearLayout) findViewById(R.id.share_watspp);



        headerLabel.setTypeface(robotoMedium);
        totalAmountLabel.setTypeface(robotoMedium);
        viewDetailsLabel.setTypeface(latoRegular);
        grossPayText.setTypeface(robotoMedium);
        passengersLabel.setTypeface(latoBold);
        detailsToggleText.setTypeface(latoRegular);
        departureFullText.setTypeface(latoRegular);
        arrivalFullText.setTypeface(latoRegular);
        departurePlaceText.setTypeface(robotoMedium);
        arrivalPlaceText.setTypeface(robotoMedium);
        departureTimeText.setTypeface(latoRegular);
        arrivalTimeText.setTypeface(latoRegular);
        pnrLabel.setTypeface(latoBold);
        airlinePnrLabel.setTypeface(latoBold);
        crsPnrLabel.setTypeface(latoBold);
        airlinePnrText.setTypeface(latoBold);
        crsPnrText.setTypeface(latoBold);
        spnrResultText.setTypeface(latoBold);
        tripTypeLabel.setTypeface(latoBold);
        statusLabel.setTypeface(latoBold);
        tripTypeText.setTypeface(latoBold);
        statusText.setTypeface(latoBold);
        hoursLabel.setTypeface(latoBold);
        minutesLabel.setTypeface(latoBold);
        hoursText.setTypeface(latoBold);
        minutesText.setTypeface(latoBold);


        // Initialise recyclers - Passengers
        passengerRecycler = (RecyclerView) findViewById(R.id.recyle);
        passengerRecycler.setHasFixedSize(true);
        passengerLayoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(passengerLayoutManager);

        backButton = (ImageView) findViewById(R.id.fragback);

        segments = new ArrayList<>();
        passengers = new ArrayList<>();

        appPrefs = MoneyPrefs.getInstance(this);
        sessionPrefs = getSharedPreferences("share", MODE_PRIVATE);

        // Initialise recyclers - Segments
        segmentRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        segmentRecycler.setHasFixedSize(true);
        segmentLayoutManager = new LinearLayoutManager(this);
        segmentRecycler.setLayoutManager(segmentLayoutManager);


        // Asks for confirmation before cancelling the held PNR.
        cancelPnrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancelPnr();
            }
        });

        // Asks for confirmation before issuing the ticket.
        issueTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmIssueTicket();
            }
        });


        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // printMode is set before anything else, because PrintTicketTask reads it later to
                // decide between print, download and share.
                printMode = "P";
                // Check storage and camera permissions
                if (ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    // This branch runs only when all three permissions are missing. If any one is
                    // already granted, the flow goes straight to the session check and the fare
                    // dialog.
                    ActivityCompat.requestPermissions(ViewPnrDet_riya.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            permissionRequestCode);
                    // From API 33 the storage request asks for READ_MEDIA_IMAGES and
                    // READ_MEDIA_VIDEO instead of WRITE_EXTERNAL_STORAGE.
                    List permList = new ArrayList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Permissions for Android 13+
                        permList.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else
                        permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    ActivityCompat.requestPermissions(ViewPnrDet_riya.this, (String[]) permList.toArray(new String[permList.size()]), permissionRequestCode);
                    // The permission requests return their answers later, so right after asking
                    // they still read as denied and the method returns. onRequestPermissionsResult
                    // then opens the fare dialog once the answers arrive.
                    if (ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            !FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this)) {
                        return;
                    }
                } else if (!FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this)) return;
                // Reached when at least one permission was already granted and the session check
                // passed.
                showFareOptionsDialog(farePopupDialog);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download mode; the permission and session checks that follow work the same way
                // as for the print button.
                printMode = "D";
                // Check storage and camera permissions
                if (ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    // Entered only when all three permissions are missing, exactly as in the print
                    // flow.
                    ActivityCompat.requestPermissions(ViewPnrDet_riya.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            permissionRequestCode);
                    List permList = new ArrayList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Permissions for Android 13+
                        permList.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else
                        permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    ActivityCompat.requestPermissions(ViewPnrDet_riya.this, (String[]) permList.toArray(new String[permList.size()]), permissionRequestCode);
                    // Returns right after asking, as in the print flow; the dialog then comes from
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            !FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this)) {
                        return;
                    }
                } else if (!FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this)) return;
                showFareOptionsDialog(farePopupDialog);
            }
        });

        whatsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share mode; the checks below are the same as for print and download, and the
                // result opens the share flow.
                printMode = "W";
                // Check storage and camera permissions
                if (ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    // Entered only when all three permissions are missing, as in the other two
                    // flows.
                    ActivityCompat.requestPermissions(ViewPnrDet_riya.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            permissionRequestCode);
                    List permList = new ArrayList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Permissions for Android 13+
                        permList.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else
                        permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    ActivityCompat.requestPermissions(ViewPnrDet_riya.this, (String[]) permList.toArray(new String[permList.size()]), permissionRequestCode);
                    // Returns right after asking; onRequestPermissionsResult opens the fare dialog
                    // later.
                    if (ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(ViewPnrDet_riya.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            !FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this)) {
                        return;
                    }
                } else if (!FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this)) return;
                showFareOptionsDialog(farePopupDialog);
            }
        });


        fareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new fare bottom sheet is created on every tap.
                Bottomsheet_PNRfare bottomsheetView = new Bottomsheet_PNRfare();
                bottomsheetView.show(getSupportFragmentManager(), bottomsheetView.getTag());
                bottomsheetView.setCancelable(true);
            }
        });

        // EXPAND DETAILS BUTTON
        expandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The label text itself holds the toggle state: "More Details" expands the list
                // and any other text collapses it.
                if (detailsToggleText.getText().equals("More Details")) {

                    detailsToggleText.setText("Less Details");
                    recyclerLayout.setVisibility(View.VISIBLE);
                } else {
                    detailsToggleText.setText("More Details");
                    recyclerLayout.setVisibility(View.GONE);
                }

            }
        });

        // SMS BUTTON
        smsImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // SMS is offered only for a one-row booking, matching the appPrefs values that
                // loadPnrFromPrefs stores for that case alone.
                if (paxPnrArray.length() == 1)
                    showSmsDialog();
                else
                    Toast.makeText(getApplicationContext(), "Connecting flight can't send SMS.", Toast.LENGTH_SHORT).show();
            }
        });



        // EMAIL BUTTON
        emailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEmailDialog();
            }
        });

        supplierList = new ArrayList<String>();
        flightNoList = new ArrayList<String>();
        depDateList = new ArrayList<String>();
        arrDateList = new ArrayList<String>();
        originList = new ArrayList<String>();
        destinationList = new ArrayList<String>();
        depTimeList = new ArrayList<String>();
        arrTimeList = new ArrayList<String>();
        stopList = new ArrayList<String>();
        durationList = new ArrayList<String>();
        ticketAmountList = new ArrayList<String>();
        grossList = new ArrayList<String>();
        statusList = new ArrayList<String>();
        fareList = new ArrayList<String>();
        paxNameList = new ArrayList<String>();
        taxList = new ArrayList<String>();
        commissionList = new ArrayList<String>();
        baggageList = new ArrayList<String>();
        mealList = new ArrayList<String>();
        seatList = new ArrayList<String>();
        freeTextList = new ArrayList<String>();
        titleList = new ArrayList<String>();
        firstNameList = new ArrayList<String>();
        lastNameList = new ArrayList<String>();
        paxTypeList = new ArrayList<String>();
        ticketStatusList = new ArrayList<String>();
        ticketNumberList = new ArrayList<String>();


        String Triptypes1 = appPrefs.get("m1");
        appPrefs.get("m2");
        // Any saved trip type other than "OneWay" is sent as "R" by IssueTicketTask.
        tripType = appPrefs.get("m1").equals("OneWay") ? "O" : "R";

        tripTypeText.setText(Triptypes1);

        // Also sets pnrJson, which the three blocks below parse again.
        loadPnrFromPrefs();


        // BOOKED HISTORY FETCH PNR DETAILS
        try {
            JSONObject jsonObject = new JSONObject(pnrJson);
            JSONArray passenger = new JSONArray();
            JSONArray passenger_data = jsonObject.getJSONArray("PaxPnrDetails");
            JSONObject passengerPnRDetail = jsonObject.getJSONObject("PNRDetails");
            String dd = "";
            // The fare time limit row is shown only when the key is present, not null and not
            // empty.
            if (passengerPnRDetail.has("FareTimeLimit") && !passengerPnRDetail.isNull("FareTimeLimit"))
                dd = passengerPnRDetail.getString("FareTimeLimit");

            if (dd.isEmpty()) {
                fareTimeLimitLayout.setVisibility(View.GONE);
            } else {
                fareTimeLimitLayout.setVisibility(View.VISIBLE);
                dd = "Fare Time Limit : " + dd;
                fareTimeLimitText.setText(dd);
            }

            // The first row's status decides the layout. "To Ticket" shows the issue/cancel area
            // and the PNR time limit and hides print, SMS and share. "B-PNR Cancelled" hides
            // everything, and any other status shows print, SMS and share. LoadPnrDetailsTask
            // applies the same rules after a refresh.
            String ttsss = passenger_data.getJSONObject(0).getString("TicketStatus");
            statusText.setText(ttsss);
            if (ttsss.equals("To Ticket")) {
                String dsdd = passengerPnRDetail.getString("TicketingTimeLimit");
                dsdd = "PNR Time Limit : " + dsdd;
                pnrTimeLimitText.setText(dsdd);
                toTicketLayout.setVisibility(View.VISIBLE);
                timeLimitLayout.setVisibility(View.VISIBLE);
                ticketPrintLayout.setVisibility(View.INVISIBLE);
                smsLayout.setVisibility(View.INVISIBLE);
                whatsAppLayout.setVisibility(View.INVISIBLE);
            } else if (ttsss.equals("B-PNR Cancelled")) {
                toTicketLayout.setVisibility(View.GONE);
                timeLimitLayout.setVisibility(View.GONE);
                smsLayout.setVisibility(View.INVISIBLE);
                ticketPrintLayout.setVisibility(View.INVISIBLE);
                whatsAppLayout.setVisibility(View.INVISIBLE);
            } else {
                toTicketLayout.setVisibility(View.GONE);
                timeLimitLayout.setVisibility(View.GONE);
                ticketPrintLayout.setVisibility(View.VISIBLE);
                smsLayout.setVisibility(View.VISIBLE);
                whatsAppLayout.setVisibility(View.VISIBLE);
            }

            // Starts the segment grouping and the parallel city lookups; the segments appear
            // later, when the lookups finish.
            groupSegmentsByRef(passenger_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // BOOKED HISTORY FETCH TRACKID-PAX
        try {
            JSONObject jsonObject = new JSONObject(pnrJson);
            JSONArray passenger1 = new JSONArray();
            JSONArray passenger_data1 = jsonObject.getJSONArray("_Passenger");
            // trackId comes from the first passenger; IssueTicketTask sends it as AirlineTrackID.
            // An empty array throws here and is caught, leaving trackId empty and no passengers
            // shown.
            trackId = passenger_data1.getJSONObject(0).getString("TrackId");
            showPassengers(passenger_data1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // BOOKED HISTORY FETCH AMOUNT-PNR
        try {
            JSONObject jsonObject = new JSONObject(pnrJson);
            JSONObject amount1 = new JSONObject();
            amount1 = jsonObject.getJSONObject("PNRDetails");
            // PNRDetails is stored in appPrefs as text before the amount is formatted.
            appPrefs.put("PNRDetails", amount1.toString());
            showGrossAmount(amount1);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // BACK BUTTON
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });



    }

    /**
     * Paired with onResume; FlightUtils sets its flag while the screen is in the background and
     * clears it on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(ViewPnrDet_riya.this);
    }

    /**
     * Acts only on this screen's request code, and only on a result that carries answers. From API 33 it
     * asks once for the media permissions, then opens the fare dialog when both are granted. Below 33 it
     * needs WRITE_EXTERNAL_STORAGE and shows a toast if that is denied. The session check from the
     * button handlers is not repeated here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode
                && grantResults.length > 0
                && !(Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[0]) && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                List permList = new ArrayList();
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

                    // Permissions for Android 13+
                    permList.add(Manifest.permission.READ_MEDIA_IMAGES);
                    permList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    ActivityCompat.requestPermissions(this, (String[]) permList.toArray(new String[permList.size()]), permissionRequestCode);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {

                    // Permissions for Android 13+
                    permList.add(Manifest.permission.READ_MEDIA_IMAGES);
                    permList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    ActivityCompat.requestPermissions(this, (String[]) permList.toArray(new String[permList.size()]), permissionRequestCode);
                } else {
                    // Media permissions granted
                    try {
                        showFareOptionsDialog(farePopupDialog);
                    } catch (Exception e) {
                    }
                }
            } else {
                // Check if WRITE_EXTERNAL_STORAGE permission is denied
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Skyline Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
                } else {
                    // Storage permission granted
                    try {
                        showFareOptionsDialog(farePopupDialog);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(ViewPnrDet_riya.this);
    }

    /**
     * Same layout as showErrorDialog, but with a fixed title and an empty logo slot. The email and
     * SMS tasks use it when no response was received.
     */
    public void showInfoDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                80);
        textView.setLayoutParams(params1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        textView.setText("Travel Desk");
        textView.setTextColor(getResources().getColor(R.color.red));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView imgview = new TextView(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 80);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgview.setLayoutParams(layoutParams);

        relativeLayout.addView(textView);
        relativeLayout.addView(imgview);

        layout.addView(relativeLayout);
        TextView textView1 = new TextView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView1.setLayoutParams(params2);
        textView1.setPadding(40, 10, 40, 10);
        textView1.setGravity(Gravity.CENTER);
        textView1.setText(message);
        layout.addView(textView1);
        alertBuilder.setView(layout);

        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();

    }

    /**
     * Reports true as soon as any network is connected or connecting. It returns false when the
     * connectivity service is unavailable or no network qualifies.
     */
    protected Boolean isOnline() {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }

                }
            }
        }

        return false;
    }

    /**
     * Same check as isOnline, but through the given context.
     */
    public Boolean isOnlineIn(Context ctx) {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }

                }
            }
        }

        return false;
    }

    // Get current timestamp
    public String currentTimestamp() {
        // "yyy" prints the full year in SimpleDateFormat, so the result is 14 digits: day, month,
        // year, hour, minute and second run together. PrintTicketTask sends it as strSequenceID.
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyHHmmss");
        String strDate = dateFormat.format(date);
        return strDate;
    }

    // Print PNR Ticket Task
    public class PrintTicketTask extends AsyncTask<String, Integer, String> {

        /**
         * Replaced in onPreExecute, which always shows a spinner for this task.
         */
        ProgressDialog progressDialog = new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);

        /**
         * Asks the server for a ticket copy of the PNRs now on screen. It sends fareOption as
         * WithFare and the session values held in FlightUtils. The response carries the result
         * flag, an error text and the ticket copy reference that the PDF helpers download from.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("strSPNR", spnrResultText.getText().toString().trim());
                jsonObject.put("strAirlinePNR", airlinePnrText.getText().toString().trim());
                jsonObject.put("strCRS_PNR", crsPnrText.getText().toString().trim());

                jsonObject.put("strAgentIDD", FlightUtils.agencyId);
                jsonObject.put("strTerminalID", FlightUtils.terminalId);
                jsonObject.put("strRefTicketCopy", "");
                jsonObject.put("strErrorMsg", "");
                jsonObject.put("listArray", "");
                jsonObject.put("SingleTicket", "true");
                jsonObject.put("WithBranchDetails", "");
                jsonObject.put("WithLogo", "true");
                jsonObject.put("WithFare", fareOption);
                jsonObject.put("WithTaxBreakup", "true");
                jsonObject.put("WithSFGST", "true");
                jsonObject.put("mailFlag", "true");
                jsonObject.put("userName", FlightUtils.username);
                jsonObject.put("strPlatForm", "B2B");
                jsonObject.put("strTerminalType", FlightUtils.terminalType);
                jsonObject.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                jsonObject.put("strSequenceID", currentTimestamp());

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                // A failure before this line leaves printResponseObj as it was, which is null on
                // the first print in this screen.
                printResponseObj = new JSONObject();

                printResponseObj = apiClient.printTicket(jsonObject);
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
                // The boolean result decides success. The error text and the ticket copy reference
                // are read first, so a missing key ends in the JSONException catch before any
                // action. A null response ends silently in the NullPointerException catch.
                boolean ticketPrintResult = printResponseObj.getBoolean("AirlinePrintTicketNewVersionV4Result");
                printErrMsg = printResponseObj.getString("strErrorMsg").trim().toString();
                ticketCopyRef = printResponseObj.getString("strRefTicketCopy").trim().toString();
                // printMode picks the action: "P" prints, "D" downloads and opens, "W" downloads
                // and shares. Any other value does nothing.
                if (ticketPrintResult) {
                    if (printMode.equals("P")) {
                        showToast2("Opening Printing Dialog, Please Wait..");
                        printPdf(spnrResultText.getText().toString().trim());
                    } else if (printMode.equals("D")) {
                        showToast2("Opening Download Dialog, Please Wait..");
                        downloadPdf(spnrResultText.getText().toString().trim());
                    } else if (printMode.equals("W")) {
                        showToast2("Please wait... Opening WhatsApp Dialog");
                        shareOnWhatsApp(spnrResultText.getText().toString().trim());
                    }
                } else {
                    // An empty server error text is replaced with a generic message.
                    if (printErrMsg.equals("")) {
                        printErrMsg = "Unable to print PNR";
                    }
                    showAlertDialog("Oops", printErrMsg, alertDialog);
                }
            } catch (NullPointerException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Plain information popup on mainDialog. The cancel button is hidden, so only OK closes it.
     */
    public void showTicketPopup(String msg) {
        mainDialog.setContentView(R.layout.popup_toticket);
        mainDialog.setCancelable(false);
        TextView heading = (TextView) mainDialog.findViewById(R.id.head);
        TextView text = (TextView) mainDialog.findViewById(R.id.txt_text);
        heading.setText("Information");
        text.setText(msg);
        Button button = (Button) mainDialog.findViewById(R.id.but_ok);
        Button cancel = (Button) mainDialog.findViewById(R.id.but_CANCEL);

        cancel.setVisibility(View.GONE);
        button.setText("OK");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainDialog.dismiss();
            }
        });

        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        mainDialog.show();
    }

    // Cancel PNR
    public void confirmCancelPnr() {
        // Confirmation on mainDialog. OK closes the popup first and starts CancelPnrTask only if
        // FlightUtils.ensureSessionLoaded returns true.
        mainDialog.setContentView(R.layout.popup_toticket);
        mainDialog.setCancelable(false);
        final Button ok = (Button) mainDialog.findViewById(R.id.but_ok);
        final Button cancel = (Button) mainDialog.findViewById(R.id.but_CANCEL);

        TextView text = (TextView) mainDialog.findViewById(R.id.txt_text);
        text.setText("Are You Sure want to Cancel the Blockpnr?");

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainDialog.dismiss();
                if (FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this))
                {
                    new CancelPnrTask().execute();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });

        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        mainDialog.show();
    }

    public void confirmIssueTicket() {
        // Same confirmation flow as cancelling, but for IssueTicketTask. No message is set, so the
        // layout's own text is shown.
        mainDialog.setContentView(R.layout.popup_toticket);
        mainDialog.setCancelable(false);
        final Button ok = (Button) mainDialog.findViewById(R.id.but_ok);
        final Button cancel = (Button) mainDialog.findViewById(R.id.but_CANCEL);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainDialog.dismiss();
                if (FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this))
                {
                    new IssueTicketTask().execute();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainDialog.dismiss();

            }
        });

        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        mainDialog.show();
    }


    /**
     * Cancels the held PNR identified by spnrValue and, on success, reloads the booking status.
     * spnrValue is set only in showSegments, so it is empty if the segments never finished
     * loading.
     */
    private class CancelPnrTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... arg0) {
            try {

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                JSONObject jsonRequest1 = new JSONObject();
                jsonRequest1.put("SPNR", spnrValue);
                jsonRequest1.put("TopupBranchID", "");
                jsonRequest1.put("BranchID", FlightUtils.branchId);
                jsonRequest1.put("agentID", FlightUtils.agencyId);
                jsonRequest1.put("terminalID", FlightUtils.terminalId);
                jsonRequest1.put("userName", FlightUtils.username);
                jsonRequest1.put("ipAddress", TravelApiClient.getLocalIpv4Address());
                jsonRequest1.put("terminalType", "L");
                jsonRequest1.put("sequenceId", "0");
                cancelResponse = apiClient.cancelBlockPnr(jsonRequest1);
            } catch (NullPointerException | JSONException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                String cancelResponseResult = cancelResponse.getString("ResultCode");
                String cancelResponseMsg = cancelResponse.getString("Message");

                String cancelResponseErr = cancelResponse.getString("ErrorMsg");

                // Success here is "01", two digits, unlike the "1" checked by the other tasks. The
                // message shows in the info popup and a refresh follows; on failure ErrorMsg is
                // shown.
                if (cancelResponseResult.equals("01")) {
                    showTicketPopup(cancelResponseMsg);

                    if (FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this))
                    {
                        new LoadPnrDetailsTask().execute();
                    }
                } else {
                    showTicketPopup(cancelResponseErr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Being offline only shows a toast; the cancel request is still attempted.
            if (!isOnlineIn(ViewPnrDet_riya.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }

    /**
     * Issues the ticket for the booking on screen using trackId, the three PNR values from
     * showSegments, and tripType from onCreate. On success it shows a confirmation and reloads the
     * status through LoadPnrDetailsTask.
     */
    private class IssueTicketTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... arg0) {
            try {

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                JSONObject jsonRequest1 = new JSONObject();
                jsonRequest1.put("AirlineTrackID", trackId);
                jsonRequest1.put("AgentID", FlightUtils.agencyId);
                jsonRequest1.put("TerminalId", FlightUtils.terminalId);
                jsonRequest1.put("UserName", FlightUtils.username);
                jsonRequest1.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                jsonRequest1.put("Sequence", "0");
                jsonRequest1.put("Spnr", spnrValue);
                jsonRequest1.put("CRSPnr", crsPnrValue);
                // The airline PNR is sent under the TrainPnr key.
                jsonRequest1.put("TrainPnr", airlinePnrValue);
                jsonRequest1.put("Payment", "");
                jsonRequest1.put("PyamentAmount", "");
                jsonRequest1.put("TripType", tripType);
                jsonRequest1.put("PlatingCarrier", "");
                jsonRequest1.put("Terminaltype", "L");
                jsonRequest1.put("Platform", "");
                jsonRequest1.put("ProjectID", FlightUtils.productCode);
                jsonRequest1.put("POSID", "");
                jsonRequest1.put("POSTID", "");
                jsonRequest1.put("CLIENTID", FlightUtils.agencyId);
                jsonRequest1.put("ISSUING_BRANCH_ID", "");
                jsonRequest1.put("BRANCH_ID", FlightUtils.branchId);
                jsonRequest1.put("EMP_ID", "");
                jsonRequest1.put("Category", "");
                jsonRequest1.put("SegmentType", "D");
                jsonRequest1.put("strReRequest", "");

                issueResponse = apiClient.issueTicket(jsonRequest1);
            } catch (NullPointerException | JSONException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                String resultCode = issueResponse.getString("ResultCode");
                String message = issueResponse.getString("StrMsg");

                // "1" means the ticket was issued; otherwise the server's StrMsg is shown as it
                // is.
                if (resultCode.equals("1")) {
                    showTicketPopup("Ticket issued successfully");
                    if (FlightUtils.ensureSessionLoaded(ViewPnrDet_riya.this))
                    {
                        new LoadPnrDetailsTask().execute();
                    }
                } else {
                    showTicketPopup(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isOnlineIn(ViewPnrDet_riya.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            } else {
                progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }

    /**
     * Fetches the booking again after a cancel or issue, and refreshes only the status, the time
     * limits and which action layouts are visible. Segments, passengers and the amount are not
     * redrawn.
     */
    public class LoadPnrDetailsTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(ViewPnrDet_riya.this, R.style.Theme_MyDialog);


        /**
         * Needs spnrValue, airlinePnrValue and crsPnrValue from showSegments. A failure leaves
         * pnrResponse as a new empty object or null, and onPostExecute then catches the resulting
         * exception.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("SPNR", spnrValue);
                jsonObject.put("AirlinePNR", airlinePnrValue);
                jsonObject.put("CRSPNR", crsPnrValue);
                jsonObject.put("TripType", "");
                jsonObject.put("TktStatus", "");
                jsonObject.put("AgentID", FlightUtils.agencyId);
                jsonObject.put("TerminalID", FlightUtils.terminalId);
                jsonObject.put("UserName", FlightUtils.username);
                jsonObject.put("AppType", "B2B");

                pnrResponse = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                pnrResponse = apiClient.fetchPnrDetails(jsonObject, "");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.cancel();

            try {

                String errorCode = pnrResponse.getString("ResultCode");
                String errorMessage = pnrResponse.getString("Error");
                // On "1" it sets FlightUtils.isRoundTrip and reapplies onCreate's visibility rules
                // using the first row's TicketStatus. Any other code shows the Error text in
                // showErrorDialog.
                if (errorCode.equals("1")) {
                    FlightUtils.isRoundTrip = true;
                    JSONArray jsonPaxPnrDetailsArray = new JSONArray();
                    jsonPaxPnrDetailsArray = pnrResponse.getJSONArray("PaxPnrDetails");
                    String ticketStatus = jsonPaxPnrDetailsArray.getJSONObject(0).getString("TicketStatus");

                    JSONObject passengerPnRDetail = pnrResponse.getJSONObject("PNRDetails");
                    String dd = "";
                    if (passengerPnRDetail.has("FareTimeLimit") && !passengerPnRDetail.isNull("FareTimeLimit"))
                        dd = passengerPnRDetail.getString("FareTimeLimit");

                    if (dd.isEmpty()) {
                        fareTimeLimitLayout.setVisibility(View.GONE);
                    } else {
                        fareTimeLimitLayout.setVisibility(View.VISIBLE);
                        dd = "Fare Time Limit : " + dd;
                        fareTimeLimitText.setText(dd);
                    }

                    if (ticketStatus.equals("To Ticket")) {
                        String dsdd = passengerPnRDetail.getString("TicketingTimeLimit");
                        dsdd = "PNR Time Limit : " + dsdd;
                        pnrTimeLimitText.setText(dsdd);
                        toTicketLayout.setVisibility(View.VISIBLE);
                        timeLimitLayout.setVisibility(View.VISIBLE);
                        ticketPrintLayout.setVisibility(View.INVISIBLE);
                        smsLayout.setVisibility(View.INVISIBLE);
                        whatsAppLayout.setVisibility(View.INVISIBLE);
                    } else if (ticketStatus.equals("B-PNR Cancelled")) {
                        toTicketLayout.setVisibility(View.GONE);
                        timeLimitLayout.setVisibility(View.GONE);
                        smsLayout.setVisibility(View.INVISIBLE);
                        ticketPrintLayout.setVisibility(View.INVISIBLE);
                        whatsAppLayout.setVisibility(View.INVISIBLE);
                    } else {
                        toTicketLayout.setVisibility(View.GONE);
                        timeLimitLayout.setVisibility(View.GONE);
                        ticketPrintLayout.setVisibility(View.VISIBLE);
                        smsLayout.setVisibility(View.VISIBLE);
                        whatsAppLayout.setVisibility(View.VISIBLE);
                    }
                    statusText.setText(ticketStatus);
                } else {

                    showErrorDialog(errorMessage);
                }
            } catch (JSONException e) {
                System.out.println("BookedHstryResponse-Exception-" + e.toString());
            } catch (NullPointerException e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Being offline only shows a toast; the fetch is still attempted.
            if (!isOnline()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(ViewPnrDet_riya.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

}
