/*
 * Collects passenger details for a flight booking and holds the fee step that follows them. Birth
 * date and passport expiry fields for up to nine adults, eight children and four infants all share
 * one date picker listener, which picks the target field from the dateType key. So dateType must
 * be set before a picker is shown. The helper methods turn rows from RacDatabaseHelper cursors (baggage,
 * meals, frequent flyers) into JSONArrays of objects keyed by column name. showFeeDialog splits
 * stored service fee totals across the passenger counts, and its OK or Cancel button then moves
 * the flow on.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {

    JSONArray frequentFlyerNumbers;
    String childCount;
    String infantCount;
    EditText child8PassportExpiry;
    String fromCity;
    String toCity;
    EditText adultFeeEdit;
    EditText childFeeEdit;
    EditText infantFeeEdit;
    AssetManager assetManager;
    Cursor onwardCursor;
    SharedPreferences prefs;
    Cursor returnCursor;
    EditText child1Dob;
    EditText child1PassportExpiry;
    /**
     * Key that tells the shared date listener which field to fill, such as "adt1", "chd8", "inf4"
     * or "expadt3". It is compared with equals on every pick, so it must be non-null by the time a
     * date is set.
     */
    private String dateType;
    EditText infant1Dob;
    EditText child2Dob;
    EditText infant1PassportExpiry;
    RacDatabaseHelper bookingApi;
    EditText child2PassportExpiry;
    MoneyPrefs preferenceStore;
    EditText infant2Dob;
    EditText child3Dob;
    JSONObject bookedFlights;
    EditText infant2PassportExpiry;
    EditText child3PassportExpiry;
    Spinner countrySpinner;
    EditText infant3Dob;
    EditText adult1Dob;
    EditText child4Dob;
    EditText adult2Dob;
    EditText infant3PassportExpiry;
    EditText adult3Dob;
    EditText child4PassportExpiry;
    String selectedValue;
    EditText adult4Dob;
    EditText adult1Pno;
    EditText adult5Dob;
    EditText infant4Dob;
    EditText adult6Dob;
    EditText child5Dob;
    String bookingRef;
    EditText adult7Dob;
    EditText infant4PassportExpiry;
    EditText adult8Dob;
    EditText child5PassportExpiry;
    EditText adult9Dob;
    EditText adult1PassportExpiry;
    EditText adult2PassportExpiry;
    EditText child6Dob;
    EditText adult3PassportExpiry;
    EditText adult4PassportExpiry;
    EditText child6PassportExpiry;
    String tripType;
    EditText adult5PassportExpiry;
    EditText adult6PassportExpiry;
    EditText adult7PassportExpiry;
    EditText child7Dob;
    EditText adult8PassportExpiry;
    JSONArray childArray;
    EditText adult9PassportExpiry;
    EditText child7PassportExpiry;
    String adultCount4;
    EditText child8Dob;
    /**
     * Regular expression that matches exactly ten digits and nothing else, so "98765 43210" with a
     * space fails.
     */
    String mobilePattern = "[0-9]{10}";
    EditText[] adtFields = new EditText[10];
    Spinner[] adtSpinners = new Spinner[9];
    Spinner[] adultTitles = new Spinner[8];
    Spinner[] infSpinners = new Spinner[8];
    Spinner[] adultCountries = new Spinner[8];
    Spinner[] infantTitles = new Spinner[4];
    Spinner[] expChdSpinners = new Spinner[4];
    Spinner[] expInfSpinners = new Spinner[4];
    /**
     * Default "0" until the fee dialog's OK button overwrites it, together with childCount4 and
     * infantCount3, with the per-passenger fee text the user confirmed.
     */
    String adultCount3 = "0";
    String childCount4 = "0";
    String infantCount3 = "0";
    String child3Key = "0";
    /**
     * One listener instance serves every date field; the field it writes to is chosen at the
     * moment of the pick by the current dateType.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;

    {
        // Writes the picked date into the birth date or passport expiry field chosen by dateType
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            // Two independent if/else chains run on every pick, one for birth dates and one for
            // keys with the exp prefix. Since no key appears in both chains, at most one field is
            // written. A key that matches neither chain writes nothing.
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Only the day and month of this Date are ever formatted, and the year is appended
                // from the picker's own value. Both DatePicker and Date count months from 0, so
                // picking 5 March 1990 (month 2) gives "05/03" plus "/1990", i.e. "05/03/1990".
                Date cal = new Date(year, month, day);
                SimpleDateFormat tomorow = new SimpleDateFormat("dd/MM");
                SimpleDateFormat todayDate = new SimpleDateFormat("dd/MM");
                System.out.println("3453463469999999999999999999999999");

                // Birth date keys: adt1 to adt9, chd1 to chd8 and inf1 to inf4 map to the matching
                // Dob field in dd/MM/yyyy form.
                if (dateType.equals("adt1")) {
                    adult1Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt2")) {
                    adult2Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt3")) {
                    adult3Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt4")) {
                    adult4Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt5")) {
                    adult5Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt6")) {
                    adult6Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt7")) {
                    adult7Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt8")) {
                    adult8Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("adt9")) {
                    adult9Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd1")) {
                    child1Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd2")) {
                    child2Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd3")) {
                    child3Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd4")) {
                    child4Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd5")) {
                    child5Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd6")) {
                    child6Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd7")) {
                    child7Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("chd8")) {
                    child8Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf1")) {
                    infant1Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf2")) {
                    infant2Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf3")) {
                    infant3Dob.setText(tomorow.format(cal) + "/" + year);
                } else if (dateType.equals("inf4")) {
                    infant4Dob.setText(tomorow.format(cal) + "/" + year);
                }

                // Passport expiry keys add the exp prefix to the same scheme, e.g. "expchd2" fills
                // child2PassportExpiry, with the same dd/MM/yyyy text.
                if (dateType.equals("expadt1")) {
                    adult1PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt2")) {
                    adult2PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt3")) {
                    adult3PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt4")) {
                    adult4PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt5")) {
                    adult5PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt6")) {
                    adult6PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt7")) {
                    adult7PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt8")) {
                    adult8PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expadt9")) {
                    adult9PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd1")) {
                    child1PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd2")) {
                    child2PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd3")) {
                    child3PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd4")) {
                    child4PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd5")) {
                    child5PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd6")) {
                    child6PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd7")) {
                    child7PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expchd8")) {
                    child8PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf1")) {
                    infant1PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf2")) {
                    infant2PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf3")) {
                    infant3PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                } else if (dateType.equals("expinf4")) {
                    infant4PassportExpiry.setText(todayDate.format(cal) + "/" + year);
                }
            }
        };
    }


    /**
     * Does nothing when no view has focus; otherwise it closes the soft keyboard through the
     * focused view's window token.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Converts every row of bookingApi.getAllBaggage() into a JSONObject that maps each column
     * name to its string value. A null cell becomes "" so the key is always present. An exception
     * while reading or putting one cell skips only that key and moves on to the next column. An
     * empty cursor yields an empty array, because isAfterLast is already true after moveToFirst.
     * The cursor is closed before returning.
     */
    private JSONArray readFlightRows() {
        Cursor cursor = bookingApi.getAllBaggage();
        JSONArray jsonArray = new JSONArray();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < columnCount; ++i) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            cursor.getString(i);
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            jsonObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            jsonArray.put(jsonObject);
        }

        cursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Chooses the query by two stored flags. When ItrenTrip is "R" and SectorChk is "D", rows are
     * looked up by getBaggageByRs(key); in every other case by getBaggageByItinref(key). Rows are
     * then converted the same way as in readFlightRows.
     */
    private JSONArray queryReturnFlights(String key) {

        if (preferenceStore.getString("ItrenTrip").equals("R") && preferenceStore.getString("SectorChk").equals("D")) {
            // The cursor is kept in the returnCursor field rather than a local, and it is closed
            // before the method returns. After the call the field holds a closed cursor.
            returnCursor = bookingApi.getBaggageByRs(key);
        } else {
            returnCursor = bookingApi.getBaggageByItinref(key);
        }

        JSONArray jsonArray = new JSONArray();
        for (returnCursor.moveToFirst(); !returnCursor.isAfterLast(); returnCursor.moveToNext()) {
            int totalColumn = returnCursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (returnCursor.getColumnName(i) != null) {
                    try {
                        if (returnCursor.getString(i) != null) {
                            returnCursor.getString(i);
                            rowObject.put(returnCursor.getColumnName(i), returnCursor.getString(i));
                        } else {
                            rowObject.put(returnCursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            jsonArray.put(rowObject);
        }
        returnCursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Opens the asset "AirwaysLogo/" plus code with no extension added, so code must carry the
     * full file name, e.g. "6E.png". If opening fails, the stack trace is printed and a null
     * stream is passed on to decodeStream.
     */
    private Bitmap loadAirlineLogo(String code) {
        InputStream logoStream = null;
        try {
            logoStream = assetManager.open("AirwaysLogo/" + code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(logoStream);
    }


    /**
     * Walks every network interface and every address on it, skips loopback, and returns the first
     * address of the requested family in enumeration order. Any exception, or finding no match,
     * makes it return "".
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {

                        String sAddr = addr.getHostAddress().toString();
                        // Family is judged from the text alone: IPv6 host strings always contain
                        // ':' and IPv4 dotted strings never do.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // For IPv6, everything from '%' onward is cut and the rest is
                                // upper-cased, so "fe80::1%wlan0" becomes "FE80::1".
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone index
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            String err = ex.toString();
            String ss = "======" + err;


        } // for now eat exceptions
        return "";
    }

    /**
     * Same row-to-JSON conversion as readFlightRows, reading bookingApi.getAllMeals(): null cells
     * become "", a failing cell is skipped, and the cursor is closed at the end.
     */
    private JSONArray readPassengerRows() {
        Cursor cursor = bookingApi.getAllMeals();
        JSONArray jsonArray = new JSONArray();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < columnCount; ++i) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            cursor.getString(i);
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            jsonObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            jsonArray.put(jsonObject);
        }

        cursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Meal lookup for one key that uses the same branch rule as queryReturnFlights. When ItrenTrip
     * is "R" and SectorChk is "D" it queries getMealsByRs, and otherwise getMealsByItinref. The
     * cursor is held in onwardCursor and closed before returning.
     */
    private JSONArray queryOnwardFlights(String key) {

        if (preferenceStore.getString("ItrenTrip").equals("R") && preferenceStore.getString("SectorChk").equals("D")) {
            onwardCursor = bookingApi.getMealsByRs(key);
        } else {
            onwardCursor = bookingApi.getMealsByItinref(key);
        }

        JSONArray jsonArray = new JSONArray();
        for (onwardCursor.moveToFirst(); !onwardCursor.isAfterLast(); onwardCursor.moveToNext()) {
            int totalColumn = onwardCursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (onwardCursor.getColumnName(i) != null) {
                    try {
                        if (onwardCursor.getString(i) != null) {
                            onwardCursor.getString(i);
                            rowObject.put(onwardCursor.getColumnName(i), onwardCursor.getString(i));
                        } else {
                            rowObject.put(onwardCursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            jsonArray.put(rowObject);
        }
        onwardCursor.close();
        jsonArray.toString();
        return jsonArray;
    }


    /**
     * Same conversion again over bookingApi.getFrequentFlyers(), giving one JSONObject per row
     * keyed by column name.
     */
    private JSONArray readSectorRows() {
        Cursor cursor = bookingApi.getFrequentFlyers();
        JSONArray jsonArray = new JSONArray();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < columnCount; ++i) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            cursor.getString(i);
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            jsonObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            jsonArray.put(jsonObject);
        }

        cursor.close();
        jsonArray.toString();
        return jsonArray;
    }

    /**
     * Before this is called, tripType, fromCity, toCity, adultCount4, childCount and infantCount
     * must be set, and prefs must hold "AdultService" as an integer string. The method builds a
     * modal dialog that shows each passenger type's per-person service fee as editable text.
     */
    public void showFeeDialog() {


        AlertDialog.Builder info = new AlertDialog.Builder(PsgDetailsActivity.this);
        // With cancelable off, back presses and outside taps do not close the dialog. Only the two
        // buttons act on it.
        info.setCancelable(false);
        LayoutInflater inflaterforsearch = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View subView = inflaterforsearch.inflate(R.layout.managementf_fee_onward, null);
        info.setView(subView);
        Button B_cancel = (Button) subView.findViewById(R.id.btn_managemntFee_O_Cancel);
        B_cancel.setVisibility(View.VISIBLE);
        Button B_ok = (Button) subView.findViewById(R.id.btn_managemntFee_O_Ok);
        adultFeeEdit = (EditText) subView.findViewById(R.id.edt_adult_fee);
        childFeeEdit = (EditText) subView.findViewById(R.id.edt_child_fee);
        infantFeeEdit = (EditText) subView.findViewById(R.id.edt_infant_fee);
        TextView headingTxt = (TextView) subView.findViewById(R.id.txt_header);
        TableRow adultRow = (TableRow) subView.findViewById(R.id.adult_row);
        TableRow childRow = (TableRow) subView.findViewById(R.id.child_row);
        TableRow infantRow = (TableRow) subView.findViewById(R.id.infant_row);
        // Any tripType containing "O" gets a one-way heading such as "DEL-BOM". Every other value
        // gets the round-trip form "DEL-BOM-DEL".
        if (tripType.contains("O")) {
            headingTxt.setText(fromCity + "-" + toCity);
        } else {
            headingTxt.setText(fromCity + "-" + toCity + "-" + fromCity);
        }
        // The stored adult total is split evenly with integer division, dropping the remainder. A
        // total of 1000 over 3 adults shows 333. adultCount4 must parse to a non-zero number,
        // since a zero count throws ArithmeticException.
        int adultServiceFee = Integer.parseInt(prefs.getString("AdultService", null).toString());
        int adultServiceFees = adultServiceFee / Integer.parseInt(adultCount4);
        adultFeeEdit.setText(adultServiceFees + "" + "");
        // The child row is made visible, and its fee computed from "ChildService", only when
        // childCount parses above zero. Otherwise the row and the field keep their layout
        // defaults. The same rule applies to infants below.
        if (Integer.parseInt(childCount) > 0) {
            int childServiceFee = Integer.parseInt(prefs.getString("ChildService", null).toString());
            int childServiceFees = childServiceFee / Integer.parseInt(childCount);
            childFeeEdit.setText(childServiceFees + "" + "");
            childRow.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(infantCount) > 0) {
            int infantServiceFee = Integer.parseInt(prefs.getString("InfantService", null).toString());
            int infantServiceFees = infantServiceFee / Integer.parseInt(infantCount);
            infantFeeEdit.setText(infantServiceFees + "" + "");
            infantRow.setVisibility(View.VISIBLE);
        }

        // The dialog is created before the listeners are attached so that the Cancel handler can
        // refer to it and dismiss it.
        final AlertDialog alertDialog = info.create();

        B_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Whatever text is in the three fields is copied as it stands, possibly after user
                // edits, so non-numeric or empty input reaches showUpdateConfirm unchanged.
                adultCount3 = adultFeeEdit.getText().toString();
                childCount4 = childFeeEdit.getText().toString();
                infantCount3 = infantFeeEdit.getText().toString();

                showUpdateConfirm();

            }
        });


        B_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel skips the fee step. It stores bookedFlights as JSON text under
                // "BookedFlights", then opens BookedFlightTicketActivity with a fade transition
                // and closes the dialog.
                Intent BookingDetails = new Intent(PsgDetailsActivity.this, BookedFlightTicketActivity.class);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("BookedFlights", bookedFlights.toString());
                // commit writes synchronously, so the stored JSON is in place before the next
                // activity is started.
                editor.commit();
                startActivity(BookingDetails);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


}
