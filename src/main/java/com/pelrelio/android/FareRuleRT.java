/*
 * Shows two fare rule lists, one per journey leg, each filled from a JSON array in MoneyPrefs:
 * onwardRecycler from jarr_farerule2 and returnRecycler from jarr_farerule1. The two load methods
 * do the same per-element parsing as the single-list rule screen, differing only in the list and
 * view they fill. The two buttons switch which list is visible and swap their own styles.
 */
package com.pelrelio.android;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.FareRule;
import app.prefs.FareRulesAdapter;
import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareRuleRT extends AppCompatActivity {

	/**
	 * Row lists for the two adapters; made empty in onCreate before either load method appends to
	 * them.
	 */
	List<FareRule> onwardRules;
	List<FareRule> returnRules;
	RecyclerView.Adapter onwardAdapter;
    RecyclerView.LayoutManager onwardLayoutManager;
	RecyclerView.Adapter returnAdapter;
	RecyclerView.LayoutManager returnLayoutManager;
	MoneyPrefs prefs;

	RecyclerView onwardRecycler;
	RecyclerView returnRecycler;
	
	Button onwardButton, returnButton;

	Typeface latoHeavyFont, latoRegularFont, robotoThinFont,
			robotoBoldFont, latoBoldFont, robotoMediumFont;

	/**
	 * Needs onwardRecycler assigned first, since the adapter is attached to it after the loop;
	 * each element becomes one row even when RULE or TEXT is missing, because the row is added
	 * after the catch.
	 */
	public void loadOnwardRules(JSONArray rulejson) {

		JSONObject objInner = null;

		for (int i = 0; i < rulejson.length(); i++) {
			FareRule rule = new FareRule();

			try {

				objInner = rulejson.getJSONObject(i);
				String ruleheader = "";
				ruleheader = objInner.getString("RULE");
				// getString gives the text "null" for a JSON null, so that and an empty RULE fall
				// back to the title "Fare Rules".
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
				e.printStackTrace();
			}

			onwardRules.add(rule);

		}


		onwardAdapter = new FareRulesAdapter(onwardRules, this);
		onwardRecycler.setAdapter(onwardAdapter);

	}
	/**
	 * Same per-element rules as loadOnwardRules, filling returnRules and attaching to
	 * returnRecycler, which must already be found.
	 */
	public void loadReturnRules(JSONArray rulejson) {

		JSONObject objInner = null;

		for (int i = 0; i < rulejson.length(); i++) {
			FareRule rule = new FareRule();

			try {

				objInner = rulejson.getJSONObject(i);
				String ruleheader = "";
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
				e.printStackTrace();
			}

			returnRules.add(rule);

		}


		returnAdapter = new FareRulesAdapter(returnRules, this);
		returnRecycler.setAdapter(returnAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Window.requestFeature
		// enforces by refusing later calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_FULLSCREEN hides the status bar on this screen, unlike the other rule screen, which
		// colors it instead.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		String LOGGER = SplashscreenActivity.appVersion;
		prefs = MoneyPrefs.getInstance(this);
		setContentView(R.layout.activity_fare_rule_rt);
		
		onwardRules = new ArrayList<FareRule>();
		returnRules = new ArrayList<FareRule>();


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
		
		onwardButton = (Button) findViewById(R.id.bt_onward);
		returnButton = (Button) findViewById(R.id.bt_return);
		
		
		onwardButton.setTypeface(latoRegularFont);
		returnButton.setTypeface(latoRegularFont);
		
		// The click listeners read onwardRecycler and returnRecycler only when tapped, after
		// onCreate has found both views further down, so they can be registered first.
		onwardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				returnRecycler.setVisibility(View.VISIBLE);
				onwardRecycler.setVisibility(View.GONE);
				// The tapped button takes riya_curve_butt with white text and the other takes
				// riya_box_curve with the other text color; the return listener mirrors this.
				onwardButton.setBackgroundResource(R.drawable.riya_curve_butt);
				returnButton.setBackgroundResource(R.drawable.riya_box_curve);
				
				onwardButton.setTextColor(Color.parseColor("#FFFFFF"));
				returnButton.setTextColor(Color.parseColor("#961C23"));

				
			}
		});
		returnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnRecycler.setVisibility(View.GONE);
				onwardRecycler.setVisibility(View.VISIBLE);
				
				onwardButton.setBackgroundResource(R.drawable.riya_box_curve);
				returnButton.setBackgroundResource(R.drawable.riya_curve_butt);
				onwardButton.setTextColor(Color.parseColor("#961C23"));
				returnButton.setTextColor(Color.parseColor("#FFFFFF"));

				
			}
		});

		// Must be found before loadOnwardRules runs, since that method sets the adapter on this
		// view.
		onwardRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer);

		// use a linear layout manager
		onwardLayoutManager = new LinearLayoutManager(this);
		onwardRecycler.setLayoutManager(onwardLayoutManager);
		onwardRecycler.setFocusable(false);
		JSONArray jarr_farerule2;
		// Onward rules come from jarr_farerule2; a value that is not a JSON array is printed and
		// leaves this list without an adapter, while the return list below still loads.
		try {
			jarr_farerule2 = new JSONArray(
					prefs.getString("jarr_farerule2"));
			loadOnwardRules(jarr_farerule2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// use a linear layout manager
				
				returnRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer2);
				returnRecycler.setHasFixedSize(true);
				
				returnLayoutManager = new LinearLayoutManager(this);
				returnRecycler.setLayoutManager(returnLayoutManager);
				returnRecycler.setFocusable(false);
				
				JSONArray jarr_farerule;
				
				// Return rules come from jarr_farerule1, parsed in a separate try so a failure
				// here does not undo the onward list.
				try {
					jarr_farerule = new JSONArray(
							prefs.getString("jarr_farerule1"));
					loadReturnRules(jarr_farerule);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
		ImageButton fragbackbutton = (ImageButton) findViewById(R.id.fragback);
		TextView headviw=(TextView)findViewById(R.id.txtview1);
		headviw.setTypeface(robotoMediumFont);
		fragbackbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header image triggers the default back handling, closing this screen without
				// saving anything.
				onBackPressed();

			}
		});
		

	}

}
