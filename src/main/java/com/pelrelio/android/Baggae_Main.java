/*
 * Lets the user pick one priced row from each of up to 24 JSON arrays held in MoneyPrefs, writes
 * the pick to a local database and reports the new total to the host activity. onCreateView reads
 * the 24 strings, then shows and labels a button for each non-empty one. It shows the first
 * array's rows and gives every button a handler that highlights it, sets checkcity1 and rebuilds
 * the list through ParseJSonResponse. A tap on a row stores its position under a Blastselected
 * key, then either opens the Exit notice or saves the row at once through Insert_Meal and
 * Insert_AMT. Proceed sums the stored amounts into ConfirmedAMT before opening the passenger
 * details screen.
 */
package com.pelrelio.android;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import android.app.Dialog;
import android.database.Cursor;
import com.android.volley.RequestQueue;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.text.NumberFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import android.content.Context;
import org.json.JSONObject;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

/**
 * Needs a host activity that implements SendMessages, and needs getData to return a non-null
 * string for every key read here, since each value is checked with isEmpty or equals without a
 * null test. The fields below are shared by the button handlers, the row touch listener,
 * ParseJSonResponse and the Exit dialog, which all run on the main thread. Only Proceed's
 * doInBackground runs on a worker thread.
 */
public class Baggae_Main extends Fragment {
    private static final long CLICK_TIME_INTERVAL = 300L;
    /**
     * Starts as the inflated root that onCreateView returns. The row touch listener reassigns it
     * on every intercepted touch event, so after the first touch it holds the row under the
     * finger, or null, and no longer refers to the root.
     */
    View v;
    /**
     * Shows the passenger's total as plain Double text such as 1550.0, the sum of getTotMeal and
     * getTotBag. The row tap path, the Exit agree button and displayReceivedData all write it.
     */
    TextView Totaal;
    /**
     * Database helper created anew in each onCreateView. It serves the lookup, delete and insert
     * calls in Insert_Meal and Insert_AMT, the totals shown after a pick and the sums in Proceed.
     */
    DatabaseHelper myDb;
    /**
     * Preference store from MoneyPrefs.getInstance. Every read in this class goes through getData
     * and every write through saveData, with all values kept as strings.
     */
    MoneyPrefs sharedata;
    /**
     * JSON array text for up to 24 segments, one per button, where an empty string means no
     * segment. The keys do not follow button order: City1 is BAGS, City2 to City5 are BAG1 to
     * BAG4, City6 to City8 are BAGS1 to BAGS3, City9 to City12 are BAG5 to BAG8, City13 to City20
     * are BAG11, BAG22 and so on up to BAG88, and City21 to City24 are BAGSS, BAGS11, BAGS22 and
     * BAGS33.
     */
    String City1, City2,City3, City4, City5, City6, City7, City8, City9, City10,City11, City12, City13, City14, City15, City16, City17, City18, City19, City20, City21, City22, City23, City24;
    /**
     * CtyN is the button for CityN. The selected one gets the curved background and white text,
     * and every other one gets the box background and dark gray text.
     */
    Button Cty1 ,Cty2, Cty3, Cty4, Cty5, Cty6, Cty7, Cty8, Cty9, Cty10, Cty11, Cty12, Cty13, Cty14,  Cty15,  Cty16,  Cty17,  Cty18,  Cty19,  Cty20, Cty21,Cty22,Cty23,Cty24;
    /**
     * One dialog reused by every Exit call. Its title feature is requested in onCreateView, before
     * any content view is set, which requestFeature requires.
     */
    Dialog NotiDialog;
    /**
     * Index of the selected button as text, "1" to "24". It starts at "1" to match the City1 rows
     * shown first. It picks the Blastselected key written on a row tap and read by
     * ParseJSonResponse, so it must be set before ParseJSonResponse runs.
     */
    String checkcity1= "1";
    String ig;
    /**
     * JSON keys read from each row object. A row whose BTXT value is non-empty goes through the
     * Exit notice before it is saved. The local String BTXT inside the touch listener shadows this
     * field.
     */
    String BGD = "BGD", BGA = "BGA", BGC = "BGC", BDS = "BDS", BITN = "BITN",BOG = "BOG", BGS = "BGS", BTXT = "BTXT";
    /**
     * A1 takes the last chosen row's BGA value as a number. A2 is never assigned in this class, so
     * every write of the A22 preference stores "0.0".
     */
    Double 							A1 	= 0.0,      A2     = 0.0,      A3 	= 0.0,      A4 = 0.0;
    Double 							A5     = 0.0,  A6     = 0.0,      A7 	= 0.0,      A8 = 0.0;
    Double 							A9     = 0.0,  A10 = 0.0,         A11 = 0.0,      A12 = 0.0;
    /**
     * Keys for the button labels. In CityButton the text before the dash comes from a row's BOG
     * value and the text after it from its BDS value.
     */
    String MDS = "BOG", MOG = "BDS";

    /**
     * Fall-down row animation, loaded once in onCreateView and set on the list after every parse.
     */
    LayoutAnimationController 		animation;
    /**
     * Lookup cursors for Insert_Meal and Insert_AMT. Each is closed at the end of its method
     * before a later call reuses the field.
     */
    Cursor res2, res2A;
    /**
     * List that shows the rows of the selected segment: a fixed-size linear list with focus turned
     * off.
     */
    RecyclerView recyclerView;
    RequestQueue rq;
    /**
     * Only the adapter built in ParseJSonResponse is passed to setAdapter. The tap path and the
     * Exit buttons replace this field with new adapters that are not attached to the list.
     */
    RecyclerView.Adapter recyclerViewadapter ;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView ;
    /**
     * Rows shown in the list. After each parse its size equals the size of each of the eight
     * per-field lists, and position i in all of them refers to the same JSON row.
     */
    List<DataAdapterBag> ListOfdataAdapter ;
    ArrayList<String> OcityArray , DcityArray, OrgArray, DesArray, DateArray, RDateArray, ClsArray,TTArray, TripArray,IArray,AArray,CArray, PairArray, AIRArray;
    /**
     * RecyclerViewItemPosition is the adapter position of the last tapped row, and the Exit agree
     * button reads it again when pressed. KJ is set to 5 and only logged.
     */
    int RecyclerViewItemPosition, KJ;
    /**
     * BGC value of each row, passed to Insert_Meal as TxtName.
     */
    ArrayList<String> ImageClikableArrayListForClick ;
    /**
     * BDS value of each row, passed to Insert_Meal as bagWeightt.
     */
    ArrayList<String> ImageClikableArrayListForClicks ;
    /**
     * BGA value of each row. This is the amount that becomes A1, BaggageA1 and the Position
     * argument of Insert_AMT.
     */
    ArrayList<String> ImagePageArrayListForClick ;
    /**
     * BGD value of each row, passed to Insert_Meal as Type.
     */
    ArrayList<String> ImageTitleNameArrayListForClick ;
    /**
     * BGS value of each row, used as the Check argument of both insert methods.
     */
    ArrayList<String> ImageClikableArrayListForClickss ;
    /**
     * BITN value of each row. It is used as ItrenNo, as Segid in Insert_AMT and, except for a
     * round trip with SectorChk "D", as trip_date in Insert_Meal.
     */
    ArrayList<String> ImageClikableArrayListForClicksss ;
    /**
     * BOG value of each row, passed to Insert_Meal as bagFeee.
     */
    ArrayList<String> ImageClikableArrayListForClickssss ;
    /**
     * BTXT value of each row; a non-empty value sends the tap through the Exit dialog. The touch
     * listener checks the tapped position against this list's size.
     */
    ArrayList<String> ImageClikableArrayListForClicksssss ;
    /**
     * Starts the Proceed task.
     */
    Button                          Edit_SSR;
    /**
     * Row the adapter starts with as selected, taken from the stored Blastselected value, or -1
     * when none is stored.
     */
    int lastselected;

    // Create an interface to initialise the 'callback'.
    interface SendMessages {

