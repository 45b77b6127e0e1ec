/*
 * Runs a search screen for train stations or cities. Typing three or more characters, or speaking
 * a name through the mic button, starts a CityFetchTask. That task builds a request from the
 * "share" preferences and the MoneyPrefs session, sends it through TravelApiClient, and leaves
 * ResultCode, TrainCity and Error in activity fields for the UI thread. populateCities then fills
 * parallel name and code lists plus the adapter's CityItem list. Tapping a row stores that row's
 * name and code in the session as "T_City_Name" and "T_City_Code" and closes the screen.
 */
package com.pelrelio.Train.SearchView;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import v7.CityListAdapter;
import app.net2.TravelApiClient;

import base.BaseActivity;

import model.CityItem;

public class TrainCitySearch extends BaseActivity {
	RecyclerView.Adapter adapter;
	RecyclerView recyclerView;
	LinearLayout micButton;
	EditText searchEdit;

	/**
	 * Request code for the speech recognizer; onActivityResult only reads results tagged with this
	 * value.
	 */
	private final int speechRequestCode = 100;

	/**
	 * cities, cityNames and cityCodes are filled in the same loop, so index i refers to the same
	 * entry in each of them.
	 */
	List<CityItem> cities;
	ArrayList<String> cityIds = new ArrayList<>();
	ArrayList<String> cityCodes = new ArrayList<>();
	ArrayList<String> pendingIds = new ArrayList<>();
	ArrayList<String> cityNames = new ArrayList<>();
	Typeface latoBoldTypeface, latoHeavyTypeface, latoRegularTypeface, robotoBoldTypeface, robotoMediumTypeface;

	
	Dialog loadingDialog;
	/**
	 * Set by the row touch listener on every intercepted event; selectedPosition is only updated
	 * when a single tap is detected.
	 */
	View touchedChild;
	int selectedPosition;
	MoneyPrefs session;
	SharedPreferences sharedPreferences;
	RacDatabaseHelper localStore;
	/**
	 * Written by CityFetchTask.doInBackground on a worker thread and read by onPostExecute on the
	 * UI thread; every task shares these same fields.
	 */
	String  trainCityJson, resultCode,errorMessage;
	/**
	 * First holds the outgoing request and is then replaced by the server response.
	 */
	JSONObject responseJson;
	ShimmerFrameLayout shimmerLayout;
	CardView shimmerCard;
	CardView recyclerCard;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Window window = this.getWindow();

