/*
 * Holds one available flight option as strings: origin, destination, flying time, net amount and
 * fare, class, dates, flight number, stops, duration, reference number, commission, refund,
 * baggage, seat, meal, airline name, fare type and plating carrier. Amounts and counts are kept as
 * text, so any arithmetic or comparison needs parsing by the caller. A boolean flag lets a list
 * mark which option is chosen. Each accessor only reads or writes one field, with no checks.
 */
package com.pelrelio.android;

public class DataAdapterFlightAvail
{
    /**
     * Public String fields with no initializer, so each stays null until it is set.
     */
    public  String Orgin;
    public  String Destination;
    public  String FlyTime;
    public  String Net_Amount;
    public  String Class;
    public  String OrgDate;
    public  String DesDate;
    public  String FlightNo;
    public  String Fare;
    public  String Stops;
    public  String Duration;
    public  String RefNumber;
    public  String Comm;
    public  String Refund;
    public  String Baggage;
    public  String Seat;
    public  String NoMeal;
    public  String Air_Name;
    public  String DateWhats;
    public  String DateWhats1;
    public  String FareTyp;
    public  String PlatingCarrier;
    /**
     * The only private field and the only one that is not a String; it starts false, so a new
     * object counts as unselected until setSelected(true) is called.
     */
    private boolean isSelected;

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean isselected) {
        this.isSelected = isselected;
    }

     public String getOrgin()
    {
        return Orgin;
    }
    
    public void setOrgin(String value)
    {
        Orgin = value;
    }
    
     /**
      * getDestinations and setDestinations read and write the Destination field.
      */
     public String getDestinations()
    {
        return Destination;
    }
    
    public void setDestinations(String value)
    {
        Destination = value;
    }

     public String getFlyTime()
    {
        return FlyTime;
    }
    
    public void setFlyTime(String value)
    {
        FlyTime = value;
    }

    public String getNet_Amount()
    {
        return Net_Amount;
    }
    
    public void setNet_Amount(String value)
    {
        Net_Amount = value;
    }

     /**
      * getClasses and setClasses read and write the field named Class.
      */
     public String getClasses()
    {
        return Class;
    }
    
    public void setClasses(String value)
    {
        Class = value;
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

    /**
     * Fare and Net_Amount are separate text fields; nothing here derives one from the other, so
     * each must be set on its own.
     */
    public String getFare()
    {
        return Fare;
    }
    
    public void setFare(String value)
    {
        Fare = value;
    }

     public String getStops()
    {
        return Stops;
    }
    
    public void setStops(String value)
    {
        Stops = value;
    }

     public String getDuration()
    {
        return Duration;
    }
    
    public void setDuration(String value)
    {
        Duration = value;
    }

     public String getFareTyp()
    {
        return FareTyp;
    }
    
    public void setFareTyp(String value)
    {
        FareTyp = value;
    }

     public String getBaggage()
    {
        return Baggage;
    }
    
    public void setBaggage(String value)
    {
        Baggage = value;
    }

     public String getSeat()
    {
        return Seat;
    }
    
    public void setSeat(String value)
    {
        Seat = value;
    }

     public String getComm()
    {
        return Comm;
    }
    
    public void setComm(String value)
    {
        Comm = value;
    }

     public String getRefund()
    {
        return Refund;
    }
    
    public void setRefund(String value)
    {
        Refund = value;
    }

      /**
       * RefNumber is kept as text, so a value with leading zeros keeps them, e.g. "007" stays
       * "007" rather than becoming 7.
       */
      public String getRefNumber()
    {
        return RefNumber;
    }
    
    public void setRefNumber(String value)
    {
        RefNumber = value;
    }

     public String getNoMeal()
    {
        return NoMeal;
    }
    
    public void setNoMeal(String value)
    {
        NoMeal = value;
    }

     public String getAir_Name()
    {
        return Air_Name;
    }
    
    public void setAir_Name(String value)
    {
        Air_Name = value;
    }

     public String getDateWhats()
    {
        return DateWhats;
    }
    
    public void setDateWhats(String value)
    {
        DateWhats = value;
    }

     public String getDateWhats1()
    {
        return DateWhats1;
    }
    
    public void setDateWhats1(String value)
    {
        DateWhats1 = value;
    }

    public String getPlatingCarrier()
    {
        return PlatingCarrier;
    }

    public void setPlatingCarrier(String platingCarrier)
    {
        PlatingCarrier = platingCarrier;
    }
}
