/*
 * Collects a four-digit MPIN through four single-character fields, submits it as a login request,
 * and can also start fingerprint listening when the device allows it. onCreate wires the fields.
 * Each digit watcher moves focus forward and stores its digit in PIN1..PIN4, and the fourth
 * watcher builds mpin and calls submitMpin. submitMpin builds a JSON body from MoneyPrefs values
 * and puts it in the shared requestJson field, which MpinLoginTask posts through TravelApiClient
 * on a background thread while copying response values into MoneyPrefs and setting resultCode.
 * onPostExecute then branches on resultCode: "1" opens the home screen and finishes, "0" shakes
 * the fields and shows the stored customer message. Afterwards it clears the fields unless the
 * activity is already destroyed.
 */
package com.pelrelio.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.FingerprintHandler;

import androidx.multidex.MultiDex;

import app.net2.TravelApiClient;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared through the fields below. requestJson in particular is written by submitMpin,
 * SendLog and onPostExecute, and read by MpinLoginTask on its background thread.
 */
@SuppressLint("LongLogTag")
public class Mpin_Verfication extends AppCompatActivity {
    /**
     * txt mirrors the digits typed so far without masking, built from PIN1..PIN4. txtinvalid shows
     * the server's customer message after a rejected attempt.
     */
    TextView tvName, tvPin, tvmpin, txtforgotmpin, txtreset, txtinvalid, txt;

    /**
     * The three fingerprint status images. onCreate hides all of them when fingerprint use is
     * unavailable, and a tap on normarlimg opens the fingerprint dialog.
     */
    ImageView succesfing, normarlimg, failedimg;

    /**
     * Each PIN slot keeps its last parsed digit (default 0) until its own watcher overwrites it,
     * so re-entering one field changes only that slot.
     */
    int PIN1, PIN2, PIN3, PIN4;

    /**
     * Each field is meant to hold one digit. Display is masked by PasswordMaskTransformation, but
     * getText still returns the real digit.
     */
    EditText mtvpin1, mtvpin2, mtvpin3, mtvpin4;

    /**
     * mpin is the concatenated four-digit string that is submitted and saved under "MPIN". mpinn
     * decides in onCreate whether fingerprint listening starts: null starts it, non-null hides the
     * fingerprint images.
     */
    String mpin, mpinn;
    /**
     * Sent as "FCMToken" in the login request body.
     */
    String fcmToken;
    /**
     * Set first thing in onCreate. It must exist before any watcher can reach submitMpin or
     * SendLog, since both read from it.
     */
    MoneyPrefs session;

    /**
     * Obtained in onCreate and used by startFingerprintAuth to check hardware and enrolled
     * fingerprints before a key is created.
     */
    public FingerprintManager fingerprintManager;

    int REQUEST_CODE=131;
    /**
     * Built by initCipher and wrapped in a CryptoObject, so a successful fingerprint read unlocks
     * this cipher.
     */
    private Cipher cipher;
    /**
     * Created only when startFingerprintAuth gets past every check, so it stays null otherwise;
     * onDestroy tests for that.
     */
    private FingerprintHandler fingerprintHandler;
    /**
     * Assigned in createKey and read in initCipher, so createKey has to run first.
     */
    private KeyStore keyStore;
    /**
     * Read from PackageInfo in onCreate, sent as "Version" in the login body, and saved to the
     * session after a parsed response.
     */
    String Appversionname;
    /**
     * Reassigned each time showFingerprintDialog runs, so they always point at the views of the
     * most recent dialog.
     */
    TextView txtheader, txtinfo, txtguide;
    String Appversion = "4.0.70";
    /**
     * lastLogSource is set just before each SendLog call. The three city values are filled from
     * the login response and then saved to the session.
     */
    String lastLogSource,cityVersion,airlineCity,busCity;
    String FunctionName = "LOGREQDETAILS";
    String PageName = "Mpin_Verfication";
    String MESSAGE = "No message ";
    /**
     * Holds the last JSON returned by TravelApiClient.login; it is overwritten on every attempt.
     */
    JSONObject responce = new JSONObject();
    /**
     * Written on the background thread and read in onPostExecute. It is reset to "" at the start
     * of each attempt and after a JSON parse failure, so in those cases neither the "1" nor the
     * "0" branch runs.
     */
    String resultCode = "";
    /**
     * Captured once when the activity object is built; onCreate shows release in tvversion and sdk
     * in tvsdk.
     */
    String release = Build.VERSION.RELEASE;
    int sdk = Build.VERSION.SDK_INT;

    /**
     * Loaded from assets in onCreate. showUpdateDialog also uses bold for its button, so that
     * dialog relies on onCreate having run.
     */
    Typeface bold, heavy, regular, roboto;

    /**
     * Checked for a secure lock screen before any keystore key is generated.
     */
    public KeyguardManager keyguardManager;
    /**
     * The body MpinLoginTask sends. Whoever writes it last before doInBackground reads it decides
     * what is posted.
     */
    JSONObject requestJson = new JSONObject();

