/*
 * Mutable string record for two kinds of row: passenger details read by PassengerAdapter, and
 * track or passenger rows filled through the second group of accessors. That group reuses
 * passengerClass and concession, so setClassCode and setSeniorCitizen change what
 * getPassengerClass and getConcession return. Several of its getters read fields under names that
 * differ from their setters.
 */
package app.train.booking;

public class PassengerInfo {
    String name;
    String age;
    String gender;
    String passengerClass;
    String concession;
    String status;

    public String getAge() {
        return age;
    }

    public String getConcession() {
        return concession;
    }

    public String getGender() {
        return gender;
    }

    public String getPassengerClass() {
        return passengerClass;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPassengerClass(String passengerClass) {
        this.passengerClass = passengerClass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // The Nu pending-track screens use this row for a track (PendingTracksAdapter) and for its
    // passengers (PendingPaxAdapter), under their own names for the same values.
    String trackId, timeLeft, trainNumber, trainName, origin, destination, departureDate, arrivalDate,
            updatedBy, updatedDate, hltUpdatedBy, grossFare, coachId, berthCode, paxType, serialNo;

    public void setTrackId(String trackId) { this.trackId = trackId; }
    public String getTrackId() { return trackId; }
    public void setTimeLeft(String timeLeft) { this.timeLeft = timeLeft; }
    public String getTimeLeft() { return timeLeft; }
    /**
     * The matching reader is getTrainNo, which returns trainNumber.
     */
    public void setTrainNumber(String trainNumber) { this.trainNumber = trainNumber; }
    public String getTrainNo() { return trainNumber; }
    public void setTrainName(String trainName) { this.trainName = trainName; }
    public String getTrainName() { return trainName; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getOrigin() { return origin; }
    public void setDestination(String destination) { this.destination = destination; }
    public String getDestination() { return destination; }
    public void setDepartureDate(String departureDate) { this.departureDate = departureDate; }
    /**
     * getDepDate is the reader for departureDate.
     */
    public String getDepDate() { return departureDate; }
    public void setArrivalDate(String arrivalDate) { this.arrivalDate = arrivalDate; }
    /**
     * getDepArrTime returns exactly what setArrivalDate stored; no time is combined or derived.
     */
    public String getDepArrTime() { return arrivalDate; }
    /**
     * Writes the same passengerClass field as setPassengerClass, so getPassengerClass,
     * getTrainClass and PassengerAdapter's class column all show the class code afterwards.
     */
    public void setClassCode(String classCode) { this.passengerClass = classCode; }
    public String getTrainClass() { return passengerClass; }
    public void setUpdatedBy(String updatedBy) { this.updatedBy = updatedBy; }
    public String getUpdateBy() { return updatedBy; }
    public void setUpdatedDate(String updatedDate) { this.updatedDate = updatedDate; }
    public String getUpdateDate() { return updatedDate; }
    public void setHltUpdatedBy(String hltUpdatedBy) { this.hltUpdatedBy = hltUpdatedBy; }
    public String getHltUpdateBy() { return hltUpdatedBy; }
    /**
     * getGrossAmount returns the fare string as stored, unparsed.
     */
    public void setGrossFare(String grossFare) { this.grossFare = grossFare; }
    public String getGrossAmount() { return grossFare; }
    /**
     * Stores into concession, shared with setConcession; getSeniority and getConcession return the
     * same value, and whichever setter ran last wins.
     */
    public void setSeniorCitizen(String seniorCitizen) { this.concession = seniorCitizen; }
    public String getSeniority() { return concession; }
    public void setCoachId(String coachId) { this.coachId = coachId; }
    public String getCoachNo() { return coachId; }
    public void setBerthCode(String berthCode) { this.berthCode = berthCode; }
    public String getBerth() { return berthCode; }
    public void setPaxType(String paxType) { this.paxType = paxType; }
    public String getPaxType() { return paxType; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    /**
     * getPaxCount returns the serial number string as stored; it does not count anything.
     */
    public String getPaxCount() { return serialNo; }
}
