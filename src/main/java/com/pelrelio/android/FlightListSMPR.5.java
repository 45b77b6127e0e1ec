package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.FlightAvailabilityAdapter;
import app.prefs.FlightRecord;
import views.EmptyStateView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {

	String minDepartureTime;
	String destinationAirport;
	ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
	ArrayList<HashMap<String, String>> flightMaps;
	RecyclerView.Adapter adapter2;
	List<FlightRecord> otherFlights;
	ArrayList<String> departureTimes;
	TextView filter_button;
	RecyclerView flightRecyclerView;
	EmptyStateView layoutEmptyScren;
	CheckBox checkbox2;
	RelativeLayout sortLayout;
	LinearLayout filterLayout3;
	Dialog progressDialog2;
	AssetManager assetManager;
	String baseOrigin;
	String baseDestination;
	String tripType;
	ImageView img;
	String firstgrossfare2;
	String lastgrossfare2;
	JSONObject filteredResult = new JSONObject();
	String selectedSort = "0";
	int drawState = 0;
	JSONObject filterJson = new JSONObject();
	JSONArray resultArray = new JSONArray();

	/**
	 * Filters the groups in filteredResult["_FAvail"] and rebuilds the list adapter. Each group's
	 * "Flights" array is one itinerary. Leg 0 must pass every filter; later legs need only
	 * airline, stops and category. Price and time bounds are inclusive and compared as doubles.
	 * minValue, maxValue, minTimeVal and maxTimeVal must be numeric strings. The three selection
	 * strings are matched with contains(), so a substring of them counts as a match.
	 */
	private void filterFlights(String minValue, String maxValue,
			String minTimeVal, String maxTimeVal, String selAirline,
			String selStopSize, String selCategory) {

		// Any failure in here leaves the method through the empty catch at the end, and the
		// adapter is not replaced. Such failures include a missing JSON key, a non-numeric fare or
		// time, or a flight number shorter than two characters.
		try {
			assetManager = getAssets();
			// The checkbox is cleared before the adapter is rebuilt, so no earlier selection state
			// carries into the new list.
			checkbox2.setChecked(false);

			JSONArray jsonarray = filteredResult.getJSONArray("_FAvail");
			/** Find the Minimum Departure Time and Max Departure Time */
			double latemindeptime = -1, earlymindeptime = 24;

			// Becomes true once some leg 0 has matched, and is never reset within this call. Later
			// legs are only accepted while it is true.
			boolean isAdd = false;

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject grouparray = jsonarray.getJSONObject(i);
				JSONArray recordarray = grouparray.getJSONArray("Flights");
				for (int j = 0; j < recordarray.length(); j++) {

					final JSONObject flightobject = recordarray.getJSONObject(j);
					HashMap<String, String> ResultFaresHashMap = new HashMap<String, String>();

					/** first Id used to find latemindeptime earlymindeptime */
					if (j == 0) {
						// The departure value drops the first 12 characters and the last 3 of
						// DepartureDateTime, then parses the rest as a double. The string must be
						// at least 15 characters long, or substring throws.
						if (Double.parseDouble(flightobject.getString("DepartureDateTime")
								.toString().substring(12, flightobject
										.getString("DepartureDateTime")
										.toString().length() - 3)) > latemindeptime) {
							latemindeptime = Double
									.parseDouble(flightobject
											.getString("DepartureDateTime")
											.toString()
											.substring(
													12,
													flightobject
															.getString(
																	"DepartureDateTime")
															.toString().length() - 3));

							// Keeps the largest first-leg departure value as a string, e.g. 18.3
							// gives "18.3". It starts at -1, so the first group always sets it.
							destinationAirport = String.valueOf(latemindeptime);
						}

						if (Double.parseDouble(flightobject.getString("DepartureDateTime")
								.toString().substring(12,flightobject.getString("DepartureDateTime").toString().length() - 3)) < earlymindeptime) {
							earlymindeptime = Double.parseDouble(flightobject.getString("DepartureDateTime")
											.toString().substring(12,flightobject.getString("DepartureDateTime") .toString().length() - 3));
									// Keeps the smallest first-leg departure value. It starts at
									// 24, so any value below 24 replaces it.
									minDepartureTime = String.valueOf(earlymindeptime);

						}

					}

					// Set for every leg of group 0, so this ends holding the fare of the last leg
					// of the first group.
					if (i == 0) {
						firstgrossfare2 = flightobject.getString("GrossFare");
					}
					// Set on the last leg of every group, so this ends holding the last leg's fare
					// of the last group read.
					if (j == recordarray.length() - 1) {
						lastgrossfare2 = flightobject.getString("GrossFare");
					}

					/** Apply Filter Conditions */
					/** If Price & Time filter match then it process */
					if (Double.parseDouble(flightobject.getString("GrossFare")) >= Double.parseDouble(minValue)
							&& Double.parseDouble(flightobject.getString("GrossFare")) <= Double.parseDouble(maxValue)
							&& Double.parseDouble(flightobject.getString("DepartureDateTime").toString().substring(12, flightobject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTimeVal)
							&& Double.parseDouble(flightobject.getString("DepartureDateTime").toString().substring(12,flightobject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTimeVal)
							&& j == 0 
							&& selAirline.toString().contains(flightobject.getString("AirlineName"))
							&& selStopSize.contains(flightobject.getString("Stops").toString().trim())
							&& selCategory.contains(flightobject.getString("AirlineCategory").toString().trim())) 
						{

						JSONObject flightSelectObj = new JSONObject();
						String FNumber = flightobject.getString("FlightNumber");
						String GrossFare = flightobject.getString("GrossFare");
						String DepartureDateTime = flightobject.getString("DepartureDateTime");
						String ArrivalDateTime = flightobject.getString("ArrivalDateTime");
						String Class = flightobject.getString("Class");
						String Origin = flightobject.getString("Origin");
						String Destination = flightobject.getString("Destination");
						String FlyingTime = flightobject.getString("FlyingTime");
						String JourneyTime = flightobject.getString("JourneyTime");
						String JourneyTime1, FlyingTime1;

						// Minutes become "Xh Ym", e.g. "135" gives "2h 15m". An empty string gives
						// "0h 0m", and any other non-integer throws.
						if (JourneyTime.equals("")) {
							JourneyTime1 = "0" + "h " + "0" + "m";
						} else {
							String JourneyHour = String.valueOf(Integer.parseInt(JourneyTime) / 60).toString();
							String JourneyMin = String.valueOf(Integer.parseInt(JourneyTime) % 60).toString();
							JourneyTime1 = JourneyHour + "h " + JourneyMin + "m";
						}
						if (FlyingTime.equals("")) {
							FlyingTime1 = "0" + "h " + "0" + "m";
						} else {
							String FlyingHour = String.valueOf(Integer.parseInt(FlyingTime) / 60).toString();
							String FlyingMin = String.valueOf(Integer.parseInt(FlyingTime) % 60).toString();
							FlyingTime1 = FlyingHour + "h " + FlyingMin + "m";
						}

						String RefNum =flightobject.getString("RefNum");
						String Comission = flightobject.getString("Comission");
						String ServiceCharge = flightobject.getString("ServiceCharge");

						ResultFaresHashMap.put("FlightNumber", FNumber);
						ResultFaresHashMap.put("GrossFare", GrossFare);
						ResultFaresHashMap.put("DepartureDateTime", DepartureDateTime);
						ResultFaresHashMap.put("ArrivalDateTime", ArrivalDateTime);
						ResultFaresHashMap.put("Class", Class);
						ResultFaresHashMap.put("Origin", Origin);
						ResultFaresHashMap.put("Destination", Destination);
						ResultFaresHashMap.put("FlyingTime", FlyingTime1);
						ResultFaresHashMap.put("JourneyTime", JourneyTime1);
						// The logo key is the first two characters of the flight number, e.g.
						// "AI101" gives "AI".
						ResultFaresHashMap.put("FlightLogo",FNumber.substring(0, 2));
						ResultFaresHashMap.put("RefNumber", RefNum);
						ResultFaresHashMap.put("BaseOrigin", baseOrigin);
						ResultFaresHashMap.put("BaseDestination",baseDestination);
						ResultFaresHashMap.put("Triptype", tripType);
						ResultFaresHashMap.put("Commission", Comission);
						ResultFaresHashMap.put("ServiceCharge",ServiceCharge);
						ResultFaresHashMap.put("Baggage",flightobject.getString("Baggage"));
						ResultFaresHashMap.put("AvailSeat",flightobject.getString("AvailSeat"));
						ResultFaresHashMap.put("Refundable",flightobject.getString("Refundable"));
						ResultFaresHashMap.put("Stops",flightobject.getString("Stops"));
						ResultFaresHashMap.put("AirlineCategory",flightobject.getString("AirlineCategory"));
						
						ResultFaresHashMap.put("StockType",flightobject.getString("StockType"));

						/* Add To Model Class List */
						final FlightRecord model = new FlightRecord();

						/***
						 * Add to the FlightSelectedObject
						 *********/

						flightSelectObj.put("FlightNumber", FNumber);
						flightSelectObj.put("GrossFare", GrossFare);
						flightSelectObj.put("DepartureDateTime",DepartureDateTime);
						flightSelectObj.put("ArrivalDateTime",ArrivalDateTime);
						flightSelectObj.put("Class", Class);
						flightSelectObj.put("Origin", Origin);
						flightSelectObj.put("Destination", Destination);
						// In this branch the selection object keeps FlyingTime as raw minutes,
						// while the map above holds the formatted text.
						flightSelectObj.put("FlyingTime", FlyingTime);
						flightSelectObj.put("JourneyTime",JourneyTime1);
						flightSelectObj.put("FlightLogo",FNumber.substring(0, 2));
						flightSelectObj.put("RefNumber", RefNum);
						flightSelectObj.put("BaseOrigin", baseOrigin);
						flightSelectObj.put("BaseDestination",baseDestination);
						flightSelectObj.put("Triptype", tripType);
						flightSelectObj.put("Commission", Comission);
						flightSelectObj.put("CNX", flightobject.getString("CNX"));
						flightSelectObj.put("ServiceCharge",ServiceCharge);
						flightSelectObj.put("Baggage",flightobject.getString("Baggage"));
						flightSelectObj.put("AvailSeat",flightobject.getString("AvailSeat"));
						flightSelectObj.put("Refundable",flightobject.getString("Refundable"));
						flightSelectObj.put("Stops",flightobject.getString("Stops"));
						flightSelectObj.put("AirlineCategory",flightobject.getString("AirlineCategory"));
						
						flightSelectObj.put("StockType",flightobject.getString("StockType"));
						flightSelectObj.put("FareBasisCode",flightobject.getString("FareBasisCode"));
						// This repeats the Refundable key with the same value, so the earlier put
						// is simply overwritten.
						flightSelectObj.put("Refundable",flightobject.getString("Refundable"));
						flightSelectObj.put("PlatingCarrier",flightobject
										.getString("PlatingCarrier"));
						flightSelectObj.put("FareTypeDescription",flightobject
										.getString("FareTypeDescription"));

						String StrStopsList = flightobject.getString("Stops");

						String StrJourneyTime1 = flightobject.getString("JourneyTime");
						String StrDepartureTime = flightobject.getString("DepartureTime");

						String StrArrivalTime = flightobject.getString("ArrivalTime");

						flightobject.getString("FlightNumber");

						String StrAvailSeat = flightobject.getString("AvailSeat");

						String StrAirComm = flightobject.getString("Comission");

						String StrRefundable = flightobject.getString("Refundable");

						String StrBaggage = flightobject.getString("Baggage");

						String StrAvailInfo = flightobject.getString("AvailInfo");

						String StrAirlineName = flightobject.getString("AirlineName");

						String StrBaseFare = flightobject.getString("FareTypeDescription");

						String StrNetFare = flightobject.getString("NetFare");

						String StrPlateCarr = flightobject.getString("PlatingCarrier");

						flightobject.getString("ArrivalDateTime");

						flightobject.getString("DepartureDateTime");

						// A single-element array lets one-leg and multi-leg itineraries reach
						// departureTimes in the same JSON-array form.
						JSONArray fltSelArr = new JSONArray();
						fltSelArr.put(flightSelectObj);

						/* Total flying minutes of all segments of a multi-segment journey */
						int totalflyingtime = 0;

						// A one-leg group adds its entry straight away. A multi-leg group adds one
						// array holding every leg, and only from the last leg's pass.
						if (recordarray.length() <= 1) {
							departureTimes.add(String.valueOf(fltSelArr));
						} else {
							try {
								JSONArray otherflightsArr = new JSONArray();
								// Each pass walks the whole group, so every leg appears in the
								// stored array, including legs not yet filtered.
								for (int arrsize = 0; arrsize < recordarray
										.length(); arrsize++) {
									final JSONObject flightobjectmuliple = recordarray
											.getJSONObject(arrsize);

									JSONObject otherflightSelectObj = new JSONObject();

									otherflightSelectObj.put("FlightNumber",
											flightobjectmuliple.getString("FlightNumber"));
									otherflightSelectObj.put("GrossFare",
											flightobjectmuliple.getString("GrossFare"));
									otherflightSelectObj.put(
											"DepartureDateTime",
											flightobjectmuliple.getString("DepartureDateTime"));
									// After the loop, the arrival time shown on the card is the
									// last leg's, not the first leg's.
									StrArrivalTime = flightobjectmuliple
											.getString("ArrivalTime");
									otherflightSelectObj.put(
											"ArrivalDateTime",
											flightobjectmuliple.getString("ArrivalDateTime"));
									otherflightSelectObj.put("Class",
											flightobjectmuliple.getString("Class"));
									otherflightSelectObj.put("Origin",
											flightobjectmuliple.getString("Origin"));
									otherflightSelectObj.put("Destination",
											flightobjectmuliple.getString("Destination"));
									otherflightSelectObj.put("FlyingTime",
											flightobjectmuliple.getString("FlyingTime"));
									otherflightSelectObj.put("JourneyTime",
											flightobjectmuliple.getString("JourneyTime"));
									// Every leg's logo comes from the first leg's flight number,
									// not its own.
									otherflightSelectObj.put("FlightLogo",
											FNumber.substring(0, 2));
									otherflightSelectObj.put("RefNumber",
											flightobjectmuliple.getString("RefNum"));
									otherflightSelectObj.put("BaseOrigin",
											baseOrigin);
									otherflightSelectObj.put("BaseDestination",
											baseDestination);
									otherflightSelectObj.put("Triptype",
											tripType);
									otherflightSelectObj.put("CNX",
											flightobjectmuliple.getString("CNX"));
									otherflightSelectObj.put("Commission",
											flightobjectmuliple.getString("Comission"));
									otherflightSelectObj.put("ServiceCharge",
											flightobjectmuliple.getString("ServiceCharge"));
									otherflightSelectObj.put(
											"Baggage",
											flightobjectmuliple
													.getString("Baggage"));
									otherflightSelectObj
											.put("AvailSeat",
													flightobjectmuliple
															.getString("AvailSeat"));
									otherflightSelectObj
											.put("Refundable",
													flightobjectmuliple
															.getString("Refundable"));
									otherflightSelectObj
											.put("Stops",
													flightobjectmuliple
															.getString("Stops"));
									otherflightSelectObj
											.put("AirlineCategory",
													flightobjectmuliple
															.getString("AirlineCategory"));

									// StockType, FareBasisCode, Refundable and FareTypeDescription
									// come from the leg being filtered, so all legs in this array
									// share its values.
									otherflightSelectObj
											.put("StockType",
													flightobject
															.getString("StockType"));
									otherflightSelectObj
											.put("FareBasisCode",
													flightobject
															.getString("FareBasisCode"));
									otherflightSelectObj
											.put("Refundable",
													flightobject
															.getString("Refundable"));
									otherflightSelectObj
											.put("FareTypeDescription",
													flightobject
															.getString("FareTypeDescription"));

									// Sums the flying minutes of all legs, e.g. 90 + 45 = 135. A
									// non-integer FlyingTime throws here, and the inner catch ends
									// the summing early.
									totalflyingtime = totalflyingtime
											+ Integer.parseInt(flightobjectmuliple
													.getString("FlyingTime"));
									StrJourneyTime1 = flightobjectmuliple
											.getString("JourneyTime");
									/*
									 * Add this to the flightarray not for the
									 * flightobject
									 */
									otherflightsArr.put(otherflightSelectObj);
								}
								// Only true when leg 0 is also the last leg, which the length
								// check above rules out. So from this branch, a multi-leg group
								// adds nothing to departureTimes.
								if (recordarray.length() - 1 == j) {
									departureTimes.add(String
											.valueOf(otherflightsArr));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						String StrFltJourneyTime = String.valueOf(totalflyingtime);
						// A sum of 0 means no legs were summed, or all were zero. In that case the
						// card falls back to the JourneyTime string, which by then comes from the
						// last leg read.
						if (StrFltJourneyTime.equals("0")) {
							StrFltJourneyTime = StrJourneyTime1;
						}

						// The FlightRecord setters are reused for other fields, e.g. StTime holds
						// the fare and EndTime the stops. The adapter reads them by these names.
						model.setStTime(GrossFare);
						model.setEndTime(StrStopsList);
						model.setStDate(StrFltJourneyTime);
						model.setTckStatus(StrArrivalTime);
						model.setFlightName(StrDepartureTime);
						model.setFlightNo(FNumber);
						model.setEndPlace(StrAvailSeat);
						model.setStDay(StrAirComm);
						model.setEndDay(StrRefundable);
						model.setStPlace1(RefNum);
						model.setStPlace(StrBaggage);
						model.setEndPlace1(StrAvailInfo);
						model.setTimings(StrAirlineName);
						model.setEndDate(StrBaseFare);
						model.setTimings2(StrNetFare);
						model.setPnr(StrPlateCarr);
						// Only first-leg matches create a FlightRecord. Later legs add map and
						// JSON entries but no list row.
						otherFlights.add(model);

						flightMaps.add(ResultFaresHashMap);
						isAdd = true;
					} else if (isAdd && j != 0
							&& (selAirline.toString().contains(flightobject
									.getString("AirlineName")))
							&& (selStopSize.contains(flightobject
									.getString("Stops").toString()
									.trim()) && selCategory
									.contains(flightobject.getString(
													"AirlineCategory")
											.toString().trim()))) {
						JSONObject flightSelectObj = new JSONObject();
						String FNumber = flightobject
								.getString("FlightNumber");
						String GrossFare = flightobject
								.getString("GrossFare");
						String DepartureDateTime = flightobject
								.getString("DepartureDateTime");
						String ArrivalDateTime = flightobject
								.getString("ArrivalDateTime");
						String Class = flightobject.getString("Class");
						String Origin = flightobject.getString("Origin");
						String Destination = flightobject
								.getString("Destination");
						String StrFlyingTime = flightobject
								.getString("FlyingTime");
						String StrJourneyTime = flightobject
								.getString("JourneyTime");

						// The same minutes-to-"Xh Ym" conversion as for the first leg. Here the
						// formatted text also goes into the selection object.
						if (StrJourneyTime.equals("")) {
							StrJourneyTime = "0" + "h "
									+ "0" + "m";
						} else {

							String JourneyHour = String.valueOf(
									Integer.parseInt(StrJourneyTime) / 60)
									.toString();
							String JourneyMin = String.valueOf(
									Integer.parseInt(StrJourneyTime) % 60)
									.toString();
							StrJourneyTime = JourneyHour + "h "
									+ JourneyMin + "m";		
						}
						if (StrFlyingTime.equals("")) {
							StrFlyingTime = "0"
									+ "h " + "0" + "m";
						} else {
							String FlyingHour = String
									.valueOf(
											Integer.parseInt(StrFlyingTime) / 60)
									.toString();
							String FlyingMin = String.valueOf(
									Integer.parseInt(StrFlyingTime) % 60)
									.toString();
							StrFlyingTime = FlyingHour + "h "
									+ FlyingMin + "m";
						}

						String RefNum = flightobject.getString("RefNum");
						String Comission = flightobject
								.getString("Comission");
						String ServiceCharge = flightobject
								.getString("ServiceCharge");

						ResultFaresHashMap.put("FlightNumber", FNumber);
						ResultFaresHashMap.put("GrossFare", GrossFare);

						ResultFaresHashMap.put("DepartureDateTime",
								DepartureDateTime);
						ResultFaresHashMap.put("ArrivalDateTime",
								ArrivalDateTime);
						ResultFaresHashMap.put("Class", Class);
						ResultFaresHashMap.put("Origin", Origin);
						ResultFaresHashMap.put("Destination", Destination);
						ResultFaresHashMap.put("FlyingTime", StrFlyingTime);
						ResultFaresHashMap.put("JourneyTime", StrJourneyTime);
						ResultFaresHashMap.put("FlightLogo",
								FNumber.substring(0, 2));
						ResultFaresHashMap.put("RefNumber", RefNum);
						ResultFaresHashMap
								.put("BaseOrigin", baseOrigin);
						ResultFaresHashMap.put("BaseDestination",
								baseDestination);
						ResultFaresHashMap.put("Triptype", tripType);
						ResultFaresHashMap.put("Commission", Comission);
						ResultFaresHashMap.put("ServiceCharge",
								ServiceCharge);
						ResultFaresHashMap.put("Baggage",
								flightobject.getString("Baggage"));
						ResultFaresHashMap.put("AvailSeat",
								flightobject.getString("AvailSeat"));
						ResultFaresHashMap.put("Refundable",
								flightobject.getString("Refundable"));
						ResultFaresHashMap.put("Stops",
								flightobject.getString("Stops"));

						// This object is built and dropped, so this branch adds no row to
						// otherFlights.
						new FlightRecord();

						/***
						 * Add to the FlightSelectedObject
						 *********/

						flightSelectObj.put("FlightNumber", FNumber);
						flightSelectObj.put("GrossFare", GrossFare);
						flightSelectObj.put("DepartureDateTime",
								DepartureDateTime);
						flightSelectObj.put("ArrivalDateTime",
								ArrivalDateTime);
						flightSelectObj.put("Class", Class);
						flightSelectObj.put("Origin", Origin);
						flightSelectObj.put("Destination",
								Destination);
						flightSelectObj.put("FlyingTime", StrFlyingTime);
						flightSelectObj
								.put("JourneyTime", StrJourneyTime);
						flightSelectObj.put("FlightLogo",
								FNumber.substring(0, 2));
						flightSelectObj.put("RefNumber", RefNum);
						flightSelectObj.put("BaseOrigin",
								baseOrigin);
						flightSelectObj.put("BaseDestination",
								baseDestination);
						// CNX is read from each leg, so a leg without it throws and ends the whole
						// call.
						flightSelectObj.put("CNX", flightobject.getString("CNX"));
						flightSelectObj.put("Triptype", tripType);
						flightSelectObj.put("Commission", Comission);
						flightSelectObj.put("ServiceCharge",
								ServiceCharge);
						flightSelectObj.put("Baggage", flightobject
								.getString("Baggage"));
						flightSelectObj.put("AvailSeat", flightobject
								.getString("AvailSeat"));
						flightSelectObj.put("Refundable", flightobject
								.getString("Refundable"));
						flightSelectObj.put("Stops",
								flightobject.getString("Stops"));

						flightSelectObj
								.put("StockType",
										flightobject
												.getString("StockType"));
						flightSelectObj
								.put("FareBasisCode",
										flightobject
												.getString("FareBasisCode"));
						flightSelectObj
								.put("Refundable",
										flightobject
												.getString("Refundable"));
						flightSelectObj
								.put("FareTypeDescription",
										flightobject
												.getString("FareTypeDescription"));

						JSONArray fltSelArr = new JSONArray();
						fltSelArr.put(flightSelectObj);

						if (recordarray.length() <= 1) {
							departureTimes.add(String.valueOf(fltSelArr));
						} else {
							try {
								JSONArray otherflightsArr = new JSONArray();
								for (int arrsize = 0; arrsize < recordarray
										.length(); arrsize++) {
									final JSONObject flightobjectmuliple = recordarray
											.getJSONObject(arrsize);

									JSONObject otherflightSelectObj = new JSONObject();

									otherflightSelectObj.put("FlightNumber",
											flightobjectmuliple.getString("FlightNumber"));
									otherflightSelectObj.put("GrossFare",
											flightobjectmuliple.getString("GrossFare"));
									otherflightSelectObj.put(
											"DepartureDateTime",
											flightobjectmuliple.getString("DepartureDateTime"));
									otherflightSelectObj.put(
											"ArrivalDateTime",
											flightobjectmuliple.getString("ArrivalDateTime"));
									otherflightSelectObj.put("Class",
											flightobjectmuliple.getString("Class"));
									otherflightSelectObj.put("Origin",
											flightobjectmuliple.getString("Origin"));
									otherflightSelectObj.put("Destination",
											flightobjectmuliple.getString("Destination"));
									otherflightSelectObj.put("FlyingTime",
											flightobjectmuliple.getString("FlyingTime"));
									otherflightSelectObj.put("JourneyTime",
											flightobjectmuliple.getString("JourneyTime"));
									otherflightSelectObj.put("FlightLogo",
											FNumber.substring(0, 2));
									otherflightSelectObj.put("RefNumber",
											flightobjectmuliple.getString("RefNum"));
									otherflightSelectObj.put("BaseOrigin",
											baseOrigin);
									otherflightSelectObj.put("BaseDestination",
											baseDestination);
									otherflightSelectObj.put("CNX",
											flightobjectmuliple.getString("CNX"));
									otherflightSelectObj.put("Triptype",
											tripType);
									otherflightSelectObj.put("Commission",
											flightobjectmuliple.getString("Comission"));
									otherflightSelectObj.put("ServiceCharge",
											flightobjectmuliple.getString("ServiceCharge"));
									otherflightSelectObj.put(
											"Baggage",
											flightobjectmuliple
													.getString("Baggage"));
									otherflightSelectObj
											.put("AvailSeat",
													flightobjectmuliple
															.getString("AvailSeat"));
									otherflightSelectObj
											.put("Refundable",
													flightobjectmuliple
															.getString("Refundable"));
									otherflightSelectObj
											.put("Stops",
													flightobjectmuliple
															.getString("Stops"));
									otherflightSelectObj
											.put("AirlineCategory",
													flightobjectmuliple
															.getString("AirlineCategory"));

									otherflightSelectObj
											.put("StockType",
													flightobject
															.getString("StockType"));
									otherflightSelectObj
											.put("FareBasisCode",
													flightobject
															.getString("FareBasisCode"));
									otherflightSelectObj
											.put("Refundable",
													flightobject
															.getString("Refundable"));
									otherflightSelectObj
											.put("FareTypeDescription",
													flightobject
															.getString("FareTypeDescription"));

									/*
									 * Add this to the flightarray not for the
									 * flightobject
									 */
									otherflightsArr.put(otherflightSelectObj);
								}
								// Adds the full multi-leg array only when this is the last leg of
								// the group. This keeps one entry per itinerary rather than one
								// per leg.
								if (recordarray.length() - 1 == j) {
									departureTimes.add(String
											.valueOf(otherflightsArr));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						flightMaps.add(ResultFaresHashMap);
					} else {
						/* No match here: stop scanning the rest of this group */
						break;
					}
				}
				/** First Check whether the maps have child or not. */
				if (flightMaps.size() > 0) {
					/** If its have child then add the values to adapter list */
					drawState = 5;
					// This adds the same list object each time, not a copy. Every entry in
					// flightGroups sees later additions to flightMaps.
					flightGroups.add(flightMaps);
				} else {
					// drawState ends holding whatever the last group set, 5 or 9.
					drawState = 9;
				}
			}
			assetManager = getAssets();

			// With no groups added, the empty view is shown. Filter and sort are disabled so the
			// user cannot act on an empty list.
			if (flightGroups.size() == 0) {
				layoutEmptyScren.setVisibility(View.VISIBLE);
				layoutEmptyScren.getLeftBehindView();

				filterLayout3.setEnabled(false);
				filterLayout3.setClickable(false);
				filterLayout3.setFocusable(false);

				sortLayout.setEnabled(false);
				sortLayout.setClickable(false);
				sortLayout.setFocusable(false);

				showToast("Flight not Available");
			}
			// The adapter gets a fresh, empty supplier list and fare-rule array, so selections
			// from before do not carry over.
			ArrayList<String> supplier_selected = new ArrayList<String>();
			JSONArray FairRulesSelec = new JSONArray();

			// A new adapter is built on every call from the cumulative otherFlights list, with "Y"
			// as a fixed argument.
			FlightAvailabilityAdapter adapterNew = new FlightAvailabilityAdapter(
					otherFlights, FlightListSMPR.this, assetManager,checkbox2, "Y", progressDialog2, supplier_selected,
					FairRulesSelec);
			adapter2 = adapterNew;
			flightRecyclerView.setAdapter(adapterNew);
		} catch (Exception e) {
		}

	}
}
