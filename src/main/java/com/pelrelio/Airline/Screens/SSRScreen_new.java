/*
 * Lets the user pick meals and baggage for a booking, shown as two tabs over a ViewPager. onCreate
 * wipes stored meal, SSR amount and baggage rows in RacDatabaseHelper and resets the per-tab
 * counters. It then builds the tabs, opening the Baggage tab when the stored meal list is empty,
 * and hides the skip control when a mandatory category has options. Fare callbacks from the
 * listener interfaces are forwarded to the matching tab's fragment. Skipping moves on to the seat
 * map or booking preview, chosen by "AllowSeatMap", directly if nothing is selected and through a
 * clearing warning dialog otherwise.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelrelio.android.R;

import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementing both listener interfaces lets the tab fragments report fare changes here, and the
 * activity routes each one back to the right tab.
 */
public class SSRScreen_new extends BaseActivity implements MealFragment.OnFareChangeListener, BaggageFragment.FareListener {
    LinearLayout backLayout;
    TabLayout tabLayout;
    Dialog warningDialog;
    MoneyPrefs prefs;
    TextView skipText;
    LinearLayout skipLayout;
    RacDatabaseHelper ssrHelper;

    /**
     * Needs prefs and tabLayout assigned first, which onCreate does before calling this. Meals is
     * added at position 0 and Baggage at position 1, matching the ":0" and ":1" tags used in the
     * fare callbacks.
     */
    private void setupViewPager(ViewPager viewPager) {
        SSRScreen_new.TabPagerAdapter tabPagerAdapter = new SSRScreen_new.TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new MealFragment(), "Meals");
        tabPagerAdapter.addFragment(new BaggageFragment(), "Baggage");
        viewPager.setAdapter(tabPagerAdapter);




//this is checking the meal array.
        try {


            String jsonArrayString = prefs.getString( "Mealarray");
            JSONArray inner_jsonArray = new JSONArray(jsonArrayString);

            // An empty meal list, e.g. "[]", opens Baggage at index 1. If the text is not valid
            // JSON, the exception is only logged and the pager stays on Meals.
            if (inner_jsonArray.length() == 0){
                tabLayout.setScrollPosition(1,0,true);
                viewPager.setCurrentItem(1);
            }
            else{
                tabLayout.setScrollPosition(0,0,true);
                viewPager.setCurrentItem(0);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Takes the caller's dialog, which onCreate supplies as warningDialog. Confirming wipes all
     * three stored selections and continues as the skip button does, while cancel only dismisses
     * and keeps them. Any exception while building it is caught, so the dialog just does not
     * appear.
     */
    public void  showSsrWarning(String error_title,String Error_text,Dialog dialog){
        try {

            dialog.setContentView(R.layout.popup_ssr_warning);
            dialog.setCancelable(true);
            // The layout size is set after setContentView so the popup spans the full screen
            // width.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);





            TextView heading = (TextView) dialog.findViewById(R.id.popup_header);
            TextView pp_qty = (TextView) dialog.findViewById(R.id.Number);
            Button pp_submit = (Button) dialog.findViewById(R.id.but_Send);
            Button pp_back = (Button) dialog.findViewById(R.id.but_CANCEL);



            heading.setText(error_title);
            pp_qty.setText(Error_text);






            pp_back.setVisibility(View.VISIBLE);

            pp_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
ssrHelper.clearMeals();
ssrHelper.clearSsrAmounts();
ssrHelper.clearBaggage();
                    dialog.dismiss();
                    Intent intent;
                    // The flag is matched without regard to case or surrounding spaces, e.g. "
                    // true " becomes "TRUE" and leads to the seat map. Unlike the skip path, this
                    // path finishes the screen.
                    if(prefs.getString("AllowSeatMap").toUpperCase(Locale.ROOT).trim().equals("TRUE")) {
                        intent = new Intent(SSRScreen_new.this, Seat_layout.class);
                    } else {
                        intent = new Intent(SSRScreen_new.this, BookingPreview_new.class);
                    }
                    startActivity(intent);
                    finish();

                }
            });
            pp_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();



                }
            });




            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.show();


        }catch (Exception e){
            new StringBuilder().append("--").append(e);


        }
    }
    // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>"
    @Override
    public void onFareChanged(String amount) {

        ((MealFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.viewpager + ":0")).showFare(amount);

    }
    /**
     * Counterpart of onFareChanged for position 1, passing the amount to the Baggage tab's
     * setFareAmount.
     */
    @Override
    public void onFareUpdated(String amount) {

        ((BaggageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.viewpager + ":1")).setFareAmount(amount);

    }

    /**
     * ssrHelper and prefs must be set before setupViewPager runs. The clears run on every
     * creation, so each visit starts with no stored meal or baggage choices.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ssrscreen_new);
        backLayout = findViewById(R.id.lin_back);
        ViewPager viewPager = findViewById(R.id.viewpager);

        tabLayout = findViewById(R.id.tabs);
        ssrHelper = new RacDatabaseHelper(this);
       prefs = MoneyPrefs.getInstance(this);
        warningDialog = new Dialog(this);
ssrHelper.clearMeals();
ssrHelper.clearSsrAmounts();
ssrHelper.clearBaggage();
// Both counters go back to "1" each time this screen is created.
prefs.putString("PsgNo_new_meal", "1");
        prefs.putString("PsgNo_new_bagg", "1");

        setupViewPager(viewPager);
        // Linking the tabs after the pager has its adapter and current page lets the tab row take
        // its titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        skipText=findViewById(R.id.txtskip);
        if(prefs.getString("AllowSeatMap").toUpperCase(Locale.ROOT).trim().equals("TRUE")) {

            skipText.setText("Skip to SeatMap");
        } else {

            skipText.setText("Skip to payment");
        }


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        skipLayout=findViewById(R.id.linskip);

//this is checking the meal and baggage array and hiding the skip button accordingly.
        try {


            String jsonArrayString = prefs.getString( "Mealarray");
            JSONArray inner_jsonArray = new JSONArray(jsonArrayString);

            String jsonArrayString_bagg = prefs.getString("Baggagearray");
            JSONArray inner_jsonArray_bagg = new JSONArray(jsonArrayString_bagg);
// Skip is hidden when a mandatory category actually has options. For example, Meals_mandatory
// "true" with three meals hides it, but with no meals and baggage optional it stays visible.
// Malformed JSON ends onCreate with a RuntimeException.
if(prefs.getString("Meals_mandatory").toUpperCase(Locale.ROOT).trim().equals("TRUE") && inner_jsonArray.length() > 0){
    skipLayout.setVisibility(View.GONE);
}
else if (prefs.getString("Baggage_mandatory").toUpperCase(Locale.ROOT).trim().equals("TRUE") && inner_jsonArray_bagg.length() > 0){
    skipLayout.setVisibility(View.GONE);
}


else {

    skipLayout.setVisibility(View.VISIBLE);

}



        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Double meal = ssrHelper.getTotalMealAmount();
                Double baggage = ssrHelper.getTotalBaggageAmount();
                Double totalFare = meal + baggage;

                new StringBuilder().append("").append(String.valueOf(totalFare));
                // The row counts of both tables decide the path. The cursors are closed once
                // counted.
                Cursor cursor = ssrHelper.getMealsDescending();
               new StringBuilder().append("").append(cursor.getCount());
                Cursor cursor2 = ssrHelper.getBaggageDescending();
             new StringBuilder().append("").append(cursor2.getCount());
                int cartfilled = cursor.getCount()+cursor2.getCount();
                cursor.close();
                cursor2.close();

                // Nothing selected, so the next screen opens at once and this one stays on the
                // back stack.
                if (cartfilled ==0){

                    Intent intent;
                    if(prefs.getString("AllowSeatMap").toUpperCase(Locale.ROOT).trim().equals("TRUE")) {
                        intent = new Intent(SSRScreen_new.this, Seat_layout.class);
                    } else {
                        intent = new Intent(SSRScreen_new.this, BookingPreview_new.class);
                    }
                    startActivity(intent);

                }

                else{
                    // Some rows exist, e.g. one meal and no baggage, so the user must first
                    // confirm clearing them.
                    showSsrWarning("SSR Alert","Your SSR selection will be cleared",warningDialog);

                }

            }
        });
    }
    /**
     * Keeps fragments and titles in parallel lists, where the order of addFragment calls fixes
     * each page's position. getItem hands back these pre-made instances.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }



        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FlightUtils.clearSecureFlag(this);
        // Stored seat details are cleared each time the screen returns to the front, such as after
        // coming back from Seat_layout.
        ssrHelper.clearFlightSeatDetails();
    }
}
