/*
 * Hosts a bill-payment screen that shows nine service fragments in a ViewPager linked to a
 * TabLayout, with a toolbar back button and a bottom navigation bar that opens other activities.
 * onCreate builds the pager, wires the tabs and listeners, then picks the starting tab from the
 * "key" extra or, when that is absent or empty, from digits in the intent's data URI. A locale is
 * copied from the application resources in onCreate and kept in a field. applyLocale is called
 * before nearly every UI change so that both the activity and the application resources keep using
 * it. The order in which setupViewPager adds fragments fixes the tab indexes that the start-tab
 * selection depends on.
 */
package com.pelrelio.android;

import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import app.prefs.DatacardFragment;
import app.prefs.WebPageFragment;
import app.prefs.GasFragment;
import app.prefs.InsuranceFragment;
import app.prefs.LandlineFragment;
import app.prefs.RechargeFragment;
import app.prefs.WebFragment;
import app.prefs.BroadbandFragment;
import app.prefs.DthFragment;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentHomePage extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView titleText;
    ImageButton backButton;
    /**
     * Null until onCreate copies the application's current first locale, and while it is null
     * applyLocale changes nothing.
     */
    private Locale locale = null;
    BottomNavigationView bottomNav;

    /**
     * Casts the first child of the bottom navigation view to its menu view, then sets its label
     * mode and calls d() on it; the cast throws if that child is of another type.
     */
    public static void setupBottomNavLabels(BottomNavigationView navigationView) {
        com.google.android.material.navigation.NavigationBarMenuView menuView = (com.google.android.material.bottomnavigation.BottomNavigationMenuView) navigationView.getChildAt(0);

        menuView.setLabelVisibilityMode(1);
        menuView.buildMenuView();
    }

    /**
     * Adds tabs in a fixed order, so index 0 is Mobile and index 8 is Water; the key and data-URI
     * branches in onCreate hard-code these indexes, so reordering here changes which tab they
     * open. Titles are read from string resources after applyLocale, so they come out in the held
     * locale.
     */
    private void setupViewPager(ViewPager viewPager) {
        applyLocale();
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RechargeFragment(), getString(R.string.Mobile));
        adapter.addFragment(new DthFragment(), getString(R.string.dth));
        adapter.addFragment(new LandlineFragment(), getString(R.string.Landline));
        adapter.addFragment(new BroadbandFragment(), getString(R.string.Internet));
        adapter.addFragment(new DatacardFragment(), getString(R.string.Datacard));
        adapter.addFragment(new WebPageFragment(), getString(R.string.Electricity));
        adapter.addFragment(new GasFragment(), getString(R.string.GAS));
        adapter.addFragment(new InsuranceFragment(), getString(R.string.Insurance));
        adapter.addFragment(new WebFragment(), getString(R.string.Water));
        viewPager.setAdapter(adapter);
    }

    /**
     * Checks activity resources and application resources separately, because each carries its own
     * configuration. For each one whose first locale differs from the held locale, it sets the JVM
     * default locale and pushes a copied configuration with that locale.
     */
    public void applyLocale() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if (locale != null && !config.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(config);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, null);
        }
        Resources appResources = getApplicationContext().getResources();
        Configuration appConfig = appResources.getConfiguration();
        if (locale != null && !appConfig.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            Configuration appConfiguration = new Configuration(appConfig);
            appConfiguration.setLocale(locale);
            appResources.updateConfiguration(appConfiguration, null);
        }
    }

    /**
     * Reapplies the held locale before the default back handling; the toolbar button and the home
     * menu item both route through here.
     */
    @Override
    public void onBackPressed() {
        applyLocale();
        super.onBackPressed();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment always grows together, so
     * one position indexes both; all nine fragments are created up front and held for the
     * adapter's lifetime.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the number of added fragments, which is nine after setupViewPager.
         */
        @Override
        public int getCount() {
            applyLocale();
            return fragmentList.size();
        }

        /**
         * A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            applyLocale();
            return titleList.get(position);
        }

        /**
         * Returns the same held instance each time for a position rather than creating a new
         * fragment.
         */
        @Override
        public Fragment getItem(int position) {
            applyLocale();
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            applyLocale();
            fragmentList.add(fragment);
            titleList.add(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale();
        // Captured after the applyLocale call above, which does nothing on a fresh instance
        // because locale is still null; from here on, the locale in effect at creation is the one
        // reapplied.
        locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        setContentView(R.layout.activity_fragment_home_page);
        titleText = (TextView) findViewById(R.id.fragtext);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String appVersion = SplashscreenActivity.appVersion;
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar itself, which
        // setStatusBarColor needs in order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        Window statusWindow = getWindow();
        // Clearing FLAG_TRANSLUCENT_STATUS keeps the status bar from being drawn translucent over
        // the chosen colour.
        statusWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // A non-empty "key" extra takes priority over the intent data when the starting tab is
        // chosen below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = extras.getString("key");
        }

        Typeface robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        Typeface robotoThin = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
        Typeface latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        Typeface latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        Typeface latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        Typeface robotoMedium = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        titleText.setTypeface(latoHeavy);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager fills the tabs from the adapter's titles; the listener set next also
        // copies the selected tab's text into the toolbar title.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Only this one of the three callbacks acts: it syncs the pager and the toolbar title
            // to the tab, reapplying the locale before the title is set.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                applyLocale();
                titleText.setText(tab.getText());
            }
        });


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.fragback);
        // Routes through onBackPressed so the locale is reapplied on this path too.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLocale();
                onBackPressed();
            }
        });

        bottomNav = findViewById(R.id.bottom_layout);
        setupBottomNavLabels(bottomNav);
        // Every branch starts a new activity without finishing this one, so this screen stays on
        // the back stack; ids not listed still return true, so they are shown as selected.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                applyLocale();
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.home_bottom:
                        intent = new Intent(FragmentHomePage.this, Home_pelrelio.class);
                        startActivity(intent);
                        return true;
                    case R.id.profile_bottom:
                        intent = new Intent(FragmentHomePage.this, MyAccount.class);
                        startActivity(intent);
                        return true;
                    case R.id.support_bottom:
                        intent = new Intent(FragmentHomePage.this, Agency_support.class);
                        startActivity(intent);
                        return true;
                    case R.id.notification_bottom:
                        intent = new Intent(FragmentHomePage.this, Notification.class);
                        startActivity(intent);
                        return true;
                }
                return true;
            }
        });

        // If the intent has no data URI, toString throws on null and the exception is swallowed,
        // leaving dataUri null. The contains call below then throws into the second catch, and the
        // pager stays on its first tab.
        try {
            Intent sourceIntent = getIntent();
            String action = sourceIntent.getAction();
            Uri data = sourceIntent.getData();
            dataUri = data.toString();
        } catch (Exception e) {
        }
        try {
            // Without a "key" extra, the tab is chosen from the intent data
            if (key == null || key.isEmpty()) {
                // Tests run in ascending order and the first match wins, checking only whether the
                // substring is present. A URI containing "3" selects index 2, and one containing
                // both "2" and "5" selects index 1.
                if (dataUri.contains("1")) {
                    viewPager.setCurrentItem(0);
                    applyLocale();
                } else if (dataUri.contains("2")) {
                    applyLocale();
                    viewPager.setCurrentItem(1);
                } else if (dataUri.contains("3")) {
                    applyLocale();
                    viewPager.setCurrentItem(2);
                } else if (dataUri.contains("4")) {
                    applyLocale();
                    viewPager.setCurrentItem(3);
                } else if (dataUri.contains("5")) {
                    applyLocale();
                    viewPager.setCurrentItem(4);
                } else if (dataUri.contains("6")) {
                    applyLocale();
                    viewPager.setCurrentItem(5);
                } else if (dataUri.contains("7")) {
                    applyLocale();
                    viewPager.setCurrentItem(6);
                } else if (dataUri.contains("8")) {
                    applyLocale();
                    viewPager.setCurrentItem(7);
                } else if (dataUri.contains("9")) {
                    applyLocale();
                    viewPager.setCurrentItem(8);
                } else if (dataUri.contains("10")) {
                    applyLocale();
                    viewPager.setCurrentItem(9);
                } else if (dataUri.contains("11")) {
                    applyLocale();
                    viewPager.setCurrentItem(10);
                }
            } else {
                // Keys are matched case-sensitively against fixed names; only "Mobile" also
                // overrides the title text, and an unmatched key leaves the pager on its first
                // tab.
                if (key.equals("Mobile")) {
                    viewPager.setCurrentItem(0);
                    applyLocale();
                    titleText.setText(getString(R.string.Mobile));
                } else if (key.equals("DTH")) {
                    applyLocale();
                    viewPager.setCurrentItem(1);
                } else if (key.equals("Landline")) {
                    applyLocale();
                    viewPager.setCurrentItem(2);
                } else if (key.equals("BroadBand")) {
                    applyLocale();
                    viewPager.setCurrentItem(3);
                } else if (key.equals("DataCard")) {
                    applyLocale();
                    viewPager.setCurrentItem(4);
                } else if (key.equals("Electricity")) {
                    applyLocale();
                    viewPager.setCurrentItem(5);
                } else if (key.equals("Gas")) {
                    applyLocale();
                    viewPager.setCurrentItem(6);
                } else if (key.equals("Insurance")) {
                    applyLocale();
                    viewPager.setCurrentItem(7);
                } else if (key.equals("Water")) {
                    applyLocale();
                    viewPager.setCurrentItem(8);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set in onCreate, key from the extras and dataUri from the intent data; each stays null when
     * its source is absent.
     */
    String dataUri, key;

    /**
     * The toolbar's home item goes through onBackPressed, so it behaves like the back button;
     * other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                applyLocale();
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
