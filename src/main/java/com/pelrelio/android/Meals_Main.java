package com.pelrelio.android;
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
import org.json.JSONObject;

/**
 * Fragment holding state for a meals screen; only onCreate is overridden here, so every field
 * below stays at its initializer until other code assigns it.
 */
public class Meals_Main extends Fragment {
    View v;
    SendMessage SM;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView;
    List<DataAdapterMeal> ListOfdataAdapter;
    RecyclerView.Adapter recyclerViewadapter;
    LayoutAnimationController animation;
    Cursor res1;
    Cursor res1A;
    DatabaseHelper myDb;
    MoneyPrefs sharedata;
    Dialog NotiDialog;
    Button Edit_SSR;
    Button Cty1, Cty2, Cty3, Cty4, Cty5, Cty6, Cty7, Cty8, Cty9, Cty10, Cty11, Cty12, Cty13, Cty14, Cty15, Cty16, Cty17, Cty18, Cty19, Cty20, Cty21, Cty22, Cty23, Cty24;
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

    ArrayList<String> ImageClikableArrayListForClick;
    ArrayList<String> ImagePageArrayListForClick;
    ArrayList<String> ImageTitleNameArrayListForClick;
    ArrayList<String> ImageURLopenArrayListForClick;
    ArrayList<String> ImageURLopenArrayListForClickD;
    ArrayList<String> ImageURLopenArrayListForClickMIT;
    ArrayList<String> ImageURLopenArrayListForClickO;

    RequestQueue rq;
    /**
     * Starts out null and is never set in this class.
     */
    RequestQueue requestQueue = null;
    /**
     * Kept as the String "1", not an int, so any comparison against it must be a string
     * comparison.
     */
    String checkcity1 = "1";
    int lastselected;
    boolean touch = false;

    /**
     * These four JSONObjects start out empty rather than null, so reading them before they are
     * filled gives no keys instead of throwing.
     */
    JSONObject jobjagentdet = new JSONObject();
    JSONObject jobjagentdet1 = new JSONObject();
    JSONObject jobjagentdet2 = new JSONObject();
    JSONObject jobjagentdet3 = new JSONObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Callback another component implements to receive a String from this fragment; SM holds that
     * receiver and is null until assigned.
     */
    interface SendMessage {
        void sendData(String message);
    }

    int RecyclerViewItemPosition;

    String MLD = "MLD";
    String MLA = "MLA";
    String MLC = "MLC";
    String MLS = "MLS";
    String MDS = "MDS";
    String MOG = "MOG";
    String MITN = "MITN";

    String MealsClick2;

    /**
     * Boxed Doubles start at 0.0, not null, so they unbox without a NullPointerException; a later
     * assignment of null would break that.
     */
    Double A1 = 0.0;
    Double A2 = 0.0;
    Double A3 = 0.0;
    Double A4 = 0.0;
    Double A5 = 0.0;
    TextView Totaal;
}
