/*
 * Holds the four widgets of one passenger row (type label, first name, last name, checkbox) so
 * they can be stored as a view's tag; the getters and setters only read and replace those
 * references.
 */
package com.pelrelio.android;

import android.widget.CheckBox;
import android.widget.TextView;

public class PsgViewHandler {

    /**
     * Receives the passenger-type label for every row, not only adults.
     */
    private TextView txt_adult;
    private TextView txt_first;
    private TextView txt_last;
    private CheckBox chk_box;

    public PsgViewHandler(TextView txt_ad, TextView txt_firstname, TextView txt_lastname, CheckBox checkbox){
        this.txt_adult = txt_ad;
        this.txt_first = txt_firstname;
        this.txt_last = txt_lastname;
        this.chk_box   = checkbox;
    }

    public CheckBox getChk_box() {
        return chk_box;
    }

    public void setChk_box(CheckBox chk_box) {
        this.chk_box = chk_box;
    }

    public TextView getTxt_adult() {
        return txt_adult;
    }

    public void setTxt_adult(TextView txt_adult) {
        this.txt_adult = txt_adult;
    }

    public TextView getTxt_first() {
        return txt_first;
    }

    public void setTxt_first(TextView txt_first) {
        this.txt_first = txt_first;
    }

    public TextView getTxt_last() {
        return txt_last;
    }

    public void setTxt_last(TextView txt_last) {
        this.txt_last = txt_last;
    }
}
