/*
 * Holds one PNR passenger as strings, null until set, with no parsing or checks. The values as
 * booked (coach, seat, class, PCI status) are kept apart from the current ones (the …Current
 * fields and currentTicketStatus). Many fields have two or three setters, so the last call wins.
 * Berth code, berth types, berth number, meals, remarks, source, nationality and both sets of
 * coach, seat and class ids can be written but have no getter here.
 */
package models;

/**
 * A passenger of a train PNR (PNR view, ticket, cancellation and TDR screens). Where the
 * screens name one value twice, both names sit on one line; the TDR list enables a passenger's
 * box from the ALLOW_TDR flag and colours it by the ticket status code.
 */
public class PassengerDetail {

    private String berthTypes, name, age, gender, currentStatus, ticketStatus, allowTdr, bookingStatus, concessionCode,
            passengerType, paxRefNo, meals, remarks, berthCode, berthNo, source, pciTicketStatus,
            currentTicketStatus, coachId, seatNo, classId, coachIdCurrent, seatNoCurrent, classIdCurrent,
            nationality, screenMode;

    public String getPaxName() { return name; }
    public String getPassengerName() { return name; }
    public void setName(String v) { name = v; }
    public void setPassengerName(String v) { name = v; }
    public String getAge() { return age; }
    public void setAge(String v) { age = v; }
    public void setGender(String v) { gender = v; }
    /**
     * Both getters return the current status text, which is a separate field from the status code
     * below.
     */
    public String getStatus() { return currentStatus; }
    public String getStatusText() { return currentStatus; }
    public void setCurrentStatus(String v) { currentStatus = v; }
    /**
     * Reads ticketStatus, written by setTicketStatus or setStatus. Note that setStatus does not
     * touch currentStatus, so getStatus and setStatus refer to different fields.
     */
    public String getStatusCode() { return ticketStatus; }
    public void setTicketStatus(String v) { ticketStatus = v; }
    public void setStatus(String v) { ticketStatus = v; }
    /**
     * Returns the string passed to setAllowTdr as it is; it is not turned into a boolean here.
     */
    public String getEnabledFlag() { return allowTdr; }
    public void setAllowTdr(String v) { allowTdr = v; }
    public void setBookingStatus(String v) { bookingStatus = v; }
    public void setConcessionCode(String v) { concessionCode = v; }
    public void setPassengerType(String v) { passengerType = v; }
    public void setPaxRefNo(String v) { paxRefNo = v; }
    public void setPassengerNo(String v) { paxRefNo = v; }
    public void setMeals(String v) { meals = v; }
    public void setMealChoice(String v) { meals = v; }
    public void setRemarks(String v) { remarks = v; }
    public void setBerthCode(String v) { berthCode = v; }
    public void setBerthTypes(String v) { berthTypes = v; }
    public void setBerthNo(String v) { berthNo = v; }
    public void setSource(String v) { source = v; }
    public void setPciTicketStatus(String v) { pciTicketStatus = v; }
    public void setCurrentTicketStatus(String v) { currentTicketStatus = v; }
    public void setCurrentPciTicketStatus(String v) { currentTicketStatus = v; }
    public void setCoachId(String v) { coachId = v; }
    public void setSeatNo(String v) { seatNo = v; }
    public void setClassId(String v) { classId = v; }
    public void setBookingClass(String v) { classId = v; }
    public void setCoachIdCurrent(String v) { coachIdCurrent = v; }
    public void setCurrentCoachId(String v) { coachIdCurrent = v; }
    public void setSeatNoCurrent(String v) { seatNoCurrent = v; }
    public void setCurrentSeatNo(String v) { seatNoCurrent = v; }
    /**
     * setCurrentBerthNo writes the current seat number, the same field as the two setters above,
     * and not berthNo.
     */
    public void setCurrentBerthNo(String v) { seatNoCurrent = v; }
    public void setClassIdCurrent(String v) { classIdCurrent = v; }
    public void setCurrentClassId(String v) { classIdCurrent = v; }
    /**
     * Three setters, setClassIdCurrent, setCurrentClassId and setCurrentClass, all write the
     * current class id.
     */
    public void setCurrentClass(String v) { classIdCurrent = v; }
    public void setNationality(String v) { nationality = v; }
    /**
     * setScreenMode and setScreenType share one field, which getScreenMode reads.
     */
    public void setScreenMode(String v) { screenMode = v; }
    public void setScreenType(String v) { screenMode = v; }
    public String getGender() { return gender; }
    public String getBookingStatus() { return bookingStatus; }
    public String getPciTicketStatus() { return pciTicketStatus; }
    public String getCurrentTicketStatus() { return currentTicketStatus; }
    public String getConcessionCode() { return concessionCode; }
    public String getPassengerType() { return passengerType; }
    public String getPaxRefNo() { return paxRefNo; }
    public String getScreenMode() { return screenMode; }
}
