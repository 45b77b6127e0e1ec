/*
 * Plain mutable record of one passenger on a booking, together with the journey and tracking
 * details shown for it, with every value held as a String. PendingPassengerAdapter reads the
 * passenger fields and PendingTrackAdapter the journey and status fields, and each turns certain
 * codes into readable text when binding rows. The fields are public, so the setters are not the
 * only way they change.
 */
package app.print;

public class PassengerDetails {

    public String origin, destination, departureDate, departureTime, trainName, updatedBy;
    /**
     * bookingStatus is matched against DELETED by PendingTrackAdapter, ignoring case and
     * surrounding spaces, so it must be non-null before a track row is bound.
     */
    public String timeLeft, bookingStatus, travelClass, ticketNumber, updatedDate, berth;
    /**
     * gender and paxType carry short codes. PendingPassengerAdapter shows "M" as Male and any
     * other gender as Female, and shows "ADT" as Adult, "CHD" as Child and anything else as
     * Infant. Both must be non-null before binding.
     */
    public String age, coachNumber, gender, grossAmount, passengerName, paxType;
    /**
     * seniorCitizen is read as "N" for No and any other value as Yes, so it too must be non-null
     * when a passenger row is bound.
     */
    public String highlightUpdatedBy, seniorCitizen;

    /**
     * berth is displayed exactly as given, with no placeholder when empty.
     */
    public String getBerth() {
        return berth;
    }

    public void setSeniorCitizen(String seniorCitizen) {
        this.seniorCitizen = seniorCitizen;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setTravelClass(String travelClass) {
        this.travelClass = travelClass;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getHighlightUpdatedBy() {
        return highlightUpdatedBy;
    }

    public void setHighlightUpdatedBy(String highlightUpdatedBy) {
        this.highlightUpdatedBy = highlightUpdatedBy;
    }

    public String getSeniorCitizen() {
        return seniorCitizen;
    }

    public String getPaxType() {
        return paxType;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getTravelClass() {
        return travelClass;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDestination() {
        return destination;
    }

    public String getOrigin() {
        return origin;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getAge() {
        return age;
    }

    /**
     * coachNumber is the only field the passenger adapter replaces with "-" when it is null or
     * empty.
     */
    public String getCoachNumber() {
        return coachNumber;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBerth(String berth) {
        this.berth = berth;
    }

    public void setCoachNumber(String coachNumber) {
        this.coachNumber = coachNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrossAmount(String grossAmount) {
        this.grossAmount = grossAmount;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getGender() {
        return gender;
    }

    public String getGrossAmount() {
        return grossAmount;
    }

    public String getPassengerName() {
        return passengerName;
    }


}
