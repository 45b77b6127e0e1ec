/*
 * Collects the contact details and up to six passengers' details for a bus booking, then turns
 * them into JSON sections stored in MoneyPrefs. The number of seat rows in the RacDatabaseHelper
 * cursor decides how many passenger cards show and how many slots are validated and serialised.
 * Pressing Book runs validateContact, then validatePassengers, then BookingTask, which writes each
 * section under a fixed session key before starting Bus_booking_Preview. The contact button chains
 * ContactLookupTask, PassengerLookupTask and showPassengerList, which pass the server response
 * along through instance fields to prefill the form. Paired spinner listeners keep each slot's
 * title and gender in step.
 */
package com.pelrelio.Bus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.pelrelio.android.R;

import app.net2.TravelApiClient;
import app.prefs.BusSeatFareSheet;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.PassengerListAdapter;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Activity that keeps all form state in fields: the view references set in bindViews, the five
 * per-slot arrays set in bindFieldArrays, and the lookup results that ContactLookupTask writes on
 * its worker thread and later UI-thread callbacks read. The three AsyncTask inner classes are
 * non-static, so they reach those fields and helper methods directly.
 */
@SuppressLint("LongLogTag")
public class BusPassenger extends BaseActivity {
    /**
     * Opened on the private "share" file in onCreate and reopened in ContactLookupTask. It
     * supplies Terminalid, Username, Ticketing, AgencyID, BranchID, AgentType, TerminalID and
     * AIRURL.
     */
    SharedPreferences preferences;
    RacDatabaseHelper dbHelper;
    /**
     * Singleton from MoneyPrefs.getInstance. BookingTask writes the booking sections here under
     * keys such as BKAgent and BKPassenger, and reads the RQ-prefixed values for the itinerary.
     */
    MoneyPrefs sessionStore;
    TextView headerText;
    TextView contactLabel;
    EditText mobileField;
    EditText emailField;
    EditText proofNumberField;
    Spinner proofTypeSpinner;
    TextView passengerHeader;
    Button bookButton;
    Button getContactButton;
    Button clearButton;
    /**
     * Index i of each of these five arrays holds the control for passenger slot i+1, so index 0
     * belongs to passenger1. The length of six matches the six cards, and validatePassengers walks
     * the arrays by index.
     */
    EditText[] firstNameFields=new EditText[6];
    EditText[] lastNameFields=new EditText[6];
    EditText[] ageFields=new EditText[6];
    Spinner[] genderSpinners=new Spinner[6];
    Spinner[] titleSpinners=new Spinner[6];
    /**
     * Read from the "Terminalid" key in onCreate. It must hold at least twelve characters, because
     * onCreate cuts terminalPrefix from it.
     */
    String terminalId;
    /**
     * Holds the first twelve characters of terminalId.
     */
    String terminalPrefix;
    String username;
    /**
     * Static, so every instance shares it. updatePassengerCards sets it to the seat row count, and
     * the OK handler in showPassengerList reads it to decide whether to prefill.
     */
    public static int passengerCount;
    TextView totalLabel;
    TextView totalText;
    TextView viewDetailsLabel;
    /**
     * Decimal text of passengerTotal, parsed back to an int for PassengerListAdapter; for example,
     * three seat rows give "3".
     */
    String passengerCountText;
    /**
     * Kept as text and reset to "0" by updatePassengerCards; showPassengerList parses both values
     * for the adapter.
     */
    String adultCount="0";
    String childCount="0";
    int passengerTotal;
    /**
     * A single dialog reused by every showAlert call. Its no-title feature is requested once in
     * onCreate, before any content is set.
     */
    Dialog popupDialog;
    String emailPattern= "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * With matches, the text must be exactly ten digits and nothing else: "9876543210" passes,
     * while "+919876543210" and "98765 43210" fail.
     */
    String mobilePattern= "[0-9]{10}";
    Typeface boldTypeface;
    Typeface heavyTypeface;
    Typeface regularTypeface;
    Typeface robotoBoldTypeface;
    Typeface robotoMediumTypeface;

    //Display Passenger and Pre filling data
    String inputMobile;
    String inputEmail;
    /**
     * Set from each entry of the passenger lookup, so after the loop both hold the last entry's
     * values; showPassengerList copies them into the contact fields.
     */
    String contactMobile;
    String contactEmail;
    /**
     * The whole contact lookup response. It is written on the ContactLookupTask worker thread and
     * read again by PassengerLookupTask for its "Passenger" entries.
     */
    JSONObject contactResponse;
    JSONObject contactDetails;
    JSONArray contactArray=new JSONArray();
    /**
     * "1" is the only value the lookup callbacks treat as success. It stays null when the request
     * or parsing fails before this key is read.
     */
    String resultCode;
    String errorMessage;
    String lookupErrorMessage;
    /**
     * Rebuilt from the "Passenger" array on each lookup. Each map carries the keys set in
     * PassengerLookupTask plus IsChecked set to "0".
     */
    ArrayList<HashMap<String, String>> passengerList;

    /**
     * updatePassengerCards shows or hides these cards according to the seat row count.
     */
    CardView passengerCard1;
    CardView passengerCard2;
    CardView passengerCard3;
    CardView passengerCard4;
    CardView passengerCard5;
    CardView passengerCard6;
    TextView passenger1TitleLabel;
    Spinner passenger1TitleSpinner;
    EditText passenger1FirstName;
    EditText passenger1LastName;
    TextView passenger1GenderLabel;
    Spinner passenger1GenderSpinner;
    TextView passenger1AgeLabel;
    EditText passenger1Age;
    TextView passenger2TitleLabel;
    Spinner passenger2TitleSpinner;
    EditText passenger2FirstName;
    EditText passenger2LastName;
    TextView passenger2GenderLabel;
    Spinner passenger2GenderSpinner;
    TextView passenger2AgeLabel;
    EditText passenger2Age;
    TextView passenger3TitleLabel;
    Spinner passenger3TitleSpinner;
    EditText passenger3FirstName;
    EditText passenger3LastName;
    TextView passenger3GenderLabel;
    Spinner passenger3GenderSpinner;
    TextView passenger3AgeLabel;
    EditText passenger3Age;
    TextView passenger4TitleLabel;
    Spinner passenger4TitleSpinner;
    EditText passenger4FirstName;
    EditText passenger4LastName;
    TextView passenger4GenderLabel;
    Spinner passenger4GenderSpinner;
    TextView passenger4AgeLabel;
    EditText passenger4Age;
    TextView passenger5TitleLabel;
    Spinner passenger5TitleSpinner;
    EditText passenger5FirstName;
    EditText passenger5LastName;
    TextView passenger5GenderLabel;
    Spinner passenger5GenderSpinner;
    TextView passenger5AgeLabel;
    EditText passenger5Age;
    TextView passenger6TitleLabel;
    Spinner passenger6TitleSpinner;
    EditText passenger6FirstName;
    EditText passenger6LastName;
    TextView passenger6GenderLabel;
    Spinner passenger6GenderSpinner;
    TextView passenger6AgeLabel;
    EditText passenger6Age;

