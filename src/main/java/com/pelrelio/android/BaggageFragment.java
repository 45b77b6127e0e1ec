/*
 * Shows the options a passenger can pick for each of up to twenty-four travel segments and records
 * each pick through RacDatabaseHelper. Each segment button stands for one JSON array string read
 * from MoneyPrefs. Clicking a button whose string is non-empty sets blastSlotKey, highlights that
 * button and passes its array to loadBaggageItems, which fills eight parallel string lists and a
 * StringPair list that back the RecyclerView. Tapping a row saves the option at once through
 * saveSegment and saveBaggage, or first asks in a dialog when the option has BTXT text; after
 * saving, the passenger's totals are read back, shown, stored and sent to the host activity
 * through TotalListener. The tapped row index is stored per slot under a Blastselected key and
 * handed to the adapter when that slot is shown again; the edit button runs a background task that
 * stores a grand total and opens PsgDetailsActivity.
 */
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
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import app.prefs.BaggageAdapter;
import app.prefs.RacDatabaseHelper;
import app.prefs.StringPair;
import java.text.NumberFormat;
import java.util.Locale;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.prefs.LoadingDialog;
import java.text.Format;

/**
 * Fragment that holds all state for the screen: view references, the twenty-four JSON strings, and
 * the parallel lists for the slot currently shown. Android recreates fragments through the public
 * no-argument constructor, so the class takes no constructor arguments and reads all of its input
 * from preferences in onCreateView.
 */
public class BaggageFragment extends Fragment {

    /**
     * Callback carrying one selected string value; the valueListener field is declared with this
     * type.
     */
    interface OnValueSelectedListener {
        void onValueSelected(String value);
    }

    // UI Components
    Button cityButton24;
    /**
     * One Dialog, created in onCreateView and reused for every confirmation. showBaggageAlert
     * replaces its content view each time, so no state from an earlier alert remains in its
     * widgets.
     */
    Dialog dialog;
    OnValueSelectedListener valueListener;
    Button actionButton;
    /**
     * Loaded once in onCreateView and set on the list again after each successful load, so every
     * new set of rows is laid out with the same fall-down animation.
     */
    LayoutAnimationController layoutAnimation;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Adapter for the current slot. loadBaggageItems builds a new BaggageAdapter for each load and
     * attaches it, instead of notifying an existing one.
     */
    RecyclerView.Adapter itemAdapter;
    RecyclerView itemList;
    /**
     * Label with the id Totaal. It shows the passenger's combined total after each saved option,
     * as String.valueOf of a double such as "1500.0".
     */
    TextView statusText;
    /**
     * Buttons for slots 1 to 23. Button n is always bound to the view cityn, and its handler sets
     * blastSlotKey to n.
     */
    Button cityButton1, cityButton2, cityButton3, cityButton4, cityButton5, cityButton6, cityButton7, cityButton8, cityButton9, cityButton10;
    Button cityButton11, cityButton12, cityButton13, cityButton14, cityButton15, cityButton16, cityButton17, cityButton18, cityButton19, cityButton20;
    Button cityButton21, cityButton22, cityButton23;
    /**
     * Preference store from MoneyPrefs.getInstance. It holds the JSON input, the passenger number,
     * trip flags, saved row indexes and totals. Every read here uses the result directly with
     * isEmpty, equals or a parse call, so the code relies on getString returning a non-null
     * string.
     */
    MoneyPrefs sessionStore;
    /**
     * Set to the inflated layout in onCreateView and returned from there. Once the user touches
     * the list, the touch listener overwrites this field with the row view under each touch, or
     * null.
     */
    View rootView;
    /**
     * Cursors used only inside saveBaggage and saveSegment, for their row count. Each is closed
     * before its method returns normally.
     */
    Cursor baggageCursor, pendingCursor;

    // Data Attributes
    String bagsJson, bag1Json, bag2Json, bag3Json, bag4Json, bags1Json, bags2Json, bags3Json;
    String bag5Json, bag6Json, bag7Json, bag8Json, bag11Json, bag22Json, bag33Json;
    String bag44Json, bag55Json, bag66Json, bag77Json, bag88Json, bagsSJson, bags11Json, bags22Json, bags33Json;
    String selectedValue;
    int itemPosition;
    /**
     * Adapter position of the most recently tapped row. The confirm button of showBaggageAlert
     * reads it when pressed, so a tap must set it before the dialog opens, as the touch listener
     * does.
     */
    int pageIndex;
    /**
     * Row index passed to BaggageAdapter as the preselected position. It comes from the
     * Blastselected value of the current slot, or is -1 when no row has been stored.
     */
    int rowCount;

