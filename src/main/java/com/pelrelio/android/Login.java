/*
 * Runs the sign-in screen. It checks the typed username and password, then on a background task
 * sends them through TravelApiClient together with a device identifier and a device-details array.
 * It copies dozens of response fields into two preference stores and opens the home screen. A
 * saved credential pair lets the user sign in by biometric prompt on Android R and later, or by
 * the legacy fingerprint manager before that; both rerun the same request through a second task.
 * When the server flags a password reset, or the user taps forgot password, an OTP request task
 * opens a six-box OTP popup, and a change-password task submits the code with a new password. The
 * tasks are inner classes sharing activity fields: doInBackground writes loginResponse,
 * resultCode, passwordResetFlag, otpResultCode and refMessage, and onPostExecute reads them back
 * on the UI thread.
 */
package com.pelrelio.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.net2.TravelApiClient;
import app.prefs.RacDatabaseHelper;
import app.prefs.FingerprintHandler;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes below read and write this activity's fields directly rather than
 * passing results through their return values. The only returned value that matters is a non-null
 * string from a login task's doInBackground, which signals that parsing stopped partway. Field
 * values therefore persist from one request to the next unless a task overwrites them, so the
 * order in which tasks run decides what a popup shows.
 */
@SuppressLint("LongLogTag")
public class Login extends Activity {
    /**
     * Written by either login task's doInBackground and read again in its onPostExecute. It starts
     * as an empty object, so reading ResultCode before any request has returned throws
     * JSONException (missing key), not a NullPointerException.
     */
    JSONObject loginResponse = new JSONObject();
    /**
     * The server's ResultCode. Both login tasks treat the string "1" as success. It is set to null
     * when the background parse hits a NullPointerException or JSONException, and onPostExecute
     * then routes a null value into its NullPointerException handler.
     */
    String resultCode;
    /**
     * Server "Error" text. When the login fails, onPostExecute shows it either in
     * showUpdateDialog, if it contains the store phrase the code checks for, or in
     * showErrorDialog.
     */
    String errorMessage;
    /**
     * pgServiceCharge, maxValue and minValue come from the agent info block. They are written to
     * the "share" file as ServiceChargePG, MaxTopUp and MiniTopUp respectively; note the max/min
     * key names differ from the field names.
     */
    String pgServiceCharge;
    String maxValue;
    String minValue;
    /**
     * MoneyPrefs singleton holding app-wide keys that this screen both reads and writes: the
     * app-name key, UNN (last signed-in user), FP-UN and FP-PW (saved credentials for fingerprint
     * login), CityVersion, FCM_Token and many service flags copied from the login response.
     */
    MoneyPrefs preferenceStore;
    TextView forgotPasswordText;
    CardView loginCard;
    Typeface regularTypeface, mediumTypeface, robotoBoldTypeface, thinTypeface;
    EditText usernameField;
    EditText passwordField;
    TextView terminalIdView, travraysText, versionText, fingerprintHint;
    /**
     * username, password and terminalIdText are filled in doInBackground, either from the input
     * fields or from the saved FP keys, and are reused in onPostExecute when the session values
     * are persisted.
     */
    String username;
    String password;
    String terminalIdText;
    /**
     * Four reusable dialogs. mainDialog hosts the forgot-password and exit layouts in turn, so
     * showing one replaces the other's content. messageDialog shows OTP results,
     * changePasswordDialog holds the OTP entry form, and alertDialog shows the password-rule
     * message.
     */
    Dialog alertDialog, mainDialog, messageDialog, changePasswordDialog;
    /**
     * The private "share" preferences file. It supplies Terminalid and Username on entry and
     * receives the agent session values after a successful login.
     */
    SharedPreferences sharedPreferences;
    /**
     * storedTerminalId is read from the "share" file key Terminalid and shown in the read-only
     * terminal field. terminalId is the value the server returns in agent info.
     */
    String storedTerminalId, terminalId;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    /**
     * Identifier sent as KE in the login request. Each login task recomputes it through a chain of
     * fallbacks before building the request.
     */
    String deviceId;
    ImageView fingerprintSuccessIcon, fingerprintNormalIcon, fingerprintFailedIcon;
    Typeface boldTypeface, heavyTypeface;
    CheckBox showPasswordCheckBox;
    String appVersion;
    /**
     * Trimmed username captured when the login button passes validation. It is written to the
     * "share" file under strName before LoginTask starts.
     */
    String enteredUsername = "";

    String cachedText = "";

    ArrayList<String> pendingItems = new ArrayList<>();
    String fcmInsertUrl = "http://fcm.example/fcminsert.php";
    int attemptCount = 0;
    String unusedText1 = "", modelName = "", manufacturerName = "", androidVersionText = "", unusedText2 = "", unusedText3 = "", apiLevel = "", unusedText4 = "";
    int unusedCounter1 = 0, unusedCounter2 = 0;

    Context context = this;

    /**
     * keyStore is assigned in createFingerprintKey and used in initCipher, so createFingerprintKey
     * must run first. startFingerprintAuth keeps that order.
     */
    private KeyStore keyStore;
    /**
     * AES cipher initialised over the keystore key and wrapped in the CryptoObject handed to
     * FingerprintHandler.
     */
    private Cipher cipher;
    private FingerprintHandler fingerprintHandler;
    /**
     * Callback for the Android R+ biometric prompt. It is built in setupBiometricPrompt, and its
     * success branch starts FingerprintLoginTask.
     */
    private BiometricPrompt.AuthenticationCallback authenticationCallback;
    /**
     * Eight values read from agent info in doInBackground and later written to MoneyPrefs under
     * the matching Threadonward and Threadreturn keys.
     */
    String threadOnward1, threadOnward2, threadOnward3, threadOnward4, threadOnward5,
            threadReturn1, threadReturn2, threadReturn3;

    /**
     * Views of the change-password popup. They are rebound from changePasswordDialog each time
     * showChangePasswordPopup runs, and ChangePasswordTask, OtpRequestTask and showOtpMessagePopup
     * reach them through these fields.
     */
    TextView popupHeaderText, passwordHintText, otpHintText, resendOtpText;
    EditText newPasswordField;
    EditText otpDigit1;
    EditText otpDigit2;
    EditText otpDigit3;
    EditText otpDigit4;
    EditText otpDigit5;
    EditText otpDigit6;
    Button changeButton;
    RacDatabaseHelper sessionHelper;
    /**
     * Response of the latest OTP request or OTP verification. Both OTP tasks replace it with a new
     * object before their call.
     */
    JSONObject apiResponse;
    /**
     * Six OTP box values joined in box order by the change button. ChangePasswordTask sends it as
     * OTP.
     */
    String enteredOtp = "";
    /**
     * otpResultCode, otpErrorMessage and refMessage are set by the OTP tasks' doInBackground and
     * read on the UI thread by their onPostExecute. otpResultCode is also read by
     * showOtpMessagePopup. Each keeps its previous value if a later request fails to parse.
     */
    String otpResultCode = "";
    String otpErrorMessage = "";
    String refMessage = "";
    /**
     * PWDReset value from the login response. When the login succeeds and this equals "1",
     * onPostExecute starts an OTP request instead of opening the home screen.
     */
    String passwordResetFlag = "";
    boolean autoFocusEnabled = true;
    /**
     * Static handle to the activity that most recently started. It is exposed through
     * getActiveInstance.
     */
    private static Login activeInstance;
    /**
     * Chooses what a successful OTP request does. When false, it opens the change-password popup.
     * When true (set only by the resend link), it clears the already-open popup's inputs.
     */
    boolean resetPasswordInProgress = false;
    /**
     * mobileNumber and emailAddress are parsed from refMessage and kept across popups. If a later
     * refMessage has no "|", the earlier values are still shown.
     */
    String mobileNumber = "";
    String emailAddress = "";

    /**
     * Empties the app cache directory through deleteRecursive. Any exception is swallowed, so a
     * failed cleanup never blocks the caller, which is the successful-login path.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {}
    }

    /**
     * Depth-first delete. Each child is removed before its parent directory. Example: dir "a"
     * holding files "x" and "y" deletes x, then y, then a, and returns a's result. It stops and
     * returns false at the first child that cannot be deleted, leaving later children in place. A
     * null or missing path returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            // A directory delete succeeds only once the directory is empty, which is why the
            // children loop has to finish first.
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Fills mainDialog with the forgot-password layout. The terminal box is always read-only. The
     * username box is locked when a name was already typed on the login screen and editable when
     * that name is empty, so the user can supply one.
     */
    private void showForgotPasswordPopup(String terminalId, String prefilledUsername) {
        mainDialog.setContentView(R.layout.popup_loginforgotpassword);
        mainDialog.setCancelable(false);
        LinearLayout closeButton = mainDialog.findViewById(R.id.lin_close);
        EditText terminalInput = mainDialog.findViewById(R.id.edt_terminalid);
        EditText usernameInput = mainDialog.findViewById(R.id.edt_username);
        Button generateButton = mainDialog.findViewById(R.id.but_generateotp);
        terminalInput.setText(terminalId);
        usernameInput.setText(prefilledUsername);
        terminalInput.setEnabled(false);
        if (prefilledUsername.isEmpty()) {
            usernameInput.setEnabled(true);
        } else {
            usernameInput.setEnabled(false);
        }

        // The emptiness check uses the raw text, but the request uses the trimmed text.
        // resetPasswordInProgress is cleared so that a successful OTP reply opens the
        // change-password popup, and the true flag there hides its resend link.
        generateButton.setOnClickListener(v -> {
            if (usernameInput.getText().toString().isEmpty()) {
                FlightUtils.showCustomToast("Please enter username", Login.this);
            } else {
                mainDialog.dismiss();
                resetPasswordInProgress = false;
                new OtpRequestTask(usernameInput.getText().toString().trim(), true).execute();
            }
        });
        closeButton.setOnClickListener(view -> mainDialog.dismiss());
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame. The same call recurs on every popup here.
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mainDialog.show();
    }

    /**
     * Hides the soft keyboard using the window token of whichever view holds focus. With no
     * focused view it does nothing. The background layout and header text call it on tap.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A new signal is made for each prompt request, because a CancellationSignal cannot be reused
     * once cancelled. The listener is empty, so cancelling only dismisses the prompt.
     */
    private CancellationSignal createCancellationSignal() {
        CancellationSignal signal = new CancellationSignal();
        signal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
        return signal;
    }

    /**
     * Returns the activity registered in onStart. onDestroy clears it only while it still points
     * at the instance being destroyed, so an older instance finishing cannot wipe a newer one.
     */
    public static Login getActiveInstance() {
        return activeInstance;
    }

    /**
     * Exit confirmation reached from the back button. The confirm button dismisses the dialog,
     * finishes this task's activities with finishAffinity and then ends the process. The cancel
     * button only dismisses, leaving the login screen open.
     */
    public void showExitPopup() {
        mainDialog.setContentView(R.layout.popup_exit);
        mainDialog.setCancelable(false);
        Button sendButton = mainDialog.findViewById(R.id.but_Send);
        Button cancelButton = mainDialog.findViewById(R.id.but_CANCEL);
        sendButton.setOnClickListener(view -> {
            mainDialog.dismiss();
            finishAffinity();
            System.exit(0);
        });
        cancelButton.setOnClickListener(view -> mainDialog.dismiss());
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mainDialog.show();
    }

    /**
     * Entry point for a successful biometric match. A new task object is made on each call because
     * an AsyncTask instance can be executed only once.
     */
    public void runFingerprintLogin() {
        new FingerprintLoginTask().execute();
    }

