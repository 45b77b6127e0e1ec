/*
 * Shows a booked train ticket from a saved JSON response and runs actions on it: mailing,
 * printing, downloading or sharing its PDF, changing the boarding station, and cancelling
 * passengers with an OTP step. onCreate parses the response into header views and a passenger
 * list, and writes six passenger slots to a local table that is later sent as the cancel request.
 * The ticket, OTP, cancel and boarding calls run in AsyncTasks that set shared fields such as
 * payload, status and errorText in the background for their onPostExecute to read. One reused
 * Dialog hosts most popups, and the OTP tasks need the cancel id and sequence that a successful
 * cancel stores.
 */
package com.pelrelio.Train.Booking;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.print.FilePrintAdapter;
import app.train.booking.PassengerAdapter2;
import app.train.booking.PnrFareBottomSheet;
import app.train.booking.TrainStatusInfo;
import app.util.FlightUtils;
import pdf.PdfCache;
import pdf.PdfDownloader;
import download.PdfDownloadHelper;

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
import android.database.Cursor;
import android.graphics.Color;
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
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The fields below are shared by the view callbacks and the inner task classes, so any task can
 * read what onCreate or an earlier task wrote, and a later task overwrites what an earlier one
 * left.
 */
public class TrainViewPnrRes extends BaseActivity {

    /**
     * Local table of six cancel slots: loadPassengers fills it, checkSelectedPassengers counts its
     * 'Y' rows and cursorToJson turns every row into the cancel request.
     */
    RacDatabaseHelper dbHelper;
    TextView pnrRefText;
    TextView pnrText;
    TextView trainNameText;
    TextView trainNamesText;
    TextView classIdsText;
    TextView boardingDateText;
    TextView tpNameText;
    LinearLayout editBoardingLayout;
    TextView boardingHeaderText;
    TextView boardingText;
    TextView arrivalText;
    TextView departureText;
    TextView arrivalTimeText;
    TextView departureTimeText;
    TextView trainNumText;
    TextView classIdText;
    TextView departureTimeText1;
    TextView arrivalTimeText1;
    TextView travelDurationText;
    TextView travelDurationText2;
    TextView trainDetailsText;
    TextView ticketStatusText;
    TextView viewDetailText;
    TextView paymentModeLabel;
    TextView paymentModeText;
    TextView totalAmountText;
    TextView penaltyText;
    TextView grossPayText;
    TextView dateText1;
    TextView dateText2;
    TextView dateText3;
    TextView dateText4;
    TextView passengerNameText;
    TextView statusText;
    TextView viewPnrText;
    TextView genderText;
    LinearLayout mainLayout;
    LinearLayout shareLayout;
    LinearLayout penaltyLayout;
    ScrollView scrollView;
    ImageButton backButton;
    MoneyPrefs appConfig;
    SharedPreferences prefs;
    /**
     * Running sums over every PNR row in showPnrDetails. They start at zero and are never reset,
     * so that method must run only once per activity instance or the totals would double.
     */
    double totalFare = 0;
    double totalPenalty = 0;
    Typeface latoBold;
    Typeface latoRegular;
    Typeface latoHeavy;
    Typeface robotoBold;
    Typeface robotoMedium;
    /**
     * Static, so these three buttons belong to the class rather than to one activity instance, and
     * each onCreate reassigns them to the views of the newest instance.
     */
    static ImageButton downloadImageButton;
    static ImageButton printImageButton;
    static ImageButton mailImageButton;
    /**
     * Address typed in the email popup. The print, download and share tasks also send it as
     * strEmailid, and it is still null there unless a mail was entered earlier in this instance.
     */
    String email;
    CheckBox feeCheckBox;
    JSONObject response;
    String resultCode;
    /**
     * Accepts a local part of letters, digits, underscore, hyphen or plus, optionally followed by
     * dot-separated segments without plus, then @, a domain label, optional dotted labels and a
     * final dot with two or more letters. A domain without any dot does not match.
     */
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Holds the request JSON and then the response of whichever task ran last. Every task
     * overwrites it in doInBackground and its onPostExecute reads it back, so two tasks running
     * together would see each other's data.
     */
    JSONObject payload;
    String errorText;
    /**
     * Filled from the 'Result' value of the print, download and share responses; openTicketPdf,
     * printTicket and shareTicket pass it to PdfDownloader as the download source.
     */
    String result;
    /**
     * Cleared to null at the start of most tasks. If the call throws before it is set, the equals
     * call in onPostExecute throws NullPointerException and that task's catch decides what the
     * user sees.
     */
    String status;
    /**
     * Sent as strPrintoption only by EmailTicketTask. The mail button clears it and the popup's
     * Send sets it to 'M' just before the task starts.
     */
    String printOption;
    boolean feeChecked;
    /**
     * STU object of the last OTP or cancel response; resultCode and errorMessage are read from its
     * RSC and ERR values.
     */
    JSONObject statusObject;
    String errorMessage;
    String transactionId;
    String journeyStartDate;
    String arrivalDateText;
    String journeyDate;
    String classId;
    String reservationId;
    String originCode;
    String arrivalCode;
    String formattedBoardingDate;
    String pnr;
    String boardingDay;
    String boardingStationName;
    String trainNo;
    String quota;
    /**
     * Set from the first CDT entry of a successful cancel response. VerifyOtpTask and
     * ResendOtpTask send them as CSQ and CID, so both stay null until CancelTicketTask has
     * succeeded once.
     */
    String cancelSequence;
    String cancelId;
    String trainName;
    LinearLayout detailsLayout;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter passengerAdapter;
    RecyclerView passengerList;
    List<TrainStatusInfo> passengers;
    ImageView backArrow;
    /**
     * Code half of the chosen boarding station's hyphenated value; boardingDay holds the other
     * half. The spinner listener sets both and UpdateBoardingStationTask trims and sends them.
     */
    String boardingStationCode;
    /**
     * True when at least one slot row has status 'Y', as last counted by checkSelectedPassengers.
     */
    Boolean hasSelection = false;
    /**
     * One dialog shared by the boarding, message, email, cancel-summary, OTP, share and amount
     * popups. Each of them swaps the content view and rebinds its listeners, so only one of these
     * popups can show at a time.
     */
    Dialog popupDialog;
    /**
     * Screen mode read from the launching intent; it decides which section is visible and is also
     * handed to each passenger row.
     */
    String showContent;
    String trainPnr;
    LinearLayout cancellationLayout;
    LinearLayout viewPnrLayout;
    Button printButton;
    Button cancelButton;
    /**
     * Code typed in the OTP popup, sent by VerifyOtpTask as OTPC.
     */
    String otpCode;
    /**
     * Number typed in the share popup, read when the share intents are built.
     */
    String mobileNumber;
    int pendingCount;

