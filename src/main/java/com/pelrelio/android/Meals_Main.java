/*
 * Shows a meal list for each of up to 24 buttons, records the passenger's pick in the local
 * database and keeps a running meal-plus-baggage total. onCreateView reads 24 JSON array strings
 * from MoneyPrefs. It labels and reveals a button for each non-empty one, then parses the first
 * string into parallel lists behind a RecyclerView. Tapping a row saves its position for the
 * active button, replaces the matching meal and amount rows through DatabaseHelper, and pushes the
 * new total to the host activity through SendMessage. The checkcity1 string links the handlers:
 * button clicks set it, and the tap handler and ParseJSonResponse both use it to pick a
 * lastselected key. Edit_SSR runs Proceed, which stores a confirmed amount and opens
 * PsgDetailsActivity.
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
import java.util.List;
import java.util.Arrays;
import org.json.JSONObject;
import android.annotation.SuppressLint;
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
import org.json.JSONArray;
import org.json.JSONException;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.WindowManager;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The host activity must implement SendMessage, or onAttach throws. All working state lives in
 * instance fields filled in onCreateView, so every listener and helper below assumes onCreateView
 * has already run on this instance.
 */
public class Meals_Main extends Fragment {
    /**
     * The root view inflated in onCreateView and returned to the framework. The list's touch
     * handler also assigns the touched row view to this same field.
     */
    View v;
    /**
     * The host activity, cast in onAttach. The tap handler sends it each newly computed total as a
     * string, so it must be set before any row can be tapped.
     */
    SendMessage SM;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView;
    /**
     * Row objects handed to the adapter. ParseJSonResponse clears and refills this same list
     * object, and index i here describes the same JSON entry as index i in each of the seven click
     * lists.
     */
    List<DataAdapterMeal> ListOfdataAdapter;
    RecyclerView.Adapter recyclerViewadapter;
    LayoutAnimationController animation;
    /**
     * Lookup cursors used only to count existing rows in Insert_Meal and Insert_AMT. Each one is
     * closed right after its count is read, so neither field holds an open cursor between calls.
     */
    Cursor res1;
    Cursor res1A;
    DatabaseHelper myDb;
    /**
     * Key-value store for the per-button JSON text, stored row positions and totals. It is
     * assigned at the top of onCreateView, before any other member reads it.
     */
    MoneyPrefs sharedata;
    Dialog NotiDialog;
    Button Edit_SSR;
    /**
     * Cty1 to Cty24 pair with City1 to City24 by number. A button is labelled by CityButton and
     * made visible by vsible only when its matching string is non-empty.
     */
    Button Cty1, Cty2, Cty3, Cty4, Cty5, Cty6, Cty7, Cty8, Cty9, Cty10, Cty11, Cty12, Cty13, Cty14, Cty15, Cty16, Cty17, Cty18, Cty19, Cty20, Cty21, Cty22, Cty23, Cty24;
    /**
     * JSON array text for each button, read once in onCreateView. An empty string means the button
     * has no list: its click handler does nothing and vsible leaves it as the layout set it.
     */
    String City1, City2, City3, City4, City5, City6, City7, City8, City9, City10, City11, City12, City13, City14, City15, City16, City17, City18, City19, City20, City21, City22, City23, City24;
    String ig;

    ArrayList<String> AArray;
    ArrayList<String> AIRArray;
    ArrayList<String> CArray;
    ArrayList<String> ClsArray;
    ArrayList<String> DateArray;
    ArrayList<String> DcityArray;
    ArrayList<String> DesArray;
    ArrayList<String> IArray;
    ArrayList<String> OcityArray;
    ArrayList<String> OrgArray;
    ArrayList<String> PairArray;
    ArrayList<String> RDateArray;
    ArrayList<String> TTArray;
    ArrayList<String> TripArray;

    /**
     * Seven parallel lists filled by ParseJSonResponse, one per JSON key. The tap handler reads
     * the same index from all seven, so they must keep one length; trimClickLists restores that
     * after an entry fails part way through.
     */
    ArrayList<String> ImageClikableArrayListForClick;
    ArrayList<String> ImagePageArrayListForClick;
    ArrayList<String> ImageTitleNameArrayListForClick;
    ArrayList<String> ImageURLopenArrayListForClick;
    ArrayList<String> ImageURLopenArrayListForClickD;
    ArrayList<String> ImageURLopenArrayListForClickMIT;
    ArrayList<String> ImageURLopenArrayListForClickO;

    RequestQueue rq;
    RequestQueue requestQueue = null;
    /**
     * Text naming the button whose list is shown, '1' to '24'. It starts at '1' because
     * onCreateView shows City1 first. The value '-1' makes ParseJSonResponse drop any restored
     * selection.
     */
    String checkcity1 = "1";
    /**
     * Row index passed to the adapter as the selected row. It is -1 when nothing is stored for the
     * current button.
     */
    int lastselected;
    boolean touch = false;

    JSONObject jobjagentdet = new JSONObject();
    JSONObject jobjagentdet1 = new JSONObject();
    JSONObject jobjagentdet2 = new JSONObject();
    JSONObject jobjagentdet3 = new JSONObject();

    /**
     * Only defers to Fragment; all setup happens in onCreateView, where the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Callback into the host activity. The fragment calls sendData with the combined meal and
     * baggage total after each meal pick.
     */
    interface SendMessage {
        void sendData(String message);
    }

    /**
     * Adapter position of the last tapped row, also used as the index into all seven click lists.
     */
    int RecyclerViewItemPosition;

    /**
     * JSON key names. Each field's value equals its own name, and ParseJSonResponse and CityButton
     * pass these fields to getString.
     */
    String MLD = "MLD";
    String MLA = "MLA";
    String MLC = "MLC";
    String MLS = "MLS";
    String MDS = "MDS";
    String MOG = "MOG";
    String MITN = "MITN";

    /**
     * Set to '2' only when Cty2 is clicked while City2 has data.
     */
    String MealsClick2;