    /**
     * Shown when a new password fails isValidPassword. Unlike showOtpMessagePopup it does not set
     * the message text, so the layout's own text is displayed. Both buttons only dismiss, and any
     * exception is printed rather than thrown.
     */
    public void showPasswordErrorPopup() {
        try {
            alertDialog.setContentView(R.layout.popup_alertpopup);
            alertDialog.setCancelable(false);
            Button sendButton = alertDialog.findViewById(R.id.but_Send);
            Button cancelButton = alertDialog.findViewById(R.id.but_CANCEL);
            TextView messageText = alertDialog.findViewById(R.id.Number);
            TextView headerText = alertDialog.findViewById(R.id.popup_header);
            headerText.setTypeface(regularTypeface);
            sendButton.setOnClickListener(view -> alertDialog.dismiss());
            cancelButton.setOnClickListener(view -> alertDialog.dismiss());
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the OTP service's message in messageDialog with the secondary text hidden.
     * ChangePasswordTask uses it for both outcomes.
     */
    public void showOtpMessagePopup(String message) {
        try {
            messageDialog.setContentView(R.layout.popup_alertpopup);
            messageDialog.setCancelable(false);
            Button sendButton = messageDialog.findViewById(R.id.but_Send);
            Button cancelButton = messageDialog.findViewById(R.id.but_CANCEL);
            TextView messageText = messageDialog.findViewById(R.id.Number);
            TextView headerText = messageDialog.findViewById(R.id.popup_header);
            TextView nrorText = messageDialog.findViewById(R.id.Numr);
            messageText.setText(message);
            headerText.setTypeface(regularTypeface);
            nrorText.setVisibility(View.GONE);
            sendButton.setOnClickListener(view -> {
                messageDialog.dismiss();
                // After a failed verification the OTP boxes have been cleared, so OK returns focus
                // to the first box and forces the keyboard open for re-entry. After success ("1"),
                // changePasswordDialog is already dismissed and nothing is refocused.
                if (!otpResultCode.equals("1")) {
                    otpDigit1.requestFocus();
                    if (otpDigit1.requestFocus()) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
            cancelButton.setOnClickListener(view -> messageDialog.dismiss());
            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            messageDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Wires the R+ biometric path. The callback is built on Android P and later, and the prompt
     * itself on R and later. Within this class the method is only called when SDK_INT is at least
     * R, where both exist. The prompt opens only when the normal fingerprint icon is tapped.
     * Errors fall through to the superclass, leaving the normal icon visible.
     */
    public void setupBiometricPrompt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errorMessage) {
                    super.onAuthenticationError(errorCode, errorMessage);
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // On a match the normal icon is swapped for the success icon before the login
                    // request starts. FingerprintLoginTask's failure branch swaps them back.
                    fingerprintNormalIcon.setVisibility(View.GONE);
                    fingerprintSuccessIcon.setVisibility(View.VISIBLE);
                    runFingerprintLogin();
                }
            };
        }
        fingerprintNormalIcon.setOnClickListener(view -> {
            BiometricPrompt prompt = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                prompt = new BiometricPrompt.Builder(Login.this.getApplicationContext())
                        .setTitle("AcmeLink")
                        .setDescription("Login using your biometric credential")
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                        .build();
            }
            // The main executor delivers callbacks on the UI thread, which
            // onAuthenticationSucceeded needs because it changes view visibility and starts an
            // AsyncTask.
            prompt.authenticate(createCancellationSignal(), getMainExecutor(), Login.this.authenticationCallback);
        });
    }

    /**
     * Legacy fingerprint path used below Android R. It needs sensor hardware, the USE_FINGERPRINT
     * permission, at least one enrolled print and a secure lock screen; if any is missing it does
     * nothing. The keystore key is generated before the cipher is initialised, and listening
     * starts only when initCipher returns true.
     */
    protected void startFingerprintAuth() {
        if (fingerprintManager.isHardwareDetected() && ContextCompat.checkSelfPermission(Login.this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && fingerprintManager.hasEnrolledFingerprints()) {
            if (keyguardManager.isKeyguardSecure()) {
                createFingerprintKey();
                if (initCipher()) {
                    // Wrapping the cipher in a CryptoObject ties the fingerprint match to the
                    // authentication-bound key, so the key becomes usable only after the sensor
                    // accepts a print.
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    fingerprintHandler = new FingerprintHandler(this);
                    fingerprintHandler.startListening(fingerprintManager, cryptoObject);
                }
            }
        }
    }

    /**
     * Initialises an AES/CBC/PKCS7 cipher over the keystore key. The mode and padding must match
     * those declared in createFingerprintKey or init fails. It returns false only when the key has
     * been permanently invalidated, for example after the lock screen or enrolled prints change.
     * Every other failure is rethrown as a RuntimeException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException cause) {
            throw new RuntimeException("Failed to get Cipher", cause);
        }
        try {
            // The AndroidKeyStore must be loaded before getKey is called. The alias matches the
            // one createFingerprintKey generates.
            keyStore.load((KeyStore.LoadStoreParameter) null);
            SecretKey key = (SecretKey) keyStore.getKey("EDMTDev", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException ex) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException cause) {
            throw new RuntimeException("Failed to init Cipher", cause);
        }
    }

    /**
     * Builds a dialog view in code: a header row with the title pinned left and an 80x80 px icon
     * pinned right, above a centred, padded message. It is used for input-validation, connectivity
     * and server-rejection messages. OK clears the password and returns focus to the username so
     * the user can retype.
     */
    protected void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.warning);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);
        TextView headerTitle = new TextView(this);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
        headerTitle.setLayoutParams(headerParams);
        headerTitle.setGravity(Gravity.CENTER_VERTICAL);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView headerIcon = new TextView(this);
        // The title, colour and icon follow the stored app name. onCreate writes that key before
        // any dialog can appear, so the first branch is the one taken. A value matching neither
        // branch leaves the title empty and the icon blank.
        if (preferenceStore.getString("APP-Name").equals("Riya")) {
            headerTitle.setText("Acme Mobile");
            headerTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            headerIcon.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (preferenceStore.getString("APP-Name").equals("Skyline")) {
            headerTitle.setText(getString(R.string.popup_title));
            headerTitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            headerIcon.setBackgroundResource(R.drawable.reallogo);
        }
        // Sizes and paddings here are raw pixels, not density-scaled, so the header looks smaller
        // on denser screens.
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        headerTitle.setPadding(40, 5, 10, 5);
        headerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(80, 80);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerIcon.setLayoutParams(iconParams);
        headerLayout.addView(headerTitle);
        headerLayout.addView(headerIcon);
        mainLayout.addView(headerLayout);
        TextView messageView = new TextView(this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(messageParams);
        messageView.setPadding(40, 10, 40, 10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        mainLayout.addView(messageView);
        builder.setView(mainLayout);
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            passwordField.setText("");
            usernameField.requestFocus();
        });
        builder.create();
        builder.show();
    }

    /**
     * Back never closes the screen directly. It always routes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExitPopup();
    }

    /**
     * Sets up the screen: fonts, layout by app name, session-key resets, views, dialogs, the
     * fingerprint option and the listeners for login, forgot password and keyboard hiding. The
     * listeners capture fields assigned above them, so the assignments must stay before the
     * listener wiring.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        robotoBoldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        thinTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        preferenceStore = MoneyPrefs.getInstance(this);
        // The app name is written on every launch, before the layout choice and showErrorDialog
        // read it.
        preferenceStore.putString("APP-Name", "Riya");
        sessionHelper = new RacDatabaseHelper(this);
        if (preferenceStore.getString("APP-Name").equals("Riya")) {
            setContentView(R.layout.riya_login);
        } else if (preferenceStore.getString("APP-Name").equals("Skyline")) {
            setContentView(R.layout.activity_login);
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // collectDeviceInfo must run before either login task, because both copy modelName,
        // manufacturerName, androidVersionText and apiLevel into the MD array.
        collectDeviceInfo();
        // Reset-PWD goes back to "F" on every visit. It becomes "T" only when the reset button is
        // pressed just before RegistrationActivity opens.
        preferenceStore.putString("Reset-PWD", "F");
        // The stored push token is copied to FCM_Token, which both login tasks send as Token.
        preferenceStore.putString("FCM_Token", preferenceStore.getString("TOKEN"));
        // Tracking and gateway keys for flight and bus payments are blanked on each visit, so
        // values from an earlier session do not carry into the next one.
        preferenceStore.putString("TrackID", "");
        preferenceStore.putString("pgurl", "");
        preferenceStore.putString("PGID", "");
        preferenceStore.putString("BUS_TrackID", "");
        preferenceStore.putString("Bus_pgurl", "");
        preferenceStore.putString("BUS_PGID", "");
        preferenceStore.putString("Bus_P_Method", "");
        // The terminal shown comes from the "share" file's Terminalid key. This class only reads
        // that key and never writes it; successful logins write TerminalID with different casing
        // instead.
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        storedTerminalId = sharedPreferences.getString("Terminalid", null);
        String storedUsername = sharedPreferences.getString("Username", null);
        forgotPasswordText = findViewById(R.id.txt_forgot);
        terminalIdView = findViewById(R.id.edt_loginterminal);
        terminalIdView.setText(storedTerminalId);
        usernameField = findViewById(R.id.edt_loginusername);
        passwordField = findViewById(R.id.edt_loginpassword);
        loginCard = findViewById(R.id.btn_login);
        travraysText = findViewById(R.id.travraystxt);
        versionText = findViewById(R.id.version);
        fingerprintHint = findViewById(R.id.figtext);
        showPasswordCheckBox = findViewById(R.id.checkbox);
        fingerprintSuccessIcon = findViewById(R.id.fbsucess);
        fingerprintNormalIcon = findViewById(R.id.fbnormal);
        fingerprintFailedIcon = findViewById(R.id.fbfailed);
        travraysText.setTypeface(mediumTypeface);
        versionText.setTypeface(mediumTypeface);
        terminalIdView.setTypeface(regularTypeface);
        usernameField.setTypeface(regularTypeface);
        passwordField.setTypeface(regularTypeface);
        SplashscreenActivity.sendTrackingEvent("Login Screen", "Login", "Login to acme", "Login", this);

        // Disabling the field and giving it TYPE_NULL input makes the terminal ID display-only and
        // prevents a keyboard from opening on it.
        terminalIdView.setEnabled(false);
        terminalIdView.setInputType(InputType.TYPE_NULL);
        // requestFeature has to be called before any content is added to a window, and these
        // dialogs receive their content later through setContentView, so the no-title feature is
        // requested now.
        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        changePasswordDialog = new Dialog(this);
        changePasswordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        messageDialog = new Dialog(this);
        messageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        TextView popupMessageText = findViewById(R.id.reset_btn_txt);
        popupMessageText.setTypeface(regularTypeface);
        TextView resetPasswordText = findViewById(R.id.reset_btn);
        resetPasswordText.setTypeface(mediumTypeface);
        // Flags Reset-PWD as "T", then closes this screen and opens RegistrationActivity.
        resetPasswordText.setOnClickListener(view -> {
            preferenceStore.putString("Reset-PWD", "T");
            Intent intent = new Intent(Login.this, RegistrationActivity.class);
            finish();
            startActivity(intent);
        });
        // mainDialog is created inside the same try as the package lookup, after the versionName
        // read.
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
            mainDialog = new Dialog(this);
            mainDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: versionName "2.4" displays as "V 2.4". If the lookup failed, appVersion is
        // still null and displays as "V null".
        String appVersionText = "V " + appVersion;
        versionText.setText(appVersionText);
        // UNN is written after each successful login, so a returning user finds the username
        // filled in and focus on the password field.
        if (!preferenceStore.getString("UNN").isEmpty()) {
            usernameField.setText(preferenceStore.getString("UNN"));
            passwordField.requestFocus();
        } else {
            usernameField.requestFocus();
        }
        // The manager references are stored in fields because startFingerprintAuth reads them
        // later.
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        int sdkVersion = Build.VERSION.SDK_INT;
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            // Each check that fails (fingerprint feature, hardware, enrolled prints, permission,
            // saved credentials) hides the three fingerprint icons and the hint. An exception
            // anywhere in the chain is swallowed and leaves the views as the layout declared them.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                FingerprintManager fingerprintManager = (FingerprintManager)
                        getSystemService(Context.FINGERPRINT_SERVICE);
                if (!fingerprintManager.isHardwareDetected()) {
                    fingerprintNormalIcon.setVisibility(View.GONE);
                    fingerprintSuccessIcon.setVisibility(View.GONE);
                    fingerprintFailedIcon.setVisibility(View.GONE);
                    fingerprintHint.setVisibility(View.GONE);
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    fingerprintNormalIcon.setVisibility(View.GONE);
                    fingerprintSuccessIcon.setVisibility(View.GONE);
                    fingerprintFailedIcon.setVisibility(View.GONE);
                    fingerprintHint.setVisibility(View.GONE);
                } else {
                    if (ContextCompat.checkSelfPermission(Login.this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(Login.this, "Fingerprint Permission not granted", Toast.LENGTH_SHORT).show();
                        fingerprintNormalIcon.setVisibility(View.GONE);
                        fingerprintSuccessIcon.setVisibility(View.GONE);
                        fingerprintFailedIcon.setVisibility(View.GONE);
                        fingerprintHint.setVisibility(View.GONE);
                    } else {
                        // Both saved-credential keys empty means no earlier password login was
                        // stored, so the fingerprint option is hidden. LoginTask fills both on a
                        // successful login; ChangePasswordTask clears both after a successful
                        // password change.
                        if (preferenceStore.getString("FP-PW").isEmpty() && preferenceStore.getString("FP-UN").isEmpty()) {
                            fingerprintNormalIcon.setVisibility(View.GONE);
                            fingerprintSuccessIcon.setVisibility(View.GONE);
                            fingerprintFailedIcon.setVisibility(View.GONE);
                            fingerprintHint.setVisibility(View.GONE);
                        } else {
                            // On R and later, the prompt waits for a tap on the icon. Older
                            // versions start listening on the sensor immediately and show a touch
                            // hint instead.
                            if (sdkVersion >= Build.VERSION_CODES.R) {
                                setupBiometricPrompt();
                            } else {
                                fingerprintHint.setText("Touch Fingerprint Sensor to Login");
                                startFingerprintAuth();
                            }
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                }
            } else {
                fingerprintNormalIcon.setVisibility(View.GONE);
                fingerprintSuccessIcon.setVisibility(View.GONE);
                fingerprintFailedIcon.setVisibility(View.GONE);
                fingerprintFailedIcon.setVisibility(View.GONE);
                fingerprintHint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Checked shows the password as plain text, and unchecked masks it again.
        showPasswordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });
        // Returning true for a space key-down consumes the event, so hardware space presses never
        // reach either field. The password field gets the same listener.
        usernameField.setOnKeyListener((view, keyCode, keyEvent) ->
                keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE);
        passwordField.setOnKeyListener((view, keyCode, keyEvent) ->
                keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE);
        // Login click chain: non-empty fields, then connectivity, then validateLoginInputs, and
        // only then LoginTask. Each failure shows its own toast or dialog and stops the chain.
        loginCard.setOnClickListener(view -> {
            // These checks use untrimmed text. For example, "   " passes here but then fails
            // validateLoginInputs, which trims, and gets the "Please Enter UserName" dialog.
            if (!usernameField.getText().toString().equals("") && usernameField.getText().toString() != null) {
                if (!passwordField.getText().toString().equals("") && passwordField.getText().toString() != null) {
                    if (isInternetAvailable()) {
                        if (validateLoginInputs()) {
                            enteredUsername = usernameField.getText().toString().trim();
                            // commit writes synchronously, so strName is on disk before the
                            // request starts.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("strName", enteredUsername);
                            editor.commit();
                            new LoginTask().execute();
                        }
                    } else {
                        showErrorDialog("Please Check Internet Connection");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your password.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please enter your username.", Toast.LENGTH_SHORT).show();
            }
        });
        // Passes the stored terminal ID and the currently typed username. The popup locks the
        // username box when that name is non-empty.
        forgotPasswordText.setOnClickListener(view -> showForgotPasswordPopup(storedTerminalId, usernameField.getText().toString().trim()));
        travraysText.setOnClickListener(view -> hideKeyboard());
        // Tapping empty background hides the keyboard.
        LinearLayout mainLayout = findViewById(R.id.LinLayout);
        mainLayout.setOnClickListener(view -> hideKeyboard());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_login, menu);
        return true;
    }

    /**
     * Pausing calls FlightUtils.setSecureFlag and resuming calls FlightUtils.clearSecureFlag. The
     * pair is asymmetric by design, so changing one side changes when the flag is active.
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

    /**
     * Registers this instance for getActiveInstance each time it becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        activeInstance = this;
    }

    /**
     * Stops the legacy fingerprint listener, if one was started, before unregistering this
     * instance.
     */
    @Override
    protected void onDestroy() {
        if (fingerprintHandler != null) fingerprintHandler.stopListening();
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Generates an AES key in the AndroidKeyStore under the alias initCipher reads. It is
     * regenerated on every call, so each legacy fingerprint session gets a new key. Failure to
     * obtain the generator or to build the key is rethrown as a RuntimeException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void createFingerprintKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException cause) {
            throw new RuntimeException("Failed to get KeyGenerator instance", cause);
        }
        try {
            keyStore.load(null);
            // The key allows encryption and decryption with CBC and PKCS7, matching initCipher.
            // Because user authentication is required, it can be used only after a fingerprint
            // match through the CryptoObject.
            keyGenerator.init(new KeyGenParameterSpec.Builder("EDMTDev",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Same header-and-message layout as showErrorDialog, but with a fixed title, colour and icon
     * regardless of the app name. OK only dismisses, leaving the input fields untouched. All four
     * tasks use it when their results cannot be read.
     */
    public void showServerErrorPopup(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);
        TextView headerTitle = new TextView(this);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
        headerTitle.setLayoutParams(headerParams);
        headerTitle.setGravity(Gravity.CENTER_VERTICAL);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        headerTitle.setText("Acme Mobile");
        headerTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        headerTitle.setPadding(40, 5, 10, 5);
        headerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView headerIcon = new TextView(this);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(80, 80);
        headerIcon.setBackgroundResource(R.drawable.ic_riya_logo);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerIcon.setLayoutParams(iconParams);
        headerLayout.addView(headerTitle);
        headerLayout.addView(headerIcon);
        mainLayout.addView(headerLayout);
        TextView messageView = new TextView(this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(messageParams);
        messageView.setPadding(40, 10, 40, 10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        mainLayout.addView(messageView);
        builder.setView(mainLayout);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Fills the device-description fields read by the login tasks' MD array. Each falls back to a
     * readable placeholder when the platform value is null. Example: RELEASE "13" becomes "Android
     * 13". An exception stops the assignments where it occurred, leaving the remaining fields
     * empty.
     */
    public void collectDeviceInfo() {
        try {
            modelName = Build.MODEL;
            if (modelName == null) {
                modelName = "Device model is unknown";
            }
            manufacturerName = Build.MANUFACTURER;
            if (manufacturerName == null) {
                manufacturerName = "Device MANUFACTURER is unknown";
            }
            androidVersionText = Build.VERSION.RELEASE;
            if (androidVersionText != null) {
                androidVersionText = "Android " + androidVersionText;
            } else {
                androidVersionText = "Android VERSION is unknown";
            }
            apiLevel = Build.VERSION.SDK;
            if (apiLevel == null) {
                apiLevel = "APILevel is unknown";
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        new StringBuilder().append("model-").append(modelName);
        new StringBuilder().append("MANUFACTURER-").append(manufacturerName);
        new StringBuilder().append("VERSION-").append(androidVersionText);
        new StringBuilder().append("APILevel-").append(apiLevel);
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a link that is still
     * connecting counts as available. No connectivity manager, no network info, or an exception
     * (which also shows a toast) yields false.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = null;
        NetworkInfo[] networkInfoArray = null;
        try {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null)
                return false;
            networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null)
                for (int index = 0; index < networkInfoArray.length; index++) {
                    if (networkInfoArray[index].getState() == NetworkInfo.State.CONNECTED
                            ||
                            networkInfoArray[index].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
        } catch (Exception exception) {
            Toast.makeText(getApplicationContext(), "Please check internet connection.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Requires at least eight characters including an uppercase letter, a lowercase letter, a
     * digit and a character that is neither letter nor digit. Example: "Abcdef1!" matches;
     * "abcdef1!" fails for lack of an uppercase letter; "Abcdef1" fails on length and on the
     * missing symbol.
     */
    public boolean isValidPassword(String password) {
        Pattern pattern;
        String PASSWORD_PATTERN
                = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[^a-zA-Z0-9]).{8,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Checks in order: trimmed username, trimmed password, then terminal text length. The first
     * failure shows its dialog and returns false. A terminal ID shorter than 14 characters is
     * rejected; for example, a 13-character ID shows "Please Check the Terminal ID".
     */
    protected Boolean validateLoginInputs() {
        if (usernameField.getText().toString().trim().equals("")) {
            showErrorDialog("Please Enter UserName");
            return false;
        } else if ((passwordField.getText().toString().trim()).equals("")) {
            showErrorDialog("Please Enter Password");
            return false;
        } else if (terminalIdView.length() < 14) {
            showErrorDialog("Please Check the Terminal ID");
            return false;
        }
        return true;
    }

    /**
     * Blocking dialog for a login rejection that asks for an app update. OK opens this app's store
     * listing through the market scheme, falling back to the web listing when no app handles that
     * scheme.
     */
    public void showUpdateDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_update);
        dialog.setCancelable(false);
        TextView messageText = dialog.findViewById(R.id.txt_oops);
        Button okButton = dialog.findViewById(R.id.btn_ok);
        ImageView smileyIcon = findViewById(R.id.img_simle);
        messageText.setText(message);
        okButton.setTypeface(boldTypeface);
        messageText.setTypeface(thinTypeface);
        okButton.setOnClickListener(view -> {
            dialog.dismiss();
            String packageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
        // The dialog takes 85% of screen width and 45% of screen height. Example: a 1080x2400 px
        // screen gives 918x1080 px.
        int screenWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        int screenHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.45);
        dialog.getWindow().setLayout(screenWidth, screenHeight);
        dialog.show();
    }

    /**
     * Binds and shows the OTP form. requestOtpMode true, as in the forgot-password flow, hides the
     * resend link; false shows it. Any exception while binding or masking is printed, and the
     * popup is not shown.
     */
    public void showChangePasswordPopup(String username, boolean requestOtpMode) {
        try {
            changePasswordDialog.setContentView(R.layout.popup_changepass);
            changePasswordDialog.setCancelable(false);
            popupHeaderText = changePasswordDialog.findViewById(R.id.popup_header);
            passwordHintText = changePasswordDialog.findViewById(R.id.txtpass);
            otpHintText = changePasswordDialog.findViewById(R.id.txtotp);
            newPasswordField = changePasswordDialog.findViewById(R.id.edt_newpassword);
            otpDigit1 = changePasswordDialog.findViewById(R.id.OTP_1);
            otpDigit2 = changePasswordDialog.findViewById(R.id.OTP_2);
            otpDigit3 = changePasswordDialog.findViewById(R.id.OTP_3);
            otpDigit4 = changePasswordDialog.findViewById(R.id.OTP_4);
            otpDigit5 = changePasswordDialog.findViewById(R.id.OTP_5);
            otpDigit6 = changePasswordDialog.findViewById(R.id.OTP_6);
            resendOtpText = changePasswordDialog.findViewById(R.id.txtsendotp);
            changeButton = changePasswordDialog.findViewById(R.id.btn_change);
            TextView mobileText = changePasswordDialog.findViewById(R.id.txt_mobileno);
            TextView emailText = changePasswordDialog.findViewById(R.id.txt_emailid);
            mobileText.setTypeface(boldTypeface);
            emailText.setTypeface(boldTypeface);
            if (requestOtpMode) {
                resendOtpText.setVisibility(View.GONE);
            } else {
                resendOtpText.setVisibility(View.VISIBLE);
            }
            // refMessage has the form mobile|email. Two parts fill both fields, while any other
            // count fills only the mobile number. Without a "|" both fields keep their earlier
            // values.
            if (refMessage.contains("|")) {
                String[] contactParts = refMessage.split("\\|");
                if (contactParts.length == 2) {
                    mobileNumber = contactParts[0];
                    emailAddress = contactParts[1];
                } else {
                    mobileNumber = contactParts[0];
                }
            }
            // Only the last four digits are kept. Example: "9876543210" shows as "xxxxxx3210". A
            // number shorter than four characters makes substring throw, which the outer catch
            // absorbs.
            String maskedMobile = "-";
            if (!mobileNumber.isEmpty()) {
                maskedMobile = "xxxxxx" + mobileNumber.substring(mobileNumber.length() - 4);
            }
            // Keeps the first and last characters of the local part plus the whole domain.
            // Example: "abcd@host" shows as "a****d@host". An address without "@" throws on the
            // missing second part, and the outer catch absorbs it.
            String maskedEmail = "-";
            if (!emailAddress.isEmpty()) {
                String[] emailParts = emailAddress.split("@");
                String emailUsername = emailParts[0];
                String emailDomain = emailParts[1];
                String firstLetter = String.valueOf(emailUsername.charAt(0));
                String lastLetter = String.valueOf(emailUsername.charAt(emailUsername.length() - 1));
                maskedEmail = firstLetter + "****" + lastLetter + "@" + emailDomain;
            }
            mobileText.setText(maskedMobile);
            emailText.setText(maskedEmail);
            popupHeaderText.setTypeface(regularTypeface);
            passwordHintText.setTypeface(regularTypeface);
            otpHintText.setTypeface(regularTypeface);
            resendOtpText.setTypeface(regularTypeface);
            newPasswordField.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
            otpDigit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                }
            });
            // The six OTP watchers give single-digit boxes auto-advance: reaching one character
            // moves focus forward, and becoming empty moves it back. Box one only advances. The
            // hasFocus guard keeps the bulk clearing in ChangePasswordTask from bouncing focus
            // between boxes.
            otpDigit1.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (otpDigit1.hasFocus() && otpDigit1.getText().toString().length() == 1) {
                        otpDigit2.requestFocus();
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
            otpDigit2.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: typing "4" in box two moves focus to box three, and deleting it
                    // returns focus to box one.
                    if (otpDigit2.hasFocus()) {
                        if (otpDigit2.getText().toString().length() == 1) {
                            otpDigit3.requestFocus();
                        } else if (otpDigit2.getText().toString().length() == 0) {
                            otpDigit1.requestFocus();
                        }
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
            otpDigit3.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (otpDigit3.hasFocus()) {
                        if (otpDigit3.getText().toString().length() == 1) {
                            otpDigit4.requestFocus();
                        } else if (otpDigit3.getText().toString().length() == 0) {
                            otpDigit2.requestFocus();
                        }
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
            otpDigit4.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (otpDigit4.hasFocus()) {
                        if (otpDigit4.getText().toString().length() == 1) {
                            otpDigit5.requestFocus();
                        } else if (otpDigit4.getText().toString().length() == 0) {
                            otpDigit3.requestFocus();
                        }
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
            otpDigit5.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (otpDigit5.hasFocus()) {
                        if (otpDigit5.getText().toString().length() == 1) {
                            otpDigit6.requestFocus();
                        } else if (otpDigit5.getText().toString().length() == 0) {
                            otpDigit4.requestFocus();
                        }
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
            otpDigit6.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (otpDigit6.hasFocus()) {
                        // The last box has nowhere to advance, so it keeps focus while non-empty
                        // and steps back to box five only when emptied.
                        if (otpDigit6.getText().toString().length() == 1 || otpDigit6.getText().toString().length() >= 1) {
                        } else {
                            otpDigit5.requestFocus();
                        }
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
            // Checks in order: new password present, new password passes isValidPassword, all six
            // boxes filled. Only then is the code sent. The presence check uses raw text while the
            // rule check trims, so "   " passes the first and fails the second.
            changeButton.setOnClickListener(view -> {
                if (newPasswordField.getText().toString().equals("")) {
                    Toast.makeText(Login.this, "Enter Your Password", Toast.LENGTH_SHORT).show();
                } else if (!isValidPassword(newPasswordField.getText().toString().trim())) {
                    showPasswordErrorPopup();
                } else if (TextUtils.isEmpty(otpDigit1.getText().toString().trim()) ||
                        TextUtils.isEmpty(otpDigit2.getText().toString().trim()) ||
                        TextUtils.isEmpty(otpDigit3.getText().toString().trim()) ||
                        TextUtils.isEmpty(otpDigit4.getText().toString().trim()) ||
                        TextUtils.isEmpty(otpDigit5.getText().toString().trim()) ||
                        TextUtils.isEmpty(otpDigit6.getText().toString().trim())) {
                    Toast.makeText(Login.this, "Fill All OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // Boxes are joined in order without separators. Example: 1, 2, 3, 4, 5, 6
                    // gives "123456".
                    enteredOtp = otpDigit1.getText().toString().trim() +
                            otpDigit2.getText().toString().trim() +
                            otpDigit3.getText().toString().trim() +
                            otpDigit4.getText().toString().trim() +
                            otpDigit5.getText().toString().trim() +
                            otpDigit6.getText().toString().trim();
                    new ChangePasswordTask(username).execute();
                }
            });
            // Marks a resend so a successful reply clears the open form instead of reopening it.
            // The username comes from the "share" file's Username key, not from the value this
            // popup was opened with.
            resendOtpText.setOnClickListener(view -> {
                resetPasswordInProgress = true;
                String storedUsername = sharedPreferences.getString("Username", null);
                new OtpRequestTask(storedUsername, false).execute();
            });
            changePasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            changePasswordDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Password-less login for the biometric and legacy fingerprint paths. It sends the saved
     * FP-UN/FP-PW pair with the same request shape as LoginTask and stores the same response
     * fields. It differs on the result: failure restores the normal fingerprint icon, a reset flag
     * first refreshes the fingerprint views, and success does not rewrite the saved pair.
     */
    private class FingerprintLoginTask extends AsyncTask<String, String, String> {
        /**
         * Placeholder replaced in onPreExecute. If LoadingDialog.create throws, this unshown
         * instance remains and onPostExecute can still cancel it.
         */
        ProgressDialog progressDialog = new ProgressDialog(Login.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... values) {
            try {
                // Device-ID fallback chain: telephony ID, then Build.SERIAL if that is empty, then
                // the Wi-Fi MAC with dashes removed. Any exception, such as a denied permission or
                // a null ID reaching equalsIgnoreCase, switches to ANDROID_ID instead.
                if ((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE) != null) {
                    TelephonyManager telephonyManager = (TelephonyManager)
                            getSystemService(Activity.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                }
                if (deviceId.equalsIgnoreCase("")) {
                    deviceId = Build.SERIAL;
                    if (deviceId.equalsIgnoreCase("")) {
                        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        deviceId = connectionInfo.getMacAddress();
                        deviceId = deviceId.replace("-", "");
                    }
                }
            } catch (Exception exception) {
                deviceId = Settings.Secure.getString(Login.this.getApplicationContext().getContentResolver(), "android_id");
                String statusMsg = "------------" + exception.toString();
            }
            // Credentials come from the pair saved by the last successful LoginTask, not from the
            // input fields. The terminal still comes from the on-screen field.
            username = preferenceStore.getString("FP-UN");
            password = preferenceStore.getString("FP-PW");
            terminalIdText = terminalIdView.getText().toString().trim();
            try {
                // Sends "0.0" unless a CityVersion is stored that is non-empty and not the literal
                // "null". A successful login stores AirlineCityVer there, so later logins report
                // the city-list version they already hold.
                String cityVersion = "0.0";
                if (!(preferenceStore.getString("CityVersion")).equals("") && !(preferenceStore.getString("CityVersion")).isEmpty() && !(preferenceStore.getString("CityVersion")).equals(null) && !(preferenceStore.getString("CityVersion")).equals("null")) {
                    cityVersion = preferenceStore.getString("CityVersion");
                }
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                String ipAddr = TravelApiClient.getLocalIpv4Address();
                // Request body: terminal, device ID, credentials, local IPv4, app version, fixed
                // installation/language/type markers, city version and push token.
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("TR", terminalIdText);
                jsonRequest.put("KE", deviceId);
                jsonRequest.put("UN", username);
                jsonRequest.put("UP", password);
                jsonRequest.put("IP", ipAddr);
                jsonRequest.put("V", appVersion);
                jsonRequest.put("InstallationStatus", "1");
                jsonRequest.put("Language", "en");
                jsonRequest.put("AppCityVer", cityVersion);
                jsonRequest.put("Token", preferenceStore.getString("FCM_Token"));
                jsonRequest.put("AT", "M");
                jsonRequest.put("EV", "Android");

                // MD is an array of eight Key/Value objects in a fixed order. The first two carry
                // the same OS release, and the last four carry the strings built by
                // collectDeviceInfo.
                JSONArray deviceInfoArray = new JSONArray();
                JSONObject androidVersionObj = new JSONObject();
                androidVersionObj.put("Key", "Android OS version");
                androidVersionObj.put("Value", String.valueOf(Build.VERSION.RELEASE));
                JSONObject osObj = new JSONObject();
                osObj.put("Key", "OS");
                osObj.put("Value", String.valueOf(Build.VERSION.RELEASE));
                JSONObject mobileObj = new JSONObject();
                mobileObj.put("Key", "MobileNo");
                mobileObj.put("Value", "9090909090");
                JSONObject displayObj = new JSONObject();
                displayObj.put("Key", "Display");
                displayObj.put("Value", "32 Inch");
                JSONObject modelObj = new JSONObject();
                modelObj.put("Key", "ModelName");
                modelObj.put("Value", modelName);
                JSONObject manufacturerObj = new JSONObject();
                manufacturerObj.put("Key", "MANUFACTURER");
                manufacturerObj.put("Value", manufacturerName);
                JSONObject androidVerObj = new JSONObject();
                androidVerObj.put("Key", "AndroidVersion");
                androidVerObj.put("Value", androidVersionText);
                JSONObject apiLevelObj = new JSONObject();
                apiLevelObj.put("Key", "APILevel");
                apiLevelObj.put("Value", apiLevel);

                deviceInfoArray.put(androidVersionObj);
                deviceInfoArray.put(osObj);
                deviceInfoArray.put(mobileObj);
                deviceInfoArray.put(displayObj);
                deviceInfoArray.put(modelObj);
                deviceInfoArray.put(manufacturerObj);
                deviceInfoArray.put(androidVerObj);
                deviceInfoArray.put(apiLevelObj);

                jsonRequest.put("MD", deviceInfoArray);
                // loginWithUrl is called with an empty second argument; its endpoint handling
                // lives in TravelApiClient.
                loginResponse = apiClient.loginWithUrl(jsonRequest, "");
                // Parses only when the serialised response is neither empty nor "null". Otherwise
                // it shows the "Server is Down" toast and returns null.
                if (!loginResponse.toString().equals("") && !loginResponse.toString().equals("null")) {
                    // Every getString and getJSONObject below throws JSONException when its key is
                    // missing. The first absent key stops the whole block, so fields after it keep
                    // their previous stored values.
                    resultCode = loginResponse.getString("ResultCode");
                    errorMessage = loginResponse.getString("Error");
                    JSONObject agentInfo = loginResponse.getJSONObject("_AgentInfo");
                    String ticketing = agentInfo.getString("Ticketing");
                    String mrePermission = agentInfo.getString("MRE");
                    String airlinePermission = agentInfo.getString("Airline");
                    String pgPermission = agentInfo.getString("PG");
                    String logoUrlLog = "------AAA----" + loginResponse.getString("AirlineLOGOURL");
                    preferenceStore.putString("AirlineLOGOURL", loginResponse.getString("AirlineLOGOURL"));
                    preferenceStore.putString("PTM_clientid", loginResponse.getString("PTM_clientid"));
                    preferenceStore.putString("PTM_ClientSecret", loginResponse.getString("PTM_ClientSecret"));
                    // PGOptions is a comma-separated list checked for one exact gateway token,
                    // which sets PTM_Enable to Y or N. Tokens are not trimmed, so "A, B" yields "
                    // B" with a leading space and would not match "B".
                    String pgOptions = agentInfo.getString("PGOptions");
                    String[] pgOptionsArray = pgOptions.split(",");
                    List<String> pgOptionsList = new ArrayList<String>(Arrays.asList(pgOptionsArray));
                    boolean paytmEnabled = pgOptionsList.contains("PAYTM");
                    if (paytmEnabled) {
                        preferenceStore.putString("PTM_Enable", "Y");
                    } else {
                        preferenceStore.putString("PTM_Enable", "N");
                    }
                    preferenceStore.putString("TrainCancellationDays", loginResponse.getString("TrainCancellationDays"));
                    preferenceStore.putString("TrainInsuranceAmount", loginResponse.getString("TrainInsuranceAmount"));
                    String avail = loginResponse.getString("RadiousSearch");
                    preferenceStore.putString("RadiousSearch", avail);
                    String ttLimit = loginResponse.getString("ToticketTimeLimit");
                    preferenceStore.putString("ToticketTimeLimit", ttLimit);
                    String hotelCat = loginResponse.getString("HotelStock");
                    preferenceStore.putString("HotelCategory", hotelCat);
                    String passThrough = loginResponse.getString("PassThroughCard");
                    preferenceStore.putString("PassThroughCard", passThrough);
                    String library = loginResponse.getString("CreativeLibraryURL");
                    preferenceStore.putString("CreativeLibraryURL", library);
                    String trainMeal = loginResponse.getString("TrainMeal");
                    preferenceStore.putString("TrainMeal", trainMeal);
                    String trainAvail = loginResponse.getString("TrainAvailDays");
                    preferenceStore.putString("TrainAvailDays", trainAvail);
                    String ptEnable = loginResponse.getString("PT_Enable");
                    preferenceStore.putString("PT_Enable", ptEnable);
                    String trainEnable = agentInfo.getString("Train");
                    preferenceStore.putString("Train", trainEnable);
                    String airlineSupport = loginResponse.getString("AirlineWebsupport");
                    preferenceStore.putString("AirlineWebsupport", airlineSupport);
                    String busStock = loginResponse.getString("Bus_Stock");
                    preferenceStore.putString("Bus_Stock", busStock);
                    String formUrl = loginResponse.getString("AppFormURL");
                    preferenceStore.putString("AppFormURL", formUrl);
                    String hotelRestriction = loginResponse.getString("Hotel_Travel_Restriction");
                    preferenceStore.putString("Hotel_Travel_Restriction", hotelRestriction);
                    String irctcShow = loginResponse.getString("Show_Irctc_Instruction");
                    preferenceStore.putString("Show_Irctc_Instruction", irctcShow);
                    String irctcUrl = loginResponse.getString("Irctc_Instruction_URL");
                    preferenceStore.putString("Irctc_Instruction_URL", irctcUrl);
                    String irctcPng = loginResponse.getString("Irctc_Instruction_PNG");
                    preferenceStore.putString("Irctc_Instruction_PNG", irctcPng);
                    String tdrPolicy = loginResponse.getString("Refund_TDR_Policy");
                    preferenceStore.putString("Refund_TDR_Policy", tdrPolicy);
                    String covidUrl = loginResponse.getString("CovidAlertURL");
                    preferenceStore.putString("CovidAlertURL", covidUrl);
                    String pendingVideo = loginResponse.getString("PendingTrackVideoURL");
                    preferenceStore.putString("PendingTrackVideoURL", pendingVideo);
                    String trainMailUrl = loginResponse.getString("TrainSendMailURL");
                    preferenceStore.putString("TrainSendMailURL", trainMailUrl);
                    String insureTerms = loginResponse.getString("TrainInsureTerms");
                    preferenceStore.putString("TrainInsureTerms", insureTerms);
                    String panAmount = loginResponse.getString("PanMaxAmount");
                    preferenceStore.putString("PanMaxAmount", panAmount);
                    String railImages = loginResponse.getString("railyatri_images");
                    preferenceStore.putString("railyatri_images", railImages);
                    // The eight thread values are held in fields and written to MoneyPrefs further
                    // down, together with the ad and notification values.
                    threadOnward1 = agentInfo.getString("Threadonward1");
                    threadOnward2 = agentInfo.getString("Threadonward2");
                    threadOnward3 = agentInfo.getString("Threadonward3");
                    threadOnward4 = agentInfo.getString("Threadonward4");
                    threadOnward5 = agentInfo.getString("Threadonward5");
                    threadReturn1 = agentInfo.getString("Threadreturn1");
                    threadReturn2 = agentInfo.getString("Threadreturn2");
                    threadReturn3 = agentInfo.getString("Threadreturn3");
                    String lccThread = agentInfo.getString("LCCThread");
                    preferenceStore.putString("Threadkey", lccThread);
                    String trainMacId = agentInfo.getString("TRAIN_MAC_ID");
                    preferenceStore.putString("TRAIN_MAC_ID", trainMacId);
                    String trainUserId = agentInfo.getString("TRAIN_USER_ID");
                    preferenceStore.putString("TRAIN_USER_ID", trainUserId);
                    terminalId = agentInfo.getString("TerminalID");
                    String adImage = loginResponse.getString("ADImg");
                    String notificationCount = loginResponse.getString("Not_Count");
                    String notificationId = loginResponse.getString("Not_ID");
                    String moneyTraUrl = loginResponse.getString("MoneyTra_URL");
                    String rechargeUrl = loginResponse.getString("Recharge_URL");
                    String dthUrl = loginResponse.getString("DTH_URL");
                    String landlineUrl = loginResponse.getString("Landline_URL");
                    String broadbandUrl = loginResponse.getString("Broadband_URL");
                    String datacardUrl = loginResponse.getString("Datacard_URL");
                    String electricityUrl = loginResponse.getString("Electricity_URL");
                    String gasUrl = loginResponse.getString("Gas_URL");
                    String insuranceUrl = loginResponse.getString("Insurance_URL");
                    String waterUrl = loginResponse.getString("Water_URL");
                    String airlineCity = loginResponse.getString("AirlineCity");
                    String cityVer = loginResponse.getString("AirlineCityVer");
                    String busCity = loginResponse.getString("BusCity");
                    String querystring = loginResponse.getString("Querystring");
                    // Read here and acted on in onPostExecute: "1" sends the user to the OTP reset
                    // flow instead of home.
                    passwordResetFlag = loginResponse.getString("PWDReset");
                    String transactionHistory = loginResponse.getString("TransactionHistory");
                    String accountStatement = loginResponse.getString("AccountStatement");
                    String checkBalance = loginResponse.getString("CheckTopupBalance");
                    String lastTransaction = loginResponse.getString("LastTransaction");
                    String nameFormat = loginResponse.getString("AirlineNameFormatURL");
                    String aboutUs = loginResponse.getString("AboutUs");
                    String runningMsg = loginResponse.getString("Running_msg");
                    String allowMultiUtility = loginResponse.getString("AllowMultiUtility");
                    String topupService = agentInfo.getString("AllowTopup");
                    String busAllow = agentInfo.getString("BusURL_Allow");
                    String trainAgency = agentInfo.getString("AgencyName");
                    preferenceStore.putString("TrainOTPAgencyName", trainAgency);
                    String trainAgent = agentInfo.getString("AgentID");
                    preferenceStore.putString("TrainOTPAgentID", trainAgent);
                    String trainApiUrl = loginResponse.getString("TrainAPIURL");
                    String trainMailUrl2 = loginResponse.getString("TrainMailURL");
                    String trainOtpUrl = loginResponse.getString("TrainOTP_URL");
                    String trainServiceUrl = loginResponse.getString("TrainServiceURL");
                    String hotelApiUrl = loginResponse.getString("HotelAPIURL");
                    String hotelServiceUrl = loginResponse.getString("HotelServiceURL");
                    String trainReturnUrl = loginResponse.getString("TrainReturnUrl");
                    String hotelEnable = loginResponse.getString("HotelEnable");
                    String airPanUrl = loginResponse.getString("AirPanValidateURL");
                    preferenceStore.putString("AirPanValidateURL", airPanUrl);
                    String panVerifyEnable = loginResponse.getString("PanVerifyEnable");
                    preferenceStore.putString("PanVerifyEnable", panVerifyEnable);
                    preferenceStore.putString("HotelEnable", hotelEnable);
                    preferenceStore.putString("TrainReturnUrl", trainReturnUrl);
                    preferenceStore.putString("TrainAPIURL", trainApiUrl);
                    preferenceStore.putString("TrainMailURL", trainMailUrl2);
                    preferenceStore.putString("TrainOTP_URL", trainOtpUrl);
                    preferenceStore.putString("TrainServiceURL", trainServiceUrl);
                    preferenceStore.putString("HotelAPIURL", hotelApiUrl);
                    preferenceStore.putString("HotelServiceURL", hotelServiceUrl);
                    preferenceStore.putString("NameFormat", nameFormat);
                    preferenceStore.putString("BusURL_Allow", busAllow);
                    preferenceStore.putString("TopupService", topupService);
                    preferenceStore.putString("AllowMultiUtility", allowMultiUtility);
                    preferenceStore.putString("MoneyTra_URL", moneyTraUrl);
                    preferenceStore.putString("Recharge_URL", rechargeUrl);
                    preferenceStore.putString("DTH_URL", dthUrl);
                    preferenceStore.putString("Landline_URL", landlineUrl);
                    preferenceStore.putString("Broadband_URL", broadbandUrl);
                    preferenceStore.putString("Datacard_URL", datacardUrl);
                    preferenceStore.putString("Electricity_URL", electricityUrl);
                    preferenceStore.putString("Insurance_URL", insuranceUrl);
                    preferenceStore.putString("Gas_URL", gasUrl);
                    preferenceStore.putString("Water_URL", waterUrl);
                    preferenceStore.putString("Querystring", querystring);
                    preferenceStore.putString("Running_msg", runningMsg);
                    preferenceStore.putString("AirlineCity", airlineCity);
                    preferenceStore.putString("CityVersion", cityVer);
                    preferenceStore.putString("BusCity", busCity);
                    // The train city list reuses the bus city value, and the hotel city list
                    // reuses the airline city value.
                    preferenceStore.putString("TrainCity", busCity);
                    preferenceStore.putString("HotelCity", airlineCity);
                    preferenceStore.putString("TransactionHistory", transactionHistory);
                    preferenceStore.putString("AccountStatement", accountStatement);
                    preferenceStore.putString("CheckTopupBalance", checkBalance);
                    preferenceStore.putString("LastTransaction", lastTransaction);
                    preferenceStore.putString("AboutUs", aboutUs);

                    pgServiceCharge = agentInfo.getString("PGServiceCharge");
                    maxValue = agentInfo.getString("MaxValue");
                    minValue = agentInfo.getString("MinValue");
                    // This editor batches the agent session values for the "share" file. Nothing
                    // is written there until the commit at the end of the block.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    preferenceStore.putString("Threadonward1", threadOnward1);
                    preferenceStore.putString("Threadonward2", threadOnward2);
                    preferenceStore.putString("Threadonward3", threadOnward3);
                    preferenceStore.putString("Threadonward4", threadOnward4);
                    preferenceStore.putString("Threadonward5", threadOnward5);
                    preferenceStore.putString("Threadreturn1", threadReturn1);
                    preferenceStore.putString("Threadreturn2", threadReturn2);
                    preferenceStore.putString("Threadreturn3", threadReturn3);
                    preferenceStore.putString("ADImg", adImage);
                    preferenceStore.putString("Not_Count", notificationCount);
                    preferenceStore.putString("Not_ID", notificationId);
                    editor.putString("Username", username);
                    editor.putString("Password", password);
                    editor.putString("ServiceChargePG", pgServiceCharge);
                    String agencyDetails = agentInfo.getString("AgencyAddress");
                    editor.putString("Agentdetails", agencyDetails);
                    editor.putString("MobileAccess", mrePermission);
                    editor.putString("AirlineAccess", airlinePermission);
                    editor.putString("PaymentGateWayAccess", pgPermission);
                    editor.putString("MiniTopUp", minValue);
                    editor.putString("MaxTopUp", maxValue);
                    editor.putString("TerminalType", "M");
                    editor.putString("TerminalID", terminalId);
                    String agencyName = agentInfo.getString("AgencyName");
                    editor.putString("AgencyName", agencyName);
                    String agencyId = agentInfo.getString("AgentID");
                    editor.putString("AgencyID", agencyId);
                    editor.putString("Ticketing", ticketing);
                    String privilege = agentInfo.getString("Previlage");
                    editor.putString("Previlage", privilege);
                    String airtel = agentInfo.getString("AIRURL");
                    editor.putString("AIRURL", airtel);
                    String pg = agentInfo.getString("PGURL");
                    editor.putString("PGURL", pg);
                    String mre = agentInfo.getString("MREURL");
                    editor.putString("MREURL", mre);
                    String terminalIdFromAgent = agentInfo.getString("TerminalID");
                    editor.putString("TerminalID", terminalIdFromAgent);
                    String branchId = agentInfo.getString("BranchID");
                    editor.putString("BranchID", branchId);
                    String productCode = agentInfo.getString("Product_code");
                    editor.putString("Product_code", productCode);
                    String currency = agentInfo.getString("Currency");
                    editor.putString("Currency", currency);
                    String agentType = agentInfo.getString("AgentType");
                    editor.putString("AgentType", agentType);
                    String agentIdValue = agentInfo.getString("AgentID");
                    editor.putString("AgentIDAgentID", agentIdValue);
                    preferenceStore.putString("Product_code", productCode);
                    preferenceStore.putString("AgentType", agentType);
                    String mreUrl = agentInfo.getString("MREURL");
                    new StringBuilder().append("").append(mreUrl);
                    String credit = agentInfo.getString("Credit");
                    preferenceStore.putString("Credit", credit);
                    String pGatway = agentInfo.getString("PG");
                    preferenceStore.putString("PG", pGatway);
                    String topup = agentInfo.getString("TopUp");
                    preferenceStore.putString("TopUp", topup);
                    String terminalIdPref = agentInfo.getString("TerminalID");
                    preferenceStore.putString("TerminalID", terminalIdPref);
                    String hotel = agentInfo.getString("Hotel");
                    preferenceStore.putString("Hotel", hotel);
                    String bus = agentInfo.getString("Bus");
                    preferenceStore.putString("Bus", bus);
                    String airline = agentInfo.getString("Airline");
                    preferenceStore.putString("Airline", airline);
                    preferenceStore.putString("AgencyName", agencyName);
                    String irctcTime = loginResponse.getString("IRCTC_UpdateTime");
                    preferenceStore.putString("IRCTC_UpdateTime", irctcTime);
                    // A synchronous commit, so the agent values are on disk before onPostExecute
                    // runs.
                    editor.commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
                    return null;
                }
            } catch (NullPointerException nullPointerException) {
                resultCode = null;
            } catch (JSONException jsonException) {
                try {
                    jsonException.printStackTrace();
                } catch (NullPointerException nullPointerException) {
                }
                resultCode = null;
                return jsonException.toString();
            }
            return null;
        }

        /**
         * Runs on the UI thread: dismisses the loader, re-reads the outcome from the response and
         * branches into reset, success or error handling.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Re-reading from loginResponse restores resultCode and errorMessage after a
                // background parse failure nulled them. A missing key is only printed, and a
                // NullPointerException is ignored, leaving resultCode as the background left it.
                resultCode = loginResponse.getString("ResultCode");
                errorMessage = loginResponse.getString("Error");
            } catch (JSONException jsonException) {
                try {
                    jsonException.printStackTrace();
                } catch (NullPointerException nullPointerException) {
                    showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
                    return;
                }
            } catch (NullPointerException nullPointerException) {
            }
            try {
                resetPasswordInProgress = false;
                // A success code paired with a non-null result means parsing stopped partway, so
                // the login is treated as a connection failure and the user stays on this screen.
                if (result != null && resultCode.equals("1")) {
                    showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
                    return;
                }
                if (resultCode.equals("1")) {
                    // Server-required reset: the fingerprint option is first recomputed with the
                    // same checks as onCreate. The option shows when either saved key is
                    // non-empty, which matches onCreate hiding it only when both are empty. An OTP
                    // request then starts for the stored username.
                    if (passwordResetFlag.equals("1")) {
                        keyguardManager = (KeyguardManager)
                                getSystemService(KEYGUARD_SERVICE);
                        int sdkVersion = Build.VERSION.SDK_INT;
                        fingerprintManager = (FingerprintManager)
                                getSystemService(Context.FINGERPRINT_SERVICE);
                        try {
                            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                                FingerprintManager fingerprintManager = (FingerprintManager)
                                        getSystemService(Context.FINGERPRINT_SERVICE);
                                if (!fingerprintManager.isHardwareDetected()) {
                                    fingerprintNormalIcon.setVisibility(View.GONE);
                                    fingerprintSuccessIcon.setVisibility(View.GONE);
                                    fingerprintFailedIcon.setVisibility(View.GONE);
                                    fingerprintHint.setVisibility(View.GONE);
                                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                                    fingerprintNormalIcon.setVisibility(View.GONE);
                                    fingerprintSuccessIcon.setVisibility(View.GONE);
                                    fingerprintFailedIcon.setVisibility(View.GONE);
                                    fingerprintHint.setVisibility(View.GONE);
                                } else {
                                    if (ContextCompat.checkSelfPermission(Login.this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                                        Toast.makeText(Login.this, "Fingerprint Permission not granted", Toast.LENGTH_SHORT).show();
                                        fingerprintNormalIcon.setVisibility(View.GONE);
                                        fingerprintSuccessIcon.setVisibility(View.GONE);
                                        fingerprintFailedIcon.setVisibility(View.GONE);
                                        fingerprintHint.setVisibility(View.GONE);
                                    } else {
                                        if (!preferenceStore.getString("FP-PW").isEmpty() || !preferenceStore.getString("FP-UN").isEmpty()) {
                                            if (sdkVersion >= Build.VERSION_CODES.R) {
                                                setupBiometricPrompt();
                                            } else {
                                                fingerprintHint.setText("Touch Fingerprint Sensor to Login");
                                                startFingerprintAuth();
                                            }
                                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                        } else {
                                            fingerprintNormalIcon.setVisibility(View.GONE);
                                            fingerprintSuccessIcon.setVisibility(View.GONE);
                                            fingerprintFailedIcon.setVisibility(View.GONE);
                                            fingerprintHint.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                fingerprintNormalIcon.setVisibility(View.GONE);
                                fingerprintSuccessIcon.setVisibility(View.GONE);
                                fingerprintFailedIcon.setVisibility(View.GONE);
                                fingerprintFailedIcon.setVisibility(View.GONE);
                                fingerprintHint.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        String storedUsernameFP = sharedPreferences.getString("Username", null);
                        // Passing false makes the change-password popup show its resend link.
                        // resetPasswordInProgress was cleared above, so a successful reply opens
                        // the popup.
                        new OtpRequestTask(storedUsernameFP, false).execute();
                    } else {
                        SharedPreferences.Editor editor;
                        try {
                            editor = sharedPreferences.edit();
                            // The whole raw response is kept under login_res before the individual
                            // agent fields are rewritten below.
                            editor.putString("login_res", loginResponse.toString());
                            editor.commit();
                            JSONObject agentInfo = loginResponse.getJSONObject("_AgentInfo");
                            List<String> secondList = new ArrayList<>();
                            List<String> thirdList = new ArrayList<>();
                            List<String> fourthList = new ArrayList<>();

                            for (Object item : secondList.toArray()) {
                                if (secondList.indexOf(item) != secondList.lastIndexOf(item)) {
                                    secondList.remove(secondList.lastIndexOf(item));
                                }
                            }
                            String secondListStr = "";
                            for (String item : secondList) {
                                secondListStr += item + ",";
                            }
                            for (Object item : thirdList.toArray()) {
                                if (thirdList.indexOf(item) != thirdList.lastIndexOf(item)) {
                                    thirdList.remove(thirdList.lastIndexOf(item));
                                }
                            }
                            String thirdListStr = "";
                            for (String item : thirdList) {
                                thirdListStr += item + ",";
                            }
                            for (Object item : fourthList.toArray()) {
                                if (fourthList.indexOf(item) != fourthList.lastIndexOf(item)) {
                                    fourthList.remove(fourthList.lastIndexOf(item));
                                }
                            }
                            String fourthListStr = "";
                            for (String item : fourthList) {
                                fourthListStr += item + ",";
                            }
                            editor = sharedPreferences.edit();
                            editor.putString("s", secondListStr);
                            editor.putString("ss", thirdListStr);
                            editor.putString("sss", fourthListStr);
                            editor.commit();
                            String ticketingValue = agentInfo.getString("Ticketing");
                            terminalId = agentInfo.getString("TerminalID");
                            pgServiceCharge = agentInfo.getString("PGServiceCharge");
                            maxValue = agentInfo.getString("MaxValue");
                            minValue = agentInfo.getString("MinValue");
                            editor = sharedPreferences.edit();
                            editor.putString("AgencyName", agentInfo.getString("AgencyName"));
                            editor.putString("Username", username);
                            editor.putString("Agentdetails", agentInfo.getString("AgencyAddress"));
                            editor.putString("Password", password);
                            editor.putString("ServiceChargePG", pgServiceCharge);
                            editor.putString("MiniTopUp", minValue);
                            editor.putString("MaxTopUp", maxValue);
                            editor.putString("TerminalType", "M");
                            editor.putString("TerminalID", terminalId);
                            editor.putString("Ticketing", ticketingValue);
                            editor.putString("EmailID", agentInfo.getString("EmailID"));
                            editor.putString("PhoneNo", agentInfo.getString("PhoneNo"));
                            String airtelValue = agentInfo.getString("AIRURL");
                            // A slash is appended to the air and MRE base URLs. Example: "h/api"
                            // is stored as "h/api/". This overwrites the slash-less value stored
                            // during the background parse.
                            editor.putString("AIRURL", airtelValue + "/");
                            editor.putString("PGURL", agentInfo.getString("PGURL"));
                            editor.putString("MREURL", agentInfo.getString("MREURL") + "/");
                            new StringBuilder().append("").append(agentInfo.getString("MREURL"))
                                    .append("\n").append(agentInfo.getString("PGURL"))
                                    .append("\n").append(agentInfo.getString("AIRURL"));
                            editor.commit();
                            preferenceStore.putString("EmailID", agentInfo.getString("EmailID"));
                            preferenceStore.putString("PhoneNo", agentInfo.getString("PhoneNo"));
                            preferenceStore.putString("AgencyName", agentInfo.getString("AgencyName"));
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        // UNN prefills the username on the next visit. LoginSuccess "T" is set
                        // before the cache is emptied and the home screen opens.
                        preferenceStore.putString("UNN", username);
                        preferenceStore.putString("LoginSuccess", "T");
                        clearCache(Login.this);
                        Intent intent = new Intent(Login.this, Home_pelrelio.class);
                        // This screen is finished before Home_pelrelio starts, so Back from home
                        // does not return here. The fade animation replaces the default
                        // transition.
                        Login.this.finish();
                        startActivity(intent);
                        Login.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                } else {
                    // A rejected fingerprint login restores the normal icon so the user can tap
                    // and try again.
                    fingerprintNormalIcon.setVisibility(View.VISIBLE);
                    fingerprintSuccessIcon.setVisibility(View.GONE);
                    // Messages containing the store phrase are treated as update requests and open
                    // the store dialog; anything else appears in the standard error dialog.
                    if (errorMessage.contains("Play store")) {
                        showUpdateDialog(Login.this, errorMessage);
                    } else {
                        showErrorDialog(errorMessage);
                    }
                }
            } catch (NullPointerException nullPointerException) {
                showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        /**
         * Shows a non-cancellable, indeterminate loader. A RuntimeException while building it is
         * only printed, and the request still runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = LoadingDialog.create(Login.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (RuntimeException runtimeException) {
                String errorMsg = "RunTimeException-LoginPageAsync" + runtimeException.toString();
                System.out.println(errorMsg);
            }
        }
    }

    /**
     * Password login started by the login button. Compared with FingerprintLoginTask, it reads
     * credentials from the input fields, and on success it also saves them as FP-UN/FP-PW,
     * enabling fingerprint login on later visits. Its email and phone values are trimmed before
     * storage.
     */
    private class LoginTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(Login.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // Same device-ID fallback chain as FingerprintLoginTask: telephony ID, serial,
                // Wi-Fi MAC, and ANDROID_ID on any exception.
                if ((TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE) != null) {
                    TelephonyManager telephonyManager = (TelephonyManager)
                            getSystemService(Activity.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                }
                if (deviceId.equalsIgnoreCase("")) {
                    deviceId = Build.SERIAL;
                    if (deviceId.equalsIgnoreCase("")) {
                        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        deviceId = connectionInfo.getMacAddress();
                        deviceId = deviceId.replace("-", "");
                    }
                }
            } catch (Exception exception) {
                deviceId = Settings.Secure.getString(Login.this.getApplicationContext().getContentResolver(), "android_id");
                String statusMsg = "------------" + exception.toString();
            }
            // Credentials are trimmed here, after validateLoginInputs has already rejected blank
            // values.
            username = usernameField.getText().toString().trim();
            password = passwordField.getText().toString().trim();
            terminalIdText = terminalIdView.getText().toString().trim();
            try {
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                String cityVersion = "0.0";
                // Same city-version rule as the fingerprint task: "0.0" unless a real stored value
                // exists.
                if (!(preferenceStore.getString("CityVersion")).equals("") && !(preferenceStore.getString("CityVersion")).isEmpty() && !(preferenceStore.getString("CityVersion")).equals(null) && !(preferenceStore.getString("CityVersion")).equals("null")) {
                    cityVersion = preferenceStore.getString("CityVersion");
                }
                String ipAddr = TravelApiClient.getLocalIpv4Address();
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("TR", terminalIdText);
                jsonRequest.put("KE", deviceId);
                jsonRequest.put("UN", username);
                jsonRequest.put("UP", password);
                jsonRequest.put("IP", ipAddr);
                jsonRequest.put("V", appVersion);
                jsonRequest.put("InstallationStatus", "1");
                jsonRequest.put("Language", "en");
                jsonRequest.put("AppCityVer", cityVersion);
                jsonRequest.put("Token", preferenceStore.getString("FCM_Token"));
                jsonRequest.put("AT", "M");
                jsonRequest.put("EV", "Android");

                JSONArray deviceInfoArray = new JSONArray();
                JSONObject androidVersionObj = new JSONObject();
                androidVersionObj.put("Key", "Android OS version");
                androidVersionObj.put("Value", String.valueOf(Build.VERSION.RELEASE));
                JSONObject osObj = new JSONObject();
                osObj.put("Key", "OS");
                osObj.put("Value", String.valueOf(Build.VERSION.RELEASE));
                JSONObject mobileObj = new JSONObject();
                mobileObj.put("Key", "MobileNo");
                mobileObj.put("Value", "9090909090");
                JSONObject displayObj = new JSONObject();
                displayObj.put("Key", "Display");
                displayObj.put("Value", "32 Inch");
                JSONObject modelObj = new JSONObject();
                modelObj.put("Key", "ModelName");
                modelObj.put("Value", modelName);
                JSONObject manufacturerObj = new JSONObject();
                manufacturerObj.put("Key", "MANUFACTURER");
                manufacturerObj.put("Value", manufacturerName);
                JSONObject androidVerObj = new JSONObject();
                androidVerObj.put("Key", "AndroidVersion");
                androidVerObj.put("Value", androidVersionText);
                JSONObject apiLevelObj = new JSONObject();
                apiLevelObj.put("Key", "APILevel");
                apiLevelObj.put("Value", apiLevel);

                deviceInfoArray.put(androidVersionObj);
                deviceInfoArray.put(osObj);
                deviceInfoArray.put(mobileObj);
                deviceInfoArray.put(displayObj);
                deviceInfoArray.put(modelObj);
                deviceInfoArray.put(manufacturerObj);
                deviceInfoArray.put(androidVerObj);
                deviceInfoArray.put(apiLevelObj);

                // The request body and eight-entry MD array match FingerprintLoginTask's field for
                // field, so server-side parsing sees the same shape from both paths.
                jsonRequest.put("MD", deviceInfoArray);
                loginResponse = apiClient.loginWithUrl(jsonRequest, "");
                // The same stop-at-first-missing-key parse as FingerprintLoginTask applies from
                // here on.
                if (!loginResponse.toString().equals("") && !loginResponse.toString().equals("null")) {
                    resultCode = loginResponse.getString("ResultCode");
                    errorMessage = loginResponse.getString("Error");
                    JSONObject agentInfo = loginResponse.getJSONObject("_AgentInfo");
                    String ticketing = agentInfo.getString("Ticketing");
                    String mrePermission = agentInfo.getString("MRE");
                    String airlinePermission = agentInfo.getString("Airline");
                    String pgPermission = agentInfo.getString("PG");
                    String logoUrlLog = "------AAA----" + loginResponse.getString("AirlineLOGOURL");
                    preferenceStore.putString("AirlineLOGOURL", loginResponse.getString("AirlineLOGOURL"));
                    preferenceStore.putString("PTM_clientid", loginResponse.getString("PTM_clientid"));
                    preferenceStore.putString("PTM_ClientSecret", loginResponse.getString("PTM_ClientSecret"));
                    String pgOptions = agentInfo.getString("PGOptions");
                    String[] pgOptionsArray = pgOptions.split(",");
                    List<String> pgOptionsList = new ArrayList<String>(Arrays.asList(pgOptionsArray));
                    // PTM_Enable is Y only when the exact gateway token appears among the
                    // comma-separated options.
                    boolean paytmEnabled = pgOptionsList.contains("PAYTM");
                    if (paytmEnabled) {
                        preferenceStore.putString("PTM_Enable", "Y");
                    } else {
                        preferenceStore.putString("PTM_Enable", "N");
                    }
                    preferenceStore.putString("TrainCancellationDays", loginResponse.getString("TrainCancellationDays"));
                    preferenceStore.putString("TrainInsuranceAmount", loginResponse.getString("TrainInsuranceAmount"));
                    String avail = loginResponse.getString("RadiousSearch");
                    preferenceStore.putString("RadiousSearch", avail);
                    String ttLimit = loginResponse.getString("ToticketTimeLimit");
                    preferenceStore.putString("ToticketTimeLimit", ttLimit);
                    String hotelCat = loginResponse.getString("HotelStock");
                    preferenceStore.putString("HotelCategory", hotelCat);
                    String passThrough = loginResponse.getString("PassThroughCard");
                    preferenceStore.putString("PassThroughCard", passThrough);
                    String library = loginResponse.getString("CreativeLibraryURL");
                    preferenceStore.putString("CreativeLibraryURL", library);
                    String trainMeal = loginResponse.getString("TrainMeal");
                    preferenceStore.putString("TrainMeal", trainMeal);
                    String trainAvail = loginResponse.getString("TrainAvailDays");
                    preferenceStore.putString("TrainAvailDays", trainAvail);
                    String ptEnable = loginResponse.getString("PT_Enable");
                    preferenceStore.putString("PT_Enable", ptEnable);
                    String trainEnable = agentInfo.getString("Train");
                    preferenceStore.putString("Train", trainEnable);
                    String airlineSupport = loginResponse.getString("AirlineWebsupport");
                    preferenceStore.putString("AirlineWebsupport", airlineSupport);
                    String busStock = loginResponse.getString("Bus_Stock");
                    preferenceStore.putString("Bus_Stock", busStock);
                    String formUrl = loginResponse.getString("AppFormURL");
                    preferenceStore.putString("AppFormURL", formUrl);
                    String hotelRestriction = loginResponse.getString("Hotel_Travel_Restriction");
                    preferenceStore.putString("Hotel_Travel_Restriction", hotelRestriction);
                    String irctcShow = loginResponse.getString("Show_Irctc_Instruction");
                    preferenceStore.putString("Show_Irctc_Instruction", irctcShow);
                    String irctcUrl = loginResponse.getString("Irctc_Instruction_URL");
                    preferenceStore.putString("Irctc_Instruction_URL", irctcUrl);
                    String irctcPng = loginResponse.getString("Irctc_Instruction_PNG");
                    preferenceStore.putString("Irctc_Instruction_PNG", irctcPng);
                    String tdrPolicy = loginResponse.getString("Refund_TDR_Policy");
                    preferenceStore.putString("Refund_TDR_Policy", tdrPolicy);
                    String covidUrl = loginResponse.getString("CovidAlertURL");
                    preferenceStore.putString("CovidAlertURL", covidUrl);
                    String pendingVideo = loginResponse.getString("PendingTrackVideoURL");
                    preferenceStore.putString("PendingTrackVideoURL", pendingVideo);
                    String trainMailUrl = loginResponse.getString("TrainSendMailURL");
                    preferenceStore.putString("TrainSendMailURL", trainMailUrl);
                    String insureTerms = loginResponse.getString("TrainInsureTerms");
                    preferenceStore.putString("TrainInsureTerms", insureTerms);
                    String panAmount = loginResponse.getString("PanMaxAmount");
                    preferenceStore.putString("PanMaxAmount", panAmount);
                    String railImages = loginResponse.getString("railyatri_images");
                    preferenceStore.putString("railyatri_images", railImages);
                    threadOnward1 = agentInfo.getString("Threadonward1");
                    threadOnward2 = agentInfo.getString("Threadonward2");
                    threadOnward3 = agentInfo.getString("Threadonward3");
                    threadOnward4 = agentInfo.getString("Threadonward4");
                    threadOnward5 = agentInfo.getString("Threadonward5");
                    threadReturn1 = agentInfo.getString("Threadreturn1");
                    threadReturn2 = agentInfo.getString("Threadreturn2");
                    threadReturn3 = agentInfo.getString("Threadreturn3");
                    threadReturn3 = agentInfo.getString("Threadreturn3");
                    String trainMacId = agentInfo.getString("TRAIN_MAC_ID");
                    preferenceStore.putString("TRAIN_MAC_ID", trainMacId);
                    String trainUserId = agentInfo.getString("TRAIN_USER_ID");
                    preferenceStore.putString("TRAIN_USER_ID", trainUserId);
                    new StringBuilder().append("---").append(preferenceStore.getString("TRAIN_MAC_ID"));
                    new StringBuilder().append("---").append(preferenceStore.getString("TRAIN_USER_ID"));
                    String lccThread = agentInfo.getString("LCCThread");
                    preferenceStore.putString("Threadkey", lccThread);
                    terminalId = agentInfo.getString("TerminalID");
                    String adImage = loginResponse.getString("ADImg");
                    String notificationCount = loginResponse.getString("Not_Count");
                    String notificationId = loginResponse.getString("Not_ID");
                    String moneyTraUrl = loginResponse.getString("MoneyTra_URL");
                    String rechargeUrl = loginResponse.getString("Recharge_URL");
                    String dthUrl = loginResponse.getString("DTH_URL");
                    String landlineUrl = loginResponse.getString("Landline_URL");
                    String broadbandUrl = loginResponse.getString("Broadband_URL");
                    String datacardUrl = loginResponse.getString("Datacard_URL");
                    String electricityUrl = loginResponse.getString("Electricity_URL");
                    String gasUrl = loginResponse.getString("Gas_URL");
                    String insuranceUrl = loginResponse.getString("Insurance_URL");
                    String waterUrl = loginResponse.getString("Water_URL");
                    String airlineCity = loginResponse.getString("AirlineCity");
                    String cityVer = loginResponse.getString("AirlineCityVer");
                    String busCity = loginResponse.getString("BusCity");
                    String querystring = loginResponse.getString("Querystring");
                    // Decides in onPostExecute between the OTP reset flow and the home screen.
                    passwordResetFlag = loginResponse.getString("PWDReset");
                    String trainApiUrl = loginResponse.getString("TrainAPIURL");
                    String trainMailUrl2 = loginResponse.getString("TrainMailURL");
                    String trainOtpUrl = loginResponse.getString("TrainOTP_URL");
                    String trainReturnUrl = loginResponse.getString("TrainReturnUrl");
                    String trainServiceUrl = loginResponse.getString("TrainServiceURL");
                    String hotelApiUrl = loginResponse.getString("HotelAPIURL");
                    String hotelServiceUrl = loginResponse.getString("HotelServiceURL");
                    String hotelEnable = loginResponse.getString("HotelEnable");
                    String airPanUrl = loginResponse.getString("AirPanValidateURL");
                    preferenceStore.putString("AirPanValidateURL", airPanUrl);
                    String panVerifyEnable = loginResponse.getString("PanVerifyEnable");
                    preferenceStore.putString("PanVerifyEnable", panVerifyEnable);
                    preferenceStore.putString("HotelEnable", hotelEnable);
                    preferenceStore.putString("TrainAPIURL", trainApiUrl);
                    preferenceStore.putString("TrainMailURL", trainMailUrl2);
                    preferenceStore.putString("TrainOTP_URL", trainOtpUrl);
                    preferenceStore.putString("TrainServiceURL", trainServiceUrl);
                    preferenceStore.putString("HotelAPIURL", hotelApiUrl);
                    preferenceStore.putString("HotelServiceURL", hotelServiceUrl);
                    preferenceStore.putString("TrainReturnUrl", trainReturnUrl);
                    String transactionHistory = loginResponse.getString("TransactionHistory");
                    String accountStatement = loginResponse.getString("AccountStatement");
                    String checkBalance = loginResponse.getString("CheckTopupBalance");
                    String lastTransaction = loginResponse.getString("LastTransaction");
                    String nameFormat = loginResponse.getString("AirlineNameFormatURL");
                    String aboutUs = loginResponse.getString("AboutUs");
                    String allowMultiUtility = loginResponse.getString("AllowMultiUtility");
                    String topupService = agentInfo.getString("AllowTopup");
                    String busAllow = agentInfo.getString("BusURL_Allow");
                    String trainAgency = agentInfo.getString("AgencyName");
                    preferenceStore.putString("TrainOTPAgencyName", trainAgency);
                    String trainAgent = agentInfo.getString("AgentID");
                    preferenceStore.putString("TrainOTPAgentID", trainAgent);
                    preferenceStore.putString("NameFormat", nameFormat);
                    preferenceStore.putString("BusURL_Allow", busAllow);
                    preferenceStore.putString("TopupService", topupService);
                    preferenceStore.putString("AllowMultiUtility", allowMultiUtility);
                    preferenceStore.putString("MoneyTra_URL", moneyTraUrl);
                    preferenceStore.putString("Recharge_URL", rechargeUrl);
                    preferenceStore.putString("DTH_URL", dthUrl);
                    preferenceStore.putString("Landline_URL", landlineUrl);
                    preferenceStore.putString("Broadband_URL", broadbandUrl);
                    preferenceStore.putString("Datacard_URL", datacardUrl);
                    preferenceStore.putString("Electricity_URL", electricityUrl);
                    preferenceStore.putString("Insurance_URL", insuranceUrl);
                    preferenceStore.putString("Gas_URL", gasUrl);
                    preferenceStore.putString("Water_URL", waterUrl);
                    preferenceStore.putString("Querystring", querystring);
                    preferenceStore.putString("AirlineCity", airlineCity);
                    preferenceStore.putString("CityVersion", cityVer);
                    preferenceStore.putString("BusCity", busCity);
                    // Train and hotel city lists reuse the bus and airline city values
                    // respectively.
                    preferenceStore.putString("TrainCity", busCity);
                    preferenceStore.putString("HotelCity", airlineCity);
                    preferenceStore.putString("TransactionHistory", transactionHistory);
                    preferenceStore.putString("AccountStatement", accountStatement);
                    preferenceStore.putString("CheckTopupBalance", checkBalance);
                    preferenceStore.putString("LastTransaction", lastTransaction);
                    preferenceStore.putString("AboutUs", aboutUs);
                    pgServiceCharge = agentInfo.getString("PGServiceCharge");
                    maxValue = agentInfo.getString("MaxValue");
                    minValue = agentInfo.getString("MinValue");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    preferenceStore.putString("Threadonward1", threadOnward1);
                    preferenceStore.putString("Threadonward2", threadOnward2);
                    preferenceStore.putString("Threadonward3", threadOnward3);
                    preferenceStore.putString("Threadonward4", threadOnward4);
                    preferenceStore.putString("Threadonward5", threadOnward5);
                    preferenceStore.putString("Threadreturn1", threadReturn1);
                    preferenceStore.putString("Threadreturn2", threadReturn2);
                    preferenceStore.putString("Threadreturn3", threadReturn3);
                    preferenceStore.putString("ADImg", adImage);
                    preferenceStore.putString("Not_Count", notificationCount);
                    preferenceStore.putString("Not_ID", notificationId);
                    editor.putString("Username", username);
                    editor.putString("Password", password);
                    editor.putString("ServiceChargePG", pgServiceCharge);
                    String agencyDetails = agentInfo.getString("AgencyAddress");
                    editor.putString("Agentdetails", agencyDetails);
                    editor.putString("MobileAccess", mrePermission);
                    editor.putString("AirlineAccess", airlinePermission);
                    editor.putString("PaymentGateWayAccess", pgPermission);
                    editor.putString("MiniTopUp", minValue);
                    editor.putString("MaxTopUp", maxValue);
                    editor.putString("TerminalType", "M");
                    editor.putString("TerminalID", terminalId);
                    String agencyName = agentInfo.getString("AgencyName");
                    editor.putString("AgencyName", agencyName);
                    String agencyId = agentInfo.getString("AgentID");
                    editor.putString("AgencyID", agencyId);
                    editor.putString("Ticketing", ticketing);
                    String privilege = agentInfo.getString("Previlage");
                    editor.putString("Previlage", privilege);
                    String airtel = agentInfo.getString("AIRURL");
                    editor.putString("AIRURL", airtel);
                    String pg = agentInfo.getString("PGURL");
                    editor.putString("PGURL", pg);
                    String mre = agentInfo.getString("MREURL");
                    editor.putString("MREURL", mre);
                    String terminalIdFromAgent = agentInfo.getString("TerminalID");
                    editor.putString("TerminalID", terminalIdFromAgent);
                    String branchId = agentInfo.getString("BranchID");
                    editor.putString("BranchID", branchId);
                    String productCode = agentInfo.getString("Product_code");
                    editor.putString("Product_code", productCode);
                    String currency = agentInfo.getString("Currency");
                    editor.putString("Currency", currency);
                    String agentType = agentInfo.getString("AgentType");
                    editor.putString("AgentType", agentType);
                    String agentIdValue = agentInfo.getString("AgentID");
                    editor.putString("AgentIDAgentID", agentIdValue);
                    String runningMsg = loginResponse.getString("Running_msg");
                    preferenceStore.putString("Product_code", productCode);
                    preferenceStore.putString("AgentType", agentType);
                    String mreUrl = agentInfo.getString("MREURL");
                    new StringBuilder().append("").append(mreUrl);
                    String credit = agentInfo.getString("Credit");
                    preferenceStore.putString("Credit", credit);
                    String pGatway = agentInfo.getString("PG");
                    preferenceStore.putString("PG", pGatway);
                    String topup = agentInfo.getString("TopUp");
                    preferenceStore.putString("TopUp", topup);
                    String terminalIdPref = agentInfo.getString("TerminalID");
                    preferenceStore.putString("TerminalID", terminalIdPref);
                    String hotel = agentInfo.getString("Hotel");
                    preferenceStore.putString("Hotel", hotel);
                    String bus = agentInfo.getString("Bus");
                    preferenceStore.putString("Bus", bus);
                    String airline = agentInfo.getString("Airline");
                    preferenceStore.putString("Airline", airline);
                    preferenceStore.putString("Running_msg", runningMsg);
                    preferenceStore.putString("AgencyName", agencyName);
                    String irctcTime = loginResponse.getString("IRCTC_UpdateTime");
                    preferenceStore.putString("IRCTC_UpdateTime", irctcTime);
                    // Commits the batched "share" values synchronously before returning to the UI
                    // thread.
                    editor.commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
                    return null;
                }
            } catch (NullPointerException nullPointerException) {
                // A null response object lands here; resultCode becomes null so onPostExecute
                // shows the server-error popup.
                resultCode = null;
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                resultCode = null;
                // The exception text becomes the non-null result that onPostExecute reads as a
                // partial parse.
                return jsonException.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // ResultCode and Error are re-read from the stored response. A missing key is only
                // printed, and a NullPointerException keeps the value from the background step.
                resultCode = loginResponse.getString("ResultCode");
                errorMessage = loginResponse.getString("Error");
            } catch (JSONException jsonException) {
                try {
                    jsonException.printStackTrace();
                } catch (NullPointerException nullPointerException) {
                    showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
                    return;
                }
            } catch (NullPointerException nullPointerException) {
            }
            try {
                resetPasswordInProgress = false;
                // A success code with a non-null result means the parse stopped early, so the user
                // sees the connection message and stays on the login screen.
                if (result != null && resultCode.equals("1")) {
                    showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
                    return;
                }
                if (resultCode.equals("1")) {
                    if (passwordResetFlag.equals("1")) {
                        // Unlike the fingerprint task, this reset path starts the OTP request
                        // without refreshing the fingerprint views.
                        String storedUsername = sharedPreferences.getString("Username", null);
                        new OtpRequestTask(storedUsername, false).execute();
                    } else {
                        SharedPreferences.Editor editor;
                        try {
                            editor = sharedPreferences.edit();
                            editor.putString("login_res", loginResponse.toString());
                            editor.commit();
                            JSONObject agentInfo = loginResponse.getJSONObject("_AgentInfo");
                            List<String> secondList = new ArrayList<>();
                            List<String> thirdList = new ArrayList<>();
                            List<String> fourthList = new ArrayList<>();

                            for (Object item : secondList.toArray()) {
                                if (secondList.indexOf(item) != secondList.lastIndexOf(item)) {
                                    secondList.remove(secondList.lastIndexOf(item));
                                }
                            }
                            String secondListStr = "";
                            for (String item : secondList) {
                                secondListStr += item + ",";
                            }
                            for (Object item : thirdList.toArray()) {
                                if (thirdList.indexOf(item) != thirdList.lastIndexOf(item)) {
                                    thirdList.remove(thirdList.lastIndexOf(item));
                                }
                            }
                            String thirdListStr = "";
                            for (String item : thirdList) {
                                thirdListStr += item + ",";
                            }
                            for (Object item : fourthList.toArray()) {
                                if (fourthList.indexOf(item) != fourthList.lastIndexOf(item)) {
                                    fourthList.remove(fourthList.lastIndexOf(item));
                                }
                            }
                            String fourthListStr = "";
                            for (String item : fourthList) {
                                fourthListStr += item + ",";
                            }
                            editor = sharedPreferences.edit();
                            editor.putString("s", secondListStr);
                            editor.putString("ss", thirdListStr);
                            editor.putString("sss", fourthListStr);
                            editor.commit();
                            String ticketingValue = agentInfo.getString("Ticketing");
                            terminalId = agentInfo.getString("TerminalID");
                            pgServiceCharge = agentInfo.getString("PGServiceCharge");
                            maxValue = agentInfo.getString("MaxValue");
                            minValue = agentInfo.getString("MinValue");
                            editor = sharedPreferences.edit();
                            editor.putString("AgencyName", agentInfo.getString("AgencyName"));
                            editor.putString("Username", username);
                            editor.putString("Agentdetails", agentInfo.getString("AgencyAddress"));
                            editor.putString("Password", password);
                            editor.putString("ServiceChargePG", pgServiceCharge);
                            editor.putString("MiniTopUp", minValue);
                            editor.putString("MaxTopUp", maxValue);
                            editor.putString("TerminalType", "M");
                            editor.putString("TerminalID", terminalId);
                            editor.putString("Ticketing", ticketingValue);
                            // Email and phone are trimmed before storage here, in both the "share"
                            // file and MoneyPrefs.
                            editor.putString("EmailID", agentInfo.getString("EmailID").trim());
                            editor.putString("PhoneNo", agentInfo.getString("PhoneNo").trim());
                            String airtelValue = agentInfo.getString("AIRURL");
                            editor.putString("AIRURL", airtelValue + "/");
                            editor.putString("PGURL", agentInfo.getString("PGURL"));
                            editor.putString("MREURL", agentInfo.getString("MREURL") + "/");
                            new StringBuilder().append("").append(agentInfo.getString("MREURL"))
                                    .append("\n").append(agentInfo.getString("PGURL"))
                                    .append("\n").append(agentInfo.getString("AIRURL"));
                            editor.commit();
                            preferenceStore.putString("EmailID", agentInfo.getString("EmailID").trim());
                            preferenceStore.putString("PhoneNo", agentInfo.getString("PhoneNo").trim());
                            preferenceStore.putString("AgencyName", agentInfo.getString("AgencyName").trim());
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        // The entered credentials become the saved pair used by
                        // FingerprintLoginTask. onCreate shows the fingerprint option on the next
                        // visit when the device supports it.
                        preferenceStore.putString("UNN", username);
                        preferenceStore.putString("FP-PW", password);
                        preferenceStore.putString("FP-UN", username);
                        preferenceStore.putString("LoginSuccess", "T");
                        clearCache(Login.this);
                        // The keyboard is hidden before leaving, so it does not stay open over the
                        // home screen's entrance animation.
                        hideKeyboard();
                        Intent intent = new Intent(Login.this, Home_pelrelio.class);
                        Login.this.finish();
                        startActivity(intent);
                        Login.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                } else if (errorMessage.contains("Play store")) {
                    showUpdateDialog(Login.this, errorMessage);
                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (NullPointerException nullPointerException) {
                showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = LoadingDialog.create(Login.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (RuntimeException runtimeException) {
                String errorMsg = "RunTimeException-LoginPageAsync" + runtimeException.toString();
                System.out.println(errorMsg);
            }
        }
    }

    /**
     * Submits the six-digit OTP and the new password for verification. On success it clears the
     * saved fingerprint credentials, closes the OTP form and shows the service message. On failure
     * it shows the message and empties the boxes for another try.
     */
    public class ChangePasswordTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Login.this, R.style.Theme_MyDialog);
        String username;

        public ChangePasswordTask(String username2) {
            username = username2;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Terminalid must be at least 12 characters, because its first 12 are sent as
                // AgentID. Example: "ABCDEFGHIJKLMN" sends AgentID "ABCDEFGHIJKL". A shorter or
                // missing value throws outside the JSONException catch.
                String terminalIdValue = sharedPreferences.getString("Terminalid", null);
                String agentId = terminalIdValue.substring(0, 12);
                String airtelUrl = sharedPreferences.getString("AIRURL", null);
                apiResponse = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                String ipAddr = TravelApiClient.getLocalIpv4Address();
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("TerminalID", terminalIdValue);
                jsonRequest.put("UserName", username);
                jsonRequest.put("AgentID", agentId);
                jsonRequest.put("IpAddress", ipAddr);
                // Old and new password fields are sent empty. The new password travels trimmed in
                // OTPPAssword alongside the OTP.
                jsonRequest.put("OldPassword", "");
                jsonRequest.put("NewPassword", "");
                jsonRequest.put("TerminalType", sharedPreferences.getString("TerminalType", null));
                jsonRequest.put("OTP", enteredOtp);
                jsonRequest.put("OTPPAssword", newPasswordField.getText().toString().trim());
                // The verification call goes to the AIRURL base saved in the "share" file by a
                // previous login.
                apiResponse = apiClient.verifyOtpWithPasswordUpdate(jsonRequest, airtelUrl);
                otpErrorMessage = apiResponse.getString("Error");
                otpResultCode = apiResponse.getString("ResultCode");
            } catch (JSONException jsonException) {
                String errorMsg = "ChangePass-Exception-" + jsonException.toString();
                System.out.println(errorMsg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Clearing FP-UN and FP-PW keeps fingerprint login from replaying the old
                // password. onCreate then hides the fingerprint option until the next password
                // login.
                if (otpResultCode.equals("1")) {
                    preferenceStore.putString("FP-PW", "");
                    preferenceStore.putString("FP-UN", "");
                    changePasswordDialog.dismiss();
                    showOtpMessagePopup(otpErrorMessage);
                } else {
                    showOtpMessagePopup(otpErrorMessage);
                    // Empty boxes let showOtpMessagePopup's OK button put focus back on box one
                    // for re-entry.
                    otpDigit1.setText("");
                    otpDigit2.setText("");
                    otpDigit3.setText("");
                    otpDigit4.setText("");
                    otpDigit5.setText("");
                    otpDigit6.setText("");
                    otpDigit1.clearFocus();
                    otpDigit2.clearFocus();
                    otpDigit3.clearFocus();
                    otpDigit4.clearFocus();
                    otpDigit5.clearFocus();
                    otpDigit6.clearFocus();
                }
            } catch (NullPointerException nullPointerException) {
                showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task is cancelled before the loader appears. AsyncTask then
            // skips onPostExecute, so no dialog needs closing.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }
            progressDialog = LoadingDialog.create(Login.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Asks the service to send an OTP for the given user and stores the masked-contact reference
     * for the change-password popup. fromForgotFlow is passed to that popup to decide whether the
     * resend link shows.
     */
    public class OtpRequestTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Login.this, R.style.Theme_MyDialog);
        String username;
        boolean fromForgotFlow;

        public OtpRequestTask(String username2, boolean flag) {
            username = username2;
            fromForgotFlow = flag;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String terminalIdValue = sharedPreferences.getString("Terminalid", null);
                // Same 12-character prefix rule as ChangePasswordTask: Terminalid is cut to its
                // first 12 characters to form AgentID.
                String agentId = terminalIdValue.substring(0, 12);
                String airtelUrl = sharedPreferences.getString("AIRURL", null);
                apiResponse = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                String ipAddr = TravelApiClient.getLocalIpv4Address();
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("TerminalID", terminalIdValue);
                jsonRequest.put("UserName", username);
                jsonRequest.put("AgentID", agentId);
                jsonRequest.put("IpAddress", ipAddr);
                jsonRequest.put("OldPassword", "");
                jsonRequest.put("NewPassword", "");
                jsonRequest.put("TerminalType", sharedPreferences.getString("TerminalType", null));
                // OTP and password fields are blank because this call only requests a code;
                // ChangePasswordTask fills them later.
                jsonRequest.put("OTP", "");
                jsonRequest.put("OTPPAssword", "");
                System.out.println("request-" + jsonRequest.toString());
                apiResponse = apiClient.generateOtpForForgetPassword(jsonRequest, airtelUrl);
                otpErrorMessage = apiResponse.getString("Error");
                otpResultCode = apiResponse.getString("ResultCode");
                // RefMessage carries the mobile|email pair that showChangePasswordPopup splits and
                // masks.
                refMessage = apiResponse.getString("RefMessage");
            } catch (JSONException jsonException) {
                String errorMsg = "ChangePass-Exception-" + jsonException.toString();
                System.out.println(errorMsg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Success opens the change-password popup unless this was a resend. A resend
                // clears the open form's new password and OTP boxes instead. Either way the
                // service message appears as a toast, and a failure shows only the toast.
                if (otpResultCode.equals("1")) {
                    if (!resetPasswordInProgress) {
                        Toast.makeText(Login.this, otpErrorMessage, Toast.LENGTH_SHORT).show();
                        showChangePasswordPopup(username, fromForgotFlow);
                    } else {
                        newPasswordField.setText("");
                        otpDigit1.setText("");
                        otpDigit2.setText("");
                        otpDigit3.setText("");
                        otpDigit4.setText("");
                        otpDigit5.setText("");
                        otpDigit6.setText("");
                        Toast.makeText(Login.this, otpErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Login.this, otpErrorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException nullPointerException) {
                showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No connection cancels the request before any loader shows, and AsyncTask then skips
            // onPostExecute.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }
            progressDialog = LoadingDialog.create(Login.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
