/*
 * Collects GST details in a form, prefills the form from MoneyPrefs when details were saved
 * before, and saves them back after validation. populateForm fills the fields and attaches the
 * back and submit listeners, so it must run after bindViews has found the views. Submit first
 * checks that all five fields are non-empty, then checks the GST number, email and mobile formats
 * in that order, showing a toast for the first failure. On success it stores the details both as
 * one JSON string under GSTJsnObj and as separate keys, then shows an alert whose button returns
 * to the previous screen.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GSTDetails_new extends BaseActivity {

    ImageButton backButton;

    Typeface latoBold, latoHeavy, latoRegular,robotoBold,robotoMedium,robotoThin;
    TextView  titleText;
    EditText companyNameField,mobileField,gstNumberField,emailField,addressField;
    MoneyPrefs sessionStore;

    Button submitButton;
    Dialog dialog;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Fifteen characters in fixed positions: two digits, five uppercase letters, four digits, a
     * letter, a letter or digit, a literal Z, then a letter or digit. For example, 22ABCDE1234F1Z5
     * matches; lowercase input fails because the value is only trimmed.
     */
    String gstPattern = "\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}";


    /**
     * Shows Msg in the custom toast layout, centred on screen for the short duration; every
     * validation message goes through here.
     */
    private void showToast(String Msg){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_views,null);
        Toast toast = new Toast(getApplicationContext());

        TextView toastText = layout.findViewById(R.id.customToastText);
        toastText.setText(Msg);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
    }

    /**
     * Must follow setContentView and the typeface loading in onCreate, since it looks up the views
     * in that layout and applies the loaded fonts.
     */
    public void bindViews() {

        backButton = (ImageButton) findViewById(R.id.fragback);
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
        TextView txt1 = (TextView)findViewById(R.id.txtview1);
        txt1.setTypeface(robotoMedium);

    }

    /**
     * Reuses the one dialog from onCreate. The cancel button is made invisible, so the confirm
     * button is the reachable one. Either button dismisses the dialog and then goes back, which
     * closes this form after a save. Exceptions while building the dialog are only printed.
     */
    public void showAlert(String Msg, String header) {

        try {
            dialog.setContentView(R.layout.activity_popup_alert);
            dialog.setCancelable(false);

            Button but_Send = (Button) dialog.findViewById(R.id.but_Send);
            Button but_Cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
            TextView msgTxt = (TextView)dialog.findViewById(R.id.Number);
            TextView txtViewHeader = (TextView)dialog.findViewById(R.id.popup_header);

            msgTxt.setText(Msg);
            txtViewHeader.setTypeface(latoRegular);
            txtViewHeader.setText(header);

            but_Send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    GSTDetails_new.this.onBackPressed();
                }
            });
            but_Cancel.setVisibility(View.INVISIBLE);
            but_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    GSTDetails_new.this.onBackPressed();
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void populateForm() {

        // Prefill happens only when GSTJsnObj is non-empty; the fields are then read from the
        // separate keys, which the submit path writes together with it.
        if (!sessionStore.getString("GSTJsnObj").isEmpty()) {

            gstNumberField.setText(sessionStore.getString("GSTNumber"));
            companyNameField.setText(sessionStore.getString("GSTCompanyName"));
            addressField.setText(sessionStore.getString("GSTAddress"));
            emailField.setText(sessionStore.getString("GSTEmailID"));
            mobileField.setText(sessionStore.getString("GSTMobileNumber"));

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSTDetails_new.this.onBackPressed();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five fields must be non-empty after trimming; otherwise only the Fill All
                // Details toast is shown and no format check runs.
                if(!gstNumberField.getText().toString().trim().isEmpty() && !companyNameField.getText().toString().trim().isEmpty()
                        && !addressField.getText().toString().trim().isEmpty()  && !emailField.getText().toString().trim().isEmpty()
                        && !mobileField.getText().toString().trim().isEmpty()
                )
                {
                    // Checks stop at the first failure, so a form with both a bad GST number and a
                    // bad email reports only the GST number.
                    if(!gstNumberField.getText().toString().trim().matches(gstPattern))
                    {
                        showToast("Invalid GST Number");
                    }
                    else if(!emailField.getText().toString().trim().matches(emailPattern))
                    {
                        showToast("Invalid Email Format");
                    }
                    else
                    {
                        // Accepts exactly ten ASCII digits after trimming: 9876543210 passes,
                        // while 987654321 or 98765-43210 fails.
                        if(mobileField.getText().toString().trim().length() < 10 || mobileField.getText().toString().trim().length() > 10 || !mobileField.getText().toString().trim().matches("[0-9]{10}")){

                            showToast("Invalid Mobile Number");

                        }else {

                            try {
                                // City, state and pincode have no fields on this form and are
                                // saved as empty strings in the JSON.
                                JSONObject jobj = new JSONObject();
                                jobj.put("GSTNumber",gstNumberField.getText().toString().trim());
                                jobj.put("GSTCompanyName",companyNameField.getText().toString().trim());
                                jobj.put("GSTAddress",addressField.getText().toString().trim());
                                jobj.put("GSTEmailID",emailField.getText().toString().trim());
                                jobj.put("GSTMobileNumber",mobileField.getText().toString().trim());
                                jobj.put("GSTCityCode","");
                                jobj.put("GSTStateCode","");
                                jobj.put("GSTPincode","");

                                // The JSON copy and the separate keys are written in one pass,
                                // which keeps populateForm's non-empty check in step with its
                                // per-field reads. GST-Entered is set to True alongside them.
                                sessionStore.putString("GSTJsnObj",jobj.toString());

                                sessionStore.putString("GSTNumber",gstNumberField.getText().toString().trim());
                                sessionStore.putString("GSTCompanyName",companyNameField.getText().toString().trim());
                                sessionStore.putString("GSTAddress",addressField.getText().toString().trim());
                                sessionStore.putString("GSTEmailID",emailField.getText().toString().trim());
                                sessionStore.putString("GSTMobileNumber",mobileField.getText().toString().trim());
                                sessionStore.putString("GST-Entered","True");

                                // The alert's button goes back, so a successful save ends with a
                                // return to the previous activity.
                                showAlert("GST details saved successfully","Alert");
                            }
                            catch (JSONException ex){

                            }

                        }
                    }
                }
                else
                {
                    showToast("Fill All Details");
                }
            }
        });



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-bar feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = GSTDetails_new.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_gstdetails_new);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // The one dialog showAlert reuses; its title is removed before any content is set.
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The store must exist before populateForm reads saved values.
        sessionStore = MoneyPrefs.getInstance(this);

        bindViews();
        // populateForm needs the views that bindViews has just found.
        populateForm();
    }

    @Override
    public void onPause() {
        super.onPause();
        // FlightUtils.setSecureFlag runs on pause and clearSecureFlag on resume, alternating with
        // the activity's visibility.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
