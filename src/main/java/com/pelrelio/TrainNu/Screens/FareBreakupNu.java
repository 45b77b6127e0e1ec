/*
 * Shows the fare breakdown of a chosen train from a JSON reply stored in preferences and, once the
 * user confirms, requests boarding stations before opening the passenger screen. onCreate fills
 * the views, saves booking details parsed from that JSON into preferences, and then wires the
 * click handlers. The submit handler resets the passenger and GST preferences and the passenger
 * rows, then opens a reusable confirmation dialog. Its yes button starts FareRequestTask, which
 * builds the request on a background thread and passes the reply, status code and error message to
 * onPostExecute through the activity's fields. A code of "1" stores the boarding list and
 * reference number and moves on; any other result shows a dialog.
 */
package com.pelrelio.TrainNu.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.R;

import base.BaseActivity;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import app.net2.TravelApiClient;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is held in fields because the click listeners, the dialogs and FareRequestTask
 * all read and write it after onCreate returns.
 */
public class FareBreakupNu extends BaseActivity {
	LinearLayout backLayout;
	TextView baseRateText, reservationChargeText, superChargeText, takkalChargeText, serviceTaxText, commissionText, totalRateText, 
			fareAmountText, originText, destinationText, cateringChargeText;
	Button submitButton;
	MoneyPrefs prefs;
	Dialog dialog;
	/**
	 * These start empty. refNumber is filled from the stored fare JSON, and doInBackground resets
	 * the other two on each run.
	 */
	String responseCode = "", errorMessage = "", refNumber = "";
	/**
	 * response and status carry the server reply from doInBackground to onPostExecute, because the
	 * task always returns null as its result.
	 */
	JSONObject response,status;RacDatabaseHelper db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlightUtils.setupActivityWindow(this);
		FlightUtils.addActivity(this);
		setContentView(R.layout.activity_fare_breakup_nu);

