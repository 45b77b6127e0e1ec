/*
 * Plain holder for one bus result. Every value is a String kept exactly as set, with no parsing or
 * checks. A separate boolean marks the selected row and starts as false.
 */
package app.amenities;

/**
 * One bus of the bus search results (BusListAdapter); nextDay is "Y" when the bus arrives the next
 * day.
 */
public class BusInfo {

    /**
     * Times, dates, seat counts and fare amounts are all Strings. Any arithmetic, sorting or
     * comparison on them needs parsing by whoever reads them.
     */
    private String travels, busType, travelTime, depTime, arrTime, seats, fareType, nextDay, fares,
            extraFare, commission, refNumber, depDate, arrDate;

    public String getTravels() { return travels; }
    public void setTravels(String v) { travels = v; }
    public String getBusType() { return busType; }
    public void setBusType(String v) { busType = v; }
    public String getTravelTime() { return travelTime; }
    public void setTravelTime(String v) { travelTime = v; }
    public String getDepTime() { return depTime; }
    public void setDepTime(String v) { depTime = v; }
    public String getArrTime() { return arrTime; }
    public void setArrTime(String v) { arrTime = v; }
    public String getSeats() { return seats; }
    public void setSeats(String v) { seats = v; }
    public String getFareType() { return fareType; }
    public void setFareType(String v) { fareType = v; }
    public String getNextDay() { return nextDay; }
    /**
     * The value is stored without checks, so code that compares it with "Y" must expect any string
     * or null.
     */
    public void setNextDay(String v) { nextDay = v; }
    public String getFares() { return fares; }
    public void setFares(String v) { fares = v; }
    public String getExtraFare() { return extraFare; }
    public void setExtraFare(String v) { extraFare = v; }
    public String getCommission() { return commission; }
    public void setCommission(String v) { commission = v; }
    public String getRefNumber() { return refNumber; }
    public void setRefNumber(String v) { refNumber = v; }
    public String getDepDate() { return depDate; }
    public void setDepDate(String v) { depDate = v; }
    public String getArrDate() { return arrDate; }
    public void setArrDate(String v) { arrDate = v; }
    /**
     * Independent of the string fields; it starts false and changes only through setSelected.
     */
    private boolean selected;

    /** The row the user picked in the list. */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean v) { selected = v; }
}
