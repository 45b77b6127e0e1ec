/*
 * Runs the hotel payment step. It loads a gateway URL saved in MoneyPrefs into a WebView and
 * inspects each finished page's URL. A captured payment moves on to HotelFinal, and an error page
 * returns to the home screen. onCreate must set prefs, dialog and webView before
 * PaymentWebViewClient callbacks read them. The paymentDone flag keeps a single outcome from being
 * acted on twice.
 */
package com.pelrelio.Hotel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import base.BaseActivity;

import java.util.Locale;

import org.json.JSONObject;

public class Hotel_PaymentGateway extends BaseActivity {
	TextView headerText;
	Typeface robotoBold,latoBold,latoHeavy,latoRegular;
	MoneyPrefs prefs;

	SharedPreferences sharedPrefs;

	WebView webView;
	String errorContext;
	/**
	 * Set true once a success or error page has been handled, so a later page finish cannot start
	 * a second screen change.
	 */
	private boolean paymentDone;
	Button backButton;

	/**
	 * Shared by the cancel popup and the page-finish checks; created in onCreate, so callbacks
	 * depend on that having run first.
	 */
	Dialog dialog;
	private Locale locale = null;
    String pgUrl = "";
	Context context = this;
	Bundle savedState;
	JSONObject requestJson = new JSONObject();
	JSONObject logJson = new JSONObject();
	String pgId;
	/**
	 * Trimmed URL of the last finished page; the success and error checks in onPageFinished read
	 * it.
	 */
	String currentUrl = "";
	String logFunctionName="LOGREQDETAILS";
	String pageName="Loginpage";

	String message = "";
	String statusA = "0";
	String statusB = "0";
	String statusC = "0";

	/**
	 * Keeps every navigation inside this WebView except UPI links. It shows a spinner from page
	 * start to page finish and decides the payment outcome from each finished URL.
	 */
	public class PaymentWebViewClient extends WebViewClient {
		/**
		 * One spinner per client instance, shown in onPageStarted and dismissed at several points
		 * in onPageFinished.
		 */
		@SuppressLint("LongLogTag") ProgressDialog progressDialog = new ProgressDialog(
				Hotel_PaymentGateway.this);

