/*
 * Shows a sort dialog for a round-trip flight list, with separate option groups for the onward and
 * return legs. Saved choices in sessionStore, stored as "T" or "F" strings, decide which buttons
 * start checked. On Done, each leg's checked option rewrites that leg's four flags so only one is
 * "T". It then re-sorts the leg's "_FAvail" array and redraws the list, using availabilityJson
 * with populateOutboundFlights for onward and availabilityResponse with populateFlights for
 * return. Links to the time, stops, airline and price dialogs open only once inboundLoaded,
 * outboundLoaded and returnLoaded are all true.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

    RecyclerView flightList;
    /**
     * Shared dialog instance that showSortDialog fills with its layout; it must already be
     * constructed before showSortDialog runs, because it is never created here.
     */
    Dialog progressDialog;
    Typeface typeface3,typeface;
    ArrayList<String> airlineNames2;ArrayList<String> airlineFilterList;
    /**
     * Read with returnLoaded and inboundLoaded as a gate: the four filter links open their dialogs
     * only when all three hold true.
     */
    Boolean outboundLoaded;
    Boolean returnLoaded;
RelativeLayout contentLayout;
    int retryCount;

    String statusText = "";

    /**
     * Holds the onward leg's flight array under "_FAvail". Each onward sort replaces this object
     * with a new one.
     */
    JSONObject availabilityJson = new JSONObject();
    JSONObject fareJson;
    String resultCode;
    /**
     * Return-leg counterpart of availabilityJson, also keyed by "_FAvail" and replaced on each
     * return sort.
     */
    JSONObject availabilityResponse = new JSONObject();
    Boolean dataPrepared;
    String pendingMessage, errorMessage;
    String flightCount;
    CheckBox filterCheckBox;
    Boolean inboundLoaded;JSONObject bookingJson;
    /**
     * sessionStore keeps the sort flags HighToLow, LowToHigh, Early, Fatest and their "r"-suffixed
     * return versions, each holding "T" or "F".
     */
    Boolean fscFilterApplied;MoneyPrefs sessionStore; JSONObject filterJson;





    public void showSortDialog() {


        // Replaces whatever content the shared dialog held before, so the same dialog object can
        // host different popups in turn.
        progressDialog.setContentView(R.layout.popup_sort_r);
        progressDialog.setCancelable(true);


        Window window = progressDialog.getWindow();

        WindowManager.LayoutParams WLP = window.getAttributes();

        // Anchors the window to the bottom. Because the layout below is MATCH_PARENT on both axes,
        // the layout itself decides how much of the screen the popup visibly uses.
        WLP.gravity = Gravity.BOTTOM;

        window.setAttributes(WLP);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView done = (TextView) progressDialog.findViewById(R.id.btn_done);


        final RadioButton outPrice = (RadioButton) progressDialog.findViewById(R.id.rb_hig_to_low);


        final RadioButton outPriceLow = (RadioButton) progressDialog.findViewById(R.id.rb_low_to_hig);


        final RadioButton outEarly = (RadioButton) progressDialog.findViewById(R.id.rb_early);
        final RadioButton outFastest = (RadioButton) progressDialog.findViewById(R.id.rb_fastest);

        final RadioButton retPrice = (RadioButton) progressDialog.findViewById(R.id.rb_hig_to_low_r);


        final RadioButton retPriceLow = (RadioButton) progressDialog.findViewById(R.id.rb_low_to_hig_r);


        final RadioButton retEarly = (RadioButton) progressDialog.findViewById(R.id.rb_early_r);
        final RadioButton retFastest = (RadioButton) progressDialog.findViewById(R.id.rb_fastest_r);
        final CompoundButton rbOnward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        final RadioButton rbReturn = (RadioButton) progressDialog.findViewById(R.id.rb_return);
        // This runs before the group listener below is attached, so it does not fire that
        // listener. The first visibility of the two option groups therefore comes from the layout.
        rbOnward.setChecked(true);
final    RadioGroup grpOnward = (RadioGroup) progressDialog.findViewById(R.id.grp_onward);
final    RadioGroup grpReturn = (RadioGroup) progressDialog.findViewById(R.id.grp_return);
        RadioGroup grpCommn = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
        // Switches between the onward and return sort option groups
        grpCommn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Only the two leg buttons are handled. Any other id leaves both groups as they
                // are.
                if(id==R.id.rb_onward)
                {grpOnward.setVisibility(View.VISIBLE);grpReturn.setVisibility(View.GONE);

                }
                else
                if(id==R.id.rb_return)
                {grpOnward.setVisibility(View.GONE);grpReturn.setVisibility(View.VISIBLE);

                }
            }
        });

            // The first flag equal to "T" wins, checked in the order HighToLow, LowToHigh, Early,
            // Fatest. For example, Early="T" with the others "F" checks outEarly. If no flag is
            // "T", no onward option starts checked.
            if (sessionStore.getValue("HighToLow").equals("T")) {
                outPrice.setChecked(true);

            } else if (sessionStore.getValue("LowToHigh").equals("T")) {
                outPriceLow.setChecked(true);
            } else if (sessionStore.getValue("Early").equals("T")) {
                outEarly.setChecked(true);
            } else if (sessionStore.getValue("Fatest").equals("T")) {
                outFastest.setChecked(true);
            }
            // Same precedence for the return leg, using the "r"-suffixed keys and the return
            // buttons.
            if (sessionStore.getValue("HighToLowr").equals("T")) {
                retPrice.setChecked(true);

            } else if (sessionStore.getValue("LowToHighr").equals("T")) {
                retPriceLow.setChecked(true);
            } else if (sessionStore.getValue("Earlyr").equals("T")) {
                retEarly.setChecked(true);
            } else if (sessionStore.getValue("Fatestr").equals("T")) {
                retFastest.setChecked(true);
            }
        LinearLayout lin_time = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        LinearLayout lin_stops = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        LinearLayout lin_airline = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        LinearLayout lin_price = (LinearLayout) progressDialog.findViewById(R.id.lin_price);
        lin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup closes before the check, so the user loses it even when only the
                // toast appears.
                progressDialog.dismiss();
                // All three load flags must be true. For example, outbound and return loaded but
                // inbound still false shows the wait toast instead of the time dialog.
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showTimeDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_stops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showStopsDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_airline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showPriceFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The onward and return branches run independently. A leg with no checked option keeps
            // its flags and its current order.
            if (outPrice.isChecked()) {
                try {
                    // Flags are written before the array is read. If getJSONArray throws because
                    // "_FAvail" is missing, the new preference is still saved even though the list
                    // is not re-sorted.
                    sessionStore.putValue( "HighToLow", "T");
                    sessionStore.putValue( "LowToHigh", "F");
                    sessionStore.putValue( "Early", "F");
                    sessionStore.putValue( "Fatest", "F");

                    JSONArray availArray = sortByFare3(availabilityJson.getJSONArray("_FAvail"));
                    // The holder is rebuilt with only "_FAvail". Any other keys the old
                    // availabilityJson carried are dropped at this point.
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    // Redraws the onward list from the rebuilt availabilityJson, so it must follow
                    // the put above.
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (outPriceLow.isChecked()) {
                try {
                    sessionStore.putValue( "LowToHigh", "T");
                    sessionStore.putValue( "HighToLow", "F");
                    sessionStore.putValue( "Early", "F");
                    sessionStore.putValue( "Fatest", "F");
                    // Same flow as the HighToLow branch, but the array goes to sortByFare instead
                    // of sortByFare3.
                    JSONArray availArray = sortByFare(availabilityJson.getJSONArray("_FAvail"));
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (outEarly.isChecked()) {
                try {
                    sessionStore.putValue( "Early", "T");
                    sessionStore.putValue( "HighToLow", "F");
                    sessionStore.putValue( "LowToHigh", "F");
                    sessionStore.putValue( "Fatest", "F");

                    // Onward array passed through sortByDepartureTime, with Early as the only "T"
                    // flag.
                    JSONArray availArray = sortByDepartureTime(availabilityJson.getJSONArray("_FAvail"));
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (outFastest.isChecked()) {
                try {
                    sessionStore.putValue( "Fatest", "T");
                    sessionStore.putValue( "Early", "F");
                    sessionStore.putValue( "HighToLow", "F");
                    sessionStore.putValue( "LowToHigh", "F");

                    // Onward array passed through sortByJourneyTime, with Fatest as the only "T"
                    // flag.
                    JSONArray availArray = sortByJourneyTime(availabilityJson.getJSONArray("_FAvail"));
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            // Return leg: the same four patterns, applied to availabilityResponse and redrawn with
            // populateFlights.
            if (retPrice.isChecked()) {
                try {
                    sessionStore.putValue( "HighToLowr", "T");
                    sessionStore.putValue( "LowToHighr", "F");
                    sessionStore.putValue( "Earlyr", "F");
                    sessionStore.putValue( "Fatestr", "F");

                    JSONArray availArray = sortByFare3(availabilityResponse.getJSONArray("_FAvail"));
                    // As on the onward side, only "_FAvail" survives in the new
                    // availabilityResponse.
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (retPriceLow.isChecked()) {
                try {
                    sessionStore.putValue( "LowToHighr", "T");
                    sessionStore.putValue( "HighToLowr", "F");
                    sessionStore.putValue( "Earlyr", "F");
                    sessionStore.putValue( "Fatestr", "F");

                    JSONArray availArray = sortByFare(availabilityResponse.getJSONArray("_FAvail"));
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (retEarly.isChecked()) {

                try {
                    sessionStore.putValue( "Earlyr", "T");
                    sessionStore.putValue( "HighToLowr", "F");
                    sessionStore.putValue( "LowToHighr", "F");
                    sessionStore.putValue( "Fatestr", "F");

                    // Return array passed through sortByDepartureTime after Earlyr is set to "T".
                    JSONArray availArray = sortByDepartureTime(availabilityResponse.getJSONArray("_FAvail"));
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (retFastest.isChecked()) {

                try {
                    sessionStore.putValue( "Fatestr", "T");
                    sessionStore.putValue( "Earlyr", "F");
                    sessionStore.putValue( "HighToLowr", "F");
                    sessionStore.putValue( "LowToHighr", "F");

                    // Return array passed through sortByJourneyTime after Fatestr is set to "T".
                    JSONArray availArray = sortByJourneyTime(availabilityResponse.getJSONArray("_FAvail"));
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

                // Reached after both legs are handled, even when a JSONException was caught, so
                // Done always closes the popup.
                progressDialog.dismiss();
            }
        });

        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Shown last, after all views are bound, listeners attached and saved choices applied.
        progressDialog.show();
    }

}
