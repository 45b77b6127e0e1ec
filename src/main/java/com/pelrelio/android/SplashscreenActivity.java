/*
 * Runs the launch screen. onCreate resets a set of shared preference defaults, records the
 * installed version and starts analytics and messaging setup. When a network is reachable, it
 * fetches remote config and schedules a delayed server check. After the delay, fetchDataIfOnline
 * stores the device's Android ID and starts ServerCheckTask, which posts that ID, the local IP and
 * the app version to the registration endpoint, then uses the returned ResultCode and Result to
 * open the login or registration screen or show a dialog. The fields imei, resultCode,
 * errorMessage, resultData and serverResponse carry data between these steps, so the background
 * step must fill them before onPostExecute reads them.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.AppInitializer;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

public class SplashscreenActivity extends Activity {
	/**
	 * Milliseconds fetchDataIfOnline waits before rechecking the network and starting the server
	 * check, which keeps the splash visible at least that long.
	 */
	private static int splashDelayMs = 2800;
	MoneyPrefs appPrefs;
	RacDatabaseHelper serviceHelper;
	/**
	 * imei is set by fetchDataIfOnline, and resultCode, errorMessage and resultData by
	 * ServerCheckTask's background step; onPostExecute reads them on the UI thread.
	 */
	String imei,resultCode,errorMessage, statusFlag = "N", message = "", resultData, installationStatus;
	JSONObject serverResponse;
	Context appContext;

	SharedPreferences sharedPrefs;
	public static boolean initialized = false;

	private FirebaseRemoteConfig mRemoteConfig;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	final int flags = 0;


	static {
	        // Enable vector drawable support for API level 15 and below
	        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}


	/**
	 * Returns the Settings.Secure ANDROID_ID for the device, which fetchDataIfOnline stores and
	 * the registration request sends as its Key.
	 */
	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

	/**
	 * Static so that ServerCheckTask's request sees the value onCreate sets from the package
	 * versionName; this literal is used only if that lookup fails.
	 */
	public static String appVersion="1.0.1";


	/**
	 * Fetches remote config with a 60-second minimum interval, then activates it and copies the
	 * AppReview and NotiImage strings into appPrefs. Any exception while reading or storing them
	 * is swallowed, so the preferences keep their earlier values.
	 */
	private void loadRemoteConfig(){
		mRemoteConfig = FirebaseRemoteConfig.getInstance();
		// Settings with a 60-second minimum fetch interval
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(60)
				.build();
		mRemoteConfig.setConfigSettingsAsync(configSettings);


		// Fetch with a 60-second cache expiration and activate the values on success
		mRemoteConfig.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				if (task.isSuccessful()) {
					// Skips activation once the activity is finishing, for example after
					// ServerCheckTask has called finish() and moved to another screen.
					if (isFinishing()) {
						return;
					}
					mRemoteConfig.activate().addOnCompleteListener(activateTask -> {
					try {

						String scheduleData = mRemoteConfig.getString("AppReview");
						String mDescription = mRemoteConfig.getString("NotiImage");
						appPrefs.putString("NotiImage", mDescription);
						appPrefs.putString("AppReview", scheduleData);

					}catch (Exception e){

					}
					});
				}

			}

		});
	}


	/**
	 * Completion callback for fetchFcmToken; a failed task or a null result leaves the stored
	 * TOKEN unchanged.
	 */
	private void storeFcmToken(Task<String> task) {

		if (!task.isSuccessful()) {
			return;
		}

		// Store the FCM token
		if (task.getResult() != null) {
			final String token = task.getResult();
			Objects.requireNonNull(token);
			appPrefs.putString("TOKEN", token);
		}
	}

	private void subscribeToNews() {
		FirebaseMessaging.getInstance().subscribeToTopic("news");
	}

	//for google analytics tracker
	private static GoogleAnalytics tracker;
	private static Tracker globalTracker;
	/**
	 * Sends a screen view named appscreen, then an event with category previous_state, action
	 * current_state and label dateStamp. It creates an instance only to reach getTracker, whose
	 * tracker is static and so shared with the one onCreate sets up.
	 */
	public static void sendTrackingEvent(String appscreen, String previous_state, String current_state, String dateStamp,Context ctx) {

		SplashscreenActivity tracker = new SplashscreenActivity();
		Tracker EventTracker = tracker.getTracker(ctx);
		EventTracker.setScreenName(appscreen);
		EventTracker.send(new HitBuilders.ScreenViewBuilder().build());
		EventTracker.send(new HitBuilders.EventBuilder()
				.setCategory(previous_state)
				.setAction(current_state)
				.setLabel(dateStamp)
				.build());

	}

	/**
	 * Builds a non-cancelable dialog with a title and logo chosen by the stored APP-Name and
	 * message1 below them. Ok opens the home screen, finishes this activity and ends the process
	 * with System.exit, so it is used where the app cannot continue. If APP-Name matches neither
	 * branch, the title stays empty and no logo is set.
	 */
	protected void showExitDialog(String message1) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashscreenActivity.this);
		builder.setCancelable(false);
		LinearLayout lay = new LinearLayout(SplashscreenActivity.this);
		lay.setOrientation(LinearLayout.VERTICAL);
		//header for dialog i.e. Title and Image
		RelativeLayout header = new RelativeLayout(SplashscreenActivity.this);
		header.setGravity(Gravity.CENTER);
		//title in Dialog
		final TextView Dialogtitle = new TextView(SplashscreenActivity.this);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		Dialogtitle.setLayoutParams(titleParam);
		Dialogtitle.setGravity(Gravity.CENTER_VERTICAL);
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		//end
		final TextView dialogImage = new TextView(SplashscreenActivity.this);
		String appName=appPrefs.getString("APP-Name");

		// onCreate writes APP-Name before any dialog can appear, so on launch the second branch is
		// the one taken.
		if(appName.equals("Travrays")) {
			Dialogtitle.setText(getString(R.string.popup_title));
			dialogImage.setBackgroundResource(R.drawable.travrays);
			Dialogtitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));

		}else if(appName.equals("Riya")){
			Dialogtitle.setText("Riya Apps");
			dialogImage.setBackgroundResource(R.drawable.ic_riya_logo);
			Dialogtitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
		}
		int unite = TypedValue.COMPLEX_UNIT_PX;
		// COMPLEX_UNIT_PX means raw pixels, so the title text and the 80-pixel header and logo do
		// not scale with screen density.
		Dialogtitle.setTextSize(unite, 25);
		Dialogtitle.setPadding(40, 5, 10, 5);
		Dialogtitle.setTypeface(Typeface.DEFAULT_BOLD);
		//end
		RelativeLayout.LayoutParams imagePram = new RelativeLayout.LayoutParams(80, 80);
		imagePram.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dialogImage.setLayoutParams(imagePram);
		//end
		//add header
		header.addView(Dialogtitle);
		header.addView(dialogImage);
		lay.addView(header);
		//end
		//message in dialog
		TextView message = new TextView(SplashscreenActivity.this);
		LinearLayout.LayoutParams msgParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(msgParam);
		message.setPadding(40, 10,40, 10);
		message.setGravity(Gravity.CENTER);
		//end
		message.setText(message1);
		lay.addView(message);
		builder.setView(lay);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(i);
				finish();
				System.exit(0);
			}
		});
		AlertDialog Alertdialog = builder.create();
		Alertdialog.show();
	}

	/**
	 * Runs only when some network is connected. It waits splashDelayMs, rechecks the active
	 * network, stores the Android ID as IMEI and starts ServerCheckTask; if the network dropped
	 * during the wait, nothing more happens. With no connection it shows the exit dialog at once.
	 */
	public void fetchDataIfOnline() {
		if(isNetworkConnected()) {
		// The Handler is created on the main thread, so the Runnable and the task's execute call
		// both run on the UI thread, as AsyncTask requires.
		new Handler().postDelayed(new Runnable() {

			@Override

			public void run() {


				ConnectivityManager connectivityManager = (ConnectivityManager) SplashscreenActivity.this
						.getSystemService(SplashscreenActivity.this.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				// Checks only the active network, whereas isNetworkConnected accepts any connected
				// network.
				if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

					imei = getAndroidId(SplashscreenActivity.this);


					appPrefs.putString("IMEI", imei);
					new ServerCheckTask().execute();

				}

			}

		}, splashDelayMs);}else{
			showExitDialog("Please Check Internet Connection.!");
		}
	}

	/**
	 * Creates the analytics tracker from the global_tracker XML on first use; both fields are
	 * static, so every caller, including sendTrackingEvent, gets the same tracker.
	 */
	public synchronized Tracker getTracker(Context ctx) {
		if (globalTracker == null) {
			 tracker = GoogleAnalytics.getInstance(ctx);
			globalTracker = tracker.newTracker(R.xml.global_tracker);
		}

		return globalTracker;
	}
	/**
	 * Requests the current messaging token asynchronously; storeFcmToken saves it as TOKEN when it
	 * arrives.
	 */
	public void fetchFcmToken() {
		SplashscreenActivity splashscreenActivity = this;
		FirebaseMessaging.getInstance().getToken().
				addOnCompleteListener(task -> splashscreenActivity.storeFcmToken(task));

	}

	/**
	 * Same layout as showExitDialog, but OK only dismisses the dialog and the user stays on the
	 * splash screen. Any APP-Name other than the one checked gets the default title colour and
	 * logo.
	 */
	public  void showMessageDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashscreenActivity.this);
		builder.setCancelable(false);
		LinearLayout lay = new LinearLayout(SplashscreenActivity.this);
		lay.setOrientation(LinearLayout.VERTICAL);
		//header for dialog i.e. Title and Image
		RelativeLayout header = new RelativeLayout(SplashscreenActivity.this);
		header.setGravity(Gravity.CENTER);
		//title in Dialog
		final TextView Dialogtitle = new TextView(SplashscreenActivity.this);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		Dialogtitle.setLayoutParams(titleParam);
		Dialogtitle.setGravity(Gravity.CENTER_VERTICAL);
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		//end
		final TextView dialogImage = new TextView(SplashscreenActivity.this);
		if (appPrefs.getString("APP-Name").equals("Riya")) {
			Dialogtitle.setText(getString(R.string.popup_title));
			Dialogtitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			dialogImage.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		else{
			Dialogtitle.setText(getString(R.string.popup_title));
			Dialogtitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			dialogImage.setBackgroundResource(R.drawable.reallogo);
		}
		int unite = TypedValue.COMPLEX_UNIT_PX;
		Dialogtitle.setTextSize(unite, 25);
		Dialogtitle.setPadding(40, 5, 10, 5);
		Dialogtitle.setTypeface(Typeface.DEFAULT_BOLD);
		//end
		RelativeLayout.LayoutParams imagePram = new RelativeLayout.LayoutParams(80, 80);
		imagePram.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dialogImage.setLayoutParams(imagePram);
		//end
		//add header
		header.addView(Dialogtitle);
		header.addView(dialogImage);
		lay.addView(header);
		//end
		//message in dialog
		TextView messageD = new TextView(SplashscreenActivity.this);
		LinearLayout.LayoutParams msgParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		messageD.setLayoutParams(msgParam);
		messageD.setPadding(40, 10, 40, 10);
		messageD.setGravity(Gravity.CENTER);
		//end
		messageD.setText(message);
		lay.addView(messageD);
		builder.setView(lay);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; a missing
	 * ConnectivityManager or a null list gives false.
	 */
	protected Boolean isNetworkConnected() {

		NetworkInfo[] info;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(SplashscreenActivity.this.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			info = connectivityManager.getAllNetworkInfo();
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
	 * Checks registration: doInBackground fills serverResponse and the result fields, and
	 * onPostExecute routes on them. The progress dialog created with the field is replaced in
	 * onPreExecute when online and dismissed in onPostExecute only if it is showing.
	 */
	public class ServerCheckTask extends
			AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog = new ProgressDialog(SplashscreenActivity.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... params) {

			try {
				// Starts from an empty object, so a failed request still leaves a non-null
				// response. getString then throws JSONException on the missing keys, which is only
				// printed, and resultCode keeps its earlier value, which is null on a first run.
				serverResponse = new JSONObject();

				///check app register or not
				TravelApiClient apiClient = null;
				try {
					apiClient = new TravelApiClient(SplashscreenActivity.this);


				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					try {
						String localIpAddress = TravelApiClient.getLocalIpv4Address();

						JSONObject reqObj = new JSONObject();

						reqObj.put("TR", "");
						reqObj.put("UN", "");
						reqObj.put("PD", "");

						// Key is the Android ID stored by fetchDataIfOnline, IP the device's local
						// IPv4 address and AV the app version; TR, UN, PD and DV are sent empty.
						reqObj.put("Key", imei);
						reqObj.put("IP", localIpAddress);
						reqObj.put("AV", appVersion);
						reqObj.put("DV", "");

						// If the client could not be built, apiClient is null and this throws a
						// NullPointerException, caught just below.
						serverResponse = apiClient.registerAlt(reqObj, "");
					} catch (NullPointerException f){
						// a missing client leaves the empty response for the lookups below
					}
					if (!serverResponse.equals("")||!serverResponse.equals(null)) {

						resultCode = serverResponse.getString("ResultCode");
						errorMessage = serverResponse.getString("Error");
						resultData = serverResponse.getString("Result");

					}

				} catch (JSONException e) {
					e.printStackTrace();} catch (NullPointerException f){
					return null;}
			} catch (NullPointerException f){
				return null;}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialog.isShowing())
				progressDialog.dismiss();

			try {
			// A null resultCode, such as after the empty response traced in doInBackground, throws
			// a NullPointerException here. The catch at the end then shows a retry message when
			// online or the exit dialog when offline.
			if ((!serverResponse.equals("")) && (serverResponse != null)) {

				// Code "2" expects Result to hold at least two "|"-separated parts. For example,
				// "T01|user1" stores Terminalid T01 and Username user1 in the "share" preferences,
				// then opens login.
				if(resultCode.equals("2")){
					String[] resultArr=resultData.split("\\|");
					String  terminalID=resultArr[0];
					String userName=resultArr[1];

					Intent login= new Intent(SplashscreenActivity.this,Login.class);
					SharedPreferences.Editor edtr = sharedPrefs.edit();
					edtr.putString("Terminalid", terminalID);
					edtr.putString("Username", userName);
					// commit writes synchronously, so the values are saved before the login screen
					// starts.
					edtr.commit();

					startActivity(login);


				}else if (resultCode.equals("1")) {

					if (resultData.equals("001")) {

						finish();

						appPrefs.putString("InstallationStatus", installationStatus);
						Intent reg = new Intent(SplashscreenActivity.this,
								RegistrationActivity.class);
						startActivity(reg);
					} else {
						return;
					}

				} else if (resultCode.equals("0")) {

					if (resultData.equals("001")) {

						finish();
						Intent reg = new Intent(SplashscreenActivity.this,
								Login.class);
						startActivity(reg);
					} else {
						return;
					}

				} else {


					// Any other code shows the server's Error text in the exit dialog, which
					// closes the app on Ok.
					showExitDialog(errorMessage);
					return;

				}
				// Closes the splash behind whichever screen was just started.
				finish();


				} else {
					Toast.makeText(
							getApplicationContext(),
							"No response from server, please try again.",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (NullPointerException e) {
				if (isNetworkConnected())
			showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				else
					showExitDialog("Please Check Your Internet Connection.");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, returns before the loading dialog is set up, but doInBackground still
			// runs afterwards.
			if (!isNetworkConnected()) {

				Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();

				return;
			}
			// Swaps in the app's loading dialog with a transparent window; it is indeterminate and
			// cannot be cancelled.
			progressDialog = LoadingDialog.create(SplashscreenActivity.this);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

		}

	}

	/**
	 * The order matters: window features are requested before setContentView, and appPrefs is
	 * filled before loadRemoteConfig, fetchDataIfOnline or any dialog reads it. Any exception is
	 * printed and the screen stays as far as setup got, while the tracker is still created
	 * afterwards.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.splash_riya);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		serviceHelper = new RacDatabaseHelper(this);

		appPrefs = MoneyPrefs.getInstance(this);
		// The fixed name that selects the dialog title and logo in showExitDialog and
		// showMessageDialog.
		appPrefs.putString("APP-Name", "Riya");
		sharedPrefs = getSharedPreferences("share",MODE_PRIVATE);
		// Resets trip type, top-up, date selections and the balance flag at every launch.
		appPrefs.putString("Trip","O");
		appPrefs.putString("UPITOPUP","");
		appPrefs.putString("TripRS","O");
		appPrefs.putString("FromDate","");
		appPrefs.putString("RawFrmDate","");
		appPrefs.putString("RawToDate","");
		appPrefs.putString("FromDate","");
		appPrefs.putString("ToDate","");
		appPrefs.putString("BalanceChk","TRUE");


		appContext = SplashscreenActivity.this;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					this.getPackageName(), 0);
			// Replaces the default version with the installed versionName; on
			// NameNotFoundException the default stays.
			appVersion = info.versionName;
			appPrefs.putString("Version",appVersion);


		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		ImageView loader_spl = (ImageView) findViewById(R.id.comm_loader);
		Glide.with(this).load(R.drawable.loader_splsss).into(loader_spl);
		   AppInitializer.initialize(this);

		// mRegistrationBroadcastReceiver block.
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// checking for type intent filter
				if (intent.getAction().equals("registrationComplete")) {
					// registrationComplete topic
					FirebaseMessaging.getInstance().subscribeToTopic("news");
				} else if (intent.getAction().equals("pushNotification")) {
					// new push notification is received notification

					String message = intent.getStringExtra("message");

					Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();


				}
			}
		};


		// Both branches subscribe to "global"; API 26 and above also subscribe to "news".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			subscribeToNews();
			FirebaseMessaging.getInstance().subscribeToTopic("global");
		}else{
			FirebaseMessaging.getInstance().subscribeToTopic("global");
		}
		SharedPreferences pref = getPreferences(0);
		pref.getString("fb", "empty :(");

		fetchFcmToken();



		// Only when online does it set NotiShow, fetch remote config and schedule the server
		// check; otherwise the exit dialog appears.
		if(isNetworkConnected()) {
			appPrefs.putString("NotiShow", "True");
			loadRemoteConfig();
			fetchDataIfOnline();
		}else{
			showExitDialog("Please Check Internet Connection");
		}
		}catch (Exception j){
			j.printStackTrace();
		}
		getTracker(SplashscreenActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_splashscreen, menu);
		return true;
	}

}
