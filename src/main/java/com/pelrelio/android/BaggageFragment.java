package com.pelrelio.android;

import android.app.Dialog;
import android.database.Cursor;
import com.android.volley.RequestQueue;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import model.BaggageItem;
import model.ChargeCalculator;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding twenty-four city buttons, each labelled from its own JSON string field, plus
 * the list, dialog and charge fields used with them.
 */
public class BaggageFragment extends Fragment {

    /**
     * Callback that receives one chosen value as a plain string.
     */
    interface OnValueSelectedListener {
        void onValueSelected(String value);
    }

    // UI Components
    Button cityButton24;
    Dialog dialog;
    OnValueSelectedListener valueListener;
    Button actionButton;
    LayoutAnimationController layoutAnimation;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter itemAdapter;
    RecyclerView itemList;
    TextView statusText;
    Button cityButton1, cityButton2, cityButton3, cityButton4, cityButton5, cityButton6, cityButton7, cityButton8, cityButton9, cityButton10;
    Button cityButton11, cityButton12, cityButton13, cityButton14, cityButton15, cityButton16, cityButton17, cityButton18, cityButton19, cityButton20;
    Button cityButton21, cityButton22, cityButton23;
    MoneyPrefs sessionStore;
    View rootView;
    Cursor baggageCursor, pendingCursor;
    ChargeCalculator chargeCalculator;

    // Data Attributes
    String bagsJson, bag1Json, bag2Json, bag3Json, bag4Json, bags1Json, bags2Json, bags3Json;
    String bag5Json, bag6Json, bag7Json, bag8Json, bag11Json, bag22Json, bag33Json;
    String bag44Json, bag55Json, bag66Json, bag77Json, bag88Json, bagsSJson, bags11Json, bags22Json, bags33Json;
    String selectedValue;
    int itemPosition;
    int pageIndex;
    int rowCount;
    List<BaggageItem> bagItemList;

    // Header and Hidden Labels
    ArrayList<String> bgdList, bgaList, bgcList, bdsList, bitnList, bogList, bgsList, btxtList;
    /**
     * Starts as "1"; the letter keys below are the JSON field names kept alongside the lists
     * declared above.
     */
    String statusFlag = "1";
    String bgdKey = "BGD", bgaKey = "BGA", bgcKey = "BGC";
    String bdsKey = "BDS", bitnKey = "BITN", bogKey = "BOG", bgsKey = "BGS";
    String btxtKey = "BTXT";

    // Charge Attributes
    Double amount1, amount2, amount3, amount4, amount5, amount6;
    Double amount7, amount8, amount9, amount10, amount11, amount12;

    // Keys of the two values shown on each button
    String primaryKey, secondaryKey;
    RequestQueue requestQueue;
    private long startTimeMillis;

    /**
     * Every charge amount starts at 0.0, so reading one before any charge is set gives zero rather
     * than null.
     */
    public BaggageFragment() {
        Double zero = 0.0;
        amount1 = zero;
        amount2 = zero;
        amount3 = zero;
        amount4 = zero;
        amount5 = zero;
        amount6 = zero;
        amount7 = zero;
        amount8 = zero;
        amount9 = zero;
        amount10 = zero;
        amount11 = zero;
        amount12 = zero;
        // Defaults for the two fields joined on each button label; changing either key changes
        // every label written by updateButtonLabels.
        primaryKey = "BOG";
        secondaryKey = "BDS";
        requestQueue = null;
        // Records when this fragment object was built, in milliseconds since the epoch.
        startTimeMillis = System.currentTimeMillis();
    }

    // Labels each button with "<primary>-<secondary>" taken from the first entry of its JSON array.
    public void updateButtonLabels() {
        // An empty string skips this button, which then keeps whatever text it already had. Each
        // JSON field is read with isEmpty, so all twenty-four must be non-null before this method
        // runs.
        if (!bagsJson.isEmpty()) {
            try {
                // Parsing fails with JSONException when the text is not a JSON array; the catch
                // below then leaves this button unchanged.
                JSONArray array1 = new JSONArray(bagsJson);
                for (int i = 0; i < array1.length(); i++) {
                    // Reads entry 0 on every pass, so the label comes from the first entry of the
                    // array.
                    JSONObject obj = array1.getJSONObject(0);
                    // getString throws JSONException when the key is absent, so an entry lacking
                    // either key leaves the button unchanged.
                    String value1 = obj.getString(primaryKey);
                    String value2 = obj.getString(secondaryKey);

                    StringBuilder builder1 = new StringBuilder();
                    builder1.append("----").append(value1);
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("----").append(value2);

                    // Label is "<primary>-<secondary>"; for example, values "A" and "B" give
                    // "A-B".
                    cityButton1.setText(value1 + "-" + value2);
                }
            } catch (JSONException e) {
                // Failure here is only printed; each block has its own try, so one bad string does
                // not stop the later buttons from being labelled.
                e.printStackTrace();
            }
        }

        if (!bag1Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag1Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton2.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag2Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag2Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton3.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag3Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag3Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton4.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag4Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag4Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton5.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The fields do not map to buttons in name order: bag4Json goes to cityButton5, then
        // bags1Json, bags2Json and bags3Json go to cityButton6, 7 and 8.
        if (!bags1Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bags1Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton6.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bags2Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bags2Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton7.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bags3Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bags3Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton8.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // bag5Json through bag8Json go to cityButton9 through cityButton12.
        if (!bag5Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag5Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton9.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag6Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag6Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton10.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag7Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag7Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton11.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag8Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag8Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);
                    cityButton12.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // bag11Json through bag88Json go to cityButton13 through cityButton20.
        if (!bag11Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag11Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton13.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag22Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag22Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton14.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bag33Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag33Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton15.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bag44Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag44Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton16.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bag55Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag55Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton17.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bag66Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag66Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton18.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bag77Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag77Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton19.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bag88Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bag88Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton20.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // bagsSJson, bags11Json, bags22Json and bags33Json go to cityButton21 through
        // cityButton24, the last four buttons.
        if (!bagsSJson.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bagsSJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton21.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bags11Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bags11Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton22.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bags22Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bags22Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton23.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!bags33Json.isEmpty()) {
            try {
                JSONArray array = new JSONArray(bags33Json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(0);
                    String v1 = obj.getString(primaryKey);
                    String v2 = obj.getString(secondaryKey);

                    StringBuilder b1 = new StringBuilder();
                    b1.append("----").append(v1);
                    StringBuilder b2 = new StringBuilder();
                    b2.append("----").append(v2);

                    cityButton24.setText(v1 + "-" + v2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
