/*
 * Shows one booked rail ticket. On creation it parses the booking response held in
 * FlightUtils.returnDate, fills the passenger, journey, fare and contact views, and wires every
 * button. Each action runs an AsyncTask that builds a JSON request, calls a TravelApiClient method
 * in doInBackground, and reacts on the UI thread in onPostExecute. The actions are: refresh live
 * passenger status, list the stations, change the boarding point, or fetch the ticket to open,
 * share on WhatsApp or mail. Journey values set while filling the screen feed later requests, and
 * shared fields carry each task's result to its callback. One Dialog, popupDialog, is reused for
 * every custom popup.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import adapters.PassengerAdapter2;
import download.PdfDownloadHelper;
import app.net2.TravelApiClient;
import models.PassengerDetail;
import pdf.PdfCache;
import pdf.PdfDownloader;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import models.Station;
import app.train.adapters.StationAdapter;
import app.util.FlightUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields. onCreate fills them once through initViews and then setupData, and the
 * click handlers and inner task classes read them later. Because the tasks and the views share the
 * same fields, a value set by one flow, such as statusCode or responseObject, stays visible to the
 * next flow until it is overwritten.
 */
public class TrainViewPnrResNu extends AppCompatActivity {
    LinearLayout backLayout, menuLayout, downloadLayout, whatsappLayout;
    LinearLayout copyLayout, stationsLayout, editBoardLayout, sendTicketLayout;

    // -- TEXT VIEW
    TextView pnrIdText, riyaPnrText, trainNameText, trainNoText, fromTimeText, totalTimeText, toTimeText, originText, destinationText;
    TextView fromDateText, toDateText, classText, quotaText, statusText, paxCountText, boardingText, boardingDateText, ticketStatusText;
    TextView contactNameText,contactEmailText,contactNoText;
    TextView adultFareText, taxText, reservationChargeText, supChargeText, totalFareText;

    // -- BUTTON
    Button currentStatusButton, cancelButton, fileTdrButton, continueButton;

    // -- DialoG/Popup
    Dialog popupDialog;

    /**
     * Each rebuild of the passenger list creates a new PassengerAdapter2 and sets it here. Its
     * third argument is true for the stored booking view and false while the current-status
     * refresh is pending.
     */
    RecyclerView passengerRecycler;
    RecyclerView.LayoutManager passengerLayoutManager;
    RecyclerView.Adapter passengerAdapter;

    // -- CALL API FM SERVER
    JSONObject responseObject, stuObject, stationsObject, scheduleObject;
    /**
     * pnrResponse is the stored booking response parsed in setupData and reused whenever the
     * passenger list is redrawn. pnrDetails is the latest live enquiry result.
     * showCurrentPassengers reads its PDT array by the same index as the booking records.
     */
    JSONObject pnrResponse = new JSONObject(), pnrDetails = new JSONObject();
    /**
     * ticketResult is the Result string of the last ticket task and is what PdfDownloader writes
     * to the PDF. statusCode and statusMessage are shared by the boarding and ticket tasks.
     * stationsJsonText carries the whole schedule response from FetchTrainScheduleTask to
     * LoadStationsTask.
     */
    String ticketResult, responseCode, errorMessage, statusCode, statusMessage, stationsJsonText = "";

    /**
     * mobileNumber is set by the share dialog and mailId by the mail dialog. mailId starts empty,
     * so the download and WhatsApp requests send an empty mail id unless the mail dialog ran
     * first.
     */
    String mobileNumber,mailId="";

    /**
     * Both values come from the last booking record read in fillJourneyDetails. spnr names the PDF
     * file as spnr plus ".pdf" and keys all ticket requests. pnrNumber keys the live enquiry and
     * the boarding change.
     */
    String pnrNumber = "", spnr = "";
    /**
     * Set by the boarding-point popup and sent by UpdateBoardingTask. The name is the whole
     * spinner label, so it includes the boarding-date line.
     */
    String newBoardingCode = "", newBoardingName = "";
    String oldBoardingCode = "", boardingDay = "";
    String destinationCode = "", originCode = "";
    /**
     * Journey identity, copied from the booking records in fillJourneyDetails and sent unchanged
     * by FetchBoardingPointsTask and FetchTrainScheduleTask.
     */
    String classId = "", journeyDate = "", trainNumber = "", trainName = "", tdrAllowed = "";
    String reservationId = "", transactionId = "", journeyDateDisplay = "", arrivalDateDisplay = "";
    /**
     * Running totals over all passenger records. They start at zero, and fillJourneyDetails adds
     * to them without resetting, so that method runs once per screen.
     */
    double grossFare = 0, cancelPenalty=0.00;
    String boardingTimeText = "", originName = "", destinationName = "";
    double totalTax = 0, totalServiceCharge = 0, totalPgCharges = 0;
    /**
     * lastJourneyDate and lastDeptTime keep the last record's values and are combined into the
     * departure moment used by the date checks. oldBoardingStation is the BOARDING_POINT sent as
     * the station being replaced.
     */
    String quota = "", lastJourneyDate = "", lastDeptTime = "", oldBoardingStation = "";
    /**
     * Starts true and is only ever set to false, when every record's PCI_TICKET_STATUS_CURRENT is
     * CAN or every record's is RFP. It gates the boarding-edit button and the journey status
     * label.
     */
    boolean isActiveBooking = true;

    /**
     * Local booking store. Cancel and TDR clear its cancel-passenger data before leaving, and
     * Continue clears its train passengers.
     */
    RacDatabaseHelper bookingSession;
    List<PassengerDetail> passengerList;
    /**
     * Rebuilt from TICKET_STATUS every time a passenger list is built. Its most frequent entry
     * becomes the overall status label.
     */
    ArrayList<String> ticketStatusList = new ArrayList<>();
    MoneyPrefs prefs;

    RecyclerView stationRecycler;
    RecyclerView.LayoutManager stationLayoutManager;
    RecyclerView.Adapter stationAdapter;
    /**
     * Recreated empty by showStationsSheet each time the sheet opens, then filled by
     * showStationList.
     */
    List<Station> stations;

    JSONArray countryCodesJson = new JSONArray();

