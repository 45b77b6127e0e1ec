/*
 * Pairs a fixed map LatLng with an int index and exposes the position, returning null from both
 * string accessors.
 */
package com.pelrelio.Hotel;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.clustering.ClusterItem;

class MapMarker implements ClusterItem {
    private final LatLng position;
    int index;

    MapMarker(LatLng position, int index) {
        this.position = position;
        this.index = index;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return null;
    }
}
