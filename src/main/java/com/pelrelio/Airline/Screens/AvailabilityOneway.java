/*
 * Handles sharing and helper actions for a one-way flight results screen. The user's booked
 * flights live in the static `OnewayAdapter.bookedFlights` array. A dialog collects a mobile
 * number, each booked flight is formatted as a numbered text block, and a WhatsApp send link opens
 * with agency contact details read from `sessionStore` and `prefs`. The class also keeps a
 * time-range filter in a deduplicated list, builds an email chooser limited to mail apps, and
 * blanks the stored GST fields. `dialog`, `prefs` and `sessionStore` must be assigned before the
 * sharing methods run.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.flight.adapter.AvailabilityFareAdapter;
import app.flight.adapter.OnewayAdapter;
import base.BaseActivity;
import com.pelrelio.android.R;
import com.sts.datehorizontal.DatePickerTimeline;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import model.FlightItem;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import service.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailabilityOneway extends BaseActivity {
    /**
     * Static, so one value is shared by every instance of this screen.
     */
    public static boolean resultsVisible;

    TextView titleText;
    CheckBox filterCheckBox;
    Button actionButton;
    JSONArray selectedFlights;
    ArrayList<String> airportCodes;
    JSONObject baggageResponse;
    ArrayList<String> originAirports;
    String searchKey;
    ArrayList<String> destinationAirports;
    SharedPreferences prefs;
    Dialog fareDialog;
    String mobileNumber;
    Dialog dialog;
    JSONObject mailResponse;
    String errorMessage;
    String mailResultCode;
    String alertType;
    String alertMessage;
    ArrayList<String> fareTypes;
    String mailSubject;
    LinearLayout resultsLayout;
    RacDatabaseHelper databaseHelper;
    JSONObject searchResponse;
    String selectedRefNum;
    MoneyPrefs sessionStore;
    LinearLayout noFlightLayout;
    RecyclerView flightList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    List<FlightItem> flightItems;
    View contentView;
    int currentIndex;
    LinearLayout backLayout;
    DatePickerTimeline datePicker;
    ImageView arrowIcon;
    JSONArray[] availabilityResults;
    CheckBox selectAllCheckBox;
    JSONObject[] cachedResults;
    TextView airlineText;
    String baggageCode;
    TextView fareTypeText;
    ImageView horizontalImage;
    TextView priceText;
    ImageView noFlightImage;
    TextView availSeatText;
    LinearLayout filterLayout;
    ImageView cheapSortIcon;
    LinearLayout sortLayout;
    ImageView fastSortIcon;
    ProgressBar progressBar;
    ImageView earlySortIcon;
    TextView dayText;
    ImageView highSortIcon;
    TextView dateText;
    TextView cheapSortText;
    TextView fastSortText;
    TextView highSortText;
    LinearLayout dateLayout;
    TextView destinationText;
    TextView originText;
    TextView flightCountText;
    TextView noFlightText;
    TextView flyText;
    ArrayList<String> adultCabinList = new ArrayList<>();
    String originCode = "";
    ArrayList<String> adultBaggageList = new ArrayList<>();
    String destinationCode = "";
    ArrayList<String> fareBasisCodes = new ArrayList<>();
    String fareTypeDescription = "";
    ArrayList<String> fares = new ArrayList<>();
    String currentSearch = "";
    String originCityName = "";
    String destCityName = "";
    String fromEmail = "";
    String toEmail = "";
    JSONObject availabilityResponse = new JSONObject();
    ArrayList<String> airlineList = new ArrayList<>();
    String startHour = "00";
    String endHour = "24";
    String startMinute = "00";
    String arrEndHour = "24";
    ArrayList<String> checkedNames = new ArrayList<>();
    /**
     * A fixed capacity of 100, so any index of 100 or more throws ArrayIndexOutOfBoundsException.
     */
    CheckBox[] checkBoxes = new CheckBox[100];
    ArrayList<String> selectedAirlines = new ArrayList<>();
    ArrayList<String> airlineCodes = new ArrayList<>();
    ArrayList<String> stopsList = new ArrayList<>();
    ArrayList<String> fareJsonList = new ArrayList<>();
    ArrayList<String> grossFareList = new ArrayList<>();
    String depMinTime = "0";
    String depMaxTime = "0";
    String arrMinTime = "0";
    String arrMaxTime = "0";
    String afternoonFlag = "0";
    String eveningFlag = "0";
    String fourthDepState = "0";
    String firstArrState = "0";
    String minStops = "0";
    String maxStops = "0";
    String cabinFilter = "0";
    ArrayList<Integer> selectedHours = new ArrayList<>();
    ArrayList<Integer> selectedStops = new ArrayList<>();
    ArrayList<String> airlineFilters = new ArrayList<>();
    String apiVersion = "";
    String refundFilter = "";
    int responseCount = 0;
    int requestCount = 0;
    JSONArray filteredFlights2 = new JSONArray();
    String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    ArrayList<String> fareNames = new ArrayList<>();
    String flightsJsonText = "";
    String airlineFilter = "";
    String timesFilter = "";
    String fareTypeFilter = "";
    String studentFareFlag = "";
    String armyFareFlag = "";
    String seniorFareFlag = "";
    String fareTypeCode = "";
    List<ServiceRequest> activeRequests = new ArrayList<>();
    String bookingKey = "";
    JSONArray filteredFlights = new JSONArray();
    String selectedFareKey = "";
    String selectedFlightKey = "";
    String selectedFareType = "";
    boolean domesticMode = false;
    JSONArray bookingFlights = new JSONArray();
    FlightItem flightResult = new FlightItem();
    String selectedFlightJson = "";
    int selectedFlightIndex = 0;
    JSONObject lastResponse = new JSONObject();

    /**
     * Returns true only for the back key; the dialog and the event object are never consulted.
     */
    private static boolean isBackKeyEvent(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Forwards the checked state to `selectAll` on the adapter, which must be an
     * `AvailabilityFareAdapter` or the cast throws ClassCastException; the toggled button itself
     * is ignored.
     */
    private static void setFlightChecked(RecyclerView.Adapter adapter, CompoundButton buttonView, boolean isChecked) {
        ((AvailabilityFareAdapter) adapter).selectAll(isChecked);
    }
    /**
     * Wraps the flight text in a header carrying the origin and destination city names, then a
     * refund legend and the agency's name, phone and email. Every exception is printed and
     * swallowed, so the user gets no feedback on failure. That covers a missing "EmailID"
     * preference making `trim()` throw, and the case where no app handles the view intent.
     */
    private void shareFlightsOnWhatsApp(String message, String receiverNumber) {
        try {

            message = "*Your Flight Information for " + sessionStore.getString("WOrgCity") + " - " + sessionStore.getString("WDesCity") + "\uD83D\uDCC3\uD83D\uDC47*\n" +
                    "\n" + message +
                    "\n\n" +
                    "*R* --> Refundable\n" +
                    "*NR* --> Non Refundable\n" +
                    "\n" +
                    "*Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ".* \n" +
                    "In case of any urgent support \uD83C\uDFEA \n" +
                    "*Contact* ☎ : *" + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "*\n" +
                    "*Mobile* \uD83D\uDCF2 : *" + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "*\n" +
                    "*Email* \uD83D\uDCE7 : " + "*" + prefs.getString("EmailID", null).trim() + "*" + "\n";
            // The number is treated as local and given the 91 prefix, so a ten-digit entry becomes
            // a twelve-digit international number.
            String mobile = "91" + receiverNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The whole formatted message goes into the `text` query parameter of the send link;
            // the number goes into `phone`.
            Uri data = Uri.parse("http://api.whatsapp.com/send?phone=" + mobile + "&text=" + message);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showToast(String message) {
        View layout = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        TextView tv_msg =  layout.findViewById(R.id.customToastText);
        tv_msg.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }
    /**
     * "I" adds both `eTime` and `index`. The HashSet pass then drops duplicates, and the list
     * order is lost. "R" removes entries equal to `index`. If exactly one value remains, it is
     * cleared and the range resets to 0 to 24. Otherwise the minimum becomes `startMinute` and the
     * maximum becomes `arrEndHour`. Example: "I" with 6 and 12 gives [6, 12], so "6" to "12". A
     * further "I" with 18 and 24 widens the range to "6" to "24".
     */
    public void updateDepartureRange(int eTime, Integer index, String action) {
        try {
            if (action.equals("I")) {
                selectedStops.add(eTime);
                selectedStops.add(index);
            }
            if (selectedStops.size() != 0) {
                HashSet<Integer> uniqueList = new HashSet<>();
                uniqueList.addAll(selectedStops);
                selectedStops.clear();
                selectedStops.addAll(uniqueList);
                if (action.equals("R")) {
                    for (int i = 0; i < selectedStops.size(); i++) {
                        if (selectedStops.get(i).intValue() == index.intValue()) {
                            selectedStops.remove(i);
                        }
                    }
                }
                // A lone value cannot form a range, so it is discarded rather than used as both
                // bounds.
                if (selectedStops.size() == 1) {
                    selectedStops.remove(0);
                    startMinute = "0";
                    arrEndHour = "24";
                } else {
                    // If removal empties the list, `Collections.min` throws
                    // NoSuchElementException. The catch prints it and the previous bounds stay in
                    // place.
                    int minimumSubValue = Collections.min(selectedStops);
                    int maximumSubValue = Collections.max(selectedStops);
                    startMinute = String.valueOf(minimumSubValue);
                    arrEndHour = String.valueOf(maximumSubValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSearchInProgressMessage() {
        showToast("Please wait till the search complete");
    }
    /**
     * The static booked array is filled by the adapter, so sharing is refused until at least one
     * flight is in it.
     */
    public void onShareClicked() {
        if (OnewayAdapter.bookedFlights.length() < 1) {
            showToast("Select atleast one flight");
        } else
            showWhatsAppDialog();
    }

    public void sendFlightDetails(String mobileNumber) {
        // Converting to a string and parsing again yields a separate JSONArray, so reading it
        // cannot alter the adapter's shared array.
        String bookedFlights = OnewayAdapter.bookedFlights.toString();
        List<String> flightDetails = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(bookedFlights);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each flight is numbered from 1 and must carry all eleven keys. A missing key
                // throws JSONException, and the blocks built before it are still sent.
                flightDetails.add((i + 1) + ")\n" +

                        "Flight Details ✈" + "\nFlight No.:  " + jsonArray.getJSONObject(i).getString("FlightNo") + "\nRoute:  " + jsonArray.getJSONObject(i).getString("ORG") + " - " + jsonArray.getJSONObject(i).getString("DES") +
                        "\nDate:  " + jsonArray.getJSONObject(i).getString("DesDate") + "\nDeparture:  " + jsonArray.getJSONObject(i).getString("OrgTime") + "\nArrival:  " + jsonArray.getJSONObject(i).getString("DesTime") + "\nStops:  " + jsonArray.getJSONObject(i).getString("Stops") +
                        "\nBaggage Allowance:  " + jsonArray.getJSONObject(i).getString("Baggage") + "\nPrice:  \u20B9 " + jsonArray.getJSONObject(i).getString("Fare") + "\nFare Type:  " + jsonArray.getJSONObject(i).getString("Refund") +
                        "\nFare Name:  " + jsonArray.getJSONObject(i).getString("FareName") + "\n\n\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // `List.toString` wraps the blocks in brackets and separates them with ", ". The
        // replacements strip these, but they also delete every bracket and comma inside the flight
        // text, so a fare of "1,250" is sent as "1250".
        String temp = flightDetails.toString();
        shareFlightsOnWhatsApp(temp.replace("[", "").replace("]", "").replace(",", ""), mobileNumber);
    }


    /**
     * The single `dialog` field is reused, so each call replaces its previous content. It is not
     * cancelable, so only the two buttons close it.
     */
    public void showWhatsAppDialog() {
        dialog.setContentView(R.layout.pop_whatsapp);
        dialog.setCancelable(false);

        Button btnSend = dialog.findViewById(R.id.but_Send);
        Button btnCancel = dialog.findViewById(R.id.but_CANCEL);
        EditText etNumber = dialog.findViewById(R.id.Number);

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mobileNumber = etNumber.getText().toString().trim();
                // The only check is length after trimming, so any entry of ten or more characters
                // passes, digits or not.
                if (mobileNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Enter valid mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    sendFlightDetails(mobileNumber);
                    // The dialog is dismissed only after the share intent has been started, so a
                    // too-short number leaves it open for correction.
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }




    /**
     * All seven GST keys are overwritten with empty strings rather than removed, so later reads
     * get "" instead of a missing value.
     */
    public void clearGstDetails() {
        sessionStore.putString("GSTNumber", "");
        sessionStore.putString("GSTCompanyName", "");
        sessionStore.putString("GSTAddress", "");
        sessionStore.putString("GSTEmailID", "");
        sessionStore.putString("GSTMobileNumber", "");
        sessionStore.putString("GSTJsnObj", "");
        sessionStore.putString("GST-Entered", "");
    }

    /**
     * Makes one copy of `emailIntent` for each app that handles a mailto send, pinned to that
     * app's package. The chooser then lists only mail apps while still delivering the caller's
     * intent with its extras. The first copy becomes the chooser's main target and the rest go in
     * as initial intents. With no mail app installed, it falls back to a plain chooser over
     * `emailIntent`.
     */
    public Intent createEmailChooser(final Intent emailIntent,
                                     final CharSequence dialogTitle) {
        Stack<Intent> targetedShareIntents = new Stack<Intent>();
        // This mailto intent is only used to ask the package manager which apps handle email; it
        // is never sent.
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "info@domain.com", null));

        List<ResolveInfo> resInfo = getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                Intent targeted = new Intent(emailIntent);
                targeted.setPackage(resolveInfo.activityInfo.packageName);
                targetedShareIntents.add(targeted);
            }
            Intent chooserIntent = Intent.createChooser(
                    targetedShareIntents.remove(0), dialogTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            return chooserIntent;
        }
        return Intent.createChooser(emailIntent, dialogTitle);
    }


}
