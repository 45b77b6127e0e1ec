package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {

    @Test
    public void bookTwoSeatsOnTheBalance() throws Exception {
        BusTrip trip = new BusTrip();
        Intent tile = trip.busTile();
        trip.money.putString("BOrgin", "Chennai");
        trip.money.putString("BDesti", "Bangalore");
        Bus_Search_Page page = BusTrip.open(Bus_Search_Page.class, tile);
        page.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        Bus_Availability list = BusTrip.open(Bus_Availability.class, BusTrip.next(page, Bus_Availability.class));
        BusTrip.await(() -> list.busRecycler.getAdapter() != null && list.busRecycler.getAdapter().getItemCount() > 0);
        System.out.println("DBG rc " + list.resultCount + " busResults " + list.busResults.length() + " adapter " + list.busRecycler.getAdapter() + " stock " + trip.money.getString("Bus_Stock") + " date " + app.util.FlightUtils.lastBookingRef + " org " + trip.money.getString("OriginId"));
        System.out.println("DBG count " + list.busRecycler.getAdapter().getItemCount() + " vis " + list.busRecycler.isShown() + " " + ((TextView) list.findViewById(R.id.txt_fly_text)).getText());
        BusTrip.tapRow(list.busRecycler, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        BusSeatBooking seats = BusTrip.open(BusSeatBooking.class, BusTrip.next(list, BusSeatBooking.class));
        BusTrip.withText(seats.findViewById(R.id.layoutSeat1), "L3").performClick();
        BusTrip.withText(seats.findViewById(R.id.layoutSeat1), "L4").performClick();
        System.out.println("DBG total " + ((TextView) seats.findViewById(R.id.Totaal)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
        seats.findViewById(R.id.paynow).performClick();
        Bus_Boarding points = BusTrip.open(Bus_Boarding.class, BusTrip.next(seats, Bus_Boarding.class));
        BusTrip.tapRow(points.boardingList, 0);
        BusTrip.tapRow(points.droppingList, 0);
        points.findViewById(R.id.paynow).performClick();
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast());
        BusDetails details = BusTrip.open(BusDetails.class, BusTrip.next(points, BusDetails.class));
        System.out.println("DBG details " + ((TextView) details.findViewById(R.id.txt_seat_no)).getText() + " " + ((TextView) details.findViewById(R.id.Totaal)).getText());
        details.findViewById(R.id.btn_confirm).performClick();
        BusPassenger pax = BusTrip.openPassengers(BusTrip.next(details, BusPassenger.class));
        ((EditText) pax.findViewById(R.id.MobileNumber)).setText("9840012345");
        ((EditText) pax.findViewById(R.id.EmailID)).setText("arun.kumar@example.com");
        BusTrip.pick((Spinner) pax.findViewById(R.id.ProofDetails), 1);
        ((EditText) pax.findViewById(R.id.ProofNumber)).setText("ABCPK1234F");
        String[][] people = {{"Arun", "Kumar", "34"}, {"Divya", "Arun", "31"}};
        int[][] ids = {{R.id.spn_psgtitle1, R.id.edt_psgfname1, R.id.edt_psglname1, R.id.edt_age_1}, {R.id.spn_psgtitle2, R.id.edt_psgfname2, R.id.edt_psglname2, R.id.edt_age_2}};
        for (int i = 0; i < 2; i++) {
            BusTrip.pick((Spinner) pax.findViewById(ids[i][0]), i == 0 ? 1 : 2);
            BusTrip.pick((Spinner) pax.findViewById(i == 0 ? R.id.spn_gen_1 : R.id.spn_gen_2), i == 0 ? 1 : 2);
            AppTestSupport.runFor(100);
            System.out.println("DBG gender " + ((Spinner) pax.findViewById(i == 0 ? R.id.spn_gen_1 : R.id.spn_gen_2)).getSelectedItem());
            ((EditText) pax.findViewById(ids[i][1])).setText(people[i][0]);
            ((EditText) pax.findViewById(ids[i][2])).setText(people[i][1]);
            ((EditText) pax.findViewById(ids[i][3])).setText(people[i][2]);
        }
        pax.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(500);
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast());
        Bus_booking_Preview preview = BusTrip.open(Bus_booking_Preview.class, BusTrip.next(pax, Bus_booking_Preview.class));
        preview.findViewById(R.id.paynow).performClick();
        AppTestSupport.runFor(500);
        BusBooking checkout = BusTrip.open(BusBooking.class, BusTrip.next(preview, BusBooking.class));
        System.out.println("DBG balance " + ((TextView) checkout.findViewById(R.id.txt_topup)).getText() + " total " + ((TextView) checkout.findViewById(R.id.tot_amt)).getText());
        checkout.findViewById(R.id.lin_top).performClick();
        ((android.widget.CheckBox) checkout.findViewById(R.id.chk_termscondition)).setChecked(true);
        checkout.findViewById(R.id.btn_book).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        amount.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        BusTicketScreen ticket = BusTrip.open(BusTicketScreen.class, BusTrip.next(checkout, BusTicketScreen.class));
        System.out.println("DBG ticket " + ((TextView) ticket.findViewById(R.id.txt_R_PNR)).getText() + " " + ((TextView) ticket.findViewById(R.id.txt_H_seats)).getText()
                + " bal " + trip.server.agent(new org.json.JSONObject().put("TerminalID", BusTrip.TERMINAL)).get("Balance"));
    }
}
