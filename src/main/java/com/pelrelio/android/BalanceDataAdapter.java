/*
 * Holds three public strings with a getter and setter for each; because the fields are public,
 * callers can also read or write them directly.
 */
package com.pelrelio.android;

public class BalanceDataAdapter {

    public String Btype,Currencys,Amounts;

    public BalanceDataAdapter() {

    }

    public String getBtype() {
        return Btype;
    }

    public void setBtype(String btype) {
        Btype = btype;
    }

    public String getAmounts() {
        return Amounts;
    }

    public void setAmounts(String amounts) {
        Amounts = amounts;
    }

    public String getCurrencys() {
        return Currencys;
    }

    public void setCurrencys(String currencys) {
        Currencys = currencys;
    }
}
