/*
 * Shows train search results in a RecyclerView as cards, each with running-day circles, optional
 * class buttons and a link to the train's stations. Tapping a class button records the trip in the
 * session store and runs FareFetchTask, either at once when the route matches the saved search or
 * after the user confirms a route popup. The stations link runs StationFetchTask instead. Both
 * tasks build a JSON request from shared preferences and session values and call the travel API
 * off the main thread; on a status code of "1" they save the raw reply to the session store and
 * open the next screen, otherwise they show the server's error text in a dialog. Trip details pass
 * from the click handlers to the tasks through adapter fields, and the view holder's constructor
 * sets the session store, popup dialog and typefaces that the rest of the adapter reads.
 */
package app.print;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import com.pelrelio.Train.TrainFareDetails;
import com.pelrelio.Train.TrainStation;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no copy of the rows: every count and bind reads the list passed to the constructor, so
 * changes to that list show up only after the caller notifies the adapter.
 */
public class TrainAvailabilityAdapter extends RecyclerView.Adapter<TrainAvailabilityAdapter.TrainAvailabilityViewHolder> {

    private int selectedIndex = -1;
    static JSONArray stationArray;
    public ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    public Typeface fontBold, fontHeavy, fontRobotoBold, fontRegular, fontRobotoMedium;
    HashMap<String, String> rowMap = new HashMap<String, String>();
    /**
     * Row models in display order; getItemCount returns its size, so a null list throws on the
     * first layout pass.
     */
    List<TrainBookingInfo> trains;
    Context context;
    static ArrayList<String> stationNames;
    /**
     * Chosen by the caller; only the value 2 makes onBindViewHolder add per-class buttons to each
     * card.
     */
    int selectedPosition;
    Dialog parentDialog, popupDialog;
    /**
     * Assigned in the view holder's constructor rather than here, so it is set once the first card
     * is created, which always happens before any click handler or task can run.
     */
    MoneyPrefs sessionStore;
    SharedPreferences sharedPrefs;

    /**
     * Trip details written by the click handlers and read by the tasks' request builders; they are
     * shared by every card, so the most recent tap decides what the next request sends.
     */
    String trainNumber, trainName, departureTime, arrivalTime, fromCode, toCode, trainClass, duration,filterText;
    /**
     * Status fields that the tasks reset to null at the start of doInBackground and read in
     * onPostExecute; StationFetchTask and FareFetchTask share them.
     */
    String responseCode, errorMessage;
    JSONObject response, stuObject;

    public TrainAvailabilityAdapter(List<TrainBookingInfo> buyaBusSearchBaseArrayList, Context context, Dialog parentDialog,
                                    ArrayList<String> stationNames, JSONArray stationArray, int selectedPosition, String filterText) {
        this.trains = buyaBusSearchBaseArrayList;
        this.context = context;
        this.parentDialog = parentDialog;
        this.stationNames = stationNames;
        this.stationArray = stationArray;
        this.selectedPosition = selectedPosition;
        this.filterText= filterText;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids change whenever rows are inserted or removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the position it was first built for, and a card keeps whatever styling an
        // earlier bind gave it.
        return position;
    }

