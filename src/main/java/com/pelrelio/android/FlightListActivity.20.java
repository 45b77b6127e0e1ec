package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.http.RequestQueue;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends androidx.fragment.app.FragmentActivity implements View.OnClickListener
{
	TextView dateText;
	String appVersion = "";
	JSONObject requestData = new JSONObject();
	JSONObject pendingRequest = new JSONObject();
	int selectedChildIndex;
	String airlineFilter = "ALL";
	String apiKey = "";
	RequestQueue requestQueue = null;
	MoneyPrefs sessionStore;
	SharedPreferences prefs;
	LinearLayout filterLayout2, filterLayout3;
	ImageView imageView;
	String labelText;
	Dialog dialog;
	String pendingAction;

	ArrayList<ArrayList<HashMap<String,String>>> flightGroups;
	ProgressDialog progressDialog;

	JSONObject fareResponse;
	String resultCode;
	String baseFare = "";
	String errorMessage, alertMessage;
	JSONArray flightList = new JSONArray();

	JSONObject mailResponse;
	String mailResultCode;
	String fromEmail, toEmail;
	JSONArray flights;

	JSONObject selectedFlightJson;
	String mobileNumber;
	String origin, destination, arrivalTime, flightNumber, departureTime, amount;


						/**
						 * Re-prices the flight group at selectedChildIndex with the server, then
						 * opens the fare details screen or shows the server's error and alert
						 * text. Results pass through outer fields (fareResponse, resultCode,
						 * errorMessage, alertMessage, flightList), so onPostExecute reads whatever
						 * the last background run left there.
						 */
						public class FlightRefreshTask extends AsyncTask<String, Integer, String>
									{

											ProgressDialog progressDialog = new ProgressDialog(FlightListActivity.this, R.style.Theme_MyDialog);

										@Override
											protected String doInBackground(String... params)
												{
													// selectedChildIndex must be a valid index into
													// flightGroups, and that group must hold at least
													// one segment. Otherwise get() throws before any
													// request is sent.
													ArrayList<HashMap<String, String>> flightGroup = flightGroups.get(selectedChildIndex);
													HashMap<String, String> firstSegment = flightGroup.get(0);
													HashMap<String, String> lastSegment = flightGroup.get(flightGroup.size() - 1);
													String journeyTime = firstSegment.get("JourneyTime");
													SharedPreferences.Editor editor = prefs.edit();
													// The chosen token goes both to SharedPreferences
													// ("SelectedToken") and to the session store. Token1
													// is cleared so no earlier second token goes out
													// with this request.
													editor.putString("SelectedToken",pendingAction);
													editor.commit();
													sessionStore.putString("Token", pendingAction);
													sessionStore.putString("Token1", "");
													// The booking inputs below come from the "share"
													// preferences file, so prefs points at it from here
													// on, for onPostExecute as well.
													prefs =getSharedPreferences("share", Context.MODE_PRIVATE);
													String adultCount = prefs.getString("Adult", null);
													String childCount = prefs.getString("Child", null);
													String infantCount = prefs.getString("Infant", null);
													String classType = prefs.getString("ClassType", null);
													String tripType = prefs.getString("TripType", null);
													String terminalId =prefs.getString("Terminalid", null);
													String userName =prefs.getString("Username", null);
													String fromCity = prefs.getString("Fromcity", null);
													String toCity = prefs.getString("Tocity", null);
													// Terminalid must have at least 12 characters; the
													// first 12 are the agent id.
													String agentId =  terminalId.substring(0, 12);
													try
													{
														JSONObject agentDetails = new JSONObject();
														agentDetails.put("AGI", null);
														agentDetails.put("CID", prefs.getString("AgencyID", null));
														agentDetails.put("APP", "B2B");
														agentDetails.put("SID", "I");
														agentDetails.put("ENV", "B");
														agentDetails.put("TRI", null);
														agentDetails.put("UN", userName);
														agentDetails.put("CORID", "");
														agentDetails.put("EMID", "");
														agentDetails.put("CTCTR", "");
														agentDetails.put("Group_ID", "");
														agentDetails.put("VER", appVersion);
														agentDetails.put("BID", prefs.getString("AgencyID", null));
														  agentDetails.put("BTID", prefs.getString("TerminalID", null));
														agentDetails.put("AGTYP", prefs.getString("AgentType", null));
														agentDetails.put("BRID", prefs.getString("BranchID", null));
														agentDetails.put("IBRID", prefs.getString("BranchID", null));
														agentDetails.put("Platform", "B");
														agentDetails.put("ProjectID", prefs.getString("Product_code", null));
														agentDetails.put("UID", null);
														agentDetails.put("APPCurrency", prefs.getString("Currency", null));

														JSONObject segmentDetails = new JSONObject();
														segmentDetails.put("Adult", adultCount);
														segmentDetails.put("Child", childCount);
														segmentDetails.put("Infant", infantCount);
														segmentDetails.put("AppType", "M");
														segmentDetails.put("BaseDestination", toCity);
														segmentDetails.put("BaseOrigin", fromCity);
														segmentDetails.put("BookingType", "B2B");
														segmentDetails.put("ClassType", classType);
														segmentDetails.put("SegmentType", "D");
														segmentDetails.put("RTSpecial", "");
														segmentDetails.put("TripType", tripType);

														JSONObject productDetails = new JSONObject();
														productDetails.put("AgentDetails", agentDetails);
														productDetails.put("SegmnetDetails", segmentDetails);
														productDetails.put("Token", pendingAction);
														productDetails.put("Token1", "");
														productDetails.put("isStudentFare", sessionStore.getString("IsStudent"));
														productDetails.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
														productDetails.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
														productDetails.put("isroundtripspecial", true);

														TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
														fareResponse = new JSONObject();
														fareResponse = travelApiClient.invokeHostCheck(productDetails,apiKey);
														// getString and getJSONArray throw JSONException
														// when a key is absent. The fields after that point
														// then keep their values from an earlier run or
														// their defaults.
														resultCode=fareResponse.getString("ResultCode");
														errorMessage = fareResponse.getString("Error");
														alertMessage = fareResponse.getString("AlertMessage");
														flightList = fareResponse.getJSONArray("_MFlights");
													}
													catch (JSONException e)
													{
														e.printStackTrace();
													}
													catch (NullPointerException e)
													{
													}
													return null;
												}

												@SuppressLint("LongLogTag")
											@Override
												protected void onPostExecute(String result)
													{
														super.onPostExecute(result);
														progressDialog.cancel();
														try {
															dialog.dismiss();

															// ResultCode "1" is a priced fare. "2" shows the
															// error and the alert together. Any other code shows
															// only the error. If the background call failed,
															// resultCode is still null here. equals() then
															// throws NullPointerException, which leads to the
															// connection message below.
															if (resultCode.equals("1"))
															{
																SharedPreferences.Editor editor = prefs.edit();
																// The whole response is stored under
																// "SelectedFlights" for the next screen to read.
																editor.putString("SelectedFlights", fareResponse.toString());
																editor.commit();
																JSONObject _MFlights;
																_MFlights = new JSONObject();
																// Only the first entry of _MFlights is priced here.
																_MFlights = flightList.getJSONObject(0);
																result = _MFlights.getString("GrossFare");
																// GrossFare may hold several values separated by '|'; the first one is used
																if (result.contains("|")) {
																	// For example "5432.00|5100.00" becomes "5432.00".
																	result = result.split("\\|")[0];
																}

																// GrossFare must be numeric after the split.
																// Double.valueOf throws NumberFormatException
																// otherwise, and that is not caught here.
																Double temDoubleObj = Double.valueOf(result);
																Double bFare = Double.valueOf(baseFare);
																Locale locale = new Locale("en", "IN");
																Format formatter = NumberFormat.getCurrencyInstance(locale);
																formatter.format(temDoubleObj);
																formatter.format(bFare);
																// A non-empty alert takes precedence, even when the
																// error is empty. The screen only moves on when both
																// the alert and the error are empty.
																if (!alertMessage.isEmpty()) {
																	showAlertPopup("" + errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
																} else if (errorMessage.isEmpty()) {
																	Intent i1 = new Intent(FlightListActivity.this, FareDetailsActivity.class);
																	startActivity(i1);
																	overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
																} else {
																	showAlertPopup("" + errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
																}
															}
															else if(resultCode.equals("2"))
															{
																dialog.dismiss();
																showAlertPopup("" + errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
															}
															else
															{
																dialog.dismiss();
																showAlertPopup(errorMessage, "Information");
															}
														}
														catch (NullPointerException ex)
														{
															showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
														}
														catch (JSONException ex)
														{
															showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
														}
													}

											@Override
											protected void onPreExecute()
												{
													super.onPreExecute();
													// When offline only the loader is skipped.
													// doInBackground still runs, and the dialog created
													// at construction is the one cancelled later.
													if (!isInternetConnected())
													{
														Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
													}
													else
													{
														progressDialog = LoadingDialog.create(FlightListActivity.this);
														// A transparent window background leaves only the
														// loader's own content visible.
														progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
														progressDialog.setIndeterminate(true);
														// Not cancelable, so the user cannot leave while the
														// request is running. It stays up until
														// onPostExecute cancels it.
														progressDialog.setCancelable(false);
														progressDialog.show();
												}
											}
									}

							/**
							 * Sends the current flight list by mail from fromEmail to toEmail,
							 * using the origin and destination kept in the session store.
							 */
							public class SendMailTask extends AsyncTask<String, Integer, String>
								{
										ProgressDialog progressDialog = new ProgressDialog(FlightListActivity.this, R.style.Theme_MyDialog);

								@Override
								protected String doInBackground(String... params)
								{

									try
									{
										prefs =getSharedPreferences("share", Context.MODE_PRIVATE);
										String terminalId =prefs.getString("Terminalid", null);
										String userName =prefs.getString("Username", null);
										// Terminalid must have at least 12 characters; the first
										// 12 are the agent id.
										String agentId = terminalId.substring(0, 12);
										String agentBranch =prefs.getString("BranchID", null);
										String agentEmail = sessionStore.getString("EmailID");
										String agentPhone = sessionStore.getString("PhoneNo");

										mailResponse = new JSONObject();
										TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());

										String ipAddress = TravelApiClient.getLocalIpv4Address();
										JSONObject mailRequest = new JSONObject();
										mailRequest.put("agentID", agentId);
										mailRequest.put("agentName", terminalId);
										mailRequest.put("agentBranch", agentBranch);
										mailRequest.put("agentPh", agentPhone);
										mailRequest.put("agentmailid", agentEmail);
										mailRequest.put("terminalId", terminalId);
										mailRequest.put("userName", userName);
										mailRequest.put("ipAddress", ipAddress);
										mailRequest.put("terminalType", "M");
										mailRequest.put("tomailId", toEmail);
										mailRequest.put("subject", "");
										mailRequest.put("frommailid", fromEmail);
										// flights must be set by the caller before execute();
										// JSONObject.put with null removes the key instead of
										// sending it.
										mailRequest.put("Flights", flights);
										mailRequest.put("Origin", sessionStore.getString("Worgin"));
										mailRequest.put("Destination", sessionStore.getString("Wdes"));
										mailResponse = travelApiClient.availMail(mailRequest);
										mailResultCode = mailResponse.getString("ResultCode");
									} catch (JSONException e)
									{
										e.printStackTrace();
									} catch (NullPointerException e)
									{
									}
									return null;
								}

								@Override
								protected void onPostExecute(String result)
								{
									super.onPostExecute(result);
									progressDialog.cancel();
									try
									{
										dialog.dismiss();
										// mailResultCode stays null when the request or parsing
										// failed. The resulting NullPointerException shows the
										// connection message instead of a toast.
										if (mailResultCode.equals("1"))
										{
											Toast.makeText(getApplicationContext(),"Mail sent successfully", Toast.LENGTH_SHORT).show();
										}
										else
										{
											Toast.makeText(getApplicationContext(), "Mail not sent", Toast.LENGTH_SHORT).show();
										}
									}
									catch (NullPointerException ex)
									{
										showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
									}
								}

								@Override
								protected void onPreExecute()
								{
									super.onPreExecute();
									if (!isInternetConnected()) {
										Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
									} else {
										progressDialog = LoadingDialog.create(FlightListActivity.this);
										progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
										progressDialog.setIndeterminate(true);
										progressDialog.setCancelable(false);
										progressDialog.show();
									}
								}
							}

		/**
		 * Sends an SMS about the selected flight to mobileNumber. The route, flight number, times
		 * and amount come from outer fields set before execute().
		 */
		public class SendSmsTask extends AsyncTask<String, Integer, String>
			{
					ProgressDialog progressDialog = new ProgressDialog(FlightListActivity.this, R.style.Theme_MyDialog);

			@Override
			protected String doInBackground(String... params)
			{

				try
				{
					prefs =getSharedPreferences("share", Context.MODE_PRIVATE);
					String terminalId =prefs.getString("Terminalid", null);
					String userName =prefs.getString("Username", null);
					// Terminalid must have at least 12 characters; the first 12 are the agent id.
					String agentId = terminalId.substring(0, 12);
					prefs.getString("SelectedToken", null);
					prefs.getString("AIRURL", null);
					selectedFlightJson = new JSONObject();
					TravelApiClient travelApiClient =new TravelApiClient(getApplicationContext());
					String branchId =prefs.getString("BranchID", null);
					String productCode =prefs.getString("Product_code", null);
					String currency =prefs.getString("Currency", null);
					String originCode = sessionStore.getString("Worgin");
					String destinationCode = sessionStore.getString("Wdes");
					String tripType = sessionStore.getString("TripTyp");
					// Adult, Child and Infant must be stored as integer strings. Integer.parseInt
					// throws NumberFormatException for null or non-numeric values.
					Integer adultCount = Integer.parseInt(prefs.getString("Adult", null));
					Integer childCount = Integer.parseInt(prefs.getString("Child", null));
					Integer infantCount = Integer.parseInt(prefs.getString("Infant", null));

					String ipAddress = TravelApiClient.getLocalIpv4Address();
					JSONObject smsRequest = new JSONObject();
					smsRequest.put("agentID", agentId);
					smsRequest.put("terminalID", terminalId);
					smsRequest.put("userName", userName);
					smsRequest.put("ipAddress", ipAddress);
					smsRequest.put("terminalType", "M");
					smsRequest.put("mobileNumber", mobileNumber);
					// The text is left empty, with Type "A", so the message body is built from the
					// flight fields below.
					smsRequest.put("smsText", "");
					smsRequest.put("Type", "A");
					smsRequest.put("PNR", "");
					smsRequest.put("Origin", origin);
					smsRequest.put("Destination", destination);
					smsRequest.put("F_Num", flightNumber);
					smsRequest.put("DDATE", arrivalTime);
					smsRequest.put("DTIME", departureTime);
					smsRequest.put("_Amount_", amount);

					// The second argument is passed as an empty string, whereas the fare call
					// above passes apiKey.
					selectedFlightJson = travelApiClient.sendSms(smsRequest,"");
					String resultCode = selectedFlightJson.getString("ResultCode");
					String smsError = selectedFlightJson.getString("Error");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				catch (NullPointerException e)
				{
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				// progressDialog is either the loader from onPreExecute or, when offline, the
				// dialog created at construction.
				progressDialog.cancel();
				try
				{
					// dialog must already exist. If it is null, the NullPointerException is caught
					// and the connection message is shown instead of the toast.
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_SHORT).show();
				}
				catch (NullPointerException ex)
				{
					showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
				}
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				if (!isInternetConnected()) {
					Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = LoadingDialog.create(FlightListActivity.this);
					progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			}
		}
}
