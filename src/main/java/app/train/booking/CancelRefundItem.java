/*
 * Plain mutable record for one cancellation and refund row, filled through setters and read
 * through getters by CancelRefundAdapter. Every value, dates and identifiers included, is kept as
 * the string given, with no checks or conversion.
 */
package app.train.booking;

public class CancelRefundItem {
    String cancelSeqId;
    String refId;
    String agentId;
    String terminalId;
    /**
     * Written by both setAgencyPnr and the alias setter at the end of the class; whichever runs
     * last decides what getAgencyPnr returns.
     */
    String agencyPnr;
    String trainPnr;
    String passengerName;
    String trainNo;
    String departure;
    String arrival;
    /**
     * Expected in yyyy-MM-dd form; CancelRefundAdapter parses it for display and shows it
     * unchanged if it does not match.
     */
    String journeyDate;
    String mobNo;
    /**
     * Same yyyy-MM-dd expectation as journeyDate; a parse failure here also makes the adapter show
     * the journey date unformatted.
     */
    String cancelDate;

    /**
     * Only setters exist for refundStatus and remarks; the card built by CancelRefundAdapter has
     * no view for them.
     */
    String refundStatus;
    String remarks;

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getArrival() {
        return arrival;
    }

    public String getRefId() {
        return refId;
    }

    public String getCancelSeqId() {
        return cancelSeqId;
    }

    public String getDeparture() {
        return departure;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public String getMobNo() {
        return mobNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getAgencyPnr() {
        return agencyPnr;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getTrainPnr() {
        return trainPnr;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setCancelSeqId(String cancelSeqId) {
        this.cancelSeqId = cancelSeqId;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setAgencyPnr(String agencyPnr) {
        this.agencyPnr = agencyPnr;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setTrainPnr(String trainPnr) {
        this.trainPnr = trainPnr;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    /** Cancellation_Refund names the agency PNR after the agency (the "Riya PNR" column). */
    public void setRiyaPnr(String riyaPnr) {
        this.agencyPnr = riyaPnr;
    }
}
