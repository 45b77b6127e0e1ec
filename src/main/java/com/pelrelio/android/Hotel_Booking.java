/*
 * Hosts a hotel booking web page in a full-screen WebView, with three icons that switch to the
 * booking, search and PNR-list screens. onCreate wires the icons and then loads the fixed booking
 * URL. When no network is connected it shows a toast and an inline HTML notice instead.
 * PageLoadClient keeps links inside the WebView, shows a spinner while a page loads and restarts
 * the activity when a loaded URL signals session expiry. Back steps through the WebView history
 * before returning to HomeActivity, and the secure flag is cleared on resume and set again on
 * pause.
 */
package com.pelrelio.android;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.FlightUtils;

@SuppressLint("LongLogTag")
public class Hotel_Booking extends base.BaseActivity{
	
	
	/**
	 * Tab-like icons: each click highlights its own icon with the header colour and resets the
	 * other two.
	 */
	ImageView bookingIcon, bookedIcon, pnrListIcon;
	WebView webView;
	/***********************************************************************
	 * Local variables and objects
	 ***********************************************************************/
	String bookingUrl="";
	Context appContext=this;
	String pageContent="";
	
/*************************************************************************
 * The native calls
 **************************************************************************/
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Reuses the insurance layout, which must contain the webview id and the three icon ids
		// looked up below.
		setContentView(R.layout.activity_insurance);
		webView=(WebView) findViewById(R.id.webview);

		bookingIcon=(ImageView) findViewById(R.id.booking);
		bookedIcon=(ImageView) findViewById(R.id.booked);
		pnrListIcon=(ImageView) findViewById(R.id.pnr_list);
		
		bookingUrl="https://hotel.example:86/eg_hotelapps/?tid=TERMINAL_ID&agentid=AGENT_ID&username=demo_user&seq=1&IPA=203.0.113.10&credit=N&typ=W&privilage=S&AGNTYPE=TI";

		bookingIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a fresh instance of this same activity, so each tap adds another booking
				// screen to the back stack.
				Intent intent=new Intent(Hotel_Booking.this,Hotel_Booking.class);
				startActivity(intent);
				bookingIcon.setBackgroundColor(getResources().getColor(R.color.psg_header_color));
				bookedIcon.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
				pnrListIcon.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
			}
		});
		
		bookedIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Hotel_Booking.this,HotelSearchActivity.class);
				startActivity(intent);
				bookedIcon.setBackgroundColor(getResources().getColor(R.color.psg_header_color));
				bookingIcon.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
				pnrListIcon.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
			}
		});
		
		pnrListIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Hotel_Booking.this,Hotel_View_Pnr.class);
				startActivity(intent);
				bookingIcon.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
				bookedIcon.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
				pnrListIcon.setBackgroundColor(getResources().getColor(R.color.psg_header_color));
			}
		});

		if(isNetworkConnected()) 
		{	
			loadWebPage();
		} 
		else 
		{
			Toast.makeText(getApplicationContext(), "Internet Connectivity Failed.", Toast.LENGTH_LONG).show();
			// The \n inside the markup renders as whitespace in HTML, not as a line break.
			webView.loadData("<html><body> Information.. \n<b> Your Internet Connection Was Failed </b> Make Sure Your Internet Connectivity is done or not </body></html>", "text/html",null);
		}

	}
	
	/***********************************************************
	 * To Check Internet Availability
	 ********************************************************** */
	private boolean isNetworkConnected() {
		// Unlike the check in HomeActivity, only CONNECTED counts here; a network that is still
		// connecting gives false.
		@SuppressWarnings("deprecation")
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null) {

			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	
	/************************************************************
	 * To Load Website into WebView
	 *********************************************************** */
	private void loadWebPage() {
		
		try {
			webView.getSettings().setBlockNetworkImage(false);
			// The client is installed before loadUrl so that the first page already gets the
			// spinner and stays inside the WebView.
			webView.setWebViewClient(new PageLoadClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.getSettings().setBuiltInZoomControls(false);
			webView.requestFocus(View.FOCUS_DOWN);
			webView.loadUrl(bookingUrl);
			webView.getSettings().setDisplayZoomControls(false);
		
		} catch (Exception e) 
		{	
			// A failure is only printed; the WebView is left blank and the user sees no message.
			e.printStackTrace();
			new StringBuilder().append("-----").append(e.toString()).toString();
		}
	}

	/**
	 * WebView client that shows a progress dialog while a page loads
	 */
	public class PageLoadClient extends WebViewClient 
	{
		/**
		 * One dialog per client, reused for every page. onPageStarted shows it, and onPageFinished
		 * dismisses it only if it is showing, so a finish event without a matching start does
		 * nothing.
		 */
		ProgressDialog progressDialog = new ProgressDialog(Hotel_Booking.this);
		
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// Only the URL is checked, not the page body. For example, any finished URL containing
			// SessionExp starts a fresh booking screen, which reloads the booking URL, and closes
			// this one.
			pageContent=url.toString().trim();
			
			if(pageContent.contains("SessionExp"))
			{
				Intent intent=new Intent(Hotel_Booking.this,Hotel_Booking.class);
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
			
			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();

	
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Replaces the failing page with the error description, rendered as HTML.
			webView.loadData(description,"text/html", null);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			// Loading the URL in this view and returning true keeps link navigation inside the app
			// instead of handing it to an external browser.
			view.loadUrl(url);
			return true;
		}

	}
	
	
	/*==========================
	 * 
	 * Back press
	 * 
	 *   =========================
	 */
	
	
	@Override
	public void onBackPressed()
	{
		// Walks back through the WebView history first. At the start of the history it opens
		// HomeActivity without finishing this activity.
		if (webView.canGoBack()) {

			webView.goBack();
		} 
		else 
		{	
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() 
	{
	    super.onResume();   
	    // Pairs with onPause: setSecureFlag is applied while the activity is in the background and
	    // cleared again when it returns to the front.
	    FlightUtils.clearSecureFlag(this);
	}

	@Override
	public void onPause() 
	{
	    super.onPause();
	    
	    FlightUtils.setSecureFlag(this);
	}
}
