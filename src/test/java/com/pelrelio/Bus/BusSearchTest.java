package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {

    @Test
    public void searchOpensAvailability() {
        BusTrip trip = new BusTrip();
        Intent tile = trip.busTile();
        trip.money.putString("BOrgin", "Chennai");
        trip.money.putString("BDesti", "Bangalore");
        Bus_Search_Page page = BusTrip.open(Bus_Search_Page.class, tile);
        page.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        Intent avail = BusTrip.next(page, Bus_Availability.class);
        assertEquals("3", trip.money.getString("OriginId"));
        Bus_Availability list = BusTrip.open(Bus_Availability.class, avail);
        BusTrip.await(() -> list.busRecycler.getAdapter() != null && list.busRecycler.getAdapter().getItemCount() > 0);
        assertEquals(4, list.busRecycler.getAdapter().getItemCount());
        BusTrip.tapRow(list.busRecycler, 0);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DBG DIALOG " + confirm + " " + trip.money.getString("RQBusName") + " " + trip.money.getString("RQBoardings"));
        confirm.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        System.out.println("DBG NEXT " + org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() + " BAvail=" + trip.money.getString("_BAvail"));
    }
}
