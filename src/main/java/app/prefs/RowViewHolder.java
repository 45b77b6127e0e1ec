/*
 * Bundles the three text views and the checkbox of one list row; the fields are private with no
 * accessors, so only this class can read them.
 */
package app.prefs;

import android.widget.CheckBox;
import android.widget.TextView;

public class RowViewHolder {
    public RowViewHolder(TextView nameView, TextView valueView, TextView amountView, CheckBox checkBox){
        this.nameView = nameView;
        this.valueView = valueView;
        this.amountView = amountView;
        this.checkBox = checkBox;
    }

    private TextView nameView;
    private TextView amountView;
    private TextView valueView;
    private CheckBox checkBox;


}
