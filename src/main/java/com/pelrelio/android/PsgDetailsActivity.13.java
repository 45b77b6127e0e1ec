/*
 * Builds the passenger-details screen for a booking. onCreate picks a layout from a stored app
 * name, binds form rows for up to nine adults, eight children and four infants, and routes almost
 * every button and icon to this activity's own onClick. Its inputs come from two stores: the
 * "share" SharedPreferences (passenger counts, username, ticketing flag) and the MoneyPrefs
 * instance (confirmed fare, departure date, mandatory-field flags, payment permissions). Those
 * values decide which DOB and passport rows are hidden, whether booking is enabled, which payment
 * types are offered and how many adults an infant can be attached to. Setup runs in a fixed order:
 * layout, view lookups, adapters and listeners, then helper calls that fill arrays and fields and
 * start a background fetch.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import app.prefs.FareDetailsSheet;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint check that flags a color resource id being passed where a resolved color
 * value is expected, for the whole class.
 */
@SuppressLint({"ResourceAsColor"})
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {
    // The passenger counts are static, so one value is shared by every instance and can be read
    // from other classes. onCreate overwrites them from the "Adult", "Child" and "Infant"
    // preference strings each time the screen is created.
    public static int adultCount;
    public static int childCount2;
    public static int infantCount2;
    // flightButton1 to flightButton9 are bound to the edt_psgfreflyadt1 to 9 ids, one per adult
    // row. All nine send clicks to this activity's onClick, which tells them apart by view.
    Button flightButton4;
    Spinner adult4Gender;
    Spinner child3Gender;
    EditText child8Passport;
    TextView adult6TitleText;
    TextView child4TitleText;
    TextView infant4DobText;
    ImageView adt8FemaleImage;
    // infant1PassportRow to infant4PassportRow are hidden together with the adult and child
    // passport rows when PassportMandatory is "false".
    LinearLayout infant1PassportRow;
    ImageView flightIcon1;
    // Bound to the lin_txt_code container and given this activity as click listener, so the
    // container and countryCodeView send clicks to the same onClick.
    LinearLayout passengerLayout;
    Button flightButton5;
    Spinner adult5Gender;
    Spinner child4Gender;
    EditText child8PassportExpiry;
    TextView adult7TitleText;
    TextView child5TitleText;
    TextView infant1CarryText;
    ImageView adt9FemaleImage;
    LinearLayout infant2PassportRow;
    ImageView flightIcon2;
    Button flightButton6;
    Spinner adult6Gender;
    Spinner child5Gender;
    Spinner infant1Title;
    TextView adult8TitleText;
    TextView child6TitleText;
    TextView infant2CarryText;
    ImageView chd1MaleImage;
    LinearLayout infant3PassportRow;
    ImageView flightIcon3;
    Button flightButton7;
    Spinner adult7Gender;
    Spinner child6Gender;
    Spinner infant2Title;
    TextView adult9TitleText;
    TextView child7TitleText;
    TextView infant3CarryText;
    ImageView chd2MaleImage;
    LinearLayout infant4PassportRow;
    ImageView flightIcon4;
    Button flightButton8;
    Spinner adult8Gender;
    Spinner child7Gender;
    Spinner infant3Title;
    TextView adult1GenderText;
    TextView child8TitleText;
    TextView infant4CarryText;
    ImageView chd3MaleImage;
    // The PassIssued rows hold the issuing-country spinners. They are hidden in the same step as
    // the passport rows, so a passenger never sees an issuing country without a passport row
    // beside it.
    LinearLayout adult1PassIssuedRow;
    ImageView flightIcon5;
    Button flightButton9;
    Spinner adult9Gender;
    Spinner child8Gender;
    Spinner infant4Title;
    TextView adult2GenderText;
    TextView child1GenderText;
    TextView totalText;
    ImageView chd4MaleImage;
    LinearLayout adult2PassIssuedRow;
    ImageView flightIcon6;
    TextView nameFormatText;
    // serviceButton1 to 9 are bound to the adult ids psgssradt1 to 9, and serviceButton10 to 17 to
    // the child ids psgssrchd1 to 8. The numbering runs on without a break, so serviceButton10 is
    // the first child, not a tenth adult.
    Button serviceButton1;
    Spinner adult1IssuingCountry;
    Spinner child1IssuingCountry;
    Spinner inf1GenderSpinner;
    TextView adult3GenderText;
    TextView child2GenderText;
    TextView infant1PassIssuedText;
    ImageView chd5MaleImage;
    LinearLayout adult3PassIssuedRow;
    ImageView flightIcon7;
    Button serviceButton2;
    Spinner adult2IssuingCountry;
    Spinner child2IssuingCountry;
    Spinner infant2Gender;
    TextView adult4GenderText;
    TextView child3GenderText;
    TextView infant2PassIssuedText;
    ImageView chd6MaleImage;
    LinearLayout adult4PassIssuedRow;
    ImageView flightIcon8;
    Button serviceButton3;
    Spinner adult3IssuingCountry;
    Spinner child3IssuingCountry;
    Spinner infant3Gender;
    TextView adult5GenderText;
    TextView child4GenderText;
    TextView infant3PassIssuedText;
    ImageView chd7MaleImage;
    LinearLayout adult5PassIssuedRow;
    // agentDetailsPrefs and prefs both open the "share" file in private mode, so they read and
    // write the same data under two names.
    SharedPreferences agentDetailsPrefs;
    private TextInputLayout terminalIdLayout;
    Button serviceButton4;
    Spinner adult4IssuingCountry;
    Spinner child4IssuingCountry;
    Spinner infant4Gender;
    TextView adult6GenderText;
    TextView child5GenderText;
    TextView infant4PassIssuedText;
    ImageView chd8MaleImage;
    LinearLayout adult6PassIssuedRow;
    // The six typefaces are loaded from assets once in onCreate and then applied to headers,
    // labels and fields. Roboto-Medium, held in headerTypeface3, is used for passenger headers;
    // Lato-Regular, held in appTypeface, is used for labels and inputs.
    Typeface headerTypeface;
    Button serviceButton5;
    Spinner adult5IssuingCountry;
    Spinner child5IssuingCountry;
    Spinner infant1Ref;
    TextView adult7GenderText;
    TextView child6GenderText;
    TextView infant1PassExpiryText;
    ImageView chd1FemaleImage;
    LinearLayout adult7PassIssuedRow;
    AssetManager assetManager;
    Typeface latoHeavyTypeface;
    Button serviceButton6;
    Spinner adult6IssuingCountry;
    Spinner child6IssuingCountry;
    Spinner infant2Ref;
    TextView adult8GenderText;
    TextView child7GenderText;
    TextView infant2PassExpiryText;
    ImageView chd2FemaleImage;
    LinearLayout adult8PassIssuedRow;
    Typeface appTypeface;
    SharedPreferences prefs;
    Button serviceButton7;
    Spinner adult7IssuingCountry;
    Spinner child7IssuingCountry;
    Spinner infant3Ref;
    TextView adult9GenderText;
    TextView child8GenderText;
    TextView infant3PassExpiryText;
    ImageView chd3FemaleImage;
    LinearLayout adult9PassIssuedRow;
    Typeface headerTypeface2;
    Button serviceButton8;
    Spinner adult8IssuingCountry;
    Spinner child8IssuingCountry;
    Spinner infant4Ref;
    TextView adult1DobText;
    TextView child1DobText;
    TextView infant4PassExpiryText;
    ImageView chd4FemaleImage;
    LinearLayout child1PassIssuedRow;
    Typeface boldTypeface;
    Button serviceButton9;
    Spinner adult9IssuingCountry;
    EditText child1FirstName;
    Spinner infant1IssuingCountry;
    TextView adult2DobText;
    TextView child2DobText;
    TextView payTitleText;
    ImageView chd5FemaleImage;
    LinearLayout child2PassIssuedRow;
    Typeface headerTypeface3;
    Button serviceButton10;
    EditText adult1FirstName;
    EditText child1LastName;
    Spinner infant2IssuingCountry;
    TextView adult3DobText;
    TextView child3DobText;
    ScrollView psgScrollView;
    ImageView chd6FemaleImage;
    LinearLayout child3PassIssuedRow;
    // Created in onCreate with a window feature requested right after construction. It is only
    // shown or dismissed outside onCreate.
    Dialog loadingDialog;
    Button bookButton;
    Button serviceButton11;
    EditText adult1LastName;
    EditText child1Dob;
    Spinner infant3IssuingCountry;
    TextView adult4DobText;
    TextView child4DobText;
    // Read from the "Ticketing" preference. Any value containing an N disables the book button
    // when the screen is created.
    String ticketingFlag;
    ImageView chd7FemaleImage;
    LinearLayout child4PassIssuedRow;
    Button getContactButton;
    Button serviceButton12;
    EditText adult1Passport;
    EditText child1Passport;
    Spinner infant4IssuingCountry;
    TextView adult5DobText;
    TextView child5DobText;
    // Its entries are built in onCreate from the Credit, TopUp and PG preference flags, always
    // after a "--select--" first entry.
    Spinner payTypeSpinner;
    ImageView chd8FemaleImage;
    LinearLayout child5PassIssuedRow;
    // countryNames, dialCodes and countryCodes are replaced with new empty lists on every
    // onCreate, so any earlier contents are dropped.
    ArrayList<String> countryNames;
    Button getPsgButton;
    Button serviceButton13;
    EditText adult2FirstName;
    EditText child1PassportExpiry;
    EditText infant1FirstName;
    TextView adult6DobText;
    TextView child6DobText;
    ImageView inf1MaleImage;
    LinearLayout child6PassIssuedRow;
    ArrayList<String> dialCodes;
    EditText contactNumberField;
    Button contactClearButton;
    Button serviceButton14;
    EditText adult2LastName;
    EditText child2FirstName;
    EditText infant1LastName;
    TextView adult7DobText;
    TextView child7DobText;
    // depDay and depMonth hold the day (1 to 31) and month (1 to 12) of the departure date. They
    // are parsed in onCreate from the "depdate" value, together with depYear.
    int depDay;
    ImageView inf2MaleImage;
    LinearLayout child7PassIssuedRow;
    ArrayList<String> countryCodes;
    EditText emailInput;
    Button psgClearButton;
    Button serviceButton15;
    EditText adult2Passport;
    EditText child2LastName;
    EditText infant1Dob;
    TextView adult8DobText;
    TextView child8DobText;
    int depMonth;
    ImageView inf3MaleImage;
    LinearLayout child8PassIssuedRow;
    // Bound to txt_code and made clickable, so taps on it go to this activity's onClick.
    TextView countryCodeView;
    EditText contactFirstNameEdit;
    Button serviceButton16;
    EditText adult3FirstName;
    EditText child2Dob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, before any window or view work, as the platform requires of
        // Activity subclasses.
        super.onCreate(savedInstanceState);
        // Window features only take effect when requested before a content view is set, which is
        // why both requests come before the layout is chosen below. They ask for the same feature
        // on the same window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Locks the screen to portrait, so the activity is not rebuilt by rotation while the long
        // form is being filled in.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // The status bar color set next is only drawn by the window when this
        // system-bar-background flag is on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        // createFromAsset reads from the root of the assets folder. A missing or renamed font file
        // throws during onCreate, so renaming a font asset needs the matching name changed here.
        boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        headerTypeface2 = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        headerTypeface = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavyTypeface = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        appTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        headerTypeface3 = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // bookingApi is built with this activity as its context, so it lives no longer than the
        // screen unless it is handed on elsewhere.
        bookingApi = new RacDatabaseHelper(this);
        // Both SharedPreferences fields use the file name "share" and MODE_PRIVATE, so they return
        // the same underlying store.
        agentDetailsPrefs = getSharedPreferences("share", MODE_PRIVATE);
        countryNames = new ArrayList<>();
        dialCodes = new ArrayList<>();
        countryCodes = new ArrayList<>();

        // Reads the installed versionName into appVersion. If the package lookup fails, the stack
        // trace is printed and appVersion keeps whatever value it already had, so setup goes on
        // without a version.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // preferenceStore is the shared MoneyPrefs instance. Every getString on it below reads
        // values stored by earlier screens.
        preferenceStore = MoneyPrefs.getInstance(this);
        // The app name is written just before it is read, so the comparison below always finds
        // this value and the else-if branch inflates its layout. Every findViewById that follows
        // depends on a content view being set here.
        preferenceStore.putString("APP-Name", "Riya");
        if (preferenceStore.getString("APP-Name").equals("Travrays")) {
            setContentView(R.layout.activity_psgdetails);
        } else if (preferenceStore.getString("APP-Name").equals("Riya")) {
            setContentView(R.layout.riya_psgdetails);
        }
        // Same "share" file as agentDetailsPrefs; prefs is the name the rest of onCreate reads
        // counts, username and ticketing flag through.
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        // Each lookup needs its id to exist in the layout inflated above. An id missing from that
        // layout gives null, and the first method call on that field then throws
        // NullPointerException.
        psgScrollView = (ScrollView) findViewById(R.id.scr_psg1);
        countryCodeView = (TextView) findViewById(R.id.txt_code);
        // The nine adult DOB rows are looked up so they can all be hidden at once when
        // DOBMandatory is "false".
        adult1DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt1);
        adult2DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt2);
        adult3DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt3);
        adult4DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt4);
        adult6DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt6);
        adult5DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt5);
        adult7DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt7);
        adult8DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt8);
        adult9DobRow = (LinearLayout) findViewById(R.id.tblrow_psgdobadt9);

        passengerLayout = (LinearLayout) findViewById(R.id.lin_txt_code);
        // The passport rows cover 9 adults, 8 children and 4 infants, 21 rows in total. All of
        // them are hidden together when PassportMandatory is "false".
        adult1PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt1);
        adult2PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt2);
        adult3PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt3);
        adult4PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt4);
        adult5PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt5);
        adult6PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt6);
        adult7PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt7);
        adult8PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt8);
        adult9PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportadt9);
        child1PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd1);
        child2PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd2);
        child3PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd3);
        child4PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd4);
        child5PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd5);
        child6PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd6);
        child7PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd7);
        child8PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportchd8);
        infant1PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportinf1);
        infant2PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportinf2);
        infant3PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportinf3);
        infant4PassportRow = (LinearLayout) findViewById(R.id.tblrow_psgpassportinf4);

        adult1PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt1);
        adult2PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt2);
        adult3PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt3);
        adult4PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt4);
        adult5PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt5);
        adult6PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt6);
        adult7PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt7);
        adult8PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt8);
        adult9PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedadt9);
        child1PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd1);
        child2PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd2);
        child3PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd3);
        child4PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd4);
        child5PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd5);
        child6PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd6);
        child7PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd7);
        child8PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedchd8);
        infant1PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedinf1);
        infant2PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedinf2);
        infant3PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedinf3);
        infant4PassIssuedRow = (LinearLayout) findViewById(R.id.tblrow_psgpassissuedinf4);
        // Tapping the view-details area opens a new FareDetailsSheet every time. getTag() on a
        // fragment that has not been added yet returns null, so the sheet is shown without a tag,
        // and it is made cancelable so the user can dismiss it.
        viewDetailsLayout = (LinearLayout) findViewById(R.id.view_details);
        totalText = (TextView) findViewById(R.id.Totaal);
        viewDetailsLayout.setOnClickListener(v -> {
            FareDetailsSheet fareDetailsSheet = new FareDetailsSheet();
            fareDetailsSheet.show(getSupportFragmentManager(), fareDetailsSheet.getTag());
            fareDetailsSheet.setCancelable(true);
        });
        // assetManager is kept as a field; the typefaces above are loaded through getAssets()
        // directly.
        assetManager = getAssets();
        serviceButton1 = (Button) findViewById(R.id.psgssradt1);
        serviceButton2 = (Button) findViewById(R.id.psgssradt2);
        serviceButton3 = (Button) findViewById(R.id.psgssradt3);
        serviceButton4 = (Button) findViewById(R.id.psgssradt4);
        serviceButton5 = (Button) findViewById(R.id.psgssradt5);
        serviceButton6 = (Button) findViewById(R.id.psgssradt6);
        serviceButton7 = (Button) findViewById(R.id.psgssradt7);
        serviceButton8 = (Button) findViewById(R.id.psgssradt8);
        serviceButton9 = (Button) findViewById(R.id.psgssradt9);
        serviceButton10 = (Button) findViewById(R.id.psgssrchd1);
        serviceButton11 = (Button) findViewById(R.id.psgssrchd2);
        serviceButton12 = (Button) findViewById(R.id.psgssrchd3);
        serviceButton13 = (Button) findViewById(R.id.psgssrchd4);
        serviceButton14 = (Button) findViewById(R.id.psgssrchd5);
        serviceButton15 = (Button) findViewById(R.id.psgssrchd6);
        serviceButton16 = (Button) findViewById(R.id.psgssrchd7);
        serviceButton17 = (Button) findViewById(R.id.psgssrchd8);
        // The nine flight buttons are bound to the adult edt_psgfreflyadt ids. There are no child
        // or infant counterparts in this block.
        flightButton1 = (Button) findViewById(R.id.edt_psgfreflyadt1);
        flightButton2 = (Button) findViewById(R.id.edt_psgfreflyadt2);
        flightButton3 = (Button) findViewById(R.id.edt_psgfreflyadt3);
        flightButton4 = (Button) findViewById(R.id.edt_psgfreflyadt4);
        flightButton5 = (Button) findViewById(R.id.edt_psgfreflyadt5);
        flightButton6 = (Button) findViewById(R.id.edt_psgfreflyadt6);
        flightButton7 = (Button) findViewById(R.id.edt_psgfreflyadt7);
        flightButton8 = (Button) findViewById(R.id.edt_psgfreflyadt8);
        flightButton9 = (Button) findViewById(R.id.edt_psgfreflyadt9);
        new StringBuilder().append("=======FareTypeRQ1------").append(preferenceStore.getString("FareTypeRQ1"));
        new StringBuilder().append("=======FareTypeRQ2------").append(preferenceStore.getString("FareTypeRQ2"));

        nameFormatText = (TextView) findViewById(R.id.nameformat);
        nameFormatText.setTypeface(appTypeface);
        // The dialog's window feature is requested straight after construction because a Dialog
        // only accepts feature requests before its content is set.
        loadingDialog = new Dialog(this);
        loadingDialog.getWindow().requestFeature(1);
        payAmountLayout = (LinearLayout) findViewById(R.id.lnr_paybutton);

        homeButton = (Button) findViewById(R.id.btn_home);
        bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
        accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
        supportButton = (Button) findViewById(R.id.btn_support);
        // The in-layout back arrow does the same as the system back key by calling onBackPressed.
        ImageButton back = (ImageButton) findViewById(R.id.fragback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Agency and contact phone fields are looked up here. The agency user name is filled from
        // the stored "Username"; if that key is absent, getString returns null and the field shows
        // empty text.
        terminalIdLayout = (TextInputLayout) findViewById(R.id.edt_terminal_id);
        agencyMobNoEdit = (EditText) findViewById(R.id.edt_agency_mobNo);
        agencyUserNameEdit = (EditText) findViewById(R.id.edt_agency_UserName);
        businessContactMobile = (EditText) findViewById(R.id.edt_paxcontact_Business_mobno);
        extraPhoneEdit = (EditText) findViewById(R.id.edt_paxcontact_mobno);
        agencyUserNameEdit.setText(prefs.getString("Username", null));
        // Looks up the same Totaal view already held in totalText and shows the confirmed amount
        // as rupee currency. For example, a stored " 12345.5 " is trimmed, parsed to 12345.5 and
        // shown as ₹12,345.50. A non-numeric value makes parseDouble throw NumberFormatException,
        // which ends onCreate.
        TextView itineraryFareTotalAmountTextView = (TextView) findViewById(R.id.Totaal);
        String totalAmount = preferenceStore.getString("ConfirmedAMT").trim();
        double amount = Double.parseDouble(totalAmount);
        String amountStr = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(amount);
        itineraryFareTotalAmountTextView.setText(amountStr);

        // All navigation buttons, the country-code views and the adult flight buttons share this
        // activity's onClick, which must tell them apart by view.
        homeButton.setOnClickListener(this);
        bookedHistoryButton.setOnClickListener(this);
        accountBalanceButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        flightButton1.setOnClickListener(this);
        flightButton2.setOnClickListener(this);
        flightButton3.setOnClickListener(this);
        flightButton4.setOnClickListener(this);
        flightButton5.setOnClickListener(this);
        flightButton6.setOnClickListener(this);
        flightButton7.setOnClickListener(this);
        flightButton8.setOnClickListener(this);
        flightButton9.setOnClickListener(this);
        passengerLayout.setOnClickListener(this);
        // The floating action button is also routed to this activity's onClick.
        baseFloatingButton = (FloatingActionButton) findViewById(R.id.baseFloatingActionButton);
        baseFloatingButton.setOnClickListener(this);
        // depDate is kept in a local because it is parsed into day, month and year further down.
        String depDate = preferenceStore.getString("depdate");
        new StringBuilder().append("22").append(depDate);
        new StringBuilder().append("33").append(preferenceStore.getString("PassportMandatory"));
        new StringBuilder().append("33").append(preferenceStore.getString("DOBMandatory"));

        // The counts are stored as strings and parsed here. A missing key passes null to
        // Integer.valueOf, which throws NumberFormatException, and so does a non-numeric value.
        // Either one stops the screen from being set up.
        adultCount = Integer.valueOf(prefs.getString("Adult", null)).intValue();
        childCount2 = Integer.valueOf(prefs.getString("Child", null)).intValue();
        infantCount2 = Integer.valueOf(prefs.getString("Infant", null)).intValue();
        new StringBuilder().append("33 ").append(adultCount);
        new StringBuilder().append("33 ").append(childCount2);
        new StringBuilder().append("33 ").append(infantCount2);
        // grossAmountCurrency and ticketingFlag are read with a null default, so either one is
        // null when its key was never stored.
        grossAmountCurrency = prefs.getString("grossamtwitkcurrency", null);
        ticketingFlag = prefs.getString("Ticketing", null);
        // selectedCountries and selectedStates start empty on each creation.
        selectedCountries = new ArrayList<>();
        selectedStates = new ArrayList<>();
        // Country, state and city choices come from string-array resources, so the country
        // spinners below always offer this fixed list rather than countryNames.
        CountryOptions = getResources().getStringArray(R.array.issuedcountry);
        stateOptions = getResources().getStringArray(R.array.statelist);
        cityOptions = getResources().getStringArray(R.array.Citylist);
        // Date(String) uses the legacy Date.parse rules and throws IllegalArgumentException when
        // the text cannot be parsed. The three formatters then read day, month and year in the
        // device's default time zone. For example, a day that formats as "07" becomes depDay 7.
        Date date = new Date(depDate);
        DateFormat sdf = new SimpleDateFormat("dd");
        DateFormat sdf2 = new SimpleDateFormat("MM");
        DateFormat sdf3 = new SimpleDateFormat("yyyy");
        String date_i_need = sdf.format(date);
        String month_i_need = sdf2.format(date);
        String year_i_need = sdf3.format(date);
        depDay = Integer.parseInt(date_i_need);
        depMonth = Integer.parseInt(month_i_need);
        depYear = Integer.parseInt(year_i_need);
        payTitleText = (TextView) findViewById(R.id.txt_paytitle);
        // initViews runs before the passenger field lookups further down, so it can only use views
        // that were bound before this point or that it binds itself.
        initViews();
        TextView textView8 = (TextView) findViewById(R.id.textView8);
        TextView textView9 = (TextView) findViewById(R.id.textView9);
        TextView contactTitleText = (TextView) findViewById(R.id.txt_contacttitle);
        TextView txtView1 = (TextView) findViewById(R.id.txtview1);
        TextView passengerDetailsText = (TextView) findViewById(R.id.Passendeta);
        // The book, get-contact, get-passenger and both clear buttons are all handled by this
        // activity's onClick.
        bookButton = (Button) findViewById(R.id.btn_book);
        bookButton.setOnClickListener(this);
        getContactButton = (Button) findViewById(R.id.btn_getcontact);
        getContactButton.setOnClickListener(this);
        getPsgButton = (Button) findViewById(R.id.btn_getpsg);
        getPsgButton.setOnClickListener(this);
        nameFormatText.setOnClickListener(this);
        contactClearButton = (Button) findViewById(R.id.btn_contactclear);
        psgClearButton = (Button) findViewById(R.id.btn_psgclear);
        contactClearButton.setOnClickListener(this);
        psgClearButton.setOnClickListener(this);

        // Contact fields are bound here; originSpinner and destinationSpinner are bound to the
        // state and city ids edt_cstate and edt_ccity.
        contactNumberField = (EditText) findViewById(R.id.edt_mobileno);
        emailInput = (EditText) findViewById(R.id.edt_emailid);
        this.contactTitleSpinner = (Spinner) findViewById(R.id.spn_ctitle);
        contactFirstNameEdit = (EditText) findViewById(R.id.edt_cfname);
        contactLastNameEdit = (EditText) findViewById(R.id.edt_clname);
        contactCountryEdit = (EditText) findViewById(R.id.edt_ccountry);
        originSpinner = (Spinner) findViewById(R.id.edt_cstate);
        destinationSpinner = (Spinner) findViewById(R.id.edt_ccity);

        // Restricts the contact number to the numeric keyboard and numeric input class. It does
        // not limit the length.
        contactNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each passenger has a male and a female icon. The title listeners below swap their
        // drawables to show the chosen gender, and the icons are also clickable through onClick.
        adt1MaleImage = (ImageView) findViewById(R.id.adt1M);
        adt2MaleImage = (ImageView) findViewById(R.id.adt2M);
        adt3MaleImage = (ImageView) findViewById(R.id.adt3M);
        adt4MaleImage = (ImageView) findViewById(R.id.adt4M);
        adt5MaleImage = (ImageView) findViewById(R.id.adt5M);
        adt6MaleImage = (ImageView) findViewById(R.id.adt6M);
        adt7MaleImage = (ImageView) findViewById(R.id.adt7M);
        adt8MaleImage = (ImageView) findViewById(R.id.adt8M);
        adt9MaleImage = (ImageView) findViewById(R.id.adt9M);

        chd1MaleImage = (ImageView) findViewById(R.id.chd1M);
        chd2MaleImage = (ImageView) findViewById(R.id.chd2M);
        chd3MaleImage = (ImageView) findViewById(R.id.chd3M);
        chd4MaleImage = (ImageView) findViewById(R.id.chd4M);
        chd5MaleImage = (ImageView) findViewById(R.id.chd5M);
        chd6MaleImage = (ImageView) findViewById(R.id.chd6M);
        chd7MaleImage = (ImageView) findViewById(R.id.chd7M);
        chd8MaleImage = (ImageView) findViewById(R.id.chd8M);
        inf1MaleImage = (ImageView) findViewById(R.id.inft1M);
        inf2MaleImage = (ImageView) findViewById(R.id.inft2M);
        inf3MaleImage = (ImageView) findViewById(R.id.inft3M);
        inf4MaleImage = (ImageView) findViewById(R.id.inft4M);
        adt1FemaleImage = (ImageView) findViewById(R.id.adt1F);
        adt2FemaleImage = (ImageView) findViewById(R.id.adt2F);
        adt3FemaleImage = (ImageView) findViewById(R.id.adt3F);
        adt4FemaleImage = (ImageView) findViewById(R.id.adt4F);
        adt5FemaleImage = (ImageView) findViewById(R.id.adt5F);
        adt6FemaleImage = (ImageView) findViewById(R.id.adt6F);
        adt7FemaleImage = (ImageView) findViewById(R.id.adt7F);
        adt8FemaleImage = (ImageView) findViewById(R.id.adt8F);
        adt9FemaleImage = (ImageView) findViewById(R.id.adt9F);
        chd1FemaleImage = (ImageView) findViewById(R.id.chd1F);
        chd2FemaleImage = (ImageView) findViewById(R.id.chd2F);
        chd3FemaleImage = (ImageView) findViewById(R.id.chd3F);
        chd4FemaleImage = (ImageView) findViewById(R.id.chd4F);
        chd5FemaleImage = (ImageView) findViewById(R.id.chd5F);
        chd6FemaleImage = (ImageView) findViewById(R.id.chd6F);
        chd7FemaleImage = (ImageView) findViewById(R.id.chd7F);
        chd8FemaleImage = (ImageView) findViewById(R.id.chd8F);
        inf1FemaleImage = (ImageView) findViewById(R.id.inft1F);
        inf2FemaleImage = (ImageView) findViewById(R.id.inft2F);
        inf3FemaleImage = (ImageView) findViewById(R.id.inft3F);
        inf4FemaleImage = (ImageView) findViewById(R.id.inft4F);
        // serviceIcon1 to 9 and mealIcon1 to 9 belong to the adult rows, mealIcon10 to 17 to the
        // child rows. flightIcon1 to 8 are bound to the child baggage ids psgChdBagVis1 to 8, not
        // to flights.
        serviceIcon1 = (ImageView) findViewById(R.id.psgAdtBagVis1);
        serviceIcon2 = (ImageView) findViewById(R.id.psgAdtBagVis2);
        serviceIcon3 = (ImageView) findViewById(R.id.psgAdtBagVis3);
        serviceIcon4 = (ImageView) findViewById(R.id.psgAdtBagVis4);
        serviceIcon5 = (ImageView) findViewById(R.id.psgAdtBagVis5);
        serviceIcon6 = (ImageView) findViewById(R.id.psgAdtBagVis6);
        serviceIcon7 = (ImageView) findViewById(R.id.psgAdtBagVis7);
        serviceIcon8 = (ImageView) findViewById(R.id.psgAdtBagVis8);
        serviceIcon9 = (ImageView) findViewById(R.id.psgAdtBagVis9);

        mealIcon1 = (ImageView) findViewById(R.id.psgAdtMelVis1);
        mealIcon2 = (ImageView) findViewById(R.id.psgAdtMelVis2);
        mealIcon3 = (ImageView) findViewById(R.id.psgAdtMelVis3);
        mealIcon4 = (ImageView) findViewById(R.id.psgAdtMelVis4);
        mealIcon5 = (ImageView) findViewById(R.id.psgAdtMelVis5);
        mealIcon6 = (ImageView) findViewById(R.id.psgAdtMelVis6);
        mealIcon7 = (ImageView) findViewById(R.id.psgAdtMelVis7);
        mealIcon8 = (ImageView) findViewById(R.id.psgAdtMelVis8);
        mealIcon9 = (ImageView) findViewById(R.id.psgAdtMelVis9);
        mealIcon10 = (ImageView) findViewById(R.id.psgChdMelVis1);
        mealIcon11 = (ImageView) findViewById(R.id.psgChdMelVis2);
        mealIcon12 = (ImageView) findViewById(R.id.psgChdMelVis3);
        mealIcon13 = (ImageView) findViewById(R.id.psgChdMelVis4);
        mealIcon14 = (ImageView) findViewById(R.id.psgChdMelVis5);
        mealIcon15 = (ImageView) findViewById(R.id.psgChdMelVis6);
        mealIcon16 = (ImageView) findViewById(R.id.psgChdMelVis7);
        mealIcon17 = (ImageView) findViewById(R.id.psgChdMelVis8);

        flightIcon1 = (ImageView) findViewById(R.id.psgChdBagVis1);
        flightIcon2 = (ImageView) findViewById(R.id.psgChdBagVis2);
        flightIcon3 = (ImageView) findViewById(R.id.psgChdBagVis3);
        flightIcon4 = (ImageView) findViewById(R.id.psgChdBagVis4);
        flightIcon5 = (ImageView) findViewById(R.id.psgChdBagVis5);
        flightIcon6 = (ImageView) findViewById(R.id.psgChdBagVis6);
        flightIcon7 = (ImageView) findViewById(R.id.psgChdBagVis7);
        flightIcon8 = (ImageView) findViewById(R.id.psgChdBagVis8);

        // All 42 gender icons (adult, child and infant) send clicks to onClick, which has to map
        // each one back to its passenger and gender.
        adt1MaleImage.setOnClickListener(this);
        adt2MaleImage.setOnClickListener(this);
        adt3MaleImage.setOnClickListener(this);
        adt4MaleImage.setOnClickListener(this);
        adt5MaleImage.setOnClickListener(this);
        adt6MaleImage.setOnClickListener(this);
        adt7MaleImage.setOnClickListener(this);
        adt8MaleImage.setOnClickListener(this);
        adt9MaleImage.setOnClickListener(this);
        adt1FemaleImage.setOnClickListener(this);
        adt2FemaleImage.setOnClickListener(this);
        adt3FemaleImage.setOnClickListener(this);
        adt4FemaleImage.setOnClickListener(this);
        adt5FemaleImage.setOnClickListener(this);
        adt6FemaleImage.setOnClickListener(this);
        adt7FemaleImage.setOnClickListener(this);
        adt8FemaleImage.setOnClickListener(this);
        adt9FemaleImage.setOnClickListener(this);

        chd1MaleImage.setOnClickListener(this);
        chd2MaleImage.setOnClickListener(this);
        chd3MaleImage.setOnClickListener(this);
        chd4MaleImage.setOnClickListener(this);
        chd5MaleImage.setOnClickListener(this);
        chd6MaleImage.setOnClickListener(this);
        chd7MaleImage.setOnClickListener(this);
        chd8MaleImage.setOnClickListener(this);
        chd1FemaleImage.setOnClickListener(this);
        chd2FemaleImage.setOnClickListener(this);
        chd3FemaleImage.setOnClickListener(this);
        chd4FemaleImage.setOnClickListener(this);
        chd5FemaleImage.setOnClickListener(this);
        chd6FemaleImage.setOnClickListener(this);
        chd7FemaleImage.setOnClickListener(this);
        chd8FemaleImage.setOnClickListener(this);

        inf1MaleImage.setOnClickListener(this);
        inf2MaleImage.setOnClickListener(this);
        inf3MaleImage.setOnClickListener(this);
        inf4MaleImage.setOnClickListener(this);
        inf1FemaleImage.setOnClickListener(this);
        inf2FemaleImage.setOnClickListener(this);
        inf3FemaleImage.setOnClickListener(this);
        inf4FemaleImage.setOnClickListener(this);

        // All seventeen service buttons, adult and child, share onClick.
        serviceButton1.setOnClickListener(this);
        serviceButton2.setOnClickListener(this);
        serviceButton3.setOnClickListener(this);
        serviceButton4.setOnClickListener(this);
        serviceButton5.setOnClickListener(this);
        serviceButton6.setOnClickListener(this);
        serviceButton7.setOnClickListener(this);
        serviceButton8.setOnClickListener(this);
        serviceButton9.setOnClickListener(this);

        serviceButton10.setOnClickListener(this);
        serviceButton11.setOnClickListener(this);
        serviceButton12.setOnClickListener(this);
        serviceButton13.setOnClickListener(this);
        serviceButton14.setOnClickListener(this);
        serviceButton15.setOnClickListener(this);
        serviceButton16.setOnClickListener(this);
        serviceButton17.setOnClickListener(this);

        // Of the icon rows, only the child meal icons and the child baggage icons held in
        // flightIcon get click listeners here. The adult serviceIcon and mealIcon1 to 9 are bound
        // but not given listeners in onCreate.
        mealIcon10.setOnClickListener(this);
        mealIcon11.setOnClickListener(this);
        mealIcon12.setOnClickListener(this);
        mealIcon13.setOnClickListener(this);
        mealIcon14.setOnClickListener(this);
        mealIcon15.setOnClickListener(this);
        mealIcon16.setOnClickListener(this);
        mealIcon17.setOnClickListener(this);
        flightIcon1.setOnClickListener(this);
        flightIcon2.setOnClickListener(this);
        flightIcon3.setOnClickListener(this);
        flightIcon4.setOnClickListener(this);
        flightIcon5.setOnClickListener(this);
        flightIcon6.setOnClickListener(this);
        flightIcon7.setOnClickListener(this);
        flightIcon8.setOnClickListener(this);
        // Contact fields and buttons use the regular Lato face, while section titles use the Lato
        // bold or Roboto medium faces.
        contactNumberField.setTypeface(appTypeface);
        emailInput.setTypeface(appTypeface);
        contactFirstNameEdit.setTypeface(appTypeface);
        contactLastNameEdit.setTypeface(appTypeface);
        contactCountryEdit.setTypeface(appTypeface);
        getContactButton.setTypeface(appTypeface);
        contactClearButton.setTypeface(appTypeface);
        getPsgButton.setTypeface(appTypeface);
        psgClearButton.setTypeface(appTypeface);
        textView8.setTypeface(headerTypeface3);
        textView9.setTypeface(headerTypeface3);
        contactTitleText.setTypeface(headerTypeface);
        txtView1.setTypeface(headerTypeface3);
        passengerDetailsText.setTypeface(headerTypeface);

        payTitleText.setTypeface(headerTypeface);
        // Tapping a section title or the passenger header hides the soft keyboard through
        // hideKeyboard, so the user can dismiss it without leaving the form.
        contactTitleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PsgDetailsActivity.this.hideKeyboard();
            }
        });

        passengerDetailsText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PsgDetailsActivity.this.hideKeyboard();
            }
        });
        txtView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PsgDetailsActivity.this.hideKeyboard();
            }
        });

        ((LinearLayout) findViewById(R.id.LinLayout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PsgDetailsActivity.this.hideKeyboard();
            }
        });
        ((LinearLayout) findViewById(R.id.LinLayout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PsgDetailsActivity.this.hideKeyboard();
            }
        });
        // toUpperCase makes "false" match in any letter case. Any other value, including an empty
        // string, leaves the adult DOB rows visible. Hidden rows also have their text cleared, so
        // a hidden DOB field always holds an empty string.
        if (preferenceStore.getString("DOBMandatory").toUpperCase().equals("FALSE")) {
            adult1DobRow.setVisibility(View.GONE);
            adult2DobRow.setVisibility(View.GONE);
            adult3DobRow.setVisibility(View.GONE);
            adult4DobRow.setVisibility(View.GONE);
            adult5DobRow.setVisibility(View.GONE);
            adult6DobRow.setVisibility(View.GONE);
            adult7DobRow.setVisibility(View.GONE);
            adult8DobRow.setVisibility(View.GONE);
            adult9DobRow.setVisibility(View.GONE);
            adult1Dob.setText("");
            adult2Dob.setText("");
            adult3Dob.setText("");
            adult4Dob.setText("");
            adult5Dob.setText("");
            adult6Dob.setText("");
            adult7Dob.setText("");
            adult8Dob.setText("");
            adult9Dob.setText("");
        }
        // A value of "false" in any case hides all 21 passport rows and all 21 issuing-country
        // rows. Only the adult expiry fields are cleared here, so child and infant expiry text is
        // left as it was.
        if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("FALSE")) {
            adult1PassportRow.setVisibility(View.GONE);
            adult2PassportRow.setVisibility(View.GONE);
            adult3PassportRow.setVisibility(View.GONE);
            adult4PassportRow.setVisibility(View.GONE);
            adult5PassportRow.setVisibility(View.GONE);
            adult6PassportRow.setVisibility(View.GONE);
            adult7PassportRow.setVisibility(View.GONE);
            adult8PassportRow.setVisibility(View.GONE);
            adult9PassportRow.setVisibility(View.GONE);
            child1PassportRow.setVisibility(View.GONE);
            child2PassportRow.setVisibility(View.GONE);
            child3PassportRow.setVisibility(View.GONE);
            child4PassportRow.setVisibility(View.GONE);
            child5PassportRow.setVisibility(View.GONE);
            child6PassportRow.setVisibility(View.GONE);
            child7PassportRow.setVisibility(View.GONE);
            child8PassportRow.setVisibility(View.GONE);
            infant1PassportRow.setVisibility(View.GONE);
            infant2PassportRow.setVisibility(View.GONE);
            infant3PassportRow.setVisibility(View.GONE);
            infant4PassportRow.setVisibility(View.GONE);
            adult1PassIssuedRow.setVisibility(View.GONE);
            adult2PassIssuedRow.setVisibility(View.GONE);
            adult3PassIssuedRow.setVisibility(View.GONE);
            adult4PassIssuedRow.setVisibility(View.GONE);
            adult5PassIssuedRow.setVisibility(View.GONE);
            adult6PassIssuedRow.setVisibility(View.GONE);
            adult7PassIssuedRow.setVisibility(View.GONE);
            adult8PassIssuedRow.setVisibility(View.GONE);
            adult9PassIssuedRow.setVisibility(View.GONE);
            child1PassIssuedRow.setVisibility(View.GONE);
            child2PassIssuedRow.setVisibility(View.GONE);
            child3PassIssuedRow.setVisibility(View.GONE);
            child4PassIssuedRow.setVisibility(View.GONE);
            child5PassIssuedRow.setVisibility(View.GONE);
            child6PassIssuedRow.setVisibility(View.GONE);
            child7PassIssuedRow.setVisibility(View.GONE);
            child8PassIssuedRow.setVisibility(View.GONE);
            infant1PassIssuedRow.setVisibility(View.GONE);
            infant2PassIssuedRow.setVisibility(View.GONE);
            infant3PassIssuedRow.setVisibility(View.GONE);
            infant4PassIssuedRow.setVisibility(View.GONE);
            adult1PassportExpiry.setText("");
            adult2PassportExpiry.setText("");
            adult3PassportExpiry.setText("");
            adult4PassportExpiry.setText("");
            adult5PassportExpiry.setText("");
            adult6PassportExpiry.setText("");
            adult7PassportExpiry.setText("");
            adult8PassportExpiry.setText("");
            adult9PassportExpiry.setText("");
        }
        // Progress markers like this one go to standard output and show up in logcat.
        System.out.println("NEWWWW--------------inside visib--------------------------- ");
        // contains("N") already covers the exact value "N", so any flag containing an N anywhere,
        // such as "YN", disables the book button and shows a toast. A missing Ticketing key leaves
        // the flag null, and contains then throws NullPointerException.
        if (ticketingFlag.contains("N") || ticketingFlag.equals("N")) {
            bookButton.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Booking blocked for your TerminalID", Toast.LENGTH_SHORT).show();
        } else {
            bookButton.setEnabled(true);
        }
        // Starts the state spinner on its first entry before its listener is attached.
        originSpinner.setSelection(0);

        // Both listeners set the spinner back to the position just picked, and to 0 when nothing
        // is selected, so each spinner always shows a selection.
        originSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                originSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                originSpinner.setSelection(0);
            }
        });
        destinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                destinationSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                destinationSpinner.setSelection(0);
            }
        });

        // Each adult slot binds seven views (title, issuing country, first and last name, DOB,
        // passport and expiry) from ids that differ only in their final digit.
        adult1Title = (Spinner) findViewById(R.id.spn_psgtitleadt1);
        adult1IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt1);
        adult1FirstName = (EditText) findViewById(R.id.edt_psgfnameadt1);
        adult1LastName = (EditText) findViewById(R.id.edt_psglnameadt1);
        adult1Dob = (EditText) findViewById(R.id.edt_psgdobadt1);
        adult1Passport = (EditText) findViewById(R.id.edt_psgpassportadt1);
        adult1PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt1);
        System.out.println("NEWWWW-------------11111---------------------------- ");
        adult2Title = (Spinner) findViewById(R.id.spn_psgtitleadt2);
        adult2IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt2);
        adult2FirstName = (EditText) findViewById(R.id.edt_psgfnameadt2);
        adult2LastName = (EditText) findViewById(R.id.edt_psglnameadt2);
        adult2Dob = (EditText) findViewById(R.id.edt_psgdobadt2);
        adult2Passport = (EditText) findViewById(R.id.edt_psgpassportadt2);
        adult2PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt2);
        adult3Title = (Spinner) findViewById(R.id.spn_psgtitleadt3);
        adult3IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt3);
        adult3FirstName = (EditText) findViewById(R.id.edt_psgfnameadt3);
        adult3LastName = (EditText) findViewById(R.id.edt_psglnameadt3);
        adult3Dob = (EditText) findViewById(R.id.edt_psgdobadt3);
        adult3Passport = (EditText) findViewById(R.id.edt_psgpassportadt3);
        adult3PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt3);
        adult4Title = (Spinner) findViewById(R.id.spn_psgtitleadt4);
        adult4IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt4);
        adult4FirstName = (EditText) findViewById(R.id.edt_psgfnameadt4);
        adult4LastName = (EditText) findViewById(R.id.edt_psglnameadt4);
        adult4Dob = (EditText) findViewById(R.id.edt_psgdobadt4);
        adult4Passport = (EditText) findViewById(R.id.edt_psgpassportadt4);
        adult4PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt4);

        System.out.println("NEWWWW---------------755-------------------------- ");
        adult5Title = (Spinner) findViewById(R.id.spn_psgtitleadt5);
        adult5IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt5);
        adult5FirstName = (EditText) findViewById(R.id.edt_psgfnameadt5);
        adult5LastName = (EditText) findViewById(R.id.edt_psglnameadt5);
        adult5Dob = (EditText) findViewById(R.id.edt_psgdobadt5);
        adult5Passport = (EditText) findViewById(R.id.edt_psgpassportadt5);
        adult5PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt5);

        adult6Title = (Spinner) findViewById(R.id.spn_psgtitleadt6);
        adult6IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt6);
        adult6FirstName = (EditText) findViewById(R.id.edt_psgfnameadt6);
        adult6LastName = (EditText) findViewById(R.id.edt_psglnameadt6);
        adult6Dob = (EditText) findViewById(R.id.edt_psgdobadt6);
        adult6Passport = (EditText) findViewById(R.id.edt_psgpassportadt6);
        adult6PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt6);
        adult7Title = (Spinner) findViewById(R.id.spn_psgtitleadt7);
        adult7IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt7);
        adult7FirstName = (EditText) findViewById(R.id.edt_psgfnameadt7);
        adult7LastName = (EditText) findViewById(R.id.edt_psglnameadt7);
        adult7Dob = (EditText) findViewById(R.id.edt_psgdobadt7);
        adult7Passport = (EditText) findViewById(R.id.edt_psgpassportadt7);
        adult7PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt7);
        adult8Title = (Spinner) findViewById(R.id.spn_psgtitleadt8);
        adult8IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt8);
        adult8FirstName = (EditText) findViewById(R.id.edt_psgfnameadt8);
        adult8LastName = (EditText) findViewById(R.id.edt_psglnameadt8);
        adult8Dob = (EditText) findViewById(R.id.edt_psgdobadt8);
        adult8Passport = (EditText) findViewById(R.id.edt_psgpassportadt8);
        adult8PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt8);
        adult9Title = (Spinner) findViewById(R.id.spn_psgtitleadt9);
        adult9IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedadt9);
        adult9FirstName = (EditText) findViewById(R.id.edt_psgfnameadt9);
        adult9LastName = (EditText) findViewById(R.id.edt_psglnameadt9);
        adult9Dob = (EditText) findViewById(R.id.edt_psgdobadt9);
        adult9Passport = (EditText) findViewById(R.id.edt_psgpassportadt9);
        adult9PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryadt9);
        // Child slots use the same seven-view pattern with chd ids, for children 1 to 8.
        child1Title = (Spinner) findViewById(R.id.spn_psgtitlechd1);
        child1IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd1);
        child1FirstName = (EditText) findViewById(R.id.edt_psgfnamechd1);
        child1LastName = (EditText) findViewById(R.id.edt_psglnamechd1);
        child1Dob = (EditText) findViewById(R.id.edt_psgdobchd1);
        child1Passport = (EditText) findViewById(R.id.edt_psgpassportchd1);
        child1PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd1);
        child2Title = (Spinner) findViewById(R.id.spn_psgtitlechd2);
        child2IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd2);
        child2FirstName = (EditText) findViewById(R.id.edt_psgfnamechd2);
        child2LastName = (EditText) findViewById(R.id.edt_psglnamechd2);
        child2Dob = (EditText) findViewById(R.id.edt_psgdobchd2);
        child2Passport = (EditText) findViewById(R.id.edt_psgpassportchd2);
        child2PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd2);

        System.out.println("NEWWWW-----------766------------------------------ ");
        child3Title = (Spinner) findViewById(R.id.spn_psgtitlechd3);
        child3IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd3);
        child3FirstName = (EditText) findViewById(R.id.edt_psgfnamechd3);
        child3LastName = (EditText) findViewById(R.id.edt_psglnamechd3);
        child3Dob = (EditText) findViewById(R.id.edt_psgdobchd3);
        child3Passport = (EditText) findViewById(R.id.edt_psgpassportchd3);
        child3PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd3);
        child4Title = (Spinner) findViewById(R.id.spn_psgtitlechd4);
        child4IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd4);
        child4FirstName = (EditText) findViewById(R.id.edt_psgfnamechd4);
        child4LastName = (EditText) findViewById(R.id.edt_psglnamechd4);
        child4Dob = (EditText) findViewById(R.id.edt_psgdobchd4);
        child4Passport = (EditText) findViewById(R.id.edt_psgpassportchd4);
        child4PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd4);
        child5Title = (Spinner) findViewById(R.id.spn_psgtitlechd5);
        child5IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd5);
        child5FirstName = (EditText) findViewById(R.id.edt_psgfnamechd5);
        child5LastName = (EditText) findViewById(R.id.edt_psglnamechd5);
        child5Dob = (EditText) findViewById(R.id.edt_psgdobchd5);
        child5Passport = (EditText) findViewById(R.id.edt_psgpassportchd5);
        child5PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd5);
        child6Title = (Spinner) findViewById(R.id.spn_psgtitlechd6);
        child6IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd6);
        child6FirstName = (EditText) findViewById(R.id.edt_psgfnamechd6);
        child6LastName = (EditText) findViewById(R.id.edt_psglnamechd6);
        child6Dob = (EditText) findViewById(R.id.edt_psgdobchd6);
        child6Passport = (EditText) findViewById(R.id.edt_psgpassportchd6);
        child6PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd6);
        System.out.println("NEWWWW-------------555---------------------------- ");
        child7Title = (Spinner) findViewById(R.id.spn_psgtitlechd7);
        child7IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd7);
        this.child7FirstName = (EditText) findViewById(R.id.edt_psgfnamechd7);
        child7LastName = (EditText) findViewById(R.id.edt_psglnamechd7);
        child7Dob = (EditText) findViewById(R.id.edt_psgdobchd7);
        child7Passport = (EditText) findViewById(R.id.edt_psgpassportchd7);
        child7PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd7);
        child8Title = (Spinner) findViewById(R.id.spn_psgtitlechd8);
        child8IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedchd8);
        child8FirstName = (EditText) findViewById(R.id.edt_psgfnamechd8);
        child8LastName = (EditText) findViewById(R.id.edt_psglnamechd8);
        child8Dob = (EditText) findViewById(R.id.edt_psgdobchd8);
        child8Passport = (EditText) findViewById(R.id.edt_psgpassportchd8);
        child8PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpirychd8);
        // Infant slots use the same pattern with inf ids, for infants 1 to 4. Their carry spinners
        // are bound separately below.
        infant1Title = (Spinner) findViewById(R.id.spn_psgtitleinf1);
        infant1IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedinf1);
        infant1FirstName = (EditText) findViewById(R.id.edt_psgfnameinf1);
        infant1LastName = (EditText) findViewById(R.id.edt_psglnameinf1);
        infant1Dob = (EditText) findViewById(R.id.edt_psgdobinf1);
        infant1Passport = (EditText) findViewById(R.id.edt_psgpassportinf1);
        infant1PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryinf1);

        infant2Title = (Spinner) findViewById(R.id.spn_psgtitleinf2);

        infant2IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedinf2);

        infant2FirstName = (EditText) findViewById(R.id.edt_psgfnameinf2);
        infant2LastName = (EditText) findViewById(R.id.edt_psglnameinf2);
        infant2Dob = (EditText) findViewById(R.id.edt_psgdobinf2);
        infant2Passport = (EditText) findViewById(R.id.edt_psgpassportinf2);

        infant2PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryinf2);

        System.out.println("NEWWWW-------------------877---------------------- ");
        infant3Title = (Spinner) findViewById(R.id.spn_psgtitleinf3);

        infant3IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedinf3);

        infant3FirstName = (EditText) findViewById(R.id.edt_psgfnameinf3);
        infant3LastName = (EditText) findViewById(R.id.edt_psglnameinf3);
        infant3Dob = (EditText) findViewById(R.id.edt_psgdobinf3);
        infant3Passport = (EditText) findViewById(R.id.edt_psgpassportinf3);
        infant3PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryinf3);

        infant4Title = (Spinner) findViewById(R.id.spn_psgtitleinf4);
        infant4IssuingCountry = (Spinner) findViewById(R.id.spn_psgpassissuedinf4);
        infant4FirstName = (EditText) findViewById(R.id.edt_psgfnameinf4);
        infant4LastName = (EditText) findViewById(R.id.edt_psglnameinf4);
        infant4Dob = (EditText) findViewById(R.id.edt_psgdobinf4);
        infant4Passport = (EditText) findViewById(R.id.edt_psgpassportinf4);
        infant4PassportExpiry = (EditText) findViewById(R.id.edt_psgpassportexpiryinf4);
        payTypeSpinner = (Spinner) findViewById(R.id.spn_paytype);

        System.out.println("NEWWWW--------------------543--------------------- ");
        // Gender spinners for every passenger. The title listeners below set their selection to 0
        // or 1 as the title changes.
        adult1GenderSpinner = (Spinner) findViewById(R.id.spn_psgGenderadt1);
        adult2Gender = (Spinner) findViewById(R.id.spn_psgGenderadt2);
        adult3Gender = (Spinner) findViewById(R.id.spn_psgGenderadt3);
        adult4Gender = (Spinner) findViewById(R.id.spn_psgGenderadt4);
        this.adult5Gender = (Spinner) findViewById(R.id.spn_psgGenderadt5);
        adult6Gender = (Spinner) findViewById(R.id.spn_psgGenderadt6);
        adult7Gender = (Spinner) findViewById(R.id.spn_psgGenderadt7);
        adult8Gender = (Spinner) findViewById(R.id.spn_psgGenderadt8);
        this.adult9Gender = (Spinner) findViewById(R.id.spn_psgGenderadt9);

        chd1GenderSpinner = (Spinner) findViewById(R.id.spn_psgGenderchd1);
        child2Gender = (Spinner) findViewById(R.id.spn_psgGenderchd2);
        child3Gender = (Spinner) findViewById(R.id.spn_psgGenderchd3);
        child4Gender = (Spinner) findViewById(R.id.spn_psgGenderchd4);
        child5Gender = (Spinner) findViewById(R.id.spn_psgGenderchd5);
        child6Gender = (Spinner) findViewById(R.id.spn_psgGenderchd6);
        child7Gender = (Spinner) findViewById(R.id.spn_psgGenderchd7);
        child8Gender = (Spinner) findViewById(R.id.spn_psgGenderchd8);
        inf1GenderSpinner = (Spinner) findViewById(R.id.spn_psgGenderinf1);
        infant2Gender = (Spinner) findViewById(R.id.spn_psgGenderinf2);
        infant3Gender = (Spinner) findViewById(R.id.spn_psgGenderinf3);
        infant4Gender = (Spinner) findViewById(R.id.spn_psgGenderinf4);
        // One carry spinner per infant, each choosing which adult the infant travels with. They
        // are filled further down from adultCount.
        infant1Ref = (Spinner) findViewById(R.id.spn_carryinf1);
        infant2Ref = (Spinner) findViewById(R.id.spn_carryinf2);
        infant3Ref = (Spinner) findViewById(R.id.spn_carryinf3);
        infant4Ref = (Spinner) findViewById(R.id.spn_carryinf4);

        // A single ArrayAdapter over the resource country list backs all 21 issuing-country
        // spinners. Each spinner keeps its own selection, but any change to the adapter's data
        // would show in all of them.
        spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, CountryOptions);
        this.adult1IssuingCountry.setAdapter(spinnerAdapter);
        this.adult2IssuingCountry.setAdapter(spinnerAdapter);
        this.adult3IssuingCountry.setAdapter(spinnerAdapter);
        this.adult4IssuingCountry.setAdapter(spinnerAdapter);
        this.adult5IssuingCountry.setAdapter(spinnerAdapter);
        this.adult6IssuingCountry.setAdapter(spinnerAdapter);
        this.adult7IssuingCountry.setAdapter(spinnerAdapter);
        this.adult8IssuingCountry.setAdapter(spinnerAdapter);
        this.adult9IssuingCountry.setAdapter(spinnerAdapter);
        this.child1IssuingCountry.setAdapter(spinnerAdapter);
        this.child2IssuingCountry.setAdapter(spinnerAdapter);
        this.child3IssuingCountry.setAdapter(spinnerAdapter);
        this.child4IssuingCountry.setAdapter(spinnerAdapter);
        this.child5IssuingCountry.setAdapter(spinnerAdapter);
        this.child6IssuingCountry.setAdapter(spinnerAdapter);
        this.child7IssuingCountry.setAdapter(spinnerAdapter);
        this.child8IssuingCountry.setAdapter(spinnerAdapter);
        infant1IssuingCountry.setAdapter(spinnerAdapter);
        infant2IssuingCountry.setAdapter(spinnerAdapter);

        infant3IssuingCountry.setAdapter(spinnerAdapter);

        infant4IssuingCountry.setAdapter(spinnerAdapter);
        // Header, title, gender, DOB, issuing-country and expiry labels are bound per adult so the
        // typefaces can be applied below.
        adult1HeaderText = (TextView) findViewById(R.id.txt_psgadt1);
        adult2HeaderText = (TextView) findViewById(R.id.txt_psgadt2);
        adult3HeaderText = (TextView) findViewById(R.id.txt_psgadt3);
        adult4HeaderText = (TextView) findViewById(R.id.txt_psgadt4);
        adult5HeaderText = (TextView) findViewById(R.id.txt_psgadt5);
        adult6HeaderText = (TextView) findViewById(R.id.txt_psgadt6);
        this.adult7HeaderText = (TextView) findViewById(R.id.txt_psgadt7);
        adult8HeaderText = (TextView) findViewById(R.id.txt_psgadt8);
        adult9HeaderText = (TextView) findViewById(R.id.txt_psgadt9);
        adult1TitleText = (TextView) findViewById(R.id.txt_psgtitleadt1);
        adult2TitleText = (TextView) findViewById(R.id.txt_psgtitleadt2);
        adult3TitleText = (TextView) findViewById(R.id.txt_psgtitleadt3);
        adult4TitleText = (TextView) findViewById(R.id.txt_psgtitleadt4);
        this.adult5TitleText = (TextView) findViewById(R.id.txt_psgtitleadt5);
        adult6TitleText = (TextView) findViewById(R.id.txt_psgtitleadt6);
        adult7TitleText = (TextView) findViewById(R.id.txt_psgtitleadt7);
        adult8TitleText = (TextView) findViewById(R.id.txt_psgtitleadt8);
        this.adult9TitleText = (TextView) findViewById(R.id.txt_psgtitleadt9);

        adult1GenderText = (TextView) findViewById(R.id.txt_psgGenderadt1);
        adult2GenderText = (TextView) findViewById(R.id.txt_psgGenderadt2);
        adult3GenderText = (TextView) findViewById(R.id.txt_psgGenderadt3);
        adult4GenderText = (TextView) findViewById(R.id.txt_psgGenderadt4);
        adult5GenderText = (TextView) findViewById(R.id.txt_psgGenderadt5);
        adult6GenderText = (TextView) findViewById(R.id.txt_psgGenderadt6);
        adult7GenderText = (TextView) findViewById(R.id.txt_psgGenderadt7);
        adult8GenderText = (TextView) findViewById(R.id.txt_psgGenderadt8);
        adult9GenderText = (TextView) findViewById(R.id.txt_psgGenderadt9);

        adult1DobText = (TextView) findViewById(R.id.txt_psgdobadt1);
        adult2DobText = (TextView) findViewById(R.id.txt_psgdobadt2);
        adult3DobText = (TextView) findViewById(R.id.txt_psgdobadt3);
        adult4DobText = (TextView) findViewById(R.id.txt_psgdobadt4);
        adult5DobText = (TextView) findViewById(R.id.txt_psgdobadt5);
        adult6DobText = (TextView) findViewById(R.id.txt_psgdobadt6);
        adult7DobText = (TextView) findViewById(R.id.txt_psgdobadt7);
        adult8DobText = (TextView) findViewById(R.id.txt_psgdobadt8);
        this.adult9DobText = (TextView) findViewById(R.id.txt_psgdobadt9);

        adult1PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt1);
        adult2PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt2);
        adult3PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt3);
        adult4PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt4);
        adult5PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt5);
        adult6PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt6);
        adult7PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt7);
        adult8PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt8);
        this.adult9PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedadt9);

        adult1PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt1);
        adult2PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt2);
        adult3PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt3);
        adult4PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt4);
        adult5PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt5);
        adult6PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt6);
        adult7PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt7);
        adult8PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt8);
        this.adult9PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryadt9);

        payTypeText = (TextView) findViewById(R.id.txt_paytype);

        // Only slot 0 of these arrays is filled here, from adult 1's views. The gender slot is set
        // to null rather than adult1GenderSpinner, so code reading adultGenderSpinners[0] gets
        // null.
        adultTitleSpinners[0] = adult1Title;
        adultIssuedCountrySpinners[0] = adult1IssuingCountry;
        adultGenderSpinners[0] = null;
        adultFirstNameFields[0] = adult1FirstName;
        adultLastNameFields[0] = adult1LastName;
        adultPassportFields[0] = adult1Passport;

        // "--select--" is always entry 0, and each option is added only when its flag is exactly
        // "Y", so positions move with the flags. For example, with Credit and PG set to "Y" and
        // TopUp not, the list is [--select--, Credit, Payment Gateway], and Payment Gateway sits
        // at position 2.
        List<String> creditTopUpPgUser = new ArrayList<String>();
        creditTopUpPgUser.add("--select--");
        if (preferenceStore.getString("Credit").equals("Y")) {
            creditTopUpPgUser.add("Credit");
        }
        if (preferenceStore.getString("TopUp").equals("Y")) {
            creditTopUpPgUser.add("Topup");
        }
        if (preferenceStore.getString("PG").equals("Y")) {
            creditTopUpPgUser.add("Payment Gateway");
        }
        // The collapsed spinner uses the simple item layout and the open list uses the dropdown
        // layout.
        ArrayAdapter<String> paymentAdapter = new ArrayAdapter<String>(PsgDetailsActivity.this, android.R.layout.simple_spinner_item, creditTopUpPgUser);
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payTypeSpinner.setAdapter(paymentAdapter);

        // Child and infant labels are bound next so the same typeface pass can cover them; infants
        // also get a carry label.
        child1HeaderText = (TextView) findViewById(R.id.txt_psgchd1);
        child2HeaderText = (TextView) findViewById(R.id.txt_psgchd2);
        child3HeaderText = (TextView) findViewById(R.id.txt_psgchd3);
        child4HeaderText = (TextView) findViewById(R.id.txt_psgchd4);
        child5HeaderText = (TextView) findViewById(R.id.txt_psgchd5);
        child6HeaderText = (TextView) findViewById(R.id.txt_psgchd6);
        child7HeaderText = (TextView) findViewById(R.id.txt_psgchd7);
        child8HeaderText = (TextView) findViewById(R.id.txt_psgchd8);

        child1TitleText = (TextView) findViewById(R.id.txt_psgtitlechd1);
        child2TitleText = (TextView) findViewById(R.id.txt_psgtitlechd2);
        child3TitleText = (TextView) findViewById(R.id.txt_psgtitlechd3);
        child4TitleText = (TextView) findViewById(R.id.txt_psgtitlechd4);
        child5TitleText = (TextView) findViewById(R.id.txt_psgtitlechd5);
        child6TitleText = (TextView) findViewById(R.id.txt_psgtitlechd6);
        child7TitleText = (TextView) findViewById(R.id.txt_psgtitlechd7);
        child8TitleText = (TextView) findViewById(R.id.txt_psgtitlechd8);
        child1GenderText = (TextView) findViewById(R.id.txt_psgGenderchd1);
        child2GenderText = (TextView) findViewById(R.id.txt_psgGenderchd2);
        child3GenderText = (TextView) findViewById(R.id.txt_psgGenderchd3);
        child4GenderText = (TextView) findViewById(R.id.txt_psgGenderchd4);
        this.child5GenderText = (TextView) findViewById(R.id.txt_psgGenderchd5);
        child6GenderText = (TextView) findViewById(R.id.txt_psgGenderchd6);
        child7GenderText = (TextView) findViewById(R.id.txt_psgGenderchd7);
        child8GenderText = (TextView) findViewById(R.id.txt_psgGenderchd8);
        child1DobText = (TextView) findViewById(R.id.txt_psgdobchd1);
        child2DobText = (TextView) findViewById(R.id.txt_psgdobchd2);
        child3DobText = (TextView) findViewById(R.id.txt_psgdobchd3);
        child4DobText = (TextView) findViewById(R.id.txt_psgdobchd4);
        child5DobText = (TextView) findViewById(R.id.txt_psgdobchd5);
        child6DobText = (TextView) findViewById(R.id.txt_psgdobchd6);
        child7DobText = (TextView) findViewById(R.id.txt_psgdobchd7);
        child8DobText = (TextView) findViewById(R.id.txt_psgdobchd8);

        child1PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd1);
        child2PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd2);
        child3PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd3);
        child4PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd4);
        child5PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd5);
        child6PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd6);
        child7PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd7);
        child8PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedchd8);
        child1PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd1);
        child2PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd2);
        child3PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd3);
        child4PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd4);
        child5PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd5);
        child6PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd6);
        child7PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd7);
        child8PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpirychd8);
        this.infant1HeaderText = (TextView) findViewById(R.id.txt_psginf1);
        this.infant2HeaderText = (TextView) findViewById(R.id.txt_psginf2);
        this.infant3HeaderText = (TextView) findViewById(R.id.txt_psginf3);
        this.infant4HeaderText = (TextView) findViewById(R.id.txt_psginf4);
        this.infant1TitleText = (TextView) findViewById(R.id.txt_psgtitleinf1);
        this.infant2TitleText = (TextView) findViewById(R.id.txt_psgtitleinf2);
        this.infant3TitleText = (TextView) findViewById(R.id.txt_psgtitleinf3);
        this.infant4TitleText = (TextView) findViewById(R.id.txt_psgtitleinf4);
        this.infant1GenderText = (TextView) findViewById(R.id.txt_psgGenderinf1);
        this.infant2GenderText = (TextView) findViewById(R.id.txt_psgGenderinf2);
        this.infant3GenderText = (TextView) findViewById(R.id.txt_psgGenderinf3);
        this.infant4GenderText = (TextView) findViewById(R.id.txt_psgGenderinf4);
        this.infant1DobText = (TextView) findViewById(R.id.txt_psgdobinf1);
        this.infant2DobText = (TextView) findViewById(R.id.txt_psgdobinf2);
        this.infant3DobText = (TextView) findViewById(R.id.txt_psgdobinf3);
        this.infant4DobText = (TextView) findViewById(R.id.txt_psgdobinf4);
        this.infant1PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedinf1);
        this.infant2PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedinf2);
        this.infant3PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedinf3);
        this.infant4PassIssuedText = (TextView) findViewById(R.id.txt_psgpassissuedinf4);
        this.infant1PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryinf1);
        this.infant2PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryinf2);
        this.infant3PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryinf3);
        this.infant4PassExpiryText = (TextView) findViewById(R.id.txt_psgpassportexpiryinf4);
        this.infant1CarryText = (TextView) findViewById(R.id.txt_carryinf1);
        this.infant2CarryText = (TextView) findViewById(R.id.txt_carryinf2);
        this.infant3CarryText = (TextView) findViewById(R.id.txt_carryinf3);
        this.infant4CarryText = (TextView) findViewById(R.id.txt_carryinf4);
        // Passenger headers use the Roboto medium face; every label and input below uses the
        // regular Lato face.
        adult1HeaderText.setTypeface(headerTypeface3);
        adult2HeaderText.setTypeface(headerTypeface3);
        adult3HeaderText.setTypeface(headerTypeface3);
        adult4HeaderText.setTypeface(headerTypeface3);
        adult5HeaderText.setTypeface(headerTypeface3);
        adult6HeaderText.setTypeface(headerTypeface3);
        this.adult7HeaderText.setTypeface(headerTypeface3);
        adult8HeaderText.setTypeface(headerTypeface3);
        adult9HeaderText.setTypeface(headerTypeface3);
        adult1TitleText.setTypeface(appTypeface);
        adult2TitleText.setTypeface(appTypeface);
        adult3TitleText.setTypeface(appTypeface);
        adult4TitleText.setTypeface(appTypeface);
        this.adult5TitleText.setTypeface(appTypeface);
        adult6TitleText.setTypeface(appTypeface);
        adult7TitleText.setTypeface(appTypeface);
        adult8TitleText.setTypeface(appTypeface);
        this.adult9TitleText.setTypeface(appTypeface);
        adult1GenderText.setTypeface(appTypeface);
        adult2GenderText.setTypeface(appTypeface);
        adult3GenderText.setTypeface(appTypeface);
        adult4GenderText.setTypeface(appTypeface);
        this.adult5GenderText.setTypeface(appTypeface);
        adult6GenderText.setTypeface(appTypeface);
        adult7GenderText.setTypeface(appTypeface);
        adult8GenderText.setTypeface(appTypeface);
        this.adult9GenderText.setTypeface(appTypeface);
        adult1DobText.setTypeface(appTypeface);
        adult2DobText.setTypeface(appTypeface);
        adult3DobText.setTypeface(appTypeface);
        adult4DobText.setTypeface(appTypeface);
        adult5DobText.setTypeface(appTypeface);
        adult6DobText.setTypeface(appTypeface);
        this.adult7DobText.setTypeface(appTypeface);
        this.adult8DobText.setTypeface(appTypeface);
        this.adult9DobText.setTypeface(appTypeface);
        adult1PassIssuedText.setTypeface(appTypeface);
        adult2PassIssuedText.setTypeface(appTypeface);
        adult3PassIssuedText.setTypeface(appTypeface);
        this.adult4PassIssuedText.setTypeface(appTypeface);
        this.adult5PassIssuedText.setTypeface(appTypeface);
        adult6PassIssuedText.setTypeface(appTypeface);
        this.adult7PassIssuedText.setTypeface(appTypeface);
        this.adult8PassIssuedText.setTypeface(appTypeface);
        this.adult9PassIssuedText.setTypeface(appTypeface);
        adult1PassExpiryText.setTypeface(appTypeface);
        adult2PassExpiryText.setTypeface(appTypeface);
        adult3PassExpiryText.setTypeface(appTypeface);
        adult4PassExpiryText.setTypeface(appTypeface);
        adult5PassExpiryText.setTypeface(appTypeface);
        adult6PassExpiryText.setTypeface(appTypeface);
        this.adult7PassExpiryText.setTypeface(appTypeface);
        this.adult8PassExpiryText.setTypeface(appTypeface);
        this.adult9PassExpiryText.setTypeface(appTypeface);

        adult1FirstName.setTypeface(appTypeface);
        adult2FirstName.setTypeface(appTypeface);
        adult3FirstName.setTypeface(appTypeface);
        adult4FirstName.setTypeface(appTypeface);
        adult5FirstName.setTypeface(appTypeface);
        adult6FirstName.setTypeface(appTypeface);
        adult7FirstName.setTypeface(appTypeface);
        adult8FirstName.setTypeface(appTypeface);
        adult9FirstName.setTypeface(appTypeface);
        adult1LastName.setTypeface(appTypeface);
        adult2LastName.setTypeface(appTypeface);
        adult3LastName.setTypeface(appTypeface);
        adult4LastName.setTypeface(appTypeface);
        adult5LastName.setTypeface(appTypeface);
        adult6LastName.setTypeface(appTypeface);
        adult7LastName.setTypeface(appTypeface);
        adult8LastName.setTypeface(appTypeface);
        adult9LastName.setTypeface(appTypeface);
        adult1Dob.setTypeface(appTypeface);
        adult2Dob.setTypeface(appTypeface);
        adult3Dob.setTypeface(appTypeface);
        adult4Dob.setTypeface(appTypeface);
        adult5Dob.setTypeface(appTypeface);
        adult6Dob.setTypeface(appTypeface);
        adult7Dob.setTypeface(appTypeface);
        adult8Dob.setTypeface(appTypeface);
        adult9Dob.setTypeface(appTypeface);
        adult1Passport.setTypeface(appTypeface);
        adult2Passport.setTypeface(appTypeface);
        adult3Passport.setTypeface(appTypeface);
        adult4Passport.setTypeface(appTypeface);
        adult5Passport.setTypeface(appTypeface);
        adult6Passport.setTypeface(appTypeface);
        adult7Passport.setTypeface(appTypeface);
        adult8Passport.setTypeface(appTypeface);
        adult9Passport.setTypeface(appTypeface);
        adult1PassportExpiry.setTypeface(appTypeface);

        adult2PassportExpiry.setTypeface(appTypeface);
        adult3PassportExpiry.setTypeface(appTypeface);
        adult4PassportExpiry.setTypeface(appTypeface);
        adult5PassportExpiry.setTypeface(appTypeface);
        adult6PassportExpiry.setTypeface(appTypeface);
        adult7PassportExpiry.setTypeface(appTypeface);
        adult8PassportExpiry.setTypeface(appTypeface);
        adult9PassportExpiry.setTypeface(appTypeface);

        child1HeaderText.setTypeface(headerTypeface3);
        child2HeaderText.setTypeface(headerTypeface3);
        child3HeaderText.setTypeface(headerTypeface3);
        child4HeaderText.setTypeface(headerTypeface3);
        child5HeaderText.setTypeface(headerTypeface3);
        child6HeaderText.setTypeface(headerTypeface3);
        child7HeaderText.setTypeface(headerTypeface3);
        child8HeaderText.setTypeface(headerTypeface3);
        child1TitleText.setTypeface(appTypeface);
        child2TitleText.setTypeface(appTypeface);
        child3TitleText.setTypeface(appTypeface);
        child4TitleText.setTypeface(appTypeface);
        child5TitleText.setTypeface(appTypeface);
        child6TitleText.setTypeface(appTypeface);
        child7TitleText.setTypeface(appTypeface);
        child8TitleText.setTypeface(appTypeface);
        child1GenderText.setTypeface(appTypeface);
        child2GenderText.setTypeface(appTypeface);
        child3GenderText.setTypeface(appTypeface);
        child4GenderText.setTypeface(appTypeface);
        this.child5GenderText.setTypeface(appTypeface);
        child6GenderText.setTypeface(appTypeface);
        child7GenderText.setTypeface(appTypeface);
        child8GenderText.setTypeface(appTypeface);
        child1DobText.setTypeface(appTypeface);
        child2DobText.setTypeface(appTypeface);
        child3DobText.setTypeface(appTypeface);
        child4DobText.setTypeface(appTypeface);
        child5DobText.setTypeface(appTypeface);
        child6DobText.setTypeface(appTypeface);
        child7DobText.setTypeface(appTypeface);
        child8DobText.setTypeface(appTypeface);
        child1PassIssuedText.setTypeface(appTypeface);
        child2PassIssuedText.setTypeface(appTypeface);
        child3PassIssuedText.setTypeface(appTypeface);
        child4PassIssuedText.setTypeface(appTypeface);
        child5PassIssuedText.setTypeface(appTypeface);
        child6PassIssuedText.setTypeface(appTypeface);
        child7PassIssuedText.setTypeface(appTypeface);
        child8PassIssuedText.setTypeface(appTypeface);
        child1PassExpiryText.setTypeface(appTypeface);
        child2PassExpiryText.setTypeface(appTypeface);
        child3PassExpiryText.setTypeface(appTypeface);
        child4PassExpiryText.setTypeface(appTypeface);
        child5PassExpiryText.setTypeface(appTypeface);
        child6PassExpiryText.setTypeface(appTypeface);
        child7PassExpiryText.setTypeface(appTypeface);
        child8PassExpiryText.setTypeface(appTypeface);
        child1FirstName.setTypeface(appTypeface);
        child2FirstName.setTypeface(appTypeface);
        child3FirstName.setTypeface(appTypeface);
        child4FirstName.setTypeface(appTypeface);
        child5FirstName.setTypeface(appTypeface);
        child6FirstName.setTypeface(appTypeface);
        this.child7FirstName.setTypeface(appTypeface);
        child8FirstName.setTypeface(appTypeface);
        child1LastName.setTypeface(appTypeface);
        child2LastName.setTypeface(appTypeface);
        child3LastName.setTypeface(appTypeface);
        child4LastName.setTypeface(appTypeface);
        child5LastName.setTypeface(appTypeface);
        child6LastName.setTypeface(appTypeface);
        child7LastName.setTypeface(appTypeface);
        child8LastName.setTypeface(appTypeface);
        child1Dob.setTypeface(appTypeface);
        child2Dob.setTypeface(appTypeface);
        child3Dob.setTypeface(appTypeface);
        child4Dob.setTypeface(appTypeface);
        child5Dob.setTypeface(appTypeface);
        child6Dob.setTypeface(appTypeface);
        child7Dob.setTypeface(appTypeface);
        child8Dob.setTypeface(appTypeface);
        child1Passport.setTypeface(appTypeface);
        child2Passport.setTypeface(appTypeface);
        child3Passport.setTypeface(appTypeface);
        child4Passport.setTypeface(appTypeface);
        child5Passport.setTypeface(appTypeface);
        child6Passport.setTypeface(appTypeface);
        child7Passport.setTypeface(appTypeface);
        child8Passport.setTypeface(appTypeface);
        child1PassportExpiry.setTypeface(appTypeface);
        child2PassportExpiry.setTypeface(appTypeface);
        child3PassportExpiry.setTypeface(appTypeface);
        child4PassportExpiry.setTypeface(appTypeface);
        child5PassportExpiry.setTypeface(appTypeface);
        child6PassportExpiry.setTypeface(appTypeface);
        child7PassportExpiry.setTypeface(appTypeface);
        child8PassportExpiry.setTypeface(appTypeface);
        infant1HeaderText.setTypeface(headerTypeface3);
        infant2HeaderText.setTypeface(headerTypeface3);
        infant3HeaderText.setTypeface(headerTypeface3);
        infant4HeaderText.setTypeface(headerTypeface3);
        infant1TitleText.setTypeface(appTypeface);
        infant2TitleText.setTypeface(appTypeface);
        infant3TitleText.setTypeface(appTypeface);
        infant4TitleText.setTypeface(appTypeface);
        infant1GenderText.setTypeface(appTypeface);
        infant2GenderText.setTypeface(appTypeface);
        infant3GenderText.setTypeface(appTypeface);
        infant4GenderText.setTypeface(appTypeface);
        infant1DobText.setTypeface(appTypeface);
        infant2DobText.setTypeface(appTypeface);
        infant3DobText.setTypeface(appTypeface);
        infant4DobText.setTypeface(appTypeface);
        infant1CarryText.setTypeface(appTypeface);
        infant2CarryText.setTypeface(appTypeface);
        infant3CarryText.setTypeface(appTypeface);
        infant4CarryText.setTypeface(appTypeface);
        infant1PassIssuedText.setTypeface(appTypeface);
        infant2PassIssuedText.setTypeface(appTypeface);
        infant3PassIssuedText.setTypeface(appTypeface);
        infant4PassIssuedText.setTypeface(appTypeface);
        infant1PassExpiryText.setTypeface(appTypeface);
        infant2PassExpiryText.setTypeface(appTypeface);
        infant3PassExpiryText.setTypeface(appTypeface);
        infant4PassExpiryText.setTypeface(appTypeface);
        infant1FirstName.setTypeface(appTypeface);
        infant2FirstName.setTypeface(appTypeface);
        infant3FirstName.setTypeface(appTypeface);
        infant4FirstName.setTypeface(appTypeface);
        infant1LastName.setTypeface(appTypeface);
        infant2LastName.setTypeface(appTypeface);
        infant3LastName.setTypeface(appTypeface);
        infant4LastName.setTypeface(appTypeface);
        infant1Dob.setTypeface(appTypeface);
        infant2Dob.setTypeface(appTypeface);
        infant3Dob.setTypeface(appTypeface);
        infant4Dob.setTypeface(appTypeface);
        infant1Passport.setTypeface(appTypeface);
        infant2Passport.setTypeface(appTypeface);
        infant3Passport.setTypeface(appTypeface);
        infant4Passport.setTypeface(appTypeface);
        infant1PassportExpiry.setTypeface(appTypeface);
        infant2PassportExpiry.setTypeface(appTypeface);

        infant3PassportExpiry.setTypeface(appTypeface);
        infant4PassportExpiry.setTypeface(appTypeface);
        // Applies further typefaces after the manual ones above, so any view it sets later wins.
        populateFieldsTypeface();
        System.out.println("NEWWWW---------------122-------------------------- ");
        // Builds the infant carry choices as "Adult 1" to "Adult n". With adultCount 2, the loop
        // adds "Adult 1" and "Adult 2" and then takes the else branch once with i at 3. With
        // adultCount 0 the list stays empty, so the carry spinners have nothing to select.
        List<String> item1 = new ArrayList();
        int i = 1;
        while (true) {
            int i2 = i;
            if (i2 <= adultCount) {
                item1.add(new StringBuilder().append("Adult ").append(i2).toString());
                i = i2 + 1;
            } else {
                // All four infant carry spinners share one adapter, so every infant is offered the
                // same adults.
                ArrayAdapter<String> AirlineSpinnAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, item1);
                infant1Ref.setAdapter(AirlineSpinnAdapter);
                infant2Ref.setAdapter(AirlineSpinnAdapter);
                infant3Ref.setAdapter(AirlineSpinnAdapter);
                infant4Ref.setAdapter(AirlineSpinnAdapter);
                // Adult title rule: positions 0 and 1 select gender 0 and highlight the male icon;
                // position 2 and above select gender 1 and highlight the female icon. For example,
                // position 3 sets the gender spinner to 1 and gives the male icon the black
                // drawable. Spinners report their first selection once laid out, so each adult row
                // starts with gender 0.
                adult1Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The same position > 1 test and drawable swap is repeated for each adult
                        // row, each wired to its own gender spinner and icon pair.
                        if (position > 1) {
                            adult1GenderSpinner.setSelection(1);
                            adt1MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt1FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult1GenderSpinner.setSelection(0);
                            adult1GenderSpinner.requestFocus();
                            adt1MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt1FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult2Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult2Gender.setSelection(1);
                            adt2MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt2FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult2Gender.setSelection(0);
                            adult2Gender.requestFocus();
                            adt2MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt2FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult3Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult3Gender.setSelection(1);
                            adt3MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt3FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult3Gender.setSelection(0);
                            adult3Gender.requestFocus();
                            adt3MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt3FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult4Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult4Gender.setSelection(1);
                            adt4MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt4FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult4Gender.setSelection(0);
                            adult4Gender.requestFocus();
                            adt4MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt4FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult5Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult5Gender.setSelection(1);
                            adt5MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt5FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult5Gender.setSelection(0);
                            adult5Gender.requestFocus();
                            adt5MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt5FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult6Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult6Gender.setSelection(1);
                            adt6MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt6FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult6Gender.setSelection(0);
                            adult6Gender.requestFocus();
                            adt6MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt6FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult7Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult7Gender.setSelection(1);
                            adt7MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt7FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult7Gender.setSelection(0);
                            adult7Gender.requestFocus();
                            adt7MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt7FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult8Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult8Gender.setSelection(1);
                            adt8MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt8FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult8Gender.setSelection(0);
                            adult8Gender.requestFocus();
                            adt8MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt8FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                adult9Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 1) {
                            adult9Gender.setSelection(1);
                            adt9MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt9FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult9Gender.setSelection(0);
                            adult9Gender.requestFocus();
                            adt9MaleImage.setImageResource(R.drawable.ic_male_riya);
                            adt9FemaleImage.setImageResource(R.drawable.ic_female_black);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Child title rule differs from the adult rule: only position 1 selects gender 1
                // and the female highlight. Position 0 and any position of 2 or more select gender
                // 0, highlight the male icon and move focus to the gender spinner.
                child1Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Every child row repeats the position == 1 test with its own gender
                        // spinner and icons.
                        if (position == 1) {
                            chd1GenderSpinner.setSelection(1);
                            chd1MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd1FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            chd1GenderSpinner.setSelection(0);
                            chd1MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd1FemaleImage.setImageResource(R.drawable.ic_female_black);
                            chd1GenderSpinner.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                child2Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            child2Gender.setSelection(1);
                            chd2MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd2FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child2Gender.setSelection(0);
                            chd2MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd2FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child2Gender.requestFocus();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                child3Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            child3Gender.setSelection(1);
                            chd3MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd3FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child3Gender.setSelection(0);
                            chd3MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd3FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child3Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                child4Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            child4Gender.setSelection(1);
                            chd4MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd4FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child4Gender.setSelection(0);
                            chd4MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd4FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child4Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                child5Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            child5Gender.setSelection(1);
                            chd5MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd5FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child5Gender.setSelection(0);
                            chd5MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd5FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child5Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                child6Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            child6Gender.setSelection(1);
                            chd6MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd6FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child6Gender.setSelection(0);
                            chd6MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd6FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child6Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                child7Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            child7Gender.setSelection(1);
                            chd7MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd7FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child7Gender.setSelection(0);
                            chd7MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd7FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child7Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                child8Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            child8Gender.setSelection(1);
                            chd8MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd8FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child8Gender.setSelection(0);
                            chd8MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd8FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child8Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Infant rows follow the child rule: position 1 means gender 1, and every other
                // position means gender 0, with focus moved to the gender spinner.
                infant1Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            inf1GenderSpinner.setSelection(1);
                            inf1MaleImage.setImageResource(R.drawable.ic_male_black);
                            inf1FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            inf1GenderSpinner.setSelection(0);
                            inf1MaleImage.setImageResource(R.drawable.ic_male_riya);
                            inf1FemaleImage.setImageResource(R.drawable.ic_female_black);
                            inf1GenderSpinner.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                infant2Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            infant2Gender.setSelection(1);
                            inf2MaleImage.setImageResource(R.drawable.ic_male_black);
                            inf2FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            infant2Gender.setSelection(0);
                            inf2MaleImage.setImageResource(R.drawable.ic_male_riya);
                            inf2FemaleImage.setImageResource(R.drawable.ic_female_black);
                            infant2Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                infant3Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            infant3Gender.setSelection(1);
                            inf3MaleImage.setImageResource(R.drawable.ic_male_black);
                            inf3FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            infant3Gender.setSelection(0);
                            inf3MaleImage.setImageResource(R.drawable.ic_male_riya);
                            inf3FemaleImage.setImageResource(R.drawable.ic_female_black);
                            infant3Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                infant4Title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            infant4Gender.setSelection(1);
                            inf4MaleImage.setImageResource(R.drawable.ic_male_black);
                            inf4FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            infant4Gender.setSelection(0);
                            inf4MaleImage.setImageResource(R.drawable.ic_male_riya);
                            inf4FemaleImage.setImageResource(R.drawable.ic_female_black);
                            infant4Gender.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // These helpers run last, after every field, adapter and listener above is set.
                // They fill the field arrays, restore passenger data and tags, refresh icons and
                // focus the service position, in that order.
                fillFieldArrays();
                System.out.println("-------------------988");
                fillPassengerDetails();
                loadPassengerTags();
                refreshIcons();
                focusSsrPosition();
                // Starts FetchTask with an empty String array as its arguments; its work runs
                // outside onCreate.
                new FetchTask().execute(new String[0]);
                // The return leaves the while(true) loop and onCreate once setup has finished, so
                // this branch runs exactly once.
                return;
            }
        }
    }
}
