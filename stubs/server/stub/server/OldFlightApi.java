package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the back end's management fee of a booked flight as the older flight screens
 * (com.pelrelio.android.BookingFInal, PsgDetailsActivity) send it: updateServiceCharge with SPNR and a
 * fee per adult, child and infant (Adult, Child, Infant, plus *AddlMantFee; a round trip's as
 * "onward|return", both counted). The path is shared with the hotel screens' shape, so HotelApi hands
 * requests that carry an SPNR to serviceCharge here. The
 * fee is the per-passenger fees times the passengers of that booking of BookingApi's "bookings"; it is
 * kept as the booking's Fare.ServiceCharge.
 */
final class OldFlightApi {

    private OldFlightApi() {}

    private static double fee(JSONObject req, String key) {
        try {
            double sum = 0;
            for (String part : req.optString(key).split("\\|")) {
                sum += Double.parseDouble(part.trim());
            }
            return sum;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject serviceCharge(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        JSONArray bookings = s.data().optJSONArray("bookings");
        for (int i = 0; agent != null && bookings != null && i < bookings.length(); i++) {
            JSONObject b = bookings.getJSONObject(i);
            if (b.getString("SPNR").equals(req.optString("SPNR").trim()) && b.getString("TerminalID").equals(agent.getString("TerminalID"))) {
                double total = 0;
                JSONArray paxes = b.getJSONArray("Passengers");
                for (int k = 0; k < paxes.length(); k++) {
                    String type = paxes.getJSONObject(k).optString("PaxType");
                    String name = type.equals("CHD") ? "Child" : type.equals("INF") ? "Infant" : "Adult";
                    total += fee(req, name) + fee(req, name + "AddlMantFee");
                }
                if (total < 0) {
                    return TravelServer.reply("0", "Invalid management fee.", "");
                }
                b.getJSONObject("Fare").put("ServiceCharge", Math.round(total * 100) / 100.0);
                return TravelServer.reply("1", "", "");
            }
        }
        return TravelServer.reply("0", agent == null ? "Invalid agent." : "No booking found for the given PNR.", "");
    }
}
