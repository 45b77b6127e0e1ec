/*
 * Holds one meal record as nine public String fields, CGY, MDS, MITN, MLA, MLC, MLD, MLS, MOG and
 * URL, each with a getter and a setter named after it that only read or write that field.
 */
package com.pelrelio.android;

public class DataAdapterMeal
{
    /**
     * All nine share one declaration with no initializer, so any field that is never set stays
     * null.
     */
    public String CGY,MDS,MITN,MLA,MLC,MLD,MLS,MOG,URL;

    public String getCGY()
    {
        return CGY;
    }
    public void setCGY(String value)
    {
        CGY = value;
    }

    public String getMDS()
    {
        return  MDS;
    }
    public void setMDS(String value)
    {
        MDS = value;
    }

    public String getMITN()
    {
        return MITN;
    }
    public void setMITN(String value)
    {
        MITN = value;
    }


    public String getMLA()
    {
        return MLA;
    }
    public void setMLA(String value)
    {
        MLA = value;
    }

    public String getMLC()
    {
        return MLC;
    }
    public void setMLC(String value)
    {
        MLC = value;
    }


    public String getMLD()
    {
        return MLD;
    }
    public void setMLD(String value)
    {
        MLD = value;
    }


    public String getMLS()
    {
        return MLS;
    }
    public void setMLS(String value)
    {
        MLS = value;
    }


    public String getMOG()
    {
        return MOG;
    }
    public void setMOG(String value)
    {
        MOG = value;
    }

    public String getURL()
    {
        return URL;
    }
    public void setURL(String value)
    {
        URL = value;
    }




}