		/**
		 * Always returns true, so the WebView never handles navigation itself: non-UPI URLs are
		 * reloaded here by hand, and on an exception the navigation is simply dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			try {

				String previousUrl = webView.getUrl();
				// UPI deep links cannot load in a WebView, so they are passed to any installed app
				// that handles ACTION_VIEW; without one, the user only sees a toast.
				if (url.startsWith("upi:")) {
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri.parse(url));
					try {
						startActivity(in);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), "No UPI app found to complete the payment.", Toast.LENGTH_LONG).show();
					}
					return true;
				} else {
					view.loadUrl(url);
				}
				return true;
			} catch (Exception e) {
				errorContext = "Progress Loading";
				sendLog(e.toString(), pageName, e.toString());
			}
			return true;
		}

		@SuppressLint("LongLogTag") @Override
		public void onPageFinished(WebView view, String url) {

			try {
				// Callbacks can arrive after the activity is torn down, and touching dialogs then
				// would fail.
				if (isDestroyed()) {
					// Check if Activity has been destroyed in the meantime
					return;
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				currentUrl = url.toString().trim();

				if (!((Activity) context).isFinishing()) {
					progressDialog.dismiss();
				}
				if(currentUrl.contains("Result.aspx"))
				{
					if(currentUrl.matches(".*[?&][^=&]*=CAPTURED(&.*)?"))
					{
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if(dialog.isShowing())
						{
							dialog.dismiss();
						}
						pgId = currentUrl.split("&")[0].trim().split("=")[1].trim();
						prefs.putString("Hotel_PGID", pgId);
						// The example URL also contains "result", so the block below runs as well;
						// paymentDone stops HotelFinal from being started twice.
						if(!paymentDone){
							Intent intent = new Intent(Hotel_PaymentGateway.this, HotelFinal.class);
							startActivity(intent);
							finish();
						}
						paymentDone = true;

					}
				}
				// Any URL containing "Error.aspx" counts as failure, whatever its parameters are.
				if(currentUrl.contains("Error.aspx"))
				{
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if(dialog.isShowing())
					{
						dialog.dismiss();
					}
					if(!paymentDone){

						// Clears the stored tracking id and gateway URL keys before returning
						// home, so this attempt's values are not reused.
						prefs.putString("Hotel_TrackID","");
						prefs.putString("Hotel_pgurl","");
						Toast.makeText(Hotel_PaymentGateway.this,"Payment Failed",Toast.LENGTH_LONG).show();
						Intent i=new Intent(Hotel_PaymentGateway.this,Home_pelrelio.class);
						startActivity(i);
						finish();
						SplashscreenActivity.sendTrackingEvent("Hotel Booking Failed","Booking","Booking","Hotel Booking Failed",Hotel_PaymentGateway.this);

					}
					paymentDone = true;
				}
				// Case-sensitive check: "Result.aspx" alone does not contain "result", so only a
				// lowercase "result" somewhere in the URL reaches this branch.
				if(currentUrl.contains("result"))
				{
					if(currentUrl.matches(".*[?&][^=&]*=CAPTURED(&.*)?"))
					{
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if(dialog.isShowing())
						{
							dialog.dismiss();
						}

						// Same first-parameter extraction as in the Result.aspx branch. It throws
						// if that parameter has no "=", and the catch below only logs.
						String fullUrl = "" + currentUrl;
						String[] separated = fullUrl.split("&");
						String data2 = "" + separated[0].trim();
						String[] separated2 = data2.split("=");
						pgId = separated2[1].trim();

						prefs.putString("Hotel_PGID", pgId);
						
						if(!paymentDone){
							Intent intent = new Intent(Hotel_PaymentGateway.this, HotelFinal.class);
							startActivity(intent);
							finish();
						}
						paymentDone = true;


					}
				}

				// Final cleanup so neither dialog stays up on pages that match no outcome.
				if (dialog.isShowing()) {
					dialog.dismiss();

				}

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			} catch (Exception e) {
				errorContext = "myWebClient Loading";
				sendLog(e.toString(), pageName, e.toString());
			}

		}

		/**
		 * Shows a non-cancelable spinner for each page load; it is skipped while the activity is
		 * finishing, because showing a dialog then would fail.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			progressDialog.setMessage("Loading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			if (!((Activity) context).isFinishing()) {
				progressDialog.show();
			}
		}

		/**
		 * Replaces the failed page with the error description rendered as HTML. That load starts a
		 * new page cycle, so the spinner shows and hides again.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			webView.loadData(description, "text/html", null);
		}

	}

	/**
	 * Configures JavaScript, DOM storage and multiple windows, then installs the payment client.
	 * It either restores a saved WebView state or loads pgUrl fresh.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "LongLogTag" })
	private void setupWebView(Bundle savedInstanceState) {
		try {
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setBlockNetworkImage(false);
			webView.setWebViewClient(new PaymentWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(false);
			webView.getSettings().setDefaultFontSize(15);
			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());

			webView.requestFocus(View.FOCUS_DOWN);

			WebSettings settings = webView.getSettings();
			settings.setSupportMultipleWindows(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.getSettings().setDisplayZoomControls(false);
			// Flushes cookies before the first load, so the gateway page sees the current cookie
			// store.
			CookieSyncManager.getInstance().sync();

			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setSupportMultipleWindows(true);

			// After a configuration change, restoring the state saved by onSaveInstanceState keeps
			// the gateway session instead of restarting it at pgUrl.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(pgUrl);
			}

			// Zoom control
			webView.getSettings().setDisplayZoomControls(false);
		} catch (Exception e) {
			e.printStackTrace();
			errorContext = "Webview Loading";
			sendLog(e.toString(), pageName, e.toString());
		}
	}

	/**
	 * Returns true if any network the system reports is CONNECTED. A missing ConnectivityManager
	 * or a null list gives false.
	 */
	private boolean isNetworkAvailable() {
		 ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Builds a log request from the stored agent, terminal and user values and keeps it in
	 * logJson; nothing in this method sends it. The errorMessage and pageName arguments are not
	 * used, and PageName is fixed to "Topup".
	 */
	public void sendLog(String errorMessage, String pageName, String stackTrace)
	{
		String thisStackTrace= stackTrace;
		try {
			JSONObject requestJson = new JSONObject();
			requestJson.put("AgentId", prefs.getString("AgentId"));
			requestJson.put("TerminalId", prefs.getString("TerminalId"));
			requestJson.put("UserName", prefs.getString("UserName"));
			requestJson.put("AppType", "MOB");
			requestJson.put("TerminalType", "E");
			requestJson.put("SequenceId", prefs.getString("SequenceId"));
			requestJson.put("ipAddress", prefs.getString("IpAddress"));
			requestJson.put("FunctionName", logFunctionName);
			requestJson.put("PageName", "Topup");
			requestJson.put("LogType", "X");
			requestJson.put("LogMessage", thisStackTrace);
			logJson = requestJson;
		} catch (Exception ex)
		{
		}
	}

	/**
	 * Re-inflates the cancel popup each time it opens. Confirming abandons the payment and goes
	 * home, while the second button only closes the popup.
	 */
	public void showCancelDialog() {
		dialog.setContentView(R.layout.popup_paymentcancel);
		dialog.setCancelable(false);
		TextView tv_Number = (TextView) dialog.findViewById(R.id.Number);
		final Button btnSend = (Button) dialog.findViewById(R.id.but_Send);
		final Button btnCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				prefs.putString("Hotel_TrackID","");
				prefs.putString("Hotel_pgurl","");
				Intent i=new Intent(Hotel_PaymentGateway.this,Home_pelrelio.class);
				// With CLEAR_TOP, if a home activity is already in the task, the activities above
				// it, including this one, are removed.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				dialog.dismiss();

			}

		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialog.dismiss();

			}

		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

	}

