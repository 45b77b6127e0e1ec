/*
 * Tests the bus availability list for a searched route. BusTrip supplies the searches, row lookups
 * and text reads. The tests cover four areas: fare ordering and opening a bus's seat layout, the
 * empty-route message, the bus-type and fare filters, and the date strip. They also cover sharing
 * chosen buses by a message link or by mail. Results are checked on the screen, in the money prefs
 * that carry data to the next screen, and in the server data that BusTrip exposes.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import app.util.FlightUtils;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import com.pelrelio.android.RangeSeekBar;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The availability list of every stock, its filters, date strip and sharing, and a bus's seat layout. */
@RunWith(RobolectricTestRunner.class)
public class BusAvailabilityTest {

    /**
     * Reads the amount label of the row at the given index in the bus list, e.g. "₹661" for row 0
     * of the first test.
     */
    private static String fare(Bus_Availability list, int row) {
        return BusTrip.text(BusTrip.row(list.busRecycler, row), R.id.txtAmount);
    }

    @Test
    public void listsEveryStockCheapestFirstAndOpensTheSeats() throws Exception {
        BusTrip trip = new BusTrip();
        Bus_Availability list = trip.availability("Chennai", "Bangalore");
        // The route has four buses; row 0 holds the lowest fare, 661, and row 3 the highest, 903.
        assertEquals("4 Buses", BusTrip.text(list, R.id.flightscount));
        assertEquals("SRS Travels", BusTrip.text(BusTrip.row(list.busRecycler, 0), R.id.txt_bus_name));
        assertEquals("₹661", fare(list, 0));
        assertEquals("IntrCity SmartBus", BusTrip.text(BusTrip.row(list.busRecycler, 1), R.id.txt_bus_name));
        assertEquals("₹903", fare(list, 3));
        // Tapping row 2 opens a dialog. Its send button must be pressed before the seat screen
        // starts.
        AppTestSupport.tapRow(list.busRecycler, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(300);
        AppTestSupport.next(list, BusSeatBooking.class);
        // The bus chosen in the list is carried forward in RQBusName.
        assertEquals("KPN Travels", trip.money.getString("RQBusName"));
        // _BAvail holds the seat layout as JSON: 24 seats, with the seat at index 2 marked
        // unavailable.
        JSONArray layout = new org.json.JSONObject(trip.money.getString("_BAvail")).getJSONArray("Buslayout");
        assertEquals(24, layout.length());
        assertEquals("false", layout.getJSONObject(2).getString("available"));
    }

    @Test
    public void aRouteWithoutBusesSaysSo() {
        // This route has no buses, so the list shows the empty message and the modify button.
        Bus_Availability list = new BusTrip().availability("Chennai", "Salem");
        assertEquals("No Bus found, Modify your search", list.flyText.getText().toString());
        assertEquals(View.VISIBLE, list.modifyButton.getVisibility());
    }

    @Test
    public void theFareFilterWithoutBusesOpensNothing() {
        Bus_Availability list = new BusTrip().availability("Chennai", "Salem");
        // With no fares to span, the fare filter shows a toast instead of opening its dialog.
        list.findViewById(R.id.fil_fare).performClick();
        assertEquals("Fares are not available yet", BusTrip.text(ShadowToast.getLatestToast().getView(), R.id.customToastText));
    }

    @Test
    public void busTypeAndFareFiltersNarrowTheList() {
        Bus_Availability list = new BusTrip().availability("Chennai", "Bangalore");
        list.findViewById(R.id.fil_bustype).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // The ac button is a toggle. Pressing it once keeps only the AC bus (1 of 4), and pressing
        // it again clears the filter (back to 4).
        types.findViewById(R.id.ac).performClick();
        types.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals("1 Buses", BusTrip.text(list, R.id.flightscount));
        assertEquals("SRS Travels", BusTrip.text(BusTrip.row(list.busRecycler, 0), R.id.txt_bus_name));

        list.findViewById(R.id.fil_bustype).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ac).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals("4 Buses", BusTrip.text(list, R.id.flightscount));

        list.findViewById(R.id.fil_fare).performClick();
        Dialog fares = ShadowDialog.getLatestDialog();
        // The range bar is the first child of the timebar layout in the fare dialog.
        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((LinearLayout) fares.findViewById(R.id.timebar)).getChildAt(0);
        // The bar is laid out by hand at 1000 by 100, so the touch x positions below fall on its
        // track.
        bar.layout(0, 0, 1000, 100);
        long t = SystemClock.uptimeMillis();
        // The drag starts at x 990, near the right end where the maximum thumb sits, and ends at
        // 600.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 990, 50, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 600, 50, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600, 50, 0));
        AppTestSupport.runFor(300);
        // the bar spans the list's fares, 661 to 903: the maximum moved to about 60% of the way
        int max = Integer.parseInt(((EditText) fares.findViewById(R.id.edtMaximumFare)).getText().toString());
        // Both ends are excluded, so the new maximum is strictly inside 661 to 903. That drops the
        // 903 bus and leaves three, with 750 now the highest in row 2.
        assertTrue(max > 661 && max < 903);
        assertEquals("3 Buses", BusTrip.text(list, R.id.flightscount));
        assertEquals("₹750", fare(list, 2));
    }

