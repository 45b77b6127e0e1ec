/*
 * Drives the airline seat map in Robolectric. openSeats reaches it by skipping meals and baggage,
 * seat finds a seat label by its text, pick taps a seat and confirms it, and stateColour samples
 * the colour of a seat's art. The tests then check three things: the money prefs (GrsAmt before
 * the pick, ConfirmedAMT after it), the seat rows that RacDatabaseHelper counts, and the hand-off
 * to the booking preview. setUp takes MoneyPrefs from AppTestSupport.freshApp, so each test starts
 * from its own app.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The seat map (invokeAirlineSeatMap from the stand-in's seat data), a seat picked, on to the preview. */
@RunWith(RobolectricTestRunner.class)
public class Seat_layoutTest {
    /**
     * Prefs of the fresh app. The fare amounts in it are strings, which the tests parse to double.
     */
    private MoneyPrefs money;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    /**
     * Searches depth-first and checks a view before its children. It returns the first TextView
     * whose whole text equals name, or null when no such view is under view. For a leaf that is
     * not a ViewGroup, the loop condition is false at once, so the loop never runs.
     */
    static TextView seat(View view, String name) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = seat(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Meals and baggage skipped: the seat map of 6E-2131. */
    static Seat_layout openSeats() throws InterruptedException {
        // The skip click on the meals-and-baggage screen must start Seat_layout. That started
        // intent is then built into a running activity, so the screen gets the same extras the app
        // passes.
        SSRScreen_new ssr = SSRScreen_newTest.openSsr();
        ssr.findViewById(R.id.linskip).performClick();
        Intent seats = shadowOf(ssr).getNextStartedActivity();
        assertEquals(Seat_layout.class.getName(), seats.getComponent().getClassName());
        Seat_layout screen = Robolectric.buildActivity(Seat_layout.class, seats).setup().get();
        // Callers look for seats only after this runFor(300).
        AppTestSupport.runFor(300);
        return screen;
    }

    /** Taps a seat and confirms it in the seat sheet. */
    static void pick(Seat_layout screen, String name) {
        // The seat must be drawn, because seat() returns null otherwise and this click throws. The
        // confirm button is taken from the latest dialog, which is the sheet the tap opened.
        seat(screen.findViewById(R.id.layoutSeat1), name).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.but_done).performClick();
    }

    /** The colour a seat's art shows, once its number is seen to read on it (contrast 4.5 and up). */
    public static int stateColour(TextView seat) {
        // The background must be a BitmapDrawable, or the cast fails. The pixel sampled is the
        // centre one, e.g. (20, 20) for a 40 by 40 bitmap.
        Bitmap art = ((BitmapDrawable) seat.getBackground()).getBitmap();
        int colour = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        assertTrue(seat.getText() + " unreadable", AppTestSupport.contrast(colour, seat.getCurrentTextColor()) >= 4.5);
        return colour;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSeatPickedIsSavedAndAddedToTheTotal() throws Exception {
        Seat_layout screen = openSeats();
        View seats = screen.findViewById(R.id.layoutSeat1);
        assertNotNull("no seat 3A drawn", seat(seats, "3A"));
        // GrsAmt is read before the pick so the seat charge can be checked on top of it. For
        // example, a gross of 5000 must read 5350 in ConfirmedAMT once 3A is confirmed.
        double fare = Double.parseDouble(money.getString("GrsAmt"));

        pick(screen, "3A");
        assertEquals(fare + 350, Double.parseDouble(money.getString("ConfirmedAMT")), 0.01);
        // Confirming one seat stores exactly one seat row.
        assertEquals(1, new RacDatabaseHelper(screen).countSeatDetails());
        // picked, open and sold seats each show their own colour
        assertEquals(3, Stream.of("3A", "3B", "2B").map(name -> stateColour(seat(seats, name))).distinct().count());

        screen.findViewById(R.id.but_continue).performClick();
        assertEquals(BookingPreview_new.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSeatSoldElsewhereCannotBePicked() throws Exception {
        Seat_layout screen = openSeats();
        // 2B is one of the sold seats. Tapping it must store no seat and must leave ConfirmedAMT
        // equal to GrsAmt.
        seat(screen.findViewById(R.id.layoutSeat1), "2B").performClick();
        assertEquals(0, new RacDatabaseHelper(screen).countSeatDetails());
        assertEquals(Double.parseDouble(money.getString("GrsAmt")), Double.parseDouble(money.getString("ConfirmedAMT")), 0.01);
    }
}
