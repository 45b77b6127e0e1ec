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
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * The lint suppression stops Android lint from reporting places in this class where a resource ID
 * is passed where a color value is expected; it has no effect at runtime.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends androidx.fragment.app.FragmentActivity
        implements View.OnClickListener {

    /**
     * Adult views come in nine numbered sets, one per adult slot. The digit in each name is the
     * slot number, and fillFieldArrays puts slot n at array index n - 1, so adult1Title lands at
     * adultTitles[0] and adult9Title at adultTitles[8].
     */
    Spinner adult1Title, adult2Title, adult3Title, adult4Title, adult5Title, adult6Title, adult7Title, adult8Title, adult9Title;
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
    EditText adult1PassportExpiry, adult2PassportExpiry, adult3PassportExpiry, adult4PassportExpiry, adult5PassportExpiry,
            adult6PassportExpiry, adult7PassportExpiry, adult8PassportExpiry, adult9PassportExpiry;
    /**
     * Birth-date views are gathered twice for adults: into adultDobs and into birthDateFields, at
     * the same indexes in both.
     */
    EditText adult1Dob, adult2Dob, adult3Dob, adult4Dob, adult5Dob, adult6Dob, adult7Dob, adult8Dob, adult9Dob;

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
    EditText child1PassportExpiry, child2PassportExpiry, child3PassportExpiry, child4PassportExpiry, child5PassportExpiry,
            child6PassportExpiry, child7PassportExpiry, child8PassportExpiry;
    EditText child1Dob, child2Dob, child3Dob, child4Dob, child5Dob, child6Dob, child7Dob, child8Dob;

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
    EditText infant1PassportExpiry, infant2PassportExpiry, infant3PassportExpiry, infant4PassportExpiry;
    EditText infant1Dob, infant2Dob, infant3Dob, infant4Dob;

    Typeface headerTypeface2;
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
    Spinner[] infantTitles = new Spinner[4];
    Spinner[] infantGenders = new Spinner[4];
    Spinner[] infantCountries = new Spinner[4];
    /**
     * infantRefs has no adult or child counterpart. Its index matches the other infant arrays, so
     * infantRefs[2] sits beside infantTitles[2] for infant slot 3.
     */
    Spinner[] infantRefs = new Spinner[4];
    EditText[] adultFirstNames = new EditText[9];
    EditText[] adultLastNames = new EditText[9];
    EditText[] adultPassports = new EditText[9];
    EditText[] childFirstNames = new EditText[8];
    EditText[] childLastNames = new EditText[8];
    EditText[] childPassports = new EditText[8];
    EditText[] infantFirstNames = new EditText[4];
    EditText[] infantLastNames = new EditText[4];
    EditText[] infantPassports = new EditText[4];
    /**
     * birthDateFields holds the same adult views as adultDobs at the same indexes, and
     * childBirthDateFields the same child views as childDobs, so either array can be read for
     * those slots. Index 9 of birthDateFields and index 8 of childBirthDateFields are never filled
     * here.
     */
    EditText[] birthDateFields = new EditText[10];
    EditText[] adultPassportExpiryFields = new EditText[10];
    EditText[] childBirthDateFields = new EditText[9];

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
        adultPassportExpiryFields[9] = adult9PassportExpiry;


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

}
