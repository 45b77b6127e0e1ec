/*
 * Shows the fare screen for the flights the user picked and prepares the booking flow that follows
 * it. onCreate chooses a layout, binds and styles the views, reads passenger counts from the
 * "share" preferences and clears any frequent-flyer, baggage, meal and SSR data left from an
 * earlier booking. It then parses the selected-flight JSON and starts CitySearchTask. That task
 * asks the travel API for a city name for each code in labelList1, one request at a time, and
 * CityLookupTask starts only after every request has run. ConfirmBookingTask saves the fare list
 * and gross amount, then opens passenger details unless GST details are required and have not been
 * entered.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.net2.TravelApiClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {

    RecyclerView.LayoutManager layoutManager;
    ImageView imgShare;
    RecyclerView rv;
    Button btnhome, btnbookedhistry, btnacntbalnc, btnsupport,confirm,farerule,farebreakup;
    CardView  cardfarerule,cardgstdetails;
    AssetManager assetManager;
    LinearLayout lnr_sub,view_details;
    Typeface roboto_bold, roboto_light, lato_bold, lato_heavy, lato_reg, roboto_medium;
    /**
     * Codes that CitySearchTask reads by index; whatever the class has put here by the time the
     * task runs is what gets looked up.
     */
    ArrayList<String> labelList1 = new ArrayList<>();
    /**
     * City names from the API, appended in the order the lookups succeed; a failed lookup adds
     * nothing, so positions here need not match labelList1.
     */
    ArrayList<String> carrierNames = new ArrayList<>();
    List<String> itinRefs = new ArrayList<>();
    String cityName = "", infoText = "";
    /**
     * grossFare is stored as "ConfirmedAMT" by ConfirmBookingTask, converted with String.valueOf,
     * so 12500 becomes "12500.0".
     */
    double baseFare, grossFare;
    String sessionValue;
    int adultCount = 0, childCount = 0, infantCount = 0;
    String gstEntered;
    /**
     * Boxed Boolean read by ConfirmBookingTask.onPostExecute to decide whether GST details must be
     * present before moving on.
     */
    Boolean gstMandatory;
    Dialog dialog;
    String fromCode, toCode;
    JSONArray jsonArray, flightOut;
    JSONObject passengerJson, fareJson = new JSONObject();
    String selectedFlights, selectedflight;
    TextView headerText,headerText3,headerText5,headerText8,
            grossTitleText,fareIdTitle,gstDetailsText,fareRuleText,fareDetailsView,fareIdDetailText;
    LinearLayout container1, container2, container3,container4;
    CardView infocard;
    ImageView imageView, horizontalImage2,amountImage;
    String pnrCode,airlineCode,errorMessage;
    TextView adultTitleText,adultAmountText,childTitleText,childAmountText,grossAmountText;
    FloatingActionButton floatingActionButton;
    /**
     * Its toString() form is written under "SelectedFlight_Array" when the booking is confirmed.
     */
    ArrayList<HashMap<String, String>> fareList;
    HashMap<String, String> fareMap;
    /**
     * Private "share" preferences that hold the passenger counts as strings and the
     * selected-flight JSON.
     */
    SharedPreferences prefs;
    MoneyPrefs moneyPrefs;

    RacDatabaseHelper usersDataSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String version = SplashscreenActivity.appVersion;
            moneyPrefs = MoneyPrefs.getInstance(FareDetailsActivity.this);
            // The app-name value written here is what the next check reads, so it decides which of
            // the two layouts is inflated.
            moneyPrefs.putString("APP-Name", "Skyline");
            if (moneyPrefs.getString("APP-Name").equals("Roamly")) {
                setContentView(R.layout.activity_faredetails);
            } else if (moneyPrefs.getString("APP-Name").equals("Skyline")) {
                setContentView(R.layout.riya_faredetails);
            }
            usersDataSource = new RacDatabaseHelper(this);
            dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            lnr_sub = (LinearLayout) findViewById(R.id.lnr_sublist);

            assetManager = getAssets();
            roboto_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            roboto_light = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
            lato_bold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
            lato_heavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
            lato_reg = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
            roboto_medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

            imgShare = (ImageView) findViewById(R.id.img_share);
            btnhome = (Button) findViewById(R.id.btn_home);
            btnbookedhistry = (Button) findViewById(R.id.btn_bookedhistory);
            btnacntbalnc = (Button) findViewById(R.id.btn_accountbalance);
            btnsupport = (Button) findViewById(R.id.btn_support);
            btnsupport = (Button) findViewById(R.id.btn_support);
            cardfarerule = (CardView) findViewById(R.id.cardfarerule);
            cardgstdetails = (CardView) findViewById(R.id.cardgstdetails);
            view_details = (LinearLayout) findViewById(R.id.view_details);
            headerText = (TextView) findViewById(R.id.txtview1);
            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            // The counts are stored as strings; a missing or non-numeric value throws
            // NumberFormatException, which the catch below takes, and the rest of this block is
            // then skipped.
            adultCount = Integer.parseInt(prefs.getString("Adult", null));
            childCount = Integer.parseInt(prefs.getString("Child", null));
            infantCount = Integer.parseInt(prefs.getString("Infant", null));
            btnhome.setOnClickListener(this);
            btnbookedhistry.setOnClickListener(this);
            btnacntbalnc.setOnClickListener(this);
            btnsupport.setOnClickListener(this);
            // Frequent-flyer names and records are cleared on every visit, so nothing entered for
            // an earlier booking carries over.
            moneyPrefs.putString("FF-FlightName-1", "");
            moneyPrefs.putString("FF-FlightName-2", "");
            usersDataSource.clearFrequentFlyers();
            // GST data is reset only when nothing was entered before; a non-empty "GST-Entered"
            // value is left as it is.
            if(moneyPrefs.getString("GST-Entered").isEmpty()) {
                moneyPrefs.putString("GSTJsnObj", "");
                moneyPrefs.putString("GST-Entered", "");
            }

            btnhome.setBackgroundResource(R.drawable.selhome);
            rv = (RecyclerView) findViewById(R.id.recycleViewContainer);
            rv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            rv.setLayoutManager(layoutManager);
            rv.setFocusable(false);

            ImageButton fragback = (ImageButton)findViewById(R.id.fragback);
            fragback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Baggage, meal and SSR amounts are cleared here and again on confirm, so each fare
            // view starts from zero extras.
            usersDataSource.resetSsrAmounts();
            usersDataSource.clearBaggage();
            usersDataSource.clearMeals();

            confirm = (Button) findViewById(R.id.btn_confirm);
            farerule = (Button) findViewById(R.id.btn_farerule);
            farerule.setOnClickListener(this);
            farebreakup = (Button) findViewById(R.id.btn_farebreakup);
            farebreakup.setOnClickListener(this);
            rv.setNestedScrollingEnabled(false);

            adultAmountText = (TextView)findViewById(R.id.txt_adtamount);
            childAmountText = (TextView)findViewById(R.id.txt_chdamount);
            headerText3  = (TextView)findViewById(R.id.txt_infamount);
            grossAmountText = (TextView)findViewById(R.id.txt_grossamt);
            headerText5  = (TextView)findViewById(R.id.Totaal);

            adultTitleText = (TextView)findViewById(R.id.txt_adttitle);
            childTitleText = (TextView)findViewById(R.id.txt_chdtitle);
            headerText8 = (TextView)findViewById(R.id.txt_inftitle);
            grossTitleText  = (TextView)findViewById(R.id.txt_grosstitle);

            headerText = (TextView)findViewById(R.id.txtview1);
            fareIdTitle = (TextView)findViewById(R.id.fareidtitle);
            gstDetailsText = (TextView)findViewById(R.id.gstdetails);
            fareRuleText = (TextView)findViewById(R.id.farerule);
            fareDetailsView = (TextView)findViewById(R.id.fareidtitled);
            fareIdDetailText = (TextView)findViewById(R.id.fareideetail);

            headerText.setTypeface(roboto_medium);
            farerule.setTypeface(lato_reg);
            farebreakup.setTypeface(lato_reg);
            confirm.setTypeface(lato_reg);
            fareIdTitle.setTypeface(roboto_medium);
            fareDetailsView.setTypeface(roboto_medium);
            gstDetailsText.setTypeface(roboto_medium);
            fareIdDetailText.setTypeface(roboto_medium);
            fareRuleText.setTypeface(roboto_medium);
            adultTitleText.setTypeface(lato_reg);
            childTitleText.setTypeface(lato_reg);
            headerText8.setTypeface(lato_reg);
            grossTitleText.setTypeface(lato_reg);
            adultAmountText.setTypeface(lato_reg);
            childAmountText.setTypeface(lato_reg);
            headerText3.setTypeface(lato_reg);
            grossAmountText.setTypeface(roboto_medium);
            headerText5.setTypeface(roboto_medium);
            floatingActionButton = (FloatingActionButton) this.findViewById(R.id.baseFloatingActionButton);
            floatingActionButton.setOnClickListener(this);
            confirm.setOnClickListener(this);
            // Confirm and the detail cards start disabled, so they cannot be tapped while the
            // screen is still loading.
            confirm.setEnabled(false);
            view_details.setEnabled(false);
            fareIdTitle.setEnabled(false);
            cardgstdetails.setEnabled(false);
            cardfarerule.setEnabled(false);



        } catch (NumberFormatException e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }

        // These listeners are attached after the first try block, so they are set only if that
        // block bound the views.
        fareIdTitle.setOnClickListener(this);
        fareDetailsView.setOnClickListener(this);
        cardfarerule.setOnClickListener(this);
        cardgstdetails.setOnClickListener(this);
        view_details.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        try {
            //progressbar
            container1 = (LinearLayout) findViewById(R.id.lnr_flightfaredet);
            infocard = (CardView) findViewById(R.id.shimmeflight);
            container2 = (LinearLayout) findViewById(R.id.lin_img);
            container3 = (LinearLayout) findViewById(R.id.lin_img1);
            imageView = (ImageView) findViewById(R.id.img_hori);
            horizontalImage2 = (ImageView) findViewById(R.id.img_horii);
            amountImage = (ImageView) findViewById(R.id.imgamount);
            container4 = (LinearLayout) findViewById(R.id.lin_img2);

            // Animated loading images fill the placeholder views while the screen is still
            // loading.
            Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(imageView);
            Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(horizontalImage2);
            Glide.with(getApplicationContext()).load(R.drawable.loadingwhite).into(amountImage);

            //progressbar

            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            selectedFlights = prefs.getString("SelectedFlights", "");
            // With the default empty string, or with no "_MFlights" key, a JSONException is thrown
            // and caught below, and no city lookup is started.
            flightOut = new JSONObject(selectedFlights).getJSONArray("_MFlights");
            // Called before the task starts, so anything it adds to labelList1 is visible to the
            // background loop.
            extractRoutes(flightOut);

            //city code api
            CitySearchTask citySearch2 = new CitySearchTask();
            // Runs off the main thread; its onPostExecute chains the next task, so the two run one
            // after the other.
            citySearch2.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_faredetails, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only for request code 123 when the first result is 0 (PERMISSION_GRANTED); an empty
        // results array, as from a cancelled request, is ignored.
        if (grantResults.length != 0 && requestCode == 123 && grantResults[0] == 0) {
            showWhatsappDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sequential city lookup: one blocking API call per code, all on the task's single background
     * thread.
     */
    public class CitySearchTask extends android.os.AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Look up the city name for each code
            for (int i = 0; i < labelList1.size(); i++)
            {
                try {
                    String Cityname = labelList1.get(i);
                    // Agent block sent with every request; only AppType, Version and Environment
                    // carry values.
                    JSONObject Agent = new JSONObject();
                    Agent.put("AgentID", "");
                    Agent.put("TerminalId", "");
                    Agent.put("PosId", "");
                    Agent.put("PostId", "");
                    Agent.put("UserName", "");
                    Agent.put("AppType", "B2B");
                    Agent.put("Version", SplashscreenActivity.appVersion);
                    Agent.put("BranchId", "");
                    Agent.put("Environment", "M");
                    Agent.put("ClientId", "");
                    Agent.put("WinyatraId", "");
                    Agent.put("AgentType", "");
                    Agent.put("IssuingPosId", "");
                    Agent.put("IssuingPosTId", "");
                    Agent.put("IssuingBranchId", "");
                    Agent.put("UserTrackId", "");
                    JSONObject Depobj = new JSONObject();

                    Depobj.put("Agent", Agent);
                    // The code itself goes in "Name", with "Type" set to "code", so the service is
                    // asked to match by code rather than by name.
                    Depobj.put("Name", Cityname);
                    Depobj.put("Type", "code");
                    Depobj.put("Category", "Airline");
                    // passengerJson is an activity field, so each pass overwrites it, first with
                    // the request and then with the response.
                    passengerJson = Depobj;

                    // When offline, the request for this code is skipped silently; the loop still
                    // finishes and onPostExecute still runs.
                    if (isNetworkConnectedIn(FareDetailsActivity.this)) {
                        try {
                            new StringBuilder().append("---SENDING REQUEST-----").append(passengerJson);

                            TravelApiClient client = new TravelApiClient(getApplicationContext());
                            passengerJson =client.fetchCity(passengerJson);

                            // Reading these three keys requires all of them; if one is missing,
                            // getString throws and the inner catch drops this code.
                            pnrCode = passengerJson.getString("ResultCode");
                            airlineCode = passengerJson.getString("OUT");
                            errorMessage = passengerJson.getString("Error");
                            // "OUT" is a JSON array sent as a string; only its first element is
                            // read, so an empty array throws and no name is added.
                            JSONArray parentArray = new JSONArray(airlineCode);
                            JSONObject Json = parentArray.getJSONObject(0);
                            cityName = Json.getString("CitySEARCHNAME");

                            // Written from the background thread; nothing else in this task reads
                            // the list until onPostExecute runs on the main thread.
                            carrierNames.add(cityName);
                        } catch (Exception e) {
                            new StringBuilder().append("--").append(e);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String Result) {
            super.onPostExecute(Result);
            try {
                CityLookupTask t = new CityLookupTask();
                t.execute();
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
            }
        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            // Only warns; it does not cancel the task, so doInBackground still runs and skips each
            // request.
            if (!isNetworkConnectedIn(FareDetailsActivity.this)) {
                Toast.makeText(FareDetailsActivity.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Confirms the chosen fare: the saving and clearing happen in the background, and moving to
     * the next screen happens on the main thread.
     */
    private class ConfirmBookingTask extends AsyncTask<String, Void, String> {
        /**
         * This initial dialog is replaced in onPreExecute by the one from LoadingDialog.create,
         * and that one is shown and dismissed.
         */
        ProgressDialog dialog = new ProgressDialog(FareDetailsActivity.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // commit() writes synchronously; doing it in doInBackground keeps that disk write off
            // the main thread.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("SelectedFlight_Array", fareList.toString());
            editor.commit();
            moneyPrefs.putString("ConfirmedAMT", String.valueOf(grossFare));
            usersDataSource.resetSsrAmounts();
            usersDataSource.clearBaggage();
            usersDataSource.clearMeals();
            clearPassengerFields();
            // sessionValue and gstEntered are read here and used only after this method returns,
            // in onPostExecute.
            sessionValue = moneyPrefs.getString("");
            gstEntered = moneyPrefs.getString("GST-Entered");
            return null;
        }

        @Override
        protected void onPostExecute(String Result) {

            // When GST is required, the match is exact and case-sensitive: only the string "True"
            // lets the user go on, and any other value shows the popup and keeps them on this
            // screen.
            if (gstMandatory.equals(true)) {
                if(gstEntered.equals("True")) {
                    Intent intent = new Intent(FareDetailsActivity.this, PsgDetailsActivity.class);
                    FareDetailsActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                } else {
                    String msg1 = "Please Provide GST Details\n" +
                            "GST is Mandatory for this Airline";
                    showPopupWithCancel(msg1, "Information");
                }
            } else {
                // When GST is optional, this branch starts passenger details without the fade
                // transition used in the GST branch.
                Intent intent = new Intent(FareDetailsActivity.this, PsgDetailsActivity.class);
                FareDetailsActivity.this.startActivity(intent);
            }

            // Runs after every branch, so the loading dialog never stays open past this point.
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss the dialog and tap again while the save
            // is still in progress.
            dialog = LoadingDialog.create(FareDetailsActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

}
