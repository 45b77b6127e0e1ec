/*
 * Builds and shows a fare break-up dialog from delimited fare strings held in fields, using
 * passenger counts read from shared preferences. showFareDetails first reads the adult, child and
 * infant counts and splits the fee string into per-type fee fields. It then builds the whole view
 * tree in code: a fixed title row, then a scrolling column with one section per passenger type.
 * Each section has label/value rows, an optional management-fee row, a divider and a total row,
 * followed by a gross-fare row and an earnings row. The fields fontPath1, fareBreakdown,
 * fontPath4, fareLabels, grossFare, earnings and fareList must be filled before the call, because
 * the method reads them directly and supplies no defaults.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the Context for every view and for the dialog builder created in showFareDetails.
 */
@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity
		 implements
			View.OnClickListener {
	/**
	 * Reassigned from the "share" preferences file in private mode (0) on every showFareDetails
	 * call.
	 */
	SharedPreferences prefs;
	/**
	 * Shown through String.valueOf in the gross fare row, so a value such as 1500.0 appears with
	 * its trailing ".0".
	 */
	double grossFare;
	/**
	 * Only the first entry is fetched in showFareDetails, so the list must hold at least one map
	 * or get(0) throws IndexOutOfBoundsException.
	 */
	ArrayList<HashMap<String, String>> fareList;
	Button actionButton;
	ImageView imageView;
	Typeface boldSans;
	/**
	 * Read as the total-fare text: one value per passenger type joined by "|" when a child or
	 * infant is booked, otherwise a single value shown whole.
	 */
	String fontPath1;
	/**
	 * Read as the fare breakdown: one section per passenger type split by "|", rows within a
	 * section split by "/", and each row a "label:value" pair, e.g.
	 * "Base:1000/Tax:200|Base:500/Tax:100".
	 */
	String fareBreakdown;
	/**
	 * Split on "|" by the same index as fareBreakdown whenever a child or infant is booked.
	 */
	String fareLabels;
	/**
	 * Read as the management-fee text, one amount per passenger type joined by "|", in adult,
	 * child, infant order for the types that are present.
	 */
	String fontPath4;
	/**
	 * The three fees default to "0"; as fields they keep whatever an earlier call wrote when a
	 * later call does not overwrite them.
	 */
	String adultFee = "0";
	String childFee = "0";
	String infantFee = "0";
	/**
	 * Holds the last "|" split of fontPath4 and stays null until a fee string containing "|" is
	 * seen.
	 */
	String[] feeFareSplit = null;
	/**
	 * Compared exactly to 0.0 to decide whether the earnings row is shown.
	 */
	double earnings = 0.0;

	// Shows a dialog with the fare break-up per passenger type.
	public void showFareDetails() {

			prefs = getSharedPreferences("share", 0);
			// Counts are stored as strings, so each key must be present and numeric; the default
			// passed is null, and Integer.parseInt throws NumberFormatException on null.
			int adults = Integer.parseInt(prefs.getString("Adult", null));
			int child = Integer.parseInt(prefs.getString("Child", null));
			int infant = Integer.parseInt(prefs.getString("Infant", null));

			HashMap<String, String> fareDetail = fareList.get(0);
			String totalFare = fontPath1;
			String mainSplit = fareBreakdown;
			String feeSplit1 = fontPath4;
			String ageWiseSplit = fareLabels;
			// With a "|" present, slot 0 is always the adult fee, and later slots follow only the
			// types with a nonzero count: slot 1 belongs to the child if there is one, otherwise
			// to the infant.
			if (feeSplit1
				  .contains("|")) {
				feeFareSplit = feeSplit1.split("\\|");
				adultFee = feeFareSplit[0].toString();
				// Example: fee "100.00|50.00" with child=0 and infant=1 takes the second branch,
				// giving adultFee "100.00" and infantFee "50.00", while childFee keeps its earlier
				// value.
				if (child > 0 && infant == 0) {

					childFee = feeFareSplit[1].toString();

				} else if (child == 0 && infant > 0) {

					infantFee = feeFareSplit[1].toString();

				} else if (child > 0 && infant > 0) {

					// With both child and infant present, three slots are read, in adult, child,
					// infant order.
					childFee = feeFareSplit[1].toString();
					infantFee = feeFareSplit[2].toString();
				}
			} else {
				// Without a "|", the whole string is the adult fee.
				adultFee = feeSplit1;
			}

			System.out.println(mainSplit);

			AlertDialog.Builder builder = new AlertDialog.Builder(
				  FareDetailsActivity.this);
			// Not cancelable, so back presses and taps outside the dialog do not close it; the Ok
			// button added at the end dismisses it.
			builder.setCancelable(false);
			LinearLayout l1 = new LinearLayout(
				  FareDetailsActivity.this);
			l1.setOrientation(LinearLayout.VERTICAL);
			// The title row is a RelativeLayout holding the title text aligned left and an empty
			// 80x80 pixel view aligned right.
			RelativeLayout r0= new RelativeLayout(FareDetailsActivity.this);
			r0.setGravity(Gravity.CENTER);
			TextView tv0 = new TextView(FareDetailsActivity.this);
			RelativeLayout.LayoutParams tvLayout0=
				  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
			tv0.setLayoutParams(tvLayout0);
			tv0.setGravity(Gravity.CENTER_VERTICAL);
			tvLayout0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv0.setText("Fare Break Up");
			tv0.setTextColor(getResources().getColor(R.color.redmix));
			// Size is in raw pixels, not scaled pixels, so the title does not follow the user's
			// font-size setting.
			tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
			tv0.setPadding(30,5,20,5);
			tv0.setTypeface(Typeface.DEFAULT_BOLD);
			TextView bale1=new TextView(FareDetailsActivity.this);
			RelativeLayout.LayoutParams ba1=new RelativeLayout.LayoutParams(80,80);
			ba1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bale1.setLayoutParams(ba1);
			r0.addView(tv0);
			r0.addView(bale1);

			l1.addView(r0);
			// Everything below the title goes into l2 inside this ScrollView, so a long breakdown
			// scrolls while the title stays in place; the scroll bar is hidden.
			ScrollView parentSV=new ScrollView(FareDetailsActivity.this);
			parentSV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			parentSV.setVerticalScrollBarEnabled(false);
			LinearLayout l2 = new LinearLayout(FareDetailsActivity.this);
			l2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			l2.setOrientation(LinearLayout.VERTICAL);
			// pp2 is a single instance shared by every section heading and by the gross fare label
			// built later, so a change to it reaches all of them.
			RelativeLayout.LayoutParams pp2 = new RelativeLayout.LayoutParams(
				  RelativeLayout.LayoutParams.WRAP_CONTENT,
				  RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams pp6 = new RelativeLayout.LayoutParams(
				  RelativeLayout.LayoutParams.WRAP_CONTENT,
				  RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Any child or infant switches to per-type sections; with adults only, the strings are
			// used whole without a "|" split.
			if (child > 0 || infant > 0) {
				// All four strings are split on "|" and indexed by the same i, so each must have
				// at least as many parts as mainSplit has sections.
				String[] mainSplitSplit = mainSplit.split("\\|");
				String[] lableSplitSplit = ageWiseSplit.split("\\|");
				String[] total = totalFare.split("\\|");
				String[] fees = feeSplit1.split("\\|");
				// Section choice: i 0 with adults present gives the adult section, i 1 with a
				// child present gives the child section, and every other index falls to the infant
				// section. Example: adults=2, child=0, infant=1 with breakdown "A:1/B:2|A:3" gives
				// the adult section at i 0 and, because child is 0, the infant section at i 1.
				for (int i = 0; i < mainSplitSplit.length; i++) {
					TextView tv = new TextView(FareDetailsActivity.this);

					if (i == 0 && adults > 0) {
						int adultCountValue = adults;
						tv.setText(adultCountValue + " Adult Fare");
						// Rows within a section are split on "/", and each row is then split on
						// ":" into a label part and a value part.
						String[] label = mainSplitSplit[i].split("\\/");
						tv.setPadding(30, 5, 20, 5);
						tv.setLayoutParams(pp2);
						l2.addView(tv);
						l2.setGravity(Gravity.CENTER);

						for (int j = 0; j < label.length; j++) {

							final String[] inner_text = label[j].split(":");
							LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
							ld.setOrientation(LinearLayout.HORIZONTAL);
							ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							ld.setGravity(Gravity.CENTER);
							TextView tvFareLabel = new TextView(FareDetailsActivity.this);
							TextView tvFareValue = new TextView(FareDetailsActivity.this);
							tvFareLabel.setText(inner_text[0]);
							tvFareValue.setText(inner_text[1]);

							tvFareValue.setGravity(Gravity.RIGHT);
							// Label and value columns are both a fixed 250 pixels wide, so values
							// line up across rows and sections.
							tvFareLabel.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							tvFareValue.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							tvFareLabel.setGravity(Gravity.LEFT);
							tvFareValue.setGravity(Gravity.RIGHT);
							ld.addView(tvFareLabel);
							ld.addView(tvFareValue);
							l2.addView(ld);

						}
						// Only the whole-number part before the first "." is tested, so "0" and
						// "0.00" hide the fee row and "12.50" shows it; any amount whose part
						// before "." is "0" is hidden.
						if (!(fees[i].split("\\.")[0]).equals("0")) {
							LinearLayout l3 = new LinearLayout(FareDetailsActivity.this);
							l3.setOrientation(LinearLayout.HORIZONTAL);
							l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							RelativeLayout.LayoutParams tv2 = new RelativeLayout.LayoutParams(
								  RelativeLayout.LayoutParams.WRAP_CONTENT,
								  RelativeLayout.LayoutParams.WRAP_CONTENT);
							l3.setGravity(Gravity.CENTER);

							TextView feeLabelTV = new TextView(FareDetailsActivity.this);
							TextView feeValueTV = new TextView(FareDetailsActivity.this);
							feeLabelTV.setText("MGMT.Fee");
							feeValueTV.setText(fees[i]);
							feeLabelTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeValueTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeLabelTV.setGravity(Gravity.LEFT);
							feeValueTV.setGravity(Gravity.RIGHT);
							l3.addView(feeLabelTV);
							l3.addView(feeValueTV);
							l2.addView(l3);
						}
						// A two-pixel divider in a fixed color separates the rows from the section
						// total.
						View v = new View(FareDetailsActivity.this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
						v.setLayoutParams(pp);
						v.setBackgroundColor(Color.parseColor("#fc790d"));
						l2.addView(v);

						LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
						l4.setOrientation(LinearLayout.HORIZONTAL);
						l4.setGravity(Gravity.CENTER_HORIZONTAL);
						TextView totalFareLabelTV = new TextView(FareDetailsActivity.this);
						TextView totalFareValueTV = new TextView(FareDetailsActivity.this);
						totalFareLabelTV.setText("Total Fare");
						// total[i] is shown as given, not summed from the rows above.
						totalFareValueTV.setText((total[i]));
						LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
						totalFareValueTV.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
						totalFareValueTV.setGravity(Gravity.RIGHT);
						totalFareLabelTV.setLayoutParams(totalLayouts);
						totalFareLabelTV.setGravity(Gravity.LEFT);
						totalFareValueTV.setGravity(Gravity.RIGHT);
						l4.addView(totalFareLabelTV);
						l4.addView(totalFareValueTV);
						l2.addView(l4);
					} else if (i == 1 && child > 0) {

						TextView childLabelTV = new TextView(FareDetailsActivity.this);

						childLabelTV.setText((CharSequence) lableSplitSplit[i]);
						int childCountValue = child;
						// The heading count comes from the preference value, not from the
						// breakdown string.
						tv.setText(childCountValue + " Child Fare");
						String[] label = mainSplitSplit[i].split("\\/");
						// Child and infant headings get more top padding than the adult heading
						// (15 against 5) to set them apart from the section above.
						tv.setPadding(40, 15, 10, 5);
						tv.setLayoutParams(pp2);
						l2.addView(tv);
						l2.setGravity(Gravity.CENTER);

						for (int j = 0; j < label.length; j++) {

							final String[] inner_text = label[j].split(":");
							LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
							ld.setOrientation(LinearLayout.HORIZONTAL);
							ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							ld.setGravity(Gravity.CENTER);
							TextView textView1 = new TextView(FareDetailsActivity.this);
							TextView textView2 = new TextView(FareDetailsActivity.this);
							textView1.setText(inner_text[0]);
							textView2.setText(inner_text[1]);

							textView2.setGravity(Gravity.RIGHT);

							textView1.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							textView2.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							textView1.setGravity(Gravity.LEFT);
							textView2.setGravity(Gravity.RIGHT);
							ld.addView(textView1);
							ld.addView(textView2);
							l2.addView(ld);

						}
						// Same whole-number test as above; with a child booked, fees[1] is the
						// child fee.
						if (!(fees[i].split("\\.")[0]).equals("0")) {
							LinearLayout l3 = new LinearLayout(FareDetailsActivity.this);
							l3.setOrientation(LinearLayout.HORIZONTAL);
							l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							l3.setGravity(Gravity.CENTER);
							RelativeLayout.LayoutParams tv2 = new RelativeLayout.LayoutParams(
								  RelativeLayout.LayoutParams.WRAP_CONTENT,
								  RelativeLayout.LayoutParams.WRAP_CONTENT);
							TextView childFeeTv = new TextView(FareDetailsActivity.this);
							TextView feeValueTV = new TextView(FareDetailsActivity.this);
							childFeeTv.setText("MGMT.Fee");
							feeValueTV.setText(fees[i]);
							childFeeTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeValueTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							childFeeTv.setGravity(Gravity.LEFT);
							feeValueTV.setGravity(Gravity.RIGHT);

							l3.addView(childFeeTv);
							l3.addView(feeValueTV);
							l2.addView(l3);
						}

						View v = new View(FareDetailsActivity.this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
						v.setLayoutParams(pp);
						v.setBackgroundColor(Color.parseColor("#fc790d"));
						l2.addView(v);

						LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
						l4.setOrientation(LinearLayout.HORIZONTAL);
						l4.setGravity(Gravity.CENTER_HORIZONTAL);
						TextView newTicketTotalFareTv = new TextView(FareDetailsActivity.this);
						TextView grossFareValue = new TextView(FareDetailsActivity.this);
						newTicketTotalFareTv.setText("Total Fare");
						grossFareValue.setText((total[i]));

						LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
						grossFareValue.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
						grossFareValue.setGravity(Gravity.RIGHT);
						newTicketTotalFareTv.setLayoutParams(totalLayouts);
						newTicketTotalFareTv.setGravity(Gravity.LEFT);
						grossFareValue.setGravity(Gravity.RIGHT);
						l4.addView(newTicketTotalFareTv);
						l4.addView(grossFareValue);
						l2.addView(l4);
					} else {

						TextView infantFareLabeltv = new TextView(FareDetailsActivity.this);

						infantFareLabeltv.setText((CharSequence) lableSplitSplit[i]);
						int infantCountValue = infant;
						// Reached for any index not matched above, including i 0 when adults is 0,
						// in which case the heading shows the infant count.
						tv.setText(infantCountValue + " Infant Fare");
						String[] label = mainSplitSplit[i].split("\\/");

						tv.setPadding(40, 15, 10, 5);
						tv.setLayoutParams(pp2);
						l2.addView(tv);
						l2.setGravity(Gravity.CENTER);

						for (int j = 0; j < label.length; j++) {

							final String[] inner_text = label[j].split(":");

							LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
							ld.setOrientation(LinearLayout.HORIZONTAL);
							ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							ld.setGravity(Gravity.CENTER);

							TextView infantTv1 = new TextView(FareDetailsActivity.this);
							TextView infantTv2 = new TextView(FareDetailsActivity.this);

							infantTv1.setText(inner_text[0]);
							infantTv2.setText(inner_text[1]);

							infantTv2.setGravity(Gravity.RIGHT);

							infantTv1.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							infantTv2.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							infantTv1.setGravity(Gravity.LEFT);
							infantTv2.setGravity(Gravity.RIGHT);
							ld.addView(infantTv1);
							ld.addView(infantTv2);
							l2.addView(ld);

						}
						// Here fees[i] is the infant fee: fees[2] when both a child and an infant
						// are booked, fees[1] when only an infant is.
						if (!(fees[i].split("\\.")[0]).equals("0")) {
							LinearLayout l3 = new LinearLayout(FareDetailsActivity.this);
							l3.setOrientation(LinearLayout.HORIZONTAL);
							l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
							l3.setGravity(Gravity.CENTER);

							TextView infantMgmtFeeLabelTv = new TextView(FareDetailsActivity.this);
							TextView feeValueTV = new TextView(FareDetailsActivity.this);
							RelativeLayout.LayoutParams tv2 = new RelativeLayout.LayoutParams(
								  RelativeLayout.LayoutParams.WRAP_CONTENT,
								  RelativeLayout.LayoutParams.WRAP_CONTENT);
							infantMgmtFeeLabelTv.setText("MGMT.Fee");
							feeValueTV.setText(fees[i]);
							infantMgmtFeeLabelTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							feeValueTV.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
							infantMgmtFeeLabelTv.setGravity(Gravity.LEFT);
							feeValueTV.setGravity(Gravity.RIGHT);

							l3.addView(infantMgmtFeeLabelTv);
							l3.addView(feeValueTV);
							l2.addView(l3);
						}
						View v = new View(FareDetailsActivity.this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
							  LayoutParams.MATCH_PARENT, 2);
						v.setLayoutParams(pp);
						v.setBackgroundColor(Color.parseColor("#fc790d"));
						l2.addView(v);

						LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
						l4.setOrientation(LinearLayout.HORIZONTAL);
						l4.setGravity(Gravity.CENTER_HORIZONTAL);
						TextView newTicketInfantTotalFareTv = new TextView(FareDetailsActivity.this);
						TextView grossFareValue = new TextView(FareDetailsActivity.this);
						newTicketInfantTotalFareTv.setText("Total Fare");
						grossFareValue.setText((total[i]));

						LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
						grossFareValue.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
						grossFareValue.setGravity(Gravity.RIGHT);
						newTicketInfantTotalFareTv.setLayoutParams(totalLayouts);
						newTicketInfantTotalFareTv.setGravity(Gravity.LEFT);
						grossFareValue.setGravity(Gravity.RIGHT);
						l4.addView(newTicketInfantTotalFareTv);
						l4.addView(grossFareValue);
						l2.addView(l4);
					}
				}

			} else {

				// Adults-only layout: one section built from the whole strings, with no per-type
				// indexing.
				TextView adult = new TextView(FareDetailsActivity.this);
				int adultCountValue = adults;
				adult.setText(adultCountValue + " Adult Fare");
				// Example: "Base:1000/Tax:200" gives two rows, Base with 1000 and Tax with 200.
				String[] label = mainSplit.split("\\/");

				adult.setPadding(40, 20, 10, 5);
				adult.setLayoutParams(pp2);
				l2.addView(adult);
				l2.setGravity(Gravity.CENTER);

				for (int i = 0; i < label.length; i++) {
					// Each raw row is printed to standard output, which Android routes to the log.
					System.out.println((label[i]) + "\n");

					final String[] inner_text = label[i].split(":");
					LinearLayout ld = new LinearLayout(FareDetailsActivity.this);
					ld.setOrientation(LinearLayout.HORIZONTAL);
					ld.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					ld.setGravity(Gravity.CENTER);
					TextView textView1 = new TextView(FareDetailsActivity.this);
					TextView textView2 = new TextView(FareDetailsActivity.this);

					textView1.setText(inner_text[0]);
					textView2.setText(inner_text[1]);

					textView2.setGravity(Gravity.RIGHT);

					textView1.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					textView2.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					textView1.setGravity(Gravity.LEFT);
					textView2.setGravity(Gravity.RIGHT);
					ld.addView(textView1);
					ld.addView(textView2);
					l2.addView(ld);

				}
				// Same whole-number test as in the per-type sections, applied to the whole fee
				// string.
				if (!(feeSplit1.split("\\.")[0]).equals("0")) {
					LinearLayout infantF = new LinearLayout(FareDetailsActivity.this);
					infantF.setOrientation(LinearLayout.HORIZONTAL);
					infantF.setGravity(Gravity.CENTER_HORIZONTAL);
					TextView adultFeeTv = new TextView(FareDetailsActivity.this);
					TextView mgmtfeedTv = new TextView(FareDetailsActivity.this);

					adultFeeTv.setText("MGMT.Fee");
					mgmtfeedTv.setText(feeSplit1);

					adultFeeTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					mgmtfeedTv.setLayoutParams(new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT));
					adultFeeTv.setGravity(Gravity.LEFT);
					mgmtfeedTv.setGravity(Gravity.RIGHT);

					infantF.addView(adultFeeTv);
					infantF.addView(mgmtfeedTv);
					l2.addView(infantF);
				}
				View v = new View(FareDetailsActivity.this);
				LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
					  LayoutParams.MATCH_PARENT, 2);
				v.setLayoutParams(pp);
				v.setBackgroundColor(Color.parseColor("#fc790d"));
				l2.addView(v);
				LinearLayout l4 = new LinearLayout(FareDetailsActivity.this);
				l4.setOrientation(LinearLayout.HORIZONTAL);
				l4.setGravity(Gravity.CENTER_HORIZONTAL);
				TextView grossFareTV = new TextView(FareDetailsActivity.this);
				TextView grossFareValue = new TextView(FareDetailsActivity.this);
				grossFareTV.setText("Total Fare");
				// The whole totalFare string is shown as the total, since no "|" split applies on
				// this path.
				grossFareValue.setText(totalFare);
				LinearLayout.LayoutParams totalLayouts = new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
				grossFareValue.setLayoutParams(new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT));
				grossFareValue.setGravity(Gravity.RIGHT);
				grossFareTV.setLayoutParams(totalLayouts);
				grossFareTV.setGravity(Gravity.LEFT);
				grossFareValue.setGravity(Gravity.RIGHT);
			l4.addView(grossFareTV);
				l4.addView(grossFareValue);
				l2.addView(l4);

			}

			// A second divider, colored from a resource, closes the breakdown before the gross
			// fare rows.
			View v = new View(FareDetailsActivity.this);
			LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
			v.setLayoutParams(pp1);
			v.setBackgroundColor(getResources().getColor(R.color.popup_title_text_color));
			l2.addView(v);
			RelativeLayout r = new RelativeLayout(FareDetailsActivity.this);
			r.setGravity(Gravity.CENTER);
			TextView tv1=new TextView(FareDetailsActivity.this);
			tv1.setText("Gross Fare");
			tv1.setLayoutParams(pp2);
			pp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			TextView tv5=new TextView(FareDetailsActivity.this);
            tv5.setText(String.valueOf(grossFare));
			tv5.setLayoutParams(pp6);
			pp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv1.setPadding(30,5,20,5);
			tv5.setPadding(10,5,40,5);
			r.addView(tv1);
			r.addView(tv5);

			// l5 stacks the gross fare row above the earnings row.
			LinearLayout l5=new LinearLayout(FareDetailsActivity.this);
			l5.setOrientation(LinearLayout.VERTICAL);
			l5.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout gross=new LinearLayout(FareDetailsActivity.this);
			gross.setOrientation(LinearLayout.HORIZONTAL);
			// titleView1 is one instance shared by the gross label, the gross value and the
			// earnings label, so all three are 250 pixels wide.
			LinearLayout.LayoutParams titleView1= new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
			gross.setGravity(Gravity.CENTER_HORIZONTAL);
			gross.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			TextView vie=new TextView(FareDetailsActivity.this);
			vie.setText("Gross Fare");
			vie.setLayoutParams(titleView1);
			vie.setGravity(Gravity.LEFT);
			TextView vies=new TextView(FareDetailsActivity.this);
			vies.setText(String.valueOf(grossFare));
			vies.setLayoutParams(titleView1);
			vies.setGravity(Gravity.RIGHT);
			gross.addView(vie);
            gross.addView(vies);

            LinearLayout gross1=new LinearLayout(FareDetailsActivity.this);
			gross1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams feeView1= new LinearLayout.LayoutParams(250,LayoutParams.WRAP_CONTENT);
			gross1.setGravity(Gravity.CENTER_HORIZONTAL);
			gross.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			TextView vie1=new TextView(FareDetailsActivity.this);
			vie1.setText("Earnings");
			vie1.setLayoutParams(titleView1);
			vie1.setGravity(Gravity.LEFT);
			TextView vies1=new TextView(FareDetailsActivity.this);
			vies1.setText("" + earnings);
			vies1.setLayoutParams(feeView1);
			vies1.setGravity(Gravity.RIGHT);
			// The row is set to GONE, so it takes no space, when earnings is exactly 0.0. For
			// example, 0.0 hides it and 12.5 shows "12.5".
			gross1.setVisibility(earnings == 0.0 ? View.GONE : View.VISIBLE);
			gross1.addView(vie1);
			gross1.addView(vies1);
			l5.addView(gross);
            l5.addView(gross1);

            // Nesting order: l5 goes into l2, l2 into the ScrollView, the ScrollView into l1, and
            // l1 becomes the dialog's content view.
            l2.addView(l5);
			parentSV.addView(l2);
			l1.addView(parentSV);
			builder.setView(l1);
			// Ok only dismisses the dialog and changes no fields.
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			// The dialog is created from everything set on the builder above and shown at once;
			// the method returns without waiting for the user.
			AlertDialog dialog = builder.create();
			dialog.show();

	}
}
