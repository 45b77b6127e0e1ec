package model;

/**
 * A round-trip result row (RoundtripAdapter): the onward flight and the return flight.
 */
public class FlightItem2 {

    private String flightNumber, logoCode, returnLogoCode, fare, netFare, fareType, flightCount, earnings,
            refKey, refundable, seatCount, mealInfo, bookingDetails, departureTime, arrivalTime, originCity,
            destinationCity, duration, stops, onwardDay, onwardLayover, returnDepartureTime,
            returnArrivalTime, returnOriginCity, returnDestinationCity, returnDuration, returnStops,
            returnDay, returnLayover;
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
    public String getOriginCity() { return originCity; }
    public String getDestinationCity() { return destinationCity; }
    public String getDuration() { return duration; }
    public String getStops() { return stops; }
    public String getOnwardDay() { return onwardDay; }
    public String getOnwardLayover() { return onwardLayover; }
    public String getReturnDepartureTime() { return returnDepartureTime; }
    public String getReturnArrivalTime() { return returnArrivalTime; }
    public String getReturnOriginCity() { return returnOriginCity; }
    public String getReturnDestinationCity() { return returnDestinationCity; }
    public String getReturnDuration() { return returnDuration; }
    public String getReturnStops() { return returnStops; }
    public String getReturnDay() { return returnDay; }
    public String getReturnLayover() { return returnLayover; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean v) { selected = v; }
}
