package com.pelrelio.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.http.RequestQueue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {
	
	//******************* variables ********************//
	MoneyPrefs sessionStore;
	RequestQueue requestQueue = null;

	Context context = this;
	JSONObject responseJson = new JSONObject();
	JSONObject availabilityJson = new JSONObject();
	String destinationCode,departureDate,minAmount,maxAmount,minAmount2,searchInfo,minPrice = "",maxPrice = "";
	String tripType2 = "1";
	String selectedMinTime = "0.0";
	String selectedMaxTime = "23.0";
	CheckBox checkBox;
	Boolean airlinesLoaded,flightsLoaded;
	ArrayList<String> flightList2;
	ProgressDialog progressDialog;
	ArrayList<String> departureTimes;
	ArrayList<String> airlineCodes;
	ArrayList<String> stopsList = new ArrayList<>();
	ArrayList<String> categoryList = new ArrayList<>();
	
	Dialog dialog;
	RangeSeekBar<Double> priceSlider;
	Boolean fareCheckedFlag;
	Button applyButton;
	ArrayList<String> airlineNames;
	int errorCount;
	int counter = 0;
	ArrayList<String> airlineFilterItems;

	/**
	 * Builds the price filter in the shared dialog, whose content is replaced on each call.
	 * dialog, sessionStore, minAmount2 and maxAmount must already be set before this runs.
	 */
	public void showPriceDialog()
	{
		 dialog.setContentView(R.layout.popup_price);
		 dialog.setCancelable(true);
		 
		 Window window = dialog.getWindow();
		 WindowManager.LayoutParams wlp = window.getAttributes();

		 wlp.gravity = Gravity.BOTTOM;
		 window.setAttributes(wlp);
		 window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		 
		 
		 TextView done = (TextView) dialog.findViewById(R.id.btn_done);
		 LinearLayout time=(LinearLayout)dialog.findViewById(R.id.lin_time);
		 LinearLayout stops=(LinearLayout)dialog.findViewById(R.id.lin_stops);
		 LinearLayout airline=(LinearLayout)dialog.findViewById(R.id.lin_airline);
		 LinearLayout price=(LinearLayout)dialog.findViewById(R.id.lin_price);
		 final CheckBox earlyCheckBox=(CheckBox)dialog.findViewById(R.id.chk_earlymrng);
		 final CheckBox morningCheckBox=(CheckBox)dialog.findViewById(R.id.chk_mrng);
		 final CheckBox afternoonCheckBox=(CheckBox)dialog.findViewById(R.id.chk_afternoon);
		 final CheckBox nightCheckBox=(CheckBox)dialog.findViewById(R.id.chk_night);
		 final EditText minimumValue=(EditText)dialog.findViewById(R.id.edtMinimumTime);
		 final EditText maximumValue=(EditText)dialog.findViewById(R.id.edtMaximumTime);
		 final LinearLayout linearLayout=(LinearLayout)dialog.findViewById(R.id.timebar);
		 LinearLayout linearLayout2=(LinearLayout)dialog.findViewById(R.id.lin_sort);
         // Every tab first dismisses the shared dialog and then reopens it with another layout.
         // The same instance is therefore reused, not stacked.
         linearLayout2.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				// Uses non-short-circuit &, so all three Boolean flags are unboxed every time.
				// None of them may be null when a tab is tapped. The next popup opens only after
				// the search, airlines and fares have all loaded.
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				{
					showSortDialog();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
    	  });
			 
		 // These listeners only read the checked state and change nothing; checking a box has no
		 // effect until other code reads it.
		 earlyCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 morningCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 afternoonCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 nightCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 time.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View v) 
			 {
				 dialog.dismiss();
				 if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				 {
					 showTimePopup();
				 }
				 else
				 {
					 showToast("Please wait for the search to complete");
				 }
			 }
		});
		 stops.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				{
					showStopsPopup();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
		});
		 airline.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
		    	{
					showFilterPopup();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
	    });
		 
		 // Tapping the price tab while already on it rebuilds this same dialog, which also
		 // reapplies the saved range.
		 price.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				{
					showPriceDialog();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
		});

		minimumValue.setText(String.valueOf(minAmount2));
		maximumValue.setText(String.valueOf(maxAmount));
		// minAmount/destinationCode feed the filter call, while minPrice/maxPrice hold the same
		// values separately; both pairs are updated together.
		minAmount=String.valueOf(minAmount2);
		// In this dialog destinationCode carries the selected maximum price, not a place code, and
		// is passed as the upper bound to filterFlights2.
		destinationCode=String.valueOf(maxAmount);

		minPrice = String.valueOf(minAmount2);
		maxPrice = String.valueOf(maxAmount);
					
		// Both bounds are parsed as doubles, so minAmount2 and maxAmount must hold numeric text or
		// opening this dialog throws.
		priceSlider = new RangeSeekBar<Double>(Double.parseDouble(minAmount2), Double.parseDouble(maxAmount), context);
		priceSlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() 
		{
			@Override
			public void onRangeSeekBarChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
			minAmount=String.valueOf(minValue);
			destinationCode=String.valueOf(maxValue);

			minPrice = String.valueOf(minValue);
			maxPrice = String.valueOf(maxValue);
								
			// The edit boxes show whole numbers, with the fraction dropped rather than rounded
			// (4599.75 shows as "4599"). The stored and filter values keep the full double text.
			minimumValue.setText(String.valueOf((int)minValue.doubleValue()));
			maximumValue.setText(String.valueOf((int)maxValue.doubleValue()));
								
			// Persists the range on every slider move, not only on Done. Leaving with back still
			// keeps the last position for the next opening.
			sessionStore.putString("PriceMin", String.valueOf(minValue));
			sessionStore.putString("PriceMax", String.valueOf(maxValue));
						}
					});

		done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Each list is turned into comma-separated text by stripping the brackets from
				// toString(). For example, [AI, 6E] becomes "AI, 6E" and an empty list becomes "".
				filterFlights2(minAmount,destinationCode,selectedMinTime, selectedMaxTime, airlineCodes.toString().trim().replace("]"," ").replace("["," ").trim(), stopsList.toString().trim().replace("["," ")
								.replace("]"," ").trim(), categoryList.toString().trim().replace("["," ").replace("]"," ").trim());
								
								dialog.dismiss();
							}
						
						});

						// A range saved earlier in sessionStore overrides the full range just set
						// above, so the last choice survives reopening. PriceMax is read unchecked
						// and is expected to be present whenever PriceMin is.
						if(!sessionStore.getString("PriceMin").isEmpty())
						{
							priceSlider.setSelectedMinValue(Double.valueOf(sessionStore.getString("PriceMin")));
							priceSlider.setSelectedMaxValue(Double.valueOf(sessionStore.getString("PriceMax")));
							
							minimumValue.setText(sessionStore.getString("PriceMin"));
							maximumValue.setText(sessionStore.getString("PriceMax"));
							
							minAmount=sessionStore.getString("PriceMin");
							destinationCode=sessionStore.getString("PriceMax");
						
						}
						
						// setContentView above inflates a fresh timebar layout, so adding the new
						// slider here does not place a second slider in the same container.
						linearLayout.addView(priceSlider);
						// Color 0 is fully transparent, so only the layout's own background shows
						// around the bottom-anchored content.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));	
						dialog.show();
					}
	 
			/**
			 * Builds the sort options in the shared dialog and preselects the choice saved in
			 * sessionStore.
			 */
			public void showSortDialog()
			{
		    	                 dialog.setContentView(R.layout.popup_sort);
								 dialog.setCancelable(true);
								 
								 Window window = dialog.getWindow();
								 WindowManager.LayoutParams wlp = window.getAttributes();

								 wlp.gravity = Gravity.BOTTOM;
								 window.setAttributes(wlp);
								 window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
								 
								 TextView done = (TextView) dialog.findViewById(R.id.btn_done);
								 // The variable names do not match the layout ids. What each
								 // button does is set by the sort call in its branch below (this
								 // one sorts by fare, descending).
								 final RadioButton byDepartTimeRadioButton=(RadioButton)dialog.findViewById(R.id.rb_hig_to_low);
								 final RadioButton byFareLowRadioButton=(RadioButton)dialog.findViewById(R.id.rb_low_to_hig);
								 final RadioButton byCategory=(RadioButton)dialog.findViewById(R.id.rb_early);
								 final RadioButton byStopsRadioButton=(RadioButton)dialog.findViewById(R.id.rb_fastest);
								 
								
								 // The saved flags are checked in this order, and the first one
								 // equal to "T" wins. With no flag saved, no button is
								 // preselected.
								 if(sessionStore.getString("HighToLow").equals("T"))
								 {
									 byDepartTimeRadioButton.setChecked(true);
								 }
								 else if(sessionStore.getString("LowToHigh").equals("T"))
								 {
									 byFareLowRadioButton.setChecked(true);
								 } 
								 else  if(sessionStore.getString("Early").equals("T"))
								 {
									 byCategory.setChecked(true);
								 }
								 else  if(sessionStore.getString("Fatest").equals("T"))
								 {
									 byStopsRadioButton.setChecked(true);
								 }
								 
								 LinearLayout time=(LinearLayout)dialog.findViewById(R.id.lin_time);
								 LinearLayout stops=(LinearLayout)dialog.findViewById(R.id.lin_stops);
								 LinearLayout airline=(LinearLayout)dialog.findViewById(R.id.lin_airline);
								 LinearLayout price=(LinearLayout)dialog.findViewById(R.id.lin_price);
								 
								 time.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
										showTimePopup();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}
									}
								});
								 stops.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
											showStopsPopup();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}
									}
								});
								 airline.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
											showFilterPopup();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}
									}
							    });
								 
								 price.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
									    	showPriceDialog();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}		
									}
								});

							done.setOnClickListener(new View.OnClickListener() 
							{	
							     @Override
							     public void onClick(View v) 
							     {
							    	 // Only one branch runs, in the same order as the
							    	 // preselection. If no button is checked, the list is left
							    	 // unsorted and the dialog simply closes.
							    	 JSONArray sortedArray=null;
							    	 
							 		if(byDepartTimeRadioButton.isChecked())
							 		{
							 			try
							 			{
							 				// The chosen key is set to "T" and the other three to
							 				// "F", so the next opening preselects exactly this
							 				// option.
							 				sessionStore.putString("HighToLow", "T");
									 		sessionStore.putString("LowToHigh","F");
									 		sessionStore.putString("Early","F");
									 		sessionStore.putString("Fatest","F");
									 		sortedArray=sortByFareDescending(availabilityJson.getJSONArray("_FAvail"));
									 		// A new object holding only "_FAvail" replaces
									 		// availabilityJson, so any other keys it held are
									 		// dropped after a sort. The flags are written before
									 		// getJSONArray, so if "_FAvail" is missing the choice
									 		// is still saved but the list is not sorted.
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		// Runs only after the sorted array is stored, so the
									 		// list redraws from the new order.
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		else if(byFareLowRadioButton.isChecked())
							 		{
							 			try
							 			{
							 				sessionStore.putString("LowToHigh", "T");
									 		sessionStore.putString("HighToLow", "F");
									 		sessionStore.putString("Early","F");
									 		sessionStore.putString("Fatest","F");
									 		sortedArray=sortByFare(availabilityJson.getJSONArray("_FAvail"));
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		else if(byCategory.isChecked())
							 		{
							 			try
							 			{
							 				sessionStore.putString("Early", "T");
									 		sessionStore.putString("HighToLow", "F");
									 		sessionStore.putString("LowToHigh","F");
									 		sessionStore.putString("Fatest","F");
									 		sortedArray=sortByDepartureTime(availabilityJson.getJSONArray("_FAvail"));
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		else if(byStopsRadioButton.isChecked())
							 		{
							 			try
							 			{
							 				sessionStore.putString("Fatest", "T");
									 		sessionStore.putString("Early", "F");
									 		sessionStore.putString("HighToLow","F");
									 		sessionStore.putString("LowToHigh","F");
									 		sortedArray=sortByJourneyTime(availabilityJson.getJSONArray("_FAvail"));
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		// Runs whether or not sorting threw, so the dialog always
							 		// closes on Done.
							 		dialog.dismiss();
							     }

							});
								    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
									dialog.show();
							}
}
