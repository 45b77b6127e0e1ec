/*
 * Shows a train agent's renewal status, lets the agent pay for a renewal plan, and saves the
 * resulting receipt as an image. On start it fills the agent header from MoneyPrefs and, if
 * FlightUtils.ensureSessionLoaded returns true, runs FetchRenewalTask. That task sends a FETCH
 * request through TravelApiClient.railwayDongleRenewal and then either lists the plans in the
 * RecyclerView or, when no plans come back, shows the last receipt. Continue opens a confirmation
 * sheet whose OK runs UpdateRenewalTask with the fare values held in MoneyPrefs. Both tasks write
 * the shared fields response, renewalResult, resultJson and errorMessage in the background and
 * read them back in onPostExecute on the main thread.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import adapters.PlanAdapter;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import models.FarePlan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainRenewalOTP extends AppCompatActivity {
    /**
     * One Dialog instance is reused for every popup and image alert, so each new alert replaces
     * the layout of the previous one.
     */
    Dialog dialog;
    Button continueButton;
    Button printButton;
    RecyclerView.Adapter adapter;
    List<FarePlan> plans;
    JSONObject response;
    MoneyPrefs prefs;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout backLayout, detailsLayout;
    TextView agentIdText, agentNameText, wrltcIdText, nameAgentText, dateText, idAgentText, idWltcText, amountText, txnText;
    RecyclerView recyclerView;
    CardView listCard, detailsCard;
    /**
     * These three fields are overwritten by whichever renewal task finishes last; they are parsed
     * from response only in onPostExecute.
     */
    boolean renewalResult = false;
    String resultJson = "";
    String errorMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        setContentView(R.layout.activity_train_renewal_otp);
        initViews();
        setupListeners();
    }

    /**
     * Height comes before width in the parameters. The background is drawn first, or a plain white
     * fill when the view has none, so transparent areas do not come out black in the JPEG. An
     * ARGB_8888 bitmap of 600x900 takes 600*900*4 = 2,160,000 bytes. Bitmap.createBitmap throws if
     * either size is zero.
     */
    public static Bitmap createViewBitmap(View v, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Static, so the most recently rendered receipt is shared by every instance of this screen
     * until the next print replaces it.
     */
    static Bitmap screenshotBitmap;

    /**
     * Writes into the app-specific Downloads directory under a fixed subfolder, so a later call
     * with the same file name overwrites the earlier image.
     */
    private void saveBitmap(Bitmap bitmap, String imageFileName) {
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(path);
        if(!dir.exists())
            dir.mkdirs();
        File imageFile = new File(path,imageFileName );
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);

            // Quality 100 is the highest JPEG setting. Write errors are only logged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The stream is also closed here because compress or flush may throw before the close
            // inside the try block runs.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Must run before setupListeners, which reads prefs and the views bound here. response starts
     * as an empty object, so a fetch that fails before assigning it makes getBoolean throw
     * JSONException, which is reported through the error dialog.
     */
    public void initViews() {
        dialog = new Dialog(this);
        response = new JSONObject();
        prefs = MoneyPrefs.getInstance(this);
        backLayout = findViewById(R.id.linback);
        agentIdText = findViewById(R.id.txtagentid);
        agentNameText = findViewById(R.id.txtagentname);
        wrltcIdText = findViewById(R.id.txtwrltcid);
        continueButton = findViewById(R.id.but_continue);
        printButton = findViewById(R.id.but_print);
        listCard = findViewById(R.id.crd_list);
        detailsLayout = findViewById(R.id.lindetails);
        nameAgentText = findViewById(R.id.txtnameagent);
        dateText = findViewById(R.id.txtdate);
        idAgentText = findViewById(R.id.txtidagent);
        idWltcText = findViewById(R.id.txtidwltc);
        amountText = findViewById(R.id.txtamount);
        txnText = findViewById(R.id.txttxn);
        detailsCard = findViewById(R.id.cardview_details);
        recyclerView = findViewById(R.id.tprecycle);
        // Item changes never resize the list itself, so RecyclerView can skip re-measuring it.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Both buttons only dismiss the dialog. Any exception, for example a missing view id in the
     * layout, is swallowed and no alert appears.
     */
    public void showPopupAlert(String title, String body, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView text1 = dialog.findViewById(R.id.txt_header);
            TextView text2 = dialog.findViewById(R.id.sub_header);
            Button ok = dialog.findViewById(R.id.but_ok);
            Button cancel = dialog.findViewById(R.id.but_cancel);
            text1.setText(title);
            text2.setText(body);
            cancel.setVisibility(View.VISIBLE);
            ok.setOnClickListener(v -> dialog.dismiss());
            cancel.setOnClickListener(v -> dialog.dismiss());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        catch (Exception e) {
        }
    }

    /**
     * Same flow as showPopupAlert but without a cancel button; Glide loads the success image into
     * the layout's ImageView.
     */
    public void showImageAlert(String title, String body, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_image);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView header = dialog.findViewById(R.id.txt_header);
            TextView content = dialog.findViewById(R.id.sub_header);
            Button ok = dialog.findViewById(R.id.but_ok);
            ImageView image = dialog.findViewById(R.id.img_success);
            Glide.with(getApplicationContext()).load(R.drawable.imagedownload).into(image);
            header.setText(title);
            content.setText(body);
            ok.setOnClickListener(v -> dialog.dismiss());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        catch (Exception e) {
        }
    }

    /**
     * Rebuilds plans on every call. A null list leaves plans empty and the adapter unchanged. An
     * empty array installs an adapter with no rows. A missing key in any entry throws
     * JSONException, which stops the loop before the adapter is set, so the earlier adapter, if
     * any, stays on screen.
     */
    public void populatePlans(JSONArray list) {
        try {
            plans = new ArrayList<>();
            if(list != null) {
                JSONObject item1 = null;
                for(int i = 0; i < list.length(); i++) {

                    // This empty object is replaced at once by the array entry on the next line.
                    item1 = new JSONObject();
                    item1 = list.getJSONObject(i);
                    FarePlan plan = new FarePlan();
                    // All five fare fields are read as strings and stored as they are; no numeric
                    // parsing happens here.
                    plan.setPlanName(item1.getString("TRP_PLAN_NAME"));
                    plan.setGrossFare(item1.getString("TRP_GROSS_FARE"));
                    plan.setBaseFare(item1.getString("TRP_BASE_FARE"));
                    plan.setGst(item1.getString("TRP_GST"));
                    plan.setPlanId(item1.getString("TRP_PLAN_ID"));
                    plans.add(plan);
                }
                adapter = new PlanAdapter(plans, this);
                recyclerView.setAdapter(adapter);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveScreenshotToGallery() {
        // The size of the card's first child sets the image bounds. If the card has not been laid
        // out yet, that size is zero and bitmap creation throws.
        screenshotBitmap = createViewBitmap(detailsCard, detailsCard.getChildAt(0).getHeight(), detailsCard.getChildAt(0).getWidth());
        saveBitmap(screenshotBitmap, "Share563522.JPEG");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        String path = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) + File.separator + "appFolderName";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        File imageFile = new File(path, "Share563522.JPEG");
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Publish the same bitmap to the shared Pictures collection
        ContentValues values2 = new ContentValues();
        values2.put(MediaStore.Images.Media.DISPLAY_NAME, "Share563522");
        values2.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values2.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "MyAppImages");
        // Each tap inserts a new MediaStore entry. RELATIVE_PATH is a column MediaStore accepts
        // only from Android 10 onward. If insert fails or returns null, the save is reported as
        // failed.
        try {
            // insert creates the row first; the JPEG bytes are then streamed into the returned
            // Uri.
            Uri imageUri2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
            if (imageUri2 == null)
                throw new IOException("MediaStore insert returned null");
            OutputStream outputStream = getContentResolver().openOutputStream(imageUri2);
            if (outputStream != null) {
                screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showPopupAlert("Error", "Unable to save image to gallery", dialog);
            return;
        }
        // Reached only when no exception was thrown while publishing to MediaStore.
        showImageAlert("Success", "Image saved to gallery", dialog);
    }

    public void setupListeners() {
        // The header values come from earlier screens through MoneyPrefs; a key never stored shows
        // whatever MoneyPrefs returns for it.
        agentIdText.setText(prefs.getString("TrainOTPAgentID"));
        agentNameText.setText(prefs.getString("TrainOTPAgencyName"));
        wrltcIdText.setText(prefs.getString("TRAIN_USER_ID"));
        backLayout.setOnClickListener(v -> onBackPressed());
        // The fetch only starts with a loaded session, so without one the list stays empty and
        // Continue keeps its layout default.
        if(FlightUtils.ensureSessionLoaded(this))
            new FetchRenewalTask().execute();
        continueButton.setOnClickListener(v -> showConfirmSheet());
        printButton.setOnClickListener(v -> saveScreenshotToGallery());
    }

    /**
     * Errors while building the sheet are swallowed, so a failure simply shows no sheet.
     */
    public void showConfirmSheet() {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_cancelticket, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            Button okButton = sheetView.findViewById(R.id.but_ok);
            Button cancelButton = sheetView.findViewById(R.id.but_cancel);
            TextView info = sheetView.findViewById(R.id.txtinfo);
            info.setText("Do You Wish To Continue Payment For Renewal ?");
            cancelButton.setOnClickListener(v -> bottomSheetDialog.dismiss());
            okButton.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                // The session is checked again at confirm time, so an UPDATE is sent only while
                // the session is still loaded.
                if(FlightUtils.ensureSessionLoaded(this))
                    new UpdateRenewalTask().execute();
            });
            // The expanded state is set before the content, so the sheet opens at full height
            // rather than peeking.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        }
        catch (Exception e) {
        }
    }

    /**
     * Fetches the current renewal details and available plans. It returns nothing through
     * AsyncTask; its result reaches onPostExecute through the response field.
     */
    public class FetchRenewalTask extends AsyncTask<String, Integer, String> {

        /**
         * Replaced by LoadingDialog only when the network is available. Otherwise this never-shown
         * instance is the one cancelled in onPostExecute, and the request is still attempted.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainRenewalOTP.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainRenewalOTP.this))
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            else {
                progressDialog = LoadingDialog.create(TrainRenewalOTP.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                JSONObject InputJson = new JSONObject();
                // A FETCH request sends zero amounts and an empty plan name. The timestamp from
                // PendingTracks serves as the sequence id.
                InputJson.put("TotalAmt", "0.0");
                InputJson.put("GSTOnRenewal", "0.0");
                InputJson.put("strWRLTCID", prefs.getString("TRAIN_USER_ID"));
                InputJson.put("strSequenceID", PendingTracks.currentTimestamp());
                InputJson.put("strTerminalID", FlightUtils.terminalId);
                InputJson.put("strTerminalType", FlightUtils.terminalType);
                InputJson.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                InputJson.put("strUserName", FlightUtils.username);
                InputJson.put("strPlanName","");
                InputJson.put("strAgentID", FlightUtils.agencyId);
                InputJson.put("RenewalAmt", "0.0");
                InputJson.put("strFlag", "FETCH");
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = travelApiClient.railwayDongleRenewal(InputJson);
            } catch (Exception ignore) {
            }
            return null;


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                // Any of the three keys missing, or response being null, throws and ends in the
                // generic connection error dialog.
                renewalResult = response.getBoolean("RailwayDongleRenewalResult");
                resultJson = response.getString("strResult");
                errorMessage = response.getString("strErrorMsg");

                if(renewalResult) {
                    // strResult is itself JSON text, so it is parsed a second time to reach the
                    // tables.
                    JSONObject jsonObj = new JSONObject(resultJson);
                    JSONArray table0 = jsonObj.getJSONArray("RENEWALDETAILS");
                    JSONObject data0 = table0.getJSONObject(0);
                    // Only an exact "Y" enables payment; "y" or "YES" hides Continue.
                    if(data0.getString("ALLOWPAYMENT").equals("Y"))
                        continueButton.setVisibility(View.VISIBLE);
                    else
                        continueButton.setVisibility(View.GONE);
                    JSONArray table1 = jsonObj.getJSONArray("Table1");
                    populatePlans(table1);
                    // An empty Table1 means there are no plans to buy, so the receipt view
                    // replaces the list and Continue is hidden even if ALLOWPAYMENT was "Y". For
                    // example RENEWALDETAILS [{"ALLOWPAYMENT":"Y",...}] with Table1 [] shows the
                    // receipt with no Continue button.
                    if(table1.length() == 0) {
                        printButton.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        listCard.setVisibility(View.GONE);
                        // In this path the name and ids come from the session and prefs; only
                        // date, amount and receipt id come from the server row.
                        nameAgentText.setText(FlightUtils.username);
                        idAgentText.setText(FlightUtils.agencyId);
                        idWltcText.setText(prefs.getString("TRAIN_USER_ID"));
                        dateText.setText(data0.getString("Last_Renewal_Date"));
                        amountText.setText(data0.getString("Total_Amount"));
                        txnText.setText(data0.getString("RECEIPTID"));
                    }
                }
                else
                    FlightUtils.showErrorDialog(errorMessage, TrainRenewalOTP.this);
            }
            catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", TrainRenewalOTP.this);
            }
        }
    }

    /**
     * Submits the chosen plan for payment and, on success, shows the new receipt built from the
     * server reply.
     */
    public class UpdateRenewalTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainRenewalOTP.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainRenewalOTP.this))
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            else {
                progressDialog = LoadingDialog.create(TrainRenewalOTP.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject InputJson = new JSONObject();
                // These fare and plan values are read from MoneyPrefs under the TrainOTP_ keys at
                // the moment the task runs, not from the adapter's list.
                InputJson.put("TotalAmt", prefs.getString("TrainOTP_GROSS_FARE"));
                InputJson.put("GSTOnRenewal", prefs.getString("TrainOTP_GST"));
                InputJson.put("strWRLTCID", prefs.getString("TRAIN_USER_ID"));
                InputJson.put("strSequenceID", PendingTracks.currentTimestamp());
                InputJson.put("strTerminalID", FlightUtils.terminalId);
                InputJson.put("strTerminalType", FlightUtils.terminalType);
                InputJson.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                InputJson.put("strUserName", FlightUtils.username);
                InputJson.put("strPlanName", prefs.getString("TrainOTP_PLAN_ID"));
                InputJson.put("strAgentID", FlightUtils.agencyId);
                InputJson.put("RenewalAmt", prefs.getString("TrainOTP_BASE_FARE"));
                InputJson.put("strFlag", "UPDATE");
                // A plan name whose uppercase form starts with NEW gives fare type "N", and any
                // other name gives "R". "New Agent" becomes "NEW AGENT", so "N"; "Renewal 1Y"
                // gives "R".
                InputJson.put("strFareType", prefs.getString("TrainOTP_PLAN_NAME").toUpperCase().startsWith("NEW")?"N":"R");
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = travelApiClient.railwayDongleRenewal(InputJson);
            } catch (Exception ignore) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                renewalResult = response.getBoolean("RailwayDongleRenewalResult");
                resultJson = response.getString("strResult");
                errorMessage = response.getString("strErrorMsg");

                if(renewalResult) {
                    // strResult holds a message, then the marker, then JSON. "Renewed
                    // OKSUCCESSRESDONGALDETAILS{...}" splits into "Renewed OK" and "{...}". When
                    // the result is true but the marker is missing, nothing on screen changes and
                    // no dialog appears.
                    if(resultJson.contains("SUCCESSRESDONGALDETAILS")) {
                        // split takes a regex, but the marker has only letters, so it matches
                        // literally. If the marker appeared twice, index 1 would be only the text
                        // between the two.
                        String message = resultJson.split("SUCCESSRESDONGALDETAILS")[0];
                        String responseString = resultJson.split("SUCCESSRESDONGALDETAILS")[1];
                        listCard.setVisibility(View.GONE);
                        continueButton.setVisibility(View.GONE);
                        printButton.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        JSONObject jobj = new JSONObject(responseString);
                        JSONArray table0 = jobj.getJSONArray("RENEWALDETAILS");
                        JSONObject data0 = table0.getJSONObject(0);
                        // Unlike the fetch path, every receipt field here, including name and ids,
                        // comes from the server's RENEWALDETAILS row.
                        nameAgentText.setText(data0.getString("Client_Name"));
                        dateText.setText(data0.getString("Last_Renewal_Date"));
                        idAgentText.setText(data0.getString("Client_ID"));
                        idWltcText.setText(data0.getString("WRLTC_ID"));
                        amountText.setText(data0.getString("Total_Amount"));
                        txnText.setText(data0.getString("RECEIPTID"));
                        // The success alert shows the text the server put before the marker.
                        showPopupAlert("Success", message, dialog);
                    }
                }
                else
                    FlightUtils.showErrorDialog(errorMessage, TrainRenewalOTP.this);
            }
            catch (Exception e) {
                // Unlike the fetch task, the raw exception text goes straight into the error
                // dialog.
                FlightUtils.showErrorDialog(e.toString(), TrainRenewalOTP.this);
            }
        }
    }
}