		// setStatusBarColor has an effect only when the window draws the system bar backgrounds,
		// so this flag is set first.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// finally change the color
		window.setStatusBarColor(getResources().getColor(R.color.top_color));


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.hotel_city_search);
		loadingDialog = new Dialog(this);
		// Window features must be requested before the dialog gets its content.
		loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		shimmerLayout = findViewById(R.id.shimmerLayout);
		shimmerLayout.startLayoutAnimation();
		session = MoneyPrefs.getInstance(this);
		sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
		localStore = new RacDatabaseHelper(this);

		latoBoldTypeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Bold.ttf");
		latoHeavyTypeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Heavy.ttf");
		latoRegularTypeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Lato-Regular.ttf");
		robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Roboto-Bold.ttf");
		robotoMediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

		LinearLayout linearBack = (LinearLayout) findViewById(R.id.frag_back);
		micButton = (LinearLayout) findViewById(R.id.mic);

		linearBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainer);
		cities = new ArrayList<>();
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(TrainCitySearch.this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		searchEdit = (EditText) findViewById(R.id.edt_search);
		searchEdit.setTypeface(latoRegularTypeface);
		// The keyboard is forced open only when the search box actually took focus.
		if (searchEdit.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

		shimmerCard = (CardView) findViewById(R.id.crd_shimmer);
		recyclerCard = (CardView) findViewById(R.id.crd_recylerview);



		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change that leaves three or more characters clears the old results and
				// starts a new fetch. For example, typing "d", "de", "del" fetches once at "del",
				// and typing "delh" fetches again.
				if (s.length() >= 3) {
					cities.clear();
					cityIds.clear();
					cityCodes.clear();
					cityNames.clear();
					pendingIds.clear();

					new CityFetchTask().execute();
				} else if (s.length() == 0) {
					recyclerCard.setVisibility(View.GONE);
					shimmerCard.setVisibility(View.GONE);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true marks the IME search key as handled, so it does nothing more;
				// only the text watcher starts searches.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					return true; // consume.
				}
				return false;
			}
		});

		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			// This detector reports true only when a single tap ends, so downs, moves and scrolls
			// are not taken as selections.
			GestureDetector gestureDetector = new GestureDetector(TrainCitySearch.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

			});

			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

				touchedChild = rv.findChildViewUnder(e.getX(), e.getY());
				if (touchedChild != null && gestureDetector.onTouchEvent(e)) {
					// This can be RecyclerView.NO_POSITION (-1) when the row is being laid out
					// again. Such a position is skipped by the check below.
					selectedPosition = rv.getChildAdapterPosition(touchedChild);

					// This check keeps the index inside both parallel lists; cityCodes has the
					// same size as cityNames after populateCities.
					if (selectedPosition >= 0 && selectedPosition < cityNames.size()) {
						session.putString("T_City_Name", cityNames.get(selectedPosition));
						session.putString("T_City_Code", cityCodes.get(selectedPosition));
					}
					// The screen closes after any tap on a row, even when the position was out of
					// range and nothing was stored.
					onBackPressed();
				}
				// Always returning false lets the RecyclerView keep handling scrolling itself.
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}

		});

		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(

						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(

						RecognizerIntent.EXTRA_LANGUAGE_MODEL,

						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				// Asks the recognizer for the device's current locale.
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
				intent.putExtra(
						RecognizerIntent.EXTRA_PROMPT, // user-facing prompt

						"Speak your station name or code");

				try {
					// start the Voice Recognition activity for the result
					// and handle the result in onActivityResult()
					startActivityForResult(intent, speechRequestCode);
				} catch (
						ActivityNotFoundException e) {
					Toast t = Toast.makeText(getApplicationContext(),
							"Sorry your device not supported",
							Toast.LENGTH_SHORT);
					t.show();
				}
			}
		});
	}

	/**
	 * Collects the request in the background and leaves ResultCode, TrainCity and Error in fields.
	 * onPostExecute reads those fields on the UI thread. Any exception is swallowed, and those
	 * fields are then left null.
	 */
	public class CityFetchTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The fields are reset first, so a failed or offline run ends with resultCode null and
			// onPostExecute shows the shimmer card.
			resultCode = null;
			trainCityJson = null;
			errorMessage = null;

			try {
				try {

					JSONObject agentJson = new JSONObject();

					sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);

					String terminalId = sharedPreferences.getString("TerminalID",
							null);
					String username = sharedPreferences.getString("Username", null);
					String hotelUrl = sharedPreferences.getString("AIRURL", null);

					agentJson.put("AgentID", sharedPreferences.getString("AgencyID",
							null));
					agentJson.put("TerminalId", session.getString("TerminalID"));
					agentJson.put("PosId", sharedPreferences.getString("AgencyID",
							null));
					agentJson.put("PostId", session.getString("TerminalID"));
					agentJson.put("UserName", username);
					agentJson.put("AppType", "B2B");
					agentJson.put("Version", SplashscreenActivity.appVersion);
					agentJson.put("BranchId", sharedPreferences.getString("BranchID",
							null));
					agentJson.put("Environment", "M");
					agentJson.put("ClientId", sharedPreferences.getString("AgencyID",
							null));
					agentJson.put("WinyatraId", "");
					agentJson.put("AgentType", sharedPreferences.getString("AgentType",
							null));
					agentJson.put("IssuingPosId", sharedPreferences.getString(
							"AgencyID", null));
					agentJson.put("IssuingPosTId", session.getString("TerminalID"));
					agentJson.put("IssuingBranchId", sharedPreferences.getString(
							"BranchID", null));
					agentJson.put("UserTrackId", "");
					// With org.json, putting a null value removes the key, so these keys are left
					// out of the sent JSON.
					agentJson.put("ProductType", null);
					agentJson.put("EMP_ID", null);
					agentJson.put("COST_CENTER", null);
					agentJson.put("Ipaddress", null);
					agentJson.put("Sequence", null);
					agentJson.put("Bargain_Cred", null);
					agentJson.put("Personal_Booking", null);
					agentJson.put("GST_FLAG", null);
					agentJson.put("Platform", null);
					agentJson.put("ProjectID", null);

					JSONObject requestJson = new JSONObject();

					requestJson.put("Agent", agentJson);
					// The query is read from the EditText at the moment the task runs, so it can
					// differ from the text that started the task.
					requestJson.put("Query", searchEdit.getText().toString().trim());
					requestJson.put("IpAddress", "");
					requestJson.put("Apptype", "Fare");
					requestJson.put("Environment", "M");
					requestJson.put("Version", "INR");

					TravelApiClient travelApiClient = new TravelApiClient(
							getApplicationContext());
					responseJson = new JSONObject();

					responseJson = requestJson;

					// When offline, no request is made and resultCode stays null.
					if (isNetworkAvailable()) {
						try {
							String requestUrl = "";

							responseJson = travelApiClient
									.invokeFetchTrainCity(responseJson, requestUrl);

							// ResultCode is read before TrainCity and Error. If a later key is
							// missing, getString throws after resultCode is already set, and the
							// exception is caught by the outer handler.
							resultCode = responseJson.getString("ResultCode");
							trainCityJson = responseJson.getString("TrainCity");
							errorMessage = responseJson.getString("Error");

						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null resultCode is handled like any other code. Any code other than "1" shows
				// the shimmer card instead of an empty list.
				if ("1".equals(resultCode)) {
					shimmerCard.setVisibility(View.GONE);
					recyclerCard.setVisibility(View.VISIBLE);
					JSONArray cityJsonArray = new JSONArray(trainCityJson);
					populateCities(cityJsonArray);
				} else {
					shimmerCard.setVisibility(View.VISIBLE);
					recyclerCard.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Offline, this only shows a toast and skips the shimmer. doInBackground still runs,
			// finds no network, leaves resultCode null, and onPostExecute then shows the shimmer
			// card.
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			shimmerCard.setVisibility(View.VISIBLE);
		}
	}

	private void populateCities(JSONArray cityjsonArray) throws JSONException {

		// The lists are cleared again because text changes can arrive between the fetch and this
		// call.
		cities.clear();
		cityIds.clear();
		cityCodes.clear();
		pendingIds.clear();
		cityNames.clear();

		// getString throws JSONException when an element has no NAME or CODE. The loop then stops
		// part way and the adapter below is not replaced.
		for (int i = 0; i < cityjsonArray.length(); i++) {
			JSONObject jsonObject = cityjsonArray.getJSONObject(i);

			CityItem cityItem = new CityItem();
			cityItem.setName(jsonObject.getString("NAME"));
			cityItem.setCode(jsonObject.getString("CODE"));
			cityNames.add(jsonObject.getString("NAME"));
			cityCodes.add(jsonObject.getString("CODE"));
			cities.add(cityItem);
		}
		// A new adapter is set on each successful fetch, so row positions match indexes in
		// cityNames and cityCodes.
		adapter = new CityListAdapter(cities, TrainCitySearch.this);
		recyclerView.setAdapter(adapter);
	}

	protected Boolean isNetworkAvailable() {
		System.out.println("INTERNET");
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// The method returns true as soon as any reported network is CONNECTED or CONNECTING. It
		// returns false when there is no manager, no list, or every network is in another state.
		NetworkInfo[] info = manager.getAllNetworkInfo();

		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED
						|| info[i].getState() == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are used only for this screen's request code, a RESULT_OK outcome and a non-null
		// intent.
		if (requestCode == speechRequestCode && resultCode == RESULT_OK && null != data) {
			ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first recognition result is used. setText fires the text watcher, so a
			// result of three or more characters starts a fetch just like typing.
			searchEdit.setText(result.get(0));
		}
	}
}
