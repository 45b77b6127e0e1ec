/*
 * Hotel results, opened by Hotel_Search. It sends one availability request per supplier of
 * HotelCategory (OkHttp, in parallel) for the supplier's own city ids that HotelCitySearch stored
 * (H_City_Code/H_ContryCode/H_Nationality, "[id~supplier, ...]"). SearchResponseCallback gathers the
 * replies into mapHotels and SearchResultsUpdater shows them, by price, through HotelListAdapter once
 * the last reply is in. Ticked hotels can be shared, the map button shows all of them on
 * HotelMapMain, and a tapped card is looked up by the adapter (getHotelAvail) and opens HotelDetails.
 */
package com.pelrelio.Hotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hotel.adapter.RoomTariff;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import base.BaseActivity;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The activity keeps one search's state in fields that the search, the reply callbacks and the
 * touch listener all share. mapHotels holds every hotel received, and shownHotels holds the sorted
 * copy whose index matches the list row. calls holds the requests of the current run.
 * searchExecutor is the single thread that runs their callbacks.
 */
public class HotelAvailability extends BaseActivity {

    /** Codes of the tapped hotel, read by HotelListAdapter.SearchHotelsTask for its look-up. */
    static String selectedCorporateRef = "", selectedCityCode = "", selectedCountryCode = "";

