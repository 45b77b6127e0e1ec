package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import com.pelrelio.TrainNu.Screens.TrainBooking_FinalNu;
import com.pelrelio.TrainNu.Screens.Train_PG;
import com.pelrelio.TrainNu.Screens.Train_TicketNu;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import com.pelrelio.TrainNu.Booking.Screens.BookedHistoryTrainNu;
import com.pelrelio.TrainNu.Booking.Screens.TrainViewPnrResNu;
import com.pelrelio.TrainNu.Screens.FareBreakupNu;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.TrainNu.Screens.TrainPassengerNu;
import com.pelrelio.TrainNu.Screens.Train_passenger_creationNu;
import com.pelrelio.TrainNu.Screens.TrainCitySearchNu;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import stub.server.TrainApi;
import stub.server.TravelServer;

/** The train tests' way through the app: login, Home's train tile, and the screens each one starts. */
final class TrainTrip {
    static final String TERMINAL = "PELAGT00000101", USER = "agent1", PASSWORD = "pass123";

    final Context ctx;
    final MoneyPrefs money;
    final TravelServer server = AppTestSupport.server();
    private final Intent home;

    TrainTrip() {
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
        home = AppTestSupport.login(TERMINAL, USER, PASSWORD);
        assertNotNull("login opens Home", home);
        money = MoneyPrefs.getInstance(ctx);
    }

