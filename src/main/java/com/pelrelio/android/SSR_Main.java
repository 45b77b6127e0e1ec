/*
 * Shows meal and baggage tabs in a ViewPager tied to a TabLayout, and acts as the callback target
 * of both fragments. onSelected and onTotalChanged look up the live fragment by the tag
 * FragmentPagerAdapter gives it and pass the value back to that fragment. Back, whether from the
 * system or the header button, opens showSsrWarning for the passenger stored under "PsgNo".
 * Confirming deletes that passenger's meal, SSR amount and baggage records through
 * RacDatabaseHelper and returns to PsgDetailsActivity.
 */
package com.pelrelio.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SSR_Main extends FragmentActivity implements MealSelectionFragment.OnSlotSelectedListener, BaggageFragment.TotalListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    TextView headerText;
    MoneyPrefs sessionStore;
    RacDatabaseHelper ssrHelper;
    /**
     * One dialog, created in onCreate and given new content on each warning.
     */
    Dialog popupDialog;

    /**
     * The order of addFragment fixes the positions, Meals at 0 and Baggage at 1, and the tag
     * lookups in the callbacks depend on those positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        SSR_Main.SsrPagerAdapter adapter = new SSR_Main.SsrPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MealSelectionFragment(), "Meals");
        adapter.addFragment(new BaggageFragment(), "Baggage");
        viewPager.setAdapter(adapter);
    }

    /**
     * Nothing is deleted unless the confirm button is pressed; the other button only dismisses the
     * dialog. Any exception while building the dialog is printed and no dialog appears.
     */
    public void showSsrWarning(String paxNo) {

        try {
            popupDialog.setContentView(R.layout.popup_ssr_warning);
            popupDialog.setCancelable(false);

            Button yesBtn = (Button) popupDialog.findViewById(R.id.but_Send);
            Button noBtn = (Button) popupDialog.findViewById(R.id.but_CANCEL);
            TextView header = (TextView) popupDialog.findViewById(R.id.popup_header);
            TextView number = (TextView) popupDialog.findViewById(R.id.Number);

            noBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            popupDialog.dismiss();
                        }
                    }
            );
            yesBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // All three deletes use the same passenger number and finish before
                            // navigation starts.
                            ssrHelper.deleteMealByPax(paxNo);
                            ssrHelper.deleteSsrAmountByPax(paxNo);
                            ssrHelper.deleteBaggageByPax(paxNo);
                            popupDialog.dismiss();

                            Intent intent = new Intent(SSR_Main.this, PsgDetailsActivity.class);
                            // CLEAR_TOP goes back to the PsgDetailsActivity already on the stack,
                            // dropping the activities above it, and finish closes this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                            finish();
                        }
                    }
            );
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            popupDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Two parallel lists kept the same length by addFragment, so position i maps to fragment i and
     * title i. getItem hands back the instances created in setupViewPager.
     */
    static class SsrPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SsrPagerAdapter(FragmentManager mgr) {
            super(mgr);
        }


        @Override
        public int getCount() {
            // Two pages after setupViewPager.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }
    }

    /**
     * The lookup returns null until the pager has attached page 0; in that case the showAmount
     * call throws.
     */
    @Override
    public void onSelected(String value) {
        // the pager adapter tags its pages as android:switcher:<pagerId>:<position>
        MealSelectionFragment mealf =
                (MealSelectionFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 0);
        mealf.showAmount(value);

    }


    /**
     * The baggage page sits at position 1, so its tag ends in ":1"; before the pager attaches it,
     * the lookup is null and setTotal throws.
     */
    @Override
    public void onTotalChanged(String total) {
        BaggageFragment bagf =
                (BaggageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 1);
        bagf.setTotal(total);
    }

    @Override
    public void onBackPressed() {

        // System back leads to the same discard warning as the header button.
        showSsrWarning(sessionStore.getString("PsgNo"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_ssr__main);
        headerText = (TextView) findViewById(R.id.fragtext);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ssrHelper = new RacDatabaseHelper(SSR_Main.this);

        sessionStore = MoneyPrefs.getInstance(SSR_Main.this);

        Typeface lBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        Typeface lThin = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
        Typeface rBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        Typeface rHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        Typeface rRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        Typeface rMedium = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Medium.ttf");

        headerText.setTypeface(rMedium);
        Window windows = this.getWindow();
        windows.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        windows.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        viewPager = (ViewPager) findViewById(R.id.viewpager);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The title feature must be requested before showSsrWarning sets the dialog's content.
        popupDialog = new Dialog(SSR_Main.this);
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ImageButton fragBack = (ImageButton) findViewById(R.id.fragback);

        fragBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSsrWarning(sessionStore.getString("PsgNo"));
            }
        });


        // The adapter is set before setupWithViewPager, so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        String name = sessionStore.getString("psgfnameadt1");


    }

}
