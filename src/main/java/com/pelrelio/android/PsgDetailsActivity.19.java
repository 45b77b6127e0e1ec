/*
 * Runs the passenger-details screen's network steps as AsyncTask subclasses that share the
 * activity's fields instead of passing data through task parameters or results. ContactLoadTask
 * reads terminal and user values from the "share" preferences and the typed contact number and
 * email, calls the contact service, fills the contact form from the reply, then starts
 * PassengerListTask, which turns the same stored reply into passenger maps. BookingPreviewTask
 * inspects bookedFlights, and FlightBookingTask sends the stored PNR and passenger counts to the
 * service-charge call before opening the ticket screen. Each task shows a transparent,
 * non-cancelable loading dialog in onPreExecute and cancels it in onPostExecute.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.LoadingDialog;
import app.net2.TravelApiClient;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Background tasks of the passenger details screen: booking preview, contact loading,
// passenger listing, navigation to the SSR screen and flight booking.
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity
implements View.OnClickListener {
	JSONArray childCountText;
	String contactEmail;
	String contactPhone;
	Typeface boldTypeface;
	ArrayList<HashMap<String, String>> passengerList;
	ArrayList<String> countryNames;
	Button getPsgButton;
	EditText contactNumberField,emailInput,agencyPhoneInput;
	String  resultCode;

	ArrayAdapter<String> spinnerAdapter;
	EditText contactLastNameEdit;
	String contactResultCode;
	/**
	 * Used with String.matches the whole input must be exactly ten digits, so "9876543210" passes
	 * while "98765 43210" or an eleven-digit number fails.
	 */
	String phoneRegex = "[0-9]{10}"; // 10 digits
	 String[] stateOptions,cityOptions;
	 EditText businessPhoneInput;
	String errorMessage;

	JSONArray contactArray=new JSONArray();
	JSONObject bookedFlights;
	JSONObject contactResponse;
	JSONObject contactDetails;
	Spinner countrySpinner;
	String contactError;
	String pendingMessage;
	JSONObject agentDetailsJson;
	EditText adult6FirstName;
	Spinner originSpinner;
	Spinner destinationSpinner;
	String contactNumber;
	/**
	 * These arrays have fixed sizes (10, 9 and 4 slots), so any index past those bounds throws
	 * ArrayIndexOutOfBoundsException.
	 */
	EditText [] adultDobs = new EditText[10];
	String selectedValue;
	EditText [] secondaryInputs = new EditText[10];
	String bookingRef;
	EditText adult7Dob;
	Spinner[] infantCountries= new Spinner[4];
	EditText adult5PassportExpiry;
	String terminalId;
	JSONArray adultsJson;
	String userName;
	TextView messageView;
	EditText[] adultLastNames=new EditText[9];
	EditText[] infantInputs = new EditText[4];
	/**
	 * The passenger counts are kept as strings defaulting to "0" and are sent unchanged in the
	 * FlightBookingTask request.
	 */
	String	spnrCode="";
	String adultCount3="0";
	String childCount4="0";
	String infantCount3="0";
	 SharedPreferences prefs;
	 String adult8Key="0",child3Key="0",child6Key="0";

	 /**
	  * doInBackground does no work, so the result depends entirely on bookedFlights already held
	  * by the activity when the task runs.
	  */
	 public	class BookingPreviewTask extends AsyncTask<String, Integer, String> {
		 ProgressDialog progressDialog;

		 public BookingPreviewTask() {
			 progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
		 }
		 @Override
		 protected String doInBackground(String... arg0) {
			 return null;
		 }
		 @Override
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 progressDialog.cancel();
			 try {
				 // A missing key throws JSONException and leaves the remaining fields at their
				 // previous values; a null bookedFlights is swallowed by the NullPointerException
				 // catch.
				 resultCode=bookedFlights.getString("ResultCode");
				 errorMessage=bookedFlights.getString("Error");
				 spnrCode=bookedFlights.getString("TravPNR");
			 } catch (JSONException e) {
				 e.printStackTrace();
			 } catch (NullPointerException e) {

			 }
			 // Three outcomes: resultCode "1" opens the fee dialog, any other value shows
			 // errorMessage in an alert, and a null resultCode throws NullPointerException, which
			 // falls through to Booking_preview because the return is skipped.
			 try {
				 if(resultCode.equals("1")){
					 showFeeDialog();
				 }else{
					 showPopupAlert(errorMessage,"Alert");
				 }
				 return;
			 } catch (NullPointerException e) {
				 // Fall back to the booking preview screen
			 }
			 Intent intent = new Intent(PsgDetailsActivity.this, Booking_preview.class);
			 startActivity(intent);
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 // When offline only a toast is shown and the loading dialog is not created, but the
			 // task still runs; onPostExecute then cancels the dialog built in the constructor,
			 // which was never shown.
			 if(!isInternetAvailable()){
				 Toast.makeText(getApplicationContext(),
						 "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			 }else{
				 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
				 progressDialog.getWindow().setBackgroundDrawable(
						 new ColorDrawable(android.graphics.Color.TRANSPARENT));
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
			 }
		 }
	 }

	 public	class ContactLoadTask extends AsyncTask<String, Integer, String> {
		 ProgressDialog progressDialog;

		 public ContactLoadTask() {
			 progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
		 }
		 @Override
		 protected String doInBackground(String... arg0) {

			 prefs=getSharedPreferences("share", MODE_PRIVATE);
			 String TerminalID = prefs.getString("TerminalID", null);
			 String Username=prefs.getString("Username", null);
			 String airurl=prefs.getString("AIRURL", null);
			 // This runs outside the try block, so TerminalID must be present and at least 12
			 // characters long, or the exception here is not caught below.
			 String AgentID=TerminalID.substring(0, 12);
			 contactNumber=contactNumberField.getText().toString().trim();
			 selectedValue=emailInput.getText().toString().trim();
			 try {
				 JSONObject json=new JSONObject();
				 json.put("AgentID", prefs.getString("AgencyID", null));
				 json.put("TerminalID", TerminalID);
				 json.put("UserName", prefs.getString("Username", null).toString());
				 json.put("contactNo", contactNumber);
				 json.put("emailID", selectedValue);
				 json.put("AirlineCode", "");
				 json.put("AppType", "B2B");
				 json.put("Version", "");
				 json.put("PaxType","");

				 contactResponse=new JSONObject();
				 TravelApiClient	client	=	new	TravelApiClient(getApplicationContext());
				 // The reply is kept in contactResponse because PassengerListTask later reads its
				 // Passenger entry from the same object.
				 contactResponse=client.invokeContact(json,airurl);
				 // Fields are read in order, so a JSONException on any key leaves that field and
				 // every later one unset from this call.
				 contactResultCode=contactResponse.getString("ResultCode");
				 contactError=contactResponse.getString("Error");
				 contactDetails=	contactResponse.getJSONObject("Contact");
				 contactArray=	contactResponse.getJSONArray("Contact");

					System.out.println("hiii---");

			 } catch (JSONException e) {

				 e.printStackTrace();
			 }
			 catch(NullPointerException e){

			 }


			 return null;
		 }
		 @Override
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 progressDialog.cancel();
				 try {
					 JSONObject jsonObject=new JSONObject();
					 AlertDialog.Builder set=new AlertDialog.Builder(PsgDetailsActivity.this);
					 // A null contactResultCode, meaning no usable reply was read, throws
					 // NullPointerException that the outer catch turns into the connection popup,
					 // and the passenger list is not started.
					 if(	contactResultCode.equals("1")){
						 try {
							 getPsgButton.setEnabled(true);
							 contactNumberField.setText(contactDetails.getString("MobileNo"));
							 emailInput.setText(contactDetails.getString("EmailId"));
							 agencyPhoneInput.setText(contactDetails.getString("FirstName"));
							 contactLastNameEdit.setText(contactDetails.getString("LastName"));
							 if(contactDetails.getString("CountryId").equals("AE")) {
								 businessPhoneInput.setText("United Arab Emirates");
							 }

							 // Each non-placeholder option must contain "(" so split yields an id:
							 // "Kerala (KL)" splits to "KL)" and becomes "KL", which is compared
							 // with StateId. The loop never breaks, so the last matching index
							 // wins.
							 for(int i=0;i<stateOptions.length;i++){
								 if(!stateOptions[i].toString().contains("Select")){
									 if(contactDetails.getString("StateId").equals
											 (stateOptions[i].toString().split("\\(")[1].replace(")",""))){
										 originSpinner.setSelection(i);
									 }
								 }
							 }

							 // Cities use the same "Name (ID)" parsing as states; an option
							 // without "(" makes split return one element and index 1 throws.
							 for(int j=0;j<cityOptions.length;j++){
								 if(!cityOptions[j].toString().contains("Select")){
									 if(contactDetails.getString("CityId").equals
											 (cityOptions[j].toString().split("\\(")[1].replace(")",""))){
										 destinationSpinner.setSelection(j);
									 }
								 }

							 }
							 String dbTitle=	contactDetails.getString("Title");

							 // Titles map to spinner positions 1 to 3; any other title leaves the
							 // current selection unchanged.
							 if(dbTitle.equals("Mr")){
								 countrySpinner.setSelection(1);
							 }else if(dbTitle.equals("Ms")){
								 countrySpinner.setSelection(2);
							 }else if(dbTitle.equals("Mrs")){
								 countrySpinner.setSelection(3);
							 }
						 } catch (JSONException e) {
							 e.printStackTrace();
						 } catch (NullPointerException e) {

						 }
					 }else{
						 showPopupAlert(	contactError,"Alert");
						 return;
					 }
				 }catch(NullPointerException n){
					 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
					 return;
				 }

			 // The passenger list is only requested after a successful contact fill, because the
			 // failure paths above return first.
			 try {

					 new PassengerListTask().execute();
			 } catch (NullPointerException e) {
				 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
			 }
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
			 progressDialog.getWindow().setBackgroundDrawable(
					 new ColorDrawable(android.graphics.Color.TRANSPARENT));
			 progressDialog.setIndeterminate(true);
			 progressDialog.setCancelable(false);
			 progressDialog.show();
		 }
	 	}


	 /**
	  * doInBackground does nothing, so this task only reads contactResultCode and contactResponse
	  * left by ContactLoadTask and must run after it.
	  */
	 public	class PassengerListTask extends AsyncTask<String, Integer, String> {
		 ProgressDialog progressDialog;

		 public PassengerListTask() {
			 progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
		 }
		 @Override
		 protected String doInBackground(String... arg0) {


			 return null;
		 }
		 @Override
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 progressDialog.cancel();
			 try {

			 if (contactResultCode.equals("1")) {
			 try {
			 passengerList=new ArrayList<HashMap<String,String>>();

			 // An empty Passenger string is treated as no passengers; any other value must parse
			 // as a JSON array or the JSONException is printed and no list is shown. The duration
			 // 1 equals Toast.LENGTH_LONG.
			 if( contactResponse.getString("Passenger").isEmpty()){
			 Toast.makeText(getApplicationContext(), "No passengers for this contact.", 1).show();
			 }else{

			 JSONArray jsonArray = contactResponse.getJSONArray("Passenger");
			 for (int i = 0; i < jsonArray.length(); i++) { // Walk through the Array.
			 JSONObject contacts = jsonArray.getJSONObject(i);
					 contacts.toString();

			 // Every passenger becomes one map with fixed lowercase keys, and IsChecked always
			 // starts at "0".
			 HashMap<String, String> map = new HashMap<String, String>();
			 map.put("paxtype",contacts.getString("PaxType"));
			 map.put("firstname", contacts.getString("FirstName"));
			 map.put("lastname", contacts.getString("LastName"));
			 map.put("dob", contacts.getString("DOB"));
			 map.put("title",contacts.getString("Title") );
			 map.put("passport",contacts.getString("ProofNo") );
			 map.put("passportexp",contacts.getString("IDExpiry") );
			 map.put("issuedcountry",contacts.getString("IssuedCountry") );
			 // These are overwritten on every iteration, so after the loop they hold the last
			 // passenger's email and mobile number.
			 contactEmail=contacts.getString("Email");
			 contactPhone=contacts.getString("MobileNo");

			   map.put("IsChecked", "0");

			 passengerList.add(map);
			 }

			 showPassengerList();

			 }

			 }catch (JSONException e) {
			 e.printStackTrace();
			 }
			 } else {
				 // On a non-"1" result the stored contact values are cleared before pendingMessage
				 // is shown.
				 contactEmail="";
				 contactPhone="";
				 showMessageDialog(pendingMessage);
			 }
			 } catch (NullPointerException e) {
				 // Reached when contactResultCode or contactResponse is null, for example when the
				 // contact call failed.
				 Toast.makeText(getApplicationContext(), "Server problem...please try again...!"+"as", 1).show();
			 }

		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 if(!isInternetAvailable()){
				 Toast.makeText(getApplicationContext(),
						 "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			 }else{
				 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
				 progressDialog.getWindow().setBackgroundDrawable(
						 new ColorDrawable(android.graphics.Color.TRANSPARENT));
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
			 }

		 }
	 	}
	 /**
	  * Saves the form state off the UI thread, then opens SSR_Main and finishes this activity, so
	  * returning from the SSR screen does not come back here.
	  */
	 private	class SsrNavigationTask extends AsyncTask<String, Void, String> {
	 	ProgressDialog progressDialog;
	 	public SsrNavigationTask() {
	 		progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
	 	}
	 	@Override
	 	protected String doInBackground(final String... args) {
	 		clearLastSelected();
	 		saveFormValues();
	 			return null;
	 	}

	 	@Override
	 	protected void onPostExecute(final String success) {
	 		Intent intent = new Intent(PsgDetailsActivity.this, SSR_Main.class);
	 		startActivity(intent);
	 		PsgDetailsActivity.this.finish();
			progressDialog.dismiss();

		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Show a progress loading dialog.
			 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
			 progressDialog.getWindow().setBackgroundDrawable(
					 new ColorDrawable(android.graphics.Color.TRANSPARENT));
			 progressDialog.setIndeterminate(true);
			 progressDialog.setCancelable(false);
			 progressDialog.show();
		}
	}
	 public	class	FlightBookingTask extends AsyncTask<String, String, String> {
		 ProgressDialog progressDialog;
		 public FlightBookingTask() {

			 progressDialog = new ProgressDialog(PsgDetailsActivity.this, R.style.Theme_MyDialog);
		 }

		 @Override
		 protected String doInBackground(final String... args) {

				 try {
					 TravelApiClient client = new TravelApiClient(getApplicationContext());
					 JSONObject json = new JSONObject();
					 json.put("TerminalID", terminalId);
					 // AgentID is the first 12 characters of terminalId; a null terminalId is
					 // swallowed by the NullPointerException catch, leaving agentDetailsJson at
					 // its previous value.
					 json.put("AgentID", terminalId.substring(0, 12));
					 json.put("AppType", "B2B");
					 json.put("UserName", userName);
					 json.put("SPNR", spnrCode);
					 json.put("Adult", adultCount3);
					 json.put("Child", childCount4);
					 json.put("Infant", infantCount3);
					 // The additional maintenance fees are always sent as "0.0" for every
					 // passenger type.
					 json.put("AdultAddlMantFee", "0.0");
					 json.put("ChildAddlMantFee", "0.0");
					 json.put("InfantAddlMantFee", "0.0");
					 agentDetailsJson = client.updateServiceCharge(json,"");
				 } catch (NullPointerException e) {

				 } catch (JSONException e) {

				 }

			 return null;
		 }

		 @Override
		 protected void onPostExecute(final String success) {
			 super.onPostExecute(success);
			 progressDialog.cancel();
			 try {

				 // A null reply ends the task silently, with no message shown.
				 if (agentDetailsJson != null) {
					 try {

						 String resultCode = agentDetailsJson.getString("ResultCode");
						 String error = agentDetailsJson.getString("Error");
						 if (resultCode.equals("1")) {
							 Intent intent = new Intent(PsgDetailsActivity.this , BookedFlightTicketActivity.class);
							 // If prefs or bookedFlights is null here, the NullPointerException
							 // skips the inner JSONException catch and reaches the outer one,
							 // which shows the connection popup.
							 SharedPreferences.Editor editor = prefs.edit();
							 editor.putString("BookedFlights", bookedFlights.toString());
							 // commit writes synchronously, so BookedFlights is stored before the
							 // ticket screen is started.
							 editor.commit();
							 startActivity(intent);
							 overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);

						 } else {
							 // The duration 0 equals Toast.LENGTH_SHORT.
							 Toast.makeText(getApplicationContext(), error, 0).show();
						 }
					 } catch (JSONException e) {

						 e.printStackTrace();
					 }
				 }
			 } catch (NullPointerException e) {
				 showInfoPopup( "Unable to connect Remote Server,\n Please try again.!\n");
			 }

		 }
         
         @Override
         protected void onPreExecute() {
                 super.onPreExecute();
                 progressDialog = LoadingDialog.create(PsgDetailsActivity.this);
				 progressDialog.getWindow().setBackgroundDrawable(
						 new ColorDrawable(android.graphics.Color.TRANSPARENT));
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
         }
 }
}
