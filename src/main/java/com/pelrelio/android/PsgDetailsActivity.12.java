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
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.BookingMenuSheet;
import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so every view that registers it lands in the
 * single onClick below. Those views are told apart only by their resource id.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * String.matches tests the whole string against this, so it accepts exactly ten digits and
     * nothing else. For example, "9876543210" passes, while "98765 43210", "+9876543210" or a
     * nine-digit number fails.
     */
    String mobilePattern = "[0-9]{10}";
    LinearLayout passengerLayout;

    /**
     * These fields are read and trimmed on each book tap into the matching value strings further
     * down. contactNumberField is also the field checked against mobilePattern and stored under
     * WhatsAppNo.
     */
    EditText agencyMobNoEdit, agencyUserNameEdit, businessContactMobile, extraPhoneEdit, contactNumberField;

    /**
     * The email is only tested for emptiness in the get-contact branch. An email on its own never
     * gets past that check, because the number must still match mobilePattern.
     */
    EditText emailInput;
    EditText contactLastNameEdit;
    TextView countryCodeView;

    EditText agencyPhoneInput;
    ArrayList<String> countryNames;
    /**
     * The contact-clear button resets this spinner to its first entry, position 0, rather than to
     * any saved choice.
     */
    Spinner countrySpinner;

    /**
     * The contact-clear button also returns both of these spinners to position 0.
     */
    Spinner originSpinner, destinationSpinner;
    String destinationCode;
    Spinner adult5Title,child3Title;

    EditText child7FirstName,adult9Dob,adult5PassportExpiry;
    /**
     * Each array holds up to ten EditText references. The click handler below reaches the adult
     * date fields by resource id, not through this array.
     */
    EditText[] adultDobEdits = new EditText[10];
    EditText[] passengerEditFields = new EditText[10];
    Spinner[] adt1NameFieldArray = new Spinner[9];

    /**
     * These are the ids handed to showDialog. Each id is shared by every passenger of one type:
     * DATE_DIALOG_ID serves all nine adult birth-date fields, so the id alone cannot say which
     * adult was tapped.
     */
    protected static final int DATE_DIALOG_ID = 0;       // adult date of birth
    protected static final int DATE_DIALOG_CHILD = 1;    // child date of birth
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
    private String dateType;
    Spinner[] childSpinners = new Spinner[9];
    TextView infantLabel;

	/**
	 * Reset to false at the start of every book tap, before any check runs, so a value from an
	 * earlier attempt does not carry into the new one.
	 */
	boolean formValid = false;
	
	/**
	 * These are the bottom navigation buttons. Each navigation branch sets all four backgrounds,
	 * so exactly one of them shows its selected drawable after a tap.
	 */
	Button supportButton,homeButton,bookedHistoryButton,accountBalanceButton;

    /**
     * Passenger identifiers, all starting as "0". Each is passed to the bookingApi lookups and
     * stored as PsgNo. There are nine adult keys and eight child keys, matching the nine adult and
     * eight child SSR buttons handled below.
     */
    String adult1Key = "0", adult2Key = "0", adult3Key = "0", adult4Key = "0", adult5Key = "0", adult6Key = "0", adult7Key = "0", adult8Key = "0", adult9Key = "0",
            child1Key = "0", child2Key = "0", child3Key = "0", child4Key = "0", child5Key = "0", child6Key = "0", child7Key = "0", child8Key = "0";

    String selectedValue;
    JSONObject agentDetailsJson;

    JSONArray adultsJsonPage0, adultsJson, baggageSsr;
    JSONObject bookedFlights;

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
    RacDatabaseHelper bookingApi;
    /**
     * Key-value store shared with other screens. triptypes and SectorChk are read from it here.
     * MO_Number, WhatsAppNo, SSR_Position, PsgNo and TotalMealsAmt are written to it for whatever
     * opens next.
     */
    MoneyPrefs preferenceStore;

    /**
     * Clears the last selection and saves the form on a background thread, then, back on the UI
     * thread, opens SSR_Main and finishes this activity. Its loading dialog cannot be cancelled,
     * so input stays blocked for the whole run.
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
			
			agencyPhoneInput.setText("");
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
			Intent intent2 = new Intent(getApplicationContext(), FlightSearchActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(R.drawable.selhome);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if(view.getId() == R.id.btn_bookedhistory)
		{
			// Opens BookedHistoryActivity and marks the booked-history button as the selected one.
			Intent intent2 = new Intent(getApplicationContext(), BookedHistoryActivity.class);
			startActivity(intent2);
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
			Intent intent2 = new Intent(getApplicationContext(), ViewPNRActivity.class);
			startActivity(intent2);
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
            bookingMenuSheet.e2(F(), bookingMenuSheet.V());
            bookingMenuSheet.b2(true);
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
            onCodeClicked();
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

}
