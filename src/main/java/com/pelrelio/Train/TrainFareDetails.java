/*
 * Shows the fare breakdown and seat availability dates for one chosen train, all read from a JSON
 * response stored under "TrainRES_sub" in MoneyPrefs, and lets the user go on to passenger entry.
 * onCreate parses that response, fills the fare rows with en-IN currency strings and copies
 * booking options, the reference number and the raw total back into prefs. The confirm button
 * resets stale passenger and GST prefs, then requires a non-empty "TRAIN_Date" before a
 * confirmation popup runs FareFetchTask. That task posts agent and fare details through
 * TravelApiClient. On a response code of "1" it stores the boarding stations and the new reference
 * number and opens TrainPassenger; any other result shows a dialog.
 */
package com.pelrelio.Train;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import app.net2.TravelApiClient;
import app.print.TrainAvailAdapter;
import app.print.TrainBookingInfo;
import base.BaseActivity;

import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two prefs stores are in play: MoneyPrefs holds train and flow values, while the "share"
 * SharedPreferences holds agency, branch, terminal and user values.
 */
public class TrainFareDetails extends BaseActivity {
    Context context = this;
    MoneyPrefs prefs;
    SharedPreferences sharedPreferences;
    RacDatabaseHelper dbHelper;
    ArrayList<String> datefor_signle = new ArrayList<>();
    String passportst = "", passportnumn = "";
    Dialog dialog;
    TextView txt_avail_name, txt_faredetails, txt_base_rate, txt_res_charge, txt_supr_chrg, txt_takkal_chrg, txt_service_tax, txt_commission, txt_tot_rate,
            txt_base_rate_val, txt_res_charge_val, txt_supr_chrg_val, txt_takkal_chrg_val, txt_service_tax_val, txt_commission_val, txt_tot_rate_val, txt_total, Totaal;
    ImageButton fragback;
    String refnumber;
    Button btn_confirm;
    Typeface typeface, typeface1, typefaceb, robotoBold, robotoMedium;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mllm;
    RecyclerView.Adapter mAdapter;
    ImageView progressCircular;
    /**
     * One entry per element of the response's AVD array, in the same order, handed to
     * TrainAvailAdapter.
     */
    List<TrainBookingInfo> lsdet;
    /**
     * Written by FareFetchTask.doInBackground and read again in onPostExecute, so it carries the
     * server reply between the two threads of one task run.
     */
    JSONObject jsbresponse;
    /**
     * responseCode and errorMessage are fields, not locals; each run clears them first, so a run
     * that parses no status leaves them null.
     */
    String userName, responseCode, errorMessage, terminalId, terminalCode;
    JSONObject js_status;
    /**
     * Collects each AVD entry's DTE value; it only lines up with lsdet when every entry has a DTE.
     */
    ArrayList<String> tdate =  new ArrayList<>();

    /**
     * Applies the typefaces loaded in onCreate, so it must run after they are created or every
     * view gets a null typeface.
     */
    public void bindViews() {
        txt_avail_name = (TextView) findViewById(R.id.txt_avail_name);
        txt_faredetails = (TextView) findViewById(R.id.txt_faredetails);
        txt_base_rate = (TextView) findViewById(R.id.txt_base_rate);
        txt_res_charge = (TextView) findViewById(R.id.txt_res_charge);
        txt_supr_chrg = (TextView) findViewById(R.id.txt_supr_chrg);
        txt_takkal_chrg = (TextView) findViewById(R.id.txt_takkal_chrg);
        txt_service_tax = (TextView) findViewById(R.id.txt_service_tax);
        txt_commission = (TextView) findViewById(R.id.txt_commission);
        txt_tot_rate = (TextView) findViewById(R.id.txt_tot_rate);
        txt_avail_name.setTypeface(typefaceb);
        txt_faredetails.setTypeface(robotoMedium);
        txt_base_rate.setTypeface(typeface);
        txt_res_charge.setTypeface(typeface);
        txt_supr_chrg.setTypeface(typeface);
        txt_takkal_chrg.setTypeface(typeface);
        txt_service_tax.setTypeface(typeface);
        txt_commission.setTypeface(typeface);
        txt_tot_rate.setTypeface(typefaceb);
        progressCircular =  findViewById(R.id.progress_circular);
        txt_base_rate_val = (TextView) findViewById(R.id.txt_base_rate_val);
        txt_res_charge_val = (TextView) findViewById(R.id.txt_res_charge_val);
        txt_supr_chrg_val = (TextView) findViewById(R.id.txt_supr_chrg_val);
        txt_takkal_chrg_val = (TextView) findViewById(R.id.txt_takkal_chrg_val);
        txt_service_tax_val = (TextView) findViewById(R.id.txt_service_tax_val);
        txt_commission_val = (TextView) findViewById(R.id.txt_commission_val);
        txt_tot_rate_val = (TextView) findViewById(R.id.txt_tot_rate_val);
        txt_total =  findViewById(R.id.txt_total);
        Totaal =  findViewById(R.id.Totaal);
        btn_confirm =  findViewById(R.id.btn_confirm);
        txt_total.setTypeface(typeface);
        Totaal.setTypeface(typefaceb);
        btn_confirm.setTypeface(robotoMedium);
        txt_base_rate_val.setTypeface(typeface);
        txt_res_charge_val.setTypeface(typeface);
        txt_supr_chrg_val.setTypeface(typeface);
        txt_takkal_chrg_val.setTypeface(typeface);
        txt_service_tax_val.setTypeface(typeface);
        txt_commission_val.setTypeface(typeface);
        txt_tot_rate_val.setTypeface(typefaceb);
        TextView txt_availdetails=(TextView)findViewById(R.id.txt_availdetails);
        txt_availdetails.setTypeface(robotoMedium);

    }