    /**
     * Search MAS-SBC on the day, the mail in class cls, two passengers, the SMS number and Continue:
     * the review screen TrainBooking_FinalNu (opened).
     */
    TrainBooking_FinalNu review(LocalDate day, String cls) {
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, search("MAS", "SBC", day));
        tapClass(list, "CHENNAI BENGALURU MAIL", cls);
        FareBreakupNu fare = AppTestSupport.open(FareBreakupNu.class, AppTestSupport.next(list, FareBreakupNu.class));
        ActivityController<TrainPassengerNu> pax = Robolectric.buildActivity(TrainPassengerNu.class, confirmFare(fare)).setup();
        addPassenger(pax, "Arun Kumar", "34", true);
        addPassenger(pax, "Divya Arun", "31", false);
        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.open(TrainBooking_FinalNu.class, AppTestSupport.next(pax.get(), TrainBooking_FinalNu.class));
    }

    /** A paid booking through the app (review, balance, IRCTC page paid, ticket); returns the stand-in's booking. */
    JSONObject book(LocalDate day, String cls) throws IOException {
        Train_PG pg = payByTopUp(review(day, cls));
        TrainApi.irctcPays = true;
        TrainBooking_FinalNu booking = AppTestSupport.open(TrainBooking_FinalNu.class, irctcPage(pg));
        AppTestSupport.open(Train_TicketNu.class, AppTestSupport.next(booking, Train_TicketNu.class));
        TrainApi.irctcPays = false;
        return lastBooking();
    }

    /** The agent's wallet balance in the stand-in. */
    double balance() {
        return server.data().optJSONArray("agents").optJSONObject(0).optDouble("Balance");
    }

    /** The booking the stand-in made last. */
    JSONObject lastBooking() {
        JSONArray all = server.data().optJSONArray("trainBookings");
        return all.optJSONObject(all.length() - 1);
    }

    /** The cancellation the stand-in recorded last. */
    JSONObject lastCancellation() {
        JSONArray all = server.data().optJSONArray("trainCancellations");
        return all.optJSONObject(all.length() - 1);
    }

    /**
     * From the search hub's Manage Booking card: booked history (today's bookings, the filter sheet's
     * OK), then the row of the booking; returns the TrainViewPnrResNu it opens.
     */
    TrainViewPnrResNu openBooking(String spnr) {
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trainTile());
        hub.findViewById(R.id.crd_managebook).performClick();
        BookedHistoryTrainNu history = AppTestSupport.open(BookedHistoryTrainNu.class, AppTestSupport.next(hub, BookedHistoryTrainNu.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        RecyclerView rows = history.findViewById(R.id.recycler);
        AppTestSupport.layout(rows);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.getLayoutManager().findViewByPosition(i);
            if (row != null && AppTestSupport.withText(row, spnr) != null) {
                AppTestSupport.tapRow(rows, i);
                return AppTestSupport.open(TrainViewPnrResNu.class, AppTestSupport.next(history, TrainViewPnrResNu.class));
            }
        }
        throw new AssertionError(spnr + " not in booked history");
    }

    /** Opens the hub card's screen (the search screen's booking-management cards). */
    <T extends Activity> T fromHub(int card, Class<T> screen) {
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trainTile());
        hub.findViewById(card).performClick();
        return AppTestSupport.open(screen, AppTestSupport.next(hub, screen));
    }

    /** The list screens open their filter sheet first; its OK runs the search. */
    static void searchSheetOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
    }

    /** Taps the row of the list that shows the text (rows are laid out in turn). */
    static void tapRowWith(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            AppTestSupport.layout(rows);
            View row = rows.getLayoutManager().findViewByPosition(i);
            if (row != null && AppTestSupport.withText(row, text) != null) {
                AppTestSupport.tapRow(rows, i);
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Home, then its train tile: the Intent of TrainSearchNu. */
    Intent trainTile() {
        Home_pelrelio h = Robolectric.buildActivity(Home_pelrelio.class, home).setup().get();
        AppTestSupport.runFor(500);
        while (shadowOf(h).getNextStartedActivity() != null) {
            // what Home started on its own
        }
        h.findViewById(R.id.lin_train).performClick();
        return AppTestSupport.next(h, TrainSearchNu.class);
    }

    /**
     * The search form from Home's tile: both stations typed into TrainCitySearchNu and picked from its
     * list, the day from the date picker, then Search; returns the Intent of TrainAvailabiltyNu.
     */
    Intent search(String from, String to, LocalDate day) {
        TrainSearchNu search = form(from, to, day);
        search.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.next(search, TrainAvailabiltyNu.class);
    }

    /** The search form filled in (stations picked in TrainCitySearchNu, the day from the picker), not yet searched. */
    TrainSearchNu form(String from, String to, LocalDate day) {
        ActivityController<TrainSearchNu> form = Robolectric.buildActivity(TrainSearchNu.class, trainTile()).setup();
        AppTestSupport.runFor(300);
        TrainSearchNu search = form.get();
        search.findViewById(R.id.Lin_Orgin).performClick();
        TrainCitySearchNu pick = AppTestSupport.open(TrainCitySearchNu.class, AppTestSupport.next(search, TrainCitySearchNu.class));
        ((EditText) pick.findViewById(R.id.edt_origin)).setText(from);
        AppTestSupport.runFor(300);
        AppTestSupport.tapRow(pick.findViewById(R.id.recycleViewContainer), 0);
        ((EditText) pick.findViewById(R.id.edt_dest)).setText(to);
        AppTestSupport.runFor(300);
        AppTestSupport.tapRow(pick.findViewById(R.id.recycleViewContainer), 0);
        assertTrue("both stations picked", pick.isFinishing());
        form.pause().resume();
        pickDate(search, day);
        return search;
    }

    /** Taps the class card of the train (the card whose class text is cls in the row naming the train). */
    static void tapClass(TrainAvailabiltyNu list, String trainName, String cls) {
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        for (int i = 0; i < trains.getAdapter().getItemCount(); i++) {
            trains.scrollToPosition(i);
            AppTestSupport.layout(trains);
            View row = trains.getLayoutManager().findViewByPosition(i);
            if (row != null && AppTestSupport.withText(row, trainName) != null) {
                View card = AppTestSupport.exactText(row, cls);
                assertNotNull(cls + " card of " + trainName, card);
                AppTestSupport.tapOn(trains, card);
                AppTestSupport.runFor(500);
                return;
            }
        }
        throw new AssertionError(trainName + " not listed");
    }

    /** FareBreakupNu's Submit and its confirmation: the boarding stations are fetched; returns the Intent of TrainPassengerNu. */
    static Intent confirmFare(FareBreakupNu fare) {
        fare.findViewById(R.id.but_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button1).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.next(fare, TrainPassengerNu.class);
    }

    /** Adds a passenger through Train_passenger_creationNu as the user fills it. */
    static void addPassenger(ActivityController<TrainPassengerNu> pax, String name, String age, boolean male) {
        pax.get().findViewById(R.id.lin_add_psg).performClick();
        Train_passenger_creationNu form = AppTestSupport.open(Train_passenger_creationNu.class, AppTestSupport.next(pax.get(), Train_passenger_creationNu.class));
        ((EditText) form.findViewById(R.id.edtpaxname)).setText(name);
        form.findViewById(male ? R.id.txt_male : R.id.txt_female).performClick();
        ((EditText) form.findViewById(R.id.edt_age)).setText(age);
        form.findViewById(R.id.but_save).performClick();
        AppTestSupport.runFor(300);
        assertTrue(name + " saved", form.isFinishing());
        pax.pause().resume();
    }

    /**
     * TrainBooking_FinalNu's booking on the agent's balance: top-up mode, the terms, Book and its
     * confirmation; generateTrackId opens Train_PG (returned).
     */
    static Train_PG payByTopUp(TrainBooking_FinalNu review) {
        review.findViewById(R.id.lin_top).performClick();
        ((CheckBox) review.findViewById(R.id.chk_termscondition)).setChecked(true);
        review.findViewById(R.id.btn_book).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.open(Train_PG.class, AppTestSupport.next(review, Train_PG.class));
    }

    /**
     * The host browser's part on the IRCTC page: posts the login form Train_PG posts (TrainOTP_URL with
     * the IRCTC id, TID and return URL), confirms the OTP on the page, and hands the page the WebView
     * ends on to Train_PG's client; returns the Intent Train_PG starts (TrainBooking_FinalNu).
     */
    Intent irctcPage(Train_PG pg) throws IOException {
        String form = "wsloginId=" + URLEncoder.encode(money.getString("TRAIN_USER_ID"), "UTF-8")
                + "&wsTxnId=" + URLEncoder.encode(money.getString("TRAIN_TID"), "UTF-8")
                + "&wsReturnUrl=" + URLEncoder.encode(money.getString("TrainReturnUrl"), "UTF-8");
        HttpURLConnection login = post(money.getString("TrainOTP_URL"), form);
        assertEquals(200, login.getResponseCode());
        HttpURLConnection confirm = post(money.getString("TrainOTP_URL") + "/confirm", "txn=" + money.getString("TRAIN_TID")
                + "&ret=" + URLEncoder.encode(money.getString("TrainReturnUrl"), "UTF-8") + "&otp=123456");
        assertEquals(302, confirm.getResponseCode());
        String landing = confirm.getHeaderField("Location");
        WebView web = pg.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, landing);
        AppTestSupport.runFor(300);
        return shadowOf(pg).getNextStartedActivity();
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

    /** All texts under root, for messages. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView) {
            out.append(((TextView) root).getText()).append(" | ");
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Opens the form's date picker and sets the day as the user would. */
    static DatePickerDialog pickDate(TrainSearchNu search, LocalDate day) {
        search.findViewById(R.id.lin_selectdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.runFor(100);
        return picker;
    }

    static String dmy(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
