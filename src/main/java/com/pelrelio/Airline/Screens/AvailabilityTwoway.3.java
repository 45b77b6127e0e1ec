/*
 * Builds a batch of flight availability searches, sends them in parallel, and gathers the answers
 * into indexed arrays for display. searchAvailability crosses the origin and destination
 * connecting-airport lists with each entry of the cached carrier/fare list. It keeps only the
 * combinations that FlightUtils.matchesRadiusSearch accepts and turns each one into a JSON POST
 * copied from the stored main search request. All calls share one OkHttp client whose dispatcher
 * pool is sized to the largest possible number of requests. Responses fill outboundPages and
 * fareObjects in the order they arrive, any non-empty page reveals the results layout, and the
 * last counted response triggers loadOutboundUpTo.
 */
package com.pelrelio.Airline.Screens;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.net2.TravelApiClient;
import base.BaseActivity;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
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
import okhttp3.ResponseBody;

/**
 * Holds the state shared between searchAvailability and its asynchronous callbacks. The arrays are
 * reallocated at the start of each search, while responseCount is incremented here and never reset
 * in this method.
 */
public class AvailabilityTwoway extends BaseActivity {

    ArrayList<String> filterLabels = new ArrayList<>();
    String eveningState = "0";
    /**
     * Counts responses whose body parsed as JSON, across all callbacks; it is compared with the
     * number of enqueued calls to detect the last response.
     */
    int responseCount = 0;
    /**
     * Upper bound on requests: carrier entries times origin options times destination options. It
     * also sizes the thread pool, and combinations dropped by the radius check still count here,
     * so it can exceed the real number of calls.
     */
    int requestCount = 0;
    MoneyPrefs sessionStore;
    View contentView;
    LinearLayout resultsLayout;
    LinearLayout loadingLayout;
    TextView titleText;
    TextView subtitleText;
    SharedPreferences preferences;
    /**
     * One page of _FAvail results per response slot, indexed by arrival order rather than by the
     * order the requests were built. A parsed response with a non-success result gets an empty
     * array rather than null.
     */
    JSONArray[] outboundPages;
    /**
     * The whole parsed response per slot, written once ResultCode has been read, in the same
     * arrival-order slot as outboundPages.
     */
    JSONObject[] fareObjects;
    /**
     * The most recent parsed response, shared by all callbacks; each callback copies it into
     * fareObjects and later reads only from that copy.
     */
    JSONObject flightJson;
    /**
     * ResultCode of the latest response; the value "1" selects the branch that reads _FAvail.
     */
    String adapterMode;

    ArrayList<String> classList = new ArrayList<>();
    ArrayList<String> departureCities = new ArrayList<>();
    ArrayList<String> pendingList = new ArrayList<>();
    /**
     * These three flags are copied unchanged into the AVR entry of every request; they start as
     * empty strings.
     */
    String isStudent="";
    String armyFare="";
    String isSeniorCitizen="";
    /**
     * Calls built for the current search; cleared at the start and enqueued together only after
     * every combination has been built.
     */
    List<Call> pendingCalls = new ArrayList<>();
    ArrayList<String> valueList = new ArrayList<>();
    ArrayList<String> labelList = new ArrayList<>();

