/*
 * Shows two lists of fare rules, one for the onward leg and one for the return leg. Two buttons
 * switch which list is visible and swap their highlight styles. The rules are not requested from
 * anywhere here. FetchBothRulesTask parses the JSON array strings held in FlightUtils.cachedUserId
 * and FlightUtils.sessionKey into FareRule objects on a background thread. It then attaches a
 * FareRuleAdapter to each RecyclerView on the main thread. onCreate must create both lists and
 * both RecyclerViews before starting the task, because the task appends to the lists and then
 * binds the views.
 */
package com.pelrelio.Airline.Screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flight.adapter.FareRuleAdapter;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import com.pelrelio.android.R;

import java.util.ArrayList;
import java.util.List;

import app.prefs.FareRule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class FareRuleRT_new extends BaseActivity {
    /**
     * Filled by the parse methods on the task's background thread and handed to the adapters only
     * after onPostExecute.
     */
    List<FareRule> onwardRules, returnRules;
    RecyclerView onwardList, returnList;
    RecyclerView.Adapter onwardAdapter, returnAdapter;
    RecyclerView.LayoutManager onwardLayoutManager, returnLayoutManager;
    Button onwardButton, returnButton;
    Typeface typefaceRobotoBold, typefaceRobotoThin, typefaceLatoBold, typefaceLatoHeavy, typefaceLatoRegular, typefaceRobotoMedium;

    MoneyPrefs moneyPrefs;

    /**
     * Turns each array element into a FareRule. The title comes from RULE and falls back to "Fare
     * Rules" when the text is empty or "null", which is what org.json getString yields for a JSON
     * null. For example, an element with RULE "" and TEXT "No refund" becomes a rule titled "Fare
     * Rules" with text "No refund".
     */
    public void parseOnwardRules(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            FareRule rule = new FareRule();
            try {
                // If RULE or TEXT is missing, getString throws and the exception is caught. The
                // FareRule is still added below with whatever fields were already set.
                JSONObject object = array.getJSONObject(i);
                String title = object.getString("RULE");
                if (title.isEmpty() || title.equals(null) || title.equals("null")) {
                    title = "Fare Rules";
                } else {
                    title = object.getString("RULE");
                }
                rule.setTitle(title);
                rule.setText(object.getString("TEXT"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            onwardRules.add(rule);
        }
    }

    /**
     * Same parsing as parseOnwardRules, but it appends to returnRules.
     */
    public void parseReturnRules(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            FareRule rule = new FareRule();
            try {
                JSONObject object = array.getJSONObject(i);
                String title = object.getString("RULE");
                if (title.isEmpty() || title.equals(null) || title.equals("null")) {
                    title = "Fare Rules";
                } else {
                    title = object.getString("RULE");
                }
                rule.setTitle(title);
                rule.setText(object.getString("TEXT"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            returnRules.add(rule);
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        moneyPrefs = MoneyPrefs.getInstance(FareRuleRT_new.this);
        setContentView(R.layout.activity_fare_rule_rt_new);

        onwardRules = new ArrayList<>();
        returnRules = new ArrayList<>();
        typefaceRobotoBold = Typeface.createFromAsset(getAssets(),
                "Roboto-Bold.ttf");
        typefaceRobotoThin = Typeface.createFromAsset(getAssets(),
                "Roboto-Thin.ttf");
        typefaceLatoBold = Typeface.createFromAsset(getAssets(),
                "Lato-Bold.ttf");
        typefaceLatoHeavy = Typeface.createFromAsset(getAssets(),
                "Lato-Heavy.ttf");
        typefaceLatoRegular = Typeface.createFromAsset(getAssets(),
                "Lato-Regular.ttf");
        typefaceRobotoMedium = Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");

        onwardButton = findViewById(R.id.bt_onward);
        returnButton = findViewById(R.id.bt_return);
        // This listener and the next one are mirror images: each swaps both buttons' background
        // drawables and text colours as well as the visibility of the two lists.
        onwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnList.setVisibility(View.VISIBLE);
                onwardList.setVisibility(View.GONE);
                onwardButton.setBackgroundResource(R.drawable.riya_curve_butt);
                returnButton.setBackgroundResource(R.drawable.riya_box_curve);
                onwardButton.setTextColor(Color.parseColor("#FFFFFF"));
                returnButton.setTextColor(Color.parseColor("#961C23"));

            }
        });
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnList.setVisibility(View.GONE);
                onwardList.setVisibility(View.VISIBLE);
                onwardButton.setBackgroundResource(R.drawable.riya_box_curve);
                returnButton.setBackgroundResource(R.drawable.riya_curve_butt);
                onwardButton.setTextColor(Color.parseColor("#961C23"));
                returnButton.setTextColor(Color.parseColor("#FFFFFF"));

            }
        });


        onwardList = findViewById(R.id.recycleViewContainer);
        onwardLayoutManager = new LinearLayoutManager(this);
        onwardList.setLayoutManager(onwardLayoutManager);
        onwardList.setFocusable(false);

        returnList = (RecyclerView) findViewById(R.id.recycleViewContainer2);
        returnList.setHasFixedSize(true);
        returnLayoutManager = new LinearLayoutManager(this);
        returnList.setLayoutManager(returnLayoutManager);
        returnList.setFocusable(false);

        // Started only after both RecyclerViews have layout managers. onCreate returns while the
        // task keeps running.
        new FareRuleRT_new.FetchBothRulesTask().execute();
        LinearLayout backButtonLayout = (LinearLayout) findViewById(R.id.lin_back);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

        FlightUtils.setSecureFlag(FareRuleRT_new.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FlightUtils.clearSecureFlag(FareRuleRT_new.this);
    }

    /**
     * Runs in the usual AsyncTask order: onPreExecute on the main thread, doInBackground off it,
     * then onPostExecute back on the main thread, where the adapters may touch the views.
     */
    public class FetchBothRulesTask extends AsyncTask<String, Integer, String> {

        /**
         * Starts as a plain ProgressDialog that is never shown. onPreExecute replaces it only when
         * a network is available. Otherwise onPostExecute dismisses this unshown one.
         */
        ProgressDialog progressDialog = new ProgressDialog(FareRuleRT_new.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {


            try {


                // The onward array is parsed first. A JSONException on it skips the return parse,
                // so returnRules stays empty.
                String onwardJson = FlightUtils.cachedUserId;
                JSONArray array = new JSONArray(onwardJson);
                parseOnwardRules(array);
                String returnJson = FlightUtils.sessionKey;
                JSONArray array2 = new JSONArray(returnJson);
                parseReturnRules(array2);


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The result is always null, and onPostExecute does not look at it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {

                // Adapters are created even when the lists are empty, so a failed parse shows
                // empty lists rather than an error.
                onwardAdapter = new FareRuleAdapter(onwardRules, FareRuleRT_new.this);
                onwardList.setAdapter(onwardAdapter);
                returnAdapter = new FareRuleAdapter(returnRules, FareRuleRT_new.this);
                returnList.setAdapter(returnAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The network check only decides between a toast and the loading dialog. It does not
            // cancel the task, so parsing of the in-memory strings still goes ahead.
            boolean status = FlightUtils.isNetworkAvailable(FareRuleRT_new.this);
            if (!status) {
                Toast toast = Toast.makeText(FareRuleRT_new.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG);
                toast.show();
            } else {


                progressDialog = LoadingDialog.create(FareRuleRT_new.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }


        }
    }
}
