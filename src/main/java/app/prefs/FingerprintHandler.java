/*
 * Receives fingerprint authentication callbacks and turns them into screen changes on the Activity
 * given as context. startListening begins an authentication session with a new cancellation
 * signal, which stopListening later cancels. The callbacks route through handleResult, which acts
 * only on success: it asks the active Login screen to run its fingerprint login and then swaps in
 * the success icon. A failed match instead hides the normal icon and shakes the failed icon.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pelrelio.android.Login;
import com.pelrelio.android.R;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Must be an Activity, because the icons are looked up by casting it.
     */
    private Context context;
    private CancellationSignal cancellationSignal;
  ImageView  normalIcon;
    ImageView  successIcon,   failedIcon;

    public FingerprintHandler(Context context) {
        this.context = context;
    }

    // Responsive actions on fingerprint auth events
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        try {
            // Errors reach handleResult only with success false, which changes nothing on screen.
            handleResult("Fingerprint Authentication error" + "\n" + errString, false);
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public void onAuthenticationFailed() {
        try {
            handleResult("Fingerprint Authentication failed.", false);
            // The views are fetched on each call, so they must exist in the Activity's current
            // layout; a missing one throws and is caught, which stops the remaining steps.
            normalIcon =  ((Activity)context).findViewById(R.id.fbnormal);
            normalIcon.setVisibility(View.GONE);

            failedIcon =  ((Activity)context).findViewById(R.id.fbfailed);
            failedIcon.setVisibility(View.VISIBLE);
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
            failedIcon.startAnimation(myAnim);

        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        try {
            handleResult("Fingerprint Authentication help" + "\n" + helpString, false);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        handleResult("Fingerprint Authentication succeeded.", true);

    }

    /**
     * Any exception from the login call, including one from a null active instance, is caught and
     * skips showSuccessIcon.
     */
    public void handleResult(String actionResult, Boolean success) {
        try {

            if(success){
                Login login = Login.getActiveInstance();
                try {
                    login.runFingerprintLogin();
                    showSuccessIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                    actionResult = "-----EXCEPTION-----" + e;
                }
            }

        }catch (Exception e){
            e.toString();
        }
    }

    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        try{
            // A fresh signal per call; it is kept so stopListening can cancel this session.
            cancellationSignal = new CancellationSignal();
            // Without the permission it returns before authenticating, but the signal is already
            // stored, so stopListening still works.
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Flags 0 and a null handler make the callbacks arrive on the main thread.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }catch (Exception e){
            e.toString();
        }

    }



    /**
     * Cancels the current session once; clearing the field makes later calls do nothing until
     * startListening runs again.
     */
    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Shows the success icon and hides both the normal and failed icons. If any view is missing,
     * the exception stops the later steps.
     */
    public void showSuccessIcon() {
        try{
            successIcon = ((Activity) context).findViewById(R.id.fbsucess);
            normalIcon = ((Activity) context).findViewById(R.id.fbnormal);
            ((ImageView) ((Activity) context).findViewById(R.id.fbfailed)).setVisibility(View.GONE);
            successIcon.setVisibility(View.VISIBLE);
            normalIcon.setVisibility(View.GONE);
        }catch (Exception e){
            e.toString();
        }

    }
}
