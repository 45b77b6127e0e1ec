package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class-level suppression of the lint check on long log tags.
 */
@SuppressLint("LongLogTag")
public class FlightListSMPR extends androidx.fragment.app.e_2 implements View.OnClickListener {
    TextView headerText;
    TextView statusText;
    Dialog progressDialog2;
    String apiAction;
    ArrayList<String> airlineOptions;
    ArrayList<String> flightIds;
    String defaultAdults = "0";
    String defaultChildren = "0";
    Boolean isDirty;
    ArrayList<String> allStops;
    String emptyTimeText = "";
    String defaultSelection = "1";
    MoneyPrefs prefs2;
    /**
     * Holds the onward results under "_FAvail". A sort replaces this object with one that holds
     * only that key.
     */
    JSONObject responseJson = new JSONObject();
    /**
     * Return-leg counterpart of responseJson. It is re-sorted and replaced in the same way by the
     * return options in the sort dialog.
     */
    JSONObject filteredResult = new JSONObject();
    String selectedSort = "0";
    String toDate;
    String toCity2;

    JSONArray selectedAirlineCode = new JSONArray();
    JSONArray fareOptions = new JSONArray();
    JSONArray flightOptions = new JSONArray();


    // Sorting Dialog
    public void showSortDialog() {


        progressDialog2.setContentView(R.layout.popup_sort_r);
        progressDialog2.setCancelable(true);
        Window Wind = progressDialog2.getWindow();

        WindowManager.LayoutParams Wl = Wind.getAttributes();
        // Gravity only matters if the window is smaller than the screen. The full-size layout set
        // below makes it fill the screen anyway.
        Wl.gravity = Gravity.BOTTOM;

        Wind.setAttributes(Wl);
        Wind.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        final TextView Done = (TextView) progressDialog2
                .findViewById(R.id.btn_done);

        final RadioButton hig_to_low = (RadioButton) progressDialog2
                .findViewById(R.id.rb_hig_to_low);

        final RadioButton low_to_hig = (RadioButton) progressDialog2
                .findViewById(R.id.rb_low_to_hig);

        final RadioButton early = (RadioButton) progressDialog2
                .findViewById(R.id.rb_early);

        final RadioButton fastest = (RadioButton) progressDialog2
                .findViewById(R.id.rb_fastest);

        final RadioButton hig_to_low1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_hig_to_low_r);