	/**
	 * Back never leaves the page directly; the user must confirm cancelling through the popup.
	 */
	@Override
	public void onBackPressed() {
		showCancelDialog();
	}

	/**
	 * Sets up a fullscreen portrait window, prefs, dialog and fonts, then reads the gateway URL.
	 * Loading is attempted only when a network is connected.
	 */
	@SuppressLint("LongLogTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_hotel__payment_gateway);
		headerText = (TextView) findViewById(R.id.txt_header);
		webView = (WebView) findViewById(R.id.webView);
		paymentDone = false;

		// prefs must exist before setupWebView, because client callbacks and sendLog read and
		// write it.
		prefs = MoneyPrefs.getInstance(Hotel_PaymentGateway.this);

		sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		// Created before any page loads, because onPageFinished calls dialog.isShowing() on every
		// page.
		dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
		latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
		latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
		robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
		headerText.setTypeface(latoRegular);
		backButton = (Button) findViewById(R.id.fragback);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Hotel_PaymentGateway.this, Home_pelrelio.class);
				startActivity(intent);
			}
		});

		Window w = getWindow();

		w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		savedState = savedInstanceState;
		// The URL is read from prefs rather than from the launching Intent, so it must be stored
		// before this activity starts.
		pgUrl = prefs.getString("Hotel_pgurl");

		// With no connection the WebView is never configured or loaded, and the user only gets a
		// toast.
		if (isNetworkAvailable()) {
			setupWebView(savedState);
		} else {

			Toast.makeText(getApplicationContext(),
					"internet Connectivity Failed.", Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		FlightUtils.setSecureFlag(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FlightUtils.clearSecureFlag(this);
	}
	/**
	 * Saves WebView history and state into the bundle that onCreate later hands to setupWebView.
	 */
	@Override
	protected void onSaveInstanceState(Bundle output) {
		webView.saveState(output);
		super.onSaveInstanceState(output);
	}

}
