/*
 * Robolectric tests for the meals and baggage screen reached through passenger details for
 * 6E-2131. openSsr builds SSRScreen_new from the Intent that Continue starts, and tab picks a
 * pager fragment by the tag FragmentPagerAdapter gives it. firstList finds the list inside that
 * tab. Taps on rows change ConfirmedAMT in MoneyPrefs relative to GrsAmt and store picks in
 * SQLite. A tab's edit_ssr button moves on to seat selection unless a mandatory meal is missing.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Meals and baggage (options from the fare check, picks in SQLite, totals, mandatory checks). */
@RunWith(RobolectricTestRunner.class)
public class SSRScreen_newTest {
    /**
     * Preference store holding the fare (GrsAmt) and the running total (ConfirmedAMT).
     */
    private MoneyPrefs money;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    /**
     * Depth-first search for the first RecyclerView in a view tree, in child order; it returns
     * null when there is none.
     */
    static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; 0 is the
     * meals tab and 1 the baggage tab here.
     */
    static Fragment tab(SSRScreen_new screen, int position) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** Through passenger details to the meals/baggage screen of 6E-2131 (meals 300/350, bags 2500/5000). */
    static SSRScreen_new openSsr() throws InterruptedException {
        Intent ssr = FlightBookingSteps.continueWithPassengers(FlightBookingSteps.openPassenger(FlightBookingSteps.checkedFare("6E-2131")));
        assertEquals(SSRScreen_new.class.getName(), ssr.getComponent().getClassName());
        SSRScreen_new screen = Robolectric.buildActivity(SSRScreen_new.class, ssr).setup().get();
        AppTestSupport.runFor(300);
        return screen;
    }

    @Test
    public void aMealAndABagPickedChangeTheTotal() throws Exception {
        SSRScreen_new screen = openSsr();
        // The total starts from the fare. The first meal adds 300, and the first bag then adds
        // 2500 on top (fare + 2800).
        double fare = Double.parseDouble(money.getString("GrsAmt"));
        AppTestSupport.tapRow(firstList(tab(screen, 0).getView()), 0);
        assertEquals(fare + 300, Double.parseDouble(money.getString("ConfirmedAMT")), 0.01);
        AppTestSupport.tapRow(firstList(tab(screen, 1).getView()), 0);
        assertEquals(fare + 300 + 2500, Double.parseDouble(money.getString("ConfirmedAMT")), 0.01);
        // Each pick is also stored as one row, counted per table.
        RacDatabaseHelper db = new RacDatabaseHelper(screen);
        assertEquals(1, db.countMeals());
        assertEquals(1, db.countBaggage());

        // With both picks made, edit_ssr on the baggage tab opens Seat_layout.
        tab(screen, 1).getView().findViewById(R.id.edit_ssr).performClick();
        AppTestSupport.runFor(300);
        assertEquals(Seat_layout.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondTapOnTheMealTakesItOffTheTotal() throws Exception {
        SSRScreen_new screen = openSsr();
        double fare = Double.parseDouble(money.getString("GrsAmt"));
        RecyclerView meals = firstList(tab(screen, 0).getView());
        // Row 1 is the 350 meal. A second tap on the same row removes it, and the total returns to
        // the fare.
        assertEquals("Chicken Wrap", ((TextView) AppTestSupport.row(meals, 1).findViewById(R.id.food_name)).getText().toString());
        AppTestSupport.tapRow(meals, 1);
        assertEquals(fare + 350, Double.parseDouble(money.getString("ConfirmedAMT")), 0.01);
        AppTestSupport.tapRow(meals, 1);
        assertEquals(fare, Double.parseDouble(money.getString("ConfirmedAMT")), 0.01);
    }

    @Test
    public void mandatoryMealsStopContinueUntilOneIsPicked() throws Exception {
        SSRScreen_new screen = openSsr();
        // The flag is set after the screen is open, so it is read when the button is pressed, not
        // at setup.
        money.putString("Meals_mandatory", "TRUE");
        View mealTab = tab(screen, 0).getView();
        mealTab.findViewById(R.id.edit_ssr).performClick();
        AppTestSupport.runFor(300);
        // Without a meal, the mandatory check blocks the move to seats; after one row is picked,
        // the same press opens Seat_layout.
        assertNull(shadowOf(screen).getNextStartedActivity());

        AppTestSupport.tapRow(firstList(mealTab), 0);
        mealTab.findViewById(R.id.edit_ssr).performClick();
        AppTestSupport.runFor(300);
        assertEquals(Seat_layout.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
