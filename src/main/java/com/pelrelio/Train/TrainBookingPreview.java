/*
 * Shows a read-only preview of a train booking before the user confirms it. onCreate sets up the
 * window and fonts, then fills a RecyclerView of passengers from the JSON array stored under
 * "Train_PassengerDetails". initViews then fills the journey fields from MoneyPrefs, and
 * bindFareDetails parses the stored fare response to show the summed fare and the availability
 * status. The fonts must be loaded before initViews applies them, and initViews must run before
 * bindFareDetails, which writes into views that initViews looks up. The confirm button opens
 * TrainBooking_Final.
 */
package com.pelrelio.Train;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.pelrelio.android.R;

import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.print.LookupItem;
import app.print.PassengerAdapter;
import app.util.FlightUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainBookingPreview extends BaseActivity {
    /**
     * Activity reference that bindFareDetails uses to resolve colors and drawables.
     */
    Context context=this;
    MoneyPrefs prefStore;
    RacDatabaseHelper fareData;
   TextView  txt_availability,from_station,to_station,txt_duration,txt_srt_time,txt_dest_time,brd_station,h_brd_station,
            txt_quato,txt_date,txt_train_no,txt_train_name,txt_total,Totaal,mobile,h_mobile,txt_passengerdetails;
Typeface boldTypeface,heavyTypeface,regularTypeface,robotoBoldTypeface,  robotoMediumTypeface;
    Dialog dialog;
    Button confirm;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Filled by loadPassengers and handed to PassengerAdapter as its backing list.
     */
    List<LookupItem> passengers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // The status bar color set on the next line takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_train_booking_preview);
        prefStore = MoneyPrefs.getInstance(TrainBookingPreview.this);
        fareData = new RacDatabaseHelper(TrainBookingPreview.this);

        // These typefaces are read by initViews, so they must be assigned before it runs or
        // setTypeface would receive null.
        boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        dialog=new Dialog(this);
        // The no-title feature is requested on the dialog's window before any content is set on
        // it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ImageButton btn_back = findViewById(R.id.fragback);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list must exist before loadPassengers adds to it.
        passengers = new ArrayList<LookupItem>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

      // If the stored string is not a valid JSON array, the exception is printed, the passenger
      // list stays empty and no adapter is attached.
      try {
          JSONArray firstArray = new JSONArray(prefStore.getString("Train_PassengerDetails"));
          loadPassengers(firstArray);
      }catch (JSONException e) {
       e.printStackTrace();

          }

        // Looks up Totaal and txt_availability, which bindFareDetails writes to below.
        initViews();
// A missing key, invalid JSON or an absent "BFD" object is swallowed here, and the fare and
// availability views keep their layout defaults.
try{
    String farefare=prefStore.getString("TrainSationRes_FinalFare");
    JSONObject farefare_obj = null;
    farefare_obj = new JSONObject(farefare);
    bindFareDetails(farefare_obj.getJSONObject("BFD"));

}catch (Exception e){

}

    }
        // Hides the screen content while the activity is in the background
        @Override
        public void onPause() {
            super.onPause();
            FlightUtils.setSecureFlag(TrainBookingPreview.this);

        }

        @Override
        public void onResume() {
            super.onResume();
            // Undoes the flag set in onPause once the screen is in the foreground again.
            FlightUtils.clearSecureFlag(TrainBookingPreview.this);

        }

    /**
     * Looks up each view, applies the fonts, fills the text from values stored in MoneyPrefs, and
     * wires the confirm button.
     */
    public void initViews(){
         txt_quato= findViewById(R.id.txt_quato);
         txt_availability= findViewById(R.id.txt_availability);
         txt_date= findViewById(R.id.txt_date);
         txt_train_no= findViewById(R.id.txt_train_no);
         txt_train_name= findViewById(R.id.txt_train_name);
         txt_duration= findViewById(R.id.txt_duration);
         txt_dest_time= findViewById(R.id.txt_dest_time);
         from_station= findViewById(R.id.from_station);
         to_station= findViewById(R.id.to_station);
         h_brd_station= findViewById(R.id.h_brd_station);
         brd_station= findViewById(R.id.brd_station);
         txt_passengerdetails= findViewById(R.id.txt_passengerdetails);
         txt_total= findViewById(R.id.txt_total);
         Totaal= findViewById(R.id.Totaal);
         txt_srt_time= findViewById(R.id.txt_srt_time);
         txt_dest_time= findViewById(R.id.txt_dest_time);
         confirm= findViewById(R.id.btn_confirm);
         h_mobile= findViewById(R.id.h_mobile);
         mobile= findViewById(R.id.mobile);
        TextView txtview1=findViewById(R.id.txtview1);

        txtview1.setTypeface(boldTypeface);
        h_mobile.setTypeface(regularTypeface);
        mobile.setTypeface(boldTypeface);
        // The mobile number is read under the key "Train_SMS_no._", exactly as spelled.
        mobile.setText(prefStore.getString("Train_SMS_no._"));

        txt_quato.setTypeface(boldTypeface);
        txt_availability.setTypeface(boldTypeface);
        txt_date.setTypeface(regularTypeface);
        txt_train_no.setTypeface(regularTypeface);
        txt_train_name.setTypeface(robotoMediumTypeface);
        txt_duration.setTypeface(boldTypeface);
        from_station.setTypeface(regularTypeface);
        to_station.setTypeface(regularTypeface);
        h_brd_station.setTypeface(boldTypeface);
        brd_station.setTypeface(boldTypeface);
        txt_passengerdetails.setTypeface(boldTypeface);
        txt_total.setTypeface(regularTypeface);
        Totaal.setTypeface(boldTypeface);
        txt_srt_time.setTypeface(boldTypeface);
        txt_dest_time.setTypeface(boldTypeface);
        confirm.setTypeface(boldTypeface);



        String clas = prefStore.getString("TrainClass");
        String quota =prefStore.getString("TrainQuota");

        // For example, class "3A" with quota "TQ" displays "THIRD AC(3A) - TATKAL(TQ)".
        String classwithction = formatTrainClass(clas)+" - "+formatQuota(quota);
        txt_quato.setText(classwithction);
        txt_date.setText(prefStore.getString("TRAIN_Date"));
        txt_train_no.setText(prefStore.getString("TrainNo"));
        txt_train_name.setText(prefStore.getString("TrainName"));
        from_station.setText(prefStore.getString("TRAIN_F_CODE"));
        to_station.setText(prefStore.getString("TRAIN_T_CODE"));
        brd_station.setText(prefStore.getString("BoardingPoint_Train"));
        txt_srt_time.setText(prefStore.getString("TrainDepatureTime"));
        txt_dest_time.setText(prefStore.getString("TrainArrivalTime"));
        // The stored duration is shown as is, followed by " hrs".
        txt_duration.setText(prefStore.getString("TRAIN_Duration")+" hrs");

    // The activity is not finished here, so pressing back on the next screen returns to this
    // preview.
    confirm.setOnClickListener(new View.OnClickListener(){
        @Override
            public void onClick(View v) {
            prefStore.putString("Train_PGID","");
            Intent intent = new Intent(TrainBookingPreview.this, TrainBooking_Final.class);
            startActivity(intent);
        }
    });

    }

 /**
  * Trims and upper-cases the code only for the comparison, and returns a long label with the code
  * in parentheses, so " sl " becomes "SLEEPER CLASS(SL)". An unknown code comes back as the
  * untouched input, for example "XY " stays "XY ". A null input throws NullPointerException.
  */
 public String formatTrainClass(String selectClas){
     if(selectClas.toUpperCase().trim().equals("1A")){
         selectClas="FIRST AC(1A)";
     }else if(selectClas.toUpperCase().trim().equals("EC")){
         selectClas="EXECUTIVE CLASS(EC)";
     }else if(selectClas.toUpperCase().trim().equals("2A")){
         selectClas="SECOND AC(2A)";
     }else if(selectClas.toUpperCase().trim().equals("FC")){
         selectClas="FIRST CLASS(FC)";
     }else if(selectClas.toUpperCase().trim().equals("3A")){
         selectClas="THIRD AC(3A)";
     }else if(selectClas.toUpperCase().trim().equals("3E")){
         selectClas="THIRD AC ECONOMY(3E)";
     }else if(selectClas.toUpperCase().trim().equals("CC")){
         selectClas="CHAIR CAR(CC)";
     }else if(selectClas.toUpperCase().trim().equals("SL")){
         selectClas="SLEEPER CLASS(SL)";
     }else if(selectClas.toUpperCase().trim().equals("2S")){
         selectClas="SECOND SITTING(2S)";
     }
     return selectClas;
    }


     /**
      * Reads five fare parts (TFR, ISC, ASC, TIF, PGF) as strings, parses each as a double and
      * shows their sum formatted as en-IN currency. For example, 500 + 15 + 0 + 0 + 11.8 = 526.8
      * is shown as the rupee symbol followed by 526.80. A missing key or non-numeric string jumps
      * straight to the empty catch. Because the total is written first, such a failure leaves both
      * Totaal and the availability unset.
      */
     public void bindFareDetails(JSONObject farefare_obj){
         JSONObject json_fare=null;
         try{
             double TFRFAREe=0.0,ISCFAREe=0.0,ASCFAREe=0.0,TIFFAREe=0.0,PGFAREe=0.0;
             json_fare=new JSONObject();

             TFRFAREe =Double.parseDouble(farefare_obj.getString("TFR"));

             ISCFAREe =Double.parseDouble(farefare_obj.getString("ISC"));

             ASCFAREe =Double.parseDouble(farefare_obj.getString("ASC"));

             TIFFAREe =Double.parseDouble(farefare_obj.getString("TIF"));

             PGFAREe =Double.parseDouble(farefare_obj.getString("PGF"));

             Locale localeEN = new Locale("en", "IN");
             // The currency instance for en-IN uses two decimal places.
             NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(localeEN);

             double total = TFRFAREe+ISCFAREe+ASCFAREe+TIFFAREe+PGFAREe;

             String tt = currencyFormatter.format(total);
             Totaal.setText(tt);

             String AVS=farefare_obj.getString("AVS");
             // The check is a substring match, so any status containing "WL", such as "GNWL12" or
             // "RLWL3", takes the maroon style, as do RAC and CANCELLED. Anything else, such as
             // "AVAILABLE-0045", is shown in green.
             if(AVS.contains("RLWL")||AVS.contains("RAC")||AVS.contains("CANCELLED")||AVS.contains("WL")){
                 txt_availability.setText(farefare_obj.getString("AVS"));
                 txt_availability.setTextColor(context.getResources().getColor(R.color.maroon));
                 txt_availability.setBackground(ContextCompat.getDrawable(context, R.drawable.green_box));
             }else{
                 txt_availability.setText(farefare_obj.getString("AVS"));
                 txt_availability.setTextColor(context.getResources().getColor(R.color.green));
                 txt_availability.setBackground(ContextCompat.getDrawable(context, R.drawable.green_new_availa));
             }

         }catch (Exception e){

         }

     }

