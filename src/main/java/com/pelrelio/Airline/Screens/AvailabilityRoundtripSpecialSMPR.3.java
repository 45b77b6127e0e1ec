/*
 * Builds two parts of this activity's screen: a popup whose confirm button may start SubmitTask,
 * and a bottom-sheet filter for the roundtrip results. The sheet's toggle states are kept in
 * string fields holding "0" or "1" that outlive each opening, so reopening the sheet redraws the
 * last choices. Clicking a toggle either edits selectedStopCodes or calls updateOnwardRange or
 * updateReturnRange with an hour band. Airline checkboxes are built from airlineList, and their
 * checked state is saved through apiClient and restored from it on every opening. Pressing OK
 * passes all of this to filterFlights, then reshapes the result through buildResultJson,
 * groupByKey and FlightUtils.sortByFare before showGroupedResults displays it. dialog, session,
 * apiClient, the state strings and the lists must all be set before either method runs.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;

import base.BaseActivity;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import model.FlightItem2;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both behaviours below rely on fields set elsewhere in the activity, and both catch every
 * exception, so a failure leaves the screen as it was instead of crashing.
 */
public class AvailabilityRoundtripSpecialSMPR extends BaseActivity {
    ArrayList<String> cityNames;

    // bottom sheet filter
    String currencyCode, errorMessage, maxPrice, maxDepartHour,
            afternoonFlag, eveningFlag, cabinClass2, maxLayover, minDuration, currency, maxStops;

    String lastSelectedValue;
    String currentFilterTag;
    String pendingMessage;
    int pageIndex;
    String depTimeFrom, depTimeTo, arrTimeFrom, arrTimeTo;
    /**
     * Stop codes picked in the filter sheet. A toggle click appends "0", "1" or the block "2" to
     * "8", and deselecting removes one occurrence of each. OK removes duplicates before the list
     * is joined into the string passed to filterFlights.
     */
    ArrayList<String> selectedStopCodes;
    /**
     * JSON used by the OK handler. It first stores the unfiltered array under "_FAvail", is then
     * replaced wholesale by the result of filterFlights, and finally receives the grouped,
     * fare-sorted array under the same key.
     */
    JSONObject bookingJson = new JSONObject();
    /**
     * Shared popup dialog that showPopup only fills and shows, so it must already be created.
     * Because one instance is reused, each call replaces the previous layout and listeners.
     */
    Dialog dialog;
    /**
     * Local table access behind the airline checkboxes: a lookup by name, an insert for names not
     * yet stored, a status update on every check change, and a full status read used to restore
     * the boxes.
     */
    RacDatabaseHelper apiClient;
    Boolean cheapEnabled;

    LinearLayout contentLayout;
    /**
     * Mode string that showPopup compares with "2" and "1". It must be non-null, otherwise equals
     * throws, the catch swallows the error and the popup never appears.
     */
    String arrivalAirport;
    TextView flyText;
    TextView originText;
    TextView airlineText;
    TextView classText;
    ImageView checkImage, headerIcon;
    /**
     * Key/value store read for the sheet's route header (WOrgCity, WDesCity, FromDate, ToDate) and
     * for the unfiltered results under SunJrrr.
     */
    MoneyPrefs session;
    Typeface latoRegular;
    List<FlightItem2> flightItems;


