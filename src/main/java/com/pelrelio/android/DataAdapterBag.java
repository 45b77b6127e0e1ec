/*
 * Plain holder for seven string values, each with a getter and setter that read or write the
 * public field of the same name. Nothing is checked or converted, and every field starts as null.
 */
package com.pelrelio.android;

public class DataAdapterBag {

    /**
     * Because the fields are public, a direct write and a setter call have the same effect;
     * getters return the current value.
     */
    public String getBDS() {
        return this.BDS;
    }

    public void setBDS(String value) {
        this.BDS = value;
    }

    public String BDS;

    public String getBGA() {
        return this.BGA;
    }

    public void setBGA(String value) {
        this.BGA = value;
    }

    public String BGA;

    public String getBGC() {
        return this.BGC;
    }

    public void setBGC(String value) {
        this.BGC = value;
    }

    public String BGC;

    public String getBGD() {
        return this.BGD;
    }

    public void setBGD(String value) {
        this.BGD = value;
    }

    public String BGD;

    public String getBGS() {
        return this.BGS;
    }

    public void setBGS(String value) {
        this.BGS = value;
    }

    public String BGS;

    public String getBITN() {
        return this.BITN;
    }

    public void setBITN(String value) {
        this.BITN = value;
    }

    public String BITN;

    public String getBOG() {
        return this.BOG;
    }

    public void setBOG(String value) {
        this.BOG = value;
    }

    public String BOG;



}
