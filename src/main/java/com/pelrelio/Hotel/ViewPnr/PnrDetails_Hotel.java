/*
 * Shows one stored hotel booking and lets an agent confirm a held booking, cancel it, and
 * download, print, share or email its voucher PDF. onCreate parses the saved "Hotel_PNR_Details"
 * string through parseBookingResponse into fields, views and the guest list. Each button opens a
 * popup on the single shared Dialog, and the popup starts one of the AsyncTask inner classes.
 * Those tasks write shared fields such as resultCode, responseCode, errorMsg and resultData. Each
 * onPostExecute reads them and starts the next task, so a cancellation runs as a chain that ends
 * in FetchBookingTask re-parsing fresh details. Ticket tasks fetch voucher data, which
 * PdfDownloader writes to <S PNR>.pdf under the app's Downloads folder for viewing, printing or
 * sharing.
 */
package com.pelrelio.Hotel.ViewPnr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import app.net2.TravelApiClient;
import app.hotel.adapter.HotelInfo;
import app.print.FilePrintAdapter;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

import app.hotel.adapter.PassengerAdapter;
import pnr.PnrDetailsDialog;

import base.BaseActivity;

import pdf.PdfCache;
import pdf.PdfDownloader;
import download.PdfDownloadHelper;

/**
 * Booking values live as plain string fields copied from the first details row, and the tasks read
 * them directly rather than taking parameters. populateBookingDetails must therefore have run
 * before any booking, cancel or ticket task starts, or the requests carry the empty or null
 * defaults set here.
 */
@SuppressLint("LongLogTag")
public class PnrDetails_Hotel extends BaseActivity {
    LinearLayout mainLayout;
    LinearLayout shareWhatsappLayout;
    LinearLayout viewDetailsLayout;
    ImageButton downloadButton;
    ImageButton printButton;
    ImageButton mailButton;
    Button confirmTicketButton;
    Button cancelPnrButton;
    ImageButton backButton;
    ScrollView scrollView;
    Typeface boldTypeface;
    Typeface heavyTypeface;
    Typeface regularTypeface;
    Typeface robotoBoldTypeface;
    Typeface robotoMediumTypeface;
    /**
     * Bound in bindViews. pnrNumberText is more than a label: its trimmed text is the S PNR sent
     * by the ticket, email and service-charge tasks, and it is also the base name of the PDF file
     * that the download, share and print paths write and read back.
     */
    TextView pnrNumberText, hotelNameText, hotelAddressText, roomTypeText, pnrHeaderText, viewPnrText;
    TextView bookedDateText, checkInDateText, nightsText, checkOutDateText, checkInText, checkOutText;
    TextView hotelDetailsText, grossPayText, hotelNameLabel, hotelPhoneText, paymentText, cancellationText, cancelPenaltyText;
    RacDatabaseHelper helper;
    MoneyPrefs appConfig;
    SharedPreferences sharedPrefs;
    /**
     * response is reused by several tasks. It first holds the request object and then the server
     * reply. FetchBookingTask leaves it holding the reply that parseBookingResponse reads, and
     * VerifyPanTask reads the verified name fields from it in onPostExecute.
     */
    JSONObject response, cancelResponse = new JSONObject(), penaltyResponse = new JSONObject();
    JSONObject cancelHotelResponse = new JSONObject(), ticketMailResponse = new JSONObject(), cancelBookingResponse = new JSONObject();
    JSONObject markupResponse = new JSONObject();
    /**
     * Written in doInBackground by the ticket, email, service-charge and PAN tasks and read in
     * their onPostExecute. The ticket and email tasks set responseCode to null first, so a failed
     * call makes responseCode.equals throw a NullPointerException, which their onPostExecute
     * catches without showing anything.
     */
    String responseCode, errorMessage, resultData, mobileNumber;
    /**
     * Copied by populateBookingDetails from row 0 of Table1 and sent back unchanged by
     * SubmitCancelTask when a cancellation is recorded.
     */
    String hotelBookingPnr = "", sPnr = "", spnrNumber = "", totalFare = "", baseFare = "", hotelName = "", hotelAddress = "";
    String bookingSpnr;
    /**
     * resultCode, resultJson and errorMsg are shared by all the booking and cancellation tasks,
     * and each task overwrites them. Only SubmitCancelTask and CancelRequestTask clear resultCode
     * before their call, so in the other tasks a call that throws early leaves the previous task's
     * values in place.
     */
    String title, emailAddress, resultCode = "", resultJson = "", cancelResult = "", cancelPnrs = "";
    /**
     * cancelFlag is "T" only between the confirm tap in showCancelFailedPopup and the next
     * CancelRequestTask, whose onPostExecute clears it. actionType is "D" for download or "P" for
     * print, and it decides which ticket task runs after the service-charge step.
     */
    String cancelFlag = "", actionType, serviceChargeInput, serviceChargeType;
    /**
     * penaltyAmount holds the raw first PenaltyAmt entry from FetchPenaltyTask, and
     * ConfirmCancelTask sends it back. markupAmount is parsed by FetchMarkupTask. Both start as
     * "0", so a request sent after a skipped step still carries a number.
     */
    String hotelPnrNo = "", trackId = "", serviceCharge, penaltyAmount = "0", supplierName = "", bookingStatus = "", cancelRemarks = "", gender, markupAmount = "0", paxAddFirstName = "";
    String basicFare;
    String category = "";
    String errorMsg = "";

    ArrayList<String> guestNames = new ArrayList<>(), guestTypes = new ArrayList<>();
    /**
     * Taken from the first Table2 passenger to prefill the PAN or passport popup. An empty
     * paxAddFirstName hides the second name block in that popup, and in buildPassengerJson it
     * makes PaxProofType null.
     */
    String salutation = "", paxAddLastName = "", guestFirstName = "", guestLastName = "";
    /**
     * Check-in date parts set by showPanPopup. The month is 0-based, matching Calendar and
     * DatePicker. They seed the expiry field and act as the lower bound of the expiry picker built
     * for dialog id 3, and they stay 0 until showPanPopup has parsed a date.
     */
    int checkInDay, checkInMonth, checkInYear;
    /**
     * One Dialog reused by every popup. Each show method calls setContentView on it, so opening a
     * popup, or a task showing a message, replaces whatever the dialog held before.
     */
    Dialog dialog;
    String paymentMode = "", hotelMarkup = "";
    /**
     * Rebuilt together with cancelPnrs every time populatePassengers runs. It holds one Room PNR
     * per Table2 row and is sent as RoomPnr by the penalty and cancel requests.
     */
    JSONArray roomPnrs = new JSONArray();
    EditText lastNameEdit, firstNameEdit, panLastNameEdit, panFirstNameEdit, panCardEdit, dobEdit, passportNoEdit, passportExpiryEdit, passportIssueEdit;
    Spinner issuingCountrySpinner, nationalitySpinner;
    RecyclerView passengerList;
    List<HotelInfo> passengers;
    RecyclerView.Adapter passengerAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Set from the popup checkboxes just before a ticket task starts. withFare goes into the
     * strWithfare field of the download, print and email requests.
     */
    boolean withFare, withLogo;
    CheckBox fareCheckBox, logoCheckBox;
    String mealAmount = "";

    /**
     * Rounded penalty total from roundAmount. SubmitCancelTask sends it as both Penalty_Amt and
     * PENALITYAMOUNT, and it stays "0" unless the cancel reply carries a CL status.
     */
    String penaltyTotal = "0";
    /**
     * Sum of Gross Commission across all Table1 rows, recomputed from zero on each parse and sent
     * as text by SubmitCancelTask, for example "200.0".
     */
    double commission = 0.0;
    JSONObject bookHotelResponse = new JSONObject();

    ImageView panDoneIcon;
    LinearLayout panVerifyLayout, panPassLayout;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * "adt" for date of birth, "exp" for passport expiry and "issu" for passport issue. Each is
     * set by a click listener in showPanPopup before showDialog, and read both by dateSetListener
     * and by the picker titles in onCreateDialog.
     */
    String dateTarget = "";
    String panNumber = "";
    /**
     * Cleared whenever the PAN text changes and set only by a successful VerifyPanTask. The Done
     * check in showPanPopup requires it whenever panRequired is true.
     */
    boolean panVerified = false;
    boolean panRequired = false;
    boolean passportRequired = false;
    /**
     * Left empty unless buildPassengerJson has run. While it is empty, BookHotelTask sends no
     * passenger and an empty HotelPNR.
     */
    JSONArray passengerJson = new JSONArray();

