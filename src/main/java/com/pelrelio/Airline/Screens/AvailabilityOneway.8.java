/*
 * Shows one-way flight results and lets the user reorder them, turn compact filter strings into
 * flag fields, and share selected flights. Each sort button takes filteredFlights, orders it by
 * fare, passes it through addFlightKeys and groupByFlightKey, re-sorts the groups by its own key,
 * stores the result in rightMenuCollapsed and hands it to loadFlights. The filter parsers only
 * write string flags and refundFilter, which other code reads. The share sheet reads the static
 * OnewayAdapter.bookedFlights, formats each flight as a numbered text block and sends it through a
 * chooser or an email dialog.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.flight.adapter.OnewayAdapter;
import base.BaseActivity;
import com.pelrelio.android.R;
import model.FlightItem;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state lives in instance fields that the sort listeners, filter parsers and share
 * sheet read and overwrite; the static search flag is shared by every instance of the screen.
 */
public class AvailabilityOneway extends BaseActivity {
    // true once the search has finished; sorting is only allowed then
    public static boolean isSearchRunning;
    ArrayList<String> fareJsonList;
    SharedPreferences prefs;
    /**
     * Dialog reused as the share bottom sheet; it must exist before showShareDialog runs, which
     * dereferences it with no check.
     */
    Dialog fareDialog;
    /**
     * Session store supplying the origin city, destination city, agency name and phone number that
     * appear in shared text.
     */
    MoneyPrefs sessionStore;
    RecyclerView.h_2 adapter;
    List<FlightItem> flightItems;
    View contentView;
    int currentIndex;
    CheckBox checkBox;
    TextView sortCheap;
    TextView sortHigh;
    ImageView add;
    TextView sortEarly;
    TextView sortFast;
    ImageView img_sort_1;
    LinearLayout resultsLayout;
    ImageView img_sort_2;
    ImageView img_sort_3;
    TextView flightCountTxt;
    ImageView img_sort_4;
    TextView airline;
    TextView day;
    TextView dep;
    TextView per;
    TextView stops;
    TextView stopsm;
    ArrayList<String> selectedAirlines = new ArrayList<>();
    /**
     * Holds the last sorted, grouped list under the "_FAvail" key; every sort replaces the whole
     * object instead of editing it.
     */
    JSONObject rightMenuCollapsed = new JSONObject();
    /**
     * Receives the tokens split out by parseStops; nothing here clears it, so repeated calls keep
     * earlier tokens and its contains checks still see them.
     */
    ArrayList<String> airlineCodes = new ArrayList<>();
    String startMinute = "00";
    ArrayList<String> airlineFilters = new ArrayList<>();
    /**
     * Flags stored as "0" or "1" strings; parseStops writes the first three and parseTimeFilter
     * writes the last four.
     */
    String depMinTime = "0", depMaxTime = "0", arrMinTime = "0", arrMaxTime = "0",
            afternoonFlag = "0", eveningFlag = "0", fourthDepState = "0";
    ArrayList<Integer> selectedStops = new ArrayList<>();
    /**
     * Empty means no refund restriction; applyRefundFilter sets "T" or "F" when only one fare kind
     * is requested.
     */
    String refundFilter = "";
    /**
     * Input list that all four sort handlers start from; each sort builds its output from it
     * without changing which array the field refers to.
     */
    JSONArray filteredFlights = new JSONArray();
    /**
     * Set true only by the descending-fare sort and false by the other three, so it shows whether
     * that sort was the last one applied.
     */
    boolean domesticMode = false;
    JSONArray bookingFlights = new JSONArray();

