/*
 * Holds one route leg as four strings (origin, destination, departure time and arrival time), set
 * and read through plain accessors with no checks. Fields that were never set read as null.
 */
package app.prefs;

public class FlightRoute {
    String origin, destination, departureTime, arrivalTime;

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getOrigin() {
        return origin;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