    /**
     * Sets up the window, stores and views, then wires the listeners. bindViews must run before
     * bindFieldArrays, which copies the references bindViews has just assigned, and both must run
     * before updatePassengerCards and the listener setup, which use those references.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the
        // flag is added first.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_bus_passenger);
        // Local database helper whose seat, boarding and dropping cursors feed the card count,
        // validation and the booking JSON.
        dbHelper=new RacDatabaseHelper(this);
        sessionStore= MoneyPrefs.getInstance(this);
        preferences = getSharedPreferences(
                "share", Context.MODE_PRIVATE);

        boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumTypeface=Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");
        popupDialog=new Dialog(BusPassenger.this);
        // A dialog accepts requestFeature only before it gets content, so this is done once here,
        // ahead of the first showAlert that calls setContentView.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        terminalId = preferences.getString("Terminalid", null);
        username=preferences.getString(
                "Username", null);
        // substring(0,12) throws if terminalId is null or shorter than twelve characters, so the
        // stored value must be at least that long before this screen opens.
        terminalPrefix=terminalId.substring(0,12);

        bindViews();
        bindFieldArrays();

        // Relies on the card references from bindViews. With zero or more than six seat rows it
        // leaves every card as the layout declared it.
        updatePassengerCards();

        ImageButton headerButt = (ImageButton) findViewById(R.id.fragback);

        headerButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Any "N" in the stored value, such as "N" or "YN", disables Book and shows a toast; any
        // other value enables it. The key must exist, because contains is called on the value
        // directly.
        String ticketingAccess=preferences.getString("Ticketing", null);
        if((ticketingAccess.contains("N"))||(ticketingAccess.equals("N"))) {
            bookButton.setEnabled(false);
            Toast.makeText(getApplicationContext(),"Booking blocked for your TerminalID",Toast.LENGTH_SHORT).show();

        }

        else bookButton.setEnabled(true);
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The && short-circuits, so passenger checks and their toasts run only after the
                // contact check passes, and each press shows at most one toast.
                if (validateContact()&&validatePassengers())
                {
                    // Creates a new task on each press, because an AsyncTask instance can run only
                    // once.
                    new BookingTask().execute();
                }

            }
        });

        // Resets only the four contact controls; passenger slots keep their text.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileField.setText("");
                emailField.setText("");
                proofTypeSpinner.setSelection(0);
                proofNumberField.setText("");
            }
        });

        // Title position drives gender: 0 gives gender 0, 1 gives 1, and 2 or 3 both give 2.
        // Choosing title 3 sets gender 2, whose listener sees the title already at 3 and leaves
        // it, so the pair ends at title 3 with gender 2 instead of bouncing back to title 2.
        passenger1TitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger1GenderSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger1GenderSpinner.setSelection(1);
                }
                else if ((i==2||(i==3))){
                    passenger1GenderSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same mapping for slot 2. A change here can fire the slot 2 gender listener, which leaves
        // a title at position 3 untouched.
        passenger2TitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger2GenderSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger2GenderSpinner.setSelection(1);
                }
                else if ((i==2||(i==3))){
                    passenger2GenderSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 3 copy of the mapping. Editing one slot's listener without the others makes the
        // slots behave differently.
        passenger3TitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger3GenderSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger3GenderSpinner.setSelection(1);
                }
                else if ((i==2||(i==3))){
                    passenger3GenderSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 4 copy. Title 1 sets gender 1, whose listener then sets title 1 again, a position
        // it already holds.
        passenger4TitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger4GenderSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger4GenderSpinner.setSelection(1);
                }
                else if ((i==2||(i==3))){
                    passenger4GenderSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 5 copy. Position 0 on either spinner pulls the other one back to 0.
        passenger5TitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger5GenderSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger5GenderSpinner.setSelection(1);
                }
                else if ((i==2||(i==3))){
                    passenger5GenderSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 6 copy of the title-to-gender mapping.
        passenger6TitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger6GenderSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger6GenderSpinner.setSelection(1);
                }
                else if ((i==2||(i==3))){
                    passenger6GenderSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The reverse link: gender positions 0, 1 and 2 select title positions 0, 1 and 2, except
        // that gender 2 keeps title position 3 when it is already chosen. Title
        // position 3 is never chosen from here.
        passenger1GenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Example for slot 1: choosing gender 1 while the title is 3 sets title 1, whose
            // listener sets gender 1 again. Choosing gender 2 while the title is 1 sets title 2,
            // because only title 3 is kept.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger1TitleSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger1TitleSpinner.setSelection(1);
                }
                else if ((i==2)&&(passenger1TitleSpinner.getSelectedItemPosition()!=3)){
                    passenger1TitleSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 2 copy. The slots share no code, so all six pairs must be changed together.
        passenger2GenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger2TitleSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger2TitleSpinner.setSelection(1);
                }
                else if ((i==2)&&(passenger2TitleSpinner.getSelectedItemPosition()!=3)){
                    passenger2TitleSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 3 copy of the reverse link.
        passenger3GenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger3TitleSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger3TitleSpinner.setSelection(1);
                }
                else if ((i==2)&&(passenger3TitleSpinner.getSelectedItemPosition()!=3)){
                    passenger3TitleSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 4 copy of the reverse link.
        passenger4GenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger4TitleSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger4TitleSpinner.setSelection(1);

                }
                else if ((i==2)&&(passenger4TitleSpinner.getSelectedItemPosition()!=3)){
                    passenger4TitleSpinner.setSelection(2);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 5 copy of the reverse link.
        passenger5GenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger5TitleSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger5TitleSpinner.setSelection(1);
                }
                else if ((i==2)&&(passenger5TitleSpinner.getSelectedItemPosition()!=3)){
                    passenger5TitleSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Slot 6 copy of the reverse link.
        passenger6GenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i==0){
                    passenger6TitleSpinner.setSelection(0);
                }
                else if (i==1){
                    passenger6TitleSpinner.setSelection(1);
                }
                else if ((i==2)&&(passenger6TitleSpinner.getSelectedItemPosition()!=3)){
                    passenger6TitleSpinner.setSelection(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Copies the six per-slot references into the arrays so validatePassengers can loop by index.
     * Run it only after bindViews; otherwise every entry would be null.
     */
    public void bindFieldArrays(){
        firstNameFields[0]=passenger1FirstName;
        firstNameFields[1]=passenger2FirstName;
        firstNameFields[2]=passenger3FirstName;
        firstNameFields[3]=passenger4FirstName;
        firstNameFields[4]=passenger5FirstName;
        firstNameFields[5]=passenger6FirstName;

        lastNameFields[0]=passenger1LastName;
        lastNameFields[1]=passenger2LastName;
        lastNameFields[2]=passenger3LastName;
        lastNameFields[3]=passenger4LastName;
        lastNameFields[4]=passenger5LastName;
        lastNameFields[5]=passenger6LastName;

        ageFields[0]=passenger1Age;
        ageFields[1]=passenger2Age;
        ageFields[2]=passenger3Age;
        ageFields[3]=passenger4Age;
        ageFields[4]=passenger5Age;
        ageFields[5]=passenger6Age;

        genderSpinners[0]=passenger1GenderSpinner;
        genderSpinners[1]=passenger2GenderSpinner;
        genderSpinners[2]=passenger3GenderSpinner;
        genderSpinners[3]=passenger4GenderSpinner;
        genderSpinners[4]=passenger5GenderSpinner;
        genderSpinners[5]=passenger6GenderSpinner;

        titleSpinners[0]=passenger1TitleSpinner;
        titleSpinners[1]=passenger2TitleSpinner;
        titleSpinners[2]=passenger3TitleSpinner;
        titleSpinners[3]=passenger4TitleSpinner;
        titleSpinners[4]=passenger5TitleSpinner;
        titleSpinners[5]=passenger6TitleSpinner;

    }

