/*
 * Holds the details of one booked flight leg in package-private String fields: airline name,
 * flight number, start and end times, dates, places and days, second start and end places, two
 * timings values and a ticket status. Each setter only assigns its field through this and each
 * getter returns it, with no checks.
 */
package com.pelrelio.android;

public class DataAdapterFlightDet
{
    /**
     * All of these share one String declaration with no initializer, so each is null until its
     * setter runs; with no access modifier they are visible only inside com.pelrelio.android.
     */
    String airlinename,flightno,sttime,endtime,stdate,enddate,stplace,endplace,stday,endday,stplace1,endplace1,timings,timings11,tckstat;
    public void setAirlinename(String airlinename){

        this.airlinename = airlinename;

    }
    public String getAirlinename(){
        return airlinename;
    }
    public void setTimings11(String timings11){
        this.timings11  	= timings11;
    }
    public String getTimings11(){
        return timings11;
    }
    public void setTckstat(String tckstat){
        this.tckstat 	= tckstat;
    }

    public String getTckstat(){
        return tckstat;
    }
    public void setFlightno(String flightno){
        this.flightno 	= flightno;
    }
    public String getFlightno(){
        return flightno;
    }
    public void setSttime(String sttime){
        this.sttime 	= sttime;
    }
    public String getSttime(){
        return sttime;
    }
    public void setEndtime(String endtime){
        this.endtime 	= endtime;
    }
    public String getEndtime(){
        return endtime;
    }
    public void setStdate(String stdate){
        this.stdate 	= stdate;
    }
    public String getStdate(){
        return stdate;
    }
    public void setEnddate(String enddate){
        this.enddate 	= enddate;
    }
    public String getEnddate(){
        return enddate;
    }
    public void setStplace(String stplace){
        this.stplace 	= stplace;
    }
    public String getStplace(){
        return stplace;
    }
    public void setEndplace(String endplace){
        this.endplace 	= endplace;
    }
    public String getEndplace(){
        return endplace;
    }

    public void setStday(String stday){
        this.stday 	= stday;
    }
    public String getStday(){
        return stday;
    }
    public void setEndday(String endday){
        this.endday 	= endday;
    }
    public String getEndday(){
        return endday;
    }

    public void setStplace1(String stplace1){
        this.stplace1 	= stplace1;
    }
    public String getStplace1(){
        return stplace1;
    }
    public void setEndplace1(String endplace1){
        this.endplace1 	= endplace1;
    }
    public String getEndplace1(){
        return endplace1;
    }

    public void setTimings(String timings){
        this.timings 	= timings;
    }
    public String getTimings(){
        return timings;
    }
    /**
     * These four fields have no getter or setter and start as null, so code in the same package
     * has to assign and read them directly.
     */
    String rpnr;
    String stops;
    String crspnr;
    String classtype;



}
