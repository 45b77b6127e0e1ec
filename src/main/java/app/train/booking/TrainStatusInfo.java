/*
 * Plain mutable record for one PNR status row: string fields plus a chart-prepared flag, set
 * through setters and read through getters. TrainStatusAdapter displays name, chart, quota,
 * booking status, current status and PNR; the remaining fields are only carried.
 */
package app.train.booking;

public class TrainStatusInfo {

    String source;
    String destination;
    /**
     * TrainStatusAdapter looks for CNF and CAN inside this text to pick the badge label and
     * colours, so the value is read as status text.
     */
    String pnr;
    String chart;
    String name;
    String quota;
    String remarks;

    /**
     * Kept separately from the chart string; setting one does not change the other.
     */
    boolean chartPrepared;
    String bookingStatus;
    /**
     * TrainStatusAdapter matches CAN in this value ignoring case.
     */
    String currentStatus;
    String trainName;


    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public String getPnr() {
        return pnr;
    }

    public String getChart() {
        return chart;
    }

    public String getName() {
        return name;
    }

    public String getQuota() {
        return quota;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean getChartPrepared() {
        return chartPrepared;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setChart(String chart) {
        this.chart = chart;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setChartPrepared(boolean b) {
        this.chartPrepared = b;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }
}
