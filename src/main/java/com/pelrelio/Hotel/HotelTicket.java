/*
 * Shows the result of a hotel booking read from a stored booking response, lets the user turn a
 * blocked hotel into a confirmed booking, and then fetches the ticket copy as a PDF to view, print
 * or share. onCreate fills the ticket views from the stored JSON. For a blocked booking it shows a
 * button that runs FetchBookingTask, which may collect PAN or passport data through
 * showPassengerDialog and addPassengerInfo before BookHotelTask sends the booking; a success then
 * leads through showServiceChargePopup to ServiceChargeTask and SendTicketEmailTask. The download,
 * share and print buttons each run a task that asks the server for a ticket copy, and its
 * strResult feeds PdfDownloader before the file is opened, printed or shared. The tasks pass
 * results through activity fields such as resultCode, errorMessage, result and bookingResultCode,
 * so each onPostExecute reads what its doInBackground left there, and one shared Dialog hosts
 * every popup.
 */
package com.pelrelio.Hotel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.print.PrintManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import app.net2.TravelApiClient;
import app.print.FilePrintAdapter;
import download.PdfDownloadHelper;
import pdf.PdfCache;
import pdf.PdfDownloader;
import base.BaseActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LongLogTag is suppressed for the whole class because several catch blocks log under tags longer
 * than the platform's tag limit, such as the "No Response From Server" tag.
 */
@SuppressLint("LongLogTag")
public class HotelTicket extends BaseActivity {
    /**
     * The five star icons form a rating bar; onCreate shows the first one to five of them and
     * hides the rest according to the stored rating.
     */
    public ImageView starIcon1 ;
    public ImageView starIcon2 ;
    public ImageView starIcon3 ;
    public ImageView starIcon4 ;
    public ImageView starIcon5 ;

    /**
     * Shared key-value store: onCreate and the popups read the stored booking response, hotel
     * name, rating and service charge from it, and several keys are cleared once the booking
     * screen is reached.
     */
    MoneyPrefs storage;
    RacDatabaseHelper database;
    /**
     * The "share" preferences supply AgencyID and Username for the request bodies; a missing key
     * yields null, and org.json's put with a null value removes the key, so the field is then left
     * out of the request instead of being sent empty.
     */
    SharedPreferences prefs;
    /**
     * One Dialog serves the service-charge, passenger, share and error popups; each of them calls
     * setContentView on it, so showing one replaces whatever popup was on screen before.
     */
    Dialog dialog;
    View contentView;