    /**
     * Rebuilds the passenger rows by pairing each booking record with the live PDT entry at the
     * same index. The booked name, type, coach and seat come from the booking record. Live status
     * CTS, coach CBN, class CCI and seat CBC come from PDT, and empty live values show as "-". PDT
     * must hold at least as many entries as the booking array. Otherwise getJSONObject throws, the
     * JSONException is logged, and the adapter and status label keep what they showed before.
     */
    private void showCurrentPassengers(JSONObject inputObject) {
        try {
            int index = 0;
            // PDT is read before anything is cleared, so a live response without PDT leaves the
            // screen untouched.
            JSONArray pdtArray = pnrDetails.getJSONArray("PDT");
            ticketStatusList.clear();
            passengerList = new ArrayList<>();
            JSONArray pnrArray = new JSONArray();
            // The Result under FetchTrain_View_PnrResult is itself a JSON string, so it is parsed
            // a second time to reach the P_FETCH_TRAIN_VIEW_PNR array.
            JSONObject jo2 = new JSONObject(inputObject.getJSONObject("FetchTrain_View_PnrResult").getString("Result"));
            pnrArray = jo2.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            // The cancelled check runs first. The RFP check only runs while the booking still
            // counts as active. Both read the live PCI_TICKET_STATUS_CURRENT field, and an empty
            // array makes both report true.
            if (allHaveStatus(pnrArray, "CAN")) {
                isActiveBooking = false;
            }
            if (isActiveBooking && allHaveStatus(pnrArray, "RFP")) {
                isActiveBooking = false;
            }
            if (pnrArray != null) {
                while (index < pnrArray.length()) {
                    JSONObject eachJsonObject = new JSONObject();
                    JSONObject pdtObject = pdtArray.getJSONObject(index);
                    eachJsonObject = pnrArray.getJSONObject(index);
                    PassengerDetail passengerDetail = new PassengerDetail();
                    ticketStatusList.add(eachJsonObject.getString("TICKET_STATUS"));
                    passengerDetail.setName(eachJsonObject.getString("PASSENGER_NAME"));
                    passengerDetail.setGender(eachJsonObject.getString("GENDER"));
                    passengerDetail.setTicketStatus(eachJsonObject.getString("TICKET_STATUS"));
                    passengerDetail.setConcessionCode(eachJsonObject.getString("CONCESSION_CODE"));
                    passengerDetail.setAge(eachJsonObject.getString("AGE"));
                    passengerDetail.setPassengerType(eachJsonObject.getString("PASSENGER_TYPE"));
                    passengerDetail.setPaxRefNo(eachJsonObject.getString("PAX_REF_NO"));
                    passengerDetail.setMeals(eachJsonObject.getString("MEALS"));
                    passengerDetail.setRemarks("");
                    // A berth code that reads as the text "null" is shown as "-". Any other value,
                    // including an empty string, is kept as given.
                    if (!eachJsonObject.getString("BERTH_CODE").equals("null") && eachJsonObject.getString("BERTH_CODE") != null) {
                        passengerDetail.setBerthCode(eachJsonObject.getString("BERTH_CODE"));
                    } else {
                        passengerDetail.setBerthCode("-");
                    }
                    passengerDetail.setSource("VIEWPNR");
                    passengerDetail.setPciTicketStatus(eachJsonObject.getString("PCI_TICKET_STATUS"));
                    passengerDetail.setCoachId(eachJsonObject.getString("COACH_ID"));
                    passengerDetail.setSeatNo(eachJsonObject.getString("SEAT_NO"));
                    passengerDetail.setClassId(eachJsonObject.getString("CLASS_ID"));
                    // Each live value that is empty becomes "-", so the adapter always receives
                    // some text for the current columns.
                    String currentTicketStatus = pdtObject.getString("CTS");
                    if(currentTicketStatus.isEmpty()){
                        currentTicketStatus = "-";
                    }
                    String currentCoachId = pdtObject.getString("CBN");
                    if(currentCoachId.isEmpty()){
                        currentCoachId = "-";
                    }
                    String currentClassId = pdtObject.getString("CCI");
                    if(currentClassId.isEmpty()){
                        currentClassId = "-";
                    }
                    String currentSeatNo = pdtObject.getString("CBC");
                    if(currentSeatNo.isEmpty()){
                        currentSeatNo = "-";
                    }
                    passengerDetail.setCurrentTicketStatus(currentTicketStatus);
                    passengerDetail.setCoachIdCurrent(currentCoachId);
                    passengerDetail.setSeatNoCurrent(currentSeatNo);
                    passengerDetail.setClassIdCurrent(currentClassId);
                    passengerList.add(passengerDetail);
                    index++;
                }
                // The adapter is built with true here, the same as the initial list from
                // setupData, so after a successful refresh the rows use the initial display mode.
                passengerAdapter = new PassengerAdapter2(passengerList, TrainViewPnrResNu.this, true);
                passengerRecycler.setAdapter(passengerAdapter);
            }
            // The label is the value FlightUtils.getMostFrequent picks from the passenger
            // statuses, with every "[" and "]" removed from its text.
            statusText.setText(FlightUtils.getMostFrequent(ticketStatusList).replace("[", "").replace("]", ""));
            // The color is chosen by a case-insensitive substring test. Any label containing
            // CONFIRMED gets the first color, and everything else, such as a waiting-list status,
            // gets the second.
            if (statusText.getText().toString().trim().toUpperCase(Locale.ROOT).contains("CONFIRMED")) {
                statusText.setTextColor(Color.parseColor("#0BBB32"));
            } else {
                statusText.setTextColor(Color.parseColor("#FF7A00"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every booking record. Per-record values overwrite the shared fields and views, so the
     * last record wins for header text. Fares are summed across records. After the loop it sets
     * the fare texts, the TDR button and three date-based visibilities. It must run after
     * showPassengerList, because those checks read isActiveBooking.
     */
    private void fillJourneyDetails(JSONObject jsonObject) {
        try {
            JSONArray pnrArray = new JSONArray();
            JSONObject jo2 = new JSONObject(jsonObject.getJSONObject("FetchTrain_View_PnrResult").getString("Result"));
            pnrArray = jo2.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            double aTotalFare = 0;
            for (int i = 0; i < pnrArray.length(); i++) {
                JSONObject pnrObject = new JSONObject();
                pnrObject = pnrArray.getJSONObject(i);
                // Overwritten on every pass, so the PNR texts show the last record's values.
                pnrNumber = pnrObject.getString("TRAIN_PNR");
                spnr = pnrObject.getString("S_PNR");
                riyaPnrText.setText(spnr);
                String trainNameValue = pnrObject.getString("TRAIN_NAME");
                destinationName = pnrObject.getString("DESTINATION");
                originCode = pnrObject.getString("ORIGINCODE");
                // Upper-cased and trimmed, so a value such as "y " still counts as "Y" in the TDR
                // check after the loop.
                tdrAllowed = pnrObject.getString("ALLOW_TDR").toUpperCase().trim();
                destinationCode = pnrObject.getString("DESTINATIONCODE");
                classId = pnrObject.getString("CLASS_ID");
                journeyDate = pnrObject.getString("JOURNEY_DATE");
                trainNumber = pnrObject.getString("TRAIN_NO");
                quota = pnrObject.getString("QUOTA");
                trainName = pnrObject.getString("TRAIN_NAME");
                originName = pnrObject.getString("ORIGIN");

                String ArrivalTime = pnrObject.getString("ARRIVAL_TIME"),
                        DepartureTime = pnrObject.getString("DEPT_TIME");
                // This local classId hides the field assigned a few lines above. Both read
                // CLASS_ID, so the label and the later requests use the same code.
                String classId = pnrObject.getString("CLASS_ID"),
                        quotaId = pnrObject.getString("QUOTA"),
                        trainNoId = pnrObject.getString("TRAIN_NO");
                String cancelPenaltyAmount = pnrObject.getString("CANCEL_PENALTY_AMT");
                reservationId = pnrObject.getString("RESERVATION_ID");
                transactionId = pnrObject.getString("TRANSACTION_ID");
                // A value that is not numeric throws NumberFormatException, which this method's
                // JSONException catch does not handle. In setupData the outer catch logs it, and
                // the remaining views stay unfilled.
                double grossFareTemp = Double.parseDouble(String.valueOf(pnrObject.getString("GROSS_FARE"))),
                        cancelPenaltyTemp = Double.parseDouble(String.valueOf(cancelPenaltyAmount)),
                        totalTaxTemp = Double.parseDouble(String.valueOf(pnrObject.getString("TAX"))),
                        totalServiceChargeTemp = Double.parseDouble(String.valueOf(pnrObject.getString("AGENT_SERVICE_CHARGE"))),
                        totalPgChargesTemp = Double.parseDouble(String.valueOf(pnrObject.getString("PG_CHARGES")));

                // Each record adds to the totals, so with three passengers the total fare is the
                // sum of three GROSS_FARE values.
                grossFare += grossFareTemp;
                totalTax += totalTaxTemp;
                totalServiceCharge += totalServiceChargeTemp;
                totalPgCharges += totalPgChargesTemp;
                cancelPenalty += cancelPenaltyTemp;

                // Departure and arrival are read as "HH:mm". A value without ":" makes the index-1
                // access throw, and that exception also escapes this method's catch.
                String[] separatedtime = DepartureTime.split(":");
                String departureHour = separatedtime[0];
                String departureMin = separatedtime[1];
                String[] arrivaltime = ArrivalTime.split(":");
                String arrivalHour = arrivaltime[0];
                String arrivalMin = arrivaltime[1];

                // Both times are converted to minutes since midnight, so 22:30 gives 1350 and
                // 06:15 gives 375.
                int hr1 = Integer.parseInt(String.valueOf(departureHour)) * 60;
                int hr2 = Integer.parseInt(String.valueOf(arrivalHour)) * 60;

                int min = Integer.parseInt(String.valueOf(departureMin));
                int min2 = Integer.parseInt(String.valueOf(arrivalMin));

                //Add both hours and minutes
                int firstdeptmin = hr1 + min;
                int secondarrmin = hr2 + min2;

                //Get Difference in minutes
                int difference = secondarrmin - firstdeptmin;

                //If the difference in minutes is less than 0 then difference is calculated according to 1440 minutes
                if (difference < 0) {
                    firstdeptmin = firstdeptmin + 0;
                    secondarrmin = secondarrmin + 0;
                    // A negative difference means the arrival falls on a later clock day. For
                    // 22:30 to 06:15 the difference is 375 − 1350 = −975, so the result is 1440 −
                    // 1350 + 375 = 465 minutes, shown as "7hr 45m". Only clock times are used, so
                    // the result always lies between 0 and 1439 minutes, whatever the number of
                    // days travelled.
                    difference = (24 * 60) - firstdeptmin + secondarrmin;
                }
                //Get difference in hours
                int Diffhr = difference / 60;

                //get difference remaining minutes
                int diffinmin = difference % 60;

                //set difference
                int changehrt = 0 + Diffhr;
                int changemint = 0 + diffinmin;

                pnrIdText.setText(pnrNumber);
                trainNameText.setText(trainNameValue);
                totalTimeText.setText(changehrt + "hr " + changemint + "m");
                // This local hides the field of the same name. The formatted result is stored
                // through this.boardingTimeText.
                String boardingTimeText = pnrObject.getString("BOARDING_TIME");
                // A BOARDING_TIME containing "Boarding" has the label form that showBoardingPoints
                // builds, "station \n Boarding Date: date", and is reordered by
                // formatBoardingTime. Otherwise BOARDING_DATE is reformatted from the ISO-like
                // pattern and the time is appended.
                if(boardingTimeText.contains("Boarding")){
                    this.boardingTimeText = formatBoardingTime(pnrObject.getString("BOARDING_TIME"));
                }else{
                    this.boardingTimeText = FlightUtils.reformatDate(pnrObject.getString("BOARDING_DATE"),"yyyy-MM-dd'T'HH:mm:ss","dd MMM yyyy") +" "+ pnrObject.getString("BOARDING_TIME");
                }
                boardingDateText.setText(this.boardingTimeText);
                // Journey and arrival dates arrive as dd/MM/yyyy and are shown as weekday, day,
                // month name and year. The conversion itself is done by FlightUtils.reformatDate.
                journeyDateDisplay = FlightUtils.reformatDate(pnrObject.getString("JOURNEY_DATE"), "dd/MM/yyyy", "EEE, dd MMM yyyy");
                fromDateText.setText(journeyDateDisplay);
                arrivalDateDisplay = FlightUtils.reformatDate(pnrObject.getString("ARRIVAL_DATE"), "dd/MM/yyyy", "EEE, dd MMM yyyy");
                toDateText.setText(arrivalDateDisplay);
                // AdultCount comes from each record, and the last one is shown. The label always
                // says "Adults".
                paxCountText.setText(pnrObject.getString("AdultCount") + " Adults");
                oldBoardingStation = pnrObject.getString("BOARDING_POINT");
                boardingText.setText("Boarding at " + pnrObject.getString("BOARDING_POINT"));
                destinationText.setText(destinationName);
                originText.setText(originName);
                toTimeText.setText(ArrivalTime);
                fromTimeText.setText(DepartureTime);
                classText.setText(toClassName(classId));
                quotaText.setText(toQuotaName(quotaId));
                trainNoText.setText(trainNoId);
                // The contact name comes only from the first record. Email and phone are
                // overwritten each pass, so they show the last record's values, and an empty email
                // shows "--".
                if(i == 0) {
                    contactNameText.setText(pnrObject.getString("PASSENGER_NAME"));
                }
                String mailText = (pnrObject.getString("EMAIL_ID").equals("")) ? "--" : pnrObject.getString("EMAIL_ID");
                contactEmailText.setText(mailText);
                contactNoText.setText(pnrObject.getString("PAX_CONTACT_NO"));
                // The "adult fare" line is the sum of TICKETFARE, while the total line uses the
                // summed GROSS_FARE, so the two can differ by the taxes and charges.
                aTotalFare += Double.parseDouble(String.valueOf(pnrObject.getString("TICKETFARE")));
                lastJourneyDate = pnrObject.getString("JOURNEY_DATE");
                lastDeptTime = pnrObject.getString("DEPT_TIME");
            }
            adultFareText.setText(formatCurrency(aTotalFare));
            totalFareText.setText(formatCurrency(grossFare));
            taxText.setText(formatCurrency(totalTax));
            reservationChargeText.setText(formatCurrency(totalServiceCharge));
            supChargeText.setText(formatCurrency(totalPgCharges));
            // The TDR button depends only on the last record's ALLOW_TDR being exactly "Y" after
            // trimming.
            if (tdrAllowed.equals("Y")) {
                fileTdrButton.setVisibility(View.VISIBLE);
            } else {
                fileTdrButton.setVisibility(View.GONE);
            }
            // The last record's journey date and departure time are parsed together as "dd/MM/yyyy
            // HH:mm". The moment four hours earlier is the cutoff for changing the boarding point.
            Date lastBookedDate = FlightUtils.parseDateWithZone(lastJourneyDate + " "+ lastDeptTime,"dd/MM/yyyy HH:mm");
            Date fourHoursBeforeJourney = FlightUtils.subtractHours(lastBookedDate,4);
            Calendar todayCalendar = Calendar.getInstance(), fourHrBeforeCalendar = Calendar.getInstance(), departureCalendar = Calendar.getInstance();
            // Today is cut to midnight, so the status and station checks below compare the start
            // of today, not the current time. With a departure at 03:00 on day D, the cutoff is
            // 23:00 on day D−1. The boarding-edit check uses the current time, so editing
            // disappears at 23:00 on day D−1.
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            todayCalendar.set(Calendar.MINUTE, 0);
            todayCalendar.set(Calendar.SECOND, 0);
            todayCalendar.set(Calendar.MILLISECOND, 0);
            fourHrBeforeCalendar.setTime(fourHoursBeforeJourney);
            departureCalendar.setTime(lastBookedDate);
            // Boarding can be edited only while the booking is active and the current time is
            // before the four-hour cutoff.
            editBoardLayout.setVisibility((isActiveBooking && Calendar.getInstance().before(fourHrBeforeCalendar)) ? View.VISIBLE : View.GONE);
            if (isActiveBooking) {
                // For an active booking the label reads Pending through the whole departure day,
                // because that day's midnight is still before the departure time, and reads
                // Travelled from the next day.
                ticketStatusText.setText(todayCalendar.before(departureCalendar) ? "Journey Pending" : "Journey Travelled");
            } else {
                ticketStatusText.setText("Journey Cancelled");
            }
            // The station list follows the same day rule. INVISIBLE keeps its space in the layout,
            // unlike the GONE used for the other buttons.
            if(todayCalendar.before(departureCalendar)){
                stationsLayout.setVisibility(View.VISIBLE);
            }else{
                stationsLayout.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the passenger rows only from the booking records, including their stored *_CURRENT
     * fields, with no live data. isInitial is passed to the adapter: setupData and a failed
     * refresh pass true, and the current-status button passes false before its live request
     * starts.
     */
    private void showPassengerList(JSONObject inputObject, boolean isInitial) {
        try {
            ticketStatusList.clear();
            passengerList = new ArrayList<>();
            JSONArray pnrArray = new JSONArray();
            JSONObject jo2 = new JSONObject(inputObject.getJSONObject("FetchTrain_View_PnrResult").getString("Result"));
            pnrArray = jo2.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            if (allHaveStatus(pnrArray, "CAN")) {
                isActiveBooking = false;
            }
            if (isActiveBooking && allHaveStatus(pnrArray, "RFP")) {
                isActiveBooking = false;
            }
            if (pnrArray != null) {
                for (int i = 0; i < pnrArray.length(); i++) {
                    JSONObject eachJsonObject = new JSONObject();
                    eachJsonObject = pnrArray.getJSONObject(i);
                    PassengerDetail passengerDetail = new PassengerDetail();
                    ticketStatusList.add(eachJsonObject.getString("TICKET_STATUS"));
                    passengerDetail.setName(eachJsonObject.getString("PASSENGER_NAME"));
                    passengerDetail.setGender(eachJsonObject.getString("GENDER"));
                    // The current status here is the stored PCI_TICKET_STATUS_CURRENT, the same
                    // field that decides isActiveBooking above.
                    passengerDetail.setCurrentTicketStatus(eachJsonObject.getString("PCI_TICKET_STATUS_CURRENT"));
                    passengerDetail.setTicketStatus(eachJsonObject.getString("TICKET_STATUS"));
                    passengerDetail.setConcessionCode(eachJsonObject.getString("CONCESSION_CODE"));
                    passengerDetail.setAge(eachJsonObject.getString("AGE"));
                    passengerDetail.setPassengerType(eachJsonObject.getString("PASSENGER_TYPE"));
                    passengerDetail.setPaxRefNo(eachJsonObject.getString("PAX_REF_NO"));
                    passengerDetail.setMeals(eachJsonObject.getString("MEALS"));
                    passengerDetail.setRemarks("");
                    // The same rule as in showCurrentPassengers: the text "null" becomes "-".
                    String berthCode = (eachJsonObject.getString("BERTH_CODE").equals("null") || eachJsonObject.getString("BERTH_CODE") == null) ? "-" : eachJsonObject.getString("BERTH_CODE");
                    passengerDetail.setBerthCode(berthCode);
                    passengerDetail.setSource("VIEWPNR");
                    passengerDetail.setPciTicketStatus(eachJsonObject.getString("PCI_TICKET_STATUS"));
                    passengerDetail.setCoachId(eachJsonObject.getString("COACH_ID"));
                    passengerDetail.setSeatNo(eachJsonObject.getString("SEAT_NO"));
                    passengerDetail.setClassId(eachJsonObject.getString("CLASS_ID"));
                    passengerDetail.setCoachIdCurrent(eachJsonObject.getString("COACH_ID_CURRENT"));
                    passengerDetail.setSeatNoCurrent(eachJsonObject.getString("SEAT_NO_CURRENT"));
                    // The current class is filled from CLASS_ID, because the booking record has no
                    // separate current class here.
                    passengerDetail.setClassIdCurrent(eachJsonObject.getString("CLASS_ID"));
                    passengerList.add(passengerDetail);
                }
                // Each call replaces the adapter, so the rows always reflect the latest list and
                // the latest isInitial value.
                passengerAdapter = new PassengerAdapter2(passengerList, TrainViewPnrResNu.this, isInitial);
                passengerRecycler.setAdapter(passengerAdapter);
            }
            statusText.setText(FlightUtils.getMostFrequent(ticketStatusList).replace("[", "").replace("]", ""));
            if (statusText.getText().toString().trim().toUpperCase(Locale.ROOT).contains("CONFIRMED")) {
                statusText.setTextColor(Color.parseColor("#0BBB32"));
            } else {
                statusText.setTextColor(Color.parseColor("#FF7A00"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the boarding label "ABC \n Boarding Date: D" into "D  ABC", with two spaces. The
     * separator must match exactly. Without it there is no second element, and the index access
     * throws ArrayIndexOutOfBoundsException.
     */
    private String formatBoardingTime(String departDate) {
        String[] depart = departDate.split(" \\n Boarding Date: ");
        return depart[1] + "  " + depart[0];
    }

    /**
     * Offers the PDF at the given file to WhatsApp and its business variant through a chooser. Two
     * ACTION_SEND intents carry the FileProvider URI as both stream and data, each carries a jid
     * extra built from the number, and each has a read grant. Both packages also get explicit URI
     * grants first, because other apps cannot open this app's files without one. Any failure,
     * including FileProvider rejecting the path, is caught and printed.
     */
    private void shareTicketOnWhatsApp(File fileWithinMyDir) {
        try {
            Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
            // The country prefix is fixed, so a mobile number N entered in the share dialog
            // becomes "91" followed by N, with no "+".
            String countryCode = "91";
            String phoneNumber = countryCode + mobileNumber;
            List<Intent> intentList = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net"); //phone number without "+" prefix
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            sendIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", fileWithinMyDir), "application/pdf");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setType("application/pdf");
            intentList.add(sendIntent);
            Intent sendIntentB = new Intent(Intent.ACTION_SEND);
            sendIntentB.putExtra("jid", phoneNumber + "@s.whatsapp.net"); //phone number without "+" prefix
            sendIntentB.setAction(Intent.ACTION_SEND);
            sendIntentB.putExtra(Intent.EXTRA_STREAM, photoURI);
            sendIntentB.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", fileWithinMyDir), "application/pdf");
            sendIntentB.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntentB.setPackage("com.whatsapp.w4b");
            sendIntentB.setType("application/pdf");
            intentList.add(sendIntentB);
            if (!intentList.isEmpty()) {
                // The chooser opens on the first intent, and both intents are added as initial
                // choices, so both WhatsApp variants are listed together.
                Intent chooser = Intent.createChooser(intentList.get(0), "Share PDF Ticket Copy");
                //if there are multiple pre selected intents add them as extra intents
                Intent[] extraIntents = new Intent[0];
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(extraIntents));
                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);     //grant permission
                // Grants are given to both packages before the chooser starts, so whichever one is
                // picked can read the file.
                grantUriPermission("com.whatsapp", photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Starting the chooser can fail when no app can handle it. That case only shows
                // the toast.
                try {
                    this.startActivity(chooser);
                } catch (Exception ex) {
                    Toast.makeText(TrainViewPnrResNu.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    ("=" + ex).getClass();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the country-code list, creates the preferences, the booking store and the shared popup
     * Dialog, then binds every view. It must run after setContentView and before setupData, which
     * attaches listeners to these views.
     */
    public void initViews() {
        try {
            countryCodesJson = new JSONArray(FlightUtils.loadCountryCodes(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs = MoneyPrefs.getInstance(this);
        bookingSession = new RacDatabaseHelper(this);
        popupDialog = new Dialog(this);
        // A window feature must be requested before the dialog gets any content, so it is done
        // here once, before any popup calls setContentView on it.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        passengerRecycler = (RecyclerView) findViewById(R.id.tprecycle);
        passengerRecycler.setHasFixedSize(true);
        passengerLayoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(passengerLayoutManager);
        copyLayout = findViewById(R.id.lincopy);
        backLayout = findViewById(R.id.linback);
        menuLayout = findViewById(R.id.linmenu);
        downloadLayout = (LinearLayout) findViewById(R.id.lin_download);
        whatsappLayout = (LinearLayout) findViewById(R.id.lin_whatsapp);
        pnrIdText = findViewById(R.id.txtpnrid);
        riyaPnrText = findViewById(R.id.txtriyapnr);
        trainNameText = findViewById(R.id.txttrainname);
        trainNoText = findViewById(R.id.txttrainno);
        fromTimeText = findViewById(R.id.txtfromtime);
        totalTimeText = findViewById(R.id.txttotaltime);
        toTimeText = findViewById(R.id.txttotime);
        originText = findViewById(R.id.txtorg);
        destinationText = findViewById(R.id.txtdes);
        fromDateText = findViewById(R.id.txtfromdate);
        classText = findViewById(R.id.txtclass);
        toDateText = findViewById(R.id.txttodate);
        quotaText = findViewById(R.id.txttype);
        statusText = findViewById(R.id.txtstatus);
        paxCountText = findViewById(R.id.txtpaxcount);
        boardingText = findViewById(R.id.txtboarding);
        boardingDateText = findViewById(R.id.txtboardindate);
        contactNameText = findViewById(R.id.txtcontactname);
        contactEmailText = findViewById(R.id.txtcontactemail);
        contactNoText = findViewById(R.id.txtcontactno);
        adultFareText = findViewById(R.id.txtadultfare);
        taxText = findViewById(R.id.txttax);
        reservationChargeText = findViewById(R.id.txtrescharge);
        supChargeText = findViewById(R.id.txtsupcharge);
        totalFareText = findViewById(R.id.txttotalfare);
        currentStatusButton = findViewById(R.id.butcurrentstatus);
        cancelButton = findViewById(R.id.but_cancellation);
        fileTdrButton = findViewById(R.id.butfiletdr);
        continueButton = findViewById(R.id.but_continue);
        stationsLayout = (LinearLayout) findViewById(R.id.lin_viewstation);
        sendTicketLayout = (LinearLayout) findViewById(R.id.linsendticket);
        editBoardLayout = (LinearLayout) findViewById(R.id.btn_edit_board);
        ticketStatusText = (TextView) findViewById(R.id.txt_Ticketingstatus);
    }

    /**
     * Fills the shared popup with a spinner of the BST entries. Each label is the SNA name plus a
     * second line with ADE reformatted from "MM/dd/yyyy HH:mm:ss a". scheduleCodes is kept
     * parallel, so a spinner position indexes both lists. Any exception while building the list is
     * swallowed, leaving the entries added so far. Send copies the label and starts
     * UpdateBoardingTask, and Cancel only closes the popup.
     */
    public void showBoardingPoints(JSONArray jsonArray) {
        List<String> lv_BoardingPointNamesWithTime = new ArrayList<String>();
        final List<String> scheduleCodes = new ArrayList<>();
        // Replacing the content of the shared popupDialog means any earlier popup layout is
        // discarded.
        popupDialog.setContentView(R.layout.popup_boarding_point);
        popupDialog.setCancelable(false);
        Spinner boardingList = (Spinner) popupDialog.findViewById(R.id.spn_psgtitleadt);
        Button senButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        try {
            JSONObject jsonObject;
            for (int n = 0; n < jsonArray.length(); n++) {
                jsonObject = jsonArray.getJSONObject(n);
                // The label format here is the one formatBoardingTime later splits, so the two
                // must change together.
                String Boardingname = jsonObject.getString("SNA") + " \n " + "Boarding Date: " + FlightUtils.reformatDate(jsonObject.getString("ADE"), "MM/dd/yyyy HH:mm:ss a", "dd MMM yyyy");
                lv_BoardingPointNamesWithTime.add(Boardingname);
                scheduleCodes.add(jsonObject.getString("SCD"));
            }
            ArrayAdapter<String> TME = new ArrayAdapter<String>(TrainViewPnrResNu.this, android.R.layout.simple_list_item_1, lv_BoardingPointNamesWithTime);
            boardingList.setAdapter(TME);
            boardingList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                           int position, long id) {
                    // The SCD code is split on "-" into the station code and boarding day, so
                    // "ABC-2" gives code ABC and day 2.
                    if (position >= 0) {
                        String Striddays = scheduleCodes.get(position);
                        String[] Value = Striddays.split("-");
                        newBoardingCode = Value[0];
                        boardingDay = Value[1];
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    // When nothing is selected, the first entry's code and day are used.
                    String Striddays = scheduleCodes.get(0);
                    String[] Value = Striddays.split("-");
                    newBoardingCode = Value[0];
                    boardingDay = Value[1];
                }
            });
        } catch (Exception e) {
        }
        senButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupDialog.dismiss();
                // The whole label, including the boarding-date line, is trimmed and kept as the
                // new station name.
                newBoardingName = boardingList.getSelectedItem().toString().trim();
                // The popup closes before the request starts. UpdateBoardingTask reads
                // newBoardingCode, boardingDay, newBoardingName and oldBoardingStation.
                new UpdateBoardingTask().execute();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Maps a class code to a display name, comparing after upper-casing and trimming, so " 2a"
     * gives "SECOND AC(2A)". An unknown code is returned exactly as passed, untrimmed and in its
     * original case.
     */
    public String toClassName(String classId) {
        if (classId.toUpperCase().trim().equals("1A")) {
            classId = "FIRST AC(1A)";
        } else if (classId.toUpperCase().trim().equals("EC")) {
            classId = "EXECUTIVE CLASS(EC)";
        } else if (classId.toUpperCase().trim().equals("2A")) {
            classId = "SECOND AC(2A)";
        } else if (classId.toUpperCase().trim().equals("FC")) {
            classId = "FIRST CLASS(FC)";
        } else if (classId.toUpperCase().trim().equals("3A")) {
            classId = "THIRD AC(3A)";
        } else if (classId.toUpperCase().trim().equals("3E")) {
            classId = "THIRD AC ECONOMY(3E)";
        } else if (classId.toUpperCase().trim().equals("CC")) {
            classId = "CHAIR CAR(CC)";
        } else if (classId.toUpperCase().trim().equals("SL")) {
            classId = "SLEEPER CLASS(SL)";
        } else if (classId.toUpperCase().trim().equals("2S")) {
            classId = "SECOND SITTING(2S)";
        }
        return classId;
    }

    /**
     * Formats an amount with the en-IN locale's currency symbol, grouping and decimals. It is used
     * for every fare line.
     */
    public String formatCurrency(double d) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        return format.format(d);
    }

    /**
     * Shows a one-line message in the shared popup with the second header hidden. Both the close
     * icon and OK dismiss it and call onBackPressed, so acknowledging the message leaves this
     * screen.
     */
    public void showMessagePopup(String message) {
        popupDialog.setContentView(R.layout.popup_train_idcheck);
        popupDialog.setCancelable(false);
        Button mOkButton = (Button) popupDialog.findViewById(R.id.button);
        TextView heading = (TextView) popupDialog.findViewById(R.id.txt_header_1);
        TextView headingmsg = (TextView) popupDialog.findViewById(R.id.txt_header_2);
        ImageView closeMsg = (ImageView) popupDialog.findViewById(R.id.img_close);
        heading.setText(message);
        headingmsg.setVisibility(View.GONE);
        closeMsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupDialog.dismiss();
                onBackPressed();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupDialog.dismiss();
                onBackPressed();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Shows a loading dialog, then parses the STD array of stationsJsonText and fills the station
     * sheet. doInBackground only posts that work to the UI thread, so the parsing and adapter
     * setup run on the main thread. showStationsSheet must first create the stations list and
     * stationRecycler, which showStationList fills.
     */
    private class LoadStationsTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainViewPnrResNu.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        stationsObject = new JSONObject(stationsJsonText);
                        JSONArray jsonArray = stationsObject.getJSONArray("STD");
                        showStationList(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog created in the field initializer is replaced here by the LoadingDialog
            // one, and that one is dismissed in onPostExecute.
            progressDialog = LoadingDialog.create(TrainViewPnrResNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Builds a bottom sheet holding a fresh station RecyclerView, starts LoadStationsTask to fill
     * it, and shows the sheet expanded. Any exception while building the sheet is caught, and then
     * no sheet appears.
     */
    public void showStationsSheet() {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(TrainViewPnrResNu.this, R.style.BottomSheetDialogStyle);
            View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_viewstation, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            TextView btn_close = (TextView) bottomSheetView.findViewById(R.id.txt_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });
            // The list is recreated on every opening, so entries from an earlier opening never
            // carry over.
            stations = new ArrayList<>();
            stationRecycler = (RecyclerView) bottomSheetView.findViewById(R.id.recycleViewContainerr);
            stationRecycler.setHasFixedSize(true);
            stationLayoutManager = new LinearLayoutManager(this);
            stationRecycler.setLayoutManager(stationLayoutManager);
            stationRecycler.setNestedScrollingEnabled(false);
            // The task starts before the sheet is shown. Its posted runnable fills the recycler
            // after this method returns.
            new LoadStationsTask().execute();
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        } catch (Exception e) {
            (FlightUtils.debugLogging ? "--Exception--" + e : "").getClass();
        }
    }

    /**
     * Maps a quota code to a display name the same way toClassName does: " ck" gives "TATKAL(CK)",
     * and an unknown code comes back unchanged.
     */
    public String toQuotaName(String quota) {
        if (quota.toUpperCase().trim().equals("GN")) {
            quota = "GENERAL(GN)";
        } else if (quota.toUpperCase().trim().equals("PT")) {
            quota = "PREMIUM TATKAL(PT)";
        } else if (quota.toUpperCase().trim().equals("LD")) {
            quota = "LADIES(LD)";
        } else if (quota.toUpperCase().trim().equals("CK")) {
            quota = "TATKAL(CK)";
        } else if (quota.toUpperCase().trim().equals("TQ")) {
            quota = "TATKAL(TQ)";
        } else if (quota.toUpperCase().trim().equals("HP")) {
            quota = "PHYSICALLY HANDICAP(HP)";
        }
        return quota;
    }

    /**
     * Turns each schedule entry into a Station, reading code STC, arrival ATM, departure DTM,
     * distance DST, name STN, day DAY and halt HLT, then appends it to stations. On any exception
     * the error is logged and no adapter is set, so the sheet stays empty.
     */
    public void showStationList(JSONArray stationJsonArray) {
        try {
            for (int r = 0; r < stationJsonArray.length(); r++) {
                JSONObject agentObject = stationJsonArray.getJSONObject(r);
                Station station = new Station();
                String stationCode = agentObject.getString("STC");
                String arrivalTimeText = agentObject.getString("ATM");
                String departureTimeText = agentObject.getString("DTM");
                String distanceText = agentObject.getString("DST");
                String stationNameText = agentObject.getString("STN");
                String dayText = agentObject.getString("DAY");
                String haltTimeText = agentObject.getString("HLT");
                station.setStationCode(stationCode);
                station.setArrivalTime(arrivalTimeText);
                station.setDepartureTime(departureTimeText);
                station.setDistance(distanceText);
                station.setStationName(stationNameText);
                station.setDay(dayText);
                station.setHaltTime(haltTimeText);
                stations.add(station);
            }
            // The adapter is created only after the whole array has been read, so a partly read
            // schedule is never shown.
            stationAdapter = new StationAdapter(stations, TrainViewPnrResNu.this);
            stationRecycler.setAdapter(stationAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a mobile number in the shared popup. On Send it stores the trimmed text in
     * mobileNumber. If FlightUtils rejects the number, a toast shows and the popup stays open.
     * Otherwise it shares the ticket PDF that downloadAndShare has just written, and only then
     * closes.
     */
    public void showShareDialog() {
        popupDialog.setContentView(R.layout.pop_ticket_share);
        popupDialog.setCancelable(false);
        Button senButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        TextView TIDs = (TextView) popupDialog.findViewById(R.id.Number);
        EditText TxtIds = (EditText) popupDialog.findViewById(R.id.Numbers);
        senButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mobileNumber = TxtIds.getText().toString().trim();
                if (mobileNumber.isEmpty()) {
                    FlightUtils.showCustomToast("Please enter mobile number",TrainViewPnrResNu.this);
                }
                if (!FlightUtils.isValidPhoneNumber(mobileNumber)) {
                    FlightUtils.showCustomToast("Please Enter Valid Mobile Number",TrainViewPnrResNu.this);
                } else {
                    // The folder is created if missing, so the path built below exists even on
                    // first use.
                    String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                            + File.separator + "appFolderName";
                    File folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // Same folder and spnr-based file name as downloadAndShare and openPdf. All
                    // three must agree, or the share points at a missing file.
                    File fileWithinMyDir = new File(path, spnr + ".pdf");
                    shareTicketOnWhatsApp(fileWithinMyDir);
                    popupDialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Parses the stored booking response and fills the screen, then attaches every click handler.
     * A parse failure is only logged. The listeners are still attached, but the journey fields
     * they rely on stay empty.
     */
    public void setupData() {
        try {
            pnrResponse = new JSONObject(FlightUtils.returnDate);
            // The passenger list is built first because it sets isActiveBooking, which
            // fillJourneyDetails reads for the boarding-edit and journey-status views.
            showPassengerList(pnrResponse, true);
            fillJourneyDetails(pnrResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies the PNR as shown in the view, trimmed, to the clipboard.
        copyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pnrText = pnrIdText.getText().toString().trim();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copied text", pnrText);
                clipboard.setPrimaryClip(clip);
                FlightUtils.showCustomToast("PNR Copied..",TrainViewPnrResNu.this);
            }
        });
        // The station list needs a loaded session. Otherwise the click does nothing here.
        stationsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!FlightUtils.ensureSessionLoaded(TrainViewPnrResNu.this)) return;
                new FetchTrainScheduleTask().execute();
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Redraws the stored list in its non-initial mode first, so something is shown while the
        // live enquiry runs. The task then either merges live data or redraws the initial list.
        currentStatusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPassengerList(pnrResponse, false);
                new FetchPnrTask().execute();
            }
        });
        // Clears the stored cancel-passenger data, opens the cancellation screen and finishes this
        // one, so Back does not return here.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bookingSession.clearTrainCanPax();
                Intent ii = new Intent(TrainViewPnrResNu.this, TrainCancelTicketNu.class);
                startActivity(ii);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        // Same preparation as cancellation, but this screen stays in the stack under the TDR form.
        fileTdrButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bookingSession.clearTrainCanPax();
                Intent ii = new Intent(TrainViewPnrResNu.this, TDR_Requition_FormNu.class);
                startActivity(ii);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        // Opens the ticket: SendTicketHtmlTask fetches it, downloadAndOpen writes the PDF, and
        // openPdf shows it.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!FlightUtils.ensureSessionLoaded(TrainViewPnrResNu.this)) return;
                // The request branch runs only when read, write and camera access are all not
                // granted. If any one of them is held, the task starts straight away. Request code
                // 123 tags this request.
                if (ContextCompat.checkSelfPermission(TrainViewPnrResNu.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(TrainViewPnrResNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 123);
                    if (ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED) {
                        new SendTicketHtmlTask().execute();
                    }
                } else {
                    new SendTicketHtmlTask().execute();
                }
            }
        });
        // Shares on WhatsApp: SendTicketMailTask fetches the ticket, downloadAndShare writes it
        // and opens showShareDialog, and that dialog calls shareTicketOnWhatsApp. This flow uses
        // request code 124.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!FlightUtils.ensureSessionLoaded(TrainViewPnrResNu.this)) return;
                if (ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(TrainViewPnrResNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 124);
                    if (ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        new SendTicketMailTask().execute();
                    }
                } else {
                    new SendTicketMailTask().execute();
                }
            }
        });
        sendTicketLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMailDialog();
            }
        });
        // Stores this journey's origin and destination codes and names for the search screen,
        // opens it, and closes every tracked activity.
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefs.putString("TRAIN_From", originCode);
                prefs.putString("TRAIN_To", destinationCode);
                prefs.putString("TRAIN_FromName", originName);
                prefs.putString("TRAIN_ToName", destinationName);
                Intent ii = new Intent(TrainViewPnrResNu.this, TrainSearchNu.class);
                startActivity(ii);
                // Runs after startActivity, so the new search screen is already launched when the
                // stack is cleared.
                FlightUtils.finishAllActivities();
                FlightUtils.isCached = true;
                bookingSession.clearTrainPassengers();
            }
        });
        // Changing the boarding point first fetches the candidate stations. Their list then opens
        // showBoardingPoints.
        editBoardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new FetchBoardingPointsTask().execute();
            }
        });
    }

    /**
     * Returns true only if every record's PCI_TICKET_STATUS_CURRENT equals status exactly, case
     * included. For ["CAN","CAN"] with "CAN" it returns true, and for ["CAN","CNF"] it returns
     * false. An empty array returns true. On a JSONException it returns the flag as computed so
     * far, so a missing key in the first record yields true.
     */
    public boolean allHaveStatus(JSONArray pnrArray, String status) {
        boolean allCancelled = true;
        try {
            for (int i = 0; i < pnrArray.length(); i++) {
                JSONObject eachJsonObject = pnrArray.getJSONObject(i);
                // One mismatch is enough to clear the flag. The loop still visits every record,
                // and later matches cannot set it back.
                if (!(eachJsonObject.getString("PCI_TICKET_STATUS_CURRENT").equals(status))) {
                    allCancelled = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allCancelled;
    }

    /**
     * The layout is set before initViews because findViewById needs it. addActivity registers this
     * screen, so FlightUtils.finishAllActivities can close it later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        // Registering here is what lets the Continue button's finishAllActivities close this
        // screen too.
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_train_view_pnr_res_nu);
        initViews();
        setupData();
    }

    /**
     * Set when the screen pauses and cleared again in onResume, so the two calls always come as a
     * pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    /**
     * Starts the task that the tap asked for once any permission is granted, or on any answer from
     * API 33, where the storage permissions cannot be granted: 123 download, 124 WhatsApp, 125 mail.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (requestCode == 123) {
                    new SendTicketHtmlTask().execute();
                } else if (requestCode == 124) {
                    new SendTicketMailTask().execute();
                } else if (requestCode == 125) {
                    new MailTicketTask().execute();
                }
                break;
            }
        }
    }

    /**
     * Builds an alert in code: a title row with the heading text on the left and the logo on the
     * right, then the centered message. It cannot be cancelled, so only OK closes it. It shows
     * server error messages from the enquiry and schedule tasks.
     */
    protected void showAlert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(this);
        RelativeLayout.LayoutParams relativeHeader1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        titleView.setLayoutParams(relativeHeader1);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        relativeHeader1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setText("Travel Desk");
        // Sizes and paddings here are raw pixels, so they do not scale with screen density.
        titleView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
        titleView.setPadding(40, 5, 10, 5);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView logo = new TextView(this);
        RelativeLayout.LayoutParams relativeHeader2 = new RelativeLayout.LayoutParams(80, 80);
        logo.setBackgroundResource(R.drawable.ic_riya_logo);
        relativeHeader2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(relativeHeader2);
        relativeLayout.addView(titleView);
        relativeLayout.addView(logo);
        linearLayout.addView(relativeLayout);
        TextView msgText1 = new TextView(this);
        LinearLayout.LayoutParams ms1txtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgText1.setLayoutParams(ms1txtParam);
        msgText1.setPadding(40, 10, 40, 10);
        msgText1.setGravity(Gravity.CENTER);
        msgText1.setText(message);
        linearLayout.addView(msgText1);
        alertDialog.setView(linearLayout);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }
    /**
     * Asks for a mail id in the shared popup and, after the same session and permission checks as
     * the other ticket actions, starts MailTicketTask. The popup closes after Send whenever a mail
     * id was typed, even if no session was loaded and no task started.
     */
    public void showMailDialog() {
        popupDialog.setContentView(R.layout.pop_whatsapp_tain_mail);
        popupDialog.setCancelable(false);
        Button senButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        EditText TxtIds = (EditText) popupDialog.findViewById(R.id.Number);
        LinearLayout cl_layout = (LinearLayout) popupDialog.findViewById(R.id.linclose);
        cl_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        senButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Emptiness is tested on the trimmed text, so an entry of only spaces is
                // treated as empty.
                if (TxtIds.getText().toString().trim().isEmpty()) {
                    FlightUtils.showCustomToast("Enter mail id",TrainViewPnrResNu.this);
                } else {
                    mailId = TxtIds.getText().toString().trim();
                    if (FlightUtils.ensureSessionLoaded(TrainViewPnrResNu.this)) {
                        if (ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(TrainViewPnrResNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA}, 125);
                            if (ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(TrainViewPnrResNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                new MailTicketTask().execute();
                            }
                        } else {
                            new MailTicketTask().execute();
                        }
                    }
                    popupDialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Prepares PdfCache, makes sure the folder exists, and has PdfDownloader write ticketResult
     * into the spnr-named PDF. On success it opens the file through openPdf. A failure is only
     * printed.
     */
    public void downloadAndOpen() {
        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "appFolderName";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File fileWithinMyDir = new File(path, spnr + ".pdf");
        // The ticketResult used here is the Result string left by SendTicketHtmlTask just before
        // this call.
        PdfDownloader.download(getApplicationContext(), fileWithinMyDir, ticketResult, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File f) {
                Uri pdfUri = Uri.fromFile(fileWithinMyDir);
                openPdf(pdfUri);
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same download as downloadAndOpen, using the Result string from SendTicketMailTask. On
     * success it opens the number prompt, which then shares this same file.
     */
    public void downloadAndShare() {
        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);
        final String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "appFolderName";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File fileWithinMyDir = new File(path, spnr + ".pdf");
        PdfDownloader.download(getApplicationContext(), fileWithinMyDir, ticketResult, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File f) {
                Uri pdfUri = Uri.fromFile(fileWithinMyDir);
                showShareDialog();
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds the spnr-named PDF path and opens it through a FileProvider content URI with a read
     * grant, because other apps cannot read the file path directly. If no viewer app is installed,
     * it shows a toast.
     */
    public void openPdf(Uri pdfUri){
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "appFolderName";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File fileWithinMyDir = new File(path, spnr + ".pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The provider authority given here must match the provider the app declares, or
        // getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", fileWithinMyDir), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException ex){
            Toast.makeText(TrainViewPnrResNu.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the live status of this PNR. It sends agent details and pnrNumber, keeps
     * the reply in pnrDetails, and reads its STU block into responseCode and errorMessage.
     * onPostExecute either merges the live data or shows the error and redraws the stored list.
     */
    public class FetchPnrTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject agentObject = new JSONObject();
                agentObject.put("AgentID", FlightUtils.agencyId);
                agentObject.put("TerminalID", FlightUtils.terminalId);
                agentObject.put("SupplierName", null);
                agentObject.put("BranchID", FlightUtils.branchId);
                agentObject.put("IssuingBranchID", FlightUtils.branchId);
                agentObject.put("ClientID", FlightUtils.agencyId);
                agentObject.put("WinyatraID", "");
                agentObject.put("AppType", "B2B");
                agentObject.put("UserName", FlightUtils.username);
                agentObject.put("Version", SplashscreenActivity.appVersion);
                agentObject.put("BOAID", null);
                agentObject.put("BOAterminalID", null);
                agentObject.put("CoOrdinatorID", null);
                agentObject.put("Environment", "M");
                agentObject.put("AgentType", FlightUtils.agentType);
                agentObject.put("ProductType", null);
                agentObject.put("Platform", null);
                agentObject.put("ProjectID", null);
                agentObject.put("APPCurrency", null);
                JSONObject request = new JSONObject();
                request.put("AgentDetail", agentObject);
                // pnrNumber is set by fillJourneyDetails, so this task relies on setupData having
                // filled the screen.
                request.put("PNR", pnrNumber);
                request.put("TransactionID", "");
                request.put("Platform", "R");
                request.put("Stock", "IRCTC");
                ("------" + request).getClass();
                TravelApiClient ws = new TravelApiClient(getApplicationContext());
                // pnrDetails is reset before the call. When offline the call is skipped, and
                // reading STU from the empty object throws, which is logged.
                pnrDetails = new JSONObject();
                responseCode = null;
                if (FlightUtils.isNetworkAvailable(TrainViewPnrResNu.this)) {
                    try {
                        ("---train---" + request).getClass();
                        pnrDetails = ws.getPnrEnquiry(request, "");
                        ("------" + pnrDetails.toString()).getClass();
                    } catch (NullPointerException npe) {
                        ("-----No Response From Server----AAAA----" + npe).getClass();
                    }
                }
            } catch (Exception e) {
            }
            try {
                if (!pnrDetails.equals("") && !pnrDetails.equals(null)) {
                    stuObject = pnrDetails.getJSONObject("STU");
                    responseCode = stuObject.getString("RSC");
                    ("code" + responseCode).getClass();
                    errorMessage = stuObject.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ("----JSONException-----22222---" + e).getClass();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                ("------" + responseCode).getClass();
                // A code of "1" merges the live PDT data. Any other code shows the server's ERR
                // text and restores the initial view. If this call read no code, the comparison
                // throws and the generic connection alert is shown.
                if (responseCode.equals("1")) {
                    showCurrentPassengers(pnrResponse);
                } else {
                    showAlert(errorMessage);
                    showPassengerList(pnrResponse, true);
                }
            } catch (Exception e) {
                showAlert("Unable to connect Remote Server,\n Please try again.!\n");
                showPassengerList(pnrResponse, true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainViewPnrResNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the chosen new boarding station, its label, the old station and the boarding day for
     * this PNR and spnr. On ResultCode "1" it shows a popup whose buttons leave the screen.
     * Otherwise it shows the server's Error text.
     */
    public class UpdateBoardingTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainViewPnrResNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject agentObject = new JSONObject();
                agentObject.put("Environment", "M");
                agentObject.put("UserName", FlightUtils.username);
                agentObject.put("Version", SplashscreenActivity.appVersion);
                agentObject.put("AgentID", FlightUtils.agencyId);
                agentObject.put("AppType", "B2B");
                agentObject.put("TerminalID", FlightUtils.terminalId);
                agentObject.put("BranchID", "");
                TravelApiClient ws = new TravelApiClient(getApplicationContext());
                responseObject = new JSONObject();
                responseObject.put("AgentDetail", agentObject);
                responseObject.put("SPNR", spnr);
                responseObject.put("PNRNumber", pnrNumber);
                // All string values are trimmed before sending. They were set by
                // showBoardingPoints and fillJourneyDetails.
                responseObject.put("NewBoardingStation", newBoardingCode.trim());
                responseObject.put("NewBoardingStationName", newBoardingName.trim());
                responseObject.put("OldBoardingStation", oldBoardingStation.trim());
                responseObject.put("BoardingDay", boardingDay.trim());
                responseObject.put("Stock", "IRCTC");
                // Cleared so that a failed call is not read as the boarding-points fetch's "1".
                statusCode = null;
                try {
                    ("---" + responseObject).getClass();
                    responseObject = ws.changeBoardingsStation(responseObject, "");
                    ("------" + responseObject.toString()).getClass();
                    // This reply is read flat, as ResultCode and Error, unlike the other
                    // endpoints, which wrap their status in STU.
                    JSONObject stuObject = responseObject;
                    statusCode = stuObject.getString("ResultCode").trim().toString();
                    statusMessage = stuObject.getString("Error").trim().toString();
                } catch (NullPointerException npe) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                ("-----" + e).getClass();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is removed first, so the popup or toast is not hidden behind it.
            progressDialog.cancel();
            try {
                if (statusCode.equals("1")) {
                    showMessagePopup("Station Updated Successfully");
                } else {
                    FlightUtils.showCustomToast(statusMessage,TrainViewPnrResNu.this);
                }
            } catch (Exception e) {
                ("-----No Response From Server--------" + e.toString()).getClass();
                FlightUtils.showCustomToast("No response from server, please try again.",TrainViewPnrResNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainViewPnrResNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Requests the boarding stations for this journey, identified by train, class, quota, date,
     * origin and destination. On RSC "1" it passes the BST array to showBoardingPoints. Otherwise
     * it shows the ERR text.
     */
    public class FetchBoardingPointsTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainViewPnrResNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject fareRequestObject = new JSONObject();
                fareRequestObject.put("Arrival", destinationCode);
                fareRequestObject.put("Class", classId);
                fareRequestObject.put("Depart", originCode);
                fareRequestObject.put("JouneryDate", journeyDate);
                fareRequestObject.put("Quota", quota);
                fareRequestObject.put("TrainNo", trainNumber);
                fareRequestObject.put("TrainName", trainName);
                fareRequestObject.put("SegRef", "");

                JSONObject agentObject = new JSONObject();
                agentObject.put("Environment", "M");
                agentObject.put("UserName", FlightUtils.username);
                agentObject.put("Version", SplashscreenActivity.appVersion);
                agentObject.put("AgentID", FlightUtils.agencyId);
                agentObject.put("AppType", "B2B");
                agentObject.put("TerminalID", FlightUtils.terminalId);
                agentObject.put("BranchID", "");
                TravelApiClient ws = new TravelApiClient(getApplicationContext());
                responseObject = new JSONObject();
                responseObject.put("FareRequest", fareRequestObject);
                responseObject.put("AgentDetail", agentObject);
                responseObject.put("Platform", "R");
                responseObject.put("Stock", "IRCTC");
                responseObject.put("RefNumber", "1");
                statusCode = null;
                try {
                    ("---" + responseObject).getClass();
                    responseObject = ws.getBoardingStationViewPnr(responseObject, "");
                    ("------" + responseObject.toString()).getClass();
                    JSONObject stuObject = responseObject.getJSONObject("STU");
                    statusCode = stuObject.getString("RSC").trim().toString();
                    statusMessage = stuObject.getString("ERR").trim().toString();
                } catch (NullPointerException npe) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                ("-----" + e).getClass();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (statusCode.equals("1")) {
                    // The shared popup is dismissed before showBoardingPoints reloads it with the
                    // spinner layout.
                    popupDialog.dismiss();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray = responseObject.getJSONArray("BST");
                    if (jsonArray != null) {
                        showBoardingPoints(jsonArray);
                    }
                } else {
                    FlightUtils.showCustomToast(statusMessage,TrainViewPnrResNu.this);
                }
            } catch (Exception e) {
                ("-----No Response From Server--------" + e.toString()).getClass();
                FlightUtils.showCustomToast("No response from server, please try again.",TrainViewPnrResNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainViewPnrResNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Requests the train's schedule for this journey. On RSC "1" it keeps the whole reply as text
     * and opens the station sheet. Otherwise it shows ERR in an alert.
     */
    public class FetchTrainScheduleTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainViewPnrResNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject agentObject = new JSONObject();
                agentObject.put("AgentID", FlightUtils.agencyId);
                agentObject.put("TerminalID", FlightUtils.terminalId);
                agentObject.put("UserName", FlightUtils.username);
                agentObject.put("AppType", "B2B");
                agentObject.put("Version", SplashscreenActivity.appVersion);
                agentObject.put("BranchID", FlightUtils.branchId);
                agentObject.put("Environment", "M");
                agentObject.put("ClientID", FlightUtils.agencyId);
                agentObject.put("WinyatraId", "");
                agentObject.put("AgentType", FlightUtils.agentType);
                agentObject.put("IssuingPosId", FlightUtils.agencyId);
                agentObject.put("IssuingPosTId", FlightUtils.terminalId);
                agentObject.put("IssuingBranchId", FlightUtils.branchId);
                agentObject.put("UserTrackId", "");
                agentObject.put("ProductType", null);
                agentObject.put("EMP_ID", null);
                agentObject.put("COST_CENTER", null);
                agentObject.put("Ipaddress", null);
                agentObject.put("Sequence", null);
                agentObject.put("Bargain_Cred", null);
                agentObject.put("Personal_Booking", null);
                agentObject.put("GST_FLAG", null);
                agentObject.put("Platform", null);
                agentObject.put("ProjectID", null);

                JSONObject fareRequestObject = new JSONObject();
                fareRequestObject.put("TrainNo", trainNumber);
                fareRequestObject.put("Depart", originCode);
                fareRequestObject.put("Arrival", destinationCode);
                fareRequestObject.put("JouneryDate", journeyDate);
                fareRequestObject.put("Class", classId);
                fareRequestObject.put("Quota", quota);
                fareRequestObject.put("SegRef", "1");
                fareRequestObject.put("TrainID", "");
                fareRequestObject.put("TrainName", trainName);
                fareRequestObject.put("ReservationMode", "B2B_WEB_OTP");

                JSONObject request = new JSONObject();
                request.put("AgentDetail", agentObject);
                request.put("TrainScheduleRequest", fareRequestObject);
                request.put("Platform", "R");
                request.put("Stock", "IRCTC");
                request.put("RefNumber", "");
                ("------" + request).getClass();
                TravelApiClient ws = new TravelApiClient(TrainViewPnrResNu.this);
                // Reset before the call, so when offline the STU read below throws. The catch
                // swallows that, and responseCode stays null.
                scheduleObject = new JSONObject();
                responseCode = null;
                if (FlightUtils.isNetworkAvailable(TrainViewPnrResNu.this)) {
                    try {
                        ("------" + request).getClass();
                        scheduleObject = ws.getTrainSchedule(request, "");
                        ("------" + scheduleObject.toString()).getClass();
                    } catch (NullPointerException npe) {
                        ("-----No Response From Server----AAAA----" + npe).getClass();
                    }
                }
                // The enquiry task writes the same responseCode and errorMessage fields, so the
                // value compared in onPostExecute is whatever either task set last.
                stuObject = scheduleObject.getJSONObject("STU");
                responseCode = stuObject.getString("RSC");
                errorMessage = stuObject.getString("ERR");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (responseCode.equals("1")) {
                    // The reply is kept as a string because LoadStationsTask parses it again to
                    // reach STD.
                    stationsJsonText = scheduleObject.toString();
                    showStationsSheet();
                } else {
                    showAlert(errorMessage);
                }
            } catch (Exception e) {
                ("-----" + e.toString()).getClass();
                showAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, no loading dialog is shown. onPostExecute then cancels the unshown
            // dialog from the field initializer.
            if (!FlightUtils.isNetworkAvailable(TrainViewPnrResNu.this)) {
                Toast.makeText(TrainViewPnrResNu.this, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainViewPnrResNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }

    /**
     * Used by the WhatsApp button. It asks the ticket service for the spnr ticket in PDF format
     * with print option P. It keeps Status, Message and Result, and on Status "01" it downloads
     * the Result into the PDF and opens the share prompt.
     */
    public class SendTicketMailTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainViewPnrResNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject agentObject = new JSONObject();
                agentObject.put("StrSPNR", spnr);
                agentObject.put("StrUserName", FlightUtils.username);
                agentObject.put("StrMailId", mailId);
                agentObject.put("StrAgentID", FlightUtils.agencyId);
                agentObject.put("StrIpaddress", "192.168.20.263");
                agentObject.put("StrTerminalID", FlightUtils.terminalId);
                agentObject.put("StrTerminalType", FlightUtils.terminalType);
                agentObject.put("StrSequence", "0");
                // PDF format with print option P. The download task differs only in format, and
                // the mail task differs in print option.
                agentObject.put("StrTicketFormat", "PDF");
                agentObject.put("StrPrintOption", "P");
                agentObject.put("IsToMailOnly", "TRUE");
                TravelApiClient ws = new TravelApiClient(getApplicationContext());
                responseObject = new JSONObject();
                responseObject = agentObject;
                statusCode = null;
                ("---" + responseObject).getClass();
                responseObject = ws.sendMailForMobile(responseObject);
                ("------" + responseObject.toString()).getClass();
                JSONObject stuObject = responseObject;
                statusCode = stuObject.getString("Status").trim().toString();
                statusMessage = stuObject.getString("Message").trim().toString();
                ticketResult = stuObject.getString("Result").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                ("-----" + e).getClass();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // This service reports success as the two-character "01", unlike the "1" of the
                // other endpoints.
                if (statusCode.equals("01")) {
                    popupDialog.dismiss();
                    FlightUtils.showCustomToast("Please wait... Opening WhatsApp Dialog",TrainViewPnrResNu.this);
                    // Downloads ticketResult into the spnr-named PDF and, on success, opens the
                    // number prompt for sharing.
                    downloadAndShare();
                } else {
                    Toast.makeText(TrainViewPnrResNu.this, statusMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException npe) {
                ("-----No Response From Server--------" + npe.toString()).getClass();
                FlightUtils.showCustomToast("No response from server, please try again.",TrainViewPnrResNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainViewPnrResNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Used by the download button. It sends the same ticket request with HTML format, and on
     * Status "01" it hands the Result to downloadAndOpen to write and show the PDF.
     */
    public class SendTicketHtmlTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainViewPnrResNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject agentObject = new JSONObject();
                agentObject.put("StrSPNR", spnr);
                agentObject.put("StrUserName", FlightUtils.username);
                agentObject.put("StrMailId", mailId);
                agentObject.put("StrAgentID", FlightUtils.agencyId);
                agentObject.put("StrIpaddress", "192.168.20.263");
                agentObject.put("StrTerminalID", FlightUtils.terminalId);
                agentObject.put("StrTerminalType", FlightUtils.terminalType);
                agentObject.put("StrSequence", "0");
                // Only the format value differs from SendTicketMailTask. Both leave their Result
                // in ticketResult for the downloader.
                agentObject.put("StrTicketFormat", "HTML");
                agentObject.put("StrPrintOption", "P");
                agentObject.put("IsToMailOnly", "TRUE");
                TravelApiClient ws = new TravelApiClient(getApplicationContext());
                responseObject = new JSONObject();
                responseObject = agentObject;
                statusCode = null;
                ("---" + responseObject).getClass();
                responseObject = ws.sendMailForMobile(responseObject);
                ("------" + responseObject.toString()).getClass();
                JSONObject stuObject = responseObject;
                statusCode = stuObject.getString("Status").trim().toString();
                statusMessage = stuObject.getString("Message").trim().toString();
                // This is the string PdfDownloader writes to the spnr-named PDF after a "01"
                // status.
                ticketResult = stuObject.getString("Result").trim().toString();
            } catch (Exception e) {
                e.printStackTrace();
                ("-----" + e).getClass();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Success writes and opens the PDF. Any other status shows the server's Message in
                // a plain toast.
                if (statusCode.equals("01")) {
                    popupDialog.dismiss();
                    Toast.makeText(TrainViewPnrResNu.this, "Opening PDF Ticket Copy, Please Wait..", Toast.LENGTH_SHORT).show();
                    downloadAndOpen();
                } else {
                    Toast.makeText(TrainViewPnrResNu.this, statusMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException npe) {
                ("-----No Response From Server--------" + npe.toString()).getClass();
                FlightUtils.showCustomToast("No response from server, please try again.",TrainViewPnrResNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainViewPnrResNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Asks the ticket service to mail the PDF ticket to mailId, using print option M. Unlike the
     * other ticket tasks, it reads the reply in onPostExecute from responseObject, and it only
     * shows the server's message.
     */
    public class MailTicketTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainViewPnrResNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject agentObject = new JSONObject();
                agentObject.put("StrSPNR", spnr);
                agentObject.put("StrUserName", FlightUtils.username);
                agentObject.put("StrMailId", mailId);
                agentObject.put("StrAgentID", FlightUtils.agencyId);
                agentObject.put("StrIpaddress", "192.168.20.263");
                agentObject.put("StrTerminalID", FlightUtils.terminalId);
                agentObject.put("StrTerminalType", FlightUtils.terminalType);
                agentObject.put("StrSequence", "0");
                agentObject.put("IsToMailOnly", "TRUE");
                agentObject.put("StrTicketFormat", "PDF");
                // Print option M is what separates the mailing request from the open and share
                // requests, which send P.
                agentObject.put("StrPrintOption", "M");
                TravelApiClient ws = new TravelApiClient(getApplicationContext());
                responseObject = new JSONObject();
                responseObject = agentObject;
                ("---" + responseObject).getClass();
                responseObject = ws.sendMailForMobile(responseObject);
                ("------" + responseObject.toString()).getClass();

            } catch (Exception e) {
                e.printStackTrace();
                ("-----" + e).getClass();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String taskResult) {
            super.onPostExecute(taskResult);
            progressDialog.cancel();
            try {
                // responseObject already holds the request before the call. If the call threw, it
                // still holds the request, which has no Status, so getString throws; that, like an
                // empty reply, shows the no-response message.
                JSONObject jsonObject = responseObject;
                String statusCode = jsonObject.getString("Status").trim().toString();
                String message = jsonObject.getString("Message").trim().toString();
                String result = jsonObject.getString("Result").trim().toString();
                // Both outcomes show the server's Message. The status only decides which branch
                // runs.
                if (statusCode.equals("01")) {
                    FlightUtils.showCustomToast(message,TrainViewPnrResNu.this);
                } else {
                    FlightUtils.showCustomToast(message,TrainViewPnrResNu.this);
                }
            } catch (NullPointerException | JSONException e) {
                ("-----No Response From Server--------" + e.toString()).getClass();
                FlightUtils.showCustomToast("No response from server, please try again.",TrainViewPnrResNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainViewPnrResNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

}
