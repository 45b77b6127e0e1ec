/*
 * Carries one booking row as fifteen strings. The constructor sets every value, and each value has
 * a matching getter and setter, with no parsing, checking or defaults. Dates, fare and status stay
 * as raw text, so any formatting or arithmetic falls to whoever reads them.
 */
package com.pelrelio.android;

public class BookedHistory {

    private String Bookeddate;
    private String SPNR;
    private String AirlineName;
    private String Sector;
    private String PaymentMode;
    private String GrossFare;
    private String TripType;
    private String Depdate;
    private String PaxName;
    private String AIRPNR;
    private String CRSPNR;
    private String TktStatus;
    private String FlightNo;
    private String AirlineCode;
    private String Arrdate;

    /**
     * Arguments are positional and all are Strings, so the compiler cannot catch two swapped
     * values; callers must pass them in exactly this order, from booked date to arrival date. Null
     * is accepted for any argument and simply stored.
     */
    public BookedHistory(String bookeddate, String SPNR, String airlineName,
                         String sector, String paymentMode, String grossFare,
                         String tripType, String depdate, String paxName,
                         String AIRPNR, String CRSPNR, String tktStatus,
                         String flightNo, String airlineCode, String arrdate) {
        this.Bookeddate = bookeddate;
        this.SPNR = SPNR;
        this.AirlineName = airlineName;
        Sector = sector;
        PaymentMode = paymentMode;
        GrossFare = grossFare;
        TripType = tripType;
        Depdate = depdate;
        PaxName = paxName;
        // AIRPNR and CRSPNR, like SPNR above, share their parameter's exact name, so this. is
        // required; without it the parameter would be assigned to itself and the field left null.
        this.AIRPNR = AIRPNR;
        this.CRSPNR = CRSPNR;
        TktStatus = tktStatus;
        FlightNo = flightNo;
        AirlineCode = airlineCode;
        Arrdate = arrdate;
    }

    public String getBookeddate() {
        return Bookeddate;
    }

    public void setBookeddate(String bookeddate) {
        Bookeddate = bookeddate;
    }

    public String getSPNR() {
        return SPNR;
    }

    public void setSPNR(String SPNR) {
        this.SPNR = SPNR;
    }

    public String getAirlineName() {
        return AirlineName;
    }

    public void setAirlineName(String airlineName) {
        AirlineName = airlineName;
    }

    public String getSector() {
        return Sector;
    }

    public void setSector(String sector) {
        Sector = sector;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    /**
     * The fare is kept as text exactly as supplied, so callers must parse it before adding or
     * comparing.
     */
    public String getGrossFare() {
        return GrossFare;
    }

    public void setGrossFare(String grossFare) {
        GrossFare = grossFare;
    }

    public String getTripType() {
        return TripType;
    }

    public void setTripType(String tripType) {
        TripType = tripType;
    }

    /**
     * Departure and arrival dates are plain strings; no format is enforced here.
     */
    public String getDepdate() {
        return Depdate;
    }

    public void setDepdate(String depdate) {
        Depdate = depdate;
    }

    public String getPaxName() {
        return PaxName;
    }

    public void setPaxName(String paxName) {
        PaxName = paxName;
    }

    public String getAIRPNR() {
        return AIRPNR;
    }

    public void setAIRPNR(String AIRPNR) {
        this.AIRPNR = AIRPNR;
    }

    public String getCRSPNR() {
        return CRSPNR;
    }

    public void setCRSPNR(String CRSPNR) {
        this.CRSPNR = CRSPNR;
    }

    public String getTktStatus() {
        return TktStatus;
    }

    public void setTktStatus(String tktStatus) {
        TktStatus = tktStatus;
    }

    public String getFlightNo() {
        return FlightNo;
    }

    public void setFlightNo(String flightNo) {
        FlightNo = flightNo;
    }

    public String getAirlineCode() {
        return AirlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        AirlineCode = airlineCode;
    }

    public String getArrdate() {
        return Arrdate;
    }

    public void setArrdate(String arrdate) {
        Arrdate = arrdate;
    }
}
