/*
 * Runs the last step of a train booking: it shows the fare breakdown stored under
 * TrainSationRes_FinalFare, lets the agent pick a payment mode and accept the terms, and then
 * confirms the total. Confirming runs GenerateTrackIdTask, which posts the reservation, saves the
 * returned track id in MoneyPrefs and opens Dummy_Train_Call. If a non-empty Train_PGID is already
 * stored when the activity starts, it runs BookTicketTask instead. That task resends the
 * reservation with that id and the saved track id, and opens Train_Ticket when RSC is "1".
 * Otherwise it clears any earlier payment choice and loads the agent balance.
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
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.ControlPaneActivity;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;
import app.util.FlightUtils;
import base.BaseActivity;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three tasks share the resultCode, errorMessage and bookingResponse fields with the screen.
 * Each task writes them in doInBackground and reads them in onPostExecute. A value left by an
 * earlier task in the same instance stays until it is overwritten.
 */
public class TrainBooking_Final extends BaseActivity
{
    TextView topUpLabel,pgLabel,creditLabel,headerText,paymentSummaryHeader,totalAmountText,ticketFareHeader,ticketFareText,convenienceHeader,convenienceAmountText,agentServiceHeader,agentServiceAmountText,pgServiceHeader,pgServiceAmountText,insuranceHeader,insuranceAmountText,paymentModeText,availabilityHeader,availabilityText,quotaHeader,quotaText,balanceText,bankText,creditHeader;
    LinearLayout topUpLayout,creditLayout,pgLayout;
    ImageView topUpIcon,pgIcon,creditIcon;
    Button bookButton;
    CheckBox termsCheckBox;
    TextView termsText;
    MoneyPrefs prefManager;
    SharedPreferences sharedPrefs;
    /**
     * Loaded from assets in onCreate before initViews runs, because initViews and the dialogs
     * apply these typefaces to their views.
     */
    Typeface latoBoldFont, robotoBoldFont,latoRegularFont,latoHeavyFont,robotoMediumFont;
    /**
     * paymentAmount is String.valueOf of the summed fare double and is the value sent to the
     * server. formattedTotal is the same sum in en-IN currency format, for display only. Both stay
     * null when the fare summary fails, and the book button checks paymentAmount for that.
     */
    String resultCode,errorMessage,paymentAmount,formattedTotal,travelInsuranceFare;
    /**
     * Replaced by a fresh empty JSONObject before each booking call, so a call that fails or is
     * skipped leaves an empty object rather than an earlier reply.
     */
    JSONObject bookingResponse;
    /**
     * A single Dialog built in onCreate. FEATURE_NO_TITLE has to be requested on its window before
     * any content is set, and showConfirmDialog sets the content later on each showing.
     */
    Dialog confirmDialog;
    Context context=this;
    /**
     * "" means no mode has been chosen; "T", "C" and "P" are set by the top-up, credit and gateway
     * layouts. The same letter is mirrored in the Train_P_method preference.
     */
    String paymentMode="";
    private Animation slideUpAnim;
    private Animation slideDownAnim;
    /**
     * Recomputed from the TravelInsurance preference by each booking task just before it is sent.
     */
    Boolean travelInsurance=false;
    String tempText="";
    /**
     * Starts as an empty object, so if the balance call never replaces it, the getString calls in
     * onPostExecute throw JSONException and "Server is Down" is shown instead of a null failure.
     */
    JSONObject balanceResponse = new JSONObject();
    RacDatabaseHelper serviceHelper;
    ImageButton backButton;

