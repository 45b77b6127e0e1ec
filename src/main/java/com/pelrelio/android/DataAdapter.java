/*
 * Plain holder for one flight-list row: image URL, flight number, two time strings, duration,
 * stops, amount, commission and airline name, all kept as strings. Each getter and setter reads or
 * writes its public field directly, with no checks or conversion, so fields start as null and can
 * also be set without the setters.
 */
package com.pelrelio.android;

public class DataAdapter {

    /**
     * The accessor name is spelled ImageUrl while the field is ImageURL; both refer to the same
     * value.
     */
    public String getImageUrl() {
        return this.ImageURL;
    }

    public void setImageUrl(String value) {
        this.ImageURL = value;
    }

    public String ImageURL;


    public String getFlightNO() {
        return this.FlightNO;
    }

    public void setFlightNO(String value) {
        this.FlightNO = value;
    }

    public String FlightNO;

    public String getHRS() {
        return this.HRS;
    }

    public void setHRS(String value) {
        this.HRS = value;
    }

    public String HRS;


    public String getHRSTO() {
        return this.HRSTO;
    }

    public void setHRSTO(String value) {
        this.HRSTO = value;
    }

    public String HRSTO;


    public String getDuration() {
        return this.Duration;
    }

    public void setDuration(String value) {
        this.Duration = value;
    }

    public String Duration;


    public String getStoping() {
        return this.Stoping;
    }

    public void setStoping(String value) {
        this.Stoping = value;
    }

    public String Stoping;


    /**
     * Amount and Commision hold text, so any arithmetic needs the caller to parse them first.
     */
    public String getAmount() {
        return this.Amount;
    }

    public void setAmount(String value) {
        this.Amount = value;
    }

    public String Amount;


    public String getCommision() {
        return this.Commision;
    }

    public void setCommision(String value) {
        this.Commision = value;
    }

    public String Commision;


    public String getAir_Name() {
        return this.Air_Name;
    }

    public void setAir_Name(String value) {
        this.Air_Name = value;
    }

    public String Air_Name;


}
