/*
 * Binds a list of return fare options into selectable cards and, on request, fetches the fare
 * rules for one of them. onCreateViewHolder inflates each card, and its holder's constructor sets
 * the adapter's shared session store and popup dialog, so both exist only after the first holder.
 * onBindViewHolder fills a card from a FlightItem; a card or radio tap records the selected index
 * and saves that position's flightTokens entry as "FlightToken", and the fare-rule link does the
 * same before running ReturnFareRuleTask. That task sends a request built from stored preferences,
 * leaves the reply in the adapter's fields, and then opens FareRule_new or shows the alert popup.
 */
package app.flight.adapter;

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

import com.pelrelio.Airline.Screens.AvailabilityTwoway;
import com.pelrelio.Airline.Screens.FareRule_new;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import model.FlightItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields double as state shared with the click listeners and ReturnFareRuleTask, which reads
 * session and popupDialog and writes the reply fields.
 */
public class ReturnFareAdapter extends RecyclerView.Adapter<ReturnFareAdapter.ReturnFareViewHolder> {
    /**
     * Rows to display; every bound position indexes this list and, at the same index,
     * flightTokens.
     */
    List<FlightItem> fares;
    /**
     * Checked card's position; starts from the constructor and changes on each card or radio tap.
     */
    int selectedIndex;
    Context context;
    MoneyPrefs session;
    Dialog popupDialog;
    /**
     * Tokens parallel to fares; an empty list stops taps from storing a token and disables the
     * fare-rule lookup.
     */
    ArrayList<String> flightTokens;
    /**
     * Written by ReturnFareRuleTask in doInBackground or onPostExecute and read back in
     * onPostExecute.
     */
    JSONArray fareRules;
    JSONObject response;
    SharedPreferences prefs;
    String resultCode, errorMessage;
    /**
     * Stores references only; session and popupDialog are assigned later by the view holder
     * constructor.
     */
    public ReturnFareAdapter(final List<FlightItem> fares, Context context, int selectedIndex, ArrayList<String> flightTokens) {
        this.fares = fares;
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.flightTokens = flightTokens;
    }

