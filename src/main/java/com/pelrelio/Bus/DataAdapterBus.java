/*
 * Holds one bus search result as strings for BusAvailRecylerViewAdapter, with public fields
 * reachable directly or through matching getters and setters, plus a private flag recording
 * whether the row's checkbox is ticked.
 */
package com.pelrelio.Bus;

public class DataAdapterBus {


    public String BusName;
    public String BusType;
    public String BusDep;
    public String BusArr;
    public String BusHrs;
    /**
     * Either one fare or several integers joined by commas, such as "700,450,500"; the adapter
     * shows and sends only the smallest.
     */
    public String BusFare;
    public String BusSeat;
    /**
     * Shown as-is in the commission row and copied into the summary JSON.
     */
    public String Commision;
    public String ServiceCharge;


    /**
     * Keys this bus in the adapter's item_ID list and in the RefNumber field of the summary JSON,
     * so unticking removes entries by this value.
     */
    public String RefNumber;

    /**
     * Copied into the summary JSON as DepDate and ArrDate; the card itself shows BusDep and BusArr
     * instead.
     */
    public String Depdatetime;
    public String Arrdatetime;





    /**
     * Starts false; the adapter flips it on each checkbox click and restores the box from it when
     * binding.
     */
    private boolean isSelected;

    public String getBusName() {
        return BusName;
    }

    public void setBusName(String busName) {
        this.BusName = busName;
    }

    public String getBusType() {
        return BusType;
    }

    public void setBusType(String busType) {
        this.BusType = busType;
    }

    public String getBusDep() {
        return BusDep;
    }

    public void setBusDep(String busDep) {
        this.BusDep = busDep;
    }

    public String getBusArr() {
        return BusArr;
    }

    public void setBusArr(String busArr) {
        this.BusArr = busArr;
    }

    public String getBusHrs() {
        return BusHrs;
    }

    public void setBusHrs(String busHrs) {
        this.BusHrs = busHrs;
    }



    public String getBusFare() {
        return BusFare;
    }

    public void setBusFare(String busFare) {
        this.BusFare = busFare;
    }

    public String getBusSeat() {
        return BusSeat;
    }

    public void setBusSeat(String busSeat) {
        this.BusSeat = busSeat;
    }


    public String getCommision() {
        return Commision;
    }

    public void setCommision(String commision) {
        this.Commision = commision;
    }


    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



    public String getRefNumber() {
        return RefNumber;
    }

    public void setRefNumber(String refNumber) {
        RefNumber = refNumber;
    }



    public String getDepdatetime() {
        return Depdatetime;
    }

    public void setDepdatetime(String depdatetime) {
        this.Depdatetime = depdatetime;
    }

    public String getArrdatetime() {
        return Arrdatetime;
    }

    public void setArrdatetime(String arrdatetime) {
        this.Arrdatetime = arrdatetime;
    }

    public String getServiceCharge() {
        return ServiceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
       this.ServiceCharge  = serviceCharge;
    }

}
