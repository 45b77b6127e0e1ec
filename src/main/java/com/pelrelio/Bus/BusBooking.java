/*
 * Runs the final step of a bus booking. It shows the fare summary, lets the user pick a payment
 * mode, and sends the booking to the travel API. onCreate reads fare totals from RacDatabaseHelper
 * and session values from MoneyPrefs, wires the payment option handlers and starts
 * FetchBalanceTask to show the wallet balance. When BUS_PGID already holds a value, onCreate also
 * starts BookTicketTask to finish a booking that has a gateway payment id. The Book button goes
 * through showAmountDialog either to showMobileDialog and VerifyMobileTask (agent type RI) or
 * straight to SubmitBookingTask. ResultCode 1 opens BusTicketScreen, and code 5 continues to
 * Bus_PaymentGateway or, for UPI, to PaymentGatewayTask and showPaymentDialog. The tasks share
 * state through activity fields such as resultCode, bookingAmount, paymentMethod and moNumber.
 */
package com.pelrelio.Bus;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Bus.Payment.PayTM_PG_Bus;
import com.pelrelio.android.ControlPaneActivity;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import app.net2.TravelApiClient;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are written by click handlers and AsyncTask callbacks and read by others. For example,
 * paymentMethod is set by a payment option click, checked by the Book button, and read again by
 * SubmitBookingTask to choose Track_Create.
 */
public class BusBooking extends base.BaseActivity {
     /**
      * upiLayout is shown only when PTM_Enable is "Y". Its click handler sets upiSelected, which
      * later sends a ResultCode 5 response to PaymentGatewayTask instead of Bus_PaymentGateway.
      */
     LinearLayout upiLayout;
    Button bookButton;
    ImageView upiIcon,topUpIcon,pgIcon,creditIcon;
    private Animation slideUpAnim,slideDownAnim;
    /**
     * Only balanceResponse starts as an empty JSONObject. The other three start null and are
     * assigned by the tasks that own them.
     */
    JSONObject bookingResponse,paymentGatewayResponse,mobileVerifyResponse,balanceResponse = new JSONObject();
    /**
     * Only paymentMethod, upiSelected and paymentError start as empty strings; the rest start
     * null. An empty paymentMethod means no option has been chosen, and the Book button refuses to
     * continue in that case.
     */
    String moNumber, paymentMethod = "",bookingAmount, paxCount, resultCode, bookingError, username, terminalId, agentId,upiSelected="",mobileVerifyResultCode, mobileVerifyError,balanceError,paymentError = "";
    CheckBox termsCheckBox;
    TextView pgLabel,topUpLabel,creditLabel,upiText,paymentModeText, paymentSummaryText, ticketAmountText, totalAmountText, ticketAmountHeader,
            insureAmountHeader, mealsAmountHeader, commissionAmountHeader, insureAmountText,topUpBalanceText, mealsAmountText, commissionAmountText;
    /**
     * Source of the ticket, meals, tax, markup and commission totals and of the passenger rows.
     * bindViews reads all of them, and showAmountDialog reads some again.
     */
    RacDatabaseHelper racDatabase;
    SharedPreferences prefs;
    /**
     * Key-value store for the session. Most keys here, such as BKAgent or RQDepDate, are only
     * read. This class writes the payment mode, MO-number, track ids, gateway details and the
     * saved payment mobile number.
     */
    MoneyPrefs sessionStore;
    Typeface robotoBold, robotoMedium, latoBold, latoHeavy, latoRegular;
    /**
     * Rebuilt as a 20-slot array each time showFareBreakup runs; slot i holds the wrapper row for
     * breakup entry i.
     */
    LinearLayout[] fareRows;
    /**
     * One dialog shared by showAmountDialog and showPaymentDialog. Each call replaces its content
     * view, so only one of the two can be shown at a time.
     */
    Dialog popupDialog;
    LinearLayout topUpLayout,creditLayout,pgLayout;
    String paymentStatus = "";
    TextView termsText,fareChangeText;
    LinearLayout fareContainer,bookButtonLayout;

    /**
     * matches() must cover the whole string, so this accepts exactly ten digits, with no spaces or
     * country prefix.
     */
    String mobilePattern = "[0-9]{10}";

    /**
     * Inflates the custom toast layout and shows the message in the middle of the screen for the
     * short duration.
     */
    private void showCenterToast(String msg) {
        LayoutInflater factory = getLayoutInflater();
        final View view = factory.inflate(R.layout.activity_toast_custom_views, null);
        Toast toastView = new Toast(getApplicationContext());
        TextView toastText = (TextView) view.findViewById(R.id.customToastText);
        toastText.setText(msg);
        toastView.setView(view);
        toastView.setDuration(Toast.LENGTH_SHORT);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }
    /**
     * Same custom toast as showCenterToast, but placed at the bottom and lifted 180 pixels above
     * the edge.
     */
    private void showBottomToast(String msg) {
        LayoutInflater factory = getLayoutInflater();
        final View view = factory.inflate(R.layout.activity_toast_custom_views, null);
        Toast toastView = new Toast(getApplicationContext());
        TextView toastText = (TextView) view.findViewById(R.id.customToastText);
        toastText.setText(msg);
        toastView.setView(view);
        toastView.setDuration(Toast.LENGTH_SHORT);
        toastView.setGravity(Gravity.BOTTOM, 0, 180);
        toastView.show();
    }
    /**
     * Puts the revised total from BUS_TotolAmount into the Fare key of each itinerary. The objects
     * are changed in place and also collected into the returned array. A JSONException becomes a
     * RuntimeException, which the booking tasks catch in their generic handler, leaving resultCode
     * null.
     */
    public JSONArray applyRevisedFare(JSONArray itineraries) {
        JSONArray mJsonArrayItineraries = new JSONArray();
        try {
            for (int i = 0; i < itineraries.length(); i++) {
                JSONObject itinerary=itineraries.getJSONObject(i);
                itinerary.remove("Fare");
                // Every itinerary gets the same whole revised total; for example, two itineraries
                // would both carry the full amount.
                itinerary.put("Fare",sessionStore.getString("BUS_TotolAmount"));
                mJsonArrayItineraries.put(itinerary);
            }

        } catch (JSONException e) {
            // Wrapping the checked exception lets the method be called without its own try block;
            // the caller's catch (Exception) still handles it.
            throw new RuntimeException(e);
        }
        return mJsonArrayItineraries;
    }