    /**
     * A1 holds the last tapped price and A5 the value read from prefs key A22 in
     * displayReceivedDatas. Their sum T is only logged; the total shown to the user comes from the
     * database instead.
     */
    Double A1 = 0.0;
    Double A2 = 0.0;
    Double A3 = 0.0;
    Double A4 = 0.0;
    Double A5 = 0.0;
    /**
     * Shows the combined total. It is seeded from TotalMealsAmt, rewritten after each meal pick
     * and overwritten by displayReceivedDatas.
     */
    TextView Totaal;
    /**
    * Meal selection screen: one button per city, each showing a saved meal list.
    */


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Must run first, because every later step in this method and every listener reads
        // sharedata.
        sharedata = sharedata.getInstance(getActivity());

        v = inflater.inflate(R.layout.activity_meals__main, container, false);

        // createFromAsset throws a RuntimeException when the named font file is missing, so each
        // of these files must ship in the app's assets for the screen to open.
        Typeface.createFromAsset(getActivity().getAssets(), "MYRIADPRO-SEMIBOLD.OTF");
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");

        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");

        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

        // Looks up the 24 city buttons. Each id city1 to city24 must exist in
        // activity_meals__main; findViewById returns null for a missing id and the later calls on
        // that button then fail.
        Cty1 = (Button) v.findViewById(R.id.city1);
        Cty2 = (Button) v.findViewById(R.id.city2);
        Cty3 = (Button) v.findViewById(R.id.city3);
        Cty4 = (Button) v.findViewById(R.id.city4);
        Cty5 = (Button) v.findViewById(R.id.city5);
        Cty6 = (Button) v.findViewById(R.id.city6);
        Cty7 = (Button) v.findViewById(R.id.city7);
        Cty8 = (Button) v.findViewById(R.id.city8);
        Cty9 = (Button) v.findViewById(R.id.city9);
        Cty10 = (Button) v.findViewById(R.id.city10);
        Cty11 = (Button) v.findViewById(R.id.city11);
        Cty12 = (Button) v.findViewById(R.id.city12);

        Cty13 = (Button) v.findViewById(R.id.city13);
        Cty14 = (Button) v.findViewById(R.id.city14);
        Cty15 = (Button) v.findViewById(R.id.city15);
        Cty16 = (Button) v.findViewById(R.id.city16);
        Cty17 = (Button) v.findViewById(R.id.city17);
        Cty18 = (Button) v.findViewById(R.id.city18);
        Cty19 = (Button) v.findViewById(R.id.city19);
        Cty20 = (Button) v.findViewById(R.id.city20);
        Cty21 = (Button) v.findViewById(R.id.city21);
        Cty22 = (Button) v.findViewById(R.id.city22);
        Cty23 = (Button) v.findViewById(R.id.city23);
        Cty24 = (Button) v.findViewById(R.id.city24);

        Totaal =  (TextView) v.findViewById(R.id.Totaal);

        Edit_SSR = v.findViewById(R.id.edit_ssr);

        // One helper per created view. Insert_Meal, Insert_AMT, the total queries in the tap
        // handler and Proceed all go through it.
        myDb = new DatabaseHelper(getActivity());

