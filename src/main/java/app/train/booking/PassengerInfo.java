package app.train.booking;

/**
 * Holds one passenger's details for PassengerAdapter. All values are display strings, with age
 * stored as text.
 */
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

    public void setAge(String str) {
        this.age = str;
    }

    public void setConcession(String str) {
        this.concession = str;
    }

    public void setGender(String str) {
        this.gender = str;
    }

    public void setPassengerClass(String str) {
        this.passengerClass = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    // The Nu pending-track screens use this row for a track (PendingTracksAdapter) and for its
    // passengers (PendingPaxAdapter), under their own names for the same values.
    String trackId, timeLeft, trainNumber, trainName, origin, destination, departureDate, arrivalDate,
            updatedBy, updatedDate, hltUpdatedBy, grossFare, coachId, berthCode, paxType, serialNo;

    public void setTrackId(String str) { this.trackId = str; }
    public String getTrackId() { return trackId; }
    public void setTimeLeft(String str) { this.timeLeft = str; }
    public String getTimeLeft() { return timeLeft; }
    public void setTrainNumber(String str) { this.trainNumber = str; }
    public String getTrainNo() { return trainNumber; }
    public void setTrainName(String str) { this.trainName = str; }
    public String getTrainName() { return trainName; }
    public void setOrigin(String str) { this.origin = str; }
    public String getOrigin() { return origin; }
    public void setDestination(String str) { this.destination = str; }
    public String getDestination() { return destination; }
    public void setDepartureDate(String str) { this.departureDate = str; }
    public String getDepDate() { return departureDate; }
    public void setArrivalDate(String str) { this.arrivalDate = str; }
    public String getDepArrTime() { return arrivalDate; }
    public void setClassCode(String str) { this.passengerClass = str; }
    public String getTrainClass() { return passengerClass; }
    public void setUpdatedBy(String str) { this.updatedBy = str; }
    public String getUpdateBy() { return updatedBy; }
    public void setUpdatedDate(String str) { this.updatedDate = str; }
    public String getUpdateDate() { return updatedDate; }
    public void setHltUpdatedBy(String str) { this.hltUpdatedBy = str; }
    public String getHltUpdateBy() { return hltUpdatedBy; }
    public void setGrossFare(String str) { this.grossFare = str; }
    public String getGrossAmount() { return grossFare; }
    public void setSeniorCitizen(String str) { this.concession = str; }
    public String getSeniority() { return concession; }
    public void setCoachId(String str) { this.coachId = str; }
    public String getCoachNo() { return coachId; }
    public void setBerthCode(String str) { this.berthCode = str; }
    public String getBerth() { return berthCode; }
    public void setPaxType(String str) { this.paxType = str; }
    public String getPaxType() { return paxType; }
    public void setSerialNo(String str) { this.serialNo = str; }
    public String getPaxCount() { return serialNo; }
}
