/*
 * Builds a flight booking request as JSON from the passenger-details screen and saves it, with
 * each of its parts, in a preference store instead of sending it. BookingPreviewTask runs in the
 * background. It reads the screen's text fields and spinners and maps spinner labels to short
 * codes. It reads search and agent data from two SharedPreferences files and parses the stored
 * selected-flights JSON into flightList. It then assembles agent, contact, passenger, itinerary,
 * payment and corporate objects into one body. The activity's fields are shared state: the task
 * reads views and JSON arrays that must already be set, and writes contact values back into
 * fields.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Sent as the BaggSSR value of the second itinerary, so it must be filled before the task
     * runs; if it is null, that key is left out.
     */
    JSONArray childCountText;
    String childCount2;
    String infantCount3;
    String fromCity;
    String toCity;
    /**
     * Must hold an "Agentdetails" string with at least eleven "~"-separated fields, because the
     * task reads indexes 3, 8, 9 and 10.
     */
    SharedPreferences agentDetailsPrefs;
    String fromEmirateCode;
    String destinationCode;
    /**
     * Reassigned by the task to the "share" file on every run, so any earlier value is replaced.
     */
    SharedPreferences prefs;
    /**
     * Rebuilt on each task run from the stored selected flights, one map per flight segment in
     * stored order.
     */
    ArrayList<HashMap<String, String>> flightList;
    HashMap<String, String> flightMap;
    Spinner payTypeSpinner;
    EditText contactNumberField;
    EditText emailInput;
    TextView countryCodeView;
    EditText agencyPhoneInput;
    EditText contactLastNameEdit;
    EditText businessPhoneInput;
    MoneyPrefs preferenceStore;
    Spinner countrySpinner;
    JSONObject jsonData;
    Spinner originSpinner;
    Spinner destinationSpinner;
    String contactNumber;
    String selectedValue;
    String cabinClass;
    String agencyPhone;
    String bookingRef;
    String businessPhone;
    String originCity;
    String destinationCity;
    String paymentMode;
    String tripType;
    String terminalId;
    String userName;
    /**
     * Sent unchanged as FFNumber in the request body; if it is null, org.json leaves the key out.
     */
    JSONArray frequentFlyerNumbers;
    /**
     * Meal SSR array for the first itinerary; adultsJsonPage1 plays the same role for the second.
     */
    JSONArray adultsJsonPage0;
    /**
     * Baggage SSR array for the first itinerary.
     */
    JSONArray baggageSsr;
    JSONArray adultsJsonPage1;
    String adultCount3;
    /**
     * Empty-string defaults, so these values serialise as "" rather than being dropped when
     * nothing else assigns them.
     */
    String appVersion = "";
    String agencyPhoneNumber = "";
    String homePhoneNumber = "";
    String businessPhoneNumber = "";
    Spinner[] titleSpinners = new Spinner[8];

    // Collects the contact, payment and itinerary details and stores the booking request in the preference store.
    public class BookingPreviewTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PsgDetailsActivity.this, com.pelrelio.android.R.style.Theme_MyDialog);
        /**
         * Runs off the UI thread. The string arguments are ignored and the result is always null,
         * so the only output is what gets written to preferenceStore.
         */
        @Override

        protected String doInBackground(String... sUrl) {
            // The trimmed contact number is stored under PSGNUM right away, before any parsing, so
            // it is kept even if a later step throws.
            contactNumber = contactNumberField.getText().toString().trim();

            preferenceStore.putString("PSGNUM",contactNumber);
            // selectedValue holds the trimmed email; it is stored as PSGMAL and later sent as the
            // contact EmailID.
            selectedValue = emailInput.getText().toString().trim();
            preferenceStore.putString("PSGMAL",selectedValue);
            cabinClass = countrySpinner.getSelectedItem().toString();
            agencyPhone = agencyPhoneInput.getText().toString().trim();
            bookingRef = contactLastNameEdit.getText().toString().trim();
            businessPhone = businessPhoneInput.getText().toString().trim();
            // Maps the origin label to a two-letter code by exact, case-sensitive match, e.g.
            // "Dubai" gives "DX". Any label that matches no branch, including an empty one, falls
            // through to "SR".
            String o_selTxt = originSpinner.getSelectedItem().toString().trim();
            originCity = o_selTxt;
            if (originCity.equals("AbuDhabi")){
                fromEmirateCode = "AD";
            }
            else if (originCity.equals("Ajman")){
                fromEmirateCode = "AJ";
            }
            else if (originCity.equals("AlAin")){
                fromEmirateCode = "AL";
            }
            else if (originCity.equals("Dubai")){
                fromEmirateCode = "DX";
            }
            else if (originCity.equals("Fujairah")){
                fromEmirateCode = "FJ";
            }else{
                fromEmirateCode = "SR";
            }
            System.out.println(fromEmirateCode);
            // Maps the destination label to a three-letter code by exact match, e.g. "Fujairah"
            // gives "FUJ", with "SHA" as the fallback. This chain tests "Al Ain" with a space,
            // while the origin chain tests "AlAin".
            String d_selTxt = destinationSpinner.getSelectedItem().toString().trim();
            destinationCity = d_selTxt;
            if (destinationCity.equals("AbuDhabi")){
                destinationCode = "ABU";
            }
            else if (destinationCity.equals("Ajman")){
                destinationCode = "AJM";
            }
            else if (destinationCity.equals("Al Ain")){
                destinationCode = "ALA";
            }
            else if (destinationCity.equals("Dubai")){
                destinationCode = "DXB";
            }
            else if (destinationCity.equals("Fujairah")){
                destinationCode = "FUJ";
            }else{
                destinationCode = "SHA";
            }

            // "Topup" maps to "T", "Credit" to "C" and "Payment Gateway" to "PG". Any other label
            // leaves paymentMode as it was (null on a first run), and that value goes into
            // PaymentMode.
            String PayTE = payTypeSpinner.getSelectedItem().toString();
            if (PayTE.equals("Topup")){
                paymentMode = "T";
            }
            else  if (PayTE.equals("Credit")){
                paymentMode = "C";
            }
            else  if (PayTE.equals("Payment Gateway")){
                paymentMode = "PG";
            }
            // Mode 0 is Context.MODE_PRIVATE. Each read below defaults to null, so a missing count
            // or trip type travels on as null.
            prefs = getSharedPreferences("share", 0);
            adultCount3 = prefs.getString(
                    "Adult", null);
            childCount2 = prefs.getString(
                    "Child", null);
            infantCount3 = prefs.getString(
                    "Infant", null);
            fromCity = prefs.getString("Fromcity", null);
            toCity = prefs.getString("Tocity", null);
            String classType = prefs.getString("ClassType", null);
            tripType = prefs.getString("TripType", null);
            terminalId = prefs.getString("Terminalid", null);
            userName = prefs.getString("Username", null);
            String terminalIDAIR12 = terminalId;
            terminalIDAIR12.substring(0, 12);
            // The JSON text of the flights chosen earlier; parsing it below fills flightList.
            String strSelectedFlights = prefs.getString("SelectedFlights", null);

            // The confirmed amount, trimmed, becomes the single payment entry's Amount.
            String amt = preferenceStore.getString("ConfirmedAMT").trim();
            prefs.getString("AIRURL", null);

            // Expects an object with "Token" and an array "_MFlights". Each segment becomes a map
            // of the shared token, Origin and Destination. FlightNumber and BaseFare are only
            // read, so a missing key still throws and ends the loop. If parsing throws before the
            // list is created, flightList keeps its previous value.
            try {
                JSONObject jsonObjt = new JSONObject(strSelectedFlights);
                String tokenno = jsonObjt.getString("Token");
                JSONArray mFlights = jsonObjt.getJSONArray("_MFlights");
                // A new list on each run keeps segments from an earlier run from piling up.
                flightList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < mFlights.length(); i++) {
                    flightMap = new HashMap<String, String>();
                    JSONObject c = mFlights.getJSONObject(i);
                    String origin = c.getString("Origin");
                    String destination = c.getString("Destination");
                    c.getString("FlightNumber");


                    c.getString("BaseFare");
                    flightMap.put("FlightToken", tokenno);
                    flightMap.put("Origin", origin);
                    flightMap.put("Destination", destination);
                    flightList.add(flightMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The first segment gives the journey origin and token, and the last gives the final
            // destination. For example, segments DXB→BOM and BOM→DEL yield origin DXB and
            // destination DEL. The list must hold at least one segment.
            HashMap<String, String> fltLay1 = flightList.get(0);
            HashMap<String, String> fltLay1Arr = flightList.get(flightList.size() - 1);

            String strorigin = fltLay1.get("Origin");
            String strdestination = fltLay1Arr.get("Destination");
            String strflighttoken = fltLay1.get("FlightToken");



            // ipAddr stays null if getLocalIpAddress throws, and is then sent as a null IP.
            String ipAddr = null;
            try {
                ipAddr = getLocalIpAddress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        try {

            // Agent block. The agency ID fills both CID and BID, and the branch ID fills both BRID
            // and IBRID. With org.json, put with a null value removes the key, so entries such as
            // seq, BRG and UID do not appear in the output. A missing Username makes toString()
            // throw NullPointerException, which the catch below swallows.
            JSONObject jobjagentdet = new JSONObject();
            jobjagentdet.put("AGI", "");
            jobjagentdet.put("CID", prefs.getString("AgencyID", null));
            jobjagentdet.put("TRI", "");
            jobjagentdet.put("UN", prefs.getString("Username", null).toString());
            jobjagentdet.put("APP", "B2B");
            jobjagentdet.put("VER", appVersion);
            jobjagentdet.put("ENV", "Android");
            jobjagentdet.put("BID", prefs.getString("AgencyID", null));
            jobjagentdet.put("BTID", preferenceStore.getString("TerminalID"));
            jobjagentdet.put("AGTYP", prefs.getString("AgentType", null));
            jobjagentdet.put("CORID", "");

            jobjagentdet.put("SID", "I");
            jobjagentdet.put("BRID", prefs.getString("BranchID", null));
            jobjagentdet.put("IBRID",prefs.getString("BranchID", null));
            jobjagentdet.put("EMID", "");
            jobjagentdet.put("CTCTR", "");
            jobjagentdet.put("IP", ipAddr);
            jobjagentdet.put("seq", null);
            jobjagentdet.put("BRG", null);
            jobjagentdet.put("PBK", null);

            jobjagentdet.put("GFL", null);
            jobjagentdet.put("Platform", "B");
            jobjagentdet.put("ProjectID", prefs.getString("Product_code", null));
            jobjagentdet.put("UID", null);
            jobjagentdet.put("Group_ID", "");
            jobjagentdet.put("APPCurrency", prefs.getString("Currency", null));
            jobjagentdet.put("CacheSEQID", null);
            jobjagentdet.put("CachePlatform", null);



            // Pulls location IDs by position from the tilde-separated agent record: index 10 is
            // the country, 9 the state and 8 the city, and index 3 is read into pincode.
            String agencydetails = agentDetailsPrefs.getString("Agentdetails", null);
            String[] agent_details = agencydetails.split("~");
            String CountryID = agent_details[10];
            String stateID = agent_details[9];
            String CityID = agent_details[8];
            String pincode = agent_details[3];

            // Contact block. Name and title are sent empty, and the country code loses its "+",
            // e.g. "+971" becomes "971".
            JSONObject jobjcontactdetails = new JSONObject();
            jobjcontactdetails.put("Firstname", "");
            jobjcontactdetails.put("Lastname", "");
            jobjcontactdetails.put("Title", "");
            String countryCode = countryCodeView.getText().toString().trim();
            countryCode = countryCode.replace("+", "");
            jobjcontactdetails.put("CountryCode", countryCode);
            jobjcontactdetails.put("ContactNumber", contactNumber);
            jobjcontactdetails.put("EmailID", selectedValue);
            jobjcontactdetails.put("Address", "");
            jobjcontactdetails.put("Remarks", "remark");
            jobjcontactdetails.put("CountryID", CountryID);
            jobjcontactdetails.put("StateID", stateID);
            jobjcontactdetails.put("CityId", CityID);
            jobjcontactdetails.put("Pincode", "");
            jobjcontactdetails.put("AgencyName", prefs.getString("AgencyName", null).toString());
            // Phone values come from the activity's fields, which default to "" unless they are
            // set elsewhere.
            jobjcontactdetails.put("PhoneAgency", agencyPhoneNumber);
            jobjcontactdetails.put("PhoneHome", homePhoneNumber);
            jobjcontactdetails.put("PhoneBusiness", businessPhoneNumber);
            jobjcontactdetails.put("UserName", prefs.getString("Username", null).toString());

            JSONArray paxdet = new JSONArray();





            // The passenger array built by buildPassengersJson replaces the empty array created
            // above.
            paxdet = buildPassengersJson();

            JSONArray jarritineraryflights = new JSONArray();

            JSONObject jobjitineraryflights = new JSONObject();
            JSONObject jobjitineraryflightsR = new JSONObject();

            JSONArray jalegs = new JSONArray();
            JSONArray jalegs1 = new JSONArray();

            // Outbound leg. Its route comes from the preference store's Origin and Destination,
            // and ITN "0" marks the first itinerary. Both legs share the same flight number, fare
            // basis, airline category and class values.
            JSONObject jobjArrFlight_details = new JSONObject();

            jobjArrFlight_details.put("FCUR", null);
            jobjArrFlight_details.put("RFN", null);
            jobjArrFlight_details.put("FBAG", null);
            jobjArrFlight_details.put("FN", preferenceStore.getString("FlightNumber"));
            jobjArrFlight_details.put("ORG", preferenceStore.getString("Origin"));

            jobjArrFlight_details.put("DES", preferenceStore.getString("Destination"));
            jobjArrFlight_details.put("STE", "");
            jobjArrFlight_details.put("DTE", "1");
            jobjArrFlight_details.put("SDT", "");
            jobjArrFlight_details.put("EDT", "");
            jobjArrFlight_details.put("CL", "F");
            jobjArrFlight_details.put("CAB", "E");
            jobjArrFlight_details.put("RBD", "F");
            jobjArrFlight_details.put("FBC", preferenceStore.getString("FareBasisCode"));
            jobjArrFlight_details.put("STP", null);
            jobjArrFlight_details.put("VIA", null);
            jobjArrFlight_details.put("ALC", preferenceStore.getString("AirlineCategory"));
            jobjArrFlight_details.put("CNX", preferenceStore.getString("CNX"));
            jobjArrFlight_details.put("PC", preferenceStore.getString("CLASS"));
            jobjArrFlight_details.put("SGD", "");
            jobjArrFlight_details.put("FYT", "");
            jobjArrFlight_details.put("JYT", "");
            jobjArrFlight_details.put("RTK", "");
            jobjArrFlight_details.put("SGR", "1");
            jobjArrFlight_details.put("ITN", "0");
            jobjArrFlight_details.put("VIAITN", null);
            jobjArrFlight_details.put("CNF", "N");
            jobjArrFlight_details.put("OFF", "0");
            jobjArrFlight_details.put("FRI", "");
            jobjArrFlight_details.put("OFI", "false");
            jobjArrFlight_details.put("TNF", "false");
            jobjArrFlight_details.put("OFR", "");
            jobjArrFlight_details.put("MCL", "");
            jobjArrFlight_details.put("FQT", "false");
            jobjArrFlight_details.put("AVS", null);
            jobjArrFlight_details.put("PDE", null);
            jobjArrFlight_details.put("FRD", null);

            // Return leg: origin and destination swapped
            JSONObject jobjArrFlight_detailsR = new JSONObject();

            jobjArrFlight_detailsR.put("FCUR", null);
            jobjArrFlight_detailsR.put("RFN", null);
            jobjArrFlight_detailsR.put("FBAG", null);
            jobjArrFlight_detailsR.put("FN", preferenceStore.getString("FlightNumber"));
            jobjArrFlight_detailsR.put("ORG", preferenceStore.getString("Destination"));

            jobjArrFlight_detailsR.put("DES", preferenceStore.getString("Origin"));
            jobjArrFlight_detailsR.put("STE", "");
            jobjArrFlight_detailsR.put("DTE", "1");
            jobjArrFlight_detailsR.put("SDT", "");
            jobjArrFlight_detailsR.put("EDT", "");
            jobjArrFlight_detailsR.put("CL", "F");
            jobjArrFlight_detailsR.put("CAB", "E");
            jobjArrFlight_detailsR.put("RBD", "F");
            jobjArrFlight_detailsR.put("FBC", preferenceStore.getString("FareBasisCode"));
            jobjArrFlight_detailsR.put("STP", null);
            jobjArrFlight_detailsR.put("VIA", null);
            jobjArrFlight_detailsR.put("ALC", preferenceStore.getString("AirlineCategory"));
            jobjArrFlight_detailsR.put("CNX", preferenceStore.getString("CNX"));
            jobjArrFlight_detailsR.put("PC", preferenceStore.getString("CLASS"));
            jobjArrFlight_detailsR.put("SGD", "");
            jobjArrFlight_detailsR.put("FYT", "");
            jobjArrFlight_detailsR.put("JYT", "");
            jobjArrFlight_detailsR.put("RTK", "");
            jobjArrFlight_detailsR.put("SGR", "1");
            // ITN "1" matches this leg's position as the second itinerary in the array.
            jobjArrFlight_detailsR.put("ITN", "1");
            jobjArrFlight_detailsR.put("VIAITN", null);
            jobjArrFlight_detailsR.put("CNF", "N");
            jobjArrFlight_detailsR.put("OFF", "0");
            jobjArrFlight_detailsR.put("FRI", "");
            jobjArrFlight_detailsR.put("OFI", "false");
            jobjArrFlight_detailsR.put("TNF", "false");
            jobjArrFlight_detailsR.put("OFR", "");
            jobjArrFlight_detailsR.put("MCL", "");
            jobjArrFlight_detailsR.put("FQT", "false");
            jobjArrFlight_detailsR.put("AVS", null);
            jobjArrFlight_detailsR.put("PDE", null);
            jobjArrFlight_detailsR.put("FRD", null);

            // The first itinerary uses FareTypeRQ1, meal SSR adultsJsonPage0 and baggage
            // baggageSsr. The student, armed-forces and senior-citizen flags are passed as stored
            // strings, not booleans.
            jobjitineraryflights.put("Pricingcode", "");
            jobjitineraryflights.put("Select_Token", "");
            jobjitineraryflights.put("FareType", preferenceStore.getString("FareTypeRQ1"));
            jobjitineraryflights.put("FareTypeDescription", "");
            jobjitineraryflights.put("IsAlreadyBooked", false);
            jobjitineraryflights.put("ParentTrackid", null);
            jobjitineraryflights.put("TrackId", null);
            jobjitineraryflights.put("Stock", "G8");
            jobjitineraryflights.put("HostID", "0");
            jobjitineraryflights.put("OSEntry", "");

            jobjitineraryflights.put("FOPDetails", null);
            jobjitineraryflights.put("IssueTicket", null);
            jobjitineraryflights.put("isStudentFare", preferenceStore.getString("IsStudent"));
            jobjitineraryflights.put("isArmyFare", preferenceStore.getString("IsArmaedForce"));
            jobjitineraryflights.put("isSnrCitizenFare", preferenceStore.getString("IsSeniorCitizen"));

            jobjitineraryflights.put("MealsSSR", adultsJsonPage0);
            jobjitineraryflights.put("BaggSSR", baggageSsr);
            jobjitineraryflights.put("SeatsSSR","");
            jobjitineraryflights.put("Payment",null);
            jobjitineraryflights.put("Dealcode",null);
            jobjitineraryflights.put("ERP_Attributes", null);

            // The second itinerary mirrors the first but uses FareTypeRQ2, adultsJsonPage1 and
            // childCountText.
            jobjitineraryflightsR.put("Pricingcode", "");
            jobjitineraryflightsR.put("Select_Token", "");
            jobjitineraryflightsR.put("FareType", preferenceStore.getString("FareTypeRQ2"));
            jobjitineraryflightsR.put("FareTypeDescription", "");
            jobjitineraryflightsR.put("IsAlreadyBooked", false);
            jobjitineraryflightsR.put("ParentTrackid", null);
            jobjitineraryflightsR.put("TrackId", null);
            jobjitineraryflightsR.put("Stock", "G8");
            jobjitineraryflightsR.put("HostID", "0");
            jobjitineraryflightsR.put("OSEntry", "");

            jobjitineraryflightsR.put("FOPDetails", null);
            jobjitineraryflightsR.put("IssueTicket", null);
            jobjitineraryflightsR.put("isStudentFare", preferenceStore.getString("IsStudent"));
            jobjitineraryflightsR.put("isArmyFare", preferenceStore.getString("IsArmaedForce"));
            jobjitineraryflightsR.put("isSnrCitizenFare", preferenceStore.getString("IsSeniorCitizen"));

            jobjitineraryflightsR.put("MealsSSR", adultsJsonPage1);
            jobjitineraryflightsR.put("BaggSSR", childCountText);
            jobjitineraryflightsR.put("SeatsSSR","");
            jobjitineraryflightsR.put("Payment",null);
            jobjitineraryflightsR.put("Dealcode",null);
            jobjitineraryflightsR.put("ERP_Attributes", null);

            // Each itinerary gets a one-element FlightDetails array. Both itineraries are always
            // added, outbound first, whatever tripType holds.
            jalegs.put(jobjArrFlight_details);
            jalegs1.put(jobjArrFlight_detailsR);
            jobjitineraryflights.put("FlightDetails",jalegs);
            jobjitineraryflightsR.put("FlightDetails",jalegs1);
            jarritineraryflights.put(jobjitineraryflights);
            jarritineraryflights.put(jobjitineraryflightsR);
            // Every corporate field is put as null and so removed. The stored object therefore
            // serialises to just {"ERP_Attributes":[{"AttributesName":"","AttributesValue":""}]}.
            JSONObject jobcbtdetails = new JSONObject();
            JSONArray ERPAttributes = new JSONArray();
            JSONObject ERP_Attributes = new JSONObject();
            jobcbtdetails.put("EmpCode", null);
            jobcbtdetails.put("CorpEmpCode", null);
            jobcbtdetails.put("Department", null);
            jobcbtdetails.put("Chargeabilty", null);
            jobcbtdetails.put("ProjectCode", null);
            jobcbtdetails.put("CustLocation", null);
            jobcbtdetails.put("ApprovedBy", null);
            jobcbtdetails.put("PersonalBooking", null);
            jobcbtdetails.put("TRNumber", null);
            jobcbtdetails.put("VesselName", null);
            jobcbtdetails.put("Budgetcode", null);
            jobcbtdetails.put("cost", null);
            jobcbtdetails.put("COST_CENTER", null);

            ERP_Attributes.put("AttributesName", "");
            ERP_Attributes.put("AttributesValue", "");
            ERPAttributes.put(ERP_Attributes);

            jobcbtdetails.put("ERP_Attributes", ERPAttributes);

            // One payment entry for segment "0", carrying the confirmed amount as text, e.g.
            // "1250.00".
            JSONArray jarrpayment = new JSONArray();
            JSONObject jobjfar1 = new JSONObject();


            jobjfar1.put("SegRefNumber", "0");

            jobjfar1.put("Amount", amt);
            jobjfar1.put("Totalmrkup", null);
            jobjfar1.put("Token", null);
            jobjfar1.put("OPC_TaxAmount", "");

            jarrpayment.put(jobjfar1);

            // Each part is stored separately as JSON text so it can be read back on its own. The
            // key jarritineraryflightsR holds both itineraries, not only the return one.
            preferenceStore.putString("jobjagentdet", String.valueOf(jobjagentdet));
            preferenceStore.putString("strflighttoken", strflighttoken);

            preferenceStore.putString("jarrpaxdetails", String.valueOf(paxdet));
            preferenceStore.putString("jarrpayment", String.valueOf(jarrpayment));
            preferenceStore.putString("jobjcontactdetails", String.valueOf(jobjcontactdetails));
            preferenceStore.putString("jobcbtdetails", String.valueOf(jobcbtdetails));

            preferenceStore.putString("strdestination", String.valueOf(strdestination));
            preferenceStore.putString("jarritineraryflightsR", String.valueOf(jarritineraryflights));

            // Counts and trip type are stored as raw strings; a value that was missing from
            // "share" is passed on as null.
            preferenceStore.putString("adt_count", adultCount3);
            preferenceStore.putString("chd_count", childCount2);
            preferenceStore.putString("inf_count", infantCount3);
            preferenceStore.putString("triptype", tripType);

            preferenceStore.putString("strorigin", strorigin);
            preferenceStore.putString("strdestination", strdestination);
            preferenceStore.putString("classtype", classType);

            // GST details default to an empty object when nothing is stored. Non-empty text that
            // is not valid JSON throws JSONException, and the booking request is then not saved.
            JSONObject obj_GSTJsnObj = new JSONObject();
            if(!preferenceStore.getString("GSTJsnObj").isEmpty()) {
                obj_GSTJsnObj = new JSONObject(preferenceStore.getString("GSTJsnObj"));
            }
            // Top-level request body, combining the agent, itinerary, passenger, payment, contact,
            // GST and corporate parts built above.
            JSONObject jobjbody = new JSONObject();
            jobjbody.put("Agent", jobjagentdet);
            jobjbody.put("Viaflag", "false");
            jobjbody.put("Credentials", null);
            jobjbody.put("Token", strflighttoken);
            jobjbody.put("Genraltkn", null);
            jobjbody.put("Adult", adultCount3);
            jobjbody.put("Child", childCount2);
            jobjbody.put("Infant", infantCount3);

            jobjbody.put("ItineraryFlights", jarritineraryflights);
            jobjbody.put("PaxDetails", paxdet);

            jobjbody.put("FFNumber", frequentFlyerNumbers);
            jobjbody.put("MealsSSR", null);
            jobjbody.put("SeatsSSR", null);
            jobjbody.put("BaggSSR", null);
            jobjbody.put("OtherSSR", null);

            jobjbody.put("Payment", jarrpayment);

            jobjbody.put("AddressDetails", jobjcontactdetails);
            jobjbody.put("GstDetails", obj_GSTJsnObj);
            jobjbody.put("CBT_Input", jobcbtdetails);
            jobjbody.put("FOPDetails", null);
            // Joins the three counts with "|", e.g. adults "2", children "1" and infants "0" give
            // "2|1|0". A null count appears as the text "null".
            jobjbody.put("PaxCount", adultCount3 + "|" + childCount2 + "|" + infantCount3);
            jobjbody.put("TripType", tripType);
            jobjbody.put("Currency", null);
            jobjbody.put("SegmentType", "D");
            jobjbody.put("TerminalType", "L");
            jobjbody.put("TourCode", "");
            jobjbody.put("BlockPNR", false);
            // Carries the code chosen from the pay-type spinner; if it is null, the key is left
            // out.
            jobjbody.put("PaymentMode", paymentMode);
            jobjbody.put("PaymentrefID", null);
            jobjbody.put("BaseOrigin", preferenceStore.getString("fromcity"));
            jobjbody.put("BaseDestination", preferenceStore.getString("tocity"));
            jobjbody.put("ReBook", false);
            jobjbody.put("TrackId", "");
            jobjbody.put("Track_Create", false);
            jobjbody.put("Multi_Track_Create", false);
            jobjbody.put("SegmentClass", false);


            jobjbody.put("BestBuyOption", "false");
            jobjbody.put("QueueFlag", null);
            jobjbody.put("Booking_Type", null);
            // Replaces the false put earlier under the same key. A null classType removes the key
            // altogether.
            jobjbody.put("SegmentClass", classType);
            jobjbody.put("Riya_balance_Check", "false");

            JSONArray AgentDetails = new JSONArray();
            JSONObject job3in = new JSONObject();

            job3in.put("UserName", prefs.getString("Username", null).toString());
            job3in.put("UserID", prefs.getString("Username", null).toString());
            job3in.put("Password", prefs.getString("Password", null).toString());
            job3in.put("IP", ipAddr);
            job3in.put("SeqID", "");
            job3in.put("TerminalType", "M");


            AgentDetails.put(job3in);

                // Reached only when every step above succeeds, so a failure leaves any earlier
                // BookingRequest value in place.
                preferenceStore.putString("BookingRequest", jobjbody.toString());

        }catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // a missing preference or view value leaves the booking request unsaved
        }

            // Always null; callers get nothing from the task's result.
            return null;
        }
        }

}
