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
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;

/**
 * The activity keeps one view reference per form field, laid out as fixed numbered slots rather
 * than collections, so each slot is restored by its own copy of the same block. Adding a slot
 * therefore needs new fields, a new key suffix and a new block in fillPassengerDetails.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Adult slots 1 to 9 come first, with five text fields each, followed by the contact inputs.
     * Fields named adultN pair with store keys ending in adtN. The contact fields are filled from
     * edt_ keys whether or not any passenger data is saved.
     */
    EditText adult1FirstName, adult1LastName, adult1Passport, adult1PassportExpiry, adult1Dob,
    adult2FirstName, adult2LastName, adult2Passport, adult2PassportExpiry, adult2Dob,
    adult3FirstName, adult3LastName, adult3Passport, adult3PassportExpiry, adult3Dob,
    adult4FirstName, adult4LastName, adult4Passport, adult4PassportExpiry, adult4Dob,
    adult5FirstName, adult5LastName, adult5Passport, adult5PassportExpiry, adult5Dob,
    adult6FirstName, adult6LastName, adult6Passport, adult6PassportExpiry, adult6Dob,
    adult7FirstName, adult7LastName, adult7Passport, adult7PassportExpiry, adult7Dob,
    adult8FirstName, adult8LastName, adult8Passport, adult8PassportExpiry, adult8Dob,
    adult9FirstName, adult9LastName, adult9Passport, adult9PassportExpiry, adult9Dob,
    contactNumberField, emailInput,businessContactMobile,agencyMobNoEdit;
    /**
     * Second contact phone field, filled from edt_paxcontact_mobno, while businessContactMobile
     * takes edt_paxcontact_Business_mobno.
     */
    EditText extraPhoneEdit;
    /**
     * Child slots 1 to 8 and infant slots 1 to 4, with the same five text fields per slot as
     * adults, read from keys suffixed chdN and infN respectively.
     */
    EditText child1FirstName, child1LastName, child1Passport, child1PassportExpiry, child1Dob,
    child2FirstName, child2LastName, child2Passport, child2PassportExpiry, child2Dob,
    child3FirstName, child3LastName, child3Passport, child3PassportExpiry, child3Dob,
    child4FirstName, child4LastName, child4Passport, child4PassportExpiry, child4Dob,
    child5FirstName, child5LastName, child5Passport, child5PassportExpiry, child5Dob,
    child6FirstName, child6LastName, child6Passport, child6PassportExpiry, child6Dob,
    child7FirstName, child7LastName, child7Passport, child7PassportExpiry, child7Dob,
    child8FirstName, child8LastName, child8Passport, child8PassportExpiry, child8Dob,
    infant1FirstName, infant1LastName, infant1Passport, infant1PassportExpiry, infant1Dob,
    infant2FirstName, infant2LastName, infant2Passport, infant2PassportExpiry, infant2Dob,
    infant3FirstName, infant3LastName, infant3Passport, infant3PassportExpiry, infant3Dob,
    infant4FirstName, infant4LastName, infant4Passport, infant4PassportExpiry, infant4Dob;


    /**
     * Title and issuing-country pickers for every slot. Title spinners are positioned by fixed
     * index, so their item lists must hold the adult titles at positions 1 to 3 and the child and
     * infant titles at positions 1 and 2. Country spinners are given spinnerAdapter during
     * restore.
     */
    Spinner adult1Title, adult2Title, adult3Title, adult4Title, adult5Title, adult6Title, adult7Title, adult8Title, adult9Title,
    child1Title, child2Title, child3Title, child4Title, child5Title, child6Title, child7Title, child8Title,
    infant1Title, infant2Title, infant3Title, infant4Title,
    adult1IssuingCountry, adult2IssuingCountry, adult3IssuingCountry, adult4IssuingCountry, adult5IssuingCountry,
    adult6IssuingCountry, adult7IssuingCountry, adult8IssuingCountry, adult9IssuingCountry,
    child1IssuingCountry, child2IssuingCountry, child3IssuingCountry, child4IssuingCountry, child5IssuingCountry,
    child6IssuingCountry, child7IssuingCountry, child8IssuingCountry,
    infant1IssuingCountry, infant2IssuingCountry, infant3IssuingCountry, infant4IssuingCountry;


    Dialog dialog;
    /**
     * Country list shared by all 21 issuing-country spinners. Restore looks up a saved country by
     * its exact text in this adapter, so the adapter must already hold its items when
     * fillPassengerDetails runs.
     */
    ArrayAdapter<String> spinnerAdapter;
    /**
     * Key-value store the form is restored from; every contact and passenger value comes from
     * getString on it.
     */
    MoneyPrefs preferenceStore;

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
}
