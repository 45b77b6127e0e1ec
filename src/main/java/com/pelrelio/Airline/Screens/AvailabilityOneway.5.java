/*
 * Shows the results of a one-way flight search and drives the popups that appear on top of them.
 * onCreate reads fare-type flags from the MoneyPrefs session store and filter strings from the
 * intent extras. It sets up the views and, only when FlightUtils reports the search date
 * unchanged, asks for availability for the stored origin and destination. loadFlights turns a
 * response's "_FAvail" array into one FlightItem per entry and gives the list to an OnewayAdapter
 * on the UI thread. The email and alert popups share the single `dialog` field and replace its
 * content on each call. `fareDialog` is handed to the adapter, and onDestroy cancels every request
 * kept in activeRequests.
 */
package com.pelrelio.Airline.Screens;

import app.flight.adapter.OnewayAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.sts.datehorizontal.DatePickerTimeline;
import java.util.ArrayList;
import java.util.List;
import model.FlightItem;
import net.PendingCall;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

public class AvailabilityOneway extends BaseActivity {
    ImageView noFlightImage;
    Button actionButton;
    ProgressBar progressBar;
    TextView flightCountText;
    TextView titleText;
    TextView flyText;
    RacDatabaseHelper flightAdapter;
    Dialog dialog;
    Dialog fareDialog;
    RecyclerView particularFlights;
    List<FlightItem> flightItems;
    /**
     * Requests started for this screen; onDestroy cancels them and skips null entries.
     */
    List<PendingCall> activeRequests = new ArrayList<PendingCall>();
    RecyclerView.Adapter adapter;
    SharedPreferences prefs;
    MoneyPrefs sessionStore;
    DatePickerTimeline datePicker;
    /**
     * These three start as "" but are overwritten by Bundle.getString, which returns null for a
     * missing key, so onCreate null-checks them before parsing.
     */
    String airlineFilter = "";
    String timesFilter = "";
    String fareTypeFilter = "";
    JSONObject[] cachedResults;
    JSONArray[] availabilityResults;
    /**
     * Rebuilt on every loadFlights call; fareJsonList, fareTypes and grossFareList each get one
     * entry per "_FAvail" result, so index i matches flightItems.get(i).
     */
    ArrayList<String> fareJsonList;
    ArrayList<String> grossFareList;
    ArrayList<String> fareTypes;
    ArrayList<String> prefixList=new ArrayList<>();
    ArrayList<String> airlineNames=new ArrayList<>();
    String source = "";
    String destination = "";
    LinearLayout resultsLayout;
    View contentView;
    TextView destinationText;
    TextView availSeatText;
    TextView dayText;
    TextView dateText;
    TextView fareTypeText;
    TextView dayText1;

    LinearLayout returnLayout;
    LinearLayout backLayout;
    /**
     * Default hour bounds kept as two-digit strings.
     */
    String currentSearch = "";
    String startHourStr = "00";
    String endHourStr = "24";
    ArrayList<String> airlineFilters=new ArrayList<>();
    ArrayList<Integer> selectedStops=new ArrayList<>();

    CheckBox filterCheckBox;
    CheckBox secondaryCheckBox;

    /**
     * Route values that onResume writes back to the session store, only once originCityCode is
     * non-empty.
     */
    String originCityCode = "";
    String destCityName = "";
    String originCode2 = "";
    String destCode = "";

    /**
     * Copied from the session store in onCreate under the keys IsStudent, IsArmaedForce and
     * IsSeniorCitizen.
     */
    String studentFareFlag="";
    String armyFareFlag="";
    String seniorFareFlag = "";
    JSONArray fareArray = new JSONArray();

    @Override
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so the
        // window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_availability_oneway);
        // Private preferences file named "share".
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        // Both dialogs are created once and reused. requestFeature on a dialog window must also
        // come before that dialog's setContentView.
        dialog = new Dialog(this);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        fareDialog = new Dialog(this);
        fareDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sessionStore= MoneyPrefs.getInstance(this);