    /**
     * Builds every request before enqueuing any, so callCount is fixed before any callback
     * compares against it. An exception while building, such as a bad MainSearchRQ or a list entry
     * without "~", is caught at the end, and no call from this search is sent.
     */
    public void searchAvailability(String requestParam,String txn){
        try {
            pendingCalls.clear();
            String finalCityCode = FlightUtils.cachedCityCodeB;
            ArrayList<String> totalRqRp= new ArrayList<>();
            ArrayList<String> finalCCode = new ArrayList<>();
            ArrayList<String> orginRange = FlightUtils.getConnectingAirports(requestParam);
            ArrayList<String> avabilityRange = FlightUtils.getConnectingAirports(txn);
            // Number of origin/destination pairs; for example, 2 origin options and 3 destination
            // options give 6 pairs.
            int requestParamSize = orginRange.size() * avabilityRange.size();

            JSONArray arr = new JSONArray(FlightUtils.splitCsv(finalCityCode));
            // Example: 4 carrier entries and 6 pairs give 24 possible requests, 24 result slots
            // and 24 pool threads, even if the radius check later drops some combinations.
            requestCount = (arr.length() * requestParamSize);

            // Initialize the array to hold results for each round trip search
            outboundPages = new JSONArray[arr.length() * requestParamSize];
            fareObjects = new JSONObject[arr.length() * requestParamSize];

            // A 10 MB disk cache under the app cache directory, attached to the shared client
            // built below.
            int cacheSize = 10 * 1024 * 1024; // 10 MB cache size
            File cacheDirectory = new File(getCacheDir(), "my_api_cache");
            Cache cache = new Cache(cacheDirectory, cacheSize);

            OkHttpClient client = new OkHttpClient();
            // 1. Create a builder and set the timeouts
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS);

            // 2. One thread per request on a shared dispatcher
            Dispatcher dispatcher = new Dispatcher(Executors.newFixedThreadPool(requestCount));
            // The pool has exactly requestCount threads; if requestCount is zero,
            // newFixedThreadPool throws and the outer catch ends the search before any request is
            // built.
            builder.dispatcher(dispatcher);

            // 3. Apply the cache and build the *single* shared client
            client = builder.cache(cache).build();
            // Base request as JSON text; each combination parses its own copy, so edits made for
            // one request never reach another.
            String mainRQ = sessionStore.getString("MainSearchRQ");


            // Both branches build identical requests. The comparison only decides which list
            // drives the outer loop, and so the order of calls in pendingCalls; with 3 origins and
            // 2 destinations, the destination loop is outer.
            if(orginRange.size() > avabilityRange.size()) {


                for (int k = 0; k < avabilityRange.size(); k++) {

                    String aValue = avabilityRange.get(k);

                    for (int j = 0; j < orginRange.size(); j++) {
                        String oValue = orginRange.get(j);
                        // Loop through each carrier option
                        for (int i = 0; i < arr.length(); i++) {
                            String line = String.valueOf(arr.get(i));
                            // Each list entry is split into a carrier part and a fare part at "~";
                            // an entry with no "~" makes parts[1] throw, which aborts the whole
                            // search.
                            String[] parts = line.split("~");
                            String cityCode = parts[1];
                            String airportCode = parts[0].trim();
                            String fareTypeCode = "";
                            String carrierCode = "";
                            String carrierCodeN = "";
                            // A carrier part "X|Y" supplies CAT (X) and the code used for the fare
                            // class and the FLO list (Y); without "|", all three stay empty
                            // strings.
                            if (airportCode.contains("|")) {
                                String[] airale = airportCode.split("\\|");
                                carrierCode = airale[0];
                                carrierCodeN = airale[1];
                                fareTypeCode = FlightUtils.getFareClassCode(carrierCodeN);
                            }

                            // Check if the origin/destination pair is valid AND if this city code is a match
                            if (!FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), oValue, aValue, airportCode, cityCode, AvailabilityTwoway.this)) {
                                // A skipped combination adds no call, so callCount can be smaller
                                // than requestCount and the trailing array slots stay null.
                                continue;
                            }

                            JSONObject jsonObject = new JSONObject(mainRQ);
                            // Keys that vary per request are cleared first; CAT then comes from
                            // this entry, and TRP is always "O".
                            jsonObject.remove("FLO");
                            jsonObject.remove("AVR");
                            jsonObject.remove("CAT");
                            jsonObject.remove("TRP");

                            jsonObject.put("CAT", carrierCode);
                            jsonObject.put("TRP", "O");

                            // Date and class come from the session store and are the same for
                            // every request; only DSN and ASN change with the loops.
                            String date = sessionStore.getString("RawFrmDate");
                            String psgclassx = sessionStore.getString("psgclass");


                            JSONArray aVRCodes = new JSONArray();

                            // The AVR array always holds exactly one leg: the current origin
                            // option to the current destination option.
                            JSONObject jsonObjectAVR = new JSONObject();
                            jsonObjectAVR.put("DSN", oValue);
                            jsonObjectAVR.put("ASN", aValue);
                            jsonObjectAVR.put("FLD", date);
                            jsonObjectAVR.put("FCO", psgclassx);
                            jsonObjectAVR.put("FTE", fareTypeCode);

                            jsonObjectAVR.put("isStudentFare",isStudent);
                            jsonObjectAVR.put("isArmyFare",armyFare);
                            jsonObjectAVR.put("isSnrCitizenFare",isSeniorCitizen);
                            aVRCodes.put(jsonObjectAVR);
                            jsonObject.put("AVR", aVRCodes);

                            JSONArray pRCDCodes = new JSONArray();
                            JSONObject jsonObjectPRCD = new JSONObject();
                            String FareTypeDescription = "";
                            String FLT = "";
                            String CDTY = "";
                            String OfficeId = "";
                            // The literal "empty" means the entry has no fare part, and PRCD is
                            // then sent as an empty array.
                            if (!cityCode.equals("empty")) {
                                String[] fareParts = cityCode.split("\\|");
                                FLT = fareParts[0];
                                // A last token longer than one character is FareTypeDescription
                                // and the token before it is CDTY; otherwise the last token is
                                // CDTY. Example: "P|Q-R|S|TU" gives FLT P, OfficeId Q, CDE R, CDTY
                                // S and FareTypeDescription TU, while "P|Q|S" gives CDTY S and an
                                // empty description.
                                if(fareParts[(fareParts.length - 1)].length()>1){
                                    CDTY = fareParts[(fareParts.length - 2)];
                                    FareTypeDescription = fareParts[(fareParts.length - 1)];
                                }else{
                                    CDTY = fareParts[(fareParts.length - 1)];
                                }

                                // The second token is always taken as OfficeId, so a fare part
                                // needs at least two tokens; a "-" inside it splits off CDE.
                                OfficeId = fareParts[1];
                                String CDE = "";
                                if (OfficeId.contains("-")) {
                                    String[] office = OfficeId.split("-");
                                    OfficeId = office[0];
                                    CDE = office[1];
                                }
                                jsonObjectPRCD.put("CDE", CDE);
                                jsonObjectPRCD.put("FLT", FLT);
                                jsonObjectPRCD.put("CDTY", CDTY);
                                jsonObjectPRCD.put("OfficeId", OfficeId);
                                jsonObjectPRCD.put("PromoCodeDesc", "");
                                jsonObjectPRCD.put("FareInfo", "");
                                jsonObjectPRCD.put("FareTypeDescription", FareTypeDescription);
                                pRCDCodes.put(jsonObjectPRCD);
                            }
                            jsonObject.put("PRCD", pRCDCodes);

                            JSONArray carrierCodes = new JSONArray();
                            // FLO is built from both carrier codes of this entry, so it stays
                            // consistent with CAT and FTE.
                            carrierCodes = FlightUtils.getCarrierCodes(carrierCodeN, carrierCode);
                            jsonObject.put("FLO", carrierCodes);

                            // A new TravelApiClient is created for each request to read its
                            // availability URL.
                            String travelApURL = new TravelApiClient(AvailabilityTwoway.this).invokeAvailabilityUrl;

                            if(i == 0){
                                String XD = ""+ travelApURL;
                            }

                            RequestBody body = RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                            Request request = new Request.Builder()
                                    .url(travelApURL)
                                    .post(body)
                                    .build();

                            // Calls are only created here; nothing is sent until the enqueue loop
                            // after both branches finish.
                            pendingCalls.add(client.newCall(request));

                            String XD = "---"+jsonObject;
                        }
                    }
                }

            }else {



                // Same request building as the first branch, with the origin list as the outer
                // loop instead.
                for (int j = 0; j < orginRange.size(); j++) {
                    String oValue = orginRange.get(j);
                    for (int k = 0; k < avabilityRange.size(); k++) {
                        String aValue = avabilityRange.get(k);


                        // Loop through each carrier option
                        for (int i = 0; i < arr.length(); i++) {
                            String line = String.valueOf(arr.get(i));
                            String[] parts = line.split("~");
                            String cityCode = parts[1];
                            String airportCode = parts[0].trim();
                            String fareTypeCode = "";
                            String carrierCode = "";
                            String carrierCodeN = "";
                            if (airportCode.contains("|")) {
                                String[] airale = airportCode.split("\\|");
                                carrierCode = airale[0];
                                carrierCodeN = airale[1];
                                fareTypeCode = FlightUtils.getFareClassCode(carrierCodeN);
                            }
                            // Check if the origin/destination pair is valid AND if this city code is a match
                            if (!FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), oValue, aValue, airportCode, cityCode, AvailabilityTwoway.this)) {
                                continue;
                            }

                            JSONObject jsonObject = new JSONObject(mainRQ);
                            jsonObject.remove("FLO");
                            jsonObject.remove("AVR");
                            jsonObject.remove("CAT");
                            jsonObject.remove("TRP");

                            jsonObject.put("CAT", carrierCode);
                            jsonObject.put("TRP", "O");

                            String date = sessionStore.getString("RawFrmDate");
                            String psgclassx = sessionStore.getString("psgclass");


                            JSONArray aVRCodes = new JSONArray();

                            JSONObject jsonObjectAVR = new JSONObject();
                            jsonObjectAVR.put("DSN", oValue);
                            jsonObjectAVR.put("ASN", aValue);
                            jsonObjectAVR.put("FLD", date);
                            jsonObjectAVR.put("FCO", psgclassx);
                            jsonObjectAVR.put("FTE", fareTypeCode);

                            jsonObjectAVR.put("isStudentFare",isStudent);
                            jsonObjectAVR.put("isArmyFare",armyFare);
                            jsonObjectAVR.put("isSnrCitizenFare",isSeniorCitizen);
                            aVRCodes.put(jsonObjectAVR);
                            jsonObject.put("AVR", aVRCodes);

                            JSONArray pRCDCodes = new JSONArray();
                            JSONObject jsonObjectPRCD = new JSONObject();
                            String FareTypeDescription = "";
                            String FLT = "";
                            String CDTY = "";
                            String OfficeId = "";
                            // The fare-part parsing below must stay in step with the first branch,
                            // because both feed the same slots.
                            if (!cityCode.equals("empty")) {
                                String[] fareParts = cityCode.split("\\|");
                                FLT = fareParts[0];
                                if(fareParts[(fareParts.length - 1)].length()>1){
                                    CDTY = fareParts[(fareParts.length - 2)];
                                    FareTypeDescription = fareParts[(fareParts.length - 1)];
                                }else{
                                    CDTY = fareParts[(fareParts.length - 1)];
                                }

                                OfficeId = fareParts[1];
                                String CDE = "";
                                if (OfficeId.contains("-")) {
                                    String[] office = OfficeId.split("-");
                                    OfficeId = office[0];
                                    CDE = office[1];
                                }
                                jsonObjectPRCD.put("CDE", CDE);
                                jsonObjectPRCD.put("FLT", FLT);
                                jsonObjectPRCD.put("CDTY", CDTY);
                                jsonObjectPRCD.put("OfficeId", OfficeId);
                                jsonObjectPRCD.put("PromoCodeDesc", "");
                                jsonObjectPRCD.put("FareInfo", "");
                                jsonObjectPRCD.put("FareTypeDescription", FareTypeDescription);
                                pRCDCodes.put(jsonObjectPRCD);
                            }
                            jsonObject.put("PRCD", pRCDCodes);

                            JSONArray carrierCodes = new JSONArray();
                            carrierCodes = FlightUtils.getCarrierCodes(carrierCodeN, carrierCode);
                            jsonObject.put("FLO", carrierCodes);

                            String travelApURL = new TravelApiClient(AvailabilityTwoway.this).invokeAvailabilityUrl;

                            if(i == 0){
                                String XD = ""+ travelApURL;
                            }

                            RequestBody body = RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                            Request request = new Request.Builder()
                                    .url(travelApURL)
                                    .post(body)
                                    .build();

                            pendingCalls.add(client.newCall(request));

                            String XD = "---"+jsonObject;

                        }
                    }
                }
            }
            // callCount is the real number of calls after filtering, and responseCount must reach
            // it to trigger the final load.
            final int callCount = pendingCalls.size();
            final AtomicInteger requestIndex = new AtomicInteger(0);
            // OB hands out 1-based slot numbers in the order responses arrive, so slot 0 holds
            // whichever response came first, not the first request built.
            final AtomicInteger OB = new AtomicInteger(0); // To get the index for each response

            // Enqueue all calls in the background
            for (Call call : pendingCalls) {
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Socket-closed and canceled failures return silently, and other failures
                        // are only printed; no failure increments responseCount.
                        if (e instanceof SocketException && e.getMessage().equals("Socket closed")) {
                            // Ignore this safely
                            return;
                        }
                        if (e.getMessage().equals("Canceled")) {
                            return; // Ignore
                        }
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Get the unique index for this specific response array slot
                        final int index = OB.incrementAndGet();
                        // The slot is claimed before the body is read, so a response with an
                        // unparsable body or a missing ResultCode still uses up a slot but leaves
                        // it null.
                        ResponseBody responseBody = response.body();
                        Objects.requireNonNull(responseBody);
                        // string() reads the whole body into memory and can be consumed only once
                        // per response.
                        String jsonResponseString = responseBody.string();
                        try {
                            flightJson = new JSONObject(jsonResponseString);

                            String XD = "=RESPONCE-requestIndex= "+callCount;
                            // Counted only after the body parses as JSON, so an unparsable
                            // response never counts toward callCount.
                            responseCount = responseCount + 1;
                            String XH = "=RESPONCE= "+responseCount;


                            if(flightJson==null){
                                adapterMode = "0";
                            }else {
                                // getString throws if ResultCode is missing; control then goes to
                                // the JSONException handler after the response has already been
                                // counted.
                                adapterMode = flightJson.getString("ResultCode");
                                fareObjects[index-1] = flightJson;
                            }
                            if(adapterMode.equals("1")) {
                                try {
                                    JSONArray avRec = fareObjects[index-1]
                                            .getJSONArray("_FAvail");
                                    // An empty _FAvail is stored as a fresh empty array, so in
                                    // both cases the slot ends up non-null.
                                    if(avRec.length()==0){
                                        outboundPages[index-1] = new JSONArray("[]");;
                                    }else {
                                        outboundPages[index - 1] = fareObjects[index-1]
                                                .getJSONArray("_FAvail");
                                    }
                                    final int finalindex1 = index;
                                    // Views may only be changed on the main thread. The layouts
                                    // switch from loading to results the first time a non-empty
                                    // page arrives, and later pages repeat the same visibility.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (outboundPages[finalindex1-1].length() != 0) {
                                                resultsLayout.setVisibility(View.VISIBLE);
                                                loadingLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    // Reads the shared counter again instead of using index. If
                                    // other responses arrived in the meantime, ITexi points at the
                                    // newest claimed slot: a response in slot 2 with two more
                                    // arrivals since gives ITexi 4.
                                    int ITexi = OB.intValue()-1;

                                    // Passes the current slot position and the total call count to
                                    // showOutboundLeg for every successful response, not only the
                                    // last one.
                                    showOutboundLeg(ITexi, callCount);


                                    // Only the response that brings responseCount up to callCount
                                    // calls loadOutboundUpTo.
                                    if (responseCount == callCount) {
                                        loadOutboundUpTo(ITexi);
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }else{
                                // Failed result: store an empty page for this slot
                                outboundPages[index - 1] = new JSONArray("[]");
                                // A non-success result can also be the last counted response, so
                                // this branch has the same final trigger, with ITexi read from the
                                // shared counter.
                                if (responseCount == callCount) {
                                    // Only trigger the sequential load once all responses are received
                                    try {
                                        int ITexi = OB.intValue()-1;
                                        loadOutboundUpTo(ITexi);
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // JSON errors are only printed; no slot, counter or view is reset.
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches any failure while building or enqueuing; calls enqueued before such a
            // failure keep running with their callbacks.
            e.printStackTrace();
        }
    }
}
