/*
 * Holds the passenger-step state of a flight booking, including traveller, country and
 * booked-flights JSON, and runs two AsyncTask subclasses. BookingTask shows a loading dialog, then
 * reads ResultCode, Error and TravPNR from the shared bookedFlights field to choose the next step.
 * The tasks work only through these fields, so bookedFlights must be set before BookingTask
 * finishes.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.LoadingDialog;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {

    JSONArray peopleJsonArray;
    ArrayList<String> countryNames;
    String resultCode;
    String errorMessage;
    JSONObject bookedFlights;
    Spinner countrySpinner;
    JSONObject travellerDetails;
    String bookingRef;
    JSONArray adultsJson;
    /**
     * As a full-string pattern this accepts exactly ten digits, e.g. 9876543210, but rejects nine
     * digits or an embedded space.
     */
    String mobileRegex = "[0-9]{10}";
    /**
     * Stays empty unless ResultCode, Error and TravPNR are all read from the response.
     */
    String spnrCode = "";
    String adult8Key = "0";



    public class BookingTask extends AsyncTask<String,Integer,String> {
        ProgressDialog progressDialog;
        public BookingTask() {
            progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);

        }
        @Override
        protected String doInBackground(String... strings) {

            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if(!isInternetAvailable()){
                Toast.makeText(getApplicationContext(),
                        "Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
            }else{
                // Replaces the constructor's dialog; without a connection that dialog is kept, so
                // the later cancel still has a non-null target.
                progressDialog= LoadingDialog.create(PsgDetailsActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result argument is ignored; the outcome comes from bookedFlights.
            progressDialog.cancel();

            // Keys are read in order, so a missing ResultCode leaves the other two unread; a null
            // bookedFlights is swallowed, leaving resultCode null.
            try {
                resultCode = bookedFlights.getString("ResultCode");
                errorMessage = bookedFlights.getString("Error");
                spnrCode = bookedFlights.getString("TravPNR");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            try {
                // Only "1" counts as success; a null resultCode throws here and the preview screen
                // opens instead.
                if (resultCode.equals("1")) {
                    showFeeDialog();
                } else {
                    showPopupAlert(errorMessage, "Alert");
                }
            }
            catch(NullPointerException e){
                // No usable booking result: fall back to the booking preview screen
                Intent i = new Intent(PsgDetailsActivity.this, Booking_preview.class);
                startActivity(i);
            }

        }
    }

    public class BookingPreviewTask extends AsyncTask<String,Integer,String> {
        ProgressDialog progressDialog;
        public BookingPreviewTask() {
            progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);

        }
        @Override
        protected String doInBackground(String... strings) {

            return null;
        }
    }

}
