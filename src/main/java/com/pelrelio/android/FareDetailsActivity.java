/*
 * Activity helpers that append label and value rows to a container, capture the window as a
 * bitmap, share a PNG file with two WhatsApp packages through a FileProvider URI, and split a
 * baggage JSON array into groups saved under fixed keys. Every row builder appends to the
 * container found by R.id.dyn_layout, so the order of calls is the order of rows on screen. The
 * row builders use whichever typeface fields are set at call time. groupBaggage reads the baggage
 * field and writes through sessionStore, so both must be set before it runs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import com.android.volley.RequestQueue;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.prefs.FareItemAdapter;
import app.prefs.FlightSegment;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StrictMode;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import app.prefs.FareDetailsAdapter;
import android.view.ViewGroup.LayoutParams;
import android.widget.ScrollView;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.prefs.BookingMenuSheet;
import app.prefs.FareDetailsSheet;
import java.io.FileOutputStream;
import java.io.IOException;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import app.prefs.LoadingDialog;
import app.net2.TravelApiClient;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Of the fields, the methods here read only baggage, sessionStore, typeface_header, face and
 * typeface_bold1, and they write the static bitmap.
 */
@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static, so the latest capture from either screenshot method is shared by all instances and
	 * outlives the activity; each capture replaces it.
	 */
	static Bitmap bitmap;
	MoneyPrefs sessionStore;
	AssetManager assetManager;
	RecyclerView.LayoutManager layoutManager;
	RecyclerView.Adapter adapter;
	List<FlightSegment> segmentList;
	ImageView horizontalImage;
	FloatingActionButton fab;
	TextView header_text1;
	SharedPreferences sharedPreferences;
	TextView header_text2;
	String resultCode;
	TextView header_text3;
	String pnr;
	double baseFare;
	TextView header_text4;
	JSONArray segmentsArray;
	double taxes;
	TextView header_text5;
	/**
	 * Input to groupBaggage: objects that must each carry the string keys BDS, BGA, BGC, BGD, BGS,
	 * BITN and BOG, or grouping stops with a JSONException.
	 */
	JSONArray baggage;
	double grossFare;
	TextView header_text6;
	JSONArray fareArray;
	double serviceCharge;
	TextView header_text7;
	Boolean gstMandatory;
	double totalFareD;
	TextView header_text8;
	Dialog loadingDialog;
	double totalFareE;
	TextView header_text9;
	LinearLayout fareDetail;
	double totalFareF;
	JSONObject flightInfo;
	String errorMessage;
	String airline;
	String currency;
	String departDate;
	String airportCode;
	String flightTime;
	TextView fType;
	String seatCnt;
	JSONObject contactInfo;
	TextView fId;
	String errorMessage1;
	String errorMessage2;
	TextView fIdDet;
	String airline2;
	String airlineCode1;
	TextView fOld;
	String errorMessage3;
	String airlineCode2;
	TextView fRev;
	String flightNum;
	CardView infoCard;
	ArrayList<HashMap<String, String>> listItems;
	HashMap<String, String> valuesMap;
	JSONObject fareRes2;
	JSONObject fareResponse;
	JSONArray paxArray;
	JSONArray segmentArray;
	CardView detailCard;
	JSONArray taxArray;
	CardView fareCard;
	Button home;
	LinearLayout linear1;
	String sendIdentity;
	Button bookedHistory;
	LinearLayout linear2;
	String merchantIdentity;
	Button accountBalance;
	LinearLayout linear3;
	String trackId;
	Button upload;
	ImageView spinImage;
	String amountPaid;
	ImageView horizontalImage1;
	Typeface typeface_bold;
	TextView update;
	ImageView horizontalImage2;
	Typeface typeface_light;
	String registration;
	LinearLayout linear5;
	Typeface typeface_header;
	RecyclerView recyclerView;
	Typeface typeface_medium;
	Typeface face;
	Typeface typeface_bold1;
	String flightAmount;
	String fn;
	String resultCodeTest;
	String paxId;
	LinearLayout gross_layout;
	Button btn;
	Button btn2;
	Button btn3;
	FareItemAdapter fareItemAdapter;
	ListView listView;
	RacDatabaseHelper databaseHelper;
	JSONObject airlineInfo = new JSONObject();
	List<String> airlineNameList = new ArrayList<>();
	List<String> airlineCodeList = new ArrayList<>();
	List<String> airlineLogoList = new ArrayList<>();
	String actionBarTitle = "";
	String cAmt = "0";
	String sAmt = "0";
	String iAmt = "0";
	String[] splitValues = null;
	String GstRequiredId = "";
	int count = 0;
	int j = 0;
	int k = 0;
	double totalAmount = 0.0;
	int position = 0;
	JSONArray requestArray = new JSONArray();
	JSONObject requestJson = new JSONObject();
	JSONObject responseJson = new JSONObject();
	JSONObject paxJson = new JSONObject();
	String origin = "Origin";
	String destination = "Destination";
	String departureDateTime = "DepartureDateTime";
	String arrivalDateTime = "ArrivalDateTime";
	String flightNumber = "FlightNumber";
	String flightClass = "Class";
	Boolean flag;
	/**
	 * The chained assignment sets flag first and then status, so both start as Boolean.FALSE.
	 */
	Boolean status = flag = Boolean.FALSE;
	RequestQueue queue = null;
	private boolean flag1 = false;
	ArrayList<String> keysList = new ArrayList<>();
	ArrayList<String> valuesList = new ArrayList<>();
	ArrayList<String> namesList = new ArrayList<>();
	ArrayList<String> codesList = new ArrayList<>();
	String concatStr = "";
	String prefixStr = "";

	/**
	 * Turns on the root view's drawing cache, copies it into a new Bitmap, then turns the cache
	 * off again. The copy is needed because turning the cache off releases the cached bitmap. The
	 * result is also kept in the static bitmap field.
	 */
	public static Bitmap getLayout(View v) {

		View rootview = v.getRootView();
		rootview.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(rootview.getDrawingCache());
		rootview.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Does the same work as getLayout and captures from the root of whatever view is passed, so
	 * any view in the window yields the whole window.
	 */
	public static Bitmap getScreenShot(View view) {
		View screenView = view.getRootView();
		screenView.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
		screenView.setDrawingCacheEnabled(false);
		return bitmap;
	}

	private void sharePdfViaWhatsApp(File file, String contactNumber) {
		try {
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

			List<Intent> targetedShareIntents = new ArrayList<>();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND).setType("application/pdf");
			Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
			whatsappIntent.putExtra("jid", "91" + contactNumber + "@s.whatsapp.net");
			whatsappIntent.setAction(Intent.ACTION_SEND);
			whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
			// setType further down runs after this call and clears the data set here, so the
			// receiving app gets the file through EXTRA_STREAM with type image/png.
			whatsappIntent.setDataAndType(
					FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file),
					"application/image");
			whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			whatsappIntent.setPackage("com.whatsapp");
			whatsappIntent.setType("image/png");
			targetedShareIntents.add(whatsappIntent);

			// Mirrors the first intent but targets the "com.whatsapp.w4b" package, so either
			// installed variant can receive the file.
			Intent whatsappIntent2 = new Intent(Intent.ACTION_SEND);
			whatsappIntent2.putExtra("jid", "91" + contactNumber + "@s.whatsapp.net");
			whatsappIntent2.setAction(Intent.ACTION_SEND);
			whatsappIntent2.putExtra(Intent.EXTRA_STREAM, uri);
			whatsappIntent2.setDataAndType(
					FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file),
					"application/image");
			whatsappIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			whatsappIntent2.setPackage("com.whatsapp.w4b");
			whatsappIntent2.setType("image/png");
			targetedShareIntents.add(whatsappIntent2);

			// Both intents have just been added, so this branch always runs. The first intent
			// becomes the chooser's main target, and the whole list, including that intent, is
			// offered as initial intents.
			if (!targetedShareIntents.isEmpty()) {
				// Create a chooser with the list of target-specific intents
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), "Share PDF Ticket Copy");
				// Add the initial intents for WhatsApp and WhatsApp Business
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
				chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// Grant read and write URI permissions to WhatsApp and WhatsApp Business
				grantUriPermission("com.whatsapp", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				grantUriPermission("com.whatsapp.w4b", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				// Start the chooser with the combined intents
				try {
					// If the chooser fails to start, a short toast is shown and the error does not
					// reach the outer catch.
					startActivity(chooserIntent);
				} catch (Exception e) {
					Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {
			// Any other failure, such as getUriForFile rejecting the file, is only printed and the
			// user sees no message.
			e.printStackTrace();
		}
	}

	/**
	 * Appends one horizontal row: the key sits on the left and the value on the right. Each view
	 * has weight 1 and WRAP_CONTENT width, so the two split the leftover width equally. The
	 * container is looked up on every call, so the content view must already hold a view with that
	 * id, or mainLayout is null and addView throws.
	 */
	public void addKeyValueRow(String key, String value) {

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dyn_layout);
		TextView tx1 = new TextView(this);
		TextView tx2 = new TextView(this);
		tx1.setTextColor(getResources().getColor(R.color.black));
		tx2.setTextColor(getResources().getColor(R.color.black));
		LinearLayout lv = new LinearLayout(this);
		lv.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param1.weight = 1.0f;
		param1.gravity = Gravity.LEFT;
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param2.weight = 1.0f;
		param2.gravity = Gravity.RIGHT;
		tx1.setText(key);
		tx2.setText(value);
		tx1.setGravity(Gravity.LEFT);
		tx2.setGravity(Gravity.RIGHT);
		tx1.setTypeface(typeface_header);
		tx2.setTypeface(typeface_header);
		// Padding values are raw pixels, so the spacing looks smaller on denser screens.
		tx1.setPadding(20, 5, 20, 5);
		tx2.setPadding(20, 5, 20, 5);
		tx1.setLayoutParams(param1);
		tx2.setLayoutParams(param2);
		lv.addView(tx1);
		lv.addView(tx2);
		mainLayout.addView(lv);
	}

	/**
	 * Builds the same row as addKeyValueRow but uses the face typeface and 10 px vertical padding
	 * instead of 5, so its rows stand taller.
	 */
	public void addBoldKeyValueRow(String key, String value) {

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dyn_layout);
		TextView tx1 = new TextView(this);
		TextView tx2 = new TextView(this);
		tx1.setTextColor(getResources().getColor(R.color.black));
		tx2.setTextColor(getResources().getColor(R.color.black));
		LinearLayout lv = new LinearLayout(this);
		lv.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param1.weight = 1.0f;
		param1.gravity = Gravity.LEFT;
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param2.weight = 1.0f;
		param2.gravity = Gravity.RIGHT;
		tx1.setText(key);
		tx2.setText(value);
		tx1.setGravity(Gravity.LEFT);
		tx2.setGravity(Gravity.RIGHT);
		tx1.setTypeface(face);
		tx2.setTypeface(face);
		tx1.setPadding(20, 10, 20, 10);
		tx2.setPadding(20, 10, 20, 10);
		tx1.setLayoutParams(param1);
		tx2.setLayoutParams(param2);
		lv.addView(tx1);
		lv.addView(tx2);
		mainLayout.addView(lv);
	}

	/**
	 * Appends a single label in typeface_bold1. It has no weight, so the text view takes only its
	 * content width inside its row.
	 */
	public void addCenteredRow(String key) {

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dyn_layout);
		TextView tx1 = new TextView(this);
		tx1.setTextColor(getResources().getColor(R.color.black));
		LinearLayout lv = new LinearLayout(this);
		lv.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param1.gravity = Gravity.CENTER;
		tx1.setText(key);
		tx1.setGravity(Gravity.CENTER);
		tx1.setTypeface(typeface_bold1);
		tx1.setPadding(20, 10, 20, 10);
		tx1.setLayoutParams(param1);
		lv.addView(tx1);
		mainLayout.addView(lv);
	}

	/**
	 * Adds a full-width gray line exactly 1 pixel high below the rows appended so far. The padding
	 * does not change what a plain View with a background colour draws.
	 */
	public void addDivider() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dyn_layout);
		View v1 = new View(this);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				1);
		v1.setLayoutParams(param3);
		v1.setBackgroundColor(Color.parseColor("#B3B3B3"));
		v1.setPadding(20, 10, 20, 10);
		mainLayout.addView(v1);
	}

	/**
	 * Groups baggage entries by the trimmed BGS value. "1,2", "3,4", "5,6" and "7,8" each get
	 * their own array, and everything else falls into temp5, which is split again by the exact
	 * values "1" through "8". Each non-empty array is written through sessionStore; an empty one
	 * leaves its key untouched here. All writes come after the loops, so a JSONException writes
	 * nothing.
	 */
	public void groupBaggage() {

		try {
			// temp ends up holding the last ungrouped baggage entry
			JSONObject temp = new JSONObject();
			JSONArray temp1 = new JSONArray();
			JSONArray temp2 = new JSONArray();
			JSONArray temp3 = new JSONArray();
			JSONArray temp4 = new JSONArray();
			JSONArray temp5 = new JSONArray();
			JSONArray temp6 = new JSONArray();
			JSONArray temp7 = new JSONArray();
			JSONArray temp8 = new JSONArray();
			JSONArray temp9 = new JSONArray();
			JSONArray temp10 = new JSONArray();
			JSONArray temp11 = new JSONArray();
			JSONArray temp12 = new JSONArray();
			JSONArray temp13 = new JSONArray();
			JSONObject bag1 = new JSONObject();
			JSONObject bag2 = new JSONObject();
			JSONObject bag3 = new JSONObject();
			JSONObject bag4 = new JSONObject();
			JSONObject bag5 = new JSONObject();
			JSONObject bag6 = new JSONObject();
			JSONObject bag7 = new JSONObject();
			JSONObject bag8 = new JSONObject();
			Set<String> keys = new HashSet<>();

			int len = baggage.length();

			// Example: entries with BGS "1,2", "3" and "9" go to temp1, temp5 and temp5. The "3"
			// entry then lands in temp8 and is stored under "BAG3", while "9" matches no later
			// loop and is never stored.
			for (int i = 0; i < len; i++) {
				JSONObject rd = baggage.getJSONObject(i);

				// All seven keys are read with getString, which throws when a key is absent, so
				// every entry needs them even though only BGS picks the group.
				String BDS = rd.getString("BDS").trim();
				String BGA = rd.getString("BGA").trim();
				String BGC = rd.getString("BGC").trim();
				String BGD = rd.getString("BGD").trim();
				String BGS = rd.getString("BGS").trim();
				String BITN = rd.getString("BITN").trim();
				String BOG = rd.getString("BOG").trim();

				if (BGS.equals("1,2")) {
					temp1.put(rd);
				} else if (BGS.equals("3,4")) {
					temp2.put(rd);
				} else if (BGS.equals("5,6")) {
					temp3.put(rd);
				} else if (BGS.equals("7,8")) {
					temp4.put(rd);
				} else {
					temp5.put(rd);
				}
			}
			// This loop and those after it compare the untrimmed BGS from the object, not the
			// trimmed value used above. So " 1" reaches temp5 but matches none of the single-value
			// groups.
			for (int i = 0; i < temp5.length(); i++) {

				temp = temp5.getJSONObject(i);

				// Each re-put writes back the value just read, so nothing changes, but every key,
				// including BTXT, must exist on entries whose BGS is "1".
				if (temp.getString("BGS").equals("1")) {
					temp.put("BDS", temp.getString("BDS"));
					temp.put("BGA", temp.getString("BGA"));
					temp.put("BGC", temp.getString("BGC"));
					temp.put("BGD", temp.getString("BGD"));
					temp.put("BGS", temp.getString("BGS"));
					temp.put("BITN", temp.getString("BITN"));
					temp.put("BOG", temp.getString("BOG"));
					temp.put("BTXT", temp.getString("BTXT"));
					temp6.put(temp);
				}
			}

			// In the "2" and "3" passes, each matching entry reads temp.getString("BTXT"), so a
			// last temp5 entry without BTXT throws and stops the whole grouping.
			for (int i = 0; i < temp5.length(); i++) {
				JSONObject obj = temp5.getJSONObject(i);
				if (obj.getString("BGS").equals("2")) {
					obj.put("BDS", obj.getString("BDS"));
					obj.put("BGA", obj.getString("BGA"));
					obj.put("BGC", obj.getString("BGC"));
					obj.put("BGD", obj.getString("BGD"));
					obj.put("BGS", obj.getString("BGS"));
					obj.put("BITN", obj.getString("BITN"));
					obj.put("BOG", obj.getString("BOG"));
					temp.put("BTXT", temp.getString("BTXT"));
					temp7.put(obj);
				}
			}

			for (int i = 0; i < temp5.length(); i++) {
				JSONObject obj = temp5.getJSONObject(i);
				if (obj.getString("BGS").equals("3")) {
					obj.put("BDS", obj.getString("BDS"));
					obj.put("BGA", obj.getString("BGA"));
					obj.put("BGC", obj.getString("BGC"));
					obj.put("BGD", obj.getString("BGD"));
					obj.put("BGS", obj.getString("BGS"));
					obj.put("BITN", obj.getString("BITN"));
					obj.put("BOG", obj.getString("BOG"));
					bag3.put("BTXT", temp.getString("BTXT"));
					temp8.put(obj);
				}
			}

			for (int i = 0; i < temp5.length(); i++) {
				JSONObject obj = temp5.getJSONObject(i);
				if (obj.getString("BGS").equals("4")) {
					obj.put("BDS", obj.getString("BDS"));
					obj.put("BGA", obj.getString("BGA"));
					obj.put("BGC", obj.getString("BGC"));
					obj.put("BGD", obj.getString("BGD"));
					obj.put("BGS", obj.getString("BGS"));
					obj.put("BITN", obj.getString("BITN"));
					obj.put("BOG", obj.getString("BOG"));
					// Entries with BGS "4" through "8" write back their own BTXT, so the objects
					// held in baggage keep their text.
					obj.put("BTXT", obj.getString("BTXT"));
					temp9.put(obj);
				}
			}

			for (int i = 0; i < temp5.length(); i++) {
				JSONObject obj = temp5.getJSONObject(i);
				if (obj.getString("BGS").equals("5")) {
					obj.put("BDS", obj.getString("BDS"));
					obj.put("BGA", obj.getString("BGA"));
					obj.put("BGC", obj.getString("BGC"));
					obj.put("BGD", obj.getString("BGD"));
					obj.put("BGS", obj.getString("BGS"));
					obj.put("BITN", obj.getString("BITN"));
					obj.put("BOG", obj.getString("BOG"));
					obj.put("BTXT", obj.getString("BTXT"));
					temp10.put(obj);
				}
			}

			for (int i = 0; i < temp5.length(); i++) {
				JSONObject obj = temp5.getJSONObject(i);
				if (obj.getString("BGS").equals("6")) {
					obj.put("BDS", obj.getString("BDS"));
					obj.put("BGA", obj.getString("BGA"));
					obj.put("BGC", obj.getString("BGC"));
					obj.put("BGD", obj.getString("BGD"));
					obj.put("BGS", obj.getString("BGS"));
					obj.put("BITN", obj.getString("BITN"));
					obj.put("BOG", obj.getString("BOG"));
					obj.put("BTXT", obj.getString("BTXT"));
					temp11.put(obj);
				}
			}

			for (int i = 0; i < temp5.length(); i++) {
				JSONObject obj = temp5.getJSONObject(i);
				if (obj.getString("BGS").equals("7")) {
					obj.put("BDS", obj.getString("BDS"));
					obj.put("BGA", obj.getString("BGA"));
					obj.put("BGC", obj.getString("BGC"));
					obj.put("BGD", obj.getString("BGD"));
					obj.put("BGS", obj.getString("BGS"));
					obj.put("BITN", obj.getString("BITN"));
					obj.put("BOG", obj.getString("BOG"));
					obj.put("BTXT", obj.getString("BTXT"));
					temp12.put(obj);
				}
			}

			for (int i = 0; i < temp5.length(); i++) {
				JSONObject obj = temp5.getJSONObject(i);
				if (obj.getString("BGS").equals("8")) {
					obj.put("BDS", obj.getString("BDS"));
					obj.put("BGA", obj.getString("BGA"));
					obj.put("BGC", obj.getString("BGC"));
					obj.put("BGD", obj.getString("BGD"));
					obj.put("BGS", obj.getString("BGS"));
					obj.put("BITN", obj.getString("BITN"));
					obj.put("BOG", obj.getString("BOG"));
					obj.put("BTXT", obj.getString("BTXT"));
					temp13.put(obj);
				}
			}

			// Paired groups are stored under "BAGS", "BAGS1", "BAGS2" and "BAGS3", and
			// single-value groups under "BAG1" through "BAG8", in array order.
			if (temp1.length() > 0) {
				sessionStore.putString("BAGS", temp1.toString());
			}
			if (temp2.length() > 0) {
				sessionStore.putString("BAGS1", temp2.toString());
			}
			if (temp3.length() > 0) {
				sessionStore.putString("BAGS2", temp3.toString());
			}
			if (temp4.length() > 0) {
				sessionStore.putString("BAGS3", temp4.toString());
			}
			if (temp6.length() > 0) {
				sessionStore.putString("BAG1", temp6.toString());
			}
			if (temp7.length() > 0) {
				sessionStore.putString("BAG2", temp7.toString());
			}
			if (temp8.length() > 0) {
				sessionStore.putString("BAG3", temp8.toString());
			}
			if (temp9.length() > 0) {
				sessionStore.putString("BAG4", temp9.toString());
			}
			if (temp10.length() > 0) {
				sessionStore.putString("BAG5", temp10.toString());
			}
			if (temp11.length() > 0) {
				sessionStore.putString("BAG6", temp11.toString());
			}
			if (temp12.length() > 0) {
				sessionStore.putString("BAG7", temp12.toString());
			}
			if (temp13.length() > 0) {
				sessionStore.putString("BAG8", temp13.toString());
			}

		} catch (JSONException e) {
			// The method returns normally either way, so a caller cannot tell from the call
			// whether grouping finished.
			e.printStackTrace();
		}
	}
    /*
    * Sorts the baggage entries held in the baggage field into groups by trip direction (BITN) and
    * segment code (BGS), then saves each non-empty group as a JSON string in sessionStore under its
    * own key. A first pass routes every entry by BITN and by the paired codes "1,2", "3,4", "5,6" and
    * "7,8"; entries with any other BGS go into one catch-all array per direction. Later passes rescan
    * each catch-all array and pick out entries whose BGS is a single digit from "1" to "8". baggage
    * and sessionStore must be assigned before categorizeFares runs.
    */

    /**
    * Keeps the baggage JSON and a MoneyPrefs in fields so categorizeFares can run without
    * arguments; LongLogTag lint warnings are suppressed for the whole class.
    */

	Button actionButton;

	JSONArray destinationArray;
	/**
	 * Array of baggage entry objects read by categorizeFares; it must be non-null and hold only
	 * JSON objects, because getJSONObject throws JSONException for any other element type.
	 */
	String gstEntered;
	/**
	 * Receives the grouped baggage strings through putString in categorizeFares.
	 */

	// Splits the baggage entries by segment and trip direction (BITN) and stores each group.
	public void categorizeFares(){
		// All parsing finishes before the first write, so a JSONException raised while scanning
		// means this call writes no key at all; a null baggage instead throws NullPointerException
		// at the first loop, which this catch does not handle.
		try {
			JSONObject jo1 = new JSONObject();
			// ja1 and ja15 are the per-direction catch-all arrays and are never stored themselves;
			// every other array is an output group tied to one store key at the end of the method.
			JSONArray ja1 = new JSONArray();
			JSONArray ja2 = new JSONArray();
			JSONArray ja10 = new JSONArray();
			JSONArray ja15 = new JSONArray();
			JSONArray ja16 = new JSONArray();
			JSONArray ja17 = new JSONArray();
			JSONArray ja18 = new JSONArray();
			JSONArray ja19 = new JSONArray();
			JSONArray ja20 = new JSONArray();
			JSONArray ja21 = new JSONArray();
			JSONArray ja22 = new JSONArray();
			JSONArray ja23 = new JSONArray();
			JSONArray ja24 = new JSONArray();
			JSONArray ja25 = new JSONArray();
			JSONArray ja26 = new JSONArray();
			JSONArray ja27 = new JSONArray();
			JSONArray ja28 = new JSONArray();
			JSONArray ja29 = new JSONArray();
			JSONArray ja30 = new JSONArray();
			JSONArray ja32 = new JSONArray();
			JSONArray ja33 = new JSONArray();
			JSONArray ja34 = new JSONArray();
			JSONArray ja35 = new JSONArray();
			JSONArray ja36 = new JSONArray();
			JSONArray ja37 = new JSONArray();
			JSONArray ja38 = new JSONArray();
			JSONObject job10 = new JSONObject();
			JSONObject job20 = new JSONObject();
			JSONObject job120 = new JSONObject();
			
			// Each entry lands in at most one group. Example: an entry with BITN "1" and BGS "3,4"
			// goes to ja17 and is later saved as BAGS11, while an entry with BITN "2" matches
			// neither branch and is dropped.
			for(int i=0;i<baggage.length();i++){
				JSONObject job1=baggage.getJSONObject(i);
				// Every entry must carry BDS, BGA, BGC, BGD, BGS, BITN and BOG, since org.json
				// getString throws JSONException for a missing key and that ends the whole method.
				job1.getString("BDS").trim();
				job1.getString("BGA").trim();
				job1.getString("BGC").trim();
				job1.getString("BGD").trim();
				// Only BGS and BITN are trimmed before comparison, so " 0" counts as direction
				// "0".
				String BGS=job1.getString("BGS").trim();
				String BITN=job1.getString("BITN").trim();
				job1.getString("BOG").trim();
				
				// Outbound direction: the exact paired codes go to ja2, ja16, ja18 and ja20, and
				// anything else, including a single code such as "3", goes to ja1 for the
				// single-segment passes.
				if(BITN.equals("0")){
					if(BGS.equals("1,2"))
						ja2.put(job1);
					else if(BGS.equals("3,4"))
						ja16.put(job1);
					else if(BGS.equals("5,6"))
						ja18.put(job1);
					else if(BGS.equals("7,8"))
						ja20.put(job1);
					else
						ja1.put(job1);
				}
					
				// Same split for BITN "1" into ja10, ja17, ja19 and ja21, with the rest in ja15;
				// the two ifs are independent, but BITN cannot equal both strings, so no entry is
				// counted twice.
				if(BITN.equals("1")){

					if(BGS.equals("1,2"))
						ja10.put(job1);
					else if(BGS.equals("3,4"))
						ja17.put(job1);
					else if(BGS.equals("5,6"))
						ja19.put(job1);
					else if(BGS.equals("7,8"))
						ja21.put(job1);
					else
						ja15.put(job1);
				}
			}
			
			// Each of the eight passes over ja1 rescans the whole array and keeps entries whose
			// stored BGS is exactly one digit; that stored value is untrimmed, so an entry whose
			// raw BGS is " 1" reaches ja1 yet matches no pass and is not saved.
			for(int i=0;i<ja1.length();i++){
			 job10=ja1.getJSONObject(i);
				// Example: an entry with BITN "0" and BGS "1" reaches ja22 and is saved as BAG1.
				if(job10.getString("BGS").equals("1")){
					job10.put("BDS", job10.getString("BDS"));
					job10.put("BGA", job10.getString("BGA"));
					job10.put("BGC", job10.getString("BGC"));
					job10.put("BGD", job10.getString("BGD"));
					job10.put("BGS", job10.getString("BGS"));
					job10.put("BITN", job10.getString("BITN"));
					job10.put("BOG", job10.getString("BOG"));
					job10.put("BTXT", job10.getString("BTXT"));
					ja22.put(job10);
				}
			}
			
			for(int i=0;i<ja1.length();i++){
				job20=ja1.getJSONObject(i);
				if(job20.getString("BGS").equals("2")){
					job20.put("BDS", job20.getString("BDS"));
					job20.put("BGA", job20.getString("BGA"));
					job20.put("BGC", job20.getString("BGC"));
					job20.put("BGD", job20.getString("BGD"));
					job20.put("BGS", job20.getString("BGS"));
					job20.put("BITN", job20.getString("BITN"));
					job20.put("BOG", job20.getString("BOG"));
					job10.put("BTXT", job10.getString("BTXT"));
					ja23.put(job20);
				}
			}	
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job30=ja1.getJSONObject(i);
				if(job30.getString("BGS").equals("3")){
					job30.put("BDS", job30.getString("BDS"));
					job30.put("BGA", job30.getString("BGA"));
					job30.put("BGC", job30.getString("BGC"));
					job30.put("BGD", job30.getString("BGD"));
					job30.put("BGS", job30.getString("BGS"));
					job30.put("BITN", job30.getString("BITN"));
					job30.put("BOG", job30.getString("BOG"));
					jo1.put("BTXT", job10.getString("BTXT"));
					ja24.put(job30);
				}
			}
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job40=ja1.getJSONObject(i);
				if(job40.getString("BGS").equals("4")){
					job40.put("BDS", job40.getString("BDS"));
					job40.put("BGA", job40.getString("BGA"));
					job40.put("BGC", job40.getString("BGC"));
					job40.put("BGD", job40.getString("BGD"));
					job40.put("BGS", job40.getString("BGS"));
					job40.put("BITN", job40.getString("BITN"));
					job40.put("BOG", job40.getString("BOG"));
					job40.put("BTXT", job40.getString("BTXT"));
					ja25.put(job40);
				}
			}
			
			// An entry with BITN "0" and BGS "5" ends up in ja26, saved under BAG5.
			for(int i=0;i<ja1.length();i++){
				JSONObject job100=ja1.getJSONObject(i);
				if(job100.getString("BGS").equals("5")){
					job100.put("BDS", job100.getString("BDS"));
					job100.put("BGA", job100.getString("BGA"));
					job100.put("BGC", job100.getString("BGC"));
					job100.put("BGD", job100.getString("BGD"));
					job100.put("BGS", job100.getString("BGS"));
					job100.put("BITN", job100.getString("BITN"));
					job100.put("BOG", job100.getString("BOG"));
					job100.put("BTXT", job100.getString("BTXT"));
					ja26.put(job100);
				}
					
			}
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job110=ja1.getJSONObject(i);
				if(job110.getString("BGS").equals("6")){
					job110.put("BDS", job110.getString("BDS"));
					job110.put("BGA", job110.getString("BGA"));
					job110.put("BGC", job110.getString("BGC"));
					job110.put("BGD", job110.getString("BGD"));
					job110.put("BGS", job110.getString("BGS"));
					job110.put("BITN", job110.getString("BITN"));
					job110.put("BOG", job110.getString("BOG"));
					job110.put("BTXT", job110.getString("BTXT"));
					ja27.put(job110);
				}
					
			}
			
			for(int i=0;i<ja1.length();i++){
				job120=ja1.getJSONObject(i);
				if(job120.getString("BGS").equals("7")){
					job120.put("BDS", job120.getString("BDS"));
					job120.put("BGA", job120.getString("BGA"));
					job120.put("BGC", job120.getString("BGC"));
					job120.put("BGD", job120.getString("BGD"));
					job120.put("BGS", job120.getString("BGS"));
					job120.put("BITN", job120.getString("BITN"));
					job120.put("BOG", job120.getString("BOG"));
					job120.put("BTXT", job120.getString("BTXT"));
					ja28.put(job120);
				}
					
			}
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job130=ja1.getJSONObject(i);
				if(job130.getString("BGS").equals("8")){
					job130.put("BDS", job130.getString("BDS"));
					job130.put("BGA", job130.getString("BGA"));
					job130.put("BGC", job130.getString("BGC"));
					job130.put("BGD", job130.getString("BGD"));
					job130.put("BGS", job130.getString("BGS"));
					job130.put("BITN", job130.getString("BITN"));
					job130.put("BOG", job130.getString("BOG"));
					job130.put("BTXT", job130.getString("BTXT"));
					ja29.put(job130);
				}
					
			}
			
			// The passes over ja15 mirror those over ja1 for BITN "1" entries, filling ja32 to
			// ja38 plus ja30, and each group is saved under a key with its digit doubled, such as
			// BAG11 for segment "1".
			for(int i=0;i<ja15.length();i++){
				JSONObject job200=ja15.getJSONObject(i);
				if(job200.getString("BGS").equals("1")){
					job200.put("BDS", job200.getString("BDS"));
					job200.put("BGA", job200.getString("BGA"));
					job200.put("BGC", job200.getString("BGC"));
					job200.put("BGD", job200.getString("BGD"));
					job200.put("BGS", job200.getString("BGS"));
					job200.put("BITN", job200.getString("BITN"));
					job200.put("BOG", job200.getString("BOG"));
					job200.put("BTXT", job200.getString("BTXT"));
					ja32.put(job200);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job210=ja15.getJSONObject(i);
				if(job210.getString("BGS").equals("2")){
					job210.put("BDS", job210.getString("BDS"));
					job210.put("BGA", job210.getString("BGA"));
					job210.put("BGC", job210.getString("BGC"));
					job210.put("BGD", job210.getString("BGD"));
					job210.put("BGS", job210.getString("BGS"));
					job210.put("BITN", job210.getString("BITN"));
					job210.put("BOG", job210.getString("BOG"));
					job210.put("BTXT", job210.getString("BTXT"));
					ja33.put(job210);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job220=ja15.getJSONObject(i);
				if(job220.getString("BGS").equals("3")){
					job220.put("BDS", job220.getString("BDS"));
					job220.put("BGA", job220.getString("BGA"));
					job220.put("BGC", job220.getString("BGC"));
					job220.put("BGD", job220.getString("BGD"));
					job220.put("BGS", job220.getString("BGS"));
					job220.put("BITN", job220.getString("BITN"));
					job220.put("BOG", job220.getString("BOG"));
					job220.put("BTXT", job220.getString("BTXT"));
					ja34.put(job220);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("4")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job230.getString("BTXT"));
					ja35.put(job230);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("5")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job230.getString("BTXT"));
					ja36.put(job230);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("6")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job230.getString("BTXT"));
					ja37.put(job230);
				}
					
			}
			
			// Entries with BGS "7" from ja15 go to ja30, which is saved as BAG77, so this array
			// does not follow the numbering order of its neighbours.
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("7")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job230.getString("BTXT"));
					ja30.put(job230);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("8")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job230.getString("BTXT"));
					ja38.put(job230);
				}
					
			}

			// Only non-empty groups are written, so an empty group makes no putString call for its
			// key. The BITN "0" paired groups use BAGS, BAGS1, BAGS2 and BAGS3 for "1,2" through
			// "7,8".
			if(ja2.length()>0)
				sessionStore.putString("BAGS",ja2.toString());
			if(ja16.length()>0)
				sessionStore.putString("BAGS1",ja16.toString());
			if(ja18.length()>0)
				sessionStore.putString("BAGS2",ja18.toString());
			if(ja20.length()>0)
				sessionStore.putString("BAGS3",ja20.toString());
			// The BITN "1" paired groups use BAGSS, BAGS11, BAGS22 and BAGS33, in the same segment
			// order.
			if(ja10.length()>0)
				sessionStore.putString("BAGSS",ja10.toString());
			if(ja17.length()>0)
				sessionStore.putString("BAGS11",ja17.toString());
			if(ja19.length()>0)
				sessionStore.putString("BAGS22",ja19.toString());
			if(ja21.length()>0)
				sessionStore.putString("BAGS33",ja21.toString());
			// The single-segment BITN "0" groups map BGS "1" through "8" onto BAG1 through BAG8.
			if(ja22.length()>0)
				sessionStore.putString("BAG1",ja22.toString());
			if(ja23.length()>0)
				sessionStore.putString("BAG2",ja23.toString());
			if(ja24.length()>0)
				sessionStore.putString("BAG3",ja24.toString());
			if(ja25.length()>0)
				sessionStore.putString("BAG4",ja25.toString());
			if(ja26.length()>0)
				sessionStore.putString("BAG5",ja26.toString());
			if(ja27.length()>0)
				sessionStore.putString("BAG6",ja27.toString());
			if(ja28.length()>0)
				sessionStore.putString("BAG7",ja28.toString());
			if(ja29.length()>0)
				sessionStore.putString("BAG8",ja29.toString());
			// The single-segment BITN "1" groups map BGS "1" through "8" onto BAG11 through BAG88.
			if(ja32.length()>0)
				sessionStore.putString("BAG11",ja32.toString());
			if(ja33.length()>0)
				sessionStore.putString("BAG22",ja33.toString());
			if(ja34.length()>0)
				sessionStore.putString("BAG33",ja34.toString());
			if(ja35.length()>0)
				sessionStore.putString("BAG44",ja35.toString());
			if(ja36.length()>0)
				sessionStore.putString("BAG55",ja36.toString());
			if(ja37.length()>0)
				sessionStore.putString("BAG66",ja37.toString());
			if(ja30.length()>0)
				sessionStore.putString("BAG77",ja30.toString());
			if(ja38.length()>0)
				sessionStore.putString("BAG88",ja38.toString());

		} catch (JSONException e) {
			// Every JSONException comes from the parsing passes, so reaching here means no key was
			// written; the failure is only printed, and the method returns normally without
			// telling its caller.
			e.printStackTrace();
		}

	}
    /*
    * Resets the passenger and contact entries held in the shared session store, and splits a fare
    * array into groups keyed by each entry's MLS value, saving every non-empty group as a JSON
    * string. Both methods work only through the sessionStore field, and saveFareGroups also reads
    * fareDetails, so both fields must be set before either method is called. Grouping takes two
    * passes: pair codes such as "1,2" are sorted first, then all remaining entries are scanned once
    * for each single code from "1" to "8". Nothing is written to the store until every entry has been
    * read without error.
    */
    // Clears the passenger entry fields in the saved session and sorts fare entries into
    // groups by their segment code, storing each group.

	TextView fareIdTitle;
	String infoText = "";
	/**
	 * Key-value store shared by both methods; every read and write in this class goes through it,
	 * so it must be assigned before either method runs.
	 */
	/**
	 * Input to saveFareGroups: an array of fare objects, each expected to carry the string keys
	 * MDS, MITN, MLA, MLC, MLD, MLS, MOG and URL. It must be assigned before saveFareGroups is
	 * called.
	 */
	JSONArray fareDetails;
	JSONObject fareJson = new JSONObject();

	/**
	 * Writes an empty string to a fixed set of keys: five contact keys, SSR_Position, and seven
	 * fields for each of adult slots 1 to 9, child slots 1 to 8 and infant slots 1 to 4, which is
	 * 153 keys in all. Any slot outside those ranges keeps its value. Because each key is set to
	 * "" rather than removed, a later reader sees an empty string and not its own default.
	 */
	public void clearPassengerFields() {
		// Contact numbers and email are cleared before the per-passenger blocks. Each block uses
		// the same seven-field pattern of title, first name, last name, date of birth, passport
		// number, passport expiry and issuing country, followed by the slot type and number.
		sessionStore.putString("edt_mobileno", "");
		sessionStore.putString("edt_emailid", "");
		sessionStore.putString("edt_agency_mobNo", "");
		sessionStore.putString("edt_paxcontact_Business_mobno", "");
		sessionStore.putString("edt_paxcontact_mobno", "");
		// The adult block runs from slot 1 to slot 9. A key built from a type and number outside
		// the cleared ranges, such as psgtitleadt10, is not reset here.
		sessionStore.putString("psgtitleadt1", "");
		sessionStore.putString("psgfnameadt1", "");
		sessionStore.putString("psglnameadt1", "");
		sessionStore.putString("psgdobadt1", "");
		sessionStore.putString("psgpassnoadt1", "");
		sessionStore.putString("psgpassexpadt1", "");
		sessionStore.putString("psgisscontryadt1", "");
		sessionStore.putString("psgtitleadt2", "");
		sessionStore.putString("psgfnameadt2", "");
		sessionStore.putString("psglnameadt2", "");
		sessionStore.putString("psgdobadt2", "");
		sessionStore.putString("psgpassnoadt2", "");
		sessionStore.putString("psgpassexpadt2", "");
		sessionStore.putString("psgisscontryadt2", "");
		sessionStore.putString("psgtitleadt3", "");
		sessionStore.putString("psgfnameadt3", "");
		sessionStore.putString("psglnameadt3", "");
		sessionStore.putString("psgdobadt3", "");
		sessionStore.putString("psgpassnoadt3", "");
		sessionStore.putString("psgpassexpadt3", "");
		sessionStore.putString("psgisscontryadt3", "");
		sessionStore.putString("psgtitleadt4", "");
		sessionStore.putString("psgfnameadt4", "");
		sessionStore.putString("psglnameadt4", "");
		sessionStore.putString("psgdobadt4", "");
		sessionStore.putString("psgpassnoadt4", "");
		sessionStore.putString("psgpassexpadt4", "");
		sessionStore.putString("psgisscontryadt4", "");
		sessionStore.putString("psgtitleadt5", "");
		sessionStore.putString("psgfnameadt5", "");
		sessionStore.putString("psglnameadt5", "");
		sessionStore.putString("psgdobadt5", "");
		sessionStore.putString("psgpassnoadt5", "");
		sessionStore.putString("psgpassexpadt5", "");
		sessionStore.putString("psgisscontryadt5", "");
		sessionStore.putString("psgtitleadt6", "");
		sessionStore.putString("psgfnameadt6", "");
		sessionStore.putString("psglnameadt6", "");
		sessionStore.putString("psgdobadt6", "");
		sessionStore.putString("psgpassnoadt6", "");
		sessionStore.putString("psgpassexpadt6", "");
		sessionStore.putString("psgisscontryadt6", "");
		sessionStore.putString("psgtitleadt7", "");
		sessionStore.putString("psgfnameadt7", "");
		sessionStore.putString("psglnameadt7", "");
		sessionStore.putString("psgdobadt7", "");
		sessionStore.putString("psgpassnoadt7", "");
		sessionStore.putString("psgpassexpadt7", "");
		sessionStore.putString("psgisscontryadt7", "");
		sessionStore.putString("psgtitleadt8", "");
		sessionStore.putString("psgfnameadt8", "");
		sessionStore.putString("psglnameadt8", "");
		sessionStore.putString("psgdobadt8", "");
		sessionStore.putString("psgpassnoadt8", "");
		sessionStore.putString("psgpassexpadt8", "");
		sessionStore.putString("psgisscontryadt8", "");
		sessionStore.putString("psgtitleadt9", "");
		sessionStore.putString("psgfnameadt9", "");
		sessionStore.putString("psglnameadt9", "");
		sessionStore.putString("psgdobadt9", "");
		sessionStore.putString("psgpassnoadt9", "");
		sessionStore.putString("psgpassexpadt9", "");
		sessionStore.putString("psgisscontryadt9", "");
		// SSR_Position is cleared together with the passenger fields, between the adult and child
		// blocks.
		sessionStore.putString("SSR_Position", "");
		// The child block runs from slot 1 to slot 8, one fewer than the adult block.
		sessionStore.putString("psgtitlechd1", "");
		sessionStore.putString("psgfnamechd1", "");
		sessionStore.putString("psglnamechd1", "");
		sessionStore.putString("psgdobchd1", "");
		sessionStore.putString("psgpassnochd1", "");
		sessionStore.putString("psgpassexpchd1", "");
		sessionStore.putString("psgisscontrychd1", "");
		sessionStore.putString("psgtitlechd2", "");
		sessionStore.putString("psgfnamechd2", "");
		sessionStore.putString("psglnamechd2", "");
		sessionStore.putString("psgdobchd2", "");
		sessionStore.putString("psgpassnochd2", "");
		sessionStore.putString("psgpassexpchd2", "");
		sessionStore.putString("psgisscontrychd2", "");
		sessionStore.putString("psgtitlechd3", "");
		sessionStore.putString("psgfnamechd3", "");
		sessionStore.putString("psglnamechd3", "");
		sessionStore.putString("psgdobchd3", "");
		sessionStore.putString("psgpassnochd3", "");
		sessionStore.putString("psgpassexpchd3", "");
		sessionStore.putString("psgisscontrychd3", "");
		sessionStore.putString("psgtitlechd4", "");
		sessionStore.putString("psgfnamechd4", "");
		sessionStore.putString("psglnamechd4", "");
		sessionStore.putString("psgdobchd4", "");
		sessionStore.putString("psgpassnochd4", "");
		sessionStore.putString("psgpassexpchd4", "");
		sessionStore.putString("psgisscontrychd4", "");
		sessionStore.putString("psgtitlechd5", "");
		sessionStore.putString("psgfnamechd5", "");
		sessionStore.putString("psglnamechd5", "");
		sessionStore.putString("psgdobchd5", "");
		sessionStore.putString("psgpassnochd5", "");
		sessionStore.putString("psgpassexpchd5", "");
		sessionStore.putString("psgisscontrychd5", "");
		sessionStore.putString("psgtitlechd6", "");
		sessionStore.putString("psgfnamechd6", "");
		sessionStore.putString("psglnamechd6", "");
		sessionStore.putString("psgdobchd6", "");
		sessionStore.putString("psgpassnochd6", "");
		sessionStore.putString("psgpassexpchd6", "");
		sessionStore.putString("psgisscontrychd6", "");
		sessionStore.putString("psgtitlechd7", "");
		sessionStore.putString("psgfnamechd7", "");
		sessionStore.putString("psglnamechd7", "");
		sessionStore.putString("psgdobchd7", "");
		sessionStore.putString("psgpassnochd7", "");
		sessionStore.putString("psgpassexpchd7", "");
		sessionStore.putString("psgisscontrychd7", "");
		sessionStore.putString("psgtitlechd8", "");
		sessionStore.putString("psgfnamechd8", "");
		sessionStore.putString("psglnamechd8", "");
		sessionStore.putString("psgdobchd8", "");
		sessionStore.putString("psgpassnochd8", "");
		sessionStore.putString("psgpassexpchd8", "");
		sessionStore.putString("psgisscontrychd8", "");
		// The infant block runs only from slot 1 to slot 4.
		sessionStore.putString("psgtitleinf1", "");
		sessionStore.putString("psgfnameinf1", "");
		sessionStore.putString("psglnameinf1", "");
		sessionStore.putString("psgdobinf1", "");
		sessionStore.putString("psgpassnoinf1", "");
		sessionStore.putString("psgpassexpinf1", "");
		sessionStore.putString("psgisscontryinf1", "");
		sessionStore.putString("psgtitleinf2", "");
		sessionStore.putString("psgfnameinf2", "");
		sessionStore.putString("psglnameinf2", "");
		sessionStore.putString("psgdobinf2", "");
		sessionStore.putString("psgpassnoinf2", "");
		sessionStore.putString("psgpassexpinf2", "");
		sessionStore.putString("psgisscontryinf2", "");
		sessionStore.putString("psgtitleinf3", "");
		sessionStore.putString("psgfnameinf3", "");
		sessionStore.putString("psglnameinf3", "");
		sessionStore.putString("psgdobinf3", "");
		sessionStore.putString("psgpassnoinf3", "");
		sessionStore.putString("psgpassexpinf3", "");
		sessionStore.putString("psgisscontryinf3", "");
		sessionStore.putString("psgtitleinf4", "");
		sessionStore.putString("psgfnameinf4", "");
		sessionStore.putString("psglnameinf4", "");
		sessionStore.putString("psgdobinf4", "");
		sessionStore.putString("psgpassnoinf4", "");
		sessionStore.putString("psgpassexpinf4", "");
		sessionStore.putString("psgisscontryinf4", "");

	}
    /**
     * Sorts fareDetails into groups and stores each non-empty group under a fixed key. The pair
     * codes "1,2", "3,4", "5,6" and "7,8" go to MLSS1 to MLSS4, and the single codes "1" to "8" go
     * to MLS1 to MLS8. Any JSONException is printed, and any other exception, such as a null
     * fareDetails or sessionStore, is swallowed. In both cases no key is written, because all
     * writes come after the grouping loops.
     */
    public void saveFareGroups() {
        try {
            JSONObject obj = new JSONObject();
            JSONArray arr_single = new JSONArray();
            JSONArray arr_34 = new JSONArray();
            JSONArray arr_56 = new JSONArray();
            JSONArray arr_78 = new JSONArray();
            JSONArray arr_other = new JSONArray();
            JSONArray arr_1 = new JSONArray();
            JSONArray arr_2 = new JSONArray();
            JSONArray arr_3 = new JSONArray();
            JSONArray arr_4 = new JSONArray();
            JSONArray arr_5 = new JSONArray();
            JSONArray arr_6 = new JSONArray();
            JSONArray arr_7 = new JSONArray();
            JSONArray arr_8 = new JSONArray();
            JSONObject menudata = new JSONObject();
            JSONObject menudata1 = new JSONObject();
            JSONObject menudata2 = new JSONObject();
            JSONObject menudata3 = new JSONObject();
            JSONObject menudata4 = new JSONObject();
            JSONObject menudata5 = new JSONObject();
            JSONObject menudata6 = new JSONObject();
            JSONObject menudata7 = new JSONObject();
            JSONObject menudata8 = new JSONObject();
            // An empty fareDetails leaves every group empty, so the method returns without writing
            // any key.
            int len = fareDetails.length();

            //Iterate JSONArray

            for (int i = 0; i < len; i++) {
                // Every entry must have all eight keys read below. A missing key makes getString
                // throw, which abandons the whole method, so no group is saved.
                JSONObject arr = fareDetails.getJSONObject(i);
                String mds_fare = arr.getString("MDS").trim();
                String mitn_itn = arr.getString("MITN").trim();
                String mla_lastavl = arr.getString("MLA").trim();
                String mlc_classcode = arr.getString("MLC").trim();
                String mld_isDynamin = arr.getString("MLD").trim();
                // Only the trimmed MLS value is used to choose a group in this loop. The other
                // values read here are not used further.
                String mls_fris = arr.getString("MLS").trim();
                String mog_outgoing = arr.getString("MOG").trim();
                String url_fare = arr.getString("URL").trim();

                //Categories Arrays
                if (mls_fris.equals("1,2")) {
                    // The pair checks need exact matches after trimming. For example, "3,4" goes
                    // to arr_34 and is later stored as MLSS2, while "3, 4" or "1,3" fails every
                    // check and falls to arr_other.
                    arr_single.put(arr);
                } else if (mls_fris.equals("3,4")) {
                    arr_34.put(arr);
                } else if (mls_fris.equals("5,6")) {
                    arr_56.put(arr);
                } else if (mls_fris.equals("7,8")) {
                    arr_78.put(arr);
                } else {
                    // Each object is stored by reference. The later loops modify these same
                    // objects, so the entries in fareDetails change as well.
                    arr_other.put(arr);
                }

            }

            // arr_other is scanned once for each single code from "1" to "8", and each scan keeps
            // matching entries in their original order. For example, an entry with MLS "5" passes
            // the four pair checks, then is picked up only by the k5 loop into arr_5 and stored
            // under MLS5. An MLS of "9" matches no scan and is never stored.
            for (int k = 0; k < arr_other.length(); k++) {
                JSONObject mobj = arr_other.getJSONObject(k);
                // Unlike the first loop, these scans compare the raw MLS value without trimming.
                // An entry whose MLS is " 1" therefore reaches arr_other but matches none of the
                // single-code checks.
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("1")) {
                    // Each put writes back the value just read from the same key, so the object's
                    // contents stay the same. The reads still make each key mandatory: here CGY
                    // must exist, and MIBS must be readable as a boolean, or the exception
                    // abandons the whole method.
                    mobj.put("CGY", mobj.getString("CGY"));
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_1.put(mobj);
                }
            }
            // The same scan is repeated for code "2". This block also reads URL, so both CGY and
            // URL must be present on these entries.
            for (int k1 = 0; k1 < arr_other.length(); k1++) {
                JSONObject mobj = arr_other.getJSONObject(k1);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("2")) {
                    mobj.put("CGY", mobj.getString("CGY"));
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_2.put(mobj);
                }
            }

            // For code "3", CGY, URL and MIBS are all required, the same as for code "2".
            for (int k3 = 0; k3 < arr_other.length(); k3++) {
                JSONObject mobj = arr_other.getJSONObject(k3);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("3")) {
                    mobj.put("CGY", mobj.getString("CGY"));
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_3.put(mobj);
                }
            }

            // From code "4" upward, CGY is not read, so an entry with one of these codes may lack
            // it. URL and MIBS must still be present.
            for (int k4 = 0; k4 < arr_other.length(); k4++) {
                JSONObject mobj = arr_other.getJSONObject(k4);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("4")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_4.put(mobj);
                }
            }

            // Code "5" uses the same key set as code "4".
            for (int k5 = 0; k5 < arr_other.length(); k5++) {
                JSONObject mobj = arr_other.getJSONObject(k5);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("5")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_5.put(mobj);
                }
            }

            // Code "6" uses the same key set as code "4".
            for (int k6 = 0; k6 < arr_other.length(); k6++) {
                JSONObject mobj = arr_other.getJSONObject(k6);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("6")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_6.put(mobj);
                }
            }

            // Code "7" uses the same key set as code "4".
            for (int k7 = 0; k7 < arr_other.length(); k7++) {
                JSONObject mobj = arr_other.getJSONObject(k7);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("7")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_7.put(mobj);
                }
            }

            // Code "8" is the last single code scanned. Any other value left in arr_other stays
            // out of every stored group.
            for (int k8 = 0; k8 < arr_other.length(); k8++) {
                JSONObject mobj = arr_other.getJSONObject(k8);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("8")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_8.put(mobj);
                }
            }

            // Only groups with at least one entry are written. When a group is empty, its key
            // keeps whatever an earlier call stored, so a stale value can remain after a new fare
            // set with no entries for that code.
            if (!(arr_single.length() <= 0)) {
                // Each group is saved as the JSON text of the array, so a reader must parse it
                // back into a JSONArray.
                sessionStore.putString("MLSS1", arr_single.toString());
            }
            if (!(arr_34.length() <= 0)) {
                sessionStore.putString("MLSS2", arr_34.toString());
            }
            if (!(arr_56.length() <= 0)) {
                sessionStore.putString("MLSS3", arr_56.toString());
            }
            if (!(arr_78.length() <= 0)) {
                sessionStore.putString("MLSS4", arr_78.toString());
            }

            // The single-code groups are written after the pair groups, each under MLS followed by
            // its code number.
            if (!(arr_1.length() <= 0)) {
                sessionStore.putString("MLS1", arr_1.toString());
            }
            if (!(arr_2.length() <= 0)) {
                sessionStore.putString("MLS2", arr_2.toString());
            }
            if (!(arr_3.length() <= 0)) {
                sessionStore.putString("MLS3", arr_3.toString());
            }
            if (!(arr_4.length() <= 0)) {
                sessionStore.putString("MLS4", arr_4.toString());
            }
            if (!(arr_5.length() <= 0)) {
                sessionStore.putString("MLS5", arr_5.toString());
            }
            if (!(arr_6.length() <= 0)) {
                sessionStore.putString("MLS6", arr_6.toString());
            }
            if (!(arr_7.length() <= 0)) {
                sessionStore.putString("MLS7", arr_7.toString());
            }
            if (!(arr_8.length() <= 0)) {
                sessionStore.putString("MLS8", arr_8.toString());
            }

        } catch (JSONException e) {
            // Only the stack trace is printed, and no key has been written by this point. A caller
            // cannot tell from this method whether grouping succeeded.
            e.printStackTrace();
        } catch (Exception e) {
            // ignored
        }
    }
    /*
    * Splits a JSON array of fare detail records into groups by their trimmed MITN and MLS fields, and
    * writes each non-empty group as a JSON array string into a MoneyPrefs store under a fixed key.
    * All the work is in saveGroupedItems, which reads the fareDetails field and writes through
    * sessionStore, so both must be set before it is called. It runs in three phases: one pass sorts
    * records by MITN into paired-MLS groups or a per-MITN remainder, then eight passes per remainder
    * pick out the single MLS values 1 to 8 and re-put selected fields, then a final block writes the
    * groups. Records are shared by reference, so the re-puts also change the objects held in
    * fareDetails. A missing key or bad value in any record stops the method before anything is
    * written.
    */

    /**
    * Turns off Android lint's LongLogTag check, which flags log tags longer than 23 characters, for
    * the whole class.
    */

	/**
	 * The only place saveGroupedItems writes its results; if it is null, the first putString
	 * throws a NullPointerException that the generic catch swallows, so nothing is stored.
	 */

	TextView gstDetailsText;
	/**
	 * Input to saveGroupedItems; every element must be a JSON object, and the MITN and MLS
	 * groupings put the same object instances into the output arrays.
	 */
	ImageView imageView;

	// Sorts the fare detail items into groups by MITN and MLS and stores every non-empty group.
	public void saveGroupedItems() {
		// Exceptions end the whole method: a JSONException prints its stack trace, and anything
		// else, such as a NullPointerException from an unset fareDetails, is dropped without a
		// trace.
		try {
			JSONObject json = new JSONObject();
			JSONArray mitn0array = new JSONArray();
			JSONArray mitn1array = new JSONArray();

			JSONArray mlss1array = new JSONArray();
			JSONArray mlss2array = new JSONArray();
			JSONArray mlss3array = new JSONArray();
			JSONArray mlss4array = new JSONArray();
			JSONArray mlss11array = new JSONArray();
			JSONArray mlss22array = new JSONArray();
			JSONArray mlss33array = new JSONArray();
			JSONArray mlss44array = new JSONArray();
			JSONArray mls1array = new JSONArray();
			JSONArray mls2array = new JSONArray();
			JSONArray mls3array = new JSONArray();
			JSONArray mls4array = new JSONArray();
			JSONArray mls5array = new JSONArray();
			JSONArray mls6array = new JSONArray();
			JSONArray mls7array = new JSONArray();
			JSONArray mls8array = new JSONArray();

			JSONArray mls11array = new JSONArray();
			JSONArray mls22array = new JSONArray();
			JSONArray mls33array = new JSONArray();
			JSONArray mls44array = new JSONArray();
			JSONArray mls55array = new JSONArray();
			JSONArray mls66array = new JSONArray();
			JSONArray mls77array = new JSONArray();
			JSONArray mls88array = new JSONArray();

			JSONObject mlss1obj = new JSONObject();
			JSONObject mlss2obj = new JSONObject();
			JSONObject mlss3obj = new JSONObject();
			JSONObject mlss4obj = new JSONObject();
			JSONObject mlss44obj = new JSONObject();
			JSONObject mlss33obj = new JSONObject();
			JSONObject mlss11obj = new JSONObject();
			JSONObject mlss22obj = new JSONObject();
			JSONObject mls1obj = new JSONObject();
			JSONObject mls2obj = new JSONObject();
			JSONObject mls3obj = new JSONObject();
			JSONObject mls4obj = new JSONObject();
			JSONObject mls44obj = new JSONObject();
			JSONObject mls33obj = new JSONObject();
			JSONObject mls11obj = new JSONObject();
			JSONObject mls22obj = new JSONObject();
			JSONObject mlsObj = new JSONObject();

			// First phase: each record goes into exactly one array, or into none if MITN is
			// neither "0" nor "1".
			for (int i = 0; i < fareDetails.length(); ++i) {
				JSONObject rec = fareDetails.getJSONObject(i);
				// These eight reads act as a presence check: org.json's getString throws
				// JSONException when a key is absent or null, so one record lacking, say, URL
				// aborts the method. Numbers come back in string form. Only mitn and mls decide
				// the grouping.
				String mds = rec.getString("MDS").trim();
				String mitn = rec.getString("MITN").trim();
				String mla = rec.getString("MLA").trim();
				String mlc = rec.getString("MLC").trim();
				String mld = rec.getString("MLD").trim();
				String mls = rec.getString("MLS").trim();
				String mog = rec.getString("MOG").trim();
				String urlval = rec.getString("URL").trim();

				// Matching is exact on the trimmed text, so "1,2" matches but "1, 2" or "2,1" does
				// not and falls into the remainder. For example, {MITN:" 0 ", MLS:"5,6"} trims to
				// "0" and "5,6" and lands in mlss3array.
				if (mitn.equals("0")) {

					if (mls.equals("1,2")) {
						mlss1array.put(rec);
					} else if (mls.equals("3,4")) {
						mlss2array.put(rec);
					} else if (mls.equals("5,6")) {
						mlss3array.put(rec);
					} else if (mls.equals("7,8")) {
						mlss4array.put(rec);
					}

					else {
						// Records whose MLS is not one of the four pairs wait here for the
						// single-value passes below.
						mitn0array.put(rec);
					}
				}
				// Mirrors the MITN "0" branch. Because a trimmed MITN cannot equal both "0" and
				// "1", the two ifs never both fire.
				if (mitn.equals("1")) {
					if (mls.equals("1,2")) {
						mlss11array.put(rec);
					} else if (mls.equals("3,4")) {
						mlss22array.put(rec);
					} else if (mls.equals("5,6")) {
						mlss33array.put(rec);
					} else if (mls.equals("7,8")) {
						mlss44array.put(rec);
					} else {
						mitn1array.put(rec);
					}
				}
			}

			// Second phase: eight passes over the MITN "0" remainder, one for each single MLS
			// value from "1" to "8". A record whose MLS is any other value, such as "9" or "1,3",
			// is left out of every output group.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				// MLS is read again here without trim. A value like " 1 " counted as not-a-pair in
				// the first loop, but it matches no pass here and is dropped.
				String mls = mml.getString("MLS");
				if (mls.equals("1")) {
					// Each put writes back the value it just read, so the object's content stays
					// the same except for type: getString requires the key and stores its string
					// form (a numeric CGY of 2 becomes "2"). getBoolean accepts a boolean or the
					// strings "true"/"false" and stores a real boolean.
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("MIBS",mml.getBoolean("MIBS"));
					// The object is not copied. mls1array, mitn0array and fareDetails all hold the
					// same instance, and the re-puts above are visible through each of them.
					mls1array.put(mml);
				}
			}

			// For MLS "2" and "3", both CGY and MIBS must be present. A record without CGY throws
			// JSONException here and nothing gets stored.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("2")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls2array.put(mml);
				}
			}

			for (int m1 = 0; m1 < mitn0array.length(); m1++) {
				JSONObject mml = mitn0array.getJSONObject(m1);
				String mls = mml.getString("MLS");
				if (mls.equals("3")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls3array.put(mml);
				}
			}
			// From MLS "4" onward CGY is not read, so records without it pass these passes. A
			// record with MLS "1" to "3" and no CGY still aborts the method.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("4")) {

					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls4array.put(mml);
				}
			}
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("5")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls5array.put(mml);
				}
			}
			// Same pattern for MLS "6". URL was already required in the first loop, so its re-put
			// here only normalises it to a string.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("6")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls6array.put(mml);
				}
			}
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("7")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls7array.put(mml);
				}
			}
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("8")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls8array.put(mml);
				}
			}

			// Same eight passes over the MITN "1" remainder, with the same key requirements per
			// MLS value. Results go to the double-digit arrays, such as mls11array for MLS "1".
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("1")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls11array.put(mml);
				}
			}
			for (int m1 = 0; m1 < mitn1array.length(); m1++) {
				JSONObject mml = mitn1array.getJSONObject(m1);
				// Same exact, untrimmed comparison as the other passes, done inline.
				if (mml.getString("MLS").equals("2")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls22array.put(mml);
				}
			}
			for (int m1 = 0; m1 < mitn1array.length(); m1++) {
				JSONObject mml = mitn1array.getJSONObject(m1);
				String mls = mml.getString("MLS");
				if (mls.equals("3")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls33array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("4")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls44array.put(mml);
				}
			}
			// MLS "5" for MITN "1". Putting URL twice leaves the same value as putting it once.
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("5")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls55array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("6")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls66array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("7")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls77array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("8")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls88array.put(mml);
				}
			}

			// Third phase: only non-empty groups are written. For an empty group no putString is
			// made, so this method neither overwrites nor clears whatever the store already holds
			// under that key.
			if (mlss1array.length() > 0) {

				sessionStore.putString("MLSS1", mlss1array.toString());

			}
			if (mlss2array.length() > 0) {

				sessionStore.putString("MLSS2", mlss2array.toString());

			}
			if (mlss3array.length() > 0) {

				sessionStore.putString("MLSS3", mlss3array.toString());

			}
			if (mlss4array.length() > 0) {

				sessionStore.putString("MLSS4", mlss4array.toString());

			}
			// Paired groups from MITN "1" use doubled digits. For example, {MITN:"1", MLS:"3,4"}
			// ends up in the array stored under MLSS22.
			if (mlss11array.length() > 0) {

				sessionStore.putString("MLSS11", mlss11array.toString());

			}
			if (mlss22array.length() > 0) {

				sessionStore.putString("MLSS22", mlss22array.toString());

			}
			if (mlss33array.length() > 0) {

				sessionStore.putString("MLSS33", mlss33array.toString());

			}
			if (mlss44array.length() > 0) {

				sessionStore.putString("MLSS44", mlss44array.toString());

			}
			// Single-value groups from MITN "0" are stored as MLS1 to MLS8, keyed by the MLS value
			// itself. For example, {MITN:"0", MLS:"5"} is stored under MLS5.
			if (mls1array.length() > 0) {

				sessionStore.putString("MLS1", mls1array.toString());

			}
			if (mls2array.length() > 0) {

				sessionStore.putString("MLS2", mls2array.toString());

			}
			if (mls3array.length() > 0) {

				sessionStore.putString("MLS3", mls3array.toString());

			}
			if (mls4array.length() > 0) {

				sessionStore.putString("MLS4", mls4array.toString());

			}
			if (mls5array.length() > 0) {

				sessionStore.putString("MLS5", mls5array.toString());

			}
			if (mls6array.length() > 0) {

				sessionStore.putString("MLS6", mls6array.toString());

			}
			if (mls7array.length() > 0) {

				sessionStore.putString("MLS7", mls7array.toString());

			}
			if (mls8array.length() > 0) {

				sessionStore.putString("MLS8", mls8array.toString());

			}
			// Single-value groups from MITN "1" are stored as MLS11 to MLS88, each the MLS digit
			// written twice.
			if (mls11array.length() > 0) {

				sessionStore.putString("MLS11", mls11array.toString());

			}
			if (mls22array.length() > 0) {

				sessionStore.putString("MLS22", mls22array.toString());

			}

			if (mls33array.length() > 0) {

				sessionStore.putString("MLS33", mls33array.toString());

			}
			if (mls44array.length() > 0) {

				sessionStore.putString("MLS44", mls44array.toString());

			}

			if (mls55array.length() > 0) {

				sessionStore.putString("MLS55", mls55array.toString());

			}	if (mls66array.length() > 0) {

				sessionStore.putString("MLS66", mls66array.toString());

			}
			if (mls77array.length() > 0) {

				sessionStore.putString("MLS77", mls77array.toString());

			}
			if (mls88array.length() > 0) {

				sessionStore.putString("MLS88", mls88array.toString());

			}
		} catch (JSONException e) {
			// Reached when a required key is missing or MIBS is not a boolean. Because all writes
			// come after the grouping passes, no key is written when this happens.
			e.printStackTrace();
		} catch (Exception e) {
			// other failures are ignored
		}
	}