    /**
     * Builds a LOGREQDETAILS payload from the session identity plus Message and stores it in
     * requestJson, replacing any pending request body; it makes no network call itself. Only
     * Message varies the payload: LastLogSource and the PageName argument are not written, and the
     * function and page names are fixed literals.
     */
    public void SendLog(String LastLogSource, String PageName, String Message)
    {
        // Any failure, including a missing session, is swallowed before the assignment at the end,
        // so requestJson then keeps its previous body.
        try {

            JSONObject logReqJson = new JSONObject();
            logReqJson.put("AgentId", session.getString("AgentId"));
            logReqJson.put("TerminalId", session.getString("TerminalId"));
            logReqJson.put("UserName", session.getString("UserName"));
            logReqJson.put("AppType", "MOB");
            logReqJson.put("TerminalType", "E");
            logReqJson.put("SequenceId", session.getString("SequenceId"));
            logReqJson.put("ipAddress", session.getString("IpAddress"));

            logReqJson.put("FunctionName", "LOGREQDETAILS");
            logReqJson.put("PageName", "Mpin_Verfication");

            logReqJson.put("LogType", "X");
            logReqJson.put("LogMessage", Message);


            // The log request replaces the pending request body
            requestJson = logReqJson;

        } catch (Exception Ex) {

        }

    }

    /**
     * Passes four gates in order: sensor present, USE_FINGERPRINT granted, at least one
     * fingerprint enrolled, and a secure lock screen. If any gate fails it returns without doing
     * anything. Otherwise it creates a key, binds a cipher to it, and starts listening only when
     * initCipher returns true.
     */
    protected void startFingerprintAuth() {

        if (!fingerprintManager.isHardwareDetected()) {
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

            } else {

                if (!fingerprintManager.hasEnrolledFingerprints()) {

                } else {
                    if (!keyguardManager.isKeyguardSecure()) {

                    } else {

                        // A key is generated again on every call under the same alias, and
                        // initCipher then loads it back from the keystore.
                        createKey();
                        if (initCipher()) {

                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            fingerprintHandler = new FingerprintHandler(this);
                            // The handler listens for sensor results until onDestroy stops it.
                            fingerprintHandler.startListening(fingerprintManager, cryptoObject);
                        }
                    }
                }


            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy keeps the sensor from listening for an activity that is
        // being torn down.
        if (fingerprintHandler != null) fingerprintHandler.stopListening();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context res) {
        super.attachBaseContext(res);
        // Runs after super.attachBaseContext so the base context exists when MultiDex loads its
        // extra dex files.
        MultiDex.install(this);
    }

    /**
     * Returns true when the cipher is ready for encryption with the stored key. It returns false
     * only for KeyPermanentlyInvalidatedException, which Android raises when enrolment or
     * lock-screen changes invalidate an auth-bound key. Every other failure becomes a
     * RuntimeException; from onCreate that is swallowed by its outer catch.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {

        try {
            // The transformation must match the block mode and padding that createKey sets, or
            // init fails with InvalidKeyException.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // An AndroidKeyStore instance must be loaded, with a null parameter, before getKey can
            // read entries.
            keyStore.load(null);


            // The password is null because Android keystore entries are not password protected;
            // the alias must match the one used in createKey.
            SecretKey key = (SecretKey) keyStore.getKey("EDMTDev",
                    null);
            // The key requires user authentication, so this cipher becomes usable only after the
            // fingerprint read authorises the CryptoObject that wraps it.
            cipher.init(Cipher.ENCRYPT_MODE, key);


            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Creates an AES/CBC/PKCS7 key inside the Android keystore under a fixed alias, allowed for
     * both encrypt and decrypt and usable only after user authentication; generating under the
     * same alias replaces the earlier key.
     */
    @TargetApi(Build.VERSION_CODES.M)
    /**  A Keystore is a repository of security certificates e.g. authorization certificates, SSL certificates or corporate certificates.
     */
    protected void createKey() {
// Obtain a reference to the Keystore using the standard Android keystore container identifier (“AndroidKeystore”)
        try{
            // A failure here is only printed, and keyStore keeps whatever value it had before.
            keyStore = KeyStore.getInstance("AndroidKeyStore");}catch (Exception e){e.printStackTrace();}

//Generate the key
        KeyGenerator keyGenerator;
        try {
            // The "AndroidKeyStore" provider generates the key inside the system keystore rather
            // than in app memory.
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException(
                    "Failed to get KeyGenerator instance", e);
        }

//Initialize an empty KeyStore

        try {
            // The keystore must be loaded before a key is generated into it.
            keyStore.load(null);

//Initialize the KeyGenerator
            keyGenerator.init(new

                    KeyGenParameterSpec.Builder("EDMTDev",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)

//Configure this key so that the user has to confirm their identity with a fingerprint each time they want to use it
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

//Generate the key
            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            // Parameter or load failures are rethrown unchecked, which reaches the caller's catch
            // in onCreate.
            throw new RuntimeException(exc);
        }

    }

    /**
     * Formats the captured values: for example, sdk 29 with release "10" gives "Android SDK: 29
     * (10)".
     */
    public String getSdkInfo() {

        return "Android SDK: " + sdk + " (" + release + ")";
    }

    /**
     * Shows a non-cancelable dialog with a fixed internet message; the text argument is not what
     * is displayed. OK dismisses the dialog and starts the home screen activity.
     */
    public void showConnectionErrorDialog(final Context context, String text) {

        Dialog dialog = new Dialog(context);

        // Window features must be requested before setContentView, which is why this comes first.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new

                ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.popup_internet);

        dialog.setCancelable(false);

        TextView textView = (TextView) dialog.findViewById(R.id.txt_oops);

        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

        ImageView img_smile = (ImageView) findViewById(R.id.img_simle);

        textView.setText("Please Check Internet Connection");

        btnOk.setOnClickListener(

                new View.OnClickListener() {


                    @Override

                    public void onClick(View view) {

                        dialog.dismiss();

                        Intent i = new Intent(Mpin_Verfication.this, Home_pelrelio.class);

                        startActivity(i);

                    }

                }

        );

        // The dialog takes 85% of screen width and 45% of height: a 1080x2340 screen gives
        // 918x1053 pixels after int truncation.
        int width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.85);

        int height = (int)(context.getResources().getDisplayMetrics().heightPixels*0.45);

        // Setting the layout after setContentView overrides the size that the dialog layout would
        // otherwise take.
        dialog.getWindow().setLayout(width, height);

        dialog.show();

    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a network still
     * connecting already counts. It returns false when the service is missing or nothing matches.
     * It is called from both the main thread and doInBackground.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo[] networkInfo =
                connectivityManager.getAllNetworkInfo();

        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {

                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || networkInfo[i].getState() ==
                        NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Non-cancelable dialog showing the stored MessageToCustomer rather than the text argument. OK
     * opens this app's store listing.
     */
    public void showUpdateDialog(final Context context, String text) {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new

                ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.popup_update);

        dialog.setCancelable(false);

        TextView txt_oops = (TextView) dialog.findViewById(R.id.txt_oops);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

        ImageView img_smile = (ImageView) findViewById(R.id.img_simle);

        txt_oops.setText(session.getString("MessageToCustomer"));


        // Depends on onCreate having loaded bold.
        btn_ok.setTypeface(bold);
        btn_ok.setOnClickListener(

                new View.OnClickListener() {


                    @Override

                    public void onClick(View view) {
                        dialog.dismiss();
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // The market: scheme needs a store app. When no app handles it,
                            // ActivityNotFoundException sends the user to the store's web page for
                            // the same package instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                    }

                }

        );

        int width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.85);

        int height = (int)(context.getResources().getDisplayMetrics().heightPixels*0.45);

        dialog.getWindow().setLayout(width, height);
        dialog.show();

    }

    /**
     * Non-cancelable dialog whose OK only dismisses it. Its three text views are also kept in
     * activity fields.
     */
    public void showFingerprintDialog(final Context context, String text) {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new

                ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.fingure_print_dialog);

        dialog.setCancelable(false);

        txtheader = (TextView) dialog.findViewById(R.id.txt_headers);

        txtinfo = (TextView) dialog.findViewById(R.id.txt_info);

        txtguide = (TextView) dialog.findViewById(R.id.txt_guide);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);


