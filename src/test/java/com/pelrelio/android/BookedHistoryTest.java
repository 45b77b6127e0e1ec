/*
 * Robolectric tests of the booked-history search and the list it opens. setUp logs agent1 in
 * through ViewPnrTest.loggedIn. pick drives the screen's date dialogs, search fills and submits
 * the form, openList builds the started Bookedhistory_riya and lays out its rows, and tap sends a
 * touch to one row. The tests cover a full range with and without a name filter, a range with no
 * bookings, a range ending on the current date, and the date fields of both search modes.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookedHistoryTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        ViewPnrTest.loggedIn(ctx, "PELAGT00000101", "agent1", "pass123");
    }

    /** Picks a date in the screen's date dialog (0 = booked from, 1 = booked to) as the user would. */
    @SuppressWarnings("deprecation")
    private static void pick(BookedHistoryActivity screen, int dialogId, int year, int month, int day) {
        screen.showDialog(dialogId);
        // showDialog(id) leaves the picker as the shadow's latest dialog, so the cast takes the
        // dialog just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button delivers the updated date through the screen's own listener, the
        // same way a user's confirm would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runFor(0) lets anything the click queued run before the next step.
        AppTestSupport.runFor(0);
    }

    /** Searches bookings booked between the two dates (month 0-based); returns the screen. */
    private BookedHistoryActivity search(int[] from, int[] to, String lastName) {
        BookedHistoryActivity screen = Robolectric.buildActivity(BookedHistoryActivity.class,
                new Intent(ctx, BookedHistoryActivity.class)).setup().get();
        // Months are 0-based as in DatePicker, so {2025, 2, 31} is the last day of the third
        // month.
        pick(screen, 0, from[0], from[1], from[2]);
        pick(screen, 1, to[0], to[1], to[2]);
        ((EditText) screen.findViewById(R.id.edt_getlastname)).setText(lastName);
        screen.findViewById(R.id.btn_gethistory).performClick();
        // Gives the history request 500 ms to finish before the caller looks at what was started.
        AppTestSupport.runFor(500);
        return screen;
    }

    private Bookedhistory_riya openList(Intent next) {
        // The started intent must name Bookedhistory_riya before that activity is built from it.
        assertEquals(Bookedhistory_riya.class.getName(), next.getComponent().getClassName());
        Bookedhistory_riya list = Robolectric.buildActivity(Bookedhistory_riya.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // An exact 480x3000 layout makes all rows exist as children; the taller height fits the
        // four rows the first test reads.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 3000);
        return list;
    }

    private static void tap(RecyclerView rows, View row) {
        // A down and an up at the same point, 10 px inside the row's top-left and 50 ms apart,
        // reads as a tap rather than a drag; getLeft and getTop are in the list's own coordinates,
        // which is where the list expects the touch.
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        rows.dispatchTouchEvent(down);
        rows.dispatchTouchEvent(up);
    }

    @Test
    public void bookedHistoryListsTheBookingsAndOpensTheTappedPnr() throws Exception {
        BookedHistoryActivity screen = search(new int[] {2025, 2, 1}, new int[] {2025, 2, 31}, "");
        Bookedhistory_riya list = openList(shadowOf(screen).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler);
        // agent1's four March bookings, none of agent2's
        assertEquals(4, rows.getAdapter().getItemCount());
        // getChildAt(1) is the second row once the list is laid out.
        View second = rows.getChildAt(1);
        assertEquals("PEL25031402", ((TextView) second.findViewById(R.id.txt_spnr)).getText().toString());
        assertEquals("BOM", ((TextView) second.findViewById(R.id.txt_sector)).getText().toString());
        assertEquals("DXB", ((TextView) second.findViewById(R.id.txt_sector1)).getText().toString());
        assertEquals("2", ((TextView) second.findViewById(R.id.txt_paxname)).getText().toString());

        // Tapping the row fetches its PNR details; the test then reads what the list stored: m1
        // and m2 in MoneyPrefs and the ViewPnrDetails JSON in the share store.
        tap(rows, second);
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewPnrDet_riya.class.getName(), next.getComponent().getClassName());
        assertEquals("OneWay", MoneyPrefs.getInstance(ctx).getString("m1"));
        assertEquals("H", MoneyPrefs.getInstance(ctx).getString("m2"));
        JSONObject pnr = new JSONObject(ctx.getSharedPreferences("share", Context.MODE_PRIVATE).getString("ViewPnrDetails", ""));
        // two passengers on two segments
        assertEquals(4, pnr.getJSONArray("PaxPnrDetails").length());
        assertEquals("AI9KD3", pnr.getJSONArray("PaxPnrDetails").getJSONObject(0).getString("AIRPNR"));
    }

    @Test
    public void passengerNameNarrowsTheSearch() {
        // The same range as the first test; the last-name filter leaves one of agent1's four
        // bookings.
        BookedHistoryActivity screen = search(new int[] {2025, 2, 1}, new int[] {2025, 2, 31}, "Khan");
        RecyclerView rows = openList(shadowOf(screen).getNextStartedActivity()).findViewById(R.id.recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("PEL25031805", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_spnr)).getText().toString());
    }

    @Test
    public void noBookingInTheRangeShowsTheServersMessage() {
        BookedHistoryActivity screen = search(new int[] {2025, 0, 1}, new int[] {2025, 0, 31}, "");
        // No list is started; the server's message is the second child of the latest alert
        // dialog's custom view.
        assertNull(shadowOf(screen).getNextStartedActivity());
        LinearLayout body = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("No bookings found for the given details.", ((TextView) body.getChildAt(1)).getText().toString());
    }

    @Test
    public void rangeEndingTodayIsRefusedWithoutARequest() {
        BookedHistoryActivity screen = Robolectric.buildActivity(BookedHistoryActivity.class,
                new Intent(ctx, BookedHistoryActivity.class)).setup().get();
        // Only the from-date is picked, so the to-date keeps the screen's default, which the toast
        // shows is the current date; the click is refused before any request.
        pick(screen, 0, 2025, 2, 1);
        screen.findViewById(R.id.btn_gethistory).performClick();
        AppTestSupport.runFor(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Please avoid current date"));
    }

    /** Only the picked mode's (Booked date, Travel date, Booked date) two dates show, each opening its picker on the
     *  first tap and taking no typing; the bottom bar as View PNR's. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dateFieldsOpenThePickerOnTheFirstTapAndTheBarSaysWhereItGoes() {
        BookedHistoryActivity screen = Robolectric.buildActivity(BookedHistoryActivity.class,
                new Intent(ctx, BookedHistoryActivity.class)).setup().get();
        RadioButton[] modes = {screen.findViewById(R.id.rdbtn_bookeddate), screen.findViewById(R.id.rdbtn_traveldate)};
        int[][] pairs = {{R.id.edt_getfromdate, R.id.edt_gettodate}, {R.id.edt_getfromdate1, R.id.edt_gettodate1}};
        // Steps 0, 1, 2 use modes 0, 1, 0: step 0 checks the starting booked-date state untapped,
        // step 1 taps travel date, step 2 taps booked date again.
        for (int step = 0; step < 3; step++) {
            int mode = step % 2;
            if (step > 0) {
                // The tap lands at the radio's centre, as a finger would, and runFor(100) lets the
                // mode switch take effect.
                AppTestSupport.tap(modes[mode], modes[mode].getWidth() / 2f, modes[mode].getHeight() / 2f);
                AppTestSupport.runFor(100);
            }
            assertTrue(modes[mode].isChecked() && !modes[1 - mode].isChecked());
            // Each mode has its own pair of date fields; the pair of the unchecked mode must not
            // be shown.
            for (int id : pairs[1 - mode]) {
                assertFalse("the other mode's date shows", screen.findViewById(id).isShown());
            }
            for (int id : pairs[mode]) {
                EditText field = screen.findViewById(id);
                // Clearing the shadow's dialog record first means the check below can only see a
                // picker opened by this tap.
                ShadowDialog.reset();
                AppTestSupport.tap(field, field.getWidth() / 2f, field.getHeight() / 2f);
                AppTestSupport.runFor(100);
                assertTrue("the first tap opens the picker", ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
                // With the picker dismissed, a KEYCODE_1 press sent to the screen must leave the
                // field's text as it was.
                String date = field.getText().toString();
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
                assertEquals("typed into", date, field.getText().toString());
            }
        }
        ViewPnrTest.olderBottomBar(screen);
    }
}
