package com.pelrelio.Hotel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.SplashscreenActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import app.hotel.adapter.HotelInfo;
import app.hotel.adapter.PassengerAdapter;

import app.net2.TravelApiClient;

import app.util.FlightUtils;

import base.BaseActivity;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields: view references found in onCreate, the per-room lists
 * rebuilt by loadPassengers, and the selected* values that one tap writes and the edit dialog
 * reads, so the dialog works on whichever guest was tapped last.
 */
public class Hotel_Passenger extends BaseActivity {

    ImageButton backButton;
    TextView hotelNameText;
    TextView hotelAddressText;
    TextView checkInDateText;
    TextView checkOutDateText;
    TextView roomTypeText;
    TextView nightsText;
    TextView checkInLabel;
    TextView checkOutLabel;
    TextView paxCountText;
    Button bookButton;
    Typeface fontBold;
    Typeface fontHeavy;
    Typeface fontRegular;
    Typeface fontRobotoBold;
    Typeface fontRobotoMedium;
    /**
     * Each room has a layout manager, an adapter and a HotelInfo list. Room two has no manager
     * field of its own, and onCreate stores room two's manager in roomOneLayoutManager, so after
     * onCreate that field refers to room two's manager while room one's list keeps the instance it
     * was given first.
     */
    RecyclerView.LayoutManager roomOneLayoutManager;
    RecyclerView.Adapter roomOneAdapter;
    List<HotelInfo> roomOneInfos;
    RecyclerView.Adapter roomTwoAdapter;
    List<HotelInfo> roomTwoInfos;
    RecyclerView.LayoutManager roomThreeLayoutManager;
    RecyclerView.Adapter roomThreeAdapter;
    List<HotelInfo> roomThreeInfos;
    RecyclerView.LayoutManager roomFourLayoutManager;
    RecyclerView.Adapter roomFourAdapter;
    List<HotelInfo> roomFourInfos;
    RecyclerView.LayoutManager roomFiveLayoutManager;
    RecyclerView.Adapter roomFiveAdapter;
    List<HotelInfo> roomFiveInfos;
    RecyclerView.LayoutManager roomSixLayoutManager;
    RecyclerView.Adapter roomSixAdapter;
    List<HotelInfo> roomSixInfos;
    RecyclerView.LayoutManager roomSevenLayoutManager;
    RecyclerView.Adapter roomSevenAdapter;
    List<HotelInfo> roomSevenInfos;
    /**
     * The seven RecyclerViews sit inside the seven room cards; showRoomCards only makes cards
     * visible, so a card whose RoomId never appears keeps the visibility its layout gives it.
     */
    RecyclerView roomOneList;
    RecyclerView roomTwoList;
    RecyclerView roomThreeList;
    RecyclerView roomFourList;
    RecyclerView roomFiveList;
    RecyclerView roomSixList;
    RecyclerView roomSevenList;
    /**
     * Written by the item touch listeners on every intercepted touch, not only on taps, because
     * findChildViewUnder runs before the gesture check.
     */
    View touchedView;
    /**
     * Adapter position of the tapped row; it indexes the room lists, and position 0 in room one
     * marks the lead guest.
     */
    int selectedPosition;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * String.matches needs the whole trimmed value to be exactly ten digits: "0123456789" passes,
     * while "+0123456789" (a plus sign) or "01234 56789" (a space) fails.
     */
    String mobilePattern = "[0-9]{10}";
    MoneyPrefs prefs;
    RacDatabaseHelper dbHelper;
    /**
     * One Dialog is reused for every guest; showPassengerEditDialog calls setContentView on it at
     * each opening, so the EditText and CheckBox fields below point at the views of the latest
     * opening.
     */
    Dialog passengerDialog;
    /**
     * Not shown directly here; PanLookupTask hands it to FlightUtils.showCommonAlert when a lookup
     * does not return ResultCode "1".
     */
    Dialog progressDialog;
    TextView contactLabel;
    EditText firstNameField;
    EditText lastNameField;
    EditText dobField;
    EditText passportExpiryField;
    EditText passportIssuedField;
    EditText panFirstNameField;
    EditText panLastNameField;
    CheckBox passportCheckBox;
    ImageView panDoneIcon;
    LinearLayout panVerifyLayout;
    CheckBox parentCheckBox;
    LinearLayout panInfoLayout;
    EditText mobileField;
    EditText emailField;
    /**
     * Room cards 1 to 7; showRoomCards makes a card visible when some guest row carries its number
     * as RoomId.
     */
    CardView roomOneCard;
    CardView roomTwoCard;
    CardView roomThreeCard;
    CardView roomFourCard;
    CardView roomFiveCard;
    CardView roomSixCard;
    CardView roomSevenCard;
    /**
     * The selected* values are copied from the room lists at the tapped index just before
     * showPassengerEditDialog runs; the dialog prefills from them and every save goes under
     * selectedPaxRef and selectedRoomId.
     */
    String selectedRoomId;
    String selectedLastName;
    String selectedPaxRef;
    String selectedProofNo;
    /**
     * These four start empty and are overwritten on every tap with the row's PaxProofType,
     * additional names and isVerified; "PPN" in paxProofType and "T" in verifiedFlag change which
     * dialog fields are locked.
     */
    String paxProofType = "";
    String paxAddFirstName = "";
    String paxAddLastName = "";
    String verifiedFlag = "";
    /**
     * A non-empty selectedPanNumber makes the dialog treat the PAN as already validated when
     * online verification applies.
     */
    String selectedPanNumber;
    String selectedTitle;
    String selectedFirstName;
    /**
     * Room one's seventeen parallel lists. When a row has every key, loadPassengers appends one
     * value to each of them and one HotelInfo to roomOneInfos, so one index across all of them,
     * and the adapter position a tap reports, describes the same guest.
     */
    ArrayList<String> room1PaxRef = new ArrayList<String>();
    ArrayList<String> room1Title = new ArrayList<String>();
    ArrayList<String> room1FirstName = new ArrayList<String>();
    ArrayList<String> room1LastName = new ArrayList<String>();
    ArrayList<String> room1ProofNo = new ArrayList<String>();
    ArrayList<String> room1PassportExpiry = new ArrayList<String>();
    ArrayList<String> room1PassportIssued = new ArrayList<String>();
    ArrayList<String> room1IssuingCountry = new ArrayList<String>();
    ArrayList<String> room1Pan = new ArrayList<String>();
    ArrayList<String> room1DateOfBirth = new ArrayList<String>();
    ArrayList<String> room1Nationality = new ArrayList<String>();
    ArrayList<String> room1RoomId = new ArrayList<String>();
    ArrayList<String> room1PaxType = new ArrayList<String>();
    ArrayList<String> room1ProofType = new ArrayList<String>();
    ArrayList<String> room1PaxAddFirstName = new ArrayList<String>();
    ArrayList<String> room1PaxAddLastName = new ArrayList<String>();
    ArrayList<String> room1Verified = new ArrayList<String>();
    /**
     * Room two's lists, laid out index by index like room one's and filled only from rows whose
     * RoomId is "2".
     */
    ArrayList<String> room2PaxRef = new ArrayList<String>();
    ArrayList<String> room2Title = new ArrayList<String>();
    ArrayList<String> room2FirstName = new ArrayList<String>();
    ArrayList<String> room2LastName = new ArrayList<String>();
    ArrayList<String> room2ProofNo = new ArrayList<String>();
    ArrayList<String> room2PassportExpiry = new ArrayList<String>();
    ArrayList<String> room2PassportIssued = new ArrayList<String>();
    ArrayList<String> room2IssuingCountry = new ArrayList<String>();
    ArrayList<String> room2Pan = new ArrayList<String>();
    ArrayList<String> room2DateOfBirth = new ArrayList<String>();
    ArrayList<String> room2Nationality = new ArrayList<String>();
    ArrayList<String> room2RoomId = new ArrayList<String>();
    ArrayList<String> room2PaxType = new ArrayList<String>();
    ArrayList<String> room2ProofType = new ArrayList<String>();
    ArrayList<String> room2PaxAddFirstName = new ArrayList<String>();
    ArrayList<String> room2PaxAddLastName = new ArrayList<String>();
    ArrayList<String> room2Verified = new ArrayList<String>();
    /**
     * Room three's lists, filled from rows whose RoomId is "3".
     */
    ArrayList<String> room3PaxRef = new ArrayList<String>();
    ArrayList<String> room3Title = new ArrayList<String>();
    ArrayList<String> room3FirstName = new ArrayList<String>();
    ArrayList<String> room3LastName = new ArrayList<String>();
    ArrayList<String> room3ProofNo = new ArrayList<String>();
    ArrayList<String> room3PassportExpiry = new ArrayList<String>();
    ArrayList<String> room3PassportIssued = new ArrayList<String>();
    ArrayList<String> room3IssuingCountry = new ArrayList<String>();
    ArrayList<String> room3Pan = new ArrayList<String>();
    ArrayList<String> room3DateOfBirth = new ArrayList<String>();
    ArrayList<String> room3Nationality = new ArrayList<String>();
    ArrayList<String> room3RoomId = new ArrayList<String>();
    ArrayList<String> room3PaxType = new ArrayList<String>();
    ArrayList<String> room3ProofType = new ArrayList<String>();
    ArrayList<String> room3PaxAddFirstName = new ArrayList<String>();
    ArrayList<String> room3PaxAddLastName = new ArrayList<String>();
    ArrayList<String> room3Verified = new ArrayList<String>();
    /**
     * Room four's lists, filled from rows whose RoomId is "4".
     */
    ArrayList<String> room4PaxRef = new ArrayList<String>();
    ArrayList<String> room4Title = new ArrayList<String>();
    ArrayList<String> room4FirstName = new ArrayList<String>();
    ArrayList<String> room4LastName = new ArrayList<String>();
    ArrayList<String> room4ProofNo = new ArrayList<String>();
    ArrayList<String> room4PassportExpiry = new ArrayList<String>();
    ArrayList<String> room4PassportIssued = new ArrayList<String>();
    ArrayList<String> room4IssuingCountry = new ArrayList<String>();
    ArrayList<String> room4Pan = new ArrayList<String>();
    ArrayList<String> room4DateOfBirth = new ArrayList<String>();
    ArrayList<String> room4Nationality = new ArrayList<String>();
    ArrayList<String> room4RoomId = new ArrayList<String>();
    ArrayList<String> room4PaxType = new ArrayList<String>();
    ArrayList<String> room4ProofType = new ArrayList<String>();
    ArrayList<String> room4PaxAddFirstName = new ArrayList<String>();
    ArrayList<String> room4PaxAddLastName = new ArrayList<String>();
    ArrayList<String> room4Verified = new ArrayList<String>();
    /**
     * Room five's lists, filled from rows whose RoomId is "5".
     */
    ArrayList<String> room5PaxRef = new ArrayList<String>();
    ArrayList<String> room5Title = new ArrayList<String>();
    ArrayList<String> room5FirstName = new ArrayList<String>();
    ArrayList<String> room5LastName = new ArrayList<String>();
    ArrayList<String> room5ProofNo = new ArrayList<String>();
    ArrayList<String> room5PassportExpiry = new ArrayList<String>();
    ArrayList<String> room5PassportIssued = new ArrayList<String>();
    ArrayList<String> room5IssuingCountry = new ArrayList<String>();
    ArrayList<String> room5Pan = new ArrayList<String>();
    ArrayList<String> room5DateOfBirth = new ArrayList<String>();
    ArrayList<String> room5Nationality = new ArrayList<String>();
    ArrayList<String> room5RoomId = new ArrayList<String>();
    ArrayList<String> room5PaxType = new ArrayList<String>();
    ArrayList<String> room5ProofType = new ArrayList<String>();
    ArrayList<String> room5PaxAddFirstName = new ArrayList<String>();
    ArrayList<String> room5PaxAddLastName = new ArrayList<String>();
    ArrayList<String> room5Verified = new ArrayList<String>();
    /**
     * Room six's lists, filled from rows whose RoomId is "6".
     */
    ArrayList<String> room6PaxRef = new ArrayList<String>();
    ArrayList<String> room6Title = new ArrayList<String>();
    ArrayList<String> room6FirstName = new ArrayList<String>();
    ArrayList<String> room6LastName = new ArrayList<String>();
    ArrayList<String> room6ProofNo = new ArrayList<String>();
    ArrayList<String> room6PassportExpiry = new ArrayList<String>();
    ArrayList<String> room6PassportIssued = new ArrayList<String>();
    ArrayList<String> room6IssuingCountry = new ArrayList<String>();
    ArrayList<String> room6Pan = new ArrayList<String>();
    ArrayList<String> room6DateOfBirth = new ArrayList<String>();
    ArrayList<String> room6Nationality = new ArrayList<String>();
    ArrayList<String> room6RoomId = new ArrayList<String>();
    ArrayList<String> room6PaxType = new ArrayList<String>();
    ArrayList<String> room6ProofType = new ArrayList<String>();
    ArrayList<String> room6PaxAddFirstName = new ArrayList<String>();
    ArrayList<String> room6PaxAddLastName = new ArrayList<String>();
    ArrayList<String> room6Verified = new ArrayList<String>();
    /**
     * Room seven's lists, filled from rows whose RoomId is "7".
     */
    ArrayList<String> room7PaxRef = new ArrayList<String>();
    ArrayList<String> room7Title = new ArrayList<String>();
    ArrayList<String> room7FirstName = new ArrayList<String>();
    ArrayList<String> room7LastName = new ArrayList<String>();
    ArrayList<String> room7ProofNo = new ArrayList<String>();
    ArrayList<String> room7PassportExpiry = new ArrayList<String>();
    ArrayList<String> room7PassportIssued = new ArrayList<String>();
    ArrayList<String> room7IssuingCountry = new ArrayList<String>();
    ArrayList<String> room7Pan = new ArrayList<String>();
    ArrayList<String> room7DateOfBirth = new ArrayList<String>();
    ArrayList<String> room7Nationality = new ArrayList<String>();
    ArrayList<String> room7RoomId = new ArrayList<String>();
    ArrayList<String> room7PaxType = new ArrayList<String>();
    ArrayList<String> room7ProofType = new ArrayList<String>();
    ArrayList<String> room7PaxAddFirstName = new ArrayList<String>();
    ArrayList<String> room7PaxAddLastName = new ArrayList<String>();
    ArrayList<String> room7Verified = new ArrayList<String>();
    /**
     * The empty defaults matter: the dialog replaces an empty nationality or issued country with
     * prefs H_Nationality_CODE, and an empty expiry with the stay end date.
     */
    String selectedNationality = "";
    String selectedIssuedCountry = "";
    String selectedDateOfBirth = "";
    String selectedPassportExpiry = "";
    String selectedPassportIssued = "";
    /**
     * Set by the date field click listeners to "adt", "exp" or "issu" before showDialog;
     * onCreateDialog reads it for the picker title and dateSetListener for the field that receives
     * the date.
     */
    String dateTarget = "";
    /**
     * Reset to "select" at each dialog opening; only the title spinner listeners change it, to "M"
     * or "F", and the done button refuses to save while it still contains "select".
     */
    String gender;
    /**
     * The trimmed text of the chosen title item, saved as the first updateHotelPax argument;
     * nothing resets it between openings, so it keeps an earlier value until a spinner listener
     * sets it.
     */
    String title;
    /**
     * Stay end date split for the expiry picker into day of month, zero-based month and full year,
     * filled at every dialog opening.
     */
    int toDay;
    int toMonth;
    int toYear;

    /**
     * Turns each row of dbHelper.getHotelPaxSummary into a JSONObject keyed by column name, with
     * SQL NULL stored as "", in cursor order. It closes the cursor and the helper before
     * returning, and each call runs the query again, so callers get the rows as currently saved.
     */
    private JSONArray getSavedPaxRows() {
        Cursor paxCursor = dbHelper.getHotelPaxSummary();
        JSONArray paxArray = new JSONArray();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty array is returned.
        paxCursor.moveToFirst();

        while (!paxCursor.isAfterLast()) {
            int totalColumns = paxCursor.getColumnCount();
            JSONObject paxJson = new JSONObject();

            // Columns are read by index, so the JSON keys are whatever column names the query
            // returns.
            for (int index = 0; index < totalColumns; ++index) {
                if (paxCursor.getColumnName(index) != null) {
                    try {
                        // Testing for null first matters because JSONObject.put with a null value
                        // removes the key; a NULL PanNumber thus becomes "PanNumber": "" and later
                        // getString calls on it do not throw.
                        if (paxCursor.getString(index) != null) {
                            paxCursor.getString(index);
                            paxJson.put(paxCursor.getColumnName(index), paxCursor.getString(index));
                        } else {
                            paxJson.put(paxCursor.getColumnName(index), "");
                        }
                    } catch (Exception ex) {
                        // A failure on one column drops only that key; the rest of the row is
                        // still added.
                        ex.getMessage();
                    }
                }
            }
            paxArray.put(paxJson);
            paxCursor.moveToNext();
        }
        paxCursor.close();
        paxArray.toString();
        // The helper is closed after each read, and the other methods here keep calling the same
        // dbHelper instance afterwards.
        dbHelper.close();
        return paxArray;
    }

