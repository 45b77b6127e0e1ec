/*
 * Shows a list of booked flights and opens the details of a tapped booking. On creation the
 * activity parses a cached history response from MoneyPrefs. loadBookings turns each row into a
 * BookedFlight for the adapter and fills parallel string lists with the same rows.
 * BookedHistoryLoader refetches the history through TravelApiClient on resume when FlightUtils
 * flags call for it, then clears and reloads those lists. A tap on a row copies that row's
 * identifiers into fields that PnrDetailFetcher sends, and a successful reply is saved in shared
 * preferences before ViewPnrDet_riya starts.
 */
package com.pelrelio.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.net2.TravelApiClient;
import app.prefs.BookedHistoryAdapter;
import app.prefs.BookedFlight;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bookedhistory_riya extends BaseActivity
{
    /**
     * The "share" preferences supply the terminal id, user name and air URL for the PNR request,
     * and they receive the fetched PNR details.
     */
    SharedPreferences prefs;
    RecyclerView.Adapter adapter;
    Typeface robotoBold,robotoThin,latoBold,latoHeavy,latoRegular,robotoMedium;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    ImageView backgroundImage;
    /**
     * Shared store that holds the cached history response under "bookedhist_res", the "APP-Name"
     * branding key, and the tapped row's "m1" and "m2" values.
     */
    MoneyPrefs appStore;
    TextView titleText;
    View selectedView;
    int selectedPosition;
    /**
     * Rows handed to BookedHistoryAdapter. loadBookings only appends, so a reload must clear this
     * list first.
     */
    List<BookedFlight> bookings;

    /**
     * Index i in each of these lists holds one field of the i-th entry in bookings, so the adapter
     * position of a tapped row reads them directly. They must all be cleared together, as
     * onPostExecute does, or the indices drift apart.
     */
    ArrayList<String> tripTypes;
    ArrayList<String> spnrs;
    ArrayList<String> airPnrs;
    ArrayList<String> bookedDates;
    ArrayList<String> departureDates;
    ArrayList<String> paxNames;
    ArrayList<String> paymentModes;
    ArrayList<String> crsPnrs;
    ArrayList<String> airlineNames;
    ArrayList<String> flightNos;
    ArrayList<String> origins;
    ArrayList<String> destinations;
    ArrayList<String> grossFares;

    ArrayList<String> ticketStatuses;

    /**
     * Identifiers of the last tapped booking. The touch listener writes them on the UI thread and
     * PnrDetailFetcher reads them in the background.
     */
    String spnr;
    String airPnr;
    String crsPnr;
    String tripType;
    String tktStatus;
    /**
     * Reply of the PNR lookup, written in PnrDetailFetcher.doInBackground and read in its
     * onPostExecute.
     */
    JSONObject pnrDetails = null;

    /**
     * JSON keys read from each BookedHistory entry. If any one of them is missing, loadBookings
     * drops the whole entry.
     */
    String tripTypeKey = "TripType";
    String spnrKey = "SPNR";
    String airPnrKey = "AIRPNR";
    String bookedDateKey = "Bookeddate";
    String departureDateKey = "Depdate";
    String paxNameKey = "PaxName";
    String paymentModeKey = "PaymentMode";
    String crsPnrKey = "CRSPNR";
    String airlineNameKey = "AirlineName";
    String flightNoKey = "FlightNo";
    String sectorKey = "Sector";
    String grossFareKey = "GrossFare";
    String tktStatusKey = "TktStatus";

    /**
     * Holds the history request object first and is then replaced by the reply. onPostExecute
     * reads the "BookedHistory" array from it.
     */
    JSONObject historyResponse = new JSONObject();
    /**
     * Only "1" counts as success. The empty default sends onPostExecute to the error dialog when
     * the fetch fails before the code is read.
     */
    String resultCode = "";
    String errorMessage = "";


    /**
     * Appends one BookedFlight and one value per parallel list for each array entry. A missing key
     * throws JSONException, which is logged, and the entry is skipped, so the list can be shorter
     * than the array. An empty array yields an empty adapter. A new adapter is created on each
     * call instead of notifying the old one.
     */
    public void loadBookings(JSONArray array)
    {

        for(int i = 0;i<array.length();i++)
        {
            BookedFlight currentRecord = new BookedFlight();

            try
            {

                JSONObject object = array.getJSONObject(i);

                currentRecord.setTripType(object.getString(tripTypeKey));
                currentRecord.setSpnrCode(object.getString(spnrKey));
                currentRecord.setAirPnr(object.getString(airPnrKey));
                currentRecord.setBookedDate(object.getString(bookedDateKey));
                currentRecord.setDepDate(object.getString(departureDateKey));
                currentRecord.setPassengers(object.getString(paxNameKey));
                currentRecord.setPaymentMode(object.getString(paymentModeKey));
                currentRecord.setCrsPnr(object.getString(crsPnrKey));
                currentRecord.setAirlineName(object.getString(airlineNameKey));
                currentRecord.setFlightNo(object.getString(flightNoKey));

                String originS = "";
                String destinationS = "";

                currentRecord.setGrossFare(object.getString(grossFareKey));
                currentRecord.setStatus(object.getString(tktStatusKey));

                // The sector names the route with "->" between airports, for example
                // "DEL->BOM->DXB".
                String sectorSplitter = object.getString(sectorKey);

                int sectorSplitLength = 0;

                // Counts the hops in the sector by counting '>' characters.
                for(int j = 0;j<sectorSplitter.length();j++)
                {
                    if(sectorSplitter.charAt(j) == '>')
                    {
                        sectorSplitLength++;

                    }
                }

                // origin is the first segment of the sector, destination the last
                String[] sectorSplit = sectorSplitter.split("->");
                // A sector without "->", such as "DEL", splits into one element, so origin and
                // destination are both "DEL". An empty sector gives two empty strings.
                originS = sectorSplit[0];
                // The last element of the split is the destination, so for "DEL->BOM->DXB" this
                // picks "DXB".
                destinationS = sectorSplit[sectorSplit.length - 1];

                currentRecord.setSector(originS);
                currentRecord.setSecondSector(destinationS);

                // Every key here was already read without error above, so these calls do not
                // throw, and all fourteen lists grow by exactly one together.
                tripTypes.add(object.getString(tripTypeKey));
                spnrs.add(object.getString(spnrKey));

                airPnrs.add(object.getString(airPnrKey));
                bookedDates.add(object.getString(bookedDateKey));
                departureDates.add(object.getString(departureDateKey));
                paxNames.add(object.getString(paxNameKey));
                paymentModes.add(object.getString(paymentModeKey));
                crsPnrs.add(object.getString(crsPnrKey));
                airlineNames.add(object.getString(airlineNameKey));
                flightNos.add(object.getString(flightNoKey));
                origins.add(originS);
                destinations.add(destinationS);
                grossFares.add(object.getString(grossFareKey));
                ticketStatuses.add(object.getString(tktStatusKey));

                // The record is added only when parsing succeeded, so bookings stays aligned
                // with the parallel lists.
                bookings.add(currentRecord);

            }

            catch(JSONException e)
            {
                e.printStackTrace();
            }


        }

        // The adapter is rebuilt from the whole bookings list, so it shows every row loaded so
        // far.
        adapter = new BookedHistoryAdapter(bookings, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refetches the booking history in the background and rebuilds the list on the UI thread.
     * doInBackground and onPostExecute share state through historyResponse, resultCode and
     * errorMessage.
     */
    public class BookedHistoryLoader extends AsyncTask<String,Integer,String>
    {

        /**
         * The field starts as an unshown dialog. This gives onPostExecute a non-null dialog to
         * cancel even when onPreExecute found no network and showed only a toast.
         */
        ProgressDialog progressDialog = new ProgressDialog(Bookedhistory_riya.this,R.style.Theme_MyDialog);


        @Override
        protected String doInBackground(String... strings)
        {

            try
            {

                // Cleared first so that a code left over from an earlier run cannot make a failed
                // fetch look successful.
                resultCode = "";
                errorMessage = "";

                // FlightUtils.selectedFareType is parsed as the JSON request body. If it is not
                // valid JSON, the JSONException leaves resultCode empty.
                historyResponse = new JSONObject(FlightUtils.selectedFareType);

                TravelApiClient apiClient=new TravelApiClient(getApplicationContext());

                historyResponse = apiClient.fetchBookedHistory(historyResponse,"");

                // If the call throws, resultCode stays empty and the error dialog is shown.
                resultCode = historyResponse.getString("ResultCode");
                errorMessage = historyResponse.getString("Error");

            }

            catch(JSONException e)
            {
                e.printStackTrace();

            }

            catch(NullPointerException n)
            {

            }
            // The task result is unused; onPostExecute reads the outcome from the fields.
            return null;
        }


        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Closes the loading dialog before either branch shows a list or an error dialog.
            progressDialog.cancel();

            try
            {
                // Clearing the flag stops onResume from refetching again until
                // FlightUtils.isRoundTrip is set to true again.
                FlightUtils.isRoundTrip = false;

                if(resultCode.equals("1"))
                {
                    tripTypes.clear();
                    spnrs.clear();
                    airPnrs.clear();
                    bookedDates.clear();
                    departureDates.clear();
                    paxNames.clear();
                    paymentModes.clear();
                    crsPnrs.clear();
                    airlineNames.clear();
                    flightNos.clear();
                    origins.clear();
                    destinations.clear();
                    grossFares.clear();
                    ticketStatuses.clear();

                    // loadBookings appends, so the old rows must go first or they would appear
                    // twice.
                    bookings.clear();
                    JSONArray b = new JSONArray();


                    try
                    {


                        // If the reply has no "BookedHistory" array, the JSONException is logged,
                        // the lists stay cleared and no new adapter is set.
                        b = historyResponse.getJSONArray("BookedHistory");
                        loadBookings(b);




                    }

                    catch(JSONException e)
                    {
                        e.printStackTrace();

                    }

                }

                else
                {
                    // errorMessage is empty when the reply could not be parsed, so the dialog may
                    // show no message.
                    showErrorDialog(errorMessage);
                }


            }

            catch(NullPointerException n)
            {}




        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // When offline, the task only shows a toast. It is not cancelled, so doInBackground
            // still runs.
            if (!isNetworkAvailable())
            {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

            }

            else
            {

                // Replaces the placeholder dialog with the app's loading dialog. cancel in
                // onPostExecute therefore closes this one.
                progressDialog = LoadingDialog.create(Bookedhistory_riya.this);

                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);
                // The dialog is not cancelable, so the user cannot dismiss it while the request
                // runs; only onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }
    }

    /**
     * Builds the dialog view in code: a header with the title on the left and an 80 by 80 logo on
     * the right, then the message centred below it.
     */
    protected void showErrorDialog(String message)
    {
        // custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout linearLayout = new LinearLayout(this);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        TextView logo = new TextView(this);



        // The branding depends on the "APP-Name" value. Any value other than "Travrays" or "Riya"
        // leaves the title empty and the logo without a background.
        if (appStore.getString("APP-Name").equals("Travrays"))
        {
            title.setText(getString(R.string.popup_title));
            title.setTextColor(getResources().getColor(
                    R.color.popup_title_text_color));
            logo.setBackgroundResource(R.drawable.reallogo);

        }

        else if (appStore.getString("APP-Name").equals("Riya"))
        {
            title.setText("Riya Apps");
            title.setTextColor(getResources().getColor(R.color.redmix));
            logo.setBackgroundResource(R.drawable.ic_riya_logo);
        }

        // Sizes and padding are raw pixels, so they are not scaled for screen density.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                80, 80);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(logoParams);

        headerLayout.addView(title);
        headerLayout.addView(logo);
        linearLayout.addView(headerLayout);

        TextView tv = new TextView(this);

        RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tvparams);
        tv.setPadding(40, 10, 40, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setText(message);


        linearLayout.addView(tv);

        //add linear layout to dailog
        builder.setView(linearLayout);

        // The builder is not cancelable, so this button is the only way to close the dialog.
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Refetches only when a request body is set and FlightUtils.isRoundTrip is true. onCreate and
     * the loader both reset the flag to false, so one setting of the flag triggers one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!FlightUtils.selectedFareType.equals("") && FlightUtils.isRoundTrip)
        {
            new BookedHistoryLoader().execute();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING. It returns false when
     * none does, when the service is missing, or when the network array is null.
     */
    protected Boolean isNetworkAvailable()
    {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager1 = (ConnectivityManager) this.getSystemService(BaseActivity.CONNECTIVITY_SERVICE);
        if (connectivityManager1 != null)
        {
            NetworkInfo[] networkInfo1 = connectivityManager1.getAllNetworkInfo();
            if (networkInfo1 != null)

                for (int j = 0; j < networkInfo1.length; j++) {
                    if(networkInfo1[j].getState() == NetworkInfo.State.CONNECTED

                            || networkInfo1[j].getState() == NetworkInfo.State.CONNECTING)
                    {
                        return true;
                    }

                }
        }
        else
        {
            return false;
        }
        return false;
    }

    /**
     * Looks up the full PNR details of the tapped booking, using the identifiers the touch
     * listener stored in the activity's fields.
     */
    public class PnrDetailFetcher extends AsyncTask<String,Integer,String>
    {

        ProgressDialog progressDialog;

        /**
         * Like the history loader, it creates a placeholder dialog so that onPostExecute can
         * always call cancel.
         */
        public PnrDetailFetcher()
        {
            progressDialog = new ProgressDialog(Bookedhistory_riya.this,R.style.Theme_MyDialog);
        }

        @Override
        protected String doInBackground(String... strings)
        {

            try
            {
                // Missing preferences come back as null. A null terminal id then fails in
                // substring, as noted below.
                String terminalId = prefs.getString("Terminalid", null);
                String userName = prefs.getString("Username", null);
                String AirURL = prefs.getString("AIRURL",null);

                // Cleared first so that a reply from an earlier lookup is not reused when this one
                // fails.
                pnrDetails = null;

                // The agent id is the first 12 characters of the terminal id. A shorter terminal
                // id throws StringIndexOutOfBoundsException, which the catches here do not handle.
                // A missing terminal id throws NullPointerException, which the catch below
                // swallows, so pnrDetails stays null.
                String agentId = terminalId.substring(0,12);


                JSONObject params = new JSONObject();

                params.put("SPNR",spnr);
                params.put("AirlinePNR",airPnr);
                params.put("CRSPNR",crsPnr);
                params.put("TripType",tripType);
                params.put("TktStatus",tktStatus);
                params.put("AgentID",agentId);
                params.put("TerminalID",terminalId);
                params.put("UserName",userName);
                params.put("AppType","B2B");

                pnrDetails  = new JSONObject();

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

                // The air URL from the preferences is passed together with the request parameters.
                pnrDetails  = apiClient.fetchPnrDetails(params,AirURL);

            }

            catch(JSONException e)
            {
                e.printStackTrace();

            }

            catch (NullPointerException t)
            {

            }


            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Closes the loading dialog before either opening the details screen or showing an
            // error.
            progressDialog.cancel();

            try
            {

                // Both start empty, so a reply without "ResultCode" falls through to the error
                // branch. That dialog may then show an empty message.
                String pnrDetailsC="";
                String pnrDetailsE="";

                try{
                    // If a lookup failed before pnrDetails was assigned, this reads null and the
                    // outer NullPointerException catch shows an error.
                    pnrDetailsC = pnrDetails.getString("ResultCode");

                    pnrDetailsE = pnrDetails.getString("Error");
                }
                catch (JSONException e)
                {
                    System.out.println("BookedHstryResponse-Exception-"+e.toString());
                }

                if(pnrDetailsC.equals("1"))
                {
                    Intent view_pnr_Intent = new Intent(Bookedhistory_riya.this,ViewPnrDet_riya.class);

                    // puttin into shared prefs
                    SharedPreferences.Editor editor = prefs.edit();
                    // The whole reply is stored as text under "ViewPnrDetails". commit writes it
                    // synchronously, so the value is in place before the details screen starts.
                    editor.putString("ViewPnrDetails",pnrDetails.toString());

                    editor.commit(); // commit changes

                    startActivity(view_pnr_Intent);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.activity_close_fadeout);

                }

                else
                {
                    // Shows the server's "Error" text for any result code other than "1".
                    showErrorDialog(pnrDetailsE);
                }

            }

            catch(NullPointerException t)
            {
                // Reached when pnrDetails is null, for example after a missing preference or a
                // failed call.
                showErrorDialog("Unable to fetch booking details.");
            }



        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Offline, the toast is shown, but the lookup still runs and its failure is reported
            // in onPostExecute.
            if (!isNetworkAvailable())
            {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

            }

            else
            {
                progressDialog = LoadingDialog.create(Bookedhistory_riya.this);

                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

        }
    }

    /**
     * Sets up the window and views, creates every list before the touch listener and loadBookings
     * can use them, and then fills the list from the cached response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(
                R.color.top_color)); // set status background

        setContentView(R.layout.activity_bookedhistory_riya);

        robotoBold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(),"Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(),"Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");

        // appStore must be ready before the cached response is read below and before any error
        // dialog reads "APP-Name".
        appStore =  MoneyPrefs.getInstance(this);

        // getting shared preferences
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);

        bookings = new ArrayList<BookedFlight>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        backgroundImage = (ImageView)findViewById(R.id.fragback1);
        titleText = (TextView)findViewById(R.id.fragtext1);

        titleText.setTypeface(robotoMedium);

        backgroundImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Starts with the reload flag cleared, so onResume fetches again only after the flag is
        // set to true.
        FlightUtils.isRoundTrip = false;

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The history response cached by earlier code in the app. If it is not valid JSON, the
        // JSONException is logged and the list stays empty.
        String bookedHistResponse = appStore.getString("bookedhist_res");

        // These lists must exist before loadBookings runs at the end of onCreate, because it
        // appends to them.
        tripTypes = new ArrayList<>();
        spnrs = new ArrayList<>();
        airPnrs = new ArrayList<>();
        bookedDates = new ArrayList<>();
        departureDates = new ArrayList<>();
        paxNames = new ArrayList<>();
        paymentModes = new ArrayList<>();
        crsPnrs = new ArrayList<>();
        airlineNames = new ArrayList<>();
        flightNos = new ArrayList<>();
        origins = new ArrayList<>();
        destinations = new ArrayList<>();
        grossFares = new ArrayList<>();
        ticketStatuses = new ArrayList<>();

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(Bookedhistory_riya.this, new GestureDetector.SimpleOnGestureListener() {

                // Returning true here makes gestureDetector.onTouchEvent report true only on the
                // up event of a single tap. Drags and flings therefore never open a booking.
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                // Finds the row under the touch point. A touch between or below rows gives null
                // and is ignored.
                selectedView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());


                if (selectedView != null && gestureDetector.onTouchEvent(motionEvent)) {

                    // The adapter position indexes the parallel lists, which hold the same rows
                    // as bookings.
                    selectedPosition = recyclerView.getChildAdapterPosition(selectedView);

                    // Trip type and ticket status are stored under "m1" and "m2" in appStore and
                    // in the tripType and tktStatus fields, which PnrDetailFetcher sends.
                    appStore.putString("m1",tripTypes.get(selectedPosition));
                    appStore.putString("m2",ticketStatuses.get(selectedPosition));
                    tripType = tripTypes.get(selectedPosition);
                    tktStatus = ticketStatuses.get(selectedPosition);

                    spnr = spnrs.get(selectedPosition);
                    airPnr = airPnrs.get(selectedPosition);
                    crsPnr = crsPnrs.get(selectedPosition);

                    // Each tap starts a new lookup with the identifiers just stored in the fields.
                    new PnrDetailFetcher().execute();

                }

                // Returning false never claims the gesture, so the RecyclerView keeps scrolling
                // and its rows still receive touches.
                return false;

            }

            @Override public void onTouchEvent(RecyclerView rv,MotionEvent e) {
            }



            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // parsing responses
        try
        {
            // The cached response uses the same "BookedHistory" array as a fresh fetch, so both
            // paths go through loadBookings.
            JSONObject resultObject = new JSONObject(bookedHistResponse);

            JSONArray b = new JSONArray();
            b = resultObject.getJSONArray("BookedHistory");
            loadBookings(b);
        }

        catch(JSONException e)
        {
            e.printStackTrace();

        }

    }

}
