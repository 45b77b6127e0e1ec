/*
 * Collects one train passenger's details and stores them as a row through RacDatabaseHelper,
 * either adding a new row or updating one chosen earlier. initViews reads the booking context from
 * MoneyPrefs: route codes, berth choices, meal settings, whether the form is for an infant or a
 * traveller, and, when ArrTrainPaxRef isn't "0", the passenger to edit. It then builds the berth
 * radios and spinners and prefills the form. Text watchers and gender clicks keep the
 * senior-citizen and child-berth state in fields as the user types. Each button runs validateForm,
 * which copies the widgets into those shared fields before checking them, and then inserts,
 * updates or deletes; after a delete the remaining rows are renumbered 1..n.
 */
package com.pelrelio.TrainNu.Screens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import base.BaseActivity;
import app.util.FlightUtils;

import com.pelrelio.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Train_passenger_creationNu extends BaseActivity {


    /**
     * Local store of the passenger list, created once in initViews; every cursor this class takes
     * from it is closed by the same method that opened it.
     */
    RacDatabaseHelper passengerDb;
    LinearLayout mainLayout;
    /**
     * Reused by every showChildNotice call; its title feature is removed in initViews before any
     * content is set, because a Dialog accepts requestFeature only before that.
     */
    Dialog confirmDialog;
    /**
     * Child-berth checkbox. validateForm turns its state into childBerthFlag "true" or "false",
     * and updateChildBerth decides whether the user may change it.
     */
    CheckBox optBerthBox;
    MoneyPrefs prefs;

    LinearLayout backLayout;
    TextView maleLabel, femaleLabel, transLabel;
    EditText nameInput, passportInput;
    TextView dobLabel;
    TextView seniorLabel, mealsLabel;
    Spinner seniorSpinner;
    Spinner mealSpinner;
    TextView nationalityLabel;
    Spinner nationalitySpinner;
    EditText ageInput;
    TextView dobTextLabel, passportLabel;
    Button deleteButton, anotherButton, saveButton;
    TextView paxTypeLabel, originLabel, destinationLabel;

    /**
     * Passenger code of the row this form writes, as a number. In edit mode it comes from
     * ArrTrainPaxRef; otherwise it is the current row count plus one, so with 3 stored rows the
     * next passenger gets 4.
     */
    int paxRef = 0;
    /**
     * Trimmed name and age text, copied by validateForm just before an insert or update.
     */
    String paxName = "", paxAge = "";
    int todayDay, todayMonth, todayYear;
    /**
     * Date last chosen in the date dialog; the month is zero-based, as in Calendar.
     */
    int selDay = 0, selMonth = 0, selYear = 0;
    /**
     * Upper bound that the date picker's onDateChanged pulls back to; initViews sets it to today.
     */
    int limitDay = 0, limitMonth = 0, limitYear = 0;
    int initDay = 0, initMonth = 0, initYear = 0;

    /**
     * concessionCode is set by validateForm from the senior spinner's label to "0", "1" or "3",
     * and keeps its last value when the label matches none of them.
     */
    String mealCode = "", dob = "", concessionCode = "0";
    /**
     * gender is "M", "F", "T", or "" while none is chosen; paxType is "ADT" or "INF" as set by
     * initViews and updateChildBerth.
     */
    String gender = "", paxType = "", berthPref = "";

    /**
     * concessionFlags is built by validateForm as "Y|opted~forgo" or "N|" and then split into
     * concessionOpted and forGoConcession; seniorFlag becomes "Y" once the age reaches the
     * threshold for the chosen gender.
     */
    String concessionFlags = "N*", seniorOption = "", seniorFlag = "N";

    /**
     * Values sent with each insert or update, all filled by validateForm except nationalityCode,
     * which the nationality spinner sets.
     */
    String proofType = "", proofNumber = "", nationalityCode = "";
    String childBerthFlag = "", bedRoll = "", concessionOpted = "", forGoConcession = "";

    LinearLayout[] berthLayouts;
    RadioButton[] berthRadios;
    RadioGroup berthGroup;
    /**
     * Berth codes in the same order as the radios in berthGroup: index 0 is "NC" for No
     * Preference, then one entry per code from the seat preference. validateForm maps the checked
     * radio's child index straight into this list, so the two must always be rebuilt together.
     */
    ArrayList<String> berthCodes = new ArrayList<String>();
    int selectedBerthId = 0;

    /**
     * Entries of the form "code~label" in spinner order. Index 0 is the placeholder, whose code
     * part is empty, and mealSpinner positions index this list directly.
     */
    List<String> mealOptions = new ArrayList<String>();

    private final String blockedSymbols = "@-+*/$!@#$%^^&*()_+=-?><;-+*/~";
    private final InputFilter symbolFilter = new InputFilter() {
        public CharSequence filter(CharSequence cs, int start, int end, Spanned s, int dstart, int dend) {
            // Each character of the inserted chunk is tested against blockedSymbols, so a typed
            // symbol or pasted text holding one is dropped. Returning null keeps the input, and
            // returning "" discards it.
            if (cs == null || cs.subSequence(start, end).chars().noneMatch(c -> blockedSymbols.indexOf(c) >= 0)) {
                return null;
            }
            return "";
        }
    };

    private final String blockedSymbolsAndDigits = "!@#$%^^&*()_+=-?><;-+*/~1234567890";
    private final InputFilter symbolDigitFilter = new InputFilter() {
        public CharSequence filter(CharSequence cs, int start, int end, Spanned s, int dstart, int dend) {
            // Same rule as symbolFilter, with digits added, so a typed or pasted chunk holding a
            // digit or symbol is removed from the name.
            if (cs == null || cs.subSequence(start, end).chars().noneMatch(c -> blockedSymbolsAndDigits.indexOf(c) >= 0)) {
                return null;
            }
            return "";
        }
    };

    /**
     * The layout must be set before initViews, whose findViewById lookups need it.
     * setClickListeners then relies on the views and on the berthGroup that initViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_train_passenger_creation_nu);
        initViews();
        setClickListeners();
    }

    public void initViews() {
        mainLayout  = findViewById(R.id.lin_main_lay);
        passengerDb = new RacDatabaseHelper(this);
        confirmDialog = new Dialog(this);
        confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        optBerthBox = findViewById(R.id.chk_optberth);
        prefs       = MoneyPrefs.getInstance(this);

        backLayout     = findViewById(R.id.linback);
        maleLabel      = findViewById(R.id.txt_male);
        femaleLabel    = findViewById(R.id.txt_female);
        transLabel     = findViewById(R.id.txt_transgender);
        nameInput      = findViewById(R.id.edtpaxname);
        passportInput  = findViewById(R.id.edt_passportno);
        dobLabel       = findViewById(R.id.txtdob);
        seniorLabel    = findViewById(R.id.txtsecitizen);
        mealsLabel     = findViewById(R.id.txt_meals);
        seniorSpinner  = findViewById(R.id.spn_SeniorCitizen);
        mealSpinner    = findViewById(R.id.spn_Meals);
        nationalityLabel = findViewById(R.id.txtnationality);
        nationalitySpinner = findViewById(R.id.spn_nationaity);
        ageInput       = findViewById(R.id.edt_age);
        dobTextLabel   = findViewById(R.id.txtdobtext);
        passportLabel  = findViewById(R.id.txt_passport);
        deleteButton   = findViewById(R.id.but_delete);
        anotherButton  = findViewById(R.id.but_another);
        saveButton     = findViewById(R.id.but_save);
        paxTypeLabel   = findViewById(R.id.txtpaxtype);
        originLabel    = findViewById(R.id.txt_org);
        destinationLabel = findViewById(R.id.txt_des);

        // Origin and destination codes are only displayed; nothing else in this class reads them.
        originLabel.setText(prefs.getString("TRAIN_F_CODE"));
        destinationLabel.setText(prefs.getString("TRAIN_T_CODE"));

        // Names take at most 16 characters with no digits or listed symbols; the filters run in
        // array order on each edit.
        nameInput.setFilters(new InputFilter[] { symbolDigitFilter,
                new InputFilter.LengthFilter(16) });
        // Focus and a forced soft keyboard open the screen ready for typing the name.
        nameInput.requestFocus();
        nameInput.setFocusableInTouchMode(true);
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // The passport number allows digits but not the listed symbols, up to 15 characters.
        passportInput.setFilters(new InputFilter[] { symbolFilter,
                new InputFilter.LengthFilter(15) });

        // Runs after mainLayout is found, because buildBerthRadios empties mainLayout and adds the
        // new radio group to it.
        buildBerthRadios(prefs.getString("Train_seat_prefference"));

        // Today's date seeds the picked, initial and limit dates, so the date picker starts at
        // today and cannot move past it.
        Calendar c = Calendar.getInstance();
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        todayMonth = c.get(Calendar.MONTH);
        todayYear = c.get(Calendar.YEAR);

        selDay = initDay = limitDay = todayDay;
        selMonth = initMonth = limitMonth = todayMonth;
        selYear = initYear = limitYear = todayYear;

        // Meal widgets show only when T_Meal is "Y"; the infant branch below hides them in any
        // case.
        if(prefs.getString("T_Meal").equals("Y")) {
            mealsLabel.setVisibility(View.VISIBLE);
            mealSpinner.setVisibility(View.VISIBLE);
        } else {
            mealsLabel.setVisibility(View.GONE);
            mealSpinner.setVisibility(View.GONE);
        }

        // Any Train_CHILD value other than "T" sets up the infant form: paxType "INF", no senior,
        // nationality or meal choices, and the transgender option hidden while still taking up its
        // space.
        if(!prefs.getString("Train_CHILD").equals("T")) {

            paxTypeLabel.setText("Infant Details");
            paxType = "INF";
            seniorLabel.setVisibility(View.GONE);
            seniorSpinner.setVisibility(View.GONE);
            nationalityLabel.setVisibility(View.GONE);
            nationalitySpinner.setVisibility(View.GONE);
            transLabel.setVisibility(View.INVISIBLE);
            mealsLabel.setVisibility(View.GONE);
            mealSpinner.setVisibility(View.GONE);
            // Any edit clears the stored date of birth and its label. A non-empty age outside 1–4
            // is rejected: for "7" the toast shows and the field empties, which runs this watcher
            // again with empty text.
            ageInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dob = "";
                    dobLabel.setText("");

                    if(s.length() >= 1) {
                        int age = Integer.parseInt(ageInput.getText().toString().trim());
                        if (age > 4 || age == 0) {
                            Toast.makeText(Train_passenger_creationNu.this, "Enter Age between 1 - 4", Toast.LENGTH_SHORT).show();
                            ageInput.setText("");
                        }
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {}
            });


        } else {
            paxTypeLabel.setText("Traveller Details");
            paxType = "ADT";
            seniorLabel.setVisibility(View.GONE);
            seniorSpinner.setVisibility(View.GONE);
            nationalityLabel.setVisibility(View.VISIBLE);
            nationalitySpinner.setVisibility(View.VISIBLE);

            // Recomputes senior eligibility and the child-berth rule on each edit. Ages up to 125
            // return early after updateChildBerth. A larger age is cleared, and both that case and
            // empty text fall through to reset the senior widgets and the gender choice.
            ageInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        int age = Integer.parseInt(ageInput.getText().toString().trim());
                        if (age <= 125) {

                            // The thresholds are 60 for "M" and 58 for "F"; with gender "T" or ""
                            // the senior state is left as it was. The spinner appears only if
                            // T_SeniorAllow is "Y", but seniorFlag is set either way.
                            if (gender.equals("M")) {
                                if (age < 60) {
                                    seniorLabel.setVisibility(View.GONE);
                                    seniorSpinner.setVisibility(View.GONE);
                                    seniorFlag = "N";
                                } else {
                                    seniorFlag = "Y";
                                    if (prefs.getString("T_SeniorAllow").equals("Y")) {
                                        seniorLabel.setVisibility(View.VISIBLE);
                                        seniorSpinner.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (gender.equals("F")) {
                                if (age < 58) {
                                    seniorLabel.setVisibility(View.GONE);
                                    seniorSpinner.setVisibility(View.GONE);
                                    seniorFlag = "N";
                                } else {
                                    seniorFlag = "Y";
                                    if (prefs.getString("T_SeniorAllow").equals("Y")) {
                                        seniorLabel.setVisibility(View.VISIBLE);
                                        seniorSpinner.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // Runs for every accepted age. For example, 8 lets the user choose the
                            // child berth outside CC, EC and 2S, while 30 locks the box checked
                            // and sets paxType to "ADT".
                            updateChildBerth(age);
                            return;
                        }
                        Toast.makeText(Train_passenger_creationNu.this, "Enter below 125 years only", Toast.LENGTH_SHORT).show();
                        // Clearing the field runs this watcher again with empty text, which also
                        // resets gender, so the user must pick it again.
                        ageInput.setText("");
                    }

                    // Empty or rejected age: reset senior options and gender selection
                    seniorLabel.setVisibility(View.GONE);
                    seniorSpinner.setVisibility(View.GONE);

                    maleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayleft));
                    femaleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.graycenter));
                    transLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayright));
                    maleLabel.setTextColor(getColor(R.color.textblack));
                    femaleLabel.setTextColor(getColor(R.color.textblack));
                    transLabel.setTextColor(getColor(R.color.textblack));
                    gender = "";
                }
                @Override
                public void afterTextChanged(Editable s) {}
            });


        }

        // Must run before the edit prefill below, because selectMeal indexes mealOptions, which
        // setupSpinners fills.
        setupSpinners();

        // A non-"0" ArrTrainPaxRef means an existing passenger is being edited. The fields are
        // filled from prefs, Delete is offered and the save button reads UPDATE, and its click
        // handler checks that text to choose update over insert.
        if(!prefs.getString("ArrTrainPaxRef").equals("0")) {
            nameInput.setText(prefs.getString("ArrTrainName"));
            // Setting the age fires the adult watcher while gender is still unset, so no senior
            // state is decided yet; updateSeniorFlag below repeats the check once selectGender has
            // set the gender.
            ageInput.setText(prefs.getString("ArrTrainAge"));
            passportInput.setText(prefs.getString("ArrTrainPassport"));
            // paxRef takes the stored code so that UPDATE and Delete both target that row.
            paxRef = Integer.parseInt(prefs.getString("ArrTrainPaxRef"));
            dob = prefs.getString("ArrTraDoB");
            // The stored date of birth is dd/MM/yyyy and is shown in the EEE, dd MMM yyyy pattern.
            dobLabel.setText(FlightUtils.reformatDate(prefs.getString("ArrTraDoB"), "dd/MM/yyyy", "EEE, dd MMM yyyy"));
            deleteButton.setVisibility(View.VISIBLE);
            anotherButton.setVisibility(View.GONE);
            saveButton.setText("UPDATE");

            selectBerth();
            selectMeal();

            selectGender();
            selectNationality();

            updateSeniorFlag();

        } else {
            anotherButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);

            // The new passenger code is the row count plus one: 0 rows give 1, and 2 rows give 3.
            Cursor pc = passengerDb.getTrainPassengerRows();
            if (pc.getCount() == 0) {
                paxRef = 1;
            } else {
                paxRef = pc.getCount() + 1;
            }
            pc.close();
        }
    }

    public void selectBerth() {
        // The stored preference is a berth code; its position in berthCodes is the position of
        // its radio in berthRadios. An unknown code falls back to index 0, "No Preference".
        int id = Math.max(0, berthCodes.indexOf(prefs.getString("ArrTrainBerth")));
        berthRadios[id].setChecked(true);
    }

    /**
     * Maps a two-letter berth code to the label shown on its radio; an unlisted code is returned
     * unchanged and shown as it is.
     */
    public String expandBerthName(String t) {
        if(t.equals("LB")) { t = "Lower"; }
        else if(t.equals("UB")) { t = "Upper"; }
        else if(t.equals("MB")) { t = "Middle"; }
        else if(t.equals("SL")) { t = "Side Lower"; }
        else if(t.equals("SM")) { t = "Side Middle"; }
        else if(t.equals("SU")) { t = "Side Upper"; }
        else if(t.equals("WS")) { t = "Window Side"; }
        else if(t.equals("CB")) { t = "Cabin"; }
        else if(t.equals("CP")) { t = "Coupe"; }
        else if(t.equals("NC")) { t = "No Choice"; }
        return t;
    }

    // ── Database helpers ─────────────────────────────────────────────────────────

    public boolean isPaxCodeFree(String paxCode) {
        // True when no row has this passenger code; each insert in this class goes ahead only
        // then.
        Cursor cursor = passengerDb.findTrainPassengerByCode(paxCode);
        int count = cursor.getCount();
        cursor.close();
        return count == 0;
    }

    /**
     * Copies every row of the passenger table into a JSONArray of objects keyed by column name,
     * storing null values as "". It closes the cursor and the helper before returning, and
     * saveAllPassengers then deletes and rewrites the table from this snapshot.
     */
    private org.json.JSONArray cursorToJsonArray() {
        Cursor cursor = passengerDb.getAllTrainPassengers();
        int numColumns, i;
        JSONObject row;
        org.json.JSONArray resultSet = new org.json.JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            numColumns = cursor.getColumnCount();
            row = new JSONObject();
            for (i = 0; i < numColumns; ++i) {
                if (cursor.getColumnName(i) != null) {
                    // A column whose value can't be read or put is skipped, leaving its key out of
                    // that row's object.
                    try {
                        if (cursor.getString(i) != null) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            row.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            resultSet.put(row);
            cursor.moveToNext();
        }
        cursor.close();
        passengerDb.close();
        return resultSet;
    }

    /**
     * Inserts one row with the 23 values in the helper's column order and reports the outcome by
     * toast.
     */
    public void insertPassenger(String code_, String title_, String name_, String age_,
                                String sex_, String type_, String meal_, String berth_,
                                String senior_, String proofType_, String proofNum_, String nationality_,
                                String childBerth_, String mailId_, String corpRefId_, String costCenter_,
                                String paxInfoType_, String empId_, String bedRoll_, String mobile_,
                                String concessionOpted_, String forgoConcession_, String dob_) {
        boolean inserted = passengerDb.insertTrainPassenger(code_, title_, name_, age_, sex_, type_, meal_, berth_,
                senior_, proofType_, proofNum_, nationality_, childBerth_, mailId_, corpRefId_, costCenter_,
                paxInfoType_, empId_, bedRoll_, mobile_, concessionOpted_, forgoConcession_, dob_);
        if (inserted) {
            FlightUtils.showCustomToast("Passenger inserted...", Train_passenger_creationNu.this);
        } else {
            Toast.makeText(this, "FAILED", Toast.LENGTH_SHORT).show();
        }
    }

    // ── Senior flag ──────────────────────────────────────────────────────────────

    public void updateSeniorFlag() {
        // Applies the same senior rule as the age watcher once after prefilling: "M" at 60 or more
        // and "F" at 58 or more set seniorFlag to "Y". The age text must already be a number here,
        // and any other gender leaves seniorFlag unchanged.
        int age = Integer.parseInt(ageInput.getText().toString().trim());
        if (gender.equals("M")) {
            if (age >= 60) {
                seniorFlag = "Y";
                if (prefs.getString("T_SeniorAllow").equals("Y")) {
                    seniorLabel.setVisibility(View.VISIBLE);
                    seniorSpinner.setVisibility(View.VISIBLE);
                }
            } else {
                seniorLabel.setVisibility(View.GONE);
                seniorSpinner.setVisibility(View.GONE);
                seniorFlag = "N";
            }
        } else if (gender.equals("F")) {
            if (age >= 58) {
                seniorFlag = "Y";
                if (prefs.getString("T_SeniorAllow").equals("Y")) {
                    seniorLabel.setVisibility(View.VISIBLE);
                    seniorSpinner.setVisibility(View.VISIBLE);
                }
            } else {
                seniorLabel.setVisibility(View.GONE);
                seniorSpinner.setVisibility(View.GONE);
                seniorFlag = "N";
            }
        }
    }

    // ── Berth UI builders ────────────────────────────────────────────────────────

    public void buildBerthRadios(String seatPref_) {
        // Rebuilds the berth choices from a seat preference string such as ["LB","UB"]. Brackets
        // and quotes are stripped and the rest is split on commas, giving the radios No
        // Preference, Lower and Upper and the berthCodes NC, LB and UB. The arrays hold 20 slots:
        // index 0 plus up to 19 codes.
        berthCodes.clear();
        mainLayout.removeAllViews();
        berthLayouts = new LinearLayout[20];
        berthRadios  = new RadioButton[20];
        berthGroup   = new RadioGroup(this);
        berthGroup.removeAllViews();
        berthGroup.setOrientation(RadioGroup.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 0, 15, 0);

        try {
            // The quote characters are removed before the split, so each piece is a bare code.
            String x = seatPref_.replace("[", "").replace("]", "").replace("\"", "");
            String[] l = x.split(",");

            // "No Preference" radio (index 0)
            berthRadios[0] = new RadioButton(this);
            berthRadios[0].setLayoutParams(params);
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.top_color1));
            CompoundButtonCompat.setButtonTintList(berthRadios[0], colorStateList);
            berthRadios[0].setText("No Preference");
            berthRadios[0].setChecked(true);
            // This radio has the fixed id 0 and the others get generated ids. validateForm finds
            // the radio by id but then uses its child index, not the id, to pick the code.
            berthRadios[0].setId(0);
            berthGroup.addView(berthRadios[0]);
            berthCodes.add("NC");

            // An empty preference leaves only No Preference. Splitting "" still returns one empty
            // element, and this check keeps that element from becoming a radio.
            if (!x.trim().equals("")) {
                for (int i = 0; i < l.length; i++) {
                    int j = i + 1;
                    String berthName = expandBerthName(l[i]);

                    berthCodes.add(l[i]);
                    berthRadios[j] = new RadioButton(this);
                    berthRadios[j].setLayoutParams(params);
                    CompoundButtonCompat.setButtonTintList(berthRadios[j], colorStateList);
                    berthRadios[j].setText(berthName);
                    berthRadios[j].setId(View.generateViewId());
                    berthGroup.addView(berthRadios[j]);
                }
            }

            mainLayout.addView(berthGroup);
            // berthPref starts as "NC" until validateForm reads the checked radio.
            berthPref = berthCodes.get(0);

        } catch (Exception e) { e.printStackTrace(); }
    }

    // ── Pre-populate from prefs ──────────────────────────────────────────────────

    public void selectMeal() {
        // Selects the meal whose code matches ArrTrainMeal. The last matching entry wins, and with
        // no match the placeholder at position 0 stays selected.
        int id = 0;
        String x = prefs.getString("ArrTrainMeal");
        for (int i = 0; i < mealOptions.size(); i++) {
            String[] y = mealOptions.get(i).split("~");
            if (y[0].equals(x)) {
                id = i;
            }
        }
        mealSpinner.setSelection(id);
    }

    public void selectGender() {
        // Highlights the stored gender's label and sets gender. Any stored value other than "M" or
        // "F", including an empty one, selects "T".
        if (prefs.getString("ArrTrainGendre").equals("M")) {
            maleLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.riyaleft));
            femaleLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.graycenter));
            transLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.grayright));
            maleLabel.setTextColor(getColor(R.color.top_color1));
            femaleLabel.setTextColor(getColor(R.color.textblack));
            transLabel.setTextColor(getColor(R.color.textblack));
            gender = "M";
        } else if(prefs.getString("ArrTrainGendre").equals("F")) {
            gender = "F";
            maleLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.grayleft));
            femaleLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.riyacenter));
            transLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.grayright));
            maleLabel.setTextColor(getColor(R.color.textblack));
            femaleLabel.setTextColor(getColor(R.color.top_color1));
            transLabel.setTextColor(getColor(R.color.textblack));
        } else {
            gender = "T";
            maleLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.grayleft));
            femaleLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.graycenter));
            transLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.riyaright));
            maleLabel.setTextColor(getColor(R.color.textblack));
            femaleLabel.setTextColor(getColor(R.color.textblack));
            transLabel.setTextColor(getColor(R.color.top_color1));
        }
    }

    public void selectNationality() {
        // Infants have no nationality choice, so the spinner is left alone for them. Otherwise
        // each position is selected in turn and its code is read as the item's last four
        // characters with parentheses removed, so an item ending in "(AB)" gives "AB".
        String x = prefs.getString("ArrTraNationality");
        if (!paxType.equals("INF")) {
            for (int i = 0; i < nationalitySpinner.getCount(); i++) {
                nationalitySpinner.setSelection(i);
                String selectedItem = nationalitySpinner.getSelectedItem().toString().substring(nationalitySpinner.getSelectedItem().toString().length() - 4).replace("(", "").replace(")", "").trim();
                if (selectedItem.equals(x)) {
                    nationalitySpinner.setSelection(i);
                    break;
                }
            }

            // Position 0 counts as "IN" with passport and date of birth left as they are. Any
            // other position shows those fields and takes its code, in the same way as the spinner
            // listener in setupSpinners.
            if (nationalitySpinner.getSelectedItemPosition() == 0) {
                nationalityCode = "IN";
            } else {
                passportLabel.setVisibility(View.VISIBLE);
                passportInput.setVisibility(View.VISIBLE);
                dobTextLabel.setVisibility(View.VISIBLE);
                dobLabel.setVisibility(View.VISIBLE);
                nationalityCode = nationalitySpinner.getSelectedItem().toString().substring(nationalitySpinner.getSelectedItem().toString().length() - 4).replace("(", "").replace(")", "").trim();
            }
        }
    }

    // ── Update child berth ───────────────────────────────────────────────────────

    public void updateChildBerth(int age) {
        // Ages up to 11 in classes other than CC, EC and 2S may untick the child-berth box, and
        // each toggle then shows the matching fare notice. In those three classes the box is
        // locked checked. Above 11 the box is locked checked and the passenger counts as "ADT".
        String trainClassChildLock = prefs.getString("TrainClass");
        if (age <= 11) {
            if (!trainClassChildLock.equals("CC") && !trainClassChildLock.equals("EC") && !trainClassChildLock.equals("2S")) {
                optBerthBox.setEnabled(true);
                optBerthBox.setChecked(true);
                // Each call attaches a new listener in place of any earlier one.
                optBerthBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            showChildNotice("Full fare will be charged if seat/berth is opted for child");
                        } else {
                            showChildNotice("No berth will be allotted for child and half of the adult fare will be charged");
                        }
                    }
                });
            }

            if (trainClassChildLock.equals("2S") || trainClassChildLock.equals("EC") || trainClassChildLock.equals("CC")) {
                optBerthBox.setEnabled(false);
                optBerthBox.setChecked(true);
            }

        } else {
            // The listener is removed before the box is checked, so locking it raises no fare
            // notice.
            optBerthBox.setEnabled(false);
            optBerthBox.setOnCheckedChangeListener(null);
            optBerthBox.setChecked(true);
            paxType = "ADT";
        }
    }

    // ── Re-insert all passengers with consecutive codes ──────────────────────────

    public void saveAllPassengers() {
        // Renumbers the stored passengers 1..n. It takes a snapshot of all rows, deletes them,
        // then reinserts each with PaxCode i+1 in snapshot order and its other columns unchanged.
        // For example, rows 1, 3 and 4 left after a delete become 1, 2 and 3.
        org.json.JSONArray fullListArray = cursorToJsonArray();
        passengerDb.deleteAllTrainPassengers();
        for (int i = 0; i < fullListArray.length(); i++) {
            try {
                JSONObject listItem = fullListArray.getJSONObject(i);

                String PaxCode       = "" + (i + 1);
                String NiceName      = listItem.getString("Title");
                String Name          = listItem.getString("Name");
                String Age           = listItem.getString("Age");
                String Gender        = listItem.getString("Gender");
                String Paxtype       = listItem.getString("PaxType");
                String FoodPrefernce = listItem.getString("Meals");
                String birthPref     = listItem.getString("BirthPreference");
                String seniorCitizen = listItem.getString("SeniorCitizen");
                String proofType_s   = listItem.getString("ProofID");
                String proofNumber_  = listItem.getString("ProofNumber");
                String nationality_  = listItem.getString("Nationality");
                String street        = listItem.getString("ChildBerthFlag");
                String city          = listItem.getString("MailID");
                String mobile_       = listItem.getString("CorpRefID");
                String office_       = listItem.getString("EmpCostCenter");
                String papercat      = listItem.getString("PaxInfoType");
                String oldphno       = listItem.getString("EMP_ID");
                String safari        = listItem.getString("BedRoll");
                String memberNo      = listItem.getString("Mobnumber");
                String concession    = listItem.getString("ConcessionOpted");
                String forgoConc_    = listItem.getString("ForGoConcessionOpted");
                String dob_          = listItem.getString("DOB");

                // A code still in use is reported by toast, and that row is not reinserted.
                if (isPaxCodeFree(PaxCode)) {
                    passengerDb.insertTrainPassenger(PaxCode, NiceName, Name, Age, Gender, Paxtype, FoodPrefernce,
                            birthPref, seniorCitizen, proofType_s, proofNumber_, nationality_,
                            street, city, mobile_, office_, papercat, oldphno, safari,
                            memberNo, concession, forgoConc_, dob_);
                } else {
                    Toast.makeText(Train_passenger_creationNu.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // ── Check first pax infant rule ──────────────────────────────────────────────

    public void checkFirstPaxInfant() {
        // Passenger 1 may not be an infant. After renumbering, if row 1 has PaxType "INF", every
        // infant row is deleted and the rest are renumbered again; the toast shows only when
        // exactly one row was removed.
        String paxCode = "1";
        Cursor mCursor = passengerDb.getTrainPassengerByPaxNo(paxCode);
        String paxType_ = "";
        if (mCursor.moveToFirst()) {
            do {
                // If several rows share code 1, the PaxType of the last one is kept.
                paxType_ = mCursor.getString(mCursor.getColumnIndex("PaxType"));
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        if (paxType_.equals("INF")) {
            int deleted = passengerDb.deleteTrainPassengersByType("INF");
            if (deleted == 1) {
                Toast.makeText(this, "Infant also deleted..!, Infant can't be first passenger", Toast.LENGTH_SHORT).show();
            }
            saveAllPassengers();
        }
    }

    // ── Click listeners ──────────────────────────────────────────────────────────

    public void setClickListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Selecting a gender restyles the three labels and, if an age is entered, reapplies the
        // senior threshold: 60 for male here, and 58 for female and transgender in the two
        // listeners below.
        maleLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                maleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.riyaleft));
                femaleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.graycenter));
                transLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayright));
                maleLabel.setTextColor(getColor(R.color.top_color1));
                femaleLabel.setTextColor(getColor(R.color.textblack));
                transLabel.setTextColor(getColor(R.color.textblack));
                gender = "M";

                if (!ageInput.getText().toString().equals("")) {
                    int age = Integer.parseInt(ageInput.getText().toString().trim());
                    if (age >= 60) {
                        seniorFlag = "Y";
                        if (prefs.getString("T_SeniorAllow").equals("Y")) {
                            seniorLabel.setVisibility(View.VISIBLE);
                            seniorSpinner.setVisibility(View.VISIBLE);
                        }
                    } else {
                        seniorLabel.setVisibility(View.GONE);
                        seniorSpinner.setVisibility(View.GONE);
                        seniorFlag = "N";
                    }
                }
            }
        });

        femaleLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                maleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayleft));
                femaleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.riyacenter));
                transLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayright));
                maleLabel.setTextColor(getColor(R.color.textblack));
                femaleLabel.setTextColor(getColor(R.color.top_color1));
                transLabel.setTextColor(getColor(R.color.textblack));
                gender = "F";

                if (!ageInput.getText().toString().equals("")) {
                    int age = Integer.parseInt(ageInput.getText().toString().trim());
                    if (age >= 58) {
                        seniorFlag = "Y";
                        if (prefs.getString("T_SeniorAllow").equals("Y")) {
                            seniorLabel.setVisibility(View.VISIBLE);
                            seniorSpinner.setVisibility(View.VISIBLE);
                        }
                    } else {
                        seniorLabel.setVisibility(View.GONE);
                        seniorSpinner.setVisibility(View.GONE);
                        seniorFlag = "N";
                    }
                }
            }
        });

        transLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                maleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayleft));
                femaleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.graycenter));
                transLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.riyaright));
                maleLabel.setTextColor(getColor(R.color.textblack));
                femaleLabel.setTextColor(getColor(R.color.textblack));
                transLabel.setTextColor(getColor(R.color.top_color1));
                gender = "T";

                if (!ageInput.getText().toString().equals("")) {
                    int age = Integer.parseInt(ageInput.getText().toString().trim());
                    if (age >= 58) {
                        seniorFlag = "Y";
                        if (prefs.getString("T_SeniorAllow").equals("Y")) {
                            seniorLabel.setVisibility(View.VISIBLE);
                            seniorSpinner.setVisibility(View.VISIBLE);
                        }
                    } else {
                        seniorLabel.setVisibility(View.GONE);
                        seniorSpinner.setVisibility(View.GONE);
                        seniorFlag = "N";
                    }
                }
            }
        });

        // Opens the dialog that onCreateDialog builds for id 0.
        dobLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v_) {
                showDialog(0);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The checked radio's id is stored before validateForm, which uses it to look up
                // berthPref.
                selectedBerthId = berthGroup.getCheckedRadioButtonId();

                // The button text gives the mode: initViews sets "UPDATE" for an existing
                // passenger, and any other text means a new row.
                if (!saveButton.getText().equals("UPDATE")) {
                    Cursor c = passengerDb.getTrainPassengersByPaxTypeQuery("ADT");
                    Cursor c2 = passengerDb.getTrainPassengersByPaxTypeQuery("INF");
                    int adtCount = c.getCount();
                    int infCount = c2.getCount();
                    c.close();
                    c2.close();
                    String ss;
                    // The adult limit is TrainPassengerNu.maxPassengers and the infant limit is 2.
                    // Each limit is checked only for the type this form adds, by equality with the
                    // stored count.
                    if (adtCount == TrainPassengerNu.maxPassengers && paxType.equals("ADT")) {
                        ss = "Only " + TrainPassengerNu.maxPassengers + " passengers are allowed";
                        FlightUtils.showCustomToast(ss, Train_passenger_creationNu.this);
                    } else if (infCount == 2 && paxType.equals("INF")) {
                        ss = "Only 2 Infant passengers are allowed";
                        FlightUtils.showCustomToast(ss, Train_passenger_creationNu.this);
                    } else if (validateForm()) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ageInput.getWindowToken(), 0);
                        // Inserts under paxRef only if no row has that code yet, then leaves the
                        // screen.
                        if (isPaxCodeFree("" + paxRef)) {
                            insertPassenger("" + paxRef, "", paxName, paxAge, gender, paxType, mealCode,
                                    berthPref, seniorFlag, proofType, proofNumber, nationalityCode,
                                    childBerthFlag, "", "", "", "", "", bedRoll, "",
                                    concessionOpted, forGoConcession, dob);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            onBackPressed();
                        } else {
                            Toast.makeText(Train_passenger_creationNu.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (validateForm()) {
                        // The update targets the row whose code is paxRef and keeps the same code.
                        boolean updated = passengerDb.updateTrainPassenger("" + paxRef, "", paxName, paxAge, gender,
                                paxType, mealCode, berthPref, seniorFlag, proofType, proofNumber,
                                nationalityCode, childBerthFlag, "", "", "", "", "", bedRoll, "",
                                concessionOpted, forGoConcession, dob, "" + paxRef);
                        if (updated) {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ageInput.getWindowToken(), 0);
                            Toast.makeText(Train_passenger_creationNu.this, "UPDATED", Toast.LENGTH_SHORT).show();
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            onBackPressed();
                        } else {
                            Toast.makeText(Train_passenger_creationNu.this, "FAILED", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Works like Save but stays on the screen. After inserting, it clears the form and takes
        // the next code from the new row count, so 2 rows give paxRef 3.
        anotherButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Cursor c = passengerDb.getTrainPassengersByPaxTypeQuery("ADT");
                Cursor c2 = passengerDb.getTrainPassengersByPaxTypeQuery("INF");
                int adtCount = c.getCount();
                int infCount = c2.getCount();
                c.close();
                c2.close();
                String ss;
                if (adtCount == TrainPassengerNu.maxPassengers && paxType.equals("ADT")) {
                    ss = "Only " + TrainPassengerNu.maxPassengers + " passengers are allowed";
                    FlightUtils.showCustomToast(ss, Train_passenger_creationNu.this);
                } else if (infCount == 2 && paxType.equals("INF")) {
                    ss = "Only 2 Infant passengers are allowed";
                    FlightUtils.showCustomToast(ss, Train_passenger_creationNu.this);
                } else {
                    // The berth id is read only after the limit checks pass.
                    selectedBerthId = berthGroup.getCheckedRadioButtonId();

                    if (validateForm()) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ageInput.getWindowToken(), 0);
                        if (isPaxCodeFree("" + paxRef)) {
                            insertPassenger("" + paxRef, "", paxName, paxAge, gender, paxType, mealCode,
                                    berthPref, seniorFlag, proofType, proofNumber, nationalityCode,
                                    childBerthFlag, "", "", "", "", "", bedRoll, "",
                                    concessionOpted, forGoConcession, dob);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            FlightUtils.showCustomToast("Add another passenger", Train_passenger_creationNu.this);
                            clearForm();

                            Cursor cc = passengerDb.getTrainPassengerRows();
                            if (cc.getCount() == 0) {
                                paxRef = 1;
                            } else {
                                paxRef = cc.getCount() + 1;
                            }
                            cc.close();
                        } else {
                            Toast.makeText(Train_passenger_creationNu.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deleting one row leaves a gap in the codes, so saveAllPassengers renumbers them
                // before the infant-first check reads row 1.
                int deleted = passengerDb.deleteTrainPassengerByPax("" + paxRef);
                if (deleted == 1) {
                    saveAllPassengers();
                    Toast.makeText(Train_passenger_creationNu.this, "DELETED", Toast.LENGTH_SHORT).show();
                    checkFirstPaxInfant();
                    onBackPressed();
                } else {
                    Toast.makeText(Train_passenger_creationNu.this, "FAILED", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Resets only name, age and gender and their styling; nationality, passport, berth, meal and
     * date of birth keep their values for the next passenger. Clearing the age also fires the age
     * watcher.
     */
    public void clearForm() {
        nameInput.setText("");
        ageInput.setText("");
        gender = "";
        maleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayleft));
        femaleLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.graycenter));
        transLabel.setBackground(ContextCompat.getDrawable(Train_passenger_creationNu.this, R.drawable.grayright));
        maleLabel.setTextColor(getColor(R.color.textblack));
        femaleLabel.setTextColor(getColor(R.color.textblack));
        transLabel.setTextColor(getColor(R.color.textblack));
    }

    // ── Date picker ──────────────────────────────────────────────────────────────

    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Builds the stored date of birth in dd/MM/yyyy. The Date is used only to format month and
        // day as "MMdd", which is then prefixed with the year and reformatted. Picking 5 January
        // 1990 (monthOfYear 0) gives "0105", then "19900105", then "05/01/1990", and the age is
        // computed from that. Writing the age fires the age watcher.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date date = new Date(year, monthOfYear, dayOfMonth);
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("MMdd");
            String dateFormat = timeStampFormat.format(date);
            System.out.println(dateFormat);

            // The label text is built from unpadded numbers, e.g. "5/1/1990", and reformatted for
            // display.
            String sh = FlightUtils.reformatDate(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "dd/MM/yyyy", "EEE, dd MMM yyyy");
            dobLabel.setText(sh);
            selDay = dayOfMonth;
            selMonth = monthOfYear;
            selYear = year;

            dob = FlightUtils.reformatDate(year + dateFormat, "yyyyMMdd", "dd/MM/yyyy");
            ageInput.setText(String.valueOf(calculateAge(dob)));
        }
    };

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: {
                // The Activity creates this dialog on the first showDialog(0) and reuses it
                // afterwards, so today's date is captured when it is first built.
                final Calendar c = Calendar.getInstance();
                int cDay = c.get(Calendar.DAY_OF_MONTH);
                int cMonth = c.get(Calendar.MONTH);
                int cYear = c.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datepicker, dateSetListener, cYear, cMonth, cDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        // Pulls the picker back when it is scrolled past today, comparing the
                        // year, then the month within the same year, then the day within the same
                        // month. With today 15 March 2024, moving to 20 March 2024 resets to 15
                        // March, while 20 February 2024 is kept. The same checks then run against
                        // the limit date.
                        if (year > cYear)
                            view.updateDate(cYear, cMonth, cDay);

                        if (month > cMonth && year == cYear)
                            view.updateDate(cYear, cMonth, cDay);

                        if (day > cDay && year == cYear && month == cMonth)
                            view.updateDate(cYear, cMonth, cDay);

                        // The limit starts as today. The day clamp is passed limitDay in the day
                        // position.
                        if (year > limitYear)
                            view.updateDate(limitYear, limitMonth, limitDay);

                        if (month > limitMonth && year == limitYear)
                            view.updateDate(limitYear, limitMonth, limitDay);

                        if (day > limitDay && year == limitYear && month == limitMonth)
                            view.updateDate(limitYear, limitMonth, limitDay);
                    }
                };
                // setMaxDate also stops later dates from being shown as selectable.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;
            }
        }
        return null;
    }

    /**
     * Age is the year difference minus one if today's month and day come before the birth
     * month and day; for example, born 10/06/2000 and checked on 01/06/2024 gives 23. An unparseable
     * date gives 0.
     */
    public static int calculateAge(String dateOfBirth) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            Date birthDate = sdf.parse(dateOfBirth);
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(birthDate);
            Calendar todayCalendar = Calendar.getInstance();
            int age = todayCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
            if (todayCalendar.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH)
                    || (todayCalendar.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH)
                    && todayCalendar.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // ── Screen lifecycle ─────────────────────────────────────────────────────────

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    // ── Child notice popup ───────────────────────────────────────────────────────

    public void showChildNotice(String text) {
        // Reuses confirmDialog and replaces its content on each call. Only the OK button is shown,
        // and OK, close and cancel all just dismiss, so the notice informs the user without
        // changing the checkbox.
        confirmDialog.setContentView(R.layout.popup_train_confirmation);
        confirmDialog.setCancelable(false);
        TextView note           = (TextView) confirmDialog.findViewById(R.id.txt_note);
        Button   okButton       = (Button) confirmDialog.findViewById(R.id.button1);
        Button   cancelButton   = (Button) confirmDialog.findViewById(R.id.button2);
        cancelButton.setVisibility(View.GONE);
        LinearLayout popClose   = (LinearLayout) confirmDialog.findViewById(R.id.p_close);

        note.setText(text);

        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        confirmDialog.show();
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // setupSpinners — nationality listener and meal spinner contents
    // ─────────────────────────────────────────────────────────────────────────────

    public void setupSpinners() {

        // Nationality listener
        nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 means "IN" and hides passport and date of birth. Any other position
                // shows them and takes the code from the item's last four characters without
                // parentheses, so "... (AB)" gives "AB". validateForm then requires passport and
                // date of birth for any code other than "IN".
                if (i != 0) {
                    passportLabel.setVisibility(View.VISIBLE);
                    passportInput.setVisibility(View.VISIBLE);
                    dobTextLabel.setVisibility(View.VISIBLE);
                    dobLabel.setVisibility(View.VISIBLE);
                    nationalityCode = nationalitySpinner.getSelectedItem().toString()
                            .substring(nationalitySpinner.getSelectedItem().toString().length() - 4)
                            .replace("(", "").replace(")", "").trim();
                } else {
                    passportLabel.setVisibility(View.GONE);
                    passportInput.setVisibility(View.GONE);
                    dobTextLabel.setVisibility(View.GONE);
                    dobLabel.setVisibility(View.GONE);
                    nationalityCode = "IN";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                passportLabel.setVisibility(View.GONE);
                passportInput.setVisibility(View.GONE);
                dobTextLabel.setVisibility(View.GONE);
                dobLabel.setVisibility(View.GONE);
                nationalityCode = "IN";
            }
        });

        // ── Meal spinner: only meals offered by the booked train ────────────────
        try {
            // TrainRES_sub must be JSON holding BKC.FDS, a list of the meal codes the train
            // offers. A parse failure becomes a RuntimeException, which ends onCreate.
            String r = prefs.getString("TrainRES_sub");
            JSONObject resSlice = new JSONObject(r);
            JSONArray fds_contents = resSlice.getJSONObject("BKC").getJSONArray("FDS");

            mealOptions.clear();

            List<String> train_menu_values = new ArrayList<String>();

            String meal = prefs.getString("TrainMeal");
            String[] mealEntries;
            // Meal settings are a comma-separated list of "code~label" entries. An empty value
            // yields no entries, so only the placeholder is shown.
            if (!meal.isEmpty()) {
                mealEntries = meal.split(",");
            } else {
                mealEntries = new String[0];
            }

            for (String arg : mealEntries) {
                train_menu_values.add(arg);
            }

            mealOptions.add("~Select Food Preference");
            // Keeps the configured entries whose code appears in FDS, in FDS order. With FDS
            // ["A","B"] and TrainMeal "B~Second,A~First", mealOptions becomes the placeholder,
            // "A~First", "B~Second".
            for (int i_ = 0; i_ < fds_contents.length(); i_++) {
                for (int i_v = 0; i_v < train_menu_values.size(); i_v++) {
                    if (fds_contents.getString(i_).equals(train_menu_values.get(i_v).split("~")[0])) {
                        mealOptions.add(train_menu_values.get(i_v));
                    }
                }
            }

            ArrayList<String> meal_spinner = new ArrayList<>();
            ArrayAdapter<String> mealAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, meal_spinner);
            mealAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The spinner shows only the label part. Position i in the spinner is entry i in
            // mealOptions, which selectMeal and validateForm rely on.
            for (int i = 0; i < mealOptions.size(); i++) {
                mealAdapter.add(mealOptions.get(i).split("~")[1]);
            }
            mealSpinner.setAdapter(mealAdapter);
            mealSpinner.setSelection(0);

        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    // ── Form validation; also collects the field values ─────────────────────────

    boolean validateForm() {

        // Copies the widgets into the shared fields first and only then checks them, so a failed
        // check still updates those fields. An empty age counts as 0.
        paxName = nameInput.getText().toString().trim();
        paxAge  = ageInput.getText().toString().trim();
        int age;
        if (paxAge.equals("")) {
            age = 0;
        } else {
            age = Integer.parseInt(paxAge);
        }

        // Child index k in berthGroup selects berthCodes[k]. The value -1 means nothing is
        // checked; it leaves berthPref empty, which adult validation rejects.
        if (selectedBerthId != -1) {
            RadioButton r = berthGroup.findViewById(selectedBerthId);
            int k = berthGroup.indexOfChild(r);
            berthPref = berthCodes.get(k);
        } else {
            berthPref = "";
        }
        // The senior option is read even while its spinner is hidden.
        seniorOption = seniorSpinner.getSelectedItem().toString().trim();
        proofType = "PASSPORT";
        proofNumber = passportInput.getText().toString().trim();

        // The child-berth flag is sent as the text "true" or "false".
        if (optBerthBox.isChecked()) {
            childBerthFlag = "true";
        } else {
            childBerthFlag = "false";
        }
        bedRoll = "false";

        if (!paxType.equals("CHD") && !paxType.equals("INF")) {
            // A hidden meal spinner stays on the placeholder, so the meal code is empty; that
            // passes the meal check below because T_Meal isn't "Y".
            mealCode = mealOptions.get(mealSpinner.getSelectedItemPosition()).split("~")[0];
        } else {
            mealCode = "";
        }

        // The senior spinner's label sets concessionCode: "Senior Citizen Concession" gives "0",
        // "Avail Concession" gives "1" and "Forgo 50% Concession" gives "3".
        if (seniorSpinner.getSelectedItem().toString().trim().equals("Senior Citizen Concession")) {
            concessionCode = "0";
        } else if (seniorSpinner.getSelectedItem().toString().trim().equals("Avail Concession")) {
            concessionCode = "1";
        } else if (seniorSpinner.getSelectedItem().toString().trim().equals("Forgo 50% Concession")) {
            concessionCode = "3";
        }

        // Code "1" gives "Y|true~false" and code "3" gives "Y|true~true". Code "0" falls back to
        // the age rule: with "M" or "T" an age over 59, otherwise an age over 57, gives
        // "Y|false~false", and a younger age gives "N|". For example, "F" aged 58 gives
        // "Y|false~false".
        if (!concessionCode.equals("0")) {
            String s = "";
            if (concessionCode.equals("1")) {
                s = "true~false";
            } else if (concessionCode.equals("2") || concessionCode.equals("3")) {
                s = "true~true";
            }
            concessionFlags = "Y|" + s;
        } else {
            if (gender.equals("M") || gender.equals("T") ? age > 59 : age > 57) {
                concessionFlags = "Y|false~false";
            } else {
                concessionFlags = "N|";
            }
        }

        // Splits on "|" and then on "~": "Y|true~true" sets concessionOpted and forGoConcession to
        // "true", while "N|" yields one part and sets both to "false".
        String[] flagParts = concessionFlags.split("\\|");
        if (flagParts[0].equals("Y")) {
            concessionOpted = flagParts[1].split("~")[0];
            forGoConcession = flagParts[1].split("~")[1];
        } else {
            concessionOpted = "false";
            forGoConcession = "false";
        }

        // Adults go through every check in order; the first failure shows its toast and returns
        // false. An empty age was turned into 0, so it fails the under-5 check.
        if (!paxType.equals("CHD") && !paxType.equals("INF")) {

            if (paxName.trim().equals("")) {
                Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
                return false;
            } else if (age < 5) {
                Toast.makeText(this, "Enter age above 4 years only", Toast.LENGTH_SHORT).show();
                ageInput.setText("");
                return false;
            } else if (age > 125) {
                Toast.makeText(this, "Enter below 125 years only", Toast.LENGTH_SHORT).show();
                ageInput.setText("");
                seniorLabel.setVisibility(View.GONE);
                seniorSpinner.setVisibility(View.GONE);
                return false;
            } else if (paxAge.trim().equals("")) {
                Toast.makeText(this, "Entre Age", Toast.LENGTH_SHORT).show();
                return false;
            } else if (gender.trim().equals("")) {
                Toast.makeText(this, "Select Gender", Toast.LENGTH_SHORT).show();
                return false;
            } else if (paxType.trim().equals("")) {
                return false;
            } else if (berthPref.trim().equals("")) {
                Toast.makeText(this, "Select Birth prefference", Toast.LENGTH_SHORT).show();
                return false;
            } else if (seniorOption.trim().equals("")) {
                return false;
            } else if (proofType.trim().equals("")) {
                return false;
            } else if (nationalityCode.trim().equals("")) {
                return false;
            } else if (childBerthFlag.trim().equals("")) {
                return false;
            } else if (bedRoll.trim().equals("")) {
                return false;
            } else if (concessionOpted.trim().equals("")) {
                return false;
            } else if (forGoConcession.trim().equals("")) {
                return false;
            } else if (!nationalityCode.toUpperCase().equals("IN") & proofNumber.trim().equals("")) {
                Toast.makeText(this, "Proof Number", Toast.LENGTH_SHORT).show();
                return false;
            } else if (!nationalityCode.toUpperCase().equals("IN") & dob.trim().equals("")) {
                Toast.makeText(this, "Enter Date of Birth", Toast.LENGTH_SHORT).show();
                return false;
            } else if (!(mealCode.trim().equals("") & prefs.getString("T_Meal").equals("Y"))) {
                return true;
            } else {
                Toast.makeText(this, "Select Meal", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            // The infant form checks only name, age and gender; its watcher enforces the 1–4 age
            // range.
            if (paxName.trim().equals("")) {
                return false;
            } else if (paxAge.trim().equals("")) {
                return false;
            } else if (gender.trim().equals("")) {
                return false;
            } else {
                return true;
            }
        }
    }
}
