/*
 * Robolectric tests for the passenger form that the fare details screen opens. The static helpers,
 * which other tests can also call, reach fare details for a BOM-DEL search, confirm into the form,
 * fill adult 1 and the contact, and press Book. Book returns the started Intent, which is null
 * when a check fails; the reason is then read from the latest toast. A successful booking stores
 * JSON strings in MoneyPrefs for the preview screen. setUp turns on real spinner selection and
 * resets the static agency id; tearDown clears that property again.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Passengers (PsgDetailsActivity): the form, its checks, and the booking request it leaves for the preview. */
@RunWith(RobolectricTestRunner.class)
public class PsgDetailsTest {
    /**
     * Reassigned in setUp before every test.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // Spinners as on a device: setSelection reports a selection only when it changes (the form's
        // state/city listeners select again what was picked).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is set before the app and its activities are created.
        ctx = AppTestSupport.freshApp();
        // A static field keeps its value between tests in the same JVM, so it is reset here.
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
    }

    @After
    public void tearDown() {
        // Clears the property so later test classes get Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Fare details of the first BOM-DEL flight, confirmed: the passenger form it opens. */
    static PsgDetailsActivity openPassengers(Context ctx) {
        // Searches BOM to DEL and opens fare details for the first flight, then confirms.
        return openPassengers(FareDetailsTest.openFareDetails(ctx, "BOM", "DEL"));
    }

    static PsgDetailsActivity openPassengers(FareDetailsActivity fare) {
        fare.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(fare).getNextStartedActivity();
        // Fails right away if confirming opened anything other than the passenger form.
        assertEquals(PsgDetailsActivity.class.getName(), next.getComponent().getClassName());
        PsgDetailsActivity form = Robolectric.buildActivity(PsgDetailsActivity.class, next).setup().get();
        AppTestSupport.runFor(500);
        return form;
    }

    /** Adult 1 as Mr first last, and the contact the booking goes to. */
    static void fillAdult1(PsgDetailsActivity form, String first, String last) {
        ((Spinner) form.findViewById(R.id.spn_psgtitleadt1)).setSelection(1);
        ((EditText) form.findViewById(R.id.edt_psgfnameadt1)).setText(first);
        ((EditText) form.findViewById(R.id.edt_psglnameadt1)).setText(last);
        ((EditText) form.findViewById(R.id.edt_mobileno)).setText("9876543210");
        ((EditText) form.findViewById(R.id.edt_emailid)).setText("asha@example.org");
        // Index 1 is read back as the title "Mr" in the booking test, and index 0 fails the title
        // check. runFor lets the selection listeners run before the test continues.
        AppTestSupport.runFor(100);
    }

