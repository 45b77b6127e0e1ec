package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {
    ArrayList<String> onwardAirlines;
    ArrayList<String> returnAirlines;
    RangeSeekBar<Integer> durationMin;
    RangeSeekBar<Integer> durationMax;
    TextView infoText;
    Button applyButton2;
    ArrayList<String> flightIds, airlineOptions, airlineNames;
    Dialog progressDialog2;
    MoneyPrefs prefs2;
    String fareRules, filterB, minDepartureTime2, maxDepartureTime;
    String minPriceReturn = "";
    String maxPriceReturn = "";
    String cabinClass = "";
    String adults = "0";
    String children = "0";
    String dateFrom = "";
    String dateTo = "";
    ArrayList<String> onwardStops = new ArrayList<String>();
    ArrayList<String> airlineCategories = new ArrayList<String>();
    Context activityContext =  this;
    /**
     * These defaults match the 0 to 23 bounds of the range bars, so the full day is selected until
     * a bar is moved.
     */
    String filterMinTime = "0";
    String filterMaxTime = "23";
    String minMinutes = "0";
    String maxMinutes = "23";
    JSONArray availableFlights = new JSONArray();

    /**
     * Fills the shared dialog with the time-filter layout and wires its tabs, onward/return toggle
     * and two hour-range bars. Each call builds new range bars and attaches them to the layout's
     * bar containers, then shows the dialog.
     */
    public void showTimeDialog() {
        this.progressDialog2.setContentView(R.layout.popup_time_r);
        this.progressDialog2.setCancelable(true);
        android.view.Window window = this.progressDialog2.getWindow();
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();
        // 80 is Gravity.BOTTOM, so the popup is anchored to the bottom of the screen.
        wlp.gravity = 80;
        window.setAttributes(wlp);
        // -1 is MATCH_PARENT for both width and height, so the popup fills the window.
        window.setLayout(-1, -1);
        final TextView txtDone = this.progressDialog2.findViewById(R.id.btn_done);
        final LinearLayout txtTime = this.progressDialog2.findViewById(R.id.lin_time);
        final LinearLayout txtStops = this.progressDialog2.findViewById(R.id.lin_stops);
        final LinearLayout txtAirLine = this.progressDialog2.findViewById(R.id.lin_airline);
        final LinearLayout txtPrice = this.progressDialog2.findViewById(R.id.lin_price);
         final CheckBox chkErlymrng = this.progressDialog2.findViewById(R.id.chk_earlymrng);
        final CheckBox chkMrng = this.progressDialog2.findViewById(R.id.chk_mrng);
        final CheckBox chkAft = this.progressDialog2.findViewById(R.id.chk_afternoon);
        final CheckBox chkNight = this.progressDialog2.findViewById(R.id.chk_night);
        final EditText edtMinimumTime = this.progressDialog2.findViewById(R.id.edtMinimumTime);
        final EditText edtMaximumTime = this.progressDialog2.findViewById(R.id.edtMaximumTime);
        final EditText edtMinimumTimeR = this.progressDialog2.findViewById(R.id.edtMinimumTimeR);
        final EditText edtMaximumTimeR = this.progressDialog2.findViewById(R.id.edtMaximumTimeR);
        final LinearLayout lheader = this.progressDialog2.findViewById(R.id.timebar);
        final LinearLayout lheaderr = this.progressDialog2.findViewById(R.id.timebarr);

        // Each tab closes this popup before opening its own one, so only one filter popup is on
        // screen at a time.
        this.progressDialog2.findViewById(R.id.lin_sort).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showSortDialog();

            }
        });
        chkErlymrng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();


            }
        });
        chkMrng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();


            }
        });
        chkAft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();


            }
        });
        chkNight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();


            }
        });
        txtDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
            }
        });

        txtTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });

        txtStops.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showStopsPopup();
            }
        });
        txtAirLine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showFilterDialog();
            }
        });
        txtPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showPriceDialog();
            }
        });
        final RadioButton rb_onward = this.progressDialog2.findViewById(R.id.rb_onward);
        final RadioButton rb_return = this.progressDialog2.findViewById(R.id.rb_return);
        // This is set before the group listener is attached, so it does not toggle the panels;
        // their first visibility comes from the layout.
        rb_onward.setChecked(true);
        final LinearLayout tim_p = this.progressDialog2.findViewById(R.id.time_onward);
        final LinearLayout tim_r = this.progressDialog2.findViewById(R.id.time_return);
        ((RadioGroup) this.progressDialog2.findViewById(R.id.rb_commn)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int arg1) {
                StringBuilder sb = new StringBuilder();
                sb.append("id");
                sb.append(arg1);
                // The onward panel and bar are shown while the return ones are hidden, and the
                // reverse for the return tab. Any other id leaves visibility unchanged.
                if (arg1 == R.id.rb_onward) {
                    tim_p.setVisibility(View.VISIBLE);
                    tim_r.setVisibility(View.GONE);
                    lheader.setVisibility(View.VISIBLE);
                    lheaderr.setVisibility(View.GONE);
                } else if (arg1 == R.id.rb_return) {
                    tim_p.setVisibility(View.GONE);
                    tim_r.setVisibility(View.VISIBLE);
                    lheaderr.setVisibility(View.VISIBLE);
                    lheader.setVisibility(View.GONE);
                }
            }
        });
         // Both bars span hour values 0 to 23. durationMin drives the onward times and durationMax
         // the return times, despite their names.
         durationMin = new RangeSeekBar<>(Integer.valueOf("0"), Integer.valueOf("23"),activityContext);
         durationMax = new RangeSeekBar<>(Integer.valueOf("0"), Integer.valueOf("23"),activityContext);

        durationMin.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            public void onValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                filterMinTime = String.valueOf(minValue);
                filterMaxTime = String.valueOf(maxValue);
                dateFrom  = String.valueOf(minValue);
                dateTo  = String.valueOf(maxValue);
                // The list's toString gives "[A, B]". Replacing the brackets with spaces and
                // trimming leaves "A, B", and an empty list becomes "".
                filterFlights(fareRules,filterB, String.valueOf(minValue), String.valueOf(maxValue), onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                System.out.println("inside seek0000---- " + minDepartureTime2 + "---" + maxDepartureTime);
                edtMinimumTime.setText(String.valueOf(minValue));
                edtMaximumTime.setText(String.valueOf(maxValue));
                // The onward range is saved under TimeMin/TimeMax so the next call can restore it.
                prefs2.putString("TimeMin",  String.valueOf(minValue));
                prefs2.putString("TimeMax",  String.valueOf(maxValue));

            }
        });
        System.out.println("inside seek0000---- " + minPriceReturn + " " + maxPriceReturn + " " + minDepartureTime2 + "---" + maxDepartureTime +" " + onwardAirlines);
        durationMax.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            public void onValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                minMinutes = String.valueOf(minValue);
                maxMinutes = String.valueOf(maxValue);

                // The return range is filtered with the return airlines, while the stops and
                // categories are the same lists the onward bar uses.
                loadFilteredFlights(minPriceReturn, maxPriceReturn, String.valueOf(minValue), String.valueOf(maxValue), returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                System.out.println("inside seek0000--11-- " + minPriceReturn + " , " + maxPriceReturn + " , " + minDepartureTime2 + "---" + maxDepartureTime +" , " + onwardAirlines);
                edtMinimumTimeR.setText(String.valueOf(minValue));
                edtMaximumTimeR.setText(String.valueOf(maxValue));
                // The return range is saved under separate keys (TimeMin1/TimeMax1) so it does not
                // overwrite the onward range.
                prefs2.putString("TimeMin1",  String.valueOf(minValue));
                prefs2.putString("TimeMax1",  String.valueOf(maxValue));
            }
        });
        // The saved range is restored only when the max key is non-empty. The matching min key
        // must then hold an integer string, or Integer.valueOf throws NumberFormatException.
        if (!prefs2.getString("TimeMax").isEmpty()) {
            durationMin.setSelectedMinValue(Integer.valueOf(prefs2.getString("TimeMin")));
            durationMin.setSelectedMaxValue(Integer.valueOf(prefs2.getString("TimeMax")));
            edtMinimumTime.setText(prefs2.getString("TimeMin"));
            edtMaximumTime.setText(prefs2.getString("TimeMax"));
        }
        // This is the same restore for the return bar, using its own keys.
        if (!prefs2.getString("TimeMax1").isEmpty()) {
            durationMax.setSelectedMinValue(Integer.valueOf(prefs2.getString("TimeMin1")));
            durationMax.setSelectedMaxValue(Integer.valueOf(prefs2.getString("TimeMax1")));
            edtMinimumTimeR.setText(prefs2.getString("TimeMin1"));
            edtMaximumTimeR.setText(prefs2.getString("TimeMax1"));
        }

        // The bars are attached only after any saved selection has been applied, so they first
        // appear with the restored range.
        lheader.addView(durationMin);
        lheaderr.addView(durationMax);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn
        // around the content.
        this.progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.progressDialog2.show();
    }
}
