/*
 * Drives the View PNR flow under Robolectric against the test server. A PNR is searched on
 * ViewPNRActivity, then ViewPnrDet_riya is checked for status, fares, cancel and issue, PDF
 * download, sharing, mail and SMS. setUp logs agent1 in through loggedIn, which other test classes
 * can also call, and empties FileProvider's static path cache. openPnr returns only after the
 * detail screen's look-ups on other threads have filled it. Several tests check both the screen
 * and the server's bookings, ledger and outbox data for the effect of an action. olderBottomBar is
 * a static helper shared with another screen's test: it checks that the bar is drawn light and
 * that its items open their screens.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.util.FlightUtils;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPnrTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        loggedIn(ctx, "PELAGT00000101", "agent1", "pass123");
        // a new process: FileProvider keeps the folders of the last test's app in a static cache
        try {
            // sCache is a private static field of FileProvider, so it is reached by reflection and
            // cleared in place.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A reflection failure stops the test at once instead of letting it run with a stale
            // cache.
            throw new AssertionError(e);
        }
    }

    /** Logs the agent in through Splash and Login (the stores as Login leaves them), in a new process. */
    static void loggedIn(Context ctx, String terminal, String user, String password) {
        // A static field that outlives each test; it is cleared so no agency id from an earlier
        // test carries into this login.
        FlightUtils.agencyId = "";
        Intent home = AppTestSupport.login(terminal, user, password);
        // A failed login stops the test here instead of at some later, less clear step.
        assertEquals(Home_pelrelio.class.getName(), home.getComponent().getClassName());
    }

    /** ViewPNRActivity with the PNR typed in and searched; returns the Intent it starts (or null). */
    private Intent searchPnr(String spnr) {
        ViewPNRActivity screen = Robolectric.buildActivity(ViewPNRActivity.class, new Intent(ctx, ViewPNRActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_gettravpnr)).setText(spnr);
        screen.findViewById(R.id.btn_viewpnr).performClick();
        // Lets the search reply arrive; a null result means the search started no screen, as for
        // an unknown PNR.
        AppTestSupport.runFor(500);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The PNR screen as the search leaves it; segments drawn once the city look-ups answer. */
    private ViewPnrDet_riya openPnr(String spnr) {
        Intent next = searchPnr(spnr);
        assertEquals(ViewPnrDet_riya.class.getName(), next.getComponent().getClassName());
        ViewPnrDet_riya screen = Robolectric.buildActivity(ViewPnrDet_riya.class, next).setup().get();
        // the city look-ups answer on OkHttp's threads: wait in real time for the segments
        AppTestSupport.await(() -> !screen.spnrValue.isEmpty());
        assertEquals(spnr, screen.spnrValue);
        return screen;
    }

    private static String text(android.app.Activity screen, int id) {
        // Reads through the decor view; the View overload also serves dialog windows and bottom
        // sheets.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // If the id is not a TextView, the cast throws and fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JSONObject booking(String spnr) throws Exception {
        // Reads the server's current bookings, so statuses changed by cancel or issue are seen. A
        // PNR not found fails the test, with the PNR as the message.
        org.json.JSONArray all = AppTestSupport.server().data().getJSONArray("bookings");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("SPNR").equals(spnr)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError(spnr);
    }

    @Test
    public void viewPnrShowsTheTicketedBooking() {
        ViewPnrDet_riya screen = openPnr("PEL25030501");
        assertEquals("Ticketed", text(screen, R.id.status));
        assertEquals("PEL25030501", text(screen, R.id.travpnrresult));
        assertEquals("6EQX7A", text(screen, R.id.airlinepnrresult));
        assertEquals("MAA", text(screen, R.id.txt_depplace));
        assertEquals("DEL", text(screen, R.id.txt_arrplace));
        // Uses contains, so only the formatted amount 5,081.00 is fixed, not any text around it.
        assertTrue(text(screen, R.id.gross_pay), text(screen, R.id.gross_pay).contains("5,081.00"));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyle)).getAdapter().getItemCount());
        // A ticketed booking shows the ticket print block and hides the to-ticket actions; the
        // blocked-PNR tests check the opposite.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linticketpint).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_toticket).getVisibility());

        screen.findViewById(R.id.view_fare).performClick();
        AppTestSupport.runFor(100);
        // The sheet is taken as the manager's first fragment, which assumes the screen has no
        // other fragment added.
        Bottomsheet_PNRfare fares = (Bottomsheet_PNRfare) screen.getSupportFragmentManager().getFragments().get(0);
        // The net amount 4,961.02 differs from the gross 5,081.00 on the screen, so the sheet must
        // show its own net figure.
        assertTrue(text(fares.getView(), R.id.net_amt), text(fares.getView(), R.id.net_amt).contains("4,961.02"));
    }

    @Test
    public void unknownPnrShowsTheServersErrorAndStays() {
        assertNull(searchPnr("PEL00000000"));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The message is the second child of the dialog's custom LinearLayout, so this lookup
        // depends on that layout's child order.
        TextView message = (TextView) ((android.widget.LinearLayout) dialog.getView()).getChildAt(1);
        assertEquals("No booking found for the given PNR.", message.getText().toString());
    }

    @Test
    public void cancellingABlockedPnrChangesItsStatus() throws Exception {
        // A booking held as To Ticket, which is the state where both cancel and issue are offered.
        ViewPnrDet_riya screen = openPnr("PEL25031402");
        assertEquals("To Ticket", text(screen, R.id.status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_toticket).getVisibility());
        // Cancel first asks for confirmation; the OK button of that dialog has the id but_ok.
        screen.findViewById(R.id.btn_cancelpnr).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.but_ok)).performClick();
        AppTestSupport.runFor(500);
        // The server stores status B, which the screen shows as B-PNR Cancelled.
        assertEquals("B", booking("PEL25031402").getString("Status"));
        assertEquals("B-PNR Cancelled", text(screen, R.id.status));
        assertEquals(View.GONE, screen.findViewById(R.id.lin_toticket).getVisibility());
        // a cancelled block cannot be cancelled again
        screen.findViewById(R.id.btn_cancelpnr).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.but_ok)).performClick();
        AppTestSupport.runFor(500);
        // The second cancel is refused by the server, and its message shows in the latest dialog's
        // txt_text.
        assertEquals("Only a blocked PNR can be cancelled here.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_text));
    }

    @Test
    public void issuingABlockedPnrTicketsItAndDebitsTheBalance() throws Exception {
        // This same JSONObject is read again after issuing, so the test relies on agent()
        // returning the server's live record.
        JSONObject agent = AppTestSupport.server().agent(new JSONObject().put("TerminalID", "PELAGT00000101"));
        double before = agent.getDouble("Balance");
        ViewPnrDet_riya screen = openPnr("PEL25031805");
        screen.findViewById(R.id.btn_totticket).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.but_ok)).performClick();
        AppTestSupport.runFor(500);
        assertEquals("LIVE", booking("PEL25031805").getString("Status"));
        // The booking's price of 4414.00 is debited; for example, a balance of 10000.00 becomes
        // 5586.00.
        assertEquals(before - 4414.00, agent.getDouble("Balance"), 0.001);
        org.json.JSONArray ledger = AppTestSupport.server().data().getJSONArray("ledger");
        // The newest ledger entry must reference this PNR, so the debit is recorded against the
        // booking.
        assertEquals("PEL25031805", ledger.getJSONObject(ledger.length() - 1).getString("reference"));
        assertEquals("Ticketed", text(screen, R.id.status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linticketpint).getVisibility());
    }

    @Test
    public void downloadSavesTheTicketPdfAndOpensIt() throws Exception {
        Application app = (Application) ctx.getApplicationContext();
        // Granted up front so the download is not stopped by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ViewPnrDet_riya screen = openPnr("PEL25030501");
        screen.findViewById(R.id.btn_download_).performClick();
        Dialog fare = ShadowDialog.getLatestDialog();
        ((CheckBox) fare.findViewById(R.id.chkwithfare)).setChecked(true);
        ((Button) fare.findViewById(R.id.but_ok)).performClick();
        AppTestSupport.runFor(500);

        // The PDF is written under appFolderName in the app's external Downloads folder, named
        // after the PNR.
        File pdf = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appFolderName/PEL25030501.pdf");
        assertTrue(pdf.exists());
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text without
        // decoding errors.
        String content = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(content, content.startsWith("%PDF-1.4") && content.contains("6EQX7A") && content.contains("Total fare: INR 5081.00"));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // external_app_files is the provider's name for the app's external files root, followed by
        // the file's path under it; a stale FileProvider cache could map a different folder here.
        assertEquals("content://com.pelrelio.android.provider/external_app_files/Download/appFolderName/PEL25030501.pdf",
                view.getData().toString());
    }

    @Test
    public void whatsAppShareSendsTheDownloadedPdf() throws Exception {
        Application app = (Application) ctx.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ViewPnrDet_riya screen = openPnr("PEL25030501");
        screen.findViewById(R.id.share_watspp).performClick();
        Dialog fare = ShadowDialog.getLatestDialog();
        ((CheckBox) fare.findViewById(R.id.chkwithoutfare)).setChecked(true);
        ((Button) fare.findViewById(R.id.but_ok)).performClick();
        AppTestSupport.runFor(500);
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.Numbers)).setText("9840012345");
        ((Button) share.findViewById(R.id.but_Send)).performClick();

        // The share is sent through a chooser, with the target Intent in EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("919840012345@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        String pdf = new String(Files.readAllBytes(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "appFolderName/PEL25030501.pdf").toPath()), "ISO-8859-1");
        // Choosing without fare leaves the total-fare line out of the saved PDF.
        assertTrue(!pdf.contains("Total fare"));
    }

    @Test
    public void emailAndSmsGoToTheOutbox() throws Exception {
        ViewPnrDet_riya screen = openPnr("PEL25030501");
        screen.findViewById(R.id.email).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.toaddres)).setText("arun.kumar@example.com");
        ((Button) mail.findViewById(R.id.but_Send)).performClick();
        AppTestSupport.runFor(300);
        assertEquals("Mail sent successfully", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.sms).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.Number)).setText("9840012345");
        ((Button) sms.findViewById(R.id.but_Send)).performClick();
        AppTestSupport.runFor(300);
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());

        org.json.JSONArray outbox = AppTestSupport.server().data().getJSONArray("outbox");
        // The mail and then the SMS are expected as the last two outbox entries, in the order they
        // were sent.
        JSONObject lastMail = outbox.getJSONObject(outbox.length() - 2), lastSms = outbox.getJSONObject(outbox.length() - 1);
        assertEquals("arun.kumar@example.com", lastMail.getString("To"));
        assertEquals("9840012345", lastSms.getString("To"));
        assertEquals("PEL25030501", lastSms.getString("SPNR"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderBottomBarIsLightAndSaysWhereEachItemGoes() {
        olderBottomBar(Robolectric.buildActivity(ViewPNRActivity.class, new Intent(ctx, ViewPNRActivity.class)).setup().get());
    }

    /** The bars of the older View PNR and Booked History screens: drawn light, each item titled with what it opens. */
    static void olderBottomBar(android.app.Activity screen) {
        // Lets the screen settle before items are found by their exact text.
        AppTestSupport.runFor(300);
        View root = screen.getWindow().getDecorView();
        AppTestSupport.tapOn(root, AppTestSupport.exactText(root, "Logout"));
        AppTestSupport.runFor(100);
        Dialog logout = ShadowAlertDialog.getLatestAlertDialog();
        // Logout must ask for confirmation instead of logging out at once; the dialog is dismissed
        // so the test can go on using the screen.
        assertTrue(logout.isShowing() && AppTestSupport.exactText(logout.getWindow().getDecorView(), "Do you want to Logout") != null);
        logout.dismiss();
        AppTestSupport.tapOn(root, AppTestSupport.exactText(root, "View PNR"));
        AppTestSupport.runFor(100);
        // Tapping View PNR, even on the View PNR screen itself, must start ViewPNRActivity.
        AppTestSupport.next(screen, ViewPNRActivity.class);
        View bar = screen.findViewById(R.id.bottom_layout);
        // The bar must already be laid out with a non-zero size, because createBitmap throws on
        // zero width or height.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(drawn));
        // A pixel near the bottom-left corner is taken as the bar's background colour.
        int under = drawn.getPixel(1, bar.getHeight() - 2);
        // Opaque and with luminance above 0.8 means light: white gives 1.0, while mid grey
        // 0x808080 gives about 0.22 and fails.
        assertTrue(Integer.toHexString(under), android.graphics.Color.alpha(under) == 255 && android.graphics.Color.luminance(under) > 0.8f);
        String[] titles = {"Support", "My Account"};
        Class<?>[] opens = {Agency_support.class, MyAccount.class};
        for (int i = 0; i < titles.length; i++) {
            View item = AppTestSupport.exactText(bar, titles[i]);
            // The title is usually a TextView inside a clickable container, so the loop climbs the
            // parents until one has a listener.
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            item.performClick();
            AppTestSupport.next(screen, opens[i]);
        }
    }

    @Test
    public void aSpacesOnlySearchAfterAFoundPnrOpensNothing() {
        ViewPNRActivity screen = Robolectric.buildActivity(ViewPNRActivity.class, new Intent(ctx, ViewPNRActivity.class)).setup().get();
        EditText spnr = screen.findViewById(R.id.edt_gettravpnr);
        spnr.setText("PEL25030501");
        screen.findViewById(R.id.btn_viewpnr).performClick();
        AppTestSupport.runFor(500);
        AppTestSupport.next(screen, ViewPnrDet_riya.class);
        // After a successful search, a PNR of spaces only must start no screen.
        spnr.setText("   ");
        screen.findViewById(R.id.btn_viewpnr).performClick();
        AppTestSupport.runFor(500);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void segmentsShowWhenTheServerNamesNoneOfTheAirports() throws Exception {
        // Empties the server's airport list so the look-ups find no names; the codes MAA and DEL
        // must still be shown.
        AppTestSupport.server().data().put("flightCities", new org.json.JSONArray());
        ViewPnrDet_riya screen = openPnr("PEL25030501");
        assertEquals("MAA", text(screen, R.id.txt_depplace));
        assertEquals("DEL", text(screen, R.id.txt_arrplace));
    }

    @Test
    public void printWithTheCameraDeniedStillOffersTheFareChoice() {
        Application app = (Application) ctx.getApplicationContext();
        // Only the media-read permissions are granted; the permissions the screen asks for are
        // reported as denied below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ViewPnrDet_riya screen = openPnr("PEL25030501");
        screen.findViewById(R.id.btn_printt_).performClick();
        int denied = android.content.pm.PackageManager.PERMISSION_DENIED;
        // Sends a denial of all three permissions straight to the callback, using the screen's own
        // request code; the fare-choice dialog must still open.
        screen.onRequestPermissionsResult(screen.permissionRequestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new int[]{denied, denied, denied});
        Dialog fare = ShadowDialog.getLatestDialog();
        assertTrue(fare.isShowing() && fare.findViewById(R.id.chkwithfare) != null);
    }

    @Test
    public void aMailThatCannotReachTheServerIsNotReportedSent() {
        ViewPnrDet_riya screen = openPnr("PEL25030501");
        screen.findViewById(R.id.email).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.toaddres)).setText("arun.kumar@example.com");
        ((Button) mail.findViewById(R.id.but_Send)).performClick();
        AppTestSupport.runFor(300);
        assertEquals("Mail sent successfully", ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the final check sees only what the second send shows.
        ShadowToast.reset();
        screen.findViewById(R.id.email).performClick();
        mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.toaddres)).setText("arun.kumar@example.com");
        String server = System.getProperty("pelrelio.api.url");
        // Port 1 on localhost refuses connections. The test expects the app to read this property
        // at send time, and finally restores it so later tests reach the server again.
        System.setProperty("pelrelio.api.url", "http://127.0.0.1:1/");
        try {
            ((Button) mail.findViewById(R.id.but_Send)).performClick();
            AppTestSupport.runFor(300);
        } finally {
            System.setProperty("pelrelio.api.url", server);
        }
        // No toast at all: a send that failed must not be reported as sent.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
