/*
 * Holds a plan's name, id and three amounts as unparsed strings, null until set. Nothing here ties
 * base fare and GST to the gross fare that getFare returns.
 */
package models;

/**
 * A railway-agent renewal plan (PlanAdapter); the fare shown is the gross fare.
 */
public class FarePlan {

    private String planName, grossFare, baseFare, gst, planId;

    public String getPlanName() { return planName; }
    public void setPlanName(String v) { planName = v; }
    public String getFare() { return grossFare; }
    public void setGrossFare(String v) { grossFare = v; }
    public String getBaseFare() { return baseFare; }
    public void setBaseFare(String v) { baseFare = v; }
    public String getGst() { return gst; }
    public void setGst(String v) { gst = v; }
    public String getPlanId() { return planId; }
    public void setPlanId(String v) { planId = v; }
}
