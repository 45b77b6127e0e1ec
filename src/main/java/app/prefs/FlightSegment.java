/*
 * Holds one flight segment as public String fields with plain getters and setters; nothing is
 * parsed or checked, so unset fields stay null. FareDetailsAdapter relies on their text form:
 * duration must parse as an integer count of minutes, date must be at least 11 characters, arrival
 * and departure times at least 12, airlineCode at least two, and cabin non-null.
 */
package app.prefs;

public class FlightSegment {

    public String duration,
            flightNo,
            orgCode,
            desCode,
            orgName,
            desName,
            airlineName,
            cabin,
            airlineCode,
            date,
            fareBasisCode,
            remarks,classType,arrivalTime,departureTime;

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    /**
     * A cabin that is blank after trimming makes FareDetailsAdapter hide the cabin line and
     * baggage icon.
     */
    public String getCabin() {
        return cabin;
    }

    public String getClassType() {
        return classType;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDesName() {
        return desName;
    }

    public String getDesCode() {
        return desCode;
    }

    /**
     * Read by FareDetailsAdapter as minutes, so "90" is shown as "1h 30 m".
     */
    public String getDuration() {
        return duration;
    }

    public String getFareBasisCode() {
        return fareBasisCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDate() {
        return date;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Its first two characters name the logo file that FareDetailsAdapter loads.
     */
    public String getAirlineCode() {
        return airlineCode;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /**
     * remarks has a setter but no getter; it can still be read directly as a public field.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setDesName(String desName) {
        this.desName = desName;
    }

    public void setDesCode(String desCode) {
        this.desCode = desCode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
