package com.pelrelio.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import com.pelrelio.Train.Booking.BookedHistoryTrain;
import com.pelrelio.Train.Booking.BookedHistoryTrainRes;
import com.pelrelio.Train.Booking.TrainViewPnr;
import com.pelrelio.Train.SearchView.TrainCitySearch;
import java.time.LocalDate;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import com.pelrelio.android.Riya_Flight_Search;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import stub.server.TrainApi;
import stub.server.TravelServer;

/** The older train screens' way in: login, the older flight search form, its train tab (TrainSearch). */
final class OldTrainTrip {
    static final String TERMINAL = "PELAGT00000101", USER = "agent1", PASSWORD = "pass123";

    final Context ctx;
    final MoneyPrefs money;
    final TravelServer server = AppTestSupport.server();

    OldTrainTrip() {
        ctx = AppTestSupport.freshApp();
        // a new process starts with FileProvider's path cache empty; this JVM keeps it between tests (other temp dirs)
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TrainApi.irctcPays = false;
        assertNotNull("login opens Home", AppTestSupport.login(TERMINAL, USER, PASSWORD));
        money = MoneyPrefs.getInstance(ctx);
    }

    /** Riya_Flight_Search's train tab: the Intent it sends to TrainSearch. */
    Intent trainTab() {
        Riya_Flight_Search form = Robolectric.buildActivity(Riya_Flight_Search.class, new Intent(ctx, Riya_Flight_Search.class)).setup().get();
        AppTestSupport.runFor(300);
        while (shadowOf(form).getNextStartedActivity() != null) {
            // what the form started on its own
        }
        form.findViewById(R.id.lin_train).performClick();
        return AppTestSupport.next(form, TrainSearch.class);
    }

    /**
     * The search form from Riya_Flight_Search's train tab: the declaration agreed to, both stations typed
     * into TrainCitySearch and picked from its list, the day from the date picker, then Search; returns
     * the Intent of TrainAvailabilty.
     */
    Intent search(String from, String to, LocalDate day) {
        TrainSearch search = stations(from, to).get();
        search.findViewById(R.id.Depture_Date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        search.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.next(search, TrainAvailabilty.class);
    }

    /** The search form with the declaration agreed to and both stations picked through TrainCitySearch. */
    ActivityController<TrainSearch> stations(String from, String to) {
        ActivityController<TrainSearch> form = Robolectric.buildActivity(TrainSearch.class, trainTab()).setup();
        AppTestSupport.runFor(300);
        TrainSearch search = form.get();
        search.findViewById(R.id.btn_agree).performClick();
        AppTestSupport.runFor(100);
        for (int side = 0; side < 2; side++) {
            search.findViewById(side == 0 ? R.id.org_click : R.id.des_click).performClick();
            TrainCitySearch pick = AppTestSupport.open(TrainCitySearch.class, AppTestSupport.next(search, TrainCitySearch.class));
            ((EditText) pick.findViewById(R.id.edt_search)).setText(side == 0 ? from : to);
            AppTestSupport.runFor(300);
            AppTestSupport.tapRow(pick.findViewById(R.id.recycleViewContainer), 0);
            assertTrue("station picked", pick.isFinishing());
            form.pause().resume();
        }
        return form;
    }

    /** Taps the class button of the train in the availability list; returns the Intent of TrainFareDetails. */
    static Intent pickClass(TrainAvailabilty list, String trainName, String cls) {
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        AppTestSupport.layout(trains);
        for (int i = 0; i < trains.getAdapter().getItemCount(); i++) {
            View row = trains.getLayoutManager().findViewByPosition(i);
            if (row != null && AppTestSupport.withText(row, trainName) != null) {
                AppTestSupport.exactText(row, cls).performClick();
                AppTestSupport.runFor(500);
                return AppTestSupport.next(list, TrainFareDetails.class);
            }
        }
        throw new AssertionError(trainName + " not listed");
    }

    /** TrainFareDetails: Book on the first day's row, Confirm and the popup's Yes; returns the Intent of TrainPassenger. */
    static Intent confirmFare(TrainFareDetails fare) {
        RecyclerView days = fare.findViewById(R.id.recycleViewContainerr);
        AppTestSupport.layout(days);
        days.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_book).performClick();
        fare.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.next(fare, TrainPassenger.class);
    }

    /** Adds a passenger through Train_D_Passenger as the user fills it. */
    static void addPassenger(ActivityController<TrainPassenger> pax, String name, String age, boolean male) {
        pax.get().findViewById(R.id.lin_add_psg).performClick();
        Train_D_Passenger form = AppTestSupport.open(Train_D_Passenger.class, AppTestSupport.next(pax.get(), Train_D_Passenger.class));
        ((EditText) form.findViewById(R.id.edt_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_age)).setText(age);
        form.findViewById(male ? R.id.edt_male : R.id.edt_female).performClick();
        form.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(300);
        assertTrue(name + " saved", form.isFinishing());
        pax.pause().resume();
    }

    /**
     * TrainBooking_Final on the agent's balance: top-up, the terms, Book and its confirmation; the track
     * id opens Dummy_Train_Call (returned).
     */
    static Dummy_Train_Call payByTopUp(TrainBooking_Final review) {
        review.findViewById(R.id.lin_top).performClick();
        ((CheckBox) review.findViewById(R.id.chk_termscondition)).setChecked(true);
        review.findViewById(R.id.btn_book).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.open(Dummy_Train_Call.class, AppTestSupport.next(review, Dummy_Train_Call.class));
    }