    /**
     * Builds the screen once: window setup, view lookup and fonts, then parsing the stored PNR
     * response, then wiring the action buttons. The parse has to come before any action runs,
     * because the tasks read the pnr, ids, codes and dates that showPnrDetails stores in fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView, which runs below; Android rejects
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = this.getWindow();

        // Lets the window paint the status bar background, which the color call below needs in
        // order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_train_view_pnr_res);
        // A VmPolicy built from an empty builder enables no checks, so this replaces whatever VM
        // policy was active for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Typefaces are read from the app's assets once here; the popup methods later apply these
        // fields, so they must be loaded before any popup opens.
        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");


        dbHelper = new RacDatabaseHelper(TrainViewPnrRes.this);


        // Created once and reused by every popup method below.
        popupDialog = new Dialog(TrainViewPnrRes.this);
        // The same rule as for the activity applies here: the title feature has to be requested
        // before any popup sets this dialog's content.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);



        passengerList = (RecyclerView) findViewById(R.id.tprecycle);
        // The list's size does not depend on its contents, so RecyclerView can skip a relayout
        // when items change.
        passengerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerList.setLayoutManager(layoutManager);
        // Filled by loadPassengers and handed to the adapter; it starts empty so an early parse
        // failure leaves an empty list rather than null.
        passengers = new ArrayList<>();

        detailsLayout = (LinearLayout) findViewById(R.id.view_details);
        pnrText = (TextView) findViewById(R.id.pnrnum);
        pnrRefText = (TextView) findViewById(R.id.r_pnrnum);
        trainNameText = (TextView) findViewById(R.id.trainname);

        trainNamesText = (TextView) findViewById(R.id.trainnames);
        classIdsText = (TextView) findViewById(R.id.class_ids);
        boardingDateText = (TextView) findViewById(R.id.boardingdate);
        tpNameText = (TextView) findViewById(R.id.tpname);

        editBoardingLayout = (LinearLayout) findViewById(R.id.btn_edit_board);
        boardingHeaderText = (TextView) findViewById(R.id.txt_bord_h);
        boardingText = (TextView) findViewById(R.id.txt_board);

        arrivalText = (TextView) findViewById(R.id.arrival);
        departureText = (TextView) findViewById(R.id.departure);
        arrivalTimeText = (TextView) findViewById(R.id.arrival_times);
        departureTimeText = (TextView) findViewById(R.id.departure_times);
        backArrow = (ImageView) findViewById(R.id.backarrow);
        trainNumText = (TextView)findViewById(R.id.txt_train_num);
        classIdText = (TextView) findViewById(R.id.class_id);
        departureTimeText1 = (TextView) findViewById(R.id.departure_times1);
        arrivalTimeText1 = (TextView) findViewById(R.id.arrival_times1);
        travelDurationText = (TextView) findViewById(R.id.travel_duration);
        travelDurationText2 = (TextView) findViewById(R.id.travel_duration2);
        trainDetailsText = (TextView) findViewById(R.id.txt_Train_Details);
        ticketStatusText = (TextView) findViewById(R.id.txt_TicketStatus);
        viewDetailText = (TextView) findViewById(R.id.viewdet_txt);
        totalAmountText = (TextView) findViewById(R.id.totamt_txt);
        paymentModeLabel = (TextView) findViewById(R.id.txt_paymode);
        paymentModeText = (TextView) findViewById(R.id.payment_mode);
        genderText = (TextView) findViewById(R.id.tpgender);
        penaltyText = (TextView) findViewById(R.id.c_panalty);
        grossPayText = (TextView) findViewById(R.id.gross_pay);
        dateText1 = (TextView) findViewById(R.id.date1);
        dateText2 = (TextView) findViewById(R.id.date2);
        dateText3 = (TextView) findViewById(R.id.date3);
        dateText4 = (TextView) findViewById(R.id.date4);
        passengerNameText = (TextView) findViewById(R.id.txt_passengername);
        statusText = (TextView) findViewById(R.id.txt_status);
        mainLayout = (LinearLayout) findViewById(R.id.main_src);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        shareLayout = (LinearLayout) findViewById(R.id.share_watspp);
        backButton = (ImageButton) findViewById(R.id.backarrow);
        downloadImageButton = (ImageButton) findViewById(R.id.btn_download);
        mailImageButton = (ImageButton) findViewById(R.id.btn_mail);
        printImageButton = (ImageButton) findViewById(R.id.btn_printt);
        viewPnrText = (TextView) findViewById(R.id.txt_viewpnr);
        penaltyLayout = (LinearLayout) findViewById(R.id.penalty_layout);

        printButton = (Button) findViewById(R.id.btn_print);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        viewPnrLayout = (LinearLayout) findViewById(R.id.viewpnr);
        cancellationLayout = (LinearLayout) findViewById(R.id.cancellation);

        boardingHeaderText.setTypeface(latoRegular);
        boardingText.setTypeface(robotoMedium);
        pnrRefText.setTypeface(latoBold);
        dateText1.setTypeface(latoRegular);
        dateText2.setTypeface(latoRegular);
        dateText3.setTypeface(latoRegular);
        dateText4.setTypeface(latoRegular);
        passengerNameText.setTypeface(latoRegular);
        statusText.setTypeface(latoRegular);
        travelDurationText2.setTypeface(latoRegular);
        travelDurationText.setTypeface(latoRegular);
        trainDetailsText.setTypeface(latoRegular);
        pnrText.setTypeface(latoHeavy);
        departureTimeText.setTypeface(robotoBold);
        departureTimeText1.setTypeface(robotoBold);
        arrivalTimeText.setTypeface(robotoBold);
        arrivalTimeText1.setTypeface(robotoBold);
        trainNameText.setTypeface(robotoBold);
        trainNamesText.setTypeface(robotoBold);
        arrivalText.setTypeface(latoRegular);
        departureText.setTypeface(latoRegular);
        boardingDateText.setTypeface(robotoBold);
        trainNumText.setTypeface(robotoBold);
        ticketStatusText.setTypeface(robotoMedium);
        viewDetailText.setTypeface(latoRegular);
        paymentModeLabel.setTypeface(latoRegular);
        paymentModeText.setTypeface(robotoMedium);
        totalAmountText.setTypeface(latoBold);
        penaltyText.setTypeface(latoRegular);
        grossPayText.setTypeface(latoHeavy);
        viewPnrText.setTypeface(latoHeavy);
        // Shared settings store; TerminalID, the saved PNR response, the app name and the
        // cancellation day count are all read from it.
        appConfig = MoneyPrefs.getInstance(this);
        // Username and AgencyID for every request come from this private preferences file.
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        // The launching intent must carry 'showcontent'; without it this value is null and the
        // equals check below throws.
        showContent = getIntent().getStringExtra("showcontent");

        // Only the exact value 'cancellation' hides the view-PNR section, shows the cancellation
        // section and retitles the header; any other value keeps the layout's defaults.
        if (showContent.equals("cancellation")) {
            viewPnrLayout.setVisibility(View.GONE);
            cancellationLayout.setVisibility(View.VISIBLE);

            viewPnrText.setText("Cancellation");

        }

        // Copies the shown train PNR through the framework ClipboardManager; returning false
        // leaves the long press unconsumed.
        pnrText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(pnrText.getText().toString());
                showToast("Copied");

                return false;
            }
        });

        // Same copy behaviour for the booking reference filled by showPnrDetails.
        pnrRefText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(pnrRefText.getText().toString());

                showToast("Copied");

                return false;
            }
        });

        // Opens the fare breakdown bottom sheet; it is made cancelable after show so a tap outside
        // or back closes it.
        detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PnrFareBottomSheet bottomSheetFragment = new PnrFareBottomSheet();
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                bottomSheetFragment.setCancelable(true);

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Re-reads the slot table on every tap so the check reflects the latest 'Y' marks; with
        // none, a toast appears and the confirmation popup never opens.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSelectedPassengers();
                if (hasSelection) {
                    showCancelPopup();
                } else {
                    Toast.makeText(TrainViewPnrRes.this, "Select atleast one passenger", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Both parsers run in order inside one try; an exception in showPnrDetails skips
        // loadPassengers, leaving the passenger list and the slot table empty.
        try {
            // Reads the raw response saved under 'TrainPnrResponce'; a malformed value throws
            // JSONException and the views keep their layout defaults.
            response = new JSONObject(appConfig.getString("TrainPnrResponce"));
            showPnrDetails(response);
            loadPassengers(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Clears printOption before the popup opens; only a validated Send sets it to 'M'.
        mailImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printOption = "";

                showEmailPopup();
            }
        });
        printImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission branch runs only when none of storage read, storage write and
                // camera is granted; if any one of them is held, the else branch prints at once.
                // Request code 125 routes the answer back to PrintTicketTask.
                if ((ContextCompat.checkSelfPermission(TrainViewPnrRes.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    // Two requests go out with the same code: this one for the fixed three
                    // permissions and the next one for a list chosen by Android version.
                    ActivityCompat.requestPermissions(TrainViewPnrRes.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 125);
                    List<String> permissionsNeeded = new ArrayList<String>();

                    // From API 33 the two media read permissions are requested; older versions ask
                    // only for storage write.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsNeeded.add(android.Manifest.permission.READ_MEDIA_IMAGES);
                        permissionsNeeded.add(android.Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
                    }
                    // Copies the list into the String array that requestPermissions expects.
                    final String[] params = new String[permissionsNeeded.size()];
                    for (int i = 0; i < params.length; i++) {
                        params[i] = permissionsNeeded.get(i);
                    }
                    ActivityCompat.requestPermissions(TrainViewPnrRes.this, params, 125);
                    // requestPermissions returns before the user answers, so this check sees the
                    // state from before the prompt; the task normally starts from
                    // onRequestPermissionsResult instead.
                    if ((ContextCompat.checkSelfPermission(TrainViewPnrRes.this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        new PrintTicketTask().execute();
                    }
                } else {
                    new PrintTicketTask().execute();
                }
            }
        });
        downloadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission flow as the print button, with request code 123 leading to
                // DownloadTicketTask.
                if ((ContextCompat.checkSelfPermission(TrainViewPnrRes.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(TrainViewPnrRes.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 123);
                    List<String> permissionsNeeded = new ArrayList<String>();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsNeeded.add(android.Manifest.permission.READ_MEDIA_IMAGES);
                        permissionsNeeded.add(android.Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
                    }
                    final String[] params = new String[permissionsNeeded.size()];
                    for (int i = 0; i < params.length; i++) {
                        params[i] = permissionsNeeded.get(i);
                    }
                    ActivityCompat.requestPermissions(TrainViewPnrRes.this, params, 123);
                    if ((ContextCompat.checkSelfPermission(TrainViewPnrRes.this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        new DownloadTicketTask().execute();
                    }
                } else {
                    new DownloadTicketTask().execute();
                }
            }
        });
        // Fetches the stations for this journey; the picker popup opens only after that call
        // succeeds.
        editBoardingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FetchBoardingPointsTask().execute();
            }

        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission flow again, with request code 124 leading to ShareTicketTask.
                if ((ContextCompat.checkSelfPermission(TrainViewPnrRes.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(TrainViewPnrRes.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 124);
                    List<String> permissionsNeeded = new ArrayList<String>();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsNeeded.add(android.Manifest.permission.READ_MEDIA_IMAGES);
                        permissionsNeeded.add(android.Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
                    }
                    final String[] params = new String[permissionsNeeded.size()];
                    for (int i = 0; i < params.length; i++) {
                        params[i] = permissionsNeeded.get(i);
                    }
                    ActivityCompat.requestPermissions(TrainViewPnrRes.this, params, 124);
                    if ((ContextCompat.checkSelfPermission(TrainViewPnrRes.this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(TrainViewPnrRes.this, CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        new ShareTicketTask().execute();
                    }
                } else {
                    new ShareTicketTask().execute();
                }
            }
        });
    }

    /**
     * Calls FlightUtils.setSecureFlag whenever the activity leaves the foreground; onResume calls
     * the matching clear, so the two calls must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }


    /**
     * Routes a finished permission prompt by request code: 123 downloads, 124 shares and 125
     * prints. An empty grantResults array, which an interrupted prompt gives, is ignored entirely.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length != 0) {
            // From API 33 the first (storage) permission cannot be granted, so the task starts anyway.
            boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Below API 33 only grantResults[0] decides; the other entries of the array are not
            // looked at.
            if (requestCode == 123 && granted) {
                new DownloadTicketTask().execute();
            } else if (requestCode == 124 && granted) {
                new ShareTicketTask().execute();
            } else if (requestCode == 125 && granted) {
                new PrintTicketTask().execute();
            } else {
                Toast.makeText(TrainViewPnrRes.this, "Grant Permission to download Ticket", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }


    // Show Pnr Details
    private void showPnrDetails(JSONObject contacts) throws ParseException, JSONException {
        // Falls back to an empty array when the wrapper object, its 'Result' string or the inner
        // array is missing, so the loop below does nothing and only the totals section runs,
        // showing a zero fare with the penalty row hidden.
        JSONArray contacts2 = new JSONArray();
        JSONObject c;
        try {
            // 'Result' holds JSON text rather than an object, so it is parsed a second time to
            // reach the row array.
            JSONObject response = contacts.getJSONObject("FetchTrain_View_PnrResult");
            String result = response.getString("Result");
            JSONObject jsonObj = new JSONObject(result);
            contacts2 = jsonObj.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");

        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Each row overwrites the shared header fields, so with several rows the header shows the
        // last row's values, while fare and penalty add up across all rows.
        for (int i = 0; i < contacts2.length(); i++) {
            c = new JSONObject();
            c = contacts2.getJSONObject(i);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Train PNR is kept for the OTP and boarding-change requests; the S_PNR value below is
            // the pnr used by every other request and as the PDF file name.
            trainPnr = c.getString("TRAIN_PNR");
            pnr = c.getString("S_PNR");
            pnrRefText.setText(pnr);
            String trainName = c.getString("TRAIN_NAME");
            String journeyDate = c.getString("JOURNEY_DATE");
            String arrivalDate = c.getString("ARRIVAL_DATE");

            String destination = c.getString("DESTINATION");
            originCode = c.getString("ORIGINCODE");
            arrivalCode = c.getString("DESTINATIONCODE");
            classId = c.getString("CLASS_ID");
            this.journeyDate = c.getString("JOURNEY_DATE");
            trainNo = c.getString("TRAIN_NO");
            quota = c.getString("QUOTA");
            this.trainName = c.getString("TRAIN_NAME");
            String origin = c.getString("ORIGIN");
            String arrivalTimes = c.getString("ARRIVAL_TIME");
            String departureTimes = c.getString("DEPT_TIME");
            String class_Id = c.getString("CLASS_ID");
            String train_No = c.getString("TRAIN_NO");
            String boardingPoint = c.getString("BOARDING_POINT");
            // Only the first ten characters are kept and read later as dd/MM/yyyy; a shorter value
            // throws StringIndexOutOfBoundsException out of this method.
            String bookedDate = c.getString("BOOKED_DATE").substring(0, 10);
            String paymentMode = c.getString("PAYMENT_MODE");
            String cancelPenalty = c.getString("CANCEL_PENALTY_AMT");
            String pnr = c.getString("TRAIN_PNR");
            String ticketStatus = c.getString("PCI_TICKET_STATUS_CURRENT");
            // Reservation and transaction ids are kept for CancelTicketTask, which sends them
            // unchanged.
            reservationId = c.getString("RESERVATION_ID");
            transactionId = c.getString("TRANSACTION_ID");
            String grossFare = c.getString("GROSS_FARE");

            // Journey and arrival dates go from day/month/year to day plus short month name; a
            // parse failure is swallowed, leaving both fields at their previous values, which are
            // null on the first row.
            DateFormat outputFormat = new SimpleDateFormat("dd MMM");
            DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date journeyStartDateTemp = inputFormat.parse(journeyDate);
                Date journeyArrivalDateTemp = inputFormat.parse(arrivalDate);
                journeyStartDate = outputFormat.format(journeyStartDateTemp);
                arrivalDateText = outputFormat.format(journeyArrivalDateTemp);
            } catch (Exception e) {
            }


            // Amounts must be plain numbers; Double.parseDouble throws NumberFormatException for
            // anything else, and nothing in this method catches it.
            double grossFareDoub = Double.parseDouble(String.valueOf(grossFare));
            double cancelDoub = Double.parseDouble(String.valueOf(cancelPenalty));
            totalFare += grossFareDoub;
            totalPenalty += cancelDoub;

            DecimalFormat decimal = new DecimalFormat("#.##");
            DateFormat outputFormat2 = new SimpleDateFormat("dd MMM yyyy");
            DateFormat outputFormat3 = new SimpleDateFormat("dd MMM yy");
            DateFormat inputFormat2 = new SimpleDateFormat("dd/MM/yyyy");

            // Unlike the dates above, a parse failure here throws ParseException out of the
            // method, where onCreate catches it.
            formattedBoardingDate = outputFormat2.format(inputFormat2.parse(bookedDate));

            /*             Travel duration from departure and arrival times (HH:mm)                */
            String[] arrivalTimeDepartureTime = departureTimes.split(":");
            // Times must be HH:mm; a value without a colon throws ArrayIndexOutOfBoundsException
            // when the minute part is read.
            String departureHour = arrivalTimeDepartureTime[0];
            String departureMinute = arrivalTimeDepartureTime[1];

