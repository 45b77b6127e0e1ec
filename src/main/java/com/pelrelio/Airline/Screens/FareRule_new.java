/*
 * Shows one list of fare rules parsed from the JSON array string held in FlightUtils.cachedToken.
 * onCreate sets the layout, then calls initViews before setupRecycler, because setupRecycler
 * attaches a listener to the back layout that initViews looks up. setupRecycler creates the rule
 * list and the RecyclerView and starts FetchRulesTask. That task parses in the background and
 * binds a FareRuleAdapter on the main thread, showing a toast when parsing fails.
 */
package com.pelrelio.Airline.Screens;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class FareRule_new extends BaseActivity {
    List<FareRule> rules;
    RecyclerView rulesList;
    RecyclerView.Adapter rulesAdapter;
    RecyclerView.LayoutManager layoutManager;
    MoneyPrefs session;
    LinearLayout backButtonLayout;

    /**
     * Has to run before setupRecycler, which sets a click listener on backButtonLayout.
     */
    public void initViews() {
        backButtonLayout = findViewById(R.id.lin_back);
    }

    /**
     * Unlike the two-leg screen, the add sits inside the try. An element missing RULE or TEXT is
     * dropped entirely rather than added half-filled. For example, with three elements where the
     * second lacks TEXT, two rules are listed.
     */
    public void parseRules(JSONArray array) {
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
                rules.add(rule);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setupRecycler() {
        // Created before the task starts, because parseRules appends to it from the background
        // thread.
        rules = new ArrayList<>();
        rulesList = findViewById(R.id.recycleViewContainer);
        rulesList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rulesList.setLayoutManager(layoutManager);
        rulesList.setFocusable(false);
        new FetchRulesTask().execute();
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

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
        setContentView(R.layout.activity_fare_rule_new);
        session = MoneyPrefs.getInstance(FareRule_new.this);
        initViews();
        setupRecycler();
    }

    @Override
    public void onPause() {
        super.onPause();

        FlightUtils.setSecureFlag(FareRule_new.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FlightUtils.clearSecureFlag(FareRule_new.this);
    }

    public class FetchRulesTask extends AsyncTask<String, Integer, String> {

        /**
         * Replaced in onPreExecute only when a network is available. Offline, onPostExecute
         * dismisses this dialog, which was never shown.
         */
        ProgressDialog progressDialog = new ProgressDialog(FareRule_new.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {


            try {


                // If building the array throws JSONException or NullPointerException, the task
                // returns "error". That is the only non-null result it can produce.
                String rulesJson = FlightUtils.cachedToken;
                JSONArray array = new JSONArray(rulesJson);
                parseRules(array);


            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                return "error";
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A non-null result means parsing failed, so the user sees a toast. The adapter is
            // still bound below, possibly to an empty list.
            if (result != null) {
                Toast.makeText(FareRule_new.this, "Unable to load fare rules.", Toast.LENGTH_LONG).show();
            }

            try {

                rulesAdapter = new FareRuleAdapter(rules, FareRule_new.this);
                rulesList.setAdapter(rulesAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The network check only chooses between a toast and the loading dialog.
            // doInBackground still runs either way.
            boolean status = FlightUtils.isNetworkAvailable(FareRule_new.this);
            if (!status) {
                Toast toast = Toast.makeText(FareRule_new.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG);
                toast.show();
            } else {


                progressDialog = LoadingDialog.create(FareRule_new.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }


        }
    }
}
