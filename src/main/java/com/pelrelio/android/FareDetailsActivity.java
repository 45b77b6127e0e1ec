/*
 * Activity helpers that append label and value rows to a container, capture the window as a
 * bitmap, share a PDF file with two WhatsApp packages through a FileProvider URI, and split a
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
	JSONObject fareDetails;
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
			// receiving app gets the file through EXTRA_STREAM with type application/pdf.
			whatsappIntent.setDataAndType(
					FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file),
					"application/image");
			whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			whatsappIntent.setPackage("com.whatsapp");
			whatsappIntent.setType("application/pdf");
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
			whatsappIntent2.setType("application/pdf");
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
			// temp ends up holding the last ungrouped baggage entry; its BTXT is copied to the other groups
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

			// From here on, each matching entry reads temp.getString("BTXT"), so a last temp5
			// entry without BTXT throws and stops the whole grouping.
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
					// Entries with BGS "4" through "8" get their BTXT overwritten with temp's
					// value. They are the same objects held in baggage, so the baggage field sees
					// the change too.
					obj.put("BTXT", temp.getString("BTXT"));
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
					obj.put("BTXT", temp.getString("BTXT"));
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
					obj.put("BTXT", temp.getString("BTXT"));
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
					obj.put("BTXT", temp.getString("BTXT"));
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
					obj.put("BTXT", temp.getString("BTXT"));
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
}
