/*
 * Provides the sort bar and the share bottom sheet for a round-trip flight availability screen,
 * both working from JSON flight data. setupSortButtons binds four sort labels and four indicator
 * images. Each label's tap is ignored until searchComplete is true. After that it restyles the
 * bar, passes the "_FAvail" array in bookingJson to a FlightUtils sort routine, stores the result
 * back, and redraws through showGroupedResults. showShareDialog fills the pre-existing dialog with
 * share buttons. Each button reads the static FlightSelection.bookedFlights array, formats it into
 * a text itinerary using session and prefs values, and hands it to another app through an
 * ACTION_SEND intent. setupSortButtons needs a layout holding the sort view ids, and
 * showShareDialog needs dialog to have been assigned.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import base.BaseActivity;
import com.pelrelio.android.R;
import model.FlightItem2;
import app.prefs.MoneyPrefs;
import selection.FlightSelection;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen code built on BaseActivity; it relies on inherited helpers such as showToast and on
 * showGroupedResults, validateAndSend, showEmailDialog and createEmailChooser to render and send.
 */
public class AvailabilityRoundtripSpecialSMPR extends BaseActivity {

    String orgCity;
    String errorMessage;
    String cabinClass2;
    /**
     * Read only for the "EmailID" line of the shared itinerary text.
     */
    SharedPreferences prefs;
    TextView cheapLabel;
    TextView arrivalTimeText;
    TextView earlyLabel;
    TextView classText2;
    ImageView airlineLogo, arrowImage, earlyArrow, checkImage;
    LinearLayout dynamicContentLayout;
    /**
     * Gate for all four sort handlers; while false, a tap only shows a toast and neither the bar
     * styling nor the data changes.
     */
    boolean searchComplete;
    /**
     * Supplies the route cities, agency name and phone number placed into the shared itinerary
     * text.
     */
    MoneyPrefs session;
    int currentPage;
    List<FlightItem2> mergedFaresList;
    /**
     * Holds the flight list under the "_FAvail" key that every sort reads. After any sort it is
     * replaced by an object holding only that key, so any other keys it held are gone.
     */
    JSONObject bookingJson = new JSONObject();
    TextView countLabel;
    /**
     * Not assigned in this code; showShareDialog calls methods on it directly, so it must be set
     * before that method runs.
     */
    Dialog dialog;
    TextView dateText, departureTimeText;

    ProgressBar progressBar;
    Boolean cheapEnabled, earlyEnabled, fastEnabled, filterEnabled;

