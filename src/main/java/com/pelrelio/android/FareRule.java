/*
 * Shows the fare rules stored as a JSON array under jarr_farerule in a vertical list. onCreate
 * loads the fonts, finds the RecyclerView and gives it a linear layout manager before loadRules
 * runs, because loadRules attaches the adapter to that view. Each array element becomes one
 * app.prefs.FareRule row with a title from RULE and text from TEXT.
 */
package com.pelrelio.android;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// rows are app.prefs.FareRule, named in full below (this screen is also called FareRule)
import app.prefs.FareRulesAdapter;
import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareRule extends AppCompatActivity {

	/**
	 * Rows passed to FareRulesAdapter; created empty in onCreate and only appended to, so each
	 * loadRules call adds to rows from earlier calls.
	 */
	List<app.prefs.FareRule> rules;
	RecyclerView.Adapter adapter;
	RecyclerView.LayoutManager layoutManager;
	MoneyPrefs prefs;

	RecyclerView recyclerView;

	Typeface latoHeavyFont, latoRegularFont, robotoThinFont,
			robotoBoldFont, latoBoldFont, robotoMediumFont;

	public void loadRules(JSONArray rulejson) {

		JSONObject objInner = null;

		for (int i = 0; i < rulejson.length(); i++) {
			app.prefs.FareRule rule = new app.prefs.FareRule();

			try {

				objInner = rulejson.getJSONObject(i);
				String ruleheader = "";
				// org.json's getString turns a JSON null into the text "null", so that value and
				// an empty RULE both get the title "Fare Rules".
				ruleheader = objInner.getString("RULE");
				if (ruleheader.isEmpty() || ruleheader.equals(null)
						|| ruleheader.equals("null")) {
					ruleheader = "Fare Rules";
					rule.setTitle(ruleheader);
				} else {
					ruleheader = objInner.getString("RULE");
					rule.setTitle(ruleheader);
				}

				String fareRULETEXT = objInner.getString("TEXT");
				rule.setText(fareRULETEXT);

			} catch (JSONException e) {
				// A missing key or non-object element is only printed; the row is still added with
				// whatever was set before the failure, so the list keeps one row per array
				// element.
				e.printStackTrace();
			}

			rules.add(rule);

		}


		adapter = new FareRulesAdapter(rules, this);
		recyclerView.setAdapter(adapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Window.requestFeature refuses calls once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));

		prefs = MoneyPrefs.getInstance(this);
		setContentView(R.layout.fare_rule);
		rules = new ArrayList<app.prefs.FareRule>();


		robotoBoldFont = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");

		robotoThinFont = Typeface.createFromAsset(getAssets(),
				"Roboto-Thin.ttf");

		latoBoldFont = Typeface.createFromAsset(getAssets(),
				"Lato-Bold.ttf");

		latoHeavyFont = Typeface.createFromAsset(getAssets(),
				"Lato-Heavy.ttf");

		latoRegularFont = Typeface.createFromAsset(getAssets(),
				"Lato-Regular.ttf");
		robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

		recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainer);
		recyclerView.setHasFixedSize(true);

		// use a linear layout manager
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setFocusable(false);
		JSONArray jarr_baggage;
		// If the stored text is not a valid JSON array, the exception is printed and no adapter is
		// attached, so nothing is shown in the list.
		try {
			jarr_baggage = new JSONArray(
					prefs.getString("jarr_farerule"));
			loadRules(jarr_baggage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ImageButton fragbackbutton = (ImageButton) findViewById(R.id.fragback);
		TextView headviw=(TextView)findViewById(R.id.txtview1);
		headviw.setTypeface(robotoMediumFont);
		fragbackbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		

	}

	@Override
	public void onPause() {
		super.onPause();
		// setSecureFlag runs on every pause and clearSecureFlag on every resume, so the two
		// FlightUtils calls alternate through the activity's life.
		FlightUtils.setSecureFlag(FareRule.this);

	}

	@Override
	public void onResume() {
		super.onResume();
		FlightUtils.clearSecureFlag(FareRule.this);

	}

}
