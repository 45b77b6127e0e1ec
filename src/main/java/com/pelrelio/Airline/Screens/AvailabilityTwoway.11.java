/*
 * Builds and runs the return-leg filter bottom sheet of a two-way availability screen: stop-count
 * tiles, four departure and four arrival time-of-day tiles, an airline checkbox list and a
 * shortcut switch. The sheet reads and writes activity fields that outlive it, so reopening it
 * shows the last choices, and each airline checkbox's state is also saved per label through
 * cacheHelper. Tile clicks only change the toggle strings and selectedFlights, or pass hour bounds
 * to updateSegment3Range and updateSegment4Range. Nothing is re-filtered until OK. OK turns the
 * collected state into arguments for filterReturnFlights, then sorts and groups the result and
 * hands it to showReturnResults before closing the sheet.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilityTwoway extends BaseActivity {
    /**
     * Labels of the airline checkboxes that are currently ticked. It is cleared and refilled each
     * time the sheet opens, and OK passes it to filterReturnFlights when it is non-empty. It is
     * not created here, so it must be assigned before the sheet opens; if it is null, the checkbox
     * block falls into its catch.
     */
    ArrayList<String> destinationCodes;
    /**
     * Supplies the city names under WDesCity and WOrgCity and the ToDate string shown in the sheet
     * header.
     */
    MoneyPrefs sessionStore;
    RacDatabaseHelper dbHelper;
    /**
     * Keeps one status row per airline label, "1" for ticked and "0" for not, so checkbox choices
     * survive closing and reopening the sheet.
     */
    RacDatabaseHelper cacheHelper;
    ImageView backImage;
    TextView departText;
    ImageView arrowImage;
    LinearLayout resultsLayout;
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    TextView retText;
    Button continueButton;
    JSONArray availabilityArray;
    Dialog loadingDialog;
    /**
     * Holds the last filtered result under the "_FAvail" key. OK replaces it with the object
     * returned by filterReturnFlights, then puts the grouped and sorted list back under the same
     * key.
     */
    JSONObject filteredResult = new JSONObject();
    /**
     * Stop-count codes the return leg may have: "0" for direct, "1" for one stop, and "2" through
     * "8" for the two-or-more tile. Because it is a list, it can hold repeats until OK passes it
     * through a HashSet.
     */
    ArrayList<String> selectedFlights = new ArrayList<>();
    /**
     * These four hour bounds go in as the first four arguments of filterReturnFlights and are kept
     * as two-digit strings. OK resets all four to the whole day, "00" to "24", when no time tile
     * is selected.
     */
    String defaultIndex = "00";
    String departEndTime = "24";
    String arriveStartTime = "00";
    String arriveEndTime = "24";
    /**
     * Airline labels for the checkbox list. Its toString form is split on commas to build the
     * boxes, and it stands in for destinationCodes when that list is empty at OK.
     */
    ArrayList<String> filterLabels = new ArrayList<>();
    /**
     * Fixed at 100 slots and indexed like the split labels, so the sheet can hold at most 100
     * airline boxes. Box i gets view id 100 + i.
     */
    CheckBox[] filterCheckBoxes2 = new CheckBox[100];
    /**
     * Stop tile states, coloured the opposite way from the time tiles: "0" shows the tile selected
     * (blue box, white text) and "1" shows it cleared.
     */
    String directToggle = "0";
    String oneStopToggle = "0";
    String twoStopToggle = "0";
    /**
     * Departure time tile states for the 0-6, 6-12, 12-18 and 18-24 hour ranges. "1" shows the
     * tile selected and "0" shows it cleared.
     */
    String firstSlotToggle = "0";
    String secondSlotToggle = "0";
    String thirdSlotToggle = "0";
    String fourthSlotToggle = "0";
    /**
     * Arrival time tile states for the same four hour ranges, with the same "1" selected and "0"
     * cleared meaning.
     */
    String firstArrivalToggle = "0";
    String secondArrivalToggle = "0";
    String thirdArrivalToggle = "0";
    String fourthArrivalToggle = "0";
    ArrayList<String> returnFlights = new ArrayList<>();
    /**
     * Set to "T" when the shortcut switch is on at OK and to "" otherwise. It also sets the switch
     * position when the sheet reopens.
     */
    String returnAirlineFilter = "";
    ArrayList<String> goList = new ArrayList<>();
    ArrayList<String> returnFlightsList = new ArrayList<>();
    String oneStop = "";
    ArrayList<String> returnRPHList1 = new ArrayList<>();
    ArrayList<String> selectedTokens = new ArrayList<>();
    /**
     * JSON array text that every OK parses as the list to filter. It must hold a JSON array, or OK
     * fails before anything is shown.
     */
    String filterJson = "";
    /**
     * Receives the filtered list from filterReturnFlights before any sorting or grouping.
     */
    JSONArray allFlights = new JSONArray();
    /**
     * Chooses which FlightUtils sorts OK applies. When true, sortByFareDesc is used for both
     * passes; otherwise sortByPassengerFare runs before grouping and sortByFare after it.
     */
    boolean roundTripMode = false;
    ArrayList<String> tokenList = new ArrayList<>();
    ArrayList<String> tokenList1 = new ArrayList<>();
    String fareTypeParam = "";

    // Filter bottom sheet for the return leg
    public void showFilterSheet2() {
        // Each opening inflates a fresh sheet, repaints every tile from the persisted toggle
        // fields, wires the click handlers, rebuilds the airline checkbox list and then shows the
        // dialog. The handlers only change fields; filtering happens once, in the OK handler. Any
        // exception while building the sheet is swallowed by the outer catch, and since show() is
        // the last step, the dialog then never appears.
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            View bottomSheetFilterationView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_filteration, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            dialog.getBehavior().E0(3);

            final Switch swt_shortcut = (Switch) bottomSheetFilterationView.findViewById(R.id.swt_shortcut);
            // The switch reopens in the position saved by the last OK: it is on only when
            // returnAirlineFilter is "T".
            swt_shortcut.setChecked(returnAirlineFilter.equals("T"));
            final LinearLayout linDirect = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lindirect);
            final TextView txtdirect = (TextView) bottomSheetFilterationView.findViewById(R.id.txtdirect);
            final LinearLayout linstop = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linstop);
            final TextView txtstop = (TextView) bottomSheetFilterationView.findViewById(R.id.txtstop);
            final LinearLayout lin2stop = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lin2stop);
            final TextView txt2stop = (TextView) bottomSheetFilterationView.findViewById(R.id.txt2stop);
            // The shared filter layout has a leg label that is hidden by default. Here it is made
            // visible and set to RETURN.
            TextView txtDep = (TextView) bottomSheetFilterationView.findViewById(R.id.txtdepret);
            txtDep.setVisibility(View.VISIBLE);
            txtDep.setText("RETURN");
            final LinearLayout linfirst = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfirst);
            final TextView txtfirst = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfirst);
            final LinearLayout linsecond = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linsecond);
            final TextView txtsecond = (TextView) bottomSheetFilterationView.findViewById(R.id.txtsecond);
            final TextView txtthird = (TextView) bottomSheetFilterationView.findViewById(R.id.txtthird);
            final LinearLayout linthird = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linthird);
            final LinearLayout linfourth = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfourth);
            final TextView txtfourth = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfourth);
            final LinearLayout linDepature = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linDepature);
            final TextView txtDepature = (TextView) bottomSheetFilterationView.findViewById(R.id.txtDepature);
            final LinearLayout linArrival = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linArrival);
            final TextView txtArrival = (TextView) bottomSheetFilterationView.findViewById(R.id.txtArrival);
            final LinearLayout lin_fulldepature = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lin_fulldepature);
            final LinearLayout lin_fullarrival = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lin_fullarrival);


            final LinearLayout linfirstarr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfirstarr);
            final TextView txtfirstarr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfirstarr);
            final LinearLayout linsecondarr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linsecondarr);
            final TextView txtsecondarr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtsecondarr);
            final LinearLayout linthirdarr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linthirdarr);
            final TextView txtthirdarr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtthirdarr);
            final LinearLayout linfourtharr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfourtharr);
            final TextView txtfourtharr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfourtharr);

            TextView txt_close = (TextView) bottomSheetFilterationView.findViewById(R.id.txt_close);
            Button but_cancel = (Button) bottomSheetFilterationView.findViewById(R.id.but_cancel);
            Button but_ok = (Button) bottomSheetFilterationView.findViewById(R.id.but_ok);
            TextView departAirport = (TextView) bottomSheetFilterationView.findViewById(R.id.txtDepat);
            TextView sdate = (TextView) bottomSheetFilterationView.findViewById(R.id.txtdepatdate);
            TextView arrCity1 = (TextView) bottomSheetFilterationView.findViewById(R.id.txtarri);
            TextView ldate = (TextView) bottomSheetFilterationView.findViewById(R.id.txtarridate);
            // For the return leg the header runs from the destination city (WDesCity) back to the
            // origin (WOrgCity). Both date fields show the same ToDate value.
            departAirport.setText("From " + sessionStore.getString("WDesCity"));
            arrCity1.setText("To " + sessionStore.getString("WOrgCity"));
            sdate.setText(sessionStore.getString("ToDate"));
            ldate.setText(sessionStore.getString("ToDate"));

            // Repaint each tile from its field so that reopening the sheet shows the last choices.
            // The reassignments keep "0" unchanged and turn any other value into "1".
            if (directToggle.equals("0")) {
                linDirect.setBackgroundResource(R.drawable.bluboxx);
                txtdirect.setTextColor(getColor(R.color.white));
                directToggle = "0";
            } else {
                linDirect.setBackgroundResource(R.drawable.whit);
                txtdirect.setTextColor(getColor(R.color.redmix));
                directToggle = "1";
            }
            if (oneStopToggle.equals("0")) {
                linstop.setBackgroundResource(R.drawable.bluboxx);
                txtstop.setTextColor(getColor(R.color.white));
                oneStopToggle = "0";
            } else {
                linstop.setBackgroundResource(R.drawable.whit);
                txtstop.setTextColor(getColor(R.color.redmix));
                oneStopToggle = "1";
            }
            if (twoStopToggle.equals("0")) {
                lin2stop.setBackgroundResource(R.drawable.bluboxx);
                txt2stop.setTextColor(getColor(R.color.white));
                twoStopToggle = "0";
            } else {
                lin2stop.setBackgroundResource(R.drawable.whit);
                txt2stop.setTextColor(getColor(R.color.redmix));
                twoStopToggle = "1";
            }
            // Time tiles are coloured the opposite way from the stop tiles: "0" paints a white
            // tile with the coloured icon, and "1" paints a blue tile with the white icon.
            if (firstSlotToggle.equals("0")) {
                linfirst.setBackgroundResource(R.drawable.whit);
                txtfirst.setTextColor(getColor(R.color.redmix));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                firstSlotToggle = "0";
            } else {
                linfirst.setBackgroundResource(R.drawable.bluboxx);
                txtfirst.setTextColor(getColor(R.color.white));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                firstSlotToggle = "1";
            }
            if (secondSlotToggle.equals("0")) {
                linsecond.setBackgroundResource(R.drawable.whit);
                txtsecond.setTextColor(getColor(R.color.redmix));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                secondSlotToggle = "0";
            } else {
                linsecond.setBackgroundResource(R.drawable.bluboxx);
                txtsecond.setTextColor(getColor(R.color.white));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                secondSlotToggle = "1";
            }
            if (thirdSlotToggle.equals("0")) {
                linthird.setBackgroundResource(R.drawable.whit);
                txtthird.setTextColor(getColor(R.color.redmix));
                txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                thirdSlotToggle = "0";
            } else {
                linthird.setBackgroundResource(R.drawable.bluboxx);
                txtthird.setTextColor(getColor(R.color.white));
                txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                thirdSlotToggle = "1";
            }
            if (fourthSlotToggle.equals("0")) {
                linfourth.setBackgroundResource(R.drawable.whit);
                txtfourth.setTextColor(getColor(R.color.redmix));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                fourthSlotToggle = "0";
            } else {
                linfourth.setBackgroundResource(R.drawable.bluboxx);
                txtfourth.setTextColor(getColor(R.color.white));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                fourthSlotToggle = "1";
            }

            // The arrival time tiles are repainted exactly like the departure ones, using the same
            // four icons for the same hour ranges.
            if (firstArrivalToggle.equals("0")) {
                linfirstarr.setBackgroundResource(R.drawable.whit);
                txtfirstarr.setTextColor(getColor(R.color.redmix));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                firstArrivalToggle = "0";
            } else {
                linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                txtfirstarr.setTextColor(getColor(R.color.white));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                firstArrivalToggle = "1";
            }
            if (secondArrivalToggle.equals("0")) {
                linsecondarr.setBackgroundResource(R.drawable.whit);
                txtsecondarr.setTextColor(getColor(R.color.redmix));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                secondArrivalToggle = "0";
            } else {
                linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                txtsecondarr.setTextColor(getColor(R.color.white));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                secondArrivalToggle = "1";
            }
            if (thirdArrivalToggle.equals("0")) {
                linthirdarr.setBackgroundResource(R.drawable.whit);
                txtthirdarr.setTextColor(getColor(R.color.redmix));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                thirdArrivalToggle = "0";
            } else {
                linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                txtthirdarr.setTextColor(getColor(R.color.white));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                thirdArrivalToggle = "1";
            }
            if (fourthArrivalToggle.equals("0")) {
                linfourtharr.setBackgroundResource(R.drawable.whit);
                txtfourtharr.setTextColor(getColor(R.color.redmix));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                fourthArrivalToggle = "0";
            } else {
                linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                txtfourtharr.setTextColor(getColor(R.color.white));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                fourthArrivalToggle = "1";
            }

            // Clicking a stop tile flips its state. Moving to "0" (selected) adds the tile's stop
            // code to selectedFlights, and moving to "1" removes it. ArrayList.remove(Object)
            // drops only the first matching entry.
            linDirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (directToggle.equals("1")) {
                        linDirect.setBackgroundResource(R.drawable.bluboxx);
                        txtdirect.setTextColor(getColor(R.color.white));
                        directToggle = "0";
                        selectedFlights.add("0");


                    } else {
                        linDirect.setBackgroundResource(R.drawable.whit);
                        txtdirect.setTextColor(getColor(R.color.redmix));
                        directToggle = "1";
                        selectedFlights.remove("0");
                    }

                }
            });
            linstop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (oneStopToggle.equals("1")) {
                        linstop.setBackgroundResource(R.drawable.bluboxx);
                        txtstop.setTextColor(getColor(R.color.white));
                        oneStopToggle = "0";
                        selectedFlights.add("1");
                    } else {
                        linstop.setBackgroundResource(R.drawable.whit);
                        txtstop.setTextColor(getColor(R.color.redmix));
                        oneStopToggle = "1";
                        selectedFlights.remove("1");
                    }


                }
            });
            // The two-or-more tile covers stop counts 2 through 8, so it adds or removes all seven
            // codes together.
            lin2stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (twoStopToggle.equals("1")) {
                        lin2stop.setBackgroundResource(R.drawable.bluboxx);
                        txt2stop.setTextColor(getColor(R.color.white));
                        twoStopToggle = "0";
                        selectedFlights.add("2");
                        selectedFlights.add("3");
                        selectedFlights.add("4");
                        selectedFlights.add("5");
                        selectedFlights.add("6");
                        selectedFlights.add("7");
                        selectedFlights.add("8");
                    } else {
                        lin2stop.setBackgroundResource(R.drawable.whit);
                        txt2stop.setTextColor(getColor(R.color.redmix));
                        twoStopToggle = "1";
                        selectedFlights.remove("2");
                        selectedFlights.remove("3");
                        selectedFlights.remove("4");
                        selectedFlights.remove("5");
                        selectedFlights.remove("6");
                        selectedFlights.remove("7");
                        selectedFlights.remove("8");
                    }


                }
            });
            // A departure time tile passes its hour range to updateSegment3Range, with "I" when
            // the tile becomes selected and "R" when it is cleared. For example, the 6-12 tile
            // sends (6, 12, "I") on a click from the cleared state, and (6, 12, "R") on the next
            // click.
            linfirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (firstSlotToggle.equals("1")) {
                        linfirst.setBackgroundResource(R.drawable.whit);
                        txtfirst.setTextColor(getColor(R.color.redmix));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        firstSlotToggle = "0";
                        updateSegment3Range(0, 6, "R");
                    } else {
                        linfirst.setBackgroundResource(R.drawable.bluboxx);
                        txtfirst.setTextColor(getColor(R.color.white));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        firstSlotToggle = "1";
                        updateSegment3Range(0, 6, "I");
                    }
                }
            });
            linsecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondSlotToggle.equals("1")) {
                        linsecond.setBackgroundResource(R.drawable.whit);
                        txtsecond.setTextColor(getColor(R.color.redmix));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        secondSlotToggle = "0";
                        updateSegment3Range(6, 12, "R");
                    } else {
                        linsecond.setBackgroundResource(R.drawable.bluboxx);
                        txtsecond.setTextColor(getColor(R.color.white));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        secondSlotToggle = "1";
                        updateSegment3Range(6, 12, "I");
                    }


                }
            });
            linthird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdSlotToggle.equals("1")) {
                        linthird.setBackgroundResource(R.drawable.whit);
                        txtthird.setTextColor(getColor(R.color.redmix));
                        txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        thirdSlotToggle = "0";
                        updateSegment3Range(12, 18, "R");
                    } else {
                        linthird.setBackgroundResource(R.drawable.bluboxx);
                        txtthird.setTextColor(getColor(R.color.white));
                        txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        thirdSlotToggle = "1";
                        updateSegment3Range(12, 18, "I");
                    }
                }
            });
            linfourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fourthSlotToggle.equals("1")) {
                        linfourth.setBackgroundResource(R.drawable.whit);
                        txtfourth.setTextColor(getColor(R.color.redmix));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthSlotToggle = "0";
                        updateSegment3Range(18, 24, "R");
                    } else {
                        linfourth.setBackgroundResource(R.drawable.bluboxx);
                        txtfourth.setTextColor(getColor(R.color.white));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        fourthSlotToggle = "1";
                        updateSegment3Range(18, 24, "I");
                    }
                }
            });


            // The Departure and Arrival tabs only swap which panel of time tiles is visible and
            // recolour the two tabs. They change no filter state.
            linDepature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linDepature.setBackgroundResource(R.drawable.bluboxx);
                    txtDepature.setTextColor(getColor(R.color.white));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_departures_svg), null);
                    lin_fulldepature.setVisibility(View.VISIBLE);
                    lin_fullarrival.setVisibility(View.GONE);
                    linArrival.setBackgroundResource(R.drawable.whit);
                    txtArrival.setTextColor(getColor(R.color.redmix));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_arrival_svgrepo), null);


                }
            });
            linArrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linArrival.setBackgroundResource(R.drawable.bluboxx);
                    txtArrival.setTextColor(getColor(R.color.white));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.arrivalblue), null);
                    lin_fulldepature.setVisibility(View.GONE);
                    lin_fullarrival.setVisibility(View.VISIBLE);
                    linDepature.setBackgroundResource(R.drawable.whit);
                    txtDepature.setTextColor(getColor(R.color.redmix));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.bluedepature), null);

                }
            });
            // Arrival time tiles follow the same pattern as the departure tiles but report their
            // hour range to updateSegment4Range.
            linfirstarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (firstArrivalToggle.equals("1")) {
                        linfirstarr.setBackgroundResource(R.drawable.whit);
                        txtfirstarr.setTextColor(getColor(R.color.redmix));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        firstArrivalToggle = "0";
                        boolean debugLogging = FlightUtils.debugLogging;
                        updateSegment4Range(0, 6, "R");
                    } else {
                        linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                        txtfirstarr.setTextColor(getColor(R.color.white));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        firstArrivalToggle = "1";
                        boolean debugLogging = FlightUtils.debugLogging;
                        updateSegment4Range(0, 6, "I");
                    }
                }
            });
            linsecondarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondArrivalToggle.equals("1")) {
                        linsecondarr.setBackgroundResource(R.drawable.whit);
                        txtsecondarr.setTextColor(getColor(R.color.redmix));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        secondArrivalToggle = "0";
                        updateSegment4Range(6, 12, "R");
                    } else {
                        linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                        txtsecondarr.setTextColor(getColor(R.color.white));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        secondArrivalToggle = "1";
                        updateSegment4Range(6, 12, "I");
                    }
                }
            });
            linthirdarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdArrivalToggle.equals("1")) {
                        linthirdarr.setBackgroundResource(R.drawable.whit);
                        txtthirdarr.setTextColor(getColor(R.color.redmix));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        thirdArrivalToggle = "0";
                        updateSegment4Range(12, 18, "R");
                    } else {
                        linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                        txtthirdarr.setTextColor(getColor(R.color.white));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        thirdArrivalToggle = "1";
                        updateSegment4Range(12, 18, "I");
                    }
                }
            });
            linfourtharr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fourthArrivalToggle.equals("1")) {
                        linfourtharr.setBackgroundResource(R.drawable.whit);
                        txtfourtharr.setTextColor(getColor(R.color.redmix));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthArrivalToggle = "0";
                        updateSegment4Range(18, 24, "R");
                    } else {
                        linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                        txtfourtharr.setTextColor(getColor(R.color.white));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        fourthArrivalToggle = "1";
                        updateSegment4Range(18, 24, "I");
                    }
                }
            });
            try {
                // The airline checkbox list is rebuilt on every opening; its boxes are added into
                // mainFilterLayout1.
                ViewGroup mainFilterLayout = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.mainFilterLayout1);
                LinearLayout innerLayout = new LinearLayout(this);
                // Cleared first because every box below starts ticked and adds its label again.
                destinationCodes.clear();
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);


                // Worked example: filterLabels holding P1, Q2 and R3 prints as "[P1, Q2, R3]". The
                // brackets become spaces, trim leaves "P1, Q2, R3", and the split gives "P1", "
                // Q2" and " R3". Every label after the first keeps a leading space in its box
                // text, which is why the database calls trim it.
                String filterString = filterLabels.toString().replace("[", " ").replace("]", " ").trim();
                final String[] deptCityArray = filterString.split(",");
                for (int i = 0; i < deptCityArray.length; i++) {
                    this.filterCheckBoxes2[i] = new CheckBox(this);
                    filterCheckBoxes2[i].setText(deptCityArray[i]);
                    filterCheckBoxes2[i].setId(100 + i);
                    // The box is ticked before its listener is attached, so this initial tick
                    // fires no callback, and its label is added to destinationCodes directly on
                    // the next line.
                    filterCheckBoxes2[i].setChecked(true);
                    destinationCodes.add(filterCheckBoxes2[i].getText().toString());
                    this.filterCheckBoxes2[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    mainFilterLayout.addView(this.filterCheckBoxes2[i]);


                    // A label seen for the first time is stored with status "0". Labels that
                    // already have a row keep their saved status.
                    Cursor cursor = cacheHelper.getFlightCheckByName(this.filterCheckBoxes2[i].getText().toString().trim());
                    if (cursor.getCount() == 0) // no stored row for this entry yet
                    {
                        cacheHelper.insertFlightCheck(deptCityArray[i].trim(), "0");
                    }

                    final int index = i;
                    this.filterCheckBoxes2[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Ticking a box adds its label and stores "1". Ticking a box whose
                            // text is "ALL" ticks every box, and each box that changes runs this
                            // listener and adds its own label too. Only the first split label has
                            // no leading space, so "ALL" can match only in position 0.
                            if (isChecked) {
                                destinationCodes.add(filterCheckBoxes2[index].getText().toString());
                                if (filterCheckBoxes2[index].getText().equals("ALL")) {
                                    for (int i = 0; i < deptCityArray.length; i++) {
                                        filterCheckBoxes2[i].setChecked(true);
                                    }
                                }
                                cacheHelper.updateFlightCheckStatus(filterCheckBoxes2[index].getText().toString().trim(), "1");
                            } else {
                                cacheHelper.updateFlightCheckStatus(filterCheckBoxes2[index].getText().toString().trim(), "0");

                                // Clearing any box also clears an "ALL" box in position 0. That
                                // re-enters this listener for the ALL box, which stores "0" for it
                                // and removes its label.
                                if (filterCheckBoxes2[0].getText().equals("ALL")) {
                                    filterCheckBoxes2[0].setChecked(false);
                                }
                                // When destinationCodes is already empty, a toast is shown and
                                // nothing is removed. Otherwise the first occurrence of this box's
                                // label is removed.
                                if (destinationCodes.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    destinationCodes.remove(filterCheckBoxes2[index].getText().toString());

                                }
                            }
                        }
                    });
                }

                // Restore the saved statuses: row k of the status query is applied to box k, so
                // the query must return rows in the same order as the labels. Ticking a box that
                // is already ticked fires nothing. Clearing a box runs the listener above, which
                // removes its label from destinationCodes and writes "0" again.
                Cursor checkboxCursor = cacheHelper.getFlightCheckStatuses();
                String[] stringArray = new String[checkboxCursor.getCount()];
                int n = 0;

                while (checkboxCursor.moveToNext()) {
                    // The status column is read by the name Satus, which must match the stored
                    // column name exactly; getColumnIndex gives -1 for a name that is not in the
                    // cursor.
                    stringArray[n] = checkboxCursor.getString(checkboxCursor.getColumnIndex("Satus"));
                    n++;
                }

                if (checkboxCursor.getCount() != 0) {
                    // For example, saved statuses "1", "0", "1" leave boxes 0 and 2 ticked, clear
                    // box 1 and remove its label from destinationCodes.
                    for (int k = 0; k < checkboxCursor.getCount(); k++) {
                        String value = stringArray[k];

                        if (value.equals("1")) {
                            filterCheckBoxes2[k].setChecked(true);
                        } else {
                            filterCheckBoxes2[k].setChecked(false);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure anywhere in the checkbox block is swallowed here. The close, cancel
                // and OK handlers below are still attached and the sheet still opens, possibly
                // with a partial list.
                boolean debugLogging = FlightUtils.debugLogging;
                new StringBuilder().append("*******").append(e);
            }
            // Close and Cancel dismiss the sheet without filtering. Changes already made to the
            // toggle fields, selectedFlights and the stored checkbox statuses remain in effect for
            // the next opening.
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The switch is read only here, so flipping it and then cancelling leaves
                        // returnAirlineFilter unchanged.
                        returnAirlineFilter = swt_shortcut.isChecked() ? "T" : "";
                        JSONArray filterjson = null;
                        // Copying through a HashSet removes repeated stop codes. Afterwards the
                        // list order follows the set's iteration rather than the order of the
                        // clicks.
                        Set<String> alSet = new HashSet<String>();
                        alSet.addAll(selectedFlights);
                        selectedFlights.clear();
                        selectedFlights.addAll(alSet);


                        // When every departure and arrival time tile is cleared, the four bounds
                        // are reset to the whole day, 00 to 24. If any tile is selected, the
                        // bounds keep whatever values they currently hold.
                        if (!firstSlotToggle.equals("0") ||
                                !secondSlotToggle.equals("0") ||
                                !thirdSlotToggle.equals("0") ||
                                !fourthSlotToggle.equals("0") ||
                                !firstArrivalToggle.equals("0") ||
                                !secondArrivalToggle.equals("0") ||
                                !thirdArrivalToggle.equals("0") ||
                                !fourthArrivalToggle.equals("0")) {                        }
                        else
                        {
                            defaultIndex = "00";
                            departEndTime = "24";
                            arriveStartTime = "00";
                            arriveEndTime = "24";
                        }


                        // The stored list text is parsed again on every OK and placed under
                        // "_FAvail". If the text does not parse as a JSON array, the JSONException
                        // ends the handler here.
                        filterjson = new JSONArray(filterJson);
                        filteredResult.put("_FAvail", filterjson);
                        // This is the airline argument: the ticked labels, or all labels when none
                        // are ticked, as comma text without brackets. For example, ticked texts
                        // "P1" and " Q2" print as "[P1,  Q2]" and become "P1,  Q2", keeping the
                        // extra space from the split.
                        String destinationCode = (destinationCodes.size() == 0 ? filterLabels.toString().trim().replace("[", " ").replace("]", " ") : destinationCodes.toString().trim().replace("[", " ").replace("]", " ")).trim();

                        JSONObject finalFAvailObj = new JSONObject();
                        // Stop codes are passed in the same bracket-free form; a set holding "0"
                        // and "1" becomes "0, 1" or "1, 0", depending on set order.
                        // filterReturnFlights also receives returnAirlineFilter and
                        // FlightUtils.lastSearchId.
                        finalFAvailObj = filterReturnFlights(defaultIndex, departEndTime, arriveStartTime, arriveEndTime, destinationCode, selectedFlights.toString().trim().replace("[", " ").replace("]", " ").trim(), returnAirlineFilter, FlightUtils.lastSearchId);
                        filteredResult = new JSONObject();
                        filteredResult = finalFAvailObj;
                        // allFlights keeps the filtered list in the order filterReturnFlights
                        // returned, before any sorting.
                        allFlights = filteredResult.getJSONArray("_FAvail");
                        JSONArray sortedJsonArSort = new JSONArray();
                        // The first sort pass is chosen by roundTripMode and runs on the ungrouped
                        // filtered list.
                        sortedJsonArSort = roundTripMode
                                ? FlightUtils.sortByFareDesc(filteredResult.getJSONArray("_FAvail"), AvailabilityTwoway.this)
                                : FlightUtils.sortByPassengerFare(filteredResult.getJSONArray("_FAvail"), AvailabilityTwoway.this);
                        JSONObject fullFlightListObj = new JSONObject();
                        fullFlightListObj.put("_FAvail", sortedJsonArSort);
                        // The sorted list is given flight keys and grouped by them. The grouped
                        // list is then sorted again with the mode's second sort before it is
                        // displayed.
                        JSONObject listWithFlightKey = addFlightKeys(fullFlightListObj.getJSONArray("_FAvail"));
                        JSONArray aviListGroup = groupByFlightKey(listWithFlightKey.getJSONArray("_FAvail"));
                        JSONArray jArray2Sort = new JSONArray();
                        jArray2Sort = roundTripMode ? FlightUtils.sortByFareDesc(aviListGroup, AvailabilityTwoway.this) : FlightUtils.sortByFare(aviListGroup, AvailabilityTwoway.this);

                        // The grouped and sorted list replaces _FAvail, and the sheet closes only
                        // after showReturnResults has run. A JSONException anywhere above skips
                        // both steps, prints its trace and leaves the sheet open.
                        filteredResult.put("_FAvail", jArray2Sort);
                        showReturnResults(filteredResult);
                        dialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            // The content view is set only after every handler is wired. show() runs last, so an
            // exception earlier in the method leaves nothing on screen.
            dialog.setContentView(bottomSheetFilterationView);

            dialog.setDismissWithAnimation(true);
            dialog.show();
        } catch (Exception e) {
            boolean debugLogging = FlightUtils.debugLogging;
            new StringBuilder().append("--Exception--").append(e);
        }
    }
}