    // Writes the picked date into the field selected by dateTarget
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            Date date = new Date(selectedYear, selectedMonth, selectedDay);
            DateFormat passportFormat = new SimpleDateFormat("dd/MM");
            DateFormat dobFormat = new SimpleDateFormat("dd/MM");
            // "adt" is matched with equals and the other targets with contains. The target must be
            // set before the picker opens, or nothing is written.
            if (dateTarget.equals("adt")) {
                dobEdit.setText(dobFormat.format(date) + "/" + selectedYear);
            } else if (dateTarget.contains("exp")) {
                passportExpiryEdit.setText(passportFormat.format(date) + "/" + selectedYear);
            } else if (dateTarget.contains("issu")) {
                passportIssueEdit.setText(passportFormat.format(date) + "/" + selectedYear);
            }
        }
    };

    /**
     * Shows the message centred in a custom layout for a short time. It is used for in-progress
     * notices and for server error text, so an empty error string shows an empty toast.
     */
    private void showCustomToast(String message) {
        // Inflate the custom toast layout
        View layout = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);

        // Create and show the toast
        Toast toast = new Toast(getApplicationContext());
        TextView text = layout.findViewById(R.id.customToastText);
        text.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Builds one send intent for each of two WhatsApp packages, both carrying the PDF as a content
     * URI, then shows a chooser seeded with the first intent and listing both as initial intents.
     * The file must already exist, as written by downloadAndShareTicket. Any exception, such as
     * FileProvider rejecting the path, is only printed.
     */
    private void shareFileViaWhatsapp(File file) {
        try {
            // This URI uses an authority derived from the package name, while the data URIs below
            // use a fixed authority string. getUriForFile throws unless a provider with that
            // authority covers the file's folder.
            Uri uri = FileProvider.getUriForFile(PnrDetails_Hotel.this, getPackageName() + ".provider", file);

            new StringBuilder().append("=").append(uri.getPath());

            String ph_No = "91" + mobileNumber;
            List<Intent> targettedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("application/pdf");
            //Create an Intent with action as ACTION_SEND
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra("jid", ph_No + "@s.whatsapp.net");

            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            //Target whatsapp:
            Uri data = FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file);
            // setType after setDataAndType clears the data URI and keeps only the MIME type, so
            // the file reaches the target app through EXTRA_STREAM and the read-grant flag.
            shareIntent.setDataAndType(data, "application/pdf");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setPackage("com.whatsapp");
            //Set the MIME type
            shareIntent.setType("application/pdf");

            //Add the intent to the chooser list
            targettedShareIntents.add(shareIntent);

            //Similarly for WhatsApp Business:
            Intent shareIntentbus = new Intent(Intent.ACTION_SEND);
            shareIntentbus.putExtra("jid", ph_No + "@s.whatsapp.net");
            shareIntentbus.setAction(Intent.ACTION_SEND);
            shareIntentbus.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntentbus.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "application/pdf");
            shareIntentbus.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntentbus.setPackage("com.whatsapp.w4b");
            shareIntentbus.setType("application/pdf");
            targettedShareIntents.add(shareIntentbus);

            // The list always holds the two intents built above, so this branch always runs. If
            // neither package is installed, the chooser falls back to whatever it can resolve for
            // the first intent.
            if (!targettedShareIntents.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(targettedShareIntents.get(0), "Share PDF Ticket Copy");
                chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        targettedShareIntents.toArray(new Parcelable[]{})
                );
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Grants read and write on the stream URI to both packages directly, in addition
                // to the read flag on the intents. grantUriPermission needs a provider that allows
                // grants.
                grantUriPermission("com.whatsapp", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(chooserIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    new StringBuilder().append("=").append(e);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("=").append(e);
        }
    }

    /**
     * The viewer receives a content URI for <PNR>.pdf rebuilt from pnrNumberText, the same path
     * downloadTicketPdf writes to, rather than the uri argument. ACTION_VIEW with the read-grant
     * flag lets the external viewer open the private file, and a missing viewer app only produces
     * a toast.
     */
    public void openPdf(Uri uri) {
        // App-specific external storage under Downloads needs no storage permission. mkdirs
        // creates the folder on first use, and an existing folder is left alone.
        String directory_path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File mPdfFile = new File(directory_path, pnrNumberText.getText().toString().trim() + ".pdf");

        final Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", mPdfFile), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after setContentView and after onCreate has loaded the typefaces, because it both
     * looks up the views and applies the fonts. An id missing from activity_pnr_details2 gives a
     * null view, and the setTypeface call on it then throws.
     */
    public void bindViews() {
        mainLayout = findViewById(R.id.main_src);
        scrollView = findViewById(R.id.scrollview);
        shareWhatsappLayout = findViewById(R.id.share_watspp);
        backButton = findViewById(R.id.backarrow);
        downloadButton = findViewById(R.id.btn_download);
        printButton = findViewById(R.id.btn_printt);
        mailButton = findViewById(R.id.btn_mail);
        confirmTicketButton = findViewById(R.id.btn_confirmticket);
        cancelPnrButton = findViewById(R.id.btn_cancelpnr);
        pnrNumberText = findViewById(R.id.pnrnum);

        hotelNameText = findViewById(R.id.txt_hotel_names);
        hotelAddressText = findViewById(R.id.txt_hotel_address);
        bookedDateText = findViewById(R.id.txt_bk_date);
        checkInDateText = findViewById(R.id.txt_in_date);
        nightsText = findViewById(R.id.txt_nights);
        checkOutDateText = findViewById(R.id.txt_out_date);
        roomTypeText = findViewById(R.id.txt_roomtype);
        viewPnrText = findViewById(R.id.txt_viewpnr);
        pnrHeaderText = findViewById(R.id.txt_pnr_h);
        checkInText = findViewById(R.id.txt_chkin);
        checkOutText = findViewById(R.id.txt_chk_out);
        hotelDetailsText = findViewById(R.id.txt_hotel_Details);
        grossPayText = findViewById(R.id.gross_pay);

        viewPnrText.setTypeface(boldTypeface);
        pnrHeaderText.setTypeface(regularTypeface);
        checkInText.setTypeface(regularTypeface);
        checkOutText.setTypeface(regularTypeface);
        hotelDetailsText.setTypeface(regularTypeface);
        grossPayText.setTypeface(boldTypeface);

        hotelNameLabel = findViewById(R.id.hotel_name);
        hotelPhoneText = findViewById(R.id.txt_hotel_num);
        paymentText = findViewById(R.id.txt_pay);
        cancellationText = findViewById(R.id.txt_cancellation);
        cancelPenaltyText = findViewById(R.id.c_panalty);

        hotelNameLabel.setTypeface(robotoMediumTypeface);
        hotelPhoneText.setTypeface(robotoMediumTypeface);
        paymentText.setTypeface(robotoMediumTypeface);
        cancellationText.setTypeface(robotoMediumTypeface);
        cancelPenaltyText.setTypeface(regularTypeface);

        pnrNumberText.setTypeface(robotoMediumTypeface);
        hotelNameText.setTypeface(boldTypeface);
        hotelAddressText.setTypeface(regularTypeface);
        bookedDateText.setTypeface(regularTypeface);
        checkInDateText.setTypeface(boldTypeface);
        nightsText.setTypeface(regularTypeface);
        checkOutDateText.setTypeface(boldTypeface);
        roomTypeText.setTypeface(boldTypeface);

    }

    /**
     * Reuses the email popup layout with the address field hidden. The checkboxes set withFare and
     * withLogo before the dialog closes. A with-fare download from a supplier other than "GDS"
     * first goes through showServiceChargePopup, which ends in DownloadTicketTask because the
     * button has already set actionType to "D".
     */
    public void showDownloadPopup() {
        dialog.setContentView(R.layout.popup_email);
        dialog.setCancelable(false);
        final Button downloadButton = dialog.findViewById(R.id.but_Send);
        Button cancelButton = dialog.findViewById(R.id.but_CANCEL);
        final EditText toAddressEdit = dialog.findViewById(R.id.toaddres);
        TextView headerText = dialog.findViewById(R.id.popup_header);
        headerText.setText("Download");
        downloadButton.setText("Download");
        fareCheckBox = dialog.findViewById(R.id.chkfare);
        logoCheckBox = dialog.findViewById(R.id.chklogo);
        toAddressEdit.setVisibility(View.GONE);
        downloadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                try {
                    if (PnrDetails_Hotel.this.fareCheckBox.isChecked()) {
                        PnrDetails_Hotel.this.withFare = true;
                        new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                    } else {
                        PnrDetails_Hotel.this.withFare = false;
                        new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                    }
                    if (PnrDetails_Hotel.this.logoCheckBox.isChecked()) {
                        PnrDetails_Hotel.this.withLogo = true;
                        new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                    } else {
                        PnrDetails_Hotel.this.withLogo = false;
                        new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                    }
                    PnrDetails_Hotel.this.dialog.dismiss();
                    // Without fares, or for a "GDS" supplier, the ticket is fetched at once.
                    // Otherwise the charge popup comes first, and DownloadTicketTask runs after
                    // ServiceChargeTask succeeds or after the user skips the charge.
                    if (PnrDetails_Hotel.this.withFare) {
                        if (PnrDetails_Hotel.this.supplierName.equals("GDS")) {
                            new DownloadTicketTask().execute(new String[0]);
                        } else {
                            PnrDetails_Hotel.this.showServiceChargePopup();
                        }
                    } else {
                        new DownloadTicketTask().execute(new String[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("==").append(e);
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dialog.dismiss();
            }
        });
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.show();
    }

    public String roundAmount(JSONArray penaltyArry) {
        try {
            String penaltyAmount = penaltyArry.getString(0);
            double total;
            long rounded;
            if (penaltyAmount.contains("@")) {
                String[] data = penaltyAmount.split("@");
                total = 0;
                for (int i = 0; i < data.length; i++) {
                    String value = data[i];
                    if (value.isEmpty()) {
                        value = "0";
                    }
                    total += Double.parseDouble(value);
                }
                rounded = Math.round(total);
            } else {
                rounded = Math.round(Double.parseDouble(penaltyAmount));
            }
            return String.valueOf((int) rounded);
        } catch (JSONException e) {
            return "0";
        }
    }

    /**
     * Html.fromHtml has already turned real tags into text, so the replaceAll calls only touch tag
     * text that survives as literal characters, such as escaped &lt;p&gt;. After the trim, runs of
     * newlines collapse to one, so "A\n\n\nB" becomes "A\nB".
     */
    public String htmlToText(String html) {
        String text = Html
                .fromHtml(html)
                .toString()
                .replaceAll("<p>", "\n")
                .replaceAll("</p>", "\n")
                .replaceAll("<br>", "\n")
                .replaceAll("<h6>", "")
                .replaceAll("</h6>", "")
                .trim()
                .replaceAll("\n+", "\n");
        return text;
    }

    /**
     * Expects three tables: Table holds the booked date, Table1 holds the booking fields (with
     * every row summed for commission), and Table2 holds the guests. Except for commission, every
     * value comes from row 0. A missing key or empty table throws JSONException, which is only
     * printed, so fields and views set before the failure keep their new values and the rest keep
     * the old ones.
     */
    public void populateBookingDetails(JSONObject response) {
        try {
            JSONArray tblDetails = response.getJSONArray("Table1");
            JSONObject firstRow = tblDetails.getJSONObject(0);
            JSONArray tblBookDate = response.getJSONArray("Table");
            JSONObject bookDateObj = tblBookDate.getJSONObject(0);
            JSONArray passengerDetails = response.getJSONArray("Table2");
            JSONObject firstPassenger = passengerDetails.getJSONObject(0);

            sPnr = firstRow.getString("S PNR");
            hotelBookingPnr = firstRow.getString("Hotel PNR");
            baseFare = firstRow.getString("Basic Fare");
            hotelName = firstRow.getString("Hotel Name");
            hotelAddress = firstRow.getString("Hotel Info");
            hotelMarkup = firstRow.getString("Hotel Markup");
            totalFare = firstRow.getString("Total Fare");

            // Summed over every Table1 row, with a missing or null Gross Commission counted as 0.
            // For example, rows of 150.5, null and 49.5 give 200.0. A non-numeric string throws
            // NumberFormatException, which the JSONException catch below does not cover.
            commission = 0;
            for (int rowIndex = 0; rowIndex < tblDetails.length(); rowIndex++) {
                JSONObject row = tblDetails.getJSONObject(rowIndex);
                String value = (row.has("Gross Commission") && !row.isNull("Gross Commission"))
                        ? row.getString("Gross Commission") : "0";
                commission += Double.parseDouble(value);
            }

            // Upper-cased with spaces removed, so "Top Up" and "TOPUP" both map to T and "Payment
            // Gateway" maps to P. Anything else, including an empty value, maps to C.
            // SubmitCancelTask sends the letter as Payment_mode.
            String rawPayment = firstPassenger.getString("Payment Mode");
            String cleanedPayment = rawPayment.toUpperCase().replace(" ", "").trim();
            if (cleanedPayment.equals("TOPUP")) {
                paymentMode = "T";
            } else if (cleanedPayment.equals("PAYMENTGATEWAY")) {
                paymentMode = "P";
            } else {
                paymentMode = "C";
            }
            mealAmount = firstPassenger.getString("Extra Meal Amt");
            spnrNumber = firstRow.getString("S PNR");
            salutation = firstPassenger.getString("Title");

            // When Guest First Name is present and not null, the guest fields take it and First
            // Name and Last Name become the pax-add names. Otherwise First Name and Last Name
            // become the guest and the pax-add names are cleared, which later hides the second
            // name block in showPanPopup.
            if (firstPassenger.has("Guest First Name") &&
                    !firstPassenger.isNull("Guest First Name")) {
                guestFirstName = firstPassenger.getString("Guest First Name");
                guestLastName = firstPassenger.getString("Guest Last Name");
                paxAddFirstName = firstPassenger.getString("First Name");
                paxAddLastName = firstPassenger.getString("Last Name");
            } else {
                guestFirstName = firstPassenger.getString("First Name");
                guestLastName = firstPassenger.getString("Last Name");
                paxAddFirstName = "";
                paxAddLastName = "";
            }

            supplierName = firstRow.getString("Hotel Supplier Name");
            bookingStatus = firstRow.getString("HOTEL STATUS");
            category = firstRow.getString("Hotel Supplier Name");

            // Only a HOLD booking can be confirmed. Every other status hides the confirm button,
            // though it still takes up layout space until the GONE check at the end of this
            // method.
            if (bookingStatus.equals("HOLD")) {
                confirmTicketButton.setVisibility(View.VISIBLE);
            } else {
                confirmTicketButton.setVisibility(View.INVISIBLE);
            }

            String strDateTime = firstRow.getString("Check IN");
            new StringBuilder().append("CheckIN----").append(strDateTime);

            // Cancel is offered for HOLD or LIVE bookings whose check-in is at least 24 whole
            // hours away, as computed by isCancellable. A check-in text that does not parse hides
            // the button.
            if ((bookingStatus.equals("HOLD") || bookingStatus.equals("LIVE")) && isCancellable(firstRow.getString("Check IN"))) {
                cancelPnrButton.setVisibility(View.VISIBLE);
            } else {
                cancelPnrButton.setVisibility(View.INVISIBLE);
            }

            hotelNameText.setText(firstRow.getString("Hotel Name"));
            hotelAddressText.setText(firstRow.getString("Location"));
            bookedDateText.setText(firstRow.getString("Location"));
            checkInDateText.setText(firstRow.getString("Check IN"));
            checkOutDateText.setText(firstRow.getString("Check OUT"));
            roomTypeText.setText(firstRow.getString("Room Type"));

            bookedDateText.setText(bookDateObj.getString("Booked Date"));
            nightsText.setText(firstRow.getString("No. Of Nights") + " Night(s)");

            serviceCharge = firstRow.getString("Service Charge");
            basicFare = firstRow.getString("Basic Fare");
            hotelNameLabel.setText(firstRow.getString("Hotel Name"));
            hotelPhoneText.setText(firstRow.getString("Hotel PNR"));
            paymentText.setText(firstPassenger.getString("Payment Mode"));

            pnrNumberText.setText(firstRow.getString("S PNR"));

            // Formats Total Fare with the en-IN currency format and drops the last three
            // characters, which removes the decimal separator and two decimals. For example,
            // 12345.6 is formatted with the currency symbol as 12,345.60 and shown as 12,345. A
            // non-numeric Total Fare throws NumberFormatException out of this method.
            Double amount = Double.valueOf(firstRow.getString("Total Fare"));
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String indianCurrency = format.format(amount);
            System.out.println(indianCurrency.substring(0, indianCurrency.length() - 3));
            grossPayText.setText(indianCurrency.substring(0, indianCurrency.length() - 3));


            String cancelRuleHtml = firstRow.getString("Cancellation Rule");
            // An empty rule shows a fixed notice. Otherwise the HTML is flattened by htmlToText,
            // so rules sent as markup appear as plain lines.
            if (cancelRuleHtml.equals("")) {
                cancellationText.setText("Cancellation Policy Not Available");
            } else {
                String cancelRuleText = htmlToText(cancelRuleHtml);
                cancellationText.setText(cancelRuleText);
            }
            cancelPenaltyText.setText("Cancel Penalty : " + firstRow.getString("PENALITY"));
            populatePassengers(passengerDetails);
            // When neither confirm nor cancel is available, both buttons change from INVISIBLE to
            // GONE and stop taking up space. If only one is hidden, it stays INVISIBLE and keeps
            // its slot.
            if (confirmTicketButton.getVisibility() == View.INVISIBLE) if (cancelPnrButton.getVisibility() == View.INVISIBLE) {
                confirmTicketButton.setVisibility(View.GONE);
                cancelPnrButton.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts agent_id and token form fields to TravelApiClient's fcmInsertUrl on a background
     * thread. The PDF download failure callbacks call it with the exception text as the token.
     * Network and protocol errors are ignored, the same success string is returned either way, and
     * onPostExecute does nothing with it.
     */
    public void registerDeviceToken(String agencyId, String deviceToken) {
        class RegisterTokenTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                String agencyId = params[0];
                String deviceToken = params[1];
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("agent_id", agencyId));
                nameValuePairs.add(new BasicNameValuePair("token", deviceToken));

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(new TravelApiClient(PnrDetails_Hotel.this).fcmInsertUrl);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    httpClient.execute(httpPost).getEntity();
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                }
                return "Data Inserted Successfully";
            }

            @Override
            protected void onPostExecute(String message) {
                super.onPostExecute(message);
            }
        }
        new RegisterTokenTask().execute(agencyId, deviceToken);
    }

    /**
     * Rebuilds the guest list, roomPnrs and cancelPnrs from scratch, so repeated refreshes do not
     * pile up entries. cancelPnrs joins room PNRs with "~", so R1 and R2 give "R1~R2" and a single
     * room has no separator. HotelInfo's name, description and id fields carry the guest name, pax
     * type and status into PassengerAdapter.
     */
    public void populatePassengers(JSONArray passengerArray) {
        try {
            roomPnrs = new JSONArray();
            cancelPnrs = "";
            passengers.clear();
            for (int index = 0; index < passengerArray.length(); index++) {
                JSONObject passengerObj = passengerArray.getJSONObject(index);

                HotelInfo hotelInfo = new HotelInfo();
                hotelInfo.setHotelName(passengerObj.getString("Guest Name"));
                hotelInfo.setDescription(passengerObj.getString("Pax Type"));
                hotelInfo.setHotelId(passengerObj.getString("Status"));

                roomPnrs.put(passengerObj.getString("Room PNR"));

                if (index > 0) {
                    cancelPnrs += "~";
                }
                cancelPnrs += passengerObj.getString("Room PNR");

                passengers.add(hotelInfo);
            }
            // A new adapter is set on every call rather than notifying the old one. passengers
            // must already exist, which onCreate ensures before the first parse.
            passengerAdapter = new PassengerAdapter(passengers, this);
            passengerList.setAdapter(passengerAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The input is a JSON object whose strResult is itself a JSON string, so it is parsed twice,
     * for example {"strResult":"{\"Table\":[...]}"}. A parse error is printed and leaves the
     * screen as it was.
     */
    public void parseBookingResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String strResult = jsonResponse.getString("strResult");
            JSONObject resultObject = new JSONObject(strResult);
            populateBookingDetails(resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the trimmed address against emailPattern, and an empty address and a non-matching one
     * show different toasts while the popup stays open. On a match the popup is not dismissed
     * here. EmailTicketTask closes it on success, so a failed send keeps the address for another
     * try.
     */
    public void showEmailPopup() {
        this.dialog.setContentView(R.layout.popup_email);
        this.dialog.setCancelable(false);
        final Button emailButton = (Button) this.dialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) this.dialog.findViewById(R.id.but_CANCEL);
        final EditText toAddressEditText = (EditText) this.dialog.findViewById(R.id.toaddres);
        this.fareCheckBox = (CheckBox) this.dialog.findViewById(R.id.chkfare);
        this.logoCheckBox = (CheckBox) this.dialog.findViewById(R.id.chklogo);

        emailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.emailAddress = toAddressEditText.getText().toString().trim();
                if (PnrDetails_Hotel.this.emailAddress.isEmpty()) {
                    Toast.makeText(PnrDetails_Hotel.this.getApplicationContext(), "Enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (PnrDetails_Hotel.this.emailAddress.trim().matches(PnrDetails_Hotel.this.emailPattern)) {
                    try {
                        if (PnrDetails_Hotel.this.fareCheckBox.isChecked()) {
                            PnrDetails_Hotel.this.withFare = true;
                            new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                        } else {
                            PnrDetails_Hotel.this.withFare = false;
                            new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                        }
                        if (PnrDetails_Hotel.this.logoCheckBox.isChecked()) {
                            PnrDetails_Hotel.this.withLogo = true;
                            new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                        } else {
                            PnrDetails_Hotel.this.withLogo = false;
                            new StringBuilder().append("==").append(PnrDetails_Hotel.this.withFare);
                        }
                        new EmailTicketTask().execute(new String[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("==").append(e);
                    }
                } else {
                    Toast.makeText(PnrDetails_Hotel.this.getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dialog.dismiss();
            }
        });
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.show();
    }


    /**
     * Builds a one-element array describing a single adult lead guest in room 1, using the popup
     * fields plus the title and gender set in showPanPopup, and BookHotelTask sends it as
     * Passenger. "PASSPORT" fills the passport fields and nulls the PAN ones. Any other value does
     * the reverse and sets PaxProofType to PPN only when a pax-add first name exists.
     */
    public void buildPassengerJson(String document) {
        try {
            passengerJson = new JSONArray();
            JSONObject passengerObj = new JSONObject();
            passengerObj.put("Title", title);
            // put with a null value removes the key in the platform's org.json, so every field set
            // to null here is left out of the request rather than sent as null.
            passengerObj.put("PaxEmailid", null);
            passengerObj.put("PaxContactNumber", null);
            passengerObj.put("PaxUserId", null);
            passengerObj.put("PaxInfoType", null);
            passengerObj.put("PaxType", "ADT");
            passengerObj.put("Gender", gender);
            passengerObj.put("RoomId", "1");
            passengerObj.put("Leading", "1");

            if (document.equals("PASSPORT")) {
                // The issuing country and nationality are taken from the spinners' selected text.
                // The Done check has already rejected the "--Select--" placeholder before this
                // method runs.
                String issuingCountryCode = FlightUtils.trimParenthesized(issuingCountrySpinner.getSelectedItem().toString().trim());
                String nationalityCode = FlightUtils.trimParenthesized(nationalitySpinner.getSelectedItem().toString().trim());
                passengerObj.put("FirstName", firstNameEdit.getText().toString().trim());
                passengerObj.put("LastName", lastNameEdit.getText().toString().trim());
                passengerObj.put("IDProof", "Passport");
                passengerObj.put("ProofNo", passportNoEdit.getText().toString().trim());
                passengerObj.put("Nationality", nationalityCode);
                passengerObj.put("IssuedCountry", issuingCountryCode);
                passengerObj.put("DateOfBirth", dobEdit.getText().toString().trim());
                passengerObj.put("PassportExpiredDate", passportExpiryEdit.getText().toString().trim());
                passengerObj.put("PassportIssuedDate", passportIssueEdit.getText().toString().trim());
                passengerObj.put("PanNumber", null);
                passengerObj.put("PaxProofType", null);
                passengerObj.put("PaxAddFirstName", null);
                passengerObj.put("PaxAddLastName", null);
            } else {
                passengerObj.put("FirstName", firstNameEdit.getText().toString().trim());
                passengerObj.put("LastName", lastNameEdit.getText().toString().trim());
                passengerObj.put("PaxAddFirstName", paxAddFirstName);
                passengerObj.put("PaxAddLastName", paxAddLastName);
                passengerObj.put("DateOfBirth", "");
                passengerObj.put("IDProof", null);
                passengerObj.put("ProofNo", null);
                passengerObj.put("Nationality", null);
                passengerObj.put("IssuedCountry", null);
                passengerObj.put("PanNumber", panCardEdit.getText().toString().trim());
                passengerObj.put("PassportExpiredDate", null);
                passengerObj.put("PassportIssuedDate", null);
                passengerObj.put("PaxProofType", paxAddFirstName.isEmpty() ? null : "PPN");
            }

            passengerJson.put(passengerObj);
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked. Inside the Done listener they are caught by its
            // catch-all, so the booking silently does not start.
            throw new RuntimeException(e);
        }
    }

    /**
     * Resets the verification flags, loads popuppan into the shared dialog, prefills names from
     * the booking, and shows the passport block or the PAN block depending on iDProofType. The
     * Done label checks the fields in a fixed order and toasts the first failure; on success it
     * builds passengerJson and starts BookHotelTask. checkin_str must be in "dd MMM yyyy HH:mm"
     * format.
     */
    public void showPanPopup(String iDProofType, String checkin_str) {
        panVerified = false;
        panRequired = false;
        passportRequired = false;
        this.dialog.setContentView(R.layout.popuppan);
        this.dialog.setCancelable(false);
        // "select" is a sentinel that the Done check rejects until a title is known. Only Mr, Ms
        // and Mrs lock the spinner to a preset choice, and any other salutation leaves it editable
        // at position 0.
        gender = "select";
        this.panCardEdit = (EditText) this.dialog.findViewById(R.id.edt_pancard);
        final Button validateBtn = (Button) this.dialog.findViewById(R.id.but_Validate);
        panDoneIcon = (ImageView) this.dialog.findViewById(R.id.img_done);
        panVerifyLayout = (LinearLayout) this.dialog.findViewById(R.id.linpanverify);
        panPassLayout = (LinearLayout) this.dialog.findViewById(R.id.lin_panpass);
        LinearLayout closeLayout = (LinearLayout) this.dialog.findViewById(R.id.lin_close);
        LinearLayout passportLayout = (LinearLayout) this.dialog.findViewById(R.id.lin_passport);
        LinearLayout panLayout = (LinearLayout) this.dialog.findViewById(R.id.linpan);
        final Spinner titleSpinner = (Spinner) this.dialog.findViewById(R.id.spn_psgtitleadt);
        this.firstNameEdit = (EditText) this.dialog.findViewById(R.id.edt_firstname);
        this.lastNameEdit = (EditText) this.dialog.findViewById(R.id.edt_lastname);
        this.panFirstNameEdit = (EditText) this.dialog.findViewById(R.id.edt_panfirstname);
        this.panLastNameEdit = (EditText) this.dialog.findViewById(R.id.edt_panlastname);
        this.firstNameEdit.setText(this.guestFirstName);
        this.lastNameEdit.setText(this.guestLastName);
        this.panFirstNameEdit.setText(this.paxAddFirstName);
        this.panLastNameEdit.setText(this.paxAddLastName);
        TextView doneLabel = (TextView) this.dialog.findViewById(R.id.but_done);
        titleSpinner.setVisibility(View.VISIBLE);
        panDoneIcon.setVisibility(View.GONE);
        titleSpinner.setEnabled(false);
        // Assumes spinner positions 1 to 3 hold these three titles. title is read back from the
        // spinner, so the text sent in the request is the spinner's label, not the salutation from
        // the booking.
        if (this.salutation.equals("Mr")) {
            titleSpinner.setSelection(1);
            gender = "M";
            title = titleSpinner.getSelectedItem().toString().trim();
        } else if (this.salutation.equals("Ms")) {
            titleSpinner.setSelection(2);
            gender = "F";
            title = titleSpinner.getSelectedItem().toString().trim();
        } else if (this.salutation.equals("Mrs")) {
            titleSpinner.setSelection(3);
            gender = "F";
            title = titleSpinner.getSelectedItem().toString().trim();
        } else {
            titleSpinner.setEnabled(true);
            titleSpinner.setSelection(0);
        }
        this.dobEdit = (EditText) this.dialog.findViewById(R.id.edt_dob);
        this.passportNoEdit = (EditText) this.dialog.findViewById(R.id.edt_passport_no);
        this.passportExpiryEdit = (EditText) this.dialog.findViewById(R.id.edt_passport_exp);
        this.passportIssueEdit = (EditText) this.dialog.findViewById(R.id.edt_passport_issu);
        this.issuingCountrySpinner = (Spinner) this.dialog.findViewById(R.id.edt_iss_contry);
        this.nationalitySpinner = (Spinner) this.dialog.findViewById(R.id.edt_natioonality);

        // setFilters replaces any input filters set in the layout with AllCaps. The first-name and
        // last-name watchers below also upper-case pasted or programmatic text.
        this.passportNoEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.panCardEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.firstNameEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.lastNameEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        if (iDProofType.equals("PASSPORT")) {
            passportRequired = true;
            passportLayout.setVisibility(View.VISIBLE);
            panLayout.setVisibility(View.GONE);
        } else {
            panRequired = true;
            passportLayout.setVisibility(View.GONE);
            panLayout.setVisibility(View.VISIBLE);
            // The second name block appears only when the booking carried a separate pax-add name,
            // and buildPassengerJson then sends those names with PaxProofType PPN.
            if (!this.paxAddFirstName.isEmpty()) {
                panPassLayout.setVisibility(View.VISIBLE);
            } else {
                panPassLayout.setVisibility(View.GONE);
            }
        }

        // Parses with Locale.US so month abbreviations like "Mar" parse whatever the device
        // language. For example, "05 Mar 2025 14:00" gives day 5, month index 2 and year 2025. On
        // a parse failure the check-in fields keep their earlier values and the expiry field is
        // not prefilled.
        try {
            String patternOut = "dd MMM yyyy HH:mm";
            SimpleDateFormat sdfInput = new SimpleDateFormat(patternOut, Locale.US);
            Date date = sdfInput.parse(checkin_str);
            DateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
            DateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);
            DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
            String dayStr = dayFormat.format(date);
            String monthStr = monthFormat.format(date);
            String yearStr = yearFormat.format(date);
            this.checkInDay = Integer.parseInt(dayStr);
            this.checkInMonth = Integer.parseInt(monthStr) - 1;
            this.checkInYear = Integer.parseInt(yearStr);

            // The expiry field starts at the check-in date, for example 05/03/2025. The dd/MM part
            // comes from a Date built from the parts, and the year is appended separately.
            Date expiryDate = new Date(this.checkInYear, this.checkInMonth, this.checkInDay);
            DateFormat expiryFormat = new SimpleDateFormat("dd/MM", Locale.US);
            this.passportExpiryEdit.setText(expiryFormat.format(expiryDate) + "/" + this.checkInYear);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each date field picks a showDialog id handled in onCreateDialog: 0 for birth date, 3 for
        // expiry and 2 for issue. The activity's managed-dialog mechanism builds each id's picker
        // once and reuses it, so its start date and title come from the first time it was opened.
        this.dobEdit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dateTarget = "adt";
                PnrDetails_Hotel.this.showDialog(0);
            }
        });
        this.passportExpiryEdit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dateTarget = "exp";
                PnrDetails_Hotel.this.showDialog(3);

            }
        });
        this.passportIssueEdit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dateTarget = "issu";
                PnrDetails_Hotel.this.showDialog(2);
            }
        });
        closeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dialog.dismiss();
            }
        });

        this.firstNameEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The watcher removes itself before setText. Otherwise the upper-cased text would fire
            // this method again and recurse. The cursor is moved to the end because setText resets
            // the selection.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PnrDetails_Hotel.this.firstNameEdit.removeTextChangedListener(this);
                String value = s.toString().toUpperCase();
                PnrDetails_Hotel.this.firstNameEdit.setText(value);
                PnrDetails_Hotel.this.firstNameEdit.setSelection(value.length());
                PnrDetails_Hotel.this.firstNameEdit.addTextChangedListener(this);
            }
        });
        this.lastNameEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PnrDetails_Hotel.this.lastNameEdit.removeTextChangedListener(this);
                String value = s.toString().toUpperCase();
                PnrDetails_Hotel.this.lastNameEdit.setText(value);
                PnrDetails_Hotel.this.lastNameEdit.setSelection(value.length());
                PnrDetails_Hotel.this.lastNameEdit.addTextChangedListener(this);
            }
        });
        this.panCardEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit to the PAN voids an earlier verification and hides the tick, so the Done
            // check asks for a new validation.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PnrDetails_Hotel.this.panVerified = false;
                PnrDetails_Hotel.this.panDoneIcon.setVisibility(View.GONE);
            }
        });
        // Needs five capitals, four digits and one capital across the whole trimmed text. For
        // example, ABCDE1234F passes, while ABCDE1234 or abcde1234f fails.
        final Pattern panPatten = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        validateBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Matcher panMatcher = panPatten.matcher(PnrDetails_Hotel.this.panCardEdit.getText().toString().trim());
                // Emptiness is checked on the untrimmed text, so a PAN of only spaces skips this
                // toast and fails the pattern check instead.
                if (PnrDetails_Hotel.this.panCardEdit.getText().toString().isEmpty()) {
                    Toast.makeText(PnrDetails_Hotel.this, "Please enter PanNumber", Toast.LENGTH_SHORT).show();
                } else if (panMatcher.matches()) {
                    PnrDetails_Hotel.this.panNumber = PnrDetails_Hotel.this.panCardEdit.getText().toString().trim();
                    if (FlightUtils.ensureSessionLoaded(PnrDetails_Hotel.this)) {
                        new VerifyPanTask().execute(new String[0]);
                    }
                } else {
                    Toast.makeText(PnrDetails_Hotel.this, "Invalid PanNumber", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Position 1 maps to M and any later position to F. Position 0 leaves gender unchanged, so
        // it stays "select" until a real title is picked.
        titleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 1) {
                    PnrDetails_Hotel.this.gender = "M";
                    PnrDetails_Hotel.this.title = titleSpinner.getSelectedItem().toString().trim();
                } else if (position > 1) {
                    PnrDetails_Hotel.this.gender = "F";
                    PnrDetails_Hotel.this.title = titleSpinner.getSelectedItem().toString().trim();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        doneLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    Matcher panMatcher = panPatten.matcher(PnrDetails_Hotel.this.panCardEdit.getText().toString().trim());
                    // The title and names are checked first, with at least three characters each
                    // after trimming. For example, "AL" is rejected and "ALI" is accepted.
                    if (PnrDetails_Hotel.this.gender.toString().toLowerCase().contains("select")) {
                        Toast.makeText(PnrDetails_Hotel.this, "Please select title", Toast.LENGTH_SHORT).show();
                    } else if (PnrDetails_Hotel.this.firstNameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(PnrDetails_Hotel.this, "Please enter first name", Toast.LENGTH_SHORT).show();
                    } else if (PnrDetails_Hotel.this.firstNameEdit.getText().toString().trim().length() < 3) {
                        Toast.makeText(PnrDetails_Hotel.this, "Atleast three characters of firstname", Toast.LENGTH_SHORT).show();
                    } else if (PnrDetails_Hotel.this.lastNameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(PnrDetails_Hotel.this, "Please enter last name", Toast.LENGTH_SHORT).show();
                    } else if (PnrDetails_Hotel.this.lastNameEdit.getText().toString().trim().length() < 3) {
                        Toast.makeText(PnrDetails_Hotel.this, "Atleast three characters of lastname", Toast.LENGTH_SHORT).show();
                    } else if (PnrDetails_Hotel.this.panCardEdit.getText().toString().isEmpty() && PnrDetails_Hotel.this.panRequired) {
                        Toast.makeText(PnrDetails_Hotel.this, "Enter PanNumber", Toast.LENGTH_SHORT).show();
                    } else if (!panMatcher.matches() && PnrDetails_Hotel.this.panRequired) {
                        Toast.makeText(PnrDetails_Hotel.this, "Invalid PanNumber", Toast.LENGTH_SHORT).show();
                    } else if (PnrDetails_Hotel.this.panVerified || !PnrDetails_Hotel.this.panRequired) {
                        if (PnrDetails_Hotel.this.dobEdit.getText().toString().trim().isEmpty() && PnrDetails_Hotel.this.passportRequired) {
                            Toast.makeText(PnrDetails_Hotel.this, "Please Enter Date of birth", Toast.LENGTH_SHORT).show();
                        } else if (PnrDetails_Hotel.this.passportNoEdit.getText().toString().trim().isEmpty() && PnrDetails_Hotel.this.passportRequired) {
                            Toast.makeText(PnrDetails_Hotel.this, "Please Enter Passport No.", Toast.LENGTH_SHORT).show();
                        } else if (PnrDetails_Hotel.this.passportExpiryEdit.getText().toString().isEmpty() && PnrDetails_Hotel.this.passportRequired) {
                            Toast.makeText(PnrDetails_Hotel.this, "Please enter Pass.Exp Date", Toast.LENGTH_SHORT).show();
                        } else if (PnrDetails_Hotel.this.passportIssueEdit.getText().toString().isEmpty() && PnrDetails_Hotel.this.passportRequired) {
                            Toast.makeText(PnrDetails_Hotel.this, "Please enter Pass.Issued Date", Toast.LENGTH_SHORT).show();
                        } else if (PnrDetails_Hotel.this.nationalitySpinner.getSelectedItem().toString().trim().equals("--Select--") && PnrDetails_Hotel.this.passportRequired) {
                            Toast.makeText(PnrDetails_Hotel.this, "Please select nationality", Toast.LENGTH_SHORT).show();
                        } else if (PnrDetails_Hotel.this.issuingCountrySpinner.getSelectedItem().toString().trim().equals("--Select--") && PnrDetails_Hotel.this.passportRequired) {
                            Toast.makeText(PnrDetails_Hotel.this, "Please select issued country", Toast.LENGTH_SHORT).show();
                        } else {
                            // buildPassengerJson gets the same document type the popup was opened
                            // with, so the JSON matches the block that was shown and checked.
                            PnrDetails_Hotel.this.buildPassengerJson(iDProofType);
                            if (FlightUtils.ensureSessionLoaded(PnrDetails_Hotel.this)) {
                                new BookHotelTask().execute(new String[0]);
                            }
                        }
                    } else {
                        Toast.makeText(PnrDetails_Hotel.this, "Please validate PAN", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    new StringBuilder().append("====").append(e);
                }
            }
        });
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.show();
    }

    /**
     * Mirrors showDownloadPopup with Print labels. A with-fare print for a supplier other than
     * "GDS" goes through showServiceChargePopup, which ends in PrintTicketTask because the print
     * button has already set actionType to "P".
     */
    public void showPrintPopup() {
        dialog.setContentView(R.layout.popup_email);
        dialog.setCancelable(false);
        Button printButton = dialog.findViewById(R.id.but_Send);
        final Button cancelButton = dialog.findViewById(R.id.but_CANCEL);
        final EditText emailEditText = dialog.findViewById(R.id.toaddres);
        TextView headerText = dialog.findViewById(R.id.popup_header);
        headerText.setText("Print");
        printButton.setText("Print");
        fareCheckBox = dialog.findViewById(R.id.chkfare);
        logoCheckBox = dialog.findViewById(R.id.chklogo);
        emailEditText.setVisibility(View.GONE);
        printButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                try {
                    if (fareCheckBox.isChecked()) {
                        withFare = true;
                        new StringBuilder().append("==").append(withFare);
                    } else {
                        withFare = false;
                        new StringBuilder().append("==").append(withFare);
                    }
                    if (logoCheckBox.isChecked()) {
                        withLogo = true;
                        new StringBuilder().append("==").append(withFare);
                    } else {
                        withLogo = false;
                        new StringBuilder().append("==").append(withFare);
                    }
                    dialog.dismiss();
                    if (withFare) {
                        if (PnrDetails_Hotel.this.supplierName.equals("GDS")) {
                            new PrintTicketTask().execute(new String[0]);
                        } else {
                            showServiceChargePopup();
                        }
                    } else {
                        new PrintTicketTask().execute(new String[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("==").append(e);
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Stores the typed mobile number for the jid that shareFileViaWhatsapp builds, then shares the
     * PDF that downloadAndShareTicket has just written. The popup closes after the share starts,
     * whether or not an app was chosen.
     */
    public void showShareTicketPopup() {
        dialog.setContentView(R.layout.pop_ticket_share);
        dialog.setCancelable(false);
        Button sendButton = dialog.findViewById(R.id.but_Send);
        Button cancelButton = dialog.findViewById(R.id.but_CANCEL);
        TextView countryCodeText = dialog.findViewById(R.id.Number);
        final EditText mobileEditText = dialog.findViewById(R.id.Numbers);
        sendButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mobileNumber = mobileEditText.getText().toString().trim();
                String directory_path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                File file = new File(directory_path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String mDrawableName = "BBR13AC0023.PNG";
                File imgFile = new File(directory_path, mDrawableName);
                File mPdfFile = new File(directory_path, pnrNumberText.getText().toString().trim() + ".pdf");
                shareFileViaWhatsapp(mPdfFile);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Parses check-in with Locale.US in the device time zone and returns true only when it is at
     * least 24 whole hours ahead. toHours truncates, so 23 hours 59 minutes gives 23 and false. A
     * past check-in gives a negative count and false, and any parse failure also returns false.
     */
    public boolean isCancellable(String checkin) {
        try {
            String pattern = "dd MMM yyyy HH:mm";
            SimpleDateFormat sdfInput = new SimpleDateFormat(pattern, Locale.US);
            Date checkInDate = sdfInput.parse(checkin);
            Date currentDateTime = new Date();
            long difference = checkInDate.getTime() - currentDateTime.getTime();
            return TimeUnit.MILLISECONDS.toHours(difference) >= 24;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a network that is
     * still connecting counts as available. A null manager or a null list gives false.
     */
    protected Boolean isNetworkConnected() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = 
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return Boolean.FALSE;
        }
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int index = 0; index < networkInfos.length; index++) {
                if (networkInfos[index].getState() == NetworkInfo.State.CONNECTED ||
                    networkInfos[index].getState() == NetworkInfo.State.CONNECTING) {
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * The order of steps matters here. Window features come before setContentView, and typefaces
     * are loaded before bindViews applies them. The passengers list and RecyclerView layout
     * manager are set up before parseBookingResponse, because populatePassengers clears that list
     * and attaches the adapter. The first display uses only the stored details, with no network
     * call.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_pnr_details2);
        // Installs a VM policy with no detections, replacing whatever policy the process had
        // before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // requestFeature on the dialog's window has to come before any setContentView on it, and
        // the popups only call setContentView later.
        this.dialog = new Dialog(this);
        this.dialog.getWindow().requestFeature(1);
        appConfig = MoneyPrefs.getInstance(this);
        // AgencyID and Username are read from this "share" file by the
        // ticket and service-charge requests.
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        helper = new RacDatabaseHelper(this);
        boldTypeface = Typeface.createFromAsset(getApplicationContext().
            getAssets(), "Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(getApplicationContext()
            .getAssets(), "Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(
            getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldTypeface = Typeface.createFromAsset(
            getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumTypeface = Typeface.createFromAsset(
            getAssets(), "Roboto-Medium.ttf");
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        passengers = new ArrayList<>();
        bindViews();
        passengerList = findViewById(R.id.tprecycle);
        passengerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerList.setLayoutManager(layoutManager);
        // A missing or malformed stored string leaves the views at their layout defaults, because
        // parseBookingResponse only prints JSON errors.
        parseBookingResponse(appConfig.getString("Hotel_PNR_Details"));
        confirmTicketButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                showBookConfirmPopup();
            }
        });
        // bookingStatus is read at click time, so after FetchBookingTask refreshes the screen the
        // popup reflects the new status.
        cancelPnrButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if (FlightUtils.ensureSessionLoaded(PnrDetails_Hotel.this)) {
                    showCancelConfirmPopup(bookingStatus);
                }
            }
        });
        viewDetailsLayout = findViewById(R.id.view_details);
        viewDetailsLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetailsDialog dialog = new PnrDetailsDialog();
                dialog.show(PnrDetails_Hotel.this.getSupportFragmentManager(), dialog.getTag());
                dialog.setCancelable(true);
            }
        });
        shareWhatsappLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Permissions are requested only when all three
                // are missing. The share task then starts at once only if they are already granted
                // by the time of the check that follows.
                if (androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this
                        , Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.
                        checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Two requests with the same code are sent one after the other. The second
                    // list depends on the API level: media permissions from API 33, write storage
                    // below it. Whichever grant result arrives is handled in
                    // onRequestPermissionsResult.
                    androidx.core.app.ActivityCompat.requestPermissions(PnrDetails_Hotel.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 124);
                    List<String> permissionsToRequest = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    androidx.core.app.ActivityCompat.requestPermissions(PnrDetails_Hotel.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 124);
                    if (androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        new ShareTicketTask().execute(new String[0]);
                    }
                } else {
                    new ShareTicketTask().execute(new String[0]);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                PnrDetails_Hotel.this.onBackPressed();
            }
        });
        mailButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.showEmailPopup();
            }
        });
        // Same permission handling as the share button, using request code 123. When a later grant
        // comes through onRequestPermissionsResult, DownloadTicketTask starts directly without the
        // download popup, so withFare keeps its previous value, which is false until a popup has
        // set it.
        downloadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (androidx.core.content.ContextCompat.
                        checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(PnrDetails_Hotel.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                    List<String> permissionsToRequest = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    androidx.core.app.ActivityCompat.requestPermissions(PnrDetails_Hotel.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 123);
                    if (androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        actionType = "D";
                        showDownloadPopup();
                    }
                } else {
                    actionType = "D";
                    showDownloadPopup();
                }
            }
        });
        // Same pattern with request code 125. A grant that arrives later starts PrintTicketTask
        // directly, skipping the print popup and the service-charge step.
        printButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(
                        PnrDetails_Hotel.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(PnrDetails_Hotel.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                    List<String> permissionsToRequest = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    androidx.core.app.ActivityCompat.requestPermissions(PnrDetails_Hotel.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 125);
                    if (androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(PnrDetails_Hotel.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        actionType = "P";
                        showPrintPopup();
                    }
                } else {
                    actionType = "P";
                    showPrintPopup();
                }
            }
        });
    }

    /**
     * Builds the date pickers requested through showDialog: id 0 for date of birth, 2 for passport
     * issue and 3 for passport expiry. All of them report through dateSetListener, which writes to
     * the field named by dateTarget. Any other id returns null.
     */
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // MONTH is 0-based. The picker opens twelve years before today.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR) - 12;
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                final int currentYear = calendar.get(Calendar.YEAR);

                // Create a DatePickerDialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                    PnrDetails_Hotel.this, R.style.MySpinnerDatePickerStyle, PnrDetails_Hotel.this.dateSetListener, year, month, day
                ) {
                    // If the user moves past the start date, the picker snaps back: a later year
                    // resets to the start date, a later month in the same year resets to the start
                    // month and day, and a later day in the same month resets to the start day.
                    // For example, starting at 10 June 2013, choosing 2014 returns to 10 June
                    // 2013.
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Keep the date at or before the initial date (twelve years back)
                        int maxYear = year;
                        if (selectedYear > maxYear) {
                            datePicker.updateDate(maxYear, month, day);
                        }

                        int maxMonth = month;
                        if (selectedMonth > maxMonth && selectedYear == maxYear) {
                            datePicker.updateDate(maxYear, maxMonth, day);
                        }

                        int maxDay = day;
                        if (selectedDay > maxDay && selectedYear == maxYear && selectedMonth == maxMonth) {
                            datePicker.updateDate(maxYear, maxMonth, maxDay);
                        }
                    }
                };

                // Set minimum and maximum dates for the DatePickerDialog
                datePickerDialog.getDatePicker().setMinDate(
                    FlightUtils.toMillis(currentYear - 100, 0, 1)
                );
                // The hard bounds span from currentYear minus 100 to currentYear. The snap-back in
                // onDateChanged is stricter and keeps picks at least twelve years back.
                datePickerDialog.getDatePicker().setMaxDate(
                    FlightUtils.toMillis(currentYear, 11, 31)
                );
                datePickerDialog.setTitle("Date of birth");
                return datePickerDialog;

            case 2:
                // Issued date picker, not after today
                Calendar calendar2 = Calendar.getInstance();
                int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                int month2 = calendar2.get(Calendar.MONTH);
                int year2_copy = calendar2.get(Calendar.YEAR);
                final int year_min = calendar2.get(Calendar.YEAR);

                DatePickerDialog issuedDateDialog = new DatePickerDialog(
                    PnrDetails_Hotel.this,
                    R.style.MySpinnerDatePickerStyle,
                    dateSetListener,
                    year2_copy,
                    month2,
                    day2
                ) {
                    // Uses the same snap-back as the birth-date picker, anchored at today. For
                    // example, moving to next month of this year resets to today's date.
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        if (selectedYear > year2_copy) {
                            datePicker.updateDate(year2_copy, month2, day2);
                        }
                        if (selectedMonth > month2 && selectedYear == year2_copy) {
                            datePicker.updateDate(year2_copy, month2, day2);
                        }
                        if (selectedDay > day2 && selectedYear == year2_copy && selectedMonth == month2) {
                            datePicker.updateDate(year2_copy, month2, day2);
                        }
                    }
                };
                // The issue picker reaches back 80 years and ends in the current year, and the
                // snap-back keeps picks at or before today within that range.
                issuedDateDialog.getDatePicker().setMinDate(FlightUtils.toMillis(year_min - 80, 0, 1));
                issuedDateDialog.getDatePicker().setMaxDate(FlightUtils.toMillis(year_min, 11, 31));
                // The title follows dateTarget when the dialog is first built. The issue field
                // sets "issu" before showDialog(2), so this picker is titled for the issue date.
                String dateTarget = PnrDetails_Hotel.this.dateTarget;
                if (dateTarget.contains("exp")) {
                    issuedDateDialog.setTitle("Date of Expiry");
                } else if (dateTarget.contains("issu")) {
                    issuedDateDialog.setTitle("Date of Issued");
                }
                return issuedDateDialog;

            // Uses the check-in parts parsed in showPanPopup as its start date. If that parse
            // failed, or the popup never ran, they are still 0.
            case 3:
                // Expiry date picker, not before the check-in date
                DatePickerDialog expiryDateDialog = new DatePickerDialog(
                    PnrDetails_Hotel.this,
                    R.style.MySpinnerDatePickerStyle,
                    dateSetListener,
                    checkInYear,
                    checkInMonth,
                    checkInDay
                ) {
                    // Snaps forward instead of back. For example, with check-in on 5 March 2025,
                    // choosing February 2025 resets to 5 March 2025. No min or max date is set on
                    // this picker.
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        if (selectedYear < checkInYear) {
                            datePicker.updateDate(checkInYear, checkInMonth, checkInDay);
                        }
                        if (selectedMonth < checkInMonth && selectedYear == checkInYear) {
                            datePicker.updateDate(checkInYear, checkInMonth, checkInDay);
                        }
                        if (selectedDay < checkInDay && selectedYear == checkInYear && selectedMonth == checkInMonth) {
                            datePicker.updateDate(checkInYear, checkInMonth, checkInDay);
                        }
                    }
                };
                String dateTarget2 = PnrDetails_Hotel.this.dateTarget;
                if (dateTarget2.contains("exp")) {
                    expiryDateDialog.setTitle("Date of Expiry");
                } else if (dateTarget2.contains("issu")) {
                    expiryDateDialog.setTitle("Date of Issued");
                }
                return expiryDateDialog;

            default:
                return null;
        }
    }

    protected void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    public void onRequestPermissionsResult(
        int permissionCode, String[] permissions, int[] grantResults) {
        // The platform delivers an empty result array when a permission request is interrupted. In
        // that case the method returns without starting a task or showing a toast.
        if (grantResults.length == 0) {
            return;
        }
        // Code 123 comes from the download button, 124 from share and 125 from print, and a grant
        // starts the matching task. Only the first result is checked; from API 33, where that
        // storage permission cannot be granted, the task starts anyway.
        boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (permissionCode == 123 && granted) {
            new DownloadTicketTask().execute(
                new String[0]);
        } else if (permissionCode == 124 && granted) {
            new ShareTicketTask().execute(
                new String[0]);
        } else if (
            permissionCode == 125 && granted) {
            new PrintTicketTask().
                execute(new String[0]);
        } else {
            // Also reached for any request code other than the three above.
            Toast.makeText(this, "Grant Permission to download Ticket", Toast
                .LENGTH_SHORT).show();
        }
    }

    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    /**
     * Hands resultData, the strResult set by the ticket task, to PdfDownloader with <PNR>.pdf as
     * the target. On success it opens the file through openPdf. On failure it sends the exception
     * text through registerDeviceToken with the stored AgencyID.
     */
    public void downloadTicketPdf() {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String directory_path = getExternalFilesDir(
            Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File mPdfFile = new File(directory_path, pnrNumberText.getText().toString().trim() + ".pdf");
        PdfDownloader.download(getApplicationContext(), mPdfFile, this.resultData, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                Uri pdfUri = Uri.fromFile(mPdfFile);
                openPdf(pdfUri);
                new StringBuilder().append("==pdfUri=").append(pdfUri);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                new StringBuilder().append("==exception=").append(exception);
                registerDeviceToken(sharedPrefs.getString("AgencyID", null), exception.toString());
            }
        });
    }

    /**
     * Writes the same file as downloadTicketPdf and then opens the share popup, which shares that
     * file. The file name here uses the PNR text without trimming, and a failure is only printed.
     */
    public void downloadAndShareTicket() {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String directory_path = getExternalFilesDir(
            Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File mPdfFile = new File(directory_path, pnrNumberText.getText() + ".pdf");
        PdfDownloader.download(
            getApplicationContext(), mPdfFile, this.resultData, new PdfDownloadHelper.DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    Uri pdfUri = Uri.fromFile(mPdfFile);
                    showShareTicketPopup();
                    new StringBuilder().append("==pdfUri=").append(pdfUri);
                }

                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    new StringBuilder().append("==exception=").append(exception);
                }
            });
    }

    /**
     * Writes <PNR>.pdf as the other download paths do, then sends that path to the system print
     * service through FilePrintAdapter. A print failure shows a toast. A download failure is
     * reported through registerDeviceToken, as in downloadTicketPdf.
     */
    public void downloadAndPrintTicket() {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String directory_path = getExternalFilesDir(
            Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File mPdfFile = new File(directory_path, pnrNumberText.getText().toString().trim() + ".pdf");
        PdfDownloader.download(
            getApplicationContext(), mPdfFile, this.resultData, new PdfDownloadHelper.DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    PrintManager printPdf = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    try {
                        // The path is rebuilt from the PNR text rather than taken from the
                        // callback's file, so it must match the one used for mPdfFile above.
                        String str = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName/" + pnrNumberText.getText().toString().trim() + ".pdf";
                        printPdf.print("Document", new FilePrintAdapter(PnrDetails_Hotel.this, str), new PrintAttributes.Builder().build());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PnrDetails_Hotel.this, "Unable to print ticket", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    new StringBuilder().append("==exception=").append(exception);
                    registerDeviceToken(sharedPrefs.getString("AgencyID", null), exception.toString());
                }
            });
    }

    /**
     * Shown when an online cancel or penalty step fails. Confirming sets cancelFlag to "T" and
     * retries through CancelRequestTask, which clears the flag in its onPostExecute. An empty
     * message is replaced with a default text.
     */
    public void showCancelFailedPopup(String msg) {
        this.dialog.setContentView(R.layout.popup_cancele);
        this.dialog.setCancelable(false);

        TextView confirmText = this.dialog.findViewById(R.id.but_done);
        TextView cancelText = this.dialog.findViewById(R.id.but_cancel);
        TextView messageTextView = this.dialog.findViewById(R.id.txtmeesage);

        if (msg.isEmpty()) {
            msg = "Unable to cancel in online";
        }
        messageTextView.setText(msg);

        confirmText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                cancelFlag = "T";
                PnrDetails_Hotel.this.dialog.dismiss();
                new CancelRequestTask().execute(new String[0]);
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PnrDetails_Hotel.this.dialog.dismiss();
            }
        });
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        this.dialog.show();
    }

    /**
     * HOLD bookings go straight to ConfirmCancelTask with no penalty. Other bookings start at
     * CancelRequestTask, which may lead to FetchPenaltyTask and the charge popup. The message uses
     * the hotelStatus argument, but the branch reads the bookingStatus field again on tap.
     */
    public void showCancelConfirmPopup(String hotelStatus) {
        dialog.setContentView(R.layout.popup_toticket);
        dialog.setCancelable(false);
        Button okButton = dialog.findViewById(R.id.but_ok);
        Button cancelButton = dialog.findViewById(R.id.but_CANCEL);
        TextView messageText = dialog.findViewById(R.id.txt_text);
        messageText.setText(hotelStatus.equals("HOLD") ? "Are you sure want to cancel this Booking ?" : "Are you sure,want to cancel?");
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dialog.dismiss();
                if (bookingStatus.equals("HOLD")) {
                    new ConfirmCancelTask().execute(new String[0]);
                } else {
                    new CancelRequestTask().execute(new String[0]);
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * Shows the raw penalty from FetchPenaltyTask and requires remarks before continuing; spaces
     * count as text because the input is not trimmed. ConfirmCancelTask then sends penaltyAmount
     * together with cancelRemarks.
     */
    public void showCancelChargePopup(String penaltyAmount) {
        dialog.setContentView(R.layout.popup_cancelcharge);
        dialog.setCancelable(false);
        TextView confirmText = dialog.findViewById(R.id.but_done);
        TextView cancelText = dialog.findViewById(R.id.but_cancel);
        TextView chargeTextView = dialog.findViewById(R.id.txtcancelchage);
        final EditText remarksEditText = dialog.findViewById(R.id.edt_remarks);
        chargeTextView.setText("Your cancellation charge is " + penaltyAmount + " ( INR )");
        
        confirmText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (remarksEditText.getText().toString().isEmpty()) {
                    showCustomToast("Please enter remarks");
                } else {
                    cancelRemarks = remarksEditText.getText().toString();
                    dialog.dismiss();
                    new ConfirmCancelTask().execute(new String[0]);
                }
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * Shows an OK-only message. Because it uses the shared dialog, a popup opened afterwards by a
     * later task in the same chain replaces this message.
     */
    public void showMessagePopup(String message) {
        dialog.setContentView(R.layout.popup_toticket);
        dialog.setCancelable(false);
        TextView titleText = dialog.findViewById(R.id.head);
        TextView messageText = dialog.findViewById(R.id.txt_text);
        titleText.setText("Information");
        messageText.setText(message);
        Button okButton = dialog.findViewById(R.id.but_ok);
        Button cancelButton = dialog.findViewById(R.id.but_CANCEL);
        cancelButton.setVisibility(View.GONE);
        okButton.setText("OK");
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PnrDetails_Hotel.this.dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * Prefills the per-unit charge from serviceCharge, read as a double and cut to an int, so
     * 250.75 shows as 250. Room and guest counts come from the JSON stored under
     * _Hotel_Booking_Res. PaxCount is split on "|" and its first two parts are added, so "2|1"
     * gives 3. If that JSON fails, guests count 0.
     */
    public void showServiceChargePopup() {
        int totalRooms = 0;
        int totalPassengers;
        
        dialog.setContentView(R.layout.popup_hotel_sarchrg);
        dialog.setCancelable(false);
        final EditText chargeEditText = dialog.findViewById(R.id.txt_charge);
        final TextView dayText = dialog.findViewById(R.id.txt_header_1);
        final TextView adultText = dialog.findViewById(R.id.txt_wise_txt);
        final TextView countText = dialog.findViewById(R.id.txct_count);
        final TextView amountText = dialog.findViewById(R.id.txt_tot_charge);
        TextView okButton = dialog.findViewById(R.id.but_done);
        final RadioGroup radioGroup = dialog.findViewById(R.id.grp_status);
        final RadioButton allButton = dialog.findViewById(R.id.rb_roomwise);
        final RadioButton internationalButton = dialog.findViewById(R.id.rb_paxwise);
        final RadioButton domesticButton = dialog.findViewById(R.id.rb_hotelwise);
        TextView cancelButton = dialog.findViewById(R.id.but_cancel);
        cancelButton.setTypeface(boldTypeface);
        chargeEditText.setTypeface(robotoBoldTypeface);
        dayText.setTypeface(regularTypeface);
        adultText.setTypeface(boldTypeface);
        countText.setTypeface(boldTypeface);
        amountText.setTypeface(boldTypeface);
        okButton.setTypeface(boldTypeface);
        allButton.setTypeface(boldTypeface);
        domesticButton.setTypeface(boldTypeface);
        internationalButton.setTypeface(boldTypeface);
        // serviceCharge comes from Table1's Service Charge. A null field or a non-numeric value
        // throws here, before the popup is shown.
        chargeEditText.setText((int) Double.parseDouble(serviceCharge) + "");
        
        try {
            JSONObject bookingResponse = new JSONObject(appConfig.getString("_Hotel_Booking_Res"));
            JSONArray bookingsArray = bookingResponse.getJSONArray("Bookings");
            JSONObject hotelDetails = bookingResponse.getJSONObject("HotelDetails");
            bookingSpnr = bookingsArray.getJSONObject(0).getString("SPNR");
            totalRooms = Integer.parseInt(hotelDetails.getString("NoOfRooms"));
            String[] paxCounts = hotelDetails.getString("PaxCount").split("\\|");
            totalPassengers = Integer.parseInt(paxCounts[0]) + Integer.parseInt(paxCounts[1]);
        } catch (JSONException e) {
            new StringBuilder().append("===").append(e);
            totalPassengers = 0;
        }
        // The popup starts in hotel-wise terms, with count 1 and type H, until a radio button
        // changes it.
        countText.setText("1");
        serviceChargeType = "H";
        final int roomCount = totalRooms;
        final int passengerCount = totalPassengers;
        
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedButton = (RadioButton) dialog.findViewById(checkedId);
                new StringBuilder().append("==").append(selectedButton.getText().toString().trim());
                int amount;
                String chargeText = chargeEditText.getText().toString().trim();
                // An empty charge counts as 0, so switching mode on an empty field shows a total
                // of 0 instead of throwing.
                int unitCharge = chargeText.equals("") ? 0 : Integer.parseInt(chargeText);
                if (selectedButton.getText().toString().equals("Room Wise")) {
                    adultText.setText("Room Wise");
                    countText.setText(roomCount + "");
                    // Total is the count times the charge. For example, 3 rooms at 500 give 1500.
                    // An empty charge counts as 0; any other text must hold digits only, because
                    // a non-integer throws here.
                    amount = roomCount * unitCharge;
                    amountText.setText(amount + "");
                    serviceChargeType = "PR";
                } else if (selectedButton.getText().toString().equals("Pax Wise")) {
                    adultText.setText("Pax Wise");
                    countText.setText(passengerCount + "");
                    amount = passengerCount * unitCharge;
                    amountText.setText(amount + "");
                    serviceChargeType = "PP";
                } else if (selectedButton.getText().toString().equals("Hotel Wise")) {
                    adultText.setText("Hotel Wise");
                    countText.setText("1");
                    amount = 1 * unitCharge;
                    amountText.setText(amount + "");
                    serviceChargeType = "H";
                }
            }
        });
        
        chargeEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // Recomputes on each edit using the mode shown in adultText. For example, Pax Wise
            // with 3 guests and a charge of 200 gives 600. Clearing the field shows 0 and keeps
            // the previous type.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int amount;
                if (s.length() >= 1) {
                    if (adultText.getText().toString().equals("Room Wise")) {
                        amount = roomCount * Integer.parseInt(chargeEditText.getText().toString().trim());
                        amountText.setText(amount + "");
                        serviceChargeType = "PR";
                    } else if (adultText.getText().toString().equals("Pax Wise")) {
                        amount = passengerCount * Integer.parseInt(chargeEditText.getText().toString().trim());
                        amountText.setText(amount + "");
                        serviceChargeType = "PP";
                    } else if (adultText.getText().toString().equals("Hotel Wise")) {
                        amount = 1 * Integer.parseInt(chargeEditText.getText().toString().trim());
                        amountText.setText(amount + "");
                        serviceChargeType = "H";
                    }
                } else if (s.length() == 0) {
                    amountText.setText("0");
                }
            }
        });
        
        // Skipping the charge still runs the pending download or print, and no service charge is
        // sent.
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (actionType.equals("D")) {
                    new DownloadTicketTask().execute(new String[0]);
                } else if (actionType.equals("P")) {
                    new PrintTicketTask().execute(new String[0]);
                }
            }
        });
        
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                serviceChargeInput = chargeEditText.getText().toString().trim();
                // An empty charge shows a toast and keeps the dialog open, so the user can enter
                // a charge again.
                if (serviceChargeInput.equals("")) {
                    Toast.makeText(PnrDetails_Hotel.this, "Please enter service charge", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    new ServiceChargeTask().execute(new String[0]);
                }
            }
        });
        
        // Sets the first total from adultText's current text and the prefilled charge. If that
        // text matches none of the three labels, no total is shown until a radio button is picked.
        int amount;
        if (adultText.getText().toString().equals("Room Wise")) {
            amount = totalRooms * Integer.parseInt(chargeEditText.getText().toString().trim());
            amountText.setText(amount + "");
            serviceChargeType = "PR";
        } else if (adultText.getText().toString().equals("Pax Wise")) {
            amount = totalPassengers * Integer.parseInt(chargeEditText.getText().toString().trim());
            amountText.setText(amount + "");
            serviceChargeType = "PP";
        } else if (adultText.getText().toString().equals("Hotel Wise")) {
            amount = 1 * Integer.parseInt(chargeEditText.getText().toString().trim());
            amountText.setText(amount + "");
            serviceChargeType = "H";
        }
        
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * Reads the stored Hotel_PNR_Details string again to get S PNR, Hotel PNR, HOTEL TRACK and
     * Hotel_Doc_type, and a missing or null doc type counts as empty. PAN or PASSPORT opens
     * showPanPopup to collect a guest. Any other type starts BookHotelTask with whatever
     * passengerJson holds. A JSON error is rethrown unchecked on the UI thread.
     */
    public void showBookConfirmPopup() {
        dialog.setContentView(R.layout.popup_toticket);
        dialog.setCancelable(false);
        Button okButton = dialog.findViewById(R.id.but_ok);
        Button cancelButton = dialog.findViewById(R.id.but_CANCEL);
        TextView messageText = dialog.findViewById(R.id.txt_text);
        messageText.setText("Are you sure book the hotel vocher?");
        
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    String bookingResponse = new JSONObject(appConfig.getString("Hotel_PNR_Details")).getString("strResult");
                    JSONObject bookingDetails = new JSONObject(bookingResponse);
                    JSONArray detailsArray = bookingDetails.getJSONArray("Table1");
                    JSONObject firstDetail = detailsArray.getJSONObject(0);
                    String docType = firstDetail.has("Hotel_Doc_type") ? 
                        (firstDetail.isNull("Hotel_Doc_type") ? "" : firstDetail.getString("Hotel_Doc_type")) : "";
                    
                    spnrNumber = firstDetail.getString("S PNR");
                    hotelPnrNo = firstDetail.getString("Hotel PNR");
                    trackId = firstDetail.getString("HOTEL TRACK");
                    
                    if (docType.equals("PAN") || docType.equals("PASSPORT")) {
                        showPanPopup(docType, firstDetail.getString("Check IN"));
                    } else if (FlightUtils.ensureSessionLoaded(PnrDetails_Hotel.this)) {
                        new BookHotelTask().execute(new String[0]);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * Formats local time with "ddMMyyyHHmmss". SimpleDateFormat prints three y letters as the full
     * year, so 5 March 2025 14:07:09 gives 05032025140709. Two calls in the same second return the
     * same id.
     */
    public String getSequenceId() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyHHmmss", Locale.US);
        return dateFormat.format(date);
    }

    /**
     * Sends the ticket request for the S PNR on screen, with strSendmail N and the withFare
     * choice. On "01" it hands strResult to downloadTicketPdf; otherwise it toasts strErrorMsg.
     * Username and AgencyID come from the share preferences file, and TerminalID comes from
     * appConfig.
     */
    public class DownloadTicketTask extends AsyncTask<String, Integer, String> {
        /**
         * This field value is replaced in onPreExecute by the dialog from LoadingDialog.create,
         * which is the one actually shown and then cancelled.
         */
        ProgressDialog progressDialog = new ProgressDialog(
            PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                responseCode = null;
                JSONObject requestObj = new JSONObject();
                requestObj.put("strProduct", "RIYA");
                requestObj.put("strSpnr", pnrNumberText.getText().toString().trim());
                requestObj.put("strWithlogo", true);
                requestObj.put("strMailsubject", "");
                requestObj.put("strUserName", sharedPrefs.getString("Username", null));
                requestObj.put("strTemplate", "1");
                requestObj.put("strWithfare", withFare);
                requestObj.put("strErrorMsg", "");
                requestObj.put("strEmailID", emailAddress);
                requestObj.put("strSequenceId", "0");
                requestObj.put("strSendmail", "N");
                requestObj.put("strResultCode", "");
                requestObj.put("strAgentID", sharedPrefs.getString("AgencyID", null));
                requestObj.put("strTerminalType", "M");
                requestObj.put("strIpAddress", "192.168.20.263");
                requestObj.put("strTerminalID", appConfig.getString("TerminalID"));
                requestObj.put("strResult", "");
                requestObj.put("strApptype", "B2B");
                
                TravelApiClient travelClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = requestObj;
                new StringBuilder().append("---").append(response);
                response = travelClient.fetchTicket(response, "");
                new StringBuilder().append("------").append(response.toString());
                responseCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                resultData = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            try {
                // A null responseCode from a failed call throws NullPointerException here, and the
                // catch below ends the task with no message.
                if (responseCode.equals("01")) {
                    showCustomToast("Opening PDF Ticket Copy, Please Wait..");
                    downloadTicketPdf();
                } else {
                    Toast.makeText(PnrDetails_Hotel.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Sends the same request as DownloadTicketTask but always asks for fares. On success it
     * continues to downloadAndShareTicket, which writes the file and opens the share popup.
     */
    public class ShareTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                responseCode = null;
                JSONObject shareRequest = new JSONObject();
                shareRequest.put("strProduct", "RIYA");
                shareRequest.put("strSpnr", pnrNumberText.getText().toString().trim());
                shareRequest.put("strWithlogo", true);
                shareRequest.put("strMailsubject", "");
                shareRequest.put("strUserName", sharedPrefs.getString("Username", null));
                shareRequest.put("strTemplate", "1");
                shareRequest.put("strWithfare", true);
                shareRequest.put("strErrorMsg", "");
                shareRequest.put("strEmailID", emailAddress);
                shareRequest.put("strSequenceId", "0");
                shareRequest.put("strSendmail", "N");
                shareRequest.put("strResultCode", "");
                shareRequest.put("strAgentID", sharedPrefs.getString("AgencyID", null));
                shareRequest.put("strTerminalType", "M");
                shareRequest.put("strIpAddress", "192.168.20.263");
                shareRequest.put("strTerminalID", appConfig.getString("TerminalID"));
                shareRequest.put("strResult", "");
                shareRequest.put("strApptype", "B2B");
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = shareRequest;
                new StringBuilder().append("---").append(response);
                response = apiClient.fetchTicket(response, "");
                new StringBuilder().append("------").append(response.toString());
                responseCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                resultData = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (responseCode.equals("01")) {
                    showCustomToast("Please wait... Opening WhatsApp Dialog");
                    downloadAndShareTicket();
                } else {
                    Toast.makeText(PnrDetails_Hotel.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends the same request as DownloadTicketTask, with the withFare choice. Success continues to
     * downloadAndPrintTicket, and any other code toasts strErrorMsg.
     */
    public class PrintTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                responseCode = null;
                JSONObject printRequest = new JSONObject();
                printRequest.put("strProduct", "RIYA");
                printRequest.put("strSpnr", pnrNumberText.getText().toString().trim());
                printRequest.put("strWithlogo", true);
                printRequest.put("strMailsubject", "");
                printRequest.put("strUserName", sharedPrefs.getString("Username", null));
                printRequest.put("strTemplate", "1");
                printRequest.put("strWithfare", withFare);
                printRequest.put("strErrorMsg", "");
                printRequest.put("strEmailID", emailAddress);
                printRequest.put("strSequenceId", "0");
                printRequest.put("strSendmail", "N");
                printRequest.put("strResultCode", "");
                printRequest.put("strAgentID", sharedPrefs.getString("AgencyID", null));
                printRequest.put("strTerminalType", "M");
                printRequest.put("strIpAddress", "192.168.20.263");
                printRequest.put("strTerminalID", appConfig.getString("TerminalID"));
                printRequest.put("strResult", "");
                printRequest.put("strApptype", "B2B");
                
                TravelApiClient travelClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = printRequest;
                new StringBuilder().append("---").append(response);
                response = travelClient.fetchTicket(response, "");
                new StringBuilder().append("------").append(response.toString());
                responseCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                resultData = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (responseCode.equals("01")) {
                    showCustomToast("Opening Printing dialog, Please Wait..");
                    downloadAndPrintTicket();
                } else {
                    Toast.makeText(PnrDetails_Hotel.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Third step of a non-HOLD cancellation, started by ConfirmCancelTask. It looks up the
     * cancellation markup for the supplier category and then starts SubmitCancelTask, unless
     * parsing the lookup result throws.
     */
    public class FetchMarkupTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject markupRequest = new JSONObject();
                markupRequest.put("strAgentID", FlightUtils.agencyId);
                markupRequest.put("strResult", "");
                markupRequest.put("strUserName", FlightUtils.username);
                markupRequest.put("strSequenceId", getSequenceId());
                markupRequest.put("strResultCode", "");
                markupRequest.put("strTerminalType", FlightUtils.terminalType);
                markupRequest.put("strTerminalID", FlightUtils.terminalId);
                markupRequest.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                markupRequest.put("strSuppID", category);
                markupRequest.put("strErrorMsg", "");
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                markupResponse = new JSONObject();
                new StringBuilder().append("---").append(markupRequest);
                markupResponse = apiClient.fetchCancellationMarkup(markupRequest);
                resultCode = markupResponse.getString("strResultCode");
                resultJson = markupResponse.getString("strResult");
                errorMsg = markupResponse.getString("strErrorMsg");
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // If the call throws before resultCode is set, resultCode still holds the "2" from
                // ConfirmCancelTask, so the else branch sets the markup to 0 and the chain goes
                // on.
                if (resultCode.equals("01")) {
                    JSONObject resultObject = new JSONObject(resultJson);
                    JSONArray tableArray = resultObject.getJSONArray("Table");
                    if (tableArray.length() > 0) {
                        JSONObject firstRow = tableArray.getJSONObject(0);
                        // CANCELLATION_MARKUP_REF is split on colons and its third part is used,
                        // so "A:B:150" gives 150. Fewer than three parts, or an empty third part,
                        // gives 0. A "01" reply without this key keeps the previous markupAmount.
                        if (firstRow.has("CANCELLATION_MARKUP_REF")) {
                            String markupRef = firstRow.getString("CANCELLATION_MARKUP_REF").trim();
                            String[] refParts = markupRef.split(":");
                            String markup;
                            if (refParts.length > 2) {
                                markup = refParts[2].isEmpty() ? "0" : refParts[2];
                            } else {
                                markup = "0";
                            }
                            System.out.println("Mark Value: " + markup);
                            markupAmount = markup;
                        }
                    }
                } else {
                    markupAmount = "0";
                }
                new SubmitCancelTask().execute(new String[0]);
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // With no network only a toast appears and the loading dialog is not created.
            // doInBackground still runs, and onPostExecute cancels the unused field dialog.
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Records the cancellation with fares, markup, penalty and commission taken from the booking
     * fields. Hotel_PNR is sent as both the hotel and room PNR, and markupAmount as both Mark_up
     * and CANCELCHARGEAMOUNT. On "01" it continues to SendTicketInfoTask. Otherwise it shows
     * strErrorMsg, falling back to strResult when the message is empty.
     */
    public class SubmitCancelTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                // Clearing resultCode first means any failure takes the error branch, with the
                // fixed text set in the catch.
                resultCode = "";
                JSONObject cancelRequest = new JSONObject();
                cancelRequest.put("Hotel_PNR", hotelBookingPnr);
                cancelRequest.put("S_PNR", sPnr);
                cancelRequest.put("ROOM_PNR", hotelBookingPnr);
                cancelRequest.put("BasicFare", baseFare);
                cancelRequest.put("Hotel_Name", hotelName);
                cancelRequest.put("Hotel_Address", hotelAddress);
                cancelRequest.put("Payment_mode", paymentMode);
                cancelRequest.put("Mark_up", markupAmount);
                cancelRequest.put("Penalty_Amt", penaltyTotal);
                cancelRequest.put("TotalFare", totalFare);
                cancelRequest.put("Mealamount", mealAmount);
                cancelRequest.put("CANCELCHARGEAMOUNT", markupAmount);
                cancelRequest.put("PENALITYAMOUNT", penaltyTotal);
                cancelRequest.put("strAgentid", FlightUtils.agencyId);
                cancelRequest.put("strTerminalid", FlightUtils.terminalId);
                cancelRequest.put("strUsername", FlightUtils.username);
                cancelRequest.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                cancelRequest.put("strTerminalType", FlightUtils.terminalType);
                cancelRequest.put("strSequenceid", getSequenceId());
                cancelRequest.put("strCommission", String.valueOf(commission));
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                cancelBookingResponse = new JSONObject();
                new StringBuilder().append("---").append(cancelRequest);
                cancelBookingResponse = apiClient.updateCancellation(cancelRequest);
                resultCode = cancelBookingResponse.getString("strResultCode");
                resultJson = cancelBookingResponse.getString("strResult");
                errorMsg = cancelBookingResponse.getString("strErrorMsg");
            } catch (Exception e) {
                errorMsg = "Unable to update cancellation";
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("01")) {
                    new SendTicketInfoTask().execute(new String[0]);
                } else {
                    if (errorMsg.isEmpty()) {
                        errorMsg = resultJson;
                    }
                    showMessagePopup(errorMsg);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Sends the mail request for spnrNumber with strSendmail C and no fare or logo.
     * strPrintTicketMailFlag is put as null, so it is left out. On "01" the screen is refreshed
     * through FetchBookingTask; any other code shows strErrorMsg.
     */
    public class SendTicketInfoTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject ticketInfoRequest = new JSONObject();
                ticketInfoRequest.put("strResultCode", "");
                ticketInfoRequest.put("strResult", "");
                ticketInfoRequest.put("strEmailID", "");
                ticketInfoRequest.put("strErrorMsg", "");
                ticketInfoRequest.put("strWithfare", false);
                ticketInfoRequest.put("strApptype", "B2B");
                ticketInfoRequest.put("strUserName", FlightUtils.username);
                ticketInfoRequest.put("strSequenceId", getSequenceId());
                ticketInfoRequest.put("strSpnr", spnrNumber);
                ticketInfoRequest.put("strAgentID", FlightUtils.agencyId);
                ticketInfoRequest.put("strSendmail", "C");
                ticketInfoRequest.put("strMailsubject", "Your Electronic Ticket Information");
                ticketInfoRequest.put("strPrintTicketMailFlag", null);
                ticketInfoRequest.put("strTerminalID", FlightUtils.terminalId);
                ticketInfoRequest.put("strResultCode", "");
                ticketInfoRequest.put("strTerminalType", FlightUtils.terminalType);
                ticketInfoRequest.put("strWithlogo", false);
                ticketInfoRequest.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                ticketMailResponse = new JSONObject();
                new StringBuilder().append("---").append(ticketInfoRequest);
                ticketMailResponse = apiClient.sendTicketMail(ticketInfoRequest);
                resultCode = ticketMailResponse.getString("strResultCode");
                resultJson = ticketMailResponse.getString("strResult");
                errorMsg = ticketMailResponse.getString("strErrorMsg");
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("01")) {
                    new FetchBookingTask().execute(new String[0]);
                } else {
                    showMessagePopup(errorMsg);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * First step of a non-HOLD cancellation. It sends the "~"-joined room PNRs from
     * populatePassengers together with cancelFlag. The reply's code is read from strResultcode,
     * with a lowercase c, unlike the other tasks. "01" means cancelled, "02" leads to
     * FetchPenaltyTask, and anything else shows the error.
     */
    public class CancelRequestTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                resultCode = "";
                JSONObject cancelRequest = new JSONObject();
                cancelRequest.put("strCancelReqPNR", cancelPnrs);
                cancelRequest.put("strBookingAgentid", FlightUtils.agencyId);
                cancelRequest.put("strBookingTerminalid", FlightUtils.terminalId);
                cancelRequest.put("strBookingUsername", FlightUtils.username);
                cancelRequest.put("strSPNR", spnrNumber);
                cancelRequest.put("Penalty", "");
                cancelRequest.put("strRemarks", "");
                cancelRequest.put("strIpaddress", TravelApiClient.getLocalIpv4Address());
                cancelRequest.put("strSequenceid", getSequenceId());
                cancelRequest.put("strStock", category);
                cancelRequest.put("strFlag", cancelFlag);
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                cancelHotelResponse = new JSONObject();
                new StringBuilder().append("---").append(cancelRequest);
                cancelHotelResponse = apiClient.requestCancellation(cancelRequest);
                resultCode = cancelHotelResponse.getString("strResultcode");
                resultJson = cancelHotelResponse.getString("strResult");
                errorMsg = cancelHotelResponse.getString("strErrorMsg");
            } catch (Exception e) {
                errorMsg = "Unable to request cancellation";
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // The flag is cleared before the result is checked, so a retry from
                // showCancelFailedPopup covers exactly one request.
                cancelFlag = "";
                if (resultCode.equals("01")) {
                    // The success message is shown first, but SendTicketInfoTask runs next on the
                    // same shared dialog, so its error popup would replace this message.
                    showMessagePopup("Hotel cancellation successfully");
                    new SendTicketInfoTask().execute(new String[0]);
                } else if (resultCode.equals("02")) {
                    new FetchPenaltyTask().execute(new String[0]);
                } else {
                    showMessagePopup(errorMsg);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Calls cancelHotel with Flag 1 and a single empty penalty entry to get the penalty for all
     * room PNRs. ResultCode "1" puts the first PenaltyAmt entry into penaltyAmount and shows it
     * for confirmation. Any other code opens the failure popup with its retry.
     */
    public class FetchPenaltyTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject penaltyRequest = new JSONObject();
                JSONObject agentData = new JSONObject();
                agentData.put("AgentId", FlightUtils.agencyId);
                agentData.put("AgentType", FlightUtils.agentType);
                agentData.put("APPCurrency", "");
                agentData.put("AppType", "B2B");
                agentData.put("BILLING_CLIENTID", FlightUtils.agencyId);
                agentData.put("BranchClientID", "");
                agentData.put("BranchId", FlightUtils.branchId);
                agentData.put("CID", FlightUtils.agencyId);
                agentData.put("Costcenter", "");
                agentData.put("Emailid", "");
                agentData.put("Environment", "M");
                agentData.put("GroupID", "");
                agentData.put("Guesthotel", "");
                agentData.put("IPaddress", TravelApiClient.getLocalIpv4Address());
                agentData.put("IssuingBranchId", FlightUtils.branchId);
                agentData.put("IssuingPosId", FlightUtils.agencyId);
                agentData.put("IssuingPosTId", FlightUtils.terminalId);
                agentData.put("MobileNumber", "");
                agentData.put("Password", "");
                agentData.put("PosId", FlightUtils.agencyId);
                agentData.put("PostId", FlightUtils.terminalId);
                agentData.put("Product", "RIYA");
                agentData.put("SelectCorpuserid", "");
                agentData.put("Sequenceid", "");
                agentData.put("TerminalId", FlightUtils.terminalId);
                agentData.put("Travelco", "");
                agentData.put("TripOptional", "");
                agentData.put("Userid", "");
                agentData.put("UserName", FlightUtils.username);
                agentData.put("UserTrackId", "");
                agentData.put("Version", "");
                agentData.put("WinyatraId", "");
                penaltyRequest.put("Agent", agentData);
                
                JSONArray penaltyArray = new JSONArray();
                penaltyArray.put("");
                penaltyRequest.put("BlockPnrFlag", false);
                penaltyRequest.put("CancelledPnrFlag", false);
                penaltyRequest.put("Category", category);
                penaltyRequest.put("Flag", "1");
                penaltyRequest.put("PenaltyAmt", penaltyArray);
                penaltyRequest.put("RoomPnr", roomPnrs);
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                penaltyResponse = new JSONObject();
                new StringBuilder().append("---").append(penaltyRequest);
                penaltyResponse = apiClient.cancelHotel(penaltyRequest);
                resultCode = penaltyResponse.getString("ResultCode");
                errorMsg = penaltyResponse.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("1")) {
                    JSONArray penaltyArray = penaltyResponse.getJSONArray("PenaltyAmt");
                    penaltyAmount = penaltyArray.getString(0);
                    showCancelChargePopup(penaltyArray.getString(0));
                } else {
                    showCancelFailedPopup(errorMsg);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Calls cancelHotel with Flag 2 to perform the cancellation. HOLD bookings send BlockPnrFlag
     * true, an empty penalty and no remarks. Other bookings send the penalty from FetchPenaltyTask
     * and the typed remarks.
     */
    public class ConfirmCancelTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject cancelConfirmRequest = new JSONObject();
                JSONObject agentData = new JSONObject();
                agentData.put("AgentId", FlightUtils.agencyId);
                agentData.put("AgentType", FlightUtils.agentType);
                agentData.put("APPCurrency", "");
                agentData.put("AppType", "B2B");
                agentData.put("BILLING_CLIENTID", FlightUtils.agencyId);
                agentData.put("BranchClientID", "");
                agentData.put("BranchId", FlightUtils.branchId);
                agentData.put("CID", FlightUtils.agencyId);
                agentData.put("Costcenter", "");
                agentData.put("Emailid", "");
                agentData.put("Environment", "M");
                agentData.put("GroupID", "");
                agentData.put("Guesthotel", "");
                agentData.put("IPaddress", TravelApiClient.getLocalIpv4Address());
                agentData.put("IssuingBranchId", FlightUtils.branchId);
                agentData.put("IssuingPosId", FlightUtils.agencyId);
                agentData.put("IssuingPosTId", FlightUtils.terminalId);
                agentData.put("MobileNumber", "");
                agentData.put("Password", "");
                agentData.put("PosId", FlightUtils.agencyId);
                agentData.put("PostId", FlightUtils.terminalId);
                agentData.put("Product", "RIYA");
                agentData.put("SelectCorpuserid", "");
                agentData.put("Sequenceid", getSequenceId());
                agentData.put("TerminalId", FlightUtils.terminalId);
                agentData.put("Travelco", "");
                agentData.put("TripOptional", "");
                agentData.put("Userid", "");
                agentData.put("UserName", FlightUtils.username);
                agentData.put("UserTrackId", "");
                agentData.put("Version", "");
                agentData.put("WinyatraId", "");
                cancelConfirmRequest.put("Agent", agentData);
                
                String remarks = "";
                JSONArray penaltyArray = new JSONArray();
                if (bookingStatus.equals("HOLD")) {
                    cancelConfirmRequest.put("BlockPnrFlag", true);
                    penaltyArray.put("");
                } else {
                    cancelConfirmRequest.put("BlockPnrFlag", false);
                    penaltyArray.put(penaltyAmount);
                    remarks = cancelRemarks;
                }
                cancelConfirmRequest.put("CancelledPnrFlag", false);
                cancelConfirmRequest.put("Category", category);
                cancelConfirmRequest.put("Flag", "2");
                cancelConfirmRequest.put("PenaltyAmt", penaltyArray);
                cancelConfirmRequest.put("RoomPnr", roomPnrs);
                cancelConfirmRequest.put("Remarks", remarks);
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                cancelResponse = new JSONObject();
                new StringBuilder().append("---").append(cancelConfirmRequest);
                cancelResponse = apiClient.cancelHotel(cancelConfirmRequest);
                resultCode = cancelResponse.getString("ResultCode");
                errorMsg = cancelResponse.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // For a non-HOLD booking whose Status starts with CL before the first "|", for
                // example "CL|x", the PenaltyAmt array is rounded by roundAmount into
                // penaltyTotal. FetchMarkupTask then continues the chain. The success message
                // shows either way, and a HOLD booking stops here without a refresh.
                if (resultCode.equals("2")) {
                    if (!bookingStatus.equals("HOLD")) {
                        String status = cancelResponse.getString("Status");
                        String[] statusParts = status.split("\\|");
                        if (statusParts[0].equals("CL")) {
                            JSONArray penaltyArray = cancelResponse.getJSONArray("PenaltyAmt");
                            penaltyTotal = roundAmount(penaltyArray);
                        }
                        new FetchMarkupTask().execute(new String[0]);
                    }
                    showMessagePopup("Hotel cancellation successfully");
                } else {
                    showCancelFailedPopup(errorMsg);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Reloads the booking details for spnrNumber and, on "01", re-parses the reply through
     * parseBookingResponse, which refreshes the fields, buttons and guest list. Any other code
     * toasts errorMsg.
     */
    public class FetchBookingTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject bookingRequest = new JSONObject();
                bookingRequest.put("strAgentID", sharedPrefs.getString("AgencyID", null));
                bookingRequest.put("strTerminalID", appConfig.getString("TerminalID"));
                bookingRequest.put("strResult", "");
                bookingRequest.put("strErrorMsg", "");
                bookingRequest.put("strUserName", sharedPrefs.getString("Username", null));
                bookingRequest.put("strSequenceId", "0");
                bookingRequest.put("strSPNR", spnrNumber);
                bookingRequest.put("StrHTLPNR", "");
                bookingRequest.put("strTerminalType", "M");
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = bookingRequest;
                // Without network, response stays as the request object, which has no
                // strResultCode. getString then throws, and the shared result fields keep their
                // earlier values.
                if (isNetworkConnected()) {
                    new StringBuilder().append("---").append(response);
                    response = apiClient.fetchBookingDetails(response, "");
                }
                resultCode = response.getString("strResultCode");
                errorMsg = response.getString("strErrorMsg");
                cancelResult = response.getString("strResult");
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("01")) {
                    try {
                        parseBookingResponse(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showCustomToast(errorMsg);
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Sends the booking request with ISBLOCK true and the TrackId read in showBookConfirmPopup.
     * With no guest collected, Passenger is put as null, which removes the key, and HotelPNR is
     * empty. With a guest from showPanPopup it sends passengerJson and the stored Hotel PNR.
     * ResultCode "1" shows success and reloads through FetchBookingTask.
     */
    public class BookHotelTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject bookingRequest = new JSONObject();
                JSONObject agentData = new JSONObject();
                agentData.put("AgentId", FlightUtils.agencyId);
                agentData.put("AgentType", FlightUtils.agentType);
                agentData.put("APPCurrency", "");
                agentData.put("AppType", "B2B");
                agentData.put("BILLING_CLIENTID", FlightUtils.agencyId);
                agentData.put("BranchClientID", "");
                agentData.put("BranchId", FlightUtils.branchId);
                agentData.put("CID", FlightUtils.agencyId);
                agentData.put("Costcenter", "");
                agentData.put("Emailid", "");
                agentData.put("Environment", "M");
                agentData.put("GroupID", "");
                agentData.put("Guesthotel", "");
                agentData.put("IPaddress", TravelApiClient.getLocalIpv4Address());
                agentData.put("IssuingBranchId", FlightUtils.branchId);
                agentData.put("IssuingPosId", FlightUtils.agencyId);
                agentData.put("IssuingPosTId", FlightUtils.terminalId);
                agentData.put("MobileNumber", "");
                agentData.put("Password", "");
                agentData.put("PosId", FlightUtils.agencyId);
                agentData.put("PostId", FlightUtils.terminalId);
                agentData.put("Product", "RIYA");
                agentData.put("SelectCorpuserid", "");
                agentData.put("Sequenceid", "");
                agentData.put("TerminalId", FlightUtils.terminalId);
                agentData.put("Travelco", "");
                agentData.put("TripOptional", "");
                agentData.put("Userid", "");
                agentData.put("UserName", FlightUtils.username);
                agentData.put("UserTrackId", "");
                agentData.put("Version", "");
                agentData.put("WinyatraId", "");
                bookingRequest.put("Agent", agentData);
                
                bookingRequest.put("Category", category);
                bookingRequest.put("ISBLOCK", true);
                
                String hotelPnr = "";
                // passengerJson persists between calls and is replaced only by buildPassengerJson,
                // so a later booking without the popup reuses the last guest built.
                if (passengerJson.length() == 0) {
                    bookingRequest.put("Passenger", null);
                } else {
                    bookingRequest.put("Passenger", passengerJson);
                    hotelPnr = hotelPnrNo;
                }
                bookingRequest.put("HotelPNR", hotelPnr);
                bookingRequest.put("TrackId", trackId);
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                bookHotelResponse = new JSONObject();
                new StringBuilder().append("---").append(bookingRequest);
                bookHotelResponse = apiClient.bookHotel(bookingRequest);
                resultCode = bookHotelResponse.getString("ResultCode");
                errorMsg = bookHotelResponse.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("1")) {
                    showMessagePopup("Hotel Booked Successfully");
                    new FetchBookingTask().execute(new String[0]);
                } else {
                    showMessagePopup(errorMsg);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Checks panNumber against the stock category stored under Hotelstock. ResultCode "1" fills
     * the name fields from the reply and marks the PAN verified, which the Done check in
     * showPanPopup requires. Any other code toasts the Error text.
     */
    public class VerifyPanTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject verifyRequest = new JSONObject();
                JSONObject agentData = new JSONObject();
                agentData.put("AgentId", FlightUtils.agencyId);
                agentData.put("TerminalId", FlightUtils.terminalId);
                agentData.put("PosId", FlightUtils.agencyId);
                agentData.put("PostId", FlightUtils.terminalId);
                agentData.put("UserName", FlightUtils.username);
                agentData.put("APPCurrency", "INR");
                agentData.put("CID", FlightUtils.agencyId);
                agentData.put("AppType", "B2B");
                agentData.put("Version", SplashscreenActivity.appVersion);
                agentData.put("BranchId", FlightUtils.branchId);
                agentData.put("Environment", "M");
                agentData.put("WinyatraId", "");
                agentData.put("IssuingPosId", FlightUtils.agencyId);
                agentData.put("IssuingPosTId", FlightUtils.terminalId);
                agentData.put("IssuingBranchId", FlightUtils.branchId);
                agentData.put("UserTrackId", "");
                agentData.put("AgentType", FlightUtils.agentType);
                agentData.put("IPaddress", TravelApiClient.getLocalIpv4Address());
                agentData.put("Sequenceid", "11184122115");
                agentData.put("GroupID", "");
                agentData.put("Password", "");
                agentData.put("Userid", "");
                agentData.put("Guesthotel", "");
                agentData.put("Travelco", "");
                agentData.put("MobileNumber", "");
                agentData.put("Emailid", "");
                agentData.put("TripOptional", "");
                agentData.put("Product", "RIYA");
                agentData.put("Costcenter", "");
                agentData.put("SelectCorpuserid", "");
                agentData.put("BILLING_CLIENTID", FlightUtils.agencyId);
                agentData.put("BranchClientID", "");
                verifyRequest.put("Agent", agentData);
                
                verifyRequest.put("Category", appConfig.getString("Hotelstock"));
                verifyRequest.put("PanNumber", panNumber);
                verifyRequest.put("DOB", null);
                verifyRequest.put("FirstName", null);
                verifyRequest.put("LastName", null);
                verifyRequest.put("SeqNo", "0");
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                responseCode = "";
                errorMessage = "";
                // With no network the empty response makes getString throw, so responseCode stays
                // empty.
                if (isNetworkConnected()) {
                    new StringBuilder().append("---").append(verifyRequest);
                    response = apiClient.verifyPan(verifyRequest);
                }
                responseCode = response.getString("ResultCode");
                errorMessage = response.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (responseCode.equals("1")) {
                    String firstName = response.getString("FirstName");
                    String middleName = response.getString("MiddleName");
                    String lastName = response.getString("LastName");
                    response.getString("Status");
                    // An empty FirstName gives middle plus last name in the first-name field;
                    // otherwise it gets first plus middle. For example, A, B and C give "A B" and
                    // "C". Setting the text also runs the upper-case watchers, so the fields end
                    // up in capitals.
                    String displayName = response.getString("FirstName").equals("") ? middleName + " " + lastName : firstName + " " + middleName;
                    firstNameEdit.setText(displayName);
                    lastNameEdit.setText(lastName);
                    panVerified = true;
                    panDoneIcon.setVisibility(View.VISIBLE);
                } else {
                    showCustomToast(errorMessage);
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Saves the charge typed in showServiceChargePopup, with its type PR, PP or H, against the PNR
     * on screen using strFlag U. On "01", serviceCharge takes the typed value, so the next popup
     * prefills it, and the pending download or print task runs according to actionType.
     */
    public class ServiceChargeTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                JSONObject serviceRequest = new JSONObject();
                serviceRequest.put("strHTLPNR", pnrNumberText.getText().toString().trim());
                serviceRequest.put("strAgentID", sharedPrefs.getString("AgencyID", null));
                serviceRequest.put("strUserName", sharedPrefs.getString("Username", null));
                serviceRequest.put("strAmount", serviceChargeInput);
                serviceRequest.put("strTerminalType", "M");
                serviceRequest.put("strserviceChargeType", serviceChargeType);
                serviceRequest.put("strIpAddress", appConfig.getString("IpAddress"));
                serviceRequest.put("strTerminalID", appConfig.getString("TerminalID"));
                serviceRequest.put("strResult", "");
                serviceRequest.put("strErrorMsg", "");
                serviceRequest.put("strResultCode", "");
                serviceRequest.put("strFlag", "U");
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = serviceRequest;
                new StringBuilder().append("---").append(response);
                response = apiClient.updateServiceCharge(response, "");
                new StringBuilder().append("------").append(response.toString());
                responseCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                resultData = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // An unknown actionType starts nothing. The download and print buttons are the
                // only places shown that set it, to "D" or "P".
                if (responseCode.equals("01")) {
                    serviceCharge = serviceChargeInput;
                    if (actionType.equals("D")) {
                        new DownloadTicketTask().execute(new String[0]);
                    } else if (actionType.equals("P")) {
                        new PrintTicketTask().execute(new String[0]);
                    }
                } else {
                    showCustomToast(errorMessage);
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Sends the same ticket request with strSendmail B and the typed address. Success dismisses
     * the still-open email popup and shows a toast, while failure keeps the popup open for another
     * try.
     */
    public class EmailTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PnrDetails_Hotel.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                responseCode = null;
                JSONObject emailRequest = new JSONObject();
                emailRequest.put("strProduct", "RIYA");
                emailRequest.put("strSpnr", pnrNumberText.getText().toString().trim());
                emailRequest.put("strWithlogo", true);
                emailRequest.put("strMailsubject", "");
                emailRequest.put("strUserName", sharedPrefs.getString("Username", null));
                emailRequest.put("strTemplate", "1");
                emailRequest.put("strWithfare", withFare);
                emailRequest.put("strErrorMsg", "");
                emailRequest.put("strEmailID", emailAddress);
                emailRequest.put("strSequenceId", "0");
                emailRequest.put("strSendmail", "B");
                emailRequest.put("strResultCode", "");
                emailRequest.put("strAgentID", sharedPrefs.getString("AgencyID", null));
                emailRequest.put("strTerminalType", "M");
                emailRequest.put("strIpAddress", "192.168.20.263");
                emailRequest.put("strTerminalID", appConfig.getString("TerminalID"));
                emailRequest.put("strResult", "");
                emailRequest.put("strApptype", "B2B");
                
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = emailRequest;
                new StringBuilder().append("---").append(response);
                response = apiClient.fetchTicket(response, "");
                new StringBuilder().append("------").append(response.toString());
                responseCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                resultData = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (responseCode.equals("01")) {
                    dialog.dismiss();
                    Toast.makeText(PnrDetails_Hotel.this, "Mail Sent Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PnrDetails_Hotel.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(PnrDetails_Hotel.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
