package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stands in for the back-end calls that only the older train screens (com.pelrelio.Train) make; the
 * rest of their calls are TrainApi's, in the same request shapes: invokeFetchTrainCity (station search
 * by Query), and the FCM token form post (POST fcm/fcminsert.php with agent_id and token, kept in
 * "fcmTokens"). Data: trains.json (trainStations, trainBookings, ...), shared with TrainApi.
 */
public final class OldTrainApi {

    private OldTrainApi() {}

    static void register(TravelServer s) {
        s.on("invokeFetchTrainCity", req -> cities(s, req));
        s.onGet("fcm/", ex -> token(s, ex));
    }

    /** Stations whose code, name (or a word of it) or district starts with the Query; NAME carries "(CODE)". */
    private static JSONObject cities(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req.optJSONObject("Agent") == null ? req : req.getJSONObject("Agent"));
        String q = req.optString("Query").trim().toUpperCase(Locale.ROOT);
        if (agent == null || q.length() < 2) {
            return TravelServer.reply("0", agent == null ? "Invalid agent." : "Enter a station.", "").put("TrainCity", "[]");
        }
        JSONArray found = new JSONArray();
        JSONArray all = s.data().getJSONArray("trainStations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject st = all.getJSONObject(i);
            String name = st.getString("NAME");
            if (st.getString("CODE").startsWith(q) || name.startsWith(q) || name.contains(" " + q) || st.getString("DIST").startsWith(q)) {
                found.put(new JSONObject().put("NAME", name + " (" + st.getString("CODE") + ")").put("CODE", st.getString("CODE")));
            }
        }
        return TravelServer.reply(found.length() == 0 ? "0" : "1", found.length() == 0 ? "No station found." : "", "")
                .put("TrainCity", found.toString());
    }

    /** The device token (or the error text the screens send in its place) for the agent. */
    private static void token(TravelServer s, HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject row = new JSONObject();
        String answer;
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    row.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            synchronized (s.data()) {
                if (!"POST".equals(ex.getRequestMethod()) || row.optString("agent_id").isEmpty()) {
                    answer = "agent_id is missing";
                } else {
                    JSONArray tokens = s.data().optJSONArray("fcmTokens");
                    if (tokens == null) {
                        s.data().put("fcmTokens", tokens = new JSONArray());
                    }
                    tokens.put(row);
                    answer = "Data Inserted Successfully";
                }
            }
        } catch (JSONException e) {
            answer = String.valueOf(e.getMessage());
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(answer.startsWith("Data") ? 200 : 400, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
