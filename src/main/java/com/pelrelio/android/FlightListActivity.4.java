package com.pelrelio.android;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.RequestQueue;
import android.os.AsyncTask;
import android.view.Gravity;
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
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity
implements View.OnClickListener
{
    String resultCode;
    JSONArray flights;
    String fromEmail;
    String toEmail;
    Dialog dialog;
    ProgressDialog progressDialog;
    Boolean flightsLoaded;
    SharedPreferences prefs;
    Boolean fareLoaded;
    MoneyPrefs sessionStore;
    List<FlightRecord> flights2;
    String fromCity;
    String toCity;
    String tripType;
    ArrayList<String> airlineList;
    FloatingActionButton filterButton;
    FloatingActionButton createFab;
    ImageView   loadingImage;
    FloatingActionButton nextFab;
    String originName;
    FloatingActionButton previousFab;
    String destinationName;
    String departureDate;
    LinearLayout leftSubLayout;
    LinearLayout filterLayout2;
    LinearLayout filterLayout3;
    LinearLayout nextLayout;
    String minAmount;
    LinearLayout previousLayout;
    Button applyButton;
    private Animation openAnimation;
    String errorMessage;
    private Animation closeAnimation;
    JSONObject fareResponse;
    Typeface appTypeface;
    JSONObject pendingJson = new JSONObject();
    JSONObject requestData = new JSONObject();
    JSONObject extraData = new JSONObject();
    String sortOrder="1";
    JSONObject availabilityJson=new JSONObject();
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    RequestQueue requestQueue=null;
    private boolean fabExpanded = false;
    private boolean isFabNpExpanded = false;

    /**
     * Animations and clickability change together, so the hidden buttons cannot receive taps while
     * the menu is closed. fabExpanded records the current state.
     */
    private void closeLeftMenu() {
        filterLayout3.startAnimation(closeAnimation);
        leftSubLayout.startAnimation(closeAnimation);
        createFab.setClickable(false);
        filterButton.setClickable(false);
        fabExpanded = false;
    }
    /**
     * Same as closeLeftMenu for the next/previous buttons, tracked by isFabNpExpanded.
     */
    private void closeRightMenu() {
        previousLayout.startAnimation(closeAnimation);
        nextLayout.startAnimation(closeAnimation);
        previousFab.setClickable(false);
        nextFab.setClickable(false);
        isFabNpExpanded = false;
    }

    private void openLeftMenu() {
        filterLayout3.startAnimation(openAnimation);
        leftSubLayout.startAnimation(openAnimation);
        createFab.setClickable(true);
        filterButton.setClickable(true);
        fabExpanded = true;
    }

    private void openRightMenu() {
        previousLayout.startAnimation(openAnimation);
        nextLayout.startAnimation(openAnimation);
        previousFab.setClickable(true);
        nextFab.setClickable(true);
        isFabNpExpanded = true;
    }

    /**
     * Must run before any open or close method, which start these animations.
     */
    private void loadAnimations() {
        openAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        closeAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_close);
    }

    /**
     * Opens a WhatsApp link prefilled with the flight details and the agency's contact lines. Any
     * failure, such as a null "EmailID" preference, is caught and logged, and nothing opens.
     */
    private void shareOnWhatsApp(String flightDetails, String mobileNumber)
    {
        try
        {
            String message = "*Your Flight Information for " + sessionStore.getValue("WOrgCity") + " - " + sessionStore.getValue("WDesCity")
                    + "\ud83d\udcc3\ud83d\udc47*\n\n" + flightDetails
                    + "\n\n*R* --> Refundable\n*NR* --> Non Refundable\n\n*Thank you for choosing "
                    + sessionStore.getValue("AgencyName").trim()
                    + ".* \nIn case of any urgent support \ud83c\udfea \n*Contact* \u260e : *"
                    + sessionStore.getValue("PhoneNo").trim().replace(" ", "") + "*\n*Mobile* \ud83d\udcf2 : *"
                    + sessionStore.getValue("PhoneNo").trim().replace(" ", "") + "*\n*Email* \ud83d\udce7 : *"
                    + prefs.getString("EmailID", null).trim() + "*\n";
            // The number is given India's "91" calling code, so mobileNumber is expected without a
            // country code, for example "9876543210" becomes "919876543210".
            String phoneNumber = "91" + mobileNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + message));
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    // Starts the data loading tasks in parallel.
    private void startDataTasks()
    {
        // THREAD_POOL_EXECUTOR lets the five loads run at the same time; execute() would run them
        // one after another. They may finish in any order.
        new FlightDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new FareDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new AirportDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new AirlineDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new AgencyDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Shows message in the custom toast layout, centred on screen, for the short duration.
     */
    private void showToast(String message)
    {
        View layout = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        ((TextView) layout.findViewById(R.id.customToastText)).setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Returns a new array ordered by "JourneyTime" ascending, read as a decimal number. Entries
     * that are not JSON objects are left out of the list being sorted.
     */
    public static JSONArray sortByJourneyTime(JSONArray jsonArr) {
        JSONArray sortedJsonArray = new JSONArray();
        try {

            List<JSONObject> jsonValues = new ArrayList<JSONObject>();

            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("*******").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>() {

                public int compare(JSONObject a, JSONObject b)
                {
                    String str1 = "";
                    String str2 = "";
                    Double value1=0.00,value2=0.00;
                    try {
                        // If either entry lacks "JourneyTime", the JSONException is caught and
                        // both values stay 0.00, so the pair compares as equal.
                        str1 = String.valueOf(a.get("JourneyTime"));
                        str2 = String.valueOf(b.get("JourneyTime"));

                        float value1_new,value2_new;
                        // A value that Float cannot parse throws NumberFormatException, which this
                        // catch does not handle. It ends the sort, and the outer catch returns
                        // whatever has been copied so far, which is an empty array.
                        value1_new=Float.parseFloat(str1);
                        value2_new=Float.parseFloat(str2);
                        new StringBuilder().append("").append(value1_new*60);
                        new StringBuilder().append("").append(60*value2_new);
                        value1=(double)value1_new;
                        value2=(double)value2_new;
                    } catch (JSONException e) {
                        new StringBuilder().append("").append(e);
                    }

                    return (value1).compareTo(value2);
                }
            });

            // The copy loop runs up to the input length, so it assumes every input entry made it
            // into jsonValues.
            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));
            }

        } catch (Exception e)  {
            new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }


    /**
     * Returns a new array ordered by "DepartureTime" ascending. Each time is compared as the
     * number left after removing its colons.
     */
    public static JSONArray sortByDepartureTime(JSONArray jsonArr) {
        JSONArray sortedJsonArray = new JSONArray();
        try {

            List<JSONObject> jsonValues = new ArrayList<JSONObject>();

            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("*******").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>() {


                public int compare(JSONObject a, JSONObject b) {
                    String str1 = "";
                    String str2 = "";
                    Double v1=0.00;
                    Double v2=0.00;
                    try {
                        // A missing key leaves both values at 0.00, so the pair compares as equal.
                        str1 = String.valueOf(a.get("DepartureTime"));
                        str2 = String.valueOf(b.get("DepartureTime"));
                        // "09:45" becomes 945 and "13:05" becomes 1305, so for "HH:mm" values
                        // numeric order matches clock order.
                        String s1 = str1.replace(":", "");
                        String s2 = str2.replace(":", "");
                        v1 = Double.parseDouble(s1);
                        v2 = Double.parseDouble(s2);
                    } catch (JSONException e) {
                        new StringBuilder().append("").append(e);
                    }

                    return (v1).compareTo(v2);
                }
            });

            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));
            }

        } catch (Exception e)  {
            new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }
    /**
     * Returns a new array ordered by "Fare", cheapest first. "Fare" is expected to hold a String,
     * and the cast below depends on it.
     */
    public static JSONArray sortByFare(JSONArray jsonArr) {
        JSONArray sortedJsonArray = new JSONArray();
        try {
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("===").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>()
            {
                public int compare(JSONObject a, JSONObject b)
                {
                    String fare1 = null;
                    String fare2 = null;
                    Double v1 = 0.00;
                    Double v2 = 0.00;
                    // Every exception is caught here, including a failed cast or a failed number
                    // parse. Any value not yet parsed stays 0.00, so that fare is ranked as zero.
                    try {

                        new StringBuilder().append("****ii***").append(a.get("Fare"));
                        new StringBuilder().append("****jj***").append(b.get("Fare"));
                        fare1 = (String) a.get("Fare");
                        fare2 = (String) b.get("Fare");
                        String fare1st = String.valueOf(fare1);
                        String fare2nd = String.valueOf(fare2);
                        v1=Double.valueOf(fare1st);
                        v2=Double.valueOf(fare2nd);
                        new StringBuilder().append("****ii***").append(v1);
                        new StringBuilder().append("****jj***").append(v2);
                    }
                    catch (JSONException e) {
                        new StringBuilder().append("*******").append(e);
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("*******").append(e);
                    }
                    return (v1).compareTo(v2);
                }
            });




            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));

            }
        } catch(Exception e) {
           new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }



    /**
     * Same as sortByFare but highest fare first, because the comparison below is reversed. Only
     * JSONException is caught here, so a non-String or unparsable fare ends the sort, and the
     * outer catch returns the array copied so far.
     */
    public static JSONArray sortByFareDescending(JSONArray jsonArr)
    {
        JSONArray sortedJsonArray = new JSONArray();
        try {
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("===").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    String fare1 = null;
                    String fare2 = null;
                    Double v1 = 0.00;
                    Double v2 = 0.00;
                    try {
                        fare1 = (String) a.get("Fare");

                        fare2 = (String) b.get("Fare");
                        String fare1st = String.valueOf(fare1);
                        String fare2nd = String.valueOf(fare2);
                        v1=Double.parseDouble(fare1st);
                        v2=Double.parseDouble(fare2nd);
                    } catch (JSONException e) {
                        new StringBuilder().append("*******").append(e);
                    }

                    // Arguments are swapped relative to sortByFare, which gives descending order.
                    return (v2).compareTo(v1);
                }
            });

            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));

            }

        } catch (Exception e) {
            new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }


    /**
     * Reuses the shared dialog for the email form. It cannot be cancelled from outside, so only
     * Send or Cancel closes it.
     */
    public void showEmailPopup()
    {

        try
        {
            // A one-element array so the anonymous listener below can assign the first selected
            // token.
            final String[] token = new String[1];
            dialog.setContentView(R.layout.popup_mail_avail);
            dialog.setCancelable(false);
            Button Sendbtn = (Button) dialog.findViewById(R.id.but_Send);
            Button Cancelbtn = (Button) dialog.findViewById(R.id.but_CANCEL);
            EditText fromMail=(EditText)dialog.findViewById(R.id.from_address);
            EditText toMail=(EditText)dialog.findViewById(R.id.to_addres);
            fromMail.setText(sessionStore.getValue("EmailID"));

            toMail.setFocusable(true);
            toMail.requestFocus();
            Sendbtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isInternetConnected())
                    {
                        fromEmail = fromMail.getText().toString().trim();
                        toEmail = toMail.getText().toString().trim();

                        // The selected reference numbers are turned into {"Token": ...} objects in
                        // flights, one per list element.
                        String str = AvailabilityAdapter.selectedRefNumbers.toString();
                        // Strips brackets and spaces, so "[A, B]" becomes "A,B". This copy is used
                        // only to count entries.
                        String txtWithoutSpaceST = str.replace("[", "").replace("]", " ").replace(" ", "").toString();
                        txtWithoutSpaceST = txtWithoutSpaceST.trim();
                        new StringBuilder().append("").append(txtWithoutSpaceST);
                        // Entries are one more than the commas: "A,B" has one comma, giving 2. An
                        // empty selection "[]" becomes "" and still gives 1.
                        int commaCount = 1;

                        for (int n1 = 0; n1 < txtWithoutSpaceST.length(); ++n1) {
                            if (txtWithoutSpaceST.charAt(n1) == ',')
                                commaCount++;
                        }
                        new StringBuilder().append("").append(commaCount);
                        // The split uses the original list text. Each piece has its brackets and
                        // spaces removed below, so "[A" and " B]" become "A" and "B".
                        txtWithoutSpaceST = "" + str;
                        String[] arr = txtWithoutSpaceST.split(",");
                        flights = new JSONArray();
                        for (int n2 = 0; n2 < commaCount; n2++)
                        {

                            try
                            {

                                JSONObject token2 = new JSONObject();
                                token2.put("Token", arr[n2].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                new StringBuilder().append("*******").append(arr[n2].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                flights.put(token2);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                new StringBuilder().append("*******").append(e);
                            }
                        }
                        JSONArray addAl = new JSONArray();
                        try {
                            // Only the first token decides whether anything was selected. With an
                            // empty selection it is "", which triggers the "Select atleast one
                            // flight" message below.
                            JSONObject jsonObject=flights.getJSONObject(0);

                            JSONObject jsonObject2=new JSONObject();
                            token[0] = jsonObject.getString("Token");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            new StringBuilder().append("*******").append(e);
                        }

                        // Checks run in order: blank fields first, then the address pattern, then
                        // the selection. The send task starts only when all three pass.
                        if( ((fromEmail.equals(""))) || ((toEmail.equals("")))  )
                        {
                            Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG).show();
                        }
                        else if (!fromEmail.trim().matches(emailPattern) || !toEmail.trim().matches(emailPattern))
                        {
                            Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {



                            if (token[0].length()==0)
                            {
                                Toast.makeText(getApplicationContext(), "Select atleast one flight", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                SendEmailTask sendEmailTask = new SendEmailTask();
                                sendEmailTask.execute();
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                    }
                }
            });

            Cancelbtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();

                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }
        catch (Exception e)
        {
            new StringBuilder().append("*******").append(e);
            e.printStackTrace();

        }

    }

    /**
     * Shows alertMesg with NoFareMesg as the header. For result codes "1" and "2", Send opens fare
     * details. For any other code, only a dismiss button is shown.
     */
    public void showAlertPopup(String alertMesg,String NoFareMesg)
    {

        try
        {
            dialog.setContentView(R.layout.activity_popup_alert);

            dialog.setCancelable(false);
            Button Sendbtn = (Button) dialog.findViewById(R.id.but_Send);
            Button Cancelbtn = (Button) dialog.findViewById(R.id.but_CANCEL);
            TextView alretMsg = (TextView) dialog.findViewById(R.id.Number);
            TextView NoFare = (TextView)dialog.findViewById(R.id.popup_header);
            
            alretMsg.setText(alertMesg);
            NoFare.setTypeface(appTypeface);
            NoFare.setText(NoFareMesg);
            // resultCode must be non-null here, or the NullPointerException is caught below and no
            // dialog is shown.
            if (resultCode.equals("2"))
            {
                Sendbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent fdaIntent = new Intent(FlightListActivity.this, FareDetailsActivity.class);

                        // commit() writes synchronously, so "SelectedFlights" is stored before
                        // FareDetailsActivity starts.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("SelectedFlights", fareResponse.toString());
                        prefsEditor.commit();
                        startActivity(fdaIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                Cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
            else if (resultCode.equals("1"))
            {
                Sendbtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        Intent fdaIntent = new Intent(FlightListActivity.this, FareDetailsActivity.class);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("SelectedFlights", fareResponse.toString());
                        prefsEditor.commit();
                        startActivity(fdaIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                Cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                Sendbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                // For other codes Cancel is hidden, so Send is the only way to close the dialog.
                Cancelbtn.setVisibility(View.INVISIBLE);
                Cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            }

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }

        catch (Exception e)
        {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }


    
}
