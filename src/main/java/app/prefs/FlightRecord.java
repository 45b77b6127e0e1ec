/*
 * Holds one flight's strings plus a boolean selection flag. Every string field is public and also
 * has a getter and setter that read and write that same field, so both access paths stay in step.
 * Only selected is private, reached through isSelected and setSelected. With no declared
 * constructor, each string starts null and selected starts false until a caller sets them.
 */
package app.prefs;

/**
 * Data model for a flight, holding booking and airline details for display
 * and a selection flag.
 */
public class FlightRecord {


    /**
     * Values are kept exactly as set; nothing here parses or checks them, so any formatting is up
     * to the code that fills the record.
     */
    public String bookingRef;
    public String flightNo;
    /**
     * Set separately from flightNo; nothing here derives one from the other, so the two can
     * disagree if callers fill them from different sources.
     */
    public String airlineCode;
    public String flightName;
    public String stTime;
    public String endTime;
    public String stPlace;
    public String endPlace;
    public String stDay;
    public String endDay;
    public String stPlace1;
    public String endPlace1;
    public String stDate;
    public String endDate;
    public String timings;
    public String timings2;
    public String tckStatus;
    /**
     * pnr sits beside bookingRef; each has its own field and accessor pair, and neither is ever
     * filled from the other.
     */
    public String pnr;


    /**
     * Defaults to false; only setSelected changes it, and nothing here resets it, so a reused
     * record keeps its last state.
     */
    private boolean selected;

    public String getTimings() {
        return timings;
    }

    public String getStPlace() {
        return stPlace;
    }

    public String getStDay() {
        return stDay;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getBookingRef() {
        return bookingRef;
    }

    public String getTckStatus() {
        return tckStatus;
    }

    public String getStDate() {
        return stDate;
    }

    public String getStTime() {
        return stTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getTimings2() {
        return timings2;
    }

    public String getEndPlace1() {
        return endPlace1;
    }

    public String getFlightName() {
        return flightName;
    }

    public String getPnr() {
        return pnr;
    }

    public String getStPlace1() {
        return stPlace1;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public void setStPlace(String stPlace) {
        this.stPlace = stPlace;
    }

    public void setStDay(String stDay) {
        this.stDay = stDay;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setBookingRef(String bookingRef) {
        this.bookingRef = bookingRef;
    }

    public void setTckStatus(String tckStatus) {
        this.tckStatus = tckStatus;
    }

    public void setStDate(String stDate) {
        this.stDate = stDate;
    }

    public void setStTime(String stTime) {
        this.stTime = stTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setTimings2(String timings2) {
        this.timings2 = timings2;
    }

    public void setEndPlace1(String endPlace1) {
        this.endPlace1 = endPlace1;
    }

    public void setFlightName(String flightName) {
        this.flightName = flightName;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }


    public void setStPlace1(String stPlace1) {
        this.stPlace1 = stPlace1;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** Stop count and net fare, read by app.prefs.FlightAvailabilityAdapter. */
    public String stops, netFare;
    /**
     * Both getters return the strings as stored, so a caller that needs a number must parse them
     * and handle null or empty values itself.
     */
    public String getStops() { return stops; }
    public String getNetFare() { return netFare; }
    public void setStops(String stops) { this.stops = stops; }
    public void setNetFare(String netFare) { this.netFare = netFare; }
}
