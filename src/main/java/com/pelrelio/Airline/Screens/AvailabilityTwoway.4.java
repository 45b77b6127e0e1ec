/*
 * Builds and sends a batch of one-way flight availability searches, then collects the JSON results
 * as they come back. fetchAvailability crosses every connecting airport near the origin with every
 * one near the destination and with each entry of a cached category list. For each combination
 * that FlightUtils accepts, it clones the session's stored search request, rewrites its sector,
 * category and promo fields, and queues a POST. Responses fill the shared arrays flightJsonArray
 * and availabilityResults in arrival order and drive showReturnLeg and loadReturnUpTo.
 * groupByFlightKey folds a flat result list into groups sharing a "key", and showMessageDialog
 * shows a plain alert.
 */
package com.pelrelio.Airline.Screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import app.net2.TravelApiClient;
import base.BaseActivity;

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
import okhttp3.ResponseBody;

/**
 * Holds the screen's views and the shared per-request state that OkHttp callback threads write to
 * while the UI thread reads it.
 */
public class AvailabilityTwoway extends BaseActivity {

    TextView dateText,durationText;
    LinearLayout loadingLayout, resultsLayout;
    String resultCode;
    /**
     * Parsed response bodies, indexed by the order responses arrive (1st arrival at 0), not by the
     * order requests were queued; sized to the unfiltered request count.
     */
    JSONObject[] flightJsonArray;
    /**
     * The "_FAvail" array for each arrived response, at the same index as flightJsonArray; holds
     * an empty array whenever the result code is not "1" or the list is empty.
     */
    JSONArray[] availabilityResults;
    JSONObject latestResponse;
    /**
     * Counts responses whose body parsed as JSON; the last-response check compares it with the
     * number of calls actually queued.
     */
    int responseCount2=0;
    SharedPreferences prefs;
    /**
     * Upper bound on requests, category count times airport pairs; also the size of the result
     * arrays and of the dispatcher's thread pool.
     */
    int requestTotal=0;


    MoneyPrefs sessionStore;


    RacDatabaseHelper dbHelper;
    CheckBox [] filterCheckBoxes = new CheckBox[100];
    CheckBox [] filterCheckBoxes2 = new CheckBox[100];
    ArrayList<String> classList = new ArrayList<>();
    ArrayList<String> departureCities = new ArrayList<>();
    ArrayList<String> allAirlines = new ArrayList<>();

    View rootView;




    String eveningState = "0";



    /**
     * These three values are copied unchanged into every AVR entry as isStudentFare, isArmyFare
     * and isSnrCitizenFare.
     */
    String isStudent = "";
    String armyFare = "";
    String isSeniorCitizen = "";


    /**
     * Calls built for the current search, cleared at the start of each fetchAvailability and
     * enqueued only after all of them are built.
     */
    List<Call> pendingCalls2 = new ArrayList<>();
    ArrayList<String> airlineList = new ArrayList<>();
    ArrayList<String> airlineCodes = new ArrayList<>();







