/*
 * Shows a one-year date picker whose mode comes from the stored CalendarSelection value. In single
 * or range mode it preselects the date that getFromDate reads back from FromDate. Confirming with
 * the button, pressing back or tapping the header's back image all run the same steps: the first
 * and last selected dates are parsed, stored under FromDate, ToDate, ToDatesy, DateFromFm,
 * DateToFm and NxtDate in several formats, and the screen is replaced by the flight search. With
 * no date selected, those steps reopen the search without saving. prefs has to be assigned in
 * onCreate before the mode is chosen, because getFromDate reads it.
 */
package com.pelrelio.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sts.com.rangedatepicker2.CalendarPickerView;
import sts.com.rangedatepicker2.CalendarCellDecorator;

import base.BaseActivity;

/**
 * Lets the user pick a travel date or range, writes it to MoneyPrefs under several keys and
 * then opens Riya_Flight_Search in place of this screen.
 */
public class FareCalendar extends BaseActivity{
	
	
	 /**
	  * Built in onCreate; its selected dates are read by onBackPressed and by the confirm button
	  * listener.
	  */
	 CalendarPickerView calendarView;
	    Button selectedDatesButton;
	    final ArrayList<CalendarCellDecorator> decorators = new ArrayList<>();
	    List<Date> dateList;
	    MoneyPrefs prefs;
	    /**
	     * Hold the yyyyMMdd forms of the first and last selected dates from the latest save, e.g.
	     * 25 Oct 2019 gives "20191025"; the same strings go to DateFromFm and DateToFm.
	     */
	    String fromDateCode,toDateCode;
	    Typeface latoHeavyFont,latoRegularFont, robotoMediumFont, robotoThinFont, robotoBoldFont, latoBoldFont;
	    TextView headerText;
	
	    
	    
