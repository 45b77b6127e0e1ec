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
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the passenger form widgets, the JSON results FetchTask loads, and the code that
 * serialises the form; it also handles clicks as its own View.OnClickListener.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * String counters that each start at "0"; buildPassengersJson takes its counts from the
     * "share" preferences instead of from these.
     */
    String ADULT0I = "0";
    String CHILD0I = "0";
    String IN2I = "0";

    ImageView logoImage;
    TextView detailText, subtitleText, adultLabel, childLabel, infantLabel;
    /**
     * Title spinners for the nine adult rows; buildPassengersJson trims the selected item, sends
     * it as Title and also stores it under psgtitleadtN, where N is the row number.
     */
    Spinner adult1Title, adult2Title, adult3Title, adult4Title, adult5Title, adult6Title, adult7Title, adult8Title, adult9Title;
    /**
     * Per-row text fields for first name, last name, passport number, date of birth and passport
     * expiry; each is read as trimmed text and sent exactly as typed, with no format check.
     */
    EditText adult1FirstName, adult1LastName, adult1Passport, adult1Dob, adult1PassportExpiry;
    EditText adult2FirstName, adult2LastName, adult2Passport, adult2Dob, adult2PassportExpiry;
    EditText adult3FirstName, adult3LastName, adult3Passport, adult3Dob, adult3PassportExpiry;
    EditText adult4FirstName, adult4LastName, adult4Passport, adult4Dob, adult4PassportExpiry;
    EditText adult5FirstName, adult5LastName, adult5Passport, adult5Dob, adult5PassportExpiry;
    EditText adult6FirstName, adult6LastName, adult6Passport, adult6Dob, adult6PassportExpiry;
    EditText adult7FirstName, adult7LastName, adult7Passport, adult7Dob, adult7PassportExpiry;
    EditText adult8FirstName, adult8LastName, adult8Passport, adult8Dob, adult8PassportExpiry;
    EditText adult9FirstName, adult9LastName, adult9Passport, adult9Dob, adult9PassportExpiry;

    /**
     * Child rows mirror the adult rows but stop at eight, so buildPassengersJson has no widgets to
     * read for a ninth child.
     */
    Spinner child1Title, child2Title, child3Title, child4Title, child5Title, child6Title, child7Title, child8Title;
    EditText child1FirstName, child1LastName, child1Passport, child1Dob, child1PassportExpiry;
    EditText child2FirstName, child2LastName, child2Passport, child2Dob, child2PassportExpiry;
    EditText child3FirstName, child3LastName, child3Passport, child3Dob, child3PassportExpiry;
    EditText child4FirstName, child4LastName, child4Passport, child4Dob, child4PassportExpiry;
    EditText child5FirstName, child5LastName, child5Passport, child5Dob, child5PassportExpiry;
    EditText child6FirstName, child6LastName, child6Passport, child6Dob, child6PassportExpiry;
    EditText child7FirstName, child7LastName, child7Passport, child7Dob, child7PassportExpiry;
    EditText child8FirstName, child8LastName, child8Passport, child8Dob, child8PassportExpiry;
    /**
     * Infant reference spinners; the word "Adult" is removed from the selected label, so an item
     * such as "Adult 2" gives the InfantRef value "2".
     */
    Spinner infant1Ref, infant2Ref, infant3Ref, infant4Ref;
    /**
     * Title spinners for the four infant rows, read the same way as the adult and child titles.
     */
    Spinner infant1Title, infant2Title, infant3Title, infant4Title;
    EditText infant1FirstName, infant1LastName, infant1Passport, infant1Dob, infant1PassportExpiry;
    EditText infant2FirstName, infant2LastName, infant2Passport, infant2Dob, infant2PassportExpiry;
    EditText infant3FirstName, infant3LastName, infant3Passport, infant3Dob, infant3PassportExpiry;
    EditText infant4FirstName, infant4LastName, infant4Passport, infant4Dob, infant4PassportExpiry;

    /**
     * Gender spinners; only the first character of the trimmed selection is sent, so every item
     * must be non-empty or charAt(0) throws StringIndexOutOfBoundsException.
     */
    Spinner adt1GenderSpinner, adult2Gender, adult3Gender, adult4Gender, adult5Gender, adult6Gender, adult7Gender, adult8Gender, adult9Gender;
    Spinner child1Gender, child2Gender, child3Gender, child4Gender, child5Gender, child6Gender, child7Gender, child8Gender;
    Spinner inf1GenderSpinner, infant2Gender, infant3Gender, infant4Gender;

    /**
     * Regular expression for exactly ten digits; String.matches must cover the whole input, so
     * "12345678901" (eleven digits) or "12345 67890" fails.
     */
    String tenDigitPattern = "[0-9]{10}";

    /**
     * Issuing-country spinners; each item must contain "(" followed by a code, because the
     * passport builders take the text after the first "(" and drop the ")".
     */
    Spinner adult1IssuingCountry, adult2IssuingCountry, adult3IssuingCountry, adult4IssuingCountry, adult5IssuingCountry, adult6IssuingCountry, adult7IssuingCountry, adult8IssuingCountry, adult9IssuingCountry;
    Spinner child1IssuingCountry, child2IssuingCountry, child3IssuingCountry, child4IssuingCountry, child5IssuingCountry, child6IssuingCountry, child7IssuingCountry, child8IssuingCountry;
    Spinner infant1IssuingCountry, infant2IssuingCountry, infant3IssuingCountry, infant4IssuingCountry;
    /**
     * Receives the title, first name and last name of every passenger buildPassengersJson
     * serialises; it must be non-null before that method runs.
     */
    MoneyPrefs preferenceStore;
    JSONObject agentDetailsJson;
    /**
     * Fixed-length spinner arrays of nine, eight and four slots; a Java array cannot grow, so an
     * index at or past its length throws ArrayIndexOutOfBoundsException.
     */
    Spinner[] adtSpinners = new Spinner[9];
    Spinner[] adultTitles = new Spinner[8];
    Spinner[] infantTitles = new Spinner[4];

    /**
     * Reassigned on every buildPassengersJson call to the private "share" preferences file, which
     * holds the Adult, Child and Infant counts.
     */
    SharedPreferences prefs;

    /**
     * Two more fixed arrays of four spinner slots each; unassigned slots stay null.
     */
    Spinner[] expChdSpinners = new Spinner[4];
    Spinner[] expInfSpinners = new Spinner[4];

    /**
     * Holds the result of readPassengerRows; FetchTask.doInBackground assigns it, so it stays null
     * until that task has run.
     */
    JSONArray adultsJson;
    /**
     * Holds the result of readFlightRows, assigned second in FetchTask.doInBackground.
     */
    JSONArray bagArray;

    /**
     * Holds the JSONArray returned by readSectorRows, assigned third in FetchTask.doInBackground.
     */
    JSONArray frequentFlyerNumbers;

    String bookingRef;

    /**
     * Holds the result of queryOnwardFlights("0").
     */
    JSONArray adultsJsonPage0;

    /**
     * Holds the result of queryReturnFlights("0"), assigned right after the onward query with the
     * same argument.
     */
    JSONArray baggageSsr;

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
                    String adt1gender = adt1GenderSpinner.getSelectedItem().toString().trim();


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
                    // Infant 1 reads its gender from inf1GenderSpinner; infants 2 to 4 use the
                    // infantNGender spinners.
                    String gender = inf1GenderSpinner.getSelectedItem().toString().trim();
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
    public class BookingTask extends AsyncTask<String, Integer, String> {

        /**
         * Built from the outer activity's context when the task object is constructed, so it
         * should be created on the main thread.
         */
        ProgressDialog progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
    }
}
