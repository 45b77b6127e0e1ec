/*
 * Runs the last step of a flight booking. It shows the fare summary, lets the agent pick a payment
 * mode and accept the terms, submits the booking, and routes the server's answer to a fee dialog,
 * the booked-ticket screen or a payment screen. Its inputs are the SharedPreferences file "share"
 * and MoneyPrefs, both filled by earlier screens, plus meal, baggage and frequent-flyer rows from
 * RacDatabaseHelper. The normal path is: book button, an optional MO-number check, the amount
 * dialog, then a pay-booking task. ResultCode 1 then leads to ManagementFeeTask and
 * TicketMessageTask; ResultCode 5 leads to PaytmPaymentTask or the Payment_Gateway activity. If a
 * TrackID is already stored when the screen opens, onCreate starts a resume booking task instead.
 * The tasks pass results through shared activity fields such as bookingResponse, resultCode, pnr,
 * trackId, paymentMode and paytmFlag, which is why each task starts the next from its
 * onPostExecute.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrelio.android.Payment.PayTM;

import app.net2.TravelApiClient;
import app.prefs.BookingMenuSheet;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity hosts the whole payment step. Each network call is a non-static inner AsyncTask
 * that reads and writes this activity's fields, so a task can only be created from a live instance
 * of the screen.
 */
public class BookingFInal extends FragmentActivity {

	String lastError;
	TextView ticketAmountLabel, totalAmountLabel, termsText, balanceLabel,
			paymentSummaryHeader, ticketAmountHeader, insuranceHeader, mealsHeader,
			baggageHeader, seatHeader, ssrHeader, totalHeader, paymentModeLabel,topUpLabel,pgLabel,creditLabel,upiLabel;
	TextView insuranceAmount,mealsAmount,baggageAmount,seatAmount,ssrAmount;
	SharedPreferences sharedPrefs;
	LinearLayout topUpLayout,pgLayout,creditLayout,upiLayout;
	ImageView topUpIcon,pgIcon,creditIcon,upiIcon;
	Button bookButton;
	LinearLayout buttonLayout;
	/**
	 * moResultCode starts empty and is cleared before each verification. pnr starts empty, is
	 * filled from the booking response's TravPNR, and is then sent as SPNR by the fee task and as
	 * PNR by the ticket task.
	 */
	String confirmedAmount, tripType, moResultCode = "", moErrorMessage, moNumber,
			fromCity, toCity, adultCount, childCount, infantCount, resultCode,
			errorMessage, pnr = "", endpointUrl;
	CheckBox termsCheckBox;
	MoneyPrefs moneyPrefs;
	ImageButton backButton;
	/**
	 * Created once in onCreate, where its title feature is requested. showAmountDialog replaces
	 * the content view on every call, so the buttons and their listeners are looked up and bound
	 * again each time the dialog opens.
	 */
	Dialog amountDialog;
	RacDatabaseHelper bookingDb;
	private Animation slideUpAnim, slideDownAnim;
	FloatingActionButton supportFab;

	TextInputLayout remarkLayout;
	EditText usernameEdit;
	Typeface robotoBold, robotoThin, latoBold, latoHeavy, latoRegular,
			robotoMedium;
	/**
	 * balanceResponse starts as an empty object, so a balance call that throws before assigning it
	 * ends in a JSONException on ResultCode rather than a NullPointerException. bookingResponse
	 * holds whichever booking or payment response arrived last, and TicketMessageTask saves it for
	 * the ticket screen.
	 */
	JSONObject moResponse = new JSONObject(), bookingResponse, balanceResponse = new JSONObject(),
			ticketResponse, feeResponse;
	/**
	 * Frequent-flyer rows from the local database. They are read once in onCreate and every
	 * booking task sends them unchanged as FFNumber.
	 */
	JSONArray frequentFlyerArray;
	EditText adultFeeEdit, childFeeEdit, infantFeeEdit, adultAddlFeeEdit,
			childAddlFeeEdit, infantAddlFeeEdit;
	/**
	 * Per-passenger management fees kept as text. The fee dialogs overwrite them just before
	 * ManagementFeeTask sends them: a plain value for one way, a two-part value for a return trip.
	 */
	String adultFeeValue = "0.0", childFeeValue = "0.0", infantFeeValue = "0.0";
	String adultAddlMantFee, childAddlMantFee, infantAddlMantFee;
	/**
	 * terminalID and userName are read from the "share" file in onCreate and used by
	 * ManagementFeeTask, which takes the first 12 characters of terminalID as the agent ID.
	 */
	String terminalID, userName, trackId;
	/**
	 * Filled by PaytmPaymentTask from a "01" response and copied into MoneyPrefs before the PayTM
	 * activity starts.
	 */
	String paymentLink = "", pgTrackId = "";

	/**
	 * Empty until a payment-mode layout is tapped, and the book button refuses to go on while it
	 * is empty. Top-up sets "T" and credit sets "C"; both the gateway and UPI layouts set "P",
	 * which also makes the pay tasks send Track_Create true.
	 */
	String paymentMode = "";
	/**
	 * Set to "T" only by the UPI layout and cleared by the other three. After a ResultCode 5
	 * response it decides between running PaytmPaymentTask and opening the Payment_Gateway
	 * activity.
	 */
	String paytmFlag = "";

	/**
	 * Turns each frequent-flyer row into a JSONObject keyed by column name, with SQL NULL mapped
	 * to an empty string. A column whose read throws is left out of its row instead of failing the
	 * whole conversion. An empty table gives an empty array, because moveToFirst on an empty
	 * cursor leaves it past the last row. The cursor is closed before returning, so callers hold
	 * only the JSON copy.
	 */
	private JSONArray cursorToJsonArray() {

		Cursor cursor_rs = bookingDb.getFrequentFlyers();
		JSONArray resultSet = new JSONArray();

		cursor_rs.moveToFirst();

		while (cursor_rs.isAfterLast() == false) {
			int totalColumn = cursor_rs.getColumnCount();
			JSONObject rowObject = new JSONObject();
			for (int i = 0; i < totalColumn; i++) {
				if (cursor_rs.getColumnName(i) != null) {
					try {
						if (cursor_rs.getString(i) != null) {
							rowObject.put(cursor_rs.getColumnName(i),
									cursor_rs.getString(i));
						} else {
							rowObject.put(cursor_rs.getColumnName(i), "");
						}
					} catch (Exception e) {
					}
				}
			}
			resultSet.put(rowObject);
			cursor_rs.moveToNext();
		}

		cursor_rs.close();

		return resultSet;
	}

	/**
	 * Shows msg in the app's custom toast layout at the centre of the screen. The book button uses
	 * it for its validation messages.
	 */
	private void showCenterToast(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_toast_custom_views,
				null);

		Toast toast = new Toast(getApplicationContext());
		TextView text = (TextView) layout.findViewById(R.id.customToastText);
		text.setText(msg);

		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Same custom toast as showCenterToast, but placed 180 pixels above the bottom edge. It
	 * carries the MO-number input error and the verification error text.
	 */
	private void showBottomToast(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_toast_custom_views,
				null);