    /**
     * Holds the last JSON reply of ServiceChargeTask, SendTicketEmailTask, the three ticket-copy
     * tasks or FetchPanDetailsTask; because they share it, a later task overwrites an earlier
     * one's reply.
     */
    JSONObject response;
    /**
     * Digits typed in the share popup; sharePdfViaWhatsApp prefixes them with "91" to build the
     * chat id.
     */
    String whatsAppNumber;
    /**
     * Starts as "select" in showPassengerDialog and becomes "M" or "F" once a title is known; the
     * Done handler refuses to continue while it still contains "select".
     */
    String gender ;
    /**
     * Text of the selected title spinner item, sent as the passenger's Title by addPassengerInfo.
     */
    String passengerTitle ;
    /**
     * Supplier PNR read again by showServiceChargePopup; ServiceChargeTask sends it as strHTLPNR
     * and SendTicketEmailTask as strSpnr, so it stays empty if that parse fails.
     */
    String bookingSpnr = "" ;
    /**
     * The per-unit amount exactly as typed in the charge field when Done is pressed; the
     * multiplied total shown in the popup is not what gets sent.
     */
    String serviceChargeAmount = "";
    /**
     * Charge basis sent with the amount: "H" for hotel wise, "PR" for room wise and "PP" for pax
     * wise, kept in step with the selected radio button.
     */
    String serviceChargeType = "";
    /**
     * resultCode, errorMessage and result are written by several tasks; resultCode starts null, so
     * reading it before any reply has arrived throws NullPointerException, which those tasks'
     * onPostExecute catch.
     */
    String resultCode;
    String errorMessage;
    String email;
    /**
     * strResult of the latest reply; after a ticket-copy task it is the source that PdfDownloader
     * turns into the PDF file.
     */
    String result;
    /**
     * Shared by FetchBookingTask, which stores "strResultCode" and treats "01" as success, and
     * BookHotelTask, which stores "ResultCode" and treats "1" as success; the empty default keeps
     * equals from throwing when the first request fails.
     */
    String bookingResultCode = "";
    String bookingError = "";
    /**
     * Raw strResult of the booking-details reply, kept alongside bookingResponse.
     */
    String cancelResult = "";
    /**
     * Request and then reply of the booking-details call; onPostExecute parses its strResult
     * string as JSON tables.
     */
    JSONObject bookingResponse = new JSONObject();
    /**
     * Reply of the booking call made by BookHotelTask.
     */
    JSONObject blockResponse = new JSONObject();
    LinearLayout ticketLayout, timeLimitLayout, shareButton, downloadButton, printButton;
    /**
     * Visible only while the booking is blocked; tapping it starts the confirm flow through
     * FetchBookingTask.
     */
    Button getTicketButton;
    TextView
            timeLimitText,
            successText,
            hotelNameText,
            checkInText,
            checkOutText,
            roomCountText,
            adultCountText,
            childCountText,
            contactNumberText,
            trackIdText,
            pnrText,
            roomTypeText,
            refPnrText,
            bookIdText,
            /*BLOCK DETAILS*/
            hotelCheckInText,
            hotelCheckOutText,
            hotelRoomCountText,
            hotelChildCountText,
            hotelAdultCountText,
            hotelContactText,
            hotelTrackIdText,
            hotelPnrText,
            hotelRoomTypeText,
            hotelRefPnrText,
            titleText;
    /**
     * Passenger-dialog widgets below are looked up again every time showPassengerDialog runs, so
     * they always point at the views of the latest popup content.
     */
    Spinner issuingCountrySpinner;
    Spinner nationalitySpinner;
    EditText firstNameField,lastNameField, panFirstNameField, panLastNameField;
    EditText dobField;
    EditText panField;
    EditText passportNumberField,passportExpiryField,passportIssueField ;
    /**
     * Static, so a single bitmap is shared by every instance of this activity and the last capture
     * by getScreenShot replaces the previous one.
     */
    static  Bitmap screenShot;
    /**
     * Tick shown after a PAN is verified and hidden again as soon as the PAN text changes.
     */
    ImageView doneIcon ;
    /*END BLOCK DETAILS*/
    String supplierPnr = "";
    Typeface
            regularFont,
            heavyFont,
            boldFont,
            robotoBoldFont,
            robotoMediumFont;
    /**
     * isBlocked mirrors the ISBLOCK flag of the stored response; panVerified turns true only after
     * FetchPanDetailsTask succeeds and is reset whenever the PAN field changes.
     */
    boolean
            isBlocked = false,
            panVerified = false;
    /**
     * Set by showPassengerDialog from the document type, exactly one of them true per popup; they
     * decide which checks the Done handler applies.
     */
    boolean
            panRequired = false,
            passportRequired = false;
    /**
     * Filled from the check-in date parsed in showPassengerDialog, with a 0-based month; date
     * picker 3 starts at this date and will not go earlier.
     */
    int
            dobDay,
            dobMonth,
            dobYear ;
    /**
     * Set to "adt", "exp" or "issu" before a date picker opens; onDateSet and the picker titles
     * use it to pick the target field.
     */
    String  dateTarget = "";
    /**
     * PAN that matched the pattern when Validate was tapped, sent by FetchPanDetailsTask.
     */
    String panNumber = "";
    LinearLayout panVerifyLayout, panPassLayout;
    /**
     * TrackId of the stored response, sent again by BookHotelTask.
     */
    String trackId = "";
    /*RUNTIME PERMISSIONS*/
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /*END RUNTIME PERMISSIONS*/
    @Override
    public void onBackPressed() {
        // Back marks "ReviewApp" as "True", opens the home activity and finishes this one, so back
        // never returns to the booking screens behind it.
        storage.putString("ReviewApp", "True");
        startActivity(new Intent(HotelTicket.this, Home_pelrelio.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested both through the activity and its window; both calls
        // have to come before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The ticket layout is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the status bar colour on the next line
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_hotel_ticket);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Helpers are created before any view is filled, because the parsing below reads from
        // storage.
        database = new RacDatabaseHelper(this);
        storage = MoneyPrefs.getInstance(this);
        prefs = getSharedPreferences("share", MODE_PRIVATE);

        // Fonts are loaded from the app's assets; createFromAsset throws if a named file is not
        // there.
        boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // The popup dialog is created once here; requestFeature has to run before any
        // setContentView on it, which happens only later in the popup methods.
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Clears "BUSTrackID" each time this screen is created.
        storage.putString("BUSTrackID", "");

        // Sends a booking-success tracking event each time the activity is created, including for
        // blocked bookings.
        SplashscreenActivity.sendTrackingEvent("Hotel Booking Success", "Booking", "Booking", "Hotel Booking Success", this);
        ticketLayout = findViewById(R.id.lin_ticketprint);
        timeLimitLayout = findViewById(R.id.lin_timelimit);
        timeLimitText = findViewById(R.id.txt_timelimit);
        successText = findViewById(R.id.txt_success);
        getTicketButton = findViewById(R.id.btn_toticket);
        //BLOCK DETAILS
        hotelNameText = findViewById(R.id.txt_hotel_name);
        checkInText = findViewById(R.id.txt_chk_in);
        checkOutText = findViewById(R.id.txt_chk_out);
        roomCountText = findViewById(R.id.txt_no_room);
        adultCountText = findViewById(R.id.txt_adt);
        childCountText = findViewById(R.id.txt_chd);
        contactNumberText = findViewById(R.id.txt_contact_numbaer);
        trackIdText = findViewById(R.id.txt_track_id);
        pnrText = findViewById(R.id.txt_hotel_pnr);
        roomTypeText = findViewById(R.id.txt_roomtyp);
        refPnrText = findViewById(R.id.txt_rpnr);
        bookIdText = findViewById(R.id.txt_bookid);
        /*END BLOCK DETAILS*/

        /*HOTEL DETAILS */
        hotelCheckInText = findViewById(R.id.txt_h_chk_in);
        hotelCheckOutText = findViewById(R.id.txt_h_chk_out);
        hotelRoomCountText = findViewById(R.id.txt_h_no_room);
        hotelChildCountText = findViewById(R.id.txt_h_chd);
        hotelAdultCountText = findViewById(R.id.txt_h_adt);
        hotelContactText = findViewById(R.id.txt_h_contact_numbaer);
        hotelTrackIdText = findViewById(R.id.txt_h_track_id);
        hotelPnrText = findViewById(R.id.txt_h_hotel_pnr);
        hotelRoomTypeText = findViewById(R.id.txt_h_roomtyp);
        hotelRefPnrText = findViewById(R.id.txt_h_rpnr);
        hotelCheckInText = findViewById(R.id.txt_h_chk_in);

        starIcon1 = findViewById(R.id.str_1);
        starIcon2 = findViewById(R.id.str_2);
        starIcon3 = findViewById(R.id.str_3);
        starIcon4 = findViewById(R.id.str_4);
        starIcon5 = findViewById(R.id.str_5);

        // Applies the loaded fonts to the ticket fields.
        hotelNameText.setTypeface(robotoMediumFont);
        hotelCheckInText.setTypeface(regularFont);
        checkOutText.setTypeface(regularFont);
        roomCountText.setTypeface(regularFont);
        adultCountText.setTypeface(regularFont);
        childCountText.setTypeface(regularFont);
        contactNumberText.setTypeface(regularFont);
        trackIdText.setTypeface(regularFont);
        pnrText.setTypeface(regularFont);
        roomTypeText.setTypeface(regularFont);
        refPnrText.setTypeface(regularFont);
        bookIdText.setTypeface(regularFont);

        // The title is looked up here and its text is set later from the ISBLOCK branch.
        titleText = findViewById(R.id.txt_tickettitle);
        titleText.setTypeface(regularFont);

        // Any JSONException below jumps to the catch and leaves the remaining fields, the title
        // and the blocked or confirmed layout as the XML defines them.
        try {
            // The whole booking response was stored as one JSON string under "_Hotel_Booking_Res";
            // Bookings, HotelDetails and TrackId are read from it.
            JSONObject responseObject = new JSONObject(storage.getString("_Hotel_Booking_Res"));
            JSONArray bookingArray = responseObject.getJSONArray("Bookings");
            JSONObject hotelDetailsObject = responseObject.getJSONObject("HotelDetails");

            // The hotel name comes from storage rather than from the response.
            hotelNameText.setText(storage.getString("RQHName"));
            // Keeps the first ten characters, the date part of a longer date-time value; a shorter
            // string throws StringIndexOutOfBoundsException, which the JSONException catch does
            // not handle.
            checkInText.setText(hotelDetailsObject.getString("CheckIn").substring(0, 10));
            checkOutText.setText(hotelDetailsObject.getString("CheckOut").substring(0, 10));
            roomCountText.setText(hotelDetailsObject.getString("NoOfRooms"));

            // PaxCount holds adults and children joined by a pipe, escaped because split takes a
            // regex; for example "2|1" shows 2 adults and 1 child, and a value without a pipe
            // throws when index 1 is read.
            String[] pax = hotelDetailsObject.getString("PaxCount").split("\\|");
            adultCountText.setText(pax[0]);
            childCountText.setText(pax[1]);

            // Only the first entry of Bookings is shown and used.
            JSONObject bookingObject = bookingArray.getJSONObject(0);
            JSONObject contactsObject = bookingObject.getJSONObject("Contacts");
            contactNumberText.setText(contactsObject.getString("ContactNumber"));
            trackIdText.setText(responseObject.getString("TrackId"));
            // BookingCode fills both pnrText and bookIdText; pnrText's text later names the PDF
            // file, for example a code X gives "X.pdf".
            pnrText.setText(bookingObject.getString("BookingCode"));
            roomTypeText.setText(hotelDetailsObject.getString("RoomType"));
            bookIdText.setText(bookingObject.getString("BookingCode"));
            // SPNR fills refPnrText, which the ticket-copy tasks read back as strSpnr.
            refPnrText.setText(bookingObject.getString("SPNR"));
            supplierPnr = bookingObject.getString("SPNR");
            // Payment-related keys are cleared once a booking response has been shown.
            storage.putString("Hotel_TrackID", "");
            storage.putString("H_Pay", "");
            storage.putString("Hotel_pgurl", "");

            // Stars are bands of the parsed rating: below 2 shows one star, from 2 up to below 3
            // two, then three, then four, and 5 or more all five; for example 3.5 shows three
            // stars, and 0.5 still shows one. A non-numeric rating throws NumberFormatException,
            // which the JSONException catch does not handle.
            double hOoTELaTING = Double.parseDouble(storage.getString("RQHRating"));
            if(hOoTELaTING<2.0){
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.GONE);
                starIcon3.setVisibility(View.GONE);
                starIcon4.setVisibility(View.GONE);
                starIcon5.setVisibility(View.GONE);

            }else if(hOoTELaTING<3.0){
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.GONE);
                starIcon4.setVisibility(View.GONE);
                starIcon5.setVisibility(View.GONE);

            } else if(hOoTELaTING<4.0){
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
                starIcon4.setVisibility(View.GONE);
                starIcon5.setVisibility(View.GONE);

            }else if(hOoTELaTING<5.0){
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
                starIcon4.setVisibility(View.VISIBLE);
                starIcon5.setVisibility(View.GONE);

            } else {
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
                starIcon4.setVisibility(View.VISIBLE);
                starIcon5.setVisibility(View.VISIBLE);

            }
            // isBlocked and trackId are kept for the confirm flow; trackId goes out again in
            // BookHotelTask.
            isBlocked = responseObject.getBoolean("ISBLOCK");
            trackId = responseObject.getString("TrackId");

            // A blocked booking hides the ticket and its actions, shows the time limit read from
            // "CURRENT_BLOCKDATE" and reveals the confirm button.
            if(responseObject.getBoolean("ISBLOCK")) {
                showToast("Hotel Blocked Successfully");
                timeLimitText.setText("Time limit for this booking is " + storage.getString("CURRENT_BLOCKDATE") + " , please ensure to confirm booking before time limit");
                ticketLayout.setVisibility(View.INVISIBLE);
                successText.setVisibility(View.INVISIBLE);
                titleText.setText("Hotel Blocked Successfully");
                getTicketButton.setVisibility(View.VISIBLE);
                timeLimitLayout.setVisibility(View.VISIBLE);
            } else {
                // A confirmed booking shows the ticket with its share, download and print actions,
                // and hides the confirm button and the time limit.
                titleText.setText("Your ticket has been generated and sent to your Email ID");
                ticketLayout.setVisibility(View.VISIBLE);
                successText.setVisibility(View.VISIBLE);
                getTicketButton.setVisibility(View.INVISIBLE);
                timeLimitLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*END HOTEL DETAILS*/

        getTicketButton.setOnClickListener(v -> {
            // Starts the confirm flow: FetchBookingTask loads the booking details and decides
            // whether passenger documents are needed before the booking is made.
            new FetchBookingTask().execute();
        });

        /*SHARE*/
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 124 is the share request code that onRequestPermissionsResult maps back to
                // ShareTicketTask.
                int req_code = 124;
                // The request path runs only when none of the three permissions is granted; if any
                // one of them is granted, the else branch starts the task straight away.
                if (ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The first request asks for storage and camera together under the share code.
                    ActivityCompat.requestPermissions(HotelTicket.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                            },
                            req_code);

                    // The local list shadows the permissions field; from API 33 it asks for the
                    // media-read permissions, on older versions for write storage.
                    List<String> permissions = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // A second request with the same code follows; each answer that arrives goes
                    // through onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(HotelTicket.this,
                            permissions.toArray(new String[permissions.size()]),
                            req_code);
                    // requestPermissions returns before the user answers, and this branch is only
                    // reached when none of the three was granted, so this check passes only if the
                    // grants changed in between; normally the task starts from
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        new ShareTicketTask().execute();
                    }
                } else {
                    new ShareTicketTask().execute();
                }
            }
        });
        /*END SHARE*/

        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 123 is the download request code mapped back to DownloadTicketTask; the checks
                // below follow the share button's logic.
                int req_code = 123;
                if (ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HotelTicket.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                            },
                            req_code);

                    List<String> permissions = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    ActivityCompat.requestPermissions(HotelTicket.this,
                            permissions.toArray(new String[permissions.size()]),
                            req_code);
                    if (ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // As for sharing, this immediate recheck passes only if the grants changed
                        // in between.
                        new DownloadTicketTask().execute();
                    }
                } else {
                    new DownloadTicketTask().execute();
                }
            }
        });
        /*END DOWNLOAD*/

        /*PRINT*/
        printButton = findViewById(R.id.btn_print);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 125 is the print request code mapped back to PrintTicketTask; the checks below
                // follow the share button's logic.
                int req_code = 125;
                if (ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HotelTicket.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                            },
                            req_code);

                    List<String> permissions = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    ActivityCompat.requestPermissions(HotelTicket.this,
                            permissions.toArray(new String[permissions.size()]),
                            req_code);
                    if (ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(HotelTicket.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // As for sharing, this immediate recheck passes only if the grants changed
                        // in between.
                        new PrintTicketTask().execute();
                    }
                } else {
                    new PrintTicketTask().execute();
                }
            }
        });
        /*END PRINT*/
    }
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs from showDialog are built once per id and reused afterwards, so the
        // title and the start date set here reflect the state at the first time each id is shown.
        switch (id) {
            case 0:
                // Id 0 is the date-of-birth picker, opening on today's day and month twelve years
                // back.
                final Calendar today = Calendar.getInstance();
                int mDay = today.get(Calendar.DAY_OF_MONTH);
                int mMonth = today.get(Calendar.MONTH);
                int mYear = (today.get(Calendar.YEAR) - 12);
                int mYearold = today.get(Calendar.YEAR);
                final int minYear=mYear;
                final int currentMonth=mMonth;
                final int currentDay=mDay;


                // onDateChanged snaps the picker back whenever it moves past that date; with today
                // at day D of month M in year Y, choosing a date in year Y-11 resets it to D, M of
                // year Y-12.
                DatePickerDialog mDateInd = new DatePickerDialog(this, R.style.MySpinnerDatePickerStyle, dateSetListener, mYear, mMonth, mDay) {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        if (year > minYear){
                            datePicker.updateDate(minYear, currentMonth, currentDay);
                        }
                        if (month > currentMonth && year == minYear){
                            datePicker.updateDate(minYear, currentMonth, currentDay);
                        }
                        if (day > currentDay && year == minYear && month == currentMonth){
                            datePicker.updateDate(minYear, currentMonth, currentDay);
                        }
                    }
                };
                // The outer bounds come from FlightUtils.toMillis, running from the start of the
                // year a hundred years back to the end of the current year, but the snap-back
                // keeps the choice at or before the twelve-year date.
                mDateInd.getDatePicker().setMinDate(FlightUtils.toMillis(mYearold - 100, 0, 1));
                mDateInd.getDatePicker().setMaxDate(FlightUtils.toMillis(mYearold, 11, 31));
                mDateInd.setTitle("Date of birth");
                return mDateInd;
            // Id 2 is the issue-date picker, opening on today and snapping back to today whenever
            // a later date is chosen.
            case 2:
                final Calendar day = Calendar.getInstance();
                int current2Day = day.get(Calendar.DAY_OF_MONTH);
                int current2Month = day.get(Calendar.MONTH);
                int current2Year = day.get(Calendar.YEAR);
                int mmYear=(day.get(Calendar.YEAR));
                final int currenttYear = current2Year;
                final int current2month = current2Month;
                final int current2day = current2Day;


                DatePickerDialog newdate = new DatePickerDialog(this, R.style.MySpinnerDatePickerStyle, dateSetListener, current2Year, current2Month, current2Day) {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        if (year > currenttYear){
                            datePicker.updateDate(currenttYear, current2month, current2day);
                        }
                        if (month > current2month && year == currenttYear){
                            datePicker.updateDate(currenttYear, current2month, current2day);
                        }
                        if (day > current2day && year == currenttYear && month == current2month){
                            datePicker.updateDate(currenttYear, current2month, current2day);
                        }
                    }
                };
                // Bounds run from the start of the year eighty years back to the end of the
                // current year, with today as the effective latest choice.
                newdate.getDatePicker().setMinDate(FlightUtils.toMillis(mmYear- 80, 0, 1));
                newdate.getDatePicker().setMaxDate(FlightUtils.toMillis(mmYear, 11, 31));

                // The title follows dateTarget at creation; issue-date clicks set "issu", so this
                // picker is titled for issue.
                if(dateTarget.contains("exp")) {
                    newdate.setTitle("Date of Expiry");
                }else if(dateTarget.contains("issu")){
                    newdate.setTitle("Date of Issued");
                }
                return newdate;
            // Id 3 is the expiry picker; it opens on the check-in date held in the dob fields and
            // snaps back to it when an earlier date is chosen.
            case 3:
                DatePickerDialog calendar = new DatePickerDialog(this, R.style.MySpinnerDatePickerStyle, dateSetListener, dobYear, dobMonth, dobDay) {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        if (year < dobYear) {
                            datePicker.updateDate(dobYear, dobMonth, dobDay);
                        }
                        if (month < dobMonth && year == dobYear) {
                            datePicker.updateDate(dobYear, dobMonth, dobDay);
                        }
                        if (day < dobDay && year == dobYear && month == dobMonth) {
                            datePicker.updateDate(dobYear, dobMonth, dobDay);
                        }
                    }
                };
                if(dateTarget.contains("exp")) {
                    calendar.setTitle("Date of Expiry");
                }else if(dateTarget.contains("issu")){
                    calendar.setTitle("Date of Issued");
                }
                return calendar;
        }
        // Unknown ids get no dialog.
        return null;
    }
    /**
     * Shared by all three pickers; it formats the chosen date into whichever field dateTarget
     * names.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only day and month are read from this Date, with the year appended separately; MM is
            // 1-based while monthOfYear is 0-based, so day 5 with monthOfYear 2 and year Y becomes
            // "05/03/Y".
            Date date = new Date(year, monthOfYear, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
            SimpleDateFormat sdd = new SimpleDateFormat("dd/MM");
            // Date of birth needs the exact "adt" target, while expiry and issue match by
            // substring.
            if (dateTarget.equals("adt")) dobField.setText(sdd.format(date) + "/" + year);
            else if (dateTarget.contains("exp")) {
                passportExpiryField.setText(sdf.format(date) + "/" + year);
            } else if (dateTarget.contains("issu")) {
                passportIssueField.setText(sdf.format(date) + "/" + year);
            }

        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the flag is set while the activity is paused and cleared when it
        // comes back to the foreground.
        FlightUtils.setSecureFlag(HotelTicket.this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(HotelTicket.this);
    }
    /**
     * Loads the booking details for the supplier PNR and decides whether to ask for passenger
     * documents or to book straight away.
     */
    public class FetchBookingTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts as a plain, never-shown ProgressDialog so onPostExecute can cancel it even when
         * onPreExecute skipped the loader for lack of network.
         */
        ProgressDialog progressDialog = new ProgressDialog(HotelTicket.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without network only a toast is shown; the task still goes on to doInBackground.
            if(!FlightUtils.isNetworkAvailable(HotelTicket.this)) {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(HotelTicket.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject request = new JSONObject();
                // AgencyID and Username come from the "share" preferences; if missing, null
                // removes the key from the request.
                request.put("strAgentID", prefs.getString("AgencyID", null));
                request.put("strTerminalID", storage.getString("TerminalID"));
                request.put("strResult","");
                request.put("strErrorMsg","");
                request.put("strUserName", prefs.getString("Username", null));
                request.put("strSequenceId","0");
                // strSPNR is the supplier PNR read from the stored response in onCreate.
                request.put("strSPNR", supplierPnr);
                request.put("StrHTLPNR","");
                request.put("strTerminalType","M");
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = request;
                Log.d("---",""+ bookingResponse);
                // The request object is replaced by the reply; the three reads below throw into
                // the catch if a key is missing, leaving bookingResultCode at its previous value.
                bookingResponse = apiClient.getBookingDetails(bookingResponse, "");
                bookingResultCode = bookingResponse.getString("strResultCode");
                bookingError = bookingResponse.getString("strErrorMsg");
                cancelResult = bookingResponse.getString("strResult");
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("-----",""+e);
            }
            return null;
        }
        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "01" means the lookup succeeded; strResult then holds a JSON string whose Table1
                // and Table2 arrays are read row 0 each.
                if(bookingResultCode.equals("01")) {
                    String PARAMS = bookingResponse.getString("strResult");
                    JSONObject jsonObject = new JSONObject(PARAMS);
                    JSONObject firstList = jsonObject.getJSONArray("Table1").getJSONObject(0);
                    JSONObject secondList = jsonObject.getJSONArray("Table2").getJSONObject(0);

                    // Title decides later how showPassengerDialog presets the title spinner.
                    title = secondList.getString("Title");
                    // With a guest name present, the guest becomes the main name and First/Last
                    // Name become the additional name; otherwise First/Last become the main name
                    // and the additional name stays empty, which hides the extra PAN section and
                    // leaves PaxProofType unset.
                    if (secondList.has("Guest First Name") && !secondList.isNull("Guest First Name")) {
                        guestFirstName = secondList.getString("Guest First Name");
                        guestLastName = secondList.getString("Guest Last Name");
                        addFirstName = secondList.getString("First Name");
                        addLastName = secondList.getString("Last Name");
                    } else {
                        guestFirstName = secondList.getString("First Name");
                        guestLastName = secondList.getString("Last Name");
                        addFirstName = "";
                        addLastName = "";
                    }
                    // Supplier name becomes Category and Hotel PNR becomes HotelPNR in the booking
                    // request.
                    supplierName = firstList.getString("Hotel Supplier Name");
                    hotelPnrCode = firstList.getString("Hotel PNR");

                    // Hotel_Doc_type is optional; a missing or null value leaves it empty.
                    String docType = "";
                    if (firstList.has("Hotel_Doc_type") && !firstList.isNull("Hotel_Doc_type")) {
                        docType = firstList.getString("Hotel_Doc_type");
                    }

                    // PAN or PASSPORT opens the passenger popup with the check-in value; any other
                    // value books at once with whatever passengers holds, which is empty on a
                    // first pass, so Passenger is left out.
                    if (docType.equals("PAN") || docType.equals("PASSPORT")) {
                        showPassengerDialog(docType, firstList.getString("Check IN"));
                    } else {
                        // Booking starts only when FlightUtils.ensureSessionLoaded returns true.
                        if (FlightUtils.ensureSessionLoaded(HotelTicket.this)) {
                            new BookHotelTask().execute();
                        }
                    }
                }else {
                    // Any other result code shows the server's error text.
                    showToast(bookingError);
                }
            } catch (Exception e) {
                // Parse errors and a missing strResult end up here and are only logged, so the
                // user sees no message.
                Log.d("-----No Response From Server--------", e.toString());
            }
        }
    }

    /**
     * Sends the booking for the tracked hotel, with the passenger when one was collected, and on
     * success moves the screen to the confirmed layout.
     */
    public class BookHotelTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelTicket.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!FlightUtils.isNetworkAvailable(HotelTicket.this)) {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(HotelTicket.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject Jo = new JSONObject();
                JSONObject objj_token = new JSONObject();
                // The Agent block is filled from FlightUtils fields, so those must be loaded,
                // which is what ensureSessionLoaded is checked for before this task starts.
                objj_token.put("AgentId", FlightUtils.agencyId);
                objj_token.put("AgentType", FlightUtils.agentType);
                objj_token.put("APPCurrency", "");
                objj_token.put("AppType", "B2B");
                objj_token.put("BILLING_CLIENTID", FlightUtils.agencyId);
                objj_token.put("BranchClientID", "");
                objj_token.put("BranchId", FlightUtils.branchId);
                objj_token.put("CID", FlightUtils.agencyId);
                objj_token.put("Costcenter", "");
                objj_token.put("Emailid", "");
                objj_token.put("Environment", "M");
                objj_token.put("GroupID", "");
                objj_token.put("Guesthotel", "");
                objj_token.put("IPaddress", TravelApiClient.getIpAddress());
                objj_token.put("IssuingBranchId", FlightUtils.branchId);
                objj_token.put("IssuingPosId", FlightUtils.agencyId);
                objj_token.put("IssuingPosTId", FlightUtils.terminalId);
                objj_token.put("MobileNumber", "");
                objj_token.put("Password", "");
                objj_token.put("PosId", FlightUtils.agencyId);
                objj_token.put("PostId", FlightUtils.terminalId);
                objj_token.put("Product", "RIYA");
                objj_token.put("SelectCorpuserid", "");
                objj_token.put("Sequenceid", "");
                objj_token.put("TerminalId", FlightUtils.terminalId);
                objj_token.put("Travelco", "");
                objj_token.put("TripOptional", "");
                objj_token.put("Userid", "");
                objj_token.put("UserName", FlightUtils.username);
                objj_token.put("UserTrackId", "");
                objj_token.put("Version", "");
                objj_token.put("WinyatraId", "");

                Jo.put("Agent", objj_token);
                // Category carries the supplier name read by FetchBookingTask.
                Jo.put("Category", supplierName);
                Jo.put("ISBLOCK", true);
                // With no passenger collected, put(null) drops the Passenger key entirely and
                // HotelPNR is sent empty; with one, the array and the Hotel PNR from the details
                // lookup are sent.
                if (passengers.length() == 0) {
                    Jo.put("Passenger", null);
                    Jo.put("HotelPNR", "");
                } else {
                    Jo.put("Passenger", passengers);
                    Jo.put("HotelPNR", hotelPnrCode);
                }

                // TrackId links this call to the stored booking response.
                Jo.put("TrackId", trackId);
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                blockResponse = new JSONObject();
                Log.d("---", "" + Jo);
                blockResponse = apiClient.bookHotel(Jo);

                // ResultCode and Error replace the values FetchBookingTask left; if the call
                // throws before this, bookingResultCode still holds "01" from the lookup, which
                // fails the "1" check below and shows the error popup.
                bookingResultCode = blockResponse.getString("ResultCode");
                bookingError = blockResponse.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("-----", "" + e);
            }
            return null;
        }
        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "1" means booked: the service-charge popup replaces any passenger popup on the
                // shared dialog and the screen switches to the ticket view.
                if (bookingResultCode.equals("1")) {
                    showToast("Hotel Booked Successfully");
                    showServiceChargePopup();

                    titleText.setText("Your ticket has been generated and sent to your Email ID");
                    ticketLayout.setVisibility(View.VISIBLE);
                    successText.setVisibility(View.VISIBLE);
                    getTicketButton.setVisibility(View.INVISIBLE);
                    timeLimitLayout.setVisibility(View.GONE);

                } else {
                    // Failure shows the error text in the shared dialog, replacing the passenger
                    // popup if it was open.
                    showErrorPopup(bookingError);
                }
            } catch (Exception e) {
                Log.d("-----No Response From Server--------", e.toString());
            }
        }
    }
    /**
     * Asks for a service charge once the booking is confirmed, shows the total for the chosen
     * basis, and then either updates the charge and mails the ticket or just mails it.
     */
    public void showServiceChargePopup() {
        dialog.setContentView(R.layout.popup_hotel_sarchrg);
        dialog.setCancelable(false);

        final EditText txtCharge = (EditText) dialog.findViewById(R.id.txt_charge);
        final TextView txtTile = (TextView) dialog.findViewById(R.id.txt_header_1),
                txtType = (TextView) dialog.findViewById(R.id.txt_wise_txt),
                txtCount = (TextView) dialog.findViewById(R.id.txct_count),
                txtTotalCharge = (TextView) dialog.findViewById(R.id.txt_tot_charge),
                txtDone = (TextView) dialog.findViewById(R.id.but_done);

        RadioGroup grp_status = (RadioGroup) dialog.findViewById(R.id.grp_status);
        final RadioButton RoomRadio = (RadioButton) dialog.findViewById(R.id.rb_roomwise),
                PaxRadio = (RadioButton) dialog.findViewById(R.id.rb_paxwise),
                HotelRadio = (RadioButton) dialog.findViewById(R.id.rb_hotelwise);

        TextView txtCancel = (TextView) dialog.findViewById(R.id.but_cancel);

        txtCancel.setTypeface(boldFont);
        txtCharge.setTypeface(robotoBoldFont);
        txtTile.setTypeface(regularFont);
        txtType.setTypeface(boldFont);
        txtCount.setTypeface(boldFont);
        txtTotalCharge.setTypeface(boldFont);
        txtDone.setTypeface(boldFont);
        RoomRadio.setTypeface(boldFont);
        HotelRadio.setTypeface(boldFont);
        PaxRadio.setTypeface(boldFont);

        // The stored charge is parsed as a double and truncated for display, so "150.75" shows as
        // 150; a missing or non-numeric value throws NumberFormatException here.
        txtCharge.setText("" + (int) Double.parseDouble(storage.getString("Hotel_ServiceCharge")));

        // Both counts stay 0 if the stored response cannot be parsed, making room-wise and
        // pax-wise totals 0.
        int roomCnt = 0, paxCnt = 0;
        try {
            JSONObject responseObject = new JSONObject(storage.getString("_Hotel_Booking_Res"));
            JSONArray bookingArray = responseObject.getJSONArray("Bookings");
            JSONObject hotelDetailsObject = responseObject.getJSONObject("HotelDetails");
            JSONObject bookingObject = bookingArray.getJSONObject(0);
            // bookingSpnr is set here and nowhere else before ServiceChargeTask and
            // SendTicketEmailTask use it.
            bookingSpnr = bookingObject.getString("SPNR");
            roomCnt = Integer.parseInt(hotelDetailsObject.getString("NoOfRooms"));

            // Pax count is adults plus children, for example "2|1" gives 3.
            String[] pax = hotelDetailsObject.getString("PaxCount").split("\\|");
            int adtCnt = Integer.parseInt(pax[0]);
            int childCnt = Integer.parseInt(pax[1]);
            paxCnt = adtCnt + childCnt;

        } catch (JSONException e) {
            Log.d("===", ""+e);
        }
        // Defaults to hotel wise, a count of 1 and type "H" until a radio button is picked.
        txtCount.setText("1");
        serviceChargeType = "H";
        final int roomCount = roomCnt;
        final int paxCount = paxCnt;

        // Switching the basis recomputes the total from the current charge text, with empty
        // counting as 0; a charge of 100 with 2 rooms gives 200 and type "PR".
        grp_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                RadioButton rb = (RadioButton) dialog.findViewById(checkedId);
                String chargeText = txtCharge.getText().toString().trim();
                int charge = chargeText.isEmpty() ? 0 : Integer.parseInt(chargeText);
                Log.d("==",""+rb.getText().toString().trim());
                if (rb.getText().toString().equals("Room Wise")) {
                    txtType.setText("Room Wise");
                    txtCount.setText(""+roomCount);
                    int cll = roomCount * charge;
                    txtTotalCharge.setText("" + cll);
                    serviceChargeType = "PR";
                } else if (rb.getText().toString().equals("Pax Wise")) {
                    txtType.setText("Pax Wise");
                    txtCount.setText(""+paxCount);
                    int cll = paxCount * charge;
                    txtTotalCharge.setText("" + cll);
                    serviceChargeType = "PP";
                } else if (rb.getText().toString().equals("Hotel Wise")) {
                    txtType.setText("Hotel Wise");
                    txtCount.setText("1");
                    int cll = 1 * charge;
                    txtTotalCharge.setText("" + cll);
                    serviceChargeType = "H";
                }
            }
        });

        // Typing recomputes the total for the basis shown in txtType; clearing the field shows 0
        // but keeps the previous type.
        txtCharge.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1) {
                    if (txtType.getText().toString().equals("Room Wise")) {
                        int cll = roomCount * Integer.parseInt(txtCharge.getText().toString().trim());
                        txtTotalCharge.setText("" + cll);
                        serviceChargeType = "PR";
                    } else if (txtType.getText().toString().equals("Pax Wise")) {
                        int cll = paxCount * Integer.parseInt(txtCharge.getText().toString().trim());
                        txtTotalCharge.setText("" + cll);
                        serviceChargeType = "PP";
                    } else if (txtType.getText().toString().equals("Hotel Wise")) {
                        int cll = 1 * Integer.parseInt(txtCharge.getText().toString().trim());
                        txtTotalCharge.setText("" + cll);
                        serviceChargeType = "H";
                    }
                } else if (s.length() == 0) {
                    txtTotalCharge.setText("0");
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Cancel skips the charge update but still mails the ticket; the "Email Sent" toast
        // appears before the mail task has a result.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                new SendTicketEmailTask().execute();
                Toast.makeText(HotelTicket.this, "Email Sent", Toast.LENGTH_SHORT).show();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty amount shows the toast and keeps the popup open, so the user can enter
                // an amount again.
                serviceChargeAmount = txtCharge.getText().toString().trim();
                if (serviceChargeAmount.equals("")) {
                    Toast.makeText(HotelTicket.this, "Please enter service charge", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    new ServiceChargeTask().execute();
                }
            }
        });

        // Sets the opening total from txtType's layout text; if that text matches none of the
        // three labels, the total keeps its layout text and the type stays "H".
        if (txtType.getText().toString().equals("Room Wise")) {
            int cll = roomCnt * Integer.parseInt(txtCharge.getText().toString().trim());
            txtTotalCharge.setText("" + cll);
            serviceChargeType = "PR";
        } else if (txtType.getText().toString().equals("Pax Wise")) {
            int cll = paxCnt * Integer.parseInt(txtCharge.getText().toString().trim());
            txtTotalCharge.setText("" + cll);
            serviceChargeType = "PP";
        } else if (txtType.getText().toString().equals("Hotel Wise")) {
            int cll = 1 * Integer.parseInt(txtCharge.getText().toString().trim());
            txtTotalCharge.setText("" + cll);
            serviceChargeType = "H";
        }
        // Transparent background and the popup animation are applied just before the dialog is
        // shown.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * Sends the chosen service charge for the booking and, on success, mails the ticket.
     */
    public class ServiceChargeTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelTicket.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the booking tasks, no network check runs before the loader is shown.
            progressDialog = LoadingDialog.create(HotelTicket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject request = new JSONObject();
                // bookingSpnr is empty if showServiceChargePopup could not parse the stored
                // response.
                request.put("strHTLPNR", bookingSpnr);
                request.put("strAgentID", prefs.getString("AgencyID", null));
                request.put("strUserName", prefs.getString("Username", null));
                // The amount sent is the per-unit value, and strserviceChargeType tells which
                // basis it applies to.
                request.put("strAmount", serviceChargeAmount);
                request.put("strTerminalType", "M");
                request.put("strserviceChargeType", serviceChargeType);
                request.put("strIpAddress", storage.getString("IpAddress"));
                request.put("strTerminalID", storage.getString("TerminalID"));
                request.put("strResult", "");
                request.put("strErrorMsg", "");
                request.put("strResultCode", "");
                // strFlag "U" is sent with the update request.
                request.put("strFlag", "U");
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = request;
                Log.d("---", "" + response);
                response = apiClient.updateServiceCharge(response, "");
                Log.d("------", response.toString());
                resultCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                result = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("-----", "" + e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "01" starts the mail task and shows the toast without waiting for the mail
                // result; anything else shows the server's error in an alert.
                if (resultCode.equals("01")) {
                    new SendTicketEmailTask().execute();
                    Toast.makeText(HotelTicket.this, "Email Sent", Toast.LENGTH_SHORT).show();
                } else {
                    FlightUtils.showAlertDialog(errorMessage, HotelTicket.this);
                }
            } catch (NullPointerException e) {
                Log.d("-----No Response From Server--------", e.toString());
            }
        }
    }

    /**
     * Asks the server to mail the ticket copy; it shows no loader and gives no feedback.
     */
    public class SendTicketEmailTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject request = new JSONObject();
                // Uses the same bookingSpnr as the service-charge update.
                request.put("strSpnr",bookingSpnr);
                request.put("strWithlogo",true);
                request.put("strMailsubject","");
                request.put("strUserName",prefs.getString("Username", null));
                request.put("strTemplate","1");
                request.put("strWithfare",true);
                request.put("strErrorMsg","");
                // The address comes from the stored "Hotel_Cnt_mail" value.
                request.put("strEmailID",storage.getString("Hotel_Cnt_mail"));
                // strSendmail "B" is used here, while the view, print and share copies send "N".
                request.put("strSendmail","B");
                request.put("strResultCode","");
                request.put("strSequenceId","2");
                request.put("strAgentID",prefs.getString("AgencyID", null));
                request.put("strTerminalType","M");
                request.put("strIpAddress", storage.getString("IpAddress"));
                request.put("strTerminalID", storage.getString("TerminalID"));
                request.put("strResult", "");
                request.put("strApptype","B2B");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = request;
                Log.d("---",""+response);
                response = apiClient.getTicketCopy(response, "");
                Log.d("------",response.toString());
                resultCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                result = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("-----",""+e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A success needs no action and failures are not reported.
                if (resultCode.equals("01")) {
                }
            } catch (NullPointerException e) {
                Log.d("-----No Response From Server--------", e.toString());
            }
        }
    }

    /**
     * Fetches the ticket copy, then prints it through printTicket.
     */
    public class PrintTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelTicket.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(HotelTicket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject request = new JSONObject();
                request.put("strProduct","RIYA");
                // The SPNR is read back from the on-screen reference field that onCreate filled.
                request.put("strSpnr",refPnrText.getText().toString().trim());
                request.put("strWithlogo",true);
                request.put("strMailsubject","");
                request.put("strUserName",prefs.getString("Username", null));
                request.put("strTemplate","1");
                request.put("strWithfare",true);
                request.put("strErrorMsg","");
                // email is null unless set elsewhere, in which case put removes the key from the
                // request.
                request.put("strEmailID",email);
                request.put("strSequenceId","0");
                request.put("strSendmail","N");
                request.put("strResultCode","");
                request.put("strAgentID",prefs.getString("AgencyID", null));
                request.put("strTerminalType","M");
                request.put("strIpAddress","192.168.20.263");
                request.put("strTerminalID", storage.getString("TerminalID"));
                request.put("strResult", "");
                request.put("strApptype","B2B");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = request;
                Log.d("---",""+response);
                response = apiClient.getTicketCopy(response, "");
                Log.d("------",response.toString());
                resultCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                // result keeps strResult, the input printTicket hands to PdfDownloader.
                result = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("-----",""+e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "01" opens the print flow; any other code shows the error text in a toast.
                if(resultCode.equals("01")) {
                    showToast("Opening printing dialog, Please Wait..");
                    printTicket();
                }else {
                    Toast.makeText(HotelTicket.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                Log.d("-----No Response From Server--------", e.toString());
            }
        }
    }

    /**
     * Fetches the ticket copy and opens it in a PDF viewer; the request matches the print one.
     */
    public class DownloadTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelTicket.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(HotelTicket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject request = new JSONObject();
                request.put("strProduct","RIYA");
                request.put("strSpnr",refPnrText.getText().toString().trim());
                request.put("strWithlogo",true);
                request.put("strMailsubject","");
                request.put("strUserName",prefs.getString("Username", null));
                request.put("strTemplate","1");
                request.put("strWithfare",true);
                request.put("strErrorMsg","");
                request.put("strEmailID",email);
                request.put("strSequenceId","0");
                request.put("strSendmail","N");
                request.put("strResultCode","");
                request.put("strAgentID",prefs.getString("AgencyID", null));
                request.put("strTerminalType","M");
                request.put("strIpAddress","192.168.20.263");
                request.put("strTerminalID", storage.getString("TerminalID"));
                request.put("strResult", "");
                request.put("strApptype","B2B");
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = request;
                Log.d("---",""+response);
                response = apiClient.getTicketCopy(response, "");
                Log.d("------",response.toString());
                resultCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                result = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("-----",""+e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "01" downloads and opens the PDF through prepareTicketForView; other codes toast
                // the error.
                if(resultCode.equals("01")) {
                    showToast("Opening PDF Ticket Copy, Please Wait..");
                    prepareTicketForView();
                }else {
                    Toast.makeText(HotelTicket.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                Log.d("-----No Response From Server--------", e.toString());
            }
        }
    }
    /**
     * Fetches the ticket copy and then offers it for sharing; the request matches the print one.
     */
    public class ShareTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelTicket.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(HotelTicket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject request = new JSONObject();
                request.put("strProduct","RIYA");
                request.put("strSpnr",refPnrText.getText().toString().trim());
                request.put("strWithlogo",true);
                request.put("strMailsubject","");
                request.put("strUserName",prefs.getString("Username", null));
                request.put("strTemplate","1");
                request.put("strWithfare",true);
                request.put("strErrorMsg","");
                request.put("strEmailID",email);
                request.put("strSequenceId","0");
                request.put("strSendmail","N");
                request.put("strResultCode","");
                request.put("strAgentID",prefs.getString("AgencyID", null));
                request.put("strTerminalType","M");
                request.put("strIpAddress","192.168.20.263");
                request.put("strTerminalID", storage.getString("TerminalID"));
                request.put("strResult", "");
                request.put("strApptype","B2B");
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = request;
                Log.d("---",""+response);
                response = apiClient.getTicketCopy(response, "");
                Log.d("------",response.toString());
                resultCode = response.getString("strResultCode").trim().toString();
                errorMessage = response.getString("strErrorMsg").trim().toString();
                result = response.getString("strResult").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("-----",""+e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "01" downloads the PDF and opens the number popup through prepareShareTicket;
                // other codes toast the error.
                if(resultCode.equals("01")) {
                    showToast("Please wait... Opening WhatsApp Dialog");
                    prepareShareTicket();
                }else {
                    Toast.makeText(HotelTicket.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                Log.d("-----No Response From Server--------", e.toString());
            }
        }
    }
    /**
     * Turns the root view's drawing cache on only for this capture, builds the bitmap from it,
     * turns the cache off again and keeps the result in the static field too.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        screenShot = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return screenShot;
    }
    /**
     * Downloads the ticket from result into the app's own external Downloads folder and then opens
     * the share popup; getExternalFilesDir is app-specific storage, so no storage permission is
     * needed to write there.
     */
    public void prepareShareTicket() {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String appFolderName = "appFolderName";
        // The folder name is a fixed subfolder of that Downloads directory and is created on first
        // use.
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The file is named after pnrText's text, the same name openPdfViewer, printTicket and the
        // share popup rebuild later.
        final File pdfFile = new File(folder, pnrText.getText() + ".pdf");
        // The Uri on success is only logged; the share popup rebuilds the file path on its own,
        // and failures are logged with no message to the user.
        PdfDownloader.download(getApplicationContext(), pdfFile, result, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                Uri pdfUri = Uri.fromFile(pdfFile);
                showShareDialog();
                Log.d("==pdfUri=",""+pdfUri);
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.d("==exception=",""+e);
            }
        });
    }
    /**
     * Same download as prepareShareTicket, but a successful download opens the file in a viewer.
     */
    public void prepareTicketForView() {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String appFolderName = "appFolderName";
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File pdfFile = new File(folder, pnrText.getText() + ".pdf");
        PdfDownloader.download(getApplicationContext(), pdfFile, result, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                Uri pdfUri = Uri.fromFile(pdfFile);
                openPdfViewer(pdfUri);
                Log.d("==pdfUri=",""+pdfUri);
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.d("==exception=",""+e);
            }
        });
    }
    /**
     * Same download, then hands the file to the system print service.
     */
    public void printTicket() {
        PdfCache.getInstance().init(getApplicationContext(), "pdf", false);
        String appFolderName = "appFolderName";
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File pdfFile = new File(folder, pnrText.getText() + ".pdf");
        PdfDownloader.download(getApplicationContext(), pdfFile, result, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                try {
                    // The path is rebuilt from the same folder and PNR name as pdfFile; any
                    // exception from the adapter or print call is dropped without a message.
                    String filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName + "/" + pnrText.getText() + ".pdf";
                    FilePrintAdapter pda = new FilePrintAdapter(HotelTicket.this, filePath);
                    String jobName = "Document";
                    printManager.print(jobName, pda, new PrintAttributes.Builder().build());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.d("==exception=",""+e);
            }
        });
    }
    /**
     * Builds a content URI for the downloaded PDF through FileProvider and starts a viewer for it.
     */
    public void openPdfViewer(Uri pdfUri) {
        String appFolderName = "appFolderName";
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File pdfFile = new File(folder, pnrText.getText() + ".pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri pdfContentUri;

        // The authority must match a provider declared for the app and the file must lie under its
        // configured paths, or getUriForFile throws IllegalArgumentException.
        pdfContentUri = FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile);
        intent.setDataAndType(pdfContentUri, "application/pdf");
        // The read grant lets the viewer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Verifies the PAN with the server and, on success, fills the name fields from the reply and
     * marks the PAN as verified.
     */
    public class FetchPanDetailsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelTicket.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!FlightUtils.isNetworkAvailable(HotelTicket.this)) {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(HotelTicket.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            // Clearing both first keeps a stale "1" from an earlier task from passing as success.
            resultCode = "";
            errorMessage = "";
            try {
                JSONObject Jo = new JSONObject();
                JSONObject objj_token = new JSONObject();
                objj_token.put("AgentId", FlightUtils.agencyId);
                objj_token.put("TerminalId", FlightUtils.terminalId);
                objj_token.put("PosId", FlightUtils.agencyId);
                objj_token.put("PostId", FlightUtils.terminalId);
                objj_token.put("UserName", FlightUtils.username);
                objj_token.put("APPCurrency", "INR");
                objj_token.put("CID", FlightUtils.agencyId);
                objj_token.put("AppType", "B2B");
                objj_token.put("Version", SplashscreenActivity.appVersion);
                objj_token.put("BranchId", FlightUtils.branchId);
                objj_token.put("Environment", "M");
                objj_token.put("WinyatraId", "");
                objj_token.put("IssuingPosId", FlightUtils.agencyId);
                objj_token.put("IssuingPosTId", FlightUtils.terminalId);
                objj_token.put("IssuingBranchId", FlightUtils.branchId);
                objj_token.put("UserTrackId", "");
                objj_token.put("AgentType", FlightUtils.agentType);
                objj_token.put("IPaddress", TravelApiClient.getIpAddress());
                objj_token.put("Sequenceid", "11184122115");
                objj_token.put("GroupID", "");
                objj_token.put("Password", "");
                objj_token.put("Userid", "");
                objj_token.put("Guesthotel", "");
                objj_token.put("Travelco", "");
                objj_token.put("MobileNumber", "");
                objj_token.put("Emailid", "");
                objj_token.put("TripOptional", "");
                objj_token.put("Product", "RIYA");
                objj_token.put("Costcenter","");
                objj_token.put("SelectCorpuserid", "");
                objj_token.put("BILLING_CLIENTID", FlightUtils.agencyId);
                objj_token.put("BranchClientID", "");

                Jo.put("Agent", objj_token);
                // Category comes from the stored "Hotelstock" value.
                Jo.put("Category", storage.getString("Hotelstock"));
                Jo.put("PanNumber", panNumber);
                // DOB and the names are put as null, which removes those keys from the request.
                Jo.put("DOB", null);
                Jo.put("FirstName", null);
                Jo.put("LastName", null);
                Jo.put("SeqNo", "0");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                // Without network, response stays an empty object, getString throws and resultCode
                // stays empty.
                if(FlightUtils.isNetworkAvailable(HotelTicket.this)) {
                    Log.d("---", "" + Jo);
                    response = apiClient.verifyPan(Jo);
                }
                resultCode = response.getString("ResultCode");
                errorMessage = response.getString("Error");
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
                // "1" means verified; FirstName, MiddleName and LastName are read from the same
                // reply.
                if (resultCode.equals("1")) {
                    String fName = response.getString("FirstName");
                    String mName = response.getString("MiddleName");
                    String lName = response.getString("LastName");
                    response.getString("Status");
                    String finalFName;
                    // With FirstName "A", MiddleName "B" and LastName "C" the fields become "A B"
                    // and "C".
                    if (!response.getString("FirstName").equals("")) {
                        finalFName = fName + " " + mName;
                    } else {
                        // An empty first name falls back to middle plus last name.
                        finalFName = mName + " " + lName;
                    }

                    firstNameField.setText(finalFName);
                    lastNameField.setText(lName);
                    // Only this path sets panVerified, which the Done check requires when a PAN is
                    // needed.
                    panVerified = true;
                    doneIcon.setVisibility(View.VISIBLE);
                } else {
                    showToast(errorMessage);
                }
            } catch (NullPointerException e) {
                Log.d("-----No Response From Server--------", e.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the passenger popup for a PAN or passport requirement, prefills it from the booking
     * details, validates the input and then books through BookHotelTask.
     */
    public void showPassengerDialog (String docType, String travelDate) {
        // The flags are reset on every call, so a reopened popup needs a fresh PAN check.
        panVerified = false;
        panRequired = false;
        passportRequired = false;

        dialog.setContentView(R.layout.popuppan);
        dialog.setCancelable(false);
        Spinner spnTitleAdt;

        gender = "select";
        panField = (EditText) dialog.findViewById(R.id.edt_pancard);
        Button buttonValidate = (Button) dialog.findViewById(R.id.but_Validate);

        doneIcon = (ImageView) dialog.findViewById(R.id.img_done);
        panVerifyLayout = (LinearLayout) dialog.findViewById(R.id.linpanverify);
        panPassLayout = (LinearLayout) dialog.findViewById(R.id.lin_panpass);

        LinearLayout closeLayout, passportLayout, panLayout;

        closeLayout = (LinearLayout) dialog.findViewById(R.id.lin_close);
        passportLayout = (LinearLayout) dialog.findViewById(R.id.lin_passport);
        panLayout = (LinearLayout) dialog.findViewById(R.id.linpan);


        spnTitleAdt = (Spinner) dialog.findViewById(R.id.spn_psgtitleadt);
        firstNameField = (EditText) dialog.findViewById(R.id.edt_firstname);
        lastNameField = (EditText) dialog.findViewById(R.id.edt_lastname);
        panFirstNameField = (EditText) dialog.findViewById(R.id.edt_panfirstname);
        panLastNameField = (EditText) dialog.findViewById(R.id.edt_panlastname);

        // Names come from the fields FetchBookingTask filled.
        firstNameField.setText(guestFirstName);
        lastNameField.setText(guestLastName);
        panFirstNameField.setText(addFirstName);
        panLastNameField.setText(addLastName);

        TextView txtDone = (TextView) dialog.findViewById(R.id.but_done);
        spnTitleAdt.setVisibility(View.VISIBLE);
        doneIcon.setVisibility(View.GONE);
        // The title spinner is locked when the booking already names a title.
        spnTitleAdt.setEnabled(false);

        // Mr, Ms and Mrs pick spinner positions 1, 2 and 3 with gender M, F and F; any other title
        // unlocks the spinner at position 0 and leaves gender as "select", so the user must choose
        // one.
        if (this.title.equals("Mr")) {
            spnTitleAdt.setSelection(1);
            gender = "M";
            passengerTitle = spnTitleAdt.getSelectedItem().toString().trim();
        } else if (this.title.equals("Ms")) {
            spnTitleAdt.setSelection(2);
            gender = "F";
            passengerTitle = spnTitleAdt.getSelectedItem().toString().trim();
        } else if (this.title.equals("Mrs")) {
            spnTitleAdt.setSelection(3);
            gender = "F";
            passengerTitle = spnTitleAdt.getSelectedItem().toString().trim();
        } else {
            spnTitleAdt.setEnabled(true);
            spnTitleAdt.setSelection(0);
        }

        dobField = (EditText) dialog.findViewById(R.id.edt_dob);
        passportNumberField = (EditText) dialog.findViewById(R.id.edt_passport_no);
        passportExpiryField = (EditText) dialog.findViewById(R.id.edt_passport_exp);
        passportIssueField = (EditText) dialog.findViewById(R.id.edt_passport_issu);
        issuingCountrySpinner = (Spinner) dialog.findViewById(R.id.edt_iss_contry);
        nationalitySpinner = (Spinner) dialog.findViewById(R.id.edt_natioonality);

        // AllCaps filters make passport number, PAN and names upper case as they are typed.
        passportNumberField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        panField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // PASSPORT shows the passport section; anything else is treated as PAN and shows the PAN
        // section.
        if (docType.equals("PASSPORT")) {
            passportRequired = true;
            passportLayout.setVisibility(View.VISIBLE);
            panLayout.setVisibility(View.GONE);
        } else {
            panRequired = true;
            passportLayout.setVisibility(View.GONE);
            panLayout.setVisibility(View.VISIBLE);

            // The extra-name PAN section appears only when the booking carried an additional name.
            if (!addFirstName.isEmpty())
                panPassLayout.setVisibility(View.VISIBLE);
            else
                panPassLayout.setVisibility(View.GONE);
        }

        try {
            // The check-in text is parsed as "dd MMM yyyy HH:mm" in the US locale; a
            // ParseException leaves the dob fields at their earlier values, 0 on first use.
            SimpleDateFormat formatter =new SimpleDateFormat( "dd MMM yyyy HH:mm" , Locale.US);
            Date dt = formatter.parse(travelDate);
            DateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
            DateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);
            DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);

            String day = dayFormat.format(dt);
            String month = monthFormat.format(dt);
            String year = yearFormat.format(dt);

            dobDay = Integer.parseInt(day);
            // The 1-based month from "MM" is shifted to the 0-based month that DatePicker and
            // onDateSet use.
            dobMonth = Integer.parseInt(month) - 1;
            dobYear = Integer.parseInt(year);
            // The Date only supplies day and month, with dobYear appended; check-in on the 5th of
            // March of year Y fills expiry with "05/03/Y".
            Date date = new Date(dobYear, dobMonth, dobDay);
            SimpleDateFormat sdd = new SimpleDateFormat("dd/MM", Locale.US);
            // Expiry is prefilled with the check-in date, which is also the earliest date picker 3
            // allows.
            passportExpiryField.setText(sdd.format(date) + "/" + dobYear);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Date of birth opens picker 0, expiry picker 3 and issue picker 2, after setting
        // dateTarget.
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTarget = "adt";
                showDialog(0);
            }
        });
        passportExpiryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTarget = "exp";
                showDialog(3);
            }
        });
        passportIssueField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTarget = "issu";
                showDialog(2);
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The watcher removes itself before setText, because setText would otherwise call it again
        // without end, then moves the cursor to the end and re-adds itself.
        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int first, int before, int count) {
                firstNameField.removeTextChangedListener(this);
                String uppercase = s.toString().toUpperCase();
                firstNameField.setText(uppercase);
                firstNameField.setSelection(uppercase.length());
                firstNameField.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int first, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int first, int before, int count) {
                lastNameField.removeTextChangedListener(this);
                String uppercase = s.toString().toUpperCase();
                lastNameField.setText(uppercase);
                lastNameField.setSelection(uppercase.length());
                lastNameField.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int first, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any PAN edit drops the verified state and hides the tick.
        panField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                panVerified = false;
                doneIcon.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Five capital letters, four digits and one capital letter; matches() needs the whole
        // string, so "ABCDE1234F" passes and "ABCDE1234" fails.
        final Pattern PAN_PATTERN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");

        // Validate checks for empty, then for the pattern, then starts FetchPanDetailsTask if the
        // session is loaded.
        buttonValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matcher matcher = PAN_PATTERN.matcher(panField.getText().toString().trim());
                if (panField.getText().toString().isEmpty()) {
                    Toast.makeText(HotelTicket.this, "Please enter PanNumber", Toast.LENGTH_SHORT).show();
                } else if (matcher.matches()) {
                    panNumber = panField.getText().toString().trim();

                    if (FlightUtils.ensureSessionLoaded(HotelTicket.this)) {
                        new FetchPanDetailsTask().execute();
                    }
                } else {
                    Toast.makeText(HotelTicket.this, "Invalid PanNumber", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Position 1 gives M and any later position F; position 0 leaves gender unchanged.
        spnTitleAdt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    gender = "M";
                    passengerTitle = spnTitleAdt.getSelectedItem().toString().trim();
                } else if (position > 1) {
                    gender = "F";
                    passengerTitle = spnTitleAdt.getSelectedItem().toString().trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Checks run in order and the first failure shows its toast; PAN checks apply only when
        // panRequired and passport checks only when passportRequired, and names need at least
        // three characters after trimming.
        txtDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Matcher matcher = PAN_PATTERN.matcher(panField.getText().toString().trim());
                    if (gender.toString().toLowerCase().contains("select")) {
                        Toast.makeText(HotelTicket.this, "Please select title", Toast.LENGTH_SHORT).show();
                    } else if (firstNameField.getText().toString().trim().equals("")) {
                        Toast.makeText(HotelTicket.this, "Please enter first name", Toast.LENGTH_SHORT).show();
                    } else if (firstNameField.getText().toString().trim().length() < 3) {
                        Toast.makeText(HotelTicket.this, "Atleast three characters of firstname", Toast.LENGTH_SHORT).show();
                    } else if (lastNameField.getText().toString().trim().equals("")) {
                        Toast.makeText(HotelTicket.this, "Please enter last name", Toast.LENGTH_SHORT).show();
                    } else if (lastNameField.getText().toString().trim().length() < 3) {
                        Toast.makeText(HotelTicket.this, "Atleast three characters of lastname", Toast.LENGTH_SHORT).show();
                    } else if (panField.getText().toString().isEmpty() && panRequired) {
                        Toast.makeText(HotelTicket.this, "Enter PanNumber", Toast.LENGTH_SHORT).show();
                    } else if (!matcher.matches() && panRequired) {
                        Toast.makeText(HotelTicket.this, "Invalid PanNumber", Toast.LENGTH_SHORT).show();
                    } else if (!panVerified && panRequired) {
                        Toast.makeText(HotelTicket.this, "Please validate PAN", Toast.LENGTH_SHORT).show();
                    } else if (dobField.getText().toString().trim().isEmpty() && passportRequired) {
                        Toast.makeText(HotelTicket.this, "Please Enter Date of birth", Toast.LENGTH_SHORT).show();
                    } else if (passportNumberField.getText().toString().trim().isEmpty() && passportRequired) {
                        Toast.makeText(HotelTicket.this, "Please Enter Passport No.", Toast.LENGTH_SHORT).show();
                    } else if (passportExpiryField.getText().toString().isEmpty() && passportRequired) {
                        Toast.makeText(HotelTicket.this, "Please enter Pass.Exp Date", Toast.LENGTH_SHORT).show();
                    } else if (passportIssueField.getText().toString().isEmpty() && passportRequired) {
                        Toast.makeText(HotelTicket.this, "Please enter Pass.Issued Date", Toast.LENGTH_SHORT).show();
                    } else if (nationalitySpinner.getSelectedItem().toString().trim().equals("--Select--") && passportRequired) {
                        Toast.makeText(HotelTicket.this, "Please select nationality", Toast.LENGTH_SHORT).show();
                    } else if (issuingCountrySpinner.getSelectedItem().toString().trim().equals("--Select--") && passportRequired) {
                        Toast.makeText(HotelTicket.this, "Please select issued country", Toast.LENGTH_SHORT).show();
                    } else {
                        // addPassengerInfo rebuilds the passenger array before the booking; the
                        // popup stays open until BookHotelTask's result replaces it.
                        addPassengerInfo(docType);
                        if (FlightUtils.ensureSessionLoaded(HotelTicket.this)) {
                            new BookHotelTask().execute();
                        }
                    }
                } catch (Exception ex) {
                    Log.d("====", "" + ex);
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Empty until addPassengerInfo runs; BookHotelTask leaves Passenger out while it is empty.
     */
    JSONArray passengers = new JSONArray();
    /**
     * Filled by FetchBookingTask from the booking details, then used to prefill the popup and to
     * build the passenger.
     */
    String title = "", guestFirstName="", guestLastName="", addFirstName="", addLastName="", supplierName = "";
    String hotelPnrCode = "";

    /**
     * Builds a single adult lead passenger in room 1; the array is replaced, so pressing Done
     * again does not add a duplicate.
     */
    public void addPassengerInfo(String docType) {
        try {
            passengers = new JSONArray();
            JSONObject passenger = new JSONObject();

            passenger.put("Title", passengerTitle);
            // Keys put with null are removed, so they are simply absent from the passenger object.
            passenger.put("PaxEmailid", null);
            passenger.put("PaxContactNumber", null);
            passenger.put("PaxUserId", null);
            passenger.put("PaxInfoType", null);
            passenger.put("PaxType", "ADT");
            passenger.put("Gender", gender);
            passenger.put("RoomId", "1");
            passenger.put("Leading", "1");

            // The passport branch sends the names, passport number, dates and the spinner texts
            // after FlightUtils.trimParenthesized.
            if (docType.equals("PASSPORT")) {
                String issuedCountry = issuingCountrySpinner.getSelectedItem().toString().trim();
                issuedCountry = FlightUtils.trimParenthesized(issuedCountry);
                String nationality = nationalitySpinner.getSelectedItem().toString().trim();
                nationality = FlightUtils.trimParenthesized(nationality);

                passenger.put("FirstName", firstNameField.getText().toString().trim());
                passenger.put("LastName", lastNameField.getText().toString().trim());
                passenger.put("IDProof","Passport");
                passenger.put("ProofNo", passportNumberField.getText().toString().trim());
                passenger.put("Nationality", nationality);
                passenger.put("IssuedCountry", issuedCountry);
                passenger.put("DateOfBirth", dobField.getText().toString().trim());

                passenger.put("PassportExpiredDate", passportExpiryField.getText().toString().trim());
                passenger.put("PassportIssuedDate", passportIssueField.getText().toString().trim());

                passenger.put("PanNumber", null);
                passenger.put("PaxProofType", null);
                passenger.put("PaxAddFirstName", null);
                passenger.put("PaxAddLastName", null);
            } else {
                // The PAN branch sends the PAN and the additional names, with PaxProofType "PPN"
                // only when an additional first name exists.
                passenger.put("FirstName", firstNameField.getText().toString().trim());
                passenger.put("LastName", lastNameField.getText().toString().trim());
                passenger.put("PaxAddFirstName", addFirstName);
                passenger.put("PaxAddLastName", addLastName);

                passenger.put("DateOfBirth", "");
                passenger.put("IDProof",null);
                passenger.put("ProofNo", null);
                passenger.put("Nationality",null);
                passenger.put("IssuedCountry",null);

                passenger.put("PanNumber", panField.getText().toString().trim());
                passenger.put("PassportExpiredDate", null);
                passenger.put("PassportIssuedDate", null);
                passenger.put("PaxProofType", (!addFirstName.isEmpty() ? "PPN" : null));
            }
            passengers.put(passenger);
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, and the Done handler's catch logs them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Collects a phone number and shares the downloaded PDF with it.
     */
    public void showShareDialog() {
        dialog.setContentView(R.layout.pop_ticket_share);
        dialog.setCancelable(false);
        final EditText numbers;
        Button sendButton = (Button) dialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);
        TextView numbersText = (TextView) dialog.findViewById(R.id.Number);
        numbers = (EditText) dialog.findViewById(R.id.Numbers);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsAppNumber = numbers.getText().toString().trim();
                String appFolderName = "appFolderName";
                File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + appFolderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Rebuilds the same PNR-named file that prepareShareTicket downloaded.
                final File pdfFile = new File(folder, pnrText.getText() + ".pdf");
                sharePdfViaWhatsApp(pdfFile);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Offers the PDF to two messaging packages through a chooser, addressing the chat by the
     * entered number.
     */
    private void sharePdfViaWhatsApp(File fil) {
        try {
            // Content URI under the authority built from the package name plus ".provider";
            // getUriForFile throws if the file is outside the provider's paths.
            Uri path = FileProvider.getUriForFile(this, getPackageName() + ".provider", fil);
            Log.d("=",""+path.getPath());
            // "91" is put in front of the entered digits to form the number used in the jid extra.
            String number = "91" + whatsAppNumber;
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/pdf");

            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            // The jid extra names the target chat as the number followed by "@s.whatsapp.net".
            whatsappIntent.putExtra("jid", number + "@s.whatsapp.net");
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, path);
            Uri uri = FileProvider.getUriForFile(this, "com.pelrelio.android.provider", fil);
            whatsappIntent.setDataAndType(uri, "application/pdf");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Each intent is pinned to one package, com.whatsapp here and com.whatsapp.w4b below.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("application/pdf");
            targetedShareIntents.add(whatsappIntent);

            Intent whatsappIntent2 = new Intent(Intent.ACTION_SEND);
            whatsappIntent2.putExtra("jid", number + "@s.whatsapp.net");
            whatsappIntent2.setAction(Intent.ACTION_SEND);
            whatsappIntent2.putExtra(Intent.EXTRA_STREAM, path);
            Uri uri2 = FileProvider.getUriForFile(this, "com.pelrelio.android.provider", fil);
            whatsappIntent2.setDataAndType(uri2, "application/pdf");
            whatsappIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsappIntent2.setPackage("com.whatsapp.w4b");
            whatsappIntent2.setType("application/pdf");
            targetedShareIntents.add(whatsappIntent2);

            if (!targetedShareIntents.isEmpty()) {
                // The chooser starts from the first intent and lists both as initial intents.
                Intent chooser = Intent.createChooser(targetedShareIntents.get(0), "Share PDF Ticket Copy");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Both packages also get read and write access to the URI directly, besides the
                // read flag on the intents.
                grantUriPermission("com.whatsapp", path, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", path, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    startActivity(chooser);
                } catch (Exception ex) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    Log.d("=", "" + ex);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("=", "" + e);
        }
    }
    /**
     * Shows a message in the shared dialog with only an OK button that closes it.
     */
    public void showErrorPopup(String text) {
        dialog.setContentView(R.layout.popup_toticket);
        dialog.setCancelable(false);
        TextView
                txtHead = (TextView) dialog.findViewById(R.id.head),
                txtText = (TextView) dialog.findViewById(R.id.txt_text);
        txtHead.setText("Information");
        txtText.setText(text);

        Button okButton = (Button) dialog.findViewById(R.id.but_ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);
        // Cancel is hidden, so OK is the only way out since the dialog is not cancelable.
        cancelButton.setVisibility(View.GONE);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }
    /**
     * Shows a short toast with a custom layout, centred on the screen.
     */
    private void showToast(String text) {
        // Set the Toast Duration
        int duration = Toast.LENGTH_SHORT;
        // Inflate the custom layout/view
        View customToastView = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        // initiate Toast instance
        Toast customToast = new Toast(getApplicationContext());
        // Retrieve and set the view for the custom toast
        TextView tv = (TextView) customToastView.findViewById(R.id.customToastText);
        tv.setText(text);
        customToast.setView(customToastView);
        customToast.setDuration(duration);
        // show it centered on screen
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty results and is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first permission's result decides; from API 33, where that storage permission
        // cannot be granted, the task starts anyway. The codes 123, 124 and 125 match the
        // download, share and print buttons.
        boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Each code starts its own task; a denial, or any other code, shows the grant message
        // instead.
        if (requestCode == 123 && granted) {
            new DownloadTicketTask().execute();
        } else if (requestCode == 124 && granted) {
            new ShareTicketTask().execute();
        } else if (requestCode == 125 && granted) {
            new PrintTicketTask().execute();
        } else {
            Toast.makeText(this, "Grant Permission to download Ticket", Toast.LENGTH_SHORT).show();
        }
    }

}
