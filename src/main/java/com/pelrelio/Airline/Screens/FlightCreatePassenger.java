/*
 * Collects one passenger's title, names, date of birth, passport and PAN, checks them, and writes
 * a row through RacDatabaseHelper. onCreate reads the intent extras and the edit flag, picks the
 * title list, decides which optional sections to show and fills the fields when editing. The save
 * button runs validate, which returns the first failed rule as a message; only an empty message
 * leads to save and finish. save inserts or updates according to the edit flag, then clears the
 * flag.
 */
package com.pelrelio.Airline.Screens;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import base.BaseActivity;

/**
 * Adds or edits one flight passenger (FlightPassenger's add cards and its passenger rows). The row
 * goes to the Flight_Check_Psg table under the reference the caller passes in "countpassenger";
 * "Editpassenge" = "T" means the Edit* values the passenger list stored are shown and the row is
 * updated. DOB, passport and PAN are asked for when the fare check made them mandatory; the last
 * name when "LastName_Mandatory" is True (LCC fares).
 */
public class FlightCreatePassenger extends BaseActivity {

    /**
     * Intent extras, each read through extra so that an absent extra becomes "" and the later
     * equals and trim calls never see null.
     */
    String paxType, paxRef, infantRef, dobMandatory, passportMandatory, panMandatory, isSelected;
    boolean editing;
    Spinner titleSpinner;
    EditText firstNameEdit, lastNameEdit, dobEdit, passportEdit, passportExpiryEdit, nationalityEdit, issueCountryEdit, panEdit;
    MoneyPrefs prefs;
    RacDatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_flight_create_passenger);
        prefs = MoneyPrefs.getInstance(this);
        dbHelper = new RacDatabaseHelper(this);
        paxType = extra("clickpassenger");
        paxRef = extra("countpassenger");
        infantRef = extra("Infantref");
        dobMandatory = extra("DOBMandatoryy");
        passportMandatory = extra("PassportMandatoryy");
        panMandatory = extra("PanNumbermandatory");
        isSelected = extra("IsSelected");
        // Edit mode comes from shared prefs rather than the intent; save resets it so that it does
        // not carry into the next opening.
        editing = prefs.getString("Editpassenge").equals("T");

        titleSpinner = findViewById(R.id.spn_title);
        firstNameEdit = findViewById(R.id.edt_firstname);
        lastNameEdit = findViewById(R.id.edt_lastname);
        dobEdit = findViewById(R.id.edt_dob);
        passportEdit = findViewById(R.id.edt_passportno);
        passportExpiryEdit = findViewById(R.id.edt_passportexpiry);
        nationalityEdit = findViewById(R.id.edt_nationality);
        issueCountryEdit = findViewById(R.id.edt_issuecountry);
        panEdit = findViewById(R.id.edt_panno);
        // Adults get the adult title list; any other type, child or infant, gets the child list.
        List<String> titles = Arrays.asList(getResources().getStringArray(
                paxType.equals("ADT") ? R.array.flight_adult_titles : R.array.flight_child_titles));
        titleSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, titles));
        ((TextView) findViewById(R.id.txt_header)).setText((paxType.equals("ADT") ? "Adult" : paxType.equals("CHD") ? "Child" : "Infant")
                + " " + paxRef);
        // DOB is always taken for children and infants, whose fares depend on their age.
        show(R.id.lin_dob, isTrue(dobMandatory) || !paxType.equals("ADT"));
        // Passport and PAN sections follow only their mandatory flags. A hidden field keeps
        // whatever text it has, which is empty for a new passenger, and save still stores it.
        show(R.id.lin_passport, isTrue(passportMandatory));
        show(R.id.lin_pan, isTrue(panMandatory));
        if (editing) {
            // An unknown or empty stored title gives indexOf -1, which Math.max turns into the
            // first title.
            titleSpinner.setSelection(Math.max(0, titles.indexOf(prefs.getString("Edittitle"))));
            firstNameEdit.setText(prefs.getString("EditFirstName"));
            lastNameEdit.setText(prefs.getString("EditLastName"));
            dobEdit.setText(prefs.getString("EditDOB"));
            passportEdit.setText(prefs.getString("EditPassportNo"));
            passportExpiryEdit.setText(prefs.getString("EditPassportExpiry"));
            nationalityEdit.setText(prefs.getString("Editnationality"));
            issueCountryEdit.setText(prefs.getString("Editissuecounty"));
            panEdit.setText(prefs.getString("EditPanno"));
        }
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((Button) findViewById(R.id.but_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = validate();
                if (!message.isEmpty()) {
                    Toast toast = Toast.makeText(FlightCreatePassenger.this, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 180);
                    toast.show();
                } else {
                    save();
                    finish();
                }
            }
        });
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    private static boolean isTrue(String flag) {
        // Accepts any letter case with surrounding spaces, e.g. " True " or "TRUE"; an empty
        // string or anything else counts as false.
        return flag.trim().equalsIgnoreCase("TRUE");
    }

    private void show(int id, boolean visible) {
        ((LinearLayout) findViewById(id)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * A strict dd/MM/yyyy check. Non-lenient parsing rejects 31/02/2020. The length test rejects
     * forms the parser accepts but which are not ten characters, such as "1/2/2020", or
     * "01/02/2020xyz" with trailing text that parse ignores.
     */
    private static boolean isDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        format.setLenient(false);
        try {
            format.parse(value);
            return value.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The first rule the form breaks, "" when it can be saved. */
    String validate() {
        // Names need at least two letters or spaces, so "Al" passes while "A" and "O'Neil" fail.
        if (!text(firstNameEdit).matches("[A-Za-z ]{2,}")) {
            return "Please enter a valid first name";
        }
        // When LastName_Mandatory is exactly "True", the last name follows the first-name rule.
        // Otherwise it may be empty but may still hold only letters and spaces.
        if (prefs.getString("LastName_Mandatory").equals("True") ? !text(lastNameEdit).matches("[A-Za-z ]{2,}")
                : !text(lastNameEdit).matches("[A-Za-z ]*")) {
            return "Please enter a valid last name";
        }
        // DOB is checked exactly when its section is visible, which matches the rule set in
        // onCreate.
        if (findViewById(R.id.lin_dob).getVisibility() == View.VISIBLE && !isDate(text(dobEdit))) {
            return "Please enter the date of birth as dd/mm/yyyy";
        }
        // When passport data is mandatory, it needs a non-empty number, nationality and issuing
        // country, plus an expiry that passes isDate; the expiry is not compared with today.
        if (isTrue(passportMandatory) && (text(passportEdit).isEmpty() || !isDate(text(passportExpiryEdit))
                || text(nationalityEdit).isEmpty() || text(issueCountryEdit).isEmpty())) {
            return "Please enter the passport number, expiry (dd/mm/yyyy), nationality and issuing country";
        }
        // The PAN is upper-cased before matching five letters, four digits and one letter, so
        // "abcde1234f" passes.
        if (isTrue(panMandatory) && !text(panEdit).toUpperCase(Locale.ROOT).matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return "Please enter a valid PAN number";
        }
        return "";
    }

    void save() {
        String title = String.valueOf(titleSpinner.getSelectedItem());
        // Gender is M only for the titles Mr and Mstr; every other title stores F.
        String gender = title.equals("Mr") || title.equals("Mstr") ? "M" : "F";
        // The fifth value is always empty and the others follow the helper's parameter order; the
        // last seven helper arguments are always empty.
        String[] values = {paxRef, title, text(firstNameEdit), text(lastNameEdit), "", text(dobEdit), gender, paxType,
                text(passportEdit), text(passportExpiryEdit), text(nationalityEdit), infantRef, isSelected,
                text(issueCountryEdit), text(panEdit).toUpperCase(Locale.ROOT)};
        if (editing) {
            dbHelper.updateFlightCheckPassenger(values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                    values[7], values[8], values[9], values[10], values[11], values[12], values[13], values[14],
                    "", "", "", "", "", "", "");
        } else {
            dbHelper.insertFlightCheckPassenger(values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                    values[7], values[8], values[9], values[10], values[11], values[12], values[13], values[14],
                    "", "", "", "", "", "", "");
        }
        // Clearing the flag keeps the next opening of this screen out of edit mode.
        prefs.putString("Editpassenge", "");
    }
}
