/*
 * Handles sharing and helper actions for a one-way flight results screen. The user's booked
 * flights live in the static `OnewayAdapter.bookedFlights` array. A dialog collects a mobile
 * number, each booked flight is formatted as a numbered text block, and a WhatsApp send link opens
 * with agency contact details read from `sessionStore` and `prefs`. The class also keeps a
 * time-range filter in a deduplicated list, builds an email chooser limited to mail apps, and
 * blanks the stored GST fields. `dialog`, `prefs` and `sessionStore` must be assigned before the
 * sharing methods run.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.flight.adapter.AvailabilityFareAdapter;
import app.flight.adapter.OnewayAdapter;
import base.BaseActivity;
import com.pelrelio.android.R;
import com.sts.datehorizontal.DatePickerTimeline;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import model.FlightItem;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import app.net2.TravelApiClient;
import app.util.FlightUtils;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sts.datehorizontal.OnDateSelectedListener;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import android.text.Html;
import com.pelrelio.android.SplashscreenActivity;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import com.pelrelio.android.Home_pelrelio;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.widget.Switch;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import app.flight.adapter.FareDetailsAdapter;
import app.flight.adapter.FlightDetailsAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import com.pelrelio.Train.PendingTracks;
import app.prefs.LoadingDialog;

/**
 * Activity whose fields hold the search state shared between fetchAvailability's builder loops and
 * the network callbacks it enqueues.
 * Activity whose fields hold the filter state between openings of the sheet. The dialog and its
 * views are rebuilt on every call, but the flags, lists and stored checkbox statuses survive, so
 * reopening the sheet shows the previous choices.
 * Activity whose state lives in instance fields that the sort listeners, filter parsers and share
 * sheet read and overwrite; the static search flag is shared by every instance of the screen.
 */
// One-way flight availability screen
public class AvailabilityOneway extends BaseActivity {
    /**
     * Static, so one value is shared by every instance of this screen.
     */
    public static boolean resultsVisible;

    TextView titleText;
    CheckBox filterCheckBox;
    Button actionButton;
    JSONArray selectedFlights;
    ArrayList<String> airportCodes = new ArrayList<>();
    JSONObject baggageResponse = new JSONObject();
    /**
     * isSectorChanged checks the session origin against this list and the session destination
     * against destinationAirports. The sector alert shows the first origin and the last
     * destination.
     * Origin and destination of each segment in travel order; the Done handler treats the first
     * origin and the last destination as the ends of the trip.
     */
    ArrayList<String> originAirports = new ArrayList<>();
    String searchKey = "";
    ArrayList<String> destinationAirports = new ArrayList<>();
    SharedPreferences prefs;
    /**
     * Dialog reused as the share bottom sheet; it must exist before showShareDialog runs, which
     * dereferences it with no check.
     */
    Dialog fareDialog;
    String mobileNumber;
    Dialog dialog;
    JSONObject mailResponse;
    String errorMessage;
    String mailResultCode;
    /**
     * alertType, errorMessage and alertMessage are filled from the fare-check reply's ResultCode,
     * Error and AlertMessage and read after it returns. alertType is cleared before each call; a
     * failed run leaves the other two from the previous call.
     */
    String alertType;
    String alertMessage;
    ArrayList<String> fareTypes = new ArrayList<>();
    String mailSubject;
    LinearLayout resultsLayout;
    RacDatabaseHelper databaseHelper;
    /**
     * searchResponse is not initialised here and stays null until a fare check runs.
     * baggageResponse starts empty, then holds the baggage request and finally the reply.
     */
    JSONObject searchResponse;
    String selectedRefNum;
    /**
     * Session key-value store, read for the base request (MainSearchRQ), the raw dates, trip type,
     * passenger class and the Worgin/Wdes values given to the radius check.
     * Stores values under string keys such as FromDate, ToDate, RawFrmDate, Worgin and Wdes,
     * shared between the date picker and the search.
     * Supplies the header values shown in the sheet: "WOrgCity", "WDesCity" and "FromDate".
     * Session store supplying the origin city, destination city, agency name and phone number that
     * appear in shared text.
     */
    MoneyPrefs sessionStore;
    LinearLayout noFlightLayout;
    RecyclerView flightList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    List<FlightItem> flightItems;
    View contentView;
    /**
     * The adapter position of the last tapped row, written by the RecyclerView touch listener just
     * before FlightFareTask runs.
     * Both phases of FlightFareTask read this index, so it must not change while that task is
     * running.
     */
    int currentIndex;
    LinearLayout backLayout;
    DatePickerTimeline datePicker;
    ImageView arrowIcon;
    /**
     * Per-slot _FAvail arrays; a slot gets an empty array when its reply had no flights or a
     * ResultCode other than "1", and stays null if no reply reached it.
     * One result array per search source, indexed from 0. collectFlights reads entries 0 through
     * its argument and skips null or empty ones.
     */
    JSONArray[] availabilityResults;
    CheckBox selectAllCheckBox;
    /**
     * One slot per possible request (mapping count × airport pairs), filled in arrival order with
     * each parsed reply whatever its ResultCode.
     */
    JSONObject[] cachedResults;
    TextView airlineText;
    /**
     * The baggage request sends baggageCode as OndBaggage, fareTypeDescription as
     * OndFareTypeDescription and originCode as OndPlatingCarrier.
     */
    String baggageCode = "";
    TextView fareTypeText;
    ImageView horizontalImage;
    TextView priceText;
    ImageView noFlightImage;
    TextView availSeatText;
    LinearLayout filterLayout;
    ImageView cheapSortIcon;
    LinearLayout sortLayout;
    ImageView fastSortIcon;
    ProgressBar progressBar;
    ImageView earlySortIcon;
    TextView dayText;
    ImageView highSortIcon;
    TextView dateText;
    TextView cheapSortText;
    TextView fastSortText;
    TextView highSortText;
    LinearLayout dateLayout;
    TextView destinationText;
    TextView originText;
    TextView flightCountText;
    TextView noFlightText;
    TextView flyText;
    /**
     * adultCabinList, adultBaggageList, airportCodes and baggageItems receive one entry per fare
     * row (FareTypeDescription, PlatingCarrier, StockType and Baggage respectively), so a row
     * position read from the fare list indexes all of them.
     */
    ArrayList<String> adultCabinList = new ArrayList<>();
    String originCode = "";
    ArrayList<String> adultBaggageList = new ArrayList<>();
    /**
     * Sent as OndStockType in the baggage request.
     */
    String destinationCode = "";
    ArrayList<String> fareBasisCodes = new ArrayList<>();
    String fareTypeDescription = "";
    ArrayList<String> fares = new ArrayList<>();
    String currentSearch = "";
    String originCityName = "";
    String destCityName = "";
    String fromEmail = "";
    String toEmail = "";
    /**
     * Holds the merged, fare-sorted itineraries under "_FAvail". mergeResults writes it,
     * filterFlights reads it, and a date change replaces it with an empty object.
     */
    JSONObject availabilityResponse = new JSONObject();
    /**
     * Airline names that become checkboxes. Its toString form is split on commas, and it is also
     * the fallback airline string at OK when checkedNames is empty.
     */
    ArrayList<String> airlineList = new ArrayList<>();
    /**
     * Default departure and arrival hour bounds, 00 to 24. collectFlights passes them unchanged to
     * filterFlights as the time window.
     * Hour bounds passed to filterFlights. At OK they are reset to these full-day values, "00" to
     * "24", whenever all eight time-slot flags are "0"; otherwise they are passed as they stand.
     * The hour bounds start as "00" to "24". After a reset updateTimeRange writes "0" instead of
     * "00".
     */
    String startHour = "00";
    String endHour = "24";
    String startMinute = "00";
    String arrEndHour = "24";
    /**
     * Display texts of the checked airline boxes, cleared and refilled each time the sheet is
     * built.
     */
    ArrayList<String> checkedNames = new ArrayList<>();
    /**
     * A fixed capacity of 100, so any index of 100 or more throws ArrayIndexOutOfBoundsException.
     * Fixed capacity of 100. The box for name i sits at index i and gets view id i + 100. A list
     * longer than 100 names throws inside the checkbox-building try, and its catch swallows the
     * exception.
     */
    CheckBox[] checkBoxes = new CheckBox[100];
    ArrayList<String> selectedAirlines = new ArrayList<>();
    /**
     * Collects the codes "0" to "8" added and removed by the first three toggles. OK deduplicates
     * it and joins it into the stops argument of filterFlights.
     * Receives the tokens split out by parseStops; nothing here clears it, so repeated calls keep
     * earlier tokens and its contains checks still see them.
     */
    ArrayList<String> airlineCodes = new ArrayList<>();
    ArrayList<String> stopsList = new ArrayList<>();
    /**
     * Its string form, with the brackets removed, supplies both checkedNames and a comma-joined
     * filter argument in collectFlights.
     * Rebuilt on every loadFlights call; fareJsonList, fareTypes and grossFareList each get one
     * entry per "_FAvail" result, so index i matches flightItems.get(i).
     * fareJsonList, fareTypes and grossFareList run in parallel: each entry is a JSON array string
     * for one flight, picked by currentIndex or selectedFlightIndex.
     */
    ArrayList<String> fareJsonList = new ArrayList<>();
    ArrayList<String> grossFareList = new ArrayList<>();
    // Filter criteria
    /**
     * Toggle flags held as "0" or "1". For depMinTime, depMaxTime and arrMinTime, "0" means the
     * button is highlighted. arrMaxTime, afternoonFlag, eveningFlag and fourthDepState drive the
     * departure slots 0–6, 6–12, 12–18 and 18–24, where "1" means highlighted.
     * Flags stored as "0" or "1" strings; parseStops writes the first three and parseTimeFilter
     * writes the last four.
     */
    String depMinTime = "0";
    String depMaxTime = "0";
    String arrMinTime = "0";
    String arrMaxTime = "0";
    String afternoonFlag = "0";
    String eveningFlag = "0";
    String fourthDepState = "0";
    /**
     * firstArrState, minStops, maxStops and cabinFilter drive the arrival slots 0–6, 6–12, 12–18
     * and 18–24 in that order, with "1" meaning highlighted.
     */
    String firstArrState = "0";
    String minStops = "0";
    String maxStops = "0";
    String cabinFilter = "0";
    /**
     * Holds the raw bound values added by updateTimeRange, one pair per selected slot.
     */
    ArrayList<Integer> selectedHours = new ArrayList<>();
    ArrayList<Integer> selectedStops = new ArrayList<>();
    /**
     * airlineFilters (RefNum values), fares (GrossFare as a double string), fareBasisCodes and
     * fareNames are parallel lists: entry n belongs to fare row n, and the tap handler reads all
     * of them at the same position.
     */
    ArrayList<String> airlineFilters = new ArrayList<>();
    String apiVersion = "";
    /**
     * "T" when the refund switch was on at the last OK, otherwise empty. It sets the switch on the
     * next opening and is passed to filterFlights as refundable.
     * Empty means no refund restriction; applyRefundFilter sets "T" or "F" when only one fare kind
     * is requested.
     */
    String refundFilter = "";
    /**
     * Count of replies parsed so far, compared against the number of queued calls to decide when
     * collectFlights runs; fetchAvailability does not reset it.
     * Both counters are set back to zero whenever a new date is picked, before the next fetch
     * starts.
     */
    int responseCount = 0;
    /**
     * Upper bound of calls for the current search, computed before the radius filter drops any; it
     * sizes the thread pool.
     */
    int requestCount = 0;
    /**
     * Collects every itinerary that mergeResults receives; each batch is appended to whatever is
     * already here.
     * Rebuilt on every collectFlights call to hold the raw merge of all sources before any
     * filtering.
     */
    JSONArray filteredFlights2 = new JSONArray();
    String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    ArrayList<String> fareNames = new ArrayList<>();
    /**
     * JSON array text of the unfiltered flights. Every OK parses it afresh, so each filter run
     * starts from the full list rather than from the previous result.
     */
    String flightsJsonText = "";
    /**
     * These three start as "" but are overwritten by Bundle.getString, which returns null for a
     * missing key, so onCreate null-checks them before parsing.
     */
    String airlineFilter = "";
    String timesFilter = "";
    String fareTypeFilter = "";
    /**
     * Copied unchanged into every AVR leg of each request.
     * Copied from the session store in onCreate under the keys IsStudent, IsArmaedForce and
     * IsSeniorCitizen.
     * These three flags are passed as strings in the fare-check request as isStudentFare,
     * isArmyFare and isSnrCitizenFare.
     */
    String studentFareFlag = "";
    String armyFareFlag = "";
    String seniorFareFlag = "";
    String fareTypeCode = "";
    /**
     * Calls built for the current search; cleared at the start of fetchAvailability and enqueued
     * only after all of them are built.
     * Requests started for this screen; onDestroy cancels them and skips null entries.
     */
    List<Call> activeRequests = new ArrayList<>();
    OkHttpClient availabilityClient;
    /**
     * bookingKey, selectedFlightIndex, flightResult and checkBox are filled by selectFare, so they
     * hold the most recent selection when FlightResultLoader runs.
     * Added to OnewayAdapter.refNumbers only after cachedItems has been taken, so the snapshot
     * never contains it.
     */
    String bookingKey = "";
    /**
     * The filtered but still unsorted and ungrouped flights from the most recent collectFlights
     * pass.
     * The _FAvail array returned by filterFlights, captured before the sorting and grouping steps.
     * Input list that all four sort handlers start from; each sort builds its output from it
     * without changing which array the field refers to.
     */
    JSONArray filteredFlights = new JSONArray();
    String selectedFareKey = "";
    String selectedFlightKey = "";
    String selectedFareType = "";
    /**
     * When true, both sort steps at OK use sortByFareDesc. When false, the first step uses
     * sortByPassengerFare and the second uses sortByFare.
     * Set true only by the descending-fare sort and false by the other three, so it shows whether
     * that sort was the last one applied.
     * When true, fare types are sorted with sortByFareDesc before the details sheet is shown,
     * otherwise with sortByFare.
     */
    boolean domesticMode = false;
    /**
     * Filled from the fare-check reply's _MFlights. The success path reads its first element.
     */
    JSONArray bookingFlights = new JSONArray();
    /**
     * The option whose fares buildFlightDetails reads. Its flights JSON must hold an array of
     * options, each with a Flights segment array.
     */
    FlightItem flightResult = new FlightItem();
    String selectedFlightJson = "";
    /**
     * Index into fareTypes used only by FlightResultLoader.
     */
    int selectedFlightIndex = 0;
    /**
     * Most recently parsed reply object, written by whichever callback thread ran last.
     */
    JSONObject lastResponse = new JSONObject();
    LinearLayout filterLayout3;
    TextView titleText2;
    CheckBox checkBox;
    /**
     * ResultCode of the most recently parsed reply; every callback overwrites it, so it reflects
     * one reply at a time.
     */
    String lastSearch;
    ArrayList<String> selectedNames = new ArrayList<>();
    String minHour = "00";
    String maxHour = "24";
    // true once the search has finished; sorting is only allowed then
    /**
     * Static, so its value is shared by every instance of the screen. The listeners act only while
     * it is true.
     * Static, so it is shared across instances. collectFlights sets it to true on the UI thread
     * once at least one flight has been merged.
     */
    public static boolean isSearchRunning;
    /**
     * Database helper holding one status row per airline name, "1" for checked and "0" for
     * unchecked. The checkbox listeners write these rows, and the sheet reads them back to restore
     * each box when it is rebuilt.
     */
    RacDatabaseHelper flightAdapter;
    LinearLayout filterLayout2;
    LinearLayout backLayoutAlt;
    TextView destinationTextAlt;
    ArrayList<String> sectorCodes = new ArrayList<>();
    String searchQuery = "";
    TextView dateText2;
    TextView infoText;
    /**
     * Route values that onResume writes back to the session store, only once originCityCode is
     * non-empty.
     */
    String originCityCode = "";
    String originCode2 = "";
    String destCode = "";
    ArrayList<String> prefixList = new ArrayList<>();
    ArrayList<String> airlineNames = new ArrayList<>();
    String source = "";
    String destination = "";
    TextView dayText1;
    LinearLayout returnLayout;
    /**
     * Default hour bounds kept as two-digit strings.
     */
    String startHourStr = "00";
    String endHourStr = "24";
    CheckBox secondaryCheckBox;
    JSONArray fareArray = new JSONArray();
    String fromemailid;
    String toemailid;
    JSONArray selectedfaremail;
    /**
     * Both the sender and recipient addresses must match this pattern in full before the itinerary
     * task runs.
     */
    String emailregexStr = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    ArrayList<String> searchTerms = new ArrayList<>();
    ArrayList<String> valueList;
    ArrayList<String> baggageItems = new ArrayList<>();
    String origin = "";
    ArrayList<String> stops = new ArrayList<>();
    String selectedFareTypeDescription = "";
    TextView sortCheap;
    TextView sortHigh;
    ImageView add;
    TextView sortEarly;
    TextView sortFast;
    ImageView img_sort_1;
    ImageView img_sort_2;
    ImageView img_sort_3;
    TextView flightCountTxt;
    ImageView img_sort_4;
    TextView airline;
    TextView day;
    TextView dep;
    TextView per;
    TextView stopsText;
    TextView stopsm;
    /**
     * Holds the last sorted, grouped list under the "_FAvail" key; every sort replaces the whole
     * object instead of editing it.
     */
    JSONObject rightMenuCollapsed = new JSONObject();
    ArrayList<String> adultMealList = new ArrayList<>();
    String fareType = "";

