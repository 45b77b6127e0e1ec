package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.flight.adapter.ChangeFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter2;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import com.pelrelio.android.R;

import java.util.ArrayList;
import java.util.List;

import models.FlightItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class AvailabilitySMPR extends BaseActivity {

    SharedPreferences prefs;
    MoneyPrefs moneyPrefs;
    RacDatabaseHelper dbhelper, dbHelper;

    Typeface fontTypeface, robotoMediumFont, italicFont, robotoBoldFont, boldFont, latoHeavyFont;
    Dialog progressDialog;
    RecyclerView departureList;
    RecyclerView.Adapter<?> departureAdapter, departureDateAdapter, returnAdapter, returnDateAdapter;
    RecyclerView recyclerView, returnRecycler, returnDateList;
    ImageView leftIcon, rightIcon, fareIcon;
    LinearLayout priceBar, departureHeader;
    String origin, destination, fromCity, departureDate, destinationCode, lastSearchDate, formattedToDate;
    TextView flightCountText, departureLabel, arrivalLabel, airlineText, durationText, amountLabel,
            classLabel, departureDateText, departureTimeText;
    ArrayList<String> selectedAirlines, departureFares, arrivalSlots, returnFares2;
    JSONObject availabilityJson = new JSONObject();
    String popupAction;
    List<FlightItem> departureFlights, returnFlights;
    JSONObject filterPayload = new JSONObject();
    Boolean isOneWay, filterReady, filterApplied;
    ProgressBar loadingBar;
    View touchedChildView;
    JSONObject defaultResp, respCache;
    JSONArray cachedArray;

    /**
     * Builds one FlightItem per "_FAvail" record, keeping departureFlights, selectedAirlines and
     * departureFares index-aligned, one entry per record. A JSONException stops parsing where it
     * happens, and the adapters and count are then not updated. A non-numeric passenger count
     * throws NumberFormatException, which this catch does not handle.
     */
    public void parseDepartureFlights(JSONObject responseJson) {
        departureFlights = new ArrayList<>();
        selectedAirlines = new ArrayList<>();
        departureFares = new ArrayList<>();
        try {
            JSONArray availArray = responseJson.getJSONArray("_FAvail");
            for (int i = 0; i < availArray.length(); i++) {
                FlightItem item = new FlightItem();
                JSONObject record = availArray.getJSONObject(i);
                JSONArray flightsArray = record.getJSONArray("Flights");
                // Stores the record's raw "Flights" array as text, so the selected row's legs can
                // be looked up again by the same index.
                selectedAirlines.add(String.valueOf(flightsArray));

                double converted2;
                // Reset for each record, so durations never carry over between itineraries.
                int totalFlightHours = 0;
                for (int j = 0; j < flightsArray.length(); j++) {
                    JSONObject flight = flightsArray.getJSONObject(j);
                    // Multi-leg journeys take the origin from the first leg and the details from the last
                    if (flightsArray.length() > 1) {
                        // The first leg supplies only the departure time, the origin and the fare
                        // entry for departureFares. Everything else comes from the last leg below.
                        if (j == 0) {
                            item.setDepartureTime(flight.getString("DepartureTime"));
                            item.setOrigin(flight.getString("Origin"));
                            // The passenger counts are stored as strings in moneyPrefs and parsed
                            // on every call. The record-level "Fare" is priced using this leg's
                            // "PaxType".
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));

                            departureFares.add(String.valueOf(converted2));

                        }
                        // For a two-leg trip, j equals 1 here, so the arrival, destination,
                        // carrier and the item's own fare describe the final leg.
                        if (flightsArray.length() - 1 == j) {
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));

                            item.setFare(String.valueOf(converted2));
                            item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                            item.setAirlineName(flight.getString("AirlineName"));
                            item.setFlightNumber(flight.getString("FlightNumber"));
                            item.setBaggage(flight.getString("Baggage"));
                            item.setAvailSeat(flight.getString("AvailSeat"));
                            item.setRefundable(flight.getString("Refundable"));
                            item.setArrivalTime(flight.getString("ArrivalTime"));
                            item.setDestination(flight.getString("Destination"));
                            item.setJourneyTime(flight.getString("JourneyTime"));
                            item.setStops(flight.getString("Stops"));
                            item.setRefNum(flight.getString("RefNum"));
                            item.setArrivalTimeText(flight.getString("ArrivalTime"));
                            item.setDepartureTimeText(flight.getString("DepartureTime"));
                            item.setNetFare(flight.getString("NetFare"));
                            item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                            item.setCommission(flight.getString("Comission"));
                            item.setAvailInfo(flight.getString("AvailInfo"));
                            // FlyingTime is added only in this last-leg branch, so for a multi-leg
                            // record the stored value is the last leg's FlyingTime alone.
                            totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                            item.setFlyingTime(String.valueOf(totalFlightHours));
                            item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        // Single-leg records fill every field from their only flight and add
                        // exactly one fare. This keeps departureFares the same length as
                        // departureFlights.
                        converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));
                        departureFares.add(String.valueOf(converted2));
                        item.setFare(String.valueOf(converted2));
                        item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                        item.setFare(String.valueOf(converted2));
                        item.setAirlineName(flight.getString("AirlineName"));
                        item.setFlightNumber(flight.getString("FlightNumber"));
                        item.setBaggage(flight.getString("Baggage"));
                        item.setAvailSeat(flight.getString("AvailSeat"));
                        item.setRefundable(flight.getString("Refundable"));
                        item.setDepartureTime(flight.getString("DepartureTime"));
                        item.setArrivalTime(flight.getString("ArrivalTime"));
                        item.setOrigin(flight.getString("Origin"));
                        item.setDestination(flight.getString("Destination"));
                        // Single-leg items take the journey time from "FlyingTime", while
                        // multi-leg items read "JourneyTime".
                        item.setJourneyTime(flight.getString("FlyingTime"));
                        item.setStops(flight.getString("Stops"));
                        item.setRefNum(flight.getString("RefNum"));
                        item.setArrivalTimeText(flight.getString("ArrivalTime"));
                        item.setDepartureTimeText(flight.getString("DepartureTime"));
                        item.setNetFare(flight.getString("NetFare"));
                        item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                        item.setCommission(flight.getString("Comission"));
                        item.setAvailInfo(flight.getString("AvailInfo"));
                        totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                        item.setFlyingTime(String.valueOf(totalFlightHours));
                        item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                        item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                    }

                }
                // A record whose "Flights" array is empty still adds an item with no fields set,
                // and adds no fare entry.
                departureFlights.add(item);
            }

            // The adapter gets an empty list and an empty pax array. It also shares progressDialog
            // with this screen's popups.
            ArrayList<String> sc = new ArrayList<>();
            JSONArray pax = new JSONArray();
            departureAdapter = new DepartureFlightAdapter(departureFlights, AvailabilitySMPR.this, "Y", sc, pax, progressDialog);

            // setAdapter must run on the UI thread. runOnUiThread runs at once when already there;
            // otherwise it posts the call, so this method can also be called from a background
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departureList.setAdapter(departureAdapter);
                }
            });

            departureDateAdapter = new ChangeFlightAdapter(departureFlights, AvailabilitySMPR.this);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setAdapter(departureDateAdapter);
                }
            });

            // Posted after the adapter assignment, so the count reads the new adapter's item
            // count.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flightCountText.setText(departureList.getAdapter().getItemCount() + " Flights");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if(FlightUtils.debugLogging){

                Log.d("--RecylerView--",""+e);
            }
        }
    }

    /**
     * Mirrors parseDepartureFlights for the return leg, filling returnFlights, arrivalSlots and
     * returnFares2 with one entry per record, in the same order.
     */
    public void parseReturnFlights(JSONObject returnObj) {
        if(FlightUtils.debugLogging){
            Log.d("--returnparse--","ParseJSonResponse_ret"+returnObj);
        }
        returnFlights = new ArrayList<>();
        arrivalSlots = new ArrayList<>();
        returnFares2 = new ArrayList<>();
        try {
            JSONArray avArray = returnObj.getJSONArray("_FAvail");
            for (int i = 0; i < avArray.length(); i++) {
                FlightItem item = new FlightItem();
                JSONObject record = avArray.getJSONObject(i);
                JSONArray flights = record.getJSONArray("Flights");
                // Raw legs are kept as text, index-aligned with returnFlights.
                arrivalSlots.add(String.valueOf(flights));
                double converted2;
                int totalFlightHours = 0;
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    if (flights.length() > 1) {
                        // As on departure, the first leg gives the time, the origin and the
                        // fare-list entry, and the last leg gives the rest.
                        if (j == 0) {
                            item.setDepartureTime(flight.getString("DepartureTime"));
                            item.setOrigin(flight.getString("Origin"));
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));
                            returnFares2.add(String.valueOf(converted2));
                        }
                        if (flights.length() - 1 == j) {
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));
                            item.setFare(String.valueOf(converted2));
                            item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                            item.setAirlineName(flight.getString("AirlineName"));
                            item.setFlightNumber(flight.getString("FlightNumber"));
                            item.setBaggage(flight.getString("Baggage"));
                            item.setAvailSeat(flight.getString("AvailSeat"));
                            item.setRefundable(flight.getString("Refundable"));
                            item.setArrivalTime(flight.getString("ArrivalTime"));
                            item.setDestination(flight.getString("Destination"));
                            item.setJourneyTime(flight.getString("JourneyTime"));
                            item.setStops(flight.getString("Stops"));
                            item.setRefNum(flight.getString("RefNum"));
                            item.setArrivalTimeText(flight.getString("ArrivalTime"));
                            item.setDepartureTimeText(flight.getString("DepartureTime"));
                            item.setNetFare(flight.getString("NetFare"));
                            item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                            item.setCommission(flight.getString("Comission"));
                            item.setAvailInfo(flight.getString("AvailInfo"));
                            totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                            item.setFlyingTime(String.valueOf(totalFlightHours));
                            item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                record.getString("Fare"), flight.getString("PaxType"));
                        returnFares2.add(String.valueOf(converted2));

                        item.setFare(String.valueOf(converted2));
                        item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                        item.setFare(String.valueOf(converted2));
                        item.setAirlineName(flight.getString("AirlineName"));
                        item.setFlightNumber(flight.getString("FlightNumber"));
                        item.setBaggage(flight.getString("Baggage"));
                        item.setAvailSeat(flight.getString("AvailSeat"));
                        item.setRefundable(flight.getString("Refundable"));
                        item.setDepartureTime(flight.getString("DepartureTime"));
                        item.setArrivalTime(flight.getString("ArrivalTime"));
                        item.setOrigin(flight.getString("Origin"));
                        item.setDestination(flight.getString("Destination"));
                        // Single-leg return items also take the journey time from "FlyingTime".
                        item.setJourneyTime(flight.getString("FlyingTime"));
                        item.setStops(flight.getString("Stops"));
                        item.setRefNum(flight.getString("RefNum"));
                        item.setArrivalTimeText(flight.getString("ArrivalTime"));
                        item.setDepartureTimeText(flight.getString("DepartureTime"));
                        item.setNetFare(flight.getString("NetFare"));
                        item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                        item.setCommission(flight.getString("Comission"));
                        item.setAvailInfo(flight.getString("AvailInfo"));
                        totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                        item.setFlyingTime(String.valueOf(totalFlightHours));
                        item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                        item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                    }

                }
                returnFlights.add(item);
            }

            // Both stored selection positions are cleared once the return list is built. A
            // position from an earlier list could otherwise point at the wrong row of the new
            // lists.
            moneyPrefs.putString("depatureposition","");
            moneyPrefs.putString("returnposition","");

            ArrayList<String> sc = new ArrayList<>();
            JSONArray pax = new JSONArray();
            // This is built like the departure adapter: empty selection list, empty pax array, and
            // the shared progressDialog.
            returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilitySMPR.this, "Y", sc, pax, progressDialog);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnRecycler.setAdapter(returnAdapter);
                }
            });

            returnDateAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilitySMPR.this);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnDateList.setAdapter(returnDateAdapter);
                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the return count last. When both lists are parsed, the label ends up
                    // with whichever parse ran later.
                    flightCountText.setText(returnRecycler.getAdapter().getItemCount() + " Flights");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if(FlightUtils.debugLogging){
                Log.d("--returnparse--",""+e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws. That is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_availability_smpr);

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);

        // One Dialog serves both popups. Each popup call replaces its content view, so only one
        // popup shows at a time.
        progressDialog = new Dialog(this);
        // Dialog features must be set before its content is set in the popup methods.
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // moneyPrefs must exist before loadAvailability, because the parse methods read the
        // passenger counts from it.
        moneyPrefs = MoneyPrefs.getInstance(this);
        dbHelper = new RacDatabaseHelper(this);
        dbhelper = new RacDatabaseHelper(this);

        robotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        italicFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        fontTypeface = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // Views must be bound before listeners are set and before data loads, since the parse
        // methods call setAdapter on these fields.
        initViews();
        setupListeners();
        loadAvailability();
        loadFares();

    }

    @Override
    public void onPause() {
        // The secure flag is set while the screen is paused and cleared on resume, so it is on
        // only while this screen is not in the foreground.
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    /**
     * Shows a two-button prompt whose OK action depends on popupAction. A null popupAction throws
     * inside the try, and the popup is then not shown.
     */
    public void showActionPopup(String message, String title) {
        try {

            // Resets the shared dialog's layout each time, dropping listeners left by a previous
            // popup.
            progressDialog.setContentView(R.layout.activity_popup_alert);
            progressDialog.setCancelable(false);

            Button ok = progressDialog.findViewById(R.id.but_Send);
            Button cancel = progressDialog.findViewById(R.id.but_CANCEL);
            TextView msgBody = progressDialog.findViewById(R.id.Number);
            TextView head = progressDialog.findViewById(R.id.popup_header);

            // The message is rendered as HTML here, while showInfoPopup shows plain text.
            msgBody.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            head.setTypeface(boldFont);
            head.setText(title);

            // Action "2" starts ProceedToPassengerTask and leaves the dialog open. Action "1"
            // dismisses the dialog first.
            if (popupAction.equals("2")) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ProceedToPassengerTask().execute();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
            } else if (popupAction.equals("1")) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                        new ProceedToPassengerTask().execute();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
            } else {

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
                // INVISIBLE keeps the button's space, so OK stays in the same position as in the
                // two-button form.
                cancel.setVisibility(View.INVISIBLE);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });

            }

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("*******" + ex);
        }

    }

    /**
     * An OK-only popup with a plain-text message. It always hides cancel, whatever popupAction
     * holds.
     */
    public void showInfoPopup(String message, String title) {
        try {

            progressDialog.setContentView(R.layout.activity_popup_alert);
            progressDialog.setCancelable(false);

            Button ok = progressDialog.findViewById(R.id.but_Send);
            Button cancel = progressDialog.findViewById(R.id.but_CANCEL);
            TextView msgBody = progressDialog.findViewById(R.id.Number);
            TextView head = progressDialog.findViewById(R.id.popup_header);

            msgBody.setText(message);
            head.setTypeface(boldFont);
            head.setText(title);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                }
            });

            // The cancel listener is still attached, but the button stays hidden, so only OK
            // dismisses the popup.
            cancel.setVisibility(View.INVISIBLE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                }
            });

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

        } catch (Exception ex) {

            System.out.println("====" + ex);
        }

    }
}
