/*
 * Handles one hotel search reply by parsing its body as JSON. When ResultCode is "1", it copies
 * each returned hotel into the activity's shared mapHotels array, tagged with the stock value and
 * the city, country and nationality codes that match that stock. Every reply, and every
 * failed request, bumps the activity's retryCount and then posts a SearchResultsUpdater to the UI
 * thread, which decides what to show. Several callbacks can share one activity and counter, so
 * all running state lives on the activity.
 */
package com.pelrelio.Hotel;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;

class SearchResponseCallback implements Callback {
    final HotelAvailability activity;
    final AtomicInteger counter;
    final int requestId;
    /**
     * The three lists run in parallel. Entry i of each has the form code~stock, and each list must
     * be at least as long as cityCodes.
     */
    final List cityCodes;
    final List countryCodes;
    final List nationalities;
    SearchResponseCallback(HotelAvailability activity, AtomicInteger counter,int requestId,
                           List cityCodes, List countryCodes, List nationalities){
        this.activity = activity;
        this.counter = counter;
        this.requestId = requestId;
        this.cityCodes = cityCodes;
        this.countryCodes = countryCodes;
        this.nationalities = nationalities;
    }



    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // counter rises for every reply that reaches this method, before any parsing, so replies
        // that fail to parse are still counted.
        this.counter.incrementAndGet();

        ResponseBody body = response.body();
        Objects.requireNonNull(body);
        String responseStr = body.string();
        synchronized (activity) {
            try {
                // retryCount is bumped for every reply, before parsing, and the updater compares it
                // with requestId.
                activity.retryCount++;
                activity.blankRequest = new JSONObject(responseStr);
                new StringBuilder().append("=RESPONCE= ").append(activity.blankRequest);
                new StringBuilder().append("").append(this.requestId);

                new StringBuilder().append("=RESPONCE= ").append(activity.retryCount);
                activity.pendingMobile = activity.blankRequest == null ? "0" : activity.blankRequest.getString("ResultCode");
                if (activity.pendingMobile.equals("1")) {

                    int size = 0;
                    String countryCode = "";
                    String nationality = "";
                    String stock = activity.blankRequest.getString("Stock");
                    String cityCode = "";

                    JSONArray array;
                    // Entries are "code~stock"; take the codes of the entry matching the returned stock
                    for(int index = 0; index < this.cityCodes.size(); ++index) {
                        String[] cityParts = ((String) this.cityCodes.get(index)).split("~");
                        String[] countryParts = ((String) this.countryCodes.get(index)).split("~");
                        String[] nationalityParts = ((String) this.nationalities.get(index)).split("~");
                        // Every matching entry overwrites the codes, so the last match wins, and with
                        // no match all three stay empty. For example, entry XYZ~3 with Stock 3 gives
                        // cityCode XYZ.
                        if (cityParts[1].trim().equals(stock.trim())) {
                            cityCode = cityParts[0].trim();
                            countryCode = countryParts[0].trim();
                            nationality = nationalityParts[0].trim();
                        }
                    }
                    array = new JSONArray();
                    array = activity.blankRequest.getJSONArray("Hotels");
                    // size is 0, so every hotel in the reply is tagged and appended. mapHotels keeps
                    // growing across all replies.
                    for (int i = size; i < array.length(); i++) {
                        array.getJSONObject(i).put("Stock",stock);
                        array.getJSONObject(i).put("CityCode",cityCode);
                        array.getJSONObject(i).put("CountryCode", countryCode);
                        array.getJSONObject(i).put("Nationality",nationality);
                        activity.mapHotels.put(array.getJSONObject(i));
                    }
                }

                // The updater is posted for any parsed reply, whatever its ResultCode, so the last
                // expected reply can still show the empty state. A reply that does not parse, or
                // lacks ResultCode, Stock or Hotels, posts it from the catch, as a failed call does.
                this.activity.runOnUiThread(new SearchResultsUpdater(this));

            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new SearchResultsUpdater(this));
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // A closed socket or a cancelled call ends quietly. Any other I/O failure prints its
        // trace, is counted and posts an update.
        if (exception instanceof SocketException) {
            if ("Socket closed".equals(exception.getMessage())) {
                return;
            }
        }

        if ("Canceled".equals(exception.getMessage())) {
            return;
        }
        exception.printStackTrace();
        synchronized (activity) {
            activity.retryCount++;
        }
        this.activity.runOnUiThread(new SearchResultsUpdater(this));
    }
}
