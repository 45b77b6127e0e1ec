/*
 * Robolectric tests of the city pickers, driven either through the flight form's rows or by
 * building the picker directly with a mode extra. A pick is checked in two places: the MoneyPrefs
 * key it fills ("Orgin", "Desti", "BOrgin" or "TOrgin") and the activity started next. Typed and
 * spoken text is looked up through the server that AppTestSupport runs, and each lookup is given a
 * few hundred milliseconds to answer. The older picker instead filters cities stored in the local
 * database.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import com.pelrelio.Bus.Bus_Search_Page;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The city pickers: City_search_activity (flight "key", bus "Bkey") and the older MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        // agencyId is static, so a value left by an earlier test in the same JVM would otherwise
        // reach this one.
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
    }

    /** The picker as the flight form's origin/destination rows open it. */
    private City_search_activity flightPicker(int row) {
        // Clicking an origin or destination row must start the picker; that intent is then used to
        // build the picker, so it gets the same extras the form gives it.
        Riya_Flight_Search form = RiyaFlightSearchTest.openForm(ctx);
        form.findViewById(row).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(City_search_activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(City_search_activity.class, intent).setup().get();
    }

    @Test
    public void typedCityIsLookedUpAndBecomesTheOrigin() {
        City_search_activity picker = flightPicker(R.id.Lin_Orgin);
        ((EditText) picker.findViewById(R.id.edt_search)).setText("chenn");
        AppTestSupport.runFor(300);
        RecyclerView rows = picker.findViewById(R.id.recycleViewContainer);
        // Only one city answers "chenn".
        assertEquals(1, rows.getAdapter().getItemCount());
        AppTestSupport.tapRow(rows, 0);
        // The pick is stored as name with the code in brackets; the form later reads the code back
        // out of this value.
        assertEquals("Chennai(MAA)", MoneyPrefs.getInstance(ctx).getString("Orgin"));
        assertEquals(Riya_Flight_Search.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The picker both starts the form and finishes itself, so it does not stay on the back
        // stack.
        assertTrue(picker.isFinishing());
        // the form shows the code and the name of the picked city
        Riya_Flight_Search form = RiyaFlightSearchTest.openForm(ctx);
        assertEquals("MAA", ((android.widget.TextView) form.findViewById(R.id.Orgin_Code)).getText().toString());
    }

    @Test
    public void popularTileSetsTheDestination() {
        // the destination row opens the picker once an origin has been picked
        MoneyPrefs.getInstance(ctx).putString("Orgin", "Mumbai (BOM)");
        City_search_activity picker = flightPicker(R.id.Lin_Des);
        // A popular tile sets the destination with no lookup.
        picker.findViewById(R.id.top10).performClick();
        assertEquals("Dubai, UAE (DXB)", MoneyPrefs.getInstance(ctx).getString("Desti"));
        assertEquals(Riya_Flight_Search.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spokenCityIsSearched() {
        City_search_activity picker = flightPicker(R.id.Lin_Orgin);
        picker.findViewById(R.id.mic).performClick();
        // The mic button must start speech recognition for a result; that same request is answered
        // below.
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("Delhi");
        // Returns "Delhi" as the recognizer's only result, as a successful recognition would.
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        AppTestSupport.runFor(300);
        // The heard text goes into the search box, which starts the same lookup as typing.
        assertEquals("Delhi", ((EditText) picker.findViewById(R.id.edt_search)).getText().toString());
        AppTestSupport.tapRow(picker.findViewById(R.id.recycleViewContainer), 0);
        assertEquals("New Delhi(DEL)", MoneyPrefs.getInstance(ctx).getString("Orgin"));
    }

    @Test
    public void busModeLooksUpBusCities() {
        // Only "Bkey" is set, which puts the picker in bus mode without going through the bus
        // form.
        Intent intent = new Intent(ctx, City_search_activity.class).putExtra("Bkey", "3");
        City_search_activity picker = Robolectric.buildActivity(City_search_activity.class, intent).setup().get();
        ((EditText) picker.findViewById(R.id.edt_search)).setText("Bengaluru");
        AppTestSupport.runFor(300);
        // The bus row's label carries a bracketed suffix, but the value stored below is the bare
        // city name.
        assertNotNull(AppTestSupport.exactText(AppTestSupport.row(picker.findViewById(R.id.recycleViewContainer), 0), "Bangalore (7)"));
        AppTestSupport.tapRow(picker.findViewById(R.id.recycleViewContainer), 0);
        assertEquals("Bangalore", MoneyPrefs.getInstance(ctx).getString("BOrgin"));
        assertEquals(Bus_Search_Page.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderPickerFiltersTheStoredCities() {
        // Seeds the local table the older picker filters; there is no server lookup in this mode.
        RacDatabaseHelper db = new RacDatabaseHelper(ctx);
        db.insertAirCity("Mumbai (BOM)");
        db.insertAirCity("Delhi (DEL)");
        db.insertAirCity("Dubai (DXB)");
        Intent intent = new Intent(ctx, MainActivity.class).putExtra("key", "2");
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((SearchView) picker.findViewById(R.id.search)).setQuery("Du", false);
        AppTestSupport.runFor(300);
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Clicks the first row through the ListView's item listener; no row view is needed.
        list.performItemClick(null, 0, 0);
        assertEquals("Dubai (DXB)", MoneyPrefs.getInstance(ctx).getString("Desti"));
        assertEquals(Riya_Flight_Search.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    /** A lookup that cannot be sent after one that found cities hides the list: the earlier cities are not shown for the new text. */
    @Test
    public void failedLookupDoesNotShowTheEarlierCities() {
        City_search_activity picker = flightPicker(R.id.Lin_Orgin);
        EditText search = picker.findViewById(R.id.edt_search);
        search.setText("chenn");
        AppTestSupport.runFor(300);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.crd_recylerview).getVisibility());
        // Every network the shadow reports is marked disconnected, so the next lookup cannot be
        // sent.
        ConnectivityManager cm = (ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        search.setText("mumba");
        AppTestSupport.runFor(300);
        // With the new lookup unsent, the whole result card is hidden rather than left showing the
        // "chenn" rows.
        assertEquals(View.GONE, picker.findViewById(R.id.crd_recylerview).getVisibility());
    }

    /** The older picker opened for a train origin (only "Tkey" set): a top city stores its station and goes back. */
    @Test
    public void olderPickerStoresATrainTopCity() {
        Intent intent = new Intent(ctx, MainActivity.class).putExtra("Tkey", "5");
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        picker.findViewById(R.id.top10).performClick();
        assertEquals("Jaipur (JP)", MoneyPrefs.getInstance(ctx).getString("TOrgin"));
        assertTrue(picker.isFinishing());
    }
}
