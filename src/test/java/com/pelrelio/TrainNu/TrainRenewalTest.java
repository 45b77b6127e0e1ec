/*
 * Robolectric tests of renewing the agent's IRCTC id from the wallet balance. Both open
 * TrainRenewalOTP from the search hub's renewal card. Whether the id can be renewed depends on its
 * ExpiryDate in the server's trainIds record. The first test moves the expiry close enough to fall
 * due, picks a plan, confirms it, then checks the new expiry, the charge and the receipt shown.
 * The second keeps the expiry it starts with and expects only the last receipt.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.TrainNu.Booking.Screens.TrainRenewalOTP;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainRenewalTest {

    @Test
    public void renewIrctcIdFromTheBalance() throws Exception {
        TrainTrip trip = new TrainTrip();
        JSONObject id = trip.server.data().getJSONObject("trainIds").getJSONObject("HARBOUR01");
        LocalDate expiry = LocalDate.now().plusDays(10);
        // An expiry ten days away makes the id due. The second test shows that the expiry it
        // starts with is not due.
        id.put("ExpiryDate", expiry.toString());
        double before = trip.balance();
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trip.trainTile());
        hub.findViewById(R.id.crd_renewalotp).performClick();
        TrainRenewalOTP renewal = AppTestSupport.open(TrainRenewalOTP.class, AppTestSupport.next(hub, TrainRenewalOTP.class));
        RecyclerView plans = renewal.findViewById(R.id.tprecycle);
        // The RecyclerView needs a layout pass before findViewByPosition returns the plan rows.
        AppTestSupport.layout(plans);
        assertEquals(3, plans.getAdapter().getItemCount());
        // the 2-year plan ticked where its radio lies
        AppTestSupport.tapOn(plans, plans.getLayoutManager().findViewByPosition(1).findViewById(R.id.radiobutton));
        // runFor lets the posted work from the tap finish before the second layout and the checks.
        AppTestSupport.runFor(500);
        AppTestSupport.layout(plans);
        // Position 1 carries plan id P2, which is stored in the prefs for the renewal call.
        assertEquals("P2", trip.money.getString("TrainOTP_PLAN_ID"));
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.but_continue).getVisibility());
        renewal.findViewById(R.id.but_continue).performClick();
        // OK on the confirmation dialog sends the renewal.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        // The two years are added to the old expiry, not to today: an expiry of today+10 becomes
        // today+10 plus two years.
        assertEquals(expiry.plusYears(2).toString(), id.getString("ExpiryDate"));
        // The two-year plan costs 2124.00, and that amount is taken from the agent's Balance.
        assertEquals(before - 2124.00, trip.balance(), 0.001);
        // The receipt id saved on the id record is the one the screen shows.
        assertEquals(id.getString("RECEIPTID"), ((TextView) renewal.findViewById(R.id.txttxn)).getText().toString());
    }

    @Test
    public void idNotDueShowsTheLastRenewal() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trip.trainTile());
        hub.findViewById(R.id.crd_renewalotp).performClick();
        TrainRenewalOTP renewal = AppTestSupport.open(TrainRenewalOTP.class, AppTestSupport.next(hub, TrainRenewalOTP.class));
        // Continue stays hidden while the id is not due, so no plan can be bought.
        assertEquals(View.GONE, renewal.findViewById(R.id.but_continue).getVisibility());
        assertEquals("RNW250115001", ((TextView) renewal.findViewById(R.id.txttxn)).getText().toString());
    }
}