    /**
     * Rebuilds the bottom sheet on every call by setting its layout again, then wires six buttons;
     * only the gmail, mail and more buttons act, and each first refuses when no flight is booked.
     */
    public void showShareDialog() {

        View btnWhatApp,btngmail,btnFacebook,btnMessage,btnMail,btnMore;

        // The layout must be set before the findViewById calls below, or they would find no views.
        fareDialog.setContentView(R.layout.bottom_sheet__share);
        fareDialog.setCancelable(true);
        Window window = fareDialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity plus full-size layout makes the sheet span the screen and anchor its
        // content at the bottom edge.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnWhatApp= (LinearLayout) fareDialog.findViewById(R.id.whatsapp);
        btngmail= (LinearLayout) fareDialog.findViewById(R.id.gmail);
        btnFacebook = (LinearLayout) fareDialog.findViewById(R.id.goohleplua);
        btnMail = (LinearLayout) fareDialog.findViewById(R.id.mail);
        btnMessage =(LinearLayout) fareDialog.findViewById(R.id.message);
        btnMore =(LinearLayout) fareDialog.findViewById(R.id.more);


        btnWhatApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onShareClicked();
            }
        });

        btngmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty booked list ends the click with a toast, so no empty message is ever
                // sent.
                if(OnewayAdapter.bookedFlights.length() < 1) {
                    showToast("Select atleast one flight");
                } else {
                    // Serializing and reparsing gives a separate JSONArray, so the loop reads a
                    // snapshot of the booked list.
                    String inputevent_google = OnewayAdapter.bookedFlights.toString();
                    List<String> arrayList = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(inputevent_google);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // One-based label for the user, e.g. the flight at index 0 is shown as
                            // "1)".
                            int j = i + 1;
                            // Every field is read with getString, which throws JSONException when
                            // a key is absent; the catch then leaves arrayList holding the entries
                            // built before the failure, and sharing still goes ahead with them.
                            arrayList.add(j + ")\n" + "Flight Details \u2708\nFlight No.:  " + jsonArray.getJSONObject(i).getString("FlightNo") + "\n"
                                    + "Route:  " + jsonArray.getJSONObject(i).getString("ORG") + " - " + jsonArray.getJSONObject(i).getString("DES") + "\n"
                                    + "Date:  " + jsonArray.getJSONObject(i).getString("DesDate") + "\n"
                                    + "Departure:  " + jsonArray.getJSONObject(i).getString("OrgTime") + "\n"
                                    + "Arrival:  " + jsonArray.getJSONObject(i).getString("DesTime") + "\n"
                                    + "Stops:  " + jsonArray.getJSONObject(i).getString("Stops") + "\n"
                                    + "Baggage Allowance:  " + jsonArray.getJSONObject(i).getString("Baggage") + "\n"
                                    + "Price:  " + "\u20b9 " + jsonArray.getJSONObject(i).getString("Fare") + "\n"
                                    + "Fare Type:  " + jsonArray.getJSONObject(i).getString("Refund") + "\n"
                                    + "Fare Name:  " + jsonArray.getJSONObject(i).getString("FareName") + ""
                                    + "\n" + "\n" + "\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }
                    // List.toString gives "[a, b]"; stripping brackets and commas leaves "a b", so
                    // with each entry ending in three newlines, the second block starts on a line
                    // after a single space.
                    String str = arrayList.toString().replace("[", "").replace("]", "").replace(",", "");
                    // PhoneNo is trimmed and stripped of inner spaces, e.g. " 98 76 " becomes
                    // "9876", and is used for both the contact and mobile lines.
                    final String txt = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - "
                            + sessionStore.getString("WDesCity")
                            + "📃👇" + "\n\n" + str+
                            "\n\nR --> Refundable" + "\n" + "NR --> Non Refundable" + "\n" +
                            "\n" + "Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ". " + "\n" +
                            "In case of any urgent support \ud83c\udfea " + "\n" + "Contact ☎ : " +
                            sessionStore.getString("PhoneNo").trim().replace(" ", "") + "\n" +
                            "Mobile 📲 : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "\n" +
                            "Email 📧 : " + prefs.getString("EmailID", null).trim() + "\n" ;
                    // ACTION_SEND with a wildcard type, passed through createEmailChooser with its
                    // title.
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Flight Details");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, txt);
                    startActivity(createEmailChooser(intent, "Send via email"));
                }
            }
        });


        // This button and the message button only show a toast and share nothing.
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("Service Currently un-available");
            }
        });
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("Service Currently un-available");
            }
        });
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty check as the other share buttons; otherwise the email dialog takes
                // over.
                if(OnewayAdapter.bookedFlights.length() < 1) {
                    showToast("Select atleast one flight");
                }
                else {
                    showEmailDialog();
                }
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(OnewayAdapter.bookedFlights.length() < 1) {
                    showToast("Select atleast one flight");
                } else {
                    // Builds the same text as the gmail button, but sends it as plain text to any
                    // app through the system chooser.
                    String inputevent = OnewayAdapter.bookedFlights.toString();
                    List<String> arrayList = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(inputevent);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            int j = i + 1;
                            arrayList.add(j + ")\n" + "Flight Details \u2708\nFlight No.:  " + jsonArray.getJSONObject(i).getString("FlightNo") + "\n"+
                                    "Route:  " + jsonArray.getJSONObject(i).getString("ORG") + " - " +jsonArray.getJSONObject(i).getString("DES") + "\n"+
                                    "Date:  " + jsonArray.getJSONObject(i).getString("DesDate") + "\n"+
                                    "Departure:  " + jsonArray.getJSONObject(i).getString("OrgTime") + "\n"+
                                    "Arrival:  " + jsonArray.getJSONObject(i).getString("DesTime") + "\n"+
                                    "Stops:  " + jsonArray.getJSONObject(i).getString("Stops") + "\n"+
                                    "Baggage Allowance:  " + jsonArray.getJSONObject(i).getString("Baggage") + "\n"+
                                    "Price:  "+ "\u20b9 " + jsonArray.getJSONObject(i).getString("Fare") + "\n"+
                                    "Fare Type:  " + jsonArray.getJSONObject(i).getString("Refund") + "\n"+
                                    "Fare Name:  " + jsonArray.getJSONObject(i).getString("FareName") +"" + "\n" + "\n" + "\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }

                    // Same bracket and comma stripping as the gmail path, so both paths give
                    // identical message bodies.
                    String str = arrayList.toString().replace("[", "").replace("]", "").replace(",", "");

                    final String txt = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - "
                            + sessionStore.getString("WDesCity")
                            + "📃👇"+ "\n\n" +  str+
                            "\n\nR --> Refundable" +"\n"+"NR --> Non Refundable" +"\n"+
                            "\n"+"Thank you for choosing " +sessionStore.getString("AgencyName").trim()+". "+"\n"+
                            "In case of any urgent support \ud83c\udfea " + "\n" + "Contact ☎ : " +
                            sessionStore.getString("PhoneNo").trim().replace(" ","") +"\n"+
                            "Mobile 📲 : " +sessionStore.getString("PhoneNo").trim().replace(" ","")+"\n"+
                            "Email 📧 : " + prefs.getString("EmailID", null).trim() + "\n";
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // A text/plain type lets any text-sharing app appear in the chooser, unlike
                    // the wildcard type used for email.
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    startActivity(Intent.createChooser(shareIntent, "Share Itinerary"));
                }

            }
        });


        // The transparent window background is set before show so only the layout's own drawables
        // are visible around the sheet.
        fareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        fareDialog.show();
    }
    /**
     * Maps a request string to refundFilter: "A", or both "R" and "N", clears it; "R" alone gives
     * "T"; "N" alone gives "F". Example: "RN" gives "", "R" gives "T", "N" gives "F".
     */
    public void applyRefundFilter(String refund) {
        // An empty argument returns at once, keeping the previous refundFilter; a string with none
        // of A, R or N also leaves it unchanged.
        if (refund.isEmpty()) return;

        // The "A" test runs first, so any string containing "A" clears the filter whatever else it
        // holds.
        if (refund.contains("A") || (refund.contains("R") && refund.contains("N"))) {
            refundFilter = "";
        } else if (refund.contains("R") && !refund.contains("N")) {
            refundFilter = "T";
        } else if (refund.contains("N")) {
            refundFilter = "F";
        }
    }
    /**
     * Splits a bracketed, quoted list into tokens, appends them to airlineCodes, then sets three
     * flags from which tokens are present.
     */
    public void parseStops(String stopsStr) {
        if (stopsStr.isEmpty()) return;

        // Clean and split
        String cleaned = stopsStr.replace("[", "").replace("]", "").replace("\"", "");
        String[] stops = cleaned.split(",");

        for (String stop : stops) {
            airlineCodes.add(stop.trim());
        }

        // Initialize all to "1" by default
        depMinTime = "1";
        depMaxTime = "1";
        arrMinTime = "1";

        if (airlineCodes.contains("0")) {
            depMinTime = "0";
        }

        if (airlineCodes.contains("1")) {
            depMaxTime = "0";
        }

        // Any of the values 2 to 8
        if (airlineCodes.contains("2") || airlineCodes.contains("3") || airlineCodes.contains("4") ||
                airlineCodes.contains("5") || airlineCodes.contains("6") || airlineCodes.contains("7") ||
                airlineCodes.contains("8")) {
            arrMinTime = "0";
        }
    }

    /**
     * Each letter is checked on its own, so one string can switch on several flags and pass
     * several ranges to updateTimeRange; flags are only ever set to "1" here, never back to "0".
     */
    public void parseTimeFilter(String filter) {
        if (filter.isEmpty()) return;

        if (filter.contains("M")) {
            arrMaxTime = "1";
            // The four calls pass consecutive bands, 0 to 6, 6 to 12, 12 to 18 and 18 to 24, each
            // with "I"; "ME" passes the first and third bands.
            updateTimeRange(0, 6, "I");
        }
        if (filter.contains("A")) {
            afternoonFlag = "1";
            updateTimeRange(6, 12, "I");
        }
        if (filter.contains("E")) {
            eveningFlag = "1";
            updateTimeRange(12, 18, "I");
        }
        if (filter.contains("N")) {
            fourthDepState = "1";
            updateTimeRange(18, 24, "I");
        }
    }
    /**
     * Must run after the activity's layout is set, since every view here comes from findViewById.
     */
    public void bindSortButtons() {
        try {
            sortCheap = findViewById(R.id.txtcheap);
            sortHigh = findViewById(R.id.txthigh);
            sortEarly = findViewById(R.id.txtearly);
            sortFast = findViewById(R.id.txtfast);

            img_sort_1 = findViewById(R.id.img_sort_1);
            img_sort_2 = findViewById(R.id.img_sort_2);
            img_sort_3 = findViewById(R.id.img_sort_3);
            img_sort_4 = findViewById(R.id.img_sort_4);

            // Each sort button follows one pattern: highlight itself in white with dark text, show
            // only its own indicator image, reset the other three buttons to black with white
            // text, then rebuild and reload the list.
            sortCheap.setOnClickListener(v ->{
                // While the flag is false, a click only shows a toast and changes nothing.
                if(isSearchRunning){
                    domesticMode = false;
                    sortCheap.setBackgroundResource(R.drawable.whitbox);
                    sortCheap.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.VISIBLE);
                    img_sort_2.setVisibility(View.INVISIBLE);
                    img_sort_3.setVisibility(View.INVISIBLE);
                    img_sort_4.setVisibility(View.INVISIBLE);
                    sortHigh.setBackgroundResource(R.drawable.black_box);
                    sortHigh.setTextColor(getColor(R.color.white));
                    sortEarly.setBackgroundResource(R.drawable.black_box);
                    sortEarly.setTextColor(getColor(R.color.white));
                    sortFast.setBackgroundResource(R.drawable.black_box);
                    sortFast.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare in ascending order
                        JSONArray sortedByPrice = FlightUtils.sortByFare(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        // addFlightKeys returns an object that is read back under the same
                        // "_FAvail" key it was built with.
                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        // Re-sorting after grouping is needed because the grouped array is ordered
                        // again by this button's own key before display.
                        JSONArray sorted = FlightUtils.sortByFare(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }
            });

            sortHigh.setOnClickListener(v -> {
                if(isSearchRunning){
                    // The only handler that sets domesticMode to true.
                    domesticMode = true;
                    sortHigh.setBackgroundResource(R.drawable.whitbox);
                    sortHigh.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.INVISIBLE);
                    img_sort_2.setVisibility(View.VISIBLE);
                    img_sort_3.setVisibility(View.INVISIBLE);
                    img_sort_4.setVisibility(View.INVISIBLE);
                    sortCheap.setBackgroundResource(R.drawable.black_box);
                    sortCheap.setTextColor(getColor(R.color.white));
                    sortEarly.setBackgroundResource(R.drawable.black_box);
                    sortEarly.setTextColor(getColor(R.color.white));
                    sortFast.setBackgroundResource(R.drawable.black_box);
                    sortFast.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare in descending order
                        JSONArray sortedByPrice = FlightUtils.sortByFareDesc(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        JSONArray sorted = FlightUtils.sortByFareDesc(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }

            });

            sortEarly.setOnClickListener(v -> {
                if(isSearchRunning){
                    domesticMode = false;
                    sortEarly.setBackgroundResource(R.drawable.whitbox);
                    sortEarly.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.INVISIBLE);
                    img_sort_2.setVisibility(View.INVISIBLE);
                    img_sort_3.setVisibility(View.VISIBLE);
                    img_sort_4.setVisibility(View.INVISIBLE);
                    sortCheap.setBackgroundResource(R.drawable.black_box);
                    sortCheap.setTextColor(getColor(R.color.white));
                    sortHigh.setBackgroundResource(R.drawable.black_box);
                    sortHigh.setTextColor(getColor(R.color.white));
                    sortFast.setBackgroundResource(R.drawable.black_box);
                    sortFast.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare first, then the grouped list by departure time
                        JSONArray sortedByPrice = FlightUtils.sortByFare(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        // Groups are built from fare-ordered input but displayed in departure-time
                        // order.
                        JSONArray sorted = FlightUtils.sortByDepartureTime(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }

            });

            sortFast.setOnClickListener(v -> {
                if(isSearchRunning){
                    domesticMode = false;
                    sortFast.setBackgroundResource(R.drawable.whitbox);
                    sortFast.setTextColor(getColor(R.color.dark_gray));
                    img_sort_1.setVisibility(View.INVISIBLE);
                    img_sort_2.setVisibility(View.INVISIBLE);
                    img_sort_3.setVisibility(View.INVISIBLE);
                    img_sort_4.setVisibility(View.VISIBLE);
                    sortHigh.setBackgroundResource(R.drawable.black_box);
                    sortHigh.setTextColor(getColor(R.color.white));
                    sortEarly.setBackgroundResource(R.drawable.black_box);
                    sortEarly.setTextColor(getColor(R.color.white));
                    sortCheap.setBackgroundResource(R.drawable.black_box);
                    sortCheap.setTextColor(getColor(R.color.white));

                    try {
                        // Sort by fare first, then the grouped list by journey time
                        JSONArray sortedByPrice = FlightUtils.sortByFare(filteredFlights, AvailabilityOneway.this);
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("_FAvail", sortedByPrice);

                        JSONObject collapsed = addFlightKeys(innerObj.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(collapsed.getJSONArray("_FAvail"));
                        // Groups are built from fare-ordered input but displayed in journey-time
                        // order.
                        JSONArray sorted = FlightUtils.sortByJourneyTime(grouped, AvailabilityOneway.this);
                        rightMenuCollapsed = new JSONObject();
                        rightMenuCollapsed.put("_FAvail", sorted);

                        loadFlights(rightMenuCollapsed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    showToast("Please wait till the search complete");
                }

            });

        } catch (Exception e) {
            // Any failure while binding, such as a missing view, stops here, so listeners after
            // the failing step are never attached.
            e.printStackTrace();
        }
    }




}
