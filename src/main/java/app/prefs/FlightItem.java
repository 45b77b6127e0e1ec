/*
 * Carries one flight's display strings for FlightDetailsAdapter, which reads every one of the
 * fifteen fields through its getter. All fields start null from the empty constructor and are
 * package-private, so code outside app.prefs can fill them only through setters.
 */
package app.prefs;

public class FlightItem {
    /**
     * No field is parsed or checked; each string is shown as given, so formatting of times and
     * dates must already be done by whoever fills the item.
     */
    String flightName;
    /**
     * FlightDetailsAdapter takes the first two characters of this value for the logo file name, so
     * it needs at least two characters before the item is bound.
     */
    String flightNo;
    String stTime;
    String endTime;
    String stPlace;
    String endPlace;
    /**
     * stDay and endDay have getters but no setters, so they can be filled only from within
     * app.prefs by assigning the fields directly.
     */
    String stDay;
    String endDay;
    String stPlace1;
    String endPlace1;
    String stDate;
    String endDate;
    String timings;
    String timings2;
    String tckStatus;

    public FlightItem() {
    }


    public String getFlightName() {
        return flightName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public String getEndPlace1() {
        return endPlace1;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getStDate() {
        return stDate;
    }

    public String getStDay() {
        return stDay;
    }

    public String getStPlace() {
        return stPlace;
    }

    public String getStPlace1() {
        return stPlace1;
    }

    public String getStTime() {
        return stTime;
    }

    public String getTckStatus() {
        return tckStatus;
    }

    public String getTimings() {
        return timings;
    }

    public void setFlightName(String flightName) {
        this.flightName = flightName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public void setEndPlace1(String endPlace1) {
        this.endPlace1 = endPlace1;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setStDate(String stDate) {
        this.stDate = stDate;
    }

    public void setStPlace(String stPlace) {
        this.stPlace = stPlace;
    }

    public void setStPlace1(String stPlace1) {
        this.stPlace1 = stPlace1;
    }

    public void setStTime(String stTime) {
        this.stTime = stTime;
    }

    public void setTckStatus(String tckStatus) {
        this.tckStatus = tckStatus;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public void setTimings2(String timings2) {
        this.timings2 = timings2;
    }

    public String getTimings2() {
        return timings2;
    }
}
