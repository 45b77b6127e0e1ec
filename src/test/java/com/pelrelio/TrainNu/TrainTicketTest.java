/*
 * Robolectric test of the ticket screen after a paid booking. It books 3A for two passengers
 * through review, balance payment and a paid IRCTC page. Then it checks the passenger rows,
 * downloads the ticket PDF named by PNR after granting storage permissions, and mails the ticket.
 * The server's last booking supplies the PNR and SPNR, and its outbox records what was mailed.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.TrainNu.Screens.TrainBooking_FinalNu;
import com.pelrelio.TrainNu.Screens.Train_PG;
import com.pelrelio.TrainNu.Screens.Train_TicketNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stub.server.TrainApi;

@RunWith(RobolectricTestRunner.class)
public class TrainTicketTest {

    @Test
    public void ticketShowsPassengersDownloadsThePdfAndMailsIt() throws Exception {
        TrainTrip trip = new TrainTrip();
        Train_PG pg = TrainTrip.payByTopUp(trip.review(LocalDate.now().plusDays(30), "3A"));
        // The IRCTC page is paid, so returning from Train_PG opens the ticket.
        TrainApi.irctcPays = true;
        TrainBooking_FinalNu booking = AppTestSupport.open(TrainBooking_FinalNu.class, trip.irctcPage(pg));
        Train_TicketNu ticket = AppTestSupport.open(Train_TicketNu.class, AppTestSupport.next(booking, Train_TicketNu.class));
        JSONObject booked = trip.lastBooking();
        RecyclerView pax = ticket.findViewById(R.id.tprecycle);
        // One row is shown for each of the two passengers added in review.
        assertEquals(2, pax.getAdapter().getItemCount());
        AppTestSupport.layout(pax);
        // The booked passengers show a confirmed status with coach and berth, beginning CNF/B1/1/.
        assertTrue(AppTestSupport.withText(pax, "CNF/B1/1/") != null);

        // The storage and camera permissions are granted before Download so the PDF can be
        // written.
        shadowOf((Application) trip.ctx).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        ticket.findViewById(R.id.lin_download).performClick();
        AppTestSupport.runFor(1000);
        // The PDF is named after the booking's PNR in the app folder under Downloads.
        File pdf = new File(ticket.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appFolderName/" + booked.getString("PNR") + ".pdf");
        assertTrue(pdf.exists());
        String text = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("%PDF"));
        // The passenger name appears in capitals, as the ticket prints it.
        assertTrue(text.contains("ARUN KUMAR"));

        ticket.findViewById(R.id.btn_mail).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.toaddres)).setText("traveller@mail.example");
        // Send posts the mail to the server, which adds it to the outbox.
        mail.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        JSONArray outbox = trip.server.data().getJSONArray("outbox");
        assertEquals("traveller@mail.example", outbox.getJSONObject(outbox.length() - 1).getString("to"));
        // The mail is sent with the booking's SPNR as its reference.
        assertEquals(booked.getString("SPNR"), outbox.getJSONObject(outbox.length() - 1).getString("reference"));
    }
}