    /**
     * Looks up every control, sets fonts, wires the contact and fare-details clicks and writes the
     * total. onCreate creates the typefaces before calling this, so every setTypeface call
     * receives a loaded face.
     */
    public void bindViews() {
        headerText = (TextView)findViewById(R.id.txtview1);
        contactLabel=(TextView)findViewById(R.id.txt_contact);
        mobileField=(EditText)findViewById(R.id.MobileNumber);
        emailField=(EditText)findViewById(R.id.EmailID);
        proofNumberField=(EditText)findViewById(R.id.ProofNumber);
        proofTypeSpinner=(Spinner) findViewById(R.id.ProofDetails);
        passengerHeader = (TextView) findViewById(R.id.Passendeta_hrd);
        bookButton = (Button) findViewById(R.id.btn_book);
        getContactButton=(Button)findViewById(R.id.btn_getcontact);
        clearButton=(Button)findViewById(R.id.btn_contactclear);
        // Forces upper-case capitalisation on the proof number keyboard.
        proofNumberField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        //Bind Passenger Controls
        passenger1TitleLabel=(TextView)findViewById(R.id.txt_psgtitle1);
        passenger1TitleSpinner=(Spinner) findViewById(R.id.spn_psgtitle1);
        passenger1FirstName=(EditText)findViewById(R.id.edt_psgfname1);
        passenger1LastName=(EditText)findViewById(R.id.edt_psglname1);
        passenger1GenderLabel=(TextView)findViewById(R.id.txt_gender1);
        passenger1GenderSpinner=(Spinner) findViewById(R.id.spn_gen_1);
        passenger1AgeLabel=(TextView)findViewById(R.id.txt_age_1);
        passenger1Age=(EditText)findViewById(R.id.edt_age_1);

        // Looks up all six cards together for use by updatePassengerCards.
        passengerCard1=(CardView)findViewById(R.id.psg_1);
        passengerCard2=(CardView)findViewById(R.id.psg_2);
        passengerCard3=(CardView)findViewById(R.id.psg_3);
        passengerCard4=(CardView)findViewById(R.id.psg_4);
        passengerCard5=(CardView)findViewById(R.id.psg_5);
        passengerCard6=(CardView)findViewById(R.id.psg_6);

        passenger2TitleLabel=(TextView)findViewById(R.id.txt_psgtitle2);
        passenger2TitleSpinner=(Spinner) findViewById(R.id.spn_psgtitle2);
        passenger2FirstName=(EditText)findViewById(R.id.edt_psgfname2);
        passenger2LastName=(EditText)findViewById(R.id.edt_psglname2);
        passenger2GenderLabel=(TextView)findViewById(R.id.txt_gender2);
        passenger2GenderSpinner=(Spinner) findViewById(R.id.spn_gen_2);
        passenger2AgeLabel=(TextView)findViewById(R.id.txt_age_2);
        passenger2Age=(EditText)findViewById(R.id.edt_age_2);

        passenger3TitleLabel=(TextView)findViewById(R.id.txt_psgtitle3);
        passenger3TitleSpinner=(Spinner) findViewById(R.id.spn_psgtitle3);
        passenger3FirstName=(EditText)findViewById(R.id.edt_psgfname3);
        passenger3LastName=(EditText)findViewById(R.id.edt_psglname3);
        passenger3GenderLabel=(TextView)findViewById(R.id.txt_gender3);
        passenger3GenderSpinner=(Spinner) findViewById(R.id.spn_gen_3);
        passenger3AgeLabel=(TextView)findViewById(R.id.txt_age_3);
        passenger3Age=(EditText)findViewById(R.id.edt_age_3);

        passenger4TitleLabel=(TextView)findViewById(R.id.txt_psgtitle4);
        passenger4TitleSpinner=(Spinner) findViewById(R.id.spn_psgtitle4);
        passenger4FirstName=(EditText)findViewById(R.id.edt_psgfname4);
        passenger4LastName=(EditText)findViewById(R.id.edt_psglname4);
        passenger4GenderLabel=(TextView)findViewById(R.id.txt_gender4);
        passenger4GenderSpinner=(Spinner) findViewById(R.id.spn_gen_4);
        passenger4AgeLabel=(TextView)findViewById(R.id.txt_age_4);
        passenger4Age=(EditText)findViewById(R.id.edt_age_4);

        passenger5TitleLabel=(TextView)findViewById(R.id.txt_psgtitle5);
        passenger5TitleSpinner=(Spinner) findViewById(R.id.spn_psgtitle5);
        passenger5FirstName=(EditText)findViewById(R.id.edt_psgfname5);
        passenger5LastName=(EditText)findViewById(R.id.edt_psglname5);
        passenger5GenderLabel=(TextView)findViewById(R.id.txt_gender5);
        passenger5GenderSpinner=(Spinner) findViewById(R.id.spn_gen_5);
        passenger5AgeLabel=(TextView)findViewById(R.id.txt_age_5);
        passenger5Age=(EditText)findViewById(R.id.edt_age_5);

        passenger6TitleLabel=(TextView)findViewById(R.id.txt_psgtitle6);
        passenger6TitleSpinner=(Spinner) findViewById(R.id.spn_psgtitle6);
        passenger6FirstName=(EditText)findViewById(R.id.edt_psgfname6);
        passenger6LastName=(EditText)findViewById(R.id.edt_psglname6);
        passenger6GenderLabel=(TextView)findViewById(R.id.txt_gender6);
        passenger6GenderSpinner=(Spinner) findViewById(R.id.spn_gen_6);
        passenger6AgeLabel=(TextView)findViewById(R.id.txt_age_6);
        passenger6Age=(EditText)findViewById(R.id.edt_age_6);
        //End of Bind Passenger Controls

        bookButton.setTypeface(robotoMediumTypeface);

        passenger1TitleLabel.setTypeface(regularTypeface);
        passenger1FirstName.setTypeface(regularTypeface);
        passenger1LastName.setTypeface(regularTypeface);
        passenger1GenderLabel.setTypeface(regularTypeface);
        passenger1AgeLabel.setTypeface(regularTypeface);
        passenger1Age.setTypeface(regularTypeface);

        passenger2TitleLabel.setTypeface(regularTypeface);
        passenger2FirstName.setTypeface(regularTypeface);
        passenger2LastName.setTypeface(regularTypeface);
        passenger2GenderLabel.setTypeface(regularTypeface);
        passenger2AgeLabel.setTypeface(regularTypeface);
        passenger2Age.setTypeface(regularTypeface);

        passenger3TitleLabel.setTypeface(regularTypeface);
        passenger3FirstName.setTypeface(regularTypeface);
        passenger3LastName.setTypeface(regularTypeface);
        passenger3GenderLabel.setTypeface(regularTypeface);
        passenger3AgeLabel.setTypeface(regularTypeface);
        passenger3Age.setTypeface(regularTypeface);

        passenger4TitleLabel.setTypeface(regularTypeface);
        passenger4FirstName.setTypeface(regularTypeface);
        passenger4LastName.setTypeface(regularTypeface);
        passenger4GenderLabel.setTypeface(regularTypeface);
        passenger4AgeLabel.setTypeface(regularTypeface);
        passenger4Age.setTypeface(regularTypeface);

        passenger5TitleLabel.setTypeface(regularTypeface);
        passenger5FirstName.setTypeface(regularTypeface);
        passenger5LastName.setTypeface(regularTypeface);
        passenger5GenderLabel.setTypeface(regularTypeface);
        passenger5AgeLabel.setTypeface(regularTypeface);
        passenger5Age.setTypeface(regularTypeface);

        passenger6TitleLabel.setTypeface(regularTypeface);
        passenger6FirstName.setTypeface(regularTypeface);
        passenger6LastName.setTypeface(regularTypeface);
        passenger6GenderLabel.setTypeface(regularTypeface);
        passenger6AgeLabel.setTypeface(regularTypeface);
        passenger6Age.setTypeface(regularTypeface);

        headerText.setTypeface(boldTypeface);
        contactLabel.setTypeface(boldTypeface);
        passengerHeader.setTypeface(boldTypeface);
        mobileField.setTypeface(regularTypeface);
        emailField.setTypeface(regularTypeface);
        proofNumberField.setTypeface(regularTypeface);
        // The total views are looked up here, still before their typeface and text are set below.
        totalText=(TextView)findViewById(R.id.Totaal);
        totalLabel=(TextView)findViewById(R.id.txt_total);
        viewDetailsLabel=(TextView)findViewById(R.id.txt_viewdetails);

        totalLabel.setTypeface(regularTypeface);
        viewDetailsLabel.setTypeface(regularTypeface);

        totalText.setTypeface(boldTypeface);

        // The lookup needs both mobile and email to be non-blank plus a network, but it does not
        // apply the format checks from validateContact. If either field is blank or there is no
        // network, the shared alert appears instead.
        getContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((mobileField.getText().toString().trim().equals(""))||(emailField.getText().toString().trim().equals("")))
                {
                    showAlert("Enter valid Mobile number and Mail id","Alert");
                }
                else if (isInternetAvailable())
                {
                    new ContactLookupTask().execute();
                }
                else {
                    showAlert("Please Check Internet Connection","Alert");
                }
            }
        });

        // Opens the seat fare sheet as a cancelable fragment through the support fragment manager.
        LinearLayout viewDetailsButton=(LinearLayout)findViewById(R.id.view_details);

        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BusSeatFareSheet sheet = new BusSeatFareSheet();
                    sheet.show(getSupportFragmentManager(),sheet.getTag());
                sheet.setCancelable(true);
            }
        });

        // Currency format for the en-IN locale, so the total uses that locale's rupee symbol and
        // digit grouping.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        double total=0;
        // Sum of the three database totals; for example, 1200 + 60 + 25 = 1285, shown through the
        // currency format. It is computed once when the screen is built.
        total=(dbHelper.getTotalPrice()+dbHelper.getTotalMarkup()+dbHelper.getTotalServiceCharge());
        String totalValue=format.format(total);
        totalText.setText(totalValue+"");
    }


    /**
     * Counts the seat rows and shows that many of the six cards, top down. It also refreshes
     * passengerCountText and the static passengerCount, and resets the adult and child counts to
     * "0".
     */
    public void updatePassengerCards()
    {

        // The cursor is closed right after counting, because only the count is needed.
        Cursor psgByDetails = dbHelper.getSeatDetailsAll();
        passengerTotal=psgByDetails.getCount();
        psgByDetails.close();
        passengerCountText=String.valueOf(passengerTotal);
        passengerCount=passengerTotal;
        adultCount="0";
        childCount="0";

        // Each branch sets cards one to five. For example, three rows show cards 1 to 3 and hide 4
        // and 5, then fall through to hide card 6.
        if (passengerTotal==1)
        {
            passengerCard1.setVisibility(View.VISIBLE);
            passengerCard2.setVisibility(View.GONE);
            passengerCard3.setVisibility(View.GONE);
            passengerCard4.setVisibility(View.GONE);
            passengerCard5.setVisibility(View.GONE);
        }

        else if (passengerTotal==2) {

            passengerCard1.setVisibility(View.VISIBLE);
            passengerCard2.setVisibility(View.VISIBLE);
            passengerCard3.setVisibility(View.GONE);
            passengerCard4.setVisibility(View.GONE);
            passengerCard5.setVisibility(View.GONE);
        }

        else if (passengerTotal==3) {

            passengerCard1.setVisibility(View.VISIBLE);
            passengerCard2.setVisibility(View.VISIBLE);
            passengerCard3.setVisibility(View.VISIBLE);
            passengerCard4.setVisibility(View.GONE);
            passengerCard5.setVisibility(View.GONE);
        }

        else if (passengerTotal==4) {

            passengerCard1.setVisibility(View.VISIBLE);
            passengerCard2.setVisibility(View.VISIBLE);
            passengerCard3.setVisibility(View.VISIBLE);
            passengerCard4.setVisibility(View.VISIBLE);
            passengerCard5.setVisibility(View.GONE);
        }

        else if (passengerTotal==5) {

            passengerCard1.setVisibility(View.VISIBLE);
            passengerCard2.setVisibility(View.VISIBLE);
            passengerCard3.setVisibility(View.VISIBLE);
            passengerCard4.setVisibility(View.VISIBLE);
            passengerCard5.setVisibility(View.VISIBLE);
        }

        else if (passengerTotal==6) {

            passengerCard1.setVisibility(View.VISIBLE);
            passengerCard2.setVisibility(View.VISIBLE);
            passengerCard3.setVisibility(View.VISIBLE);
            passengerCard4.setVisibility(View.VISIBLE);
            passengerCard5.setVisibility(View.VISIBLE);
            passengerCard6.setVisibility(View.VISIBLE);
            // Six rows need card 6 visible, so this branch returns before the hide below.
            return;
        }

        else {
            // Zero rows, or more than six, return here and leave every card unchanged.
            return;
        }

        // The sixth card is hidden for one to five passengers
        passengerCard6.setVisibility(View.GONE);
    }

    /**
     * Checks the contact controls in a fixed order and stops at the first failure, showing a toast
     * and moving focus to that control; it returns true only when all checks pass. After the
     * both-blank case, email and mobile must each be present and match their patterns, then the
     * proof type must differ from "--Select--" and the proof number must not be blank.
     */
    public boolean validateContact()
    {
        View invalidField=null;
        boolean validate=false;
        // Only the both-blank case reaches this branch; a single blank field falls through to its
        // own check below.
        if ((mobileField.getText().toString().trim().equals("")&&(emailField.getText().toString().trim().equals(""))))
        {
            invalidField=mobileField;
            Toast.makeText(getApplicationContext(),"Please enter Contact No or Emailid",Toast.LENGTH_SHORT).show();
        }
        else if ((emailField.getText().toString().trim().equals(""))||!(emailField.getText().toString().trim().matches(emailPattern)))
        {
            invalidField=emailField;
            Toast.makeText(getApplicationContext(),"Please enter your Valid Emailid",Toast.LENGTH_SHORT).show();
        }
        else if ((mobileField.getText().toString().trim().equals(""))||(!mobileField.getText().toString().trim().matches(mobilePattern)))
        {
            invalidField=mobileField;
            Toast.makeText(getApplicationContext(),"Please enter your Valid MobileNumber",Toast.LENGTH_SHORT).show();
        }
        else if (proofTypeSpinner.getSelectedItem().toString().trim().equals("--Select--"))
        {
            invalidField=proofTypeSpinner;
            Toast.makeText(getApplicationContext(),"Please Select valid proof",Toast.LENGTH_SHORT).show();
        }
        else if (proofNumberField.getText().toString().trim().equals("")) {
            invalidField=proofNumberField;
            Toast.makeText(getApplicationContext(),"Please enter valid proof detals",Toast.LENGTH_SHORT).show();

        }

        else {
            validate=true;
        }
       // Every failing branch sets invalidField, so it is non-null whenever validate is false.
       if(!validate)
       {
           invalidField.requestFocus();
       }
       return validate;
    }


    /**
     * Walks the slots for the number of seat rows, checking first name, last name, gender, age and
     * title in that order. It stops at the first empty value. Names are compared after trimming,
     * other values without it. An exception for a slot is only logged, so that slot counts as passing, and the
     * method still returns true.
     */
    public boolean validatePassengers()
    {
        // The slot count comes from the seat rows, not from the visible cards; for example, four
        // rows check slots 1 to 4.
        Cursor allSeats = dbHelper.getSeatDetailsAll();
        int size=allSeats.getCount();
        allSeats.close();

        for (int i=0;i<size;i++) {

            try {

                // A trimmed name made only of spaces counts as empty.
                if (firstNameFields[i].getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Passenger" + (i + 1) + " Firstname.", Toast.LENGTH_SHORT).show();
                    firstNameFields[i].requestFocus();
                    return false;
                } else if (lastNameFields[i].getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Passenger" + (i + 1) + " Lastname.", Toast.LENGTH_SHORT).show();
                    lastNameFields[i].requestFocus();
                    return false;
                } else if (genderSpinners[i].getSelectedItem().equals("--Select--")) {
                    Toast.makeText(getApplicationContext(), "Please choose Passenger Gender" + (i + 1), Toast.LENGTH_SHORT).show();
                    genderSpinners[i].requestFocus();
                    return false;
                } else if (ageFields[i].getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Passenger Age" + (i + 1), Toast.LENGTH_SHORT).show();
                    ageFields[i].requestFocus();
                    return false;
                } else if (titleSpinners[i].getSelectedItem().equals("--Select--")) {
                    Toast.makeText(getApplicationContext(), "Please select Passenger Title " + (i + 1), Toast.LENGTH_SHORT).show();
                    titleSpinners[i].requestFocus();
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    /**
     * Gathers form and session data into the booking sections on a worker thread, then opens the
     * preview. doInBackground returns "OK" only when every section was built and stored. Any
     * exception yields null, and onPostExecute then stays on this screen and shows a toast.
     */
    public class BookingTask extends AsyncTask<String,Integer,String> {
        /**
         * Created up front so onPostExecute can call cancel even when onPreExecute did not show a
         * loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(BusPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without a network this only shows a toast; the placeholder dialog stays unshown and
            // the task still goes on to doInBackground.
            if(!isInternetAvailable())
            {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Replaces the placeholder with the dialog from LoadingDialog and makes it
                // non-cancelable, so the user waits for the task.
                progressDialog =LoadingDialog.create(BusPassenger.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                    /*BKAgent*/
                JSONObject bkAgentObject = new JSONObject();
                // AgencyID fills AgentID, PosId, ClientId and IssuingPosId, and the session
                // TerminalID fills TerminalId, PostId and IssuingPosTId, so one stored value feeds
                // several keys.
                bkAgentObject.put("AgentID", preferences.getString(
                        "AgencyID", null));
                bkAgentObject.put("TerminalId", sessionStore.getString("TerminalID"));
                bkAgentObject.put("PosId", preferences.getString(
                        "AgencyID", null));
                bkAgentObject.put("PostId", sessionStore.getString("TerminalID"));
                bkAgentObject.put("UserName", username);
                bkAgentObject.put("AppType", "B2B");
                bkAgentObject.put("Version", "");
                bkAgentObject.put("BranchId", preferences.getString("BranchID", null));
                bkAgentObject.put("Environment", "M");
                bkAgentObject.put("ClientId", preferences.getString(
                        "AgencyID", null));
                bkAgentObject.put("WinyatraId", "");
                bkAgentObject.put("AgentType", preferences.getString(
                        "AgentType", null));
                bkAgentObject.put("IssuingPosId", preferences.getString(
                        "AgencyID", null));
                bkAgentObject.put("IssuingPosTId", sessionStore.getString("TerminalID"));
                bkAgentObject.put("IssuingBranchId", preferences.getString("BranchID", null));
                bkAgentObject.put("UserTrackId", "");
                bkAgentObject.put("ProductType", "BUS");
                // In org.json, putting a null value removes the key, so these nine keys are absent
                // from the stored text rather than written as null. The same applies to any
                // preference above that reads as null.
                bkAgentObject.put("EMP_ID", null);
                bkAgentObject.put("COST_CENTER", null);
                bkAgentObject.put("Ipaddress", null);
                bkAgentObject.put("Sequence", null);
                bkAgentObject.put("Bargain_Cred", null);
                bkAgentObject.put("Personal_Booking", null);
                bkAgentObject.put("GST_FLAG", null);
                bkAgentObject.put("Platform", null);
                bkAgentObject.put("ProjectID", null);
                bkAgentObject.put("BOAID", "");
                bkAgentObject.put("BOAterminalID", "");
                // Stored as JSON text, with each section under its own session key.
                sessionStore.putString("BKAgent", bkAgentObject.toString());

                    /*BKCBT_Credentials*/
                JSONObject cbtObject = new JSONObject();
                // Every CBT credential is an empty string and ERP_Attributes is an empty array, so
                // this section is the same for every booking.
                cbtObject.put("EmpCode", "");
                cbtObject.put("Department", "");
                cbtObject.put("Chargeabilty", "");
                cbtObject.put("ProjectCode", "");
                cbtObject.put("CustLocation", "");
                cbtObject.put("ApprovedBy", "");
                cbtObject.put("PersonalBooking", "");
                cbtObject.put("TRNumber", "");
                cbtObject.put("VesselName", "");
                cbtObject.put("Budgetcode", "");
                cbtObject.put("ERP_Attributes", new JSONArray());
                sessionStore.putString("BKCBT_Credentials", cbtObject.toString());

                    /*BKContact*/
                JSONObject contactObject = new JSONObject();
                // The contact name fields are put as null and so drop out; the trimmed mobile
                // fills both ContactNumber and PhoneHome.
                contactObject.put("CoordinatorName", "");
                contactObject.put("CoordinatorCode", "");
                contactObject.put("Title", null);
                contactObject.put("Firstname", null);
                contactObject.put("Lastname", null);
                contactObject.put("AgencyName", "");
                contactObject.put("CountryCode", "IN");
                contactObject.put("ContactNumber", mobileField.getText().toString().trim());
                contactObject.put("EmailID", emailField.getText().toString().trim());
                contactObject.put("Address", "");
                contactObject.put("Remarks", null);
                contactObject.put("CountryID", "IN");
                contactObject.put("StateID", "");
                contactObject.put("CityId", "");
                contactObject.put("PhoneAgency", "");
                contactObject.put("PhoneHome", mobileField.getText().toString().trim());
                contactObject.put("PhoneBusiness", "");
                contactObject.put("Pincode", "");
                sessionStore.putString("BKContact", contactObject.toString());
                // The proof type is the spinner's displayed text and the proof number is trimmed;
                // both are stored as plain strings, not JSON.
                sessionStore.putString("ProofID", proofTypeSpinner.getSelectedItem().toString().trim());
                sessionStore.putString("ProofNumber",proofNumberField.getText().toString().trim());



                /*BKPassenger*/
                JSONArray bkPassengerArray = new JSONArray();
                // Builds one object per seat row from the form on this thread; it replaces the
                // empty array created just above.
                bkPassengerArray = buildPassengersJson();
                sessionStore.putString("BKPassenger", bkPassengerArray.toString());

                /*BKBusItineraries*/
                JSONObject bkOTBusItinerariesObject = new JSONObject();
                // Itinerary values come from session keys prefixed RQ, and RQBusName fills both
                // BusName and Travels.
                bkOTBusItinerariesObject.put("BusID", sessionStore.getString("RQBusID"));
                bkOTBusItinerariesObject.put("BusServiceId", null);
                bkOTBusItinerariesObject.put("BusName", sessionStore.getString("RQBusName"));
                bkOTBusItinerariesObject.put("Travels", sessionStore.getString("RQBusName"));
                bkOTBusItinerariesObject.put("BusType", sessionStore.getString("RQBusType"));
                bkOTBusItinerariesObject.put("Description", sessionStore.getString("RQDescription"));
                bkOTBusItinerariesObject.put("Amenities", sessionStore.getString("RQAmenities"));
                bkOTBusItinerariesObject.put("Origin", sessionStore.getString("RQOrigin"));
                bkOTBusItinerariesObject.put("ClassCode", null);
                bkOTBusItinerariesObject.put("OriginID", sessionStore.getString("RQOriginID"));
                bkOTBusItinerariesObject.put("Destination", sessionStore.getString("RQDestination"));
                bkOTBusItinerariesObject.put("DestinationID", sessionStore.getString("RQDestinationID"));
                bkOTBusItinerariesObject.put("DepDate", sessionStore.getString("RQDepDate"));
                bkOTBusItinerariesObject.put("ArrDate", sessionStore.getString("RQArrDate"));
                bkOTBusItinerariesObject.put("JourneyTime", sessionStore.getString("RQJourneyTime"));
                bkOTBusItinerariesObject.put("Seats", sessionStore.getString("RQSeats"));
                bkOTBusItinerariesObject.put("Fare", sessionStore.getString("RQFare"));
                bkOTBusItinerariesObject.put("Rating", sessionStore.getString("RQRating"));
                bkOTBusItinerariesObject.put("RefToken", sessionStore.getString("RQRefToken"));
                bkOTBusItinerariesObject.put("SegRef", sessionStore.getString("RQSegRef"));
                // MarkUp and Commission are fixed at "0". ServiceCharge is put as null and is
                // therefore left out.
                bkOTBusItinerariesObject.put("MarkUp","0");
                bkOTBusItinerariesObject.put("Commission","0");
                bkOTBusItinerariesObject.put("ServiceCharge",null);
                bkOTBusItinerariesObject.put("ACFlag", sessionStore.getString("RQACFlag"));
                // The stored policy text must parse as a JSON array. Otherwise a JSONException
                // ends the task with null and no itinerary section is written.
                JSONArray cancellationPolicyArray = new JSONArray(sessionStore.getString("RQCancellationPolicy"));
                JSONObject bkOTBusCancellationPolicyObject = new JSONObject();
                bkOTBusItinerariesObject.put("CancellationPolicy", cancellationPolicyArray);
                    /*Boarding*/
                JSONArray boardingArray = boardingsJson();
                // Boardings and Droppings each hold every row of their table, in cursor order.
                bkOTBusItinerariesObject.put("Boardings", boardingArray);
                    /*Dropping*/
                JSONArray droppingArray = droppingsJson();
                bkOTBusItinerariesObject.put("Droppings", droppingArray);

                // Wraps the single itinerary in an array before storing it.
                JSONArray bkOTBusItinerariesArray = new JSONArray();
                bkOTBusItinerariesArray.put(bkOTBusItinerariesObject);
                sessionStore.putString("BKBusItineraries", bkOTBusItinerariesArray.toString());
                // Reached only when every put and store above succeeded.
                return "OK";


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The preview opens only when doInBackground built every part.
            progressDialog.cancel();
            // Any exception in doInBackground produces a null result, whichever section failed;
            // sections stored before the failure stay in the session.
            if (result == null) {
                Toast.makeText(getApplicationContext(),"Unable to prepare booking. Please try again.",Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // The preview is opened by class with no extras, so the booking data travels only
                // through the session keys written above.
                Intent activityChangeIntent = new Intent(BusPassenger.this, Bus_booking_Preview.class);

                BusPassenger.this.startActivity(activityChangeIntent);
                // Applies the fade transition right after startActivity.
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }catch (NullPointerException e){

            }

        }
    }

//Dropping Point

    private JSONArray droppingsJson()
    {
        // Turns every dropping row into a JSON object keyed by column name, with null cells
        // written as "", in cursor order.
        Cursor dpRows=dbHelper.getDroppingRows();
        JSONArray json = new JSONArray();
        // On an empty cursor isAfterLast is true at once, so the result is an empty array.
        dpRows.moveToFirst();
        while (!dpRows.isAfterLast())
        {
            int totalColumn = dpRows.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i=0;i<totalColumn;i++)
            {
                if (dpRows.getColumnName(i)!=null)
                {
                    try{
                        if (dpRows.getString(i)!=null){
                            String checkString=dpRows.getString(i);
                            rowObject.put(dpRows.getColumnName(i),dpRows.getString(i));
                        }
                        else {
                            rowObject.put(dpRows.getColumnName(i),"");

                        }
                    }catch (Exception e)
                    {
                        // A cell that fails is skipped, and its key is left out of the row object.
                        e.getMessage();
                    }
                }
            }
            json.put(rowObject);
            dpRows.moveToNext();
        }
        // Closes the cursor once all rows are copied.
        dpRows.close();
        json.toString();
        return json;

    }


//Boarding Point

    private  JSONArray boardingsJson()
    {
        // Same conversion as droppingsJson, applied to the boarding rows. For example, two rows
        // with columns A and B, where B is null in the second row, give
        // [{"A":..,"B":..},{"A":..,"B":""}].
        Cursor bpRows=dbHelper.getAllBoarding();
        JSONArray json = new JSONArray();
        bpRows.moveToFirst();
        while (!bpRows.isAfterLast())
        {
            int totalColumn = bpRows.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i=0;i<totalColumn;i++)
            {
                if (bpRows.getColumnName(i)!=null)
                {
                    try{
                        if (bpRows.getString(i)!=null){
                            String checkString=bpRows.getString(i);
                            rowObject.put(bpRows.getColumnName(i),bpRows.getString(i));
                        }
                        else {
                            rowObject.put(bpRows.getColumnName(i),"");

                        }
                    }catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            }
            json.put(rowObject);
            bpRows.moveToNext();
        }
        bpRows.close();
        json.toString();
        return json;

    }

    /**
     * Builds one passenger object per seat row, slot by slot up to six, pairing slot n with seat
     * row n-1 through seatDetailsJson. It also saves each slot's title and names under numbered
     * session keys. A JSONException returns the objects built so far.
     */
    public JSONArray buildPassengersJson() {
        JSONArray passengerArray = new JSONArray();
        JSONObject passengerObject = new JSONObject();
        // Only the count is needed, so the cursor is closed straight away.
        Cursor allSeats = dbHelper.getSeatDetailsAll();
        int size = allSeats.getCount();
        allSeats.close();
        // Seat row index, one behind the slot number: slot 1 takes row 0 and slot 2 takes row 1.
        int g=0;
        // Slots beyond six match no branch, so at most six objects come out even when there are
        // more rows.
        for (int i=1;i<=size;i++) {
            try {
                if (i==1) {
                    passengerObject = new JSONObject();
                    String gender = passenger1GenderSpinner.getSelectedItem().toString().trim();
                    String title=passenger1TitleSpinner.getSelectedItem().toString().trim();
                    // Only these three exact spinner texts are rewritten; for example, "Mrs"
                    // becomes "MRS.". Any other text, such as the placeholder, passes through
                    // unchanged.
                    if (title.equals("Mr")) {
                        title = "MR.";
                    }
                    if (title.equals("Mrs")) {
                        title = "MRS.";
                    }
                    if (title.equals("Ms")) {
                        title = "MS.";
                    }
                    // Gender becomes "M", "F", or "" for any other text.
                    if (gender.equals("Male"))
                    {
                        gender="M";
                    }
                    else if (gender.equals("Female"))
                    {
                        gender="F";
                    }
                    else
                    {
                        gender="";
                    }
                    String firstName=passenger1FirstName.getText().toString().trim();
                    String lastName=passenger1LastName.getText().toString().trim();
                    String age=passenger1Age.getText().toString().trim();
                    // Opens a fresh cursor per call; with g at 0 it copies the first seat row.
                    JSONObject seatDetailObject=seatDetailsJson(g);
                    passengerObject.put("PaxRefNumber", "1");
                    passengerObject.put("SeatDetails", seatDetailObject);
                    passengerObject.put("Title", title);
                    passengerObject.put("FirstName", firstName);
                    passengerObject.put("LastName", lastName);
                    passengerObject.put("Age", age);
                    passengerObject.put("DOB","");
                    passengerObject.put("Gender",gender);
                    // PaxType is "ADT" for every slot, and each slot repeats the contact mobile
                    // and email.
                    passengerObject.put("PaxType", "ADT");
                    passengerObject.put("Mobnumber", mobileField.getText().toString().trim());
                    passengerObject.put("MailID", emailField.getText().toString().trim());
                    // A null value removes the key, so CorpRefID does not appear.
                    passengerObject.put("CorpRefID", null);
                    passengerObject.put("EmpCostCenter","");
                    passengerObject.put("PaxInfoType","G");
                    passengerObject.put("EMP_ID","");
                    passengerArray.put(passengerObject);
                    // Saved per slot number outside the JSON; for example, slot 1 uses
                    // Bpsgfnameadt1.
                    sessionStore.putString("Bpsgtitleadt1",title);
                    sessionStore.putString("Bpsgfnameadt1",firstName);
                    sessionStore.putString("Bpsglnameadt1",lastName);
                    g++;
                }
                else  if (i==2) {
                    // Slot 2 repeats the slot 1 steps with its own controls, PaxRefNumber "2" and
                    // session keys ending in 2.
                    passengerObject = new JSONObject();
                    String gender = passenger2GenderSpinner.getSelectedItem().toString().trim();
                    String title=passenger2TitleSpinner.getSelectedItem().toString().trim();
                    if (title.equals("Mr")) {
                        title = "MR.";
                    }
                    if (title.equals("Mrs")) {
                        title = "MRS.";
                    }
                    if (title.equals("Ms")) {
                        title = "MS.";
                    }
                    if (gender.equals("Male"))
                    {
                        gender="M";
                    }
                    else if (gender.equals("Female"))
                    {
                        gender="F";
                    }
                    else
                    {
                        gender="";
                    }
                    String firstName=passenger2FirstName.getText().toString().trim();
                    String lastName=passenger2LastName.getText().toString().trim();
                    String age=passenger2Age.getText().toString().trim();
                    JSONObject seatDetailObject=seatDetailsJson(g);

                    passengerObject.put("PaxRefNumber", "2");
                    passengerObject.put("SeatDetails", seatDetailObject);
                     passengerObject.put("Title", title);
                    passengerObject.put("FirstName", firstName);
                    passengerObject.put("LastName", lastName);
                    passengerObject.put("Age", age);
                    passengerObject.put("DOB","");
                    passengerObject.put("Gender",gender);
                    passengerObject.put("PaxType", "ADT");
                    passengerObject.put("Mobnumber", mobileField.getText().toString().trim());
                    passengerObject.put("MailID", emailField.getText().toString().trim());
                    passengerObject.put("CorpRefID", null);
                    passengerObject.put("EmpCostCenter","");
                    passengerObject.put("PaxInfoType","G");
                    passengerObject.put("EMP_ID","");
                    passengerArray.put(passengerObject);
                    sessionStore.putString("Bpsgtitleadt2",title);
                    sessionStore.putString("Bpsgfnameadt2",firstName);
                    sessionStore.putString("Bpsglnameadt2",lastName);

                    g++;
                }
                else  if (i==3) {
                    // Slot 3, where g is 2, so it takes seat row 2.
                    passengerObject = new JSONObject();
                    String gender = passenger3GenderSpinner.getSelectedItem().toString().trim();
                    String title=passenger3TitleSpinner.getSelectedItem().toString().trim();
                    if (title.equals("Mr")) {
                        title = "MR.";
                    }
                    if (title.equals("Mrs")) {
                        title = "MRS.";
                    }
                    if (title.equals("Ms")) {
                        title = "MS.";
                    }
                    if (gender.equals("Male"))
                    {
                        gender="M";
                    }
                    else if (gender.equals("Female"))
                    {
                        gender="F";
                    }
                    else
                    {
                        gender="";
                    }
                    String firstName=passenger3FirstName.getText().toString().trim();
                    String lastName=passenger3LastName.getText().toString().trim();
                    String age=passenger3Age.getText().toString().trim();
                    JSONObject seatDetailObject=seatDetailsJson(g);
                    passengerObject.put("PaxRefNumber", "3");
                    passengerObject.put("SeatDetails", seatDetailObject);
                    passengerObject.put("Title", title);
                    passengerObject.put("FirstName", firstName);
                    passengerObject.put("LastName", lastName);
                    passengerObject.put("Age", age);
                    passengerObject.put("DOB","");
                    passengerObject.put("Gender",gender);
                    passengerObject.put("PaxType", "ADT");
                    passengerObject.put("Mobnumber", mobileField.getText().toString().trim());
                    passengerObject.put("MailID", emailField.getText().toString().trim());
                    passengerObject.put("CorpRefID", null);
                    passengerObject.put("EmpCostCenter","");
                    passengerObject.put("PaxInfoType","G");
                    passengerObject.put("EMP_ID","");
                    passengerArray.put(passengerObject);
                    sessionStore.putString("Bpsgtitleadt3",title);
                    sessionStore.putString("Bpsgfnameadt3",firstName);
                    sessionStore.putString("Bpsglnameadt3",lastName);

                    g++;
                }
                else  if (i==4) {
                    // Slot 4 takes seat row 3 and uses session keys ending in 4.
                    passengerObject = new JSONObject();
                    String gender = passenger4GenderSpinner.getSelectedItem().toString().trim();
                    String title=passenger4TitleSpinner.getSelectedItem().toString().trim();
                    if (title.equals("Mr")) {
                        title = "MR.";
                    }
                    if (title.equals("Mrs")) {
                        title = "MRS.";
                    }
                    if (title.equals("Ms")) {
                        title = "MS.";
                    }
                    if (gender.equals("Male"))
                    {
                        gender="M";
                    }
                    else if (gender.equals("Female"))
                    {
                        gender="F";
                    }
                    else
                    {
                        gender="";
                    }
                    String firstName=passenger4FirstName.getText().toString().trim();
                    String lastName=passenger4LastName.getText().toString().trim();
                    String age=passenger4Age.getText().toString().trim();
                    JSONObject seatDetailObject=seatDetailsJson(g);
                    passengerObject.put("PaxRefNumber", "4");
                    passengerObject.put("SeatDetails", seatDetailObject);
                    passengerObject.put("Title", title);
                    passengerObject.put("FirstName", firstName);
                    passengerObject.put("LastName", lastName);
                    passengerObject.put("Age", age);
                    passengerObject.put("DOB","");
                    passengerObject.put("Gender",gender);
                    passengerObject.put("PaxType", "ADT");
                    passengerObject.put("Mobnumber", mobileField.getText().toString().trim());
                    passengerObject.put("MailID", emailField.getText().toString().trim());
                    passengerObject.put("CorpRefID", null);
                    passengerObject.put("EmpCostCenter","");
                    passengerObject.put("PaxInfoType","G");
                    passengerObject.put("EMP_ID","");
                    passengerArray.put(passengerObject);
                    sessionStore.putString("Bpsgtitleadt4",title);
                    sessionStore.putString("Bpsgfnameadt4",firstName);
                    sessionStore.putString("Bpsglnameadt4",lastName);

                    g++;
                }
                else  if (i==5) {
                    // Slot 5 takes seat row 4.
                    passengerObject = new JSONObject();
                    String gender = passenger5GenderSpinner.getSelectedItem().toString().trim();
                    String title=passenger5TitleSpinner.getSelectedItem().toString().trim();
                    if (title.equals("Mr")) {
                        title = "MR.";
                    }
                    if (title.equals("Mrs")) {
                        title = "MRS.";
                    }
                    if (title.equals("Ms")) {
                        title = "MS.";
                    }
                    if (gender.equals("Male"))
                    {
                        gender="M";
                    }
                    else if (gender.equals("Female"))
                    {
                        gender="F";
                    }
                    else
                    {
                        gender="";
                    }
                    String firstName=passenger5FirstName.getText().toString().trim();
                    String lastName=passenger5LastName.getText().toString().trim();
                    String age=passenger5Age.getText().toString().trim();
                    JSONObject seatDetailObject=seatDetailsJson(g);
                    passengerObject.put("PaxRefNumber", "5");
                    passengerObject.put("SeatDetails", seatDetailObject);
                    passengerObject.put("Title", title);
                    passengerObject.put("FirstName", firstName);
                    passengerObject.put("LastName", lastName);
                    passengerObject.put("Age", age);
                    passengerObject.put("DOB","");
                    passengerObject.put("Gender",gender);
                    passengerObject.put("PaxType", "ADT");
                    passengerObject.put("Mobnumber", mobileField.getText().toString().trim());
                    passengerObject.put("MailID", emailField.getText().toString().trim());
                    passengerObject.put("CorpRefID", null);
                    passengerObject.put("EmpCostCenter","");
                    passengerObject.put("PaxInfoType","G");
                    passengerObject.put("EMP_ID","");
                    passengerArray.put(passengerObject);
                    sessionStore.putString("Bpsgtitleadt5",title);
                    sessionStore.putString("Bpsgfnameadt5",firstName);
                    sessionStore.putString("Bpsglnameadt5",lastName);

                    g++;
                }
                else  if (i==6) {
                    // Slot 6 takes seat row 5; it is the last slot the form has.
                    passengerObject = new JSONObject();
                    String gender = passenger6GenderSpinner.getSelectedItem().toString().trim();
                    String title=passenger6TitleSpinner.getSelectedItem().toString().trim();
                    if (title.equals("Mr")) {
                        title = "MR.";
                    }
                    if (title.equals("Mrs")) {
                        title = "MRS.";
                    }
                    if (title.equals("Ms")) {
                        title = "MS.";
                    }
                    if (gender.equals("Male"))
                    {
                        gender="M";
                    }
                    else if (gender.equals("Female"))
                    {
                        gender="F";
                    }
                    else
                    {
                        gender="";
                    }
                    String firstName=passenger6FirstName.getText().toString().trim();
                    String lastName=passenger6LastName.getText().toString().trim();
                    String age=passenger6Age.getText().toString().trim();
                    JSONObject seatDetailObject=seatDetailsJson(g);
                    passengerObject.put("PaxRefNumber", "6");
                    passengerObject.put("SeatDetails", seatDetailObject);
                    passengerObject.put("Title", title);
                    passengerObject.put("FirstName", firstName);
                    passengerObject.put("LastName", lastName);
                    passengerObject.put("Age", age);
                    passengerObject.put("DOB","");
                    passengerObject.put("Gender",gender);
                    passengerObject.put("PaxType", "ADT");
                    passengerObject.put("Mobnumber", mobileField.getText().toString().trim());
                    passengerObject.put("MailID", emailField.getText().toString().trim());
                    passengerObject.put("CorpRefID", null);
                    passengerObject.put("EmpCostCenter","");
                    passengerObject.put("PaxInfoType","G");
                    passengerObject.put("EMP_ID","");
                    passengerArray.put(passengerObject);
                    sessionStore.putString("Bpsgtitleadt6",title);
                    sessionStore.putString("Bpsgfnameadt6",firstName);
                    sessionStore.putString("Bpsglnameadt6",lastName);
                    g++;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns early with the objects already added, so later slots are left out.
                return passengerArray;
            }
        }


        return passengerArray;
    }

    /**
     * Copies seat row i into one JSON object keyed by column name, with null cells written as "".
     * If i is past the last row, moveToPosition fails and each getString throws, so every cell is
     * skipped and the result is an empty object.
     */
    private JSONObject seatDetailsJson(int i)
    {
        Cursor dpRows=dbHelper.getSeatDetailRows();
        JSONObject rowObject = new JSONObject();
        dpRows.moveToPosition(i);
        int totalColumn = dpRows.getColumnCount();
        for (int j=0;j<totalColumn;j++)
        {
            if (dpRows.getColumnName(j)!=null)
            {
                try{
                    if (dpRows.getString(j)!=null){
                        String checkString=dpRows.getString(j);
                        rowObject.put(dpRows.getColumnName(j),dpRows.getString(j));
                    }
                    else {
                        rowObject.put(dpRows.getColumnName(j),"");

                    }
                }catch (Exception e)
                {
                    e.getMessage();
                }
            }
        }

        dpRows.moveToNext();
        // Each call opens and closes its own cursor, so one query runs per passenger.
        dpRows.close();
        rowObject.toString();
        return rowObject;

    }


    /**
     * Shows the message and caption in the shared popupDialog with a single dismiss button.
     * setCancelable(false) means back presses and outside taps do not close it. Any exception
     * during setup is only logged.
     */
    public void showAlert(String message, String caption)
    {
        try
        {

            // Setting the content again on each call replaces the previous view, so the listeners
            // below bind to fresh buttons every time.
            popupDialog.setContentView(R.layout.activity_popup_alert);
            popupDialog.setCancelable(false);

            Button sendMail = (Button)popupDialog.findViewById(R.id.but_Send);
            Button cancelMail= (Button)popupDialog.findViewById(R.id.but_CANCEL);
            TextView mobileEmail= (TextView)popupDialog.findViewById(R.id.Number);
            TextView headerText=(TextView)popupDialog.findViewById(R.id.popup_header);

            mobileEmail.setText(message);
            headerText.setTypeface(regularTypeface);
            headerText.setText(caption);

            sendMail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupDialog.dismiss();
                }

            });
            // The second button is hidden but still laid out, so the layout keeps its spacing.
            cancelMail.setVisibility(View.INVISIBLE);

            cancelMail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Sets the animation style on the window attributes before show.
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;

            popupDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    //Contact Look-Up
    public class ContactLookupTask extends AsyncTask<String,Integer,String> {
        /**
         * Looks up a contact by the entered mobile and email and keeps the response in instance
         * fields. On result "1" it fills the contact fields and starts PassengerLookupTask;
         * otherwise it shows the server's error. This progress dialog starts as a placeholder, and
         * onPreExecute swaps in the loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(BusPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog =LoadingDialog.create(BusPassenger.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {


            // Reopens the same "share" file that onCreate opened and assigns the shared field.
            preferences = getSharedPreferences(
                    "share", Context.MODE_PRIVATE);
            // Reads "TerminalID", a separate key from the "Terminalid" that onCreate uses.
            String terminalid=preferences.getString("TerminalID",null);
            String userID=preferences.getString("Username",null);
            String value = preferences.getString("AIRURL", null);
            String paxType="";

            // Cutting twelve characters requires terminalid to be non-null and at least that long.
            String prefix = terminalid.substring(0, 12);
            // Captures the trimmed input into fields before building the request.
            inputMobile =mobileField.getText().toString().trim();
            inputEmail=emailField.getText().toString().trim();
            try {

                JSONObject contactJSON = new JSONObject();


                contactJSON.put("AgentID", preferences.getString(
                        "AgencyID", null));
                contactJSON.put("TerminalID", terminalid);
                contactJSON.put("UserName", preferences.getString(
                        "Username", null).toString());
                contactJSON.put("contactNo", inputMobile);
                contactJSON.put("emailID",inputEmail);
                contactJSON.put("AirlineCode", "");
                contactJSON.put("AppType", "B2B");
                contactJSON.put("Version", "");
                contactJSON.put("PaxType", paxType);
                contactResponse = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                // Posts the request to the URL stored under AIRURL; the response replaces the
                // empty object created just above.
                contactResponse = apiClient.invokeContact(contactJSON, value);
                // Reads ResultCode, Error, then Contact in that order. A JSONException stops at
                // the first missing or mistyped key, and the fields not yet reached keep their
                // earlier values.
                resultCode = contactResponse.getString("ResultCode");
                errorMessage=contactResponse.getString("Error");
                // When Contact is an object, contactDetails is set and the array read then throws,
                // leaving contactArray as it was. When Contact is an array, the first read throws
                // and neither field is set.
                contactDetails=contactResponse.getJSONObject("Contact");
                contactArray=contactResponse.getJSONArray("Contact");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException n) {

            }
            // The result value is unused; outcomes travel through the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String setline) {
            super.onPostExecute(setline);
            progressDialog.cancel();

            try{

                JSONObject jsonObject = new JSONObject();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(BusPassenger.this);


                // If the request failed, resultCode is null and this throws a
                // NullPointerException, caught below, so neither the passenger step nor an alert
                // follows.
                if (resultCode.equals("1")) {

                    try {
                        // MobileNo and EmailId from the response overwrite what the user typed.
                        mobileField.setText(contactDetails.getString("MobileNo"));
                        emailField.setText(contactDetails.getString("EmailId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException n) {

                    }


                    // Started only on success; it reads the contactResponse this task left behind.
                    new PassengerLookupTask().execute();

                } else {
                    // Shows the response's Error text in the shared alert popup.
                    showAlert(errorMessage,"Alert");

                }
            }catch (NullPointerException e){

            }
        }

    }

    //Passenger Look-Up
    public class PassengerLookupTask extends AsyncTask<String,Integer,String> {
        /**
         * Does its work in onPostExecute, on data that ContactLookupTask stored. It turns the
         * "Passenger" part of contactResponse into passengerList and opens the chooser, or reports
         * that there are no passengers.
         */
        ProgressDialog progressDialog = new ProgressDialog(BusPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network only a toast appears; the placeholder dialog stays unshown and is
            // cancelled in onPostExecute.
            if(!isInternetAvailable())
            {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
            }
            else
            {
                progressDialog =LoadingDialog.create(BusPassenger.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            return null;
        }

        @Override
        protected void onPostExecute(String setline) {
            super.onPostExecute(setline);
            progressDialog.cancel();
            try{
                // Checks the resultCode left by ContactLookupTask, which is "1" whenever this task
                // was started.
                if (resultCode.equals("1")) {


                    try {
                        passengerList = new ArrayList<HashMap<String, String>>();
                        // Read as text first, so an empty value gives a toast instead of an array
                        // parse.
                        String passengerString = contactResponse.getString("Passenger");
                        if(passengerString.isEmpty())
                        {
                            Toast.makeText(getApplicationContext(),"No passengers for this contact.",Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Each entry becomes a map with fixed lowercase keys. A missing key
                            // throws a JSONException, which stops the loop and skips
                            // showPassengerList.
                            JSONArray passengerArray = contactResponse.getJSONArray("Passenger");
                            for (int i = 0; i < passengerArray.length(); i++) {
                                JSONObject objPassenger = passengerArray.getJSONObject(i);
                                String passengerValue = objPassenger.toString();
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("paxtype", objPassenger.getString("PaxType"));
                                map.put("firstname", objPassenger.getString("FirstName"));
                                map.put("lastname", objPassenger.getString("LastName"));
                                map.put("dob", objPassenger.getString("DOB"));
                                map.put("title", objPassenger.getString("Title"));
                                map.put("passport", objPassenger.getString("ProofNo"));
                                map.put("passportexp", objPassenger.getString("IDExpiry"));
                                map.put("issuedcountry", objPassenger.getString("IssuedCountry"));

                                // Overwritten on every entry, so the last entry's email and mobile
                                // win.
                                contactEmail = objPassenger.getString("Email");
                                contactMobile = objPassenger.getString("MobileNo");
                                // Every entry starts unchecked.
                                map.put("IsChecked", "0");
                                passengerList.add(map);
                            }
                            // Opens the list only when the whole array parsed.
                            showPassengerList();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Clears the contact strings before showing lookupErrorMessage.
                    contactEmail = "";
                    contactMobile = "";
                    showMessageDialog(lookupErrorMessage);

                }
            } catch (NullPointerException n) {
                // Any null along the way, such as a missing response, ends in this toast.
                Toast.makeText(getApplicationContext(),"Server problem...please try again...!as",Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Builds a non-cancelable alert with a custom header row, the message centred below it, and an
     * Ok button that dismisses it.
     */
    protected void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        LinearLayout lila1= new LinearLayout(this);
        lila1.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout lila3= new RelativeLayout(this);
        lila3.setGravity(Gravity.CENTER);
        TextView popupTitle = new TextView(this);
        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,80);
        popupTitle.setLayoutParams(params3);
        popupTitle.setGravity(Gravity.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView closeButton = new TextView(this);
        // The header text, colour and logo depend on the session APP-Name value, which must be
        // present because equals is called on it. For any other name the title stays empty and the
        // right-hand view gets no background.
        if(sessionStore.getString("APP-Name").equals("Lumora")) {
            popupTitle.setText("Lumora Apps");
            popupTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            closeButton.setBackgroundResource(R.drawable.ic_riya_logo);
        }
        else if(sessionStore.getString("APP-Name").equals("Vantrel"))
        {
            popupTitle.setText("Logout");
            popupTitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            closeButton.setBackgroundResource(R.drawable.reallogo);
        }
        // Sizes and padding are in raw pixels, so they appear at different physical sizes on
        // screens of other densities.
        popupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        popupTitle.setPadding(40, 5, 10, 5);

        popupTitle.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(80, 80);

        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(params4);

        lila3.addView(popupTitle);
        lila3.addView(closeButton);

        lila1.addView(lila3);


        TextView label = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(params);
        label.setPadding(40, 10, 40, 10);
        label.setGravity(Gravity.CENTER);

        label.setText(message);
        lila1.addView(label);




        builder.setView(lila1);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog newdialog = builder.create();
        newdialog.show();

    }

    /**
     * Copies the looked-up contact into the contact fields and lists passengerList through
     * PassengerListAdapter. On OK it copies the adapter's selected entries into the passenger
     * slots in order.
     */
    public void showPassengerList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        mobileField.setText(contactMobile);
        emailField.setText(contactEmail);

        LinearLayout lila1= new LinearLayout(this);
        lila1.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout lila3= new RelativeLayout(this);
        lila3.setGravity(Gravity.CENTER);
        TextView popupTitle = new TextView(this);
        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,80);
        popupTitle.setLayoutParams(params3);
        popupTitle.setGravity(Gravity.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        popupTitle.setText("Passenger List");
        popupTitle.setTextColor(getResources().getColor(R.color.redmix));

        popupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        popupTitle.setPadding(40, 5, 10, 5);

        popupTitle.setTypeface(Typeface.DEFAULT_BOLD);

        TextView closeButton = new TextView(this);
        RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(80, 80);

        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(params4);

        lila3.addView(popupTitle);
        lila3.addView(closeButton);

        lila1.addView(lila3);

        ListView listView=new ListView(this);

        // The counts are parsed from the text fields set by updatePassengerCards, where the adult
        // and child counts are "0".
        listView.setAdapter(new PassengerListAdapter(BusPassenger.this,passengerList, Integer.parseInt(passengerCountText),Integer.parseInt(adultCount),Integer.parseInt(childCount)));
        lila1.addView(listView);



        builder.setView(lila1);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                try {
                    // Reads the static count from updatePassengerCards; with zero seat rows,
                    // prefilling is skipped.
                    if (passengerCount > 0) {

                        // Entries come from the adapter's static adults list, in its order: entry
                        // 0 fills slot 1, entry 5 fills slot 6, and later entries match no branch.
                        for (int i=0;i<PassengerListAdapter.adults.size();i++) {

                            HashMap<String, String> paxHashMap;
                            paxHashMap = PassengerListAdapter.adults.get(i);

                            // Copies the names, then sets the spinners: MR gives title 1 and
                            // gender 1, MS gives title 2 and gender 2, and MRS gives title 3 and
                            // gender 2. Any other title leaves both spinners as they were.
                            if (i==0) {
                                passenger1FirstName.setText(paxHashMap.get("firstname"));
                                passenger1LastName.setText(paxHashMap.get("lastname"));



                                // A null title makes equals throw; the empty catch below then
                                // stops the filling, and slots already set keep their values.
                                if (paxHashMap.get("title").equals("MR")) {
                                    passenger1TitleSpinner.setSelection(1);
                                    passenger1GenderSpinner.setSelection(1);
                                } else if (paxHashMap.get("title").equals("MS")) {
                                    passenger1TitleSpinner.setSelection(2);
                                    passenger1GenderSpinner.setSelection(2);
                                } else if (paxHashMap.get("title").equals("MRS")) {
                                    passenger1TitleSpinner.setSelection(3);
                                    passenger1GenderSpinner.setSelection(2);
                                }

                                bookButton.requestFocus();

                            } else if (i==1) {
                                // Slot 2 takes entry 1 under the same title rules.
                                passenger2FirstName.setText(paxHashMap.get("firstname"));
                                passenger2LastName.setText(paxHashMap.get("lastname"));



                                if (paxHashMap.get("title").equals("MR")) {
                                    passenger2TitleSpinner.setSelection(1);
                                    passenger2GenderSpinner.setSelection(1);
                                } else if (paxHashMap.get("title").equals("MS")) {
                                    passenger2TitleSpinner.setSelection(2);
                                    passenger2GenderSpinner.setSelection(2);
                                } else if (paxHashMap.get("title").equals("MRS")) {
                                    passenger2TitleSpinner.setSelection(3);
                                    passenger2GenderSpinner.setSelection(2);
                                }


                            } else if (i==2) {
                                // Slot 3 takes entry 2 under the same title rules.
                                passenger3FirstName.setText(paxHashMap.get("firstname"));
                                passenger3LastName.setText(paxHashMap.get("lastname"));



                                if (paxHashMap.get("title").equals("MR")) {
                                    passenger3TitleSpinner.setSelection(1);
                                    passenger3GenderSpinner.setSelection(1);
                                } else if (paxHashMap.get("title").equals("MS")) {
                                    passenger3TitleSpinner.setSelection(2);
                                    passenger3GenderSpinner.setSelection(2);
                                } else if (paxHashMap.get("title").equals("MRS")) {
                                    passenger3TitleSpinner.setSelection(3);
                                    passenger3GenderSpinner.setSelection(2);
                                }


                            }


                            else if (i==3) {
                            // Slot 4 takes entry 3 under the same title rules.
                            passenger4FirstName.setText(paxHashMap.get("firstname"));
                            passenger4LastName.setText(paxHashMap.get("lastname"));

                            if (paxHashMap.get("title").equals("MR")) {
                                passenger4TitleSpinner.setSelection(1);
                                passenger4GenderSpinner.setSelection(1);
                            } else if (paxHashMap.get("title").equals("MS")) {
                                passenger4TitleSpinner.setSelection(2);
                                passenger4GenderSpinner.setSelection(2);
                            } else if (paxHashMap.get("title").equals("MRS")) {
                                passenger4TitleSpinner.setSelection(3);
                                passenger4GenderSpinner.setSelection(2);
                            }
                        }

                        else if (i==4) {
                            // Slot 5 takes entry 4 under the same title rules.
                            passenger5FirstName.setText(paxHashMap.get("firstname"));
                            passenger5LastName.setText(paxHashMap.get("lastname"));

                            if (paxHashMap.get("title").equals("MR")) {
                                passenger5TitleSpinner.setSelection(1);
                                passenger5GenderSpinner.setSelection(1);
                            } else if (paxHashMap.get("title").equals("MS")) {
                                passenger5TitleSpinner.setSelection(2);
                                passenger5GenderSpinner.setSelection(2);
                            } else if (paxHashMap.get("title").equals("MRS")) {
                                passenger5TitleSpinner.setSelection(3);
                                passenger5GenderSpinner.setSelection(2);
                            }
                        }

                        else if (i==5) {
                            // Slot 6 takes entry 5 under the same title rules.
                            passenger6FirstName.setText(paxHashMap.get("firstname"));
                            passenger6LastName.setText(paxHashMap.get("lastname"));

                            if (paxHashMap.get("title").equals("MR")) {
                                passenger6TitleSpinner.setSelection(1);
                                passenger6GenderSpinner.setSelection(1);
                            } else if (paxHashMap.get("title").equals("MS")) {
                                passenger6TitleSpinner.setSelection(2);
                                passenger6GenderSpinner.setSelection(2);
                            } else if (paxHashMap.get("title").equals("MRS")) {
                                passenger6TitleSpinner.setSelection(3);
                                passenger6GenderSpinner.setSelection(2);
                            }
                        }
                        }

                    }


                }catch (Exception e){
                }

            }
        });

        AlertDialog newdialog = builder.create();
        newdialog.show();
        // Moves focus to Book as the list opens.
        bookButton.requestFocus();

    }

    /**
     * Returns true when any network reported by getAllNetworkInfo is connected or still
     * connecting, so a link that is still coming up counts as available. No connectivity service,
     * or no networks, gives false.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++)
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
        }
        return false;
    }

/**
 * Calls FlightUtils.setSecureFlag on every pause, after the superclass call.
 */
@Override
public void onPause()
{
    super.onPause();
    FlightUtils.setSecureFlag(this);

}
/**
 * Paired with onPause: clearSecureFlag runs on every resume, after the superclass call.
 */
@Override
public void onResume()
{
    super.onResume();
    FlightUtils.clearSecureFlag(this);

}
}
