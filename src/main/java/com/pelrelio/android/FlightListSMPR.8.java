package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import app.prefs.MoneyPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {

    FloatingActionButton fabLeftMain;
    FloatingActionButton fabLeftSub;
    FloatingActionButton fabRightMain;
    JSONObject selectedFare;
    FloatingActionButton mapFab;
    LinearLayout priceLayout;
    LinearLayout createLayout;
    TextView headerText;
    LinearLayout bottomLayout;
    LinearLayout previousLayout;
    private Animation slideInAnimation;
    JSONObject selectedFare2;
    private Animation slideOutAnimation;
    JSONObject selectedReturn;
    String resultCode;
    Typeface boldFont2;
    JSONArray flightsArray;
    String cabinLabel;
    String fromCode;
    Boolean fareResponseFlag;
    Boolean responseFlag;
    Boolean responseFlag2;
    Boolean isSorted;
    TextView status_text;
    Dialog progressDialog2;
    SharedPreferences prefs;
    MoneyPrefs prefs2;
    TextView fareTotalText;
    String toDate;
    String isOneWay;
    int pageIndex;
    ImageView headerImage;
    String toCity2;
    String flightCount;
    String defaultMaxPriceReturn = "";
    String defaultAdults = "0";
    String defaultChildren = "0";
    String defaultSelection = "1";
    String selectedSort = "0";
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    JSONArray flightsArray2 = new JSONArray();
    JSONArray fareOptions = new JSONArray();
    JSONArray availableFlights = new JSONArray();
    String flightNumberKey = "FlightNumber";
    // Open state of the left and right floating menus
    private boolean isLoading = false;
    private boolean isSearching = false;
    String sortKey = "";
    JSONArray resultArray = new JSONArray();
    ArrayList<String> classCodes = new ArrayList<String>();

    /**
     * Hides the left menu and disables its buttons, so the invisible buttons cannot take clicks.
     */
    private void collapseLeftMenu() {
        createLayout.startAnimation(slideOutAnimation);
        priceLayout.startAnimation(slideOutAnimation);
        fabLeftSub.setClickable(false);
        fabLeftMain.setClickable(false);
        isLoading = false;
    }

    /**
     * Hides the right menu and disables its buttons, matching collapseLeftMenu.
     */
    private void collapseRightMenu() {
        previousLayout.startAnimation(slideOutAnimation);
        bottomLayout.startAnimation(slideOutAnimation);
        mapFab.setClickable(false);
        fabRightMain.setClickable(false);
        isSearching = false;
    }

    /**
     * Mirror of collapseLeftMenu. isLoading tracks whether the left menu is open.
     */
    private void expandLeftMenu() {
        createLayout.startAnimation(slideInAnimation);
        priceLayout.startAnimation(slideInAnimation);
        fabLeftSub.setClickable(true);
        fabLeftMain.setClickable(true);
        isLoading = true;
    }

    /**
     * Mirror of collapseRightMenu. isSearching tracks whether the right menu is open.
     */
    private void expandRightMenu() {
        previousLayout.startAnimation(slideInAnimation);
        bottomLayout.startAnimation(slideInAnimation);
        mapFab.setClickable(true);
        fabRightMain.setClickable(true);
        isSearching = true;
    }

    /**
     * Must run before any expand or collapse call, because those start these animations.
     */
    private void loadAnimations() {
        slideInAnimation =
                AnimationUtils.loadAnimation(this, R.anim.fab_open);
        slideOutAnimation =
                AnimationUtils.loadAnimation(this, R.anim.fab_close);
    }

    /**
     * Opens WhatsApp with a prefilled message for the given number. Any failure, for example a
     * null "EmailID" preference hitting trim(), is caught, and nothing is opened.
     */
    private void sendWhatsApp(String searchFlightsmsg, String toWhatsAppNo) {

        try {
            String orgCity = prefs2.getString("WOrgCity");
            String desCity = prefs2.getString("WDesCity");

            String message = "*Your Flight Information for " + orgCity + " - " + desCity + "\uD83D\uDCC3\uD83D\uDC47*\n\n"
                    + searchFlightsmsg + "" +
                    "\n\n*R* --> Refundable" +
                    "\n*NR* --> Non Refundable" +
                    "\n\n*Thank you for choosing " + prefs2.getString("AgencyName").trim() + ".* \n" +
                    "In case of any urgent support \uD83C\uDFEA \n" +
                    "*Contact* \u260E : *" + prefs2.getString("PhoneNo").trim().replace(" ", "")+"*\n"+
                    "*Mobile* \uD83D\uDCF2 : *"+prefs2.getString("PhoneNo").trim().replace(" ", "") + "*\n" +
                    "*Email* \uD83D\uDCE7 : *"+prefs.getString("EmailID",null).trim() + "*\n";

            // Numbers are sent with the India country code
            String urlWhatsApp = "91" + toWhatsAppNo;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The text is appended to the query string as it is.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + urlWhatsApp + "&text=" + message));
            startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Runs both searches in parallel on the thread pool; the default execute() would queue them
     * one after the other on the single serial executor.
     */
    private void startFlightTasks() {
        new FlightSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new SearchFlightsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns a new array ordered by "DepartureTime", earliest first. A departure time that is not
     * numeric once the colons are removed makes the parse throw outside the inner catch, so the
     * sort stops and an empty array is returned.
     */
    public static JSONArray sortByDepartureTime(JSONArray array) {
        JSONArray sorted = new JSONArray();
        try {
            List<JSONObject> jsons = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsons.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(jsons, new Comparator<JSONObject>() {
                @Override
                // Departure times are compared as numbers with the colon removed
                public int compare(JSONObject a, JSONObject b) {

                    Double valA = 0.0d;
                    Double valB = 0.0d;
                    try {
                        // "09:45" becomes 945 and "14:05" becomes 1405, so plain numeric order
                        // matches clock order for HH:mm values.
                        String A = String.valueOf(a.get("DepartureTime")).replace(":", "");
                        String B = String.valueOf(b.get("DepartureTime")).replace(":", "");
                        valA = Double.parseDouble(A);
                        valB = Double.parseDouble(B);

                    } catch (JSONException e) {

                    }

                    return valA.compareTo(valB);
                }
            });

            for (int i = 0; i < array.length(); i++) {
                sorted.put(jsons.get(i));
            }
        } catch (Exception e) {
        }
        return sorted;
    }

    /**
     * Returns a new array ordered by "JourneyTime", shortest first. A value that does not parse as
     * a float ends the sort, and an empty array is returned.
     */
    public static JSONArray sortByJourneyTime(JSONArray array) {
        JSONArray sorted = new JSONArray();
        try {
            List<JSONObject> jsons = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsons.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            Collections.sort(jsons, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {

                    Double valA = 0.0d;
                    Double valB = 0.0d;
                    try {
                        String A = String.valueOf(a.get("JourneyTime"));
                        String B = String.valueOf(b.get("JourneyTime"));
                        // Parsed as float, then widened so Double.compareTo can be used.
                        float f1 = Float.parseFloat(A);
                        float f2 = Float.parseFloat(B);
                        valA = (double) f1;
                        valB = (double) f2;

                    } catch (JSONException e) {
                    }

                    return valA.compareTo(valB);
                }
            });

            for (int i = 0; i < array.length(); i++) {
                sorted.put(jsons.get(i));
            }
        } catch (Exception e) {
        }
        return sorted;
    }

    /**
     * Returns a new array ordered by "Fare". A fare that is not numeric ends the sort, and an
     * empty array is returned.
     */
    public static JSONArray sortByFare(JSONArray array) {
        JSONArray sorted = new JSONArray();
        try {
            List<JSONObject> jsons = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsons.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(jsons, new Comparator<JSONObject>() {
                @Override
                // Highest fare first
                public int compare(JSONObject a, JSONObject b) {

                    Double valA = 0.0d;
                    Double valB = 0.0d;
                    String A = "";
                    String B = "";
                    try {

                        // The cast requires "Fare" to be stored as a JSON string. A numeric value
                        // throws ClassCastException, which ends the sort.
                        A = (String) a.get("Fare");
                        B = (String) b.get("Fare");
                        valA = Double.parseDouble(A);
                        valB = Double.parseDouble(B);
                    } catch (JSONException e) {

                    }

                    return valB.compareTo(valA);
                }
            });

            for (int i = 0; i < array.length(); i++) {
                sorted.put(jsons.get(i));
            }
        } catch (Exception e) {
        }
        return sorted;
    }

    /**
     * Adds the two per-passenger totals and shows them in Indian rupee format. With both defaults
     * at "0" this shows "₹0.00". The en-IN locale groups 125000 as "₹1,25,000.00".
     */
    public void updateTotalFare() {
        Double adultsTotal = Double.parseDouble(defaultChildren);
        Double childrenTotal = Double.parseDouble(defaultAdults);
        Double totalFare = adultsTotal + childrenTotal;
        NumberFormat me = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String fareDisplay = me.format(totalFare);
        // Dropping the last three characters removes the paise part, for example "₹1,250.00"
        // becomes "₹1,250".
        System.out.println(fareDisplay.substring(0, fareDisplay.length() - 3));
        fareTotalText.setText(fareDisplay);
    }

    /**
     * Reuses progressDialog2. setContentView replaces whatever layout the dialog showed before.
     */
    public void showEmailDialog() {
        try {
            progressDialog2.setContentView(R.layout.popup_mail_avail);
            progressDialog2.setCancelable(false);
            Button emailButton = (Button) progressDialog2.findViewById(R.id.but_Send);
            Button emailCancelButton = (Button) progressDialog2.findViewById(R.id.but_CANCEL);

            final EditText fromAddress = (EditText) progressDialog2.findViewById(R.id.from_address);
            final EditText toAddress = (EditText) progressDialog2.findViewById(R.id.to_addres);
            fromAddress.setText(prefs2.getString("EmailID"));
            toAddress.setFocusable(true);
            toAddress.requestFocus();
            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast toast;
                    if (isInternetConnected()) {

                        // Kept in fields rather than locals, so the addresses outlive this click
                        // handler.
                        cabinLabel = fromAddress.getText().toString().trim();
                        fromCode = toAddress.getText().toString().trim();
                        JSONArray flightArrayEmail = new JSONArray();
                        String planRichFareTokenId = "";
                        try {
                            // The token is read from the first flight only. If the array is empty
                            // or has no token, the token stays empty and the send is refused
                            // below.
                            JSONObject jsonObject = flightsArray.getJSONObject(0);
                            JSONObject jsonObject3 = new JSONObject();
                            planRichFareTokenId = jsonObject.getString("Token");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        if (cabinLabel.equals("") || fromCode.equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG);
                        } else if (!(cabinLabel.trim().matches(emailPattern) && fromCode.trim().matches(emailPattern))) {
                            toast = Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT);
                        } else {

                            if (planRichFareTokenId.length() == 0) {
                                Toast.makeText(getApplicationContext(), "Select atleast one flight", Toast.LENGTH_LONG).show();
                            } else {
                                new EmailSendTask().execute();
                            }

                            // Returns early because this branch either showed its own toast or
                            // started the task. No shared toast is assigned on this path, so
                            // toast.show() must not be reached.
                            return;
                        }
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG);
                    }
                    toast.show();
                }
            });
            emailCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    progressDialog2.dismiss();
                }
            });
            // ColorDrawable(0) is fully transparent, so only the layout's own shape is visible.
            progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a result popup. status goes into the Number view and status_text into the header.
     * resultCode decides what the Send button does.
     */
    public void showAlertPopup(String status, String status_text) {
        try {
            progressDialog2.setContentView(R.layout.activity_popup_alert);
            progressDialog2.setCancelable(false);
            Button emailButton = (Button) progressDialog2.findViewById(R.id.but_Send);
            Button emailCancelButton = (Button) progressDialog2.findViewById(R.id.but_CANCEL);
            final TextView mobileNo = (TextView) progressDialog2.findViewById(R.id.Number);
            final TextView statusText = (TextView) progressDialog2.findViewById(R.id.popup_header);

            mobileNo.setText(status);
            statusText.setTypeface(boldFont2);
            statusText.setText(status_text);

            // Codes "2" and "1" both continue to fare details. Any other code only closes the
            // popup.
            if (resultCode.equals("2")) {
                emailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog2.dismiss();
                        Intent i = new Intent(FlightListSMPR.this, FareDetailsActivity.class);
                        SharedPreferences.Editor editor = prefs.edit();
                        // selectedFare must be non-null here. commit() writes synchronously, so
                        // FareDetailsActivity can read "SelectedFlights" as soon as it starts.
                        editor.putString("SelectedFlights", selectedFare.toString());
                        editor.commit();
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                emailCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        progressDialog2.dismiss();
                    }
                });
            } else if (resultCode.equals("1")) {
                emailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog2.dismiss();
                        Intent i = new Intent(FlightListSMPR.this, FareDetailsActivity.class);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("SelectedFlights", selectedFare.toString());
                        editor.commit();
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                emailCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        progressDialog2.dismiss();
                    }
                });
            } else {
                emailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog2.dismiss();
                    }
                });
                // For other codes, the popup offers only the single dismiss button.
                emailCancelButton.setVisibility(View.INVISIBLE);
                emailCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        progressDialog2.dismiss();
                    }
                });
            }
            progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