    @Test
    public void theDateStripSearchesAnotherDay() throws Exception {
        Bus_Availability list = new BusTrip().availability("Chennai", "Bangalore");
        LinearLayout strip = (LinearLayout) list.dateTimeline.getChildAt(0);
        // Child 2 of the strip is the day two days ahead, since the results must then carry
        // LocalDate.now().plusDays(2).
        strip.getChildAt(2).performClick();
        // The list refills asynchronously. The test waits until four results are loaded, the
        // adapter is set, and the first departure date is the new day.
        AppTestSupport.await(() -> list.busResults.length() == 4 && list.busRecycler.getAdapter() != null
                && list.busResults.optJSONObject(0).optString("DepDate").startsWith(LocalDate.now().plusDays(2).toString()));
        // lastBookingRef holds the searched day in eight-digit yyyyMMdd form.
        assertEquals(LocalDate.now().plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE), FlightUtils.lastBookingRef);
        assertTrue(list.busResults.getJSONObject(0).getString("DepDate").startsWith(LocalDate.now().plusDays(2).toString()));
        assertEquals("4 Buses", BusTrip.text(list, R.id.flightscount));
    }

    @Test
    public void chosenBusesAreSharedByWhatsappAndMail() throws Exception {
        BusTrip trip = new BusTrip();
        Bus_Availability list = trip.availability("Chennai", "Bangalore");
        // Only the checked bus, row 0, goes into the shared text.
        BusTrip.row(list.busRecycler, 0).findViewById(R.id.chkbx).performClick();
        list.findViewById(R.id.filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.whatsapp).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.Number)).setText("9845012345");
        number.findViewById(R.id.but_Send).performClick();
        Intent whatsapp = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The typed ten-digit number follows a 91 prefix in the link's phone parameter.
        assertTrue(whatsapp.getDataString().startsWith("http://api.whatsapp.com/send?phone=919845012345"));
        assertTrue(whatsapp.getData().getQueryParameter("text").contains("SRS Travels"));

        list.findViewById(R.id.filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mail).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.to_addres)).setText("customer@example.com");
        mail.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(300);
        assertEquals("Mail sent successfully", BusTrip.text(ShadowToast.getLatestToast().getView(), R.id.customToastText));
        // The sent mail is recorded in the server's flightMails array; the newest entry is the
        // last one.
        JSONArray mails = trip.server.data().getJSONArray("flightMails");
        assertEquals("customer@example.com", mails.getJSONObject(mails.length() - 1).getString("To"));
    }
}
