/*
 * Builds the message from the booking reply stored in MoneyPrefs. The reply's strResult holds a
 * second JSON document: its first Table1 row is listed key by key, and each Table2 entry becomes a
 * guest line. A parse failure anywhere adds a fallback sentence, and the dialog still opens.
 */
package pnr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.prefs.MoneyPrefs;

/**
 * The full details of the hotel booking PnrDetails_Hotel shows: every field of its hotel row
 * (Table1[0] of the stored Hotel_PNR_Details reply) and its guests (Table2), one per line.
 */
public class PnrDetailsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject reply = new JSONObject(MoneyPrefs.getInstance(requireContext()).getString("Hotel_PNR_Details"));
            // strResult is JSON text kept in a string field, so it is parsed a second time.
            JSONObject result = new JSONObject(reply.getString("strResult"));
            JSONObject row = result.getJSONArray("Table1").getJSONObject(0);
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Cancellation Rule is left out, and every other key prints as "key: value".
                if (!key.equals("Cancellation Rule")) {
                    text.append(key).append(": ").append(row.optString(key)).append('\n');
                }
            }
            JSONArray guests = result.optJSONArray("Table2");
            // A missing Table2 makes optJSONArray return null, and this condition then adds no
            // guest lines.
            for (int i = 0; guests != null && i < guests.length(); i++) {
                text.append("\nGuest ").append(i + 1).append(": ").append(guests.getJSONObject(i).optString("Guest Name"))
                        .append(" (").append(guests.getJSONObject(i).optString("Pax Type")).append("), room ")
                        .append(guests.getJSONObject(i).optString("Room PNR"));
            }
        } catch (JSONException e) {
            // Lines added before the failure stay, so this sentence can follow a partial listing.
            text.append("Booking details are not available.");
        }
        return new AlertDialog.Builder(requireContext()).setTitle("Booking details").setMessage(text.toString())
                .setPositiveButton("Ok", (d, w) -> dismiss()).create();
    }
}
