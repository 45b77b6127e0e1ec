package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
	Boolean isChecked;
	Boolean fscFlag;

	JSONObject filterJson = new JSONObject();
	private boolean isSearching = false;
	SharedPreferences prefs;
	MoneyPrefs prefs2;
	TextView resultText;

	int childCount;
	String resultCode;
	ArrayList<String> onwardAirlines;
	String defaultMinPriceOnward = "";
	String baseOrigin;
	String baseDestination;
	String tripType;
	String toDate;
	String arrivalCity = "";
	String defaultAdults = "0";
	String defaultChildren = "0";
	String dateText3 = "", emptyStateText, currentPage, emptyTimeText = "";
	Boolean isFiltered;
	JSONObject filteredResult2, responseJson2, filteredResult = new JSONObject();
	ArrayList<String> returnFlightIdStatus;
	Boolean isSorted;
	Boolean departSelectedFlag;
	String dateFrom = "", dateTo = "", nextDate;

	CheckBox directBox, oneStopCheckBox, fareTypeBox3, airlineBox;
	ArrayList<String> onwardStops = new ArrayList<String>();
	ArrayList<String> airlineCategories = new ArrayList<String>();
	ArrayList<String> returnStops = new ArrayList<String>();
	ArrayList<String> airlineCategories2 = new ArrayList<String>();

	ArrayList<String> returnAirlines;
	ArrayList<String> returnAirlines2 = new ArrayList<String>();
	JSONObject parsedResponse = new JSONObject();
	CheckBox[] airlineCheckBoxes = new CheckBox[100];

	String directIndirectStatus = "";
	LinearLayout checkBoxContainer;

	JSONArray returnFlights = new JSONArray();
	JSONArray fareFlights = new JSONArray();
	JSONArray flightsArray;

	private boolean isLoading = false;

	ArrayList<String> airlineOptions;
	ArrayList<String> flightIds;
	ArrayList<String> selectedTokens = new ArrayList<String>();
	String flightNumberKey = "FlightNumber";

	Button homeButton;
	Button bookedHistoryButton;
	Button accountBalanceButton;
	Button backButton;
	ImageView arrowImage;

	/**
	 * Fills the stop checkboxes and builds one airline checkbox per distinct airline from the
	 * "_FAvail" array of filteredResult. Any JSON error, missing view or null list aborts the rest
	 * silently, because the single catch only prints the stack trace.
	 */
	public void populateFilterOptions() {
		returnStops.clear();
		airlineCategories2.clear();
		prefs = getSharedPreferences("share", 0);
		baseOrigin      = prefs.getString("Fromcity", null);
		baseDestination = prefs.getString("Tocity",  null);
		tripType        = prefs.getString("TripType", null);
		try {
			parsedResponse.getString("ResultCode");

			filteredResult.getJSONArray("_FAvail");

			this.returnFlights = (JSONArray) filteredResult.getJSONArray("_FAvail");

			new JSONArray(prefs2.getString("FLO-Length")).length();
			String flightNumbers = "";
			String airlines = "";
			// Collect flight numbers, airline names, categories and stops of every flight
			for (int i = 0; i < this.returnFlights.length(); i++) {
				JSONObject flightElm = this.returnFlights.getJSONObject(i);
				JSONArray flights = flightElm.getJSONArray("Flights");
				for (int j = 0; j < flights.length(); j++) {
					JSONObject flight = flights.getJSONObject(j);
					flightNumbers += flight.getString("FlightNumber") + "~";
					airlines += flight.getString("AirlineName") + "~";
					airlineCategories2
							.add(flight.getString("AirlineCategory"));
					returnStops.add(flight.getString("Stops"));
				}
			}

			// Remove duplicates from stops and categories
			HashSet<String> stopset = new HashSet<>();
			stopset.addAll(returnStops);
			returnStops.clear();
			returnStops.addAll(stopset);
			HashSet<String> categoryset = new HashSet<>();
			categoryset.addAll(airlineCategories);
			airlineCategories.clear();
			airlineCategories.addAll(categoryset);

			// Set up checkboxes based on the number of distinct stop values
			int retstpAsize = returnStops.size() - 1;
			if (retstpAsize == 0) { // direct
				if (directIndirectStatus.equals("T")) {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					fareTypeBox3.setEnabled(false);
					airlineBox.setEnabled(false);
				} else {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					fareTypeBox3.setClickable(false);
					airlineBox.setClickable(false);
				}
			} else if (retstpAsize == 1) { // stps1
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(false);
				airlineBox.setClickable(false);
			} else if (retstpAsize == 2) { // stps2
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(false);
			} else if (retstpAsize > 2) { // stps >2
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(true);
				airlineBox.setChecked(true);
			}

			directBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});

			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});

			fareTypeBox3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});
			airlineBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});

			// Collect the distinct airline names
			String[] Airlinename = airlines.split("\\~");
			for (int i = 0; i < Airlinename.length; i++) {
				returnAirlines2.add(Airlinename[i]);
			}
			HashSet<String> airlineset = new HashSet<>();
			airlineset.addAll(returnAirlines2);
			returnAirlines2.clear();
			returnAirlines2.addAll(airlineset);

			// The ranges "0" to "1000000000" and "0" to "24" look like price and hour bounds wide
			// enough to let every flight through. The lists are passed as their toString() with
			// the brackets removed, so they arrive comma-and-space separated, e.g. "A, B".
			Filterflights("0", "1000000000", "0", "24", returnAirlines2.toString().trim().replace("[", " ").replace("]", " ").trim(),
					returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
					airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());

			// Splitting on "," alone keeps the leading space on every name after the first, e.g.
			// "A, B" gives "A" and " B". The checkbox labels, and the values added to
			// returnAirlines, carry that space.
			String[] strArray = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			for (int i = 0; i < strArray.length; i++) {
				// The array holds 100 slots, so a 101st distinct airline would throw
				// ArrayIndexOutOfBoundsException. The ids start at 100 to keep them apart from the
				// small indices.
				airlineCheckBoxes[i] = new CheckBox(this);
				airlineCheckBoxes[i].setText(strArray[i]);
				airlineCheckBoxes[i].setId(100 + i);
				airlineCheckBoxes[i].setChecked(true);
				returnAirlines.add(airlineCheckBoxes[i].getText().toString());

				checkBoxContainer.addView(airlineCheckBoxes[i]);

				final int x = i;

				airlineCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each change empties returnAirlines2, so after a toggle it holds at most
						// the one airline just checked.
						returnAirlines2.clear();
						if (isChecked) {
							returnAirlines.add(airlineCheckBoxes[x].getText().toString());
							returnAirlines2.add(airlineCheckBoxes[x].getText().toString());
							// Checking "ALL" checks every airline
							if (airlineCheckBoxes[x].getText().equals("ALL")) {
								// Checking "ALL" re-checks every box, which fires this same
								// listener once per box that was unchecked.
								for (int j1 = 0; j1 < strArray.length; j1++) {
									airlineCheckBoxes[j1].setChecked(true);
								}
							}
						} else {
							// Unchecking any airline also unchecks an "ALL" box in slot 0, but
							// only when "ALL" happens to sort into that slot of the set order.
							if (airlineCheckBoxes[0].getText().equals("ALL")) {
								airlineCheckBoxes[0].setChecked(false);
							}

							if (returnAirlines.size() <= 0) {
								Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
							} else {
								returnAirlines.remove(airlineCheckBoxes[x].getText().toString());
							}
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Resets the stored search counters before leaving, so the next search starts fresh.
		prefs2.putString("DateCount", "0");
		prefs2.putString("triptypesp", "X");
		prefs2.putString("SectorChk", "");

		super.onBackPressed();
	}

	@Override
	public void onClick(View vw) {
		if (vw.getId() == R.id.btn_home) {
			Intent ints = new Intent(getApplicationContext(), FlightSearchActivity.class);
			startActivity(ints);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(R.drawable.selhome);
			backButton.setBackgroundResource(R.drawable.support);
		} else if (vw.getId() == R.id.btn_bookedhistory) {
			Intent ints = new Intent(getApplicationContext(), BookedHistoryActivity.class);
			startActivity(ints);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
			homeButton.setBackgroundResource(R.drawable.home);
			backButton.setBackgroundResource(R.drawable.support);

		} else if (vw.getId() == R.id.btn_accountbalance) {
			Intent ints = new Intent(getApplicationContext(), ViewPNRActivity.class);
			startActivity(ints);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			backButton.setBackgroundResource(R.drawable.support);

		} else if (vw.getId() == R.id.btn_support) {
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			backButton.setBackgroundResource(R.drawable.selsupport);
		}
		else if (vw.getId() == R.id.baseFloatingActionButton) {
			// isLoading and isSearching choose whether each floating menu is opened or closed.
			// Their values are set only outside the code shown here.
			if (isLoading) {
				closeLeftMenu();
			}
			else
			{
				openLeftMenu();
			}
		}
		else if (vw.getId() == R.id.baseFloatingActionButtonNP) {
			if (isSearching) {
				closeRightMenu();
			}
			else
			{
				openRightMenu();
			}
		}
		else if (vw.getId() == R.id.btn_proceed) {
			// Both values must be set by an earlier flight pick before proceeding.
			if (currentPage == null || emptyStateText == null) {
				Toast.makeText(FlightListSMPR.this, "Please select flight",
						Toast.LENGTH_SHORT).show();
			}

			else {
				// The departure-versus-arrival check only runs when toDate equals nextDate. Any
				// other date pair goes straight to SelectFlightTask.
				if (toDate.equals(nextDate)) {

					String departs;
					String arriv;
					int compDeprtArr, compdArr;
					departs = dateText3.replace(":", "");
					arriv = emptyTimeText.replace(":", "");
					// Times are compared as plain integers by stripping the colon, e.g. "09:45"
					// becomes 945. A string that is not numeric throws NumberFormatException here,
					// outside the try.
					compDeprtArr = Integer.parseInt(arriv);
					compdArr = Integer.parseInt(departs);

					if (compdArr > compDeprtArr) {
						try {
							String time1 = dateText3;
							String time2 = emptyTimeText;
							SimpleDateFormat format = new SimpleDateFormat("HH:mm");
							Date d1 = null;

							d1 = format.parse(time1);
							Date d2 = format.parse(time2);

							// in milliseconds
							long diff = d2.getTime() - d1.getTime();

							// Worked example: time1 "10:00" and time2 "07:30" give a diff of -150
							// minutes. The minute part is -150 % 60 = -30, and the hour part is -2
							// % 24 = -2, flipped to 2 below, so this passes the two-hour rule.
							long diffMinutes = diff / (60 * 1000) % 60;
							long diffHours = diff / (60 * 60 * 1000)
									% 24;
							if (diffHours < 0) {
								diffHours = -diffHours;
							}

							if (diffHours >= 2) {
								new SelectFlightTask().execute();
								return;
							} else {
								resultCode = "1212";
								showMessageDialog(
										" Please recheck the flights you selected.\n"
												+ "Your second flight leaves before your first flight arrives!",
										"Warning");
								return;
							}

						} catch (Exception e) {

						}
					} else {
						resultCode = "1212";
						showMessageDialog(
								"Please recheck the flights you selected.\n"
										+ "Your second flight leaves before your first flight arrives!",
								"Warning");
						return;
					}
				} else {
					new SelectFlightTask().execute();
					return;
				}

			}

		} else if (vw.getId() == R.id.shareFab) {
			// Sharing needs at least one selected flight in the adapter's static JSON.
			if (FlightAvailabilityAdapter.selectedFlightsJson.length() >= 1)
				showWhatsappDialog();
			else
				Toast.makeText(FlightListSMPR.this,
						"Select Atleast one Flight", Toast.LENGTH_SHORT).show();
		}

		else if (vw.getId() == R.id.fil_stops) {

			showStopsPopup();

		}

		else if (vw.getId() == R.id.fil_time) {

			showTimeDialog();

		}

		else if (vw.getId() == R.id.fil_airline) {
			showFilterDialog();

		}

		else if (vw.getId() == R.id.fil_price) {
			showPriceDialog();

		}

		else if (vw.getId() == R.id.lin_sort) {
			showSortDialog();

		}
		else if (vw.getId() == R.id.createFab) {
			// Building the token payload needs at least one reference number selected.
			if (FlightAvailabilityAdapter.selectedRefNumbers.size() >= 1) {
				String selectedTokens2 = FlightAvailabilityAdapter.selectedRefNumbers
						.toString().replace("[", "").replace("]", " ")
						.replace(" ", "").toString().trim();

				// One token more than the number of commas
				int count = 1;

				for (int i = 0; i < selectedTokens2.length(); i++) {

					if (selectedTokens2.charAt(i) == ',')

						count++;

				}
				// This splits the raw toString with brackets still present, so the brackets and
				// spaces are stripped from each piece in the loop.
				String selectedNum2 = ""
						+ FlightAvailabilityAdapter.selectedRefNumbers;
				String selectedNum[] = selectedNum2.split(",");

				flightsArray = new JSONArray();
				for (int i = 0; i < count; i++) {
					JSONObject flight1 = new JSONObject();
					try {

						flight1.put("Token", selectedNum[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());

						flightsArray.put(flight1);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				submitSelectedFlights();
			} else {
				Toast.makeText(FlightListSMPR.this,
						"Select Atleast one Flight", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
