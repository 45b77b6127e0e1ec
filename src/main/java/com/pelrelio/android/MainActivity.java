/*
 * Lets the user pick a city for a flight, bus or train search. Intent extras set one of three mode
 * keys, and the screen offers twelve fixed city tiles, six recent-city tiles and a searchable list
 * of city codes loaded through the database helper. Each pick is saved in preferences under a key
 * chosen by mode and by origin or destination. Flight and bus picks then relaunch their search
 * page and finish this activity, while train picks go back through onBackPressed. onCreate drives
 * everything in a fixed order, and the three key strings and bound view fields are state that
 * every setup, populate and navigation method reads.
 */
package com.pelrelio.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.pelrelio.Bus.Bus_Search_Page;

import app.binding.ActivityMainBinding;
import app.prefs.RacDatabaseHelper;
import app.prefs.FilterableStringAdapter;
import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All screen state lives on instance fields. The three mode keys decide which branch every setup,
 * populate and navigation method takes. The view fields are filled only by bindViews, so any
 * method that touches a tile depends on onCreate having already set the content view and called
 * bindViews.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * topLayout1 to topLayout12 are the tappable fixed-city tiles and recentLayout1 to
     * recentLayout6 the recent-city tiles. busCityLayout is the panel that the search listener
     * swaps against listView while a query is typed.
     */
    LinearLayout busCityLayout,recentSearchesLayout, topLayout1, topLayout2, topLayout3,
            topLayout4, topLayout5, topLayout6, topLayout7, topLayout8, topLayout9, topLayout10,topLayout11, topLayout12,
            recentLayout1, recentLayout2, recentLayout3,recentLayout4, recentLayout5, recentLayout6;
    /**
     * Each topButtonN and recentButtonN carries the label of the tile with the same number. The
     * click handlers read the chosen city from the button text at click time, so whatever text
     * ends up in these buttons is exactly what gets written to preferences.
     */
    Button topButton1, topButton2, topButton3, topButton4, topButton5, topButton6, topButton7, topButton8, topButton9, topButton10,topButton11, topButton12,