    /**
     * Fills the shared dialog with a message rendered as HTML and a title, then wires the buttons
     * according to arrivalAirport. For "2" or "1", confirm closes the dialog and starts a new
     * SubmitTask, and cancel stays visible. For any other value, confirm only closes the dialog
     * and cancel is hidden. The dialog is not cancelable, so these buttons are the only way to
     * dismiss it.
     */
    public void showPopup(String message, String title) {
        try {
            dialog.setContentView(R.layout.activity_popup_alert);
            dialog.setCancelable(false);

            Button btnSend = dialog.findViewById(R.id.but_Send);

            Button btnCancel1 = dialog.findViewById(R.id.but_CANCEL);

            TextView msgText1 = dialog.findViewById(R.id.Number);

            TextView header = dialog.findViewById(R.id.popup_header);
            // FROM_HTML_MODE_COMPACT needs API 24 or later. Markup in message is rendered, so
            // plain text containing "<" or "&" is read as HTML.
            msgText1.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            header.setTypeface(latoRegular);
            header.setText(title);
            // The "2" and "1" branches wire exactly the same listeners. For example, "0" or an
            // empty string falls through to the close-only branch.
            if (arrivalAirport.equals("2")) {
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Each click creates a new SubmitTask, and the dialog is dismissed first
                        // so it is gone before the task begins.
                        new SubmitTask().execute();
                    }
                });
                btnCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else if (arrivalAirport.equals("1")) {


                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        new SubmitTask().execute();
                    }
                });
                btnCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            } else {
                // Close-only mode: confirm just dismisses, because there is nothing to submit.
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // INVISIBLE, unlike GONE, keeps the cancel button's space in the layout, so
                // confirm does not shift. Its listener is still set but cannot be reached while
                // the button is hidden.
                btnCancel1.setVisibility(View.INVISIBLE);
                btnCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception ex) {
            // Missing view ids or a null arrivalAirport end up here: the trace is printed and the
            // popup is not shown.
            ex.printStackTrace();
            new StringBuilder().append("*******").append(ex);
        }
    }

    /**
     * Source of the airline checkbox labels. Its toString form is split on commas, so a name
     * containing a comma would become two boxes.
     */
    ArrayList<String> airlineList;
    /**
     * Checkboxes indexed both by position in the split airline names and by row order in
     * getFlightCheckStatuses. The array must have at least as many slots as there are names.
     */
    CheckBox[] cb;
    /**
     * Names of the currently checked airlines, rebuilt on each opening and joined into the airline
     * argument of filterFlights.
     */
    ArrayList<String> airlineNames;

    /**
     * Holds "T" or "F". It presets the switch when the sheet opens and is rewritten from the
     * switch only when OK is pressed, so closing the sheet discards a switch change. It must be
     * non-null when the sheet opens.
     */
    String refundFilter;

    ArrayList<String> extraFilters;

    /**
     * Builds a new bottom sheet on every call. It paints each toggle from its saved field, wires
     * click handlers that change those fields at once, builds the airline boxes, and finally wires
     * close, cancel and OK. Toggle changes hit the fields at click time, so closing with cancel
     * does not undo them. Only the switch value waits for OK.
     */
    public void showFilterSheet() {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(AvailabilityRoundtripSpecialSMPR.this);
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.fragment_bottom_filteration,
                    (RelativeLayout) findViewById(R.id.bottomSheetContainer)
            );
            bottomSheetDialog.getBehavior().E0(3);
            // Any refundFilter value other than "T" leaves the switch off.
            Switch switchShortcut = sheetView.findViewById(R.id.swt_shortcut);
            if (refundFilter.equals("T")) {
                switchShortcut.setChecked(true);
            } else {
                switchShortcut.setChecked(false);
            }

            // Three stop toggles follow. For these, "0" in the state field means selected (blue
            // box, white text) and "1" means not selected.
            LinearLayout indirect = sheetView.findViewById(R.id.lindirect);
            TextView indirectTxt = sheetView.findViewById(R.id.txtdirect);

            LinearLayout stop1 = sheetView.findViewById(R.id.linstop);
            TextView stop1Txt = sheetView.findViewById(R.id.txtstop);

            LinearLayout stop2 = sheetView.findViewById(R.id.lin2stop);
            TextView stop2Txt = sheetView.findViewById(R.id.txt2stop);

            // Four onward hour-band toggles follow. Unlike the stop toggles, "0" means not
            // selected and "1" means selected, shown with white icons on blue.
            LinearLayout firstFlight = sheetView.findViewById(R.id.linfirst);
            TextView firstFlightTxt = sheetView.findViewById(R.id.txtfirst);

            LinearLayout secondFlight = sheetView.findViewById(R.id.linsecond);
            TextView secondFlightTxt = sheetView.findViewById(R.id.txtsecond);

            LinearLayout thirdFlight = sheetView.findViewById(R.id.linthird);
            TextView thirdFlightTxt = sheetView.findViewById(R.id.txtthird);

            LinearLayout fourthFlight = sheetView.findViewById(R.id.linfourth);
            TextView fourthFlightTxt = sheetView.findViewById(R.id.txtfourth);
            // The departure and arrival tabs choose which band panel, departcat or arrivcat, is
            // visible. Hiding a panel does not change the state of its toggles.
            LinearLayout onlyDepart = sheetView.findViewById(R.id.linDepature);
            TextView departTxt = sheetView.findViewById(R.id.txtDepature);
            LinearLayout onlyArrival = sheetView.findViewById(R.id.linArrival);
            TextView arrivalTxt = sheetView.findViewById(R.id.txtArrival);
            LinearLayout departcat = sheetView.findViewById(R.id.lin_fulldepature);
            LinearLayout arrivcat = sheetView.findViewById(R.id.lin_fullarrival);
            // Four return hour-band toggles use the same "1" = selected convention as the onward
            // ones.
            LinearLayout firstFlight1 = sheetView.findViewById(R.id.linfirstarr);
            TextView firstFlightTxt1 = sheetView.findViewById(R.id.txtfirstarr);

            LinearLayout secondFlight1 = sheetView.findViewById(R.id.linsecondarr);
            TextView secondFlightTxt1 = sheetView.findViewById(R.id.txtsecondarr);

            LinearLayout thirdFlight1 = sheetView.findViewById(R.id.linthirdarr);
            TextView thirdFlightTxt1 = sheetView.findViewById(R.id.txtthirdarr);

            LinearLayout fourthFlight1 = sheetView.findViewById(R.id.linfourtharr);
            TextView fourthFlightTxt1 = sheetView.findViewById(R.id.txtfourtharr);
            TextView closeTxt = sheetView.findViewById(R.id.txt_close);
            Button btnCancel = sheetView.findViewById(R.id.but_cancel);
            Button btnOK = sheetView.findViewById(R.id.but_ok);

            TextView depatTxt = sheetView.findViewById(R.id.txtDepat);
            TextView depatdate = sheetView.findViewById(R.id.txtdepatdate);
            TextView arrivTxt = sheetView.findViewById(R.id.txtarri);
            TextView arridate = sheetView.findViewById(R.id.txtarridate);
            // The header shows the route as "From " and "To " followed by the cities stored in
            // session, with the two dates beside them.
            depatTxt.setText("From " + session.getValue("WOrgCity"));
            arrivTxt.setText("To " + session.getValue("WDesCity"));
            depatdate.setText(session.getValue("FromDate"));
            arridate.setText(session.getValue("ToDate"));
            // Each block normalises its field: any value other than "0" becomes "1", so later
            // equals checks only ever see the two values. A null field would throw here instead
            // and abort the whole sheet through the outer catch.
            if (currencyCode.equals("0")) {
                indirect.setBackgroundResource(R.drawable.bluboxx);
                indirectTxt.setTextColor(getColor(R.color.white));
                currencyCode = "0";
            } else {
                indirect.setBackgroundResource(R.drawable.whit);
                indirectTxt.setTextColor(getColor(R.color.redmix));
                currencyCode = "1";
            }

            if (maxPrice.equals("0")) {
                stop1.setBackgroundResource(R.drawable.bluboxx);
                stop1Txt.setTextColor(getColor(R.color.white));
                maxPrice = "0";
            } else {
                stop1.setBackgroundResource(R.drawable.whit);
                stop1Txt.setTextColor(getColor(R.color.redmix));
                maxPrice = "1";
            }

            if (errorMessage.equals("0")) {
                stop2.setBackgroundResource(R.drawable.bluboxx);
                stop2Txt.setTextColor(getColor(R.color.white));
                errorMessage = "0";
            } else {
                stop2.setBackgroundResource(R.drawable.whit);
                stop2Txt.setTextColor(getColor(R.color.redmix));
                errorMessage = "1";
            }

            // Onward first band, hours 0–6: state "1" paints it selected with the white star icon,
            // and "0" paints it with the plain star.
            if (maxDepartHour.equals("0")) {
                firstFlight.setBackgroundResource(R.drawable.whit);
                firstFlightTxt.setTextColor(getColor(R.color.redmix));
                firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                maxDepartHour = "0";
            } else {
                firstFlight.setBackgroundResource(R.drawable.bluboxx);
                firstFlightTxt.setTextColor(getColor(R.color.white));
                firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                maxDepartHour = "1";
            }

            if (afternoonFlag.equals("0")) {
                secondFlight.setBackgroundResource(R.drawable.whit);
                secondFlightTxt.setTextColor(getColor(R.color.redmix));
                secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonFlag = "0";
            } else {
                secondFlight.setBackgroundResource(R.drawable.bluboxx);
                secondFlightTxt.setTextColor(getColor(R.color.white));
                secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonFlag = "1";
            }

            if (eveningFlag.equals("0")) {
                thirdFlight.setBackgroundResource(R.drawable.whit);
                thirdFlightTxt.setTextColor(getColor(R.color.redmix));
                thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningFlag = "0";
            } else {
                thirdFlight.setBackgroundResource(R.drawable.bluboxx);
                thirdFlightTxt.setTextColor(getColor(R.color.white));
                thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningFlag = "1";
            }

            if (cabinClass2.equals("0")) {
                fourthFlight.setBackgroundResource(R.drawable.whit);
                fourthFlightTxt.setTextColor(getColor(R.color.redmix));
                fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                cabinClass2 = "0";
            } else {
                fourthFlight.setBackgroundResource(R.drawable.bluboxx);
                fourthFlightTxt.setTextColor(getColor(R.color.white));
                fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                cabinClass2 = "1";
            }

            // The return bands repeat the onward pattern with the same four icons, each stored in
            // its own field.
            if (maxLayover.equals("0")) {
                firstFlight1.setBackgroundResource(R.drawable.whit);
                firstFlightTxt1.setTextColor(getColor(R.color.redmix));
                firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                maxLayover = "0";
            } else {
                firstFlight1.setBackgroundResource(R.drawable.bluboxx);
                firstFlightTxt1.setTextColor(getColor(R.color.white));
                firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                maxLayover = "1";
            }

            if (minDuration.equals("0")) {
                secondFlight1.setBackgroundResource(R.drawable.whit);
                secondFlightTxt1.setTextColor(getColor(R.color.redmix));
                secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                minDuration = "0";
            } else {
                secondFlight1.setBackgroundResource(R.drawable.bluboxx);
                secondFlightTxt1.setTextColor(getColor(R.color.white));
                secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                minDuration = "1";
            }

            if (currency.equals("0")) {
                thirdFlight1.setBackgroundResource(R.drawable.whit);
                thirdFlightTxt1.setTextColor(getColor(R.color.redmix));
                thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                currency = "0";
            } else {
                thirdFlight1.setBackgroundResource(R.drawable.bluboxx);
                thirdFlightTxt1.setTextColor(getColor(R.color.white));
                thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                currency = "1";
            }

            if (maxStops.equals("0")) {
                fourthFlight1.setBackgroundResource(R.drawable.whit);
                fourthFlightTxt1.setTextColor(getColor(R.color.redmix));
                fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                maxStops = "0";
            } else {
                fourthFlight1.setBackgroundResource(R.drawable.bluboxx);
                fourthFlightTxt1.setTextColor(getColor(R.color.white));
                fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                maxStops = "1";
            }

            // Set up listeners

            indirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between states. From "1" it selects, sets "0" and appends stop code
                    // "0". From "0" it deselects and removes one "0". Each add pairs with a
                    // remove, so repeated toggling keeps the list balanced.
                    if (currencyCode.equals("1")) {
                        indirect.setBackgroundResource(R.drawable.bluboxx);
                        indirectTxt.setTextColor(getColor(R.color.white));
                        currencyCode = "0";
                        selectedStopCodes.add("0");
                    } else {
                        indirect.setBackgroundResource(R.drawable.whit);
                        indirectTxt.setTextColor(getColor(R.color.redmix));
                        currencyCode = "1";
                        selectedStopCodes.remove("0");
                    }
                }
            });

            stop1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle for the second stop choice, using code "1".
                    if (maxPrice.equals("1")) {
                        stop1.setBackgroundResource(R.drawable.bluboxx);
                        stop1Txt.setTextColor(getColor(R.color.white));
                        maxPrice = "0";
                        selectedStopCodes.add("1");
                    } else {
                        stop1.setBackgroundResource(R.drawable.whit);
                        stop1Txt.setTextColor(getColor(R.color.redmix));
                        maxPrice = "1";
                        selectedStopCodes.remove("1");
                    }
                }
            });

            stop2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toggle stands for codes "2" through "8" together, so they are added or
                    // removed as one block of seven.
                    if (errorMessage.equals("1")) {
                        stop2.setBackgroundResource(R.drawable.bluboxx);
                        stop2Txt.setTextColor(getColor(R.color.white));
                        errorMessage = "0";
                        selectedStopCodes.add("2");
                        selectedStopCodes.add("3");
                        selectedStopCodes.add("4");
                        selectedStopCodes.add("5");
                        selectedStopCodes.add("6");
                        selectedStopCodes.add("7");
                        selectedStopCodes.add("8");
                    } else {
                        stop2.setBackgroundResource(R.drawable.whit);
                        stop2Txt.setTextColor(getColor(R.color.redmix));
                        errorMessage = "1";
                        selectedStopCodes.remove("2");
                        selectedStopCodes.remove("3");
                        selectedStopCodes.remove("4");
                        selectedStopCodes.remove("5");
                        selectedStopCodes.remove("6");
                        selectedStopCodes.remove("7");
                        selectedStopCodes.remove("8");
                    }
                }
            });

            firstFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a selected onward band clears it and calls updateOnwardRange(0, 6,
                    // "R"). Selecting it calls the same method with "I". The four onward bands
                    // pass 0–6, 6–12, 12–18 and 18–24.
                    if (maxDepartHour.equals("1")) {
                        firstFlight.setBackgroundResource(R.drawable.whit);
                        firstFlightTxt.setTextColor(getColor(R.color.redmix));
                        firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_star_svg), null, null, null);
                        maxDepartHour = "0";
                        updateOnwardRange(0, 6, "R");
                    } else {
                        firstFlight.setBackgroundResource(R.drawable.bluboxx);
                        firstFlightTxt.setTextColor(getColor(R.color.white));
                        firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.starwhit), null, null, null);
                        maxDepartHour = "1";
                        updateOnwardRange(0, 6, "I");
                    }
                }
            });

            secondFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Onward 6–12 band, same pattern: "R" on deselect, "I" on select.
                    if (afternoonFlag.equals("1")) {
                        secondFlight.setBackgroundResource(R.drawable.whit);
                        secondFlightTxt.setTextColor(getColor(R.color.redmix));
                        secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonFlag = "0";
                        updateOnwardRange(6, 12, "R");
                    } else {
                        secondFlight.setBackgroundResource(R.drawable.bluboxx);
                        secondFlightTxt.setTextColor(getColor(R.color.white));
                        secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.sunwhit), null, null, null);
                        afternoonFlag = "1";
                        updateOnwardRange(6, 12, "I");
                    }
                }
            });

            thirdFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Onward 12–18 band, same pattern.
                    if (eveningFlag.equals("1")) {
                        thirdFlight.setBackgroundResource(R.drawable.whit);
                        thirdFlightTxt.setTextColor(getColor(R.color.redmix));
                        thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningFlag = "0";
                        updateOnwardRange(12, 18, "R");
                    } else {
                        thirdFlight.setBackgroundResource(R.drawable.bluboxx);
                        thirdFlightTxt.setTextColor(getColor(R.color.white));
                        thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.cloudwhit), null, null, null);
                        eveningFlag = "1";
                        updateOnwardRange(12, 18, "I");
                    }
                }
            });

            fourthFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Onward 18–24 band, same pattern. Together the four bands cover the whole day
                    // without overlap.
                    if (cabinClass2.equals("1")) {
                        fourthFlight.setBackgroundResource(R.drawable.whit);
                        fourthFlightTxt.setTextColor(getColor(R.color.redmix));
                        fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        cabinClass2 = "0";
                        updateOnwardRange(18, 24, "R");
                    } else {
                        fourthFlight.setBackgroundResource(R.drawable.bluboxx);
                        fourthFlightTxt.setTextColor(getColor(R.color.white));
                        fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.moonwhit), null, null, null);
                        cabinClass2 = "1";
                        updateOnwardRange(18, 24, "I");
                    }
                }
            });


            // Shows the onward panel and styles the arrival tab as inactive. No filter field
            // changes here.
            onlyDepart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onlyDepart.setBackgroundResource(R.drawable.bluboxx);
                    departTxt.setTextColor(getColor(R.color.white));
                    departTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_flight_departures_svg), null);
                    departcat.setVisibility(View.VISIBLE);
                    arrivcat.setVisibility(View.GONE);
                    onlyArrival.setBackgroundResource(R.drawable.whit);
                    arrivalTxt.setTextColor(getColor(R.color.redmix));
                    arrivalTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });

            // Mirror of the departure tab: shows the return panel and styles departure as
            // inactive.
            onlyArrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onlyArrival.setBackgroundResource(R.drawable.bluboxx);
                    arrivalTxt.setTextColor(getColor(R.color.white));
                    arrivalTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.arrivalblue), null);
                    departcat.setVisibility(View.GONE);
                    arrivcat.setVisibility(View.VISIBLE);
                    onlyDepart.setBackgroundResource(R.drawable.whit);
                    departTxt.setTextColor(getColor(R.color.redmix));
                    departTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.bluedepature), null);
                }
            });

            firstFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 0–6 band. It works like the onward bands but calls updateReturnRange,
                    // so each leg keeps its own range.
                    if (maxLayover.equals("1")) {
                        firstFlight1.setBackgroundResource(R.drawable.whit);
                        firstFlightTxt1.setTextColor(getColor(R.color.redmix));
                        firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_star_svg), null, null, null);
                        maxLayover = "0";
                        boolean debug = FlightUtils.debugLogging;
                        updateReturnRange(0, 6, "R");
                    } else {
                        firstFlight1.setBackgroundResource(R.drawable.bluboxx);
                        firstFlightTxt1.setTextColor(getColor(R.color.white));
                        firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.starwhit), null, null, null);
                        maxLayover = "1";
                        boolean debug = FlightUtils.debugLogging;
                        updateReturnRange(0, 6, "I");
                    }

                }
            });

            secondFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 6–12 band, same pattern.
                    if (minDuration.equals("1")) {
                        secondFlight1.setBackgroundResource(R.drawable.whit);
                        secondFlightTxt1.setTextColor(getColor(R.color.redmix));
                        secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_sun_svg), null, null, null);
                        minDuration = "0";
                        updateReturnRange(6, 12, "R");
                    } else {
                        secondFlight1.setBackgroundResource(R.drawable.bluboxx);
                        secondFlightTxt1.setTextColor(getColor(R.color.white));
                        secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.sunwhit), null, null, null);
                        minDuration = "1";
                        updateReturnRange(6, 12, "I");
                    }
                }
            });

            thirdFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 12–18 band, same pattern.
                    if (currency.equals("1")) {
                        thirdFlight1.setBackgroundResource(R.drawable.whit);
                        thirdFlightTxt1.setTextColor(getColor(R.color.redmix));
                        thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        currency = "0";
                        updateReturnRange(12, 18, "R");
                    } else {
                        thirdFlight1.setBackgroundResource(R.drawable.bluboxx);
                        thirdFlightTxt1.setTextColor(getColor(R.color.white));
                        thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.cloudwhit), null, null, null);
                        currency = "1";
                        updateReturnRange(12, 18, "I");
                    }
                }
            });

            fourthFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 18–24 band, same pattern.
                    if (maxStops.equals("1")) {
                        fourthFlight1.setBackgroundResource(R.drawable.whit);
                        fourthFlightTxt1.setTextColor(getColor(R.color.redmix));
                        fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        maxStops = "0";
                        updateReturnRange(18, 24, "R");
                    } else {
                        fourthFlight1.setBackgroundResource(R.drawable.bluboxx);
                        fourthFlightTxt1.setTextColor(getColor(R.color.white));
                        fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.moonwhit), null, null, null);
                        maxStops = "1";
                        updateReturnRange(18, 24, "I");
                    }
                }
            });
            // The airline section has its own try, so a failure here still lets the close, cancel
            // and OK buttons below be wired.
            try {
                LinearLayout mainFilterLayout = sheetView.findViewById(R.id.mainFilterLayout1);
                // Cleared first because every box starts checked and re-adds its name. Without
                // this, each opening would append all the names again.
                airlineNames.clear();
                // Example: airlineList [AI, 6E] prints as "[AI, 6E]", becomes "AI, 6E" after the
                // bracket replacement and trim, and splits into "AI" and " 6E". Names after the
                // first keep a leading space, which the database calls trim away.
                String airlineData = airlineList.toString()
                        .replace("[", " ") // replace '[' with a space
                        .replace("]", " ") // replace ']' with a space
                        .trim();           // trim leading/trailing spaces
                String[] name = airlineData.split(",");

                LinearLayout flightList = new LinearLayout(AvailabilityRoundtripSpecialSMPR.this);
                flightList.setOrientation(LinearLayout.HORIZONTAL);
                // One checked checkbox per airline; each choice is stored in the local table
                for (int i = 0; i < name.length; i++) {
                    // Ids are 100 + i so each box gets a distinct id. Every box starts checked,
                    // and its displayed text (including any leading space) goes into airlineNames.
                    cb[i] = new CheckBox(AvailabilityRoundtripSpecialSMPR.this);
                    cb[i].setText(name[i]);
                    cb[i].setId(100 + i);
                    cb[i].setChecked(true);
                    airlineNames.add(cb[i].getText().toString());
                    cb[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    mainFilterLayout.addView(cb[i]);
                    // A name with no stored row is inserted with status "1", matching the box's
                    // initial checked state. Existing rows keep their status for the restore pass
                    // below.
                    Cursor c = apiClient.getFlightCheckByName(cb[i].getText().toString().trim());
                    if (c.getCount() == 0) {
                        apiClient.insertFlightCheck(name[i].trim(), "1");
                    }


                    // The loop index is copied into a final local so the listener can capture it.
                    int finalI = i;
                    cb[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            if (b) {
                                airlineNames.add(cb[finalI].getText().toString());
                                if (cb[finalI].getText().equals("ALL")) {
                                    for (int j = 0; j < name.length; j++) {
                                        cb[j].setChecked(true);
                                    }
                                }
                                // The check is saved as status "1" under the trimmed name, so the
                                // restore pass and the next opening see it.
                                apiClient.updateFlightCheckStatus(cb[finalI].getText().toString().trim(), "1");

                            } else {
                                apiClient.updateFlightCheckStatus(cb[finalI].getText().toString().trim(), "0");
                                // Unchecking "ALL" this way re-enters this listener for index 0,
                                // which also saves "0" for "ALL".
                                if (cb[0].getText().equals("ALL")) {
                                    cb[0].setChecked(false);
                                }
                                // The removal only runs while the list is non-empty. On an empty
                                // list the toast is shown instead.
                                if (airlineNames.size() > 0) {
                                    airlineNames.remove(cb[finalI].getText().toString());
                                } else {
                                    showToast("Plz Fill Checkbox");
                                }

                            }
                        }
                    });
                }
                // Restore pass: statuses are read in cursor order and applied to cb by position,
                // so row i is taken to belong to the i-th box.
                Cursor GetFlightC = apiClient.getFlightCheckStatuses();
                String[] namee = new String[GetFlightC.getCount()];
                String[] statusse = new String[GetFlightC.getCount()];
                int SN = 0;
                while (GetFlightC.moveToNext()) {
                    // Reads the column named "Satus", exactly as the table defines it.
                    statusse[SN] = GetFlightC.getString(GetFlightC.getColumnIndex("Satus"));
                    SN++;
                }
                // The listeners are already attached, so restoring a "0" fires them: the status is
                // written back and the name leaves airlineNames. Example: rows [1, 0] with boxes
                // "AI" and " 6E" leave airlineNames as ["AI"].
                if (GetFlightC.getCount() != 0) {
                    for (int i = 0; i < GetFlightC.getCount(); i++) {

                        String airline_name = namee[i];
                        if (statusse[i].equals("1")) {
                            cb[i].setChecked(true);
                        } else {
                            cb[i].setChecked(false);
                        }


                    }
                }


            } catch (Exception ex) {
                // A failure in the airline section is swallowed, and the sheet still opens with
                // whatever boxes were added before it.
                boolean debug = FlightUtils.debugLogging;
                new StringBuilder().append("*******").append(ex);
            }


            // Close and cancel both just dismiss the sheet. Toggle fields changed by clicks stay
            // changed, and the switch value is discarded.
            closeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The switch value is saved only here, as "T" when on and "F" when off.
                        refundFilter = switchShortcut.isChecked() ? "T" : "F";
                        // Duplicates from repeated clicks are removed through a HashSet, so the
                        // list's order afterwards no longer follows the click order.
                        Set<String> set = new HashSet<>();
                        set.addAll(selectedStopCodes);

                        // Clear old values and add deduplicated ones
                        selectedStopCodes.clear();
                        selectedStopCodes.addAll(set);
                        // With no hour band selected on either leg, both ranges reset to the full
                        // day, "00" to "24". Otherwise depTimeFrom, depTimeTo, arrTimeFrom and
                        // arrTimeTo keep whatever values they already hold.
                        if (maxDepartHour.equals("0") && afternoonFlag.equals("0") && eveningFlag.equals("0") && cabinClass2.equals("0") && maxLayover.equals("0") && minDuration.equals("0") && currency.equals("0") && maxStops.equals("0")) {
                            depTimeFrom = "00";
                            depTimeTo = "24";
                            arrTimeFrom = "00";
                            arrTimeTo = "24";
                        }

                        // The unfiltered results are parsed from the session string under SunJrrr
                        // and placed in bookingJson before filterFlights runs.
                        JSONArray filteredArray = new JSONArray(session.getValue("SunJrrr"));

                        bookingJson.put("_FAvail", filteredArray);

                        JSONObject jsonObject = new JSONObject();
                        // Both lists are passed as comma-joined strings: airlineNames ["AI", "6E"]
                        // becomes "AI, 6E", and selectedStopCodes ["0", "1"] becomes "0, 1".
                        jsonObject = filterFlights(depTimeFrom, depTimeTo, arrTimeFrom, arrTimeTo, airlineNames.toString()
                                .trim()               // remove leading and trailing spaces
                                .replace("[", " ")    // replace '[' with a space
                                .replace("]", " ")    // replace ']' with a space
                                .trim(), selectedStopCodes.toString()
                                .trim()               // remove leading and trailing spaces
                                .replace("[", " ")    // replace '[' with a space
                                .replace("]", " ")    // replace ']' with a space
                                .trim(), refundFilter);
                        // bookingJson is replaced by the filter result, which drops the unfiltered
                        // copy stored above.
                        bookingJson = new JSONObject();
                        bookingJson = jsonObject;
                        // buildResultJson restructures the filtered "_FAvail" array. Its output is
                        // then grouped by groupByKey, sorted by FlightUtils.sortByFare and stored
                        // back under "_FAvail".
                        JSONObject structuredJson = buildResultJson(jsonObject.getJSONArray("_FAvail"));
                        filteredArray = structuredJson.getJSONArray("_FAvail");

                        filteredArray = FlightUtils.sortByFare(groupByKey(filteredArray), AvailabilityRoundtripSpecialSMPR.this);
                        bookingJson.put("_FAvail", filteredArray);
                        // The sheet closes only after the results are shown. A JSONException skips
                        // this step and leaves the sheet open with the old results.
                        showGroupedResults(bookingJson);
                        bottomSheetDialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The content is set after every listener is attached, so the sheet is fully wired
            // when it first appears.
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.w(true);
            bottomSheetDialog.show();


        } catch (Exception ex) {
            // Any setup failure, such as a null state field, is swallowed. Because show is the
            // last step, the sheet then never appears.
            boolean debug = FlightUtils.debugLogging;
            new StringBuilder().append("--Exception--").append(ex);
        }
    }
}
