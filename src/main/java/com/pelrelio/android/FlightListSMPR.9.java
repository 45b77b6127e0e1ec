package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
    ArrayList<String> onwardAirlines;
    RangeSeekBar<Double> priceBarOnward;
    RangeSeekBar<Double> priceBarReturn;
    ArrayList<String> returnAirlines;
    TextView titleView;
    TextView subtitleView;
    Button applyButton2;
    ArrayList<String> flightIds;
    ArrayList<String> allStops;
    ArrayList<String> airlineOptions;
    Dialog popupDialog;
    MoneyPrefs sessionStorage;
    String firstGrossFare;
    String fareRules;
    String lastGrossFare;
    String filterB;
    String defaultMinPriceOnward = "";
    String arrivalCity = "";
    String defaultMinPriceReturn = "";
    String defaultMaxPriceReturn = "";
    String emptyName = "";
    String cabinClass = "";
    String defaultAdults = "0";
    String defaultChildren = "0";
    ArrayList<String> onwardStops = new ArrayList<>();
    ArrayList<String> airlineCategories = new ArrayList<>();
    Context activityContext = this;
    String filterMinTime = "0";
    String filterMaxTime = "23";
    JSONArray flightsArray2 = new JSONArray();
    JSONArray availableFlights = new JSONArray();
    String sortKey = "";

    public void showPriceDialog() {
        // This shows the price filter as a full-screen sheet anchored at the bottom of the screen.
        // It has one range bar for onward prices and one for return prices, and Done applies both,
        // one to each flight list.
        popupDialog.setContentView(R.layout.popup_price_r);
        popupDialog.setCancelable(true);
        Window window = popupDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window.setLayout(-1, -1);
        TextView filterButton = popupDialog.findViewById(R.id.btn_done);
        LinearLayout filterButton2 = popupDialog.findViewById(R.id.lin_time);
        LinearLayout filterButton3 = popupDialog.findViewById(R.id.lin_stops);
        LinearLayout filterButton4 = popupDialog.findViewById(R.id.lin_airline);
        LinearLayout filterButton5 = popupDialog.findViewById(R.id.lin_price);
        final CheckBox checkBox1 = popupDialog.findViewById(R.id.chk_earlymrng);
        final CheckBox checkBox2 = popupDialog.findViewById(R.id.chk_mrng);
        final CheckBox checkBox3 = popupDialog.findViewById(R.id.chk_afternoon);
        final CheckBox checkBox4 = popupDialog.findViewById(R.id.chk_night);
        final EditText minTimeEdit = (EditText) popupDialog.findViewById(R.id.edtMinimumTime);
        final EditText maxTimeEdit = (EditText) popupDialog.findViewById(R.id.edtMaximumTime);
        final EditText minTimeEdit1 = (EditText) popupDialog.findViewById(R.id.edtMinimumTime1);
        final EditText maxTimeEdit1 = (EditText) popupDialog.findViewById(R.id.edtMaximumTime1);
        LinearLayout timeBar = popupDialog.findViewById(R.id.timebar);
        LinearLayout timeBar1 = popupDialog.findViewById(R.id.timebar1);
        RadioButton rbOnward = popupDialog.findViewById(R.id.rb_onward);
        RadioButton rbReturn = popupDialog.findViewById(R.id.rb_return);
        // Onward is checked first, so the onward price panel is the one matching the selected tab.
        // The group listener only switches panels on later changes.
        rbOnward.setChecked(true);

        final LinearLayout priceOnwardLayout = popupDialog.findViewById(R.id.price_onward);
        final LinearLayout priceReturnLayout = popupDialog.findViewById(R.id.price_return);

        LinearLayout linSort = popupDialog.findViewById(R.id.lin_sort);
        // Each tab closes this dialog before opening the next one, so only one filter popup is
        // ever showing.
        linSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                showSortDialog();
            }
        });

        RadioGroup rbCommon = popupDialog.findViewById(R.id.rb_commn);
        rbCommon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                new StringBuilder().append("id").append(id);
                // Only one of the two price panels is visible at a time, and it follows the
                // selected direction.
                if (id == R.id.rb_onward) {
                    priceOnwardLayout.setVisibility(View.VISIBLE);
                    priceReturnLayout.setVisibility(View.GONE);
                } else if (id == R.id.rb_return) {
                    priceOnwardLayout.setVisibility(View.GONE);
                    priceReturnLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });
        checkBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });
        checkBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });


        filterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showTimeDialog();
            }
        });


        filterButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showStopsPopup();

            }
        });

        filterButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showFilterDialog();
            }
        });

        // This reopens the same price dialog with a fresh content view and new seek bars. The
        // saved range is restored from sessionStorage.
        filterButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showPriceDialog();
            }
        });


        minTimeEdit.setText(String.valueOf(defaultMinPriceOnward));
        maxTimeEdit.setText(String.valueOf(this.arrivalCity));
        minTimeEdit1.setText(String.valueOf(this.defaultMinPriceReturn));
        maxTimeEdit1.setText(String.valueOf(this.defaultMaxPriceReturn));
        // These start the onward-filter fields at the full default range, so Done works without
        // the bar ever being touched. The restore block further down may overwrite them.
        fareRules = String.valueOf(defaultMinPriceOnward);
        filterB = String.valueOf(this.arrivalCity);
        new StringBuilder().append("==2==").append(firstGrossFare);
        new StringBuilder().append("==3=").append(lastGrossFare);

        // Both bars are built from the default price strings, so each must parse as a number when
        // the dialog opens. The defaults start as "" and Double.parseDouble("") throws
        // NumberFormatException, so they have to be filled in before this method runs.
        priceBarOnward = new RangeSeekBar<Double>(Double.parseDouble(defaultMinPriceOnward),Double.parseDouble(arrivalCity), activityContext);
        priceBarReturn = new RangeSeekBar<Double>(Double.parseDouble(defaultMinPriceReturn),Double.parseDouble(defaultMaxPriceReturn), activityContext);
        priceBarOnward.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
                // fareRules and filterB hold the onward min and max prices, despite their names.
                // The exact doubles go into the filter, while the text boxes show truncated whole
                // numbers.
                fareRules = String.valueOf(minValue);
                filterB = String.valueOf(maxValue);
                minTimeEdit.setText(String.valueOf(minValue.intValue()));
                maxTimeEdit.setText(String.valueOf(maxValue.intValue()));

                // Saving the range lets the next opening of this dialog start from it. The return
                // bar uses the keys suffixed with 1.
                sessionStorage.putString("PriceMin",String.valueOf(minValue));
                sessionStorage.putString("PriceMax",String.valueOf(maxValue));

                new StringBuilder().append("*--*").append(String.valueOf(minValue));
                new StringBuilder().append("*--*").append(String.valueOf(maxValue));
            }
        });

        // These seed the return-filter fields with the full default range. If the bar is never
        // moved and nothing was restored, Done still passes valid bounds.
        cabinClass = defaultMinPriceReturn;
        emptyName = defaultMaxPriceReturn;

        priceBarReturn.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
                // cabinClass and emptyName hold the return min and max prices here, not a cabin
                // class or a name.
                cabinClass = String.valueOf(minValue);
                emptyName = String.valueOf(maxValue);
                minTimeEdit1.setText(String.valueOf(minValue.intValue()));
                maxTimeEdit1.setText(String.valueOf(maxValue.intValue()));

                sessionStorage.putString("PriceMin1",String.valueOf(minValue));
                sessionStorage.putString("PriceMax1",String.valueOf(maxValue));

                new StringBuilder().append("*--*").append(String.valueOf(minValue));
                new StringBuilder().append("*--*").append(String.valueOf(maxValue));
            }
        });


        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder().append("").append(fareRules);
                new StringBuilder().append("").append(filterB);
                new StringBuilder().append("").append(onwardAirlines.toString());
                new StringBuilder().append("").append(filterMinTime.toString());
                new StringBuilder().append("").append(filterMaxTime.toString());
                new StringBuilder().append("").append(onwardStops.toString());
                new StringBuilder().append("").append(airlineCategories.toString());

                new StringBuilder().append("").append(cabinClass);
                new StringBuilder().append("").append(emptyName);
                new StringBuilder().append("").append(filterMinTime.toString());
                new StringBuilder().append("").append(filterMaxTime.toString());
                new StringBuilder().append("").append(onwardStops.toString());
                new StringBuilder().append("").append(airlineCategories.toString());
                new StringBuilder().append("").append(returnAirlines.toString());

                // The onward list is rebuilt with the chosen onward price range, but the time
                // window is fixed at "0.0" to "23.0", whatever filterMinTime and filterMaxTime
                // hold. The list arguments turn "[a, b]" into "a, b" by replacing the brackets
                // with spaces and trimming, so an empty list becomes "".
                buildFlightList(fareRules, filterB, "0.0", "23.0",onwardAirlines.toString().trim().
                        replace("]"," ").replace("["," ").trim(),
                        onwardStops.toString().trim().replace("["," ").replace("]"," ").trim(),
                        airlineCategories.toString().trim().replace("["," ").replace("]"," ").trim());
                // The return list uses its own price range (cabinClass and emptyName) and the time
                // fields. It also uses returnAirlines, but it shares the stop and category lists
                // with the onward call.
                loadFilteredFlights(cabinClass, emptyName, filterMinTime, filterMaxTime,
                        returnAirlines.toString().trim().replace("]"," ").replace("["," ").trim(),
                        onwardStops.toString().trim().replace("["," ").replace("]"," ").trim(),
                        airlineCategories.toString().trim().replace("["," ").replace("]"," ").trim());
                popupDialog.dismiss();
            }
        });


        // Restore the price ranges saved by the seek bar listeners
        if(!sessionStorage.getString("PriceMin").isEmpty()){
            // The stored strings come from String.valueOf(Double), such as "1500.0". That means
            // Double.valueOf reads back exactly the value that was saved.
            priceBarOnward.setSelectedMinValue(Double.valueOf(sessionStorage.getString("PriceMin")));
            priceBarOnward.setSelectedMaxValue(Double.valueOf(sessionStorage.getString("PriceMax")));
            // Unlike the listener, which shows whole numbers through intValue(), the restore path
            // shows the raw stored text. A saved 1500.0 therefore shows as "1500.0" until the bar
            // is moved.
            minTimeEdit.setText(sessionStorage.getString("PriceMin"));
            maxTimeEdit.setText(sessionStorage.getString("PriceMax"));
            fareRules = sessionStorage.getString("PriceMin");
            filterB = sessionStorage.getString("PriceMax");
        }
        // This restore block is kept separate from the onward one so that each direction keeps its
        // own range independently of the other.
        if(!sessionStorage.getString("PriceMin1").isEmpty()){
            priceBarReturn.setSelectedMinValue(Double.valueOf(sessionStorage.getString("PriceMin1")));
            priceBarReturn.setSelectedMaxValue(Double.valueOf(sessionStorage.getString("PriceMax1")));
            minTimeEdit1.setText(sessionStorage.getString("PriceMin1"));
            maxTimeEdit1.setText(sessionStorage.getString("PriceMax1"));
            cabinClass = sessionStorage.getString("PriceMin1");
            emptyName = sessionStorage.getString("PriceMax1");
        }

        // The bars are created in code, so they have to be added to their containers. A fresh bar
        // is built on every call, which keeps the containers from holding a stale one.
        timeBar.addView(priceBarOnward);
        timeBar1.addView(priceBarReturn);

        // The window background is made transparent so that the layout's own background and shape
        // show instead of the default dialog frame.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }
}