        /**
         * Receives the new total as String.valueOf of a Double, for example "1550.0", from the row
         * tap path and the Exit agree button.
         */
        void sendDataa(String dateselected1);
    }
    /**
     * Host activity cast in onAttach; it stays null until then.
     */
    SendMessages SMG;
    RequestQueue requestQueue = null;
    private long mLastClickTime = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

	/**
	 * Builds the screen in a fixed order. It reads the 24 strings and shows the empty-state panel
	 * when all are empty. It then shows and labels the buttons, marks Cty1, shows City1's rows,
	 * and attaches the 24 click handlers and the row touch listener. The Baggage1, TotalMealsAmt
	 * and BaggageA1 preferences are cleared on every view creation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sharedata = MoneyPrefs.getInstance(getActivity());
		v = inflater.inflate(R.layout.activity_baggae__main, container, false);
		// The no-title feature is requested here because requestFeature must come before Exit sets
		// the dialog's content view.
		NotiDialog = new Dialog(getActivity());
		NotiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		Typeface.createFromAsset(getActivity().getAssets(),
				"MYRIADPRO-SEMIBOLD.OTF");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Bold.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Thin.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Lato-Bold.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Lato-Heavy.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Lato-Regular.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Medium.ttf");
		// Views city1 to city24 in activity_baggae__main map to Cty1 to Cty24, and every later
		// block indexes them the same way.
		Cty1 = (Button)v. findViewById(R.id.city1);
		Cty2 = (Button)v. findViewById(R.id.city2);
		Cty3 = (Button)v. findViewById(R.id.city3);
		Cty4 = (Button)v. findViewById(R.id.city4);
		Cty5 = (Button)v. findViewById(R.id.city5);
		Cty6 = (Button)v. findViewById(R.id.city6);
		Cty7 = (Button)v. findViewById(R.id.city7);
		Cty8 = (Button)v. findViewById(R.id.city8);
		Cty9 = (Button)v. findViewById(R.id.city9);
		Cty10 = (Button)v. findViewById(R.id.city10);
		Cty11 = (Button)v. findViewById(R.id.city11);
		Cty12 = (Button)v. findViewById(R.id.city12);
		Cty13 = (Button)v. findViewById(R.id.city13);
		Cty14 = (Button)v. findViewById(R.id.city14);
		Cty15 = (Button)v. findViewById(R.id.city15);
		Cty16 = (Button)v. findViewById(R.id.city16);
		Cty17 = (Button)v. findViewById(R.id.city17);
		Cty18 = (Button)v. findViewById(R.id.city18);
		Cty19 = (Button)v. findViewById(R.id.city19);
		Cty20 = (Button)v. findViewById(R.id.city20);
		Cty21 = (Button)v. findViewById(R.id.city21);
		Cty22 = (Button)v. findViewById(R.id.city22);
		Cty23 = (Button)v. findViewById(R.id.city23);
		Cty24 = (Button)v. findViewById(R.id.city24);

		Totaal = (TextView)v. findViewById(R.id.Totaal);
		Edit_SSR = (Button)v. findViewById(R.id.edit_ssr);

		// Helper created for this view. Insert_Meal, Insert_AMT, the totals shown after a pick and
		// Proceed all go through this instance.
		myDb = new DatabaseHelper(getActivity());
		// recyclerview block
		ImageTitleNameArrayListForClick = new ArrayList<>();
		// The eight per-field lists start empty here and are cleared and refilled by each
		// ParseJSonResponse call.
		ImagePageArrayListForClick = new ArrayList<>();
		ImageClikableArrayListForClick = new ArrayList<>();
		ImageClikableArrayListForClicks = new ArrayList<>();
		ImageClikableArrayListForClickss = new ArrayList<String>();
		ImageClikableArrayListForClicksss = new ArrayList<String>();
		ImageClikableArrayListForClickssss = new ArrayList<String>();
		ImageClikableArrayListForClicksssss = new ArrayList<String>();
		recyclerView = (RecyclerView) v . findViewById(R.id.recycleViewContainer);
		// A fixed size tells RecyclerView that the list's own dimensions do not change when its
		// content changes.
		recyclerView.setHasFixedSize(true);
		layoutManagerOfrecyclerView = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManagerOfrecyclerView);
		recyclerView.setFocusable(false);
		// Row list given to each new adapter. ParseJSonResponse clears and refills this same
		// instance rather than creating a new one.
		ListOfdataAdapter = new ArrayList<DataAdapterBag>();
		// recyclerview block over

		sharedata.saveData("Baggage1", "");
		// Baggage1 and TotalMealsAmt are reset to empty each time the view is created, before any
		// selection is made.
		sharedata.saveData("TotalMealsAmt", "");
		// City1 comes from BAGS, and City6 to City8 and City21 to City24 come from the other BAGS
		// keys. getData must return non-null text for each key, since every value is checked with
		// isEmpty below.
		City1 = sharedata.getData("BAGS");
		City6 = sharedata.getData("BAGS1");
		City7 = sharedata.getData("BAGS2");
		City8 = sharedata.getData("BAGS3");
		City21 = sharedata.getData("BAGSS");
		City22 = sharedata.getData("BAGS11");
		City23 = sharedata.getData("BAGS22");
		City24 = sharedata.getData("BAGS33");
		Log.e("-=-=-=-=-=", "-=-1-=" + City1);
		Log.e("-=-=-=-=-=", "-=-2-=" + City6);
		Log.e("-=-=-=-=-=", "-=-3-=" + City7);
		Log.e("-=-=-=-=-=", "-=-4-=" + City8);

		// The remaining sixteen strings come from the BAG keys. Their numbering does not follow
		// the buttons: for example City9 is BAG5 and City13 is BAG11.
		City2 = sharedata.getData("BAG1");
		City3 = sharedata.getData("BAG2");
		City4 = sharedata.getData("BAG3");
		City5 = sharedata.getData("BAG4");
		City9 = sharedata.getData("BAG5");
		City10 = sharedata.getData("BAG6");
		City11 = sharedata.getData("BAG7");
		City12 = sharedata.getData("BAG8");
		City13 = sharedata.getData("BAG11");
		City14 = sharedata.getData("BAG22");
		City15 = sharedata.getData("BAG33");
		City16 = sharedata.getData("BAG44");
		City17 = sharedata.getData("BAG55");
		City18 = sharedata.getData("BAG66");
		City19 = sharedata.getData("BAG77");
		City20 = sharedata.getData("BAG88");

		// Uses the non-short-circuit &, so all 24 isEmpty calls run. The list gives way to the
		// empty-state panel only when every string is empty; a single non-empty string keeps the
		// list.
		if (City1.isEmpty() & City2.isEmpty() & City3.isEmpty() & City4.isEmpty() & City5.isEmpty() & City6.isEmpty() & City7.isEmpty() & City8.isEmpty() & City9.isEmpty() & City10.isEmpty() & City11.isEmpty() & City12.isEmpty() & City13.isEmpty() & City14.isEmpty() & City15.isEmpty() & City16.isEmpty() & City17.isEmpty() & City18.isEmpty() & City19.isEmpty() & City20.isEmpty() & City21.isEmpty() & City22.isEmpty() & City23.isEmpty() & City24.isEmpty()) {
			// The list is hidden and the no_bag panel shown. vsible below makes no button visible
			// in this case, because every string is empty.
			recyclerView.setVisibility(View.GONE);
			LinearLayout NoNomeals = (LinearLayout) v . findViewById(R.id.no_bag);
			NoNomeals.setVisibility(View.VISIBLE);
		}
		// Loaded once here and set on the list again by each button handler after its parse.
		animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

		// vsible runs before CityButton. Both only read the City strings and touch different
		// properties, so either order gives the same buttons.
		vsible();
		CityButton();
		// The first button is marked to match checkcity1's starting value "1". Only backgrounds
		// are set here; text colours keep their layout values until some button is clicked.
		Cty1.setBackgroundResource(R.drawable.riya_curve_butt);
		Cty2.setBackgroundResource(R.drawable.riya_box_clr);
		Cty3.setBackgroundResource(R.drawable.riya_box_clr);
		Cty4.setBackgroundResource(R.drawable.riya_box_clr);
		Cty5.setBackgroundResource(R.drawable.riya_box_clr);
		Cty6.setBackgroundResource(R.drawable.riya_box_clr);
		Cty7.setBackgroundResource(R.drawable.riya_box_clr);
		Cty8.setBackgroundResource(R.drawable.riya_box_clr);
		Cty9.setBackgroundResource(R.drawable.riya_box_clr);
		Cty10.setBackgroundResource(R.drawable.riya_box_clr);
		Cty11.setBackgroundResource(R.drawable.riya_box_clr);
		Cty12.setBackgroundResource(R.drawable.riya_box_clr);
		Cty13.setBackgroundResource(R.drawable.riya_box_clr);
		Cty14.setBackgroundResource(R.drawable.riya_box_clr);
		Cty15.setBackgroundResource(R.drawable.riya_box_clr);
		Cty16.setBackgroundResource(R.drawable.riya_box_clr);
		Cty17.setBackgroundResource(R.drawable.riya_box_clr);
		Cty18.setBackgroundResource(R.drawable.riya_box_clr);
		Cty19.setBackgroundResource(R.drawable.riya_box_clr);
		Cty20.setBackgroundResource(R.drawable.riya_box_clr);
		Cty21.setBackgroundResource(R.drawable.riya_box_clr);
		Cty22.setBackgroundResource(R.drawable.riya_box_clr);
		Cty23.setBackgroundResource(R.drawable.riya_box_clr);
		Cty24.setBackgroundResource(R.drawable.riya_box_clr);

		// BaggageA1 is cleared here and set again to the chosen row's BGA text on a pick.
		sharedata.saveData("BaggageA1","");
		KJ = 5;
					// Shows City1's rows first. An empty or malformed City1 makes the JSONArray
					// constructor throw JSONException, which is caught, so no adapter is set and
					// the list stays empty.
					try {
						String cityJson = City1;
						JSONArray jsonObject = new JSONArray(cityJson);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);

					} catch (JSONException e) {
						e.printStackTrace();
					}
		// Edit_SSR starts a new Proceed task on each click. The task computes ConfirmedAMT and
		// then opens PsgDetailsActivity.
		Edit_SSR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Proceed().execute();
			}
		});

		// Reselects the first segment, City1 from key BAGS, and rebuilds the list from it. With an
		// empty City1 the click does nothing at all.
		Cty1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty string leaves the highlight, checkcity1 and the list exactly as
					// they were.
					if (City1.isEmpty()) {
					} else {
						// All 24 backgrounds and text colours are set on every click. Exactly one
						// button therefore ends up marked, whichever one was marked before.
						Cty1.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						// getResources needs the fragment attached, which holds while its buttons
						// are on screen.
						Cty1.setTextColor(getResources().getColor(R.color.white));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// Set before parsing because ParseJSonResponse picks the Blastselected key
						// from checkcity1; for "1" it reads Blastselected1.
						checkcity1 = "1";
						JSONArray jsonObject = new JSONArray(City1);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
						Log.e("---------JSON 111-----", "...." + City1);
						// Only the first two handlers write a MealsClick flag. This one stores "1"
						// under MealsClick1 after the list is rebuilt, and not at all when the
						// parse throws.
						sharedata.saveData("MealsClick1", "1");
					}
				} catch (JSONException e) {
					// Bad JSON in City1 throws in the JSONArray constructor after the highlight
					// and checkcity1 have changed but before the lists are cleared. The previous
					// rows therefore stay on screen.
					e.printStackTrace();
				}
			}

		});
		// Second segment: City2, read from key BAG1. A non-empty value marks Cty2 and shows its
		// rows.
		Cty2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// The empty branch is blank; everything the click does sits in the else part.
					if (City2.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						// Cty2 gets the curved background and, a few lines down, white text. The
						// other 23 buttons get the box background and dark gray.
						Cty2.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.white));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// With checkcity1 at "2", the parse below preselects the row stored under
						// Blastselected2, or no row when that key is empty.
						checkcity1 = "2";
						JSONArray jsonObject = new JSONArray(City2);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
						// MealsClick2 is written before the log, the reverse of the first
						// handler's order; neither order affects the list.
						sharedata.saveData("MealsClick2", "2");
						Log.e("---------JSON 222-----", "...." + City2);
					}
				} catch (JSONException e) {
					// A malformed City2 leaves checkcity1 at "2" while the previous segment's rows
					// stay visible. A row tap then stores its position under Blastselected2.
					e.printStackTrace();
				}

			}

		});
		// Third segment: City3, read from key BAG2. Its handler, like those for the buttons after
		// it, writes no preference of its own until a row is tapped.
		Cty3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// City3 must be non-null here, as for every other City string, since isEmpty
					// is called on it directly.
					if (City3.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						// The mark moves to Cty3 and away from whichever button held it.
						Cty3.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.white));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// Assigned first so that ParseJSonResponse, called right after, reads
						// Blastselected3. For example, a stored "4" preselects the fifth row.
						checkcity1 = "3";
						JSONArray jsonObject = new JSONArray(City3);
						ParseJSonResponse(jsonObject);
						// The layout animation is set after the parse has attached the new
						// adapter.
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// JSON errors are only printed to the log; the user sees no message and the
					// buttons stay usable.
					e.printStackTrace();
				}

			}

		});
		// Fourth segment: City4, read from key BAG3.
		Cty4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// City4 was read once in onCreateView. A later change to BAG3 is seen only
					// after the view is created again.
					if (City4.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						// Cty4 takes the marked background while the calls before and after it
						// unmark the rest.
						Cty4.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.white));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// The order matters here. Running the parse before this line would
						// preselect from the previous segment's Blastselected key.
						checkcity1 = "4";
						JSONArray jsonObject = new JSONArray(City4);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// When City4 fails to parse, the earlier lines have already marked Cty4 and
					// set checkcity1, so the screen shows Cty4 marked above the old rows.
					e.printStackTrace();
				}

			}

		});
		// Fifth segment: City5, read from key BAG4. Row taps afterwards are stored under
		// Blastselected5.
		Cty5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The check uses the City5 string, not the button's label, so a button whose
					// label CityButton failed to set still works if the string is non-empty.
					if (City5.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						// White text marks Cty5; the other 23 buttons get dark gray.
						Cty5.setTextColor(getResources().getColor(R.color.white));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// checkcity1 at "5" selects the Blastselected5 branch of
						// ParseJSonResponse's chain of ifs.
						checkcity1 = "5";
						JSONArray jsonObject = new JSONArray(City5);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// The catch covers only JSONException; parsing errors in City5 are printed and
					// the click ends.
					e.printStackTrace();
				}

			}

		});
		// Sixth segment: City6, which comes from BAGS1 rather than a BAG key.
		Cty6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty City6 ignores the click, so checkcity1 keeps the index of the
					// previously marked button.
					if (City6.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.white));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// For "6", a stored Blastselected6 of "0" preselects the first row, while
						// an empty value passes -1.
						checkcity1 = "6";
						JSONArray jsonObject = new JSONArray(City6);
						ParseJSonResponse(jsonObject);
						// The animation set here plays when the list next lays out its rows.
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// A JSON error here keeps the old adapter, so taps still index the old rows
					// while storing under Blastselected6.
					e.printStackTrace();
				}

			}

		});
		// Seventh segment: City7, read from key BAGS2.
		Cty7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Nothing is reset when City7 is empty, so the earlier highlight remains.
					if (City7.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.white));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// checkcity1 becomes "7" before the parse, so the preselection comes from
						// Blastselected7.
						checkcity1 = "7";
						JSONArray jsonObject = new JSONArray(City7);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// The stack trace is the only trace of a malformed City7.
					e.printStackTrace();
				}

			}

		});
		// Eighth segment: City8, from BAGS3, the last of the first BAGS group.
		Cty8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Skips all work for an empty City8.
					if (City8.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.white));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// With "8", ParseJSonResponse reads Blastselected8; a value stored there
						// by an earlier tap on this segment marks that row again.
						checkcity1 = "8";
						JSONArray jsonObject = new JSONArray(City8);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// City8 JSON errors are printed only.
					e.printStackTrace();
				}

			}

		});
		// Ninth segment: City9, from BAG5, which resumes the BAG keys after the BAGS1 to BAGS3
		// group.
		Cty9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty City9 means the click changes nothing.
					if (City9.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.white));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// Set to "9" first; ParseJSonResponse reads it to choose Blastselected9.
						checkcity1 = "9";

						JSONArray jsonObject = new JSONArray(City9);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);

					}
				} catch (JSONException e) {
					// After a City9 parse failure, checkcity1 already holds "9" while the list
					// still shows the earlier rows.
					e.printStackTrace();
				}

			}

		});
		// Tenth segment: City10, read from key BAG6.
		Cty10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Empty City10: nothing happens.
					if (City10.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.white));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "10" is two characters. ParseJSonResponse matches it with equals("10"),
						// not with the regex branch, which starts at "13".
						checkcity1 = "10";
						JSONArray jsonObject = new JSONArray(City10);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// Parse errors for City10 are printed and otherwise ignored.
					e.printStackTrace();
				}

			}

		});
		// Eleventh segment: City11, read from key BAG7.
		Cty11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The click is ignored when City11 is empty.
					if (City11.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.white));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "11" has its own equals branch in ParseJSonResponse, which reads
						// Blastselected11.
						checkcity1 = "11";
						JSONArray jsonObject = new JSONArray(City11);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// City11 JSON errors leave the previous rows in place.
					e.printStackTrace();
				}

			}

		});
		// Twelfth segment: City12, read from key BAG8.
		Cty12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty City12 leaves everything unchanged.
					if (City12.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.white));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "12" is the last value handled by an equals branch in ParseJSonResponse;
						// the regex branch takes over from "13".
						checkcity1 = "12";
						JSONArray jsonObject = new JSONArray(City12);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// Printed only; checkcity1 stays "12" even though the rows did not change.
					e.printStackTrace();
				}

			}

		});
		// Thirteenth segment: City13, from BAG11, the first of the doubled-digit BAG keys.
		Cty13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// No change for an empty City13.
					if (City13.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.white));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// From "13" on, ParseJSonResponse builds the key by concatenation, here
						// "Blastselected13", inside its regex branch.
						checkcity1 = "13";
						JSONArray jsonObject = new JSONArray(City13);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// A failed City13 parse keeps the previous adapter and rows.
					e.printStackTrace();
				}

			}

		});
		// Fourteenth segment: City14, read from key BAG22.
		Cty14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Empty City14 ignores the click.
					if (City14.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.white));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "14" matches "1[3-9]" in ParseJSonResponse, which then reads
						// Blastselected14.
						checkcity1 = "14";
						JSONArray jsonObject = new JSONArray(City14);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// JSON errors in City14 are printed only.
					e.printStackTrace();
				}

			}

		});
		// Fifteenth segment: City15, read from key BAG33.
		Cty15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The click is ignored when City15 is empty.
					if (City15.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.white));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// With "15", the regex branch reads Blastselected15; an empty stored value
						// gives -1.
						checkcity1 = "15";
						JSONArray jsonObject = new JSONArray(City15);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// Printed only; the list keeps its old rows.
					e.printStackTrace();
				}

			}

		});
		// Sixteenth segment: City16, read from key BAG44.
		Cty16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// No change when City16 is empty.
					if (City16.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.white));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "16" leads ParseJSonResponse to Blastselected16 through the regex
						// branch.
						checkcity1 = "16";
						JSONArray jsonObject = new JSONArray(City16);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// City16 errors are printed only.
					e.printStackTrace();
				}
			}

		});
		// Seventeenth segment: City17, read from key BAG55.
		Cty17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Empty City17: the click does nothing.
					if (City17.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.white));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// For "17", the "1[3-9]" part of the regex matches and Blastselected17 is
						// read.
						checkcity1 = "17";
						JSONArray jsonObject = new JSONArray(City17);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// A malformed City17 leaves the previous rows while checkcity1 reads "17".
					e.printStackTrace();
				}
			}
		});

		// Eighteenth segment: City18, read from key BAG66.
		Cty18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Ignored when City18 is empty.
					if (City18.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.white));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// checkcity1 "18" makes ParseJSonResponse read Blastselected18.
						checkcity1 = "18";
						JSONArray jsonObject = new JSONArray(City18);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// JSON errors here are printed only.
					e.printStackTrace();
				}
			}
		});
		// Nineteenth segment: City19, read from key BAG77.
		Cty19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// No change for an empty City19.
					if (City19.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.white));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "19" is the last value matched by "1[3-9]".
						checkcity1 = "19";
						JSONArray jsonObject = new JSONArray(City19);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// City19 parse failures keep the old list.
					e.printStackTrace();
				}
			}
		});
		// Twentieth segment: City20, from BAG88, the last of the BAG keys.
		Cty20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The click is ignored when City20 is empty.
					if (City20.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.white));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "20" is the first value matched by "2[0-4]" in ParseJSonResponse.
						checkcity1 = "20";
						JSONArray jsonObject = new JSONArray(City20);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// Printed only.
					e.printStackTrace();
				}
			}
		});

		// Twenty-first segment: City21, read from key BAGSS.
		Cty21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty City21 leaves everything as it was.
					if (City21.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.white));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// checkcity1 "21" makes the parse read Blastselected21.
						checkcity1 = "21";
						JSONArray jsonObject = new JSONArray(City21);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// City21 JSON errors leave the previous rows in place.
					e.printStackTrace();
				}
			}

		});

		// Twenty-second segment: City22, read from key BAGS11.
		Cty22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Ignored when City22 is empty.
					if (City22.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.white));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// "22" goes through the "2[0-4]" part of the regex branch.
						checkcity1 = "22";
						JSONArray jsonObject = new JSONArray(City22);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// Printed only; the highlight has already moved to Cty22.
					e.printStackTrace();
				}
			}

		});

		// Twenty-third segment: City23, read from key BAGS22.
		Cty23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// No change for an empty City23.
					if (City23.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.white));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// With "23", ParseJSonResponse reads Blastselected23.
						checkcity1 = "23";
						JSONArray jsonObject = new JSONArray(City23);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// City23 errors are printed and the click ends.
					e.printStackTrace();
				}
			}

		});

		// Last segment: City24, read from key BAGS33.
		Cty24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty City24 ignores the click.
					if (City24.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.white));
						// "24" is the highest value the regex branch accepts, so all 24 buttons
						// have a preselection key.
						checkcity1 = "24";
						JSONArray jsonObject = new JSONArray(City24);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					// JSON errors in City24 are printed only; the old rows stay.
					e.printStackTrace();
				}
			}

		});

		// Intercepts touches on the list only to detect single taps on a row. It returns false in
		// every case, so the rows and scrolling still receive the events.
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			// Only onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true when
			// the finger lifts after a plain tap. Presses, scrolls, flings and long presses report
			// false and select nothing.
			GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

				@Override public boolean onSingleTapUp(MotionEvent motionEvent) {
					return true;
				}
			});

			// Called for every touch event on the list before the rows see it: down, move and up
			// alike.
			@Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

				// the tapped child view is kept in the fragment's v field
				v = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

				// A row must lie under the touch point and the event must complete a tap; both are
				// needed before anything is stored.
				if (v != null && gestureDetector.onTouchEvent(motionEvent)) {

					// getChildAdapterPosition returns RecyclerView.NO_POSITION, which is -1, for a
					// view with no bound position.
					RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(v);
					// Rejects -1 and any index past the last parsed row, for example 5 when only
					// five rows exist. The per-field lists all share this size after a parse.
					if (RecyclerViewItemPosition < 0 || RecyclerViewItemPosition >= ImageClikableArrayListForClicksssss.size()) {
						return false;
					}
					System.currentTimeMillis();
					// Stores the tapped position under "Blastselected" plus checkcity1. With
					// checkcity1 "3" and the third row tapped, Blastselected3 becomes "2", and
					// ParseJSonResponse reads that back as lastselected 2 the next time that
					// button is chosen.
					if (checkcity1.equals("1")) {
						sharedata.saveData("Blastselected1",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--1--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("2")) {
						sharedata.saveData("Blastselected2",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition---2-", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("3")) {
						sharedata.saveData("Blastselected3",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition-3---", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("4")) {
						sharedata.saveData("Blastselected4",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("5")) {
						sharedata.saveData("Blastselected5",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("6")) {
						sharedata.saveData("Blastselected6",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("7")) {
						sharedata.saveData("Blastselected7",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("8")) {
						sharedata.saveData("Blastselected8",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("9")) {
						sharedata.saveData("Blastselected9",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					// equals compares whole strings, so "1" matches only the first branch and
					// never "10" to "19". Exactly one branch runs for any value from "1" to "24".
					if (checkcity1.equals("10")) {
						sharedata.saveData("Blastselected10",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("11")) {
						sharedata.saveData("Blastselected11",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("12")) {
						sharedata.saveData("Blastselected12",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("13")) {
						sharedata.saveData("Blastselected13",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("14")) {
						sharedata.saveData("Blastselected14",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}

					// From here the closing braces share a line with the next if, but each if is
					// still a separate test.
					if (checkcity1.equals("15")) {
						sharedata.saveData("Blastselected15",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("16")) {
						sharedata.saveData("Blastselected16",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("17")) {
						sharedata.saveData("Blastselected17",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("18")) {
						sharedata.saveData("Blastselected18",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("19")) {
						sharedata.saveData("Blastselected19",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("20")) {
						sharedata.saveData("Blastselected20",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("21")) {
						sharedata.saveData("Blastselected21",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("22")) {
						sharedata.saveData("Blastselected22",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("23")) {
						sharedata.saveData("Blastselected23",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("24")) {
						sharedata.saveData("Blastselected24",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}

					// The tapped row's fields come from the per-field lists at the same position.
					// ImageClickedUrl holds the row's BGC value.
					String ImageClickedUrl = ImageClikableArrayListForClick.get(RecyclerViewItemPosition).trim();
					// ImageTitle holds the BGA value, the amount that is saved to BaggageA1 and
					// parsed into A1 below.
					String ImageTitle = ImagePageArrayListForClick.get(RecyclerViewItemPosition).trim();
					// IATAcode holds the BGD value, passed to Insert_Meal as Type.
					String IATAcode = ImageTitleNameArrayListForClick.get(RecyclerViewItemPosition).trim();
					// Passenger number from preferences, the same for every row. It becomes Segid
					// in Insert_Meal and pos in Insert_AMT.
					String PaxRefNumber = sharedata.getData("PsgNo");
					// BGS value, passed as Check to both insert methods.
					String SegRefNumber=ImageClikableArrayListForClickss.get(RecyclerViewItemPosition).trim();
					// BOG value, passed to Insert_Meal as bagFeee.
					String Orgin=ImageClikableArrayListForClickssss.get(RecyclerViewItemPosition).trim();
					// BITN value, used as ItrenNo, as Segid in Insert_AMT and in most cases as
					// trip_date.
					String SEGMENTDE=ImageClikableArrayListForClicksss.get(RecyclerViewItemPosition).trim();
					// BDS value, passed to Insert_Meal as bagWeightt.
					String Destination=ImageClikableArrayListForClicks.get(RecyclerViewItemPosition).trim();
					// BTXT value. This local shadows the key field of the same name.
					String BTXT=ImageClikableArrayListForClicksssss.get(RecyclerViewItemPosition).trim();
					Log.e("-----------Price-------------", "" + ImageClickedUrl);
					Log.e("-----------Food-------------", "" + ImageTitle);
					Log.e("-----------Code-------------", "" + IATAcode);
					Log.e("-----------PaxRefNumber-------------", "" + PaxRefNumber);
					Log.e("-----------SegRefNumber-------------", "" + SegRefNumber);
					Log.e("-----------Destination-------------", "" + Destination);
					Log.e("-----------Orgin-------------", "" + Orgin);
					Log.e("-----------BTXT-------------", "" + BTXT);
					// A non-empty BTXT means the row is not saved yet: Exit shows the text and the
					// save happens only if the user agrees. The Blastselected position above is
					// stored either way, so cancelling does not clear it.
					if (!BTXT.isEmpty()) {
						// Replaces the field with an adapter that preselects row 0. It is not
						// passed to setAdapter here, so the list on screen keeps its adapter.
						recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), 0);
						Exit(BTXT);
					} else {
						// For ItrenTrip "R" with SectorChk "D", trip_date is "0"; otherwise it is
						// the BITN value. In the "R" case Insert_Meal looks up and deletes by
						// ItrenNo, so trip_date only changes what insertBaggae receives.
						if (sharedata.getData("ItrenTrip").equals("R")) {
							if (sharedata.getData("SectorChk").equals("D")) {
								Insert_Meal(PaxRefNumber, SegRefNumber, ImageClickedUrl, ImageTitle, IATAcode, Destination, Orgin, "0",SEGMENTDE);
							}else{
								Insert_Meal(PaxRefNumber, SegRefNumber, ImageClickedUrl, ImageTitle, IATAcode, Destination, Orgin, SEGMENTDE, SEGMENTDE);
							}
						}else {
							// Any ItrenTrip other than "R" passes the BITN value as both trip_date
							// and ItrenNo.
							Insert_Meal(PaxRefNumber, SegRefNumber, ImageClickedUrl, ImageTitle, IATAcode, Destination, Orgin, SEGMENTDE, SEGMENTDE);
						}
						// Writes the amount record. The literal "BAG" goes in as trip_date, and
						// the BITN value as both Segid and ItrenNo; an existing match is deleted
						// through deleteAMT before the insert.
						Insert_AMT(PaxRefNumber, SegRefNumber,ImageTitle,"BAG",SEGMENTDE,SEGMENTDE);
						// Double.valueOf throws NumberFormatException, which is not caught here,
						// when the BGA text is not a number. Both database writes above have run
						// by then.
						A1 = Double.valueOf(ImageTitle);
						sharedata.saveData("A22", String.valueOf(A2));
						// BaggageA1 keeps the raw BGA text rather than the parsed Double.
						sharedata.saveData("BaggageA1",ImageTitle);
						Log.e("-A1--","--"+ A1);
						Double.valueOf(myDb.getAmtML("BAG"));
						NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
						// The total is the passenger's getTotMeal plus getTotBag. It is read after
						// the writes above, so it reflects any rows they changed; for example
						// 350.0 plus 1200.0 gives 1550.0.
						Double totalAmount = myDb.getTotMeal(sharedata.getData("PsgNo"));
						Double totalAmount11 = myDb.getTotBag(sharedata.getData("PsgNo"));
						Double bagTotal = totalAmount + totalAmount11;
						// String.valueOf of a Double gives text such as "1550.0". The printed
						// substring drops the last three characters, giving "155", while the
						// preference, the label and the callback get the full "1550.0".
						String moneyString = String.valueOf(bagTotal);
						System.out.println(moneyString.substring(0, moneyString.length() - 3));
						Log.e("----------moneyString-----------",""+moneyString);
						sharedata.saveData("TotalBagAmt",moneyString);
						Totaal.setText(moneyString);
						// Sends the total to the host activity. SMG is set in onAttach, so this
						// needs the fragment attached.
						SMG.sendDataa(String.valueOf(bagTotal));
						// Another adapter, preselecting the tapped row, again not passed to
						// setAdapter.
						recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), RecyclerViewItemPosition);
					}
					Log.e("===================SECOND======lplplp=======", "2222222  " + KJ);
				}
				// Returning false leaves the event stream with the rows, and RecyclerView then
				// never calls this listener's onTouchEvent.
				return false;
			}

			@Override public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
			}

			@Override public void onTouchEvent(RecyclerView view, MotionEvent e) {}
		});
		return v;
		}

    /**
     * Rebuilds the list from scratch on each response. The adapter list and the per-field lists
     * are cleared first, so each holds only this response's rows and they line up by position.
     */
    public void ParseJSonResponse(JSONArray array){

        // Logs the whole incoming array before any list is touched.
        Log.e("----------JSON RESPONCE--URL--PHP-----","----"+array);

        // Clearing happens before the loop, so a zero-length array leaves an empty list and the
        // adapter shows no rows.
        ListOfdataAdapter.clear();

        ImageTitleNameArrayListForClick.clear();
        ImagePageArrayListForClick.clear();

        ImageClikableArrayListForClick.clear();
        ImageClikableArrayListForClicks.clear();
        ImageClikableArrayListForClickss.clear();
        ImageClikableArrayListForClicksss.clear();
        ImageClikableArrayListForClickssss.clear();
        ImageClikableArrayListForClicksssss.clear();

        for(int i = 0; i<array.length(); i++) {

            // A fresh row object for each item. It is added only after every field of that item
            // has been read.
            DataAdapterBag GetDataAdapter2 = new DataAdapterBag();

            try {
                // getJSONObject throws JSONException when the element is not an object. The catch
                // below treats that like a missing key, and since no list has grown yet, trimming
                // removes nothing.
                JSONObject json = array.getJSONObject(i);

                Log.e("----------JSON----iiiiiiii-----","----"+i);

                // getString throws JSONException if a key is missing. The catch below then drops
                // the item from every list.
                GetDataAdapter2.setBGD(json.getString(BGD));
                // The row object carries only BGD and BGA. Every other field lives only in the
                // per-field lists, looked up by position on a tap.
                GetDataAdapter2.setBGA(json.getString(BGA));

                // The eight adds run in this order, so a key missing part way through leaves some
                // lists one entry longer than ListOfdataAdapter; the catch evens them out.
                ImageTitleNameArrayListForClick.add(json.getString(BGD));
                ImagePageArrayListForClick.add(json.getString(BGA));
                ImageClikableArrayListForClick.add(json.getString(BGC));
                ImageClikableArrayListForClicks.add(json.getString(BDS));
                ImageClikableArrayListForClickss.add(json.getString(BGS));
                ImageClikableArrayListForClicksss.add(json.getString(BITN));
                ImageClikableArrayListForClickssss.add(json.getString(BOG));
                ImageClikableArrayListForClicksssss.add(json.getString(BTXT));

                Log.e("----------JSON----iiiiiiii-MLD----","----"+json.getString(BGD));
                Log.e("----------JSON----iiiiiiii-MLA----","----"+json.getString(BGA));
                Log.e("----------JSON----iiiiiiii-MLD--1-","--ORG--"+json.getString(BDS));
                Log.e("----------JSON----iiiiiiii-MLA---2-","--SEGEMENT--"+json.getString(BGS));
                Log.e("----------JSON----iiiiiiii-MLD----3-","--0-iten-"+json.getString(BITN));
                Log.e("----------JSON----iiiiiiii-MLA------4-","--DES--"+json.getString(BOG));

                ig = String.valueOf(GetDataAdapter2);

                Log.e("---------------seeing Image JASON inside","-------Checking Empty---------"+GetDataAdapter2);

            } catch (JSONException e) {

                e.printStackTrace();
                // Cuts each list back to the number of rows kept so far. Example: items 0 and 1
                // were complete and item 2 lacks BITN, so the BGD, BGA, BGC, BDS and BGS lists
                // hold 3 entries and the rest hold 2. subList(2, 3).clear() drops the extra entry
                // and subList(2, 2) is empty, so all eight end at 2.
                for (List<String> list : Arrays.asList(ImageTitleNameArrayListForClick, ImagePageArrayListForClick, ImageClikableArrayListForClick, ImageClikableArrayListForClicks,
                        ImageClikableArrayListForClickss, ImageClikableArrayListForClicksss, ImageClikableArrayListForClickssss, ImageClikableArrayListForClicksssss)) {
                    list.subList(ListOfdataAdapter.size(), list.size()).clear();
                }
                // continue skips the add below, so the failed item never becomes a row.
                continue;
            }

            // Runs only for items read in full, so every list keeps one entry per row shown.
            ListOfdataAdapter.add(GetDataAdapter2);

        }

        // checkcity1 picks which stored key, "Blastselected" followed by 1 to 24, gives the
        // preselected row. For example, "3" reads Blastselected3. A stored value of "7" gives
        // lastselected = 7, and an empty value gives -1.
        if (checkcity1.equals("1")){

            // Integer.parseInt is not guarded. The touch listener only stores non-negative ints,
            // which parse, but any other text under this key would throw NumberFormatException
            // here.
            if (!sharedata.getData("Blastselected1").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected1"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-1--"+lastselected);
            }
            else {
                // -1 comes only from an empty stored value. The touch listener never stores a
                // negative position, because it returns before saving one.
                lastselected = -1;
            }
        }
        // The branches for "2" to "12" repeat the "1" case, each with its own key. At most one of
        // them matches, since checkcity1 holds a single value.
        if (checkcity1.equals("2")){

            if (!sharedata.getData("Blastselected2").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected2"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","--2-"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("3")){

            if (!sharedata.getData("Blastselected3").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected3"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-3--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("4")){

            if (!sharedata.getData("Blastselected4").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected4"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-4--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("5")){

            if (!sharedata.getData("Blastselected5").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected5"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("6")){

            if (!sharedata.getData("Blastselected6").isEmpty())
            {
                // For "6", a stored "3" makes lastselected 3, the fourth row.
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected6"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("7")){

            if (!sharedata.getData("Blastselected7").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected7"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("8")){

            if (!sharedata.getData("Blastselected8").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected8"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("9")){

            if (!sharedata.getData("Blastselected9").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected9"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("10")){

            if (!sharedata.getData("Blastselected10").isEmpty())
            {
                // "10" is matched here by equals, not by the regex further down, which starts at
                // "13".
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected10"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("11")){

            if (!sharedata.getData("Blastselected11").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected11"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("12")){

            if (!sharedata.getData("Blastselected12").isEmpty())
            {
                // "12" is the last value with its own branch; higher values go through the regex
                // below.
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected12"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }

        // String.matches needs the whole string to fit. "1[3-9]" covers "13" to "19" and "2[0-4]"
        // covers "20" to "24", so "1", "2" and "12" fall through. For "17", the key read is
        // Blastselected17.
        if (checkcity1.matches("1[3-9]|2[0-4]")){
            String stored = sharedata.getData("Blastselected" + checkcity1);
            // Same rule as the branches above: empty gives -1, and any other text must parse as an
            // int.
            lastselected = stored.isEmpty() ? -1 : Integer.parseInt(stored);
        }

        // "-1" forces no preselection. Any checkcity1 value other than "1" to "24" or "-1" leaves
        // lastselected at whatever it held before.
        if (checkcity1.equals("-1")){
            lastselected = -1;
        }

        // The adapter gets the freshly filled row list and the preselected index. setAdapter then
        // swaps it in for the previous one, which is when the new rows appear.
        recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(),lastselected);

        recyclerView.setAdapter(recyclerViewadapter);

    }

    /**
     * Sets the label to the given text, then parses the text into A1. If Double.valueOf throws
     * NumberFormatException for text that is not a number, the label has already been updated.
     */
    protected void displayReceivedData(String message1)
    {

        Totaal.setText(""+message1);
        Log.e("-displayReceivedData--","--"+message1);
        A1 = Double.valueOf(message1);

    }

    // The hosting activity must implement SendMessages.

    @Override
    public void  onAttach(Context context) {

        // Runs before onCreate and onCreateView in the fragment lifecycle, so SMG is set before
        // any tap can use it.
        super.onAttach(context);

        try{
            // getActivity returns the host here because super.onAttach has already run. A host
            // that does not implement SendMessages fails this cast.
            SMG = (SendMessages)getActivity();
        }
        catch (ClassCastException e){

            // The new exception carries only this fixed text; the original is not attached as its
            // cause.
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Writes one chosen row through myDb, replacing a match. Callers pass the passenger number as
     * Segid, BGS as Check, BGC as TxtName, BGA as TxtAmt, BGD as Type, BDS as bagWeightt and BOG
     * as bagFeee. They then pass the trip_date and ItrenNo values chosen by itinerary.
     */
    public void Insert_Meal(String Segid, String Check, String TxtName, String TxtAmt,String Type, String bagWeightt, String bagFeee,String trip_date, String ItrenNo)
    {
        // ItrenTrip "R" uses the RTI lookup and delete, both keyed by ItrenNo. Any other value
        // uses getBag, keyed by Check and trip_date, and deleteBag, keyed by Check.
        if (sharedata.getData("ItrenTrip").equals("R")){

            res2 = myDb.getBagRTI(Segid,Check,ItrenNo);
        }
        else {

            res2 = myDb.getBag(Segid,Check,trip_date);
        }

        // An empty lookup goes straight to the insert. Otherwise the delete runs first and the
        // same insert follows, so both branches write identical values.
        if(res2.getCount() == 0) {

            // insertBaggae takes bagFeee before bagWeightt and Type after both, so its argument
            // order differs from this method's parameter order.
            myDb.insertBaggae(Segid,Check,TxtName,TxtAmt,bagFeee,bagWeightt,Type,trip_date,ItrenNo);
        }
        else{
            if (sharedata.getData("ItrenTrip").equals("R")){

                // Round trip: the delete uses Segid and ItrenNo only, without Check.
                myDb.deleteBagRTI(Segid,ItrenNo);

                myDb.insertBaggae(Segid,Check,TxtName,TxtAmt,bagFeee,bagWeightt,Type,trip_date,ItrenNo);
            }
            else {

                // Other itineraries: the delete uses Segid and Check, while the lookup also used
                // trip_date.
                myDb.deleteBag(Segid,Check);
                myDb.insertBaggae(Segid,Check,TxtName,TxtAmt,bagFeee,bagWeightt,Type,trip_date,ItrenNo);
            }

        }
        // Releases the lookup cursor once either branch has finished writing.
        res2.close();
    }
    /**
     * Records the amount for a chosen row. Both callers pass the passenger number as pos, BGS as
     * Check, the BGA amount as Position, the literal "BAG" as trip_date, and the BITN value as
     * both Segid and ItrenNo.
     */
    public void Insert_AMT(String pos, String Check, String Position, String trip_date, String Segid, String ItrenNo)
    {
        Log.e("------INSERT----","=="+"BAG"+"="+pos+"==="+Check+"==="+Segid+"==="+trip_date);

        // Round trips look up by pos, Check, ItrenNo and trip_date; other trips use Segid in place
        // of ItrenNo. Both hold the same BITN value in the calls shown, so only the choice between
        // getAmtRTI and getAmt differs.
        if (sharedata.getData("ItrenTrip").equals("R")){

            res2A = myDb.getAmtRTI(pos,Check,ItrenNo, trip_date);
        }
        else {

            res2A = myDb.getAmt(pos,Check,Segid, trip_date);
        }

        Log.e("------INSERT--res--","=="+"BAG="+res2A.getCount());

        // With no match, the record is inserted. With a match, deleteAMT runs with the literal
        // "BAG", which equals the trip_date both callers pass, and the record is then inserted
        // again with the new amount.
        if(res2A.getCount() == 0) {

            myDb.insertSSR_Amt(pos,Check,Position, trip_date, Segid, ItrenNo);
            Log.e("------INSERT----","=="+"BAG"+"="+pos+"==="+Check+"==="+Segid+"==="+trip_date);
        }
        else{

            Log.e("------INSERT--DEL--","=="+"BAG"+"="+pos+"==="+Check+"==="+Segid+"==="+trip_date);

            myDb.deleteAMT(pos, Check,"BAG",Segid);
            myDb.insertSSR_Amt(pos,Check,Position, trip_date, Segid, ItrenNo);
        }
        // The cursor is closed after the write, in both branches.
        res2A.close();
    }
    /**
    * Holds the city JSON strings, their matching buttons and the origin and destination
    * keys; CityButton fills each button's label from the first entry of its city JSON array.
    */



    public void CityButton() {

        // City1 branch. For a non-empty string the text is parsed and the label set. A
        // JSONException from bad text or from a missing BOG or BDS key is caught and leaves the
        // button's layout text in place.
        if (!City1.isEmpty()) {
            Log.e("-------CITY--2", "--TRUE---");
            try {
                JSONArray jsonArray1 = new JSONArray(City1);
                // The loop runs once per element but always reads element 0, so the label is set
                // as many times as there are elements, always to the same value. A zero-length
                // array sets nothing.
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    // MDS holds "BOG" and MOG holds "BDS". A first row with BOG value X and BDS
                    // value Y gives the label "X-Y".
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty1.setText(origin+"-"+destination);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty2's label comes from the first row of City2, the BAG1 string.
        if (!City2.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City2);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty2.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty3's label comes from City3, the BAG2 string, with the same first-row rule.
        if (!City3.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City3);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty3.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty4 from City4, the BAG3 string.
        if (!City4.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City4);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty4.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty5 from City5, the BAG4 string.
        if (!City5.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City5);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty5.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty6 from City6, the BAGS1 string.
        if (!City6.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City6);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty6.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty7 from City7, the BAGS2 string.
        if (!City7.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City7);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty7.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty8 from City8, the BAGS3 string.
        if (!City8.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City8);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty8.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty9 from City9, the BAG5 string.
        if (!City9.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City9);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty9.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty10 from City10, the BAG6 string.
        if (!City10.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City10);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty10.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty11 from City11, the BAG7 string.
        if (!City11.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City11);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty11.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty12 from City12, the BAG8 string.
        if (!City12.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City12);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty12.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty13 from City13, the BAG11 string. The log tag reads the same as in the City1 branch.
        if (!City13.isEmpty()) {
            Log.e("-------CITY--2", "--TRUE---");
            try {
                JSONArray jsonArray1 = new JSONArray(City13);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty13.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty14 from City14, the BAG22 string.
        if (!City14.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City14);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty14.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty15 from City15, the BAG33 string.
        if (!City15.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City15);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty15.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty16 from City16, the BAG44 string.
        if (!City16.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City16);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty16.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty17 from City17, the BAG55 string.
        if (!City17.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City17);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty17.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty18 from City18, the BAG66 string.
        if (!City18.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City18);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty18.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty19 from City19, the BAG77 string.
        if (!City19.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City19);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty19.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty20 from City20, the BAG88 string.
        if (!City20.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City20);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty20.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty21 from City21, the BAGSS string.
        if (!City21.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City21);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty21.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty22 from City22, the BAGS11 string.
        if (!City22.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City22);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty22.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty23 from City23, the BAGS22 string.
        if (!City23.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City23);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty23.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cty24 from City24, the BAGS33 string. Each branch has its own try, so a failure here
        // leaves the earlier labels set.
        if (!City24.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City24);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty24.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Shows the button of every city that is set
    public void vsible()
    {
        // Only ever sets VISIBLE, so a button whose string is empty keeps the visibility its
        // layout gives it. Each button is tested on its own string, so gaps are allowed, for
        // example City1 and City3 set with City2 empty.
        if(!City1.isEmpty()) {Log.e("-------CITY--1","--TRUE---");Cty1.setVisibility(View.VISIBLE);}
        if(!City2.isEmpty()) {Cty2.setVisibility(View.VISIBLE);}
        if(!City3.isEmpty()) {Cty3.setVisibility(View.VISIBLE);}
        if(!City4.isEmpty()) {Cty4.setVisibility(View.VISIBLE);}
        if(!City5.isEmpty()) {Cty5.setVisibility(View.VISIBLE);}
        if(!City6.isEmpty()) {Cty6.setVisibility(View.VISIBLE);}
        if(!City7.isEmpty()) {Cty7.setVisibility(View.VISIBLE);}
        if(!City8.isEmpty()) {Cty8.setVisibility(View.VISIBLE);}
        if(!City9.isEmpty()) {Cty9.setVisibility(View.VISIBLE);}
        if(!City10.isEmpty()) {Cty10.setVisibility(View.VISIBLE);}
        if(!City11.isEmpty()) {Cty11.setVisibility(View.VISIBLE);}
        if(!City12.isEmpty()) {Cty12.setVisibility(View.VISIBLE);}
        if(!City13.isEmpty()) {Log.e("-------CITY--1","--TRUE---");Cty13.setVisibility(View.VISIBLE);}
        if(!City14.isEmpty()) {Cty14.setVisibility(View.VISIBLE);}
        if(!City15.isEmpty()) {Cty15.setVisibility(View.VISIBLE);}
        if(!City16.isEmpty()) {Cty16.setVisibility(View.VISIBLE);}
        if(!City17.isEmpty()) {Cty17.setVisibility(View.VISIBLE);}
        if(!City18.isEmpty()) {Cty18.setVisibility(View.VISIBLE);}
        if(!City19.isEmpty()) {Cty19.setVisibility(View.VISIBLE);}
        if(!City20.isEmpty()) {Cty20.setVisibility(View.VISIBLE);}
        if(!City21.isEmpty()) {Cty21.setVisibility(View.VISIBLE);}
        if(!City22.isEmpty()) {Cty22.setVisibility(View.VISIBLE);}
        if(!City23.isEmpty()) {Cty23.setVisibility(View.VISIBLE);}
        if(!City24.isEmpty()) {Cty24.setVisibility(View.VISIBLE);}

    }

    /**
     * Work behind the Edit_SSR button. It shows a blocking loading dialog, sums the gross amount
     * with the MEAL and BAG amounts from the database into ConfirmedAMT, then opens
     * PsgDetailsActivity and closes the dialog. The sum runs in doInBackground, on a worker
     * thread.
     */
    private class Proceed extends AsyncTask<String , Void ,String> {
        /**
         * This ProgressDialog is built when the task is created. onPreExecute replaces it with the
         * one LoadingDialog.create returns, and that second dialog is the one shown and dismissed.
         */
        ProgressDialog prgsDg = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsDg = LoadingDialog.create(getActivity());
            // A transparent window background leaves only the loading layout's own drawing
            // visible.
            prgsDg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prgsDg.setIndeterminate(true);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            prgsDg.setCancelable(false);
            prgsDg.show();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            Double GrsAmt, TotalBagAmt, TotalMealAmt;
            // GrsAmt must be numeric text, since Double.valueOf throws NumberFormatException on
            // anything else.
            GrsAmt = Double.valueOf(sharedata.getData("GrsAmt"));
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String moneyString = formatter.format(GrsAmt);
            // TotalBagAmt holds getAmtML("MEAL") and TotalMealAmt holds getAmtML("BAG"). Only
            // their sum is used, so the result does not depend on which variable holds which.
            TotalBagAmt = myDb.getAmtML("MEAL");
            TotalMealAmt = myDb.getAmtML("BAG");
            // For example, a GrsAmt of 5000.0 with 350.0 and 1200.0 from the two lookups gives
            // 6550.0.
            Double AMT = TotalBagAmt + TotalMealAmt + GrsAmt;
            moneyString = formatter.format(AMT);
            // ConfirmedAMT takes the plain Double text, such as "6550.0", not the en-IN currency
            // text computed above.
            sharedata.saveData("ConfirmedAMT",String.valueOf(AMT));

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // FLAG_ACTIVITY_CLEAR_TOP: if PsgDetailsActivity is already in the task, the
            // activities above it are closed rather than a second copy being stacked on top.
            Intent intent = new Intent(getActivity(),PsgDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The dialog is dismissed after startActivity has been called.
            prgsDg.dismiss();
        }
    }

    /**
     * Shows the row's BTXT text in the reusable notice dialog and saves the row only on Agree. The
     * dialog cannot be dismissed by back press or an outside touch, so one of its two buttons
     * always ends it.
     */
    public void Exit(String s)
    {
        Log.e("------------------BAGGAE--222----------","1");
        // setContentView replaces the content on each call, so the buttons found below are fresh
        // views that get fresh listeners.
        NotiDialog.setContentView(R.layout.popup_baggage_alert);
        NotiDialog.setCancelable(false);
        Button but_Agree = (Button) NotiDialog.findViewById(R.id.but_agree);
        Button but_Cancel = (Button) NotiDialog.findViewById(R.id.but_cancel);
        TextView  tel = (TextView) NotiDialog.findViewById(R.id.text);
        tel.setText(s);

        but_Agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row again from RecyclerViewItemPosition, as set by the tap that opened
                // this dialog.
                String clikList = ImageClikableArrayListForClick.get(RecyclerViewItemPosition).trim();
                String MealAmt = ImagePageArrayListForClick.get(RecyclerViewItemPosition).trim();
                String MealCode = ImageTitleNameArrayListForClick.get(RecyclerViewItemPosition).trim();
                String G3 = sharedata.getData("PsgNo");
                // G4 is BGS, G5 is BOG, G6 is BITN, G7 is BDS and G8 is BTXT. The Insert_Meal
                // calls below therefore receive the same values in the same slots as in the tap
                // path.
                String G4 = ImageClikableArrayListForClickss.get(RecyclerViewItemPosition).trim();
                String G5 = ImageClikableArrayListForClickssss.get(RecyclerViewItemPosition).trim();
                String G6 = ImageClikableArrayListForClicksss.get(RecyclerViewItemPosition).trim();
                String G7 = ImageClikableArrayListForClicks.get(RecyclerViewItemPosition).trim();
                String G8 = ImageClikableArrayListForClicksssss.get(RecyclerViewItemPosition).trim();
                // Same trip_date rule as the tap path: "0" for a round trip with SectorChk "D",
                // and the BITN value otherwise.
                if(sharedata.getData("ItrenTrip").equals("R"))
                {
                    if (sharedata.getData("SectorChk").equals("D"))
                    {
                        Insert_Meal(G3, G4, clikList, MealAmt, MealCode, G7, G5, "0",G6);
                    }
                    else
                    {
                        Insert_Meal(G3, G4, clikList, MealAmt, MealCode, G7, G5, G6,G6);
                    }
                }
                else
                {
                    Insert_Meal(G3, G4, clikList, MealAmt, MealCode, G7, G5, G6,G6);
                }

                // Same amount record as the tap path, with "BAG" as trip_date and G6 as Segid and
                // ItrenNo.
                Insert_AMT(G3, G4, MealAmt, "BAG",G6,G6);
                // MealAmt must parse as a Double. The parse comes after both writes, so they have
                // already happened if it throws.
                A1 = Double.valueOf(MealAmt);
                sharedata.saveData("A22", String.valueOf(A2));
                sharedata.saveData("BaggageA1", MealAmt);

                Log.e("-A1--", "--" + A1);

                Double TotalBagAmt, TotalMealAmt, Amount;
                TotalBagAmt = myDb.getAmtML("BAG");
                TotalMealAmt = A2;

                NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                Double TotalMeal = myDb.getTotMeal(sharedata.getData("PsgNo"));
                Double TotalBag = myDb.getTotBag(sharedata.getData("PsgNo"));
                // Amount is the passenger's getTotMeal plus getTotBag, the same sum the tap path
                // shows; for example 0.0 and 800.0 give 800.0.
                Amount = TotalMeal + TotalBag;

                String moneyString =  String.valueOf(Amount);
                // Prints the text minus its last three characters, so "800.0" becomes "80". The
                // label and preference keep the full text.
                System.out.println(moneyString.substring(0,moneyString.length() -3 ));
                Log.e("----------moneyString-----------",""+moneyString);
                sharedata.saveData("TotalBagAmt",moneyString);

                Totaal.setText(moneyString);
                // The host activity receives the same text as the label, which needs SMG set by
                // onAttach.
                SMG.sendDataa(String.valueOf(Amount));
                recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), RecyclerViewItemPosition);
                // Dismissing last means the label and the callback are updated before the dialog
                // closes.
                NotiDialog.dismiss();
            }
        });

        but_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes nothing to the database. The position stored under Blastselected
                // on the tap stays.
                recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), 0);
                NotiDialog.dismiss();
            }
        });
        // A transparent window background leaves only the popup layout's own drawing visible.
        NotiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NotiDialog.show();
    }
}
