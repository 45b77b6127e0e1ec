package com.pelrelio.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.http.RequestQueue;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

	CheckBox optionCheckBox;
	CheckBox firstStopCheckBox;
	CheckBox oneStopCheckBox;
	CheckBox thirdStopCheckBox;
	CheckBox fourthStopCheckBox;
	SharedPreferences prefs;
	MoneyPrefs sessionStore;
	String fromCity;
	String toCity;
	LinearLayout checkBoxContainer;
	String tripType;
	ArrayList<String> airlineCodes;
	String displayText;
	int errorCount;
	LinearLayout filterLayout2;
	LinearLayout filterLayout3;
	String minPrice = "";
	String maxPrice = "";
	JSONObject requestJson = new JSONObject();
	JSONObject availabilityJson = new JSONObject();
	String minTime = "";
	String maxTime = "";
	ArrayList<String> stopsList = new ArrayList<>();
	ArrayList<String> categoryList = new ArrayList<>();
	ArrayList<String> airlineList2 = new ArrayList<>();
	CheckBox[] checkBoxes = new CheckBox[100];
	String directIndirectStatus = "";
	RequestQueue requestQueue = null;

	/**
	 * Reads availabilityJson and builds the stop, category and airline filters. It runs the
	 * initial filter and adds one checked box per airline to checkBoxContainer. airlineCodes must
	 * already be non-null and is not cleared here, so a second call adds the names again.
	 */
	public void loadFlightList() {
		// Only the stop and category lists start empty. airlineList2 and airlineCodes keep their
		// earlier contents.
		stopsList.clear();
		categoryList.clear();
		String fNum	= "";
		String fName = "";

		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		fromCity = prefs.getString("Fromcity", null);
		toCity = prefs.getString("Tocity", null);
		tripType = prefs.getString("TripType", null);
		try {
			// A missing "_FAvail" or "Flights" key, or a missing field in a flight, throws
			// JSONException. The catch at the end then stops all setup after that point.
			JSONArray dateArray = availabilityJson.getJSONArray("_FAvail");

			// a malformed stored value aborts the filter setup
			new JSONArray(sessionStore.getString("FLO-Length"));
			for (int j = 0; j < dateArray.length(); j++) {

				JSONObject dateObj = dateArray.getJSONObject(j);

				JSONArray flightArray = dateObj.getJSONArray("Flights");

				for (int i = 0; i < flightArray.length(); i++) {
					JSONObject obj = flightArray.getJSONObject(i);

					// Fields are joined with "~", so a name that contains "~" would be split into
					// two names below.
					fNum += obj.getString("FlightNumber")+"~";
					fName += obj.getString("AirlineName")+"~";
					categoryList.add(obj.getString("AirlineCategory"));
					stopsList.add(obj.getString("Stops"));
				}
			}
			// A HashSet removes duplicates but not their order, so stopsList order is not tied to
			// the JSON order.
			Set<String> st = new HashSet<String>();
			st.addAll(stopsList);
			stopsList.clear();
			stopsList.addAll(st);
			new StringBuilder().append(stopsList.size()).append("---").append(stopsList.toString());
			// Categories are deduplicated the same way before they are passed as a filter.
			Set<String> cc = new HashSet<String>();
			cc.addAll(categoryList);
			categoryList.clear();
			categoryList.addAll(cc);
			// Branch on the number of distinct stop values minus one. For example, stops
			// "0","1","0" dedupe to two values, which gives 1 and checks the first two boxes. An
			// empty flight list gives -1 and matches no branch, so the stop boxes keep their
			// previous state.
			if((stopsList.size()-1)==0)
			{
				new StringBuilder().append("").append(stopsList.toString());
				// With a single stop value and status "T", the other stop boxes are disabled
				// entirely. Otherwise they are only made unclickable and still look active.
				if(directIndirectStatus.equals("T"))
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					thirdStopCheckBox.setEnabled(false);
					fourthStopCheckBox.setEnabled(false);
				}
				else
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					thirdStopCheckBox.setClickable(false);
					fourthStopCheckBox.setClickable(false);
				}
			}
			else  if((stopsList.size()-1)==1)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(false);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)==2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)>2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(true);
				fourthStopCheckBox.setChecked(true);
			}

			firstStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			thirdStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			fourthStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
				}
			});
			// split drops the trailing empty piece left by the final "~". For example, "AI~6E~AI~"
			// gives AI, 6E, AI, and the set below reduces that to two names.
			String[] fName1 = fName.split("~");
			for (int ii = 0; ii < fName1.length; ii++) {
				airlineList2.add(fName1[ii]);

			}
			// airlineList2 is not cleared before the names are added, so names from earlier calls
			// stay. The set keeps each name once, in no fixed order.
			Set<String> st1 = new HashSet<String>();
			st1.addAll(airlineList2);
			airlineList2.clear();
			airlineList2.addAll(st1);
			// The first pass uses the widest bounds: price 0 to 1000000000, hours 0 to 24, and
			// every airline, stop value and category. Each list is sent as a comma-separated
			// string without brackets.
			filterFlights("0", "1000000000", "0",
					"24", ""+airlineList2.toString()
							.trim()
							.replace("[", " ").replace("]", " ")
							.trim(),stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
					categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());

			// The list's toString is reused as a comma-separated string, so every name after the
			// first keeps a leading space. For example, [AI, 6E] becomes "AI" and " 6E".
			String[] da2 = airlineList2.toString().replace("[", " ").replace("]", " ").trim().split(",");

			LinearLayout lt = new LinearLayout(this);
			lt.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < da2.length; i++) {
				// The checkbox array holds 100 entries. A 101st distinct airline name throws out
				// of bounds, the catch below swallows it, and no further boxes are added.
				checkBoxes[i] = new CheckBox(this);
				checkBoxes[i].setText(da2[i]);
				// Airline box ids start at 100, so box i has id i + 100.
				checkBoxes[i].setId(i + 100);
				checkBoxes[i].setChecked(true);
				// airlineCodes starts with every airline selected, matching the boxes, which all
				// start checked.
				airlineCodes.add(checkBoxes[i].getText().toString());
				checkBoxContainer.addView(checkBoxes[i]);
				new StringBuilder().append(" -----").append(airlineCodes.toString());
				final int fy = i;
				checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// airlineList2 is emptied on every toggle. After a check it holds only the
						// toggled name, and after an uncheck it stays empty.
						airlineList2.clear();
						if (isChecked) {
							airlineCodes.add(checkBoxes[fy].getText().toString());
							airlineList2.add(checkBoxes[fy].getText().toString());
							new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
									.append("--").append(minTime).append("--").append(maxTime).append("--")
									.append(airlineCodes.toString());

							// Checking "ALL" re-checks every box. Each box that changes fires this
							// listener again, which can add a name to airlineCodes more than once.
							if(checkBoxes[fy].getText().equals("ALL")) {
								for (int i = 0; i < da2.length; i++) {
									checkBoxes[i].setChecked(true);
								}
							}
						} else {
							// Unchecking any airline also unchecks box 0 when it is "ALL". That
							// fires this listener again for box 0.
							if(checkBoxes[0].getText().equals("ALL")){
								checkBoxes[0].setChecked(false);
							}

							// When airlineCodes is already empty, nothing is removed and a toast
							// asks the user to select an airline.
							if(airlineCodes.size()>0){
								// remove(Object) drops only the first matching entry, so a name
								// added twice stays listed once.
								airlineCodes.remove(checkBoxes[fy].getText().toString());
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
							}else{
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
								Toast.makeText(getApplicationContext(),
										"Plz Fill Checkbox", Toast.LENGTH_SHORT)
										.show();

							}
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder().append("*******").append(e);
		}
	}



	/**
	 * Same as loadFlightList, but it clears airlineCodes first and calls filterFlights2. New boxes
	 * are still added to checkBoxContainer without removing the old ones.
	 */
	public void reloadFlightList() {
		stopsList.clear();
		categoryList.clear();
		// Clearing here stops the airline selection from doubling on a repeat load.
		airlineCodes.clear();
		String fNum	= "";
		String fName = "";

		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		fromCity = prefs.getString("Fromcity", null);
		toCity = prefs.getString("Tocity", null);
		tripType = prefs.getString("TripType", null);
		try {
			JSONArray dateArray = availabilityJson.getJSONArray("_FAvail");
			new StringBuilder().append("").append(dateArray.length());

			// a malformed stored value aborts the filter setup
			new JSONArray(sessionStore.getString("FLO-Length"));
			for (int j = 0; j < dateArray.length(); j++) {

				JSONObject dateObj = dateArray.getJSONObject(j);

				JSONArray flightArray = dateObj.getJSONArray("Flights");

				for (int i = 0; i < flightArray.length(); i++) {
					JSONObject obj = flightArray.getJSONObject(i);

					fNum += obj.getString("FlightNumber")+"~";
					fName += obj.getString("AirlineName")+"~";
					categoryList.add(obj.getString("AirlineCategory"));
					new StringBuilder().append("").append(categoryList);
					stopsList.add(obj.getString("Stops"));
				}
			}
			Set<String> st = new HashSet<String>();
			st.addAll(stopsList);
			stopsList.clear();
			stopsList.addAll(st);
			new StringBuilder().append(stopsList.size()).append("---").append(stopsList.toString());
			Set<String> cc = new HashSet<String>();
			cc.addAll(categoryList);
			categoryList.clear();
			categoryList.addAll(cc);
			if((stopsList.size()-1)==0)
			{
				new StringBuilder().append("").append(stopsList.toString());
				// Same single-value rule as in loadFlightList: "T" disables the other stop boxes,
				// and any other status only makes them unclickable.
				if(directIndirectStatus.equals("T"))
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					thirdStopCheckBox.setEnabled(false);
					fourthStopCheckBox.setEnabled(false);
				}
				else
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					thirdStopCheckBox.setClickable(false);
					fourthStopCheckBox.setClickable(false);
				}
			}
			else  if((stopsList.size()-1)==1)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(false);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)==2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)>2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(true);
				fourthStopCheckBox.setChecked(true);
			}

			firstStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			thirdStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			fourthStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
				}
			});
			String[] fName1 = fName.split("~");
			for (int ii = 0; ii < fName1.length; ii++) {
				airlineList2.add(fName1[ii]);

			}
			Set<String> st1 = new HashSet<String>();
			st1.addAll(airlineList2);
			airlineList2.clear();
			airlineList2.addAll(st1);
			// Same widest bounds as the first load, sent to filterFlights2.
			filterFlights2("0", "1000000000", "0",
					"24", ""+airlineList2.toString()
							.trim()
							.replace("[", " ").replace("]", " ")
							.trim(),stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
					categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());

			String[] da2 = airlineList2.toString().replace("[", " ").replace("]", " ").trim().split(",");

			LinearLayout lt = new LinearLayout(this);
			lt.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < da2.length; i++) {
				checkBoxes[i] = new CheckBox(this);
				checkBoxes[i].setText(da2[i]);
				checkBoxes[i].setId(i + 100);
				checkBoxes[i].setChecked(true);
				airlineCodes.add(checkBoxes[i].getText().toString());
				checkBoxContainer.addView(checkBoxes[i]);
				new StringBuilder().append(" -----").append(airlineCodes.toString());
				final int fy = i;
				checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						airlineList2.clear();
						if (isChecked) {
							airlineCodes.add(checkBoxes[fy].getText().toString());
							airlineList2.add(checkBoxes[fy].getText().toString());
							new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
									.append("--").append(minTime).append("--").append(maxTime).append("--")
									.append(airlineCodes.toString());

							if(checkBoxes[fy].getText().equals("ALL")) {
								for (int i = 0; i < da2.length; i++) {
									checkBoxes[i].setChecked(true);
								}
							}
						} else {
							if(checkBoxes[0].getText().equals("ALL")){
								checkBoxes[0].setChecked(false);
							}

							if(airlineCodes.size()>0){
								airlineCodes.remove(checkBoxes[fy].getText().toString());
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
							}else{
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
								Toast.makeText(getApplicationContext(),
										"Plz Fill Checkbox", Toast.LENGTH_SHORT)
										.show();

							}
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder().append("*******").append(e);
		}
	}

	ImageView doneIcon;
	/**
	 * Shows an OK-only message dialog. Back or an outside tap does not close it, because
	 * cancelable is false.
	 */
	public void showMessageDialog2(String message) {
		final AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
		dialog2.setCancelable(false);

		LinearLayout messageLayout = new LinearLayout(this);
		messageLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout headerLayout = new RelativeLayout(this);
		headerLayout.setGravity(Gravity.CENTER);

		// The header height is a fixed 80 px and the text size is 25 px, so they do not scale with
		// screen density.
		TextView headerText = new TextView(this);
		RelativeLayout.LayoutParams headerTextParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		headerText.setLayoutParams(headerTextParam);
		headerText.setGravity(Gravity.CENTER_VERTICAL);
		headerTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		headerText.setText("Skyway Travel");
		headerText.setTextColor(getResources().getColor(R.color.red));
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		headerText.setPadding(40, 5, 10, 5);
		headerText.setTypeface(Typeface.DEFAULT_BOLD);

		// An empty 80x80 view aligned right balances the left-aligned title in the header.
		TextView dummyText = new TextView(this);
		RelativeLayout.LayoutParams dummyTextParam = new RelativeLayout.LayoutParams(
				80, 80);
		dummyTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dummyText.setLayoutParams(dummyTextParam);

		headerLayout.addView(headerText);
		headerLayout.addView(dummyText);

		messageLayout.addView(headerLayout);

		TextView messageText = new TextView(this);
		LinearLayout.LayoutParams msgLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageText.setLayoutParams(msgLay);
		messageText.setPadding(40, 10, 40, 10);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText(message);

		messageLayout.addView(messageText);

		dialog2.setView(messageLayout);
		dialog2.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// OK only dismisses the dialog; no other action follows.
						dialog.dismiss();

					}
				});

		dialog2.create().show();

	}

	Typeface appTypeface;

	/**
	 * Leaving the screen resets the date count, trip type and sector check values in sessionStore
	 * before the normal back handling.
	 */
	@Override
	public void onBackPressed() {
		// "0", "X" and "" are the values written on back.
		sessionStore.putString("DateCount", "0");
		sessionStore.putString("triptypesp", "X");
		sessionStore.putString("SectorChk", "");
		super.onBackPressed();
	}

}
