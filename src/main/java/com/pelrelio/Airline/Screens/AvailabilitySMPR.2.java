package com.pelrelio.Airline.Screens;
import base.BaseActivity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.flight.adapter.ChangeFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter2;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s1.j_2;

public class AvailabilitySMPR extends base.BaseActivity {



    ArrayList<String> airlineNames,airlineCodes;
    ArrayList<String> returnFareList;
    ArrayList<String> selectedAirlines,arrivalSlots;

    MoneyPrefs sessionPrefs;

    SlidingPaneLayout slidingPane;
    FrameLayout expandedHeaderFrame,collapsedHeaderFrame;
    TextView  fareText, departureFareText, returnFareText, classLabel, amountLabel;
    TextView returnRouteText,  airlineText, departureRouteText,departTimeText;
    ImageView  iconImage,arrowImage;
    LinearLayout priceLayout,airlineLayout;
    CheckBox filterCheckBox;
    RecyclerView recyclerView, returnDateList, departureList, returnRecycler;
    ImageView backButton;
    Button continueButton,continueButton2;
    TextView dateText;
    String fromCity,destination,searchKey;
    Typeface fontTypeface;
    Dialog progressDialog;
    LinearLayout backLayout;
    Boolean isOneWay,flagB;
    RecyclerView.Adapter departureAdapter;
    RecyclerView.Adapter returnAdapter; // ReturnFlightAdapter
    RecyclerView.Adapter departureDateAdapter; // ChangeFlightAdapter
    RecyclerView.Adapter returnDateAdapter; // ChangeFlightAdapter2
    LinearLayout backLayoutAlt,filterLayout2;
    List<models.FlightItem> departureFlights;
    List<models.FlightItem> returnFlights;
    JSONObject returnPrices;
    ArrayList<String> departureFlightNumbers;
    ArrayList<String> returnFlightNumbers;
    ArrayList<String> departureFlightCounts;
    ArrayList<String> returnFlightCounts;

    JSONArray availabilityArray, fareArray;
    JSONArray outboundArray, returnArray;
    JSONArray outboundSortArray;
    ArrayList<String> departureAirlineCodes;
    ArrayList<String> returnSortKeys;
    ArrayList<String> departureArrivals;
    ArrayList<String> departureFromCodes;
    ArrayList<String> departureFareStrings;
    ArrayList<String> departureFares;
    String departureFare,returnFare,formattedToDate;

    ArrayList<String> returnAirlineCodes;
    ArrayList<String> returnArrivalTimes;
    ArrayList<String> returnDepartureTimes;
    ArrayList<String> returnFareStrings;
    LinearLayout departureContainer;

    String outboundSortKey,selectedFareLabel,rawFromDate,lastSearchDate,returnConnections,departureFlightNumber,returnFlightNumber;
    int returnCount;
    LinearLayout departureHideLayout,returnHideLayout;

    String  returnArrivalTime;
    ArrayList<String> returnArrivalDateTimes;


    View touchedChildView;
    ArrayList<String> departureArrivalDateTimes;
    String departureArrivalTime;
    String returnMaxFare, departureToTime;
    ArrayList<String> cachedKeys;
    TextView flightCountText,closedPanelHint;

