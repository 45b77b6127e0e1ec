/*
 * Shows a summary of the selected bus journey and its fare, then lets the user go on to passenger
 * entry. onCreate does everything in one pass: it binds and styles the views, fills the journey
 * text from MoneyPrefs keys, reads seats, boarding and dropping points and fare totals from
 * RacDatabaseHelper, and wires the card and button clicks. The seat, boarding and dropping cursors
 * are each read and then closed before the fare queries run. The gallery card's visibility depends
 * on the stock type, and for the two known types the chosen image list is copied into the
 * "BusImages" key that BusGalleryView reads.
 */
package com.pelrelio.Bus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelrelio.android.R;

import app.amenities.AmenitiesBottomSheet;
import base.BaseActivity;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 *
 * This Class Contains the information on the slected bus services and
 * displays the data such as fare details at the bottom
 * from this next page can be navigated to passenger details page
 */
public class BusDetails extends BaseActivity {

    /**
     * Header and value labels for the journey, seat and fare sections; all are bound and given a
     * typeface in onCreate before any text is set.
     */
    TextView headerBusServices,headerBusDetails,headerDeparture,departureCity,departureTime,travelTime,headerArrival,arrivalCity,arrivalTime,headerBoarding,boardingPoint
            ,headerDropping,droppingPoint,headerSeat,seatNumbers,totalFare,totalTitle,viewDetails,fareDetails,baseFareTitle,taxTitle,managementTitle,commissionTitle,
            totalAmountTitle,baseFareValue,travellerCount,taxValue,managementValue,commissionValue,totalValue;

    Button confirmButton;
    MoneyPrefs prefs;
    /**
     * Database helper that supplies the seat, boarding, dropping and fare queries; it is created
     * once in onCreate and used only there.
     */
    RacDatabaseHelper busRepo;
    CardView galleryCard,cancellationCard;

    /**
     * Typefaces loaded from bundled font assets in onCreate and shared by all the labels.
     */
    Typeface latoBold,latoHeavy,latoRegular,robotoBold,robotoMedium;

    TextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_bus_details);
        busRepo=new RacDatabaseHelper(this);
        prefs = MoneyPrefs.getInstance(BusDetails.this);
        // Fonts must be loaded before the setTypeface calls below use them.
        latoBold=Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy=Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular=Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold=Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium=Typeface.createFromAsset(getAssets ( ), "Roboto-Medium.ttf");
        totalFare=(TextView)findViewById(R.id.Totaal);
        totalTitle=(TextView)findViewById(R.id.txt_total);
        viewDetails=(TextView)findViewById(R.id.txt_viewdetails);
        cancellationCard=(CardView)findViewById(R.id.cardgstdetails);
        galleryCard=(CardView)findViewById(R.id.cardviewimages);
        titleText=(TextView)findViewById(R.id.txtview1);
        totalTitle.setTypeface(latoRegular);
        viewDetails.setTypeface(latoRegular);
        totalFare.setTypeface(latoBold);
        titleText.setTypeface(latoBold);
        ImageButton backButton=(ImageButton)findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });


        headerBusServices=(TextView)findViewById(R.id.txt_h_bus_services);
        headerBusDetails=(TextView)findViewById(R.id.txt_h_bus_details);
        headerDeparture=(TextView)findViewById(R.id.txt_h_depature);
        departureCity=(TextView)findViewById(R.id.txt_depature);
        departureTime=(TextView)findViewById(R.id.txt_dep_time);
        travelTime=(TextView)findViewById(R.id.txt_trvel_time);
        headerArrival=(TextView)findViewById(R.id.txt_h_arrival);
        arrivalCity=(TextView)findViewById(R.id.txt_arrival_city);
        arrivalTime=(TextView)findViewById(R.id.txt_arrival_time);
        headerBoarding=(TextView)findViewById(R.id.txt_h_boarding);
        boardingPoint=(TextView)findViewById(R.id.txt_boarding);
        headerDropping=(TextView)findViewById(R.id.txt_h_dropping);
        droppingPoint=(TextView)findViewById(R.id.txt_dropping);
        headerSeat=(TextView)findViewById(R.id.txt_selected_seat);
        seatNumbers=(TextView)findViewById(R.id.txt_seat_no);
        confirmButton=(Button)findViewById(R.id.btn_confirm);
        fareDetails=(TextView)findViewById(R.id.txt_faredetails);
        baseFareTitle=(TextView)findViewById(R.id.txt_basefare);
        taxTitle=(TextView)findViewById(R.id.txt_tax);
        managementTitle=(TextView)findViewById(R.id.txt_management);
        commissionTitle=(TextView)findViewById(R.id.txt_commi);
        totalAmountTitle=(TextView)findViewById(R.id.txt_tot_amount);
        baseFareValue=(TextView)findViewById(R.id.txt_baseamt);
        travellerCount=(TextView)findViewById(R.id.txt_traveller);
        taxValue=(TextView)findViewById(R.id.txt_taxamt);
        managementValue=(TextView)findViewById(R.id.txt_managementamt);
        commissionValue=(TextView)findViewById(R.id.txt_commiamt);
        totalValue=(TextView)findViewById(R.id.txt_tot_amount_amt);

       baseFareValue.setTypeface(latoRegular);
        travellerCount.setTypeface(latoRegular);
        taxValue.setTypeface(latoRegular);
        managementValue.setTypeface(latoRegular);
        commissionValue.setTypeface(latoRegular);
        totalValue.setTypeface(latoBold);

        confirmButton.setTypeface(robotoMedium);
        fareDetails.setTypeface(latoBold);
       baseFareTitle.setTypeface(latoRegular);
        taxTitle.setTypeface(latoRegular);
        managementTitle.setTypeface(latoRegular);
        commissionTitle.setTypeface(latoRegular);
        totalAmountTitle.setTypeface(latoBold);
        headerBusServices.setTypeface(latoBold);
        headerBusDetails.setTypeface(latoRegular);
        headerDeparture.setTypeface(latoRegular);
        departureCity.setTypeface(latoBold);
        departureTime.setTypeface(latoBold);
        travelTime.setTypeface(latoRegular);
        headerArrival.setTypeface(latoRegular);
        arrivalCity.setTypeface(latoBold);
        arrivalTime.setTypeface(latoBold);
        headerBoarding.setTypeface(latoRegular);
        boardingPoint.setTypeface(latoBold);
        headerDropping.setTypeface(latoRegular);
        droppingPoint.setTypeface(latoBold);
        headerSeat.setTypeface(latoRegular);
        seatNumbers.setTypeface(latoBold);

        // Bus type and departure value share one label, split by a newline.
        headerBusServices.setText(prefs.getValue("RQBusName"));
        headerBusDetails.setText(prefs.getValue("RQBusType") +"\n" + prefs.getValue("RQDepDate"));
        departureCity.setText(prefs.getValue("RQOrigin"));
        arrivalCity.setText(prefs.getValue("RQDestination"));
        travelTime.setText(prefs.getValue("RQJourneyTime"));

        System.out.println("===" + prefs.getValue("RQDepDate"));
        System.out.println("===" + prefs.getValue("RQArrDate"));
        // Last five characters hold the time part of the date string
        String deptiem = prefs.getValue("RQDepDate");
        // Keeps only the last five characters; a value ending in "21:30" shows as "21:30". The
        // string must have at least five characters here.
        deptiem=deptiem.substring(deptiem.length() -5);
        departureTime.setText(deptiem);

        String arrtime = prefs.getValue("RQArrDate");
        // Same five-character tail for the arrival value.
        arrtime=arrtime.substring(arrtime.length() -5);
        arrivalTime.setText(arrtime);


        // Each row of this cursor is one selected seat; the same cursor also gives the traveller
        // count further down, so it stays open until then.
        Cursor  cursor= busRepo.getSeatDetailIds();
        String Seatdetails="";
        try {
            while (cursor.moveToNext()) {
                // Each id is added with a leading comma; ids "A1" and "A2" build ",A1,A2".
                Seatdetails = Seatdetails + "," +cursor.getString(cursor.getColumnIndex("id"));
                System.out.println("--Status-222-" + Seatdetails);
            }
        }catch (Exception e){e.printStackTrace();System.out.println("--Exception-222-" + e);}

        // Drops the first leading comma, so ",A1,A2" becomes "A1,A2". This needs at least one row.
        Seatdetails=Seatdetails.substring(1);
        seatNumbers.setText(Seatdetails);

        CardView amenity=(CardView)findViewById(R.id.cardamenities);
        // The amenities card shows only when the amenities value is not blank after trimming.
        if (prefs.getValue("RQAmenities").trim().equals("")){
            amenity.setVisibility(View.GONE);
        }else {
            amenity.setVisibility(View.VISIBLE);
        }

        amenity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bottom sheet is created on each tap and can be dismissed by the user.
                AmenitiesBottomSheet bottomSheetFragment = new AmenitiesBottomSheet();
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                bottomSheetFragment.setCancelable(true);
            }
        });





        // getCount gives the number of seat rows, which is shown as the number of travellers: two
        // seats show "2 Traveller(s)".
        travellerCount.setText(cursor.getCount() + " Traveller(s)");
        cursor.close();

        Cursor  boardcursor= busRepo.getBoardingPoints();
        try {
            while (boardcursor.moveToNext()) {
                // Each row overwrites the label, so the last boarding row read is the one shown.
                String  boarding =  boardcursor.getString(boardcursor.getColumnIndex("Point"));
                System.out.println("--Status-222-" + boarding);
                boardingPoint.setText(boarding);
            }
        }catch (Exception e){e.printStackTrace();System.out.println("--Exception-222-" + e);}



        boardcursor.close();

        Cursor  dropcursor= busRepo.getDroppingPoints();
        try {
            while (dropcursor.moveToNext()) {
                // As with boarding, only the last dropping row stays on screen.
                String  dropping =  dropcursor.getString(dropcursor.getColumnIndex("Point"));
                System.out.println("--Status-222-" + dropping);
                droppingPoint.setText(dropping);
            }
        }catch (Exception e){e.printStackTrace();System.out.println("--Exception-222-" + e);}

        dropcursor.close();

        Locale indian=new Locale("en", "IN");
        // Currency format for English in India, used for every amount below.
        NumberFormat number = NumberFormat.getCurrencyInstance(indian);

        int basefare=busRepo.getTotalPrice();
        int markup=busRepo.getTotalMarkup();
        int tax=busRepo.getTotalTaxAmount();
        int managementfees=busRepo.getTotalServiceCharge();



        // The headline total adds base price, markup and service charge; with 1000, 50 and 20 it
        // shows 1070 formatted in that currency.
        double total=basefare+markup+managementfees;


        totalFare.setText("" + number.format(total));
        totalValue.setText(number.format(total));


        // The tax line adds the tax total from getTotalTax to the markup total, so 80 tax and 50
        // markup show as 130.
        int apiTaxPerSeat = busRepo.getTotalTax();
        System.out.println("==" + busRepo.getTotalTax());
        int markupPerSeat = busRepo.getTotalMarkup();
           double taxFare=apiTaxPerSeat+markupPerSeat;
          String formattedTax=number.format(taxFare);
           taxValue.setText("" + formattedTax);

        // Service charge is shown on its own as the management fee.
        double servicecharges=busRepo.getTotalServiceCharge();
        double totalmanagement = servicecharges;

        String formatManagement=number.format(totalmanagement);
        managementValue.setText(""+formatManagement);

        String commission=prefs.getValue("RQCommission");

        // The commission line comes from the database total.
        double totalcomm=busRepo.getTotalCommission();
        String formattedComm=number.format(totalcomm);

        commissionValue.setText(formattedComm);



        // The base fare label shows getTotalFare.
        double totalfare = busRepo.getTotalFare();
        String basefareValue= number.format(totalfare);
        baseFareValue.setText(basefareValue);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Clear PGResponse TrackID and PGID
                prefs.saveValue("BUS_TrackID", "");
                prefs.saveValue("Bus_pgurl", "");
                prefs.saveValue("BUS_PGID", "");
                prefs.saveValue("Bus_P_Method", "");

                Intent intent=new Intent(BusDetails.this,BusPassenger.class);
                startActivity(intent);
                // Fade animations replace the default transition for this screen change.
                overridePendingTransition( R.anim.fade_in, R.anim.activity_close_fadeout );
            }
        });

        cancellationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BusDetails.this,BusCancellationPolicy.class);
                startActivity(intent);
            }
        });


        // The stock type chooses which preference key holds the comma-separated bus image list.
        String StockType = prefs.getValue("StockTYP");
        String busimage;

        if(StockType.equals("REDBUS"))
        {
            busimage = prefs.getValue("RQBusImages").trim();
            if(busimage.equals(""))
            {
                galleryCard.setVisibility(View.GONE);
            }
            else {
                // Copies the image list into "BusImages", the key BusGalleryView reads; the card
                // is hidden when the list is blank.
                prefs.saveValue("BusImages",busimage);
                galleryCard.setVisibility(View.VISIBLE);
            }
        }
        else if(StockType.equals("RAILYATRI"))
        {
            busimage = prefs.getValue("railyatri_images").trim();
            if(busimage.equals(""))
            {
                galleryCard.setVisibility(View.GONE);
            }
            else {
                // The second known stock type reads its own image key but copies it into the same
                // "BusImages" key.
                prefs.saveValue("BusImages",busimage);
                galleryCard.setVisibility(View.VISIBLE);
            }
        }
        else
            galleryCard.setVisibility(View.GONE);


        galleryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(BusDetails.this,BusGalleryView.class);
                startActivity(intent);
            }
        });




    }

    @Override
    public void onPause() {
        // Calls setSecureFlag when the screen pauses; onResume makes the matching clearSecureFlag
        // call.
        super.onPause();
        FlightUtils.setSecureFlag(BusDetails.this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(BusDetails.this);
    }
}
