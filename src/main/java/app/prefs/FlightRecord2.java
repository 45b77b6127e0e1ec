/*
 * Holds one flight segment's details as plain strings, filled through setters and read through
 * getters with no validation or conversion. Every field, including times, dates, flying time and
 * stop count, is kept as text, so parsing is left to whatever reads it.
 */
package app.prefs;

public class FlightRecord2 {
    /**
     * All fields start null and stay null until their setter runs; package-private access also
     * lets other classes in app.prefs read or write them directly.
     */
    String  departureTime,
            origin,
            destination,
            className,
            flightNumber,
            arrivalTime,
            baggage,
            departureDate,
            arrivalDate,
            flyingTime,
            stops,
            fareType, stock,airlineCode;

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Stored exactly as given; no trimming or case change happens here, so a reader taking a
     * two-letter prefix must handle case itself.
     */
    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }



    public String getDepartureTime() {
        return departureTime;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getClassName() {
        return className;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getBaggage() {
        return baggage;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Flying time is text, and a caller that needs minutes must parse it and handle a null or
     * non-numeric value.
     */
    public String getFlyingTime() {
        return flyingTime;
    }

    /**
     * The stop count is kept as text, so a caller must parse it before any arithmetic.
     */
    public String getStops() {
        return stops;
    }

    public String getFareType() {
        return fareType;
    }

    /**
     * Returns null until setStock has been called.
     */
    public String getStock(){ return stock; }

    public String getAirlineCode(){ return airlineCode; }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setFlyingTime(String flyingTime) {
        this.flyingTime = flyingTime;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }
}
