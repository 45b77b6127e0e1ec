/*
 * Holds the strings of one recent flight search for RecyAdaptRecentsearch, which copies each
 * getter's value into a card view. Each setter stores its argument in the field its getter
 * returns, whatever the parameter is called. No value is checked or converted, so any field may be
 * null; a null simply reaches setText when the card is bound.
 */
package com.pelrelio.android;

public class RecentSearchAdapter {


    /**
     * Public fields, so they can be set directly as well as through the setters.
     */
    public String ORG;
    public String DES;
    public String DAT;
    public String AD;
    public String CH;
    public String IN;
    public String TTR;
    public String CLS;
    public String PAL;
    public String OCITY;
    public String DCITY;
    /**
     * RecyAdaptRecentsearch shows the ic_switch drawable when this value trimmed equals "R", and
     * ic_arrow_black for anything else, including null.
     */
    public String TRIP;
    public String RDAT;
    public String AIR;


    public String getOrgin() {

        return ORG;
    }

    public void setOrgin(String orgin) {
        this.ORG = orgin;
    }

    public String getDes() {
        return DES;
    }

    public void setDes(String airlineName) {
        this.DES = airlineName;
    }

    public String getDates() {
        return DAT;
    }

    public void setDates(String fDates) {
        this.DAT = fDates;
    }


    public String getAD() {
        return AD;
    }

    public void setAD(String from_Air) {
        this.AD = from_Air;
    }

    public String getCH() {
        return CH;
    }

    public void setCH(String to_Air) {
        this.CH = to_Air;
    }

    public String getIN() {
        return IN;
    }

    public void setIN(String onwardhrs) {
        this.IN = onwardhrs;
    }

    public String getTTR() {
        return TTR;
    }

    public void setTTR(String total_dur) {
        this.TTR = total_dur;
    }

    public String getCLS() {
        return CLS;
    }

    public void setCLS(String rate1) {
        this.CLS = rate1;
    }



    public String getPAL() {
        return PAL;
    }

    public void setPAL(String minprice) {
        this.PAL = minprice;
    }

    public String getOCITY() {
        return OCITY;
    }

    public void setOCITY(String fastest_time) {
        this.OCITY = fastest_time;
    }

    public String getDCITY() {
        return DCITY;
    }

    public void setDCITY(String cheapest) {
        this.DCITY = cheapest;
    }

    public String getTRIP() {
        return TRIP;
    }

    public void setTRIP(String cityto) {
        this.TRIP = cityto;
    }
    public  String getRDates() {
        return RDAT;
    }

    public void setRDates(String rDATE) {
        this.RDAT = rDATE;
    }

    public String getAIR() {
        return AIR;
    }

    public void setAIR(String aIr) {
        this.AIR = aIr;
    }
}