    /**
     * Expands one origin/destination pair into many availability calls, one per allowed
     * combination of nearby origin airport, nearby destination airport and category entry.
     * Exceptions thrown while the calls are being built are caught at the end and printed, so the
     * method returns without enqueuing anything. A response arriving later is handled on an OkHttp
     * thread.
     */
    public void fetchAvailability(String originCode, String destinationCode) {
        try {
            JSONObject jsonRequest;
            pendingCalls2.clear();
            String cityCodesJsonB =FlightUtils.cachedCityCodeB;

            ArrayList<String> SourceA = FlightUtils.getConnectingAirports(originCode);
            ArrayList<String> DestinationA = FlightUtils.getConnectingAirports(destinationCode);
            // Number of airport pairs; for example 3 origin-side airports and 2 destination-side
            // airports give 6.
            int totalLoop = SourceA.size() * DestinationA.size();
            JSONArray jsonArraya = new JSONArray(FlightUtils.splitCsv(cityCodesJsonB));
            // With 4 category entries and the 6 pairs above, up to 24 requests; the arrays are
            // sized for all of them, though the region check may queue fewer.
            requestTotal = jsonArraya.length() * totalLoop;
            availabilityResults = new JSONArray[jsonArraya.length() * totalLoop];
            flightJsonArray = new JSONObject[jsonArraya.length() * totalLoop];

            File cacheDirectory = new File(getCacheDir(), "my_api_cache");
            // 10 * 1024 * 1024 = 10,485,760 bytes of on-disk HTTP cache under the app cache
            // directory.
            int cacheSize = 10 * 1024 * 1024;
            Cache cache = new Cache(cacheDirectory, cacheSize);

            OkHttpClient client = new OkHttpClient();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.readTimeout(120, TimeUnit.SECONDS);
            builder.writeTimeout(120, TimeUnit.SECONDS);
            // A pool with one thread per possible request, so every queued call can run at once
            // instead of waiting on OkHttp's default limits.
            builder.dispatcher(new Dispatcher(Executors.newFixedThreadPool(requestTotal)));

            client = builder.cache(cache).build();
            // The stored search request used as a template; it is parsed again for each request so
            // that edits never carry over between combinations.
            String item = sessionStore.getString("MainSearchRQ");


            // Both branches produce the same airport pairs and identical request bodies; they
            // differ only in loop nesting, which changes the order the calls are queued. When the
            // counts are equal the second branch runs, looping origins on the outside.
            if (SourceA.size() > DestinationA.size()) {
                for (int i = 0; i < DestinationA.size(); i++) {
                    String SectorTo = DestinationA.get(i);
                    for (int j = 0; j < SourceA.size(); j++) {
                        String SectorFrom = SourceA.get(j);
                        for (int k = 0; k < jsonArraya.length(); k++) {
                            // Each category entry has the form category~promo. The category may
                            // itself be two values joined by "|", and the promo part is either the
                            // literal "empty" or a "|"-separated descriptor.
                            String[] parts = String.valueOf(jsonArraya.get(k)).split("~");
                            String PRCD = parts[1];
                            String CAT = parts[0].trim();
                            String FCO = "";
                            String PassengerC = "";
                            String PassengerA = "";
                            // Without a "|", PassengerC, PassengerA and FCO stay empty strings, so
                            // the request's CAT is sent empty and FTE is blank.
                            if (CAT.contains("|")) {
                                String[] parts2 = CAT.split("\\|");
                                PassengerC = parts2[0];
                                PassengerA = parts2[1];
                                FCO = FlightUtils.getFareClassCode(PassengerA);
                            }
                            boolean isRegionAllowed;
                            // Only combinations that FlightUtils accepts for the session's
                            // Worgin/Wdes values, the sector pair, the category and the promo part
                            // become requests.
                            isRegionAllowed = FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), SectorFrom , SectorTo, CAT, PRCD, this);
                            if (isRegionAllowed) {
                                jsonRequest = new JSONObject(item);
                                // The four template fields are removed before being set again, so
                                // the request carries one fresh AVR segment and no leftover
                                // carrier list.
                                jsonRequest.remove("FLO");
                                jsonRequest.remove("AVR");
                                jsonRequest.remove("CAT");
                                jsonRequest.remove("TRP");
                                jsonRequest.put("CAT", PassengerC);
                                // Each call searches a single direction ("O"), whatever trip type
                                // the template held.
                                jsonRequest.put("TRP", "O");

                                // The journey date comes from the session's RawToDate value and
                                // the class from psgclass, identical for every combination.
                                String isoTime2 =  sessionStore.getString("RawToDate");
                                String PassengerClass =  sessionStore.getString("psgclass");
                                JSONArray AVRArray = new JSONArray();

                                JSONObject avrObject = new JSONObject();
                                // DSN takes the destination-side airport and ASN the origin-side
                                // one of the current pair.
                                avrObject.put("DSN", SectorTo);
                                avrObject.put("ASN", SectorFrom);
                                avrObject.put("FLD", isoTime2);
                                avrObject.put("FCO", PassengerClass);
                                avrObject.put("FTE", FCO);

                                avrObject.put("isStudentFare", isStudent);
                                avrObject.put("isArmyFare", armyFare);
                                avrObject.put("isSnrCitizenFare", isSeniorCitizen);

                                AVRArray.put(avrObject);
                                jsonRequest.put("AVR", AVRArray);


                                JSONArray PRCDArray = new JSONArray();

                                JSONObject objPRCD = new JSONObject();
                                // For promo "empty" PRCD is sent as an empty array; otherwise one
                                // object is built from the descriptor.
                                if (!PRCD.equals("empty")) {
                                    String[] part = PRCD.split("\\|");
                                    String PromoCode = part[0];
                                    String FETY = "";
                                    // A final segment longer than one character is read as a
                                    // fare-type label and the segment before it as CDTY. For
                                    // example, "P1|OF-C9|T|Corp" gives FLT P1, OfficeId OF, CDE
                                    // C9, CDTY T, FareTypeDescription Corp. "P1|OF|T" gives CDTY T
                                    // and an empty fare type.
                                    if (part[part.length - 1].length() > 1) {
                                        FETY = part[part.length - 2];
                                    } else
                                        FETY = part[part.length - 1];

                                    String OfficeID = "";
                                    OfficeID = part[1];
                                    String CDE = "";
                                    // An office segment with a dash is split into office id and
                                    // CDE; without a dash CDE stays empty.
                                    if (OfficeID.contains("-")) {
                                        String[] qPart = OfficeID.split("-");
                                        OfficeID = qPart[0];
                                        CDE = qPart[1];
                                    }
                                    String FareType = "";
                                    if (part[part.length - 1].length() > 1) FareType = part[part.length - 1];

                                    objPRCD.put("CDE", CDE);
                                    objPRCD.put("FLT", PromoCode);
                                    objPRCD.put("CDTY", FETY);
                                    objPRCD.put("OfficeId", OfficeID);
                                    objPRCD.put("PromoCodeDesc", "");
                                    objPRCD.put("FareInfo", "");
                                    objPRCD.put("FareTypeDescription", FareType);
                                    PRCDArray.put(objPRCD);
                                }
                                jsonRequest.put("PRCD", PRCDArray);

                                // The carrier list for the request comes from FlightUtils, built
                                // from both parts of the category.
                                jsonRequest.put("FLO" , FlightUtils.getCarrierCodes(PassengerA, PassengerC));
                                TravelApiClient apiClient1 = new TravelApiClient(this);
                                String url = apiClient1.invokeAvailabilityUrl;

                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());
                                Request request = new Request.Builder().url(url).post(requestBody).build();
                                // The call is only created here; nothing is sent until every
                                // combination has been built.
                                pendingCalls2.add(client.newCall(request));

                            }
                        }
                    }
                }
            } else {
                // Mirror of the branch above with origins on the outer loop; any change to request
                // building must be made in both places.
                for (int t = 0; t < SourceA.size(); t++) {
                    String SectorFrom = SourceA.get(t);
                    for (int i = 0; i < DestinationA.size(); i++) {
                        String SectorTo = DestinationA.get(i);
                        for (int k = 0; k < jsonArraya.length(); k++) {
                            String[] parts = String.valueOf(jsonArraya.get(k)).split("~");
                            String PRCD = parts[1];
                            String CAT = parts[0].trim();
                            String FCO = "";
                            String PassengerC = "";
                            String PassengerA = "";
                            if (CAT.contains("|")) {
                                String[] parts2 = CAT.split("\\|");
                                PassengerC = parts2[0];
                                PassengerA = parts2[1];
                                FCO = FlightUtils.getFareClassCode(PassengerA);
                            }
                            boolean isRegionAllowed;
                            isRegionAllowed = FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), SectorFrom , SectorTo, CAT, PRCD, this);
                            if (isRegionAllowed) {
                                jsonRequest = new JSONObject(item);
                                jsonRequest.remove("FLO");
                                jsonRequest.remove("AVR");
                                jsonRequest.remove("CAT");
                                jsonRequest.remove("TRP");
                                jsonRequest.put("CAT", PassengerC);
                                jsonRequest.put("TRP", "O");

                                String isoTime2 =  sessionStore.getString("RawToDate");
                                String PassengerClass =  sessionStore.getString("psgclass");
                                JSONArray AVRArray = new JSONArray();

                                JSONObject avrObject = new JSONObject();
                                avrObject.put("DSN", SectorTo);
                                avrObject.put("ASN", SectorFrom);
                                avrObject.put("FLD", isoTime2);
                                avrObject.put("FCO", PassengerClass);
                                avrObject.put("FTE", FCO);

                                avrObject.put("isStudentFare", isStudent);
                                avrObject.put("isArmyFare", armyFare);
                                avrObject.put("isSnrCitizenFare", isSeniorCitizen);

                                AVRArray.put(avrObject);
                                jsonRequest.put("AVR", AVRArray);


                                JSONArray PRCDArray = new JSONArray();

                                JSONObject objPRCD = new JSONObject();
                                if (!PRCD.equals("empty")) {
                                    String[] part = PRCD.split("\\|");
                                    String PromoCode = part[0];
                                    String FETY = "";
                                    if (part[part.length - 1].length() > 1) {
                                        FETY = part[part.length - 2];
                                    } else
                                        FETY = part[part.length - 1];

                                    String OfficeID = "";
                                    OfficeID = part[1];
                                    String CDE = "";
                                    if (OfficeID.contains("-")) {
                                        String[] qPart = OfficeID.split("-");
                                        OfficeID = qPart[0];
                                        CDE = qPart[1];
                                    }
                                    String FareType = "";
                                    if (part[part.length - 1].length() > 1) FareType = part[part.length - 1];

                                    objPRCD.put("CDE", CDE);
                                    objPRCD.put("FLT", PromoCode);
                                    objPRCD.put("CDTY", FETY);
                                    objPRCD.put("OfficeId", OfficeID);
                                    objPRCD.put("PromoCodeDesc", "");
                                    objPRCD.put("FareInfo", "");
                                    objPRCD.put("FareTypeDescription", FareType);
                                    PRCDArray.put(objPRCD);
                                }
                                jsonRequest.put("PRCD", PRCDArray);

                                jsonRequest.put("FLO" , FlightUtils.getCarrierCodes(PassengerA, PassengerC));
                                TravelApiClient apiClient1 = new TravelApiClient(this);
                                String url = apiClient1.invokeAvailabilityUrl;

                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());
                                Request request = new Request.Builder().url(url).post(requestBody).build();
                                pendingCalls2.add(client.newCall(request));

                            }
                        }
                    }
                }

            }
            // The real number of queued calls, after the region filter; the final-response check
            // uses this rather than requestTotal.
            int requestIndex = pendingCalls2.size();

            final AtomicInteger completedRequests = new AtomicInteger(0);
            for (Call call : pendingCalls2) {
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures from closed sockets and cancelled calls are dropped silently,
                        // and any other failure is printed. A failure updates neither counter nor
                        // any result slot.
                        if (e instanceof SocketException && e.getMessage().equals("Socket closed")) {

                        } else if (e.getMessage().equals("Canceled")) {

                        } else {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The incremented count gives this response its slot: the third response
                        // to arrive, whichever request it answers, is stored at index 2.
                        int completed = completedRequests.incrementAndGet();
                        ResponseBody responseBody = response.body();
                        Objects.requireNonNull(responseBody);
                        String json = responseBody.string();


                        try {
                            // The parsed body is kept in a field shared by all callbacks, and the
                            // result code read just after it is shared in the same way.
                            latestResponse = new JSONObject(json);
                            responseCount2++;
                            if (latestResponse == null) {
                                resultCode = "0";
                            } else {
                                resultCode = latestResponse.getString("ResultCode");
                                flightJsonArray[completed - 1] = latestResponse;
                            }
                            // Result code "1" stores the response's "_FAvail" list. Any other code
                            // stores an empty array at the slot, so later readers find a non-null
                            // array there.
                            if (resultCode.equals("1")) {
                                int index = completed - 1;
                                if (flightJsonArray[index].getJSONArray("_FAvail").length() == 0) {
                                    availabilityResults[index] = new JSONArray("[]");
                                } else {
                                    availabilityResults[index] = flightJsonArray[index].getJSONArray("_FAvail");
                                }
                                int finalCompleted = completed;
                                // The views change only on the UI thread: a non-empty result shows
                                // the results layout and hides the loading view, and an empty one
                                // leaves both as they are.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (availabilityResults[finalCompleted -1].length() == 0) {

                                        } else {
                                            resultsLayout.setVisibility(View.VISIBLE);
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                // The counter is read again here, so rid reflects all responses
                                // counted by this moment, which may be more than this callback's
                                // own slot.
                                int rid = completedRequests.intValue() - 1;
                                showReturnLeg(rid, requestIndex);
                                // The final load is requested only when the number of parsed
                                // responses equals the number of calls queued.
                                if (responseCount2 == requestIndex) {
                                    loadReturnUpTo(rid);
                                }
                            } else {
                                // A non-success code still fills its slot and can be the response
                                // that completes the batch, so the final load runs even when the
                                // last reply carries no flights.
                                int index = completed - 1;
                                availabilityResults[index] = new JSONArray("[]");
                                if (responseCount2 == requestIndex) {
                                    loadReturnUpTo(completedRequests.intValue() - 1);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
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
     * Shows a message in a dialog with a custom title row and a centred body. The dialog is not
     * cancelable, so it closes only through its OK button.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        // The title row is 80 pixels high; sizes and padding in this dialog are raw pixel values,
        // not density-scaled units.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                80
        );
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Northwind Travel");
        title.setTextColor(getResources().getColor(R.color.red));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        // An empty 80 by 80 pixel view pinned to the right of the title row; it has no text and no
        // click handler.
        TextView closeTextView = new TextView(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(80, 80);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeTextView.setLayoutParams(closeParams);

        titleLayout.addView(title);
        titleLayout.addView(closeTextView);
        layout.addView(titleLayout);

        TextView paragraph = new TextView(this);
        LinearLayout.LayoutParams paragraphParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paragraph.setLayoutParams(paragraphParams);
        paragraph.setPadding(40, 10, 40, 10);
        paragraph.setGravity(Gravity.CENTER);
        paragraph.setText(message);
        layout.addView(paragraph);

        dialogBuilder.setView(layout);
        // The only way to close the dialog, since back and outside taps are disabled above.
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    JSONArray availabilityArray;

    /**
     * Groups result objects by their "key" string. Each group object holds Fare, DepartureTime and
     * JourneyTime copied from its first member, and all members under Flight_Grp. For example,
     * keys [A, B, A] give two groups, and A's group holds the first and third objects, with the
     * first object supplying the copied fields.
     */
    public JSONArray groupByFlightKey(JSONArray originalArray) {
        ArrayList<String> SavedList = new ArrayList<String>();
        ArrayList<String> UniqueOnly = new ArrayList<String>();

        JSONArray resultArray = new JSONArray();


        try {
            // An object without "key" throws and ends collection early, so only the keys read
            // before it are grouped. Objects after that point are still included if they share one
            // of those keys.
            for (int i = 0; i < originalArray.length(); i++) {
                JSONObject obj = originalArray.getJSONObject(i);
                SavedList.add(obj.getString("key"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Set<String> seen = new HashSet<>();
        for (String key : SavedList) {
            seen.add(key);
            UniqueOnly.add(key);
        }

        // Deduplicating through a HashSet means the groups come out in hash order, not in the
        // order the keys first appear.
        Set<String> set = new HashSet<>(UniqueOnly);
        UniqueOnly.clear();
        UniqueOnly.addAll(set);


        String requiredKey;


        try {
            for (int i = 0; i < UniqueOnly.size(); i++) {
                requiredKey = UniqueOnly.get(i);
                JSONArray groupArray = new JSONArray();
                JSONObject groupObj = new JSONObject();
                // Every object is scanned again for each unique key, so the cost grows with the
                // number of distinct keys times the list length.
                for (int j = 0; j < originalArray.length(); j++) {
                    JSONObject obj = originalArray.getJSONObject(j);
                    if (requiredKey.equals(obj.getString("key"))) {
                        groupArray.put(obj);
                    }
                }

                // A group always has at least one member because its key came from the list. If
                // that member lacks Fare, DepartureTime or JourneyTime, the exception stops
                // grouping and the groups built so far are returned.
                groupObj.put("Fare", groupArray.getJSONObject(0).getString("Fare"));
                groupObj.put("DepartureTime", groupArray.getJSONObject(0).getString("DepartureTime"));
                groupObj.put("JourneyTime", groupArray.getJSONObject(0).getString("JourneyTime"));
                groupObj.put("Flight_Grp", groupArray);
                resultArray.put(groupObj);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArray;
    }

}
