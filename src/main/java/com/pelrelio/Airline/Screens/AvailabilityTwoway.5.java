/*
 * Drives a round-trip flight results screen where the traveller picks one outbound and one return
 * flight from two lists and then proceeds. setListeners wires every control. A tap in either list
 * copies that row's data, read by adapter position from parallel lists, into the summary views,
 * fields and sessionStore. A sliding pane swaps which list is shown in full and which in compact
 * form, and the proceed button checks the two picks against each other. Nearly every handler is
 * gated on outboundLoaded and returnLoaded both being true, so nothing but a toast happens until
 * both result sets have loaded.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;

import imageload.ImageRequestOptions;
import app.prefs.MoneyPrefs;
import app.flight.adapter.ChangeFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter2;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;
import base.BaseActivity;
import model.FlightItem;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import diskcache.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the screen's views, the two flight lists and many per-row lists that the tap handlers read
 * by the tapped adapter position, so each per-row list must stay in the same order as the rows its
 * list shows.
 */
public class AvailabilityTwoway extends BaseActivity {
    RecyclerView departureRecycler;
    RecyclerView returnRecycler;
    LinearLayout depHideLayout;
    LinearLayout retHideLayout;
    LinearLayout depLayout;
    RecyclerView.Adapter departureAdapter;
    LinearLayout retLayout;
    RecyclerView.Adapter returnAdapter;
    ImageView closeIcon;
    RecyclerView departurePanelRecycler;
    RecyclerView returnFareRecycler;
    RecyclerView.Adapter departurePanelAdapter;
    MoneyPrefs sessionStore;
    RecyclerView.Adapter returnFareAdapter;
    List<FlightItem> onwardFlights;
    SlidingPaneLayout slidingPane;
    List<FlightItem> returnFlights;
    View rootView;
    TextView depTimeText;
    LinearLayout backLayout;
    MoneyPrefs localStore;
    ImageView backIcon;
    TextView retTimeText;
    ImageView filterIcon;
    ImageView depImage;
    ImageView retImage;
    TextView depText;
    TextView retText;
    TextView depFareText;
    JSONObject responseJson;
    TextView retFareText;
    JSONObject[] flightObjects;
    TextView fareText;
    LinearLayout backLayoutTwo;
    Button proceedButton;
    String searchKey;
    ImageView sortIcon;
    LinearLayout departureContinueLayout;
    LinearLayout filterLayoutTwo;
    FrameLayout closedPanelFrame;
    CheckBox filterCheckBox;
    FrameLayout openPanelFrame;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<String> departureFlightStrings;
    JSONArray departureFlights;
    ArrayList<String> returnAirlines;
    JSONArray availabilityArray;
    ArrayList<String> departureFlightIds;
    ArrayList<String> returnFlightIds;
    JSONArray returnFlights2;
    ArrayList<String> departureFareStrings;
    JSONArray returnFares2;
    ArrayList<String> returnFareStrings;
    Dialog loadingDialog;
    String depFromTime = "00";
    String depToTime = "24";
    /**
     * Both flags start false, so every gated handler only shows a toast until both become true.
     */
    boolean outboundLoaded = false;
    boolean returnLoaded = false;
    /**
     * Per-row lists read by position in the tap handlers; an index past the end of any of them
     * throws and is swallowed by that handler's catch.
     */
    ArrayList<String> departureJourneyCodes = new ArrayList<>();
    ArrayList<String> returnJourneyCodes = new ArrayList<>();
    ArrayList<String> departureStopCounts = new ArrayList<>();
    ArrayList<String> returnStopCounts = new ArrayList<>();
    String departureStops = "";
    String returnStops = "";
    String departureJourney = "";
    String returnJourney = "";
    String departureFare = "";
    String returnFare = "";
    ArrayList<String> departureAirlineCodes = new ArrayList<>();
    ArrayList<String> departureOrigins = new ArrayList<>();
    ArrayList<String> departureDestinations = new ArrayList<>();
    ArrayList<String> classList = new ArrayList<>();
    ArrayList<String> returnAirlineCodes = new ArrayList<>();
    ArrayList<String> returnDepartureTimes = new ArrayList<>();
    ArrayList<String> returnArrivalTimes = new ArrayList<>();
    ArrayList<String> arrivalCities = new ArrayList<>();
    String departureTime = "";
    String returnTime = "";
    ArrayList<String> pendingList = new ArrayList<>();
    ArrayList<String> allAirlines = new ArrayList<>();
    /**
     * Hold the ids of the rows last tapped in each list and stay empty until a tap.
     */
    String selectedDepartureFlightId = "";
    String selectedReturnFlightId = "";
    /**
     * The proceed handler compares rawFromDate and departureDate as plain strings and applies the
     * same-day gap check only when they are equal.
     */
    String rawFromDate = "";
    String departureDate = "";
    ArrayList<String> airlineFilters = new ArrayList<>();
    String lastFilter = "";

