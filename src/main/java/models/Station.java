/*
 * Holds one schedule stop as strings, null until set. Code, distance and halt time can be written
 * but have no getter here. setHaltTime and setHalt fill the same field, so the later call wins.
 */
package models;

/**
 * One stop of a train's schedule (StationAdapter).
 */
public class Station {

    private String stationCode, stationName, arrivalTime, departureTime, distance, day, haltTime;

    public void setStationCode(String v) { stationCode = v; }
    public String getStationName() { return stationName; }
    public void setStationName(String v) { stationName = v; }
    public String getArrivalTime() { return arrivalTime; }
    public void setArrivalTime(String v) { arrivalTime = v; }
    public String getDepartureTime() { return departureTime; }
    public void setDepartureTime(String v) { departureTime = v; }
    public void setDistance(String v) { distance = v; }
    public String getDay() { return day; }
    public void setDay(String v) { day = v; }
    public void setHaltTime(String v) { haltTime = v; }
    public void setHalt(String v) { haltTime = v; }
}
