package app.prefs;

/**
 * One booked-history row of the MainActivitys table (ListSpinnerAdapter). The table's twelve
 * columns show the first twelve values in the order given; flight number, airline code and
 * arrival date are kept with the row.
 */
public class FlightDetails {

    private final String[] values;

    public FlightDetails(String bookedDate, String spnr, String airlineName, String sector, String paymentMode,
                         String grossFare, String tripType, String depDate, String paxName, String airPnr,
                         String crsPnr, String tktStatus, String flightNo, String airlineCode, String arrDate) {
        values = new String[]{bookedDate, spnr, airlineName, sector, paymentMode, grossFare, tripType, depDate,
                paxName, airPnr, crsPnr, tktStatus, flightNo, airlineCode, arrDate};
    }

    public String getSpnr() { return values[1]; }

    public String getColumn1() { return values[0]; }
    public String getColumn2() { return values[1]; }
    public String getColumn3() { return values[2]; }
    public String getColumn4() { return values[3]; }
    public String getColumn5() { return values[4]; }
    public String getColumn6() { return values[5]; }
    public String getColumn7() { return values[6]; }
    public String getColumn8() { return values[7]; }
    public String getColumn9() { return values[8]; }
    public String getColumn10() { return values[9]; }
    public String getColumn11() { return values[10]; }
    public String getColumn12() { return values[11]; }
}