/**
 * Uses the same trim and upper-case comparison as formatTrainClass and also returns unknown codes
 * unchanged. Both "CK" and "TQ" map to a TATKAL label, told apart only by the code in parentheses.
 */
public String formatQuota(String selectedQuota){
        if(selectedQuota.toUpperCase().trim().equals("GN")){
            selectedQuota="GENERAL(GN)";
        }else if(selectedQuota.toUpperCase().trim().equals("PT")){
            selectedQuota="PREMIUM TATKAL(PT)";
        }else if(selectedQuota.toUpperCase().trim().equals("LD")){
            selectedQuota="LADIES(LD)";
        }else if(selectedQuota.toUpperCase().trim().equals("CK")){
            selectedQuota="TATKAL(CK)";
        }else if(selectedQuota.toUpperCase().trim().equals("TQ")){
            selectedQuota="TATKAL(TQ)";
        }else if(selectedQuota.toUpperCase().trim().equals("HP")){
            selectedQuota="PHYSICALLY HANDICAP(HP)";
        }
        return selectedQuota;
}

    /**
     * Maps each passenger object onto LookupItem's generic setters: Name goes to code, Age to
     * name, Gender to description, BirthPreference to type and Meals to amount.
     */
    public void loadPassengers(JSONArray json) {
        try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject element = json.getJSONObject(i);
                    LookupItem item = new LookupItem();
// If a field is missing, the fields after it are not set, but the partly filled item is still
// added to the list.
try{
    item.setCode(element.getString("Name"));
    item.setName(element.getString("Age"));
    item.setDescription(element.getString("Gender"));
    item.setType(element.getString("BirthPreference"));
    item.setAmount(element.getString("Meals"));
}catch (Exception e){
    e.printStackTrace();
}
                    passengers.add(item);
                }
                JSONArray baggage=new JSONArray();
                // The adapter is built once, after every passenger has been added. If an array
                // element is not a JSON object, the outer catch stops the loop before this line,
                // and no adapter is attached.
                adapter = new PassengerAdapter(passengers,TrainBookingPreview.this,false);
                recyclerView.setAdapter(adapter);

        } catch (Exception ignored) {
        }
    }


}
