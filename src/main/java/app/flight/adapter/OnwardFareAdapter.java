/*
 * Binds a list of onward fare options into selectable cards and, on request, fetches the fare
 * rules for one of them. onCreateViewHolder inflates each card, and the holder's constructor sets
 * the adapter's shared session store and popup dialog, so both exist only after the first holder
 * is made. onBindViewHolder fills a card from a FlightItem and wires its taps: choosing a card
 * records its index and saves the matching flightTokens entry under "FlightToken", and the
 * fare-rule link does the same before starting OnwardFareRuleTask. That task builds a request from
 * stored preferences and hands the reply back through the adapter's response, resultCode and
 * errorMessage fields, then opens FareRule_new or shows the alert popup.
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
 * The fields below are state shared with the click listeners and with OnwardFareRuleTask, which
 * reads session and popupDialog and writes the reply fields.
 */
public class OnwardFareAdapter extends RecyclerView.Adapter<OnwardFareAdapter.OnwardFareViewHolder> {
    /**
     * Source of the rows; getItemCount and every bound position index into it, and the same
     * position indexes flightTokens.
     */
    List<FlightItem> fares;
    /**
     * Position of the checked card; starts at the constructor's value, and a value matching no
     * position leaves every card unchecked.
     */
    int selectedIndex;
    Context context;
    MoneyPrefs session;
    Dialog popupDialog;
    /**
     * Tokens kept parallel to fares by position; when the list is empty, taps store no token and
     * the fare-rule link does nothing.
     */
    ArrayList<String> flightTokens;
    /**
     * Filled only by OnwardFareRuleTask: the reply, its code and its error text, which
     * onPostExecute reads after doInBackground writes them.
     */
    JSONArray fareRules;
    JSONObject response;
    SharedPreferences prefs;
    String resultCode, errorMessage;
    /**
     * Only stores references; session and popupDialog stay null until the first view holder is
     * created.
     */
    public OnwardFareAdapter(final List<FlightItem> fares, Context context, int selectedIndex, ArrayList<String> flightTokens) {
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
     * Shows the alert layout in the shared popupDialog with the given message and header, leaving
     * one visible button to close it. It needs a holder to have created the dialog first; any
     * exception is printed, so a failure to show is not passed to the caller.
     */
    public void showPopup(String message,String header) {
        try {
            popupDialog.setContentView(R.layout.activity_popup_alert);
            // Not cancellable, so back presses and outside touches leave it open until the button
            // is pressed.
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
            // The cancel button is hidden, which leaves the send button as the only way to close
            // the alert.
            cancel.setVisibility(View.INVISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            popupDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(OnwardFareViewHolder fareViewHolder, final int position) {
        final FlightItem flightItem =  fares.get(position);
        // Holders are recycled, so these visibilities are reset on every bind rather than once.
        fareViewHolder.checkinLayout.setVisibility(View.GONE);
        fareViewHolder.bagLayout.setVisibility(View.VISIBLE);
        fareViewHolder.bagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting context must be an AvailabilityTwoway, or this cast throws; the bag
                // tap tells that screen "O".
                AvailabilityTwoway flightAvailability = (AvailabilityTwoway) context;
                flightAvailability.setTripType("O");
            }
        });
        // Badge shows the fare code's first letter, or the description's when no code is set
        String fcStr = "";
        // A code of one character is shown whole, and a longer code by its first letter, so "Y"
        // and "YX" both show "Y". With no code, the description's first letter is used, and the
        // badge stays empty when both are empty.
        if(!flightItem.getFareCode().isEmpty()){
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
        fareViewHolder.fareCode.setText(fcStr);
        String prefix=flightItem.getFare();
        // The raw fare string is passed through FlightUtils.formatCurrency before display.
        fareViewHolder.fare.setText(FlightUtils.formatCurrency(prefix));
        fareViewHolder.checkBag.setText(flightItem.getCheckedBaggage());
        fareViewHolder.fareDesc.setText(flightItem.getFareDescription());
        // Only the fare type's first letter is shown; a null or empty type clears the text so a
        // recycled card does not keep the previous row's letter.
        if(flightItem.getFareType()!=null&&!flightItem.getFareType().isEmpty()) {
            fareViewHolder.fareType.setText(String.valueOf(flightItem.getFareType().charAt(0)));
        }
        else{
            fareViewHolder.fareType.setText("");
        }
        fareViewHolder.fareBasis.setText(flightItem.getFareBasisCode());

        // The layout is shown when the description is non-empty and not the literal text "null";
        // INVISIBLE keeps its space in the card.
        if(!flightItem.getFareDescription().isEmpty()&&!flightItem.getFareDescription().equals(null)&&!flightItem.getFareDescription().equals("null")){
            fareViewHolder.fareLayout.setVisibility(View.VISIBLE);
        }
        else{
            fareViewHolder.fareLayout.setVisibility(View.INVISIBLE);
        }

        // The refundable flag is compared without regard to case: "true" shows "R" on green and
        // "False" shows "NR" on red. Any other value, such as "Yes", hides the badge even though
        // its text is set to "YES", and null or empty hides it too.
        if(flightItem.getRefundable() != null && !flightItem.getRefundable().equals(""))
        {
            String isRefundBool=flightItem.getRefundable().toUpperCase(Locale.ROOT);
            // Defaults to the upper-cased raw flag, so only the two known values replace the
            // displayed text.
            String isRefund=flightItem.getRefundable().toUpperCase(Locale.ROOT);
            fareViewHolder.refund.setVisibility(View.VISIBLE);
            if(isRefundBool.equals("TRUE"))
            {

                fareViewHolder.refund.setBackgroundResource(R.drawable.circle_green);
                isRefund="R";
            }

            else if(isRefundBool.equals("FALSE"))
            {



                fareViewHolder.refund.setBackgroundResource(R.drawable.circle_red);
                isRefund="NR";
            }
            else
            {
                fareViewHolder.refund.setVisibility(View.GONE);
            }
            fareViewHolder.refund.setText(isRefund);
        }
        else
        {
            fareViewHolder.refund.setVisibility(View.GONE);
        }

        // A null seat count also leaves the text empty, and the seat icon is hidden whenever the
        // displayed text is empty.
        fareViewHolder.seatCount.setText(flightItem.getSeatCount());
        if(fareViewHolder.seatCount.getText().toString().equals(""))
        {
            fareViewHolder.seatIcon.setVisibility(View.GONE);
        }
        else
        {
            fareViewHolder.seatIcon.setVisibility(View.VISIBLE);
        }
        // With selectedIndex 2, only the card at position 2 gets a checked radio and visible
        // highlight; all others are cleared.
        if(selectedIndex == position){
            fareViewHolder.radio.setChecked(true);
            fareViewHolder.selectView.setVisibility(View.VISIBLE);
        }else{
            fareViewHolder.radio.setChecked(false);
            fareViewHolder.selectView.setVisibility(View.INVISIBLE);
        }

        // A tap selects this card's position, and notifyDataSetChanged rebinds every row so the
        // old selection is unchecked. A non-empty flightTokens must be at least as long as fares,
        // since the same position indexes it.
        fareViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                OnwardFareAdapter.this.notifyDataSetChanged();
                if (flightTokens.size() != 0) {
                    session.putString("FlightToken", flightTokens.get(position));
                }
            }
        });
        // The radio repeats the card's tap handling so either control selects the fare and stores
        // its token.
        fareViewHolder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
                if (flightTokens.size() != 0) {
                    session.putString("FlightToken", flightTokens.get(position));
                }
            }
        });
        // The token is saved before the task starts because doInBackground reads "FlightToken"
        // from the session to build its request.
        fareViewHolder.fareRuleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flightTokens.size() != 0) {
                    session.putString("FlightToken", flightTokens.get(position));
                    // A fresh task is created on each tap because an AsyncTask instance can be
                    // executed only once.
                    new OnwardFareRuleTask().execute();
                }
            }
        });
    }
    @Override
    public OnwardFareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.cardview_availability_faredetails, viewGroup, false);

        return new OnwardFareViewHolder(itemView);
    }
    class OnwardFareViewHolder extends RecyclerView.ViewHolder {

        public TextView fareCode,
                fareDesc,
                fare,checkBag,refund,seatCount,fareType,fareBasis;
        public CardView card;
        public RadioButton radio;
        public LinearLayout mainCard,fareLayout,checkinLayout,bagLayout;
        public View selectView;
        public ImageView seatIcon;
        public TextView fareRuleLink;
        public OnwardFareViewHolder(View v) {
            super(v);
            // Each new holder sets the adapter-wide session and replaces popupDialog, so showPopup
            // uses the dialog from the most recently created holder.
            session = MoneyPrefs.getInstance(v.getContext());
            popupDialog = new Dialog(context);
            // The no-title feature is requested before showPopup sets the content view, as Window
            // requires.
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
        }
    }


    /**
     * Posts the fare-rule request for the token in the session; results travel through adapter
     * fields, not the String result.
     */
    public class OnwardFareRuleTask extends AsyncTask<String, Integer, String> {
        /**
         * Created up front so onPostExecute can always call cancel, even when onPreExecute skipped
         * the loading dialog because the device was offline.
         */
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is cancelled before the reply is examined, so it closes on every outcome.
            progressDialog.cancel();
            try {
                // A result code of "1" opens the rules; a null resultCode makes equals throw,
                // which the outer catch turns into a toast.
                if (resultCode.equals("1")) {
                    try {
                        fareRules = response.getJSONArray("FareRule");
                        // The fare-rule array is stored as JSON text in the static
                        // FlightUtils.cachedToken before FareRule_new starts.
                        FlightUtils.cachedToken = String.valueOf(fareRules);
                        Intent in = new Intent(context, FareRule_new.class);
                        context.startActivity(in);
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other code shows the reply's error text in the popup.
                    showPopup(errorMessage, "Oops");
                }
            } catch (NullPointerException e) {
                Toast.makeText(context, "Unable to load fare rules", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When offline, only a toast is shown; AsyncTask still goes on to run doInBackground.
            boolean isInternetPresent = FlightUtils.isNetworkAvailable(context);
            if (isInternetPresent) {

                // Replaces the initial dialog with the one built by LoadingDialog.create.
                progressDialog = LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);

                // Not cancellable, so the user cannot dismiss it while the request runs.
                progressDialog.setCancelable(false);

                progressDialog.show();
            } else {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Cleared first so a failed run does not leave the previous reply's code and error
                // to be read.
                resultCode = null;
                errorMessage = null;
                prefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);

                String terminalId = prefs.getString("Terminalid", null);
                String username = prefs.getString("Username", null);
                // The agent id is the first 12 characters of the terminal id, so
                // "ABCDEFGHIJKLMNOP" gives "ABCDEFGHIJKL"; the stored id needs at least 12
                // characters, and a null one throws into the NullPointerException catch.
                String agentId = terminalId.substring(0, 12);
                response = new JSONObject();

                TravelApiClient apiCall = new TravelApiClient(context.getApplicationContext());
                String branchId = prefs.getString("BranchID", null);
                String productCode = prefs.getString("Product_code", null);
                String currency = prefs.getString("Currency", null);
                String origin = session.getString("Worgin");
                String destination = session.getString("Wdes");
                String tripType = session.getString("TripType");
                // Passenger counts must be stored as integer strings for parseInt.
                int adultcount = Integer.parseInt(session.getString("Rq_adultcount"));
                int childcount = Integer.parseInt(session.getString("Rq_childcount"));
                int infantcount = Integer.parseInt(session.getString("Rq_infantcount"));
                // The request has three parts: AgentDetail, SegmentDetails and the Token chosen by
                // the card, radio or link tap.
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
                // This adapter sends the stored "FareTypedep" value.
                segmentdetail.put("FareType", session.getString("FareTypedep"));

                rqobj.put("AgentDetail", agentdetail);
                rqobj.put("SegmentDetails", segmentdetail);
                rqobj.put("Token", session.getString("FlightToken"));
                // getString throws JSONException when a key is missing, leaving resultCode or
                // errorMessage null for onPostExecute.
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