    public void setupListeners() {
        this.filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayList<String> airlinePricelist = null;
                JSONArray outboundarray = null;




                if (isChecked) {

                    airlinePricelist = new ArrayList<>();



                    outboundarray= new JSONArray();



                    // Both adapters share the same new list and array and the "Y"/"N" flag, so
                    // they always switch mode together. The departure adapter is attached here,
                    // and the return adapter is attached after the if/else.
                    AvailabilitySMPR.this.departureAdapter = new DepartureFlightAdapter(AvailabilitySMPR.this.departureFlights, AvailabilitySMPR.this, "Y", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                    AvailabilitySMPR.this.departureList.setAdapter(AvailabilitySMPR.this.departureAdapter);

                    AvailabilitySMPR.this.returnAdapter = new ReturnFlightAdapter(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this, "Y", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                } else {


                    airlinePricelist = new ArrayList<>();


                    outboundarray= new JSONArray();



                    AvailabilitySMPR.this.departureAdapter = new DepartureFlightAdapter(AvailabilitySMPR.this.departureFlights, AvailabilitySMPR.this, "N", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                    AvailabilitySMPR.this.departureList.setAdapter(AvailabilitySMPR.this.departureAdapter);

                    AvailabilitySMPR.this.returnAdapter = new ReturnFlightAdapter(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this, "N", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                }
                // Attaches whichever return adapter the branch above just built.
                AvailabilitySMPR.this.returnRecycler.setAdapter(AvailabilitySMPR.this.returnAdapter);
            }
        });

        this.departureList.k(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Find the row under the finger. A touch between rows gives null and is ignored.
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                // The detector reports true only on a single tap up, so scrolls and flings never
                // select a row.
                if (AvailabilitySMPR.this.touchedChildView != null && this.gestureDetector.onTouchEvent(e)) {
                    // An adapter position taken while the adapter is changing can be NO_POSITION
                    // (-1). That would make the list lookups below throw.
                    int positionselected = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);

                    try {
                        if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {
                            AvailabilitySMPR.this.departureHideLayout.setVisibility(View.GONE);
                            AvailabilitySMPR.this.departureContainer.setVisibility(View.VISIBLE);

                            // Every parallel list here is indexed by the same adapter position.
                            // They must stay in the same order and length as departureFlights, or
                            // the wrong flight's data gets stored.
                            AvailabilitySMPR.this.outboundArray= new JSONArray(AvailabilitySMPR.this.returnFareList.get(positionselected));
                            AvailabilitySMPR.this.returnArray= new JSONArray(AvailabilitySMPR.this.airlineCodes.get(positionselected));

                            AvailabilitySMPR.this.outboundSortKey= AvailabilitySMPR.this.departureAirlineCodes.get(positionselected);

                            AvailabilitySMPR.this.departureFlightNumber=AvailabilitySMPR.this.departureFlightNumbers.get(positionselected);
                            // The stored stop count is the list value minus one. For example, "2"
                            // becomes "1". A list value that is not an integer throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            AvailabilitySMPR.this.lastSearchDate=String.valueOf(Integer.parseInt(AvailabilitySMPR.this.departureFlightCounts.get(positionselected))-1);
                            new StringBuilder().append("").append(AvailabilitySMPR.this.lastSearchDate);
                            AvailabilitySMPR.this.sessionPrefs.putString("onwrdstop", AvailabilitySMPR.this.lastSearchDate);
                            AvailabilitySMPR.this.sessionPrefs.putString("depjouney", AvailabilitySMPR.this.departureFlightNumber);

                            String attached_airline = AvailabilitySMPR.this.departureFromCodes.get(positionselected);
                            String imgPath = AvailabilitySMPR.this.sessionPrefs.getString("AirlineLOGOURL");
                            RequestOptions options = new RequestOptions().e().i(j_2.a).X(R.drawable.ic_riya_logo).k(R.drawable.fallback);
                            Glide.with(AvailabilitySMPR.this).load(imgPath + attached_airline.toString().trim() + ".png").apply(options).into(AvailabilitySMPR.this.arrowImage);
                            departureRouteText.setText(AvailabilitySMPR.this.departureArrivals.get(positionselected) + "-" + AvailabilitySMPR.this.departureFareStrings.get(positionselected));
                            AvailabilitySMPR.this.departureFare=AvailabilitySMPR.this.departureFares.get(positionselected);
                            AvailabilitySMPR.this.departureToTime=AvailabilitySMPR.this.departureArrivalDateTimes.get(positionselected);
                            // Keeps only the last five characters, which is the "HH:mm" tail the
                            // Continue check parses. Math.max stops a string shorter than five
                            // from giving a negative index.
                            AvailabilitySMPR.this.departureToTime=AvailabilitySMPR.this.departureToTime.substring(Math.max(AvailabilitySMPR.this.departureToTime.length() - 5, 0));
                            // An empty fare leaves the previous fare text unchanged instead of
                            // failing in parseDouble. Any other string that is not a number still
                            // throws NumberFormatException.
                            if(!(AvailabilitySMPR.this.departureFare.equals(""))) {
                                // Formats with the en-IN currency style, so 4500.0 shows as the
                                // rupee amount with Indian digit grouping.
                                Format formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                                Double doublee = Double.valueOf(Double.parseDouble(AvailabilitySMPR.this.departureFare));
                                departureFareText.setText(formatter.format(doublee));

                            }
                            // The fare total appears only after both legs are selected, which is
                            // when both containers are visible. The other row listener applies the
                            // same rule.
                            if (AvailabilitySMPR.this.departureContainer.getVisibility() == View.VISIBLE && AvailabilitySMPR.this.priceLayout.getVisibility() == View.VISIBLE) {
                                AvailabilitySMPR.this.fareText.setVisibility(View.VISIBLE);
                            } else {
                                AvailabilitySMPR.this.fareText.setVisibility(View.INVISIBLE);
                            }
                            updateTotalFare();
                        }else{
                            showToast("Please wait till the search complete");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // Always returns false so the RecyclerView still scrolls normally and the row's
                // own clicks still happen after a selection.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        this.returnRecycler.k(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                // Single-tap detection works the same way as on the departure list, and the same
                // rule applies that the parallel lists must stay aligned with the return rows.
                if (AvailabilitySMPR.this.touchedChildView != null && this.gestureDetector.onTouchEvent(e)) {
                    int positionselected = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    try {
                        if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {
                            AvailabilitySMPR.this.returnHideLayout.setVisibility(View.GONE);
                            AvailabilitySMPR.this.priceLayout.setVisibility(View.VISIBLE);

                            // These fields are filled only by a return-row tap. Continue passes
                            // them to proceedToPassenger together with the departure fields.
                            AvailabilitySMPR.this.availabilityArray= new JSONArray(AvailabilitySMPR.this.arrivalSlots.get(positionselected));
                            AvailabilitySMPR.this.fareArray= new JSONArray(AvailabilitySMPR.this.selectedAirlines.get(positionselected));
                            AvailabilitySMPR.this.selectedFareLabel=AvailabilitySMPR.this.returnSortKeys.get(positionselected);


                            AvailabilitySMPR.this.returnFlightNumber=AvailabilitySMPR.this.returnFlightNumbers.get(positionselected);
                            // The return stop count is also the list value minus one, so "1" gives
                            // "0" for a direct flight.
                            AvailabilitySMPR.this.returnConnections=String.valueOf(Integer.parseInt(AvailabilitySMPR.this.returnFlightCounts.get(positionselected))-1);
                            new StringBuilder().append("").append(AvailabilitySMPR.this.returnConnections);
                            AvailabilitySMPR.this.sessionPrefs.putString("rtunstop", AvailabilitySMPR.this.returnConnections);
                            AvailabilitySMPR.this.sessionPrefs.putString("retjouney", AvailabilitySMPR.this.returnFlightNumber);

                            // Saves the selected return group as JSON text in prefs for later
                            // screens.
                            AvailabilitySMPR.this.sessionPrefs.putString("jrrGrp_rt", AvailabilitySMPR.this.availabilityArray.toString());



                            String attached_airline = AvailabilitySMPR.this.returnAirlineCodes.get(positionselected);
                            String imgPath = AvailabilitySMPR.this.sessionPrefs.getString("AirlineLOGOURL");
                            RequestOptions options = new RequestOptions().e().i(j_2.a).X(R.drawable.ic_riya_logo).k(R.drawable.fallback);
                            Glide.with(AvailabilitySMPR.this).load(imgPath + attached_airline.toString().trim() + ".png").apply(options).into(AvailabilitySMPR.this.iconImage);
                            returnRouteText.setText(AvailabilitySMPR.this.returnDepartureTimes.get(positionselected) + "-" + AvailabilitySMPR.this.returnArrivalTimes.get(positionselected));
                            AvailabilitySMPR.this.returnFare=AvailabilitySMPR.this.returnFareStrings.get(positionselected);
                            AvailabilitySMPR.this.returnArrivalTime=AvailabilitySMPR.this.returnArrivalDateTimes.get(positionselected);
                            // Same five-character "HH:mm" tail as on the departure side. This is
                            // the value Continue parses against departureToTime.
                            AvailabilitySMPR.this.returnArrivalTime=AvailabilitySMPR.this.returnArrivalTime.substring(Math.max(AvailabilitySMPR.this.returnArrivalTime.length() - 5, 0));
                            if(!(AvailabilitySMPR.this.returnFare.equals(""))) {

                                Format formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                                Double doublee = Double.valueOf(Double.parseDouble(AvailabilitySMPR.this.returnFare));
                                returnFareText.setText(formatter.format(doublee));
                            }


                            if (AvailabilitySMPR.this.departureContainer.getVisibility() == View.VISIBLE && AvailabilitySMPR.this.priceLayout.getVisibility() == View.VISIBLE) {
                                AvailabilitySMPR.this.fareText.setVisibility(View.VISIBLE);
                            } else {
                                AvailabilitySMPR.this.fareText.setVisibility(View.INVISIBLE);
                            }
                            updateTotalFare();
                        }else{
                            showToast("Please wait till the search complete");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is called first. onBackPressed() then runs on an activity that is
                // already finishing.
                AvailabilitySMPR.this.finish();
                AvailabilitySMPR.this.onBackPressed();
            }
        });
        this.backLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailabilitySMPR.this.finish();
                AvailabilitySMPR.this.onBackPressed();
            }
        });

                // A 200 ms fade-in, replayed on the date strip each time the panel opens.
                AlphaAnimation reverseanim1 = new AlphaAnimation(0.0f, 1.0f);
                reverseanim1.setDuration(200);

        // Clearing both positions means Continue reports "Please Select Flights" until a fresh
        // selection is made on this screen.
        this.sessionPrefs.putString("depatureposition","");
        this.sessionPrefs.putString("returnposition","");

        final Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        this.slidingPane.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinearLayoutManager linearLayoutManager;
                // If the pane is open, it is closed and the list goes back to the flight list at
                // the first visible date-row position. The touch is not consumed.
                if (AvailabilitySMPR.this.slidingPane.g()) {
                    AvailabilitySMPR.this.departureList.setVisibility(View.VISIBLE);
                    linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.recyclerView.getLayoutManager();
                    int positionplace = linearLayoutManager.G1();
                    AvailabilitySMPR.this.departureList.W0(positionplace);
                    AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.GONE);
                    AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.slidingPane.b();

                        // Returning false lets the pane handle the rest of this touch itself.
                        return false;

                } else {
                        AvailabilitySMPR.this.returnRecycler.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.GONE);
                        AvailabilitySMPR.this.departTimeText.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.closedPanelHint.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.slidingPane.k();

                    // When closed, the pane is opened and the touch is consumed so the pane does
                    // not also react to it.
                    return true;
                }
            }
        });
        // Opening the pane swaps the departure flight list for a date strip. Closing it swaps the
        // return list for the return date strip. In both cases the scroll position is carried over
        // by the first visible item.
        this.slidingPane.a(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                LinearLayoutManager linearLayoutManager;
                // A new adapter is built on every open so the strip shows the current
                // departureFlights.
                AvailabilitySMPR.this.departureDateAdapter = new ChangeFlightAdapter(AvailabilitySMPR.this.departureFlights, AvailabilitySMPR.this);
                AvailabilitySMPR.this.recyclerView.setAdapter(AvailabilitySMPR.this.departureDateAdapter);

                AvailabilitySMPR.this.recyclerView.setVisibility(View.VISIBLE);
                AvailabilitySMPR.this.recyclerView.startAnimation(reverseanim1);
                AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.VISIBLE);
                AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.GONE);
                linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.departureList.getLayoutManager();
                int positionplace = linearLayoutManager.G1();
                // Scrolls the strip to the first visible departure row, so both views show the
                // same place.
                AvailabilitySMPR.this.recyclerView.W0(positionplace);

                AvailabilitySMPR.this.departureList.setVisibility(View.GONE);
                AvailabilitySMPR.this.departureList.startAnimation(fadeout);

                AvailabilitySMPR.this.returnDateList.setVisibility(View.GONE);
                AvailabilitySMPR.this.returnDateList.startAnimation(fadeout);
            }
            @Override
            public void onPanelClosed(View panel) {
                AvailabilitySMPR.this.departTimeText.setVisibility(View.VISIBLE);
                AvailabilitySMPR.this.closedPanelHint.setVisibility(View.INVISIBLE);
                AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.GONE);
                AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.VISIBLE);
                // A new return date adapter is built on every close, for the same reason as on
                // open.
                AvailabilitySMPR.this.returnDateAdapter = new ChangeFlightAdapter2(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this);
                AvailabilitySMPR.this.returnDateList.setAdapter(AvailabilitySMPR.this.returnDateAdapter);
                AvailabilitySMPR.this.returnDateList.setVisibility(View.VISIBLE);
                int positionplace1 = ((LinearLayoutManager) AvailabilitySMPR.this.returnRecycler.getLayoutManager()).G1();
                AvailabilitySMPR.this.returnDateList.W0(positionplace1);
                AvailabilitySMPR.this.recyclerView.setVisibility(View.GONE);
                AvailabilitySMPR.this.returnRecycler.setVisibility(View.GONE);

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
        })  ;





        // Tapping a date row closes the pane and restores the departure list. The tap does its
        // work in onSingleTapUp, not in onInterceptTouchEvent.
        this.recyclerView.k(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    int position;
                    AvailabilitySMPR.this.slidingPane.b();
                    AvailabilitySMPR.this.departTimeText.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.closedPanelHint.setVisibility(View.INVISIBLE);
                    AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.GONE);
                    AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.departureList.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.recyclerView.setVisibility(View.GONE);
                    // The first visible position is read from the date strip before it is hidden,
                    // then used to scroll the departure list.
                    LinearLayoutManager  linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.recyclerView.getLayoutManager();
                    position =linearLayoutManager.G1();
                    AvailabilitySMPR.this.departureList.W0(position);
                    AvailabilitySMPR.this.returnRecycler.setVisibility(View.GONE);
                    AvailabilitySMPR.this.returnDateAdapter = new ChangeFlightAdapter2(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this);
                    AvailabilitySMPR.this.returnDateList.setAdapter(AvailabilitySMPR.this.returnDateAdapter);
                    AvailabilitySMPR.this.returnDateList.setVisibility(View.VISIBLE);
                    linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.returnRecycler.getLayoutManager();
                    position =linearLayoutManager.G1();
                    AvailabilitySMPR.this.returnDateList.W0(position);
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                AvailabilitySMPR.this.touchedChildView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (AvailabilitySMPR.this.touchedChildView != null && this.gestureDetector.onTouchEvent(motionEvent)) {
                    int itemPosition = recyclerView.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    // Returns false either way, so the strip keeps its own scroll and click
                    // handling.
                    return false;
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


        this.filterLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters open only after the search has completed, because they work on the
                // loaded results.
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {
                    AvailabilitySMPR.this.showFilterSheet();
                }else{
                    showToast("Please wait till the search complete");
                }
            }
        });

        this.airlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {


                    AvailabilitySMPR.this.showFilterSheet2();
                }else{
                    showToast("Please wait till the search complete");
                }

            }
        });




        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action that needs search results is gated on isOneWay and flagB both being
                // TRUE. Both are boxed Booleans, so calling equals on a null field throws.
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {

                    // These builders are built and then thrown away. They have no effect.
                    new StringBuilder().append("depatureposition").append(AvailabilitySMPR.this.sessionPrefs.getString("depatureposition"));
                    new StringBuilder().append("returnposition").append(AvailabilitySMPR.this.sessionPrefs.getString("returnposition"));
                    // Both keys are cleared to "" in setupListeners. Continue goes ahead only once
                    // a departure position and a return position have been stored under them.
                    if (!(AvailabilitySMPR.this.sessionPrefs.getString("depatureposition").equals("")) && !(AvailabilitySMPR.this.sessionPrefs.getString("returnposition").equals(""))) {

                        // formattedToDate and rawFromDate must both be set before Continue is
                        // tapped. If formattedToDate is null, equals() throws here.
                        if(AvailabilitySMPR.this.formattedToDate.equals(AvailabilitySMPR.this.rawFromDate)) {
                            // Runs only when both legs fall on the same date. Each "HH:mm" value
                            // loses its colon and is compared as a number, so 14:30 becomes 1430.
                            // A value that is not four digits once the colon is gone would throw
                            // NumberFormatException here, and nothing catches it.
                            int ReturnTime = Integer.parseInt(AvailabilitySMPR.this.departureToTime.replace(":", ""));
                            int DepatureTime = Integer.parseInt(AvailabilitySMPR.this.returnArrivalTime.replace(":", ""));
                            // Despite the local names, this is true when the second leg's time
                            // (returnArrivalTime) is later than the first leg's arrival
                            // (departureToTime). Only then is the gap measured. Otherwise the
                            // overlap warning is shown at once.
                            if (DepatureTime > ReturnTime) {

                                try {
                                    DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                                    Date date1 = simpleDateFormat.parse(AvailabilitySMPR.this.returnArrivalTime);
                                    Date date2 = simpleDateFormat.parse(AvailabilitySMPR.this.departureToTime);
                                    // Both times are parsed on the same default day, so the
                                    // difference is at most one day. Because of the check above it
                                    // is never positive here. For example, 10:00 − 13:30 gives
                                    // −12,600,000 ms.
                                    long difference = date2.getTime() - date1.getTime();
                                    int daysInMilli = 86400000;
                                    int hoursInMilli = 3600000;
                                    int minutesInMilli = 60000;
                                    // Integer division truncates toward zero, so the hours keep
                                    // the sign of the difference. In the example above this gives
                                    // −3 hours and −30 minutes, and the days come out as 0.
                                    int elapsedDays = (int) (difference / daysInMilli);
                                    difference = difference - (elapsedDays * daysInMilli);
                                    int elapsedHours = (int) (difference / hoursInMilli);
                                    difference = difference - (elapsedHours * hoursInMilli);
                                    int elapsedMinutes = (int) (difference / minutesInMilli);

                                    // Makes the hours positive so the two-hour rule below compares
                                    // the size of the gap. The leftover minutes are ignored, so a
                                    // gap of 1h59 counts as 1 and is blocked, while 2h00 passes.
                                    if (elapsedHours < 0) {
                                        elapsedHours = -(elapsedHours);
                                    }

                                    if (elapsedHours < 2) {
                                        // Less than two hours between the flights: do not allow to proceed
                                        AvailabilitySMPR.this.showInfoPopup("" + " Please recheck the flights you selected." + "\n" + "Your second flight leaves before your first flight arrives!", "Warning");
                                    } else {
                                        // Proceed to next level
                                        AvailabilitySMPR.this.proceedToPassenger(AvailabilitySMPR.this.outboundArray, AvailabilitySMPR.this.outboundSortKey, AvailabilitySMPR.this.returnArray,AvailabilitySMPR.this.availabilityArray, AvailabilitySMPR.this.selectedFareLabel, AvailabilitySMPR.this.fareArray);
                                    }
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                AvailabilitySMPR.this.showInfoPopup("Please recheck the flights you selected." + "\n" + "Your second flight leaves before your first flight arrives!", "Warning");
                            }
                        }else{
                            AvailabilitySMPR.this.proceedToPassenger(AvailabilitySMPR.this.outboundArray, AvailabilitySMPR.this.outboundSortKey, AvailabilitySMPR.this.returnArray,AvailabilitySMPR.this.availabilityArray, AvailabilitySMPR.this.selectedFareLabel, AvailabilitySMPR.this.fareArray);
                        }

                    }else{
                        showToast("Please Select Flights");
                    }





                }else{
                    showToast("Please wait till the search complete");
                }



            }
        });

    // These are called last so they can rely on the listeners and prefs set above.
    setupSortListeners();
    setupContinueListeners();
    }


}