    /** Presses Book; returns the Intent of the screen it opens (null when the form stays). */
    static Intent book(PsgDetailsActivity form) {
        form.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(500);
        // Reads only the first queued Intent after the press.
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void bookingTheFormLeavesTheRequestForThePreview() throws Exception {
        PsgDetailsActivity form = openPassengers(ctx);
        fillAdult1(form, "Asha", "Rao");
        Intent next = book(form);
        // A valid form records an Intent for the preview screen.
        assertEquals(Booking_preview.class.getName(), next.getComponent().getClassName());
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        // The passenger list is stored as a JSON array string; entry 0 is adult 1.
        JSONObject pax = new JSONArray(money.getString("jarrpaxdetails")).getJSONObject(0);
        assertEquals("Mr Asha Rao ADT", pax.getString("Title") + " " + pax.getString("FirstName") + " "
                + pax.getString("LastName") + " " + pax.getString("PaxType"));
        JSONObject contact = new JSONObject(money.getString("jobjcontactdetails"));
        assertEquals("9876543210", contact.getString("ContactNumber"));
        assertEquals("asha@example.org", contact.getString("EmailID"));
        // The flight token stored for the preview must equal the one in the selected flights saved
        // in the "share" preferences.
        JSONObject selected = new JSONObject(ctx.getSharedPreferences("share", 0).getString("SelectedFlights", null));
        assertEquals(selected.getString("Token"), money.getString("strflighttoken"));
        // The agent details carry the logged-in terminal as BTID.
        assertEquals("PELAGT00000101", new JSONObject(money.getString("jobjagentdet")).getString("BTID"));
        // Itinerary flight 0, leg 0: the first BOM-DEL result.
        assertEquals("SG-8169", new JSONArray(money.getString("jarritineraryflights")).getJSONObject(0)
                .getJSONArray("FlightDetails").getJSONObject(0).getString("FN"));
    }

    @Test
    public void everyAdultNeedsANameAndTitleAndTheContactAValidEmail() {
        PsgDetailsActivity form = openPassengers(ctx);
        // Each step fills the whole form again and breaks one field, so each toast comes from that
        // one check alone.
        fillAdult1(form, "", "Rao");
        assertNull(book(form));
        assertEquals("Please enter Adult1 Firstname.", ShadowToast.getTextOfLatestToast());

        fillAdult1(form, "Asha", "");
        assertNull(book(form));
        assertEquals("Please enter Adult1 Lastname.", ShadowToast.getTextOfLatestToast());

        fillAdult1(form, "Asha", "Rao");
        ((Spinner) form.findViewById(R.id.spn_psgtitleadt1)).setSelection(0);
        AppTestSupport.runFor(100);
        assertNull(book(form));
        assertEquals("Please choose Adult1 title.", ShadowToast.getTextOfLatestToast());

        fillAdult1(form, "Asha", "Rao");
        ((EditText) form.findViewById(R.id.edt_emailid)).setText("asha.example.org");
        assertNull(book(form));
        assertEquals("Please enter your Valid Emailid", ShadowToast.getTextOfLatestToast());
    }

    /** A fare whose check asks for the birth date but no passport: an adult without one stays on the form. */
    @Test
    public void aMandatoryBirthDateIsAskedForWhenThePassportIsNot() {
        FareDetailsActivity fare = FareDetailsTest.openFareDetails(ctx, "BOM", "DEL");
        // Stored after fare details open but before confirming, so the form reads it when it is
        // created.
        MoneyPrefs.getInstance(ctx).putString("DOBMandatory", "TRUE");
        PsgDetailsActivity form = openPassengers(fare);
        fillAdult1(form, "Asha", "Rao");
        ((EditText) form.findViewById(R.id.edt_psgdobadt1)).setText("");
        assertNull(book(form));
        assertEquals("Please fill Adult1 D O B.", ShadowToast.getTextOfLatestToast());
    }

    /** Fare details of the first BOM-DEL flight, searched with the popup's add button pressed so often. */
    private FareDetailsActivity openFareWith(int addButton, int presses) {
        // Picks BOM as origin and DEL as destination on the search form.
        Riya_Flight_Search search = RiyaFlightSearchTest.pickCity(RiyaFlightSearchTest.pickCity(
                RiyaFlightSearchTest.openForm(ctx), R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        search.findViewById(R.id.rd_one).performClick();
        // pickDate returns an Intent, so the search screen is rebuilt from it, and the one-way
        // choice is clicked again on the new instance.
        search = Robolectric.buildActivity(Riya_Flight_Search.class, RiyaFlightSearchTest.pickDate(search, R.id.Depart, 3)).setup().get();
        search.findViewById(R.id.rd_one).performClick();
        // Opens the passenger count popup, which becomes the latest dialog.
        search.findViewById(R.id.Passenger_Count).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        for (int i = 0; i < presses; i++) {
            popup.findViewById(addButton).performClick();
        }
        // Sends the counts back to the search form before searching.
        popup.findViewById(R.id.but_Send).performClick();
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class, RiyaFlightSearchTest.search(search)).setup().get();
        AppTestSupport.runFor(1000);
        AppTestSupport.tapRow(list.findViewById(R.id.recycleViewContainer), 0);
        // Tapping the first flight opens a dialog whose follow button goes on to fare details.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfollow).performClick();
        AppTestSupport.runFor(500);
        // Fare details is built from the Intent the flight list recorded.
        FareDetailsActivity fare = Robolectric.buildActivity(FareDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppTestSupport.runFor(1000);
        return fare;
    }

    @Test
    public void passengerClearEmptiesTheFormOfNineAdults() {
        // Eight presses of the adult add button give the nine adults the test name speaks of.
        PsgDetailsActivity form = openPassengers(openFareWith(R.id.but_adult_add, 8));
        fillAdult1(form, "Asha", "Rao");
        form.findViewById(R.id.btn_psgclear).performClick();
        // The clear button empties the first adult's first name.
        assertEquals("", ((EditText) form.findViewById(R.id.edt_psgfnameadt1)).getText().toString());
    }

    /** With the birth date mandatory, an infant without one stays on the form (not the adult's date checked). */
    @Test
    public void anInfantWithoutTheMandatoryBirthDateStaysOnTheForm() {
        // One press adds one infant to the search.
        FareDetailsActivity fare = openFareWith(R.id.but_infant_add, 1);
        MoneyPrefs.getInstance(ctx).putString("DOBMandatory", "TRUE");
        PsgDetailsActivity form = openPassengers(fare);
        fillAdult1(form, "Asha", "Rao");
        ((Spinner) form.findViewById(R.id.spn_psgtitleinf1)).setSelection(1);
        ((EditText) form.findViewById(R.id.edt_psgfnameinf1)).setText("Ira");
        ((EditText) form.findViewById(R.id.edt_psglnameinf1)).setText("Rao");
        ((EditText) form.findViewById(R.id.edt_psgdobinf1)).setText("");
        assertNull(book(form));
        // The check names the infant's missing date.
        assertEquals("Please fill Infant1 D O B.", ShadowToast.getTextOfLatestToast());
    }
}
