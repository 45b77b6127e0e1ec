/*
 * Checks the seat layout screen and the two screens after it. Seat taps are recorded in the seat
 * database, with a six-seat limit, toasts for sold and ladies' seats, and a running total. Next
 * come the boarding and dropping point choice and the trip details screen with its fare breakdown,
 * amenities, cancellation policy and photo gallery. Each test reaches the seat layout through
 * BusTrip, picking a bus row from a list sorted cheapest first.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import app.amenities.AmenitiesBottomSheet;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.Airline.Screens.Seat_layoutTest;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Seats from the layout (six at most), boarding and dropping points, and the trip details with their sums. */
@RunWith(RobolectricTestRunner.class)
public class BusSeatsTest {

    /**
     * Seat taps are kept in the seat details table, so its row count is the number of seats
     * currently picked.
     */
    private static int chosen(BusTrip trip) {
        return new RacDatabaseHelper(trip.ctx).getSeatDetailsAll().getCount();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seatsPointsAndTripDetails() {
        BusTrip trip = new BusTrip();
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 0);
        assertEquals(View.VISIBLE, seats.findViewById(R.id.BT2).getVisibility());
        BusTrip.choose(seats, "L3", "U4");
        // The two seats cost 661 each, so the running total is ₹1,322.00 before the details screen
        // is opened.
        assertEquals("₹1,322.00", BusTrip.text(seats, R.id.Totaal));
        // sold, ladies', picked and open berths each show their own colour
        assertEquals(4, Stream.of("L1", "L2", "L3", "L4").map(id -> Seat_layoutTest.stateColour(
                (TextView) AppTestSupport.exactText(seats.findViewById(R.id.layoutSeat1), id))).distinct().count());
        // details takes the first boarding and dropping points, which is where Koyambedu and
        // Majestic come from.
        BusDetails details = BusTrip.details(seats);
        assertEquals("L3,U4", BusTrip.text(details, R.id.txt_seat_no));
        assertEquals("2 Traveller(s)", BusTrip.text(details, R.id.txt_traveller));
        assertEquals("Koyambedu", BusTrip.text(details, R.id.txt_boarding));
        assertEquals("Majestic", BusTrip.text(details, R.id.txt_dropping));
        assertEquals("22:45", BusTrip.text(details, R.id.txt_dep_time));
        // base 2 x 620, GST 2 x 31, service charge 2 x 10; commission 2 x 4% of 620
        assertEquals("₹1,240.00", BusTrip.text(details, R.id.txt_baseamt));
        assertEquals("₹62.00", BusTrip.text(details, R.id.txt_taxamt));
        assertEquals("₹20.00", BusTrip.text(details, R.id.txt_managementamt));
        assertEquals("₹50.00", BusTrip.text(details, R.id.txt_commiamt));
        assertEquals("₹1,322.00", BusTrip.text(details, R.id.txt_tot_amount_amt));

        details.findViewById(R.id.cardamenities).performClick();
        AppTestSupport.runFor(300);
        // The amenities tap opens a bottom sheet fragment, not a new activity.
        assertTrue(details.getSupportFragmentManager().getFragments().get(0) instanceof AmenitiesBottomSheet);
        details.findViewById(R.id.cardgstdetails).performClick();
        BusCancellationPolicy policy = AppTestSupport.open(BusCancellationPolicy.class, AppTestSupport.next(details, BusCancellationPolicy.class));
        assertTrue(BusTrip.text(policy, R.id.txt_policy).contains("Cancellation Time : 0-6 hours before departure\nRefund Percentage : 0%"));
        // The photos card is hidden for this bus and shown for the row 2 bus in the last test.
        assertEquals(View.GONE, details.findViewById(R.id.cardviewimages).getVisibility());
    }

    @Test
    public void atMostSixSeatsAndNoSoldOnes() {
        BusTrip trip = new BusTrip();
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 0);
        BusTrip.choose(seats, "L1");
        assertEquals("Seat is already booked", ShadowToast.getTextOfLatestToast());
        BusTrip.choose(seats, "L2");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("reserved for ladies"));
        // L3 to L7 add five seats, so the sixth seat counted below comes from the two earlier
        // taps.
        BusTrip.choose(seats, "L3", "L4", "L5", "L6", "L7");
        assertEquals(6, chosen(trip));
        BusTrip.choose(seats, "L8");
        // A seventh seat is refused with a toast and the count stays at six.
        assertEquals("You can book only 6 seat at a time", ShadowToast.getTextOfLatestToast());
        assertEquals(6, chosen(trip));
        // At 661 a seat, six seats give 3,966.
        assertEquals("₹3,966.00", BusTrip.text(seats, R.id.Totaal));
        // Tapping a picked seat again unpicks it: five seats give 5 × 661 = 3,305.
        BusTrip.choose(seats, "L5");
        assertEquals(5, chosen(trip));
        assertEquals("₹3,305.00", BusTrip.text(seats, R.id.Totaal));
    }

    @Test
    public void bothPointsAreNeededAndPhotosShow() throws Exception {
        BusTrip trip = new BusTrip();
        // Row 2 is the third cheapest bus, whose seats are numbered rather than labelled L or U.
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 2);
        BusTrip.choose(seats, "5");
        seats.findViewById(R.id.paynow).performClick();
        Bus_Boarding points = AppTestSupport.open(Bus_Boarding.class, AppTestSupport.next(seats, Bus_Boarding.class));
        points.findViewById(R.id.paynow).performClick();
        assertEquals("Please select both boarding and dropping point", ShadowToast.getTextOfLatestToast());
        // The dropping list only appears once a boarding point is tapped.
        AppTestSupport.tapRow(points.boardingList, 1);
        assertEquals(View.VISIBLE, points.droppingList.getVisibility());
        points.findViewById(R.id.paynow).performClick();
        // With only a boarding point picked, continuing still opens nothing.
        assertEquals(null, shadowOf(points).getNextStartedActivity());
        AppTestSupport.tapRow(points.droppingList, 1);
        points.findViewById(R.id.paynow).performClick();
        BusDetails details = AppTestSupport.open(BusDetails.class, AppTestSupport.next(points, BusDetails.class));
        // Row 1 of each list was tapped, so these are the second boarding and dropping points.
        assertEquals("Guindy", BusTrip.text(details, R.id.txt_boarding));
        assertEquals("Madiwala", BusTrip.text(details, R.id.txt_dropping));

        assertEquals(View.VISIBLE, details.findViewById(R.id.cardviewimages).getVisibility());
        details.findViewById(R.id.cardviewimages).performClick();
        BusGalleryView gallery = AppTestSupport.open(BusGalleryView.class, AppTestSupport.next(details, BusGalleryView.class));
        assertNotNull(gallery);
        // The gallery's photo addresses are stored comma-separated in the prefs.
        String[] photos = trip.money.getString("BusImages").split(",");
        assertEquals(2, photos.length);
        // The first address is fetched and must answer with a PNG content type.
        HttpURLConnection photo = (HttpURLConnection) new URL(photos[0]).openConnection();
        assertEquals("image/png", photo.getContentType());
    }
}
