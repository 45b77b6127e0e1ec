/*
 * Handles every tap on the round-trip flight results screen by branching on the view id.
 * Navigation buttons start another activity, then reset the four bottom-bar backgrounds so only
 * the tapped button shows its selected drawable. The two floating buttons toggle their panel
 * groups based on their own expanded flags. Proceed, sort and the four filter buttons first
 * require six Boolean load flags to all be true, and proceed also checks the gap between same-day
 * flights before starting FlightDetailsTask. Share and create read the static selections held by
 * FlightAvailabilityAdapter.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements
		View.OnClickListener {
	String				toDate;
	String				nextDate;
	JSONObject			flightUpdateJson, cabinFilterJson, outboundFlightJson, inboundFlightJson, stopsFilterJson;
	ArrayList<String>	airlineNamesList;
	ArrayList<String>	durationLabels;
	Typeface			typeface;
	String				fareType;
	Typeface			typeface2;
	JSONArray			flightList;
	Button				homeButton;
	String				fareSummary;
	Button				bookedHistoryButton;
	String				dayLabel;
	Button				accountBalanceButton;
	/**
	 * outboundLoaded and the other Boolean flags (inboundLoaded, returnLoaded,
	 * airlineFilterApplied, airlinesLoaded, dataPrepared) are tested together in every gate below,
	 * so all six must be true before proceed, sort or any filter dialog opens.
	 */
	Boolean				outboundLoaded;
	Button				supportButton;
	RecyclerView		flightRecyclerView;
	Boolean				inboundLoaded;
	Boolean				returnLoaded;
	Boolean				airlineFilterApplied;
	Boolean				airlinesLoaded;
	Boolean				dataPrepared;
	String				currentPage			= "0";
	String				errorText			= "";
	/**
	 * arrivalTime and errorText must hold HH:mm text before the proceed branch reaches its
	 * same-date check, which parses both as numbers and as clock times.
	 */
	String				arrivalTime			= "";
	JSONArray			flightsArray		= new JSONArray();
	JSONObject			requestJson			= new JSONObject();
	/**
	 * Read by the base floating button to choose between hiding and showing the outbound panels;
	 * fabNpExpanded plays the same role for the return panels.
	 */
	private boolean		fabExpanded			= false;
	private boolean		fabNpExpanded		= false;
	String				flightsJSON			= "";
	ArrayList<String>	fareSummaryList		= new ArrayList<String>();

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Each navigation branch starts its target activity with the same fade animation, then
		// sets all four bar buttons, giving only the tapped one its selected drawable.
		if (viewId == R.id.btn_home) {
				Intent retIntent = new Intent(getApplicationContext(), FlightSearchActivity.class);
				startActivity(retIntent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

				accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
				bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
				homeButton.setBackgroundResource(R.drawable.selhome);
				supportButton.setBackgroundResource(R.drawable.support);
		}
		else if (viewId == R.id.btn_bookedhistory) {
				Intent retIntent2 = new Intent(getApplicationContext(), BookedHistoryActivity.class);
				startActivity(retIntent2);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

				accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
				bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
				homeButton.setBackgroundResource(R.drawable.home);
				supportButton.setBackgroundResource(R.drawable.support);
		}
		else if (viewId == R.id.btn_accountbalance) {
				Intent retIntent3 = new Intent(getApplicationContext(), ViewPNRActivity.class);
				startActivity(retIntent3);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

				accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
				homeButton.setBackgroundResource(R.drawable.home);
				bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
				supportButton.setBackgroundResource(R.drawable.support);
		}
		else if (viewId == R.id.btn_support) {
				showLogoutDialog();
				accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
				homeButton.setBackgroundResource(R.drawable.home);
				bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);

				supportButton.setBackgroundResource(R.drawable.selsupport);
		}
		else if (viewId == R.id.baseFloatingActionButton) {
				 if (fabExpanded) {
					 hideOutboundPanels();
				 } else {
					 showOutboundPanels();
				 }
		}
		else if (viewId == R.id.baseFloatingActionButtonNP) {
		 if (fabNpExpanded) {
			 hideReturnPanels();
		 } else {
			 showReturnPanels();
		 }
		 }
		 else if (viewId == R.id.btn_proceed) {
		 	if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 new StringBuilder().append("==111===").append(fareSummary);
				 new StringBuilder().append("==222===").append(dayLabel);

				 // fareSummary and dayLabel both being non-null is taken as a flight having been
				 // chosen; otherwise the user is asked to select a flight.
				 if (fareSummary != null  && dayLabel != null) {
					 // on the same date the two flights must be at least two hours apart
					 if (toDate.equals(nextDate)) {
						 // Removing the colon turns "10:30" into 1030, so a plain integer
						 // comparison orders two same-day times.
						 int i = Integer.parseInt(arrivalTime.replace(":", ""));
						 int j = Integer.parseInt(errorText.replace(":", ""));
						 // Only when the errorText time is later than the arrivalTime time is the
						 // gap measured; an equal or earlier time goes straight to the warning.
						 if (j > i) {
							 try {
								 DateFormat sdf = new SimpleDateFormat("HH:mm");
							 	 Date date1 = sdf.parse(errorText);
								 Date date2 = sdf.parse(arrivalTime);

								 // With arrivalTime "10:30" and errorText "13:15", difference is
								 // 10:30 minus 13:15, that is -9,900,000 ms, so days is 0 and
								 // hours truncates toward zero to -2.
								 long difference = date2.getTime() - date1.getTime();

								 int days = (int) (difference / (1000 * 60 * 60 * 24));
								 int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
								 int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
								 // The difference is negative whenever this branch runs, so the
								 // sign is flipped; in the example -2 becomes 2.
								 if (hours < 0) {
									 hours = -hours;
								 }
								 new StringBuilder().append(" :: ").append(hours);
								 new StringBuilder().append(" :: ").append(toDate);
								 new StringBuilder().append(" :: ").append(nextDate);
								 // Because hours is truncated, a 2h45m gap counts as 2 and passes,
								 // while a 1h50m gap counts as 1 and shows the warning.
								 if (hours >= 2) {
									 new FlightDetailsTask().execute();
								 } else {
									 // fareType is set to "1212" on both warning paths before the
									 // alert is shown.
									 fareType = "1212";
									 showAlertPopup(" Please recheck the flights you selected.\nYour second flight leaves before your first flight arrives!", "Warning");
								 }
							 } catch (Exception ex) {
							 }
						 } else {
							 fareType = "1212";
							 showAlertPopup("Please recheck the flights you selected.\nYour second flight leaves before your first flight arrives!", "Warning");
						 }
					 } else {
						 // On different dates no time check is made and the details task starts
						 // right away.
						 new FlightDetailsTask().execute();
					 }
				 } else {
					 Toast toast = Toast.makeText(this, "Please select flight", Toast.LENGTH_SHORT);
					 toast.show();
				 }

             } else {
				Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				toast.show();
			}
		 }
		 else if (viewId == R.id.shareFab) {
		 	// Sharing needs at least one entry in the adapter's static selectedFlightsJson array.
		 	if(FlightAvailabilityAdapter.selectedFlightsJson.length() >=1) {
				showWhatsAppDialog();
			}else{
				Toast toast = Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT);
				toast.show();
			}
		 }
		 else if (viewId == R.id.fil_stops) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showStopsDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		 else if (viewId == R.id.fil_time) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showTimeDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 } else if (viewId == R.id.fil_airline) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showFilterDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		 else if (viewId == R.id.fil_price) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showPriceFilterDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		 else if (viewId == R.id.lin_sort) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showSortDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		else if (view.getId()== R.id.createFab) {
			// Building the email request needs at least one selected reference in the adapter's
			// static list.
			if(FlightAvailabilityAdapter.selectedRefNumbers.size()>=1) {
				int reqCount = 1;
				String numberOfPax = "";
                String replace1 = FlightAvailabilityAdapter.selectedRefNumbers.toString();
				// The string form is stripped of brackets and spaces, so "[R1, R2]" becomes
				// "R1,R2".
				String trim = replace1.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();
				numberOfPax = numberOfPax + trim;
				new StringBuilder().append("").append(numberOfPax);
				// one token per comma-separated reference
				for (int v = 0; v < trim.length(); v++) {
					if (trim.charAt(v) == ',') {
						reqCount += 1;
					}
				}
				new StringBuilder().append("").append(reqCount);
				// Splitting the unstripped string gives "[R1" and " R2]". The comma count above
				// matches the number of pieces, so split[m] stays in range, and each piece is
				// cleaned again below.
				final String[] split = ("" + replace1).split(",");

				// flightList is rebuilt from scratch on every tap, so earlier selections never
				// carry over into the list handed on with showEmailDialog.
				flightList = new JSONArray();
				for (int m = 0; m < reqCount; m++) {
					try {
						JSONObject flightJsonObj = new JSONObject();
						// Each piece loses its brackets and spaces, so the example yields
						// {"Token":"R1"} and {"Token":"R2"}. A JSONException skips only that one
						// entry.
						flightJsonObj.put("Token", split[m].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
						new StringBuilder().append("*******").append(split[m].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
						flightList.put(flightJsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				showEmailDialog();
			} else {
				Toast toast = Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