    /**
     * Must run after the view fields and sessionStore are assigned, because it dereferences each
     * view at once; it also clears the two session position keys that proceeding depends on.
     */
    public void setListeners() {
        // Rebuilds both result adapters with flag "Y" when checked and "N" when unchecked, each
        // time with a new empty airline list and JSONArray, so earlier filter lists are dropped.
        filterCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (outboundLoaded && returnLoaded) {
                    ArrayList<String> airlinesList1 = new ArrayList<String>();
                    JSONArray fareList = new JSONArray();
                    departureAdapter = new DepartureFlightAdapter(onwardFlights, AvailabilityTwoway.this, "Y", airlinesList1, fareList, loadingDialog);
                    departureRecycler.setAdapter(departureAdapter);
                    returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilityTwoway.this, "Y", airlinesList1, fareList, loadingDialog);
                    returnRecycler.setAdapter(returnAdapter);
                } else {
                    showToast("Please wait till the search complete");
                }
            } else {
                if (outboundLoaded && returnLoaded) {
                    ArrayList<String> airlinesList2 = new ArrayList<String>();
                    JSONArray flightsList = new JSONArray();
                    departureAdapter = new DepartureFlightAdapter(onwardFlights, AvailabilityTwoway.this, "N", airlinesList2, flightsList, loadingDialog);
                    departureRecycler.setAdapter(departureAdapter);
                    returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilityTwoway.this, "N", airlinesList2, flightsList, loadingDialog);
                    returnRecycler.setAdapter(returnAdapter);
                } else {
                    // Re-checking the box fires this listener again with isChecked true; while
                    // loading is unfinished that branch shows the same toast, so it appears twice
                    // and the box stays checked.
                    filterCheckBox.setChecked(true);
                    showToast("Please wait till the search complete");
                }
            }
        });

        departureRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true only for a released tap, so scrolls and flings never
            // count as a selection.
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // rootView is one field shared by all three item listeners and holds whichever row
                // was last under a touch.
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int pos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        if (outboundLoaded && returnLoaded) {
                            // The placeholder is swapped for the summary before any data is read,
                            // so a failure below still leaves the summary shown with its previous
                            // contents.
                            depHideLayout.setVisibility(View.GONE);
                            depLayout.setVisibility(View.VISIBLE);
                            try {
                                // Each departure row keeps its flight and fare details as JSON
                                // text, parsed here; malformed text throws and skips the rest of
                                // this update.
                                departureFlights = new JSONArray(departureFlightStrings.get(pos));
                                availabilityArray = new JSONArray(departureFareStrings.get(pos));
                                selectedDepartureFlightId = departureFlightIds.get(pos);
                                departureJourney = departureJourneyCodes.get(pos);
                                // The saved stop value is one less than the stored count, e.g. "2"
                                // becomes "1"; a non-numeric count throws and is caught below.
                                departureStops = String.valueOf(Integer.parseInt(departureStopCounts.get(pos)) - 1);
                                sessionStore.put("onwrdstop", departureStops);
                                sessionStore.put("depjouney", departureJourney);
                                String airline = departureAirlineCodes.get(pos);

                                // The logo address is the session's base URL followed by the
                                // trimmed airline code and ".png"; the placeholder shows while it
                                // loads and the fallback on error.
                                String URL = sessionStore.get("AirlineLOGOURL");
                                ImageRequestOptions options = new ImageRequestOptions()
                                        .centerCrop()
                                        .diskCacheStrategy(AppConstants.DISK_CACHE_STRATEGY)
                                        .placeholder(R.drawable.ic_riya_logo)
                                        .error(R.drawable.fallback);

                                Glide.with(AvailabilityTwoway.this)
                                        .load(URL + airline.toString().trim() + ".png")
                                        .apply(options)
                                        .into(depImage);

                                // Joins origin and destination with a hyphen, e.g. "MAA" and "DEL"
                                // give "MAA-DEL".
                                String Scity1 = departureOrigins.get(pos) + "-" + departureDestinations.get(pos);

                                depText.setText(Scity1);

                                departureFare = classList.get(pos);
                                departureTime = pendingList.get(pos);
                                // Keep only the trailing "HH:mm" part
                                departureTime = departureTime.substring(Math.max(departureTime.length() - 5, 0));

                                // An empty fare leaves the previous amount in depFareText;
                                // otherwise a value such as "4500" is formatted as Indian-locale
                                // currency.
                                if (!departureFare.equals("")) {
                                    Double price = Double.valueOf(departureFare);
                                    String indianPrice = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(price);
                                    depFareText.setText(indianPrice);
                                }

                                // The total is shown only once both summaries are visible, which
                                // means a row has been tapped in each list.
                                if (depLayout.getVisibility() == View.VISIBLE && retLayout.getVisibility() == View.VISIBLE) {
                                    fareText.setVisibility(View.VISIBLE);
                                } else {
                                    fareText.setVisibility(View.INVISIBLE);
                                }

                                // Runs after departureFare and departureTime are updated, so it
                                // works from this tap's values.
                                updateTotalFare();
                                // Every path returns false so the RecyclerView keeps handling the
                                // gesture itself and scrolling and row views still get their
                                // touches.
                                return false;

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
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

        returnRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int pos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        if (outboundLoaded && returnLoaded) {
                            retHideLayout.setVisibility(View.GONE);
                            retLayout.setVisibility(View.VISIBLE);
                            // returnAirlines holds JSON array text for the tapped row; it is
                            // parsed and also saved to the session under "jrrGrp_rt" as a string.
                            returnFlights2 = new JSONArray(returnAirlines.get(pos));
                            returnFares2 = new JSONArray(returnFareStrings.get(pos));
                            selectedReturnFlightId = returnFlightIds.get(pos);
                            returnJourney = returnJourneyCodes.get(pos);
                            // As on the departure side, the saved stop value is the stored count
                            // minus one, and a non-numeric count ends the update in the catch.
                            returnStops = String.valueOf(Integer.parseInt(returnStopCounts.get(pos)) - 1);
                            sessionStore.put("rtunstop", returnStops);
                            sessionStore.put("retjouney", returnJourney);
                            sessionStore.put("jrrGrp_rt", returnFlights2.toString());
                            String airline = returnAirlineCodes.get(pos);

                            String URL = sessionStore.get("AirlineLOGOURL");
                            ImageRequestOptions options = new ImageRequestOptions()
                                    .centerCrop()
                                    .diskCacheStrategy(AppConstants.DISK_CACHE_STRATEGY)
                                    .placeholder(R.drawable.ic_riya_logo)
                                    .error(R.drawable.fallback);

                            Glide.with(AvailabilityTwoway.this)
                                    .load(URL + airline.toString().trim() + ".png")
                                    .apply(options)
                                    .into(retImage);

                            // Joins the returnDepartureTimes and returnArrivalTimes entries with a
                            // hyphen, the way depText joins origin and destination.
                            String Dcity1 = returnDepartureTimes.get(pos) + "-" + returnArrivalTimes.get(pos);

                            retText.setText(Dcity1);
                            // arrivalCities supplies this row's fare string and allAirlines its
                            // time string; both must be numeric and time-shaped respectively,
                            // since they are parsed later.
                            returnFare = arrivalCities.get(pos);

                            returnTime = allAirlines.get(pos);
                            // Keep only the trailing "HH:mm" part
                            returnTime = returnTime.substring(Math.max(returnTime.length() - 5, 0));

                            if (!returnFare.equals("")) {
                                Double price2 = Double.valueOf(returnFare);
                                String indianPrice2 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(price2);
                                retFareText.setText(indianPrice2);
                            }

                            if (depLayout.getVisibility() == View.VISIBLE && retLayout.getVisibility() == View.VISIBLE) {
                                fareText.setVisibility(View.VISIBLE);
                            } else {
                                fareText.setVisibility(View.INVISIBLE);
                            }

                            updateTotalFare();
                            return false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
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

        // Both back controls finish the activity the same way.
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                onBackPressed();
            }
        });
        backLayoutTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                onBackPressed();
            }
        });

        // fadeIn is applied to the compact departure list each time the pane opens.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);

        // Clearing both position keys here means the proceed button refuses until both are filled
        // again.
        sessionStore.put("depatureposition", "");
        sessionStore.put("returnposition", "");
        Animation animationFadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        // Touching the pane toggles it: when closed it opens, shows the return list and open frame
        // and consumes the touch; when open it shows the full departure list and closes.
        slidingPane.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!slidingPane.isOpen()) {
                    returnRecycler.setVisibility(View.VISIBLE);
                    openPanelFrame.setVisibility(View.VISIBLE);
                    closedPanelFrame.setVisibility(View.GONE);
                    depTimeText.setVisibility(View.INVISIBLE);
                    retTimeText.setVisibility(View.VISIBLE);
                    slidingPane.openPane();
                    return true;
                } else {
                    departureRecycler.setVisibility(View.VISIBLE);
                    int pos = ((LinearLayoutManager) departurePanelRecycler.getLayoutManager()).G1();
                    departureRecycler.W0(pos);
                    openPanelFrame.setVisibility(View.GONE);
                    closedPanelFrame.setVisibility(View.VISIBLE);
                    slidingPane.closePane();

                }
                return false;
            }
        });

        // Each pane state shows one full list and one compact list: closed shows departureRecycler
        // with returnFareRecycler, open shows departurePanelRecycler with returnRecycler.
        slidingPane.a(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelClosed(View panel) {
                depTimeText.setVisibility(View.VISIBLE);
                retTimeText.setVisibility(View.INVISIBLE);
                openPanelFrame.setVisibility(View.GONE);
                closedPanelFrame.setVisibility(View.VISIBLE);
                // A new ChangeFlightAdapter2 is built on every close, so the compact return list
                // always reflects the current returnFlights.
                returnFareAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilityTwoway.this);
                returnFareRecycler.setAdapter(returnFareAdapter);
                returnFareRecycler.setVisibility(View.VISIBLE);
                int pos = ((LinearLayoutManager) returnRecycler.getLayoutManager()).G1();
                returnFareRecycler.W0(pos);
                departurePanelRecycler.setVisibility(View.GONE);
                returnRecycler.setVisibility(View.GONE);

            }

            @Override
            public void onPanelOpened(View panel) {
                // Likewise a new ChangeFlightAdapter over onwardFlights is built on every open,
                // while the full departure and compact return lists fade out and hide.
                departurePanelAdapter = new ChangeFlightAdapter(onwardFlights, AvailabilityTwoway.this);
                departurePanelRecycler.setAdapter(departurePanelAdapter);
                departurePanelRecycler.setVisibility(View.VISIBLE);
                departurePanelRecycler.startAnimation(fadeIn);
                openPanelFrame.setVisibility(View.VISIBLE);
                closedPanelFrame.setVisibility(View.GONE);
                int pos = ((LinearLayoutManager) departureRecycler.getLayoutManager()).G1();
                departurePanelRecycler.W0(pos);
                departureRecycler.setVisibility(View.GONE);
                departureRecycler.startAnimation(animationFadeout);
                returnFareRecycler.setVisibility(View.GONE);
                returnFareRecycler.startAnimation(animationFadeout);
            }
        });

        departurePanelRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // A tap on the compact departure list closes the pane and sets the same views as
            // onPanelClosed, bringing back the full departure list and the compact return list.
            GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    slidingPane.closePane();
                    depTimeText.setVisibility(View.VISIBLE);
                    retTimeText.setVisibility(View.INVISIBLE);
                    openPanelFrame.setVisibility(View.GONE);
                    closedPanelFrame.setVisibility(View.VISIBLE);
                    departureRecycler.setVisibility(View.VISIBLE);
                    departurePanelRecycler.setVisibility(View.GONE);
                    int pos = ((LinearLayoutManager) departurePanelRecycler.getLayoutManager()).G1();
                    departureRecycler.W0(pos);
                    returnRecycler.setVisibility(View.GONE);
                    returnFareAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilityTwoway.this);
                    returnFareRecycler.setAdapter(returnFareAdapter);
                    returnFareRecycler.setVisibility(View.VISIBLE);
                    pos = ((LinearLayoutManager) returnRecycler.getLayoutManager()).G1();
                    returnFareRecycler.W0(pos);
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int pos = recyclerView.getChildAdapterPosition(rootView);
                }
                // Always false so the compact list keeps scrolling; all tap work happens in the
                // gesture listener.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        departureContinueLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The filter dialog opens only after both searches have loaded.
                if (outboundLoaded && returnLoaded)
                    showFilterDialog();
                else
                    showToast("Please wait till the search complete");
            }
        });

        filterLayoutTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The sort dialog has the same loading gate.
                if (outboundLoaded && returnLoaded)
                    showSortDialog();
                else
                    showToast("Please wait till the search complete");
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Proceeding needs both loads and both session positions set; a different travel
                // date skips the time check and starts ResetAndRefreshTask directly.
                if (outboundLoaded && returnLoaded) {

                    new StringBuilder().append("depatureposition").append(sessionStore.get("depatureposition"));
                    new StringBuilder().append("returnposition").append(sessionStore.get("returnposition"));
                    if (!sessionStore.get("depatureposition").equals("") && !sessionStore.get("returnposition").equals("")) {

                        if (departureDate.equals(rawFromDate)) {

                            // Times compare as HHmm integers, e.g. "09:30" gives 930 and "14:15"
                            // gives 1415; a return not later than the departure on the same day is
                            // rejected straight away.
                            int onwordtime = Integer.parseInt(departureTime.replace(":", ""));
                            int returntime = Integer.parseInt(returnTime.replace(":", ""));

                            if (returntime > onwordtime) {

                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
                                    Date date1 = format.parse(returnTime);
                                    Date date2 = format.parse(departureTime);
                                    // difference is departure minus return, so it is negative
                                    // here, and integer division truncates toward zero; e.g. 09:30
                                    // and 14:15 give -17,100,000 ms, days 0, hours -4 flipped to
                                    // 4, so the task starts.
                                    long difference = date2.getTime() - date1.getTime();
                                    int days = (int) (difference / (1000 * 60 * 60 * 24));
                                    int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                    int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                    hours = (hours < 0 ? -hours : hours);
                                    // Same-day trips need at least two hours between the two flights
                                    if (hours >= 2) {
                                        new ResetAndRefreshTask().execute(new String[0]);
                                    } else {
                                        showSimpleAlert(" Please recheck the flights you selected.\n" +
                                                "Your second flight leaves before your first flight arrives!", "Warning");

                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                showSimpleAlert("Please recheck the flights you selected.\n" +
                                        "Your second flight leaves before your first flight arrives!", "Warning");

                            }
                        } else {
                            new ResetAndRefreshTask().execute(new String[0]);

                        }


                    } else {
                        // Shown when either session position key is still empty.
                        showToast("Please Select Flights");


                    }

                } else {
                    showToast("Please wait till the search complete");

                }
            }
        });

        // The sort views are bound and then initialised after all listeners are attached.
        bindSortViews();
        initSortViews();
    }
}
