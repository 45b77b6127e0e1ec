package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.util.FlightUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RiyaFlightSearchTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        FlightUtils.agencyId = "";
        Intent home = AppTestSupport.login("PELAGT0000101", "agent1", "pass123");
        assertEquals(Home_pelrelio.class.getName(), home.getComponent().getClassName());
    }

    /** The form as the ticket screen's back path opens it (BookedFlightTicketActivity:272). */
    static Riya_Flight_Search openForm(Context ctx) {
        return Robolectric.buildActivity(Riya_Flight_Search.class, new Intent(ctx, Riya_Flight_Search.class)).setup().get();
    }

    /** Taps the origin (or destination) row, types in City_search_activity and taps the first result. */
    static Riya_Flight_Search pickCity(Riya_Flight_Search form, int row, String typed) {
        form.findViewById(row).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(City_search_activity.class.getName(), intent.getComponent().getClassName());
        City_search_activity picker = Robolectric.buildActivity(City_search_activity.class, intent).setup().get();
        ((EditText) picker.findViewById(R.id.edt_search)).setText(typed);
        AppTestSupport.runFor(300);
        RecyclerView list = picker.findViewById(R.id.recycleViewContainer);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View first = list.getChildAt(0);
        assertNotNull("no city rows for " + typed, first);
        tap(list, first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(Riya_Flight_Search.class.getName(), back.getComponent().getClassName());
        return Robolectric.buildActivity(Riya_Flight_Search.class, back).setup().get();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void searchOneWayShowsFlightsOfTheRoute() {
        Riya_Flight_Search form = openForm(ctx);
        form = pickCity(form, R.id.Lin_Orgin, "BOM");
        form = pickCity(form, R.id.Lin_Des, "DEL");
        form.findViewById(R.id.rd_one).performClick();
        form.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), list.getComponent().getClassName());
        FlightListActivity screen = Robolectric.buildActivity(FlightListActivity.class, list).setup().get();
        AppTestSupport.runFor(1000);
        RecyclerView rows = screen.findViewById(R.id.recycleViewContainer);
        assertEquals(4, rows.getAdapter().getItemCount());
    }
}