    Button confirmButton;
    /**
     * Registers one click listener per sort label. All four follow the same pattern, so a new sort
     * option needs its own label, its own indicator image and a reset of every other label.
     */
    public void setupSortButtons() {
        try {

            // Bind views
            cheapLabel      = findViewById(R.id.txtcheap);
            // The field names do not match the bound ids: arrivalTimeText is bound to txthigh and
            // runs the descending-fare sort, and classText2 is bound to txtfast and runs the
            // journey-time sort.
            arrivalTimeText  = findViewById(R.id.txthigh);
            earlyLabel      = findViewById(R.id.txtearly);
            classText2      = findViewById(R.id.txtfast);

            // Indicator images, one per label in the same order; each handler leaves exactly the
            // matching image VISIBLE and the other three INVISIBLE.
            airlineLogo     = findViewById(R.id.img_sort_1);
            arrowImage      = findViewById(R.id.img_sort_2);
            earlyArrow      = findViewById(R.id.img_sort_3);
            checkImage      = findViewById(R.id.img_sort_4);


            // =====================================================
            // CHEAPEST SORTING
            // =====================================================
            cheapLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorting is blocked until the search finishes, because bookingJson may not
                    // yet hold a complete "_FAvail" array.
                    if(searchComplete){
                    // The active label gets the whitbox background with dark text, and the other
                    // three are reset to black_box with white text, so only one label looks
                    // selected at a time.
                    cheapLabel.setBackgroundResource(R.drawable.whitbox);
                    cheapLabel.setTextColor(getColor(R.color.dark_gray));

                    airlineLogo.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.INVISIBLE);
                    earlyArrow.setVisibility(View.INVISIBLE);
                    checkImage.setVisibility(View.INVISIBLE);

                    arrivalTimeText.setBackgroundResource(R.drawable.black_box);
                    arrivalTimeText.setTextColor(getColor(R.color.white));

                    earlyLabel.setBackgroundResource(R.drawable.black_box);
                    earlyLabel.setTextColor(getColor(R.color.white));

                    classText2.setBackgroundResource(R.drawable.black_box);
                    classText2.setTextColor(getColor(R.color.white));

                    try {
                        // Sorts the array as it stands now, so each sort starts from the previous
                        // sort's output rather than from the order the search returned. A missing
                        // "_FAvail" key throws JSONException, which is caught below after the
                        // styling above has already changed.
                        JSONArray sorted = FlightUtils.sortByFare(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        // Replaced with a fresh object rather than updated in place; later sorts
                        // and the redraw only read "_FAvail".
                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        // Redraws the list from the sorted object; this is the only step that
                        // makes the new order visible.
                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        boolean debugLogging = FlightUtils.debugLogging;
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });


            // =====================================================
            // HIGHEST PRICE FIRST
            // =====================================================
            arrivalTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchComplete){
                    arrivalTimeText.setBackgroundResource(R.drawable.whitbox);
                    arrivalTimeText.setTextColor(getColor(R.color.dark_gray));

                    airlineLogo.setVisibility(View.INVISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    earlyArrow.setVisibility(View.INVISIBLE);
                    checkImage.setVisibility(View.INVISIBLE);

                    cheapLabel.setBackgroundResource(R.drawable.black_box);
                    cheapLabel.setTextColor(getColor(R.color.white));

                    earlyLabel.setBackgroundResource(R.drawable.black_box);
                    earlyLabel.setTextColor(getColor(R.color.white));

                    classText2.setBackgroundResource(R.drawable.black_box);
                    classText2.setTextColor(getColor(R.color.white));

                    try {
                        // Same flow as the cheapest sort, using the descending fare routine.
                        JSONArray sorted = FlightUtils.sortByFareDesc(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        boolean debugLogging = FlightUtils.debugLogging;
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });


            // =====================================================
            // DEPARTURE TIME SORT
            // =====================================================
            earlyLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchComplete){
                    earlyLabel.setBackgroundResource(R.drawable.whitbox);
                    earlyLabel.setTextColor(getColor(R.color.dark_gray));
                    airlineLogo.setVisibility(View.INVISIBLE);
                    arrowImage.setVisibility(View.INVISIBLE);
                    earlyArrow.setVisibility(View.VISIBLE);
                    checkImage.setVisibility(View.INVISIBLE);

                    cheapLabel.setBackgroundResource(R.drawable.black_box);
                    cheapLabel.setTextColor(getColor(R.color.white));

                    arrivalTimeText.setBackgroundResource(R.drawable.black_box);
                    arrivalTimeText.setTextColor(getColor(R.color.white));

                    classText2.setBackgroundResource(R.drawable.black_box);
                    classText2.setTextColor(getColor(R.color.white));

                    try {
                        // Same flow, ordered by the departure-time routine.
                        JSONArray sorted = FlightUtils.sortByDepartureTime(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        boolean debugLogging = FlightUtils.debugLogging;
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });


            // =====================================================
            // FASTEST JOURNEY SORT
            // =====================================================
            classText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchComplete){
                    classText2.setBackgroundResource(R.drawable.whitbox);
                    classText2.setTextColor(getColor(R.color.dark_gray));

                    airlineLogo.setVisibility(View.INVISIBLE);
                    arrowImage.setVisibility(View.INVISIBLE);
                    earlyArrow.setVisibility(View.INVISIBLE);
                    checkImage.setVisibility(View.VISIBLE);

                    arrivalTimeText.setBackgroundResource(R.drawable.black_box);
                    arrivalTimeText.setTextColor(getColor(R.color.white));

                    earlyLabel.setBackgroundResource(R.drawable.black_box);
                    earlyLabel.setTextColor(getColor(R.color.white));

                    cheapLabel.setBackgroundResource(R.drawable.black_box);
                    cheapLabel.setTextColor(getColor(R.color.white));

                    try {
                        // Same flow, ordered by the journey-time routine.
                        JSONArray sorted = FlightUtils.sortByJourneyTime(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        boolean debugLogging = FlightUtils.debugLogging;
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the dialog's content and listeners on every call, so repeated calls replace the
     * previous bindings rather than adding to them.
     */
    public void showShareDialog() {

        // ---------- SET UP BOTTOM SHEET DIALOG ----------
        dialog.setContentView(R.layout.bottom_sheet__share);
        // Back press or an outside touch can dismiss the sheet; none of the button handlers below
        // dismiss it themselves.
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity is set, but the following setLayout makes the window match the parent in
        // both directions, so the window fills the screen.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // ---------- BIND SHARE BUTTONS ----------
        LinearLayout btnWhatsapp = dialog.findViewById(R.id.whatsapp);
        LinearLayout btnGmail    = dialog.findViewById(R.id.gmail);
        LinearLayout btnDrive    = dialog.findViewById(R.id.goohleplua);
        LinearLayout btnEmail    = dialog.findViewById(R.id.mail);
        LinearLayout btnMessage  = dialog.findViewById(R.id.message);
        LinearLayout btnMore     = dialog.findViewById(R.id.more);


        // =====================================================
        // WHATSAPP SHARE
        // =====================================================
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Gmail, Email and More buttons, this one does no empty-selection check
                // here and leaves all validation to validateAndSend.
                validateAndSend();
            }
        });


        // =====================================================
        // GMAIL SHARE
        // =====================================================
        btnGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty bookedFlights array stops the share with a toast, so no intent is built
                // for zero flights.
                if (FlightSelection.bookedFlights.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {

                    // Serialising and reparsing gives a separate JSONArray to loop over, rather
                    // than the shared static one.
                    String bookedFlightsFromOtherActivity = FlightSelection.bookedFlights.toString();

                    List<String> flightInfo = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(bookedFlightsFromOtherActivity);

                        // Each flight adds 19 list entries in a fixed order. These are the
                        // numbered flight number, origin with a trailing dash, destination,
                        // departure time, arrival date and time, baggage, fare, stops and refund
                        // flag, with two-space entries between them and a blank-line entry at the
                        // end.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            flightInfo.add((i + 1) + ") \u2708 " +
                                    jsonArray.getJSONObject(i).getString("FlightNo"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("ORG") + " -");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DES"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("OrgTime"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DesDate"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("DesTime"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Baggage"));
                            flightInfo.add("  ");
                            flightInfo.add("\u20b9 " + jsonArray.getJSONObject(i).getString("Fare"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Stops"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Refund"));
                            flightInfo.add("\n\n");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }

                    // List.toString yields "[a, b]". Stripping brackets and commas leaves the ", "
                    // separators as single spaces. For example ["A", "  ", "B"] becomes "[A,   ,
                    // B]" and then "A    B". Commas inside field values, such as in a fare string,
                    // are removed as well.
                    String formattedFlightInfo = flightInfo.toString()
                            .replace("[", "")
                            .replace("]", "")
                            .replace(",", "");

                    // The same PhoneNo value, with spaces removed, is used for both the Contact
                    // and the Mobile lines. The Refundable and Non Refundable legend explains the
                    // codes the Refund field is expected to carry.
                    String initialText =
                            "Your Flight Information for "
                                    + session.getString("WOrgCity") + " - "
                                    + session.getString("WDesCity")
                                    + "\uD83D\uDCC3\uD83D\uDC47\n\n"
                                    + formattedFlightInfo
                                    + "\n\nR --> Refundable\nNR --> Non Refundable"
                                    + "\n\nThank you for choosing "
                                    + session.getString("AgencyName").trim()
                                    + ". \nIn case of any urgent support \uD83C\uDFEA "
                                    + "\nContact \u260E : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nMobile \uD83D\uDCF2 : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nEmail \uD83D\uDCE7 : "
                                    + prefs.getString("EmailID", null).trim()
                                    + "\n";

                    // A wildcard type with an email-recipient extra, passed to createEmailChooser,
                    // which narrows the handler choice for sending by email.
                    Intent gmailIntent = new Intent(Intent.ACTION_SEND);
                    gmailIntent.setType("*/*");
                    gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    gmailIntent.putExtra(Intent.EXTRA_TEXT, initialText);

                    // The chooser is built by createEmailChooser instead of Intent.createChooser,
                    // unlike the More button.
                    startActivity(createEmailChooser(gmailIntent, "Send via email"));
                }
            }
        });


        // =====================================================
        // GOOGLE SHARE (currently unavailable)
        // =====================================================
        btnDrive.setOnClickListener(new View.OnClickListener() {
            // Only shows a toast; no intent is built.
            @Override
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });


        // =====================================================
        // MESSAGE (SMS) (currently unavailable)
        // =====================================================
        btnMessage.setOnClickListener(new View.OnClickListener() {
            // Only shows a toast; no intent is built.
            @Override
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });


        // =====================================================
        // EMAIL
        // =====================================================
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for an empty selection here, before handing off to showEmailDialog for
                // the rest of the email flow.
                if (FlightSelection.bookedFlights.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    showEmailDialog();
                }
            }
        });


        // =====================================================
        // MORE (Universal Share)
        // =====================================================
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same empty-selection rule as the Gmail button.
                if (FlightSelection.bookedFlights.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {

                    // The formatting below matches the Gmail handler entry for entry, so a change
                    // to the itinerary layout has to be made in both places to keep the two shares
                    // identical.
                    String bookedFlightsFromOtherActivity = FlightSelection.bookedFlights.toString();

                    List<String> flightInfo = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(bookedFlightsFromOtherActivity);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            flightInfo.add((i + 1) + ") \u2708 " +
                                    jsonArray.getJSONObject(i).getString("FlightNo"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("ORG") + " -");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DES"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("OrgTime"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DesDate"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("DesTime"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Baggage"));
                            flightInfo.add("  ");
                            flightInfo.add("\u20b9 " + jsonArray.getJSONObject(i).getString("Fare"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Stops"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Refund"));
                            flightInfo.add("\n\n");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }

                    String formattedFlightInfo =
                            flightInfo.toString()
                                    .replace("[", "")
                                    .replace("]", "")
                                    .replace(",", "");

                    String initialText =
                            "Your Flight Information for "
                                    + session.getString("WOrgCity") + " - "
                                    + session.getString("WDesCity")
                                    + "\uD83D\uDCC3\uD83D\uDC47\n\n"
                                    + formattedFlightInfo
                                    + "\n\nR --> Refundable\nNR --> Non Refundable"
                                    + "\n\nThank you for choosing "
                                    + session.getString("AgencyName").trim()
                                    + ". \nIn case of any urgent support \uD83C\uDFEA "
                                    + "\nContact \u260E : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nMobile \uD83D\uDCF2 : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nEmail \uD83D\uDCE7 : "
                                    + prefs.getString("EmailID", null).trim()
                                    + "\n";

                    Intent moreIntent = new Intent(Intent.ACTION_SEND);
                    // Plain text type with no recipient extra, so the standard chooser offers any
                    // app that accepts shared text.
                    moreIntent.setType("text/plain");
                    moreIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    moreIntent.putExtra(Intent.EXTRA_TEXT, initialText);

                    // Uses the platform chooser, which shows the "Share Itinerary" title over all
                    // matching apps.
                    startActivity(Intent.createChooser(moreIntent, "Share Itinerary"));
                }
            }
        });


        // Transparent dialog background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Shown only after content, window layout, listeners and background are set, so the first
        // frame already has the full sheet.
        dialog.show();
    }
}
