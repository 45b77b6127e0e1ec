package com.pelrelio.Bus;

import java.io.IOException;
import java.net.SocketException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * Handles one bus search HTTP response. It adds the itineraries from that response to the shared
 * result array in Bus_Availability.
 */
class SearchCallback implements Callback {
    final AtomicInteger counter;
    final int searchId;
    final Bus_Availability busAvailability;

    SearchCallback(Bus_Availability busAvailability, AtomicInteger counter, int searchId) {
        this.busAvailability = busAvailability;
        this.counter = counter;
        this.searchId = searchId;
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        // The counter is incremented before the body is read, so it also counts responses that
        // later fail JSON parsing.
        counter.incrementAndGet();
        String registerResp = Objects.requireNonNull(response.body()).string();
        // The stocks' answers arrive on pool threads and share the activity's fields: one at a time.
        synchronized (busAvailability) {
        try {
            busAvailability.emptyJson = new JSONObject(registerResp);
            new StringBuilder().append("=RESPONCE= ").append(busAvailability.emptyJson);
            new StringBuilder().append("").append(searchId);
            // resultCount is incremented only after the JSON parses; SearchResultUpdater
            // compares it with searchId.
            busAvailability.resultCount++;
            new StringBuilder().append("=RESPONCE= ").append(busAvailability.resultCount);
            busAvailability.responseText = busAvailability.emptyJson == null ? "0" : busAvailability.emptyJson.getString("ResultCode");
            // Itineraries are added only when ResultCode is "1"; any other code still schedules a
            // UI update with the results collected so far.
            if (busAvailability.responseText.equals("1")) {
                JSONArray contacts1;
                JSONArray itineraries1;
                String Stock = busAvailability.emptyJson.getString("Stock");
                contacts1 = new JSONArray();
                itineraries1 = busAvailability.emptyJson.getJSONArray("BusItineraries");
                new StringBuilder().append("+++++++").append(itineraries1);
                for (int i = 0; i < itineraries1.length(); i++) {
                    // Each itinerary is tagged with the response's Stock value so each result
                    // keeps the stock it came from.
                    itineraries1.getJSONObject(i).put("Stock",Stock);
                    busAvailability.emptyArray.put(itineraries1.getJSONObject(i));
                }
            }
            busAvailability.runOnUiThread(new SearchResultUpdater(SearchCallback.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        }
    }
    @Override public void onFailure(Call call, IOException e) {
        // Closed-socket and "Canceled" errors come from calls cancelled on purpose and are neither
        // counted nor printed. Other failures are counted like responses, so the search still ends
        // with the results of the other stocks or the no-bus message.
        if (!(e instanceof SocketException && "Socket closed".equals(e.getMessage()))) {
            if ("Canceled".equals(e.getMessage())){
                return;    // Skip
            }
            counter.incrementAndGet();
            synchronized (busAvailability) {
                busAvailability.resultCount++;
            }
            busAvailability.runOnUiThread(new SearchResultUpdater(SearchCallback.this));
            e.printStackTrace();
        }
    }
}
