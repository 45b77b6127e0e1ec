/*
 * Runs on the UI thread after each reply and acts only when the activity's retryCount equals the
 * callback's requestId. For example, with requestId 3, runs that see retryCount 1 or 2 change
 * nothing. A matching run with no collected hotels shows the no-hotel message and the modify
 * button. Otherwise it reveals the hotel layout and passes all of mapHotels to showHotelsByPrice.
 */
package com.pelrelio.Hotel;

import android.view.View;

class SearchResultsUpdater implements Runnable {
    final SearchResponseCallback callback;
    SearchResultsUpdater(SearchResponseCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        // Under the callbacks' lock: a stock's reply that is counted but not yet added is not shown half.
        synchronized (callback.activity) {
        if (callback.activity.retryCount == callback.requestId && callback.activity.mapHotels.length() == 0) {
           callback.activity.hotelLayout.setVisibility(View.GONE);
            callback.activity. loadLayout.setVisibility(View.VISIBLE);
            callback.activity. loadingGif.setVisibility(View.GONE);
            callback.activity. noHotelsImage.setVisibility(View.VISIBLE);
            callback.activity. modifyButton.setVisibility(View.VISIBLE);
            callback.activity.loadingText.setText("No Hotel found, Modify your search");
        }


        if (callback. activity.retryCount == callback.requestId && callback.activity.mapHotels.length() != 0) {
            callback.activity.hotelLayout.setVisibility(View.VISIBLE);
            callback.activity. loadLayout.setVisibility(View.GONE);
            callback.activity.showHotelsByPrice(callback.activity.mapHotels);
        }
        }
    }
}
