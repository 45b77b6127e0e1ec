/*
 * Mutable holder for one ticket's route, dates, quota, seat class and status. Each value is a
 * String with a getter and setter and can also be reached directly as a public field.
 */
package app.print;

public class TicketSummary {

    /**
     * Dates are kept as unparsed strings, so any format checking happens wherever they are set or
     * shown.
     */
    public String fromStation, toStation, departureDate, arrivalDate, quota;
    /**
     * ticketStatus is stored as given, and nothing here normalises its case or spacing.
     */
    public String seatClass, ticketStatus;

    public String getQuota() {
        return quota;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getToStation() {
        return toStation;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getFromStation() {
        return fromStation;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }
}
