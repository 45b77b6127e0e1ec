/*
 * Builds and saves a flight booking request for the passenger-details screen. BookingTask reads
 * the contact fields and spinners, then combines them with values stored in the "share"
 * preferences and in MoneyPrefs. These include the selected flights, agency details, credentials
 * and fare flags. From them it builds nested JSON for agent, contact, itinerary, fare, corporate
 * and GST data, and saves each part and the full request under "BookingRequest". The widgets,
 * preferenceStore and agentPrefs must be set, and the stored search and selection keys written,
 * before the task runs. The activity and the task share state only through the activity's fields.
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

/**
 * Suppresses the ResourceAsColor lint check for the whole activity.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * The task reads only the current selection of each spinner, so each one needs a selected item
     * when the task runs, or toString fails.
     */
    Spinner countrySpinner, originSpinner, destinationSpinner, payTypeSpinner, optionSpinner;

    /**
     * These fields are overwritten on every run of BookingTask, so they always hold the values
     * from the latest run, not a history.
     */
    String adultCount4, childCount, infantCount, fromCity, toCity, fromEmirateCode, destinationCode,
            contactNumber, selectedValue, cabinClass, agencyPhone, bookingRef, businessPhone, originCity,
            destinationCity, paymentMode, tripType, terminalId, userName;

    /**
     * Must be assigned before the task runs, because the task reads the "~"-separated
     * "Agentdetails" string from it.
     */
    SharedPreferences agentPrefs;
    /**
     * Reassigned by the task to the private "share" preferences file each time it runs.
     */
    SharedPreferences prefs;

    /**
     * Rebuilt from the "_MFlights" array on each run, with one map per flight segment in array
     * order.
     */
    ArrayList<HashMap<String, String>> flightList;
    HashMap<String, String> flightMap;

    /**
     * The task trims the contact number, email and phone texts before use. An input of " 5551234 "
     * is stored as "5551234".
     */
    EditText contactNumberField, emailInput, agencyPhoneInput, contactLastNameEdit, businessPhoneInput, inputEdit;
    TextView countryCodeView;
    /**
     * Acts as a key/value store shared with other screens. The task both reads fare flags from it
     * and writes the assembled booking parts back to it.
     */
    MoneyPrefs preferenceStore;

    /**
     * Android's JSONObject.put removes the key when given null. So if adultsJson, bagArray or
     * frequentFlyerNumbers are still null when the request is built, MealsSSR, BaggSSR and
     * FFNumber are left out of the JSON.
     */
    JSONObject dataObject;
    JSONArray adultsJson;
    JSONArray bagArray;
    JSONArray frequentFlyerNumbers;
    JSONArray dataArray;

    /**
     * Starts as an empty string and is sent as the agent's VER value.
     */
    String appVersion = "";
    /**
     * These three phone numbers start empty and are sent as PhoneAgency, PhoneHome and
     * PhoneBusiness in the contact details.
     */
    String agencyPhoneNumber = "";
    String homePhoneNumber = "";
    String businessPhoneNumber = "";
    /**
     * Creates eight slots, each null until filled.
     */
    Spinner[] spinners = new Spinner[8];


    /**
     * Runs the whole request build in doInBackground. The result is always null, and the output
     * lives only in preferenceStore.
     */
    public class BookingTask extends AsyncTask<String, Integer, String> {

        /**
         * Created when the task object is constructed, with the enclosing activity as context and
         * the Theme_MyDialog style.
         */
        ProgressDialog pd = new ProgressDialog(PsgDetailsActivity.this, com.pelrelio.android.R.style.Theme_MyDialog);


        /**
         * Reads the form, maps labels to codes, parses the stored flight selection and builds the
         * booking JSON, then saves it. Checks run in order: terminal id, flight list and amount
         * come before any JSON try. A failure there throws out of the method, and nothing after it
         * is saved.
         */
        @Override

        protected String doInBackground(String... params) {
            contactNumber = contactNumberField.getText().toString().trim();
            // The phone number and email are saved as PSGNUM and PSGMAL before any other step, so
            // they persist even if a later step fails.
            preferenceStore.putString("PSGNUM", contactNumber);
            selectedValue = emailInput.getText().toString().trim();
            preferenceStore.putString("PSGMAL", selectedValue);
            cabinClass = countrySpinner.getSelectedItem().toString();

            agencyPhone = agencyPhoneInput.getText().toString().trim();
            bookingRef = contactLastNameEdit.getText().toString().trim();
            businessPhone = businessPhoneInput.getText().toString().trim();
            originCity = originSpinner.getSelectedItem().toString().trim();
            // Origin labels map to two-letter codes. Any label not listed, including an unexpected
            // spelling, falls through to "SR". For example, "Dubai" gives "DX".
            if (originCity.equals("AbuDhabi")) {
                fromEmirateCode = "AD";
                System.out.println("AD");
            } else if (originCity.equals("Ajman")) {
                fromEmirateCode = "AJ";
                System.out.println("AJ");
            } else if (originCity.equals("AlAin")) {
                fromEmirateCode = "AL";
                System.out.println("AL");
            } else if (originCity.equals("Dubai")) {
                fromEmirateCode = "DX";
                System.out.println("DX");
            } else if (originCity.equals("Fujairah")) {
                fromEmirateCode = "FJ";
                System.out.println("FJ");
            } else {
                fromEmirateCode = "SR";
                System.out.println("SR");
            }
            destinationCity = destinationSpinner.getSelectedItem().toString().trim();
            // Destination labels map to three-letter codes, with "SHA" as the fallback. This chain
            // matches "Al Ain" with a space, while the origin chain matches "AlAin".
            if (destinationCity.equals("AbuDhabi")) {
                destinationCode = "ABU";
            } else if (destinationCity.equals("Ajman")) {
                destinationCode = "AJM";
            } else if (destinationCity.equals("Al Ain")) {
                destinationCode = "ALA";
            } else if (destinationCity.equals("Dubai")) {
                destinationCode = "DXB";
            } else if (destinationCity.equals("Fujairah")) {
                destinationCode = "FUJ";
            } else {
                destinationCode = "SHA";
            }
            String payType = payTypeSpinner.getSelectedItem().toString();

            // Only these three labels set paymentMode. For any other label the field keeps its
            // value from an earlier run, or null on the first run. In that case PaymentMode is
            // left out of the request.
            if (payType.equals("Topup")) {
                paymentMode = "T";
            } else if (payType.equals("Credit")) {
                paymentMode = "C";
            } else if (payType.equals("Payment Gateway")) {
                paymentMode = "PG";
            }
            // Search state written by earlier screens is read from the private "share" file, with
            // null as the default for every key.
            prefs = getSharedPreferences("share", MODE_PRIVATE);

            adultCount4 = prefs.getString("Adult", null);
            childCount = prefs.getString("Child", null);
            infantCount = prefs.getString("Infant", null);
            fromCity = prefs.getString("Fromcity", null);
            toCity = prefs.getString("Tocity", null);
            String class_Type = prefs.getString("ClassType", null);
            tripType = prefs.getString("TripType", null);
            terminalId = prefs.getString("Terminalid", null);
            userName = prefs.getString("Username", null);
            // The stored terminal id must be non-null and at least 12 characters long. Otherwise
            // substring throws here, before any booking JSON is built.
            String new_terminalid = terminalId.substring(0, 12);
            String selectedFlights = prefs.getString("SelectedFlights", null);
            // The confirmed amount must exist in preferenceStore, because trim is called on it
            // straight away. It is later sent as the fare Amount.
            String Amount = preferenceStore.getString("ConfirmedAMT").trim();
            String Url = prefs.getString("AIRURL", null);

            String flightNumber;
            String tokenID = "";
            String strorigin = "";
            String strdest = "";
            try {
                // SelectedFlights must be a JSON object with a "Token" string and a "_MFlights"
                // array. If either is missing, the catch leaves flightList as it was before this
                // run.
                JSONObject jsonObject = new JSONObject(selectedFlights);
                tokenID = jsonObject.getString("Token");

                JSONArray jsonArray1 = jsonObject.getJSONArray("_MFlights");

                flightList = new ArrayList<>();
                // Each segment must have Origin, Destination, FlightNumber and BaseFare. A missing
                // key stops the loop at that segment, so only the segments before it are kept.
                // Only the token, origin and destination are stored in each map.
                for (int l = 0; l < jsonArray1.length(); l++) {

                    flightMap = new HashMap<>();
                    JSONObject root = jsonArray1.getJSONObject(l);

                    strorigin = root.getString("Origin");
                    strdest = root.getString("Destination");
                    flightNumber = root.getString("FlightNumber");
                    String baseFare = root.getString("BaseFare");
                    flightMap.put("FlightToken", tokenID);
                    flightMap.put("Origin", strorigin);
                    flightMap.put("Destination", strdest);
                    flightList.add(flightMap);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }


            // This needs at least one parsed flight. With segments DXB→BOM and BOM→DEL, the base
            // origin is DXB from the first map and the base destination is DEL from the last.
            HashMap<String, String> strFirstFlight = flightList.get(0);
            HashMap<String, String> strlastFlight = flightList.get(flightList.size() - 1);
            String strFHOrigin = strFirstFlight.get("Origin");
            String strFHDestination = strlastFlight.get("Destination");
            String strFlightToken = strFirstFlight.get("FlightToken");

            String ipAddress = null;
            try {
                // If the lookup throws, ipAddress stays null, so the IP key is left out of the
                // agent object.
                ipAddress = getLocalIpAddress(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Builds the agent header. CID and BID both carry AgencyID, BRID and IBRID both
                // carry BranchID, and keys given null are left out of the JSON.
                JSONObject jobjagentdet = new JSONObject();
                jobjagentdet.put("AGI", "");
                jobjagentdet.put("CID", prefs.getString("AgencyID", null));
                jobjagentdet.put("TRI", "");
                // A missing Username makes toString throw here. The NullPointerException catch
                // then ends the build, and nothing further is saved.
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
                jobjagentdet.put("IBRID", prefs.getString("BranchID", null));
                jobjagentdet.put("EMID", "");
                jobjagentdet.put("CTCTR", "");
                jobjagentdet.put("IP", ipAddress);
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


                String jagentdetails = agentPrefs.getString("Agentdetails", null);


                String input = jagentdetails;
                String[] ParsePart;
                String delimiter = "~";

                // Agentdetails must have at least 11 "~"-separated fields. Index 10 is read as
                // country, 9 as state, 8 as city and 3 as a country code. A shorter string throws
                // ArrayIndexOutOfBoundsException, which neither catch handles.
                ParsePart = input.split(delimiter);
                String strCountryId = ParsePart[10];
                String strstateid = ParsePart[9];
                String strCityId = ParsePart[8];
                String strCCode = ParsePart[3];


                //============store in array
                JSONObject jobjcontactdetails = new JSONObject();
                jobjcontactdetails.put("Firstname", "");
                jobjcontactdetails.put("Lastname", "");
                jobjcontactdetails.put("Title", "");
                // The leading plus sign is removed from the shown country code, so "+971" is sent
                // as "971".
                jobjcontactdetails.put("CountryCode", countryCodeView.getText().toString().trim().replace("+", ""));
                jobjcontactdetails.put("ContactNumber", contactNumber);
                jobjcontactdetails.put("EmailID", selectedValue);
                jobjcontactdetails.put("Address", "");
                jobjcontactdetails.put("Remarks", "");
                jobjcontactdetails.put("CountryID", strCountryId);
                jobjcontactdetails.put("StateID", strstateid);
                jobjcontactdetails.put("CityId", strCityId);
                jobjcontactdetails.put("Pincode", "");
                jobjcontactdetails.put("AgencyName", prefs.getString("AgencyName", null).toString());
                jobjcontactdetails.put("PhoneAgency", agencyPhoneNumber);
                jobjcontactdetails.put("PhoneHome", homePhoneNumber);
                jobjcontactdetails.put("PhoneBusiness", businessPhoneNumber);
                jobjcontactdetails.put("UserName", prefs.getString("Username", null).toString());


                JSONArray passengers = new JSONArray();

                // The empty array created just above is replaced by the result of
                // buildPassengersJson, which becomes PaxDetails.
                passengers = buildPassengersJson();
                //======================= Passenger details completed here


                JSONArray jarritineraryflights = new JSONArray();
                JSONArray jarrFlightDetails = new JSONArray();
                JSONObject jitineraryobj = new JSONObject();
                JSONObject jobjFlightDetails = new JSONObject();
                JSONArray jarrpayment = new JSONArray();
                JSONObject jpaymentobj = new JSONObject();

                //FareInfo Starts here
                jpaymentobj = new JSONObject();
                // The fare has one payment entry, segment reference "0", carrying the confirmed
                // amount. Totalmrkup and Token are null, so they are left out.
                jpaymentobj.put("SegRefNumber", "0");
                jpaymentobj.put("Amount", Amount);
                jpaymentobj.put("Totalmrkup", null);
                jpaymentobj.put("Token", null);
                jpaymentobj.put("OPC_TaxAmount", "");
                jarrpayment.put(jpaymentobj);
                // ==================JSONArray end here
                jitineraryobj.put("Pricingcode", "");
                jitineraryobj.put("Select_Token", "");
                jitineraryobj.put("FareType", preferenceStore.getString("FareTypeRQ1"));
                jitineraryobj.put("FareTypeDescription", "");
                jitineraryobj.put("IsAlreadyBooked", false);
                jitineraryobj.put("ParentTrackid", null);
                jitineraryobj.put("TrackId", null);
                jitineraryobj.put("Stock", "G8");
                jitineraryobj.put("HostID", "0");
                jitineraryobj.put("OSEntry", "");
                jitineraryobj.put("FOPDetails", null);
                jitineraryobj.put("IssueTicket", null);
                jitineraryobj.put("isStudentFare", preferenceStore.getString("IsStudent"));
                jitineraryobj.put("isArmyFare", preferenceStore.getString("IsArmaedForce"));
                jitineraryobj.put("isSnrCitizenFare", preferenceStore.getString("IsSeniorCitizen"));
                jitineraryobj.put("MealsSSR", adultsJson);
                jitineraryobj.put("BaggSSR", bagArray);
                jitineraryobj.put("SeatsSSR", "");
                jitineraryobj.put("Payment", jarrpayment);
                jitineraryobj.put("Dealcode", null);
                jitineraryobj.put("ERP_Attributes", null);
                //====================== FareInfo Ends here
                //====================== Flight Details Starts here
                jobjFlightDetails = new JSONObject();
                jobjFlightDetails.put("FCUR", null);
                jobjFlightDetails.put("RFN", null);
                jobjFlightDetails.put("FBAG", null);
                jobjFlightDetails.put("FN", preferenceStore.getString("FlightNumber"));
                jobjFlightDetails.put("ORG", preferenceStore.getString("Origin"));
                jobjFlightDetails.put("DES", preferenceStore.getString("Destination"));
                jobjFlightDetails.put("STE", "");
                jobjFlightDetails.put("DTE", "1");
                jobjFlightDetails.put("SDT", "");
                jobjFlightDetails.put("EDT", "");
                jobjFlightDetails.put("CL", "F");
                jobjFlightDetails.put("CAB", "E");
                jobjFlightDetails.put("RBD", "F");
                jobjFlightDetails.put("FBC", preferenceStore.getString("FareBasisCode"));
                jobjFlightDetails.put("STP", null);
                jobjFlightDetails.put("VIA", null);
                jobjFlightDetails.put("ALC", preferenceStore.getString("AirlineCategory"));
                jobjFlightDetails.put("CNX", preferenceStore.getString("CNX"));
                jobjFlightDetails.put("PC", preferenceStore.getString("CLASS"));
                jobjFlightDetails.put("SGD", "");
                jobjFlightDetails.put("FYT", "");
                jobjFlightDetails.put("JYT", "");
                jobjFlightDetails.put("RTK", "");
                jobjFlightDetails.put("SGR", "1");
                jobjFlightDetails.put("ITN", "0");
                jobjFlightDetails.put("VIAITN", null);
                jobjFlightDetails.put("CNF", "N");
                jobjFlightDetails.put("OFF", "0");
                jobjFlightDetails.put("FRI", "");
                jobjFlightDetails.put("OFI", "false");
                jobjFlightDetails.put("TNF", "false");
                jobjFlightDetails.put("OFR", "");
                jobjFlightDetails.put("MCL", "");

                jobjFlightDetails.put("FQT", "false");

                jobjFlightDetails.put("AVS", null);
                jobjFlightDetails.put("PDE", null);

                jobjFlightDetails.put("FRD", null);
                jarrFlightDetails.put(jobjFlightDetails);

                //========= Flight Details Ends here
                jitineraryobj.put("FlightDetails", jarrFlightDetails);
                jarritineraryflights.put(jitineraryobj);
                //========================== Itinerary Ends here

                //========================cbt
                JSONObject jobjcbtdetails = new JSONObject();
                JSONObject jobjERP_Attributes = new JSONObject();
                JSONArray jarrERP_Attributes = new JSONArray();

                jobjcbtdetails.put("EmpCode", null);
                jobjcbtdetails.put("CorpEmpCode", null);
                jobjcbtdetails.put("Department", null);
                jobjcbtdetails.put("Chargeabilty", null);
                jobjcbtdetails.put("ProjectCode", null);
                jobjcbtdetails.put("CustLocation", null);
                jobjcbtdetails.put("ApprovedBy", null);
                jobjcbtdetails.put("PersonalBooking", null);
                jobjcbtdetails.put("TRNumber", null);
                jobjcbtdetails.put("VesselName", null);
                jobjcbtdetails.put("Budgetcode", null);
                jobjcbtdetails.put("cost", null);
                jobjcbtdetails.put("COST_CENTER", null);

                jobjERP_Attributes.put("AttributesName", "");
                jobjERP_Attributes.put("AttributesValue", "");
                jarrERP_Attributes.put(jobjERP_Attributes);
                jobjcbtdetails.put("ERP_Attributes", jarrERP_Attributes);
                //========================
                JSONArray jarrpaxdetails = new JSONArray();
                JSONArray jarrgstJsnObj = new JSONArray();
                JSONArray jarrCredentials = new JSONArray();
                //=============store in preferences
                preferenceStore.putString("jobjagentdet", String.valueOf(jobjagentdet));
                preferenceStore.putString("strflighttoken", strFlightToken);
                preferenceStore.putString("jarritineraryflights", String.valueOf(jarritineraryflights));
                preferenceStore.putString("jarrpaxdetails", String.valueOf(passengers));
                preferenceStore.putString("jarrpayment", String.valueOf(jarrpayment));
                preferenceStore.putString("jobjcontactdetails", String.valueOf(jobjcontactdetails));
                preferenceStore.putString("jobcbtdetails", String.valueOf(jobjcbtdetails));
                preferenceStore.putString("strdestination", String.valueOf(strFHDestination));
                preferenceStore.putString("jarritineraryflights", String.valueOf(jarritineraryflights));
                preferenceStore.putString("adt_count", adultCount4);
                preferenceStore.putString("chd_count", childCount);
                preferenceStore.putString("inf_count", infantCount);
                preferenceStore.putString("triptype", tripType);
                preferenceStore.putString("strorigin", strFHOrigin);
                preferenceStore.putString("strdestination", strFHDestination);
                preferenceStore.putString("classtype", class_Type);

                //==========createjsonfinal
                JSONObject jobjgstdetails = new JSONObject();
                // GST details default to an empty object. They are parsed only when GSTJsnObj is a
                // non-empty stored string, and malformed JSON there goes to the JSONException
                // catch.
                if (!preferenceStore.getString("GSTJsnObj").isEmpty()) {
                    jobjgstdetails = new JSONObject(preferenceStore.getString("GSTJsnObj"));
                }

                // Assembles the top-level request from the parts above. MealsSSR, SeatsSSR and
                // BaggSSR are null here, so they are left out even though the itinerary entry
                // carries meal and baggage arrays.
                JSONObject obj = new JSONObject();
                obj.put("Agent", jobjagentdet);
                obj.put("Viaflag", "false");
                obj.put("Credentials", null);
                obj.put("Token", strFlightToken);
                obj.put("Genraltkn", null);
                obj.put("Adult", adultCount4);
                obj.put("Child", childCount);
                obj.put("Infant", infantCount);
                obj.put("ItineraryFlights", jarritineraryflights);
                obj.put("PaxDetails", passengers);
                obj.put("FFNumber", frequentFlyerNumbers);
                obj.put("MealsSSR", null);
                obj.put("SeatsSSR", null);
                obj.put("BaggSSR", null);
                obj.put("OtherSSR", null);
                obj.put("Payment", jarrpayment);
                obj.put("AddressDetails", jobjcontactdetails);
                obj.put("GstDetails", jobjgstdetails);
                obj.put("CBT_Input", jobjcbtdetails);
                obj.put("FOPDetails", null);
                // Joins the three counts with "|". Counts of 2, 1 and 0 give "2|1|0", and a
                // missing count shows up as "null" in the string.
                obj.put("PaxCount", adultCount4 + "|" + childCount + "|" + infantCount);
                obj.put("TripType", tripType);
                obj.put("Currency", null);
                obj.put("SegmentType", "D");
                obj.put("TerminalType", "L");
                obj.put("TourCode", "");
                obj.put("BlockPNR", false);
                obj.put("PaymentMode", paymentMode);//T=Topup, C=Credit, PG=PaymentGateway
                obj.put("PaymentrefID", null);
                obj.put("BaseOrigin", strFHOrigin);
                obj.put("BaseDestination", strFHDestination);
                obj.put("ReBook", false);
                obj.put("TrackId", "");
                obj.put("Track_Create", false);
                obj.put("Multi_Track_Create", false);
                // SegmentClass is put twice. The second put, at the stored ClassType, replaces the
                // false value, and a null ClassType removes the key.
                obj.put("SegmentClass", false);
                obj.put("BestBuyOption", "false");
                obj.put("QueueFlag", null);
                obj.put("Booking_Type", null);
                obj.put("SegmentClass", class_Type);
                obj.put("Riya_balance_Check", "false");

                JSONArray ja = new JSONArray();
                JSONObject jCredentials = new JSONObject();
                // Missing Username or Password makes toString throw. This ends the build through
                // the NullPointerException catch before BookingRequest is written.
                jCredentials.put("UserName", prefs.getString("Username", null).toString());
                jCredentials.put("UserID", prefs.getString("Username", null).toString());
                jCredentials.put("Password", prefs.getString("Password", null).toString());
                jCredentials.put("IP", ipAddress);
                jCredentials.put("SeqID", "");
                jCredentials.put("TerminalType", "M");
                ja.put(jCredentials);

                // Written last, so BookingRequest is saved only when every step above succeeds. On
                // failure, the key keeps whatever an earlier run saved.
                preferenceStore.putString("BookingRequest", obj.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                // missing stored values leave the booking request unsaved
            }
            // Always returns null. Callers learn the outcome only from what was written to
            // preferenceStore.
            return null;
        }


    }

}
