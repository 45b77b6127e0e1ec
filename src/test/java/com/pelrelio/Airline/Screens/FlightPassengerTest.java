/*
 * Robolectric tests for the passenger-details step of a flight booking and the screens it opens.
 * Each test gets a fresh app and its MoneyPrefs store, then reaches FlightPassenger from a checked
 * fare through the FlightBookingSteps helpers. It presses views by id and checks what the screens
 * leave behind: toasts, the next started Intent, values written to MoneyPrefs and passenger rows
 * in SQLite. The tests cover the passenger form's own checks, the help and fare-rule screens, the
 * country-code picker and the GST details form.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Passenger details (cities, passengers through the form, contact, Continue). */
@RunWith(RobolectricTestRunner.class)
public class FlightPassengerTest {
    /**
     * Preference store the screens write into; the assertions read booking values back from it by
     * key.
     */
    private MoneyPrefs money;

    @Before
    public void setUp() {
        // Re-obtained before each test from the app that AppTestSupport.freshApp returns, so a
        // test reads the store tied to its own app instance.
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    @Test
    public void passengerFormFilledAndContinuedOpensMealsAndBaggage() throws Exception {
        // The fare checked for flight 6E-2131 gives a domestic route whose origin is shown as
        // Mumbai and stored as BOM under the key Worgin.
        FlightPassenger passenger = FlightBookingSteps.openPassenger(FlightBookingSteps.checkedFare("6E-2131"));
        assertEquals("Mumbai", ((TextView) passenger.findViewById(R.id.txt_org)).getText().toString());
        assertEquals("BOM", money.getString("Worgin"));

        // After the helper enters the passengers and contact details, the counters read 2/2 for
        // adults and 1/1 for the child, and Continue leads to the meals and baggage screen.
        Intent next = FlightBookingSteps.continueWithPassengers(passenger);
        assertEquals("2/2", ((TextView) passenger.findViewById(R.id.txt_adult_count)).getText().toString());
        assertEquals("1/1", ((TextView) passenger.findViewById(R.id.txt_child_count)).getText().toString());
        assertEquals(SSRScreen_new.class.getName(), next.getComponent().getClassName());
        // Continue keeps the contact details in MoneyPrefs under the Cus_ keys for later steps.
        assertEquals("9840012345", money.getString("Cus_MobileNo"));
        assertEquals("arun.kumar@example.com", money.getString("Cus_EmailID"));
    }
    /**
     * This screen's toasts use a custom view, so the text is read from its customToastText view.
     * Plain-text toasts elsewhere are read with ShadowToast.getTextOfLatestToast.
     */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText)).getText().toString();
    }

    /**
     * The checks run in a fixed order: an email without a complete domain is refused first, and
     * only a valid email gets as far as the missing-passenger check.
     */
    @Test
    public void continueIsRefusedUntilEveryPassengerIsEntered() throws Exception {
        FlightPassenger passenger = FlightBookingSteps.openPassenger(FlightBookingSteps.checkedFare("6E-2131"));
        FlightBookingSteps.type(passenger, R.id.edt_mobileno, "9840012345");
        FlightBookingSteps.type(passenger, R.id.edt_email, "arun.kumar@example");
        passenger.findViewById(R.id.but_continue).performClick();
        assertEquals("Please enter your valid emailid", latestToast());
        FlightBookingSteps.type(passenger, R.id.edt_email, "arun.kumar@example.com");
        passenger.findViewById(R.id.but_continue).performClick();
        assertEquals("Please create passenger", latestToast());
        // Neither refusal may start the next screen.
        assertNull(shadowOf(passenger).getNextStartedActivity());
    }

    @Test
    public void anInternationalFareAsksForThePassport() throws Exception {
        // A fare to Dubai makes the booking international, so the adult form shows the passport
        // block.
        FlightPassenger passenger = FlightBookingSteps.openPassenger(FlightBookingSteps.checkedFare("Dubai", "6E-1451"));
        FlightCreatePassenger form = FlightBookingSteps.openForm(passenger, R.id.lin_add_adult);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_passport).getVisibility());
        FlightBookingSteps.type(form, R.id.edt_firstname, "Meena");
        FlightBookingSteps.type(form, R.id.edt_lastname, "Iyer");
        FlightBookingSteps.type(form, R.id.edt_dob, "14/02/1990");
        // Names and date of birth alone are not enough here; the form stays open and lists the
        // four passport fields it still needs.
        form.findViewById(R.id.but_save).performClick();
        assertEquals("Please enter the passport number, expiry (dd/mm/yyyy), nationality and issuing country",
                ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        FlightBookingSteps.type(form, R.id.edt_passportno, "Z1234567");
        FlightBookingSteps.type(form, R.id.edt_passportexpiry, "31/12/2031");
        FlightBookingSteps.type(form, R.id.edt_nationality, "India");
        FlightBookingSteps.type(form, R.id.edt_issuecountry, "India");
        form.findViewById(R.id.but_save).performClick();
        // A finishing form means the save went through.
        assertTrue(form.isFinishing());
        // The saved adult is read back from the adult passenger table to confirm the passport
        // number and date of birth were stored as typed.
        Cursor row = new RacDatabaseHelper(form).getAdultPassengers();
        assertTrue(row.moveToFirst());
        assertEquals("Z1234567", row.getString(row.getColumnIndexOrThrow("PassportNo")));
        assertEquals("14/02/1990", row.getString(row.getColumnIndexOrThrow("DOB")));
        row.close();
    }

    @Test
    public void anLccFareNeedsTheLastName() throws Exception {
        // On the LCC fare 6E-2131, a first name alone is refused and the form is not closed.
        FlightPassenger passenger = FlightBookingSteps.openPassenger(FlightBookingSteps.checkedFare("6E-2131"));
        FlightCreatePassenger form = FlightBookingSteps.openForm(passenger, R.id.lin_add_adult);
        FlightBookingSteps.type(form, R.id.edt_firstname, "Arun");
        form.findViewById(R.id.but_save).performClick();
        assertEquals("Please enter a valid last name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void nameFormatFareRulesAndCountryCodesOpenFromTheForm() throws Exception {
        FlightPassenger passenger = FlightBookingSteps.openPassenger(FlightBookingSteps.checkedFare("6E-2131"));
        // The name-format help opens its own screen; it is built from the captured Intent and
        // shows six example rows.
        passenger.findViewById(R.id.nameformat).performClick();
        Intent help = shadowOf(passenger).getNextStartedActivity();
        AirlineNameFormat_new format = Robolectric.buildActivity(AirlineNameFormat_new.class, help).setup().get();
        assertEquals(6, ((RecyclerView) format.findViewById(R.id.recycler_nameformat)).getAdapter().getItemCount());

        // The fare-rule button is inside the details dialog. runFor(300) lets posted work run
        // before the started Intent is read, and the rule screen built from it shows three rules.
        passenger.findViewById(R.id.lin_view_details).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.farerule).performClick();
        AppTestSupport.runFor(300);
        Intent rules = shadowOf(passenger).getNextStartedActivity();
        assertEquals(FareRule_new.class.getName(), rules.getComponent().getClassName());
        FareRule_new shown = Robolectric.buildActivity(FareRule_new.class, rules).setup().get();
        assertEquals(3, ((RecyclerView) shown.findViewById(R.id.recycleViewContainer)).getAdapter().getItemCount());

        // The country-code dialog filters on the typed text; tapping the first match for "Arab"
        // sets +971 on the form.
        passenger.findViewById(R.id.txt_code).performClick();
        Dialog codes = ShadowDialog.getLatestDialog();
        ((EditText) codes.findViewById(R.id.edt_search)).setText("Arab");
        AppTestSupport.tapRow(codes.findViewById(R.id.recyle), 0);
        assertEquals("+971", ((TextView) passenger.findViewById(R.id.txt_code)).getText().toString());
    }

    @Test
    public void gstDetailsAreCheckedAndKeptForTheBooking() throws Exception {
        // The GST form is built directly, without an Intent.
        GSTDetails_new gst = Robolectric.buildActivity(GSTDetails_new.class).setup().get();
        FlightBookingSteps.type(gst, R.id.edt_gstno, "27AAACH1234F1Z5");
        FlightBookingSteps.type(gst, R.id.edt_compantname, "Harbour Travels");
        FlightBookingSteps.type(gst, R.id.edt_edtaddress, "12 Harbour Road, Mumbai");
        FlightBookingSteps.type(gst, R.id.edt_emialid, "accounts@harbour.example");
        // With a five-digit mobile number, submit is refused and GST-Entered is left as the empty
        // string.
        FlightBookingSteps.type(gst, R.id.edt_mobileno, "98450");
        gst.findViewById(R.id.btn_submit).performClick();
        assertEquals("", money.getString("GST-Entered"));
        FlightBookingSteps.type(gst, R.id.edt_mobileno, "9845012345");
        // A ten-digit number is accepted: GST-Entered becomes "True" and the details are kept as
        // JSON under GSTJsnObj.
        gst.findViewById(R.id.btn_submit).performClick();
        assertEquals("True", money.getString("GST-Entered"));
        assertEquals("27AAACH1234F1Z5", new JSONObject(money.getString("GSTJsnObj")).getString("GSTNumber"));
    }
}