        final RadioButton low_to_hig1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_low_to_hig_r);

        final RadioButton early1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_early_r);

        final RadioButton fastest1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_fastest_r);

        final RadioButton rbonword = (RadioButton) progressDialog2
                .findViewById(R.id.rb_onward);

        final RadioButton rbretrun = (RadioButton) progressDialog2
                .findViewById(R.id.rb_return);

        // This check happens before the group listener is attached, so it does not fire
        // onCheckedChanged. Which group starts out visible therefore comes from the layout, not
        // from the listener.
        rbonword.setChecked(true);

        final RadioGroup onward = (RadioGroup) progressDialog2
                .findViewById(R.id.grp_onward);

        final RadioGroup returnorward = (RadioGroup) progressDialog2
                .findViewById(R.id.grp_return);
        RadioGroup rg = (RadioGroup) progressDialog2
                .findViewById(R.id.rb_commn);

        // Only one of the onward or return sort groups is visible at a time. Both keep their
        // checked state while hidden, so Done can apply both.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rb_onward)
                {
                    onward.setVisibility(View.VISIBLE);
                    returnorward.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_return)
                {
                    onward.setVisibility(View.GONE);
                    returnorward.setVisibility(View.VISIBLE);
                }

            }
        });

        // Restores the onward sort. The flags are read in priority order HighToLow, LowToHigh,
        // Early, Fatest, and the first "T" wins. Done writes exactly one flag as "T", so normally
        // only one matches. Key names, including the "Fatest" spelling, must match the ones
        // written in Done.
        if (prefs2.getString("HighToLow").equals("T")) {
            hig_to_low.setChecked(true);
        } else if (prefs2.getString("LowToHigh").equals("T")) {
            low_to_hig.setChecked(true);
        } else if (prefs2.getString("Early").equals("T")) {
            early.setChecked(true);
        } else if (prefs2.getString("Fatest").equals("T")) {
            fastest.setChecked(true);
        }

        // Same as above for the return sort, using the keys with the "r" suffix.
        if (prefs2.getString("HighToLowr").equals("T")) {
            hig_to_low1.setChecked(true);
        } else if (prefs2.getString("LowToHighr").equals("T")) {
            low_to_hig1.setChecked(true);
        } else if (prefs2.getString("Earlyr").equals("T")) {
            early1.setChecked(true);
        } else if (prefs2.getString("Fatestr").equals("T")) {
            fastest1.setChecked(true);
        }

        LinearLayout lintime = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_time);

        LinearLayout linstops = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_stops);

        LinearLayout linairline = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_airline);

        LinearLayout linprice = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_price);

        // Each shortcut row dismisses this popup before opening the next one, so the sort popup is
        // not left open underneath.
        lintime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showTimeDialog();
            }
        });
        linstops.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showStopsPopup();
            }
        });

        linairline.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showFilterDialog();
            }
        });
        linprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showPriceDialog();
            }

        });

        // Applies the chosen onward sort, then the chosen return sort
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hig_to_low.isChecked()) {
                    try {
                        // The flags are written before reading "_FAvail". If that key is missing,
                        // the JSONException is only printed: the new choice is still saved, but
                        // the list is not re-sorted.
                        prefs2.putString("HighToLow", "T");
                        prefs2.putString("LowToHigh", "F");
                        prefs2.putString("Early", "F");
                        prefs2.putString("Fatest", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByFareDescending(resultArray);
                        // This is a fresh object rather than an update in place. Any keys other
                        // than "_FAvail" in the previous response are dropped here.
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        // Redraws the onward list from the re-sorted responseJson.
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (low_to_hig.isChecked()) {
                    try {
                        prefs2.putString("LowToHigh", "T");
                        prefs2.putString("HighToLow", "F");
                        prefs2.putString("Early", "F");
                        prefs2.putString("Fatest", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByFare(resultArray);
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (early.isChecked()) {
                    try {
                        prefs2.putString("Early", "T");
                        prefs2.putString("HighToLow", "F");
                        prefs2.putString("LowToHigh", "F");
                        prefs2.putString("Fatest", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByDeparture(resultArray);
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fastest.isChecked()) {
                    try {
                        prefs2.putString("Fatest", "T");
                        prefs2.putString("Early", "F");
                        prefs2.putString("HighToLow", "F");
                        prefs2.putString("LowToHigh", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByDuration(resultArray);
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The return sort works on filteredResult and redraws through loadFlightResults2,
                // never touching responseJson.
                if (hig_to_low1.isChecked()) {
                    try {
                        prefs2.putString("HighToLowr", "T");
                        prefs2.putString("LowToHighr", "F");
                        prefs2.putString("Earlyr", "F");
                        prefs2.putString("Fatestr", "F");

                        // A missing "_FAvail" key here has the same effect as above: the saved
                        // flags change but the list keeps its old order.
                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByFareDescending(resultArray);
                        // As with the onward list, the replacement object holds only the sorted
                        // "_FAvail" array.
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (low_to_hig1.isChecked()) {
                    try {
                        prefs2.putString("LowToHighr", "T");
                        prefs2.putString("HighToLowr", "F");
                        prefs2.putString("Earlyr", "F");
                        prefs2.putString("Fatestr", "F");

                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByFare(resultArray);
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (early1.isChecked()) {
                    try {
                        prefs2.putString("Earlyr", "T");
                        prefs2.putString("HighToLowr", "F");
                        prefs2.putString("LowToHighr", "F");
                        prefs2.putString("Fatestr", "F");

                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByDeparture(resultArray);
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fastest1.isChecked()) {
                    try {
                        prefs2.putString("Fatestr", "T");
                        prefs2.putString("Earlyr", "F");
                        prefs2.putString("HighToLowr", "F");
                        prefs2.putString("LowToHighr", "F");

                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByDuration(resultArray);
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The popup is dismissed even when a sort threw, so a failed sort leaves the old
                // list order on screen.
                progressDialog2.dismiss();
            }
        });

        // Color 0 is fully transparent, so only the popup layout's own background shows.
        progressDialog2.getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
        progressDialog2.show();
    }


}