		Toast toast = new Toast(getApplicationContext());
		TextView text = (TextView) layout.findViewById(R.id.customToastText);
		text.setText(msg);

		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 180);
		toast.show();
	}

	/**
	 * Collects an MO number; only RI agents reach it. Input that matches the pattern is stored in
	 * moNumber, the dialog closes and MobileNumberVerifyTask checks the number. Anything else
	 * keeps the dialog open and shows a toast. The dialog is not cancelable, so only its two
	 * buttons close it.
	 */
	public void showMobileNumberDialog(final Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.popup_monumber);

		dialog.setCancelable(false);

		Button okButton = (Button) dialog.findViewById(R.id.but_Send);
		Button cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);
		TextView headerLabel = (TextView) dialog
				.findViewById(R.id.popup_header);

		final EditText number = (EditText) dialog.findViewById(R.id.mo_number);

		cancelButton.setTypeface(robotoMedium);
		okButton.setTypeface(robotoMedium);
		headerLabel.setTypeface(robotoMedium);

		// The pattern is tested on the trimmed text before any upper-casing, so lowercase letters
		// fail. The later toUpperCase cannot change a string that already matched.
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// MO number: two letters, two digits, three letters, eight digits
				if (number.getText().toString().trim()
						.matches("[A-Z]{2}\\d{2}[A-Z]{3}\\d{8}")) {
					moNumber = number.getText().toString().trim().toUpperCase();
					dialog.dismiss();

					new MobileNumberVerifyTask().execute();
				} else {
					showBottomToast("Enter Valid MO-Number");
				}

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// The window size comes from the screen size in pixels. For example, a 1080 x 1920 display
		// gives a 918 x 864 dialog (0.85 of the width, 0.45 of the height).
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.45);
		dialog.getWindow().setLayout(width, height);

		dialog.show();
	}

	/**
	 * Sends the MO number and the agent's IDs to checkMoNumber on a background thread. Only a
	 * ResultCode of "1" moves on: the number is saved as MO_Number, which every booking task later
	 * sends, and the amount dialog opens. Any other outcome shows moErrorMessage in a bottom
	 * toast; that text is empty when the call failed before setting it.
	 */
	public class MobileNumberVerifyTask extends
			AsyncTask<String, Integer, String> {
		/**
		 * A placeholder. onPreExecute replaces it with the LoadingDialog instance when online;
		 * offline, this plain instance is never shown.
		 */
		ProgressDialog progressDialog = new ProgressDialog(BookingFInal.this);

		@SuppressLint("LongLogTag")
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Cleared first so that a "1" left over from an earlier attempt cannot count as
				// success for this number.
				moResultCode = "";
				if (isInternetConnected()) {
					try {
						String sTerminalid = sharedPrefs.getString(
								"Terminalid", null);
						String sUsername = sharedPrefs.getString("Username",
								null);

						// The agent ID is the first 12 characters of the terminal ID. A missing or
						// shorter terminal ID throws here; the broad catch below handles it and
						// moResultCode stays empty.
						String sAgentID = sTerminalid.substring(0, 12);
						sharedPrefs.getString("BranchID", null);
						moneyPrefs.getString("EmailID");
						moneyPrefs.getString("PhoneNo");
						String strAgentType = moneyPrefs.getString("AgentType");
						TravelApiClient apiClient = new TravelApiClient(
								getApplicationContext());
						String ipAddress = TravelApiClient.getLocalIpv4Address();

						JSONObject moRequest = new JSONObject();
						moRequest.put("AgentID", sAgentID);
						moRequest.put("AgentType", strAgentType);
						moRequest.put("terminalId", sTerminalid);
						moRequest.put("Username", sUsername);
						moRequest.put("MONumber", moNumber);
						moRequest.put("IPaddress", ipAddress);

						// calling service
						moResponse = apiClient.checkMoNumber(moRequest);
						// getString throws if a key is missing, which also lands in the catch.
						// ResultCode is read first, so a response that has a code but no Error
						// keeps its code.
						moResultCode = moResponse.getString("ResultCode");
						moErrorMessage = moResponse.getString("Error");

					} catch (JSONException e) {
						lastError = "Balance Responce";

					} catch (Exception e) {
						lastError = "Balance Responce";
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							"internet connection has been disconnected",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				try {
					lastError = "Balance Responce";
					e.printStackTrace();
				} catch (NetworkOnMainThreadException n) {
					lastError = "Balance Responce";
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result1) {
			super.onPostExecute(result1);
			// Returns early if the activity was destroyed while the request ran, so no dialog is
			// dismissed or shown on a dead window.
			if (isDestroyed()) {
				// The activity is no longer in a good state, bail out.
				return;
			}
			if (!isFinishing()) {
				progressDialog.dismiss();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			try {

				// Only the exact text "1", after trimming, counts as verified.
				if (moResultCode.toString().trim().equals("1")) {
					// Saved before the amount dialog opens, because the booking tasks read
					// MO_Number from MoneyPrefs rather than from the moNumber field.
					moneyPrefs.putString("MO_Number",moNumber);
					showAmountDialog();

				} else {
					showBottomToast(moErrorMessage);
				}
			} catch (NullPointerException e) {
				lastError = "Balance Doin Baground";
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The loading dialog appears only when a network is reported. doInBackground repeats
			// the same check and skips the call when offline.
			if (isInternetConnected()) {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"internet connection has been disconnected",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a non-cancelable message whose OK button opens the flight search screen.
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above that screen when it is already in the
	 * task, so this booking screen does not stay behind it. Used for booking and payment errors
	 * that need a new search.
	 */
	public void showMessageDialogWithSearch(String msg) {

		AlertDialog.Builder alertDialogBuilder;
		final AlertDialog alert;
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.popup_messagesoon,
				null);
		alertDialogBuilder.setView(dialogView);
		final Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
		final TextView txt_oops = (TextView) dialogView
				.findViewById(R.id.txt_oops);
		txt_oops.setText(msg);
		alert = alertDialogBuilder.create();
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				alert.dismiss();
				Intent intent = new Intent(BookingFInal.this,
						Riya_Flight_Search.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		alert.show();
	}

	/**
	 * Same message layout, but OK reopens the onward management-fee dialog instead of leaving the
	 * screen. Only the return booking tasks call it, for ResultCode "8".
	 */
	public void showMessageDialogWithRetry(String msg) {

		AlertDialog.Builder alertDialogBuilder;
		final AlertDialog alert;
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.popup_messagesoon,
				null);
		alertDialogBuilder.setView(dialogView);
		final Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
		final TextView txt_oops = (TextView) dialogView
				.findViewById(R.id.txt_oops);
		txt_oops.setText(msg);
		alert = alertDialogBuilder.create();
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				alert.dismiss();
				showManagementFeeOnwardDialog();

			}
		});
		alert.show();
	}

	/**
	 * Builds the error dialog in code: a header row with a left-aligned title and an 80 x 80 pixel
	 * logo on the right, then the centred message. OK opens the flight search screen without
	 * clearing the back stack. Every "Unable to connect" case in this screen ends here.
	 */
	public void showTitledMessageDialog(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rl = new RelativeLayout(this);
		int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		rl.setGravity(gravity);
		TextView title = new TextView(this);
		// The height is a fixed 80 pixels and the text size 25 pixels (COMPLEX_UNIT_PX), so
		// neither scales with screen density.
		LayoutParams paramstitle = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		title.setLayoutParams(paramstitle);
		title.setGravity(Gravity.CENTER_VERTICAL);
		paramstitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.setText("Zentora Apps");
		title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		title.setPadding(40, 5, 10, 5);
		title.setTypeface(Typeface.DEFAULT_BOLD);

		TextView icon = new TextView(this);
		LayoutParams paramsicon = new LayoutParams(80, 80);
		icon.setBackgroundResource(R.drawable.ic_riya_logo);
		paramsicon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		icon.setLayoutParams(paramsicon);

		rl.addView(title);
		rl.addView(icon);
		ll.addView(rl);

		TextView text = new TextView(this);
		LinearLayout.LayoutParams paramstext = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(paramstext);

		text.setPadding(40, 10, 40, 10);
		text.setGravity(gravity);
		text.setText(msg);

		ll.addView(text);
		alert.setView(ll);

		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(BookingFInal.this,
								Riya_Flight_Search.class);
						startActivity(intent);
					}
				});

		alert.create().show();

	}

	/**
	 * Returns true as soon as any network the system lists is connected or still connecting, so a
	 * network that is only connecting already counts as online. A missing ConnectivityManager, a
	 * null list or a list with no such network gives false.
	 */
	protected Boolean isInternetConnected() {
		System.out.println("INTERNET");

		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(this.CONNECTIVITY_SERVICE);
		if (connMgr == null)
			return false;

		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo != null) {

			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED
						|| networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Shows the grand total for confirmation, then picks the booking task from MoneyPrefs when OK
	 * is tapped. triptypes "O" runs OnwardPayBookingTask. "R" with SectorChk "D" runs
	 * ReturnPayBookingTask, and "R" with any other SectorChk runs OnwardPayBookingTask. Any other
	 * triptypes value starts nothing. Cancel only closes the dialog.
	 */
	public void showAmountDialog() {

		amountDialog.setContentView(R.layout.popup_amount);
		amountDialog.setCancelable(false);
		Button okButton = (Button) amountDialog.findViewById(R.id.but_Send);
		Button cancelButton = (Button) amountDialog.findViewById(R.id.but_CANCEL);
		TextView headerLabel = (TextView) amountDialog.findViewById(R.id.amount);
		TextView textLabel = (TextView) amountDialog.findViewById(R.id.Number);

		headerLabel.setTypeface(robotoBold);
		textLabel.setTypeface(latoRegular);

		String tick = moneyPrefs.getString("GrsAmt");
		// GrsAmt must hold a number. An empty value throws NumberFormatException here, and nothing
		// in this method catches it.
		double tickamt = Double.parseDouble(tick.trim());

		NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en",
				"IN"));

		Double mealsPrice = bookingDb.getTotalAmountByType("MEAL");
		Double baggagePrice = bookingDb.getTotalAmountByType("BAG");

		// For example, ticket 1500.0 plus meals 250.0 plus baggage 400.0 gives 2150.0, formatted
		// as Indian-rupee currency with two decimals. onCreate shows the same sum as the total.
		String totalAmount = format.format(mealsPrice + baggagePrice + tickamt);

		headerLabel.setText("Your Booking Amount : " + totalAmount);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				amountDialog.dismiss();

				moneyPrefs.putString("ToDate", "");
				moneyPrefs.putString("FromDate", "");

				String triptype = moneyPrefs.getString("triptypes");

				// Every "O" trip and every non-domestic "R" trip go through the onward task with
				// the itinerary stored under jarritineraryflights.
				if (triptype.equals("O")) {

					new OnwardPayBookingTask().execute();

				} else if (triptype.equals("R")) {

					String sectorchk = moneyPrefs.getString("SectorChk");

					if (sectorchk.equals("D")) {
						new ReturnPayBookingTask().execute();
					} else {
						new OnwardPayBookingTask().execute();
					}

				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				amountDialog.dismiss();
			}
		});

		amountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		amountDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
		amountDialog.show();

	}

	/**
	 * Sends the ticket status update (PNR, route, flight, departure date and time, fare and
	 * passenger contact), then moves to the booked-ticket screen. The update's result is not used
	 * to choose a branch; the only way to stay on this screen is a null bookingResponse, which
	 * shows the connection dialog.
	 */
	public class TicketMessageTask extends AsyncTask<String, Integer, String> {

		ProgressDialog progressDialog;

		public TicketMessageTask() {

			progressDialog = new ProgressDialog(BookingFInal.this,
					R.style.Theme_MyDialog);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				sharedPrefs = BookingFInal.this.getSharedPreferences("share",
						MODE_PRIVATE);
				String sTerminalid = sharedPrefs.getString("Terminalid", null);
				String sUsername = sharedPrefs.getString("Username", null);
				String sAgentID = sTerminalid.substring(0, 12);
				ticketResponse = new JSONObject();
				TravelApiClient client = new TravelApiClient(
						getApplicationContext());

				// The departure text is split by position: its last five characters become DTIME
				// and its first eleven become DDATE. The stored text must keep that layout and be
				// at least eleven characters long. A shorter value throws
				// StringIndexOutOfBoundsException, which neither catch handles.
				String deptime = moneyPrefs.getString("FDDepartureDateTime");
				String Deptimenew = deptime.substring(deptime.length() - 5);
				String depdate = deptime.substring(0, 11);
				String ipAddress;
				ipAddress = TravelApiClient.getLocalIpv4Address();

				JSONObject req = new JSONObject();

				req.put("pstrTrack_id", trackId);
				req.put("pstragentID", sAgentID);
				req.put("pstrTerminalid", sTerminalid);
				req.put("pstrUsername", sUsername);
				req.put("pstrTerminalType", "M");
				req.put("pstrIpAddress", ipAddress);
				req.put("lstrPageName", "updatestatus");
				req.put("lstrFunName", "");
				req.put("pstrRefError", "");
				req.put("pstrSeqNo", "");
				req.put("tomailId", moneyPrefs.getString("PSGMAL"));
				req.put("WithTaxBreakup", false);
				req.put("withfare", true);
				req.put("SingleTicket", false);
				req.put("WithLogo", false);
				req.put("Type", "B");
				req.put("PNR", pnr);
				req.put("Origin", moneyPrefs.getString("Worgin"));
				req.put("Destination", moneyPrefs.getString("Wdes"));
				req.put("F_Num", moneyPrefs.getString("FlightNumber"));
				req.put("DDATE", depdate);
				req.put("DTIME", Deptimenew);
				req.put("_Amount_", moneyPrefs.getString("GRSFARES"));
				req.put("mobileNumber", moneyPrefs.getString("PSGNUM"));

				ticketResponse = client.updateStatus(req, "");

				ticketResponse.getString("ResultCode");
				ticketResponse.getString("Error");

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Cancels whichever dialog the field holds: the one shown in onPreExecute, or the
			// placeholder from the constructor when offline, which was never shown.
			progressDialog.cancel();
			try {

				Intent intent = new Intent(BookingFInal.this,
						BookedFlightTicketActivity.class);

				// commit writes synchronously, so BookedFlights is stored before the next activity
				// starts. The value is the last booking response as JSON text.
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("BookedFlights",
						bookingResponse.toString());

				editor.commit();

				startActivity(intent);

				// The fade transition replaces the default animation. finish removes this screen,
				// so Back from the ticket screen does not return to payment.
				overridePendingTransition(R.anim.fade_in,
						R.anim.activity_close_fadeout);
				finish();
				Toast.makeText(getApplicationContext(),
						"Message sent successfully",
						Toast.LENGTH_SHORT).show();
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (isInternetConnected()) {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Posts the per-passenger management fees for the booked PNR to updateServiceCharge.
	 * ResultCode "1" starts TicketMessageTask. Any other code shows the server's Error as a toast
	 * and then the connection dialog. A null or unreadable response shows only the dialog.
	 */
	public class ManagementFeeTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;

		public ManagementFeeTask() {

			progressDialog = new ProgressDialog(BookingFInal.this,
					R.style.Theme_MyDialog);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {

				TravelApiClient apiClient = new TravelApiClient(
						getApplicationContext());

				JSONObject jObj = new JSONObject();

				jObj.put("TerminalID", terminalID);
				// terminalID must have at least 12 characters. A shorter one throws
				// StringIndexOutOfBoundsException, which neither catch below handles.
				jObj.put("AgentID", terminalID.substring(0, 12));
				jObj.put("AppType", "B2B");
				jObj.put("UserName", userName);
				jObj.put("SPNR", pnr);
				// These carry what the fee dialog stored, e.g. "1500.0" for a one-way trip or
				// "1500.0|1500.0" for a return trip.
				jObj.put("Adult", adultFeeValue);
				jObj.put("Child", childFeeValue);
				jObj.put("Infant", infantFeeValue);
				jObj.put("AdultAddlMantFee", adultAddlMantFee);
				jObj.put("ChildAddlMantFee", childAddlMantFee);
				jObj.put("InfantAddlMantFee", infantAddlMantFee);

				// calling service
				feeResponse = apiClient.updateServiceCharge(jObj, "");

			} catch (NullPointerException e) {

			} catch (JSONException e) {

			}

			return null;
		}

		protected void onPostExecute(String result1) {
			super.onPostExecute(result1);

			progressDialog.cancel();
			try {
				// feeResponse stays null if the request threw before returning, which routes to
				// the connection dialog.
				if (feeResponse != null) {
					try {
						String code = feeResponse
								.getString("ResultCode");
						String error = feeResponse.getString("Error");
						// Only "1" goes on to the ticket update; any other code, or a missing key,
						// ends on the connection dialog, which leads back to search.
						if (code.equals("1")) {

							new TicketMessageTask().execute();

						} else {
							Toast.makeText(getApplicationContext(), error,
									Toast.LENGTH_SHORT).show();
							showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
						}
					} catch (JSONException e) {

						e.printStackTrace();
						showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
					}
				} else {
					showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				}
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Unlike the other tasks, this one shows the loading dialog without first checking
			// connectivity.
			progressDialog = LoadingDialog.create(BookingFInal.this);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}

	/**
	 * Prefills one fee per passenger type by dividing the stored total service charge by the head
	 * count. The child and infant rows appear only when those counts are above zero, and the agent
	 * can edit the values. OK sends them through ManagementFeeTask. Cancel skips the fee update
	 * and runs TicketMessageTask directly, so both buttons end at the ticket step.
	 */
	public void showManagementFeeOnwardDialog() {
		AlertDialog.Builder dialogBuilder = null;
		final AlertDialog alert;
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.managementf_fee_onward, null);
		dialogBuilder.setView(dialogView);
		final Button cancelButton = (Button) dialogView
				.findViewById(R.id.btn_managemntFee_O_Cancel);
		cancelButton.setVisibility(View.VISIBLE);
		final Button btn_ok = (Button) dialogView
				.findViewById(R.id.btn_managemntFee_O_Ok);
		adultFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_adult_fee);
		childFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_child_fee);
		infantFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_infant_fee);
		adultAddlFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_adult_fee1);
		childAddlFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_child_fee1);
		infantAddlFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_infant_fee1);

		final TextView headerText = (TextView) dialogView
				.findViewById(R.id.txt_header);
		final TableRow adultRow = (TableRow) dialogView
				.findViewById(R.id.adult_row);
		final TableRow childRow = (TableRow) dialogView
				.findViewById(R.id.child_row);
		final TableRow infantRow = (TableRow) dialogView
				.findViewById(R.id.infant_row);

		// tripType comes from the "share" file. Any value containing "O" gets a one-way header
		// such as A-B; anything else gets the round-trip form A-B-A. A null tripType throws
		// NullPointerException here.
		if (tripType.contains("O")) {
			headerText.setText(fromCity + "-" + toCity);
		} else {
			headerText.setText(fromCity + "-" + toCity + "-" + fromCity);
		}

		// For example, AdultService "3000" with adultCount "2" prefills 1500.0. The division is
		// done in doubles, so an adult count of "0" gives Infinity, or NaN for a zero total,
		// instead of throwing. A missing AdultService throws NullPointerException.
		Double adult_totalfee = Double.parseDouble(sharedPrefs
				.getString("AdultService", null).toString())
				/ Double.parseDouble(adultCount);
		adultFeeEdit.setText(String.valueOf(adult_totalfee));

		// childCount is parsed as an int but infantCount as a double. A child count written as
		// "1.0" therefore throws NumberFormatException, while the same text is accepted for
		// infants.
		int childcount_f = Integer.parseInt(childCount);

		if (childcount_f > 0) {

			Double child_totalfee =

			Double.parseDouble(sharedPrefs.getString("ChildService", null)
					.toString()) / Double.parseDouble(childCount);
			childFeeEdit.setText(String.valueOf(child_totalfee));
			childRow.setVisibility(View.VISIBLE);
		}
		double infantcount_f = Double.parseDouble(infantCount);

		if (infantcount_f > 0) {

			Double infan_totalfee = Double.parseDouble(sharedPrefs
					.getString("InfantService", null).toString())
					/ Double.parseDouble(infantCount);
			infantFeeEdit.setText(String.valueOf(infan_totalfee));
			infantRow.setVisibility(View.VISIBLE);
		}

		alert = dialogBuilder.create();

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The values are read whatever the row's visibility, so hidden child and infant
				// rows still contribute whatever text their fields hold from the layout.
				adultFeeValue = adultFeeEdit.getText().toString();
				childFeeValue = childFeeEdit.getText().toString();
				infantFeeValue = infantFeeEdit.getText().toString();

				// The one-way form sends zero additional fee per passenger type, and the
				// additional-fee fields are not read.
				adultAddlMantFee = "0.0";
				childAddlMantFee = "0.0";
				infantAddlMantFee = "0.0";

				alert.dismiss();
				new ManagementFeeTask().execute();
			}
		});

		// Skipping the fee update leaves the fee fields at whatever they held; only
		// TicketMessageTask runs.
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				alert.dismiss();
				new TicketMessageTask().execute();
			}
		});
		alert.show();

	}

	/**
	 * Return-trip version with a second set of rows for the return leg. Both legs start from the
	 * same per-passenger value, computed as in the onward dialog. The child and infant rows of
	 * both legs appear together. OK packs each onward and return pair into one string before
	 * ManagementFeeTask runs; Cancel goes straight to TicketMessageTask.
	 */
	public void showManagementFeeReturnDialog() {
		AlertDialog.Builder dialogBuilder = null;
		final AlertDialog alert;
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.managementf_fee_onward_r, null);
		dialogBuilder.setView(dialogView);

		final Button cancelButton = (Button) dialogView
				.findViewById(R.id.btn_managemntFee_O_Cancel);
		cancelButton.setVisibility(View.VISIBLE);

		final Button btn_ok = (Button) dialogView
				.findViewById(R.id.btn_managemntFee_O_Ok);
		adultFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_adult_fee);
		childFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_child_fee);
		infantFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_infant_fee);

		adultAddlFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_adult_fee1);
		childAddlFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_child_fee1);
		infantAddlFeeEdit = (EditText) dialogView
				.findViewById(R.id.edt_infant_fee1);

		final TextView headerText = (TextView) dialogView
				.findViewById(R.id.txt_header);
		final TextView headerText1 = (TextView) dialogView
				.findViewById(R.id.txt_header1);
		final TableRow adultRow = (TableRow) dialogView
				.findViewById(R.id.adult_row);
		final TableRow childRow = (TableRow) dialogView
				.findViewById(R.id.child_row);
		final TableRow infantRow = (TableRow) dialogView
				.findViewById(R.id.infant_row);

		final TableRow adultRow1 = (TableRow) dialogView
				.findViewById(R.id.adult_row1);
		final TableRow childRow1 = (TableRow) dialogView
				.findViewById(R.id.child_row1);
		final TableRow infantRow1 = (TableRow) dialogView
				.findViewById(R.id.infant_row1);

		// Both branches set the onward header to from-to. Only a trip type without "O" also fills
		// the return header with the reversed route.
		if (tripType.contains("O")) {
			headerText.setText(fromCity + "-" + toCity);

		} else {
			headerText.setText(fromCity + "-" + toCity);
			headerText1.setText(toCity + "-" + fromCity);
		}

		Double adult_totalfee = Double.parseDouble(sharedPrefs
				.getString("AdultService", null).toString())
				/ Double.parseDouble(adultCount);
		adultFeeEdit.setText(String.valueOf(adult_totalfee));
		// The return-leg field gets the same prefill as the onward field, e.g. 1500.0 in both for
		// an adult total of 3000 over two adults.
		adultAddlFeeEdit.setText(String.valueOf(adult_totalfee));

		int childcount_f = Integer.parseInt(childCount);

		if (childcount_f > 0) {

			Double child_totalfee =

			Double.parseDouble(sharedPrefs.getString("ChildService", null)
					.toString()) / Double.parseDouble(childCount);
			childFeeEdit.setText(String.valueOf(child_totalfee));
			childAddlFeeEdit.setText(String.valueOf(child_totalfee));
			childRow.setVisibility(View.VISIBLE);
			childRow1.setVisibility(View.VISIBLE);

		}
		double infantcount_f = Double.parseDouble(infantCount);

		if (infantcount_f > 0) {

			Double infan_totalfee = Double.parseDouble(sharedPrefs
					.getString("InfantService", null).toString())
					/ Double.parseDouble(infantCount);
			infantFeeEdit.setText(String.valueOf(infan_totalfee));
			infantAddlFeeEdit.setText(String.valueOf(infan_totalfee));
			infantRow.setVisibility(View.VISIBLE);
			infantRow1.setVisibility(View.VISIBLE);

		}

		alert = dialogBuilder.create();

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String adultValue = adultFeeEdit.getText().toString();
				String childValue = childFeeEdit.getText().toString();
				String infantValue = infantFeeEdit.getText().toString();

				String adultAddlValue = adultAddlFeeEdit.getText().toString();
				String childAddlValue = childAddlFeeEdit.getText().toString();
				String infantAddlValue = infantAddlFeeEdit.getText().toString();

				// onward and return fees are sent as "onward|return"
				adultFeeValue = adultValue + "|" + adultAddlValue;
				// For example, a child fee of 800.0 onward and 750.0 return becomes "800.0|750.0".
				childFeeValue = childValue + "|" + childAddlValue;
				infantFeeValue = infantValue + "|" + infantAddlValue;

				// The additional fees are zero for both legs, in the same two-part layout as the
				// fee values.
				adultAddlMantFee = "0.0|0.0";
				childAddlMantFee = "0.0|0.0";
				infantAddlMantFee = "0.0|0.0";

				alert.dismiss();
				new ManagementFeeTask().execute();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				alert.dismiss();
				new TicketMessageTask().execute();
			}
		});
		alert.show();

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * Sets up the screen from values left by earlier steps. It fills the fare summary, enables
	 * only the payment modes the agent's flags allow, wires the payment-mode and book buttons, and
	 * starts BalanceFetchTask. If MoneyPrefs already holds a TrackID, it also starts the matching
	 * resume booking task at once; that task reuses the stored ID.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
		// the flag is added first.
		window.setStatusBarColor(getResources().getColor(R.color.top_color));

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Keeps the display awake while this screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.booking_final);

		moneyPrefs = MoneyPrefs.getInstance(BookingFInal.this);
		sharedPrefs = getSharedPreferences("share",
				BookingFInal.MODE_PRIVATE);

		sharedPrefs = getSharedPreferences("share",
				BookingFInal.MODE_PRIVATE);
		// Fonts load from the app's assets. A missing font file makes createFromAsset throw, which
		// stops onCreate.
		robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotoThin = Typeface
				.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
		latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
		latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		robotoMedium = Typeface.createFromAsset(getAssets(),
				"Roboto-Medium.ttf");

		moneyPrefs.putString("APP-Name", "Riya");

		/*************************************** Animation*****************************************************/
		slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

		/*************************************** Back arrow ***************************************************/
		backButton = (ImageButton) findViewById(R.id.fragback);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// The helper must exist before cursorToJsonArray and the meal and baggage totals further
		// down read from it.
		bookingDb = new RacDatabaseHelper(BookingFInal.this);
		SplashscreenActivity
				.sendTrackingEvent(
						"Airline Booking Event",
						"Booking",
						"Booking",
						"Airline Booking Event",
						BookingFInal.this);

		/**************************************** Initializations ********************************************/

		TextView txt_headertext = (TextView) findViewById(R.id.txt_header);
		topUpLabel = (TextView) findViewById(R.id.txt_top);
		pgLabel = (TextView) findViewById(R.id.txt_pg);
		creditLabel = (TextView) findViewById(R.id.txt_credit);
		balanceLabel = (TextView) findViewById(R.id.txt_topup);

		topUpIcon = (ImageView) findViewById(R.id.img_top);
		pgIcon = (ImageView) findViewById(R.id.img_pg);
		creditIcon = (ImageView) findViewById(R.id.img_credit);
		upiIcon= (ImageView) findViewById(R.id.img_upi);

		creditLayout = (LinearLayout) findViewById(R.id.lin_credit);
		topUpLayout = (LinearLayout) findViewById(R.id.lin_top);
		pgLayout = (LinearLayout) findViewById(R.id.lin_pg);
		upiLayout = (LinearLayout) findViewById(R.id.lin_upi);
		upiLabel = (TextView) findViewById(R.id.txt_upi);

		upiLabel.setTypeface(latoBold);
		bookButton = (Button) findViewById(R.id.btn_book);
		buttonLayout = (LinearLayout) findViewById(R.id.aly_button);

		ticketAmountLabel = (TextView) findViewById(R.id.tck_amt);
		totalAmountLabel = (TextView) findViewById(R.id.tot_amt);
		termsCheckBox = (CheckBox) findViewById(R.id.chk_termscondition);
		termsText = (TextView) findViewById(R.id.txt_termcondition);

		/**************** Text **************************/

		String text = "I understand & agree to the Zentora Journeys Company <a href='com.pelrelio.android.TermsandCondtion://Kode'>" + "Terms and Condition</a>";
		// Renders the terms sentence with its anchor shown as styled link text.
		termsText.setText(Html.fromHtml(text));

		/******** Amount Dialog *******/
		amountDialog = new Dialog(BookingFInal.this);
		// requestFeature has to run before the dialog's first setContentView, which
		// showAmountDialog performs later. That is why the dialog is created here once and reused.
		amountDialog.getWindow().requestFeature(
				Window.FEATURE_NO_TITLE);

		/************ Prices *************/
		insuranceAmount = (TextView) findViewById(R.id.insure_amtt);
		mealsAmount = (TextView) findViewById(R.id.meals_amtt);
		baggageAmount = (TextView) findViewById(R.id.baggage_amtt);
		seatAmount = (TextView) findViewById(R.id.seat_amtt);
		ssrAmount = (TextView) findViewById(R.id.ssr_amtt);

		/*********** headers *****************/
		paymentSummaryHeader = (TextView) findViewById(R.id.h_paymt_sumryy);
		ticketAmountHeader = (TextView) findViewById(R.id.h_tck_amtt);
		insuranceHeader = (TextView) findViewById(R.id.h_insure_amtt);
		mealsHeader = (TextView) findViewById(R.id.h_meals_amtt);
		baggageHeader = (TextView) findViewById(R.id.h_baggage_amtt);
		seatHeader = (TextView) findViewById(R.id.h_seat_amtt);
		ssrHeader = (TextView) findViewById(R.id.h_ssr_amtt);
		totalHeader = (TextView) findViewById(R.id.h_tot_amtt);

		paymentModeLabel = (TextView) findViewById(R.id.paymt_mode);
		usernameEdit = (EditText) findViewById(R.id.edt_loginusername);
		remarkLayout = (TextInputLayout) findViewById(R.id.textinputlayout_remark);

		/********* Typeface **************/

		paymentSummaryHeader.setTypeface(robotoMedium);
		txt_headertext.setTypeface(robotoMedium);
		ticketAmountLabel.setTypeface(latoBold);
		totalAmountLabel.setTypeface(latoBold);
		balanceLabel.setTypeface(latoRegular);

		insuranceAmount.setTypeface(latoBold);
		mealsAmount.setTypeface(latoBold);
		baggageAmount.setTypeface(latoBold);
		seatAmount.setTypeface(latoBold);
		ssrAmount.setTypeface(latoBold);

		ticketAmountHeader.setTypeface(latoRegular);
		insuranceHeader.setTypeface(latoRegular);
		mealsHeader.setTypeface(latoRegular);
		baggageHeader.setTypeface(latoRegular);
		seatHeader.setTypeface(latoRegular);
		ssrHeader.setTypeface(latoRegular);
		totalHeader.setTypeface(latoRegular);

		paymentModeLabel.setTypeface(robotoMedium);
		usernameEdit.setTypeface(latoRegular);
		remarkLayout.setTypeface(latoRegular);

		topUpLabel.setTypeface(latoBold);
		pgLabel.setTypeface(latoBold);
		creditLabel.setTypeface(latoBold);
		bookButton.setTypeface(latoBold);

		// Read once here. Changes to the frequent-flyer table while this screen is open do not
		// reach the booking tasks.
		frequentFlyerArray = cursorToJsonArray();

		/************************************ Hide Pricing Layout ***********************************************/
		final LinearLayout hideLayout = (LinearLayout) findViewById(R.id.lin_hidelayout);

		supportFab = (FloatingActionButton) findViewById(R.id.baseFloatingActionButton);
		// Opens the booking menu bottom sheet; setCancelable(true) lets the user dismiss it.
		supportFab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				BookingMenuSheet bottomSheetDialog = new BookingMenuSheet();

				bottomSheetDialog.show(getSupportFragmentManager(),
						bottomSheetDialog.getTag());
				bottomSheetDialog.setCancelable(true);

			}
		});

		// Tapping the button bar toggles the price breakdown: it plays the slide-up animation when
		// hiding and the slide-down animation when showing. The visibility changes at once; the
		// animation only affects how the change looks.
		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (hideLayout.getVisibility() == View.VISIBLE) {
					hideLayout.startAnimation(slideUpAnim);
					hideLayout.setVisibility(View.GONE);
				} else {
					hideLayout.startAnimation(slideDownAnim);
					hideLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// These three come from the "share" file and feed the fee dialogs' headers. The triptypes
		// key used to choose booking tasks is a different key, in MoneyPrefs.
		tripType = sharedPrefs.getString("TripType", null);
		fromCity = sharedPrefs.getString("Fromcity", null);
		toCity = sharedPrefs.getString("Tocity", null);
		confirmedAmount = moneyPrefs.getString("ConfirmedAMT");
		moneyPrefs.putString("WhatsAppAmt", confirmedAmount);

		/******************************* ticket and total price ************************************************/

		String tick = moneyPrefs.getString("GrsAmt");
		// Same GrsAmt parse as in showAmountDialog; a blank value throws before the screen
		// finishes setting up.
		double tickamt = Double.parseDouble(tick.trim());
		NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en",
				"IN"));
		String TicketAmount = format.format(tickamt);

		// The insurance, seat and SSR lines always show a formatted zero and are not part of the
		// total below.
		double NoAcadamt = 0.00;
		String NotaxamtAcademic = format.format(NoAcadamt);
		insuranceAmount.setText(NotaxamtAcademic);
		seatAmount.setText(NotaxamtAcademic);
		ssrAmount.setText(NotaxamtAcademic);

		ticketAmountLabel.setText(TicketAmount);
		// Meal and baggage sums come from the local database by type code, so the summary shows
		// what earlier steps stored there.
		Double mealsPrice = bookingDb.getTotalAmountByType("MEAL");
		Double baggagePrice = bookingDb.getTotalAmountByType("BAG");

		String mealsPriceFinal = format.format(mealsPrice);
		String baggagePriceFinal = format.format(baggagePrice);

		mealsAmount.setText(String.valueOf(mealsPriceFinal));
		baggageAmount.setText(String.valueOf(baggagePriceFinal));

		// Grand total is ticket plus meals plus baggage, the same sum showAmountDialog works out
		// again when it opens.
		String totalPrice = format.format(mealsPrice + baggagePrice + tickamt);

		totalAmountLabel.setText(totalPrice);

		terminalID = sharedPrefs.getString("Terminalid", null);
		userName = sharedPrefs.getString("Username", null);

		// The counts stay as text; the fee dialogs parse them and divide by them.
		adultCount = moneyPrefs.getString("adt_count");
		childCount = moneyPrefs.getString("chd_count");
		infantCount = moneyPrefs.getString("inf_count");

		// Credit needs Credit set to "Y" and LccCrdBlk not set to "True". Top-up and gateway each
		// need their own "Y" flag. A disabled layout ignores taps, so paymentMode can only take
		// the modes these flags allow; the UPI layout is not touched here.
		if (moneyPrefs.getString("Credit").equals("Y")&&!moneyPrefs.getString("LccCrdBlk").equals("True")) {
			creditLayout.setEnabled(true);
		} else {
			creditLayout.setEnabled(false);
		}
		if (moneyPrefs.getString("TopUp").equals("Y")) {

			topUpLayout.setEnabled(true);
		} else {
			topUpLayout.setEnabled(false);
		}
		if (moneyPrefs.getString("PG").equals("Y")) {
			pgLayout.setEnabled(true);
		} else {
			pgLayout.setEnabled(false);
		}

		// Each payment-mode listener sets paymentMode and paytmFlag, highlights its own icon and
		// label in the accent colour, and resets the other three. A new mode option has to update
		// all four listeners so that exactly one option stays highlighted.
		topUpLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				paymentMode = "T";
				paytmFlag="";
				upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
				topUpIcon.setBackgroundResource(R.drawable.ic_wallet_1);
				topUpLabel.setTextColor(Color.parseColor("#961C23"));

				pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
				pgLabel.setTextColor(Color.parseColor("#000000"));

				creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
				creditLabel.setTextColor(Color.parseColor("#000000"));

				upiLabel.setTextColor(Color.parseColor("#000000"));

			}
		});

		creditLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				paymentMode = "C";
				paytmFlag="";
				upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
				creditIcon.setBackgroundResource(R.drawable.ic_credit_account_);
				creditLabel.setTextColor(Color.parseColor("#961C23"));

				topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
				topUpLabel.setTextColor(Color.parseColor("#000000"));

				pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
				pgLabel.setTextColor(Color.parseColor("#000000"));

				upiLabel.setTextColor(Color.parseColor("#000000"));

			}
		});

		pgLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				paymentMode = "P";
				paytmFlag="";
				upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
				pgIcon.setBackgroundResource(R.drawable.ic_money_1);
				pgLabel.setTextColor(Color.parseColor("#961C23"));

				creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
				creditLabel.setTextColor(Color.parseColor("#000000"));

				topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
				topUpLabel.setTextColor(Color.parseColor("#000000"));

				upiLabel.setTextColor(Color.parseColor("#000000"));

			}
		});

		// UPI sends paymentMode "P" like the gateway, so the booking request is the same. Only
		// paytmFlag "T" differs: after ResultCode 5 it runs PaytmPaymentTask instead of opening
		// Payment_Gateway.
		upiLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				paymentMode = "P";
				paytmFlag="T";
				upiIcon.setBackgroundResource(R.drawable.ic_upi);
				upiLabel.setTextColor(Color.parseColor("#961C23"));

				creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
				creditLabel.setTextColor(Color.parseColor("#000000"));

				topUpIcon.setBackgroundResource(R.drawable.ic_wallet);
				topUpLabel.setTextColor(Color.parseColor("#000000"));

				pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
				pgLabel.setTextColor(Color.parseColor("#000000"));

			}
		});

		// a stored track id means the payment step has already run; finish the booking
		if (!moneyPrefs.getString("TrackID").equals("")) {

			// Setting the field here lets the ticket update after a resumed booking carry the same
			// track ID that the payment step used.
			trackId = moneyPrefs.getString("TrackID");

			// Same routing as the amount dialog's OK button, but into the resume tasks. "O" and
			// non-domestic "R" resume the onward booking; domestic "R" resumes the return booking.
			String triptype = moneyPrefs.getString("triptypes");

			if (triptype.equals("O")) {

				new OnwardBookingTask().execute();

			} else if (triptype.equals("R")) {

				String sectorchk = moneyPrefs.getString("SectorChk");

				if (sectorchk.equals("D")) {
					new ReturnDomesticBookingTask().execute();
				} else {
					new OnwardBookingTask().execute();
				}

			}

		}

		// Checks a payment mode first, then the terms box. Clearing TrackID, pgurl and PGID before
		// a new attempt stops a later start of this screen from taking the resume path with old
		// payment data. RI agents must verify an MO number first; other agents go straight to the
		// amount dialog.
		bookButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (paymentMode.equals("")) {

					showCenterToast("Please select the payment mode");

				} else if (termsCheckBox.isChecked()) {

					moneyPrefs.putString("TrackID", "");
					moneyPrefs.putString("pgurl", "");
					moneyPrefs.putString("PGID", "");

					if (moneyPrefs.getString("AgentType").equals("RI")){
						showMobileNumberDialog(BookingFInal.this);
					} else {
						showAmountDialog();
					}

				} else {
					showCenterToast("Please accept terms and conditions and go ahead for booking");
				}
			}
		});

		// Started after every view is bound, because its onPostExecute writes into balanceLabel.
		new BalanceFetchTask().execute();

	}

	/**
	 * Fetches the agent balance from the AIRURL service and shows an Amount in the balance label.
	 * Offline, onPreExecute opens ControlPaneActivity instead of the loading dialog, but
	 * doInBackground still runs.
	 */
	private class BalanceFetchTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog = new ProgressDialog(BookingFInal.this,
				R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... arg0) {
			try {
				TravelApiClient apiClient = new TravelApiClient(
						getApplicationContext());

				sharedPrefs = getSharedPreferences(
						"share", MODE_PRIVATE);
				String sTerminalid = sharedPrefs.getString("Terminalid", null);
				String sUsername = sharedPrefs.getString("Username", null);
				String webServicesUrl = sharedPrefs.getString("AIRURL",
						null);

				/************************************** Balance request ****************************************************/

				// prep json
				JSONObject obj = new JSONObject();
				obj.put("TerminalID", sTerminalid);
				obj.put("UserName", sharedPrefs.getString("Username", null));
				// The agent ID is the first 12 characters of the terminal ID. A missing terminal
				// ID throws NullPointerException, which is caught and leaves balanceResponse at
				// its previous value. A terminal ID shorter than 12 characters throws
				// StringIndexOutOfBoundsException, which is not caught.
				obj.put("AgentID", sTerminalid.subSequence(0, 12).toString());
				obj.put("IpAddress", TravelApiClient.getLocalIpv4Address());
				obj.put("Apptype", "B2B");
				obj.put("Environment", "M");
				obj.put("Version",SplashscreenActivity.appVersion);

				// calling service
				balanceResponse = apiClient.invokeAgentBalance(obj,
						webServicesUrl);

				if (balanceResponse.toString().equals("")
						|| balanceResponse.toString().equals("null")) {
					Toast.makeText(getApplicationContext(),
							"Server is Down", Toast.LENGTH_SHORT).show();
				}
			} catch (NullPointerException | JSONException e) {

			}

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.cancel();
			try {
				try {
					String code = balanceResponse
							.getString("ResultCode");
					String error = balanceResponse.getString("Error");
					// Every branch below shows the Amount of the first Balance entry. An empty
					// Balance array makes getJSONObject(0) throw JSONException, which leads to the
					// server-down toast.
					if (code.equals("1")) {

						if (moneyPrefs.getString("AgentType").equals("RM")) {
							JSONArray balances = balanceResponse
									.getJSONArray("Balance");
							JSONObject firstBalance = balances.getJSONObject(0);
							String amount = firstBalance.getString("Amount");
							balanceLabel.setText("Balance : " + amount);
						} else {
							JSONArray balances = balanceResponse
									.getJSONArray("Balance");
							if ((balances.length() == 2)) {
								JSONObject firstBalance = balances.getJSONObject(0);
								JSONObject secondBalance = balances.getJSONObject(1);
								String amount = firstBalance.getString("Amount");
								secondBalance.getString("Amount");
								balanceLabel.setText("Balance : " + amount);
							} else {
								JSONObject firstBalance = balances.getJSONObject(0);
								String amount = firstBalance.getString("Amount");
								balanceLabel.setText("Balance : " + amount);

							}
						}

					} else {
						Toast.makeText(getApplicationContext(), error,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
				}
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Offline, the user is sent to ControlPaneActivity, and the placeholder dialog from
			// the field initializer is what onPostExecute later cancels.
			if (!isInternetConnected()) {
				Toast.makeText(
						getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(BookingFInal.this,
						ControlPaneActivity.class);
				startActivity(intent);
			} else {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}

	}

	/***************************************
	 * Onward AsyncTask
	 **************************************************/
	public class OnwardBookingTask extends AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog;

		/**
		 * Resume form of the onward booking, started by onCreate when a TrackID is stored. It
		 * rebuilds the request from the JSON pieces in MoneyPrefs and sends PaymentMode "P" with
		 * the stored TrackID, PGID as PaymentrefID, and Track_Create false. "1" opens the onward
		 * fee dialog; "5" stores the new track data and goes to payment again; any other code
		 * leads back to search.
		 */
		public OnwardBookingTask() {

			progressDialog = new ProgressDialog(BookingFInal.this,
					R.style.Theme_MyDialog);
		}

		@Override
		protected String doInBackground(String... url) {
			try {

				moneyPrefs.getString("BookingRequest");

				// Each stored piece must be valid JSON text. A parse failure throws JSONException,
				// which skips the request and leaves bookingResponse as it was.
				JSONObject jobjagentdet = new JSONObject(
						moneyPrefs.getString("jobjagentdet"));

				JSONArray jarritineraryflights = new JSONArray(
						moneyPrefs.getString("jarritineraryflights"));

				JSONArray jarrpaxdetails = new JSONArray(
						moneyPrefs.getString("jarrpaxdetails"));

				JSONArray jarrpayment = new JSONArray(
						moneyPrefs.getString("jarrpayment"));

				JSONObject jobjcontactdetails = new JSONObject(
						moneyPrefs.getString("jobjcontactdetails"));

				JSONObject jobcbtinput = new JSONObject(
						moneyPrefs.getString("jobcbtdetails"));

				JSONObject jGst = null;
				// GST data is optional: with an empty key jGst stays null. Putting null into a
				// JSONObject removes that key, so GstDetails is simply left out of the request.
				// The same holds for every other key put with null below.
				if (!moneyPrefs.getString("GSTJsnObj").isEmpty())
					jGst = new JSONObject(moneyPrefs.getString("GSTJsnObj"));
			
				JSONObject jobj = new JSONObject();
				jobj.put("Agent", jobjagentdet);
				jobj.put("Viaflag", "false");
				jobj.put("Credentials", null);
				jobj.put("Token",
						moneyPrefs.getString("strflighttoken"));
				jobj.put("Genraltkn", null);
				jobj.put("Adult",
						moneyPrefs.getString("adt_count"));
				jobj.put("Child",
						moneyPrefs.getString("chd_count"));
				jobj.put("Infant",
						moneyPrefs.getString("inf_count"));
			
				jobj.put("ItineraryFlights", jarritineraryflights);
				jobj.put("PaxDetails", jarrpaxdetails);
				jobj.put("FFNumber", frequentFlyerArray);

				jobj.put("MealsSSR", null);
				jobj.put("SeatsSSR", null);
				jobj.put("BaggSSR", null);
				jobj.put("OtherSSR", null);
				jobj.put("Payment", jarrpayment);
				jobj.put("AddressDetails", jobjcontactdetails);
				jobj.put("GstDetails", jGst);
				jobj.put("CBT_Input", jobcbtinput);
				jobj.put("FOPDetails", null);

				// PaxCount joins the three counts with "|"; for example 2 adults, 1 child and 0
				// infants give "2|1|0".
				jobj.put("PaxCount",
						moneyPrefs.getString("adt_count")
								+ "|"
								+ moneyPrefs.getString("chd_count")
								+ "|"
								+ moneyPrefs.getString("inf_count"));
				
				jobj.put("TripType",
						moneyPrefs.getString("triptype"));
				jobj.put("Currency", null);
				jobj.put("SegmentType", "D");
				jobj.put("TerminalType", "L");
				jobj.put("TourCode", "");
				jobj.put("BlockPNR", false);
				// The resume request always states the gateway mode and reuses the payment
				// reference and track ID from the earlier payment step. The pay tasks instead send
				// no reference, an empty TrackId, and Track_Create true for mode "P".
				jobj.put("PaymentMode", "P");
				jobj.put("PaymentrefID",
						moneyPrefs.getString("PGID"));
				jobj.put("BaseOrigin",
						moneyPrefs.getString("fromcity"));
				jobj.put("BaseDestination",
						moneyPrefs.getString("tocity"));
				jobj.put("ReBook", false);
				jobj.put("TrackId",
						moneyPrefs.getString("TrackID"));
				jobj.put("Track_Create", false);
				jobj.put("Multi_Track_Create", false);
				jobj.put("SegmentClass", false);
				jobj.put("BestBuyOption", "false");
				jobj.put("QueueFlag", null);
				jobj.put("Booking_Type", null);
				jobj.put("SegmentClass",
						moneyPrefs.getString("classtype"));
				jobj.put("Riya_balance_Check", "false");
				jobj.put("MONumber",
						moneyPrefs.getString("MO_Number"));
				
				JSONArray Security = new JSONArray();
				JSONObject JSecuri = new JSONObject();

				JSecuri.put("UserName",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("UserID",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("Password",
						sharedPrefs.getString("Password", null)
								.toString());
				JSecuri.put("IP", "");
				JSecuri.put("SeqID", "");
				JSecuri.put("TerminalType", "M");
				Security.put(JSecuri);

				// Parsing the text form gives the client a separate copy of the request object.
				JSONObject jreq = new JSONObject(String.valueOf(jobj));

				TravelApiClient apiClient = new TravelApiClient(

				getApplicationContext());
				// Reset just before the call, so a call that throws leaves an empty object rather
				// than the previous response.
				bookingResponse = new JSONObject();

				bookingResponse = apiClient.invokeBooking(jreq, endpointUrl);

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.cancel();
			try {
				try {
					// The reads stop at the first missing key. A response without Error keeps the
					// new resultCode, but errorMessage and pnr keep their earlier values.
					resultCode = bookingResponse.getString("ResultCode");
					errorMessage = bookingResponse.getString("Error");
					pnr = bookingResponse.getString("TravPNR");

				} catch (JSONException e) {

					e.printStackTrace();
				} catch (NullPointerException e) {
				}

				try {

					// resultCode is still null if no response has ever been parsed. That throws
					// here and shows the connection dialog.
					if (resultCode.equals("1")) {
						showManagementFeeOnwardDialog();
					} else {
						// For code "5", the returned TrackId and pgurl are saved before payment. A
						// later start of this activity with that TrackID takes the resume path in
						// onCreate.
						if (resultCode.equals("5")) {

							try {

								String track_id = bookingResponse
										.getString("TrackId");
								String PGUrl = bookingResponse
										.getString("pgurl");
								moneyPrefs.putString("TrackID",
										track_id);
								moneyPrefs.putString("pgurl",
										PGUrl);

								if (paytmFlag.equals("T")) {

									new PaytmPaymentTask().execute();

								} else {

									Intent intent = new Intent(
											BookingFInal.this,
											Payment_Gateway.class);
									startActivity(intent);
									finish();
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						} else {
							showMessageDialogWithSearch(errorMessage);

						}
					}
				} catch (NullPointerException e) {
					showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				}
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Offline, only a toast appears. doInBackground still runs, and onPostExecute cancels
			// the placeholder dialog from the constructor.
			if (isInternetConnected()) {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/***************************************
	 * Return Domestic AsyncTask
	 **************************************************/
	public class ReturnDomesticBookingTask extends
			AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog;

		/**
		 * Same as OnwardBookingTask, except that it reads the return itinerary and, on code "8",
		 * shows the error with a retry through the onward fee dialog.
		 */
		public ReturnDomesticBookingTask() {

			progressDialog = new ProgressDialog(BookingFInal.this,
					R.style.Theme_MyDialog);
		}

		@Override
		protected String doInBackground(String... url) {
			try {

				moneyPrefs.getString("BookingRequest");

				JSONObject jobjagentdet = new JSONObject(
						moneyPrefs.getString("jobjagentdet"));

				// Only this itinerary key differs from the onward request; every other field is
				// built the same way.
				JSONArray jarritineraryflights = new JSONArray(
						moneyPrefs.getString("jarritineraryflightsR"));

				JSONArray jarrpaxdetails = new JSONArray(
						moneyPrefs.getString("jarrpaxdetails"));

				JSONArray jarrpayment = new JSONArray(
						moneyPrefs.getString("jarrpayment"));

				JSONObject jobjcontactdetails = new JSONObject(
						moneyPrefs.getString("jobjcontactdetails"));

				JSONObject jobcbtinput = new JSONObject(
						moneyPrefs.getString("jobcbtdetails"));

				JSONObject jGst = null;

				if (!moneyPrefs.getString("GSTJsnObj").isEmpty())
					jGst = new JSONObject(moneyPrefs.getString("GSTJsnObj"));

				JSONObject request = new JSONObject();
				request.put("Agent", jobjagentdet);
				request.put("Viaflag", "false");
				request.put("Credentials", null);
				request.put("Token",
						moneyPrefs.getString("strflighttoken"));
				request.put("Genraltkn", null);
				request.put("Adult", moneyPrefs.getString("adt_count"));
				request.put("Child", moneyPrefs.getString("chd_count"));
				request.put("Infant", moneyPrefs.getString("inf_count"));

				request.put("ItineraryFlights", jarritineraryflights);
				request.put("PaxDetails", jarrpaxdetails);
				request.put("FFNumber", frequentFlyerArray);

				request.put("MealsSSR", null);
				request.put("SeatsSSR", null);
				request.put("BaggSSR", null);
				request.put("OtherSSR", null);
				request.put("Payment", jarrpayment);
				request.put("AddressDetails", jobjcontactdetails);
				request.put("GstDetails", jGst);
				request.put("CBT_Input", jobcbtinput);
				request.put("FOPDetails", null);

				request.put(
						"PaxCount",
						moneyPrefs.getString("adt_count")
								+ "|"
								+ moneyPrefs.getString("chd_count")
								+ "|"
								+ moneyPrefs.getString("inf_count"));
				request.put("TripType",
						moneyPrefs.getString("triptype"));
				request.put("Currency", null);
				request.put("SegmentType", "D");
				request.put("TerminalType", "L");
				request.put("TourCode", "");
				request.put("BlockPNR", false);
				request.put("PaymentMode", "P");
				request.put("PaymentrefID",
						moneyPrefs.getString("PGID"));
				request.put("BaseOrigin",
						moneyPrefs.getString("fromcity"));
				request.put("BaseDestination",
						moneyPrefs.getString("tocity"));
				request.put("ReBook", false);
				request.put("TrackId",
						moneyPrefs.getString("TrackID"));
				request.put("Track_Create", false);
				request.put("Multi_Track_Create", false);
				request.put("SegmentClass", false);
				request.put("BestBuyOption", "false");
				request.put("QueueFlag", null);
				request.put("Booking_Type", null);
				request.put("SegmentClass",
						moneyPrefs.getString("classtype"));
				request.put("Riya_balance_Check", "false");
				request.put("MONumber",
						moneyPrefs.getString("MO_Number"));
				
				JSONArray Security = new JSONArray();
				JSONObject JSecuri = new JSONObject();

				JSecuri.put("UserName",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("UserID",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("Password",
						sharedPrefs.getString("Password", null)
								.toString());
				JSecuri.put("IP", "");
				JSecuri.put("SeqID", "");
				JSecuri.put("TerminalType", "M");
				Security.put(JSecuri);

				JSONObject jreq = new JSONObject(String.valueOf(request));

				TravelApiClient apiClient = new TravelApiClient(
						getApplicationContext());

				bookingResponse = new JSONObject();
				bookingResponse = apiClient.invokeBooking(jreq, endpointUrl);

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.cancel();
			try {
				try {
					resultCode = bookingResponse.getString("ResultCode");
					errorMessage = bookingResponse.getString("Error");
					pnr = bookingResponse.getString("TravPNR");

				} catch (JSONException e) {

					e.printStackTrace();
				} catch (NullPointerException e) {
				}

				try {

					if (resultCode.equals("1")) {

						showManagementFeeReturnDialog();

					} else {
						if (resultCode.equals("5")) {

							try {

								String track_id = bookingResponse
										.getString("TrackId");
								String PGUrl = bookingResponse
										.getString("pgurl");
								moneyPrefs.putString("TrackID",
										track_id);
								moneyPrefs.putString("pgurl",
										PGUrl);

								if (paytmFlag.equals("T")) {

									new PaytmPaymentTask().execute();

								} else {

									Intent intent = new Intent(
											BookingFInal.this,
											Payment_Gateway.class);
									startActivity(intent);
									finish();
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						} else if (resultCode.equals("8")) {
							// Code "8" keeps the user on this screen. OK reopens the onward fee
							// dialog, so the fee and ticket steps can still run.
							showMessageDialogWithRetry(errorMessage);

						} else {
							showMessageDialogWithSearch(errorMessage);
						}
					}
				} catch (NullPointerException e) {
					showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				}
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (isInternetConnected()) {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/***************************************
	 * Onward Direct Pay AsyncTask
	 **************************************************/
	public class OnwardPayBookingTask extends AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog;

		/**
		 * First submission of a booking from the amount dialog. Unlike the resume task, it sends
		 * the chosen paymentMode, no payment reference and an empty TrackId, with Track_Create
		 * true only for mode "P" (gateway or UPI).
		 */
		public OnwardPayBookingTask() {

			progressDialog = new ProgressDialog(BookingFInal.this,
					R.style.Theme_MyDialog);
		}

		@Override
		protected String doInBackground(String... url) {
			try {

				moneyPrefs.getString("BookingRequest");

				JSONObject jobjagentdet = new JSONObject(
						moneyPrefs.getString("jobjagentdet"));

				JSONArray jarritineraryflights = new JSONArray(
						moneyPrefs.getString("jarritineraryflights"));

				JSONArray jarrpaxdetails = new JSONArray(
						moneyPrefs.getString("jarrpaxdetails"));

				JSONArray jarrpayment = new JSONArray(
						moneyPrefs.getString("jarrpayment"));

				JSONObject jobjcontactdetails = new JSONObject(
						moneyPrefs.getString("jobjcontactdetails"));

				JSONObject jobcbtinput = new JSONObject(
						moneyPrefs.getString("jobcbtdetails"));

				JSONObject jGst = null;
				if (!moneyPrefs.getString("GSTJsnObj").isEmpty())
					jGst = new JSONObject(moneyPrefs.getString("GSTJsnObj"));
			
				JSONObject jobj = new JSONObject();
				jobj.put("Agent", jobjagentdet);
				jobj.put("Viaflag", "false");
				jobj.put("Credentials", null);
				jobj.put("Token",
						moneyPrefs.getString("strflighttoken"));
				jobj.put("Genraltkn", null);
				jobj.put("Adult",
						moneyPrefs.getString("adt_count"));
				jobj.put("Child",
						moneyPrefs.getString("chd_count"));
				jobj.put("Infant",
						moneyPrefs.getString("inf_count"));

				jobj.put("ItineraryFlights", jarritineraryflights);
				jobj.put("PaxDetails", jarrpaxdetails);
				jobj.put("FFNumber", frequentFlyerArray);

				jobj.put("MealsSSR", null);
				jobj.put("SeatsSSR", null);
				jobj.put("BaggSSR", null);
				jobj.put("OtherSSR", null);
				jobj.put("Payment", jarrpayment);
				jobj.put("AddressDetails", jobjcontactdetails);
				jobj.put("GstDetails", jGst);
				jobj.put("CBT_Input", jobcbtinput);
				jobj.put("FOPDetails", null);

				jobj.put("PaxCount",
						moneyPrefs.getString("adt_count")
								+ "|"
								+ moneyPrefs.getString("chd_count") + "|"
								+ moneyPrefs.getString("inf_count"));
				jobj.put("TripType", moneyPrefs.getString("triptype"));

				jobj.put("Currency", null);
				jobj.put("SegmentType", "D");
				jobj.put("TerminalType", "L");
				jobj.put("TourCode", "");
				jobj.put("BlockPNR", false);
				jobj.put("PaymentMode", paymentMode);
				jobj.put("PaymentrefID", null);
				jobj.put("BaseOrigin",
						moneyPrefs.getString("fromcity"));
				jobj.put("BaseDestination",
						moneyPrefs.getString("tocity"));
				jobj.put("ReBook", false);
				jobj.put("TrackId", "");

				// For example, a UPI selection gives paymentMode "P" and Track_Create true; a
				// credit selection gives "C" and false.
				if (paymentMode.equals("P")) {
					jobj.put("Track_Create", true);
				} else {
					jobj.put("Track_Create", false);
				}
				jobj.put("Multi_Track_Create", false);
				jobj.put("SegmentClass", false);
				jobj.put("BestBuyOption", "false");
				jobj.put("QueueFlag", null);
				jobj.put("Booking_Type", null);
				jobj.put("SegmentClass",
						moneyPrefs.getString("classtype"));
				jobj.put("Riya_balance_Check", "false");
				jobj.put("MONumber",
						moneyPrefs.getString("MO_Number"));
				
				/*** Security keys **/

				JSONArray Security = new JSONArray();
				JSONObject JSecuri = new JSONObject();
				JSecuri.put("UserName",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("UserID",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("Password",
						sharedPrefs.getString("Password", null)
								.toString());
				JSecuri.put("IP", "");
				JSecuri.put("SeqID", "");
				JSecuri.put("TerminalType", "M");

				Security.put(JSecuri);

				JSONObject jreq = new JSONObject(String.valueOf(jobj));

				TravelApiClient apiClient = new TravelApiClient(
						getApplicationContext());

				bookingResponse = new JSONObject();
				bookingResponse = apiClient.invokeBooking(jreq, endpointUrl);

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.cancel();
			try {
				try {
					// These reads stop at the first missing key, and fields after it keep their
					// earlier values. TrackId is read last, after the PNR.
					resultCode = bookingResponse.getString("ResultCode");
					errorMessage = bookingResponse.getString("Error");
					pnr = bookingResponse.getString("TravPNR");
					// trackId is saved here because TicketMessageTask sends it as pstrTrack_id.
					// The resume tasks never set it; on that path onCreate takes it from the
					// stored TrackID.
					trackId = bookingResponse.getString("TrackId");

				} catch (JSONException e) {

					e.printStackTrace();
				} catch (NullPointerException e) {
				}

				try {

					// Code "1" continues to the onward fee dialog. The onward tasks have no "8"
					// branch, so "8" and any other code lead to the search dialog.
					if (resultCode.equals("1")) {
						showManagementFeeOnwardDialog();
					} else {
						if (resultCode.equals("5")) {

							try {

								String track_id = bookingResponse
										.getString("TrackId");
								String PGUrl = bookingResponse
										.getString("pgurl");
								// The same TrackId is stored for both payment routes;
								// PaytmPaymentTask reads it back from MoneyPrefs as BookingTrack.
								moneyPrefs.putString("TrackID",
										track_id);
								moneyPrefs.putString("pgurl",
										PGUrl);

								if (paytmFlag.equals("T")) {

									new PaytmPaymentTask().execute();

								} else {

									Intent intent = new Intent(
											BookingFInal.this,
											Payment_Gateway.class);
									startActivity(intent);
									// finish closes this screen. Any later start of the activity
									// runs onCreate again, where the stored TrackID selects the
									// resume path.
									finish();
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						} else {
							showMessageDialogWithSearch(errorMessage);

						}
					}
				} catch (NullPointerException e) {
					showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				}
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (isInternetConnected()) {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/***************************************
	 * Return Domestic Direct Pay AsyncTask
	 **************************************************/
	public class ReturnPayBookingTask extends AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog;

		/**
		 * Domestic return form of OnwardPayBookingTask. It builds the same request from the return
		 * itinerary key, opens the return fee dialog on "1", and adds the "8" retry branch.
		 */
		public ReturnPayBookingTask() {

			progressDialog = new ProgressDialog(BookingFInal.this,
					R.style.Theme_MyDialog);
		}

		@Override
		protected String doInBackground(String... url) {
			try {

				moneyPrefs.getString("BookingRequest");

				JSONObject jobjagentdet = new JSONObject(
						moneyPrefs.getString("jobjagentdet"));

				// Uses the return itinerary, as ReturnDomesticBookingTask does; the rest of the
				// request matches OnwardPayBookingTask.
				JSONArray jarritineraryflights = new JSONArray(
						moneyPrefs.getString("jarritineraryflightsR"));

				JSONArray jarrpaxdetails = new JSONArray(
						moneyPrefs.getString("jarrpaxdetails"));

				JSONArray jarrpayment = new JSONArray(
						moneyPrefs.getString("jarrpayment"));

				JSONObject jobjcontactdetails = new JSONObject(
						moneyPrefs.getString("jobjcontactdetails"));

				JSONObject jobcbtinput = new JSONObject(
						moneyPrefs.getString("jobcbtdetails"));

				JSONObject jGst = null;

				if (!moneyPrefs.getString("GSTJsnObj").isEmpty())
					jGst = new JSONObject(moneyPrefs.getString("GSTJsnObj"));

				JSONObject request = new JSONObject();
				request.put("Agent", jobjagentdet);
				request.put("Viaflag", "false");
				request.put("Viaflag", "false");
				request.put("Credentials", null);
				request.put("Token",
						moneyPrefs.getString("strflighttoken"));
				request.put("Genraltkn", null);
				request.put("Adult", moneyPrefs.getString("adt_count"));
				request.put("Child", moneyPrefs.getString("chd_count"));
				request.put("Infant", moneyPrefs.getString("inf_count"));

				request.put("ItineraryFlights", jarritineraryflights);
				request.put("PaxDetails", jarrpaxdetails);
				request.put("FFNumber", frequentFlyerArray);

				request.put("MealsSSR", null);
				request.put("SeatsSSR", null);
				request.put("BaggSSR", null);
				request.put("OtherSSR", null);
				request.put("Payment", jarrpayment);
				request.put("AddressDetails", jobjcontactdetails);
				request.put("GstDetails", jGst);
				request.put("CBT_Input", jobcbtinput);
				request.put("FOPDetails", null);

				request.put(
						"PaxCount",
						moneyPrefs.getString("adt_count") + "|"
								+ moneyPrefs.getString("chd_count") + "|"
								+ moneyPrefs.getString("inf_count"));
				request.put("TripType", moneyPrefs.getString("triptype"));
				request.put("Currency", null);
				request.put("SegmentType", "D");
				request.put("TerminalType", "L");
				request.put("TourCode", "");
				request.put("BlockPNR", false);
				request.put("PaymentMode", paymentMode);
				request.put("PaymentrefID", null);
				request.put("BaseOrigin",
						moneyPrefs.getString("fromcity"));
				request.put("BaseDestination",
						moneyPrefs.getString("tocity"));
				request.put("ReBook", false);
				request.put("TrackId", "");

				if (paymentMode.equals("P")) {
					request.put("Track_Create", true);
				} else {
					request.put("Track_Create", false);
				}

				request.put("Multi_Track_Create", false);
				request.put("SegmentClass", false);
				request.put("BestBuyOption", "false");
				request.put("QueueFlag", null);
				request.put("Booking_Type", null);
				request.put("SegmentClass",
						moneyPrefs.getString("classtype"));
				request.put("Riya_balance_Check", "false");
				request.put("MONumber",
						moneyPrefs.getString("MO_Number"));

				/** Security keys **/

				JSONArray Security = new JSONArray();
				JSONObject JSecuri = new JSONObject();
				JSecuri.put("UserName",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("UserID",
						sharedPrefs.getString("Username", null)
								.toString());
				JSecuri.put("Password",
						sharedPrefs.getString("Password", null)
								.toString());
				JSecuri.put("IP", "");
				JSecuri.put("SeqID", "");
				JSecuri.put("TerminalType", "M");
				Security.put(JSecuri);

				JSONObject jreq = new JSONObject(String.valueOf(request));

				TravelApiClient apiClient = new TravelApiClient(
						getApplicationContext());

				bookingResponse = new JSONObject();
				bookingResponse = apiClient.invokeBooking(jreq, endpointUrl);

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.cancel();
			try {
				try {
					resultCode = bookingResponse.getString("ResultCode");
					errorMessage = bookingResponse.getString("Error");
					pnr = bookingResponse.getString("TravPNR");
					trackId = bookingResponse.getString("TrackId");

				} catch (JSONException e) {

					e.printStackTrace();
				} catch (NullPointerException e) {
				}

				try {

					// On success, the return fee dialog collects fees for both legs before the
					// ticket update.
					if (resultCode.equals("1")) {

						showManagementFeeReturnDialog();

					} else {
						if (resultCode.equals("5")) {

							try {

								String track_id = bookingResponse
										.getString("TrackId");
								String PGUrl = bookingResponse
										.getString("pgurl");
								moneyPrefs.putString("TrackID",
										track_id);
								moneyPrefs.putString("pgurl",
										PGUrl);

								if (paytmFlag.equals("T")) {

									new PaytmPaymentTask().execute();

								} else {

									Intent intent = new Intent(
											BookingFInal.this,
											Payment_Gateway.class);
									startActivity(intent);
									finish();
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						} else if (resultCode.equals("8")) {
							showMessageDialogWithRetry(errorMessage);

						} else {
							showMessageDialogWithSearch(errorMessage);
						}
					}
				} catch (NullPointerException e) {
					showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				}
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (isInternetConnected()) {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**********	PayTM Payment Task	*************************/

	public class PaytmPaymentTask extends AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog;

		/**
		 * Asks pgTrackDetails for UPI payment details tied to the stored booking TrackID and the
		 * confirmed amount. Status "01" stores the gateway link, the PG track ID and the token
		 * data in MoneyPrefs, starts the PayTM activity and finishes this one. Any other status
		 * shows the error with a route back to search.
		 */
		public PaytmPaymentTask() {
			progressDialog = new ProgressDialog(BookingFInal.this, R.style.Theme_MyDialog);
		}

		@Override
		protected String doInBackground(String... url) {
			try {

				JSONObject jobj = new JSONObject();
				JSONObject agent_details = new JSONObject();

				// The agent fields mix both stores: TerminalID comes from MoneyPrefs and the other
				// IDs from the "share" file. A missing Username throws NullPointerException at
				// toString, which skips the request.
				String sAgencyID = sharedPrefs.getString("AgencyID", null);
				String sTerminalID = moneyPrefs.getString("TerminalID");
				String sUserName = sharedPrefs.getString("Username", null).toString();
				String ProductCode = sharedPrefs.getString("Product_code", null);

				agent_details.put("AgentID", sAgencyID);
				agent_details.put("AgentType", sharedPrefs.getString("AgentType", null));
				agent_details.put("BOAID", sAgencyID);
				agent_details.put("BOATreminalID",sTerminalID);
				agent_details.put("ClientID", sAgencyID);
				agent_details.put("CoOrdinatorID", "");
				agent_details.put("TerminalId", sTerminalID);
				agent_details.put("UserName", sUserName);
				agent_details.put("Version", "");
				agent_details.put("Environment", "Android");
				agent_details.put("AppType", "B2B");
				agent_details.put("BranchID", sharedPrefs.getString("BranchID", null));
				agent_details.put("ProductID", sharedPrefs.getString("BranchID", null));
				agent_details.put("APIUSE", "");
				agent_details.put("APPCurrency", sharedPrefs.getString("Currency", null));
				agent_details.put("Airportid", "");
				agent_details.put("ProjectId", ProductCode);
				agent_details.put("Platform", "");
				agent_details.put("TerminalType", "L");
				agent_details.put("ipAddress", TravelApiClient.getLocalIpv4Address());
				agent_details.put("SequenceId", "11184122115");

				jobj.put("AgentDetails", agent_details);
				// BookingTrack is the TrackID that the booking task's code-5 branch saved just
				// before starting this task.
				jobj.put("BookingTrack", moneyPrefs.getString("TrackID"));
				jobj.put("ContactNo", moneyPrefs.getString("PSGNUM"));
				jobj.put("Emailid", moneyPrefs.getString("PSGMAL"));
				// The ticket amount and the total amount are both the trimmed ConfirmedAMT; the
				// two percentage fields are fixed at "5".
				jobj.put("TckAmount", moneyPrefs.getString("ConfirmedAMT").trim());
				jobj.put("TotAmount", moneyPrefs.getString("ConfirmedAMT").trim());
				jobj.put("PG_Serv_ChargePerc", "5");
				jobj.put("PG_Serv_TaxPerc", "5");
				jobj.put("FirstName", "");
				jobj.put("LastName", "");
				jobj.put("CardType", "UPI");
				jobj.put("BookingType", "B");
				jobj.put("PaymentType", "PAYTM");
				jobj.put("ProductType", "AIR");
				jobj.put("TransactionType", "B");

				TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

				bookingResponse = new JSONObject();
				// Overwrites bookingResponse, so the booking response is no longer held after this
				// call.
				bookingResponse = apiClient.pgTrackDetails(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.cancel();
			try {
				try {

					// This response is checked through Status, and only the two-character "01"
					// succeeds, not a ResultCode of "1". resultCode and errorMessage are reused to
					// hold it.
					resultCode = bookingResponse.getString("Status");
					errorMessage = bookingResponse.getString("Error");

					if (resultCode.equals("01")) {

						paymentLink = bookingResponse.getString("PaymentGatewayLink");
						pgTrackId = bookingResponse.getString("PGTrackID");

						String PayAut = bookingResponse.getString("paymentauthorization");
						String MerchandId = bookingResponse.getString("MerchandId");
						String Amount = bookingResponse.getString("Amount");
						String Token = bookingResponse.getString("Token");

						// The PG track ID goes into both PGID and PG_TrackID. PGID is what a
						// resumed booking later sends as PaymentrefID.
						moneyPrefs.putString("PGID", pgTrackId);
						moneyPrefs.putString("PG_TrackID", pgTrackId);
						moneyPrefs.putString("PGLink", paymentLink);

						moneyPrefs.putString("paymentAuthURL", PayAut);
						moneyPrefs.putString("PGMerchandId", MerchandId);
						moneyPrefs.putString("PGAmount", Amount);
						moneyPrefs.putString("PGToken", Token);

						moneyPrefs.putString("UPITOPUP","");

						Intent intent = new Intent(BookingFInal.this,PayTM.class);
						startActivity(intent);
						finish();

					} else {
						showMessageDialogWithSearch(errorMessage);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				}
			} catch (NullPointerException e) {
				showTitledMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (isInternetConnected()) {
				progressDialog = LoadingDialog.create(BookingFInal.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
			}
		}

	}
}
