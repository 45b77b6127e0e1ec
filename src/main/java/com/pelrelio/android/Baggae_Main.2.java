package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Baggae_Main  extends Fragment  {
	Dialog NotiDialog;
	Button Edit_SSR, Cty1, Cty2, Cty3,Cty4,Cty5,Cty6,Cty7,Cty8;
	Button Cty9, Cty10, Cty11,Cty12,Cty13,Cty14,Cty15,Cty16;
	Button Cty17, Cty18, Cty19,Cty20,Cty21,Cty22,Cty23,Cty24;
	ArrayList<String> ImageClikableArrayListForClick, ImageClikableArrayListForClicks, ImagePageArrayListForClick,ImageTitleNameArrayListForClick,ImageClikableArrayListForClickss,ImageClikableArrayListForClicksss,ImageClikableArrayListForClickssss,ImageClikableArrayListForClicksssss;
	List<DataAdapterBag> ListOfdataAdapter;
	int KJ, RecyclerViewItemPosition;
	DatabaseHelper myDb;
	String City1, City2, City3,City4,City5,City6,City7,City8,City9,City10,City11,City12,City13,City14,City15,City16,City17,City18,City19,City20,City21,City22,City23,City24,checkcity1 = "1";
	Double A1 = 0.00, A2 = 0.00;
	SendMessages SMG;
	TextView Totaal;
	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManagerOfrecyclerView;
	RecyclerView.Adapter recyclerViewadapter;
	View v;
	LayoutAnimationController animation;
	MoneyPrefs sharedata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sharedata = MoneyPrefs.getInstance(getActivity());
		v = inflater.inflate(R.layout.activity_baggae__main, container, false);
		NotiDialog = new Dialog(getActivity());
		NotiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		Typeface.createFromAsset(getActivity().getAssets(),
				"MYRIADPRO-SEMIBOLD.OTF");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Bold.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Thin.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Lato-Bold.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Lato-Heavy.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Lato-Regular.ttf");
		Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Medium.ttf");
		Cty1 = (Button)v. findViewById(R.id.city1);
		Cty2 = (Button)v. findViewById(R.id.city2);
		Cty3 = (Button)v. findViewById(R.id.city3);
		Cty4 = (Button)v. findViewById(R.id.city4);
		Cty5 = (Button)v. findViewById(R.id.city5);
		Cty6 = (Button)v. findViewById(R.id.city6);
		Cty7 = (Button)v. findViewById(R.id.city7);
		Cty8 = (Button)v. findViewById(R.id.city8);
		Cty9 = (Button)v. findViewById(R.id.city9);
		Cty10 = (Button)v. findViewById(R.id.city10);
		Cty11 = (Button)v. findViewById(R.id.city11);
		Cty12 = (Button)v. findViewById(R.id.city12);
		Cty13 = (Button)v. findViewById(R.id.city13);
		Cty14 = (Button)v. findViewById(R.id.city14);
		Cty15 = (Button)v. findViewById(R.id.city15);
		Cty16 = (Button)v. findViewById(R.id.city16);
		Cty17 = (Button)v. findViewById(R.id.city17);
		Cty18 = (Button)v. findViewById(R.id.city18);
		Cty19 = (Button)v. findViewById(R.id.city19);
		Cty20 = (Button)v. findViewById(R.id.city20);
		Cty21 = (Button)v. findViewById(R.id.city21);
		Cty22 = (Button)v. findViewById(R.id.city22);
		Cty23 = (Button)v. findViewById(R.id.city23);
		Cty24 = (Button)v. findViewById(R.id.city24);

		Totaal = (TextView)v. findViewById(R.id.Totaal);
		Edit_SSR = (Button)v. findViewById(R.id.edit_ssr);

		myDb = new DatabaseHelper(getActivity());
		// recyclerview block
		ImageTitleNameArrayListForClick = new ArrayList<>();
		ImagePageArrayListForClick = new ArrayList<>();
		ImageClikableArrayListForClick = new ArrayList<>();
		ImageClikableArrayListForClicks = new ArrayList<>();
		ImageClikableArrayListForClickss = new ArrayList<String>();
		ImageClikableArrayListForClicksss = new ArrayList<String>();
		ImageClikableArrayListForClickssss = new ArrayList<String>();
		ImageClikableArrayListForClicksssss = new ArrayList<String>();
		recyclerView = (RecyclerView) v . findViewById(R.id.recycleViewContainer);
		recyclerView.setHasFixedSize(true);
		layoutManagerOfrecyclerView = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManagerOfrecyclerView);
		recyclerView.setFocusable(false);
		ListOfdataAdapter = new ArrayList<DataAdapterBag>();
		// recyclerview block over

		sharedata.saveData("Baggage1", "");
		sharedata.saveData("TotalMealsAmt", "");
		// Button numbers do not follow key names. City1 and City6–8 come from the BAGS keys,
		// City21–24 from the BAGSS/BAGS11/22/33 keys, and City2–5 and City9–20 from the BAG keys.
		City1 = sharedata.getData("BAGS");
		City6 = sharedata.getData("BAGS1");
		City7 = sharedata.getData("BAGS2");
		City8 = sharedata.getData("BAGS3");
		City21 = sharedata.getData("BAGSS");
		City22 = sharedata.getData("BAGS11");
		City23 = sharedata.getData("BAGS22");
		City24 = sharedata.getData("BAGS33");
		Log.e("-=-=-=-=-=", "-=-1-=" + City1);
		Log.e("-=-=-=-=-=", "-=-2-=" + City6);
		Log.e("-=-=-=-=-=", "-=-3-=" + City7);
		Log.e("-=-=-=-=-=", "-=-4-=" + City8);

		City2 = sharedata.getData("BAG1");
		City3 = sharedata.getData("BAG2");
		City4 = sharedata.getData("BAG3");
		City5 = sharedata.getData("BAG4");
		City9 = sharedata.getData("BAG5");
		City10 = sharedata.getData("BAG6");
		City11 = sharedata.getData("BAG7");
		City12 = sharedata.getData("BAG8");
		City13 = sharedata.getData("BAG11");
		City14 = sharedata.getData("BAG22");
		City15 = sharedata.getData("BAG33");
		City16 = sharedata.getData("BAG44");
		City17 = sharedata.getData("BAG55");
		City18 = sharedata.getData("BAG66");
		City19 = sharedata.getData("BAG77");
		City20 = sharedata.getData("BAG88");

		// Uses non-short-circuit &, so all 24 strings are checked. The empty placeholder shows
		// only when every segment's list is empty.
		if (City1.isEmpty() & City2.isEmpty() & City3.isEmpty() & City4.isEmpty() & City5.isEmpty() & City6.isEmpty() & City7.isEmpty() & City8.isEmpty() & City9.isEmpty() & City10.isEmpty() & City11.isEmpty() & City12.isEmpty() & City13.isEmpty() & City14.isEmpty() & City15.isEmpty() & City16.isEmpty() & City17.isEmpty() & City18.isEmpty() & City19.isEmpty() & City20.isEmpty() & City21.isEmpty() & City22.isEmpty() & City23.isEmpty() & City24.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
			LinearLayout NoNomeals = (LinearLayout) v . findViewById(R.id.no_bag);
			NoNomeals.setVisibility(View.VISIBLE);
		}
		animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

		vsible();
		CityButton();
		// Matches the highlight to the preselected first button. Each click handler below repeats
		// this pattern for its own button.
		Cty1.setBackgroundResource(R.drawable.riya_curve_butt);
		Cty2.setBackgroundResource(R.drawable.riya_box_clr);
		Cty3.setBackgroundResource(R.drawable.riya_box_clr);
		Cty4.setBackgroundResource(R.drawable.riya_box_clr);
		Cty5.setBackgroundResource(R.drawable.riya_box_clr);
		Cty6.setBackgroundResource(R.drawable.riya_box_clr);
		Cty7.setBackgroundResource(R.drawable.riya_box_clr);
		Cty8.setBackgroundResource(R.drawable.riya_box_clr);
		Cty9.setBackgroundResource(R.drawable.riya_box_clr);
		Cty10.setBackgroundResource(R.drawable.riya_box_clr);
		Cty11.setBackgroundResource(R.drawable.riya_box_clr);
		Cty12.setBackgroundResource(R.drawable.riya_box_clr);
		Cty13.setBackgroundResource(R.drawable.riya_box_clr);
		Cty14.setBackgroundResource(R.drawable.riya_box_clr);
		Cty15.setBackgroundResource(R.drawable.riya_box_clr);
		Cty16.setBackgroundResource(R.drawable.riya_box_clr);
		Cty17.setBackgroundResource(R.drawable.riya_box_clr);
		Cty18.setBackgroundResource(R.drawable.riya_box_clr);
		Cty19.setBackgroundResource(R.drawable.riya_box_clr);
		Cty20.setBackgroundResource(R.drawable.riya_box_clr);
		Cty21.setBackgroundResource(R.drawable.riya_box_clr);
		Cty22.setBackgroundResource(R.drawable.riya_box_clr);
		Cty23.setBackgroundResource(R.drawable.riya_box_clr);
		Cty24.setBackgroundResource(R.drawable.riya_box_clr);

		// Resets the last chosen baggage price before the first list is shown.
		sharedata.saveData("BaggageA1","");
		KJ = 5;
					// The first button is preselected, so its list is parsed and shown straight
					// away. A malformed or empty City1 is only logged and leaves the list blank.
					try {
						String cityJson = City1;
						JSONArray jsonObject = new JSONArray(cityJson);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);

					} catch (JSONException e) {
						e.printStackTrace();
					}
		Edit_SSR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Proceed().execute();
			}
		});


		Cty1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty segment string does nothing on click. The highlight and checkcity1
					// stay on the previous button, so taps keep going to that segment's key.
					if (City1.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.white));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						// checkcity1 records which button's list is loaded. The tap listener uses
						// it to choose the Blastselected key suffix.
						checkcity1 = "1";
						JSONArray jsonObject = new JSONArray(City1);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
						Log.e("---------JSON 111-----", "...." + City1);
						sharedata.saveData("MealsClick1", "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		Cty2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					if (City2.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.white));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "2";
						JSONArray jsonObject = new JSONArray(City2);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
						sharedata.saveData("MealsClick2", "2");
						Log.e("---------JSON 222-----", "...." + City2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City3.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.white));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "3";
						JSONArray jsonObject = new JSONArray(City3);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City4.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.white));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "4";
						JSONArray jsonObject = new JSONArray(City4);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City5.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.white));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "5";
						JSONArray jsonObject = new JSONArray(City5);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City6.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.white));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "6";
						JSONArray jsonObject = new JSONArray(City6);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City7.isEmpty()) {
					} else {

						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.white));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "7";
						JSONArray jsonObject = new JSONArray(City7);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City8.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.white));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "8";
						JSONArray jsonObject = new JSONArray(City8);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City9.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.white));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "9";

						JSONArray jsonObject = new JSONArray(City9);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City10.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.white));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "10";
						JSONArray jsonObject = new JSONArray(City10);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City11.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.white));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "11";
						JSONArray jsonObject = new JSONArray(City11);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City12.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.white));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "12";
						JSONArray jsonObject = new JSONArray(City12);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City13.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.white));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "13";
						JSONArray jsonObject = new JSONArray(City13);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City14.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.white));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "14";
						JSONArray jsonObject = new JSONArray(City14);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City15.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.white));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "15";
						JSONArray jsonObject = new JSONArray(City15);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		Cty16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City16.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.white));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "16";
						JSONArray jsonObject = new JSONArray(City16);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		Cty17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City17.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.white));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "17";
						JSONArray jsonObject = new JSONArray(City17);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		Cty18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City18.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.white));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "18";
						JSONArray jsonObject = new JSONArray(City18);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Cty19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City19.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.white));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "19";
						JSONArray jsonObject = new JSONArray(City19);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Cty20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City20.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.white));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "20";
						JSONArray jsonObject = new JSONArray(City20);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		Cty21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City21.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.white));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "21";
						JSONArray jsonObject = new JSONArray(City21);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		Cty22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City22.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.white));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "22";
						JSONArray jsonObject = new JSONArray(City22);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		Cty23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City23.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty24.setBackgroundResource(R.drawable.riya_box_clr);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.white));
						Cty24.setTextColor(getResources().getColor(R.color.dark_gray));
						checkcity1 = "23";
						JSONArray jsonObject = new JSONArray(City23);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		Cty24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (City24.isEmpty()) {
					} else {
						Cty1.setBackgroundResource(R.drawable.riya_box_clr);
						Cty2.setBackgroundResource(R.drawable.riya_box_clr);
						Cty3.setBackgroundResource(R.drawable.riya_box_clr);
						Cty4.setBackgroundResource(R.drawable.riya_box_clr);
						Cty5.setBackgroundResource(R.drawable.riya_box_clr);
						Cty6.setBackgroundResource(R.drawable.riya_box_clr);
						Cty7.setBackgroundResource(R.drawable.riya_box_clr);
						Cty8.setBackgroundResource(R.drawable.riya_box_clr);
						Cty9.setBackgroundResource(R.drawable.riya_box_clr);
						Cty10.setBackgroundResource(R.drawable.riya_box_clr);
						Cty11.setBackgroundResource(R.drawable.riya_box_clr);
						Cty12.setBackgroundResource(R.drawable.riya_box_clr);
						Cty13.setBackgroundResource(R.drawable.riya_box_clr);
						Cty14.setBackgroundResource(R.drawable.riya_box_clr);
						Cty15.setBackgroundResource(R.drawable.riya_box_clr);
						Cty16.setBackgroundResource(R.drawable.riya_box_clr);
						Cty17.setBackgroundResource(R.drawable.riya_box_clr);
						Cty18.setBackgroundResource(R.drawable.riya_box_clr);
						Cty19.setBackgroundResource(R.drawable.riya_box_clr);
						Cty20.setBackgroundResource(R.drawable.riya_box_clr);
						Cty21.setBackgroundResource(R.drawable.riya_box_clr);
						Cty22.setBackgroundResource(R.drawable.riya_box_clr);
						Cty23.setBackgroundResource(R.drawable.riya_box_clr);
						Cty24.setBackgroundResource(R.drawable.riya_curve_butt);
						Cty1.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty2.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty3.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty4.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty5.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty6.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty7.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty8.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty9.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty10.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty11.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty12.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty13.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty14.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty15.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty16.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty17.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty18.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty19.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty20.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty21.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty22.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty23.setTextColor(getResources().getColor(R.color.dark_gray));
						Cty24.setTextColor(getResources().getColor(R.color.white));
						checkcity1 = "24";
						JSONArray jsonObject = new JSONArray(City24);
						ParseJSonResponse(jsonObject);
						recyclerView.setLayoutAnimation(animation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

				@Override public boolean onSingleTapUp(MotionEvent motionEvent) {
					return true;
				}
			});

			@Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

				// the tapped child view is kept in the fragment's v field
				v = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

				// The gesture detector reports true only for a single tap-up, so drags and flings
				// over a row do not select it.
				if (v != null && gestureDetector.onTouchEvent(motionEvent)) {

					RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(v);
					System.currentTimeMillis();
					// Stores the tapped row index under a key whose suffix matches checkcity1,
					// e.g. "7" gives Blastselected7. The checks are independent ifs, but at most
					// one matches.
					if (checkcity1.equals("1")) {
						sharedata.saveData("Blastselected1",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--1--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("2")) {
						sharedata.saveData("Blastselected2",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition---2-", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("3")) {
						sharedata.saveData("Blastselected3",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition-3---", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("4")) {
						sharedata.saveData("Blastselected4",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("5")) {
						sharedata.saveData("Blastselected5",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("6")) {
						sharedata.saveData("Blastselected6",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("7")) {
						sharedata.saveData("Blastselected7",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("8")) {
						sharedata.saveData("Blastselected8",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("9")) {
						sharedata.saveData("Blastselected9",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("10")) {
						sharedata.saveData("Blastselected10",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("11")) {
						sharedata.saveData("Blastselected11",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPosition--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("12")) {
						sharedata.saveData("Blastselected12",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("13")) {
						sharedata.saveData("Blastselected13",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}
					if (checkcity1.equals("14")) {
						sharedata.saveData("Blastselected14",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}

					if (checkcity1.equals("15")) {
						sharedata.saveData("Blastselected15",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("16")) {
						sharedata.saveData("Blastselected16",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("17")) {
						sharedata.saveData("Blastselected17",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("18")) {
						sharedata.saveData("Blastselected18",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("19")) {
						sharedata.saveData("Blastselected19",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("20")) {
						sharedata.saveData("Blastselected20",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("21")) {
						sharedata.saveData("Blastselected21",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("22")) {
						sharedata.saveData("Blastselected22",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("23")) {
						sharedata.saveData("Blastselected23",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}if (checkcity1.equals("24")) {
						sharedata.saveData("Blastselected24",String.valueOf	(RecyclerViewItemPosition));
						Log.e("----int RecyclerViewItemPostion--4--", "---" + RecyclerViewItemPosition);
					}


					// These lists are read in parallel by the same adapter position.
					// ParseJSonResponse must fill each one to the same length as the shown rows,
					// or get() throws.
					String ImageClickedUrl = ImageClikableArrayListForClick.get(RecyclerViewItemPosition).trim();
					String ImageTitle = ImagePageArrayListForClick.get(RecyclerViewItemPosition).trim();
					String IATAcode = ImageTitleNameArrayListForClick.get(RecyclerViewItemPosition).trim();
					// The passenger reference comes from shared data, not from the row, so every
					// row tapped applies to the current PsgNo.
					String PaxRefNumber = sharedata.getData("PsgNo");
					String SegRefNumber=ImageClikableArrayListForClickss.get(RecyclerViewItemPosition).trim();
					String Orgin=ImageClikableArrayListForClickssss.get(RecyclerViewItemPosition).trim();
					String SEGMENTDE=ImageClikableArrayListForClicksss.get(RecyclerViewItemPosition).trim();
					String Destination=ImageClikableArrayListForClicks.get(RecyclerViewItemPosition).trim();
					String BTXT=ImageClikableArrayListForClicksssss.get(RecyclerViewItemPosition).trim();
					Log.e("-----------Price-------------", "" + ImageClickedUrl);
					Log.e("-----------Food-------------", "" + ImageTitle);
					Log.e("-----------Code-------------", "" + IATAcode);
					Log.e("-----------PaxRefNumber-------------", "" + PaxRefNumber);
					Log.e("-----------SegRefNumber-------------", "" + SegRefNumber);
					Log.e("-----------Destination-------------", "" + Destination);
					Log.e("-----------Orgin-------------", "" + Orgin);
					Log.e("-----------BTXT-------------", "" + BTXT);
					// A non-empty BTXT on the row takes the Exit path. Nothing is inserted and no
					// totals change.
					if (!BTXT.isEmpty()) {
						recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), 0);
						Exit(BTXT);
					} else {
						// A round trip with SectorChk "D" passes "0" in the eighth Insert_Meal
						// argument. Every other case passes SEGMENTDE there.
						if (sharedata.getData("ItrenTrip").equals("R")) {
							if (sharedata.getData("SectorChk").equals("D")) {
								Insert_Meal(PaxRefNumber, SegRefNumber, ImageClickedUrl, ImageTitle, IATAcode, Destination, Orgin, "0",SEGMENTDE);
							}else{
								Insert_Meal(PaxRefNumber, SegRefNumber, ImageClickedUrl, ImageTitle, IATAcode, Destination, Orgin, SEGMENTDE, SEGMENTDE);
							}
						}else {
							Insert_Meal(PaxRefNumber, SegRefNumber, ImageClickedUrl, ImageTitle, IATAcode, Destination, Orgin, SEGMENTDE, SEGMENTDE);
						}
						Insert_AMT(PaxRefNumber, SegRefNumber,ImageTitle,"BAG",SEGMENTDE,SEGMENTDE);
						// ImagePageArrayListForClick holds the price text here. Double.valueOf
						// throws NumberFormatException if that text is not numeric.
						A1 = Double.valueOf(ImageTitle);
						sharedata.saveData("A22", String.valueOf(A2));
						sharedata.saveData("BaggageA1",ImageTitle);
						Log.e("-A1--","--"+ A1);
						Double.valueOf(myDb.getAmtML("BAG"));
						Double totalAmount1 = A2;
						NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
						Double totalAmount = myDb.getTotMeal(sharedata.getData("PsgNo"));
						Double totalAmount11 = myDb.getTotBag(sharedata.getData("PsgNo"));
						// The shown total combines the meal and baggage sums for this passenger,
						// e.g. 450.0 meal + 1200.0 bag gives 1650.0.
						Double bagTotal = totalAmount + totalAmount11;
						String moneyString = String.valueOf(bagTotal);
						// String.valueOf of a double always has at least three characters ("0.0"),
						// so this substring cannot go out of range. It prints, e.g., "16" for
						// "1650.0".
						System.out.println(moneyString.substring(0, moneyString.length() - 3));
						Log.e("----------moneyString-----------",""+moneyString);
						// The saved and displayed value is the raw double text, e.g. "1650.0", not
						// a currency-formatted string.
						sharedata.saveData("TotalBagAmt",moneyString);
						Totaal.setText(moneyString);
						SMG.sendDataa(String.valueOf(bagTotal));
						// Builds an adapter with the tapped position, but it is only assigned to
						// the field here, not set on the RecyclerView.
						recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), RecyclerViewItemPosition);
					}
					Log.e("===================SECOND======lplplp=======", "2222222  " + KJ);
				}
				// Returning false never consumes the event, so the RecyclerView still scrolls and
				// its children still get the touch.
				return false;
			}

			@Override public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
			}

			@Override public void onTouchEvent(RecyclerView view, MotionEvent e) {}
		});
		return v;
		}

}