    @Override
    public int getItemCount() {
        return this.fares.size();
    }
    /**
     * Fills the shared popupDialog with the alert layout, message and header, and shows it with
     * one usable button. Requires a holder to have created the dialog; exceptions are printed and
     * not rethrown.
     */
    public void showPopup(String message,String header) {
        try {
            popupDialog.setContentView(R.layout.activity_popup_alert);
            // With cancelling off, only the button can close the alert.
            popupDialog.setCancelable(false);
            final Button send = (Button) popupDialog.findViewById(R.id.but_Send);
            final Button cancel = (Button) popupDialog.findViewById(R.id.but_CANCEL);
            final TextView number = (TextView) popupDialog.findViewById(R.id.Number);
            final TextView popup_header = (TextView) popupDialog.findViewById(R.id.popup_header);
            number.setText(message);
            popup_header.setText(header);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            // Hiding cancel leaves the send button as the single way out.
            cancel.setVisibility(View.INVISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            // Transparent background so only the alert layout is visible, without the default
            // dialog frame.
            popupDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(ReturnFareViewHolder FareViewHolder, final int position) {
        final FlightItem flightItem =  fares.get(position);
        // Reset on each bind because recycled holders keep the last row's visibilities.
        FareViewHolder.checkinLayout.setVisibility(View.GONE);
        FareViewHolder.bagLayout.setVisibility(View.VISIBLE);
        FareViewHolder.bagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires an AvailabilityTwoway host; the bag tap reports "R" to it.
                AvailabilityTwoway flightAvailability = (AvailabilityTwoway) context;
                flightAvailability.setTripType("R");
            }
        });
        // Badge shows the fare code's first letter, or the description's when no code is set
        String fcStr = "";
        // A one-character code is shown whole and a longer one by its first letter. With no code,
        // the description's first letter is used, and the badge stays empty when both are empty.
        if(!flightItem.getFareCode().isEmpty()){
            // For example "Q" is shown as is, and "QL" shows "Q".
            if(flightItem.getFareCode().length()<=1){
                fcStr=flightItem.getFareCode();
            }
            else{
                fcStr=String.valueOf(flightItem.getFareCode().charAt(0));
            }
        }
        else if (!flightItem.getFareDescription().isEmpty()) {
            fcStr = String.valueOf(flightItem.getFareDescription().charAt(0));
        }
        FareViewHolder.fareCode.setText(fcStr);
        String prefix=flightItem.getFare();
        // The fare text goes through FlightUtils.formatCurrency before display.
        FareViewHolder.fare.setText(FlightUtils.formatCurrency(prefix));
        FareViewHolder.checkBag.setText(flightItem.getCheckedBaggage());
        FareViewHolder.fareDesc.setText(flightItem.getFareDescription());
        // First letter of the fare type, or empty text so a recycled card does not show the
        // previous row's letter.
        if(flightItem.getFareType()!=null&&!flightItem.getFareType().isEmpty()) {
            FareViewHolder.fareType.setText(String.valueOf(flightItem.getFareType().charAt(0)));
        }
        else{
            FareViewHolder.fareType.setText("");
        }
        FareViewHolder.fareBasis.setText(flightItem.getFareBasisCode());
        // Visible only for a non-empty description that is not the literal text "null"; INVISIBLE
        // keeps the card's layout steady.
        if(!flightItem.getFareDescription().isEmpty()&&!flightItem.getFareDescription().equals(null)&&!flightItem.getFareDescription().equals("null")){
            FareViewHolder.fareLayout.setVisibility(View.VISIBLE);
        }
        else{
            FareViewHolder.fareLayout.setVisibility(View.INVISIBLE);
        }
        // Case-insensitive flag: "TRUE" or "true" gives "R" on green, "false" gives "NR" on red;
        // another value like "maybe" hides the badge though its text becomes "MAYBE"; null or
        // empty hides it.
        if(flightItem.getRefundable() != null && !flightItem.getRefundable().equals(""))
        {

            String isRefundBool=flightItem.getRefundable().toUpperCase(Locale.ROOT);
            // The displayed text defaults to the upper-cased flag and is replaced only for the two
            // known values.
            String isRefund=flightItem.getRefundable().toUpperCase(Locale.ROOT);
            FareViewHolder.refund.setVisibility(View.VISIBLE);
            if(isRefundBool.equals("TRUE"))
            {

                FareViewHolder.refund.setBackgroundResource(R.drawable.circle_green);
                isRefund="R";

            }

            else if(isRefundBool.equals("FALSE"))
            {



                FareViewHolder.refund.setBackgroundResource(R.drawable.circle_red);
                isRefund="NR";

            }
            else
            {
                FareViewHolder.refund.setVisibility(View.GONE);
            }
            FareViewHolder.refund.setText(isRefund);
        }
        else
        {
            FareViewHolder.refund.setVisibility(View.GONE);   
        }
        // The seat icon follows the displayed text: empty text, including from a null count, hides
        // it.
        FareViewHolder.seatCount.setText(flightItem.getSeatCount());
        if(FareViewHolder.seatCount.getText().toString().equals(""))
        {
            FareViewHolder.seatIcon.setVisibility(View.GONE);
        }
        else
        {
            FareViewHolder.seatIcon.setVisibility(View.VISIBLE);

        }
        // If selectedIndex is 1, the card at position 1 is checked and highlighted and every other
        // bound card is cleared.
        if(selectedIndex == position){
            FareViewHolder.radio.setChecked(true);
            FareViewHolder.selectView.setVisibility(View.VISIBLE);
        }else{
            FareViewHolder.radio.setChecked(false);
            FareViewHolder.selectView.setVisibility(View.INVISIBLE);
        }

        // Sets the selection to this position and rebinds all rows via notifyDataSetChanged so
        // only one card stays checked. The same position indexes flightTokens, so a non-empty
        // token list must cover every fare.
        FareViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                ReturnFareAdapter.this.notifyDataSetChanged();
                if (flightTokens.size() != 0) {
                    session.putString("FlightToken", flightTokens.get(position));
                }
            }
        });
        // Same handling as the card tap so either control selects the fare.
        FareViewHolder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
                if (flightTokens.size() != 0) {
                    session.putString("FlightToken", flightTokens.get(position));
                }
            }
        });
        // The token must be in the session before the task runs, because doInBackground reads
        // "FlightToken" to build the request.
        FareViewHolder.fareRuleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flightTokens.size() != 0) {
                    session.putString("FlightToken", flightTokens.get(position));
                    // A new task per tap, since one AsyncTask instance can run only once.
                    new ReturnFareRuleTask().execute();
                }
            }
        });
    }
    @Override
    public ReturnFareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false; RecyclerView adds the view to the list itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.cardview_availability_faredetails, viewGroup, false);

        return new ReturnFareViewHolder(itemView);
    }
    class ReturnFareViewHolder extends RecyclerView.ViewHolder {

        public TextView fareCode,
                fareDesc,
                fare,checkBag,refund,seatCount,fareType,fareBasis;
        public CardView card;
        public RadioButton radio;
        public LinearLayout mainCard,fareLayout,checkinLayout,bagLayout;
        public View selectView;
        public ImageView seatIcon;
        public TextView fareRuleLink;
        public ReturnFareViewHolder(View v) {
            super(v);
            // Each holder created overwrites the adapter's session and popupDialog; showPopup uses
            // the latest one.
            session = MoneyPrefs.getInstance(v.getContext());
            popupDialog = new Dialog(context);
            // Requesting the no-title feature must precede setContentView, which happens later in
            // showPopup.
            popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            fareCode = (TextView) v.findViewById(R.id.txt_fare_code);
            fareDesc = (TextView) v.findViewById(R.id.txt_fare_desc);
            fare = (TextView) v.findViewById(R.id.txt_fare);
            checkBag = (TextView) v.findViewById(R.id.txt_chk_bag);
            card = (CardView) v.findViewById(R.id.crd_google);
            radio = (RadioButton) v.findViewById(R.id.rb_fare_box);
            mainCard = (LinearLayout) v.findViewById(R.id.lin_main_card);
            selectView = v.findViewById(R.id.vie_select);
            fareLayout = v.findViewById(R.id.lin_fa);
            fareRuleLink = v.findViewById(R.id.Li_fare_Rule);
            refund = v.findViewById(R.id.txt_refund);
            seatCount = v.findViewById(R.id.txt_seat_cnt);
            seatIcon = v.findViewById(R.id.Ig_seat_cnt);
            fareType = v.findViewById(R.id.faretype);
            fareBasis = v.findViewById(R.id.txt_FareBasisCode);
            checkinLayout = v.findViewById(R.id.lin_checkin);
            bagLayout = v.findViewById(R.id.lin_bagggae);
        }}


    /**
     * Fetches the fare rules for the stored token in the background and reports through adapter
     * fields rather than its String result.
     */
    public class ReturnFareRuleTask extends AsyncTask<String, Integer, String> {
        /**
         * Pre-built so cancel in onPostExecute has a dialog even when the offline path never shows
         * one.
         */
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closed first so the dialog goes away whatever the reply.
            progressDialog.cancel();
            try {
                // Comparing from the constant side means a null resultCode does not throw; it
                // falls to the popup branch, whose message is then errorMessage as left by
                // doInBackground.
                if ("1".equals(resultCode)) {
                    try {
                        fareRules = response.getJSONArray("FareRule");
                        // Stores the rule array as JSON text in the static
                        // FlightUtils.cachedToken, then opens FareRule_new.
                        FlightUtils.cachedToken = String.valueOf(fareRules);
                        Intent in = new Intent(context, FareRule_new.class);
                        context.startActivity(in);
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Codes other than "1" show the reply's error text.
                    showPopup(errorMessage, "Oops");
                }
            } catch (NullPointerException e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Offline only toasts; the AsyncTask still continues into doInBackground.
            boolean isInternetPresent = FlightUtils.isNetworkAvailable(context);
            if (isInternetPresent) {

                // LoadingDialog.create supplies the dialog actually shown while the request runs.
                progressDialog = LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);

                // The user cannot dismiss it during the request.
                progressDialog.setCancelable(false);

                progressDialog.show();
            } else {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Cleared so a failed attempt does not reuse the previous reply.
                resultCode = null;
                errorMessage = null;
                prefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);

                String terminalId = prefs.getString("Terminalid", null);
                String username = prefs.getString("Username", null);
                // Takes the first 12 characters, so "TERMINAL0001XYZ" gives "TERMINAL0001"; the
                // stored id must be at least that long, and a null one throws into the
                // NullPointerException catch.
                String agentId = terminalId.substring(0, 12);
                response = new JSONObject();

                TravelApiClient apiCall = new TravelApiClient(context.getApplicationContext());
                String branchId = prefs.getString("BranchID", null);
                String productCode = prefs.getString("Product_code", null);
                String currency = prefs.getString("Currency", null);
                String origin = session.getString("Worgin");
                String destination = session.getString("Wdes");
                String tripType = session.getString("TripType");
                // Stored passenger counts must be integer strings for parseInt.
                int adultcount = Integer.parseInt(session.getString("Rq_adultcount"));
                int childcount = Integer.parseInt(session.getString("Rq_childcount"));
                int infantcount = Integer.parseInt(session.getString("Rq_infantcount"));
                // The request combines AgentDetail, SegmentDetails and the Token saved by the last
                // card, radio or link tap.
                JSONObject agentdetail = new JSONObject();
                JSONObject rqobj = new JSONObject();
                JSONObject segmentdetail = new JSONObject();
                agentdetail.put("AgentID", agentId);
                agentdetail.put("AgentType", session.getString("AgentType"));
                agentdetail.put("BOAID", "");
                agentdetail.put("BOATreminalID", "");
                agentdetail.put("ClientID", "");
                agentdetail.put("CoOrdinatorID", "");
                agentdetail.put("TerminalID", terminalId);
                agentdetail.put("UserName", username);
                agentdetail.put("Version", SplashscreenActivity.appVersion);
                agentdetail.put("Environment", "");
                agentdetail.put("AppType", "B2B");
                agentdetail.put("BranchID", branchId);
                agentdetail.put("ProductID", productCode);
                agentdetail.put("APPCurrency", currency);
                agentdetail.put("Airportid", "");
                agentdetail.put("ProjectId", session.getString("Product_code"));
                agentdetail.put("Platform", "");

                segmentdetail.put("BaseOrigin", origin);
                segmentdetail.put("BaseDestination", destination);
                segmentdetail.put("SegmentType", "");
                segmentdetail.put("TripType", tripType);
                segmentdetail.put("RTSpecial", "");
                segmentdetail.put("ClassType", session.getString("ClassCode"));
                segmentdetail.put("BookingType", "");
                segmentdetail.put("AppType", "B2B");
                segmentdetail.put("Adult", adultcount);
                segmentdetail.put("Child", childcount);
                segmentdetail.put("Infant", infantcount);
                // This adapter sends the stored "FareTyperet" value.
                segmentdetail.put("FareType", session.getString("FareTyperet"));

                rqobj.put("AgentDetail", agentdetail);
                rqobj.put("SegmentDetails", segmentdetail);
                rqobj.put("Token", session.getString("FlightToken"));
                // A missing "ResultCode" or "Error" key raises JSONException and leaves that field
                // null.
                response = apiCall.invokeFareRule(rqobj);
                resultCode = response.getString("ResultCode");
                errorMessage = response.getString("Error");
            } catch (JSONException je) {
                je.printStackTrace();
            } catch (NullPointerException e) {
            }
            return null;
        }

    }
}
