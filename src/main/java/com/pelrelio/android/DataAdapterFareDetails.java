/*
 * Holds the fare details of one flight leg as plain strings: origin and destination codes and
 * names, departure and arrival times and dates, flight number, class, duration, cabin, plating
 * carrier and fare basis code. Each getter or setter only reads or writes one public field, with
 * no parsing, trimming or null checks, so direct field access and the accessors are
 * interchangeable. A caller fills the object through the setters or fields and reads it back
 * later.
 */
package com.pelrelio.android;

public class DataAdapterFareDetails
{
    /**
     * All fields are public Strings with no initializer, so each reads as null until its setter
     * runs or it is assigned directly.
     */
    public  String Orgin;
    public  String FlightNAme;
    public  String Destination;
    public  String OrginName;
    public  String DestinationName;
    public  String OrgTime;
    public  String DesTime;
    public  String OrgDate;
    public  String DesDate;
    public  String FlightNo;
    public  String Classes;
    public  String Duration;
    public  String Cabin;
    public  String PlatingCarrier;
    public  String FareBasisCode;

     public String getOrgin()
    {
        return Orgin;
    }
    public void setOrgin(String value)
    {
        Orgin = value;
    }
     public String getFlightNAme()
    {
        return FlightNAme;
    }
    public void setFlightNAme(String value)
    {
        FlightNAme = value;
    }

     /**
      * The plural accessor pair getDestinations and setDestinations reads and writes the
      * Destination field.
      */
     public String getDestinations()
    {
        return Destination;
    }
    public void setDestinations(String value)
    {
        Destination = value;
    }

     public String getOrginName()
    {
        return OrginName;
    }
    public void setOrginName(String value)
    {
        OrginName = value;
    }

     public String getDestinationName()
    {
        return DestinationName;
    }
    /**
     * Writes DestinationName, the same field that getDestinationName returns, even though this
     * setter's name is shortened to setDestinationN.
     */
    public void setDestinationN(String value)
    {
        DestinationName = value;
    }

     public String getOrgTime()
    {
        return OrgTime;
    }
    public void setOrgTime(String value)
    {
        OrgTime = value;
    }

     public String getDesTime()
    {
        return DesTime;
    }
    public void setDesTime(String value)
    {
        DesTime = value;
    }

     public String getOrgDate()
    {
        return OrgDate;
    }
    public void setOrgDate(String value)
    {
        OrgDate = value;
    }
     public String getDesDate()
    {
        return DesDate;
    }
    public void setDesDate(String value)
    {
        DesDate = value;
    }

     public String getFlightNo()
    {
        return FlightNo;
    }
    public void setFlightNo(String value)
    {
        FlightNo = value;
    }
     public String getClasses()
    {
        return Classes;
    }
    public void setClasses(String value)
    {
        Classes = value;
    }

     public String getDuration()
    {
        return Duration;
    }
    public void setDuration(String value)
    {
        Duration = value;
    }

     public String getCabin()
    {
        return Cabin;
    }
    public void setCabin(String value)
    {
        Cabin = value;
    }

     public String getPlatingCarrier()
    {
        return PlatingCarrier;
    }
    public void setPlatingCarrier(String value)
    {
        PlatingCarrier = value;
    }

     public String getFareBasisCode()
    {
        return FareBasisCode;
    }
    public void setFareBasisCode(String value)
    {
        FareBasisCode = value;
    }
}