    /** The last parsed reply, the replies counted so far and the last ResultCode (SearchResponseCallback). */
    JSONObject blankRequest;
    /**
     * searchHotels sets this back to 0 at the start of each run, so a repeated search counts its
     * replies from zero.
     */
    int retryCount;
    String pendingMobile;
    /** Every hotel of every supplier's reply, tagged with its Stock and codes. */
    JSONArray mapHotels = new JSONArray();
    /** The hotels as listed (by price); row i of the list is entry i. */
    JSONArray shownHotels = new JSONArray();
    /**
     * showNoHotels switches these views: it hides the hotel list and reuses the loading panel to
     * show the empty state.
     */
    View hotelLayout, loadLayout, loadingGif, noHotelsImage, modifyButton;
    TextView loadingText, countText;
    RecyclerView hotelList;
    CheckBox earningsCheck;
    MoneyPrefs prefs;
    SharedPreferences sharedPrefs;
    /**
     * searchHotels clears and refills this list on each run. Its size is the number of replies the
     * callbacks wait for, and onDestroy cancels every call still in it.
     */
    final List<Call> calls = new ArrayList<>();
    /**
     * A new executor is made on each searchHotels run and handed to OkHttp's Dispatcher. onDestroy
     * shuts it down.
     */
    private ExecutorService searchExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_availability);
        prefs = MoneyPrefs.getInstance(this);
        // Agency identity (AgencyID, Username, BranchID, AgentType) is read from this "share"
        // file, while the search inputs come from MoneyPrefs.
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        hotelLayout = findViewById(R.id.lin_hotels);
        loadLayout = findViewById(R.id.lin_loading);
        loadingGif = findViewById(R.id.img_loading);
        noHotelsImage = findViewById(R.id.img_nohotel);
        modifyButton = findViewById(R.id.btn_modify);
        loadingText = findViewById(R.id.txt_loading);
        countText = findViewById(R.id.txt_count);
        earningsCheck = findViewById(R.id.chk_earnings);
        hotelList = findViewById(R.id.recycleViewContainer);
        hotelList.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.txt_city)).setText(prefs.getString("H_City_Name").split("-")[0]);
        ((TextView) findViewById(R.id.txt_dates)).setText(prefs.getString("H_From_Date") + " - " + prefs.getString("H_To_Date")
                + ", " + prefs.getString("H_RM1") + " Room(s)");
        findViewById(R.id.fragback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() drops this screen and returns to the one below it. No new search runs
                // from here.
                finish();
            }
        });
        findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HotelAvailability.this, HotelMapMain.class));
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelected();
            }
        });
        earningsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                // The adapter gets the earnings flag only when it is built, so a toggle rebuilds
                // the whole list from mapHotels. That rebuild also resets
                // HotelListAdapter.selectedHotels, so any ticks are lost.
                showHotelsByPrice(mapHotels);
            }
        });
        // A tap on a card records that hotel before the card's own click runs the look-up.
        hotelList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returning true makes onTouchEvent report only a completed single tap.
            // Scrolls and long presses therefore do not select a hotel.
            GestureDetector tap = new GestureDetector(HotelAvailability.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && tap.onTouchEvent(e)) {
                    // getChildAdapterPosition gives -1 for a row that is being laid out.
                    // optJSONObject(-1) then returns null, and select ignores it.
                    select(prefs, shownHotels.optJSONObject(rv.getChildAdapterPosition(child)));
                }
                // Returning false leaves the touch with the card, so the card's own click still
                // runs. Intercepting here would swallow that click.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // This must be stored before searchHotels, because request() parses "jrrRomminfo-H" into
        // every body. HotelDetails.chooseRoom also sums the guests from it.
        prefs.putString("jrrRomminfo-H", roomInfo().toString());
        searchHotels();
    }

    /** The guests of each room from Hotel_Search: [{RoomNo, AdultCount, ChildCount, ChildAge[]}]. */
    static JSONArray roomInfo() {
        // Each row holds one room: adult count, child count, then up to three child ages. A row is
        // read only while its index is below roomCount.
        int[][] rooms = {
                {Hotel_Search.adultCountRoom1, Hotel_Search.childCountRoom1, Hotel_Search.childAge1Room1, Hotel_Search.childAge2Room1, Hotel_Search.childAge3Room1},
                {Hotel_Search.adultCountRoom2, Hotel_Search.childCountRoom2, Hotel_Search.childAge1Room2, Hotel_Search.childAge2Room2, Hotel_Search.childAge3Room2},
                {Hotel_Search.adultCountRoom3, Hotel_Search.childCountRoom3, Hotel_Search.childAge1Room3, Hotel_Search.childAge2Room3, Hotel_Search.childAge3Room3},
                {Hotel_Search.adultCountRoom4, Hotel_Search.childCountRoom4, Hotel_Search.childAge1Room4, Hotel_Search.childAge2Room4, Hotel_Search.childAge3Room4},
                {Hotel_Search.adultCountRoom5, Hotel_Search.childCountRoom5, Hotel_Search.childAge1Room5, Hotel_Search.childAge2Room5, Hotel_Search.childAge3Room5},
                {Hotel_Search.adultCountRoom6, Hotel_Search.childCountRoom6, Hotel_Search.childAge1Room6, Hotel_Search.childAge2Room6, Hotel_Search.childAge3Room6},
                {Hotel_Search.adultCountRoom7, Hotel_Search.childCountRoom7, Hotel_Search.childAge1Room7, Hotel_Search.childAge2Room7, Hotel_Search.childAge3Room7}};
        JSONArray info = new JSONArray();
        try {
            // Math.min caps the rooms at the seven rows above. A roomCount of 0 gives an empty
            // array.
            for (int i = 0; i < Math.min(Hotel_Search.roomCount, rooms.length); i++) {
                JSONArray ages = new JSONArray();
                // ChildCount decides how many age columns are read from column 2 on. A count of 2
                // takes the ages in columns 2 and 3.
                for (int k = 0; k < rooms[i][1]; k++) {
                    ages.put(String.valueOf(rooms[i][2 + k]));
                }
                // Every value is stored as a string, so the room number, counts and ages all go
                // out as JSON strings.
                info.put(new JSONObject().put("RoomNo", String.valueOf(i + 1)).put("AdultCount", String.valueOf(rooms[i][0]))
                        .put("ChildCount", String.valueOf(rooms[i][1])).put("ChildAge", ages));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /** "[12~A, 34~B]" (a List.toString) as its entries. */
    static List<String> entries(String stored) {
        // Every bracket is removed, then the rest is split on commas and any spaces after them.
        // "[12~A, 34~B]" becomes ["12~A", "34~B"], and "[]" becomes an empty list.
        String inner = stored.replace("[", "").replace("]", "").trim();
        // The result is a fresh ArrayList rather than the fixed-size Arrays.asList view, so
        // callers can change it.
        return inner.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(inner.split(",\\s*")));
    }

    /** The tapped hotel: its ids and supplier for the look-up (RQHHotelID, RQHSearchID, Hotelstock) and its codes. */
    static void select(MoneyPrefs prefs, JSONObject hotel) {
        if (hotel == null) {
            return;
        }
        // The reply's "SaerchID" field is stored under RQHSearchID, and "Stock" is stored under
        // Hotelstock.
        prefs.putString("RQHHotelID", hotel.optString("HotelID"));
        prefs.putString("RQHSearchID", hotel.optString("SaerchID"));
        prefs.putString("Hotelstock", hotel.optString("Stock"));
        // These statics are overwritten on every tap, so they always describe the hotel tapped
        // last.
        selectedCityCode = hotel.optString("CityCode");
        selectedCountryCode = hotel.optString("CountryCode");
        selectedCorporateRef = hotel.optString("Corporate_Ref");
    }

    /** One request per supplier that holds the city; the callbacks count the replies against calls.size(). */
    void searchHotels() {
        // A new array is used so a repeated search does not keep hotels from the previous run.
        mapHotels = new JSONArray();
        retryCount = 0;
        List<String> cityCodes = entries(prefs.getString("H_City_Code"));
        List<String> countryCodes = entries(prefs.getString("H_ContryCode"));
        List<String> nationalities = entries(prefs.getString("H_Nationality"));
        // The callbacks share this screen's counter and list (SearchResponseCallback), so they run one at a time.
        searchExecutor = Executors.newSingleThreadExecutor();
        // Each request waits up to 120 seconds to connect, to send and to read.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
                .dispatcher(new Dispatcher(searchExecutor)).build();
        // The availability URL is derived from invokeAvailabilityUrl by swapping that word in the
        // path for "getHotelAvail".
        String url = new TravelApiClient(this).invokeAvailabilityUrl.replace("invokeAvailability", "getHotelAvail");
        calls.clear();
        // HotelCategory is split on "|", and for each supplier the city list is scanned. With
        // "A|B", cities "[12~A, 34~B]" and countries "[IN~A, FR~B]", two calls are made: A for
        // city 12 with IN, and B for city 34 with FR. A supplier listed twice is requested twice.
        for (String supplier : prefs.getString("HotelCategory").split("\\|")) {
            // Cities and countries are paired by position, and the loop stops at the shorter list.
            for (int i = 0; i < cityCodes.size() && i < countryCodes.size(); i++) {
                String[] city = cityCodes.get(i).split("~");
                // Entries without "~" or with another supplier are skipped.
                if (city.length > 1 && city[1].trim().equals(supplier.trim())) {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            request(supplier.trim(), city[0].trim(), countryCodes.get(i).split("~")[0].trim()).toString());
                    calls.add(client.newCall(new Request.Builder().url(url).post(body).build()));
                }
            }
        }
        // When no request was built, or there are fewer nationalities than cities, the empty state
        // is shown and nothing is sent.
        if (calls.isEmpty() || nationalities.size() < cityCodes.size()) {
            showNoHotels();
            return;
        }
        // All callbacks share this one counter, and each also receives calls.size() as the total
        // to wait for.
        AtomicInteger counter = new AtomicInteger(0);
        for (Call call : calls) {
            call.enqueue(new SearchResponseCallback(this, counter, calls.size(), cityCodes, countryCodes, nationalities));
        }
    }

    JSONObject request(String supplier, String cityCode, String countryCode) {
        // A JSONException is only logged, and whatever was built up to that point is still sent.
        JSONObject request = new JSONObject();
        try {
            JSONObject agent = new JSONObject();
            // JSONObject.put with a null value removes the key. So when AgencyID is missing from
            // the "share" file, AgentId, PosId and CID are left out of the body.
            agent.put("AgentId", sharedPrefs.getString("AgencyID", null));
            agent.put("TerminalId", prefs.getString("TerminalID"));
            agent.put("PosId", sharedPrefs.getString("AgencyID", null));
            agent.put("PostId", prefs.getString("TerminalID"));
            agent.put("UserName", sharedPrefs.getString("Username", null));
            agent.put("APPCurrency", "INR");
            agent.put("CID", sharedPrefs.getString("AgencyID", null));
            agent.put("AppType", "B2B");
            agent.put("Version", SplashscreenActivity.appVersion);
            agent.put("BranchId", sharedPrefs.getString("BranchID", null));
            agent.put("Environment", "M");
            // The string joins with the stored value, so a missing AgentType gives "null,TB".
            agent.put("AgentType", sharedPrefs.getString("AgentType", null) + ",TB");
            agent.put("ProductType", "H");
            JSONObject itinerary = new JSONObject();
            itinerary.put("CityCode", cityCode);
            itinerary.put("NearbyCities", "");
            itinerary.put("CountryCode", countryCode);
            itinerary.put("FromDate", prefs.getString("H_fmt_dtStart"));
            itinerary.put("ToDate", prefs.getString("H_fmt_fmt_dtEnd"));
            itinerary.put("RoomsCount", prefs.getString("H_RM1"));
            itinerary.put("Nationality", prefs.getString("H_Nationality_CODE"));
            itinerary.put("Residence", prefs.getString("H_Nationality_CODE"));
            request.put("Agent", agent);
            request.put("Itinerary", itinerary);
            request.put("Category", supplier);
            request.put("SearchBy", "City");
            // If "jrrRomminfo-H" does not parse, the catch leaves RoomInfo, Currency and Rating
            // out of the body.
            request.put("RoomInfo", new JSONArray(prefs.getString("jrrRomminfo-H")));
            request.put("Currency", "INR");
            request.put("Rating", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    void showNoHotels() {
        hotelLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
        noHotelsImage.setVisibility(View.VISIBLE);
        modifyButton.setVisibility(View.VISIBLE);
        loadingText.setText("No Hotel found, Modify your search");
    }

    /** Lists the hotels cheapest first (GrossFare) and keeps that order as _HAvail for the map. */
    void showHotelsByPrice(JSONArray hotels) {
        // The hotels are copied into a List because Collections.sort needs one. Its sort is
        // stable, so equal fares keep their reply order.
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < hotels.length(); i++) {
            sorted.add(hotels.optJSONObject(i));
        }
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // fare() returns 0 for a hotel without Fares or GrossFare, so such hotels sort
                // first.
                return Double.compare(fare(a, "GrossFare"), fare(b, "GrossFare"));
            }
        });
        shownHotels = new JSONArray(sorted);
        // "_HAvail" keeps the sorted order, so its entry i matches list row i.
        prefs.putString("_HAvail", shownHotels.toString());
        List<RoomTariff> rows = new ArrayList<>();
        for (JSONObject h : sorted) {
            RoomTariff row = new RoomTariff();
            row.setRoomType(h.optString("Name"));
            row.setBedType(h.optString("FullAddress"));
            // This shows commission over gross, so 150 and 3000 give "150/3000".
            row.setTariffCode(h.optJSONObject("Fares").optString("AgentComission") + "/" + h.optJSONObject("Fares").optString("GrossFare"));
            // The shown price is GrossFare plus ServiceCharge as a double, so 3000 and 120 give
            // "3120.0".
            row.setCheckIn(String.valueOf(fare(h, "GrossFare") + fare(h, "ServiceCharge")));
            row.setRateType(h.optJSONObject("Fares").optString("GrossFare"));
            // The RoomTariff fields carry hotel data under other names: roomType holds the name,
            // bedType the address, checkOut the Stock, mealPlan the rating, roomName the image URL
            // and cancellationPolicy the HotelID.
            row.setCheckOut(h.optString("Stock"));
            row.setMealPlan(h.optString("Rating", "0"));
            row.setRoomName(h.optString("ImgUrl"));
            row.cancellationPolicy = h.optString("HotelID");
            row.setOccupancy(h.optString("NoOfRooms"));
            rows.add(row);
        }
        // The tick list is reset with every rebuild, so ticks from an earlier list are not shared.
        HotelListAdapter.selectedHotels = new JSONArray();
        // The adapter receives the same array object that shareSelected later reads through
        // HotelListAdapter.selectedHotels.
        hotelList.setAdapter(new HotelListAdapter(rows, this, null, new ArrayList<>(), HotelListAdapter.selectedHotels, this, earningsCheck.isChecked()));
        countText.setText(rows.size() + " Hotel(s)");
    }

    /**
     * This returns 0 when the hotel, its Fares or the key is missing.
     */
    private static double fare(JSONObject hotel, String key) {
        JSONObject fares = hotel == null ? null : hotel.optJSONObject("Fares");
        return fares == null ? 0 : fares.optDouble(key, 0);
    }

    /** Shares the ticked hotels as text. */
    void shareSelected() {
        JSONArray picked = HotelListAdapter.selectedHotels;
        // A null or empty tick list only shows a toast, and nothing is shared.
        if (picked == null || picked.length() == 0) {
            Toast.makeText(this, "Select hotels to share", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder(prefs.getString("H_City_Name").split("-")[0]).append(", ")
                .append(prefs.getString("H_From_Date")).append(" - ").append(prefs.getString("H_To_Date")).append("\n");
        for (int i = 0; i < picked.length(); i++) {
            JSONObject h = picked.optJSONObject(i);
            // Ticked entries are read with upper-case keys (HOTELNAME, HOTELSTARRATING,
            // HOTELADDRESS, HOTELFARE), not the reply's own keys. Each hotel adds a block like
            // "Name (4 star)", then the address, then "INR 3120".
            text.append("\n").append(h.optString("HOTELNAME")).append(" (").append(h.optString("HOTELSTARRATING")).append(" star)\n")
                    .append(h.optString("HOTELADDRESS")).append("\nINR ").append(h.optString("HOTELFARE")).append("\n");
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(send, "Share Hotels"));
    }

    @Override
    protected void onDestroy() {
        // Pending calls are cancelled so no reply arrives after the screen is gone. shutdown()
        // accepts no new tasks but lets a running one finish.
        for (Call call : calls) {
            call.cancel();
        }
        if (searchExecutor != null) {
            searchExecutor.shutdown();
        }
        super.onDestroy();
    }
}
