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
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;

/**
 * The lint suppression applies to the whole class, so any resource-id-as-colour warning anywhere
 * in it is silenced, including in code added later.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity  extends FragmentActivity 
implements View.OnClickListener{

    /**
     * Static, so the value is shared by every instance of the activity and outlives any single
     * screen; resetForm uses it as the bound of the infant loop, which indexes arrays of length 4,
     * so it must stay between 0 and 4.
     */
    public static int infantCount2;
    
    ArrayAdapter<String> spinnerAdapter; 
    
    String selectedValue;

    TextView headerView;

    /**
     * saveFormValues and showMessageDialog dereference this without a null check, so it must be
     * assigned before either one is called.
     */
    MoneyPrefs preferenceStore;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", child3Key= "0";
    /**
     * These parallel arrays have different lengths (9, 10, 8 and 4), and resetForm indexes several
     * of them with the same counter, so the shortest array touched in a loop sets the real upper
     * limit on that loop's count.
     */
    Spinner[] adtSpinners = new Spinner[9];
    EditText[] adultDobs = new EditText[10],infantDobs = new EditText[10],infantFields = new EditText[10],childDobs = new EditText[10];
    EditText [] adtFields = new EditText[10];
    Spinner[] adt1NameFieldArray = new Spinner[9];
    Spinner[] adultTitles = new Spinner[8],adultCountries = new Spinner[8];
    /**
     * resetForm clears these by their full length rather than by the passenger counts, so every
     * element must be non-null or the reset stops at the first null slot.
     */
    EditText[] adultFirstNames = new EditText[9],infantFirstNames = new EditText[4], adultLastNames = new EditText[9],infantLastNames = new EditText[4],adultPassportExpiries = new EditText[9],infantPassportExpiries = new EditText[4],childFirstNames = new EditText[8],childLastNames = new EditText[8],childPassportExpiries = new EditText[8],adultDobEdits = new EditText[10];
    Spinner[] infantTitles = new Spinner[4],infantCountries = new Spinner[4];
    
	/**
	 * findCountryIndex expects each entry after index 0 to hold a code inside parentheses, as in
	 * "Name (AB)", and treats index 0 as a placeholder it never matches.
	 */
	String[] countryOptions;
    Spinner countrySpinner;
    /**
     * Also static and shared across instances; adultCount bounds the first resetForm loop and
     * childCount2 the second, and the second loop indexes adultTitles and adultCountries, which
     * have length 8.
     */
    public static int adultCount,childCount2;
    int adultCount2;

    /**
     * validateContactInfo checks only contactNumberField and emailInput; the other three are saved
     * but never validated here.
     */
    EditText emailInput,contactNumberField,extraPhoneEdit,businessContactMobile,agencyMobNoEdit;
    /**
     * saveFormValues reads all nine title spinners whatever the number of adults, so each must be
     * bound and hold a selected item, because a spinner with no items returns null from
     * getSelectedItem and toString would then throw.
     */
    Spinner adult1Title,adult2Title,adult3Title,adult4Title,adult5Title,adult6Title,adult7Title,adult8Title,adult9Title;
    EditText adult1FirstName,adult1LastName,adult1Dob,adult1Passport,adult1PassportExpiry,adult2FirstName,adult2LastName,adult2Dob,adult2Passport,adult2PassportExpiry,adult3FirstName,adult3LastName,adult3Dob,adult3Passport,adult3PassportExpiry
    ,adult4FirstName,adult4LastName,adult4Dob,adult4Passport,adult4PassportExpiry,adult5FirstName,adult5LastName,adult5Dob,adult5Passport,adult5PassportExpiry
    ,adult6FirstName,adult6LastName,adult6Dob,adult6Passport,adult6PassportExpiry,adult7FirstName,adult7LastName,adult7Dob,adult7Passport,adult7PassportExpiry
    ,adult8FirstName,adult8LastName,adult8Dob,adult8Passport,adult8PassportExpiry,adult9FirstName,adult9LastName,adult9Dob,adult9Passport,adult9PassportExpiry;
    
    Spinner child1Title,child2Title,child3Title,child4Title,child5Title,child6Title,child7Title,child8Title;
    EditText child1FirstName,child1LastName,child1Dob,child1Passport,child1PassportExpiry,child2FirstName,child2LastName,child2Dob,child2Passport
    ,child2PassportExpiry,child3FirstName,child3LastName,child3Dob,child3Passport,child3PassportExpiry,child4FirstName,child4LastName,child4Dob
    ,child4Passport,child4PassportExpiry,child5FirstName,child5LastName,child5Dob,child5Passport,child5PassportExpiry,child6FirstName
    ,child6LastName,child6Dob,child6Passport,child6PassportExpiry,child7FirstName,child7LastName,child7Dob,child7Passport,child7PassportExpiry
    ,child8FirstName,child8LastName,child8Dob,child8Passport,child8PassportExpiry;
    
    Spinner adult1IssuingCountry,adult2IssuingCountry,adult3IssuingCountry,adult4IssuingCountry,adult5IssuingCountry,adult6IssuingCountry,adult7IssuingCountry,adult8IssuingCountry,adult9IssuingCountry;
    Spinner child1IssuingCountry,child2IssuingCountry,child3IssuingCountry,child4IssuingCountry,child5IssuingCountry,child6IssuingCountry,child7IssuingCountry,child8IssuingCountry;
    Spinner infant1IssuingCountry,infant2IssuingCountry,infant3IssuingCountry,infant4IssuingCountry;
    
    
    Spinner infant1Title,infant2Title,infant3Title,infant4Title;
    EditText infant1FirstName,infant1LastName,infant1Dob,infant1Passport,infant1PassportExpiry;
    EditText infant2FirstName,infant2LastName,infant2Dob,infant2Passport,infant2PassportExpiry;
    EditText infant3FirstName,infant3LastName,infant3Dob,infant3Passport,infant3PassportExpiry;
    EditText infant4FirstName,infant4LastName,infant4Dob,infant4Passport,infant4PassportExpiry;
    
    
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
    		adt1NameFieldArray[var].setSelection(0);
    		adtSpinners[var].setSelection(0);
    		
    		childDobs[var].setText("");
            adultDobEdits[var].setText("");
        }
    	
    	// Bounded by childCount2 but clears adultTitles and adultCountries (length 8) and
    	// adultDobs and adtFields (length 10), so childCount2 above 8 would index past the spinner
    	// arrays.
    	for(int var=0;var<childCount2;var++)
        {

    		adultTitles[var].setSelection(0);
    		adultCountries[var].setSelection(0);
    		
    		adultDobs[var].setText("");
            adtFields[var].setText("");
        }
    	
    	// Bounded by infantCount2 over arrays of length 4 for the spinners and 10 for the
    	// EditTexts.
    	for(int var=0;var<infantCount2;var++)
        {

    		infantTitles[var].setSelection(0);
    		infantCountries[var].setSelection(0);
    		
    		infantDobs[var].setText("");
            infantFields[var].setText("");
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
    	
    	for(int var=0;var<adultPassportExpiries.length;var++)
        {
    		adultPassportExpiries[var].setText("");
        }
    	for(int var=0;var<childPassportExpiries.length;var++)
        {
    		childPassportExpiries[var].setText("");
        }
    	
    	for(int var=0;var<infantPassportExpiries.length;var++)
        {
    		infantPassportExpiries[var].setText("");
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
}