    // Header and Hidden Labels
    ArrayList<String> bgdList, bgaList, bgcList, bdsList, bitnList, bogList, bgsList, btxtList;
    String statusFlag = "1";
    String bgdKey = "BGD", bgaKey = "BGA", bgcKey = "BGC";
    /**
     * bogKey ("BOG") is the key loadBaggageItems uses to fill bogList, alongside the key fields
     * declared after updateButtonLabels.
     */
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
     * Public no-argument constructor, which Android uses to recreate the fragment. One boxed 0.0
     * is shared by all twelve amount fields, which is harmless because Double is immutable. The
     * label keys are set to BOG and BDS, so a first option with BOG "AAA" and BDS "BBB" gives a
     * button text of "AAA-BBB". startTimeMillis records the construction time.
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
        primaryKey = "BOG";
        secondaryKey = "BDS";
        requestQueue = null;
        startTimeMillis = System.currentTimeMillis();
    }

    // Labels each button with "<primary>-<secondary>" taken from the first entry of its JSON array.
    public void updateButtonLabels() {
        // Slot 1: button 1 shows the BAGS string. Each of the twenty-four blocks parses its own
        // string and has its own try, so bad data affects only that button. A string that is not a
        // JSON array, or a first object without a BOG or BDS value, raises JSONException, which is
        // printed and leaves the button text unchanged. A valid empty array "[]" also leaves the
        // text unchanged, because the loop body never runs. getString turns a numeric value into
        // text, so BOG 12 shows as "12".
        if (!bagsJson.isEmpty()) {
            try {
                JSONArray array1 = new JSONArray(bagsJson);
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject obj = array1.getJSONObject(0);
                    String value1 = obj.getString(primaryKey);
                    String value2 = obj.getString(secondaryKey);

                    StringBuilder builder1 = new StringBuilder();
                    builder1.append("----").append(value1);
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("----").append(value2);

                    // The text is the primary value, a hyphen, then the secondary value, taken
                    // from the first object of the array, for example "AAA-BBB".
                    cityButton1.setText(value1 + "-" + value2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 2: button 2 shows bag1Json, the string stored under the preference key BAG1. This
        // pairing of slot and string must stay the same here, in showVisibleButtons and in the
        // click handlers, or a button would show one array's label but load another.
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

        // Slot 3: button 3 shows bag2Json (preference key BAG2). Errors here are caught inside
        // this block, so the later buttons are still labelled.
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

        // Slot 4: button 4 shows bag3Json (preference key BAG3). The label comes only from the
        // first object, so a later object with different BOG or BDS values does not change the
        // button text.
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

        // Slot 5: button 5 shows bag4Json (preference key BAG4), the last of the first run of BAG
        // strings before the BAGS strings take over.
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

        // Slot 6: button 6 shows bags1Json (preference key BAGS1). Buttons 6 to 8 use BAGS1 to
        // BAGS3, and button 9 goes back to the BAG strings with BAG5.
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

        // Slot 7: button 7 shows bags2Json (preference key BAGS2).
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

        // Slot 8: button 8 shows bags3Json (preference key BAGS3), the last of this BAGS run.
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

        // Slot 9: button 9 shows bag5Json (preference key BAG5). From here to slot 12 the button
        // number runs four ahead of the BAG suffix.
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

        // Slot 10: button 10 shows bag6Json (preference key BAG6).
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

        // Slot 11: button 11 shows bag7Json (preference key BAG7).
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

        // Slot 12: button 12 shows bag8Json (preference key BAG8), the last slot that
        // loadBaggageItems handles with its own explicit block.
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

        // Slot 13: button 13 shows bag11Json (preference key BAG11). Slots 13 to 20 use the
        // doubled-digit keys BAG11 to BAG88 in order.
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

        // Slot 14: button 14 shows bag22Json (preference key BAG22).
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

        // Slot 15: button 15 shows bag33Json (preference key BAG33).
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
        // Slot 16: button 16 shows bag44Json (preference key BAG44).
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
        // Slot 17: button 17 shows bag55Json (preference key BAG55).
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
        // Slot 18: button 18 shows bag66Json (preference key BAG66).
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
        // Slot 19: button 19 shows bag77Json (preference key BAG77).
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
        // Slot 20: button 20 shows bag88Json (preference key BAG88), the last of the BAG strings.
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
        // Slot 21: button 21 shows bagsSJson (preference key BAGSS). Slots 21 to 24 use BAGSS,
        // then BAGS11, BAGS22 and BAGS33.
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
        // Slot 22: button 22 shows bags11Json (preference key BAGS11).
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
        // Slot 23: button 23 shows bags22Json (preference key BAGS22).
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
        // Slot 24: button 24 shows bags33Json (preference key BAGS33), the last block. After it
        // every button with a valid first object has its label.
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

    /**
     * Names of the eight keys that every option object must carry. loadBaggageItems reads each one
     * with getString. BGA is later parsed with Double.valueOf and passed as the amount, BGD as the
     * date, BDS as the dealer and BOG as the sltcode argument of saveSegment.
     */
    String gameAmountKey = "BGA";
    String gameCodeKey = "BGC";
    String bitNumberKey = "BITN";
    /**
     * Number of the segment button currently shown, "1" to "24". It starts at "1" to match the
     * default highlight and the first load in onCreateView. It selects the Blastselected key used
     * both to store a tapped row and to restore it, and each click handler sets it before loading.
     */
    String blastSlotKey = "1";
    String keyBtxt = "BTXT";
    String gameSlotKey = "BGS";
    /**
     * One StringPair per valid option of the current slot, with BGD first and BGA second. Every
     * BaggageAdapter built in this class receives this same list object.
     */
    List<StringPair> bagItemList;
    /**
     * bagAmount holds the last amount saved from a tap or the alert, or passed to setTotal, parsed
     * to a Double.
     */
    Double bagAmount, bagTotal;
    String defaultCode;
    /**
     * Assigned in onAttach from the host activity. It is called after every saved option with the
     * new combined total.
     */
    TotalListener totalListener;
    /**
     * Database helper created in onCreateView. It is used for every lookup, delete, insert and
     * total query in this class.
     */
    RacDatabaseHelper chargeCalculator;
    String gameDateKey = "BGD";
    String dealerKey = "BDS";

    /**
     * Shows the shared dialog with the option's BTXT text and lets the user accept or decline. In
     * this class it is opened only by the touch listener, for a tapped option whose BTXT is not
     * empty. setCancelable(false) stops back presses and outside taps from closing it, so one of
     * its two buttons must be pressed, and both dismiss it. Each call sets a fresh content view,
     * so earlier listeners are not carried over.
     */
    public void showBaggageAlert(String content) {
        dialog.setContentView(R.layout.popup_baggage_alert);
        dialog.setCancelable(false);
        Button btnSubmit = (Button) dialog.findViewById(R.id.but_agree);
        Button cancelbtn = (Button) dialog.findViewById(R.id.but_cancel);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(content);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every field of the option at pageIndex, the position stored by the tap
                // that opened this dialog. Each value is trimmed, so surrounding spaces in the
                // JSON are not saved to the database or parsed.
                String BGC = bgcList.get(pageIndex).trim();
                String BGA = bgaList.get(pageIndex).trim();
                String BGD = bgdList.get(pageIndex).trim();
                String psgno = sessionStore.getString("PsgNo");
                String BGS = bgsList.get(pageIndex).trim();
                String BOG = bogList.get(pageIndex).trim();
                String BITNO = bitnList.get(pageIndex).trim();
                String BDS = bdsList.get(pageIndex).trim();
                String BTXT = btxtList.get(pageIndex).trim();
                // The itinRef argument depends on the trip flags. With ItrenTrip "R" and SectorChk
                // "D" the segment row gets itinRef "0"; in every other case it gets BITN. rs is
                // BITN in both cases.
                if (sessionStore.getString("ItrenTrip").equals("R") && sessionStore.getString("SectorChk").equals("D")) {
                    saveSegment(psgno, BGS, BGC, BGA, BGD, BDS, BOG, "0", BITNO);
                } else {
                    saveSegment(psgno, BGS, BGC, BGA, BGD, BDS, BOG, BITNO, BITNO);
                }
                // The amount row is written after the segment row, with posting code BAG and BITN
                // as both itinRef and rs. The totals read below include both writes.
                saveBaggage(psgno, BGS, BGA, "BAG", BITNO, BITNO);
                // Double.valueOf throws NumberFormatException for a BGA that is not a number. That
                // happens after both rows have been saved but before the label, preferences and
                // listener are updated.
                bagAmount = Double.valueOf(BGA);
                sessionStore.putString("A22", String.valueOf(bagTotal));
                // BaggageA1 keeps the raw amount string of the last accepted option. onCreateView
                // resets it to empty on each view creation.
                sessionStore.putString("BaggageA1", BGA);

                new StringBuilder().append("--").append(bagAmount);
                Double baggageTotal = chargeCalculator.getTotalAmountByType("BAG");
                NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                // The displayed total is the passenger's meal total plus baggage total, read back
                // after the save so it includes the option just stored. For example, 300.0 and
                // 1200.0 give 1500.0.
                Double mealPriceBath = chargeCalculator.getMealAmountTotalByPax(sessionStore.getString("PsgNo"));
                Double baggagePriceBath = chargeCalculator.getBaggageAmountTotalByPax(sessionStore.getString("PsgNo"));
                Double totalBath = mealPriceBath + baggagePriceBath;
                String mealprice = String.valueOf(totalBath);
                String mealTotal = mealprice.substring(0, mealprice.length() - 3);
                System.out.println(mealTotal);
                new StringBuilder().append("").append(mealprice);
                // TotalBagAmt, the label and the listener all receive String.valueOf of the sum,
                // so the text has Java's double form, such as "1500.0", not a currency format.
                sessionStore.putString("TotalBagAmt", mealprice);
                statusText.setText(mealprice);
                // Tells the host activity the new total. onAttach guarantees the host implements
                // TotalListener.
                totalListener.onTotalChanged(String.valueOf(totalBath));
                itemAdapter = new BaggageAdapter(bagItemList, getContext(), pageIndex);
                dialog.dismiss();

            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining saves nothing, so the database rows and the shown total stay as they
                // were. The Blastselected index that the tap already stored for this slot is left
                // in place.
                itemAdapter = new BaggageAdapter(bagItemList, getContext(), 0);
                dialog.dismiss();
            }
        });
        // ColorDrawable(0) is the fully transparent ARGB color, so only the layout's own
        // background shows around its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /*for saving Baggage*/
    public void saveBaggage(String passengerNo, String segment, String amount, String postingCode, String itinRef, String rs) {
        new StringBuilder().append("==BAG=").append(passengerNo).append("===").append(segment).append("===").append(itinRef).append("===").append(postingCode);

        // Stores one amount row per passenger, segment and posting code. In round-trip mode
        // (ItrenTrip "R") it looks the row up by rs, otherwise by itinRef. When no row is found it
        // only inserts; when one or more are found it first calls the delete, then inserts. For
        // example, a count of 0 leads to a single insert, and a count of 1 leads to a delete
        // followed by an insert.
        if (sessionStore.getString("ItrenTrip").equals("R")) {
            baggageCursor = chargeCalculator.getSsrAmountByPaxSegRsType(passengerNo, segment, rs, postingCode);
        } else {
            baggageCursor = chargeCalculator.getSsrAmountByPaxSegItinType(passengerNo, segment, itinRef, postingCode);
        }

        new StringBuilder().append("==BAG=").append(baggageCursor.getCount());
        // A count of 0 means the lookup matched nothing, so a plain insert is enough.
        if (baggageCursor.getCount() == 0) {
            chargeCalculator.insertSsrAmount(passengerNo, segment, amount, postingCode, itinRef, rs);
            new StringBuilder().append("==BAG=").append(passengerNo).append("===").append(segment).append("===").append(itinRef).append("===").append(postingCode);
        } else {
            new StringBuilder().append("==BAG=").append(passengerNo).append("===").append(segment).append("===").append(itinRef).append("===").append(postingCode);
            // The delete matches on passenger, segment, the literal type BAG and itinRef, in
            // either trip mode. Both callers in this class pass posting code BAG and the same BITN
            // value as itinRef and rs, so the delete keys match the lookup keys.
            chargeCalculator.deleteSsrAmountByPaxSegTypeItinref(passengerNo, segment, "BAG", itinRef);
            chargeCalculator.insertSsrAmount(passengerNo, segment, amount, postingCode, itinRef, rs);
        }
        // The cursor is used only for its count, so it is closed once the chosen branch has run.
        baggageCursor.close();
    }

    /*for saving segments */
    public void saveSegment(String pasno, String segment, String BGC, String amount, String date, String dealer, String sltcode, String itinRef, String rs) {
        // Writes the chosen option's segment row, first removing any row under the same key. In
        // round-trip mode the key is rs; otherwise it is segment plus itinRef. The lookup and
        // delete come before the insert, so the delete cannot remove the row that is about to be
        // written.
        if (sessionStore.getString("ItrenTrip").equals("R")) {
            pendingCursor = chargeCalculator.getBaggageByPaxSegRs(pasno, segment, rs);
        } else {
            pendingCursor = chargeCalculator.getBaggageByPaxSegItinref(pasno, segment, itinRef);
        }

        // Round-trip mode deletes by passenger and rs only, with no segment argument. Other modes
        // delete by passenger, segment and itinRef. The insert below runs in both cases, whether
        // or not anything was deleted.
        if (pendingCursor.getCount() != 0) {
            if (sessionStore.getString("ItrenTrip").equals("R")) {
                chargeCalculator.deleteBaggageByPaxRs(pasno, rs);
            } else {
                chargeCalculator.deleteBaggageByPaxSegItinref(pasno, segment, itinRef);
            }
        }
        pendingCursor.close();
        // The insert takes its arguments in a different order from this method's parameters: code
        // and amount, then sltcode, dealer and date, then itinRef and rs. From the touch path this
        // puts BOG in the sltcode position, BDS in the dealer position and BGD in the date
        // position.
        chargeCalculator.insertBaggage(pasno, segment, BGC, amount, sltcode, dealer, date, itinRef, rs);
    }

    /*
       fill the baggage lists from the JSON array and show them
   */
    public void loadBaggageItems(JSONArray incomingJSON) {
        new StringBuilder().append("----").append(incomingJSON);
        // Empties all nine lists first so the new slot's options fully replace the previous ones.
        // The lists are created once in onCreateView and shared with the adapter and the touch
        // listener, so this method must not run before they exist.
        bagItemList.clear();
        bgdList.clear();
        bgaList.clear();
        bgcList.clear();
        bdsList.clear();
        bitnList.clear();
        bgsList.clear();
        bogList.clear();
        btxtList.clear();
        // Each valid option adds one StringPair and one entry to each of the eight string lists,
        // in the order of the array.
        for (int i = 0; i < incomingJSON.length(); i++) {
            StringPair baggage = new StringPair();
            try {
                // getJSONObject throws JSONException when the element is not an object. The catch
                // below skips that element like an option with a missing key.
                JSONObject currentObject = incomingJSON.getJSONObject(i);
                new StringBuilder().append("----").append(i);
                // Every field is read with getString, which throws JSONException when the key is
                // absent. An option without any one of BGD, BGA, BGC, BDS, BGS, BITN, BOG or BTXT
                // is therefore skipped.
                baggage.setFirst(currentObject.getString(gameDateKey));
                baggage.setSecond(currentObject.getString(gameAmountKey));

                bgdList.add(currentObject.getString(gameDateKey));
                bgaList.add(currentObject.getString(gameAmountKey));
                bgcList.add(currentObject.getString(gameCodeKey));
                bdsList.add(currentObject.getString(dealerKey));
                bgsList.add(currentObject.getString(gameSlotKey));
                bitnList.add(currentObject.getString(bitNumberKey));
                bogList.add(currentObject.getString(bogKey));
                btxtList.add(currentObject.getString(keyBtxt));

                new StringBuilder().append("----").append(currentObject.getString(gameDateKey));
                new StringBuilder().append("----").append(currentObject.getString(gameAmountKey));
                new StringBuilder().append("--ORG--").append(currentObject.getString(dealerKey));
                new StringBuilder().append("--SEGEMENT--").append(currentObject.getString(gameSlotKey));
                new StringBuilder().append("--0-iten-").append(currentObject.getString(bitNumberKey));
                new StringBuilder().append("--DES--").append(currentObject.getString(bogKey));
                // Reached only after all eight reads succeed, so defaultCode ends up holding the
                // string form of the last valid option's StringPair.
                defaultCode = String.valueOf(baggage);
                new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(baggage));

            } catch (JSONException exception) {
                exception.printStackTrace();
                // An option missing a key is dropped from every list, so they stay in step.
                for (List<String> list : Arrays.asList(bgdList, bgaList, bgcList, bdsList, bgsList, bitnList, bogList, btxtList)) {
                    // Example: with two valid options already loaded, an option that fails at BTXT
                    // has added a third entry to seven lists. subList(2, 3).clear() removes that
                    // entry, and for btxtList subList(2, 2) is empty, so nothing changes there.
                    // bagItemList.size() is the reference because the pair is added only after
                    // every read succeeds.
                    list.subList(bagItemList.size(), list.size()).clear();
                }
                continue;
            }
            // Runs only when every read succeeded, so after each iteration bagItemList.size()
            // equals the common size of the eight string lists.
            bagItemList.add(baggage);
        }

        // Restores the row last tapped in the current slot. A stored Blastselected value is parsed
        // to an int, and an empty one gives -1. For example, a tap on row 2 while slot 1 is shown
        // stores "2" under Blastselected1, so loading slot 1 again sets rowCount to 2.
        if (blastSlotKey.equals("1")) {
            if (!sessionStore.getString("Blastselected1").isEmpty()) {
                // Integer.parseInt throws NumberFormatException on non-numeric text. In this class
                // the touch listener writes only String.valueOf of an adapter position that passed
                // its range check.
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected1"));
                new StringBuilder().append("-1--").append(rowCount);
            } else {
                rowCount = -1;
            }
        }
        // Slots 2 to 12 follow the same rule, each with its own key. blastSlotKey holds a single
        // value and is compared with equals, so at most one block matches and their order does not
        // affect the result.
        if (blastSlotKey.equals("2")) {
            if (!sessionStore.getString("Blastselected2").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected2"));
                new StringBuilder().append("--2-").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("3")) {
            if (!sessionStore.getString("Blastselected3").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected3"));
                new StringBuilder().append("-3--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("4")) {
            if (!sessionStore.getString("Blastselected4").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected4"));
                new StringBuilder().append("-4--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("5")) {
            if (!sessionStore.getString("Blastselected5").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected5"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("6")) {
            if (!sessionStore.getString("Blastselected6").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected6"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("7")) {
            if (!sessionStore.getString("Blastselected7").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected7"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("8")) {
            if (!sessionStore.getString("Blastselected8").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected8"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("9")) {
            if (!sessionStore.getString("Blastselected9").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected9"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("10")) {
            if (!sessionStore.getString("Blastselected10").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected10"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("11")) {
            if (!sessionStore.getString("Blastselected11").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected11"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("12")) {
            if (!sessionStore.getString("Blastselected12").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected12"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        // Covers slots 13 to 24 with one block. String.matches must match the whole string, so
        // "13" to "19" and "20" to "24" match, while "25", "3" or "130" do not. For example,
        // blastSlotKey "17" reads Blastselected17.
        if (blastSlotKey.matches("1[3-9]|2[0-4]")) {
            String stored = sessionStore.getString("Blastselected" + blastSlotKey);
            // Same parse-or-minus-one rule as the explicit blocks. For example, slot 21 with a
            // stored "0" preselects the first row.
            rowCount = stored.isEmpty() ? -1 : Integer.parseInt(stored);
        }

        // "-1" forces no preselection. Any key outside "1" to "24" and "-1" keeps the rowCount
        // from the previous call.
        if (blastSlotKey.equals("-1")) {
            rowCount = -1;
        }

        // A new adapter is attached on every load, so the RecyclerView rebinds all rows with the
        // new list contents and the restored preselection.
        itemAdapter = new BaggageAdapter(bagItemList, getContext(), rowCount);
        itemList.setAdapter(itemAdapter);
    }

    /**
     * Shows a total given as text and parses it into bagAmount. Text such as "1500.0" works. An
     * empty or non-numeric string makes Double.valueOf throw NumberFormatException after the label
     * has already changed.
     */
    protected void setTotal(String total) {
        statusText.setText("" + total);
        new StringBuilder().append("--").append(total);
        bagAmount = Double.valueOf(total);
    }

    /**
     * Makes visible each segment button whose JSON string is non-empty, using the same
     * slot-to-string pairing as updateButtonLabels. It only ever sets VISIBLE, so a button with an
     * empty string keeps the visibility the layout gave it.
     */
    public void showVisibleButtons() {
        if (!bagsJson.isEmpty()) {
            cityButton1.setVisibility(View.VISIBLE);
        }
        if (!bag1Json.isEmpty()) {
            cityButton2.setVisibility(View.VISIBLE);
        }
        if (!bag2Json.isEmpty()) {
            cityButton3.setVisibility(View.VISIBLE);
        }
        if (!bag3Json.isEmpty()) {
            cityButton4.setVisibility(View.VISIBLE);
        }
        if (!bag4Json.isEmpty()) {
            cityButton5.setVisibility(View.VISIBLE);
        }
        // Buttons 6 to 8 depend on BAGS1 to BAGS3, and button 9 goes back to the BAG strings with
        // BAG5, matching the order used for labels and clicks.
        if (!bags1Json.isEmpty()) {
            cityButton6.setVisibility(View.VISIBLE);
        }
        if (!bags2Json.isEmpty()) {
            cityButton7.setVisibility(View.VISIBLE);
        }
        if (!bags3Json.isEmpty()) {
            cityButton8.setVisibility(View.VISIBLE);
        }
        if (!bag5Json.isEmpty()) {
            cityButton9.setVisibility(View.VISIBLE);
        }
        if (!bag6Json.isEmpty()) {
            cityButton10.setVisibility(View.VISIBLE);
        }
        if (!bag7Json.isEmpty()) {
            cityButton11.setVisibility(View.VISIBLE);
        }
        if (!bag8Json.isEmpty()) {
            cityButton12.setVisibility(View.VISIBLE);
        }
        // Buttons 13 to 20 depend on the doubled-digit strings BAG11 to BAG88.
        if (!bag11Json.isEmpty()) {
            cityButton13.setVisibility(View.VISIBLE);
        }
        if (!bag22Json.isEmpty()) {
            cityButton14.setVisibility(View.VISIBLE);
        }
        if (!bag33Json.isEmpty()) {
            cityButton15.setVisibility(View.VISIBLE);
        }
        if (!bag44Json.isEmpty()) {
            cityButton16.setVisibility(View.VISIBLE);
        }
        if (!bag55Json.isEmpty()) {
            cityButton17.setVisibility(View.VISIBLE);
        }
        if (!bag66Json.isEmpty()) {
            cityButton18.setVisibility(View.VISIBLE);
        }
        if (!bag77Json.isEmpty()) {
            cityButton19.setVisibility(View.VISIBLE);
        }
        if (!bag88Json.isEmpty()) {
            cityButton20.setVisibility(View.VISIBLE);
        }
        // Buttons 21 to 24 depend on BAGSS and BAGS11 to BAGS33, the last four strings read in
        // onCreateView.
        if (!bagsSJson.isEmpty()) {
            cityButton21.setVisibility(View.VISIBLE);
        }
        if (!bags11Json.isEmpty()) {
            cityButton22.setVisibility(View.VISIBLE);
        }
        if (!bags22Json.isEmpty()) {
            cityButton23.setVisibility(View.VISIBLE);
        }
        if (!bags33Json.isEmpty()) {
            cityButton24.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only calls the Fragment implementation. All setup happens in onCreateView, so lists, strings
     * and listeners are rebuilt each time the view is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requires the host activity to implement TotalListener. The cast runs on every attach, and a
     * host that does not implement the interface gets a ClassCastException with a generic message,
     * so the failure appears at attach time rather than at the first total update.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            totalListener = (TotalListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Host callback that receives the passenger's new combined total as String.valueOf of a
     * double, for example "1500.0". It is called on the UI thread after each saved option.
     */
    interface TotalListener {
        void onTotalChanged(String newTotal);
    }

        /**
         * Button that starts ConfirmBookingTask. debugCounter is set to 5 in onCreateView.
         */
        Button editSsrButton;
        int debugCounter;

    /**
     * Builds the screen in a fixed order. Preferences and the dialog come first, then view
     * lookups, the database helper and the empty lists, then the twenty-four JSON strings. Only
     * after those come labelling, visibility, the first load and the listeners that read them.
     * Slot 1 (button 1, string BAGS) is the default: it is highlighted and loaded here, matching
     * the initial blastSlotKey "1". The inflated layout is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assigned first because every step below reads from or writes to this store.
        sessionStore = MoneyPrefs.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.activity_baggae__main, container, false);
        dialog = new Dialog(getActivity());
        // requestFeature must be called before the dialog gets content, and showBaggageAlert sets
        // that content later with setContentView. Here it removes the dialog's title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

        // Views city1 to city24 are bound in order to cityButton1 to cityButton24, so slot n
        // always means button n.
        cityButton1 = (Button) rootView.findViewById(R.id.city1);
        cityButton2 = (Button) rootView.findViewById(R.id.city2);
        cityButton3 = (Button) rootView.findViewById(R.id.city3);
        cityButton4 = (Button) rootView.findViewById(R.id.city4);
        cityButton5 = (Button) rootView.findViewById(R.id.city5);
        cityButton6 = (Button) rootView.findViewById(R.id.city6);
        cityButton7 = (Button) rootView.findViewById(R.id.city7);
        cityButton8 = (Button) rootView.findViewById(R.id.city8);
        cityButton9 = (Button) rootView.findViewById(R.id.city9);
        cityButton10 = (Button) rootView.findViewById(R.id.city10);
        cityButton11 = (Button) rootView.findViewById(R.id.city11);
        cityButton12 = (Button) rootView.findViewById(R.id.city12);
        cityButton13 = (Button) rootView.findViewById(R.id.city13);
        cityButton14 = (Button) rootView.findViewById(R.id.city14);
        cityButton15 = (Button) rootView.findViewById(R.id.city15);
        cityButton16 = (Button) rootView.findViewById(R.id.city16);
        cityButton17 = (Button) rootView.findViewById(R.id.city17);
        cityButton18 = (Button) rootView.findViewById(R.id.city18);
        cityButton19 = (Button) rootView.findViewById(R.id.city19);
        cityButton20 = (Button) rootView.findViewById(R.id.city20);
        cityButton21 = (Button) rootView.findViewById(R.id.city21);
        cityButton22 = (Button) rootView.findViewById(R.id.city22);
        cityButton23 = (Button) rootView.findViewById(R.id.city23);
        cityButton24 = (Button) rootView.findViewById(R.id.city24);

        // Totaal is the running-total label, and edit_ssr is the button that starts the
        // confirmation task.
        statusText = (TextView) rootView.findViewById(R.id.Totaal);
        editSsrButton = (Button) rootView.findViewById(R.id.edit_ssr);

        // Created before any load or tap can reach saveSegment, saveBaggage or the total queries.
        chargeCalculator = new RacDatabaseHelper(getActivity());
        // The string lists must exist before loadBaggageItems runs, because it clears them rather
        // than creating them. The same objects are kept for the life of the view.
        bgdList = new ArrayList<>();
        bgaList = new ArrayList<>();
        bgcList = new ArrayList<>();
        bdsList = new ArrayList<>();
        bgsList = new ArrayList<>();
        bitnList = new ArrayList<>();
        bogList = new ArrayList<>();

        btxtList = new ArrayList<>();

        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // and setFocusable(false) keeps it from taking focus.
        itemList = (RecyclerView) rootView.findViewById(R.id.recycleViewContainer);
        itemList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        itemList.setLayoutManager(layoutManager);
        itemList.setFocusable(false);

        // Created here, before the first loadBaggageItems call below, which clears and refills it.
        bagItemList = new ArrayList<StringPair>();

        // Resets Baggage1 and TotalMealsAmt to empty each time the view is created, so values from
        // an earlier visit do not carry over.
        sessionStore.putString("Baggage1", "");
        sessionStore.putString("TotalMealsAmt", "");

        // Reads all twenty-four option arrays as plain strings. Parsing happens later, each time a
        // string is used, so a malformed string affects only its own button.
        bagsJson = sessionStore.getString("BAGS");
        bags1Json = sessionStore.getString("BAGS1");
        bags2Json = sessionStore.getString("BAGS2");
        bags3Json = sessionStore.getString("BAGS3");
        bagsSJson = sessionStore.getString("BAGSS");
        bags11Json = sessionStore.getString("BAGS11");
        bags22Json = sessionStore.getString("BAGS22");
        bags33Json = sessionStore.getString("BAGS33");

        new StringBuilder().append("-=-1-=").append(bagsJson);
        new StringBuilder().append("-=-2-=").append(bags1Json);
        new StringBuilder().append("-=-3-=").append(bags2Json);
        new StringBuilder().append("-=-4-=").append(bags3Json);

        // Reads the sixteen BAG strings. The preference key matches the field name without the
        // Json suffix, for example bag44Json comes from BAG44.
        bag1Json = sessionStore.getString("BAG1");
        bag2Json = sessionStore.getString("BAG2");
        bag3Json = sessionStore.getString("BAG3");
        bag4Json = sessionStore.getString("BAG4");
        bag5Json = sessionStore.getString("BAG5");
        bag6Json = sessionStore.getString("BAG6");
        bag7Json = sessionStore.getString("BAG7");
        bag8Json = sessionStore.getString("BAG8");
        bag11Json = sessionStore.getString("BAG11");
        bag22Json = sessionStore.getString("BAG22");
        bag33Json = sessionStore.getString("BAG33");
        bag44Json = sessionStore.getString("BAG44");
        bag55Json = sessionStore.getString("BAG55");
        bag66Json = sessionStore.getString("BAG66");
        bag77Json = sessionStore.getString("BAG77");
        bag88Json = sessionStore.getString("BAG88");

        // The non-short-circuit & evaluates every isEmpty call but gives the same result as &&.
        // When all twenty-four strings are empty, the list is hidden and the no_bag layout is
        // shown instead.
        if(bagsJson.isEmpty() & bag1Json.isEmpty() & bag2Json.isEmpty() & bag3Json.isEmpty()
                &bag4Json.isEmpty() & bags1Json.isEmpty() &bags2Json.isEmpty()& bags3Json.isEmpty()

                & bag5Json.isEmpty()  & bag6Json.isEmpty()  & bag7Json.isEmpty()
                & bag8Json.isEmpty()& bag11Json.isEmpty()& bag22Json.isEmpty()& bag33Json.isEmpty()
                &bag44Json.isEmpty()& bag55Json.isEmpty()& bag66Json.isEmpty()
                & bag77Json.isEmpty()  & bag88Json.isEmpty()& bagsSJson.isEmpty()& bags11Json.isEmpty()& bags22Json.isEmpty()& bags33Json.isEmpty()){
            itemList.setVisibility(View.GONE);
            LinearLayout noBaglayout = (LinearLayout) rootView.findViewById(R.id.no_bag);
            noBaglayout.setVisibility(View.VISIBLE);
        }

        // Loaded once here and set on the list again after each successful load.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

        // Labels and visibility are set only after every string has been read. A button whose
        // first object lacks a label key is still made visible if its string is non-empty.
        updateButtonLabels();
        showVisibleButtons();
        // Button 1 starts with the highlight background to match the initial slot. Text colors
        // stay as the layout sets them until some button is clicked.
        cityButton1.setBackgroundResource(R.drawable.riya_curve_butt);
        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);
        // BaggageA1 starts empty on each view creation. It is set again when an option is saved
        // from a tap or from the alert.
        sessionStore.putString("BaggageA1", "");

        debugCounter = 5 ;

        try {

            // Loads slot 1 at start. With an empty BAGS string the JSONArray constructor throws
            // JSONException, which is printed; the list then gets no adapter until another button
            // is clicked, even when other slots have data.
            String newstring = bagsJson;
            loadBaggageItems(new JSONArray(newstring));

            itemList.setLayoutAnimation(layoutAnimation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Starts the background task that stores ConfirmedAMT and then opens PsgDetailsActivity.
        // Each click creates a new task instance, because an AsyncTask can be executed only once.
        editSsrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BaggageFragment.ConfirmBookingTask().execute();
            }
        });

        // All twenty-four handlers follow one pattern. A click on a button with an empty string is
        // ignored. Otherwise every button is restyled so that only the clicked one has the
        // highlight background and white text, blastSlotKey is set to the button's number, and its
        // array is parsed and loaded. blastSlotKey must be set before loadBaggageItems, which
        // reads it to restore the slot's saved row.
        cityButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With an empty BAGS string this click changes nothing: no restyle, no slot
                    // change and no reload.
                    if (!bagsJson.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.white));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        // If the string is not valid JSON, the buttons are already restyled and
                        // blastSlotKey has already changed when the constructor throws. The list
                        // then keeps the previous slot's rows, while later taps store their index
                        // under the new slot's key.
                        blastSlotKey = "1";
                        String newstring = bagsJson;

                        JSONArray newarray;
                        newarray = new JSONArray(newstring);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);
                        new StringBuilder().append("....").append(bagsJson);
                        // Only buttons 1 and 2 write a MealsClick marker, "1" under MealsClick1
                        // and "2" under MealsClick2. No other handler in this class does so.
                        sessionStore.putString("MealsClick1", "1");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Slot 2: loads bag1Json (preference key BAG1) after highlighting button 2. Unlike button
        // 1, it writes its MealsClick marker after the load.
        cityButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!bag1Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.white));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "2";
                        newarray = new JSONArray(bag1Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);
                        sessionStore.putString("MealsClick2", "2");
                        new StringBuilder().append("....").append(bag1Json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Slot 3: loads bag2Json (preference key BAG2) and sets blastSlotKey to "3", so taps are
        // then stored under Blastselected3.
        cityButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!bag2Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.white));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "3";
                        newarray = new JSONArray(bag2Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Slot 4: loads bag3Json (preference key BAG3). The slot number is set before the load so
        // the restore step reads Blastselected4.
        cityButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!bag3Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.white));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "4";
                        newarray = new JSONArray(bag3Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Slot 5: loads bag4Json (preference key BAG4), the last slot whose string comes from the
        // first BAG run.
        cityButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!bag4Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.white));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "5";
                        newarray = new JSONArray(bag4Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Slot 6: loads bags1Json (preference key BAGS1). This is the first of three slots backed
        // by the BAGS strings.
        cityButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!bags1Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.white));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "6";
                        newarray = new JSONArray(bags1Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        // Slot 7: loads bags2Json (preference key BAGS2) and stores taps under Blastselected7.
        cityButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!bags2Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.white));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "7";
                        newarray = new JSONArray(bags2Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Slot 8: loads bags3Json (preference key BAGS3), the last BAGS slot before the BAG
        // strings resume.
        cityButton8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!bags3Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.white));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "8";
                        newarray = new JSONArray(bags3Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 9: loads bag5Json (preference key BAG5). The button number and the string suffix
        // differ by four from here to slot 12.
        cityButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag5Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.white));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "9";
                        newarray = new JSONArray(bag5Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 10: loads bag6Json (preference key BAG6). "10" is compared with equals, so it never
        // matches the checks for slot "1".
        cityButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag6Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.white));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "10";
                        newarray = new JSONArray(bag6Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 11: loads bag7Json (preference key BAG7) and stores taps under Blastselected11.
        cityButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag7Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.white));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "11";
                        newarray = new JSONArray(bag7Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 12: loads bag8Json (preference key BAG8), the highest slot that loadBaggageItems
        // restores with its own explicit block.
        cityButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag8Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.white));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "12";
                        newarray = new JSONArray(bag8Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 13: loads bag11Json (preference key BAG11). From here on the restore step uses the
        // regex block in loadBaggageItems.
        cityButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag11Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.white));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "13";
                        newarray = new JSONArray(bag11Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 14: loads bag22Json (preference key BAG22) and stores taps under Blastselected14.
        cityButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag22Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.white));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "14";
                        newarray = new JSONArray(bag22Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 15: loads bag33Json (preference key BAG33).
        cityButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag33Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.white));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "15";
                        newarray = new JSONArray(bag33Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 16: loads bag44Json (preference key BAG44).
        cityButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag44Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.white));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "16";
                        newarray = new JSONArray(bag44Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 17: loads bag55Json (preference key BAG55); the regex block in loadBaggageItems
        // turns "17" into the key Blastselected17.
        cityButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag55Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.white));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "17";
                        newarray = new JSONArray(bag55Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 18: loads bag66Json (preference key BAG66). This handler names its view parameter b
        // but does not use it, like the others.
        cityButton18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                try {
                    if (!bag66Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.white));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "18";
                        newarray = new JSONArray(bag66Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 19: loads bag77Json (preference key BAG77).
        cityButton19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag77Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.white));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "19";
                        newarray = new JSONArray(bag77Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 20: loads bag88Json (preference key BAG88), the last of the BAG strings.
        cityButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bag88Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.white));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;

                        blastSlotKey = "20";
                        newarray = new JSONArray(bag88Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 21: loads bagsSJson (preference key BAGSS), the first of the four last BAGS slots.
        cityButton21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bagsSJson.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.white));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;

                        blastSlotKey = "21";
                        newarray = new JSONArray(bagsSJson);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 22: loads bags11Json (preference key BAGS11).
        cityButton22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bags11Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.white));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "22";
                        newarray = new JSONArray(bags11Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 23: loads bags22Json (preference key BAGS22).
        cityButton23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bags22Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.white));
                        cityButton24.setTextColor(getResources().getColor(R.color.dark_gray));

                        JSONArray newarray;
                        blastSlotKey = "23";
                        newarray = new JSONArray(bags22Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slot 24: loads bags33Json (preference key BAGS33). "24" is the highest key the regex in
        // loadBaggageItems accepts.
        cityButton24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!bags33Json.isEmpty()) {

                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_curve_butt);

                        cityButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton3.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton4.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton5.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton6.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton7.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton8.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton9.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton10.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton11.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton12.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton13.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton14.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton15.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton16.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton17.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton18.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton19.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton20.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton21.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton22.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton23.setTextColor(getResources().getColor(R.color.dark_gray));
                        cityButton24.setTextColor(getResources().getColor(R.color.white));

                        JSONArray newarray;
                        blastSlotKey = "24";
                        newarray = new JSONArray(bags33Json);
                        loadBaggageItems(newarray);
                        itemList.setLayoutAnimation(layoutAnimation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A single tap on a list row stores the chosen baggage option for the active segment and updates the totals
        itemList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Gesture detector whose onSingleTapUp returns true, so onTouchEvent reports true only
            // on the lifting event of a single tap. Scrolls, flings and long presses do not count
            // as a selection.
            GestureDetector gestureDetector = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {

                            return true;
                        }
                    });

            // Every touch on the list passes through here. Because of the &&, the detector is fed
            // only events that land on a row. The method always returns false, so the RecyclerView
            // keeps scrolling and handing events to its rows as usual.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // From here on the rootView field holds the row under this touch, or null, rather
                // than the inflated layout.
                rootView = rv.findChildViewUnder(e.getX(), e.getY());
                if (rootView != null && gestureDetector.onTouchEvent(e)) {
                    // getChildAdapterPosition returns NO_POSITION (-1) for a row that is being
                    // removed or not yet bound. That value, or any index at or beyond the size of
                    // the parallel lists, ends the handling with no change.
                    pageIndex = rv.getChildAdapterPosition(rootView);
                    if (pageIndex < 0 || pageIndex >= btxtList.size()) {
                        return false;
                    }
                    long currentTime = System.currentTimeMillis();

                    // Stores the tapped index for the current slot only. For example, a tap on row
                    // 3 while slot 7 is shown stores "3" under Blastselected7, and
                    // loadBaggageItems reads it back the next time slot 7 is loaded. It is stored
                    // before the BTXT check, so it is kept whether the option is saved now or goes
                    // to the dialog.
                    if (blastSlotKey.equals("1")) {
                        sessionStore.putString("Blastselected1", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("2")) {
                        sessionStore.putString("Blastselected2", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("3")) {
                        sessionStore.putString("Blastselected3", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("4")) {
                        sessionStore.putString("Blastselected4", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    // Slots 5 to 9 store under Blastselected5 to Blastselected9, the same keys the
                    // explicit blocks in loadBaggageItems read.
                    if (blastSlotKey.equals("5")) {
                        sessionStore.putString("Blastselected5", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("6")) {
                        sessionStore.putString("Blastselected6", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("7")) {
                        sessionStore.putString("Blastselected7", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("8")) {
                        sessionStore.putString("Blastselected8", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("9")) {
                        sessionStore.putString("Blastselected9", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    // Two-digit slots start here. equals compares whole strings, so "10" to "24"
                    // never match the one-digit checks above.
                    if (blastSlotKey.equals("10")) {
                        sessionStore.putString("Blastselected10", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    if (blastSlotKey.equals("11")) {
                        sessionStore.putString("Blastselected11", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    if (blastSlotKey.equals("12")) {
                        sessionStore.putString("Blastselected12", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    if (blastSlotKey.equals("13")) {
                        sessionStore.putString("Blastselected13", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    if (blastSlotKey.equals("14")) {
                        sessionStore.putString("Blastselected14", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    if (blastSlotKey.equals("15")) {
                        sessionStore.putString("Blastselected15", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    // Slots 13 to 24 are stored with explicit blocks here, although
                    // loadBaggageItems reads them back through one regex block. Both sides build
                    // the same key, "Blastselected" plus the slot number.
                    if (blastSlotKey.equals("16")) {
                        sessionStore.putString("Blastselected16", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("17")) {
                        sessionStore.putString("Blastselected17", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("18")) {
                        sessionStore.putString("Blastselected18", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("19")) {
                        sessionStore.putString("Blastselected19", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("20")) {
                        sessionStore.putString("Blastselected20", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    if (blastSlotKey.equals("21")) {
                        sessionStore.putString("Blastselected21", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("22")) {
                        sessionStore.putString("Blastselected22", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    if (blastSlotKey.equals("23")) {
                        sessionStore.putString("Blastselected23", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }
                    if (blastSlotKey.equals("24")) {
                        sessionStore.putString("Blastselected24", String.valueOf(pageIndex));
                        new StringBuilder().append("---").append(pageIndex);
                    }

                    // Reads each field of the option by the same index from every parallel list,
                    // which is why loadBaggageItems keeps them in step. PsgNo is read from
                    // preferences at tap time.
                    String bgc = bgcList.get(pageIndex).trim();
                    String bga = bgaList.get(pageIndex).trim();
                    String bgd = bgdList.get(pageIndex).trim();
                    String psgNo = sessionStore.getString("PsgNo");
                    String bgs = bgsList.get(pageIndex).trim();
                    String bog = bogList.get(pageIndex).trim();
                    String bitn = bitnList.get(pageIndex).trim();

                    String bds = bdsList.get(pageIndex).trim();
                    String btxt = btxtList.get(pageIndex).trim();

                    new StringBuilder().append("").append(bgc);
                    new StringBuilder().append("").append(bga);
                    new StringBuilder().append("").append(bgd);
                    new StringBuilder().append("").append(psgNo);
                    new StringBuilder().append("").append(bgs);

                    new StringBuilder().append("").append(bds);
                    new StringBuilder().append("").append(bog);
                    new StringBuilder().append("").append(btxt);

                    // An option with empty BTXT is saved at once. Any BTXT text instead goes to
                    // showBaggageAlert, which saves the option only if the user agrees.
                    if(btxt.isEmpty()) {

                        // fwd and segmentBitn both start as BITN; only segmentBitn can change
                        // below.
                        String fwd = bitn;
                        String segmentBitn = bitn;

                        // Domestic round trips save the segment with "0" instead of the item's value
                        if (sessionStore.getString("ItrenTrip").equals("R") && sessionStore.getString("SectorChk").equals("D")) {
                            segmentBitn = "0";
                        }

                        // The segment row is written first, then the amount row under type BAG,
                        // with BITN as both itinRef and rs. The totals read afterwards include
                        // both writes.
                        saveSegment(psgNo, bgs, bgc, bga, bgd, bds, bog, segmentBitn, fwd);
                        saveBaggage(psgNo, bgs, bga, "BAG", fwd, bitn);
                        // Double.valueOf throws NumberFormatException for a BGA that is not a
                        // number, after both rows are already saved.
                        bagAmount = Double.valueOf(bga);
                        sessionStore.putString("A22", String.valueOf(bagTotal));
                        sessionStore.putString("BaggageA1", bga);

                        new StringBuilder().append("--").append(bagAmount);

                        chargeCalculator.getTotalForType("BAG");

                        Format format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                        Double ssrTotal = Double.valueOf(0);
                        Double bagdata     = Double.valueOf(0);
                        // This path sums getSsrTotal and getBagTotal for the passenger, while the
                        // alert path sums getMealAmountTotalByPax and getBaggageAmountTotalByPax.
                        // A change to how totals are computed has to consider both.
                        ssrTotal = chargeCalculator.getSsrTotal(sessionStore.getString("PsgNo"));
                        bagdata = chargeCalculator.getBagTotal(sessionStore.getString("PsgNo"));

                        Double sum = ssrTotal + bagdata;
                        String totalText = String.valueOf(sum);
                        String afterremovepoint = totalText.substring(0, totalText.length() - 3);
                        System.out.println(afterremovepoint);
                        new StringBuilder().append("").append(totalText);
                        // For example, ssrTotal 300.0 and bagdata 1200.0 give 1500.0, stored as
                        // "1500.0" under TotalBagAmt and shown in the label.
                        sessionStore.putString("TotalBagAmt", totalText);

                        statusText.setText(totalText);

                        // Sends the same sum to the host, which onAttach checked implements
                        // TotalListener.
                        totalListener.onTotalChanged(String.valueOf(sum));

                        itemAdapter = new BaggageAdapter(bagItemList, getContext(), pageIndex);

                    }else{
                        // showBaggageAlert uses the pageIndex set by this tap, so nothing is saved
                        // until its confirm button is pressed.
                        itemAdapter = new BaggageAdapter(bagItemList, getContext(), 0);
                        showBaggageAlert(btxt);

                    }

                    new StringBuilder().append("2222222  ").append(debugCounter);

                }
                // Always returns false, so the touch is never taken away from the RecyclerView and
                // its rows.
                return false;
            }

            // Not reached for events from this listener, because RecyclerView calls it only after
            // onInterceptTouchEvent has returned true.
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            // Left empty; this listener keeps no interception state that would need resetting.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Returns the inflated layout. The touch listener only overwrites rootView once the view
        // is on screen.
        return rootView;
    }

    /**
     * Background task that computes a grand total and then moves on to PsgDetailsActivity, with a
     * non-cancelable loading dialog shown in the meantime. onPreExecute and onPostExecute run on
     * the UI thread and doInBackground on a worker thread, so the dialog appears before the
     * database reads start and is dismissed after navigation is requested.
     */
    private class ConfirmBookingTask extends AsyncTask<String, Void, String> {

        /**
         * A dialog built when the task is constructed. onPreExecute replaces it with
         * LoadingDialog.create before anything is shown, so only that replacement is shown and
         * dismissed.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strings) {

            // GrsAmt must hold text that Double.valueOf can parse; an empty or non-numeric value
            // throws NumberFormatException on the worker thread.
            Double dbl = Double.valueOf(sessionStore.getString("GrsAmt"));
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String output = formatter.format(dbl);
            Double ssrBaggege = chargeCalculator.getTotalForType("MEAL");
            Double total = chargeCalculator.getTotalForType("BAG");
            // Grand total is the meal total plus the baggage total plus GrsAmt. For example, 300.0
            // + 1200.0 + 5000.0 = 6500.0, stored as "6500.0" under ConfirmedAMT. The task's result
            // is always null, and onPostExecute does not use it.
            Double GrandTotalAmt = ssrBaggege + total + dbl;
            output = formatter.format(GrandTotalAmt);
            String grandTotalText = String.valueOf(GrandTotalAmt);
            sessionStore.putString("ConfirmedAMT", grandTotalText);
            return null;
        }

        @Override
        protected void onPostExecute(final String message) {
            // With FLAG_ACTIVITY_CLEAR_TOP, if a PsgDetailsActivity is already in the back stack,
            // the activities above it are finished and it is brought to the front (recreated under
            // the default launch mode) instead of a second copy opening on top.
            Intent intent = new Intent(getActivity(), PsgDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The loading dialog is dismissed only after the navigation request has been made.
            progressDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // LoadingDialog.create supplies the dialog; the transparent window background and the
            // indeterminate, non-cancelable settings are applied before show().
            progressDialog = LoadingDialog.create(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            progressDialog.show();

        }

    }
}