            String[] separated1 = arrivalTimes.split(":");
            String arrivalHour = separated1[0];
            String arrivalMinute = separated1[1];

            int durationStartHour = 0;
            int durationStartMinute = 0;
            int durationEndHour = 0;
            int durationEndMinute = 0;
            int durationStartTotalMinutes = 0;
            int durationEndTotalMinutes = 0;
            // Hours become minutes and the minute part is added, giving minutes since midnight:
            // 10:05 becomes 605 and 14:50 becomes 890.
            durationStartHour += Integer.parseInt(String.valueOf(departureHour)) * 60;
            durationStartHour = Integer.parseInt(String.valueOf(durationStartHour));


            durationEndHour += Integer.parseInt(String.valueOf(arrivalHour)) * 60;
            durationEndHour = Integer.parseInt(String.valueOf(durationEndHour));

            durationStartMinute += Integer.parseInt(String.valueOf(departureMinute));
            durationStartMinute = Integer.parseInt(String.valueOf(durationStartMinute));
            durationEndMinute += Integer.parseInt(String.valueOf(arrivalMinute));
            durationEndMinute = Integer.parseInt(String.valueOf(durationEndMinute));
            durationStartTotalMinutes = durationStartHour + durationStartMinute;
            durationEndTotalMinutes = durationEndHour + durationEndMinute;

            // A same-day trip keeps the plain difference: 605 to 890 gives 285 minutes, shown as
            // 4h 45m.
            int minuteDiff = durationEndTotalMinutes - durationStartTotalMinutes;

            // Arrival falls on the next day
            if (minuteDiff < 0) {
                minuteDiff += durationEndHour - durationEndHour;
                // Wraps over midnight by adding one day of 1440 minutes: 22:30 to 06:15 gives 1350
                // and 375, so 1440 - 1350 + 375 = 465 minutes. Equal times give 0, not a full day.
                minuteDiff = 1440 - durationStartTotalMinutes + durationEndTotalMinutes;
            }

            int durationTotalMinutes = minuteDiff;
            // Integer division and remainder split the minutes: 465 / 60 = 7 and 465 % 60 = 45,
            // shown as '7h 45m' in both duration views.
            int endHour = durationTotalMinutes / 60;
            endHour = endHour + Integer.parseInt("0");

            int endMin = durationTotalMinutes % 60;
            endMin = endMin + Integer.parseInt("0");


            pnrText.setText(trainPnr);
            trainNameText.setText(trainName);


            travelDurationText.setText(endHour + "h " + endMin + "m");
            boardingDateText.setText(formattedBoardingDate);

