/*
 * Holds one row of a point list, a timing string and a location string, which both point adapters
 * display in cardview_bus_brddrp.
 */
package com.pelrelio.Bus;

public class DataAdpterDrpBrd {

    public String Timing;
    public String Location;


    public String getTiming() {
        return Timing;
    }

    public void setTiming(String timing) {
        Timing = timing;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }


}
