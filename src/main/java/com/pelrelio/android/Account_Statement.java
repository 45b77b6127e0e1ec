/*
 * Shows the account statement as a web page inside a WebView and returns the user to Login when
 * the server signals an expired session. onCreate builds the page URL from two stored preference
 * values and loads it only when a network is connected; otherwise it shows a toast.
 * StatementWebViewClient keeps every navigation inside the WebView and shows a loading dialog from
 * each page start until that page finishes. The locale captured in onCreate is reapplied by
 * updateLocale before navigations and screen changes. Caught exceptions go to logError, which
 * builds a JSON log record in logJson.
 */
package com.pelrelio.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONObject;

import base.BaseActivity;

public class Account_Statement extends BaseActivity {
TextView fragText;
	Context context=this;
	JSONObject pendingJson=new JSONObject();
	JSONObject logJson=new JSONObject();
	Typeface robotoMedium,latoHeavy,latoBold,latoRegular,robotoBold;
	MoneyPrefs sessionStore;
	String url="";
	String currentUrl="";
	private Locale locale = null;
	WebView webView;
	String errorSource;
	String logFunctionName="LOGREQDETAILS";
	String pageName="TransactionHistory";

	/**
	 * Keeps navigation in this activity's WebView. Its progressDialog field is replaced on every
	 * page start, so at most one dialog is tracked at a time.
	 */
	public class StatementWebViewClient extends WebViewClient {

		/**
		 * Starts as a real, unshown dialog rather than null, so the isShowing check in
		 * onPageFinished cannot throw if a finish event arrives before any start.
		 */
		ProgressDialog progressDialog = new ProgressDialog(Account_Statement.this);
		boolean firstLoad=true;
		/**
		 * Returning true after loading the URL into the same view means links never leave the app.
		 * The locale is reapplied first so the new page renders under it.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String urlbox) {
			updateLocale();
			view.loadUrl(urlbox);
			System.out.println("-----" + urlbox);
			return true;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			System.out.println("---failingUrl--" + failingUrl);
			// Replaces the failed page with the error description, rendered as HTML.
			webView.loadData(description, "text/html", null);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			updateLocale();
			super.onPageStarted(view, url, favicon);

			// A redirect starts a new page before the old one finishes, so the previous dialog is
			// dismissed first to avoid stacking dialogs.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = LoadingDialog.create(Account_Statement.this);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setIndeterminate(true);
			// Cannot be cancelled by the user, so it stays up until onPageFinished dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();


			Runnable r = new Runnable() {
				@Override
				public void run() {
					// No timeout action is taken.
				}
			};

			Handler h = new Handler(Looper.myLooper());
			h.postDelayed(r, 8000);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				updateLocale();
				super.onPageFinished(view, url);

				firstLoad=false;
				// Once the activity is destroyed, dismissing dialogs or starting activities from
				// it is skipped.
				if (isDestroyed()) {
					return;
				} else {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						System.out.println("-----" + url);
					}
					currentUrl = url.toString().trim();
					System.out.println("-----" + url);

					// Any final URL containing SessionExp opens Login. This activity is not
					// finished, so it stays on the back stack.
					if (currentUrl.contains("SessionExp")) {
						Intent intent = new Intent(Account_Statement.this, Login.class);
						startActivity(intent);
					}
					// Exact string match only, so a login URL with a query string or trailing
					// slash does not trigger this redirect.
					if (currentUrl.equals("http://agentportal.example/login.html")) {
						Intent intent = new Intent(Account_Statement.this, Login.class);
						startActivity(intent);
						System.out.println("-----" + url);
					}

				}
			} catch (Exception e) {
				errorSource = "myWebClient Loading";
				logError(e.toString(), pageName, e.toString());
			}
		}
	}

	/**
	 * Returns true as soon as any interface reports CONNECTED. A missing manager or a null
	 * interface array yields false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

				}

			}
		}
		return false;
	}
	/**
	 * Fills the record from the session store plus fixed app and terminal codes, and overwrites
	 * logJson with it. Any exception from the store or JSON is swallowed, so logging never
	 * interrupts the caller.
	 */
	public void logError(String error,String PageName,String LoggedMessage)
	{

		try{
			JSONObject obj=new JSONObject();
			obj.put("AgentId", sessionStore.getString("AgentId"));
			obj.put("TerminalId", sessionStore.getString("TerminalId"));
			obj.put("UserName", sessionStore.getString("UserName"));
			obj.put("AppType","MOB");
			obj.put("TerminalType", "E");
			obj.put("SequenceId", sessionStore.getString("SequenceId"));
			obj.put("ipAddress", sessionStore.getString("IpAddress"));
			obj.put("FunctionName", logFunctionName);
			obj.put("PageName", "Transcation_history");
			obj.put("LogType", "X");
			obj.put("LogMessage", LoggedMessage);
			logJson=obj;
			System.out.println("---"+logJson);


		}catch(Exception e)
		{

		}

	}

