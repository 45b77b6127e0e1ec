/*
 * An activity that shows the logged-in agent's profile and account balances. onCreate reads the
 * profile fields from the "share" preferences and wires up the bottom navigation, the back button
 * and the change-password link. When a network is reported, it then starts FetchBalanceTask. That
 * task sends a balance request in the background and stores the reply in the shared response
 * field. onPostExecute reads that field on the UI thread and fills one or two balance cards,
 * depending on the agent type and how many balance entries came back. Failures appear as a toast
 * or as a dialog built by showMessageDialog.
 */
package com.pelrelio.android;

import android.app.AlertDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends BaseActivity {

    /**
     * topUpCard holds the amount in topUpAmountButton and header topUpHeaderView; creditCard holds
     * creditAmountButton, labelled by creditLabelView.
     */
    CardView topUpCard,creditCard;
    Typeface latoFont,robotoMediumFont;
    Button topUpAmountButton,creditAmountButton;
    /**
     * Starts as an empty object that the background task replaces and onPostExecute reads; if
     * nothing replaces it, reading ResultCode fails and the connection dialog is shown.
     */
    JSONObject response  = new JSONObject();
    TextView changePasswordView,headerView,topUpHeaderView,userNameView,terminalIdView,emailView, mobileView,creditLabelView;
    /**
     * amount holds the single balance, or the second entry when there are two; firstAmount holds
     * the first of two; amountKey is the JSON key for each entry's amount in the non-RM branch.
     */
    String amount, firstAmount,amountKey = "Amount";
    SharedPreferences prefs;
    BottomNavigationView bottomBar,navigationView;
    /**
     * Source of the AgentType value that switches the screen to its single-balance RM layout.
     */
    MoneyPrefs sessionManager;


    /**
     * Casts the view's first child, so the menu view must be child 0; buildMenuView rebuilds the
     * items so the new label mode takes effect.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        // 1 = always show the item labels
        menuView.setLabelVisibilityMode(1);
        menuView.buildMenuView();
    }
    /**
     * Builds a dialog that cannot be cancelled, with a title row (text on the left, an 80x80 logo
     * on the right) and the message centred below, so only OK closes it.
     */
    public void showMessageDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout layout1 = new RelativeLayout(this);
        layout1.setGravity(Gravity.CENTER);
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv.setText("Agent Portal");
        tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
        tv.setPadding(40,5,10,5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        TextView tv1 = new TextView(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(80, 80);
        tv1.setBackgroundResource(R.drawable.ic_riya_logo);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv1.setLayoutParams(params1);
        layout1.addView(tv);
        layout1.addView(tv1);
        layout.addView(layout1);
        final TextView tv2=new TextView(this);
        tv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        tv2.setPadding(40,10,40,10);
        tv2.setGravity(Gravity.CENTER);
        tv2.setText(message);
        layout.addView(tv2);
        builder.setView(layout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * True as soon as any network reports CONNECTED or CONNECTING, so a network that is still
     * connecting counts as available; a null manager or a null list gives false.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] networkInfos=connectivityManager.getAllNetworkInfo();
        if (networkInfos != null){
            for (int i = 0; i < networkInfos.length; i++){
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED || networkInfos[i].getState() == NetworkInfo.State.CONNECTING){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns to the home screen and finishes this activity, so it does not stay on the back
     * stack.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(MyAccount.this, Home_pelrelio.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String APP_VERSION = SplashscreenActivity.appVersion;

        Window window = this.getWindow();
        // The window must draw system bar backgrounds for the status bar colour set below to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.top_clr));

        sessionManager = MoneyPrefs.getInstance(this);

        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_my_account);

        bottomBar = (BottomNavigationView) findViewById(R.id.bottom_layout);
        disableShiftMode(bottomBar);


        latoFont 			= Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMediumFont 	= Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        topUpCard  			= (CardView)findViewById(R.id.topup);
        creditCard  		= (CardView)findViewById(R.id.credit);
        topUpAmountButton 	= (Button)findViewById(R.id.txt_top_amt);
        creditAmountButton 	= (Button)findViewById(R.id.txt_cre_amt);
        userNameView 		= (TextView)findViewById(R.id.UserName);
        terminalIdView 		= (TextView)findViewById(R.id.TerminalID);
        emailView 			= (TextView)findViewById(R.id.EmailID);
        mobileView 			= (TextView)findViewById(R.id.Mobile);
        topUpHeaderView 	= (TextView)findViewById(R.id.TopupH);
        creditLabelView 	= (TextView)findViewById(R.id.txt_credit);
        changePasswordView 	= (TextView)findViewById(R.id.changepswd);
        headerView 			= (TextView)findViewById(R.id.txt_header);

        userNameView.setTypeface(robotoMediumFont);
        terminalIdView.setTypeface(latoFont);
        emailView.setTypeface(latoFont);
        mobileView.setTypeface(latoFont);
        topUpHeaderView.setTypeface(latoFont);
        creditLabelView.setTypeface(latoFont);
        topUpAmountButton.setTypeface(robotoMediumFont);
        creditAmountButton.setTypeface(robotoMediumFont);
        changePasswordView.setTypeface(latoFont);
        headerView.setTypeface(robotoMediumFont);

        // Profile values are stored under these keys; a missing key gives null, which the TextView
        // shows as empty text.
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        String terminalid = prefs.getString("Terminalid", null);
        String username = prefs.getString("Username", null);
        String mobile      = prefs.getString("PhoneNo", null);
        String emailId = prefs.getString("EmailID",null);

        userNameView.setText(username);
        terminalIdView.setText(terminalid);
        emailView.setText(emailId);
        mobileView.setText(mobile);

        // This is the same view id as bottomBar, so both fields hold the same view; checking item
        // 3 marks this screen and needs the menu to have at least four items.
        navigationView = (BottomNavigationView)findViewById(R.id.bottom_layout);
        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.getItem(3);
        menuItem.setChecked(true);
        disableShiftMode(navigationView);
        ImageButton backimg = (ImageButton) findViewById(R.id.fragback);

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tj = new Intent(MyAccount.this, Home_pelrelio.class);
                startActivity(tj);
                finish();

            }
        });

        // RM agents show a single balance, so the credit card and its label are hidden before any
        // reply arrives.
        if (sessionManager.getString("AgentType").equals("RM")){
            creditCard.setVisibility(View.GONE);
            creditLabelView.setVisibility(View.GONE);
        }

        // Home and support finish this activity, but notifications are opened on top of it, so
        // Back returns here; returning true shows the tapped item as selected.
        navigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        Intent i;
                        int itemId = item.getItemId();
                        if (itemId == R.id.home_bottom) {

                            i = new Intent(MyAccount.this, Home_pelrelio.class);
                            startActivity(i);
                            finish();
                        } else if (itemId == R.id.notification_bottom) {

                            i = new Intent (MyAccount.this, Notification.class);
                            startActivity(i);
                        } else if (itemId == R.id.profile_bottom) {

                            i = new Intent (MyAccount.this,Agency_support.class);
                            startActivity(i);
                            finish();
                        }
                        return true;
                    }
                });

        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyAccount.this, ChangePasswordActivity.class);
                startActivity(i);
            }
        });



        // Without a network, the balance is never fetched; the control pane opens on top, and this
        // activity is not finished.
        if(isInternetAvailable() == true) {
            new FetchBalanceTask().execute();
        }else{
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ControlPaneActivity.class);
            startActivity(intent);

        }



    }
    /**
     * onPreExecute checks the network again and shows a loading dialog, doInBackground fetches the
     * balance into response, and onPostExecute updates the cards.
     */
    private class FetchBalanceTask extends AsyncTask<String, String, String> {

        /**
         * When online, onPreExecute replaces this dialog; when offline, this unshown one is the
         * dialog cancelled in onPostExecute, and the background call still runs.
         */
        ProgressDialog progressDialog = new ProgressDialog(MyAccount.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strings) {
            try{
                TravelApiClient travelApi  = new TravelApiClient(getApplicationContext());
                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String terminalid 		= prefs.getString("Terminalid", null);
                String username 		= prefs.getString("Username", null);
                // AIRURL is the stored endpoint passed to the balance call.
                String AirURL           = prefs.getString("AIRURL",null);

                String ipAddress 		= "192.168.0.14";
                String AppType 			= "B2B";
                String verison  		= SplashscreenActivity.appVersion;
                String Environment 		= "M";

                JSONObject requestBalance 	= new JSONObject();
                requestBalance.put("TerminalID", terminalid);
                requestBalance.put("UserName", prefs.getString("Username", null));
                // AgentID is the first 12 characters of the terminal id; a null terminal id throws
                // NullPointerException, which is caught below and leaves response as it was.
                requestBalance.put("AgentID", (terminalid.subSequence(0, 12)).toString());
                requestBalance.put("IpAddress", ipAddress);
                requestBalance.put("Apptype", AppType);
                requestBalance.put("Environment", Environment);
                requestBalance.put("Version",verison);

                // If the call returns null, the toString below throws NullPointerException, which
                // is caught; response is then null, and onPostExecute shows the connection dialog
                // from its outer catch.
                response = travelApi.invokeAgentBalance(requestBalance,AirURL);
                if (response.toString().equals("") || response.toString().equals("null")) {
                    Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
                }

            }catch (NullPointerException npe) {


            } catch (JSONException ex) {

            }
            // The result string is not used; onPostExecute reads the response field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed first, so it also goes away when the parsing below fails.
            progressDialog.cancel();
            try {
                try {
                    // On the initial empty object these throw JSONException, which is logged and
                    // shows the connection message.
                    String rescode 	= response.getString("ResultCode");
                    // Error is read even on success, so a reply without an Error key fails here
                    // even when ResultCode is "1".
                    String error 	= response.getString("Error");

                    // ResultCode "1" means success; any other code shows the server's Error text
                    // as a long toast.
                    if(rescode.equals("1")) {
                        Animation animation;
                        // RM agents get only the first balance entry, shown in the top-up card;
                        // its header is left as it is.
                        if (sessionManager.getString("AgentType").equals("RM")) {

                            JSONArray JB 			= response.getJSONArray("Balance");
                            JSONObject JSON			= JB.getJSONObject(0);
                            amount 	 				= JSON.getString("Amount");
                            topUpAmountButton.setText(amount);
                            animation 				= AnimationUtils.loadAnimation(MyAccount.this, R.anim.elastic);
                            topUpCard.startAnimation(animation);

                        }
                        else{

                            JSONArray JB 			= response.getJSONArray("Balance");

                            // Any count other than two, such as one or three, shows only the first
                            // entry, headed by its AccType, and hides the credit card; an empty
                            // array makes getJSONObject(0) throw, which leads to the dialog.
                            if(JB.length() != 2) {

                                JSONObject JSON = JB.getJSONObject(0);
                                topUpHeaderView.setText(JSON.getString("AccType"));
                                amount = JSON.getString(amountKey);
                                topUpAmountButton.setText(amount);
                                animation = AnimationUtils.loadAnimation(MyAccount.this, R.anim.elastic);
                                topUpCard.startAnimation(animation);
                                creditCard.setVisibility(View.GONE);
                                creditLabelView.setVisibility(View.GONE);

                            }
                            else{

                                // With two entries, the second goes to the top-up card and the
                                // first to the credit card; for example, [C 500, T 1200] shows
                                // "Topup" 1200 on top and "Credit" 500 below.
                                JSONObject JSON1 = JB.getJSONObject(0);
                                JSONObject JSON2 = JB.getJSONObject(1);

                                // Only the codes "T" and "C" set a label; any other code leaves
                                // that label's text unchanged.
                                if(JSON2.getString("AccType").equals("T")){
                                    topUpHeaderView.setText("Topup");
                                }
                                else if(JSON2.getString("AccType").equals("C")){
                                    topUpHeaderView.setText("Credit");
                                }
                                if(JSON1.getString("AccType").equals("T")){
                                    creditLabelView.setText("Topup");
                                }
                                else if(JSON1.getString("AccType").equals("C")){
                                    creditLabelView.setText("Credit");

                                }

                                firstAmount   			= JSON1.getString(amountKey);
                                amount 	   				= JSON2.getString(amountKey);
                                creditAmountButton.setText(firstAmount);
                                topUpAmountButton.setText(amount);

                                animation = AnimationUtils.loadAnimation(MyAccount.this, R.anim.elastic);
                                topUpCard.startAnimation(animation);

                                // A fresh animation is loaded for the second card, so each card
                                // runs its own instance.
                                animation = AnimationUtils.loadAnimation(MyAccount.this, R.anim.elastic);
                                creditCard.startAnimation(animation);

                            }
                        }

                    }

                    else{
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();

                    }

                }

                catch (JSONException ex) {
                    ex.printStackTrace();
                    // A reply missing any expected key, or with a mistyped value, lands here.
                    showMessageDialog("Unable to connect Remote Server,\n Please try again.!" + "\n");
                }
            }
            catch (NullPointerException ex){
            showMessageDialog("Unable to connect Remote Server,\n Please try again.!" + "\n");
        }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();


            // The network is checked again because it may have dropped since onCreate; this does
            // not stop the task, so doInBackground still runs.
            if(isInternetAvailable() != true){
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(MyAccount.this, ControlPaneActivity.class);
                startActivity(intent);

            }else {
                progressDialog = LoadingDialog.create(MyAccount.this);
                // A transparent window background leaves only the loading dialog's own content
                // visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }



        }}

}
