package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the flight search form, from Home's flight tile to the list screen its search picks. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {
    private Context ctx;
    private MoneyPrefs money;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        money = MoneyPrefs.getInstance(ctx);
    }

    @Test
    public void oneWaySearchOpensTheListOfTheRoutesFlights() throws Exception {
        FlightSearch search = FlightSession.openSearch();
        FlightSession.pickCity(search, R.id.Lin_Orgin, "Mumbai");
        FlightSession.pickCity(search, R.id.Lin_Des, "Delhi");
        assertEquals("BOM", ((TextView) search.findViewById(R.id.Orgin_Code)).getText().toString());
        assertEquals("DEL", money.getString("Wdes"));

        Intent list = FlightSession.search(search);
        assertEquals(AvailabilityOneway.class.getName(), list.getComponent().getClassName());
        assertEquals("D", money.getString("SectorChk"));
        JSONObject rq = new JSONObject(money.getString("MainSearchRQ"));
        assertEquals("BOM", rq.getJSONArray("AVR").getJSONObject(0).getString("DSN"));
        assertEquals("O", rq.getString("TRP"));
        assertTrue(list.hasExtra("Stops") && list.hasExtra("Times") && list.hasExtra("FareType"));
        assertTrue(FlightUtils.cachedCityCodeB.contains("LCC|6EN~6E|BOMRY6E01|N"));

        AvailabilityOneway oneway = FlightSession.openOneway(list);
        RecyclerView rows = oneway.findViewById(R.id.recylerview);
        assertEquals(4, rows.getAdapter().getItemCount());
        java.util.List<String> numbers = new java.util.ArrayList<>();
        for (model.FlightItem item : oneway.flightItems) {
            numbers.add(item.getFlightNumber());
        }
        System.out.println("ROWS " + numbers);
    }
}