recentButton1,recentButton2,recentButton3,recentButton4,recentButton5,recentButton6;
    /**
     * Backs listView with the loaded city codes. Item clicks fetch the chosen entry through
     * adapter.getItem, not from cityList, so they see whatever the adapter currently exposes after
     * filtering.
     */
    FilterableStringAdapter adapter;
    ListView listView;
    AppBarLayout appBarLayout;
    Typeface robotoMediumTypeface;
    ImageView leftArrowBack;
    /**
     * Holds every selection this screen makes, under one of six keys: Orgin, Desti, BOrgin,
     * BDesti, TOrgin or TDesti. Each key pairs a mode with the origin or destination end.
     */
    MoneyPrefs preferences;
    /**
     * Used only inside onCreate for the city list query, and closed there once its rows have been
     * copied into the list array.
     */
    Cursor cursor;

    /**
     * Supplies the air and bus city lists and the bus and flight recent-city tables. onCreate
     * creates it before any method that queries or seeds those tables.
     */
    RacDatabaseHelper database;
    /**
     * Built once in onCreate, before the city lists load. showAlertDialog reuses this instance
     * instead of creating its own, so it must exist before that call.
     */
    Dialog dialog;

    // "0" when unused; flight 1/2, bus 3/4, train 5/6 select origin/destination
    String busKey="0",flightKey="0",trainKey="0";

    /**
     * onCreate replaces this with Arrays.asList over the loaded codes. That list is fixed-size, so
     * adding to or removing from it throws UnsupportedOperationException.
     */
    List<String> cityList = new ArrayList<>();

    /**
     * Shows a blocking alert whose only exit is its OK button, which sends the user to Login in a
     * fresh task. onCreate calls it when the city table for the active mode has no rows. It relies
     * on dialog and robotoMediumTypeface already being set, and onCreate sets both before loading
     * the cities.
     */
    public  void showAlertDialog(){
        dialog.setContentView(R.layout.popup_alert);
        // With cancel turned off, neither the back key nor a touch outside the popup dismisses it,
        // so OK is the only way out.
        dialog.setCancelable(false);

        Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
        TextView oops = (TextView) dialog.findViewById(R.id.txt_oops);
        oops.setTypeface(robotoMediumTypeface);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK combined with CLEAR_TASK empties the current task before Login starts.
                // Login becomes the task's root, so back cannot return to this picker or to
                // anything stacked earlier in the same task.
                Intent intent = new Intent(MainActivity.this,Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Dismissing the dialog here keeps its window from staying attached while the
                // cleared task tears this activity down.
                dialog.dismiss();
            }
        });

        // A transparent window background lets the popup_alert layout draw its own shape instead
        // of the default dialog frame. The windowAnimations style applies to the popup appearing
        // and disappearing.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    /**
     * Seeds the bus recent-city table by calling addBusRecentCity six times with "No City", one
     * call per recent tile. populateRecentCitiesA treats that exact text as an empty slot and
     * hides the tile. onCreate calls this only when getBusRecent returns no rows. Because it
     * writes through the bus method, it affects the list shown in bus mode whichever end is being
     * picked.
     */
    public void clearOriginRecentCities(){
        database.addBusRecentCity("No City");
        database.addBusRecentCity("No City");
        database.addBusRecentCity("No City");
        database.addBusRecentCity("No City");
        database.addBusRecentCity("No City");
        database.addBusRecentCity("No City");
    }

    /**
     * Seeds the flight recent-city table with six "No City" entries through addFlightRecentCity.
     * Both populateRecentCitiesB and populateRecentCitiesC read that table. onCreate calls this
     * only when getFlightRecent is empty. If each call stores one row, the next read finds six
     * placeholders and hides all six tiles.
     */
    public void clearDestinationRecentCities(){
        database.addFlightRecentCity("No City");
        database.addFlightRecentCity("No City");
        database.addFlightRecentCity("No City");
        database.addFlightRecentCity("No City");
        database.addFlightRecentCity("No City");
        database.addFlightRecentCity("No City");
    }

    /**
     * Wires the back-arrow image to reopen the active mode's search page and close this one,
     * checking flight before bus. In train mode, or with every key at "0", no listener is attached
     * and tapping the arrow does nothing.
     */
    public void setupBackArrow(){
        // The unbraced if governs only the single setOnClickListener statement that follows, which
        // is why the else if below pairs with it.
        if(!flightKey.equals("0"))
        leftArrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a fresh flight search activity and then calling finish leaves that page
                // on top. overridePendingTransition is called right after startActivity so the
                // fade animations replace the default transition for this switch.
                Intent intent = new Intent(MainActivity.this,Riya_Flight_Search.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });

        else if(!busKey.equals("0")){
            leftArrowBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bus return uses the platform's default transition rather than the fade
                    // used on the flight path.
                    Intent intent = new Intent(MainActivity.this,Bus_Search_Page.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Acts only when busKey is "4". Each of the six recent tiles then stores its city under BDesti
     * and returns to the bus search page. A tile with empty button text only shows a toast. That
     * happens for slots that populateRecentCitiesA filled with an empty string because fewer than
     * six rows were read.
     */
    public void setupBusRecentDestinations(){
        if(busKey.equals("4")){
            recentLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is checked when the tile is clicked, not when the listener is
                    // attached. onCreate calls populateRecentCitiesA after this method, so the
                    // check sees the text that populate wrote.
                    if(!recentButton1.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        // The city is stored before the search page is launched. finish then
                        // removes this picker, so pressing back from the search page does not land
                        // here again.
                        preferences.putString("BDesti",recentButton1.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            // Tiles 2 to 6 repeat tile 1's logic. Only the button whose text is read differs, so a
            // change to the behaviour has to be made in all six listeners.
            recentLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton2.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BDesti",recentButton2.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton3.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BDesti",recentButton3.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton4.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BDesti",recentButton4.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton5.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BDesti",recentButton5.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton6.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BDesti",recentButton6.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Flight counterpart for flightKey "2". A non-empty recent tile stores its text under Desti
     * and reopens the flight search page with a fade, while an empty tile shows a toast instead.
     * These tiles are filled by populateRecentCitiesB from the flight recent table.
     */
    public void setupFlightRecentDestinations(){
        if(flightKey.equals("2")){
            recentLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton1.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Desti",recentButton1.getText().toString());
                        startActivity(intent);
                        // The fade is applied between startActivity and finish, the same pattern
                        // the back arrow uses for the flight page.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton2.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Desti",recentButton2.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton3.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Desti",recentButton3.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton4.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Desti",recentButton4.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton5.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Desti",recentButton5.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton6.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Desti",recentButton6.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * For trainKey "6", a non-empty recent tile stores its text under TDesti and then calls this
     * activity's own onBackPressed. No new activity is started. The choice reaches whichever
     * screen comes back into view only through the stored preference.
     */
    public void setupTrainRecentDestinations(){
        if(trainKey.equals("6")){
            recentLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton1.getText().toString().isEmpty()){
                        preferences.putString("TDesti",recentButton1.getText().toString());
                        // This is the overridden onBackPressed below, so its mode checks apply.
                        // With flightKey and busKey both "0", the call falls through to the train
                        // branch and the default back handling.
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();

                }
            });

            recentLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton2.getText().toString().isEmpty()){
                        preferences.putString("TDesti",recentButton2.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton3.getText().toString().isEmpty()){
                        preferences.putString("TDesti",recentButton3.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();

                }
            });

            recentLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton4.getText().toString().isEmpty()){
                        preferences.putString("TDesti",recentButton4.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton5.getText().toString().isEmpty()){
                        preferences.putString("TDesti",recentButton5.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton6.getText().toString().isEmpty()){
                        preferences.putString("TDesti",recentButton6.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    /**
     * For busKey "4", attaches one listener to each of the twelve fixed tiles. Each stores its
     * button label under BDesti, relaunches the bus search page and finishes. There is no
     * empty-text check here. In bus mode setTopCityLabels gives all twelve buttons text before any
     * click can happen.
     */
    public void setupBusTopDestinations(){
        if(busKey.equals("4")){
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    // For tile 1 in bus mode this stores "Chennai", the label setTopCityLabels
                    // wrote into topButton1.
                    preferences.putString("BDesti",topButton1.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton2.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton3.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton4.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton5.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton6.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton7.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton8.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton9.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton10.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton11.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
            // The twelfth tile completes the set. Adding a thirteenth tile would need its own
            // layout id, field pair, bindViews lines, a label in each branch of setTopCityLabels
            // and a listener in all six top-tile setup methods.
            topLayout12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BDesti",topButton12.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

        }
    }

    /**
     * For flightKey "2", each fixed tile stores its full label under Desti and reopens the flight
     * search page with a fade. The label is stored whole. For example, tile 9 stores "Kuala
     * Lumpur, Malaysia (KUL)", so the reader of Desti receives name and code in one string.
     */
    public void setupFlightTopDestinations(){
        if(flightKey.equals("2")){
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton1.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton2.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton3.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton4.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton5.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton6.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton7.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton8.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton9.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton10.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton11.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Desti",topButton12.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

        }
    }

    /**
     * For trainKey "6", each fixed tile stores its label under TDesti and leaves through
     * onBackPressed rather than launching a search page. Tile 1 stores "Delhi (NDLS)".
     */
    public void setupTrainTopDestinations(){
        if(trainKey.equals("6")){
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton1.getText().toString());
                    onBackPressed();
                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton2.getText().toString());
                    onBackPressed();
                }
            });

            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton3.getText().toString());
                    onBackPressed();
                }
            });

            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton4.getText().toString());
                    onBackPressed();
                }
            });

            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton5.getText().toString());
                    onBackPressed();
                }
            });

            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton6.getText().toString());
                    onBackPressed();
                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton7.getText().toString());
                    onBackPressed();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton8.getText().toString());
                    onBackPressed();
                }
            });

            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton9.getText().toString());
                    onBackPressed();
                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton10.getText().toString());
                    onBackPressed();
                }
            });

            topLayout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton11.getText().toString());
                    onBackPressed();
                }
            });

            topLayout12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TDesti",topButton12.getText().toString());
                    onBackPressed();
                }
            });

        }
    }

    /**
     * Looks up every tile layout and button by id. It must run after onCreate sets the content
     * view, since findViewById finds nothing before then. It must also run before any setup, label
     * or populate method, because those use these fields directly.
     */
    public void bindViews(){
        busCityLayout = (LinearLayout) findViewById(R.id.linearlayout_buscity);
        recentSearchesLayout = (LinearLayout) findViewById(R.id.recent_searches);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        leftArrowBack = (ImageView) findViewById(R.id.leftarrow_back);
        topLayout1 = (LinearLayout) findViewById(R.id.top1);
        topLayout2 = (LinearLayout) findViewById(R.id.top2);
        topLayout3 = (LinearLayout) findViewById(R.id.top3);
        topLayout4 = (LinearLayout) findViewById(R.id.top4);
        topLayout5 = (LinearLayout) findViewById(R.id.top5);
        topLayout6 = (LinearLayout) findViewById(R.id.top6);
        topLayout7 = (LinearLayout) findViewById(R.id.top7);
        topLayout8 = (LinearLayout) findViewById(R.id.top8);
        topLayout9 = (LinearLayout) findViewById(R.id.top9);
        topLayout10 = (LinearLayout) findViewById(R.id.top10);
        topLayout11 = (LinearLayout) findViewById(R.id.top11);
        topLayout12 = (LinearLayout) findViewById(R.id.top12);

        recentLayout1 = (LinearLayout) findViewById(R.id.recent1);
        recentLayout2 = (LinearLayout) findViewById(R.id.recent2);
        recentLayout3 = (LinearLayout) findViewById(R.id.recent3);
        recentLayout4 = (LinearLayout) findViewById(R.id.recent4);
        recentLayout5 = (LinearLayout) findViewById(R.id.recent5);
        recentLayout6 = (LinearLayout) findViewById(R.id.recent6);

        topButton1 = (Button) findViewById(R.id.btn_top1);
        topButton2 = (Button) findViewById(R.id.btn_top2);
        topButton3 = (Button) findViewById(R.id.btn_top3);
        topButton4 = (Button) findViewById(R.id.btn_top4);
        topButton5 = (Button) findViewById(R.id.btn_top5);
        topButton6 = (Button) findViewById(R.id.btn_top6);
        topButton7 = (Button) findViewById(R.id.btn_top7);
        topButton8 = (Button) findViewById(R.id.btn_top8);
        topButton9 = (Button) findViewById(R.id.btn_top9);
        topButton10 = (Button) findViewById(R.id.btn_top10);
        topButton11 = (Button) findViewById(R.id.btn_top11);
        topButton12 = (Button) findViewById(R.id.btn_top12);

        recentButton1 = (Button) findViewById(R.id.btn_recent1);
        recentButton2 = (Button) findViewById(R.id.btn_recent2);
        recentButton3 = (Button) findViewById(R.id.btn_recent3);
        recentButton4 = (Button) findViewById(R.id.btn_recent4);
        recentButton5 = (Button) findViewById(R.id.btn_recent5);
        recentButton6 = (Button) findViewById(R.id.btn_recent6);
    }

    /**
     * Origin side of bus mode. For busKey "3", each recent tile stores its non-empty text under
     * BOrgin and returns to the bus search page. It attaches to the same six layouts as
     * setupBusRecentDestinations. The two key checks exclude each other, so for any busKey at most
     * one of them installs listeners.
     */
    public void setupBusRecentOrigins(){
        if(busKey.equals("3")){
            recentLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton1.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BOrgin",recentButton1.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton2.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BOrgin",recentButton2.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton3.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BOrgin",recentButton3.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton4.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BOrgin",recentButton4.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton5.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BOrgin",recentButton5.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton6.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        preferences.putString("BOrgin",recentButton6.getText().toString());
                        startActivity(intent);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * For flightKey "1", a non-empty recent tile stores its text under Orgin and reopens the
     * flight search page with a fade. Origin and destination share these tiles and
     * populateRecentCitiesB fills them either way, so the same recent entries appear for both
     * ends.
     */
    public void setupFlightRecentOrigins(){
        if(flightKey.equals("1")){
            recentLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton1.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Orgin",recentButton1.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton2.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Orgin",recentButton2.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton3.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Orgin",recentButton3.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton4.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Orgin",recentButton4.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton5.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Orgin",recentButton5.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton6.getText().toString().isEmpty()){
                        Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                        preferences.putString("Orgin",recentButton6.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * For trainKey "5", recent tiles store their non-empty text under TOrgin and leave through
     * onBackPressed. Their text comes from populateRecentCitiesC, and the empty-text toast covers
     * slots it left blank.
     */
    public void setupTrainRecentOrigins(){
        if(trainKey.equals("5")){
            recentLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton1.getText().toString().isEmpty()){
                        preferences.putString("TOrgin",recentButton1.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();

                }
            });

            recentLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton2.getText().toString().isEmpty()){
                        preferences.putString("TOrgin",recentButton2.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton3.getText().toString().isEmpty()){
                        preferences.putString("TOrgin",recentButton3.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();

                }
            });

            recentLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton4.getText().toString().isEmpty()){
                        preferences.putString("TOrgin",recentButton4.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton5.getText().toString().isEmpty()){
                        preferences.putString("TOrgin",recentButton5.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });

            recentLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!recentButton6.getText().toString().isEmpty()){
                        preferences.putString("TOrgin",recentButton6.getText().toString());
                        onBackPressed();
                    }else
                        Toast.makeText(MainActivity.this,"Recent Searches not available",Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    /**
     * For busKey "3", each fixed tile stores its bus label under BOrgin, relaunches the bus search
     * page and finishes. When busKey is "4" instead, the same twelve layouts receive the
     * destination handlers.
     */
    public void setupBusTopOrigins(){
        if(busKey.equals("3")){
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton1.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton2.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton3.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton4.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton5.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton6.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton7.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton8.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton9.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton10.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton11.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
            topLayout12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                    preferences.putString("BOrgin",topButton12.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

        }
    }

    /**
     * For flightKey "1", each fixed tile stores its label under Orgin and reopens the flight
     * search page with a fade. Tile 1 in flight mode stores "Chennai (MAA)".
     */
    public void setupFlightTopOrigins(){
        if(flightKey.equals("1")){
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton1.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton2.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton3.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton4.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton5.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton6.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton7.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton8.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton9.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton10.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton11.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Riya_Flight_Search.class);
                    preferences.putString("Orgin",topButton12.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

        }
    }

    /**
     * For trainKey "5", each fixed tile stores its label under TOrgin and leaves through
     * onBackPressed. The previous screen in the back stack comes forward instead of a new one
     * being launched.
     */
    public void setupTrainTopOrigins(){
        if(trainKey.equals("5")){
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton1.getText().toString());
                    onBackPressed();
                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton2.getText().toString());
                    onBackPressed();
                }
            });

            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton3.getText().toString());
                    onBackPressed();
                }
            });

            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton4.getText().toString());
                    onBackPressed();
                }
            });

            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton5.getText().toString());
                    onBackPressed();
                }
            });

            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton6.getText().toString());
                    onBackPressed();
                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton7.getText().toString());
                    onBackPressed();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton8.getText().toString());
                    onBackPressed();
                }
            });

            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton9.getText().toString());
                    onBackPressed();
                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton10.getText().toString());
                    onBackPressed();
                }
            });

            topLayout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton11.getText().toString());
                    onBackPressed();
                }
            });

            topLayout12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("TOrgin",topButton12.getText().toString());
                    onBackPressed();
                }
            });
            
        }
    }

    /**
     * Fills the six recent tiles from the bus recent table in reverse row order: row 1 goes to
     * tile 6 and row 6 to tile 1. A slot whose text is exactly "No City" hides its tile. Rows past
     * the sixth are copied into the array but never shown.
     */
    public void populateRecentCitiesA(){
        Cursor citiesCursor = database.getBusRecent();
        // With no rows nothing is changed, so the tiles keep the text and visibility the layout
        // gives them. The cursor is still closed, because the close call sits outside this if.
        if(citiesCursor.getCount()>0) {
            // The array is sized from getCount before iterating. A fresh cursor sits before the
            // first row, so the moveToNext loop visits each row once and counter never passes the
            // array's length.
            String[] busCities = new String[citiesCursor.getCount()];
            int counter=0;
            while (citiesCursor.moveToNext()){
                // getColumnIndex resolves the CITY column by name on every row and returns -1 when
                // no column has that name.
                busCities[counter] = citiesCursor.getString(citiesCursor.getColumnIndex("CITY"));
                counter++;
            }

            // Slots start as empty strings, not "No City", so unfilled slots count as present.
            // Example with three rows A, B, C: city4 to city6 stay "", so tiles 1 to 3 become
            // visible with blank text, and tiles 4, 5 and 6 show C, B and A.
            String city1="",city2="",city3="",city4="",city5="",city6="";
            // Only indexes 0 to 5 have a matching branch. The loop still runs over longer arrays,
            // but nothing past i == 5 is copied.
            for(int i=0;i<busCities.length;i++){
                if(i==0){
                    city1=busCities[0];
                }
                if(i==1){
                    city2=busCities[1];
                }
                if(i==2){
                    city3=busCities[2];
                }
                if(i==3){
                    city4=busCities[3];
                }
                if(i==4){
                    city5=busCities[4];
                }
                if(i==5){
                    city6=busCities[5];
                }
            }


            // The comparison is exact and case-sensitive. Only the seeding text "No City" hides a
            // tile, while a blank slot fails the test and stays visible.
            if(city6.equals("No City")){
                // INVISIBLE rather than GONE keeps the hidden tile's space, so the remaining tiles
                // do not shift position.
                recentLayout1.setVisibility(View.INVISIBLE);
            }
            else {
                recentLayout1.setVisibility(View.VISIBLE);
                // Text is set only in the visible branch, so a tile hidden now keeps any earlier
                // text. An invisible view receives no touch events, so its click handler cannot
                // read that old text.
                recentButton1.setText(city6);
            }

            if(city5.equals("No City")){
                recentLayout2.setVisibility(View.INVISIBLE);
            }
            else {
                recentLayout2.setVisibility(View.VISIBLE);
                recentButton2.setText(city5);
            }

            if(city4.equals("No City")){
                recentLayout3.setVisibility(View.INVISIBLE);
            }
            else {
                recentLayout3.setVisibility(View.VISIBLE);
                recentButton3.setText(city4);
            }

                if(city3.equals("No City")){
                    recentLayout4.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout4.setVisibility(View.VISIBLE);
                    recentButton4.setText(city3);
                }

                if(city2.equals("No City")){
                    recentLayout5.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout5.setVisibility(View.VISIBLE);
                    recentButton5.setText(city2);
                }
                    if(city1.equals("No City")){
                        recentLayout6.setVisibility(View.INVISIBLE);
                    }
                    else {
                        recentLayout6.setVisibility(View.VISIBLE);
                        recentButton6.setText(city1);
                    }

        }
        // Closed whether or not any rows were found, which releases the query's resources on both
        // paths.
        citiesCursor.close();

    }
    /**
     * Applies the same reverse mapping as populateRecentCitiesA but reads getFlightRecent, and is
     * called in flight mode. Row 1 lands on tile 6 and row 6 on tile 1, "No City" rows hide their
     * tile, and missing rows leave blank visible tiles.
     */
    public void populateRecentCitiesB(){
        Cursor citiesCursor = database.getFlightRecent();
        // When the table is empty no tile is touched. onCreate seeds an empty flight table before
        // calling this method.
        if(citiesCursor.getCount()>0) {
            String[] busCities = new String[citiesCursor.getCount()];
            int counter=0;
            while (citiesCursor.moveToNext()){
                busCities[counter] = citiesCursor.getString(citiesCursor.getColumnIndex("CITY"));
                counter++;
            }

            String city1="",city2="",city3="",city4="",city5="",city6="";
            for(int i=0;i<busCities.length;i++){
                if(i==0){
                    city1=busCities[0];
                }
                if(i==1){
                    city2=busCities[1];
                }
                if(i==2){
                    city3=busCities[2];
                }
                if(i==3){
                    city4=busCities[3];
                }
                if(i==4){
                    city5=busCities[4];
                }
                if(i==5){
                    city6=busCities[5];
                }
            }

                if(city6.equals("No City")){
                    recentLayout1.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout1.setVisibility(View.VISIBLE);
                    recentButton1.setText(city6);
                }

                if(city5.equals("No City")){
                    recentLayout2.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout2.setVisibility(View.VISIBLE);
                    recentButton2.setText(city5);
                }

                if(city4.equals("No City")){
                    recentLayout3.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout3.setVisibility(View.VISIBLE);
                    recentButton3.setText(city4);
                }
                    if(city3.equals("No City")){
                        recentLayout4.setVisibility(View.INVISIBLE);
                    }
                    else {
                        recentLayout4.setVisibility(View.VISIBLE);
                        recentButton4.setText(city3);
                    }

                    if(city2.equals("No City")){
                        recentLayout5.setVisibility(View.INVISIBLE);
                    }
                    else {
                        recentLayout5.setVisibility(View.VISIBLE);
                        recentButton5.setText(city2);
                    }

                        if(city1.equals("No City")){
                            recentLayout6.setVisibility(View.INVISIBLE);
                        }
                        else {
                            recentLayout6.setVisibility(View.VISIBLE);
                            recentButton6.setText(city1);
                        }

            }
            citiesCursor.close();
        }

    /**
     * Train-mode filler. It reads getFlightRecent exactly like populateRecentCitiesB and applies
     * the same reverse mapping, so in train mode the recent tiles show the flight recent table's
     * entries.
     */
    public void populateRecentCitiesC(){
        Cursor citiesCursor = database.getFlightRecent();
        if(citiesCursor.getCount()>0) {
            String[] busCities = new String[citiesCursor.getCount()];
            int counter=0;
            while (citiesCursor.moveToNext()){
                busCities[counter] = citiesCursor.getString(citiesCursor.getColumnIndex("CITY"));
                counter++;
            }

            String city1="",city2="",city3="",city4="",city5="",city6="";
            for(int i=0;i<busCities.length;i++){
                if(i==0){
                    city1=busCities[0];
                }
                if(i==1){
                    city2=busCities[1];
                }
                if(i==2){
                    city3=busCities[2];
                }
                if(i==3){
                    city4=busCities[3];
                }
                if(i==4){
                    city5=busCities[4];
                }
                if(i==5){
                    city6=busCities[5];
                }
            }

                if(city6.equals("No City")){
                    recentLayout1.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout1.setVisibility(View.VISIBLE);
                    recentButton1.setText(city6);
                }

                if(city5.equals("No City")){
                    recentLayout2.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout2.setVisibility(View.VISIBLE);
                    recentButton2.setText(city5);
                }

                if(city4.equals("No City")){
                    recentLayout3.setVisibility(View.INVISIBLE);
                }
                else {
                    recentLayout3.setVisibility(View.VISIBLE);
                    recentButton3.setText(city4);
                }
                    if(city3.equals("No City")){
                        recentLayout4.setVisibility(View.INVISIBLE);
                    }
                    else {
                        recentLayout4.setVisibility(View.VISIBLE);
                        recentButton4.setText(city3);
                    }

                    if(city2.equals("No City")){
                        recentLayout5.setVisibility(View.INVISIBLE);
                    }
                    else {
                        recentLayout5.setVisibility(View.VISIBLE);
                        recentButton5.setText(city2);
                    }

                        if(city1.equals("No City")){
                            recentLayout6.setVisibility(View.INVISIBLE);
                        }
                        else {
                            recentLayout6.setVisibility(View.VISIBLE);
                            recentButton6.setText(city1);
                        }

            }
            citiesCursor.close();
        }

    /**
     * Writes the twelve fixed city labels for the active mode into the top buttons, checking bus
     * first, then flight, then train. With every key at "0" the buttons keep their layout text.
     * These labels are data, not only display: the top-tile handlers save the button text, so
     * editing a label here changes the value stored in preferences.
     */
    public void setTopCityLabels(){
        if(!busKey.equals("0")){
            topButton1.setText("Chennai");
            topButton2.setText("Bangalore");
            topButton3.setText("Coimbatore");
            topButton4.setText("Salem");
            topButton5.setText("Shimla");
            topButton6.setText("Mumbai");
            topButton7.setText("Hyderabad");
            topButton8.setText("Pune");
            topButton9.setText("Kerala");
            topButton10.setText("Mangalore");
            topButton11.setText("Kolkata");
            topButton12.setText("Delhi");
        }
        else if(!flightKey.equals("0")){
            // Flight labels pair a city or region with a code in parentheses. A top tile saves
            // that whole string under Orgin or Desti.
            topButton1.setText("Chennai (MAA)");
            topButton2.setText("Bangalore (BLR)");
            topButton3.setText("Coimbatore (CJB)");
            topButton4.setText("Goa (GOI)");
            topButton5.setText("Mumbai (BOM)");
            topButton6.setText("Delhi (DEL)");
            topButton7.setText("Hyderabad (HYD)");
            topButton8.setText("Pune (PNQ)");
            topButton9.setText("Kuala Lumpur, Malaysia (KUL)");
            topButton10.setText("Dubai, UAE (DXB)");
            topButton11.setText("Bangkok, Thailand (BKK)");
            topButton12.setText("Singapore, Singapore (SIN)");
        }

        else if(!trainKey.equals("0")){
            // Train labels follow the same name-and-code pattern and are saved whole under TOrgin
            // or TDesti.
            topButton1.setText("Delhi (NDLS)");
            topButton2.setText("Kolkata (HWH)");
            topButton3.setText("Mumbai (KYN)");
            topButton4.setText("Chennai (MAS)");
            topButton5.setText("Hyderabad (SC)");
            topButton6.setText("Bangalore (SBC)");
            topButton7.setText("Pune (PUNE)");
            topButton8.setText("Ahmedabad (ADI)");
            topButton9.setText("Patna (PNBE)");
            topButton10.setText("Jaipur (JP)");
            topButton11.setText("Vijayawada (BZA)");
            topButton12.setText("Guwahathi (GHY)");
        }
    }

    /**
     * Routes back presses by mode. Flight and bus relaunch their search page and finish this
     * activity, while train defers to the default back behaviour. If every key is "0" no branch
     * runs and the back press does nothing. The train tile and list handlers call this method
     * directly after saving a choice, so changes here also change how those picks leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        // Prints a fixed marker to standard output on every back press, before any mode check
        // runs.
        System.out.println("dialog");
        // Flight is checked before bus, the same order as setupBackArrow, so the hardware back key
        // and the arrow reach the same page when both keys are set.
        if(!flightKey.equals("0")){
            startActivity(new Intent(MainActivity.this, Riya_Flight_Search.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }

        else if(!busKey.equals("0")){
            startActivity(new Intent(MainActivity.this,Bus_Search_Page.class));
            finish();
        }

        else if(!trainKey.equals("0")){
            // Only train mode reaches this line. It finishes the activity and shows whatever sits
            // below it in the back stack.
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen in a fixed order: window setup and content view first, then preferences,
     * database and dialog, then view binding, mode keys and the searchable list. After that come
     * recent-table seeding, labels, tile handlers and recent population, and finally the list and
     * search listeners. Later steps read what earlier ones set. For example, the populate methods
     * must follow the seeding, and every setup method needs both the keys and the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, because requesting one after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // setStatusBarColor takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The binding supplies listView and searchView for the adapter and search listener. All
        // other views are found by id in bindViews.
        ActivityMainBinding binding =
                DataBindingUtil.setContentView(MainActivity.this,R.layout.activity_main);

        // Both are ready before the empty-table branch below, which writes CityVersion and clears
        // a version stored in the database.
        preferences = MoneyPrefs.getInstance(this);
        database = new RacDatabaseHelper(MainActivity.this);

        // Created here because the empty-table branch below may call showAlertDialog. The dialog's
        // title feature is requested on its window before showAlertDialog sets its content, the
        // same ordering rule as for the activity window.
        dialog = new Dialog(MainActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);



        bindViews();
        // Found by id rather than through the binding, but binding.listView is the generated field
        // for list_view, so both refer to the same view.
        listView = (ListView) findViewById(R.id.list_view);

        // Loaded from the app's assets before showAlertDialog can run, since that method applies
        // this face to the alert text. createFromAsset throws if the font file is missing from the
        // assets.
        robotoMediumTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Medium.ttf");

        topButton1.setTypeface(robotoMediumTypeface);
        topButton2.setTypeface(robotoMediumTypeface);
        topButton3.setTypeface(robotoMediumTypeface);
        topButton4.setTypeface(robotoMediumTypeface);
        topButton5.setTypeface(robotoMediumTypeface);
        topButton6.setTypeface(robotoMediumTypeface);
        topButton7.setTypeface(robotoMediumTypeface);
        topButton8.setTypeface(robotoMediumTypeface);
        topButton9.setTypeface(robotoMediumTypeface);
        topButton10.setTypeface(robotoMediumTypeface);
        topButton11.setTypeface(robotoMediumTypeface);
        topButton12.setTypeface(robotoMediumTypeface);

        recentButton1.setTypeface(robotoMediumTypeface);
        recentButton2.setTypeface(robotoMediumTypeface);
        recentButton3.setTypeface(robotoMediumTypeface);
        recentButton4.setTypeface(robotoMediumTypeface);
        recentButton5.setTypeface(robotoMediumTypeface);
        recentButton6.setTypeface(robotoMediumTypeface);

        // Each key comes from its own extra: key for flight, Bkey for bus and Tkey for train.
        // getString returns null for any extra that is absent, which the reset below turns into
        // "0".
        Bundle extra = getIntent().getExtras();
        if(extra!=null){
            flightKey = extra.getString("key");
            busKey = extra.getString("Bkey");
            trainKey = extra.getString("Tkey");
        }

        // Each key that is still null is reset to "0".
        if(flightKey==null)
            flightKey="0";
        if(busKey==null)
            busKey="0";
        if(trainKey==null)
            trainKey="0";

        // Stays empty unless the flight or bus branch below fills it.
        String [] mobileArray = new String[0];
        // In flight mode, copies the AIRCODE column of every air city row into the list array.
        // This check runs before bus, so flight wins when both keys are set.
        if(!flightKey.equals("0")) {
            cursor=database.getAirCities();

            // An empty air city table triggers a toast, clears the CityVersion preference, calls
            // clearAirCityVersion and shows the login alert. Execution then continues behind the
            // dialog, building a zero-length array and an empty list.
            if(cursor.getCount()==0){
                Toast.makeText(MainActivity.this,"Nothing found",Toast.LENGTH_LONG).show();
                preferences.putString("CityVersion","");
                database.clearAirCityVersion();
                showAlertDialog();
            }


            // Sized from getCount and filled by a single pass of moveToNext, so every code row is
            // copied once before the cursor is closed.
            mobileArray = new String[cursor.getCount()];

            int counter=0;
            while (cursor.moveToNext()) {
                mobileArray[counter] = cursor.getString(cursor.getColumnIndex("AIRCODE"));
                counter++;
            }
            cursor.close();
        }

        else if(!busKey.equals("0")){

            // Bus mode reads the Buscode column of getBusCities through the same count, copy and
            // close steps.
            cursor=database.getBusCities();

            // Same recovery as the flight branch, except that the database's bus version is
            // cleared through clearBusCityVersion.
            if(cursor.getCount()==0){
                Toast.makeText(MainActivity.this,"Nothing found",Toast.LENGTH_LONG).show();
                preferences.putString("CityVersion","");
                database.clearBusCityVersion();
                showAlertDialog();

            }
            
            mobileArray = new String[cursor.getCount()];

            int counter=0;
            while (cursor.moveToNext()) {
                mobileArray[counter] = cursor.getString(cursor.getColumnIndex("Buscode"));
                counter++;
            }
            cursor.close();

        }

        getResources();
        // Arrays.asList wraps mobileArray without copying it. In train mode, or with every key at
        // "0", the array stays empty, so typing a query shows an empty list.
        cityList = Arrays.asList(mobileArray);

        // The adapter starts with the full code list, and the search listener narrows it through
        // getFilter.
        adapter = new FilterableStringAdapter(cityList);

        binding.listView.setAdapter(adapter);
        // Called only after the keys are final, since the method branches on them.
        setupBackArrow();

        // In any active mode the tile panel starts visible and the result list hidden. The search
        // listener swaps these two while text is typed.
        if(!flightKey.equals("0") || !busKey.equals("0") || !trainKey.equals("0")){
            busCityLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        
        // An empty flight recent table is seeded with six placeholders before any populate method
        // reads it. The check cursor is closed right away.
        Cursor recentCursor = database.getFlightRecent();
        if(recentCursor.getCount()==0)
        clearDestinationRecentCities();
        recentCursor.close();

        // Same check for the bus recent table, seeded through clearOriginRecentCities.
        recentCursor = database.getBusRecent();
        if(recentCursor.getCount()==0)
            clearOriginRecentCities();
        recentCursor.close();

        // Labels are written once here. The handlers read the button text only when a tile is
        // clicked, so any later change to these buttons' text changes what gets saved.
        setTopCityLabels();


        // Bus is checked first here, while list loading, the arrow and back press check flight
        // first. With a single key set, the order makes no difference. Both origin and destination
        // setups are called, but each tests its own key value. With busKey "3", only
        // setupBusTopOrigins and setupBusRecentOrigins attach listeners.
        if(!busKey.equals("0")){
            setupBusTopOrigins();
            setupBusTopDestinations();
            setupBusRecentOrigins();
            setupBusRecentDestinations();
            populateRecentCitiesA();
        }
        else if(!flightKey.equals("0")) {
            setupFlightTopOrigins();
            setupFlightTopDestinations();
            setupFlightRecentOrigins();
            setupFlightRecentDestinations();
            populateRecentCitiesB();
        }

        else if(!trainKey.equals("0")) {
            setupTrainTopOrigins();
            setupTrainTopDestinations();
            setupTrainRecentOrigins();
            setupTrainRecentDestinations();
            populateRecentCitiesC();
        }

        // Saves the tapped list entry under the preference for the current mode and end, then
        // leaves the screen the same way the tiles do. Flight values are tested first, then bus,
        // then train. A key value outside 1 to 6 matches no branch and the tap does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception in a branch, for example from adapter.getItem, is caught and only
                // printed. If it happens before the activity switch, the user stays on this
                // screen.
                try {
                    if(flightKey.equals("1")){

                        preferences.putString("Orgin",adapter.getItem(position));
                        Intent intent = new Intent(MainActivity.this,Riya_Flight_Search.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                    else if(flightKey.equals("2")){

                        preferences.putString("Desti",adapter.getItem(position));
                        Intent intent = new Intent(MainActivity.this,Riya_Flight_Search.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    else if(busKey.equals("3")){
                        // Bus list picks add SINGLE_TOP and the fade transition, neither of which
                        // the bus tile handlers use.
                        preferences.putString("BOrgin",adapter.getItem(position));
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    else if(busKey.equals("4")){
                        preferences.putString("BDesti",adapter.getItem(position));
                        Intent intent = new Intent(MainActivity.this, Bus_Search_Page.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    else if(trainKey.equals("5")){
                        // Train list picks go back through onBackPressed, just like the train
                        // tiles.
                        preferences.putString("TOrgin",adapter.getItem(position));
                        onBackPressed();
                    }

                    else if(trainKey.equals("6")){
                        preferences.putString("TDesti",adapter.getItem(position));
                        onBackPressed();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Forces the search box open and unfocused: it is expanded, not iconified, and then loses
        // focus. Clearing focus keeps the keyboard from popping up as soon as the screen opens.
        SearchView keywordSeacrh = binding.searchView;
        keywordSeacrh.setActivated(true);
        keywordSeacrh.setQueryHint("Enter City name or Code");
        keywordSeacrh.onActionViewExpanded();
        keywordSeacrh.setIconified(false);
        keywordSeacrh.setIconifiedByDefault(false);
        keywordSeacrh.clearFocus();
        keywordSeacrh.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submission to the SearchView's default handling.
                // Filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each change refilters the adapter and swaps the tile panel for the result list.
                // Returning false lets the SearchView run its own default handling as well.
                adapter.getFilter().filter(query);
                listView.setVisibility(View.VISIBLE);
                busCityLayout.setVisibility(View.GONE);

                // The empty check runs after the swap. When the text is cleared to "", the list is
                // hidden again and the tiles return, even though the filter was still run with the
                // empty query.
                if(query.isEmpty()){
                    listView.setVisibility(View.GONE);
                    busCityLayout.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }
    }