    /**
     * Inflates the custom toast layout afresh on each call and shows the message for the short
     * duration, centred on the screen.
     */
    private void showToast(String message)
    {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        TextView textView = (TextView) layout.findViewById(R.id.customToastText);
        textView.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Binds the layout's views and applies the typefaces. It must run after setContentView and
     * after the typeface fields are loaded, which is the order onCreate uses.
     */
    public void initViews()
    {
        headerText=(TextView)findViewById(R.id.txt_header);
        paymentSummaryHeader=(TextView)findViewById(R.id.h_paymt_sumryy);
        totalAmountText=(TextView)findViewById(R.id.tot_amt);
        ticketFareHeader=(TextView)findViewById(R.id.h_tck_fare);
        ticketFareText=(TextView)findViewById(R.id.tck_amt);
        convenienceHeader=(TextView)findViewById(R.id.h_Convenience);
        convenienceAmountText=(TextView)findViewById(R.id.commision_amtt);
        agentServiceHeader=(TextView)findViewById(R.id.h_Agent_Service);
        agentServiceAmountText=(TextView)findViewById(R.id.service_amtt);
        pgServiceHeader=(TextView)findViewById(R.id.h_pgService_amtt);
        pgServiceAmountText=(TextView)findViewById(R.id.pgservice_amtt);
        insuranceHeader=(TextView)findViewById(R.id.h_travel_insr);
        insuranceAmountText=(TextView)findViewById(R.id.Insurance_amtt);
        paymentModeText=(TextView)findViewById(R.id.paymt_mode);
        availabilityHeader=(TextView)findViewById(R.id.txt_h_availability);
        availabilityText=(TextView)findViewById(R.id.txt_val_availability);
        quotaHeader=(TextView)findViewById(R.id.txt_h_quota);
        quotaText=(TextView)findViewById(R.id.txt_v_quota);
        balanceText=(TextView)findViewById(R.id.txt_topup);
        bankText=(TextView)findViewById(R.id.txt_bank);
        creditHeader=(TextView)findViewById(R.id.txt_credit_h);
        balanceText.setTypeface(latoRegularFont);
        bankText.setTypeface(latoRegularFont);
        creditHeader.setTypeface(latoRegularFont);
        headerText.setTypeface(latoBoldFont);
        paymentSummaryHeader.setTypeface(robotoMediumFont);
        totalAmountText.setTypeface(latoBoldFont);
        ticketFareHeader.setTypeface(latoRegularFont);
        ticketFareText.setTypeface(latoBoldFont);
        convenienceHeader.setTypeface(latoRegularFont);
        convenienceAmountText.setTypeface(latoBoldFont);
        agentServiceHeader.setTypeface(latoRegularFont);
        agentServiceAmountText.setTypeface(latoBoldFont);
        pgServiceHeader.setTypeface(latoRegularFont);
        pgServiceAmountText.setTypeface(latoBoldFont);
        insuranceHeader.setTypeface(latoRegularFont);
        insuranceAmountText.setTypeface(latoBoldFont);
        paymentModeText.setTypeface(latoBoldFont);
        availabilityHeader.setTypeface(latoRegularFont);
        availabilityText.setTypeface(latoBoldFont);
        quotaHeader.setTypeface(latoRegularFont);
        quotaText.setTypeface(latoBoldFont);
        topUpLabel=(TextView)findViewById(R.id.txt_top);
        pgLabel=(TextView)findViewById(R.id.txt_pg);
        creditLabel=(TextView)findViewById(R.id.txt_credit);

        topUpLabel.setTypeface(latoBoldFont);
        pgLabel.setTypeface(latoBoldFont);
        creditLabel.setTypeface(latoBoldFont);

        creditLayout=(LinearLayout)findViewById(R.id.lin_credit);
        topUpLayout=(LinearLayout)findViewById(R.id.lin_top);
        pgLayout=(LinearLayout)findViewById(R.id.lin_pg);

        topUpIcon=(ImageView)findViewById(R.id.img_top);
        pgIcon=(ImageView)findViewById(R.id.img_pg);
        creditIcon=(ImageView)findViewById(R.id.img_credit);

        bookButton=(Button)findViewById(R.id.btn_book);
        bookButton.setTypeface(latoBoldFont);
        termsCheckBox=(CheckBox)findViewById(R.id.chk_termscondition);
        termsText=(TextView)findViewById(R.id.txt_termcondition);
        termsCheckBox.setTypeface(latoRegularFont);
        termsText.setTypeface(latoRegularFont);
        termsText.setClickable(true);
        // The movement method makes the link span inside termsText respond to taps. Tapping a link
        // span starts a view intent for its href, which here is a custom-scheme URI.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "I understand & agree to the Northwind Journeys Co <a href='com.pelrelio.android.TermsandCondtion://Kode'>Terms and Condition</a>";
        termsText.setText(Html.fromHtml(text));

    }

    /**
     * Reads the five fare parts as numeric strings from the BFD object and writes each one,
     * formatted, to its amount view. It also stores the raw and formatted totals that the book
     * button and both booking tasks rely on.
     */
    public void showFareSummary(JSONObject mfs)
    {
        try
        {
            JSONObject jsonobject;
            jsonobject=new JSONObject();
            // getString throws if a key is missing and parseDouble throws on non-numeric text. The
            // empty catch below then leaves paymentAmount null, and the book button reports the
            // fare as unavailable.
            double k1=Double.parseDouble(mfs.getString("TFR"));//Ticket fare
            double k2=Double.parseDouble(mfs.getString("ISC"));//Convenience charge

            double k3=Double.parseDouble(mfs.getString("ASC"));//Agent service charge
            double k4=Double.parseDouble(mfs.getString("TIF"));//Travel insurance
            double k5=Double.parseDouble(mfs.getString("PGF"));//PG SERVICE CHARGE
            // Every amount shown on screen goes through this en-IN currency formatter; only
            // paymentAmount keeps the plain double text.
            NumberFormat n= NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

            // Example: TFR "500", ISC "20", ASC "10", TIF "0.5" and PGF "5" sum to 535.5.
            // paymentAmount becomes "535.5", while formattedTotal shows 535.50 in the locale's
            // currency format.
            double k7=k1+k2+k3+k4+k5;
            paymentAmount=String.valueOf(k7);
            formattedTotal=n.format(k7);
            String k2_k=n.format(k2);
            String k3_k=n.format(k3);
            String k5_k=n.format(k5);
            String k4_k=n.format(k4);
            String k1_k=n.format(k1);

            convenienceAmountText.setText(k2_k);
            agentServiceAmountText.setText(k3_k);
            pgServiceAmountText.setText(k5_k);
            insuranceAmountText.setText(k4_k);
            ticketFareText.setText(k1_k);
            totalAmountText.setText(formattedTotal);

            // AVS is read last, so if it is missing the amounts and paymentAmount are already set
            // and only the availability text stays unchanged.
            String AV_S = mfs.getString("AVS");
            availabilityText.setText(AV_S);
        }
        catch(Exception e)
        {
        }

    }



    /**
     * Builds a non-cancelable alert with a title row (text on the left, logo on the right) above
     * the centred message; only the Ok button closes it. Sizes and padding are raw pixels, and the
     * title size uses COMPLEX_UNIT_PX, so none of them scale with screen density.
     */
    protected void showErrorDialog(String messages)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setCancelable(false);
        final LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout relativeName = new RelativeLayout(context);
        relativeName.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(lparams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Northwind Mobile");
        title.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView img = new TextView(context);
        RelativeLayout.LayoutParams limg = new RelativeLayout.LayoutParams(80, 80);

        img.setBackgroundResource(R.drawable.ic_riya_logo);
        limg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img.setLayoutParams(limg);
        relativeName.addView(title);
        relativeName.addView(img);
        linear.addView(relativeName);
        TextView message = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        message.setLayoutParams(lp);
        message.setPadding(40, 10, 40, 10);
        message.setGravity(Gravity.CENTER);
        message.setText(messages);
        linear.addView(message);
        builder.setView(linear);
        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED or CONNECTING, so a
     * network that is still connecting counts as available. Returns false when the service or the
     * list is null, or when no network qualifies. It is called on the main thread from
     * onPreExecute and on a worker thread from the booking tasks' doInBackground.
     */
    protected Boolean isInternetAvailable()
    {
        System.out.println("INTERNET");
        NetworkInfo[] info;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return Boolean.valueOf(false);
        }
        info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i=0; i<info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return Boolean.valueOf(true);
                }
            }
        }
        return Boolean.valueOf(false);
    }

    /**
     * setContentView inflates fresh views on every call, so the listeners bound here belong to
     * this showing only. The dialog is non-cancelable, so the back key does not close it. btn1
     * dismisses and starts GenerateTrackIdTask, while btn2 and the p_close area only dismiss.
     */
    public void showConfirmDialog(String msg)
    {
        confirmDialog.setContentView(R.layout.popup_train_confirmation);
        confirmDialog.setCancelable(false);

        TextView txtHeader=(TextView)confirmDialog.findViewById(R.id.txt_header_1);
        TextView txtNote=(TextView)confirmDialog.findViewById(R.id.txt_note);

        Button btn1=(Button)confirmDialog.findViewById(R.id.button1);
        Button btn2=(Button)confirmDialog.findViewById(R.id.button2);

        LinearLayout x=(LinearLayout)confirmDialog.findViewById(R.id.p_close);

        txtHeader.setTypeface(robotoBoldFont);
        txtNote.setTypeface(latoRegularFont);
        btn1.setTypeface(latoBoldFont);
        btn2.setTypeface(latoBoldFont);

        txtNote.setText(msg);

        x.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmDialog.dismiss();
            }
        });

        btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmDialog.dismiss();
                new GenerateTrackIdTask().execute();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmDialog.dismiss();
            }
        });

        // The transparent window background lets the popup layout's own background show. The
        // animation style is set before show so the popup animates when it appears.
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = confirmDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.popup_window_animation_phone;
        confirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView below.
        // The screen is locked to portrait.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Window window = this.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));


        setContentView(R.layout.activity_train_booking__final);
        prefManager = MoneyPrefs.getInstance(this);
        serviceHelper = new RacDatabaseHelper(this);
        latoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
        confirmDialog =  new Dialog(this);
        // Requested right after construction because a window feature cannot be requested once
        // content has been set, which showConfirmDialog does later.
        confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        backButton = (ImageButton) findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // Runs after setContentView and after every typeface above is loaded, since initViews
        // looks up views in this layout and applies those fonts.
        initViews();

        final LinearLayout hideLayout=(LinearLayout)findViewById(R.id.lin_hidelayout);
        LinearLayout b=(LinearLayout)findViewById(R.id.aly_button);
        slideUpAnim= AnimationUtils.loadAnimation(this,R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // Each tap on aly_button toggles lin_hidelayout, playing the slide-up animation when
        // hiding it and the slide-down animation when showing it.
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (hideLayout.getVisibility()==View.VISIBLE)
                {
                    hideLayout.startAnimation(slideUpAnim);
                    hideLayout.setVisibility(View.GONE);
                }
                else
                {
                    hideLayout.startAnimation(slideDownAnim);
                    hideLayout.setVisibility(View.VISIBLE);

                }
            }
        });

        if (prefManager.getString("Credit").equals("Y"))
        {
            if (prefManager.getString("LccCrdBlk").equals("True"))
            {

            }
        }
        creditLayout.setEnabled(false);

        // Top-up and gateway are enabled only when their MoneyPrefs flag is exactly "Y". A
        // disabled layout ignores taps, so its click listener below does not run.
        if (prefManager.getString("TopUp").equals("Y"))
        {
            topUpLayout.setEnabled(true);
        }
        else
        {
            topUpLayout.setEnabled(false);
        }

        if (prefManager.getString("PG").equals("Y"))
        {
            pgLayout.setEnabled(true);
        }
        else
        {
            pgLayout.setEnabled(false);
        }

        // Stores the choice both in the field and in Train_P_method. GenerateTrackIdTask sends the
        // field, while BookTicketTask, which runs in a later instance started with Train_PGID set,
        // reads the preference. The chosen icon and label turn red and the other two reset to
        // their default icons and black.
        topUpLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                paymentMode="T";
                prefManager.putString("Train_P_method","T");

                topUpIcon.setBackgroundResource(R.drawable.ic_wallet_1);
                topUpLabel.setTextColor(Color.parseColor("#961C23"));

                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#000000"));

            }
        });

        // Selects credit with mode "C", using the same field, preference and highlighting as the
        // other two layouts.
        creditLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                paymentMode="C";
                prefManager.putString("Train_P_method","C");


                creditIcon.setBackgroundResource(R.drawable.ic_credit_account_);
                creditLabel.setTextColor(Color.parseColor("#961C23"));

                topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
                topUpLabel.setTextColor(Color.parseColor("#000000"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
            }
        });

        // Selects the payment gateway with mode "P" and highlights it, resetting the top-up and
        // credit items.
        pgLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                paymentMode="P";
                prefManager.putString("Train_P_method","P");

                pgIcon.setBackgroundResource(R.drawable.ic_money_1);
                pgLabel.setTextColor(Color.parseColor("#961C23"));

                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#000000"));

                topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
                topUpLabel.setTextColor(Color.parseColor("#000000"));

            }
        });

        try
        {
            // Expects stored JSON of the form {"BFD":{...}}. TIF is copied into
            // travelInsuranceFare before showFareSummary runs, so it is kept even if a later fare
            // key fails. If the string does not parse or has no BFD object, both
            // travelInsuranceFare and paymentAmount stay null.
            String finalFare = prefManager.getString("TrainSationRes_FinalFare");
            JSONObject jo = new JSONObject(finalFare);
            JSONObject mfs = jo.getJSONObject("BFD");
            travelInsuranceFare=mfs.getString("TIF");
            showFareSummary(mfs);
        }
        catch (Exception e)
        {

        }


        // Checks run in order: a payment mode must be chosen, the fare must have loaded, and the
        // terms box must be ticked. Only then is the confirmation dialog shown.
        bookButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (paymentMode.equals(""))
                {
                    showToast("Please select the payment mode");
                }
                else if (paymentAmount == null)
                {
                    showErrorDialog("Fare details are unavailable, Please Try Again...");
                }
                else
                {
                    if (termsCheckBox.isChecked())
                    {
                        // formattedTotal is set here, because a failed fare summary is stopped
                        // above.
                        showConfirmDialog("Your Booking Amount is " + formattedTotal + ", Do you want to continue?");

                    }
                    else
                    {
                        showToast("Please accept terms and conditions and go ahead for booking");
                    }
                }
            }
        });

        // This runs after the fare summary above because BookTicketTask sends paymentAmount and
        // travelInsuranceFare, both of which come from that summary. A Train_PGID of "NO" reports
        // a failed booking and sends a tracking event. Any other non-empty value sends the
        // booking.
        if (!prefManager.getString("Train_PGID").equals(""))
        {
            if (prefManager.getString("Train_PGID").equals("NO"))
            {
                showToast("Booking Failed, Please Try Again...");
                SplashscreenActivity.sendTrackingEvent("Train Booking Failed", "Booking", "Booking", "Train Booking Failed", this);
            }
            else
            {
                prefManager.getString("Train_PGID");
                prefManager.getString("triptypes");
                new BookTicketTask().execute();
            }
        }
        else
        {
            // On a normal entry any earlier payment choice is cleared, in the field and in the
            // preference, so the agent must pick a mode again before booking.
            prefManager.putString("Train_P_method","");
            paymentMode="";
            new LoadBalanceTask().execute();
        }


    }

    /**
     * Fetches the agent balance from the AIRURL endpoint and shows it in balanceText, or shows the
     * server's error text or "Server is Down".
     */
    private class LoadBalanceTask extends AsyncTask<String, String, String>
    {
        /**
         * A placeholder that is replaced by the LoadingDialog in onPreExecute when online. When
         * offline, onPostExecute cancels this unshown placeholder instead.
         */
        ProgressDialog pd = new ProgressDialog(TrainBooking_Final.this,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... aurl)
        {
            try
            {
                TravelApiClient jParser = new TravelApiClient(getApplicationContext());
                sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String Terminalid=sharedPrefs.getString("Terminalid", null);
                String Username = sharedPrefs.getString("Username", null);
                String url = sharedPrefs.getString("AIRURL", null);

                JSONObject jsonobject;
                jsonobject = new JSONObject();
                jsonobject.put("TerminalID",Terminalid);
                jsonobject.put("UserName", sharedPrefs.getString("Username", null));
                // AgentID is the first 12 characters of Terminalid, so the id must have at least
                // that many. A null Terminalid throws NullPointerException, which is caught below,
                // and balanceResponse keeps its empty default.
                jsonobject.put("AgentID",Terminalid.subSequence(0,12).toString());
                jsonobject.put("IpAddress",TravelApiClient.getLocalIpv4Address());
                jsonobject.put("Apptype","B2B");
                jsonobject.put("Environment","M");
                jsonobject.put("Version", SplashscreenActivity.appVersion);
                balanceResponse=jParser.invokeAgentBalance(jsonobject,url);
                // If invokeAgentBalance returns null, this toString call throws a
                // NullPointerException that is caught below. balanceResponse is then null, and
                // onPostExecute handles that case first.
                if (balanceResponse.toString().equals("")||balanceResponse.toString().equals("null"))
                {
                    Toast.makeText(getApplicationContext(),"Server is Down",Toast.LENGTH_SHORT).show();
                }

            }
            catch (NullPointerException e)
            {

            }
            catch(JSONException e)
            {

            }

            return null;
        }
        @Override
        protected void onPostExecute(String k)
        {
            super.onPostExecute(k);
            pd.cancel();
            if (balanceResponse == null)
            {
                Toast.makeText(getApplicationContext(),"Server is Down",Toast.LENGTH_SHORT).show();
                return;
            }
            try
            {
                try
                {
                    // Both ResultCode and Error must be present. If either is missing, as in the
                    // empty reply of a failed request, "Server is Down" is shown.
                    String jbrslt=balanceResponse.getString("ResultCode");
                    String rsltmsg=balanceResponse.getString("Error");
                    // ResultCode is compared as the string "1". Any other code shows the server's
                    // Error text as a long toast.
                    if(jbrslt.equals("1"))
                    {
                        // Every branch below shows the Amount of the first Balance entry. An empty
                        // Balance array makes getJSONObject(0) throw JSONException, which is
                        // reported as "Server is Down".
                        if(prefManager.getString("AgentType").equals("RM"))
                        {
                            JSONArray JB = balanceResponse.getJSONArray("Balance");
                            JSONObject JBO = JB.getJSONObject(0);
                            String Amount = JBO.getString("Amount");
                            balanceText.setText("Balance : "+Amount);
                        }
                        else
                        {
                            JSONArray JB = balanceResponse.getJSONArray("Balance");
                            if(JB.length()==2)
                            {
                                JSONObject JBO = JB.getJSONObject(0);
                                JSONObject JBO1 = JB.getJSONObject(1);
                                String Amount = JBO.getString("Amount");
                                String Amount1=JBO1.getString("Amount");
                                balanceText.setText("Balance : "+Amount);

                            }
                            else
                            {
                                JSONObject JBO = JB.getJSONObject(0);
                                String Amount = JBO.getString("Amount");
                                balanceText.setText("Balance : "+Amount);

                            }

                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),rsltmsg,Toast.LENGTH_LONG).show();
                    }
                }
                catch(JSONException e)
                {

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Server is Down",Toast.LENGTH_SHORT).show();
                }
            }
            catch(NullPointerException e)
            {

            }

        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // When offline it shows a toast, opens ControlPaneActivity and shows no progress
            // dialog. onPreExecute cannot cancel the task, so doInBackground still runs
            // afterwards.
            if (!isInternetAvailable())
            {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.",Toast.LENGTH_LONG).show();
                Intent i = new Intent(TrainBooking_Final.this, ControlPaneActivity.class);
                startActivity(i);
            }
            else
            {
                pd=LoadingDialog.create(TrainBooking_Final.this);
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.show();
            }
        }

    }

    /**
     * Sends the final reservation through getBooking. It differs from the track-id request in four
     * ways: TransactionId comes from Train_PGID, TrackID is the stored GenerateTrackIDResult,
     * PaymentMode is read from the Train_P_method preference, and the request is not wrapped. A
     * reply whose STU.RSC is "1" opens Train_Ticket; anything else shows the error dialog.
     */
    public class  BookTicketTask extends AsyncTask<String, Integer, String>
    {
        ProgressDialog progressDialog = new ProgressDialog(context,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0)
        {
            try
            {
                JSONObject jsonobject;
                jsonobject = new JSONObject();
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                String Terminalid = sharedPrefs.getString("Terminalid", null);
                String Username = sharedPrefs.getString("Username", null);
                String AgentID=Terminalid.substring(0, 12);
                // AgentDetail and the passenger, GST, contact and address details are parsed from
                // stored JSON strings. If any parse fails, control jumps to the catch, no request
                // is sent, and resultCode stays null on a fresh instance, which leads to the error
                // dialog.
                JSONObject AgentDetail = new JSONObject(prefManager.getString("Train_AgentDetails"));

                JSONObject BookingRequest=new JSONObject();
                BookingRequest.put("BookUserName",prefManager.getString("TRAIN_USER_ID"));
                BookingRequest.put("MACID",prefManager.getString("TRAIN_MAC_ID"));
                BookingRequest.put("TrainNo",prefManager.getString("TrainNo"));
                BookingRequest.put("TrainName",prefManager.getString("TrainName"));
                BookingRequest.put("Depart",prefManager.getString("TRAIN_F_CODE"));
                BookingRequest.put("Arrival",prefManager.getString("TRAIN_T_CODE"));
                BookingRequest.put("JouneryDate",prefManager.getString("TRAIN_Date"));
                BookingRequest.put("DepartTime",prefManager.getString("TrainDepatureTime"));
                BookingRequest.put("ArrivalTime",prefManager.getString("TrainArrivalTime"));
                BookingRequest.put("Class",prefManager.getString("TrainClass"));
                BookingRequest.put("Quota",prefManager.getString("TrainQuota"));
                BookingRequest.put("BoardingStation",prefManager.getString("BoardingCode"));
                BookingRequest.put("SMSMobileNo",prefManager.getString("Train_SMS_no._"));
                BookingRequest.put("SegRef","1");
                BookingRequest.put("AutoUpgrade",prefManager.getString("T_AutoUpgrade"));
                BookingRequest.put("CoachID",prefManager.getString("T_CoachID"));
                BookingRequest.put("ReservationID",prefManager.getString("T_ReservationID"));
                // The preference is compared case-insensitively: "True" or "TRUE" gives true, and
                // any other text, such as "yes", gives false. The result is sent as a JSON
                // boolean.
                travelInsurance=(prefManager.getString("TravelInsurance").toLowerCase().equals("true")?Boolean.valueOf(true):Boolean.valueOf(false));
                BookingRequest.put("TravelInsurance",travelInsurance);
                BookingRequest.put("TravelInsuranceFare",travelInsuranceFare);
                BookingRequest.put("ConvenienceFee","");
                BookingRequest.put("ConvenienceTax","");
                BookingRequest.put("TrainOwner","");
                BookingRequest.put("ReservationMode","B2B_WEB_OTP");

                JSONArray PassengerDetails=new JSONArray(prefManager.getString("Train_PassengerDetails"));
                JSONObject GSTDetails = new JSONObject(prefManager.getString("Train_GSTDetails"));
                JSONObject ContactDetails = new JSONObject(prefManager.getString("Train_ContactDetails"));
                JSONObject DestinationAddress = new JSONObject(prefManager.getString("Train_DestinationAddress"));


                JSONObject ReservationRequest=new JSONObject();
                ReservationRequest.put("AgentDetail",AgentDetail);
                ReservationRequest.put("BookingRequest",BookingRequest);
                ReservationRequest.put("PassengerDetails",PassengerDetails);
                ReservationRequest.put("GSTDetails",GSTDetails);
                ReservationRequest.put("ContactDetails",ContactDetails);
                ReservationRequest.put("DestinationAddress",DestinationAddress);
                ReservationRequest.put("TransactionId",prefManager.getString("Train_PGID"));
                ReservationRequest.put("TrackID",prefManager.getString("GenerateTrackIDResult"));
                ReservationRequest.put("PaymentAmount",paymentAmount);
                ReservationRequest.put("PaymentMode",prefManager.getString("Train_P_method"));
                ReservationRequest.put("Platform","R");
                ReservationRequest.put("Stock","IRCTC");
                ReservationRequest.put("RefNumber",prefManager.getString("TrainRefNumber"));
                ReservationRequest.put("Remarks","");
                ReservationRequest.put("MONumber","");
                ReservationRequest.put("ERP_Attributes","");

                prefManager.getString("TrainRefs");
                TravelApiClient api = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                // The network is re-checked here because a failed onPreExecute check does not stop
                // the task. When offline, or when getBooking throws NullPointerException,
                // bookingResponse stays empty and the STU lookup below throws into the catch.
                if (isInternetAvailable())
                {
                    try
                    {
                        bookingResponse = api.getBooking(ReservationRequest,"");
                    }
                    catch (NullPointerException e)
                    {
                        // no response from server
                    }
                }

                JSONObject jo = new JSONObject();
                // Expects a reply of the form {"STU":{"RSC":..,"ERR":..}}. The full reply is saved
                // under Train_Final_Ticket only after both RSC and ERR are read. If ERR is
                // missing, resultCode is already set but nothing is saved.
                jo = bookingResponse.getJSONObject("STU");
                resultCode = jo.getString("RSC");
                errorMessage = jo.getString("ERR");
                prefManager.putString("Train_Final_Ticket", bookingResponse.toString());
            }
            catch (Exception e)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String k)
        {
            super.onPostExecute(k);
            progressDialog.cancel();
            try
            {
                // Written as "1".equals so that a null resultCode, left when the request failed
                // early, simply takes the error branch.
                if("1".equals(resultCode))
                {
                    Intent intent = new Intent(TrainBooking_Final.this,Train_Ticket.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so going back from the
                    // ticket does not return here.
                    finish();
                }
                else
                {
                    showErrorDialog(errorMessage != null ? errorMessage : "Booking Failed, Please Try Again...");
                }
            }
            catch(Exception e)
            {
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // When offline it only shows a toast and no progress dialog; doInBackground repeats
            // the check and skips the network call.
            if (!isInternetAvailable())
            {
                Toast.makeText(context,"Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
            }
            else
            {
                progressDialog=LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }

    /**
     * Posts the reservation details to generateTrackId after the agent confirms. The returned
     * track id is saved in GenerateTrackIDResult, which BookTicketTask later sends as TrackID. A
     * non-empty id opens Dummy_Train_Call.
     */
    public class  GenerateTrackIdTask extends AsyncTask<String, Integer, String>
    {
        ProgressDialog progressDialog = new ProgressDialog(context,R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0)
        {
            try
            {
                JSONObject jsonobject;
                jsonobject = new JSONObject();
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                String Terminalid = sharedPrefs.getString("Terminalid", null);
                String Username = sharedPrefs.getString("Username", null);
                String AgentID=Terminalid.substring(0, 12);
                // Any parse failure here or below jumps to the catch, so nothing is sent and
                // resultCode keeps its earlier value.
                JSONObject AgentDetail = new JSONObject(prefManager.getString("Train_AgentDetails"));

                JSONObject BookingRequest=new JSONObject();
                BookingRequest.put("BookUserName",prefManager.getString("TRAIN_USER_ID"));
                BookingRequest.put("MACID",prefManager.getString("TRAIN_MAC_ID"));
                BookingRequest.put("TrainNo",prefManager.getString("TrainNo"));
                BookingRequest.put("TrainName",prefManager.getString("TrainName"));
                BookingRequest.put("Depart",prefManager.getString("TRAIN_F_CODE"));
                BookingRequest.put("Arrival",prefManager.getString("TRAIN_T_CODE"));
                BookingRequest.put("JouneryDate",prefManager.getString("TRAIN_Date"));
                BookingRequest.put("DepartTime",prefManager.getString("TrainDepatureTime"));
                BookingRequest.put("ArrivalTime",prefManager.getString("TrainArrivalTime"));
                BookingRequest.put("Class",prefManager.getString("TrainClass"));
                BookingRequest.put("Quota",prefManager.getString("TrainQuota"));
                BookingRequest.put("BoardingStation",prefManager.getString("BoardingCode"));
                BookingRequest.put("SMSMobileNo",prefManager.getString("Train_SMS_no._"));
                BookingRequest.put("SegRef","1");
                BookingRequest.put("AutoUpgrade",prefManager.getString("T_AutoUpgrade"));
                BookingRequest.put("CoachID",prefManager.getString("T_CoachID"));
                BookingRequest.put("ReservationID",prefManager.getString("T_ReservationID"));
                travelInsurance=(prefManager.getString("TravelInsurance").toLowerCase().equals("true")?Boolean.valueOf(true):Boolean.valueOf(false));
                BookingRequest.put("TravelInsurance",travelInsurance);
                BookingRequest.put("TravelInsuranceFare",travelInsuranceFare);
                BookingRequest.put("ConvenienceFee","");
                BookingRequest.put("ConvenienceTax","");
                BookingRequest.put("TrainOwner","");
                BookingRequest.put("ReservationMode","B2B_WEB_OTP");

                JSONArray PassengerDetails=new JSONArray(prefManager.getString("Train_PassengerDetails"));
                JSONObject GSTDetails = new JSONObject(prefManager.getString("Train_GSTDetails"));
                JSONObject ContactDetails = new JSONObject(prefManager.getString("Train_ContactDetails"));
                JSONObject DestinationAddress = new JSONObject(prefManager.getString("Train_DestinationAddress"));


                JSONObject ReservationRequest=new JSONObject();
                ReservationRequest.put("AgentDetail",AgentDetail);
                ReservationRequest.put("BookingRequest",BookingRequest);
                ReservationRequest.put("PassengerDetails",PassengerDetails);
                ReservationRequest.put("GSTDetails",GSTDetails);
                ReservationRequest.put("ContactDetails",ContactDetails);
                ReservationRequest.put("DestinationAddress",DestinationAddress);
                // TransactionId comes from TRAIN_TID, TrackID is sent empty because this call is
                // what produces it, and PaymentMode is the field the payment layouts set during
                // this session.
                ReservationRequest.put("TransactionId",prefManager.getString("TRAIN_TID"));
                ReservationRequest.put("TrackID","");
                ReservationRequest.put("PaymentAmount",paymentAmount);
                ReservationRequest.put("PaymentMode",paymentMode);
                ReservationRequest.put("Platform","R");
                ReservationRequest.put("Stock","IRCTC");
                ReservationRequest.put("RefNumber",prefManager.getString("TrainRefNumber"));
                ReservationRequest.put("Remarks","");
                ReservationRequest.put("MONumber","");
                ReservationRequest.put("ERP_Attributes","");

                // The request goes out as {"_Booking_RQ": reservation, "Error": "Agent"}.
                JSONObject wholeObj = new JSONObject();
                JSONObject tempObj = new JSONObject();
                tempObj.put("_Booking_RQ", ReservationRequest);
                tempObj.put("Error", "Agent");
                wholeObj = tempObj;

                prefManager.getString("TrainRefs");
                TravelApiClient api = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                if (isInternetAvailable())
                {
                    try
                    {
                        bookingResponse = api.generateTrackId(wholeObj,"");
                    }
                    catch (NullPointerException e)
                    {
                        // no response from server
                    }
                }

                // If GenerateTrackIDResult is missing, getString throws before anything is stored,
                // so the preference keeps any older track id. If only Error is missing, resultCode
                // and the preference are already set and the success path still runs.
                resultCode = bookingResponse.getString("GenerateTrackIDResult");
                prefManager.putString("GenerateTrackIDResult",resultCode);
                errorMessage = bookingResponse.getString("Error");

            }
            catch (Exception e)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String k)
        {
            super.onPostExecute(k);
            progressDialog.cancel();
            try
            {
                // Any non-empty track id counts as success. If the call threw before resultCode
                // was set, resultCode is still null and the error dialog is shown.
                if(resultCode != null && !resultCode.equals(""))
                {
                    Intent intent = new Intent(TrainBooking_Final.this,Dummy_Train_Call.class);
                    startActivity(intent);
                    // Closing this screen after starting Dummy_Train_Call keeps it off the back
                    // stack.
                    finish();
                }
                else
                {
                    showErrorDialog(errorMessage != null ? errorMessage : "Booking Failed, Please Try Again...");
                }
            }
            catch(Exception e)
            {
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (!isInternetAvailable())
            {
                Toast.makeText(context,"Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
            }
            else
            {
                progressDialog=LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

    }
    /**
     * setSecureFlag runs on every pause and clearSecureFlag on every resume, so the two calls
     * always alternate with the activity lifecycle.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

}
