/*
 * Builds and shows the price filter sheet for a round-trip flight list, with one range bar for
 * onward fares and one for return fares, switched by a radio group. The bars start from the fare
 * bounds in firstFare/lastFare and minAmountText/maxAmountText. Ranges saved in sessionStore under
 * PriceMin/PriceMax and PriceMin1/PriceMax1 override those bounds, and the bars write back to the
 * same keys whenever they move. The sort, time, stops, airline and price tabs dismiss this sheet
 * and open the matching dialog once all three load flags are true. Done passes both ranges, with
 * the airline, stop and category lists, to filterAndShowFlights and loadFilteredFlights2.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

    RecyclerView flightList2;

    /**
     * Refers to this activity; the range bars are created with it.
     */
    Context context = this;
    Typeface typeface, typeface2;
    Calendar calendar = Calendar.getInstance();

    ArrayList<String> airlineNames;


    ArrayList<String> airlineNames2;

    JSONObject fareJson, bookingJson;


    /**
     * Lower and upper onward fare bounds as decimal text. They set the onward bar's limits and
     * defaults, so they must hold parseable numbers before the sheet opens, or Double.parseDouble
     * throws NumberFormatException.
     */
    String firstFare = "", lastFare = "";

    /**
     * Key-value store for the chosen ranges, which lets a later opening of the sheet restore them.
     */
    MoneyPrefs sessionStore;


    /**
     * All three must be non-null before a tab is tapped, because the checks call equals on each
     * and the non-short-circuit & evaluates all three.
     */
    Boolean outboundLoaded, inboundLoaded, returnLoaded;

    /**
     * minPrice is the onward range bar and maxPrice the return one; both are rebuilt on every call
     * of showPriceFilterDialog.
     */
    RangeSeekBar<Double> minPrice, maxPrice;

    /**
     * Dialog reused for the filter sheets. It must already exist when showPriceFilterDialog runs,
     * since the method only sets its content.
     */
    Dialog progressDialog;
    /**
     * savedMinAmount and savedMaxAmount carry the onward range that Done sends, as decimal text
     * such as 1500.0.
     */
    String savedMinAmount, savedMaxAmount, minAmount, maxAmount;
    /**
     * Return fare bounds as decimal text, the counterpart of firstFare and lastFare for the return
     * bar.
     */
    String minAmountText = "";
    String maxAmountText = "";
    /**
     * childrenQueryMin and childrenQuery carry the return range that Done sends, mirroring
     * savedMinAmount and savedMaxAmount.
     */
    String childrenQuery = "", childrenQueryMin = "";

    /**
     * Selected onward stop and category values; Done flattens them into comma-separated text for
     * both searches.
     */
    ArrayList<String> onwardStops = new ArrayList<>();
    ArrayList<String> onwardCategories = new ArrayList<>();

    /**
     * Selected airlines per direction. They must be non-null when Done is tapped, since toString
     * is called on them.
     */
    ArrayList<String> onwardAirlines;
    ArrayList<String> returnAirlines;

    JSONObject onwardFilters, returnFilters;



    /**
     * Reinflates the sheet's layout on each call, so views and bars from an earlier opening are
     * replaced rather than added twice. Listeners are wired before the saved ranges are restored,
     * and the bars are attached to their containers last, just before the dialog shows.
     */
    public void showPriceFilterDialog() {


        progressDialog.setContentView(R.layout.popup_price_r);
        progressDialog.setCancelable(true);

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the window at the bottom and then stretches it to fill both dimensions, so the
        // sheet covers the whole screen.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);


        final TextView done = (TextView) progressDialog.findViewById(R.id.btn_done);

        final LinearLayout time = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        final LinearLayout stops = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        final LinearLayout airline = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        final LinearLayout price = (LinearLayout) progressDialog.findViewById(R.id.lin_price);

        CheckBox chkEN = (CheckBox) progressDialog.findViewById(R.id.chk_earlymrng);
        CheckBox chkMRG = (CheckBox) progressDialog.findViewById(R.id.chk_mrng);
        CheckBox chkAFT = (CheckBox) progressDialog.findViewById(R.id.chk_afternoon);
        CheckBox chkNGT = (CheckBox) progressDialog.findViewById(R.id.chk_night);


        EditText minTime = (EditText) progressDialog.findViewById(R.id.edtMinimumTime);
        EditText maxTime = (EditText) progressDialog.findViewById(R.id.edtMaximumTime);

        EditText minTime1 = (EditText) progressDialog.findViewById(R.id.edtMinimumTime1);
        EditText maxTime1 = (EditText) progressDialog.findViewById(R.id.edtMaximumTime1);

        LinearLayout timebar = (LinearLayout) progressDialog.findViewById(R.id.timebar);
        LinearLayout timebar1 = (LinearLayout) progressDialog.findViewById(R.id.timebar1);
        RadioButton rbOnward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        RadioButton rbReturn = (RadioButton) progressDialog.findViewById(R.id.rb_return);

        // Checked before the radio group gets its listener, so onCheckedChanged does not run for
        // this initial selection.
        rbOnward.setChecked(true);
        final LinearLayout onward_price = (LinearLayout) progressDialog.findViewById(R.id.price_onward);
        final LinearLayout return_price = (LinearLayout) progressDialog.findViewById(R.id.price_return);

        final RadioGroup commnranprice = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);

        // Switch between the onward and the return price range
        commnranprice
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Only one price panel is visible at a time; GONE also frees the hidden
                        // panel's space.
                        if (checkedId == R.id.rb_onward) {

                            onward_price.setVisibility(View.VISIBLE);
                            return_price.setVisibility(View.GONE);


                        } else if (checkedId == R.id.rb_return) {

                            onward_price.setVisibility(View.GONE);
                            return_price.setVisibility(View.VISIBLE);

                        }
                    }
                });


        LinearLayout sort = (LinearLayout) progressDialog.findViewById(R.id.lin_sort);

        // The other filter dialogs open only once all three searches have finished
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The sheet is dismissed before the check, so while the search is still running
                // the user is left on the list with only the toast.
                progressDialog.dismiss();

                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showSortDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        chkEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });

        chkMRG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });


        chkAFT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });


        chkNGT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });


        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                progressDialog.dismiss();

                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showTimeDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        stops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                progressDialog.dismiss();

                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showStopsDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        airline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog.dismiss();


                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    // Calls this method again, which reinflates the layout and rebuilds both bars
                    // from the current fare bounds and stored ranges.
                    showPriceFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The fields first show the bounds as stored text, for example 1500.0, while the bar
        // callbacks below write whole numbers such as 1500.
        minTime.setText(String.valueOf(firstFare));
        maxTime.setText(String.valueOf(lastFare));

        minTime1.setText(String.valueOf(minAmountText));
        maxTime1.setText(String.valueOf(maxAmountText));




        // Defaults that Done sends when the onward bar is never moved and no range is stored.
        savedMinAmount = String.valueOf(firstFare);
        savedMaxAmount = String.valueOf(lastFare);

        // Bar limits come from the fare bounds: with firstFare 1500.0 and lastFare 9800.0 the
        // onward bar spans 1500 to 9800.
        minPrice = new RangeSeekBar<>(Double.parseDouble(firstFare), Double.parseDouble(lastFare), context);

        maxPrice = new RangeSeekBar<>(Double.parseDouble(minAmountText), Double.parseDouble(maxAmountText), context);

        minPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {


                // Full decimal values go into the fields and the store. The text fields get
                // intValue, which truncates, so 2499.7 is shown as 2499 but kept as 2499.7.
                savedMinAmount = String.valueOf(minValue);

                savedMaxAmount = String.valueOf(maxValue);

                minTime.setText(String.valueOf(minValue.intValue()));
                maxTime.setText(String.valueOf(maxValue.intValue()));

                // Writing on every move keeps the range even when the sheet is closed without
                // Done; the next call restores it from these keys.
                sessionStore.putString("PriceMin", String.valueOf(minValue));
                sessionStore.putString("PriceMax", String.valueOf(maxValue));


            }
        });

        // Defaults for the return range until its bar moves or a stored range replaces them.
        childrenQueryMin = minAmountText;
        childrenQuery = maxAmountText;
        maxPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {


                childrenQueryMin = String.valueOf(minValue);
                childrenQuery = String.valueOf(maxValue);

                minTime1.setText(String.valueOf(minValue.intValue()));
                maxTime1.setText(String.valueOf(maxValue.intValue()));

                // Separate keys keep the return range apart from the onward one.
                sessionStore.putString("PriceMin1", String.valueOf(minValue));
                sessionStore.putString("PriceMax1", String.valueOf(maxValue));


            }
        });


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Lists become plain comma-separated text. For example, [X, Y] turns into " X, Y "
                // after the bracket replacements and into X, Y after trim, and an empty list
                // yields empty text. The departure-time window is fixed at 0.0 to 23.0.
                filterAndShowFlights(savedMinAmount,
                        savedMaxAmount, "0.0", "23.0",
                        onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),
                        onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());


                // The return search gets its own airline list and range but the same onward stop
                // and category lists.
                loadFilteredFlights2(childrenQueryMin,
                        childrenQuery, "0.0", "23.0",
                        returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),
                        onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

                // Dismissed only after both filter calls have been made.
                progressDialog.dismiss();
            }
        });


        // Restore the previously chosen price ranges
        if (!sessionStore.getString("PriceMin").isEmpty()) {


            // Stored values override the defaults set above. PriceMax is read without its own
            // check because the callback writes both keys together. isEmpty is called on the
            // result, so getString must return non-null text.
            minPrice.setSelectedMinValue(Double.valueOf(sessionStore.getString("PriceMin")));
            minPrice.setSelectedMaxValue(Double.valueOf(sessionStore.getString("PriceMax")));

            // Restored text keeps the decimal form, such as 2499.7, unlike the whole number the
            // callback shows.
            minTime.setText(sessionStore.getString("PriceMin"));
            maxTime.setText(sessionStore.getString("PriceMax"));


            // Done then sends the restored range even if the bar is not moved during this opening.
            savedMinAmount = sessionStore.getString("PriceMin");
            savedMaxAmount = sessionStore.getString("PriceMax");
        }

        if (!sessionStore.getString("PriceMin1").isEmpty()) {


            // Same restore for the return bar, from its own keys.
            maxPrice.setSelectedMinValue(Double.valueOf(sessionStore.getString("PriceMin1")));
            maxPrice.setSelectedMaxValue(Double.valueOf(sessionStore.getString("PriceMax1")));


            minTime1.setText(sessionStore.getString("PriceMin1"));
            maxTime1.setText(sessionStore.getString("PriceMax1"));

            childrenQueryMin = (sessionStore.getString("PriceMin1"));
            childrenQuery = (sessionStore.getString("PriceMax1"));
        }


        // Bars are added only after their ranges are set, so they first appear with the restored
        // selection.
        timebar.addView(minPrice);
        timebar1.addView(maxPrice);


        // Color value 0 is fully transparent, so nothing is drawn behind the layout's own
        // background.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        progressDialog.show();


    }


}
