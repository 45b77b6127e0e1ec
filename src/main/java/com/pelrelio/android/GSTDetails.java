/*
 * Shows a form for GST details (number, company name, address, email, mobile), filled in from
 * MoneyPrefs when a saved JSON record exists. On submit, the fields are trimmed and checked for
 * emptiness, then against the GST pattern, the email pattern and a ten-digit mobile rule, stopping
 * at the first failure with a centred toast. A form that passes is stored both as one JSON string
 * and as separate keys plus an entered flag. A non-cancelable dialog then confirms the save, and
 * its button leaves the screen. The dialog is created once in onCreate and reused by showPopup.
 */
package com.pelrelio.android;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.MoneyPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class GSTDetails extends AppCompatActivity {

    Dialog dialog;
    TextView titleText;
    EditText gstNumberField, companyNameField, addressField, emailField, mobileField;
    Typeface latoRegular, latoBold, latoHeavy, robotoBold, robotoThin, robotoMedium;

    Button submitButton;
    MoneyPrefs prefs;

    String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Fifteen characters matched against the whole string: two digits, five capitals, four digits,
     * one capital, one capital or digit, a literal Z, then one capital or digit. "27ABCDE1234F1Z5"
     * passes, and lowercase input fails because it is only trimmed, not upper-cased.
     */
    String gstRegex = "\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}";

    /**
     * Inflates a custom layout into a short toast centred on screen; every validation message goes
     * through here.
     */
    private void showCustomToast(String toastString) {
        View view = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast customToast = new Toast(getApplicationContext());
        TextView text = (TextView) view.findViewById(R.id.customToastText);
        text.setText(toastString);
        customToast.setView(view);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    /**
     * Depends on the dialog created in onCreate, since it only fills and shows that shared
     * instance; number becomes the message text and header the title. Because setCancelable(false)
     * is set, back and outside taps do not close it, so the button is the only way out, and it
     * also leaves the screen through onBackPressed. If finding or setting any view fails, the
     * error is printed and the dialog is not shown.
     */
    public void showPopup(String number, String header) {

        try {

            dialog.setContentView(R.layout.activity_popup_alert);
            dialog.setCancelable(false);

            Button Submit = (Button) dialog.findViewById(R.id.but_Send);
            Button Cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
            TextView NumberView = (TextView) dialog.findViewById(R.id.Number);
            TextView headerView = (TextView) dialog.findViewById(R.id.popup_header);

            NumberView.setText(number);
            headerView.setTypeface(latoRegular);
            headerView.setText(header);

            Submit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            // Hidden, but still wired to the same dismiss-and-go-back action as Submit.
            Cancel.setVisibility(View.INVISIBLE);

            Cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            // Transparent dialog background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_gstdetails);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        dialog = new Dialog(this);
        // requestFeature must run before the dialog has content, which is why it happens here,
        // ahead of setContentView in showPopup.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        prefs = MoneyPrefs.getInstance(GSTDetails.this);

        ImageButton backButton = (ImageButton) findViewById(R.id.fragback);
        titleText = (TextView) findViewById(R.id.title);
        gstNumberField = (EditText) findViewById(R.id.edt_gstno);
        companyNameField = (EditText) findViewById(R.id.edt_compantname);
        addressField = (EditText) findViewById(R.id.edt_edtaddress);
        emailField = (EditText) findViewById(R.id.edt_emialid);
        mobileField = (EditText) findViewById(R.id.edt_mobileno);
        submitButton = (Button) findViewById(R.id.btn_submit);

        titleText.setTypeface(latoBold);
        gstNumberField.setTypeface(latoRegular);
        companyNameField.setTypeface(latoRegular);
        addressField.setTypeface(latoRegular);
        emailField.setTypeface(latoRegular);
        mobileField.setTypeface(latoRegular);
        final TextView titletxt = findViewById(R.id.txtview1);
        titletxt.setTypeface(robotoMedium);

        // A non-empty saved JSON string is taken as the sign that a record exists, but the fields
        // are filled from the separate keys rather than parsed from the JSON.
        if (!prefs.getString("GSTJsnObj").isEmpty()) {

            gstNumberField.setText(prefs.getString("GSTNumber"));
            companyNameField.setText(prefs.getString("GSTCompanyName"));
            addressField.setText(prefs.getString("GSTAddress"));
            emailField.setText(prefs.getString("GSTEmailID"));
            mobileField.setText(prefs.getString("GSTMobileNumber"));

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks stop at the first failure in this order, so a form with both a bad
                // GST number and a bad email reports only the GST error.
                if(gstNumberField.getText().toString().trim().isEmpty() || companyNameField.getText().toString().trim().isEmpty() || addressField.getText().toString().trim().isEmpty() || emailField.getText().toString().trim().isEmpty() || mobileField.getText().toString().trim().isEmpty())
                {
                    showCustomToast("Fill All Details");
                    return;
                }

                if(!gstNumberField.getText().toString().trim().matches(gstRegex))
                {
                    showCustomToast("Invalid GST Format");
                    return;
                }
                if(!emailField.getText().toString().trim().matches(emailRegex))
                {
                    showCustomToast("Invalid Email Format");
                    return;
                }


                // Both bounds are 10, so exactly ten characters are required after trimming; the
                // regex then demands all digits, so "98765 4321" (ten characters including a
                // space) is rejected.
                if (mobileField.getText().toString().trim().length() >= 10 && mobileField.getText().toString().trim().length() <= 10) {
                    if (!mobileField.getText().toString().trim().matches("[0-9]{10}")) {
                        showCustomToast("Invalid Mobile Number");
                        return;
                    }
                } else {
                    showCustomToast("Invalid Mobile Number");
                    return;
                }

                // If any put throws, nothing reaches prefs and no popup appears, because every
                // write comes after the JSON is built.
                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("GSTNumber", gstNumberField.getText().toString().trim());
                    jsonObject.put("GSTCompanyName", companyNameField.getText().toString().trim());
                    jsonObject.put("GSTAddress", addressField.getText().toString().trim());
                    jsonObject.put("GSTEmailID", emailField.getText().toString().trim());
                    jsonObject.put("GSTMobileNumber", mobileField.getText().toString().trim());
                    jsonObject.put("GSTCityCode", "");
                    jsonObject.put("GSTStateCode", "");
                    jsonObject.put("GSTPincode", "");

                    // The record is saved twice: as the JSON string, and as the separate keys that
                    // the prefill above reads. The "GST-Entered" flag is also set to "True".
                    prefs.putString("GSTJsnObj", jsonObject.toString());
                    prefs.putString("GSTNumber", gstNumberField.getText().toString().trim());
                    prefs.putString("GSTCompanyName", companyNameField.getText().toString().trim());
                    prefs.putString("GSTAddress", addressField.getText().toString().trim());
                    prefs.putString("GSTEmailID", emailField.getText().toString().trim());
                    prefs.putString("GSTMobileNumber", mobileField.getText().toString().trim());
                    prefs.putString("GST-Entered", "True");

                    showPopup("GST details saved successfully", "Alert");

                } catch (JSONException e) {
                }

            }
        });
    }
}
