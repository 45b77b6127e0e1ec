/*
 * Holds one passenger as four package-private strings, title, pfname, plname and paxtype, each
 * with a setter and a getter that only write or read the field; unset fields stay null.
 */
package com.pelrelio.android;

public class DataAdapterPassengers{
    String title,pfname,plname,paxtype;

    public void setTitle(String title){
        this.title 	= title;
    }
    public String getTitle(){
        return title;
    }
    public void setPfname(String pfname){
        this.pfname 	= pfname;
    }
    public String getPfname(){
        return pfname;
    }
    public void setPlname(String plname){
        this.plname 	= plname;
    }
    public String getPlname(){
        return plname;
    }

    public void setPaxtype(String paxtype){
        this.paxtype 	= paxtype;
    }
    public String getPaxtype(){
        return paxtype;
    }

}
