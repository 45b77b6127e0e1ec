/*
 * Plain holder for one flight availability option, with every value stored as a string in a public
 * field with a getter and setter pair. Most accessors match their field's name, but
 * getDestinations and setDestinations use the field Destination, and getClasses and setClasses use
 * the field Class. Nothing is validated, so fields start as null and stay whatever the caller
 * sets.
 */
package com.pelrelio.android;

public class DataAdapterFLightAvaDetails {

    public String getOrgin() {
        return Orgin;
    }

    public void setOrgin(String value) {
        this.Orgin = value;
    }

    public String Orgin;

    /**
     * The accessor name is plural while the field is the singular Destination.
     */
    public String getDestinations() {
        return Destination;
    }

    public void setDestinations(String value) {
        this.Destination = value;
    }

    public String Destination;

    public String getFlyTime() {
        return FlyTime;
    }

    public void setFlyTime(String value) {
        this.FlyTime = value;
    }

    public String FlyTime;

    /**
     * A method named getClass could not be declared here, since Object.getClass() is final; this
     * accessor reads the field Class.
     */
    public String getClasses() {
        return Class;
    }

    public void setClasses(String value) {
        this.Class = value;
    }

    public String Class;

    public String getOrgDate() {
        return OrgDate;
    }

    public void setOrgDate(String value) {
        this.OrgDate = value;
    }

    public String OrgDate;

    public String getDesDate() {
        return DesDate;
    }

    public void setDesDate(String value) {
        this.DesDate = value;
    }

    public String DesDate;


    public String getFlightNo() {
        return FlightNo;
    }

    public void setFlightNo(String value) {
        this.FlightNo = value;
    }

    public String FlightNo;


    /**
     * Fare, Stops and Duration are strings, so numeric sorting or totals require parsing them
     * first.
     */
    public String getFare() {
        return Fare;
    }

    public void setFare(String value) {
        this.Fare = value;
    }

    public String Fare;

    public String getStops() {
        return Stops;
    }

    public void setStops(String value) {
        this.Stops = value;
    }

    public String Stops;


    public String getDuration() {
        return Duration;
    }

    public void setDuration(String value) {
        this.Duration = value;
    }

    public String Duration;


    public String getFareTyp() {
        return FareTyp;
    }

    public void setFareTyp(String value) {
        this.FareTyp = value;
    }

    public String FareTyp;



    public String getBaggage() {
        return Baggage;
    }

    public void setBaggage(String value) {
        this.Baggage = value;
    }

    public String Baggage;



    public String getStock() {
        return Stock;
    }

    public void setStock(String value) {
        this.Stock = value;
    }

    /**
     * Stored as given; this class does not interpret stock or refund values.
     */
    public String Stock;



    public String getFareCode() {
        return FareCode;
    }

    public void setFareCode(String value) {
        this.FareCode = value;
    }

    public String FareCode;



    public String getRefund() {
        return Refund;
    }

    public void setRefund(String value) {
        this.Refund = value;
    }

    public String Refund;



    public String getPlatingCarrier() {
        return PlatingCarrier;
    }

    public void setPlatingCarrier(String value) {
        this.PlatingCarrier = value;
    }

    public String PlatingCarrier;





}
