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

public class Baggae_Main extends Fragment {
    /**
     * Milliseconds, compared against the gap between System.currentTimeMillis() readings.
     */
    private static final long CLICK_TIME_INTERVAL = 300L;
    View v;
    TextView Totaal;
    DatabaseHelper myDb;
    MoneyPrefs sharedata;
    String City1, City2,City3, City4, City5, City6, City7, City8, City9, City10,City11, City12, City13, City14, City15, City16, City17, City18, City19, City20, City21, City22, City23, City24;
    Button Cty1 ,Cty2, Cty3, Cty4, Cty5, Cty6, Cty7, Cty8, Cty9, Cty10, Cty11, Cty12, Cty13, Cty14,  Cty15,  Cty16,  Cty17,  Cty18,  Cty19,  Cty20, Cty21,Cty22,Cty23,Cty24;
    Dialog NotiDialog;
    String checkcity1= "1";
    String ig;
    String BGD = "BGD", BGA = "BGA", BGC = "BGC", BDS = "BDS", BITN = "BITN",BOG = "BOG", BGS = "BGS", BTXT = "BTXT";
    /**
     * Boxed Doubles start at 0.0 rather than null, so unboxing them in arithmetic cannot throw
     * NullPointerException before a value is set.
     */
    Double 							A1 	= 0.0,      A2     = 0.0,      A3 	= 0.0,      A4 = 0.0;
    Double 							A5     = 0.0,  A6     = 0.0,      A7 	= 0.0,      A8 = 0.0;
    Double 							A9     = 0.0,  A10 = 0.0,         A11 = 0.0,      A12 = 0.0;
    /**
     * These hold the same strings as BOG and BDS, crossed over: MDS is "BOG" and MOG is "BDS".
     */
    String MDS = "BOG", MOG = "BDS";

    LayoutAnimationController 		animation;
    Cursor res2, res2A;
    RecyclerView recyclerView;
    RequestQueue rq;
    RecyclerView.Adapter recyclerViewadapter ;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView ;
    List<DataAdapterBag> ListOfdataAdapter ;
    ArrayList<String> OcityArray , DcityArray, OrgArray, DesArray, DateArray, RDateArray, ClsArray,TTArray, TripArray,IArray,AArray,CArray, PairArray, AIRArray;
    int RecyclerViewItemPosition, KJ;
    ArrayList<String> ImageClikableArrayListForClick ;
    ArrayList<String> ImageClikableArrayListForClicks ;
    ArrayList<String> ImagePageArrayListForClick ;
    ArrayList<String> ImageTitleNameArrayListForClick ;
    ArrayList<String> ImageClikableArrayListForClickss ;
    ArrayList<String> ImageClikableArrayListForClicksss ;
    ArrayList<String> ImageClikableArrayListForClickssss ;
    ArrayList<String> ImageClikableArrayListForClicksssss ;
    Button                          Edit_SSR;
    int lastselected;


    interface SendMessages {
        void sendDataa(String message);
    }
    SendMessages SMG;
    /**
     * Null until assigned, so any use must assign it first.
     */
    RequestQueue requestQueue = null;
    /**
     * Starts at construction time rather than zero, so any interval measured against it counts
     * from when the fragment object was created.
     */
    private long mLastClickTime = System.currentTimeMillis();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment requires this super call; omitting it makes the framework throw
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);

    }

}
