/*
 * Collects one train passenger's details and stores them as a row in the local passenger table
 * through RacDatabaseHelper. It inserts a new row or updates the row being edited. onCreate reads
 * MoneyPrefs flags to pick infant or adult mode and builds the berth spinner. When ArrTrainPaxRef
 * is not "0", it refills the form from stored preferences and relabels send as UPDATE. Age, gender
 * and nationality listeners keep gender, seniorFlag, paxType and nationalityCode current, and
 * validateInput copies the rest of the form into fields that the database calls read. Deleting
 * renumbers the remaining rows from 1.
 */
package com.pelrelio.Train;
import base.BaseActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Train_D_Passenger extends base.BaseActivity {

    Typeface fontRobotoMedium, fontBold, fontHeavy, fontRegular, fontRobotoBold;
    MoneyPrefs preferences;
    TextView popupHeader, txtName, txtAge, txtGender, txtBerth, txtNationality, txtSeniorCitizen, txtPassport,txtDobPassport;
    TextView txtMeals;
    Context context = this;
    EditText etName, etAge, etMale, etTransgender, etFemale,etPassportNo;
    Spinner spnBerth, spnNationality, spnSeniorCitizen, spnMeals;
    /**
     * Position of this passenger in the stored list and the row key for insert, update and delete;
     * taken from ArrTrainPaxRef when editing, otherwise one more than the current row count.
     */
    int paxRef;
    Button btnSend, btnDelete;
    ImageView backImage;
    RacDatabaseHelper dbHelper;
    Dialog popupDialog;
    LinearLayout layoutAdult;
    CheckBox chkOptBerth;
    /**
     * Filled by validateInput and passed straight into the insert or update call, so they are
     * current only right after that method returns true. dob differs: the date picker writes it as
     * yyyyMMdd and edit mode reloads it from ArrTraDoB.
     */
    String name, ageText, paxType, berthPref, seniorOption, idType, proofNumber, nationalityCode, optBerth, empConcession, concessionOpted, forGoConcessionOpted,dob="";
    /**
     * gender holds "M", "F", "T" or "" when none is picked; validateInput rebuilds concessionFlags
     * as "Y|opted~forgo" or "N|", and concessionCode holds the index "0" to "3" of the senior
     * concession choice.
     */
    String gender="", concessionFlags = "N*", concessionCode = "0";
    /**
     * Set to "Y" by the age and gender handlers once the age reaches the limit for the chosen
     * gender, and sent as the senior citizen column.
     */
    String seniorFlag= "N";
    /**
     * Symbols rejected by passportFilter on the passport number field; digits are not in this set,
     * so they are allowed there.
     */
    private final String invalidNameChars = "@-+*/$!@#$%^^&*()_+=-?><;-+*/~";

    /**
     * Input is dropped when any character of the inserted text is in the symbol list, so a typed
     * "$" and a pasted "ab$" are both blocked.
     */
    private final InputFilter passportFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" discards the inserted text and null accepts it unchanged; only the
            // range start to end is checked, so text already in dest is not looked at again.
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> invalidNameChars.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void onBackPressed() {
        // Back and the header back image both end here, and so do send, update and delete, so
        // every exit closes the screen without setting a result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside one try, so an exception part way through leaves every later field and
        // listener in this method unset.
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, because the platform
            // rejects them once content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Window window = getWindow();
            // Drawing system bar backgrounds must be enabled for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));
            setContentView(R.layout.activity_train__d__passenger);
            preferences = MoneyPrefs.getInstance(this);
            dbHelper = new RacDatabaseHelper(this);
            fontBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
            fontHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            fontRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
            fontRobotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            fontRobotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

            // One dialog is created here and reused by showConfirmationPopup, which replaces its
            // content view on each call; its title is removed before any content is set.
            popupDialog = new Dialog(Train_D_Passenger.this);
            popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            backImage = findViewById(R.id.fragback);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            layoutAdult = findViewById(R.id.lin_ADT);
            chkOptBerth = findViewById(R.id.chk_optberth);
            popupHeader = findViewById(R.id.popup_header);
            txtName = findViewById(R.id.txt_name);
            txtAge = findViewById(R.id.txt_age);
            txtGender = findViewById(R.id.txt_gender);
            txtBerth = findViewById(R.id.txt_berthprefference);
            txtNationality = findViewById(R.id.txt_nationality);
            txtSeniorCitizen = findViewById(R.id.txt_SrCitizen);
            txtMeals = findViewById(R.id.txt_meals);
            txtPassport = findViewById(R.id.txt_passport);
            spnBerth = findViewById(R.id.spn_bith);
            spnNationality = findViewById(R.id.spn_nationaity);
            spnSeniorCitizen = findViewById(R.id.spn_SrCitizen);
            spnMeals = findViewById(R.id.spn_meals);
            etName = findViewById(R.id.edt_name);
            etAge = findViewById(R.id.edt_age);
            etMale = findViewById(R.id.edt_male);
            etTransgender = findViewById(R.id.edt_tran);
            etFemale = findViewById(R.id.edt_female);
            etPassportNo = findViewById(R.id.edt_passport_no);

            txtPassport.setTypeface(fontRegular);
            etName.setTypeface(fontRegular);
            etAge.setTypeface(fontRegular);
            etMale.setTypeface(fontRegular);
            etTransgender.setTypeface(fontRegular);
            etFemale.setTypeface(fontRegular);
            etPassportNo.setTypeface(fontRegular);
            chkOptBerth.setTypeface(fontRegular);

            // Names pass through nameFilter, which rejects the symbols and digits in
            // invalidPassportChars, and are cut to 15 characters.
            etName.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(15)});
            // Focus and a forced soft keyboard let typing start on the name field at once; both
            // send paths hide the keyboard again before closing.
            etName.requestFocus();
            etName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etName, InputMethodManager.SHOW_FORCED);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            // The passport number uses passportFilter with invalidNameChars, which blocks symbols
            // but lets digits through, again capped at 15 characters.
            etPassportNo.setFilters(new InputFilter[]{passportFilter, new InputFilter.LengthFilter(15)});

            btnSend = findViewById(R.id.but_Send);
            btnDelete = findViewById(R.id.but_delete);
            // etDob is declared further down with the date fields; it is the passport date of
            // birth field that the nationality listener shows or hides.
            etDob = findViewById(R.id.edt_dob_passport);
            txtDobPassport = findViewById(R.id.txt_dob_passport);

            popupHeader.setTypeface(fontBold);
            txtName.setTypeface(fontRegular);
            txtSeniorCitizen.setTypeface(fontRegular);
            txtMeals.setTypeface(fontRegular);
            txtAge.setTypeface(fontRegular);
            txtGender.setTypeface(fontRegular);
            txtBerth.setTypeface(fontRegular);
            txtNationality.setTypeface(fontRegular);
            btnSend.setTypeface(fontBold);
            btnDelete.setTypeface(fontBold);
            etDob.setTypeface(fontRegular);
            txtDobPassport.setTypeface(fontRegular);
            // The adapter starts empty and is filled below in step with berthCodes, so spinner
            // position i always maps to berthCodes.get(i).
            ArrayList<String> berth = new ArrayList<>();
            final ArrayAdapter<String> berthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, berth);
            berthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            try {
                // Train_seat_prefference holds a bracketed, quoted list of codes; stripping
                // brackets and quotes and splitting on commas turns ["LB","UB"] into LB and UB,
                // shown as Lower and Upper after the fixed first entry.
                String prefferenceResponse = preferences.getString("Train_seat_prefference");
                prefferenceResponse = prefferenceResponse.replace("[", "");
                prefferenceResponse = prefferenceResponse.replace("]", "");
                prefferenceResponse = prefferenceResponse.replace("\"", "");

                String[] separated = prefferenceResponse.split(",");
                // Position 0 is the no preference entry with code NC, so the spinner has at least
                // one item even when the stored list is empty.
                berthAdapter.add("No Prefference");
                berthCodes.add("NC");
                // Splitting an empty string yields one empty element, so this check keeps a blank
                // code out of both lists.
                if (!prefferenceResponse.trim().equals("")) {
                    for (int i = 0; i < separated.length; i++) {
                        berthAdapter.add(getBerthLabel(separated[i]));
                        berthCodes.add(separated[i]);
                    }
                }
                berthAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Today's date seeds the selected, minimum and maximum fields; onDateChanged treats
            // the min fields as the latest date the picker may show.
            final Calendar c = Calendar.getInstance();
            currentDay = c.get(c.DAY_OF_MONTH);
            currentMonth = c.get(c.MONTH);
            currentYear = c.get(c.YEAR);

            selDay = currentDay;
            selMonth = currentMonth;
            selYear = currentYear;

            minDay = currentDay;
            minMonth = currentMonth;
            minYear = currentYear;

            maxDay = currentDay;
            maxMonth = currentMonth;
            maxYear = currentYear;

            spnBerth.setAdapter(berthAdapter);

            // Tapping the date field opens the picker built by onCreateDialog for id 0; showDialog
            // keeps the created dialog, so later taps reuse the same instance.
            etDob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(0);
                }
            });


            // Meal choice is shown only when T_Meal is "Y"; validateInput uses the same flag to
            // decide whether a meal is required.
            if (preferences.getString("T_Meal").equals("Y")) {
                txtMeals.setVisibility(View.VISIBLE);
                spnMeals.setVisibility(View.VISIBLE);
            } else {
                txtMeals.setVisibility(View.GONE);
                spnMeals.setVisibility(View.GONE);
            }


            // Any value other than "T" puts the form in infant mode: paxType INF, with the berth,
            // nationality, senior and meal fields gone and the transgender box hidden while
            // keeping its space.
            String flagChild = preferences.getString("Train_CHILD");
            if(!flagChild.equals("T")){
                paxType = "INF";
                txtSeniorCitizen.setVisibility(View.GONE);
                spnSeniorCitizen.setVisibility(View.GONE);
                txtBerth.setVisibility(View.GONE);
                spnBerth.setVisibility(View.GONE);
                txtNationality.setVisibility(View.GONE);
                spnNationality.setVisibility(View.GONE);
                etTransgender.setVisibility(View.INVISIBLE);
                txtMeals.setVisibility(View.GONE);
                spnMeals.setVisibility(View.GONE);

                etAge.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Ages 1 to 4 are kept; 5 or 0 shows the message and clears the field.
                        // Clearing fires this watcher again with empty text, which the length
                        // check skips.
                        if (s.length() >= 1) {
                            int age = Integer.parseInt(etAge.getText().toString().trim());
                            if (age > 4 || age == 0) {
                                Toast.makeText(Train_D_Passenger.this, "Enter Age between 1 - 4", Toast.LENGTH_SHORT).show();
                                etAge.setText("");
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            } else {
                // Otherwise the form starts as an adult, and the watcher below updates senior
                // visibility and the child berth checkbox on every age change.
                paxType = "ADT";
                txtSeniorCitizen.setVisibility(View.GONE);
                spnSeniorCitizen.setVisibility(View.GONE);
                txtBerth.setVisibility(View.VISIBLE);
                spnBerth.setVisibility(View.VISIBLE);
                txtNationality.setVisibility(View.VISIBLE);
                spnNationality.setVisibility(View.VISIBLE);
                etAge.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text takes the else branch, which hides the senior fields and
                        // clears the gender selection, so gender must be picked again after the
                        // age is erased.
                        if (s.length() != 0) {
                            int age = Integer.parseInt(etAge.getText().toString().trim());
                            // Above 125 the field is cleared, which re-enters this watcher through
                            // the empty branch and so also resets gender.
                            if (age > 125) {
                                Toast.makeText(Train_D_Passenger.this, "Enter below 125 years only", Toast.LENGTH_SHORT).show();
                                etAge.setText("");
                            } else {
                                // Senior status starts at 60 for "M" and 58 for "F"; with "T" or
                                // no gender the flags stay as they were. The senior spinner
                                // appears only if T_SeniorAllow is "Y", but seniorFlag becomes "Y"
                                // either way.
                                if (gender.equals("M")) {
                                    if (age < 60) {
                                        txtSeniorCitizen.setVisibility(View.GONE);
                                        spnSeniorCitizen.setVisibility(View.GONE);
                                        seniorFlag= "N";
                                    } else {
                                        seniorFlag= "Y";
                                        if (preferences.getString("T_SeniorAllow").equals("Y")) {
                                            txtSeniorCitizen.setVisibility(View.VISIBLE);
                                            spnSeniorCitizen.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else if (gender.equals("F")) {
                                    if (age < 58) {
                                        txtSeniorCitizen.setVisibility(View.GONE);
                                        spnSeniorCitizen.setVisibility(View.GONE);
                                        seniorFlag= "N";
                                    } else {
                                        seniorFlag= "Y";
                                        if (preferences.getString("T_SeniorAllow").equals("Y")) {
                                            txtSeniorCitizen.setVisibility(View.VISIBLE);
                                            spnSeniorCitizen.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // The class decides the child berth rule: for CC, EC and 2S the
                                // checkbox is forced on and locked; for other classes it is
                                // enabled and checked with a listener that explains the fare
                                // effect on each toggle.
                                String flightClass = preferences.getString("TrainClass");

                                if (age <= 11) {
                                    if (!(flightClass.equals("CC") || flightClass.equals("EC") || flightClass.equals("2S"))) {
                                        chkOptBerth.setEnabled(true);
                                        chkOptBerth.setChecked(true);
                                        // The listener is attached after setChecked(true), so the
                                        // initial check raises no popup; each age change replaces
                                        // it with a new one.
                                        chkOptBerth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                String message = "No berth will be allotted for child and half of the adult fare will be charged";
                                                if (isChecked) {
                                                    message = "Full fare will be charged if seat/berth is opted for child";
                                                }
                                                showConfirmationPopup(message);
                                            }
                                        });
                                    }
                                    if (flightClass.equals("2S") || flightClass.equals("EC") || flightClass.equals("CC")) {
                                        chkOptBerth.setEnabled(false);
                                        chkOptBerth.setChecked(true);
                                    }

                                } else {
                                    // From 12 upward the listener is removed before checking, so
                                    // no popup appears, and the passenger is treated as ADT.
                                    chkOptBerth.setEnabled(false);
                                    chkOptBerth.setOnCheckedChangeListener(null);
                                    chkOptBerth.setChecked(true);
                                    paxType = "ADT";
                                }

                            }
                        } else {
                            txtSeniorCitizen.setVisibility(View.GONE);
                            spnSeniorCitizen.setVisibility(View.GONE);
                            etFemale.setTextColor(Color.parseColor("#000000"));
                            etMale.setTextColor(Color.parseColor("#000000"));
                            etTransgender.setTextColor(Color.parseColor("#000000"));
                            etFemale.setBackgroundResource(R.drawable.riya_box);
                            etMale.setBackgroundResource(R.drawable.riya_box);
                            etTransgender.setBackgroundResource(R.drawable.riya_box);
                            gender = "";
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }

            // An ArrTrainPaxRef other than "0" means an existing passenger is being edited, and
            // its fields are restored from the ArrTrain and ArrTra preferences.
            if (!preferences.getString("ArrTrainPaxRef").equals("0")) {
                etName.setText(preferences.getString("ArrTrainName"));
                // Setting the age fires the age watcher while gender is still empty, so the senior
                // checks are redone by updateSeniorCitizenOption once updateGenderSelection has
                // set gender.
                etAge.setText(preferences.getString("ArrTrainAge"));
                etPassportNo.setText(preferences.getString("ArrTrainPassport"));
                // The stored value must parse as an integer; it becomes the key passed to update
                // and delete.
                paxRef = Integer.parseInt(preferences.getString("ArrTrainPaxRef"));
                dob = preferences.getString("ArrTraDoB");
                etDob.setText(preferences.getString("ArrTraDoB"));
                btnDelete.setVisibility(View.VISIBLE);
                btnSend.setText("UPDATE");
                // These run after the spinners have adapters because setBerthPreference and
                // setMealSelection select by position; updateSeniorCitizenOption needs the gender
                // set just before it.
                setBerthPreference();
                setMealSelection();
                updateGenderSelection();
                setNationalitySelection();
                updateSeniorCitizenOption();
            } else {
                // A new passenger gets row count plus one, so with rows 1 and 2 stored it gets 3;
                // saveAllPassengers keeps numbers consecutive so the count and the highest number
                // agree.
                Cursor cr = dbHelper.getTrainPassengerRows();
                if (cr.getCount() == 0) {
                    paxRef = 1;
                } else {
                    paxRef = cr.getCount() + 1;
                }
                cr.close();
            }

            // Gender and nationality listeners are attached after the edit values have been
            // restored.
            setGenderClickListeners();
            setNationalityListener();

            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The label set during setup picks the path: UPDATE rewrites the row keyed by
                    // paxRef, any other label inserts a new row.
                    if (btnSend.getText().equals("UPDATE")) {
                        // validateInput must run first because it fills name, ageText, berthPref,
                        // mealCode, concessionOpted and the other fields passed on.
                        if (validateInput()) {
                            // paxRef is passed twice, as the new pax number and as the key of the
                            // row to change; the blank strings fill the title, contact, corporate
                            // and bed roll columns.
                            boolean item = dbHelper.updateTrainPassenger(String.valueOf(paxRef),"", name, ageText, gender, paxType, mealCode, berthPref, seniorFlag, idType
                                    , proofNumber, nationalityCode, optBerth, "", "", ""
                                    , "", "", empConcession, "", concessionOpted
                                    , forGoConcessionOpted, dob, String.valueOf(paxRef));
                            if (item) {
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(etAge.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);

                                Toast.makeText(Train_D_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();

                                // The keyboard is hidden both directly and through the window's
                                // soft input mode before the screen closes.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                onBackPressed();
                            } else {
                                Toast.makeText(Train_D_Passenger.this, "FAILED", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        if (validateInput()) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(etAge.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                            // Insert happens only when no row already uses this paxRef; otherwise
                            // the form stays open with an error message.
                            if (isPassengerAbsent(String.valueOf(paxRef))) {
                                savePassenger(String.valueOf(paxRef),"", name, ageText, gender, paxType, mealCode, berthPref, seniorFlag, idType
                                        , proofNumber, nationalityCode, optBerth, "", ""
                                        , "", "", "", empConcession, "", concessionOpted
                                        , forGoConcessionOpted, dob);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                onBackPressed();
                            } else {
                                Toast.makeText(Train_D_Passenger.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The delete count must be exactly 1; zero or several matching rows are
                    // reported as failed and nothing is renumbered.
                    Integer deleteRaw = dbHelper.deleteTrainPassengerByPax(String.valueOf(paxRef));

                    if (deleteRaw == 1) {

                        // Renumbering runs before the infant check, which inspects whichever
                        // passenger now holds number 1.
                        saveAllPassengers();


                        Toast.makeText(Train_D_Passenger.this, "DELETED", Toast.LENGTH_SHORT).show();
                        checkInfantFirstPassenger();
                        onBackPressed();

                    } else {
                        Toast.makeText(Train_D_Passenger.this, "FAILED", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            // setup errors are ignored
        }


    }

    /**
     * Characters rejected by nameFilter on the name field; unlike invalidNameChars this set
     * includes digits, so names cannot contain numbers.
     */
    private final String invalidPassportChars = "!@#$%^^&*()_+=-?><;-+*/~1234567890";

    private final InputFilter nameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returns "" to drop the whole inserted chunk when any character is listed, or null to
            // keep it, the same way passportFilter works.
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> invalidPassportChars.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };

    EditText etDob;
    /**
     * Date state for the picker: current, selected and min values are set to today in onCreate,
     * and the min trio caps the date onDateChanged allows.
     */
    int currentDay, currentMonth, currentYear,
            selDay = 0, selMonth = 0, selYear = 0,
            minDay = 0, minMonth = 0, minYear = 0,
            maxDay = 0, maxMonth = 0, maxYear = 0;
    final Calendar calNow = Calendar.getInstance();
    final Calendar calSecond = Calendar.getInstance();
    final Calendar calThird = Calendar.getInstance();

    /**
     * Shows the chosen date as day - month - year with a 1-based month and stores dob as the year
     * followed by MMdd; 7 May 1990, with monthOfYear 4, gives "7 - 5 - 1990" and dob "19900507".
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date date = new Date(year, monthOfYear, dayOfMonth);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            System.out.println(dateFormat.format(date));
            String formattedDate = dayOfMonth + " - " + (monthOfYear + 1) + " - " + year;
            etDob.setText(formattedDate);
            selDay = dayOfMonth;
            selMonth = monthOfYear;
            selYear = year;
            dob = year + dateFormat.format(date);
        }
    };


    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {

        // Only id 0, the date of birth picker, is handled; any other id returns null.
        switch (id) {

            case 0:
                // The picker opens on today, which is also the latest date it allows.
                final Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                final DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, dateSetListener, year, month, day) {
                    // Pulls any date after today back
                    @Override
                    public void onDateChanged(DatePicker view, int newyear, int newmonth, int newday) {

                        // Each check pulls a date past today back to today, comparing the year,
                        // then the month within the same year, then the day within the same month;
                        // the second set repeats this against the min fields, which also hold
                        // today.
                        if (newyear > year) {
                            view.updateDate(year, month, day);
                        }

                        if (newmonth > month && newyear == year) {
                            view.updateDate(year, month, day);
                        }

                        if (newday > day && newyear == year && newmonth == month) {
                            view.updateDate(year, month, day);
                        }

                        if (newyear > minYear) {
                            view.updateDate(minYear, minMonth, minDay);
                        }

                        if (newmonth > minMonth && newyear == minYear) {
                            view.updateDate(minYear, minMonth, minDay);
                        }

                        if (newday > minDay && newyear == minYear && newmonth == minMonth) {
                            view.updateDate(minYear, minMonth, minDay);
                        }
                    }
                };

                // setMaxDate stops the calendar itself from offering future days, in addition to
                // the clamping in onDateChanged.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog;
        }
        return null;
    }

    /**
     * Restores the berth spinner from ArrTrainBerth, so berthCodes must already be filled in step
     * with the adapter.
     */
    public void setBerthPreference() {
        String bericPREF = preferences.getString("ArrTrainBerth");

        // The stored preference is a berth code; its position in berthCodes is its spinner
        // position. An unknown code falls back to position 0, no preference.
        spnBerth.setSelection(Math.max(0, berthCodes.indexOf(bericPREF)));
    }

    /**
     * Codes parallel to the berth adapter entries: index 0 is NC, then the codes from
     * Train_seat_prefference in stored order; validateInput and setBerthPreference both depend on
     * that alignment.
     */
    ArrayList<String> berthCodes = new ArrayList<String>();

    /**
     * Maps a berth code to display text; unknown codes are shown as the code itself. NC maps to No
     * Choice, while the fixed first spinner entry uses its own label.
     */
    public String getBerthLabel(String seatPreference) {
        String seatLabel = "";
        if (seatPreference.equals("LB")) {
            seatLabel = "Lower";
        } else if (seatPreference.equals("UB")) {
            seatLabel = "Upper";
        } else if (seatPreference.equals("MB")) {
            seatLabel = "Middle";
        } else if (seatPreference.equals("SL")) {
            seatLabel = "Side Lower";
        } else if (seatPreference.equals("SM")) {
            seatLabel = "Side Middle";
        } else if (seatPreference.equals("SU")) {
            seatLabel = "Side Upper";
        } else if (seatPreference.equals("WS")) {
            seatLabel = "Window Side";
        } else if (seatPreference.equals("CB")) {
            seatLabel = "Cabin";
        } else if (seatPreference.equals("CP")) {
            seatLabel = "Coupe";
        } else if (seatPreference.equals("NC")) {
            seatLabel = "No Choice";
        } else {
            seatLabel = seatPreference;
        }

        return seatLabel;
    }

    /**
     * Counts the rows stored under paxref and closes the cursor; true means the number is free, so
     * an insert under it will not give two rows the same number.
     */
    public boolean isPassengerAbsent(String paxref) {
        Cursor isExistPax = dbHelper.getTrainPassengersByPax(paxref);
        int count = isExistPax.getCount();
        isExistPax.close();
        if (count == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts one row with all 23 values in dbHelper's column order and reports CREATED or FAILED
     * from the boolean result; the caller closes the screen either way.
     */
    public void savePassenger(String paxno, String title, String firstname, String age, String gender, String paxtype, String meals, String berthPreff, String seniorCitizen, String proofId,
                              String proofNumber, String nationality, String childBerthFlag, String mailid, String corpRefID, String empCostCenter, String paxinfoType,
                              String empid, String bedroll, String mobnumber, String concessionOpted, String forGoConcessionOpted, String dob) {

        Boolean item = dbHelper.insertTrainPassenger(paxno, title, firstname, age, gender, paxtype, meals, berthPreff, seniorCitizen, proofId
                , proofNumber, nationality, childBerthFlag, mailid, corpRefID
                , empCostCenter, paxinfoType, empid, bedroll, mobnumber, concessionOpted
                , forGoConcessionOpted, dob);

        if (item) {
            Toast.makeText(this, "CREATED", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "FAILED", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Meal code for the row: "" for none, "V", "N" or "D", set by validateInput from the spinner
     * label.
     */
    String mealCode = "";

    /**
     * Restores the meal spinner from ArrTrainMeal, expecting none, V, N and D at positions 0 to 3,
     * the labels validateInput maps back; an empty or unknown code selects position 0.
     */
    public void setMealSelection() {
        String mealPREF = preferences.getString("ArrTrainMeal");

        if (mealPREF.equals("")) {
            spnMeals.setSelection(0);
        } else if (mealPREF.equals("V")) {
            spnMeals.setSelection(1);
        } else if (mealPREF.equals("N")) {
            spnMeals.setSelection(2);
        } else if (mealPREF.equals("D")) {
            spnMeals.setSelection(3);
        } else {
            spnMeals.setSelection(0);
        }
    }

    /**
     * Applies the same child berth rule as the adult age watcher for a given age: up to 11 the
     * class decides whether the checkbox is locked or toggles with a fare popup, and from 12 it is
     * locked on and paxType becomes ADT.
     */
    public void applyAgeRestrictions(int age) {
        String flightClass = preferences.getString("TrainClass");

        if (age <= 11) {
            if (!(flightClass.equals("CC") || flightClass.equals("EC") || flightClass.equals("2S"))) {
                chkOptBerth.setEnabled(true);
                chkOptBerth.setChecked(true);
                chkOptBerth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String message = "No berth will be allotted for child and half of the adult fare will be charged";
                        if (isChecked) {
                            message = "Full fare will be charged if seat/berth is opted for child";
                        }
                        showConfirmationPopup(message);
                    }
                });
            }
            if (flightClass.equals("2S") || flightClass.equals("EC") || flightClass.equals("CC")) {
                chkOptBerth.setEnabled(false);
                chkOptBerth.setChecked(true);
            }

        } else {
            chkOptBerth.setEnabled(false);
            chkOptBerth.setOnCheckedChangeListener(null);
            chkOptBerth.setChecked(true);
            paxType = "ADT";
        }
    }

    /**
     * Looks for the entry whose last four characters, without parentheses and spaces, equal
     * ArrTraNationality; a label ending "(US)" yields "US". Infants have no nationality field, so
     * INF skips this.
     */
    public void setNationalitySelection() {
        String nationalityPREF = preferences.getString("ArrTraNationality");

        if (!paxType.equals("INF")) {


            for (int j = 0; j < spnNationality.getCount(); j++) {
                spnNationality.setSelection(j);
                String numberNationalityCode = spnNationality.getSelectedItem().toString().substring(spnNationality.getSelectedItem().toString().length() - 4);
                String nationalityId = numberNationalityCode.replace("(", "").replace(")", "").trim();
                if (nationalityId.equals(nationalityPREF)) {
                    spnNationality.setSelection(j);
                    break;
                }
            }

            // Position 0 is taken as code "IN"; any other entry shows the passport number and date
            // of birth fields, which validateInput requires for nationalities other than IN.
            if (spnNationality.getSelectedItemPosition() == 0) {
                nationalityCode = "IN";
            } else {
                txtPassport.setVisibility(View.VISIBLE);
                etPassportNo.setVisibility(View.VISIBLE);
                txtDobPassport.setVisibility(View.VISIBLE);
                etDob.setVisibility(View.VISIBLE);
                String numberNationalityCode = spnNationality.getSelectedItem().toString().substring(spnNationality.getSelectedItem().toString().length() - 4);
                nationalityCode = numberNationalityCode.replace("(", "").replace(")", "").trim();
            }
        }

    }

    // Re-inserts all stored passengers with consecutive pax numbers
    public void saveAllPassengers(){
        // Rows are copied to JSON before the table is cleared, then written back with pax number
        // i+1; deleting number 2 of three leaves rows 1 and 3, which come back as 1 and 2.
        JSONArray jsonarray = cursorToJsonArray();
        dbHelper.clearTrainPassengers();
        for (int i = 0; i < jsonarray.length(); i++) {
            try {
                JSONObject d = jsonarray.getJSONObject(i);
                String paxRef1 = String.valueOf(i + 1);
                // Each key must exist as a column name from getAllTrainPassengers; a missing one
                // throws JSONException and that passenger is left out of the rebuilt table.
                String title1 = d.getString("Title");
                String name1 = d.getString("Name");
                String age1 = d.getString("Age");
                String gender1 = d.getString("Gender");
                String pasType1 = d.getString("PaxType");
                String meals1 = d.getString("Meals");
                String berthPara1 = d.getString("BirthPreference");
                String seniorFlag1 = d.getString("SeniorCitizen");
                String idProofType1 = d.getString("ProofID");
                String proofNumber1 = d.getString("ProofNumber");
                String nationality1 = d.getString("Nationality");
                String optBerth1 = d.getString("ChildBerthFlag");
                String optEmailId1 = d.getString("MailID");
                String optCorpRef1 = d.getString("CorpRefID");
                String optCostCenter1 = d.getString("EmpCostCenter");
                String ptype1 = d.getString("PaxInfoType");
                String EMP_ID1 = d.getString("EMP_ID");
                String bedRoll1 = d.getString("BedRoll");
                String optMob1 = d.getString("Mobnumber");
                String GSTMOBNO1 = d.getString("ConcessionOpted");
                String GSTEMAILID1 = d.getString("ForGoConcessionOpted");
                String dob = d.getString("DOB");
                // After clearing, each new number should be free; if one is taken, that row is not
                // inserted and a message is shown instead.
                if(isPassengerAbsent(paxRef1)){
                    dbHelper.insertTrainPassenger(paxRef1, title1, name1, age1, gender1, pasType1, meals1, berthPara1, seniorFlag1
                            , idProofType1, proofNumber1, nationality1, optBerth1, optEmailId1, optCorpRef1
                            , optCostCenter1, ptype1, EMP_ID1, bedRoll1, optMob1, GSTMOBNO1
                            , GSTEMAILID1, dob);
                }else{
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes seniorFlag and senior spinner visibility from the current age and gender with the
     * same 60 and 58 limits as the age watcher; etAge must hold an integer. "T" or no gender
     * leaves everything unchanged.
     */
    public void updateSeniorCitizenOption() {
        int age = Integer.parseInt(etAge.getText().toString().trim());

        if(gender.equals("M")){
            if(age >= 60){
                seniorFlag= "Y";
                if (preferences.getString("T_SeniorAllow").equals("Y")) {
                    txtSeniorCitizen.setVisibility(View.VISIBLE);
                    spnSeniorCitizen.setVisibility(View.VISIBLE);
                }
            }else{
                txtSeniorCitizen.setVisibility(View.GONE);
                spnSeniorCitizen.setVisibility(View.GONE);
                seniorFlag= "N";
            }
        }else if(gender.equals("F")){
            if(age >= 58){
                seniorFlag= "Y";
                if (preferences.getString("T_SeniorAllow").equals("Y")) {
                    txtSeniorCitizen.setVisibility(View.VISIBLE);
                    spnSeniorCitizen.setVisibility(View.VISIBLE);
                }
            }else{
                txtSeniorCitizen.setVisibility(View.GONE);
                spnSeniorCitizen.setVisibility(View.GONE);
                seniorFlag= "N";
            }
        }
    }

    /**
     * Restores the gender highlight and field from ArrTrainGendre: "M" and "F" select their boxes,
     * and any other value, including empty, selects "T".
     */
    public void updateGenderSelection() {
        if (preferences.getString("ArrTrainGendre").equals("M")) {
            etMale.setTextColor(Color.parseColor("#ffffff"));
            etFemale.setTextColor(Color.parseColor("#000000"));
            etTransgender.setTextColor(Color.parseColor("#000000"));
            etMale.setBackgroundResource(R.drawable.red_box_availa);
            etFemale.setBackgroundResource(R.drawable.riya_box);
            etTransgender.setBackgroundResource(R.drawable.riya_box);
            gender = "M";
        } else if (preferences.getString("ArrTrainGendre").equals("F")) {
            gender = "F";
            etFemale.setTextColor(Color.parseColor("#ffffff"));
            etMale.setTextColor(Color.parseColor("#000000"));
            etTransgender.setTextColor(Color.parseColor("#000000"));
            etFemale.setBackgroundResource(R.drawable.red_box_availa);
            etMale.setBackgroundResource(R.drawable.riya_box);
            etTransgender.setBackgroundResource(R.drawable.riya_box);
        } else {
            gender = "T";
            etTransgender.setTextColor(Color.parseColor("#ffffff"));
            etMale.setTextColor(Color.parseColor("#000000"));
            etFemale.setTextColor(Color.parseColor("#000000"));
            etTransgender.setBackgroundResource(R.drawable.red_box_availa);
            etMale.setBackgroundResource(R.drawable.riya_box);
            etFemale.setBackgroundResource(R.drawable.riya_box);
        }
    }

    /**
     * Each gender box sets the highlight and gender first and then checks senior status; with an
     * empty or non-numeric age, parseInt throws and the catch leaves gender set and seniorFlag
     * untouched.
     */
    public void setGenderClickListeners() {
        etMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    etMale.setTextColor(Color.parseColor("#ffffff"));
                    etFemale.setTextColor(Color.parseColor("#000000"));
                    etTransgender.setTextColor(Color.parseColor("#000000"));
                    etMale.setBackgroundResource(R.drawable.red_box_availa);
                    etFemale.setBackgroundResource(R.drawable.riya_box);
                    etTransgender.setBackgroundResource(R.drawable.riya_box);
                    gender = "M";
                    // Men count as senior from 60.
                    if(Integer.parseInt(etAge.getText().toString().trim()) >= 60){
                        seniorFlag= "Y";

                        if (preferences.getString("T_SeniorAllow").equals("Y")) {
                            txtSeniorCitizen.setVisibility(View.VISIBLE);
                            spnSeniorCitizen.setVisibility(View.VISIBLE);
                        }
                    }else{
                        txtSeniorCitizen.setVisibility(View.GONE);
                        spnSeniorCitizen.setVisibility(View.GONE);
                        seniorFlag= "N";
                    }


                } catch (Exception e) {
                    // age not entered yet
                }
            }
        });

        etFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    gender = "F";
                    etFemale.setTextColor(Color.parseColor("#ffffff"));
                    etMale.setTextColor(Color.parseColor("#000000"));
                    etTransgender.setTextColor(Color.parseColor("#000000"));
                    etFemale.setBackgroundResource(R.drawable.red_box_availa);
                    etMale.setBackgroundResource(R.drawable.riya_box);
                    etTransgender.setBackgroundResource(R.drawable.riya_box);
                    // Women count as senior from 58.
                    if(Integer.parseInt(etAge.getText().toString().trim()) >= 58){
                        seniorFlag= "Y";

                        if (preferences.getString("T_SeniorAllow").equals("Y")) {
                            txtSeniorCitizen.setVisibility(View.VISIBLE);
                            spnSeniorCitizen.setVisibility(View.VISIBLE);
                        }
                    }else{
                        txtSeniorCitizen.setVisibility(View.GONE);
                        spnSeniorCitizen.setVisibility(View.GONE);
                        seniorFlag= "N";
                    }
                } catch (Exception e) {
                    // age not entered yet
                }
            }
        });

        etTransgender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    gender = "T";
                    etTransgender.setTextColor(Color.parseColor("#ffffff"));
                    etMale.setTextColor(Color.parseColor("#000000"));
                    etFemale.setTextColor(Color.parseColor("#000000"));
                    etTransgender.setBackgroundResource(R.drawable.red_box_availa);
                    etMale.setBackgroundResource(R.drawable.riya_box);
                    etFemale.setBackgroundResource(R.drawable.riya_box);
                    // Tapping the transgender box uses 58 as the senior limit.
                    if(Integer.parseInt(etAge.getText().toString().trim()) >= 58){
                        seniorFlag= "Y";

                        if (preferences.getString("T_SeniorAllow").equals("Y")) {
                            txtSeniorCitizen.setVisibility(View.VISIBLE);
                            spnSeniorCitizen.setVisibility(View.VISIBLE);
                        }
                    }else{
                        txtSeniorCitizen.setVisibility(View.GONE);
                        spnSeniorCitizen.setVisibility(View.GONE);
                        seniorFlag= "N";
                    }
                } catch (Exception e) {
                    // age not entered yet
                }
            }
        });
    }

    /**
     * Reads the PaxType of row number 1; if it is INF, every infant row is deleted and the rest
     * renumbered. The message appears only when exactly one infant row was removed.
     */
    public void checkInfantFirstPassenger() {

        // An infant can't be the first passenger: if one moved up to the first slot, infants are deleted
        Cursor childInfnt = dbHelper.getTrainPassengerByPax("1");
        String check = "";
        // When several rows share number 1, the last one read decides.
        if (childInfnt.moveToFirst()) {
            do {
                check = childInfnt.getString(childInfnt.getColumnIndex("PaxType"));
            } while (childInfnt.moveToNext());
        }
        childInfnt.close();
        if (check.equals("INF")) {
            Integer rowChildInfant = dbHelper.deleteTrainPassengersByType("INF");
            if (rowChildInfant == 1) {
                Toast.makeText(this, "Infant also deleted..!, Infant can't be first passenger", Toast.LENGTH_SHORT).show();
            }
            saveAllPassengers();
        }
    }

    /**
     * Copies every passenger row into a JSON array keyed by column name, with null values stored
     * as "", so the later getString calls always find text; it closes both the cursor and dbHelper
     * before returning.
     */
    private JSONArray cursorToJsonArray() {
        Cursor cursor = dbHelper.getAllTrainPassengers();
        JSONArray resultSet = new JSONArray();

        // moveToFirst on an empty cursor leaves it past the last row, so the loop runs zero times
        // and an empty array is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {

            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        // column is skipped
                    }
                }
            }
            // Each row object is added even if some of its columns were skipped by the catch
            // above.
            resultSet.put(rowObject);
            cursor.moveToNext();
        }

        cursor.close();
        dbHelper.close();
        return resultSet;
    }

    /**
     * Shows note in the shared popupDialog with only the No button and close area active; both
     * just dismiss, so the popup only informs and does not change the checkbox.
     */
    public void showConfirmationPopup(String note) {

        // The content view is replaced on each call, so its views and listeners are looked up
        // again every time.
        popupDialog.setContentView(R.layout.popup_train_confirmation);
        // Not cancelable, so back or a tap outside cannot dismiss it.
        popupDialog.setCancelable(false);
        TextView txtHeader, txtNote;
        Button btnNo, btnYes;

        txtHeader = popupDialog.findViewById(R.id.txt_header_1);
        txtNote = popupDialog.findViewById(R.id.txt_note);

        btnNo = popupDialog.findViewById(R.id.button1);
        btnYes = popupDialog.findViewById(R.id.button2);
        // The Yes button is hidden; its listener below would only dismiss.
        btnYes.setVisibility(View.GONE);
        LinearLayout close = popupDialog.findViewById(R.id.p_close);

        txtHeader.setTypeface(fontRobotoBold);
        txtNote.setTypeface(fontRegular);
        btnNo.setTypeface(fontBold);
        btnYes.setTypeface(fontBold);

        txtNote.setText(note);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupDialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        // The window background is made transparent and the animation style set before show so
        // both apply to this showing.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        popupDialog.show();
    }

    /**
     * Keeps nationalityCode and the passport fields in step with the spinner: position 0 hides
     * passport number and date of birth and sets "IN"; any other position shows them and parses
     * the code from the last four characters of the label.
     */
    public void setNationalityListener() {
        spnNationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    txtPassport.setVisibility(View.GONE);
                    etPassportNo.setVisibility(View.GONE);
                    txtDobPassport.setVisibility(View.GONE);
                    etDob.setVisibility(View.GONE);
                    nationalityCode = "IN";
                } else {
                    txtPassport.setVisibility(View.VISIBLE);
                    etPassportNo.setVisibility(View.VISIBLE);
                    txtDobPassport.setVisibility(View.VISIBLE);
                    etDob.setVisibility(View.VISIBLE);
                    String numberNationalityCode = spnNationality.getSelectedItem().toString().substring(spnNationality.getSelectedItem().toString().length() - 4);
                    nationalityCode = numberNationalityCode.replace("(", "").replace(")", "").trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the form falls back to the same state as position 0.
                txtPassport.setVisibility(View.GONE);
                etPassportNo.setVisibility(View.GONE);
                txtDobPassport.setVisibility(View.GONE);
                etDob.setVisibility(View.GONE);
                nationalityCode = "IN";
            }
        });
    }

    /**
     * Copies the form into the fields the save and update calls send, then checks them; CHD and
     * INF fail without a message on an empty name, age or gender, while adults get messages for
     * the common cases. Returns true only when every check passes.
     */
    boolean validateInput() {

        name = etName.getText().toString().trim();

        ageText = etAge.getText().toString().trim();
        int ageInt;

        // An empty age becomes 0, which the adult check below rejects with the above 4 years
        // message.
        if (ageText.equals("")) {
            ageInt = 0;
        } else {
            ageInt = Integer.parseInt(ageText);
        }

        // The berth code comes from berthCodes at the spinner position, so the two lists must stay
        // aligned.
        berthPref = berthCodes.get(spnBerth.getSelectedItemPosition());
        // The senior spinner is read whether or not it is visible.
        seniorOption = spnSeniorCitizen.getSelectedItem().toString().trim();
        // The ID type is always PASSPORT; proofNumber may stay empty when nationality is IN.
        idType = "PASSPORT";
        proofNumber = etPassportNo.getText().toString().trim();
        if (chkOptBerth.isChecked()) {
            optBerth = "true";
        } else {
            optBerth = "false";
        }

        empConcession = "false";

        // Labels map to meal codes: Food Choice to "", Veg to "V", Non-Veg to "N", and No-Food or
        // No Food to "D"; any other label leaves mealCode as it was.
        if (spnMeals.getSelectedItem().toString().trim().equals("Food Choice")) {
            mealCode = "";
        } else if (spnMeals.getSelectedItem().toString().trim().equals("Veg")) {
            mealCode = "V";
        } else if (spnMeals.getSelectedItem().toString().trim().equals("Non-Veg")) {
            mealCode = "N";
        } else if (spnMeals.getSelectedItem().toString().trim().equals("No-Food") || spnMeals.getSelectedItem().toString().trim().equals("No Food")) {
            mealCode = "D";
        }


        // The senior spinner label sets concessionCode from 0 to 3; an unmatched label keeps the
        // previous code.
        if (spnSeniorCitizen.getSelectedItem().toString().trim().equals("Senior Citizen Concession")) {
            concessionCode = "0";
        } else if (spnSeniorCitizen.getSelectedItem().toString().trim().equals("Avail Concession")) {
            concessionCode = "1";
        } else if (spnSeniorCitizen.getSelectedItem().toString().trim().equals("Forgo 50% Concession")) {
            concessionCode = "2";
        } else if (spnSeniorCitizen.getSelectedItem().toString().trim().equals("Forgo Full Concession")) {
            concessionCode = "3";
        }

        // Codes 1 to 3 give "Y|true~false" or "Y|true~true". With code 0, "M" or "T" above 59 and
        // anyone else above 57 get "Y|false~false", for example a woman of 58; younger passengers
        // get "N|".
        if (!concessionCode.equals("0")) {
            if (concessionCode.equals("1")) {
                concessionFlags = "true~false";
            } else if (concessionCode.equals("2") || concessionCode.equals("3")) {
                concessionFlags = "true~true";
            } else {
                concessionFlags = "";
            }
            concessionFlags = "Y|" + concessionFlags;
        } else {
            if ((gender.equals("M") || gender.equals("T")) ? ageInt > 59 : ageInt > 57) {
                concessionFlags = "Y|false~false";
            } else {
                concessionFlags = "N|";
            }
        }

        // Flags are "Y|concessionOpted~forGoConcessionOpted" or "N|"
        String[] sepr = concessionFlags.split("\\|");


        // split drops the trailing empty piece of "N|" and leaves one element, so only the "Y"
        // branch reads sepr[1]; "Y|true~false" gives opted "true" and forgo "false".
        if (sepr[0].equals("Y")) {
            concessionOpted = sepr[1].split("~")[0];
            forGoConcessionOpted = sepr[1].split("~")[1];
        } else {
            concessionOpted = "false";
            forGoConcessionOpted = "false";
        }


        // CHD and INF skip the adult checks and show no message, so send does nothing when name,
        // age or gender is missing.
        if (paxType.equals("CHD") || paxType.equals("INF")) {
            if (name.trim().equals("")) {
                return false;

            } else if (ageText.trim().equals("")) {
                return false;

            } else if (gender.trim().equals("")) {
                return false;
            }
        } else {
            if (name.trim().equals("")) {
                Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
                return false;
            } else if (ageInt < 5) {
                Toast.makeText(this, "Enter age above 4 years only", Toast.LENGTH_SHORT).show();
                etAge.setText("");
                return false;
            } else if (ageInt > 125) {
                Toast.makeText(this, "Enter below 125 years only", Toast.LENGTH_SHORT).show();
                etAge.setText("");
                txtSeniorCitizen.setVisibility(View.GONE);
                spnSeniorCitizen.setVisibility(View.GONE);
                return false;
            } else if (ageText.trim().equals("")) {
                Toast.makeText(this, "Entre Age", Toast.LENGTH_SHORT).show();
                return false;
            } else if (gender.trim().equals("")) {
                Toast.makeText(this, "Select Gender", Toast.LENGTH_SHORT).show();
                return false;
            } else if (paxType.trim().equals("")) {
                return false;
            } else if (berthPref.trim().equals("")) {
                return false;
            } else if (seniorOption.trim().equals("")) {
                return false;
            } else if (idType.trim().equals("")) {
                return false;
            } else if (nationalityCode.trim().equals("")) {
                return false;
            } else if (optBerth.trim().equals("")) {
                return false;
            } else if (empConcession.trim().equals("")) {
                return false;
            } else if (concessionOpted.trim().equals("")) {
                return false;
            } else if (forGoConcessionOpted.trim().equals("")) {
                return false;
            }  else if (proofNumber.trim().equals("") & !nationalityCode.toUpperCase().equals("IN")) {
                Toast.makeText(this, "Proof Number", Toast.LENGTH_SHORT).show();
                return false;
            } else if (dob.trim().equals("") & !nationalityCode.toUpperCase().equals("IN")) {
                Toast.makeText(this, "Enter Date of Birth", Toast.LENGTH_SHORT).show();
                return false;
            } else if ((mealCode.trim().equals("") & preferences.getString("T_Meal").equals("Y"))) {
                Toast.makeText(this, "Select Meal", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        // FlightUtils.setSecureFlag is applied each time the screen pauses, and onResume clears it
        // again.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }


}
