/*
 * Receives fingerprint callbacks from the platform FingerprintManager. On success it runs the
 * active Login screen's fingerprint login and then switches the screen to the success icon.
 * startAuth starts a scan with a new CancellationSignal, but returns silently when USE_FINGERPRINT
 * is not granted. The error, help and failure callbacks all pass success=false to update, which
 * then does nothing. Failure additionally shows and shakes a red icon. The context must be an
 * Activity that holds the fbsucess, fbnormal and fbfailed views, because every view lookup casts
 * it; a failed cast is caught and logged.
 */
package com.pelrelio.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthenticationHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    /**
     * These hold the success, failed and normal icons. Update and onAuthenticationFailed look them
     * up again each time instead of reusing earlier values.
     */
    ImageView image, redfingure, images;

    public FingerprintAuthenticationHandler(Context context){

        this.context = context;
    }
    public void Update(){
        try {
            image = (ImageView) ( (Activity) context).findViewById(R.id.fbsucess);
            images = (ImageView) ( (Activity) context).findViewById(R.id.fbnormal);
            ((ImageView) ( (Activity) context).findViewById(R.id.fbfailed)).setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            images.setVisibility(View.GONE);
        }catch (Exception e)
        {
            Log.e("--------FP--UPDATE------",""+e);
        }
    }
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        try {
            CancellationSignal cancellationSignal = new CancellationSignal();
            // Without the permission, no scan starts and no callback will ever arrive.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Flags 0 and a null handler mean the callbacks are delivered on the main looper,
            // where they change views directly.
            manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }catch (Exception e){
            Log.e("--------FP--START AUTH------",""+e);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        try {
            // The message is built, but update ignores its text, so with success false this call
            // has no visible effect.
            update("Fingerprint Authentication error\n" + errString, false);
        }catch (Exception e){
            Log.e("--------FP--ERROR------",""+e);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        try {
            update("Fingerprint Authentication help\n" + helpString, false);
        }catch (Exception e){
            Log.e("--------FP--HELP------",""+e);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        try {
            update("Fingerprint Authentication failed.", false);
            // Apart from the no-op update, a failed read hides the normal icon, shows the red one
            // and plays the shake animation on it.
            images = (ImageView) ((Activity) context).findViewById(R.id.fbnormal);
            images.setVisibility(View.GONE);
            redfingure = (ImageView) ((Activity) context).findViewById(R.id.fbfailed);
            redfingure.setVisibility(View.VISIBLE);
            Animation myanim = AnimationUtils.loadAnimation(context, R.anim.shake);
            redfingure.startAnimation(myanim);
        }catch (Exception e)

        {
            Log.e("------------Fingure print----failed---","--"+e);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // This is the only call that passes true, so it is the only path to the login and to
        // Update.
        update("Fingerprint Authentication succeeded.", true);
    }

    /**
     * Only success is used. A null Boolean fails to unbox, and the outer catch handles that.
     */
    public void update(String e, Boolean success) {
        try {
            if (success) {
                Login login = Login.getActiveInstance();
                try {
                    // If getActiveInstance returns null, this throws; the inner catch logs it and
                    // Update is skipped.
                    login.runFingerprintLogin();
                    Update();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.e("----FingurePrinr-----------","-----EXCEPTION-----"+exception);
                }
            }

        }catch (Exception exception){
            Log.e("--------fingure---EXCEPTION-------------",""+exception);
        }
    }

}