    /**
     * Same conversion as getSavedPaxRows but over dbHelper.getHotelPaxDetails; its result drives
     * the room cards and the per-room lists and is read again after every successful save.
     */
    private JSONArray getPaxRows() {
        Cursor paxCursor = dbHelper.getHotelPaxDetails();
        JSONArray paxArray = new JSONArray();
        paxCursor.moveToFirst();

        while (!paxCursor.isAfterLast()) {
            int totalColumns = paxCursor.getColumnCount();
            JSONObject paxJson = new JSONObject();

            for (int index = 0; index < totalColumns; ++index) {
                if (paxCursor.getColumnName(index) != null) {
                    try {
                        if (paxCursor.getString(index) != null) {
                            paxCursor.getString(index);
                            paxJson.put(paxCursor.getColumnName(index), paxCursor.getString(index));
                        } else {
                            paxJson.put(paxCursor.getColumnName(index), "");
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            }
            paxArray.put(paxJson);
            paxCursor.moveToNext();
        }
        paxCursor.close();
        paxArray.toString();
        dbHelper.close();
        return paxArray;
    }

    /**
     * Fills the header from the stored details: hotel name and address, check-in and check-out as
     * short weekday dates, room type, a rooms/adults/children line, the stay length and the total
     * fare. Everything runs in one try, so the first missing key or unparsable value stops the
     * rest, and later views keep their layout text.
     */
    public void showHotelDetails(JSONObject jsonResponse) {
        try {
            // Both HotelDetails and Fare must be JSON objects; getJSONObject throws otherwise and
            // nothing in the header is set.
            JSONObject hotelDetails = jsonResponse.getJSONObject("HotelDetails");
            JSONObject fareDetails = jsonResponse.getJSONObject("Fare");

            hotelNameText.setText(hotelDetails.getString("Name"));
            hotelAddressText.setText(hotelDetails.getString("Address"));

            String checkInDate = hotelDetails.getString("CheckIn");
            String checkOutDate = hotelDetails.getString("CheckOut");

            // Inputs must follow dd/MM/yyyy HH:mm; the output drops year and time and keeps
            // abbreviated weekday, two-digit day and abbreviated month, in the default locale
            // since no Locale is passed.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEE dd MMM");

            Date parsedCheckIn = inputFormat.parse(checkInDate);
            String formattedCheckIn = outputFormat.format(parsedCheckIn);
            checkInDateText.setText(formattedCheckIn);

            Date parsedCheckOut = inputFormat.parse(checkOutDate);
            String formattedCheckOut = outputFormat.format(parsedCheckOut);
            checkOutDateText.setText(formattedCheckOut);

            roomTypeText.setText(hotelDetails.getString("RoomType"));

            String noOfRooms = hotelDetails.getString("NoOfRooms");
            String paxCount = hotelDetails.getString("PaxCount");
            // PaxCount is split on a literal '|', which must be escaped in the regex: "2|1" gives
            // "2 Adult, 1 Child". Without a '|' the array has one element, paxInfo[1] throws, and
            // the catch below leaves nights and fare unset.
            String[] paxInfo = paxCount.split("\\|");
            String adultCount = paxInfo[0];
            String childCount = paxInfo[1];
            // The room count is printed as given before the word "Room", so two rooms reads "2
            // Room".
            paxCountText.setText(noOfRooms + " Room, " + adultCount + " Adult, " + childCount + " Child");

            // The same raw strings feed both helpers: getStayDuration gives the text with its "
            // Day(s)" suffix, and countStayNights the bare number stored in prefs under
            // Rq_Hotel_nights.
            nightsText.setText(getStayDuration(checkInDate, checkOutDate));
            prefs.putString("Rq_Hotel_nights", countStayNights(checkInDate, checkOutDate));

            TextView totalFareText = (TextView) findViewById(com.pelrelio.android.R.id.Totaal);
            totalFareText.setTypeface(fontBold);

            TextView viewDetailsText = (TextView) findViewById(com.pelrelio.android.R.id.txt_viewdetails);
            viewDetailsText.setTypeface(fontRegular);

            TextView totalLabelText = (TextView) findViewById(com.pelrelio.android.R.id.txt_total);
            totalLabelText.setTypeface(fontRegular);

            // A missing or JSON-null ServiceCharge or GrossFare counts as "0", so a total is still
            // shown when one of them is absent.
            String netFare = fareDetails.has("ServiceCharge") && !fareDetails.isNull("ServiceCharge") ? fareDetails.getString("ServiceCharge") : "0";
            String basicFare = fareDetails.has("GrossFare") && !fareDetails.isNull("GrossFare") ? fareDetails.getString("GrossFare") : "0";

            // Total is GrossFare plus ServiceCharge as doubles: "4500.50" and "120" give 4620.5. A
            // non-numeric value makes Double.valueOf throw, and the catch leaves the total text
            // unset.
            Double totalFare = Double.valueOf(basicFare) + Double.valueOf(netFare);
            // Formatted with the currency format of the en-IN locale, so the amount gets that
            // locale's rupee symbol and two decimals whatever the device locale is.
            NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String formattedFare = currencyFormatter.format(totalFare);

            totalFareText.setText(formattedFare);

            TextView hotelInfoText = (TextView) findViewById(com.pelrelio.android.R.id.txtview1);
            // Two typefaces are set in a row; the later one, fontRobotoMedium, is the one the view
            // keeps.
            hotelInfoText.setTypeface(fontBold);
            hotelInfoText.setTypeface(fontRobotoMedium);

            // Only the labels of rooms 1 to 4 are styled here.
            TextView roomOneText = (TextView) findViewById(com.pelrelio.android.R.id.txt_rm_1);
            TextView roomTwoText = (TextView) findViewById(com.pelrelio.android.R.id.txt_rm_2);
            TextView roomThreeText = (TextView) findViewById(com.pelrelio.android.R.id.txt_rm_3);
            TextView roomFourText = (TextView) findViewById(com.pelrelio.android.R.id.txt_rm_4);

            roomOneText.setTypeface(fontRegular);
            roomTwoText.setTypeface(fontRegular);
            roomThreeText.setTypeface(fontRegular);
            roomFourText.setTypeface(fontRegular);

        } catch (Exception ex) {
            // Any failure in the steps above ends here; views set before it keep their new values
            // and the rest keep their layout text.
            new StringBuilder().append("===K==").append(ex);
        }
    }

    /**
     * Makes visible each room card whose number appears as RoomId in some row: rows with RoomId
     * "1", "1" and "3" show cards 1 and 3 and leave the others as they are. It never hides a card,
     * and a RoomId outside "1" to "7" matches no card.
     */
    public void showRoomCards(JSONArray paxArray) {
        for (int index = 0; index <= paxArray.length(); ++index) {
            try {
                JSONObject paxJson = paxArray.getJSONObject(index);
                String roomId = paxJson.getString("RoomId");

                // RoomId is compared as text, so a value such as "01" or " 1" matches no card.
                if (roomId.equals("1")) {
                    roomOneCard.setVisibility(View.VISIBLE);
                }
                if (roomId.equals("2")) {
                    roomTwoCard.setVisibility(View.VISIBLE);
                }
                if (roomId.equals("3")) {
                    roomThreeCard.setVisibility(View.VISIBLE);
                }
                if (roomId.equals("4")) {
                    roomFourCard.setVisibility(View.VISIBLE);
                }
                if (roomId.equals("5")) {
                    roomFiveCard.setVisibility(View.VISIBLE);
                }
                if (roomId.equals("6")) {
                    roomSixCard.setVisibility(View.VISIBLE);
                }
                if (roomId.equals("7")) {
                    roomSevenCard.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Rebuilds all seven room lists from the rows: it clears every parallel list and HotelInfo
     * list, then scans the whole array once per room, collecting that room's rows in array order
     * and giving the room a new PassengerAdapter. It runs from onCreate and again after each
     * successful save, so after a save the lists show the rows just read back.
     */
    public void loadPassengers(JSONArray paxArray) {
        String roomId;

        // Clearing first keeps guests from piling up across reloads; without it a second call
        // would append the same rows again and tapped positions would stop matching the lists.
        room1PaxRef.clear();
        room1Title.clear();
        room1FirstName.clear();
        room1LastName.clear();
        room1ProofNo.clear();
        room1PassportExpiry.clear();
        room1PassportIssued.clear();
        room1IssuingCountry.clear();
        room1Pan.clear();
        room1DateOfBirth.clear();
        roomOneInfos.clear();
        room1Nationality.clear();
        room1RoomId.clear();
        room1PaxType.clear();
        room1ProofType.clear();
        room1PaxAddFirstName.clear();
        room1PaxAddLastName.clear();
        room1Verified.clear();
        roomTwoInfos.clear();
        room2PaxRef.clear();
        room2Title.clear();
        room2FirstName.clear();
        room2LastName.clear();
        room2ProofNo.clear();
        room2PassportExpiry.clear();
        room2PassportIssued.clear();
        room2IssuingCountry.clear();
        room2Pan.clear();
        room2DateOfBirth.clear();
        room2Nationality.clear();
        room2RoomId.clear();
        room2PaxType.clear();
        room2ProofType.clear();
        room2PaxAddFirstName.clear();
        room2PaxAddLastName.clear();
        room2Verified.clear();
        roomThreeInfos.clear();
        room3PaxRef.clear();
        room3Title.clear();
        room3FirstName.clear();
        room3LastName.clear();
        room3ProofNo.clear();
        room3PassportExpiry.clear();
        room3PassportIssued.clear();
        room3IssuingCountry.clear();
        room3Pan.clear();
        room3DateOfBirth.clear();
        room3Nationality.clear();
        room3RoomId.clear();
        room3PaxType.clear();
        room3ProofType.clear();
        room3PaxAddFirstName.clear();
        room3PaxAddLastName.clear();
        room3Verified.clear();
        roomFourInfos.clear();
        room4PaxRef.clear();
        room4Title.clear();
        room4FirstName.clear();
        room4LastName.clear();
        room4ProofNo.clear();
        room4PassportExpiry.clear();
        room4PassportIssued.clear();
        room4IssuingCountry.clear();
        room4Pan.clear();
        room4DateOfBirth.clear();
        room4Nationality.clear();
        room4RoomId.clear();
        room4PaxType.clear();
        room4ProofType.clear();
        room4PaxAddFirstName.clear();
        room4PaxAddLastName.clear();
        room4Verified.clear();
        roomFiveInfos.clear();
        room5PaxRef.clear();
        room5Title.clear();
        room5FirstName.clear();
        room5LastName.clear();
        room5ProofNo.clear();
        room5PassportExpiry.clear();
        room5PassportIssued.clear();
        room5IssuingCountry.clear();
        room5Pan.clear();
        room5DateOfBirth.clear();
        room5Nationality.clear();
        room5RoomId.clear();
        room5PaxType.clear();
        room5ProofType.clear();
        room5PaxAddFirstName.clear();
        room5PaxAddLastName.clear();
        room5Verified.clear();
        roomSixInfos.clear();
        room6PaxRef.clear();
        room6Title.clear();
        room6FirstName.clear();
        room6LastName.clear();
        room6ProofNo.clear();
        room6PassportExpiry.clear();
        room6PassportIssued.clear();
        room6IssuingCountry.clear();
        room6Pan.clear();
        room6DateOfBirth.clear();
        room6Nationality.clear();
        room6RoomId.clear();
        room6PaxType.clear();
        room6ProofType.clear();
        room6PaxAddFirstName.clear();
        room6PaxAddLastName.clear();
        room6Verified.clear();
        roomSevenInfos.clear();
        room7PaxRef.clear();
        room7Title.clear();
        room7FirstName.clear();
        room7LastName.clear();
        room7ProofNo.clear();
        room7PassportExpiry.clear();
        room7PassportIssued.clear();
        room7IssuingCountry.clear();
        room7Pan.clear();
        room7DateOfBirth.clear();
        room7Nationality.clear();
        room7RoomId.clear();
        room7PaxType.clear();
        room7ProofType.clear();
        room7PaxAddFirstName.clear();
        room7PaxAddLastName.clear();
        room7Verified.clear();

        try {
            // One full scan per room: a room's guests keep their array order, and rows with other
            // RoomIds are passed over in this scan.
            for (int index = 0; index < paxArray.length(); ++index) {
                JSONObject paxJson = paxArray.getJSONObject(index);
                roomId = paxJson.getString("RoomId");
                if (roomId.equals("1")) {
                    HotelInfo hotelInfo = new HotelInfo();
                    try {
                        new StringBuilder().append("--1+--").append(roomId);
                        // Guest values go into HotelInfo's hotel-named setters: title into
                        // HotelId, first name into HotelName, last name into City, date of birth
                        // into Address, proof number into Phone, passport expiry into Email, PAN
                        // into ImageUrl, pax type into Description, issued country into Website
                        // and nationality into Rating.
                        hotelInfo.setHotelId(paxJson.getString("Title"));
                        hotelInfo.setHotelName(paxJson.getString("FirstName"));
                        hotelInfo.setCity(paxJson.getString("LastName"));
                        hotelInfo.setAddress(paxJson.getString("DateOfBirth"));
                        hotelInfo.setPhone(paxJson.getString("ProofNo"));
                        hotelInfo.setEmail(paxJson.getString("PassportExpiredDate"));
                        hotelInfo.setImageUrl(paxJson.getString("PanNumber"));
                        hotelInfo.setDescription(paxJson.getString("PaxType"));
                        hotelInfo.setWebsite(paxJson.getString("IssuedCountry"));
                        hotelInfo.setRating(paxJson.getString("Nationality"));
                        // The parallel lists hold the fields HotelInfo has no slot for, such as
                        // PaxRef, passport issue date, proof type, additional names and the
                        // verified flag; the touch listener reads them back by index.
                        room1PaxRef.add(paxJson.getString("PaxRef"));
                        room1Title.add(paxJson.getString("Title"));
                        room1FirstName.add(paxJson.getString("FirstName"));
                        room1LastName.add(paxJson.getString("LastName"));
                        room1ProofNo.add(paxJson.getString("ProofNo"));
                        room1PassportExpiry.add(paxJson.getString("PassportExpiredDate"));
                        room1PassportIssued.add(paxJson.getString("PassportIssuedDate"));
                        room1IssuingCountry.add(paxJson.getString("IssuedCountry"));
                        room1Pan.add(paxJson.getString("PanNumber"));
                        room1DateOfBirth.add(paxJson.getString("DateOfBirth"));
                        room1Nationality.add(paxJson.getString("Nationality"));
                        room1RoomId.add(paxJson.getString("RoomId"));
                        room1PaxType.add(paxJson.getString("PaxType"));
                        room1ProofType.add(paxJson.getString("PaxProofType"));
                        room1PaxAddFirstName.add(paxJson.getString("PaxAddFirstName"));
                        room1PaxAddLastName.add(paxJson.getString("PaxAddLastName"));
                        // isVerified is the last key read; a tap turns it into verifiedFlag.
                        room1Verified.add(paxJson.getString("isVerified"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("%%%%%%%%%").append(ex);
                    }
                    // The HotelInfo is added after the try, so a row missing a key still gets a
                    // list entry holding the values set before the failure.
                    roomOneInfos.add(hotelInfo);
                }
            }

            // A new adapter is built on every reload over the same roomOneInfos list object, and
            // setAdapter replaces the previous adapter.
            roomOneAdapter = new PassengerAdapter(roomOneInfos, this, Boolean.FALSE);
            roomOneList.setAdapter(roomOneAdapter);

            // Room two's scan; rooms three to seven below repeat it with their own RoomId and
            // lists.
            for (int index2 = 0; index2 < paxArray.length(); ++index2) {
                JSONObject paxJson2 = paxArray.getJSONObject(index2);
                roomId = paxJson2.getString("RoomId");
                if (roomId.equals("2")) {
                    new StringBuilder().append("--2+--").append(roomId);
                    HotelInfo hotel2 = new HotelInfo();
                    try {
                        hotel2.setHotelId(paxJson2.getString("Title"));
                        hotel2.setHotelName(paxJson2.getString("FirstName"));
                        hotel2.setCity(paxJson2.getString("LastName"));
                        hotel2.setAddress(paxJson2.getString("DateOfBirth"));
                        hotel2.setPhone(paxJson2.getString("ProofNo"));
                        hotel2.setEmail(paxJson2.getString("PassportExpiredDate"));
                        hotel2.setImageUrl(paxJson2.getString("PanNumber"));
                        hotel2.setDescription(paxJson2.getString("PaxType"));
                        hotel2.setWebsite(paxJson2.getString("IssuedCountry"));
                        hotel2.setRating(paxJson2.getString("Nationality"));
                        new StringBuilder().append(" ").append(paxJson2.getString("PaxRef"));
                        new StringBuilder().append(" ").append(paxJson2.getString("FirstName"));
                        new StringBuilder().append(" ").append(paxJson2.getString("LastName"));
                        room2PaxRef.add(paxJson2.getString("PaxRef"));
                        room2Title.add(paxJson2.getString("Title"));
                        room2FirstName.add(paxJson2.getString("FirstName"));
                        room2LastName.add(paxJson2.getString("LastName"));
                        room2ProofNo.add(paxJson2.getString("ProofNo"));
                        room2PassportExpiry.add(paxJson2.getString("PassportExpiredDate"));
                        room2PassportIssued.add(paxJson2.getString("PassportIssuedDate"));
                        room2IssuingCountry.add(paxJson2.getString("IssuedCountry"));
                        room2Pan.add(paxJson2.getString("PanNumber"));
                        room2DateOfBirth.add(paxJson2.getString("DateOfBirth"));
                        room2Nationality.add(paxJson2.getString("Nationality"));
                        room2RoomId.add(paxJson2.getString("RoomId"));
                        room2PaxType.add(paxJson2.getString("PaxType"));
                        room2ProofType.add(paxJson2.getString("PaxProofType"));
                        room2PaxAddFirstName.add(paxJson2.getString("PaxAddFirstName"));
                        room2PaxAddLastName.add(paxJson2.getString("PaxAddLastName"));
                        room2Verified.add(paxJson2.getString("isVerified"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("%%%%%%%%%").append(ex);
                    }
                    roomTwoInfos.add(hotel2);
                }
            }

            roomTwoAdapter = new PassengerAdapter(roomTwoInfos, this, Boolean.FALSE);
            roomTwoList.setAdapter(roomTwoAdapter);

            // Room three's scan, selecting rows whose RoomId is "3".
            for (int index3 = 0; index3 < paxArray.length(); ++index3) {
                JSONObject paxJson3 = paxArray.getJSONObject(index3);
                roomId = paxJson3.getString("RoomId");
                if (roomId.equals("3")) {
                    new StringBuilder().append("--3+--").append(roomId);
                    HotelInfo hotel3 = new HotelInfo();
                    try {
                        hotel3.setHotelId(paxJson3.getString("Title"));
                        hotel3.setHotelName(paxJson3.getString("FirstName"));
                        hotel3.setCity(paxJson3.getString("LastName"));
                        hotel3.setAddress(paxJson3.getString("DateOfBirth"));
                        hotel3.setPhone(paxJson3.getString("ProofNo"));
                        hotel3.setEmail(paxJson3.getString("PassportExpiredDate"));
                        hotel3.setImageUrl(paxJson3.getString("PanNumber"));
                        hotel3.setDescription(paxJson3.getString("PaxType"));
                        hotel3.setWebsite(paxJson3.getString("IssuedCountry"));
                        hotel3.setRating(paxJson3.getString("Nationality"));
                        new StringBuilder().append(" ").append(paxJson3.getString("PaxRef"));
                        new StringBuilder().append(" ").append(paxJson3.getString("FirstName"));
                        new StringBuilder().append(" ").append(paxJson3.getString("LastName"));
                        room3PaxRef.add(paxJson3.getString("PaxRef"));
                        room3Title.add(paxJson3.getString("Title"));
                        room3FirstName.add(paxJson3.getString("FirstName"));
                        room3LastName.add(paxJson3.getString("LastName"));
                        room3ProofNo.add(paxJson3.getString("ProofNo"));
                        room3PassportExpiry.add(paxJson3.getString("PassportExpiredDate"));
                        room3PassportIssued.add(paxJson3.getString("PassportIssuedDate"));
                        room3IssuingCountry.add(paxJson3.getString("IssuedCountry"));
                        room3Pan.add(paxJson3.getString("PanNumber"));
                        room3DateOfBirth.add(paxJson3.getString("DateOfBirth"));
                        room3Nationality.add(paxJson3.getString("Nationality"));
                        room3RoomId.add(paxJson3.getString("RoomId"));
                        room3PaxType.add(paxJson3.getString("PaxType"));
                        room3ProofType.add(paxJson3.getString("PaxProofType"));
                        room3PaxAddFirstName.add(paxJson3.getString("PaxAddFirstName"));
                        room3PaxAddLastName.add(paxJson3.getString("PaxAddLastName"));
                        room3Verified.add(paxJson3.getString("isVerified"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("%%%%%%%%%").append(ex);
                    }
                    roomThreeInfos.add(hotel3);
                }
            }

            roomThreeAdapter = new PassengerAdapter(roomThreeInfos, this, Boolean.FALSE);
            roomThreeList.setAdapter(roomThreeAdapter);

            // Room four's scan, selecting rows whose RoomId is "4".
            for (int index4 = 0; index4 < paxArray.length(); ++index4) {
                JSONObject paxJson4 = paxArray.getJSONObject(index4);
                roomId = paxJson4.getString("RoomId");
                if (roomId.equals("4")) {
                    new StringBuilder().append("--2+--").append(roomId);
                    HotelInfo hotel4 = new HotelInfo();
                    try {
                        hotel4.setHotelId(paxJson4.getString("Title"));
                        hotel4.setHotelName(paxJson4.getString("FirstName"));
                        hotel4.setCity(paxJson4.getString("LastName"));
                        hotel4.setAddress(paxJson4.getString("DateOfBirth"));
                        hotel4.setPhone(paxJson4.getString("ProofNo"));
                        hotel4.setEmail(paxJson4.getString("PassportExpiredDate"));
                        hotel4.setImageUrl(paxJson4.getString("PanNumber"));
                        hotel4.setDescription(paxJson4.getString("PaxType"));
                        hotel4.setWebsite(paxJson4.getString("IssuedCountry"));
                        hotel4.setRating(paxJson4.getString("Nationality"));
                        new StringBuilder().append(" ").append(paxJson4.getString("PaxRef"));
                        new StringBuilder().append(" ").append(paxJson4.getString("FirstName"));
                        new StringBuilder().append(" ").append(paxJson4.getString("LastName"));
                        room4PaxRef.add(paxJson4.getString("PaxRef"));
                        room4Title.add(paxJson4.getString("Title"));
                        room4FirstName.add(paxJson4.getString("FirstName"));
                        room4LastName.add(paxJson4.getString("LastName"));
                        room4ProofNo.add(paxJson4.getString("ProofNo"));
                        room4PassportExpiry.add(paxJson4.getString("PassportExpiredDate"));
                        room4PassportIssued.add(paxJson4.getString("PassportIssuedDate"));
                        room4IssuingCountry.add(paxJson4.getString("IssuedCountry"));
                        room4Pan.add(paxJson4.getString("PanNumber"));
                        room4DateOfBirth.add(paxJson4.getString("DateOfBirth"));
                        room4Nationality.add(paxJson4.getString("Nationality"));
                        room4RoomId.add(paxJson4.getString("RoomId"));
                        room4PaxType.add(paxJson4.getString("PaxType"));
                        room4ProofType.add(paxJson4.getString("PaxProofType"));
                        room4PaxAddFirstName.add(paxJson4.getString("PaxAddFirstName"));
                        room4PaxAddLastName.add(paxJson4.getString("PaxAddLastName"));
                        room4Verified.add(paxJson4.getString("isVerified"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("%%%%%%%%%").append(ex);
                    }
                    roomFourInfos.add(hotel4);
                }
            }

            roomFourAdapter = new PassengerAdapter(roomFourInfos, this, Boolean.FALSE);
            roomFourList.setAdapter(roomFourAdapter);

            // Room five's scan, selecting rows whose RoomId is "5".
            for (int index5 = 0; index5 < paxArray.length(); ++index5) {
                JSONObject paxJson5 = paxArray.getJSONObject(index5);
                roomId = paxJson5.getString("RoomId");
                if (roomId.equals("5")) {
                    new StringBuilder().append("--5+--").append(roomId);
                    HotelInfo hotel5 = new HotelInfo();
                    try {
                        hotel5.setHotelId(paxJson5.getString("Title"));
                        hotel5.setHotelName(paxJson5.getString("FirstName"));
                        hotel5.setCity(paxJson5.getString("LastName"));
                        hotel5.setAddress(paxJson5.getString("DateOfBirth"));
                        hotel5.setPhone(paxJson5.getString("ProofNo"));
                        hotel5.setEmail(paxJson5.getString("PassportExpiredDate"));
                        hotel5.setImageUrl(paxJson5.getString("PanNumber"));
                        hotel5.setDescription(paxJson5.getString("PaxType"));
                        hotel5.setWebsite(paxJson5.getString("IssuedCountry"));
                        hotel5.setRating(paxJson5.getString("Nationality"));
                        new StringBuilder().append(" ").append(paxJson5.getString("PaxRef"));
                        new StringBuilder().append(" ").append(paxJson5.getString("FirstName"));
                        new StringBuilder().append(" ").append(paxJson5.getString("LastName"));
                        room5PaxRef.add(paxJson5.getString("PaxRef"));
                        room5Title.add(paxJson5.getString("Title"));
                        room5FirstName.add(paxJson5.getString("FirstName"));
                        room5LastName.add(paxJson5.getString("LastName"));
                        room5ProofNo.add(paxJson5.getString("ProofNo"));
                        room5PassportExpiry.add(paxJson5.getString("PassportExpiredDate"));
                        room5PassportIssued.add(paxJson5.getString("PassportIssuedDate"));
                        room5IssuingCountry.add(paxJson5.getString("IssuedCountry"));
                        room5Pan.add(paxJson5.getString("PanNumber"));
                        room5DateOfBirth.add(paxJson5.getString("DateOfBirth"));
                        room5Nationality.add(paxJson5.getString("Nationality"));
                        room5RoomId.add(paxJson5.getString("RoomId"));
                        room5PaxType.add(paxJson5.getString("PaxType"));
                        room5ProofType.add(paxJson5.getString("PaxProofType"));
                        room5PaxAddFirstName.add(paxJson5.getString("PaxAddFirstName"));
                        room5PaxAddLastName.add(paxJson5.getString("PaxAddLastName"));
                        room5Verified.add(paxJson5.getString("isVerified"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("%%%%%%%%%").append(ex);
                    }
                    roomFiveInfos.add(hotel5);
                }
            }

            roomFiveAdapter = new PassengerAdapter(roomFiveInfos, this, Boolean.FALSE);
            roomFiveList.setAdapter(roomFiveAdapter);

            // Room six's scan, selecting rows whose RoomId is "6".
            for (int index6 = 0; index6 < paxArray.length(); ++index6) {
                JSONObject paxJson6 = paxArray.getJSONObject(index6);
                roomId = paxJson6.getString("RoomId");
                if (roomId.equals("6")) {
                    new StringBuilder().append("--6+--").append(roomId);
                    HotelInfo hotel6 = new HotelInfo();
                    try {
                        hotel6.setHotelId(paxJson6.getString("Title"));
                        hotel6.setHotelName(paxJson6.getString("FirstName"));
                        hotel6.setCity(paxJson6.getString("LastName"));
                        hotel6.setAddress(paxJson6.getString("DateOfBirth"));
                        hotel6.setPhone(paxJson6.getString("ProofNo"));
                        hotel6.setEmail(paxJson6.getString("PassportExpiredDate"));
                        hotel6.setImageUrl(paxJson6.getString("PanNumber"));
                        hotel6.setDescription(paxJson6.getString("PaxType"));
                        hotel6.setWebsite(paxJson6.getString("IssuedCountry"));
                        hotel6.setRating(paxJson6.getString("Nationality"));
                        new StringBuilder().append(" ").append(paxJson6.getString("PaxRef"));
                        new StringBuilder().append(" ").append(paxJson6.getString("FirstName"));
                        new StringBuilder().append(" ").append(paxJson6.getString("LastName"));
                        room6PaxRef.add(paxJson6.getString("PaxRef"));
                        room6Title.add(paxJson6.getString("Title"));
                        room6FirstName.add(paxJson6.getString("FirstName"));
                        room6LastName.add(paxJson6.getString("LastName"));
                        room6ProofNo.add(paxJson6.getString("ProofNo"));
                        room6PassportExpiry.add(paxJson6.getString("PassportExpiredDate"));
                        room6PassportIssued.add(paxJson6.getString("PassportIssuedDate"));
                        room6IssuingCountry.add(paxJson6.getString("IssuedCountry"));
                        room6Pan.add(paxJson6.getString("PanNumber"));
                        room6DateOfBirth.add(paxJson6.getString("DateOfBirth"));
                        room6Nationality.add(paxJson6.getString("Nationality"));
                        room6RoomId.add(paxJson6.getString("RoomId"));
                        room6PaxType.add(paxJson6.getString("PaxType"));
                        room6ProofType.add(paxJson6.getString("PaxProofType"));
                        room6PaxAddFirstName.add(paxJson6.getString("PaxAddFirstName"));
                        room6PaxAddLastName.add(paxJson6.getString("PaxAddLastName"));
                        room6Verified.add(paxJson6.getString("isVerified"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("%%%%%%%%%").append(ex);
                    }
                    roomSixInfos.add(hotel6);
                }
            }

            roomSixAdapter = new PassengerAdapter(roomSixInfos, this, Boolean.FALSE);
            roomSixList.setAdapter(roomSixAdapter);

            // Room seven's scan, selecting rows whose RoomId is "7".
            for (int index7 = 0; index7 < paxArray.length(); ++index7) {
                JSONObject paxJson7 = paxArray.getJSONObject(index7);
                roomId = paxJson7.getString("RoomId");
                if (roomId.equals("7")) {
                    new StringBuilder().append("--7+--").append(roomId);
                    HotelInfo hotel7 = new HotelInfo();
                    try {
                        hotel7.setHotelId(paxJson7.getString("Title"));
                        hotel7.setHotelName(paxJson7.getString("FirstName"));
                        hotel7.setCity(paxJson7.getString("LastName"));
                        hotel7.setAddress(paxJson7.getString("DateOfBirth"));
                        hotel7.setPhone(paxJson7.getString("ProofNo"));
                        hotel7.setEmail(paxJson7.getString("PassportExpiredDate"));
                        hotel7.setImageUrl(paxJson7.getString("PanNumber"));
                        hotel7.setDescription(paxJson7.getString("PaxType"));
                        hotel7.setWebsite(paxJson7.getString("IssuedCountry"));
                        hotel7.setRating(paxJson7.getString("Nationality"));
                        new StringBuilder().append(" ").append(paxJson7.getString("PaxRef"));
                        new StringBuilder().append(" ").append(paxJson7.getString("FirstName"));
                        new StringBuilder().append(" ").append(paxJson7.getString("LastName"));
                        room7PaxRef.add(paxJson7.getString("PaxRef"));
                        room7Title.add(paxJson7.getString("Title"));
                        room7FirstName.add(paxJson7.getString("FirstName"));
                        room7LastName.add(paxJson7.getString("LastName"));
                        room7ProofNo.add(paxJson7.getString("ProofNo"));
                        room7PassportExpiry.add(paxJson7.getString("PassportExpiredDate"));
                        room7PassportIssued.add(paxJson7.getString("PassportIssuedDate"));
                        room7IssuingCountry.add(paxJson7.getString("IssuedCountry"));
                        room7Pan.add(paxJson7.getString("PanNumber"));
                        room7DateOfBirth.add(paxJson7.getString("DateOfBirth"));
                        room7Nationality.add(paxJson7.getString("Nationality"));
                        room7RoomId.add(paxJson7.getString("RoomId"));
                        room7PaxType.add(paxJson7.getString("PaxType"));
                        room7ProofType.add(paxJson7.getString("PaxProofType"));
                        room7PaxAddFirstName.add(paxJson7.getString("PaxAddFirstName"));
                        room7PaxAddLastName.add(paxJson7.getString("PaxAddLastName"));
                        room7Verified.add(paxJson7.getString("isVerified"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("%%%%%%%%%").append(ex);
                    }
                    roomSevenInfos.add(hotel7);
                }
            }

            // Room seven's adapter is set only when none of the earlier scans threw.
            roomSevenAdapter = new PassengerAdapter(roomSevenInfos, this, Boolean.FALSE);
            roomSevenList.setAdapter(roomSevenAdapter);
        } catch (JSONException ex) {
            // A JSONException in any scan, such as a row without RoomId, ends the method; rooms
            // whose scan had not yet run keep the lists emptied at the start.
            new StringBuilder().append("---").append(ex);
        }
    }

    /**
     * Prepares saved rows for the booking request by editing the given array in place and
     * returning it. Names are trimmed; for PaxProofType "PPN" main and additional names swap,
     * otherwise the additional names are blanked, and PaxRef is removed. Example: a PPN row with
     * FirstName "AAA", LastName "BBB", PaxAddFirstName "CCC", PaxAddLastName "DDD" ends as "CCC",
     * "DDD", "AAA", "BBB"; a non-PPN row keeps "AAA", "BBB" and gets "" for both additional names.
     */
    public JSONArray normalizePaxNames(JSONArray paxArray) {
        try {
            for (int index = 0; index < paxArray.length(); ++index) {
                String fName = "";
                String lName = "";
                String fAddName = "";
                String lAddName = "";
                // for passport-name pax the additional names become the main names and vice versa
                if (paxArray.getJSONObject(index).getString("PaxProofType").equals("PPN")) {
                    fName = paxArray.getJSONObject(index).getString("PaxAddFirstName").trim();
                    lName = paxArray.getJSONObject(index).getString("PaxAddLastName").trim();
                    fAddName = paxArray.getJSONObject(index).getString("FirstName").trim();
                    lAddName = paxArray.getJSONObject(index).getString("LastName").trim();
                } else {
                    fName = paxArray.getJSONObject(index).getString("FirstName").trim();
                    lName = paxArray.getJSONObject(index).getString("LastName").trim();
                }

                paxArray.getJSONObject(index).put("FirstName", fName);
                paxArray.getJSONObject(index).put("LastName", lName);
                paxArray.getJSONObject(index).put("PaxAddFirstName", fAddName);
                paxArray.getJSONObject(index).put("PaxAddLastName", lAddName);
                // PaxRef is removed after the names are written, so every row that got this far
                // carries no PaxRef key.
                paxArray.getJSONObject(index).remove("PaxRef");
            }
        } catch (JSONException ex) {
            // A row lacking PaxProofType or a name key throws here and stops the loop; earlier
            // rows are already changed and later rows stay as they were.
            ex.printStackTrace();
        }
        return paxArray;
    }

    /**
     * Returns true when any saved row's trimmed PanNumber equals the given value. Rows come from
     * getSavedPaxRows, which queries the database again on every call, including once per loop
     * test and once per row. The only caller passes a value that already matched the PAN pattern,
     * so rows with an empty PAN never match; a match with the edited guest's own stored PAN also
     * returns true.
     */
    public boolean isPanAlreadyValidated(String panNumber) {
        boolean result = false;
        String dbPanNumber = "";

        try {
            for (int index = 0; index < getSavedPaxRows().length(); ++index) {
                dbPanNumber = getSavedPaxRows().getJSONObject(index).getString("PanNumber").trim();
                // There is no early exit; the flag only goes from false to true, so a match on any
                // row is enough.
                if (dbPanNumber.equals(panNumber)) {
                    result = true;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the PanNumber of the saved row whose PaxRef is "1", or "" when there is none; if
     * several rows had that PaxRef, the last one read wins. The dialog uses it to offer and fill
     * the lead guest's PAN for other guests.
     */
    String getLeadPanNumber() {
        String leadPanNumber = "";

        try {
            for (int index = 0; index < getSavedPaxRows().length(); ++index) {
                if (getSavedPaxRows().getJSONObject(index).getString("PaxRef").equals("1")) {
                    leadPanNumber = getSavedPaxRows().getJSONObject(index).getString("PanNumber");
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return leadPanNumber;
    }

    /**
     * Counts whole days from the later of check-in and now to check-out, ignoring time of day, and
     * appends " Day(s)". Example: check-in on the 10th and check-out on the 13th of the same
     * month, both ahead, give "3 Day(s)"; if check-in has passed and today is the 12th, the count
     * starts on the 12th and gives "1 Day(s)".
     */
    public String getStayDuration(String checkInDate, String checkOutDate) {
        // Both inputs must match dd/MM/yyyy HH:mm; the locale hardly matters since every field in
        // the pattern is numeric.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        Date parsedCheckIn = null;
        Date parsedCheckOut = null;
        Date currentDate = null;

        try {
            parsedCheckIn = dateFormat.parse(checkInDate);
            parsedCheckOut = dateFormat.parse(checkOutDate);
            // Formatting now and parsing it back cuts the current time to whole minutes, the same
            // precision as the inputs.
            currentDate = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException ex) {
            // On a parse failure the dates stay null and the after call below throws
            // NullPointerException, which this method does not catch; showHotelDetails catches it.
            ex.printStackTrace();
        }

        Calendar baseCalendar;
        int baseYear;
        int baseMonth;
        int baseDay;

        // Strictly after: a check-in in the past or at the current minute starts the count from
        // today.
        if (parsedCheckIn.after(currentDate)) {
            baseCalendar = Calendar.getInstance();
            baseCalendar.setTime(parsedCheckIn);
            // MONTH is zero-based.
            baseYear = baseCalendar.get(Calendar.YEAR);
            baseMonth = baseCalendar.get(Calendar.MONTH);
            baseDay = baseCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            baseCalendar = Calendar.getInstance();
            baseCalendar.setTime(currentDate);
            baseYear = baseCalendar.get(Calendar.YEAR);
            baseMonth = baseCalendar.get(Calendar.MONTH);
            baseDay = baseCalendar.get(Calendar.DAY_OF_MONTH);
        }

        // Only year, month and day of check-out are kept.
        Calendar checkOutCalendar = Calendar.getInstance();
        checkOutCalendar.setTime(parsedCheckOut);
        int checkOutYear = checkOutCalendar.get(Calendar.YEAR);
        int checkOutMonth = checkOutCalendar.get(Calendar.MONTH);
        int checkOutDay = checkOutCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        // clear() wipes every field, hour, minute and millisecond included, so after set both
        // calendars hold midnight of their dates and the difference is whole days apart from any
        // clock change.
        startCalendar.clear();
        startCalendar.set(baseYear, baseMonth, baseDay);
        endCalendar.clear();
        endCalendar.set(checkOutYear, checkOutMonth, checkOutDay);

        // The millisecond gap is divided by 86,400,000 as floats and rounded, so a day one hour
        // short or long from a clock change still counts as one: 23/24 rounds to 1. A check-out
        // before the start gives a negative count.
        return Math.round((float) (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis())
                / (float) (1000 * 60 * 60 * 24)) + " Day(s)";
    }

    /**
     * Same computation as getStayDuration but returns only the number as text, for example "3";
     * showHotelDetails stores it under Rq_Hotel_nights.
     */
    public String countStayNights(String checkInDate, String checkOutDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        Date parsedCheckIn = null;
        Date parsedCheckOut = null;
        Date currentDate = null;

        try {
            parsedCheckIn = dateFormat.parse(checkInDate);
            parsedCheckOut = dateFormat.parse(checkOutDate);
            currentDate = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        Calendar baseCalendar;
        int baseYear;
        int baseMonth;
        int baseDay;

        if (parsedCheckIn.after(currentDate)) {
            baseCalendar = Calendar.getInstance();
            baseCalendar.setTime(parsedCheckIn);
            baseYear = baseCalendar.get(Calendar.YEAR);
            baseMonth = baseCalendar.get(Calendar.MONTH);
            baseDay = baseCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            baseCalendar = Calendar.getInstance();
            baseCalendar.setTime(currentDate);
            baseYear = baseCalendar.get(Calendar.YEAR);
            baseMonth = baseCalendar.get(Calendar.MONTH);
            baseDay = baseCalendar.get(Calendar.DAY_OF_MONTH);
        }

        Calendar checkOutCalendar = Calendar.getInstance();
        checkOutCalendar.setTime(parsedCheckOut);
        int checkOutYear = checkOutCalendar.get(Calendar.YEAR);
        int checkOutMonth = checkOutCalendar.get(Calendar.MONTH);
        int checkOutDay = checkOutCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        startCalendar.clear();
        startCalendar.set(baseYear, baseMonth, baseDay);
        endCalendar.clear();
        endCalendar.set(checkOutYear, checkOutMonth, checkOutDay);

        // Same rounding as getStayDuration, so both give the same count for the same inputs.
        int nightCount = Math.round((float) (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis())
                / (float) (1000 * 60 * 60 * 24));
        return nightCount + "";
    }

    /**
     * Returns true only when dbHelper.getHotelPaxWithoutFirstName yields zero rows; when it is
     * false the book button shows "Please Enter All Passeger details". Unlike the row readers, it
     * closes the cursor but not the helper.
     */
    public boolean hasSavedPassengers() {
        boolean allSaved;
        Cursor emptyFirstNameCursor = dbHelper.getHotelPaxWithoutFirstName();
        if (emptyFirstNameCursor.getCount() == 0) {
            allSaved = true;
        } else {
            allSaved = false;
        }
        emptyFirstNameCursor.close();
        return allSaved;
    }

    /**
     * Computed at every dialog opening from prefs and read by the done button to choose its save
     * path.
     */
    boolean passportRequired = false;
    /**
     * The pax type of the guest being edited, set at each opening.
     */
    String selectedPaxType = "";
    /**
     * True only for position 0 of room one; taps in rooms two to seven always set it false. It
     * decides whether the passport-name fields can appear and whether the lead-PAN checkbox is
     * offered.
     */
    boolean isLeadRoomSelected = false;

    /**
     * Opens the edit dialog for the guest tapped last, given that guest's pax type ("ADT", or
     * anything else treated as child). It inflates fresh content, prefills from the selected*
     * values, shows or locks PAN and passport fields by prefs flags and lead status, then wires
     * listeners. The done button validates top to bottom; on success it saves through
     * dbHelper.updateHotelPax, reloads the lists from getPaxRows and closes, otherwise it shows
     * the first failing message and stays open.
     */
    public void showPassengerEditDialog(final String paxType) {
        // setContentView inflates new views each time, so listeners and enabled states from an
        // earlier opening do not carry over.
        passengerDialog.setContentView(com.pelrelio.android.R.layout.popup_add_h_psg);
        passengerDialog.setCancelable(true);
        // A title must be chosen again: both spinners leave this value alone at position 0, and
        // the done button rejects "select".
        gender = "select";

        // the passport expiry picker starts from the stay's end date
        String toDateText = prefs.getString("ToDateHt").replace(" ", "-");
        // substring needs at least eleven characters or it throws, and the deprecated Date(String)
        // constructor throws IllegalArgumentException for text it cannot parse; neither is caught
        // here, so the dialog would not open.
        String toDateTail = toDateText.substring(toDateText.length() - 11);
        new StringBuilder().append(" - ").append(toDateTail);
        Date toDate = new Date(toDateTail);
        // Day, month and year are read by formatting the date with single-field patterns and
        // parsing the digits back, for example "MM" giving "03".
        DateFormat dayOnlyFormat = new SimpleDateFormat("dd");
        DateFormat monthOnlyFormat = new SimpleDateFormat("MM");
        DateFormat yearOnlyFormat = new SimpleDateFormat("yyyy");
        String toDayText = dayOnlyFormat.format(toDate);
        String toMonthText = monthOnlyFormat.format(toDate);
        String toYearText = yearOnlyFormat.format(toDate);
        toDay = Integer.parseInt(toDayText);
        // Subtracting 1 moves the formatted month from 1–12 into the 0–11 range taken by
        // DatePicker and the Date constructor: "03" becomes 2.
        toMonth = Integer.parseInt(toMonthText) - 1;
        toYear = Integer.parseInt(toYearText);

        // These views belong to the content just set, so they have to be looked up after
        // setContentView at every opening.
        final Button panVerifyButton = (Button) passengerDialog.findViewById(com.pelrelio.android.R.id.but_Validate);
        panFirstNameField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_panfirstname);
        panLastNameField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_panlastname);
        passportCheckBox = (CheckBox) passengerDialog.findViewById(com.pelrelio.android.R.id.chk_passport);
        panDoneIcon = (ImageView) passengerDialog.findViewById(com.pelrelio.android.R.id.img_done);
        panVerifyLayout = (LinearLayout) passengerDialog.findViewById(com.pelrelio.android.R.id.linpanverify);
        parentCheckBox = (CheckBox) passengerDialog.findViewById(com.pelrelio.android.R.id.chk_parent);
        panInfoLayout = (LinearLayout) passengerDialog.findViewById(com.pelrelio.android.R.id.lininfo);

        LinearLayout closeButtonContainer = (LinearLayout) passengerDialog.findViewById(com.pelrelio.android.R.id.lin_close);
        LinearLayout passportDetailsContainer = (LinearLayout) passengerDialog.findViewById(com.pelrelio.android.R.id.lin_passport);
        TextView passengerRoomText = (TextView) passengerDialog.findViewById(com.pelrelio.android.R.id.txt_guest_room);
        passengerRoomText.setTypeface(fontBold);
        // The heading shows the room number taken from the tapped row's RoomId.
        passengerRoomText.setText("Room " + selectedRoomId);

        Spinner adultTitleSpinner = (Spinner) passengerDialog.findViewById(com.pelrelio.android.R.id.spn_psgtitleadt);
        Spinner childTitleSpinner = (Spinner) passengerDialog.findViewById(com.pelrelio.android.R.id.spn_psgtitlechd);

        firstNameField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_firstname);
        lastNameField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_lastname);

        // Each of the four name watchers uppercases on every change: typing "ab" leaves "AB" in
        // the field.
        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable participant3) {
            }

            @Override
            public void beforeTextChanged(CharSequence participant1, int counter1, int counter2, int counter3) {
            }

            @Override
            public void onTextChanged(CharSequence firstNameText, int counter1, int counter2, int counter3) {
                // The watcher removes itself before setText and re-adds itself after, because
                // setText would call onTextChanged again and loop without end.
                firstNameField.removeTextChangedListener(this);
                String upperCaseName = firstNameText.toString().toUpperCase();
                firstNameField.setText(upperCaseName);
                // setText replaces the text, so the cursor is put at the end to let typing
                // continue there.
                firstNameField.setSelection(upperCaseName.length());
                firstNameField.addTextChangedListener(this);
            }
        });

        // Same uppercase pattern for the last name.
        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence lastNameText, int counter, int counter2, int counter3) {
                lastNameField.removeTextChangedListener(this);
                String upperText = lastNameText.toString().toUpperCase();
                lastNameField.setText(upperText);
                lastNameField.setSelection(upperText.length());
                lastNameField.addTextChangedListener(this);
            }
        });

        // Same uppercase pattern for the passport first name.
        panFirstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence panFirstNameText, int counter1, int counter2, int counter3) {

                panFirstNameField.removeTextChangedListener(this);
                String panFirstName = panFirstNameText.toString().toUpperCase();
                panFirstNameField.setText(panFirstName);
                panFirstNameField.setSelection(panFirstName.length());
                panFirstNameField.addTextChangedListener(this);
            }
        });

        // Same uppercase pattern for the passport last name.
        panLastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence panLastNameText, int counter1, int counter2, int counter3) {
                panLastNameField.removeTextChangedListener(this);
                String panLastName = panLastNameText.toString().toUpperCase();
                panLastNameField.setText(panLastName);
                panLastNameField.setSelection(panLastName.length());
                panLastNameField.addTextChangedListener(this);
            }
        });

        dobField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_dob);
        passportExpiryField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_passport_exp);
        passportIssuedField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_passport_issu);
        final EditText passportNoField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_passport_no);
        final EditText panCardField = (EditText) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_pancard);
        final Spinner issuedCountrySpinner = (Spinner) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_iss_contry);
        final Spinner nationalitySpinner = (Spinner) passengerDialog.findViewById(com.pelrelio.android.R.id.edt_natioonality);
        TextView doneButton = (TextView) passengerDialog.findViewById(com.pelrelio.android.R.id.but_done);
        // AllCaps stays on the passport number and PAN fields; the four name fields get their
        // filters replaced below, where AllCaps is dropped and the watchers above do the
        // uppercasing.
        passportNoField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Five capital letters, four digits and one capital letter: "ABCDE1234F" matches,
        // "ABCD1234F" (four letters) and "ABCDE12345" (last character a digit) do not. PAN text is
        // trimmed before each match.
        final Pattern panPattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        panCardField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        panFirstNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        panLastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        Calendar currentCalendar = Calendar.getInstance();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int adultMaxYear = currentCalendar.get(Calendar.YEAR) - 12;
        new Date(adultMaxYear, currentMonth, currentDay);
        // The deprecated Date constructor reads the year as an offset from 1900, but only day and
        // month are formatted from this Date and toYear is appended on its own when the default
        // expiry is built.
        Date passportExpiryDate = new Date(toYear, toMonth, toDay);
        new SimpleDateFormat("dd/MM");
        DateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");

        new StringBuilder().append("==").append(selectedFirstName);
        new StringBuilder().append("==").append(selectedLastName);
        new StringBuilder().append("==").append(selectedProofNo);
        new StringBuilder().append("==").append(selectedPanNumber);
        new StringBuilder().append("==").append(selectedRoomId);
        new StringBuilder().append("==").append(selectedPanNumber);

        // These values come from the tapped row, so reopening a saved guest shows what was saved.
        firstNameField.setText(selectedFirstName);
        lastNameField.setText(selectedLastName);
        passportNoField.setText(selectedProofNo);
        // The stored PAN is set before the PAN watcher is added further down, so this prefill does
        // not reset the validation state.
        panCardField.setText(selectedPanNumber);

        // setFilters replaces the array set above: these fields end up with nameInputFilter and a
        // 25-character limit only, and the length filter cuts an insertion that would go past 25
        // characters.
        firstNameField.setFilters(new InputFilter[]{nameInputFilter, new InputFilter.LengthFilter(25)});
        lastNameField.setFilters(new InputFilter[]{nameInputFilter, new InputFilter.LengthFilter(25)});
        panFirstNameField.setFilters(new InputFilter[]{nameInputFilter, new InputFilter.LengthFilter(25)});
        panLastNameField.setFilters(new InputFilter[]{nameInputFilter, new InputFilter.LengthFilter(25)});
        // These flags ask the soft keyboard not to offer suggestions for the name fields.
        firstNameField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        lastNameField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        panFirstNameField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        panLastNameField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Both branches of the passport check below set the date-of-birth visibility again, so
        // that check, not stock type alone, decides it.
        if (prefs.getString("Hotelstock").equals("GDS")) {
            dobField.setVisibility(View.VISIBLE);
        } else {
            dobField.setVisibility(View.GONE);
        }

        // An empty saved expiry falls back to the stay end date: day 5, month index 2 and year Y
        // give "05/03/Y".
        if (!selectedPassportExpiry.equals("")) {
            passportExpiryField.setText(selectedPassportExpiry);
        } else {
            passportExpiryField.setText(dayMonthFormat.format(passportExpiryDate) + "/" + toYear);
        }

        // A saved issue date is shown; with none, the field keeps its layout text.
        if (!selectedPassportIssued.equals("")) {
            passportIssuedField.setText(selectedPassportIssued);
        }

        // Only "ADT" gets the adult title list; every other pax type gets the child list.
        if (paxType.equals("ADT")) {
            adultTitleSpinner.setVisibility(View.VISIBLE);
            childTitleSpinner.setVisibility(View.GONE);
        } else {
            childTitleSpinner.setVisibility(View.VISIBLE);
            adultTitleSpinner.setVisibility(View.GONE);
        }

        // Closing discards edits, since nothing is written until the done button succeeds.
        closeButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passengerDialog.dismiss();
            }
        });

        // Adults use picker id 0 and others id 1, each with its own age limits; target "adt" sends
        // the chosen date to the date-of-birth field.
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dateTarget has to be set before showDialog, because onCreateDialog and
                // dateSetListener both read it.
                dateTarget = "adt";
                if (paxType.equals("ADT")) {
                    showDialog(0);
                } else {
                    showDialog(1);
                }
            }
        });

        // Expiry uses picker id 3, which starts at the stay end date.
        passportExpiryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTarget = "exp";
                showDialog(3);
            }
        });

        // Issue date uses picker id 2, which does not go past today.
        passportIssuedField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTarget = "issu";
                showDialog(2);
            }
        });

        // Both values are read once per opening and feed the passport and PAN rules below.
        final String cntrycode = prefs.getString("Select_CountryCode");
        final String getNationality = prefs.getString("H_Nationality_name");
        new StringBuilder().append("ContryCode--").append(cntrycode);
        new StringBuilder().append("--").append(getNationality);
        // With no saved nationality the default nationality code from prefs is preselected; the
        // issued country below falls back the same way.
        if (selectedNationality.equals("")) {
            selectedNationality = prefs.getString("H_Nationality_CODE");
        }

        // Selects the first item whose text, passed through FlightUtils.trimParenthesized, equals
        // the code; with no match the spinner keeps its current selection.
        for (int index = 0; index < nationalitySpinner.getCount(); ++index) {
            String nationalityText = nationalitySpinner.getItemAtPosition(index).toString().trim();
            if (FlightUtils.trimParenthesized(nationalityText).equals(selectedNationality)) {
                nationalitySpinner.setSelection(index);
                break;
            }
        }

        // An empty saved title skips this search, so the adult spinner stays on its first item and
        // gender stays "select"; the child spinner is not searched.
        if (!selectedTitle.equals("")) {
            for (int index = 0; index < adultTitleSpinner.getCount(); ++index) {
                if (adultTitleSpinner.getItemAtPosition(index).equals(selectedTitle)) {
                    adultTitleSpinner.setSelection(index);
                    break;
                }
            }
        }

        if (selectedIssuedCountry.equals("")) {
            selectedIssuedCountry = prefs.getString("H_Nationality_CODE");
        }

        for (int index = 0; index < issuedCountrySpinner.getCount(); ++index) {
            String issuedText = issuedCountrySpinner.getItemAtPosition(index).toString().trim();
            if (FlightUtils.trimParenthesized(issuedText).equals(selectedIssuedCountry)) {
                issuedCountrySpinner.setSelection(index);
                break;
            }
        }

        if (!selectedDateOfBirth.equals("")) {
            dobField.setText(selectedDateOfBirth);
        } else {
            dobField.setText("");
        }

        // Locale.ROOT keeps the uppercase conversion independent of the device language, so
        // "india" becomes "INDIA" on every device.
        final Locale uppercaseLocale = Locale.ROOT;
        // passport details are needed unless nationality and country are both India (GDS stock), or when the supplier asks for them
        if ((!getNationality.toUpperCase(uppercaseLocale).equals("INDIA") && !cntrycode.toUpperCase(uppercaseLocale).equals("IN")
                || getNationality.toUpperCase(uppercaseLocale).equals("INDIA") && !cntrycode.toUpperCase(uppercaseLocale).equals("IN")
                || !getNationality.toUpperCase(uppercaseLocale).equals("INDIA") && cntrycode.toUpperCase(uppercaseLocale).equals("IN"))
                && prefs.getString("Hotelstock").equals("GDS")
                || prefs.getString("Passport_Required").equals("Y") && prefs.getString("Hotel_ISBLOCK").equals("false")) {
            // When passport details are required the passport block and date-of-birth field are
            // shown, otherwise both are hidden; the done button reads passportRequired to pick its
            // branch.
            passportRequired = true;
            passportDetailsContainer.setVisibility(View.VISIBLE);
            dobField.setVisibility(View.VISIBLE);
        } else {
            passportRequired = false;
            passportDetailsContainer.setVisibility(View.GONE);
            dobField.setVisibility(View.GONE);
        }

        // PAN widgets start hidden and locked; the branches below reveal them as the settings
        // allow.
        panDoneIcon.setVisibility(View.GONE);
        panFirstNameField.setEnabled(false);
        panLastNameField.setEnabled(false);
        panFirstNameField.setVisibility(View.GONE);
        panLastNameField.setVisibility(View.GONE);
        passportCheckBox.setVisibility(View.GONE);
        selectedPaxType = paxType;

        // Online PAN verification applies only when stock is not GDS, Pan_Required is "Y", the
        // nationality name is India, Hotel_ISBLOCK is "false" and the guest is an adult.
        if (!prefs.getString("Hotelstock").equals("GDS") && prefs.getString("Pan_Required").equals("Y") && prefs.getString("H_Nationality_name").toUpperCase(uppercaseLocale).equals("INDIA") && prefs.getString("Hotel_ISBLOCK").equals("false") && paxType.equals("ADT")) {
            panVerifyButton.setVisibility(View.VISIBLE);
            panCardField.setVisibility(View.VISIBLE);
            // A PAN already saved for this guest counts as validated, so reopening such a guest
            // does not ask for verification again.
            if (!selectedPanNumber.isEmpty()) {
                panValidated = true;
                panDoneIcon.setVisibility(View.VISIBLE);
                if (isLeadRoomSelected) {
                    passportCheckBox.setVisibility(View.VISIBLE);
                    panFirstNameField.setVisibility(View.VISIBLE);
                    panLastNameField.setVisibility(View.VISIBLE);
                    panFirstNameField.setEnabled(false);
                    panLastNameField.setEnabled(false);
                }
            }

            // The passport-name fields are filled from the saved additional names even while
            // hidden.
            panFirstNameField.setText(paxAddFirstName);
            panLastNameField.setText(paxAddLastName);

            // A guest saved with passport names gets the box shown checked, the main names and
            // passport first name locked and the passport last name editable; the verification
            // check just below can unlock the main names again when the guest is not marked
            // verified.
            if (paxProofType.equals("PPN")) {
                passportCheckBox.setChecked(true);
                passportCheckBox.setVisibility(View.VISIBLE);
                firstNameField.setEnabled(false);
                lastNameField.setEnabled(false);
                panFirstNameField.setEnabled(false);
                panLastNameField.setEnabled(true);
                if (!paxAddLastName.isEmpty()) {
                    panFirstNameField.setVisibility(View.VISIBLE);
                    panLastNameField.setVisibility(View.VISIBLE);
                }
            }

            // With PanVerifyEnable "N" verification is off: panValidated is set true, the verify
            // block is hidden, and the PAN watcher leaves panValidated alone in that mode.
            if (prefs.getString("PanVerifyEnable").equals("N")) {
                panValidated = true;
                panVerifyLayout.setVisibility(View.GONE);
            } else if (verifiedFlag.equals("T")) {
                firstNameField.setEnabled(false);
                lastNameField.setEnabled(false);
                panFromLookup = true;
            } else {
                firstNameField.setEnabled(true);
                lastNameField.setEnabled(true);
                panFromLookup = false;
            }

            // A non-lead guest may reuse the lead guest's PAN through the checkbox, offered only
            // when a saved lead PAN exists.
            if (!isLeadRoomSelected && !getLeadPanNumber().isEmpty()) {
                parentCheckBox.setVisibility(View.VISIBLE);
            } else {
                parentCheckBox.setVisibility(View.GONE);
            }
        } else {
            // Outside online verification the verify button and lead-PAN checkbox are hidden and
            // panFromLookup is cleared; every save path reachable from here writes an empty
            // verified flag.
            panFromLookup = false;
            parentCheckBox.setVisibility(View.GONE);
            panVerifyButton.setVisibility(View.GONE);
            // The PAN field shows only when passport details are required and the nationality is
            // India; the done button's last branch then requires a PAN.
            if (passportRequired && getNationality.toUpperCase(uppercaseLocale).equals("INDIA")) {
                panCardField.setVisibility(View.VISIBLE);
            } else {
                panCardField.setVisibility(View.GONE);
            }

            // With Hotel_ISBLOCK "true" and the other PAN conditions met, no online check is
            // offered, but the lead guest can still record passport names.
            if (!prefs.getString("Hotelstock").equals("GDS") && prefs.getString("Pan_Required").equals("Y") && prefs.getString("H_Nationality_name").toUpperCase(uppercaseLocale).equals("INDIA") && prefs.getString("Hotel_ISBLOCK").equals("true") && paxType.equals("ADT")) {
                if (isLeadRoomSelected) {
                    panInfoLayout.setVisibility(View.VISIBLE);
                    passportCheckBox.setVisibility(View.VISIBLE);
                    panFirstNameField.setVisibility(View.VISIBLE);
                    panLastNameField.setVisibility(View.VISIBLE);
                    panFirstNameField.setEnabled(false);
                    panLastNameField.setEnabled(false);
                }

                // Same prefill as the online branch, except that here the main names stay editable
                // for a passport-name guest.
                panFirstNameField.setText(paxAddFirstName);
                panLastNameField.setText(paxAddLastName);
                if (paxProofType.equals("PPN")) {
                    passportCheckBox.setChecked(true);
                    passportCheckBox.setVisibility(View.VISIBLE);
                    firstNameField.setEnabled(true);
                    lastNameField.setEnabled(true);
                    panFirstNameField.setEnabled(false);
                    panLastNameField.setEnabled(true);
                    if (!paxAddLastName.isEmpty()) {
                        panFirstNameField.setVisibility(View.VISIBLE);
                        panLastNameField.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Any PAN edit, including setText from the lead-PAN checkbox, drops the verification
        // state, hides the passport-name widgets and unlocks the main names, so a changed PAN has
        // to be verified again before saving.
        panCardField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence pan, int counter1, int counter2, int counter3) {
                // With verification off, panValidated stays true through edits.
                if (!prefs.getString("PanVerifyEnable").equals("N")) {
                    panValidated = false;
                }

                panFromLookup = false;
                panDoneIcon.setVisibility(View.GONE);
                // Unchecking here also runs the passport checkbox listener, which clears and locks
                // both passport-name fields.
                passportCheckBox.setChecked(false);
                panFirstNameField.setVisibility(View.GONE);
                panLastNameField.setVisibility(View.GONE);
                passportCheckBox.setVisibility(View.GONE);
                panFirstNameField.setText("");
                panLastNameField.setText("");
                firstNameField.setEnabled(true);
                lastNameField.setEnabled(true);
            }
        });

        // Checking fills the lead guest's PAN and marks it validated without a lookup; unchecking
        // clears the PAN and the validated state.
        parentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean participant) {
                if (participant) {
                    panFromLookup = false;
                    // setText fires the PAN watcher, which clears panValidated and hides the tick;
                    // the lines after it then turn both back on, so this order matters.
                    panCardField.setText(getLeadPanNumber());
                    panValidated = true;
                    panDoneIcon.setVisibility(View.VISIBLE);
                    if (isLeadRoomSelected) {
                        passportCheckBox.setVisibility(View.VISIBLE);
                        panFirstNameField.setVisibility(View.VISIBLE);
                        panLastNameField.setVisibility(View.VISIBLE);
                    }
                } else {
                    panFromLookup = false;
                    panCardField.setText("");
                    panValidated = false;
                    panDoneIcon.setVisibility(View.GONE);
                    passportCheckBox.setVisibility(View.GONE);
                    panFirstNameField.setVisibility(View.GONE);
                    panLastNameField.setVisibility(View.GONE);
                }
            }
        });

        // Checking needs a first name: the trimmed first name is copied into the passport first
        // name and the passport last name is left for the user. Unchecking clears and locks both.
        passportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean participant) {
                if (participant) {
                    if (firstNameField.getText().toString().isEmpty()) {
                        // Unchecking from inside this listener runs it again with false, which
                        // clears and locks the passport-name fields.
                        passportCheckBox.setChecked(false);
                        Toast.makeText(Hotel_Passenger.this, "Please enter firstname", Toast.LENGTH_SHORT).show();
                    } else {
                        panFirstNameField.setText(firstNameField.getText().toString().trim());
                        panLastNameField.setText("");
                        panFirstNameField.setEnabled(false);
                        panLastNameField.setEnabled(true);
                    }
                } else {
                    panFirstNameField.setText("");
                    panLastNameField.setText("");
                    panFirstNameField.setEnabled(false);
                    panLastNameField.setEnabled(false);
                }
            }
        });

        // Checks the PAN in order: empty, pattern, already among saved rows. Only a new,
        // well-formed PAN starts PanLookupTask, and that path returns before the toast.
        panVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matcher panMatcher = panPattern.matcher(panCardField.getText().toString().trim());
                String validationMessage = "";
                if (panCardField.getText().toString().isEmpty()) {
                    validationMessage = "Please enter PanNumber";
                } else if (!panMatcher.matches()) {
                    validationMessage = "Invalid PanNumber";
                } else {
                    // panToValidate is the PAN the task sends; the names and date of birth are
                    // read from the dialog fields when the task runs.
                    if (!isPanAlreadyValidated(panCardField.getText().toString().trim())) {
                        panToValidate = panCardField.getText().toString().trim();
                        // The lookup starts only when FlightUtils.ensureSessionLoaded returns
                        // true; otherwise the click ends without a message.
                        if (FlightUtils.ensureSessionLoaded(Hotel_Passenger.this)) {
                            new PanLookupTask().execute();
                        }
                        return;
                    } else {
                        validationMessage = "This pan number already validate.";
                    }
                }
                Toast.makeText(Hotel_Passenger.this, validationMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // Final copies let the anonymous listeners read the spinners.
        final Spinner finalChildTitleSpinner = childTitleSpinner;
        childTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
                // Child titles: position 2 gives "M", position 1 gives "F"; position 0 returns
                // early and leaves gender and title as they were.
                if (position == 2) {
                    gender = "M";
                } else if (position == 1) {
                    gender = "F";
                } else {
                    return;
                }
                title = finalChildTitleSpinner.getSelectedItem().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        final Spinner finalAdultTitleSpinner = adultTitleSpinner;
        adultTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
                // Adult titles: position 1 gives "M" and every later position "F"; position 0
                // leaves gender and title unchanged.
                if (position == 1) {
                    gender = "M";
                } else if (position > 1) {
                    gender = "F";
                } else {
                    return;
                }
                title = finalAdultTitleSpinner.getSelectedItem().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Validation runs top to bottom and stops at the first failure, whose message appears in a
        // toast; a saving branch returns before the toast on success and shows "FAILED" otherwise.
        // After the shared checks (title, names, the lead guest's passport names, a visible date
        // of birth) exactly one branch picks its rules from the same prefs flags used when the
        // dialog opened.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String validationMessage;

                    if (gender.toString().toLowerCase().contains("select")) {
                        validationMessage = "Please select title";
                    } else if (firstNameField.getText().toString().trim().length() == 0) {
                        validationMessage = "Please enter first name";
                    } else if (firstNameField.getText().toString().trim().length() < 3) {
                        validationMessage = "Atleast three characters of firstname";
                    } else if (lastNameField.getText().toString().trim().length() == 0) {
                        validationMessage = "Please enter last name";
                    } else if (lastNameField.getText().toString().trim().length() < 3) {
                        validationMessage = "Atleast three characters of lastname";
                    } else if (passportCheckBox.isChecked() && panFirstNameField.getText().toString().equals("") && isLeadRoomSelected && prefs.getString("Pan_Required").equals("Y")) {
                        validationMessage = "Enter Pass.first name";
                    } else if (passportCheckBox.isChecked() && panLastNameField.getText().toString().equals("") && isLeadRoomSelected && prefs.getString("Pan_Required").equals("Y")) {
                        validationMessage = "Enter Pass.last name";
                    } else if (dobField.getVisibility() == View.VISIBLE && dobField.getText().toString().isEmpty()) {
                        validationMessage = "Please enter date of birth";
                    } else if (!prefs.getString("Hotelstock").equals("GDS") && prefs.getString("Pan_Required").equals("Y") && prefs.getString("H_Nationality_name").toUpperCase(Locale.ROOT).equals("INDIA") && prefs.getString("Hotel_ISBLOCK").equals("false") && paxType.equals("ADT") && !isLeadRoomSelected) {
                        if (!panPattern.matcher(panCardField.getText().toString().trim()).matches() && !panCardField.getText().toString().isEmpty()) {
                            validationMessage = "Invalid PanNumber";
                        } else if (!panCardField.getText().toString().isEmpty() && !panValidated) {
                            validationMessage = "Please validate PAN (or) passing empty";
                        } else {
                            // The flag is "T" only when the names came from a successful lookup or
                            // from a saved "T" row.
                            String passportFlag = panFromLookup ? "T" : "";
                            // By the call sites, the arguments run: title, first name, last name,
                            // gender, proof kind, passport number, date of birth, nationality
                            // code, issued country code, PAN, passport expiry, PaxRef, RoomId,
                            // proof type, passport first name, passport last name, verified flag,
                            // passport issue date. Here both country codes take the prefs default
                            // and the passport fields are empty.
                            boolean success = dbHelper.updateHotelPax(title, firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), gender, "", "", "", prefs.getString("H_Nationality_CODE"), prefs.getString("H_Nationality_CODE"), panCardField.getText().toString(), "", selectedPaxRef, selectedRoomId, "", "", "", passportFlag, "");
                            if (success) {
                                Toast.makeText(Hotel_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();
                                // Reloading from getPaxRows keeps the room lists in step with what
                                // was just written, so the next tap reads the new values.
                                loadPassengers(getPaxRows());
                                passengerDialog.dismiss();
                                return;
                            }
                            validationMessage = "FAILED";
                        }
                    } else if (!prefs.getString("Hotelstock").equals("GDS") && prefs.getString("Pan_Required").equals("Y") && prefs.getString("H_Nationality_name").toUpperCase(Locale.ROOT).equals("INDIA") && prefs.getString("Hotel_ISBLOCK").equals("false") && paxType.equals("ADT") && isLeadRoomSelected) {
                        Matcher panMatcher = panPattern.matcher(panCardField.getText().toString().trim());
                        if (panCardField.getText().toString().trim().length() == 0) {
                            validationMessage = "Please enter PAN Card no.";
                        } else if (!panMatcher.matches()) {
                            validationMessage = "Invalid PanNumber";
                        } else if (!panCardField.getText().toString().isEmpty() && !panValidated) {
                            validationMessage = "PAN validation mandatory for this pax.";
                        } else if (passportCheckBox.isChecked() && panFirstNameField.getText().toString().equals("")) {
                            validationMessage = "Enter first name";
                        } else if (passportCheckBox.isChecked() && panLastNameField.getText().toString().equals("")) {
                            validationMessage = "Enter last name";
                        } else {
                            String passportFName = panFirstNameField.getText().toString().trim();
                            String passportLName = panLastNameField.getText().toString().trim();
                            String proofType = passportCheckBox.isChecked() ? "PPN" : "";
                            String passportFlag = panFromLookup ? "T" : "";
                            boolean success = dbHelper.updateHotelPax(title, firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), gender, "", "", "", prefs.getString("H_Nationality_CODE"), prefs.getString("H_Nationality_CODE"), panCardField.getText().toString(), "", selectedPaxRef, selectedRoomId, proofType, passportFName, passportLName, passportFlag, "");
                            if (success) {
                                Toast.makeText(Hotel_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();
                                loadPassengers(getPaxRows());
                                passengerDialog.dismiss();
                                return;
                            }
                            validationMessage = "FAILED";
                        }
                    } else if (passportRequired && !getNationality.toUpperCase(Locale.ROOT).equals("INDIA") && !prefs.getString("Hotelstock").equals("GDS")) {
                        if (dobField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter date of birth";
                        } else if (passportNoField.getText().toString().trim().isEmpty()) {
                            validationMessage = "Please Enter Passport No.";
                        } else if (passportExpiryField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter Pass.Exp Date";
                        } else if (passportIssuedField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter Pass.Issued Date";
                        } else if (nationalitySpinner.getSelectedItem().toString().trim().equals("--Select--")) {
                            validationMessage = "Please select nationality";
                        } else if (issuedCountrySpinner.getSelectedItem().toString().trim().equals("--Select--")) {
                            validationMessage = "Please select issued country";
                        } else {
                            // The saved codes are the spinner texts passed through
                            // FlightUtils.trimParenthesized, the same transform used to preselect
                            // them.
                            String issuedCountryCode = FlightUtils.trimParenthesized(issuedCountrySpinner.getSelectedItem().toString().trim());
                            String nationalityCode = FlightUtils.trimParenthesized(nationalitySpinner.getSelectedItem().toString().trim());
                            boolean success = dbHelper.updateHotelPax(title, firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), gender, "Passport", passportNoField.getText().toString().trim(), dobField.getText().toString().trim(), nationalityCode, issuedCountryCode, "", passportExpiryField.getText().toString().trim(), selectedPaxRef, selectedRoomId, "", "", "", "", passportIssuedField.getText().toString().trim());
                            if (success) {
                                Toast.makeText(Hotel_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();
                                loadPassengers(getPaxRows());
                                passengerDialog.dismiss();
                                return;
                            }
                            validationMessage = "FAILED";
                        }
                    } else if (passportRequired && !getNationality.toUpperCase(Locale.ROOT).equals("INDIA")) {
                        if (dobField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter date of birth";
                        } else if (passportNoField.getText().toString().trim().isEmpty()) {
                            validationMessage = "Please Enter Passport No.";
                        } else if (passportExpiryField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter Pass.Exp Date";
                        } else if (passportIssuedField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter Pass.Issued Date";
                        } else if (nationalitySpinner.getSelectedItem().toString().trim().equals("--Select--")) {
                            validationMessage = "Please select nationality";
                        } else if (issuedCountrySpinner.getSelectedItem().toString().trim().equals("--Select--")) {
                            validationMessage = "Please select issued country";
                        } else {
                            String issuedCountryCode = FlightUtils.trimParenthesized(issuedCountrySpinner.getSelectedItem().toString().trim());
                            String nationalityCode = FlightUtils.trimParenthesized(nationalitySpinner.getSelectedItem().toString().trim());
                            boolean success = dbHelper.updateHotelPax(title, firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), gender, "Passport", passportNoField.getText().toString().trim(), dobField.getText().toString().trim(), nationalityCode, issuedCountryCode, "", passportExpiryField.getText().toString().trim(), selectedPaxRef, selectedRoomId, "", "", "", "", passportIssuedField.getText().toString().trim());
                            if (success) {
                                Toast.makeText(Hotel_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();
                                loadPassengers(getPaxRows());
                                passengerDialog.dismiss();
                                return;
                            }
                            validationMessage = "FAILED";
                        }
                    } else if (!passportRequired || !getNationality.toUpperCase(Locale.ROOT).equals("INDIA")) {
                        // GDS stock without passport details requires a non-empty date-of-birth
                        // text and saves it with the default country codes and no proof.
                        if (prefs.getString("Hotelstock").equals("GDS") && !passportRequired) {
                            if (dobField.getText().toString().isEmpty()) {
                                validationMessage = "Please enter date of birth";
                            } else {
                                boolean success = dbHelper.updateHotelPax(title, firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), gender, "", "", dobField.getText().toString().trim(), prefs.getString("H_Nationality_CODE"), prefs.getString("H_Nationality_CODE"), "", "", selectedPaxRef, selectedRoomId, "", "", "", "", "");
                                if (success) {
                                    Toast.makeText(Hotel_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();
                                    loadPassengers(getPaxRows());
                                    passengerDialog.dismiss();
                                    return;
                                }
                                validationMessage = "FAILED";
                            }
                        } else {
                            String passportFName = panFirstNameField.getText().toString().trim();
                            String passportLName = panLastNameField.getText().toString().trim();
                            String proofType = passportCheckBox.isChecked() ? "PPN" : "";
                            boolean success = dbHelper.updateHotelPax(title, firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), gender, "", "", dobField.getText().toString().trim(), prefs.getString("H_Nationality_CODE"), prefs.getString("H_Nationality_CODE"), "", "", selectedPaxRef, selectedRoomId, proofType, passportFName, passportLName, "", "");
                            if (success) {
                                Toast.makeText(Hotel_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();
                                loadPassengers(getPaxRows());
                                passengerDialog.dismiss();
                                return;
                            }
                            validationMessage = "FAILED";
                        }
                    } else {
                        Matcher panMatcher = panPattern.matcher(panCardField.getText().toString().trim());
                        if (dobField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter date of birth";
                        } else if (passportNoField.getText().toString().trim().isEmpty()) {
                            validationMessage = "Please Enter Passport No.";
                        } else if (passportExpiryField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter Pass.Exp Date";
                        } else if (passportIssuedField.getText().toString().isEmpty()) {
                            validationMessage = "Please enter Pass.Issued Date";
                        } else if (nationalitySpinner.getSelectedItem().toString().trim().equals("--Select--")) {
                            validationMessage = "Please select nationality";
                        } else if (issuedCountrySpinner.getSelectedItem().toString().trim().equals("--Select--")) {
                            validationMessage = "Please select issued country";
                        } else if (panCardField.getText().toString().trim().isEmpty()) {
                            validationMessage = "Please enter PAN Card no.";
                        } else if (!panMatcher.matches()) {
                            validationMessage = "Invalid PanNumber";
                        } else {
                            String issuedCountryCode = FlightUtils.trimParenthesized(issuedCountrySpinner.getSelectedItem().toString().trim());
                            String nationalityCode = FlightUtils.trimParenthesized(nationalitySpinner.getSelectedItem().toString().trim());
                            boolean success = dbHelper.updateHotelPax(title, firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), gender, "Passport", passportNoField.getText().toString().trim(), dobField.getText().toString().trim(), nationalityCode, issuedCountryCode, panCardField.getText().toString(), passportExpiryField.getText().toString().trim(), selectedPaxRef, selectedRoomId, "", "", "", "", passportIssuedField.getText().toString().trim());
                            if (success) {
                                Toast.makeText(Hotel_Passenger.this, "UPDATED", Toast.LENGTH_SHORT).show();
                                loadPassengers(getPaxRows());
                                passengerDialog.dismiss();
                                return;
                            }
                            validationMessage = "FAILED";
                        }
                    }

                    // Reached only when a branch set a message without returning.
                    Toast.makeText(Hotel_Passenger.this, validationMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    // An exception, such as a null spinner selection, ends the click with no
                    // message and leaves the dialog open.
                    new StringBuilder().append("====").append(ex);
                }
            }
        });

        // A transparent window background (color 0) lets the layout's own shape show.
        passengerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        passengerDialog.show();
    }

    /**
     * Builds the date pickers for showDialog: id 0 adult date of birth, 1 child date of birth, 2
     * passport issue date, 3 passport expiry; other ids return null. Activity creates a dialog
     * once per id and reuses it, so the start date, limits and title set here are those of the
     * first opening.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog datePickerDialog;
        switch (id) {
            case 0: {
                // adult date of birth: at least 12 years back
                Calendar calendar = Calendar.getInstance();
                final int ageDay = calendar.get(Calendar.DAY_OF_MONTH);
                final int ageMonth = calendar.get(Calendar.MONTH);
                final int ageYear = calendar.get(Calendar.YEAR) - 12;
                int currentYear = calendar.get(Calendar.YEAR);
                // The picker opens on today's day and month twelve years back, and the override
                // pushes any later choice back to that date. Example: with the limit at year L,
                // month 5, day 10, choosing L+1, or month 6 of L, or day 11 of month 5 of L snaps
                // to L/5/10.
                datePickerDialog = new DatePickerDialog(this, com.pelrelio.android.R.style.MySpinnerDatePickerStyle, dateSetListener, ageYear, ageMonth, ageDay) {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

                        // Each rule tests one field and fires only when the larger fields are
                        // equal, so together they test "later than the limit" field by field.
                        if (selectedYear > ageYear) {
                            datePicker.updateDate(ageYear, ageMonth, ageDay);
                        }
                        if (selectedMonth > ageMonth) {
                            if (selectedYear == ageYear) {
                                datePicker.updateDate(ageYear, ageMonth, ageDay);
                            }
                        }
                        if (selectedDay > ageDay) {
                            if (selectedYear == ageYear) {
                                if (selectedMonth == ageMonth) {
                                    datePicker.updateDate(ageYear, ageMonth, ageDay);
                                }
                            }
                        }
                    }
                };
                // The bounds come from FlightUtils.toMillis with (currentYear - 100, 0, 1) and
                // (currentYear, 11, 31); the twelve-year limit itself comes from the snap-back,
                // not from these bounds.
                datePickerDialog.getDatePicker().setMinDate(FlightUtils.toMillis(currentYear - 100, 0, 1));
                datePickerDialog.getDatePicker().setMaxDate(FlightUtils.toMillis(currentYear, 11, 31));
                break;
            }
            // Child date of birth: opens two years back and keeps the choice between twelve and
            // two years back, both on today's day and month. Example: with today at year Y, month
            // 3, day 15, choosing Y-1 snaps to Y-2/3/15 and choosing Y-13 snaps to Y-12/3/15.
            case 1: {
                // child date of birth: between 2 and 12 years back
                Calendar calendar = Calendar.getInstance();
                final int ageDay = calendar.get(Calendar.DAY_OF_MONTH);
                final int ageMonth = calendar.get(Calendar.MONTH);
                final int ageYear = calendar.get(Calendar.YEAR) - 2;
                final int minDay = calendar.get(Calendar.DAY_OF_MONTH);
                final int minMonth = calendar.get(Calendar.MONTH);
                final int minYear = calendar.get(Calendar.YEAR) - 12;
                int currentYear = calendar.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(this, com.pelrelio.android.R.style.MySpinnerDatePickerStyle, dateSetListener, ageYear, ageMonth, ageDay) {

                    @Override
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        if (selectedYear > ageYear) {
                            datePicker.updateDate(ageYear, ageMonth, ageDay);
                        }
                        if (selectedMonth > ageMonth) {
                            if (selectedYear == ageYear) {
                                datePicker.updateDate(ageYear, ageMonth, ageDay);
                            }
                        }
                        if (selectedDay > ageDay) {
                            if (selectedYear == ageYear) {
                                if (selectedMonth == ageMonth) {
                                    datePicker.updateDate(ageYear, ageMonth, ageDay);
                                }
                            }
                        }

                        // The lower bound works like the upper one with the comparisons reversed.
                        if (selectedYear < minYear) {
                            datePicker.updateDate(minYear, minMonth, minDay);
                        }
                        if (selectedMonth < minMonth) {
                            if (selectedYear == minYear) {
                                datePicker.updateDate(minYear, minMonth, minDay);
                            }
                        }
                        if (selectedDay < minDay) {
                            if (selectedYear == minYear) {
                                if (selectedMonth == minMonth) {
                                    datePicker.updateDate(minYear, minMonth, minDay);
                                }
                            }
                        }
                    }
                };
                datePickerDialog.getDatePicker().setMinDate(FlightUtils.toMillis(currentYear - 100, 0, 1));
                datePickerDialog.getDatePicker().setMaxDate(FlightUtils.toMillis(currentYear, 11, 31));
                break;
            }
            // Passport issue date: opens on today and snaps any later choice back to today; the
            // lower bound passed to toMillis is eighty years back.
            case 2: {
                // passport issue date: not after today
                Calendar calendar = Calendar.getInstance();
                final int ageDay = calendar.get(Calendar.DAY_OF_MONTH);
                final int ageMonth = calendar.get(Calendar.MONTH);
                final int ageYear = calendar.get(Calendar.YEAR);
                int currentYear = calendar.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(this, com.pelrelio.android.R.style.MySpinnerDatePickerStyle, dateSetListener, ageYear, ageMonth, ageDay) {

                    @Override
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        if (selectedYear > ageYear) {
                            datePicker.updateDate(ageYear, ageMonth, ageDay);
                        }
                        if (selectedMonth > ageMonth) {
                            if (selectedYear == ageYear) {
                                datePicker.updateDate(ageYear, ageMonth, ageDay);
                            }
                        }
                        if (selectedDay > ageDay) {
                            if (selectedYear == ageYear) {
                                if (selectedMonth == ageMonth) {
                                    datePicker.updateDate(ageYear, ageMonth, ageDay);
                                }
                            }
                        }
                    }
                };
                datePickerDialog.getDatePicker().setMinDate(FlightUtils.toMillis(currentYear - 80, 0, 1));
                datePickerDialog.getDatePicker().setMaxDate(FlightUtils.toMillis(currentYear, 11, 31));
                break;
            }
            // This picker is built once, so it keeps the stay end date read at the opening that
            // first showed it; no min or max is set on it.
            case 3:
                // passport expiry: not before the stay's end date
                datePickerDialog = new DatePickerDialog(this, com.pelrelio.android.R.style.MySpinnerDatePickerStyle, dateSetListener, toYear, toMonth, toDay) {

                    @Override
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Expiry earlier than the stay end date snaps forward. toMonth is stored
                        // zero-based, like the picker's month.
                        if (selectedYear < toYear) {
                            datePicker.updateDate(toYear, toMonth, toDay);
                        }
                        if (selectedMonth < toMonth) {
                            if (selectedYear == toYear) {
                                datePicker.updateDate(toYear, toMonth, toDay);
                            }
                        }
                        if (selectedDay < toDay) {
                            if (selectedYear == toYear) {
                                if (selectedMonth == toMonth) {
                                    datePicker.updateDate(toYear, toMonth, toDay);
                                }
                            }
                        }
                    }
                };
                break;
            default:
                return null;
        }
        // The title follows dateTarget at creation time; ids 0 and 1 are only opened with "adt".
        if (dateTarget.contains("exp")) {
            datePickerDialog.setTitle("Date of Expiry");
        } else if (dateTarget.contains("issu")) {
            datePickerDialog.setTitle("Date of Issued");
        } else {
            datePickerDialog.setTitle("Date of birth");
        }

        return datePickerDialog;
    }

    /**
     * Writes the chosen date as dd/MM/yyyy into the field named by dateTarget: day 7, month index
     * 0 and year Y give "07/01/Y". Any other dateTarget writes nothing.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            // Only day and month of this Date are formatted. The real year comes from selectedYear,
            // which avoids the deprecated constructor's year offset.
            Date mdate = new Date(selectedYear, selectedMonth, selectedDay);
            DateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");
            DateFormat dmFormat = new SimpleDateFormat("dd/MM");
            // "adt" is compared exactly while "exp" and "issu" use contains; the click listeners
            // set exactly these three values.
            if (dateTarget.equals("adt")) {
                dobField.setText(dayMonthFormat.format(mdate) + "/" + selectedYear);
            } else if (dateTarget.contains("exp")) {
                passportExpiryField.setText(dmFormat.format(mdate) + "/" + selectedYear);
            } else if (dateTarget.contains("issu")) {
                passportIssuedField.setText(dmFormat.format(mdate) + "/" + selectedYear);
            }
        }
    };

    /**
     * Characters refused in name fields: the listed symbols and the digits 0 to 9. Letters,
     * spaces, dots and apostrophes are not in the list and pass.
     */
    private String specialChars = "!@#$%^^&*()_+=-?><;-+*/~1234567890";

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this filter
     * exists by the time showPassengerEditDialog installs it.
     */
    private InputFilter nameInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence nameText, int counter1, int counter2, Spanned participant, int counter3, int counter4) {
            // Rejects an inserted chunk when any of its characters is in specialChars, for
            // example a single typed digit or symbol.
            if (nameText != null && nameText.subSequence(counter1, counter2).chars().anyMatch(c -> specialChars.indexOf(c) >= 0)) {
                // Returning "" replaces the whole insertion, so pasting "AB1" inserts nothing
                // rather than "AB"; returning null keeps the insertion as typed.
                return "";
            }
            return null;
        }
    };

    /**
     * Finds the header views, applies fonts and fills them from the JSON stored under
     * _Hotel_F_Details. It needs prefs and the typefaces set first, which onCreate does before
     * calling it; text that does not parse as JSON leaves the header unfilled.
     */
    public void bindHotelViews() {
        hotelNameText = (TextView) findViewById(com.pelrelio.android.R.id.txt_hotel_names);
        hotelAddressText = (TextView) findViewById(com.pelrelio.android.R.id.txt_hotel_address);
        checkInLabel = (TextView) findViewById(com.pelrelio.android.R.id.txt_chkin);
        checkInDateText = (TextView) findViewById(com.pelrelio.android.R.id.txt_in_date);
        nightsText = (TextView) findViewById(com.pelrelio.android.R.id.txt_nights);
        checkOutLabel = (TextView) findViewById(com.pelrelio.android.R.id.txt_chk_out);
        checkOutDateText = (TextView) findViewById(com.pelrelio.android.R.id.txt_out_date);
        roomTypeText = (TextView) findViewById(com.pelrelio.android.R.id.txt_roomtype);
        paxCountText = (TextView) findViewById(com.pelrelio.android.R.id.txt_pax_count);
        hotelNameText.setTypeface(fontBold);
        hotelAddressText.setTypeface(fontRegular);
        checkInLabel.setTypeface(fontRegular);
        checkInDateText.setTypeface(fontBold);
        nightsText.setTypeface(fontRegular);
        checkOutLabel.setTypeface(fontRegular);
        checkOutDateText.setTypeface(fontBold);
        roomTypeText.setTypeface(fontBold);
        paxCountText.setTypeface(fontRegular);
        try {
            showHotelDetails(new JSONObject(prefs.getString("_Hotel_F_Details")));
        } catch (Exception ex) {
            new StringBuilder().append("--").append(ex);
        }

    }

    /**
     * Sets up the window, helpers, fonts, dialogs and seven room lists, fills the header, room
     * cards and guest lists from the database, then wires the tap and book handlers. Order
     * matters: prefs, dbHelper, typefaces and the HotelInfo lists must exist before bindHotelViews
     * and loadPassengers use them, and the RecyclerViews must be found before adapters are set on
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));
        setContentView(com.pelrelio.android.R.layout.activity_hotel__passenger);
        // prefs and dbHelper are created before any method that reads them runs below.
        prefs = MoneyPrefs.getInstance(this);
        dbHelper = new RacDatabaseHelper(this);
        fontBold = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Bold.ttf");
        fontHeavy = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        fontRegular = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Regular.ttf");
        fontRobotoBold = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        fontRobotoMedium = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");

        // requestFeature on the dialog windows has to come before their content is set, which
        // happens later when they are used.
        passengerDialog = new Dialog(this);
        passengerDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog = new Dialog(this);
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // loadPassengers clears these lists, so they must exist before its first call below.
        roomOneInfos = new ArrayList<HotelInfo>();
        roomTwoInfos = new ArrayList<HotelInfo>();
        roomThreeInfos = new ArrayList<HotelInfo>();
        roomFourInfos = new ArrayList<HotelInfo>();
        roomFiveInfos = new ArrayList<HotelInfo>();
        roomSixInfos = new ArrayList<HotelInfo>();
        roomSevenInfos = new ArrayList<HotelInfo>();
        roomOneList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recyclerView_rm1);
        bookButton = (Button) findViewById(com.pelrelio.android.R.id.btn_book);
        bookButton.setTypeface(fontBold);
        // setHasFixedSize tells each RecyclerView that adapter changes do not change its own size.
        roomOneList.setHasFixedSize(true);
        roomOneLayoutManager = new LinearLayoutManager(this);
        roomOneList.setLayoutManager(roomOneLayoutManager);
        contactLabel = (TextView) findViewById(com.pelrelio.android.R.id.txt_contact);
        mobileField = (EditText) findViewById(com.pelrelio.android.R.id.MobileNumber);
        emailField = (EditText) findViewById(com.pelrelio.android.R.id.EmailID);
        contactLabel.setTypeface(fontRobotoMedium);
        mobileField.setTypeface(fontRegular);
        emailField.setTypeface(fontRegular);
        roomTwoList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recyclerView_rm2);
        roomTwoList.setHasFixedSize(true);
        // Room two gets a new manager stored in the room one field; each list still holds its own
        // LinearLayoutManager instance.
        roomOneLayoutManager = new LinearLayoutManager(this);
        roomTwoList.setLayoutManager(roomOneLayoutManager);
        roomThreeList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recyclerView_rm3);
        roomThreeList.setHasFixedSize(true);
        roomThreeLayoutManager = new LinearLayoutManager(this);
        roomThreeList.setLayoutManager(roomThreeLayoutManager);
        roomFourList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recyclerView_rm4);
        roomFourList.setHasFixedSize(true);
        roomFourLayoutManager = new LinearLayoutManager(this);
        roomFourList.setLayoutManager(roomFourLayoutManager);
        roomFiveList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recyclerView_rm5);
        roomFiveList.setHasFixedSize(true);
        roomFiveLayoutManager = new LinearLayoutManager(this);
        roomFiveList.setLayoutManager(roomFiveLayoutManager);
        roomSixList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recyclerView_rm6);
        roomSixList.setHasFixedSize(true);
        roomSixLayoutManager = new LinearLayoutManager(this);
        roomSixList.setLayoutManager(roomSixLayoutManager);
        roomSevenList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recyclerView_rm7);
        roomSevenList.setHasFixedSize(true);
        roomSevenLayoutManager = new LinearLayoutManager(this);
        roomSevenList.setLayoutManager(roomSevenLayoutManager);
        roomOneCard = (CardView) findViewById(com.pelrelio.android.R.id.card_room_1);
        roomTwoCard = (CardView) findViewById(com.pelrelio.android.R.id.card_room_2);
        roomThreeCard = (CardView) findViewById(com.pelrelio.android.R.id.card_room_3);
        roomFourCard = (CardView) findViewById(com.pelrelio.android.R.id.card_room_4);
        roomFiveCard = (CardView) findViewById(com.pelrelio.android.R.id.card_room_5);
        roomSixCard = (CardView) findViewById(com.pelrelio.android.R.id.card_room_6);
        roomSevenCard = (CardView) findViewById(com.pelrelio.android.R.id.card_room_7);
        backButton = (ImageButton) findViewById(com.pelrelio.android.R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Header first, then cards, then lists; showRoomCards and loadPassengers each run their
        // own getPaxRows query.
        bindHotelViews();
        showRoomCards(getPaxRows());
        loadPassengers(getPaxRows());
        // Tap handling for room one: the GestureDetector reports true only for a single tap-up,
        // and onInterceptTouchEvent always returns false, so scrolling and the rows' own touch
        // handling go on. A tap copies every value at the tapped index into the selected* fields
        // and opens the dialog.
        roomOneList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector's listener overrides only onSingleTapUp, so scrolls and flings do not
            // count as taps.
            GestureDetector gestureDetector = new GestureDetector(Hotel_Passenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView1, MotionEvent motion1) {
                // Events reach the detector only when they land on a row, so touches between rows
                // are not counted.
                touchedView = recyclerView1.findChildViewUnder(motion1.getX(), motion1.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(motion1)) {
                    // getChildAdapterPosition gives the row's position in the current adapter,
                    // which matches the index into the room1 lists built by the last
                    // loadPassengers.
                    selectedPosition = recyclerView1.getChildAdapterPosition(touchedView);

                    selectedPaxRef = room1PaxRef.get(selectedPosition);
                    selectedTitle = room1Title.get(selectedPosition);
                    selectedFirstName = room1FirstName.get(selectedPosition);
                    selectedLastName = room1LastName.get(selectedPosition);
                    selectedProofNo = room1ProofNo.get(selectedPosition);
                    selectedPassportExpiry = room1PassportExpiry.get(selectedPosition);
                    selectedPassportIssued = room1PassportIssued.get(selectedPosition);
                    selectedIssuedCountry = room1IssuingCountry.get(selectedPosition);
                    selectedPanNumber = room1Pan.get(selectedPosition);
                    selectedDateOfBirth = room1DateOfBirth.get(selectedPosition);
                    selectedNationality = room1Nationality.get(selectedPosition);
                    selectedRoomId = room1RoomId.get(selectedPosition);
                    String paxType = room1PaxType.get(selectedPosition);

                    paxProofType = room1ProofType.get(selectedPosition);
                    paxAddFirstName = room1PaxAddFirstName.get(selectedPosition);
                    paxAddLastName = room1PaxAddLastName.get(selectedPosition);
                    verifiedFlag = room1Verified.get(selectedPosition);
                    new StringBuilder().append("==").append(selectedFirstName);
                    new StringBuilder().append("==").append(selectedLastName);
                    new StringBuilder().append("==").append(selectedProofNo);
                    new StringBuilder().append("==").append(selectedPanNumber);
                    new StringBuilder().append("==").append(selectedNationality);
                    new StringBuilder().append("==").append(selectedRoomId);
                    new StringBuilder().append("==").append(selectedPaxRef);
                    new StringBuilder().append("==").append(selectedDateOfBirth);
                    // Verification state is reset for each newly tapped guest; the dialog sets it
                    // again for a guest with a saved PAN.
                    panValidated = false;
                    // Position 0 of room one is the lead guest.
                    if (selectedPosition == 0) {
                        isLeadRoomSelected = true;
                    } else {
                        isLeadRoomSelected = false;
                    }

                    showPassengerEditDialog(paxType);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        // Room two's tap handling, the same as room one's except that isLeadRoomSelected is always
        // set false.
        roomTwoList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(Hotel_Passenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView1, MotionEvent motion1) {
                touchedView = recyclerView1.findChildViewUnder(motion1.getX(), motion1.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(motion1)) {
                    selectedPosition = recyclerView1.getChildAdapterPosition(touchedView);
                    selectedPaxRef = room2PaxRef.get(selectedPosition);
                    selectedTitle = room2Title.get(selectedPosition);
                    selectedFirstName = room2FirstName.get(selectedPosition);
                    selectedLastName = room2LastName.get(selectedPosition);
                    selectedProofNo = room2ProofNo.get(selectedPosition);
                    selectedPassportExpiry = room2PassportExpiry.get(selectedPosition);
                    selectedPassportIssued = room2PassportIssued.get(selectedPosition);
                    selectedIssuedCountry = room2IssuingCountry.get(selectedPosition);
                    selectedPanNumber = room2Pan.get(selectedPosition);
                    selectedDateOfBirth = room2DateOfBirth.get(selectedPosition);
                    selectedNationality = room2Nationality.get(selectedPosition);
                    selectedRoomId = room2RoomId.get(selectedPosition);
                    String paxType = room2PaxType.get(selectedPosition);
                    paxProofType = room2ProofType.get(selectedPosition);
                    paxAddFirstName = room2PaxAddFirstName.get(selectedPosition);
                    paxAddLastName = room2PaxAddLastName.get(selectedPosition);
                    verifiedFlag = room2Verified.get(selectedPosition);
                    new StringBuilder().append("==").append(selectedFirstName);
                    new StringBuilder().append("==").append(selectedLastName);
                    new StringBuilder().append("==").append(selectedProofNo);
                    new StringBuilder().append("==").append(selectedPanNumber);
                    new StringBuilder().append("==").append(selectedNationality);
                    new StringBuilder().append("==").append(selectedRoomId);
                    new StringBuilder().append("==").append(selectedPaxRef);
                    panValidated = false;
                    isLeadRoomSelected = false;
                    showPassengerEditDialog(paxType);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        // Room three's tap handling, reading the room3 lists.
        roomThreeList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(Hotel_Passenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView1, MotionEvent motion1) {
                touchedView = recyclerView1.findChildViewUnder(motion1.getX(), motion1.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(motion1)) {
                    selectedPosition = recyclerView1.getChildAdapterPosition(touchedView);
                    selectedPaxRef = room3PaxRef.get(selectedPosition);
                    selectedTitle = room3Title.get(selectedPosition);
                    selectedFirstName = room3FirstName.get(selectedPosition);
                    selectedLastName = room3LastName.get(selectedPosition);
                    selectedProofNo = room3ProofNo.get(selectedPosition);
                    selectedPassportExpiry = room3PassportExpiry.get(selectedPosition);
                    selectedPassportIssued = room3PassportIssued.get(selectedPosition);
                    selectedIssuedCountry = room3IssuingCountry.get(selectedPosition);
                    selectedPanNumber = room3Pan.get(selectedPosition);
                    selectedDateOfBirth = room3DateOfBirth.get(selectedPosition);
                    selectedNationality = room3Nationality.get(selectedPosition);
                    selectedRoomId = room3RoomId.get(selectedPosition);
                    String paxType = room3PaxType.get(selectedPosition);
                    paxProofType = room3ProofType.get(selectedPosition);
                    paxAddFirstName = room3PaxAddFirstName.get(selectedPosition);
                    paxAddLastName = room3PaxAddLastName.get(selectedPosition);
                    verifiedFlag = room3Verified.get(selectedPosition);
                    new StringBuilder().append("==").append(selectedFirstName);
                    new StringBuilder().append("==").append(selectedLastName);
                    new StringBuilder().append("==").append(selectedProofNo);
                    new StringBuilder().append("==").append(selectedPanNumber);
                    new StringBuilder().append("==").append(selectedNationality);
                    new StringBuilder().append("==").append(selectedRoomId);
                    new StringBuilder().append("==").append(selectedPaxRef);
                    panValidated = false;
                    isLeadRoomSelected = false;
                    showPassengerEditDialog(paxType);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        // Room four's tap handling, reading the room4 lists.
        roomFourList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(Hotel_Passenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView1, MotionEvent motion1) {
                touchedView = recyclerView1.findChildViewUnder(motion1.getX(), motion1.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(motion1)) {
                    selectedPosition = recyclerView1.getChildAdapterPosition(touchedView);
                    selectedPaxRef = room4PaxRef.get(selectedPosition);
                    selectedTitle = room4Title.get(selectedPosition);
                    selectedFirstName = room4FirstName.get(selectedPosition);
                    selectedLastName = room4LastName.get(selectedPosition);
                    selectedProofNo = room4ProofNo.get(selectedPosition);
                    selectedPassportExpiry = room4PassportExpiry.get(selectedPosition);
                    selectedPassportIssued = room4PassportIssued.get(selectedPosition);
                    selectedIssuedCountry = room4IssuingCountry.get(selectedPosition);
                    selectedPanNumber = room4Pan.get(selectedPosition);
                    selectedDateOfBirth = room4DateOfBirth.get(selectedPosition);
                    selectedNationality = room4Nationality.get(selectedPosition);
                    selectedRoomId = room4RoomId.get(selectedPosition);
                    String paxType = room4PaxType.get(selectedPosition);
                    paxProofType = room4ProofType.get(selectedPosition);
                    paxAddFirstName = room4PaxAddFirstName.get(selectedPosition);
                    paxAddLastName = room4PaxAddLastName.get(selectedPosition);
                    verifiedFlag = room4Verified.get(selectedPosition);
                    new StringBuilder().append("==").append(selectedFirstName);
                    new StringBuilder().append("==").append(selectedLastName);
                    new StringBuilder().append("==").append(selectedProofNo);
                    new StringBuilder().append("==").append(selectedPanNumber);
                    new StringBuilder().append("==").append(selectedNationality);
                    new StringBuilder().append("==").append(selectedRoomId);
                    new StringBuilder().append("==").append(selectedPaxRef);
                    panValidated = false;
                    isLeadRoomSelected = false;
                    showPassengerEditDialog(paxType);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        // Room five's tap handling, reading the room5 lists.
        roomFiveList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(Hotel_Passenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView1, MotionEvent motion1) {
                touchedView = recyclerView1.findChildViewUnder(motion1.getX(), motion1.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(motion1)) {
                    selectedPosition = recyclerView1.getChildAdapterPosition(touchedView);
                    selectedPaxRef = room5PaxRef.get(selectedPosition);
                    selectedTitle = room5Title.get(selectedPosition);
                    selectedFirstName = room5FirstName.get(selectedPosition);
                    selectedLastName = room5LastName.get(selectedPosition);
                    selectedProofNo = room5ProofNo.get(selectedPosition);
                    selectedPassportExpiry = room5PassportExpiry.get(selectedPosition);
                    selectedPassportIssued = room5PassportIssued.get(selectedPosition);
                    selectedIssuedCountry = room5IssuingCountry.get(selectedPosition);
                    selectedPanNumber = room5Pan.get(selectedPosition);
                    selectedDateOfBirth = room5DateOfBirth.get(selectedPosition);
                    selectedNationality = room5Nationality.get(selectedPosition);
                    selectedRoomId = room5RoomId.get(selectedPosition);
                    String paxType = room5PaxType.get(selectedPosition);
                    paxProofType = room5ProofType.get(selectedPosition);
                    paxAddFirstName = room5PaxAddFirstName.get(selectedPosition);
                    paxAddLastName = room5PaxAddLastName.get(selectedPosition);
                    verifiedFlag = room5Verified.get(selectedPosition);
                    new StringBuilder().append("==").append(selectedFirstName);
                    new StringBuilder().append("==").append(selectedLastName);
                    new StringBuilder().append("==").append(selectedProofNo);
                    new StringBuilder().append("==").append(selectedPanNumber);
                    new StringBuilder().append("==").append(selectedNationality);
                    new StringBuilder().append("==").append(selectedRoomId);
                    new StringBuilder().append("==").append(selectedPaxRef);
                    panValidated = false;
                    isLeadRoomSelected = false;
                    showPassengerEditDialog(paxType);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        // Room six's tap handling, reading the room6 lists.
        roomSixList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(Hotel_Passenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView1, MotionEvent motion1) {
                touchedView = recyclerView1.findChildViewUnder(motion1.getX(), motion1.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(motion1)) {
                    selectedPosition = recyclerView1.getChildAdapterPosition(touchedView);
                    selectedPaxRef = room6PaxRef.get(selectedPosition);
                    selectedTitle = room6Title.get(selectedPosition);
                    selectedFirstName = room6FirstName.get(selectedPosition);
                    selectedLastName = room6LastName.get(selectedPosition);
                    selectedProofNo = room6ProofNo.get(selectedPosition);
                    selectedPassportExpiry = room6PassportExpiry.get(selectedPosition);
                    selectedPassportIssued = room6PassportIssued.get(selectedPosition);
                    selectedIssuedCountry = room6IssuingCountry.get(selectedPosition);
                    selectedPanNumber = room6Pan.get(selectedPosition);
                    selectedDateOfBirth = room6DateOfBirth.get(selectedPosition);
                    selectedNationality = room6Nationality.get(selectedPosition);
                    selectedRoomId = room6RoomId.get(selectedPosition);
                    String paxType = room6PaxType.get(selectedPosition);
                    paxProofType = room6ProofType.get(selectedPosition);
                    paxAddFirstName = room6PaxAddFirstName.get(selectedPosition);
                    paxAddLastName = room6PaxAddLastName.get(selectedPosition);
                    verifiedFlag = room6Verified.get(selectedPosition);
                    new StringBuilder().append("==").append(selectedFirstName);
                    new StringBuilder().append("==").append(selectedLastName);
                    new StringBuilder().append("==").append(selectedProofNo);
                    new StringBuilder().append("==").append(selectedPanNumber);
                    new StringBuilder().append("==").append(selectedNationality);
                    new StringBuilder().append("==").append(selectedRoomId);
                    new StringBuilder().append("==").append(selectedPaxRef);
                    panValidated = false;
                    isLeadRoomSelected = false;
                    showPassengerEditDialog(paxType);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        // Room seven's tap handling, reading the room7 lists.
        roomSevenList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(Hotel_Passenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView1, MotionEvent motion1) {
                touchedView = recyclerView1.findChildViewUnder(motion1.getX(), motion1.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(motion1)) {
                    selectedPosition = recyclerView1.getChildAdapterPosition(touchedView);
                    selectedPaxRef = room7PaxRef.get(selectedPosition);
                    selectedTitle = room7Title.get(selectedPosition);
                    selectedFirstName = room7FirstName.get(selectedPosition);
                    selectedLastName = room7LastName.get(selectedPosition);
                    selectedProofNo = room7ProofNo.get(selectedPosition);
                    selectedPassportExpiry = room7PassportExpiry.get(selectedPosition);
                    selectedPassportIssued = room7PassportIssued.get(selectedPosition);
                    selectedIssuedCountry = room7IssuingCountry.get(selectedPosition);
                    selectedPanNumber = room7Pan.get(selectedPosition);
                    selectedDateOfBirth = room7DateOfBirth.get(selectedPosition);
                    selectedNationality = room7Nationality.get(selectedPosition);
                    selectedRoomId = room7RoomId.get(selectedPosition);
                    String paxType = room7PaxType.get(selectedPosition);
                    paxProofType = room7ProofType.get(selectedPosition);
                    paxAddFirstName = room7PaxAddFirstName.get(selectedPosition);
                    paxAddLastName = room7PaxAddLastName.get(selectedPosition);
                    verifiedFlag = room7Verified.get(selectedPosition);
                    new StringBuilder().append("==").append(selectedFirstName);
                    new StringBuilder().append("==").append(selectedLastName);
                    new StringBuilder().append("==").append(selectedProofNo);
                    new StringBuilder().append("==").append(selectedPanNumber);
                    new StringBuilder().append("==").append(selectedNationality);
                    new StringBuilder().append("==").append(selectedRoomId);
                    new StringBuilder().append("==").append(selectedPaxRef);
                    panValidated = false;
                    isLeadRoomSelected = false;
                    showPassengerEditDialog(paxType);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        // Checks in order: no guest without a first name (hasSavedPassengers), both contact fields
        // non-empty, the email pattern, then the mobile pattern. On success it saves the contact
        // details, blanks Hotel_TrackID, H_Pay and Hotel_pgurl, stores the normalized guest JSON
        // under Rq_Hotel_PaxDetails and opens HotelFinal.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String errorMessage;
                if (hasSavedPassengers()) {
                    if (!mobileField.getText().toString().trim().isEmpty() && !emailField.getText().toString().trim().isEmpty()) {
                        // Email is checked before mobile, so with both invalid only the email
                        // message shows and the email field takes focus.
                        if (emailField.getText().toString().trim().equals("") || !emailField.getText().toString().trim().matches(emailPattern)) {
                            Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
                            emailField.requestFocus();
                        } else if (mobileField.getText().toString().trim().equals("") || !mobileField.getText().toString().trim().matches(mobilePattern)) {
                            Toast.makeText(getApplicationContext(), "Please enter your Valid MobileNumber", Toast.LENGTH_SHORT).show();
                            mobileField.requestFocus();
                        } else {
                            prefs.putString("Hotel_Cnt_no", mobileField.getText().toString().trim());
                            prefs.putString("Hotel_Cnt_mail", emailField.getText().toString().trim());
                            // Blanking these three keys means any value left from an earlier pass
                            // through this button is gone before HotelFinal starts.
                            prefs.putString("Hotel_TrackID", "");
                            prefs.putString("H_Pay", "");
                            prefs.putString("Hotel_pgurl", "");
                            // getSavedPaxRows returns a new array, so the in-place edits of
                            // normalizePaxNames change only this copy and not the database.
                            prefs.putString("Rq_Hotel_PaxDetails", normalizePaxNames(getSavedPaxRows()).toString());
                            new StringBuilder().append("JSON_PAX---").append(normalizePaxNames(getSavedPaxRows()).toString());
                            // Started from this activity, so going back returns to this screen.
                            Intent summaryIntent = new Intent(getApplicationContext(), HotelFinal.class);
                            startActivity(summaryIntent);
                            overridePendingTransition(com.pelrelio.android.R.anim.fade_in, com.pelrelio.android.R.anim.activity_close_fadeout);
                        }
                        // Every outcome of the contact checks returns here, so the toast below is
                        // only for incomplete guests or empty contact fields.
                        return;
                    } else {
                        errorMessage = "Enter contact details";
                    }
                } else {
                    errorMessage = "Please Enter All Passeger details";
                }

                Toast.makeText(Hotel_Passenger.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Response of the last PAN lookup, written on the background thread and read in onPostExecute.
     */
    JSONObject apiResponse;
    /**
     * Reset to "" at the start of each lookup; "1" means success. errorMessage holds the
     * response's Error text for the alert.
     */
    String resultCode = "";
    String errorMessage = "";
    /**
     * The PAN sent by the next lookup, set by the verify button just before the task starts.
     */
    String panToValidate = "";
    /**
     * True once the PAN in the field may be saved: after a successful lookup, through the lead-PAN
     * checkbox, for a saved PAN on reopening, or with verification off. While verification is on,
     * any PAN edit clears it.
     */
    boolean panValidated = false;
    /**
     * True when the current names came from a lookup; the online-verification save paths then
     * write "T" as the verified flag, which locks the names on reopening.
     */
    boolean panFromLookup = false;

    /**
     * Each resume calls FlightUtils.clearSecureFlag and each pause FlightUtils.setSecureFlag, so
     * the two alternate as the activity comes to and leaves the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }


    /**
     * Checks a PAN with the remote service: onPreExecute shows a loading dialog, doInBackground
     * builds the request and calls TravelApiClient.getPanDetails, and onPostExecute on the main
     * thread fills the names from a successful response or shows an alert. Results travel through
     * the activity's fields rather than the task's return value.
     */
    public class PanLookupTask extends AsyncTask<String, Integer, String> {
        /**
         * Created with the task; onPreExecute replaces it with LoadingDialog.create when online,
         * and onPostExecute cancels whichever one is held.
         */
        ProgressDialog progress = new ProgressDialog(Hotel_Passenger.this, com.pelrelio.android.R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline the task is not cancelled: doInBackground still runs, and if
            // isNetworkAvailable is still false there, resultCode stays empty and onPostExecute
            // shows the alert with an empty message.
            if (!FlightUtils.isNetworkAvailable(Hotel_Passenger.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(Hotel_Passenger.this);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progress.setIndeterminate(true);
                // Not cancelable, so the user waits until onPostExecute cancels it.
                progress.setCancelable(false);
                progress.show();

            }
        }

        /**
         * Runs on a background thread and reports only through the activity's fields.
         */
        @Override
        protected String doInBackground(String... args) {
            // Cleared first so a success from a previous lookup cannot be read as this one's
            // result.
            resultCode = "";
            errorMessage = "";
            try {
                // The request is one object: Agent with the account fields below, plus Category,
                // PanNumber, DOB, FirstName, LastName and SeqNo "0".
                JSONObject requestObject = new JSONObject();
                JSONObject agentObject = new JSONObject();
                agentObject.put("AgentId", FlightUtils.agencyId);
                agentObject.put("TerminalId", FlightUtils.terminalId);
                agentObject.put("PosId", FlightUtils.agencyId);
                agentObject.put("PostId", FlightUtils.terminalId);
                agentObject.put("UserName", FlightUtils.username);
                agentObject.put("APPCurrency", "INR");
                agentObject.put("CID", FlightUtils.agencyId);
                agentObject.put("AppType", "B2B");
                agentObject.put("Version", SplashscreenActivity.appVersion);
                agentObject.put("BranchId", FlightUtils.branchId);
                agentObject.put("Environment", "M");
                agentObject.put("WinyatraId", "");
                agentObject.put("IssuingPosId", FlightUtils.agencyId);
                agentObject.put("IssuingPosTId", FlightUtils.terminalId);
                agentObject.put("IssuingBranchId", FlightUtils.branchId);
                agentObject.put("UserTrackId", "");
                agentObject.put("AgentType", FlightUtils.agentType);
                agentObject.put("IPaddress", TravelApiClient.getLocalIpv4Address());
                agentObject.put("Sequenceid", "11184122115");
                agentObject.put("GroupID", "");
                agentObject.put("Password", "");
                agentObject.put("Userid", "");
                agentObject.put("Guesthotel", "");
                agentObject.put("Travelco", "");
                agentObject.put("MobileNumber", "");
                agentObject.put("Emailid", "");
                agentObject.put("TripOptional", "");
                agentObject.put("Product", "NORTHWIND");
                agentObject.put("Costcenter", "");
                agentObject.put("SelectCorpuserid", "");
                agentObject.put("BILLING_CLIENTID", FlightUtils.agencyId);
                agentObject.put("BranchClientID", "");

                requestObject.put("Agent", agentObject);
                // Category carries the same Hotelstock value that drives the dialog's rules.
                requestObject.put("Category", prefs.getString("Hotelstock"));
                requestObject.put("PanNumber", panToValidate);
                // Date of birth and names are read from the dialog fields when the task runs, so
                // what is typed at that moment is sent with the PAN.
                requestObject.put("DOB", dobField.getText().toString());
                requestObject.put("FirstName", firstNameField.getText().toString());
                requestObject.put("LastName", lastNameField.getText().toString());
                requestObject.put("SeqNo", "0");

                TravelApiClient tc = new TravelApiClient(getApplicationContext());
                apiResponse = new JSONObject();
                // Without a network the response stays empty, so reading ResultCode throws. That
                // is caught, and resultCode stays empty.
                if (FlightUtils.isNetworkAvailable(Hotel_Passenger.this)) {
                    new StringBuilder().append("---").append(requestObject);
                    // The response from getPanDetails replaces the empty object set above.
                    apiResponse = tc.getPanDetails(requestObject);
                }

                // ResultCode is read before Error: a response with ResultCode but no Error keeps
                // the code and leaves errorMessage empty.
                resultCode = apiResponse.getString("ResultCode");
                errorMessage = apiResponse.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute works from the fields set above, not from this return value.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so it may update the dialog's views.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is dismissed before the response is read, on both outcomes.
            progress.cancel();
            try {
                // Only ResultCode "1" counts as success.
                if (resultCode.equals("1")) {
                    String fName = apiResponse.getString("FirstName");
                    String mName = apiResponse.getString("MiddleName");
                    String lName = apiResponse.getString("LastName");
                    apiResponse.getString("Status");

                    // An empty FirstName moves middle and last names into the first name:
                    // FirstName "", MiddleName "AAA", LastName "BBB" give first name "AAA BBB "
                    // and last name "BBB". With FirstName "AAA" and MiddleName "" the first name
                    // becomes "AAA "; the trailing space is trimmed when saved.
                    if (apiResponse.getString("FirstName").equals("")) {
                        fName = mName + " " + lName;
                        mName = "";
                    }

                    // setText passes through the field's filters and watcher, so the name is
                    // uppercased and held to 25 characters, and a name containing a listed symbol
                    // or digit is replaced by empty text.
                    firstNameField.setText(fName + " " + mName);
                    lastNameField.setText(lName);
                    // Both flags are set together here; a later save in the online-verification
                    // paths then stores "T".
                    panFromLookup = true;
                    panValidated = true;
                    panDoneIcon.setVisibility(View.VISIBLE);
                    if (isLeadRoomSelected) {
                        panFirstNameField.setVisibility(View.VISIBLE);
                        panLastNameField.setVisibility(View.VISIBLE);
                        passportCheckBox.setVisibility(View.VISIBLE);
                    }

                    // Only non-empty names are locked, so a part the service returned empty can
                    // still be typed in.
                    if(!firstNameField.getText().toString().isEmpty()){
                        firstNameField.setEnabled(false);
                    }

                    if(!lastNameField.getText().toString().isEmpty()){
                        lastNameField.setEnabled(false);
                    }
                } else {
                    // Any other ResultCode, including the empty one left by a failed call, shows
                    // the error text through FlightUtils.showCommonAlert with progressDialog.
                    FlightUtils.showCommonAlert(errorMessage, progressDialog);
                }
            } catch (NullPointerException nullException) {
                // A NullPointerException ends the update without a message; fields set before it
                // keep their new values.
                new StringBuilder().append("-----No Response From Server--------").append(nullException.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
