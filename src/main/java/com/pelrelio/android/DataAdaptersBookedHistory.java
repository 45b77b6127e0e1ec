/*
 * Holds one booking history entry in package-private strings: spnr, airpnr, airline name, flight
 * number, two sector values, booked and departure dates, status, passenger name, payment mode,
 * crspnr, trip type and gross fare. Each setter only assigns one field and each getter returns it,
 * with no parsing or checks, so unset fields read as null.
 */
package com.pelrelio.android;

public class DataAdaptersBookedHistory{
    /**
     * These fields, and grossfare declared at the end of the class, have no access modifier, so
     * code in com.pelrelio.android can also read and write them directly, bypassing the accessors.
     */
    String spnr,airpnr,airlinename,flightno,sector,sector1,bookeddate,depdate,status,paxname,paymentmode,crspnr,triptype;

    public void setTriptype(String triptype){
        this.triptype = triptype;
    }
    public String getTriptype(){
        return triptype;
    }

    public void setSpnr(String spnr){
        this.spnr = spnr;
    }
    public String getSpnr(){
        return spnr;
    }
    public void setAirpnr(String airpnr){
        this.airpnr = airpnr;
    }

    public String getAirpnr(){
        return airpnr;
    }

    public void setBookeddate(String bookeddate){
        this.bookeddate = bookeddate;
    }

    public String getBookeddate(){
        return bookeddate;
    }

    public void setDepdate(String depdate){
        this.depdate = depdate;
    }

    public String getDepdate(){
        return depdate;
    }

    public void setPaxname(String paxname){
        this.paxname = paxname;
    }

    public String getPaxname(){
        return paxname;
    }
    public void setPaymentmode(String paymentmode){
        this.paymentmode = paymentmode;
    }

    public String getPaymentmode(){
        return paymentmode;
    }

    public void setCrspnr(String crspnr){
        this.crspnr = crspnr;
    }

    public String getCrspnr(){
        return crspnr;
    }

    public void setAirlinename(String airlinename) {
        this.airlinename = airlinename;
    }
    public String getAirlinename() {
        return airlinename;
    }

    public void setFlightno(String flightno){
        this.flightno 	= flightno;
    }
    public String getFlightno(){
        return flightno;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getSector() {
        return sector;
    }

    public void setSector1(String sector1) {
        this.sector1 = sector1;
    }

    public String getSector1() {
        return sector1;
    }

    public void setGrossfare(String grossfare) {
        this.grossfare = grossfare;
    }

    public String getGrossfare() {
        return grossfare;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Declared after the methods that use it; a Java field's scope is the whole class body, so
     * setGrossfare and getGrossfare work regardless of where it sits.
     */
    String grossfare;
}
