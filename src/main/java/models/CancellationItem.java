/*
 * Holds one cancellation or refund row as strings, null until set, with nothing parsed or checked.
 * Some values have two setters or two getters on one field, so the last setter called wins. Some
 * getters read fields named differently: getBookingPnr reads spnr, getCancelDate reads
 * refundedDate and getRequestedDate reads requestDate.
 */
package models;

/**
 * A cancelled train ticket (CancelledTrainAdapter) or a refund waiting for its OTP
 * (RefundOtpAdapter). Where the screens name one value twice, both names sit on one line.
 */
public class CancellationItem {

    private String cancellationId, spnr, trainPnr, trainNo, passengerName, passengerNo, refundedDate,
            refundAmount, daysLeft, refundStatus, requestedBy, requestDate, otpMobileNo, lastRefundDate;

    public String getCancellationId() { return cancellationId; }
    public String getCancellationSeqId() { return cancellationId; }
    /**
     * Either setter fills the single id that both getters above return.
     */
    public void setCancellationId(String v) { cancellationId = v; }
    public void setCancellationSeqId(String v) { cancellationId = v; }
    /**
     * Returns the value given to setSpnr, which is kept apart from the train PNR.
     */
    public String getBookingPnr() { return spnr; }
    public void setSpnr(String v) { spnr = v; }
    public String getTrainPnr() { return trainPnr; }
    public void setTrainPnr(String v) { trainPnr = v; }
    public String getTrainNo() { return trainNo; }
    public void setTrainNo(String v) { trainNo = v; }
    public String getPassengerName() { return passengerName; }
    public String getPaxName() { return passengerName; }
    public void setPassengerName(String v) { passengerName = v; }
    public String getPassengerNo() { return passengerNo; }
    public void setPassengerNo(String v) { passengerNo = v; }
    /**
     * Returns the refunded date set through setRefundedDate; this class has no separate cancel
     * date.
     */
    public String getCancelDate() { return refundedDate; }
    public void setRefundedDate(String v) { refundedDate = v; }
    public String getRefundAmount() { return refundAmount; }
    public void setRefundAmount(String v) { refundAmount = v; }
    /**
     * Kept as text, and nothing here parses it. setDaysLeft and setNoOfDaysLeft write the same
     * field.
     */
    public String getDaysLeft() { return daysLeft; }
    public String getNoOfDaysLeft() { return daysLeft; }
    public void setDaysLeft(String v) { daysLeft = v; }
    public void setNoOfDaysLeft(String v) { daysLeft = v; }
    public String getRefundStatus() { return refundStatus; }
    public void setRefundStatus(String v) { refundStatus = v; }
    public String getRequestedBy() { return requestedBy; }
    public void setRequestedBy(String v) { requestedBy = v; }
    /**
     * Reads the field written by setRequestDate.
     */
    public String getRequestedDate() { return requestDate; }
    public void setRequestDate(String v) { requestDate = v; }
    public String getOtpMobileNo() { return otpMobileNo; }
    public void setOtpMobileNo(String v) { otpMobileNo = v; }
    public String getLastRefundDate() { return lastRefundDate; }
    public void setLastRefundDate(String v) { lastRefundDate = v; }
}
