/*
 * Immutable record of one booked passenger: name, ticket number, gross fare and status as Strings,
 * plus the list of FlightSegment legs.
 */
package app.net2;

import java.util.ArrayList;

/** One PNR passenger with ticket number, gross fare, ticket status and the segments flown. */
public class PassengerGroup {

    private final String name, ticketNo, grossFare, status;
    /**
     * final fixes the reference, not the contents. The constructor stores the caller's list and
     * getSegments returns that same list, so any change made to it is visible through this object.
     */
    private final ArrayList<FlightSegment> segments;

    public PassengerGroup(String name, String ticketNo, String grossFare, String status, ArrayList<FlightSegment> segments) {
        this.name = name;
        this.ticketNo = ticketNo;
        this.grossFare = grossFare;
        this.status = status;
        this.segments = segments;
    }

    public String getName() {
        return name;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getGrossFare() {
        return grossFare;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<FlightSegment> getSegments() {
        return segments;
    }
}