	 /**
	  * Reads "FromDate" in the "EEE, dd MMM yyyy" form written by onBackPressed and by the other
	  * flight forms, for example "Fri, 25 Oct 2019". It returns null if the stored text does not
	  * parse, and dateList is then left as it was.
	  */
	 public Date getFromDate() {
			final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");

			prefs.getString("FromDate");
			
			String mydate = prefs.getString("FromDate");
			// Uses the default locale, as the save does, so day and month names written on this
			// device parse back on it.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy");
			
			Date datenext = null;
			try {
				datenext = formatter.parse(mydate);
				final String strDate = "Fri Oct 25 00:00:00 GMT+05:30 2019";
				Date datenext2 = sdf.parse(strDate);
				System.out.println(datenext);
				System.out.println(datenext2);
				
				// A new list is made on each successful read, so it holds only the latest
				// FromDate.
				dateList = new ArrayList<>();
				dateList.add(datenext);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			return datenext;
		}
	    
	    
	    
		@Override
	    public void onBackPressed() {

	        // Takes the first and last selected dates as the range ends. With one date picked,
	        // both ends are the same date. With nothing picked, the search form reopens and nothing
	        // is saved.
	        List<Date> dates = calendarView.getSelectedDates();
	        if (dates.isEmpty()) {
	            startActivity(new Intent(FareCalendar.this, Riya_Flight_Search.class));
	            finish();
	            return;
	        }

	        final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
			// Date.toString() gives the "EEE MMM dd HH:mm:ss zzz yyyy" form, which sdf reads back.
			// Date.toString() always uses English day and month names, so sdf parses with
			// Locale.ENGLISH.
			String dateStr1 = dates.get(0).toString();

			String dateStr2 = dates.get(calendarView.getSelectedDates().size()-1).toString();


	        // No comma here, unlike FromDate: in an English locale 25 Oct 2019 becomes "Fri 25 Oct
	        // 2019" for ToDate and ToDatesy, against "Fri, 25 Oct 2019" for FromDate.
	        SimpleDateFormat formatter1 = new SimpleDateFormat("EEE dd MMM yyyy");
	        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
	        
	        try {
				// If either parse throws, control jumps to the catch, so no key below is written
				// and the screen is not finished.
				Date datenext = sdf.parse(dateStr1);
				Date datenext2 =  sdf.parse(dateStr2);
				System.out.println(datenext);
			
				System.out.println(formatter1.format(datenext));
				
				System.out.println(formatter2.format(datenext));
				 fromDateCode = formatter2.format(datenext);
				 toDateCode = formatter2.format(datenext2);
				// FromDate must stay in "EEE, dd MMM yyyy", because getFromDate parses it back with
				// that same pattern when the calendar reopens.
				prefs.putString("FromDate", new SimpleDateFormat("EEE, dd MMM yyyy").format(datenext));
				// ToDate and ToDatesy receive the same text, taken from the last selected date.
				prefs.putString("ToDate", formatter1.format(datenext2));
				prefs.putString("ToDatesy", formatter1.format(datenext2));
				prefs.putString("DateToFm", toDateCode);
				prefs.putString("DateFromFm", fromDateCode);
				
				
				 formatter2 = new SimpleDateFormat("yyyy-MM-dd");
				formatter2.format(datenext);

				prefs.getString("ToDate");

				// NxtDate holds the first selected date as yyyy-MM-dd, e.g. "2019-10-25", because
				// formatter2 was reassigned to that pattern above.
				prefs.putString("NxtDate", formatter2.format(datenext));
				
				Intent intent;
				
				intent = new Intent(FareCalendar.this, Riya_Flight_Search.class);
				
				startActivity(intent);
				// Called right after startActivity so the fade animations apply to this switch to
				// the search screen.
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				// finish removes the calendar from the back stack, so back on the search screen
				// does not return here.
				finish();
	        
			} catch (ParseException e) {
				// A parse failure is only printed; the user stays on the calendar with nothing
				// saved.
				e.printStackTrace();
			}

	    }
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Window features have to be requested before setContentView, which comes further
			// down; Window.requestFeature rejects the call once content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			
			
			Window window = this.getWindow();
			// setStatusBarColor only takes effect while the window draws the system bar
			// backgrounds, so this flag has to be on first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.top_color));
			
			robotoBoldFont = Typeface.createFromAsset(getAssets(),
					"Roboto-Bold.ttf");

			robotoThinFont = Typeface.createFromAsset(getAssets(),
					"Roboto-Thin.ttf");

			latoBoldFont = Typeface.createFromAsset(getAssets(),
					"Lato-Bold.ttf");

			latoHeavyFont = Typeface.createFromAsset(getAssets(),
					"Lato-Heavy.ttf");

			latoRegularFont = Typeface.createFromAsset(getAssets(),
					"Lato-Regular.ttf");
			robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

			
			setContentView(R.layout.fare_calendar);
			// prefs must be set before the mode switch below, since getFromDate reads FromDate
			// through it.
			prefs = MoneyPrefs.getInstance(this);
			
			Calendar nextYear = Calendar.getInstance();
	        nextYear.add(Calendar.YEAR, 1);

	        // Adding zero years leaves this at the current moment, so the picker's lower bound is
	        // now and its upper bound is the same moment a year later.
	        Calendar lastYear = Calendar.getInstance();
	        lastYear.add(Calendar.YEAR, 0);

	        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
	        selectedDatesButton = (Button) findViewById(R.id.get_selected_dates);
	        headerText = (TextView)findViewById(R.id.txt_header);
	        ImageView fragbackbutton = (ImageView)findViewById(R.id.fragback);
	        
	        // The header image goes through onBackPressed, so tapping it saves the selection
	        // exactly as the back key does.
	        fragbackbutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
					
				}
			});
	        
	        headerText.setTypeface(latoRegularFont);
	        selectedDatesButton.setTypeface(latoBoldFont);
	        
	        ArrayList<Integer> arrSelectedDates = new ArrayList<>();
	        arrSelectedDates.add(2);
	        DateFormat formatdx = new SimpleDateFormat("dd-MM-yyyy");
	        ArrayList<Date> dates2 = new ArrayList<>();


			try {

				final Date date1 = formatdx.parse("22-11-2019");
				final Date date2 = formatdx.parse("26-11-2019");
				dates2.add(date1);
				dates2.add(date2);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			// "Single" and "Range" pick the selection mode and preselect the stored FromDate; any
			// other value gives single mode with nothing preselected.
			String calorange = prefs.getString("CalendarSelection");
			if(calorange.equals("Single")){
				calendarView
			        .init(lastYear.getTime(), nextYear.getTime(),
			                new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
			        .inMode(CalendarPickerView.SelectionMode.SINGLE)
			        .withSelectedDate(getFromDate());
				
			}else if(calorange.equals("Range")){
				getFromDate();
				calendarView
			        .init(lastYear.getTime(), nextYear.getTime(),
			                new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
			        .inMode(CalendarPickerView.SelectionMode.RANGE)
			        .withSelectedDate(getFromDate());
			}else{
				calendarView
			        .init(lastYear.getTime(), nextYear.getTime(),
			                new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
			        .inMode(CalendarPickerView.SelectionMode.SINGLE);
			}
	        
	        
	        // Scrolls to today even when another FromDate is preselected.
	        calendarView.scrollToDate(new Date());
	        selectedDatesButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {

	    	        List<Date> dates = calendarView.getSelectedDates();
	    	        // With nothing selected, onBackPressed's own empty check reopens the search
	    	        // screen without saving.
	    	        if (dates.isEmpty()) {
	    	            onBackPressed();
	    	            return;
	    	        }

	    	        final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
	    			String dateStr1 = dates.get(0).toString();

	    			String dateStr2 = dates.get(calendarView.getSelectedDates().size()-1).toString();


	    	        SimpleDateFormat formatter1 = new SimpleDateFormat("EEE dd MMM yyyy");
	    	        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
	    	        
	    	        try {
	    				Date datenext = sdf.parse(dateStr1);
	    				Date datenext2 =  sdf.parse(dateStr2);
	    				System.out.println(datenext);
	    			
	    				System.out.println(formatter1.format(datenext));
	    				
	    				System.out.println(formatter2.format(datenext));
	    				 fromDateCode = formatter2.format(datenext);
	    				 toDateCode = formatter2.format(datenext2);
	    				// Writes the same keys in the same formats as onBackPressed; a format
	    				// change in one path needs the same change in the other, or getFromDate
	    				// and the search screen will read mismatched text.
	    				prefs.putString("FromDate", new SimpleDateFormat("EEE, dd MMM yyyy").format(datenext));
	    				prefs.putString("ToDate", formatter1.format(datenext2));
	    				prefs.putString("ToDatesy", formatter1.format(datenext2));
	    				prefs.putString("DateToFm", toDateCode);
	    				prefs.putString("DateFromFm", fromDateCode);
	    				
	    				
	    				 formatter2 = new SimpleDateFormat("yyyy-MM-dd");
	    				formatter2.format(datenext);

	    				prefs.getString("ToDate");

	    				prefs.putString("NxtDate", formatter2.format(datenext));
	    				
	    				Intent intent;
	    				
	    				intent = new Intent(FareCalendar.this, Riya_Flight_Search.class);
	    				
	    				startActivity(intent);
	    				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
	    				finish();
	    	        
	    			} catch (ParseException e) {
	    				// As in onBackPressed, a parse failure leaves the calendar open and writes
	    				// nothing.
	    				e.printStackTrace();
	    			}

	            }
	        });
		}
	
	
	

}
