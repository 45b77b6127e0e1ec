/*
 * Shows the fare options for one flight as single-choice cards and lets the user open the fare
 * rules for one of them. The chosen card is tracked by selectedIndex. Picking a card or its radio
 * button moves that index and rebinds the list, and when flighttokens is non-empty it also stores
 * the matching token under "FlightToken" in session. The fare-rule link stores the token the same
 * way and then runs FareRuleFetchTask. That task builds a request from the "share" preferences and
 * session values and sends it through TravelApiClient; on result code "1" it opens the
 * FareRule_new screen, and otherwise it calls showAlert. flighttokens is read at the same position
 * as flights, so the two lists must line up.
 */
package app.flight.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Airline.Screens.AvailabilityOneway;
import com.pelrelio.Airline.Screens.AvailabilityRoundtripSpecialSMPR;
import com.pelrelio.Airline.Screens.FareRule_new;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import model.FlightItem;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareDetailsAdapter extends RecyclerView.Adapter<FareDetailsAdapter.FareDetailsViewHolder> {
    /**
     * Created again in each view holder's constructor. showAlert uses the latest one, so no alert
     * can be shown before the first holder exists.
     */
    Dialog dialog;
    /**
     * resultJson, resultCode and errorMessage are written by FareRuleFetchTask.doInBackground and
     * read in onPostExecute. They live on the adapter, so each run of the task overwrites the
     * previous run's values.
     */
    JSONObject resultJson;
    SharedPreferences prefs;
    MoneyPrefs session;
    String resultCode, errorMessage;
    JSONArray FareRules;
    List<FlightItem> flights;
    /**
     * Position of the chosen fare; a value outside 0..size-1 leaves no card checked.
     */
    int selectedIndex;
    Context context;
    /**
     * Tokens in the same order as flights. When the list is empty, taps select a card without
     * storing a token and the rule link does nothing.
     */
    ArrayList<String> flighttokens;
    /**
     * Compared with "OneWay" to choose which host screen the baggage tap calls, so it must not be
     * null.
     */
    String tripType;



    public FareDetailsAdapter(List<FlightItem> flights,Context context,int selectedIndex,ArrayList<String> flighttokens,String tripType) {
        this.flights = flights;
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.flighttokens = flighttokens;
        this.tripType = tripType;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    /**
     * Fills the shared dialog with the alert layout and shows it with only the OK button visible;
     * both buttons just dismiss it. setCancelable(false) means the back key or an outside tap will
     * not close it, so OK is the only way out. Any failure, such as a missing view id, is printed
     * and no alert appears.
     */
    public void showAlert(String message, String header) {
        try {
            dialog.setContentView(R.layout.activity_popup_alert);
            dialog.setCancelable(false);
            Button okay = (Button) dialog.findViewById(R.id.but_Send);
            Button cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
            TextView error = (TextView) dialog.findViewById(R.id.Number);
            TextView popup_header = (TextView) dialog.findViewById(R.id.popup_header);
            error.setText(message);
            popup_header.setText(header);
            okay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  dialog.dismiss();
                }
            });
            cancel.setVisibility(View.INVISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                dialog.dismiss();
                }
            });
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FareDetailsViewHolder extends RecyclerView.ViewHolder {

        public TextView fareCode;
        public TextView fareDesc;
        public TextView fare;
        public TextView baggage;
        public CardView card;
        public RadioButton radio;
        public LinearLayout mainLayout;
        public View selectView;
        public LinearLayout fareLayout;
        public TextView ruleLink;
        public TextView refundText;
        public TextView seatCount;
        public ImageView seatIcon;
        public TextView fareType;
        public TextView fareBasisCode;
        public LinearLayout checkinLayout;
        public LinearLayout baggageLayout;


        public FareDetailsViewHolder(View itemView) {
            super(itemView);

            // Each holder overwrites the adapter's session and dialog fields. requestFeature has
            // to come before setContentView, which showAlert calls later.
            session = MoneyPrefs.getInstance(itemView.getContext());
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            fareCode = (TextView) itemView.findViewById(R.id.txt_fare_code);
            fareDesc = (TextView) itemView.findViewById(R.id.txt_fare_desc);
            fare = (TextView) itemView.findViewById(R.id.txt_fare);
            baggage = (TextView) itemView.findViewById(R.id.txt_chk_bag);
            card = (CardView) itemView.findViewById(R.id.crd_google);
            radio = (RadioButton) itemView.findViewById(R.id.rb_fare_box);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.lin_main_card);
            selectView = itemView.findViewById(R.id.vie_select);
            fareLayout = (LinearLayout) itemView.findViewById(R.id.lin_fa);
            ruleLink = (TextView) itemView.findViewById(R.id.Li_fare_Rule);
            refundText = (TextView) itemView.findViewById(R.id.txt_refund);
            seatCount = (TextView) itemView.findViewById(R.id.txt_seat_cnt);
            seatIcon = (ImageView) itemView.findViewById(R.id.Ig_seat_cnt);
            fareType = (TextView) itemView.findViewById(R.id.faretype);
            fareBasisCode = (TextView) itemView.findViewById(R.id.txt_FareBasisCode);
            checkinLayout = (LinearLayout) itemView.findViewById(R.id.lin_checkin);
            baggageLayout = (LinearLayout) itemView.findViewById(R.id.lin_bagggae);

        }
    }

    @Override
    public FareDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_availability_faredetails, viewGroup, false);

        return new FareDetailsViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(FareDetailsViewHolder holder, int position) {
        FlightItem flight = flights.get(position);
        // Check-in is always hidden and baggage always shown, and both are set on every bind so
        // recycled holders stay consistent.
        holder.checkinLayout.setVisibility(View.GONE);
        holder.baggageLayout.setVisibility(View.VISIBLE);
        holder.baggageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host screen is reached by casting context. With "OneWay" it must be an
                // AvailabilityOneway, and otherwise an AvailabilityRoundtripSpecialSMPR, or the
                // cast throws ClassCastException.
                if (tripType.equals("OneWay"))
                {
                    ((AvailabilityOneway)context).fetchFlights();
                }else {
                    ((AvailabilityRoundtripSpecialSMPR)context).startSearchIfOnline();
                }
            }
        });

        // Fare class letter: cabin class initial, or the fare description's initial when there is no cabin class
        if (flight.getCabinClass().isEmpty()){
            // The ternary yields an empty letter when both the cabin class and the description are
            // empty, instead of calling charAt(0) on an empty string.
            String fareDescription = flight.getFareDescription().isEmpty() ? "" : String.valueOf(flight.getFareDescription().charAt(0));
            holder.fareCode.setText(fareDescription);
        }else {
            if (flight.getCabinClass().length()<=1){
                String fareDescription = String.valueOf(flight.getCabinClass());
                holder.fareCode.setText(fareDescription);
            }else {
                String fareDescription = String.valueOf(flight.getCabinClass().charAt(0));
                holder.fareCode.setText(fareDescription);
            }
        }
        holder.fare.setText(FlightUtils.formatCurrency(flight.getFare()));
        holder.baggage.setText(flight.getBaggage());
        holder.fareDesc.setText(flight.getFareDescription());
        if (flight.getFareType()!=null && !flight.getFareType().isEmpty()){
            String faretype = String.valueOf(flight.getFareType().charAt(0));
            holder.fareType.setText(faretype);
        }else {
            holder.fareType.setText("");
        }
        holder.fareBasisCode.setText(flight.getFareCode());

        // The layout is hidden for an empty description or the literal text "null". INVISIBLE
        // keeps its space, so the card height does not change. isEmpty runs first, so the
        // description must not be null.
        if (!flight.getFareDescription().isEmpty() && !flight.getFareDescription().equals(null) && !flight.getFareDescription().equals("null")){
            holder.fareLayout.setVisibility(View.VISIBLE);
        }else {
            holder.fareLayout.setVisibility(View.INVISIBLE);
        }

        if (flight.getRefundable() != null && !flight.getRefundable().equals("")) {
            // Uppercasing with Locale.ROOT keeps the comparison independent of the device
            // language. "true" shows "R" on green and "false" shows "NR" on red; anything else
            // hides the badge while its text is still set to the uppercased value.
            String refundable = flight.getRefundable().toUpperCase(Locale.ROOT);
            String refundable_code = flight.getRefundable().toUpperCase(Locale.ROOT);
            holder.refundText.setVisibility(View.VISIBLE);
            if (refundable.equals("TRUE")) {
                holder.refundText.setBackgroundResource(R.drawable.circle_green);
                refundable_code = "R";
            } else if (refundable.equals("FALSE")) {
                holder.refundText.setBackgroundResource(R.drawable.circle_red);
                refundable_code = "NR";
            } else {
                holder.refundText.setVisibility(View.GONE);
            }
            holder.refundText.setText(refundable_code);
        } else {
            holder.refundText.setVisibility(View.GONE);
        }


        holder.seatCount.setText(flight.getSeatCount());


        // Reads back the shown text, so the seat icon is hidden whenever the count leaves the view
        // empty.
        if (holder.seatCount.getText().toString().equals("")){
            holder.seatIcon.setVisibility(View.GONE);

        }else {
            holder.seatIcon.setVisibility(View.VISIBLE);
        }


        // Both branches set the radio and the highlight because holders are recycled. Only the
        // card at selectedIndex ends up checked.
        if (selectedIndex == position ) {
            holder.radio.setChecked(true);
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.radio.setChecked(false);
            holder.selectView.setVisibility(View.INVISIBLE);
        }


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, and notifyDataSetChanged rebinds every card
                // so the previous choice loses its check. Example: with card 0 chosen, tapping
                // card 2 sets selectedIndex to 2 and stores flighttokens.get(2) as FlightToken.
                selectedIndex = position;
                notifyDataSetChanged();
                if (flighttokens.size() != 0) {
                    session.putString("FlightToken",flighttokens.get(position));
                }

            }
        });

     // Repeats the card's handler, so a tap on either the card or its radio gives the same
     // selection and token.
     holder.radio.setOnClickListener(new View.OnClickListener() {
           @Override
          public void onClick(View view) {
              selectedIndex = position;
               notifyDataSetChanged();
               if (flighttokens.size() != 0) {
                 session.putString("FlightToken",flighttokens.get(position));
             }

          }
      });


        holder.ruleLink.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                // The token must be stored before the task starts, because doInBackground reads
                // "FlightToken" from session as the request's Token. Without this put, the request
                // would carry whatever token was stored last.
                if (flighttokens.size() != 0)
                {
                    session.putString("FlightToken",flighttokens.get(position));

                    // A new task object is made for each tap because an AsyncTask instance can be
                    // executed only once.
                    FareRuleFetchTask fareRuleFetchTask =  new FareRuleFetchTask();
                    fareRuleFetchTask.execute();}



            }
        });

    }
    /**
     * Runs one fare-rule request. onPreExecute checks the network and shows a progress dialog, and
     * doInBackground builds and sends the request, keeping the reply in the adapter's fields.
     * onPostExecute then closes the progress and either opens the rules screen or shows an alert.
     */
    @SuppressLint("SetTextI18n")
    public class FareRuleFetchTask extends AsyncTask<String, Integer, String> {


        /**
         * Default progress dialog. onPreExecute replaces it with the LoadingDialog one when the
         * network is available, and onPostExecute cancels whichever one is held.
         */
        ProgressDialog progress = new ProgressDialog(context, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... strings) {

            // Cleared at the start so that a failed run leaves resultCode null. onPostExecute then
            // takes its alert branch instead of reusing the previous run's result.
            resultCode = null;
            errorMessage = null;
            try {
                prefs = context.getSharedPreferences("share", context.MODE_PRIVATE);
                String terminalID = prefs.getString("Terminalid", null);
                String USERNAME = prefs.getString("Username", null);
                // The agent ID is the first 12 characters of the terminal ID; for example
                // "ABCDEFGHIJKLMN" gives "ABCDEFGHIJKL". A missing terminal ID throws
                // NullPointerException here, which the catch below swallows, leaving resultCode
                // null.
                String Agentid = terminalID.substring(0, 12);

                resultJson = new JSONObject();

                TravelApiClient fareRuleService = new TravelApiClient(context.getApplicationContext());
                String branchid = prefs.getString("BranchID", null);
                String productid = prefs.getString("Product_code", null);
                String currancycode = prefs.getString("Currency",null);
                String OriginCode = session.getString("Worgin");
                String DestinationCode = session.getString("Wdes");
                String TripType = session.getString("TripType");

                // Passenger counts are kept in session as strings and sent as numbers, so each
                // must hold only digits.
                int Adultcount = Integer.parseInt(session.getString("Rq_adultcount"));
                int Childcount = Integer.parseInt(session.getString("Rq_childcount"));
                int Infantcount = Integer.parseInt(session.getString("Rq_infantcount"));
                JSONObject AgentDetail = new JSONObject();
                JSONObject Bodyobj = new JSONObject();
                JSONObject SegmentDetails = new JSONObject();

                AgentDetail.put("AgentID", Agentid);
                AgentDetail.put("AgentType", session.getString("AgentType"));
                AgentDetail.put("BOAID", "");
                AgentDetail.put("BOATreminalID", "");
                AgentDetail.put("ClientID", "");
                AgentDetail.put("CoOrdinatorID", "");
                AgentDetail.put("TerminalID", terminalID);
                AgentDetail.put("UserName", USERNAME);
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("Environment", "");
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("BranchID", branchid);
                AgentDetail.put("ProductID", productid);
                AgentDetail.put("APPCurrency", currancycode);
                AgentDetail.put("Airportid", "");
                AgentDetail.put("ProjectId", session.getString("Product_code"));
                AgentDetail.put("Platform", "");

                SegmentDetails.put("BaseOrigin", OriginCode);
                SegmentDetails.put("BaseDestination", DestinationCode);
                SegmentDetails.put("SegmentType", "");
                SegmentDetails.put("TripType", TripType);
                SegmentDetails.put("RTSpecial", "");
                SegmentDetails.put("ClassType", session.getString("ClassCode"));
                SegmentDetails.put("BookingType", "");
                SegmentDetails.put("AppType", "B2B");
                SegmentDetails.put("Adult", Adultcount);
                SegmentDetails.put("Child", Childcount);
                SegmentDetails.put("Infant", Infantcount);
                SegmentDetails.put("FareType", session.getString("FareType_"));


                // The body has three parts: AgentDetail for the agent and app, SegmentDetails for
                // the searched route and passengers, and Token for the fare picked in the list.
                Bodyobj.put("AgentDetail", AgentDetail);
                Bodyobj.put("SegmentDetails", SegmentDetails);
                Bodyobj.put("Token", session.getString("FlightToken"));

                // getString throws JSONException when a key is absent, and that is caught. So a
                // reply with ResultCode but no Error keeps resultCode and leaves errorMessage
                // null.
                resultJson = fareRuleService.invokeFareRule(Bodyobj);
                resultCode = resultJson.getString("ResultCode");
                errorMessage = resultJson.getString("Error");

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException n){

            }
            // The return value is not used; results reach onPostExecute through the adapter
            // fields.
            return null;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before the result is examined, so it goes away on
            // every path.
            progress.cancel();
            try {
                // A null resultCode is caught and reported with an alert. A
                // result code of "1" hands the fare rules to the next screen as a string in
                // FlightUtils.cachedToken.
                if (resultCode.equals("1")) {
                    try {
                        FareRules = resultJson.getJSONArray("FareRule");
                        // Adding "" turns the array into its JSON text. The rules travel to the
                        // next screen in this static field, not as an Intent extra.
                        FlightUtils.cachedToken = FareRules+"";
                        Intent i = new Intent(context, FareRule_new.class);
                        context.startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    showAlert(errorMessage, "Oops");
                }
            }catch (NullPointerException n){
                if (FlightUtils.debugLogging){
                }
                // Uses the server's message when one was read, and a fixed fallback text
                // otherwise.
                showAlert(errorMessage != null ? errorMessage : "Unable to load fare rules. Please try again.", "Oops");
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, only a toast appears and no progress dialog is shown. doInBackground
            // still runs afterwards, because onPreExecute cannot stop the task.
            if(!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(context);
                // The transparent window background leaves only the loading layout visible. Being
                // non-cancelable, the dialog cannot be dismissed by the user while the request
                // runs.
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            }
        }
    }
}
