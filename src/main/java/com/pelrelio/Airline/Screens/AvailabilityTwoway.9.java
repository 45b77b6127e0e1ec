/*
 * Builds a two-way flight availability screen. Each load method turns the "_FAvail" array of a
 * response into one FlightItem per option, then binds that list to a main list adapter and a
 * side-panel adapter and shows a count. Adapters are built on the calling thread, and only the
 * view calls go through runOnUiThread, so the loaders can run off the UI thread. Onward and return
 * loading both write to flightsCount, so the loader that runs last sets the count shown. A baggage
 * dialog reads passenger counts from the preference store. Two alert methods reuse the
 * loadingDialog field, which must already exist when they run.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.List;

import com.pelrelio.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.flight.model.FlightItem;
import base.BaseActivity;
import app.util.FlightUtils;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter2;

public class AvailabilityTwoway extends BaseActivity {

    RecyclerView recyclerViewDepartureFlights;
    RecyclerView recyclerViewReturnFlights;
    RecyclerView.Adapter departureAdapter;
    RecyclerView.Adapter returnAdapter;
    RecyclerView rvDepFlights;
    RecyclerView rvRetFlights;
    RecyclerView.Adapter depPanelAdapter;
    /**
     * Preference store this screen shares with the rest of the app. It reads "Rq_childcount" and
     * "Rq_infantcount" as integer strings, and loadReturnFlights clears "depatureposition" and
     * "returnposition".
     */
    MoneyPrefs sessionmanage;
    RecyclerView.Adapter depPanelAdapter2;
    /**
     * Onward rows, replaced with a new list on every loadOnwardFlights call. Both onward adapters
     * hold this same instance.
     */
    List<FlightItem> incomingFlightqueueList;
    /**
     * Return rows, replaced with a new list on every loadReturnFlights call and shared by both
     * return adapters.
     */
    List<FlightItem> outComingFlightqueueList;
    LinearLayout layout_back;
    ImageView tvo;
    JSONObject[] fareJSONArray;
    JSONObject[] jsonArray;
    String type;
    ImageView img_airlineflight;
    LinearLayout linlegflightdetails;
    ProgressBar progressBar;
    TextView tvl;
    TextView tdur;
    TextView tfare;
    TextView toip;
    TextView tvs;
    /**
     * Chooses how the buttons behave in showPopupAlert. It must be non-null before that call, or
     * equals throws and the method's catch block stops the popup from showing.
     */
    String popupType;
    /**
     * Shared by both loaders. Each writes "<n> Flights" here, so the loader that finished last
     * decides the text.
     */
    TextView flightsCount;
    TextView ct;
    Button btn_continue;
    ArrayList<String> fareDetailsList;
    ArrayList<String> returnairlines;
    ArrayList<String> outGoingKeysList;
    ArrayList<String> upcomingformatted;
    ArrayList<String> outcomingformatted;
    /**
     * One dialog reused by both alert methods and passed into both list adapters. Each alert
     * replaces its content view, so a later alert overwrites an earlier one.
     */
    Dialog loadingDialog;
    JSONObject fareJSON = new JSONObject();
    ArrayList<String> upComingKeys = new ArrayList<String>();
    String depfromtime = "00";
    String arrfromtime = "00";
    ArrayList<String> slectedFlightKeys = new ArrayList<String>();
    ArrayList<String> slectedFlightKeysSent = new ArrayList<String>();
    ArrayList<String> airlinesListSelected = new ArrayList<String>();

    /**
     * Parses each option in the response's "_FAvail" array into a FlightItem and binds the
     * resulting list to recyclerViewDepartureFlights and rvDepFlights. A one-segment option takes
     * every field from that segment. A connecting option takes departure time and origin from the
     * first segment, takes the rest from the last segment, and gets a layover label.
     */
    public void loadOnwardFlights(JSONObject object) {
        // A new list on every call means a reload replaces the earlier options and never adds to
        // them.
        incomingFlightqueueList = new ArrayList<>();
        try {
            // If "_FAvail" or any other required key is missing, a JSONException jumps to the
            // catch block, and no adapter is bound on that call.
            JSONArray availOut = object.getJSONArray("_FAvail");
            for (int i = 0; i < availOut.length(); i++) {
                // Holds the displayed fare. The string GrossFare is parsed to a double and written
                // back as a string, so "4500" becomes "4500.0". A non-numeric value throws
                // NumberFormatException, which the JSONException handler does not catch.
                double minNumFareToShow = 0.0;
                FlightItem queue = new FlightItem();
                JSONArray Flights = availOut.getJSONObject(i).getJSONArray("Flights");
                // Reset for each option. For a connecting option only the last segment adds to it,
                // so the total equals that segment's FlyingTime.
                int flyingtime = 0;
                for (int val = 0; val < Flights.length(); val++) {
                    JSONObject jb = Flights.getJSONObject(val);
                    if (Flights.length() > 1) {
                        // Connecting flight: departure comes from the first segment, everything else from the last
                        if (val == 0) {
                            queue.setDepartureTime(jb.getString("DepartureTime"));
                            queue.setOrigin(jb.getString("Origin"));
                        }
                        // Only the final segment fills fare, airline, arrival and the other
                        // fields. Middle segments of a three-leg option add nothing.
                        if (Flights.length() - 1 == val) {
                            minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));
                            queue.setFareAmount(String.valueOf(minNumFareToShow));
                            queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                            queue.setAirlineName(jb.getString("AirlineName"));
                            queue.setFlightNumber(jb.getString("FlightNumber"));
                            // Built from the segment count. A two-segment option shows "+ 2
                            // Fare(s)" and a non-stop option shows "+ 1 Fare(s)".
                            queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                            queue.setAvailableSeats(jb.getString("AvailSeat"));
                            queue.setRefundable(jb.getString("Refundable"));
                            queue.setArrivalTime(jb.getString("ArrivalTime"));
                            queue.setDestination(jb.getString("Destination"));
                            // Connecting options read "JourneyTime" for duration, while the
                            // one-segment branch reads "FlyingTime".
                            queue.setDuration(jb.getString("JourneyTime"));
                            queue.setStops(jb.getString("Stops"));
                            queue.setRefNumber(jb.getString("RefNum"));
                            queue.setNetFare(jb.getString("NetFare"));
                            queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                            queue.setCommission(jb.getString("Comission"));
                            String layover = "";
                            // With exactly two segments, the label comes from the first segment's
                            // arrival, the second's departure and the second's origin. With three
                            // or more segments it is the fixed text "Multiple Layovers".
                            if (Flights.length() - 1 == 1) {
                                layover = FlightUtils.layoverLabel(Flights.getJSONObject(0).getString("ArrivalDateTime"), Flights.getJSONObject(1).getString("DepartureDateTime"), Flights.getJSONObject(1).getString("Origin"));
                            } else {
                                layover = "Multiple Layovers";
                            }
                            queue.setLayoverLabel(layover);
                            // Day offset runs from the first segment's departure to the last
                            // segment's arrival, so it covers the whole journey.
                            queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                            queue.setAvailInfo(jb.getString("AvailInfo"));
                            // An empty FlyingTime stores an empty string instead of being parsed.
                            // A non-numeric value would throw NumberFormatException.
                            if (!jb.getString("FlyingTime").equals("")) {
                                flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                                queue.setFlyingMinutes(String.valueOf(flyingtime));
                            } else {
                                queue.setFlyingMinutes("");
                            }
                        }
                    } else {
                        // Non-stop option: every field comes from this single segment.
                        minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));

                        queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                        queue.setFareAmount(String.valueOf(minNumFareToShow));
                        queue.setAirlineName(jb.getString("AirlineName"));
                        queue.setFlightNumber(jb.getString("FlightNumber"));

                        queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                        queue.setAvailableSeats(jb.getString("AvailSeat"));
                        queue.setRefundable(jb.getString("Refundable"));
                        queue.setDepartureTime(jb.getString("DepartureTime"));
                        queue.setArrivalTime(jb.getString("ArrivalTime"));
                        queue.setOrigin(jb.getString("Origin"));
                        queue.setDestination(jb.getString("Destination"));
                        queue.setDuration(jb.getString("FlyingTime"));

                        queue.setStops(jb.getString("Stops"));
                        queue.setRefNumber(jb.getString("RefNum"));
                        queue.setNetFare(jb.getString("NetFare"));
                        queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                        queue.setCommission(jb.getString("Comission"));
                        // A non-stop option has no layover, so the label is blank.
                        queue.setLayoverLabel("");
                        // With one segment, index 0 and length-1 point to the same object, so the
                        // offset is measured within that flight.
                        queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                        queue.setAvailInfo(jb.getString("AvailInfo"));
                        if (!jb.getString("FlyingTime").equals("")) {
                            flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                            queue.setFlyingMinutes(String.valueOf(flyingtime));
                        } else {
                            queue.setFlyingMinutes("");
                        }
                    }
                }
                // Options keep the order of the response, so option i ends up at position i of the
                // list.
                if (i < incomingFlightqueueList.size()) {
                    incomingFlightqueueList.set(i, queue);
                } else {
                    incomingFlightqueueList.add(queue);
                }
            }


            // The main adapter receives a new, empty id list and fare array on every load.
            ArrayList<String> flightIds = new ArrayList<String>();
            JSONArray fareArray = new JSONArray();
            // The adapter is created on the calling thread. Only setAdapter is posted to the UI
            // thread.
            departureAdapter = new DepartureFlightAdapter(incomingFlightqueueList, AvailabilityTwoway.this, "Y", flightIds, fareArray, loadingDialog);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    recyclerViewDepartureFlights.setAdapter(departureAdapter);
                }
            });
            // The side-panel adapter wraps the same list instance, so both onward views show
            // identical rows.
            depPanelAdapter = new ChangeFlightAdapter(incomingFlightqueueList, AvailabilityTwoway.this);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    rvDepFlights.setAdapter(depPanelAdapter);
                }
            });
            // Posted after the setAdapter runnable, so the adapter is attached when getItemCount
            // runs. For example, 12 options give "12 Flights".
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    flightsCount.setText(recyclerViewDepartureFlights.getAdapter().getItemCount() + " Flights");
                }
            });


        } catch (JSONException e) {
            // When parsing fails partway, the rows built so far stay in the field. No adapter or
            // count is updated, so the screen keeps what it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Builds the return list with the same rules as loadOnwardFlights and binds it to
     * recyclerViewReturnFlights and rvRetFlights. It also replaces returnairlines and
     * upcomingformatted with empty lists. After a full parse it clears the two stored positions.
     */
    public void loadReturnFlights(JSONObject object) {
        outComingFlightqueueList = new ArrayList<>();
        // Replaced with empty lists on every return load. Nothing in this method fills them.
        returnairlines = new ArrayList<>();
        upcomingformatted = new ArrayList<>();
        try {
            JSONArray availOut = object.getJSONArray("_FAvail");
            for (int i = 0; i < availOut.length(); i++) {
                double minNumFareToShow = 0.0;
                FlightItem queue = new FlightItem();
                JSONArray Flights = availOut.getJSONObject(i).getJSONArray("Flights");
                int flyingtime = 0;

                for (int val = 0; val < Flights.length(); val++) {
                    JSONObject jb = Flights.getJSONObject(val);
                    if (Flights.length() > 1) {
                        // Connecting flight: departure comes from the first segment, everything else from the last
                        if (val == 0) {
                            queue.setDepartureTime(jb.getString("DepartureTime"));
                            queue.setOrigin(jb.getString("Origin"));
                        }
                        if (Flights.length() - 1 == val) {
                            // As with onward parsing, the last segment's GrossFare becomes the
                            // shown fare, for example "5200" becomes "5200.0".
                            minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));
                            queue.setFareAmount(String.valueOf(minNumFareToShow));
                            queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                            queue.setAirlineName(jb.getString("AirlineName"));
                            queue.setFlightNumber(jb.getString("FlightNumber"));
                            queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                            queue.setAvailableSeats(jb.getString("AvailSeat"));
                            queue.setRefundable(jb.getString("Refundable"));
                            queue.setArrivalTime(jb.getString("ArrivalTime"));

                            queue.setDestination(jb.getString("Destination"));
                            queue.setDuration(jb.getString("JourneyTime"));

                            queue.setStops(jb.getString("Stops"));
                            queue.setRefNumber(jb.getString("RefNum"));
                            queue.setNetFare(jb.getString("NetFare"));
                            queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                            queue.setCommission(jb.getString("Comission"));
                            String layover = "";
                            // Two segments get a computed layover label. Three or more get
                            // "Multiple Layovers".
                            if (Flights.length() - 1 == 1) {
                                layover = FlightUtils.layoverLabel(Flights.getJSONObject(0).getString("ArrivalDateTime"), Flights.getJSONObject(1).getString("DepartureDateTime"), Flights.getJSONObject(1).getString("Origin"));
                            } else {
                                layover = "Multiple Layovers";
                            }
                            queue.setLayoverLabel(layover);
                            queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                            queue.setAvailInfo(jb.getString("AvailInfo"));
                            // Only the last segment's FlyingTime counts toward the minutes. An
                            // empty value leaves the field blank.
                            if (!jb.getString("FlyingTime").equals("")) {
                                flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                                queue.setFlyingMinutes(String.valueOf(flyingtime));
                            } else {
                                queue.setFlyingMinutes("");
                            }
                        }
                    } else {

                        minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));

                        queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                        queue.setFareAmount(String.valueOf(minNumFareToShow));
                        queue.setAirlineName(jb.getString("AirlineName"));
                        queue.setFlightNumber(jb.getString("FlightNumber"));
                        queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                        queue.setAvailableSeats(jb.getString("AvailSeat"));
                        queue.setRefundable(jb.getString("Refundable"));
                        queue.setDepartureTime(jb.getString("DepartureTime"));
                        queue.setArrivalTime(jb.getString("ArrivalTime"));
                        queue.setOrigin(jb.getString("Origin"));
                        queue.setDestination(jb.getString("Destination"));
                        // One-segment return options use "FlyingTime" as the duration, matching
                        // the onward rule.
                        queue.setDuration(jb.getString("FlyingTime"));

                        queue.setStops(jb.getString("Stops"));
                        queue.setRefNumber(jb.getString("RefNum"));
                        queue.setNetFare(jb.getString("NetFare"));
                        queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                        queue.setCommission(jb.getString("Comission"));
                        queue.setLayoverLabel("");
                        queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                        queue.setAvailInfo(jb.getString("AvailInfo"));
                        if (!jb.getString("FlyingTime").equals("")) {
                            flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                            queue.setFlyingMinutes(String.valueOf(flyingtime));
                        } else {
                            queue.setFlyingMinutes("");
                        }
                    }
                }
                // Each return option is placed at its response index.
                if (i < outComingFlightqueueList.size()) {
                    outComingFlightqueueList.set(i, queue);
                } else {
                    outComingFlightqueueList.add(queue);
                }
            }
            // The two stored positions are cleared only after every return option has parsed. A
            // JSONException earlier leaves them unchanged.
            sessionmanage.putString("depatureposition", "");
            sessionmanage.putString("returnposition", "");

            ArrayList<String> flightIds = new ArrayList<String>();
            JSONArray fareArray = new JSONArray();
            // As with onward loading, the return adapter is built on the calling thread and gets a
            // new, empty id list and fare array.
            returnAdapter = new ReturnFlightAdapter(outComingFlightqueueList, AvailabilityTwoway.this, "Y", flightIds, fareArray, loadingDialog);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    recyclerViewReturnFlights.setAdapter(returnAdapter);
                }
            });
            depPanelAdapter2 = new ChangeFlightAdapter2(outComingFlightqueueList, AvailabilityTwoway.this);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    rvRetFlights.setAdapter(depPanelAdapter2);
                }
            });
            // Overwrites the onward count, so after both loads run the label shows the return
            // count.
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    flightsCount.setText(recyclerViewReturnFlights.getAdapter().getItemCount() + " Flights");
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with check-in and cabin baggage allowances for the onward and return
     * sections. A flag of "O" shows the onward header block and any other value shows the return
     * header block. The sector rows are always hidden and their four texts cleared. Child and
     * infant rows appear only when the stored counts are non-zero.
     */
    public void showBaggagePolicy(String AdultCheckInBaggageONW, String AdultCheckInBaggageRET, String AdultCabBaggageONW,
                                  String AdultCabBaggageRET, String InfantCheckInBaggageONW, String InfantCheckInBaggageRET,
                                  String InfantCabBaggageONW, String InfantCabBaggageRET, String flag) {
        // A new dialog is created on each call and is separate from loadingDialog, so a baggage
        // popup never replaces an alert.
        final Dialog baggageDialog = new Dialog(AvailabilityTwoway.this);
        // The title feature must be requested before setContentView, or the request fails.
        baggageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        baggageDialog.setContentView(R.layout.popup_baggagepolicy);
        baggageDialog.setCancelable(true);
        baggageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout ondHeadLaout = (LinearLayout) baggageDialog.findViewById(R.id.lin_ond);
        LinearLayout retHeadLaout = (LinearLayout) baggageDialog.findViewById(R.id.lin_ret);

        if (flag.equals("O")) {
            ondHeadLaout.setVisibility(View.VISIBLE);
            retHeadLaout.setVisibility(View.GONE);
        } else {
            ondHeadLaout.setVisibility(View.GONE);
            retHeadLaout.setVisibility(View.VISIBLE);
        }
        // The per-sector blocks and their begin and end texts are hidden and blanked every time,
        // so only the allowance rows show.
        LinearLayout ondSectorLayout = (LinearLayout) baggageDialog.findViewById(R.id.lin_sect_OND);
        ondSectorLayout.setVisibility(View.GONE);
        LinearLayout retSectorLayout = (LinearLayout) baggageDialog.findViewById(R.id.lin_sect_RET);
        retSectorLayout.setVisibility(View.GONE);
        TextView textondRet = (TextView) baggageDialog.findViewById(R.id.txtondbegin);
        TextView textondBe = (TextView) baggageDialog.findViewById(R.id.txtondend);

        TextView textRetRet = (TextView) baggageDialog.findViewById(R.id.txtretbegin);
        TextView textRetBe = (TextView) baggageDialog.findViewById(R.id.txtretend);

        textondRet.setText("");
        textondBe.setText("");
        textRetRet.setText("");
        textRetBe.setText("");

        TextView adondCBI = (TextView) baggageDialog.findViewById(R.id.txtondadtcheckin);
        TextView cdondCBI = (TextView) baggageDialog.findViewById(R.id.txtondchdcheckin);
        TextView idondCBI = (TextView) baggageDialog.findViewById(R.id.txtondinfcheckin);
        TextView adondCAB = (TextView) baggageDialog.findViewById(R.id.txtondadtcabin);
        TextView cdondCAB = (TextView) baggageDialog.findViewById(R.id.txtondchdcabin);
        TextView idondCAB = (TextView) baggageDialog.findViewById(R.id.txtondinfcabin);
        TextView aretCBI = (TextView) baggageDialog.findViewById(R.id.txtretadtcheckin);
        TextView cretCBI = (TextView) baggageDialog.findViewById(R.id.txtretchdcheckin);
        TextView iretCBI = (TextView) baggageDialog.findViewById(R.id.txtretinfcheckin);
        TextView aretCAB = (TextView) baggageDialog.findViewById(R.id.txtretadtcabin);
        TextView cretCAB = (TextView) baggageDialog.findViewById(R.id.txtretchdcabin);
        TextView iretCAB = (TextView) baggageDialog.findViewById(R.id.txtretinfcabin);

        LinearLayout clsObtn = (LinearLayout) baggageDialog.findViewById(R.id.linclose);
        LinearLayout adondCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linondchild);
        LinearLayout idondCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linondinfant);
        LinearLayout cretCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linretchild);
        LinearLayout iretCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linretinfant);
        // Both counts are read as integer strings. A missing or non-numeric value throws
        // NumberFormatException out of this method before the dialog is shown.
        int cc = Integer.parseInt(sessionmanage.getString("Rq_childcount"));
        int ic = Integer.parseInt(sessionmanage.getString("Rq_infantcount"));
        // Child rows show the adult allowance
        adondCBI.setText(AdultCheckInBaggageONW);
        cdondCBI.setText(AdultCheckInBaggageONW);
        idondCBI.setText(InfantCheckInBaggageONW);

        aretCBI.setText(AdultCheckInBaggageRET);
        cretCBI.setText(AdultCheckInBaggageRET);
        iretCBI.setText(InfantCheckInBaggageRET);

        adondCAB.setText(AdultCabBaggageONW);
        cdondCAB.setText(AdultCabBaggageONW);
        idondCAB.setText(InfantCabBaggageONW);

        aretCAB.setText(AdultCabBaggageRET);
        cretCAB.setText(AdultCabBaggageRET);
        iretCAB.setText(InfantCabBaggageRET);

        // The child rows for onward (linondchild) and return (linretchild) are shown only when the
        // child count is non-zero.
        if (cc != 0) {
            adondCBIlin.setVisibility(LinearLayout.VISIBLE);
            cretCBIlin.setVisibility(LinearLayout.VISIBLE);
        } else {
            adondCBIlin.setVisibility(LinearLayout.GONE);
            cretCBIlin.setVisibility(LinearLayout.GONE);
        }

        // The infant rows for both sections follow the infant count in the same way. For example,
        // an infant count of 0 hides both.
        if (ic != 0) {
            idondCBIlin.setVisibility(LinearLayout.VISIBLE);
            iretCBIlin.setVisibility(LinearLayout.VISIBLE);
        } else {
            idondCBIlin.setVisibility(LinearLayout.GONE);
            iretCBIlin.setVisibility(LinearLayout.GONE);
        }
        // The dialog is cancelable, so the back key also closes it, as does this close row.
        clsObtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baggageDialog.dismiss();
            }
        });

        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        baggageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        baggageDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_AppCompat_Light_NoActionBar;
        baggageDialog.show();
    }

    /**
     * Reuses loadingDialog to show an HTML message with a title. popupType decides the buttons.
     * With "2", Send starts SubmitRequestTask and leaves the dialog open. With "1", Send dismisses
     * the dialog and then starts the task. Any other value makes Send only dismiss and hides
     * Cancel.
     */
    public void showPopupAlert(String msg, String title) {
        try {

            // Setting a new content view replaces whatever loadingDialog was showing before,
            // including an earlier alert.
            loadingDialog.setContentView(R.layout.activity_popup_alert);
            // Not cancelable, so only the buttons close this popup.
            loadingDialog.setCancelable(false);

            Button send_but = (Button) loadingDialog.findViewById(R.id.but_Send);
            Button cancel_but = (Button) loadingDialog.findViewById(R.id.but_CANCEL);
            TextView tv = (TextView) loadingDialog.findViewById(R.id.Number);
            TextView tv1 = (TextView) loadingDialog.findViewById(R.id.popup_header);
            // The message is read as HTML in compact mode, so markup such as line breaks is
            // rendered rather than shown as text.
            tv.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
            tv1.setText(title);
            // In this branch Send does not dismiss, so the popup stays up while SubmitRequestTask
            // runs.
            if (popupType.equals("2")) {
                send_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new SubmitRequestTask().execute();
                    }
                });

                cancel_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
            } else if (popupType.equals("1")) {
                send_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                        new SubmitRequestTask().execute();
                    }
                });

                cancel_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
            } else {
                send_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });

                // INVISIBLE keeps the Cancel button's space in the layout, so Send keeps its
                // position.
                cancel_but.setVisibility(View.INVISIBLE);

                cancel_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
            }
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout and one-button behaviour as the default branch of showPopupAlert, but the
     * message is set as plain text, so markup is shown literally. It does not depend on popupType.
     */
    public void showSimpleAlert(String msg, String title) {
        try {
            loadingDialog.setContentView(R.layout.activity_popup_alert);
            loadingDialog.setCancelable(false);

            Button send_but = (Button) loadingDialog.findViewById(R.id.but_Send);
            Button cancel_but = (Button) loadingDialog.findViewById(R.id.but_CANCEL);
            TextView tv = (TextView) loadingDialog.findViewById(R.id.Number);
            TextView tv1 = (TextView) loadingDialog.findViewById(R.id.popup_header);
            tv.setText(msg);
            tv1.setText(title);
            send_but.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadingDialog.dismiss();
                }
            });

            // Only Send stays visible, and it just closes the dialog.
            cancel_but.setVisibility(View.INVISIBLE);

            cancel_but.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadingDialog.dismiss();
                }
            });

            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("====").append(e);
        }
    }
}
