/*
 * Shows room photos stored as a JSON array under "RoomImages". Each element with a non-empty Url
 * becomes a CoverItem, and one shared covers list backs both a thumbnail Gallery and a ViewPager2.
 * Tapping a thumbnail hands its position to the pager, and a page change selects the same position
 * in the gallery, so the two stay aligned. When no usable image is found, the image area is hidden
 * and a no-image message is shown.
 */
package com.pelrelio.Hotel;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.hotel.adapter.CoverFlowAdapter;
import app.hotel.adapter.CoverItem;
import app.hotel.adapter.HotelCoverAdapter;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelGalleryView extends FragmentActivity {
    ImageButton backButton;
    MoneyPrefs session;

    /**
     * Raw JSON text from preferences. It must be an array of objects that each carry a Url key.
     */
    String imagesJson = "";

    Gallery gallery;
    CoverFlowAdapter imageAdapter;
    ViewPager2 viewPager;
    /**
     * covers and imageUrl get the same non-empty URLs in the same order, so a gallery position and
     * a pager position refer to the same photo.
     */
    List<CoverItem> covers;
    HotelCoverAdapter mAdapter;
    LinearLayout imageLayout;
    TextView noImageText;
    Context context = this;
    RacDatabaseHelper racDatabaseHelper;

    ArrayList<String> imageUrl = new ArrayList<>();

    Typeface latoRegular, latoHeavy, latoBold,robotoBold,robotoMedium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window =this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));
        setContentView(com.pelrelio.android.R.layout.hotel_gallery_view);
        session = MoneyPrefs.getInstance(this);
        racDatabaseHelper = new RacDatabaseHelper(HotelGalleryView.this);

        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
       latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        backButton = findViewById(com.pelrelio.android.R.id.frag_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noImageText=findViewById(com.pelrelio.android.R.id.txt_noimage);


        imagesJson=session.getString("RoomImages");
        try {

            // covers is created before parsing, so the adapters below always get a list, even when
            // parsing fails at once.
            covers = new ArrayList<CoverItem>();
            imageUrl.clear();
            // A JSONException from a malformed array, or from an element without Url, stops the
            // loop. Items already added are kept and shown.
            JSONArray imgArray = new JSONArray(imagesJson);
            JSONObject imgObj = new JSONObject();
            for (int k = 0; k < imgArray.length(); k++) {
                imgObj = imgArray.getJSONObject(k);

                CoverItem cover = new CoverItem();


                // Elements with an empty Url are skipped, so positions count only usable images.
                // For example, Urls a, empty, b give a at position 0 and b at position 1.
                if (!imgObj.getString("Url").equals("")) {
                    imageUrl.add(imgObj.getString("Url"));
                    cover.setImageUrl(imgObj.getString("Url"));
                    covers.add(cover);
                }
            }}catch(JSONException jsonException){
            //do nothing
            }
        imageLayout = findViewById(com.pelrelio.android.R.id.linimage);
        viewPager = (ViewPager2) findViewById(com.pelrelio.android.R.id.viewPager);
        gallery = (Gallery) findViewById(com.pelrelio.android.R.id.simpleGallery);
        imageAdapter = new CoverFlowAdapter(this, covers);
        // Both adapters receive the same covers list, which keeps gallery and pager positions
        // aligned.
        mAdapter = new HotelCoverAdapter(this, covers);
        gallery.setAdapter(imageAdapter);
        gallery.setSpacing(30);
        viewPager.setAdapter(mAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is passed on unchanged, which works because both views index
                // the same list.
                viewPager.setCurrentItem(position, true);
            }
        });
        // Keep the thumbnail strip in step with the pager
        viewPager.registerOnPageChangeCallback (new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // This override receives the new position and moves the gallery selection to it. The a
            // and b overrides above only call the superclass.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                gallery.setSelection(position);
            }
        });
        // imageUrl counts only non-empty Urls. An empty array, a parse that fails before any
        // image, or all-empty Urls each lead to the no-image message.
        if(imageUrl.size()==0){
            imageLayout.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }else {
            String url = imageUrl.get(0);
        }
    }
}
