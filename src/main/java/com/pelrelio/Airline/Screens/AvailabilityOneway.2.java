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
package com.pelrelio.Airline.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import base.BaseActivity;
import com.pelrelio.android.R;
import com.sts.datehorizontal.DatePickerTimeline;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Activity whose fields hold the search state shared between fetchAvailability's builder loops and
 * the network callbacks it enqueues.
 */
public class AvailabilityOneway extends BaseActivity {
    /**
     * Session key-value store, read for the base request (MainSearchRQ), the raw dates, trip type,
     * passenger class and the Worgin/Wdes values given to the radius check.
     */
    MoneyPrefs sessionStore;
    ImageView earlySortIcon;
    LinearLayout resultsLayout, filterLayout3;
    TextView titleText2;
    ImageView horizontalImage;
    CheckBox checkBox;
    DatePickerTimeline datePicker;
    /**
     * ResultCode of the most recently parsed reply; every callback overwrites it, so it reflects
     * one reply at a time.
     */
    String lastSearch;
    /**
     * Most recently parsed reply object, written by whichever callback thread ran last.
     */
    JSONObject lastResponse;
    String originCode = "", startHour = "00", endHour = "24", startMinute = "00";
    /**
     * One slot per possible request (mapping count × airport pairs), filled in arrival order with
     * each parsed reply whatever its ResultCode.
     */
    JSONObject[] cachedResults;
    ArrayList<Integer> selectedStops = new ArrayList<>();
    /**
     * Count of replies parsed so far, compared against the number of queued calls to decide when
     * collectFlights runs; fetchAvailability does not reset it.
     */
    int responseCount = 0;
    /**
     * Upper bound of calls for the current search, computed before the radius filter drops any; it
     * sizes the thread pool.
     */
    int requestCount = 0;

    JSONObject availabilityResponse = new JSONObject();
    /**
     * Per-slot _FAvail arrays; a slot gets an empty array when its reply had no flights or a
     * ResultCode other than "1", and stays null if no reply reached it.
     */
    JSONArray[] availabilityResults;


    /**
     * Copied unchanged into every AVR leg of each request.
     */
    String studentFareFlag = "", armyFareFlag = "", seniorFareFlag = "";

    /**
     * Calls built for the current search; cleared at the start of fetchAvailability and enqueued
     * only after all of them are built.
     */
    List<Call> activeRequests = new ArrayList<>();
    JSONArray bookingFlights = new JSONArray();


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

            OkHttpClient client = builder.cache(cache).build();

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
            final AtomicInteger responseCounter = new AtomicInteger(0);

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

                        try {
                            lastResponse = new JSONObject(responseBody);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("=RESPONCE-requestIndex= ").append(total);
                            // Incremented before the ResultCode check, so replies with any result
                            // code count toward completion; a reply that is not valid JSON throws
                            // first and is not counted.
                            responseCount++;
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
                                    mergeResults(resultRequestIndex, total);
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
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Closed-socket and canceled failures return quietly and other failures
                        // are printed; a failed call does not increment responseCount.
                        if (e instanceof SocketException && e.getMessage().equals("Socket closed")) {
                            return;
                        } else if (e.getMessage().equals("Canceled")) {
                            return;
                        } else {
                            e.printStackTrace();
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
}
