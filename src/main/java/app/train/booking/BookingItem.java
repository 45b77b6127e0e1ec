/*
 * Carries one booking row for the history adapter, with a getter and a setter for each value. A
 * second set of accessors maps other field names onto the same storage, so different callers can
 * fill and read one object. Where two setters share a field, as setPassengerCount and
 * setPassengerName do, whichever runs last wins. The remaining fields serve only those other
 * accessors.
 */
package app.train.booking;

/**
 * Plain holder in which every value stays a string as received. BookingHistoryAdapter expects
 * departureDate and bookedDate as "dd/MM/yyyy HH:mm", grossFare parsable by Double.parseDouble,
 * and a non-null status. A null grossFare or status throws when the row is bound.
 */
public class BookingItem {


    /**
     * Package-private with no initialiser, so any value never assigned reads back as null.
     */
    String agent;
    String spnr;
    String trainPnr;
    String passengerName;
    String grossFare;
    String status;
    String sector;
    String departureDate;
    String trainName;
    String trainNo;
    String bookedDate;

    public String getBookedDate() {
        return bookedDate;
    }

    public String getAgent() {
        return agent;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getSpnr() {
        return spnr;
    }

    public String getSector() {
        return sector;
    }

    public String getStatus() {
        return status;
    }

    public String getGrossFare() {
        return grossFare;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public String getTrainPnr() {
        return trainPnr;
    }

    public void setBookedDate(String bookedDate) {
        this.bookedDate = bookedDate;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setSpnr(String spnr) {
        this.spnr = spnr;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGrossFare(String grossFare) {
        this.grossFare = grossFare;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public void setTrainPnr(String trainPnr) {
        this.trainPnr = trainPnr;
    }

    // The Nu history and TDR lists use this row too, under their own names for the same values.
    String passengerNo, age, trackId, requestDate, refundDate;

    /**
     * Stores into agent, so getAgent, and with it the adapter's agent text, return the corporate
     * value.
     */
    public void setCorporate(String corporate) { this.agent = corporate; }
    /**
     * setSPnr and getBookingPnr share spnr with setSpnr and getSpnr, so either pair of names reads
     * and writes the same value.
     */
    public void setSPnr(String spnr) { this.spnr = spnr; }
    public String getBookingPnr() { return spnr; }
    public String getPaxName() { return passengerName; }
    /** The old history list shows the passenger count where the Nu lists show the name. */
    public void setPassengerCount(String count) { this.passengerName = count; }
    /**
     * setTotalFare and getFare use grossFare, the same field as setGrossFare and getGrossFare.
     */
    public void setTotalFare(String fare) { this.grossFare = fare; }
    public String getFare() { return grossFare; }
    public void setTicketStatus(String status) { this.status = status; }
    public String getTcStatus() { return status; }
    /**
     * This and setDepartureDateTime both fill departureDate, and getDate reads that same value
     * back.
     */
    public void setDeparture(String date) { this.departureDate = date; }
    public void setDepartureDateTime(String date) { this.departureDate = date; }
    public String getDate() { return departureDate; }
    public String getBookDate() { return bookedDate; }
    /**
     * BookingHistoryAdapter's bind never reads passengerNo, age, trackId, requestDate or
     * refundDate; they are reached only through these accessors.
     */
    public void setPassengerNo(String passengerNo) { this.passengerNo = passengerNo; }
    public String getPaxNo() { return passengerNo; }
    public void setAge(String age) { this.age = age; }
    public String getAge() { return age; }
    public void setTrackId(String trackId) { this.trackId = trackId; }
    public String getTrackId() { return trackId; }
    public void setRequestDate(String requestDate) { this.requestDate = requestDate; }
    public String getReqDate() { return requestDate; }
    public void setRefundDate(String refundDate) { this.refundDate = refundDate; }
    public String getRefundDate() { return refundDate; }
}
