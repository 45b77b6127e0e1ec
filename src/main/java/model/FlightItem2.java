/*
 * Stores one round-trip result as separate onward and return values, mostly strings written by
 * setters and read back by getters, with nothing computed in between. Many setters fill a field
 * under another name: setPlatingCarrier fills the logo code, setFirstOrigin the origin city,
 * setRefNum the ref key. Some fields (airline name, baggage, origin, destination, lastOrigin,
 * lastDestination, avail info and both date-times) have a setter but no getter. Some getters
 * (onward day and layover, return day and layover, flight count, meal info, booking details) have
 * no setter here, so they always return the initial empty string.
 */
package model;

/**
 * A round-trip result row (RoundtripAdapter): the onward flight and the return flight.
 */
public class FlightItem2 {

    // Unset values are "" (the adapter reads most of them without a null check), except the four
    // city names, which stay null so that the adapter falls back to the searched cities.
    private String flightNumber = "", logoCode = "", returnLogoCode = "", fare = "", netFare = "", fareType = "",
            flightCount = "", earnings = "", refKey = "", refundable = "", seatCount = "", mealInfo = "",
            bookingDetails = "", departureTime = "", arrivalTime = "", originCity, destinationCity, duration = "",
            stops = "", onwardDay = "", onwardLayover = "", returnDepartureTime = "", returnArrivalTime = "",
            returnOriginCity, returnDestinationCity, returnDuration = "", returnStops = "", returnDay = "",
            returnLayover = "", airlineName = "", baggage = "", origin = "", destination = "", lastOrigin = "",
            lastDestination = "", availInfo = "", departureDateTime = "", arrivalDateTime = "";
    /**
     * The only non-string field; it starts false and is changed only through setSelected.
     */
    private boolean selected;

    public String getFlightNumber() { return flightNumber; }
    public String getLogoCode() { return logoCode; }
    public String getReturnLogoCode() { return returnLogoCode; }
    public String getFare() { return fare; }
    public String getNetFare() { return netFare; }
    public String getFareType() { return fareType; }
    public String getFlightCount() { return flightCount; }
    public String getEarnings() { return earnings; }
    public String getRefKey() { return refKey; }
    public String getRefundable() { return refundable; }
    public String getSeatCount() { return seatCount; }
    public String getMealInfo() { return mealInfo; }
    public String getBookingDetails() { return bookingDetails; }
    public String getDepartureTime() { return departureTime; }
    public String getArrivalTime() { return arrivalTime; }
    /**
     * Filled only by setFirstOrigin. setOrigin writes a separate origin field that has no getter,
     * so calling setOrigin leaves this value null.
     */
    public String getOriginCity() { return originCity; }
    public String getDestinationCity() { return destinationCity; }
    public String getDuration() { return duration; }
    public String getStops() { return stops; }
    public String getOnwardDay() { return onwardDay; }
    public String getOnwardLayover() { return onwardLayover; }
    public String getReturnDepartureTime() { return returnDepartureTime; }
    public String getReturnArrivalTime() { return returnArrivalTime; }
    /**
     * Filled by setSecondOrigin. setOrigin2 writes lastOrigin instead, so it does not change what
     * this returns.
     */
    public String getReturnOriginCity() { return returnOriginCity; }
    public String getReturnDestinationCity() { return returnDestinationCity; }
    public String getReturnDuration() { return returnDuration; }
    public String getReturnStops() { return returnStops; }
    public String getReturnDay() { return returnDay; }
    public String getReturnLayover() { return returnLayover; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean v) { selected = v; }

    /** Setters of AvailabilityRoundtripSpecial (…2 = the return leg; First/Second = the legs' end airports). */
    public void setFare(String v) { fare = v; }
    public void setAirlineName(String v) { airlineName = v; }
    public void setFlightNumber(String v) { flightNumber = v; }
    public void setBaggage(String v) { baggage = v; }
    public void setAvailSeat(String v) { seatCount = v; }
    public void setRefundable(String v) { refundable = v; }
    public void setDepartureTime(String v) { departureTime = v; }
    /**
     * setDepartureTime and setDepTime write one field, as do setArrivalTime and setArrTime below;
     * the later call wins.
     */
    public void setDepTime(String v) { departureTime = v; }
    public void setArrivalTime(String v) { arrivalTime = v; }
    public void setArrTime(String v) { arrivalTime = v; }
    /**
     * For example, a value passed to setDepartureTime2 comes back from getReturnDepartureTime, and
     * one passed to setJourneyTime2 from getReturnDuration.
     */
    public void setDepartureTime2(String v) { returnDepartureTime = v; }
    public void setArrivalTime2(String v) { returnArrivalTime = v; }
    public void setOrigin(String v) { origin = v; }
    public void setDestination(String v) { destination = v; }
    public void setOrigin2(String v) { lastOrigin = v; }
    public void setDestination2(String v) { lastDestination = v; }
    public void setFirstOrigin(String v) { originCity = v; }
    public void setFirstDestination(String v) { destinationCity = v; }
    public void setSecondOrigin(String v) { returnOriginCity = v; }
    public void setSecondDestination(String v) { returnDestinationCity = v; }
    public void setJourneyTime(String v) { duration = v; }
    public void setJourneyTime2(String v) { returnDuration = v; }
    public void setStops(String v) { stops = v; }
    public void setStops2(String v) { returnStops = v; }
    /**
     * The two legs keep separate logo codes: setPlatingCarrier is read by getLogoCode,
     * setPlatingCarrier2 by getReturnLogoCode.
     */
    public void setPlatingCarrier(String v) { logoCode = v; }
    public void setPlatingCarrier2(String v) { returnLogoCode = v; }
    /**
     * Read back through getRefKey.
     */
    public void setRefNum(String v) { refKey = v; }
    public void setNetFare(String v) { netFare = v; }
    /**
     * setFareTypeDescription is read by getFareType, and setCommission below by getEarnings.
     */
    public void setFareTypeDescription(String v) { fareType = v; }
    public void setCommission(String v) { earnings = v; }
    public void setAvailInfo(String v) { availInfo = v; }
    /**
     * Both date-times are stored but have no getter in this class.
     */
    public void setArrivalDateTime(String v) { arrivalDateTime = v; }
    public void setDepartureDateTime(String v) { departureDateTime = v; }
}