    /**
     * Adds one class button to the card's button row and binds a click handler over the trip
     * values passed in. The handler decides between fetching fares straight away and first asking
     * the user to confirm a route that differs from the saved search.
     */
    public void addClassButton(TrainAvailabilityViewHolder holder, final String buttonText, Context context, final String fromCode, final String toCode,
                               final String trainNumber, final String trainName, final String departureTime, final String arrivalTime, final String duration, final String fareAmount) {
        Button button = new Button(context);
        // Sizes and margins are raw pixels, not dp, so the buttons look smaller on denser screens.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(90, 90);
        layoutParams.setMargins(25, 4, 0, 4);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(layoutParams);
        button.setText(buttonText);
        button.setTextSize(13);
        button.setBackgroundResource(R.drawable.riya_black_box);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button's label becomes the class sent in the fare request; the
                // captured arguments are then copied into the shared trip fields that
                // FareFetchTask reads.
                trainClass= buttonText;
                TrainAvailabilityAdapter.this.trainNumber = fromCode;
                TrainAvailabilityAdapter.this.trainName = toCode;
                TrainAvailabilityAdapter.this.departureTime = trainNumber;
                TrainAvailabilityAdapter.this.arrivalTime = trainName;
                TrainAvailabilityAdapter.this.fromCode = departureTime;
                TrainAvailabilityAdapter.this.toCode = arrivalTime;

                // Stores the codes and two of the captured values in the session store so that
                // later screens can read them after the activity changes.
                sessionStore.putString("TRAIN_F_CODE", TrainAvailabilityAdapter.this.fromCode);
                sessionStore.putString("TRAIN_T_CODE", TrainAvailabilityAdapter.this.toCode);
                sessionStore.putString("TRAIN_DepatureTime", duration);
                sessionStore.putString("TRAIN_Duration", fareAmount);


                // The route saved by the search screen is trimmed before comparing, so stray
                // spaces around the saved codes do not force the popup.
                String fromNoTrim = sessionStore.getString("TRAIN_From_CODE").trim();
                String toNoTrim = sessionStore.getString("TRAIN_To_CODE").trim();

                // The single & evaluates both comparisons; the fare request runs directly only
                // when both codes match, otherwise the popup shows the saved route beside the
                // tapped one and its OK button starts the same task.
                if (fromNoTrim.equals(TrainAvailabilityAdapter.this.fromCode) & toNoTrim.equals(TrainAvailabilityAdapter.this.toCode)) {
                    new FareFetchTask().execute();
                } else
                    showStationPopup(fromNoTrim + " to " + toNoTrim, TrainAvailabilityAdapter.this.fromCode + " to " + TrainAvailabilityAdapter.this.toCode);
            }
        });
        // Buttons are appended in call order, so they appear left to right in the order of the
        // model's list.
        holder.classButtonLayout.addView(button);
    }

    @Override
    public TrainAvailabilityAdapter.TrainAvailabilityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is inflated without attaching it to the parent; RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_train_availabiliity, viewGroup, false);
        return new TrainAvailabilityAdapter.TrainAvailabilityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TrainAvailabilityViewHolder holder, int position) {
        // Fills the card's labels from the model, putting "#" before the first value and " Kms"
        // and " hrs" after the distance and duration values.
        final TrainBookingInfo model = trains.get(position);
        holder.trainNumberText.setText("#" + model.getBoardingStation());
        holder.trainNameText.setText(model.getArrivalStation());
        holder.departureTimeText.setText(model.getTrainNumber());
        holder.arrivalTimeText.setText(model.getTrainName());
        holder.distanceText.setText(model.getFareAmount() + " Kms");
        holder.durationText.setText(model.getTravelDate() + " hrs");


        // Clears any buttons from an earlier bind first, so repeated binds of the same card do not
        // stack duplicate class buttons.
        holder.classButtonLayout.removeAllViewsInLayout();
         // Class buttons appear only in this mode; for any other value the row stays empty.
         if (selectedPosition == 2)
          {
            // One button per entry in the model's list, so a list of two entries yields two
            // buttons and an empty list yields none.
            for (int i = 0; i < model.getPassengers().size(); i++) {
                addClassButton(holder, model.getPassengers().get(i), context, model.getBoardingStation(), model.getArrivalStation(), model.getTrainNumber(), model.getTrainName(), model.getMessage(), model.getTransactionId(), model.getTrainNumber(), model.getTravelDate());
             }
        }

        // Every day key must be present in the model's JSON: if one is missing, getString throws,
        // the rest of the days keep their default look and the stations link is left without a
        // click handler, all without any message.
        try {
            JSONObject resp = model.getResponse();
            // Only days flagged "N" are dimmed with the grey text and dull circle; every other
            // value leaves the layout's default look in place.
            if (resp.getString("MON").equals("N")) {
                holder.monText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.monText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (resp.getString("TUE").equals("N")) {
                holder.tueText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.tueText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (resp.getString("WED").equals("N")) {
                holder.wedText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.wedText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (resp.getString("THU").equals("N")) {
                holder.thuText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.thuText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (resp.getString("FRI").equals("N")) {
                holder.friText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.friText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (resp.getString("SAT").equals("N")) {
                holder.satText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.satText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (resp.getString("SUN").equals("N")) {
                holder.sunText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.sunText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
             }
            // The stations link copies this row's values into the shared trip fields and then
            // fetches the schedule for this train.
            holder.viewStationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The class field gets the string form of the whole list, not a single class.
                    trainClass = model.getPassengers().toString();
                    trainName = model.getArrivalStation().toString();
                    trainNumber = model.getBoardingStation().toString();
                    duration = model.getTravelDate().toString();
                    fromCode = model.getMessage().toString();
                    toCode = model.getTransactionId().toString();

                    // Saved before the request so the stations screen can read the duration from
                    // the session store.
                    sessionStore.putString("TRAIN_Duration", duration);

                    // A new task object is created on each tap because an AsyncTask can be
                    // executed only once.
                    new StationFetchTask().execute();
                }
            });

        } catch (Exception e) {
        }
    }
    //*****************************Holder Class***********************************

    class TrainAvailabilityViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        public TextView trainNumberText, trainNameText, monText, tueText, wedText, thuText, friText, satText, sunText,
                departureTimeText, durationText, arrivalTimeText, distanceText, viewStationText, distanceHoursText;
        public CheckBox trainCheckBox;
        public Button classButton1, classButton2, classButton3, classButton4, classButton5;
        public LinearLayout classButtonLayout;

        /**
         * Runs once for every card created. Besides finding the card's views, it sets adapter-wide
         * state (session store, popup dialog, typefaces), so each new card replaces those shared
         * objects.
         */
        public TrainAvailabilityViewHolder(View itemView) {
            super(itemView);
            // MoneyPrefs is obtained through getInstance, so every holder gets the object that
            // call returns for this context.
            sessionStore = MoneyPrefs.getInstance(itemView.getContext());
            popupDialog = new Dialog(itemView.getContext());
            popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Loads the typefaces from the app's assets every time a holder is built; all cards
            // then use the most recently loaded set.
            fontBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            fontRobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            fontBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            fontHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            fontRobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            fontRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            fontRobotoMedium = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Medium.ttf");
            // The popup is built a second time on the adapter's context, replacing the one made
            // from the card's context just before; requestFeature has to run before any content is
            // set.
            popupDialog = new Dialog(context);
            popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            cardView = (CardView) itemView.findViewById(R.id.cardview1);
            trainCheckBox = (CheckBox) itemView.findViewById(R.id.chkbx);
            trainNumberText = (TextView) itemView.findViewById(R.id.txt_train_no);
            trainNameText = (TextView) itemView.findViewById(R.id.txt_train_name);
            monText = (TextView) itemView.findViewById(R.id.txt_mon);
            tueText = (TextView) itemView.findViewById(R.id.txt_tue);
            wedText = (TextView) itemView.findViewById(R.id.txt_wed);
            thuText = (TextView) itemView.findViewById(R.id.txt_thu);
            friText = (TextView) itemView.findViewById(R.id.txt_fri);
            satText = (TextView) itemView.findViewById(R.id.txt_sat);
            sunText = (TextView) itemView.findViewById(R.id.txt_sun);
            departureTimeText = (TextView) itemView.findViewById(R.id.txt_srt_time);
            durationText = (TextView) itemView.findViewById(R.id.txt_duration);
            arrivalTimeText = (TextView) itemView.findViewById(R.id.txt_dest_time);
            distanceText = (TextView) itemView.findViewById(R.id.txt_distance);
            durationText = (TextView) itemView.findViewById(R.id.txt_duration);
            viewStationText = (TextView) itemView.findViewById(R.id.txt_view_station);
            distanceHoursText = (TextView) itemView.findViewById(R.id.txt_distance_h);
            classButton1 = (Button) itemView.findViewById(R.id.but_1);
            classButton2 = (Button) itemView.findViewById(R.id.but_2);
            classButton3 = (Button) itemView.findViewById(R.id.but_3);
            classButton4 = (Button) itemView.findViewById(R.id.but_4);
            classButton5 = (Button) itemView.findViewById(R.id.but_5);
            // Typefaces are applied here, once per holder, so binding a row does not set them
            // again.
            trainNumberText.setTypeface(fontRobotoMedium);
            trainNameText.setTypeface(fontBold);
            monText.setTypeface(fontRobotoMedium);
            tueText.setTypeface(fontRobotoMedium);
            wedText.setTypeface(fontRobotoMedium);
            thuText.setTypeface(fontRobotoMedium);
            friText.setTypeface(fontRobotoMedium);
            satText.setTypeface(fontRobotoMedium);
            sunText.setTypeface(fontRobotoMedium);
            departureTimeText.setTypeface(fontBold);
            durationText.setTypeface(fontRegular);
            arrivalTimeText.setTypeface(fontBold);
            distanceText.setTypeface(fontRobotoMedium);
            viewStationText.setTypeface(fontRobotoMedium);
            distanceHoursText.setTypeface(fontRegular);
            classButton1.setTypeface(fontBold);
            classButton2.setTypeface(fontBold);
            classButton3.setTypeface(fontBold);
            classButton4.setTypeface(fontBold);
            classButton5.setTypeface(fontBold);
            // The row that addClassButton fills; it is found after the class buttons, so those
            // five fixed buttons come from the layout and stay separate from the ones added at
            // runtime.
            classButtonLayout = (LinearLayout) itemView.findViewById(R.id.lin_button_class);
        }
    }

    /**
     * Shows the shared popup with two route strings: the first argument is the route saved by the
     * search and the second is the route of the tapped button.
     */
    public void showStationPopup(String dNoTrim, String fromNoTrim) {
        popupDialog.setContentView(R.layout.popup_station_alert);
        // Not cancelable, so the back key cannot close it; only OK or Cancel can.
        popupDialog.setCancelable(false);
        Button okBtn = (Button) popupDialog.findViewById(R.id.but_ok);
        Button cancelBtn = (Button) popupDialog.findViewById(R.id.but_cancel);
        TextView popup_header = (TextView) popupDialog.findViewById(R.id.popup_header);
        TextView txt1 = (TextView) popupDialog.findViewById(R.id.txt1);
        TextView txt2 = (TextView) popupDialog.findViewById(R.id.txt2);
        TextView txt_sta1 = (TextView) popupDialog.findViewById(R.id.txt_sta1);
        TextView txt_sta2 = (TextView) popupDialog.findViewById(R.id.txt_sta2);

        okBtn.setTypeface(fontBold);
        cancelBtn.setTypeface(fontBold);
        popup_header.setTypeface(fontBold);
        txt1.setTypeface(fontRegular);
        txt2.setTypeface(fontRegular);
        txt_sta1.setTypeface(fontBold);
        txt_sta2.setTypeface(fontBold);

        // The caller's order decides which route goes in which slot, so passing the arguments the
        // other way round would swap the two lines on screen.
        txt_sta1.setText(dNoTrim);
        txt_sta2.setText(fromNoTrim);

        // OK closes the popup and goes on with the fare request using the trip fields the tapped
        // class button has just set.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                new FareFetchTask().execute();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        // The transparent window background lets the layout's own shape show; the animation style
        // must be set before show() to apply.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        popupDialog.show();
    }

    /**
     * Fetches the station list for the trip in the shared fields. Offline, onPreExecute only shows
     * a toast, yet doInBackground still runs: the response stays empty, responseCode stays null,
     * and onPostExecute's check throws and is swallowed, so no dialog follows the toast.
     */
    public class StationFetchTask extends AsyncTask<String, Integer, String> {
        /**
         * This placeholder is only replaced when onPreExecute finds a network; otherwise
         * onPostExecute cancels this dialog, which was never shown.
         */
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... strings) {
            // Cleared first so that a failure anywhere below reaches onPostExecute as null rather
            // than as the outcome of an earlier request.
            responseCode = null;
            errorMessage = null;
            try {
                // Agent details come from the "share" preferences and the session store; keys
                // missing from the preferences are sent as null values.
                JSONObject agentDetailsReqObject = new JSONObject();

                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                String tidnumber = sharedPrefs.getString("Terminalid", null);
                String username = sharedPrefs.getString("Username", null);
                // a missing or too short terminal id aborts the request here
                String tidPart = tidnumber.substring(0, tidnumber.length() - (tidnumber.length() - 12));
                agentDetailsReqObject.put("AgentID", sharedPrefs.getString("AgencyID", null));
                agentDetailsReqObject.put("TerminalID", sessionStore.getString("TerminalID"));
                agentDetailsReqObject.put("UserName", username);
                agentDetailsReqObject.put("AppType", "B2B");
                agentDetailsReqObject.put("Version", SplashscreenActivity.appVersion);
                agentDetailsReqObject.put("BranchID", sharedPrefs.getString("BranchID", null));
                agentDetailsReqObject.put("Environment", "M");
                agentDetailsReqObject.put("ClientID", sharedPrefs.getString("AgencyID", null));
                agentDetailsReqObject.put("WinyatraId", "");
                agentDetailsReqObject.put("AgentType", sharedPrefs.getString("AgentType", null));
                agentDetailsReqObject.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
                agentDetailsReqObject.put("IssuingPosTId", sessionStore.getString("TerminalID"));
                agentDetailsReqObject.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
                agentDetailsReqObject.put("UserTrackId", "");
                agentDetailsReqObject.put("ProductType", null);
                agentDetailsReqObject.put("EMP_ID", null);
                agentDetailsReqObject.put("COST_CENTER", null);
                agentDetailsReqObject.put("Ipaddress", null);
                agentDetailsReqObject.put("Sequence", null);
                agentDetailsReqObject.put("Bargain_Cred", null);
                agentDetailsReqObject.put("Personal_Booking", null);
                agentDetailsReqObject.put("GST_FLAG", null);
                agentDetailsReqObject.put("Platform", null);
                agentDetailsReqObject.put("ProjectID", null);

                // The trip part sends the train, stations and class from the shared fields plus
                // the date and quota saved in the session store; segment reference is fixed at
                // "1".
                JSONObject buyabusSearchRequestObject = new JSONObject();
                buyabusSearchRequestObject.put("TrainNo", trainNumber);
                buyabusSearchRequestObject.put("Depart", fromCode);
                buyabusSearchRequestObject.put("Arrival", toCode);
                buyabusSearchRequestObject.put("JouneryDate", sessionStore.getString("TRAIN_Date"));
                buyabusSearchRequestObject.put("Class", trainClass);
                buyabusSearchRequestObject.put("Quota", sessionStore.getString("TrainQuota"));
                buyabusSearchRequestObject.put("SegRef", "1");
                buyabusSearchRequestObject.put("TrainID", "");
                buyabusSearchRequestObject.put("TrainName", trainName);
                buyabusSearchRequestObject.put("ReservationMode", "B2B_WEB_OTP");

                // The request wraps the agent and schedule objects with fixed platform and stock
                // values and the reference number saved in the session store.
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("AgentDetail", agentDetailsReqObject);
                jsonRequest.put("TrainScheduleRequest", buyabusSearchRequestObject);
                jsonRequest.put("Platform", "R");
                jsonRequest.put("Stock", "IRCTC");
                jsonRequest.put("RefNumber", sessionStore.getString("TrainRefNumber"));

                // The network call is made inside doInBackground, so it stays off the main thread.
                TravelApiClient travelAPI = new TravelApiClient(context);
                response = new JSONObject();
                // When offline, response stays an empty object. The STU lookup below then throws,
                // so the status fields stay cleared.
                if (isInternetAvailable()) {
                    try {
                        response = travelAPI.getTrainSchedule(jsonRequest, "");
                    } catch (NullPointerException e) {
                        // no response from the server
                    }
                }
                // The status fields live on the adapter, not the task. A failed parse here leaves
                // them cleared for onPostExecute.
                stuObject = response.getJSONObject("STU");
                responseCode = stuObject.getString("RSC");
                errorMessage = stuObject.getString("ERR");
            } catch (Exception e) {

            }
            // The result is always null; the outcome reaches onPostExecute only through the
            // adapter's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the loading dialog before acting on the reply, whatever the outcome.
            progressDialog.cancel();
            try {

                // A status code of "1" means success; any other code shows the server's error
                // text, and a null code throws and is swallowed without any message.
                if (responseCode.equals("1")) {

                    // The whole reply goes into the session store as a string, and the next screen
                    // reads it from there rather than from the intent.
                    sessionStore.putString("TrainSationRes_sub", response.toString());

                    Intent intentSearchFares = new Intent(context, TrainStation.class);
                    context.startActivity(intentSearchFares);
                } else {
                    showErrorDialog(errorMessage);
                }

            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The early return skips only the loading dialog; it does not stop doInBackground from
            // running.
            if (!isInternetAvailable()) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Replaces the placeholder dialog; it cannot be cancelled by the user, so only
            // onPostExecute closes it.
            progressDialog = LoadingDialog.create(context);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Fetches fares for the tapped class through the same steps as StationFetchTask, with a
     * smaller agent block, a FareRequest body, and the fare details screen as its target.
     */
    public class FareFetchTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... strings) {
            // Reset before the request so that a failed call cannot leave an earlier request's
            // status behind.
            responseCode = null;
            errorMessage = null;
            try {
                JSONObject agentDetailsReqObject = new JSONObject();

                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                String tidnumber = sharedPrefs.getString("Terminalid", null);
                String username = sharedPrefs.getString("Username", null);
                // a missing or too short terminal id aborts the request here
                String tidPart = tidnumber.substring(0, tidnumber.length() - (tidnumber.length() - 12));
                agentDetailsReqObject.put("AgentID", sharedPrefs.getString("AgencyID", null));
                agentDetailsReqObject.put("TerminalID", sessionStore.getString("TerminalID"));
                agentDetailsReqObject.put("UserName", username);
                agentDetailsReqObject.put("AppType", "B2B");
                agentDetailsReqObject.put("Version", SplashscreenActivity.appVersion);
                agentDetailsReqObject.put("BranchId", sharedPrefs.getString("BranchID", null));
                agentDetailsReqObject.put("Environment", "M");
                agentDetailsReqObject.put("ClientID", sharedPrefs.getString("AgencyID", null));

                JSONObject buyabusSearchRequestObject = new JSONObject();
                buyabusSearchRequestObject.put("TrainNo", trainNumber);
                buyabusSearchRequestObject.put("Depart", fromCode);
                buyabusSearchRequestObject.put("Arrival", toCode);
                buyabusSearchRequestObject.put("JouneryDate", sessionStore.getString("TRAIN_Date"));
                buyabusSearchRequestObject.put("Class", trainClass);
                buyabusSearchRequestObject.put("Quota", sessionStore.getString("TrainQuota"));
                buyabusSearchRequestObject.put("SegRef", "1");
                buyabusSearchRequestObject.put("TrainName", trainName);
                buyabusSearchRequestObject.put("ReservationMode", "B2B_WEB_OTP");

                // The trip fields are saved to the session store before the call, so they are
                // stored even when the request then fails.
                sessionStore.putString("TrainName", trainName);
                sessionStore.putString("TrainClass", trainClass);
                sessionStore.putString("TrainNo", trainNumber);
                sessionStore.putString("TrainDepatureTime", departureTime);
                sessionStore.putString("TrainArrivalTime", arrivalTime);

                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("AgentDetail", agentDetailsReqObject);
                // The trip object goes under FareRequest here, while StationFetchTask puts its own
                // under TrainScheduleRequest.
                jsonRequest.put("FareRequest", buyabusSearchRequestObject);
                jsonRequest.put("Platform", "R");
                jsonRequest.put("Stock", "IRCTC");
                jsonRequest.put("RefNumber", sessionStore.getString("TrainRefNumber"));

                TravelApiClient travelAPI = new TravelApiClient(context);
                // When offline, response stays empty and the STU lookup below throws, leaving the
                // status fields cleared.
                response = new JSONObject();
                if (isInternetAvailable()) {
                    try {
                        response = travelAPI.getFare(jsonRequest, "");
                    } catch (NullPointerException e) {
                        // no response from the server
                    }
                }
                // The reply must hold an STU object with RSC and ERR strings; if any of them is
                // missing, the status fields stay null.
                stuObject = response.getJSONObject("STU");
                responseCode = stuObject.getString("RSC");
                errorMessage = stuObject.getString("ERR");
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {

                // Only "1" opens the fare details screen; any other code shows ERR, and a null
                // code ends silently.
                if (responseCode.equals("1")) {

                    // Saved under a key of its own, separate from the station reply, so the two
                    // replies do not overwrite each other.
                    sessionStore.putString("TrainRES_sub", response.toString());

                    Intent intentSearchFares = new Intent(context, TrainFareDetails.class);
                    context.startActivity(intentSearchFares);
                } else {
                    showErrorDialog(errorMessage);
                }

            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same offline check as StationFetchTask: it shows a toast but does not stop the
            // request from running.
            if (!isInternetAvailable()) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(context);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Builds the error dialog's view by hand: a header row with the title on the left and an 80 by
     * 80 logo on the right, then the message centred below, with an Ok button that only closes the
     * dialog.
     */
    protected void showErrorDialog(String error) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // Not cancelable, so the user has to press Ok to close it.
        alertDialogBuilder.setCancelable(false);
        LinearLayout alertLinearlayout = new LinearLayout(context);
        alertLinearlayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout alertRelativeLayout = new RelativeLayout(context);
        alertRelativeLayout.setGravity(Gravity.CENTER);

        TextView tvAlertTitle = new TextView(context);

        // The header is a fixed 80 pixels tall, which matches the logo's height so the two line
        // up.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                80);
        tvAlertTitle.setLayoutParams(titleParams);
        tvAlertTitle.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvAlertTitle.setText("Travel Portal");
        tvAlertTitle.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
        // The size is given in raw pixels, so the title does not scale with the user's font
        // setting.
        tvAlertTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tvAlertTitle.setPadding(40, 5, 10, 5);
        tvAlertTitle.setTypeface(Typeface.DEFAULT_BOLD);

        TextView tvLogo = new TextView(context);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(80, 80);

        tvLogo.setBackgroundResource(R.drawable.ic_riya_logo);

        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvLogo.setLayoutParams(logoParams);

        alertRelativeLayout.addView(tvAlertTitle);
        alertRelativeLayout.addView(tvLogo);
        alertLinearlayout.addView(alertRelativeLayout);

        TextView tpAlertLayout = new TextView(context);
        LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tpAlertLayout.setLayoutParams(layouParams);
        tpAlertLayout.setPadding(40, 10, 40, 10);
        tpAlertLayout.setGravity(Gravity.CENTER);

        // A null error gives a message area with no text, as happens when the reply has no ERR
        // value.
        tpAlertLayout.setText(error);
        alertLinearlayout.addView(tpAlertLayout);
        alertDialogBuilder.setView(alertLinearlayout);
        alertDialogBuilder.setPositiveButton(
                "Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog is built and shown on the calling thread, which is the main thread when
        // called from onPostExecute.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a network that is
     * still connecting counts as online.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without a connectivity service there is nothing to check, so the device counts as
        // offline.
        if (conMgr == null) {
            return false;
        } else {
            // A null array skips the loop and an empty one never enters it; both fall through to
            // false.
            NetworkInfo[] networkInfos = conMgr.getAllNetworkInfo();
            if (networkInfos != null) {

                for (int i = 0; i < networkInfos.length; i++) {
                    // The first match returns, so with both Wi-Fi and mobile listed, one connected
                    // network is enough.
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED || networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
            // Reached only when no network is connected or connecting, and both tasks then skip
            // the server call.
            return false;
        }
    }

}
