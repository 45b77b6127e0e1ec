package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import com.pelrelio.TrainNu.Booking.Screens.FileTDRNu;
import com.pelrelio.TrainNu.Booking.Screens.TDRListNu;
import com.pelrelio.TrainNu.Booking.Screens.TDR_Requition_FormNu;
import org.json.JSONArray;
import org.json.JSONObject;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.TrainNu.Booking.Screens.CancellationListNu;
import com.pelrelio.TrainNu.Booking.Screens.CheckPNRstatusNu;
import com.pelrelio.TrainNu.Booking.Screens.PNRstatusViewNu;
import com.pelrelio.TrainNu.Booking.Screens.TrainCancellationDetailsNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainManageTest {

    @Test
    public void cancellationListShowsTheRefund() {
        TrainTrip trip = new TrainTrip();
        CancellationListNu list = trip.fromHub(R.id.crd_cancellation, CancellationListNu.class);
        TrainTrip.searchSheetOk();
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        TrainTrip.tapRowWith(rows, "TRN4000101");
        AppTestSupport.runFor(500);
        TrainCancellationDetailsNu details = TrainTrip.open(TrainCancellationDetailsNu.class, TrainTrip.next(list, TrainCancellationDetailsNu.class));
        assertEquals("F", details.getIntent().getStringExtra("OTPSHOW"));
        assertEquals("RAVI KUMAR", details.getIntent().getStringExtra("Name"));
        assertEquals("REFUNDED", details.getIntent().getStringExtra("ReStatus"));
    }

    @Test
    public void pnrStatusOfABooking() {
        TrainTrip trip = new TrainTrip();
        CheckPNRstatusNu check = trip.fromHub(R.id.crd_checkstatus, CheckPNRstatusNu.class);
        ((EditText) check.findViewById(R.id.edtPNR)).setText("4214836501");
        check.findViewById(R.id.crd_Status).performClick();
        AppTestSupport.runFor(500);
        PNRstatusViewNu status = TrainTrip.open(PNRstatusViewNu.class, TrainTrip.next(check, PNRstatusViewNu.class));
        assertEquals("12658", ((TextView) status.findViewById(R.id.txttrainno)).getText().toString().replaceAll("\\D.*", ""));
    }

    @Test
    public void fileTdrForATravelledPassengerAndSeeItListed() throws Exception {
        TrainTrip trip = new TrainTrip();
        FileTDRNu file = trip.fromHub(R.id.crd_filetdr, FileTDRNu.class);
        ((EditText) file.findViewById(R.id.edt_trainpnr)).setText("4214836501");
        file.findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        TDR_Requition_FormNu form = TrainTrip.open(TDR_Requition_FormNu.class, TrainTrip.next(file, TDR_Requition_FormNu.class));
        RecyclerView pax = form.findViewById(R.id.tprecycle);
        TrainTrip.layout(pax);
        CheckBox cancelled = pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.chkpax);
        CheckBox travelled = pax.getLayoutManager().findViewByPosition(1).findViewById(R.id.chkpax);
        assertFalse(cancelled.isEnabled());
        assertTrue(travelled.isEnabled());
        travelled.setChecked(true);
        Spinner reasons = form.findViewById(R.id.spnr_res_tdr);
        assertEquals(17, reasons.getCount());
        reasons.setSelection(1);
        AppTestSupport.runFor(100);
        ((EditText) form.findViewById(R.id.edt_remark)).setText("Train reached four hours late, did not travel");
        form.findViewById(R.id.but_searchs).performClick();
        AppTestSupport.runFor(500);
        JSONArray tdrs = trip.server.data().getJSONArray("trainTdrs");
        JSONObject filed = tdrs.getJSONObject(tdrs.length() - 1);
        assertEquals("TRN4000101", filed.getString("SPNR"));
        assertEquals("2", filed.getString("PaxNo"));
        assertEquals("2", filed.getString("ReasonIndex"));

        TDRListNu list = trip.fromHub(R.id.crd_tdr, TDRListNu.class);
        TrainTrip.searchSheetOk();
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        TrainTrip.layout(rows);
        assertTrue(TrainTrip.withText(rows, "TRN4000101") != null);
    }
}
