package com.pelrelio.Bus;

import android.view.View;

import app.util.FlightUtils;

/**
 * Runs on the UI thread after each search response and updates the screen for that response's
 * search.
 */
class SearchResultUpdater implements Runnable{
    final SearchCallback callback;

    SearchResultUpdater(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Under the callbacks' lock: a stock's answer counted but not yet added is not shown half.
        synchronized (callback.busAvailability) {
        // Only the response matching the latest search updates the screen
        if (callback.busAvailability.resultCount == callback.searchId && callback.busAvailability.emptyArray.length() == 0){
            callback.busAvailability.busLayout.setVisibility(View.GONE);
            callback.busAvailability.loadingLayout.setVisibility(View.VISIBLE);
            callback.busAvailability.loaderImage.setVisibility(View.GONE);
            callback.busAvailability.modifyButton.setVisibility(View.VISIBLE);
            callback.busAvailability.noFlyImage.setVisibility(View.VISIBLE);
            callback.busAvailability.flyText.setText("No Bus found, Modify your search");
        }
        if (callback.busAvailability.resultCount == callback.searchId && callback.busAvailability.emptyArray.length() != 0){
            callback.busAvailability.busLayout.setVisibility(View.VISIBLE);
            callback.busAvailability.loadingLayout.setVisibility(View.GONE);
            // Results are sorted by total fare and the sorted array is stored back in place, so
            // later responses are added to the sorted list.
            callback.busAvailability.emptyArray = FlightUtils.sortByTotalFare(callback.busAvailability.emptyArray);
            callback.busAvailability.busResults = callback.busAvailability.emptyArray;
            callback.busAvailability.onBusResults(callback.busAvailability.emptyArray);
            // Both stocks' updaters can find the search complete: it is shown once.
            callback.busAvailability.resultCount++;
        }
        }
    }
}
