/*
 * Collects a terminal ID, user name and password, sends them as a JSON login request from a
 * background task, and routes the user by the server's result code. The login button, or the reset
 * dialog's OK button, builds requestJson and starts LoginTask. doInBackground calls the API
 * client, copies the LoginResponse fields into MoneyPrefs and leaves the code in resultCode.
 * onPostExecute then opens the OTP screen, a message or update dialog, the reset dialog, or the
 * change-password screen. The fields requestJson, responseJson, resultCode, cityVersion and
 * airlineCity carry state between these steps, so each must be set before the step that reads it.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import app.net2.TravelApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login activity whose UI-thread handlers and inner LoginTask share the fields below. Any change
 * to field assignment order affects what the next step sees.
 */
public class Login_Registration extends AppCompatActivity {
    /**
     * Shared preference store, obtained in onCreate. Every other method reads or writes through
     * it, so nothing here may run before onCreate has assigned it.
     */
    MoneyPrefs prefs;
    Button loginButton;
    EditText usernameInput, terminalInput, passwordInput;
    private TextInputLayout terminalLayout, usernameLayout, passwordLayout;
    /**
     * appVersion is the installed versionName, sent as AgentDetails.Version in every login
     * request. lastStage records which phase ("Oncreate", "Request", "Responce", "onPostExecute")
     * last caught an exception.
     */
    String appVersion, lastStage;
    Typeface latoBold, robotoRegular, myriadBold, latoHeavy, latoRegular, robotoBold, robotoThin;
    RacDatabaseHelper serviceClient;
    /**
     * resultCode is written by LoginTask.doInBackground and branched on in onPostExecute.
     * cityVersion and airlineCity are also filled by doInBackground and forwarded as Intent extras
     * to the OTP screen. forgetMpinFlag becomes the IsForgetMPIN value when InstallationStatus is
     * "1".
     */
    String apiVersion = "4.0.70", extraKey, airlineCity, cityVersion, forgetMpinFlag, resultCode, pageName = "Login_Page";
    /**
     * requestJson is built on the UI thread and read by LoginTask on its worker thread.
     * responseJson holds the last parsed server reply. Both start as empty objects rather than
     * null.
     */
    JSONObject responseJson = new JSONObject(), requestJson = new JSONObject();
    private FirebaseAnalytics analytics;

    /**
     * Starting resultCode at "" lets the equals checks in onPostExecute run without a null check,
     * even before any reply has been parsed.
     */
    public Login_Registration() {
        resultCode = "";

    }

    // Builds a log request into requestJson; the third argument becomes the log message
    public void sendLog(String e, String pageName, String functionName) {
        // Each value comes from MoneyPrefs, so AgentId, UserName, TerminalId and SequenceId
        // reflect whatever the last successful LoginTask stored, or are empty before the first
        // login.
        try {
            JSONObject jdata = new JSONObject();
            jdata.put("AgentId", prefs.getString("AgentId"));
            jdata.put("TerminalId", prefs.getString("TerminalId"));
            jdata.put("UserName", prefs.getString("UserName"));
            jdata.put("AppType", "B2B");
            jdata.put("TerminalType", "M");
            jdata.put("SequenceId", prefs.getString("SequenceId"));
            jdata.put("ipAddress", prefs.getString("IpAddress"));
            // FunctionName, PageName, LogType, AppType and TerminalType are fixed strings. Only
            // LogMessage varies with the caller.
            jdata.put("FunctionName", "LOGREQDETAILS");
            jdata.put("PageName", "Loginpage");
            jdata.put("LogType", "X");
            jdata.put("LogMessage", functionName);
            // requestJson is the same field LoginTask sends, so this replaces any login request it
            // held with the log object.
            requestJson = jdata;
            new StringBuilder().append("---").append(requestJson);
        } catch (JSONException ex) {

        } catch (Exception ex) {

        }
    }

