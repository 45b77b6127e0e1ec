package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TableRow;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import java.util.Calendar;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.BookingDetails;
import app.prefs.CountryCodeAdapter;
import org.json.JSONException;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.ListView;
import app.prefs.PassengerListAdapter;
import android.view.Window;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import app.prefs.BookingMenuSheet;
import app.prefs.LoadingDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import app.prefs.FareDetailsSheet;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import app.util.FlightUtils;
import app.net2.TravelApiClient;

/**
 * Turns off Android lint's ResourceAsColor check for the whole class. That check flags a color
 * resource ID passed where a resolved color value is expected; the annotation has no effect at run
 * time.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {

    // Views and arrays that onCreate and fillFieldArrays fill but no piece declared.
    ImageView adt1MaleImage, adt2MaleImage, adt3MaleImage, adt4MaleImage, adt5MaleImage, adt6MaleImage, adt7MaleImage,
            adt8MaleImage, adt9MaleImage, adt1FemaleImage, adt2FemaleImage, adt3FemaleImage, adt4FemaleImage,
            adt5FemaleImage, adt6FemaleImage, adt7FemaleImage, inf4MaleImage, inf1FemaleImage, inf2FemaleImage,
            inf3FemaleImage, inf4FemaleImage;
    LinearLayout adult1DobRow, adult2DobRow, adult3DobRow, adult4DobRow, adult5DobRow, adult6DobRow, adult7DobRow,
            adult8DobRow, adult9DobRow, adult1PassportRow, adult2PassportRow, adult3PassportRow, adult4PassportRow,
            adult5PassportRow, adult6PassportRow, adult7PassportRow, adult8PassportRow, adult9PassportRow,
            child1PassportRow, child2PassportRow, child3PassportRow, child4PassportRow, child5PassportRow,
            child6PassportRow, child7PassportRow, child8PassportRow, infant1PassIssuedRow, infant2PassIssuedRow,
            infant3PassIssuedRow, infant4PassIssuedRow, payAmountLayout, viewDetailsLayout;
    TextView adult1HeaderText, adult2HeaderText, adult3HeaderText, adult4HeaderText, adult5HeaderText, adult6HeaderText,
            adult7HeaderText, adult8HeaderText, adult9HeaderText, child1HeaderText, child2HeaderText, child3HeaderText,
            child4HeaderText, child5HeaderText, child6HeaderText, child7HeaderText, child8HeaderText, infant1HeaderText,
            infant2HeaderText, infant3HeaderText, infant4HeaderText, adult1TitleText, adult2TitleText, adult3TitleText,
            adult4TitleText, adult5TitleText, child1TitleText, child2TitleText, child3TitleText, infant1TitleText,
            infant2TitleText, infant3TitleText, infant4TitleText, adult1PassExpiryText, adult2PassExpiryText,
            adult3PassExpiryText, adult4PassExpiryText, adult5PassExpiryText, adult6PassExpiryText, adult7PassExpiryText,
            adult8PassExpiryText, adult9PassExpiryText, child1PassExpiryText, child2PassExpiryText, child3PassExpiryText,
            child4PassExpiryText, child5PassExpiryText, child6PassExpiryText, child7PassExpiryText, child8PassExpiryText,
            adult1PassIssuedText, adult2PassIssuedText, adult3PassIssuedText, adult4PassIssuedText, adult5PassIssuedText,
            adult6PassIssuedText, adult7PassIssuedText, adult8PassIssuedText, adult9PassIssuedText, child1PassIssuedText,
            child2PassIssuedText, child3PassIssuedText, child4PassIssuedText, child5PassIssuedText, child6PassIssuedText,
            child7PassIssuedText, child8PassIssuedText, adult9DobText, infant1DobText, infant2DobText, infant3DobText,
            infant1GenderText, infant2GenderText, infant3GenderText, infant4GenderText, payTypeText;
    FloatingActionButton baseFloatingButton;
    String grossAmountCurrency;
    ArrayList<String> selectedCountries, selectedStates;
    Spinner[] adultTitleSpinners = new Spinner[9], adultIssuedCountrySpinners = new Spinner[9], adultGenderSpinners = new Spinner[9];
    EditText[] adultFirstNameFields = new EditText[9], adultLastNameFields = new EditText[9], adultPassportFields = new EditText[9];
    EditText[] infantBirthDateFields = new EditText[4];

    // Sets the app typeface on every text view of the form.
    private void populateFieldsTypeface() {
        ArrayList<View> views = new ArrayList<>();
        views.add(psgScrollView);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView) ((TextView) v).setTypeface(appTypeface);
            else if (v instanceof android.view.ViewGroup) for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) views.add(((android.view.ViewGroup) v).getChildAt(c));
        }
    }
    /**
     * Public and static, so the value belongs to the class rather than to one screen. Any class
     * can read or set it without an instance, and it keeps its last value for the life of the
     * process until something resets it.
     */
    public static int adultCount;
    /**
     * Like adultCount, this starts at 0 and is not reset when a new instance of the activity is
     * created.
     */
    public static int childCount2;
    public static int infantCount2;
    /**
     * Unlike jsonArraya2 further down, this array is not created here. It stays null until
     * assigned, so calling length() on it before then throws NullPointerException.
     */
    JSONArray jsonArrayA0;
    /**
     * String fields declared without a value, like this one, start null, unlike valueI and the "0"
     * group further down. Comparisons should call equals() on a literal, or check the field for
     * null first.
     */
    String valueA1;
    /**
     * From here the view fields repeat in groups per letter: a button or text field, spinners,
     * three text views, an image and a row layout. Every one starts null, so each must be assigned
     * before the first method call on it.
     */
    Button flightButtonA2;
    Spinner spinnerA3;
    Spinner spinnerA4;
    EditText editTextA5;
    TextView passengerTextA6;
    TextView passengerTextA7;
    TextView passengerTextA8;
    ImageView passengerImageA9;
    LinearLayout passengerRowAa;
    ImageView flightIconAb;
    LinearLayout passengerRowB0;
    String valueB1;
    Button flightButtonB2;
    Spinner spinnerB3;
    Spinner spinnerB4;
    EditText editTextB5;
    TextView passengerTextB6;
    TextView passengerTextB7;
    TextView passengerTextB8;
    ImageView passengerImageB9;
    LinearLayout passengerRowBa;
    ImageView flightIconBb;
    String valueC1;
    Button flightButtonC2;
    Spinner spinnerC3;
    Spinner spinnerC4;
    Spinner spinnerC5;
    TextView passengerTextC6;
    TextView passengerTextC7;
    TextView passengerTextC8;
    ImageView passengerImageC9;
    LinearLayout passengerRowCa;
    ImageView flightIconCb;
    String valueD1;
    Button flightButtonD2;
    Spinner spinnerD3;
    Spinner spinnerD4;
    Spinner spinnerD5;
    TextView passengerTextD6;
    TextView passengerTextD7;
    TextView passengerTextD8;
    ImageView passengerImageD9;
    LinearLayout passengerRowDa;
    ImageView flightIconDb;
    String valueE1;
    Button flightButtonE2;
    Spinner spinnerE3;
    Spinner spinnerE4;
    Spinner spinnerE5;
    TextView passengerTextE6;
    TextView passengerTextE7;
    TextView passengerTextE8;
    ImageView passengerImageE9;
    LinearLayout passengerRowEa;
    ImageView flightIconEb;
    String valueF1;
    Button flightButtonF2;
    Spinner spinnerF3;
    Spinner spinnerF4;
    Spinner spinnerF5;
    TextView passengerTextF6;
    TextView passengerTextF7;
    TextView passengerTextF8;
    ImageView passengerImageF9;
    LinearLayout passengerRowFa;
    ImageView flightIconFb;
    TextView passengerTextG1;
    Button flightButtonG2;
    Spinner spinnerG3;
    Spinner spinnerG4;
    Spinner spinnerG5;
    TextView passengerTextG6;
    TextView passengerTextG7;
    TextView passengerTextG8;
    ImageView passengerImageG9;
    LinearLayout passengerRowGa;
    ImageView flightIconGb;
    EditText editTextH1;
    Button flightButtonH2;
    Spinner spinnerH3;
    Spinner spinnerH4;
    Spinner spinnerH5;
    TextView passengerTextH6;
    TextView passengerTextH7;
    TextView passengerTextH8;
    ImageView passengerImageH9;
    LinearLayout passengerRowHa;
    ImageView flightIconHb;
    EditText editTextI1;
    Button flightButtonI2;
    Spinner spinnerI3;
    Spinner spinnerI4;
    Spinner spinnerI5;
    TextView passengerTextI6;
    TextView passengerTextI7;
    TextView passengerTextI8;
    ImageView passengerImageI9;
    LinearLayout passengerRowIa;
    /**
     * This and prefs are two separate SharedPreferences handles. A value written through one shows
     * up through the other only if both were opened on the same preferences file name.
     */
    SharedPreferences agentDetailsPrefs;
    /**
     * Private, unlike nearly every other field, so only this class can reach it. A TextInputLayout
     * wraps one text field and can show hint and error text for it.
     */
    private TextInputLayout terminalIdLayout;
    EditText editTextJ1;
    Button flightButtonJ2;
    Spinner spinnerJ3;
    Spinner spinnerJ4;
    Spinner spinnerJ5;
    TextView passengerTextJ6;
    TextView passengerTextJ7;
    TextView passengerTextJ8;
    ImageView passengerImageJ9;
    LinearLayout passengerRowJa;
    Typeface appTypeface;
    String valueK1;
    Button flightButtonK2;
    Spinner spinnerK3;
    Spinner spinnerK4;
    Spinner spinnerK5;
    TextView passengerTextK6;
    TextView passengerTextK7;
    TextView passengerTextK8;
    ImageView passengerImageK9;
    LinearLayout passengerRowKa;
    AssetManager assetManager;
    Typeface headerTypeface;
    String valueL1;
    Button flightButtonL2;
    Spinner spinnerL3;
    Spinner spinnerL4;
    Spinner spinnerL5;
    TextView passengerTextL6;
    TextView passengerTextL7;
    TextView passengerTextL8;
    ImageView passengerImageL9;
    LinearLayout passengerRowLa;
    /**
     * A Cursor keeps its query results open until close() is called. Any code that replaces or
     * drops this reference needs to close the previous cursor first.
     */
    Cursor onwardCursor;
    Typeface headerTypeface2;
    SharedPreferences prefs;
    Button flightButtonM2;
    Spinner spinnerM3;
    Spinner spinnerM4;
    Spinner spinnerM5;
    TextView passengerTextM6;
    TextView passengerTextM7;
    TextView passengerTextM8;
    ImageView passengerImageM9;
    LinearLayout passengerRowMa;
    /**
     * Follows the same closing rule as onwardCursor; the two are independent, so closing one does
     * not close the other.
     */
    Cursor returnCursor;
    Typeface headerTypeface3;
    /**
     * Each element is one record held as a string-to-string map. The list itself starts null, so
     * it must be created before add() is called.
     */
    ArrayList<HashMap<String, String>> passengerList;
    Button flightButtonN2;
    Spinner spinnerN3;
    Spinner spinnerN4;
    Spinner spinnerN5;
    TextView passengerTextN6;
    TextView passengerTextN7;
    TextView passengerTextN8;
    ImageView passengerImageN9;
    LinearLayout passengerRowNa;
    Typeface boldTypeface;
    /**
     * Same record shape as passengerList, and also null until created.
     */
    ArrayList<HashMap<String, String>> flightList;
    Button flightButtonO2;
    Spinner spinnerO3;
    EditText editTextO4;
    Spinner spinnerO5;
    TextView passengerTextO6;
    TextView passengerTextO7;
    TextView passengerTextO8;
    ImageView passengerImageO9;
    LinearLayout passengerRowOa;
    Typeface latoHeavyTypeface;
    /**
     * A single string-to-string map, null until created, so put() on it before assignment throws
     * NullPointerException.
     */
    HashMap<String, String> flightMap;
    Button flightButtonP2;
    EditText editTextP3;
    EditText editTextP4;
    Spinner spinnerP5;
    TextView passengerTextP6;
    TextView passengerTextP7;
    /**
     * A ScrollView may hold only one direct child, so the content it scrolls has to sit inside a
     * single container.
     */
    ScrollView psgScrollView;
    ImageView passengerImageP9;
    LinearLayout passengerRowPa;
    /**
     * A Dialog still showing when the activity is destroyed leaks its window, so it needs to be
     * dismissed before the activity finishes.
     */
    Dialog loadingDialog;
    Button flightButtonQ1;
    Button flightButtonQ2;
    EditText editTextQ3;
    EditText editTextQ4;
    Spinner spinnerQ5;
    TextView passengerTextQ6;
    TextView passengerTextQ7;
    String valueQ8;
    ImageView passengerImageQ9;
    LinearLayout passengerRowQa;
    Button flightButtonR1;
    Button flightButtonR2;
    EditText editTextR3;
    EditText editTextR4;
    Spinner spinnerR5;
    TextView passengerTextR6;
    TextView passengerTextR7;
    Spinner spinnerR8;
    ImageView passengerImageR9;
    LinearLayout passengerRowRa;
    /**
     * Starts null, unlike listS0, so it needs an assignment before add() or size() is called.
     */
    ArrayList<String> listS;
    Button flightButtonS1;
    Button flightButtonS2;
    EditText editTextS3;
    EditText editTextS4;
    EditText editTextS5;
    TextView passengerTextS6;
    TextView passengerTextS7;
    /**
     * Private and null until set, so only this class can give it a value.
     */
    private String dateType;
    ImageView passengerImageS9;
    LinearLayout passengerRowSa;
    ArrayList<String> listT;
    EditText editTextT0;
    Button flightButtonT1;
    Button flightButtonT2;
    EditText editTextT3;
    EditText editTextT4;
    EditText editTextT5;
    TextView passengerTextT6;
    TextView passengerTextT7;
    /**
     * Together with month_x and day_x, this holds a date as three ints. All three are 0 until set,
     * and with year 0 the defaults do not form a usable date.
     */
    int year_x;
    ImageView passengerImageT9;
    LinearLayout passengerRowTa;
    ArrayList<String> listU;
    EditText editTextU0;
    Button flightButtonU1;
    Button flightButtonU2;
    EditText editTextU3;
    EditText editTextU4;
    EditText editTextU5;
    TextView passengerTextU6;
    TextView passengerTextU7;
    int month_x;
    ImageView passengerImageU9;
    LinearLayout passengerRowUa;
    TextView headerView;
    EditText editTextV0;
    String valueV1;
    Button flightButtonV2;
    EditText editTextV3;
    EditText editTextV4;
    EditText editTextV5;
    TextView passengerTextV6;
    TextView passengerTextV7;
    int day_x;
    ImageView passengerImageV9;
    LinearLayout passengerRowVa;
    /**
     * One adapter object should only be shared by spinners meant to show the same items. After its
     * data changes, notifyDataSetChanged() makes every attached spinner refresh.
     */
    ArrayAdapter<String> spinnerAdapter;
    EditText editTextW0;
    String valueW1;
    Button flightButtonW2;
    EditText editTextW3;
    EditText editTextW4;
    EditText editTextW5;
    TextView passengerTextW6;
    TextView passengerTextW7;
    /**
     * This and valuesX8 and valuesY8 are array references that start null, not empty arrays, so
     * reading their length before assignment throws NullPointerException.
     */
    String[] valuesW8;
    ImageView passengerImageW9;
    LinearLayout passengerRowWa;
    RacDatabaseHelper bookingApi;
    EditText editTextX0;
    String valueX1;
    EditText editTextX3;
    EditText editTextX4;
    EditText editTextX5;
    TextView passengerTextX6;
    TextView passengerTextX7;
    String[] valuesX8;
    ImageView passengerImageX9;
    LinearLayout passengerRowXa;
    MoneyPrefs preferenceStore;
    EditText editTextY0;
    String valueY1;
    EditText editTextY3;
    EditText editTextY4;
    EditText editTextY5;
    TextView passengerTextY6;
    TextView passengerTextY7;
    String[] valuesY8;
    ImageView passengerImageY9;
    LinearLayout passengerRowYa;
    EditText editTextZ0;
    String valueZ1;
    EditText editTextZ3;
    EditText editTextZ4;
    EditText editTextZ5;
    TextView passengerTextZ6;
    TextView passengerTextZ7;
    /**
     * Public, so other classes holding a reference to this activity can read or replace the list.
     * It starts null.
     */
    public ArrayList<String> listZ8;
    ImageView passengerImageZ9;
    FloatingActionButton floatingButton;
    EditText editTexta1;
    EditText editTexta4;
    EditText editTexta5;
    EditText editTexta6;
    TextView passengerTexta7;
    TextView passengerTexta8;
    /**
     * Also public and null until assigned, like listZ8; the two lists are independent.
     */
    public ArrayList<String> passengerNamesa9;
    LinearLayout passengerRowaa;
    ImageView flightIconab;
    EditText editTextb1;
    /**
     * This and the other JSONObject fields start null, so calls such as optString() need the
     * object created or received first.
     */
    JSONObject jsonObjectb2;
    EditText editTextb4;
    EditText editTextb5;
    EditText editTextb6;
    TextView passengerTextb7;
    TextView passengerTextb8;
    String valueb9;
    LinearLayout passengerRowba;
    ImageView flightIconbb;
    LinearLayout passengerRowc1;
    JSONObject jsonObjectc2;
    EditText editTextc4;
    EditText editTextc5;
    EditText editTextc6;
    TextView passengerTextc7;
    TextView passengerTextc8;
    LinearLayout passengerRowca;
    ImageView flightIconcb;
    LinearLayout passengerRowd1;
    JSONObject jsonObjectd2;
    EditText editTextd4;
    EditText editTextd5;
    EditText editTextd6;
    TextView passengerTextd7;
    TextView passengerTextd8;
    Button flightButtond9;
    LinearLayout passengerRowda;
    ImageView flightIcondb;
    Spinner spinnere1;
    JSONObject jsonObjecte2;
    EditText editTexte4;
    EditText editTexte5;
    EditText editTexte6;
    TextView passengerTexte7;
    TextView passengerTexte8;
    Button flightButtone9;
    LinearLayout passengerRowea;
    ImageView flightIconeb;
    Spinner spinnerf1;
    EditText editTextf2;
    EditText editTextf4;
    EditText editTextf5;
    EditText editTextf6;
    TextView passengerTextf7;
    TextView passengerTextf8;
    Button flightButtonf9;
    LinearLayout passengerRowfa;
    ImageView flightIconfb;
    Spinner spinnerg1;
    EditText editTextg2;
    EditText editTextg4;
    EditText editTextg5;
    EditText editTextg6;
    TextView passengerTextg7;
    TextView passengerTextg8;
    Button flightButtong9;
    LinearLayout passengerRowga;
    ImageView flightIcongb;
    String valueh1;
    EditText editTexth2;
    EditText editTexth4;
    EditText editTexth5;
    EditText editTexth6;
    TextView passengerTexth7;
    TextView passengerTexth8;
    LinearLayout passengerRowha;
    ImageView flightIconhb;
    String valuei1;
    EditText editTexti2;
    EditText editTexti4;
    EditText editTexti5;
    EditText editTexti6;
    TextView passengerTexti7;
    TextView passengerTexti8;
    /**
     * An int index defaults to 0, which is also the first element. Until it is set, its default
     * cannot be told apart from a deliberate choice of the first item; indexj9 behaves the same.
     */
    int indexi9;
    LinearLayout passengerRowia;
    ImageView flightIconib;
    String valuej1;
    EditText editTextj2;
    EditText editTextj4;
    EditText editTextj5;
    EditText editTextj6;
    TextView passengerTextj7;
    TextView passengerTextj8;
    int indexj9;
    LinearLayout passengerRowja;
    ImageView flightIconjb;
    String valuek1;
    EditText editTextk2;
    EditText editTextk4;
    EditText editTextk5;
    EditText editTextk6;
    TextView passengerTextk7;
    TextView passengerTextk8;
    ImageView passengerImagek9;
    LinearLayout passengerRowka;
    ImageView flightIconkb;
    String valuel1;
    EditText editTextl2;
    EditText editTextl4;
    EditText editTextl5;
    EditText editTextl6;
    TextView passengerTextl7;
    TextView passengerTextl8;
    ImageView passengerImagel9;
    LinearLayout passengerRowla;
    ImageView flightIconlb;
    String valuem1;
    EditText editTextm2;
    EditText editTextm4;
    EditText editTextm5;
    TextView passengerTextm6;
    TextView passengerTextm7;
    TextView passengerTextm8;
    ImageView passengerImagem9;
    LinearLayout passengerRowma;
    ImageView flightIconmb;
    String valuen1;
    EditText editTextn2;
    EditText editTextn4;
    EditText editTextn5;
    TextView passengerTextn6;
    TextView passengerTextn7;
    TextView passengerTextn8;
    ImageView passengerImagen9;
    LinearLayout passengerRowna;
    ImageView flightIconnb;
    String valueo1;
    EditText editTexto2;
    Spinner spinnero3;
    EditText editTexto4;
    EditText editTexto5;
    TextView passengerTexto6;
    TextView passengerTexto7;
    TextView passengerTexto8;
    ImageView passengerImageo9;
    LinearLayout passengerRowoa;
    ImageView flightIconob;
    String valuep1;
    EditText editTextp2;
    Spinner spinnerp3;
    EditText editTextp4;
    EditText editTextp5;
    TextView passengerTextp6;
    TextView passengerTextp7;
    TextView passengerTextp8;
    ImageView passengerImagep9;
    LinearLayout passengerRowpa;
    ImageView flightIconpb;
    EditText editTextq2;
    Spinner spinnerq3;
    Spinner spinnerq4;
    EditText editTextq5;
    TextView passengerTextq6;
    TextView passengerTextq7;
    TextView passengerTextq8;
    ImageView passengerImageq9;
    LinearLayout passengerRowqa;
    ImageView flightIconqb;
    EditText editTextr2;
    Spinner spinnerr3;
    Spinner spinnerr4;
    EditText editTextr5;
    TextView passengerTextr6;
    TextView passengerTextr7;
    TextView passengerTextr8;
    ImageView passengerImager9;
    LinearLayout passengerRowra;
    ImageView flightIconrb;
    String values1;
    EditText editTexts2;
    Spinner spinners3;
    Spinner spinners4;
    EditText editTexts5;
    TextView passengerTexts6;
    TextView passengerTexts7;
    TextView passengerTexts8;
    ImageView passengerImages9;
    LinearLayout passengerRowsa;
    ImageView flightIconsb;
    String valuet1;
    EditText editTextt2;
    Spinner spinnert3;
    Spinner spinnert4;
    EditText editTextt5;
    TextView passengerTextt6;
    TextView passengerTextt7;
    TextView passengerTextt8;
    ImageView passengerImaget9;
    LinearLayout passengerRowta;
    ImageView flightIcontb;
    /**
     * jsonArrayu0 to jsonArrayz0 are six separate arrays, each null until assigned.
     */
    JSONArray jsonArrayu0;
    String valueu1;
    EditText editTextu2;
    Spinner spinneru3;
    Spinner spinneru4;
    EditText editTextu5;
    TextView passengerTextu6;
    TextView passengerTextu7;
    TextView passengerTextu8;
    ImageView passengerImageu9;
    LinearLayout passengerRowua;
    ImageView flightIconub;
    JSONArray jsonArrayv0;
    EditText editTextv2;
    Spinner spinnerv3;
    Spinner spinnerv4;
    EditText editTextv5;
    TextView passengerTextv6;
    TextView passengerTextv7;
    TextView passengerTextv8;
    ImageView passengerImagev9;
    LinearLayout passengerRowva;
    ImageView flightIconvb;
    JSONArray jsonArrayw0;
    EditText editTextw2;
    Spinner spinnerw3;
    Spinner spinnerw4;
    EditText editTextw5;
    TextView passengerTextw6;
    TextView passengerTextw7;
    TextView passengerTextw8;
    ImageView passengerImagew9;
    LinearLayout passengerRowwa;
    ImageView flightIconwb;
    JSONArray jsonArrayx0;
    Button flightButtonx2;
    Spinner spinnerx3;
    Spinner spinnerx4;
    EditText editTextx5;
    TextView passengerTextx6;
    TextView passengerTextx7;
    TextView passengerTextx8;
    ImageView passengerImagex9;
    LinearLayout passengerRowxa;
    ImageView flightIconxb;
    JSONArray jsonArrayy0;
    Button flightButtony2;
    Spinner spinnery3;
    Spinner spinnery4;
    EditText editTexty5;
    TextView passengerTexty6;
    TextView passengerTexty7;
    TextView passengerTexty8;
    ImageView passengerImagey9;
    LinearLayout passengerRowya;
    ImageView flightIconyb;
    JSONArray jsonArrayz0;
    String valuez1;
    Button flightButtonz2;
    Spinner spinnerz3;
    Spinner spinnerz4;
    EditText editTextz5;
    TextView passengerTextz6;
    TextView passengerTextz7;
    TextView passengerTextz8;
    ImageView passengerImagez9;
    LinearLayout passengerRowza;
    ImageView flightIconzb;
    /**
     * Starts as an empty string rather than null, so length() and equals() can be called on it at
     * once; the same holds for valueZ to valued0.
     */
    String valueI = "";
    // Ten-digit mobile number
    String phonePattern = "[0-9]{10}";
    String valueZ = "";
    String valuea0 = "";
    String valueb0 = "";
    String valuec0 = "";
    String valued0 = "";
    /**
     * Ten slots, indexed 0 to 9, each null until a view is stored in it. A loop over all ten
     * before they are filled hits null, and index 10 throws ArrayIndexOutOfBoundsException. Arrays
     * e0 to j0 all share this size.
     */
    EditText[] editTextArraye0 = new EditText[10];
    EditText[] editTextArrayf0 = new EditText[10];
    EditText[] editTextArrayg0 = new EditText[10];
    EditText[] editTextArrayh0 = new EditText[10];
    EditText[] editTextArrayi0 = new EditText[10];
    EditText[] editTextArrayj0 = new EditText[10];
    /**
     * Spinner arrays come in three sizes: k0 to m0 hold 9, n0 to p0 hold 8, and q0 to t0 hold 4. A
     * loop sharing one index across arrays of different sizes must stop at the shorter length.
     */
    Spinner[] spinnerArrayk0 = new Spinner[9];
    Spinner[] spinnerArrayl0 = new Spinner[9];
    Spinner[] spinnerArraym0 = new Spinner[9];
    Spinner[] spinnerArrayn0 = new Spinner[8];
    Spinner[] spinnerArrayo0 = new Spinner[8];
    Spinner[] spinnerArrayp0 = new Spinner[8];
    Spinner[] spinnerArrayq0 = new Spinner[4];
    Spinner[] spinnerArrayr0 = new Spinner[4];
    Spinner[] spinnerArrays0 = new Spinner[4];
    Spinner[] spinnerArrayt0 = new Spinner[4];
    /**
     * The EditText arrays C0 to K0 repeat the sizes 9, 8 and 4 in groups of three, matching the
     * spinner arrays above. For example, index 8 is valid in C0 but throws in F0.
     */
    EditText[] editTextArrayC0 = new EditText[9];
    EditText[] editTextArrayD0 = new EditText[9];
    EditText[] editTextArrayE0 = new EditText[9];
    EditText[] editTextArrayF0 = new EditText[8];
    EditText[] editTextArrayG0 = new EditText[8];
    EditText[] editTextArrayH0 = new EditText[8];
    EditText[] editTextArrayI0 = new EditText[4];
    EditText[] editTextArrayJ0 = new EditText[4];
    EditText[] editTextArrayK0 = new EditText[4];
    /**
     * L0 and M0 hold 10 slots, N0 and O0 hold 9, and P0 and Q0 hold 5. All slots are null until
     * filled.
     */
    EditText[] editTextArrayL0 = new EditText[10];
    EditText[] editTextArrayM0 = new EditText[10];
    EditText[] editTextArrayN0 = new EditText[9];
    EditText[] editTextArrayO0 = new EditText[9];
    EditText[] editTextArrayP0 = new EditText[5];
    EditText[] editTextArrayQ0 = new EditText[5];
    /**
     * Nine string slots, each null (not empty) until written, so equals() calls must be guarded or
     * made on a literal.
     */
    String[] passengerRefArray = new String[9];
    /**
     * Created empty here, so add() and size() work at once; size() is 0 until something is added.
     */
    ArrayList<String> listS0 = new ArrayList<>();
    /**
     * Starts false and changes only when assigned, so code reading it before then sees false.
     */
    boolean flagq1 = false;
    /**
     * Starts at 0, the first valid position in any list or array.
     */
    int indexr1 = 0;
    String valuev1 = "";
    /**
     * The string fields valuew1 to valuey1 and valueX2 to valuen3 start at "0". Integer.parseInt
     * or Double.parseDouble on one that was never written gives zero instead of throwing
     * NumberFormatException; for example, parseInt("0") + parseInt("0") is 0. A field later set to
     * non-numeric text would still throw.
     */
    String valuew1 = "0";
    String valuex1 = "0";
    String valuey1 = "0";
    /**
     * Created empty, so length() returns 0 and put() appends from index 0 without a null check.
     */
    JSONArray jsonArraya2 = new JSONArray();
    String valueX2 = "0";
    String valueY2 = "0";
    String valueZ2 = "0";
    String valuea3 = "0";
    String valueb3 = "0";
    String valuec3 = "0";
    String valued3 = "0";
    String valuee3 = "0";
    String valuef3 = "0";
    String valueg3 = "0";
    String valueh3 = "0";
    String valuei3 = "0";
    String valuej3 = "0";
    String valuek3 = "0";
    String valuel3 = "0";
    String valuem3 = "0";
    String valuen3 = "0";
    /**
     * Explicitly null and typed as the List interface, so any List implementation can be assigned.
     * Calling size() or iterating before then throws NullPointerException.
     */
    List<HashMap<String, String>> hashMapList = null;
    // E-mail address format
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /*
    * Collects passenger details for a flight booking and holds the fee step that follows them. Birth
    * date and passport expiry fields for up to nine adults, eight children and four infants all share
    * one date picker listener, which picks the target field from the dateType key. So dateType must
    * be set before a picker is shown. The helper methods turn rows from RacDatabaseHelper cursors (baggage,
    * meals, frequent flyers) into JSONArrays of objects keyed by column name. showFeeDialog splits
    * stored service fee totals across the passenger counts, and its OK or Cancel button then moves
    * the flow on.
    */

    JSONArray frequentFlyerNumbers;
    String childCount;
    String infantCount;
    EditText child8PassportExpiry;
    String fromCity;
    String toCity;
    EditText adultFeeEdit;
    EditText childFeeEdit;
    EditText infantFeeEdit;
    EditText child1Dob;
    EditText child1PassportExpiry;
    /**
     * Key that tells the shared date listener which field to fill, such as "adt1", "chd8", "inf4"
     * or "expadt3". It is compared with equals on every pick, so it must be non-null by the time a
     * date is set.
     */
    EditText infant1Dob;
    EditText child2Dob;
    EditText infant1PassportExpiry;
    EditText child2PassportExpiry;
    EditText infant2Dob;
    EditText child3Dob;
    JSONObject bookedFlights;
    EditText infant2PassportExpiry;
    EditText child3PassportExpiry;
    Spinner countrySpinner;
    EditText infant3Dob;
    EditText adult1Dob;
    EditText child4Dob;
    EditText adult2Dob;
    EditText infant3PassportExpiry;
    EditText adult3Dob;
    EditText child4PassportExpiry;
    String selectedValue;
    EditText adult4Dob;
    EditText adult1Pno;
    EditText adult5Dob;
    EditText infant4Dob;
    EditText adult6Dob;
    EditText child5Dob;
    String bookingRef;
    EditText adult7Dob;
    EditText infant4PassportExpiry;
    EditText adult8Dob;
    EditText child5PassportExpiry;
    EditText adult9Dob;
    EditText adult1PassportExpiry;
    EditText adult2PassportExpiry;
    EditText child6Dob;
    EditText adult3PassportExpiry;
    EditText adult4PassportExpiry;
    EditText child6PassportExpiry;
    String tripType;
    EditText adult5PassportExpiry;
    EditText adult6PassportExpiry;
    EditText adult7PassportExpiry;
    EditText child7Dob;
    EditText adult8PassportExpiry;
    JSONArray childArray;
    EditText adult9PassportExpiry;
    EditText child7PassportExpiry;
    String adultCount4;
    EditText child8Dob;
    /**
     * Regular expression that matches exactly ten digits and nothing else, so "98765 43210" with a
     * space fails.
     */
    String mobilePattern = "[0-9]{10}";
    EditText[] adtFields = new EditText[10];
    Spinner[] adtSpinners = new Spinner[9];
    Spinner[] infSpinners = new Spinner[8];
    Spinner[] infantTitles = new Spinner[4];
    Spinner[] expChdSpinners = new Spinner[4];
    Spinner[] expInfSpinners = new Spinner[4];
    /**
     * Default "0" until the fee dialog's OK button overwrites it, together with childCount4 and
     * infantCount3, with the per-passenger fee text the user confirmed.
     */
    String adultCount3 = "0";
    String childCount4 = "0";
    String infantCount3 = "0";
    String child3Key = "0";
    /**
     * One listener instance serves every date field; the field it writes to is chosen at the
     * moment of the pick by the current dateType.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;

    {
        // Writes the picked date into the birth date or passport expiry field chosen by dateType
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            // Two independent if/else chains run on every pick, one for birth dates and one for
            // keys with the exp prefix. Since no key appears in both chains, at most one field is
            // written. A key that matches neither chain writes nothing.
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Only the day and month of this Date are ever formatted, and the year is appended
                // from the picker's own value. Both DatePicker and Date count months from 0, so
                // picking 5 March 1990 (month 2) gives "05/03" plus "/1990", i.e. "05/03/1990".
                Date cal = new Date(year, month, day);
                SimpleDateFormat tomorow = new SimpleDateFormat("dd/MM");
                SimpleDateFormat todayDate = new SimpleDateFormat("dd/MM");
                System.out.println("3453463469999999999999999999999999");

                // Birth date keys: adt1 to adt9, chd1 to chd8 and inf1 to inf4 map to the matching
                // Dob field in dd/MM/yyyy form.
                if (dateType.equals("adt1")) {
                    adult1Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt2")) {
                    adult2Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt3")) {
                    adult3Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt4")) {
                    adult4Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt5")) {
                    adult5Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt6")) {
                    adult6Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt7")) {
                    adult7Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt8")) {
                    adult8Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt9")) {
                    adult9Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd1")) {
                    child1Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd2")) {
                    child2Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd3")) {
                    child3Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd4")) {
                    child4Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd5")) {
                    child5Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd6")) {
                    child6Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd7")) {
                    child7Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd8")) {
                    child8Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf1")) {
                    infant1Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf2")) {
                    infant2Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf3")) {
                    infant3Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf4")) {
                    infant4Dob.setText(tomorow.format(cal) + "/" + year);
                }

                // Passport expiry keys add the exp prefix to the same scheme, e.g. "expchd2" fills
                // child2PassportExpiry, with the same dd/MM/yyyy text.
                if (dateType.equals("expadt1")) {
                    adult1PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt2")) {
                    adult2PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt3")) {
                    adult3PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt4")) {
                    adult4PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt5")) {
                    adult5PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt6")) {
                    adult6PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt7")) {
                    adult7PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt8")) {
                    adult8PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt9")) {
                    adult9PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd1")) {
                    child1PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd2")) {
                    child2PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd3")) {
                    child3PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd4")) {
                    child4PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd5")) {
                    child5PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd6")) {
                    child6PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd7")) {
                    child7PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd8")) {
                    child8PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf1")) {
                    infant1PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf2")) {
                    infant2PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf3")) {
                    infant3PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf4")) {
                    infant4PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                }
            }
        };
    }

    /**
     * Does nothing when no view has focus; otherwise it closes the soft keyboard through the
     * focused view's window token.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts every row of bookingApi.getAllBaggage() into a JSONObject that maps each column
     * name to its string value. A null cell becomes "" so the key is always present. An exception
     * while reading or putting one cell skips only that key and moves on to the next column. An
     * empty cursor yields an empty array, because isAfterLast is already true after moveToFirst.
     * The cursor is closed before returning.
     */
    private JSONArray readFlightRows() {
        Cursor cursor = bookingApi.getAllBaggage();
        JSONArray jsonArray = new JSONArray();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < columnCount; ++i) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            cursor.getString(i);
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            jsonObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            jsonArray.put(jsonObject);
        }

        cursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Chooses the query by two stored flags. When ItrenTrip is "R" and SectorChk is "D", rows are
     * looked up by getBaggageByRs(key); in every other case by getBaggageByItinref(key). Rows are
     * then converted the same way as in readFlightRows.
     */
    private JSONArray queryReturnFlights(String key) {

        if (preferenceStore.getString("ItrenTrip").equals("R") && preferenceStore.getString("SectorChk").equals("D")) {
            // The cursor is kept in the returnCursor field rather than a local, and it is closed
            // before the method returns. After the call the field holds a closed cursor.
            returnCursor = bookingApi.getBaggageByRs(key);
        } else {
            returnCursor = bookingApi.getBaggageByItinref(key);
        }

        JSONArray jsonArray = new JSONArray();
        for (returnCursor.moveToFirst(); !returnCursor.isAfterLast(); returnCursor.moveToNext()) {
            int totalColumn = returnCursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (returnCursor.getColumnName(i) != null) {
                    try {
                        if (returnCursor.getString(i) != null) {
                            returnCursor.getString(i);
                            rowObject.put(returnCursor.getColumnName(i), returnCursor.getString(i));
                        } else {
                            rowObject.put(returnCursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            jsonArray.put(rowObject);
        }
        returnCursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Opens the asset "AirwaysLogo/" plus code with no extension added, so code must carry the
     * full file name, e.g. "6E.png". If opening fails, the stack trace is printed and a null
     * stream is passed on to decodeStream.
     */
    private Bitmap loadAirlineLogo(String code) {
        InputStream logoStream = null;
        try {
            logoStream = assetManager.open("AirwaysLogo/" + code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(logoStream);
        if (logoStream != null) {
            try {
                logoStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Walks every network interface and every address on it, skips loopback, and returns the first
     * address of the requested family in enumeration order. Any exception, or finding no match,
     * makes it return "".
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {

                        String sAddr = addr.getHostAddress().toString();
                        // Family is judged from the text alone: IPv6 host strings always contain
                        // ':' and IPv4 dotted strings never do.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // For IPv6, everything from '%' onward is cut and the rest is
                                // upper-cased, so "fe80::1%wlan0" becomes "FE80::1".
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone index
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            String err = ex.toString();

        } // for now eat exceptions
        return "";
    }

    /**
     * Same row-to-JSON conversion as readFlightRows, reading bookingApi.getAllMeals(): null cells
     * become "", a failing cell is skipped, and the cursor is closed at the end.
     */
    private JSONArray readPassengerRows() {
        Cursor cursor = bookingApi.getAllMeals();
        JSONArray jsonArray = new JSONArray();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < columnCount; ++i) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            cursor.getString(i);
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            jsonObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            jsonArray.put(jsonObject);
        }

        cursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Meal lookup for one key that uses the same branch rule as queryReturnFlights. When ItrenTrip
     * is "R" and SectorChk is "D" it queries getMealsByRs, and otherwise getMealsByItinref. The
     * cursor is held in onwardCursor and closed before returning.
     */
    private JSONArray queryOnwardFlights(String key) {

        if (preferenceStore.getString("ItrenTrip").equals("R") && preferenceStore.getString("SectorChk").equals("D")) {
            onwardCursor = bookingApi.getMealsByRs(key);
        } else {
            onwardCursor = bookingApi.getMealsByItinref(key);
        }

        JSONArray jsonArray = new JSONArray();
        for (onwardCursor.moveToFirst(); !onwardCursor.isAfterLast(); onwardCursor.moveToNext()) {
            int totalColumn = onwardCursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (onwardCursor.getColumnName(i) != null) {
                    try {
                        if (onwardCursor.getString(i) != null) {
                            onwardCursor.getString(i);
                            rowObject.put(onwardCursor.getColumnName(i), onwardCursor.getString(i));
                        } else {
                            rowObject.put(onwardCursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            jsonArray.put(rowObject);
        }
        onwardCursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Same conversion again over bookingApi.getFrequentFlyers(), giving one JSONObject per row
     * keyed by column name.
     */
    private JSONArray readSectorRows() {
        Cursor cursor = bookingApi.getFrequentFlyers();
        JSONArray jsonArray = new JSONArray();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < columnCount; ++i) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            cursor.getString(i);
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            jsonObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            jsonArray.put(jsonObject);
        }

        cursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Before this is called, tripType, fromCity, toCity, adultCount4, childCount and infantCount
     * must be set, and prefs must hold "AdultService" as an integer string. The method builds a
     * modal dialog that shows each passenger type's per-person service fee as editable text.
     */
    public void showFeeDialog() {

        AlertDialog.Builder info = new AlertDialog.Builder(PsgDetailsActivity.this);
        // With cancelable off, back presses and outside taps do not close the dialog. Only the two
        // buttons act on it.
        info.setCancelable(false);
        LayoutInflater inflaterforsearch = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View subView = inflaterforsearch.inflate(R.layout.managementf_fee_onward, null);
        info.setView(subView);
        Button B_cancel = (Button) subView.findViewById(R.id.btn_managemntFee_O_Cancel);
        B_cancel.setVisibility(View.VISIBLE);
        Button B_ok = (Button) subView.findViewById(R.id.btn_managemntFee_O_Ok);
        adultFeeEdit = (EditText) subView.findViewById(R.id.edt_adult_fee);
        childFeeEdit = (EditText) subView.findViewById(R.id.edt_child_fee);
        infantFeeEdit = (EditText) subView.findViewById(R.id.edt_infant_fee);
        TextView headingTxt = (TextView) subView.findViewById(R.id.txt_header);
        TableRow adultRow = (TableRow) subView.findViewById(R.id.adult_row);
        TableRow childRow = (TableRow) subView.findViewById(R.id.child_row);
        TableRow infantRow = (TableRow) subView.findViewById(R.id.infant_row);
        // Any tripType containing "O" gets a one-way heading such as "DEL-BOM". Every other value
        // gets the round-trip form "DEL-BOM-DEL".
        if (tripType.contains("O")) {
            headingTxt.setText(fromCity + "-" + toCity);
        } else {
            headingTxt.setText(fromCity + "-" + toCity + "-" + fromCity);
        }
        // The stored adult total is split evenly with integer division, dropping the remainder. A
        // total of 1000 over 3 adults shows 333. adultCount4 must parse to a non-zero number,
        // since a zero count throws ArithmeticException.
        int adultServiceFee = Integer.parseInt(prefs.getString("AdultService", null).toString());
        int adultServiceFees = adultServiceFee / Integer.parseInt(adultCount4);
        adultFeeEdit.setText(adultServiceFees + "" + "");
        // The child row is made visible, and its fee computed from "ChildService", only when
        // childCount parses above zero. Otherwise the row and the field keep their layout
        // defaults. The same rule applies to infants below.
        if (Integer.parseInt(childCount) > 0) {
            int childServiceFee = Integer.parseInt(prefs.getString("ChildService", null).toString());
            int childServiceFees = childServiceFee / Integer.parseInt(childCount);
            childFeeEdit.setText(childServiceFees + "" + "");
            childRow.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(infantCount) > 0) {
            int infantServiceFee = Integer.parseInt(prefs.getString("InfantService", null).toString());
            int infantServiceFees = infantServiceFee / Integer.parseInt(infantCount);
            infantFeeEdit.setText(infantServiceFees + "" + "");
            infantRow.setVisibility(View.VISIBLE);
        }

        // The dialog is created before the listeners are attached so that the Cancel handler can
        // refer to it and dismiss it.
        final AlertDialog alertDialog = info.create();

        B_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Whatever text is in the three fields is copied as it stands, possibly after user
                // edits, so non-numeric or empty input reaches showUpdateConfirm unchanged.
                adultCount3 = adultFeeEdit.getText().toString();
                childCount4 = childFeeEdit.getText().toString();
                infantCount3 = infantFeeEdit.getText().toString();

                showUpdateConfirm();

            }
        });

        B_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel skips the fee step. It stores bookedFlights as JSON text under
                // "BookedFlights", then opens BookedFlightTicketActivity with a fade transition
                // and closes the dialog.
                Intent BookingDetails = new Intent(PsgDetailsActivity.this, BookedFlightTicketActivity.class);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("BookedFlights", bookedFlights.toString());
                // commit writes synchronously, so the stored JSON is in place before the next
                // activity is started.
                editor.commit();
                startActivity(BookingDetails);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
    /*
    * Checks a passenger form for adults, children and infants whose views are held in parallel
    * Spinner and EditText arrays, indexed by passenger number. validateTravellerDetails walks the
    * adults, then the children, then the infants, each up to its static count. On the first missing
    * value it shows a short Toast, moves focus to a view and returns false; otherwise it returns
    * true. Passport and birth-date checks apply only when the PassportMandatory or DOBMandatory
    * strings read through preferenceStore equal TRUE, ignoring case. Infants must also each pick a
    * different carrying adult in expInfSpinners.
    */

    LinearLayout passengerLayout;
    /**
     * Looked up on every passport or birth-date branch that finds an empty field, so a change to
     * PassportMandatory or DOBMandatory takes effect on the next validation.
     */

    String previousValue = "";
    String currentTitle = "";

    Spinner adult5Title;

    /**
     * Loop bounds for the three passes, shared by every instance because they are static. The
     * child arrays read in the child loop hold 8 entries and the infant arrays hold 4, so those
     * are the largest counts the loops can index.
     */

    /**
     * adt1NameFieldArray supplies each adult's title and adtSpinners each adult's passport issuing
     * country. Both are compared with the placeholder item --Select--.
     */
    Spinner[] adt1NameFieldArray = new Spinner[9];
    /**
     * Despite the adult prefix, the child loop reads these two arrays: adultTitles gives each
     * child's title and adultCountries each child's passport issuing country.
     */
    /**
     * Infant spinners for title, passport country and, in expInfSpinners, the carrying adult whose
     * selection must differ for each infant.
     */
    Spinner[] infantCountries = new Spinner[4];
    /**
     * adultPassportExpiries is the field checked with the adult passport-number message, while the
     * adult expiry date is checked in passportExpiryFields.
     */
    EditText[] adultFirstNames = new EditText[9];
    EditText[] adultLastNames = new EditText[9];

    /**
     * As with adults, childPassportExpiries is checked with the passport-number message, and
     * childPassportExpiryFields holds the child expiry date.
     */
    EditText[] childFirstNames = new EditText[8];
    EditText[] childLastNames = new EditText[8];
    EditText[] infantFirstNames = new EditText[4];
    EditText[] infantLastNames = new EditText[4];
    EditText[] infantPassportNumbers = new EditText[4];
    /**
     * birthDateFields is read by adult index in the adult loop.
     */
    EditText[] birthDateFields = new EditText[10];
    EditText[] passportExpiryFields = new EditText[10];
    EditText[] childBirthDateFields = new EditText[9];
    EditText[] childPassportExpiryFields = new EditText[9];
    EditText[] infantPassportExpiryFields = new EditText[5];
    /**
     * Each validation appends every infant's carrier choice, and this method never clears the
     * list, so entries from earlier calls remain.
     */
    ArrayList<String> infantCarrierNames = new ArrayList<>();

    /**
     * Returns true only if every adult, child and infant up to the static counts passes its
     * checks. Each failure returns false at once after a Toast and a focus request, so the user
     * sees one problem per call.
     */
    public boolean validateTravellerDetails() {

        new StringBuilder().append("-*-*-edittextFnameAd*-*-*--*").append(adultFirstNames[1].getText().toString().trim());
        new StringBuilder().append("-*-*-PassportMandatory*-*-*--*").append(adultPassports[1].getText().toString().trim());

        // Per adult, the checks form one else-if chain in the order first name, last name, title,
        // passport number, expiry, issuing country, date of birth, so only the first branch whose
        // condition holds runs.
        for (int adultNum = 0; adultNum < adultCount; adultNum++) {
            // an exception for one adult is logged and the next adult is checked
            try {
                // An empty test uses equals("") without trimming, so a value of only spaces counts
                // as filled here; only the adult expiry check trims.
                if (adultFirstNames[adultNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Adult" + (adultNum + 1) + " Firstname.", Toast.LENGTH_SHORT).show();
                    adultFirstNames[adultNum].requestFocus();
                    return false;
                } else if (adultLastNames[adultNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Adult" + (adultNum + 1) + " Lastname.", Toast.LENGTH_SHORT).show();
                    adultLastNames[adultNum].requestFocus();
                    return false;
                } else if (adultTitles[adultNum].getSelectedItem().equals("--Select--")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Adult" + (adultNum + 1) + " title.", Toast.LENGTH_SHORT).show();
                    adultTitles[adultNum].requestFocus();
                    return false;
                } else if (adultPassports[adultNum].getText().toString().equals("") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                    preferenceStore.getString("PassportMandatory");
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Adult" + (adultNum + 1) + " passport no.", Toast.LENGTH_SHORT).show();
                        adultPassports[adultNum].requestFocus();
                        return false;
                    }
                } else if (adultPassportExpiryFields[adultNum].getText().toString().trim().equals("") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Adult" + (adultNum + 1) + "Passport Exp.", Toast.LENGTH_SHORT).show();
                        adultPassportExpiryFields[adultNum].requestFocus();
                        return false;
                    }
                } else if (adultCountries[adultNum].getSelectedItem().equals("--Select--") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Adult" + (adultNum + 1) + " passport issued country.", Toast.LENGTH_SHORT).show();
                        adultCountries[adultNum].requestFocus();
                        return false;

                    }
                } else if (birthDateFields[adultNum].getText().toString().equals("")) {
                    if (preferenceStore.getString("DOBMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Adult" + (adultNum + 1) + " D O B.", Toast.LENGTH_SHORT).show();
                        adultCountries[adultNum].requestFocus();
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("==============").append(e);
            }
        }
        // Unlike the adult loop, the child loop has no try block, so an exception from a child
        // view leaves the method instead of being logged.
        if (childCount2 > 0) {

            // Children are checked title first, then names, passport number, expiry, issuing
            // country and date of birth, again as one else-if chain.
            for (int chdNum = 0; chdNum < childCount2; chdNum++) {
                if (childTitles[chdNum].getSelectedItem().equals("--Select--")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Child" + (chdNum + 1) + " title.", Toast.LENGTH_SHORT).show();
                    childTitles[chdNum].requestFocus();
                    return false;
                } else if (childFirstNames[chdNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Child" + (chdNum + 1) + " Firstname.", Toast.LENGTH_SHORT).show();
                    childFirstNames[chdNum].requestFocus();
                    return false;
                } else if (childLastNames[chdNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Child" + (chdNum + 1) + " Lastname.", Toast.LENGTH_SHORT).show();
                    childLastNames[chdNum].requestFocus();
                    return false;
                } else if (childPassports[chdNum].getText().toString().equals("") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Child" + (chdNum + 1) + " passport no.", Toast.LENGTH_SHORT).show();
                        childPassports[chdNum].requestFocus();
                        return false;
                    }
                } else if (childPassportExpiryFields[chdNum].getText().toString().equals("") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Child" + (chdNum + 1) + "Passport Exp.", Toast.LENGTH_SHORT).show();
                        childPassportExpiryFields[chdNum].requestFocus();
                        return false;
                    }
                } else if (childCountries[chdNum].getSelectedItem().equals("--Select--") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Child" + (chdNum + 1) + " passport issued country.", Toast.LENGTH_SHORT).show();
                        childCountries[chdNum].requestFocus();
                        return false;
                    }
                } else if (childBirthDateFields[chdNum].getText().toString().equals("")) {
                    if (preferenceStore.getString("DOBMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Child" + (chdNum + 1) + " D O B.", Toast.LENGTH_SHORT).show();
                        adultCountries[chdNum].requestFocus();
                        return false;
                    }
                }
            }
        }
        // Infants are checked last, after every adult and child has passed.
        if (infantCount2 > 0) {

            currentTitle = "";
            // selectedSet collects carrier choices seen so far and duplicateSet collects any
            // repeat, both rebuilt on each call.
            ArrayList<String> selectedSet = new ArrayList();
            ArrayList<String> duplicateSet = new ArrayList();
            // Worked example with two infants who both pick "Adult 1": at cnt 0 the name goes into
            // selectedSet and infant 1's fields are checked; at cnt 1 it is already present, goes
            // into duplicateSet, and the method returns false before infant 2's fields are
            // checked.
            for (int cnt = 0; cnt < infantCount2; cnt++) {
                // String.valueOf turns the selected item into text, so a spinner with no selection
                // gives the text "null", which is compared like any other choice.
                currentTitle = String.valueOf(infantRefs[cnt].getSelectedItem());
                infantCarrierNames.add(currentTitle);
                new StringBuilder().append("infcount-------------------------------------------------").append(cnt);
                new StringBuilder().append("").append(currentTitle);
                // each infant needs a different carrying adult
                if (!selectedSet.contains(currentTitle)) {
                    selectedSet.add(currentTitle);
                    new StringBuilder().append("").append(selectedSet.toString());
                } else {
                    duplicateSet.add(currentTitle);
                    new StringBuilder().append("").append(duplicateSet.toString());
                }
                new StringBuilder().append("").append(duplicateSet.size());
                // The duplicate test runs on every pass, before that infant's own fields, so a
                // repeated carrier is reported ahead of any missing infant field.
                if (duplicateSet.size() > 0) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "please selecct Different Carry Adult", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    new StringBuilder().append("infcount-------------------------------------------------").append(cnt);
                    new StringBuilder().append("").append(previousValue);
                    // Infant field checks run in the order title, first name, last name, passport
                    // expiry, passport number, issuing country, date of birth, so for infants
                    // expiry comes before the number.
                    if (infantTitles[cnt].getSelectedItem().equals("--Select--")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Infant" + (cnt + 1) + " title.", Toast.LENGTH_SHORT).show();
                        infantTitles[cnt].requestFocus();
                        return false;
                    } else if (infantFirstNames[cnt].getText().toString().equals("")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Infant" + (cnt + 1) + " Firstname.", Toast.LENGTH_SHORT).show();
                        infantFirstNames[cnt].requestFocus();
                        return false;
                    } else if (infantLastNames[cnt].getText().toString().equals("")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Infant" + (cnt + 1) + " Lastname.", Toast.LENGTH_SHORT).show();
                        infantLastNames[cnt].requestFocus();
                        return false;
                    } else if (infantPassportExpiryFields[cnt].getText().toString().equals("") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Infant" + (cnt + 1) + "Passport Exp.", Toast.LENGTH_SHORT).show();
                            infantPassportExpiryFields[cnt].requestFocus();
                            return false;
                        }
                    } else if (infantPassports[cnt].getText().toString().equals("") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Infant" + (cnt + 1) + " passport no.", Toast.LENGTH_SHORT).show();
                            infantPassports[cnt].requestFocus();
                            return false;
                        }
                    } else if (infantCountries[cnt].getSelectedItem().equals("--Select--") && preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Infant" + (cnt + 1) + " passport issued country.", Toast.LENGTH_SHORT).show();
                            infantCountries[cnt].requestFocus();
                            return false;
                        }
                    } else if (infantBirthDateFields[cnt].getText().toString().equals("")) {
                        if (preferenceStore.getString("DOBMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Infant" + (cnt + 1) + " D O B.", Toast.LENGTH_SHORT).show();
                            adultCountries[cnt].requestFocus();
                            return false;
                        }

                    }
                }
            }
        }
        // Reached when every loop finishes, including when adults whose checks threw an exception
        // were logged and passed over.
        return true;
    }
    /*
    * Prepares the passenger entry form by binding the date-of-birth and passport-expiry fields for up
    * to nine adults, eight children and four infants, and routing every field's clicks to this
    * activity. initViews reads the three passenger counts saved under the "share" preferences and
    * gives each category a default birth date: the current day and month, with the year set back by
    * that category's age. Every shown passenger's expiry field gets the date held in depDay, depMonth
    * and depYear. Nested count checks fill the fields and make visible only as many passenger cards
    * as each count asks for.
    */
    // Passenger details screen. initViews() sets up the passenger date-of-birth and passport-expiry
    // fields, fills in their default dates from the saved passenger counts, and shows the matching
    // passenger cards.

    /**
     * Date-of-birth inputs, one per passenger slot. Their numbering matches the card ids that
     * initViews reveals, so adultNDob belongs to card tbl_psgadtN.
     */
    /**
     * The raw count strings read from preferences. The nested visibility checks in initViews parse
     * them again at every level.
     */

    /**
     * Passport-expiry inputs, laid out slot for slot like the date-of-birth fields. Every shown
     * passenger gets the same date here, built from depDay, depMonth and depYear.
     */

    /**
     * Fixed at nine entries, matching the largest number of adult slots this form has.
     */
    /**
     * Holds the "share" preferences once initViews has run. Before that it is null.
     */
    /**
     * Parsed copies of the Adult and Child preference strings, set in initViews from the same keys
     * as adultCount4 and childCount.
     */
    int adultCount2, childCount3;
    /**
     * Day, month and year used for every passport-expiry default. initViews reads whatever these
     * hold when it runs, and nothing in the shown code assigns them, so they keep their int
     * default of 0 unless set elsewhere first.
     */
    int depDay, depMonth, depYear;

    /**
     * Every findViewById below must return a view, or the following setOnClickListener or setText
     * calls fail with a NullPointerException. So the activity's content view has to contain all
     * these ids before this method is called.
     */
    public void initViews() {
        adult1Dob = findViewById(R.id.edt_psgdobadt1);
        adult2Dob = findViewById(R.id.edt_psgdobadt2);
        adult3Dob = findViewById(R.id.edt_psgdobadt3);
        adult4Dob = findViewById(R.id.edt_psgdobadt4);
        adult5Dob = findViewById(R.id.edt_psgdobadt5);
        adult6Dob = findViewById(R.id.edt_psgdobadt6);
        adult7Dob = findViewById(R.id.edt_psgdobadt7);
        adult8Dob = findViewById(R.id.edt_psgdobadt8);
        adult9Dob = findViewById(R.id.edt_psgdobadt9);

        child1Dob = findViewById(R.id.edt_psgdobchd1);
        child2Dob = findViewById(R.id.edt_psgdobchd2);
        child3Dob = findViewById(R.id.edt_psgdobchd3);
        child4Dob = findViewById(R.id.edt_psgdobchd4);
        child5Dob = findViewById(R.id.edt_psgdobchd5);
        child6Dob = findViewById(R.id.edt_psgdobchd6);
        child7Dob = findViewById(R.id.edt_psgdobchd7);
        child8Dob = findViewById(R.id.edt_psgdobchd8);

        infant1Dob = findViewById(R.id.edt_psgdobinf1);
        infant2Dob = findViewById(R.id.edt_psgdobinf2);
        infant3Dob = findViewById(R.id.edt_psgdobinf3);
        infant4Dob = findViewById(R.id.edt_psgdobinf4);

        // Every date-of-birth field shares one listener, this activity. Its onClick therefore has
        // to tell the fields apart by the clicked view.
        adult1Dob.setOnClickListener(this);
        adult2Dob.setOnClickListener(this);
        adult3Dob.setOnClickListener(this);
        adult4Dob.setOnClickListener(this);

        adult5Dob.setOnClickListener(this);
        adult6Dob.setOnClickListener(this);
        adult7Dob.setOnClickListener(this);
        adult8Dob.setOnClickListener(this);
        adult9Dob.setOnClickListener(this);

        child1Dob.setOnClickListener(this);
        child2Dob.setOnClickListener(this);
        child3Dob.setOnClickListener(this);
        child4Dob.setOnClickListener(this);
        child5Dob.setOnClickListener(this);
        child6Dob.setOnClickListener(this);
        child7Dob.setOnClickListener(this);
        child8Dob.setOnClickListener(this);

        infant1Dob.setOnClickListener(this);
        infant2Dob.setOnClickListener(this);
        infant3Dob.setOnClickListener(this);
        infant4Dob.setOnClickListener(this);

        // Expiry fields are bound by the same per-slot id scheme as the date-of-birth fields, so
        // the two lists have to change together.
        adult1PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt1);
        adult2PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt2);
        adult3PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt3);
        adult4PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt4);

        adult5PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt5);
        adult6PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt6);
        adult7PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt7);
        adult8PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt8);
        adult9PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt9);

        child1PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd1);
        child2PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd2);
        child3PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd3);
        child4PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd4);

        child5PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd5);
        child6PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd6);
        child7PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd7);
        child8PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd8);

        infant1PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf1);
        infant2PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf2);
        infant3PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf3);
        infant4PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf4);

        // Console marker that traces how far initViews has got.
        System.out.println("NEWWWW---------------66-------------------------- ");

       // Expiry fields also report clicks to this activity, so a single onClick handles both kinds
       // of date field.
       adult1PassportExpiry.setOnClickListener(this);
        adult2PassportExpiry.setOnClickListener(this);
        adult3PassportExpiry.setOnClickListener(this);
        adult4PassportExpiry.setOnClickListener(this);

        adult5PassportExpiry.setOnClickListener(this);
        adult6PassportExpiry.setOnClickListener(this);
        adult7PassportExpiry.setOnClickListener(this);
        adult8PassportExpiry.setOnClickListener(this);
        adult9PassportExpiry.setOnClickListener(this);

        child1PassportExpiry.setOnClickListener(this);
        child2PassportExpiry.setOnClickListener(this);
        child3PassportExpiry.setOnClickListener(this);
        child4PassportExpiry.setOnClickListener(this);

        child5PassportExpiry.setOnClickListener(this);
        child6PassportExpiry.setOnClickListener(this);
        child7PassportExpiry.setOnClickListener(this);
        child8PassportExpiry.setOnClickListener(this);

        infant1PassportExpiry.setOnClickListener(this);
        infant2PassportExpiry.setOnClickListener(this);
        infant3PassportExpiry.setOnClickListener(this);
        infant4PassportExpiry.setOnClickListener(this);

        // Reaching this marker means every view was found and wired.
        System.out.println("NEWWWW------------------77----------------------- ");

        // One Calendar snapshot is shared by the adult, child and infant defaults, so all three
        // are measured from the same moment.
        final Calendar c = Calendar.getInstance();

        // The counts are stored as strings. getString returns null for a missing key, and
        // Integer.parseInt(null) throws NumberFormatException, so all three keys must already be
        // saved before this screen initializes.
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        adultCount4 = prefs.getString("Adult",null);
        childCount = prefs.getString("Child",null);
        infantCount = prefs.getString("Infant",null);
        // This parses the same Adult value already held in adultCount4. An empty or non-numeric
        // string throws here, before any card has been shown.
        adultCount2 =Integer.parseInt(prefs.getString("Adult",null));

        // The Infant count is not parsed here. It is first parsed at the infant visibility check
        // further down.
        childCount3 =Integer.parseInt(prefs.getString("Child",null));

        // Ages in whole years, subtracted from the current year. An adult default is 12 years
        // back, a child 2 years back and an infant the current year.
        int ageYearAdult=12;
        int ageYearChild=2;
        int ageYearInfant=0;

        /**** For Initializing the Adult DOB -------------------------         	**/

        final int mYear = c.get(Calendar.YEAR)-ageYearAdult;
        // Calendar.MONTH is zero-based. That matches the zero-based month argument of the Date
        // constructor below, so no adjustment is needed.
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The deprecated Date(int, int, int) constructor counts its year from 1900, so the year
        // stored inside this Date is not mYear. Only its dd/MM part is formatted, and the year
        // text is appended from mYear directly.
        Date adult_date = new Date(mYear, mMonth, mDay);
        // Built from the dep fields. Since only dd/MM is taken from it, the expiry text reads
        // day/month from depDay and depMonth, followed by depYear as a plain number.
        Date depDate = new Date(depYear, depMonth, depDay);
        // SimpleDateFormat uses the default locale and time zone, with two-digit day and month.
        // The output is completed to dd/MM/yyyy by the appended year.
        SimpleDateFormat sdfA = new SimpleDateFormat("dd/MM");

        SimpleDateFormat sdfDepartA = new SimpleDateFormat("dd/MM");

        // Adult 1 is filled whatever the adult count is. The nested checks below start at slot 2,
        // and they neither show nor hide adult 1's card.
        adult1Dob.setText(sdfA.format(adult_date)+"/"+mYear);
        adult1PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);

        // The chain nests so that a count of N fills and shows slots 2 through N. For example, "3"
        // passes the >=2 and >=3 checks, fails >=4, and shows cards 2 and 3. A count of 1 or less
        // shows no extra cards, and anything above 9 stops at slot 9.
        if(Integer.parseInt(adultCount4) >=2) {

            CardView cardchild = (CardView) findViewById(R.id.tbl_psgadt2);
            adult2Dob.setText(sdfA.format(adult_date)+"/"+mYear);
            adult2PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
            cardchild.setVisibility(View.VISIBLE);
            // Each deeper check re-parses adultCount4 rather than using adultCount2, so both must
            // stay equal for the cards to agree with the parsed count.
            if(Integer.parseInt(adultCount4) >=3) {

                CardView cardchild1 = (CardView) findViewById(R.id.tbl_psgadt3);
                adult3Dob.setText(sdfA.format(adult_date)+"/"+mYear);
                adult3PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);

                cardchild1.setVisibility(View.VISIBLE);
                if (Integer.parseInt(adultCount4) >= 4) {

                    CardView cardchild2 = (CardView) findViewById(R.id.tbl_psgadt4);
                    adult4Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                    adult4PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);

                    cardchild2.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(adultCount4) >= 5) {

                        CardView cardchild3 = (CardView) findViewById(R.id.tbl_psgadt5);
                        adult5Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                        adult5PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                        cardchild3.setVisibility(View.VISIBLE);

                        if (Integer.parseInt(adultCount4) >= 6) {

                            CardView cardchild4 = (CardView) findViewById(R.id.tbl_psgadt6);
                            adult6Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                            adult6PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                            cardchild4.setVisibility(View.VISIBLE);

                            if (Integer.parseInt(adultCount4) >= 7) {

                                CardView cardchild5 = (CardView) findViewById(R.id.tbl_psgadt7);
                                adult7Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                                adult7PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                                cardchild5.setVisibility(View.VISIBLE);

                                if (Integer.parseInt(adultCount4) >= 8) {

                                    CardView cardchild6 = (CardView) findViewById(R.id.tbl_psgadt8);
                                    adult8Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                                    adult8PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                                    cardchild6.setVisibility(View.VISIBLE);

                                    if (Integer.parseInt(adultCount4) >= 9) {

                                        CardView cardchild7 = (CardView) findViewById(R.id.tbl_psgadt9);
                                        adult9Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                                        adult9PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                                        cardchild7.setVisibility(View.VISIBLE);

                                    }
                                }

                            }

                        }
                    }
                }
            }
        }

        // This marker prints once the adult defaults are set.
        System.out.println("NEWWWW----------------88------------------------- ");

        /**** For Initializing the Child DOB -------------------------			**/

        final int mYearCD = c.get(Calendar.YEAR) - ageYearChild;
        final int mMonthCD = c.get(Calendar.MONTH);
        final int mDayCD = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdfK = new SimpleDateFormat("dd/MM");
        SimpleDateFormat sdfDepartChild = new SimpleDateFormat("dd/MM");
        // As with adult_date, the year inside this Date is offset by 1900. Only its day and month
        // reach the text.
        Date child_date = new Date(mYearCD, mMonthCD, mDayCD);

        // Unlike adults, even the first child slot needs a count of at least 1, so "0" leaves
        // every child card untouched. A count of N shows cards 1 through N, up to 8.
        if(Integer.parseInt(childCount) >=1)
        {
            CardView cardcc = (CardView) findViewById(R.id.tbl_psgchd1);
            // Child dates of birth are formatted as day/month from child_date, with the year
            // mYearCD appended.
            child1Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
            // Children get the same passport-expiry default as adults, built from depDate and
            // depYear.
            child1PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
            cardcc.setVisibility(View.VISIBLE);

            if (Integer.parseInt(childCount) >= 2) {
                CardView cardcc1 = (CardView) findViewById(R.id.tbl_psgchd2);
                child2Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                child2PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                cardcc1.setVisibility(View.VISIBLE);
                if (Integer.parseInt(childCount) >= 3) {
                    CardView cardcc2 = (CardView) findViewById(R.id.tbl_psgchd3);
                    child3Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                    child3PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                    cardcc2.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(childCount) >= 4) {
                        CardView cardcc3 = (CardView) findViewById(R.id.tbl_psgchd4);
                        child4Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                        child4PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                        cardcc3.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(childCount) >= 5) {
                            CardView cardcc4 = (CardView) findViewById(R.id.tbl_psgchd5);
                            child5Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                            child5PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                            cardcc4.setVisibility(View.VISIBLE);

                            if (Integer.parseInt(childCount) >= 6) {
                                CardView cardcc5 = (CardView) findViewById(R.id.tbl_psgchd6);
                                child6Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                                child6PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                                cardcc5.setVisibility(View.VISIBLE);

                                if (Integer.parseInt(childCount) >= 7) {
                                    CardView cardcc6 = (CardView) findViewById(R.id.tbl_psgchd7);
                                    child7Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                                    child7PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                                    cardcc6.setVisibility(View.VISIBLE);

                                    if (Integer.parseInt(childCount) >= 8) {
                                        CardView cardcc7 = (CardView) findViewById(R.id.tbl_psgchd8);
                                        child8Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                                        child8PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                                        cardcc7.setVisibility(View.VISIBLE);

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**** For Initializing the Infant DOB -------------------------					**/

        System.out.println("NEWWWW----------------99------------------------- ");

        // ageYearInfant is 0, so the infant year is the current year.
        final int mYearInf = c.get(Calendar.YEAR) - ageYearInfant;
        final int mMonthInf = c.get(Calendar.MONTH);
        final int mDayInf = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdfk = new SimpleDateFormat("dd/MM");
        SimpleDateFormat sdfDepInfant = new SimpleDateFormat("dd/MM");

        // Infant day/month come from the child date; only the year differs
        if(Integer.parseInt(infantCount) >=1)
        {
            CardView cardinf = (CardView) findViewById(R.id.tbl_psginf1);
            // With child_date and mYearInf together, an infant's text carries the current day and
            // month with the current year.
            infant1Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
            // Infants share the same expiry default as every other passenger.
            infant1PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
            cardinf.setVisibility(View.VISIBLE);

            if (Integer.parseInt(infantCount) >= 2) {
                CardView cardinf1 = (CardView) findViewById(R.id.tbl_psginf2);
                infant2Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
                infant2PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
                cardinf1.setVisibility(View.VISIBLE);
                if (Integer.parseInt(infantCount) >= 3) {
                    CardView cardinf2 = (CardView) findViewById(R.id.tbl_psginf3);
                    infant3Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
                    infant3PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
                    cardinf2.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(infantCount) >= 4) {
                        CardView cardinf3 = (CardView) findViewById(R.id.tbl_psginf4);
                        infant4Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
                        infant4PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
                        cardinf3.setVisibility(View.VISIBLE);

                    }
                }

            }
        }

        // This last marker prints once all three passenger groups are initialized.
        System.out.println("NEWWWW------------------10----------------------- ");

    }
    /*
    * Holds the input views of a passenger-details form with up to nine adult, eight child and four
    * infant slots. Each slot has title, gender and issuing-country spinners plus name, passport,
    * passport-expiry and birth-date fields. fillFieldArrays copies the individually named views into
    * parallel arrays so that one index means one passenger in every array, which lets code loop over
    * passengers instead of naming each field. clearLastSelected blanks a fixed set of stored
    * selection keys through preferenceStore. focusSsrPosition reads a position code from the same
    * store and moves input focus to the matching first-name field. fillFieldArrays and
    * focusSsrPosition use only the references already in the fields, so the views must be bound
    * before either is called.
    */

    /**
    * The lint suppression stops Android lint from reporting places in this class where a resource ID
    * is passed where a color value is expected; it has no effect at runtime.
    */

    /**
     * Adult views come in nine numbered sets, one per adult slot. The digit in each name is the
     * slot number, and fillFieldArrays puts slot n at array index n - 1, so adult1Title lands at
     * adultTitles[0] and adult9Title at adultTitles[8].
     */
        Spinner adult1Title, adult2Title, adult3Title, adult4Title, adult6Title, adult7Title, adult8Title, adult9Title;
    Spinner adult1Gender, adult2Gender, adult3Gender, adult4Gender, adult5Gender, adult6Gender, adult7Gender, adult8Gender, adult9Gender;
    /**
     * Issuing-country spinners share the slot numbering of the title and gender spinners, so
     * adult3IssuingCountry belongs to the same passenger as adult3Title.
     */
    Spinner adult1IssuingCountry, adult2IssuingCountry, adult3IssuingCountry, adult4IssuingCountry, adult5IssuingCountry,
            adult6IssuingCountry, adult7IssuingCountry, adult8IssuingCountry, adult9IssuingCountry;
    /**
     * Text inputs follow the same numbering as the spinners above. adultNFirstName,
     * adultNLastName, adultNPassport, adultNPassportExpiry and adultNDob with the same N all
     * describe one passenger.
     */
    EditText adult1FirstName, adult2FirstName, adult3FirstName, adult4FirstName, adult5FirstName, adult6FirstName,
            adult7FirstName, adult8FirstName, adult9FirstName;
    EditText adult1LastName, adult2LastName, adult3LastName, adult4LastName, adult5LastName, adult6LastName,
            adult7LastName, adult8LastName, adult9LastName;
    EditText adult1Passport, adult2Passport, adult3Passport, adult4Passport, adult5Passport, adult6Passport,
            adult7Passport, adult8Passport, adult9Passport;
    /**
     * Birth-date views are gathered twice for adults: into adultDobs and into birthDateFields, at
     * the same indexes in both.
     */

    /**
     * Child views mirror the adult ones but stop at eight slots, which matches the eight-element
     * child title, gender and country arrays below.
     */
    Spinner child1Title, child2Title, child3Title, child4Title, child5Title, child6Title, child7Title, child8Title;
    Spinner child1Gender, child2Gender, child3Gender, child4Gender, child5Gender, child6Gender, child7Gender, child8Gender;
    Spinner child1IssuingCountry, child2IssuingCountry, child3IssuingCountry, child4IssuingCountry, child5IssuingCountry,
            child6IssuingCountry, child7IssuingCountry, child8IssuingCountry;
    EditText child1FirstName, child2FirstName, child3FirstName, child4FirstName, child5FirstName, child6FirstName,
            child7FirstName, child8FirstName;
    EditText child1LastName, child2LastName, child3LastName, child4LastName, child5LastName, child6LastName,
            child7LastName, child8LastName;
    EditText child1Passport, child2Passport, child3Passport, child4Passport, child5Passport, child6Passport,
            child7Passport, child8Passport;

    /**
     * Infant views stop at four slots. Only infants carry an extra Ref spinner per slot, which
     * fillFieldArrays gathers into infantRefs.
     */
    Spinner infant1Title, infant2Title, infant3Title, infant4Title;
    Spinner infant1Gender, infant2Gender, infant3Gender, infant4Gender;
    Spinner infant1Ref, infant2Ref, infant3Ref, infant4Ref;
    Spinner infant1IssuingCountry, infant2IssuingCountry, infant3IssuingCountry, infant4IssuingCountry;
    EditText infant1FirstName, infant2FirstName, infant3FirstName, infant4FirstName;
    EditText infant1LastName, infant2LastName, infant3LastName, infant4LastName;
    EditText infant1Passport, infant2Passport, infant3Passport, infant4Passport;
    Typeface SelectBoldface;

    /**
     * These arrays have ten slots, one more than the largest passenger group. fillFieldArrays
     * fills indexes 0 to 8 for adults, 0 to 7 for children and 0 to 3 for infants, so the higher
     * indexes stay null, and a loop must stop at the passenger count or skip nulls.
     */
    EditText[] adultDobs = new EditText[10];
    EditText[] childDobs = new EditText[10];
    EditText[] infantDobs = new EditText[10];
    EditText[] adultPassportExpiries = new EditText[10];
    EditText[] childPassportExpiries = new EditText[10];
    EditText[] infantPassportExpiries = new EditText[10];
    /**
     * These arrays are sized exactly to each group's slot count: 9 adults, 8 children and 4
     * infants. Once fillFieldArrays has run, index i holds passenger i + 1's view, and any index
     * past the end throws ArrayIndexOutOfBoundsException.
     */
    Spinner[] adultTitles = new Spinner[9];
    Spinner[] adultGenders = new Spinner[9];
    Spinner[] adultCountries = new Spinner[9];
    Spinner[] childTitles = new Spinner[8];
    Spinner[] childGenders = new Spinner[8];
    Spinner[] childCountries = new Spinner[8];
    Spinner[] infantGenders = new Spinner[4];
    /**
     * infantRefs has no adult or child counterpart. Its index matches the other infant arrays, so
     * infantRefs[2] sits beside infantTitles[2] for infant slot 3.
     */
    Spinner[] infantRefs = new Spinner[4];
    EditText[] adultPassports = new EditText[9];
    EditText[] childPassports = new EditText[8];
    EditText[] infantPassports = new EditText[4];
    /**
     * birthDateFields holds the same adult views as adultDobs at the same indexes, and
     * childBirthDateFields the same child views as childDobs, so either array can be read for
     * those slots. Index 9 of birthDateFields and index 8 of childBirthDateFields are never filled
     * here.
     */
    EditText[] adultPassportExpiryFields = new EditText[10];

    // Collects the per-passenger views into indexed arrays.
    public void fillFieldArrays() {

        // The arrays store each view reference as it is at call time. A field bound after this
        // call is not seen by the arrays, and a field that is still unbound leaves null in its
        // slot, so this must run after every adultN, childN and infantN field has been assigned.
        birthDateFields[0] = adult1Dob;
        birthDateFields[1] = adult2Dob;
        birthDateFields[2] = adult3Dob;
        birthDateFields[3] = adult4Dob;
        birthDateFields[4] = adult5Dob;
        birthDateFields[5] = adult6Dob;
        birthDateFields[6] = adult7Dob;
        birthDateFields[7] = adult8Dob;
        birthDateFields[8] = adult9Dob;

        // Adult passport-expiry views are copied into a second array here, separate from the
        // per-passenger block below that fills adultPassportExpiries.
        adultPassportExpiryFields[0] = adult1PassportExpiry;
        adultPassportExpiryFields[1] = adult2PassportExpiry;
        adultPassportExpiryFields[2] = adult3PassportExpiry;
        adultPassportExpiryFields[3] = adult4PassportExpiry;
        adultPassportExpiryFields[4] = adult5PassportExpiry;
        adultPassportExpiryFields[5] = adult6PassportExpiry;
        adultPassportExpiryFields[6] = adult7PassportExpiry;
        adultPassportExpiryFields[7] = adult8PassportExpiry;
        adultPassportExpiryFields[8] = adult9PassportExpiry;

        // Child birth-date views use slot number minus one, as the adult ones do: child1Dob goes
        // to index 0 and child8Dob to index 7.
        childBirthDateFields[0] = child1Dob;
        childBirthDateFields[1] = child2Dob;
        childBirthDateFields[2] = child3Dob;
        childBirthDateFields[3] = child4Dob;
        childBirthDateFields[4] = child5Dob;
        childBirthDateFields[5] = child6Dob;
        childBirthDateFields[6] = child7Dob;
        childBirthDateFields[7] = child8Dob;

        // Child and infant passport-expiry views, and infant birth-date views, also go into their
        // own indexed arrays with slot n at index n - 1.
        childPassportExpiryFields[0] = child1PassportExpiry;
        childPassportExpiryFields[1] = child2PassportExpiry;
        childPassportExpiryFields[2] = child3PassportExpiry;
        childPassportExpiryFields[3] = child4PassportExpiry;
        childPassportExpiryFields[4] = child5PassportExpiry;
        childPassportExpiryFields[5] = child6PassportExpiry;
        childPassportExpiryFields[6] = child7PassportExpiry;
        childPassportExpiryFields[7] = child8PassportExpiry;

        infantBirthDateFields[0] = infant1Dob;
        infantBirthDateFields[1] = infant2Dob;
        infantBirthDateFields[2] = infant3Dob;
        infantBirthDateFields[3] = infant4Dob;

        infantPassportExpiryFields[0] = infant1PassportExpiry;
        infantPassportExpiryFields[1] = infant2PassportExpiry;
        infantPassportExpiryFields[2] = infant3PassportExpiry;
        infantPassportExpiryFields[3] = infant4PassportExpiry;

        // From here on, each block gathers every view of one adult at a single index. A loop using
        // index i therefore reads the title, country, gender, names, passport, expiry and birth
        // date of the same person.
        adultTitles[0] = adult1Title;
        adultCountries[0] = adult1IssuingCountry;
        adultGenders[0] = adult1Gender;
        adultFirstNames[0] = adult1FirstName;
        adultLastNames[0] = adult1LastName;
        adultPassports[0] = adult1Passport;
        adultPassportExpiries[0] = adult1PassportExpiry;
        adultDobs[0] = adult1Dob;

        adultTitles[1] = adult2Title;
        adultCountries[1] = adult2IssuingCountry;
        adultGenders[1] = adult2Gender;
        adultFirstNames[1] = adult2FirstName;
        adultLastNames[1] = adult2LastName;
        adultPassports[1] = adult2Passport;
        adultPassportExpiries[1] = adult2PassportExpiry;
        adultDobs[1] = adult2Dob;

        adultTitles[2] = adult3Title;
        adultCountries[2] = adult3IssuingCountry;
        adultGenders[2] = adult3Gender;
        adultFirstNames[2] = adult3FirstName;
        adultLastNames[2] = adult3LastName;
        adultPassports[2] = adult3Passport;
        adultPassportExpiries[2] = adult3PassportExpiry;
        adultDobs[2] = adult3Dob;

        adultTitles[3] = adult4Title;
        adultCountries[3] = adult4IssuingCountry;
        adultGenders[3] = adult4Gender;
        adultFirstNames[3] = adult4FirstName;
        adultLastNames[3] = adult4LastName;
        adultPassports[3] = adult4Passport;
        adultPassportExpiries[3] = adult4PassportExpiry;
        adultDobs[3] = adult4Dob;

        adultTitles[4] = adult5Title;
        adultCountries[4] = adult5IssuingCountry;
        adultGenders[4] = adult5Gender;
        adultFirstNames[4] = adult5FirstName;
        adultLastNames[4] = adult5LastName;
        adultPassports[4] = adult5Passport;
        adultPassportExpiries[4] = adult5PassportExpiry;
        adultDobs[4] = adult5Dob;

        // Blocks continue one per adult slot through index 8. Adding an adult slot would need a
        // new block and larger arrays, because adultTitles and the other adult arrays hold exactly
        // nine entries.
        adultTitles[5] = adult6Title;
        adultCountries[5] = adult6IssuingCountry;
        adultGenders[5] = adult6Gender;
        adultFirstNames[5] = adult6FirstName;
        adultLastNames[5] = adult6LastName;
        adultPassports[5] = adult6Passport;
        adultPassportExpiries[5] = adult6PassportExpiry;
        adultDobs[5] = adult6Dob;

        adultTitles[6] = adult7Title;
        adultCountries[6] = adult7IssuingCountry;
        adultGenders[6] = adult7Gender;
        adultFirstNames[6] = adult7FirstName;
        adultLastNames[6] = adult7LastName;
        adultPassports[6] = adult7Passport;
        adultPassportExpiries[6] = adult7PassportExpiry;
        adultDobs[6] = adult7Dob;

        adultTitles[7] = adult8Title;
        adultCountries[7] = adult8IssuingCountry;
        adultGenders[7] = adult8Gender;
        adultFirstNames[7] = adult8FirstName;
        adultLastNames[7] = adult8LastName;
        adultPassports[7] = adult8Passport;
        adultPassportExpiries[7] = adult8PassportExpiry;
        adultDobs[7] = adult8Dob;

        adultTitles[8] = adult9Title;
        adultCountries[8] = adult9IssuingCountry;
        adultGenders[8] = adult9Gender;
        adultFirstNames[8] = adult9FirstName;
        adultLastNames[8] = adult9LastName;
        adultPassports[8] = adult9Passport;
        adultPassportExpiries[8] = adult9PassportExpiry;
        adultDobs[8] = adult9Dob;

        // Children use the same per-index layout, with indexes 0 to 7 for child slots 1 to 8, kept
        // in step across all eight child arrays.
        childTitles[0] = child1Title;
        childCountries[0] = child1IssuingCountry;
        childGenders[0] = child1Gender;
        childFirstNames[0] = child1FirstName;
        childLastNames[0] = child1LastName;
        childPassports[0] = child1Passport;
        childPassportExpiries[0] = child1PassportExpiry;
        childDobs[0] = child1Dob;

        childTitles[1] = child2Title;
        childCountries[1] = child2IssuingCountry;
        childGenders[1] = child2Gender;
        childFirstNames[1] = child2FirstName;
        childLastNames[1] = child2LastName;
        childPassports[1] = child2Passport;
        childPassportExpiries[1] = child2PassportExpiry;
        childDobs[1] = child2Dob;

        childTitles[2] = child3Title;
        childCountries[2] = child3IssuingCountry;
        childGenders[2] = child3Gender;
        childFirstNames[2] = child3FirstName;
        childLastNames[2] = child3LastName;
        childPassports[2] = child3Passport;
        childPassportExpiries[2] = child3PassportExpiry;
        childDobs[2] = child3Dob;

        childTitles[3] = child4Title;
        childCountries[3] = child4IssuingCountry;
        childGenders[3] = child4Gender;
        childFirstNames[3] = child4FirstName;
        childLastNames[3] = child4LastName;
        childPassports[3] = child4Passport;
        childPassportExpiries[3] = child4PassportExpiry;
        childDobs[3] = child4Dob;

        childTitles[4] = child5Title;
        childCountries[4] = child5IssuingCountry;
        childGenders[4] = child5Gender;
        childFirstNames[4] = child5FirstName;
        childLastNames[4] = child5LastName;
        childPassports[4] = child5Passport;
        childPassportExpiries[4] = child5PassportExpiry;
        childDobs[4] = child5Dob;

        childTitles[5] = child6Title;
        childCountries[5] = child6IssuingCountry;
        childGenders[5] = child6Gender;
        childFirstNames[5] = child6FirstName;
        childLastNames[5] = child6LastName;
        childPassports[5] = child6Passport;
        childPassportExpiries[5] = child6PassportExpiry;
        childDobs[5] = child6Dob;

        childTitles[6] = child7Title;
        childCountries[6] = child7IssuingCountry;
        childGenders[6] = child7Gender;
        childFirstNames[6] = child7FirstName;
        childLastNames[6] = child7LastName;
        childPassports[6] = child7Passport;
        childPassportExpiries[6] = child7PassportExpiry;
        childDobs[6] = child7Dob;

        childTitles[7] = child8Title;
        childCountries[7] = child8IssuingCountry;
        childGenders[7] = child8Gender;
        childFirstNames[7] = child8FirstName;
        childLastNames[7] = child8LastName;
        childPassports[7] = child8Passport;
        childPassportExpiries[7] = child8PassportExpiry;
        childDobs[7] = child8Dob;

        // Infant blocks also write infantRefs at the same index. The order of assignments inside a
        // block does not matter, because each statement writes a different array.
        infantTitles[0] = infant1Title;
        infantCountries[0] = infant1IssuingCountry;
        infantGenders[0] = infant1Gender;
        infantFirstNames[0] = infant1FirstName;
        infantLastNames[0] = infant1LastName;
        infantPassports[0] = infant1Passport;
        infantRefs[0] = infant1Ref;
        infantPassportExpiries[0] = infant1PassportExpiry;
        infantDobs[0] = infant1Dob;

        infantTitles[1] = infant2Title;
        infantCountries[1] = infant2IssuingCountry;
        infantGenders[1] = infant2Gender;
        infantFirstNames[1] = infant2FirstName;
        infantLastNames[1] = infant2LastName;
        infantPassports[1] = infant2Passport;
        infantRefs[1] = infant2Ref;
        infantPassportExpiries[1] = infant2PassportExpiry;
        infantDobs[1] = infant2Dob;

        // In the third and fourth infant blocks, infantRefs is written last rather than in the
        // middle; the result is the same as in the first two blocks.
        infantTitles[2] = infant3Title;
        infantCountries[2] = infant3IssuingCountry;
        infantGenders[2] = infant3Gender;
        infantFirstNames[2] = infant3FirstName;
        infantLastNames[2] = infant3LastName;
        infantPassports[2] = infant3Passport;
        infantPassportExpiries[2] = infant3PassportExpiry;
        infantDobs[2] = infant3Dob;
        infantRefs[2] = infant3Ref;

        infantTitles[3] = infant4Title;
        infantCountries[3] = infant4IssuingCountry;
        infantGenders[3] = infant4Gender;
        infantFirstNames[3] = infant4FirstName;
        infantLastNames[3] = infant4LastName;
        infantPassports[3] = infant4Passport;
        infantPassportExpiries[3] = infant4PassportExpiry;
        infantDobs[3] = infant4Dob;
        infantRefs[3] = infant4Ref;

    }

    /**
     * Resets 48 stored entries, lastselected1 to lastselected24 and Blastselected1 to
     * Blastselected24, by writing an empty string under each key. Every key is spelled out, so a
     * new slot means adding its two putString calls by hand.
     */
    public void clearLastSelected() {
        preferenceStore.putString("lastselected1", "");

        preferenceStore.putString("lastselected2", "");
        preferenceStore.putString("lastselected3", "");
        preferenceStore.putString("lastselected4", "");
        preferenceStore.putString("lastselected5", "");
        preferenceStore.putString("lastselected6", "");
        preferenceStore.putString("lastselected7", "");
        preferenceStore.putString("lastselected8", "");
        preferenceStore.putString("lastselected9", "");

        // Keys run beyond the 21 passenger slots the view fields provide, up to 24, and all of
        // them are cleared the same way.
        preferenceStore.putString("lastselected10", "");
        preferenceStore.putString("lastselected11", "");
        preferenceStore.putString("lastselected12", "");
        preferenceStore.putString("lastselected13", "");
        preferenceStore.putString("lastselected14", "");
        preferenceStore.putString("lastselected15", "");
        preferenceStore.putString("lastselected16", "");
        preferenceStore.putString("lastselected17", "");

        preferenceStore.putString("lastselected18", "");
        preferenceStore.putString("lastselected19", "");
        preferenceStore.putString("lastselected20", "");
        preferenceStore.putString("lastselected21", "");
        preferenceStore.putString("lastselected22", "");
        preferenceStore.putString("lastselected23", "");
        preferenceStore.putString("lastselected24", "");

        // The B-prefixed keys cover the same numbers, 1 to 24, as the plain keys and are blanked
        // with the same value.
        preferenceStore.putString("Blastselected1", "");
        preferenceStore.putString("Blastselected2", "");
        preferenceStore.putString("Blastselected3", "");
        preferenceStore.putString("Blastselected4", "");
        preferenceStore.putString("Blastselected5", "");
        preferenceStore.putString("Blastselected6", "");
        preferenceStore.putString("Blastselected7", "");
        preferenceStore.putString("Blastselected8", "");
        preferenceStore.putString("Blastselected9", "");

        preferenceStore.putString("Blastselected10", "");
        preferenceStore.putString("Blastselected11", "");
        preferenceStore.putString("Blastselected12", "");
        preferenceStore.putString("Blastselected13", "");
        preferenceStore.putString("Blastselected14", "");
        preferenceStore.putString("Blastselected15", "");
        preferenceStore.putString("Blastselected16", "");
        preferenceStore.putString("Blastselected17", "");

        preferenceStore.putString("Blastselected18", "");
        preferenceStore.putString("Blastselected19", "");
        preferenceStore.putString("Blastselected20", "");
        preferenceStore.putString("Blastselected21", "");
        preferenceStore.putString("Blastselected22", "");
        preferenceStore.putString("Blastselected23", "");
        preferenceStore.putString("Blastselected24", "");
    }

    // Focuses the first-name field of the passenger stored under "SSR_Position" (A1..A9 adults, C1..C8 children).
    public void focusSsrPosition() {
        // Left without an initial value: every branch below either assigns it or returns, so the
        // compiler accepts its use after the chain.
        View ssrFocusField;
        // The stored code is read again for each test, and the first equal match wins.
        // String.equals is exact and case-sensitive, so a stored "a1" or "A1 " matches no branch.
        if (preferenceStore.getString("SSR_Position").equals("A1")) {
            ssrFocusField = adult1FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("A2")) {
            ssrFocusField = adult2FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("A3")) {
            ssrFocusField = adult3FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("A4")) {
            ssrFocusField = adult4FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("A5")) {
            ssrFocusField = adult5FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("A6")) {
           ssrFocusField = adult6FirstName;
        }  else if (preferenceStore.getString("SSR_Position").equals("A7")) {
            ssrFocusField = adult7FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("A8")) {
            ssrFocusField = adult8FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("A9")) {
            ssrFocusField = adult9FirstName;
        }  else if (preferenceStore.getString("SSR_Position").equals("C1")) {
            ssrFocusField = child1FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("C2")) {
            ssrFocusField = child2FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("C3")) {
            ssrFocusField = child3FirstName;
        }  else if (preferenceStore.getString("SSR_Position").equals("C4")) {
            ssrFocusField = child4FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("C5")) {
            ssrFocusField = child5FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("C6")) {
            ssrFocusField = child6FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("C7")) {
            ssrFocusField = child7FirstName;
        } else if (preferenceStore.getString("SSR_Position").equals("C8")) {
            ssrFocusField = child8FirstName;
        }  else {
            // Any other stored value, infant positions included, returns here and leaves focus
            // where it was.
            return;
        }
        // requestFocus returns false if the view cannot take focus, and that result is ignored
        // here. The chosen field must already be bound, since a null field throws
        // NullPointerException at this call.
        ssrFocusField.requestFocus();
    }
    /*
    * Restores a booking form from saved preferences. A single method reads contact details and up to
    * nine adult, eight child and four infant passenger records from a MoneyPrefs store and copies
    * them into EditText and Spinner fields held by the activity. Each passenger value is read through
    * a key built from a field prefix, a type suffix (adt, chd or inf) and a slot number. A slot is
    * filled only when its stored first name is non-empty. Titles map to fixed spinner positions, and
    * issuing countries are matched by text against one shared ArrayAdapter. The views, the adapter
    * and the store must all be assigned before fillPassengerDetails runs, because it dereferences
    * each of them without checks.
    */

    /**
    * The activity keeps one view reference per form field, laid out as fixed numbered slots rather
    * than collections, so each slot is restored by its own copy of the same block. Adding a slot
    * therefore needs new fields, a new key suffix and a new block in fillPassengerDetails.
    */

    /**
     * Adult slots 1 to 9 come first, with five text fields each, followed by the contact inputs.
     * Fields named adultN pair with store keys ending in adtN. The contact fields are filled from
     * edt_ keys whether or not any passenger data is saved.
     */
        EditText contactNumberField, emailInput, businessContactMobile, agencyMobNoEdit;
    /**
     * Second contact phone field, filled from edt_paxcontact_mobno, while businessContactMobile
     * takes edt_paxcontact_Business_mobno.
     */
    EditText extraPhoneEdit;
    /**
     * Child slots 1 to 8 and infant slots 1 to 4, with the same five text fields per slot as
     * adults, read from keys suffixed chdN and infN respectively.
     */

    /**
     * Title and issuing-country pickers for every slot. Title spinners are positioned by fixed
     * index, so their item lists must hold the adult titles at positions 1 to 3 and the child and
     * infant titles at positions 1 and 2. Country spinners are given spinnerAdapter during
     * restore.
     */

    Dialog dialog;
    /**
     * Country list shared by all 21 issuing-country spinners. Restore looks up a saved country by
     * its exact text in this adapter, so the adapter must already hold its items when
     * fillPassengerDetails runs.
     */
    /**
     * Key-value store the form is restored from; every contact and passenger value comes from
     * getString on it.
     */

    /** Restores the saved contact and passenger details into the form fields. */
    public void  fillPassengerDetails()
    {
        // This runs before any guard, so preferenceStore must be non-null even when no passenger
        // data has been saved.
        System.out.println("NEWWWW---------------122-------------------------- "+preferenceStore.getString("psgtitleadt1"));

        // Contact fields are written unconditionally, unlike passenger slots, so whatever
        // getString returns for each edt_ key replaces the current text; an empty stored value
        // clears a field the user may already have typed into.
        contactNumberField.setText(preferenceStore.getString("edt_mobileno"));
        emailInput.setText(preferenceStore.getString("edt_emailid"));
        agencyMobNoEdit.setText(preferenceStore.getString("edt_agency_mobNo"));
        businessContactMobile.setText(preferenceStore.getString("edt_paxcontact_Business_mobno"));
        extraPhoneEdit.setText(preferenceStore.getString("edt_paxcontact_mobno"));
        // A slot counts as saved only when its first name is non-empty; the other keys of the slot
        // are not checked, so a saved last name with a blank first name is ignored. isEmpty is
        // called directly on the result, so getString must return a non-null string for this key.
        if (!preferenceStore.getString("psgfnameadt1").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt1"));
            // Title text is trimmed but compared case-sensitively. A stored " Mrs " trims to "Mrs"
            // and selects position 3, while "mrs" or any unlisted title matches no branch and
            // leaves the spinner at whatever position it already shows.
            if (preferenceStore.getString("psgtitleadt1").trim().equals("Mr")) {
                adult1Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt1").trim().equals("Ms")) {
                adult1Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt1").trim().equals("Mrs")) {
                adult1Title.setSelection(3);
            }
            // The remaining text fields are copied exactly as stored, with no format check on the
            // date of birth or the passport expiry.
            String adult1fname = preferenceStore.getString("psgfnameadt1");
            adult1FirstName.setText(adult1fname);
            adult1LastName.setText(preferenceStore.getString("psglnameadt1"));
            adult1Dob.setText(preferenceStore.getString("psgdobadt1"));
            adult1Passport.setText(preferenceStore.getString("psgpassnoadt1"));
            adult1PassportExpiry.setText(preferenceStore.getString("psgpassexpadt1"));

            String adult1Isscountry = preferenceStore.getString("psgisscontryadt1");
            // The shared adapter is attached before selecting so that the index below refers to
            // this adapter's list. Spinners of skipped slots never receive the adapter from this
            // method.
            adult1IssuingCountry.setAdapter(spinnerAdapter);
            // Only null is screened out here. ArrayAdapter.getPosition returns -1 for text that is
            // not among its items, such as a blank string or a differently spelled country, and
            // that value goes directly to setSelection.
            if (adult1Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult1Isscountry);
                adult1IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Adult slots are restored independently: slot 2 is filled whenever psgfnameadt2 is
        // non-empty, even if slot 1 was skipped, so gaps in the saved data stay as gaps in the
        // form.
        if (!preferenceStore.getString("psgfnameadt2").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt1"));
            // Same title mapping as slot 1, reading psgtitleadt2: Mr selects 1, Ms selects 2 and
            // Mrs selects 3.
            if (preferenceStore.getString("psgtitleadt2").trim().equals("Mr")) {
                adult2Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt2").trim().equals("Ms")) {
                adult2Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt2").trim().equals("Mrs")) {
                adult2Title.setSelection(3);
            }
            String adult2fname = preferenceStore.getString("psgfnameadt2");
            adult2FirstName.setText(adult2fname);
            adult2LastName.setText(preferenceStore.getString("psglnameadt2"));
            adult2Dob.setText(preferenceStore.getString("psgdobadt2"));
            adult2Passport.setText(preferenceStore.getString("psgpassnoadt2"));
            adult2PassportExpiry.setText(preferenceStore.getString("psgpassexpadt2"));

            // The local named adult1Isscountry here holds the value of psgisscontryadt2 and drives
            // only adult2IssuingCountry.
            String adult1Isscountry = preferenceStore.getString("psgisscontryadt2");
            adult2IssuingCountry.setAdapter(spinnerAdapter);
            if (adult1Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult1Isscountry);
                adult2IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Slot 3 reads keys ending in adt3 into the adult3 views, following the slot 1 steps in
        // the same order: title, text fields, then country.
        if (!preferenceStore.getString("psgfnameadt3").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt3"));
            // Each branch calls getString and trim again rather than reusing one value, so the
            // three comparisons all read the same stored psgtitleadt3.
            if (preferenceStore.getString("psgtitleadt3").trim().equals("Mr")) {
                adult3Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt3").trim().equals("Ms")) {
                adult3Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt3").trim().equals("Mrs")) {
                adult3Title.setSelection(3);
            }
            String adult3fname = preferenceStore.getString("psgfnameadt3");
            adult3FirstName.setText(adult3fname);
            adult3LastName.setText(preferenceStore.getString("psglnameadt3"));
            adult3Dob.setText(preferenceStore.getString("psgdobadt3"));
            adult3Passport.setText(preferenceStore.getString("psgpassnoadt3"));
            adult3PassportExpiry.setText(preferenceStore.getString("psgpassexpadt3"));

            // Country restore for slot 3 uses the same shared adapter and the same null screen as
            // the earlier slots.
            String adult3Isscountry = preferenceStore.getString("psgisscontryadt3");
            adult3IssuingCountry.setAdapter(spinnerAdapter);
            if (adult3Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult3Isscountry);
                adult3IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // If psgfnameadt4 is empty, none of slot 4's five text fields, its title or its country
        // spinner is touched, so any text already present in those views stays as it is.
        if (!preferenceStore.getString("psgfnameadt4").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt4"));
            if (preferenceStore.getString("psgtitleadt4").trim().equals("Mr")) {
                adult4Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt4").trim().equals("Ms")) {
                adult4Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt4").trim().equals("Mrs")) {
                adult4Title.setSelection(3);
            }
            // Slot 4 text fields: the first name is read a second time here after the guard, and
            // the last name, date of birth, passport number and expiry come from their adt4 keys.
            String adult4fname = preferenceStore.getString("psgfnameadt4");
            adult4FirstName.setText(adult4fname);
            adult4LastName.setText(preferenceStore.getString("psglnameadt4"));
            adult4Dob.setText(preferenceStore.getString("psgdobadt4"));
            adult4Passport.setText(preferenceStore.getString("psgpassnoadt4"));
            adult4PassportExpiry.setText(preferenceStore.getString("psgpassexpadt4"));

            // Slot 4 country: a stored name absent from spinnerAdapter yields position -1 from
            // getPosition, as in every slot.
            String adult4Isscountry = preferenceStore.getString("psgisscontryadt4");
            adult4IssuingCountry.setAdapter(spinnerAdapter);
            if (adult4Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult4Isscountry);
                adult4IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Slot 5 follows the same guard on psgfnameadt5; the title, text and country steps below
        // mirror slot 1 with the suffix adt5.
        if (!preferenceStore.getString("psgfnameadt5").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt5"));
            if (preferenceStore.getString("psgtitleadt5").trim().equals("Mr")) {
                adult5Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt5").trim().equals("Ms")) {
                adult5Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt5").trim().equals("Mrs")) {
                adult5Title.setSelection(3);
            }
            // Copies the four remaining text values of slot 5 along with the first name; an empty
            // stored value clears the matching view.
            String adult5fname = preferenceStore.getString("psgfnameadt5");
            adult5FirstName.setText(adult5fname);
            adult5LastName.setText(preferenceStore.getString("psglnameadt5"));
            adult5Dob.setText(preferenceStore.getString("psgdobadt5"));
            adult5Passport.setText(preferenceStore.getString("psgpassnoadt5"));
            adult5PassportExpiry.setText(preferenceStore.getString("psgpassexpadt5"));

            // Slot 5 country, selected by the exact text stored under psgisscontryadt5.
            String adult5Isscountry = preferenceStore.getString("psgisscontryadt5");
            adult5IssuingCountry.setAdapter(spinnerAdapter);
            if (adult5Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult5Isscountry);
                adult5IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Slot 6 is restored only when psgfnameadt6 is non-empty, using keys ending in adt6.
        if (!preferenceStore.getString("psgfnameadt6").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt6"));
            // Position 0 is never selected by any branch, so an unmatched title for slot 6 does
            // not reset the spinner to its first entry.
            if (preferenceStore.getString("psgtitleadt6").trim().equals("Mr")) {
                adult6Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt6").trim().equals("Ms")) {
                adult6Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt6").trim().equals("Mrs")) {
                adult6Title.setSelection(3);
            }
            String adult6fname = preferenceStore.getString("psgfnameadt6");
            adult6FirstName.setText(adult6fname);
            adult6LastName.setText(preferenceStore.getString("psglnameadt6"));
            adult6Dob.setText(preferenceStore.getString("psgdobadt6"));
            adult6Passport.setText(preferenceStore.getString("psgpassnoadt6"));
            adult6PassportExpiry.setText(preferenceStore.getString("psgpassexpadt6"));

            // Slot 6 country lookup against the shared list.
            String adult6Isscountry = preferenceStore.getString("psgisscontryadt6");
            adult6IssuingCountry.setAdapter(spinnerAdapter);
            if (adult6Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult6Isscountry);
                adult6IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Slot 7 reads keys ending in adt7. Because blocks do not depend on one another, their
        // order only decides the sequence of view updates, not which slots are filled.
        if (!preferenceStore.getString("psgfnameadt7").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt7"));
            if (preferenceStore.getString("psgtitleadt7").trim().equals("Mr")) {
                adult7Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt7").trim().equals("Ms")) {
                adult7Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt7").trim().equals("Mrs")) {
                adult7Title.setSelection(3);
            }
            // Slot 7 text fields are filled in the same order as every other slot.
            String adult7fname = preferenceStore.getString("psgfnameadt7");
            adult7FirstName.setText(adult7fname);
            adult7LastName.setText(preferenceStore.getString("psglnameadt7"));
            adult7Dob.setText(preferenceStore.getString("psgdobadt7"));
            adult7Passport.setText(preferenceStore.getString("psgpassnoadt7"));
            adult7PassportExpiry.setText(preferenceStore.getString("psgpassexpadt7"));

            // Slot 7 country: attaching the adapter again to a spinner that already has it repeats
            // the same setAdapter call on each restore.
            String adult7Isscountry = preferenceStore.getString("psgisscontryadt7");
            adult7IssuingCountry.setAdapter(spinnerAdapter);
            if (adult7Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult7Isscountry);
                adult7IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Slot 8 is guarded on psgfnameadt8; stored titles for this slot are matched against Mr,
        // Ms and Mrs only.
        if (!preferenceStore.getString("psgfnameadt8").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt8"));
            if (preferenceStore.getString("psgtitleadt8").trim().equals("Mr")) {
                adult8Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt8").trim().equals("Ms")) {
                adult8Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt8").trim().equals("Mrs")) {
                adult8Title.setSelection(3);
            }
            // Slot 8 text fields come from their adt8 keys.
            String adult8fname = preferenceStore.getString("psgfnameadt8");
            adult8FirstName.setText(adult8fname);
            adult8LastName.setText(preferenceStore.getString("psglnameadt8"));
            adult8Dob.setText(preferenceStore.getString("psgdobadt8"));
            adult8Passport.setText(preferenceStore.getString("psgpassnoadt8"));
            adult8PassportExpiry.setText(preferenceStore.getString("psgpassexpadt8"));

            // Slot 8 country uses the value stored under psgisscontryadt8.
            String adult8Isscountry = preferenceStore.getString("psgisscontryadt8");
            adult8IssuingCountry.setAdapter(spinnerAdapter);
            if (adult8Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult8Isscountry);
                adult8IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Slot 9 is the last adult slot; no key with a higher adult number is read, so a tenth
        // saved adult would not appear in the form.
        if (!preferenceStore.getString("psgfnameadt9").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            new StringBuilder().append("---------").append(preferenceStore.getString("psgtitleadt9"));
            if (preferenceStore.getString("psgtitleadt9").trim().equals("Mr")) {
                adult9Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleadt9").trim().equals("Ms")) {
                adult9Title.setSelection(2);
            } else if (preferenceStore.getString("psgtitleadt9").trim().equals("Mrs")) {
                adult9Title.setSelection(3);
            }
            // Slot 9 text fields come from keys ending in adt9.
            String adult9fname = preferenceStore.getString("psgfnameadt9");
            adult9FirstName.setText(adult9fname);
            adult9LastName.setText(preferenceStore.getString("psglnameadt9"));
            adult9Dob.setText(preferenceStore.getString("psgdobadt9"));
            adult9Passport.setText(preferenceStore.getString("psgpassnoadt9"));
            adult9PassportExpiry.setText(preferenceStore.getString("psgpassexpadt9"));

            // Slot 9 country is restored the same way as the other adult slots.
            String adult9Isscountry = preferenceStore.getString("psgisscontryadt9");
            adult9IssuingCountry.setAdapter(spinnerAdapter);
            if (adult9Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(adult9Isscountry);
                adult9IssuingCountry.setSelection(spinnerPosition);
            }
        }

        // Child slots use a two-title mapping, Miss selects 1 and Mstr selects 2. An adult title
        // such as "Mr" stored for a child matches neither branch and leaves child1Title unchanged.
        if (!preferenceStore.getString("psgfnamechd1").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd1").trim().equals("Miss")) {
                child1Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd1").trim().equals("Mstr")) {
                child1Title.setSelection(2);
            }
            String child1fname = preferenceStore.getString("psgfnamechd1");
            child1FirstName.setText(child1fname);
            child1LastName.setText(preferenceStore.getString("psglnamechd1"));
            child1Dob.setText(preferenceStore.getString("psgdobchd1"));
            child1Passport.setText(preferenceStore.getString("psgpassnochd1"));
            child1PassportExpiry.setText(preferenceStore.getString("psgpassexpchd1"));

            // Child country restore uses the same adapter instance as the adults, so adult and
            // child country spinners show one identical list.
            String child1Isscountry = preferenceStore.getString("psgisscontrychd1");
            child1IssuingCountry.setAdapter(spinnerAdapter);
            if (child1Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child1Isscountry);
                child1IssuingCountry.setSelection(spinnerPosition);
            }
        }

        // Child slot 2 reads keys ending in chd2 and, like the adult slots, is filled even when
        // child slot 1 is empty.
        if (!preferenceStore.getString("psgfnamechd2").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd2").trim().equals("Miss")) {
                child2Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd2").trim().equals("Mstr")) {
                child2Title.setSelection(2);
            }
            String child2fname = preferenceStore.getString("psgfnamechd2");
            child2FirstName.setText(child2fname);
            child2LastName.setText(preferenceStore.getString("psglnamechd2"));
            child2Dob.setText(preferenceStore.getString("psgdobchd2"));
            child2Passport.setText(preferenceStore.getString("psgpassnochd2"));
            child2PassportExpiry.setText(preferenceStore.getString("psgpassexpchd2"));

            // Country for child slot 2, with the usual null screen before the lookup.
            String child2Isscountry = preferenceStore.getString("psgisscontrychd2");
            child2IssuingCountry.setAdapter(spinnerAdapter);
            if (child2Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child2Isscountry);
                child2IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Child slot 3 reads keys ending in chd3 into the child3 views.
        if (!preferenceStore.getString("psgfnamechd3").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd3").trim().equals("Miss")) {
                child3Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd3").trim().equals("Mstr")) {
                child3Title.setSelection(2);
            }
            String child3fname = preferenceStore.getString("psgfnamechd3");
            child3FirstName.setText(child3fname);
            child3LastName.setText(preferenceStore.getString("psglnamechd3"));
            child3Dob.setText(preferenceStore.getString("psgdobchd3"));
            child3Passport.setText(preferenceStore.getString("psgpassnochd3"));
            child3PassportExpiry.setText(preferenceStore.getString("psgpassexpchd3"));

            // Country for child slot 3 from psgisscontrychd3.
            String child3Isscountry = preferenceStore.getString("psgisscontrychd3");
            child3IssuingCountry.setAdapter(spinnerAdapter);
            if (child3Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child3Isscountry);
                child3IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Child slot 4 is guarded on psgfnamechd4; a stored title of " Mstr" trims to "Mstr" and
        // selects position 2.
        if (!preferenceStore.getString("psgfnamechd4").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd4").trim().equals("Miss")) {
                child4Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd4").trim().equals("Mstr")) {
                child4Title.setSelection(2);
            }
            String child4fname = preferenceStore.getString("psgfnamechd4");
            child4FirstName.setText(child4fname);
            child4LastName.setText(preferenceStore.getString("psglnamechd4"));
            child4Dob.setText(preferenceStore.getString("psgdobchd4"));
            child4Passport.setText(preferenceStore.getString("psgpassnochd4"));
            child4PassportExpiry.setText(preferenceStore.getString("psgpassexpchd4"));

            // Country for child slot 4.
            String child4Isscountry = preferenceStore.getString("psgisscontrychd4");
            child4IssuingCountry.setAdapter(spinnerAdapter);
            if (child4Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child4Isscountry);
                child4IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Child slot 5 reads keys ending in chd5.
        if (!preferenceStore.getString("psgfnamechd5").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd5").trim().equals("Miss")) {
                child5Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd5").trim().equals("Mstr")) {
                child5Title.setSelection(2);
            }
            String child5fname = preferenceStore.getString("psgfnamechd5");
            child5FirstName.setText(child5fname);
            child5LastName.setText(preferenceStore.getString("psglnamechd5"));
            child5Dob.setText(preferenceStore.getString("psgdobchd5"));
            child5Passport.setText(preferenceStore.getString("psgpassnochd5"));
            child5PassportExpiry.setText(preferenceStore.getString("psgpassexpchd5"));

            // Country for child slot 5; a null value skips selection, but the adapter is still
            // attached above it.
            String child5Isscountry = preferenceStore.getString("psgisscontrychd5");
            child5IssuingCountry.setAdapter(spinnerAdapter);
            if (child5Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child5Isscountry);
                child5IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Child slot 6 reads keys ending in chd6; its title spinner keeps its current position
        // unless the stored title is exactly Miss or Mstr after trimming.
        if (!preferenceStore.getString("psgfnamechd6").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd6").trim().equals("Miss")) {
                child6Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd6").trim().equals("Mstr")) {
                child6Title.setSelection(2);
            }
            String child6fname = preferenceStore.getString("psgfnamechd6");
            child6FirstName.setText(child6fname);
            child6LastName.setText(preferenceStore.getString("psglnamechd6"));
            child6Dob.setText(preferenceStore.getString("psgdobchd6"));
            child6Passport.setText(preferenceStore.getString("psgpassnochd6"));
            child6PassportExpiry.setText(preferenceStore.getString("psgpassexpchd6"));

            // Country for child slot 6.
            String child6Isscountry = preferenceStore.getString("psgisscontrychd6");
            child6IssuingCountry.setAdapter(spinnerAdapter);
            if (child6Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child6Isscountry);
                child6IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Child slot 7 reads keys ending in chd7.
        if (!preferenceStore.getString("psgfnamechd7").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd7").trim().equals("Miss")) {
                child7Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd7").trim().equals("Mstr")) {
                child7Title.setSelection(2);
            }
            String child7fname = preferenceStore.getString("psgfnamechd7");
            child7FirstName.setText(child7fname);
            child7LastName.setText(preferenceStore.getString("psglnamechd7"));
            child7Dob.setText(preferenceStore.getString("psgdobchd7"));
            child7Passport.setText(preferenceStore.getString("psgpassnochd7"));
            child7PassportExpiry.setText(preferenceStore.getString("psgpassexpchd7"));

            // Country for child slot 7.
            String child7Isscountry = preferenceStore.getString("psgisscontrychd7");
            child7IssuingCountry.setAdapter(spinnerAdapter);
            if (child7Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child7Isscountry);
                child7IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Child slot 8 is the last child slot read; no chd9 key is consulted.
        if (!preferenceStore.getString("psgfnamechd8").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitlechd8").trim().equals("Miss")) {
                child8Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitlechd8").trim().equals("Mstr")) {
                child8Title.setSelection(2);
            }
            String child8fname = preferenceStore.getString("psgfnamechd8");
            child8FirstName.setText(child8fname);
            child8LastName.setText(preferenceStore.getString("psglnamechd8"));
            child8Dob.setText(preferenceStore.getString("psgdobchd8"));
            child8Passport.setText(preferenceStore.getString("psgpassnochd8"));
            child8PassportExpiry.setText(preferenceStore.getString("psgpassexpchd8"));

            // Country for child slot 8 from psgisscontrychd8.
            String child8Isscountry = preferenceStore.getString("psgisscontrychd8");
            child8IssuingCountry.setAdapter(spinnerAdapter);
            if (child8Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(child8Isscountry);
                child8IssuingCountry.setSelection(spinnerPosition);
            }
        }

        //Adding infant Details
        if (!preferenceStore.getString("psgfnameinf1").isEmpty()) {
            // Infant slot 1 is guarded on psgfnameinf1, the same first-name rule used for adults
            // and children.
            System.out.println("NEWWWW---------------122------------1-------------- ");
            // Infants share the child title mapping, Miss selects 1 and Mstr selects 2, read from
            // psgtitleinfN.
            if (preferenceStore.getString("psgtitleinf1").trim().equals("Miss")) {
                infant1Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleinf1").trim().equals("Mstr")) {
                infant1Title.setSelection(2);
            }
            String infant1fname = preferenceStore.getString("psgfnameinf1");
            infant1FirstName.setText(infant1fname);
            infant1LastName.setText(preferenceStore.getString("psglnameinf1"));
            infant1Dob.setText(preferenceStore.getString("psgdobinf1"));
            infant1Passport.setText(preferenceStore.getString("psgpassnoinf1"));
            infant1PassportExpiry.setText(preferenceStore.getString("psgpassexpinf1"));

            // The inf1Isscountry local carries psgisscontryinf1. As in every slot, a null value
            // skips the selection, but the adapter has already been attached.
            String inf1Isscountry = preferenceStore.getString("psgisscontryinf1");
            infant1IssuingCountry.setAdapter(spinnerAdapter);
            if (inf1Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(inf1Isscountry);
                infant1IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Infant slot 2 reads keys ending in inf2 and is filled independently of infant slot 1.
        if (!preferenceStore.getString("psgfnameinf2").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitleinf2").trim().equals("Miss")) {
                infant2Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleinf2").trim().equals("Mstr")) {
                infant2Title.setSelection(2);
            }
            String infant2fname = preferenceStore.getString("psgfnameinf2");
            infant2FirstName.setText(infant2fname);
            infant2LastName.setText(preferenceStore.getString("psglnameinf2"));
            infant2Dob.setText(preferenceStore.getString("psgdobinf2"));
            infant2Passport.setText(preferenceStore.getString("psgpassnoinf2"));
            infant2PassportExpiry.setText(preferenceStore.getString("psgpassexpinf2"));

            // Country for infant slot 2.
            String infant2Isscountry = preferenceStore.getString("psgisscontryinf2");
            infant2IssuingCountry.setAdapter(spinnerAdapter);
            if (infant2Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(infant2Isscountry);
                infant2IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Infant slot 3 reads keys ending in inf3.
        if (!preferenceStore.getString("psgfnameinf3").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitleinf3").trim().equals("Miss")) {
                infant3Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleinf3").trim().equals("Mstr")) {
                infant3Title.setSelection(2);
            }
            String infant3fname = preferenceStore.getString("psgfnameinf3");
            infant3FirstName.setText(infant3fname);
            infant3LastName.setText(preferenceStore.getString("psglnameinf3"));
            infant3Dob.setText(preferenceStore.getString("psgdobinf3"));
            infant3Passport.setText(preferenceStore.getString("psgpassnoinf3"));
            infant3PassportExpiry.setText(preferenceStore.getString("psgpassexpinf3"));

            // Country for infant slot 3.
            String infant3Isscountry = preferenceStore.getString("psgisscontryinf3");
            infant3IssuingCountry.setAdapter(spinnerAdapter);
            if (infant3Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(infant3Isscountry);
                infant3IssuingCountry.setSelection(spinnerPosition);
            }
        }
        // Infant slot 4 is the final block; after it the method returns with no summary or return
        // value, leaving every change in the views themselves.
        if (!preferenceStore.getString("psgfnameinf4").isEmpty()) {
            System.out.println("NEWWWW---------------122------------1-------------- ");
            if (preferenceStore.getString("psgtitleinf4").trim().equals("Miss")) {
                infant4Title.setSelection(1);
            } else if (preferenceStore.getString("psgtitleinf4").trim().equals("Mstr")) {
                infant4Title.setSelection(2);
            }
            String infant4fname = preferenceStore.getString("psgfnameinf4");
            infant4FirstName.setText(infant4fname);
            infant4LastName.setText(preferenceStore.getString("psglnameinf4"));
            infant4Dob.setText(preferenceStore.getString("psgdobinf4"));
            infant4Passport.setText(preferenceStore.getString("psgpassnoinf4"));
            infant4PassportExpiry.setText(preferenceStore.getString("psgpassexpinf4"));

            // The inf4Isscountry local carries psgisscontryinf4 for the last infant's country
            // spinner.
            String inf4Isscountry = preferenceStore.getString("psgisscontryinf4");
            infant4IssuingCountry.setAdapter(spinnerAdapter);
            if (inf4Isscountry != null) {
                int spinnerPosition = spinnerAdapter.getPosition(inf4Isscountry);
                infant4IssuingCountry.setSelection(spinnerPosition);
            }
        }

    }
    /*
    * Holds the state of a passenger-details screen: rows of buttons and icons for flight, meal and
    * baggage extras, passenger tag strings, and one reusable Dialog. The country-code popup parses a
    * JSON array of countries into a list of entries plus three parallel string lists. It filters them
    * as the user types and writes the tapped dial code into countryCodeView. The alert popup swaps
    * its own layout into the same Dialog, so only one of the two popups can be on screen at a time.
    * loadPassengerTags numbers passengers from the "share" preferences, and updateServiceVisibility
    * shows or hides the extras rows from values read through preferenceStore.
    */

    /**
    * The ResourceAsColor lint check is turned off for the whole class, not for single lines.
    */

	/**
	 * flightButton1 to flightButton9 are only ever hidden as a group in updateServiceVisibility;
	 * nothing shown here makes them visible again.
	 */
	Button flightButton4;
	Button flightButton5;
	Button flightButton6;
	Button flightButton7;
	Button flightButton8;
	Button flightButton9;
	/**
	 * serviceButton1 to serviceButton17 are toggled in one block together with every mealIcon,
	 * serviceIcon and flightIcon field. A view added to that group must be added to both branches
	 * in updateServiceVisibility.
	 */
	Button serviceButton1;
	Button serviceButton2;
	Button serviceButton3;
	Button serviceButton4;
	Button serviceButton5;
	Button serviceButton6;
	Button serviceButton7;
	Button serviceButton8;
	Button serviceButton9;
	Button serviceButton10;
	Button serviceButton11;
	Button serviceButton12;
	Button serviceButton13;
	Button serviceButton14;
	Button serviceButton15;
	Button serviceButton16;
	Button serviceButton17;
    ImageView mealIcon1;
    ImageView mealIcon2;
    ImageView mealIcon3;
    ImageView mealIcon4;
    ImageView mealIcon5;
	ImageView mealIcon6;
	ImageView mealIcon7;
	ImageView mealIcon8;
	ImageView mealIcon9;
	ImageView mealIcon10;
	ImageView mealIcon11;
	ImageView mealIcon12;
	ImageView mealIcon13;
	ImageView mealIcon14;
	ImageView mealIcon15;
	ImageView mealIcon16;
	ImageView mealIcon17;
	ImageView serviceIcon1;
	ImageView serviceIcon2;
	ImageView serviceIcon3;
	ImageView serviceIcon4;
	ImageView serviceIcon5;
	ImageView serviceIcon6;
	ImageView serviceIcon7;
	ImageView serviceIcon8;
	ImageView serviceIcon9;
	ImageView flightIcon1;
	ImageView flightIcon2;
	ImageView flightIcon3;
	ImageView flightIcon4;
	ImageView flightIcon5;
	ImageView flightIcon6;
	ImageView flightIcon7;
	ImageView flightIcon8;

	Button flightButton1;
	Button flightButton2;
	Button flightButton3;
	EditText passengerInput;
	EditText contactInput;
	JSONObject agentDetailsJson;

	/**
	 * Regex for exactly ten digits 0-9, with no plus sign, spaces, dashes or country prefix.
	 */
	String mobileNumberPattern = "[0-9]{10}";
	/**
	 * Parallel lists: index i in each describes the same country, in the same order as the entries
	 * handed to the adapter. This lets a tapped adapter position index dialCodes directly. The
	 * popup clears and refills them on every open and on every filter pass.
	 */
	ArrayList<String> countryNames;
	ArrayList<String> dialCodes;
	ArrayList<String> countryCodes;
	/**
	 * Receives the dial code of the country tapped in the popup.
	 */
	TextView countryCodeView;
	/**
	 * Source of the flight-name, meal and bag values that updateServiceVisibility tests for
	 * emptiness.
	 */
	/**
	 * Passenger tags filled in by loadPassengerTags; "0" means the slot was never given a
	 * passenger number.
	 */
	String adult1Key = "0";
	String adult2Key = "0";
	String adult3Key = "0";
	String adult4Key = "0";
	String adult5Key = "0";
	String adult6Key = "0";
	String adult7Key = "0";
	String adult8Key = "0";
	String adult9Key = "0";
	String child1Key = "0";
	String child2Key = "0";
	String child4Key = "0";
	String child5Key = "0";
	String child6Key = "0";
	String child7Key = "0";
	String child8Key = "0";
	/**
	 * One Dialog shared by both popups; each one calls setContentView with its own layout before
	 * showing, replacing whatever was there.
	 */
	JSONArray bagArray;

	/**
	 * Rebuilds the country list from loadCountryCodes each time the popup opens, then wires up a
	 * search box and a tap handler. Any exception while building, including JSON that fails to
	 * parse, is caught at the end, so the popup is simply not shown.
	 */
	public void showCountryCodePopup() {
		try {
			// Cleared first because these lists live in fields and survive between opens; without
			// this, each reopen would append another full copy.
			countryNames.clear();
			dialCodes.clear();
			countryCodes.clear();
			loadingDialog.setContentView(R.layout.popup_countrycode);
			loadingDialog.setCancelable(false);
			TextView headerTitle = loadingDialog.findViewById(R.id.txt_header);
			EditText dialogEditText = loadingDialog.findViewById(R.id.edt_search);
			final RecyclerView dialogRecyclerView = loadingDialog.findViewById(R.id.recyle);
			dialogEditText.setTypeface(appTypeface);
			headerTitle.setTypeface(headerTypeface);
			// A one-element array, so the anonymous TextWatcher can swap in a new adapter; a local
			// captured by an inner class must be effectively final.
			RecyclerView.Adapter[] countryCodeAdapter = new RecyclerView.Adapter[1];
			dialogRecyclerView.setHasFixedSize(true);
			dialogRecyclerView.setLayoutManager(new LinearLayoutManager(PsgDetailsActivity.this));
			dialogRecyclerView.setFocusable(false);
			// This second layout manager replaces the one set just above, giving a vertical,
			// non-reversed list.
			dialogRecyclerView.setLayoutManager(new LinearLayoutManager(PsgDetailsActivity.this, RecyclerView.VERTICAL, false));
			final List<BookingDetails> bookingDetailsList = new ArrayList<>();
			// Parsed once per open; the initial fill and every filter pass below read this same
			// array.
			final JSONArray jsonArray = new JSONArray(loadCountryCodes());
			dialogEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// Filtering starts at three characters. At lengths 1 and 2 nothing changes, so
					// the list keeps whatever it last showed; only clearing the box to empty
					// brings back the full list. For example, typing "Ind" keeps every country
					// whose trimmed, lowercased name contains "ind".
					if (s.length() >= 3) {
						bookingDetailsList.clear();
						countryNames.clear();
						dialCodes.clear();
						countryCodes.clear();

					for (int i = 0; i < jsonArray.length(); i++) {
						BookingDetails bookingDetails = new BookingDetails();
						try {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// Read from the EditText and trimmed, so a trailing space typed after
							// the name does not stop a match.
							String query = dialogEditText.getText().toString().trim().toLowerCase();
							if (jsonObject.getString("name").toString().trim().toLowerCase().contains(query)) {
								bookingDetails.setMessage(jsonObject.getString("name"));
								bookingDetails.setTitle(jsonObject.getString("dial_code"));
								bookingDetails.setCode(jsonObject.getString("code"));
								countryNames.add(jsonObject.getString("name"));
								dialCodes.add(jsonObject.getString("dial_code"));
								countryCodes.add(jsonObject.getString("code"));
								bookingDetailsList.add(bookingDetails);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// A fresh adapter is built for every filter pass instead of updating the old
					// one.
					countryCodeAdapter[0] = new CountryCodeAdapter(bookingDetailsList, PsgDetailsActivity.this);
					dialogRecyclerView.setAdapter(countryCodeAdapter[0]);
						} else if(s.length() ==0)
						{
							// Empty box: rebuild the unfiltered list the same way as the first
							// fill below.
							bookingDetailsList.clear();
							countryNames.clear();
							dialCodes.clear();
							countryCodes.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								BookingDetails bookingDetails = new BookingDetails();
								try {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									bookingDetails.setMessage(jsonObject.getString("name"));
									bookingDetails.setTitle(jsonObject.getString("dial_code"));
									bookingDetails.setCode(jsonObject.getString("code"));
									countryNames.add(jsonObject.getString("name"));
									dialCodes.add(jsonObject.getString("dial_code"));
									countryCodes.add(jsonObject.getString("code"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								bookingDetailsList.add(bookingDetails);
							}
							countryCodeAdapter[0] = new CountryCodeAdapter(bookingDetailsList, PsgDetailsActivity.this);
							dialogRecyclerView.setAdapter(countryCodeAdapter[0]);						}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// First fill, showing every country before anything is typed.
			for (int i = 0; i < jsonArray.length(); i++) {
				BookingDetails bookingDetails = new BookingDetails();
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					bookingDetails.setMessage(jsonObject.getString("name"));
					bookingDetails.setTitle(jsonObject.getString("dial_code"));
					bookingDetails.setCode(jsonObject.getString("code"));
					countryNames.add(jsonObject.getString("name"));
					dialCodes.add(jsonObject.getString("dial_code"));
					countryCodes.add(jsonObject.getString("code"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bookingDetailsList.add(bookingDetails);
			}
			countryCodeAdapter[0] = new CountryCodeAdapter(bookingDetailsList, this);
			dialogRecyclerView.setAdapter(countryCodeAdapter[0]);
			dialogRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
				// Because onSingleTapUp returns true, gestureDetector.onTouchEvent reports true on
				// the finger-up of a tap, and that is what triggers a selection below. A scroll
				// does not select a row.
				GestureDetector gestureDetector = new GestureDetector(PsgDetailsActivity.this, new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent motionEvent) {
						return true;
					}
				});

				@Override
				public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
					// The touched row's adapter position indexes dialCodes, which depends on
					// dialCodes being filled in the same order as the adapter's list.
					View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
					if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
						int childAdapterPosition = recyclerView.getChildAdapterPosition(child);
						countryCodeView.setText(dialCodes.get(childAdapterPosition));

						loadingDialog.dismiss();
					}
					// Always false, so touches are never taken from the rows and the list still
					// scrolls.
					return false;
				}

				@Override
				public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

				}

				@Override
				public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

				}
			});

			// A transparent window background, so only the layout's own drawing shows around the
			// popup.
			loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// Set just before show(), so the dialog window uses this enter and exit animation.
			loadingDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
			loadingDialog.show();
		} catch (Exception e) {
			new StringBuilder("======").append(e);
			e.printStackTrace();
		}
	}

	/**
	 * Shows num and popUpDetails in a one-button alert on the shared Dialog. Both buttons only
	 * dismiss it, with no other action. Any exception while setting it up is caught and printed,
	 * and the alert is not shown.
	 */
	public void showPopupAlert(String num, String popUpDetails) {
		try {
			this.loadingDialog.setContentView(R.layout.activity_popup_alert);
			this.loadingDialog.setCancelable(false);
			Button popupAlertSendButton = loadingDialog.findViewById(R.id.but_Send);
			Button popupAlertCancelButton = loadingDialog.findViewById(R.id.but_CANCEL);
			TextView popupAlertNumber = loadingDialog.findViewById(R.id.Number);
			TextView popupAlertHeader = loadingDialog.findViewById(R.id.popup_header);
			popupAlertNumber.setText(num);
			popupAlertHeader.setTypeface(appTypeface);
			popupAlertHeader.setText(popUpDetails);
			popupAlertSendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadingDialog.dismiss();
				}
			});
			// Cancel is made INVISIBLE rather than GONE, so it keeps its space and the send
			// button's position in the layout does not move.
			popupAlertCancelButton.setVisibility(View.INVISIBLE);
			popupAlertCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadingDialog.dismiss();
				}
			});
			loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			loadingDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
			loadingDialog.show();

		} catch (Exception e) {
			new StringBuilder("======").append(e);
			e.printStackTrace();
		}
	}

	// Adults are tagged from 1 upwards; children continue numbering after the adults.
	public void loadPassengerTags() {
		// The counts are stored as strings. Integer.parseInt throws NumberFormatException for null
		// or non-numeric text, and nothing here catches it, so "Adult", "Child" and "Infant" must
		// all hold integers before this runs.
		prefs = getSharedPreferences("share", MODE_PRIVATE);
		String adult = prefs.getString("Adult", null);
		String child = prefs.getString("Child", null);
		String infant = prefs.getString("Infant", null);
		int adultNumber = Integer.parseInt(adult);
		int childNumber = Integer.parseInt(child);
		// Parsed only so that a bad Infant value fails the same way as the others; the number
		// itself is thrown away.
		Integer.parseInt(infant);
		// With Adult "2": adult1Key becomes "1" and adult2Key "2", while adult3Key to adult9Key
		// keep their previous values ("0" on a fresh instance). Fields are never reset here, so a
		// second call with a smaller count leaves the earlier tags in place. Counts above 9 assign
		// nothing more.
		for (int i = 1; i <= adultNumber; i++)
			if (i == 1)
				adult1Key = "1";
			else if (i == 2)
				adult2Key = "2";
			else if (i == 3)
				adult3Key = "3";
			else if (i == 4)
				adult4Key = "4";
			else if (i == 5)
				adult5Key = "5";
			else if (i == 6)
				adult6Key = "6";
			else if (i == 7)
				adult7Key = "7";
			else if (i == 8)
				adult8Key = "8";
			else if (i == 9)
				adult9Key = "9";
		// Children continue after the adults: with Adult "2" and Child "3", child1Key becomes "3",
		// child2Key "4" and child3Key "5". Child counts above 8 assign nothing more.
		for (int i = 1; i <= childNumber; i++)
			if (i == 1)
				child1Key = String.valueOf(adultNumber + 1);
			else if (i == 2)
				child2Key = String.valueOf(adultNumber + 2);
			else if (i == 3)
				child3Key = String.valueOf(adultNumber + 3);
			else if (i == 4)
				child4Key = String.valueOf(adultNumber + 4);
			else if (i == 5)
				child5Key = String.valueOf(adultNumber + 5);
			else if (i == 6)
				child6Key = String.valueOf(adultNumber + 6);
			else if (i == 7)
				child7Key = String.valueOf(adultNumber + 7);
			else if (i == 8)
				child8Key = String.valueOf(adultNumber + 8);
	}

	/**
	 * Sets visibility from preferenceStore values. The flight buttons and the service block are
	 * decided by two separate tests.
	 */
	public void updateServiceVisibility() {

		String MealIconCode1 = preferenceStore.getString("MLS1");
		String MealIconCode2 = preferenceStore.getString("MLS2");
		String MealIconCode3 = preferenceStore.getString("MLS3");
		String MealIconCode4 = preferenceStore.getString("MLS4");
		String MealIconCode5 = preferenceStore.getString("MLS5");
		String MealIconCode6 = preferenceStore.getString("MLS6");
		String MealIconCode7 = preferenceStore.getString("MLS7");
		String MealIconCode8 = preferenceStore.getString("MLS8");
		String MealIconCode9 = preferenceStore.getString("MLSS1");
		String MealIconCode10 = preferenceStore.getString("MLSS2");
		String MealIconCode11 = preferenceStore.getString("MLSS3");
		String MealIconCode12 = preferenceStore.getString("MLSS4");
		String ServiceIconCode = preferenceStore.getString("BAGS");
		String ServiceIconCode1 = preferenceStore.getString("BAGS1");
		String ServiceIconCode2 = preferenceStore.getString("BAGS2");
		String ServiceIconCode3 = preferenceStore.getString("BAGS3");
		String ServiceIconCode14 = preferenceStore.getString("BAG1");
		String ServiceIconCode15 = preferenceStore.getString("BAG2");
		String ServiceIconCode16 = preferenceStore.getString("BAG3");
		String ServiceIconCode17 = preferenceStore.getString("BAG4");
		String ServiceIconCode18 = preferenceStore.getString("BAG5");
		String ServiceIconCode19 = preferenceStore.getString("BAG6");
		String ServiceIconCode20 = preferenceStore.getString("BAG7");
		String ServiceIconCode21 = preferenceStore.getString("BAG8");
		new StringBuilder().append("-LCC---T==1111111").append(preferenceStore.getString("FF-FlightName-1"));
		new StringBuilder().append("-LCC---T==1111111").append(preferenceStore.getString("FF-FlightName-2"));
		// The single & evaluates both sides. The flight buttons are hidden only when both flight
		// names are empty; otherwise this method leaves them in whatever state they already had.
		if (preferenceStore.getString("FF-FlightName-1").isEmpty()&preferenceStore.getString("FF-FlightName-2").isEmpty()) {
			flightButton1.setVisibility(View.INVISIBLE);
			flightButton2.setVisibility(View.INVISIBLE);
			flightButton3.setVisibility(View.INVISIBLE);
			flightButton4.setVisibility(View.INVISIBLE);
			flightButton5.setVisibility(View.INVISIBLE);
			flightButton6.setVisibility(View.INVISIBLE);
			flightButton7.setVisibility(View.INVISIBLE);
			flightButton8.setVisibility(View.INVISIBLE);
			flightButton9.setVisibility(View.INVISIBLE);
		}

		// The block is hidden only when all 24 meal and bag values are empty; a single non-empty
		// value shows every service button and every meal, service and flight icon. The flight
		// icons follow this test, not the flight-name test above. Each operand is evaluated,
		// because & does not short-circuit.
		if (MealIconCode1.isEmpty() & MealIconCode2.isEmpty() & MealIconCode3.isEmpty() & MealIconCode4.isEmpty() & MealIconCode5.isEmpty() & MealIconCode6.isEmpty() & MealIconCode7.isEmpty() & MealIconCode8.isEmpty() &
				MealIconCode9.isEmpty() & MealIconCode10.isEmpty() & MealIconCode11.isEmpty() & MealIconCode12.isEmpty() &
				ServiceIconCode14.isEmpty() & ServiceIconCode15.isEmpty() & ServiceIconCode16.isEmpty() & ServiceIconCode17.isEmpty() &
				ServiceIconCode18.isEmpty() & ServiceIconCode19.isEmpty() & ServiceIconCode20.isEmpty() & ServiceIconCode21.isEmpty() &
				ServiceIconCode.isEmpty() & ServiceIconCode1.isEmpty() & ServiceIconCode2.isEmpty() & ServiceIconCode3.isEmpty()) {
			serviceButton1.setVisibility(View.INVISIBLE);
			serviceButton2.setVisibility(View.INVISIBLE);
			serviceButton3.setVisibility(View.INVISIBLE);
			serviceButton4.setVisibility(View.INVISIBLE);
			serviceButton5.setVisibility(View.INVISIBLE);
			serviceButton6.setVisibility(View.INVISIBLE);
			serviceButton7.setVisibility(View.INVISIBLE);
			serviceButton8.setVisibility(View.INVISIBLE);
			serviceButton9.setVisibility(View.INVISIBLE);
			serviceButton10.setVisibility(View.INVISIBLE);
			serviceButton11.setVisibility(View.INVISIBLE);
			serviceButton12.setVisibility(View.INVISIBLE);
			serviceButton13.setVisibility(View.INVISIBLE);
			serviceButton14.setVisibility(View.INVISIBLE);
			serviceButton15.setVisibility(View.INVISIBLE);
			serviceButton16.setVisibility(View.INVISIBLE);
			serviceButton17.setVisibility(View.INVISIBLE);
			mealIcon1.setVisibility(View.INVISIBLE);
			mealIcon2.setVisibility(View.INVISIBLE);
			mealIcon3.setVisibility(View.INVISIBLE);
			mealIcon4.setVisibility(View.INVISIBLE);
			mealIcon5.setVisibility(View.INVISIBLE);
			mealIcon6.setVisibility(View.INVISIBLE);
			mealIcon7.setVisibility(View.INVISIBLE);
			mealIcon8.setVisibility(View.INVISIBLE);
			mealIcon9.setVisibility(View.INVISIBLE);
			mealIcon10.setVisibility(View.INVISIBLE);
			mealIcon11.setVisibility(View.INVISIBLE);
			mealIcon12.setVisibility(View.INVISIBLE);
			mealIcon13.setVisibility(View.INVISIBLE);
			mealIcon14.setVisibility(View.INVISIBLE);
			mealIcon15.setVisibility(View.INVISIBLE);
			mealIcon16.setVisibility(View.INVISIBLE);
			mealIcon17.setVisibility(View.INVISIBLE);
			serviceIcon1.setVisibility(View.INVISIBLE);
			serviceIcon2.setVisibility(View.INVISIBLE);
			serviceIcon3.setVisibility(View.INVISIBLE);
			serviceIcon4.setVisibility(View.INVISIBLE);
			serviceIcon5.setVisibility(View.INVISIBLE);
			serviceIcon6.setVisibility(View.INVISIBLE);
			serviceIcon7.setVisibility(View.INVISIBLE);
			serviceIcon8.setVisibility(View.INVISIBLE);
			serviceIcon9.setVisibility(View.INVISIBLE);

			flightIcon1.setVisibility(View.INVISIBLE);
			flightIcon2.setVisibility(View.INVISIBLE);
			flightIcon3.setVisibility(View.INVISIBLE);
			flightIcon4.setVisibility(View.INVISIBLE);
			flightIcon5.setVisibility(View.INVISIBLE);
			flightIcon6.setVisibility(View.INVISIBLE);
			flightIcon7.setVisibility(View.INVISIBLE);
			flightIcon8.setVisibility(View.INVISIBLE);

		} else {

			// Everything is set VISIBLE explicitly, so a later call can undo a hide made by an
			// earlier one.
			serviceButton1.setVisibility(View.VISIBLE);
			serviceButton2.setVisibility(View.VISIBLE);
			serviceButton3.setVisibility(View.VISIBLE);
			serviceButton4.setVisibility(View.VISIBLE);
			serviceButton5.setVisibility(View.VISIBLE);
			serviceButton6.setVisibility(View.VISIBLE);
			serviceButton7.setVisibility(View.VISIBLE);
			serviceButton8.setVisibility(View.VISIBLE);
			serviceButton9.setVisibility(View.VISIBLE);
			serviceButton10.setVisibility(View.VISIBLE);
			serviceButton11.setVisibility(View.VISIBLE);
			serviceButton12.setVisibility(View.VISIBLE);
			serviceButton13.setVisibility(View.VISIBLE);
			serviceButton14.setVisibility(View.VISIBLE);
			serviceButton15.setVisibility(View.VISIBLE);
			serviceButton16.setVisibility(View.VISIBLE);
			serviceButton17.setVisibility(View.VISIBLE);
			mealIcon1.setVisibility(View.VISIBLE);
			mealIcon2.setVisibility(View.VISIBLE);
			mealIcon3.setVisibility(View.VISIBLE);
			mealIcon4.setVisibility(View.VISIBLE);
			mealIcon5.setVisibility(View.VISIBLE);
			mealIcon6.setVisibility(View.VISIBLE);
			mealIcon7.setVisibility(View.VISIBLE);
			mealIcon8.setVisibility(View.VISIBLE);
			mealIcon9.setVisibility(View.VISIBLE);
			mealIcon10.setVisibility(View.VISIBLE);
			mealIcon11.setVisibility(View.VISIBLE);
			mealIcon12.setVisibility(View.VISIBLE);
			mealIcon13.setVisibility(View.VISIBLE);
			mealIcon14.setVisibility(View.VISIBLE);
			mealIcon15.setVisibility(View.VISIBLE);
			mealIcon16.setVisibility(View.VISIBLE);
			mealIcon17.setVisibility(View.VISIBLE);
			serviceIcon1.setVisibility(View.VISIBLE);
			serviceIcon2.setVisibility(View.VISIBLE);
			serviceIcon3.setVisibility(View.VISIBLE);
			serviceIcon4.setVisibility(View.VISIBLE);
			serviceIcon5.setVisibility(View.VISIBLE);
			serviceIcon6.setVisibility(View.VISIBLE);
			serviceIcon7.setVisibility(View.VISIBLE);
			serviceIcon8.setVisibility(View.VISIBLE);
			serviceIcon9.setVisibility(View.VISIBLE);

			flightIcon1.setVisibility(View.VISIBLE);
			flightIcon2.setVisibility(View.VISIBLE);
			flightIcon3.setVisibility(View.VISIBLE);
			flightIcon4.setVisibility(View.VISIBLE);
			flightIcon5.setVisibility(View.VISIBLE);
			flightIcon6.setVisibility(View.VISIBLE);
			flightIcon7.setVisibility(View.VISIBLE);
			flightIcon8.setVisibility(View.VISIBLE);
		}
	}
    /*
    * Keeps one string key per passenger slot, nine adults and eight children, and uses those keys to
    * ask a RacDatabaseHelper instance whether meal or baggage rows are stored for that passenger. refreshIcons
    * walks every slot in a fixed order and sets that slot's icon to a "selected" drawable when the
    * lookup returns at least one row, or to a default drawable when it returns none. Icons are paired
    * with keys by position: mealIcon1–9 with adults 1–9, mealIcon10–17 with children 1–8,
    * serviceIcon1–9 with adult baggage and flightIcon1–8 with child baggage. bookingApi and every
    * icon field must be assigned before refreshIcons runs, because the method uses them without any
    * checks.
    */

    /**
    * Turns off Android lint's ResourceAsColor check for the whole class.
    */

    /**
     * Meal icons cover adults and children in one sequence, so mealIcon10 is child 1 and
     * mealIcon17 is child 8.
     */
    /**
     * Despite the name, these nine icons show baggage state for adult slots 1–9.
     */
    /**
     * Despite the name, these eight icons show baggage state for child slots 1–8.
     */

    /**
     * Every adult key starts as "0", so until a key is replaced, all nine adult slots query the
     * same passenger key and show the same icon state.
     */
    /**
     * Child keys also start as "0", the same value as the adult keys, so before any key is
     * assigned all seventeen slots get identical results from the same lookups.
     */

    /**
     * Answers the per-passenger meal and baggage lookups; each lookup returns a result whose
     * getCount() decides which icon is shown.
     */

    // Shows the filled meal/baggage icon for each passenger that already has a selection stored
    public void refreshIcons() {
        // Any row count above zero counts as a selection, so one stored meal and several stored
        // meals give the same icon. For example, two meal rows under adult1Key give a count of 2,
        // so mealIcon1 gets ic_meal.
        if (bookingApi.getMealRowsByPax(adult1Key).getCount() > 0) {
            mealIcon1.setImageResource(R.drawable.ic_meal);
        } else {
            // Every slot is set on every call, not only when a selection exists, so a passenger
            // whose rows were removed goes back to the default icon on the next refresh.
            mealIcon1.setImageResource(R.drawable.ic_wedding_dinner);
        }

        // Each slot runs its own fresh lookup, so one refresh makes seventeen meal queries and
        // seventeen baggage queries.
        if (bookingApi.getMealRowsByPax(adult2Key).getCount() > 0) {
            mealIcon2.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon2.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult3Key).getCount() > 0) {
            mealIcon3.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon3.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult4Key).getCount() > 0) {
            mealIcon4.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon4.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult5Key).getCount() > 0) {
            mealIcon5.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon5.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult6Key).getCount() > 0) {
            mealIcon6.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon6.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult7Key).getCount() > 0) {
            mealIcon7.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon7.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult8Key).getCount() > 0) {
            mealIcon8.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon8.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult9Key).getCount() > 0) {
            mealIcon9.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon9.setImageResource(R.drawable.ic_wedding_dinner);
        }

        // -------- CHILD MEALS --------

        if (bookingApi.getMealRowsByPax(child1Key).getCount() > 0) {
            // Child meal icons continue the adult numbering with an offset of nine: child1Key
            // drives mealIcon10.
            mealIcon10.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon10.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child2Key).getCount() > 0) {
            mealIcon11.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon11.setImageResource(R.drawable.ic_wedding_dinner);
        }

        // Child slot 3 maps to mealIcon12, following the same offset of nine.
        if (bookingApi.getMealRowsByPax(child3Key).getCount() > 0) {
            mealIcon12.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon12.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child4Key).getCount() > 0) {
            mealIcon13.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon13.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child5Key).getCount() > 0) {
            mealIcon14.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon14.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child6Key).getCount() > 0) {
            mealIcon15.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon15.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child7Key).getCount() > 0) {
            mealIcon16.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon16.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child8Key).getCount() > 0) {
            mealIcon17.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon17.setImageResource(R.drawable.ic_wedding_dinner);
        }

// -------- ADULT BAGGAGE --------

        if (bookingApi.getBaggageRowsByPax(adult1Key).getCount() > 0) {
            // Baggage uses its own pair of drawables, ic_suitcase_1 when at least one baggage row
            // exists and ic_suitcase otherwise, and it is looked up separately from meals. A
            // passenger can therefore show a selected meal and default baggage at the same time.
            serviceIcon1.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            // A count of zero, meaning no baggage stored for adult 1, leaves the default suitcase
            // icon.
            serviceIcon1.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult2Key).getCount() > 0) {
            serviceIcon2.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon2.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult3Key).getCount() > 0) {
            serviceIcon3.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon3.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult4Key).getCount() > 0) {
            serviceIcon4.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon4.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult5Key).getCount() > 0) {
            serviceIcon5.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon5.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult6Key).getCount() > 0) {
            serviceIcon6.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon6.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult7Key).getCount() > 0) {
            serviceIcon7.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon7.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult8Key).getCount() > 0) {
            serviceIcon8.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon8.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult9Key).getCount() > 0) {
            // Adult slot 9 is the last adult baggage check; no serviceIcon exists for child slots.
            serviceIcon9.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon9.setImageResource(R.drawable.ic_suitcase);
        }

// -------- CHILD BAGGAGE --------

        if (bookingApi.getBaggageRowsByPax(child1Key).getCount() > 0) {
            // Child baggage uses the flightIcon fields with no offset, so child1Key maps to
            // flightIcon1, unlike the meal icons.
            flightIcon1.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon1.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child2Key).getCount() > 0) {
            flightIcon2.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon2.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child3Key).getCount() > 0) {
            flightIcon3.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon3.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child4Key).getCount() > 0) {
            flightIcon4.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon4.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child5Key).getCount() > 0) {
            flightIcon5.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon5.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child6Key).getCount() > 0) {
            // Child slot 6 baggage shows on flightIcon6.
            flightIcon6.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon6.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child7Key).getCount() > 0) {
            flightIcon7.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon7.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child8Key).getCount() > 0) {
            // This is the last of the thirty-four checks; when the method returns, every meal and
            // baggage icon matches the stored rows for its key at the time of the call.
            flightIcon8.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon8.setImageResource(R.drawable.ic_suitcase);
        }

    }
    /*
    * Keeps the widgets of a passenger-details form, with nine adult, eight child and four infant
    * slots plus contact fields, and handles saving, clearing and checking what was typed into them,
    * and showing a styled message dialog. saveFormValues copies every slot into the MoneyPrefs store
    * under keys built from a field tag, a passenger type and a slot number. resetForm walks parallel
    * widget arrays, partly bounded by the static counts adultCount, childCount2 and infantCount2.
    * validateContactInfo and findCountryIndex read widget text and countryOptions and change no
    * stored state. None of these methods assign the widgets, arrays or preferenceStore they read, so
    * those must be set before any method runs, and since they touch views they belong on the UI
    * thread.
    */

    /**
    * The lint suppression applies to the whole class, so any resource-id-as-colour warning anywhere
    * in it is silenced, including in code added later.
    */

    /**
     * Static, so the value is shared by every instance of the activity and outlives any single
     * screen; resetForm uses it as the bound of the infant loop, which indexes arrays of length 4,
     * so it must stay between 0 and 4.
     */

    /**
     * saveFormValues and showMessageDialog dereference this without a null check, so it must be
     * assigned before either one is called.
     */
    /**
     * These parallel arrays have different lengths (9, 10, 8 and 4), and resetForm indexes several
     * of them with the same counter, so the shortest array touched in a loop sets the real upper
     * limit on that loop's count.
     */
        EditText[] infantFields = new EditText[10];
    /**
     * resetForm clears these by their full length rather than by the passenger counts, so every
     * element must be non-null or the reset stops at the first null slot.
     */
        EditText[] adultDobEdits = new EditText[10];
    
	/**
	 * findCountryIndex expects each entry after index 0 to hold a code inside parentheses, as in
	 * "Name (AB)", and treats index 0 as a placeholder it never matches.
	 */
	String[] countryOptions;
    /**
     * Also static and shared across instances; adultCount bounds the first resetForm loop and
     * childCount2 the second, and the second loop indexes adultTitles and adultCountries, which
     * have length 8.
     */

    /**
     * validateContactInfo checks only contactNumberField and emailInput; the other three are saved
     * but never validated here.
     */
    /**
     * saveFormValues reads all nine title spinners whatever the number of adults, so each must be
     * bound and hold a selected item, because a spinner with no items returns null from
     * getSelectedItem and toString would then throw.
     */
    
    
    /**
     * Writes every slot in a fixed order, 9 adults, 8 children and 4 infants, without checking the
     * passenger counts, so blank fields of unused slots are stored too and overwrite any earlier
     * values under the same keys.
     */
    public void saveFormValues()
	{
		//enter Mobile and email save  	
    	preferenceStore.putString("edt_mobileno", contactNumberField.getText().toString().trim());
    	preferenceStore.putString("edt_emailid", emailInput.getText().toString().trim());
    	//save extra  Email Phoneno and businessPhoneNo etc
    	preferenceStore.putString("edt_agency_mobNo",agencyMobNoEdit.getText().toString().trim());
    	// Unlike the fields above, this value and the next are stored without trim, so surrounding
    	// spaces are kept.
    	preferenceStore.putString("edt_paxcontact_Business_mobno", businessContactMobile.getText().toString());
    	preferenceStore.putString("edt_paxcontact_mobno", extraPhoneEdit.getText().toString());		
		//Enter Save Details
    			preferenceStore.putString("psgtitleadt1",adult1Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt1",adult1FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt1",adult1LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt1",adult1Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt1",adult1Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt1",adult1PassportExpiry.getText().toString().trim());
		    	// The issuing country is the spinner's item text stored untrimmed, so whatever
		    	// reads it gets the full option label, such as "Name (AB)", rather than just the
		    	// code findCountryIndex compares against.
		    	preferenceStore.putString("psgisscontryadt1",adult1IssuingCountry.getSelectedItem().toString());
		    	
         		preferenceStore.putString("psgtitleadt2",adult2Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt2",adult2FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt2",adult2LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt2",adult2Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt2",adult2Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt2",adult2PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt2",adult2IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	preferenceStore.putString("psgtitleadt3",adult3Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt3",adult3FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt3",adult3LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt3",adult3Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt3",adult3Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt3",adult3PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt3",adult3IssuingCountry.getSelectedItem().toString());
		    	
		    	preferenceStore.putString("psgtitleadt4",adult4Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt4",adult4FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt4",adult4LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt4",adult4Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt4",adult4Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt4",adult4PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt4",adult4IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	preferenceStore.putString("psgtitleadt5",adult5Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt5",adult5FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt5",adult5LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt5",adult5Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt5",adult5Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt5",adult5PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt5",adult5IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitleadt6",adult6Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt6",adult6FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt6",adult6LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt6",adult6Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt6",adult6Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt6",adult6PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt6",adult6IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitleadt7",adult7Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt7",adult7FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt7",adult7LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt7",adult7Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt7",adult7Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt7",adult7PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt7",adult7IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	preferenceStore.putString("psgtitleadt8",adult8Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt8",adult8FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt8",adult8LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt8",adult8Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt8",adult8Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt8",adult8PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt8",adult8IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	preferenceStore.putString("psgtitleadt9",adult9Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameadt9",adult9FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameadt9",adult9LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobadt9",adult9Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoadt9",adult9Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpadt9",adult9PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryadt9",adult9IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	

		    	// Child slots use the same key scheme with the type tag "chd", so child 1's first
		    	// name is stored under "psgfnamechd1".
		    	preferenceStore.putString("psgtitlechd1",child1Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd1",child1FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd1",child1LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd1",child1Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd1",child1Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd1",child1PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd1",child1IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	preferenceStore.putString("psgtitlechd2",child2Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd2",child2FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd2",child2LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd2",child2Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd2",child2Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd2",child2PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd2",child2IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitlechd3",child3Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd3",child3FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd3",child3LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd3",child3Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd3",child3Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd3",child3PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd3",child3IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitlechd4",child4Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd4",child4FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd4",child4LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd4",child4Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd4",child4Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd4",child4PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd4",child4IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitlechd5",child5Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd5",child5FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd5",child5LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd5",child5Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd5",child5Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd5",child5PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd5",child5IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitlechd6",child6Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd6",child6FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd6",child6LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd6",child6Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd6",child6Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd6",child6PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd6",child6IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitlechd7",child7Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd7",child7FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd7",child7LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd7",child7Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd7",child7Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd7",child7PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd7",child7IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	preferenceStore.putString("psgtitlechd8",child8Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnamechd8",child8FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnamechd8",child8LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobchd8",child8Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnochd8",child8Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpchd8",child8PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontrychd8",child8IssuingCountry.getSelectedItem().toString());
		    	
		    	
		    	
		    	
		    	
		    	// Infant slots use the type tag "inf" and stop at slot 4, matching the four infant
		    	// widget sets declared above.
		    	preferenceStore.putString("psgtitleinf1",infant1Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameinf1",infant1FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameinf1",infant1LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobinf1",infant1Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoinf1",infant1Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpinf1",infant1PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryinf1",infant1IssuingCountry.getSelectedItem().toString());
		    	
		    	preferenceStore.putString("psgtitleinf2",infant2Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameinf2",infant2FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameinf2",infant2LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobinf2",infant2Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoinf2",infant2Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpinf2",infant2PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryinf2",infant2IssuingCountry.getSelectedItem().toString());
		    	
		    	preferenceStore.putString("psgtitleinf3",infant3Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameinf3",infant3FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameinf3",infant3LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobinf3",infant3Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoinf3",infant3Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpinf3",infant3PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryinf3",infant3IssuingCountry.getSelectedItem().toString());
		    	
		    	preferenceStore.putString("psgtitleinf4",infant4Title.getSelectedItem().toString().trim());
		    	preferenceStore.putString("psgfnameinf4",infant4FirstName.getText().toString().trim());
		    	preferenceStore.putString("psglnameinf4",infant4LastName.getText().toString().trim());
		    	preferenceStore.putString("psgdobinf4",infant4Dob.getText().toString().trim());
		    	preferenceStore.putString("psgpassnoinf4",infant4Passport.getText().toString().trim());
		    	preferenceStore.putString("psgpassexpinf4",infant4PassportExpiry.getText().toString().trim());
		    	preferenceStore.putString("psgisscontryinf4",infant4IssuingCountry.getSelectedItem().toString());
		

	}
    
    
    /**
     * Clears the form by resetting spinners to position 0 and emptying EditTexts; only
     * NullPointerException is caught, so any other exception from these loops reaches the caller.
     */
    public void resetForm() {
    	try{
    	// Runs for adultCount slots but touches adt1NameFieldArray and adtSpinners (length 9) and
    	// childDobs and adultDobEdits (length 10); with adultCount 9 the last index used is 8,
    	// which all four arrays hold.
    	for(int var=0;var<adultCount;var++)
        {

    		// Position 0 is the spinner's first entry; resetting to it assumes each adapter has at
    		// least one item.
    		adultTitles[var].setSelection(0);
    		adultCountries[var].setSelection(0);
    		
    		adultDobs[var].setText("");
            adultPassportExpiryFields[var].setText("");
        }
    	
    	// Bounded by childCount2 but clears adultTitles and adultCountries (length 8) and
    	// adultDobs and adtFields (length 10), so childCount2 above 8 would index past the spinner
    	// arrays.
    	for(int var=0;var<childCount2;var++)
        {

    		childTitles[var].setSelection(0);
    		childCountries[var].setSelection(0);
    		
    		childDobs[var].setText("");
            childPassportExpiryFields[var].setText("");
        }
    	
    	// Bounded by infantCount2 over arrays of length 4 for the spinners and 10 for the
    	// EditTexts.
    	for(int var=0;var<infantCount2;var++)
        {

    		infantTitles[var].setSelection(0);
    		infantCountries[var].setSelection(0);
    		
    		infantDobs[var].setText("");
            infantPassportExpiryFields[var].setText("");
        }
    	
    	// From here each loop clears a whole array by its length, so the passenger counts do not
    	// limit these steps.
    	for(int var=0;var<adultFirstNames.length;var++)
        {
    		adultFirstNames[var].setText("");
        }
    	
    	for(int var=0;var<childFirstNames.length;var++)
        {
    		childFirstNames[var].setText("");
        }
    	
    	for(int var=0;var<infantFirstNames.length;var++)
        {
    		infantFirstNames[var].setText("");
        }
    	
    	for(int var=0;var<adultLastNames.length;var++)
        {
    		adultLastNames[var].setText("");
        }
    	
    	for(int var=0;var<childLastNames.length;var++)
        {
    		childLastNames[var].setText("");
        }
    	
    	for(int var=0;var<infantLastNames.length;var++)
        {
    		infantLastNames[var].setText("");
        }
    	
    	for(int var=0;var<adultPassports.length;var++)
        {
    		adultPassports[var].setText("");
        }
    	for(int var=0;var<childPassports.length;var++)
        {
    		childPassports[var].setText("");
        }
    	
    	for(int var=0;var<infantPassports.length;var++)
        {
    		infantPassports[var].setText("");
        }
    	
    }
    	catch(NullPointerException e)
    	{
    		// The method returns normally after this, so a caller cannot tell that the reset
    		// stopped partway and that later fields kept their text.
    		System.out.println("Nullpoint Exception-"+e.getStackTrace().toString());
    	}
        
	}

    /**
     * Returns true only when the contact number is non-blank and the email is non-blank and
     * matches emailPattern; on failure it shows a short toast, moves focus to the field to fix and
     * returns false.
     */
    public boolean validateContactInfo(){
	   	// Both blank gives the combined message and focuses the number field.
	   	if(contactNumberField.getText().toString().trim().equals("") && emailInput.getText().toString().trim().equals(""))
		{
	    	Toast.makeText(getApplicationContext(), "Please enter Contact No or Emailid", Toast.LENGTH_SHORT).show();
	    	contactNumberField.requestFocus();
	    	return false;
		}
		else if(emailInput.getText().toString().trim().equals("") || !emailInput.getText().toString().trim().matches(emailPattern))
		{
	    	Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
	    	emailInput.requestFocus();
	    	return false;
		}
		else if(contactNumberField.getText().toString().trim().equals(""))
		{
	    	Toast.makeText(getApplicationContext(), "Please enter your Valid MobileNumber", Toast.LENGTH_SHORT).show();
	    	contactNumberField.requestFocus();
	    	return false;	    	
		}
	
	   	System.out.println("contact solve");
	   	return true;
    }
    /**
     * Returns the index of the countryOptions entry whose bracketed code equals countryPart, or 0
     * when nothing matches, so 0 means "not found" as well as the placeholder.
     */
    public int findCountryIndex(String countryPart){
    	int rest =0;
    	try{
    		
    		
    		// The loop does not break on a match, so if several entries carry the same code the
    		// last one wins.
    		for(int i=0;i<countryOptions.length;i++)
    		{
    			if(i==0)//ignore select first index
    			{
    				continue;
    			}
    			// compare against the code inside the brackets of the option
    			if((countryPart.trim().toUpperCase().equals(countryOptions[i].split("\\(")[1].replace(")", "").trim())))
    			{
    				rest = i;
    			}
    		}
    		
		}
    	catch(Exception e)
    	{
    	e.toString();	
    	}
    	return rest;
    }

    /**
     * Builds a non-cancelable alert whose whole body is a view created in code: a header row
     * holding a title and a logo, the message below it, and one Ok button that only dismisses.
     */
    protected void showMessageDialog(String message) {
	    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	    dialog.setCancelable(false);
	
	    LinearLayout messageContainer = new LinearLayout(this);
	    messageContainer.setOrientation(LinearLayout.VERTICAL);
	
	    RelativeLayout headerLayout = new RelativeLayout(this);
	    headerLayout.setGravity(Gravity.CENTER);
	
	    TextView dialogTitle =  new TextView(this);
	
	    // The title height is a fixed 80 pixels, not density-scaled; the rule added a few lines
	    // down still applies because it changes this same params object that was already set on
	    // the view.
	    RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
	    dialogTitle.setLayoutParams(titleLayout);
	    dialogTitle.setGravity(Gravity.CENTER_VERTICAL);
	    titleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    
	    // A plain TextView with no text, used only to show the logo as its background.
	    View imageGrav =  new TextView(this);
		//lets check the AppType.
	    if(preferenceStore.getString("APP-Name").equals("Riya")){
	    dialogTitle.setText("Skyward Travel");
		dialogTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
		imageGrav.setBackgroundResource(R.drawable.ic_riya_logo);
		}else if(preferenceStore.getString("APP-Name").equals("Travrays"))
		{
		dialogTitle.setText("Logout");
		dialogTitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));
		imageGrav.setBackgroundResource(R.drawable.reallogo);
		}
	
	    // COMPLEX_UNIT_PX sets a raw pixel size, so the title looks smaller on denser screens; the
	    // padding values below are also raw pixels.
	    dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0F);
	    dialogTitle.setPadding(40, 5, 10, 5);
	    dialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
	
	    // An 80 by 80 pixel box pinned to the right edge, opposite the left-aligned title in the
	    // same header.
	    RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(80, 80);
	    imageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    imageGrav.setLayoutParams(imageLayout);
	
	    headerLayout.addView(dialogTitle);
	    headerLayout.addView(imageGrav);
	
	    messageContainer.addView(headerLayout);
	    TextView messageView = new TextView(this);
	    messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    messageView.setPadding(40, 10, 40, 10);
	    messageView.setGravity(android.view.Gravity.CENTER);
	    messageView.setText(message);
	    messageContainer.addView(messageView);
	
	    // The custom view replaces the builder's own title and message areas, so everything shown
	    // above the button comes from messageContainer.
	    dialog.setView(messageContainer);
	    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	     @Override
	     public void onClick(DialogInterface dialog, int which) {
	      dialog.dismiss();
	     }
	    });
	
	    // Creating the dialog from the builder and showing it right away requires a live activity
	    // window; calling this while the activity is finishing would fail to attach the dialog.
	    Dialog adDialog = dialog.create();
	    adDialog.show();
   }
    /*
    * Shows a non-cancelable dialog listing saved passengers and, when its OK button is pressed,
    * copies the rows the adapter exposes into fixed per-slot form fields: up to nine adults, eight
    * children and four infants. showPassengerList builds the dialog layout in code and hands the
    * shared passenger list and the three parsed counts to PassengerListAdapter. The click handler
    * then reads that adapter's static adults, children and infants lists, and each list index selects
    * one hard-wired set of name, birth date, passport, expiry, title spinner and issuing-country
    * spinner views. The static counters adultCount, childCount2 and infantCount2 decide whether each
    * group is copied at all, so they and every view field must be assigned before the user taps OK.
    */

	/**
	 * Nine adult slots. The dialog handler fills them by list index: index 0 goes to slot 1 and
	 * index 7 to slot 8, and every index from 8 upward goes to slot 9, so a tenth adult would
	 * overwrite the ninth.
	 */

	/**
	 * Static, so the values are shared by every instance of this activity. The OK handler copies a
	 * group only when its counter is above zero; these ints are separate from the string counts
	 * that are passed to the adapter.
	 */

	/**
	 * Eight child slots, filled by list index 0 to 7. The child chain has no final else, so any
	 * child at index 8 or later is never copied.
	 */

	/**
	 * Four infant slots, filled by list index 0 to 3; any infant at index 4 or later is never
	 * copied.
	 */

	/**
	 * Receives focus immediately after the dialog is shown.
	 */
	LinearLayout contentLayout;

	/**
	 * Takes focus after the first adult's data is written into the form.
	 */
	Button bookButton;
	/**
	 * Parsed with Integer.parseInt when the dialog is built, so each must hold a plain integer.
	 * Otherwise a NumberFormatException leaves showPassengerList before the dialog is shown.
	 */
	/**
	 * Refilled from contactPhone and contactEmail every time the passenger dialog opens.
	 */
	/**
	 * Passed to PassengerListAdapter as the source rows for the dialog list.
	 */

	/**
	 * Adult title spinners. The handler selects position 1 for "MR", 2 for "MS" and 3 for "MRS";
	 * any other title leaves the current selection unchanged.
	 */

	/**
	 * Child title spinners. The handler selects position 1 for "MISS" and 2 for "MSTR".
	 */

	/**
	 * Infant title spinners use a different mapping from children: "MISS" selects position 1 and
	 * "MSTR" selects position 0.
	 */

	// Issuing country spinners

	/**
	 * Each child slot's issuing-country spinner is set to the index findCountryIndex returns for
	 * the row's "issuedcountry" value.
	 */

	/**
	 * Infant issuing-country spinners are set the same way as the adult and child ones.
	 */

	/**
	 * With String.matches the pattern accepts exactly ten ASCII digits and nothing else, for
	 * example "9876543210" but not "+919876543210".
	 */
	    String contactPhone, contactEmail;

	/**
	 * Ten-element arrays, so valid indexes run from 0 to 9.
	 */

	/**
	 * Builds a title row and a list of passengers inside an AlertDialog and shows it. The copy
	 * into the form happens later, only when OK is tapped.
	 */
	public void showPassengerList() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap does nothing and the dialog closes only
		// through its OK button, which also runs the copy.
		adb.setCancelable(false);

		contactNumberField.setText(contactPhone);
		emailInput.setText(contactEmail);

		LinearLayout listViewLayout = new LinearLayout(this);
		listViewLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setGravity(Gravity.CENTER);

		TextView titleText = new TextView(this);
		// The width wraps the text and the height is a fixed 80 raw pixels, not
		// density-independent units.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

		titleText.setLayoutParams(titleParams);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		// The rule is added after setLayoutParams, but the view holds this same params object, so
		// the left alignment still applies at layout time.
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleText.setText("Passenger List");
		titleText.setTextColor(getResources().getColor(R.color.redmix));

		// COMPLEX_UNIT_PX means 40 is raw pixels, so the apparent size changes with screen
		// density.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
		titleText.setPadding(40, 5, 10, 5);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);

		// Empty view that balances the title on the right side
		TextView dummyTxt = new TextView(this);
		// An empty 80 by 80 pixel view pinned to the right edge, mirroring the title's 80 pixel
		// height.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(80,80);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dummyTxt.setLayoutParams(imgParams);

		titleLayout.addView(titleText);
		titleLayout.addView(dummyTxt);
		listViewLayout.addView(titleLayout);

		ListView lv = new ListView(this);

		// The adapter receives all three counts parsed from strings. A null or non-numeric string
		// throws here, before any dialog appears.
		PassengerListAdapter adapter = new PassengerListAdapter(PsgDetailsActivity.this, passengerList,
				Integer.parseInt(adultCount4), Integer.parseInt(childCount),
				Integer.parseInt(infantCount));

		lv.setAdapter(adapter);
		listViewLayout.addView(lv);

		adb.setView(listViewLayout);
		// A negative button labelled "OK". All the copying of selected passengers into the form
		// happens in its listener.
		adb.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing first is harmless because the copying below writes to the
						// activity's own views, not the dialog's.
						dialog.dismiss();

						// Any exception inside this block stops the copy for every remaining
						// passenger and group, and nothing is shown to the user. For example, a
						// row without a "title" key makes hm.get return null, and calling equals
						// on that throws.
						try {
							// The counter only decides whether the group is copied; the loop
							// itself runs over the adapter's list size. With adultCount 2 and
							// three adult entries, all three slots are filled.
							if (adultCount > (0)) {
								System.out.println("Adult--"
										+ adapter.getAdults());
								// Example: with two entries, k = 0 fills the adult1 views and k =
								// 1 fills the adult2 views, and slots 3 to 9 stay as they were.
								for (int k = 0; k < PassengerListAdapter.adults.size(); k++) {
									HashMap<String, String> hm = PassengerListAdapter.adults
											.get(k);

									if (k == 0) {
										adult1Dob.setText(hm.get("dob"));

										adult1FirstName.setText(hm
												.get("firstname"));
										adult1LastName.setText(hm
												.get("lastname"));
										adult1Passport.setText(hm
												.get("passport"));

										adult1PassportExpiry.setText(hm.get("passportexp"));

										// The comparisons are exact and case-sensitive, so "Mr"
										// matches none of them and the spinner keeps its previous
										// position.
										if (hm.get("title").equals("MR")) {
											adult1Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult1Title.setSelection(2);
										}

										if (hm.get("title").equals("MRS")) {
											adult1Title.setSelection(3);
										}

										// Only the first adult uses the two-argument setSelection
										// with animate set to true; the other slots call the
										// one-argument form.
										adult1IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")),true);

										// Focus moves to the book button once the first adult is
										// filled, even if more adults follow.
										bookButton.requestFocus();

									} else if (k == 1) {
										adult2Dob.setText(hm.get("dob"));
										adult2FirstName.setText(hm
												.get("firstname"));
										adult2LastName.setText(hm
												.get("lastname"));
										adult2Passport.setText(hm
												.get("passport"));

										adult2PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult2Title.setSelection(1);

										}

										if (hm.get("title").equals("MS")) {
											adult2Title.setSelection(2);

										}

										if (hm.get("title").equals("MRS")) {
											adult2Title.setSelection(3);

										}

										adult2IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 2) {
										adult3Dob.setText(hm.get("dob"));
										adult3FirstName.setText(hm
												.get("firstname"));
										adult3LastName.setText(hm
												.get("lastname"));
										adult3Passport.setText(hm
												.get("passport"));
										adult3PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult3Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult3Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult3Title.setSelection(3);
										}

										adult3IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 3) {
										adult4Dob.setText(hm.get("dob"));
										adult4FirstName.setText(hm
												.get("firstname"));
										adult4LastName.setText(hm
												.get("lastname"));
										adult4Passport.setText(hm
												.get("passport"));
										adult4PassportExpiry.setText(hm
												.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult4Title.setSelection(1);

										}
										if (hm.get("title").equals("MS")) {
											adult4Title.setSelection(2);

										}
										if (hm.get("title").equals("MRS")) {
											adult4Title.setSelection(3);

										}

										adult4IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 4) {
										adult5Dob.setText(hm.get("dob"));
										adult5FirstName.setText(hm
												.get("firstname"));
										adult5LastName.setText(hm
												.get("lastname"));
										adult5Passport.setText(hm
												.get("passport"));
										adult5PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult5Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult5Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult5Title.setSelection(3);
										}

										adult5IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 5) {
										adult6Dob.setText(hm.get("dob"));
										adult6FirstName.setText(hm
												.get("firstname"));
										adult6LastName.setText(hm
												.get("lastname"));
										adult6Passport.setText(hm
												.get("passport"));
										adult6PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult6Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult6Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult6Title.setSelection(3);
										}

										adult6IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 6) {
										adult7Dob.setText(hm.get("dob"));
										adult7FirstName.setText(hm
												.get("firstname"));
										adult7LastName.setText(hm
												.get("lastname"));
										adult7Passport.setText(hm
												.get("passport"));
										adult7PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult7Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult7Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult7Title.setSelection(3);
										}

										adult7IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 7) {
										adult8Dob.setText(hm.get("dob"));
										adult8FirstName.setText(hm
												.get("firstname"));
										adult8LastName.setText(hm
												.get("lastname"));
										adult8Passport.setText(hm
												.get("passport"));
										adult8PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult8Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult8Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult8Title.setSelection(3);
										}

										adult8IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else {
										adult9Dob.setText(hm.get("dob"));
										adult9FirstName.setText(hm
												.get("firstname"));
										adult9LastName.setText(hm
												.get("lastname"));
										adult9Passport.setText(hm
												.get("passport"));
										adult9PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult9Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult9Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult9Title.setSelection(3);
										}

										adult9IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									}
								}
							}

							// Gated on childCount2, not on the string childCount that was passed
							// to the adapter.
							if (childCount2 > 0) {
								for (int l = 0; l < PassengerListAdapter.children.size(); l++) {
									HashMap<String, String> hm = PassengerListAdapter.children
											.get(l);
									if (l == 0) {
										child1Dob.setText(hm.get("dob"));
										child1FirstName.setText(hm
												.get("firstname"));
										child1LastName.setText(hm
												.get("lastname"));
										child1Passport.setText(hm
												.get("passport"));
										child1PassportExpiry.setText(hm.get("passportexp"));

										// Two separate ifs with exclusive values: "MISS" selects
										// 1, "MSTR" selects 2, and any other title leaves the
										// spinner as it was.
										if (hm.get("title").equals("MISS")) {
											child1Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child1Title.setSelection(2);
										}

										child1IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 1) {
										child2Dob.setText(hm.get("dob"));
										child2FirstName.setText(hm
												.get("firstname"));
										child2LastName.setText(hm
												.get("lastname"));
										child2Passport.setText(hm
												.get("passport"));
										child2PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child2Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child2Title.setSelection(2);
										}

										child2IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 2) {
										child3Dob.setText(hm.get("dob"));
										child3FirstName.setText(hm
												.get("firstname"));
										child3LastName.setText(hm
												.get("lastname"));
										child3Passport.setText(hm
												.get("passport"));
										child3PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child3Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child3Title.setSelection(2);
										}

										child3IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 3) {
										child4Dob.setText(hm.get("dob"));
										child4FirstName.setText(hm
												.get("firstname"));
										child4LastName.setText(hm
												.get("lastname"));
										child4Passport.setText(hm
												.get("passport"));
										child4PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child4Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child4Title.setSelection(2);
										}

										child4IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 4) {
										child5Dob.setText(hm.get("dob"));
										child5FirstName.setText(hm
												.get("firstname"));
										child5LastName.setText(hm
												.get("lastname"));
										child5Passport.setText(hm
												.get("passport"));
										child5PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child5Title.setSelection(1);
										}
										if (hm.get("title").equals("MSTR")) {
											child5Title.setSelection(2);
										}

										child5IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 5) {
										child6Dob.setText(hm.get("dob"));
										child6FirstName.setText(hm
												.get("firstname"));
										child6LastName.setText(hm
												.get("lastname"));
										child6Passport.setText(hm
												.get("passport"));
										child6PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child6Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child6Title.setSelection(2);
										}
										child6IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 6) {
										child7Dob.setText(hm.get("dob"));
										child7FirstName.setText(hm
												.get("firstname"));
										child7LastName.setText(hm
												.get("lastname"));
										child7Passport.setText(hm
												.get("passport"));
										child7PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child7Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child7Title.setSelection(2);
										}

										child7IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 7) {
										child8Dob.setText(hm.get("dob"));
										child8FirstName.setText(hm
												.get("firstname"));
										child8LastName.setText(hm
												.get("lastname"));
										child8Passport.setText(hm
												.get("passport"));
										child8PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child8Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child8Title.setSelection(2);
										}

										child8IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									}

								}
							}

							new StringBuilder().append("").append(infantCount2);
							// The infant copy has its own try, so an infant failure is caught here
							// and does not reach the outer catch. Adults and children have already
							// been copied by that point.
							if (infantCount2 > 0) {
								try {
									for (int m = 0; m < PassengerListAdapter.infants.size(); m++) {
										HashMap<String, String> hm = PassengerListAdapter.infants
												.get(m);

										new StringBuilder().append("").append(m);
										if (m == 0) {
											infant1Dob.setText(hm.get("dob"));
											infant1FirstName.setText(hm
													.get("firstname"));
											infant1LastName.setText(hm
													.get("lastname"));
											infant1Passport.setText(hm.get("passport"));

											infant1PassportExpiry.setText(hm.get("passportexp"));

											// Unlike children, "MSTR" selects position 0 here. An
											// infant titled "MSTR" therefore shows the spinner's
											// first item, while "MISS" shows item 1.
											if (hm.get("title").equals("MISS")) {
												infant1Title.setSelection(1);

											} else if (hm.get("title").equals("MSTR")) {
												infant1Title.setSelection(0);

											}

											infant1IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										} else if (m == 1) {
											infant2Dob.setText(hm.get("dob"));
											infant2FirstName.setText(hm
													.get("firstname"));
											infant2LastName.setText(hm
													.get("lastname"));
											infant2Passport.setText(hm
													.get("passport"));

											infant2PassportExpiry.setText(hm.get("passportexp"));

											if (hm.get("title").equals("MISS")) {
												infant2Title.setSelection(1);

											} else if (hm.get("title").equals("MSTR")) {
												infant2Title.setSelection(0);

											}

											infant2IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										} else if (m == 2) {
											infant3Dob.setText(hm.get("dob"));
											infant3FirstName.setText(hm
													.get("firstname"));
											infant3LastName.setText(hm
													.get("lastname"));
											infant3Passport.setText(hm
													.get("passport"));
											infant3PassportExpiry.setText(hm.get("passportexp"));

											if (hm.get("title").equals("MISS")) {
												infant3Title.setSelection(1);

											} else if (hm.get("title").equals("MSTR")) {
												infant3Title.setSelection(0);

											}

											infant3IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										} else if (m == 3) {
											infant4Dob.setText(hm.get("dob"));
											infant4FirstName.setText(hm
													.get("firstname"));
											infant4LastName.setText(hm
													.get("lastname"));
											infant4Passport.setText(hm
													.get("passport"));
											infant4PassportExpiry.setText(hm.get("passportexp"));

											if (hm.get("title").equals("MISS")) {
												infant4Title.setSelection(1);

											} else if (hm.get("title").equals("MSTR")) {
												infant4Title.setSelection(0);

											}

											infant4IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										}

									}
								} catch (Exception e) {
									new StringBuilder().append("---------------------------")
											.append(e.toString());
								}
							}

						} catch (Exception e) {
							new StringBuilder().append("333333333333333")
									.append(e.toString());
						}
					}
				});

		// show() returns at once; the copy into the form runs later, on the UI thread, when OK is
		// tapped.
		adb.create().show();

		// This runs right after the dialog is shown, before the user has chosen anything, so the
		// focus change does not wait for the copy.
		contentLayout.requestFocus();

	}
    /*
    * Handles passenger-level booking extras. Back navigation returns to the fare details screen. A
    * logout confirmation restarts the app at the login screen in a fresh task. A popup collects
    * frequent-flyer numbers for one adult. The popup reads the first and second segment airline names
    * and the logo base URL from the shared preferenceStore, and shows one input row per distinct
    * airline. On Send it writes one record per segment through bookingApi.insertFrequentFlyer, with
    * "0" marking the onward segment and "1" the return. headerTypeface3, appTypeface, preferenceStore
    * and bookingApi must be assigned before the popup opens, because it dereferences them directly.
    */

    /**
     * Matches exactly ten ASCII digits when used with whole-string matching such as
     * String.matches, so "9876543210" passes while "98765 43210" or an eleven-digit value fails.
     */
     TextView subtitleText,detailText,infantLabel;
         Button homeButton, supportButton;
     /**
      * Fixed-length holders: indices 0 to 8 are valid here and in childSpinners, and 0 to 7 in
      * infSpinners; any higher index throws ArrayIndexOutOfBoundsException.
      */
     Spinner[] childSpinners = new Spinner[9];

    /**
     * super is never called, so the default back handling that would just finish this screen is
     * replaced. CLEAR_TOP brings an existing FareDetailsActivity forward and removes every
     * activity stacked above it, including this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PsgDetailsActivity.this,
                FareDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    
    /**
     * Builds the confirmation layout in code instead of inflating XML: a title row with the logo
     * pinned right, then a centered question.
     */
    protected void showLogoutDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // With cancel disabled, back presses and outside touches are ignored, so the dialog closes
        // only through one of its two buttons.
        alertDialogBuilder.setCancelable(false);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // Title Layout
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        // Sizes are raw pixels: the title row is 80 px tall and the text is 25 px
        // (COMPLEX_UNIT_PX), so neither scales with screen density or font settings.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(layoutParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Logout");
        title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        TextView img_logo = new TextView(this);
        RelativeLayout.LayoutParams imgParms = new RelativeLayout.LayoutParams(
                80, 80);
        img_logo.setBackgroundResource(R.drawable.ic_riya_logo);
        imgParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img_logo.setLayoutParams(imgParms);

        titleLayout.addView(title);
        titleLayout.addView(img_logo);

        // Title Layout End

        mainLayout.addView(titleLayout);

        TextView questionTextview = new TextView(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionTextview.setLayoutParams(layoutParams2);
        questionTextview.setPadding(40, 10, 40, 10);
        questionTextview.setGravity(Gravity.CENTER);
        questionTextview.setText("Do you want to Logout");

        mainLayout.addView(questionTextview);

        alertDialogBuilder.setView(mainLayout);
        // The positive slot carries "No". It closes the dialog and restores the bottom bar
        // drawables, with home shown as selected and support as unselected. homeButton and
        // supportButton must already be bound or this throws.
        alertDialogBuilder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        homeButton
                                .setBackgroundResource(R.drawable.selhome);
                        supportButton
                                .setBackgroundResource(R.drawable.support);
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // NEW_TASK together with CLEAR_TASK empties the current task before Login
                        // starts, so Login becomes the root and back cannot return into the
                        // booking flow.
                        Intent intent = new Intent(PsgDetailsActivity.this,
                                com.pelrelio.android.Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        arg0.dismiss();
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Pax_No is used both as the "Adult N" label and as the passenger key of every stored
     * frequent-flyer record, so it must match the numbering the rest of the booking uses.
     */
    public void showFrequentFlyerDialog(final Context context, final String Pax_No){

        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView; requesting it after
        // content is added raises an AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_freflyer);
        dialog.setCancelable(false);

        TextView popup_header=(TextView)  dialog.findViewById(R.id.popup_header);
        TextView adult_no=(TextView)  dialog.findViewById(R.id.adult_no);
        LinearLayout lay1=(LinearLayout)  dialog.findViewById(R.id.ff_lay1);
        LinearLayout lay2=(LinearLayout)  dialog.findViewById(R.id.ff_lay2);
        // Both airline rows start hidden and are revealed only when the matching preference holds
        // a non-empty airline name.
        lay2.setVisibility(View.GONE);
        lay1.setVisibility(View.GONE);

        EditText ff_onward_edt=(EditText)  dialog.findViewById(R.id.onward_edt);
        EditText ff_return_edt=(EditText)  dialog.findViewById(R.id.return_edt);

        ImageView img_fly1=(ImageView)  dialog.findViewById(R.id.img_fly1);
        ImageView img_fly2=(ImageView)  dialog.findViewById(R.id.img_fly2);

        Button butSend=(Button)  dialog.findViewById(R.id.but_Send);
        Button butCancel=(Button)  dialog.findViewById(R.id.but_CANCEL);

        popup_header.setTypeface(headerTypeface3);
        adult_no.setTypeface(appTypeface);
        ff_onward_edt.setTypeface(appTypeface);
        ff_return_edt.setTypeface(appTypeface);
        adult_no.setText("Adult "+Pax_No);

        butSend.setTypeface(appTypeface);
        butCancel.setTypeface(appTypeface);

        final String flight_Name_First =preferenceStore.getString("FF-FlightName-1");
        String img_logo =preferenceStore.getString("AirlineLOGOURL");
        // Stays empty unless a second-segment airline exists, which decides the equality check and
        // the Send branches below.
        String flight_Name_Second ="";

        if (!preferenceStore.getString("FF-FlightName-2").isEmpty()) {
            lay2.setVisibility(View.VISIBLE);
            flight_Name_Second =preferenceStore.getString("FF-FlightName-2");
            RequestOptions options1 = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);
            RequestOptions options2 = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);

            // The logo URL is the stored base plus the airline name plus ".png"; for example a
            // base of "B" and airline "AI" requests "BAI.png" into the return-row image.
            if(loadAirlineLogo(flight_Name_Second+".Png")!=null) {
                Glide.with(context).load("" + img_logo + flight_Name_Second + ".png").apply(options1).into(img_fly2);
            }
            else{
                Glide.with(context).load("" + img_logo + flight_Name_Second + ".png").apply(options2).into(img_fly2);
            }

        }

        if (!preferenceStore.getString("FF-FlightName-1").isEmpty()) {
            lay1.setVisibility(View.VISIBLE);
            RequestOptions options1 = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);

            RequestOptions options2 = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);

            // Same URL scheme for the onward row: base, then first airline name, then ".png".
            if(loadAirlineLogo(flight_Name_First+".Png")!=null) {
                Glide.with(context).load("" + img_logo + flight_Name_First + ".png").apply(options1).into(img_fly1);
            }
            else{
                Glide.with(context).load("" + img_logo + flight_Name_First + ".png").apply(options2).into(img_fly1);
            }

        }

        // When both segments use the same airline, for example "AI" and "AI", the return row is
        // hidden and the single onward field serves both segments. When both names are empty they
        // also compare equal, but the row is already hidden.
        if(flight_Name_First.equals(flight_Name_Second)){
            lay2.setVisibility(View.GONE);

        }
        // The anonymous listener can only capture effectively final locals, and flight_Name_Second
        // is reassigned above, so it is copied here.
        final String finalFlight_Name_Second = flight_Name_Second;
        final EditText finalFf_onward_edt = ff_onward_edt;
        final EditText finalFf_return_edt = ff_return_edt;
        final Dialog finalDialog = dialog;
        butSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First branch: there is no second airline, so only the onward number is required
                // and it is stored once with segment "0".
                if(preferenceStore.getString("FF-FlightName-2").isEmpty()){
                if(finalFf_onward_edt.getText().toString().trim().equals("")){
                    Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Numberss",Toast.LENGTH_SHORT).show();
                    return;
                }
                    bookingApi.insertFrequentFlyer("0",Pax_No,flight_Name_First,finalFf_onward_edt.getText().toString().trim(),"0");
                finalDialog.dismiss();
            }
            else if (!preferenceStore.getString("FF-FlightName-1").isEmpty()){
                    if(flight_Name_First.equals(finalFlight_Name_Second)){
                        if(finalFf_onward_edt.getText().toString().trim().equals("")){
                            Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Number",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Same airline on both segments: the onward number is stored for both
                        bookingApi.insertFrequentFlyer("0",Pax_No,flight_Name_First,finalFf_onward_edt.getText().toString().trim(),"0");
                        bookingApi.insertFrequentFlyer("0",Pax_No,flight_Name_First,finalFf_onward_edt.getText().toString().trim(),"1");

                    }
                    else {
                        // When the airlines differ, both fields must be filled; either one being
                        // blank shows the toast and saves nothing.
                        String onward_text = finalFf_onward_edt.getText().toString().trim();
                        String return_text = finalFf_return_edt.getText().toString().trim();
                        if (onward_text.equals("") | return_text.equals("")) {
                            Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Number",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bookingApi.insertFrequentFlyer("0", Pax_No, flight_Name_First, finalFf_onward_edt.getText().toString().trim(), "0");
                        // The return number is keyed to the second airline, not the first,
                        // together with segment "1".
                        bookingApi.insertFrequentFlyer("0",Pax_No,finalFlight_Name_Second,finalFf_return_edt.getText().toString().trim(),"1");
                    }

                    // Dismissal happens only after the inserts. Every validation failure returns
                    // earlier, leaving the dialog open so the user can correct the input.
                    finalDialog.dismiss();

                }
                else {
                    // Last branch: only the second airline is set, so only the return field is
                    // validated and stored, with segment "1".
                    if (finalFf_return_edt.getText().toString().trim().equals("")) {
                        Toast.makeText(PsgDetailsActivity.this, "Enter Frequent Flyer Numberss", Toast.LENGTH_SHORT).show();
                        return;
                    }
                        bookingApi.insertFrequentFlyer("0", Pax_No, finalFlight_Name_Second, finalFf_return_edt.getText().toString().trim(), "1");
                        finalDialog.dismiss();
                }
            }
        });

        // Cancel closes the popup without writing anything to bookingApi.
        butCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        // The window is sized as a fraction of the screen: on a 1080 x 2340 px display this gives
        // 918 px wide (0.85) and 1053 px tall (0.45 of 2340 is 1053.0, truncated to int).
        int percentWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        double height=context.getResources().getDisplayMetrics().heightPixels;
        double percentHeight=height * 0.45;
        int  finalHeight=(int) (percentHeight);

        // Sizing goes through the window after setContentView, so these dimensions take effect
        // rather than the layout's own wrap sizes.
        dialog.getWindow().setLayout(percentWidth, finalHeight);

        // The animation style is set on the window attributes before show, so it already applies
        // to the opening transition.
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;

        dialog.show();
    }
    /*
    * Collects contact and passenger details for a flight booking and sends every tap on the screen
    * through one onClick handler, which switches on the view id. The book button stores the contact
    * numbers, then checks connectivity and both validators. It then starts BookingTask or
    * BookingPreviewTask, chosen from the stored trip type and sector values. The per-passenger
    * buttons pass the adultNKey and childNKey strings to bookingApi to find existing meal, baggage or
    * frequent-flyer rows, then either warn that those rows will be cleared or move straight on.
    * preferenceStore carries values such as PsgNo, SSR_Position and WhatsAppNo to the screens opened
    * from here, so those values are written before the screens start.
    */

    /**
    * The activity is its own View.OnClickListener, so every view that registers it lands in the
    * single onClick below. Those views are told apart only by their resource id.
    */

    /**
     * String.matches tests the whole string against this, so it accepts exactly ten digits and
     * nothing else. For example, "9876543210" passes, while "98765 43210", "+9876543210" or a
     * nine-digit number fails.
     */

    /**
     * These fields are read and trimmed on each book tap into the matching value strings further
     * down. contactNumberField is also the field checked against mobilePattern and stored under
     * WhatsAppNo.
     */
        EditText agencyUserNameEdit;

    /**
     * The email is only tested for emptiness in the get-contact branch. An email on its own never
     * gets past that check, because the number must still match mobilePattern.
     */
    EditText contactLastNameEdit;

    EditText agencyPhoneInput;
    /**
     * The contact-clear button resets this spinner to its first entry, position 0, rather than to
     * any saved choice.
     */

    /**
     * The contact-clear button also returns both of these spinners to position 0.
     */
    Spinner originSpinner, destinationSpinner;
    String destinationCode;
    /**
     * Each array holds up to ten EditText references. The click handler below reaches the adult
     * date fields by resource id, not through this array.
     */
    EditText[] passengerEditFields = new EditText[10];

    /**
     * These are the ids handed to showDialog. Each id is shared by every passenger of one type:
     * DATE_DIALOG_ID serves all nine adult birth-date fields, so the id alone cannot say which
     * adult was tapped.
     */
    protected static final int DATE_DIALOG_ID = 0;       // adult date of birth
    protected static final int DATE_DIALOG_CHILD = 1;
    // child date of birth
    /**
     * Ids 2 to 5 cover infant birth dates and passport expiry for adults, children and infants.
     * All six values differ, so each kind of date gets its own dialog id.
     */
    protected static final int DATE_DIALOG_INF = 2;

    protected static final int DATE_DIALOG_PASSPORT_EXPIRY = 3;
    protected static final int DATE_DIALOG_PASSPORT_EXPIRY_CHILD = 4;
    protected static final int DATE_DIALOG_PASSPORT_EXPIRY_INF = 5;

    /**
     * Set to a tag such as "adt3", "chd1" or "expinf2" right before each showDialog call. It is
     * the only record of which field opened the dialog. "exp" marks passport expiry, then comes
     * adt, chd or inf, then a 1-based passenger number.
     */

	/**
	 * Reset to false at the start of every book tap, before any check runs, so a value from an
	 * earlier attempt does not carry into the new one.
	 */
	boolean formValid = false;
	
	/**
	 * These are the bottom navigation buttons. Each navigation branch sets all four backgrounds,
	 * so exactly one of them shows its selected drawable after a tap.
	 */
	    Button bookedHistoryButton, accountBalanceButton;

    /**
     * Passenger identifiers, all starting as "0". Each is passed to the bookingApi lookups and
     * stored as PsgNo. There are nine adult keys and eight child keys, matching the nine adult and
     * eight child SSR buttons handled below.
     */

    JSONArray adultsJsonPage0, adultsJson, baggageSsr;

    String errorMessage;
    /**
     * Filled from the agency mobile, extra phone and business mobile fields on each book tap. They
     * start as empty strings, so a read before the first tap sees "" rather than null.
     */
    String agencyMobileValue = "", extraPhoneValue = "", businessMobileValue = "";

    /**
     * Supplies the per-passenger Cursor lookups for meals, baggage and frequent-flyer entries.
     * Only getCount is read from each cursor here.
     */
    /**
     * Key-value store shared with other screens. triptypes and SectorChk are read from it here.
     * MO_Number, WhatsAppNo, SSR_Position, PsgNo and TotalMealsAmt are written to it for whatever
     * opens next.
     */

    /**
     * Clears the last selection and saves the form on a background thread, then, back on the UI
     * thread, opens SSR_Main and finishes this activity. Its loading dialog cannot be cancelled,
     * so input stays blocked for the whole run.
     */

	 /**
	  * Saves the form state off the UI thread, then opens SSR_Main and finishes this activity, so
	  * returning from the SSR screen does not come back here.
	  */
    private class SsrNavigationTask extends AsyncTask<String, Void, String> {
        /**
         * This first dialog is replaced in onPreExecute by the one LoadingDialog.create returns.
         * That replacement is the instance that gets shown and later dismissed.
         */
        ProgressDialog progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            // The clear runs before the save, so saveFormValues makes the last write before
            // SSR_Main opens. Both calls run off the UI thread.
            clearLastSelected();
            saveFormValues();
            // No result is needed, since onPostExecute never reads its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent ssrintent = new Intent(PsgDetailsActivity.this, SSR_Main.class);
            startActivity(ssrintent);
            // Calling finish right after startActivity removes this form from the back stack, so
            // going back from SSR_Main does not return to it. The dialog is dismissed after that.
            PsgDetailsActivity.this.finish();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show a progress loading dialog.
            progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
            // A transparent window background means only the dialog's own content is drawn over
            // the screen.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // With cancelable set to false, the back key cannot close the dialog while the
            // background work is still running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

	/**
	 * Compares view.getId() with each id in turn and runs the first branch that matches. An id
	 * that matches none of them falls off the end of the chain and the tap does nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_book) {
			// MO_Number is blanked on every book tap, before the checks, so it is cleared even
			// when validation later fails.
			preferenceStore.putString("MO_Number", "");
            System.out.println("-------------------988");
			// The values are trimmed, so a field holding only spaces is stored as an empty string.
			agencyMobileValue = agencyMobNoEdit.getText().toString().trim();
			extraPhoneValue = extraPhoneEdit.getText().toString().trim();
			businessMobileValue = businessContactMobile.getText().toString().trim();
            new StringBuilder().append("---").append(contactNumberField.getText().toString().trim());
            // WhatsAppNo is written before any validation, so the trimmed contact number is saved
            // even if the booking never starts.
            preferenceStore.putString("WhatsAppNo", contactNumberField.getText().toString().trim());
            new StringBuilder().append("---").append(preferenceStore.getString("WhatsAppNo"));

            formValid = false;
    		// The checks run in this order: connectivity, contact, travellers. Each later check
    		// runs only when the earlier one returned true. A connectivity failure is the one case
    		// this branch reports itself, with a popup.
    		if(isInternetAvailable())
    		{	
    			if(validateContactInfo())
    			{
    				if(validateTravellerDetails())
    				{
			        	// A triptypes value of "O" always books directly. "R" with SectorChk "D"
			        	// goes through BookingPreviewTask, and "R" with any other SectorChk books
			        	// directly. Any other trip type starts no task, so the tap does nothing
			        	// further.
			        	String tripType = preferenceStore.getString("triptypes");
    					if(tripType.equals("O"))
    					{
    						new BookingTask().execute();
    					}
    					else if(tripType.equals("R"))
    					{
    						// SectorChk is read only on the round-trip path. It decides between
    						// the preview task and the direct booking task.
    						String reSectorChk = preferenceStore.getString("SectorChk");
    						if(reSectorChk.equals("D"))
    						{
    							new BookingPreviewTask().execute();
    						}
    						else
    						{
    							new BookingTask().execute();
    						}
    					}
    				}
    			}
    		}
    		else {
    			showPopupAlert("Please Check Internet Connection","Oops");
    		}
		} else if (view.getId() == R.id.btn_getcontact)
		{			
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	// Hides the soft keyboard attached to the contact field's window before any alert or
        	// task starts.
        	mgr.hideSoftInputFromWindow(contactNumberField.getWindowToken(), 0);

            // The alert shows if both fields are empty, or if the number is not ten digits. For
            // example, number "" with any email fails the pattern and shows the alert. Number
            // "9876543210" passes whatever the email holds.
            if((contactNumberField.getText().toString().trim().equals("") && emailInput.getText().toString().trim().equals("")) || !(contactNumberField.getText().toString().trim().matches(mobilePattern))) {

                showPopupAlert("Please Enter Valid Mobile Number or Valid EmailId", "Alert");
                contactNumberField.requestFocus();
            } else {
                if(isInternetAvailable()) {

                    // Contact loading starts only after the number passes the pattern and a
                    // connection is available.
                    new ContactLoadTask().execute();
                } else {
                    showPopupAlert("Please Check Internet Connection", "Oops");
                }
            }
		}
		else if(view.getId() == R.id.btn_getpsg)
		{
			if(isInternetAvailable())
			{
				// The saved passenger list is fetched only when a connection is available.
				new PassengerListTask().execute();
			}
			else {
				// When offline, this branch shows the text in errorMessage with the title "Alert".
				// It does not use the fixed connection message that the other branches use.
				showPopupAlert(errorMessage,"Alert");
			}
		}
		else if(view.getId() == R.id.nameformat)
		{
            // Opens AirlineNameFormat with a fade animation. This activity stays on the back
            // stack.
            startActivity(new Intent(getApplicationContext(), AirlineNameFormat.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
		}
		else if(view.getId() == R.id.btn_contactclear)
		{
			// Clears only the contact section: the text fields are emptied and the three spinners
			// go back to position 0. Passenger entries are left as they are, and resetForm handles
			// those from the passenger-clear button.
			contactNumberField.setText("");
            emailInput.setText("");
			countrySpinner.setSelection(0);			
			
			contactFirstNameEdit.setText("");
			contactLastNameEdit.setText("");
			originSpinner.setSelection(0);
			destinationSpinner.setSelection(0);
			
			agencyMobNoEdit.setText("");
			agencyUserNameEdit.setText("");
			businessContactMobile.setText("");
			extraPhoneEdit.setText("");
		}
		else if(view.getId() == R.id.btn_psgclear)
		{
			// Passenger fields are reset through resetForm, which is kept separate from the
			// contact-clear branch above.
			resetForm();
		}

		else if(view.getId() == R.id.btn_home)
		{
			// Starts FlightSearchActivity without finishing this one. It then gives home its
			// selected drawable and the other three buttons their normal ones.
			Intent intent = new Intent(getApplicationContext(), FlightSearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(R.drawable.selhome);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if(view.getId() == R.id.btn_bookedhistory)
		{
			// Opens BookedHistoryActivity and marks the booked-history button as the selected one.
			Intent intent = new Intent(getApplicationContext(), BookedHistoryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
			homeButton.setBackgroundResource(R.drawable.home);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if(view.getId() == R.id.btn_accountbalance)
		{
			// The account-balance button opens ViewPNRActivity and takes the selected cash-bag
			// drawable.
			Intent intent = new Intent(getApplicationContext(), ViewPNRActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if(view.getId() == R.id.btn_support)
		{
			// The support button opens the logout dialog instead of a new screen, and is still
			// highlighted as the selected tab.
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(R.drawable.selsupport);
		}
        else if (view.getId() == R.id.baseFloatingActionButton) {
            // Builds a new BookingMenuSheet on every tap of the floating button.
            BookingMenuSheet bookingMenuSheet = new BookingMenuSheet();
            bookingMenuSheet.show(getSupportFragmentManager(), bookingMenuSheet.getTag());
            bookingMenuSheet.setCancelable(true);
        }
        else if(view.getId() == R.id.edt_psgdobadt1) {
            // Each birth-date tap first stores its tag in dateType, then opens the dialog for that
            // passenger type. The adult fields adt1 to adt9 all share DATE_DIALOG_ID.
            dateType = "adt1";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt2) {
            // The tag differs from the one above only in its number; "adt2" is what tells this
            // field apart.
            dateType = "adt2";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt3) {
            dateType = "adt3";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt4) {
            dateType = "adt4";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt5) {
            dateType = "adt5";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt6) {
            dateType = "adt6";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt7) {
            dateType = "adt7";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt8) {
            dateType = "adt8";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobadt9) {
            dateType = "adt9";
            showDialog(DATE_DIALOG_ID);
        }
        else if(view.getId() == R.id.edt_psgdobchd1) {
            // Child birth dates use DATE_DIALOG_CHILD. Only eight child fields exist, chd1 to
            // chd8.
            dateType = "chd1";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobchd2) {
            dateType = "chd2";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobchd3) {
            dateType = "chd3";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobchd4) {
            dateType = "chd4";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobchd5) {
            dateType = "chd5";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobchd6) {
            dateType = "chd6";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobchd7) {
            dateType = "chd7";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobchd8) {
            dateType = "chd8";
            showDialog(DATE_DIALOG_CHILD);
        }
        else if(view.getId() == R.id.edt_psgdobinf1) {
            // Infant birth dates use DATE_DIALOG_INF. Only four infant fields exist, inf1 to inf4.
            dateType = "inf1";
            showDialog(DATE_DIALOG_INF);
        }
        else if(view.getId() == R.id.edt_psgdobinf2) {
            dateType = "inf2";
            showDialog(DATE_DIALOG_INF);
        }
        else if(view.getId() == R.id.edt_psgdobinf3) {
            dateType = "inf3";
            showDialog(DATE_DIALOG_INF);
        }
        else if(view.getId() == R.id.edt_psgdobinf4) {
            dateType = "inf4";
            showDialog(DATE_DIALOG_INF);
        }
        else if(view.getId() == R.id.edt_psgpassportexpiryadt1) {
            // Adult passport-expiry tags add the "exp" prefix, so "expadt1" and "adt1" name
            // different fields of the same passenger.
            dateType = "expadt1";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }
        else if(view.getId() == R.id.edt_psgpassportexpiryadt2) {
            dateType = "expadt2";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }

        else if(view.getId() == R.id.edt_psgpassportexpiryadt3) {
            dateType = "expadt3";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }

        else if(view.getId() == R.id.edt_psgpassportexpiryadt4) {
            dateType = "expadt4";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }

        else if(view.getId() == R.id.edt_psgpassportexpiryadt5) {
            dateType = "expadt5";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }

        else if(view.getId() == R.id.edt_psgpassportexpiryadt6) {
            dateType = "expadt6";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }

        else if(view.getId() == R.id.edt_psgpassportexpiryadt7) {
            dateType = "expadt7";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }

        else if(view.getId() == R.id.edt_psgpassportexpiryadt8) {
            dateType = "expadt8";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }

        else if(view.getId() == R.id.edt_psgpassportexpiryadt9) {
            dateType = "expadt9";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd1) {
            // Child passport expiry uses its own dialog id, DATE_DIALOG_PASSPORT_EXPIRY_CHILD,
            // with tags "expchd1" to "expchd8".
            dateType = "expchd1";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd2) {
            dateType = "expchd2";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd3) {
            dateType = "expchd3";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd4) {
            dateType = "expchd4";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd5) {
            dateType = "expchd5";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd6) {
            dateType = "expchd6";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd7) {
            dateType = "expchd7";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpirychd8) {
            dateType = "expchd8";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_CHILD);
        }
        else if(view.getId() == R.id.edt_psgpassportexpiryinf1) {
            // Infant passport expiry covers four passengers, with tags "expinf1" to "expinf4".
            dateType = "expinf1";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_INF);
        }
        else if(view.getId() == R.id.edt_psgpassportexpiryinf2) {
            dateType = "expinf2";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_INF);
        }
        else if(view.getId() == R.id.edt_psgpassportexpiryinf3) {
            dateType = "expinf3";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_INF);
        }
        else if(view.getId() == R.id.edt_psgpassportexpiryinf4) {
            dateType = "expinf4";
            showDialog(DATE_DIALOG_PASSPORT_EXPIRY_INF);
        }
        else if (view.getId() == R.id.adt1M || view.getId() == R.id.adt2M || view.getId() == R.id.adt3M || view.getId() == R.id.adt4M || view.getId() == R.id.adt5M || view.getId() == R.id.adt6M || view.getId() == R.id.adt7M || view.getId() == R.id.adt8M || view.getId() == R.id.adt9M || view.getId() == R.id.adt1F || view.getId() == R.id.adt2F || view.getId() == R.id.adt3F || view.getId() == R.id.adt4F || view.getId() == R.id.adt5F || view.getId() == R.id.adt6F || view.getId() == R.id.adt7F || view.getId() == R.id.adt8F || view.getId() == R.id.adt9F ||
				view.getId() == R.id.chd1M || view.getId() == R.id.chd2M || view.getId() == R.id.chd3M || view.getId() == R.id.chd4M || view.getId() == R.id.chd5M || view.getId() == R.id.chd6M || view.getId() == R.id.chd7M || view.getId() == R.id.chd8M || view.getId() == R.id.chd1F || view.getId() == R.id.chd2F || view.getId() == R.id.chd3F || view.getId() == R.id.chd4F || view.getId() == R.id.chd5F || view.getId() == R.id.chd6F || view.getId() == R.id.chd7F || view.getId() == R.id.chd8F ||
				view.getId() == R.id.inft1M || view.getId() == R.id.inft2M || view.getId() == R.id.inft3M || view.getId() == R.id.inft4M || view.getId() == R.id.inft1F || view.getId() == R.id.inft2F || view.getId() == R.id.inft3F || view.getId() == R.id.inft4F)
		{
			// The male and female toggles for adults, children and infants need no work here.
			// Returning ends the handler before it reaches any later comparison.
			return;
		}
        else if(view.getId() == R.id.psgssradt1) {
            // The SSR button for adult 1 acts only once the contact check passes. SSR_Position
            // "A1" is stored before the lookups, so it is written even when the confirmation popup
            // appears instead of navigation.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A1");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult1Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult1Key);
                // Either kind of row is enough to ask first. For example, one meal row and zero
                // baggage rows gives 1 > 0, so the popup shows. Zero and zero goes straight to
                // SSR_Main.
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult1Key);
                } else {
                    // PsgNo and an empty TotalMealsAmt are written before the task starts, so both
                    // are in place when SSR_Main opens.
                    preferenceStore.putString("PsgNo", adult1Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt2) {
            // Same flow for adult 2: position "A2", with lookups and PsgNo taken from adult2Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A2");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult2Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult2Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult2Key);
                } else {
                    preferenceStore.putString("PsgNo", adult2Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt3) {
            // Adult 3 pairs position "A3" with adult3Key. The existing-row check decides between
            // the popup and direct navigation.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A3");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult3Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult3Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult3Key);
                } else {
                    preferenceStore.putString("PsgNo", adult3Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt4) {
            // Adult 4 uses "A4" and adult4Key. The contact check still gates the whole branch.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A4");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult4Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult4Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult4Key);
                } else {
                    preferenceStore.putString("PsgNo", adult4Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt5) {
            // Adult 5 uses "A5" and adult5Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A5");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult5Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult5Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult5Key);
                } else {
                    preferenceStore.putString("PsgNo", adult5Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt6) {
            // Adult 6 uses "A6" and adult6Key. Its existing meal or baggage rows trigger the
            // clearing prompt.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A6");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult6Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult6Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult6Key);
                } else {
                    preferenceStore.putString("PsgNo", adult6Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt7) {
            // Adult 7 uses "A7" and adult7Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A7");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult7Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult7Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult7Key);
                } else {
                    preferenceStore.putString("PsgNo", adult7Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt8) {
            // Adult 8 uses "A8" and adult8Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A8");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult8Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult8Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult8Key);
                } else {
                    preferenceStore.putString("PsgNo", adult8Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssradt9) {
            // Adult 9 is the last adult slot, with position "A9" and adult9Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "A9");
                Cursor mealCursor = bookingApi.getMealRowsByPax(adult9Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(adult9Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", adult9Key);
                } else {
                    preferenceStore.putString("PsgNo", adult9Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd1) {
            // Child positions use a "C" prefix, so "C1" pairs with child1Key. Otherwise the flow
            // matches the adult buttons exactly.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C1");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child1Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child1Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child1Key);
                } else {
                    preferenceStore.putString("PsgNo", child1Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd2) {
            // Child 2 uses "C2" and child2Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C2");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child2Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child2Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child2Key);
                } else {
                    preferenceStore.putString("PsgNo", child2Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd3) {
            // Child 3 uses "C3" and child3Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C3");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child3Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child3Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child3Key);
                } else {
                    preferenceStore.putString("PsgNo", child3Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd4) {
            // Child 4 uses "C4" and child4Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C4");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child4Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child4Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child4Key);
                } else {
                    preferenceStore.putString("PsgNo", child4Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd5) {
            // Child 5 uses "C5" and child5Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C5");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child5Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child5Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child5Key);
                } else {
                    preferenceStore.putString("PsgNo", child5Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd6) {
            // Child 6 uses "C6" and child6Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C6");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child6Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child6Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child6Key);
                } else {
                    preferenceStore.putString("PsgNo", child6Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd7) {
            // Child 7 uses "C7" and child7Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C7");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child7Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child7Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child7Key);
                } else {
                    preferenceStore.putString("PsgNo", child7Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.psgssrchd8) {
            // Child 8 is the last child slot, with position "C8" and child8Key.
            if(validateContactInfo()) {
                preferenceStore.putString("SSR_Position", "C8");
                Cursor mealCursor = bookingApi.getMealRowsByPax(child8Key);
                Cursor baggageCursor = bookingApi.getBaggageRowsByPax(child8Key);
                if ((mealCursor.getCount() > 0) || (baggageCursor.getCount() > 0)) {
                    showPaymentConfirmPopup(PsgDetailsActivity.this, "Your previous SSR selection will be cleared", child8Key);
                } else {
                    preferenceStore.putString("PsgNo", child8Key);
                    preferenceStore.putString("TotalMealsAmt", "");
                    new SsrNavigationTask().execute();
                }
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt1) {
            // Frequent-flyer entry for adult 1 skips the contact check that the SSR buttons
            // require. If rows already exist for adult1Key, a warning says they will be cleared.
            // Otherwise the entry dialog opens at once.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult1Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult1Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult1Key);
            }
        }
        else if(view.getId() == R.id.txt_code) {
            // The country-code view goes to onCodeClicked. Its place among the frequent-flyer
            // branches has no effect, since each branch compares a different id.
            showCountryCodePopup();
        }
        else if(view.getId() == R.id.edt_psgfreflyadt2) {
            // Adult 2 frequent-flyer: rows found for adult2Key lead to the warning, and none lead
            // straight to the dialog.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult2Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult2Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult2Key);
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt3) {
            // Adult 3 uses adult3Key for the same lookup and choice.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult3Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult3Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult3Key);
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt4) {
            // Adult 4 uses adult4Key.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult4Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult4Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult4Key);
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt5) {
            // Adult 5 uses adult5Key.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult5Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult5Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult5Key);
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt6) {
            // Adult 6 uses adult6Key.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult6Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult6Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult6Key);
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt7) {
            // Adult 7 uses adult7Key.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult7Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult7Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult7Key);
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt8) {
            // Adult 8 uses adult8Key.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult8Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult8Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult8Key);
            }
        }
        else if(view.getId() == R.id.edt_psgfreflyadt9) {
            // Adult 9 uses adult9Key. No frequent-flyer branch exists for children or infants, so
            // those taps match nothing and do nothing.
            Cursor frequentFlyerCursor = bookingApi.getFrequentFlyersByPax(adult9Key);
            if (frequentFlyerCursor.getCount() > 0) {
                showWarningPopup(this, "Your previous entered data will be cleared", adult9Key);
            } else {
                showFrequentFlyerDialog(PsgDetailsActivity.this, adult9Key);
            }
        }
	}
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

    /**
    * Suppresses the lint check that flags a color resource id being passed where a resolved color
    * value is expected, for the whole class.
    */

    // The passenger counts are static, so one value is shared by every instance and can be read
    // from other classes. onCreate overwrites them from the "Adult", "Child" and "Infant"
    // preference strings each time the screen is created.
    // flightButton1 to flightButton9 are bound to the edt_psgfreflyadt1 to 9 ids, one per adult
    // row. All nine send clicks to this activity's onClick, which tells them apart by view.
    TextView adult6TitleText;
    TextView child4TitleText;
    TextView infant4DobText;
    ImageView adt8FemaleImage;
    // infant1PassportRow to infant4PassportRow are hidden together with the adult and child
    // passport rows when PassportMandatory is "false".
    LinearLayout infant1PassportRow;
    // Bound to the lin_txt_code container and given this activity as click listener, so the
    // container and countryCodeView send clicks to the same onClick.
    TextView adult7TitleText;
    TextView child5TitleText;
    TextView infant1CarryText;
    ImageView adt9FemaleImage;
    LinearLayout infant2PassportRow;
    TextView adult8TitleText;
    TextView child6TitleText;
    TextView infant2CarryText;
    ImageView chd1MaleImage;
    LinearLayout infant3PassportRow;
    TextView adult9TitleText;
    TextView child7TitleText;
    TextView infant3CarryText;
    ImageView chd2MaleImage;
    LinearLayout infant4PassportRow;
    TextView adult1GenderText;
    TextView child8TitleText;
    TextView infant4CarryText;
    ImageView chd3MaleImage;
    // The PassIssued rows hold the issuing-country spinners. They are hidden in the same step as
    // the passport rows, so a passenger never sees an issuing country without a passport row
    // beside it.
    LinearLayout adult1PassIssuedRow;
    TextView adult2GenderText;
    TextView child1GenderText;
    TextView totalText;
    ImageView chd4MaleImage;
    LinearLayout adult2PassIssuedRow;
    TextView nameFormatText;
    // serviceButton1 to 9 are bound to the adult ids psgssradt1 to 9, and serviceButton10 to 17 to
    // the child ids psgssrchd1 to 8. The numbering runs on without a break, so serviceButton10 is
    // the first child, not a tenth adult.
    TextView adult3GenderText;
    TextView child2GenderText;
    TextView infant1PassIssuedText;
    ImageView chd5MaleImage;
    LinearLayout adult3PassIssuedRow;
    TextView adult4GenderText;
    TextView child3GenderText;
    TextView infant2PassIssuedText;
    ImageView chd6MaleImage;
    LinearLayout adult4PassIssuedRow;
    TextView adult5GenderText;
    TextView child4GenderText;
    TextView infant3PassIssuedText;
    ImageView chd7MaleImage;
    LinearLayout adult5PassIssuedRow;
    // agentDetailsPrefs and prefs both open the "share" file in private mode, so they read and
    // write the same data under two names.
    TextView adult6GenderText;
    TextView child5GenderText;
    TextView infant4PassIssuedText;
    ImageView chd8MaleImage;
    LinearLayout adult6PassIssuedRow;
    // The six typefaces are loaded from assets once in onCreate and then applied to headers,
    // labels and fields. Roboto-Medium, held in headerTypeface3, is used for passenger headers;
    // Lato-Regular, held in appTypeface, is used for labels and inputs.
    TextView adult7GenderText;
    TextView child6GenderText;
    TextView infant1PassExpiryText;
    ImageView chd1FemaleImage;
    LinearLayout adult7PassIssuedRow;
    TextView adult8GenderText;
    TextView child7GenderText;
    TextView infant2PassExpiryText;
    ImageView chd2FemaleImage;
    LinearLayout adult8PassIssuedRow;
    TextView adult9GenderText;
    TextView child8GenderText;
    TextView infant3PassExpiryText;
    ImageView chd3FemaleImage;
    LinearLayout adult9PassIssuedRow;
    TextView adult1DobText;
    TextView child1DobText;
    TextView infant4PassExpiryText;
    ImageView chd4FemaleImage;
    LinearLayout child1PassIssuedRow;
    TextView adult2DobText;
    TextView child2DobText;
    TextView payTitleText;
    ImageView chd5FemaleImage;
    LinearLayout child2PassIssuedRow;
    TextView adult3DobText;
    TextView child3DobText;
    ImageView chd6FemaleImage;
    LinearLayout child3PassIssuedRow;
    // Created in onCreate with a window feature requested right after construction. It is only
    // shown or dismissed outside onCreate.
    TextView adult4DobText;
    TextView child4DobText;
    // Read from the "Ticketing" preference. Any value containing an N disables the book button
    // when the screen is created.
    String ticketingFlag;
    ImageView chd7FemaleImage;
    LinearLayout child4PassIssuedRow;
    Button getContactButton;
    TextView adult5DobText;
    TextView child5DobText;
    // Its entries are built in onCreate from the Credit, TopUp and PG preference flags, always
    // after a "--select--" first entry.
    Spinner payTypeSpinner;
    ImageView chd8FemaleImage;
    LinearLayout child5PassIssuedRow;
    // countryNames, dialCodes and countryCodes are replaced with new empty lists on every
    // onCreate, so any earlier contents are dropped.
    Button getPsgButton;
    TextView adult6DobText;
    TextView child6DobText;
    ImageView inf1MaleImage;
    LinearLayout child6PassIssuedRow;
    Button contactClearButton;
    TextView adult7DobText;
    TextView child7DobText;
    // depDay and depMonth hold the day (1 to 31) and month (1 to 12) of the departure date. They
    // are parsed in onCreate from the "depdate" value, together with depYear.
    ImageView inf2MaleImage;
    LinearLayout child7PassIssuedRow;
    Button psgClearButton;
    TextView adult8DobText;
    TextView child8DobText;
    ImageView inf3MaleImage;
    LinearLayout child8PassIssuedRow;
    // Bound to txt_code and made clickable, so taps on it go to this activity's onClick.
    EditText contactFirstNameEdit;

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
        countryOptions = getResources().getStringArray(R.array.issuedcountry);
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
        this.countrySpinner = (Spinner) findViewById(R.id.spn_ctitle);
        contactFirstNameEdit = (EditText) findViewById(R.id.edt_cfname);
        contactLastNameEdit = (EditText) findViewById(R.id.edt_clname);
        businessPhoneInput = (EditText) findViewById(R.id.edt_ccountry);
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
        businessPhoneInput.setTypeface(appTypeface);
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

        contentLayout = (LinearLayout) findViewById(R.id.LinLayout);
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
        adult1Gender = (Spinner) findViewById(R.id.spn_psgGenderadt1);
        adult2Gender = (Spinner) findViewById(R.id.spn_psgGenderadt2);
        adult3Gender = (Spinner) findViewById(R.id.spn_psgGenderadt3);
        adult4Gender = (Spinner) findViewById(R.id.spn_psgGenderadt4);
        this.adult5Gender = (Spinner) findViewById(R.id.spn_psgGenderadt5);
        adult6Gender = (Spinner) findViewById(R.id.spn_psgGenderadt6);
        adult7Gender = (Spinner) findViewById(R.id.spn_psgGenderadt7);
        adult8Gender = (Spinner) findViewById(R.id.spn_psgGenderadt8);
        this.adult9Gender = (Spinner) findViewById(R.id.spn_psgGenderadt9);

        child1Gender = (Spinner) findViewById(R.id.spn_psgGenderchd1);
        child2Gender = (Spinner) findViewById(R.id.spn_psgGenderchd2);
        child3Gender = (Spinner) findViewById(R.id.spn_psgGenderchd3);
        child4Gender = (Spinner) findViewById(R.id.spn_psgGenderchd4);
        child5Gender = (Spinner) findViewById(R.id.spn_psgGenderchd5);
        child6Gender = (Spinner) findViewById(R.id.spn_psgGenderchd6);
        child7Gender = (Spinner) findViewById(R.id.spn_psgGenderchd7);
        child8Gender = (Spinner) findViewById(R.id.spn_psgGenderchd8);
        infant1Gender = (Spinner) findViewById(R.id.spn_psgGenderinf1);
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
        spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryOptions);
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
        // to null rather than adult1Gender, so code reading adultGenderSpinners[0] gets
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
            int adultNo = i;
            if (adultNo <= adultCount) {
                item1.add(new StringBuilder().append("Adult ").append(adultNo).toString());
                i = adultNo + 1;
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
                            adult1Gender.setSelection(1);
                            adt1MaleImage.setImageResource(R.drawable.ic_male_black);
                            adt1FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            adult1Gender.setSelection(0);
                            adult1Gender.requestFocus();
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
                            child1Gender.setSelection(1);
                            chd1MaleImage.setImageResource(R.drawable.ic_male_black);
                            chd1FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            child1Gender.setSelection(0);
                            chd1MaleImage.setImageResource(R.drawable.ic_male_riya);
                            chd1FemaleImage.setImageResource(R.drawable.ic_female_black);
                            child1Gender.requestFocus();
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
                            infant1Gender.setSelection(1);
                            inf1MaleImage.setImageResource(R.drawable.ic_male_black);
                            inf1FemaleImage.setImageResource(R.drawable.ic_female_riya);
                        } else {
                            infant1Gender.setSelection(0);
                            inf1MaleImage.setImageResource(R.drawable.ic_male_riya);
                            inf1FemaleImage.setImageResource(R.drawable.ic_female_black);
                            infant1Gender.requestFocus();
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
    /*
    * Collects passenger details for a booking screen: it builds date pickers with age- or
    * date-bounded ranges, shows branded alert popups, checks connectivity, reads a country code list
    * from assets, and runs per-passenger extras popups that clear stored selections in RacDatabaseHelper
    * before moving on. The date dialogs are created by the framework's numbered-dialog mechanism
    * through onCreateDialog, so dateType must be set before a dialog id is shown, and depDay,
    * depMonth and depYear must hold a valid date before ids 3 to 5 are shown. The extras popups share
    * preferenceStore and bookingApi with the rest of the activity. They hand control either to a
    * frequent flyer dialog or to SSR_Main.
    */

    /**
     * Read by every date dialog when it is built: a value containing "exp" titles the picker as an
     * expiry date, anything else as a date of birth. It must be non-null before onCreateDialog
     * runs, or contains throws a NullPointerException.
     */
    JSONObject contactDetails;

        JSONArray childJson, infantJson;

    // Calendar Variables
    /**
     * Together with depDay and depYear, this is the initial date and the earliest allowed date for
     * dialog ids 3 to 5. The month is zero-based, as Calendar.MONTH and DatePicker use.
     */
    /**
     * Regular expression for exactly ten digits. With String.matches, "9876543210" passes, but a
     * number with a "+" prefix or spaces fails.
     */
    /**
     * Fixed capacities: nine passenger spinners and edits, and four secondary spinners. Any index
     * past these throws ArrayIndexOutOfBoundsException.
     */
    Spinner[] passengerSpinners = new Spinner[9];
    Spinner[] secondarySpinners = new Spinner[4];
    EditText[] passengerEdits = new EditText[9];
    /**
     * Both selections start as the string "0" rather than null.
     */
    String firstSelection = "0";
    String secondSelection = "0";

    /**
     * Builds a date picker for the given id. Id 0 allows dates up to 12 years ago, id 1 allows 12
     * to 2 years ago, id 2 allows 2 years ago to today, and ids 3 to 5 allow dates from the stored
     * dep date onward. Any other id gets null, so no dialog is created. With this deprecated API
     * the activity keeps the dialog for each id after the first creation, so the title and the
     * Calendar-based bounds are fixed when that id is first shown.
     */
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Launch Date Picker Dialog
                final Calendar calendar = Calendar.getInstance();
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final int month = calendar.get(Calendar.MONTH);
                // The newest allowed date is today shifted back 12 years, and the picker also
                // opens on it. For example, day 10 of month 4 in year Y gives a cap of day 10,
                // month 4, year Y-12.
                final int year = calendar.get(Calendar.YEAR) - 12;
                Dialog dialog = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, year,month, day) {
                    @Override
                    public void onDateChanged(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                        // These three checks together push any date after the cap back to the cap:
                        // a later year, a later month in the cap year, or a later day in the cap
                        // month. Each check reads the original arguments, so a later check can
                        // only reapply the same cap.
                        if(year1 > year)
                            view.updateDate(year, month, day);

                        if (monthOfYear > month && year1 == year)
                            view.updateDate(year, month, day);

                        if (dayOfMonth > day && year1 == year && monthOfYear == month)
                            view.updateDate(year, month, day);

                    }
                };
                // Only the title depends on dateType; the bounds come from the id alone.
                if(dateType.contains("exp"))
                    dialog.setTitle("Date of Expiry");
                else
                    dialog.setTitle("Date of birth");
                return dialog;

            case 1:
                // Launch Date Picker Dialog
                final Calendar calendar1 = Calendar.getInstance();
                final int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
                final int month1 = calendar1.get(Calendar.MONTH);
                // For id 1 the picker opens on, and cannot pass, the date two years ago. The
                // oldest allowed date is twelve years ago, so an id-1 date falls in a window ten
                // years wide.
                final int year1 = calendar1.get(Calendar.YEAR) - 2;

                final int teenDay = calendar1.get(Calendar.DAY_OF_MONTH);
                final int teenMonth = calendar1.get(Calendar.MONTH);
                final int teenYear = calendar1.get(Calendar.YEAR) - 12;

                Dialog dialog1 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, year1,month1, day1) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        // The upper clamp runs first and the lower clamp after it. Because the
                        // upper bound is later than the lower bound, only one of the two groups
                        // can fire for a given selection.
                        if(selectedYear > year1)
                            view.updateDate(year1, month1, day1);

                        if (monthOfYear > month1 && selectedYear == year1)
                            view.updateDate(year1, month1, day1);

                        if (dayOfMonth > day1 && selectedYear == year1 && monthOfYear == month1)
                            view.updateDate(year1, month1, day1);

                        // These checks mirror the upper clamp. A year before teenYear, or an
                        // earlier month or day inside teenYear's boundary month, snaps back to
                        // exactly twelve years ago.
                        if(selectedYear < teenYear)
                            view.updateDate(teenYear, teenMonth, teenDay);

                        if (monthOfYear < teenMonth && selectedYear == teenYear)
                            view.updateDate(teenYear, teenMonth, teenDay);

                        if (dayOfMonth < teenDay && selectedYear == teenYear && monthOfYear == teenMonth)
                            view.updateDate(teenYear, teenMonth, teenDay);
                    }
                };
                if(dateType.contains("exp"))
                    dialog1.setTitle("Date of Expiry");
                else
                    dialog1.setTitle("Date of birth");
                return dialog1;

            case 2:
                // Launch Date Picker Dialog
                final Calendar calendar2 = Calendar.getInstance();
                final int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                final int month2 = calendar2.get(Calendar.MONTH);
                // For id 2 the picker opens on today and cannot go past it.
                final int year2 = calendar2.get(Calendar.YEAR);

                final int teenDay1 = calendar2.get(Calendar.DAY_OF_MONTH);
                final int teenMonth1 = calendar2.get(Calendar.MONTH);
                // The lower bound is two years before today, so for id 2 only dates within the
                // last two years can be chosen.
                final int teenYear1 = calendar2.get(Calendar.YEAR) - 2;

                Dialog dialog2 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, year2,month2, day2) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if(selectedYear > year2)
                            view.updateDate(year2, month2, day2);

                        if (monthOfYear > month2 && selectedYear == year2)
                            view.updateDate(year2, month2, day2);

                        if (dayOfMonth > day2 && selectedYear == year2 && monthOfYear == month2)
                            view.updateDate(year2, month2, day2);

                        // Any date older than two years ago resets to exactly two years ago.
                        if(selectedYear < teenYear1)
                            view.updateDate(teenYear1, teenMonth1, teenDay1);

                        if (monthOfYear < teenMonth1 && selectedYear == teenYear1)
                            view.updateDate(teenYear1, teenMonth1, teenDay1);

                        if (dayOfMonth < teenDay1 && selectedYear == teenYear1 && monthOfYear == teenMonth1)
                            view.updateDate(teenYear1, teenMonth1, teenDay1);
                    }
                };
                if(dateType.contains("exp"))
                    dialog2.setTitle("Date of Expiry");
                else
                    dialog2.setTitle("Date of birth");
                return dialog2;

            case 3:
                // Launch Date Picker Dialog, no earlier than the stored date
                Dialog dialog4 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, depYear,depMonth, depDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        // This is a floor only: any year, month or day before the stored date
                        // resets to it, and there is no upper limit.
                        if(selectedYear < depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (monthOfYear < depMonth && selectedYear == depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (dayOfMonth < depDay && selectedYear == depYear && monthOfYear == depMonth)
                            view.updateDate(depYear, depMonth, depDay);
                    }
                };
                // Ids 3, 4 and 5 build identical dialogs. Each id gets its own cached instance,
                // and each is titled from dateType at the moment it is first built.
                if(dateType.contains("exp"))
                    dialog4.setTitle("Date of Expiry");
                else
                    dialog4.setTitle("Date of birth");
                return dialog4;

            case 4:
                // Launch Date Picker Dialog, no earlier than the stored date
                Dialog dialog5 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, depYear,depMonth, depDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if(selectedYear < depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (monthOfYear < depMonth && selectedYear == depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (dayOfMonth < depDay && selectedYear == depYear && monthOfYear == depMonth)
                            view.updateDate(depYear, depMonth, depDay);
                    }
                };
                if(dateType.contains("exp"))
                    dialog5.setTitle("Date of Expiry");
                else
                    dialog5.setTitle("Date of birth");
                return dialog5;

            case 5:
                // Launch Date Picker Dialog, no earlier than the stored date
                Dialog dialog6 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, depYear,depMonth, depDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if(selectedYear < depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (monthOfYear < depMonth && selectedYear == depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (dayOfMonth < depDay && selectedYear == depYear && monthOfYear == depMonth)
                            view.updateDate(depYear, depMonth, depDay);
                    }
                };
                if(dateType.contains("exp"))
                    dialog6.setTitle("Date of Expiry");
                else
                    dialog6.setTitle("Date of birth");
                return dialog6;

            default:
                // Any id outside 0 to 5 produces no dialog.
                return null;
        }

       }

    /**
     * Returning true is what makes the inflated menu appear.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_psgdetails, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set on every pause and cleared on every resume, so it is in force only while
        // the activity is not in the foreground.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    // Custom popup - info message
    public void showInfoPopup(String message) {
        // The dialog is non-cancelable, so only the OK button closes it. The header row puts a
        // bold title on the left and an 80 by 80 logo on the right, above the centered message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout haederlayout = new LinearLayout(this);
        haederlayout.setOrientation(LinearLayout.VERTICAL);

        //Header area started

        RelativeLayout headerrellayout = new RelativeLayout(this);
        headerrellayout.setGravity(Gravity.CENTER);

        TextView headertxtview = new TextView(this);
        RelativeLayout.LayoutParams headertextps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        headertxtview.setLayoutParams(headertextps);
        headertxtview.setGravity(Gravity.CENTER_VERTICAL);
        // The rule is added after setLayoutParams, but it still takes effect because the view
        // holds this same params object and layout happens later.
        headertextps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        headertxtview.setText("Skyline Travel");
        headertxtview.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        headertxtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
        headertxtview.setPadding(40, 5, 10, 5);
        headertxtview.setTypeface(Typeface.DEFAULT_BOLD);

        TextView redrawlogoview = new TextView(this);
        RelativeLayout.LayoutParams logoViewPs = new RelativeLayout.LayoutParams(80, 80);
        redrawlogoview.setBackgroundResource(R.drawable.ic_riya_logo);
        logoViewPs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redrawlogoview.setLayoutParams(logoViewPs);

        headerrellayout.addView(headertxtview);
        headerrellayout.addView(redrawlogoview);
        haederlayout.addView(headerrellayout);
        //Header area ended

        //Content area stared
        TextView tv = new TextView(this);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params2);
        tv.setPadding(40, 10, 40, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setText(message);

        haederlayout.addView(tv);
        builder.setView(haederlayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Create custom popup Ended
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING. A connecting network
     * counts, so true does not mean traffic can flow yet. No ConnectivityManager, or no entries,
     * gives false. Every call prints a line to standard output.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Reads the country code list from the assets
    public String loadCountryCodes() {
        String json = null;
        try {

            InputStream is = getAssets().open("CountryCodes.json");

            // The buffer is sized from available(), and a single read call fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    // Confirm popup before submitting the update
    public void showUpdateConfirm() {

        // The confirm dialog is non-cancelable, so the user must choose Ok or Cancel. The header
        // brand depends on the stored APP-Name value. Only two values are handled; any other value
        // leaves the header text and logo unset, though the header row is still added.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setCancelable(false);
        LinearLayout haederlayout = new LinearLayout(this);
        haederlayout.setOrientation(LinearLayout.VERTICAL);

        //Header area started

        RelativeLayout headerrellayout = new RelativeLayout(this);
        headerrellayout.setGravity(Gravity.CENTER);

        TextView headertxtview = new TextView(this);
        RelativeLayout.LayoutParams headertextps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        headertxtview.setLayoutParams(headertextps);
        headertxtview.setGravity(Gravity.CENTER_VERTICAL);
        headertextps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView redrawlogoview = new TextView(this);
        RelativeLayout.LayoutParams logoViewPs = new RelativeLayout.LayoutParams(80, 80);

        if (preferenceStore.getString("APP-Name").equals("Farewise")) {
            headertxtview.setText(getString(R.string.popup_title));
            redrawlogoview.setBackgroundResource(R.drawable.reallogo);
            headertxtview.setTextColor(getResources().getColor(R.color.popup_title_text_color));
        } else if (preferenceStore.getString("APP-Name").equals("Skyline")) {
            headertxtview.setText("Skyline Travel");
            redrawlogoview.setBackgroundResource(R.drawable.ic_riya_logo);
            headertxtview.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        }

        headertxtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
        headertxtview.setPadding(40, 5, 10, 5);
        headertxtview.setTypeface(Typeface.DEFAULT_BOLD);

        logoViewPs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redrawlogoview.setLayoutParams(logoViewPs);

        headerrellayout.addView(headertxtview);
        headerrellayout.addView(redrawlogoview);

        haederlayout.addView(headerrellayout);
        //Header area ended

        //Content area stared
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params2);
        tv.setPadding(40, 10, 40, 10);
        tv.setGravity(Gravity.CENTER);

        tv.setText("Please confirm your update...");
        haederlayout.addView(tv);
        alert.setView(haederlayout);
        // Create custom popup Ended

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts a new AirportSearchTask each time Ok is pressed. Cancel only
                // closes the dialog.
                new FlightBookingTask().execute();
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Shows the seat summary in a custom non-cancelable popup. Confirming first removes this
     * passenger's frequent flyer entries from bookingApi, then opens the frequent flyer dialog for
     * the same passenger, so that dialog starts without the old numbers. Cancel only dismisses.
     */
    public void showWarningPopup(Context myContext, String selectedSeats,final String passengerNo){

        final Dialog dialog = new Dialog(myContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_ssr_warning);
        dialog.setCancelable(false);
        TextView ssrSelectedSeats = (TextView) dialog.findViewById(R.id.Number);
        Button sendBtn=(Button)dialog.findViewById(R.id.but_Send);
        Button cancelBtn=(Button)dialog.findViewById(R.id.but_CANCEL);
        ssrSelectedSeats.setText(selectedSeats);

        sendBtn.setTypeface(appTypeface);
        ssrSelectedSeats.setTypeface(appTypeface);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //Remove Selected FFNumbers
                bookingApi.deleteFrequentFlyerByPax(passengerNo);

                //First show Frequent Flyer No
                showFrequentFlyerDialog(PsgDetailsActivity.this,passengerNo);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The popup takes 85% of the screen width and 45% of the height. On a 1080 by 1920 pixel
        // screen this gives 918 by 864; the casts truncate any fraction.
        int width = (int)(myContext.getResources().getDisplayMetrics().widthPixels*0.85);
        int height = (int)(myContext.getResources().getDisplayMetrics().heightPixels*0.45);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;

        dialog.show();
    }

    /**
     * Shares its layout with showWarningPopup, but confirming resets this passenger's meal, SSR
     * amount and baggage selections, recomputes the confirmed total, and moves on to SSR_Main.
     */
    public void showPaymentConfirmPopup(Context myContext, String selectedSeats,final String passengerNo){

        final Dialog dialog = new Dialog(myContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_ssr_warning);
        dialog.setCancelable(false);
        TextView ssrSelectedSeats = (TextView) dialog.findViewById(R.id.Number);
        Button sendBtn=(Button)dialog.findViewById(R.id.but_Send);
        Button cancelBtn=(Button)dialog.findViewById(R.id.but_CANCEL);
        ssrSelectedSeats.setText(selectedSeats);

        sendBtn.setTypeface(appTypeface);
        ssrSelectedSeats.setTypeface(appTypeface);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The deletions run before the totals are read, so the meal and baggage sums below
                // no longer include this passenger's removed items.
                clearLastSelected();
                bookingApi.deleteMealByPax(passengerNo);
                bookingApi.deleteSsrAmountByPax(passengerNo);
                bookingApi.deleteBaggageByPax(passengerNo);

                // Form values are saved and PsgNo is stored before leaving, and the meal total is
                // reset to empty.
                saveFormValues();
                preferenceStore.putString("PsgNo", passengerNo);
                preferenceStore.putString("TotalMealsAmt","");

                // Throws NumberFormatException if the stored gross amount is not numeric after
                // trimming, which ends the click handler without navigating.
                double grsAmt = Double.parseDouble(preferenceStore.getString("GrsAmt").trim());
                NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en","IN"));

                numberFormat.format(grsAmt);
                Double meals = bookingApi.getTotalAmountByType("MEAL");
                Double baggage = bookingApi.getTotalAmountByType("BAG");

                numberFormat.format(meals);
                numberFormat.format(baggage);
                // The stored total is the plain double sum turned to text. For example, meals
                // 250.0, baggage 0.0 and gross 4999.5 give "5249.5", with no currency symbol or
                // grouping.
                String confirmedAmt = String.valueOf(meals + baggage + grsAmt);

                preferenceStore.putString("ConfirmedAMT",confirmedAmt);

                // finish() removes this screen from the back stack, so Back from SSR_Main does not
                // return here.
                Intent i = new Intent(PsgDetailsActivity.this,SSR_Main.class);
                startActivity(i);
                finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        int width = (int)(myContext.getResources().getDisplayMetrics().widthPixels*0.85);
        int height = (int)(myContext.getResources().getDisplayMetrics().heightPixels*0.45);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;

        dialog.show();
    }
    /*
    * Turns the passenger details typed into a fixed grid of form widgets (nine adult rows, eight
    * child rows and four infant rows) into a JSON array with one object per passenger.
    * buildPassengersJson reads the party sizes from the "share" SharedPreferences and walks the
    * adult, child and infant rows in that order, so reference numbers run on without gaps. It also
    * stores each passenger's title and names in preferenceStore. FetchTask fills several shared
    * JSONArray fields on a background thread and shows a loading dialog the user cannot cancel until
    * it finishes. preferenceStore and every widget field must be assigned before buildPassengersJson
    * runs, because the method reads them without null checks.
    */

    /**
    * Activity holding the passenger form widgets, the JSON results FetchTask loads, and the code that
    * serialises the form; it also handles clicks as its own View.OnClickListener.
    */

    /**
     * String counters that each start at "0"; buildPassengersJson takes its counts from the
     * "share" preferences instead of from these.
     */
    String ADULT0I = "0";
    String CHILD0I = "0";
    String IN2I = "0";

    ImageView logoImage;
        TextView adultLabel, childLabel;
    /**
     * Title spinners for the nine adult rows; buildPassengersJson trims the selected item, sends
     * it as Title and also stores it under psgtitleadtN, where N is the row number.
     */
    /**
     * Per-row text fields for first name, last name, passport number, date of birth and passport
     * expiry; each is read as trimmed text and sent exactly as typed, with no format check.
     */

    /**
     * Child rows mirror the adult rows but stop at eight, so buildPassengersJson has no widgets to
     * read for a ninth child.
     */
    /**
     * Infant reference spinners; the word "Adult" is removed from the selected label, so an item
     * such as "Adult 2" gives the InfantRef value "2".
     */
    /**
     * Title spinners for the four infant rows, read the same way as the adult and child titles.
     */

    /**
     * Gender spinners; only the first character of the trimmed selection is sent, so every item
     * must be non-empty or charAt(0) throws StringIndexOutOfBoundsException.
     */
        Spinner adt1GenderSpinner;

    /**
     * Regular expression for exactly ten digits; String.matches must cover the whole input, so
     * "12345678901" (eleven digits) or "12345 67890" fails.
     */
    String tenDigitPattern = "[0-9]{10}";

    /**
     * Issuing-country spinners; each item must contain "(" followed by a code, because the
     * passport builders take the text after the first "(" and drop the ")".
     */
    /**
     * Receives the title, first name and last name of every passenger buildPassengersJson
     * serialises; it must be non-null before that method runs.
     */
    /**
     * Fixed-length spinner arrays of nine, eight and four slots; a Java array cannot grow, so an
     * index at or past its length throws ArrayIndexOutOfBoundsException.
     */

    /**
     * Reassigned on every buildPassengersJson call to the private "share" preferences file, which
     * holds the Adult, Child and Infant counts.
     */

    /**
     * Two more fixed arrays of four spinner slots each; unassigned slots stay null.
     */

    /**
     * Holds the result of readPassengerRows; FetchTask.doInBackground assigns it, so it stays null
     * until that task has run.
     */
    /**
     * Holds the result of readFlightRows, assigned second in FetchTask.doInBackground.
     */

    /**
     * Holds the JSONArray returned by readSectorRows, assigned third in FetchTask.doInBackground.
     */

    /**
     * Holds the result of queryOnwardFlights("0").
     */

    /**
     * Holds the result of queryReturnFlights("0"), assigned right after the onward query with the
     * same argument.
     */

    /**
     * Holds the result of queryOnwardFlights("1").
     */
    JSONArray adultsJsonPage1;

    /**
     * Holds the JSONArray returned by queryReturnFlights("1"), the last assignment made by
     * FetchTask.doInBackground.
     */
    JSONArray childCountText;

    /**
     * Returns a new array on every call, ordered adults, then children, then infants. For example,
     * Adult "2", Child "1" and Infant "1" give four objects with PaxRefNumber "1", "2", 3 and 4.
     * If a JSONException occurs, the objects added before it are still returned. The result is
     * never null.
     */
    public JSONArray buildPassengersJson() {

        JSONArray passengers = new JSONArray();

        // Reopened on each call, so counts written to "share" since the last call are picked up.
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        // getString returns null when a key is missing, and Integer.parseInt(null) then throws
        // NumberFormatException, which the JSONException catch below does not handle, so all three
        // counts must be stored as decimal strings beforehand.
        String adultValue = prefs.getString("Adult", null);
        String childValue = prefs.getString("Child", null);
        String infantValue = prefs.getString("Infant", null);
        // Counts above nine adults, eight children or four infants add no extra objects because no
        // branch matches them; zero or negative counts add none.
        int adults = Integer.parseInt(adultValue);
        int childs = Integer.parseInt(childValue);
        int infants = Integer.parseInt(infantValue);
        // Writes a marker line to standard output; it does not affect the result.
        System.out.println("-----------------------------------------------------------------8888888888888888888");
        // One try covers all three loops, so a JSONException in any row stops all later rows,
        // adults, children and infants alike.
        try {
            // Adult rows run from 1 to adults; each pass picks the widget set whose number equals
            // i1, so array order matches the row order on screen.
            for (int i1 = 1; i1 <= adults; i1++) {

                // Row 1 reads its gender from adt1GenderSpinner; rows 2 to 9 use the adultNGender
                // spinners.
                if (i1 == 1) {
                    String adt1t = adult1Title.getSelectedItem().toString().trim();
                    // paxType starts as "ADT" and every branch below assigns "ADT" again, so any
                    // title, including one not listed, yields "ADT".
                    String paxType = "ADT";
                    if (adt1t.equals("Mr")) {
                        paxType = "ADT";
                    } else if (adt1t.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (adt1t.equals("Ms")) {
                        paxType = "ADT";
                    }
                    // Empty name or date fields are sent as empty strings; nothing here rejects
                    // them.
                    String adt1f = adult1FirstName.getText().toString().trim();
                    String adt1l = adult1LastName.getText().toString().trim();
                    String adt1d = adult1Dob.getText().toString().trim();

                    // Passport is sent as "number|code", the code taken from the "Country (CODE)" item
                    String ps = adult1Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // Example: passport "K1234567" with item "Country (AB)" splits on "(" into
                        // "Country " and "AB)", and index 1 without ")" gives "AB", producing
                        // "K1234567|AB". An item without "(" throws
                        // ArrayIndexOutOfBoundsException, which is not caught here.
                        passportNo = adult1Passport.getText().toString().trim() + "|" + adult1IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    // Passport expiry is sent as typed, even when PassportNo is empty.
                    String adt1p = adult1PassportExpiry.getText().toString().trim();
                    String adt1gender = adult1Gender.getSelectedItem().toString().trim();

                    // Every passenger object carries the same twelve keys; Age and PlaceOfBirth
                    // are always empty strings and InfantRef is empty for adults and children.
                    JSONObject passenger = new JSONObject();
                    // Adult references are the strings "1" to "9", while child and infant
                    // references below are ints, so the JSON has "1" for an adult but 3 for a
                    // child.
                    passenger.put("PaxRefNumber", "1");
                    passenger.put("Title", adt1t);
                    passenger.put("FirstName", adt1f);
                    passenger.put("LastName", adt1l);
                    passenger.put("Age", "");
                    passenger.put("DOB", adt1d);
                    // Gender is cut to its first character, so "Male" becomes "M" and "Female"
                    // becomes "F".
                    passenger.put("Gender", String.valueOf(adt1gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", adt1p);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Keys end in the row number, so a second call overwrites the values saved by
                    // the first rather than adding new ones.
                    preferenceStore.putString("psgtitleadt1", adt1t);
                    preferenceStore.putString("psgfnameadt1", adt1f);
                    preferenceStore.putString("psglnameadt1", adt1l);

                } else if (i1 == 2) {
                    // Row 2 follows the row-1 steps but reads its gender from adult2Gender before
                    // the title; reading order does not change the object.
                    String gender = adult2Gender.getSelectedItem().toString().trim();
                    String title = adult2Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult2FirstName.getText().toString().trim();
                    String lastName = adult2LastName.getText().toString().trim();
                    String dob = adult2Dob.getText().toString().trim();

                    String ps = adult2Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For row 2 the code comes from adult2IssuingCountry; the passport text is
                        // read twice, once for the emptiness test and again here, trimmed both
                        // times.
                        passportNo = adult2Passport.getText().toString().trim() + "|" + adult2IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult2PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // The fixed string "2" matches the position of this object when adults is 2 or
                    // more.
                    passenger.put("PaxRefNumber", "2");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // With three adults, this call and the ones for rows 1 and 3 leave
                    // psgtitleadt1 to psgtitleadt3 set, and no keys for rows 4 to 9 are written.
                    preferenceStore.putString("psgtitleadt2", title);
                    preferenceStore.putString("psgfnameadt2", firstName);
                    preferenceStore.putString("psglnameadt2", lastName);
                } else if (i1 == 3) {
                    // Row 3 is reached only when the Adult count is at least 3.
                    String gender = adult3Gender.getSelectedItem().toString().trim();
                    String title = adult3Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult3FirstName.getText().toString().trim();
                    String lastName = adult3LastName.getText().toString().trim();
                    String dob = adult3Dob.getText().toString().trim();

                    String ps = adult3Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // If adult3Passport holds "   " (only spaces), trimming leaves "", so the
                        // empty branch applies and no country code is added.
                        passportNo = adult3Passport.getText().toString().trim() + "|" + adult3IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult3PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // Third adult reference, again a string; when adults is 3, the first child
                    // object gets the int 4.
                    passenger.put("PaxRefNumber", "3");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores row 3 under the keys ending "adt3".
                    preferenceStore.putString("psgtitleadt3", title);
                    preferenceStore.putString("psgfnameadt3", firstName);
                    preferenceStore.putString("psglnameadt3", lastName);
                } else if (i1 == 4) {
                    // Row 4 reads adult4Gender, adult4Title and the adult4 text fields; any of
                    // them being null throws NullPointerException, which the JSONException catch
                    // does not handle.
                    String gender = adult4Gender.getSelectedItem().toString().trim();
                    String title = adult4Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult4FirstName.getText().toString().trim();
                    String lastName = adult4LastName.getText().toString().trim();
                    String dob = adult4Dob.getText().toString().trim();

                    String ps = adult4Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // A country item like "Country (AB) " ends up as "AB", because ")" is
                        // removed and the remainder is trimmed.
                        passportNo = adult4Passport.getText().toString().trim() + "|" + adult4IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult4PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // Fourth adult reference "4".
                    passenger.put("PaxRefNumber", "4");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores row 4 under the keys ending "adt4".
                    preferenceStore.putString("psgtitleadt4", title);
                    preferenceStore.putString("psgfnameadt4", firstName);
                    preferenceStore.putString("psglnameadt4", lastName);
                } else if (i1 == 5) {
                    // Row 5 runs only when the Adult count is 5 or more; with a count of 4 the
                    // loop ends after row 4.
                    String gender = adult5Gender.getSelectedItem().toString().trim();
                    String title = adult5Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult5FirstName.getText().toString().trim();
                    String lastName = adult5LastName.getText().toString().trim();
                    String dob = adult5Dob.getText().toString().trim();

                    String ps = adult5Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For row 5, only the first "(" matters: an item such as "A (B) (C)"
                        // yields "B", because index 1 is the text up to the second "(", trimmed.
                        passportNo = adult5Passport.getText().toString().trim() + "|" + adult5IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult5PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // Fifth adult reference "5".
                    passenger.put("PaxRefNumber", "5");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores row 5 under the keys ending "adt5".
                    preferenceStore.putString("psgtitleadt5", title);
                    preferenceStore.putString("psgfnameadt5", firstName);
                    preferenceStore.putString("psglnameadt5", lastName);
                } else if (i1 == 6) {
                    // Row 6 uses the adult6 widget set, with the same title, name, date and gender
                    // handling as row 1.
                    String gender = adult6Gender.getSelectedItem().toString().trim();
                    String title = adult6Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult6FirstName.getText().toString().trim();
                    String lastName = adult6LastName.getText().toString().trim();
                    String dob = adult6Dob.getText().toString().trim();

                    String ps = adult6Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For row 6, a typed value of "null" counts as empty and gives PassportNo
                        // "".
                        passportNo = adult6Passport.getText().toString().trim() + "|" + adult6IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult6PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // Sixth adult reference "6".
                    passenger.put("PaxRefNumber", "6");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores row 6 under the keys ending "adt6".
                    preferenceStore.putString("psgtitleadt6", title);
                    preferenceStore.putString("psgfnameadt6", firstName);
                    preferenceStore.putString("psglnameadt6", lastName);
                } else if (i1 == 7) {
                    // Row 7 uses the adult7 widget set; as in every adult row, paxType stays "ADT"
                    // whatever title is chosen.
                    String gender = adult7Gender.getSelectedItem().toString().trim();
                    String title = adult7Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult7FirstName.getText().toString().trim();
                    String lastName = adult7LastName.getText().toString().trim();
                    String dob = adult7Dob.getText().toString().trim();

                    String ps = adult7Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For row 7, the passport number keeps any internal spaces; only leading
                        // and trailing ones are trimmed before the "|" and the code are appended.
                        passportNo = adult7Passport.getText().toString().trim() + "|" + adult7IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult7PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // Seventh adult reference "7".
                    passenger.put("PaxRefNumber", "7");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores row 7 under the keys ending "adt7".
                    preferenceStore.putString("psgtitleadt7", title);
                    preferenceStore.putString("psgfnameadt7", firstName);
                    preferenceStore.putString("psglnameadt7", lastName);
                } else if (i1 == 8) {
                    // Row 8 uses the adult8 widget set and is reached only with eight or nine
                    // adults.
                    String gender = adult8Gender.getSelectedItem().toString().trim();
                    String title = adult8Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult8FirstName.getText().toString().trim();
                    String lastName = adult8LastName.getText().toString().trim();
                    String dob = adult8Dob.getText().toString().trim();

                    String ps = adult8Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For row 8, an item "Country (AB)" with passport "X99" gives "X99|AB".
                        passportNo = adult8Passport.getText().toString().trim() + "|" + adult8IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult8PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // Eighth adult reference "8".
                    passenger.put("PaxRefNumber", "8");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores row 8 under the keys ending "adt8".
                    preferenceStore.putString("psgtitleadt8", title);
                    preferenceStore.putString("psgfnameadt8", firstName);
                    preferenceStore.putString("psglnameadt8", lastName);
                } else if (i1 == 9) {
                    // Row 9 is the last adult branch; an Adult count of 10 or more gives no tenth
                    // object.
                    String gender = adult9Gender.getSelectedItem().toString().trim();
                    String title = adult9Title.getSelectedItem().toString().trim();
                    String paxType = "ADT";
                    if (title.equals("Mr")) {
                        paxType = "ADT";
                    } else if (title.equals("Mrs")) {
                        paxType = "ADT";
                    } else if (title.equals("Ms")) {
                        paxType = "ADT";
                    }
                    String firstName = adult9FirstName.getText().toString().trim();
                    String lastName = adult9LastName.getText().toString().trim();
                    String dob = adult9Dob.getText().toString().trim();

                    String ps = adult9Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For row 9, the code comes from adult9IssuingCountry, read only when a
                        // passport number is present.
                        passportNo = adult9Passport.getText().toString().trim() + "|" + adult9IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = adult9PassportExpiry.getText().toString().trim();

                    JSONObject passenger = new JSONObject();
                    // Ninth adult reference "9"; with nine adults the first child reference
                    // becomes 10.
                    passenger.put("PaxRefNumber", "9");
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", "");

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores row 9 under the keys ending "adt9".
                    preferenceStore.putString("psgtitleadt9", title);
                    preferenceStore.putString("psgfnameadt9", firstName);
                    preferenceStore.putString("psglnameadt9", lastName);
                }

            }
            // The child loop starts at 0, which matches no branch, so only passes 1 to childs add
            // objects; with childs 0 it runs once and adds nothing.
            for (int i1 = 0; i1 <= childs; i1++) {

                  // Child rows use the same structure as adult rows; child titles are checked
                  // against "Mstr" and "Miss", but every path leaves paxType "CHD".
                  if (i1 == 1) {
                      // Child 1 reads child1Gender, so that spinner must hold a non-empty item for
                      // charAt(0).
                      String gender = child1Gender.getSelectedItem().toString().trim();
                      String title = child1Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child1FirstName.getText().toString().trim();
                      String lastName = child1LastName.getText().toString().trim();
                      String dob = child1Dob.getText().toString().trim();

                      String ps = child1Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 1, the passport code is taken from child1IssuingCountry in
                          // the same "(CODE)" form as for adults.
                          passportNo = child1Passport.getText().toString().trim() + "|" + child1IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child1PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // Child references continue after the adults as ints: with adults 2, child 1
                      // gets 3; the parentheses do not change the value.
                      passenger.put("PaxRefNumber", (adults + 1));
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Child keys use "chd" plus the row number, so they never overwrite the
                      // adult "adt" keys.
                      preferenceStore.putString("psgtitlechd1", title);
                      preferenceStore.putString("psgfnamechd1", firstName);
                      preferenceStore.putString("psglnamechd1", lastName);
                  } else if (i1 == 2) {
                      // Child 2 is built only when the Child count is at least 2.
                      String gender = child2Gender.getSelectedItem().toString().trim();
                      String title = child2Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child2FirstName.getText().toString().trim();
                      String lastName = child2LastName.getText().toString().trim();
                      String dob = child2Dob.getText().toString().trim();

                      String ps = child2Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 2, a blank passport skips child2IssuingCountry, as in the
                          // adult rows.
                          passportNo = child2Passport.getText().toString().trim() + "|" + child2IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child2PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // With adults 2, child 2 gets reference 4, right after child 1 at 3.
                      passenger.put("PaxRefNumber", adults + 2);
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Stores child 2 under the keys ending "chd2".
                      preferenceStore.putString("psgtitlechd2", title);
                      preferenceStore.putString("psgfnamechd2", firstName);
                      preferenceStore.putString("psglnamechd2", lastName);
                  } else if (i1 == 3) {
                      // Child 3 uses the child3 widget set.
                      String gender = child3Gender.getSelectedItem().toString().trim();
                      String title = child3Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child3FirstName.getText().toString().trim();
                      String lastName = child3LastName.getText().toString().trim();
                      String dob = child3Dob.getText().toString().trim();

                      String ps = child3Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 3, the "number|code" string is built only from a non-blank
                          // passport field.
                          passportNo = child3Passport.getText().toString().trim() + "|" + child3IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child3PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // With one adult, child 3 gets reference 4; with nine adults it gets 12.
                      passenger.put("PaxRefNumber", adults + 3);
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Stores child 3 under the keys ending "chd3".
                      preferenceStore.putString("psgtitlechd3", title);
                      preferenceStore.putString("psgfnamechd3", firstName);
                      preferenceStore.putString("psglnamechd3", lastName);
                  } else if (i1 == 4) {
                      // Child 4 runs when the Child count is 4 or more.
                      String gender = child4Gender.getSelectedItem().toString().trim();
                      String title = child4Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child4FirstName.getText().toString().trim();
                      String lastName = child4LastName.getText().toString().trim();
                      String dob = child4Dob.getText().toString().trim();

                      String ps = child4Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 4, an item without "(" in child4IssuingCountry throws
                          // ArrayIndexOutOfBoundsException if a passport is entered.
                          passportNo = child4Passport.getText().toString().trim() + "|" + child4IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child4PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // With adults 3, child 4 gets reference 7 (3 + 4).
                      passenger.put("PaxRefNumber", adults + 4);
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Stores child 4 under the keys ending "chd4".
                      preferenceStore.putString("psgtitlechd4", title);
                      preferenceStore.putString("psgfnamechd4", firstName);
                      preferenceStore.putString("psglnamechd4", lastName);
                  } else if (i1 == 5) {
                      // Child 5 uses the child5 widget set.
                      String gender = child5Gender.getSelectedItem().toString().trim();
                      String title = child5Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child5FirstName.getText().toString().trim();
                      String lastName = child5LastName.getText().toString().trim();
                      String dob = child5Dob.getText().toString().trim();

                      String ps = child5Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 5, passport "P1" with "Country (AB)" gives "P1|AB".
                          passportNo = child5Passport.getText().toString().trim() + "|" + child5IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child5PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // With adults 1, child 5 gets reference 6.
                      passenger.put("PaxRefNumber", adults + 5);
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Stores child 5 under the keys ending "chd5".
                      preferenceStore.putString("psgtitlechd5", title);
                      preferenceStore.putString("psgfnamechd5", firstName);
                      preferenceStore.putString("psglnamechd5", lastName);
                  } else if (i1 == 6) {
                      // Child 6 uses the child6 widget set.
                      String gender = child6Gender.getSelectedItem().toString().trim();
                      String title = child6Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child6FirstName.getText().toString().trim();
                      String lastName = child6LastName.getText().toString().trim();
                      String dob = child6Dob.getText().toString().trim();

                      String ps = child6Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 6, a typed value of "null" counts as empty.
                          passportNo = child6Passport.getText().toString().trim() + "|" + child6IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child6PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // With adults 2, child 6 gets reference 8.
                      passenger.put("PaxRefNumber", adults + 6);
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Stores child 6 under the keys ending "chd6".
                      preferenceStore.putString("psgtitlechd6", title);
                      preferenceStore.putString("psgfnamechd6", firstName);
                      preferenceStore.putString("psglnamechd6", lastName);
                  } else if (i1 == 7) {
                      // Child 7 uses the child7 widget set.
                      String gender = child7Gender.getSelectedItem().toString().trim();
                      String title = child7Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child7FirstName.getText().toString().trim();
                      String lastName = child7LastName.getText().toString().trim();
                      String dob = child7Dob.getText().toString().trim();

                      String ps = child7Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 7, the code is taken from child7IssuingCountry after
                          // trimming.
                          passportNo = child7Passport.getText().toString().trim() + "|" + child7IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child7PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // With adults 1, child 7 gets reference 8.
                      passenger.put("PaxRefNumber", adults + 7);
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Stores child 7 under the keys ending "chd7".
                      preferenceStore.putString("psgtitlechd7", title);
                      preferenceStore.putString("psgfnamechd7", firstName);
                      preferenceStore.putString("psglnamechd7", lastName);
                  } else if (i1 == 8) {
                      // Child 8 is the last child branch; a Child count of 9 or more adds nothing
                      // further.
                      String gender = child8Gender.getSelectedItem().toString().trim();
                      String title = child8Title.getSelectedItem().toString().trim();
                      String paxType = "CHD";
                      if (title.equals("Mstr")) {
                          paxType = "CHD";
                      } else if (title.equals("Miss")) {
                          paxType = "CHD";
                      }
                      String firstName = child8FirstName.getText().toString().trim();
                      String lastName = child8LastName.getText().toString().trim();
                      String dob = child8Dob.getText().toString().trim();

                      String ps = child8Passport.getText().toString().trim();
                      String passportNo;
                      if (ps.isEmpty() || (ps.equals(null)) || (ps.equals("null"))) {
                          passportNo = "";
                      } else {
                          // For child 8, the code is taken from child8IssuingCountry only when a
                          // passport is entered.
                          passportNo = child8Passport.getText().toString().trim() + "|" + child8IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                      }

                      String passportExpiry = child8PassportExpiry.getText().toString().trim();

                      JSONObject passenger = new JSONObject();
                      // With adults 1 and eight children, child 8 gets reference 9, the highest
                      // child reference in that party.
                      passenger.put("PaxRefNumber", adults + 8);
                      passenger.put("Title", title);
                      passenger.put("FirstName", firstName);
                      passenger.put("LastName", lastName);
                      passenger.put("Age", "");
                      passenger.put("DOB", dob);
                      passenger.put("Gender", String.valueOf(gender.charAt(0)));
                      passenger.put("PaxType", paxType);
                      passenger.put("PassportNo", passportNo);
                      passenger.put("PassportExpiry", passportExpiry);
                      passenger.put("PlaceOfBirth", "");
                      passenger.put("InfantRef", "");

                      // Add the passenger object to the passengers array.
                      passengers.put(passenger);

                      // Stores child 8 under the keys ending "chd8".
                      preferenceStore.putString("psgtitlechd8", title);
                      preferenceStore.putString("psgfnamechd8", firstName);
                      preferenceStore.putString("psglnamechd8", lastName);
                  }

            }
            // The infant loop also starts at 0, so pass 0 adds nothing and passes 1 to infants
            // build objects.
            for (int i1 = 0; i1 <= infants; i1++) {
                // Infant rows add an InfantRef taken from their reference spinner; every other
                // field is built as for children, and paxType is always "INF".
                if (i1 == 1) {
                    // Infant 1 reads its gender from infant1Gender; infants 2 to 4 use the
                    // infantNGender spinners.
                    String gender = infant1Gender.getSelectedItem().toString().trim();
                    String title = infant1Title.getSelectedItem().toString().trim();
                    String paxType = "INF";
                    if (title.equals("Mstr")) {
                        paxType = "INF";
                    } else if (title.equals("Miss")) {
                        paxType = "INF";
                    }
                    String firstName = infant1FirstName.getText().toString().trim();
                    String lastName = infant1LastName.getText().toString().trim();
                    String dob = infant1Dob.getText().toString().trim();

                    String ps = infant1Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For infant 1, the passport code is taken from infant1IssuingCountry.
                        passportNo = infant1Passport.getText().toString().trim() + "|" + infant1IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = infant1PassportExpiry.getText().toString().trim();

                    // replace removes every occurrence of "Adult" and trim drops the spaces, so
                    // "Adult 1" becomes "1"; a label without that word is sent whole, trimmed.
                    String infantRef = infant1Ref.getSelectedItem().toString().replace("Adult", "").trim();

                    JSONObject passenger = new JSONObject();
                    // Infant references follow all adults and children: with 2 adults and 1 child,
                    // infant 1 gets 4.
                    passenger.put("PaxRefNumber", adults + childs + 1);
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    // Unlike adult and child objects, InfantRef here carries the value taken from
                    // the reference spinner.
                    passenger.put("InfantRef", infantRef);

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Infant keys use "inf" plus the row number.
                    preferenceStore.putString("psgtitleinf1", title);
                    preferenceStore.putString("psgfnameinf1", firstName);
                    preferenceStore.putString("psglnameinf1", lastName);
                } else if (i1 == 2) {
                    // Infant 2 runs when the Infant count is 2 or more.
                    String gender = infant2Gender.getSelectedItem().toString().trim();
                    String title = infant2Title.getSelectedItem().toString().trim();
                    String paxType = "INF";
                    if (title.equals("Mstr")) {
                        paxType = "INF";
                    } else if (title.equals("Miss")) {
                        paxType = "INF";
                    }
                    String firstName = infant2FirstName.getText().toString().trim();
                    String lastName = infant2LastName.getText().toString().trim();
                    String dob = infant2Dob.getText().toString().trim();

                    String ps = infant2Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For infant 2, a blank passport leaves PassportNo "" and skips the
                        // country spinner.
                        passportNo = infant2Passport.getText().toString().trim() + "|" + infant2IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = infant2PassportExpiry.getText().toString().trim();

                    // Infant 2's reference is read from infant2Ref; two infants may pick the same
                    // adult, since nothing here checks for duplicates.
                    String infantRef = infant2Ref.getSelectedItem().toString().replace("Adult", "").trim();

                    JSONObject passenger = new JSONObject();
                    // With 2 adults and no children, infant 2 gets reference 4.
                    passenger.put("PaxRefNumber", adults + childs + 2);
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", infantRef);

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores infant 2 under the keys ending "inf2".
                    preferenceStore.putString("psgtitleinf2", title);
                    preferenceStore.putString("psgfnameinf2", firstName);
                    preferenceStore.putString("psglnameinf2", lastName);
                } else if (i1 == 3) {
                    // Infant 3 uses the infant3 widget set.
                    String gender = infant3Gender.getSelectedItem().toString().trim();
                    String title = infant3Title.getSelectedItem().toString().trim();
                    String paxType = "INF";
                    if (title.equals("Mstr")) {
                        paxType = "INF";
                    } else if (title.equals("Miss")) {
                        paxType = "INF";
                    }
                    String firstName = infant3FirstName.getText().toString().trim();
                    String lastName = infant3LastName.getText().toString().trim();
                    String dob = infant3Dob.getText().toString().trim();

                    String ps = infant3Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null))|| (ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For infant 3, passport "Q7" with "Country (AB)" gives "Q7|AB".
                        passportNo = infant3Passport.getText().toString().trim() + "|" + infant3IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = infant3PassportExpiry.getText().toString().trim();

                    // Infant 3's reference comes from infant3Ref, with "Adult" removed.
                    String infantRef = infant3Ref.getSelectedItem().toString().replace("Adult", "").trim();

                    JSONObject passenger = new JSONObject();
                    // With 3 adults and 2 children, infant 3 gets reference 8.
                    passenger.put("PaxRefNumber", adults + childs + 3);
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", infantRef);

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores infant 3 under the keys ending "inf3".
                    preferenceStore.putString("psgtitleinf3", title);
                    preferenceStore.putString("psgfnameinf3", firstName);
                    preferenceStore.putString("psglnameinf3", lastName);
                } else if (i1 == 4) {
                    // Infant 4 is the last infant branch; an Infant count of 5 or more adds
                    // nothing further.
                    String gender = infant4Gender.getSelectedItem().toString().trim();
                    String title = infant4Title.getSelectedItem().toString().trim();
                    String paxType = "INF";
                    if (title.equals("Mstr")) {
                        paxType = "INF";
                    } else if (title.equals("Miss")) {
                        paxType = "INF";
                    }
                    String firstName = infant4FirstName.getText().toString().trim();
                    String lastName = infant4LastName.getText().toString().trim();
                    String dob = infant4Dob.getText().toString().trim();

                    String ps = infant4Passport.getText().toString().trim();
                    String passportNo;
                    if (ps.isEmpty() || (ps.equals(null))||(ps.equals("null"))) {
                        passportNo = "";
                    } else {
                        // For infant 4, the code is taken from infant4IssuingCountry.
                        passportNo = infant4Passport.getText().toString().trim() + "|" + infant4IssuingCountry.getSelectedItem().toString().split("\\(")[1].replace(")", "").trim();
                    }

                    String passportExpiry = infant4PassportExpiry.getText().toString().trim();

                    // Infant 4's reference comes from infant4Ref.
                    String infantRef = infant4Ref.getSelectedItem().toString().replace("Adult", "").trim();

                    JSONObject passenger = new JSONObject();
                    // With 9 adults and 8 children, infant 4 gets reference 21, the largest
                    // reference this method can produce.
                    passenger.put("PaxRefNumber", adults + childs + 4);
                    passenger.put("Title", title);
                    passenger.put("FirstName", firstName);
                    passenger.put("LastName", lastName);
                    passenger.put("Age", "");
                    passenger.put("DOB", dob);
                    passenger.put("Gender", String.valueOf(gender.charAt(0)));
                    passenger.put("PaxType", paxType);
                    passenger.put("PassportNo", passportNo);
                    passenger.put("PassportExpiry", passportExpiry);
                    passenger.put("PlaceOfBirth", "");
                    passenger.put("InfantRef", infantRef);

                    // Add the passenger object to the passengers array.
                    passengers.put(passenger);

                    // Stores infant 4 under the keys ending "inf4".
                    preferenceStore.putString("psgtitleinf4", title);
                    preferenceStore.putString("psgfnameinf4", firstName);
                    preferenceStore.putString("psglnameinf4", lastName);
                }

            }

        } catch (JSONException e) {
            // Only JSONException is caught; after the stack trace is printed, the objects added so
            // far are returned.
            e.printStackTrace();
        }
        // The same array that was filled above is returned; later rows are missing only if the
        // catch ran.
        return passengers;
    }

    /**
     * Loads seven JSONArray fields in a background pass while a loading dialog covers the screen.
     * AsyncTask runs onPreExecute on the main thread, then doInBackground on a worker thread, then
     * onPostExecute on the main thread. The results reach the activity only through the shared
     * fields, since the task's result is always null.
     */
    private class FetchTask extends AsyncTask<String, Void, String> {
        /**
         * Created when the task is constructed; onPreExecute assigns the dialog from
         * LoadingDialog.create to this same field, and that is the one onPostExecute dismisses.
         */
        ProgressDialog progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            super.onPreExecute();

            // The dialog must be created here, on the main thread, because it is shown straight
            // away.
            progressDialog = LoadingDialog.create(PsgDetailsActivity.this);

            // Make background transparent
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Indeterminate mode shows activity without a percentage, since doInBackground reports
            // no progress.
            progressDialog.setIndeterminate(true);
            // Back presses and outside touches cannot close the dialog, so it stays until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The assignments run in this order on a worker thread; these calls must not touch
            // views, because only the main thread may do so.
            adultsJson = readPassengerRows();
            bagArray = readFlightRows();
            frequentFlyerNumbers = readSectorRows();
            // queryOnwardFlights and queryReturnFlights are each called twice, first with "0" and
            // then with "1", and each result goes to its own field.
            adultsJsonPage0 = queryOnwardFlights("0");
            baggageSsr = queryReturnFlights("0");

            // Second onward query, with argument "1".
            adultsJsonPage1 = queryOnwardFlights("1");

            // Second return query, with argument "1"; its result goes to childCountText.
            childCountText = queryReturnFlights("1");

            // Returning null means onPostExecute always receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns; dismissing here is the only
            // place the non-cancelable dialog is closed.
            progressDialog.dismiss();
        }
    }

    /**
     * AsyncTask with String inputs, Integer progress values and a String result; as declared it
     * holds only a progress dialog built with the Theme_MyDialog style.
     */

    /**
     * Runs the whole request build in doInBackground. The result is always null, and the output
     * lives only in preferenceStore.
     */
    public class BookingTask extends AsyncTask<String, Integer, String> {

        /**
         * Built from the outer activity's context when the task object is constructed, so it
         * should be created on the main thread.
         */
        ProgressDialog progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);

        /**
         * Created when the task object is constructed, with the enclosing activity as context and
         * the Theme_MyDialog style.
         */
        ProgressDialog pd = new ProgressDialog(PsgDetailsActivity.this, com.pelrelio.android.R.style.Theme_MyDialog);

        /**
         * Reads the form, maps labels to codes, parses the stored flight selection and builds the
         * booking JSON, then saves it. Checks run in order: terminal id, flight list and amount
         * come before any JSON try. A failure there throws out of the method, and nothing after it
         * is saved.
         */
        @Override

        protected String doInBackground(String... params) {
            contactNumber = contactNumberField.getText().toString().trim();
            // The phone number and email are saved as PSGNUM and PSGMAL before any other step, so
            // they persist even if a later step fails.
            preferenceStore.putString("PSGNUM", contactNumber);
            selectedValue = emailInput.getText().toString().trim();
            preferenceStore.putString("PSGMAL", selectedValue);
            cabinClass = countrySpinner.getSelectedItem().toString();

            agencyPhone = contactFirstNameEdit.getText().toString().trim();
            bookingRef = contactLastNameEdit.getText().toString().trim();
            businessPhone = businessPhoneInput.getText().toString().trim();
            originCity = originSpinner.getSelectedItem().toString().trim();
            // Origin labels map to two-letter codes. Any label not listed, including an unexpected
            // spelling, falls through to "SR". For example, "Dubai" gives "DX".
            if (originCity.equals("AbuDhabi")) {
                fromEmirateCode = "AD";
                System.out.println("AD");
            } else if (originCity.equals("Ajman")) {
                fromEmirateCode = "AJ";
                System.out.println("AJ");
            } else if (originCity.equals("AlAin")) {
                fromEmirateCode = "AL";
                System.out.println("AL");
            } else if (originCity.equals("Dubai")) {
                fromEmirateCode = "DX";
                System.out.println("DX");
            } else if (originCity.equals("Fujairah")) {
                fromEmirateCode = "FJ";
                System.out.println("FJ");
            } else {
                fromEmirateCode = "SR";
                System.out.println("SR");
            }
            destinationCity = destinationSpinner.getSelectedItem().toString().trim();
            // Destination labels map to three-letter codes, with "SHA" as the fallback. This chain
            // matches "Al Ain" with a space, while the origin chain matches "AlAin".
            if (destinationCity.equals("AbuDhabi")) {
                destinationCode = "ABU";
            } else if (destinationCity.equals("Ajman")) {
                destinationCode = "AJM";
            } else if (destinationCity.equals("Al Ain")) {
                destinationCode = "ALA";
            } else if (destinationCity.equals("Dubai")) {
                destinationCode = "DXB";
            } else if (destinationCity.equals("Fujairah")) {
                destinationCode = "FUJ";
            } else {
                destinationCode = "SHA";
            }
            String payType = payTypeSpinner.getSelectedItem().toString();

            // Only these three labels set paymentMode. For any other label the field keeps its
            // value from an earlier run, or null on the first run. In that case PaymentMode is
            // left out of the request.
            if (payType.equals("Topup")) {
                paymentMode = "T";
            } else if (payType.equals("Credit")) {
                paymentMode = "C";
            } else if (payType.equals("Payment Gateway")) {
                paymentMode = "PG";
            }
            // Search state written by earlier screens is read from the private "share" file, with
            // null as the default for every key.
            prefs = getSharedPreferences("share", MODE_PRIVATE);

            adultCount4 = prefs.getString("Adult", null);
            childCount = prefs.getString("Child", null);
            infantCount = prefs.getString("Infant", null);
            fromCity = prefs.getString("Fromcity", null);
            toCity = prefs.getString("Tocity", null);
            String class_Type = prefs.getString("ClassType", null);
            tripType = prefs.getString("TripType", null);
            terminalId = prefs.getString("Terminalid", null);
            userName = prefs.getString("Username", null);
            // The stored terminal id must be non-null and at least 12 characters long. Otherwise
            // substring throws here, before any booking JSON is built.
            String new_terminalid = terminalId.substring(0, 12);
            String selectedFlights = prefs.getString("SelectedFlights", null);
            // The confirmed amount must exist in preferenceStore, because trim is called on it
            // straight away. It is later sent as the fare Amount.
            String Amount = preferenceStore.getString("ConfirmedAMT").trim();
            String Url = prefs.getString("AIRURL", null);

            String flightNumber;
            String tokenID = "";
            String strorigin = "";
            String strdest = "";
            try {
                // SelectedFlights must be a JSON object with a "Token" string and a "_MFlights"
                // array. If either is missing, the catch leaves flightList as it was before this
                // run.
                JSONObject jsonObject = new JSONObject(selectedFlights);
                tokenID = jsonObject.getString("Token");

                JSONArray jsonArray1 = jsonObject.getJSONArray("_MFlights");

                flightList = new ArrayList<>();
                // Each segment must have Origin, Destination, FlightNumber and BaseFare. A missing
                // key stops the loop at that segment, so only the segments before it are kept.
                // Only the token, origin and destination are stored in each map.
                for (int l = 0; l < jsonArray1.length(); l++) {

                    flightMap = new HashMap<>();
                    JSONObject root = jsonArray1.getJSONObject(l);

                    strorigin = root.getString("Origin");
                    strdest = root.getString("Destination");
                    flightNumber = root.getString("FlightNumber");
                    String baseFare = root.getString("BaseFare");
                    flightMap.put("FlightToken", tokenID);
                    flightMap.put("Origin", strorigin);
                    flightMap.put("Destination", strdest);
                    flightList.add(flightMap);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // This needs at least one parsed flight. With segments DXB→BOM and BOM→DEL, the base
            // origin is DXB from the first map and the base destination is DEL from the last.
            HashMap<String, String> strFirstFlight = flightList.get(0);
            HashMap<String, String> strlastFlight = flightList.get(flightList.size() - 1);
            String strFHOrigin = strFirstFlight.get("Origin");
            String strFHDestination = strlastFlight.get("Destination");
            String strFlightToken = strFirstFlight.get("FlightToken");

            String ipAddress = null;
            try {
                // If the lookup throws, ipAddress stays null, so the IP key is left out of the
                // agent object.
                ipAddress = getLocalIpAddress(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Builds the agent header. CID and BID both carry AgencyID, BRID and IBRID both
                // carry BranchID, and keys given null are left out of the JSON.
                JSONObject jobjagentdet = new JSONObject();
                jobjagentdet.put("AGI", "");
                jobjagentdet.put("CID", prefs.getString("AgencyID", null));
                jobjagentdet.put("TRI", "");
                // A missing Username makes toString throw here. The NullPointerException catch
                // then ends the build, and nothing further is saved.
                jobjagentdet.put("UN", prefs.getString("Username", null).toString());
                jobjagentdet.put("APP", "B2B");
                jobjagentdet.put("VER", appVersion);
                jobjagentdet.put("ENV", "Android");
                jobjagentdet.put("BID", prefs.getString("AgencyID", null));
                jobjagentdet.put("BTID", preferenceStore.getString("TerminalID"));
                jobjagentdet.put("AGTYP", prefs.getString("AgentType", null));
                jobjagentdet.put("CORID", "");
                jobjagentdet.put("SID", "I");
                jobjagentdet.put("BRID", prefs.getString("BranchID", null));
                jobjagentdet.put("IBRID", prefs.getString("BranchID", null));
                jobjagentdet.put("EMID", "");
                jobjagentdet.put("CTCTR", "");
                jobjagentdet.put("IP", ipAddress);
                jobjagentdet.put("seq", null);
                jobjagentdet.put("BRG", null);
                jobjagentdet.put("PBK", null);
                jobjagentdet.put("GFL", null);
                jobjagentdet.put("Platform", "B");
                jobjagentdet.put("ProjectID", prefs.getString("Product_code", null));
                jobjagentdet.put("UID", null);
                jobjagentdet.put("Group_ID", "");
                jobjagentdet.put("APPCurrency", prefs.getString("Currency", null));
                jobjagentdet.put("CacheSEQID", null);
                jobjagentdet.put("CachePlatform", null);

                String jagentdetails = agentDetailsPrefs.getString("Agentdetails", null);

                String input = jagentdetails;
                String[] ParsePart;
                String delimiter = "~";

                // Agentdetails must have at least 11 "~"-separated fields. Index 10 is read as
                // country, 9 as state, 8 as city and 3 as a country code. A shorter string throws
                // ArrayIndexOutOfBoundsException, which neither catch handles.
                ParsePart = input.split(delimiter);
                String strCountryId = ParsePart[10];
                String strstateid = ParsePart[9];
                String strCityId = ParsePart[8];
                String strCCode = ParsePart[3];

                //============store in array
                JSONObject jobjcontactdetails = new JSONObject();
                jobjcontactdetails.put("Firstname", "");
                jobjcontactdetails.put("Lastname", "");
                jobjcontactdetails.put("Title", "");
                // The leading plus sign is removed from the shown country code, so "+971" is sent
                // as "971".
                jobjcontactdetails.put("CountryCode", countryCodeView.getText().toString().trim().replace("+", ""));
                jobjcontactdetails.put("ContactNumber", contactNumber);
                jobjcontactdetails.put("EmailID", selectedValue);
                jobjcontactdetails.put("Address", "");
                jobjcontactdetails.put("Remarks", "");
                jobjcontactdetails.put("CountryID", strCountryId);
                jobjcontactdetails.put("StateID", strstateid);
                jobjcontactdetails.put("CityId", strCityId);
                jobjcontactdetails.put("Pincode", "");
                jobjcontactdetails.put("AgencyName", prefs.getString("AgencyName", null).toString());
                jobjcontactdetails.put("PhoneAgency", agencyPhoneNumber);
                jobjcontactdetails.put("PhoneHome", homePhoneNumber);
                jobjcontactdetails.put("PhoneBusiness", businessPhoneNumber);
                jobjcontactdetails.put("UserName", prefs.getString("Username", null).toString());

                JSONArray passengers = new JSONArray();

                // The empty array created just above is replaced by the result of
                // buildPassengersJson, which becomes PaxDetails.
                passengers = buildPassengersJson();
                //======================= Passenger details completed here

                JSONArray jarritineraryflights = new JSONArray();
                JSONArray jarrFlightDetails = new JSONArray();
                JSONObject jitineraryobj = new JSONObject();
                JSONObject jobjFlightDetails = new JSONObject();
                JSONArray jarrpayment = new JSONArray();
                JSONObject jpaymentobj = new JSONObject();

                //FareInfo Starts here
                jpaymentobj = new JSONObject();
                // The fare has one payment entry, segment reference "0", carrying the confirmed
                // amount. Totalmrkup and Token are null, so they are left out.
                jpaymentobj.put("SegRefNumber", "0");
                jpaymentobj.put("Amount", Amount);
                jpaymentobj.put("Totalmrkup", null);
                jpaymentobj.put("Token", null);
                jpaymentobj.put("OPC_TaxAmount", "");
                jarrpayment.put(jpaymentobj);
                // ==================JSONArray end here
                jitineraryobj.put("Pricingcode", "");
                jitineraryobj.put("Select_Token", "");
                jitineraryobj.put("FareType", preferenceStore.getString("FareTypeRQ1"));
                jitineraryobj.put("FareTypeDescription", "");
                jitineraryobj.put("IsAlreadyBooked", false);
                jitineraryobj.put("ParentTrackid", null);
                jitineraryobj.put("TrackId", null);
                jitineraryobj.put("Stock", "G8");
                jitineraryobj.put("HostID", "0");
                jitineraryobj.put("OSEntry", "");
                jitineraryobj.put("FOPDetails", null);
                jitineraryobj.put("IssueTicket", null);
                jitineraryobj.put("isStudentFare", preferenceStore.getString("IsStudent"));
                jitineraryobj.put("isArmyFare", preferenceStore.getString("IsArmaedForce"));
                jitineraryobj.put("isSnrCitizenFare", preferenceStore.getString("IsSeniorCitizen"));
                jitineraryobj.put("MealsSSR", adultsJson);
                jitineraryobj.put("BaggSSR", bagArray);
                jitineraryobj.put("SeatsSSR", "");
                jitineraryobj.put("Payment", jarrpayment);
                jitineraryobj.put("Dealcode", null);
                jitineraryobj.put("ERP_Attributes", null);
                //====================== FareInfo Ends here
                //====================== Flight Details Starts here
                jobjFlightDetails = new JSONObject();
                jobjFlightDetails.put("FCUR", null);
                jobjFlightDetails.put("RFN", null);
                jobjFlightDetails.put("FBAG", null);
                jobjFlightDetails.put("FN", preferenceStore.getString("FlightNumber"));
                jobjFlightDetails.put("ORG", preferenceStore.getString("Origin"));
                jobjFlightDetails.put("DES", preferenceStore.getString("Destination"));
                jobjFlightDetails.put("STE", "");
                jobjFlightDetails.put("DTE", "1");
                jobjFlightDetails.put("SDT", "");
                jobjFlightDetails.put("EDT", "");
                jobjFlightDetails.put("CL", "F");
                jobjFlightDetails.put("CAB", "E");
                jobjFlightDetails.put("RBD", "F");
                jobjFlightDetails.put("FBC", preferenceStore.getString("FareBasisCode"));
                jobjFlightDetails.put("STP", null);
                jobjFlightDetails.put("VIA", null);
                jobjFlightDetails.put("ALC", preferenceStore.getString("AirlineCategory"));
                jobjFlightDetails.put("CNX", preferenceStore.getString("CNX"));
                jobjFlightDetails.put("PC", preferenceStore.getString("CLASS"));
                jobjFlightDetails.put("SGD", "");
                jobjFlightDetails.put("FYT", "");
                jobjFlightDetails.put("JYT", "");
                jobjFlightDetails.put("RTK", "");
                jobjFlightDetails.put("SGR", "1");
                jobjFlightDetails.put("ITN", "0");
                jobjFlightDetails.put("VIAITN", null);
                jobjFlightDetails.put("CNF", "N");
                jobjFlightDetails.put("OFF", "0");
                jobjFlightDetails.put("FRI", "");
                jobjFlightDetails.put("OFI", "false");
                jobjFlightDetails.put("TNF", "false");
                jobjFlightDetails.put("OFR", "");
                jobjFlightDetails.put("MCL", "");

                jobjFlightDetails.put("FQT", "false");

                jobjFlightDetails.put("AVS", null);
                jobjFlightDetails.put("PDE", null);

                jobjFlightDetails.put("FRD", null);
                jarrFlightDetails.put(jobjFlightDetails);

                //========= Flight Details Ends here
                jitineraryobj.put("FlightDetails", jarrFlightDetails);
                jarritineraryflights.put(jitineraryobj);
                //========================== Itinerary Ends here

                //========================cbt
                JSONObject jobjcbtdetails = new JSONObject();
                JSONObject jobjERP_Attributes = new JSONObject();
                JSONArray jarrERP_Attributes = new JSONArray();

                jobjcbtdetails.put("EmpCode", null);
                jobjcbtdetails.put("CorpEmpCode", null);
                jobjcbtdetails.put("Department", null);
                jobjcbtdetails.put("Chargeabilty", null);
                jobjcbtdetails.put("ProjectCode", null);
                jobjcbtdetails.put("CustLocation", null);
                jobjcbtdetails.put("ApprovedBy", null);
                jobjcbtdetails.put("PersonalBooking", null);
                jobjcbtdetails.put("TRNumber", null);
                jobjcbtdetails.put("VesselName", null);
                jobjcbtdetails.put("Budgetcode", null);
                jobjcbtdetails.put("cost", null);
                jobjcbtdetails.put("COST_CENTER", null);

                jobjERP_Attributes.put("AttributesName", "");
                jobjERP_Attributes.put("AttributesValue", "");
                jarrERP_Attributes.put(jobjERP_Attributes);
                jobjcbtdetails.put("ERP_Attributes", jarrERP_Attributes);
                //========================
                JSONArray jarrpaxdetails = new JSONArray();
                JSONArray jarrgstJsnObj = new JSONArray();
                JSONArray jarrCredentials = new JSONArray();
                //=============store in preferences
                preferenceStore.putString("jobjagentdet", String.valueOf(jobjagentdet));
                preferenceStore.putString("strflighttoken", strFlightToken);
                preferenceStore.putString("jarritineraryflights", String.valueOf(jarritineraryflights));
                preferenceStore.putString("jarrpaxdetails", String.valueOf(passengers));
                preferenceStore.putString("jarrpayment", String.valueOf(jarrpayment));
                preferenceStore.putString("jobjcontactdetails", String.valueOf(jobjcontactdetails));
                preferenceStore.putString("jobcbtdetails", String.valueOf(jobjcbtdetails));
                preferenceStore.putString("strdestination", String.valueOf(strFHDestination));
                preferenceStore.putString("jarritineraryflights", String.valueOf(jarritineraryflights));
                preferenceStore.putString("adt_count", adultCount4);
                preferenceStore.putString("chd_count", childCount);
                preferenceStore.putString("inf_count", infantCount);
                preferenceStore.putString("triptype", tripType);
                preferenceStore.putString("strorigin", strFHOrigin);
                preferenceStore.putString("strdestination", strFHDestination);
                preferenceStore.putString("classtype", class_Type);

                //==========createjsonfinal
                JSONObject jobjgstdetails = new JSONObject();
                // GST details default to an empty object. They are parsed only when GSTJsnObj is a
                // non-empty stored string, and malformed JSON there goes to the JSONException
                // catch.
                if (!preferenceStore.getString("GSTJsnObj").isEmpty()) {
                    jobjgstdetails = new JSONObject(preferenceStore.getString("GSTJsnObj"));
                }

                // Assembles the top-level request from the parts above. MealsSSR, SeatsSSR and
                // BaggSSR are null here, so they are left out even though the itinerary entry
                // carries meal and baggage arrays.
                JSONObject bookingRequest = new JSONObject();
                bookingRequest.put("Agent", jobjagentdet);
                bookingRequest.put("Viaflag", "false");
                bookingRequest.put("Credentials", null);
                bookingRequest.put("Token", strFlightToken);
                bookingRequest.put("Genraltkn", null);
                bookingRequest.put("Adult", adultCount4);
                bookingRequest.put("Child", childCount);
                bookingRequest.put("Infant", infantCount);
                bookingRequest.put("ItineraryFlights", jarritineraryflights);
                bookingRequest.put("PaxDetails", passengers);
                bookingRequest.put("FFNumber", frequentFlyerNumbers);
                bookingRequest.put("MealsSSR", null);
                bookingRequest.put("SeatsSSR", null);
                bookingRequest.put("BaggSSR", null);
                bookingRequest.put("OtherSSR", null);
                bookingRequest.put("Payment", jarrpayment);
                bookingRequest.put("AddressDetails", jobjcontactdetails);
                bookingRequest.put("GstDetails", jobjgstdetails);
                bookingRequest.put("CBT_Input", jobjcbtdetails);
                bookingRequest.put("FOPDetails", null);
                // Joins the three counts with "|". Counts of 2, 1 and 0 give "2|1|0", and a
                // missing count shows up as "null" in the string.
                bookingRequest.put("PaxCount", adultCount4 + "|" + childCount + "|" + infantCount);
                bookingRequest.put("TripType", tripType);
                bookingRequest.put("Currency", null);
                bookingRequest.put("SegmentType", "D");
                bookingRequest.put("TerminalType", "L");
                bookingRequest.put("TourCode", "");
                bookingRequest.put("BlockPNR", false);
                bookingRequest.put("PaymentMode", paymentMode);//T=Topup, C=Credit, PG=PaymentGateway
                bookingRequest.put("PaymentrefID", null);
                bookingRequest.put("BaseOrigin", strFHOrigin);
                bookingRequest.put("BaseDestination", strFHDestination);
                bookingRequest.put("ReBook", false);
                bookingRequest.put("TrackId", "");
                bookingRequest.put("Track_Create", false);
                bookingRequest.put("Multi_Track_Create", false);
                // SegmentClass is put twice. The second put, at the stored ClassType, replaces the
                // false value, and a null ClassType removes the key.
                bookingRequest.put("SegmentClass", false);
                bookingRequest.put("BestBuyOption", "false");
                bookingRequest.put("QueueFlag", null);
                bookingRequest.put("Booking_Type", null);
                bookingRequest.put("SegmentClass", class_Type);
                bookingRequest.put("Riya_balance_Check", "false");

                JSONArray ja = new JSONArray();
                JSONObject jCredentials = new JSONObject();
                // Missing Username or Password makes toString throw. This ends the build through
                // the NullPointerException catch before BookingRequest is written.
                jCredentials.put("UserName", prefs.getString("Username", null).toString());
                jCredentials.put("UserID", prefs.getString("Username", null).toString());
                jCredentials.put("Password", prefs.getString("Password", null).toString());
                jCredentials.put("IP", ipAddress);
                jCredentials.put("SeqID", "");
                jCredentials.put("TerminalType", "M");
                ja.put(jCredentials);

                // Written last, so BookingRequest is saved only when every step above succeeds. On
                // failure, the key keeps whatever an earlier run saved.
                preferenceStore.putString("BookingRequest", bookingRequest.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                // missing stored values leave the booking request unsaved
            }
            // Always returns null. Callers learn the outcome only from what was written to
            // preferenceStore.
            return null;
        }
        public BookingTask() {
            progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);

        }

        protected void onPreExecute() {
            super.onPreExecute();
            if(!isInternetAvailable()){
                Toast.makeText(getApplicationContext(),
                        "Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
            }else{
                // Replaces the constructor's dialog; without a connection that dialog is kept, so
                // the later cancel still has a non-null target.
                progressDialog= LoadingDialog.create(PsgDetailsActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result argument is ignored; the outcome comes from bookedFlights.
            progressDialog.cancel();

            // Keys are read in order, so a missing ResultCode leaves the other two unread; a null
            // bookedFlights is swallowed, leaving resultCode null.
            try {
                resultCode = bookedFlights.getString("ResultCode");
                errorMessage = bookedFlights.getString("Error");
                spnrCode = bookedFlights.getString("TravPNR");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            try {
                // Only "1" counts as success; a null resultCode throws here and the preview screen
                // opens instead.
                if (resultCode.equals("1")) {
                    showFeeDialog();
                } else {
                    showPopupAlert(errorMessage, "Alert");
                }
            }
            catch(NullPointerException e){
                // No usable booking result: fall back to the booking preview screen
                Intent i = new Intent(PsgDetailsActivity.this, Booking_preview.class);
                startActivity(i);
            }

        }
    }
    /*
    * Builds and saves a flight booking request for the passenger-details screen. BookingTask reads
    * the contact fields and spinners, then combines them with values stored in the "share"
    * preferences and in MoneyPrefs. These include the selected flights, agency details, credentials
    * and fare flags. From them it builds nested JSON for agent, contact, itinerary, fare, corporate
    * and GST data, and saves each part and the full request under "BookingRequest". The widgets,
    * preferenceStore and agentPrefs must be set, and the stored search and selection keys written,
    * before the task runs. The activity and the task share state only through the activity's fields.
    */

    /**
    * Suppresses the ResourceAsColor lint check for the whole activity.
    */

    /**
     * The task reads only the current selection of each spinner, so each one needs a selected item
     * when the task runs, or toString fails.
     */
        Spinner optionSpinner;

    /**
     * These fields are overwritten on every run of BookingTask, so they always hold the values
     * from the latest run, not a history.
     */
        String fromEmirateCode, contactNumber, cabinClass, agencyPhone, businessPhone, originCity, destinationCity, paymentMode, terminalId, userName;

    /**
     * Must be assigned before the task runs, because the task reads the "~"-separated
     * "Agentdetails" string from it.
     */
    SharedPreferences agentPrefs;
    /**
     * Reassigned by the task to the private "share" preferences file each time it runs.
     */

    /**
     * Rebuilt from the "_MFlights" array on each run, with one map per flight segment in array
     * order.
     */

    /**
     * The task trims the contact number, email and phone texts before use. An input of " 5551234 "
     * is stored as "5551234".
     */
        EditText businessPhoneInput, inputEdit;
    /**
     * Acts as a key/value store shared with other screens. The task both reads fare flags from it
     * and writes the assembled booking parts back to it.
     */

    /**
     * Android's JSONObject.put removes the key when given null. So if adultsJson, bagArray or
     * frequentFlyerNumbers are still null when the request is built, MealsSSR, BaggSSR and
     * FFNumber are left out of the JSON.
     */
    JSONObject dataObject;
    JSONArray dataArray;

    /**
     * Starts as an empty string and is sent as the agent's VER value.
     */
    String appVersion = "";
    /**
     * These three phone numbers start empty and are sent as PhoneAgency, PhoneHome and
     * PhoneBusiness in the contact details.
     */
    String agencyPhoneNumber = "";
    String homePhoneNumber = "";
    String businessPhoneNumber = "";
    /**
     * Creates eight slots, each null until filled.
     */
    Spinner[] spinners = new Spinner[8];
    /*
    * Holds the passenger-step state of a flight booking, including traveller, country and
    * booked-flights JSON, and runs two AsyncTask subclasses. BookingTask shows a loading dialog, then
    * reads ResultCode, Error and TravPNR from the shared bookedFlights field to choose the next step.
    * The tasks work only through these fields, so bookedFlights must be set before BookingTask
    * finishes.
    */

    JSONArray peopleJsonArray;
    String resultCode;
    JSONObject travellerDetails;
    /**
     * As a full-string pattern this accepts exactly ten digits, e.g. 9876543210, but rejects nine
     * digits or an embedded space.
     */
    String mobileRegex = "[0-9]{10}";
    /**
     * Stays empty unless ResultCode, Error and TravPNR are all read from the response.
     */
    String spnrCode = "";

    // Collects the contact, payment and itinerary details and stores the booking request in the preference store.

	 /**
	  * doInBackground does no work, so the result depends entirely on bookedFlights already held
	  * by the activity when the task runs.
	  */
    public class BookingPreviewTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        public BookingPreviewTask() {
            progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);

        }
        /**
         * Runs off the UI thread. The string arguments are ignored and the result is always null,
         * so the only output is what gets written to preferenceStore.
         */
        @Override

        protected String doInBackground(String... sUrl) {
            // The trimmed contact number is stored under PSGNUM right away, before any parsing, so
            // it is kept even if a later step throws.
            contactNumber = contactNumberField.getText().toString().trim();

            preferenceStore.putString("PSGNUM",contactNumber);
            // selectedValue holds the trimmed email; it is stored as PSGMAL and later sent as the
            // contact EmailID.
            selectedValue = emailInput.getText().toString().trim();
            preferenceStore.putString("PSGMAL",selectedValue);
            cabinClass = countrySpinner.getSelectedItem().toString();
            agencyPhone = contactFirstNameEdit.getText().toString().trim();
            bookingRef = contactLastNameEdit.getText().toString().trim();
            businessPhone = businessPhoneInput.getText().toString().trim();
            // Maps the origin label to a two-letter code by exact, case-sensitive match, e.g.
            // "Dubai" gives "DX". Any label that matches no branch, including an empty one, falls
            // through to "SR".
            String o_selTxt = originSpinner.getSelectedItem().toString().trim();
            originCity = o_selTxt;
            if (originCity.equals("AbuDhabi")){
                fromEmirateCode = "AD";
            }
            else if (originCity.equals("Ajman")){
                fromEmirateCode = "AJ";
            }
            else if (originCity.equals("AlAin")){
                fromEmirateCode = "AL";
            }
            else if (originCity.equals("Dubai")){
                fromEmirateCode = "DX";
            }
            else if (originCity.equals("Fujairah")){
                fromEmirateCode = "FJ";
            }else{
                fromEmirateCode = "SR";
            }
            System.out.println(fromEmirateCode);
            // Maps the destination label to a three-letter code by exact match, e.g. "Fujairah"
            // gives "FUJ", with "SHA" as the fallback. This chain tests "Al Ain" with a space,
            // while the origin chain tests "AlAin".
            String d_selTxt = destinationSpinner.getSelectedItem().toString().trim();
            destinationCity = d_selTxt;
            if (destinationCity.equals("AbuDhabi")){
                destinationCode = "ABU";
            }
            else if (destinationCity.equals("Ajman")){
                destinationCode = "AJM";
            }
            else if (destinationCity.equals("Al Ain")){
                destinationCode = "ALA";
            }
            else if (destinationCity.equals("Dubai")){
                destinationCode = "DXB";
            }
            else if (destinationCity.equals("Fujairah")){
                destinationCode = "FUJ";
            }else{
                destinationCode = "SHA";
            }

            // "Topup" maps to "T", "Credit" to "C" and "Payment Gateway" to "PG". Any other label
            // leaves paymentMode as it was (null on a first run), and that value goes into
            // PaymentMode.
            String PayTE = payTypeSpinner.getSelectedItem().toString();
            if (PayTE.equals("Topup")){
                paymentMode = "T";
            }
            else  if (PayTE.equals("Credit")){
                paymentMode = "C";
            }
            else  if (PayTE.equals("Payment Gateway")){
                paymentMode = "PG";
            }
            // Each read below defaults to null, so a missing count
            // or trip type travels on as null.
            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            adultCount3 = prefs.getString(
                    "Adult", null);
            childCountStr = prefs.getString(
                    "Child", null);
            infantCount3 = prefs.getString(
                    "Infant", null);
            fromCity = prefs.getString("Fromcity", null);
            toCity = prefs.getString("Tocity", null);
            String classType = prefs.getString("ClassType", null);
            tripType = prefs.getString("TripType", null);
            terminalId = prefs.getString("Terminalid", null);
            userName = prefs.getString("Username", null);
            String terminalIDAIR12 = terminalId;
            terminalIDAIR12.substring(0, 12);
            // The JSON text of the flights chosen earlier; parsing it below fills flightList.
            String strSelectedFlights = prefs.getString("SelectedFlights", null);

            // The confirmed amount, trimmed, becomes the single payment entry's Amount.
            String amt = preferenceStore.getString("ConfirmedAMT").trim();
            prefs.getString("AIRURL", null);

            // Expects an object with "Token" and an array "_MFlights". Each segment becomes a map
            // of the shared token, Origin and Destination. FlightNumber and BaseFare are only
            // read, so a missing key still throws and ends the loop. If parsing throws before the
            // list is created, flightList keeps its previous value.
            try {
                JSONObject jsonObjt = new JSONObject(strSelectedFlights);
                String tokenno = jsonObjt.getString("Token");
                JSONArray mFlights = jsonObjt.getJSONArray("_MFlights");
                // A new list on each run keeps segments from an earlier run from piling up.
                flightList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < mFlights.length(); i++) {
                    flightMap = new HashMap<String, String>();
                    JSONObject c = mFlights.getJSONObject(i);
                    String origin = c.getString("Origin");
                    String destination = c.getString("Destination");
                    c.getString("FlightNumber");

                    c.getString("BaseFare");
                    flightMap.put("FlightToken", tokenno);
                    flightMap.put("Origin", origin);
                    flightMap.put("Destination", destination);
                    flightList.add(flightMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The first segment gives the journey origin and token, and the last gives the final
            // destination. For example, segments DXB→BOM and BOM→DEL yield origin DXB and
            // destination DEL. The list must hold at least one segment.
            HashMap<String, String> fltLay1 = flightList.get(0);
            HashMap<String, String> fltLay1Arr = flightList.get(flightList.size() - 1);

            String strorigin = fltLay1.get("Origin");
            String strdestination = fltLay1Arr.get("Destination");
            String strflighttoken = fltLay1.get("FlightToken");

            // ipAddr stays null if getLocalIpAddress throws, and is then sent as a null IP.
            String ipAddr = null;
            try {
                ipAddr = getLocalIpAddress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        try {

            // Agent block. The agency ID fills both CID and BID, and the branch ID fills both BRID
            // and IBRID. With org.json, put with a null value removes the key, so entries such as
            // seq, BRG and UID do not appear in the output. A missing Username makes toString()
            // throw NullPointerException, which the catch below swallows.
            JSONObject jobjagentdet = new JSONObject();
            jobjagentdet.put("AGI", "");
            jobjagentdet.put("CID", prefs.getString("AgencyID", null));
            jobjagentdet.put("TRI", "");
            jobjagentdet.put("UN", prefs.getString("Username", null).toString());
            jobjagentdet.put("APP", "B2B");
            jobjagentdet.put("VER", appVersion);
            jobjagentdet.put("ENV", "Android");
            jobjagentdet.put("BID", prefs.getString("AgencyID", null));
            jobjagentdet.put("BTID", preferenceStore.getString("TerminalID"));
            jobjagentdet.put("AGTYP", prefs.getString("AgentType", null));
            jobjagentdet.put("CORID", "");

            jobjagentdet.put("SID", "I");
            jobjagentdet.put("BRID", prefs.getString("BranchID", null));
            jobjagentdet.put("IBRID",prefs.getString("BranchID", null));
            jobjagentdet.put("EMID", "");
            jobjagentdet.put("CTCTR", "");
            jobjagentdet.put("IP", ipAddr);
            jobjagentdet.put("seq", null);
            jobjagentdet.put("BRG", null);
            jobjagentdet.put("PBK", null);

            jobjagentdet.put("GFL", null);
            jobjagentdet.put("Platform", "B");
            jobjagentdet.put("ProjectID", prefs.getString("Product_code", null));
            jobjagentdet.put("UID", null);
            jobjagentdet.put("Group_ID", "");
            jobjagentdet.put("APPCurrency", prefs.getString("Currency", null));
            jobjagentdet.put("CacheSEQID", null);
            jobjagentdet.put("CachePlatform", null);

            // Pulls location IDs by position from the tilde-separated agent record: index 10 is
            // the country, 9 the state and 8 the city, and index 3 is read into pincode.
            String agencydetails = agentDetailsPrefs.getString("Agentdetails", null);
            String[] agent_details = agencydetails.split("~");
            String CountryID = agent_details[10];
            String stateID = agent_details[9];
            String CityID = agent_details[8];
            String pincode = agent_details[3];

            // Contact block. Name and title are sent empty, and the country code loses its "+",
            // e.g. "+971" becomes "971".
            JSONObject jobjcontactdetails = new JSONObject();
            jobjcontactdetails.put("Firstname", "");
            jobjcontactdetails.put("Lastname", "");
            jobjcontactdetails.put("Title", "");
            String countryCode = countryCodeView.getText().toString().trim();
            countryCode = countryCode.replace("+", "");
            jobjcontactdetails.put("CountryCode", countryCode);
            jobjcontactdetails.put("ContactNumber", contactNumber);
            jobjcontactdetails.put("EmailID", selectedValue);
            jobjcontactdetails.put("Address", "");
            jobjcontactdetails.put("Remarks", "remark");
            jobjcontactdetails.put("CountryID", CountryID);
            jobjcontactdetails.put("StateID", stateID);
            jobjcontactdetails.put("CityId", CityID);
            jobjcontactdetails.put("Pincode", "");
            jobjcontactdetails.put("AgencyName", prefs.getString("AgencyName", null).toString());
            // Phone values come from the activity's fields, which default to "" unless they are
            // set elsewhere.
            jobjcontactdetails.put("PhoneAgency", agencyPhoneNumber);
            jobjcontactdetails.put("PhoneHome", homePhoneNumber);
            jobjcontactdetails.put("PhoneBusiness", businessPhoneNumber);
            jobjcontactdetails.put("UserName", prefs.getString("Username", null).toString());

            JSONArray paxdet = new JSONArray();

            // The passenger array built by buildPassengersJson replaces the empty array created
            // above.
            paxdet = buildPassengersJson();

            JSONArray jarritineraryflights = new JSONArray();

            JSONObject jobjitineraryflights = new JSONObject();
            JSONObject jobjitineraryflightsR = new JSONObject();

            JSONArray jalegs = new JSONArray();
            JSONArray jalegs1 = new JSONArray();

            // Outbound leg. Its route comes from the preference store's Origin and Destination,
            // and ITN "0" marks the first itinerary. Both legs share the same flight number, fare
            // basis, airline category and class values.
            JSONObject jobjArrFlight_details = new JSONObject();

            jobjArrFlight_details.put("FCUR", null);
            jobjArrFlight_details.put("RFN", null);
            jobjArrFlight_details.put("FBAG", null);
            jobjArrFlight_details.put("FN", preferenceStore.getString("FlightNumber"));
            jobjArrFlight_details.put("ORG", preferenceStore.getString("Origin"));

            jobjArrFlight_details.put("DES", preferenceStore.getString("Destination"));
            jobjArrFlight_details.put("STE", "");
            jobjArrFlight_details.put("DTE", "1");
            jobjArrFlight_details.put("SDT", "");
            jobjArrFlight_details.put("EDT", "");
            jobjArrFlight_details.put("CL", "F");
            jobjArrFlight_details.put("CAB", "E");
            jobjArrFlight_details.put("RBD", "F");
            jobjArrFlight_details.put("FBC", preferenceStore.getString("FareBasisCode"));
            jobjArrFlight_details.put("STP", null);
            jobjArrFlight_details.put("VIA", null);
            jobjArrFlight_details.put("ALC", preferenceStore.getString("AirlineCategory"));
            jobjArrFlight_details.put("CNX", preferenceStore.getString("CNX"));
            jobjArrFlight_details.put("PC", preferenceStore.getString("CLASS"));
            jobjArrFlight_details.put("SGD", "");
            jobjArrFlight_details.put("FYT", "");
            jobjArrFlight_details.put("JYT", "");
            jobjArrFlight_details.put("RTK", "");
            jobjArrFlight_details.put("SGR", "1");
            jobjArrFlight_details.put("ITN", "0");
            jobjArrFlight_details.put("VIAITN", null);
            jobjArrFlight_details.put("CNF", "N");
            jobjArrFlight_details.put("OFF", "0");
            jobjArrFlight_details.put("FRI", "");
            jobjArrFlight_details.put("OFI", "false");
            jobjArrFlight_details.put("TNF", "false");
            jobjArrFlight_details.put("OFR", "");
            jobjArrFlight_details.put("MCL", "");
            jobjArrFlight_details.put("FQT", "false");
            jobjArrFlight_details.put("AVS", null);
            jobjArrFlight_details.put("PDE", null);
            jobjArrFlight_details.put("FRD", null);

            // Return leg: origin and destination swapped
            JSONObject jobjArrFlight_detailsR = new JSONObject();

            jobjArrFlight_detailsR.put("FCUR", null);
            jobjArrFlight_detailsR.put("RFN", null);
            jobjArrFlight_detailsR.put("FBAG", null);
            jobjArrFlight_detailsR.put("FN", preferenceStore.getString("FlightNumber"));
            jobjArrFlight_detailsR.put("ORG", preferenceStore.getString("Destination"));

            jobjArrFlight_detailsR.put("DES", preferenceStore.getString("Origin"));
            jobjArrFlight_detailsR.put("STE", "");
            jobjArrFlight_detailsR.put("DTE", "1");
            jobjArrFlight_detailsR.put("SDT", "");
            jobjArrFlight_detailsR.put("EDT", "");
            jobjArrFlight_detailsR.put("CL", "F");
            jobjArrFlight_detailsR.put("CAB", "E");
            jobjArrFlight_detailsR.put("RBD", "F");
            jobjArrFlight_detailsR.put("FBC", preferenceStore.getString("FareBasisCode"));
            jobjArrFlight_detailsR.put("STP", null);
            jobjArrFlight_detailsR.put("VIA", null);
            jobjArrFlight_detailsR.put("ALC", preferenceStore.getString("AirlineCategory"));
            jobjArrFlight_detailsR.put("CNX", preferenceStore.getString("CNX"));
            jobjArrFlight_detailsR.put("PC", preferenceStore.getString("CLASS"));
            jobjArrFlight_detailsR.put("SGD", "");
            jobjArrFlight_detailsR.put("FYT", "");
            jobjArrFlight_detailsR.put("JYT", "");
            jobjArrFlight_detailsR.put("RTK", "");
            jobjArrFlight_detailsR.put("SGR", "1");
            // ITN "1" matches this leg's position as the second itinerary in the array.
            jobjArrFlight_detailsR.put("ITN", "1");
            jobjArrFlight_detailsR.put("VIAITN", null);
            jobjArrFlight_detailsR.put("CNF", "N");
            jobjArrFlight_detailsR.put("OFF", "0");
            jobjArrFlight_detailsR.put("FRI", "");
            jobjArrFlight_detailsR.put("OFI", "false");
            jobjArrFlight_detailsR.put("TNF", "false");
            jobjArrFlight_detailsR.put("OFR", "");
            jobjArrFlight_detailsR.put("MCL", "");
            jobjArrFlight_detailsR.put("FQT", "false");
            jobjArrFlight_detailsR.put("AVS", null);
            jobjArrFlight_detailsR.put("PDE", null);
            jobjArrFlight_detailsR.put("FRD", null);

            // The first itinerary uses FareTypeRQ1, meal SSR adultsJsonPage0 and baggage
            // baggageSsr. The student, armed-forces and senior-citizen flags are passed as stored
            // strings, not booleans.
            jobjitineraryflights.put("Pricingcode", "");
            jobjitineraryflights.put("Select_Token", "");
            jobjitineraryflights.put("FareType", preferenceStore.getString("FareTypeRQ1"));
            jobjitineraryflights.put("FareTypeDescription", "");
            jobjitineraryflights.put("IsAlreadyBooked", false);
            jobjitineraryflights.put("ParentTrackid", null);
            jobjitineraryflights.put("TrackId", null);
            jobjitineraryflights.put("Stock", "G8");
            jobjitineraryflights.put("HostID", "0");
            jobjitineraryflights.put("OSEntry", "");

            jobjitineraryflights.put("FOPDetails", null);
            jobjitineraryflights.put("IssueTicket", null);
            jobjitineraryflights.put("isStudentFare", preferenceStore.getString("IsStudent"));
            jobjitineraryflights.put("isArmyFare", preferenceStore.getString("IsArmaedForce"));
            jobjitineraryflights.put("isSnrCitizenFare", preferenceStore.getString("IsSeniorCitizen"));

            jobjitineraryflights.put("MealsSSR", adultsJsonPage0);
            jobjitineraryflights.put("BaggSSR", baggageSsr);
            jobjitineraryflights.put("SeatsSSR","");
            jobjitineraryflights.put("Payment",null);
            jobjitineraryflights.put("Dealcode",null);
            jobjitineraryflights.put("ERP_Attributes", null);

            // The second itinerary mirrors the first but uses FareTypeRQ2, adultsJsonPage1 and
            // childCountText.
            jobjitineraryflightsR.put("Pricingcode", "");
            jobjitineraryflightsR.put("Select_Token", "");
            jobjitineraryflightsR.put("FareType", preferenceStore.getString("FareTypeRQ2"));
            jobjitineraryflightsR.put("FareTypeDescription", "");
            jobjitineraryflightsR.put("IsAlreadyBooked", false);
            jobjitineraryflightsR.put("ParentTrackid", null);
            jobjitineraryflightsR.put("TrackId", null);
            jobjitineraryflightsR.put("Stock", "G8");
            jobjitineraryflightsR.put("HostID", "0");
            jobjitineraryflightsR.put("OSEntry", "");

            jobjitineraryflightsR.put("FOPDetails", null);
            jobjitineraryflightsR.put("IssueTicket", null);
            jobjitineraryflightsR.put("isStudentFare", preferenceStore.getString("IsStudent"));
            jobjitineraryflightsR.put("isArmyFare", preferenceStore.getString("IsArmaedForce"));
            jobjitineraryflightsR.put("isSnrCitizenFare", preferenceStore.getString("IsSeniorCitizen"));

            jobjitineraryflightsR.put("MealsSSR", adultsJsonPage1);
            jobjitineraryflightsR.put("BaggSSR", childCountText);
            jobjitineraryflightsR.put("SeatsSSR","");
            jobjitineraryflightsR.put("Payment",null);
            jobjitineraryflightsR.put("Dealcode",null);
            jobjitineraryflightsR.put("ERP_Attributes", null);

            // Each itinerary gets a one-element FlightDetails array. Both itineraries are always
            // added, outbound first, whatever tripType holds.
            jalegs.put(jobjArrFlight_details);
            jalegs1.put(jobjArrFlight_detailsR);
            jobjitineraryflights.put("FlightDetails",jalegs);
            jobjitineraryflightsR.put("FlightDetails",jalegs1);
            jarritineraryflights.put(jobjitineraryflights);
            jarritineraryflights.put(jobjitineraryflightsR);
            // Every corporate field is put as null and so removed. The stored object therefore
            // serialises to just {"ERP_Attributes":[{"AttributesName":"","AttributesValue":""}]}.
            JSONObject jobcbtdetails = new JSONObject();
            JSONArray ERPAttributes = new JSONArray();
            JSONObject ERP_Attributes = new JSONObject();
            jobcbtdetails.put("EmpCode", null);
            jobcbtdetails.put("CorpEmpCode", null);
            jobcbtdetails.put("Department", null);
            jobcbtdetails.put("Chargeabilty", null);
            jobcbtdetails.put("ProjectCode", null);
            jobcbtdetails.put("CustLocation", null);
            jobcbtdetails.put("ApprovedBy", null);
            jobcbtdetails.put("PersonalBooking", null);
            jobcbtdetails.put("TRNumber", null);
            jobcbtdetails.put("VesselName", null);
            jobcbtdetails.put("Budgetcode", null);
            jobcbtdetails.put("cost", null);
            jobcbtdetails.put("COST_CENTER", null);

            ERP_Attributes.put("AttributesName", "");
            ERP_Attributes.put("AttributesValue", "");
            ERPAttributes.put(ERP_Attributes);

            jobcbtdetails.put("ERP_Attributes", ERPAttributes);

            // One payment entry for segment "0", carrying the confirmed amount as text, e.g.
            // "1250.00".
            JSONArray jarrpayment = new JSONArray();
            JSONObject jobjfar1 = new JSONObject();

            jobjfar1.put("SegRefNumber", "0");

            jobjfar1.put("Amount", amt);
            jobjfar1.put("Totalmrkup", null);
            jobjfar1.put("Token", null);
            jobjfar1.put("OPC_TaxAmount", "");

            jarrpayment.put(jobjfar1);

            // Each part is stored separately as JSON text so it can be read back on its own. The
            // key jarritineraryflightsR holds both itineraries, not only the return one.
            preferenceStore.putString("jobjagentdet", String.valueOf(jobjagentdet));
            preferenceStore.putString("strflighttoken", strflighttoken);

            preferenceStore.putString("jarrpaxdetails", String.valueOf(paxdet));
            preferenceStore.putString("jarrpayment", String.valueOf(jarrpayment));
            preferenceStore.putString("jobjcontactdetails", String.valueOf(jobjcontactdetails));
            preferenceStore.putString("jobcbtdetails", String.valueOf(jobcbtdetails));

            preferenceStore.putString("strdestination", String.valueOf(strdestination));
            preferenceStore.putString("jarritineraryflightsR", String.valueOf(jarritineraryflights));

            // Counts and trip type are stored as raw strings; a value that was missing from
            // "share" is passed on as null.
            preferenceStore.putString("adt_count", adultCount3);
            preferenceStore.putString("chd_count", childCountStr);
            preferenceStore.putString("inf_count", infantCount3);
            preferenceStore.putString("triptype", tripType);

            preferenceStore.putString("strorigin", strorigin);
            preferenceStore.putString("strdestination", strdestination);
            preferenceStore.putString("classtype", classType);

            // GST details default to an empty object when nothing is stored. Non-empty text that
            // is not valid JSON throws JSONException, and the booking request is then not saved.
            JSONObject obj_GSTJsnObj = new JSONObject();
            if(!preferenceStore.getString("GSTJsnObj").isEmpty()) {
                obj_GSTJsnObj = new JSONObject(preferenceStore.getString("GSTJsnObj"));
            }
            // Top-level request body, combining the agent, itinerary, passenger, payment, contact,
            // GST and corporate parts built above.
            JSONObject jobjbody = new JSONObject();
            jobjbody.put("Agent", jobjagentdet);
            jobjbody.put("Viaflag", "false");
            jobjbody.put("Credentials", null);
            jobjbody.put("Token", strflighttoken);
            jobjbody.put("Genraltkn", null);
            jobjbody.put("Adult", adultCount3);
            jobjbody.put("Child", childCountStr);
            jobjbody.put("Infant", infantCount3);

            jobjbody.put("ItineraryFlights", jarritineraryflights);
            jobjbody.put("PaxDetails", paxdet);

            jobjbody.put("FFNumber", frequentFlyerNumbers);
            jobjbody.put("MealsSSR", null);
            jobjbody.put("SeatsSSR", null);
            jobjbody.put("BaggSSR", null);
            jobjbody.put("OtherSSR", null);

            jobjbody.put("Payment", jarrpayment);

            jobjbody.put("AddressDetails", jobjcontactdetails);
            jobjbody.put("GstDetails", obj_GSTJsnObj);
            jobjbody.put("CBT_Input", jobcbtdetails);
            jobjbody.put("FOPDetails", null);
            // Joins the three counts with "|", e.g. adults "2", children "1" and infants "0" give
            // "2|1|0". A null count appears as the text "null".
            jobjbody.put("PaxCount", adultCount3 + "|" + childCountStr + "|" + infantCount3);
            jobjbody.put("TripType", tripType);
            jobjbody.put("Currency", null);
            jobjbody.put("SegmentType", "D");
            jobjbody.put("TerminalType", "L");
            jobjbody.put("TourCode", "");
            jobjbody.put("BlockPNR", false);
            // Carries the code chosen from the pay-type spinner; if it is null, the key is left
            // out.
            jobjbody.put("PaymentMode", paymentMode);
            jobjbody.put("PaymentrefID", null);
            jobjbody.put("BaseOrigin", preferenceStore.getString("fromcity"));
            jobjbody.put("BaseDestination", preferenceStore.getString("tocity"));
            jobjbody.put("ReBook", false);
            jobjbody.put("TrackId", "");
            jobjbody.put("Track_Create", false);
            jobjbody.put("Multi_Track_Create", false);
            jobjbody.put("SegmentClass", false);

            jobjbody.put("BestBuyOption", "false");
            jobjbody.put("QueueFlag", null);
            jobjbody.put("Booking_Type", null);
            // Replaces the false put earlier under the same key. A null classType removes the key
            // altogether.
            jobjbody.put("SegmentClass", classType);
            jobjbody.put("Riya_balance_Check", "false");

            JSONArray AgentDetails = new JSONArray();
            JSONObject job3in = new JSONObject();

            job3in.put("UserName", prefs.getString("Username", null).toString());
            job3in.put("UserID", prefs.getString("Username", null).toString());
            job3in.put("Password", prefs.getString("Password", null).toString());
            job3in.put("IP", ipAddr);
            job3in.put("SeqID", "");
            job3in.put("TerminalType", "M");

            AgentDetails.put(job3in);

                // Reached only when every step above succeeds, so a failure leaves any earlier
                // BookingRequest value in place.
                preferenceStore.putString("BookingRequest", jobjbody.toString());

        }catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // a missing preference or view value leaves the booking request unsaved
        }

            // Always null; callers get nothing from the task's result.
            return null;
        }
		 @Override
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 progressDialog.cancel();
			 try {
				 // A missing key throws JSONException and leaves the remaining fields at their
				 // previous values; a null bookedFlights is swallowed by the NullPointerException
				 // catch.
				 resultCode=bookedFlights.getString("ResultCode");
				 errorMessage=bookedFlights.getString("Error");
				 spnrCode=bookedFlights.getString("TravPNR");
			 } catch (JSONException e) {
				 e.printStackTrace();
			 } catch (NullPointerException e) {

			 }
			 // Three outcomes: resultCode "1" opens the fee dialog, any other value shows
			 // errorMessage in an alert, and a null resultCode throws NullPointerException, which
			 // falls through to Booking_preview because the return is skipped.
			 try {
				 if(resultCode.equals("1")){
					 showFeeDialog();
				 }else{
					 showPopupAlert(errorMessage,"Alert");
				 }
				 return;
			 } catch (NullPointerException e) {
				 // Fall back to the booking preview screen
			 }
			 Intent intent = new Intent(PsgDetailsActivity.this, Booking_preview.class);
			 startActivity(intent);
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 // When offline only a toast is shown and the loading dialog is not created, but the
			 // task still runs; onPostExecute then cancels the dialog built in the constructor,
			 // which was never shown.
			 if(!isInternetAvailable()){
				 Toast.makeText(getApplicationContext(),
						 "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			 }else{
				 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
				 progressDialog.getWindow().setBackgroundDrawable(
						 new ColorDrawable(android.graphics.Color.TRANSPARENT));
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
			 }
		 }
    }
    /*
    * Builds a flight booking request as JSON from the passenger-details screen and saves it, with
    * each of its parts, in a preference store instead of sending it. BookingPreviewTask runs in the
    * background. It reads the screen's text fields and spinners and maps spinner labels to short
    * codes. It reads search and agent data from two SharedPreferences files and parses the stored
    * selected-flights JSON into flightList. It then assembles agent, contact, passenger, itinerary,
    * payment and corporate objects into one body. The activity's fields are shared state: the task
    * reads views and JSON arrays that must already be set, and writes contact values back into
    * fields.
    */

    /**
     * Sent as the BaggSSR value of the second itinerary, so it must be filled before the task
     * runs; if it is null, that key is left out.
     */
    String childCountStr;
    /**
     * Must hold an "Agentdetails" string with at least eleven "~"-separated fields, because the
     * task reads indexes 3, 8, 9 and 10.
     */
    /**
     * Reassigned by the task to the "share" file on every run, so any earlier value is replaced.
     */
    /**
     * Rebuilt on each task run from the stored selected flights, one map per flight segment in
     * stored order.
     */
    JSONObject jsonData;
    /**
     * Sent unchanged as FFNumber in the request body; if it is null, org.json leaves the key out.
     */
    /**
     * Meal SSR array for the first itinerary; adultsJsonPage1 plays the same role for the second.
     */
    /**
     * Baggage SSR array for the first itinerary.
     */
    /**
     * Empty-string defaults, so these values serialise as "" rather than being dropped when
     * nothing else assigns them.
     */
    Spinner[] titleSpinners = new Spinner[8];
    /*
    * Runs the passenger-details screen's network steps as AsyncTask subclasses that share the
    * activity's fields instead of passing data through task parameters or results. ContactLoadTask
    * reads terminal and user values from the "share" preferences and the typed contact number and
    * email, calls the contact service, fills the contact form from the reply, then starts
    * PassengerListTask, which turns the same stored reply into passenger maps. BookingPreviewTask
    * inspects bookedFlights, and FlightBookingTask sends the stored PNR and passenger counts to the
    * service-charge call before opening the ticket screen. Each task shows a transparent,
    * non-cancelable loading dialog in onPreExecute and cancels it in onPostExecute.
    */
    // Background tasks of the passenger details screen: booking preview, contact loading,
    // passenger listing, navigation to the SSR screen and flight booking.

	String contactResultCode;
	/**
	 * Used with String.matches the whole input must be exactly ten digits, so "9876543210" passes
	 * while "98765 43210" or an eleven-digit number fails.
	 */
	String phoneRegex = "[0-9]{10}"; // 10 digits
	 String[] stateOptions,cityOptions;

	JSONArray contactArray=new JSONArray();
	JSONObject contactResponse;
	String contactError;
	String pendingMessage;
	/**
	 * These arrays have fixed sizes (10, 9 and 4 slots), so any index past those bounds throws
	 * ArrayIndexOutOfBoundsException.
	 */
	EditText [] secondaryInputs = new EditText[10];
	TextView messageView;
	EditText[] infantInputs = new EditText[4];
	/**
	 * The passenger counts are kept as strings defaulting to "0" and are sent unchanged in the
	 * FlightBookingTask request.
	 */

	 public	class ContactLoadTask extends AsyncTask<String, Integer, String> {
		 ProgressDialog progressDialog;

		 public ContactLoadTask() {
			 progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
		 }
		 @Override
		 protected String doInBackground(String... arg0) {

			 prefs=getSharedPreferences("share", MODE_PRIVATE);
			 String TerminalID = prefs.getString("TerminalID", null);
			 String Username=prefs.getString("Username", null);
			 String airurl=prefs.getString("AIRURL", null);
			 // This runs outside the try block, so TerminalID must be present and at least 12
			 // characters long, or the exception here is not caught below.
			 String AgentID=TerminalID.substring(0, 12);
			 contactNumber=contactNumberField.getText().toString().trim();
			 selectedValue=emailInput.getText().toString().trim();
			 try {
				 JSONObject json=new JSONObject();
				 json.put("AgentID", prefs.getString("AgencyID", null));
				 json.put("TerminalID", TerminalID);
				 json.put("UserName", prefs.getString("Username", null).toString());
				 json.put("contactNo", contactNumber);
				 json.put("emailID", selectedValue);
				 json.put("AirlineCode", "");
				 json.put("AppType", "B2B");
				 json.put("Version", "");
				 json.put("PaxType","");

				 contactResponse=new JSONObject();
				 TravelApiClient	client	=	new	TravelApiClient(getApplicationContext());
				 // The reply is kept in contactResponse because PassengerListTask later reads its
				 // Passenger entry from the same object.
				 contactResponse=client.invokeContact(json,airurl);
				 // Fields are read in order, so a JSONException on any key leaves that field and
				 // every later one unset from this call.
				 contactResultCode=contactResponse.getString("ResultCode");
				 contactError=contactResponse.getString("Error");
				 contactDetails=	contactResponse.getJSONObject("Contact");
				 contactArray=	contactResponse.getJSONArray("Contact");

					System.out.println("hiii---");

			 } catch (JSONException e) {

				 e.printStackTrace();
			 }
			 catch(NullPointerException e){

			 }

			 return null;
		 }
		 @Override
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 progressDialog.cancel();
				 try {
					 JSONObject jsonObject=new JSONObject();
					 AlertDialog.Builder set=new AlertDialog.Builder(PsgDetailsActivity.this);
					 // A null contactResultCode, meaning no usable reply was read, throws
					 // NullPointerException that the outer catch turns into the connection popup,
					 // and the passenger list is not started.
					 if(	contactResultCode.equals("1")){
						 try {
							 getPsgButton.setEnabled(true);
							 contactNumberField.setText(contactDetails.getString("MobileNo"));
							 emailInput.setText(contactDetails.getString("EmailId"));
							 contactFirstNameEdit.setText(contactDetails.getString("FirstName"));
							 contactLastNameEdit.setText(contactDetails.getString("LastName"));
							 if(contactDetails.getString("CountryId").equals("AE")) {
								 businessPhoneInput.setText("United Arab Emirates");
							 }

							 // Each non-placeholder option must contain "(" so split yields an id:
							 // "Kerala (KL)" splits to "KL)" and becomes "KL", which is compared
							 // with StateId. The loop never breaks, so the last matching index
							 // wins.
							 for(int i=0;i<stateOptions.length;i++){
								 if(!stateOptions[i].toString().contains("Select")){
									 if(contactDetails.getString("StateId").equals
											 (stateOptions[i].toString().split("\\(")[1].replace(")",""))){
										 originSpinner.setSelection(i);
									 }
								 }
							 }

							 // Cities use the same "Name (ID)" parsing as states; an option
							 // without "(" makes split return one element and index 1 throws.
							 for(int j=0;j<cityOptions.length;j++){
								 if(!cityOptions[j].toString().contains("Select")){
									 if(contactDetails.getString("CityId").equals
											 (cityOptions[j].toString().split("\\(")[1].replace(")",""))){
										 destinationSpinner.setSelection(j);
									 }
								 }

							 }
							 String dbTitle=	contactDetails.getString("Title");

							 // Titles map to spinner positions 1 to 3; any other title leaves the
							 // current selection unchanged.
							 if(dbTitle.equals("Mr")){
								 countrySpinner.setSelection(1);
							 }else if(dbTitle.equals("Ms")){
								 countrySpinner.setSelection(2);
							 }else if(dbTitle.equals("Mrs")){
								 countrySpinner.setSelection(3);
							 }
						 } catch (JSONException e) {
							 e.printStackTrace();
						 } catch (NullPointerException e) {

						 }
					 }else{
						 showPopupAlert(	contactError,"Alert");
						 return;
					 }
				 }catch(NullPointerException n){
					 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
					 return;
				 }

			 // The passenger list is only requested after a successful contact fill, because the
			 // failure paths above return first.
			 try {

					 new PassengerListTask().execute();
			 } catch (NullPointerException e) {
				 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
			 }
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
			 progressDialog.getWindow().setBackgroundDrawable(
					 new ColorDrawable(android.graphics.Color.TRANSPARENT));
			 progressDialog.setIndeterminate(true);
			 progressDialog.setCancelable(false);
			 progressDialog.show();
		 }
	 	}

	 /**
	  * doInBackground does nothing, so this task only reads contactResultCode and contactResponse
	  * left by ContactLoadTask and must run after it.
	  */
	 public	class PassengerListTask extends AsyncTask<String, Integer, String> {
		 ProgressDialog progressDialog;

		 public PassengerListTask() {
			 progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
		 }
		 @Override
		 protected String doInBackground(String... arg0) {

			 return null;
		 }
		 @Override
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 progressDialog.cancel();
			 try {

			 if (contactResultCode.equals("1")) {
			 try {
			 passengerList=new ArrayList<HashMap<String,String>>();

			 // An empty Passenger string is treated as no passengers; any other value must parse
			 // as a JSON array or the JSONException is printed and no list is shown.
			 if( contactResponse.getString("Passenger").isEmpty()){
			 Toast.makeText(getApplicationContext(), "No passengers for this contact.", Toast.LENGTH_LONG).show();
			 }else{

			 JSONArray jsonArray = contactResponse.getJSONArray("Passenger");
			 for (int i = 0; i < jsonArray.length(); i++) { // Walk through the Array.
			 JSONObject contacts = jsonArray.getJSONObject(i);
					 contacts.toString();

			 // Every passenger becomes one map with fixed lowercase keys, and IsChecked always
			 // starts at "0".
			 HashMap<String, String> map = new HashMap<String, String>();
			 map.put("paxtype",contacts.getString("PaxType"));
			 map.put("firstname", contacts.getString("FirstName"));
			 map.put("lastname", contacts.getString("LastName"));
			 map.put("dob", contacts.getString("DOB"));
			 map.put("title",contacts.getString("Title") );
			 map.put("passport",contacts.getString("ProofNo") );
			 map.put("passportexp",contacts.getString("IDExpiry") );
			 map.put("issuedcountry",contacts.getString("IssuedCountry") );
			 // These are overwritten on every iteration, so after the loop they hold the last
			 // passenger's email and mobile number.
			 contactEmail=contacts.getString("Email");
			 contactPhone=contacts.getString("MobileNo");

			   map.put("IsChecked", "0");

			 passengerList.add(map);
			 }

			 showPassengerList();

			 }

			 }catch (JSONException e) {
			 e.printStackTrace();
			 }
			 } else {
				 // On a non-"1" result the stored contact values are cleared before pendingMessage
				 // is shown.
				 contactEmail="";
				 contactPhone="";
				 showMessageDialog(pendingMessage);
			 }
			 } catch (NullPointerException e) {
				 // Reached when contactResultCode or contactResponse is null, for example when the
				 // contact call failed.
				 Toast.makeText(getApplicationContext(), "Server problem...please try again...!"+"as", Toast.LENGTH_LONG).show();
			 }

		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 if(!isInternetAvailable()){
				 Toast.makeText(getApplicationContext(),
						 "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			 }else{
				 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
				 progressDialog.getWindow().setBackgroundDrawable(
						 new ColorDrawable(android.graphics.Color.TRANSPARENT));
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
			 }

		 }
	 	}
	 public	class	FlightBookingTask extends AsyncTask<String, String, String> {
		 ProgressDialog progressDialog;
		 public FlightBookingTask() {

			 progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
		 }

		 @Override
		 protected String doInBackground(final String... args) {

				 try {
					 TravelApiClient client = new TravelApiClient(getApplicationContext());
					 JSONObject json = new JSONObject();
					 json.put("TerminalID", terminalId);
					 // AgentID is the first 12 characters of terminalId; a null terminalId is
					 // swallowed by the NullPointerException catch, leaving agentDetailsJson at
					 // its previous value.
					 json.put("AgentID", terminalId.substring(0, 12));
					 json.put("AppType", "B2B");
					 json.put("UserName", userName);
					 json.put("SPNR", spnrCode);
					 json.put("Adult", adultCount3);
					 json.put("Child", childCount4);
					 json.put("Infant", infantCount3);
					 // The additional maintenance fees are always sent as "0.0" for every
					 // passenger type.
					 json.put("AdultAddlMantFee", "0.0");
					 json.put("ChildAddlMantFee", "0.0");
					 json.put("InfantAddlMantFee", "0.0");
					 agentDetailsJson = client.updateServiceCharge(json,"");
				 } catch (NullPointerException e) {

				 } catch (JSONException e) {

				 }

			 return null;
		 }

		 @Override
		 protected void onPostExecute(final String success) {
			 super.onPostExecute(success);
			 progressDialog.cancel();
			 try {

				 // A null reply shows the connection popup.
				 if (agentDetailsJson != null) {
					 try {

						 String resultCode = agentDetailsJson.getString("ResultCode");
						 String error = agentDetailsJson.getString("Error");
						 if (resultCode.equals("1")) {
							 Intent intent = new Intent(PsgDetailsActivity.this , BookedFlightTicketActivity.class);
							 // If prefs or bookedFlights is null here, the NullPointerException
							 // skips the inner JSONException catch and reaches the outer one,
							 // which shows the connection popup.
							 SharedPreferences.Editor editor = prefs.edit();
							 editor.putString("BookedFlights", bookedFlights.toString());
							 // commit writes synchronously, so BookedFlights is stored before the
							 // ticket screen is started.
							 editor.commit();
							 startActivity(intent);
							 overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);

						 } else {
							 Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
						 }
					 } catch (JSONException e) {

						 e.printStackTrace();
						 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
					 }
				 } else {
					 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
				 }
			 } catch (NullPointerException e) {
				 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
			 }

		 }
         
         @Override
         protected void onPreExecute() {
                 super.onPreExecute();
                 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
				 progressDialog.getWindow().setBackgroundDrawable(
						 new ColorDrawable(android.graphics.Color.TRANSPARENT));
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
         }
 }
}