    /**
     * For each passenger, clears fare, tax and totalfare from SeatDetails and refills them from
     * the BUS_REBOOK entry whose SeatNumber matches the seat id. If no entry matches, the three
     * keys stay removed for that seat. Passengers are changed in place and returned in a new
     * array.
     */
    public JSONArray applyRebookFares(JSONArray passengers) {
        JSONArray mJsonArrayPassenger = new JSONArray();
        try {
            // BUS_REBOOK must hold a JSON array string. An empty or malformed value throws here
            // before any passenger is touched.
            JSONArray rebookFareBreakup = new JSONArray(sessionStore.getString("BUS_REBOOK"));
            for (int i = 0; i < passengers.length(); i++) {
                JSONObject passenger=passengers.getJSONObject(i);
                JSONObject lstSeats=passenger.getJSONObject("SeatDetails");
                lstSeats.remove("fare");
                lstSeats.remove("tax");
                lstSeats.remove("totalfare");
                for (int x = 0; x < rebookFareBreakup.length(); x++) {
                    JSONObject fare=rebookFareBreakup.getJSONObject(x);
                    // Both sides are trimmed and uppercased before the comparison, so a seat id "
                    // 12a" matches a SeatNumber "12A".
                    if(fare.getString("SeatNumber").trim().toUpperCase().equals(lstSeats.getString("id").trim().toUpperCase())){
                        lstSeats.put("fare",fare.getString("Basefare").trim());
                        lstSeats.put("tax",fare.getString("TaxAmount").trim());
                        lstSeats.put("totalfare",fare.getString("Grossfare").trim());
                        // Stops at the first matching entry, so if BUS_REBOOK lists a seat twice,
                        // only the earlier entry is used.
                        break;
                    }
                }
                mJsonArrayPassenger.put(passenger);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return mJsonArrayPassenger;
    }

    /**
     * Asks RI agents for the MO-number. A valid entry is stored in moNumber, which
     * VerifyMobileTask checks and SubmitBookingTask then sends as MO_Number.
     */
    public void showMobileDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_monumber);
        // Not cancelable, so the dialog can only be closed through Send or Cancel.
        dialog.setCancelable(false);
        Button but_Confirm = (Button) dialog.findViewById(R.id.but_Send);
        Button but_Cancel = (Button) dialog.findViewById(R.id.but_CANCEL);

        TextView popup_header = (TextView) dialog.findViewById(R.id.popup_header);
        final EditText mo_number = (EditText) dialog.findViewById(R.id.mo_number);
        but_Cancel.setTypeface(robotoMedium);
        but_Confirm.setTypeface(robotoMedium);
        popup_header.setTypeface(robotoMedium);
        but_Confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The trimmed input must be two uppercase letters, two digits, three uppercase
                // letters and eight digits, for example AB12CDE12345678. The check runs before
                // uppercasing, so lowercase letters are rejected.
                if(((mo_number.getText().toString().trim()).matches("[A-Z]{2}\\d{2}[A-Z]{3}\\d{8}"))) {
                    // The dialog is dismissed before the task starts. The task's onPreExecute then
                    // shows its own loading dialog.
                    moNumber = mo_number.getText().toString().trim().toUpperCase();
                    dialog.dismiss();
                    new VerifyMobileTask().execute();
                } else {

                    showBottomToast("Enter Valid MO-Number");
                }
            }
        });
        but_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // On a 1080 by 2400 pixel screen this gives a 918 by 1080 pixel dialog, since the casts
        // truncate the products.
        int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85); // Width is 85% of screen width
        int dialogHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.45);// Height is 45% of screen height
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.show();
    }

    /**
     * Called by PaymentGatewayTask with the service charge, service tax and payable amount from
     * the gateway response. Confirming with a valid ten-digit mobile number saves that number and
     * opens PayTM_PG_Bus.
     */
    public void showPaymentDialog(String serChrAmt,String pgAmount,String totalAmount) {
        popupDialog.setContentView(R.layout.popup_payment);
        popupDialog.setCancelable(false);

        TextView txt_Payable = (TextView) popupDialog.findViewById(R.id.txt_Payable);
        TextView txt_pgcharge  = (TextView) popupDialog.findViewById(R.id.txt_pgcharge );
        TextView txt_tax  = (TextView) popupDialog.findViewById(R.id.txt_tax);

        // Only the payable amount goes through FlightUtils.formatCurrency; the two charge values
        // are shown exactly as the server returned them.
        txt_Payable.setText(FlightUtils.formatCurrency(totalAmount));
        txt_pgcharge .setText(serChrAmt);
        txt_tax.setText(pgAmount);
        Button but_Confirm = (Button) popupDialog.findViewById(R.id.but_Send);
        Button but_Cancel = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        final EditText edt_amt = (EditText) popupDialog.findViewById(R.id.edt_amt);

        // Cancel is hidden and the dialog is not cancelable, so the user can leave only by
        // confirming.
        but_Cancel.setVisibility(View.GONE);
        // Prefills the number saved by an earlier confirm, so returning users do not retype it.
        if(!sessionStore.getString("Paytm_Mobile").equals("")){
            edt_amt.setText(sessionStore.getString("Paytm_Mobile"));
        } else{
            edt_amt.setText("");
        }

        but_Confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edt_amt.getText().toString().trim().equals("")) {
                    showCenterToast("Enter your mobile number");
                } else {
                    // Reaching this line means the field is not blank. mobilePattern then rejects
                    // anything other than exactly ten digits, such as a number with a leading +91.
                    if (edt_amt.getText().toString().trim().matches( mobilePattern)) {

                        // The number is saved before the screen changes, so the next
                        // showPaymentDialog call prefills it.
                        sessionStore.putString("Paytm_Mobile",edt_amt.getText().toString().trim());
                        popupDialog.dismiss();

                        Intent mainIntent = new Intent(BusBooking.this, PayTM_PG_Bus.class);
                        startActivity(mainIntent);
                        // finish() ends this activity, so going back from the payment screen does
                        // not return to this booking screen.
                        finish();

                    }else {
                        showCenterToast("Please enter valid mobile number");
                    }
                }

            }
        });

        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Each entry has the form "label:amount". The method adds one card row per entry and writes
     * the plain sum of the amounts to totalAmountText. For example, ["Base:500", "GST:25"] gives
     * two rows and the total 525.0.
     */
    public void showFareBreakup(String[] farestring) {

        try {
            fareContainer.removeAllViews();
            // Holds at most 20 rows. A 21st entry throws ArrayIndexOutOfBoundsException, which the
            // catch below handles like any parse error.
            fareRows = new LinearLayout[20];
            double fareSum=0.0;

            for (int i = 0; i < farestring.length; i++) {
                // An entry without a colon has no fareSeg[1], and the resulting exception stops
                // the loop. Rows already added stay on screen, and the total text is left
                // unchanged.
                String[] fareSeg=farestring[i].split(":");
                LinearLayout.LayoutParams passengerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                fareRows[i] = new LinearLayout(this);
                fareRows[i].setOrientation(LinearLayout.VERTICAL);
                passengerParams.setMargins(15, 0, 15, 0);
                fareRows[i].setLayoutParams(passengerParams);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View fareObject = inflater.inflate(R.layout.cardview_busfare, fareContainer, false);
                fareObject.setId(View.generateViewId());
                LinearLayout.LayoutParams fareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                fareParams.setMargins(0, 0,0,0);
                fareObject.setLayoutParams(fareParams);

                TextView fareTitle = (TextView)fareObject.findViewById(R.id.txttitle);
                fareTitle.setId(i);
                fareTitle.setText(fareSeg[0]);

                TextView fareDetails = (TextView)fareObject.findViewById(R.id.txtfare);
                fareDetails.setId(i);
                fareDetails.setText(fareSeg[1]);
                // Double.parseDouble needs a plain number, so an amount written with a currency
                // symbol or grouping commas ends the loop through the catch block.
                fareSum+=Double.parseDouble(fareSeg[1]);
                fareRows[i].addView(fareObject);
                fareContainer.addView(fareRows[i]);
            }

            // String.valueOf gives the unformatted double, such as 525.0. This differs from the
            // rupee formatting that bindViews uses for the same view.
            totalAmountText.setText(String.valueOf(fareSum));
        } catch (Exception e) {
            // Errors are only logged. In that case the screen keeps whatever rows and total it had
            // when the error occurred.
            e.printStackTrace();
        }

    }

    /**
     * Shows an error text in a non-cancelable dialog. OK always goes to Home_pelrelio with
     * FLAG_ACTIVITY_CLEAR_TOP, so each failure reported here ends the booking flow.
     */
    @SuppressWarnings("deprecation")
    public void showMessageDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(BusBooking.this);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_messagesoon, null);
        builder.setView(layout);
        Button okButton = (Button) layout.findViewById(R.id.btn_ok);
        TextView oopsHeading = (TextView) layout.findViewById(R.id.txt_oops);
        oopsHeading.setText(message);
        final AlertDialog alert = builder.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // CLEAR_TOP removes activities above an existing Home_pelrelio instance in the
                // task, including this screen when it is above one.
                Intent creditintent = new Intent(BusBooking.this, Home_pelrelio.class);
                creditintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(creditintent);
            }
        });
        alert.show();
    }



    /**
     * Initialize the screen into object
     */
    public void bindViews() {

        // Must run after onCreate has built the typefaces and racDatabase, since this method
        // applies the fonts and reads the database totals. It also sets bookingAmount and
        // paxCount, which the booking tasks read later.
        paymentModeText = (TextView) findViewById(R.id.paymt_mode);
        paymentSummaryText = (TextView) findViewById(R.id.h_paymt_sumryy);
        ticketAmountText = (TextView) findViewById(R.id.tck_amt);
        totalAmountText = (TextView) findViewById(R.id.tot_amt);
        ticketAmountHeader = (TextView) findViewById(R.id.h_tck_amtt);
        insureAmountHeader = (TextView) findViewById(R.id.h_insure_amtt);
        mealsAmountHeader = (TextView) findViewById(R.id.h_meals_amtt);
        commissionAmountHeader = (TextView) findViewById(R.id.h_comm_amtt);
        topUpLabel =(TextView) findViewById(R.id.txt_top);
        pgLabel = (TextView) findViewById(R.id.txt_pg);
        creditLabel = (TextView) findViewById(R.id.txt_credit);
        topUpBalanceText = (TextView) findViewById(R.id.txt_topup);

        paymentSummaryText.setTypeface(robotoMedium);
        ticketAmountText.setTypeface(robotoMedium);
        totalAmountText.setTypeface(latoBold);
        topUpBalanceText.setTypeface(latoRegular);

        creditLayout=(LinearLayout)findViewById(R.id.lin_credit);
        topUpLayout=(LinearLayout)findViewById(R.id.lin_top);
        pgLayout=(LinearLayout)findViewById(R.id.lin_pg);
        upiLayout=(LinearLayout)findViewById(R.id.lin_upi);
        upiText=(TextView)findViewById(R.id.txt_upi);
        upiIcon=(ImageView)findViewById(R.id.img_upi);

        insureAmountText = (TextView) findViewById(R.id.insure_amtt);
        mealsAmountText = (TextView) findViewById(R.id.meals_amtt);
        commissionAmountText = (TextView) findViewById(R.id.commision_amtt);

        paymentModeText.setTypeface(robotoMedium);
        ticketAmountHeader.setTypeface(latoRegular);
        insureAmountText.setTypeface(robotoMedium);
        insureAmountHeader.setTypeface(latoRegular);
        mealsAmountHeader.setTypeface(latoRegular);
        commissionAmountHeader.setTypeface(latoRegular);
        mealsAmountText.setTypeface(robotoMedium);
        commissionAmountText.setTypeface(robotoMedium);
        totalAmountText.setTypeface(latoBold);

        // The en-IN locale formats amounts with the rupee symbol, Indian digit grouping and two
        // decimals. For example, 1234.5 becomes ₹1,234.50.
        NumberFormat currency = NumberFormat.getCurrencyInstance(new java.util.Locale("en", "IN"));
        String ticketAmount = currency.format((double) racDatabase.ticketTotal());
        ticketAmountText.setText(ticketAmount);

        String meals = currency.format(racDatabase.mealsTotal());
        mealsAmountText.setText(meals);

        // The insurance row shows the sum of the tax and markup totals, not a separate insurance
        // figure.
        String insure = currency.format((double) (racDatabase.taxTotal()+racDatabase.markupTotal()));
        insureAmountText.setText(insure + "");

        // The displayed total is commission plus markup plus meals, and bookingAmount, the amount
        // sent in the booking payment and to the gateway, is that same total.
        double total = (racDatabase.commTotal()+racDatabase.markupTotal()) + racDatabase.mealsTotal();
        String totalAmount  = currency.format(total);
        // When the fare has changed, the total is left unset here. showFareBreakup, which onCreate
        // calls after bindViews, writes the revised sum instead.
        if (!sessionStore.getString("BusFarechange").equals("T")) {
            totalAmountText.setText(totalAmount + "");
        }
        // The amount is stored unformatted through String.valueOf, so a total of 1250 becomes
        // "1250.0". The booking Payment entry and the gateway request use this string.
        bookingAmount = String.valueOf(total);
        // paxCount is the passenger row count, sent as PaxCount. The cursor is closed at once
        // because only its count is needed.
        Cursor paxCursor = racDatabase.getPassengers();
        paxCount = String.valueOf(paxCursor.getCount());
        paxCursor.close();
        // The commission row uses agentCommission(), while the total above uses commTotal(); these
        // are separate database queries.
        String commissionAmount = currency.format((double) racDatabase.agentCommission());
        commissionAmountText.setText(commissionAmount);

    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING. Returns false when no
     * ConnectivityManager is available or no network qualifies. Each task's onPreExecute calls it,
     * and VerifyMobileTask calls it again in the background.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager info =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (info == null) {

            return false;
        }

        NetworkInfo[] netInfo = info.getAllNetworkInfo();

        if (netInfo != null) {

            for (int i = 0; i < netInfo.length; i++) {

                // CONNECTING also counts as available, so a request can start before the link is
                // fully up.
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the user to confirm the booking amount. Confirming goes to MO-number entry for RI
     * agents and straight to SubmitBookingTask for all others. Cancel only closes the dialog.
     */
    public void showAmountDialog() {
        popupDialog.setContentView(R.layout.popup_amount);
        popupDialog.setCancelable(false);
        Button but_Confirm = (Button) popupDialog.findViewById(R.id.but_Send);
        Button but_Cancel = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        TextView amount = (TextView) popupDialog.findViewById(R.id.amount);
        TextView number = (TextView) popupDialog.findViewById(R.id.Number);
        amount.setTypeface(robotoBold);
        number.setTypeface(latoRegular);


        String totalCost = "";
        try {
            // Recomputes the same commission plus markup plus meals sum that bindViews uses for
            // bookingAmount, so the confirmed figure matches the one that is sent.
            Double sum2 = (double) (racDatabase.commTotal() + racDatabase.markupTotal() + racDatabase.mealsTotal());
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new java.util.Locale("en", "IN"));
            // A sum of 1250 formats as ₹1,250.00; cutting the last three characters leaves ₹1,250.
            totalCost = currencyFormat.format(sum2);
            // drop the trailing paise part
            totalCost = totalCost.substring(0, totalCost.length()-3);

        }catch (Exception excp) {
            excp.printStackTrace();
            // On any formatting error the dialog still opens, with an empty amount after the
            // label.
            totalCost = "";

        }
        amount.setText("Your Booking Amount : "+totalCost);

        but_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();

                 // RI agents must enter and pass MO-number verification before any booking request
                 // is sent.
                 if(sessionStore.getString("AgentType").equals("RI")){

                    showMobileDialog(BusBooking.this);

                }else{
                     // Other agent types skip verification, so moNumber stays null and
                     // SubmitBookingTask sends no MO_Number key.
                     new SubmitBookingTask().execute();
                }
            }
        });
        but_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();

            }
        });

        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        popupDialog.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_bus_booking);
        racDatabase = new RacDatabaseHelper(BusBooking.this);
        sessionStore = MoneyPrefs.getInstance(BusBooking.this);
        // The "share" preferences supply Terminalid, Username, AIRURL and BranchID for the
        // requests in this class.
        prefs=this.getSharedPreferences("share", MODE_PRIVATE);

        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(),"Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // The title feature is requested once here, before either popup sets content on the shared
        // dialog.
        popupDialog = new Dialog(BusBooking.this);
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Terminalid must be present. The substring below throws on null, and on a value shorter
        // than 12 characters.
        terminalId =prefs.getString("Terminalid", null); // getting Terminalid
        username =prefs.getString("Username", null);


        // The agent id is taken as the first 12 characters of the terminal id. The tasks repeat
        // this derivation from the preferences.
        agentId = terminalId.substring(0, 12); // get Agent Id
        // load animations from xml
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);


        bookButton=(Button)findViewById(R.id.btn_book);
        topUpIcon=(ImageView)findViewById(R.id.img_top);
        pgIcon=(ImageView) findViewById(R.id.img_pg);
        creditIcon=(ImageView)findViewById(R.id.img_credit);
        termsCheckBox=(CheckBox)findViewById(R.id.chk_termscondition);
        termsText=(TextView)findViewById(R.id.txt_termcondition);
        fareChangeText=(TextView)findViewById(R.id.txtfarechange);
        fareContainer=(LinearLayout)findViewById(R.id.lin_main_lay);

        termsCheckBox.setTypeface(latoRegular);
        termsText.setTypeface(latoRegular);
        termsText.setClickable(true);
        // LinkMovementMethod makes the anchor in the HTML text respond to taps. Without it the
        // link would render but do nothing.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "I understand & agree to the Northwind Journeys Limited <a href='com.pelrelio.android.TermsandCondtion://Kode'>Terms and Condition</a>";
        termsText.setText(Html.fromHtml(text));

        topUpLabel =(TextView) findViewById(R.id.txt_top);
        pgLabel = (TextView) findViewById(R.id.txt_pg);
        creditLabel = (TextView) findViewById(R.id.txt_credit);

        TextView headerText = (TextView) findViewById(R.id.txt_header);
        headerText.setTypeface(robotoMedium);


        bookButton.setTypeface(robotoMedium);



        ImageButton backButton = (ImageButton) findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        bookButtonLayout=(LinearLayout) findViewById(R.id.aly_button);
        LinearLayout hiddenlayout=(LinearLayout)findViewById(R.id.lin_hidelayout);


        // Setting a listener makes the button area clickable, so taps on its empty parts are
        // consumed here and do nothing.
        bookButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs after the typefaces and racDatabase are ready and before the fare-change block, so
        // showFareBreakup can overwrite the total that bindViews skipped.
        bindViews();


        // A "T" flag means the fare was revised. The normal summary block is hidden, and the old
        // and new totals are shown along with the revised breakup.
        if(sessionStore.getString("BusFarechange").equals("T")) {
            hiddenlayout.setVisibility(View.GONE);
            fareChangeText.setVisibility(View.VISIBLE);
            fareContainer.setVisibility(View.VISIBLE);
            String farechange = "The fare for the selected Bus has been revised from "+sessionStore.getString("BUS_OldTotalAmount")+" to "+sessionStore.getString("BUS_TotolAmount");
            fareChangeText.setText(farechange);
            String lrtcBreakUp=sessionStore.getString("BUS_RTCTaxBreakUp");
            // The breakup is split on "/" into "label:amount" entries, as in "Base:500/GST:25". A
            // value with only one entry and no "/" shows no rows.
            if(lrtcBreakUp.contains("/")){
                String[] farestring = lrtcBreakUp.split("/");
                showFareBreakup(farestring);
            }

        }else{
            fareChangeText.setVisibility(View.GONE);
            fareContainer.setVisibility(View.GONE);
        }




        //--------------PAYMENT OPTIONS DISABLE AND VISIBILITY
        if(sessionStore.getString("Credit").equals("Y")){
            creditLayout.setEnabled(false);
        }else{
            creditLayout.setEnabled(false);
        }

        // Only "Y" enables top-up. A disabled layout does not deliver clicks, so paymentMethod
        // cannot become "T".
        if(sessionStore.getString("TopUp").equals("Y")){
            topUpLayout.setEnabled(true);
        }else{
            topUpLayout.setEnabled(false);
        }
        if( sessionStore.getString("PG").equals("Y")){
            pgLayout.setEnabled(true);
        }else{
            pgLayout.setEnabled(false);
        }

        // The UPI option is hidden unless PTM_Enable is "Y", which keeps upiSelected at "" for
        // these users.
        if(sessionStore.getString("PTM_Enable").equals("Y")){
            upiLayout.setVisibility(View.VISIBLE);
        }else{
            upiLayout.setVisibility(View.GONE);
        }

        // Each option handler sets paymentMethod, highlights its own icon and label, resets the
        // others, and stores the code in Bus_P_Method. The booking requests send that stored code
        // as PaymentMode.
        topUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethod = "T";
                upiSelected="";
                topUpIcon.setBackgroundResource(R.drawable.ic_wallet_1);
                topUpLabel.setTextColor(Color.parseColor("#961C23"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#000000"));
                upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
                upiText.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("Bus_P_Method",paymentMethod);
            }
        });
        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethod = "C";
                upiSelected="";
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account_);
                creditLabel.setTextColor(Color.parseColor("#961C23"));
                topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
                topUpLabel.setTextColor(Color.parseColor("#000000"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
                upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
                upiText.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("Bus_P_Method",paymentMethod);
            }
        });

        pgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                paymentMethod = "P";
                upiSelected="";
                pgIcon.setBackgroundResource(R.drawable.ic_money_1);
                pgLabel.setTextColor(Color.parseColor("#961C23"));
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#000000"));
                topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
                topUpLabel.setTextColor(Color.parseColor("#000000"));
                upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
                upiText.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("Bus_P_Method",paymentMethod);
            }
        });
        upiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // UPI uses the same code "P" as the gateway option, so the booking asks for
                // Track_Create. upiSelected "T" is the only thing that separates the two flows
                // when ResultCode 5 comes back.
                paymentMethod = "P";
                upiSelected="T";
                upiIcon.setBackgroundResource(R.drawable.ic_upi);
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                upiText.setTextColor(Color.parseColor("#961C23"));
                topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
                topUpLabel.setTextColor(Color.parseColor("#000000"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
                creditLabel.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("Bus_P_Method",paymentMethod);
            }
        });

        // PaymentGatewayTask stores BUS_PGID when the gateway accepts the UPI registration. While
        // that key is non-empty, opening this screen sends the booking at once through
        // BookTicketTask with that id and the stored track.
        if(! sessionStore.getString("BUS_PGID").equals("")){
            String triptype = sessionStore.getString("triptypes");
            new BookTicketTask().execute();

        }

        // The Book button requires a payment mode and the ticked terms box, in that order, before
        // showAmountDialog opens.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentMethod.equals("")) {
                    showCenterToast("Please select the payment mode");
                }
                else{
                    if(termsCheckBox.isChecked()){
                        showAmountDialog();

                    }else{
                        showCenterToast("Please accept terms and conditions and go ahead for booking");
                    }
                }
            }
        });


        // Tasks started with execute() run one at a time in start order. So when BookTicketTask
        // was started above, it runs before this balance request.
        new FetchBalanceTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(BusBooking.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(BusBooking.this);
    }

    /**
     * Builds the agent request from the "share" preferences, calls invokeAgentBalance at the
     * AIRURL address, and shows the returned amount in topUpBalanceText.
     */
    private class FetchBalanceTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog = new ProgressDialog(BusBooking.this,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            try {
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                // Re-reads the preferences into the shared prefs field rather than using the
                // values onCreate already loaded.
                prefs=BusBooking.this.getSharedPreferences("share", MODE_PRIVATE);
                String id = prefs.getString("Terminalid", null); // getting Terminalid
                String usrname = prefs.getString("Username", null);
                String airurl=prefs.getString("AIRURL", null);

                JSONObject agentObject = new JSONObject();
                agentObject.put("TerminalID", id);
                agentObject.put("UserName", prefs.getString("Username", null));
                agentObject.put("AgentID", id.subSequence(0, 12).toString());
                agentObject.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                agentObject.put("Apptype", "B2B");
                agentObject.put("Environment", "M");
                agentObject.put("Version", SplashscreenActivity.appVersion);

                // If this call throws, balanceResponse keeps its earlier value, which starts as an
                // empty object. onPostExecute then fails on ResultCode and shows "Server is Down".
                balanceResponse = travelApiClient.invokeAgentBalance(agentObject,airurl);


                if (balanceResponse.toString().equals("") || balanceResponse.toString().equals("null")) {
                    Toast.makeText(getApplicationContext(),"Server is Down",Toast.LENGTH_SHORT).show();

                }

            } catch (NullPointerException | JSONException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                try {

                    // A missing ResultCode or Error key throws JSONException and shows "Server is
                    // Down". A null response throws NullPointerException, which the outer catch
                    // swallows without a message.
                    String resultCode = balanceResponse.getString("ResultCode");
                    String responseError = balanceResponse.getString("Error");
                    if (resultCode.equals("1")) {

                        //Agent Type
                        if (sessionStore.getString("AgentType").equals("RM")) {
                            String balance = balanceResponse.getJSONArray("Balance").getJSONObject(0).getString("Amount");
                            topUpBalanceText.setText("Balance : " + balance);

                        } else {
                            // For agent types other than RM, the first Balance entry's Amount is
                            // shown whether the array holds one or two entries. An empty array
                            // throws JSONException.
                            JSONArray JB = balanceResponse.getJSONArray("Balance");
                            if (JB.length() == 2) {
                                JSONObject jB1 = JB.getJSONObject(0);
                                JSONObject jB2 = JB.getJSONObject(1);

                                String balance1 = jB1.getString("Amount");
                                String balance2 = jB2.getString("Amount");
                                topUpBalanceText.setText("Balance : " + balance1);
                            } else {
                                String balance = JB.getJSONObject(0).getString("Amount");
                                topUpBalanceText.setText("Balance : " + balance);
                            }

                        }

                    } else {

                        // Any ResultCode other than "1" shows the server's Error text as a long
                        // toast.
                        Toast.makeText(getApplicationContext(), responseError, Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Server is Down",Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException e) {

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Going offline opens ControlPaneActivity but does not cancel the task, so
            // doInBackground still runs.
            if (!isInternetAvailable()) {

                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_LONG).show();
                Intent ChangeScreen = new Intent(BusBooking.this, ControlPaneActivity.class);
                startActivity(ChangeScreen);

            } else {
                progressDialog=LoadingDialog.create(BusBooking.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }
    }

    /**
     * Builds the booking request from the BK* JSON strings and session values, sends it with
     * invokeBusBooking, and branches on ResultCode. Code 1 opens the ticket screen, 5 continues to
     * payment, and anything else shows the server error.
     */
    public class SubmitBookingTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(BusBooking.this,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // Cleared first so a failure in this run cannot reuse a code from an earlier request.
            // onPostExecute relies on null meaning failure.
            resultCode = null;
            try {
                JSONObject submitbookingobject = new JSONObject();
                JSONObject agentobject = new JSONObject(sessionStore.getString("BKAgent"));
                JSONObject CBTobject = new JSONObject(sessionStore.getString("BKCBT_Credentials"));
                JSONObject Conatcrobject = new JSONObject(sessionStore.getString("BKContact"));
                JSONArray Passenerobject = new JSONArray(sessionStore.getString("BKPassenger"));
                JSONArray BusItineriesobject = new JSONArray(sessionStore.getString("BKBusItineraries"));
                // With a revised fare, seat fares are replaced from BUS_REBOOK and itinerary fares
                // from BUS_TotolAmount before the request is built.
                if(sessionStore.getString("BusFarechange").equals("T")) {
                    Passenerobject =applyRebookFares(Passenerobject);
                    BusItineriesobject=applyRevisedFare(BusItineriesobject);

                }
                submitbookingobject.put("Agent", agentobject);
                submitbookingobject.put("CBT_Credentials", CBTobject);
                submitbookingobject.put("Contact", Conatcrobject);
                submitbookingobject.put("Token", "");
                submitbookingobject.put("PaxCount", paxCount);
                submitbookingobject.put("TripType", "");
                submitbookingobject.put("Currency", "INR");
                submitbookingobject.put("TerminalType", "M");
                submitbookingobject.put("ProofID", sessionStore.getString("ProofID"));
                submitbookingobject.put("ProofNumber", sessionStore.getString("ProofNumber"));
                submitbookingobject.put("Operator", sessionStore.getString("RQBusName"));
                submitbookingobject.put("BaseOrigin", sessionStore.getString("RQOrigin"));
                submitbookingobject.put("BaseOriginID", sessionStore.getString("OriginId"));
                submitbookingobject.put("BaseDestination", sessionStore.getString("RQDestination"));
                submitbookingobject.put("BaseDestinationID", sessionStore.getString("DestinationId"));
                submitbookingobject.put("BlockKey", sessionStore.getString("BlockKey"));

                // Drops the last six characters and parses the rest as yyyy-MM-dd, then writes it
                // back as dd/MM/yyyy. A value shorter than six characters throws
                // StringIndexOutOfBoundsException, which is caught below with resultCode left
                // null.
                String test=sessionStore.getString("RQDepDate");
                test = test.substring(0, test.length()-6);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = sdf1.parse(test);

                submitbookingobject.put("BaseDepartureDate", sdf2.format(date1));
                submitbookingobject.put("PaymentMode",sessionStore.getString("Bus_P_Method"));

                submitbookingobject.put("Stock",sessionStore.getString("StockTYP").trim());
                JSONArray paymentobjectarr = new JSONArray();
                JSONObject paymentobject = new JSONObject();
                // A single payment entry carries the whole bookingAmount under segment reference
                // 1, with empty gateway fields.
                paymentobject.put("SegRefNumber", "1");
                paymentobject.put("Amount", bookingAmount);
                paymentobject.put("PG_Service_Tax", "");
                paymentobject.put("PG_TRECK_ID", "");
                paymentobjectarr.put(paymentobject);
                submitbookingobject.put("Payment", paymentobjectarr);
                submitbookingobject.put("Passengers", Passenerobject);
                submitbookingobject.put("BusItineraries", BusItineriesobject);
                submitbookingobject.put("PaymentrefID", "");
                submitbookingobject.put("TrackId", "");
                // Track_Create is true only for code "P", which both the gateway and UPI options
                // set.
                if(paymentMethod.equals("P")) {
                    submitbookingobject.put("Track_Create", true);
                }else{
                    submitbookingobject.put("Track_Create", false);
                }
                JSONObject rebookingDetails = new JSONObject();
                rebookingDetails.put("Rebooking","false");
                rebookingDetails.put("BlockKey","");
                // moNumber is null unless showMobileDialog set it. JSONObject.put with a null
                // value removes the key, so non-RI bookings carry no MO_Number.
                submitbookingobject.put("MO_Number",moNumber);
                submitbookingobject.put("RTCBaseAmount",sessionStore.getString("RTCBaseAmount"));
                submitbookingobject.put("RTCGrossAmount",sessionStore.getString("RTCGrossAmount"));
                submitbookingobject.put("RTCTaxAmount",sessionStore.getString("RTCTaxAmount"));
                submitbookingobject.put("RTCTaxBreakUp",sessionStore.getString("RTCTaxBreakUp"));
                submitbookingobject.put("RebookingDetails",rebookingDetails);

                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = submitbookingobject;
                // Only the API result is kept in bookingResponse; the request object assigned on
                // the previous line is replaced.
                bookingResponse = travelApiClient.invokeBusBooking(submitbookingobject,"");
                if (bookingResponse.equals("") || bookingResponse.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // ResultCode is read before Error. A response with ResultCode but no Error
                    // keeps the code and leaves bookingError at its previous value.
                    resultCode = bookingResponse.getString("ResultCode");
                    bookingError = bookingResponse.getString("Error");

                }

            } catch (Exception e) {
                // Any failure above lands here and leaves resultCode null, including bad JSON in
                // the BK* keys, a date parse error, or the RuntimeException from the fare helpers.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {

                // resultCode is null if this request failed. That ends in the caught
                // NullPointerException, which tells the user.
                if (resultCode.equals("1")) {
                    // The full response is saved under BusBookingResonse before BusTicketScreen
                    // opens.
                    sessionStore.putString("BusBookingResonse",bookingResponse.toString());
                    Intent loginintent = new Intent(BusBooking.this, BusTicketScreen.class);
                    startActivity(loginintent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                } else if (resultCode.equals("5")) {
                    // payment gateway track created, continue to payment
                    try {
                        // Both keys must be present. If either is missing, the catch below shows a
                        // toast, and neither value is stored unless TrackId was read first.
                        String trackId = bookingResponse.getString("TrackId");
                        String pgUrl = bookingResponse.getString("pgurl");
                        sessionStore.putString("BUS_TrackID", trackId);
                        sessionStore.putString("Bus_pgurl", pgUrl);
                        // UPI continues only when FlightUtils.isNetworkAvailable is true;
                        // otherwise this branch does nothing further.
                        if (upiSelected.equals("T")) {
                            if (FlightUtils.isNetworkAvailable(BusBooking.this)) {
                                new PaymentGatewayTask().execute();
                            }
                        } else {
                            // Card payments leave for Bus_PaymentGateway. finish() ends this
                            // screen, which matters because this screen's onCreate starts
                            // BookTicketTask whenever BUS_PGID holds a value.
                            Intent pgIntent = new Intent(BusBooking.this, Bus_PaymentGateway.class);
                            startActivity(pgIntent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showCenterToast("Unable to start payment, please try again.");
                    }
                }else {

                    // Any other code shows the server's Error text, and its OK button returns to
                    // the home screen.
                    showMessageDialog(bookingError);
                }
            }
            catch (NullPointerException ex){
                showCenterToast("No response from server, please try again.");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline only shows a toast. The task is not cancelled, and the request is still
            // attempted.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
            }else{

                progressDialog=LoadingDialog.create(BusBooking.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

    }

    /**
     * Sends the same request as SubmitBookingTask, but with PaymentrefID from BUS_PGID, TrackId
     * from BUS_TrackID and Track_Create false. Only ResultCode 1 counts as success here; a code 5
     * reply goes to the error dialog.
     */
    public class BookTicketTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(BusBooking.this,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // Reset before the request so onPostExecute can tell a failed run by the null code.
            resultCode = null;
            try {
                JSONObject submitbookingobject = new JSONObject();
                JSONObject agentobject = new JSONObject(sessionStore.getString("BKAgent"));
                JSONObject CBTobject = new JSONObject(sessionStore.getString("BKCBT_Credentials"));
                JSONObject Conatcrobject = new JSONObject(sessionStore.getString("BKContact"));
                JSONArray Passenerobject = new JSONArray(sessionStore.getString("BKPassenger"));
                JSONArray BusItineriesobject = new JSONArray(sessionStore.getString("BKBusItineraries"));

                if(sessionStore.getString("BusFarechange").equals("T")) {
                    Passenerobject =applyRebookFares(Passenerobject);
                    BusItineriesobject=applyRevisedFare(BusItineriesobject);

                }
                submitbookingobject.put("Agent", agentobject);
                submitbookingobject.put("CBT_Credentials", CBTobject);
                submitbookingobject.put("Contact", Conatcrobject);
                submitbookingobject.put("Token", "");
                submitbookingobject.put("PaxCount", paxCount);
                submitbookingobject.put("TripType", "");
                submitbookingobject.put("Currency", "INR");
                submitbookingobject.put("TerminalType", "M");
                submitbookingobject.put("ProofID", sessionStore.getString("ProofID"));
                submitbookingobject.put("ProofNumber", sessionStore.getString("ProofNumber"));
                submitbookingobject.put("Operator", sessionStore.getString("RQBusName"));
                submitbookingobject.put("BaseOrigin", sessionStore.getString("RQOrigin"));
                submitbookingobject.put("BaseOriginID", sessionStore.getString("OriginId"));
                submitbookingobject.put("BaseDestination", sessionStore.getString("RQDestination"));
                submitbookingobject.put("BaseDestinationID", sessionStore.getString("DestinationId"));
                submitbookingobject.put("BlockKey", sessionStore.getString("BlockKey"));

                String test=sessionStore.getString("RQDepDate");
                test = test.substring(0, test.length()-6);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = sdf1.parse(test);

                submitbookingobject.put("BaseDepartureDate", sdf2.format(date1));
                submitbookingobject.put("PaymentMode",sessionStore.getString("Bus_P_Method"));
                submitbookingobject.put("Stock",sessionStore.getString("StockTYP").trim());
                JSONArray paymentobjectarr = new JSONArray();
                JSONObject paymentobject = new JSONObject();
                paymentobject.put("SegRefNumber", "1");
                paymentobject.put("Amount", bookingAmount);
                paymentobject.put("PG_Service_Tax", "");
                paymentobject.put("PG_TRECK_ID", "");
                paymentobjectarr.put(paymentobject);
                submitbookingobject.put("Payment", paymentobjectarr);
                submitbookingobject.put("Passengers", Passenerobject);
                submitbookingobject.put("BusItineraries", BusItineriesobject);
                // The gateway id and track stored after payment tie this booking to the payment
                // that was already made.
                submitbookingobject.put("PaymentrefID", sessionStore.getString("BUS_PGID"));
                submitbookingobject.put("TrackId",sessionStore.getString("BUS_TrackID"));
                // Always false, because the payment track already exists from the earlier
                // SubmitBookingTask run.
                submitbookingobject.put("Track_Create", false);
                JSONObject rebookingDetails = new JSONObject();
                rebookingDetails.put("Rebooking","false");
                rebookingDetails.put("BlockKey","");
                submitbookingobject.put("MO_Number",moNumber);
                submitbookingobject.put("RTCBaseAmount",sessionStore.getString("RTCBaseAmount"));
                submitbookingobject.put("RTCGrossAmount",sessionStore.getString("RTCGrossAmount"));
                submitbookingobject.put("RTCTaxAmount",sessionStore.getString("RTCTaxAmount"));
                submitbookingobject.put("RTCTaxBreakUp",sessionStore.getString("RTCTaxBreakUp"));
                submitbookingobject.put("RebookingDetails",rebookingDetails);

                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = submitbookingobject;
                bookingResponse = travelApiClient.invokeBusBooking(submitbookingobject,"");
                if (bookingResponse.equals("") || bookingResponse.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    resultCode = bookingResponse.getString("ResultCode");
                    bookingError = bookingResponse.getString("Error");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {

                // onCreate calls bindViews before starting this task, so bookingAmount and
                // paxCount are already set when the request is built.
                if (resultCode.equals("1")) {
                    sessionStore.putString("BusBookingResonse",bookingResponse.toString());
                    Intent loginintent = new Intent(BusBooking.this, BusTicketScreen.class);
                    startActivity(loginintent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                }else {

                    showMessageDialog(bookingError);
                }
            }
            catch (NullPointerException ex){
                // A null result here means the outcome is unknown after a payment, so the message
                // asks the user to check the booking status before trying again.
                showMessageDialog("Unable to confirm the booking. Please check the booking status before booking again.");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
            }else{

                progressDialog=LoadingDialog.create(BusBooking.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

    }

    /**
     * Checks the RI mobile-order number with the server using the agent's terminal details. Any
     * failure leaves the result code null, and the NullPointerException that follows in
     * onPostExecute is caught with a message.
     */
    public class VerifyMobileTask extends AsyncTask<String, Integer, String> {
        /**
         * Plain ProgressDialog placeholder. onPreExecute replaces it with the LoadingDialog
         * version when online.
         */
        ProgressDialog progressDialog = new ProgressDialog(BusBooking.this);

        @Override
        @SuppressWarnings("unused")
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... params) {

            // Cleared so a failed check cannot reuse an earlier "1" and start a booking.
            mobileVerifyResultCode = null;
            try {
                // Connectivity is checked again in the background, because it can change after
                // onPreExecute.
                if (isInternetAvailable()) {
                    try {

                        // Getting Terminalid and Username
                        String id = prefs.getString("Terminalid", null);
                        String usrname = prefs.getString("Username", null);
                        String AgentId = id.substring(0, 12);

                        final String Brnch = prefs.getString("BranchID", null);
                        final String Emailid = sessionStore.getString("EmailID");
                        final String PhoneNo = sessionStore.getString("PhoneNo");
                        final String agenttype = sessionStore.getString("AgentType");

                        TravelApiClient testclient = new TravelApiClient(getApplicationContext());

                        String ipAddr = TravelApiClient.getLocalIpv4Address();
                        JSONObject objagent = new JSONObject();
                        objagent.put("AgentID", AgentId);
                        objagent.put("AgentType", agenttype);
                        objagent.put("terminalId",id);
                        objagent.put("Username", usrname);
                        objagent.put("MONumber", moNumber);
                        objagent.put("IPaddress", ipAddr);

                        // checkMoNumber receives the agent id, agent type, terminal, user name,
                        // MO-number and local IP address. The task then reads ResultCode and Error
                        // from the reply.
                        mobileVerifyResponse = testclient.checkMoNumber(objagent);
                        mobileVerifyResultCode = mobileVerifyResponse.getString("ResultCode");
                        mobileVerifyError = mobileVerifyResponse.getString("Error");

                    } catch (org.json.JSONException e) {
                        balanceError ="Balance Responce";
                    } catch (Exception e) {
                        balanceError = "Balance Responce";
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "internet connection has been disconnected",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                try {
                    balanceError = "Balance Responce";
                    e.printStackTrace();
                } catch (NetworkOnMainThreadException ex) {
                    balanceError = "Balance Responce";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Once the activity is destroyed, the task returns without touching the dialog or
            // starting the booking.
            if (BusBooking.this.isDestroyed()) {
                return; // Activity is no longer valid, do not proceed
            }
            // The dialog is dismissed while the activity is not finishing, and again by the check
            // below if it is still showing.
            if (!BusBooking.this.isFinishing()) {
                progressDialog.dismiss();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // Only a trimmed "1" saves MO_Number and chains SubmitBookingTask, so a booking
                // never starts for an unverified RI number.
                if (mobileVerifyResultCode.toString().trim().equals("1")) {
                    sessionStore.putString("MO_Number",moNumber);
                    new SubmitBookingTask().execute();
                } else {
                    // The server's Error text is shown at the bottom. The user can then book again
                    // to re-enter the number.
                    showBottomToast(mobileVerifyError);

                }
            } catch (NullPointerException e) {
                balanceError ="Balance Doin Baground";
                // Also reached when verification failed before any ResultCode was read.
                showBottomToast("Unable to verify MO-Number, please try again.");
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(),
                        "internet connection has been disconnected",
                        Toast.LENGTH_SHORT).show();

            } else {
                progressDialog=LoadingDialog.create(BusBooking.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }
    }

    /**
     * Registers the UPI payment on the booking track and returns the gateway link, token and
     * charges. Both the ticket and total amount are sent as bookingAmount, which includes meals.
     */
    public class PaymentGatewayTask extends AsyncTask<String, Integer, String> {

        /**
         * Placeholder dialog. onPreExecute replaces it when the device is online.
         */
        ProgressDialog progressDialog = new ProgressDialog(BusBooking.this,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // Set to null so a failed call leads to the NullPointerException handled in
            // onPostExecute.
            paymentGatewayResponse = null;
            try {
                String TIMESTAMP = String.valueOf(System.currentTimeMillis());

                JSONObject paymentgateWayobject = new JSONObject();
                JSONObject agentobject = new JSONObject();
                // Agent details come from static FlightUtils fields, not from the "share"
                // preferences that the other tasks read.
                agentobject.put("AgentID", FlightUtils.agencyId);
                agentobject.put("AgentType", FlightUtils.agentType);
                agentobject.put("ClientID", FlightUtils.agencyId);
                agentobject.put("TerminalId", FlightUtils.terminalId);
                agentobject.put("UserName", FlightUtils.username);
                agentobject.put("TerminalType", "M");
                String IPaddr = TravelApiClient.getLocalIpv4Address();
                agentobject.put("ipAddress", IPaddr);
                agentobject.put("SequenceId", "11184122115");
                agentobject.put("BranchID", FlightUtils.branchId);
                paymentgateWayobject.put("AgentDetails", agentobject);
                // BookingTrack, PGTrack and TransactionID all carry the BUS_TrackID that
                // SubmitBookingTask saved from its ResultCode 5 response.
                paymentgateWayobject.put("BookingTrack", sessionStore.getString("BUS_TrackID"));
                paymentgateWayobject.put("ContactNo", "");
                paymentgateWayobject.put("Emailid", "");
                paymentgateWayobject.put("TckAmount", bookingAmount.trim());
                paymentgateWayobject.put("TotAmount", bookingAmount.trim());
                paymentgateWayobject.put("PG_Serv_ChargePerc", "5");
                paymentgateWayobject.put("PG_Serv_TaxPerc", "5");
                paymentgateWayobject.put("CardType", "UPI");
                paymentgateWayobject.put("BookingType", "B");
                paymentgateWayobject.put("PaymentType", "PAYTM");
                paymentgateWayobject.put("TransactionType", "B");
                paymentgateWayobject.put("Flag", "I");
                paymentgateWayobject.put("PGTrack", sessionStore.getString("BUS_TrackID"));
                paymentgateWayobject.put("Status", "");
                paymentgateWayobject.put("Remarks", "");
                paymentgateWayobject.put("PaymentID", "");
                paymentgateWayobject.put("TransactionID", sessionStore.getString("BUS_TrackID"));
                paymentgateWayobject.put("Result", "");
                paymentgateWayobject.put("ProductType", "BUS");
                paymentgateWayobject.put("FirstName", "");
                // The amount sent to the gateway is also saved under Bus_PGAmount.
                sessionStore.putString("Bus_PGAmount", bookingAmount.trim());

                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                paymentGatewayResponse = new JSONObject();
                paymentGatewayResponse = travelApiClient.pgTrackDetails(paymentgateWayobject);


            } catch (org.json.JSONException ex) {
                ex.printStackTrace();
            }
            catch(NullPointerException e){

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                try {

                    // A missing key throws JSONException, and a null response throws
                    // NullPointerException. Both show the UPI retry toast.
                    paymentStatus = paymentGatewayResponse.getString("Status");
                    paymentError = paymentGatewayResponse.getString("Error");
                    // Status "01" means the gateway accepted the registration. All eight fields
                    // must be present, or the JSONException path runs before anything is stored.
                    if (paymentStatus.equals("01")) {
                        String Paymentgetwaylink = paymentGatewayResponse.getString("PaymentGatewayLink");
                        String pgtrackid = paymentGatewayResponse.getString("PGTrackID");
                        String paymentauthorization = paymentGatewayResponse.getString("paymentauthorization");
                        String MerchandId = paymentGatewayResponse.getString("MerchandId");
                        String amount = paymentGatewayResponse.getString("Amount");
                        String Token = paymentGatewayResponse.getString("Token");
                        String ServiceChrgAmount = paymentGatewayResponse.getString("ServiceChrgAmount");
                        String ServiceTaxAmount = paymentGatewayResponse.getString("ServiceTaxAmount");
                        // Storing BUS_PGID means this screen's next onCreate starts BookTicketTask
                        // with this gateway id.
                        sessionStore.putString("BUS_PGID",pgtrackid);
                        sessionStore.putString("PGLink",Paymentgetwaylink);
                        sessionStore.putString("paymentAuthURL",paymentauthorization);
                        sessionStore.putString("PGMerchandId",MerchandId);
                        sessionStore.putString("PGAmount",amount);
                        sessionStore.putString("PGToken",Token);

                        // The user confirms the payment mobile number in this dialog, which then
                        // opens PayTM_PG_Bus.
                        showPaymentDialog(ServiceChrgAmount,ServiceTaxAmount,amount);

                    }
                    else{

                        // Any other status shows the server's Error, and OK returns to the home
                        // screen.
                        showMessageDialog(paymentError);

                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    // On a parse error, the user stays on this screen and can pick a mode and book
                    // again.
                    showCenterToast("Unable to start UPI payment, please try again.");
                }
                catch(NullPointerException e){
                    e.printStackTrace();
                    showCenterToast("Unable to start UPI payment, please try again.");
                }



            }catch(NullPointerException ex){

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline only shows a toast. The task is not cancelled, and the gateway call is still
            // attempted.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
            }else {

                progressDialog=LoadingDialog.create(BusBooking.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

    }

}
