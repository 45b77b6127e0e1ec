/*
 * Holds the state of a passenger-details screen: rows of buttons and icons for flight, meal and
 * baggage extras, passenger tag strings, and one reusable Dialog. The country-code popup parses a
 * JSON array of countries into a list of entries plus three parallel string lists. It filters them
 * as the user types and writes the tapped dial code into countryCodeView. The alert popup swaps
 * its own layout into the same Dialog, so only one of the two popups can be on screen at a time.
 * loadPassengerTags numbers passengers from the "share" preferences, and updateServiceVisibility
 * shows or hides the extras rows from values read through preferenceStore.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.BookingDetails;
import app.prefs.CountryCodeAdapter;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ResourceAsColor lint check is turned off for the whole class, not for single lines.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * flightButton1 to flightButton9 are only ever hidden as a group in updateServiceVisibility;
	 * nothing shown here makes them visible again.
	 */
	Button flightButton4;
	Button flightButton5;
	Button flightButton6;
	Button flightButton7;
	Button flightButton8;
	Button flightButton9;
	/**
	 * serviceButton1 to serviceButton17 are toggled in one block together with every mealIcon,
	 * serviceIcon and flightIcon field. A view added to that group must be added to both branches
	 * in updateServiceVisibility.
	 */
	Button serviceButton1;
	Button serviceButton2;
	Button serviceButton3;
	Button serviceButton4;
	Button serviceButton5;
	Button serviceButton6;
	Button serviceButton7;
	Button serviceButton8;
	Button serviceButton9;
	Button serviceButton10;
	Button serviceButton11;
	Button serviceButton12;
	Button serviceButton13;
	Button serviceButton14;
	Button serviceButton15;
	Button serviceButton16;
	Button serviceButton17;
    ImageView mealIcon1;
    ImageView mealIcon2;
    ImageView mealIcon3;
    ImageView mealIcon4;
    ImageView mealIcon5;
	ImageView mealIcon6;
	ImageView mealIcon7;
	ImageView mealIcon8;
	ImageView mealIcon9;
	ImageView mealIcon10;
	ImageView mealIcon11;
	ImageView mealIcon12;
	ImageView mealIcon13;
	ImageView mealIcon14;
	ImageView mealIcon15;
	ImageView mealIcon16;
	ImageView mealIcon17;
	ImageView serviceIcon1;
	ImageView serviceIcon2;
	ImageView serviceIcon3;
	ImageView serviceIcon4;
	ImageView serviceIcon5;
	ImageView serviceIcon6;
	ImageView serviceIcon7;
	ImageView serviceIcon8;
	ImageView serviceIcon9;
	ImageView flightIcon1;
	ImageView flightIcon2;
	ImageView flightIcon3;
	ImageView flightIcon4;
	ImageView flightIcon5;
	ImageView flightIcon6;
	ImageView flightIcon7;
	ImageView flightIcon8;

	Button flightButton1;
	Button flightButton2;
	Button flightButton3;

	Spinner countrySpinner;
	EditText passengerInput;
	EditText contactInput;
	JSONObject agentDetailsJson;

	/**
	 * Regex for exactly ten digits 0-9, with no plus sign, spaces, dashes or country prefix.
	 */
	String mobileNumberPattern = "[0-9]{10}";
	Typeface headerTypeface;
	Typeface appTypeface;
	/**
	 * Parallel lists: index i in each describes the same country, in the same order as the entries
	 * handed to the adapter. This lets a tapped adapter position index dialCodes directly. The
	 * popup clears and refills them on every open and on every filter pass.
	 */
	ArrayList<String> countryNames;
	ArrayList<String> dialCodes;
	ArrayList<String> countryCodes;
	/**
	 * Receives the dial code of the country tapped in the popup.
	 */
	TextView countryCodeView;
	SharedPreferences prefs;
	/**
	 * Source of the flight-name, meal and bag values that updateServiceVisibility tests for
	 * emptiness.
	 */
	MoneyPrefs preferenceStore;
	String selectedValue;
	/**
	 * Passenger tags filled in by loadPassengerTags; "0" means the slot was never given a
	 * passenger number.
	 */
	String adult1Key = "0";
	String adult2Key = "0";
	String adult3Key = "0";
	String adult4Key = "0";
	String adult5Key = "0";
	String adult6Key = "0";
	String adult7Key = "0";
	String adult8Key = "0";
	String adult9Key = "0";
	String child1Key = "0";
	String child2Key = "0";
	String child3Key = "0";
	String child4Key = "0";
	String child5Key = "0";
	String child6Key = "0";
	String child7Key = "0";
	String child8Key = "0";
	/**
	 * One Dialog shared by both popups; each one calls setContentView with its own layout before
	 * showing, replacing whatever was there.
	 */
	Dialog loadingDialog;
	JSONArray bagArray;

	/**
	 * Rebuilds the country list from loadCountryCodes each time the popup opens, then wires up a
	 * search box and a tap handler. Any exception while building, including JSON that fails to
	 * parse, is caught at the end, so the popup is simply not shown.
	 */
	public void showCountryCodePopup() {
		try {
			// Cleared first because these lists live in fields and survive between opens; without
			// this, each reopen would append another full copy.
			countryNames.clear();
			dialCodes.clear();
			countryCodes.clear();
			loadingDialog.setContentView(R.layout.popup_countrycode);
			loadingDialog.setCancelable(false);
			TextView headerTitle = loadingDialog.findViewById(R.id.txt_header);
			EditText dialogEditText = loadingDialog.findViewById(R.id.edt_search);
			final RecyclerView dialogRecyclerView = loadingDialog.findViewById(R.id.recyle);
			dialogEditText.setTypeface(appTypeface);
			headerTitle.setTypeface(headerTypeface);
			// A one-element array, so the anonymous TextWatcher can swap in a new adapter; a local
			// captured by an inner class must be effectively final.
			RecyclerView.Adapter[] countryCodeAdapter = new RecyclerView.Adapter[1];
			dialogRecyclerView.setHasFixedSize(true);
			dialogRecyclerView.setLayoutManager(new LinearLayoutManager(PsgDetailsActivity.this));
			dialogRecyclerView.setFocusable(false);
			// This second layout manager replaces the one set just above, giving a vertical,
			// non-reversed list.
			dialogRecyclerView.setLayoutManager(new LinearLayoutManager(PsgDetailsActivity.this, RecyclerView.VERTICAL, false));
			final List<BookingDetails> bookingDetailsList = new ArrayList<>();
			// Parsed once per open; the initial fill and every filter pass below read this same
			// array.
			final JSONArray jsonArray = new JSONArray(loadCountryCodes());
			dialogEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					// Filtering starts at three characters. At lengths 1 and 2 nothing changes, so
					// the list keeps whatever it last showed; only clearing the box to empty
					// brings back the full list. For example, typing "Ind" keeps every country
					// whose trimmed, lowercased name contains "ind".
					if (charSequence.length() >= 3) {
						bookingDetailsList.clear();
						countryNames.clear();
						dialCodes.clear();
						countryCodes.clear();

					for (int i3 = 0; i3 < jsonArray.length(); i3++) {
						BookingDetails bookingDetails = new BookingDetails();
						try {
							JSONObject jsonObject = jsonArray.getJSONObject(i3);
							// Read from the EditText and trimmed, so a trailing space typed after
							// the name does not stop a match.
							String str = dialogEditText.getText().toString().trim().toLowerCase();
							if (jsonObject.getString("name").toString().trim().toLowerCase().contains(str)) {
								bookingDetails.setMessage(jsonObject.getString("name"));
								bookingDetails.setTitle(jsonObject.getString("dial_code"));
								bookingDetails.setCode(jsonObject.getString("code"));
								countryNames.add(jsonObject.getString("name"));
								dialCodes.add(jsonObject.getString("dial_code"));
								countryCodes.add(jsonObject.getString("code"));
								bookingDetailsList.add(bookingDetails);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// A fresh adapter is built for every filter pass instead of updating the old
					// one.
					countryCodeAdapter[0] = new CountryCodeAdapter(bookingDetailsList, PsgDetailsActivity.this);
					dialogRecyclerView.setAdapter(countryCodeAdapter[0]);
						} else if(charSequence.length() ==0)
						{
							// Empty box: rebuild the unfiltered list the same way as the first
							// fill below.
							bookingDetailsList.clear();
							countryNames.clear();
							dialCodes.clear();
							countryCodes.clear();
							for (int i3 = 0; i3 < jsonArray.length(); i3++) {
								BookingDetails bookingDetails = new BookingDetails();
								try {
									JSONObject jsonObject = jsonArray.getJSONObject(i3);
									bookingDetails.setMessage(jsonObject.getString("name"));
									bookingDetails.setTitle(jsonObject.getString("dial_code"));
									bookingDetails.setCode(jsonObject.getString("code"));
									countryNames.add(jsonObject.getString("name"));
									dialCodes.add(jsonObject.getString("dial_code"));
									countryCodes.add(jsonObject.getString("code"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								bookingDetailsList.add(bookingDetails);
							}
							countryCodeAdapter[0] = new CountryCodeAdapter(bookingDetailsList, PsgDetailsActivity.this);
							dialogRecyclerView.setAdapter(countryCodeAdapter[0]);						}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});
			// First fill, showing every country before anything is typed.
			for (int i = 0; i < jsonArray.length(); i++) {
				BookingDetails bookingDetails = new BookingDetails();
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					bookingDetails.setMessage(jsonObject.getString("name"));
					bookingDetails.setTitle(jsonObject.getString("dial_code"));
					bookingDetails.setCode(jsonObject.getString("code"));
					countryNames.add(jsonObject.getString("name"));
					dialCodes.add(jsonObject.getString("dial_code"));
					countryCodes.add(jsonObject.getString("code"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bookingDetailsList.add(bookingDetails);
			}
			countryCodeAdapter[0] = new CountryCodeAdapter(bookingDetailsList, this);
			dialogRecyclerView.setAdapter(countryCodeAdapter[0]);
			dialogRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
				// Because onSingleTapUp returns true, gestureDetector.onTouchEvent reports true on
				// the finger-up of a tap, and that is what triggers a selection below. A scroll
				// does not select a row.
				GestureDetector gestureDetector = new GestureDetector(PsgDetailsActivity.this, new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent motionEvent) {
						return true;
					}
				});

				@Override
				public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
					// The touched row's adapter position indexes dialCodes, which depends on
					// dialCodes being filled in the same order as the adapter's list.
					View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
					if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
						int childAdapterPosition = recyclerView.getChildAdapterPosition(child);
						countryCodeView.setText(dialCodes.get(childAdapterPosition));

						loadingDialog.dismiss();
					}
					// Always false, so touches are never taken from the rows and the list still
					// scrolls.
					return false;
				}

				@Override
				public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

				}

				@Override
				public void onRequestDisallowInterceptTouchEvent(boolean z) {

				}
			});


			// A transparent window background, so only the layout's own drawing shows around the
			// popup.
			loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// Set just before show(), so the dialog window uses this enter and exit animation.
			loadingDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
			loadingDialog.show();
		} catch (Exception e) {
			new StringBuilder("======").append(e);
			e.printStackTrace();
		}
	}

	/**
	 * Shows num and popUpDetails in a one-button alert on the shared Dialog. Both buttons only
	 * dismiss it, with no other action. Any exception while setting it up is caught and printed,
	 * and the alert is not shown.
	 */
	public void showPopupAlert(String num, String popUpDetails) {
		try {
			this.loadingDialog.setContentView(R.layout.activity_popup_alert);
			this.loadingDialog.setCancelable(false);
			Button popupAlertSendButton = loadingDialog.findViewById(R.id.but_Send);
			Button popupAlertCancelButton = loadingDialog.findViewById(R.id.but_CANCEL);
			TextView popupAlertNumber = loadingDialog.findViewById(R.id.Number);
			TextView popupAlertHeader = loadingDialog.findViewById(R.id.popup_header);
			popupAlertNumber.setText(num);
			popupAlertHeader.setTypeface(appTypeface);
			popupAlertHeader.setText(popUpDetails);
			popupAlertSendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadingDialog.dismiss();
				}
			});
			// Cancel is made INVISIBLE rather than GONE, so it keeps its space and the send
			// button's position in the layout does not move.
			popupAlertCancelButton.setVisibility(View.INVISIBLE);
			popupAlertCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadingDialog.dismiss();
				}
			});
			loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			loadingDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
			loadingDialog.show();

		} catch (Exception e) {
			new StringBuilder("======").append(e);
			e.printStackTrace();
		}
	}

	// Adults are tagged from 1 upwards; children continue numbering after the adults.
	public void loadPassengerTags() {
		// The counts are stored as strings. Integer.parseInt throws NumberFormatException for null
		// or non-numeric text, and nothing here catches it, so "Adult", "Child" and "Infant" must
		// all hold integers before this runs.
		prefs = getSharedPreferences("share", MODE_PRIVATE);
		String adult = prefs.getString("Adult", null);
		String child = prefs.getString("Child", null);
		String infant = prefs.getString("Infant", null);
		int adultNumber = Integer.parseInt(adult);
		int childNumber = Integer.parseInt(child);
		// Parsed only so that a bad Infant value fails the same way as the others; the number
		// itself is thrown away.
		Integer.parseInt(infant);
		// With Adult "2": adult1Key becomes "1" and adult2Key "2", while adult3Key to adult9Key
		// keep their previous values ("0" on a fresh instance). Fields are never reset here, so a
		// second call with a smaller count leaves the earlier tags in place. Counts above 9 assign
		// nothing more.
		for (int i = 1; i <= adultNumber; i++)
			if (i == 1)
				adult1Key = "1";
			else if (i == 2)
				adult2Key = "2";
			else if (i == 3)
				adult3Key = "3";
			else if (i == 4)
				adult4Key = "4";
			else if (i == 5)
				adult5Key = "5";
			else if (i == 6)
				adult6Key = "6";
			else if (i == 7)
				adult7Key = "7";
			else if (i == 8)
				adult8Key = "8";
			else if (i == 9)
				adult9Key = "9";
		// Children continue after the adults: with Adult "2" and Child "3", child1Key becomes "3",
		// child2Key "4" and child3Key "5". Child counts above 8 assign nothing more.
		for (int i = 1; i <= childNumber; i++)
			if (i == 1)
				child1Key = String.valueOf(adultNumber + 1);
			else if (i == 2)
				child2Key = String.valueOf(adultNumber + 2);
			else if (i == 3)
				child3Key = String.valueOf(adultNumber + 3);
			else if (i == 4)
				child4Key = String.valueOf(adultNumber + 4);
			else if (i == 5)
				child5Key = String.valueOf(adultNumber + 5);
			else if (i == 6)
				child6Key = String.valueOf(adultNumber + 6);
			else if (i == 7)
				child7Key = String.valueOf(adultNumber + 7);
			else if (i == 8)
				child8Key = String.valueOf(adultNumber + 8);
	}

	/**
	 * Sets visibility from preferenceStore values. The flight buttons and the service block are
	 * decided by two separate tests.
	 */
	public void updateServiceVisibility() {

		String MealIconCode1 = preferenceStore.getString("MLS1");
		String MealIconCode2 = preferenceStore.getString("MLS2");
		String MealIconCode3 = preferenceStore.getString("MLS3");
		String MealIconCode4 = preferenceStore.getString("MLS4");
		String MealIconCode5 = preferenceStore.getString("MLS5");
		String MealIconCode6 = preferenceStore.getString("MLS6");
		String MealIconCode7 = preferenceStore.getString("MLS7");
		String MealIconCode8 = preferenceStore.getString("MLS8");
		String MealIconCode9 = preferenceStore.getString("MLSS1");
		String MealIconCode10 = preferenceStore.getString("MLSS2");
		String MealIconCode11 = preferenceStore.getString("MLSS3");
		String MealIconCode12 = preferenceStore.getString("MLSS4");
		String ServiceIconCode = preferenceStore.getString("BAGS");
		String ServiceIconCode1 = preferenceStore.getString("BAGS1");
		String ServiceIconCode2 = preferenceStore.getString("BAGS2");
		String ServiceIconCode3 = preferenceStore.getString("BAGS3");
		String ServiceIconCode14 = preferenceStore.getString("BAG1");
		String ServiceIconCode15 = preferenceStore.getString("BAG2");
		String ServiceIconCode16 = preferenceStore.getString("BAG3");
		String ServiceIconCode17 = preferenceStore.getString("BAG4");
		String ServiceIconCode18 = preferenceStore.getString("BAG5");
		String ServiceIconCode19 = preferenceStore.getString("BAG6");
		String ServiceIconCode20 = preferenceStore.getString("BAG7");
		String ServiceIconCode21 = preferenceStore.getString("BAG8");
		new StringBuilder().append("-LCC---T==1111111").append(preferenceStore.getString("FF-FlightName-1"));
		new StringBuilder().append("-LCC---T==1111111").append(preferenceStore.getString("FF-FlightName-2"));
		// The single & evaluates both sides. The flight buttons are hidden only when both flight
		// names are empty; otherwise this method leaves them in whatever state they already had.
		if (preferenceStore.getString("FF-FlightName-1").isEmpty()&preferenceStore.getString("FF-FlightName-2").isEmpty()) {
			flightButton1.setVisibility(View.INVISIBLE);
			flightButton2.setVisibility(View.INVISIBLE);
			flightButton3.setVisibility(View.INVISIBLE);
			flightButton4.setVisibility(View.INVISIBLE);
			flightButton5.setVisibility(View.INVISIBLE);
			flightButton6.setVisibility(View.INVISIBLE);
			flightButton7.setVisibility(View.INVISIBLE);
			flightButton8.setVisibility(View.INVISIBLE);
			flightButton9.setVisibility(View.INVISIBLE);
		}

		// The block is hidden only when all 24 meal and bag values are empty; a single non-empty
		// value shows every service button and every meal, service and flight icon. The flight
		// icons follow this test, not the flight-name test above. Each operand is evaluated,
		// because & does not short-circuit.
		if (MealIconCode1.isEmpty() & MealIconCode2.isEmpty() & MealIconCode3.isEmpty() & MealIconCode4.isEmpty() & MealIconCode5.isEmpty() & MealIconCode6.isEmpty() & MealIconCode7.isEmpty() & MealIconCode8.isEmpty() &
				MealIconCode9.isEmpty() & MealIconCode10.isEmpty() & MealIconCode11.isEmpty() & MealIconCode12.isEmpty() &
				ServiceIconCode14.isEmpty() & ServiceIconCode15.isEmpty() & ServiceIconCode16.isEmpty() & ServiceIconCode17.isEmpty() &
				ServiceIconCode18.isEmpty() & ServiceIconCode19.isEmpty() & ServiceIconCode20.isEmpty() & ServiceIconCode21.isEmpty() &
				ServiceIconCode.isEmpty() & ServiceIconCode1.isEmpty() & ServiceIconCode2.isEmpty() & ServiceIconCode3.isEmpty()) {
			serviceButton1.setVisibility(View.INVISIBLE);
			serviceButton2.setVisibility(View.INVISIBLE);
			serviceButton3.setVisibility(View.INVISIBLE);
			serviceButton4.setVisibility(View.INVISIBLE);
			serviceButton5.setVisibility(View.INVISIBLE);
			serviceButton6.setVisibility(View.INVISIBLE);
			serviceButton7.setVisibility(View.INVISIBLE);
			serviceButton8.setVisibility(View.INVISIBLE);
			serviceButton9.setVisibility(View.INVISIBLE);
			serviceButton10.setVisibility(View.INVISIBLE);
			serviceButton11.setVisibility(View.INVISIBLE);
			serviceButton12.setVisibility(View.INVISIBLE);
			serviceButton13.setVisibility(View.INVISIBLE);
			serviceButton14.setVisibility(View.INVISIBLE);
			serviceButton15.setVisibility(View.INVISIBLE);
			serviceButton16.setVisibility(View.INVISIBLE);
			serviceButton17.setVisibility(View.INVISIBLE);
			mealIcon1.setVisibility(View.INVISIBLE);
			mealIcon2.setVisibility(View.INVISIBLE);
			mealIcon3.setVisibility(View.INVISIBLE);
			mealIcon4.setVisibility(View.INVISIBLE);
			mealIcon5.setVisibility(View.INVISIBLE);
			mealIcon6.setVisibility(View.INVISIBLE);
			mealIcon7.setVisibility(View.INVISIBLE);
			mealIcon8.setVisibility(View.INVISIBLE);
			mealIcon9.setVisibility(View.INVISIBLE);
			mealIcon10.setVisibility(View.INVISIBLE);
			mealIcon11.setVisibility(View.INVISIBLE);
			mealIcon12.setVisibility(View.INVISIBLE);
			mealIcon13.setVisibility(View.INVISIBLE);
			mealIcon14.setVisibility(View.INVISIBLE);
			mealIcon15.setVisibility(View.INVISIBLE);
			mealIcon16.setVisibility(View.INVISIBLE);
			mealIcon17.setVisibility(View.INVISIBLE);
			serviceIcon1.setVisibility(View.INVISIBLE);
			serviceIcon2.setVisibility(View.INVISIBLE);
			serviceIcon3.setVisibility(View.INVISIBLE);
			serviceIcon4.setVisibility(View.INVISIBLE);
			serviceIcon5.setVisibility(View.INVISIBLE);
			serviceIcon6.setVisibility(View.INVISIBLE);
			serviceIcon7.setVisibility(View.INVISIBLE);
			serviceIcon8.setVisibility(View.INVISIBLE);
			serviceIcon9.setVisibility(View.INVISIBLE);


			flightIcon1.setVisibility(View.INVISIBLE);
			flightIcon2.setVisibility(View.INVISIBLE);
			flightIcon3.setVisibility(View.INVISIBLE);
			flightIcon4.setVisibility(View.INVISIBLE);
			flightIcon5.setVisibility(View.INVISIBLE);
			flightIcon6.setVisibility(View.INVISIBLE);
			flightIcon7.setVisibility(View.INVISIBLE);
			flightIcon8.setVisibility(View.INVISIBLE);

		} else {

			// Everything is set VISIBLE explicitly, so a later call can undo a hide made by an
			// earlier one.
			serviceButton1.setVisibility(View.VISIBLE);
			serviceButton2.setVisibility(View.VISIBLE);
			serviceButton3.setVisibility(View.VISIBLE);
			serviceButton4.setVisibility(View.VISIBLE);
			serviceButton5.setVisibility(View.VISIBLE);
			serviceButton6.setVisibility(View.VISIBLE);
			serviceButton7.setVisibility(View.VISIBLE);
			serviceButton8.setVisibility(View.VISIBLE);
			serviceButton9.setVisibility(View.VISIBLE);
			serviceButton10.setVisibility(View.VISIBLE);
			serviceButton11.setVisibility(View.VISIBLE);
			serviceButton12.setVisibility(View.VISIBLE);
			serviceButton13.setVisibility(View.VISIBLE);
			serviceButton14.setVisibility(View.VISIBLE);
			serviceButton15.setVisibility(View.VISIBLE);
			serviceButton16.setVisibility(View.VISIBLE);
			serviceButton17.setVisibility(View.VISIBLE);
			mealIcon1.setVisibility(View.VISIBLE);
			mealIcon2.setVisibility(View.VISIBLE);
			mealIcon3.setVisibility(View.VISIBLE);
			mealIcon4.setVisibility(View.VISIBLE);
			mealIcon5.setVisibility(View.VISIBLE);
			mealIcon6.setVisibility(View.VISIBLE);
			mealIcon7.setVisibility(View.VISIBLE);
			mealIcon8.setVisibility(View.VISIBLE);
			mealIcon9.setVisibility(View.VISIBLE);
			mealIcon10.setVisibility(View.VISIBLE);
			mealIcon11.setVisibility(View.VISIBLE);
			mealIcon12.setVisibility(View.VISIBLE);
			mealIcon13.setVisibility(View.VISIBLE);
			mealIcon14.setVisibility(View.VISIBLE);
			mealIcon15.setVisibility(View.VISIBLE);
			mealIcon16.setVisibility(View.VISIBLE);
			mealIcon17.setVisibility(View.VISIBLE);
			serviceIcon1.setVisibility(View.VISIBLE);
			serviceIcon2.setVisibility(View.VISIBLE);
			serviceIcon3.setVisibility(View.VISIBLE);
			serviceIcon4.setVisibility(View.VISIBLE);
			serviceIcon5.setVisibility(View.VISIBLE);
			serviceIcon6.setVisibility(View.VISIBLE);
			serviceIcon7.setVisibility(View.VISIBLE);
			serviceIcon8.setVisibility(View.VISIBLE);
			serviceIcon9.setVisibility(View.VISIBLE);

			flightIcon1.setVisibility(View.VISIBLE);
			flightIcon2.setVisibility(View.VISIBLE);
			flightIcon3.setVisibility(View.VISIBLE);
			flightIcon4.setVisibility(View.VISIBLE);
			flightIcon5.setVisibility(View.VISIBLE);
			flightIcon6.setVisibility(View.VISIBLE);
			flightIcon7.setVisibility(View.VISIBLE);
			flightIcon8.setVisibility(View.VISIBLE);
		}
	}
}
