/*
 * Immutable value holding an airline's code and name, its first-name and last-name rules, and
 * remarks. All five are set once in the constructor and only read afterwards.
 */
package app.flight.model;

/**
 * An airline's passenger-name rule (NameFormatAdapter).
 */
public class PassengerNameItem {

    /**
     * There are no setters, so changing a rule needs a new instance.
     */
    private String airCode, airName, firstName, lastName, remarks;

    public PassengerNameItem(String airCode, String airName, String firstName, String lastName, String remarks) {
        this.airCode = airCode;
        this.airName = airName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.remarks = remarks;
    }

    public String getAirCode() { return airCode; }
    public String getAirName() { return airName; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getRemarks() { return remarks; }
}
