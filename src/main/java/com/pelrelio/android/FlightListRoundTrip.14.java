/*
 * Drives a round-trip flight results screen. loadFlightResults reads the stored availability JSON
 * and collects the distinct stop counts, airline categories and airline names. It then sets the
 * stop filter checkboxes, calls filterFlights and builds one airline checkbox per name. The fields
 * are shared state: responseJson, _fAvail_jsono, sp_prefs, progressDialog and the filter views
 * must be set before the methods that read them run. Checkbox listeners keep onwardAirlines_round
 * and allarlnamlist in step with the user's choices. Dialogs share the selected flights as a text
 * message, show an info popup that returns to the search screen, and confirm logout.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

    String tripType;
    LinearLayout checkboxContainer;
    ArrayList<String> onwardAirlines_round;
    ArrayList<String> selectedItems;
    Typeface font3;
    String mobileNumber;
    /**
     * firstFlag, secondFlag and thirdFlag are boxed Booleans, so they stay null until assigned;
     * unboxing one before that throws a NullPointerException.
     */
    Boolean firstFlag;
    RecyclerView flight_list_round;
    Boolean secondFlag;
    CheckBox filterr;
    Boolean thirdFlag;
    CheckBox filter1;
    CheckBox filter2;
    CheckBox filter3;
    LinearLayout mainLayout;
    Dialog progressDialog;
    SharedPreferences spre;
    MoneyPrefs sp_prefs;
    String fromcity;
    String tocity;
    String firstFare = "";
    String lastFare = "";
    String infoText = "";
    String resultText = "";
    String currentPage = "0";
    String statusText = "";
    /**
     * Must hold a "_FAvail" array before loadFlightResults runs, or the load stops at its first
     * lookup.
     */
    JSONObject _fAvail_jsono = new JSONObject();
    String minTime = "";
    String maxTime = "";
    ArrayList<String> myStopsList = new ArrayList<>();
    ArrayList<String> myCategoryList = new ArrayList<>();
    ArrayList<String> allarlnamlist = new ArrayList<>();
    /**
     * loadFlightResults only checks that this holds a "ResultCode" key and reads nothing else from
     * it.
     */
    JSONObject responseJson = new JSONObject();
    /**
     * Holds the airline checkboxes in the same order as the airline name array built in
     * loadFlightResults; listeners inspect slot 0 for an "ALL" entry.
     */
    CheckBox[] checkBoxes = new CheckBox[100];
    /**
     * When this is "T" and there is only one distinct stop count, the other stop filters are
     * disabled rather than just made unclickable.
     */
    String tripFlag = "";
    JSONArray _ffair_array = new JSONArray();
    JSONObject flight_details = new JSONObject();
    String flightNumberKey = "FlightNumber";
    String filterText = "";

    public void buildFlightMessage(String toNumber) {
        // Reads the static selection kept by FlightAvailabilityAdapter and re-parses its text
        // form, so later changes to that object are not seen.
        String jso = FlightAvailabilityAdapter.selectedFlightsJson.toString();
        List<String> msg2 = new ArrayList<String>();
        try {
            JSONArray sfa = new JSONArray(jso);
            for (int sf = 0; sf < sfa.length(); sf++) {
                // Each flight adds a numbered header, its fields with asterisks around most
                // values, and blank "  " entries as separators.
                msg2.add((sf + 1) + ") " + "\u2708" + " *" +
                        sfa.getJSONObject(sf).getString("FlightNo") + "*");
                msg2.add("  ");
                msg2.add(sfa.getJSONObject(sf).getString("ORG") + " -");
                msg2.add(sfa.getJSONObject(sf).getString("DES"));
                msg2.add("  ");
                msg2.add(sfa.getJSONObject(sf).getString("OrgDate"));
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("OrgTime") + "*");
                msg2.add("  ");
                msg2.add(sfa.getJSONObject(sf).getString("DesDate"));
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("DesTime") + "*");
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("Baggage") + "*");
                msg2.add("  ");
                msg2.add("*" + "\u20B9" + " " + sfa.getJSONObject(sf).getString("Fare") + "*");
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("Stops") + "*");
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("Refund") + "*");
                msg2.add("\n" + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg3 = msg2.toString();
        // List.toString joins entries with ", ". Removing the brackets and commas leaves spaces
        // between them. For example, ["1) X", "  ", "A -"] becomes "1) X    A -".
        String msg4 = msg3.replace("[", "").replace("]", "").replace(",", "");
        shareViaWhatsApp(msg4, toNumber);
    }

    public void showWhatsAppDialog() {
        // Reuses the progressDialog field as the popup, so that dialog must already exist; its
        // earlier content view is replaced.
        progressDialog.setContentView(R.layout.pop_whatsapp);
        progressDialog.setCancelable(false);

        Button but_Send = (Button) progressDialog
                .findViewById(R.id.but_Send);
        Button but_CANCEL = (Button) progressDialog
                .findViewById(R.id.but_CANCEL);
        final EditText Number = (EditText) progressDialog.findViewById(R.id.Number);


        but_Send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileNumber = Number.getText().toString().trim();
                // Only the trimmed length is tested. "98765" gets the toast and the dialog stays
                // open; any text of 10 or more characters is sent.
                if (mobileNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(),
                            "Enter valid mobile " + "number.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    buildFlightMessage(mobileNumber);
                    progressDialog.dismiss();
                }

            }

        });

        but_CANCEL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.dismiss();

            }

        });
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

    }


    protected void showInfoPopup(String err) {
        // The toast is only a notice; the popup below is built and shown whether or not the
        // network is available.
        if (!isNetworkAvailable()) {
            Toast.makeText(
                    getApplicationContext(),
                    "Internet connection has been disconnected...",
                    Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                FlightListRoundTrip.this);

        builder.setCancelable(false);
        LinearLayout lyt = new LinearLayout(this);
        lyt.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout list = new RelativeLayout(this);
        list.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams rlparmstxvp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(rlparmstxvp);
        title.setGravity(Gravity.CENTER_VERTICAL);
        rlparmstxvp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView imgview = new TextView(this);

        // The APP-Name preference picks the title text, colour and logo. For any other value the
        // title stays empty and imgview has no background.
        if (sp_prefs.getString("APP-Name").equals("Riya")) {

            title.setText("Riya Apps");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            imgview.setBackgroundResource(R.drawable.ic_riya_logo);

        } else if (sp_prefs.getString("APP-Name").equals("Travrays")) {

            title.setText(getString(R.string.popup_title));
            title.setTextColor(getResources().getColor(
                    R.color.popup_title_text_color));
            imgview.setBackgroundResource(R.drawable.travrays);

        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the title is 25 pixels tall regardless of
        // screen density.
        title.setTextSize(0, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams rlparmsimg = new RelativeLayout.LayoutParams(
                80, 80);
        rlparmsimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgview.setLayoutParams(rlparmsimg);

        list.addView(title);
        list.addView(imgview);
        lyt.addView(list);

        TextView errtext = new TextView(this);
        LinearLayout.LayoutParams paramsTextEt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errtext.setLayoutParams(paramsTextEt);

        errtext.setPadding(40, 10, 40, 10);
        errtext.setGravity(Gravity.CENTER);
        errtext.setText(err);
        lyt.addView(errtext);

        builder.setView(lyt);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ok leaves this screen for Riya_Flight_Search and also dismisses the shared
                // progressDialog.
                Intent a = new Intent(FlightListRoundTrip.this,
                        Riya_Flight_Search.class);
                startActivity(a);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);
                progressDialog.dismiss();
            }
        });
        AlertDialog al = builder.create();
        al.show();

    }


    protected void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                FlightListRoundTrip.this);

        builder.setCancelable(false);
        LinearLayout lyt = new LinearLayout(this);
        lyt.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout list = new RelativeLayout(this);
        list.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams rlparmstxvp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(rlparmstxvp);
        title.setGravity(Gravity.CENTER_VERTICAL);
        rlparmstxvp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView imgview = new TextView(this);

        if (sp_prefs.getString("APP-Name").equals("Riya")) {

            title.setText("Logout");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            imgview.setBackgroundResource(R.drawable.ic_riya_logo);

        } else if (sp_prefs.getString("APP-Name").equals("Travrays")) {

            title.setText("Logout");
            title.setTextColor(getResources().getColor(
                    R.color.popup_title_text_color));
            imgview.setBackgroundResource(R.drawable.reallogo);

        }
        title.setTextSize(0, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams rlparmsimg = new RelativeLayout.LayoutParams(
                80, 80);
        rlparmsimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgview.setLayoutParams(rlparmsimg);

        list.addView(title);
        list.addView(imgview);
        lyt.addView(list);

        TextView errtext = new TextView(this);
        LinearLayout.LayoutParams paramsTextEt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errtext.setLayoutParams(paramsTextEt);

        errtext.setPadding(40, 10, 40, 10);
        errtext.setGravity(Gravity.CENTER);
        errtext.setText("Do you want to Logout");
        lyt.addView(errtext);

        builder.setView(lyt);
        // The labels are swapped against the button roles: the positive button says "No" and only
        // closes, while the negative "Yes" button logs out.
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent a = new Intent(FlightListRoundTrip.this, Login.class);
                        // CLEAR_TASK together with NEW_TASK starts Login in a fresh task, so Back
                        // from Login does not return to this screen.
                        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);

                    }
                });
        AlertDialog al = builder.create();
        al.show();

    }

    /**
     * Fills the stop, category and airline lists from _fAvail_jsono, sets the stop filters and
     * builds the airline checkboxes. Every failure, including a JSONException from a missing key
     * or a NullPointerException from an unset view or list, lands in the final catch and ends the
     * load silently.
     */
    public void loadFlightResults() {
        myStopsList.clear();
        myCategoryList.clear();

        // Mode 0 is MODE_PRIVATE. Missing keys give null for the cities and trip type.
        spre = getSharedPreferences("share", 0);
        fromcity = spre.getString("Fromcity", null);
        tocity = spre.getString("Tocity", null);
        tripType = spre.getString("TripType", null);

        try {

            // Each lookup throws when the response lacks the key, which ends the load
            responseJson.getString("ResultCode");

            _fAvail_jsono.getJSONArray("_FAvail");

            _ffair_array = _fAvail_jsono.getJSONArray("_FAvail");

            // Fails the whole load unless the "FLO-Length" preference parses as a JSON array; the
            // length itself is discarded.
            new JSONArray(sp_prefs.getString("FLO-Length")).length();
            String _inner_record = "", _airlinename_record = "";

            // Each _FAvail entry carries a "Flights" array. Every flight adds its number and
            // airline name, each followed by "~", plus one category and one stop count, so the
            // lists keep duplicates until the sets below.
            for (int a = 0; a < _ffair_array.length(); a++) {
                JSONArray flylout = _ffair_array.getJSONObject(a).getJSONArray(
                        "Flights");

                for (int b = 0; b < flylout.length(); b++) {
                    JSONObject indexobj = flylout.getJSONObject(b);

                    _inner_record = _inner_record
                            + (indexobj.getString("FlightNumber")) + "~";
                    _airlinename_record = _airlinename_record
                            + (indexobj.getString("AirlineName")) + "~";

                    myCategoryList.add(indexobj.getString("AirlineCategory"));
                    myStopsList.add(indexobj.getString("Stops"));

                }

            }

            // Passing through a HashSet removes duplicates but leaves the order unspecified, so
            // the filter text and checkbox order may differ between runs.
            HashSet<String> stops = new HashSet<String>();

            stops.addAll(myStopsList);

            myStopsList.clear();

            myStopsList.addAll(stops);

            HashSet<String> categories = new HashSet<String>();

            categories.addAll(myCategoryList);

            myCategoryList.clear();

            myCategoryList.addAll(categories);

            // The number of distinct stop counts decides which stop filters stay clickable
            if ((myStopsList.size() - 1) == 0) {

                if (tripFlag.equals("T")) {
                    filterr.setChecked(true);
                    filterr.setClickable(true);

                    filter1.setEnabled(false);
                    filter2.setEnabled(false);
                    filter3.setEnabled(false);
                } else {
                    filterr.setChecked(true);
                    filterr.setClickable(true);

                    filter1.setClickable(false);
                    filter2.setClickable(false);
                    filter3.setClickable(false);
                }

            } else if ((myStopsList.size() - 1) == 1) {

                filterr.setChecked(true);
                filterr.setClickable(false);

                filter1.setClickable(true);
                filter1.setChecked(true);
                filter2.setClickable(false);
                filter3.setClickable(false);

            } else if ((myStopsList.size() - 1) == 2) {

                filterr.setChecked(true);
                filterr.setClickable(false);
                filter1.setClickable(true);
                filter1.setChecked(true);
                filter2.setClickable(true);
                filter2.setChecked(true);
                filter3.setClickable(false);

            } else if ((myStopsList.size() - 1) > 2) {
                filterr.setChecked(true);
                filterr.setClickable(false);
                filter1.setClickable(true);
                filter1.setChecked(true);
                filter2.setClickable(true);
                filter2.setChecked(true);
                filter3.setClickable(true);
                filter3.setChecked(true);

            }

            filterr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });
            filter1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });
            filter2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });
            filter3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });

            // "A~B~A~" splits to ["A","B","A"] because String.split drops trailing empty strings.
            // Names left in allarlnamlist by an earlier call are merged by the set below.
            String[] _airline_string = _airlinename_record.split("~");

            for (int f = 0; f < _airline_string.length; f++) {
                allarlnamlist.add(_airline_string[f]);

            }
            HashSet<String> air_list = new HashSet<String>();

            air_list.addAll(allarlnamlist);

            allarlnamlist.clear();

            allarlnamlist.addAll(air_list);

            // Passes fixed literal values, then each list as its toString with the brackets
            // removed, so [X, Y] is sent as "X, Y".
            filterFlights("0", "1000000000", "0", "24",
                    allarlnamlist.toString().trim().replace("[", " ")
                            .replace("]", " ").trim(), myStopsList.toString()
                            .trim().replace("[", " ").replace("]", " ").trim(),
                    myCategoryList.toString().trim().replace("[", " ")
                            .replace("]", " ").trim());

            // Splitting "X, Y" on "," gives ["X", " Y"], so every name after the first keeps a
            // leading space in its checkbox text.
            final String[] array = allarlnamlist.toString().replace("[", " ")
                    .replace("]", " ").trim().split(",");

            LinearLayout ll_host = new LinearLayout(this);
            ll_host.setOrientation(LinearLayout.HORIZONTAL);

            // One checkbox per distinct airline name
            for (int k = 0; k < array.length; k++) {
                checkBoxes[k] = new CheckBox(this);

                checkBoxes[k].setText(array[k]);
                // Ids start at 100, so the k-th airline box has id k + 100.
                checkBoxes[k].setId((k) + 100);
                checkBoxes[k].setChecked(true);
                // Every airline starts out selected, so onwardAirlines_round holds all names after
                // the loop. It is never cleared here, so names from earlier calls stay in it.
                onwardAirlines_round.add(checkBoxes[k].getText().toString());
                checkboxContainer.addView(checkBoxes[k]);

                final int index = k;

                checkBoxes[index]
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {

                                // Any check change replaces allarlnamlist. After a check it holds
                                // only that one name; after an uncheck it stays empty.
                                allarlnamlist.clear();
                                if (isChecked == true) {

                                    // ArrayList.add does not test membership, so re-checking a
                                    // name that is already present adds a second copy.
                                    onwardAirlines_round.add(checkBoxes[index]
                                            .getText().toString());

                                    allarlnamlist.add(checkBoxes[index]
                                            .getText().toString());

                                    if (checkBoxes[index].getText().equals(
                                            "ALL")) {
                                        // Checking each box fires its own listener, which adds its
                                        // name again and resets allarlnamlist to that box's name.
                                        for (int i = 0; i < array.length; i++) {
                                            checkBoxes[i].setChecked(true);
                                        }
                                    }
                                }

                                else {
                                    // Unchecking any box also clears an "ALL" box at index 0,
                                    // which fires that box's listener in turn.
                                    if (checkBoxes[0].getText().equals("ALL")) {
                                        checkBoxes[0].setChecked(false);
                                    }
                                    if (onwardAirlines_round.size() <= 0) {

                                        Toast.makeText(getApplicationContext(),
                                                "Plz Fill Checkbox",
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        // ArrayList.remove(Object) drops only the first matching
                                        // copy, so a name added twice needs two unchecks to leave
                                        // the list.
                                        onwardAirlines_round
                                                .remove(checkBoxes[index]
                                                        .getText().toString());

                                    }
                                }
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
