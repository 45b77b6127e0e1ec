/*
 * Requests fare rules for the current flight search from the travel API and opens a screen to show
 * them. Three AsyncTasks build the same request from the "share" preferences, the session store
 * and classType, and differ only in token source, fare-type key and where they store the result.
 * FareRuleTask makes one request, saves the FareRule array and opens FareRule. FareRuleFetchTask
 * and FareRuleLoadTask each fetch one fare type, save their arrays under separate keys, and use
 * loadingFlag and doneFlag so that FareRuleRT opens only once both have succeeded, in whichever
 * order they finish.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Reloaded from the "share" file at the start of every doInBackground, so values written there
     * since the last request are picked up.
     */
    SharedPreferences prefs;
    /**
     * Key-value store that supplies search details (origin, destination, trip type, tokens, fare
     * types) and receives the serialized FareRule arrays for the next screen.
     */
    MoneyPrefs sessionStore;

    TextView fareIdDetailText;
    CardView fareCard;
    /**
     * Raw API responses: contactJson from FareRuleTask, currentJson from FareRuleFetchTask,
     * fareResponse3 from FareRuleLoadTask; each is replaced by a fresh empty object before its
     * request.
     */
    JSONObject contactJson,fareResponse3,currentJson;

    /**
     * ResultCode of each response (currency for FareRuleTask, resultCode2 for FareRuleFetchTask,
     * fareType for FareRuleLoadTask); "1" is the only value treated as success.
     */
    String resultCode2,fareType,currency;
    /**
     * errorMessage2, airlineCode2 and errorMessage3 hold the "Error" text of the three responses,
     * in the same task order as the result codes; classType is sent as ClassType in every request.
     */
    String errorMessage3,errorMessage2,classType,fareDetailId,airlineCode2,airportCode;
    String[] serviceChargeParts = null;
    /**
     * FareRule arrays taken from successful responses: fareRules, fareBreakup and
     * destinationArray, matching the three tasks in order.
     */
    JSONArray fareBreakup,fareRules,destinationArray;
    // Set when the first and second fare rule responses have arrived; FareRuleRT opens once both are in
    Boolean loadingFlag = false, doneFlag = false;

    String destinationLabel = "Destination";

    /**
     * Single fare-rule request using the "SelectedToken" preference and the "FareTypeDescription"
     * fare type; on success it opens FareRule.
     */
    public class FareRuleTask extends AsyncTask<String, Integer, String> {
        /**
         * Fallback dialog; it is only replaced and shown when the network check passes, so
         * cancel() in onPostExecute still has an object to act on when offline.
         */
        ProgressDialog progressDialog = new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Offline only shows a toast; the task is not stopped, so doInBackground still runs
            // and onPostExecute still reports the outcome.
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT)
                        .show();
            } else {

            	progressDialog = LoadingDialog.create(FareDetailsActivity.this);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);

                // Not cancelable, so the user cannot dismiss the spinner; only onPostExecute
                // closes it.
                progressDialog.setCancelable(false);

                progressDialog.show();

            }
        }

        /**
         * Runs on a worker thread, builds the request JSON, calls the API and leaves its outcome
         * in the activity fields; the returned String is always null and unused.
         */
        @Override
        protected String doInBackground(String... params)  {

            try {

                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String tid = prefs.getString("Terminalid", null);
                String uid = prefs.getString("Username", null);
                String agentId, aprotokan;
                // Requires a stored terminal id of at least twelve characters; a missing id throws
                // NullPointerException, which the empty catch below absorbs.
                agentId = tid.substring(0, 12);
                aprotokan = prefs.getString("SelectedToken", null);
                prefs.getString("AIRURL", null);

                contactJson = new JSONObject();

                TravelApiClient client = new TravelApiClient(getApplicationContext());

                String branchId = prefs.getString("BranchID", null);
                String productId = prefs.getString("Product_code", null);
                String appCurrency = prefs.getString("Currency", null);
                String locFrom = sessionStore.getString("Worgin");
                String locTo = sessionStore.getString("Wdes");
                String tripType = sessionStore.getString("TripTyp");
                // Passenger counts must be stored as decimal integer strings; they go into the
                // request as numbers, not text.
                int adult = Integer.parseInt(prefs.getString("Adult", null));
                int child = Integer.parseInt(prefs.getString("Child", null));
                int infant = Integer.parseInt(prefs.getString("Infant", null));

                JSONObject jobj_AgentDetail = new JSONObject();
                JSONObject jobj_main = new JSONObject();
                JSONObject jobj_Seg = new JSONObject();

                // AgentDetail block; the empty strings are sent as present-but-blank fields rather
                // than omitted keys.
                jobj_AgentDetail.put("AgentID", agentId);
                jobj_AgentDetail.put("AgentType", sessionStore.getString("AgentType"));
                jobj_AgentDetail.put("BOAID", "");
                jobj_AgentDetail.put("BOATreminalID", "");
                jobj_AgentDetail.put("ClientID", "");
                jobj_AgentDetail.put("CoOrdinatorID", "");
                jobj_AgentDetail.put("TerminalID", tid);
                jobj_AgentDetail.put("UserName", uid);
                jobj_AgentDetail.put("Version", SplashscreenActivity.appVersion);
                jobj_AgentDetail.put("Environment", "");
                jobj_AgentDetail.put("AppType", "B2B");
                jobj_AgentDetail.put("BranchID", branchId);
                jobj_AgentDetail.put("ProductID", productId);
                jobj_AgentDetail.put("APPCurrency", appCurrency);
                jobj_AgentDetail.put("Airportid", "");
                jobj_AgentDetail.put("ProjectId", sessionStore.getString("Product_code"));
                jobj_AgentDetail.put("Platform", "");

                // SegmentDetails block; origin, destination and trip type come from the session
                // store, not from preferences.
                jobj_Seg.put("BaseOrigin", locFrom);
                jobj_Seg.put("BaseDestination", locTo);
                jobj_Seg.put("SegmentType", "");
                jobj_Seg.put("TripType", tripType);
                jobj_Seg.put("RTSpecial", "");
                jobj_Seg.put("ClassType", classType);
                jobj_Seg.put("BookingType", "");
                jobj_Seg.put("AppType", "B2B");
                jobj_Seg.put("Adult", adult);
                jobj_Seg.put("Child", child);
                jobj_Seg.put("Infant", infant);
                // The unsuffixed fare type key belongs to this single-request path; the paired
                // tasks read "_1" and "_2" instead.
                jobj_Seg.put("FareType", sessionStore.getString("FareTypeDescription"));

                jobj_main.put("AgentDetail", jobj_AgentDetail);
                jobj_main.put("SegmentDetails", jobj_Seg);
                jobj_main.put("Token", aprotokan);

                new StringBuilder().append("").append(jobj_main);

                // Blocking network call; it is safe here only because doInBackground runs off the
                // main thread.
                contactJson = client.invokeFareRule(jobj_main);


                // Both keys are read before anything else is used; if either is absent a
                // JSONException skips the second read and the fields keep their earlier values.
                currency = contactJson.getString("ResultCode");
                errorMessage2  = contactJson.getString("Error");


            } catch (JSONException e) {
                // The NullPointerException catch below is empty, so failures from missing
                // preferences or session values produce no log or message at this point.
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Always closes the spinner first, so every outcome below leaves the screen
            // interactive.
            progressDialog.cancel();

            try {
                // A null result code (request never completed) makes equals throw, and the outer
                // catch turns that into the connection message.
                if (currency.equals("1")) {
                    try {
                            fareRules = contactJson.getJSONArray("FareRule");
                            // The array is handed to the next activity as its JSON string through
                            // the session store, not through Intent extras.
                            sessionStore.putString("jarr_farerule", String.valueOf(fareRules));

                            Intent i = new Intent(FareDetailsActivity.this, FareRule.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any code other than "1" shows the server's own Error text.
                    showPopupWithoutCancel(errorMessage2,"Oops");
                }
            }catch (NullPointerException e){
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }

    /**
     * First half of the paired request, using session "Token" and fare type
     * "FareTypeDescription_1"; its array is stored under "jarr_farerule1".
     */
    public class FareRuleFetchTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT)
                        .show();
            } else {

            	progressDialog = LoadingDialog.create(FareDetailsActivity.this);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);

                progressDialog.setCancelable(false);

                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(String... params)  {
            try {

                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String tid = prefs.getString("Terminalid", null);
                String uid = prefs.getString("Username", null);
                String agentId, aprotokan;
                agentId = tid.substring(0, 12);
                // Unlike FareRuleTask, the token comes from the session store rather than the
                // "SelectedToken" preference.
                aprotokan = sessionStore.getString("Token");
                prefs.getString("AIRURL", null);

                currentJson = new JSONObject();
                TravelApiClient client = new TravelApiClient(getApplicationContext());

                String branchId = prefs.getString("BranchID", null);
                String productId = prefs.getString("Product_code", null);
                String appCurrency = prefs.getString("Currency", null);
                String locFrom = sessionStore.getString("Worgin");
                String locTo = sessionStore.getString("Wdes");
                String tripType = sessionStore.getString("TripTyp");
                int adult = Integer.parseInt(prefs.getString("Adult", null));
                int child = Integer.parseInt(prefs.getString("Child", null));
                int infant = Integer.parseInt(prefs.getString("Infant", null));


                JSONObject jobj_AgentDetail = new JSONObject();
                JSONObject jobj_main = new JSONObject();
                JSONObject jobj_Seg = new JSONObject();
                jobj_AgentDetail.put("AgentID", agentId);
                jobj_AgentDetail.put("AgentType", sessionStore.getString("AgentType"));
                jobj_AgentDetail.put("BOAID", "");
                jobj_AgentDetail.put("BOATreminalID", "");
                jobj_AgentDetail.put("ClientID", "");
                jobj_AgentDetail.put("CoOrdinatorID", "");
                jobj_AgentDetail.put("TerminalID", tid);
                jobj_AgentDetail.put("UserName", uid);
                jobj_AgentDetail.put("Version", SplashscreenActivity.appVersion);
                jobj_AgentDetail.put("Environment", "");
                jobj_AgentDetail.put("AppType", "B2B");
                jobj_AgentDetail.put("BranchID", branchId);
                jobj_AgentDetail.put("ProductID", productId);
                jobj_AgentDetail.put("APPCurrency", appCurrency);
                jobj_AgentDetail.put("Airportid", "");
                jobj_AgentDetail.put("ProjectId", sessionStore.getString("Product_code"));
                jobj_AgentDetail.put("Platform", "");

                jobj_Seg.put("BaseOrigin", locFrom);
                jobj_Seg.put("BaseDestination", locTo);
                jobj_Seg.put("SegmentType", "");
                jobj_Seg.put("TripType", tripType);
                jobj_Seg.put("RTSpecial", "");
                jobj_Seg.put("ClassType", classType);
                jobj_Seg.put("BookingType", "");
                jobj_Seg.put("AppType", "B2B");
                jobj_Seg.put("Adult", adult);
                jobj_Seg.put("Child", child);
                jobj_Seg.put("Infant", infant);
                // Selects the first of the two fare types fetched in parallel with
                // FareRuleLoadTask.
                jobj_Seg.put("FareType", sessionStore.getString("FareTypeDescription_1"));


                jobj_main.put("AgentDetail", jobj_AgentDetail);
                jobj_main.put("SegmentDetails", jobj_Seg);
                jobj_main.put("Token", aprotokan);

                new StringBuilder().append("").append(jobj_main);

                currentJson = client.invokeFareRule(jobj_main);

                resultCode2 = currentJson.getString("ResultCode");
                airlineCode2 = currentJson.getString("Error");


            }catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // onPostExecute runs on the main thread for both paired tasks, so the flag checks
                // below never interleave.
                if (resultCode2.equals("1")) {
                    try {

                        fareBreakup = currentJson.getJSONArray("FareRule");
                            sessionStore.putString("jarr_farerule1", String.valueOf(fareBreakup));

                        // Marks this half as done; the & works on the unboxed Boolean values, so
                        // both flags must be non-null.
                        loadingFlag = true;
                        // Example: if FareRuleLoadTask finished first, doneFlag is already true,
                        // so this check passes and this task opens FareRuleRT; if it finished
                        // second, this task only sets loadingFlag and the other task opens the
                        // screen.
                        if (loadingFlag & doneFlag){

                            // Reset before launching so a later pair of requests starts from false
                            // and cannot open the screen after only one result.
                            loadingFlag = doneFlag = false;
                            Intent i = new Intent(FareDetailsActivity.this, FareRuleRT.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failure here shows its error but leaves doneFlag as it was, so FareRuleRT
                    // does not open from this pair.
                    showPopupWithoutCancel(airlineCode2,"Oops");
                }
            }catch (NullPointerException e){
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }

    /**
     * Second half of the paired request, using session "Token1" and fare type
     * "FareTypeDescription_2"; its array is stored under "jarr_farerule2".
     */
    public class FareRuleLoadTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog= new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT)
                        .show();
            } else {

            	progressDialog = LoadingDialog.create(FareDetailsActivity.this);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);

                progressDialog.setCancelable(false);

                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(String... params)  {

            try {

                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String tid = prefs.getString("Terminalid", null);
                String uid = prefs.getString("Username", null);

                String agentId = tid.substring(0, 12);
                // Each paired task sends its own token, so the two fare types are requested under
                // separate sessions.
                String aprotokan = sessionStore.getString("Token1");
                prefs.getString("AIRURL", null);

                fareResponse3 = new JSONObject();

                TravelApiClient client = new TravelApiClient(getApplicationContext());

                String branchId = prefs.getString("BranchID", null);
                String productId = prefs.getString("Product_code", null);
                String appCurrency = prefs.getString("Currency", null);
                String locFrom = sessionStore.getString("Worgin");
                String locTo = sessionStore.getString("Wdes");
                String tripType = sessionStore.getString("TripTyp");
                int adult = Integer.parseInt(prefs.getString("Adult", null));
                int child = Integer.parseInt(prefs.getString("Child", null));
                int infant = Integer.parseInt(prefs.getString("Infant", null));

                JSONObject jobj_AgentDetail = new JSONObject();
                JSONObject jobj_main = new JSONObject();
                JSONObject jobj_Seg = new JSONObject();

                jobj_AgentDetail.put("AgentID", agentId);
                jobj_AgentDetail.put("AgentType", sessionStore.getString("AgentType"));
                jobj_AgentDetail.put("BOAID", "");
                jobj_AgentDetail.put("BOATreminalID", "");
                jobj_AgentDetail.put("ClientID", "");
                jobj_AgentDetail.put("CoOrdinatorID", "");
                jobj_AgentDetail.put("TerminalID", tid);
                jobj_AgentDetail.put("UserName", uid);
                jobj_AgentDetail.put("Version", SplashscreenActivity.appVersion);
                jobj_AgentDetail.put("Environment", "");
                jobj_AgentDetail.put("AppType", "B2B");
                jobj_AgentDetail.put("BranchID", branchId);
                jobj_AgentDetail.put("ProductID", productId);
                jobj_AgentDetail.put("APPCurrency", appCurrency);
                jobj_AgentDetail.put("Airportid", "");
                jobj_AgentDetail.put("ProjectId", sessionStore.getString("Product_code"));
                jobj_AgentDetail.put("Platform", "");

                jobj_Seg.put("BaseOrigin", locFrom);
                jobj_Seg.put("BaseDestination", locTo);
                jobj_Seg.put("SegmentType", "");
                jobj_Seg.put("TripType", tripType);
                jobj_Seg.put("RTSpecial", "");
                jobj_Seg.put("ClassType", classType);
                jobj_Seg.put("BookingType", "");
                jobj_Seg.put("AppType", "B2B");
                jobj_Seg.put("Adult", adult);
                jobj_Seg.put("Child", child);
                jobj_Seg.put("Infant", infant);
                // Selects the second fare type; the rest of the request matches FareRuleFetchTask.
                jobj_Seg.put("FareType", sessionStore.getString("FareTypeDescription_2"));

                jobj_main.put("AgentDetail", jobj_AgentDetail);
                jobj_main.put("SegmentDetails", jobj_Seg);
                jobj_main.put("Token", aprotokan);

                new StringBuilder().append("").append(jobj_main);

                fareResponse3 = client.invokeFareRule(jobj_main);

                fareType = fareResponse3.getString("ResultCode");
                errorMessage3 = fareResponse3.getString("Error");


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                if (fareType.equals("1")) {
                    try {
                        destinationArray = fareResponse3.getJSONArray("FareRule");
                            sessionStore.putString("jarr_farerule2", String.valueOf(destinationArray));
                        // Mirror of loadingFlag in FareRuleFetchTask; whichever task sets its flag
                        // last finds both true and opens FareRuleRT.
                        doneFlag = true;
                        if (loadingFlag & doneFlag){

                            loadingFlag = doneFlag = false;
                            Intent i = new Intent(FareDetailsActivity.this, FareRuleRT.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        }
                    } catch (JSONException e) {
                        // A success code without a FareRule array lands here before doneFlag is
                        // set, so the screen is not opened and only a stack trace is logged.
                        e.printStackTrace();
                    }
                } else{
                    showPopupWithoutCancel(errorMessage3,"Oops");
                }
            }catch (NullPointerException e){
                // Reached when fareType is still null, for instance after the swallowed
                // NullPointerException in doInBackground.
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }

}