		// This order is required. The views exist only after setContentView, and setClickListeners
		// uses backLayout and submitButton, which loadFareBreakup assigns.
		loadFareBreakup();
		setClickListeners();
	}
	
	/**
	 * Binds the views, then parses the stored fare JSON. It copies seat preferences, meal, senior
	 * allowance, address flag, reference number and total amount into preferences and shows each
	 * charge formatted as currency.
	 */
	public void loadFareBreakup() {
		prefs = MoneyPrefs.getInstance(this);
		db=new RacDatabaseHelper(this);
		backLayout = (LinearLayout) findViewById(R.id.linback);
		baseRateText = (TextView) findViewById(R.id.txt_base_rate_val);
		reservationChargeText = (TextView) findViewById(R.id.txt_res_charge_val);
		cateringChargeText = (TextView) findViewById(R.id.txtcateringchrg);
		superChargeText = (TextView) findViewById(R.id.txt_supr_chrg_val);
		takkalChargeText = (TextView) findViewById(R.id.txt_takkal_chrg_val);
		serviceTaxText = (TextView) findViewById(R.id.txt_service_tax_val);
		commissionText = (TextView) findViewById(R.id.txt_commission_val);
		totalRateText = (TextView) findViewById(R.id.txt_tot_rate_val);
		fareAmountText = (TextView) findViewById(R.id.txt_fare_amount);
		submitButton = (Button) findViewById(R.id.but_submit);
		originText = (TextView) findViewById(R.id.txt_org);
		destinationText = (TextView) findViewById(R.id.txt_des);

		originText.setText(prefs.getString("TRAIN_F_CODE"));
		destinationText.setText(prefs.getString("TRAIN_T_CODE"));
		
		// The single dialog is created here and reused by showConfirmationPopup. requestFeature
		// must run before any content is set, which is why it happens before the first
		// setContentView on the dialog.
		dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// Any missing key or non-numeric amount in the stored "TrainRES_sub" JSON ends this block,
		// shows an error and disables submit, so the fields not yet set keep their layout text and
		// later prefs are not written.
		try {
			JSONObject seatObject = null,fareObject;
			String fareBreakup = prefs.getString("TrainRES_sub");
			JSONObject gfareBreakup = new JSONObject(fareBreakup);
			JSONArray availArray = gfareBreakup.getJSONArray("AVD");
			updateAvailability(availArray);
			fareObject = gfareBreakup.getJSONObject("FRD");
			seatObject = gfareBreakup.getJSONObject("BKC");
			JSONArray seatPre = seatObject.getJSONArray("BPR");
			// BPR is stored as its JSON array text so that later screens can parse it again.
			prefs.putString("Train_seat_prefference", seatPre.toString());
			String mealFood = seatObject.getString("MEL");
			String juicer = seatObject.getString("SCA");
			
			prefs.putString("T_Meal", mealFood);
			prefs.putString("T_SeniorAllow", juicer);
			prefs.putString("T_ShowAddress", seatObject.getString("CAD"));
			// refNumber is kept in a field as well as in preferences, because FareRequestTask
			// sends it as RefNumber.
			refNumber = gfareBreakup.getString("RFN");
			prefs.putString("TrainRefNumber",refNumber);
			
			// Each amount is read as a string and parsed. A value such as "1500.5" becomes 1500.5,
			// while text like "NA" throws and ends the block.
			Double bFare = Double.valueOf(fareObject.getString("BFR"));
			Double reservationCharg = Double.valueOf(fareObject.getString("REC"));
			Double supCharg = Double.valueOf(fareObject.getString("SFC"));
			Double takkal = Double.valueOf(fareObject.getString("TKC"));
			Double tax = Double.valueOf(fareObject.getString("STX"));
			Double comission = Double.valueOf(fareObject.getString("CMM"));
			Double total = Double.valueOf(fareObject.getString("DTF"));
			Double Catering=Double.valueOf(fareObject.getString("CC"));
			
			// The raw DTF string is stored, not the formatted one, so later code gets a plain
			// number without a symbol or grouping.
			prefs.putString("TrainAmount", fareObject.getString("DTF"));
			// An en-IN currency format shows rupee amounts with two fraction digits. For example,
			// 1500.5 is shown as 1,500.50 with the currency sign.
			String baserate = NumberFormat.getCurrencyInstance(new Locale(
					"en", "IN")).format(bFare);
			String reservationCharges = NumberFormat.getCurrencyInstance(
					new Locale("en", "IN")).format(reservationCharg);
			String superCharges = NumberFormat.getCurrencyInstance(
					new Locale("en", "IN")).format(supCharg);
			String takkalCharges = NumberFormat.getCurrencyInstance(
					new Locale("en", "IN")).format(takkal);
			String taxs = NumberFormat.getCurrencyInstance(new Locale("en",
					"IN")).format(tax);
			String comissions = NumberFormat.getCurrencyInstance(new Locale(
					"en", "IN")).format(comission);
			String totals = NumberFormat.getCurrencyInstance(
					new Locale("en", "IN")).format(total);
			String CateringCharge = NumberFormat.getCurrencyInstance(new Locale(
					"en", "IN")).format(Catering);
			baseRateText.setText(baserate);
			reservationChargeText.setText(reservationCharges);
			superChargeText.setText(superCharges);
			takkalChargeText.setText(takkalCharges);
			serviceTaxText.setText(taxs);
			commissionText.setText(comissions);
			totalRateText.setText(totals);
			// The total and the fare amount both show DTF.
			fareAmountText.setText(totals);
			cateringChargeText.setText(CateringCharge);
		} catch (Exception ex) {
			// Disabling submit stops a booking request from starting when the fare data could not
			// be shown.
			submitButton.setEnabled(false);
			showErrorDialog("Unable to load fare details,\n Please try again.!\n");
		}
	}
	
	/**
	 * Compares each availability entry's DTE date with FlightUtils.airlineName using the two date
	 * patterns, and copies that entry's AVS into FlightUtils.bookingStatus on a match.
	 */
	public void updateAvailability(JSONArray availArray) {
		try {
			// Every entry is checked, so when several dates match, the last match wins. An entry
			// missing DTE or AVS throws, which stops the loop but keeps any status already set.
			for (int i = 0; i < availArray.length(); i++) {
				JSONObject availability = availArray.getJSONObject(i);
				String journeyDate = availability.getString("DTE");
				String currentStatus = availability.getString("AVS");
				
				// If both dates are same update bookingstatus with
				// currentstatus
				if (FlightUtils.datesEqual(FlightUtils.airlineName, journeyDate,
						"EEE, dd MMM yyyy", "dd-M-yyyy") == true) {
					FlightUtils.bookingStatus = currentStatus;
				}
			}
		} catch (Exception e) {
			new StringBuilder().append("==").append(e);
		}
	}
	
	public void setClickListeners() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed(); 
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the GST and passenger details from any earlier booking, so the passenger
				// screen starts from empty defaults. The passenger reference is reset to "0" and
				// the GST flag to "False".
				prefs.putString("Train_GSTNumber", "");
				prefs.putString("Train_NameOfGST", "");
				prefs.putString("Train_GSTAddress", "");
				prefs.putString("Train_GSTStreet", "");
				prefs.putString("Train_GSTArea", "");
				prefs.putString("Train_PINCode", "");
				prefs.putString("Train_State", "");
				prefs.putString("Train_City", "");
				prefs.putString("Train_GST-Entered", "False");
				prefs.putString("ArrTrainPaxRef", "0");
				prefs.putString("ArrTrainName", "");
				prefs.putString("ArrTrainAge", "");
				prefs.putString("ArrTrainGendre", "");
				prefs.putString("ArrTrainPassport","");
				prefs.putString("T_ReservationID", "");
				prefs.putString("T_AutoUpgrade","");
				prefs.putString("T_ConfBerth", "");
				prefs.putString("T_CoachID", "");
				
				// With cached passengers, the rows are kept but each is reset to status "NC".
				// Otherwise, all train passenger rows are deleted.
				if(FlightUtils.isCached == true){
					Cursor courserTrn=db.getTrainPassengerRows();
					
					// The ids used are 1 to the row count. For example, 3 rows update ids "1", "2"
					// and "3", so rows are matched by position rather than by values read from the
					// cursor.
					for(int i=0;i<courserTrn.getCount();i++){
						new StringBuilder().append("getCount----").append(i).toString();
						
						int n=i+1;
						db.updatePassengerStatus(String.valueOf(n), "", "NC");
					}
					courserTrn.close();
				}else{
					db.clearTrainPassengers();
				}
				
				// The booking request is not sent here. It starts only from the popup's yes
				// button.
				showConfirmationPopup();
			}
		});
	}
	
	/**
	 * Shows a server message in a dialog that cannot be cancelled and closes only with Ok. When
	 * the network is down, a toast is also shown, but the dialog still appears.
	 */
	protected void showInfoDialog(String errMessage) {
		if (FlightUtils.isNetworkAvailable(FareBreakupNu.this) == false) {
			Toast.makeText(getApplicationContext(),
					"Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(FareBreakupNu.this);
		builder.setCancelable(false);
		LinearLayout my_layout = new LinearLayout(FareBreakupNu.this);
		my_layout.setOrientation(LinearLayout.VERTICAL);
		
		//custom title
		final RelativeLayout titlelayout = new RelativeLayout(FareBreakupNu.this);
		titlelayout.setGravity(Gravity.CENTER);
		final TextView title = new TextView(FareBreakupNu.this);
		RelativeLayout.LayoutParams textViewDetails = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		title.setLayoutParams(textViewDetails);
		title.setGravity(Gravity.CENTER_VERTICAL);
		textViewDetails.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		final TextView image = new TextView(FareBreakupNu.this);
		title.setText("Booking Portal");
		title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
		
		image.setBackgroundResource(R.drawable.ic_riya_logo);
		
		// Sizes here are raw pixels, such as 25 px text and an 80 px title height, so their
		// physical size changes with screen density.
		title.setTextSize(
				TypedValue.COMPLEX_UNIT_PX, 25);
		
		title.setPadding(40, 5, 10, 5);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		
		RelativeLayout.LayoutParams imageDetails = new RelativeLayout.LayoutParams(
				80, 80);
		
		imageDetails.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		image.setLayoutParams(imageDetails);
		titlelayout.addView(title);
		titlelayout.addView(image);
		my_layout.addView(titlelayout);
		
		final TextView message = new TextView(FareBreakupNu.this);
		message.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);
		
		
		message.setText(errMessage);
		my_layout.addView(message);
		
		builder.setView(my_layout);
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Uses the same layout as showInfoDialog but with a red title color and no network check. The
	 * right-hand view has no background, so it only reserves an 80 by 80 space.
	 */
	public void showErrorDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		
		LinearLayout my_layout = new LinearLayout(this);
		my_layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titlelayout = new RelativeLayout(this);
		titlelayout.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		
		RelativeLayout.LayoutParams textViewDetails = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		title.setLayoutParams(textViewDetails);
		title.setGravity(Gravity.CENTER_VERTICAL);
		textViewDetails.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.setText("Booking Portal");
		title.setTextColor(getResources().getColor(R.color.redmix));
		
		title.setTextSize(
				TypedValue.COMPLEX_UNIT_PX, 25);
		
		title.setPadding(40, 5, 10, 5);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		
		TextView image = new TextView(this);
		RelativeLayout.LayoutParams imageDetails = new RelativeLayout.LayoutParams(
				80, 80);
		imageDetails.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		image.setLayoutParams(imageDetails);
		titlelayout.addView(title);
		titlelayout.addView(image);
		my_layout.addView(titlelayout);
		
		TextView msg = new TextView(this);
		
		msg.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		msg.setPadding(40, 10, 40, 10);
		msg.setGravity(Gravity.CENTER);
		msg.setText(message);
		my_layout.addView(msg);
		
		builder.setView(my_layout);
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Replacing the content view each time lets the one dialog field be shown again on later
	 * submits.
	 */
	public void showConfirmationPopup() {
		dialog.setContentView(R.layout.popup_train_confirmation);
		dialog.setCancelable(false);
		
		TextView confirmationNote = (TextView) dialog
				.findViewById(R.id.txt_note);
		
		Button yes = (Button) dialog.findViewById(R.id.button1);
		Button no = (Button) dialog.findViewById(R.id.button2);
		LinearLayout p_close=(LinearLayout)dialog.findViewById(R.id.p_close);
		
		String note = "For All railway tickets it is mandatory to enter passenger mobile number, If any PNR found with incorrect details such as wrong number, "
				+ "Landline number etc. Then IRCTC may come with a penalty.\n";
		confirmationNote.setText(note);
		
		p_close.setOnClickListener(new View.OnClickListener()
		  {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					
				}				  
		  });
		
		// The request starts only when ensureSessionLoaded returns true. Otherwise the popup
		// closes and nothing is sent.
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				boolean ensured = FlightUtils.ensureSessionLoaded(FareBreakupNu.this);
				
				if (ensured == true) {
					new FareRequestTask().execute();
				}
			}
		});
		
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// A transparent background removes the default window background so only
		// the popup layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The animation and transparent background are set before show so that they apply to this
		// showing.
		dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
		dialog.show();
	}
	
	/**
	 * Sends the boarding station request off the UI thread. onPreExecute shows progress,
	 * doInBackground builds the payload and parses the status, and onPostExecute acts on
	 * responseCode.
	 */
	public class FareRequestTask extends AsyncTask<String, Integer, String> {
		/**
		 * This themed dialog is replaced in onPreExecute when the network is up. When it is down,
		 * onPreExecute returns early and doInBackground still runs, so onPostExecute cancels a
		 * dialog that was never shown.
		 */
		ProgressDialog progress = new ProgressDialog(FareBreakupNu.this,
				R.style.Theme_MyDialog);
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			//...Cancel progress dialog.
			
			progress.cancel();
			try {
				// Only "1" counts as success. An empty code, for example after no reply, goes to
				// showInfoDialog with the default no-response message.
				if (responseCode.equals("1")) {
					
					db.close();
					
					// An all-empty GST object is stored so that later screens find every GST key
					// present.
					JSONObject gstObject=new JSONObject();
					
					try {
						gstObject.put("GSTNumber", "");
						gstObject.put("NameOfGST", "");
						gstObject.put("Address", "");
						gstObject.put("Street", "");
						gstObject.put("Area", "");
						gstObject.put("PINCode", "");
						gstObject.put("State", "");
						gstObject.put("City", "");					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					prefs.putString("Jsb_GST", gstObject.toString().trim());
					
					// A reply without BST or RFN throws here and is reported through the catch
					// below as a connection error, so navigation does not happen.
					JSONArray tb_boardingArray = response.getJSONArray("BST");
					prefs.putString("TrainBoardResponce",
							tb_boardingArray.toString().trim());
					
					//...Get refernce number.
					
					String refernceNumber = response.getString("RFN");
					// This overwrites the reference number saved in loadFareBreakup with the one
					// returned by the server.
					prefs.putString("TrainRefNumber", refernceNumber.trim());
					
					//...navigate to passanger details page.
					
					Intent intent = new Intent(FareBreakupNu.this, TrainPassengerNu.class);
					startActivity(intent);
					
					overridePendingTransition(R.anim.fade_in,
							R.anim.activity_close_fadeout);
				} else {
					
					//...Show error message.
					
					showInfoDialog(errorMessage);
				}
				
			} catch (Exception e) {
				//...Server connection failed.

				showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
				new StringBuilder().append("-----No Response From Server--------").append(e.toString()).toString();				
			}
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			//...Check for internet connection.
			
			boolean internetFlag = FlightUtils.isNetworkAvailable(FareBreakupNu.this);
			
			if (internetFlag == false) {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
				
				return;
			}
			
			//...Display progress dialog.
			
			progress = LoadingDialog.create(FareBreakupNu.this);
			// A transparent window background shows only the loading dialog's own layout. It
			// cannot be cancelled, so the user waits until onPostExecute cancels it.
			progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progress.setIndeterminate(true);
			
			progress.setCancelable(false);
			progress.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Resetting both values on each run stops a previous run's code or message from
			// leaking into this one.
			responseCode = "";
			errorMessage = "No response from server, please try again.";
			try {
				JSONObject agentDetail = new JSONObject();
				
				agentDetail.put("AgentID", FlightUtils.agencyId);
				agentDetail.put("TerminalID", FlightUtils.terminalId);
				agentDetail.put("UserName", FlightUtils.username);
				agentDetail.put("AppType", "B2B");
				agentDetail.put("Version", "");
				agentDetail.put("BranchID", FlightUtils.branchId);
				agentDetail.put("Environment", "M");
				agentDetail.put("ClientID", FlightUtils.agencyId);
				agentDetail.put("WinyatraId", "");
				agentDetail.put("AgentType", FlightUtils.agentType);
				agentDetail.put("IssuingPosId", FlightUtils.agencyId);
				agentDetail.put("IssuingPosTId", FlightUtils.terminalId);
				agentDetail.put("IssuingBranchId", FlightUtils.branchId);
				agentDetail.put("UserTrackId", "");
				// With org.json, put with a null value removes the key, so these entries are left
				// out of the sent payload.
				agentDetail.put("ProductType", null);
				agentDetail.put("EMP_ID", null);
				agentDetail.put("COST_CENTER", null);
				agentDetail.put("Ipaddress", null);
				agentDetail.put("Sequence", null);
				agentDetail.put("Bargain_Cred", null);
				agentDetail.put("Personal_Booking", null);
				agentDetail.put("GST_FLAG", null);
				agentDetail.put("Platform", null);
				agentDetail.put("ProjectID", null);
				
				// The trip details come from the preferences saved by earlier screens, and the key
				// names are sent exactly as written.
				JSONObject fareRequest = new JSONObject();
				fareRequest.put("TrainNo",
						prefs.getString("TrainNo"));
				fareRequest.put("Depart",
						prefs.getString("TRAIN_F_CODE"));
				fareRequest.put("Arrival",
						prefs.getString("TRAIN_T_CODE"));
				fareRequest.put("JouneryDate",
						prefs.getString("TRAIN_Date"));
				fareRequest.put("Class",
						prefs.getString("TrainClass"));
				fareRequest.put("Quota",
						prefs.getString("TrainQuota"));
				fareRequest.put("SegRef", "1");
				fareRequest.put("TrainName",
						prefs.getString("TrainName"));
				fareRequest.put("ReservationMode", "B2B_WEB_OTP");
				
				//...Form Json Post String
				
				JSONObject FlightbargainObject = new JSONObject();
				FlightbargainObject.put("AgentDetail", agentDetail);
				FlightbargainObject.put("FareRequest", fareRequest);
				FlightbargainObject.put("Platform", "R");
				FlightbargainObject.put("Stock", "IRCTC");
				// This is the reference number read in loadFareBreakup. It stays empty if parsing
				// failed before RFN was read.
				FlightbargainObject.put("RefNumber", refNumber);
				
				new StringBuilder().append("------").append(FlightbargainObject).toString();
				
				TravelApiClient client = new TravelApiClient(
						getApplicationContext());
				
				// Starting from an empty object means that, when the network is down or the call
				// throws, the STU lookup below fails and responseCode stays empty.
				response = new JSONObject();
				
				boolean flag = FlightUtils.isNetworkAvailable(FareBreakupNu.this);
				
				if (flag == true) {
					try {
						new StringBuilder().append("------")
								.append(FlightbargainObject).toString();
						
						// If this returns null, the equals call below throws, and the catch leaves
						// the defaults set at the start of the run.
						response = client.getBoardingStation(
								FlightbargainObject, "");
						
						new StringBuilder().append("------")
								.append(response.toString()).toString();
					} catch (NullPointerException ne) {
						new StringBuilder().append("-----No Response From Server----AAAA----").append(ne).toString();
					}
				}
			} catch (Exception e) {
				// Any failure while building the payload also falls back to an empty reply.
				response = new JSONObject();
			}
			
			try {
				// response is a JSONObject, so these comparisons with "" and null are always true
				// for it; a reply without "STU" is caught below and leaves responseCode empty and
				// the no-response message, as set at the start.
				if (!response.equals("") && !response.equals(null)) {
					//...Now flitering json data
				
					status = response.getJSONObject("STU");
				
					// RSC is read before ERR, so a status with RSC but no ERR still sets the code
					// and keeps the default message.
					responseCode = status.getString("RSC");
				
					errorMessage = status.getString("ERR");
				} else {
					Toast.makeText(getApplicationContext(),
							"No response from server, please try again.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				new StringBuilder().append("----JSONException-----22222---").append(e).toString();
			}
			return null;
		}
		
	}
}
