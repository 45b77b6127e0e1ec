/*
 * Shows a non-cancelable dialog listing saved passengers and, when its OK button is pressed,
 * copies the rows the adapter exposes into fixed per-slot form fields: up to nine adults, eight
 * children and four infants. showPassengerList builds the dialog layout in code and hands the
 * shared passenger list and the three parsed counts to PassengerListAdapter. The click handler
 * then reads that adapter's static adults, children and infants lists, and each list index selects
 * one hard-wired set of name, birth date, passport, expiry, title spinner and issuing-country
 * spinner views. The static counters adultCount, childCount2 and infantCount2 decide whether each
 * group is copied at all, so they and every view field must be assigned before the user taps OK.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.prefs.PassengerListAdapter;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Nine adult slots. The dialog handler fills them by list index: index 0 goes to slot 1 and
	 * index 7 to slot 8, and every index from 8 upward goes to slot 9, so a tenth adult would
	 * overwrite the ninth.
	 */
	EditText adult1FirstName, adult1LastName, adult1Dob, adult1Passport,
	adult1PassportExpiry, adult2FirstName, adult2LastName, adult2Dob,
	adult2Passport, adult2PassportExpiry, adult3FirstName,
	adult3LastName, adult3Dob, adult3Passport, adult3PassportExpiry,
	adult4FirstName, adult4LastName, adult4Dob, adult4Passport,
	adult4PassportExpiry, adult5FirstName, adult5LastName, adult5Dob,
	adult5Passport, adult5PassportExpiry, adult6FirstName,
	adult6LastName, adult6Dob, adult6Passport, adult6PassportExpiry,
	adult7FirstName, adult7LastName, adult7Dob, adult7Passport,
	adult7PassportExpiry, adult8FirstName, adult8LastName, adult8Dob,
	adult8Passport, adult8PassportExpiry, adult9FirstName,
	adult9LastName, adult9Dob, adult9Passport, adult9PassportExpiry;

	/**
	 * Static, so the values are shared by every instance of this activity. The OK handler copies a
	 * group only when its counter is above zero; these ints are separate from the string counts
	 * that are passed to the adapter.
	 */
	public static int adultCount, childCount2, infantCount2;

	/**
	 * Eight child slots, filled by list index 0 to 7. The child chain has no final else, so any
	 * child at index 8 or later is never copied.
	 */
	EditText child1FirstName, child1LastName, child1Dob, child1Passport, child1PassportExpiry,
	child2FirstName, child2LastName, child2Dob, child2Passport,
	child2PassportExpiry, child3FirstName, child3LastName, child3Dob,
	child3Passport, child3PassportExpiry, child4FirstName, child4LastName, child4Passport,
	child4Dob, child4PassportExpiry, child5FirstName, child5LastName,
	child5Dob, child5Passport, child5PassportExpiry, child6FirstName,
	child6LastName, child6Dob, child6Passport, child6PassportExpiry,
	child7FirstName, child7LastName, child7Dob, child7Passport,
	child7PassportExpiry, child8FirstName, child8LastName, child8Dob,
	child8Passport, child8PassportExpiry;

	/**
	 * Four infant slots, filled by list index 0 to 3; any infant at index 4 or later is never
	 * copied.
	 */
	EditText infant1FirstName, infant1LastName, infant1Dob, infant1Passport, infant1PassportExpiry,
	infant2FirstName, infant2LastName, infant2Dob, infant2Passport,
	infant2PassportExpiry, infant3FirstName, infant3LastName, infant3Dob,
	infant3Passport, infant3PassportExpiry, infant4FirstName, infant4LastName, infant4Passport,
	infant4Dob, infant4PassportExpiry;

	/**
	 * Receives focus immediately after the dialog is shown.
	 */
	LinearLayout contentLayout;

	/**
	 * Takes focus after the first adult's data is written into the form.
	 */
	Button bookButton;
	/**
	 * Parsed with Integer.parseInt when the dialog is built, so each must hold a plain integer.
	 * Otherwise a NumberFormatException leaves showPassengerList before the dialog is shown.
	 */
	String adultCount4, childCount, infantCount;
	/**
	 * Refilled from contactPhone and contactEmail every time the passenger dialog opens.
	 */
	EditText contactNumberField, emailInput;
	/**
	 * Passed to PassengerListAdapter as the source rows for the dialog list.
	 */
	ArrayList<HashMap<String, String>> passengerList;


	/**
	 * Adult title spinners. The handler selects position 1 for "MR", 2 for "MS" and 3 for "MRS";
	 * any other title leaves the current selection unchanged.
	 */
	Spinner adult1Title, adult2Title, adult3Title,
	adult4Title, adult5Title, adult6Title,adult7Title, adult8Title,
	adult9Title;

	/**
	 * Child title spinners. The handler selects position 1 for "MISS" and 2 for "MSTR".
	 */
	Spinner child1Title, child2Title, child3Title,
	child4Title, child5Title, child6Title,child7Title, child8Title;


	/**
	 * Infant title spinners use a different mapping from children: "MISS" selects position 1 and
	 * "MSTR" selects position 0.
	 */
	Spinner infant1Title, infant2Title, infant3Title,
	infant4Title;

	// Issuing country spinners
	Spinner adult1IssuingCountry, adult2IssuingCountry, adult3IssuingCountry,
			adult4IssuingCountry, adult5IssuingCountry, adult6IssuingCountry,adult7IssuingCountry, adult8IssuingCountry,
			adult9IssuingCountry;

	/**
	 * Each child slot's issuing-country spinner is set to the index findCountryIndex returns for
	 * the row's "issuedcountry" value.
	 */
	Spinner child1IssuingCountry, child2IssuingCountry, child3IssuingCountry,
			child4IssuingCountry, child5IssuingCountry, child6IssuingCountry,child7IssuingCountry, child8IssuingCountry;

	/**
	 * Infant issuing-country spinners are set the same way as the adult and child ones.
	 */
	Spinner infant1IssuingCountry, infant2IssuingCountry, infant3IssuingCountry,
			infant4IssuingCountry;

	/**
	 * With String.matches the pattern accepts exactly ten ASCII digits and nothing else, for
	 * example "9876543210" but not "+919876543210".
	 */
	String phonePattern = "[0-9]{10}", contactPhone, contactEmail;

	/**
	 * Ten-element arrays, so valid indexes run from 0 to 9.
	 */
	EditText[] childDobs = new EditText[10];
	EditText[] infantDobs = new EditText[10];

	String child3Key = "0";
	Spinner countrySpinner;

	/**
	 * Builds a title row and a list of passengers inside an AlertDialog and shows it. The copy
	 * into the form happens later, only when OK is tapped.
	 */
	public void showPassengerList() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap does nothing and the dialog closes only
		// through its OK button, which also runs the copy.
		adb.setCancelable(false);

		contactNumberField.setText(contactPhone);
		emailInput.setText(contactEmail);

		LinearLayout listViewLayout = new LinearLayout(this);
		listViewLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setGravity(Gravity.CENTER);

		TextView titleText = new TextView(this);
		// The width wraps the text and the height is a fixed 80 raw pixels, not
		// density-independent units.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

		titleText.setLayoutParams(titleParams);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		// The rule is added after setLayoutParams, but the view holds this same params object, so
		// the left alignment still applies at layout time.
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleText.setText("Passenger List");
		titleText.setTextColor(getResources().getColor(R.color.redmix));

		// COMPLEX_UNIT_PX means 40 is raw pixels, so the apparent size changes with screen
		// density.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
		titleText.setPadding(40, 5, 10, 5);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);


		// Empty view that balances the title on the right side
		TextView dummyTxt = new TextView(this);
		// An empty 80 by 80 pixel view pinned to the right edge, mirroring the title's 80 pixel
		// height.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(80,80);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dummyTxt.setLayoutParams(imgParams);

		titleLayout.addView(titleText);
		titleLayout.addView(dummyTxt);
		listViewLayout.addView(titleLayout);

		ListView lv = new ListView(this);

		// The adapter receives all three counts parsed from strings. A null or non-numeric string
		// throws here, before any dialog appears.
		PassengerListAdapter adapter = new PassengerListAdapter(PsgDetailsActivity.this, passengerList,
				Integer.parseInt(adultCount4), Integer.parseInt(childCount),
				Integer.parseInt(infantCount));

		lv.setAdapter(adapter);
		listViewLayout.addView(lv);

		adb.setView(listViewLayout);
		// A negative button labelled "OK". All the copying of selected passengers into the form
		// happens in its listener.
		adb.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing first is harmless because the copying below writes to the
						// activity's own views, not the dialog's.
						dialog.dismiss();

						// Any exception inside this block stops the copy for every remaining
						// passenger and group, and nothing is shown to the user. For example, a
						// row without a "title" key makes hm.get return null, and calling equals
						// on that throws.
						try {
							// The counter only decides whether the group is copied; the loop
							// itself runs over the adapter's list size. With adultCount 2 and
							// three adult entries, all three slots are filled.
							if (adultCount > (0)) {
								System.out.println("Adult--"
										+ adapter.getAdults());
								// Example: with two entries, k = 0 fills the adult1 views and k =
								// 1 fills the adult2 views, and slots 3 to 9 stay as they were.
								for (int k = 0; k < PassengerListAdapter.adults.size(); k++) {
									HashMap<String, String> hm = PassengerListAdapter.adults
											.get(k);

									if (k == 0) {
										adult1Dob.setText(hm.get("dob"));

										adult1FirstName.setText(hm
												.get("firstname"));
										adult1LastName.setText(hm
												.get("lastname"));
										adult1Passport.setText(hm
												.get("passport"));

										adult1PassportExpiry.setText(hm.get("passportexp"));

										// The comparisons are exact and case-sensitive, so "Mr"
										// matches none of them and the spinner keeps its previous
										// position.
										if (hm.get("title").equals("MR")) {
											adult1Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult1Title.setSelection(2);
										}

										if (hm.get("title").equals("MRS")) {
											adult1Title.setSelection(3);
										}

										// Only the first adult uses the two-argument setSelection
										// with animate set to true; the other slots call the
										// one-argument form.
										adult1IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")),true);

										// Focus moves to the book button once the first adult is
										// filled, even if more adults follow.
										bookButton.requestFocus();

									} else if (k == 1) {
										adult2Dob.setText(hm.get("dob"));
										adult2FirstName.setText(hm
												.get("firstname"));
										adult2LastName.setText(hm
												.get("lastname"));
										adult2Passport.setText(hm
												.get("passport"));

										adult2PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult2Title.setSelection(1);

										}

										if (hm.get("title").equals("MS")) {
											adult2Title.setSelection(2);

										}

										if (hm.get("title").equals("MRS")) {
											adult2Title.setSelection(3);

										}

										adult2IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 2) {
										adult3Dob.setText(hm.get("dob"));
										adult3FirstName.setText(hm
												.get("firstname"));
										adult3LastName.setText(hm
												.get("lastname"));
										adult3Passport.setText(hm
												.get("passport"));
										adult3PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult3Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult3Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult3Title.setSelection(3);
										}

										adult3IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 3) {
										adult4Dob.setText(hm.get("dob"));
										adult4FirstName.setText(hm
												.get("firstname"));
										adult4LastName.setText(hm
												.get("lastname"));
										adult4Passport.setText(hm
												.get("passport"));
										adult4PassportExpiry.setText(hm
												.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult4Title.setSelection(1);

										}
										if (hm.get("title").equals("MS")) {
											adult4Title.setSelection(2);

										}
										if (hm.get("title").equals("MRS")) {
											adult4Title.setSelection(3);

										}

										adult4IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 4) {
										adult5Dob.setText(hm.get("dob"));
										adult5FirstName.setText(hm
												.get("firstname"));
										adult5LastName.setText(hm
												.get("lastname"));
										adult5Passport.setText(hm
												.get("passport"));
										adult5PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult5Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult5Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult5Title.setSelection(3);
										}

										adult5IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 5) {
										adult6Dob.setText(hm.get("dob"));
										adult6FirstName.setText(hm
												.get("firstname"));
										adult6LastName.setText(hm
												.get("lastname"));
										adult6Passport.setText(hm
												.get("passport"));
										adult6PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult6Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult6Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult6Title.setSelection(3);
										}

										adult6IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 6) {
										adult7Dob.setText(hm.get("dob"));
										adult7FirstName.setText(hm
												.get("firstname"));
										adult7LastName.setText(hm
												.get("lastname"));
										adult7Passport.setText(hm
												.get("passport"));
										adult7PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult7Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult7Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult7Title.setSelection(3);
										}

										adult7IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (k == 7) {
										adult8Dob.setText(hm.get("dob"));
										adult8FirstName.setText(hm
												.get("firstname"));
										adult8LastName.setText(hm
												.get("lastname"));
										adult8Passport.setText(hm
												.get("passport"));
										adult8PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult8Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult8Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult8Title.setSelection(3);
										}

										adult8IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else {
										adult9Dob.setText(hm.get("dob"));
										adult9FirstName.setText(hm
												.get("firstname"));
										adult9LastName.setText(hm
												.get("lastname"));
										adult9Passport.setText(hm
												.get("passport"));
										adult9PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MR")) {
											adult9Title.setSelection(1);
										}

										if (hm.get("title").equals("MS")) {
											adult9Title.setSelection(2);
										}
										if (hm.get("title").equals("MRS")) {
											adult9Title.setSelection(3);
										}

										adult9IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									}
								}
							}

							// Gated on childCount2, not on the string childCount that was passed
							// to the adapter.
							if (childCount2 > 0) {
								for (int l = 0; l < PassengerListAdapter.children.size(); l++) {
									HashMap<String, String> hm = PassengerListAdapter.children
											.get(l);
									if (l == 0) {
										child1Dob.setText(hm.get("dob"));
										child1FirstName.setText(hm
												.get("firstname"));
										child1LastName.setText(hm
												.get("lastname"));
										child1Passport.setText(hm
												.get("passport"));
										child1PassportExpiry.setText(hm.get("passportexp"));

										// Two separate ifs with exclusive values: "MISS" selects
										// 1, "MSTR" selects 2, and any other title leaves the
										// spinner as it was.
										if (hm.get("title").equals("MISS")) {
											child1Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child1Title.setSelection(2);
										}

										child1IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 1) {
										child2Dob.setText(hm.get("dob"));
										child2FirstName.setText(hm
												.get("firstname"));
										child2LastName.setText(hm
												.get("lastname"));
										child2Passport.setText(hm
												.get("passport"));
										child2PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child2Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child2Title.setSelection(2);
										}

										child2IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 2) {
										child3Dob.setText(hm.get("dob"));
										child3FirstName.setText(hm
												.get("firstname"));
										child3LastName.setText(hm
												.get("lastname"));
										child3Passport.setText(hm
												.get("passport"));
										child3PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child3Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child3Title.setSelection(2);
										}

										child3IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 3) {
										child4Dob.setText(hm.get("dob"));
										child4FirstName.setText(hm
												.get("firstname"));
										child4LastName.setText(hm
												.get("lastname"));
										child4Passport.setText(hm
												.get("passport"));
										child4PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child4Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child4Title.setSelection(2);
										}

										child4IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 4) {
										child5Dob.setText(hm.get("dob"));
										child5FirstName.setText(hm
												.get("firstname"));
										child5LastName.setText(hm
												.get("lastname"));
										child5Passport.setText(hm
												.get("passport"));
										child5PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child5Title.setSelection(1);
										}
										if (hm.get("title").equals("MSTR")) {
											child5Title.setSelection(2);
										}

										child5IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 5) {
										child6Dob.setText(hm.get("dob"));
										child6FirstName.setText(hm
												.get("firstname"));
										child6LastName.setText(hm
												.get("lastname"));
										child6Passport.setText(hm
												.get("passport"));
										child6PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child6Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child6Title.setSelection(2);
										}
										child6IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 6) {
										child7Dob.setText(hm.get("dob"));
										child7FirstName.setText(hm
												.get("firstname"));
										child7LastName.setText(hm
												.get("lastname"));
										child7Passport.setText(hm
												.get("passport"));
										child7PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child7Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child7Title.setSelection(2);
										}

										child7IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									} else if (l == 7) {
										child8Dob.setText(hm.get("dob"));
										child8FirstName.setText(hm
												.get("firstname"));
										child8LastName.setText(hm
												.get("lastname"));
										child8Passport.setText(hm
												.get("passport"));
										child8PassportExpiry.setText(hm.get("passportexp"));

										if (hm.get("title").equals("MISS")) {
											child8Title.setSelection(1);
										}

										if (hm.get("title").equals("MSTR")) {
											child8Title.setSelection(2);
										}

										child8IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

									}

								}
							}

							new StringBuilder().append("").append(infantCount2);
							// The infant copy has its own try, so an infant failure is caught here
							// and does not reach the outer catch. Adults and children have already
							// been copied by that point.
							if (infantCount2 > 0) {
								try {
									for (int m = 0; m < PassengerListAdapter.infants.size(); m++) {
										HashMap<String, String> hm = PassengerListAdapter.infants
												.get(m);

										new StringBuilder().append("").append(m);
										if (m == 0) {
											infant1Dob.setText(hm.get("dob"));
											infant1FirstName.setText(hm
													.get("firstname"));
											infant1LastName.setText(hm
													.get("lastname"));
											infant1Passport.setText(hm.get("passport"));

											infant1PassportExpiry.setText(hm.get("passportexp"));

											// Unlike children, "MSTR" selects position 0 here. An
											// infant titled "MSTR" therefore shows the spinner's
											// first item, while "MISS" shows item 1.
											if (hm.get("title").equals("MISS")) {
												infant1Title.setSelection(1);


											} else if (hm.get("title").equals("MSTR")) {
												infant1Title.setSelection(0);

											}

											infant1IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										} else if (m == 1) {
											infant2Dob.setText(hm.get("dob"));
											infant2FirstName.setText(hm
													.get("firstname"));
											infant2LastName.setText(hm
													.get("lastname"));
											infant2Passport.setText(hm
													.get("passport"));

											infant2PassportExpiry.setText(hm.get("passportexp"));

											if (hm.get("title").equals("MISS")) {
												infant2Title.setSelection(1);


											} else if (hm.get("title").equals("MSTR")) {
												infant2Title.setSelection(0);

											}

											infant2IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										} else if (m == 2) {
											infant3Dob.setText(hm.get("dob"));
											infant3FirstName.setText(hm
													.get("firstname"));
											infant3LastName.setText(hm
													.get("lastname"));
											infant3Passport.setText(hm
													.get("passport"));
											infant3PassportExpiry.setText(hm.get("passportexp"));

											if (hm.get("title").equals("MISS")) {
												infant3Title.setSelection(1);


											} else if (hm.get("title").equals("MSTR")) {
												infant3Title.setSelection(0);

											}

											infant3IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										} else if (m == 3) {
											infant4Dob.setText(hm.get("dob"));
											infant4FirstName.setText(hm
													.get("firstname"));
											infant4LastName.setText(hm
													.get("lastname"));
											infant4Passport.setText(hm
													.get("passport"));
											infant4PassportExpiry.setText(hm.get("passportexp"));

											if (hm.get("title").equals("MISS")) {
												infant4Title.setSelection(1);


											} else if (hm.get("title").equals("MSTR")) {
												infant4Title.setSelection(0);

											}

											infant4IssuingCountry.setSelection(findCountryIndex(hm.get("issuedcountry")));

										}

									}
								} catch (Exception e) {
									new StringBuilder().append("---------------------------")
											.append(e.toString());
								}
							}

						} catch (Exception e) {
							new StringBuilder().append("333333333333333")
									.append(e.toString());
						}
					}
				});

		// show() returns at once; the copy into the form runs later, on the UI thread, when OK is
		// tapped.
		adb.create().show();

		// This runs right after the dialog is shown, before the user has chosen anything, so the
		// focus change does not wait for the copy.
		contentLayout.requestFocus();

	}

}
