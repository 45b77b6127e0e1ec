package com.pelrelio.Airline.Screens;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilitySMPR extends BaseActivity {
    Dialog progressDialog;
    String pendingMessage;
    // Persistent session values (search cities, dates, cached flight arrays)
    MoneyPrefs sessionPrefs;
    LinearLayout container;
    TextView departureLabel;
    // Airline codes currently ticked in the filter sheet
    ArrayList<String> airportNames;
    JSONArray availabilityArray;
    // Stores the checked state of each airline checkbox
    RacDatabaseHelper database;
    TextView flyText;
    TextView dateText;
    RecyclerView recyclerView;
    TextView headerText;
    RecyclerView.p_2 layoutManager;
    ArrayList<String> flightNames;
    ArrayList<String> sortingList;
    TextView footerText;
    JSONObject availabilityJson = new JSONObject();
    Boolean isOneWay;
    Boolean flag;
    String sortingType;
    // Stop counts selected in the filter sheet
    ArrayList<String> outboundStopCounts;
    // Departure/arrival time filters (hours in 24-hr format)
    String departFromHour;
    String departToHour;
    String arriveFromHour;
    String arriveToHour;
    // Airline codes offered as checkboxes
    ArrayList<String> cabinFilters;
    CheckBox[] checkBoxes;
    // Toggle states ("0"/"1") of the stop and time buttons in the filter sheet
    String directFilter;
    String oneStopFilter;
    String outboundMinFare;
    String firstDepFilter;
    String outboundMaxFare;
    String returnMaxFare;
    String fourthDepFilter;
    String firstArrFilter;
    String outboundMaxTime;
    String returnMaxTime;
    String fourthArrFilter;
    ArrayList<String> filterOptions;
    // "T" when the shortcut switch is on, "F" otherwise
    String outboundRefundFilter;
    ArrayList<String> filterCodes;
    String lastTripType;
    String fromAirport;
    String toAirport;

    /**
     * Builds and shows the filter bottom sheet. The toggle and checkbox state is kept in the
     * activity fields, so reopening the sheet shows the last choices. Any exception while building
     * the sheet is swallowed and the sheet is not shown.
     */
    public void showFilterSheet() {
        try {

            // Create a Material BottomSheetDialog to host advanced filter UI
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_filteration, findViewById(R.id.bottomSheetContainer));
            bottomSheetDialog.t().E0(3);
            Switch swshortcut = view.findViewById(R.id.swt_shortcut);
            swshortcut.setChecked(outboundRefundFilter.equals("T"));

            LinearLayout lindirect = view.findViewById(R.id.lindirect);
            TextView txtDirect = view.findViewById(R.id.txtdirect);
            LinearLayout linstop = view.findViewById(R.id.linstop);
            TextView txtstop = view.findViewById(R.id.txtstop);

            LinearLayout lin2stop = view.findViewById(R.id.lin2stop);
            TextView txt2stop = view.findViewById(R.id.txt2stop);

            LinearLayout linfirst = view.findViewById(R.id.linfirst);
            TextView txtfirst = view.findViewById(R.id.txtfirst);
            LinearLayout linsecond = view.findViewById(R.id.linsecond);
            TextView txtsecond = view.findViewById(R.id.txtsecond);
            LinearLayout linthird = view.findViewById(R.id.linthird);
            TextView txtThird = view.findViewById(R.id.txtthird);
            LinearLayout linfourth = view.findViewById(R.id.linfourth);
            TextView txtfourth = view.findViewById(R.id.txtfourth);

            LinearLayout linDepature = view.findViewById(R.id.linDepature);
            TextView txtDepature = view.findViewById(R.id.txtDepature);
            LinearLayout linarrival = view.findViewById(R.id.linArrival);
            TextView txtArrival = view.findViewById(R.id.txtArrival);

            LinearLayout lindepature = view.findViewById(R.id.lin_fulldepature);
            LinearLayout linarr = view.findViewById(R.id.lin_fullarrival);


            LinearLayout linfirstarr = view.findViewById(R.id.linfirstarr);
            TextView txtfirstarr = view.findViewById(R.id.txtfirstarr);
            LinearLayout linsecondarr = view.findViewById(R.id.linsecondarr);
            TextView txtsecondarr = view.findViewById(R.id.txtsecondarr);
            LinearLayout linthirdarr = view.findViewById(R.id.linthirdarr);
            TextView txtthirdarr = view.findViewById(R.id.txtthirdarr);
            LinearLayout linfourtharr = view.findViewById(R.id.linfourtharr);
            TextView txtfourtharr = view.findViewById(R.id.txtfourtharr);

            TextView txtclose = view.findViewById(R.id.txt_close);
            Button btncanel = view.findViewById(R.id.but_cancel);
            Button btnok = view.findViewById(R.id.but_ok);


            TextView txtdepart = view.findViewById(R.id.txtDepat);
            TextView txtdepartdate = view.findViewById(R.id.txtdepatdate);
            TextView txtarri = view.findViewById(R.id.txtarri);
            TextView txtarridate = view.findViewById(R.id.txtarridate);

            txtdepart.setText("From " + sessionPrefs.getString("WOrgCity"));
            txtarri.setText("To " + sessionPrefs.getString("WDesCity"));
            txtdepartdate.setText(sessionPrefs.getString("FromDate"));
            // Both date labels show "FromDate", so the arrival header repeats the departure date.
            txtarridate.setText(sessionPrefs.getString("FromDate"));


            // Stop buttons use an inverted flag: "0" means selected (blue) and "1" means not
            // selected (white). Any value other than "0" is normalised to "1" here.
            if (directFilter.equals("0")) {
                lindirect.setBackgroundResource(R.drawable.bluboxx);
                txtDirect.setTextColor(getColor(R.color.white));
                directFilter = "0";
            } else {
                lindirect.setBackgroundResource(R.drawable.whit);
                txtDirect.setTextColor(getColor(R.color.redmix));
                directFilter = "1";
            }


            if (oneStopFilter.equals("0")) {
                linstop.setBackgroundResource(R.drawable.bluboxx);
                txtstop.setTextColor(getColor(R.color.white));
                oneStopFilter = "0";
            } else {
                linstop.setBackgroundResource(R.drawable.whit);
                txtstop.setTextColor(getColor(R.color.redmix));
                oneStopFilter = "1";
            }


            if (outboundMinFare.equals("0")) {
                lin2stop.setBackgroundResource(R.drawable.bluboxx);
                txt2stop.setTextColor(getColor(R.color.white));
                outboundMinFare = "0";
            } else {
                lin2stop.setBackgroundResource(R.drawable.whit);
                txt2stop.setTextColor(getColor(R.color.redmix));
                outboundMinFare = "1";
            }


            // Time-slot buttons use the opposite convention to the stop buttons: "1" means
            // selected (blue) and "0" means not selected (white). Any value other than "0" is
            // normalised to "1".
            if (firstDepFilter.equals("0")) {
                linfirst.setBackgroundResource(R.drawable.whit);
                txtfirst.setTextColor(getColor(R.color.redmix));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                firstDepFilter = "0";
            } else {
                linfirst.setBackgroundResource(R.drawable.bluboxx);
                txtfirst.setTextColor(getColor(R.color.white));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                firstDepFilter = "1";
            }

            if (outboundMaxFare.equals("0")) {
                linsecond.setBackgroundResource(R.drawable.whit);
                txtsecond.setTextColor(getColor(R.color.redmix));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);
                outboundMaxFare = "0";
            } else {
                linsecond.setBackgroundResource(R.drawable.bluboxx);
                txtsecond.setTextColor(getColor(R.color.white));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                outboundMaxFare = "1";
            }


            if (returnMaxFare.equals("0")) {
                linthird.setBackgroundResource(R.drawable.whit);
                txtThird.setTextColor(getColor(R.color.redmix));
                txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                returnMaxFare = "0";
            } else {
                linthird.setBackgroundResource(R.drawable.bluboxx);
                txtThird.setTextColor(getColor(R.color.white));
                txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                returnMaxFare = "1";
            }

            if (fourthDepFilter.equals("0")) {
                linfourth.setBackgroundResource(R.drawable.whit);
                txtfourth.setTextColor(getColor(R.color.redmix));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                fourthDepFilter = "0";
            } else {
                linfourth.setBackgroundResource(R.drawable.bluboxx);
                txtfourth.setTextColor(getColor(R.color.white));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                fourthDepFilter = "1";
            }

            if (firstArrFilter.equals("0")) {
                linfirstarr.setBackgroundResource(R.drawable.whit);
                txtfirstarr.setTextColor(getColor(R.color.redmix));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                firstArrFilter = "0";
            } else {
                linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                txtfirstarr.setTextColor(getColor(R.color.white));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                firstArrFilter = "1";
            }

            if (outboundMaxTime.equals("0")) {
                linsecondarr.setBackgroundResource(R.drawable.whit);
                txtsecondarr.setTextColor(getColor(R.color.redmix));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);
                outboundMaxTime = "0";
            } else {
                linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                txtsecondarr.setTextColor(getColor(R.color.white));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                outboundMaxTime = "1";
            }


            if (returnMaxTime.equals("0")) {
                linthirdarr.setBackgroundResource(R.drawable.whit);
                txtthirdarr.setTextColor(getColor(R.color.redmix));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                returnMaxTime = "0";
            } else {
                linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                txtthirdarr.setTextColor(getColor(R.color.white));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                returnMaxTime = "1";
            }

            if (fourthArrFilter.equals("0")) {
                linfourtharr.setBackgroundResource(R.drawable.whit);
                txtfourtharr.setTextColor(getColor(R.color.redmix));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                fourthArrFilter = "0";
            } else {
                linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                txtfourtharr.setTextColor(getColor(R.color.white));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                fourthArrFilter = "1";
            }


            // Selecting adds "0" to outboundStopCounts and deselecting removes one occurrence.
            // Repeated toggles can leave duplicates in the list, and those are only collapsed when
            // OK is pressed.
            lindirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (directFilter.equals("1")) {
                        lindirect.setBackgroundResource(R.drawable.bluboxx);
                        txtDirect.setTextColor(getColor(R.color.white));
                        directFilter = "0";
                        outboundStopCounts.add("0");
                    } else {
                        lindirect.setBackgroundResource(R.drawable.whit);
                        txtDirect.setTextColor(getColor(R.color.redmix));
                        directFilter = "1";
                        outboundStopCounts.remove("0");
                    }

                }
            });


            // Same as the direct button, but for stop count "1".
            linstop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oneStopFilter.equals("1")) {
                        linstop.setBackgroundResource(R.drawable.bluboxx);
                        txtstop.setTextColor(getColor(R.color.white));
                        oneStopFilter = "0";
                        outboundStopCounts.add("1");
                    } else {
                        linstop.setBackgroundResource(R.drawable.whit);
                        txtstop.setTextColor(getColor(R.color.redmix));
                        oneStopFilter = "1";
                        outboundStopCounts.remove("1");
                    }
                }
            });


            // The two-stop button covers every stop count from 2 to 8
            lin2stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag "1" means the button is currently unselected, so this click selects it
                    // and adds the counts 2 to 8.
                    if (outboundMinFare.equals("1")) {
                        lin2stop.setBackgroundResource(R.drawable.bluboxx);
                        txt2stop.setTextColor(getColor(R.color.white));
                        outboundMinFare = "0";
                        outboundStopCounts.add("2");
                        outboundStopCounts.add("3");
                        outboundStopCounts.add("4");
                        outboundStopCounts.add("5");
                        outboundStopCounts.add("6");
                        outboundStopCounts.add("7");
                        outboundStopCounts.add("8");
                    } else {
                        lin2stop.setBackgroundResource(R.drawable.whit);
                        txt2stop.setTextColor(getColor(R.color.redmix));
                        outboundMinFare = "1";
                        outboundStopCounts.remove("2");
                        outboundStopCounts.remove("3");
                        outboundStopCounts.remove("4");
                        outboundStopCounts.remove("5");
                        outboundStopCounts.remove("6");
                        outboundStopCounts.remove("7");
                        outboundStopCounts.remove("8");
                    }

                }
            });
            // Covers departures from hour 0 to 6. The call passes "I" when the slot becomes
            // selected and "R" when it is cleared. The other three slots cover 6-12, 12-18 and
            // 18-24, so the four slots span the whole day.
            linfirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "1" means the slot is currently selected, so this click clears it.
                    if (firstDepFilter.equals("1")) {
                        linfirst.setBackgroundResource(R.drawable.whit);
                        txtfirst.setTextColor(getColor(R.color.redmix));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                        firstDepFilter = "0";
                        setDepartureFilter(0, 6, "R");
                    } else {
                        linfirst.setBackgroundResource(R.drawable.bluboxx);
                        txtfirst.setTextColor(getColor(R.color.white));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                        firstDepFilter = "1";
                        setDepartureFilter(0, 6, "I");
                    }
                }
            });
            linsecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outboundMaxFare.equals("1")) {
                        linsecond.setBackgroundResource(R.drawable.whit);
                        txtsecond.setTextColor(getColor(R.color.redmix));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);
                        outboundMaxFare = "0";
                        setDepartureFilter(6, 12, "R");
                    } else {
                        linsecond.setBackgroundResource(R.drawable.bluboxx);
                        txtsecond.setTextColor(getColor(R.color.white));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                        outboundMaxFare = "1";
                        setDepartureFilter(6, 12, "I");
                    }
                }
            });
            linthird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (returnMaxFare.equals("1")) {
                        linthird.setBackgroundResource(R.drawable.whit);
                        txtThird.setTextColor(getColor(R.color.redmix));
                        txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        returnMaxFare = "0";
                        setDepartureFilter(12, 18, "R");
                    } else {
                        linthird.setBackgroundResource(R.drawable.bluboxx);
                        txtThird.setTextColor(getColor(R.color.white));
                        txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                        returnMaxFare = "1";
                        setDepartureFilter(12, 18, "I");
                    }
                }
            });
            linfourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fourthDepFilter.equals("1")) {
                        linfourth.setBackgroundResource(R.drawable.whit);
                        txtfourth.setTextColor(getColor(R.color.redmix));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthDepFilter = "0";
                        setDepartureFilter(18, 24, "R");
                    } else {
                        linfourth.setBackgroundResource(R.drawable.bluboxx);
                        txtfourth.setTextColor(getColor(R.color.white));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                        fourthDepFilter = "1";
                        setDepartureFilter(18, 24, "I");
                    }
                }
            });


            // Switches the sheet to the departure time slots and hides the arrival slots. The two
            // tabs are mutually exclusive.
            linDepature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linDepature.setBackgroundResource(R.drawable.bluboxx);
                    txtDepature.setTextColor(getColor(R.color.white));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_departures_svg), null);
                    lindepature.setVisibility(View.VISIBLE);
                    linarr.setVisibility(View.GONE);
                    linarrival.setBackgroundResource(R.drawable.whit);
                    txtArrival.setTextColor(getColor(R.color.redmix));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });
            // Switches to the arrival time slots. This only changes visibility; the departure slot
            // flags keep their values.
            linarrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linarrival.setBackgroundResource(R.drawable.bluboxx);
                    txtArrival.setTextColor(getColor(R.color.white));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.arrivalblue), null);
                    lindepature.setVisibility(View.GONE);
                    linarr.setVisibility(View.VISIBLE);
                    linDepature.setBackgroundResource(R.drawable.whit);
                    txtDepature.setTextColor(getColor(R.color.redmix));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.bluedepature), null);
                }
            });

            // Arrival slot 0-6. It mirrors the departure slots but calls setArrivalFilter.
            linfirstarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstArrFilter.equals("1")) {
                        linfirstarr.setBackgroundResource(R.drawable.whit);
                        txtfirstarr.setTextColor(getColor(R.color.redmix));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                        firstArrFilter = "0";
                        boolean debugVariable = FlightUtils.debugLogging;
                        setArrivalFilter(0, 6, "R");
                    } else {
                        linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                        txtfirstarr.setTextColor(getColor(R.color.white));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                        firstArrFilter = "1";
                        boolean debugVariable = FlightUtils.debugLogging;
                        setArrivalFilter(0, 6, "I");
                    }
                }
            });
            linsecondarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outboundMaxTime.equals("1")) {
                        linsecondarr.setBackgroundResource(R.drawable.whit);
                        txtsecondarr.setTextColor(getColor(R.color.redmix));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                        outboundMaxTime = "0";

                        setArrivalFilter(6, 12, "R");
                    } else {
                        linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                        txtsecondarr.setTextColor(getColor(R.color.white));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                        outboundMaxTime = "1";
                        setArrivalFilter(6, 12, "I");
                    }
                }
            });
            linthirdarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (returnMaxTime.equals("1")) {
                        linthirdarr.setBackgroundResource(R.drawable.whit);
                        txtthirdarr.setTextColor(getColor(R.color.redmix));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        returnMaxTime = "0";
                        setArrivalFilter(12, 18, "R");
                    } else {
                        linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                        txtthirdarr.setTextColor(getColor(R.color.white));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                        returnMaxTime = "1";
                        setArrivalFilter(12, 18, "I");
                    }
                }
            });
            linfourtharr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fourthArrFilter.equals("1")) {
                        linfourtharr.setBackgroundResource(R.drawable.whit);
                        txtfourtharr.setTextColor(getColor(R.color.redmix));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthArrFilter = "0";
                        setArrivalFilter(18, 24, "R");
                    } else {
                        linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                        txtfourtharr.setTextColor(getColor(R.color.white));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                        fourthArrFilter = "1";
                        setArrivalFilter(18, 24, "I");
                    }
                }
            });


            //mainFilterLayout1 container for the container checkbox

            try {
                LinearLayout linearLayout = view.findViewById(R.id.mainFilterLayout1);
                airportNames.clear();
                // cabinFilters.toString() gives a form like "[AI, 6E]". After the brackets are
                // stripped and the string is split on ",", this yields "AI" and " 6E". Every entry
                // after the first keeps a leading space, which is why the database calls trim the
                // text while the checkbox label does not.
                String str = new String(cabinFilters.toString());
                str = str.replace("]", " ");
                str = str.replace("[", " ");
                str = str.trim();

                final String cities[] = str.split(",");
                LinearLayout lin2 = new LinearLayout(this);
                lin2.setOrientation(LinearLayout.HORIZONTAL);
                // checkBoxes must hold at least as many slots as there are codes, or the loop
                // throws. The inner catch would then stop building the remaining boxes.
                for (int j = 0; j < cities.length; j++) {
                    checkBoxes[j] = new CheckBox(this);
                    checkBoxes[j].setText(cities[j]);
                    // The id is offset by 100, so box j gets the view id j+100.
                    checkBoxes[j].setId(j + 100);

                    // Every box starts checked and every code starts in airportNames, because
                    // airportNames was cleared just above. The saved states restored below can
                    // then uncheck boxes.
                    checkBoxes[j].setChecked(true);
                    airportNames.add(checkBoxes[j].getText().toString());

                    checkBoxes[j].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));

                    linearLayout.addView(checkBoxes[j]);
                    //use for add the value 1 in flight code at first search
                    if (database.getFlightCheckByName(checkBoxes[j].getText().toString().trim()).getCount() == 0) {
                        database.insertFlightCheck(cities[j].trim(), "1");
                    }

                    final int finalJ = j;
                    checkBoxes[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking a box adds its label again even if the label is already
                            // present, so airportNames can hold duplicates.
                            if (isChecked) {
                                airportNames.add(checkBoxes[finalJ].getText().toString());

                                // Checking "ALL" sets every box to checked. Each of those boxes
                                // then fires this listener and writes "1" to the database.
                                if (checkBoxes[finalJ].getText().equals("ALL")) {
                                    for (int k = 0; k < cities.length; k++) {
                                        checkBoxes[k].setChecked(true);
                                    }
                                }
                                database.updateFlightCheckStatus(checkBoxes[finalJ].getText().toString().trim(), "1");

                            } else {

                                database.updateFlightCheckStatus(checkBoxes[finalJ].getText().toString().trim(), "0");
                                // Unchecking any box also unchecks "ALL" when it is the first box.
                                // That in turn fires this listener for "ALL" itself.
                                if (checkBoxes[0].getText().equals("ALL")) {
                                    checkBoxes[0].setChecked(false);
                                }
                                // When airportNames is already empty, the user is warned and
                                // nothing is removed. Otherwise only one occurrence of the label
                                // is removed.
                                if (airportNames.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    airportNames.remove(checkBoxes[finalJ].getText().toString());
                                }
                            }
                        }
                    });
                }

                // Restore the saved checked state of each airline checkbox
                Cursor cursorFlightStatus = database.getFlightCheckStatuses();
                String getfligthName[] = new String[cursorFlightStatus.getCount()];
                String getflgthStatus[] = new String[cursorFlightStatus.getCount()];

                int g = 0;
                // Only the status column is read. Rows are matched to checkboxes by position, so
                // the cursor row order must follow the checkbox order.
                while (cursorFlightStatus.moveToNext()) {
                    getflgthStatus[g] = cursorFlightStatus.getString(cursorFlightStatus.getColumnIndex("Satus"));
                    g++;
                }


                if (cursorFlightStatus.getCount() != 0) {

                    // setChecked fires the listeners above, so restoring the state also updates
                    // airportNames and rewrites the database statuses.
                    for (int m = 0; m < cursorFlightStatus.getCount(); m++) {
                        String flt_status = getflgthStatus[m];
                        String fltlisLi = getfligthName[m];

                        Boolean flstatus = flt_status.equals("1");
                        checkBoxes[m].setChecked(flstatus);
                    }
                }
            } catch (Exception e) {
                boolean debugVariable = FlightUtils.debugLogging;
                new StringBuilder().append("*******").append(e);
            }


            // Closing discards nothing already written. Toggle flags, stop counts and checkbox
            // statuses changed while the sheet was open stay in effect for the next open.
            txtclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });


            btncanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();

                }
            });

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The switch state is only committed on OK. Closing or cancelling the
                        // sheet keeps the previous "T"/"F" value.
                        if (swshortcut.isChecked() == true) {
                            outboundRefundFilter = "T";
                        } else {
                            outboundRefundFilter = "F";
                        }
                        // Drop duplicate stop counts
                        Set<String> set = new HashSet<>();
                        // Passing the list through a HashSet collapses repeated counts, but the
                        // resulting order is not defined.
                        set.addAll(outboundStopCounts);
                        outboundStopCounts.clear();
                        outboundStopCounts.addAll(set);

                        // No time slot selected: use the full day for both departure and arrival
                        if (firstDepFilter.equals("0") && outboundMaxFare.equals("0") && returnMaxFare.equals("0") && fourthDepFilter.equals("0")
                                && firstArrFilter.equals("0") && outboundMaxTime.equals("0") && returnMaxTime.equals("0")
                                && fourthArrFilter.equals("0")) {

                            // Hours are strings. "00" to "24" spans the whole day for both legs.
                            // These values are only set when no slot is chosen; otherwise the
                            // values set by the slot handlers are used.
                            departFromHour = "00";
                            departToHour = "24";
                            arriveFromHour = "00";
                            arriveToHour = "24";

                        }

                        // The unfiltered flights cached under "SunJrrr" are placed in
                        // availabilityJson before filtering. availabilityJson is replaced by the
                        // filter result just below.
                        JSONArray getRegularFlightJsonArray = new JSONArray(sessionPrefs.getString("SunJrrr"));
                        availabilityJson.put("_FAvail", getRegularFlightJsonArray);
                        JSONObject flightFilterJsonObject = new JSONObject();
                        // The airline and stop lists are passed as comma-separated text without
                        // brackets. For example, [AI, 6E] becomes "AI, 6E" and [0, 1] becomes "0,
                        // 1".
                        flightFilterJsonObject = filterOutboundFlights(departFromHour, departToHour, arriveFromHour, arriveToHour, airportNames.toString().trim().replace("[", " ").replace("]", " ").trim(), outboundStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(), outboundRefundFilter);
                        availabilityJson = new JSONObject();
                        availabilityJson = flightFilterJsonObject;
                        JSONObject availabilityJsonObject = new JSONObject();
                        // Results pass through four steps in order: filter, build the availability
                        // object, group by key, then sort by fare. The sorted array replaces
                        // "_FAvail" before the list is redrawn.
                        availabilityJsonObject = buildAvailabilityObject(flightFilterJsonObject.getJSONArray("_FAvail"));
                        JSONArray availabilityFares = FlightUtils.sortByFare(groupFlightsByKey(availabilityJsonObject.getJSONArray("_FAvail")), AvailabilitySMPR.this);
                        availabilityJson.put("_FAvail", availabilityFares);
                        loadDepartureFlights(availabilityJson);
                        // The sheet closes only after a successful reload. A JSONException
                        // anywhere above leaves the sheet open and the list unchanged.
                        bottomSheetDialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


            // The content view is attached only after every listener is wired, just before the
            // sheet is shown.
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.w(true);
            bottomSheetDialog.show();

        } catch (Exception e) {
            boolean debugVariable = FlightUtils.debugLogging;
            new StringBuilder().append("--Exception--").append(e);
        }

    }


}