            // The third and fourth date slots both show the journey start date; only the second
            // shows the arrival date.
            dateText1.setText(journeyStartDate);
            dateText2.setText(arrivalDateText);
            dateText3.setText(journeyStartDate);
            dateText4.setText(journeyStartDate);
            arrivalText.setText(destination);
            departureText.setText(origin);
            arrivalTimeText.setText(arrivalTimes + ",");
            departureTimeText.setText(departureTimes + ",");
            classIdText.setText(class_Id + " |");
            trainNumText.setText("#" + train_No);
            classIdsText.setText(class_Id + " |");
            trainNamesText.setText(trainName);
            departureTimeText1.setText(departureTimes + ",");
            arrivalTimeText1.setText(arrivalTimes + ",");
            travelDurationText2.setText(endHour + "h " + endMin + "m");
            boardingText.setText(boardingPoint);
            // Only 'T' maps to a label; any other mode leaves the payment text as the layout set
            // it.
            if (paymentMode.equals("T")) paymentModeText.setText("TOP UP ACCOUNT");

        }

        // Runs after the loop even when no row was read, so every load offers cancel and hides the
        // print button.
        cancelButton.setVisibility(View.VISIBLE);
        printButton.setVisibility(View.GONE);
        // Formats the summed fare with the currency pattern of the Indian English locale, so a sum
        // such as 1234.5 is shown grouped and with two decimals.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String ta = formatter.format(totalFare);
        grossPayText.setText(ta);
        // The cast truncates: a penalty sum of 45.75 shows as 'Cancel Penalty :45', and any sum
        // below 1 becomes 0, which hides the penalty row.
        int pen = (int) Double.parseDouble(String.valueOf(totalPenalty));
        if (pen == 0) penaltyLayout.setVisibility(View.GONE);
        else {
            penaltyLayout.setVisibility(View.VISIBLE);
            penaltyText.setText("Cancel Penalty :" + pen);
        }

    }

    // Passenger Details
    private void loadPassengers(JSONObject contacts) throws JSONException {

        // Repeats the unwrap done in showPnrDetails; on failure the array stays empty, no
        // passenger rows are added, and the slot loop below still stores six empty slots.
        JSONArray contacts2 = new JSONArray();

        try {
            JSONObject response = contacts.getJSONObject("FetchTrain_View_PnrResult");
            String result = response.getString("Result");
            JSONObject jsonObj = new JSONObject(result);
            contacts2 = jsonObj.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");

        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (contacts2 != null) {

            JSONObject c;
            for (int i = 0; i < contacts2.length(); i++) {
                c = new JSONObject();
                c = contacts2.getJSONObject(i);

                // Setter names do not match the values passed: gender goes to setChart, current
                // ticket status to setQuota, concession code to setDestination, age to setSource,
                // passenger type to setTrainName and the screen mode string to setPnr.
                TrainStatusInfo trainStatusInfo = new TrainStatusInfo();
                String name = c.getString("PASSENGER_NAME");
                String gender = c.getString("GENDER");
                String qua = c.getString("PCI_TICKET_STATUS_CURRENT");
                String bookSta = c.getString("TICKET_STATUS");
                String des = c.getString("CONCESSION_CODE");
                String sou = c.getString("AGE");
                String trainName = c.getString("PASSENGER_TYPE");
                trainStatusInfo.setName(name);
                trainStatusInfo.setChart(gender);
                trainStatusInfo.setQuota(qua);
                trainStatusInfo.setBookingStatus(bookSta);
                trainStatusInfo.setDestination(des);
                trainStatusInfo.setSource(sou);
                trainStatusInfo.setTrainName(trainName);
                trainStatusInfo.setPnr(showContent);

                passengers.add(trainStatusInfo);

            }
            // Six passenger slots are stored; unused slots are left empty
            for (int i = 0; i < 6; i++) {

                // Slots are numbered from 1 as strings and all start with status 'N': two
                // passengers give named slots 1 and 2 and empty slots 3 to 6. Rows past the sixth
                // are never stored.
                if (i < contacts2.length()) {
                    JSONObject passenger = contacts2.getJSONObject(i);
                    dbHelper.insertTrainCanPax("" + (i + 1), passenger.getString("PASSENGER_NAME"), "N");
                } else {
                    dbHelper.insertTrainCanPax("" + (i + 1), "", "N");
                }
            }

            // The adapter gets the filled list and this activity as its context; it is attached
            // only after all rows were added.
            passengerAdapter = new PassengerAdapter2(passengers, TrainViewPnrRes.this);
            passengerList.setAdapter(passengerAdapter);


        }

    }

    private void sharePdfToWhatsApp(File pdfFile) {
        try {
            // Content URI for the downloaded ticket, built from this package's '.provider'
            // authority; it travels in EXTRA_STREAM to both targets.
            Uri pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);

            // Create an array of intents to handle both regular WhatsApp and WhatsApp Business
            List<Intent> targetedShareIntents = new ArrayList<>();

            Intent sharePdf = new Intent(Intent.ACTION_SEND);
            sharePdf.setType("application/pdf");
            // Recipient id built from a fixed prefix and mobileNumber exactly as typed in the
            // share popup.
            String jid = "91" + mobileNumber;

            // Share to regular WhatsApp
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra("jid", jid + "@s.whatsapp.net");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            // Add flags for read access permission
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage("com.whatsapp");
            // setType clears the data that setDataAndType put on the intent, so the file reaches
            // the target through EXTRA_STREAM.
            intent.setType("application/pdf");

            // Setting a package makes each intent reach one named app; the second intent below
            // names the other package.
            targetedShareIntents.add(intent);

            // Share to WhatsApp Business

            Intent businessIntent = new Intent(Intent.ACTION_SEND);
            businessIntent.putExtra("jid", jid + "@s.whatsapp.net");
            businessIntent.setAction(Intent.ACTION_SEND);
            businessIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            businessIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            businessIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            businessIntent.setPackage("com.whatsapp.w4b");
            businessIntent.setType("application/pdf");
            targetedShareIntents.add(businessIntent);
            // The list always holds two entries here; the chooser wraps the first intent and also
            // receives both intents as EXTRA_INITIAL_INTENTS.
            if (!targetedShareIntents.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), "Share PDF Ticket Copy");

                // Add the remaining intents as options
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                // Add flags for URI permissions
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Grant URI permissions explicitly
                grantUriPermission("com.whatsapp", pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Read and write grants go to both package names directly, on top of the read flag
                // set on the chooser.
                grantUriPermission("com.whatsapp.w4b", pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // A missing handler becomes a toast; any earlier failure, such as an unknown
                // provider authority, is only logged by the outer catch.
                try {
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
     * Fills the boarding popup from the BST array: station names go to the spinner and station
     * codes to a parallel list.
     */
    public void showBoardingPoints(JSONArray Details) {
        // Codes sit at the same index as the names shown in the spinner, so a selected position
        // maps straight to its code.
        final ArrayList<String> FollowupList = new ArrayList<String>();

        popupDialog.setContentView(R.layout.popup_boarding_point);
        popupDialog.setCancelable(false);


        final TextView boardByText = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
        final TextView boardText = (TextView) popupDialog.findViewById(R.id.txt_board);


        final Spinner boardingAdultSpinner = (Spinner) popupDialog.findViewById(R.id.spn_psgtitleadt);

        Button sendButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);


        // Any error while building the lists is swallowed and the popup still opens with whatever
        // entries were added before it.
        try {

            ArrayList<String> boardingPointArrayListFromJson = new ArrayList<String>();
            JSONArray array = Details;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                boardingPointArrayListFromJson.add(object.getString("SNA"));
                FollowupList.add(object.getString("SCD"));
            }

            ArrayAdapter boardingOneAdapter = new ArrayAdapter(TrainViewPnrRes.this, android.R.layout.simple_list_item_1, boardingPointArrayListFromJson);

            boardingAdultSpinner.setAdapter(boardingOneAdapter);

            boardingAdultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Station code comes as "CODE-DAY"
                    if (position >= 0) {
                        String txt = FollowupList.get(position);
                        // A value like 'ABC-2' gives code 'ABC' and day '2'; a value without a
                        // hyphen throws inside this listener, which runs outside the surrounding
                        // try.
                        String[] separated = txt.split("-");
                        boardingStationCode = separated[0];
                        boardingDay = separated[1];


                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    // Falls back to the first entry; an empty list makes get(0) throw.
                    String txt = FollowupList.get(0);
                    String[] separated = txt.split("-");
                    boardingStationCode = separated[0];
                    boardingDay = separated[1];


                }

            });

        } catch (Exception ex) {

        }


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();

                // With an empty spinner getSelectedItem returns null and toString throws, so this
                // needs at least one station.
                boardingStationName = boardingAdultSpinner.getSelectedItem().toString().trim();
                // UpdateBoardingStationTask also needs boardingStationCode and boardingDay from
                // the selection listener, not only this name.
                new UpdateBoardingStationTask().execute();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();

            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();

    }


    public void showMessagePopup(String message) {
        // Shown after a successful boarding update; the close icon and the OK button both dismiss
        // and then leave the screen through onBackPressed.
        popupDialog.setContentView(R.layout.popup_train_idcheck);
        popupDialog.setCancelable(false);

        Button okButton = (Button) popupDialog.findViewById(R.id.button);
        TextView headerText1 = popupDialog.findViewById(R.id.txt_header_1);
        TextView headerText2 = popupDialog.findViewById(R.id.txt_header_2);
        ImageView closeImage = (ImageView) popupDialog.findViewById(R.id.img_close);

        okButton.setTypeface(latoBold);
        headerText1.setTypeface(latoRegular);
        headerText2.setTypeface(latoRegular);
        headerText1.setText(message);
        headerText2.setVisibility(View.GONE);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                onBackPressed();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                onBackPressed();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    // Register Notification Token
    public void registerDeviceToken(final String agentId, final String token) {
        // Posts the agent id and token as form fields to the URL TravelApiClient exposes as
        // fcmInsertUrl; the PDF download failure callbacks pass the exception text in as the
        // token.
        class RegisterTokenTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                String agentId_ = agentId;
                String token_ = token;

                //Adding parameters
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("agent_id", agentId_));
                nameValuePairs.add(new BasicNameValuePair("token", token_));

                // A new client per call; the finally block shuts its connection manager down
                // whether the post succeeds or throws.
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost httppost = new HttpPost(new TravelApiClient(TrainViewPnrRes.this).fcmInsertUrl);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    //Execute HTTP Post Request

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity1 = response.getEntity();
                    if (entity1 != null) {
                        // Consuming the entity releases the response body before the connection
                        // manager is shut down.
                        entity1.consumeContent();
                    }

                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }

                // The same string comes back whatever happened and onPostExecute ignores it, so
                // the caller learns nothing about the outcome.
                return "Data Inserted Successfully";
            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);


            }
        }
        RegisterTokenTask st = new RegisterTokenTask();
        st.execute(agentId, token);


    }


    public void showEmailPopup() {

        popupDialog.setContentView(R.layout.popup_email);
        popupDialog.setCancelable(false);

        Button sendButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        final EditText editText = (EditText) popupDialog.findViewById(R.id.toaddres);
        // The fee checkbox is hidden, not removed, so isChecked still reports whatever state the
        // layout gives it.
        feeCheckBox = (CheckBox) popupDialog.findViewById(R.id.chkfare);
        feeCheckBox.setVisibility(View.INVISIBLE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation order: empty input gets one toast, a pattern mismatch another, and
                // only a match starts EmailTicketTask; the popup stays open in the first two
                // cases.
                email = editText.getText().toString().trim();
                if (email.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (!email.trim().matches(emailPattern)) {
                    Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        if (feeCheckBox.isChecked()) {

                            feeChecked = true;
                        } else {
                            feeChecked = false;
                        }

                        // Set just before the task starts because EmailTicketTask sends this value
                        // as the print option.
                        printOption = "M";
                        new EmailTicketTask().execute();

                    } catch (Exception e) {
                        e.printStackTrace();


                    }

                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();

            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();

    }

    // Cancel Pending SEATS  Summary
    public void showCancelConfirmation(String cancelId, String name, String refundAmt, String ref_status, String ticket_status, String penality) {

        // Shows the result of a successful cancel call; CancelTicketTask passes 'PENDING' as
        // ref_status and 'CANCELLED' as ticket_status.
        popupDialog.setContentView(R.layout.popup_train_can_finished);
        popupDialog.setCancelable(false);

        LinearLayout close = (LinearLayout) popupDialog.findViewById(R.id.p_close);
        TextView headerText1 = (TextView) popupDialog.findViewById(R.id.txt_header_1);
        TextView headerText2 = (TextView) popupDialog.findViewById(R.id.txt_header_2);
        TextView cancelIdText = (TextView) popupDialog.findViewById(R.id.txt_cancel_id);
        TextView cancelHeader = (TextView) popupDialog.findViewById(R.id.txt_cancel_h);
        TextView pnrHeader = (TextView) popupDialog.findViewById(R.id.txt_pag_h);
        TextView passengerName = (TextView) popupDialog.findViewById(R.id.txt_psg);
        TextView refundHeader = (TextView) popupDialog.findViewById(R.id.txt_refund_h);
        TextView refundAmount = (TextView) popupDialog.findViewById(R.id.txt_refund);
        TextView refundStatusH = (TextView) popupDialog.findViewById(R.id.txt_ref_status_h);
        TextView refundStatus = (TextView) popupDialog.findViewById(R.id.txt_ref_status);
        TextView cancelStatusHeader = (TextView) popupDialog.findViewById(R.id.txt_status_h);
        TextView cancelStatus = (TextView) popupDialog.findViewById(R.id.txt_status);
        TextView penalityHeader = (TextView) popupDialog.findViewById(R.id.txt_penality_h);
        TextView penalityAmount = (TextView) popupDialog.findViewById(R.id.txt_penality);
        TextView noteText = (TextView) popupDialog.findViewById(R.id.txt_note);
        TextView refHeader = (TextView) popupDialog.findViewById(R.id.txt_note_h);
        Button finishButton = (Button) popupDialog.findViewById(R.id.button);
        Button backButton = (Button) popupDialog.findViewById(R.id.back);

        //set type face
        headerText1.setTypeface(latoBold);
        headerText2.setTypeface(robotoMedium);
        cancelIdText.setTypeface(latoRegular);
        cancelHeader.setTypeface(latoRegular);
        cancelIdText.setTypeface(latoRegular);
        cancelHeader.setTypeface(latoRegular);
        pnrHeader.setTypeface(latoRegular);
        passengerName.setTypeface(latoBold);
        refundHeader.setTypeface(latoRegular);
        refundAmount.setTypeface(latoRegular);
        refundStatusH.setTypeface(latoRegular);
        refundStatus.setTypeface(latoRegular);
        cancelStatusHeader.setTypeface(latoRegular);
        cancelStatus.setTypeface(latoBold);
        penalityHeader.setTypeface(latoRegular);
        penalityAmount.setTypeface(latoRegular);
        noteText.setTypeface(latoRegular);
        // The day count comes from the TrainCancellationDays setting and is inserted into the note
        // as plain text.
        noteText.setText("Please Process OTP Base Refund VIA Cancellation Refund TAB within " + appConfig.getString("TrainCancellationDays") + " Days From Cancellation Date/Time Else Refund Amount Will Be Lapsed. Ticket Cancelled Successfully");
        refHeader.setTypeface(latoRegular);


        passengerName.setText(name);
        cancelIdText.setText(cancelId);
        refundAmount.setText(refundAmt);
        cancelStatus.setText(ref_status);
        refundStatus.setText(ref_status);
        // cancelStatus is set twice; this later ticket_status value is the one that shows.
        cancelStatus.setText(ticket_status);
        penalityAmount.setText(penality);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                onBackPressed();
            }
        });
        // The finish button leads to the OTP step, the only path to VerifyOtpTask in this class.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showOtpPopup();

            }
        });
        // Close and back both leave the screen without entering an OTP.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                onBackPressed();

            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();


    }


    // Verify Otp
    public void showOtpPopup() {

        // OTP entry for the pending cancellation; verify and resend both send the cancel id and
        // sequence that CancelTicketTask stored.
        popupDialog.setContentView(R.layout.popup_otp);
        popupDialog.setCancelable(false);

        LinearLayout close = (LinearLayout) popupDialog.findViewById(R.id.p_close);
        TextView headerText1 = (TextView) popupDialog.findViewById(R.id.txt_header_1);
        TextView headerText2 = (TextView) popupDialog.findViewById(R.id.txt_header_2);
        Button finishButton = (Button) popupDialog.findViewById(R.id.button);
        Button resendButton = (Button) popupDialog.findViewById(R.id.resend);
        final EditText otpEdittext = (EditText) popupDialog.findViewById(R.id.txt_otp);

        //Typeface
        headerText1.setTypeface(latoBold);
        headerText2.setTypeface(robotoMedium);
        resendButton.setTypeface(latoRegular);
        otpEdittext.setTypeface(latoBold);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                onBackPressed();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed input; only an empty code is rejected, with any other text going
                // straight to the server.
                otpCode = otpEdittext.getText().toString().trim();
                if (otpCode.equals("")) {
                    Toast.makeText(TrainViewPnrRes.this, "Enter OTP", Toast.LENGTH_SHORT).show();

                } else {
                    new VerifyOtpTask().execute();


                }
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for a new code; the popup stays as it is while the task runs.
                new ResendOtpTask().execute();


            }
        });

        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();


    }

    //CHECK CANCEL PAX SELECTED

    public void checkSelectedPassengers() {
        // Counts slots marked 'Y'; any matching row sets hasSelection to true. The cursor is
        // closed before returning.
        Cursor checkCur = dbHelper.getTrainCanPaxByStatus("Y");

        if (checkCur.getCount() == 0) {
            hasSelection = false;
        } else {
            hasSelection = true;
        }
        checkCur.close();
    }

    public void showSharePopup() {

        popupDialog.setContentView(R.layout.pop_ticket_share);
        popupDialog.setCancelable(false);

        Button sendButton = popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        TextView msgText = (TextView) popupDialog.findViewById(R.id.Number);
        final EditText editText = (EditText) popupDialog.findViewById(R.id.Numbers);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The number is used as typed; the PDF path is rebuilt from pnr and must match the
                // one shareTicket downloaded into, in a subfolder of the app's external downloads
                // directory.
                mobileNumber = editText.getText().toString().trim();

                String fileName = pnr + ".pdf";
                String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                File pdfFolder = new File(path);
                // mkdirs creates the folder and any missing parents when it does not exist yet.
                if (!pdfFolder.exists()) {
                    pdfFolder.mkdirs();
                }
                File pdfFile = new File(path, fileName);
                sharePdfToWhatsApp(pdfFile);
                popupDialog.dismiss();

            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();

            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Asks the mail endpoint with print option 'P' for the ticket, then on status '2' downloads
     * the PDF and opens the share popup. The request matches the print and download tasks field
     * for field.
     */
    public class ShareTicketTask extends AsyncTask<String, Integer, String> {
        /**
         * This dialog is replaced in onPreExecute by LoadingDialog.create, so cancel in
         * onPostExecute closes the one that was actually shown.
         */
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {


            status = null;
            try {
                JSONObject object = new JSONObject();
                object.put("strPnr", pnr);
                object.put("strUsername", prefs.getString("Username", null));
                object.put("strEmailid", email);
                object.put("AgentID", prefs.getString("AgencyID", null));
                object.put("strIPaddress", "192.168.20.263");
                object.put("TerminalID", appConfig.getString("TerminalID"));
                object.put("strPrintoption", "P");


                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                payload = object;
                // The request object is stored in payload and then replaced by the response, whose
                // Status, Error and Result strings are trimmed into shared fields.
                payload = travelApiClient.sendTrainMail(payload, "");
                status = payload.getString("Status").trim().toString();
                errorText = payload.getString("Error").trim().toString();
                // Assigns the field, not the onPostExecute parameter of the same name; the PDF
                // download later reads this value.
                result = payload.getString("Result").trim().toString();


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
                // Only '2' counts as success here; a null status throws NullPointerException,
                // which is caught so nothing is shown.
                if (status.equals("2")) {

                    popupDialog.dismiss();
                    showToast("Please wait... Opening WhatsApp Dialog");
                    shareTicket();


                } else {

                    Toast.makeText(TrainViewPnrRes.this, errorText, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException npe) {
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    protected void showErrorDialog(String errorMessage) {
        // Being offline only adds a toast; the dialog below is shown either way.
        if (!isOnline()) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layoutParent = new LinearLayout(this);
        layoutParent.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout Title = new RelativeLayout(this);
        Title.setGravity(Gravity.CENTER);

        TextView text1 = new TextView(this);
        RelativeLayout.LayoutParams text1Param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

        text1.setLayoutParams(text1Param);
        text1.setGravity(Gravity.CENTER_VERTICAL);
        text1Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Title text and color depend on the APP-Name setting; a value matching neither branch
        // leaves the title and the logo view empty.
        if (appConfig.getString("APP-Name").equals("Riya")) {
            text1.setText("Booking Desk");
            text1.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));

        } else if (appConfig.getString("APP-Name").equals("Travrays")) {
            text1.setText(getString(R.string.popup_title));
            text1.setTextColor(getResources().getColor(R.color.popup_title_text_color));

        }

        // Size is given in raw pixels, so it does not scale with screen density.
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        text1.setPadding(40, 5, 10, 5);
        text1.setTypeface(Typeface.DEFAULT_BOLD);


        TextView rightImage = new TextView(this);
        RelativeLayout.LayoutParams rightImageParam = new RelativeLayout.LayoutParams(80, 80);
        rightImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImage.setLayoutParams(rightImageParam);
        if (appConfig.getString("APP-Name").equals("Riya")) {
            rightImage.setBackgroundResource(R.drawable.ic_riya_logo);


        } else if (appConfig.getString("APP-Name").equals("Travrays")) {
            rightImage.setBackgroundResource(R.drawable.travrays);


        }


        Title.addView(text1);
        Title.addView(rightImage);
        layoutParent.addView(Title);


        TextView message = new TextView(this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        message.setLayoutParams(messageParams);
        message.setPadding(40, 10, 40, 10);
        message.setGravity(Gravity.CENTER);
        message.setText(errorMessage);

        layoutParent.addView(message);

        builder.setView(layoutParent);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * Mails the ticket with the entered address and printOption; success is status '1', unlike the
     * '2' that the print, download and share tasks expect.
     */
    public class EmailTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {


            status = null;
            try {


                JSONObject object = new JSONObject();
                object.put("strPnr", pnr);
                object.put("strUsername", prefs.getString("Username", null));
                object.put("strEmailid", email);
                object.put("AgentID", prefs.getString("AgencyID", null));
                object.put("strIPaddress", "192.168.20.263");
                object.put("TerminalID", appConfig.getString("TerminalID"));
                object.put("strPrintoption", printOption);


                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                payload = object;
                payload = travelApiClient.sendTrainMail(payload, "");
                status = payload.getString("Status").trim().toString();
                errorText = payload.getString("Error").trim().toString();
                result = payload.getString("Status").trim().toString();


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
                // On success the email popup is dismissed; on failure it stays open with the
                // server error as a toast.
                if (status.equals("1")) {

                    popupDialog.dismiss();
                    Toast.makeText(TrainViewPnrRes.this, "Mail Sent Successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(TrainViewPnrRes.this, errorText, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException npe) {
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same layout as showErrorDialog but without the connectivity toast or the APP-Name branding:
     * the title is fixed and the image view gets no background.
     */
    protected void showInfoDialog(String errorMessage) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layoutParent = new LinearLayout(this);
        layoutParent.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout Title = new RelativeLayout(this);

        Title.setGravity(Gravity.CENTER);

        TextView text1 = new TextView(this);
        RelativeLayout.LayoutParams text1Param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        text1.setLayoutParams(text1Param);
        text1.setGravity(Gravity.CENTER_VERTICAL);
        text1Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        text1.setText("Booking Desk");
        text1.setTextColor(getResources().getColor(R.color.redmix));
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        text1.setPadding(40, 5, 10, 5);
        text1.setTypeface(Typeface.DEFAULT_BOLD);


        TextView rightImage = new TextView(this);
        RelativeLayout.LayoutParams rightImageParam = new RelativeLayout.LayoutParams(80, 80);
        rightImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImage.setLayoutParams(rightImageParam);


        Title.addView(text1);
        Title.addView(rightImage);
        layoutParent.addView(Title);


        TextView message = new TextView(this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        message.setLayoutParams(messageParams);
        message.setPadding(40, 10, 40, 10);
        message.setGravity(Gravity.CENTER);
        message.setText(errorMessage);

        layoutParent.addView(message);

        builder.setView(layoutParent);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }


    protected Boolean isOnline() {
        System.out.println("INTERNET");

        // True as soon as any network reports CONNECTED or CONNECTING; a missing service or a null
        // network list gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }


    public void showToast(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent and shown centered for the short duration.
        View layout = inflater.inflate(R.layout.activity_toast_custom_views,
                null);
        Toast toast = new Toast(getApplicationContext());

        TextView tv = (TextView) layout.findViewById(R.id.customToastText);
        tv.setText(msg);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void openPdfViewer(Uri pdfUri) {
        // Builds its own content URI from pnr under the same downloads subfolder openTicketPdf
        // writes to, and grants the viewer read access to it.
        String fileName = pnr + ".pdf";
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfFolder = new File(path);
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }
        File pdfFile = new File(path, fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Only ActivityNotFoundException is handled, and it becomes a toast.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }

    }
    public void openTicketPdf() {
        // Clears the PDF cache before downloading a fresh copy from result, the value
        // DownloadTicketTask stored just before calling this.
        PdfCache.getInstance().clear(getApplicationContext(), "pdf", false);
        String fileName = pnr + ".pdf";
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfFolder = new File(path);
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }
        File pdfFile = new File(path, fileName);
        PdfDownloader.download(getApplicationContext(), pdfFile, result, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloadComplete(File downloadedFile) {
                Uri pdfUri = Uri.fromFile(pdfFile);
                openPdfViewer(pdfUri);
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                exception.printStackTrace();
                // Failure details are posted through registerDeviceToken with the agency id and
                // the exception text.
                registerDeviceToken(prefs.getString("AgencyID", null), exception.toString());
            }
        });
    }

    public void printTicket() {
        PdfCache.getInstance().clear(getApplicationContext(), "pdf", false);
        String fileName = pnr + ".pdf";
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfFolder = new File(path);
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }
        File pdfFile = new File(path, fileName);
        PdfDownloader.download(getApplicationContext(), pdfFile, result, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloadComplete(File downloadedFile) {
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                try {
                    // The path is rebuilt as a string for FilePrintAdapter and must match pdfFile
                    // above; any print error is swallowed.
                    String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName/" + pnr + ".pdf";
                    PrintDocumentAdapter printAdapter = new FilePrintAdapter(TrainViewPnrRes.this, path);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    // The print job is named 'Document' and uses default print attributes.
                    printManager.print("Document", printAdapter, builder.build());
                } catch (Exception e) {
                }
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                exception.printStackTrace();
                registerDeviceToken(prefs.getString("AgencyID", null), exception.toString());
            }
        });
    }

    public void shareTicket() {
        // Download success only opens the share popup; the actual share starts when the user sends
        // from it.
        PdfCache.getInstance().clear(getApplicationContext(), "pdf", false);
        String fileName = pnr + ".pdf";
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfFolder = new File(path);
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }
        File pdfFile = new File(path, fileName);
        PdfDownloader.download(getApplicationContext(), pdfFile, result, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloadComplete(File downloadedFile) {
                Uri pdfUri = Uri.fromFile(pdfFile);
                showSharePopup();
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                // A failed download is only logged here, so the user sees no message.
                exception.printStackTrace();
            }
        });
    }

    /**
     * Same request as ShareTicketTask; on status '2' it dismisses any open popup and hands off to
     * printTicket.
     */
    public class PrintTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {


            status = null;
            try {
                JSONObject object = new JSONObject();
                object.put("strPnr", pnr);
                object.put("strUsername", prefs.getString("Username", null));
                object.put("strEmailid", email);
                object.put("AgentID", prefs.getString("AgencyID", null));
                object.put("strIPaddress", "192.168.20.263");
                object.put("TerminalID", appConfig.getString("TerminalID"));
                object.put("strPrintoption", "P");


                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                payload = object;
                payload = travelApiClient.sendTrainMail(payload, "");
                status = payload.getString("Status").trim().toString();
                errorText = payload.getString("Error").trim().toString();
                result = payload.getString("Result").trim().toString();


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
                if (status.equals("2")) {
                    popupDialog.dismiss();
                    showToast("Opening Printing Dialog, Please Wait..");
                    printTicket();

                } else {

                    Toast.makeText(TrainViewPnrRes.this, errorText, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException npe) {
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same request again; on status '2' it opens the PDF through openTicketPdf.
     */
    public class DownloadTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {


            status = null;
            try {
                JSONObject object = new JSONObject();
                object.put("strPnr", pnr);
                object.put("strUsername", prefs.getString("Username", null));
                object.put("strEmailid", email);
                object.put("AgentID", prefs.getString("AgencyID", null));
                object.put("strIPaddress", "192.168.20.263");
                object.put("TerminalID", appConfig.getString("TerminalID"));
                object.put("strPrintoption", "P");


                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                payload = object;
                payload = travelApiClient.sendTrainMail(payload, "");
                status = payload.getString("Status").trim().toString();
                errorText = payload.getString("Error").trim().toString();
                result = payload.getString("Result").trim().toString();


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
                // Unlike the share and print tasks, a null status here lands in the catch and
                // shows the connection info dialog.
                if (status.equals("2")) {
                    popupDialog.dismiss();
                    Toast.makeText(TrainViewPnrRes.this, "Opening PDF Ticket Copy, Please Wait..", Toast.LENGTH_SHORT).show();
                    openTicketPdf();
                } else {

                    Toast.makeText(TrainViewPnrRes.this, errorText, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException npe) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Reuses the amount layout as a message box: amount and cancel are hidden and send is
     * relabelled OK, which returns to the home screen.
     */
    public void showAmountPopup(String amount) {


        popupDialog.setContentView(R.layout.popup_amount);
        popupDialog.setCancelable(false);

        Button sendButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        TextView amountText = (TextView) popupDialog.findViewById(R.id.amount);
        TextView msgText = (TextView) popupDialog.findViewById(R.id.Number);


        amountText.setTypeface(robotoBold);

        msgText.setTypeface(latoRegular);
        msgText.setText(amount);
        amountText.setText("");
        amountText.setVisibility(View.GONE);
        sendButton.setTypeface(latoRegular);
        cancelButton.setTypeface(latoRegular);
        cancelButton.setVisibility(View.GONE);

        sendButton.setText("OK");

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                // Finishing right after starting the home screen removes this screen from the back
                // stack.
                Intent cancelPage = new Intent(TrainViewPnrRes.this, Home_pelrelio.class);
                startActivity(cancelPage);
                finish();

            }
        });

        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone; //style id
        popupDialog.show();
    }

    /**
     * Confirmation before cancelling; the send button dismisses the popup and starts
     * CancelTicketTask, which sends every stored slot.
     */
    public void showCancelPopup() {


        popupDialog.setContentView(R.layout.popup_amount);
        popupDialog.setCancelable(false);

        Button sendButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        TextView amountText = (TextView) popupDialog.findViewById(R.id.amount);
        TextView msgText = (TextView) popupDialog.findViewById(R.id.Number);


        amountText.setTypeface(robotoBold);

        msgText.setTypeface(latoRegular);
        msgText.setText("Do you want to Cancel this Ticket ?");
        amountText.setText("");
        amountText.setVisibility(View.GONE);
        sendButton.setTypeface(latoRegular);
        cancelButton.setTypeface(latoRegular);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                new CancelTicketTask().execute();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();

            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone; //style id
        popupDialog.show();
    }

    /* OTP Verification*/
    public class VerifyOtpTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // AgentDetail carries agency id, terminal id and user name from preferences; keys put
            // with a null value are left out, because org.json put with null removes the mapping.
            // ResendOtpTask and CancelTicketTask build the same block.
            try {
                JSONObject agentDetail = new JSONObject();
                agentDetail.put("AgentID", prefs.getString("AgencyID", null));
                agentDetail.put("TerminalID", appConfig.getString("TerminalID"));
                agentDetail.put("SupplierName", null);
                agentDetail.put("BranchID", "BNH001");
                agentDetail.put("IssuingBranchID", null);
                agentDetail.put("ClientID", prefs.getString("AgencyID", null));
                agentDetail.put("WinyatraID", null);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("UserName", prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BOAID", prefs.getString("AgencyID", null));
                agentDetail.put("BOAterminalID", appConfig.getString("TerminalID"));
                agentDetail.put("CoOrdinatorID", null);
                agentDetail.put("Environment", "M");
                agentDetail.put("AgentType", null);
                agentDetail.put("ProductType", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);
                agentDetail.put("APPCurrency", null);

                JSONObject object2 = new JSONObject();
                object2.put("AgentDetail", agentDetail);
                object2.put("CSQ", cancelSequence);
                object2.put("PNR", pnr);
                object2.put("TPNR", trainPnr);
                object2.put("CID", cancelId);
                // OTPF '2' goes with the typed code; ResendOtpTask sends '1' with an empty code
                // instead.
                object2.put("OTPF", "2");
                object2.put("OTPC", otpCode);
                object2.put("Platform", "R");
                object2.put("Stock", "IRCTC");
                object2.put("TrackID", null);
                object2.put("CancelPassenger", "");
                object2.put("WatlistPNRPenaltyAmt", null);
                object2.put("WatlistPNRRefAmt", null);
                TravelApiClient boardingPoints = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                // When offline, payload stays an empty JSONObject. Reading "STU" then throws
                // JSONException, resultCode stays unset, and onPostExecute shows the connection error.
                if (!isOnline()) {
                } else {
                    try {
                        payload = boardingPoints.getCancelOtp(object2, "");
                    } catch (NullPointerException npe) {
                    }
                }
            } catch (Exception e) {
            }

            // Reset before parsing so a missing STU leaves it null and onPostExecute falls into
            // its catch.
            resultCode = null;
            try {
                if (payload.equals("")) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else if (payload.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // Reads STU.RSC and STU.ERR; a missing STU throws JSONException, which is
                    // logged, and resultCode stays null.
                    statusObject = payload.getJSONObject("STU");
                    resultCode = statusObject.getString("RSC");
                    errorMessage = statusObject.getString("ERR");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Code '1' reads OTPStatus and shows it in the amount popup, which leads home; any
                // other code shows ERR; a null code or missing OTPStatus lands in the catch and
                // the connection info dialog.
                if (resultCode.equals("1")) {

                    String otpStatus = payload.getString("OTPStatus");
                    showAmountPopup(otpStatus);


                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (Exception npe) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, only a toast appears and no loading dialog is created; doInBackground still
            // runs and skips the server call.
            if (!isOnline()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }

    /* Resend OTP Verification*/
    public class ResendOtpTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            try {
                JSONObject agentDetail = new JSONObject();
                agentDetail.put("AgentID", prefs.getString("AgencyID", null));
                agentDetail.put("TerminalID", appConfig.getString("TerminalID"));
                agentDetail.put("SupplierName", null);
                agentDetail.put("BranchID", "BNH001");
                agentDetail.put("IssuingBranchID", null);
                agentDetail.put("ClientID", prefs.getString("AgencyID", null));
                agentDetail.put("WinyatraID", null);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("UserName", prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BOAID", prefs.getString("AgencyID", null));
                agentDetail.put("BOAterminalID", appConfig.getString("TerminalID"));
                agentDetail.put("CoOrdinatorID", null);
                agentDetail.put("Environment", "M");
                agentDetail.put("AgentType", null);
                agentDetail.put("ProductType", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);
                agentDetail.put("APPCurrency", null);

                JSONObject object2 = new JSONObject();
                object2.put("AgentDetail", agentDetail);
                object2.put("CSQ", cancelSequence);
                object2.put("PNR", pnr);
                object2.put("TPNR", trainPnr);
                object2.put("CID", cancelId);
                // OTPF '1' with an empty code asks for a new OTP; success shows OTPStatus the same
                // way verification does.
                object2.put("OTPF", "1");
                object2.put("OTPC", "");
                object2.put("Platform", "R");
                object2.put("Stock", "IRCTC");
                object2.put("TrackID", null);
                object2.put("CancelPassenger", "");
                object2.put("WatlistPNRPenaltyAmt", null);
                object2.put("WatlistPNRRefAmt", null);
                TravelApiClient boardingPoints = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                if (!isOnline()) {
                } else {
                    try {
                        payload = boardingPoints.getCancelOtp(object2, "");
                    } catch (NullPointerException npe) {
                    }
                }
            } catch (Exception e) {
            }

            resultCode = null;
            try {
                if (payload.equals("")) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else if (payload.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    statusObject = payload.getJSONObject("STU");
                    resultCode = statusObject.getString("RSC");
                    errorMessage = statusObject.getString("ERR");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("1")) {

                    String otpStatus = payload.getString("OTPStatus");
                    showAmountPopup(otpStatus);


                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (Exception npe) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isOnline()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }

    /* Cancel Ticket CancelTicketTask */
    public class CancelTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            try {
                JSONObject agentDetail = new JSONObject();
                agentDetail.put("AgentID", prefs.getString("AgencyID", null));
                agentDetail.put("TerminalID", appConfig.getString("TerminalID"));
                agentDetail.put("SupplierName", null);
                agentDetail.put("BranchID", "BNH001");
                agentDetail.put("IssuingBranchID", null);
                agentDetail.put("ClientID", prefs.getString("AgencyID", null));
                agentDetail.put("WinyatraID", null);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("UserName", prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BOAID", prefs.getString("AgencyID", null));
                agentDetail.put("BOAterminalID", appConfig.getString("TerminalID"));
                agentDetail.put("CoOrdinatorID", null);
                agentDetail.put("Environment", "M");
                agentDetail.put("AgentType", null);
                agentDetail.put("ProductType", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);
                agentDetail.put("APPCurrency", null);

                JSONArray cancelpassenger = new JSONArray();

                // Every row of the slot table is sent, including unnamed slots, in the shape
                // cursorToJson builds.
                cancelpassenger = cursorToJson();
                JSONObject object2 = new JSONObject();
                object2.put("AgentDetail", agentDetail);
                object2.put("PNR", pnr);
                // Transaction and reservation ids come from the last row read by showPnrDetails.
                object2.put("TransactionID", transactionId);
                object2.put("ReservationID", reservationId);
                object2.put("CancelPassenger", cancelpassenger);
                object2.put("Platform", "R");
                object2.put("Stock", "IRCTC");
                object2.put("TrackID", "R");
                object2.put("WatlistPNRPenaltyAmt", null);
                object2.put("WatlistPNRRefAmt", null);
                object2.put("WatlistCancellation_ID", null);
                object2.put("OfflineFlag", "false");
                TravelApiClient boardingPoints = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                if (!isOnline()) {
                } else {
                    try {
                        payload = boardingPoints.getCancel(object2, "");
                    } catch (NullPointerException npe) {
                    }
                }
            } catch (Exception e) {
            }

            resultCode = null;
            try {
                if (payload.equals("")) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else if (payload.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    statusObject = payload.getJSONObject("STU");
                    resultCode = statusObject.getString("RSC");
                    errorMessage = statusObject.getString("ERR");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Only the first CDT entry is read; its CSQ and CID are saved for the OTP tasks
                // before the summary popup opens.
                if (resultCode.equals("1")) {
                    JSONObject resultJson = payload.getJSONArray("CDT").getJSONObject(0);
                    String cid = resultJson.getString("CID");
                    String nam = resultJson.getString("NAM");
                    String ram = resultJson.getString("RAM");
                    String pam = resultJson.getString("PAM");
                    cancelSequence = resultJson.getString("CSQ");
                    cancelId = resultJson.getString("CID");

                    // cid is shown as the cancel id, nam as the passenger, ram as the refund and
                    // pam as the penalty.
                    showCancelConfirmation(cid, nam, ram, "PENDING", "CANCELLED", pam);


                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (Exception npe) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isOnline()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }

    private JSONArray cursorToJson() {
        // Turns each slot row into a JSON object keyed by column name, with null cells as empty
        // strings: a row holding '3' and null becomes an object with '3' and '' under those two
        // column names.
        Cursor cursor = dbHelper.getTrainCanPaxes();
        JSONArray resultSet = new JSONArray();
        // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
        // an empty array is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    // A cell that cannot be read is skipped, so the row object simply lacks that
                    // column.
                    try {
                        if (cursor.getString(i) != null) {
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        return resultSet;
    }

    /* Boarding stations for the booked journey */
    public class FetchBoardingPointsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {


            status = null;
            try {

                // Fare request fields come from the last row read by showPnrDetails; the key names
                // are sent exactly as written.
                JSONObject fareRequest = new JSONObject();
                fareRequest.put("Arrival", arrivalCode);
                fareRequest.put("Class", classId);
                fareRequest.put("Depart", originCode);
                fareRequest.put("JouneryDate", journeyDate);
                fareRequest.put("Quota", quota);
                fareRequest.put("TrainNo", trainNo);
                fareRequest.put("TrainName", trainName);
                fareRequest.put("SegRef", "");


                JSONObject agentDetail = new JSONObject();
                agentDetail.put("Environment", "M");
                agentDetail.put("UserName", prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("AgentID", prefs.getString("AgencyID", null));
                agentDetail.put("AppType", "B2B");
                agentDetail.put("TerminalID", appConfig.getString("TerminalID"));
                agentDetail.put("BranchID", "");

                TravelApiClient airlineApiClient = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                payload.put("FareRequest", fareRequest);
                payload.put("AgentDetail", agentDetail);
                payload.put("Platform", "R");
                payload.put("Stock", "IRCTC");
                payload.put("RefNumber", "1");
                try {
                    // Replaces payload with the response and reads STU.RSC and STU.ERR; a null
                    // response throws NullPointerException, which is caught, leaving status null.
                    payload = airlineApiClient.getBoardingStationViewPnr(payload, "");
                    JSONObject statusObject = payload.getJSONObject("STU");
                    status = statusObject.getString("RSC").trim().toString();
                    errorText = statusObject.getString("ERR").trim().toString();
                } catch (NullPointerException npe) {
                }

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
                // Code '1' with a BST array dismisses the current popup and opens the station
                // picker; a missing BST throws and the catch shows nothing.
                if (status.equals("1")) {
                    popupDialog.dismiss();
                    JSONArray contacts2 = new JSONArray();
                    contacts2 = payload.getJSONArray("BST");
                    if (contacts2 != null) {
                        showBoardingPoints(contacts2);

                    }


                } else {
                    Toast.makeText(TrainViewPnrRes.this, errorText, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception npe) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    public class UpdateBoardingStationTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog=new ProgressDialog(TrainViewPnrRes.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {


            status = null;
            try {


                JSONObject agentDetail = new JSONObject();
                agentDetail.put("Environment", "M");
                agentDetail.put("UserName", prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("AgentID", prefs.getString("AgencyID", null));
                agentDetail.put("AppType", "B2B");
                agentDetail.put("TerminalID", appConfig.getString("TerminalID"));
                agentDetail.put("BranchID", "");

                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                payload = new JSONObject();
                payload.put("AgentDetail", agentDetail);
                payload.put("SPNR", pnr);
                payload.put("PNRNumber", trainPnr);
                // Needs a prior selection: a null boardingStationCode or boardingDay throws on
                // trim, the outer catch logs it and status stays null, so onPostExecute shows
                // nothing.
                payload.put("NewBoardingStation", boardingStationCode.trim());
                payload.put("NewBoardingStationName", boardingStationName.trim());
                // The old station is read from the boarding text view, which still holds what
                // showPnrDetails set.
                payload.put("OldBoardingStation", boardingText.getText().toString().trim());
                payload.put("BoardingDay", boardingDay.trim());
                payload.put("Stock", "IRCTC");

                try {
                    payload = travelApiClient.changeBoardingsStation(payload, "");
                    JSONObject object = payload;
                    // This endpoint reports success as a top-level ResultCode of '1' rather than
                    // in an STU object like the other calls.
                    status = object.getString("ResultCode").trim().toString();
                    errorText = object.getString("Error").trim().toString();


                } catch (NullPointerException npe) {

                }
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
                // Success shows the message popup, whose buttons leave the screen; failure shows
                // the server error as a toast.
                if (status.equals("1")) {

                    showMessagePopup("Station Updated Successfully");

                } else {
                    Toast.makeText(TrainViewPnrRes.this, errorText, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception npe) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=LoadingDialog.create(TrainViewPnrRes.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }
}
