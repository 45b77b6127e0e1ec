/*
 * Builds a booking screen with one block of input rows per passenger and fills it from counts kept
 * in shared preferences. onCreate reads the adult, child and infant counts and the stored passport
 * date, works out today's date and the default field texts, then calls buildPassengerForms. That
 * method adds every passenger's rows to the container and keeps each input widget in parallel
 * arrays under the passenger's zero-based index. A tap on a birth-date or expiry field reaches
 * onClick, which remembers that field and opens a date picker; the listener made in onCreate
 * writes the picked date back into it. Choosing a title runs onItemSelected, which sets the gender
 * spinner at the same index.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import base.BaseActivity;

/**
 * The activity is its own click listener for the date fields and its own item listener for the
 * title spinners, so each callback must work out from the view it gets which passenger's widget
 * fired.
 */
public class BookingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * adultCount + childCount + infantCount is the number of forms built, and it must be at most
	 * 10, the length of the per-passenger arrays filled in buildPassengerForms.
	 */
	int adultCount;
	LinearLayout passengerDetailsView;
	SharedPreferences preferences;
	Button bookButton;
	String[] titleOptions = null, genderOptions = null, issuedCountryOptions = null;
	/**
	 * Indexed by passenger number minus one. Slots past the passenger total stay null, and
	 * onItemSelected relies on that to end its search.
	 */
	Spinner[] titleSpinners = new Spinner[10], genderSpinners = new Spinner[10], issuedCountrySpinners = new Spinner[10];
	EditText[] firstNameFields = new EditText[10], lastNameFields = new EditText[10],passportNoFields = new EditText[10], dobFields = new EditText[10], expiryFields = new EditText[10]; 
	Spinner[] extraTitleSpinners = new Spinner[9], extraGenderSpinners = new Spinner[9], extraCountrySpinners = new Spinner[9];
	EditText[] extraFirstNameFields = new EditText[9], extraLastNameFields = new EditText[9],extraDobFields = new EditText[9], extraPassportNoFields = new EditText[9], extraExpiryFields = new EditText[9]; 	
	Spinner[] fiveTitleSpinners = new Spinner[5], fiveGenderSpinners = new Spinner[5], fiveCountrySpinners = new Spinner[5];
	EditText[] fiveFirstNameFields = new EditText[5], fiveLastNameFields = new EditText[5],fiveDobFields = new EditText[5], fivePassportNoFields = new EditText[5], fiveExpiryFields = new EditText[5];
	int childCount;
	int infantCount;
	/**
	 * Tag of the last date field tapped: 0 for a birth-date field, 3 for a passport-expiry field.
	 */
	int selectedFieldTag = 0;
	/**
	 * Set in onCreate before the forms are built, and used as the starting text of every
	 * birth-date field.
	 */
	String defaultDob = "";
	String passportDate = "";
	private DatePickerDialog.OnDateSetListener dobDateListener, expiryDateListener;
	/**
	 * The field that the next picked date is written into. onClick sets one of these before it
	 * opens a dialog, so each dialog fills only the field that opened it.
	 */
	EditText dobField, expiryField;
	String currentDate;
	String expiryText;
	private int currentYear, currentMonth, currentDay, dobYear, dobMonth, dobDay, expiryYear, expiryMonth, expiryDay;
	/**
	 * Parsed from the stored passport date. It stays null when parsing fails, and
	 * createExpiryDialog needs it to be set.
	 */
	Date passportExpiry;
	
	/**
	 * For each passenger, adds a coloured header and eight label-plus-input rows (title, gender,
	 * first name, last name, birth date, passport number, issuing country, passport expiry) to one
	 * vertical wrapper. The wrapper is added to container once, at the end. Each input is stored
	 * at index i-1 of its array so later code can match a widget to its passenger. With a total of
	 * zero, only the empty wrapper is added.
	 */
	public void buildPassengerForms(LinearLayout container){
		
		LinearLayout passengerFormsWrapper = new LinearLayout(this);
		passengerFormsWrapper.setOrientation(LinearLayout.VERTICAL);
		 // This single LayoutParams object is given to every row; each header gets its own. setMargins
		 // changes it for all rows, so the margins in effect are the last ones set before layout.
		 LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
		
		// Passenger numbers run from 1, and every array write below uses i-1.
		for(int i=1;i<=(adultCount+childCount+infantCount);i++){
			
			LinearLayout headerWrapper = new LinearLayout(this);
			headerWrapper.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headerParams.setMargins(10, 10, 10, 0);
			headerWrapper.setLayoutParams(headerParams);
			headerWrapper.setGravity(Gravity.CENTER_HORIZONTAL);
			headerWrapper.setBackgroundColor(getResources().getColor(R.color.psg_header_color));
			
			TextView adultLabel = new TextView(this);
			if(i>adultCount && infantCount==0 && childCount!=0)adultLabel.setText("Child"+i);
			// Adults come first, then children, then infants, and the number shown is the overall
			// position rather than the count within the kind. With 2 adults, 1 child and 1 infant,
			// the headers read Adult1, Adult2, Child3 and Infant4.
			adultLabel.setText(i>adultCount+childCount?"Infant"+i:(i>adultCount?"Child"+i:"Adult"+i));
			adultLabel.setTextColor(getResources().getColor(R.color.psg_text_color));
			adultLabel.setTextSize(15);
			adultLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			headerWrapper.addView(adultLabel);
			passengerFormsWrapper.addView(headerWrapper);
			
			
			LinearLayout titleWrapper = new LinearLayout(this);
			titleWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			titleWrapper.setLayoutParams(wrapperParams);
			
				
			TextView titleTextView = new TextView(this);
			// LayoutParams takes raw pixels, so every label here is 200 by 55 pixels and every
			// input 250 by 55, whatever the screen density.
			titleTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			titleTextView.setText("Title");
			titleTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			titleTextView.setTextSize(15);
			titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleWrapper.addView(titleTextView);
			
			Spinner titleSpinner = new Spinner(this);
			titleSpinner.setBackgroundResource(R.drawable.orangeborder);
			titleSpinner.setLayoutParams(new LinearLayout.LayoutParams(250,55));
		
			// Each spinner gets its own adapter, but all of them are built over the same
			// titleOptions array.
			ArrayAdapter<String> adt = new ArrayAdapter<String>(this, R.layout.spinner_text,titleOptions);
			adt.setDropDownViewResource(R.layout.spinner_text);
			titleSpinner.setAdapter(adt);
			titleSpinners[i-1] = titleSpinner;
			// Only title spinners get this listener, so the parent that onItemSelected receives is
			// always one of them.
			titleSpinner.setOnItemSelectedListener(this);
			titleWrapper.addView(titleSpinner);
			passengerFormsWrapper.addView(titleWrapper);
			
			LinearLayout genderWrapper = new LinearLayout(this);
			genderWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			genderWrapper.setLayoutParams(wrapperParams);
			
			TextView genderTextView = new TextView(this);
			genderTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			genderTextView.setText("Gender");
			genderTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			genderTextView.setTextSize(15);
			genderTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			genderWrapper.addView(genderTextView);
			
			Spinner genderSpinner = new Spinner(this);
			genderSpinner.setBackgroundResource(R.drawable.orangeborder);
			genderSpinner.setLayoutParams(new LinearLayout.LayoutParams(250,55));
		
			ArrayAdapter<String> genderAdapt = new ArrayAdapter<String>(this, R.layout.spinner_text,genderOptions);
			genderAdapt.setDropDownViewResource(R.layout.spinner_text);
			genderSpinner.setAdapter(genderAdapt);
			// Stored by index so onItemSelected can change the gender of the passenger whose title
			// changed.
			genderSpinners[i-1] = genderSpinner;
			genderWrapper.addView(genderSpinner);
			passengerFormsWrapper.addView(genderWrapper);
			
			
			LinearLayout firstNameWrapper = new LinearLayout(this);
			firstNameWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			firstNameWrapper.setLayoutParams(wrapperParams);
						
			TextView firstNameTextView = new TextView(this);
			firstNameTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			firstNameTextView.setText("First Name");
			firstNameTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			firstNameTextView.setTextSize(15);
			firstNameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			firstNameWrapper.addView(firstNameTextView);
			
			EditText firstNameTextBox = new EditText(this);
			firstNameTextBox.setLayoutParams(new LinearLayout.LayoutParams(250,55));
			firstNameTextBox.setBackgroundResource(R.drawable.orangeborder);
			firstNameTextBox.setPadding(5, 0, 0, 0);
			// TYPE_TEXT_FLAG_CAP_SENTENCES is set with the text class flag.
			firstNameTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			firstNameTextBox.setTextSize(15);
			firstNameTextBox.setSingleLine(true);
			firstNameTextBox.setHint("First Name");
			firstNameFields[i-1] = firstNameTextBox;
			firstNameWrapper.addView(firstNameTextBox);
			
			passengerFormsWrapper.addView(firstNameWrapper);
			
			LinearLayout lastNameWrapper = new LinearLayout(this);
			lastNameWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			lastNameWrapper.setLayoutParams(wrapperParams);
						
			TextView lastNameTextView = new TextView(this);
			lastNameTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			lastNameTextView.setText("Last Name");
			lastNameTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			lastNameTextView.setTextSize(15);
			
			lastNameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			lastNameWrapper.addView(lastNameTextView);
			
			EditText lastNameTextBox = new EditText(this);
			lastNameTextBox.setLayoutParams(new LinearLayout.LayoutParams(250,55));
			lastNameTextBox.setBackgroundResource(R.drawable.orangeborder);
			lastNameTextBox.setPadding(5, 0, 0, 0);
			lastNameTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			lastNameTextBox.setTextSize(15);
			lastNameTextBox.setHint("Last Name");
			lastNameTextBox.setSingleLine(true);
			lastNameFields[i-1] = lastNameTextBox;
			lastNameWrapper.addView(lastNameTextBox);
			
			passengerFormsWrapper.addView(lastNameWrapper);
			
			LinearLayout dobWrapper = new LinearLayout(this);
			dobWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			dobWrapper.setLayoutParams(wrapperParams);
						
			TextView dobTextView = new TextView(this);
			dobTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			dobTextView.setText("D.O.B");
			dobTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			dobTextView.setTextSize(15);
			dobTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			dobWrapper.addView(dobTextView);
			
			EditText dobTextBox = new EditText(this);
			dobTextBox.setLayoutParams(new LinearLayout.LayoutParams(250,55));
			dobTextBox.setBackgroundResource(R.drawable.orangeborder);
			dobTextBox.setPadding(5, 0, 0, 0);
			dobTextBox.setTextSize(15);
			// Tag 0 makes onClick treat this field as a birth date and open the birth-date picker.
			dobTextBox.setTag(0);
			dobTextBox.setText(defaultDob);
			// Because the field can't take focus, a tap opens no keyboard and is handled as a
			// click by onClick; its text changes only through the picker.
			dobTextBox.setFocusable(false);
			dobTextBox.setEnabled(true);
			dobTextBox.setOnClickListener(this);
			dobFields[i-1] = dobTextBox;
			dobWrapper.addView(dobTextBox);
			
			passengerFormsWrapper.addView(dobWrapper);
			
			LinearLayout passportNoWrapper = new LinearLayout(this);
			passportNoWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			passportNoWrapper.setLayoutParams(wrapperParams);
						
			TextView passportNoTextView = new TextView(this);
			passportNoTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			passportNoTextView.setText("Passport No");
			passportNoTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			passportNoTextView.setTextSize(15);
			passportNoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			passportNoWrapper.addView(passportNoTextView);
			
			EditText passportNoTextBox = new EditText(this);
			passportNoTextBox.setLayoutParams(new LinearLayout.LayoutParams(250,55));
			passportNoTextBox.setBackgroundResource(R.drawable.orangeborder);
			passportNoTextBox.setPadding(5, 0, 0, 0);
			passportNoTextBox.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			// The key listener filters input to uppercase A to Z and digits, so any other
			// character typed is dropped.
			passportNoTextBox.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));
			passportNoTextBox.setTextSize(15);
			passportNoTextBox.setSingleLine(true);
			passportNoTextBox.setHint("Passport No");
			
			passportNoFields[i-1] = passportNoTextBox;
			passportNoWrapper.addView(passportNoTextBox);
			
			passengerFormsWrapper.addView(passportNoWrapper);
			
			LinearLayout issuedCountryWrapper = new LinearLayout(this);
			issuedCountryWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			issuedCountryWrapper.setLayoutParams(wrapperParams);
						
			TextView issuedCountryTextView = new TextView(this);
			issuedCountryTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			issuedCountryTextView.setText("Issued Country");
			issuedCountryTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			issuedCountryTextView.setTextSize(15);
			issuedCountryTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			issuedCountryWrapper.addView(issuedCountryTextView);
			
			Spinner issuedCountrySpinner = new Spinner(this);
			issuedCountrySpinner.setBackgroundResource(R.drawable.orangeborder);
			issuedCountrySpinner.setLayoutParams(new LinearLayout.LayoutParams(250,55));
			
			ArrayAdapter<String> issuedCountryAdapt = new ArrayAdapter<String>(this, R.layout.spinner_text,issuedCountryOptions);
			issuedCountryAdapt.setDropDownViewResource(R.layout.spinner_text);
			issuedCountrySpinner.setAdapter(issuedCountryAdapt);
			issuedCountrySpinners[i-1] = issuedCountrySpinner;
			issuedCountryWrapper.addView(issuedCountrySpinner);
			
			passengerFormsWrapper.addView(issuedCountryWrapper);
			
			LinearLayout expiryWrapper = new LinearLayout(this);
			expiryWrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapperParams.setMargins(0, 10, 0, 0);
			expiryWrapper.setLayoutParams(wrapperParams);
						
			TextView expiryTextView = new TextView(this);
			expiryTextView.setLayoutParams(new LinearLayout.LayoutParams(200,55));
			expiryTextView.setText("Passport Expiry");
			expiryTextView.setTextColor(getResources().getColor(R.color.psg_header_text_color));
			expiryTextView.setTextSize(15);

			expiryTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			expiryWrapper.addView(expiryTextView);
			
			EditText expiryTextBox = new EditText(this);
			expiryTextBox.setLayoutParams(new LinearLayout.LayoutParams(250,55));
			expiryTextBox.setBackgroundResource(R.drawable.orangeborder);
			expiryTextBox.setPadding(5, 0, 0, 0);
			expiryTextBox.setTextSize(15);
			// Every expiry field starts with the same text, taken from the stored passport date in
			// onCreate.
			expiryTextBox.setText(expiryText);
			// Tag 3 is the value onClick checks to open the expiry picker instead of the
			// birth-date one.
			expiryTextBox.setTag(3);
			expiryTextBox.setFocusable(false);
			expiryTextBox.setEnabled(true);
			expiryTextBox.setOnClickListener(this);
			expiryFields[i-1] = expiryTextBox;
			expiryWrapper.addView(expiryTextBox);
			
			passengerFormsWrapper.addView(expiryWrapper);
			
			
		}
		
		// Adding the wrapper only after all rows are built puts the whole form into the container
		// in a single call.
		container.addView(passengerFormsWrapper);
		
	}
	
	/**
	 * The id is ignored and a new picker is built on each call. It starts at today's day and month
	 * twelve years back and allows no later date, so a chosen birth date is at least twelve years
	 * before today. The method shows the dialog itself and returns it; the picked values go to
	 * dobDateListener.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected DatePickerDialog onCreateDialog(int id) {
		DatePickerDialog dobDatePickerDialog = new DatePickerDialog(this,
	            dobDateListener, currentYear-12, currentMonth,currentDay);
		 Calendar c = Calendar.getInstance();
		    c.set(currentYear-12, currentMonth,currentDay);
		    dobDatePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			dobDatePickerDialog.setTitle("Date");
		dobDatePickerDialog.show();
		return dobDatePickerDialog;
	}
	
	/**
	 * Opens a picker that starts one year after today and allows no date later than
	 * passportExpiry; the id is ignored. passportExpiry must be non-null here because getTime is
	 * called on it. The picked values go to expiryDateListener.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				protected DatePickerDialog createExpiryDialog(int id) {
			DatePickerDialog expiryDatePickerDialog = new DatePickerDialog(this,
		            expiryDateListener, currentYear+1, currentMonth,currentDay);
			expiryDatePickerDialog.setTitle("Date");
			expiryDatePickerDialog.getDatePicker().setMaxDate(passportExpiry.getTime());
		expiryDatePickerDialog.show();
				return expiryDatePickerDialog;
				}
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {
		// Only EditText views react. Every EditText that is sent here carries an Integer tag, so
		// parsing the tag's text gives 0 or 3.
		if(v instanceof EditText) {
			// Tag 3 marks a passport expiry field; any other tag is a date of birth field
			int selectedTag = Integer.parseInt(v.getTag().toString());
			selectedFieldTag = selectedTag;
			EditText editText = (EditText)v;
			if(selectedTag != 3) {
				// The field must be set before the dialog opens, because the date listener writes
				// into whatever dobField holds when a date is picked.
				dobField = editText;
				onCreateDialog(selectedTag);
			}
			else {
				expiryField = editText;
				createExpiryDialog(selectedTag);
				
			}
		}
		
		
	}
	
	/**
	 * Order matters here: the counts, option arrays and default texts must be set before
	 * buildPassengerForms, which reads them. Integer.parseInt throws NumberFormatException when a
	 * count key is missing, since the default is null, or holds no number.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		 preferences= getSharedPreferences("share", MODE_PRIVATE);
		preferences.getString("depdate", "");
		passportDate =  preferences.getString("PassPortDate", "");
		adultCount = Integer.parseInt(preferences.getString("Adult", null)); 
		childCount = Integer.parseInt(preferences.getString("Child", null));
		infantCount = Integer.parseInt(preferences.getString("Infant", null));
		passengerDetailsView = (LinearLayout)findViewById(R.id.passengerDetails_View);
		bookButton = (Button)findViewById(R.id.book_Btn);
		titleOptions = getResources().getStringArray(R.array.adttitle);
		genderOptions = getResources().getStringArray(R.array.gender);
		issuedCountryOptions = getResources().getStringArray(R.array.issuedcountry);
		Calendar cal = Calendar.getInstance();
		
        currentYear  = cal.get(Calendar.YEAR);
        currentMonth = cal.get(Calendar.MONTH);
        currentDay   = cal.get(Calendar.DAY_OF_MONTH);
        // Unpadded d/M/yyyy with the month moved from zero-based, twelve years back. For example,
        // day 5 with month index 2 in year Y gives "5/3/" followed by Y-12.
        defaultDob = currentDay+"/"+(currentMonth+1)+"/"+(currentYear-12);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Zero-padded dd/MM/yyyy of today.
        currentDate= sdf.format(cal.getTime());
       cal.set(currentYear+1, currentMonth,currentDay);
       SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
       
       try {
		// Joins the first three space-separated pieces of the stored date with no separator and
		// parses the result as dd/MM/yyyy, so the slashes must already be inside those pieces.
		// Fewer than three pieces throws ArrayIndexOutOfBoundsException, which this catch does not
		// handle. A ParseException is only printed and leaves passportExpiry null.
		passportExpiry = df.parse(passportDate.split("\\ ")[0]+passportDate.split("\\ ")[1]+passportDate.split("\\ ")[2]);
	} catch (ParseException e) {
		e.printStackTrace();
	}
    // The same joined text becomes the starting text of every expiry field, so it is shown even
    // when the parse above failed.
    expiryText = passportDate.split("\\ ")[0]+passportDate.split("\\ ")[1]+passportDate.split("\\ ")[2];
        
		buildPassengerForms(passengerDetailsView);
		bookButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		// Both listeners are made after the forms are built. That is enough because taps reach
		// onClick only after onCreate returns, and by then both listeners exist.
		dobDateListener = new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int selectedYear,
	                int selectedMonth, int selectedDay) {
	        	dobYear   = selectedYear;
	        	dobMonth = selectedMonth;
	        	dobDay    = selectedDay;

	        	// Writes an unpadded d/M/yyyy, with the month shifted from zero-based. For
	        	// example, day 5 with month index 0 becomes "5/1/...". That matches the
	        	// unpadded text the field starts with.
	        	dobField.setText(new StringBuilder().append(dobDay)
	            .append("/").append(dobMonth+1).append("/").append(dobYear).toString());

	        }
	    };
	    
	   
	    expiryDateListener = new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int selectedYear,
	                int selectedMonth, int selectedDay) {
	        	expiryYear   = selectedYear;
	        	expiryMonth = selectedMonth;
	        	expiryDay    = selectedDay;

	        	// Uses the same unpadded d/M/yyyy form as the birth-date listener, written into
	        	// the expiry field last tapped.
	        	expiryField.setText(new StringBuilder().append(expiryDay)
	            .append("/").append(expiryMonth+1).append("/").append(expiryYear).toString());

	        }
	    };

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v,
		       int position, long id) {
		// The chosen title sets the gender of the same passenger
		
		Spinner titleSpinner = (Spinner)parent;
		// Finds which passenger owns the spinner that fired by comparing it with each stored title
		// spinner in order.
		int titleSpinnerIndex =-1;
		for(int i=0;i<titleSpinners.length;i++){
			if(titleSpinners[i]!=null){
				if(titleSpinners[i].equals(titleSpinner)){
					titleSpinnerIndex = i;
					break;
				}
			}else{
				// Spinners fill the array from index 0 with no gaps, so a null slot marks the end
				// of the built ones; meeting it before a match ends the method with no change.
				return;
			}
		}
		if(titleSpinnerIndex<0)return;
		
		// Title positions 0 and 1 select gender position 0, and any later title position selects
		// gender position 1. For example, title position 2 sets gender position 1.
		if(position>1)genderSpinners[titleSpinnerIndex].setSelection(1);
		else genderSpinners[titleSpinnerIndex].setSelection(0);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
