/*
 * Shows the home screen of travel services as tappable cards and sends each tap to its own
 * activity. onCreate reads terminal, user, URL and gateway-access values from the "share"
 * preferences, loads fonts from assets, builds the layout and registers this activity as the click
 * listener for every card and the top-up button. onClick is the single dispatcher. Only the flight
 * card is gated, first by a connectivity check and then by the stored airline access flag, and it
 * falls back to an access alert or to showErrorDialog. Back never leaves the screen directly; it
 * opens the reusable logout dialog built in onCreate, which can restart the login screen in a
 * fresh task.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Bus.Bus_Search_Page;

import app.prefs.MoneyPrefs;

@SuppressLint("LongLogTag")
public class HomeActivity extends Activity implements View.OnClickListener {
	
	/*==========================
	 * 
	 * Local Valuables and Objects
	 * 
	 *   =========================
	 */
	
	 String appVersion 		= "";
	 int splashDelayMillis	= 3000;
	 
	/**
	 * Session values copied from the "share" preferences in onCreate; each one becomes null when
	 * its key was never stored, which replaces these empty-string defaults.
	 */
	String 		mainTerminalId= "", mainUserName 	= "", strMobUrl		= "";
	/**
	 * Access flags read in onCreate. onClick treats only "Y" or "y", after trimming, as permission
	 * for flight search.
	 */
	String     mobileGateWayAccess="",flightGateWayAccess="";
	String lastValue = "";
	SharedPreferences SETTINGS;
	
	/*==========================
	 * 
	 * Utility and dialogs
	 * 
	 *   =========================
	 */
	
	 MoneyPrefs appConfig;
	 /**
	  * Created once in onCreate, because its no-title window feature must be requested before any
	  * content view is set. showLogoutDialog fills it and shows it again on every back press.
	  */
	 Dialog logoutDialog;
	
	 /*==========================
	  * 
	  * Local Layout objects
	  * 
	  *   =========================
	  */
	 
	CardView cardview_flight, cardview_hotel, cardview_bus,
			cardview_mobile, cardview_insurance, cardview_myaccounts;

	Button  btn_topupdetails;
	TextView txt_flight, txt_mobile, txt_hotel, txt_accounts,
			txt_bus, txt_insurance;
	
	 /**
	  * Fonts loaded once from the app assets in onCreate and kept for the activity's lifetime.
	  */
	 Typeface appFontBold;
	 Typeface latoBoldFont;
	 Typeface latoHeavyFont;
	 Typeface latoRegularFont;
	 Typeface appFontThin;
	 Typeface appFontMedium;
	
	 /*==========================
	  * 
	  * Application started point
	  * 
	  *   =========================
	  */
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//fullscreen start
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before setContentView, which is why the no-title and
		// full-screen setup runs first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//fullscreen end
		
		//custom font
		
		appFontBold = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");
		appFontThin = Typeface.createFromAsset(getAssets(),
				"Roboto-Thin.ttf");
		latoBoldFont = Typeface.createFromAsset(getAssets(),
				"Lato-Bold.ttf");
		latoHeavyFont = Typeface.createFromAsset(getAssets(),
				"Lato-Heavy.ttf");
		latoRegularFont = Typeface.createFromAsset(getAssets(),
				"Lato-Regular.ttf");
		appFontMedium = Typeface.createFromAsset(getAssets(),
				"Roboto-Medium.ttf");
		
		appConfig = MoneyPrefs.getInstance(this);
		// Stores the app-name value that showErrorDialog and HotelSearchActivity compare against
		// to choose their title, colour, logo or layout.
		appConfig.putString("APP-Name", "Riya");
		
		
		/*		declaring the R content		*/	
		
		setContentView(R.layout.riya_homepage);
		
		/*		get stored values	*/
		appVersion = getResources().getString(R.string.app_version_java);
		
		// Opens the private "share" preferences file. The keys read below must have been written
		// elsewhere in the app for the session values to be non-null.
		SETTINGS = getSharedPreferences("share", Activity.MODE_PRIVATE);
	
		mainTerminalId = SETTINGS.getString("Terminalid", null);
		mainUserName= SETTINGS.getString("Username", null);
		strMobUrl  = SETTINGS.getString("MREURL", null);
		mobileGateWayAccess= SETTINGS.getString("MobileAccess", null);
		flightGateWayAccess= SETTINGS.getString("AirlineAccess", null);
		
		new StringBuilder().append("----Homeeee Page----mainTerminalId----").append(mainTerminalId).toString();
		new StringBuilder().append("----Homeeee Page----mainUserName----").append(mainUserName).toString();
		new StringBuilder().append("----Homeeee Page----strMobUrl----").append(strMobUrl).toString();
		/*		dialog for @Logout		*/
		
		logoutDialog=new Dialog(HomeActivity.this);
	    // Requested on the dialog's own window before showLogoutDialog sets its content, as
	    // Android requires.
	    logoutDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		/*		get local layout objects		*/
		cardview_flight = (CardView) findViewById(R.id.flight);
		cardview_hotel = (CardView) findViewById(R.id.hotel);
		cardview_bus = (CardView) findViewById(R.id.bus);
		cardview_mobile = (CardView) findViewById(R.id.mobile);
		cardview_insurance = (CardView) findViewById(R.id.insure);
		cardview_myaccounts = (CardView) findViewById(R.id.myaccount);
		btn_topupdetails = (Button) findViewById(R.id.topUpdetails);
		
		txt_flight = (TextView) findViewById(R.id.txt_flight);
		txt_mobile = (TextView) findViewById(R.id.txt_mobile);
		txt_hotel = (TextView) findViewById(R.id.txt_hotel);
		txt_accounts = (TextView) findViewById(R.id.txt_accounts);
		txt_bus = (TextView) findViewById(R.id.txt_bus);
		txt_insurance = (TextView) findViewById(R.id.txt_insurance);
		/*		set fonts to local object		*/
		
		txt_flight.setTypeface(appFontMedium);
		txt_mobile.setTypeface(appFontMedium);
		txt_hotel.setTypeface(appFontMedium); 
		txt_accounts.setTypeface(appFontMedium);
		txt_bus.setTypeface(appFontMedium);
		txt_insurance.setTypeface(appFontMedium);
		
		/*		initialize the Onclick events	*/
		cardview_flight.setOnClickListener(this);
		cardview_hotel.setOnClickListener(this);
		cardview_bus.setOnClickListener(this);
		cardview_mobile.setOnClickListener(this);
		cardview_insurance.setOnClickListener(this);
		cardview_myaccounts.setOnClickListener(this);
		btn_topupdetails.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_home, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}
	
	
	/*==========================
	 * 
	 * native call for all events
	 * 
	 *   =========================
	 */
	@Override
	public void onBackPressed() 
	{
		// super is not called, so back never finishes this screen directly; the user leaves
		// through the logout dialog.
		System.out.println("dialog");
		showLogoutDialog();
	}
	
	@Override
	public void onClick(View v) {
		// Flight is the only branch that checks connectivity and permission; the other cards open
		// their activities without any check.
		if (v.getId() == R.id.flight){ 					// Flight Search Selection

			if (isInternetAvailable())
			{
					// Access is granted only when the stored flag is "Y" in either case after
					// trimming. For example " y " passes, while "N" or "yes" shows the alert
					// below.
					if(flightGateWayAccess.trim().equals("Y") || flightGateWayAccess.trim().equals("y"))
					{
						startActivity(new Intent(HomeActivity.this,FlightSearch.class));
						// Replaces the default transition with fade animations for entering flight
						// search.
						overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
					}
					else
					{
						// Hand-built access-denied alert: a header row with the title on the left
						// and a logo on the right, then centred message text. It cannot be
						// cancelled and closes only with OK.
						AlertDialog.Builder ad = new AlertDialog.Builder(HomeActivity.this );
						ad.setCancelable(false);
				        LinearLayout layout = new LinearLayout(HomeActivity.this );
				        layout.setOrientation(LinearLayout.VERTICAL);
				        RelativeLayout firstLayout = new RelativeLayout(HomeActivity.this );
				        firstLayout.setGravity(Gravity.CENTER);
						TextView Title = new TextView(HomeActivity.this);
				    	// Heights and text size here are raw pixels (the 80-pixel height and
				    	// COMPLEX_UNIT_PX), so they do not scale with screen density.
				    	RelativeLayout.LayoutParams alertTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 80);
				    	Title.setLayoutParams(alertTvParams);
				    	Title.setGravity(Gravity.CENTER_VERTICAL);
					    alertTvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					    Title.setText(getString(R.string.popup_title));
					    Title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
					    Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
					    Title.setPadding(40, 5, 10, 5);
					    Title.setTypeface(Typeface.DEFAULT_BOLD);
						TextView icon =new TextView(HomeActivity.this);
					    RelativeLayout.LayoutParams alertlogo_params = new RelativeLayout.LayoutParams(80, 80);
						icon.setBackgroundResource(R.drawable.ic_riya_logo);
					    alertlogo_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					    icon.setLayoutParams(alertlogo_params);
					    firstLayout.addView(Title);
					    firstLayout.addView(icon);
					    layout.addView(firstLayout);
				    	TextView txtAboutDetails = new TextView(HomeActivity.this);
				    	txtAboutDetails.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				    	txtAboutDetails.setPadding(40, 10, 40, 10);
				    	txtAboutDetails.setGravity(Gravity.CENTER);
				    	txtAboutDetails.setText("You don't have rights to access this page.");
				        layout.addView(txtAboutDetails);
					    ad.setView(layout);
						ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						ad.create().show();
					}
				}
			else 
			{
				// The OK button of showErrorDialog leaves the app, so a failed connection check on
				// the flight card ends the session here.
				showErrorDialog("Please Check Internet Connection");
			}
		}
		else if (v.getId() == R.id.mobile) 				// Mobile/ Data Recharge Selection 
		{  
			Intent mobileIntent = new Intent(HomeActivity.this, Mobile_Coming_Soon.class);
			startActivity(mobileIntent);
		}
		else if (v.getId() == R.id.bus) 				// Bus Search Selection

		{ 
			Intent busIntent = new Intent(HomeActivity.this, Bus_Search_Page.class);
			startActivity(busIntent);
		} 
		else if (v.getId() == R.id.hotel) 				// Hotel Search Selection
		{  
			Intent hotelIntent = new Intent(HomeActivity.this,HotelSearchActivity.class);
			startActivity(hotelIntent);
		}  
		else if (v.getId() == R.id.myaccount)

		{ 	
			Intent intentAccount = new Intent(HomeActivity.this,ControlPaneActivity.class);
			startActivity(intentAccount);
		}
		else if (v.getId() == R.id.insure)

		{ 	
			Intent intentInsurance = new Intent(HomeActivity.this,InsuranceActivity.class);
			startActivity(intentInsurance);
		}
	}
	
	/*==========================
	 * 
	 * Method for Dialog
	 * 
	 *   =========================
	 */
	public void showLogoutDialog()
	{
		

		// Content and listeners are set again on each call, replacing the previous ones on the
		// same dialog. Because it is not cancelable, back presses and outside taps cannot close
		// it.
		logoutDialog.setContentView(R.layout.popup_logout);
		logoutDialog.setCancelable(false);
		
		
		// but_Send confirms logout and but_CANCEL keeps the user on this screen; both ids come
		// from the popup_logout layout.
		Button btnupdate = (Button) logoutDialog.findViewById(R.id.but_Send);
		Button btContinue = (Button) logoutDialog.findViewById(R.id.but_CANCEL);
		EditText et1=(EditText)logoutDialog.findViewById(R.id.Number);
		
		
		/*		set onclick listener		*/ 
		
		 btnupdate.setOnClickListener(new View.OnClickListener() {  
			
			public void onClick(View v) {
				Intent i = new Intent(HomeActivity.this, Login.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// CLEAR_TASK combined with NEW_TASK clears the whole task before Login starts, so
				// back from Login cannot return to this screen or any screen under it.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i); 
				// Dismissed so the dialog is not left showing when this activity is destroyed by
				// the task clear.
				logoutDialog.dismiss();
			}
		});
		 
		 btContinue.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				logoutDialog.dismiss();
			}
		});
		
					
		 // ColorDrawable(0) is fully transparent, so the popup layout's own background shows
		 // without the default dialog frame.
		 logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		 // Set before show so the enter animation applies to this showing.
		 logoutDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		 logoutDialog.show();
	}
	
	/**
	 * Shows a non-cancelable alert with the given string as its message; the header's title,
	 * colour and logo depend on the stored app-name value.
	 */
	protected void showErrorDialog(String string) 
	{
		
       AlertDialog.Builder ad = new AlertDialog.Builder(HomeActivity.this);
	    ad.setCancelable(false);
        LinearLayout layout = new LinearLayout(HomeActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout firstLayout = new RelativeLayout(HomeActivity.this);
        firstLayout.setGravity(Gravity.CENTER);
		TextView Title = new TextView(HomeActivity.this);
    	RelativeLayout.LayoutParams alertTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 80);
    	Title.setLayoutParams(alertTvParams);
    	Title.setGravity(Gravity.CENTER_VERTICAL);
    	TextView icon =new TextView(HomeActivity.this);
    	
    	// Zero means no logo was chosen. When the app-name value matches neither branch, the title
    	// gets no text and takes the fallback colour, and the icon stays blank.
    	int logo_drawable=0;
    	if(appConfig.getString("APP-Name").equals("Riya"))
		{
			Title.setText("Riya Connect");
			Title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			logo_drawable=R.drawable.ic_riya_logo;
		}
		else if(appConfig.getString("APP-Name").equals("Travrays"))
        {
			Title.setText(getString(R.string.popup_title));
			Title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			logo_drawable=R.drawable.travrays;
        }
    	
	    alertTvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    if (logo_drawable == 0)
	    {
	    	Title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
	    }
	    Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
	    Title.setPadding(40, 5, 10, 5);
	    Title.setTypeface(Typeface.DEFAULT_BOLD);
	    RelativeLayout.LayoutParams alertlogo_params = new RelativeLayout.LayoutParams(80, 80);
		if (logo_drawable != 0)
		{
			icon.setBackgroundResource(logo_drawable);
		}
	    alertlogo_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    icon.setLayoutParams(alertlogo_params);
	    firstLayout.addView(Title);
	    firstLayout.addView(icon);
	    layout.addView(firstLayout);
    	TextView txtAboutDetails = new TextView(HomeActivity.this);
    	txtAboutDetails.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
    	txtAboutDetails.setPadding(40, 10, 40, 10);
    	txtAboutDetails.setGravity(Gravity.CENTER);
    	txtAboutDetails.setText(string);
        layout.addView(txtAboutDetails);
	    ad.setView(layout);
	
		ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			
				// OK does more than close the alert. It opens the device home screen, finishes
				// this activity and then ends the whole process with System.exit(0), so every
				// message shown here ends the app once acknowledged.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(i);
				// Finish the activity so it can't be returned to.
				HomeActivity.this.finish();
				
				System.exit(0);
			}
		});
		
		ad.create().show(); 
	}
	
	
	
	/*==========================
	 * 
	 * Checking Internet Connection are available or not
	 * 
	 *   =========================
	 */
	protected Boolean isInternetAvailable() {

		System.out.println("INTERNET");
		// Counts a network as available when any entry is CONNECTED or CONNECTING, so a link still
		// being set up already passes. A missing service or an empty list gives false.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (conMgr == null) {
			return false;
		}
		NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
		if (netInfo != null) {
			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
						|| netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		}
		return false;
	}
}
