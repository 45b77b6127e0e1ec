package app.train.booking;

/**
 * Holds one PNR status row. It is the data source for TrainStatusAdapter.
 */
public class TrainStatusInfo {

    String source;
    String destination;
    /**
     * TrainStatusAdapter checks this value for "CNF" and "CAN" and can show it in place of a PNR
     * number.
     */
    String pnr;
    String chart;
    String name;
    String quota;
    String remarks;

    /**
     * A boolean flag kept alongside the string chart field. The adapter shows only the string.
     */
    boolean chartPrepared;
    String bookingStatus;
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

    public void setSource(String str) {
        this.source = str;
    }

    public void setDestination(String str) {
        this.destination = str;
    }

    public void setPnr(String str) {
        this.pnr = str;
    }

    public void setChart(String str) {
        this.chart = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setQuota(String str) {
        this.quota = str;
    }

    public void setRemarks(String str) {
        this.remarks = str;
    }

    public void setChartPrepared(boolean b) {
        this.chartPrepared = b;
    }

    public void setBookingStatus(String str) {
        this.bookingStatus = str;
    }

    public void setCurrentStatus(String str) {
        this.currentStatus = str;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }
}
