/*
 * Binds a list of flight availability results to card views in a RecyclerView, and tracks which
 * flights the user ticks. Each card shows data from the DataAdapterFlightAvail model, such as
 * airline, times, fare, stops, seats, duration, refund and meal icons, and a logo loaded with
 * Glide. Origin, destination and the logo URL prefix come from MoneyPrefs, which each ViewHolder
 * constructor stores in the adapter before any bind reads it. The caller passes in a
 * reference-number list and a JSON array. Checkbox clicks change both in place: each ticked flight
 * adds its reference number and a summary object, and unticking removes them again.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterAvailabiilty extends RecyclerView.Adapter<RecyclerViewAdapterAvailabiilty.ViewHolder> {
 List<DataAdapterFlightAvail> dataAdapters;

 boolean itemChecked[];
 Context context;
    MoneyPrefs sharedData;
    AssetManager images ;
    public  ArrayList<HashMap<String, String>> Parent = new ArrayList<>();
    HashMap<String, String> parentdata = new HashMap<String, String>();
     String Refund ;
    String  Flag;
    Dialog  show;
    /**
     * Static fields are shared by every instance of this adapter, so constructing a new adapter
     * repoints item_ID and WhatsApp for all of them.
     */
    static String strcheck  , parentdec,airlinechild;
  static ArrayList<String> item_ID;
  static JSONObject WhatsAppObj;
  static JSONArray WhatsApp, WhatsAppList;
    static ArrayList li2;
  /**
   * Keeps the caller's list, the item_ID list and the WhatsApp array by reference, so selections
   * made here are visible to the caller. The CheckBox argument is not stored. Flag "Y" turns on
   * the earnings and net-fare views.
   */
  public RecyclerViewAdapterAvailabiilty(List<DataAdapterFlightAvail> dataAdapter, Context context,AssetManager Images, CheckBox chk_bx,String Flag,Dialog  show ,ArrayList<String> item_ID,JSONArray WhatsApp) {

    super();
   this.dataAdapters = dataAdapter;
   this.context = context;
   this.images  = Images;
   this.Flag = Flag;
   this.show =show;
   this.item_ID =item_ID;
   this.WhatsApp = WhatsApp;
  }

  @Override
  public RecyclerViewAdapterAvailabiilty.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_n, parent, false);

    RecyclerViewAdapterAvailabiilty.ViewHolder viewHolder = new RecyclerViewAdapterAvailabiilty.ViewHolder(v);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder Viewholder,final int position) {
    // Every bind reads sharedData, which is set when a ViewHolder is built, so it is never null by
    // the time this method runs.
    final DataAdapterFlightAvail dataAdapterOBJ =  dataAdapters.get(position);

    String airass = dataAdapterOBJ.getAir_Name();
    String buf = airass;
    int index = -1;
    // Only the text before the first "(" is shown. A name without "(" is shown in full.
    if ((index = airass.indexOf("(")) != -1){
      buf = airass.substring(0, index);
    }
    Viewholder.Air_Name.setText(buf);
    Viewholder.Flight.setText(dataAdapterOBJ.getFlightNo());
   Viewholder.ORG.setText(sharedData.getData("Worgin"));
   Viewholder.DES.setText(sharedData.getData("Wdes"));
   Viewholder.ORG_Date.setText(dataAdapterOBJ.getOrgDate());
   Viewholder.DES_Date.setText(dataAdapterOBJ.getDesDate());
  // getFare must parse as a double. NumberFormat then renders it as currency for the en-IN locale,
  // and the full string is what the card shows. The shortened substring is only printed.
  Double moneyDouble = Double.valueOf(dataAdapterOBJ.getFare());
    String moneyString = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(moneyDouble);
    System.out.println(moneyString.substring(0, moneyString.length() - 3));
    Log.e("----------moneyString-----------","" + moneyString);
    Viewholder.Faretype.setText(dataAdapterOBJ.getFareTyp());
    Viewholder.Fare.setText(moneyString);
    Viewholder.Net_Amount.setText("N Fare: "+dataAdapterOBJ.getNet_Amount());
  // This first pass adds a trailing comma, for example "1 Stops,". The seat check below replaces
  // it with comma-free text when there is no seat count. So with stops "1" and an empty seat value
  // the card shows "1 Stops", while with seat "4" it shows "1 Stops," and "4 Seats".
  if(dataAdapterOBJ.getStops().equals("0") || dataAdapterOBJ.getStops().equals(null)||dataAdapterOBJ.getStops().isEmpty()) {
    Viewholder.Stops.setText("Non Stop"+",");
  }else{
    Viewholder.Stops.setText(""+dataAdapterOBJ.getStops()+" Stops"+",");
  }




    String Comm = dataAdapterOBJ.getComm();
    if(dataAdapterOBJ.getSeat().equals("") || dataAdapterOBJ.getSeat().equals(null) || dataAdapterOBJ.getSeat().isEmpty()) {
      Viewholder.SEAT.setText("");
      if (dataAdapterOBJ.getStops().equals("0") || dataAdapterOBJ.getStops().equals(null) || dataAdapterOBJ.getStops().isEmpty()) {
        Viewholder.Stops.setText("Non Stop");
      } else {
        Viewholder.Stops.setText(dataAdapterOBJ.getStops() + " Stops");
      }

    } else {
      Viewholder.SEAT.setText("" + dataAdapterOBJ.getSeat() + " Seats");
    }



  String Refund = dataAdapterOBJ.getRefund();
   final String RefNumber = dataAdapterOBJ.getRefNumber();
  // Only "True" or "true" counts as refundable. The adapter-wide Refund field is overwritten on
  // every bind, so it holds the value of the card bound most recently.
  if(Refund.equals("True")|| Refund.equals("true")) {
    Viewholder.Refund.setBackgroundResource(R.drawable.ic_r);
    this.Refund = "R";
  } else {
    Viewholder.Refund.setBackgroundResource(R.drawable.ic_n);
    this.Refund = "NR";
  }

  if (dataAdapterOBJ.getNoMeal().equals("No Complimentary Meals")){
    Viewholder.NoMeal.setVisibility(View.VISIBLE);
  }else{
    Viewholder.NoMeal.setVisibility(View.INVISIBLE);
  }
    String LogoURl =   sharedData.getData("AirlineLOGOURL");
    Log.e("------AirlineLOGOURL---","-------"+ LogoURl);
    // getDuration is a whole number of minutes and must parse as an int. For example, 125 gives
    // 125 / 60 = 2 and 125 % 60 = 5, which is padded to "05", so the card shows "2h 05 m,".
    int totalMinutes = Integer.parseInt(dataAdapterOBJ.getDuration());
    Log.e("------***********--totalMinutes------totalMinutes-------111111---","-------"+ totalMinutes);
    String Min =  Integer.toString(totalMinutes % 60);
    if (Min.length() == 1){
      Min = "0"+ Min;
    }
    Viewholder.Duration.setText((totalMinutes / 60)+"h "+Min+" m,");
    String parentFlightname = dataAdapterOBJ.getPlatingCarrier();


   if (Flag.equals("Y") && Comm.length() > 1){
    Viewholder.Comm.setText("Earnings: "+dataAdapterOBJ.getComm());
   } else{
     Viewholder.Comm.setText("Earnings: "+dataAdapterOBJ.getComm());
   }


    // The logo key is the first two characters of the plating carrier, upper-cased, so the carrier
    // must have at least two characters. For example, "ai" loads LogoURl + "AI.png". Glide shows
    // the placeholder while loading and the fallback drawable on error.
    String hitrequest = parentFlightname.substring(0, 2).toUpperCase().toString().trim();

    if (getBitmapFromAsset(hitrequest + ".Png") != null){
      RequestOptions requestOptions = new RequestOptions();
      requestOptions = requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);
      Glide.with(context).load(LogoURl + hitrequest + ".png").apply(requestOptions).into(Viewholder.Logo);
    }else {
      RequestOptions requestOptions = new RequestOptions();
      requestOptions = requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);
      Glide.with(context).load(LogoURl + hitrequest + ".png").apply(requestOptions).into(Viewholder.Logo);
    }
   if (Flag.equals("Y")){
     Viewholder.Comm.setVisibility(View.VISIBLE);
     Viewholder.Net_Amount.setVisibility(View.VISIBLE);
   } else {
     Viewholder.Comm.setVisibility(View.INVISIBLE);
     Viewholder.Net_Amount.setVisibility(View.INVISIBLE);
   }



    // The checkbox state comes from the model rather than from the recycled view. The tag records
    // the position this holder was bound for.
    Viewholder.Chk_bx.setChecked(dataAdapters.get(position).getSelected());
    Viewholder.Chk_bx.setTag(position);
    Viewholder.Chk_bx.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        // By the time onClick runs, the CheckBox has already toggled itself. So the model's
        // selected flag is flipped to match, and isChecked below gives the new state.
        Integer pos = (Integer) Viewholder.Chk_bx.getTag();
        Log.e("------###########--subflightnumber------bitmap-------111111---", "---WAJ----"+ dataAdapterOBJ.getComm());

        if (dataAdapters.get(pos).getSelected()) {
          dataAdapters.get(pos).setSelected(false);
          show.setContentView(R.layout.popup_availdetails);
          show.dismiss();
        } else {
          dataAdapters.get(pos).setSelected(true);
          show.setContentView(R.layout.popup_availdetails);
          show.dismiss();
        }

        if (Viewholder.Chk_bx.isChecked()){
          // li2 is a de-duplicated copy of item_ID taken before this click's reference number is
          // added. item_ID itself can gain the same number more than once.
          Set<String> unique = new HashSet<String>(item_ID);
          li2 = new ArrayList<String>(unique);
          parentdec = parentdata.get("Desit");
          item_ID.add(RefNumber);
          try {

            WhatsAppObj= new JSONObject();
            WhatsAppObj.put("FlightNo",dataAdapterOBJ.getFlightNo());
            WhatsAppObj.put("ORG", sharedData.getData("Worgin"));
            WhatsAppObj.put("DES", sharedData.getData("Wdes"));
            // getDateWhats and getDateWhats1 lose their last five characters, which keeps the date
            // part. OrgDate and DesDate keep only their last five, for example "…10:45" becomes
            // "10:45". Each of these strings needs at least five characters.
            WhatsAppObj.put("OrgDate",dataAdapterOBJ.getDateWhats().substring(0,dataAdapterOBJ.getDateWhats().length() - 5));
            WhatsAppObj.put("DesDate",dataAdapterOBJ.getDateWhats1().substring(0,dataAdapterOBJ.getDateWhats1().length() - 5));
            WhatsAppObj.put("OrgTime",dataAdapterOBJ.getOrgDate().substring(dataAdapterOBJ.getOrgDate().length() - 5));
            WhatsAppObj.put("DesTime",dataAdapterOBJ.getDesDate().substring(dataAdapterOBJ.getDesDate().length() - 5));
            WhatsAppObj.put("Fare",dataAdapterOBJ.getFare());
            WhatsAppObj.put("Refund",(dataAdapterOBJ.getRefund().equals("True") || dataAdapterOBJ.getRefund().equals("true")) ? "R" : "NR");
            WhatsAppObj.put("Stops",dataAdapterOBJ.getStops()+" Stops");
            WhatsAppObj.put("Baggage",dataAdapterOBJ.getBaggage());
            WhatsAppObj.put("RefNumber",dataAdapterOBJ.getRefNumber());

          } catch (JSONException e) {
            e.printStackTrace();
          }
          String MMM = dataAdapterOBJ.getDateWhats().substring(0,dataAdapterOBJ.getDateWhats().length() - 5);
          Log.e("-*---WhatsApp--*-*MM-", "MM---data--"+dataAdapterOBJ.getDateWhats());
          Log.e("-*---WhatsApp--*-*MM-", "MM-----"+MMM);

          WhatsApp.put(WhatsAppObj);
          Log.e("-*-----*-*-", "11111111111xxxxx1111111111111" + RefNumber);
          Log.e("-*---WhatsApp--*-*-", "11111111111xxxxx1111111111111" + WhatsApp);
          Log.e("-*-----*-*-", "111111111111111111111111----ADDDED");
        } else {
          // The i-- after each removal re-checks the index that the next entry slid into. Without
          // it, two adjacent matches would leave the second one in the list.
          for (int i = 0; i < item_ID.size(); i++) {
            if (item_ID.get(i).equals(dataAdapterOBJ.getRefNumber())) {
              item_ID.remove(i);
              i--;
              strcheck = "false";
              Log.e("-*-----*-*-", "2222222222222");
            }
            Log.e("-*-----*-*-", "2222222222222---- " + i);
          }



          JSONArray list = new JSONArray();
          int len = WhatsApp.length();
          if (WhatsApp != null) {
            for (int i=0;i<len;i++){
              JSONObject entry = WhatsApp.optJSONObject(i);
              // Entries that are not JSON objects are kept. Objects whose RefNumber matches this
              // flight are dropped, including duplicates from repeated ticks.
              if (entry == null || !RefNumber.equals(entry.optString("RefNumber"))){
                try {
                  list.put(WhatsApp.get(i));
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            }
          }

          Log.e("-*-----*-*-", "222222222222222-------REMOVED----");
          Log.e("-*-----*-*-", "222222222222222--list-----REMOVED----"+ list);
          // The rebuilt contents are copied back into the shared WhatsApp array, so the caller's
          // array sees the change.
          for (int i = WhatsApp.length() - 1; i >= 0; i--) {
            WhatsApp.remove(i);
          }
          for (int i = 0; i < list.length(); i++) {
            WhatsApp.put(list.opt(i));
          }

        }


      }
    });
  }

  @Override
  public int getItemCount() {
    Log.e("---------*-*-*-*-*-*-*-*-*-*-*-","-*--*-*-*-*-*-*"+ dataAdapters.size());
    return dataAdapters.size();
  }

  /**
   * A non-static inner class, so its constructor can set the adapter's sharedData. Every text view
   * is looked up once here and given its typeface, so binding only sets content.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
   public   LinearLayout Details;
    public TextView Flight;
    public TextView Air_Name;
    public TextView ORG;
    Typeface LatoBold,RobotoBold,LatoHeavy,LatoRegular;
    public TextView DES;
    public TextView SEAT;
    public TextView Stops;
    public TextView Duration;
    public TextView ORG_Date;
    public TextView DES_Date;
    public TextView Faretype;
    public TextView Net_Amount;
    public ImageView Logo;
    public ImageView NoMeal;
    public RecyclerView recyclerView;
    Typeface RobotoMedium, RobotoThin,MYRIADPROSEMIBOLDIT;
    public TextView Fare;
    public ImageView Refund;
    public CheckBox Chk_bx;
    public TextView Comm;
    public  ViewHolder(View itemView) {
      super(itemView);

      // shared by the adapter's bind code
      sharedData = MoneyPrefs.getInstance(itemView.getContext());
      // Each holder loads its typefaces from the app's assets again.
      LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
      RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
      LatoBold  = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
      LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
      RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");

      LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(),
              "Lato-Regular.ttf");
      Flight = (TextView) itemView.findViewById(R.id.txt_flightno);
      Air_Name = (TextView) itemView.findViewById(R.id.air_name);
      ORG = (TextView) itemView.findViewById(R.id.txt_Org);
      DES = (TextView) itemView.findViewById(R.id.txt_destination);
      SEAT = (TextView) itemView.findViewById(R.id.txt_seat);
      Stops = (TextView) itemView.findViewById(R.id.txt_stops);
      Duration = (TextView) itemView.findViewById(R.id.txt_tot_duartion);
      ORG_Date = (TextView) itemView.findViewById(R.id.txt_frmDate);
      DES_Date = (TextView) itemView.findViewById(R.id.txt_toDate);
      Faretype = (TextView) itemView.findViewById(R.id.faretype);
      Net_Amount = (TextView) itemView.findViewById(R.id.txt_ntamt);
      Logo = (ImageView) itemView.findViewById(R.id.flylogo);
      Fare = (TextView) itemView.findViewById(R.id.txtAmount);
      Comm = (TextView) itemView.findViewById(R.id.txt_comm);
      Refund = (ImageView) itemView.findViewById(R.id.refund);
      NoMeal = (ImageView) itemView.findViewById(R.id.nomeal);
      Chk_bx = (CheckBox) itemView.findViewById(R.id.chkbx);
      Air_Name.setTypeface(LatoRegular);
      Flight.setTypeface(LatoRegular);
      ORG.setTypeface(LatoRegular);
      Net_Amount.setTypeface(LatoRegular);
      DES.setTypeface(LatoRegular);
      SEAT.setTypeface(LatoRegular);
      Stops.setTypeface(LatoRegular);
      Duration.setTypeface(LatoRegular);
      ORG_Date.setTypeface(RobotoBold);
      DES_Date.setTypeface(RobotoBold);
      Fare.setTypeface(RobotoBold);
      Comm.setTypeface(LatoRegular);
      Faretype.setTypeface(LatoBold);
    }
  }
  /**
   * Opens "AirwaysLogo/" plus the given name from the AssetManager passed to the constructor. If
   * opening throws, the stream stays null, the exception is only printed, and the caller treats a
   * null bitmap as "no logo asset". The stream is closed after decoding whenever it was opened.
   */
  private Bitmap getBitmapFromAsset(String strName) {
    InputStream istr = null;
    try {
      istr = images.open("AirwaysLogo/"+strName);
    } catch (IOException e) {
      e.printStackTrace();
    }
    Bitmap bitmap = BitmapFactory.decodeStream(istr);
    if (istr != null) {
      try {
        istr.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return bitmap;
  }


  /**
   * The last five characters of Org must be "HH:mm". For example, "…09:30" gives 9 * 60 + 30 = 570
   * minutes past midnight. The result is only logged, and Des is not read.
   */
  public void OrgMin(String Org , String Des) {
    String MIn = "";
    MIn = ""+ Org.substring(Org.length() - 5);
    String[] time = String.valueOf(MIn).split(":");
    int hours = Integer.parseInt(time[0].trim());
    int mins = Integer.parseInt(time[1].trim());
    int hoursInMins = hours * 60;
    // Taking mins modulo 60 keeps the minute part below 60 even if the input carries a larger
    // value.
    int mins2 =   mins % 60;
    int Total_Min = hoursInMins+mins2;

    Log.e("----------dataAdapterOBJ.getDesDate()-----Total_Min------","" +Total_Min);
  }
  }
