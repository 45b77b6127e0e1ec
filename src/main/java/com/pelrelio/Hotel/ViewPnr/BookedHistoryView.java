/*
 * Lists the user's hotel bookings from a JSON string kept in preferences, and on a row tap fetches
 * that booking's details from the server and opens a details screen. onCreate sets up the window
 * and views, parses the text stored under "HotelBookedHistory", and loadBookings fills the adapter
 * items together with two parallel lists of confirmation numbers and S PNRs that share the
 * adapter's positions. A touch listener maps the tapped row to a position, saves both numbers to
 * preferences and starts PnrFetchTask. The task builds a request from two preference stores, sends
 * it when a network is reported, and on result code "01" saves the whole reply under
 * "Hotel_PNR_Details" and starts PnrDetails_Hotel. The tap handler, the background step and
 * onPostExecute share state through fields such as selectedPosition, requestJson, resultCode and
 * errorMsg.
 */
package com.pelrelio.Hotel.ViewPnr;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.hotel.adapter.BookedHotel;
import app.hotel.adapter.BookedHotelAdapter;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class BookedHistoryView extends BaseActivity
{
    /**
     * Loaded from assets in onCreate; in this class only robotoMedium is applied, to countView.
     */
    Typeface latoBold, robotoBold, latoHeavy, latoRegular, robotoMedium;
    /**
     * Supplies the stored booking history and the TerminalID for requests, and receives the tapped
     * numbers and the detail reply.
     */
    MoneyPrefs prefsManager;
    /**
     * The private "share" preference file, read for AgencyID and Username; a missing key gives
     * null, and org.json's put with a null value drops that key from the request.
     */
    SharedPreferences sharedPrefs;
    RacDatabaseHelper requestHelper;
    ImageButton backButton;
    /**
     * Confirmation number and S PNR of the tapped row, written by the tap handler and again in
     * doInBackground from selectedPosition.
     */
    String selectedHotelPnr, selectedSpnr;
    /**
     * Starts as the locally built request and is replaced by the server's reply when a network is
     * reported; onPostExecute stores its text on success.
     */
    JSONObject requestJson;
    /**
     * Read from the reply in doInBackground and tested in onPostExecute; "01" is the success
     * value.
     */
    String resultCode;
    /**
     * Server error text shown in the toast when the result code is not "01".
     */
    String errorMsg;
    String result;
    TextView countView;

    /**
     * Parallel to spnrs and items: index i of each holds values from row i of the "Table" array,
     * so an adapter position indexes all three directly.
     */
    ArrayList<String> hotelPnrs = new ArrayList<>();
    ArrayList<String> spnrs = new ArrayList<>();

    //response json
    String responseJson = "{\"ResultCode\":\"1\",\"ID\":null,\"Error\":\"\",\"FreeText\":null,\"Stock\":\"Northwind\",\"TrackID\":\"8521\",\"Hotels\":[{\"SaerchID\":\"5fe99c7aa146c27437d02035|38302820201208510137553585326\",\"HotelID\":\"5fe99c7aa146c27437d02035|38302820201208510137553585326\",\"Name\":\"THAJ REGENCY\",\"NoOfRooms\":\"736\",\"FullAddress\":\"300 Triplicane High Road Opposite Star Theatre\",\"CountryName\":null,\"Lat\":\"13.06256335\",\"Lng\":\"80.27424274\",\"ImgUrl\":\"https://images.oyoroomscdn.com/uploads/hotel_image/104192/medium/d859287738ccd46f.jpg\",\"HotelPhone\":\"\",\"Rating\":\"2.0\",\"MapLink\":null,\"BaseFare\":\"330.0\",\"Description\":\"Located at 1 km from the Marina Beach, Thaj Regency provides breakfast to guests. This accommodation in Chennai can be reached from the Triplicane Post Office Bus Stop (0.5 km). Each room in this property has a desk, a TV, and an attached bathroom with hot and cold water supply. There are 18 rooms in this property.Thaj Regency provides room service, luggage storage, laundry service, front-desk assistance, and medical assistance.During their stay here, guests can visit Kapaleeswarar Temple (4 km), Valluvar Kottam (5 km), and Guindy National Park (9 km). This Chennai accommodation offers travel assistance. The Chennai Egmore Railway Station is at 3 km from this property and the Chennai International Airport is at 17 km.\",\"Amenities\":[],\"HotelImages\":[],\"Room\":null,\"ExtraMeal\":null,\"Fares\":{\"BaseFare\":\"330.0\",\"ChildFare\":null,\"GrossFare\":\"330.0\",\"Markup\":\"0.0\",\"Comission\":\"0.0\",\"ServiceCharge\":null,\"ServiceTax\":null,\"Incentive\":null,\"Discount\":null,\"SuppBaseFare\":\"330\",\"SuppGrossFare\":\"330\",\"SuppMarkup\":null,\"SuppComission\":null,\"SuppServiceCharge\":null,\"SuppServiceTax\":null,\"SuppIncentive\":null,\"SuppCurrency\":null,\"SuppDiscount\":null,\"FreeText\":null},\"Token\":\"106#64444~106\",\"Location\":\"\",\"Business\":null,\"Transportation\":null,\"Currency\":\"INR\",\"RoomRQ\":null,\"Checkin\":\"04/01/2021\",\"CheckOut\":\"05/01/2021\",\"Aggregate_Mailid\":null,\"HotelType\":null,\"BedWise\":null},{\"SaerchID\":\"5fe99c80a146c2fe37d01f77|38302820201208510137553585326\",\"HotelID\":\"5fe99c80a146c2fe37d01f77|38302820201208510137553585326\",\"Name\":\"THAJ REGENCY\",\"NoOfRooms\":\"736\",\"FullAddress\":\"No. 300, Triplicane High Road, Opp. Star Theatre Chepauk, Chennai\",\"CountryName\":null,\"Lat\":\"13.0624380112\",\"Lng\":\"80.2742156982\",\"ImgUrl\":\"https://images.oyoroomscdn.com/uploads/hotel_image/885/medium/0139d76afbdcc5b8.jpg\",\"HotelPhone\":\"\",\"Rating\":\"2.0\",\"MapLink\":null,\"BaseFare\":\"340.0\",\"Description\":\"\",\"Amenities\":[],\"HotelImages\":[],\"Room\":null,\"ExtraMeal\":null,\"Fares\":{\"BaseFare\":\"340.0\",\"ChildFare\":null,\"GrossFare\":\"340.0\",\"Markup\":\"0.0\",\"Comission\":\"0.0\",\"ServiceCharge\":null,\"ServiceTax\":null,\"Incentive\":null,\"Discount\":null,\"SuppBaseFare\":\"340\",\"SuppGrossFare\":\"340\",\"SuppMarkup\":null,\"SuppComission\":null,\"SuppServiceCharge\":null,\"SuppServiceTax\":null,\"SuppIncentive\":null,\"SuppCurrency\":null,\"SuppDiscount\":null,\"FreeText\":null},\"Token\":\"106#64444~106\",\"Location\":\"Triplicane High Road\",\"Business\":null,\"Transportation\":null,\"Currency\":\"INR\",\"RoomRQ\":null,\"Checkin\":\"04/01/2021\",\"CheckOut\":\"05/01/2021\",\"Aggregate_Mailid\":null,\"HotelType\":null,\"BedWise\":null},{\"SaerchID\":\"5fe99c80a146c2fe37d02083|38302820201208510137553585326\",\"HotelID\":\"5fe99c80a146c2fe37d02083|38302820201208510137553585326\",\"Name\":\"CHARMINAR RESIDENCY\",\"NoOfRooms\":\"736\",\"FullAddress\":\"Old No 19 and 20, New No 10 and 12, Tassudin Khan Street, Triplicane High Road, Triplicane,Chennai\",\"CountryName\":null,\"Lat\":\"13.0656423569\",\"Lng\":\"80.2742080688\",\"ImgUrl\":\"https://images.oyoroomscdn.com/uploads/hotel_image/108380/medium/952eb58c6f94610c.jpg\",\"HotelPhone\":\"\",\"Rating\":\"1.0\",\"MapLink\":null,\"BaseFare\":\"350.0\",\"Description\":\"\",\"Amenities\":[],\"HotelImages\":[],\"Room\":null,\"ExtraMeal\":null,\"Fares\":{\"BaseFare\":\"350.0\",\"ChildFare\":null,\"GrossFare\":\"350.0\",\"Markup\":\"0.0\",\"Comission\":\"0.0\",\"ServiceCharge\":null,\"ServiceTax\":null,\"Incentive\":null,\"Discount\":null,\"SuppBaseFare\":\"350\",\"SuppGrossFare\":\"350\",\"SuppMarkup\":null,\"SuppComission\":null,\"SuppServiceCharge\":null,\"SuppServiceTax\":null,\"SuppIncentive\":null,\"SuppCurrency\":null,\"SuppDiscount\":null,\"FreeText\":null},\"Token\":\"106#64444~106\",\"Location\":\"Triplicane High Road\",\"Business\":null,\"Transportation\":null,\"Currency\":\"INR\",\"RoomRQ\":null,\"Checkin\":\"04/01/2021\",\"CheckOut\":\"05/01/2021\",\"Aggregate_Mailid\":null,\"HotelType\":null,\"BedWise\":null},{\"SaerchID\":\"5fe99c80a146c2fe37d02082|38302820201208510137553585326\",\"HotelID\":\"5fe99c80a146c2fe37d02082|38302820201208510137553585326\",\"Name\":\"ZAM ZAM GUEST HOUSE\",\"NoOfRooms\":\"736\",\"FullAddress\":\"No- 19/41, Subathral Street, Triplicane, (near star theatre ) Chennai\",\"CountryName\":null,\"Lat\":\"13.0617265701\",\"Lng\":\"80.2735443115\",\"ImgUrl\":\"https://images.oyoroomscdn.com/uploads/hotel_image/104461/medium/15aa2462b27d1441.jpg\",\"HotelPhone\":\"\",\"Rating\":\"3.0\",\"MapLink\":null,\"BaseFare\":\"400.0\",\"Description\":\"\",\"Amenities\":[],\"HotelImages\":[],\"Room\":null,\"ExtraMeal\":null,\"Fares\":{\"BaseFare\":\"400.0\",\"ChildFare\":null,\"GrossFare\":\"400.0\",\"Markup\":\"0.0\",\"Comission\":\"0.0\",\"ServiceCharge\":null,\"ServiceTax\":null,\"Incentive\":null,\"Discount\":null,\"SuppBaseFare\":\"400\",\"SuppGrossFare\":\"400\",\"SuppMarkup\":null,\"SuppComission\":null,\"SuppServiceCharge\":null,\"SuppServiceTax\":null,\"SuppIncentive\":null,\"SuppCurrency\":null,\"SuppDiscount\":null,\"FreeText\":null},\"Token\":\"106#64444~106\",\"Location\":\"Triplicane High Road\",\"Business\":null,\"Transportation\":null,\"Currency\":\"INR\",\"RoomRQ\":null,\"Checkin\":\"04/01/2021\",\"CheckOut\":\"05/01/2021\",\"Aggregate_Mailid\":null,\"HotelType\":null,\"BedWise\":null},{\"SaerchID\":\"5fe99c80a146c2fe37d02081|38302820201208510137553585326\",\"HotelID\":\"5fe99c80a146c2fe37d02081|38302820201208510137553585326\",\"Name\":\"SIU MANSION\",\"NoOfRooms\":\"736\",\"FullAddress\":\"35,Gulam murthusa street,Ellis Road,Anna salai,Chennai.\",\"CountryName\":null,\"Lat\":\"13.0668354034\",\"Lng\":\"80.2721405029\",\"ImgUrl\":\"https://images.oyoroomscdn.com/uploads/hotel_image/105840/medium/4f732ae71e76e617.jpg\",\"HotelPhone\":\"\",\"Rating\":\"2.0\",\"MapLink\":null,\"BaseFare\":\"450.0\",\"Description\":\"&lt;p&gt;&lt;b&gt;Property Location: &lt;/b&gt; Located in Chennai (Central Chennai), SIU Mansion Lodge is a 4-minute walk from Anna Salai and 14 minutes by foot from M.A. Chidambaram Stadium.  This lodge is 1.6 mi (2.6 km) from Express Avenue and 2.2 mi (3.6 km) from Spencer's Plaza Shopping Mall.&lt;/p&gt;&lt;p&gt;&lt;b&gt;Rooms: &lt;/b&gt; Make yourself at home in one of the 30 guestrooms. Complimentary wired Internet access keeps you connected, and cable programming is available for your entertainment. Bathrooms have showers and complimentary toiletries. Conveniences include desks and complimentary newspapers, and housekeeping is provided daily.&lt;/p&gt;&lt;p&gt;&lt;b&gt;Amenities: &lt;/b&gt; Take in the views from a rooftop terrace and make use of amenities such as complimentary wireless Internet access and tour/ticket assistance.&lt;/p&gt;&lt;p&gt;&lt;b&gt;Dining: &lt;/b&gt; Take advantage of the lodge's room service (during limited hours).&lt;/p&gt;&lt;p&gt;&lt;b&gt;Business, Other Amenities: &lt;/b&gt; Featured amenities include dry cleaning/laundry services, a 24-hour front desk, and multilingual staff. Free self parking is available onsite.&lt;/p&gt;\",\"Amenities\":[],\"HotelImages\":[],\"Room\":null,\"ExtraMeal\":null,\"Fares\":{\"BaseFare\":\"450.0\",\"ChildFare\":null,\"GrossFare\":\"450.0\",\"Markup\":\"0.0\",\"Comission\":\"0.0\",\"ServiceCharge\":null,\"ServiceTax\":null,\"Incentive\":null,\"Discount\":null,\"SuppBaseFare\":\"450\",\"SuppGrossFare\":\"450\",\"SuppMarkup\":null,\"SuppComission\":null,\"SuppServiceCharge\":null,\"SuppServiceTax\":null,\"SuppIncentive\":null,\"SuppCurrency\":null,\"SuppDiscount\":null,\"FreeText\":null},\"Token\":\"106#64444~106\",\"Location\":\"\",\"Business\":null,\"Transportation\":null,\"Currency\":\"INR\",\"RoomRQ\":null,\"Checkin\":\"04/01/2021\",\"CheckOut\":\"05/01/2021\",\"Aggregate_Mailid\":null,\"HotelType\":null,\"BedWise\":null}]}";


    /**
     * Parsed history object; loadBookings expects a "Table" array in it.
     */
    JSONObject bookedHistoryJson;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Row under the latest intercepted touch, or null when the touch falls between rows.
     */
    View touchedView;
    /**
     * Adapter position of the tapped row, set on the UI thread before the task starts and read in
     * doInBackground.
     */
    int selectedPosition;
    /**
     * Created in onCreate before loadBookings runs, since loadBookings appends to it and hands it
     * to the adapter.
     */
    List<BookedHotel> items;

    /**
     * Inflates the custom toast layout, puts the message into its text view and shows it briefly
     * at the screen centre; onPostExecute uses it for server errors and missing replies.
     */
    private void showToast(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.activity_toast_custom_views,null);

        Toast toast = new Toast(getApplicationContext());
        TextView toastMsg = (TextView) toastLayout.findViewById(R.id.customToastText);
        toastMsg.setText(msg);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Fetches one booking's details off the UI thread: onPreExecute shows a blocking dialog,
     * doInBackground builds and sends the request and keeps the reply in outer fields, and
     * onPostExecute hides the dialog and either opens the details screen or shows an error.
     */
    public class PnrFetchTask extends AsyncTask<String,Integer,String> {

        /**
         * Built up front so onPostExecute can call cancel even when the offline branch never
         * replaces it with the loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(BookedHistoryView.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline only shows a toast; doInBackground still runs, and without a reply the
            // result code ends up null.
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                // Transparent background, indeterminate and not cancelable, so the user cannot
                // dismiss it before onPostExecute cancels it.
                progressDialog = LoadingDialog.create(BookedHistoryView.this);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Reads the same position the tap handler used, so these match the values already
                // saved to preferences.
                selectedHotelPnr = hotelPnrs.get(selectedPosition);
                selectedSpnr = spnrs.get(selectedPosition);

                // Request fields: result and error text go out empty, sequence is "0", terminal
                // type is the fixed "M", and StrHTLPNR is empty, so only strSPNR names the
                // booking.
                JSONObject js = new JSONObject();
                js.put("strAgentID",sharedPrefs.getString("AgencyID", null));
                js.put("strTerminalID",prefsManager.getString("TerminalID"));
                js.put("strResult", "");
                js.put("strErrorMsg", "");
                js.put("strUserName", sharedPrefs.getString("Username", null));
                js.put("strSequenceId", "0");
                js.put("strSPNR",selectedSpnr);
                js.put("StrHTLPNR", "");
                js.put("strTerminalType", "M");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                requestJson  = new JSONObject();
                requestJson =  js;
                // When offline, requestJson stays the locally built request. That request has no
                // "strResultCode", so getString throws, the catch below swallows it, and
                // resultCode stays null.
                resultCode = null;
                if (isNetworkConnected() == true )
                {
                    // The reply replaces requestJson, so the three reads below take values from
                    // the server's answer rather than from the request.
                    requestJson = apiClient.sendRequest(requestJson, "");

                }
                // getString throws JSONException on a missing key; reading the code first means a
                // reply lacking only strErrorMsg or strResult still sets resultCode, while the
                // fields not yet reached keep their values from any earlier fetch.
                resultCode = requestJson.getString("strResultCode");
                errorMsg = requestJson.getString("strErrorMsg");
                result = requestJson.getString("strResult");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads the outer fields instead.
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closed before branching, so the dialog goes away on success, on error and on no
            // reply alike.
            progressDialog.cancel();
            try {
                // "01" is the only success code. Any other value shows the server's error text
                // instead. A null resultCode, when the fetch gave no code, throws
                // NullPointerException, which is caught below.
                if (resultCode.equals("01")) {
                    try {

                        // The full reply text is saved before the next activity starts.
                        prefsManager.putString("Hotel_PNR_Details", requestJson.toString());

                        Intent go = new Intent(BookedHistoryView.this, PnrDetails_Hotel.class);
                        // The transition is set right after startActivity, so it applies to this
                        // launch.
                        startActivity(go);
                        BookedHistoryView.this.overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }


                } else {
                    // Example: a reply with strResultCode "00" lands here and shows its
                    // strErrorMsg.
                    showToast(errorMsg);
                }
            } catch (NullPointerException e) {
                // no response from server
                showToast("No response from server");
            }
        }
    }

    /**
     * Fills the list from the "Table" array, one BookedHotel per element, and records each row's
     * confirmation number and S PNR in the parallel lists. getString throws on any missing key,
     * which ends the loop: rows parsed before it stay in items and the lists, but setAdapter is
     * skipped and nothing is shown. A missing "Table" leaves the count and list untouched.
     */
    public void loadBookings(JSONObject bookedHistoryJson)
    {
        try {
            JSONArray jsonArray = bookedHistoryJson.getJSONArray("Table");

            // Set from the array length before any row is parsed; three elements give "Count :3"
            // even if a later row fails.
            countView.setText("Count :" + jsonArray.length());


            BookedHotel bookedHotel;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject currentBookingJson = jsonArray.getJSONObject(i);

                bookedHotel = new BookedHotel();

                bookedHotel.setHotelName(currentBookingJson.getString("Hotel Name"));
                // The address shown is the booking's "City Name" value.
                bookedHotel.setAddress(currentBookingJson.getString("City Name"));
                bookedHotel.setCheckIn(currentBookingJson.getString("Check IN"));
                bookedHotel.setCheckOut(currentBookingJson.getString("Check OUT"));
                bookedHotel.setRoomType(currentBookingJson.getString("Room Type"));
                bookedHotel.setHotelPnr(currentBookingJson.getString("Hotel Conf No"));
                bookedHotel.setRoomPnr(currentBookingJson.getString("S PNR"));
                bookedHotel.setStatus(currentBookingJson.getString("Status"));
                bookedHotel.setAmount(currentBookingJson.getString("Gross Amount"));
                bookedHotel.setBookingDate(currentBookingJson.getString("Booked Date"));

                // Appended in the same order as items so that position i in the adapter matches
                // index i here.
                hotelPnrs.add(currentBookingJson.getString("Hotel Conf No"));
                spnrs.add(currentBookingJson.getString("S PNR"));

                items.add(bookedHotel);
            }

            // A new adapter over the filled list, with this activity passed as the second
            // argument.
            adapter = new BookedHotelAdapter(items,this);

            recyclerView.setAdapter(adapter);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Reports true as soon as any network listed by ConnectivityManager is CONNECTED or
     * CONNECTING, and false when the service is unavailable or none qualify. PnrFetchTask checks
     * it twice: once to pick the dialog or toast, and once before sending.
     */
    protected Boolean isNetworkConnected() {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        // This flag lets the window draw the system bar background, which setStatusBarColor needs
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_booked_history_view);

        //Initialization
        prefsManager = MoneyPrefs.getInstance(this);
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);

        requestHelper = new RacDatabaseHelper(this);

        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        backButton = (ImageButton) findViewById(R.id.frag_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must exist before loadBookings below, which appends rows to it.
        items = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainerr);
        countView = (TextView) findViewById(R.id.txt_count);

        // Item changes do not alter the RecyclerView's own size, so layout can skip re-measuring
        // it.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        countView.setTypeface(robotoMedium);

        // Parses the stored history; a missing or malformed value throws JSONException, which is
        // caught, leaving an empty list and the count text unchanged.
        try {
            responseJson = prefsManager.getString("HotelBookedHistory");
            bookedHistoryJson = new JSONObject(responseJson);

            loadBookings(bookedHistoryJson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }




        // Detects a tap on a row without consuming touches: the gesture detector reports true only
        // on a single tap-up, so scrolls and presses do not select, and returning false leaves
        // scrolling to the RecyclerView.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(BookedHistoryView.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });


            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                touchedView = rv.findChildViewUnder(e.getX(),e.getY());
                if (touchedView != null && gestureDetector.onTouchEvent(e))
                {
                    // Position of the tapped row in the adapter, used to index the parallel PNR
                    // lists.
                    selectedPosition = rv.getChildAdapterPosition(touchedView);

                    selectedHotelPnr = hotelPnrs.get(selectedPosition);
                    selectedSpnr = spnrs.get(selectedPosition);

                    // Both numbers are saved before the fetch starts, so they are in preferences
                    // whatever the fetch returns.
                    prefsManager.putString("StrHTLPNR",selectedHotelPnr);
                    prefsManager.putString("strSPNR",selectedSpnr);

                    // A fresh task for every tap, since an AsyncTask instance can be executed only
                    // once.
                    PnrFetchTask pnrFetchTask = new PnrFetchTask();
                    pnrFetchTask.execute();

                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


    }

    /**
     * Calls FlightUtils.setSecureFlag when the screen leaves the foreground; onResume undoes it
     * with clearSecureFlag, so the two calls always come in pairs.
     */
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
}
