/*
 * Robolectric tests of the train search hub TrainSearchNu and where its actions lead. They cover
 * the prefs and recent-search row a search leaves, the IRCTC-id checks that come before a search,
 * and the date picker's range. They also cover the hub's updates and document downloads, refilling
 * the form from a recent journey, Tatkal timing, touch-target size and chip contrast, and a
 * station swap that survives a pause. Each test builds its own TrainTrip, which logs in and
 * reaches the hub through Home's train tile. Results are read from MoneyPrefs, the TravelServer
 * data, the recent-search database, the files written and the Intents the screens start.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.TrainNu.Booking.Screens.TrainRenewalOTP;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import java.time.ZoneId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {

    @Test
    public void searchOpensAvailability() {
        TrainTrip trip = new TrainTrip();
        LocalDate day = LocalDate.now().plusDays(10);
        // The search goes through the station picker and date picker and returns the Intent for
        // the availability list.
        Intent avail = trip.search("MAS", "SBC", day);
        assertEquals("MAS", trip.money.getString("TRAIN_From"));
        // The destination name is stored as the station name followed by its code in brackets.
        assertEquals("KSR BENGALURU(SBC)", trip.money.getString("TRAIN_ToName"));
        assertEquals(TrainTrip.dmy(day), trip.money.getString("TRAIN_Date"));
        // With no quota chip ticked, the quota stored is GN.
        assertEquals("GN", trip.money.getString("TrainQuota"));
        // Searching registers this terminal under trainDevices on the server.
        assertTrue(trip.server.data().optJSONObject("trainDevices").has(TrainTrip.TERMINAL));
        Cursor recent = new RacDatabaseHelper(trip.ctx).getTrainRecentSearches();
        // A single search leaves exactly one recent-search row in the local database.
        assertEquals(1, recent.getCount());
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, avail);
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        // MAS-SBC: the mail and the Brindavan daily, the Shatabdi except Wednesdays, the Egmore-Yesvantpur train Wed/Sat
        String dow = day.getDayOfWeek().name();
        // On a Wednesday this gives 2+0+1 = 3 trains, on a Saturday 2+1+1 = 4, and on any other
        // day 2+1+0 = 3.
        int expected = 2 + (dow.equals("WEDNESDAY") ? 0 : 1) + (dow.equals("WEDNESDAY") || dow.equals("SATURDAY") ? 1 : 0);
        assertEquals(expected, trains.getAdapter().getItemCount());
    }

    @Test
    public void agentWithoutIrctcIdIsSentToRegisterIt() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = trip.form("MAS", "SBC", LocalDate.now().plusDays(5));
        // Clearing the stored IRCTC id before Search makes the id check fail.
        trip.money.putString("TRAIN_USER_ID", "");
        search.findViewById(R.id.crd_search).performClick();
        Dialog idCheck = ShadowDialog.getLatestDialog();
        // The check dialog's button leads to TrainRenewalOTP to set up an id, and next() expects
        // that screen to be the one started.
        idCheck.findViewById(R.id.button).performClick();
        AppTestSupport.next(search, TrainRenewalOTP.class);
    }

    @Test
    public void expiredIdIsStoppedAndIdDueForRenewalGoesToRenewal() throws Exception {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = trip.form("MAS", "SBC", LocalDate.now().plusDays(5));
        // An expiry of yesterday makes the id expired.
        trip.server.data().getJSONObject("trainIds").getJSONObject("HARBOUR01").put("ExpiryDate", LocalDate.now().minusDays(1).toString());
        search.findViewById(R.id.crd_search).performClick();
        // The id check answers asynchronously, so the looper runs before the dialog is read.
        AppTestSupport.runFor(300);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_content);
        assertTrue(message.getText().toString().contains("expired"));
        // An expired id blocks the search, so no screen is started.
        assertEquals(null, org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());

        // The same id, now ten days from expiry, is due for renewal, and Search goes to
        // TrainRenewalOTP instead of the availability list.
        trip.server.data().getJSONObject("trainIds").getJSONObject("HARBOUR01").put("ExpiryDate", LocalDate.now().plusDays(10).toString());
        search.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(300);
        AppTestSupport.next(search, TrainRenewalOTP.class);
    }

    @Test
    public void journeyDateIsLimitedToTrainAvailDays() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = AppTestSupport.open(TrainSearchNu.class, trip.trainTile());
        // The picked day only opens the dialog; the range is read from its DatePicker.
        DatePickerDialog picker = TrainTrip.pickDate(search, LocalDate.now().plusDays(3));
        // TrainAvailDays in the prefs sets how far ahead a journey may be booked.
        int days = Integer.parseInt(trip.money.getString("TrainAvailDays"));
        // The picker's limits are epoch milliseconds, turned into dates in the system zone so they
        // compare with LocalDate.now().
        LocalDate max = java.time.Instant.ofEpochMilli(picker.getDatePicker().getMaxDate()).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate min = java.time.Instant.ofEpochMilli(picker.getDatePicker().getMinDate()).atZone(ZoneId.systemDefault()).toLocalDate();
        // For example, with 120 days allowed the last day offered is today+120, and the first day
        // is today.
        assertEquals(LocalDate.now().plusDays(days), max);
        assertEquals(LocalDate.now(), min);
        assertNotNull(search);
    }

    @Test
    public void hubShowsIrctcUpdatesAndDownloadsTheRailwayCertificateAndDocuments() throws Exception {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trip.trainTile());
        // The updates button fetches the IRCTC notices and shows them in a dialog.
        hub.findViewById(R.id.butupdates).performClick();
        AppTestSupport.runFor(300);
        TextView updates = ShadowDialog.getLatestDialog().findViewById(R.id.txtupdates);
        assertEquals("IRCTC services stay closed daily from 23:45 to 00:20.\nTatkal booking opens one day before the journey (AC 10:00, non-AC 11:00).",
                updates.getText().toString());

        hub.findViewById(R.id.crd_RefundTDRPolicy).performClick();
        // The download card opens the documents dialog, where each row fetches one file.
        hub.findViewById(R.id.crd_download).performClick();
        Dialog documents = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, documents.findViewById(R.id.linrefundinstructions).getVisibility());
        documents.findViewById(R.id.linorganization).performClick();
        // The instructions row still shows its own label after the organization form is taken.
        assertNotNull(AppTestSupport.exactText(documents.findViewById(R.id.linrefundinstructions), "IRCTC instructions"));
        documents.findViewById(R.id.linrefundinstructions).performClick();
        // The refund form row asks first, and only the dialog's OK downloads the Word file.
        documents.findViewById(R.id.linrefundform).performClick();
        assertNotNull(AppTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK downloads it as a Word document"));
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        hub.findViewById(R.id.crd_railwaycertificate).performClick();
        // The run gives the downloads time to write their files and start their viewers.
        AppTestSupport.runFor(1000);
        String opened = "";
        // Every started Intent is drained into one string of data URI and MIME type per line, so
        // the order the viewers opened in does not matter.
        for (Intent view; (view = org.robolectric.Shadows.shadowOf(hub).getNextStartedActivity()) != null; ) {
            opened += view.getDataString() + " " + view.getType() + "\n";
        }
        assertTrue(opened.contains("/Refund_instructions.pdf application/pdf\n"));
        assertTrue(opened.contains("/Train_OTP_Refund_Format.docx application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        // The railway certificate is saved as the terminal id plus .pdf under the app's Downloads
        // folder. The other files sit beside it.
        java.io.File pdf = new java.io.File(hub.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "appFolderName/" + TrainTrip.TERMINAL + ".pdf");
        assertTrue(pdf.exists());
        // ISO-8859-1 maps each byte to one character, so the PDF bytes can be searched for plain
        // text such as the IRCTC id HARBOUR01.
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("HARBOUR01"));
        String form = new String(java.nio.file.Files.readAllBytes(new java.io.File(pdf.getParentFile(), "Train_Organization.pdf").toPath()), "ISO-8859-1");
        assertTrue(form.startsWith("%PDF") && form.contains("Agent application form"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(pdf.getParentFile(), "Train_Refund_TDR_Policy.pdf").toPath()), "ISO-8859-1").contains("Train refund and TDR policy"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(pdf.getParentFile(), "Refund_instructions.pdf").toPath()), "ISO-8859-1").contains("IRCTC instructions"));
        // A docx file is a zip archive, and its body text is in the word/document.xml entry.
        try (java.util.zip.ZipFile docx = new java.util.zip.ZipFile(new java.io.File(pdf.getParentFile(), "Train_OTP_Refund_Format.docx"))) {
            assertTrue(new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(), "UTF-8").contains("OTP refund format"));
        }
    }

    @Test
    public void recentJourneyCardRefillsTheForm() {
        TrainTrip trip = new TrainTrip();
        LocalDate day = LocalDate.now().plusDays(9);
        // A first search creates the recent-journey entry the hub lists.
        trip.search("MAS", "SBC", day);
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trip.trainTile());
        android.view.ViewGroup recent = hub.findViewById(R.id.lin_main_lay);
        assertEquals(1, recent.getChildCount());
        android.view.View card = recent.getChildAt(0);
        // The loop descends through first children to the view that holds the click listener. It
        // assumes one exists down that chain.
        while (!card.hasOnClickListeners()) {
            card = ((android.view.ViewGroup) card).getChildAt(0);
        }
        card.performClick();
        // The stations are refilled as code, comma, then station name.
        assertEquals("MAS,MGR CHENNAI CENTRAL", ((TextView) hub.findViewById(R.id.txt_origin_station)).getText().toString());
        assertEquals("SBC,KSR BENGALURU", ((TextView) hub.findViewById(R.id.txt_dest_station)).getText().toString());
        hub.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(500);
        AppTestSupport.next(hub, TrainAvailabiltyNu.class);
        // The date stored in the recent entry is restored along with the stations.
        assertEquals(TrainTrip.dmy(day), trip.money.getString("TRAIN_Date"));
    }

    @Test
    public void tatkalQuotaOpensOneDayBeforeTheJourney() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = trip.form("MAS", "SBC", LocalDate.now().plusDays(3));
        // The Tatkal chip is offered for a journey three days ahead.
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.lin_tatkal).getVisibility());
        ((android.widget.CheckBox) search.findViewById(R.id.chk_tatkal)).setChecked(true);
        search.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(500);
        // Ticking Tatkal stores quota TQ.
        assertEquals("TQ", trip.money.getString("TrainQuota"));
        TrainAvailabiltyNu early = AppTestSupport.open(TrainAvailabiltyNu.class, AppTestSupport.next(search, TrainAvailabiltyNu.class));
        // For a journey three days away, the availability screen warns that Tatkal booking opens
        // only one day before.
        assertTrue(TrainTrip.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Tatkal booking opens one day before the journey"));

        // Moving the journey to tomorrow brings it inside the Tatkal window, so the same search
        // lists trains.
        TrainTrip.pickDate(search, LocalDate.now().plusDays(1));
        ((android.widget.CheckBox) search.findViewById(R.id.chk_tatkal)).setChecked(true);
        search.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(500);
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, AppTestSupport.next(search, TrainAvailabiltyNu.class));
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        assertTrue(trains.getAdapter().getItemCount() > 0);
        assertNotNull(early);
    }

    /** Search Trains, the date row and each hub card are a finger (48dp) high. */
    @Test
    public void searchDateAndHubCardsAreAFingerHigh() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trip.trainTile());
        float finger = 48 * hub.getResources().getDisplayMetrics().density;
        java.util.List<android.view.View> cards = new java.util.ArrayList<>();
        collectCards(hub.findViewById(R.id.crd_search).getRootView(), cards);
        // Fourteen CardViews with ids are expected. The date row, which is not a card, is added
        // after the count.
        assertEquals(14, cards.size());
        cards.add(hub.findViewById(R.id.lin_selectdate));
        for (android.view.View v : cards) {
            // The failure message names the view and its height in pixels, checked against 48dp
            // scaled by the screen density.
            assertTrue(hub.getResources().getResourceEntryName(v.getId()) + " is " + v.getHeight() + " px high", v.getHeight() >= finger);
        }
    }

    /**
     * Only CardViews with an id are collected. A card's children are not searched, so a card
     * nested in another card is not counted.
     */
    private static void collectCards(android.view.View v, java.util.List<android.view.View> cards) {
        if (v instanceof androidx.cardview.widget.CardView && v.getId() != android.view.View.NO_ID) {
            cards.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectCards(((android.view.ViewGroup) v).getChildAt(i), cards);
            }
        }
    }

    /** Each quota chip's text reads on its art (WCAG 4.5:1), and the picked chip's art is not the others'. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quotaChipsKeepTheirTextReadableAndShowThePick() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu hub = AppTestSupport.open(TrainSearchNu.class, trip.trainTile());
        // The two arrays run in parallel: index i is a chip's layout and the check box that labels
        // it.
        int[] chips = {R.id.lin_general, R.id.lin_female, R.id.lin_tatkal, R.id.lin_ptatkal, R.id.lin_senior};
        int[] boxes = {R.id.chk_general, R.id.chk_female, R.id.chk_tatkal, R.id.chk_ptatkal, R.id.chk_senior};
        // Picks go female, senior, then general, so the last pass checks the chips with the
        // general chip picked.
        for (int picked : new int[] {1, 4, 0}) {
            hub.findViewById(boxes[picked]).performClick();
            int pickedArt = art(hub.findViewById(chips[picked]));
            for (int i = 0; i < chips.length; i++) {
                int art = art(hub.findViewById(chips[i]));
                // Each chip's label colour must reach a 4.5:1 contrast against its background art,
                // whether the chip is picked or not.
                double ratio = AppTestSupport.contrast(art, ((TextView) hub.findViewById(boxes[i])).getCurrentTextColor());
                assertTrue("chip " + i + " with " + picked + " picked: " + ratio, ratio >= 4.5);
                // Only the picked chip has the picked chip's art. Every other chip's art differs
                // from it.
                assertEquals(i == picked, art == pickedArt);
            }
        }
    }

    /** The colour in the middle of the chip's background art, drawn at the chip's size. */
    private static int art(android.view.View chip) {
        // The NATIVE graphics mode on the test is what makes drawing into this bitmap give real
        // pixels.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(chip.getWidth(), chip.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // The background is drawn at the chip's own size, since its bounds may not be set outside
        // a draw pass.
        chip.getBackground().setBounds(0, 0, chip.getWidth(), chip.getHeight());
        chip.getBackground().draw(new android.graphics.Canvas(bitmap));
        // The centre pixel stands for the art behind the label.
        return bitmap.getPixel(chip.getWidth() / 2, chip.getHeight() / 2);
    }

    @Test
    public void swappedStationsStayWhenTheFormComesBack() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = trip.form("MAS", "SBC", LocalDate.now().plusDays(11));
        search.findViewById(R.id.lin_swap).performClick();
        // another screen over the form, then back to it
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(search);
        host.callActivityOnResume(search);
        // The swap survives the resume instead of the stations being reloaded in their old order.
        assertEquals("SBC,KSR BENGALURU", ((TextView) search.findViewById(R.id.txt_origin_station)).getText().toString());
        search.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(500);
        AppTestSupport.next(search, TrainAvailabiltyNu.class);
        assertEquals("SBC", trip.money.getString("TRAIN_From"));
        // The search sends the swapped pair, SBC to MAS.
        assertEquals("MAS", trip.money.getString("TRAIN_To"));
    }
}
