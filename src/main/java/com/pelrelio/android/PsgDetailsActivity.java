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

/**
 * Turns off Android lint's ResourceAsColor check for the whole class. That check flags a color
 * resource ID passed where a resolved color value is expected; the annotation has no effect at run
 * time.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {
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
}
