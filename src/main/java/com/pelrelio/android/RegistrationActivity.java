/*
 * Runs the terminal registration screen: it reads a terminal ID, username and password, posts them
 * to the registration service with a device key, the app version and OS metadata, and branches on
 * the codes that come back. Each network step is an AsyncTask inner class that fills shared
 * activity fields (result code, error text, OTP data) in doInBackground and reads them back in
 * onPostExecute. A null result code at that point means the call never produced one, and it is
 * shown as a connection error. A successful first login leads to an OTP request, then to an OTP
 * dialog whose six boxes are compared with the OTP the server returned, then to a second
 * registration call with the reset flag set, after which the Login screen opens. A separate
 * forgot-password path sends an OTP for a terminal ID and username and then submits a new password
 * together with that OTP.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flow state lives in plain fields rather than in task results: all five AsyncTasks here return
 * null and pass their outcome through these fields, and dialogs read them when a button is
 * pressed, so values can carry over from one request to the next.
 */
public class RegistrationActivity extends Activity {

    /**
     * Outcome of the latest LoginTask or AuthenticateTask call: the ResultCode, Error and Result
     * strings of the response. Both tasks write and read these same three fields.
     */
    String resultCode, errorText, resultText;
    /**
     * Preference store for the app-name key, the saved credentials (UN, PW), the forgot-password
     * keys and the Reset-PWD flag read by the exit dialog.
     */
    MoneyPrefs appPrefs;
    /**
     * Sent as Key in registration requests; each registration task recomputes it at the start of
     * doInBackground through a fallback chain.
     */
    String deviceKey;
    String terminalId;
    /**
     * Package version name read in onCreate; shown in the version label and sent as AV. It stays
     * null if the package lookup fails.
     */
    String versionName;
    Typeface robotoMedium, latoRegular, robotoBold, robotoThin, latoBold, latoHeavy;
    /**
     * Created once in onCreate and refilled by showResetPopup each time it is shown.
     */
    Dialog resetDialog;
    /**
     * passwordWarningDialog and changePasswordDialog are rebuilt on each show, while otpDialog is
     * created once in onCreate and refilled by showOtpDialog.
     */
    Dialog passwordWarningDialog, otpDialog, changePasswordDialog;
    /**
     * OTPFlag from the last registration response; the reset popup uses it to choose between
     * requesting an OTP and re-registering directly.
     */
    boolean otpFlag = false;
    JSONObject otpResponse;
    /**
     * The six OTP boxes joined together when the OTP dialog's verify button is pressed.
     */
    String enteredOtp = "";
    /**
     * ResultCode of the OTP request; set to null before each call so that a call that fails is
     * reported as a connection error.
     */
    String otpResultCode = "";
    String otpError = "";
    /**
     * Contact details from the OTP response in the form mobile|email, split and masked by
     * showOtpDialog.
     */
    String otpRefMessage = "";
    String pendingMessage = "";
    /**
     * alertDialog is built once in onCreate and reused by showOtpPopup; messageDialog and
     * forgotPasswordDialog are rebuilt on each show.
     */
    Dialog alertDialog, messageDialog, forgotPasswordDialog;
    TextView otpPopupHeader, txtotp, txtsendotp;
    /**
     * One-character boxes of the OTP dialog; reassigned each time showOtpDialog sets its layout.
     */
    EditText digit1, digit2, digit3, digit4, digit5, digit6;
    Button btngenerateotp;
    /**
     * OTP value carried in the last OTP response, compared with enteredOtp when the user verifies.
     */
    String expectedOtp = "";
    TextView versionNumber, forgotTxt;
    EditText terminalIdEdt, passwordEdt, usernameEdt;
    Button loginBtn;
    /**
     * Response of the forgot-password OTP send and of the password update call.
     */
    JSONObject response1;
    boolean otpEnabled = true;
    /**
     * True when the user asked to resend the OTP from inside the open OTP dialog; RequestOtpTask
     * then clears the digit boxes instead of building the dialog again. LoginTask sets it back to
     * false.
     */
    boolean otpRequested = false;
    /**
     * Mobile number and email parsed from otpRefMessage; they keep their earlier values when a new
     * RefMessage has no '|' separator.
     */
    String mobilePrefix = "", emailAddress = "";
    /**
     * The 'share' preferences, fetched at the start of each registration task and used afterwards
     * to store Terminalid.
     */
    SharedPreferences sharedPrefs;
    /**
     * Forgot-password state: the joined OTP, the ResultCode, the Error text shown to the user, and
     * the mobile|email RefMessage.
     */
    String changeOtp = "", changeResultCode = "", error = "", changeRefMessage = "";
    TextView popupHeader, txtpass, changeTxtOtp, changeTxtsendOtp;
    /**
     * New-password field and six OTP boxes of the change-password dialog.
     */
    EditText edtpassword, edtdigit1, edtdigit2, edtdigit3, edtdigit4, edtdigit5, edtdigit6;
    Button forgotBtn;
    boolean isResetFlow = true;
    /**
     * Selects SendOtpTask's success branch: false opens the change-password dialog, true clears
     * that dialog's fields in place.
     */
    boolean isForgotFlow = false;
    /**
     * Mobile and email parsed from changeRefMessage for the change-password dialog; like the OTP
     * pair, they persist when no '|' is present.
     */
    String changeMobilePrefix = "", changeEmail = "";