    /**
     * Reports true as soon as any network the system knows about is CONNECTED or CONNECTING. It
     * does not test whether a server can actually be reached.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No ConnectivityManager is treated as offline.
        if (cm == null)
            return false;
        NetworkInfo[] info = cm.getAllNetworkInfo();
        // A null array also falls through to false. For example, with one network DISCONNECTED and
        // one CONNECTING, the loop returns true on the second entry.
        if (info != null)
            for (int i = 0; i < info.length; i++)
                if (info[i].getState() == NetworkInfo.State.CONNECTED
                        || info[i].getState() == NetworkInfo.State.CONNECTING)
                    return true;
        return false;
    }

    /**
     * Shows the server's MessageToCustomer, as stored by LoginTask, in a borderless, titleless
     * popup. Its only exit is OK, which returns to the splash screen.
     */
    public void showMessageDialog(final Context ctx, String Message) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_messagesoon);
        // Not cancelable, so back or an outside tap cannot dismiss it. The OK handler is the only
        // way out.
        dialog.setCancelable(false);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_oops);
        Button btyalright = (Button) dialog.findViewById(R.id.btn_ok);
        ImageView img_simile = (ImageView) findViewById(R.id.img_simle);
        // The text is read from preferences, which doInBackground filled from the LoginResponse
        // before onPostExecute chose this dialog.
        txtmsg.setText(prefs.getString("MessageToCustomer"));
        btyalright.setTypeface(latoBold);
        txtmsg.setTypeface(robotoThin);
        // OK dismisses the popup and starts SplashscreenActivity. This activity is not finished
        // here.
        btyalright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(Login_Registration.this, SplashscreenActivity.class);
                startActivity(i);

            }
        });

        // Sizes the popup from the screen. For example, on a 1080x1920 display it becomes 918 wide
        // (1080*0.85) and 864 tall (1920*0.45), with the casts truncating any fraction.
        int width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.85);
        int height = (int) (ctx.getResources().getDisplayMetrics().heightPixels * 0.45);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    /**
     * Shown for result code "2". OK resends the typed credentials with InstallationStatus "3";
     * Cancel returns to the splash screen.
     */
    public void showResetDialog(final Context ctx, String Message) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_reset);
        dialog.setCancelable(false);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_oops);
        Button btyalright = (Button) dialog.findViewById(R.id.btn_ok);
        Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);
        ImageView img_simile = (ImageView) findViewById(R.id.img_simle);
        txtmsg.setText(prefs.getString("MessageToCustomer"));
        btyalright.setTypeface(latoBold);
        txtmsg.setTypeface(robotoThin);
        btyalright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The request is only rebuilt when a network is up. Otherwise a toast is shown,
                // and since the dialog is already dismissed, the user must press login again.
                if (isInternetAvailable()) {

                    try {
                        JSONObject JAgentDetails = new JSONObject();
                        JSONObject jdata = new JSONObject();
                        JAgentDetails.put("TerminalId", terminalInput.getText().toString());
                        JAgentDetails.put("TerminalType", "E");
                        JAgentDetails.put("UserName", usernameInput.getText().toString());
                        JAgentDetails.put("AppType", "B2B");
                        JAgentDetails.put("Version", appVersion);
                        JAgentDetails.put("Environment", "M");
                        JAgentDetails.put("ipAddress", prefs.getString("IpAddress"));


                        jdata.put("AgentDetails", JAgentDetails);
                        jdata.put("Password", passwordInput.getText().toString());
                        jdata.put("MPIN", "");
                        jdata.put("MAC_ID", prefs.getString("imeinumber"));
                        // Unlike the main button, which sends the stored InstallationStatus, this
                        // path always sends "3" with IsForgetMPIN "false".
                        jdata.put("InstallationStatus", "3");
                        jdata.put("IsForgetMPIN", "false");
                        jdata.put("Language", prefs.getString("Language"));
                        // Uses the stored CityVersion unless it is empty or the literal text
                        // "null", in which case "1.1" is sent. For example, "" gives "1.1" and
                        // "2.4" gives "2.4".
                        jdata.put("AppCityVersion", (!prefs.getString("CityVersion").equals("") && !prefs.getString("CityVersion").isEmpty() && !prefs.getString("CityVersion").equals(null) && !prefs.getString("CityVersion").equals("null")) ? prefs.getString("CityVersion") : "1.1");

                        new StringBuilder().append("").append(prefs.getString("InstallationStatus"));
                        new StringBuilder().append("------Language--------").append(prefs.getString("Language"));

                        requestJson = jdata;

                        // requestJson was assigned just above, so the new task reads this request.
                        // execute must be called on the UI thread, which this click handler runs
                        // on.
                        new LoginTask().execute();

                        new StringBuilder().append("------Request--------").append(requestJson.toString());

                    } catch (NullPointerException e) {
                        // pageName is passed as the third argument, so it becomes the LogMessage
                        // of the logged request.
                        sendLog(e.toString(), pageName, pageName);
                        new StringBuilder().append("------NullPointerException--------").append(e.toString());
                    } catch (JSONException e) {
                        sendLog(e.toString(), pageName, pageName);
                        new StringBuilder().append("------JSONException--------").append(e.toString());
                    } catch (Exception e) {
                        sendLog(e.toString(), pageName, pageName);
                        new StringBuilder().append("------Exception--------").append(e.toString());
                    }

                } else {
                    // Already on the UI thread in a click handler, so this simply posts the toast.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "internet connection has been disconnected", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
        // Cancel leaves the reset flow and goes back to the splash screen without sending
        // anything.
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(Login_Registration.this, SplashscreenActivity.class);
                startActivity(i);
            }
        });


        int width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.85);
        int height = (int) (ctx.getResources().getDisplayMetrics().heightPixels * 0.45);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    /**
     * Shown for result code "0" when the message contains "New version". OK opens this app's store
     * listing.
     */
    public void showUpdateDialog(final Context ctx, String Message) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_update);
        dialog.setCancelable(false);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_oops);
        Button btyalright = (Button) dialog.findViewById(R.id.btn_ok);
        ImageView img_simile = (ImageView) findViewById(R.id.img_simle);
        txtmsg.setText(prefs.getString("MessageToCustomer"));
        btyalright.setTypeface(latoBold);
        txtmsg.setTypeface(robotoThin);
        btyalright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app's market: scheme first, using the running package name
                    // as the listing id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // If no installed app handles market: links, ActivityNotFoundException is
                    // thrown and the same listing is opened as a web URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        int width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.85);
        int height = (int) (ctx.getResources().getDisplayMetrics().heightPixels * 0.45);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Any stored InstallationStatus other than "0" sends the user to MPIN verification.
        // "0".equals avoids calling a method on the stored value.
        if (!"0".equals(prefs.getString("InstallationStatus"))) {
            Intent i = new Intent(Login_Registration.this, Mpin_Verfication.class);
            startActivity(i);
        }
        // The activity finishes on every back press, whichever branch ran.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so the layout is created
        // already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Setup runs inside one try. If anything fails, for example a missing font asset, the rest
        // is skipped, including the login click listener, and the error goes to sendLog with
        // lastStage "Oncreate".
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login__registration);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // prefs must be assigned before the prefill below and before any handler or sendLog
            // call uses it.
            prefs = MoneyPrefs.getInstance(this);
            loginButton = (Button) findViewById(com.pelrelio.android.R.id.btn_login);
            terminalLayout = (TextInputLayout) findViewById(R.id.edt_terminal_id);
            usernameLayout = (TextInputLayout) findViewById(R.id.edt_username_id);
            passwordLayout = (TextInputLayout) findViewById(R.id.edt_password_id);
            terminalInput = (EditText) findViewById(R.id.edt_terminal);
            usernameInput = (EditText) findViewById(R.id.edt_username);
            passwordInput = (EditText) findViewById(R.id.edt_password);
            // Prefills from the UserName and TerminalId keys that LoginTask writes after a parsed
            // response, so a returning agent only has to type the password.
            usernameInput.setText(prefs.getString("UserName"));
            terminalInput.setText(prefs.getString("TerminalId"));

            String username = prefs.getString("username");
            String password = prefs.getString("password");
            String terminalid = prefs.getString("terminalid");
            analytics = FirebaseAnalytics.getInstance(this);
            serviceClient = new RacDatabaseHelper(Login_Registration.this);

            myriadBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "MYRIADPRO-BOLD.OTF");
            robotoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Regular.ttf");
            latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
            robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            robotoThin = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");


            // versionName of the installed package. It is read before the listener is set because
            // every request includes it.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            loginButton.setTypeface(robotoRegular);
            terminalInput.setTypeface(latoRegular);
            usernameInput.setTypeface(latoRegular);
            passwordInput.setTypeface(latoRegular);

            // The default is "true". A launching Intent that carries extras replaces it with its
            // "pin" extra.
            forgetMpinFlag = "true";

            try {
                // extraKey and forgetMpinFlag come from the launching Intent. Failures here are
                // caught locally so the rest of onCreate still runs.
                Bundle extras = getIntent().getExtras();

                if (extras != null) {
                    extraKey = extras.getString("key");
                    // Bundle.getString returns null when "pin" is absent. In that case the later
                    // put of IsForgetMPIN removes the key, because org.json's put drops a mapping
                    // whose value is null.
                    forgetMpinFlag = extras.getString("pin");
                }

                // extraKey is null-checked first, so an Intent without "key" skips this block.
                if (extraKey != null && extraKey.equals("1")) {
                    new StringBuilder().append("").append(forgetMpinFlag);
                    new StringBuilder().append("").append(prefs.getString("InstallationStatus").toString());
                }
            } catch (Exception e) {
                new StringBuilder().append("").append(e);
            }


            // Validates the three fields, checks connectivity, builds the login JSON and starts
            // LoginTask. Which JSON it builds depends on the stored InstallationStatus.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Fields are checked in order: terminal, user name, password. Only the first
                    // empty one gets an error and focus. A value of spaces is not empty and
                    // passes.
                    if (terminalInput.getText().toString().equals("")) {
                        terminalInput.setError("Enter Terminal ID ");
                        terminalInput.requestFocus();
                    } else if (usernameInput.getText().toString().equals("")) {
                        usernameInput.setError("Enter UserName");
                        usernameInput.requestFocus();
                    } else if (passwordInput.getText().toString().equals("")) {
                        passwordInput.setError("Enter Password");
                        passwordInput.requestFocus();
                    } else {
                        // Offline presses only show a toast. No request is built and no task is
                        // started.
                        if (isInternetAvailable()) {

                            // "1", which onPostExecute stores after a code-1 login, selects the
                            // branch whose IsForgetMPIN comes from forgetMpinFlag. Any other value
                            // uses the fixed "false" branch below.
                            if ("1".equals(prefs.getString("InstallationStatus"))) {
                                try {
                                    JSONObject JAgentDetails = new JSONObject();
                                    JSONObject jdata = new JSONObject();
                                    JAgentDetails.put("TerminalId", terminalInput.getText().toString());
                                    JAgentDetails.put("TerminalType", "E");
                                    JAgentDetails.put("UserName", usernameInput.getText().toString());
                                    JAgentDetails.put("AppType", "B2B");
                                    JAgentDetails.put("Version", appVersion);
                                    JAgentDetails.put("Environment", "M");
                                    JAgentDetails.put("ipAddress", prefs.getString("IpAddress"));


                                    jdata.put("AgentDetails", JAgentDetails);
                                    jdata.put("Password", passwordInput.getText().toString());
                                    jdata.put("MPIN", "");
                                    jdata.put("MAC_ID", prefs.getString("imeinumber"));
                                    jdata.put("InstallationStatus", prefs.getString("InstallationStatus"));
                                    // Written as "true" here, but the put of IsForgetMPIN further
                                    // down replaces it with forgetMpinFlag.
                                    jdata.put("IsForgetMPIN", "true");
                                    jdata.put("Language", prefs.getString("Language"));

                                    // put replaces an existing key, so these repeated MPIN, MAC_ID
                                    // and InstallationStatus puts leave the same values as the
                                    // ones above.
                                    jdata.put("MPIN", "");
                                    jdata.put("MAC_ID", prefs.getString("imeinumber"));
                                    jdata.put("InstallationStatus", prefs.getString("InstallationStatus"));

                                    // The final IsForgetMPIN value for this branch. For example,
                                    // launched with extras key "1" and pin "false", the request
                                    // carries "false".
                                    jdata.put("IsForgetMPIN", forgetMpinFlag);
                                    jdata.put("Language", prefs.getString("Language"));
                                    // Same fallback as the reset dialog: the stored CityVersion,
                                    // or "1.1" when it is empty or "null".
                                    jdata.put("AppCityVersion", (!prefs.getString("CityVersion").equals("") && !prefs.getString("CityVersion").isEmpty() && !prefs.getString("CityVersion").equals(null) && !prefs.getString("CityVersion").equals("null")) ? prefs.getString("CityVersion") : "1.1");

                                    new StringBuilder().append("").append(prefs.getString("InstallationStatus"));
                                    new StringBuilder().append("------Language--------").append(prefs.getString("Language"));

                                    // Must be assigned before execute, since doInBackground reads
                                    // this shared field on the worker thread.
                                    requestJson = jdata;

                                    new LoginTask().execute();

                                    new StringBuilder().append("------Request--------").append(requestJson.toString());


                                } catch (NullPointerException e) {
                                    // Marks that the failure happened while building the request.
                                    // The task is not started when an exception lands here before
                                    // execute.
                                    lastStage = "Request";
                                    sendLog(e.toString(), pageName, "Login_Registration");
                                    new StringBuilder().append("------NullPointerException--------").append(e.toString());
                                } catch (JSONException e) {
                                    lastStage = "Request";
                                    sendLog(e.toString(), pageName, "Login_Registration");
                                    new StringBuilder().append("------JSONException--------").append(e.toString());
                                } catch (Exception e) {
                                    lastStage = "Request";
                                    sendLog(e.toString(), pageName, "Login_Registration");
                                    new StringBuilder().append("------Exception--------").append(e.toString());
                                }
                            } else {
                                // Used for any InstallationStatus other than "1". It sends the
                                // stored status unchanged and always sets IsForgetMPIN to "false".
                                try {
                                    JSONObject JAgentDetails = new JSONObject();
                                    JSONObject jdata = new JSONObject();
                                    JAgentDetails.put("TerminalId", terminalInput.getText().toString());
                                    JAgentDetails.put("TerminalType", "E");
                                    JAgentDetails.put("UserName", usernameInput.getText().toString());
                                    JAgentDetails.put("AppType", "B2B");
                                    JAgentDetails.put("Version", appVersion);
                                    JAgentDetails.put("Environment", "M");
                                    JAgentDetails.put("ipAddress", prefs.getString("IpAddress"));


                                    jdata.put("AgentDetails", JAgentDetails);
                                    jdata.put("Password", passwordInput.getText().toString());
                                    jdata.put("MPIN", "");
                                    jdata.put("MAC_ID", prefs.getString("imeinumber"));
                                    jdata.put("InstallationStatus", prefs.getString("InstallationStatus"));
                                    // A fixed "false" here, whatever the launching Intent's "pin"
                                    // extra held.
                                    jdata.put("IsForgetMPIN", "false");
                                    jdata.put("Language", prefs.getString("Language"));
                                    jdata.put("AppCityVersion", (!prefs.getString("CityVersion").equals("") && !prefs.getString("CityVersion").isEmpty() && !prefs.getString("CityVersion").equals(null) && !prefs.getString("CityVersion").equals("null")) ? prefs.getString("CityVersion") : "1.1");

                                    new StringBuilder().append("").append(prefs.getString("InstallationStatus"));
                                    new StringBuilder().append("------Language--------").append(prefs.getString("Language"));

                                    requestJson = jdata;

                                    new LoginTask().execute();

                                    new StringBuilder().append("------Request--------").append(requestJson.toString());


                                } catch (NullPointerException e) {
                                    lastStage = "Request";
                                    sendLog(e.toString(), pageName, "Login_Registration");
                                    new StringBuilder().append("------NullPointerException--------").append(e.toString());
                                } catch (JSONException e) {
                                    lastStage = "Request";
                                    sendLog(e.toString(), pageName, "Login_Registration");
                                    new StringBuilder().append("------JSONException--------").append(e.toString());
                                } catch (Exception e) {
                                    lastStage = "Request";
                                    sendLog(e.toString(), pageName, "Login_Registration");
                                    new StringBuilder().append("------Exception--------").append(e.toString());
                                }
                            }

                        } else {
                            // Same offline toast as the reset dialog.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "internet connection has been disconnected", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            // The exception text is passed as the third argument, so it becomes the log request's
            // LogMessage.
            sendLog(e.toString(), pageName, e.toString());
            new StringBuilder().append("").append(e.toString());

            lastStage = "Oncreate";
        }

    }

    /**
     * Runs one login round trip. onPreExecute shows a loader on the UI thread, doInBackground
     * calls the API and stores the reply, and onPostExecute routes by resultCode. AsyncTask makes
     * fields set in doInBackground visible in onPostExecute, which this class relies on for
     * resultCode, cityVersion and airlineCity.
     */
    public class LoginTask extends AsyncTask<String, Integer, String> {

        /**
         * A placeholder created with the task. onPreExecute replaces it with a LoadingDialog when
         * online; offline, it stays unshown, so the isShowing check in onPostExecute skips it.
         */
        ProgressDialog progressDialog = new ProgressDialog(Login_Registration.this);

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... strings) {
            // The String arguments and the return value are unused. The outcome is passed to
            // onPostExecute through resultCode and the preference store instead.
            try {

                // Connectivity is checked again on the worker thread. A toast cannot be shown from
                // here directly, so the offline branch posts it with runOnUiThread.
                if (isInternetAvailable()) {

                    try {
                        // Cleared first so a code from an earlier task is never reused if this
                        // call fails before a new code is read.
                        resultCode = "";
                        TravelApiClient client = new TravelApiClient(getApplicationContext());
                        // The network call runs here, off the UI thread. If it returns null, the
                        // next line throws NullPointerException and resultCode stays "".
                        responseJson = client.login(requestJson);
                        // Every field below comes from the nested LoginResponse object. Without
                        // that key, getJSONObject throws JSONException.
                        JSONObject Json = responseJson.getJSONObject("LoginResponse");
                        // Read before the other fields. If a later getString fails, the
                        // JSONException handler resets it to "" again.
                        resultCode = Json.getString("ResultCode");

                        // getString throws when a key is missing, so every one of these keys must
                        // be present. If any is absent, none of the preference writes below
                        // happen.
                        String balance = Json.getString("Balance");
                        String agentId = Json.getString("AgentId");
                        String userName = Json.getString("UserName");
                        String terminalId = Json.getString("TerminalId");
                        String messagetocustomer = Json.getString("MessageToCustomer");


                        String strbroadband = Json.getString("BroadBand");
                        String strdth = Json.getString("DTH");
                        String strlandline = Json.getString("Landline");
                        String strdatacard = Json.getString("DataCard");
                        String strmoneytransfer = Json.getString("MoneyTransfer");
                        String strelectricity = Json.getString("Electricity");
                        String strgas = Json.getString("Gas");
                        String strmobile = Json.getString("Mobile");
                        String querystring = Json.getString("Querystring");
                        String transactionhistory = Json.getString("TransactionHistory");
                        String insurance = Json.getString("Insurance");
                        String pgtopup = Json.getString("PGTopup");
                        String train = Json.getString("Train");
                        String flight = Json.getString("Flight");
                        String water = Json.getString("Water");
                        String sequenceid = Json.getString("SequenceId");
                        String checktopupbalance = Json.getString("AutoTopup");
                        String agentacstmt = Json.getString("AgentAcStmt");
                        String transtatus = Json.getString("TransactionStatus");
                        String stringbus = Json.getString("Bus");

                        String notifycount = Json.getString("NotifyCount");
                        String notifymaxid = Json.getString("NotifyMaxID");
                        String bcspicerefundurl = Json.getString("BCSpiceRefundURL");
                        String lastlogin = Json.getString("LastLogin");
                        String product_demo_urlid = Json.getString("ProductDemoURLID");
                        String abtus = Json.getString("Aboutus");
                        String adimgurl = Json.getString("AdImageURL");
                        String bankdetails = Json.getString("BankDetails");
                        String flash_msg = Json.getString("RuningtickerMsg");
                        String manageBooking = Json.getString("ManageFlight");
                        // Kept in fields rather than locals because onPostExecute forwards them to
                        // the OTP screen.
                        airlineCity = Json.getString("AirlineCity");
                        cityVersion = Json.getString("CityVersion");
                        String strbusmb = Json.getString("BusManageBooking");
                        String strbusq = Json.getString("BusQuery");
                        String strbusCity = Json.getString("BusCity");
                        new StringBuilder().append("----------").append(strbroadband);
                        new StringBuilder().append("----------").append(strdth);
                        new StringBuilder().append("----------").append(strlandline);
                        new StringBuilder().append("----------").append(strdatacard);
                        new StringBuilder().append("----------").append(strmoneytransfer);
                        new StringBuilder().append("----------").append(strelectricity);
                        new StringBuilder().append("----------").append(strgas);
                        new StringBuilder().append("----------").append(strmobile);
                        new StringBuilder().append("----------").append(querystring);
                        new StringBuilder().append("----------").append(insurance);
                        new StringBuilder().append("----------").append(pgtopup);
                        new StringBuilder().append("----------").append(transactionhistory);
                        new StringBuilder().append("----------").append(water);
                        new StringBuilder().append("----------").append(stringbus);
                        new StringBuilder().append("----------").append(notifycount);
                        new StringBuilder().append("----------").append(notifymaxid);
                        new StringBuilder().append("----------").append(bcspicerefundurl);
                        new StringBuilder().append("----------").append(flash_msg);
                        new StringBuilder().append("----------").append(manageBooking);
                        new StringBuilder().append("----------").append(cityVersion);
                        new StringBuilder().append("----------").append(airlineCity);
                        new StringBuilder().append("----------").append(strbusq);
                        new StringBuilder().append("----------").append(strbusmb);
                        new StringBuilder().append("----------").append(strbusCity);


                        // Persists the reply so other screens and sendLog can read it. The writes
                        // happen only after every field above was read without error.
                        prefs.putString("balance", balance);
                        prefs.putString("AgentId", agentId);
                        prefs.putString("UserName", userName);
                        prefs.putString("TerminalId", terminalId);
                        prefs.putString("MessageToCustomer", messagetocustomer);
                        prefs.putString("BankDetails", bankdetails);
                        prefs.putString("BroadBand", strbroadband);
                        prefs.putString("DTH", strdth);
                        prefs.putString("Landline", strlandline);
                        prefs.putString("MoneyTransfer", strmoneytransfer);
                        prefs.putString("Electricity", strelectricity);
                        prefs.putString("Gas", strgas);
                        prefs.putString("Mobile", strmobile);
                        prefs.putString("DataCard", strdatacard);
                        prefs.putString("Insurance", insurance);
                        // Some preference keys differ from the response keys: PGTopup is stored as
                        // "Topup", AutoTopup as "CheckTopupBalance", TransactionStatus as
                        // "LastTranscation", and RuningtickerMsg as "FlashMsg".
                        prefs.putString("Topup", pgtopup);
                        prefs.putString("Train", train);
                        prefs.putString("Flight", flight);
                        prefs.putString("Water", water);
                        prefs.putString("TransactionHistory", transactionhistory);
                        prefs.putString("Querystring", querystring);

                        // Stored again under lowercase keys. Keys are case-sensitive, so
                        // "agentId", "username" and "terminalId" are separate entries from
                        // "AgentId", "UserName" and "TerminalId".
                        prefs.putString("balance", balance);
                        prefs.putString("agentId", agentId);
                        prefs.putString("username", userName);
                        prefs.putString("terminalId", terminalId);
                        prefs.putString("MessageToCustomer", messagetocustomer);
                        // SequenceId is what sendLog later puts into its log requests.
                        prefs.putString("SequenceId", sequenceid);
                        prefs.putString("CheckTopupBalance", checktopupbalance);
                        prefs.putString("LastTranscation", transtatus);
                        prefs.putString("AgentAcStmt", agentacstmt);
                        prefs.putString("SequenceId", sequenceid);
                        prefs.putString("Bus", stringbus);
                        prefs.putString("NotifyCount", notifycount);
                        prefs.putString("NotifyMaxID", notifymaxid);
                        prefs.putString("BCSpiceRefundURL", bcspicerefundurl);
                        prefs.putString("LastLogin", lastlogin);
                        prefs.putString("ProductDemoURLID", product_demo_urlid);
                        prefs.putString("Aboutus", abtus);
                        prefs.putString("AdImageURL", adimgurl);
                        prefs.putString("FlashMsg", flash_msg);
                        prefs.putString("ManageFlight", manageBooking);
                        prefs.putString("AirlineCity", airlineCity);
                        // The next login request reads this back as AppCityVersion, in place of
                        // the "1.1" fallback.
                        prefs.putString("CityVersion", cityVersion);

                        prefs.putString("BusManageBooking", strbusmb);
                        prefs.putString("BusQuery", strbusq);
                        prefs.putString("BusCity", strbusCity);

                        new StringBuilder().append("----------").append(prefs.getString("MoneyTransfer"));

                        new StringBuilder().append("-----ResultCode-----").append(resultCode);
                        new StringBuilder().append("-----Balance-----").append(Json.getString("Balance"));
                        new StringBuilder().append("-----AgentId-----").append(Json.getString("AgentId"));
                        new StringBuilder().append("-----UserName-----").append(Json.getString("UserName"));
                        new StringBuilder().append("-----TerminalId-----").append(Json.getString("TerminalId"));
                        new StringBuilder().append("-----MessageToCustomer-----").append(Json.getString("MessageToCustomer"));

                        new StringBuilder().append("-----ResultCode-----").append(resultCode);
                        new StringBuilder().append("-----Balance-----").append(Json.getString("Balance"));
                        new StringBuilder().append("-----AgentId-----").append(Json.getString("AgentId"));
                        new StringBuilder().append("-----UserName-----").append(Json.getString("UserName"));
                        new StringBuilder().append("-----TerminalId-----").append(Json.getString("TerminalId"));
                        new StringBuilder().append("-----MessageToCustomer-----").append(Json.getString("MessageToCustomer"));
                        new StringBuilder().append("------------").append(responseJson.getJSONObject("LoginResponse"));

                    } catch (NullPointerException e) {
                        // Reached when the client returned null, among other causes. resultCode is
                        // still the "" set at the start, so onPostExecute takes no branch.
                        sendLog(e.toString(), pageName, "Login_Registration");
                        new StringBuilder().append("").append(e.toString());
                        lastStage = "Responce";
                    } catch (JSONException e) {
                        // A missing or malformed key lands here. Clearing resultCode means a code
                        // read earlier in this call is not acted on, since the reply was only
                        // partly stored.
                        resultCode = "";
                        sendLog(e.toString(), pageName, "Login_Registration");
                        new StringBuilder().append("").append(e.toString());
                        lastStage = "Responce";
                    } catch (Exception e) {
                        sendLog(e.toString(), pageName, "Login_Registration");
                        new StringBuilder().append("").append(e.toString());
                        lastStage = "Responce";

                    }
                } else {
                    // Worker-thread toast, posted to the UI thread because doInBackground cannot
                    // touch views.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "internet connection has been disconnected", Toast.LENGTH_SHORT).show();

                        }
                    });

                }


            } catch (Exception e) {
                // Outer handler for anything the inner catches miss. It only logs and records the
                // stage; resultCode keeps whatever value it had.
                try {
                    sendLog(e.toString(), pageName, "Login_Registration");
                    new StringBuilder().append("").append(e.toString());
                    lastStage = "Responce";
                    e.printStackTrace();
                } catch (NetworkOnMainThreadException ex) {
                    sendLog(ex.toString(), pageName, "Login_Registration");
                    new StringBuilder().append("").append(ex.toString());
                    lastStage = "Responce";
                }
            }
            // Always null; onPostExecute ignores its argument.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground. It dismisses the loader, then acts only on
         * resultCode "0", "1", "2" or "3". Any other value, including "" after a failure, leaves
         * the user on this screen.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The isShowing check covers the offline case, where the placeholder dialog was never
            // shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }

            try {
                // Code "1": the credentials were accepted and the flow moves on to OTP
                // verification.
                if (resultCode.equals("1")) {
                    new StringBuilder().append("").append(resultCode);
                    // Marks the install as logged in. This makes the next login press take the
                    // forgetMpinFlag branch and makes back press go to MPIN verification.
                    prefs.putString("InstallationStatus", "1");
                    // Saves the typed values under lowercase keys. onCreate reads "username",
                    // "password" and "terminalid" back from the same store.
                    prefs.putString("username", usernameInput.getText().toString());
                    prefs.putString("password", passwordInput.getText().toString());
                    prefs.putString("terminalid", terminalInput.getText().toString());
                    new StringBuilder().append("----------").append(prefs.getString("username"));
                    new StringBuilder().append("----------").append(prefs.getString("terminalid"));
                    try {
                        if (isInternetAvailable()) {
                            try {
                                JSONObject jdata = new JSONObject();
                                // cityVersion and airlineCity come from this reply. Passing them
                                // as CtyVer and AirCty lets the OTP screen use them without
                                // reading preferences.
                                Intent i = new Intent(Login_Registration.this, OTP_Verification.class);
                                i.putExtra("CtyVer", cityVersion);
                                i.putExtra("AirCty", airlineCity);
                                startActivity(i);
                                finish();
                                // After handing off to the OTP screen, the shared request is
                                // replaced with an empty object.
                                requestJson = jdata;
                                new StringBuilder().append("------NullPointerException--------").append(requestJson.toString());
                            } catch (NullPointerException e) {
                                sendLog(e.toString(), pageName, "Login_Registration");
                                new StringBuilder().append("").append(e.toString());
                                lastStage = "onPostExecute";
                            } catch (Exception e) {
                                sendLog(e.toString(), pageName, "Login_Registration");
                                new StringBuilder().append("").append(e.toString());
                                lastStage = "onPostExecute";
                            }
                        } else {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "internet connection has been disconnected", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }
                    } catch (Exception e) {
                        sendLog(e.toString(), pageName, "Login_Registration");
                        new StringBuilder().append("").append(e.toString());
                        lastStage = "onPostExecute";
                    }
                } else if (resultCode.equals("0")) {
                    // Code "0": the server refused and sent a message, which is shown in one of
                    // two dialogs.
                    try {
                        // A message containing the exact, case-sensitive text "New version" gets
                        // the store-link dialog; any other message gets the plain dialog.
                        if (prefs.getString("MessageToCustomer").contains("New version")) {
                            showUpdateDialog(Login_Registration.this, prefs.getString("MessageToCustomer"));
                        } else {
                            showMessageDialog(Login_Registration.this, prefs.getString("MessageToCustomer"));
                        }
                    } catch (Exception e) {
                        sendLog(e.toString(), pageName, "Login_Registration");
                        new StringBuilder().append("").append(e.toString());
                        lastStage = "onPostExecute";
                    }
                } else if (resultCode.equals("2")) {
                    // Code "2" opens the reset dialog, whose OK resends the current field values
                    // with InstallationStatus "3".
                    try {
                        showResetDialog(Login_Registration.this, prefs.getString("MessageToCustomer"));
                    } catch (Exception e) {
                        sendLog(e.toString(), pageName, "Login_Page");
                        new StringBuilder().append("").append(e.toString());
                        lastStage = "onPostExecute";
                    }
                } else if (resultCode.equals("3")) {
                    // Code "3": the password must be changed before continuing.
                    try {

                        // Stores the typed user name and terminal, and the current password as
                        // "oldpwd", for the change-password screen to read.
                        prefs.putString("UserName", usernameInput.getText().toString());
                        prefs.putString("TerminalId", terminalInput.getText().toString());
                        prefs.putString("oldpwd", passwordInput.getText().toString());

                        // Finishing here means back from ChangePassword does not return to this
                        // login form.
                        Intent i = new Intent(Login_Registration.this, ChangePassword.class);
                        startActivity(i);
                        finish();

                    } catch (Exception e) {
                        sendLog(e.toString(), pageName, "Login_Page");
                        new StringBuilder().append("").append(e.toString());
                        lastStage = "onPostExecute";
                    }
                }
            } catch (NullPointerException e) {
                sendLog(e.toString(), pageName, "Login_Page");
                new StringBuilder().append("").append(e.toString());
                lastStage = "onPostExecute";
            }

        }

        /**
         * Runs on the UI thread before doInBackground. It shows a non-cancelable loader only when
         * a network is present.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, only a toast is shown and progressDialog keeps its unshown placeholder.
            // doInBackground still runs, checks again and shows its own toast.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                // Replaces the placeholder so onPostExecute dismisses the dialog that is actually
                // visible.
                progressDialog = LoadingDialog.create(Login_Registration.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

    }
}
