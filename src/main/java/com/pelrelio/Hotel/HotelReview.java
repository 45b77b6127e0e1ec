/*
 * Displays the review screen for a chosen hotel room and prepares empty passenger rows before the
 * passenger form opens. onCreate sets up the window, session, database helper and fonts, then
 * bindViews finds the views, applies the fonts and wires the clicks. Next it clears the hotel
 * passenger rows and parses the hotel JSON stored in the session under _Hotel_F_Details. It uses
 * that JSON to fill in dates, room, star rating and fares, saves the token and booking flags back
 * to the session, and inserts one empty row per adult and child. The confirm button repeats those
 * three steps before opening Hotel_Passenger.
 */
package com.pelrelio.Hotel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

@SuppressLint("LongLogTag")
public class HotelReview
        extends BaseActivity {
    TextView hotelNameLabel, hotelTitle;
    TextView addressView, checkInLabel, checkInDateView, nightsView;
    TextView checkOutLabel, checkOutDateView, roomTypeView, paxCountView;

    TextView cancellationView, roomDescView, termsView;
    TextView commRateLabel, markupView, rateLabel, baseRateLabel, baseRateValueView, taxesLabel;
    TextView taxesValueView, totalRateLabel, totalRateValueView, totalLabel, totalValueView;
    TextView confirmButton;
    CardView roomDescCard, termsCard;
    public ImageView star1, star2, star3, star4, star5;
    Context context = this;
    SharedPreferences prefs;
    MoneyPrefs session;
    ImageButton back_btn;
    RacDatabaseHelper dbsqLite;
    ArrayList<String> itemList = new ArrayList<String>();
    JSONArray RmArray = new JSONArray();
    JSONArray RmDtls = new JSONArray();
    JSONArray GstDtls = new JSONArray();
    JSONArray Fare = new JSONArray();
    Typeface latoBold, latoHeavy, latoRegular, robotoBold, robotoMedium;

    /**
     * Must run after session and the fonts are assigned, because it applies the typefaces and
     * reads the hotel name from the session straight away. Tapping the room description card opens
     * HotelDesc and tapping the terms card opens HotelCancellation, both with a fade transition.
     */
    public void bindViews() {
        hotelNameLabel = (TextView) findViewById(R.id.txt_hotel_name);
        hotelTitle = (TextView) findViewById(R.id.txt_hotel_names);
        addressView = (TextView) findViewById(R.id.txt_hotel_address);
        checkInLabel = (TextView) findViewById(R.id.txt_chkin);
        checkInDateView = (TextView) findViewById(R.id.txt_in_date);
        nightsView = (TextView) findViewById(R.id.txt_nights);
        checkOutLabel = (TextView) findViewById(R.id.txt_chk_out);
        checkOutDateView = (TextView) findViewById(R.id.txt_out_date);
        roomTypeView = (TextView) findViewById(R.id.txt_roomtype);
        paxCountView = (TextView) findViewById(R.id.txt_pax_count);
        cancellationView = (TextView) findViewById(R.id.txt_canellation);
        roomDescView = (TextView) findViewById(R.id.txt_room_desc);
        termsView = (TextView) findViewById(R.id.txt_term_con);
        rateLabel = (TextView) findViewById(R.id.txt_rate_h);
        baseRateLabel = (TextView) findViewById(R.id.txt_base_rate);
        taxesLabel = (TextView) findViewById(R.id.txt_Taxes);
        taxesValueView = (TextView) findViewById(R.id.txt_Taxes_val);
        baseRateValueView = (TextView) findViewById(R.id.txt_base_rate_val);
        totalRateLabel = (TextView) findViewById(R.id.txt_tot_rate);
        totalRateValueView = (TextView) findViewById(R.id.txt_tot_rate_val);
        totalLabel = (TextView) findViewById(R.id.txt_total);
        totalValueView = (TextView) findViewById(R.id.Totaal);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        commRateLabel = (TextView) findViewById(R.id.txt_comm_rate);
        markupView = (TextView) findViewById(R.id.txt_comm_rate_val);
        roomDescCard = (CardView) findViewById(R.id.crd_room_desc);
        termsCard = (CardView) findViewById(R.id.crd_ter_condition);
        star1 = (ImageView) findViewById(R.id.str_1);
        star2 = (ImageView) findViewById(R.id.str_2);
        star3 = (ImageView) findViewById(R.id.str_3);
        star4 = (ImageView) findViewById(R.id.str_4);
        star5 = (ImageView) findViewById(R.id.str_5);


        roomDescCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), HotelDesc.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        termsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HotelReview.this, HotelCancellation.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });

        hotelNameLabel.setTypeface(latoBold);

        hotelTitle.setTypeface(latoBold);
        hotelTitle.setText(session.getString("RQHName"));
        addressView.setTypeface(latoRegular);
        checkInLabel.setTypeface(latoRegular);
        checkInDateView.setTypeface(latoBold);
        nightsView.setTypeface(latoRegular);
        checkOutLabel.setTypeface(latoRegular);
        checkOutDateView.setTypeface(latoBold);
        roomTypeView.setTypeface(latoBold);
        paxCountView.setTypeface(latoRegular);
        cancellationView.setTypeface(latoBold);
        roomDescView.setTypeface(robotoMedium);
        termsView.setTypeface(robotoMedium);
        rateLabel.setTypeface(latoRegular);
        baseRateLabel.setTypeface(latoRegular);
        baseRateValueView.setTypeface(latoRegular);
        taxesLabel.setTypeface(latoRegular);
        taxesValueView.setTypeface(latoRegular);
        totalRateLabel.setTypeface(latoBold);
        totalRateValueView.setTypeface(latoBold);
        totalLabel.setTypeface(latoRegular);
        totalValueView.setTypeface(latoBold);
        confirmButton.setTypeface(robotoMedium);
        commRateLabel.setTypeface(latoRegular);
        markupView.setTypeface(latoRegular);
        cancellationView.setVisibility(View.INVISIBLE);
        cancellationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // resetBooking, populateHotelDetails and insertPassengers each catch their own
                // exceptions, so this catch only sees a JSONException from parsing the stored
                // JSON. The return then keeps the user on this screen instead of opening the
                // passenger form.
                try {
                    resetBooking();
                    JSONObject hotelobj = new JSONObject(session.getString("_Hotel_F_Details"));
                    populateHotelDetails(hotelobj);
                    insertPassengers();
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("===M==" + e);
                    return;
                }
                Intent i = new Intent(getApplicationContext(), Hotel_Passenger.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });


    }

    /**
     * Runs before insertPassengers in both callers. A failure here is only printed and does not
     * stop the inserts that follow.
     */
    public void resetBooking() {
        try {

            dbsqLite.clearHotelPax();

        } catch (Exception e) {
            System.out.println("===INSERT==" + e);
        }
    }

    /**
     * All steps run in order inside one try, so the first failure stops the rest. That failure can
     * be a missing key, an unparsable date, a short pax string or a non-numeric fare. Views after
     * that point keep their old text, and session keys written later are not saved. The local Fare
     * object shadows the Fare field.
     */
    public void populateHotelDetails(JSONObject hotelobj) {
        try {
            JSONObject HotelDetails = hotelobj.getJSONObject("HotelDetails");

            JSONObject Fare = hotelobj.getJSONObject("Fare");

            // This token and the room flags, block date, tariff notes and rules below are all
            // saved to the session before any fare parsing, so a bad fare value still leaves them
            // stored.
            String token = hotelobj.getString("Token");
            session.putString("Rq_Hotel_Token", token);
            addressView.setText(HotelDetails.getString("Address"));
            String in_Date = HotelDetails.getString("CheckIn");
            String out_Date = HotelDetails.getString("CheckOut");

            // Check-in and check-out arrive as day/month/year with hours and minutes. They are
            // shown as a short weekday, day and month name, both in the default locale.
            Date d = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(in_Date);
            SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM");
            String dateText = sdf.format(d);
            checkInDateView.setText(dateText);

            Date od = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(out_Date);
            SimpleDateFormat osdf = new SimpleDateFormat("EEE dd MMM");
            String OdateText = osdf.format(od);
            checkOutDateView.setText(OdateText);


            String roomtype = HotelDetails.getString("RoomType");
            roomTypeView.setText(roomtype);

            String no_of_room = HotelDetails.getString("NoOfRooms");
            String pax_Count = HotelDetails.getString("PaxCount");

            JSONObject Room = HotelDetails.getJSONObject("Room");
            String Rules = Room.getString("Rule");
            String TariffNotes = Room.getString("TariffNotes");

            String Pan_Required = Room.getString("Pan_Required");
            session.putString("Pan_Required", Pan_Required);
            System.out.println("Pan_Required----" + session.getString("Pan_Required"));
            String passport_Required = Room.getString("Passport_Required");
            session.putString("Passport_Required", passport_Required);
            System.out.println("Passport_Required----" + session.getString("Passport_Required"));


            String ISBLOCK = hotelobj.getJSONObject("HotelDetails").getJSONObject("Room").getString("ISBLOCK");
            session.putString("Hotel_ISBLOCK", ISBLOCK);
            System.out.println("Hotel_ISBLOCK----" + session.getString("Hotel_ISBLOCK"));

            String CURRENT_BLOCKDATE = hotelobj.getString("CURRENT_BLOCKDATE");
            session.putString("CURRENT_BLOCKDATE", CURRENT_BLOCKDATE);
            System.out.println("CURRENT_BLOCKDATE----" + session.getString("CURRENT_BLOCKDATE"));


            session.putString("TariffNotes", TariffNotes);
            session.putString("H_Rules", Rules);

            // PaxCount is pipe-separated with adults first and children second, e.g. "2|1" gives 2
            // adults and 1 child. With fewer than two parts, reading the second one throws and the
            // nights and fares are skipped.
            String[] furNumbers = pax_Count.split("\\|");
            double ratingg = Double.parseDouble(session.getString("RQHRating"));
            // Shows five stars for a rating of 5 or more (the negated test also holds for NaN),
            // then one fewer per band. For example, 4.5 shows four, 3.0 shows three and 2.9 shows
            // two, and anything under 2, including 0 or negatives, shows one.
            if (!(ratingg < 5)) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.VISIBLE);

            } else if (ratingg >= 4) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.GONE);
            } else if (ratingg >= 3) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);
            } else if (ratingg >= 2) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.GONE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);
            } else {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);
            }

            String adult = furNumbers[0];
            String children = furNumbers[1];
            paxCountView.setText(no_of_room + " Room, " + adult + " Adult, " + children + " Child");

            // The night count is worked out from the raw date strings, not from the formatted text
            // shown above.
            String Night = countNights(in_Date, out_Date);
            nightsView.setText(Night);

            // All amounts below use the Indian English currency format.
            NumberFormat formatP = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));


            // A BaseFare containing '@' holds several parts that are summed, e.g. "1000@500" shows
            // 1500; a single value is parsed directly.
            if (Fare.getString("BaseFare").contains("@")) {
                Double Outvalues = 0.00;
                String BaseFareVal[] = Fare.getString("BaseFare").split("@");
                for (int i = 0; i < BaseFareVal.length; i++) {
                    Outvalues = Outvalues + Double.parseDouble(BaseFareVal[i]);
                }
                baseRateValueView.setText(formatP.format(Outvalues));
            } else {
                String formattedPrice = formatP.format(Double.parseDouble(Fare.getString("BaseFare")));
                baseRateValueView.setText(formattedPrice);
            }
            String formattedAgentMarkup = formatP.format(Double.parseDouble(Fare.getString("Markup")));
            markupView.setText(formattedAgentMarkup);

            String TotalTax;
            // A missing or JSON-null ServiceCharge counts as 0, so the total can still be
            // computed.
            if (Fare.has("ServiceCharge") && !Fare.isNull("ServiceCharge")) {
                TotalTax = Fare.getString("ServiceCharge");
            } else {
                TotalTax = "0";
            }
            String formattedTaxesPrice = formatP.format(Double.parseDouble(TotalTax));
            taxesValueView.setText(formattedTaxesPrice);


            // The total is GrossFare, summed the same way when '@'-separated, plus ServiceCharge,
            // and is shown in both total views. For example, "1200@800" with ServiceCharge "50"
            // gives 2050.
            if (Fare.getString("GrossFare").contains("@")) {
                Double GrossValues = 0.00;
                for (String GrossPart : Fare.getString("GrossFare").split("@")) {
                    GrossValues = GrossValues + Double.parseDouble(GrossPart);
                }
                String Outf = formatP.format(GrossValues + (Double.valueOf(TotalTax)));
                totalRateValueView.setText(Outf);
                totalValueView.setText(Outf);

            } else {
                String Outf = formatP.format((Double.parseDouble(Fare.getString("GrossFare"))) + (Double.valueOf(TotalTax)));
                totalRateValueView.setText(Outf);
                totalValueView.setText(Outf);
            }


        } catch (Exception e) {

            System.out.println("===K==" + e);
        }
    }

    /**
     * Returns the whole number of calendar days from the start day to the check-out day, followed
     * by " Night(s)". Both Calendars are cleared and then set from year, month and day only, so
     * times of day play no part. For example, a start on the 10th and a check-out on the 13th of
     * the same month gives "3 Night(s)".
     */
    public String countNights(String in_Date, String out_Date) {
        SimpleDateFormat myFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm", Locale.getDefault());

        Date checkInDate = null;
        Date checkOutDate = null;
        Date bookDate = null;
        try {
            checkInDate = myFormat.parse(in_Date);
            checkOutDate = myFormat.parse(out_Date);
            // Formatting and then reparsing the current time drops seconds and milliseconds, so
            // today is compared at the same minute precision as the stored dates.
            bookDate = myFormat.parse(myFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // nights are counted from the later of check-in and today
        int Py, Pm, Pd;
        // Equal instants take the else branch, which falls on the same day either way. For
        // example, a check-in two days ago with check-out tomorrow gives 1 night.
        if (checkInDate.after(bookDate)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(checkInDate);
            Py = cal.get(Calendar.YEAR);
            Pm = cal.get(Calendar.MONTH);
            Pd = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(bookDate);
            Py = cal.get(Calendar.YEAR);
            Pm = cal.get(Calendar.MONTH);
            Pd = cal.get(Calendar.DAY_OF_MONTH);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(checkOutDate);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        startDay.clear();
        startDay.set(Py, Pm, Pd);
        endDay.clear();
        endDay.set(year, month, day);

        long diff = endDay.getTimeInMillis() - startDay.getTimeInMillis();
        // Dividing as a float and rounding turns a 23- or 25-hour span across a daylight-saving
        // change into a whole day.
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);

        return Math.round(dayCount) + " Night(s)";
    }

    /**
     * Reads the room list under jrrRomminfo-H, where each entry gives AdultCount and ChildCount as
     * strings, and inserts one empty passenger row per person. Each row gets type ADT or CHD, the
     * 1-based room number and a running passenger number g that continues across rooms. For
     * example, rooms {2 adults, 1 child} and {1 adult, 0 children} give ADT/1/1, ADT/1/2, CHD/1/3
     * and ADT/2/4, with totals 3 and 1.
     */
    public void insertPassengers() {
        try {
            JSONArray jrRoomInfo = new JSONArray(session.getString("jrrRomminfo-H"));
            System.out.println("= " + jrRoomInfo.toString());
            int AdultCount_total = 0;
            int ChildCount_total = 0;
            int g = 0;
            for (int i = 0; i < jrRoomInfo.length(); i++) {
                JSONObject jo_inside = jrRoomInfo.getJSONObject(i);
                int AdultCount = Integer.parseInt(jo_inside.getString("AdultCount"));
                int ChildCount = Integer.parseInt(jo_inside.getString("ChildCount"));
                AdultCount_total = AdultCount_total + Integer.parseInt(jo_inside.getString("AdultCount"));
                ChildCount_total = ChildCount_total + Integer.parseInt(jo_inside.getString("ChildCount"));
                for (int j = 0; j < AdultCount; j++) {

                    g = g + 1;

                    dbsqLite.insertEmptyHotelPax("ADT", "" + (i + 1), String.valueOf(g));


                }
                for (int l = 0; l < ChildCount; l++) {

                    g = g + 1;

                    dbsqLite.insertEmptyHotelPax("CHD", "" + (i + 1), String.valueOf(g));
                }


            }


            // The totals are saved only after every room is processed. A failure midway keeps the
            // rows already inserted but leaves these keys unchanged.
            session.putString("RQ_ADT_Count", String.valueOf(AdultCount_total));
            session.putString("RQ_CHD_Count", String.valueOf(ChildCount_total));
        } catch (Exception e) {
            System.out.println("===INSERT==" + e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested after super.onCreate but before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // The status bar colour set on the next line is only drawn when this flag is present.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_hotel_review);
        session = MoneyPrefs.getInstance(HotelReview.this);
        prefs = getSharedPreferences("share", HotelReview.this.MODE_PRIVATE);
        dbsqLite = new RacDatabaseHelper(HotelReview.this);
        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");


        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        back_btn = (ImageButton) findViewById(R.id.frag_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bindViews();

        // Runs the same sequence as the confirm button: clear old passenger rows, fill the screen
        // from the stored hotel JSON, then insert fresh rows. Only a failure to parse that JSON
        // reaches this catch.
        try {
            resetBooking();
            JSONObject hotelobj = new JSONObject(session.getString("_Hotel_F_Details"));

            populateHotelDetails(hotelobj);
            insertPassengers();
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("===M==" + e);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the flag is set through FlightUtils whenever the activity leaves
        // the foreground and cleared when it comes back.
        FlightUtils.setSecureFlag(HotelReview.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(HotelReview.this);
    }

}
