package app.prefs;

/**
 * Mutable flight-segment record. All values are kept as strings, and flyingTime is whatever text
 * the caller set, with no parsing. Unset fields read as null.
 */
public class FlightRecord2 {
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

    public String getFlyingTime() {
        return flyingTime;
    }

    public String getStops() {
        return stops;
    }

    public String getFareType() {
        return fareType;
    }

    public String getStock(){ return stock; }

    public String getAirlineCode(){ return airlineCode; }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    // Bookedhistory_riya fills this record with one booked-history row and BookedHistoryAdapter
    // shows each field on the card row named like the history value (tripType from
    // getAirlineCode, spnr from getFareType, ...). So the history setters write the field
    // that the matching card row reads: the two sector halves into flyingTime and stops, the
    // departure date into flightNumber, the passenger names into departureDate.
    public void setOrigin(String origin) {
        this.flyingTime = origin;
    }

    public void setDestination(String destination) {
        this.stops = destination;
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
        this.flightNumber = departureDate;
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

    public void setTripType(String tripType) { this.airlineCode = tripType; }
    public void setSpnr(String spnr) { this.fareType = spnr; }
    public void setAirPnr(String airPnr) { this.origin = airPnr; }
    public void setBookedDate(String bookedDate) { this.destination = bookedDate; }
    public void setPaxName(String paxName) { this.departureDate = paxName; }
    public void setPaymentMode(String paymentMode) { this.arrivalDate = paymentMode; }
    public void setCrsPnr(String crsPnr) { this.className = crsPnr; }
    public void setAirlineName(String airlineName) { this.departureTime = airlineName; }
    public void setFlightNo(String flightNo) { this.arrivalTime = flightNo; }
    public void setGrossFare(String grossFare) { this.baggage = grossFare; }
    public void setTktStatus(String tktStatus) { this.stock = tktStatus; }
}
