/*
 * Holds a train's values as strings, plus JSON and list fields that the setters store by reference
 * without copying. Every field stays null until it is set. Many getters read fields set under
 * other names: getTrainNo, getFromCode, getToCode, getDuration, getArrivalDateTime, getFare and
 * getClassCode each return a field filled by a differently named setter. Since the objects are
 * shared, a change to a list or JSON value after it is set shows through the getters.
 */
package models;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A train from the availability search, and also one class of a train (TrainAvailabilityAdapter
 * makes one per class for TrainDayAdapter). Screens and adapters name some values differently; a
 * value's setters and getters sit together.
 */
public class Train {

    private String trainNumber, trainName, departureTime, arrivalTime, arrivalDate, fromStation, toStation,
            travelTime, distance, journeyDate, className;
    /**
     * setClassWithFare and setClassArray both write this array; getClassArray and getAvailability
     * both return it.
     */
    private JSONArray classArray;
    /**
     * getClassNames returns this list and getClassCodes returns filterClasses below; these are two
     * separate lists.
     */
    private ArrayList<String> classes;
    private ArrayList<String> filterClasses;
    /**
     * Both JSON objects are stored as given and are not parsed here.
     */
    private JSONObject runningDays;
    private JSONObject fareDetails;

    public String getTrainNo() { return trainNumber; }
    public void setTrainNumber(String v) { trainNumber = v; }
    public String getTrainName() { return trainName; }
    public void setTrainName(String v) { trainName = v; }
    public String getDepartureTime() { return departureTime; }
    public void setDepartureTime(String v) { departureTime = v; }
    public String getArrivalTime() { return arrivalTime; }
    public void setArrivalTime(String v) { arrivalTime = v; }
    public String getArrivalDateTime() { return arrivalDate; }
    public void setArrivalDate(String v) { arrivalDate = v; }
    public String getFromCode() { return fromStation; }
    public void setFromStation(String v) { fromStation = v; }
    public String getToCode() { return toStation; }
    public void setToStation(String v) { toStation = v; }
    public String getDuration() { return travelTime; }
    public void setTravelTime(String v) { travelTime = v; }
    /**
     * distance can be set but has no getter in this class.
     */
    public void setDistance(String v) { distance = v; }
    public String getJourneyDate() { return journeyDate; }
    public void setJourneyDate(String v) { journeyDate = v; }
    public JSONArray getClassArray() { return classArray; }
    public JSONArray getAvailability() { return classArray; }
    public void setClassWithFare(JSONArray v) { classArray = v; }
    public void setClassArray(JSONArray v) { classArray = v; }
    public ArrayList<String> getClassNames() { return classes; }
    public void setClasses(ArrayList<String> v) { classes = v; }
    public ArrayList<String> getClassCodes() { return filterClasses; }
    public void setFilterClasses(ArrayList<String> v) { filterClasses = v; }
    public JSONObject getRunningDays() { return runningDays; }
    public void setRunningDays(JSONObject v) { runningDays = v; }
    /**
     * Returns the whole fare JSONObject rather than an amount, or null before setFareDetails is
     * called.
     */
    public JSONObject getFare() { return fareDetails; }
    public void setFareDetails(JSONObject v) { fareDetails = v; }
    /**
     * getClassCode and getTravelClass return the same className.
     */
    public String getClassCode() { return className; }
    public String getTravelClass() { return className; }
    public void setClassName(String v) { className = v; }
}