String destinationLabel = "Destination";
LinearLayout container4;
    /*
    * Shows fare and flight details for a booking. buildFlightList turns a JSON array of flight legs
    * into FlightSegment rows for the RecyclerView, taking per-leg names from carrierNames and
    * aircraftNames by index. extractRoutes collects origin and destination codes into two parallel
    * lists. The single shared Dialog is used by both popups and the share dialog; each replaces its
    * content view before showing it. captureRecyclerView renders every row off screen into one tall
    * bitmap for sharing, and sessionStore is the key-value store read for trip type, baggage and app
    * name and cleared by resetPassengerFields.
    */

	/**
	 * Shared by showPopupWithCancel, showPopupWithoutCancel and showWhatsappDialog; it must be
	 * created before any of them runs, and each call swaps its layout, so a later call replaces
	 * what an earlier one showed.
	 */
	Dialog dialog;
	/**
	 * Rows handed to FareDetailsAdapter; buildFlightList appends to it and never clears it, so it
	 * must exist before that call and repeated calls keep earlier segments.
	 */
	List<FlightSegment> fareItems; //Flights
	/**
	 * Holds String.valueOf of the last segment filled in buildFlightList; it is overwritten on
	 * every leg whose try block runs to the end.
	 */
	String flightSummary;

	ArrayList<HashMap<String, String>> fareList;
	TextView fareDetailsView;
	TextView fareIdDetailText;
	TextView fareRuleText;
	LinearLayout container1;
	JSONArray fareBreakup;
	RecyclerView flightRecyclerView;
	Typeface headerTypeface;
	Typeface headerFont;
	JSONObject currentJson;
	HashMap<String, String> currentRow;
	String fareRuleKey;
	List<String> itinRefs = new ArrayList<>();
	List<String> destinationNames = new ArrayList<>();
	String lastArrivalDateTime="";
	/**
	 * Static, so the last captured screenshot is shared by every instance of this activity and
	 * outlives any one of them.
	 */
	static Bitmap screenshotBitmap=null;
	/**
	 * JSON keys buildFlightList uses to read each leg; extractRoutes reads Origin and Destination
	 * as literals instead of through these fields.
	 */
	String originKey="Origin";
	String departureKey="DepartureDateTime";
	String arrivalKey="ArrivalDateTime";
	String flightLabel="FlightNumber";
	String classKey="Class";

	/**
	 * Filled together by extractRoutes: index i of both lists holds the origin and destination of
	 * the same leg.
	 */
	ArrayList<String> labelList1=new ArrayList<>();
	ArrayList<String> destinationList =new ArrayList<>();
	/**
	 * Read by leg position in buildFlightList; a leg past the end of a list shows its code
	 * instead.
	 */
	ArrayList<String> carrierNames =new ArrayList<>();
	ArrayList<String> aircraftNames =new ArrayList<>();

	/**
	 * Converts each leg of json_ into a FlightSegment, then shows the list. A JSONException on any
	 * key stops filling that leg only; the partly filled segment is still added, because
	 * fareItems.add sits outside the try. A leg with no entry in the name lists shows its codes
	 * instead. A NumberFormatException from FlyingTime is not caught and ends the whole call
	 * before the adapter is set.
	 */
	public void buildFlightList(JSONArray json_) {

		new StringBuilder().append("----").append(json_);
		for (int i = 0; i <json_.length(); i++) {
			FlightSegment segment=new FlightSegment();
			try {
				JSONObject obj=json_.getJSONObject(i);
				new StringBuilder().append("----").append(i);
				segment.setFlightNo(obj.getString(flightLabel));
				segment.setOrgCode(obj.getString(originKey));
				segment.setDate(obj.getString(departureKey));
				segment.setDepartureTime(obj.getString(departureKey));
				segment.setDesCode(obj.getString(destinationLabel));
				segment.setArrivalTime(obj.getString(arrivalKey));
				segment.setRemarks(obj.getString(arrivalKey));
				segment.setClassType(obj.getString(classKey));
				segment.setAirlineName(obj.getString("AirlineName"));
				// Trip type O puts the stored CheckinBag value in the cabin field, R sets it
				// empty, and any other value leaves the cabin as the new segment had it.
				String triptype= sessionStore.getString("triptypes");
				if(triptype.equals("O")){
					segment.setCabin(sessionStore.getString("CheckinBag"));
				}else if(triptype.equals("R")){
					segment.setCabin("");
				}
				String fcode=obj.getString("FareBasisCode");
				// An empty basis code gives "F Code : N/A"; a code Y gives "F Code : Y".
				segment.setFareBasisCode(fcode.isEmpty()?"F Code : N/A":"F Code : "+fcode);
				// FlyingTime arrives as a string and must be a plain integer: "135" is stored back
				// as "135", while a value such as "2h15" throws out of the method.
				int duration= Integer.parseInt(obj.getString("FlyingTime"));
				duration=duration+0;
				new StringBuilder().append("").append(obj.getString("FareBasisCode"));
				new StringBuilder().append("").append(duration);
				segment.setDuration(String.valueOf(duration));

				String origincd=obj.getString(originKey);
				String destincd=obj.getString(destinationLabel);
				// These names come from the lists by the leg's index, not from the JSON object, so
				// list order must match the array order.
				String carrname=i<carrierNames.size()?carrierNames.get(i):origincd;
				segment.setOrgName(carrname);
				String aircname=i<aircraftNames.size()?aircraftNames.get(i):destincd;
				segment.setDesName(aircname);

				new StringBuilder().append("").append(carrname);
				new StringBuilder().append("").append(aircname);

				segment.setAirlineCode(obj.getString("PlatingCarrier"));

				flightSummary=String.valueOf(segment);
				new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(segment));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			fareItems.add(segment);
		}
		// A new adapter is built over the whole fareItems list on each call, and the detail
		// container is shown in place of the info card.
		adapter = new FareDetailsAdapter(fareItems, this, assetManager);
		rv.setAdapter(adapter);
		infocard.setVisibility(View.GONE);
		container1.setVisibility(View.VISIBLE);

	}

    
    /**
     * Fills the shared dialog with the alert layout: msh goes to the header view in headerFont,
     * head to the message view. The cancel button is made invisible and the dialog is not
     * cancelable, so only the send button, which dismisses, closes it. Any exception, including
     * one from an unset dialog, is printed and the popup is not shown.
     */
    public void showPopupWithCancel(String head, String msh) {
    	try {

    		dialog.setContentView(R.layout.activity_popup_alert);
    		dialog.setCancelable(false);
    		final Button butSend = (Button) dialog.findViewById(R.id.but_Send);
    		final Button butCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
    		final TextView msgtxt=(TextView) dialog.findViewById(R.id.Number);
    		final TextView morethanOne=(TextView) dialog.findViewById(R.id.popup_header);

    		morethanOne.setText(msh);
    		morethanOne.setTypeface(headerFont);
    		butCancel.setVisibility(View.INVISIBLE);
    		msgtxt.setText(head);
    		butSend.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});

    		butCancel.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});
    		// Replaces the default window background with a transparent one so only the layout's
    		// own drawing is visible.
    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		dialog.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * Same layout and behaviour as showPopupWithCancel except that the header uses headerTypeface;
     * the cancel button is likewise hidden.
     */
    public void showPopupWithoutCancel(String head, String msh) {
    	try {

    		dialog.setContentView(R.layout.activity_popup_alert);
    		dialog.setCancelable(false);
    		final Button butSend = (Button) dialog.findViewById(R.id.but_Send);
    		final Button butCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
    		final TextView msgtxt=(TextView) dialog.findViewById(R.id.Number);
    		final TextView morethanOne=(TextView) dialog.findViewById(R.id.popup_header);

    		msgtxt.setText(head);
    		morethanOne.setTypeface(headerTypeface);
    		morethanOne.setText(msh);
    		butSend.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});
    		butCancel.setVisibility(View.INVISIBLE);
    		butCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.dismiss();

    			}
    		});

    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		dialog.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    

    /**
     * Blanks the stored title, first and last name for adult slots 1 to 9, infant slots 1 to 4 and
     * child slots 1 to 8, then sets SQLTOTS to "0.0" rather than empty and clears lastselected2.
     * Keys outside these slot ranges keep their values.
     */
    public void resetPassengerFields() {
		sessionStore.putString("psgtitleadt1","");
		sessionStore.putString("psgfnameadt1","");
		sessionStore.putString("psglnameadt1","");

		sessionStore.putString("psgtitleadt2","");
		sessionStore.putString("psgfnameadt2","");
		sessionStore.putString("psglnameadt2","");

		sessionStore.putString("psgtitleadt3","");
		sessionStore.putString("psgfnameadt3","");
		sessionStore.putString("psglnameadt3","");

		sessionStore.putString("psgtitleadt4","");
		sessionStore.putString("psgfnameadt4","");
		sessionStore.putString("psglnameadt4","");

		sessionStore.putString("psgtitleadt5","");
		sessionStore.putString("psgfnameadt5","");
		sessionStore.putString("psglnameadt5","");

		sessionStore.putString("psgtitleadt6","");
		sessionStore.putString("psgfnameadt6","");
		sessionStore.putString("psglnameadt6","");

		sessionStore.putString("psgtitleadt7","");
		sessionStore.putString("psgfnameadt7","");
		sessionStore.putString("psglnameadt7","");

		sessionStore.putString("psgtitleadt8","");
		sessionStore.putString("psgfnameadt8","");
		sessionStore.putString("psglnameadt8","");

		sessionStore.putString("psgtitleadt9","");
		sessionStore.putString("psgfnameadt9","");
		sessionStore.putString("psglnameadt9","");

		sessionStore.putString("psgtitleinf1","");
		sessionStore.putString("psgfnameinf1","");
		sessionStore.putString("psglnameinf1","");

		sessionStore.putString("psgtitleinf2","");
		sessionStore.putString("psgfnameinf2","");
		sessionStore.putString("psglnameinf2","");

		sessionStore.putString("psgtitleinf3","");
		sessionStore.putString("psgfnameinf3","");
		sessionStore.putString("psglnameinf3","");

		sessionStore.putString("psgtitleinf4","");
		sessionStore.putString("psgfnameinf4","");
		sessionStore.putString("psglnameinf4","");

		sessionStore.putString("psgtitlechd1","");
		sessionStore.putString("psgfnamechd1","");
		sessionStore.putString("psglnamechd1","");

		sessionStore.putString("psgtitlechd2","");
		sessionStore.putString("psgfnamechd2","");
		sessionStore.putString("psglnamechd2","");

		sessionStore.putString("psgtitlechd3","");
		sessionStore.putString("psgfnamechd3","");
		sessionStore.putString("psglnamechd3","");

		sessionStore.putString("psgtitlechd4","");
		sessionStore.putString("psgfnamechd4","");
		sessionStore.putString("psglnamechd4","");

		sessionStore.putString("psgtitlechd5","");
		sessionStore.putString("psgfnamechd5","");
		sessionStore.putString("psglnamechd5","");

		sessionStore.putString("psgtitlechd6","");
		sessionStore.putString("psgfnamechd6","");
		sessionStore.putString("psglnamechd6","");

		sessionStore.putString("psgtitlechd7","");
		sessionStore.putString("psgfnamechd7","");
		sessionStore.putString("psglnamechd7","");

		sessionStore.putString("psgtitlechd8","");
		sessionStore.putString("psgfnamechd8","");
		sessionStore.putString("psglnamechd8","");

		sessionStore.putString("SQLTOTS","0.0");
		sessionStore.putString("lastselected2","");
	}

	/**
	 * Asks for text and, on send, shares a screenshot of the flight list. Unlike the popups this
	 * has no try block, so an unset dialog throws to the caller.
	 */
	public void showWhatsappDialog() {
		dialog.setContentView(R.layout.pop_whatsapp);
		dialog.setCancelable(false);

		final Button butSend = (Button) dialog.findViewById(R.id.but_Send);
		final Button butCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
		final EditText msgtxt=(EditText) dialog.findViewById(R.id.Number);
		butSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture is kept in the static screenshotBitmap before saving, so it stays
				// reachable after the dialog closes; captureRecyclerView returns null when the
				// list has no adapter.
				Bitmap b=captureRecyclerView(rv);
				screenshotBitmap = b;
				saveBitmapToFile(b, "Share563522" + ".PNG");

				// Installs a VM policy built with no checks enabled, replacing the current policy
				// for the whole process before the file is handed on.
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());

				// The folder is appFolderName inside the app's own Downloads directory on external
				// storage; mkdirs also creates missing parents, and the File uses the same
				// Share563522.PNG name given to saveBitmapToFile.
				String FilePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
						+ File.separator + "appFolderName";
				File dir = new File(FilePath);
				if(!dir.exists())
					dir.mkdirs();
				File file = new File(FilePath, "Share563522"+".PNG");

				StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder1.build());
				// The trimmed text from the input field is passed along with the file, and the
				// dialog closes only after the share call returns.
				if (file.exists()) {
					sharePdfViaWhatsApp(file, msgtxt.getText().toString().trim());
				}
				dialog.dismiss();
			}
		});

		butCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	/**
	 * Appends the trimmed Origin and Destination of each leg without clearing either list. Both
	 * strings are read before either add, so a leg missing a key is skipped whole and the lists
	 * stay the same length; legs BOM-DEL and DEL-BLR add BOM, DEL to labelList1 and DEL, BLR to
	 * destinationList.
	 */
	public void extractRoutes(JSONArray jsonArray){
		for (int i = 0; i <jsonArray.length(); i++) {
			try {
				JSONObject json=new JSONObject();
				json=jsonArray.getJSONObject(i);
				String seg = json.getString("Origin").trim();
				String des = json.getString("Destination").trim();

				labelList1.add(seg);
				destinationList.add(des);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Logout Dialog for Logout */
	protected void showLogoutDialog() {
		// Builds the title row by hand: a RelativeLayout with the title on the left at 80 px high
		// and an 80 by 80 px logo on the right, above a centred question. Title text, colour and
		// logo depend on the stored APP-Name; for any other value the title stays empty and the
		// logo view gets no background.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FareDetailsActivity.this);
		alertDialogBuilder.setCancelable(false);

		LinearLayout layout1 = new LinearLayout(FareDetailsActivity.this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout layout2 = new RelativeLayout(FareDetailsActivity.this);
		layout2.setGravity(Gravity.CENTER);

		TextView textView= new TextView(FareDetailsActivity.this);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);  //width,height
		textView.setLayoutParams(rparams);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView TextView01= new TextView(FareDetailsActivity.this);

		if (sessionStore.getString("APP-Name").equals("Riya")) {
			textView.setText("Northwind Travel");
			textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));

			TextView01.setBackgroundResource(R.drawable.ic_riya_logo);
		}else if (sessionStore.getString("APP-Name").equals("Travrays")) {
			textView.setText("Logout");
			textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));

			TextView01.setBackgroundResource(R.drawable.reallogo);
		}

		// Text size, padding and the logo box are raw pixels, so they do not scale with screen
		// density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(80, 80);  //width,height
		rparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView01.setLayoutParams(rparams1);

		layout2.addView(textView);
		layout2.addView(TextView01);
		layout1.addView(layout2);

		TextView messageView = new TextView(FareDetailsActivity.this);
		LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //width,height

		messageView.setLayoutParams(rparams2);
		messageView.setPadding(40, 10, 40, 10);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText("Do you want to Logout");

		layout1.addView(messageView);
		alertDialogBuilder.setView(layout1);

		// The positive button is labelled No and only dismisses; the negative button, labelled
		// Yes, performs the logout.
		alertDialogBuilder.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
						Intent intent = new Intent(FareDetailsActivity.this,
								Login.class);
						// CLEAR_TASK together with NEW_TASK empties the current task before Login
						// starts, so Back cannot return to this screen or any below it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
		alertDialogBuilder.show();

	}

	/* Simple message Dialog */
	public void showMessageDialog(String message) {
		// Same hand-built layout as the logout dialog, but title and logo are fixed rather than
		// chosen by APP-Name, the body is the message argument, and a single OK button dismisses.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FareDetailsActivity.this);
		alertDialogBuilder.setCancelable(false);

		LinearLayout layout1 = new LinearLayout(FareDetailsActivity.this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout layout2 = new RelativeLayout(FareDetailsActivity.this);
		layout2.setGravity(Gravity.CENTER);

		TextView textView= new TextView(FareDetailsActivity.this);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);  //width,height
		textView.setLayoutParams(rparams);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView TextView01= new TextView(FareDetailsActivity.this);

		textView.setText("Northwind Travel");
		textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));

		TextView01.setBackgroundResource(R.drawable.ic_riya_logo);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(80, 80);  //width,height
		rparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView01.setLayoutParams(rparams1);

		layout2.addView(textView);
		layout2.addView(TextView01);
		layout1.addView(layout2);

		TextView messageView = new TextView(FareDetailsActivity.this);
		LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //width,height

		messageView.setLayoutParams(rparams2);
		messageView.setPadding(40, 10, 40, 10);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(message);
		layout1.addView(messageView);
		alertDialogBuilder.setView(layout1);

		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Draws every adapter position, including rows not on screen, into one white-backed bitmap as
	 * wide as the RecyclerView, obtaining and measuring a holder for each index through the
	 * adapter and stacking the results top to bottom. Returns null when the view has no adapter.
	 */
	public  Bitmap captureRecyclerView(RecyclerView view) {
		RecyclerView.Adapter adapter = view.getAdapter();
		Bitmap bigBitmap = null;

		if (adapter != null) {
			int size = adapter.getItemCount();
			int height = 0;
			Paint paint = new Paint();
			int iHeight = 0;
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

			// Use 1/8th of the available memory for this memory cache.
			final int cacheSize = maxMemory / 8;
			// Capacity is the heap limit in KB divided by 8, so a 256 MB limit gives 262144 / 8 =
			// 32768; since sizeOf is not overridden each entry counts as 1, making this a limit on
			// entry count, far above the rows drawn.
			LruCache bitmapCache = new LruCache<String, Bitmap>(cacheSize);
			for (int i = 0; i < size; i++) {
				RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
				adapter.bindViewHolder(holder, i);
				// Each row is measured at exactly the RecyclerView's current width with unbounded
				// height, so it takes its natural height; the list must already be laid out, or
				// that width is 0.
				holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
				holder.itemView.setDrawingCacheEnabled(true);
				holder.itemView.buildDrawingCache();
				Bitmap drawingCache = holder.itemView.getDrawingCache();
				if (drawingCache != null) {
					bitmapCache.put(String.valueOf(i), drawingCache);
				}
				// Total height is the sum of row heights: rows of 120, 200 and 80 px give a 400 px
				// tall bitmap.
				height += holder.itemView.getMeasuredHeight();
			}

			// ARGB_8888 uses 4 bytes per pixel, so a 1080 by 400 px capture takes 1080 × 400 × 4 =
			// 1,728,000 bytes, and memory grows with the length of the list.
			bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
			Canvas bigCanvas = new Canvas(bigBitmap);
			bigCanvas.drawColor(Color.WHITE);

			for (int i = 0; i < size; i++) {
				Bitmap bitmap = (Bitmap) bitmapCache.get(String.valueOf(i));
				bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
				// Each row is drawn at the running offset, so the rows above land at y = 0, 120
				// and 320.
				iHeight += bitmap.getHeight();

				bitmap.recycle();
			}
		}
		return bigBitmap;
	}

	/** *Function to get network available or not*Input is void*/
	protected Boolean isNetworkConnected() {
		// Returns true as soon as any network known to ConnectivityManager is connected or still
		// connecting, so a link that is only connecting counts as available; no service, no info
		// array or no such network gives false.
		System.out.println("INTERNET");
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connMgr==null){
			return false;
		}

		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo == null)
			return false;

		for (int i = 0; i < networkInfo.length; i++) {
			NetworkInfo netInfo = networkInfo[i];
			if (netInfo.getState() == NetworkInfo.State.CONNECTED
					|| netInfo.getState() == NetworkInfo.State.CONNECTING) {
				return true;
			}
		}
		return false;
	}

	/** *Function to get network available or not*Input is context*/
	public Boolean isNetworkConnectedIn(Context _context) {
		// Same check as isNetworkConnected, but the ConnectivityManager comes from the given
		// context, so callers can pass a context other than this activity.
		System.out.println("INTERNET");
		ConnectivityManager connMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connMgr==null){
			return false;
		}

		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo == null)
			return false;

		for (int i = 0; i < networkInfo.length; i++) {
			NetworkInfo netInfo = networkInfo[i];
			if (netInfo.getState() == NetworkInfo.State.CONNECTED
					|| netInfo.getState() == NetworkInfo.State.CONNECTING) {
				return true;
			}
		}
		return false;
	}
    /*
    * Builds the fare-details data for the flights the user picked, from the JSON stored in the
    * "share" preferences under SelectedFlights. loadSelectedFlights parses that response and writes
    * derived flags and per-flight values into sessionStore. It resets the meal and baggage keys and
    * then calls a different set of grouping helpers for one-way and round trips. It then makes one
    * HashMap row per flight in fareList and works out earnings from the commission fields and
    * adultFee/childFee/infantFee from the first flight's service charge. sessionStore must be set
    * before the method runs, because its first writes use it.
    */

    SharedPreferences prefs;
    /**
     * Stays null until loadSelectedFlights reads GSTMandatory; after that it is false only when
     * that value starts with "0".
     */

    /**
     * One row per entry of the _MFlights array, in array order, built by loadSelectedFlights.
     */
    JSONArray flights;
        String selectedFlights, classType, responseText, fareBreakdown, fareLabels;
        String fontPath1, fontPath4;
    List<String> airlineCategories = new ArrayList<>();

    /**
     * Holds the ArrivalDateTime of the last flight in _MFlights once the loop has run.
     */
    /**
     * Kept as strings and default to "0"; only the service-charge split at the end of
     * loadSelectedFlights changes them.
     */
    String adultFee = "0", childFee = "0", infantFee = "0";
    String[] serviceChargeParts = null;
    String serviceCharges = "";
    /**
     * The commission total for the booking; the trip type and flight count decide which flights'
     * Comission values go into it.
     */
    double earnings = 0.0;
        String fareFlights;
    /**
     * Needs sessionStore to be non-null and the "share" preferences to hold SelectedFlights plus
     * the Adult, Child and Infant counts as integer strings. A JSONException from a missing key or
     * bad JSON stops the rest of the work and is only printed. An empty GSTMandatory throws
     * StringIndexOutOfBoundsException and a missing passenger count throws NumberFormatException;
     * neither handler catches these, so they go to the caller.
     */
    public void loadSelectedFlights() {

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        selectedFlights = prefs.getString("SelectedFlights", "");
        // The raw JSON is saved before parsing, so FareFlightsDetails is written even when parsing
        // then fails.
        sessionStore.putString("FareFlightsDetails", selectedFlights);

        // tripType is "O" or "R"; totalFare holds the SectorChk value, and "D" picks the grouped
        // round-trip path below.
        String tripType = sessionStore.getString("triptypes");
        String totalFare = sessionStore.getString("SectorChk");

        try {
            JSONObject responseObj = new JSONObject(selectedFlights);
            String token = responseObj.getString("Token");
            String dobMandatory = responseObj.getString("DOBMandatory");
            String passportMandatory = responseObj.getString("PassportMandatory");
            String gstMand = responseObj.getString("GSTMandatory");
            String sectorChk = responseObj.getString("SegmentType");

            // These response-wide totals go into fields; fontPath1 (TotalGrossfare) later stands
            // in as the gross fare of every row on a round trip with SectorChk "D".
            fontPath1 = responseObj.getString("TotalGrossfare");
            fareBreakdown = responseObj.getString("TotalBreakup");
            fareLabels = responseObj.getString("TotalTaxamt");
            fontPath4 = responseObj.getString("TotalServicecharge");
            String testvalue=gstMand.substring(0, 1);

            // Only the first character counts: "0..." gives false and any other leading character
            // gives true.
            gstMandatory = testvalue.equals("0") ? false : true;
            // These copies of the response flags can be overwritten below when any flight is FSC.
            sessionStore.putString("DOBMandatory", dobMandatory);
            sessionStore.putString("PassportMandatory", passportMandatory);
            flights = responseObj.getJSONArray("_MFlights");
            try {
                // With several flights on the same ItinRef, each later one overwrites the FareType
                // and FSC PlatingCarrier stored for it, so the stored values come from the last
                // matching flight. ItinRef "0" feeds the keys ending in 1 and ItinRef "1" the keys
                // ending in 2.
                for (int k = 0; k < flights.length(); k++) {
                    JSONObject inst = flights.getJSONObject(k);
                    String CategoryCheck = inst.getString("AirlineCategory");
                    airlineCategories.add(CategoryCheck);
                    String itinRef = inst.getString("ItinRef");
                    String segRef = inst.getString("SegRef");
                    itinRefs.add(itinRef);
                    destinationNames.add(segRef);

                    if (inst.getString("AirlineCategory").equals("FSC")) {
                        if (inst.getString("ItinRef").equals("0")) {
                            sessionStore.putString("FF-FlightName-1", (inst.getString("PlatingCarrier")));
                        }
                        if (inst.getString("ItinRef").equals("1")) {
                            sessionStore.putString("FF-FlightName-2", (inst.getString("PlatingCarrier")));
                        }

                    }
                    if (inst.getString("ItinRef").equals("0")) {
                        sessionStore.putString("FareTypeRQ1", (inst.getString("FareType")));
                    }
                    if (inst.getString("ItinRef").equals("1")) {
                        sessionStore.putString("FareTypeRQ2", (inst.getString("FareType")));
                    }
                }

                // The three lists are de-duplicated through HashSets, which do not keep order, so
                // positions in these lists no longer line up with flight positions.
                Set<String> set11 = new HashSet<>();

                // Add the content of the ArrayList to the HashSet
                set11.addAll(airlineCategories);

                // Clear the ArrayList
                airlineCategories.clear();

                // Add the contents of the HashSet back to the ArrayList
                airlineCategories.addAll(set11);

                Set<String> set = new HashSet<>();

                // Add the content of the ArrayList to the HashSet
                set.addAll(itinRefs);

                // Clear the ArrayList
                itinRefs.clear();

                // Add the contents of the HashSet back to the ArrayList
                itinRefs.addAll(set);

                Set<String> set3 = new HashSet<>();

                // Add the content of the ArrayList to the HashSet
                set3.addAll(destinationNames);

                // Clear the ArrayList
                destinationNames.clear();

                // Add the contents of the HashSet back to the ArrayList
                destinationNames.addAll(set3);

                // Defaults to "False" and becomes "True" if any flight is LCC, whatever its
                // position.
                sessionStore.putString("LccCrdBlk", "False");
                try {

                    for (int i = 0; i < airlineCategories.size(); i++) {
                        String element = airlineCategories.get(i);
                        if (element.equals("LCC")) {
                            sessionStore.putString("LccCrdBlk", "True");
                        }
                        // Any FSC flight forces DOB to be mandatory and sets passport to mandatory
                        // only when SegmentType is "I". This replaces the values copied from the
                        // response just above.
                        if (element.equals("FSC")) {

                            sessionStore.putString("DOBMandatory", "True");

                            if (sectorChk.equals("I")) {
                                sessionStore.putString("PassportMandatory", "True");
                            } else {
                                sessionStore.putString("PassportMandatory", "False");
                            }

                        }

                    }
                } catch (Exception e) {
                    // ignored
                }

                // Every meal and baggage key is set back to an empty string here, so nothing
                // stored by an earlier run stays under these keys.
                sessionStore.putString("MLSS1", "");
                sessionStore.putString("MLSS2", "");
                sessionStore.putString("MLSS3", "");
                sessionStore.putString("MLSS4", "");

                sessionStore.putString("MLS1", "");
                sessionStore.putString("MLS2", "");
                sessionStore.putString("MLS3", "");
                sessionStore.putString("MLS4", "");
                sessionStore.putString("MLS5", "");
                sessionStore.putString("MLS6", "");
                sessionStore.putString("MLS7", "");
                sessionStore.putString("MLS8", "");
                sessionStore.putString("MLS11", "");
                sessionStore.putString("MLS22", "");
                sessionStore.putString("MLS33", "");
                sessionStore.putString("MLS44", "");
                sessionStore.putString("MLS55", "");
                sessionStore.putString("MLS66", "");
                sessionStore.putString("MLS77", "");
                sessionStore.putString("MLS88", "");
                sessionStore.putString("MLSS11", "");
                sessionStore.putString("MLSS22", "");
                sessionStore.putString("MLSS33", "");
                sessionStore.putString("MLSS44", "");

                sessionStore.putString("BAGS", "");
                sessionStore.putString("BAGS1", "");
                sessionStore.putString("BAGS2", "");
                sessionStore.putString("BAGS3", "");
                sessionStore.putString("BAGSS", "");
                sessionStore.putString("BAGS11", "");
                sessionStore.putString("BAGS22", "");
                sessionStore.putString("BAGS33", "");

                sessionStore.putString("BAG1", "");
                sessionStore.putString("BAG2", "");
                sessionStore.putString("BAG3", "");
                sessionStore.putString("BAG4", "");
                sessionStore.putString("BAG5", "");
                sessionStore.putString("BAG6", "");
                sessionStore.putString("BAG7", "");
                sessionStore.putString("BAG8", "");
                sessionStore.putString("BAG11", "");
                sessionStore.putString("BAG22", "");
                sessionStore.putString("BAG33", "");
                sessionStore.putString("BAG44", "");
                sessionStore.putString("BAG55", "");
                sessionStore.putString("BAG66", "");
                sessionStore.putString("BAG77", "");
                sessionStore.putString("BAG88", "");

                sessionStore.putString("Baggage", "");

                // A missing Baggage or Meals key throws JSONException, which skips all of the
                // per-flight work below.
                baggage = responseObj.getJSONArray("Baggage");
                fareDetails = responseObj.getJSONArray("Meals");

                resetPassengerFields();

                // One-way trips and round trips whose SectorChk is not "D" take the same two
                // helpers; round trips with "D" take the grouped pair. Any other tripType calls
                // neither.
                if (tripType.equals("O")) {
                    saveFareGroups();
                    groupBaggage();
                } else if (tripType.equals("R")) {

                    if (totalFare.equals("D")) {
                        saveGroupedItems();
                        categorizeFares();

                    } else {
                        saveFareGroups();
                        groupBaggage();
                    }
                }

                // A new list is made on every call, so rows from an earlier call are dropped
                // rather than added to.
                fareList = new ArrayList<HashMap<String, String>>();

                String commissionGet = "";
                String origin, destination, flightNumber, baseFare, class_, grossFare, totalTax, flyingTime, refNum, fareBreakup, serviceCharge, stops, airlineCat, baggages, commission;

                // Most sessionStore keys written in this loop are overwritten on each pass, so
                // afterwards they hold the last flight's values. FDDepartureDateTime is the
                // exception, since only the first flight writes it.
                for (int i = 0; i < flights.length(); i++) {

                    currentRow = new HashMap<String, String>();

                    JSONObject inst = flights.getJSONObject(i);

                    String arrivalDateTime = inst.getString("ArrivalDateTime");
                    sessionStore.putString("FDArrivalDateTime", arrivalDateTime);

                    // Only the first flight sets departureDateTime, and every row then stores that
                    // same first departure.
                    if (i == 0) {
                        departureDateTime = inst.getString("DepartureDateTime");
                        sessionStore.putString("FDDepartureDateTime", departureDateTime);
                    }

                    origin = inst.getString("Origin");
                    sessionStore.putString("Origin", origin);

                    destination = inst.getString("Destination");
                    sessionStore.putString("Destination", destination);

                    flightNumber = inst.getString("FlightNumber");
                    sessionStore.putString("FlightNumber", flightNumber);
                    baseFare = inst.getString("BaseFare");
                    class_ = classType = inst.getString("Class");
                    sessionStore.putString("CLASS", class_);
                    // Round trips with SectorChk "D" use the response-wide TotalGrossfare for
                    // every row; other "O" and "R" trips use the flight's own GrossFare, and any
                    // other trip type gets an empty string.
                    if (tripType.equals("O")) {
                        grossFare = inst.getString("GrossFare");
                    } else if (tripType.equals("R")) {

                        if (totalFare.equals("D")) {
                            grossFare = fontPath1;
                        } else {
                            grossFare = inst.getString("GrossFare");
                        }
                    } else {
                        grossFare = "";
                    }

                    sessionStore.putString("GRSFARES", grossFare);

                    String fareBasisCode = inst.getString("FareBasisCode");
                    sessionStore.putString("FareBasisCode", fareBasisCode);

                    String cnx = inst.getString("CNX");
                    sessionStore.putString("CNX", cnx);
                    totalTax = inst.getString("TotalTax");
                    flyingTime = inst.getString("FlyingTime");
                    sessionStore.putString("FlyingTime", inst.getString("FlyingTime"));
                    refNum = inst.getString("RefNum");
                    fareBreakup = inst.getString("Brakup");
                    serviceCharge = inst.getString("ServiceCharge");
                    stops = inst.getString("Stops");
                    airlineCat = inst.getString("AirlineCategory");
                    sessionStore.putString("AirlineCategory", airlineCat);
                    sessionStore.putString("flystops", stops);
                    baggages = inst.getString("Baggage");
                    sessionStore.putString("farebag",baggages);
                        commission = inst.getString("Comission");

                        // a commission split by "|" is summed over all its parts
                        if (commission.contains("|")) {
                            String[] arr = commission.split("\\|");
                            double total = 0.0;
                            for (String part : arr) {
                                total += Double.parseDouble(part);
                            }
                            commission = String.valueOf(total);
                        }

                        // The counts are read again on each pass; Integer.parseInt on a missing
                        // (null) count throws NumberFormatException.
                        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                        String adultgross = null, childgross = null, infantgross = null;
                        String adultcountStr = prefs.getString("Adult", null);
                        String childcountStr = prefs.getString("Child", null);
                        String infantcountStr = prefs.getString("Infant", null);
                        int adultcount = Integer.parseInt(adultcountStr);
                        int childcount = Integer.parseInt(childcountStr);
                        int infantcount = Integer.parseInt(infantcountStr);
                        // The "|" parts of grossFare follow the passenger mix in the order adult,
                        // child, infant, leaving out absent types. With adults and infants only,
                        // "5000|900" gives adult 5000 and infant 900. With all three,
                        // "5000|3800|900" fills each in turn. If there are no adults, all three
                        // stay null.
                        if (adultcount > 0 && childcount == 0 && infantcount == 0) {
                            adultgross = grossFare;
                        } else if (adultcount > 0 && childcount > 0 && infantcount == 0) {
                            String[] arr = grossFare.split("\\|");
                            adultgross = arr[0];
                            childgross = arr[1];

                        } else if (adultcount > 0 && childcount == 0 && infantcount > 0) {
                            String[] arr = grossFare.split("\\|");
                            adultgross = arr[0];
                            infantgross = arr[1];
                        } else if (adultcount > 0 && childcount > 0 && infantcount > 0) {
                            String[] arr = grossFare.split("\\|");
                            adultgross = arr[0];
                            childgross = arr[1];
                            infantgross = arr[2];
                        }
                        currentRow.put("ArrivalDateTime", arrivalDateTime);
                        currentRow.put("DepartureDateTime", departureDateTime);
                        currentRow.put("Origin", origin);
                        currentRow.put("Destination", destination);
                        currentRow.put("FlightNumber", flightNumber);
                        currentRow.put("BaseFare", baseFare);
                        currentRow.put("Class", class_);
                        currentRow.put("GrossFare", grossFare);
                        currentRow.put("TotalTax", totalTax);
                        currentRow.put("FlyingTime", flyingTime);

                        // Only the first flight's service charge is kept for the fee split after
                        // the loop.
                        if (i == 0) {
                            serviceCharges = serviceCharge;
                        }

                        if (i == flights.length() - 1) {
                            lastArrivalDateTime = arrivalDateTime;
                        }

                        // One-way trips take the first flight's commission as earnings.
                        if (tripType.equals("O")) {

                            if (i == 0) {

                                commissionGet = commission;
                                earnings = Double.parseDouble(commissionGet);
                            }

                        } else if (tripType.equals("R")) {

                            // Round trips marked TripRS "RS" or SectorChk "I" also count only the
                            // first flight's commission.
                            if (sessionStore.getString("TripRS").equals("RS") || sessionStore.getString("SectorChk").equals("I")) {

                                if (i == 0) {

                                    commissionGet = commission;
                                    earnings = Double.parseDouble(commissionGet);
                                }

                            } else {

                                // Otherwise the first flight's commission is added to that of
                                // flight 1 (two or fewer flights) or flight 2 (more than two). For
                                // example, 100 and 50 give earnings 150.0. With a single flight,
                                // index 1 never comes, so earnings keeps its previous value.
                                if (flights.length() <= 2) {

                                    if (i == 0) {

                                        commissionGet = commission;
                                    }

                                    if (i == 1) {

                                        earnings = Double.parseDouble(commissionGet) + Double.parseDouble(commission);
                                    }

                                } else if (flights.length() > 2) {

                                    if (i == 0) {

                                        commissionGet = commission;
                                    }

                                    if (i == 2) {

                                        earnings = Double.parseDouble(commissionGet) + Double.parseDouble(commission);
                                    }
                                }
                            }
                        }

                        currentRow.put("RefNum", refNum);
                        // The logo key is the first two characters of the flight number, such as
                        // "AI" from "AI101".
                        currentRow.put("FlightLogo", flightNumber.substring(0, 2));

                    // These can be null when the passenger mix matched none of the cases above.
                    currentRow.put("adultamount", adultgross);
                    currentRow.put("childamount", childgross);
                    currentRow.put("infantamount", infantgross);

                        currentRow.put("FlightToken", token);
                        currentRow.put("FareBreakUp", fareBreakup);
                        currentRow.put("ServiceCharge", serviceCharge);

                        fareList.add(currentRow);
                    }

                    // The split uses the first flight's service charge. parts[0] is always the
                    // adult fee; childCount and infantCount pick whether parts[1] is the child or
                    // infant fee, or parts[1] and parts[2] are both. Without a "|", the whole
                    // value is the adult fee.
                    if (serviceCharges.contains("|")) {
                        String[] parts = serviceCharges.split("\\|");
                        serviceChargeParts = parts;
                        adultFee = parts[0];

                        if (childCount > 0 && infantCount == 0) {
                            childFee = parts[1];
                        } else if (childCount == 0 && infantCount > 0) {
                            infantFee = parts[1];
                        } else if (childCount > 0 && infantCount > 0) {
                            childFee = parts[1];
                            infantFee = parts[2];
                        }
                    } else {
                        adultFee = serviceCharges;
                    }

                    // Prints the number of fare rows built to standard output.
                    System.out.println("------------" + fareList.size());

                } catch(JSONException e){
                    // A JSONException part-way through the loop leaves fareList with only the rows
                    // finished before it, and the fee split is skipped.
                    e.printStackTrace();
                }

        } catch (JSONException e) {
            // Reached when SelectedFlights is not valid JSON or lacks one of the top-level keys
            // read first; only FareFlightsDetails has been written by then.
            e.printStackTrace();
        }
    }
    /*
    * Builds and shows a fare break-up dialog from delimited fare strings held in fields, using
    * passenger counts read from shared preferences. showFareDetails first reads the adult, child and
    * infant counts and splits the fee string into per-type fee fields. It then builds the whole view
    * tree in code: a fixed title row, then a scrolling column with one section per passenger type.
    * Each section has label/value rows, an optional management-fee row, a divider and a total row,
    * followed by a gross-fare row and an earnings row. The fields fontPath1, fareBreakdown,
    * fontPath4, fareLabels, grossFare, earnings and fareList must be filled before the call, because
    * the method reads them directly and supplies no defaults.
    */

    /**
    * Serves as the Context for every view and for the dialog builder created in showFareDetails.
    */

	/**
	 * Reassigned from the "share" preferences file in private mode (0) on every showFareDetails
	 * call.
	 */
	/**
	 * Shown through String.valueOf in the gross fare row, so a value such as 1500.0 appears with
	 * its trailing ".0".
	 */
	/**
	 * Only the first entry is fetched in showFareDetails, so the list must hold at least one map
	 * or get(0) throws IndexOutOfBoundsException.
	 */
	Typeface boldSans;
	/**
	 * Read as the total-fare text: one value per passenger type joined by "|" when a child or
	 * infant is booked, otherwise a single value shown whole.
	 */
	/**
	 * Read as the fare breakdown: one section per passenger type split by "|", rows within a
	 * section split by "/", and each row a "label:value" pair, e.g.
	 * "Base:1000/Tax:200|Base:500/Tax:100".
	 */
	/**
	 * Split on "|" by the same index as fareBreakdown whenever a child or infant is booked.
	 */
	/**
	 * Read as the management-fee text, one amount per passenger type joined by "|", in adult,
	 * child, infant order for the types that are present.
	 */
	/**
	 * The three fees default to "0"; as fields they keep whatever an earlier call wrote when a
	 * later call does not overwrite them.
	 */
	/**
	 * Holds the last "|" split of fontPath4 and stays null until a fee string containing "|" is
	 * seen.
	 */
	String[] feeFareSplit = null;
	/**
	 * Compared exactly to 0.0 to decide whether the earnings row is shown.
	 */

	// Shows a dialog with the fare break-up per passenger type.
	public void showFareDetails() {

			prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
			// Counts are stored as strings, so each key must be present and numeric; the default
			// passed is null, and Integer.parseInt throws NumberFormatException on null.
			int adults = Integer.parseInt(prefs.getString("Adult", null));
			int child = Integer.parseInt(prefs.getString("Child", null));
			int infant = Integer.parseInt(prefs.getString("Infant", null));

			HashMap<String, String> fareDetail = fareList.get(0);
			String totalFare = fontPath1;
			String mainSplit = fareBreakdown;
			String feeSplit1 = fontPath4;
			String ageWiseSplit = fareLabels;
			// With a "|" present, slot 0 is always the adult fee, and later slots follow only the
			// types with a nonzero count: slot 1 belongs to the child if there is one, otherwise
			// to the infant.
			if (feeSplit1
				  .contains("|")) {
				feeFareSplit = feeSplit1.split("\\|");
				adultFee = feeFareSplit[0].toString();
				// Example: fee "100.00|50.00" with child=0 and infant=1 takes the second branch,
				// giving adultFee "100.00" and infantFee "50.00", while childFee keeps its earlier
				// value.
				if (child > 0 && infant == 0) {

					childFee = feeFareSplit[1].toString();

				} else if (child == 0 && infant > 0) {

					infantFee = feeFareSplit[1].toString();

				} else if (child > 0 && infant > 0) {

					// With both child and infant present, three slots are read, in adult, child,
					// infant order.
					childFee = feeFareSplit[1].toString();
					infantFee = feeFareSplit[2].toString();
				}
			} else {
				// Without a "|", the whole string is the adult fee.
				adultFee = feeSplit1;
			}

			System.out.println(mainSplit);

			AlertDialog.Builder builder = new AlertDialog.Builder(
				  FareDetailsActivity.this);
			// Not cancelable, so back presses and taps outside the dialog do not close it; the Ok
			// button added at the end dismisses it.
			builder.setCancelable(false);
			LinearLayout l1 = new LinearLayout(
				  FareDetailsActivity.this);
			l1.setOrientation(LinearLayout.VERTICAL);
			// The title row is a RelativeLayout holding the title text aligned left and an empty
			// 80x80 pixel view aligned right.
			RelativeLayout r0= new RelativeLayout(FareDetailsActivity.this);
			r0.setGravity(Gravity.CENTER);
			TextView tv0 = new TextView(FareDetailsActivity.this);
			RelativeLayout.LayoutParams tvLayout0=
				  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
			tv0.setLayoutParams(tvLayout0);
			tv0.setGravity(Gravity.CENTER_VERTICAL);
			tvLayout0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv0.setText("Fare Break Up");
			tv0.setTextColor(getResources().getColor(R.color.redmix));
			// Size is in raw pixels, not scaled pixels, so the title does not follow the user's
			// font-size setting.
			tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
			tv0.setPadding(30,5,20,5);
			tv0.setTypeface(Typeface.DEFAULT_BOLD);
			TextView bale1=new TextView(FareDetailsActivity.this);
			RelativeLayout.LayoutParams ba1=new RelativeLayout.LayoutParams(80,80);
			ba1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bale1.setLayoutParams(ba1);
			r0.addView(tv0);
			r0.addView(bale1);

			l1.addView(r0);
			// Everything below the title goes into l2 inside this ScrollView, so a long breakdown
			// scrolls while the title stays in place; the scroll bar is hidden.
			ScrollView parentSV=new ScrollView(FareDetailsActivity.this);
			parentSV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			parentSV.setVerticalScrollBarEnabled(false);
			LinearLayout l2 = new LinearLayout(FareDetailsActivity.this);
			l2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			l2.setOrientation(LinearLayout.VERTICAL);
			// pp2 is a single instance shared by every section heading and by the gross fare label
			// built later, so a change to it reaches all of them.
			RelativeLayout.LayoutParams pp2 = new RelativeLayout.LayoutParams(
				  RelativeLayout.LayoutParams.WRAP_CONTENT,
				  RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams pp6 = new RelativeLayout.LayoutParams(
				  RelativeLayout.LayoutParams.WRAP_CONTENT,
				  RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Any child or infant switches to per-type sections; with adults only, the strings are
			// used whole without a "|" split.
			if (child > 0 || infant > 0) {
				// All four strings are split on "|" and indexed by the same i, so each must have
				// at least as many parts as mainSplit has sections.
				String[] mainSplitSplit = mainSplit.split("\\|");
				String[] lableSplitSplit = ageWiseSplit.split("\\|");
				String[] total = totalFare.split("\\|");
				String[] fees = feeSplit1.split("\\|");
				// Section choice: i 0 with adults present gives the adult section, i 1 with a
				// child present gives the child section, and every other index falls to the infant
				// section. Example: adults=2, child=0, infant=1 with breakdown "A:1/B:2|A:3" gives
				// the adult section at i 0 and, because child is 0, the infant section at i 1.
				for (int i = 0; i < mainSplitSplit.length; i++) {
					TextView tv = new TextView(FareDetailsActivity.this);

					if (i == 0 && adults > 0) {
						int adultCountValue = adults;
						tv.setText(adultCountValue + " Adult Fare");
						// Rows within a section are split on "/", and each row is then split on
						// ":" into a label part and a value part.
						String[] label = mainSplitSplit[i].split("\\/");
						tv.setPadding(30, 5, 20, 5);
						tv.setLayoutParams(pp2);
						l2.addView(tv);
						l2.setGravity(Gravity.CENTER);

						for (int j = 0; j < label.length; j++) {

							final String[] inner_text = label[j].split(":");
							LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
							ld.setOrientation(LinearLayout.HORIZONTAL);
							ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							ld.setGravity(Gravity.CENTER);
							TextView tvFareLabel = new TextView(FareDetailsActivity.this);
							TextView tvFareValue = new TextView(FareDetailsActivity.this);
							tvFareLabel.setText(inner_text[0]);
							tvFareValue.setText(inner_text[1]);

							tvFareValue.setGravity(Gravity.RIGHT);
							// Label and value columns are both a fixed 250 pixels wide, so values
							// line up across rows and sections.
							tvFareLabel.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							tvFareValue.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							tvFareLabel.setGravity(Gravity.LEFT);
							tvFareValue.setGravity(Gravity.RIGHT);
							ld.addView(tvFareLabel);
							ld.addView(tvFareValue);
							l2.addView(ld);

						}
						// Only the whole-number part before the first "." is tested, so "0" and
						// "0.00" hide the fee row and "12.50" shows it; any amount whose part
						// before "." is "0" is hidden.
						if (!(fees[i].split("\\.")[0]).equals("0")) {
							LinearLayout l3 = new LinearLayout(FareDetailsActivity.this);
							l3.setOrientation(LinearLayout.HORIZONTAL);
							l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							RelativeLayout.LayoutParams tv2 = new RelativeLayout.LayoutParams(
								  RelativeLayout.LayoutParams.WRAP_CONTENT,
								  RelativeLayout.LayoutParams.WRAP_CONTENT);
							l3.setGravity(Gravity.CENTER);

							TextView feeLabelTV = new TextView(FareDetailsActivity.this);
							TextView feeValueTV = new TextView(FareDetailsActivity.this);
							feeLabelTV.setText("MGMT.Fee");
							feeValueTV.setText(fees[i]);
							feeLabelTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeValueTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeLabelTV.setGravity(Gravity.LEFT);
							feeValueTV.setGravity(Gravity.RIGHT);
							l3.addView(feeLabelTV);
							l3.addView(feeValueTV);
							l2.addView(l3);
						}
						// A two-pixel divider in a fixed color separates the rows from the section
						// total.
						View v = new View(FareDetailsActivity.this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
						v.setLayoutParams(pp);
						v.setBackgroundColor(Color.parseColor("#fc790d"));
						l2.addView(v);

						LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
						l4.setOrientation(LinearLayout.HORIZONTAL);
						l4.setGravity(Gravity.CENTER_HORIZONTAL);
						TextView totalFareLabelTV = new TextView(FareDetailsActivity.this);
						TextView totalFareValueTV = new TextView(FareDetailsActivity.this);
						totalFareLabelTV.setText("Total Fare");
						// total[i] is shown as given, not summed from the rows above.
						totalFareValueTV.setText((total[i]));
						LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
						totalFareValueTV.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
						totalFareValueTV.setGravity(Gravity.RIGHT);
						totalFareLabelTV.setLayoutParams(totalLayouts);
						totalFareLabelTV.setGravity(Gravity.LEFT);
						totalFareValueTV.setGravity(Gravity.RIGHT);
						l4.addView(totalFareLabelTV);
						l4.addView(totalFareValueTV);
						l2.addView(l4);
					} else if (i == 1 && child > 0) {

						TextView childLabelTV = new TextView(FareDetailsActivity.this);

						childLabelTV.setText(lableSplitSplit[i]);
						int childCountValue = child;
						// The heading count comes from the preference value, not from the
						// breakdown string.
						tv.setText(childCountValue + " Child Fare");
						String[] label = mainSplitSplit[i].split("\\/");
						// Child and infant headings get more top padding than the adult heading
						// (15 against 5) to set them apart from the section above.
						tv.setPadding(40, 15, 10, 5);
						tv.setLayoutParams(pp2);
						l2.addView(tv);
						l2.setGravity(Gravity.CENTER);

						for (int j = 0; j < label.length; j++) {

							final String[] inner_text = label[j].split(":");
							LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
							ld.setOrientation(LinearLayout.HORIZONTAL);
							ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							ld.setGravity(Gravity.CENTER);
							TextView textView1 = new TextView(FareDetailsActivity.this);
							TextView textView2 = new TextView(FareDetailsActivity.this);
							textView1.setText(inner_text[0]);
							textView2.setText(inner_text[1]);

							textView2.setGravity(Gravity.RIGHT);

							textView1.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							textView2.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							textView1.setGravity(Gravity.LEFT);
							textView2.setGravity(Gravity.RIGHT);
							ld.addView(textView1);
							ld.addView(textView2);
							l2.addView(ld);

						}
						// Same whole-number test as above; with a child booked, fees[1] is the
						// child fee.
						if (!(fees[i].split("\\.")[0]).equals("0")) {
							LinearLayout l3 = new LinearLayout(FareDetailsActivity.this);
							l3.setOrientation(LinearLayout.HORIZONTAL);
							l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							l3.setGravity(Gravity.CENTER);
							RelativeLayout.LayoutParams tv2 = new RelativeLayout.LayoutParams(
								  RelativeLayout.LayoutParams.WRAP_CONTENT,
								  RelativeLayout.LayoutParams.WRAP_CONTENT);
							TextView childFeeTv = new TextView(FareDetailsActivity.this);
							TextView feeValueTV = new TextView(FareDetailsActivity.this);
							childFeeTv.setText("MGMT.Fee");
							feeValueTV.setText(fees[i]);
							childFeeTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeValueTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							childFeeTv.setGravity(Gravity.LEFT);
							feeValueTV.setGravity(Gravity.RIGHT);

							l3.addView(childFeeTv);
							l3.addView(feeValueTV);
							l2.addView(l3);
						}

						View v = new View(FareDetailsActivity.this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
						v.setLayoutParams(pp);
						v.setBackgroundColor(Color.parseColor("#fc790d"));
						l2.addView(v);

						LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
						l4.setOrientation(LinearLayout.HORIZONTAL);
						l4.setGravity(Gravity.CENTER_HORIZONTAL);
						TextView newTicketTotalFareTv = new TextView(FareDetailsActivity.this);
						TextView grossFareValue = new TextView(FareDetailsActivity.this);
						newTicketTotalFareTv.setText("Total Fare");
						grossFareValue.setText((total[i]));

						LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
						grossFareValue.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
						grossFareValue.setGravity(Gravity.RIGHT);
						newTicketTotalFareTv.setLayoutParams(totalLayouts);
						newTicketTotalFareTv.setGravity(Gravity.LEFT);
						grossFareValue.setGravity(Gravity.RIGHT);
						l4.addView(newTicketTotalFareTv);
						l4.addView(grossFareValue);
						l2.addView(l4);
					} else {

						TextView infantFareLabeltv = new TextView(FareDetailsActivity.this);

						infantFareLabeltv.setText(lableSplitSplit[i]);
						int infantCountValue = infant;
						// Reached for any index not matched above, including i 0 when adults is 0,
						// in which case the heading shows the infant count.
						tv.setText(infantCountValue + " Infant Fare");
						String[] label = mainSplitSplit[i].split("\\/");

						tv.setPadding(40, 15, 10, 5);
						tv.setLayoutParams(pp2);
						l2.addView(tv);
						l2.setGravity(Gravity.CENTER);

						for (int j = 0; j < label.length; j++) {

							final String[] inner_text = label[j].split(":");

							LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
							ld.setOrientation(LinearLayout.HORIZONTAL);
							ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							ld.setGravity(Gravity.CENTER);

							TextView infantTv1 = new TextView(FareDetailsActivity.this);
							TextView infantTv2 = new TextView(FareDetailsActivity.this);

							infantTv1.setText(inner_text[0]);
							infantTv2.setText(inner_text[1]);

							infantTv2.setGravity(Gravity.RIGHT);

							infantTv1.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							infantTv2.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							infantTv1.setGravity(Gravity.LEFT);
							infantTv2.setGravity(Gravity.RIGHT);
							ld.addView(infantTv1);
							ld.addView(infantTv2);
							l2.addView(ld);

						}
						// Here fees[i] is the infant fee: fees[2] when both a child and an infant
						// are booked, fees[1] when only an infant is.
						if (!(fees[i].split("\\.")[0]).equals("0")) {
							LinearLayout l3 = new LinearLayout(FareDetailsActivity.this);
							l3.setOrientation(LinearLayout.HORIZONTAL);
							l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							l3.setGravity(Gravity.CENTER);

							TextView infantMgmtFeeLabelTv = new TextView(FareDetailsActivity.this);
							TextView feeValueTV = new TextView(FareDetailsActivity.this);
							RelativeLayout.LayoutParams tv2 = new RelativeLayout.LayoutParams(
								  RelativeLayout.LayoutParams.WRAP_CONTENT,
								  RelativeLayout.LayoutParams.WRAP_CONTENT);
							infantMgmtFeeLabelTv.setText("MGMT.Fee");
							feeValueTV.setText(fees[i]);
							infantMgmtFeeLabelTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeValueTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							infantMgmtFeeLabelTv.setGravity(Gravity.LEFT);
							feeValueTV.setGravity(Gravity.RIGHT);

							l3.addView(infantMgmtFeeLabelTv);
							l3.addView(feeValueTV);
							l2.addView(l3);
						}
						View v = new View(FareDetailsActivity.this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
							  LayoutParams.MATCH_PARENT, 2);
						v.setLayoutParams(pp);
						v.setBackgroundColor(Color.parseColor("#fc790d"));
						l2.addView(v);

						LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
						l4.setOrientation(LinearLayout.HORIZONTAL);
						l4.setGravity(Gravity.CENTER_HORIZONTAL);
						TextView newTicketInfantTotalFareTv = new TextView(FareDetailsActivity.this);
						TextView grossFareValue = new TextView(FareDetailsActivity.this);
						newTicketInfantTotalFareTv.setText("Total Fare");
						grossFareValue.setText((total[i]));

						LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
						grossFareValue.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
						grossFareValue.setGravity(Gravity.RIGHT);
						newTicketInfantTotalFareTv.setLayoutParams(totalLayouts);
						newTicketInfantTotalFareTv.setGravity(Gravity.LEFT);
						grossFareValue.setGravity(Gravity.RIGHT);
						l4.addView(newTicketInfantTotalFareTv);
						l4.addView(grossFareValue);
						l2.addView(l4);
					}
				}

			} else {

				// Adults-only layout: one section built from the whole strings, with no per-type
				// indexing.
				TextView adult = new TextView(FareDetailsActivity.this);
				int adultCountValue = adults;
				adult.setText(adultCountValue + " Adult Fare");
				// Example: "Base:1000/Tax:200" gives two rows, Base with 1000 and Tax with 200.
				String[] label = mainSplit.split("\\/");

				adult.setPadding(40, 20, 10, 5);
				adult.setLayoutParams(pp2);
				l2.addView(adult);
				l2.setGravity(Gravity.CENTER);

				for (int i = 0; i < label.length; i++) {
					// Each raw row is printed to standard output, which Android routes to the log.
					System.out.println((label[i]) + "\n");

					final String[] inner_text = label[i].split(":");
					LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
					ld.setOrientation(LinearLayout.HORIZONTAL);
					ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					ld.setGravity(Gravity.CENTER);
					TextView textView1 = new TextView(FareDetailsActivity.this);
					TextView textView2 = new TextView(FareDetailsActivity.this);

					textView1.setText(inner_text[0]);
					textView2.setText(inner_text[1]);

					textView2.setGravity(Gravity.RIGHT);

					textView1.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					textView2.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					textView1.setGravity(Gravity.LEFT);
					textView2.setGravity(Gravity.RIGHT);
					ld.addView(textView1);
					ld.addView(textView2);
					l2.addView(ld);

				}
				// Same whole-number test as in the per-type sections, applied to the whole fee
				// string.
				if (!(feeSplit1.split("\\.")[0]).equals("0")) {
					LinearLayout infantF = new LinearLayout(FareDetailsActivity.this);
					infantF.setOrientation(LinearLayout.HORIZONTAL);
					infantF.setGravity(Gravity.CENTER_HORIZONTAL);
					TextView adultFeeTv = new TextView(FareDetailsActivity.this);
					TextView mgmtfeedTv = new TextView(FareDetailsActivity.this);

					adultFeeTv.setText("MGMT.Fee");
					mgmtfeedTv.setText(feeSplit1);

					adultFeeTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					mgmtfeedTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					adultFeeTv.setGravity(Gravity.LEFT);
					mgmtfeedTv.setGravity(Gravity.RIGHT);

					infantF.addView(adultFeeTv);
					infantF.addView(mgmtfeedTv);
					l2.addView(infantF);
				}
				View v = new View(FareDetailsActivity.this);
				LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
					  LayoutParams.MATCH_PARENT, 2);
				v.setLayoutParams(pp);
				v.setBackgroundColor(Color.parseColor("#fc790d"));
				l2.addView(v);
				LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
				l4.setOrientation(LinearLayout.HORIZONTAL);
				l4.setGravity(Gravity.CENTER_HORIZONTAL);
				TextView grossFareTV = new TextView(FareDetailsActivity.this);
				TextView grossFareValue = new TextView(FareDetailsActivity.this);
				grossFareTV.setText("Total Fare");
				// The whole totalFare string is shown as the total, since no "|" split applies on
				// this path.
				grossFareValue.setText(totalFare);
				LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
				grossFareValue.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
				grossFareValue.setGravity(Gravity.RIGHT);
				grossFareTV.setLayoutParams(totalLayouts);
				grossFareTV.setGravity(Gravity.LEFT);
				grossFareValue.setGravity(Gravity.RIGHT);
			l4.addView(grossFareTV);
				l4.addView(grossFareValue);
				l2.addView(l4);

			}

			// A second divider, colored from a resource, closes the breakdown before the gross
			// fare rows.
			View v = new View(FareDetailsActivity.this);
			LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
			v.setLayoutParams(pp1);
			v.setBackgroundColor(getResources().getColor(R.color.popup_title_text_color));
			l2.addView(v);
			RelativeLayout r = new RelativeLayout(FareDetailsActivity.this);
			r.setGravity(Gravity.CENTER);
			TextView tv1=new TextView(FareDetailsActivity.this);
			tv1.setText("Gross Fare");
			tv1.setLayoutParams(pp2);
			pp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			TextView tv5=new TextView(FareDetailsActivity.this);
            tv5.setText(String.valueOf(grossFare));
			tv5.setLayoutParams(pp6);
			pp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv1.setPadding(30,5,20,5);
			tv5.setPadding(10,5,40,5);
			r.addView(tv1);
			r.addView(tv5);

			// l5 stacks the gross fare row above the earnings row.
			LinearLayout l5=new LinearLayout(FareDetailsActivity.this);
			l5.setOrientation(LinearLayout.VERTICAL);
			l5.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout gross=new LinearLayout(FareDetailsActivity.this);
			gross.setOrientation(LinearLayout.HORIZONTAL);
			// titleView1 is one instance shared by the gross label, the gross value and the
			// earnings label, so all three are 250 pixels wide.
			LinearLayout.LayoutParams titleView1= new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
			gross.setGravity(Gravity.CENTER_HORIZONTAL);
			gross.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			TextView vie=new TextView(FareDetailsActivity.this);
			vie.setText("Gross Fare");
			vie.setLayoutParams(titleView1);
			vie.setGravity(Gravity.LEFT);
			TextView vies=new TextView(FareDetailsActivity.this);
			vies.setText(String.valueOf(grossFare));
			vies.setLayoutParams(titleView1);
			vies.setGravity(Gravity.RIGHT);
			gross.addView(vie);
            gross.addView(vies);

            LinearLayout gross1=new LinearLayout(FareDetailsActivity.this);
			gross1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams feeView1= new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
			gross1.setGravity(Gravity.CENTER_HORIZONTAL);
			gross.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			TextView vie1=new TextView(FareDetailsActivity.this);
			vie1.setText("Earnings");
			vie1.setLayoutParams(titleView1);
			vie1.setGravity(Gravity.LEFT);
			TextView vies1=new TextView(FareDetailsActivity.this);
			vies1.setText("" + earnings);
			vies1.setLayoutParams(feeView1);
			vies1.setGravity(Gravity.RIGHT);
			// The row is set to GONE, so it takes no space, when earnings is exactly 0.0. For
			// example, 0.0 hides it and 12.5 shows "12.5".
			gross1.setVisibility(earnings == 0.0 ? View.GONE : View.VISIBLE);
			gross1.addView(vie1);
			gross1.addView(vies1);
			l5.addView(gross);
            l5.addView(gross1);

            // Nesting order: l5 goes into l2, l2 into the ScrollView, the ScrollView into l1, and
            // l1 becomes the dialog's content view.
            l2.addView(l5);
			parentSV.addView(l2);
			l1.addView(parentSV);
			builder.setView(l1);
			// Ok only dismisses the dialog and changes no fields.
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			// The dialog is created from everything set on the builder above and shown at once;
			// the method returns without waiting for the user.
			AlertDialog dialog = builder.create();
			dialog.show();

	}
    /*
    * Shows a flight fare summary and turns the first fare row plus session values into on-screen
    * breakup rows. displayFareBreakUp reads passenger counts from the "share" preferences and the
    * trip type from sessionStore. It then splits the pipe-separated fare, tax, gross and
    * service-charge strings into adult, child and infant groups, and each group into key:value items.
    * onClick routes taps to booking and fare-rule background tasks, navigation to other screens,
    * bottom sheets, the details toggle and sharing. fareList and sessionStore must be set before
    * displayFareBreakUp runs, and earnings and grossFare must already hold their values.
    */

	    Button homeButton, accountBalanceButton, bookedHistoryButton;
	    Typeface boldTypeface, boldFont;

	/**
	 * Fare rows keyed by field name; displayFareBreakUp reads only the row at index 0, so the list
	 * must not be empty.
	 */
	LinearLayout detailsLayout;
	/**
	 * Per-passenger-type service charges; each keeps "0" when the service-charge string has no
	 * part for that type.
	 */
	/**
	 * earnings and grossFare are printed as doubles at the bottom of the breakup, so an unset
	 * value shows as "0.0".
	 */

	/**
	 * Preconditions: the Adult, Child and Infant preferences must hold integer strings, and the
	 * triptypes value must be "O" or "R" so that the fare strings get values.
	 */
	public void displayFareBreakUp() {
		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		int adultCount = Integer.parseInt(prefs.getString("Adult", null));
		int childCount = Integer.parseInt(prefs.getString("Child", null));
		int infantCount = Integer.parseInt(prefs.getString("Infant", null));
		HashMap<String, String> fare = fareList.get(0);
		String fareBreakUp = "";
		String totalTax = "";
		String grossString = "";
		String serviceChargeString = "";
		switch (sessionStore.getString("triptypes")) {
		case "O":
			fareBreakUp = fare.get("FareBreakUp");
			totalTax = fare.get("TotalTax");
			grossString = fare.get("GrossFare");
			serviceChargeString = fare.get("ServiceCharge");
			break;
		case "R":
			fareBreakUp = fare.get("FareBreakUp");
			totalTax = fare.get("TotalTax");
			grossString = fare.get("GrossFare");
			serviceChargeString = fare.get("ServiceCharge");
			// On a round trip with SectorChk "D", the four strings come from the activity fields
			// instead of the fare row.
			if (sessionStore.getString("SectorChk").equals("D")) {
				fareBreakUp = fareBreakdown;
				totalTax = fareLabels;
				grossString = fontPath1;
				serviceChargeString = fontPath4;
			}
			break;
		}

		// service charges are pipe-separated in adult, child, infant order
		if (serviceChargeString.contains("|")) {
			// For example, "100|50|0" with children and infants present gives adultFee 100,
			// childFee 50 and infantFee 0. With children but no infants, the second part goes to
			// childFee; with infants but no children, it goes to infantFee.
			serviceChargeParts = serviceChargeString.split("\\|");
			adultFee = serviceChargeParts[0].toString();
			if (childCount > 0 && infantCount == 0) {
				childFee = serviceChargeParts[1].toString();
			} else if (childCount == 0 && infantCount > 0) {
				infantFee = serviceChargeParts[1].toString();
			} else if (childCount > 0 && infantCount > 0) {
				childFee = serviceChargeParts[1].toString();
				infantFee = serviceChargeParts[2].toString();
			}
		} else {
			// With no pipe there is a single group, and the whole string is the adult charge.
			adultFee = serviceChargeString;
		}

		System.out.println(fareBreakUp);

		// Any child or infant means the strings hold one pipe-separated group per passenger type
		// present, in adult, child, infant order.
		if (childCount > 0 || infantCount > 0) {
			String eachAdultFare = fareBreakUp;
			String eachAdultTax = totalTax;
			String eachAdultGross = grossString;
			String eachAdultService = serviceChargeString;

			String[] FaresList = eachAdultFare.split("\\|");
			String[] taxList = eachAdultTax.split("\\|");
			String[] grossList = eachAdultGross.split("\\|");
			String[] serviceList = eachAdultService.split("\\|");

			for (int i = 0; i < FaresList.length; i++) {
				TextView tv1 = new TextView(this);

				// Group 0 is adult, and group 1 is child only when childCount > 0. For example,
				// with 2 adults, no children and 1 infant, "A|I" puts group 1 in the infant
				// branch.
				if (i == 0 && adultCount > 0) {
					addCenteredRow(adultCount + " Adult Fare");

					// A group such as "Base:5000/YQ:1200" gives the rows Base 5000 and YQ 1200;
					// every item needs a colon, or rf[1] throws.
					String[] recFares = FaresList[i].split("\\/");
					for (String ef : recFares) {
						String[] rf = ef.split(":");
						addKeyValueRow(rf[0], rf[1]);
					}

					// The MGMT row is hidden when the integer part is "0": "0.00" splits to "0"
					// and is skipped, while "150.00" is shown.
					if (!serviceList[i].split("\\.")[0].equals("0")) {
						addKeyValueRow("MGMT", serviceList[i]);
					}
					addDivider();
					addBoldKeyValueRow("Total Fare", grossList[i]);
				} else if (i == 1 && childCount > 0) {
					tv1 = new TextView(this);
					tv1.setText(taxList[i]);
					addCenteredRow(childCount + " Child Fare");

					String[] recFares = FaresList[i].split("\\/");
					for (String ef : recFares) {
						String[] rf = ef.split(":");
						addKeyValueRow(rf[0], rf[1]);
					}

					if (!serviceList[i].split("\\.")[0].equals("0")) {
						addKeyValueRow("MGMT", serviceList[i]);
					}
					addDivider();
					addBoldKeyValueRow("Total Fare", grossList[i]);
				} else {
					// any remaining fare group is shown as the infant fare
					String infantTax = taxList[i];
					addCenteredRow(infantCount + " Infant Fare");

					String[] recFares = FaresList[i].split("\\/");
					for (String ef : recFares) {
						String[] rf = ef.split(":");
						addKeyValueRow(rf[0], rf[1]);
					}

					if (!serviceList[i].split("\\.")[0].equals("0")) {
						addKeyValueRow("MGMT", serviceList[i]);
					}
					addDivider();
					addBoldKeyValueRow("Total Fare", grossList[i]);
				}
			}

		} else {

			// Adults only: the single group splits directly on "/" into key:value items.
			String eachAdultFareAll = fareBreakUp;
			String[] EachFareBreakup = eachAdultFareAll.split("\\/");

			for (String ef : EachFareBreakup) {
				System.out.println(ef + "\n");
				String[] rf = ef.split(":");
				addKeyValueRow(rf[0], rf[1]);
			}

			if (!serviceChargeString.split("\\.")[0].equals("0")) {
				addKeyValueRow("MGMT", serviceChargeString);
			}
			addDivider();
			addBoldKeyValueRow("Total Fare", grossString);
		}

		// These two summary rows come from fields, not from the fare strings, and are added in
		// every case.
		addDivider();
		addBoldKeyValueRow("Gross Fare", grossFare + "");
		addDivider();
		addBoldKeyValueRow("Earnings", earnings + "");
	}

	public void saveBitmapToFile(Bitmap bitmap, String fileName) {
		// The folder sits under the app-specific external Downloads directory, so no storage
		// permission is needed to write there.
		String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs(); // Create folder if not exists
		}

		File file = new File(path, fileName);
		FileOutputStream outStream = null;

		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value 85.
			bitmap.compress(Bitmap.CompressFormat.PNG, 85, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After returning, the GST details stored in the session are reset to empty strings, so a
		// later screen that reads them finds no entered GST data.
		super.onBackPressed();

		sessionStore.putString("GSTNumber", "");
		sessionStore.putString("GSTCompanyName", "");
		sessionStore.putString("GSTAddress", "");
		sessionStore.putString("GSTEmailID", "");
		sessionStore.putString("GSTMobileNumber", "");
		sessionStore.putString("GSTJsnObj", "");
		sessionStore.putString("GST-Entered", "");
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_confirm) {
			try {

				// ConfirmBookingTask runs through AsyncTask's default serial execute; any
				// exception thrown while starting it is only printed.
				new ConfirmBookingTask().execute();
			} catch (Exception e) {
				System.out.println("MYYYYYYYYYYYYYYYYYYYYYYYYYY" + e.toString());
			}

		} else if (v.getId() == R.id.btn_farerule) {
			new FareRuleTask().execute();
		} else if (v.getId() == R.id.btn_farebreakup) {
			showFareDetails();
		} else if (v.getId() == R.id.btn_home) {
			Intent h = new Intent(getApplicationContext(), Riya_Flight_Search.class);
			startActivity(h);

			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

			// Each bottom-bar button sets all four backgrounds, so only the tapped button shows
			// its selected image.
			btnacntbalnc.setBackgroundResource(R.drawable.cashbag1);
			btnbookedhistry.setBackgroundResource(R.drawable.bookedhistory1);
			btnhome.setBackgroundResource(R.drawable.selhome);
			btnsupport.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_bookedhistory) {
			Intent b = new Intent(getApplicationContext(), BookedHistoryActivity.class);
			startActivity(b);

			btnacntbalnc.setBackgroundResource(R.drawable.cashbag1);
			btnbookedhistry.setBackgroundResource(R.drawable.selbookedhistory);
			btnhome.setBackgroundResource(R.drawable.home);
			btnsupport.setBackgroundResource(R.drawable.support);
		} else if (v.getId() == R.id.btn_accountbalance) {

			Intent a = new Intent(getApplicationContext(), ViewPNRActivity.class);
			startActivity(a);

			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

			btnacntbalnc.setBackgroundResource(R.drawable.selcashbag1);
			btnhome.setBackgroundResource(R.drawable.home);
			btnbookedhistry.setBackgroundResource(R.drawable.bookedhistory1);
			btnsupport.setBackgroundResource(R.drawable.support);
		} else if (v.getId() == R.id.btn_support) {
			showLogoutDialog();
			btnacntbalnc.setBackgroundResource(R.drawable.cashbag1);
			btnhome.setBackgroundResource(R.drawable.home);
			btnbookedhistry.setBackgroundResource(R.drawable.bookedhistory1);
			btnsupport.setBackgroundResource(R.drawable.selsupport);
		} else if (v.getId() == R.id.baseFloatingActionButton) {
			BottomSheetDialogFragment bottomSheet1 = new BookingMenuSheet();
			// Both floating buttons open the same BookingMenuSheet.
			bottomSheet1.show(this.getSupportFragmentManager(), bottomSheet1.getTag());
			bottomSheet1.setCancelable(true);
		} else if (v.getId() == R.id.shareFab) {
			BottomSheetDialogFragment bottomSheet1 = new BookingMenuSheet();
			bottomSheet1.show(this.getSupportFragmentManager(), bottomSheet1.getTag());
			bottomSheet1.setCancelable(true);
		} else if (v.getId() == R.id.fareidtitle) {
			// fareidtitle expands the details layout and fareidtitled collapses it; the two title
			// views swap visibility so that one toggle is shown at a time.
			LinearLayout dynLayout = (LinearLayout) findViewById(R.id.dyn_layout);
			dynLayout.setVisibility(View.VISIBLE);
			fareIdTitle.setVisibility(View.GONE);
			fareDetailsView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.fareidtitled) {
			LinearLayout dynLayout = (LinearLayout) findViewById(R.id.dyn_layout);
			dynLayout.setVisibility(View.GONE);
			fareIdTitle.setVisibility(View.VISIBLE);
			fareDetailsView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.cardfarerule) {

			// With no Token1, only FareRuleTask runs. Otherwise two tasks run on the thread-pool
			// executor, so they run concurrently rather than on AsyncTask's serial queue.
			if (sessionStore.getString("Token1").equals("") || sessionStore.getString("Token1").isEmpty()) {
				new FareRuleTask().execute();
			} else {
				new FareRuleFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new FareRuleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
		else if (v.getId() == R.id.cardgstdetails) {

			Intent gst = new Intent(this, GSTDetails.class);
			startActivity(gst);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
		}
		else if (v.getId() == R.id.view_details) {
			BottomSheetDialogFragment bottomSheet1 = new FareDetailsSheet();
			bottomSheet1.show(this.getSupportFragmentManager(), bottomSheet1.getTag());
			bottomSheet1.setCancelable(true);
		} else if (v.getId() == R.id.img_share) {

			// The request branch is entered only when all three permissions are denied; if any one
			// is already granted, control goes straight to showWhatsappDialog. Request code 123
			// identifies this request in the permission result.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);

				// stop unless all three permissions are now granted
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

					return;
				}
			}
			showWhatsappDialog();

			return;

		}
	}
    /*
    * Shows the fare screen for the flights the user picked and prepares the booking flow that follows
    * it. onCreate chooses a layout, binds and styles the views, reads passenger counts from the
    * "share" preferences and clears any frequent-flyer, baggage, meal and SSR data left from an
    * earlier booking. It then parses the selected-flight JSON and starts CitySearchTask. That task
    * asks the travel API for a city name for each code in labelList1, one request at a time, and
    * CityLookupTask starts only after every request has run. ConfirmBookingTask saves the fare list
    * and gross amount, then opens passenger details unless GST details are required and have not been
    * entered.
    */

    ImageView imgShare;
    RecyclerView rv;
    Button btnhome, btnbookedhistry, btnacntbalnc, btnsupport,confirm,farerule,farebreakup;
    CardView  cardfarerule,cardgstdetails;
    LinearLayout lnr_sub,view_details;
    Typeface roboto_bold, roboto_light, lato_bold, lato_heavy, lato_reg, roboto_medium;
    /**
     * Codes that CitySearchTask reads by index; whatever the class has put here by the time the
     * task runs is what gets looked up.
     */
    /**
     * City names from the API, one per code of labelList1 in its order; a failed lookup adds the
     * code itself.
     */
        String cityName = "";
    /**
     * grossFare is stored as "ConfirmedAMT" by ConfirmBookingTask, converted with String.valueOf,
     * so 12500 becomes "12500.0".
     */
    String sessionValue;
    /**
     * adultCount, childCount and infantCount divide the adult, child and infant amounts. A value
     * of zero for childCount or infantCount leaves that row hidden.
     */
    int adultCount = 0, childCount = 0, infantCount = 0;
    /**
     * Boxed Boolean read by ConfirmBookingTask.onPostExecute to decide whether GST details must be
     * present before moving on.
     */
    String fromCode, toCode;
    JSONArray jsonArray, flightOut;
        JSONObject passengerJson;
        String selectedflight;
        TextView headerText, headerText3, headerText5, headerText8, grossTitleText;
        LinearLayout container2, container3;
    CardView infocard;
        ImageView amountImage;
        String pnrCode, airlineCode;
    TextView adultTitleText,adultAmountText,childTitleText,childAmountText,grossAmountText;
    FloatingActionButton floatingActionButton;
    /**
     * Its toString() form is written under "SelectedFlight_Array" when the booking is confirmed.
     */
    HashMap<String, String> fareMap;
    /**
     * Private "share" preferences that hold the passenger counts as strings and the
     * selected-flight JSON.
     */
    MoneyPrefs moneyPrefs;

    RacDatabaseHelper usersDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String version = SplashscreenActivity.appVersion;
            moneyPrefs = MoneyPrefs.getInstance(FareDetailsActivity.this);
            sessionStore = moneyPrefs;
            // The app-name value written here is what the next check reads, so it decides which of
            // the two layouts is inflated.
            moneyPrefs.putString("APP-Name", "Riya");
            if (moneyPrefs.getString("APP-Name").equals("Roamly")) {
                setContentView(R.layout.activity_faredetails);
            } else if (moneyPrefs.getString("APP-Name").equals("Riya")) {
                setContentView(R.layout.riya_faredetails);
            }
            usersDataSource = new RacDatabaseHelper(this);
            dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            lnr_sub = (LinearLayout) findViewById(R.id.lnr_sublist);

            assetManager = getAssets();
            roboto_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            roboto_light = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
            lato_bold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
            lato_heavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
            lato_reg = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
            roboto_medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

            imgShare = (ImageView) findViewById(R.id.img_share);
            btnhome = (Button) findViewById(R.id.btn_home);
            btnbookedhistry = (Button) findViewById(R.id.btn_bookedhistory);
            btnacntbalnc = (Button) findViewById(R.id.btn_accountbalance);
            btnsupport = (Button) findViewById(R.id.btn_support);
            btnsupport = (Button) findViewById(R.id.btn_support);
            cardfarerule = (CardView) findViewById(R.id.cardfarerule);
            cardgstdetails = (CardView) findViewById(R.id.cardgstdetails);
            view_details = (LinearLayout) findViewById(R.id.view_details);
            headerText = (TextView) findViewById(R.id.txtview1);
            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            // The counts are stored as strings; a missing or non-numeric value throws
            // NumberFormatException, which the catch just below takes, so the views are still
            // bound.
            try {
                adultCount = Integer.parseInt(prefs.getString("Adult", null));
                childCount = Integer.parseInt(prefs.getString("Child", null));
                infantCount = Integer.parseInt(prefs.getString("Infant", null));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            btnhome.setOnClickListener(this);
            btnbookedhistry.setOnClickListener(this);
            btnacntbalnc.setOnClickListener(this);
            btnsupport.setOnClickListener(this);
            // Frequent-flyer names and records are cleared on every visit, so nothing entered for
            // an earlier booking carries over.
            moneyPrefs.putString("FF-FlightName-1", "");
            moneyPrefs.putString("FF-FlightName-2", "");
            usersDataSource.clearFrequentFlyers();
            // GST data is reset only when nothing was entered before; a non-empty "GST-Entered"
            // value is left as it is.
            if(moneyPrefs.getString("GST-Entered").isEmpty()) {
                moneyPrefs.putString("GSTJsnObj", "");
                moneyPrefs.putString("GST-Entered", "");
            }

            btnhome.setBackgroundResource(R.drawable.selhome);
            rv = (RecyclerView) findViewById(R.id.recycleViewContainer);
            rv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            rv.setLayoutManager(layoutManager);
            rv.setFocusable(false);

            ImageButton fragback = (ImageButton)findViewById(R.id.fragback);
            fragback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Baggage, meal and SSR amounts are cleared here and again on confirm, so each fare
            // view starts from zero extras.
            usersDataSource.resetSsrAmounts();
            usersDataSource.clearBaggage();
            usersDataSource.clearMeals();

            confirm = (Button) findViewById(R.id.btn_confirm);
            farerule = (Button) findViewById(R.id.btn_farerule);
            farerule.setOnClickListener(this);
            farebreakup = (Button) findViewById(R.id.btn_farebreakup);
            farebreakup.setOnClickListener(this);
            rv.setNestedScrollingEnabled(false);

            adultAmountText = (TextView)findViewById(R.id.txt_adtamount);
            childAmountText = (TextView)findViewById(R.id.txt_chdamount);
            headerText3  = (TextView)findViewById(R.id.txt_infamount);
            grossAmountText = (TextView)findViewById(R.id.txt_grossamt);
            headerText5  = (TextView)findViewById(R.id.Totaal);

            adultTitleText = (TextView)findViewById(R.id.txt_adttitle);
            childTitleText = (TextView)findViewById(R.id.txt_chdtitle);
            headerText8 = (TextView)findViewById(R.id.txt_inftitle);
            grossTitleText  = (TextView)findViewById(R.id.txt_grosstitle);

            headerText = (TextView)findViewById(R.id.txtview1);
            fareIdTitle = (TextView)findViewById(R.id.fareidtitle);
            gstDetailsText = (TextView)findViewById(R.id.gstdetails);
            fareRuleText = (TextView)findViewById(R.id.farerule);
            fareDetailsView = (TextView)findViewById(R.id.fareidtitled);
            fareIdDetailText = (TextView)findViewById(R.id.fareideetail);

            headerText.setTypeface(roboto_medium);
            farerule.setTypeface(lato_reg);
            farebreakup.setTypeface(lato_reg);
            confirm.setTypeface(lato_reg);
            fareIdTitle.setTypeface(roboto_medium);
            fareDetailsView.setTypeface(roboto_medium);
            gstDetailsText.setTypeface(roboto_medium);
            fareIdDetailText.setTypeface(roboto_medium);
            fareRuleText.setTypeface(roboto_medium);
            adultTitleText.setTypeface(lato_reg);
            childTitleText.setTypeface(lato_reg);
            headerText8.setTypeface(lato_reg);
            grossTitleText.setTypeface(lato_reg);
            adultAmountText.setTypeface(lato_reg);
            childAmountText.setTypeface(lato_reg);
            headerText3.setTypeface(lato_reg);
            grossAmountText.setTypeface(roboto_medium);
            headerText5.setTypeface(roboto_medium);
            floatingActionButton = (FloatingActionButton) this.findViewById(R.id.baseFloatingActionButton);
            floatingActionButton.setOnClickListener(this);
            confirm.setOnClickListener(this);
            // Confirm and the detail cards start disabled, so they cannot be tapped while the
            // screen is still loading.
            confirm.setEnabled(false);
            view_details.setEnabled(false);
            fareIdTitle.setEnabled(false);
            cardgstdetails.setEnabled(false);
            cardfarerule.setEnabled(false);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }

        // These listeners are attached after the first try block, so they are set only if that
        // block bound the views.
        fareIdTitle.setOnClickListener(this);
        fareDetailsView.setOnClickListener(this);
        cardfarerule.setOnClickListener(this);
        cardgstdetails.setOnClickListener(this);
        view_details.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        try {
            //progressbar
            container1 = (LinearLayout) findViewById(R.id.lnr_flightfaredet);
            infocard = (CardView) findViewById(R.id.shimmeflight);
            container2 = (LinearLayout) findViewById(R.id.lin_img);
            container3 = (LinearLayout) findViewById(R.id.lin_img1);
            imageView = (ImageView) findViewById(R.id.img_hori);
            horizontalImage2 = (ImageView) findViewById(R.id.img_horii);
            amountImage = (ImageView) findViewById(R.id.imgamount);
            container4 = (LinearLayout) findViewById(R.id.lin_img2);

            // Animated loading images fill the placeholder views while the screen is still
            // loading.
            Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(imageView);
            Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(horizontalImage2);
            Glide.with(getApplicationContext()).load(R.drawable.loadingwhite).into(amountImage);

            //progressbar

            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            selectedFlights = prefs.getString("SelectedFlights", "");
            // With the default empty string, or with no "_MFlights" key, a JSONException is thrown
            // and caught below, and no city lookup is started.
            flightOut = new JSONObject(selectedFlights).getJSONArray("_MFlights");
            // Called before the task starts, so anything it adds to labelList1 is visible to the
            // background loop.
            extractRoutes(flightOut);

            //city code api
            CitySearchTask citySearch2 = new CitySearchTask();
            // Runs off the main thread; its onPostExecute chains the next task, so the two run one
            // after the other.
            citySearch2.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_faredetails, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only for request code 123 when the first result is PERMISSION_GRANTED, or from
        // API 33, where that storage permission cannot be granted; an empty results array, as from
        // a cancelled request, is ignored.
        if (grantResults.length != 0 && requestCode == 123 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            showWhatsappDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sequential city lookup: one blocking API call per code, all on the task's single background
     * thread.
     */
    public class CitySearchTask extends android.os.AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Look up the city name for each code
            for (int i = 0; i < labelList1.size(); i++)
            {
                try {
                    String Cityname = labelList1.get(i);
                    // Agent block sent with every request; only AppType, Version and Environment
                    // carry values.
                    JSONObject Agent = new JSONObject();
                    Agent.put("AgentID", "");
                    Agent.put("TerminalId", "");
                    Agent.put("PosId", "");
                    Agent.put("PostId", "");
                    Agent.put("UserName", "");
                    Agent.put("AppType", "B2B");
                    Agent.put("Version", SplashscreenActivity.appVersion);
                    Agent.put("BranchId", "");
                    Agent.put("Environment", "M");
                    Agent.put("ClientId", "");
                    Agent.put("WinyatraId", "");
                    Agent.put("AgentType", "");
                    Agent.put("IssuingPosId", "");
                    Agent.put("IssuingPosTId", "");
                    Agent.put("IssuingBranchId", "");
                    Agent.put("UserTrackId", "");
                    JSONObject Depobj = new JSONObject();

                    Depobj.put("Agent", Agent);
                    // The code itself goes in "Name", with "Type" set to "code", so the service is
                    // asked to match by code rather than by name.
                    Depobj.put("Name", Cityname);
                    Depobj.put("Type", "code");
                    Depobj.put("Category", "Airline");
                    // passengerJson is an activity field, so each pass overwrites it, first with
                    // the request and then with the response.
                    passengerJson = Depobj;

                    // When offline, the request for this code is skipped and the code itself is
                    // appended in its name's place; the loop still finishes and onPostExecute runs.
                    if (isNetworkConnectedIn(FareDetailsActivity.this)) {
                        try {
                            new StringBuilder().append("---SENDING REQUEST-----").append(passengerJson);

                            TravelApiClient client = new TravelApiClient(getApplicationContext());
                            passengerJson =client.fetchCity(passengerJson);

                            // Reading these three keys requires all of them; if one is missing,
                            // getString throws and the inner catch adds the code itself.
                            pnrCode = passengerJson.getString("ResultCode");
                            airlineCode = passengerJson.getString("OUT");
                            errorMessage = passengerJson.getString("Error");
                            // "OUT" is a JSON array sent as a string; only its first element is
                            // read, so an empty array throws and the code is added instead.
                            JSONArray parentArray = new JSONArray(airlineCode);
                            JSONObject Json = parentArray.getJSONObject(0);
                            cityName = Json.getString("CitySEARCHNAME");

                            // Written from the background thread; nothing else in this task reads
                            // the list until onPostExecute runs on the main thread.
                            carrierNames.add(cityName);
                        } catch (Exception e) {
                            new StringBuilder().append("--").append(e);
                            carrierNames.add(Cityname);
                        }

                    } else {
                        carrierNames.add(Cityname);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String Result) {
            super.onPostExecute(Result);
            try {
                CityLookupTask t = new CityLookupTask();
                t.execute();
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
            }
        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            // Only warns; it does not cancel the task, so doInBackground still runs and skips each
            // request.
            if (!isNetworkConnectedIn(FareDetailsActivity.this)) {
                Toast.makeText(FareDetailsActivity.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Confirms the chosen fare: the saving and clearing happen in the background, and moving to
     * the next screen happens on the main thread.
     */
    private class ConfirmBookingTask extends AsyncTask<String, Void, String> {
        /**
         * This initial dialog is replaced in onPreExecute by the one from LoadingDialog.create,
         * and that one is shown and dismissed.
         */
        ProgressDialog dialog = new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // commit() writes synchronously; doing it in doInBackground keeps that disk write off
            // the main thread.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("SelectedFlight_Array", fareList.toString());
            editor.commit();
            moneyPrefs.putString("ConfirmedAMT", String.valueOf(grossFare));
            usersDataSource.resetSsrAmounts();
            usersDataSource.clearBaggage();
            usersDataSource.clearMeals();
            clearPassengerFields();
            // sessionValue and gstEntered are read here and used only after this method returns,
            // in onPostExecute.
            sessionValue = moneyPrefs.getString("");
            gstEntered = moneyPrefs.getString("GST-Entered");
            return null;
        }

        @Override
        protected void onPostExecute(String Result) {

            // When GST is required, the match is exact and case-sensitive: only the string "True"
            // lets the user go on, and any other value shows the popup and keeps them on this
            // screen.
            if (gstMandatory.equals(true)) {
                if(gstEntered.equals("True")) {
                    Intent intent = new Intent(FareDetailsActivity.this, PsgDetailsActivity.class);
                    FareDetailsActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                } else {
                    String msg1 = "Please Provide GST Details\n" +
                            "GST is Mandatory for this Airline";
                    showPopupWithCancel(msg1, "Information");
                }
            } else {
                // When GST is optional, this branch starts passenger details without the fade
                // transition used in the GST branch.
                Intent intent = new Intent(FareDetailsActivity.this, PsgDetailsActivity.class);
                FareDetailsActivity.this.startActivity(intent);
            }

            // Runs after every branch, so the loading dialog never stays open past this point.
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss the dialog and tap again while the save
            // is still in progress.
            dialog = LoadingDialog.create(FareDetailsActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /*
    * Requests fare rules for the current flight search from the travel API and opens a screen to show
    * them. Three AsyncTasks build the same request from the "share" preferences, the session store
    * and classType, and differ only in token source, fare-type key and where they store the result.
    * FareRuleTask makes one request, saves the FareRule array and opens FareRule. FareRuleFetchTask
    * and FareRuleLoadTask each fetch one fare type, save their arrays under separate keys, and use
    * loadingFlag and doneFlag so that FareRuleRT opens only once both have succeeded, in whichever
    * order they finish.
    */

    /**
     * Reloaded from the "share" file at the start of every doInBackground, so values written there
     * since the last request are picked up.
     */
    /**
     * Key-value store that supplies search details (origin, destination, trip type, tokens, fare
     * types) and receives the serialized FareRule arrays for the next screen.
     */
    /**
     * Raw API responses: contactJson from FareRuleTask, currentJson from FareRuleFetchTask,
     * fareResponse3 from FareRuleLoadTask; each is replaced by a fresh empty object before its
     * request.
     */
        JSONObject contactJson, fareResponse3;

    /**
     * ResultCode of each response (currency for FareRuleTask, resultCode2 for FareRuleFetchTask,
     * fareType for FareRuleLoadTask); "1" is the only value treated as success.
     */
        String resultCode2, fareType;
    /**
     * errorMessage2, airlineCode2 and errorMessage3 hold the "Error" text of the three responses,
     * in the same task order as the result codes; classType is sent as ClassType in every request.
     */
        String fareDetailId;
    /**
     * FareRule arrays taken from successful responses: fareRules, fareBreakup and
     * destinationArray, matching the three tasks in order.
     */
        JSONArray fareRules;
    // Set when the first and second fare rule responses have arrived; FareRuleRT opens once both are in
    Boolean loadingFlag = false, doneFlag = false;

    /**
     * Single fare-rule request using the "SelectedToken" preference and the "FareTypeDescription"
     * fare type; on success it opens FareRule.
     */
    public class FareRuleTask extends AsyncTask<String, Integer, String> {
        /**
         * Fallback dialog; it is only replaced and shown when the network check passes, so
         * cancel() in onPostExecute still has an object to act on when offline.
         */
        ProgressDialog progressDialog = new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Offline only shows a toast; the task is not stopped, so doInBackground still runs
            // and onPostExecute still reports the outcome.
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT)
                        .show();
            } else {

            	progressDialog = LoadingDialog.create(FareDetailsActivity.this);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);

                // Not cancelable, so the user cannot dismiss the spinner; only onPostExecute
                // closes it.
                progressDialog.setCancelable(false);

                progressDialog.show();

            }
        }

        /**
         * Runs on a worker thread, builds the request JSON, calls the API and leaves its outcome
         * in the activity fields; the returned String is always null and unused.
         */
        @Override
        protected String doInBackground(String... params)  {

            try {

                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String tid = prefs.getString("Terminalid", null);
                String uid = prefs.getString("Username", null);
                String agentId, aprotokan;
                // Requires a stored terminal id of at least twelve characters; a missing id throws
                // NullPointerException, which the empty catch below absorbs.
                agentId = tid.substring(0, 12);
                aprotokan = prefs.getString("SelectedToken", null);
                prefs.getString("AIRURL", null);

                contactJson = new JSONObject();

                TravelApiClient client = new TravelApiClient(getApplicationContext());

                String branchId = prefs.getString("BranchID", null);
                String productId = prefs.getString("Product_code", null);
                String appCurrency = prefs.getString("Currency", null);
                String locFrom = sessionStore.getString("Worgin");
                String locTo = sessionStore.getString("Wdes");
                String tripType = sessionStore.getString("TripTyp");
                // Passenger counts must be stored as decimal integer strings; they go into the
                // request as numbers, not text.
                int adult = Integer.parseInt(prefs.getString("Adult", null));
                int child = Integer.parseInt(prefs.getString("Child", null));
                int infant = Integer.parseInt(prefs.getString("Infant", null));

                JSONObject jobj_AgentDetail = new JSONObject();
                JSONObject jobj_main = new JSONObject();
                JSONObject jobj_Seg = new JSONObject();

                // AgentDetail block; the empty strings are sent as present-but-blank fields rather
                // than omitted keys.
                jobj_AgentDetail.put("AgentID", agentId);
                jobj_AgentDetail.put("AgentType", sessionStore.getString("AgentType"));
                jobj_AgentDetail.put("BOAID", "");
                jobj_AgentDetail.put("BOATreminalID", "");
                jobj_AgentDetail.put("ClientID", "");
                jobj_AgentDetail.put("CoOrdinatorID", "");
                jobj_AgentDetail.put("TerminalID", tid);
                jobj_AgentDetail.put("UserName", uid);
                jobj_AgentDetail.put("Version", SplashscreenActivity.appVersion);
                jobj_AgentDetail.put("Environment", "");
                jobj_AgentDetail.put("AppType", "B2B");
                jobj_AgentDetail.put("BranchID", branchId);
                jobj_AgentDetail.put("ProductID", productId);
                jobj_AgentDetail.put("APPCurrency", appCurrency);
                jobj_AgentDetail.put("Airportid", "");
                jobj_AgentDetail.put("ProjectId", sessionStore.getString("Product_code"));
                jobj_AgentDetail.put("Platform", "");

                // SegmentDetails block; origin, destination and trip type come from the session
                // store, not from preferences.
                jobj_Seg.put("BaseOrigin", locFrom);
                jobj_Seg.put("BaseDestination", locTo);
                jobj_Seg.put("SegmentType", "");
                jobj_Seg.put("TripType", tripType);
                jobj_Seg.put("RTSpecial", "");
                jobj_Seg.put("ClassType", classType);
                jobj_Seg.put("BookingType", "");
                jobj_Seg.put("AppType", "B2B");
                jobj_Seg.put("Adult", adult);
                jobj_Seg.put("Child", child);
                jobj_Seg.put("Infant", infant);
                // The unsuffixed fare type key belongs to this single-request path; the paired
                // tasks read "_1" and "_2" instead.
                jobj_Seg.put("FareType", sessionStore.getString("FareTypeDescription"));

                jobj_main.put("AgentDetail", jobj_AgentDetail);
                jobj_main.put("SegmentDetails", jobj_Seg);
                jobj_main.put("Token", aprotokan);

                new StringBuilder().append("").append(jobj_main);

                // Blocking network call; it is safe here only because doInBackground runs off the
                // main thread.
                contactJson = client.invokeFareRule(jobj_main);

                // Both keys are read before anything else is used; if either is absent a
                // JSONException skips the second read and the fields keep their earlier values.
                currency = contactJson.getString("ResultCode");
                errorMessage2  = contactJson.getString("Error");

            } catch (JSONException e) {
                // The NullPointerException catch below is empty, so failures from missing
                // preferences or session values produce no log or message at this point.
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Always closes the spinner first, so every outcome below leaves the screen
            // interactive.
            progressDialog.cancel();

            try {
                // A null result code (request never completed) makes equals throw, and the outer
                // catch turns that into the connection message.
                if (currency.equals("1")) {
                    try {
                            fareRules = contactJson.getJSONArray("FareRule");
                            // The array is handed to the next activity as its JSON string through
                            // the session store, not through Intent extras.
                            sessionStore.putString("jarr_farerule", String.valueOf(fareRules));

                            Intent i = new Intent(FareDetailsActivity.this, FareRule.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any code other than "1" shows the server's own Error text.
                    showPopupWithoutCancel(errorMessage2,"Oops");
                }
            }catch (NullPointerException e){
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }

    /**
     * First half of the paired request, using session "Token" and fare type
     * "FareTypeDescription_1"; its array is stored under "jarr_farerule1".
     */
    public class FareRuleFetchTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT)
                        .show();
            } else {

            	progressDialog = LoadingDialog.create(FareDetailsActivity.this);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);

                progressDialog.setCancelable(false);

                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(String... params)  {
            try {

                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String tid = prefs.getString("Terminalid", null);
                String uid = prefs.getString("Username", null);
                String agentId, aprotokan;
                agentId = tid.substring(0, 12);
                // Unlike FareRuleTask, the token comes from the session store rather than the
                // "SelectedToken" preference.
                aprotokan = sessionStore.getString("Token");
                prefs.getString("AIRURL", null);

                currentJson = new JSONObject();
                TravelApiClient client = new TravelApiClient(getApplicationContext());

                String branchId = prefs.getString("BranchID", null);
                String productId = prefs.getString("Product_code", null);
                String appCurrency = prefs.getString("Currency", null);
                String locFrom = sessionStore.getString("Worgin");
                String locTo = sessionStore.getString("Wdes");
                String tripType = sessionStore.getString("TripTyp");
                int adult = Integer.parseInt(prefs.getString("Adult", null));
                int child = Integer.parseInt(prefs.getString("Child", null));
                int infant = Integer.parseInt(prefs.getString("Infant", null));

                JSONObject jobj_AgentDetail = new JSONObject();
                JSONObject jobj_main = new JSONObject();
                JSONObject jobj_Seg = new JSONObject();
                jobj_AgentDetail.put("AgentID", agentId);
                jobj_AgentDetail.put("AgentType", sessionStore.getString("AgentType"));
                jobj_AgentDetail.put("BOAID", "");
                jobj_AgentDetail.put("BOATreminalID", "");
                jobj_AgentDetail.put("ClientID", "");
                jobj_AgentDetail.put("CoOrdinatorID", "");
                jobj_AgentDetail.put("TerminalID", tid);
                jobj_AgentDetail.put("UserName", uid);
                jobj_AgentDetail.put("Version", SplashscreenActivity.appVersion);
                jobj_AgentDetail.put("Environment", "");
                jobj_AgentDetail.put("AppType", "B2B");
                jobj_AgentDetail.put("BranchID", branchId);
                jobj_AgentDetail.put("ProductID", productId);
                jobj_AgentDetail.put("APPCurrency", appCurrency);
                jobj_AgentDetail.put("Airportid", "");
                jobj_AgentDetail.put("ProjectId", sessionStore.getString("Product_code"));
                jobj_AgentDetail.put("Platform", "");

                jobj_Seg.put("BaseOrigin", locFrom);
                jobj_Seg.put("BaseDestination", locTo);
                jobj_Seg.put("SegmentType", "");
                jobj_Seg.put("TripType", tripType);
                jobj_Seg.put("RTSpecial", "");
                jobj_Seg.put("ClassType", classType);
                jobj_Seg.put("BookingType", "");
                jobj_Seg.put("AppType", "B2B");
                jobj_Seg.put("Adult", adult);
                jobj_Seg.put("Child", child);
                jobj_Seg.put("Infant", infant);
                // Selects the first of the two fare types fetched in parallel with
                // FareRuleLoadTask.
                jobj_Seg.put("FareType", sessionStore.getString("FareTypeDescription_1"));

                jobj_main.put("AgentDetail", jobj_AgentDetail);
                jobj_main.put("SegmentDetails", jobj_Seg);
                jobj_main.put("Token", aprotokan);

                new StringBuilder().append("").append(jobj_main);

                currentJson = client.invokeFareRule(jobj_main);

                resultCode2 = currentJson.getString("ResultCode");
                airlineCode2 = currentJson.getString("Error");

            }catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // onPostExecute runs on the main thread for both paired tasks, so the flag checks
                // below never interleave.
                if (resultCode2.equals("1")) {
                    try {

                        fareBreakup = currentJson.getJSONArray("FareRule");
                            sessionStore.putString("jarr_farerule1", String.valueOf(fareBreakup));

                        // Marks this half as done; the & works on the unboxed Boolean values, so
                        // both flags must be non-null.
                        loadingFlag = true;
                        // Example: if FareRuleLoadTask finished first, doneFlag is already true,
                        // so this check passes and this task opens FareRuleRT; if it finished
                        // second, this task only sets loadingFlag and the other task opens the
                        // screen.
                        if (loadingFlag & doneFlag){

                            // Reset before launching so a later pair of requests starts from false
                            // and cannot open the screen after only one result.
                            loadingFlag = doneFlag = false;
                            Intent i = new Intent(FareDetailsActivity.this, FareRuleRT.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failure here shows its error but leaves doneFlag as it was, so FareRuleRT
                    // does not open from this pair.
                    showPopupWithoutCancel(airlineCode2,"Oops");
                }
            }catch (NullPointerException e){
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }

    /**
     * Second half of the paired request, using session "Token1" and fare type
     * "FareTypeDescription_2"; its array is stored under "jarr_farerule2".
     */
    public class FareRuleLoadTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog= new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT)
                        .show();
            } else {

            	progressDialog = LoadingDialog.create(FareDetailsActivity.this);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);

                progressDialog.setCancelable(false);

                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(String... params)  {

            try {

                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String tid = prefs.getString("Terminalid", null);
                String uid = prefs.getString("Username", null);

                String agentId = tid.substring(0, 12);
                // Each paired task sends its own token, so the two fare types are requested under
                // separate sessions.
                String aprotokan = sessionStore.getString("Token1");
                prefs.getString("AIRURL", null);

                fareResponse3 = new JSONObject();

                TravelApiClient client = new TravelApiClient(getApplicationContext());

                String branchId = prefs.getString("BranchID", null);
                String productId = prefs.getString("Product_code", null);
                String appCurrency = prefs.getString("Currency", null);
                String locFrom = sessionStore.getString("Worgin");
                String locTo = sessionStore.getString("Wdes");
                String tripType = sessionStore.getString("TripTyp");
                int adult = Integer.parseInt(prefs.getString("Adult", null));
                int child = Integer.parseInt(prefs.getString("Child", null));
                int infant = Integer.parseInt(prefs.getString("Infant", null));

                JSONObject jobj_AgentDetail = new JSONObject();
                JSONObject jobj_main = new JSONObject();
                JSONObject jobj_Seg = new JSONObject();

                jobj_AgentDetail.put("AgentID", agentId);
                jobj_AgentDetail.put("AgentType", sessionStore.getString("AgentType"));
                jobj_AgentDetail.put("BOAID", "");
                jobj_AgentDetail.put("BOATreminalID", "");
                jobj_AgentDetail.put("ClientID", "");
                jobj_AgentDetail.put("CoOrdinatorID", "");
                jobj_AgentDetail.put("TerminalID", tid);
                jobj_AgentDetail.put("UserName", uid);
                jobj_AgentDetail.put("Version", SplashscreenActivity.appVersion);
                jobj_AgentDetail.put("Environment", "");
                jobj_AgentDetail.put("AppType", "B2B");
                jobj_AgentDetail.put("BranchID", branchId);
                jobj_AgentDetail.put("ProductID", productId);
                jobj_AgentDetail.put("APPCurrency", appCurrency);
                jobj_AgentDetail.put("Airportid", "");
                jobj_AgentDetail.put("ProjectId", sessionStore.getString("Product_code"));
                jobj_AgentDetail.put("Platform", "");

                jobj_Seg.put("BaseOrigin", locFrom);
                jobj_Seg.put("BaseDestination", locTo);
                jobj_Seg.put("SegmentType", "");
                jobj_Seg.put("TripType", tripType);
                jobj_Seg.put("RTSpecial", "");
                jobj_Seg.put("ClassType", classType);
                jobj_Seg.put("BookingType", "");
                jobj_Seg.put("AppType", "B2B");
                jobj_Seg.put("Adult", adult);
                jobj_Seg.put("Child", child);
                jobj_Seg.put("Infant", infant);
                // Selects the second fare type; the rest of the request matches FareRuleFetchTask.
                jobj_Seg.put("FareType", sessionStore.getString("FareTypeDescription_2"));

                jobj_main.put("AgentDetail", jobj_AgentDetail);
                jobj_main.put("SegmentDetails", jobj_Seg);
                jobj_main.put("Token", aprotokan);

                new StringBuilder().append("").append(jobj_main);

                fareResponse3 = client.invokeFareRule(jobj_main);

                fareType = fareResponse3.getString("ResultCode");
                errorMessage3 = fareResponse3.getString("Error");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                if (fareType.equals("1")) {
                    try {
                        destinationArray = fareResponse3.getJSONArray("FareRule");
                            sessionStore.putString("jarr_farerule2", String.valueOf(destinationArray));
                        // Mirror of loadingFlag in FareRuleFetchTask; whichever task sets its flag
                        // last finds both true and opens FareRuleRT.
                        doneFlag = true;
                        if (loadingFlag & doneFlag){

                            loadingFlag = doneFlag = false;
                            Intent i = new Intent(FareDetailsActivity.this, FareRuleRT.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        }
                    } catch (JSONException e) {
                        // A success code without a FareRule array lands here before doneFlag is
                        // set, so the screen is not opened and only a stack trace is logged.
                        e.printStackTrace();
                    }
                } else{
                    showPopupWithoutCancel(errorMessage3,"Oops");
                }
            }catch (NullPointerException e){
                // Reached when fareType is still null, for instance after the swallowed
                // NullPointerException in doInBackground.
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }
    /*
    * Looks up a city search name for each destination code and then shows the fare breakdown for the
    * selected flights. CityLookupTask sends one lookup per code and appends each name it gets back to
    * aircraftNames. When it finishes, it starts FareDisplayTask. That task prepares passenger and
    * flight data in the background. On the UI thread it then fills the adult, child and infant amount
    * rows and the gross total, saves the totals to preferences, and binds the segment list. The two
    * tasks share state only through the activity's fields, so they must run in this order.
    */

        Button button5;
    String travelDate;
    String airlineLogoUrl;
    String cabinClass;
    String extraInfo;

    JSONObject flightJson;
    FareItemAdapter fareAdapter;
    /**
     * totalFareE, totalFareD and totalFareF hold the adult, child and infant totals. totalFareA,
     * totalFareB and baseFare hold the per-person values. grossFare is the sum of the three
     * totals.
     */
        double totalFareA, totalFareB;
    /**
     * Saved under "PassPortDate" and stays empty unless other code sets it.
     */
    ListView listView1;
    /**
     * These are written to preferences as the adult, child and infant service amounts and default
     * to "0".
     */

    /**
     * Runs one lookup after another on a background thread, then hands control to FareDisplayTask.
     */
    public class CityLookupTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // looks up the city search name of each destination code
            for (int aa = 0; aa < destinationList.size(); aa++) {

                try {
                    // A request is built fresh for each code, with empty agent identifiers and
                    // fixed AppType and Environment values.
                    JSONObject agentJson = new JSONObject();
                    agentJson.put("AgentID", "");
                    agentJson.put("TerminalId", "");
                    agentJson.put("PosId", "");
                    agentJson.put("PostId", "");
                    agentJson.put("UserName", "");
                    agentJson.put("AppType", "B2B");
                    agentJson.put("Version", SplashscreenActivity.appVersion);
                    agentJson.put("BranchId", "");
                    agentJson.put("Environment", "M");
                    agentJson.put("ClientId", "");
                    agentJson.put("WinyatraId", "");
                    agentJson.put("AgentType", "");
                    agentJson.put("IssuingPosId", "");
                    agentJson.put("IssuingPosTId", "");
                    agentJson.put("IssuingBranchId", "");
                    agentJson.put("UserTrackId", "");

                    JSONObject j = new JSONObject();
                    j.put("Agent", agentJson);
                    j.put("Name", destinationList.get(aa));

                    j.put("Type", "code");
                    j.put("Category", "Airline");

                    // flightJson is a shared field and is overwritten on every pass, first with
                    // the request and then with the response.
                    flightJson = j;

                    // When offline, no request is sent for this code and the code itself is
                    // appended in its name's place.
                    if (isNetworkConnectedIn(FareDetailsActivity.this)) {

                        try {

                            TravelApiClient savar = new TravelApiClient(
                                    getApplicationContext());
                            flightJson = savar.fetchCity(flightJson);

                            // The response's ResultCode, OUT and Error values are stored in these
                            // fields as they stand.
                            cabinClass = flightJson.getString("ResultCode");
                            airlineLogoUrl = flightJson.getString("OUT");
                            travelDate = flightJson.getString("Error");

                            // OUT holds a JSON array as a string, and only the first entry's
                            // CitySEARCHNAME is used. If OUT is empty or fails to parse, the catch
                            // below adds the code itself.
                            JSONArray jsonArray = new JSONArray(airlineLogoUrl);
                            JSONObject c = jsonArray.getJSONObject(0);
                            infoText = c.getString("CitySEARCHNAME");

                            aircraftNames.add(infoText);

                        } catch (Exception e) {
                            // a failed lookup keeps the code in this name's place
                            aircraftNames.add(destinationList.get(aa));
                        }

                    } else {
                        aircraftNames.add(destinationList.get(aa));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {
                // FareDisplayTask starts only after all lookups have ended, whether or not each
                // one succeeded.
                new FareDisplayTask().execute();

            } catch (Exception basefare) {
                // no response from server
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This only warns the user; doInBackground still runs and skips every request.
            if (!isNetworkConnectedIn(FareDetailsActivity.this)) {

                Toast.makeText(FareDetailsActivity.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * The background step prepares the data and onPostExecute renders it.
     */
    private class FareDisplayTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Passenger fields are cleared before loadSelectedFlights refills them, so repeated
            // runs start from a clean state.
            clearPassengerFields();

            loadSelectedFlights();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (fareList == null || fareList.isEmpty()) {
                showMessageDialog("Unable to load fare details,\n Please try again.!\n");
                return;
            }
            final HashMap<String, String> firstSegment = fareList.get(0);
            final HashMap<String, String> lastSegment = fareList.get(fareList
                    .size() - 1);
            prefs = getSharedPreferences("share", MODE_PRIVATE);
            airportCode = prefs.getString("Fromcity", null);
            flightTime = prefs.getString("Tocity", null);
            departureDateTime = firstSegment.get("DepartureDateTime");

            // All three amounts come from the first segment in fareList.
            String adultAmount = firstSegment.get("adultamount");

            // For example, with adultamount "3000" and adultCount 2, totalFareA is 1500 and the
            // text reads "2 * 1500 = 3000". With one adult the raw string is shown as "1 * 3000 =
            // 3000".
            totalFareA = Double.parseDouble(adultAmount) / adultCount;
            totalFareE = Double.parseDouble(adultAmount);
            adultAmountText.setText((adultCount == 1 ? adultCount + " * " + adultAmount : adultCount
                    + " * " + new DecimalFormat(
                    "##.##")
                    .format(totalFareA)) + " = " + adultAmount);

            // The same for children: with childamount "1800" and a count of 3, the text reads
            // "3 * 600 = 1800".
            if (childCount > 0) {
                String childAmount = firstSegment.get("childamount");

                totalFareB = Double.parseDouble(childAmount) / childCount;
                totalFareD = Double.parseDouble(childAmount);
                childAmountText.setText((childCount == 1 ? childCount + " * " + childAmount : childCount + " * " + new DecimalFormat(
                        "##.##")
                        .format(totalFareB)) + " = " + childAmount);
                LinearLayout chdLayout = (LinearLayout) findViewById(R.id.lnr_chdamount);
                chdLayout.setVisibility(View.VISIBLE);

            }
            // Infants the same, their text going into headerText3.
            if (infantCount > 0) {
                String infantAmount = firstSegment.get("infantamount");

                baseFare = Double.parseDouble(infantAmount) / infantCount;
                totalFareF = Double.parseDouble(infantAmount);
                headerText3.setText((infantCount == 1 ? infantCount + " * " + infantAmount : infantCount + " * " + new DecimalFormat("##.##")
                        .format(baseFare)) + " = " + infantAmount);
                LinearLayout infLayout = (LinearLayout) findViewById(R.id.lnr_infamount);
                infLayout.setVisibility(View.VISIBLE);
            }

            // A total whose row was not shown stays at its initial 0, so gross equals the adult
            // total when there are no children or infants.
            grossFare = totalFareE + totalFareD + totalFareF;
            sessionStore.putString("GrsAmt", String.valueOf(grossFare));
            // Formats the gross fare as rupee currency for the en-IN locale, and the same string
            // fills two views.
            Locale loc = new Locale("en", "IN");
            String internationalFormat = NumberFormat
                    .getCurrencyInstance(loc).format(grossFare);
            grossAmountText.setText(internationalFormat);
            headerText5.setText(internationalFormat);

            // commit writes synchronously, so the saved values are in place before the list is
            // built below.
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("grossfare", String.valueOf(grossFare));
            ed.putString("grossamtwitkcurrency", grossAmountText.getText().toString());
            ed.putString("AdultService", adultFee);
            ed.putString("ChildService", childFee);
            ed.putString("InfantService", infantFee);
            ed.putString("PassPortDate", lastArrivalDateTime);

            ed.commit();

            // fareItems is reset before buildFlightList walks the flights array.
            fareItems = new ArrayList<FlightSegment>();
            buildFlightList(flights);

            listView1 = (ListView) findViewById(R.id.lst_viewsub);
            // The list height is fixed at 100 pixels per entry, so three entries give 300.
            listView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (fareList.size() * 100)));
            fareAdapter = new FareItemAdapter(FareDetailsActivity.this, fareList, assetManager);
            listView1.setAdapter(fareAdapter);

            // Once the breakup is shown, the three containers are hidden, the amount views are
            // shown and the controls are enabled.
            displayFareBreakUp();
            container2.setVisibility(View.GONE);
            container3.setVisibility(View.GONE);
            container4.setVisibility(View.GONE);
            adultAmountText.setVisibility(View.VISIBLE);
            grossAmountText.setVisibility(View.VISIBLE);
            headerText5.setVisibility(View.VISIBLE);
            confirm.setEnabled(true);
            view_details.setEnabled(true);
            fareIdTitle.setEnabled(true);
            cardgstdetails.setEnabled(true);
            cardfarerule.setEnabled(true);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