    /** TrainPassenger for CHENNAI BENGALURU MAIL's SL class ten days out, before any passenger is added. */
    ActivityController<TrainPassenger> mailPassengers() {
        TrainAvailabilty list = AppTestSupport.open(TrainAvailabilty.class, search("MAS", "SBC", LocalDate.now().plusDays(10)));
        return Robolectric.buildActivity(TrainPassenger.class,
                confirmFare(AppTestSupport.open(TrainFareDetails.class, pickClass(list, "CHENNAI BENGALURU MAIL", "SL")))).setup();
    }

    /** The booking of bookToTicket taken up to the IRCTC page and left there: the payment track stays pending. */
    Dummy_Train_Call leaveAtIrctcPage() {
        ActivityController<TrainPassenger> pax = mailPassengers();
        addPassenger(pax, "Arun Kumar", "34", true);
        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        TrainBookingPreview preview = AppTestSupport.open(TrainBookingPreview.class, AppTestSupport.next(pax.get(), TrainBookingPreview.class));
        preview.findViewById(R.id.btn_confirm).performClick();
        return payByTopUp(AppTestSupport.open(TrainBooking_Final.class, AppTestSupport.next(preview, TrainBooking_Final.class)));
    }

    /**
     * A booking of two passengers (MAS-SBC, CHENNAI BENGALURU MAIL, SL, ten days ahead) paid from the
     * balance through the IRCTC page; returns the Train_Ticket it ends on.
     */
    Train_Ticket bookToTicket() throws IOException {
        TrainAvailabilty list = AppTestSupport.open(TrainAvailabilty.class, search("MAS", "SBC", LocalDate.now().plusDays(10)));
        assertEquals("3 Train", ((TextView) list.findViewById(R.id.txt_tain_count)).getText().toString());
        TrainFareDetails fare = AppTestSupport.open(TrainFareDetails.class, pickClass(list, "CHENNAI BENGALURU MAIL", "SL"));
        assertEquals("12657", money.getString("TrainNo"));
        ActivityController<TrainPassenger> pax = Robolectric.buildActivity(TrainPassenger.class, confirmFare(fare)).setup();
        addPassenger(pax, "Arun Kumar", "34", true);
        addPassenger(pax, "Divya Arun", "31", false);
        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        TrainBookingPreview preview = AppTestSupport.open(TrainBookingPreview.class, AppTestSupport.next(pax.get(), TrainBookingPreview.class));
        preview.findViewById(R.id.btn_confirm).performClick();
        Dummy_Train_Call irctc = payByTopUp(AppTestSupport.open(TrainBooking_Final.class, AppTestSupport.next(preview, TrainBooking_Final.class)));
        TrainApi.irctcPays = true;
        TrainBooking_Final booking = AppTestSupport.open(TrainBooking_Final.class, irctcPage(irctc));
        return AppTestSupport.open(Train_Ticket.class, AppTestSupport.next(booking, Train_Ticket.class));
    }

    /** TrainSearch's booked-history link, then Get History with the form's defaults (booked today). */
    BookedHistoryTrainRes bookedHistory() {
        TrainSearch search = AppTestSupport.open(TrainSearch.class, trainTab());
        search.findViewById(R.id.bookedhistory).performClick();
        BookedHistoryTrain form = AppTestSupport.open(BookedHistoryTrain.class, AppTestSupport.next(search, BookedHistoryTrain.class));
        form.findViewById(R.id.btn_bht_gethistory).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.open(BookedHistoryTrainRes.class, AppTestSupport.next(form, BookedHistoryTrainRes.class));
    }

    /** TrainSearch's View PNR link: the TrainViewPnr form. */
    TrainViewPnr viewPnrForm() {
        TrainSearch search = AppTestSupport.open(TrainSearch.class, trainTab());
        search.findViewById(R.id.ViewPnr).performClick();
        return AppTestSupport.open(TrainViewPnr.class, AppTestSupport.next(search, TrainViewPnr.class));
    }

    /** Taps the history row and the popup's action; returns the Intent of the screen it opens. */
    static Intent choose(BookedHistoryTrainRes history, int row, int action, Class<?> screen) {
        AppTestSupport.tapRow(history.findViewById(R.id.recycler), row);
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.next(history, screen);
    }

    /**
     * The host browser's part on the IRCTC page: posts the login form the WebView screen posts (TrainOTP_URL
     * with the IRCTC id, TID and return URL), confirms the OTP on the page, and hands the page the WebView
     * ends on to the screen's client; returns the Intent the screen starts.
     */
    Intent irctcPage(Activity web) throws IOException {
        String landing = payAtIrctc();
        WebView view = web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onPageFinished(view, landing);
        AppTestSupport.runFor(300);
        return shadowOf(web).getNextStartedActivity();
    }

    /** The agent's login and OTP on the IRCTC page (the host browser's part); returns the return URL the page ends on. */
    String payAtIrctc() throws IOException {
        String form = "wsloginId=" + URLEncoder.encode(money.getString("TRAIN_USER_ID"), "UTF-8")
                + "&wsTxnId=" + URLEncoder.encode(money.getString("TRAIN_TID"), "UTF-8")
                + "&wsReturnUrl=" + URLEncoder.encode(money.getString("TrainReturnUrl"), "UTF-8");
        assertEquals(200, post(money.getString("TrainOTP_URL"), form).getResponseCode());
        HttpURLConnection confirm = post(money.getString("TrainOTP_URL") + "/confirm", "txn=" + money.getString("TRAIN_TID")
                + "&ret=" + URLEncoder.encode(money.getString("TrainReturnUrl"), "UTF-8") + "&otp=123456");
        assertEquals(302, confirm.getResponseCode());
        return confirm.getHeaderField("Location");
    }

    private static HttpURLConnection post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    double balance() {
        return server.data().optJSONArray("agents").optJSONObject(0).optDouble("Balance");
    }

    JSONObject last(String key) {
        JSONArray all = server.data().optJSONArray(key);
        return all.optJSONObject(all.length() - 1);
    }
}