    /**
     * Returns true only for the back key; the dialog and the event object are never consulted.
     */
    private static boolean isBackKeyEvent(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Forwards the checked state to `selectAll` on the adapter, which must be an
     * `AvailabilityFareAdapter` or the cast throws ClassCastException; the toggled button itself
     * is ignored.
     */
    private static void setFlightChecked(RecyclerView.Adapter adapter, CompoundButton buttonView, boolean isChecked) {
        ((AvailabilityFareAdapter) adapter).selectAll(isChecked);
    }
    /**
     * Wraps the flight text in a header carrying the origin and destination city names, then a
     * refund legend and the agency's name, phone and email. Every exception is printed and
     * swallowed, so the user gets no feedback on failure. That covers a missing "EmailID"
     * preference making `trim()` throw, and the case where no app handles the view intent.
     */
    private void shareFlightsOnWhatsApp(String message, String receiverNumber) {
        try {

            message = "*Your Flight Information for " + sessionStore.getString("WOrgCity") + " - " + sessionStore.getString("WDesCity") + "\uD83D\uDCC3\uD83D\uDC47*\n" +
                    "\n" + message +
                    "\n\n" +
                    "*R* --> Refundable\n" +
                    "*NR* --> Non Refundable\n" +
                    "\n" +
                    "*Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ".* \n" +
                    "In case of any urgent support \uD83C\uDFEA \n" +
                    "*Contact* ☎ : *" + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "*\n" +
                    "*Mobile* \uD83D\uDCF2 : *" + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "*\n" +
                    "*Email* \uD83D\uDCE7 : " + "*" + prefs.getString("EmailID", null).trim() + "*" + "\n";
            // The number is treated as local and given the 91 prefix, so a ten-digit entry becomes
            // a twelve-digit international number.
            String mobile = "91" + receiverNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The whole formatted message goes into the `text` query parameter of the send link;
            // the number goes into `phone`.
            Uri data = Uri.parse("http://api.whatsapp.com/send?phone=" + mobile + "&text=" + Uri.encode(message));
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void releaseAvailabilityClient() {
        if (availabilityClient == null) return;
        availabilityClient.dispatcher().executorService().shutdown();
        try {
            if (availabilityClient.cache() != null) availabilityClient.cache().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        availabilityClient = null;
    }
    private void showToast(String message) {
        View layout = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        TextView tv_msg =  layout.findViewById(R.id.customToastText);
        tv_msg.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }
    /**
     * "I" adds both `eTime` and `index`, so each selected slot keeps its own pair of bounds. "R"
     * removes one occurrence of each. If at most one value remains, the list is cleared and the
     * range resets to 0 to 24. Otherwise the minimum becomes `startMinute` and the
     * maximum becomes `arrEndHour`. Example: "I" with 6 and 12 gives [6, 12], so "6" to "12". A
     * further "I" with 18 and 24 widens the range to "6" to "24".
     */
    public void updateDepartureRange(int eTime, Integer index, String action) {
        try {
            if (action.equals("I")) {
                selectedStops.add(eTime);
                selectedStops.add(index);
            }
            if (selectedStops.size() != 0) {
                // A bound shared by two adjacent slots stays while either of them is selected.
                if (action.equals("R")) {
                    selectedStops.remove(Integer.valueOf(eTime));
                    selectedStops.remove(index);
                }
                // An empty list or a lone value cannot form a range, so it is discarded rather
                // than used as both bounds.
                if (selectedStops.size() <= 1) {
                    selectedStops.clear();
                    startMinute = "0";
                    arrEndHour = "24";
                } else {
                    // The smallest and largest remaining bounds become the range.
                    int minimumSubValue = Collections.min(selectedStops);
                    int maximumSubValue = Collections.max(selectedStops);
                    startMinute = String.valueOf(minimumSubValue);
                    arrEndHour = String.valueOf(maximumSubValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSearchInProgressMessage() {
        showToast("Please wait till the search complete");
    }
    /**
     * The static booked array is filled by the adapter, so sharing is refused until at least one
     * flight is in it.
     */
    public void onShareClicked() {
        if (OnewayAdapter.bookedFlights.length() < 1) {
            showToast("Select atleast one flight");
        } else
            showWhatsAppDialog();
    }

    public void sendFlightDetails(String mobileNumber) {
        // Converting to a string and parsing again yields a separate JSONArray, so reading it
        // cannot alter the adapter's shared array.
        String bookedFlights = OnewayAdapter.bookedFlights.toString();
        List<String> flightDetails = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(bookedFlights);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each flight is numbered from 1 and must carry all eleven keys. A missing key
                // throws JSONException, and the blocks built before it are still sent.
                flightDetails.add((i + 1) + ")\n" +

                        "Flight Details ✈" + "\nFlight No.:  " + jsonArray.getJSONObject(i).getString("FlightNo") + "\nRoute:  " + jsonArray.getJSONObject(i).getString("ORG") + " - " + jsonArray.getJSONObject(i).getString("DES") +
                        "\nDate:  " + jsonArray.getJSONObject(i).getString("DesDate") + "\nDeparture:  " + jsonArray.getJSONObject(i).getString("OrgTime") + "\nArrival:  " + jsonArray.getJSONObject(i).getString("DesTime") + "\nStops:  " + jsonArray.getJSONObject(i).getString("Stops") +
                        "\nBaggage Allowance:  " + jsonArray.getJSONObject(i).getString("Baggage") + "\nPrice:  \u20B9 " + jsonArray.getJSONObject(i).getString("Fare") + "\nFare Type:  " + jsonArray.getJSONObject(i).getString("Refund") +
                        "\nFare Name:  " + jsonArray.getJSONObject(i).getString("FareName") + "\n\n\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // `List.toString` wraps the blocks in brackets and separates them with ", ". The
        // replacements strip these, but they also delete every bracket and comma inside the flight
        // text, so a fare of "1,250" is sent as "1250".
        String temp = flightDetails.toString();
        shareFlightsOnWhatsApp(temp.replace("[", "").replace("]", "").replace(",", ""), mobileNumber);
    }


    /**
     * The single `dialog` field is reused, so each call replaces its previous content. It is not
     * cancelable, so only the two buttons close it.
     */
    public void showWhatsAppDialog() {
        dialog.setContentView(R.layout.pop_whatsapp);
        dialog.setCancelable(false);

        Button btnSend = dialog.findViewById(R.id.but_Send);
        Button btnCancel = dialog.findViewById(R.id.but_CANCEL);
        EditText etNumber = dialog.findViewById(R.id.Number);

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mobileNumber = etNumber.getText().toString().trim();
                // The only check is length after trimming, so any entry of ten or more characters
                // passes, digits or not.
                if (mobileNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Enter valid mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    sendFlightDetails(mobileNumber);
                    // The dialog is dismissed only after the share intent has been started, so a
                    // too-short number leaves it open for correction.
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }




    /**
     * All seven GST keys are overwritten with empty strings rather than removed, so later reads
     * get "" instead of a missing value.
     */
    public void clearGstDetails() {
        sessionStore.putString("GSTNumber", "");
        sessionStore.putString("GSTCompanyName", "");
        sessionStore.putString("GSTAddress", "");
        sessionStore.putString("GSTEmailID", "");
        sessionStore.putString("GSTMobileNumber", "");
        sessionStore.putString("GSTJsnObj", "");
        sessionStore.putString("GST-Entered", "");
    }

    /**
     * Makes one copy of `emailIntent` for each app that handles a mailto send, pinned to that
     * app's package. The chooser then lists only mail apps while still delivering the caller's
     * intent with its extras. The first copy becomes the chooser's main target and the rest go in
     * as initial intents. With no mail app installed, it falls back to a plain chooser over
     * `emailIntent`.
     */
    public Intent createEmailChooser(final Intent emailIntent,
                                     final CharSequence dialogTitle) {
        Stack<Intent> targetedShareIntents = new Stack<Intent>();
        // This mailto intent is only used to ask the package manager which apps handle email; it
        // is never sent.
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "info@domain.com", null));

        List<ResolveInfo> resInfo = getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                Intent targeted = new Intent(emailIntent);
                targeted.setPackage(resolveInfo.activityInfo.packageName);
                targetedShareIntents.add(targeted);
            }
            Intent chooserIntent = Intent.createChooser(
                    targetedShareIntents.remove(0), dialogTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            return chooserIntent;
        }
        return Intent.createChooser(emailIntent, dialogTitle);
    }

    /*
     * Runs a flight availability search by fanning one stored search request out into many parallel
     * HTTP calls, one for each airport pair and fare-class mapping that passes the radius check, then
     * collects the JSON replies into per-slot arrays. fetchAvailability reads the base request and
     * trip details from sessionStore. It builds every call first and only then enqueues them all on
     * one OkHttp client, so an exception while building means nothing is sent. Each callback stores
     * its reply at an index taken from arrival order, hands it to mergeResults, and calls
     * collectFlights once responseCount equals the number of queued calls. showErrorDialog builds a
     * one-button alert in code, and groupByFlightKey folds a flat flight list into groups that share
     * the same key.
     */


    /**
     * Hides the date strip, then builds one POST for every origin airport × destination airport ×
     * class mapping that FlightUtils.matchesRadiusSearch accepts, and enqueues them all at once.
     * For example, 2 origin airports, 3 destination airports and 4 mappings give requestCount 24;
     * if the radius check accepts only 10 of those, total is 10 and completion is judged against
     * 10. Any exception while preparing, such as a malformed mapping, invalid stored JSON or a
     * zero-sized pool, is caught at the bottom and only printed.
     */
    public void fetchAvailability(String origin, String destination) {
        datePicker.setVisibility(View.GONE);
        try {
            activeRequests.clear();
            // Raw class-mapping data; splitCsv turns it into JSON array text whose entries each
            // have the form cls~rawFlt.
            String cityCodeData = FlightUtils.cachedCityCodeB;

            // 2. PREPARE FOR FETCHING
            ArrayList<String> originAirports = new ArrayList<>();
            ArrayList<String> destinationAirports = new ArrayList<>();
            originAirports = FlightUtils.getConnectingAirports(origin);
            destinationAirports = FlightUtils.getConnectingAirports(destination);
            // Number of airport pairs; every class mapping is tried for each pair.
            int combinations = originAirports.size() * destinationAirports.size();

            JSONArray classMappings  = new JSONArray(FlightUtils.splitCsv(cityCodeData));
            // With no mappings or no airports this is 0, and the fixed pool below then throws
            // IllegalArgumentException, which the outer catch absorbs before any call is made.
            requestCount = classMappings.length() * combinations;

            // Both result arrays are sized to the upper bound, so the arrival indexes used by the
            // callbacks (at most total − 1) always fit.
            availabilityResults = new JSONArray[classMappings .length() * combinations];
            cachedResults = new JSONObject[classMappings .length() * combinations];


            // 3. CONFIGURE CACHE & TIMEOUTS
            releaseAvailabilityClient();
            File myCacheDir = new File(getCacheDir(), "my_api_cache");
            // Disk cache under the app cache directory, attached to the client built below.
            long cacheSize = 10 * 1024 * 1024; // 10MB
            Cache cache = new Cache(myCacheDir, cacheSize);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect, read and write each get a two-minute limit.
            builder.connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS);

            // The pool has one thread per possible call, so every queued call can run at once;
            // OkHttp's dispatcher still applies its own concurrency limits on top.
            Dispatcher dispatcher = new Dispatcher(Executors.newFixedThreadPool(requestCount));
            builder.dispatcher(dispatcher);

            availabilityClient = builder.cache(cache).build();
            OkHttpClient client = availabilityClient;

            // Base request JSON; each call starts from a fresh parse of this text, so edits to one
            // body never leak into another.
            String mainSearchRequest = sessionStore.getString("MainSearchRQ");

            // 4. BUILD AND QUEUE REQUESTS
            if (originAirports.size() > destinationAirports.size()) {
                // With more origins than destinations the destination loop is outermost; both
                // branches build the same set of requests, and only their order in activeRequests
                // differs.
                for (int y = 0; y < destinationAirports.size(); y++) {
                    String destinationAirport = destinationAirports.get(y);
                    for (int x = 0; x < originAirports.size(); x++) {
                        String originAirport = originAirports.get(x);
                        for (int z = 0; z < classMappings.length(); z++) {
                            // Each mapping is split on ~ into the class part and rawFlt; an entry
                            // without ~ makes split[1] throw and aborts the whole search through
                            // the outer catch.
                            String[] split = String.valueOf(classMappings.get(z)).split("~");
                            String rawFlt = split[1];
                            String cls = split[0].trim();
                            String cateogru = "";
                            String cfMain = "";
                            String flt = "";

                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("").append(cls);

                            // A class part such as P|Q gives category P and cfMain Q, and flt is
                            // looked up from Q; without a pipe all three stay empty strings.
                            if (cls.contains("|")) {
                                String[] split1 = cls.split("\\|");
                                cateogru = split1[0];
                                cfMain = split1[1];
                                flt = FlightUtils.getFareClassCode(cfMain);
                            }

                            // Only combinations accepted here become requests; rejected ones leave
                            // their result slots unused.
                            if (FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), originAirport, destinationAirport, cls, rawFlt,  this)) {
                                // Build JSON Request Body
                                JSONObject requestBody = new JSONObject(mainSearchRequest);

                                // The stored FLO, AVR and CAT values are dropped and replaced with
                                // per-combination ones.
                                requestBody.remove("FLO");
                                requestBody.remove("AVR");
                                requestBody.remove("CAT");

                                requestBody.put("CAT", cateogru);
                                String frmDate = sessionStore.getString("RawFrmDate");
                                String tDate = sessionStore.getString("RawToDate");
                                String tripType = sessionStore.getString("TripType");
                                String psgCls = sessionStore.getString("psgclass");

                                JSONArray avrArray = new JSONArray();
                                JSONObject avrObject = new JSONObject();

                                // Trip types other than O or R leave AVR as an empty array.
                                if (tripType.equals("O")) {
                                    // One-Way
                                    avrObject.put("DSN", originAirport);
                                    avrObject.put("ASN", destinationAirport);
                                    avrObject.put("FLD", frmDate);
                                    avrObject.put("FCO", psgCls);
                                    avrObject.put("FTE", flt);
                                    avrObject.put("isStudentFare", studentFareFlag);
                                    avrObject.put("isArmyFare", armyFareFlag);
                                    avrObject.put("isSnrCitizenFare", seniorFareFlag);
                                    avrArray.put(avrObject);

                                } else if (tripType.equals("R")) {
                                    // Round Trip
                                    JSONObject outboundLeg = new JSONObject();
                                    outboundLeg.put("DSN", originAirport);
                                    outboundLeg.put("ASN", destinationAirport);
                                    outboundLeg.put("FLD", frmDate);
                                    outboundLeg.put("FCO", psgCls);
                                    outboundLeg.put("FTE", flt);
                                    outboundLeg.put("isStudentFare", studentFareFlag);
                                    outboundLeg.put("isArmyFare", armyFareFlag);
                                    outboundLeg.put("isSnrCitizenFare", seniorFareFlag);
                                    avrArray.put(outboundLeg);

                                    // The return leg swaps the two airports and uses the stored
                                    // return date.
                                    JSONObject returnLeg = new JSONObject();
                                    returnLeg.put("DSN", destinationAirport);
                                    returnLeg.put("ASN", originAirport);
                                    returnLeg.put("FLD", tDate);
                                    returnLeg.put("FCO", psgCls);
                                    returnLeg.put("FTE", flt);
                                    returnLeg.put("isStudentFare", studentFareFlag);
                                    returnLeg.put("isArmyFare", armyFareFlag);
                                    returnLeg.put("isSnrCitizenFare", seniorFareFlag);
                                    avrArray.put(returnLeg);
                                }

                                requestBody.put("AVR", avrArray);

                                // PRCD (promo code data)
                                JSONArray prcdArray = new JSONArray();
                                JSONObject prcdObject = new JSONObject();

                                // The literal "empty" means no PRCD entry, so PRCD is sent as an
                                // empty array.
                                if (!rawFlt.equals("empty")) {
                                    // For rawFlt A|B-C|D|XY, FLT is A, OfficeId is B with CDE C,
                                    // and because the last part XY is longer than one character it
                                    // becomes FareTypeDescription while D becomes CDTY; for A|B|D
                                    // the single-character D is CDTY and FareTypeDescription stays
                                    // empty. rawFlt needs at least two parts, or fltParts[1]
                                    // throws.
                                    String[] fltParts = rawFlt.split("\\|");
                                    String fLt = fltParts[0];
                                    String fCDTY;
                                    String cde = "";

                                    if (fltParts[fltParts.length - 1].length() > 1) {
                                        fCDTY = fltParts[fltParts.length - 2];
                                        cde = fltParts[fltParts.length - 1];
                                    } else {
                                        fCDTY = fltParts[fltParts.length - 1];
                                    }

                                    String officeId = fltParts[1];
                                    String cdy = "";

                                    // Only the first two pieces are used, so any text after a
                                    // second hyphen is not sent.
                                    if (officeId.contains("-")) {
                                        String[] offParts = officeId.split("-");
                                        officeId = offParts[0];
                                        cdy = offParts[1];
                                    }

                                    prcdObject.put("CDE", cdy);
                                    prcdObject.put("FLT", fLt);
                                    prcdObject.put("CDTY", fCDTY);
                                    prcdObject.put("OfficeId", officeId);
                                    prcdObject.put("PromoCodeDesc", "");
                                    prcdObject.put("FareInfo", "");
                                    prcdObject.put("FareTypeDescription", cde);

                                    prcdArray.put(prcdObject);
                                }

                                requestBody.put("PRCD", prcdArray);

                                // FLO
                                JSONArray floArray = new JSONArray();
                                // FLO comes from FlightUtils.getCarrierCodes with cfMain and the
                                // category, replacing the empty array above.
                                floArray = FlightUtils.getCarrierCodes(cfMain, cateogru);
                                requestBody.put("FLO", floArray);

                                // Create HTTP Request
                                TravelApiClient apiClient = new TravelApiClient(this);

                                // Every request posts to the same availability URL; only the body
                                // varies.
                                String urlAvail = apiClient.invokeAvailabilityUrl;
                                if(z==0) {
                                    StringBuilder availabilityUrl = new StringBuilder();
                                    availabilityUrl.append("").append(urlAvail);

                                }
                                // The body is the per-combination JSON, sent as UTF-8.
                                RequestBody body = RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"),
                                        requestBody.toString()
                                );

                                Request request = new Request.Builder()
                                        .url(urlAvail)
                                        .post(body)
                                        .build();

                                // Calls are only created here; nothing is sent until the enqueue
                                // loop runs after every combination is built.
                                activeRequests.add(client.newCall(request));
                                StringBuilder availabilityRQ = new StringBuilder();
                                availabilityRQ.append("---").append(requestBody);

                            }
                        }
                    }
                }
            } else {
                // Origin-major order, used when origins are not more numerous than destinations;
                // the body-building steps are the same as in the branch above.
                for (int x = 0; x < originAirports.size(); x++) {

                    String originAirport = originAirports.get(x);
                    for (int y = 0; y < destinationAirports.size(); y++) {
                        String destinationAirport = destinationAirports.get(y);
                        for (int z = 0; z < classMappings.length(); z++) {
                            String[] split = String.valueOf(classMappings.get(z)).split("~");
                            String rawFlt = split[1];
                            String cls = split[0].trim();
                            String cateogru = "";
                            String cfMain = "";
                            String flt = "";

                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("separated---").append(cls);

                            if (cls.contains("|")) {
                                String[] split1 = cls.split("\\|");
                                cateogru = split1[0];
                                cfMain = split1[1];
                                flt = FlightUtils.getFareClassCode(cfMain);
                            }

                            // Same radius filter, body layout and PRCD parsing as the
                            // destination-major branch; a change to one branch must be made in the
                            // other, or the two airport orders would send different requests.
                            if (FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), originAirport, destinationAirport, cls, rawFlt,  this)) {
                                // Build JSON Request Body
                                JSONObject requestBody = new JSONObject(mainSearchRequest);

                                requestBody.remove("FLO");
                                requestBody.remove("AVR");
                                requestBody.remove("CAT");

                                requestBody.put("CAT", cateogru);

                                String frmDate = sessionStore.getString("RawFrmDate");
                                String tDate = sessionStore.getString("RawToDate");
                                String tripType = sessionStore.getString("TripType");
                                String psgCls = sessionStore.getString("psgclass");

                                JSONArray avrArray = new JSONArray();
                                JSONObject avrObject = new JSONObject();

                                if (tripType.equals("O")) {
                                    // One-Way
                                    avrObject.put("DSN", originAirport);
                                    avrObject.put("ASN", destinationAirport);
                                    avrObject.put("FLD", frmDate);
                                    avrObject.put("FCO", psgCls);
                                    avrObject.put("FTE", flt);
                                    avrObject.put("isStudentFare", studentFareFlag);
                                    avrObject.put("isArmyFare", armyFareFlag);
                                    avrObject.put("isSnrCitizenFare", seniorFareFlag);
                                    avrArray.put(avrObject);

                                } else if (tripType.equals("R")) {
                                    // Round Trip
                                    JSONObject outboundLeg = new JSONObject();
                                    outboundLeg.put("DSN", originAirport);
                                    outboundLeg.put("ASN", destinationAirport);
                                    outboundLeg.put("FLD", frmDate);
                                    outboundLeg.put("FCO", psgCls);
                                    outboundLeg.put("FTE", flt);
                                    outboundLeg.put("isStudentFare", studentFareFlag);
                                    outboundLeg.put("isArmyFare", armyFareFlag);
                                    outboundLeg.put("isSnrCitizenFare", seniorFareFlag);
                                    avrArray.put(outboundLeg);

                                    JSONObject returnLeg = new JSONObject();
                                    returnLeg.put("DSN", destinationAirport);
                                    returnLeg.put("ASN", originAirport);
                                    returnLeg.put("FLD", tDate);
                                    returnLeg.put("FCO", psgCls);
                                    returnLeg.put("FTE", flt);
                                    returnLeg.put("isStudentFare", studentFareFlag);
                                    returnLeg.put("isArmyFare", armyFareFlag);
                                    returnLeg.put("isSnrCitizenFare", seniorFareFlag);
                                    avrArray.put(returnLeg);
                                }

                                requestBody.put("AVR", avrArray);

                                // PRCD (promo code data)
                                JSONArray prcdArray = new JSONArray();
                                JSONObject prcdObject = new JSONObject();

                                // Same "empty" sentinel and pipe layout for rawFlt as in the other
                                // branch.
                                if (!rawFlt.equals("empty")) {
                                    String[] fltParts = rawFlt.split("\\|");
                                    String fLt = fltParts[0];
                                    String fCDTY;
                                    String cde = "";

                                    if (fltParts[fltParts.length - 1].length() > 1) {
                                        fCDTY = fltParts[fltParts.length - 2];
                                        cde = fltParts[fltParts.length - 1];
                                    } else {
                                        fCDTY = fltParts[fltParts.length - 1];
                                    }

                                    String officeId = fltParts[1];
                                    String cdy = "";

                                    if (officeId.contains("-")) {
                                        String[] offParts = officeId.split("-");
                                        officeId = offParts[0];
                                        cdy = offParts[1];
                                    }

                                    prcdObject.put("CDE", cdy);
                                    prcdObject.put("FLT", fLt);
                                    prcdObject.put("CDTY", fCDTY);
                                    prcdObject.put("OfficeId", officeId);
                                    prcdObject.put("PromoCodeDesc", "");
                                    prcdObject.put("FareInfo", "");
                                    prcdObject.put("FareTypeDescription", cde);

                                    prcdArray.put(prcdObject);
                                }

                                requestBody.put("PRCD", prcdArray);

                                // FLO
                                JSONArray floArray = new JSONArray();
                                floArray = FlightUtils.getCarrierCodes(cfMain, cateogru);
                                requestBody.put("FLO", floArray);

                                // Create HTTP Request
                                TravelApiClient apiClient = new TravelApiClient(this);

                                String urlAvail = apiClient.invokeAvailabilityUrl;
                                if (z == 0) {
                                    StringBuilder availabilityUrl = new StringBuilder();
                                    availabilityUrl.append("").append(urlAvail);
                                }
                                RequestBody body = RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"),
                                        requestBody.toString()
                                );

                                Request request = new Request.Builder()
                                        .url(urlAvail)
                                        .post(body)
                                        .build();

                                // Queued in origin-major order.
                                activeRequests.add(client.newCall(request));
                                StringBuilder availabilityRQ = new StringBuilder();
                                availabilityRQ.append("---").append(requestBody);
                            }
                        }

                    }
                }
            }

            // 5. PROCESS CONCURRENT RESPONSES
            final int total = activeRequests.size();
            // counter hands out arrival indexes; total is the number of calls actually built, not
            // requestCount.
            final AtomicInteger counter = new AtomicInteger(0);

            // Callbacks run on the dispatcher's pool threads, not the UI thread.
            for (Call currentCall : activeRequests) {
                currentCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The index comes from arrival order: the first reply to arrive fills slot
                        // 0 whichever call sent it, so slot numbers do not map back to a
                        // particular airport pair or mapping.
                        int currentCount = counter.incrementAndGet();
                        final int requestIndex = currentCount - 1;
                        // Reading the body consumes it; a null body throws NullPointerException
                        // here, outside the JSONException catch, so responseCount is not
                        // incremented for that reply.
                        String responseBody = Objects.requireNonNull(response.body()).string();

                        // Replies are handled one at a time: they share the result fields and the
                        // list, and the one that completes the count must be merged last.
                        synchronized (AvailabilityOneway.this) {
                        try {
                            // Incremented before the body is parsed, so replies with any result
                            // code, or a body that is not valid JSON, count toward completion.
                            responseCount++;
                            lastResponse = new JSONObject(responseBody);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("=RESPONCE-requestIndex= ").append(total);
                            StringBuilder stringBuilder1 = new StringBuilder();
                            stringBuilder1.append("=RESPONCE= ").append(responseCount);

                            if (lastResponse == null) {
                                lastSearch = "0";
                            } else {
                                // A missing ResultCode makes getString throw, skipping the rest of
                                // this reply's handling after it was already counted.
                                lastSearch = lastResponse.getString("ResultCode");
                                cachedResults[requestIndex] = lastResponse;
                            }


                            // ResultCode "1" stores the reply's _FAvail list; any other code
                            // stores an empty list, so a slot that got a parsed reply is never
                            // left null.
                            if (lastSearch.equals("1")) {
                                try {

                                        if (cachedResults[requestIndex].getJSONArray("_FAvail").length() == 0) {
                                            availabilityResults[requestIndex] = new JSONArray("[]");
                                        } else {
                                            availabilityResults[requestIndex] = cachedResults[requestIndex].getJSONArray("_FAvail");


                                        }

                                        // View changes go through runOnUiThread because this
                                        // callback runs on a network thread; the results panel
                                        // replaces the other layout as soon as any reply brings
                                        // flights.
                                        runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            if(availabilityResults[requestIndex].length()!= 0){
                                                filterLayout3.setVisibility(View.VISIBLE);
                                                resultsLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    });

                                    // The counter is read again, so this is the highest arrival
                                    // index handed out so far, which can exceed requestIndex when
                                    // other replies arrived in the meantime.
                                    int resultRequestIndex = counter.intValue() - 1;
                                    mergeResults(requestIndex, total);
                                    // collectFlights runs from whichever callback brings
                                    // responseCount up to total.
                                    if (responseCount == total) {
                                        collectFlights(resultRequestIndex);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Non-"1" replies skip mergeResults but still trigger
                                // collectFlights when they are the last to arrive.
                                availabilityResults[requestIndex] = new JSONArray("[]");

                                if (responseCount == total) {
                                    try {
                                        int resultRequestIndex = counter.intValue() - 1;
                                        collectFlights(resultRequestIndex);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (responseCount == total) {
                                try {
                                    collectFlights(counter.intValue() - 1);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Closed-socket and canceled failures return quietly; other failures are
                        // printed and counted in responseCount so the search can still complete.
                        if (e instanceof SocketException && "Socket closed".equals(e.getMessage())) {
                            return;
                        } else if (call.isCanceled() || "Canceled".equals(e.getMessage())) {
                            return;
                        } else {
                            e.printStackTrace();
                            synchronized (AvailabilityOneway.this) {
                                responseCount++;
                                if (responseCount == total) {
                                    try {
                                        collectFlights(counter.intValue() - 1);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an alert whose layout is built in code: a header row with a bold red title on the left
     * and an empty 80-pixel view on the right, the given message centered below, and one OK button
     * that dismisses it. Sizes and padding are raw pixels, so they look different across screen
     * densities. As with any Android dialog, it must be shown from the UI thread.
     */
    public void showErrorDialog(String errorMessage) {
        // Create a dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back press and outside taps do not close it; only OK does.
        builder.setCancelable(false);

        // Create a LinearLayout to hold the header and the message
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Create a RelativeLayout to hold the title and the icon area side by side
        RelativeLayout relativeLayout = new RelativeLayout(this);

        relativeLayout.setGravity(Gravity.CENTER);  // Center horizontally

        // Create a TextView for the top text
        TextView titleText = new TextView(this);
        // The fixed 80-pixel height matches the icon area, so both sit on one row.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);  // Set a fixed height for the TextView
        titleText.setLayoutParams(titleParams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);  // Center the text vertically
        // The rule goes onto the params object already attached to the view, so it still applies
        // at layout time.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  // Align to the left of the RelativeLayout

        titleText.setText("Tripline Hub");
        titleText.setTextColor(getResources().getColor(R.color.red));  // Set text color
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);  // Set text size (in pixels)
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);  // Set text style (bold)

        // Create an empty view for the icon area, aligned to the right
        TextView icon = new TextView(this);
        // Placeholder with no text or image that reserves space on the right of the header.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(80, 80);  // Set icon size in pixels
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  // Align to the right of the RelativeLayout
        icon.setLayoutParams(iconParams);


        // Add the title text and icon area to the top layout
        relativeLayout.addView(titleText);  // TextView on the left
        relativeLayout.addView(icon);       // icon area on the right

        // Add the top layout to the LinearLayout
        linearLayout.addView(relativeLayout);

        // Create a TextView for the error message (bottom text)
        TextView messageText = new TextView(this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(messageParams);
        messageText.setPadding(40, 10, 40, 10);
        messageText.setGravity(Gravity.CENTER);  // Center the text
        messageText.setText(errorMessage);  // Set the error message text
        linearLayout.addView(messageText);  // Add the message to the LinearLayout

        // Set the custom view to the dialog
        builder.setView(linearLayout);

        // Add a button (OK button) to dismiss the dialog
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Create and show the dialog
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Collects the distinct key values, then for each one builds an object holding every flight
     * with that key under Flight_Grp, plus Fare, DepartureTime and JourneyTime copied from the
     * first such flight in input order. For flights keyed k1, k2, k1 the result has two groups,
     * one with two flights and one with one. Empty input gives an empty array, and a JSONException
     * stops the current pass and returns whatever was built so far.
     */
    public JSONArray groupByFlightKey(JSONArray flightArray) {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> uniqueKeys = new ArrayList<>();

        // Extract all keys from flights
        try {
            // A flight without a key stops this pass, so keys of later flights are not collected;
            // those flights only join groups for keys already seen.
            for (int i = 0; i < flightArray.length(); i++) {
                JSONObject flightObj = flightArray.getJSONObject(i);
                String key = flightObj.getString("key");
                keyList.add(key);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Remove duplicate keys
        Set<String> uniqueKeySet = new HashSet<>();
        for (String key : keyList) {
            uniqueKeySet.add(key);
            uniqueKeys.add(key);
        }
        // Passing through a HashSet removes duplicates but drops input order, so the groups do not
        // come out in the order their flights appeared.
        HashSet<String> tempHashSet = new HashSet<>(uniqueKeys);
        uniqueKeys.clear();
        uniqueKeys.addAll(tempHashSet);

        // Group flights by unique keys
        JSONObject groupedFlight;

        JSONArray groupedFlights = new JSONArray();
        try {
            for (int k = 0; k < uniqueKeys.size(); k++) {
                groupedFlight = new JSONObject();
                JSONArray group = new JSONArray();
                String key = uniqueKeys.get(k);
                // Each key rescans the whole input, costing unique keys × flights comparisons.
                for (int i = 0; i < flightArray.length(); i++) {
                    JSONObject flightObj = flightArray.getJSONObject(i);
                    if (key.equals(flightObj.getString("key"))) {
                        group.put(flightObj);
                    }
                }

                // Group fields come from its first flight; a missing Fare, DepartureTime or
                // JourneyTime there ends the loop, dropping this group and all later ones.
                groupedFlight.put("Fare", group.getJSONObject(0).getString("Fare"));
                groupedFlight.put("DepartureTime",group.getJSONObject(0).getString("DepartureTime"));
                groupedFlight.put("JourneyTime", group.getJSONObject(0).getString("JourneyTime"));
                groupedFlight.put("Flight_Grp", group);
                groupedFlights.put(groupedFlight);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return groupedFlights;
    }

    /*
     * Drives a one-way flight availability screen. A horizontal date picker starts a new search for
     * the chosen day, and partial results arrive through mergeResults. Each batch is merged, sorted by
     * fare and shown, and once every response is in, either the full list or a no-flights view
     * appears. Row taps, the fare bottom sheet and selectFare lead on to fare lookup and booking
     * details through background tasks. The static isSearchRunning flag gates almost every user
     * action: while it is false, a wait message is shown instead, and choosing a new date sets it to
     * false before the next fetch.
     */

    /**
     * Styles the picker, then sets its active day. That is the FromDate stored in sessionStore,
     * parsed with "EEE, dd MMM yyyy", or today when no FromDate is stored.
     */
    public void initDatePicker() {

        datePicker.setBackgroundColor(Color.parseColor("#3B62AB"));
        datePicker.setDateTextColor(Color.parseColor("#FFFFFF"));
        datePicker.setMonthTextColor(Color.parseColor("#FFFFFF"));
        datePicker.setDayTextColor(Color.parseColor("#FFFFFF"));
        Calendar now = Calendar.getInstance();
        int calActiveYear = now.get(Calendar.YEAR);
        int calActiveMonth = now.get(Calendar.MONTH);
        int calActiveDay = now.get(Calendar.DATE);
        datePicker.setFirstVisibleDate(calActiveYear, calActiveMonth, calActiveDay);

        Calendar cal;
        // An empty stored FromDate means no earlier choice exists; adding zero days leaves the
        // calendar on the current day.
        if (sessionStore.getString("FromDate").equals("")) {
            cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 0);
        } else {
            String date = sessionStore.getString("FromDate");
            cal = FlightUtils.toCalendar(FlightUtils.parseDateOrNull(date, "EEE, dd MMM yyyy"));
        }
        datePicker.setActiveDate(cal);
        datePicker.getactiveposition();
        datePicker.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int dayOfWeek) {
                String day1, month1, year1;
                SimpleDateFormat sdf;
                String pickedDate;
                Calendar cal1;
                // Adds one to the month before the zero padding below. For example, year Y, month
                // 2 and day 7 become the string Y + "03" + "07" in yyyyMMdd order.
                month = month + 1;

                if (day < 10) {
                    day1 = "0" + day;

                } else {
                    day1 = String.valueOf(day);
                }

                if (month < 10) {
                    month1 = "0" + month;

                } else {
                    month1 = String.valueOf(month);
                }

                year1 = String.valueOf(year);
                // A new search starts only while the flag is true; otherwise the date is ignored
                // and the user is asked to wait.
                if (isSearchRunning) {
                    try {
                        horizontalImage.setVisibility(View.VISIBLE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        filterLayout3.setVisibility(View.GONE);
                        resultsLayout.setVisibility(View.VISIBLE);
                        cal1 = FlightUtils.toCalendar(FlightUtils.parseDateOrNull(year1 + month1 + day1, "yyyyMMdd"));
                        sdf = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
                        pickedDate = sdf.format(cal1.getTime());
                        availSeatText.setText(pickedDate);
                        dateText.setText(pickedDate);
                        // FromDate and ToDate get the same value because the trip is one-way. The
                        // display form is stored here and the yyyyMMdd form below.
                        sessionStore.putString("FromDate", pickedDate);
                        sessionStore.putString("ToDate", pickedDate);

                        Calendar cal2 = FlightUtils.toCalendar(FlightUtils.parseDateOrNull(year1 + month1 + day1, "yyyyMMdd"));
                        datePicker.setActiveDate(cal2);
                        progressBar.setVisibility(View.VISIBLE);
                        datePicker.setVisibility(View.GONE);
                        // Set to false before fetching, so taps, filters and new dates are refused
                        // until the flag is set true again.
                        isSearchRunning = false;
                        availabilityResponse = new JSONObject();
                        filteredFlights2 = new JSONArray();
                        flightItems = new ArrayList<FlightItem>();
                        fareJsonList.clear();
                        flightItems.clear();
                        arrMaxTime = "0";
                        afternoonFlag = "0";
                        eveningFlag = "0";
                        fourthDepState = "0";
                        firstArrState = "0";
                        minStops = "0";
                        maxStops = "0";
                        cabinFilter = "0";
                        depMinTime = "0";
                        depMaxTime = "0";
                        arrMinTime = "0";
                        selectedHours.clear();
                        selectedStops.clear();
                        String date1 = year1 + month1 + day1;
                        sessionStore.putString("RawFrmDate", date1);
                        sessionStore.putString("RawToDate", date1);
                        responseCount = 0;
                        requestCount = 0;
                        flightAdapter.clearFlightChecks();
                        String or = sessionStore.getString("Worgin");
                        String de = sessionStore.getString("Wdes");
                        // fetchAvailability runs with the stored origin and destination only when
                        // FlightUtils.isSearchDateUnchanged passes for this screen; otherwise the
                        // views are reset but no request is made.
                        if (FlightUtils.isSearchDateUnchanged(AvailabilityOneway.this)) {
                            fetchAvailability(or, de);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("Please wait till the search complete");
                }
            }

            @Override
            public void onDisabledDateSelected(int year, int month, int day, int dayOfWeek, boolean isDisabled) {
            }
        });
    }

    /**
     * Builds one FlightItem per itinerary in mainFlightsArray and lists them in a non-cancellable
     * bottom sheet. The Done button applies the selection through buildFlightDetails.
     */
    public void showFareBottomSheet(JSONArray mainFlightsArray) {
        try {
            // The selection set is static, so it is cleared first; otherwise picks from an earlier
            // sheet would carry over.
            AvailabilityFareAdapter.selectedPositions.clear();
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,
                    R.style.BottomSheetDialogStyle);

            View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.fragment_bottom_selectfare,
                    (ViewGroup) bottomSheetDialog.findViewById(R.id.bottomSheetContainer)
            );
            Button doneBtn = (Button) bottomSheetView.findViewById(R.id.but_ok);
            CheckBox selectAll = (CheckBox) bottomSheetView.findViewById(R.id.chkSelectall);

            // Tapping outside does not dismiss the sheet, and the back key goes through
            // isBackKeyEvent, so the sheet closes through Done or that handler.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setOnKeyListener((dialog, keyCode, event) -> isBackKeyEvent(dialog, keyCode, event));

            RecyclerView recyclerView = (RecyclerView) bottomSheetView.findViewById(R.id.recylerflightfare);
            List<FlightItem> flightItems = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            try {
                for (int i = 0; i < mainFlightsArray.length(); i++) {
                    FlightItem flightItem = new FlightItem();

                    JSONArray flightsArray = mainFlightsArray.getJSONObject(i).getJSONArray("Flights");
                    for (int j = 0; j < flightsArray.length(); j++) {
                        JSONObject flightObj = flightsArray.getJSONObject(j);
                        // For connecting itineraries, departure time and origin come from the
                        // first segment and all fare data from the last. With three segments, j =
                        // 0 fills the first group and j = 2 the second.
                        if (flightsArray.length() > 1) {

                            if (j == 0) {
                                flightItem.setDepartureTime(flightObj.getString("DepartureTime"));
                                flightItem.setOrigin(flightObj.getString("Origin"));
                            }
                            if ((flightsArray.length() - 1) == j) {
                                // GrossFare is stored as a double turned back to text, so "4500"
                                // shows as "4500.0"; a non-numeric value throws
                                // NumberFormatException, which only the outer catch handles.
                                double grossFare = Double.parseDouble(flightObj.getString("GrossFare"));
                                flightItem.setFareTypeDescription(flightObj.getString("FareTypeDescription"));
                                flightItem.setFareAmount(String.valueOf(grossFare));
                                flightItem.setBaggage(flightObj.getString("Baggage"));
                                flightItem.setRefNumber(flightObj.getString("RefNum"));
                                flightItem.setFareTypeName(FlightUtils.getFareTypeName(flightObj.getString("FareType"), flightObj.getString("FareTypeDescription")));
                                flightItem.setFareDescription(flightObj.getString("FareTypeDescription"));
                                flightItem.setClassBasis(flightObj.getString("Class") + "-" + flightObj.getString("FareBasisCode"));
                                flightItem.setRefundable(flightObj.getString("Refundable"));
                                flightItem.setAvailableSeats(flightObj.getString("AvailSeat"));
                            }
                        } else {
                            // The single-segment branch sets no departure time, origin or
                            // reference number, only the fare fields.
                            double grossFare = Double.parseDouble(flightObj.getString("GrossFare"));
                            flightItem.setFareTypeDescription(flightObj.getString("FareTypeDescription"));
                            flightItem.setFareAmount(String.valueOf(grossFare));
                            flightItem.setBaggage(flightObj.getString("Baggage"));
                            flightItem.setFareTypeName(FlightUtils.getFareTypeName(flightObj.getString("FareType"), flightObj.getString("FareTypeDescription")));
                            flightItem.setFareDescription(flightObj.getString("FareTypeDescription"));
                            flightItem.setClassBasis(flightObj.getString("Class") + "-" + flightObj.getString("FareBasisCode"));
                            flightItem.setRefundable(flightObj.getString("Refundable"));
                            flightItem.setAvailableSeats(flightObj.getString("AvailSeat"));
                        }
                    }
                    flightItems.add(flightItem);
                }
            } catch (JSONException e) {
            }

            AvailabilityFareAdapter selectAdapter = new AvailabilityFareAdapter(flightItems, this,
                    0);
            recyclerView.setAdapter(selectAdapter);
            // The select-all box hands the adapter and its new state to setFlightChecked.
            selectAll.setOnCheckedChangeListener((btn, isChecked) -> setFlightChecked(selectAdapter, btn, isChecked));
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomSheetDialog dialog = bottomSheetDialog;
                    buildFlightDetails();
                    dialog.dismiss();
                    // checkBox is the box passed to the last selectFare call; it is unchecked when
                    // the sheet closes with nothing selected.
                    if (AvailabilityFareAdapter.selectedPositions.size() == 0) checkBox.setChecked(false);
                }
            });

            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheetView);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setDraggable(false);
            bottomSheetDialog.setDismissWithAnimation(false);
            bottomSheetDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Wires the filter checkbox, filter and share panels, sort buttons, row taps and back buttons.
     * Every search-dependent action checks isSearchRunning first.
     */
    public void setupListeners() {
        filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking or unchecking rebuilds OnewayAdapter over the same flightItems, with
                // only the "Y" or "N" flag different, and passes empty selection lists each time.
                if (b) {

                    if (isSearchRunning) {
                        ArrayList<String> selectedFlights = new ArrayList<>();
                        JSONArray returnFltData = new JSONArray();
                        adapter = new OnewayAdapter(flightItems, AvailabilityOneway.this, "Y",
                                selectedFlights, returnFltData, fareDialog);
                        flightList.setAdapter(adapter);
                    } else {
                        showToast("Please wait till the search complete");
                    }
                } else {
                    if (isSearchRunning) {
                        ArrayList<String> selectedFlights = new ArrayList<>();
                        JSONArray returnFltData = new JSONArray();
                        adapter = new OnewayAdapter(flightItems, AvailabilityOneway.this, "N",
                                selectedFlights, returnFltData, fareDialog);
                        flightList.setAdapter(adapter);
                    } else {
                        // Unchecking during a search puts the box back to checked, which fires
                        // this listener again with b true.
                        filterCheckBox.setChecked(true);
                        showToast("Please wait till the search complete");
                    }
                }

            }
        });

        filterLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSearchRunning) {
                    showFilterSheet();
                } else {
                    showToast("Please wait till the search complete");
                }
            }
        });

        bindSortButtons();

        flightList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // The detector returns true only for a completed single tap, so scrolls and flings
            // never open a fare lookup.
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityOneway.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                contentView = recyclerView.findChildViewUnder(e.getX(), e.getY());

                // Only taps left of 90% of the list width count. With a width of 1000 px, clickPos
                // is 900, so a tap at x = 950 is ignored and left to the row's own views.
                int clickPos = (int) (recyclerView.getWidth() * 0.9);
                boolean onSwipe = e.getX() < clickPos;

                if (onSwipe && contentView != null && gestureDetector.onTouchEvent(e)) {
                    currentIndex = recyclerView.getChildAdapterPosition(contentView);
                    if (isSearchRunning)
                        new FlightFareTask().execute();
                    else
                        showToast("Please wait till the search complete");
                }

                // Always returns false, so the list never takes over the touch and its rows still
                // get the event.
                return false;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen finishes and then runs the normal back handling, and both back areas
                // behave the same.
                finish();
                onBackPressed();

            }
        });

        backLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                onBackPressed();
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSearchRunning) {
                    showShareDialog();
                } else {
                    showToast("Please wait till the search complete");
                }
            }
        });
    }

    /**
     * Stops when FlightUtils.ensureSessionLoaded reports no session; otherwise BaggagePolicyTask
     * starts.
     */
    public void fetchFlights() {
        if (!FlightUtils.ensureSessionLoaded(this)) return;
        new BaggagePolicyTask().execute();
    }

    /**
     * Saves the fare key, position, item and checkbox in fields before starting
     * FlightResultLoader, so the loader and the Done button see this selection.
     */
    public void selectFare(int selectedPos, String fareType, FlightItem flightItem, CheckBox chkBox) {
        bookingKey = fareType;
        selectedFlightIndex = selectedPos;
        flightResult = flightItem;
        checkBox = chkBox;
        new FlightResultLoader().execute();
    }

    /**
     * Returns {"_FAvail": [...]} holding the itineraries of availabilityResponse that meet every
     * criterion. The time bounds are numeric strings, and the other arguments are matched as
     * substrings with contains.
     */
    public JSONObject filterFlights(String depMinTime, String depMaxTime, String arrMinTime, String arrMaxTime, String selectedAirline, String category, String refund, String airline) {
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2;
        JSONArray jsonArray2 = new JSONArray();


        try {

            JSONArray jsonArray1 = availabilityResponse.getJSONArray("_FAvail");
            for (int i = 0; i < jsonArray1.length(); i++) {

                jsonObject2 = jsonArray1.getJSONObject(i);
                JSONArray flightsArray = jsonObject2.getJSONArray("Flights");
                for (int j = 0; j < flightsArray.length(); j++) {
                    JSONObject jsonObject3 = flightsArray.getJSONObject(j);
                    // The hour value is the text from index 12 up to three characters before the
                    // end of the date-time string, parsed as a number. The range check is
                    // inclusive at both ends.
                    double depTime1 = Double.parseDouble(jsonObject3.getString("DepartureDateTime").substring(12, jsonObject3.getString("DepartureDateTime").length() - 3));
                    double depTime2 = Double.parseDouble(jsonObject3.getString("DepartureDateTime").substring(12, jsonObject3.getString("DepartureDateTime").length() - 3));
                    double arrTime1 = Double.parseDouble(jsonObject3.getString("ArrivalDateTime").substring(12, jsonObject3.getString("ArrivalDateTime").length() - 3));
                    double arrTime2 = Double.parseDouble(jsonObject3.getString("ArrivalDateTime").substring(12, jsonObject3.getString("ArrivalDateTime").length() - 3));
                    if (depTime1 >= Double.parseDouble(depMinTime) && depTime2 <= Double.parseDouble(depMaxTime) && arrTime1 >= Double.parseDouble(arrMinTime) && arrTime2 <= Double.parseDouble(arrMaxTime)) {
                        // Only the first segment (j == 0) can add an itinerary, so each one is
                        // added at most once, and only its first segment's times, airline and
                        // refund flag are checked.
                        if (j == 0 && selectedAirline.contains(jsonObject3.getString("AirlineName"))) {
                            // The stop count is the number of segments minus one, so a two-segment
                            // itinerary matches when category contains "1".
                            if (category.contains(String.valueOf(flightsArray.length() - 1))) {
                                if (airline.contains(jsonObject3.getString("AirlineCategory").toString().trim())) {
                                    // refund "T" keeps only refundable itineraries, "F" keeps only
                                    // non-refundable ones, and any other value keeps both; "true"
                                    // is matched case-insensitively.
                                    if (refund.equals("T")) {
                                        if (jsonObject3.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE")) {
                                            jsonArray2.put(jsonObject2);
                                        }
                                    } else if (refund.equals("F")) {
                                        if (!jsonObject3.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE")) {
                                            jsonArray2.put(jsonObject2);
                                        }
                                    } else {
                                        jsonArray2.put(jsonObject2);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            jsonObject1.put("_FAvail", jsonArray2);
        } catch (Exception e) {
        }
        return jsonObject1;
    }

    /**
     * Adds the names of airlines whose AirlineCategory appears in FlightUtils.lastSearchId to
     * airlineList. When no airline filter is set, it also adds the stop count of each matching
     * itinerary to airlineCodes.
     */
    public void collectAirlines(JSONObject jsonObject) {
        try {
            JSONArray mainArray = jsonObject.getJSONArray("_FAvail");
            String airlines = "";
            for (int i = 0; i < mainArray.length(); i++) {

                JSONArray fltArray = mainArray.getJSONObject(i).getJSONArray("Flights");
                for (int m = 0; m < fltArray.length(); m++) {
                    JSONObject airObj = fltArray.getJSONObject(m);
                    if (FlightUtils.lastSearchId.contains(airObj.getString("AirlineCategory"))) {

                        // Names are joined with "~" and split afterwards; a name containing "~"
                        // would split into parts.
                        airlines += airObj.getString("AirlineName") + "~";
                        if (airlineFilter == null || airlineFilter.isEmpty()) {
                            airlineCodes.add(String.valueOf(fltArray.length() - 1));
                        }
                    }
                }
            }
            // The HashSet removes repeated stop counts, so "0" added three times is kept once;
            // list order does not survive.
            Set<String> uniqueNumbers = new HashSet<>();
            uniqueNumbers.addAll(airlineCodes);
            ArrayList<String> resultList = new ArrayList<>(uniqueNumbers);
            airlineCodes.clear();
            airlineCodes.addAll(resultList);

            // When no name was added, split returns a single empty string, and that empty entry
            // goes into airlineList.
            String[] arr = airlines.split("~");
            // airlineList is not cleared first, so names from earlier calls stay and duplicates
            // are removed by the set.
            airlineList.addAll(Arrays.asList(arr));
            Set set = new HashSet(airlineList);
            airlineList.clear();
            airlineList.addAll(set);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends batch i of availabilityResults to filteredFlights2 and re-sorts the whole set by
     * fare. Only the call with i equal to totalCount can show the no-flights view.
     */
    public void mergeResults(int i, int totalCount) {
        try {
            JSONObject data;
            // A null or empty batch adds nothing but still takes part in the final-call check
            // below.
            if (availabilityResults[i] != null && availabilityResults[i].length() != 0) {
                for (int k = 0; k < availabilityResults[i].length(); k++) {
                    filteredFlights2.put(availabilityResults[i].getJSONObject(k));
                }
            }

            // On the last call an empty total brings up the no-flights image and a button that
            // goes back; a non-empty total is sorted and listed.
            if (i == totalCount) {
                if (filteredFlights2.length() == 0) {
                    // runOnUiThread is used because the views change here; Glide loads the
                    // no_flights drawable into the image.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arrowIcon.setVisibility(View.GONE);
                            noFlightImage.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext()).load(R.drawable.no_flights).into(noFlightImage);
                            flyText.setText("No flight found, Modify your search");
                            actionButton.setVisibility(View.VISIBLE);
                            horizontalImage.setVisibility(View.GONE);
                            actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBackPressed();
                                }
                            });
                        }
                    });
                } else {
                    JSONArray fltArray = FlightUtils.sortByPassengerFare(filteredFlights2, AvailabilityOneway.this);
                    availabilityResponse.put("_FAvail", fltArray);
                    data = availabilityResponse;
                    populateFlightList(data);
                }
            } else {
                // Earlier calls refresh the list whenever anything has built up, so results show
                // as they arrive. An empty total at that point changes nothing.
                if (filteredFlights2.length() != 0) {
                    JSONArray fltArray = FlightUtils.sortByPassengerFare(filteredFlights2, AvailabilityOneway.this);
                    availabilityResponse.put("_FAvail", fltArray);
                    data = availabilityResponse;
                    populateFlightList(data);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * Shows the results of a one-way flight availability search and turns the options a user picks
     * into booking entries. bindViews must run first: it finds the views, fills the header from values
     * saved in the session, and creates checkedNames and the list layout manager. collectFlights
     * merges the per-source result arrays, filters, sorts, keys and groups them, then hands them on
     * for display. populateFlightList turns each option into a FlightItem for the OnewayAdapter.
     * buildFlightDetails writes the selected fares into static fields of OnewayAdapter, which acts as
     * state shared with the rest of the booking flow.
     */

    // Merges the results of every source up to the given index and rebuilds the list.
    public void collectFlights(int airlineFilter) {
        // The loop bound is inclusive, so airlineFilter must be less than
        // availabilityResults.length. For example, 2 merges sources 0, 1 and 2 in that order.
        try {
            filteredFlights2 = new JSONArray();
            for (int i = 0; i <= airlineFilter; i++) {
                if (availabilityResults[i] != null && availabilityResults[i].length() != 0) {
                    for (int j = 0; j < availabilityResults[i].length(); j++) {
                        filteredFlights2.put(availabilityResults[i].getJSONObject(j));
                    }
                }
            }
            // Empty merge: the no-flight image and the modify button replace the list. The
            // button's listener is attached on the calling thread, while the visibility changes
            // are posted to the UI thread.
            if (filteredFlights2.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultsLayout.setVisibility(View.VISIBLE);
                        filterLayout3.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.GONE);
                        noFlightImage.setVisibility(View.VISIBLE);
                        Glide.with(AvailabilityOneway.this.getApplicationContext())
                                .load(R.drawable.no_flights).into(noFlightImage);
                        flyText.setText("No flight found, Modify your search");
                        actionButton.setVisibility(View.VISIBLE);
                        horizontalImage.setVisibility(View.GONE);
                    }
                });
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AvailabilityOneway.this.onBackPressed();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        horizontalImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        datePicker.setVisibility(View.VISIBLE);
                        isSearchRunning = true;
                    }
                });
                // Non-empty merge. The order matters: the merged array is stored first,
                // collectAirlines reads it, and then the filter runs on the same response object.
                flightsJsonText = filteredFlights2.toString();
                availabilityResponse.put("_FAvail", filteredFlights2);
                collectAirlines(availabilityResponse);
                checkedNames.clear();
                // Turns the list's string form into names. For example, [AI, 6E] becomes "AI, 6E",
                // which splits on the comma into "AI" and " 6E"; the second keeps its leading
                // space.
                String[] airlineNames = airlineList.toString().replace("[", " ").replace("]", " ")
                        .trim().split(",");
                for (String name : airlineNames) {
                    checkedNames.add(name);
                }
                // The fare and airline lists go in as comma-separated text with the brackets
                // removed. The result replaces availabilityResponse, so later steps only see
                // flights that passed the filter.
                JSONObject filtered = filterFlights(startHour, endHour, startMinute, arrEndHour,
                        airlineList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        airlineCodes.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        refundFilter, FlightUtils.lastSearchId);
                availabilityResponse = filtered;
                filteredFlights = filtered.getJSONArray("_FAvail");
                JSONArray sortedFlights = FlightUtils.sortByPassengerFare(
                        availabilityResponse.getJSONArray("_FAvail"), this);
                // The wrapper only carries the sorted array into addFlightKeys. That call adds a
                // key to every option so that groupByFlightKey can merge options with the same
                // key.
                JSONObject wrappedResponse = new JSONObject();
                wrappedResponse.put("_FAvail", sortedFlights);
                JSONObject grouped = addFlightKeys(wrappedResponse.getJSONArray("_FAvail"));
                JSONArray result = groupByFlightKey(grouped.getJSONArray("_FAvail"));
                // The grouped array is sorted by fare a second time before loadFlights displays
                // it. Any JSONException in this chain is printed, and the screen keeps its
                // previous state.
                availabilityResponse.put("_FAvail", FlightUtils.sortByFare(result, this));
                loadFlights(availabilityResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindViews() {
        filterLayout2 = (LinearLayout) findViewById(R.id.lin_filter);
        horizontalImage = (ImageView) findViewById(R.id.img_hori);
        flyText = (TextView) findViewById(R.id.txt_fly_text);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        datePicker = (DatePickerTimeline) findViewById(R.id.dateTimeline);
        arrowIcon = (ImageView) findViewById(R.id.gif_image);
        noFlightImage = (ImageView) findViewById(R.id.img_no_fly);
        actionButton = (Button) findViewById(R.id.but_modify);
        destinationText = (TextView) findViewById(R.id.txt_des);
        destinationTextAlt = (TextView) findViewById(R.id.txt_des_);
        airlineText = (TextView) findViewById(R.id.txt_org_);
        fareTypeText = (TextView) findViewById(R.id.txt_org);
        availSeatText = (TextView) findViewById(R.id.txt_date_top);
        dateText = (TextView) findViewById(R.id.txt_date_top_);
        dateText2 = (TextView) findViewById(R.id.txt_travellers);
        titleText = (TextView) findViewById(R.id.txt_travellers_);
        dayText = (TextView) findViewById(R.id.txt_flightcount);
        flightCountText = (TextView) findViewById(R.id.txt_flightcount_);
        backLayoutAlt = (LinearLayout) findViewById(R.id.lin_back_);
        progressBar = (ProgressBar) findViewById(R.id.inter_progress);
        filterLayout3 = (LinearLayout) findViewById(R.id.lin_flight_layout);
        resultsLayout = (LinearLayout) findViewById(R.id.lin_loading_layout);
        filterCheckBox = (CheckBox) findViewById(R.id.txt_nafare_earnings);
        // The checkbox starts checked on every bind.
        filterCheckBox.setChecked(true);
        filterLayout = (LinearLayout) findViewById(R.id.linshae);
        apiVersion = getResources().getString(R.string.app_version_java);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // checkedNames is created here and cleared in collectFlights, so bindViews must run before
        // any merge. flightAdapter and sessionStore must already be assigned, or the calls below fail.
        checkedNames = new ArrayList<>();
        flightAdapter.clearFlightChecks();
        flightAdapter.clearFlightCheckPassengers();
        // Resets both saved flight-name slots to empty strings before a new search is shown.
        sessionStore.setValue("FF-FlightName-1", "");
        sessionStore.setValue("FF-FlightName-2", "");
        flightList = (RecyclerView) findViewById(R.id.recylerview);
        flightItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        flightList.setLayoutManager(layoutManager);
        SplashscreenActivity.sendTrackingEvent("Airline Oneway Availability", "Availability", "Search",
                "Airline Oneway Availability", this);
        Glide.with(getApplicationContext()).load(R.drawable.loader_main).into(arrowIcon);
        Glide.with(getApplicationContext()).load(R.drawable.loadingred)
                .into(horizontalImage);
        // The two header sets, plain ids and ids ending in an underscore, get identical text from
        // the same session keys. The flight counts start at "0 Flights" until populateFlightList
        // updates the second one.
        destinationText.setText(sessionStore.getValue("Wdes"));
        fareTypeText.setText(sessionStore.getValue("Worgin"));
        availSeatText.setText(sessionStore.getValue("FromDate"));
        dateText2.setText(String.format("%s Traveller(s)", sessionStore.getValue("PCount")));
        dayText.setText("0 Flights");
        destinationTextAlt.setText(sessionStore.getValue("Wdes"));
        airlineText.setText(sessionStore.getValue("Worgin"));
        dateText.setText(sessionStore.getValue("FromDate"));
        titleText.setText(String.format("%s Traveller(s)", sessionStore.getValue("PCount")));
        flightCountText.setText("0 Flights");
        // Keeps the session's city and airport codes in fields so later steps don't read the store
        // again.
        originCityCode = sessionStore.getValue("WOrgCity");
        destCityName = sessionStore.getValue("WDesCity");
        originCode2 = sessionStore.getValue("Worgin");
        destCode = sessionStore.getValue("Wdes");
    }

    // Collects the fares picked in the fare adapter into the booking data.
    public void buildFlightDetails() {
        // Removes duplicates from the reference numbers through a HashSet, which drops their
        // order, before this call adds anything. cachedItems therefore reflects earlier selections
        // only.
        OnewayAdapter.cachedItems = new ArrayList<>(new HashSet(OnewayAdapter.refNumbers));
        OnewayAdapter.refNumbers.add(bookingKey);
        try {
            // A stop count of "0" or an empty string gives "Non Stop". Any other value is used as
            // it stands, so "1" gives "1 Stops".
            String stopsLabel = (!flightResult.getStops().equals("0") && !flightResult.getStops().equals(null) && !flightResult.getStops().isEmpty())
                    ? flightResult.getStops() + " Stops" : "Non Stop";
            JSONArray flights = new JSONArray(flightResult.getFlightsJson());
            for (int i = 0; i < flights.length(); i++) {
                // A new JSONObject is made for each option, so every selected option appended to
                // bookedFlights is a separate entry. Options not selected leave a fresh empty
                // object behind.
                OnewayAdapter.bookingJson = new JSONObject();
                JSONObject flight = flights.getJSONObject(i);
                // Only option indexes found in the fare adapter's selectedPositions produce
                // booking entries.
                if (AvailabilityFareAdapter.selectedPositions.contains(i)) {
                    JSONArray segments = flight.getJSONArray("Flights");
                    for (int j = 0; j < segments.length(); j++) {
                        JSONObject seg = segments.getJSONObject(j);
                        // For a multi-segment option, the first segment supplies the flight
                        // number, departure, fare, refund status, baggage, reference and fare
                        // name. The last segment supplies only the arrival fields.
                        if (segments.length() > 1) {
                            if (j == 0) {
                                String depTime = seg.getString("DepartureTime");
                                OnewayAdapter.bookingJson.put("FlightNo", seg.getString("FlightNumber"));
                                OnewayAdapter.bookingJson.put("ORG", sessionStore.getValue("Worgin"));
                                // Splits the timestamp at five characters from the end. The last
                                // five become the time and the rest the date, so a 16-character
                                // value gives an 11-character date and a 5-character time. Values
                                // shorter than five characters throw
                                // StringIndexOutOfBoundsException, which this JSONException
                                // handler does not catch.
                                OnewayAdapter.bookingJson.put("OrgDate", depTime.substring(0, depTime.length() - 5));
                                OnewayAdapter.bookingJson.put("OrgTime", depTime.substring(depTime.length() - 5));
                                OnewayAdapter.bookingJson.put("Fare", seg.getString("GrossFare"));
                                // Only the exact text "True" counts as refundable. Any other
                                // value, including "true", is labelled non-refundable.
                                OnewayAdapter.bookingJson.put("Refund", seg.getString("Refundable").equals("True") ? "R  (Refundable)" : "NR  (Non Refundable)");
                                OnewayAdapter.bookingJson.put("Stops", stopsLabel);
                                OnewayAdapter.bookingJson.put("Baggage", seg.getString("Baggage"));
                                OnewayAdapter.bookingJson.put("RefNumber", seg.getString("RefNum"));
                                OnewayAdapter.bookingJson.put("FareName", FlightUtils.getFareTypeName(seg.getString("FareType"), seg.getString("FareTypeDescription")));
                                OnewayAdapter.refNumbers.add(seg.getString("RefNum"));
                            }
                            if (segments.length() - 1 == j) {
                                String arrTime = seg.getString("ArrivalDateTime");
                                OnewayAdapter.bookingJson.put("DES", sessionStore.getValue("Wdes"));
                                OnewayAdapter.bookingJson.put("DesDate", arrTime.substring(0, arrTime.length() - 5));
                                OnewayAdapter.bookingJson.put("DesTime", arrTime.substring(arrTime.length() - 5));
                            }
                        } else {
                            String depTime = seg.getString("DepartureTime");
                            String arrTime = seg.getString("ArrivalDateTime");
                            OnewayAdapter.bookingJson.put("FlightNo", seg.getString("FlightNumber"));
                            OnewayAdapter.bookingJson.put("ORG", sessionStore.getValue("Worgin"));
                            OnewayAdapter.bookingJson.put("DES", sessionStore.getValue("Wdes"));
                            OnewayAdapter.bookingJson.put("OrgDate", depTime.substring(0, depTime.length() - 5));
                            OnewayAdapter.bookingJson.put("DesDate", arrTime.substring(0, arrTime.length() - 5));
                            OnewayAdapter.bookingJson.put("OrgTime", depTime.substring(depTime.length() - 5));
                            OnewayAdapter.bookingJson.put("DesTime", arrTime.substring(arrTime.length() - 5));
                            OnewayAdapter.bookingJson.put("Fare", seg.getString("GrossFare"));
                            OnewayAdapter.bookingJson.put("Refund", seg.getString("Refundable").equals("True") ? "R  (Refundable)" : "NR  (Non Refundable)");
                            OnewayAdapter.bookingJson.put("Stops", stopsLabel);
                            OnewayAdapter.bookingJson.put("Baggage", seg.getString("Baggage"));
                            OnewayAdapter.bookingJson.put("RefNumber", seg.getString("RefNum"));
                            OnewayAdapter.bookingJson.put("FareName", FlightUtils.getFareTypeName(seg.getString("FareType"), seg.getString("FareTypeDescription")));
                            // Every booked segment's reference is added to refNumbers even if it
                            // is already there. Duplicates are only removed when cachedItems is
                            // taken on the next call.
                            OnewayAdapter.refNumbers.add(seg.getString("RefNum"));
                        }
                    }
                    OnewayAdapter.bookedFlights.put(OnewayAdapter.bookingJson);
                }
            }
        } catch (JSONException e) {
            // A JSON failure stops the loop. Entries already added to bookedFlights and refNumbers
            // stay there.
            e.printStackTrace();
        }
    }

    public boolean isSectorChanged() {
        final String origin = sessionStore.getValue("Worgin");
        final String dest = sessionStore.getValue("Wdes");
        // Uses a non-short-circuit & so both lookups always run. The result is false only when the
        // session origin is in originAirports and the session destination is in
        // destinationAirports.
        return !(originAirports.contains(origin) & destinationAirports.contains(dest));
    }

    // Tags every result with carrier + departure + journey time so equal flights can be grouped.
    public JSONObject addFlightKeys(JSONArray flights) {
        JSONObject result = new JSONObject();
        try {
            ArrayList<String> keys = new ArrayList<>();
            for (int i = 0; i < flights.length(); i++) {
                JSONObject flight = flights.getJSONObject(i);
                JSONArray segArray = flight.getJSONArray("Flights");
                // The key joins text with no separator. Plating carrier "AI", departure "10:45"
                // and journey time "135" give "AI10:45135".
                keys.add(segArray.getJSONObject(0).getString("PlatingCarrier") + flight.getString("DepartureTime") + flight.getString("JourneyTime"));
            }
            JSONArray output = new JSONArray();
            for (int i = 0; i < flights.length(); i++) {
                JSONObject flight = flights.getJSONObject(i);
                // Adds the key to the same JSONObject taken from the input array, so the caller's
                // objects are changed too.
                flight.put("key", keys.get(i));
                output.put(flight);
            }
            // "_FAvail" is only set after both loops finish. On a JSON error the empty object
            // comes back, and a caller reading "_FAvail" gets a JSONException.
            result.put("_FAvail", output);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showSectorChangeAlert(String originCode, String destCode, final Dialog errorDialog) {
        try {
            errorDialog.setContentView(R.layout.popup_sectorchange_alert);
            errorDialog.setCancelable(true);
            errorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView originLabel = (TextView) errorDialog.findViewById(R.id.txt_from_code);
            TextView destLabel = (TextView) errorDialog.findViewById(R.id.txt_to_code);
            // An empty originAirports or destinationAirports list throws here. The catch below
            // then swallows the error, so the dialog is never shown.
            originLabel.setText(originAirports.get(0));
            destLabel.setText(destinationAirports.get(destinationAirports.size() - 1));
            TextView subHeader = (TextView) errorDialog.findViewById(R.id.sub_header);
            Button confirmButton = (Button) errorDialog.findViewById(R.id.but_Send);
            Button cancelButton = (Button) errorDialog.findViewById(R.id.but_CANCEL);
            // The header shows the two codes passed in through the sectorchange format string,
            // parsed as HTML. The code labels above show the stored airport lists instead.
            subHeader.setText(Html.fromHtml(String.format(getResources().getString(R.string.sectorchange), originCode, destCode)));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                    // The dialog always closes. SendMailTask only starts when
                    // FlightUtils.ensureSessionLoaded returns true.
                    if (FlightUtils.ensureSessionLoaded(AvailabilityOneway.this)) {
                        new FareCheckTask().execute(new String[0]);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            errorDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    public void populateFlightList(JSONObject result) {
        // Starts from a new list on every call, so items from an earlier search never carry over.
        flightItems = new ArrayList<>();
        try {
            JSONArray flights = result.getJSONArray("_FAvail");
            for (int idx = 0; idx < flights.length(); idx++) {
                FlightItem item = new FlightItem();
                JSONObject flight = flights.getJSONObject(idx);
                JSONArray segArray = flight.getJSONArray("Flights");
                // Only the branches that handle the last segment, or a single segment, add to this
                // total. It therefore ends up as that one segment's FlyingTime.
                int cumulativeFlyTime = 0;
                for (int si = 0; si < segArray.length(); si++) {
                    JSONObject seg = segArray.getJSONObject(si);
                    if (segArray.length() > 1) {
                        // With more than one segment, departure time and origin come from the
                        // first segment. Everything else comes from the last.
                        if (si == 0) {
                            item.setDepartureTime(seg.getString("DepartureTime"));
                            item.setOrigin(seg.getString("Origin"));
                        }
                        if (si == segArray.length() - 1) {
                            // The fare is normalized by parsing it as a double, so "4500" becomes
                            // "4500.0". A non-numeric fare throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            item.setFare(String.valueOf(Double.parseDouble(seg.getString("GrossFare"))));
                            item.setAirlineCode(FlightUtils.extractParenthesized(seg.getString("AirlineName")));
                            item.setAirlineName(seg.getString("AirlineName"));
                            item.setFlightNumber(seg.getString("FlightNumber"));
                            // The label counts segments, so a two-segment option reads "+ 2
                            // Fare(s)".
                            item.setFareCountLabel("+ " + segArray.length() + " Fare(s)");
                            item.setAvailableSeats(seg.getString("AvailSeat"));
                            item.setRefundable(seg.getString("Refundable"));
                            item.setArrivalTime(seg.getString("ArrivalTime"));
                            item.setDestination(seg.getString("Destination"));
                            item.setJourneyTime(seg.getString("JourneyTime"));
                            item.setStops(seg.getString("Stops"));
                            item.setRefNumber(seg.getString("RefNum"));
                            item.setNetFare(seg.getString("NetFare"));
                            item.setFareTypeDescription(seg.getString("FareTypeDescription"));
                            item.setCommission(seg.getString("Comission"));
                            // With exactly two segments, the layover comes from the first
                            // segment's arrival, the second's departure and the second's origin.
                            // Three or more segments show "Multiple Layovers".
                            item.setLayoverLabel(segArray.length() - 1 == 1 ? FlightUtils.layoverLabel(segArray.getJSONObject(0).getString("ArrivalDateTime"), segArray.getJSONObject(1).getString("DepartureDateTime"), segArray.getJSONObject(1).getString("Origin")) : "Multiple Layovers");
                            // The duration covers the first segment's departure to the last
                            // segment's arrival, whatever the number of stops.
                            item.setTotalDuration(FlightUtils.getDayOffset(segArray.getJSONObject(0).getString("DepartureDateTime"), segArray.getJSONObject(segArray.length() - 1).getString("ArrivalDateTime")));
                            item.setAvailInfo(seg.getString("AvailInfo"));
                            // An empty FlyingTime leaves the item's flying time empty. A
                            // non-numeric value throws NumberFormatException.
                            if (!seg.getString("FlyingTime").equals("")) {
                                cumulativeFlyTime += Integer.parseInt(seg.getString("FlyingTime"));
                                item.setFlyingTime(String.valueOf(cumulativeFlyTime));
                            } else {
                                item.setFlyingTime("");
                            }
                        }
                    } else {
                        double fareVal = Double.parseDouble(seg.getString("GrossFare"));
                        item.setAirlineCode(FlightUtils.extractParenthesized(seg.getString("AirlineName")));
                        item.setFare(String.valueOf(fareVal));
                        item.setAirlineName(seg.getString("AirlineName"));
                        item.setFlightNumber(seg.getString("FlightNumber"));
                        item.setFareCountLabel("+ " + segArray.length() + " Fare(s)");
                        item.setAvailableSeats(seg.getString("AvailSeat"));
                        item.setRefundable(seg.getString("Refundable"));
                        item.setDepartureTime(seg.getString("DepartureTime"));
                        item.setArrivalTime(seg.getString("ArrivalTime"));
                        item.setOrigin(seg.getString("Origin"));
                        item.setDestination(seg.getString("Destination"));
                        // In a single-segment option the journey time shows the segment's
                        // FlyingTime, not its JourneyTime field.
                        item.setJourneyTime(seg.getString("FlyingTime"));
                        item.setStops(seg.getString("Stops"));
                        item.setRefNumber(seg.getString("RefNum"));
                        item.setNetFare(seg.getString("NetFare"));
                        item.setFareTypeDescription(seg.getString("FareTypeDescription"));
                        item.setCommission(seg.getString("Comission"));
                        item.setLayoverLabel("");
                        item.setTotalDuration(FlightUtils.getDayOffset(segArray.getJSONObject(0).getString("DepartureDateTime"), segArray.getJSONObject(segArray.length() - 1).getString("ArrivalDateTime")));
                        item.setAvailInfo(seg.getString("AvailInfo"));
                        if (!seg.getString("FlyingTime").equals("")) {
                            cumulativeFlyTime += Integer.parseInt(seg.getString("FlyingTime"));
                            item.setFlyingTime(String.valueOf(cumulativeFlyTime));
                        } else {
                            item.setFlyingTime("");
                        }
                    }
                }
                // The list is recreated above and grows by one item per option, so idx always
                // equals its size here and each item is appended.
                if (idx < flightItems.size()) {
                    flightItems.set(idx, item);
                } else {
                    flightItems.add(item);
                }
            }
            ArrayList<String> nullArr = new ArrayList<>();
            JSONArray emptyArray = new JSONArray();
            // The adapter is built with an empty list and an empty array. The fare dialog field is
            // passed through as it is.
            adapter = new OnewayAdapter(flightItems, this, "Y", nullArr, emptyArray, fareDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flightList.setAdapter(adapter);
                }
            });
            // Posted after the adapter is set, so the count is read from the new adapter. For
            // example, 12 options give "12 Flights".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flightCountText.setText(flightList.getAdapter().getItemCount() + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
        // flightList and flightCountText fields.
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
        for (Call task : activeRequests) {
            if (task != null) {
                task.cancel();
            }
        }
        releaseAvailabilityClient();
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
                for (int j = 0; j < flightsObj.length(); j++) {
                    JSONObject flightObj1 = flightsObj.getJSONObject(j);


                    // Multi-segment journeys take their start fields from segment 0 and their end
                    // and fare fields from the last segment. Single-segment journeys take
                    // everything from the one segment.
                    if (flightsObj.length() > 1) {


                        if (j == 0) {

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
                        if (flightsObj.length() - 1 == j) {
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
                        // Always true here, since the loop runs only for j = 0 in this branch.
                        if (j == 0) {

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
                    flightList.setAdapter(adapter);

                    flightCountText.setText(flightList.getAdapter().getItemCount() + " Flights");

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
                        String refList = selectedflights.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();

                        // One token per comma-separated entry of the selected list
                        int commaCount = 1;
                        for (int j = 0; j < refList.length(); j++) {
                            char c = refList.charAt(j);
                            if (c == ',') {
                                commaCount++;
                            }
                        }

                        String multiline = "" + selectedflights;
                        // Example: "[R1, R2]" gives refList "R1,R2" and commaCount 2. The split parts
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

    /*
     * Builds the filter bottom sheet for a one-way flight result list and applies the chosen filters
     * to that list. showFilterSheet inflates the sheet and paints each toggle from string flags held
     * in fields. It wires click listeners that flip those flags and either edit airlineCodes or call
     * upData and upArrivalData with an hour range. Airline checkboxes are built from airlineList, with
     * each box's state stored per name through flightAdapter and mirrored in checkedNames. Pressing OK
     * parses flightsJsonText, runs filterFlights, sorts, keys and groups the result, sorts it again
     * and hands it to loadFlights.
     */

    /**
     * Creates a new dialog and view on each call. Listeners only change fields and database rows,
     * and nothing reaches the shown flights until OK runs. Any exception thrown while building the
     * sheet means the dialog is never shown.
     */
    public void showFilterSheet(){
        try {

            // The anonymous listeners below capture these one-element arrays and read index 0, so
            // they can reach widgets that are assigned after the arrays are created.
            final Switch[] refund = new Switch[1];
            LinearLayout[] depMinLayout = new LinearLayout[1];
            TextView[] depMinText = new TextView[1];

            LinearLayout[] depMaxLayout = new LinearLayout[1];
            TextView[] depMaxText = new TextView[1];

            LinearLayout[] arrMinLayout = new LinearLayout[1];
            TextView[] arrMinText = new TextView[1];

            LinearLayout[] arrMaxLayout = new LinearLayout[1];
            TextView[] arrMaxText = new TextView[1];

            LinearLayout[] dep1Layout = new LinearLayout[1];
            TextView[] dep1Text = new TextView[1];

            LinearLayout[] dep2Layout = new LinearLayout[1];
            TextView[] dep2Text = new TextView[1];

            LinearLayout[] dep3Layout = new LinearLayout[1];
            TextView[] dep3Text = new TextView[1];

            LinearLayout[] depLayout = new LinearLayout[1];
            TextView[] depText = new TextView[1];

            LinearLayout[] arrLayout = new LinearLayout[1];
            TextView[] arrText = new TextView[1];

            LinearLayout[] fullDepLayout = new LinearLayout[1];
            LinearLayout[] fullArrLayout = new LinearLayout[1];

            LinearLayout[] arr1Layout = new LinearLayout[1];
            TextView[] arr1Text = new TextView[1];

            LinearLayout[] arr2Layout = new LinearLayout[1];
            TextView[] arr2Text = new TextView[1];

            LinearLayout[] arr3Layout = new LinearLayout[1];
            TextView[] arr3Text = new TextView[1];

            LinearLayout[] arr4Layout = new LinearLayout[1];
            TextView[] arr4Text = new TextView[1];

            TextView[] closeButton = new TextView[1];

            Button[] cancelButton = new Button[1];

            Button[] okButton = new Button[1];

            // Held in an array for the same reason, so the close, cancel and OK listeners can all
            // call cancel on it.
            final BottomSheetDialog[] dialog = {new BottomSheetDialog(AvailabilityOneway.this)};
            // The layout is inflated with the application context, using bottomSheetContainer from
            // the activity's layout as the parent argument.
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_filteration, findViewById(R.id.bottomSheetContainer));
            // open the sheet fully expanded
            dialog[0].getBehavior().setState(3);

            refund[0] = sheetView.findViewById(R.id.swt_shortcut);
            // The switch starts on only when the last OK stored "T".
            refund[0].setChecked(refundFilter.equals("T"));

            depMinLayout[0] = sheetView.findViewById(R.id.lindirect);
            depMinText[0] = sheetView.findViewById(R.id.txtdirect);

            depMaxLayout[0] = sheetView.findViewById(R.id.linstop);
            depMaxText[0] = sheetView.findViewById(R.id.txtstop);

            arrMinLayout[0] = sheetView.findViewById(R.id.lin2stop);
            arrMinText[0] = sheetView.findViewById(R.id.txt2stop);

            arrMaxLayout[0] = sheetView.findViewById(R.id.linfirst);
            arrMaxText[0] = sheetView.findViewById(R.id.txtfirst);

            dep1Layout[0] = sheetView.findViewById(R.id.linsecond);
            dep1Text[0] = sheetView.findViewById(R.id.txtsecond);

            dep2Layout[0] = sheetView.findViewById(R.id.linthird);
            dep2Text[0] = sheetView.findViewById(R.id.txtthird);

            dep3Layout[0] = sheetView.findViewById(R.id.linfourth);
            dep3Text[0] = sheetView.findViewById(R.id.txtfourth);

            depLayout[0] = sheetView.findViewById(R.id.linDepature);
            depText[0] = sheetView.findViewById(R.id.txtDepature);

            arrLayout[0] = sheetView.findViewById(R.id.linArrival);
            arrText[0] = sheetView.findViewById(R.id.txtArrival);

            fullDepLayout[0] = sheetView.findViewById(R.id.lin_fulldepature);
            fullArrLayout[0] = sheetView.findViewById(R.id.lin_fullarrival);

            arr1Layout[0] = sheetView.findViewById(R.id.linfirstarr);
            arr1Text[0] = sheetView.findViewById(R.id.txtfirstarr);

            arr2Layout[0] = sheetView.findViewById(R.id.linsecondarr);
            arr2Text[0] = sheetView.findViewById(R.id.txtsecondarr);

            arr3Layout[0] = sheetView.findViewById(R.id.linthirdarr);
            arr3Text[0] = sheetView.findViewById(R.id.txtthirdarr);

            arr4Layout[0] = sheetView.findViewById(R.id.linfourtharr);
            arr4Text[0] = sheetView.findViewById(R.id.txtfourtharr);


            closeButton[0] = sheetView.findViewById(R.id.txt_close);
            cancelButton[0] = sheetView.findViewById(R.id.but_cancel);
            okButton[0] = sheetView.findViewById(R.id.but_ok);

            TextView fromCity = sheetView.findViewById(R.id.txtDepat);
            TextView fromDate = sheetView.findViewById(R.id.txtdepatdate);

            TextView toCity = sheetView.findViewById(R.id.txtarri);
            TextView arrDate = sheetView.findViewById(R.id.txtarridate);

            // Both date labels show the same session value, FromDate.
            fromCity.setText("From " + sessionStore.getString("WOrgCity"));
            toCity.setText("To " + sessionStore.getString("WDesCity"));
            fromDate.setText(sessionStore.getString("FromDate"));
            arrDate.setText(sessionStore.getString("FromDate"));

            // First three toggles: "0" is drawn highlighted, with the blue box and white text. The
            // else branch also rewrites the flag to "1", so the listeners' equals("1") checks see
            // a normalised value. For example, a stored "2" becomes "1" and is drawn unselected.
            if (depMinTime.equals("0")) {
                depMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                depMinText[0].setTextColor(getColor(R.color.white));
                depMinTime = "0";
            } else {
                depMinLayout[0].setBackgroundResource(R.drawable.whit);
                depMinText[0].setTextColor(getColor(R.color.redmix));
                depMinTime = "1";
            }

            if (depMaxTime.equals("0")) {
                depMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                depMaxText[0].setTextColor(getColor(R.color.white));
                depMaxTime = "0";
            } else {
                depMaxLayout[0].setBackgroundResource(R.drawable.whit);
                depMaxText[0].setTextColor(getColor(R.color.redmix));
                depMaxTime = "1";
            }

            if (arrMinTime.equals("0")) {
                arrMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                arrMinText[0].setTextColor(getColor(R.color.white));
                arrMinTime = "0";
            } else {
                arrMinLayout[0].setBackgroundResource(R.drawable.whit);
                arrMinText[0].setTextColor(getColor(R.color.redmix));
                arrMinTime = "1";
            }

            // From here the meaning flips: "0" is drawn white with red text and the outline icon,
            // and "1" is drawn highlighted with the white icon. As before, any value other than
            // "0" is normalised to "1".
            if (arrMaxTime.equals("0")) {
                arrMaxLayout[0].setBackgroundResource(R.drawable.whit);
                arrMaxText[0].setTextColor(getColor(R.color.redmix));
                arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                arrMaxTime = "0";
            } else {
                arrMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                arrMaxText[0].setTextColor(getColor(R.color.white));
                arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                arrMaxTime = "1";
            }

            if (afternoonFlag.equals("0")) {
                dep1Layout[0].setBackgroundResource(R.drawable.whit);
                dep1Text[0].setTextColor(getColor(R.color.redmix));
                dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonFlag = "0";
            } else {
                dep1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                dep1Text[0].setTextColor(getColor(R.color.white));
                dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonFlag = "1";
            }

            if (eveningFlag.equals("0")) {
                dep2Layout[0].setBackgroundResource(R.drawable.whit);
                dep2Text[0].setTextColor(getColor(R.color.redmix));
                dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningFlag = "0";
            } else {
                dep2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                dep2Text[0].setTextColor(getColor(R.color.white));
                dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningFlag = "1";
            }

            if (fourthDepState.equals("0")) {
                dep3Layout[0].setBackgroundResource(R.drawable.whit);
                dep3Text[0].setTextColor(getColor(R.color.redmix));
                dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                fourthDepState = "0";
            } else {
                dep3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                dep3Text[0].setTextColor(getColor(R.color.white));
                dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                fourthDepState = "1";
            }

            if (firstArrState.equals("0")) {
                arr1Layout[0].setBackgroundResource(R.drawable.whit);
                arr1Text[0].setTextColor(getColor(R.color.redmix));
                arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                firstArrState = "0";
            } else {
                arr1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr1Text[0].setTextColor(getColor(R.color.white));
                arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                firstArrState = "1";
            }

            if (minStops.equals("0")) {
                arr2Layout[0].setBackgroundResource(R.drawable.whit);
                arr2Text[0].setTextColor(getColor(R.color.redmix));
                arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                minStops = "0";
            } else {
                arr2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr2Text[0].setTextColor(getColor(R.color.white));
                arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                minStops = "1";
            }

            if (maxStops.equals("0")) {
                arr3Layout[0].setBackgroundResource(R.drawable.whit);
                arr3Text[0].setTextColor(getColor(R.color.redmix));
                arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                maxStops = "0";
            } else {
                arr3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr3Text[0].setTextColor(getColor(R.color.white));
                arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                maxStops = "1";
            }

            if (cabinFilter.equals("0")) {
                arr4Layout[0].setBackgroundResource(R.drawable.whit);
                arr4Text[0].setTextColor(getColor(R.color.redmix));
                arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                cabinFilter = "0";
            } else {
                arr4Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr4Text[0].setTextColor(getColor(R.color.white));
                arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                cabinFilter = "1";
            }

            // A click flips the flag. Going to "0" highlights the button and appends code "0" to
            // airlineCodes. Going to "1" unhighlights it and removes one occurrence; removing an
            // absent code leaves the list unchanged.
            depMinLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depMinTime.equals("1")) {
                        depMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        depMinText[0].setTextColor(getColor(R.color.white));
                        depMinTime = "0";
                        airlineCodes.add("0");
                    } else {
                        depMinLayout[0].setBackgroundResource(R.drawable.whit);
                        depMinText[0].setTextColor(getColor(R.color.redmix));
                        depMinTime = "1";
                        airlineCodes.remove("0");
                    }
                }
            });

            // Same pattern as the previous toggle, but for code "1".
            depMaxLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depMaxTime.equals("1")) {
                        depMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        depMaxText[0].setTextColor(getColor(R.color.white));
                        depMaxTime = "0";
                        airlineCodes.add("1");
                    } else {
                        depMaxLayout[0].setBackgroundResource(R.drawable.whit);
                        depMaxText[0].setTextColor(getColor(R.color.redmix));
                        depMaxTime = "1";
                        airlineCodes.remove("1");
                    }
                }
            });

            // This toggle moves seven codes at once: "2" through "8" are all appended when it
            // turns on and all removed when it turns off.
            arrMinLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrMinTime.equals("1")) {
                        arrMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        arrMinText[0].setTextColor(getColor(R.color.white));
                        arrMinTime = "0";

                        airlineCodes.add("2");
                        airlineCodes.add("3");
                        airlineCodes.add("4");
                        airlineCodes.add("5");
                        airlineCodes.add("6");
                        airlineCodes.add("7");
                        airlineCodes.add("8");
                    } else {
                        arrMinLayout[0].setBackgroundResource(R.drawable.whit);
                        arrMinText[0].setTextColor(getColor(R.color.redmix));
                        arrMinTime = "1";
                        airlineCodes.remove("2");
                        airlineCodes.remove("3");
                        airlineCodes.remove("4");
                        airlineCodes.remove("5");
                        airlineCodes.remove("6");
                        airlineCodes.remove("7");
                        airlineCodes.remove("8");
                    }
                }
            });

            // Departure slot 0 to 6. Turning it off calls updateTimeRange(0, 6, "R") and turning it on
            // calls updateTimeRange(0, 6, "I"). The following three listeners do the same for 6–12, 12–18
            // and 18–24.
            arrMaxLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrMaxTime.equals("1")) {
                        arrMaxLayout[0].setBackgroundResource(R.drawable.whit);
                        arrMaxText[0].setTextColor(getColor(R.color.redmix));
                        arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_star_svg), null, null, null);
                        arrMaxTime = "0";
                        updateTimeRange(0, 6, "R");
                    } else {
                        arrMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        arrMaxText[0].setTextColor(getColor(R.color.white));
                        arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.starwhit), null, null, null);
                        arrMaxTime = "1";
                        updateTimeRange(0, 6, "I");
                    }
                }
            });

            // Departure slot 6 to 12, using the sun icons; "R" is passed when unselecting and "I"
            // when selecting.
            dep1Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (afternoonFlag.equals("1")) {
                        dep1Layout[0].setBackgroundResource(R.drawable.whit);
                        dep1Text[0].setTextColor(getColor(R.color.redmix));
                        dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonFlag = "0";
                        updateTimeRange(6, 12, "R");
                    } else {
                        dep1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        dep1Text[0].setTextColor(getColor(R.color.white));
                        dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.sunwhit), null, null, null);
                        afternoonFlag = "1";
                        updateTimeRange(6, 12, "I");
                    }
                }
            });


            // Departure slot 12 to 18, using the cloud icons.
            dep2Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eveningFlag.equals("1")) {
                        dep2Layout[0].setBackgroundResource(R.drawable.whit);
                        dep2Text[0].setTextColor(getColor(R.color.redmix));
                        dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningFlag = "0";
                        updateTimeRange(12, 18, "R");
                    } else {
                        dep2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        dep2Text[0].setTextColor(getColor(R.color.white));
                        dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.cloudwhit), null, null, null);
                        eveningFlag = "1";
                        updateTimeRange(12, 18, "I");
                    }
                }
            });


            // Departure slot 18 to 24, using the moon icons.
            dep3Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fourthDepState.equals("1")) {
                        dep3Layout[0].setBackgroundResource(R.drawable.whit);
                        dep3Text[0].setTextColor(getColor(R.color.redmix));
                        dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthDepState = "0";
                        updateTimeRange(18, 24, "R");
                    } else {
                        dep3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        dep3Text[0].setTextColor(getColor(R.color.white));
                        dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.moonwhit), null, null, null);
                        fourthDepState = "1";
                        updateTimeRange(18, 24, "I");
                    }
                }
            });

            // Tab switch: shows the departure slot panel, hides the arrival one, and repaints the
            // arrival tab white. arrLayout's listener mirrors this. Only visibility, colours and
            // icons change; no filter state is touched.
            depLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    depLayout[0].setBackgroundResource(R.drawable.bluboxx);
                    depText[0].setTextColor(getColor(R.color.white));
                    depText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_flight_departures_svg), null);
                    fullDepLayout[0].setVisibility(View.VISIBLE);
                    fullArrLayout[0].setVisibility(View.GONE);

                    arrLayout[0].setBackgroundResource(R.drawable.whit);
                    arrText[0].setTextColor(getColor(R.color.redmix));
                    arrText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });

            arrLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrLayout[0].setBackgroundResource(R.drawable.bluboxx);
                    arrText[0].setTextColor(getColor(R.color.white));
                    arrText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.arrivalblue), null);
                    fullDepLayout[0].setVisibility(View.GONE);
                    fullArrLayout[0].setVisibility(View.VISIBLE);

                    depLayout[0].setBackgroundResource(R.drawable.whit);
                    depText[0].setTextColor(getColor(R.color.redmix));
                    depText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.bluedepature), null);
                }
            });

            // The arrival slots call upArrivalData with the same hour pairs and the same "R"/"I"
            // arguments that the departure slots pass to upData.
            arr1Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstArrState.equals("1")) {
                        arr1Layout[0].setBackgroundResource(R.drawable.whit);
                        arr1Text[0].setTextColor(getColor(R.color.redmix));
                        arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_star_svg), null, null, null);
                        firstArrState = "0";
                        updateDepartureRange(0, 6, "R");
                    } else {
                        arr1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr1Text[0].setTextColor(getColor(R.color.white));
                        arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.starwhit), null, null, null);
                        firstArrState = "1";
                        updateDepartureRange(0, 6, "I");
                    }
                }
            });

            arr2Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (minStops.equals("1")) {
                        arr2Layout[0].setBackgroundResource(R.drawable.whit);
                        arr2Text[0].setTextColor(getColor(R.color.redmix));
                        arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_sun_svg), null, null, null);
                        minStops = "0";
                        updateDepartureRange(6, 12, "R");
                    } else {
                        arr2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr2Text[0].setTextColor(getColor(R.color.white));
                        arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.sunwhit), null, null, null);
                        minStops = "1";
                        updateDepartureRange(6, 12, "I");
                    }
                }
            });

            arr3Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maxStops.equals("1")) {
                        arr3Layout[0].setBackgroundResource(R.drawable.whit);
                        arr3Text[0].setTextColor(getColor(R.color.redmix));
                        arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_cloud_svg), null, null, null);
                        maxStops = "0";
                        updateDepartureRange(12, 18, "R");
                    } else {
                        arr3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr3Text[0].setTextColor(getColor(R.color.white));
                        arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.cloudwhit), null, null, null);
                        maxStops = "1";
                        updateDepartureRange(12, 18, "I");
                    }
                }
            });

            arr4Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cabinFilter.equals("1")) {
                        arr4Layout[0].setBackgroundResource(R.drawable.whit);
                        arr4Text[0].setTextColor(getColor(R.color.redmix));
                        arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_moon_svg), null, null, null);
                        cabinFilter = "0";
                        updateDepartureRange(18, 24, "R");
                    } else {
                        arr4Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr4Text[0].setTextColor(getColor(R.color.white));
                        arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.moonwhit), null, null, null);
                        cabinFilter = "1";
                        updateDepartureRange(18, 24, "I");
                    }
                }
            });

            // Kept in its own try so a failure in the airline list still lets the close, cancel
            // and OK buttons be wired and the dialog be shown.
            try {
                LinearLayout ll1 = sheetView.findViewById(R.id.mainFilterLayout1);

                // Cleared first because every box below starts checked and adds its own text, so
                // the list begins as every airline name.
                checkedNames.clear();

                // Example: airlineList holding AI and 6E prints as "[AI, 6E]". The brackets become
                // spaces, trim gives "AI, 6E", and the split yields "AI" and " 6E". The second
                // name keeps its leading space as checkbox text, and the database calls trim it.
                String[] items = airlineList.toString().replace("[", " ").replace("]", " ").trim().split(",");
                final LinearLayout[] ll2 = {new LinearLayout(this)};
                ll2[0].setOrientation(LinearLayout.HORIZONTAL);

                for (int i = 0; i < items.length; i++) {
                    // The box is checked before its listener is attached, so this initial
                    // setChecked triggers no callback.
                    checkBoxes[i] = new CheckBox(this);
                    checkBoxes[i].setText(items[i]);
                    checkBoxes[i].setId(i + 100);
                    checkBoxes[i].setChecked(true);

                    checkedNames.add(checkBoxes[i].getText().toString());

                    checkBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));

                    ll1.addView(checkBoxes[i]);

                    // A row is inserted only for a trimmed name not yet stored, and it starts with
                    // status "0". Names already stored keep their saved status.
                    Cursor nameCursor = flightAdapter.getFlightCheckByName(checkBoxes[i].getText().toString()
                            .trim());
                    if (nameCursor.getCount() ==
                            0) {
                        flightAdapter.insertFlightCheck(items[i].trim(), "0");
                    }
                    nameCursor.close();

                    // A captured copy of the index, so each listener refers to its own box.
                    int finalI = i;
                    checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking appends the name without a presence check. Checking the box
                            // whose text is "ALL" checks every box. Each box that flips as a
                            // result runs this listener itself, so it gets added and stored as
                            // "1".
                            if (isChecked) {

                                checkedNames.add(
                                        checkBoxes[finalI].getText().toString());

                                if (checkBoxes[finalI].getText().equals("ALL")) {
                                    for (int k = 0; k < items.length; k++) {
                                        checkBoxes[k].setChecked(true);
                                    }
                                }
                                flightAdapter.updateFlightCheckStatus(checkBoxes[finalI].getText().toString()
                                        .trim(), "1");

                            } else {
                                // Unchecking stores "0" for this name and unchecks a leading "ALL"
                                // box, which then runs this branch for that box too. The name is
                                // removed only while checkedNames is non-empty; when it is empty,
                                // a toast is shown instead.
                                flightAdapter.updateFlightCheckStatus(checkBoxes[finalI].getText().toString()
                                        .trim(), "0");

                                if (checkBoxes[0].getText().equals("ALL")) {
                                    checkBoxes[0].setChecked(false);
                                }
                                if (checkedNames.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    checkedNames.remove(checkBoxes[finalI].getText().toString());
                                }

                            }
                        }
                    });
                }

                // restore the saved check states
                Cursor cursor1 = flightAdapter.getFlightCheckStatuses();
                // Statuses are read in cursor order and applied by position: row m drives
                // checkBoxes[m], so this relies on the rows coming back in the same order as the
                // boxes. If there are more rows than boxes, a null box throws and the catch below
                // ends the restore.
                String[] name = new String[cursor1.getCount()];
                int g = 0;
                while (cursor1.moveToNext()) {
                    name[g] = cursor1.getString(cursor1.getColumnIndex("Satus"));
                    g++;
                }
                cursor1.close();

                if (!(name.length == 0)) {
                    for (int m = 0; m < name.length; m++) {
                        // Every box starts checked, so setChecked(true) changes nothing and fires
                        // no listener. setChecked(false) does fire it, storing "0" and dropping
                        // the name. For example, rows "1","0" for AI and 6E leave AI checked and
                        // remove " 6E" from checkedNames. A name inserted earlier in this call
                        // with status "0" is unchecked this way.
                        if (name[m].equals("1")) {
                            checkBoxes[m].setChecked(true);
                        } else {
                            checkBoxes[m].setChecked(false);
                        }
                    }
                }

            } catch (Exception e) {
                // a failure while building the airline checkboxes leaves the rest of the sheet usable
            }


            // Close and cancel only dismiss the dialog. Flag, airlineCodes and checkbox changes
            // made before dismissing stay in the fields and the database and apply at the next OK.
            closeButton[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog[0].cancel();
                }
            });

            cancelButton[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog[0].cancel();
                }
            });

            okButton[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The refund switch is read only here, so toggling it without pressing OK
                        // changes nothing.
                        refundFilter = refund[0].isChecked() ? "T" : "";
                        // Removes duplicates by passing through a HashSet. Its iteration order is
                        // unspecified, so the joined stops string can list codes in any order. For
                        // example, [2, 3, 0, 2] becomes some ordering of 0, 2 and 3.
                        Set<String> unique = new HashSet<>();
                        unique.addAll(airlineCodes);
                        airlineCodes.clear();
                        airlineCodes.addAll(unique);

                        // Checks all eight time-slot flags, four departure and four arrival. Only
                        // when none is highlighted are the hour bounds forced back to the full
                        // day.
                        if (arrMaxTime.equals("0") && afternoonFlag.equals("0") && eveningFlag.equals("0") && fourthDepState.equals("0") && firstArrState.equals("0") && minStops.equals("0") && maxStops.equals("0") && cabinFilter.equals("0")) {
                            startHour = "00";
                            endHour = "24";
                            startMinute = "00";
                            arrEndHour = "24";
                        }

                        // Parsed from the stored text on every OK. Malformed text throws
                        // JSONException, which is caught below before the dialog is cancelled, so
                        // the sheet stays open.
                        JSONArray _FAvailJson = new JSONArray(flightsJsonText);

                        // The raw array is placed into availabilityResponse before filterFlights
                        // runs; the field is then replaced by that call's result.
                        availabilityResponse.put("_FAvail", _FAvailJson);

                        // Uses the checked names, or all of airlineList when none are checked. For
                        // example, checkedNames holding "AI" and " 6E" prints as "[AI,  6E]",
                        // which becomes "AI,  6E" after the brackets are replaced and the text is
                        // trimmed.
                        String airlines = (checkedNames.size() == 0 ? airlineList.toString().trim().replace("[", " ").replace("]", " ") : checkedNames.toString().trim().replace("[", " ").replace("]", " ")).trim();
                        // For example, airlineCodes holding 0 and 1 becomes "0, 1"; an empty list
                        // becomes an empty string.
                        String stops = airlineCodes.toString().trim().replace("[", " ").replace("]", " ").trim();
                        String refundable = refundFilter;
                        // The cabinClass argument is taken from FlightUtils.lastSearchId rather
                        // than from any control in this sheet.
                        String cabinClass = FlightUtils.lastSearchId;

                        JSONObject removeDuplicates = filterFlights(startHour, endHour, startMinute, arrEndHour, airlines, stops, refundable, cabinClass);

                        availabilityResponse = new JSONObject();
                        availabilityResponse = removeDuplicates;

                        // Kept as the filtered but not yet sorted or grouped array.
                        filteredFlights = availabilityResponse.getJSONArray("_FAvail");

                        final JSONArray[] _FAvailsorted = {new JSONArray()};

                        // First sort, applied to the filtered list before any flight keys are
                        // added; domesticMode chooses the comparator.
                        _FAvailsorted[0] = domesticMode ? FlightUtils.sortByFareDesc(availabilityResponse.getJSONArray(
                                "_FAvail"), AvailabilityOneway.this) : FlightUtils.sortByPassengerFare(
                                availabilityResponse.getJSONArray("_FAvail"), AvailabilityOneway.this);

                        JSONObject _FAvailsorrt = new JSONObject();

                        _FAvailsorrt.put("_FAvail", _FAvailsorted[0]);

                        // addFlightKeys runs on the sorted array, and groupByFlightKey then works
                        // on the _FAvail array that it returns.
                        removeDuplicates = addFlightKeys(_FAvailsorrt.getJSONArray("_FAvail"));

                        JSONArray key = groupByFlightKey(removeDuplicates.getJSONArray("_FAvail"));

                        final JSONArray[] inter = {new JSONArray()};

                        // The grouped array is sorted a second time, with sortByFareDesc in
                        // domestic mode and sortByFare otherwise.
                        inter[0] = domesticMode ? FlightUtils.sortByFareDesc(key, AvailabilityOneway.this) : FlightUtils.sortByFare(key, AvailabilityOneway.this);

                        // Only _FAvail is replaced in the object filterFlights returned; any other
                        // keys in that object are passed on to loadFlights unchanged.
                        availabilityResponse.put("_FAvail", inter[0]);

                        loadFlights(availabilityResponse);

                        // The dialog is cancelled only after loadFlights has been called, so a
                        // JSONException anywhere above leaves the sheet open with its current
                        // choices.
                        dialog[0].cancel();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


            // The content is set after every listener is wired, and the sheet is shown last.
            dialog[0].setContentView(sheetView);
            dialog[0].setDismissWithAnimation(true);
            dialog[0].show();

        } catch (Exception e) {
            // the filter sheet is simply not shown when it cannot be built
        }
    }

    /*
     * Builds and shows a bottom sheet for one chosen one-way itinerary, listing its flight segments
     * and the fares offered for it, so the user can pick a fare and continue. showFlightDetailsSheet
     * reads the segment array into FlightItem rows for one list and the fare array into FlightItem
     * rows for a second list. At the same time it fills several string lists whose index matches the
     * fare row position. Those lists, the fields taken from them and MoneyPrefs keys such as
     * RefNum, ConfirmedAMT, FareType_ and FareBasisCode hold the current fare choice. The choice
     * starts at the first fare and is overwritten whenever a fare row is tapped. The Done button then
     * either raises a sector-change alert or, once the session is loaded, runs SendMailTask.
     */

    /**
     * Expects flightObjArray to hold the itinerary's segments in travel order, fareCrossref to be
     * the amount shown before any fare is tapped, and fareCrossrefArray to hold fare options that
     * each carry a Flights array; it creates views and a dialog, so it must run on the UI thread.
     */
    public void  showFlightDetailsSheet(
            JSONArray flightObjArray, String fareCrossref, JSONArray fareCrossrefArray) {

        // Restarts the four fare-row lists at index zero so that entries appended below match the
        // positions of the new fare adapter.
        airlineFilters.clear(); fares.clear(); fareBasisCodes.clear(); stops.clear(); fareNames.clear();

        BottomSheetDialog detailsSheet;
        detailsSheet = new BottomSheetDialog(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_flightdetails,
                (ViewGroup)findViewById(R.id.bottomSheetContainer));
        detailsSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        Button but_done = view.findViewById(R.id.but_done);
        TextView txt_close = view.findViewById(R.id.txt_close);
        Button but_cancel = view.findViewById(R.id.but_cancel);
        TextView txt_bot_fare = view.findViewById(R.id.txt_bot_fare);
        txt_bot_fare.setText(FlightUtils.formatCurrency(fareCrossref));
        TextView txttotal = view.findViewById(R.id.txttotal);
        LinearLayout lincity2 = view.findViewById(R.id.lin_city2);

        lincity2.setVisibility(View.GONE);
        // Stored up front so the flow continues with fareCrossref as the amount even when the user
        // never taps a fare row.
        sessionStore.putString("ConfirmedAMT",fareCrossref);
        TextView txt_cabin;
        txt_cabin = view.findViewById(R.id.txt_Economy);
        // Maps the psgclass code to a label: E, B and F have their own labels, and any other value
        // falls through to Premium Economy.
        if(sessionStore.getString("psgclass").equals("E")){
            txt_cabin.setText("Economy");
        }else if(sessionStore.getString("psgclass").equals("B")){
            txt_cabin.setText("Business");
        }else if(sessionStore.getString("psgclass").equals("F")){
            txt_cabin.setText("First Class");
        }else  {
            txt_cabin.setText("Premium Economy");
        }
        RecyclerView recyclerViewFlyInfo = view.findViewById(R.id.recyclerViewflyinfo);
        List<FlightItem> flightItemList = new ArrayList<>();
        recyclerViewFlyInfo.setLayoutManager(layoutManager = new LinearLayoutManager(this));

        TextView from, to,txtFlayTime, txtstops;
        from = view.findViewById(R.id.txt_org);
        to = view.findViewById(R.id.txt_des);
        txtFlayTime = view.findViewById(R.id.txt_fly_time);
        txtstops = view.findViewById(R.id.txt_Stop);

        JSONObject list=null; FlightItem flightItem;
        // One try wraps the whole loop, so a JSONException at segment k drops that segment and all
        // later ones; rows 0 to k-1 are still shown.
        try{
            for(int i = 0; i <flightObjArray.length(); i++){
                flightItem = new FlightItem();
                list = flightObjArray.getJSONObject(i);
                originAirports.add(list.getString("Origin").trim());
                destinationAirports.add(list.getString("Destination").trim());
                flightItem.setOperatedBy(list.getString("OperatedBy"));
                flightItem.setVia(list.getString("Via"));
                flightItem.setAirlineCode(FlightUtils.extractParenthesized(list.getString("AirlineName")));
                flightItem.setAirlineName(list.getString("AirlineName"));
                flightItem.setFlightNumber(list.getString("FlightNumber"));
                flightItem.setBaggage(list.getString("Baggage"));
                flightItem.setAvailableSeats(list.getString("AvailSeat"));
                flightItem.setRefundable(list.getString("Refundable"));
                flightItem.setArrivalTime(list.getString("ArrivalTime"));
                flightItem.setDestination(list.getString("Destination"));
                flightItem.setFlyingTime(list.getString("FlyingTime"));
                flightItem.setStops(list.getString("Stops"));
                stops.add(list.getString("Stops"));
                flightItem.setDepartureTime(list.getString("DepartureTime"));
                flightItem.setOrigin(list.getString("Origin"));

                // Takes the fare basis code from the last segment; the tap handler later
                // overwrites it with the chosen fare's code.
                if(i==flightObjArray.length()-1) {
                    sessionStore.putString("FareBasisCode",list.getString("FareBasisCode"));}

                flightItem.setCabinClass(list.getString("Class"));
                flightItem.setFareType(list.getString("FareTypeDescription"));
                flightItem.setArrivalDateTime(list.getString("ArrivalDateTime"));
                flightItem.setDepartureDateTime(list.getString("DepartureDateTime"));

                // A segment with an empty JourneyTime leaves the label unchanged, so the last
                // non-empty value wins; cachedRegion is set only when the last segment has one.
                if(!list.getString("JourneyTime").equals("")){
                    txtFlayTime.setText(FlightUtils.formatDuration(list.getString("JourneyTime")));
                    if(i==flightObjArray.length()-1) {FlightUtils.cachedRegion = FlightUtils.formatDuration(list.getString("JourneyTime"));}
                }
                // from is set only from the first segment, while to is overwritten on every pass
                // and ends as the last destination, e.g. segments A→B and B→C show A and C.
                if(i==0){ from.setText(list.getString("Origin")); sessionStore.putString("DepartureDateTime",list.getString("DepartureDateTime"));}
                to.setText(list.getString("Destination"));
                if(i==flightObjArray.length()-1) {
                    sessionStore.putString("ArrivalDateTime",list.getString("ArrivalDateTime"));}

                flightItem.setOriginTerminal("");
                flightItem.setDestinationTerminal("");
                // Only segments 0 to n-2 get a layover line, built from segment i's
                // ArrivalDateTime and segment i+1's DepartureDateTime and origin; with three
                // segments, rows 0 and 1 get one and the last row gets none.
                if(flightObjArray.length()>1){
                    // layover between this segment's arrival and the next segment's departure
                    if(flightObjArray.length()-1>i) {
                        JSONObject list2 = flightObjArray.getJSONObject(i + 1);
                        flightItem.setLayover(
                                FlightUtils.formatElapsedDays(
                                FlightUtils.parseDateWithZone(list.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm"),
                                FlightUtils.parseDateWithZone(list2.getString("DepartureDateTime"), "dd MMM yyyy HH:mm")
                        ) + " Layover at " + list2.getString("Origin"));
                    }
                }
                flightItemList.add(flightItem);
            }
        }
        catch (JSONException je)
        {
            // parsing stops at the first malformed segment
        }

        FlightDetailsAdapter flightDetailsAdapter = new FlightDetailsAdapter(flightItemList,this);
        recyclerViewFlyInfo.setAdapter(flightDetailsAdapter);

        FlightUtils.cachedDeviceId = stops.toString();
        // Stops are derived from the row count: one segment gives 0 and "Non Stop", three segments
        // give 2 and "2Stops".
        int val = recyclerViewFlyInfo.getAdapter().getItemCount()-1;
        if(val==0){
            txtstops.setText("Non Stop");
        }else{
            txtstops.setText(val+"Stops");
        }
        // Saved without a space, e.g. "1Stops", even when the label shows "Non Stop".
        sessionStore.putString("Stops",val+"Stops");

        RecyclerView recyclerViewFare = view.findViewById(R.id.recylerflightfare);
        List<FlightItem> flight = new ArrayList<>();
        recyclerViewFare.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        JSONObject fareOption=null; FlightItem item;

        try{
            // Each fare option becomes exactly one FlightItem row, however many flights it spans,
            // and this keeps row positions aligned with the lists filled below.
            for(int i = 0; i <fareCrossrefArray.length(); i++){
                item = new FlightItem();
                fareOption = fareCrossrefArray.getJSONObject(i);
                JSONArray fareso = fareOption.getJSONArray("Flights");

                for(int j = 0; j <fareso.length(); j++){
                    JSONObject objFare= fareso.getJSONObject(j);
                    // With several flights, the first flight supplies departure, origin, RefNum,
                    // GrossFare and FareBasisCode, and the last flight supplies fare type,
                    // baggage, class, seats and the other per-row lists; a two-flight fare runs
                    // each branch once, and a one-flight fare takes everything from the else
                    // branch.
                    if (fareso.length()>1) {
                        if(j==0){
                            item.setDepartureTime(objFare.getString("DepartureTime"));
                            item.setOrigin(objFare.getString("Origin"));
                            String amount = objFare.getString("GrossFare");
                            // GrossFare must parse as a double; a NumberFormatException is not a
                            // JSONException, so it is not caught below and leaves the method.
                            // String.valueOf then normalises the value, e.g. "5000" becomes
                            // "5000.0".
                            double d = Double.parseDouble(amount);
                            airlineFilters.add(objFare.getString("RefNum"));
                            fares.add(String.valueOf(d));
                            fareBasisCodes.add(objFare.getString("FareBasisCode"));
                        }
                        if (fareso.length() -1 == j) {
                            String amount = objFare.getString("GrossFare");
                            double d = Double.parseDouble(amount);
                            item.setCabinClass(objFare.getString("FareTypeDescription"));
                            fareNames.add(objFare.getString("FareTypeDescription"));
                            item.setFare(String.valueOf(d));
                            item.setBaggage(objFare.getString("Baggage"));
                            item.setRefNum(objFare.getString("RefNum"));
                            item.setFareType(FlightUtils.getFareTypeName(
                                    objFare.getString("FareType"), objFare.getString("FareTypeDescription")));
                            item.setFareDescription(objFare.getString("FareTypeDescription"));
                            item.setFareCode(objFare.getString("Class") + "-" + objFare.getString("FareBasisCode"));
                            item.setRefundable(objFare.getString("Refundable"));
                            item.setAvailableSeats(objFare.getString("AvailSeat"));
                            adultBaggageList.add(objFare.getString("PlatingCarrier"));
                            adultCabinList.add(objFare.getString("FareTypeDescription"));
                            airportCodes.add(objFare.getString("StockType"));
                            baggageItems.add(objFare.getString("Baggage"));
                            origin= objFare.getString("Origin");
                            destination= objFare.getString("Destination");
                        }
                    } else {
                    String amount = objFare.getString("GrossFare");
                    double d= Double.parseDouble(amount);
                    item.setCabinClass(objFare.getString("FareTypeDescription"));
                    fareNames.add(objFare.getString("FareTypeDescription"));
                    item.setFare(String.valueOf(d));
                    item.setBaggage(objFare.getString("Baggage"));
                       airlineFilters.add(objFare.getString("RefNum"));
                       fares.add(String.valueOf(d));
                       fareBasisCodes.add(objFare.getString("FareBasisCode"));
                    item.setFareType(FlightUtils.getFareTypeName(objFare.getString("FareType"), objFare.getString("FareTypeDescription")));
                    item.setFareDescription(objFare.getString("FareTypeDescription"));
                    item.setFareCode(objFare.getString("Class") + "-" +objFare.getString("FareBasisCode"));
                    item.setRefundable(objFare.getString("Refundable"));
                    item.setAvailableSeats(objFare.getString("AvailSeat"));
                    adultBaggageList.add(objFare.getString("PlatingCarrier"));
                    adultCabinList.add(objFare.getString("FareTypeDescription"));
                    airportCodes.add(objFare.getString("StockType"));
                    baggageItems.add(objFare.getString("Baggage"));
                    origin= objFare.getString("Origin");
                    destination= objFare.getString("Destination");
                    }
                }
              // The row is added after all its flights are read; a malformed fare ends the loop
              // through the catch below, keeping only the earlier rows.
              flight.add(item);
            }
        }
        catch (JSONException je)
        {
            // parsing stops at the first malformed fare
        }

         FareDetailsAdapter fareDetailsAdapter = new FareDetailsAdapter(flight,this,0,airlineFilters,"OneWay");
         recyclerViewFare.setAdapter(fareDetailsAdapter);

        // Counts fare rows, which equals the number of fare options parsed before any malformed
        // one.
        txttotal.setText("Total Fares : " + recyclerViewFare.getAdapter().getItemCount());

        // Needs at least one parsed fare: with none, get(0) throws IndexOutOfBoundsException
        // before the sheet is shown.
        selectedRefNum = airlineFilters.get(0);
        sessionStore.putString("RefNum",selectedRefNum);

        selectedFareTypeDescription = fareNames.get(0);
        sessionStore.putString("FareType_",selectedFareTypeDescription);

        // The selection fields start from row 0 so they agree with the RefNum and FareType_ values
        // just stored.
        originCode = adultBaggageList.get(0);
        fareTypeDescription = adultCabinList.get(0);
        destinationCode = airportCodes.get(0);
        baggageCode = baggageItems.get(0);

        recyclerViewFare.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returning true makes gestureDetector.onTouchEvent report true only
            // when a tap ends, so drags and scrolls change no selection.
            final GestureDetector gestureDetector = new
                    GestureDetector(AvailabilityOneway.this,
                    new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {return true;}
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event){
                // Finds the row under the touch; touches between rows give null and are ignored.
                contentView = recyclerView.findChildViewUnder(event.getX(),event.getY());
                if(contentView != null && gestureDetector.onTouchEvent(event)){
                    int itemPosition = recyclerView.getChildAdapterPosition(contentView);
                    // Any failing lookup, such as position -1 while the list is changing, is
                    // printed and swallowed, and the values already assigned before the failing
                    // get remain, so the selection can be partly updated.
                    try {
                        originCode = adultBaggageList.get(itemPosition);
                        fareTypeDescription = adultCabinList.get(itemPosition);
                        destinationCode = airportCodes.get(itemPosition);
                        baggageCode = baggageItems.get(itemPosition);
                        txt_bot_fare.setText(FlightUtils.formatCurrency(fares.get(itemPosition)));
                        // The tapped row's amount replaces the initial fareCrossref, both on
                        // screen and in ConfirmedAMT.
                        sessionStore.putString("ConfirmedAMT",fares.get(itemPosition));
                        selectedRefNum = airlineFilters.get(itemPosition);
                        sessionStore.putString("RefNum",selectedRefNum);

                        selectedFareTypeDescription = fareNames.get(itemPosition);
                        sessionStore.putString("FareType_",selectedFareTypeDescription);
                        sessionStore.putString("FareBasisCode",fareBasisCodes.get(itemPosition));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returning false never claims the gesture, so the RecyclerView keeps scrolling
                // and the rows still receive the touch.
                return false;
            }
            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {}
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {}
        });

        but_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet closes before either path runs, so the alert or task starts with the
                // sheet already gone.
                detailsSheet.dismiss();
                if(isSectorChanged()) {
                    // Passes the session's Worgin/Wdes pair and this itinerary's first origin and
                    // last destination, each ending in " ,", together with the dialog field.
                    showSectorChangeAlert(sessionStore.getString("Worgin")+" - "+sessionStore.getString("Wdes") +" ,",originAirports.get(0)+" - "+destinationAirports.get(destinationAirports.size()-1)+" ,",dialog);

                }else{
                    // SendMailTask runs only when ensureSessionLoaded returns true; otherwise the
                    // Done tap does nothing beyond closing the sheet.
                    if (FlightUtils.ensureSessionLoaded(AvailabilityOneway.this)) {
                        new FareCheckTask().execute();
                    }

                }
            }
        });

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and cancel only dismiss the sheet; any fare choice already written to
                // MoneyPrefs by a tap stays there.
                detailsSheet.cancel();
            }
        });

        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsSheet.cancel();
            }
        });
        // The content is attached only after every view and listener is wired, and show() comes
        // last so the user never sees a partly built sheet.
        detailsSheet.setContentView(view);
        detailsSheet.setDismissWithAnimation(true);
        detailsSheet.show();
    }

    /*
     * Shows one-way flight results and lets the user reorder them, turn compact filter strings into
     * flag fields, and share selected flights. Each sort button takes filteredFlights, orders it by
     * fare, passes it through addFlightKeys and groupByFlightKey, re-sorts the groups by its own key,
     * stores the result in rightMenuCollapsed and hands it to loadFlights. The filter parsers only
     * write string flags and refundFilter, which other code reads. The share sheet reads the static
     * OnewayAdapter.bookedFlights, formats each flight as a numbered text block and sends it through a
     * chooser or an email dialog.
     */

    /**
     * Rebuilds the bottom sheet on every call by setting its layout again, then wires six buttons;
     * only the gmail, mail and more buttons act, and each first refuses when no flight is booked.
     */
    public void showShareDialog() {

        View btnWhatApp,btngmail,btnFacebook,btnMessage,btnMail,btnMore;

        // The layout must be set before the findViewById calls below, or they would find no views.
        fareDialog.setContentView(R.layout.bottom_sheet__share);
        fareDialog.setCancelable(true);
        Window window = fareDialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity plus full-size layout makes the sheet span the screen and anchor its
        // content at the bottom edge.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnWhatApp= fareDialog.findViewById(R.id.whatsapp);
        btngmail= fareDialog.findViewById(R.id.gmail);
        btnFacebook = fareDialog.findViewById(R.id.goohleplua);
        btnMail = fareDialog.findViewById(R.id.mail);
        btnMessage = fareDialog.findViewById(R.id.message);
        btnMore = fareDialog.findViewById(R.id.more);


        btnWhatApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onShareClicked();
            }
        });

        btngmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty booked list ends the click with a toast, so no empty message is ever
                // sent.
                if(OnewayAdapter.bookedFlights.length() < 1) {
                    showToast("Select atleast one flight");
                } else {
                    // Serializing and reparsing gives a separate JSONArray, so the loop reads a
                    // snapshot of the booked list.
                    String inputevent_google = OnewayAdapter.bookedFlights.toString();
                    List<String> arrayList = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(inputevent_google);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // One-based label for the user, e.g. the flight at index 0 is shown as
                            // "1)".
                            int j = i + 1;
                            // Every field is read with getString, which throws JSONException when
                            // a key is absent; the catch then leaves arrayList holding the entries
                            // built before the failure, and sharing still goes ahead with them.
                            arrayList.add(j + ")\n" + "Flight Details \u2708\nFlight No.:  " + jsonArray.getJSONObject(i).getString("FlightNo") + "\n"
                                    + "Route:  " + jsonArray.getJSONObject(i).getString("ORG") + " - " + jsonArray.getJSONObject(i).getString("DES") + "\n"
                                    + "Date:  " + jsonArray.getJSONObject(i).getString("DesDate") + "\n"
                                    + "Departure:  " + jsonArray.getJSONObject(i).getString("OrgTime") + "\n"
                                    + "Arrival:  " + jsonArray.getJSONObject(i).getString("DesTime") + "\n"
                                    + "Stops:  " + jsonArray.getJSONObject(i).getString("Stops") + "\n"
                                    + "Baggage Allowance:  " + jsonArray.getJSONObject(i).getString("Baggage") + "\n"
                                    + "Price:  " + "\u20b9 " + jsonArray.getJSONObject(i).getString("Fare") + "\n"
                                    + "Fare Type:  " + jsonArray.getJSONObject(i).getString("Refund") + "\n"
                                    + "Fare Name:  " + jsonArray.getJSONObject(i).getString("FareName") + ""
                                    + "\n" + "\n" + "\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }
                    // List.toString gives "[a, b]"; stripping brackets and commas leaves "a b", so
                    // with each entry ending in three newlines, the second block starts on a line
                    // after a single space.
                    String flightLines = arrayList.toString().replace("[", "").replace("]", "").replace(",", "");
                    // PhoneNo is trimmed and stripped of inner spaces, e.g. " 98 76 " becomes
                    // "9876", and is used for both the contact and mobile lines.
                    final String txt = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - "
                            + sessionStore.getString("WDesCity")
                            + "📃👇" + "\n\n" + flightLines+
                            "\n\nR --> Refundable" + "\n" + "NR --> Non Refundable" + "\n" +
                            "\n" + "Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ". " + "\n" +
                            "In case of any urgent support \ud83c\udfea " + "\n" + "Contact ☎ : " +
                            sessionStore.getString("PhoneNo").trim().replace(" ", "") + "\n" +
                            "Mobile 📲 : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "\n" +
                            "Email 📧 : " + prefs.getString("EmailID", null).trim() + "\n" ;
                    // ACTION_SEND with a wildcard type, passed through createEmailChooser with its
                    // title.
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Flight Details");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, txt);
                    startActivity(createEmailChooser(intent, "Send via email"));
                }
            }
        });


        // This button and the message button only show a toast and share nothing.
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("Service Currently un-available");
            }
        });
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("Service Currently un-available");
            }
        });
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty check as the other share buttons; otherwise the email dialog takes
                // over.
                if(OnewayAdapter.bookedFlights.length() < 1) {
                    showToast("Select atleast one flight");
                }
                else {
                    showEmailDialog();
                }
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(OnewayAdapter.bookedFlights.length() < 1) {
                    showToast("Select atleast one flight");
                } else {
                    // Builds the same text as the gmail button, but sends it as plain text to any
                    // app through the system chooser.
                    String inputevent = OnewayAdapter.bookedFlights.toString();
                    List<String> arrayList = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(inputevent);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            int j = i + 1;
                            arrayList.add(j + ")\n" + "Flight Details \u2708\nFlight No.:  " + jsonArray.getJSONObject(i).getString("FlightNo") + "\n"+
                                    "Route:  " + jsonArray.getJSONObject(i).getString("ORG") + " - " +jsonArray.getJSONObject(i).getString("DES") + "\n"+
                                    "Date:  " + jsonArray.getJSONObject(i).getString("DesDate") + "\n"+
                                    "Departure:  " + jsonArray.getJSONObject(i).getString("OrgTime") + "\n"+
                                    "Arrival:  " + jsonArray.getJSONObject(i).getString("DesTime") + "\n"+
                                    "Stops:  " + jsonArray.getJSONObject(i).getString("Stops") + "\n"+
                                    "Baggage Allowance:  " + jsonArray.getJSONObject(i).getString("Baggage") + "\n"+
                                    "Price:  "+ "\u20b9 " + jsonArray.getJSONObject(i).getString("Fare") + "\n"+
                                    "Fare Type:  " + jsonArray.getJSONObject(i).getString("Refund") + "\n"+
                                    "Fare Name:  " + jsonArray.getJSONObject(i).getString("FareName") +"" + "\n" + "\n" + "\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }

                    // Same bracket and comma stripping as the gmail path, so both paths give
                    // identical message bodies.
                    String flightLines = arrayList.toString().replace("[", "").replace("]", "").replace(",", "");

                    final String txt = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - "
                            + sessionStore.getString("WDesCity")
                            + "📃👇"+ "\n\n" +  flightLines+
                            "\n\nR --> Refundable" +"\n"+"NR --> Non Refundable" +"\n"+
                            "\n"+"Thank you for choosing " +sessionStore.getString("AgencyName").trim()+". "+"\n"+
                            "In case of any urgent support \ud83c\udfea " + "\n" + "Contact ☎ : " +
                            sessionStore.getString("PhoneNo").trim().replace(" ","") +"\n"+
                            "Mobile 📲 : " +sessionStore.getString("PhoneNo").trim().replace(" ","")+"\n"+
                            "Email 📧 : " + prefs.getString("EmailID", null).trim() + "\n";
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // A text/plain type lets any text-sharing app appear in the chooser, unlike
                    // the wildcard type used for email.
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    startActivity(Intent.createChooser(shareIntent, "Share Itinerary"));
                }

            }
        });


        // The transparent window background is set before show so only the layout's own drawables
        // are visible around the sheet.
        fareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        fareDialog.show();
    }
    /**
     * Maps a request string to refundFilter: "A", or both "R" and "N", clears it; "R" alone gives
     * "T"; "N" alone gives "F". Example: "RN" gives "", "R" gives "T", "N" gives "F".
     */
    public void applyRefundFilter(String refund) {
        // An empty argument returns at once, keeping the previous refundFilter; a string with none
        // of A, R or N also leaves it unchanged.
        if (refund.isEmpty()) return;

        // The "A" test runs first, so any string containing "A" clears the filter whatever else it
        // holds.
        if (refund.contains("A") || (refund.contains("R") && refund.contains("N"))) {
            refundFilter = "";
        } else if (refund.contains("R") && !refund.contains("N")) {
            refundFilter = "T";
        } else if (refund.contains("N")) {
            refundFilter = "F";
        }
    }
    /**
     * Splits a bracketed, quoted list into tokens, appends them to airlineCodes, then sets three
     * flags from which tokens are present.
     */
    public void parseStops(String stopsStr) {
        if (stopsStr.isEmpty()) return;

        // Clean and split
        String cleaned = stopsStr.replace("[", "").replace("]", "").replace("\"", "");
        String[] stops = cleaned.split(",");

        for (String stop : stops) {
            airlineCodes.add(stop.trim());
        }

        // Initialize all to "1" by default
        depMinTime = "1";
        depMaxTime = "1";
        arrMinTime = "1";

        if (airlineCodes.contains("0")) {
            depMinTime = "0";
        }

        if (airlineCodes.contains("1")) {
            depMaxTime = "0";
        }

        // Any of the values 2 to 8
        if (airlineCodes.contains("2") || airlineCodes.contains("3") || airlineCodes.contains("4") ||
                airlineCodes.contains("5") || airlineCodes.contains("6") || airlineCodes.contains("7") ||
                airlineCodes.contains("8")) {
            arrMinTime = "0";
        }
    }

    /**
     * Each letter is checked on its own, so one string can switch on several flags and pass
     * several ranges to updateTimeRange; flags are only ever set to "1" here, never back to "0".
     */
    public void parseTimeFilter(String filter) {
        if (filter.isEmpty()) return;

        if (filter.contains("M")) {
            arrMaxTime = "1";
            // The four calls pass consecutive bands, 0 to 6, 6 to 12, 12 to 18 and 18 to 24, each
            // with "I"; "ME" passes the first and third bands.
            updateTimeRange(0, 6, "I");
        }
        if (filter.contains("A")) {
            afternoonFlag = "1";
            updateTimeRange(6, 12, "I");
        }
        if (filter.contains("E")) {
            eveningFlag = "1";
            updateTimeRange(12, 18, "I");
        }
        if (filter.contains("N")) {
            fourthDepState = "1";
            updateTimeRange(18, 24, "I");
        }
    }
    /**
     * Must run after the activity's layout is set, since every view here comes from findViewById.
     */
    public void bindSortButtons() {
        try {
            sortCheap = findViewById(R.id.txtcheap);
            sortHigh = findViewById(R.id.txthigh);
            sortEarly = findViewById(R.id.txtearly);
            sortFast = findViewById(R.id.txtfast);

            img_sort_1 = findViewById(R.id.img_sort_1);
            img_sort_2 = findViewById(R.id.img_sort_2);
            img_sort_3 = findViewById(R.id.img_sort_3);
            img_sort_4 = findViewById(R.id.img_sort_4);

            // Each sort button follows one pattern: highlight itself in white with dark text, show
            // only its own indicator image, reset the other three buttons to black with white
            // text, then rebuild and reload the list.
            sortCheap.setOnClickListener(v ->{
                // While the flag is false, a click only shows a toast and changes nothing.
                if(isSearchRunning){
                    domesticMode = false;
                    sortCheap.setBackgroundResource(R.drawable.whitbox);
                    sortCheap.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.VISIBLE);
                    img_sort_2.setVisibility(View.INVISIBLE);
                    img_sort_3.setVisibility(View.INVISIBLE);
                    img_sort_4.setVisibility(View.INVISIBLE);
                    sortHigh.setBackgroundResource(R.drawable.black_box);
                    sortHigh.setTextColor(getColor(R.color.white));
                    sortEarly.setBackgroundResource(R.drawable.black_box);
                    sortEarly.setTextColor(getColor(R.color.white));
                    sortFast.setBackgroundResource(R.drawable.black_box);
                    sortFast.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare in ascending order
                        JSONArray sortedByPrice = FlightUtils.sortByFare(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        // addFlightKeys returns an object that is read back under the same
                        // "_FAvail" key it was built with.
                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        // Re-sorting after grouping is needed because the grouped array is ordered
                        // again by this button's own key before display.
                        JSONArray sorted = FlightUtils.sortByFare(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }
            });

            sortHigh.setOnClickListener(v -> {
                if(isSearchRunning){
                    // The only handler that sets domesticMode to true.
                    domesticMode = true;
                    sortHigh.setBackgroundResource(R.drawable.whitbox);
                    sortHigh.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.INVISIBLE);
                    img_sort_2.setVisibility(View.VISIBLE);
                    img_sort_3.setVisibility(View.INVISIBLE);
                    img_sort_4.setVisibility(View.INVISIBLE);
                    sortCheap.setBackgroundResource(R.drawable.black_box);
                    sortCheap.setTextColor(getColor(R.color.white));
                    sortEarly.setBackgroundResource(R.drawable.black_box);
                    sortEarly.setTextColor(getColor(R.color.white));
                    sortFast.setBackgroundResource(R.drawable.black_box);
                    sortFast.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare in descending order
                        JSONArray sortedByPrice = FlightUtils.sortByFareDesc(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        JSONArray sorted = FlightUtils.sortByFareDesc(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }

            });

            sortEarly.setOnClickListener(v -> {
                if(isSearchRunning){
                    domesticMode = false;
                    sortEarly.setBackgroundResource(R.drawable.whitbox);
                    sortEarly.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.INVISIBLE);
                    img_sort_2.setVisibility(View.INVISIBLE);
                    img_sort_3.setVisibility(View.VISIBLE);
                    img_sort_4.setVisibility(View.INVISIBLE);
                    sortCheap.setBackgroundResource(R.drawable.black_box);
                    sortCheap.setTextColor(getColor(R.color.white));
                    sortHigh.setBackgroundResource(R.drawable.black_box);
                    sortHigh.setTextColor(getColor(R.color.white));
                    sortFast.setBackgroundResource(R.drawable.black_box);
                    sortFast.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare first, then the grouped list by departure time
                        JSONArray sortedByPrice = FlightUtils.sortByFare(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        // Groups are built from fare-ordered input but displayed in departure-time
                        // order.
                        JSONArray sorted = FlightUtils.sortByDepartureTime(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }

            });

            sortFast.setOnClickListener(v -> {
                if(isSearchRunning){
                    domesticMode = false;
                    sortFast.setBackgroundResource(R.drawable.whitbox);
                    sortFast.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.INVISIBLE);
                    img_sort_2.setVisibility(View.INVISIBLE);
                    img_sort_3.setVisibility(View.INVISIBLE);
                    img_sort_4.setVisibility(View.VISIBLE);
                    sortHigh.setBackgroundResource(R.drawable.black_box);
                    sortHigh.setTextColor(getColor(R.color.white));
                    sortEarly.setBackgroundResource(R.drawable.black_box);
                    sortEarly.setTextColor(getColor(R.color.white));
                    sortCheap.setBackgroundResource(R.drawable.black_box);
                    sortCheap.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare first, then the grouped list by journey time
                        JSONArray sortedByPrice = FlightUtils.sortByFare(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        // Groups are built from fare-ordered input but displayed in journey-time
                        // order.
                        JSONArray sorted = FlightUtils.sortByJourneyTime(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }

            });

        } catch (Exception e) {
            // Any failure while binding, such as a missing view, stops here, so listeners after
            // the failing step are never attached.
            e.printStackTrace();
        }
    }

    /*
     * Holds the one-way availability screen's state and runs its background tasks: a fare check for
     * the chosen flight, a step that shows fare details, a baggage-policy lookup, an itinerary e-mail
     * and a loader for the fare-type sheet. Each task shows a non-cancelable loading dialog in
     * onPreExecute and does its JSON and network work in doInBackground. Results are written into
     * activity fields rather than returned, and onPostExecute reads them back on the UI thread, so
     * those fields are the hand-off between the two phases. updateTimeRange keeps the departure-hour
     * bounds used for filtering.
     */

    // "I" adds the given bounds, "R" removes them; startHour/endHour then span the remaining selection
    public void updateTimeRange(int hour, Integer minute, String action) {
        // Example: "I" with 6 and 12 gives [6, 12], so the bounds become "6" and "12". A later "R"
        // with 6 and 12 removes one occurrence of each and leaves an empty list, which resets the
        // bounds to "0" and "24"; a single remaining value does the same. On an empty list nothing
        // changes. Any exception is logged, and the bounds stay as they were.
        try {
            if (action.equals("I")) {
                selectedHours.add(hour);
                selectedHours.add(minute);
            }
            if (selectedHours.size() != 0) {
                // Each selected slot keeps its own pair of bounds, so a bound shared by two
                // adjacent slots stays while either of them is selected.
                if (action.equals("R")) {
                    selectedHours.remove(Integer.valueOf(hour));
                    selectedHours.remove(minute);
                }
                if (selectedHours.size() <= 1) {
                    selectedHours.clear();
                    startHour = "0";
                    endHour = "24";
                } else {
                    // min and max of the remaining values become the bounds. For [6, 12, 12, 18],
                    // removing 12 and 18 gives "6" to "12".
                    int min = Collections.min(selectedHours);
                    int max = Collections.max(selectedHours);
                    startHour = String.valueOf(min);
                    endHour = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fare of the flight at selectedRefNum with the host. On ResultCode "1" it stores
     * meals, baggage and the full reply in the session, then opens the passenger screen or shows
     * the host's alert.
     */
    public class FareCheckTask extends AsyncTask<String, Integer, String> {
        /**
         * This default dialog is replaced in onPreExecute. If the network check fails, the default
         * stays and onPostExecute cancels it unshown.
         */
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // This runs outside the try block, so the prefs field must already be set before the
            // task executes.
            SharedPreferences prefs = AvailabilityOneway.this.prefs;
            SharedPreferences.Editor editor = prefs.edit();
            // commit writes synchronously, so SelectedToken is stored before the request goes out.
            editor.putString("SelectedToken", AvailabilityOneway.this.selectedRefNum);
            editor.commit();
            // Reloads the field from the "share" preferences file for later reads.
            AvailabilityOneway.this.prefs = AvailabilityOneway.this.getSharedPreferences("share", Context.MODE_PRIVATE);
            // Passenger counts, class, trip type and route come from values saved earlier in the
            // session store.
            String selectAdult = AvailabilityOneway.this.sessionStore.getString("Rq_adultcount");
            String selectChildren = AvailabilityOneway.this.sessionStore.getString("Rq_childcount");
            String selectInfants = AvailabilityOneway.this.sessionStore.getString("Rq_infantcount");
            String flightClass = AvailabilityOneway.this.sessionStore.getString("ClassCode");
            String tripType = AvailabilityOneway.this.sessionStore.getString("TripType");
            String origin = AvailabilityOneway.this.sessionStore.getString("Worgin");
            String destination = AvailabilityOneway.this.sessionStore.getString("Wdes");
            try {
                JSONObject AgentDetailsJsonobj = new JSONObject();
                // In org.json, put with a null value removes the key, so AGI, TRI and UID are left
                // out of the request rather than sent as null.
                AgentDetailsJsonobj.put("AGI", null);
                AgentDetailsJsonobj.put("CID", FlightUtils.agencyId);
                AgentDetailsJsonobj.put("APP", "B2B");
                AgentDetailsJsonobj.put("SID", "I");
                AgentDetailsJsonobj.put("ENV", "B");
                AgentDetailsJsonobj.put("TRI", null);
                AgentDetailsJsonobj.put("UN", FlightUtils.username);
                AgentDetailsJsonobj.put("CORID", "");
                AgentDetailsJsonobj.put("EMID", "");
                AgentDetailsJsonobj.put("CTCTR", "");
                AgentDetailsJsonobj.put("Group_ID", "");
                AgentDetailsJsonobj.put("VER", AvailabilityOneway.this.apiVersion);
                AgentDetailsJsonobj.put("BID", FlightUtils.agencyId);
                AgentDetailsJsonobj.put("BTID", FlightUtils.terminalId);
                AgentDetailsJsonobj.put("AGTYP", FlightUtils.agentType);
                AgentDetailsJsonobj.put("BRID", FlightUtils.branchId);
                AgentDetailsJsonobj.put("IBRID", FlightUtils.branchId);
                AgentDetailsJsonobj.put("Platform", "B");
                AgentDetailsJsonobj.put("ProjectID", FlightUtils.productCode);
                AgentDetailsJsonobj.put("UID", null);
                AgentDetailsJsonobj.put("APPCurrency", FlightUtils.currency);
                // The segment part of the request: SegmentType is always "D" and AppType "M",
                // while trip type and route come from the session.
                JSONObject SinValReqJsonobj = new JSONObject();
                SinValReqJsonobj.put("Adult", selectAdult);
                SinValReqJsonobj.put("Child", selectChildren);
                SinValReqJsonobj.put("Infant", selectInfants);
                SinValReqJsonobj.put("AppType", "M");
                SinValReqJsonobj.put("BaseDestination", destination);
                SinValReqJsonobj.put("BaseOrigin", origin);
                SinValReqJsonobj.put("BookingType", "B2B");
                SinValReqJsonobj.put("ClassType", flightClass);
                SinValReqJsonobj.put("SegmentType", "D");
                SinValReqJsonobj.put("RTSpecial", "");
                SinValReqJsonobj.put("TripType", tripType);
                JSONObject parameters = new JSONObject();
                parameters.put("AgentDetails", AgentDetailsJsonobj);
                parameters.put("SegmnetDetails", SinValReqJsonobj);
                parameters.put("Token", AvailabilityOneway.this.selectedRefNum);
                parameters.put("Token1", "");
                parameters.put("isStudentFare", AvailabilityOneway.this.studentFareFlag);
                parameters.put("isArmyFare", AvailabilityOneway.this.armyFareFlag);
                parameters.put("isSnrCitizenFare", AvailabilityOneway.this.seniorFareFlag);
                parameters.put("isroundtripspecial", false);
                TravelApiClient TravelapiClientClientAdapter = new TravelApiClient(AvailabilityOneway.this.getApplicationContext());
                AvailabilityOneway.this.searchResponse = new JSONObject();
                new StringBuilder().append("-----").append(parameters);
                // The host reply replaces the empty object set just above. A null reply makes the
                // reads below throw NullPointerException, which is caught; alertType is cleared
                // first, so it then stays null.
                AvailabilityOneway.this.alertType = null;
                AvailabilityOneway.this.searchResponse = TravelapiClientClientAdapter.invokeHostCheck(parameters, "");
                new StringBuilder().append("-----------").append(AvailabilityOneway.this.searchResponse);
                // getString throws JSONException when a key is absent. The remaining fields then
                // keep the values from the previous call.
                AvailabilityOneway.this.alertType = AvailabilityOneway.this.searchResponse.getString("ResultCode");
                AvailabilityOneway.this.errorMessage = AvailabilityOneway.this.searchResponse.getString("Error");
                AvailabilityOneway.this.alertMessage = AvailabilityOneway.this.searchResponse.getString("AlertMessage");
                AvailabilityOneway.this.bookingFlights = AvailabilityOneway.this.searchResponse.getJSONArray("_MFlights");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new StringBuilder().append("----- No Response From Server-----").append(e);
            }
            // Results are passed through activity fields, so the return value is always null.
            return null;
        }

        @Override
        @SuppressLint({"LongLogTag"})
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            String grossFare = "";
            try {
                // The activity's dialog field must be set. A null one jumps to the catch and shows
                // the connection error.
                AvailabilityOneway.this.dialog.dismiss();
                // alertType is null if the check got no reply, which also ends in the
                // connection-error dialog.
                if (AvailabilityOneway.this.alertType.equals("1")) {
                    // The whole reply is saved under "SelectResonce" for the screens that follow.
                    AvailabilityOneway.this.sessionStore.putString("SelectResonce", AvailabilityOneway.this.searchResponse.toString());

                    JSONArray MealArray = new JSONArray();

                    // Meals and Baggage must both be in the reply. A missing array throws
                    // JSONException and shows the connection error instead of continuing.
                    MealArray = AvailabilityOneway.this.searchResponse.getJSONArray("Meals");
                    AvailabilityOneway.this.sessionStore.putString("Mealarray", MealArray.toString());
                    JSONArray baggageArray = new JSONArray();
                    baggageArray = AvailabilityOneway.this.searchResponse.getJSONArray("Baggage");
                    AvailabilityOneway.this.sessionStore.putString("Baggagearray", baggageArray.toString());
                    JSONObject jsonobjectResonce = new JSONObject();
                    // bookingFlights must hold at least one flight here.
                    jsonobjectResonce = AvailabilityOneway.this.bookingFlights.getJSONObject(0);
                    String resonceGrossFare = jsonobjectResonce.getString("GrossFare");
                    // GrossFare may carry several values split by "|". For "4500|4200" the first
                    // part, "4500", is kept.
                    if (resonceGrossFare.contains("|")) {
                        String[] fareParts = resonceGrossFare.split("\\|");
                        grossFare = fareParts[0];
                    } else {
                        grossFare = resonceGrossFare;
                    }
                    new StringBuilder().append("").append(grossFare);
                    // A non-empty alertMessage always asks for confirmation, even when there is no
                    // error. The passenger screen opens only when both messages are empty.
                    if (!AvailabilityOneway.this.alertMessage.isEmpty()) {
                        AvailabilityOneway.this.showAlertDialog(AvailabilityOneway.this.errorMessage + "\n\n" + AvailabilityOneway.this.alertMessage, "Confirmation Alert");
                    } else if (AvailabilityOneway.this.errorMessage.isEmpty()) {
                        Intent mArIntent = new Intent(AvailabilityOneway.this, FlightPassenger.class);
                        AvailabilityOneway.this.startActivity(mArIntent);
                        AvailabilityOneway.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } else {
                        AvailabilityOneway.this.showAlertDialog(AvailabilityOneway.this.errorMessage + "\n\n" + AvailabilityOneway.this.alertMessage, "Confirmation Alert");
                    }
                } else if (AvailabilityOneway.this.alertType.equals("2")) {
                    AvailabilityOneway.this.dialog.dismiss();
                    AvailabilityOneway.this.showAlertDialog(AvailabilityOneway.this.errorMessage + "\n\n" + AvailabilityOneway.this.alertMessage, "Confirmation Alert");
                } else {
                    AvailabilityOneway.this.dialog.dismiss();
                    // An absent or literal "null" error is replaced with a generic message before
                    // the information dialog is shown.
                    if (AvailabilityOneway.this.errorMessage == null || AvailabilityOneway.this.errorMessage.equals(null) || AvailabilityOneway.this.errorMessage.equals("null")) {
                        AvailabilityOneway.this.errorMessage = "Problem occurred While checking fare";
                    }
                    AvailabilityOneway.this.showAlertDialog(AvailabilityOneway.this.errorMessage, "Information");
                }
            } catch (NullPointerException e) {
                AvailabilityOneway.this.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (JSONException e) {
                AvailabilityOneway.this.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here does not stop the task: doInBackground still runs after the toast.
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                Toast.makeText(AvailabilityOneway.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            ProgressDialog dialog = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = dialog;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Parses the fare data and fare types of the flight at currentIndex in the background. It then
     * sorts the fare types and opens the flight-details sheet with that flight's gross fare.
     */
    public class FlightFareTask extends AsyncTask<String, Integer, String> {
        JSONArray fareResArr;
        JSONArray fareArr;
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... paramsres) {
            try {
                // Both arrays come from the same index. A bad index or unparsable string leaves
                // them null, and the exception is only logged.
                this.fareResArr = new JSONArray(AvailabilityOneway.this.fareJsonList.get(AvailabilityOneway.this.currentIndex));
                this.fareArr = new JSONArray(AvailabilityOneway.this.fareTypes.get(AvailabilityOneway.this.currentIndex));
                // The seven per-flight lists are cleared so the details sheet starts from empty
                // lists for the new flight.
                AvailabilityOneway.this.originAirports.clear();
                AvailabilityOneway.this.destinationAirports.clear();
                AvailabilityOneway.this.adultCabinList.clear();
                AvailabilityOneway.this.adultBaggageList.clear();
                AvailabilityOneway.this.airportCodes.clear();
                AvailabilityOneway.this.adultMealList.clear();
                AvailabilityOneway.this.baggageItems.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                this.progressDialog.cancel();
                // domesticMode picks descending fare order, and any other case ascending. The
                // sorted array replaces the parsed one.
                if (AvailabilityOneway.this.domesticMode) {
                    this.fareArr = FlightUtils.sortByFareDesc(this.fareArr, AvailabilityOneway.this);
                } else {
                    this.fareArr = FlightUtils.sortByFare(this.fareArr, AvailabilityOneway.this);
                }
                // grossFareList is read at currentIndex, the same position as the two arrays.
                AvailabilityOneway.this.showFlightDetailsSheet(this.fareResArr, AvailabilityOneway.this.grossFareList.get(AvailabilityOneway.this.currentIndex), this.fareArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                AvailabilityOneway.this.showToast("Internet connection has been disconnected.");
                return;
            }
            ProgressDialog create = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = create;
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Asks the host for the baggage policy of the selected fare, using the stock type, baggage
     * code, plating carrier and fare description held in the activity. Unlike the other tasks it
     * does not check the network first.
     */
    public class BaggagePolicyTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject hostJsonobj = new JSONObject();
                hostJsonobj.put("username", FlightUtils.username);
                hostJsonobj.put("AgentId", FlightUtils.agencyId);
                hostJsonobj.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                hostJsonobj.put("TerminalID", FlightUtils.terminalId);
                hostJsonobj.put("TerminalTYPE", FlightUtils.terminalType);
                // sequenceNo takes a timestamp from PendingTracks.currentTimestamp for each
                // request.
                hostJsonobj.put("sequenceNo", PendingTracks.currentTimestamp());
                hostJsonobj.put("OndStockType", AvailabilityOneway.this.destinationCode);
                hostJsonobj.put("OndBaggage", AvailabilityOneway.this.baggageCode);
                // Only the outbound leg is filled in, so all Ret fields are sent empty.
                hostJsonobj.put("RetStockType", "");
                hostJsonobj.put("RetBaggage", "");
                hostJsonobj.put("OndPlatingCarrier", AvailabilityOneway.this.originCode);
                hostJsonobj.put("OndFareTypeDescription", AvailabilityOneway.this.fareTypeDescription);
                hostJsonobj.put("RetPlatingCarrier", "");
                hostJsonobj.put("RetFareTypeDescription", "");
                hostJsonobj.put("classtype", AvailabilityOneway.this.sessionStore.getString("ClassCode"));
                TravelApiClient TravelapiClientClientAdapter = new TravelApiClient(AvailabilityOneway.this.getApplicationContext());
                AvailabilityOneway.this.baggageResponse = new JSONObject();
                // The field briefly holds the request itself. If the call throws, it keeps the
                // request, and onPostExecute fails to find resultcode.
                AvailabilityOneway.this.baggageResponse = hostJsonobj;
                new StringBuilder().append("---").append(AvailabilityOneway.this.baggageResponse);
                AvailabilityOneway.this.baggageResponse = TravelapiClientClientAdapter.airlineBaggagePolicy(AvailabilityOneway.this.baggageResponse);
                new StringBuilder().append("------").append(AvailabilityOneway.this.baggageResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            try {
                // All nine keys are read before the result code is checked. Any missing key throws
                // JSONException, so nothing is shown, not even the failure toast.
                String resultCode = AvailabilityOneway.this.baggageResponse.getString("resultcode").trim().toString();
                String baggageAdultChild = AvailabilityOneway.this.baggageResponse.getString("adt_chd_bag").trim().toString();
                String baggageAdultChild2 = AvailabilityOneway.this.baggageResponse.getString("adt_chd_bag2").trim().toString();
                String cabinAdultChild = AvailabilityOneway.this.baggageResponse.getString("adt_chd_cabin").trim().toString();
                String cabinAdultChild2 = AvailabilityOneway.this.baggageResponse.getString("adt_chd_cabin2").trim().toString();
                String baggageInfant = AvailabilityOneway.this.baggageResponse.getString("inf_bag").trim().toString();
                String baggageInfant2 = AvailabilityOneway.this.baggageResponse.getString("inf_bag2").trim().toString();
                String cabinInfant = AvailabilityOneway.this.baggageResponse.getString("inf_cabin").trim().toString();
                String cabinInfant2 = AvailabilityOneway.this.baggageResponse.getString("inf_cabin2").trim().toString();
                // Only "01" counts as success. Any other code shows a short toast.
                if (resultCode.equals("01")) {
                    AvailabilityOneway.this.showBaggagePolicy(baggageAdultChild, baggageAdultChild2, cabinAdultChild, cabinAdultChild2, baggageInfant, baggageInfant2, cabinInfant, cabinInfant2);
                } else {
                    FlightUtils.showCustomToast("unable to get baggage policy", AvailabilityOneway.this);
                }
            } catch (NullPointerException e) {
                // A null baggageResponse ends here with no message to the user.
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialog dialog = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = dialog;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Sends the selected flights by e-mail through availMail, with agent details from the "share"
     * preferences and session store. A toast then reports whether ResultCode was "1".
     */
    public class EmailItineraryTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... paramsmail) {
            try {
                // The terminal id, user name and branch are read from the "share" preferences,
                // reloaded here.
                AvailabilityOneway.this.prefs = AvailabilityOneway.this.getSharedPreferences("share", Context.MODE_PRIVATE);
                String terminalid = AvailabilityOneway.this.prefs.getString("Terminalid", null);
                String userName = AvailabilityOneway.this.prefs.getString("Username", null);
                // agentID is the first 12 characters of the terminal id, so the id must be at
                // least that long. For a 14-character id the last two are dropped. A null id
                // throws NullPointerException, which is caught below.
                String agentName = terminalid.substring(0, 12);
                String agentBranch = AvailabilityOneway.this.prefs.getString("BranchID", null);
                // The value stored under "EmailID" is later sent as agentmailid, and the one under
                // "PhoneNo" as agentPh.
                String agentPh = AvailabilityOneway.this.sessionStore.getString("EmailID");
                String agentmailid = AvailabilityOneway.this.sessionStore.getString("PhoneNo");
                AvailabilityOneway.this.mailResponse = new JSONObject();
                TravelApiClient TravelapiClientClientAdapter = new TravelApiClient(AvailabilityOneway.this.getApplicationContext());
                String ipAddress = TravelApiClient.getLocalIpv4Address();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("agentID", agentName);
                // agentName and terminalId both carry the full terminal id.
                jsonObject.put("agentName", terminalid);
                jsonObject.put("agentBranch", agentBranch);
                jsonObject.put("agentPh", agentmailid);
                jsonObject.put("agentmailid", agentPh);
                jsonObject.put("terminalId", terminalid);
                jsonObject.put("userName", userName);
                jsonObject.put("ipAddress", ipAddress);
                jsonObject.put("terminalType", "M");
                // toemailid, fromemailid and selectedfaremail must be set before the task runs.
                jsonObject.put("tomailId", AvailabilityOneway.this.toemailid);
                jsonObject.put("subject", "");
                jsonObject.put("frommailid", AvailabilityOneway.this.fromemailid);
                jsonObject.put("Flights", AvailabilityOneway.this.selectedfaremail);
                jsonObject.put("Origin", AvailabilityOneway.this.sessionStore.getString("Worgin"));
                jsonObject.put("Destination", AvailabilityOneway.this.sessionStore.getString("Wdes"));
                AvailabilityOneway.this.mailResultCode = null;
                AvailabilityOneway.this.mailResponse = TravelapiClientClientAdapter.availMail(jsonObject);
                // A missing ResultCode leaves mailResultCode null.
                AvailabilityOneway.this.mailResultCode = AvailabilityOneway.this.mailResponse.getString("ResultCode");
            } catch ( JSONException e) {
                e.printStackTrace();
            } catch ( NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            try {
                // A null dialog or a null mailResultCode both end in the connection-error dialog.
                AvailabilityOneway.this.dialog.dismiss();
                Context applicationContext = AvailabilityOneway.this.getApplicationContext();
                String mailStatus = "Mail not sent";
                if (AvailabilityOneway.this.mailResultCode.equals("1")) {
                    mailStatus = "Mail sent successfully";
                }
                Toast.makeText(applicationContext, mailStatus, Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                AvailabilityOneway.this.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // As in the fare check, the task still runs after this toast.
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                Toast.makeText(AvailabilityOneway.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            ProgressDialog create = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = create;
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Parses the fare types of the flight at selectedFlightIndex and opens the fare-type bottom
     * sheet with them unsorted.
     */
    public class FlightResultLoader extends AsyncTask<String, Integer, String> {
        JSONArray fareArr;
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... paramsres) {
            try {
                // A bad index or unparsable string leaves fareArr null, which is then passed on to
                // showFareBottomSheet.
                this.fareArr = new JSONArray(AvailabilityOneway.this.fareTypes.get(AvailabilityOneway.this.selectedFlightIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                this.progressDialog.cancel();
                AvailabilityOneway.this.showFareBottomSheet(this.fareArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task still runs after this toast.
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                AvailabilityOneway.this.showToast("Internet connection has been disconnected.");
                return;
            }
            ProgressDialog create = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = create;
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }


}
