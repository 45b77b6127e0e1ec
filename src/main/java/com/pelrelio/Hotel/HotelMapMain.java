/*
 * Shows hotel search results on a Google Map and, when the user picks one, checks its fare and
 * opens its details. onCreate loads a JSON array of hotels from MoneyPrefs into availJson.
 * onMapReady parses that array, keeps each element's text in hotelJsonList, and adds a clustered
 * marker for every hotel that has coordinates. The marker carries the hotel's array index. A
 * cluster-item click re-parses that hotel and opens a bottom popup. The popup's Book button runs
 * FareCheckTask, and on ResultCode "1" that task starts HotelDetailsTask, which opens
 * HotelDetails. The popup must run first because it sets hotelId and the selection stored through
 * HotelAvailability, and both tasks share the resultCode and errorMessage fields.
 */
package com.pelrelio.Hotel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelrelio.android.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.Marker;

import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.ClusterItem;

import com.bumptech.glide.request.RequestOptions;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import com.google.maps.android.ui.IconGenerator;

import app.hotel.adapter.RoomTariff;

import app.net2.TravelApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the map-ready callback. It also implements the marker-click interface, but its
 * handler consumes every click without doing anything else.
 */
@SuppressLint("LongLogTag")
public class HotelMapMain extends FragmentActivity implements
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {
    /**
     * Holds one JSON string per availability element, in array order, so a marker's index is its
     * position here. It is appended to on each onMapReady call and never cleared.
     */
    ArrayList<String> hotelJsonList = new ArrayList<>();

    /**
     * Set by the list's touch listener to the adapter position of the card under the last single
     * tap.
     */
    int selectedPosition;
    View selectedView;
    RecyclerView hotelList;
    /**
     * Hold the coordinates of the last hotel parsed with a location. The camera centres on them,
     * and they stay 0.0 if no hotel had coordinates.
     */
    double lat,lng;
    Typeface robotoBoldFont,heavyFont,regularFont,robotoMediumFont,boldFont;
    /**
     * One shared label. Each hotel in the parse loop overwrites its text, so it ends up holding
     * the last hotel's price.
     */
    TextView priceView;
    IconGenerator mapHelper;
    MoneyPrefs storage;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences prefs;
    private GoogleMap map;
    private HashMap<Marker, Integer> markerIndex;
    boolean loaded = true;
    List<RoomTariff> hotels;
    /**
     * One dialog is reused for every popup. showHotelPopup sets its content view again on each
     * call.
     */
    Dialog detailsDialog;
    /**
     * hotelId is written by showHotelPopup and sent by HotelDetailsTask. resultCode and
     * errorMessage are written by whichever task is running in the background and read in that
     * task's onPostExecute. availJson is loaded in onCreate and parsed in onMapReady.
     */
    String hotelId,searchId,appVersion,errorMessage,locationsJson,resultCode,availJson;
    JSONObject bookingResponse, fareResponse;
    LatLng lastLatLng;

    /**
     * Sets up the map fragment, fonts, preference stores, the reusable dialog and a horizontal
     * card list. It then reads the saved availability JSON that onMapReady will parse.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_map_main);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Reads the whole raw locations resource into a string through readStream. The result is
        // null if the read fails.
        locationsJson = readStream(getResources().openRawResource(R.raw.locations));
        priceView = new TextView(this);
        mapHelper = new IconGenerator(this);
        boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont  = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        storage = MoneyPrefs.getInstance(this);
        // The "share" preferences supply AgencyID, Username and BranchID to the details request.
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        detailsDialog = new Dialog(this);
        // The no-title feature has to be requested before any content is set. Calling it after
        // showHotelPopup's setContentView would throw.
        detailsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        hotels = new ArrayList<RoomTariff>();
        hotelList = findViewById(R.id.recycleViewContainerr);
        hotelList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Cards scroll horizontally. The layoutManager field is not the one installed here.
        hotelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            // versionName is sent as the request's Version. It stays null if the package lookup
            // throws.
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        markerIndex = new HashMap<>();

        // Watches taps on the card list without taking them over, so the cards still get their own
        // touch events.
        hotelList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(HotelMapMain.this, new GestureDetector.SimpleOnGestureListener() {

                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            // Always returns false so touches are never intercepted. The detector's single-tap-up
            // result decides whether the position is recorded, so drags and scrolls leave
            // selectedPosition unchanged.
            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                selectedView = rv.findChildViewUnder(e.getX(), e.getY());

                if (selectedView != null && gestureDetector.onTouchEvent(e)) {
                    selectedPosition = rv.getChildAdapterPosition(selectedView);
                }
                return false;
            }
        });

        availJson = storage.getString("_HAvail");
        new StringBuilder().append("").append(availJson);

    }

    /**
     * Builds the markers from availJson. Any failure outside JSON parsing, such as a null
     * availJson or bad coordinate text, is caught by the outer handler, and then no cluster
     * manager is set up at all.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        try {
            this.map = map;
            List items = new ArrayList();
            int index;
            try {
                JSONObject jsBase = null;
                // Each element is expected to hold a Fares object with GrossFare, plus Lat and Lng
                // strings.
                JSONArray jsConfig = new JSONArray(availJson);
                for (index = 0; index < jsConfig.length(); index++) {
                    jsBase = new JSONObject();

                    jsBase = jsConfig.getJSONObject(index);
                    // Added before the coordinate check, so hotels without a location still take
                    // up a slot and later indexes stay aligned with the array.
                    hotelJsonList.add(String.valueOf(jsConfig.getJSONObject(index)));
                    JSONObject jsonFare = jsBase.getJSONObject("Fares");
                    Double dblGrossFare = Double.valueOf(jsonFare.getString("GrossFare"));
                    // Formats in the Indian locale and then cuts the last three characters, the
                    // decimal point and paise. For example, 125000 formats to text ending in
                    // 1,25,000.00, and the cut leaves it ending in 1,25,000.
                    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                    String moneyString = format.format(dblGrossFare);
                    String amount = moneyString.substring(0, moneyString.length() - 3);
                    priceView.setText(amount);
                    priceView.setTextSize(15);
                    priceView.setTypeface(robotoMediumFont);
                    // A missing Lat or Lng key throws JSONException. That ends the loop early, so
                    // later hotels get no marker, but the ones already collected are still shown.
                    boolean blnLat =  jsBase.getString("Lat").length() > 0;
                    boolean blnLng =  jsBase.getString("Lng").length() > 0;
                    // The non-short-circuit & evaluates both tests. A marker is added only when
                    // both strings are non-empty.
                    if ( blnLat & blnLng) {
                        new StringBuilder().append("=1=").append(jsBase.getString("Lat"));
                        new StringBuilder().append("=1=").append(jsBase.getString("Lng"));
                        // Non-numeric text throws NumberFormatException. The inner catch does not
                        // handle it, so the outer handler skips the cluster setup.
                        lat = Double.parseDouble(jsBase.getString("Lat"));
                        lng = Double.parseDouble(jsBase.getString("Lng"));

                        lastLatLng = new LatLng(lat, lng);
                        // The index stored on the marker is what onHotelClicked uses to find the
                        // hotel in hotelJsonList.
                        items.add(new MapMarker(lastLatLng, index));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder().append("==").append(e);
            }
            ClusterManager<MapMarker> clusterManager = new ClusterManager<>(this, map);
            // maps-utils has no visibility filter, so every item is shown (isVisibleCluster is unused).
            clusterManager.setOnClusterItemClickListener((item) -> onHotelClicked(item));

            // Start viewing an area of the map
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 10));

            // Add the cluster manager to the map
            map.setOnCameraIdleListener(clusterManager);
            // Items are added and clustered right away. The camera-idle listener set above then
            // re-clusters after each pan or zoom.
            clusterManager.addItems(items);
            clusterManager.cluster();
        } catch (Exception Ex) {
            new StringBuilder().append("== ").append(Ex);
        }
    }

    /**
     * A hook to limit the visibility of cluster items
     */
    private static boolean isVisibleCluster(ClusterItem item) {
        return false;
    }

    /**
     * Looks up the clicked marker's hotel by index, re-parses it and shows the popup. Returning
     * false leaves the click unconsumed.
     */
    private boolean onHotelClicked(MapMarker item) {
        String jsBase = hotelJsonList.get(item.index);
        try {
            JSONObject jsonObject = new JSONObject(jsBase);
            showHotelPopup(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            new StringBuilder().append("+++++").append(e);
        }
        return false;
    }


    /**
     * Shows a non-cancelable alert with a custom header: the app title on the left and a logo on
     * the right, above the centred message. Only the Ok button closes it.
     */
    protected void showMessage(String strMessage){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout linearHead = new RelativeLayout(this);
        linearHead.setGravity(Gravity.CENTER);

        TextView appTextView = new TextView(this);
        RelativeLayout.LayoutParams paramsDesc = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,80);
        appTextView.setLayoutParams(paramsDesc);
        appTextView.setGravity(Gravity.CENTER_VERTICAL);
        // The rule still takes effect after setLayoutParams because the view keeps a reference to
        // the same params object.
        paramsDesc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        appTextView.setText("Northwind Travel");
        appTextView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        appTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
        appTextView.setPadding(40,5,10,5);
        appTextView.setTypeface(Typeface.DEFAULT_BOLD);

        TextView logoView = new TextView(this);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(
                80,80);
        logoView.setBackgroundResource(R.drawable.ic_riya_logo);
        paramsImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoView.setLayoutParams(paramsImg);

        linearHead.addView(appTextView);
        linearHead.addView(logoView);

        root.addView(linearHead);

        TextView messageView = new TextView(this);
        LinearLayout.LayoutParams paramsMsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(paramsMsg);
        messageView.setPadding(40,10,40,10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(strMessage);

        root.addView(messageView);

        builder1.setView(root);
        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. It decodes with the
     * platform default charset, returns null on IOException, and closes the stream in every case.
     */
    public String readStream(InputStream stream) {
        try {
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer, 0, size);
            return new String(buffer);
        } catch (IOException Ex) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * Returns true as soon as any network is connected or connecting. It returns false when there
     * is no connectivity service or nothing matches. It is called on the UI thread in onPreExecute
     * and on the background thread in HotelDetailsTask.
     */
    protected Boolean isNetworkAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the shared dialog from one hotel's JSON and shows it anchored to the bottom. Any
     * exception, such as a missing key, is caught and the popup is not shown, but storage writes
     * made before the failure remain.
     */
    public void showHotelPopup(JSONObject jsonObject){
        try {
            detailsDialog.setContentView(R.layout.popup_map_hotel);
            detailsDialog.setCancelable(true);
            Window dialogWindow = detailsDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);

            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;

            dialogWindow.setLayout(width, height);

            TextView tvTitle = detailsDialog.findViewById(R.id.hotel_name);
            TextView tvLocation = detailsDialog.findViewById(R.id.hotel_address);
            TextView tvEarnings = detailsDialog.findViewById(R.id.hotel_earnings);
            TextView tvAmount = detailsDialog.findViewById(R.id.hotel_amount);
            tvTitle.setTypeface(boldFont);
            tvLocation.setTypeface(regularFont);
            tvEarnings.setTypeface(regularFont);
            tvAmount.setTypeface(boldFont);

            ImageView str_1 = detailsDialog.findViewById(R.id.str_1);
            ImageView str_2 = detailsDialog.findViewById(R.id.str_2);
            ImageView str_3 = detailsDialog.findViewById(R.id.str_3);
            ImageView str_4 = detailsDialog.findViewById(R.id.str_4);
            ImageView str_5 = detailsDialog.findViewById(R.id.str_5);

            final Button but_close = detailsDialog.findViewById(R.id.but_close);
            final Button but_book = detailsDialog.findViewById(R.id.but_book);
            ImageView imgPhoto = detailsDialog.findViewById(R.id.hotel_img);
            but_close.setTypeface(boldFont);
            but_book.setTypeface(boldFont);

            // The selected hotel's address, description, coordinates and image URL are saved for
            // later screens before the UI is filled in.
            storage.putString("RQHAddresss", jsonObject.getString("FullAddress"));
            storage.putString("RQHDescription", jsonObject.getString("Description"));
            storage.putString("RQHLatLong", jsonObject.getString("Description"));
            storage.putString("RQHLat", jsonObject.getString("Lat"));
            storage.putString("RQHLong", jsonObject.getString("Lng"));
            storage.putString("RQHImg", jsonObject.getString("ImgUrl"));
            HotelAvailability.select(storage, jsonObject);
            // hotelId is sent by HotelDetailsTask if the user books from this popup.
            hotelId = jsonObject.getString("HotelID");
            searchId = jsonObject.getString("SaerchID");

            tvTitle.setText(jsonObject.getString("Name"));
            tvLocation.setText(jsonObject.getString("FullAddress"));

            JSONObject jsonFare = jsonObject.getJSONObject("Fares");
            Double dblGrossFare = Double.valueOf(jsonFare.getString("GrossFare"));
            Double dblServiceCharge = Double.valueOf(jsonFare.getString("ServiceCharge"));

            // The amount shown adds the service charge to the gross fare. For example, 4000 plus
            // 250 gives 4250, which displays ending in 4,250.
            Double totalAmount = dblGrossFare + dblServiceCharge;
            JSONObject jsonFare2 = jsonObject.getJSONObject("Fares");
            // The earnings line puts the raw commission and gross fare strings side by side
            // without formatting them.
            tvEarnings.setText("Earnings: " +
                    jsonFare2.getString("AgentComission") + "/" +
                    jsonFare2.getString("GrossFare"));

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String moneyString = format.format(totalAmount);
            String amount = moneyString.substring(0, moneyString.length() - 3);
            tvAmount.setText(amount);

            double value = Double.parseDouble(jsonObject.getString("Rating"));

            // Maps the rating to visible stars by its whole part. Below 2 gives one star, so 0
            // also shows one; 3.5 gives three; 5 or more gives five.
            if (value < 2) {
                str_1.setVisibility(View.VISIBLE);
                str_2.setVisibility(View.GONE);
                str_3.setVisibility(View.GONE);
                str_4.setVisibility(View.GONE);
                str_5.setVisibility(View.GONE);

            } else if (value < 3) {
                str_1.setVisibility(View.VISIBLE);
                str_2.setVisibility(View.VISIBLE);
                str_3.setVisibility(View.GONE);
                str_4.setVisibility(View.GONE);
                str_5.setVisibility(View.GONE);
            } else if (value < 4) {
                str_1.setVisibility(View.VISIBLE);
                str_2.setVisibility(View.VISIBLE);
                str_3.setVisibility(View.VISIBLE);
                str_4.setVisibility(View.GONE);
                str_5.setVisibility(View.GONE);
            } else if (value < 5) {
                str_1.setVisibility(View.VISIBLE);
                str_2.setVisibility(View.VISIBLE);
                str_3.setVisibility(View.VISIBLE);
                str_4.setVisibility(View.VISIBLE);
                str_5.setVisibility(View.GONE);
            } else {
                str_1.setVisibility(View.VISIBLE);
                str_2.setVisibility(View.VISIBLE);
                str_3.setVisibility(View.VISIBLE);
                str_4.setVisibility(View.VISIBLE);
                str_5.setVisibility(View.VISIBLE);
            }

            // Shows a placeholder while the image loads and a fallback image if the load fails,
            // cropped to fill the view.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.giphy)
                    .error(R.drawable.no_image);

            Glide.with(this).load(jsonObject.getString("ImgUrl"))
                    .apply(options)
                    .into(imgPhoto);

            but_close.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    detailsDialog.dismiss();
                }
            });

            // Booking closes the popup and starts the fare check. On success, that check chains
            // into the details request.
            but_book.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    detailsDialog.dismiss();
                    new HotelMapMain.FareCheckTask().execute();
                }
            });

            // A transparent window background lets the layout's own shape show through. The
            // animation style is set before show so it applies to this opening.
            detailsDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            detailsDialog.getWindow().getAttributes().windowAnimations =
                    R.style.DialogAnimationHotel;

            detailsDialog.show();
        } catch (Exception Ex) {
            new StringBuilder().append("+++++").append(Ex);
        }
    }

    /**
     * Sends agent and hotel identifiers through TravelApiClient. On ResultCode "1" it stores the
     * response and opens HotelDetails; otherwise it shows the returned error.
     */
    public class HotelDetailsTask extends AsyncTask<String, Integer, String> {
        /**
         * This initial dialog is never shown. It only exists so that onPostExecute's cancel has a
         * non-null target when onPreExecute skipped the loading dialog because the device was
         * offline.
         */
        ProgressDialog mProgressDialog = new ProgressDialog(HotelMapMain.this, com.pelrelio.android.R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            // Cleared first so that a value left by an earlier task cannot count as success.
            resultCode = null;
            try {
                JSONObject jsonAgentObject = new JSONObject();
                // AgencyID fills AgentId, PosId and CID, and TerminalID fills both TerminalId and
                // PostId. When a preference is missing, put with null removes the key instead of
                // storing null.
                jsonAgentObject.put("AgentId", prefs.getString("AgencyID", null));
                jsonAgentObject.put("TerminalId", storage.getString("TerminalID"));
                jsonAgentObject.put("PosId", prefs.getString("AgencyID", null));
                jsonAgentObject.put("PostId", storage.getString("TerminalID"));
                jsonAgentObject.put("UserName", prefs.getString("Username", null));
                jsonAgentObject.put("APPCurrency", "INR");
                jsonAgentObject.put("CID", prefs.getString("AgencyID", null));
                jsonAgentObject.put("AppType", "B2B");
                jsonAgentObject.put("Version", appVersion);
                jsonAgentObject.put("BranchId",prefs.getString("BranchID", null));
                jsonAgentObject.put("Environment", "M");
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("Agent", jsonAgentObject);
                jsonRequest.put("Category", "NorthwindGulf");
                // Uses the hotel from the most recently shown popup.
                jsonRequest.put("HotelId", hotelId);

                TravelApiClient tService = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                // The request object stands in as the response until the service answers. When the
                // network is down it keeps the request, which has no ResultCode, so getString
                // throws and is caught. resultCode then stays null.
                bookingResponse = jsonRequest;
                if (isNetworkAvailable()) {
                    new StringBuilder().append("---").append(bookingResponse);
                    // The service's reply replaces the request. Any exception it throws is caught
                    // below, and resultCode stays null.
                    bookingResponse = tService.image(bookingResponse, "");

                }
                resultCode = bookingResponse.getString("ResultCode");
                // If ResultCode exists but Error is missing, resultCode is set while errorMessage
                // keeps its earlier value.
                errorMessage = bookingResponse.getString("Error");

            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.cancel();
            try {
                if (!resultCode.equals("1")) {
                    showMessage(errorMessage);
                } else {
                    try {
                        // The full response is saved before the next activity starts, so it is
                        // already in storage when HotelDetails opens.
                        storage.putString("_Himage", bookingResponse.toString());
                    } catch (Exception Ex) {
                        Ex.printStackTrace();
                    }

                    try {
                        Intent intent = new Intent(HotelMapMain.this, HotelDetails.class);
                        startActivity(intent);
                        // Called right after startActivity so the fade animations apply to this
                        // transition.
                        overridePendingTransition( R.anim.fade_in, R.anim.activity_close_fadeout );
                    } catch (NullPointerException Ex) {
                        new StringBuilder().append("-----No Response From Server--------").append(Ex.toString());
                    }
                }
            } catch (NullPointerException Ex) {
                new StringBuilder().append("-----No Response From Server--------").append(Ex.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
            } else {
                mProgressDialog = LoadingDialog.create(HotelMapMain.this);
                mProgressDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }
    }

    /**
     * Runs the popup hotel's search through a HotelListAdapter built over the empty hotels list
     * and the adapter's static selections. On ResultCode "1" it stores the response and starts
     * HotelDetailsTask.
     */
    public class FareCheckTask extends AsyncTask<String, Integer, String> {
        ProgressDialog mProgressDialog = new ProgressDialog(HotelMapMain.this, com.pelrelio.android.R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            resultCode = null;
            try {
                // The fare check is the look-up of the popup's hotel (as a tapped list card does).
                HotelListAdapter lookup = new HotelListAdapter(hotels, HotelMapMain.this, null, HotelListAdapter.selectedHotelIds,
                        HotelListAdapter.selectedHotels, HotelMapMain.this, false);
                // Both preference stores are assigned before sendSearchRequest is called, so the
                // adapter holds them when the request runs.
                lookup.appPrefs = storage;
                lookup.sharedPrefs = prefs;
                // Corporate reference, city and country come from HotelAvailability's static
                // fields. Nationality, dates and room data come from storage.
                lookup.sendSearchRequest(HotelAvailability.selectedCorporateRef, HotelAvailability.selectedCityCode,
                        HotelAvailability.selectedCountryCode, storage.getString("H_Nationality_CODE"),
                        storage.getString("H_fmt_dtStart"), storage.getString("H_fmt_fmt_dtEnd"), storage.getString("H_RM1"));
                // Read straight after the call returns. The response is expected to be in place by
                // then.
                fareResponse = lookup.responseJson;
                // If fareResponse is null, this throws and is caught, so resultCode stays
                // null.
                resultCode = fareResponse.getString("ResultCode");
                // If Error is missing, the catch leaves errorMessage unchanged from before.
                errorMessage = fareResponse.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null resultCode throws at equals and is silently caught. Any other code except "1"
            // shows errorMessage.
            super.onPostExecute(s);
            mProgressDialog.cancel();
            try {
                if (!resultCode.equals("1")) {
                    showMessage(errorMessage);
                } else {
                    try {
                        storage.putString("_HFare", fareResponse.toString());
                        // Started from onPostExecute, which runs on the UI thread, where
                        // AsyncTask.execute has to be called. That task resets resultCode before
                        // reusing it.
                        new HotelMapMain.HotelDetailsTask().execute();
                    } catch (Exception Ex) {
                        Ex.printStackTrace();
                    }
                }
            } catch (NullPointerException Ex) {
                new StringBuilder().append("-----No Response From Server--------").append(Ex.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
            } else {
                mProgressDialog = LoadingDialog.create(HotelMapMain.this);
                mProgressDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker item) {
        return true;
    }
}