    @Override
    public void onBackPressed() {
        // Back never leaves at once; it asks for confirmation, and the Yes button decides between
        // finishing and going to Login.
        showCancelRegistrationDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs in one try block: an exception is printed and the remaining setup in the
        // block is skipped, but the two tap-to-hide-keyboard listeners after the block still run.
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String data = SplashscreenActivity.appVersion;
            appPrefs = MoneyPrefs.getInstance(RegistrationActivity.this);

           // The app-name key is written just before it is read, so the layout chosen below
           // follows the value stored here; a value matching neither name leaves no content view
           // set and the view lookups that follow find nothing.
           appPrefs.putString("APP-Name", "Voyana");
            if(appPrefs.getString("APP-Name").equals("Voyana")) {
                setContentView(R.layout.riya_registation);
            } else {
                if (appPrefs.getString("APP-Name").equals("Tripwave")) {
                    setContentView(R.layout.activity_registration);
                }
            }
            // The system-bar flag lets the status bar colour set next take effect; the
            // keep-screen-on flag holds the display awake while this activity is in front.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SplashscreenActivity.sendTrackingEvent("Registration Page Screen", "Registration", "Registration", "Registration Page Screen", RegistrationActivity.this);
            // Fonts used by the screen and by every dialog method; those methods read these
            // fields, so they must be loaded before any dialog is shown.
            robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
            latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            // Dialogs that are reused later are created here with the no-title feature requested
            // before any content is set, as Window requires.
            resetDialog = new Dialog(RegistrationActivity.this);
            resetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Reads this package's version name for the version label and the AV request field; if
            // the lookup fails versionName stays null and the label reads 'V null'.
            PackageManager manager = this.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            otpDialog = new Dialog(RegistrationActivity.this);
            otpDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            alertDialog = new Dialog(this);
            alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The register-here link logs a tracking event and then opens the external
            // agent-registration page in a browser.
            TextView registerTxt = (TextView) findViewById(R.id.txt_reg_here_head);
            TextView txt_reg_here = (TextView) findViewById(R.id.txt_reg_here);
            registerTxt.setTypeface(latoRegular);
            txt_reg_here.setTypeface(latoBold);
            txt_reg_here.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashscreenActivity.sendTrackingEvent("New Agent Regitration", "Regitration", "Agent Regitration", "New Agent Regitration", RegistrationActivity.this);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://agents.example/agent-registration"));
                    startActivity(browserIntent);
                }
            });
            // The forgot-password link passes the current terminal ID and username, trimmed, to
            // prefill the forgot-password dialog.
            forgotTxt = (TextView) findViewById(R.id.txt_forgot);
            terminalIdEdt = (EditText) findViewById(R.id.edt_terminal);
            passwordEdt = (EditText) findViewById(R.id.edt_password);
            loginBtn = (Button) findViewById(R.id.btn_registration);
            versionNumber = (TextView) findViewById(R.id.version);
            usernameEdt = (EditText) findViewById(R.id.edt_username);
            terminalIdEdt.setTypeface(latoRegular);
            passwordEdt.setTypeface(latoRegular);
            usernameEdt.setTypeface(latoRegular);
            loginBtn.setTypeface(robotoMedium);
            versionNumber.setTypeface(latoRegular);
            versionNumber.setText("V "+versionName);
            terminalIdEdt.requestFocus();
            forgotTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForgotPasswordDialog(terminalIdEdt.getText().toString().trim(), usernameEdt.getText().toString().trim());
                }
            });
            // Login needs a network plus a non-empty trimmed terminal ID and password; the
            // username is not checked here. For example, a terminal ID made only of spaces trims
            // to empty and shows the prompt instead of starting LoginTask.
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkAvailable()) {
                        String tId = terminalIdEdt.getText().toString().trim();
                        String pwd = passwordEdt.getText().toString().trim();
                        if (!tId.equals("") && !pwd.equals("")) {
                            new LoginTask().execute();
                        } else {
                            showMessageAlert("Please enter TerminalID and Password");
                        }
                    } else {
                        showMessageAlert("Please Check Internet Connection");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
        // These lookups sit outside the try block, so tapping the image or the main layout hides
        // the keyboard even if setup above failed part way.
        ImageView imgMain = (ImageView) findViewById(R.id.ImagLayout);
        imgMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        LinearLayout lin = (LinearLayout) findViewById(R.id.LinLayout);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }


    /**
     * First registration attempt, sent with ResetFlag '0'. doInBackground builds the request and
     * fills resultCode, errorText, resultText and otpFlag; onPostExecute maps those codes to a
     * message, to an OTP request or to the reset popup.
     */
    public class LoginTask extends AsyncTask<String, Integer, String> {
        /**
         * Placeholder dialog: onPreExecute replaces it with the loading dialog only when a network
         * is present, and onPostExecute cancels whichever one the field then holds.
         */
        ProgressDialog progressDialog=new ProgressDialog(RegistrationActivity.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // Fetched here because onPostExecute writes Terminalid to it in the reset case.
            sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            // Device key fallback chain: telephony device ID, then Build.SERIAL if that is empty,
            // then the Wi-Fi MAC with '-' removed if that is empty too. Any exception, including
            // the NullPointerException raised when deviceKey is still null at the emptiness check,
            // replaces it with the Secure ANDROID_ID.
            try {
                TelephonyManager tel = null;
                if ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE) != null) {
                    tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    if (tel != null) {
                        deviceKey = tel.getDeviceId();
                    }
                }

                if (deviceKey.equalsIgnoreCase("")) {
                    deviceKey = Build.SERIAL;

                    if (deviceKey.equalsIgnoreCase("")) {
                        WifiManager wifiMan = (WifiManager) RegistrationActivity.this.
                                getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInf = wifiMan.getConnectionInfo();
                        String macAddr = wifiInf.getMacAddress();
                        deviceKey = macAddr.replace("-", "");
                    }
                }


            } catch (Exception e) {
                deviceKey = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                new StringBuilder().append("------------").append(e.toString());
            }
            // Inputs are read from the screen when the task runs, not when the button was pressed,
            // and are trimmed; terminalId is kept in a field because onPostExecute saves it.
            terminalId = terminalIdEdt.getText().toString().trim();
            String pwd = passwordEdt.getText().toString().trim();
            String usernm = usernameEdt.getText().toString().trim();
            try {
                // Request for getting data in JSON format
                new JSONObject();
                JSONArray jsonArray;
                // A new API client is built for each call with the application context.
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

                String networkName = TravelApiClient.getLocalIpv4Address();

                // TR carries the terminal ID, PD the password, UN the username, Key the device
                // key, IP the local IPv4 address, AV the version name, AT 'M' and EV 'Android'; DV
                // is sent empty and ResetFlag '0' marks this as the first, non-reset attempt.
                JSONObject req = new JSONObject();
                req.put("TR", terminalId);
                req.put("PD", pwd);
                req.put("UN", usernm);
                req.put("Key", deviceKey);
                req.put("IP", networkName);
                req.put("AV", versionName);
                req.put("DV", "");
                req.put("AT", "M");
                req.put("ResetFlag", "0");
                req.put("EV", "Android");

                // MD is a list of Key/Value objects; here it holds one entry whose Value is the OS
                // release string, such as '13'.
                jsonArray = new JSONArray();
                JSONObject osVersion = new JSONObject();
                osVersion.put("Key", "Android OS version");
                osVersion.put("Value", String.valueOf(Build.VERSION.RELEASE));
                jsonArray.put(osVersion);

                req.put("MD", jsonArray);


                new StringBuilder().append("---").append(req.toString());
                // Cleared before the call so that if register throws, returns null, or lacks
                // ResultCode, onPostExecute sees null and shows the connection error.
                resultCode = null;
                JSONObject response = apiClient.register(req);
                response.toString();

                // Keys are read in this order; a missing key throws JSONException at that point,
                // so the fields after it keep values from an earlier run. OTPFlag must parse as a
                // boolean for getBoolean to succeed.
                resultCode = response.getString("ResultCode");
                errorText = response.getString("Error");
                resultText = response.getString("Result");
                otpFlag=response.getBoolean("OTPFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cancels whichever dialog the field holds; when onPreExecute found no network this is
            // the placeholder that was never shown.
            progressDialog.cancel();
            // Reset here so the RequestOtpTask started for Result 007 opens the OTP dialog rather
            // than only clearing its boxes.
            otpRequested = false;
            try {
                // Code '1' with a non-empty Error shows that text; with an empty Error, Result 001
                // to 006 map to fixed messages and 007 saves the credentials and requests an OTP.
                // Any other Result under '1' shows nothing. A null errorText here throws and ends
                // in the connection-error alert.
                if (resultCode.equals("1")) {
                    if (!errorText.isEmpty()) {
                        showMessageAlert(errorText.toString());
                    } else {
                        if (resultText.equals("001")) {
                            showMessageAlert("Invalid Terminal ID...!");
                        } else if (resultText.equals("002")) {
                            showMessageAlert("Installation already exist for " +
                                    "given Terminal ID.Please contact support team.");
                        } else if (resultText.equals("003")) {
                            showMessageAlert("Terminal has been blocked/deleted" +
                                    ".Please contact support team.");
                        } else if (resultText.equals("004")) {
                            showMessageAlert("Terminal not activated.Please contact support team.");
                        } else if (resultText.equals("005")) {
                            showMessageAlert("Invalid Terminal Password...!");
                        } else if (resultText.equals("006")) {
                            showMessageAlert("Agent has been blocked/deleted.Please contact support team.");
                        } else if (resultText.equals("007")) {
                            // Saves the terminal ID and trimmed password as UN and PW and blanks
                            // FP-PW, FP-UN and UNN before the OTP is requested.
                            appPrefs.putString("UN", terminalId);
                            appPrefs.putString("PW", passwordEdt.getText().toString().trim());
                            appPrefs.putString("FP-PW", "");
                            appPrefs.putString("FP-UN", "");
                            appPrefs.putString("UNN","");

                            new RequestOtpTask().execute();
                        }
                    }
                } else if (resultCode.equals("0")) {
                    if (resultText.equals("002")) {
                        appPrefs.putString("UN", terminalId);
                        appPrefs.putString("PW", passwordEdt.getText().toString().trim());
                        appPrefs.putString("FP-PW", "");
                        appPrefs.putString("FP-UN", "");
                        appPrefs.putString("UNN","");
                        // commit writes synchronously, so Terminalid is stored before the reset
                        // popup appears.
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("Terminalid", terminalId);
                        editor.commit();
                        showResetPopup("");
                    } else {
                        showMessageAlert(errorText);
                        Toast.makeText(RegistrationActivity.this, errorText, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showMessageAlert(errorText);
                    Toast.makeText(RegistrationActivity.this, errorText, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                showErrorAlert("Unable to connect Remote Server," +
                        "\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network only a toast is shown and the placeholder stays; returning here
            // does not stop doInBackground from running afterwards.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The loading dialog cannot be cancelled by the user, so it stays until
                // onPostExecute cancels it.
                progressDialog = LoadingDialog.create(RegistrationActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }
    /**
     * Repeats the registration request with ResetFlag '1', either after the OTP is verified or
     * straight from the reset popup when OTPFlag was false. It shares the result fields with
     * LoginTask, and on Result 007 it stores the credentials and Terminalid and replaces this
     * screen with Login.
     */
    public class AuthenticateTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);

            // Same device key fallback as LoginTask; the resulting key is also printed to standard
            // output.
            try {
                TelephonyManager tel = null;
                if ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE) != null) {
                    tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    if (tel != null) {
                        deviceKey = tel.getDeviceId();
                    }
                }

                if (deviceKey.equalsIgnoreCase("")) {
                    deviceKey = Build.SERIAL;

                    if (deviceKey.equalsIgnoreCase("")) {
                        WifiManager wifiMan = (WifiManager) RegistrationActivity.this.
                                getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInf = wifiMan.getConnectionInfo();
                        String macAddr = wifiInf.getMacAddress();
                        deviceKey = macAddr.replace("-", "");
                    }
                }


            } catch (Exception e) {
                deviceKey = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                new StringBuilder().append("------------").append(e.toString());
            }
            System.out.println("-------imei------" + deviceKey);
            terminalId = terminalIdEdt.getText().toString().trim();
            String pwd = passwordEdt.getText().toString().trim();
            String usernm = usernameEdt.getText().toString().trim();
            try {
                // Request for getting data in JSON format
                new JSONObject();
                JSONArray jsonArray;
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

                String networkName = TravelApiClient.getLocalIpv4Address();

                JSONObject req = new JSONObject();
                req.put("TR", terminalId);
                req.put("PD", pwd);
                req.put("UN", usernm);
                req.put("Key", deviceKey);
                req.put("IP", networkName);
                req.put("AV", versionName);
                req.put("DV", "");
                req.put("AT", "M");
                // ResetFlag '1' is the only request field that differs from LoginTask.
                req.put("ResetFlag", "1");
                req.put("EV", "Android");

                jsonArray = new JSONArray();
                JSONObject osVersion = new JSONObject();
                osVersion.put("Key", "Android OS version");
                osVersion.put("Value", String.valueOf(Build.VERSION.RELEASE));
                jsonArray.put(osVersion);
                req.put("MD", jsonArray);
                new StringBuilder().append("---").append(req.toString());
                // Nulled first so that a failed call reaches the connection-error branch in
                // onPostExecute.
                resultCode = null;
                JSONObject response = apiClient.register(req);
                response.toString();
                resultCode = response.getString("ResultCode");
                errorText = response.getString("Error");
                resultText = response.getString("Result");
                otpFlag = response.getBoolean("OTPFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                // Result mapping matches LoginTask except for 007, which here completes
                // registration instead of requesting an OTP; otpRequested is not touched by this
                // task.
                if (resultCode.equals("1")) {
                    if (!errorText.isEmpty()) {
                        showMessageAlert(errorText.toString());
                    } else {
                        if (resultText.equals("001")) {
                            showMessageAlert("Invalid Terminal ID...!");
                        } else if (resultText.equals("002")) {
                            showMessageAlert("Installation already exist for " +
                                    "given Terminal ID.Please contact support team.");
                        } else if (resultText.equals("003")) {
                            showMessageAlert("Terminal has been blocked/deleted" +
                                    ".Please contact support team.");
                        } else if (resultText.equals("004")) {
                            showMessageAlert("Terminal not activated.Please contact support team.");
                        } else if (resultText.equals("005")) {
                            showMessageAlert("Invalid Terminal Password...!");
                        } else if (resultText.equals("006")) {
                            showMessageAlert("Agent has been blocked/deleted.Please contact support team.");
                        } else if (resultText.equals("007")) {
                            appPrefs.putString("UN", terminalId);
                            appPrefs.putString("PW", passwordEdt.getText().toString().trim());
                            appPrefs.putString("FP-PW", "");
                            appPrefs.putString("FP-UN", "");
                            appPrefs.putString("UNN","");
                            // The activity is finished and Login started, so pressing back in
                            // Login does not return to this screen.
                            Intent in = new Intent(RegistrationActivity.this, Login.class);

                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putString("Terminalid", terminalId);

                            editor.commit();
                            finish();
                            startActivity(in);
                        }
                    }
                } else {
                    // Code '0' with Result '002' offers the reset again; its OK button may start
                    // this task once more.
                    if (resultCode.equals("0")) {
                        if (resultText.equals("002")) {
                            appPrefs.putString("UN", terminalId);
                            appPrefs.putString("PW", passwordEdt.getText().toString().trim());
                            appPrefs.putString("FP-PW", "");
                            appPrefs.putString("FP-UN", "");
                            appPrefs.putString("UNN","");
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putString("Terminalid", terminalId);
                            editor.commit();
                            showResetPopup("");
                        } else {
                            showMessageAlert(errorText);
                            Toast.makeText(RegistrationActivity.this, errorText, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showMessageAlert(errorText);
                        Toast.makeText(RegistrationActivity.this, errorText, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (NullPointerException e) {
                showErrorAlert("Unable to connect Remote Server," +
                        "\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                progressDialog = LoadingDialog.create(RegistrationActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token; with no focused view
     * nothing happens.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_registration, menu);
        return true;
    }

    /**
     * Shows the shared alert layout with its own text, since no message is set, when a new
     * password fails isStrongPassword; both buttons only dismiss it.
     */
    public void showPasswordWarning() {
        try {
           passwordWarningDialog = new Dialog(RegistrationActivity.this);
           passwordWarningDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
           passwordWarningDialog.setContentView(R.layout.popup_alertpopup);
           passwordWarningDialog.setCancelable(false);
            Button btnPopupSend = (Button) passwordWarningDialog.
                    findViewById(R.id.but_Send);
            Button btnPopupCancel = (Button) passwordWarningDialog.
                    findViewById(R.id.but_CANCEL);
            TextView txtpopupNumber = (TextView) passwordWarningDialog
                    .findViewById(R.id.Number);
            TextView txtpopupHeader = (TextView) passwordWarningDialog.
                    findViewById(R.id.popup_header);
            txtpopupHeader.setTypeface(latoRegular);
            btnPopupSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordWarningDialog.dismiss();
                }
            });

            btnPopupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordWarningDialog.dismiss();
                }
            });
            passwordWarningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           passwordWarningDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    /**
     * Shows a result message of the change-password flow in a new Dialog each time. On OK, unless
     * the last change result was '1', focus returns to the first OTP box of the change-password
     * dialog and the keyboard is forced visible so the user can retype the cleared code.
     */
    public void showMessagePopup(String msg) {
        try {
            messageDialog = new Dialog(this);
            messageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            messageDialog.setContentView(R.layout.popup_alertpopup);
            messageDialog.setCancelable(false);
            Button btnPopupSend = (Button) messageDialog.
                    findViewById(R.id.but_Send);
            Button btnPopupCancel = (Button) messageDialog.
                    findViewById(R.id.but_CANCEL);
            TextView txtpopupNumber = (TextView) messageDialog
                    .findViewById(R.id.Number);
            TextView txtpopupHeader = (TextView) messageDialog.
                    findViewById(R.id.popup_header);
            TextView txtpopupNumr = (TextView) messageDialog.
                    findViewById(R.id.Numr);
            txtpopupNumber.setText(msg);
            txtpopupHeader.setTypeface(latoRegular);
            // The shared layout's second number line is hidden so only msg shows.
            txtpopupNumr.setVisibility(TextView.GONE);
            btnPopupSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    // A change result of '1' means the password changed and the change dialog was
                    // already dismissed, so there is no box to refocus.
                    if (!changeResultCode.equals("1")) {
                        edtdigit1.requestFocus();
                        // The first call moves the focus; the repeated call's result only decides
                        // whether the keyboard is forced open.
                        if (edtdigit1.requestFocus()) {
                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                }
            });

            btnPopupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            messageDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    /**
     * Shows msg in the shared alertDialog. Status '1' means the OTP matched, and OK then runs
     * AuthenticateTask; any other status returns focus to the first OTP box, which the caller has
     * already cleared, and forces the keyboard open.
     */
    public void showOtpPopup(String msg,final String status) {
        try {
            // Setting the layout again on each call replaces the previous views and their
            // listeners.
            alertDialog.setContentView(R.layout.popup_alertpopup);
            alertDialog.setCancelable(false);
            Button btnPopupSend = (Button) alertDialog.
                    findViewById(R.id.but_Send);
            Button btnPopupCancel = (Button) alertDialog.
                    findViewById(R.id.but_CANCEL);
            TextView txtpopupNumber = (TextView) alertDialog
                    .findViewById(R.id.Number);
            TextView txtpopupHeader = (TextView) alertDialog.
                    findViewById(R.id.popup_header);
            TextView txtpopupNumr = (TextView) alertDialog.
                    findViewById(R.id.Numr);
            txtpopupNumber.setText(msg);
            txtpopupHeader.setTypeface(latoRegular);
            txtpopupNumr.setVisibility(TextView.GONE);
            btnPopupSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (status.equals("1")) {
                        new AuthenticateTask().execute();
                    } else {
                        digit1.requestFocus();
                        if (digit1.requestFocus()) {
                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                }
            });

            btnPopupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    /**
     * Offered after the server answered code '0' with Result '002'. OK requests an OTP when the
     * last response's OTPFlag was true, otherwise it resends registration at once with ResetFlag
     * '1'; Cancel, or a tap outside, just closes it.
     */
    public void showResetPopup(String msg) {
        resetDialog.setContentView(R.layout.activity_popup_reset);
        resetDialog.setCancelable(true);
        Button btnPopupSend = (Button) resetDialog.
                findViewById(R.id.but_Send);
        TextView txtpopupNumber = (TextView) resetDialog
                .findViewById(R.id.Number);
        Button btnPopupCancel = (Button) resetDialog.
                findViewById(R.id.but_CANCEL);
        TextView txtpopupHeader = (TextView) resetDialog.
                findViewById(R.id.popup_header);
        txtpopupHeader.setTypeface(robotoMedium);
        txtpopupNumber.setTypeface(latoRegular);
        btnPopupSend.setTypeface(latoRegular);
        btnPopupCancel.setTypeface(latoRegular);
        btnPopupSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
                if(otpFlag){
                    new RequestOtpTask().execute();
                }else{
                    new AuthenticateTask().execute();
                }
            }
        });

        btnPopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
            }
        });
        resetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resetDialog.show();
    }

    /**
     * Builds the change-password dialog for the forgot-password flow: masks the contact details
     * from changeRefMessage, wires the OTP boxes to move focus, and on submit validates the
     * password and OTP before starting ChangePasswordTask with the given terminal ID and username.
     * An exception while building it is printed and the dialog is not shown.
     */
    public void showChangePasswordDialog(String terminalid, String userName) {
        try {
            changePasswordDialog = new Dialog(this);
            changePasswordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            changePasswordDialog.setContentView(R.layout.popup_changepass);
            // No close control is wired here; the only dismiss call for this dialog is in
            // ChangePasswordTask on code '1'.
            changePasswordDialog.setCancelable(false);
            popupHeader = (TextView) changePasswordDialog.
                    findViewById(R.id.popup_header);
            txtpass = (TextView) changePasswordDialog
                    .findViewById(R.id.txtpass);
            changeTxtOtp = (TextView) changePasswordDialog.
                    findViewById(R.id.txtotp);
            edtpassword = (EditText) changePasswordDialog.
                    findViewById(R.id.edt_newpassword);
            edtdigit1 = (EditText) changePasswordDialog.
                    findViewById(R.id.OTP_1);
            edtdigit2 = (EditText) changePasswordDialog.
                    findViewById(R.id.OTP_2);
            edtdigit3 = (EditText) changePasswordDialog.
                    findViewById(R.id.OTP_3);
            edtdigit4 = (EditText) changePasswordDialog.
                    findViewById(R.id.OTP_4);
            edtdigit5 = (EditText) changePasswordDialog.
                    findViewById(R.id.OTP_5);
            edtdigit6 = (EditText) changePasswordDialog.
                    findViewById(R.id.OTP_6);

            changeTxtsendOtp = (TextView) changePasswordDialog.
                    findViewById(R.id.txtsendotp);
            forgotBtn = (Button) changePasswordDialog.
                    findViewById(R.id.btn_change);
            TextView mobile = (TextView) changePasswordDialog
                    .findViewById(R.id.txt_mobileno);
            TextView email = (TextView) changePasswordDialog
                    .findViewById(R.id.txt_emailid);
            mobile.setTypeface(latoBold);
            email.setTypeface(latoBold);
            // The resend link is hidden in this dialog.
            changeTxtsendOtp.setVisibility(View.GONE);
            // RefMessage has the form 'mobile|email': with exactly two parts both are taken,
            // otherwise only the first part is used as the mobile. Without a '|', values from an
            // earlier response stay in place.
            if (changeRefMessage.contains("|")) {
                String[] details = changeRefMessage.split("\\|");

                if (details.length == 2) {
                    changeMobilePrefix = details[0];

                    changeEmail = details[1];
                } else {
                    changeMobilePrefix = details[0];
                }
            }

            // '-' is shown for any detail that is empty.
            String mobileMasked = "-";
            String emailMasked = "-";

            // Keeps the last four characters: '5551234567' becomes 'xxxxxx4567'. A mobile shorter
            // than four characters throws, and the outer catch leaves the dialog unshown.
            if (!changeMobilePrefix.isEmpty()) {
                String last4 = changeMobilePrefix.substring(changeMobilePrefix.length() - 4);
                mobileMasked = "xxxxxx" + last4;
            }

            if (!changeEmail.isEmpty()) {
                String[] parts = changeEmail.split("@");
                String localPart = parts[0];
                String domain = parts[1];

                String firstChar = "" + localPart.charAt(0);
                String lastChar = "" + localPart.charAt(localPart.length() - 1);
                String maskedLocal = firstChar + "****" + lastChar;

                emailMasked = maskedLocal + "@" + domain;
            }

            mobile.setText(mobileMasked);
            email.setText(emailMasked);

            popupHeader.setTypeface(latoRegular);
            txtpass.setTypeface(latoRegular);
            changeTxtOtp.setTypeface(latoRegular);
            changeTxtsendOtp.setTypeface(latoRegular);
            edtpassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }


            });
            edtdigit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                }
            });
            // One character in a box moves focus to the next box; emptying boxes two to five moves
            // focus back; the sixth box only moves back when emptied. The hasFocus checks stop
            // setText calls on unfocused boxes from moving focus.
            edtdigit1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (edtdigit1.hasFocus() && edtdigit1.getText().toString().length() == 1) {
                        edtdigit2.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edtdigit2.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (edtdigit2.hasFocus() && edtdigit2.getText().toString().length() == 1) {
                        edtdigit3.requestFocus();
                    } else if (edtdigit2.hasFocus() && edtdigit2.getText().toString().length() == 0) {
                        edtdigit1.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edtdigit3.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (edtdigit3.hasFocus() && edtdigit3.getText().toString().length() == 1) {
                        edtdigit4.requestFocus();
                    } else if (edtdigit3.hasFocus() && edtdigit3.getText().toString().length() == 0) {
                        edtdigit2.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edtdigit4.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (edtdigit4.hasFocus() && edtdigit4.getText()
                            .toString().length() == 1) {
                        edtdigit5.requestFocus();
                    } else if (edtdigit4.hasFocus() && edtdigit4.getText()
                            .toString().length() == 0) {
                        edtdigit3.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });
            edtdigit5.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (edtdigit5.hasFocus() && edtdigit5.getText()
                            .toString().length() == 1) {
                        edtdigit6.requestFocus();
                    } else if (edtdigit5.hasFocus() && edtdigit5.getText()
                            .toString().length() == 0) {
                        edtdigit4.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edtdigit6.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Length not 1 and below 1 together mean the box is empty.
                    if (edtdigit6.hasFocus() && edtdigit6.getText()
                            .toString().length() != 1 && edtdigit6.getText()
                            .toString().length() < 1) {
                        edtdigit5.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Checks run in order: untrimmed password empty, then trimmed password strength, then
            // all six boxes non-empty. Only when all pass is the OTP joined and ChangePasswordTask
            // started. For example, a password of three spaces passes the first check, trims to
            // empty, fails the strength check and shows the warning.
            forgotBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtpassword.getText().toString().equals("")){
                        Toast.makeText(RegistrationActivity.this, "Enter Your Password", Toast.LENGTH_SHORT).show();
                    }else if(!isStrongPassword(edtpassword.getText().toString().trim())){
                        showPasswordWarning();
                    }else if (!TextUtils.isEmpty(edtdigit1.getText().toString().trim()) && !TextUtils.isEmpty(edtdigit2.getText().toString().trim()) && !TextUtils.isEmpty(edtdigit3.getText().toString().trim()) && !TextUtils.isEmpty(edtdigit4.getText().toString().trim()) && !TextUtils.isEmpty(edtdigit5.getText().toString().trim()) && !TextUtils.isEmpty(edtdigit6.getText().toString().trim())) {
                        // Boxes are joined in order, so boxes holding 1, 2, 3, 4, 5 and 6 give
                        // '123456'.
                        changeOtp = edtdigit1.getText().toString().trim() + edtdigit2.getText().toString().trim() + edtdigit3.getText().toString().trim() + edtdigit4.getText().toString().trim() + edtdigit5.getText().toString().trim() + edtdigit6.getText().toString().trim();
                        new ChangePasswordTask(terminalid, userName).execute();
                    } else {
                        Toast.makeText(RegistrationActivity.this, "Fill All OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            changePasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            changePasswordDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    /**
     * Submits the OTP and new password of the forgot-password flow; it shares error,
     * changeResultCode and response1 with SendOtpTask.
     */
    public class ChangePasswordTask extends AsyncTask<String, Integer, String> {
        String terminalid;
        String userName;
        ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this, R.style.Theme_MyDialog);

        public ChangePasswordTask(String terminalid, String userName) {
            this.terminalid = terminalid;
            this.userName = userName;

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // AgentID is the first 12 characters of the terminal ID; a 13-character ID sends
                // all but its last character. The forgot-password dialog rejects IDs shorter than
                // 13 characters, counted before trimming, before this flow starts.
                String agentid = terminalid.substring(0, 12);
                response1 = new JSONObject();

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

                String networkName = TravelApiClient.getLocalIpv4Address();

                // Request for getting data in JSON format
                JSONObject jsonReq = new JSONObject();
                jsonReq.put("TerminalID", terminalid);
                jsonReq.put("UserName", userName);
                jsonReq.put("AgentID", agentid);
                jsonReq.put("IpAddress", networkName);
                // Old and new password keys are sent empty; the new password travels in
                // OTPPAssword alongside the joined OTP.
                jsonReq.put("OldPassword", "");
                jsonReq.put("NewPassword", "");
                jsonReq.put("TerminalType", "M");
                jsonReq.put("OTP", changeOtp);
                jsonReq.put("OTPPAssword", edtpassword.getText().toString().trim());

                // Nulled first so that a failed call ends in the connection-error alert.
                changeResultCode = null;
                response1 = apiClient.verifyOtpWithPasswordUpdate(jsonReq, "");
                error = response1.getString("Error");
                changeResultCode = response1.getString("ResultCode");

            } catch (JSONException e) {

                System.out.println("ChangePass-Exception-" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                // Code '1' clears the FP-PW and FP-UN preferences, closes the change dialog and
                // shows the server's Error text as the confirmation. Other codes show that text
                // and clear and unfocus all six boxes, leaving the typed password as it is.
                if (changeResultCode.equals("1")) {
                    appPrefs.putString("FP-PW", "");
                    appPrefs.putString("FP-UN", "");
                    changePasswordDialog.dismiss();
                    showMessagePopup(error);
                } else {
                    showMessagePopup(error);
                    edtdigit1.setText("");
                    edtdigit2.setText("");
                    edtdigit3.setText("");
                    edtdigit4.setText("");
                    edtdigit5.setText("");
                    edtdigit6.setText("");
                    edtdigit1.clearFocus();
                    edtdigit2.clearFocus();
                    edtdigit3.clearFocus();
                    edtdigit4.clearFocus();
                    edtdigit5.clearFocus();
                    edtdigit6.clearFocus();
                }
            } catch (NullPointerException e) {
                showErrorAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                progressDialog = LoadingDialog.create(RegistrationActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Confirmation shown on Back. The positive button is labelled No and only dismisses; the
     * negative button, labelled Yes, closes this screen, opening Login first when Reset-PWD is
     * 'T'.
     */
    protected void showCancelRegistrationDialog() {
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout titleLayout = new RelativeLayout(this);
            titleLayout.setGravity(Gravity.CENTER);
            TextView tv = new TextView(this);
            // Title text sits at the left and an 80 by 80 logo at the right; these sizes, the
            // padding and the text size are raw pixels, not density-scaled units.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            TextView tvLogo = new TextView(this);

            // Logo and title colour depend on the stored app name; the title text is the same in
            // both branches.
            if (appPrefs.getString("APP-Name").equals("Voyana")) {
                tv.setText("Exit");
                tvLogo.setBackgroundResource(R.drawable.ic_riya_logo);
                tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            }else {
                tv.setText("Exit");
                tvLogo.setBackgroundResource(R.drawable.reallogo);
                tv.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            tv.setPadding(40, 5, 10, 5);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(80, 80);
            lpp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLogo.setLayoutParams(lpp);
            titleLayout.addView(tv);
            titleLayout.addView(tvLogo);
            layout.addView(titleLayout);
            TextView tvDialogText = new TextView(this);
            tvDialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvDialogText.setPadding(40, 10, 40, 10);
            tvDialogText.setGravity(Gravity.CENTER);
            tvDialogText.setText("Are you sure, You want to Cancel Registration");
            layout.addView(tvDialogText);
            builder.setView(layout);
            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Reset-PWD 'T' sends the user on to Login; any other value only closes this
                    // screen.
                    if(appPrefs.getString("Reset-PWD").equals("T")) {
                        Intent it = new Intent(RegistrationActivity.this, Login.class);
                        finish();
                        startActivity(it);
                    }else {
                        finish();
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Builds a one-button alert in code with a title row and the given message; with
     * setCancelable(false), only Ok closes it.
     */
    protected void showMessageAlert(String strMessage) {
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout titleLayout = new RelativeLayout(this);
            titleLayout.setGravity(Gravity.CENTER);
            TextView tv = new TextView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            TextView tvLogo = new TextView(this);

            if (appPrefs.getString("APP-Name").equals("Voyana")) {
                tv.setText("Voyana Apps");
                tvLogo.setBackgroundResource(R.drawable.ic_new_riya_new);
                tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            } else {
                if (appPrefs.getString("APP-Name").equals("Tripwave")) {
                    tv.setText(getString(R.string.popup_title));
                    tvLogo.setBackgroundResource(R.drawable.ic_riya_logo);
                    tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
                }
            }
            // These lines run for every app name after the branch above, so this title, colour and
            // the logo set below are what the dialog shows.
            tv.setText("Voyana Apps");
            tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));

            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            tv.setPadding(40, 5, 10, 5);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(80, 80);
            tvLogo.setBackgroundResource(R.drawable.ic_riya_logo);
            lpp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLogo.setLayoutParams(lpp);
            titleLayout.addView(tv);
            titleLayout.addView(tvLogo);
            layout.addView(titleLayout);
            TextView tvDialogText = new TextView(this);
            tvDialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvDialogText.setPadding(40, 10, 40, 10);
            tvDialogText.setGravity(Gravity.CENTER);
            tvDialogText.setText(strMessage);
            layout.addView(tvDialogText);
            builder.setView(layout);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * True if any network the ConnectivityManager lists is connected or connecting; false when
     * there is no manager, no list, or no such network. Callers check it before starting a task,
     * and each task checks it again in onPreExecute.
     */
    protected Boolean isNetworkAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if ((netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        || (netInfo[i].getState() == NetworkInfo.State.CONNECTING)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same layout as showMessageAlert with a fixed header; used for the connection failures
     * detected in onPostExecute.
     */
    public void showErrorAlert(String strMessage) {
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout titleLayout = new RelativeLayout(this);
            titleLayout.setGravity(Gravity.CENTER);
            TextView tv = new TextView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tv.setText("Voyana Apps");
            tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            tv.setPadding(40, 5, 10, 5);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            TextView tvLogo = new TextView(this);
            RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(80, 80);
            tvLogo.setBackgroundResource(R.drawable.ic_riya_logo);
            lpp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLogo.setLayoutParams(lpp);
            titleLayout.addView(tv);
            titleLayout.addView(tvLogo);
            layout.addView(titleLayout);
            TextView tvDialogText = new TextView(this);
            tvDialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvDialogText.setPadding(40, 10, 40, 10);
            tvDialogText.setGravity(Gravity.CENTER);
            tvDialogText.setText(strMessage);
            layout.addView(tvDialogText);
            builder.setView(layout);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Opens the forgot-password dialog prefilled with the given values. Generate OTP checks the
     * untrimmed terminal ID and username, requires the ID to be at least 13 characters, then
     * dismisses and starts SendOtpTask with the trimmed values.
     */
    private void showForgotPasswordDialog(String terminalId, String username) {
        forgotPasswordDialog = new Dialog(this);
        forgotPasswordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        forgotPasswordDialog.setContentView(R.layout.popup_loginforgotpassword);
        forgotPasswordDialog.setCancelable(false);

        LinearLayout imgClose = (LinearLayout) forgotPasswordDialog.findViewById(R.id.lin_close);
        final EditText terminalidEdit = (EditText) forgotPasswordDialog.findViewById(R.id.edt_terminalid);
        final EditText usernameEdit = (EditText) forgotPasswordDialog.findViewById(R.id.edt_username);
        Button btngenerateotp = (Button) forgotPasswordDialog.findViewById(R.id.but_generateotp);

        // Set values if passed
        terminalidEdit.setText(terminalId);
        usernameEdit.setText(username);
        // Both fields stay editable so the user can correct the prefilled values.
        terminalidEdit.setEnabled(true);
        usernameEdit.setEnabled(true);

        btngenerateotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, each with its own toast; for example, a
                // 12-character ID with a username filled in gives the invalid-ID toast.
                if (terminalidEdit.getText().toString().isEmpty()) {
                    FlightUtils.showCustomToast("Please enter terminalid", RegistrationActivity.this);
                } else if (usernameEdit.getText().toString().isEmpty()) {
                    FlightUtils.showCustomToast("Please enter username", RegistrationActivity.this);
                } else if (isShortTerminalId(terminalidEdit.getText().toString())) {
                    FlightUtils.showCustomToast("Invalid Terminal ID", RegistrationActivity.this);
                } else {
                    forgotPasswordDialog.dismiss();
                    new SendOtpTask(terminalidEdit.getText().toString().trim(),usernameEdit.getText().toString().trim()).execute();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();
            }
        });

        forgotPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        forgotPasswordDialog.show();
    }
    // Terminal IDs shorter than 13 characters are rejected
    private boolean isShortTerminalId(String terminalId) {
        return terminalId.length() < 13;
    }
    /**
     * Requires at least one uppercase letter, one lowercase letter, one digit, one character that
     * is none of these, and a length of at least 8. 'Abcdef1!' passes; 'abcdef1!' fails because it
     * has no uppercase letter.
     */
    public boolean isStrongPassword(String password) {
        String pattern = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[^a-zA-Z0-9]).{8,}$";
        return password.matches(pattern);
    }
    /**
     * Requests an OTP for the forgot-password flow using the terminal ID and username from the
     * forgot-password dialog. On success it keeps the RefMessage used to mask contact details and
     * opens the change-password dialog.
     */
    public class SendOtpTask extends AsyncTask<String, Integer, String> {
        String terminalId;
        String username;
        ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this, R.style.Theme_MyDialog);
        public SendOtpTask(String terminalId,String username) {
            this.terminalId = terminalId;
            this.username = username;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // AgentID is the first 12 characters; the dialog's length check runs before this
                // task is started.
                String agentid = terminalId.substring(0, 12);
                response1 = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                String networkName = TravelApiClient.getLocalIpv4Address();

                // Request for getting data in JSON format
                JSONObject jsonReq = new JSONObject();
                jsonReq.put("TerminalID", terminalId);
                jsonReq.put("UserName", username);
                jsonReq.put("AgentID", agentid);
                jsonReq.put("IpAddress", networkName);
                // Password and OTP keys are sent empty because this call only generates an OTP.
                jsonReq.put("OldPassword", "");
                jsonReq.put("NewPassword", "");
                jsonReq.put("TerminalType", "M");
                jsonReq.put("OTP", "");
                jsonReq.put("OTPPAssword", "");

                System.out.println("request-" + jsonReq.toString());

                // Nulled first so that a failed call reaches the connection-error alert.
                changeResultCode = null;
                response1 = apiClient.generateOtpForForgetPassword(jsonReq,"");

                error = response1.getString("Error");
                changeResultCode = response1.getString("ResultCode");
                changeRefMessage = response1.getString("RefMessage");

            } catch (JSONException e) {
                System.out.println("ChangePass-Exception-" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                // On '1' the server's Error text is shown as a toast, and either the change dialog
                // opens or, when isForgotFlow is true, its password and OTP boxes are cleared for
                // a fresh code. Other codes show only the toast.
                if (changeResultCode.equals("1")) {
                    if(!isForgotFlow) {
                        Toast.makeText(RegistrationActivity.this, error, Toast.LENGTH_SHORT).show();
                        showChangePasswordDialog(terminalId, username);
                    }else {
                        edtpassword.setText("");
                        edtdigit1.setText("");
                        edtdigit2.setText("");
                        edtdigit3.setText("");
                        edtdigit4.setText("");
                        edtdigit5.setText("");
                        edtdigit6.setText("");
                        Toast.makeText(RegistrationActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this, error, Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException e) {
                showErrorAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                progressDialog = LoadingDialog.create(RegistrationActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Fills the reused otpDialog: masks the contact details from otpRefMessage, wires focus
     * movement between the six boxes, and handles verify and resend. Setting the layout creates
     * new views, so the box fields and all listeners are reassigned on each call.
     */
    public void showOtpDialog() {
        try {
            otpDialog.setContentView(R.layout.popup_eset);
            otpDialog.setCancelable(false);

            otpPopupHeader = (TextView) otpDialog.findViewById(R.id.popup_header);
            txtotp = (TextView) otpDialog.findViewById(R.id.txtotp);
            digit1 = (EditText) otpDialog.findViewById(R.id.OTP_1);
            digit2 = (EditText) otpDialog.findViewById(R.id.OTP_2);
            digit3 = (EditText) otpDialog.findViewById(R.id.OTP_3);
            digit4 = (EditText) otpDialog.findViewById(R.id.OTP_4);
            digit5 = (EditText) otpDialog.findViewById(R.id.OTP_5);
            digit6 = (EditText) otpDialog.findViewById(R.id.OTP_6);
            txtsendotp = (TextView) otpDialog.findViewById(R.id.txtsendotp);
            btngenerateotp = (Button) otpDialog.findViewById(R.id.btn_change);
            TextView txtmobileno = (TextView) otpDialog.findViewById(R.id.txt_mobileno);
            TextView txtemailid = (TextView) otpDialog.findViewById(R.id.txt_emailid);

            txtmobileno.setTypeface(latoBold);
            txtemailid.setTypeface(latoBold);

            digit1.requestFocus();

            // Same 'mobile|email' parsing as the change-password dialog, but into mobilePrefix and
            // emailAddress; earlier values remain when no '|' is present.
            if (otpRefMessage.contains("|")) {
                String[] otpDetails = otpRefMessage.split("\\|");

                if (otpDetails.length == 2) {
                    mobilePrefix = otpDetails[0];
                    emailAddress = otpDetails[1];
                } else {
                    mobilePrefix = otpDetails[0];
                }
            }

            String mobileMasked = "-";
            String emailMasked = "-";

            // Masking works as in the change-password dialog; a mobile under four characters or an
            // email without '@' throws, and the catch leaves the dialog unshown.
            if (!mobilePrefix.isEmpty()) {
                String last4 = mobilePrefix.substring(mobilePrefix.length() - 4);
                mobileMasked = "xxxxxx" + last4;
            }

            if (!emailAddress.isEmpty()) {
                String[] parts = emailAddress.split("@");
                String localPart = parts[0];
                String domain = parts[1];

                String firstChar = "" + localPart.charAt(0);
                String lastChar = "" + localPart.charAt(localPart.length() - 1);
                String maskedLocal = firstChar + "****" + lastChar;

                emailMasked = maskedLocal + "@" + domain;
            }

            txtmobileno.setText(mobileMasked);
            txtemailid.setText(emailMasked);

            otpPopupHeader.setTypeface(latoRegular);
            txtotp.setTypeface(latoRegular);
            txtsendotp.setTypeface(latoRegular);

            // Focus rules match the change-password boxes: one character advances, emptying moves
            // back, and only the focused box reacts.
            digit1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (digit1.hasFocus() && digit1.getText().toString().length() == 1) {
                        digit2.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            digit2.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (digit2.hasFocus() && digit2.getText().toString().length() == 1) {
                        digit3.requestFocus();
                    } else if (digit2.hasFocus() && digit2.getText().toString().length() == 0) {
                        digit1.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            digit3.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (digit3.hasFocus() && digit3.getText().toString().length() == 1) {
                        digit4.requestFocus();
                    } else if (digit3.hasFocus() && digit3.getText().toString().length() == 0) {
                        digit2.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            digit4.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (digit4.hasFocus() && digit4.getText().toString().length() == 1) {
                        digit5.requestFocus();
                    } else if (digit4.hasFocus() && digit4.getText().toString().length() == 0) {
                        digit3.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            digit5.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (digit5.hasFocus() && digit5.getText().toString().length() == 1) {
                        digit6.requestFocus();
                    } else if (digit5.hasFocus() && digit5.getText().toString().length() == 0) {
                        digit4.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            digit6.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (digit6.hasFocus() && digit6.getText().toString().length() != 1
                            && digit6.getText().toString().length() < 1) {
                        digit5.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Backspace in an already empty box moves focus to the previous box and consumes the
            // key; otherwise the key passes on. This covers the case the text watchers cannot see,
            // since an empty box gets no text change.
            digit2.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && digit2.getText().toString().isEmpty()) {
                        digit1.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            digit3.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && digit3.getText().toString().isEmpty()) {
                        digit2.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            digit4.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && digit4.getText().toString().isEmpty()) {
                        digit3.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            digit5.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && digit5.getText().toString().isEmpty()) {
                        digit4.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            digit6.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && digit6.getText().toString().isEmpty()) {
                        digit5.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            // Needs all six boxes non-empty. The joined code is compared with expectedOtp from the
            // last OTP response; boxes 4, 8, 1, 9, 0 and 2 give '481902'. A match closes this
            // dialog and shows a popup whose OK starts AuthenticateTask; a mismatch shows a popup,
            // then clears and unfocuses the boxes.
            btngenerateotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(digit1.getText().toString().trim())
                            && !TextUtils.isEmpty(digit2.getText().toString().trim())
                            && !TextUtils.isEmpty(digit3.getText().toString().trim())
                            && !TextUtils.isEmpty(digit4.getText().toString().trim())
                            && !TextUtils.isEmpty(digit5.getText().toString().trim())
                            && !TextUtils.isEmpty(digit6.getText().toString().trim())) {

                        enteredOtp = digit1.getText().toString().trim() +
                                digit2.getText().toString().trim() +
                                digit3.getText().toString().trim() +
                                digit4.getText().toString().trim() +
                                digit5.getText().toString().trim() +
                                digit6.getText().toString().trim();
                        if (enteredOtp.trim().equals(expectedOtp.trim())) {
                            otpDialog.dismiss();
                            showOtpPopup("Reset Successfully","1");

                        } else {
                            showOtpPopup("Please enter Valid OTP","0");
                            digit1.setText("");
                            digit2.setText("");
                            digit3.setText("");
                            digit4.setText("");
                            digit5.setText("");
                            digit6.setText("");
                            digit1.clearFocus();
                            digit2.clearFocus();
                            digit3.clearFocus();
                            digit4.clearFocus();
                            digit5.clearFocus();
                            digit6.clearFocus();
                        }
                    } else {
                        Toast.makeText(RegistrationActivity.this, "Fill All OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // otpRequested is set first so that RequestOtpTask's result clears the boxes in this
            // open dialog instead of building it again.
            txtsendotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpRequested = true;
                    new RequestOtpTask().execute();
                }
            });

            otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            otpDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    /**
     * Requests an authentication OTP with the terminal ID and username from the main screen. It
     * stores the Error text, result code, RefMessage and the OTP itself in fields; onPostExecute
     * opens the OTP dialog on the first request or clears its boxes on a resend.
     */
    public class RequestOtpTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                String terminalId = terminalIdEdt.getText().toString().trim();
                String username = usernameEdt.getText().toString().trim();
                // AgentID is the first 12 characters of the trimmed terminal ID; a 16-character ID
                // sends only its first 12.
                String agentid = terminalId.substring(0, 12);
                otpResponse = new JSONObject();

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

                String networkName = TravelApiClient.getLocalIpv4Address();

                // Request for getting data in JSON format
                JSONObject jsonReq = new JSONObject();
                jsonReq.put("TerminalID", terminalId);
                jsonReq.put("UserName", username);
                jsonReq.put("AgentID", agentid);
                jsonReq.put("IpAddress", networkName);
                jsonReq.put("TerminalType", "M");

                new StringBuilder().append("").append(jsonReq.toString());

                // Nulled first so that a failed call reaches the connection-error alert.
                otpResultCode = null;
                otpResponse = apiClient.sendAuthenticationOtp(jsonReq);
                new StringBuilder().append("").append(otpResponse.toString());
                otpError = otpResponse.getString("Error");
                otpResultCode = otpResponse.getString("ResultCode");
                otpRefMessage = otpResponse.getString("RefMessage");
                // Read last, so a response without OTP throws here and leaves expectedOtp at its
                // previous value while the result code is already set.
                expectedOtp = otpResponse.getString("OTP");
            } catch (JSONException e) {

                System.out.println("ChangePass-Exception-" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                // Code '1' with otpRequested false shows the message and opens the OTP dialog;
                // with otpRequested true it clears the six boxes. Any other code shows only the
                // toast.
                if (otpResultCode.equals("1")) {
                    if (!otpRequested) {
                        Toast.makeText(RegistrationActivity.this, otpError, Toast.LENGTH_SHORT).show();
                        showOtpDialog();
                    } else {
                        digit1.setText("");
                        digit2.setText("");
                        digit3.setText("");
                        digit4.setText("");
                        digit5.setText("");
                        digit6.setText("");
                        Toast.makeText(RegistrationActivity.this, otpError, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this, otpError, Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException e) {
                showErrorAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                progressDialog = LoadingDialog.create(RegistrationActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

}
