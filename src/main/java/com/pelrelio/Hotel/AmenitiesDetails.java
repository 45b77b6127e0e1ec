/*
 * Shows a vertical list of hotel amenity names taken from the preferences string stored under
 * "RQHAmenities". onCreate styles the window, wires the back button and prepares the RecyclerView.
 * It then parses that string as a JSON array, and each element's Name is split on commas so that
 * every trimmed piece becomes its own AmenityItem, in order. The adapter is attached only after
 * all parsing succeeds.
 */
package com.pelrelio.Hotel;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import app.util.FlightUtils;

import app.hotel.adapter.AmenityAdapter;
import app.hotel.adapter.AmenityItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class AmenitiesDetails extends BaseActivity {
    MoneyPrefs session;
    ImageButton backButton;
    Typeface latoBoldFont, latoHeavyFont, latoRegularFont, robotoBoldFont, robotoMediumFont;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RacDatabaseHelper store;
    Dialog dialog;
    RecyclerView.LayoutManager layoutManager;
    List<AmenityItem> amenities;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen is locked to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_amenities_details);
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        backButton = (ImageButton) findViewById(R.id.frag_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        session = MoneyPrefs.getInstance(this);
        store = new RacDatabaseHelper(this);
        latoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // The soft keyboard starts hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        amenities = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainerr);
        // setHasFixedSize tells RecyclerView that changes to the items do not change its own size,
        // so it can skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        try{
            String RQHAmenities=session.getString("RQHAmenities");
            JSONArray jsonArray=new JSONArray(RQHAmenities);
            JSONObject jsonObject=new JSONObject();
            for (int i = 0; i < jsonArray.length(); i++) {
               jsonObject=jsonArray.getJSONObject(i);
                // A Name such as "Pool, Wi-Fi ,Gym" yields three items, "Pool", "Wi-Fi" and "Gym",
                // because each piece is trimmed. A name with no comma gives one item.
                String[] words=(jsonObject.getString("Name")).split(",");
                for (int j=0;j<words.length;j++) {

                    AmenityItem item = new AmenityItem();
                    item.setName(words[j].trim());
                    amenities.add(item);
                }
            }

            // This is reached only if every element parsed.
            adapter= new AmenityAdapter(amenities, AmenitiesDetails.this);
            recyclerView.setAdapter(adapter);
        }catch (JSONException e) {

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // As in the payment screen, the secure flag is applied on pause and removed on resume.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
