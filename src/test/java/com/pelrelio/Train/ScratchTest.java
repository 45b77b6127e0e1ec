package com.pelrelio.Train;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.pelrelio.Train.SearchView.TrainCitySearch;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void smoke() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        ActivityController<TrainSearch> c = Robolectric.buildActivity(TrainSearch.class, trip.trainTab()).setup();
        AppTestSupport.runFor(300);
        TrainSearch s = c.get();
        System.out.println("TRAIN_USER_ID=" + trip.money.getString("TRAIN_USER_ID") + " Train=" + trip.money.getString("Train"));
        s.findViewById(R.id.btn_agree).performClick();
        AppTestSupport.runFor(300);
        for (String[] p : new String[][]{{"O", "MAS"}, {"D", "SBC"}}) {
            s.findViewById(p[0].equals("O") ? R.id.org_click : R.id.des_click).performClick();
            TrainCitySearch pick = OldTrainTrip.open(TrainCitySearch.class, OldTrainTrip.next(s, TrainCitySearch.class));
            ((EditText) pick.findViewById(R.id.edt_search)).setText(p[1]);
            AppTestSupport.runFor(300);
            OldTrainTrip.tapRow(pick.findViewById(R.id.recycleViewContainer), 0);
            System.out.println("picked " + trip.money.getString("T_City_Name") + " finishing=" + pick.isFinishing());
            c.pause().resume();
        }
        System.out.println("from=" + ((TextView) s.findViewById(R.id.txt_from_cityname)).getText() + " to=" + ((TextView) s.findViewById(R.id.txt_to_cityname)).getText());
        s.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        Intent n = shadowOf(s).getNextStartedActivity();
        System.out.println("next=" + n + " resp=" + trip.money.getString("TrainResponce"));
        TrainAvailabilty av = OldTrainTrip.open(TrainAvailabilty.class, n);
        androidx.recyclerview.widget.RecyclerView rv = av.findViewById(R.id.recycleViewContainerr);
        OldTrainTrip.layout(rv);
        System.out.println("rows=" + rv.getAdapter().getItemCount());
        android.view.View row = null;
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) { android.view.View r = rv.getLayoutManager().findViewByPosition(k); if (r != null && OldTrainTrip.withText(r, "CHENNAI BENGALURU MAIL") != null) row = r; }
        System.out.println("row=" + row);
        android.view.View b = OldTrainTrip.exactText(row, "SL");
        System.out.println("btn=" + b);
        b.performClick();
        AppTestSupport.runFor(500);
        Intent f = shadowOf(av).getNextStartedActivity();
        System.out.println("fare intent=" + f + " RES=" + trip.money.getString("TrainRES_sub"));
        TrainFareDetails fare = OldTrainTrip.open(TrainFareDetails.class, f);
        androidx.recyclerview.widget.RecyclerView dates = fare.findViewById(R.id.recycleViewContainerr);
        OldTrainTrip.layout(dates);
        dates.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_book).performClick();
        System.out.println("date=" + trip.money.getString("TRAIN_Date"));
        fare.findViewById(R.id.btn_confirm).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        AppTestSupport.runFor(500);
        Intent p = shadowOf(fare).getNextStartedActivity();
        System.out.println("pax intent=" + p + " board=" + trip.money.getString("TrainBoardResponce"));
        ActivityController<TrainPassenger> pc = Robolectric.buildActivity(TrainPassenger.class, p).setup();
        AppTestSupport.runFor(500);
        for (String[] px : new String[][]{{"Arun Kumar", "34", "M"}, {"Divya Arun", "31", "F"}}) {
            pc.get().findViewById(R.id.lin_add_psg).performClick();
            Train_D_Passenger d = OldTrainTrip.open(Train_D_Passenger.class, OldTrainTrip.next(pc.get(), Train_D_Passenger.class));
            ((EditText) d.findViewById(R.id.edt_name)).setText(px[0]);
            ((EditText) d.findViewById(R.id.edt_age)).setText(px[1]);
            d.findViewById(px[2].equals("M") ? R.id.edt_male : R.id.edt_female).performClick();
            d.findViewById(R.id.but_Send).performClick();
            AppTestSupport.runFor(300);
            System.out.println("saved " + px[0] + " finishing=" + d.isFinishing() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            pc.pause().resume();
        }
        ((EditText) pc.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pc.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        Intent pv = shadowOf(pc.get()).getNextStartedActivity();
        System.out.println("preview=" + pv + " TID=" + trip.money.getString("TRAIN_TID") + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TrainBookingPreview prev = OldTrainTrip.open(TrainBookingPreview.class, pv);
        prev.findViewById(R.id.btn_confirm).performClick();
        TrainBooking_Final fin = OldTrainTrip.open(TrainBooking_Final.class, OldTrainTrip.next(prev, TrainBooking_Final.class));
        System.out.println("balance text=" + ((TextView) fin.findViewById(R.id.txt_topup)).getText() + " TopUp=" + trip.money.getString("TopUp"));
        fin.findViewById(R.id.lin_top).performClick();
        ((android.widget.CheckBox) fin.findViewById(R.id.chk_termscondition)).setChecked(true);
        fin.findViewById(R.id.btn_book).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        AppTestSupport.runFor(500);
        Intent dc = shadowOf(fin).getNextStartedActivity();
        System.out.println("dummy=" + dc + " track=" + trip.money.getString("GenerateTrackIDResult"));
        Dummy_Train_Call call = OldTrainTrip.open(Dummy_Train_Call.class, dc);
        stub.server.TrainApi.irctcPays = true;
        Intent back = trip.irctcPage(call);
        System.out.println("back=" + back + " PGID=" + trip.money.getString("Train_PGID"));
        TrainBooking_Final fin2 = OldTrainTrip.open(TrainBooking_Final.class, back);
        Intent tk = shadowOf(fin2).getNextStartedActivity();
        System.out.println("ticket=" + tk + " final=" + trip.money.getString("Train_Final_Ticket"));
        Train_Ticket ticket = OldTrainTrip.open(Train_Ticket.class, tk);
    }
}