        flightAdapter = new RacDatabaseHelper(this);

        studentFareFlag=sessionStore.getString("IsStudent");
        armyFareFlag=sessionStore.getString("IsArmaedForce");
        seniorFareFlag=sessionStore.getString("IsSeniorCitizen");

        // Extras are optional; with no bundle the three filters keep their "" defaults and no
        // parsing runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            airlineFilter = bundle.getString("Stops");
            timesFilter = bundle.getString("Times");
            fareTypeFilter = bundle.getString("FareType");

            if(airlineFilter!=null){
                parseStops(airlineFilter);
            }

            if(timesFilter!=null){
                parseTimeFilter(timesFilter);
            }

            if(fareTypeFilter!=null){
                applyRefundFilter(fareTypeFilter);
            }
        }

        // These setup calls run before the fetch, because loadFlights uses the filterCheckBox,
        // particularFlights and flightCountText fields.
        bindViews();
        setupListeners();
        initDatePicker();

        // The route comes from the session keys "Worgin" and "Wdes", the same keys that onResume
        // can overwrite.
        String source1 = sessionStore.getString("Worgin");
        String destination1 = sessionStore.getString("Wdes");

        // When FlightUtils.isSearchDateUnchanged returns false, onCreate starts no request and the
        // list stays empty.
        if(FlightUtils.isSearchDateUnchanged(AvailabilityOneway.this)) {
            fetchAvailability(source1, destination1);
        }

        // Reset on every creation of this screen.
        FlightUtils.cachedLocale = "";
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each non-null pending call when the screen is destroyed.
        for (PendingCall task : activeRequests) {
            if (task != null) {
                task.cancel();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Set while paused and cleared again in onResume, so the two calls always come in pairs.
        FlightUtils.setSecureFlag(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        // Each return to this screen resets the booking state: GST details, checked passengers in
        // RacDatabaseHelper, the cached passenger type and both FF flight names.
        clearGstDetails();
        flightAdapter.clearFlightCheckPassengers();
        FlightUtils.cachedPassengerType = "";

        sessionStore.putString("FF-FlightName-1","");
        sessionStore.putString("FF-FlightName-2","");

        // Writes the route back to the session only once originCityCode has been filled in.
        if(!originCityCode.equals("")){

            sessionStore.putString("WOrgCity",originCityCode);
            sessionStore.putString("WDesCity",destCityName);
            sessionStore.putString("Worgin",originCode2);
            sessionStore.putString("Wdes",destCode);
        }

    }

    /**
     * Builds one card per "_FAvail" entry, using the first fare option's segment list. Any
     * JSONException, such as a missing key, sends the user to Home_pelrelio and closes this
     * task's activities. Calling it again replaces every list and the adapter.
     */
    public void loadFlights(JSONObject jResonse) {
        JSONArray jresarray = null;
        flightItems = new ArrayList<>();
        fareJsonList = new ArrayList<>();
        grossFareList = new ArrayList<>();
        fareTypes = new ArrayList<>();
        // The checkbox is ticked on every load.
        filterCheckBox.setChecked(true);
        try {

            jresarray = jResonse.getJSONArray("_FAvail");

            for (int i = 0; i < jresarray.length(); i++) {


                JSONObject flightObj = jresarray.getJSONObject(i);
                // Flight_Grp holds the fare options for one result. The whole group is kept in
                // fareTypes and on the item, but only option 0 builds the card.
                JSONArray flights = flightObj.getJSONArray("Flight_Grp");



                fareTypes.add(flights.toString());
                FlightItem flightItem = new FlightItem();

                // The segments of the first fare option. For example, a group with 3 options still
                // gives one card, labelled "+ 3 Fare(s)".
                JSONArray flightsObj = flights.getJSONObject(0).getJSONArray("Flights");



                fareJsonList.add(String.valueOf(flightsObj));

                // Reset for each result. Only the last segment (multi-leg) or the single segment
                // adds to it, so it ends as that segment's FlyingTime.
                int totalFlyingTime = 0;
                for (int i1 = 0; i1 < flightsObj.length(); i1++) {
                    JSONObject flightObj1 = flightsObj.getJSONObject(i1);


                    // Multi-segment journeys take their start fields from segment 0 and their end
                    // and fare fields from the last segment. Single-segment journeys take
                    // everything from the one segment.
                    if (flightsObj.length() > 1) {


                        if (i1 == 0) {

                            flightItem.setFlightGroup(flights.toString());

                            flightItem.setDepartureTime(flightObj1.getString("DepartureTime"));
                            flightItem.setOrigin(flightObj1.getString("Origin"));
                            flightItem.setFlightNumber(flightObj1.getString("FlightNumber"));
                            flightItem.setFareCountLabel("+ " + flights.length() + " Fare(s)");

                            // The airline code is the text inside parentheses in AirlineName, as
                            // extracted by FlightUtils.extractParenthesized.
                            flightItem.setAirlineCode(FlightUtils.extractParenthesized(flightObj1.getString("AirlineName")));
                            flightItem.setAirlineName(flightObj1.getString("AirlineName"));

                            // grossFareList gets the first segment's GrossFare, while the card's
                            // displayed gross fare is set from the last segment below.
                            double grossFare = Double.parseDouble(flightObj1.getString("GrossFare"));
                            grossFareList.add(String.valueOf(grossFare));
                        }

                        // The last segment carries the fare and arrival details of the whole journey
                        if (flightsObj.length() - 1 == i1) {
                            // Parsing through double reformats the value, e.g. "4500" becomes
                            // "4500.0".
                            flightItem.setGrossFare(String.valueOf(Double.parseDouble(flightObj1.getString("GrossFare"))));
                            flightItem.setAvailableSeats(flightObj1.getString("AvailSeat"));
                            flightItem.setRefundable(flightObj1.getString("Refundable"));
                            flightItem.setArrivalTime(flightObj1.getString("ArrivalTime"));
                            flightItem.setDestination(flightObj1.getString("Destination"));
                            flightItem.setDuration(flightObj1.getString("JourneyTime"));
                            // The stop count is segments minus one, e.g. 3 segments give "2".
                            flightItem.setStopCount(String.valueOf((flightsObj.length() - 1)));
                            flightItem.setRefNumber(flightObj1.getString("RefNum"));
                            flightItem.setNetFare(flightObj1.getString("NetFare"));

                            flightItem.setFareTypeDescription(flightObj1.getString("FareTypeDescription"));

                            flightItem.setCommission(flightObj1.getString("Comission"));
                            // Exactly two segments get a computed layover label built from leg 1's
                            // arrival, leg 2's departure and leg 2's origin. Three or more just
                            // read "Multiple Layovers".
                            if (flightsObj.length() - 1 == 1) {


                                JSONObject subFlightObj1 = flightsObj.getJSONObject(0);
                                JSONObject subFlightObj2 = flightsObj.getJSONObject(1);

                                String layOverInfo =
                                 FlightUtils.layoverLabel(
                                                subFlightObj1.getString("ArrivalDateTime"),
                                                subFlightObj2.getString("DepartureDateTime"),
                                                subFlightObj2.getString("Origin")
                                        );
                                flightItem.setLayoverLabel(layOverInfo);
                            } else {
                                flightItem.setLayoverLabel("Multiple Layovers");
                            }
                            // The day offset is computed from the first departure and last arrival
                            // date-times and stored as the total duration.
                            String dayOffset = FlightUtils.getDayOffset(
                                    flightsObj.getJSONObject(0).getString("DepartureDateTime"),
                                    flightsObj.getJSONObject(flightsObj.length() - 1).getString("ArrivalDateTime")
                            );
                            flightItem.setTotalDuration(dayOffset);
                            flightItem.setAvailInfo(flightObj1.getString("AvailInfo"));
                            // An empty FlyingTime leaves the field "" instead of being parsed. For
                            // example, "135" is stored as "135".
                            if (!flightObj1.getString("FlyingTime").equals("")) {
                                totalFlyingTime += Integer.parseInt(flightObj1.getString("FlyingTime"));
                                String flyingTime = String.valueOf(totalFlyingTime);
                                flightItem.setFlyingMinutes(flyingTime);
                            } else {
                                flightItem.setFlyingMinutes("");
                            }
                        }


                    } else {
                        // With one segment, both grossFareList and the card's fare come from that
                        // segment.
                        double grossFare=Double.parseDouble(flightObj1.getString("GrossFare"));
                        grossFareList.add(String.valueOf(grossFare));

                        flightItem.setGrossFare(String.valueOf(grossFare));
                        // Always true here, since the loop runs only for i1 = 0 in this branch.
                        if (i1 == 0) {

                            flightItem.setFlightNumber(flightObj1.getString("FlightNumber"));
                            flightItem.setFareCountLabel("+ " + flights.length() + " Fare(s)");
                            flightItem.setOrigin(flightObj1.getString("Origin"));
                            flightItem.setAirlineCode(FlightUtils.extractParenthesized(flightObj1.getString("AirlineName")));
                            flightItem.setAirlineName(flightObj1.getString("AirlineName"));
                        }
                        flightItem.setAvailableSeats(flightObj1.getString("AvailSeat"));
                        flightItem.setRefundable(flightObj1.getString("Refundable"));
                        flightItem.setDepartureTime(flightObj1.getString("DepartureTime"));

                        flightItem.setArrivalTime(flightObj1.getString("ArrivalTime"));

                        flightItem.setDestination(flightObj1.getString("Destination"));

                        // The single-segment duration comes from FlyingTime, whereas multi-segment
                        // cards use JourneyTime.
                        flightItem.setDuration(flightObj1.getString("FlyingTime"));


                        // Always "0" stops here.
                        flightItem.setStopCount(String.valueOf((flightsObj.length() - 1)));
                        flightItem.setRefNumber(flightObj1.getString("RefNum"));
                        flightItem.setNetFare(flightObj1.getString("NetFare"));
                        flightItem.setFareTypeDescription(flightObj1.getString("FareTypeDescription"));
                        flightItem.setCommission(flightObj1.getString("Comission"));
                        // A direct flight has no layover text.
                        flightItem.setLayoverLabel("");
                        String dayOffset = FlightUtils.getDayOffset(
                                flightsObj.getJSONObject(0).getString("DepartureDateTime"),
                                flightsObj.getJSONObject(flightsObj.length() - 1).getString("ArrivalDateTime")
                        );
                        flightItem.setTotalDuration(dayOffset);
                        flightItem.setAvailInfo(flightObj1.getString("AvailInfo"));
                        if (!flightObj1.getString("FlyingTime").equals("")) {
                            totalFlyingTime += Integer.parseInt(flightObj1.getString("FlyingTime"));
                            String flyingTime = String.valueOf(totalFlyingTime);
                            flightItem.setFlyingMinutes(flyingTime);
                        } else {
                            flightItem.setFlyingMinutes("");
                        }
                        flightItem.setFlightGroup(flights.toString());
                    }
                }
                // Added even when Flights is empty, in which case the item has no fields set.
                flightItems.add(flightItem);
            }

            ArrayList<String> selectedIndexes = new ArrayList<>();
            JSONArray seletedJsons = new JSONArray();
            // The adapter starts with an empty selection list and JSON array, the "Y" flag and the
            // shared fareDialog.
            adapter = new OnewayAdapter(flightItems, AvailabilityOneway.this, "Y", selectedIndexes, seletedJsons, fareDialog);

            // The adapter swap and count update are posted to the UI thread, so loadFlights may be
            // called from a background callback. For example, 12 items show "12 Flights".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    particularFlights.setAdapter(adapter);

                    flightCountText.setText(particularFlights.getAdapter().getItemCount() + " Flights");

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the app goes back to Home_pelrelio, and finishAffinity removes
            // this task's activities below it.
            Intent intent = new Intent(AvailabilityOneway.this, Home_pelrelio.class);
            startActivity(intent);
            finishAffinity();
        }
    }




    /**
     * Uses its own local Dialog, which shadows the field, so it never disturbs the shared email
     * and alert dialog. ondBae, baeon and ondbai/baion fill the onward adult, child and infant
     * check-in and cabin fields. ondText, ontext and infon/baiont fill the txtret* fields.
     */
    public void showBaggagePolicy(String ondBae,String ondText,String baeon,String ontext,String ondbai,String infon,String baion,String baiont) {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_baggagepolicy);
        dialog.setCancelable(true);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView ondAdChIn = null;
        TextView ondAdChRet = null;
        TextView ondChCaIn = null;
        TextView ondChCaRet = null;
        TextView ondInfIn = null;
        TextView ondInfRet = null;
        TextView txtondbgcnt = null;
        TextView txtondbgcbn = null;
        TextView txtretCHbgcnt = null;
        TextView txtretCHbgcbn = null;
        TextView txtInfbgcnt = null;
        TextView txtInfbgcbn = null;
        LinearLayout linondch,linondinf,linretch,linretinf;

        final Dialog popup = dialog;

        LinearLayout ondLayout=(LinearLayout) dialog.findViewById(R.id.lin_ond);
        LinearLayout returnlayout=(LinearLayout) dialog.findViewById(R.id.lin_ret);
        LinearLayout chsects=(LinearLayout) dialog.findViewById(R.id.lin_sect_OND);

        // Only the onward block is shown: the return layout and the sector section are hidden, and
        // the four begin/end labels are blanked.
        returnlayout.setVisibility(View.GONE);
        chsects.setVisibility(View.GONE);
        TextView txtondbegin=(TextView) dialog.findViewById(R.id.txtondbegin);
        TextView txtondend=(TextView) dialog.findViewById(R.id.txtondend);
        TextView txtretbegin=(TextView) dialog.findViewById(R.id.txtretbegin);
        TextView txtretend=(TextView) dialog.findViewById(R.id.txtretend);

        txtondbegin.setText("");
        txtondend.setText("");
        txtretbegin.setText("");
        txtretend.setText("");


        ondAdChIn=(TextView) dialog.findViewById(R.id.txtondadtcheckin);
        ondChCaIn=(TextView) dialog.findViewById(R.id.txtondchdcheckin);
        ondInfIn=(TextView) dialog.findViewById(R.id.txtondinfcheckin);

        ondAdChRet=(TextView) dialog.findViewById(R.id.txtondadtcabin);
        ondChCaRet=(TextView) dialog.findViewById(R.id.txtondchdcabin);
        ondInfRet=(TextView) dialog.findViewById(R.id.txtondinfcabin);

        txtondbgcnt=(TextView) dialog.findViewById(R.id.txtretadtcheckin);
        txtondbgcbn=(TextView) dialog.findViewById(R.id.txtretchdcheckin);
        txtInfbgcnt=(TextView) dialog.findViewById(R.id.txtretinfcheckin);

        txtretCHbgcnt=(TextView) dialog.findViewById(R.id.txtretadtcabin);
        txtretCHbgcbn=(TextView) dialog.findViewById(R.id.txtretchdcabin);
        txtInfbgcbn=(TextView) dialog.findViewById(R.id.txtretinfcabin);

        LinearLayout linclose=(LinearLayout)dialog.findViewById(R.id.linclose);
        linondch=(LinearLayout)dialog.findViewById(R.id.linondchild);
        linondinf=(LinearLayout)dialog.findViewById(R.id.linondinfant);
        linretch=(LinearLayout)dialog.findViewById(R.id.linretchild);
        linretinf=(LinearLayout)dialog.findViewById(R.id.linretinfant);

        // The stored counts must be decimal integer strings, or Integer.parseInt throws. Zero
        // hides the matching rows below.
        int childset = Integer.parseInt(sessionStore.getString("Rq_childcount"));
        int infantset = Integer.parseInt(sessionStore.getString("Rq_infantcount"));


        // The adult and child check-in fields share ondBae, and the infant field takes ondbai.
        ondAdChIn.setText(ondBae);
        ondChCaIn.setText(ondBae);
        ondInfIn.setText(ondbai);

        txtondbgcnt.setText(ondText);
        txtondbgcbn.setText(ondText);
        txtInfbgcnt.setText(infon);

        ondAdChRet.setText(baeon);
        ondChCaRet.setText(baeon);
        ondInfRet.setText(baion);

        txtretCHbgcnt.setText(ontext);
        txtretCHbgcbn.setText(ontext);
        txtInfbgcbn.setText(baiont);

        // Child and infant rows are shown only when such passengers were requested
        if(childset!=0){
            linondch.setVisibility(View.VISIBLE);
            linretch.setVisibility(View.VISIBLE);
        }
        else {
            linondch.setVisibility(View.GONE);
            linretch.setVisibility(View.GONE);
        }
        if(infantset!=0){
            linondinf.setVisibility(View.VISIBLE);
            linretinf.setVisibility(View.VISIBLE);
        }
        else {
            linondinf.setVisibility(View.GONE);
            linretinf.setVisibility(View.GONE);
        }

        linclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                popup.dismiss();
            }
        });
        // A transparent background lets the layout's own shape show. The window animation is taken
        // from a style resource.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popup.getWindow().getAttributes().windowAnimations=R.style.Theme_AppCompat_Light_NoActionBar;
        popup.show();
    }


    String fromemailid;
    String toemailid;
    JSONArray selectedfaremail;
    /**
     * Both the sender and recipient addresses must match this pattern in full before the itinerary
     * task runs.
     */
    String emailregexStr = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Reuses the shared dialog, replacing its content, and makes it non-cancelable. Send builds
     * selectedfaremail, one {"Token": ref} object per selected reference in
     * OnewayAdapter.refNumbers, then validates and starts EmailItineraryTask.
     */
    public void showEmailDialog() {
        try {
            // A one-element array lets the click listener write the first token from inside the
            // anonymous class.
            final String[] tokenKeys = new String[1];

            dialog.setContentView(R.layout.popup_mail_avail);
            dialog.setCancelable(false);
            Button but_Send = (Button) dialog.findViewById(R.id.but_Send);
            Button but_CANCEL = (Button) dialog.findViewById(R.id.but_CANCEL);
            final EditText from_address = (EditText) dialog.findViewById(R.id.from_address);
            final EditText to_addres = (EditText) dialog.findViewById(R.id.to_addres);
            from_address.setText(sessionStore.getString("EmailID"));
            to_addres.setFocusable(true);
            to_addres.requestFocus();
            but_Send.setOnClickListener(new View.OnClickListener() {


                public void onClick(View arg0) {
                    String selectedflights;
                    // Network availability is checked before anything is read or validated.
                    if (FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                        fromemailid = from_address.getText().toString().trim();
                        toemailid = to_addres.getText().toString().trim();

                        selectedflights = OnewayAdapter.refNumbers.toString();

                        // The brackets and spaces are stripped so that only commas separate
                        // entries. One more than the comma count gives the number of tokens.
                        String str1 = selectedflights.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();

                        // One token per comma-separated entry of the selected list
                        int commaCount = 1;
                        for (int j = 0; j < str1.length(); j++) {
                            char c = str1.charAt(j);
                            if (c == ',') {
                                commaCount++;
                            }
                        }

                        String multiline = "" + selectedflights;
                        // Example: "[R1, R2]" gives str1 "R1,R2" and commaCount 2. The split parts
                        // "[R1" and " R2]" are cleaned to "R1" and "R2". An empty selection "[]"
                        // gives one token "".
                        String[] part = multiline.split(",");

                        selectedfaremail = new JSONArray();
                        for (int o = 0; o < commaCount; o++) {
                            try {
                                JSONObject json = new JSONObject();

                                json.put("Token", part[o].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                selectedfaremail.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        try {

                            JSONObject jObject1 = new JSONObject();
                            // Only the first token is checked; an empty one means nothing was
                            // selected.
                            jObject1 = selectedfaremail.getJSONObject(0);
                            tokenKeys[0] = jObject1.getString("Token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Checks run in order: empty fields, then address format, then selection,
                        // and only then is the task started.
                        if (fromemailid.equals("")|| toemailid.equals("")) {
                            Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG).show();
                        } else if (fromemailid.trim().matches(emailregexStr) && toemailid.trim().matches(emailregexStr)) {
                            if (tokenKeys[0].length() == 0) {
                                showToast("Select atleast one flight");
                            } else {
                                new EmailItineraryTask().execute();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter your valid emailid", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();


                    }
                }


            });

            // Cancel only dismisses; the shared dialog is reused on the next call.
            but_CANCEL.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String alertType;
    JSONObject searchResponse;

    /**
     * Reuses the shared dialog and shows resso as compact HTML under the given header. alertType
     * and searchResponse must be set before the call. Types "1" and "2" get identical handlers
     * that save searchResponse and open FlightPassenger. Any other type gets a single button that
     * just closes the dialog.
     */
    public void showAlertDialog(String resso, String AlertTypeString) {
        try {


            dialog.setContentView(R.layout.activity_popup_alert);


            dialog.setCancelable(false);
            Button but_Send = (Button) dialog.findViewById(R.id.but_Send);
            Button but_CANCEL = (Button) dialog.findViewById(R.id.but_CANCEL);
            TextView txtnumber = (TextView) dialog.findViewById(R.id.Number);

            TextView popup_header = (TextView) dialog.findViewById(R.id.popup_header);


            // Html.FROM_HTML_MODE_COMPACT needs API level 24 or higher.
            int flag = Html.FROM_HTML_MODE_COMPACT;

            txtnumber.setText(Html.fromHtml(resso, flag));
            popup_header.setText(AlertTypeString);

            if (alertType.equals("2")) {
                but_Send.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View arg0) {
                        // The full response is saved as "SelectResonce" before its arrays are
                        // read, so it is stored even if the reads below fail.
                        sessionStore.putString("SelectResonce", searchResponse.toString());
                        try {
                            JSONArray mealarray = new JSONArray();
                            // If "Meals" is missing, the JSONException skips the "Baggage" store
                            // too, but the user still moves on to FlightPassenger.
                            mealarray = searchResponse.getJSONArray("Meals");
                            sessionStore.putString("Mealarray", mealarray.toString());
                            JSONArray baggagearray = new JSONArray();
                            baggagearray = searchResponse.getJSONArray("Baggage");
                            sessionStore.putString("Baggagearray", baggagearray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        Intent sighpage = new Intent(AvailabilityOneway.this, FlightPassenger.class);
                        startActivity(sighpage);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    }
                });

                but_CANCEL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            } else if (alertType.equals("1")) {
                but_Send.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View arg0) {
                        sessionStore.putString("SelectResonce", searchResponse.toString());
                        try {

                            JSONArray mealarray = new JSONArray();
                            mealarray = searchResponse.getJSONArray("Meals");
                            sessionStore.putString("Mealarray", mealarray.toString());
                            JSONArray baggagearray = new JSONArray();
                            baggagearray = searchResponse.getJSONArray("Baggage");
                            sessionStore.putString("Baggagearray", baggagearray.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        Intent sighpage = new Intent(AvailabilityOneway.this, FlightPassenger.class);
                        startActivity(sighpage);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    }
                });

                but_CANCEL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            } else{
                // Informational alerts have one button that only dismisses.
                but_Send.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View arg0) {

                        dialog.dismiss();
                    }
                });
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                but_CANCEL.setVisibility(View.INVISIBLE);
                but_CANCEL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            }


            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
