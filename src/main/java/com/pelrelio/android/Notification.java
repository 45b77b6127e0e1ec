/*
 * Lists notifications fetched from a travel API and sends a tapped notification to a flight
 * search, bus search or in-app browser screen. onCreate builds the views and bottom navigation,
 * starts NotificationFetchTask, and then records badge state in the local database. The task sends
 * a payload built from the stored terminal id and user name. It keeps the parsed reply in shared
 * fields (resultString, notificationArray, resultCode), and onPostExecute either shows the empty
 * layout or calls bindNotifications. bindNotifications fills the adapter's items and a set of
 * parallel string lists, which the touch listener reads by adapter position to choose the target
 * screen.
 */
package com.pelrelio.android;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.os.NetworkOnMainThreadException;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Bus.Bus_Search_Page;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.NotificationAdapter;
import app.prefs.NotificationItem;
import app.prefs.RacDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends base.BaseActivity {
    Context context = this;
    RequestQueue responseParser;
    MoneyPrefs moneyPrefs;
    Typeface regularTypeface, mediumTypeface;
    TextView headerText;
    List<NotificationItem> notificationItems;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    RacDatabaseHelper databaseHelper;
    /**
     * resultCode starts as an empty string, but the other strings start as null. onPostExecute
     * therefore depends on the background task having set resultString.
     */
    String errorMessage, resultString, pageUrl, itemText, pageTitle, resultCode = "";
    JSONObject responseObject, requestObject = new JSONObject(), notifyResponse = new JSONObject(), dataObject = new JSONObject(), paramsObject = new JSONObject();

    JSONArray namesArray, notificationArray;
    /**
     * badgeUpdates and badgeUpdateIds are parsed from preferences in onCreate and handed to the
     * database by updateBadge.
     */
    int counter = 0, badgeUpdates, badgeUpdateIds;
    String badgeFlag = "True";
    SharedPreferences sharedPreferences;

    /**
     * These lists run in parallel and are filled by bindNotifications in adapter order, so index i
     * in each one belongs to the row at adapter position i. The touch listener relies on that
     * alignment.
     */
    ArrayList<String> messageList, pageNoList, clickableList, urlOpenList, pageUrlList, titleList, extraList;
    ProgressDialog progressDialog;
    BottomNavigationView bottomNavigation;

    /**
     * Field names read from every notification object. Spellings such as clikable must match the
     * response exactly, because getString throws on a missing key.
     */
    String messageKey = "notification_msg", imageUrlKey = "image_url", clickableKey = "clikable", pageUrlKey = "PageURL", pageNoKey = "PageNo", urlOpenKey = "URLopen", titleKey = "notification_title", dateKey = "Date";
    LinearLayout noNotificationLayout;
    /**
     * The last touched row and its adapter position, overwritten by the touch listener on each tap
     * it recognises.
     */
    View touchedView;
    int touchedPosition;
    String notificationUrl = "http://notifications.example/notification_selection.php";

    /**
     * Child 0 of a BottomNavigationView is its menu view. Forcing LABEL_VISIBILITY_LABELED keeps
     * every label visible, and buildMenuView rebuilds the items so the mode takes effect.
     */
    public static void setupBottomNavigation(BottomNavigationView view){
        NavigationBarMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }

    @Override
    public void onBackPressed(){
        // Back always opens Home_pelrelio and finishes this screen, instead of returning to
        // whatever screen was below it.
        Intent loyalty = new Intent(this,Home_pelrelio.class);
        startActivity(loyalty);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String version = SplashscreenActivity.appVersion;
        Window window = getWindow();
        // setStatusBarColor only has an effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on
        // the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.notification);
        moneyPrefs = MoneyPrefs.getInstance(this);
        responseParser = Volley.newRequestQueue(this);
        regularTypeface = Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
        noNotificationLayout = findViewById(R.id.NoNotification);
        progressDialog = new ProgressDialog(this);

        ImageButton backbutton = findViewById(R.id.fragback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homepage = new Intent(Notification.this, Home_pelrelio.class);
                startActivity(homepage);
                finish();
            }
        });

        headerText = findViewById(R.id.txt_header);
        headerText.setTypeface(mediumTypeface);
        messageList = new ArrayList<>();
        pageNoList = new ArrayList<>();
        clickableList = new ArrayList<>();
        urlOpenList = new ArrayList<>();
        pageUrlList = new ArrayList<>();
        titleList = new ArrayList<>();
        extraList = new ArrayList<String>();

        notificationItems = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleViewContainer);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        bottomNavigation = findViewById(R.id.bottom_layout);
        Menu manuBottomMenu = bottomNavigation.getMenu();
        // Checks the menu item at index 2 so it appears selected when this screen opens.
        MenuItem homeIcon = manuBottomMenu.getItem(2);
        homeIcon.setChecked(true);
        setupBottomNavigation(bottomNavigation);
        // Home and profile_bottom finish this screen after starting their target. support_bottom
        // opens MyAccount and leaves this screen on the back stack.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                                                   @Override
                                                   public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                                       switch (item.getItemId()){
                                                           case R.id.home_bottom:
                                                               Intent home = new Intent(Notification.this, Home_pelrelio.class);
                                                               startActivity(home);
                                                               finish();
                                                               break;
                                                           case R.id.support_bottom:
                                                               Intent account = new Intent(Notification.this, MyAccount.class);
                                                               startActivity(account);
                                                               break;
                                                           case R.id.profile_bottom:
                                                               Intent support = new Intent(Notification.this, Agency_support.class);
                                                               startActivity(support);
                                                               finish();
                                                               break;
                                                       }
                                                       // Returning true for every item lets the tapped item
                                                       // show as selected.
                                                       return true;
                                                   }
                                               }
        );

        // The fetch runs in the background while onCreate continues. Its results reach the UI only
        // through the shared fields that onPostExecute reads on the main thread.
        new NotificationFetchTask().execute();
        // Both preferences must hold decimal integer text, otherwise parseInt throws
        // NumberFormatException. By that point the fetch task has already started.
        badgeUpdates = Integer.parseInt(moneyPrefs.getString("BadgeUpdates"));
        badgeUpdateIds = Integer.parseInt(moneyPrefs.getString("BadgeUpdateIDs"));
        // databaseHelper has to exist before updateBadge runs at the end of onCreate.
        databaseHelper = new RacDatabaseHelper(this);
        // Opens the screen linked to the tapped notification
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true, so onTouchEvent reports true only when a single tap is
            // lifted. Scrolls and flings never trigger navigation.
            GestureDetector gestureDetector = new GestureDetector(Notification.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
                // findChildViewUnder returns null when the touch falls between rows or below the
                // last one, and then nothing is routed.
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (touchedView != null && gestureDetector.onTouchEvent(e)) {
                    touchedPosition = rv.getChildAdapterPosition(touchedView);
                    String item1 = pageNoList.get(touchedPosition).trim();
                    String item2 = clickableList.get(touchedPosition).trim();
                    String item3 = urlOpenList.get(touchedPosition).trim();
                    String item4 = pageUrlList.get(touchedPosition).trim();
                    String item5 = titleList.get(touchedPosition).trim();
                    Intent dashbord;
                    // Routing example: PageNo "1" with clikable "1" goes to FlightSearch when
                    // URLopen is anything but "1". With URLopen "1" it goes to Riya_Browser,
                    // passing PageURL as "key" and the title as "title".
                    if (item1.equals("1") && item2.equals("1")) {
                        if (!item3.equals("1")) {
                            dashbord = new Intent(Notification.this, FlightSearch.class);
                        } else {
                            dashbord = new Intent(Notification.this, Riya_Browser.class);
                            pageUrl = item4;
                            dashbord.putExtra("key", item4);
                            pageTitle = item5;
                            dashbord.putExtra("title", pageTitle);
                        }
                        startActivity(dashbord);
                        // Finishing removes this screen, so back from the target screen does not
                        // return to the list.
                        finish();
                    } else if (item1.equals("2") && item2.equals("1")) {
                        if (!item3.equals("1")) {
                            dashbord = new Intent(Notification.this, Bus_Search_Page.class);
                        } else {
                            dashbord = new Intent(Notification.this, Riya_Browser.class);
                            pageUrl = item4;
                            dashbord.putExtra("key", item4);
                            pageTitle = item5;
                            dashbord.putExtra("title", pageTitle);
                        }
                        startActivity(dashbord);
                        finish();
                    } else {
                        // Any other PageNo, or clikable other than "1", leaves the tap unhandled.
                        return false;
                    }
                }
                // Even after a screen is launched, the listener returns false, so the event still
                // reaches the RecyclerView and its rows.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Runs once per creation, after databaseHelper and both badge values are set.
        updateBadge();
    }

    /**
     * Reads notificationArray, which the background task assigns. Call this only after that task
     * has parsed a result.
     */
    public void showNotifications(){
        bindNotifications(notificationArray);
    }

    /**
     * Items accumulate, because neither notificationItems nor the parallel lists are cleared here.
     * Calling this twice would show each notification twice.
     */
    public void bindNotifications(JSONArray NotificationList){
        for (int i = 0; i < NotificationList.length(); i++) {

            NotificationItem listItem = new NotificationItem();
            try {
                // Any missing key makes getString throw JSONException. The remaining setters and
                // list appends for that object are then skipped.
                JSONObject notificationObject = NotificationList.getJSONObject(i);
                listItem.setImageName(notificationObject.getString(messageKey));
                listItem.setPageNo(notificationObject.getString(pageNoKey));
                listItem.setClickable(notificationObject.getString(clickableKey));
                listItem.setUrlOpen(notificationObject.getString(urlOpenKey));
                listItem.setPageUrl(notificationObject.getString(pageUrlKey));
                listItem.setHeader(notificationObject.getString(titleKey));
                listItem.setHeaderDate(notificationObject.getString(dateKey));
                messageList.add(notificationObject.getString(messageKey));
                pageNoList.add(notificationObject.getString(pageNoKey));
                clickableList.add(notificationObject.getString(clickableKey));
                urlOpenList.add(notificationObject.getString(urlOpenKey));
                pageUrlList.add(notificationObject.getString(pageUrlKey));
                titleList.add(notificationObject.getString(titleKey));
                listItem.setImageUrl(notificationObject.getString(imageUrlKey));
                listItem.setClickable(notificationObject.getString(clickableKey));
                listItem.setPageUrl(notificationObject.getString(pageUrlKey));
                listItem.setPageNo(notificationObject.getString(pageNoKey));
                listItem.setUrlOpen(notificationObject.getString(urlOpenKey));
                listItem.setHeader(notificationObject.getString(titleKey));
                listItem.setHeaderDate(notificationObject.getString(dateKey));
                itemText = String.valueOf(listItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The item is added even when parsing failed, with whatever fields were set before the
            // exception.
            notificationItems.add(listItem);
        }

        // A new adapter is built on every call and replaces the previous one on the RecyclerView.
        adapter = new NotificationAdapter(notificationItems,this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * This runs from onPreExecute on the main thread and again from doInBackground. It returns
     * true if any network is connected or connecting, and false when the connectivity service is
     * missing.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        try {
            ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connec == null) {
                return false;
            }

            // getAllNetworkInfo returns one entry per network type. A single CONNECTED or
            // CONNECTING entry is enough to return true.
            NetworkInfo[] networkInfos = connec.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED || networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // On any exception a toast is shown and the method falls through to false.
            Toast.makeText(getApplicationContext(), "Please check internet connection.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Marks the badge state in the local database with status "1" and flag "True". Any exception
     * from the helper is caught and discarded, so a failed update leaves the screen unaffected.
     */
    public void updateBadge(){
        new StringBuilder().append("--").append(badgeUpdates);
        new StringBuilder().append("--").append(badgeUpdateIds);
        try {
            databaseHelper.updateBadgeStatus("1", badgeUpdates, "True", badgeUpdateIds);
        }catch (Exception e){
            new StringBuilder().append("").append(e);
        }
    }

    /**
     * Downloads notifications off the main thread. The String result is always null, and data
     * reaches onPostExecute through the activity's fields instead.
     */
    public class NotificationFetchTask extends AsyncTask<String, Integer, String> {

        /**
         * This placeholder dialog is never shown. onPreExecute replaces it with the loading dialog
         * only when a network is available.
         */
        ProgressDialog dialog = new ProgressDialog(Notification.this);

        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... Values) {
            try {
                // Offline, no request is made, resultString stays null, and onPostExecute shows
                // neither list nor empty layout.
                if (isInternetAvailable()) {
                    try {
                        TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
                        // Both values come from the "share" preferences and are null when never
                        // stored.
                        String terminalId = sharedPreferences.getString("Terminalid", null);
                        String userName = sharedPreferences.getString("Username", null);
                        sharedPreferences.getString("AIRURL", null);
                        new StringBuilder().append(terminalId).append("--------").append(userName);
                        TravelApiClient.getLocalIpv4Address();
                        JSONObject payload = new JSONObject();
                        payload.put("TerminalID", terminalId);
                        payload.put("UserName", sharedPreferences.getString("Username", null));
                        // AgentID is the first 12 characters of the terminal id, for example
                        // "ABCDEFGHIJKLMN" gives "ABCDEFGHIJKL". A shorter or null id throws, and
                        // the outer catch records errorMessage.
                        payload.put("AgentID", terminalId.subSequence(0, 12).toString());
                        payload.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                        payload.put("Apptype", "B2B");
                        payload.put("Environment", "M");
                        payload.put("Version", SplashscreenActivity.appVersion);
                        // A blocking network call, which is why it sits in doInBackground rather
                        // than on the main thread.
                        notifyResponse = apiClient.notification(payload);
                        // NotifyResponse holds JSON text rather than an object, so it is parsed
                        // again. Its Result field is itself the text of a JSON array.
                        JSONObject Notification = new JSONObject(notifyResponse.getString("NotifyResponse"));
                        resultString = Notification.getString("Result");
                        resultCode = Notification.getString("ResultCode");
                        new StringBuilder().append("--string:-- ").append(resultString);

                        // notificationArray is assigned before anything later in the block can
                        // throw, so it is available to showNotifications whenever resultString was
                        // set.
                        notificationArray = new JSONArray(resultString);
                        new StringBuilder().append("--JasonArray:-- ").append(notificationArray);

                        resultString = String.valueOf(responseObject.toJSONArray(namesArray));

                    } catch (JSONException e) {
                        // errorMessage is set in every failure branch, but nothing in this class
                        // displays it.
                        errorMessage = "Balance Responce";
                        new StringBuilder().append("").append(e.toString());

                    } catch (Exception e) {
                        errorMessage = "Balance Responce";
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "internet connection has been disconnected", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                try {
                    errorMessage = "Balance Responce";
                    e.printStackTrace();
                } catch (NetworkOnMainThreadException e1) {
                    errorMessage = "Balance Responce";
                }
            }
            // Always null, because onPostExecute ignores its argument.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A destroyed activity can no longer show views or dialogs, so all UI work is skipped.
            if (Notification.this.isDestroyed()) {
                return;
            }
            // context is this activity itself, so this checks whether it is finishing. The second
            // check below also dismisses the dialog while it is still showing.
            if (!((Activity) context).isFinishing()) {
                dialog.dismiss();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            try {
                // An empty result shows the no-notification layout and hides the list. A null
                // resultString, after a failed or skipped request, throws and is caught below.
                if (resultString.isEmpty()){
                    noNotificationLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    showNotifications();
                }
                resultCode.toString().trim().equals("1");
            } catch (NullPointerException e) {
                errorMessage = "Balance Doin Baground";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is shown only when a network is available. Otherwise only a toast
            // appears, and the placeholder dialog stays hidden.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "internet connection has been disconnected", Toast.LENGTH_SHORT).show();
            } else {
                dialog = LoadingDialog.create(Notification.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setIndeterminate(true);
                // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }
}
