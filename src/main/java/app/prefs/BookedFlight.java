/*
 * Holds one booked flight as plain String fields, each public and also reachable through a getter
 * and setter; nothing is parsed, checked or defaulted, so every field starts null. A second group
 * of getters near the end reads the same fields under flight-leg names. Each of those getters
 * returns a field whose name differs from its own, so one stored value can be read back under two
 * names.
 */
package app.prefs;

public class BookedFlight {

    /**
     * Fares, dates and passenger lists are all kept as text. BookedHistoryAdapter counts
     * travellers from the commas in passengers and cuts the first two characters of flightNo for
     * the logo file name, so both must be non-null by then.
     */
    public String spnrCode, airPnr, crsPnr, paymentMode, sector,
            secondSector, airlineName, flightNo, passengers, status, grossFare, bookedDate,depDate;

    /**
     * tripType is the only field that none of the leg getters below returns.
     */
    public String tripType;

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getAirPnr() {
        return airPnr;
    }

    public String getBookedDate() {
        return bookedDate;
    }

    public String getCrsPnr() {
        return crsPnr;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getGrossFare() {
        return grossFare;
    }

    public String getPassengers() {
        return passengers;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getSector() {
        return sector;
    }

    public String getSecondSector() {
        return secondSector;
    }

    public String getSpnrCode() {
        return spnrCode;
    }

    public String getStatus() {
        return status;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setAirPnr(String airPnr) {
        this.airPnr = airPnr;
    }

    public void setBookedDate(String bookedDate) {
        this.bookedDate = bookedDate;
    }

    public void setCrsPnr(String crsPnr) {
        this.crsPnr = crsPnr;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setGrossFare(String grossFare) {
        this.grossFare = grossFare;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setSecondSector(String secondSector) {
        this.secondSector = secondSector;
    }

    public void setSpnrCode(String spnrCode) {
        this.spnrCode = spnrCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // FlightListActivity fills this holder with one flight leg (FlightNumber into grossFare, Origin
    // into sector, ... as its setters run) and FlightDetailAdapter reads the leg back by these names.
    public String getFlightNumber() { return grossFare; }
    /**
     * Each of these reads a field set through a differently named setter: after setSector("X"),
     * getSector and getOrigin both return "X", and after setStatus("Y"), getStatus and getStock
     * both return "Y". Writing one field therefore changes two readings.
     */
    public String getOrigin() { return sector; }
    public String getDestination() { return crsPnr; }
    public String getDepartureDate() { return paymentMode; }
    public String getArrivalDate() { return bookedDate; }
    public String getFlyingTime() { return passengers; }
    public String getClassName() { return airPnr; }
    public String getClassCode() { return flightNo; }
    public String getFareType() { return depDate; }
    public String getRefundable() { return spnrCode; }
    public String getAirlineCode() { return secondSector; }
    public String getBaggage() { return airlineName; }
    public String getStock() { return status; }
}