    /**
     * Builds a titled, non-cancelable alert with the server's message centred under a header row
     * and a single Ok button.
     */
    protected void showServerMessage(String message) {
        // Only a toast is added when offline; the dialog below is still shown either way.
        if (!isInternetConnected()) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        LinearLayout llc = new LinearLayout(this);
        llc.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout tllc = new RelativeLayout(this);
        tllc.setGravity(Gravity.CENTER);
        TextView ptext = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        ptext.setLayoutParams(lp);
        ptext.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        View poimg = new TextView(this);
        // The header text, colour and logo follow the "APP-Name" pref; for any other value the
        // title stays empty and the image view has no background.
        if (prefs.getString("APP-Name").equals("Northwind")) {
            ptext.setText("Northwind Portal");
            ptext.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            poimg.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (prefs.getString("APP-Name").equals("Bluepeak")) {
            ptext.setText(getString(R.string.popup_title));
            ptext.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            poimg.setBackgroundResource(R.drawable.travrays);
        }

        ptext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        ptext.setPadding(40, 5, 10, 5);
        ptext.setTypeface(Typeface.DEFAULT_BOLD);


        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(80, 80);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        poimg.setLayoutParams(lp1);
        tllc.addView(ptext);
        tllc.addView(poimg);
        llc.addView(tllc);

        TextView centertext = new TextView(this);
        centertext.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        centertext.setPadding(40, 10, 40, 10);
        centertext.setGravity(Gravity.CENTER);
        centertext.setText(message);
        llc.addView(centertext);

        alertDialogBuilder.setView(llc);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Same layout as showServerMessage, but the title and red colour are fixed and no logo is set,
     * so the right-hand view stays blank.
     */
    public void showConnectionError(String errmsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        LinearLayout llc = new LinearLayout(this);
        llc.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout tllc = new RelativeLayout(this);
        tllc.setGravity(Gravity.CENTER);
        TextView ptext = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        ptext.setLayoutParams(lp);
        ptext.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ptext.setText("Northwind Portal");
        ptext.setTextColor(getResources().getColor(R.color.redmix));

        ptext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        ptext.setPadding(40, 5, 10, 5);
        ptext.setTypeface(Typeface.DEFAULT_BOLD);

        View poimg = new TextView(this);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(80, 80);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        poimg.setLayoutParams(lp1);
        tllc.addView(ptext);
        tllc.addView(poimg);
        llc.addView(tllc);

        TextView centertext = new TextView(this);
        centertext.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        centertext.setPadding(40, 10, 40, 10);
        centertext.setGravity(Gravity.CENTER);
        centertext.setText(errmsg);
        llc.addView(centertext);
        alertDialogBuilder.setView(llc);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoging, int which) {
                dialoging.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Counts the device as online if any network is CONNECTED or even CONNECTING, so a link still
     * being set up passes; returns false when no ConnectivityManager or no network list is
     * available.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] networkInfoArr = connectivityManager.getAllNetworkInfo();

        if (networkInfoArr != null) {
            for (int i = 0; i < networkInfoArr.length; i++) {
                if (networkInfoArr[i].getState() == NetworkInfo.State.CONNECTED ||
                        networkInfoArr[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Sends the fare/boarding-station request off the UI thread and routes the result to the
     * passenger screen or to an error dialog.
     */
    public class FareFetchTask extends AsyncTask<String, Integer, String> {
        /**
         * Created up front so onPostExecute always has a dialog to cancel, even when onPreExecute
         * skips the LoadingDialog because the device is offline.
         */
        ProgressDialog progressDoalog = new ProgressDialog(TrainFareDetails.this, R.style.Theme_MyDialog);

        public FareFetchTask() {
        }

        /**
         * Builds the request body in three parts, AgentDetail, FareRequest and the top-level
         * Platform, Stock and RefNumber keys, then calls getBoardingStation and parses only the
         * STU status block; the task's String result is always null.
         */
        @Override
        protected String doInBackground(String... params) {
            responseCode = null;
            errorMessage = null;
            try {
                JSONObject jsbAgent = new JSONObject();
                // AgencyID fills AgentID, ClientID and IssuingPosId alike, and BranchID and
                // TerminalID are each sent twice, so one stored value feeds several fields.
                jsbAgent.put("AgentID", sharedPreferences.getString("AgencyID", null));
                jsbAgent.put("TerminalID", prefs.getString("TerminalID"));
                jsbAgent.put("UserName", userName);
                jsbAgent.put("AppType", "B2B");
                jsbAgent.put("Version", "");
                jsbAgent.put("BranchID", sharedPreferences.getString("BranchID", null));
                jsbAgent.put("Environment", "M");
                jsbAgent.put("ClientID", sharedPreferences.getString("AgencyID", null));
                jsbAgent.put("WinyatraId", "");
                jsbAgent.put("AgentType", sharedPreferences.getString("AgentType", null));

                jsbAgent.put("IssuingPosId", sharedPreferences.getString("AgencyID", null));
                jsbAgent.put("IssuingPosTId", prefs.getString("TerminalID"));
                jsbAgent.put("IssuingBranchId", sharedPreferences.getString("BranchID", null));

                jsbAgent.put("UserTrackId", "");
                jsbAgent.put("ProductType", null);
                jsbAgent.put("EMP_ID", null);
                jsbAgent.put("COST_CENTER", null);
                jsbAgent.put("Ipaddress", null);
                jsbAgent.put("Sequence", null);
                jsbAgent.put("Bargain_Cred", null);
                jsbAgent.put("Personal_Booking", null);
                jsbAgent.put("GST_FLAG", null);
                jsbAgent.put("Platform", null);
                jsbAgent.put("ProjectID", null);

                // Train, stations, date, class and quota come from MoneyPrefs keys; key names such
                // as "JouneryDate" must stay exactly as spelled for the request to match.
                JSONObject jsfareReq = new JSONObject();
                jsfareReq.put("TrainNo", prefs.getString("TrainNo"));
                jsfareReq.put("Depart", prefs.getString("TRAIN_F_CODE"));
                jsfareReq.put("Arrival", prefs.getString("TRAIN_T_CODE"));
                jsfareReq.put("JouneryDate", prefs.getString("TRAIN_Date"));
                jsfareReq.put("Class", prefs.getString("TrainClass"));
                jsfareReq.put("Quota", prefs.getString("TrainQuota"));
                jsfareReq.put("SegRef", "1");
                jsfareReq.put("TrainName", prefs.getString("TrainName"));

                jsfareReq.put("ReservationMode", "B2B_WEB_OTP");

                JSONObject jsbBody = new JSONObject();
                jsbBody.put("AgentDetail", jsbAgent);
                jsbBody.put("FareRequest", jsfareReq);
                jsbBody.put("Platform", "R");
                jsbBody.put("Stock", "IRCTC");
                // refnumber is the RFN read in onCreate, so this task depends on onCreate having
                // parsed the stored response.
                jsbBody.put("RefNumber", refnumber);
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                // Reset to an empty object before the call, so when offline or after an exception
                // the later parsing sees an object with no STU key rather than a stale reply.
                jsbresponse = new JSONObject();
                if (isInternetConnected()) {
                    try {
                        jsbresponse = apiClient.getBoardingStation(jsbBody, "");
                    } catch (NullPointerException e) {
                        // no response from server
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                jsbresponse = new JSONObject();
            }

            try {

                // With an empty object, getJSONObject("STU") throws and the catch only logs it,
                // leaving responseCode and errorMessage null, as reset at the start.
                if (!jsbresponse.equals("") && !jsbresponse.equals(null)) {
                    js_status = jsbresponse.getJSONObject("STU");
                    responseCode = js_status.getString("RSC");
                    errorMessage = js_status.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread: closes the loading dialog, then goes forward only when RSC equals
         * "1"; a null responseCode or a missing BST or RFN key throws into the catch and shows the
         * generic connection error.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDoalog.cancel();
            try {
                if (responseCode.equals("1")) {
                    dbHelper.close();
                    JSONObject jsb1 = new JSONObject();

                    // jsb1 is always empty here, so "Jsb_GST" is stored as "{}".
                    prefs.putString("Jsb_GST", jsb1.toString().trim());
                    JSONArray js_member = jsbresponse.getJSONArray("BST");
                    prefs.putString("TrainBoardResponce", js_member.toString().trim());
                    // Replaces the reference number saved in onCreate with the one returned by
                    // this call.
                    prefs.putString("TrainRefNumber", jsbresponse.getString("RFN").trim());
                    Intent fightfare = new Intent(TrainFareDetails.this, TrainPassenger.class);
                    startActivity(fightfare);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else {
                    showServerMessage(errorMessage);
                }

            } catch (Exception ex) {
                showConnectionError("Unable to connect Remote Server,\n Please try again.!\n");
            }


        }

        /**
         * When offline, only a toast is shown and the task still runs doInBackground, which then
         * skips the network call.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDoalog = LoadingDialog.create(TrainFareDetails.this);
                progressDoalog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDoalog.setIndeterminate(true);
                progressDoalog.setCancelable(false);
                progressDoalog.show();
            }
        }
    }

    /**
     * Reuses the single Dialog built in onCreate, resetting its content view and listeners on each
     * call; only the Yes button starts FareFetchTask, after dismissing the popup.
     */
    public void showConfirmationPopup() {

        dialog.setContentView(R.layout.popup_train_confirmation);
        dialog.setCancelable(false);
        TextView info = (TextView) dialog.findViewById(R.id.txt_header_1);
        TextView information = (TextView) dialog.findViewById(R.id.txt_note);
        Button btn_yes = (Button) dialog.findViewById(R.id.button1);
        Button btn_no = (Button) dialog.findViewById(R.id.button2);
        LinearLayout imageView =  dialog.findViewById(R.id.p_close);
        info.setTypeface(robotoBold);
        information.setTypeface(typeface);
        btn_yes.setTypeface(typefaceb);
        btn_no.setTypeface(typefaceb);
        String inf= "For All railway tickets it is mandatory to enter passenger mobile number, If any PNR found with incorrect details such as wrong number, Landline number etc. Then IRCTC may come with a penalty.\n";
        information.setText(inf);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new FareFetchTask().execute();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * Order matters here: typefaces load before bindViews, the dialog exists before the confirm
     * listener can open it, and TRAIN_Date is cleared before any confirm check reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_train_fare_details);
        prefs = MoneyPrefs.getInstance(this);
        dbHelper = new RacDatabaseHelper(this);
        typefaceb = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        typeface1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        dialog = new Dialog(this);
        // The title feature must be requested before the dialog gets content in
        // showConfirmationPopup.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        terminalId = sharedPreferences.getString("Terminalid", null);
        userName = sharedPreferences.getString("Username", null);
        // The stored "Terminalid" must be non-null and at least 12 characters long, since
        // substring(0, 12) throws otherwise and onCreate stops here.
        terminalCode = terminalId.substring(0, 12);


        fragback =  findViewById(R.id.frag_back);
        fragback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainFareDetails.this.onBackPressed();
            }
        });

        // Clearing the date means confirm stays blocked until something stores a new value under
        // "TRAIN_Date" after this activity starts.
        prefs.putString("TRAIN_Date","");
        bindViews();

        lsdet = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainerr);
        recyclerView.setHasFixedSize(true);
        mllm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mllm);
        // Any missing key or unparsable number aborts the rest of this block with a toast, so the fare
        // rows stay blank and the confirm button gets no listener.
        try {
            String fd = prefs.getString("TrainRES_sub");

            JSONObject fdetail = new JSONObject(fd);
            JSONArray arrf = fdetail.getJSONArray("AVD");
            JSONObject faredeatails = fdetail.getJSONObject("FRD");
            JSONObject fdt = fdetail.getJSONObject("BKC");
            JSONArray barr = fdt.getJSONArray("BPR");
            // Booking constraints from BKC are saved as raw strings for later screens: seat
            // preferences as a JSON array text, meal, senior-citizen and address flags as given.
            prefs.putString("Train_seat_prefference", barr.toString());
            String mmeal = fdt.getString("MEL");
            String scit = fdt.getString("SCA");
            prefs.putString("T_Meal", mmeal);
            prefs.putString("T_SeniorAllow", scit);
            prefs.putString("T_ShowAddress", fdt.getString("CAD"));
            refnumber = fdetail.getString("RFN");

            prefs.putString("TrainRefNumber", refnumber);
            // Each fare part arrives as a string and is parsed with Double.valueOf; for example, a
            // BFR of "1250" becomes 1250.0 and is shown as a rupee amount with two decimals.
            Double base = Double.valueOf(faredeatails.getString("BFR"));
            Double reservation_charge = Double.valueOf(faredeatails.getString("REC"));
            Double s_charge = Double.valueOf(faredeatails.getString("SFC"));
            Double t_charge = Double.valueOf(faredeatails.getString("TKC"));
            Double tax = Double.valueOf(faredeatails.getString("STX"));
            Double comission = Double.valueOf(faredeatails.getString("CMM"));
            Double total = Double.valueOf(faredeatails.getString("DTF"));
            // The en-IN currency format supplies the locale's rupee symbol and digit grouping for
            // every fare row.
            Format formatnnnm = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String base_s = formatnnnm.format(base);
            String reservation_charge_s = formatnnnm.format(reservation_charge);
            String s_charge_s = formatnnnm.format(s_charge);
            String t_charge_s = formatnnnm.format(t_charge);
            String tax_s = formatnnnm.format(tax);
            String comission_s = formatnnnm.format(comission);
            String total_s = formatnnnm.format(total);
            txt_base_rate_val.setText(base_s);
            txt_res_charge_val.setText(reservation_charge_s);
            txt_supr_chrg_val.setText(s_charge_s);
            txt_takkal_chrg_val.setText(t_charge_s);
            txt_service_tax_val.setText(tax_s);
            txt_commission_val.setText(comission_s);
            txt_tot_rate_val.setText(total_s);

            // The total is stored unformatted, such as "1250.0" staying exactly as the server sent
            // it, for later screens that need the number.
            prefs.putString("TrainAmount", faredeatails.getString("DTF"));

            // The total shown is the server's DTF value, not a sum of the other fare parts.
            Totaal.setText(total_s);
            int size = arrf.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsoj = arrf.getJSONObject(i);
                TrainBookingInfo sd = new TrainBookingInfo();
                try {
                    // DTE is stored through setPnr and AVS through setUpdateTime; if either key is
                    // missing the partly filled entry is still added to the list.
                    sd.setPnr(jsoj.getString("DTE"));
                    sd.setUpdateTime(jsoj.getString("AVS"));
                    tdate.add(jsoj.getString("DTE"));
                } catch (Exception ew) {
                    ew.printStackTrace();
                }
                lsdet.add(sd);
            }
            // The adapter receives the filled list only after the loop, so the RecyclerView shows
            // every AVD entry at once.
            mAdapter = new TrainAvailAdapter(lsdet, TrainFareDetails.this, -1);
            recyclerView.setAdapter(mAdapter);


            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passenger, GST and reservation-option prefs are reset before the date check,
                    // so each press wipes earlier entries even if no date is selected yet.
                    prefs.putString("Train_GSTNumber", "");
                    prefs.putString("Train_NameOfGST", "");
                    prefs.putString("Train_GSTAddress", "");
                    prefs.putString("Train_GSTStreet", "");
                    prefs.putString("Train_GSTArea", "");
                    prefs.putString("Train_PINCode", "");
                    prefs.putString("Train_State", "");
                    prefs.putString("Train_City", "");
                    prefs.putString("Train_GST-Entered", "False");
                    prefs.putString("ArrTrainPaxRef", "0");
                    prefs.putString("ArrTrainName", "");
                    prefs.putString("ArrTrainAge", "");
                    prefs.putString("ArrTrainGendre", "");
                    prefs.putString("ArrTrainPassport", "");
                    prefs.putString("T_ReservationID","");
                    prefs.putString("T_AutoUpgrade","");
                    prefs.putString("T_ConfBerth","");
                    prefs.putString("T_CoachID","");
                    // Clears the stored passenger rows to match the reset of the passenger prefs
                    // above.
                    dbHelper.clearTrainPassengers();

                    // An empty "TRAIN_Date" only shows a toast; any non-empty value opens the
                    // confirmation popup.
                    if (prefs.getString("TRAIN_Date").equals("")){
                        Toast.makeText(TrainFareDetails.this,"Select Any date",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        showConfirmationPopup();
                    }

                }
            });

        } catch (Exception s) {
            s.printStackTrace();
            Toast.makeText(TrainFareDetails.this, "Unable to load fare details, please try again.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Paired with onResume, so the flag set while the activity is in the background is cleared
     * again each time it returns to the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

}
