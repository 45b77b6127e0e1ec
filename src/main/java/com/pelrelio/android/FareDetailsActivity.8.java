/*
 * Shows a flight fare summary and turns the first fare row plus session values into on-screen
 * breakup rows. displayFareBreakUp reads passenger counts from the "share" preferences and the
 * trip type from sessionStore. It then splits the pipe-separated fare, tax, gross and
 * service-charge strings into adult, child and infant groups, and each group into key:value items.
 * onClick routes taps to booking and fare-rule background tasks, navigation to other screens,
 * bottom sheets, the details toggle and sharing. fareList and sessionStore must be set before
 * displayFareBreakUp runs, and earnings and grossFare must already hold their values.
 */
package com.pelrelio.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.prefs.BookingMenuSheet;
import app.prefs.FareDetailsSheet;
import app.prefs.MoneyPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {
	Button actionButton, homeButton, accountBalanceButton, bookedHistoryButton;
	Dialog dialog;
	ImageView imageView;
	SharedPreferences prefs;
	MoneyPrefs sessionStore;
	TextView fareIdTitle, fareDetailsView;
	String fareBreakdown, fareLabels, fontPath1, fontPath4, departureDateTime;
	Typeface headerTypeface, boldTypeface, boldFont;

	/**
	 * Fare rows keyed by field name; displayFareBreakUp reads only the row at index 0, so the list
	 * must not be empty.
	 */
	ArrayList<HashMap<String, String>> fareList;
	HashMap<String, String> currentRow;
	JSONArray destinationArray;
	LinearLayout detailsLayout;
	JSONArray fareDetails;

	List<String> destinationNames = new ArrayList<>();
	/**
	 * Per-passenger-type service charges; each keeps "0" when the service-charge string has no
	 * part for that type.
	 */
	String adultFee = "0", childFee = "0", infantFee = "0";
	String[] serviceChargeParts = null;
	/**
	 * earnings and grossFare are printed as doubles at the bottom of the breakup, so an unset
	 * value shows as "0.0".
	 */
	double earnings = 0, grossFare;
	Boolean gstMandatory;

	/**
	 * Preconditions: the Adult, Child and Infant preferences must hold integer strings, and the
	 * triptypes value must be "O" or "R" so that the fare strings get values.
	 */
	public void displayFareBreakUp() {
		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		int adultCount = Integer.parseInt(prefs.getString("Adult", null));
		int childCount = Integer.parseInt(prefs.getString("Child", null));
		int infantCount = Integer.parseInt(prefs.getString("Infant", null));
		HashMap<String, String> fare = fareList.get(0);
		String fareBreakUp = "";
		String totalTax = "";
		String grossString = "";
		String serviceChargeString = "";
		switch (sessionStore.getString("triptypes")) {
		case "O":
			fareBreakUp = fare.get("FareBreakUp");
			totalTax = fare.get("TotalTax");
			grossString = fare.get("GrossFare");
			serviceChargeString = fare.get("ServiceCharge");
			break;
		case "R":
			fareBreakUp = fare.get("FareBreakUp");
			totalTax = fare.get("TotalTax");
			grossString = fare.get("GrossFare");
			serviceChargeString = fare.get("ServiceCharge");
			// On a round trip with SectorChk "D", the four strings come from the activity fields
			// instead of the fare row.
			if (sessionStore.getString("SectorChk").equals("D")) {
				fareBreakUp = fareBreakdown;
				totalTax = fontPath1;
				grossString = fareLabels;
				serviceChargeString = fontPath4;
			}
			break;
		}

		// service charges are pipe-separated in adult, child, infant order
		if (serviceChargeString.contains("|")) {
			// For example, "100|50|0" with children and infants present gives adultFee 100,
			// childFee 50 and infantFee 0. With children but no infants, the second part goes to
			// childFee; with infants but no children, it goes to infantFee.
			serviceChargeParts = serviceChargeString.split("\\|");
			adultFee = serviceChargeParts[0].toString();
			if (childCount > 0 && infantCount == 0) {
				childFee = serviceChargeParts[1].toString();
			} else if (childCount == 0 && infantCount > 0) {
				infantFee = serviceChargeParts[1].toString();
			} else if (childCount > 0 && infantCount > 0) {
				childFee = serviceChargeParts[1].toString();
				infantFee = serviceChargeParts[2].toString();
			}
		} else {
			// With no pipe there is a single group, and the whole string is the adult charge.
			adultFee = serviceChargeString;
		}

		System.out.println(fareBreakUp);

		// Any child or infant means the strings hold one pipe-separated group per passenger type
		// present, in adult, child, infant order.
		if (childCount > 0 || infantCount > 0) {
			String eachAdultFare = fareBreakUp;
			String eachAdultTax = totalTax;
			String eachAdultGross = grossString;
			String eachAdultService = serviceChargeString;

			String[] FaresList = eachAdultFare.split("\\|");
			String[] taxList = eachAdultTax.split("\\|");
			String[] grossList = eachAdultGross.split("\\|");
			String[] serviceList = eachAdultService.split("\\|");

			for (int i = 0; i < FaresList.length; i++) {
				TextView tv1 = new TextView(this);

				// Group 0 is adult, and group 1 is child only when childCount > 0. For example,
				// with 2 adults, no children and 1 infant, "A|I" puts group 1 in the infant
				// branch.
				if (i == 0 && adultCount > 0) {
					addCenteredRow(adultCount + " Adult Fare");

					// A group such as "Base:5000/YQ:1200" gives the rows Base 5000 and YQ 1200;
					// every item needs a colon, or rf[1] throws.
					String[] recFares = FaresList[i].split("\\/");
					for (String ef : recFares) {
						String[] rf = ef.split(":");
						addKeyValueRow(rf[0], rf[1]);
					}

					// The MGMT row is hidden when the integer part is "0": "0.00" splits to "0"
					// and is skipped, while "150.00" is shown.
					if (!serviceList[i].split("\\.")[0].equals("0")) {
						addKeyValueRow("MGMT", serviceList[i]);
					}
					addDivider();
					addBoldKeyValueRow("Total Fare", grossList[i]);
				} else if (i == 1 && childCount > 0) {
					tv1 = new TextView(this);
					tv1.setText(taxList[i]);
					addCenteredRow(childCount + " Child Fare");

					String[] recFares = FaresList[i].split("\\/");
					for (String ef : recFares) {
						String[] rf = ef.split(":");
						addKeyValueRow(rf[0], rf[1]);
					}

					if (!serviceList[i].split("\\.")[0].equals("0")) {
						addKeyValueRow("MGMT", serviceList[i]);
					}
					addDivider();
					addBoldKeyValueRow("Total Fare", grossList[i]);
				} else {
					// any remaining fare group is shown as the infant fare
					String infantTax = taxList[i];
					addCenteredRow(infantCount + " Infant Fare");

					String[] recFares = FaresList[i].split("\\/");
					for (String ef : recFares) {
						String[] rf = ef.split(":");
						addKeyValueRow(rf[0], rf[1]);
					}

					if (!serviceList[i].split("\\.")[0].equals("0")) {
						addKeyValueRow("MGMT", serviceList[i]);
					}
					addDivider();
					addBoldKeyValueRow("Total Fare", grossList[i]);
				}
			}

		} else {

			// Adults only: the single group splits directly on "/" into key:value items.
			String eachAdultFareAll = fareBreakUp;
			String[] EachFareBreakup = eachAdultFareAll.split("\\/");

			for (String ef : EachFareBreakup) {
				System.out.println(ef + "\n");
				String[] rf = ef.split(":");
				addKeyValueRow(rf[0], rf[1]);
			}

			if (!serviceChargeString.split("\\.")[0].equals("0")) {
				addKeyValueRow("MGMT", serviceChargeString);
			}
			addDivider();
			addBoldKeyValueRow("Total Fare", grossString);
		}

		// These two summary rows come from fields, not from the fare strings, and are added in
		// every case.
		addDivider();
		addBoldKeyValueRow("Gross Fare", grossFare + "");
		addDivider();
		addBoldKeyValueRow("Earnings", earnings + "");
	}

	public void saveBitmapToFile(Bitmap bitmap, String fileName) {
		// The folder sits under the app-specific external Downloads directory, so no storage
		// permission is needed to write there.
		String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs(); // Create folder if not exists
		}

		File file = new File(path, fileName);
		FileOutputStream outStream = null;

		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value 85.
			bitmap.compress(Bitmap.CompressFormat.PNG, 85, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// After returning, the GST details stored in the session are reset to empty strings, so a
		// later screen that reads them finds no entered GST data.
		super.onBackPressed();

		sessionStore.putString("GSTNumber", "");
		sessionStore.putString("GSTCompanyName", "");
		sessionStore.putString("GSTAddress", "");
		sessionStore.putString("GSTEmailID", "");
		sessionStore.putString("GSTMobileNumber", "");
		sessionStore.putString("GSTJsnObj", "");
		sessionStore.putString("GST-Entered", "");
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_confirm) {
			try {

				// ConfirmBookingTask runs through AsyncTask's default serial execute; any
				// exception thrown while starting it is only printed.
				new ConfirmBookingTask().execute();
			} catch (Exception e) {
				System.out.println("MYYYYYYYYYYYYYYYYYYYYYYYYYY" + e.toString());
			}

		} else if (v.getId() == R.id.btn_farerule) {
			new FareRuleTask().execute();
		} else if (v.getId() == R.id.btn_farebreakup) {
			showFareDetails();
		} else if (v.getId() == R.id.btn_home) {
			Intent h = new Intent(getApplicationContext(), Riya_Flight_Search.class);
			startActivity(h);

			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

			// Each bottom-bar button sets all four backgrounds, so only the tapped button shows
			// its selected image.
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(R.drawable.selhome);
			actionButton.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_bookedhistory) {
			Intent b = new Intent(getApplicationContext(), BookedHistoryActivity.class);
			startActivity(b);

			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
			homeButton.setBackgroundResource(R.drawable.home);
			actionButton.setBackgroundResource(R.drawable.support);
		} else if (v.getId() == R.id.btn_accountbalance) {

			Intent a = new Intent(getApplicationContext(), ViewPNRActivity.class);
			startActivity(a);

			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			actionButton.setBackgroundResource(R.drawable.support);
		} else if (v.getId() == R.id.btn_support) {
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			actionButton.setBackgroundResource(R.drawable.selsupport);
		} else if (v.getId() == R.id.baseFloatingActionButton) {
			BottomSheetDialogFragment bottomSheet1 = new BookingMenuSheet();
			// Both floating buttons open the same BookingMenuSheet.
			bottomSheet1.e2(this.F(), bottomSheet1.V());
			bottomSheet1.b2(true);
		} else if (v.getId() == R.id.shareFab) {
			BottomSheetDialogFragment bottomSheet1 = new BookingMenuSheet();
			bottomSheet1.e2(this.F(), bottomSheet1.V());
			bottomSheet1.b2(true);
		} else if (v.getId() == R.id.fareidtitle) {
			// fareidtitle expands the details layout and fareidtitled collapses it; the two title
			// views swap visibility so that one toggle is shown at a time.
			LinearLayout dynLayout = (LinearLayout) findViewById(R.id.dyn_layout);
			dynLayout.setVisibility(View.VISIBLE);
			fareIdTitle.setVisibility(View.GONE);
			fareDetailsView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.fareidtitled) {
			LinearLayout dynLayout = (LinearLayout) findViewById(R.id.dyn_layout);
			dynLayout.setVisibility(View.GONE);
			fareIdTitle.setVisibility(View.VISIBLE);
			fareDetailsView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.cardfarerule) {

			// With no Token1, only FareRuleTask runs. Otherwise two tasks run on the thread-pool
			// executor, so they run concurrently rather than on AsyncTask's serial queue.
			if (sessionStore.getString("Token1").equals("") || sessionStore.getString("Token1").isEmpty()) {
				new FareRuleTask().execute();
			} else {
				new FareRuleFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new FareRuleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
		else if (v.getId() == R.id.cardgstdetails) {

			Intent gst = new Intent(this, GSTDetails.class);
			startActivity(gst);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
		}
		else if (v.getId() == R.id.view_details) {
			BottomSheetDialogFragment bottomSheet1 = new FareDetailsSheet();
			bottomSheet1.e2(this.F(), bottomSheet1.V());
			bottomSheet1.b2(true);
		} else if (v.getId() == R.id.img_share) {

			// The request branch is entered only when all three permissions are denied; if any one
			// is already granted, control goes straight to showWhatsappDialog. Request code 123
			// identifies this request in the permission result.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);

				// stop unless all three permissions are now granted
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

					return;
				}
			}
			showWhatsappDialog();

			return;

		}
	}

}
