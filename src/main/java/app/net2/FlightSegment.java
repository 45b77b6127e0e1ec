/*
 * Immutable value for one leg of a booking: origin and destination, departure and arrival dates,
 * flight number and class code. All are stored as given and exposed only through getters.
 */
package app.net2;

/** One flight segment of a PNR passenger (PaxPnrDetails row): route, times, flight and class. */
public class FlightSegment {

    /**
     * All six are Strings, dates included, so formatting and comparison are left to whoever reads
     * them.
     */
    private final String origin, destination, departDate, arriveDate, flightNo, classCode;

    public FlightSegment(String origin, String destination, String departDate, String arriveDate,
                         String flightNo, String classCode) {
        this.origin = origin;
        this.destination = destination;
        this.departDate = departDate;
        this.arriveDate = arriveDate;
        this.flightNo = flightNo;
        this.classCode = classCode;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getDepartDate() {
        return departDate;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getClassCode() {
        return classCode;
    }
}
