package com.pelrelio.Train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.Train.Booking.BookedHistoryTrain;
import com.pelrelio.Train.Booking.BookedHistoryTrainRes;
import com.pelrelio.Train.Booking.TrainViewPnrRes;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older booking management: booked history, the booking's PNR view, cancelling a passenger with the refund OTP. */
@RunWith(RobolectricTestRunner.class)
public class OldTrainManageTest {

    @Test
    public void historyViewPnrAndCancelOnePassenger() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        trip.bookToTicket();
        JSONObject booked = trip.last("trainBookings");
        BookedHistoryTrainRes history = trip.bookedHistory();
        RecyclerView rows = history.findViewById(R.id.recycler);
        OldTrainTrip.layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());

        TrainViewPnrRes view = OldTrainTrip.open(TrainViewPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_viewpnr, TrainViewPnrRes.class));
        assertEquals(booked.getString("PNR"), ((TextView) view.findViewById(R.id.pnrnum)).getText().toString());

        TrainViewPnrRes cancel = OldTrainTrip.open(TrainViewPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_cancel, TrainViewPnrRes.class));
        RecyclerView pax = cancel.findViewById(R.id.tprecycle);
        OldTrainTrip.layout(pax);
        ((CheckBox) pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.simpleCheckBox)).setChecked(true);
        cancel.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        JSONObject cancellation = trip.last("trainCancellations");
        assertEquals("OTP PENDING", cancellation.getString("Status"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(cancellation.getString("CID"), ((TextView) done.findViewById(R.id.txt_cancel_id)).getText().toString());
        done.findViewById(R.id.button).performClick();
        double before = trip.balance();
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.txt_otp)).setText(cancellation.getString("OTP"));
        otp.findViewById(R.id.button).performClick();
        AppTestSupport.runFor(500);
        assertEquals("REFUNDED", cancellation.getString("Status"));
        assertEquals(before + cancellation.getJSONArray("Refunds").getDouble(0), trip.balance(), 0.001);
        assertEquals("CAN", booked.getJSONArray("Passengers").getJSONObject(0).getString("STS"));
        assertEquals("CNF", booked.getJSONArray("Passengers").getJSONObject(1).getString("STS"));
    }
}