        NotiDialog = new Dialog(getActivity());
        // requestFeature must be called before the dialog gets content, which Popup_Price sets
        // later with setContentView; called after, Android throws an AndroidRuntimeException.
        NotiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycleViewContainer);

        // Tells the RecyclerView that adapter changes do not resize it, so item updates skip a
        // full relayout of the list's own bounds.
        recyclerView.setHasFixedSize(true);

        layoutManagerOfrecyclerView = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManagerOfrecyclerView);

        recyclerView.setFocusable(false);

        // These lists are created once here. ParseJSonResponse later clears and refills them
        // rather than replacing them, so the references held here stay valid.
        ListOfdataAdapter = new ArrayList<>();

        ImageTitleNameArrayListForClick = new ArrayList<>();

        ImagePageArrayListForClick = new ArrayList<>();

        ImageClikableArrayListForClick = new ArrayList<>();

        ImageURLopenArrayListForClick = new ArrayList<>();

        ImageURLopenArrayListForClickO = new ArrayList<>();

        ImageURLopenArrayListForClickD = new ArrayList<>();

        ImageURLopenArrayListForClickMIT = new ArrayList<>();

        // Shows the last stored total before any pick is made on this visit.
        Totaal.setText(sharedata.getData("TotalMealsAmt"));

        // Reads the 24 arrays in button order: MLS1 to MLS8 feed buttons 1 to 8, MLSS1 to MLSS4
        // feed 9 to 12, MLS11 to MLS88 with doubled digits feed 13 to 20, and MLSS11 to MLSS44
        // feed 21 to 24.
        City1 = sharedata.getData("MLS1");
        City2 = sharedata.getData("MLS2");
        City3 = sharedata.getData("MLS3");
        City4 = sharedata.getData("MLS4");
        City5 = sharedata.getData("MLS5");
        City6 = sharedata.getData("MLS6");
        City7 = sharedata.getData("MLS7");
        City8 = sharedata.getData("MLS8");
        City9 = sharedata.getData("MLSS1");
        City10 = sharedata.getData("MLSS2");
        City11 = sharedata.getData("MLSS3");
        City12 = sharedata.getData("MLSS4");
        City13 = sharedata.getData("MLS11");
        City14 = sharedata.getData("MLS22");
        City15 = sharedata.getData("MLS33");
        City16 = sharedata.getData("MLS44");
        City17 = sharedata.getData("MLS55");
        City18 = sharedata.getData("MLS66");
        City19 = sharedata.getData("MLS77");
        City20 = sharedata.getData("MLS88");
        City21 = sharedata.getData("MLSS11");
        City22 = sharedata.getData("MLSS22");
        City23 = sharedata.getData("MLSS33");
        City24 = sharedata.getData("MLSS44");

        // The single & evaluates all 24 isEmpty calls. The block runs only when every string is
        // empty, hiding the list and showing the no_meal layout; one non-empty string keeps the
        // list visible.
        if (City1.isEmpty()  & City2.isEmpty() & City3.isEmpty()  & City4.isEmpty() & City5.isEmpty() & City6.isEmpty() & City7.isEmpty() & City8.isEmpty() & City9.isEmpty() & City10.isEmpty() & City11.isEmpty() & City12.isEmpty() & City13.isEmpty() & City14.isEmpty() & City15.isEmpty() & City16.isEmpty() & City17.isEmpty() & City18.isEmpty() & City19.isEmpty() & City20.isEmpty() & City21.isEmpty() & City22.isEmpty() & City23.isEmpty() & City24.isEmpty())
        {
            recyclerView.setVisibility(View.GONE);

            LinearLayout no_meal =  v.findViewById(R.id.no_meal);
            no_meal.setVisibility(View.VISIBLE);
        }

        // Loaded before the first parse so the same animation object can be applied after each
        // list is built.
        animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

        // Both helpers run after the 24 strings are loaded: vsible sets visibility and CityButton
        // sets text, so neither depends on the other's result.
        vsible();

        CityButton();

        // Starts with button 1 highlighted to match checkcity1's initial '1'. If City1 is empty or
        // not valid JSON, new JSONArray throws, the catch logs it, and no adapter is attached on
        // this path.
        try
        {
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

            JSONArray array=new JSONArray(City1);
            ParseJSonResponse(array);

            // Applied after ParseJSonResponse has set the adapter, so the fall-down animation
            // plays on the rows just built.
            recyclerView.setLayoutAnimation(animation);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Each click starts a fresh Proceed task, since an AsyncTask instance may run only once.
        Edit_SSR.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                new Proceed().execute();

            }
        });

        // Watches touches on the list to detect a tap on a row. onInterceptTouchEvent always
        // returns false, so the row views and scrolling still receive every event.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true on the up
            // event of a single tap. Down and move events report false and skip the handler body
            // below.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override public boolean onSingleTapUp(MotionEvent motionEvent)
                {
                    return true;
                }

            });

            @SuppressLint("LongLogTag")
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent)
            {
                // Finds the row under the finger; this is null when the touch lands outside every
                // row.
                v = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (v != null && gestureDetector.onTouchEvent(motionEvent))
                {
                    RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(v);
                    // getChildAdapterPosition returns -1 for a row with no adapter position. The
                    // upper bound uses the MIT list, and because all seven lists share one length,
                    // the same check covers each of the get calls below.
                    if (RecyclerViewItemPosition < 0 || RecyclerViewItemPosition >= ImageURLopenArrayListForClickMIT.size())
                    {
                        return false;
                    }

                    // Stores the tapped position under lastselected plus the active button number,
                    // so reopening that button restores the highlighted row in ParseJSonResponse.
                    // Example: tapping the third row while button 7 is active saves '2' under
                    // lastselected7.
                    if (checkcity1.equals("1"))
                    {
                        sharedata.saveData("lastselected1", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--1--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("2"))
                    {
                        sharedata.saveData("lastselected2", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition---2-", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("3"))
                    {
                        sharedata.saveData("lastselected3", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition-3---", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("4"))
                    {
                        sharedata.saveData("lastselected4", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("5"))
                    {
                        sharedata.saveData("lastselected5", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("6"))
                    {
                        sharedata.saveData("lastselected6", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("7"))
                    {
                        sharedata.saveData("lastselected7", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("8"))
                    {
                        sharedata.saveData("lastselected8", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("9"))
                    {
                        sharedata.saveData("lastselected9", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("10"))
                    {
                        sharedata.saveData("lastselected10", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("11"))
                    {
                        sharedata.saveData("lastselected11", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("12"))
                    {
                        sharedata.saveData("lastselected12", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("13"))
                    {
                        sharedata.saveData("lastselected13", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("14"))
                    {
                        sharedata.saveData("lastselected14", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("15"))
                    {
                        sharedata.saveData("lastselected15", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("16"))
                    {
                        sharedata.saveData("lastselected16", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("17"))
                    {
                        sharedata.saveData("lastselected17", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("18"))
                    {
                        sharedata.saveData("lastselected18", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("19"))
                    {
                        sharedata.saveData("lastselected19", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("20"))
                    {
                        sharedata.saveData("lastselected20", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("21"))
                    {
                        sharedata.saveData("lastselected21", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("22"))
                    {
                        sharedata.saveData("lastselected22", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("23"))
                    {
                        sharedata.saveData("lastselected23", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("24"))
                    {
                        sharedata.saveData("lastselected24", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    // Reads one index from each list: Price from MLA, Food from MLD, Code from
                    // MLC, ID from MLS, Org from MOG, Des from MDS and Mi from MITN. trim drops
                    // surrounding whitespace from each value.
                    String Price = ImageTitleNameArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String Food = ImagePageArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String Code = ImageClikableArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String ID = ImageURLopenArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String Org= ImageURLopenArrayListForClickO.get(RecyclerViewItemPosition).trim();

                    String Des = ImageURLopenArrayListForClickD.get(RecyclerViewItemPosition).trim();

                    String Mi= ImageURLopenArrayListForClickMIT.get(RecyclerViewItemPosition).trim();

                    Log.e("-----------Price-------------",""+Price);

                    Log.e("-----------Food-------------",""+Food);

                    Log.e("-----------Code-------------",""+Code);

                    Log.e("-----------ID-------------",""+ID);

                    Log.e("-----------Org-------------",""+Org);

                    Log.e("-----------Des-------------",""+Des);

                    try
                    {
                        String separated;

                        String CurrentString =  Code;

                        Log.e("--------CurrentString---------",""+Code);

                        // Keeps only the text after the last '|'. Example: Code 'AB|XYZ' gives
                        // lastIndexOf 2, so separated is 'XYZ'. A code without '|' is used whole.
                        if(CurrentString.contains("|"))
                        {
                            String[] separated1 = CurrentString.split("|");
                            Log.e("--------separated------1---",""+ separated1[0].trim());
                            Log.e("--------separated------2---",""+ separated1[1].trim());

                            Log.e("---------4---","------4---"  );

                            int spaceIndex = CurrentString.lastIndexOf("|");
                            separated = CurrentString.substring(spaceIndex+1);

                            // Math.max keeps the start index from going negative. When '|' is the
                            // first character, spaceIndex is 0, spaceIndex-1 is -1, and the start
                            // becomes 0.
                            Log.e("---------4---","------44---"+CurrentString.substring(Math.max(spaceIndex-1, 0))  );
                            Log.e("---------4---","------45---"+separated);

                        }
                        else
                        {
                            separated = CurrentString;
                            Log.e("---------4---","------45666---"+Food  );
                        }

                        Log.e("-----96772----4---","------PsgNo---"+sharedata.getData("PsgNo")  );
                        Log.e("----96772-----4---","------MLS---"+ ID );
                        Log.e("------96772---4---","------Code---"+ separated);
                        Log.e("-----96772----4---","------Price---"+ Price );
                        Log.e("------96772---4---","------Org---"+ Org );
                        Log.e("------96772---4---","------Des---"+ Des );
                        Log.e("------96772---4---","------Food---"+ Food );
                        Log.e("-----96772----4---","------MIT---"+ Mi );

                        // The eighth Insert_Meal argument is '0' only when ItrenTrip is 'R' and
                        // SectorChk is 'D'; otherwise it is Mi. For 'R' Insert_Meal looks rows up
                        // by the ninth argument, Mi, so the '0' changes only what is stored, not
                        // which row is replaced.
                        if (checkcity1.equals("-1"))
                        {
                            if(sharedata.getData("ItrenTrip").equals("R"))
                            {
                                if(sharedata.getData("SectorChk").equals("D"))
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"),ID ,separated, Price, Org , Des, Food, "0", Mi);
                                }
                                else
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"),ID ,separated, Price, Org , Des, Food, Mi, Mi);
                                }
                            }
                            else
                            {
                                Insert_Meal(sharedata.getData("PsgNo"),ID ,separated, Price, Org , Des, Food, Mi, Mi);
                            }

                            // Arguments map by position to pPaxType, pMealDesc, pAdChd,
                            // pMealCategory, pLegNum and pMealCode. The string 'MEAL' therefore
                            // sits in the pLegNum slot, and Proceed passes the same string to
                            // getAmtML.
                            Insert_AMT(sharedata.getData("PsgNo"), ID, Price, Mi, "MEAL", Mi);
                        }
                        else
                        {
                            // This branch makes the same Insert_Meal and Insert_AMT calls as the
                            // '-1' branch above, with the same eighth-argument rule.
                            if(sharedata.getData("ItrenTrip").equals("R"))
                            {
                                if(sharedata.getData("SectorChk").equals("D"))
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"), ID , separated, Price, Org, Des, Food, "0", Mi);
                                }
                                else
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"), ID ,separated, Price,Org ,Des,Food, Mi, Mi);
                                }
                            }
                            else
                            {
                                Insert_Meal(sharedata.getData("PsgNo"), ID ,separated, Price,Org ,Des,Food, Mi, Mi);
                            }

                            Insert_AMT(sharedata.getData("PsgNo"), ID, Price, Mi, "MEAL", Mi);
                        }

                        // Totals are re-read from the database after both writes, so a replaced
                        // pick counts once rather than adding its price to the old total. Example:
                        // meal rows summing 350.0 and bag rows 500.0 give 850.0, shown as '850.0'.
                        Double Meals = myDb.getTotMeal(sharedata.getData("PsgNo"));
                        Double Bagg = myDb.getTotBag(sharedata.getData("PsgNo"));

                        Double Totals = (Meals + Bagg);

                        // Double.valueOf throws NumberFormatException for a non-numeric Price. The
                        // catch below then skips saving and showing the new total, although both
                        // database writes have already been made.
                        A1 = Double.valueOf(Price);
                        Log.e("---A1---","--"+A1);

                        sharedata.saveData("MealsA1", String.valueOf(A1));

                        Double T = A1+ A2+A3+A4+A5;
                        Log.e("----TOT--","A1"+T);

                        String Tota = String.valueOf(Totals);
                        Log.e("----Tota--","Tota=="+Tota);
                        // The stored total is what onCreateView shows first the next time this
                        // screen opens.
                        sharedata.saveData("TotalMealsAmt", Tota);

                        Totaal.setText(Tota);

                        // Passes the same total to the host activity through the SendMessage set
                        // in onAttach.
                        SM.sendData(String.valueOf(Totals));

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Keeps an adapter built for the tapped row in recyclerViewadapter; setAdapter
                    // is called only in ParseJSonResponse.
                    recyclerViewadapter = new RecylerViewAdaptersMeals(ListOfdataAdapter, getContext(), RecyclerViewItemPosition, "Two");
                }

                // Returning false leaves the gesture with the row views and the list's own
                // scrolling.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent)
            {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {

            }
        });

        // Acts only when City1 has data. It highlights button 1 with riya_curve_butt and white
        // text and resets the other 23 to riya_box_clr with redmix text. It then shows City1 and
        // records MealsClick1 as '1'.
        Cty1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(!City1.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.white));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        // checkcity1 must change before ParseJSonResponse, which picks the
                        // lastselected key from it; set afterwards, the previous button's saved
                        // row would be restored.
                        checkcity1="1";
                        JSONArray array=new JSONArray(City1);

                        ParseJSonResponse(array);
                        recyclerView.setLayoutAnimation(animation);

                        Log.e("---------JSON 111-----","...."+City1);

                        sharedata.saveData("MealsClick1",  "1");

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Button 2 shows City2, read from prefs key MLS2, and restores from lastselected2. Unlike
        // buttons 3 to 24, it also records MealsClick2 in prefs and in the field of the same name.
        Cty2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City2.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.white));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="2";

                        JSONArray array=new JSONArray(City2);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                        sharedata.saveData("MealsClick2",  "2");

                        MealsClick2 =  "2";

                        Log.e("---------JSON 222-----","...."+City2);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Button 3 shows City3, read from prefs key MLS3. It sets checkcity1 to '3', so taps save
        // under lastselected3 and the parse restores from that key.
        Cty3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(!City3.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.white));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="3";

                        JSONArray array=new JSONArray(City3);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Button 4 shows City4, read from prefs key MLS4. It sets checkcity1 to '4' before
        // parsing, tying its saved row to lastselected4.
        Cty4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City4.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.white));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="4";

                        JSONArray array=new JSONArray(City4);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 5 shows City5, read from prefs key MLS5. It sets checkcity1 to '5' before
        // parsing, tying its saved row to lastselected5.
        Cty5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City5.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.white));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="5";

                        JSONArray array=new JSONArray(City5);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Button 6 shows City6, read from prefs key MLS6. It sets checkcity1 to '6' before
        // parsing, tying its saved row to lastselected6.
        Cty6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(!City6.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.white));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="6";

                        JSONArray array=new JSONArray(City6);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Button 7 shows City7, read from prefs key MLS7. It sets checkcity1 to '7' before
        // parsing, tying its saved row to lastselected7.
        Cty7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City7.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.white));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="7";

                        JSONArray array=new JSONArray(City7);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Button 8 shows City8, read from prefs key MLS8, the last of the single-digit MLS keys.
        // It sets checkcity1 to '8', tying its row to lastselected8.
        Cty8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(!City8.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.white));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="8";

                        JSONArray array=new JSONArray(City8);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Button 9 shows City9, read from prefs key MLSS1. It sets checkcity1 to '9', so its row
        // is saved under lastselected9 even though its data key ends in 1.
        Cty9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City9.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.white));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="9";

                        JSONArray array=new JSONArray(City9);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 10 shows City10, read from prefs key MLSS2. It sets checkcity1 to '10', tying its
        // saved row to lastselected10.
        Cty10.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City10.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.white));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="10";

                        JSONArray array=new JSONArray(City10);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 11 shows City11, read from prefs key MLSS3. It sets checkcity1 to '11', tying its
        // saved row to lastselected11.
        Cty11.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City11.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.white));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="11";

                        JSONArray array=new JSONArray(City11);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 12 shows City12, read from prefs key MLSS4. It sets checkcity1 to '12', tying its
        // saved row to lastselected12.
        Cty12.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City12.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.white));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="12";

                        JSONArray array=new JSONArray(City12);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 13 shows City13, read from prefs key MLS11. It sets checkcity1 to '13', tying its
        // saved row to lastselected13.
        Cty13.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City13.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.white));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="13";

                        JSONArray array=new JSONArray(City13);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 14 shows City14, read from prefs key MLS22. It sets checkcity1 to '14', tying its
        // saved row to lastselected14.
        Cty14.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City14.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.white));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="14";

                        JSONArray array=new JSONArray(City14);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 15 shows City15, read from prefs key MLS33. It sets checkcity1 to '15', tying its
        // saved row to lastselected15.
        Cty15.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City15.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.white));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="15";

                        JSONArray array=new JSONArray(City15);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 16 shows City16, read from prefs key MLS44. It sets checkcity1 to '16', tying its
        // saved row to lastselected16.
        Cty16.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City16.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.white));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="16";

                        JSONArray array=new JSONArray(City16);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 17 shows City17, read from prefs key MLS55. It sets checkcity1 to '17', tying its
        // saved row to lastselected17.
        Cty17.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City17.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.white));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="17";

                        JSONArray array=new JSONArray(City17);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 18 shows City18, read from prefs key MLS66. It sets checkcity1 to '18', tying its
        // saved row to lastselected18.
        Cty18.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {
                try
                {
                    if(!City18.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.white));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="18";

                        JSONArray array=new JSONArray(City18);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 19 shows City19, read from prefs key MLS77. It sets checkcity1 to '19', tying its
        // saved row to lastselected19.
        Cty19.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City19.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.white));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="19";

                        JSONArray array=new JSONArray(City19);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 20 shows City20, read from prefs key MLS88. It sets checkcity1 to '20', tying its
        // saved row to lastselected20.
        Cty20.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City20.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.white));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="20";

                        JSONArray array=new JSONArray(City20);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 21 shows City21, read from prefs key MLSS11. It sets checkcity1 to '21', tying
        // its saved row to lastselected21.
        Cty21.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City21.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.white));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="21";

                        JSONArray array=new JSONArray(City21);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 22 shows City22, read from prefs key MLSS22. It sets checkcity1 to '22', tying
        // its saved row to lastselected22.
        Cty22.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City22.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.white));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="22";

                        JSONArray array=new JSONArray(City22);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 23 shows City23, read from prefs key MLSS33. It sets checkcity1 to '23', tying
        // its saved row to lastselected23.
        Cty23.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City23.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.white));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="23";

                        JSONArray array=new JSONArray(City23);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Button 24 shows City24, read from prefs key MLSS44. It sets checkcity1 to '24', tying
        // its saved row to lastselected24.
        Cty24.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City24.isEmpty())
                    {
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

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.white));

                        checkcity1="24";

                        JSONArray array=new JSONArray(City24);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Log.e("---------MLS1------","----"+sharedata.getData("MLS1"));
        Log.e("---------MLS2------","----"+sharedata.getData("MLS2"));

        // All listeners are registered before the view is returned, so taps and clicks work as
        // soon as it is shown.
        return v;
    }


    /**
     * Rebuilds the list for one button. It clears the adapter list and all seven click lists and
     * adds one row per entry that holds every key. It then restores the stored selection for
     * checkcity1 and attaches a new adapter. Example: in three objects where the second lacks MOG,
     * positions 0 and 1 map to the first and third objects.
     */
    public void ParseJSonResponse(JSONArray response) {

        Log.e("----------JSON RESPONCE--URL--PHP-----", "----" + response);

        // Clearing every list first keeps rows from the previously shown button out of the new
        // list and keeps all eight lists starting from length 0.
        ListOfdataAdapter.clear();
        ImageTitleNameArrayListForClick.clear();
        ImagePageArrayListForClick.clear();
        ImageClikableArrayListForClick.clear();
        ImageURLopenArrayListForClick.clear();

        ImageURLopenArrayListForClickO.clear();
        ImageURLopenArrayListForClickD.clear();
        ImageURLopenArrayListForClickMIT.clear();

        // An empty array skips the loop, leaving all lists empty, and an adapter with no rows is
        // still attached below.
        for (int i = 0; i < response.length(); i++) {

            DataAdapterMeal data = new DataAdapterMeal();

            JSONObject json = null;

            // A JSONException here (missing key or non-object entry) drops the whole entry: the
            // click lists are trimmed back and the data object is not added, so every list keeps
            // the same length and a position index points at the same record in each.
            try {

                json = response.getJSONObject(i);
                Log.e("----------JSON----iiiiiiii-----", "----" + i);
                // The DataAdapterMeal setters take values from keys with other names: setMDS gets
                // the MLC value and setMITN gets the MLS value.
                data.setMDS(json.getString(MLC));
                data.setMITN(json.getString(MLS));
                data.setMLA(json.getString(MLA));
                data.setMLD(json.getString(MLD));

                ImageTitleNameArrayListForClick.add(json.getString(MLA));
                ImagePageArrayListForClick.add(json.getString(MLD));

                ImageClikableArrayListForClick.add(json.getString(MLC));
                ImageURLopenArrayListForClick.add(json.getString(MLS));

                // MOG, MDS and MITN are read only into the click lists, not into the
                // DataAdapterMeal. If any of them is absent, the whole entry raises and is
                // dropped from every list.
                ImageURLopenArrayListForClickO.add(json.getString(MOG));
                ImageURLopenArrayListForClickD.add(json.getString(MDS));
                ImageURLopenArrayListForClickMIT.add(json.getString(MITN));
                Log.e("----------JSON----iiiiiiii-MLD----", "----" + json.getString(MLD));
                Log.e("----------JSON----iiiiiiii-MLA----", "----" + json.getString(MLA));

                // Holds the text form of the latest entry's data object; each loop pass overwrites
                // it.
                ig = String.valueOf(data);

                Log.e("---------------seeing Image JASON inside", "-------Checking Empty---------" + data);
            } catch (JSONException e) {

                e.printStackTrace();
                trimClickLists(ListOfdataAdapter.size());
                continue;
            }

            // Runs only for entries parsed in full, so the adapter list matches the click lists.
            ListOfdataAdapter.add(data);

        }

        // Restore the last selected position stored for the current checkcity1 value

        Log.e("----int lastselected----", "-1-checkcity1--" + checkcity1);

        // Restores the stored row for the active button; an empty stored value gives -1.
        // Integer.parseInt throws NumberFormatException, uncaught here, if the stored text is not
        // an integer, and the stored index is used as is.
        if (checkcity1.equals("1")) {

            if (!(sharedata.getData("lastselected1").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected1"));
                Log.e("----int lastselected----", "-1--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        // The same pattern repeats for buttons 2 to 24, each reading the lastselected key with its
        // own number. A checkcity1 outside '1' to '24' and '-1' leaves lastselected at its
        // previous value.
        if (checkcity1.equals("2")) {

            if (!(sharedata.getData("lastselected2").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected2"));
                Log.e("----int lastselected----", "--2-" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("3")) {

            if (!(sharedata.getData("lastselected3").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected3"));
                Log.e("----int lastselected----", "-3--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("4")) {

            if (!(sharedata.getData("lastselected4").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected4"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("5")) {

            if (!(sharedata.getData("lastselected5").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected5"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("6")) {

            if (!(sharedata.getData("lastselected6").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected6"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("7")) {

            if (!(sharedata.getData("lastselected7").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected7"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("8")) {

            if (!(sharedata.getData("lastselected8").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected8"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("9")) {

            if (!(sharedata.getData("lastselected9").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected9"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("10")) {

            if (!(sharedata.getData("lastselected10").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected10"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("11")) {

            if (!(sharedata.getData("lastselected11").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected11"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("12")) {

            if (!(sharedata.getData("lastselected12").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected12"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("13")) {

            if (!(sharedata.getData("lastselected13").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected13"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("14")) {

            if (!(sharedata.getData("lastselected14").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected14"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("15")) {

            if (!(sharedata.getData("lastselected15").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected15"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("16")) {

            if (!(sharedata.getData("lastselected16").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected16"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("17")) {

            if (!(sharedata.getData("lastselected17").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected17"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("18")) {

            if (!(sharedata.getData("lastselected18").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected18"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("19")) {

            if (!(sharedata.getData("lastselected19").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected19"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("20")) {

            if (!(sharedata.getData("lastselected20").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected20"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("21")) {

            if (!(sharedata.getData("lastselected21").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected21"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("22")) {

            if (!(sharedata.getData("lastselected22").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected22"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("23")) {

            if (!(sharedata.getData("lastselected23").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected23"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("24")) {

            if (!(sharedata.getData("lastselected24").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected24"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }

        }

        // Checked last, so '-1' always ends with no row selected.
        if (checkcity1.equals("-1")) {

            lastselected = -1;

        }

        // A new adapter is created and attached for every parse rather than updating the old one;
        // 'Two' is passed through as the adapter's fourth argument.
        recyclerViewadapter = new RecylerViewAdaptersMeals(ListOfdataAdapter, getContext(), lastselected, "Two");

        recyclerView.setAdapter(recyclerViewadapter);

    }

    /**
     * Removes entries from the end of each click list until it is no longer than size, so all
     * seven match the adapter list again. Example: with 3 good entries, a fourth that fails after
     * five adds leaves five lists at 4 and two at 3; trimming to 3 evens them.
     */
    private void trimClickLists(int size) {
        for (List<String> list : Arrays.asList(ImageTitleNameArrayListForClick, ImagePageArrayListForClick,
                ImageClikableArrayListForClick, ImageURLopenArrayListForClick, ImageURLopenArrayListForClickO,
                ImageURLopenArrayListForClickD, ImageURLopenArrayListForClickMIT)) {
            while (list.size() > size) {
                list.remove(list.size() - 1);
            }
        }
    }


    /**
     * Labels each button from its JSON array as the MOG value, a dash, then the MDS value.
     * Example: MOG 'X' and MDS 'Y' give 'X-Y'. Every loop pass reads entry 0, so the label always
     * comes from the first entry. An empty array leaves the text unchanged.
     */
    public void CityButton()
    {

        // Each button has its own try, so invalid JSON or a missing key is logged and skips only
        // that button's label.
        if(!City1.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City1);
                for (int i = 0; i < m_jArry.length(); i++) {
                    // getJSONObject(0) is read on every pass, so an array of n entries sets the
                    // same text n times.
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty1.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City2.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City2);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty2.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City3.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City3);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty3.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City4.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City4);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty4.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City5.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City5);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty5.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City6.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City6);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty6.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City7.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City7);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty7.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City8.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City8);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty8.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City9.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City9);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty9.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City10.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City10);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty10.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Buttons 11 onward follow the same pattern, each reading its own City string and
        // labelling its own button.
        if(!City11.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City11);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty11.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City12.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City12);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty12.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City13.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City13);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty13.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City14.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City14);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty14.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City15.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City15);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty15.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City16.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City16);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);

                    Cty16.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City17.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City17);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty17.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City18.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City18);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty18.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City19.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City19);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty19.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City20.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City20);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty20.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City21.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City21);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty21.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City22.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City22);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty22.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City23.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City23);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty23.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City24.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City24);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);

                    Cty24.setText(DS + "-" + OR);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only turns buttons on. A button whose string is empty keeps the visibility set in the
     * layout, so the layout decides how unused buttons appear.
     */
    public void vsible()
    {

        if(!City1.isEmpty()) {
            Cty1.setVisibility(View.VISIBLE);
        }

        if(!City2.isEmpty()) {
            Cty2.setVisibility(View.VISIBLE);
        }

        if(!City3.isEmpty()) {
            Cty3.setVisibility(View.VISIBLE);
        }

        if(!City4.isEmpty()) {
            Cty4.setVisibility(View.VISIBLE);
        }

        if(!City5.isEmpty()) {
            Cty5.setVisibility(View.VISIBLE);
        }

        if(!City6.isEmpty()) {
            Cty6.setVisibility(View.VISIBLE);
        }

        if(!City7.isEmpty()) {
            Cty7.setVisibility(View.VISIBLE);
        }

        if(!City8.isEmpty()) {
            Cty8.setVisibility(View.VISIBLE);
        }
        if(!City9.isEmpty()) {
            Cty9.setVisibility(View.VISIBLE);
        }
        if(!City10.isEmpty()) {
            Cty10.setVisibility(View.VISIBLE);
        }
        if(!City11.isEmpty()) {
            Cty11.setVisibility(View.VISIBLE);
        }
        if(!City12.isEmpty()) {
            Cty12.setVisibility(View.VISIBLE);
        }
        if(!City13.isEmpty()) {
            Cty13.setVisibility(View.VISIBLE);
        }
        if(!City14.isEmpty()) {
            Cty14.setVisibility(View.VISIBLE);
        }
        if(!City15.isEmpty()) {
            Cty15.setVisibility(View.VISIBLE);
        }
        if(!City16.isEmpty()) {
            Cty16.setVisibility(View.VISIBLE);
        }
        if(!City17.isEmpty()) {
            Cty17.setVisibility(View.VISIBLE);
        }
        if(!City18.isEmpty()) {
            Cty18.setVisibility(View.VISIBLE);
        }
        if(!City19.isEmpty()) {
            Cty19.setVisibility(View.VISIBLE);
        }
        if(!City20.isEmpty()) {
            Cty20.setVisibility(View.VISIBLE);
        }
        if(!City21.isEmpty()) {
            Cty21.setVisibility(View.VISIBLE);
        }
        if(!City22.isEmpty()) {
            Cty22.setVisibility(View.VISIBLE);
        }
        if(!City23.isEmpty()) {
            Cty23.setVisibility(View.VISIBLE);
        }
        if(!City24.isEmpty()) {
            Cty24.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Lets the host activity push a total into this screen. It shows message unchanged, then
     * reloads A5 from prefs key A22; Double.valueOf throws if A22 is empty or not a number, after
     * the text has already been set.
     */
    public void displayReceivedDatas(String message)
    {
        Totaal.setText(""+message);
        Log.e("-displayReceivedData--", "-A5-"+message);

        A5 = Double.valueOf(sharedata.getData("A22"));

    }

    /**
     * The host activity must implement SendMessage. A failed cast is rethrown as a
     * ClassCastException with a fixed message, so attaching to any other activity stops there.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        try {
            SM = (SendMessage) getActivity();

        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Stores one meal pick so that a repeat pick replaces the earlier row. From the tap handler
     * the arguments arrive by position as PsgNo, ID, code, Price, Org, Des, Food, the eighth value
     * ('0' or Mi) and Mi. The lookup first counts matching rows; the matching delete, when needed,
     * runs before insertMeal.
     */
    public void Insert_Meal(String pPaxType, String pSCO, String pAdChd, String pMealCode, String pPrice, String pMealDesc, String pMealCategory,String pCity,String pLegNum)
    {
        // With ItrenTrip 'R' the lookup and delete match on pLegNum; otherwise they match on
        // pCity. The insert itself stores both values in either case.
        if (sharedata.getData("ItrenTrip").equals("R")) {
            res1 = myDb.getMealsRTI(pPaxType, pSCO, pLegNum);
        }
        else
        {
             res1 = myDb.getMeals(pPaxType, pSCO, pCity);
         }

        // The cursor in res1 only tells whether a matching row exists, so it is closed once
        // counted.
        int count = res1.getCount();
        res1.close();
        // No match inserts directly; a match runs the matching delete first and then the same
        // insert.
        if (count == 0) {

            myDb.insertMeal(pPaxType, pSCO, pAdChd, pMealCode, pPrice, pMealDesc, pMealCategory, pCity, pLegNum);
        } else {
            if (sharedata.getData("ItrenTrip").equals("R")) {
                myDb.deleteMealRTI(pSCO,pPaxType,pLegNum);
            }
            else
            {
                myDb.deleteMeal(pSCO,pPaxType,pCity);
            }
            myDb.insertMeal(pPaxType, pSCO, pAdChd, pMealCode, pPrice, pMealDesc, pMealCategory, pCity, pLegNum);

        }
    }

    /**
     * Stores one price row for a pick, replacing any earlier match. From the tap handler,
     * pMealDesc is the row's ID, pAdChd the price, pMealCategory and pMealCode both Mi, and
     * pLegNum the string 'MEAL'. With ItrenTrip 'R' the lookup uses pMealCode; otherwise it uses
     * pMealCategory, and both hold Mi from the tap handler.
     */
    public void Insert_AMT(String pPaxType, String pMealDesc, String pAdChd, String pMealCategory, String pLegNum, String pMealCode) {
        Log.e("------INSERT----","==="+pPaxType+"==="+pMealDesc+"==="+pMealCategory+"==="+pLegNum);
        if (sharedata.getData("ItrenTrip").equals("R")) {
            res1A = myDb.getAmtRTI(pPaxType, pMealDesc, pMealCode, pLegNum);

        }
        else
        {
             res1A = myDb.getAmt(pPaxType, pMealDesc, pMealCategory, pLegNum);

        }

        Log.e("------INSERT----","==CCC="+res1A.getCount());

        int count = res1A.getCount();
        res1A.close();
        // A count of 0 inserts directly; otherwise the matching delete variant runs first and the
        // same insert follows.
        if (count == 0) {
            Log.e("------INSERT----","==="  );

            myDb.insertSSR_Amt(pPaxType,pMealDesc,pAdChd,pLegNum,pMealCategory,pMealCode);

        } else {
            Log.e("------DELEING AMOUNT and INSERT----","==="  );
            if (sharedata.getData("ItrenTrip").equals("R")) {
                myDb.deleteAMTRTI(pPaxType,pMealDesc,pLegNum,pMealCode);
            }
            else
            {
                myDb.deleteAMT(pPaxType,pMealDesc,pLegNum,pMealCategory);
            }

            myDb.insertSSR_Amt(pPaxType,pMealDesc,pAdChd,pLegNum,pMealCategory,pMealCode);

        }

    }

    /**
     * Shows popup_passengerssr as a full-screen dialog anchored to the bottom with a transparent
     * background; btn_done dismisses it. It relies on the no-title feature NotiDialog received in
     * onCreateView before this setContentView.
     */
    public void Popup_Price() {
        NotiDialog.setContentView(R.layout.popup_passengerssr);
        NotiDialog.setCancelable(true);
        Window window = NotiDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btn_done = (Button) NotiDialog.findViewById(R.id.btn_done);
        LinearLayout timebar = (LinearLayout) NotiDialog.findViewById(R.id.timebar);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotiDialog.dismiss();

            }
        });

        NotiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        NotiDialog.show();
    }

    /**
     * Runs the confirm step off the main thread. It shows a non-cancelable loading dialog, sums
     * the stored meal and bag amounts with GrsAmt in the background, and saves the result as
     * ConfirmedAMT. It then opens PsgDetailsActivity and dismisses the dialog.
     */
    private class Proceed extends AsyncTask<String, Void, String> {

        /**
         * Created with the task object; onPreExecute replaces it with the dialog from
         * LoadingDialog.create, and onPostExecute dismisses that replacement.
         */
        ProgressDialog prgsDg = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsDg = LoadingDialog.create(getActivity());
            prgsDg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prgsDg.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it before onPostExecute moves on.
            prgsDg.setCancelable(false);
            prgsDg.show();

        }

        // Adds the meal and baggage charges to the gross amount and stores the total
        @Override
        protected String doInBackground(String... params) {
            Log.e("-------------++++-----","--------------------INSIDE SQLLITE INSER-----------"  );

            // GrsAmt must hold text that Double.valueOf can parse; an empty or non-numeric value
            // throws here, in the background thread.
            Double G6 = Double.valueOf(sharedata.getData("GrsAmt"));

            Locale locale = new Locale("en", "IN");

            NumberFormat nf3 = NumberFormat.getCurrencyInstance(locale);
            nf3.format(G6);

            Double mealAmount = myDb.getAmtML("MEAL");
            Double Bag1Amount = myDb.getAmtML("BAG");

            // Example: GrsAmt 1000.0, meal rows 250.0 and bag rows 500.0 give 1750.0, saved as
            // '1750.0'.
            Double Total =  mealAmount + Bag1Amount + G6;
            nf3.format(Total);

            sharedata.saveData("ConfirmedAMT",String.valueOf(Total));

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            Intent intent = new Intent(getActivity(), PsgDetailsActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing PsgDetailsActivity
            // in the task and brings that instance forward instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // Dismissed after the new activity is requested, so the loading dialog stays up until
            // the navigation has been started.
            prgsDg.dismiss();
        }
    }
}