        btn_ok.setOnClickListener(

                new View.OnClickListener() {


                    @Override

                    public void onClick(View view) {
                        dialog.dismiss();

                    }

                }

        );

        int width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.85);

        int height = (int)(context.getResources().getDisplayMetrics().heightPixels*0.45);

        dialog.getWindow().setLayout(width, height);
        dialog.show();

    }

    /**
     * Shows every typed character as '*' while the EditText's real text stays unchanged, so the
     * watchers still parse real digits.
     */
    public static class PasswordMaskTransformation
            extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(
                final CharSequence source, final View view) {
            return new MaskedCharSequence(source);
        }

        /**
         * Keeps a reference to the source rather than copying it. Length follows the source, while
         * subSequence returns the source's real characters for that range.
         */
        public static class MaskedCharSequence
                implements CharSequence {
            private CharSequence text;

            public MaskedCharSequence(final CharSequence source) {
                this.text = source;
            }

            public char charAt(int index) {
                // Masking ignores the index, so a field of any length shows that many asterisks.
                return '*'; // every character is shown masked
            }

            public int length() {
                return text.length();
            }

            public CharSequence subSequence(int start, int end) {
                return text.subSequence(start, end);
            }

        }

    }

    public void logFcmToken() {

    }

    /**
     * If no network is reported, it only shows a toast. Otherwise it builds the login body from
     * session values and the current mpin, saves the MPIN to the session, puts the body in
     * requestJson and starts MpinLoginTask. A failure while building the body goes to SendLog,
     * which puts a log payload into requestJson instead.
     */
    public void submitMpin() {

        if (isInternetAvailable()) {
            try {

                JSONObject agentDetailsJson = new JSONObject();
                JSONObject requestTemp = new JSONObject();

                agentDetailsJson.put("AgentId", "");
                agentDetailsJson.put("TerminalId", session.getString("TerminalId"));
                agentDetailsJson.put("TerminalType", "E");
                agentDetailsJson.put("UserName", session.getString("UserName"));
                agentDetailsJson.put("AppType", "");
                agentDetailsJson.put("Agenttype", session.getString("Agenttype"));
                agentDetailsJson.put("Version", Appversionname);
                agentDetailsJson.put("Environment", "M");
                agentDetailsJson.put("Multiple_Language", session.getString("Multiple_Language"));
                agentDetailsJson.put("ipAddress", session.getString("IpAddress"));

                requestTemp.put("AgentDetails", agentDetailsJson);
                requestTemp.put("MPIN", mpin);
                requestTemp.put("MAC_ID", session.getString("imeinumber"));
                requestTemp.put("InstallationStatus", session.getString("InstallationStatus"));
                requestTemp.put("Language", session.getString("Language"));
                requestTemp.put("FingurePrintLogin", "FALSE");
                // An empty stored CityVersion is sent as "1.0"; any other stored value, such as
                // "3", is sent as it is.
                if (session.getString("CityVersion").equals("") || session.getString("CityVersion").isEmpty() || session.getString("CityVersion").equals(null)) {
                    requestTemp.put("AppCityVersion", "1.0");
                } else {
                    requestTemp.put("AppCityVersion", session.getString("CityVersion"));
                }
                String Latitude = session.getString("Latitude");
                String Longitude = session.getString("Longitude");
                String Location = session.getString("Location");
                String OSversion = session.getString("OSversion");
                String SDKKEY = session.getString("SDKKEY");
                String Network = session.getString("Network");

                // These keys are sent exactly as written, including their spelling, so renaming
                // any of them changes what the server receives.
                requestTemp.put("OSversion", OSversion);
                requestTemp.put("SDKKEY", SDKKEY);
                requestTemp.put("Network", Network);

                requestTemp.put("FCMToken", fcmToken);
                requestTemp.put("Latitutde", Latitude);
                requestTemp.put("Longitude", Longitude);
                requestTemp.put("Address", Location);

                // The MPIN is saved before the server has answered, so it is stored even for an
                // attempt that is rejected.
                session.putString("MPIN", mpin);
                session.getString("Multiple_Language");
                // Assigned immediately before execute so the task posts this body. onPreExecute
                // runs on the main thread before doInBackground reads it.
                requestJson = requestTemp;
                new MpinLoginTask().execute();

            } catch (JSONException e) {
                lastLogSource = "MPIN Request";
                SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());

            } catch (Exception e) {
                lastLogSource = "MPIN Request";
                SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());
            }

        } else {

            // Offline, the attempt stops here with only a toast; the fields are not cleared.
            Mpin_Verfication.this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_SHORT).show());

        }

    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity stays in its task.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and portrait are set before setContentView so the first layout pass already
        // uses them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        session = MoneyPrefs.getInstance(this);

        setContentView(R.layout.activity_mpin__verfication);

        tvPin = findViewById(R.id.txt_mpin);

        tvmpin = findViewById(R.id.txt_mpinn);

        txt = findViewById(R.id.txt);

        tvName = findViewById(R.id.txt_username);

        txtforgotmpin = findViewById(R.id.txtforgotmpin);

        txtreset = findViewById(R.id.txtreset);

        txtinvalid = findViewById(R.id.invalid);

        TextView tvsdk = findViewById(R.id.sdk);

        TextView tvversion = findViewById(R.id.version);

        succesfing = findViewById(R.id.fbsucess);

        normarlimg = findViewById(R.id.fbnormal);

        failedimg = findViewById(R.id.fbfailed);

        mtvpin1 = findViewById(R.id.edt_1);

        mtvpin2 = findViewById(R.id.edt_2);

        mtvpin3 = findViewById(R.id.edt_3);

        mtvpin4 = findViewById(R.id.edt_4);

        // Each field gets its own transformation instance.
        mtvpin1.setTransformationMethod(new PasswordMaskTransformation());
        mtvpin2.setTransformationMethod(new PasswordMaskTransformation());
        mtvpin3.setTransformationMethod(new PasswordMaskTransformation());
        mtvpin4.setTransformationMethod(new PasswordMaskTransformation());

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);


        // Fingerprint setup by case. With no sensor, the images are hidden. With nothing enrolled,
        // a toast appears and the images stay. Without permission, a toast appears and the images
        // are hidden. Otherwise a null mpinn starts listening. Any exception in this block,
        // including the RuntimeExceptions from key setup, is swallowed, so the PIN fields still
        // work.
        try {
            FingerprintManager fingerprintManager1 = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // Check whether the device has a Fingerprint sensor.
            if (!fingerprintManager1.isHardwareDetected()) {
                normarlimg.setVisibility(View.GONE);
                succesfing.setVisibility(View.GONE);
                failedimg.setVisibility(View.GONE);
            } else {
                // Check whether at least one fingerprint is registered
                if (!fingerprintManager1.hasEnrolledFingerprints()) {
                    Toast.makeText(Mpin_Verfication.this, "Fingerprint not set!", Toast.LENGTH_SHORT).show();
                } else {
                    // Checks whether the fingerprint permission is granted
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(Mpin_Verfication.this, "Fingerprint Permission not granted", Toast.LENGTH_SHORT).show();
                        normarlimg.setVisibility(View.GONE);
                        succesfing.setVisibility(View.GONE);
                        failedimg.setVisibility(View.GONE);

                    } else {
                        if (mpinn == null) {
                            startFingerprintAuth();
                            // Keeps the screen awake while the sensor waits for a finger.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        } else {
                            normarlimg.setVisibility(View.GONE);
                            succesfing.setVisibility(View.GONE);
                            failedimg.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // Hides the images whenever mpinn is set, including after the branch where nothing is
            // enrolled.
            if (mpinn != null) {
                normarlimg.setVisibility(View.GONE);
                succesfing.setVisibility(View.GONE);
                failedimg.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

        // These key listeners are replaced near the end of onCreate, since setOnKeyListener keeps
        // only one listener per view.
        mtvpin1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        mtvpin2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        mtvpin3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        mtvpin4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        mtvpin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mpin1 = mtvpin1.getText().toString();
            }
        });

        mtvpin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mpin2 = mtvpin2.getText().toString();


            }
        });

        mtvpin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mpin3 = mtvpin3.getText().toString();


            }
        });

        mtvpin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mpin4 = mtvpin4.getText().toString();

            }
        });

        logFcmToken();

        bold = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Bold.ttf");

        heavy = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Heavy.ttf");

        regular = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Regular.ttf");

        roboto = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Roboto-Bold.ttf");


        tvPin.setTypeface(bold);

        tvmpin.setTypeface(bold);

        txtforgotmpin.setTypeface(regular);

        txtreset.setTypeface(regular);
        // The name is shown with a leading space.
        tvName.setText(" " + session.getString("UserName"));

        tvPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // If the package lookup fails, pInfo stays null. Reading versionName then throws into the
        // empty catch, leaving Appversionname null for the login body.
        try {
            String sdkInfo = getSdkInfo();
            tvsdk.setText(sdk + "");
            tvversion.setText(release + "");
            PackageManager pm = this.getPackageManager();
            PackageInfo pInfo = null;

            try {
                pInfo = pm.getPackageInfo(this.getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Appversionname = pInfo.versionName;
            String terminalId = session.getString("TerminalId");
        }catch (Exception e){
        }





        // When field 1 holds exactly one character after trimming, focus moves to field 2 and the
        // digit goes into PIN1. For example, typing 7 sets PIN1 to 7 and txt to "7".
        mtvpin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mtvpin1.getText().toString().trim().length() == 1) {
                    mtvpin2.requestFocus();

                    if (mtvpin1.equals("")) {

                    } else {
                        String temp = mtvpin1.getText().toString();
                        PIN1 = Integer.parseInt(mtvpin1.getText().toString());
                        txt.setText(String.valueOf(PIN1));
                        txt.setText(String.valueOf(PIN1));
                        String temp1 = txt.getText().toString();

                        txt.setText(String.valueOf(PIN1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // If field 1 is empty, field 2 is cleared and focus returns to field 1; the clear fires
        // this watcher again with length 0, which does nothing. Otherwise, with PIN1 7 and a typed
        // 3, txt becomes "73".
        mtvpin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mtvpin2.getText().toString().trim().length() == 1) {
                    if (TextUtils.isEmpty(mtvpin1.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), "Don't miss any field", Toast.LENGTH_SHORT).show();
                        mtvpin1.requestFocus();
                        mtvpin2.setText("");
                    } else {
                        mtvpin3.requestFocus();
                        PIN2 = Integer.parseInt(mtvpin2.getText().toString());
                        txt.setText(String.valueOf(PIN2));
                        txt.setText(String.valueOf(PIN2));
                        String temp = txt.getText().toString();

                        txt.setText(String.valueOf("" + PIN1 + PIN2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A gap in field 1 or 2 clears the first three fields and restarts at field 1, so the
        // digits are always entered left to right.
        mtvpin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mtvpin3.getText().toString().trim().length() == 1) {
                    if (TextUtils.isEmpty(mtvpin1.getText().toString().trim()) || TextUtils.isEmpty(mtvpin2.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), "Don't miss any field", Toast.LENGTH_SHORT).show();
                        mtvpin1.requestFocus();
                        mtvpin1.setText("");
                        mtvpin2.setText("");
                        mtvpin3.setText("");
                    } else {
                        mtvpin4.requestFocus();
                        PIN3 = Integer.parseInt(mtvpin3.getText().toString());
                        txt.setText(String.valueOf(PIN3));
                        txt.setText(String.valueOf(PIN3));
                        String temp = txt.getText().toString();

                        txt.setText(String.valueOf("" + PIN1 + PIN2 + PIN3));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Submission is reached only when fields 1 to 3 are filled; a gap clears all four fields
        // and restarts at field 1.
        mtvpin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mtvpin4.getText().toString().trim().length() == 1) {

                    if (TextUtils.isEmpty(mtvpin1.getText().toString().trim()) || TextUtils.isEmpty(mtvpin2.getText().toString().trim()) || TextUtils.isEmpty(mtvpin3.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), "Don't miss any field", Toast.LENGTH_SHORT).show();
                        mtvpin1.requestFocus();
                        mtvpin1.setText("");
                        mtvpin2.setText("");
                        mtvpin3.setText("");
                        mtvpin4.setText("");
                    } else {
                        mtvpin4.requestFocus();
                        PIN4 = Integer.parseInt(mtvpin4.getText().toString());
                        txt.setText(String.valueOf(PIN4));
                        txt.setText(String.valueOf(PIN4));
                        String temp = txt.getText().toString();

                        txt.setText(String.valueOf("" + PIN1 + PIN2 + PIN3 + PIN4));
                        // String concatenation starting from "" keeps every digit, including a
                        // leading zero: digits 0, 4, 2, 9 give "0429", where adding the ints would
                        // give 15.
                        mpin = "" + PIN1 + PIN2 + PIN3 + PIN4;
                        // Fires each time field 4 becomes one character while the others are
                        // filled, so retyping only the last digit submits again.
                        submitMpin();
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        try {


            // A tap on the fingerprint image opens the fingerprint dialog.
            normarlimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showFingerprintDialog(Mpin_Verfication.this, "");
                }
            });

            // Both links start Login without finishing this activity, so Back returns here.
            txtforgotmpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent login = new Intent(Mpin_Verfication.this, Login.class);

                    startActivity(login);
                }
            });

            txtreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Mpin_Verfication.this, Login.class);

                    startActivity(i);
                }
            });

        }catch (Exception e){
        }

        // Final key listeners: Delete on an empty field moves focus to the previous field. Field 1
        // has no field before it. Returning false lets the key still reach the EditText.
        mtvpin1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        mtvpin2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                {
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(mtvpin2.getText().toString().trim()))
                        mtvpin1.requestFocus();
                }
                return false;
            }
        });

        mtvpin3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                {
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(mtvpin3.getText().toString().trim()))
                        mtvpin2.requestFocus();
                }
                return false;
            }
        });

        mtvpin4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                {
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(mtvpin4.getText().toString().trim()))
                        mtvpin3.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Inner task that keeps a reference to the activity. It passes its results through the
     * activity's resultCode, responce and session rather than through its return value.
     */
    public class MpinLoginTask extends AsyncTask<String, Integer, String> {
        /**
         * This initial dialog is replaced in onPreExecute only when online. Offline it is never
         * shown, so the isShowing check in onPostExecute skips the dismiss.
         */
        ProgressDialog progressDialog = new ProgressDialog(Mpin_Verfication.this);

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... strings) {


            try {
                if (isInternetAvailable() == true) {
                    try {
                        // Cleared first, so a failure before ResultCode is read leaves neither
                        // outcome branch active.
                        resultCode = "";
                        TravelApiClient api = new TravelApiClient(getApplicationContext());
                        // The network call runs here on the background thread, which is why it
                        // cannot live in submitMpin.
                        responce = api.login(requestJson);

                        JSONObject responcejjn = responce.getJSONObject("LoginResponse");
                        // ResultCode is read before the other keys. If a later key is missing, the
                        // JSON catch resets it to "", so a partly parsed "1" never opens the home
                        // screen.
                        resultCode = responcejjn.getString("ResultCode").toString();

                        String AdImageURL = responcejjn.getString("AdImageURL").toString();
                        String ImageUrl = responcejjn.getString("ImageURL").toString();
                        String Blance = responcejjn.getString("Balance").toString();
                        String AgentId = responcejjn.getString("AgentId").toString();
                        String Agenttype = responcejjn.getString("Agenttype").toString();
                        String AgencyName = responcejjn.getString("AgencyName").toString();
                        String UserName = responcejjn.getString("UserName").toString();
                        String TerminalId = responcejjn.getString("TerminalId").toString();
                        String MessageToCustomer = responcejjn.getString("MessageToCustomer").toString();

                        String broadband = responcejjn.getString("BroadBand").toString();

                        String dth = responcejjn.getString("DTH").toString();

                        String landline = responcejjn.getString("Landline").toString();

                        String dataCard = responcejjn.getString("DataCard").toString();

                        String moneyTransfer = responcejjn.getString("MoneyTransfer").toString();

                        String electricity = responcejjn.getString("Electricity").toString();

                        String gas = responcejjn.getString("Gas").toString();

                        String mobile = responcejjn.getString("Mobile").toString();

                        String querystring = responcejjn.getString("Querystring").toString();

                        String lastTranscation = responcejjn.getString("TransactionHistory").toString();


                        String insurance = responcejjn.getString("Insurance").toString();

                        String topup = responcejjn.getString("PGTopup").toString();

                        String train = responcejjn.getString("Train").toString();

                        String flight = responcejjn.getString("Flight").toString();

                        String water = responcejjn.getString("Water").toString();

                        String agentAcStmt = responcejjn.getString("AgentAcStmt").toString();

                        String sequenceId = responcejjn.getString("SequenceId").toString();

                        String autoTopup = responcejjn.getString("AutoTopup").toString();
                        String transtastionstatus = responcejjn.getString("TransactionStatus").toString();

                        String bus = responcejjn.getString("Bus").toString();
                        String bankdetails = responcejjn.getString("BankDetails").toString();
                        String aboutUs = responcejjn.getString("Aboutus").toString();

                        String LastLogin = responcejjn.getString("LastLogin").toString();
                        String ProductDemoURLID = responcejjn.getString("ProductDemoURLID").toString();

                        String NotifyCount = responcejjn.getString("NotifyCount").toString();
                        String NotifyMaxID = responcejjn.getString("NotifyMaxID").toString();
                        String BCSpiceRefundURL = responcejjn.getString("BCSpiceRefundURL").toString();
                        String FlashMsg = responcejjn.getString("RuningtickerMsg").toString();
                        String BusQuery = responcejjn.getString("BusQuery").toString();
                        airlineCity = responcejjn.getString("AirlineCity").toString();
                        cityVersion = responcejjn.getString("CityVersion").toString();
                        busCity = responcejjn.getString("BusCity").toString();
                        String ManageFlight = responcejjn.getString("ManageFlight").toString();
                        String BusManageBooking = responcejjn.getString("BusManageBooking").toString();
                        String SmartView = responcejjn.getString("SmartView").toString();

                        // Some values go under keys that differ from the ones submitMpin reads:
                        // "username" and "terminalId" are separate entries from "UserName" and
                        // "TerminalId".
                        session.putString("LastLogin", LastLogin);
                        session.putString("ProductDemoURLID", ProductDemoURLID);
                        session.putString("balance", Blance);
                        session.putString("AgentId", AgentId);
                        session.putString("username", UserName);
                        session.putString("terminalId", TerminalId);
                        session.putString("MessageToCustomer", MessageToCustomer);
                        session.putString("Agenttype", Agenttype);
                        session.putString("AgencyName", AgencyName);
                        session.putString("BroadBand", broadband);
                        session.putString("DTH", dth);
                        session.putString("Landline", landline);
                        session.putString("MoneyTransfer", moneyTransfer);
                        session.putString("Electricity", electricity);
                        session.putString("Gas", gas);
                        session.putString("Mobile", mobile);
                        session.putString("Insurance", insurance);
                        session.putString("Topup", topup);
                        session.putString("DataCard", dataCard);
                        session.putString("TransactionHistory", lastTranscation);
                        session.putString("Querystring", querystring);
                        session.putString("Train", train);
                        session.putString("Flight", flight);
                        session.putString("Water", water);
                        // Several values are saved under new names: AutoTopup as
                        // CheckTopupBalance, TransactionStatus as LastTranscation, PGTopup as
                        // Topup, RuningtickerMsg as FlashMsg and SmartView as Smartview.
                        session.putString("CheckTopupBalance", autoTopup);
                        session.putString("LastTranscation", transtastionstatus);
                        session.putString("AgentAcStmt", agentAcStmt);
                        session.putString("SequenceId", sequenceId);
                        session.putString("Bus", bus);
                        session.putString("ImageURL", ImageUrl);
                        session.putString("Version", Appversionname);
                        session.putString("AdImageURL", AdImageURL);
                        session.putString("BankDetails", bankdetails);
                        session.putString("Aboutus", aboutUs);
                        session.putString("NotifyCount", NotifyCount);
                        session.putString("NotifyMaxID", NotifyMaxID);
                        session.putString("BCSpiceRefundURL", BCSpiceRefundURL);
                        session.putString("FlashMsg", FlashMsg);
                        session.putString("BusManageBooking", BusManageBooking);
                        session.putString("AirlineCity", airlineCity);
                        session.putString("CityVersion", cityVersion);
                        session.putString("BusCity", busCity);
                        session.putString("ManageFlight", ManageFlight);
                        session.putString("BusQuery", BusQuery);
                        session.putString("Smartview", SmartView);


                        // These lookups throw a JSONException when the response lacks the key
                        responcejjn.getString("AgentId");
                        responcejjn.getString("UserName");
                        responcejjn.getString("TerminalId");
                        responcejjn.getString("MessageToCustomer");
                        responcejjn.getString("AdImageURL");
                        responcejjn.getString("SmartView");



                    } catch (JSONException e) {
                        // The reset makes onPostExecute skip both the success and the rejection
                        // branch after a malformed response.
                        resultCode = "";
                        lastLogSource = "MPIN Responce";
                        SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());
                    } catch (Exception e) {
                        // Non-JSON failures, such as a null response from login, leave resultCode
                        // as "", because it was cleared at the start.
                        lastLogSource = "MPIN Responce";
                        SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());
                    }

                } else {

                    // Toasts need the main thread, so from the background thread this is posted
                    // through runOnUiThread.
                    Mpin_Verfication.this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_SHORT).show());

                }

            }
            catch (Exception e) {


                // Last-resort handler for anything thrown outside the inner try; it only logs.
                try {
                    lastLogSource = "MPIN Responce";
                    SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());
                    e.printStackTrace();

                } catch (NetworkOnMainThreadException ne) {
                    lastLogSource = "MPIN Responce";
                    SendLog( ne.toString(), "Mpin_Verfication", ""+ne.toString());
                }

            }
            return null;
        }

        @Override

        protected void onPreExecute() {

            // Runs on the main thread before doInBackground. Offline it only warns and shows no
            // loading dialog; doInBackground then checks again.
            super.onPreExecute();
            if (isInternetAvailable() == false) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {

                // The loading dialog cannot be cancelled, so it stays up until onPostExecute
                // dismisses it.
                progressDialog = LoadingDialog.create(Mpin_Verfication.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override

        protected void onPostExecute(String result) {

            // Runs on the main thread after doInBackground, so views can be touched directly.
            super.onPostExecute(result);
            if (isDestroyed()) {
                // The activity is gone, so there is nothing left to update
                return;
            }
            // Dismissing only a showing dialog avoids touching the unshown initial instance when
            // the task ran offline.
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // "1" counts as success only if a network is still reported; otherwise the
                // connection error dialog is shown instead of moving on.
                if (resultCode.equals("1")) {

                    if (!isInternetAvailable()) {

                        // Already on the main thread here, so runOnUiThread runs the dialog at
                        // once.
                        Mpin_Verfication.this.runOnUiThread(() ->

                                showConnectionErrorDialog(Mpin_Verfication.this, "Please Check Internet Connection"));

                    } else {

                        try {

                            JSONObject logoutTemp = new JSONObject();
                            // NEW_TASK plus CLEAR_TASK starts the home screen as a fresh task and
                            // removes this activity along with everything beneath it.
                            Intent homeIntent = new Intent(Mpin_Verfication.this, Home_pelrelio.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(homeIntent);
                            // Replacing the body drops this field's reference to the request that
                            // carried the MPIN.
                            requestJson = logoutTemp;
                            Mpin_Verfication.this.finish();

                        } catch (NullPointerException e) {
                            lastLogSource = "MPIN Responce";
                            SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());

                        } catch (Exception e) {
                            lastLogSource = "MPIN Responce";
                            SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());
                        }
                    }
                } else if (resultCode.equals("0")) {

                    // "0" survives only a full parse, so the MessageToCustomer read below is the
                    // one from this response.
                    Animation animShake = AnimationUtils.loadAnimation(Mpin_Verfication.this, R.anim.shake);

                    mtvpin1.startAnimation(animShake);
                    mtvpin2.startAnimation(animShake);

                    mtvpin3.startAnimation(animShake);
                    mtvpin4.startAnimation(animShake);
                    txtinvalid.setText(session.getString("MessageToCustomer"));
                    Animation animBlink = AnimationUtils.loadAnimation(Mpin_Verfication.this,
                            R.anim.blink);

                    txtinvalid.startAnimation(animBlink);
                    // A message containing "New version" replaces the inline error with the update
                    // dialog, which shows the same message.
                    if (session.getString("MessageToCustomer").contains("New version")) {
                        txtinvalid.setVisibility(View.GONE);
                        showUpdateDialog(Mpin_Verfication.this, session.getString("MessageToCustomer"));
                    }
                }
            } catch (NullPointerException e) {

                lastLogSource = "MPIN Responce";
                SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());
                // Null failures while handling the result fall back to the remote-server error
                // dialog.
                showConnectionErrorDialog(Mpin_Verfication.this, "Unable to connect Remote Server");

            } catch (Exception e) {

                try {
                    lastLogSource = "MPIN Responce";
                    SendLog( e.toString(), "Mpin_Verfication", ""+e.toString());

                    showConnectionErrorDialog(Mpin_Verfication.this, "Unable to connect Remote Server");


                } catch (NullPointerException ne) {
                    lastLogSource = "MPIN Responce";
                    SendLog( ne.toString(), "Mpin_Verfication", ""+ne.toString());

                    showConnectionErrorDialog(Mpin_Verfication.this, "Unable to connect Remote Server");

                }

            }finally {
                // Clearing all four fields after every handled result makes the user start over at
                // field 1. The clears fire the watchers with length 0, so nothing is submitted
                // again.
                mtvpin1.getText().clear();
                mtvpin2.getText().clear();
                mtvpin3.getText().clear();
                mtvpin4.getText().clear();
                mtvpin1.requestFocus();
            }

        }
    }

}
