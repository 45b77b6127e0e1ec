/*
 * Holds one notification entry as public strings: an image URL and title, a Clickable value, a
 * page URL and page number, a URLopen value, a title and a date. Each getter or setter only reads
 * or writes one field, and unset fields stay null.
 */
package com.pelrelio.android;

public class DataAdapterNoti
{
     public  String ImageURL,ImageTitle,Clickable,PageURL,PageNo,URLopen,NotiTitle,NoiDate;

     /**
      * getImageUrl and setImageUrl use the field ImageURL; the names differ only in letter case.
      */
     public String getImageUrl()
    {
        return ImageURL;
    }
    public void setImageUrl(String value)
    {
        ImageURL = value;
    }

    public String getImageTitle()
    {
        return ImageTitle;
    }
    public void setImageTitle(String value)
    {
        ImageTitle = value;
    }

    public String getClickable()
    {
        return Clickable;
    }
    public void setClickable(String value)
    {
        Clickable = value;
    }


    public String getPageURL()
    {
        return PageURL;
    }
    public void setPageURL(String value)
    {
        PageURL = value;
    }


    public String getPageNo()
    {
        return PageNo;
    }
    public void setPageNo(String value)
    {
        PageNo = value;
    }


    public String getURLopen()
    {
        return URLopen;
    }
    public void setURLopen(String value)
    {
        URLopen = value;
    }



    public String getNotiTitle()
    {
        return NotiTitle;
    }
    public void setNotiTitle(String value)
    {
        NotiTitle = value;
    }





    /**
     * getNotiDate and setNotiDate read and write the field spelled NoiDate.
     */
    public String getNotiDate()
    {
        return NoiDate;
    }
    public void setNotiDate(String value)
    {
        NoiDate = value;
    }


}