	/**
	 * Runs the same check on two configurations: the activity's resources, then the application's.
	 * Each is rewritten only when a locale was captured and its first locale differs. Before
	 * onCreate sets locale, the method does nothing.
	 */
	public void updateLocale() {

		// safety check
		Resources resources1 = getResources();
		Configuration configuration1 =
				resources1.getConfiguration();


		// Example: locale was captured as fr-FR and the configuration now reports en-US. The
		// configuration is copied, set to fr-FR and applied, and the default Locale is set to
		// fr-FR too.
		if (locale != null &&
				!configuration1.getLocales().get(0).equals(locale))
		{
			Locale.setDefault(locale);
			Configuration newConfig = new Configuration(configuration1);
			newConfig.setLocale(locale);

			resources1.updateConfiguration(newConfig,
					null);
		}

		// safety check
		Resources resources = getApplicationContext().getResources();
		Configuration configuration =
				resources.getConfiguration();


		if (locale != null &&
				!configuration.getLocales().get(0).equals(locale))
		{
			Locale.setDefault(locale);
			Configuration newConfig = new Configuration(configuration);
			newConfig.setLocale(locale);

			resources.updateConfiguration(newConfig,
					null);
		}
	}

	/**
	 * Opens Home and finishes this activity, unlike the header back button, which leaves it on the
	 * stack.
	 */
	@Override
	public void onBackPressed() {
		updateLocale();
		Intent intent=new Intent(Account_Statement.this,Home_pelrelio.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// The locale is captured once, from the application configuration at creation, and is
			// what updateLocale restores later.
			locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
			updateLocale();
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			MoneyPrefs preferences = MoneyPrefs.getInstance(Account_Statement.this);

			setContentView(R.layout.account__statement);
			fragText=(TextView)findViewById(R.id.fragtext);
			webView = (WebView)findViewById(R.id.webView);
			sessionStore=MoneyPrefs.getInstance(this);
			latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
			latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
			latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
			robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
			robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
			fragText.setTypeface(robotoMedium);

			ImageButton fragback = (ImageButton) findViewById(R.id.fragback);
			// Starts Home without calling finish, so this statement screen remains beneath it.
			fragback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					updateLocale();
					Intent intent = new Intent(Account_Statement.this, Home_pelrelio.class);
					startActivity(intent);

				}

			});

			Window window =getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


			// The two stored values are concatenated with no separator, so "a" and "b" give "ab".
			// The stored base must already end where the query string begins.
			url=preferences.getString("AccountStatement")+preferences.getString("Querystring");
			System.out.println(""+url);
			// When offline, the WebView stays empty and only a toast is shown; nothing retries the
			// load later.
			if(isNetworkAvailable()) {
				loadStatement();
			}
			else
			{
				Toast.makeText(getApplicationContext(),"internet Connectivity Failed.",Toast.LENGTH_LONG).show();
			}

		}catch(Exception e){
			errorSource = "Oncraete";
			logError(e.toString(), pageName, e.toString());

		}
	}

	/**
	 * Configures the WebView and then loads url. The client is set before loadUrl so the first
	 * page already gets the loading dialog and the session checks. Any failure is logged, and the
	 * view is left unloaded.
	 */
	private void loadStatement() {


		try{
			webView.getSettings().setBlockNetworkImage(false);
			webView.setWebViewClient(new StatementWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			WebSettings settings = webView.getSettings();
			settings.setDefaultFontSize(15);
			webView.setHorizontalScrollBarEnabled(false);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.requestFocus(View.FOCUS_DOWN);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.setPadding(0, 0, 0, 0);
			webView.setVerticalScrollBarEnabled(false);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setSavePassword(true);
			settings.setSaveFormData(true);
			settings.setEnableSmoothTransition(true);
			updateLocale();
			webView.loadUrl(url);
			System.out.println("" + "" + url);}
		catch(Exception e)
		{
			e.printStackTrace();
			errorSource = "Webview Loading";
			logError(e.toString(), pageName, e.toString());

		}

	}
}
