package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import app.net2.TravelApiClient;
import app.util.FlightUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends FragmentActivity {

	TextView fromCityView, toCityView, traveldateView,
			returnDateView,  adultCountView, childCountView,
			infantCountView, airlineView;
	LinearLayout adultsLayout;
	Boolean directFlightOnly, isStudentFare, isArmyFare, flagS;
	boolean isLoading;
	String tripType, fromCity, toCity, fromDate, toDate, cabinClass,
			preferredAirlines, adultCount, childCount, infantCount,
			appVersion = "", returnDateCode, passengerTypes = "ADT", userName,
			bookingRef, resultCode, errorCode, flightCount, fscLccStatus,
			cachedSessionId, cabinCodeX, departDateCodeUnused, authKey;
	MoneyPrefs sessionStore;
	JSONArray flightOptions;
	JSONObject response;
	SharedPreferences prefs;
	int year, month, day, departYear, departMonth, departDay, passengerCount, selectedPosition;

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case 0:

			final DatePickerDialog departDatePicker = new DatePickerDialog(this,
					3, departDateListener, year, month, day) {
				@Override
				public void onDateChanged(DatePicker datePicker, int changedYear,
						int changedMonth, int changedDay) {
					System.out.println(changedYear + "--------" + year);
					if (changedYear > year + 1) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					}

					if (changedYear < year) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					}

					if (changedMonth < month && changedYear == year) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					}

					if (changedDay < day && changedYear == year
							&& changedMonth == month) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					} else {
						returnDateListener.onDateSet(datePicker, changedYear,
								changedMonth, changedDay);
					}
				}
			};

			departDatePicker.setTitle("Departure Date");

			return departDatePicker;

		case 1:

			final DatePickerDialog returnDatePicker = new DatePickerDialog(this,
					3, returnDateListener, departYear, departMonth, departDay) {
				@Override
				public void onDateChanged(DatePicker datePicker, int changedYear,
						int changedMonth, int changedDay) {
					if (changedYear > year + 1) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}

					if (changedYear < departYear) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}

					if (changedMonth < departMonth
							&& changedYear == departYear) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}

					if (changedDay < departDay && changedYear == departYear
							&& changedMonth == departMonth) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}
				}
			};

			returnDatePicker.setTitle("Return Date");

			return returnDatePicker;

		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener departDateListener;
	private DatePickerDialog.OnDateSetListener returnDateListener;

	@Override
	public void onPause() {
		super.onPause();
		FlightUtils.setSecureFlag(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FlightUtils.clearSecureFlag(this);
	}

	// *****task for airportType*********//
	public class SearchFlightsTask extends AsyncTask<String, Integer, String>

	{

		ProgressDialog progressDialog;
		
		public SearchFlightsTask() {
            progressDialog = new ProgressDialog(Riya_Flight_Search.this,R.style.Theme_MyDialog
                    );
        }

		@Override
		protected String doInBackground(String... params) {

			fromCity = fromCityView.getText().toString().trim();
			toCity = toCityView.getText().toString().trim();
			fromDate = sessionStore.getString("DateFromFm");
    new StringBuilder().append("1010101010").append(fromDate);
			toDate = returnDateCode;
			adultCount = adultCountView.getText().toString().trim();
			childCount = childCountView.getText().toString().trim();
			infantCount = infantCountView.getText().toString().trim();
			cabinClass = cabinClass;

			try {

				JSONObject agd = new JSONObject();
				agd.put("AGI", null);
				agd.put("CID", prefs.getString("AgencyID", null));
				agd.put("TRI", null);
				agd.put("UN", userName);
				agd.put("APP", "B2B");
				agd.put("SID", "I");
				agd.put("VER", appVersion);
				agd.put("ENV", "Android");
				agd.put("BID", prefs.getString("AgencyID", null));
				agd.put("BTID", sessionStore.getString("TerminalID"));
				agd.put("AGTYP", prefs.getString("AgentType", null));
				agd.put("CORID", "");
				agd.put("SID", "I");
				agd.put("BRID", prefs.getString("BranchID", null));
				agd.put("IBRID", prefs.getString("BranchID", null));
				agd.put("EMID", "");
				agd.put("CTCTR", "");
				agd.put("IP", null);
				agd.put("seq", null);
				agd.put("BRG", null);
				agd.put("PBK", null);
				agd.put("GFL", null);
				agd.put("Platform", "B");
				agd.put("ProjectID", prefs.getString("Product_code", null));
				agd.put("UID", null);
				agd.put("Group_ID", "");

				agd.put("APPCurrency", prefs.getString("Currency", null));

				// AVR ARRAY

				JSONArray avr = new JSONArray();
				sessionStore.putString("fromcity", fromCity);
				sessionStore.putString("tocity", toCity);
				sessionStore.putString("fromdate", fromDate);
				sessionStore.putString("todate", toDate);
				sessionStore.putString("psgclass", cabinClass);

				sessionStore.putString("triptypes", tripType);

				if (tripType.equals("O")) {

					JSONObject s1 = new JSONObject();

					s1.put("DSN", fromCity);
					s1.put("ASN", toCity);
					s1.put("FLD", fromDate);
					s1.put("FCO", cabinClass);
					s1.put("FTE", "N");

					s1.put("isStudentFare", isStudentFare);
					s1.put("isArmyFare", isArmyFare);
					s1.put("isSnrCitizenFare", flagS);

					avr.put(s1);

				}

				else if (tripType.equals("R")) {

					JSONObject s1 = new JSONObject();

					s1.put("DSN", fromCity);
					s1.put("ASN", toCity);
					s1.put("FLD", fromDate);
					s1.put("FCO", cabinClass);
					s1.put("FTE", "N");

					s1.put("isStudentFare", isStudentFare);
					s1.put("isArmyFare", isArmyFare);
					s1.put("isSnrCitizenFare", flagS);

					avr.put(s1);

					JSONObject s2 = new JSONObject();

					s2.put("DSN", toCity);
					s2.put("ASN", fromCity);
					s2.put("FLD", toDate);
					s2.put("FCO", cabinClass);
					s2.put("FTE", "N");

					
					  s1.put("isStudentFare", isStudentFare);
					  s1.put("isArmyFare",isArmyFare);
					  s1.put("isSnrCitizenFare", flagS);
					 

					avr.put(s2);

					int FgDate = Integer.parseInt(toDate);
					int FrDate = Integer.parseInt(fromDate);
					int AvrStayDates = FgDate - FrDate;
					new StringBuilder().append("14114141414141414").append(AvrStayDates);

				}

				// PSG OBJECT

				JSONObject psg = new JSONObject();

				passengerCount = Integer.parseInt(adultCount)
						+ Integer.parseInt(childCount)
						+ Integer.parseInt(infantCount);

				psg.put("PXC", passengerCount);

				sessionStore.putString("PCount", String.valueOf(passengerCount));

				JSONArray pxr = new JSONArray();
				JSONObject ad = new JSONObject();

				ad.put("PXT", "ADT");
				ad.put("PXQ", adultCount);

				pxr.put(ad);

				if (Integer.parseInt(childCount) > 0) {

					passengerTypes += ",CHD";

					JSONObject ch = new JSONObject();

					ch.put("PXT", "CHD");
					ch.put("PXQ", childCount);

					pxr.put(ch);

				}

				if (Integer.parseInt(infantCount) > 0) {

					passengerTypes += ",INF";

					JSONObject in = new JSONObject();

					in.put("PXT", "INF");
					in.put("PXQ", infantCount);

					pxr.put(in);

				}

				psg.put("PXR", pxr);

				new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));

				new StringBuilder().append("FFFFFFFFFF").append(preferredAirlines);

				JSONObject searchFlightObject = new JSONObject();

				// CAT key

				String Catkey = sessionStore.getString("Threadkey");

				Catkey = Catkey.replace("|", ",");

				new StringBuilder().append("16161616161616161").append(sessionStore.getString("Threadkey"));

				if (airlineView.getText().toString().trim().equals("Preferred Airlines")) {
					preferredAirlines = "[]";
				} else {

					if (airlineView.getText().toString().trim().equals("ALL"))
						preferredAirlines = "[]";

					else
						preferredAirlines = "["
								+ airlineView.getText().toString() + "]";

				}

				new StringBuilder().append("16161616161qqq616161--").append(preferredAirlines);

				// FLO ARRAY (For Prefered Airline )

				if (preferredAirlines != null) {

					flightOptions = new JSONArray(preferredAirlines);

				} else {

					flightOptions = new JSONArray(new ArrayList<String>());

				}
				sessionStore.putString("FLO-Length", flightOptions.toString());

				sessionStore.putString("CAT", Catkey);
				sessionStore.putString("AGD", String.valueOf(agd));
				sessionStore.putString("AVR", String.valueOf(avr));
				sessionStore.putString("PSG", String.valueOf(psg));

				sessionStore.putString("FLO", String.valueOf(flightOptions));
				sessionStore.putString("TRP", tripType);
				sessionStore.putString("strSendDirectFlight",
						String.valueOf(directFlightOnly));
				sessionStore.putString("strSendFscLcc", fscLccStatus);

				searchFlightObject.put("CAT", Catkey);
				searchFlightObject.put("AGD", agd);
				searchFlightObject.put("AVR", avr);
				searchFlightObject.put("PSG", psg);
				searchFlightObject.put("CYC", "INR");
				searchFlightObject.put("FLO", flightOptions);
				searchFlightObject.put("TRP", tripType);
				searchFlightObject.put("SEG", "I");
				searchFlightObject.put("HOS", "false");
				searchFlightObject.put("MRF", "false");
				searchFlightObject.put("Stock", "1A");
				searchFlightObject.put("WTL", "false");
				searchFlightObject.put("DSC", "false");
				searchFlightObject.put("DCF", "N");
				searchFlightObject.put("CMF", "Y");

				searchFlightObject.put("Paxfare", "false");
				searchFlightObject.put("DFT", directFlightOnly);
				searchFlightObject.put("FCG",
						fscLccStatus.equals("ALL") ? null : fscLccStatus);

				JSONArray agnLoginArray = new JSONArray();
				JSONObject agnLoginObject = new JSONObject();

				agnLoginObject.put("UserName",
						prefs.getString("Username", null));
				agnLoginObject.put("UserID", prefs.getString("Username", null));
				agnLoginObject.put("Password",
						prefs.getString("Password", null));
				agnLoginObject.put("IP", "");
				agnLoginObject.put("SeqID", "");
				agnLoginObject.put("TerminalType", "M");

				agnLoginArray.put(agnLoginObject);

				// ****************Actual
				// Invocation**************************//

				TravelApiClient client = new TravelApiClient(getApplicationContext());
				response = new JSONObject();

				if (isInternetAvailable()) {
					try {
						
						new StringBuilder().append("------").append(authKey);
						new StringBuilder().append("9999999999").append(searchFlightObject.toString());

						response = client.checkAirportType(searchFlightObject,
								authKey);
					} catch (NullPointerException e) {
					}
				} else {

					Toast.makeText(getApplicationContext(),
							"Internet connection has been disconnected...",
							Toast.LENGTH_SHORT).show();

				}

				if (!response.equals("") && !response.equals(null)) {

					resultCode = response.getString("ResultCode");
					errorCode = response.getString("Error");
					flightCount = response.getString("_FAvail")
							.trim();

					new StringBuilder().append("----FlightCount-----22222---").append(flightCount);

				} else {

					Toast.makeText(getApplicationContext(),
							"No response from server, please try again.",
							Toast.LENGTH_SHORT).show();

				}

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

				isLoading = false;

				if (resultCode.equals("1")) {

					if (errorCode.equals("D")) {
						if (cabinCodeX.equals("RS")) {
							sessionStore.putString("SectorChk", "I");
							FlightAvailabilityTask flightAvailabilityTask = new FlightAvailabilityTask();
							flightAvailabilityTask.execute();

						} else {
							if (tripType.equals("O")) {

								sessionStore.putString("SectorChk", "I");

								sessionStore.putString("SMSchkItern", "D");

								FlightAvailabilityTask flightAvailabilityTask = new FlightAvailabilityTask();
								flightAvailabilityTask.execute();

							} else if (tripType.equals("R")) {

								new StringBuilder().append("===").append(cabinCodeX);
								sessionStore.putString("SectorChk", "D");

								Intent i = new Intent(Riya_Flight_Search.this,
										FlightListSMPR.class);
								startActivity(i);

								overridePendingTransition(R.anim.fade_in,
										R.anim.activity_close_fadeout);
							}
						}
					} else if (errorCode.equals("I")) {
						sessionStore.putString("SectorChk", "I");

						FlightAvailabilityTask flightAvailabilityTask = new FlightAvailabilityTask();
						flightAvailabilityTask.execute();

					}

				} else {

					showMessageDialog(errorCode);

				}

			} catch (NullPointerException e) {

				showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
				new StringBuilder().append("-----No Response From Server--------").append(e.toString());
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			if (isInternetAvailable()) {
				progressDialog = LoadingDialog.create(Riya_Flight_Search.this);
				
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

	// **********end task *******************//

}
