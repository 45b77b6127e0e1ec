/*
 * Hosts the train search screen, where the user picks origin and destination stations through a
 * separate city picker, picks a departure date and starts a search; it also links to booking
 * history, PNR lookup, pending tracks and the other travel modules. A search runs two background
 * tasks in order. RegisterDeviceTask registers the device, and only when it yields result code "1"
 * does it start TrainAvailabilityTask. That second task builds the availability request from the
 * on-screen text, stores the results in appConfig and opens TrainAvailabilty. Both tasks share the
 * activity fields responseJson, resultObject, resultCode and customerMessage, so the second task
 * starts with the values the first left behind. City picks come back through the T_City_Name
 * preference and the direction field, and onResume reads both.
 */
package com.pelrelio.Train;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.print.TrainAcknowledgementFragment;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Bus.Bus_Search_Page;
import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.Train.Booking.BookedHistoryTrain;
import com.pelrelio.Train.Booking.TrainViewPnr;
import com.pelrelio.Train.SearchView.TrainCitySearch;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import base.BaseActivity;

public class TrainSearch extends BaseActivity {
    /**
     * Key/value store read with getString and written with putString. It holds the feature
     * switches (Train, HotelEnable), the city picker's reply in T_City_Name, and the search inputs
     * and results this screen writes out (TRAIN_From, TRAIN_To_CODE, TrainResponce and others).
     */
    MoneyPrefs appConfig;
    /**
     * Opens the preferences file "share" in onCreate. It supplies the user name, agency, branch
     * and agent type that go into both requests.
     */
    SharedPreferences sharedPrefs;
    String shortTerminalId, terminalId, userName;
    RacDatabaseHelper helper;
    TextView fromCityText, toCityText, departureDateText, bookedHistoryText, viewPnrText, trackText, cancellationText, searchTrainText, fromHeaderText, toHeaderText, departureHeaderText;
    Button searchButton;
    CardView swapCard;
    LinearLayout originLayout, destinationLayout, bookedHistoryLayout, viewPnrDetailLayout, viewPnrLayout, trackLayout;

    LinearLayout flightLayout, busLayout, carLayout, trainLayout, hotelLayout;
    TextView flightHeaderText, busHeaderText, carHeaderText, trainHeaderText, hotelHeaderText;

    /**
     * Both background tasks write these, and their onPostExecute methods read them.
     * TrainAvailabilityTask's onPostExecute reads TRD and RFN from responseJson, so responseJson
     * must still hold the availability reply at that point.
     */
    JSONObject responseJson, resultObject;
    /**
     * resultCode decides the branch in each onPostExecute. "1" continues, any other value shows
     * the error dialog, and null makes the equals call throw, which lands in the catch that shows
     * the remote server message.
     */
    String resultCode, flightCount, customerMessage, busProvider = "REDBUS";
    Typeface latoBold, latoHeavy, latoRegular, robotoMedium, robotoBold;
    ImageButton backButton;

    /**
     * Initialised in the constructor so showTodayDate can format the current moment. The date
     * click handler creates its own fresh Calendar instead of using this one.
     */
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * One Dialog serves both showIdCheckPopup and showAlertPopup. Each call replaces its content
     * view, so only one of the two popups can be on screen at a time.
     */
    Dialog popupDialog;

    /**
     * direction holds "O" for origin, "D" for destination, or "" when no pick is pending. The two
     * picker clicks set it, and onResume clears it at its end.
     */
    String pendingCity = "", direction = "";
    LinearLayout departureDateLayout;

    public TrainSearch() {
        calendar = Calendar.getInstance(); // creates calendar
    }

    /**
     * Writes today into the date field as day/month/year; for example, day 5 of month 3 shows as
     * 05/03/ followed by the four-digit year. It runs once, from onCreate, after initViews has
     * bound departureDateText.
     */
    private void showTodayDate() {
        final String OLD_FORMAT = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.US);
        departureDateText.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Binds the form, footer labels and module tabs, applies the typefaces that onCreate loaded
     * earlier, and wires the swap and module tab clicks. It must run after the typefaces exist and
     * before onCreate's later code, which uses these views.
     */
    public void initViews() {
        fromHeaderText = (TextView) findViewById(R.id.txt_from_h);
        fromCityText = (TextView) findViewById(R.id.txt_from_cityname);
        toHeaderText = (TextView) findViewById(R.id.txt_to_h);
        toCityText = (TextView) findViewById(R.id.txt_to_cityname);
        departureHeaderText = (TextView) findViewById(R.id.txt_depature_h);
        departureDateText = (TextView) findViewById(R.id.txt_depature_date);
        searchButton = (Button) findViewById(R.id.but_search);
        departureDateLayout = (LinearLayout) findViewById(R.id.Depture_Date);
        destinationLayout = (LinearLayout) findViewById(R.id.des_click);
        originLayout = (LinearLayout) findViewById(R.id.org_click);
        swapCard = (CardView) findViewById(R.id.swap);
        bookedHistoryText = (TextView) findViewById(R.id.txt_bookedhistory);
        viewPnrText = (TextView) findViewById(R.id.txt_view_pnr);
        cancellationText = (TextView) findViewById(R.id.txt_cancellation);
        searchTrainText = (TextView) findViewById(R.id.txt_searchtrain);
        trackText = (TextView) findViewById(R.id.txt_track);

        fromHeaderText.setTypeface(latoRegular);
        fromCityText.setTypeface(latoBold);
        toHeaderText.setTypeface(latoRegular);
        toCityText.setTypeface(latoBold);
        departureHeaderText.setTypeface(latoRegular);
        departureDateText.setTypeface(latoBold);
        searchButton.setTypeface(robotoMedium);
        bookedHistoryText.setTypeface(robotoMedium);
        viewPnrText.setTypeface(robotoMedium);
        trackText.setTypeface(robotoMedium);
        cancellationText.setTypeface(robotoMedium);
        searchTrainText.setTypeface(robotoMedium);


        flightLayout = (LinearLayout) findViewById(R.id.lin_flight);
        busLayout = (LinearLayout) findViewById(R.id.lin_BUS);
        carLayout = (LinearLayout) findViewById(R.id.lin_car);
        trainLayout = (LinearLayout) findViewById(R.id.lin_train);
        hotelLayout = (LinearLayout) findViewById(R.id.lin_hotel);

        flightHeaderText = (TextView) findViewById(R.id.txt_flight_h);
        busHeaderText = (TextView) findViewById(R.id.txt_bus_h);
        carHeaderText = (TextView) findViewById(R.id.txt_car_h);
        trainHeaderText = (TextView) findViewById(R.id.txt_train_h);
        hotelHeaderText = (TextView) findViewById(R.id.txt_hotel_h);


        flightHeaderText.setTypeface(robotoMedium);
        busHeaderText.setTypeface(robotoMedium);
        carHeaderText.setTypeface(robotoMedium);
        trainHeaderText.setTypeface(robotoMedium);
        hotelHeaderText.setTypeface(robotoMedium);

        swapCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Swaps the two texts as they stand, placeholder included. If one side is unset,
                // one side still shows the placeholder after the swap, and the search check still
                // rejects it.
                String fromCity = fromCityText.getText().toString();
                fromCityText.setText(toCityText.getText().toString());
                toCityText.setText(fromCity);
                // The rotation is only visual feedback on the swap card; the texts have already
                // been swapped.
                Animation startRotateAnimation = AnimationUtils.loadAnimation(TrainSearch.this, R.anim.rotate);
                swapCard.startAnimation(startRotateAnimation);
            }
        });

        // The flight and bus tabs open their search screens and finish this one, so back does not
        // return here.
        flightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainSearch.this, FlightSearch.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });

        busLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainSearch.this, Bus_Search_Page.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });

        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TrainSearch.this, "Comin soon", Toast.LENGTH_SHORT).show();
            }
        });

        // The train tab does nothing because this screen is already the train search.
        trainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hotel screen opens only when HotelEnable equals "True" exactly, including
                // case. Any other value shows a short toast and keeps this screen open.
                if (appConfig.getString("HotelEnable").equals("True")) {
                    Intent intent = new Intent(TrainSearch.this, Hotel_Search.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The search click calls this when TRAIN_USER_ID is empty, and the search stops there. The
     * close icon and the button both only dismiss the popup, so no request is sent.
     */
    public void showIdCheckPopup() {
        popupDialog.setContentView(R.layout.popup_train_idcheck);
        // Not cancelable, so back or an outside tap cannot close it; only the close icon or the
        // button can.
        popupDialog.setCancelable(false);
        Button signIn = (Button) popupDialog.findViewById(R.id.button);
        TextView header1 = (TextView) popupDialog.findViewById(R.id.txt_header_1);
        TextView header2 = (TextView) popupDialog.findViewById(R.id.txt_header_2);
        ImageView closeImageView = (ImageView) popupDialog.findViewById(R.id.img_close);
        signIn.setTypeface(latoBold);
        header1.setTypeface(latoRegular);
        header2.setTypeface(latoRegular);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        // A transparent window background means only the layout's own drawing is visible, not the
        // default dialog frame.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();

    }

    /**
     * Shows text, parsed as HTML, under title in the shared popupDialog with one visible button.
     * Pressing it dismisses the popup and finishes the activity, so this popup ends the screen.
     * onCreate uses it when the Train switch is off.
     */
    public void showAlertPopup(String text, String title) {
        try {
            popupDialog.setContentView(R.layout.activity_popup_alert);
            popupDialog.setCancelable(false);
            Button cancelButton = (Button) popupDialog.findViewById(R.id.but_Send);
            // The visible button is but_Send, held in cancelButton. but_CANCEL is set to GONE
            // below, so it cannot be touched.
            Button submitButton = (Button) popupDialog.findViewById(R.id.but_CANCEL);
            TextView textview = (TextView) popupDialog.findViewById(R.id.Number);
            TextView titleview = (TextView) popupDialog.findViewById(R.id.popup_header);
            // The two-argument Html.fromHtml with a mode flag exists only from API 24.
            textview.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            titleview.setText(title);
            submitButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    finish();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    finish();
                }
            });
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // setSecureFlag is called on pause and clearSecureFlag on resume, so the two calls
        // alternate with the activity lifecycle.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);

        // direction is set by the origin or destination click just before the city picker opens.
        // The picker's result comes back through T_City_Name. direction is cleared afterwards,
        // so a later resume leaves both sides as they are.
        if (direction.equals("O")) {

            // onResume copies whatever T_City_Name holds at that moment. That is the placeholder
            // written in onCreate, or the last value the picker stored.
            fromCityText.setText(appConfig.getString("T_City_Name"));
        } else if (direction.equals("D")) {

            toCityText.setText(appConfig.getString("T_City_Name"));
        }
        direction = "";
    }

    /**
     * Puts TrainAcknowledgementFragment into the rel_1 container, replacing any fragment already
     * there. The transaction goes on the back stack, so back pops the fragment before leaving the
     * activity.
     */
    public void showSearchFragment() {
        TrainAcknowledgementFragment fragment = new TrainAcknowledgementFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.rel_1, fragment, TrainAcknowledgementFragment.class.getSimpleName()).addToBackStack(null).commit();
    }

    /**
     * Builds an alert with a branded header row and the message. When the device is offline a
     * toast is added, but the dialog is shown either way.
     */
    protected void showErrorDialog(String message) {
        if (isNetworkAvailable() == false) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl = new RelativeLayout(this);
        rl.setGravity(Gravity.CENTER);

        TextView txt1 = new TextView(this);
        // The header text row is 80 raw pixels tall. Sizes in this dialog are pixels, not dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                80);
        txt1.setLayoutParams(lp);
        txt1.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView txt2 = new TextView(this);

        // APP-Name chooses the header title, colour and logo. For any other value, txt1 stays
        // empty and txt2 has no background, leaving a blank header row.
        if (appConfig.getString("APP-Name").equals("Northwind")) {
            txt1.setText("Northwind Hub");
            txt1.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            txt2.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (appConfig.getString("APP-Name").equals("Skyroute")) {
            txt1.setText(getString(R.string.popup_title));
            txt1.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            txt2.setBackgroundResource(R.drawable.travrays);
        }
        // COMPLEX_UNIT_PX makes this 25 raw pixels, not scaled units.
        txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        txt1.setPadding(40, 5, 10, 5);
        txt1.setTypeface(Typeface.DEFAULT_BOLD);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                80,
                80);
        // txt2 is an 80 by 80 px square pinned to the right, and it shows a logo only through its
        // background.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txt2.setLayoutParams(layoutParams);

        rl.addView(txt1);
        rl.addView(txt2);
        lLayout.addView(rl);

        TextView txt = new TextView(this);
        txt.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setPadding(40, 10, 40, 10);
        txt.setGravity(Gravity.CENTER);
        txt.setText(message);


        lLayout.addView(txt);
        builder.setView(lLayout);
        // Ok only dismisses the dialog; the screen stays open, unlike with showAlertPopup.
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses the same layout as showErrorDialog but with a fixed title and colour, no logo on txt2
     * and no network toast. Both tasks call it when their onPostExecute throws, for example on a
     * null resultCode.
     */
    public void showMessageDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl = new RelativeLayout(this);
        rl.setGravity(Gravity.CENTER);

        TextView txt1 = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                80);
        txt1.setLayoutParams(lp);
        txt1.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView txt2 = new TextView(this);

        txt1.setText("Northwind Hub");
        txt1.setTextColor(this.getResources().getColor(R.color.redmix));

        txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        txt1.setPadding(40, 5, 10, 5);
        txt1.setTypeface(Typeface.DEFAULT_BOLD);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                80,
                80);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txt2.setLayoutParams(layoutParams);

        rl.addView(txt1);
        rl.addView(txt2);
        lLayout.addView(rl);

        TextView txt = new TextView(this);
        txt.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setPadding(40, 10, 40, 10);
        txt.setGravity(Gravity.CENTER);
        txt.setText(message);


        lLayout.addView(txt);
        builder.setView(lLayout);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a link that is still
     * connecting counts as available. A missing ConnectivityManager or a null array yields false.
     */
    protected Boolean isNetworkAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_train_search);
        backButton = (ImageButton) findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        terminalId = sharedPrefs.getString("Terminalid", null);
        userName = sharedPrefs.getString("Username", null);
        // Needs Terminalid stored with at least 12 characters. Otherwise substring throws here,
        // and onCreate does not continue.
        shortTerminalId = terminalId.substring(0, 12);
        appConfig = MoneyPrefs.getInstance(this);
        helper = new RacDatabaseHelper(this);
        // The typefaces are loaded before initViews, because initViews applies them to the views
        // it binds.
        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // The no-title feature is requested right after the Dialog is created, because
        // requestFeature must come before any setContentView, and both popups call setContentView
        // later.
        popupDialog = new Dialog(this);
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        SplashscreenActivity.sendTrackingEvent("Train Search page", "Train Search", "Train Search", "Train Search page", TrainSearch.this);
        TextView headerText = (TextView) findViewById(R.id.fragtext);
        headerText.setTypeface(latoBold);
        // Only "Y" enables the train flow. Any other value shows the alert popup, whose button
        // finishes the activity.
        if (appConfig.getString("Train").equals("Y")) {
            showSearchFragment();
        } else {
            showAlertPopup("Service currently unavailable, contact support team", "Alert");
        }
        showTodayDate();
        // Resets the city slot that onResume copies from to the same placeholder text that the
        // search check rejects.
        appConfig.putString("T_City_Name", "Select City");
        departureDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using a fresh Calendar means the picker always opens on today, not on the date
                // already shown.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(TrainSearch.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        final String OLD_FORMAT = "dd-MM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.US);
                        String day = "";
                        // Zero-pads day and month, and adds one to m because m is zero-based. For
                        // example, d=5 and m=2 build 05/03/ followed by y, the same dd/MM/yyyy
                        // shape that showTodayDate writes.
                        if (d < 10) day = "0";
                        day = day + d;
                        day = day + "/";
                        if ((m + 1) < 10) day = day + "0";
                        day = day + (m + 1);
                        day = day + "/";
                        day = day + y;
                        departureDateText.setText(day);
                    }
                }, year, month, day);
                // Setting the minimum one second before now keeps today selectable while blocking
                // earlier days.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }
        });

        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // direction is set before the picker starts, so onResume, which runs when the
                // picker closes, knows which side gets T_City_Name.
                direction = "D";
                Intent intent = new Intent(TrainSearch.this, TrainCitySearch.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });

        originLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                direction = "O";
                Intent intent = new Intent(TrainSearch.this, TrainCitySearch.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quota GN is stored before validation, so it is written even when the checks
                // below reject the search.
                appConfig.putString("TrainQuota", "GN");

                // Both sides must differ from the placeholder, compared after trimming and
                // upper-casing, so "Select City" and "select city " both count as unset.
                if ((fromCityText.getText().toString().trim().toUpperCase().equals("SELECT CITY")) || (toCityText.getText().toString().trim().toUpperCase().equals("SELECT CITY"))) {
                    Toast.makeText(TrainSearch.this, "Select city", Toast.LENGTH_SHORT).show();
                } else if (toCityText.getText().toString().trim().toUpperCase().equals(fromCityText.getText().toString().trim().toUpperCase())) {
                    Toast.makeText(TrainSearch.this, "City can't be same", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty TRAIN_USER_ID stops at the ID popup. Otherwise the registration
                    // task runs, and only its success starts the availability search.
                    if (appConfig.getString("TRAIN_USER_ID").equals("")) {
                        showIdCheckPopup();
                    } else {
                        new RegisterDeviceTask().execute();
                    }

                }
            }
        });

        bookedHistoryLayout = (LinearLayout) findViewById(R.id.bookedhistory);
        viewPnrDetailLayout = (LinearLayout) findViewById(R.id.viewpnrdet);
        viewPnrLayout = (LinearLayout) findViewById(R.id.ViewPnr);
        trackLayout = (LinearLayout) findViewById(R.id.lin_track);
        bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BookedHistoryTrain.class);
                startActivity(intent);
            }
        });

        viewPnrDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewPnrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TrainViewPnr.class);
                startActivity(intent);
            }
        });

        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PendingTracks.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Registers this device before each search. It sends the user, agency, terminal, device and
     * register IDs, reads ResultCode from the reply, and on "1" chains into TrainAvailabilityTask.
     */
    public class RegisterDeviceTask extends AsyncTask<String, Integer, String> {
        /**
         * Created up front so onPostExecute can call cancel even when onPreExecute took the
         * offline branch and never made the loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainSearch.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, only a toast appears, but doInBackground still runs. It skips the
            // call, the lookup on the empty reply fails, resultCode stays null, and onPostExecute
            // shows the remote server message.
            if (isNetworkAvailable() == false) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = LoadingDialog.create(TrainSearch.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {


                resultCode = null;
                JSONObject request = new JSONObject();
                request.put("StrUserName", userName);
                request.put("StrAgentId", sharedPrefs.getString("AgencyID", null));
                request.put("StrTerminalId", appConfig.getString("TerminalID"));
                // The device ID comes from IMEI and the register ID from TRAIN_MAC_ID in
                // appConfig. The terminal sent is appConfig's TerminalID, not the Terminalid read
                // from "share" in onCreate.
                request.put("StrDeviceId", appConfig.getString("IMEI"));
                request.put("StrRegisterId", appConfig.getString("TRAIN_MAC_ID"));
                request.put("Environment", "M");
                request.put("SequenceID", "");
                request.put("ipaddress", TravelApiClient.getLocalIpv4Address());

                TravelApiClient serviceHandler = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();

                if (isNetworkAvailable() == true) {
                    try {
                        // If this call throws, responseJson stays the empty object created above,
                        // and the InsertTrain_DeviceIDResult lookup below then fails.
                        responseJson = serviceHandler.insertTrainDeviceId(request, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

            }
            try {
                if (!responseJson.equals("") && responseJson != null) {
                    // The result is read from InsertTrain_DeviceIDResult. resultCode is a field of
                    // the activity and is cleared at the start of each run, so it stays null when
                    // parsing fails.
                    resultObject = responseJson.getJSONObject("InsertTrain_DeviceIDResult");
                    resultCode = resultObject.getString("ResultCode");
                    customerMessage = resultObject.getString("MessageToCustomer");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                // Only "1" continues to the availability search. Another code gives the error
                // dialog, and a null code throws here and leads to the remote server message.
                if (resultCode.equals("1")) {
                    new TrainAvailabilityTask().execute();
                } else {
                    showErrorDialog("Unbale to get Availability, Try again later");
                }

            } catch (Exception e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

    }

    /**
     * Builds the availability request from the form and agent details and stores the inputs and
     * station codes in appConfig. On RSC "1" it stores the train list and reference number and
     * opens TrainAvailabilty.
     */
    public class TrainAvailabilityTask extends AsyncTask<String, Integer, String> {
        /**
         * Created up front, as in RegisterDeviceTask, so onPostExecute can cancel it on the
         * offline path too.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainSearch.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isNetworkAvailable() == false) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = LoadingDialog.create(TrainSearch.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // AgentDetail mirrors the session. AgencyID fills AgentID, ClientID and
                // IssuingPosId, and BranchID fills BranchID and IssuingBranchId.
                JSONObject AgentDetail = new JSONObject();
                AgentDetail.put("AgentID", sharedPrefs.getString("AgencyID", null));
                AgentDetail.put("TerminalID", appConfig.getString("TerminalID"));
                AgentDetail.put("UserName", userName);
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("BranchID", sharedPrefs.getString("BranchID", null));
                AgentDetail.put("Environment", "M");
                AgentDetail.put("ClientID", sharedPrefs.getString("AgencyID", null));
                AgentDetail.put("WinyatraId", "");
                AgentDetail.put("AgentType", sharedPrefs.getString("AgentType", null));
                AgentDetail.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
                AgentDetail.put("IssuingPosTId", appConfig.getString("TerminalID"));
                AgentDetail.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
                AgentDetail.put("UserTrackId", "");
                // In org.json, put with a null value removes the key, so these fields are left out
                // of AgentDetail rather than sent as JSON null. The same happens to any preference
                // value above that comes back null.
                AgentDetail.put("ProductType", null);
                AgentDetail.put("EMP_ID", null);
                AgentDetail.put("COST_CENTER", null);
                AgentDetail.put("Ipaddress", null);
                AgentDetail.put("Sequence", null);
                AgentDetail.put("Bargain_Cred", null);
                AgentDetail.put("Personal_Booking", null);
                AgentDetail.put("GST_FLAG", null);
                AgentDetail.put("Platform", null);
                AgentDetail.put("ProjectID", null);

                String FromCity = fromCityText.getText().toString().trim();
                String ToCity = toCityText.getText().toString().trim();
                // The raw from/to text and the date are stored before parsing, so they are saved
                // even if the code extraction below fails.
                appConfig.putString("TRAIN_From", FromCity);
                appConfig.putString("TRAIN_To", ToCity);
                appConfig.putString("TRAIN_Date", departureDateText.getText().toString().trim());

                // the station code is the part of the city text inside the parentheses
                String[] words = FromCity.split("\\(");
                String[] words1 = ToCity.split("\\(");

                // For "Alpha Junction (AJN)", the split gives "Alpha Junction " and "AJN)", and
                // the replaces leave "AJN". Text with no "(" makes words[1] throw. The empty outer
                // catch swallows that, no request is sent, and the parsing below works on the
                // responseJson left by the registration run.
                String jsonResponse = words[1].replace("(", "");
                String jsonResponse1 = words1[1].replace("(", "");

                jsonResponse = jsonResponse.replace(")", "");
                jsonResponse1 = jsonResponse1.replace(")", "");

                appConfig.putString("TRAIN_From_CODE", jsonResponse);
                appConfig.putString("TRAIN_To_CODE", jsonResponse1);

                JSONObject AvailRequest = new JSONObject();
                AvailRequest.put("Depart", jsonResponse);
                AvailRequest.put("Arrival", jsonResponse1);
                // JouneryDate carries the date text as shown, in the dd/MM/yyyy shape written by
                // showTodayDate or the picker.
                AvailRequest.put("JouneryDate", departureDateText.getText().toString().trim());

                JSONObject request = new JSONObject();
                request.put("AgentDetail", AgentDetail);
                request.put("AvailRequest", AvailRequest);
                request.put("Platform", "R");
                request.put("Stock", "IRCTC");

                TravelApiClient serviceHandler = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();

                if (isNetworkAvailable() == true) {
                    try {
                        // Only a NullPointerException from getAvail is caught here. Any other
                        // exception reaches the empty outer catch, and responseJson stays the
                        // empty object just created.
                        responseJson = serviceHandler.getAvail(request, "");
                    } catch (java.lang.NullPointerException e) {
                    }
                }
            } catch (Exception e) {

            }
            try {
                if (!responseJson.equals("") && responseJson != null) {
                    // Status sits under STU: RSC is the result code and ERR the message. Unlike
                    // RegisterDeviceTask, this task does not clear resultCode at its start, so a
                    // failed parse here keeps the "1" that let this task start.
                    resultObject = responseJson.getJSONObject("STU");
                    resultCode = resultObject.getString("RSC");
                    customerMessage = resultObject.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                if (resultCode.equals("1")) {

                    // On success, the TRD array is stored as a JSON string under TrainResponce,
                    // and RFN under both TrainRefNumber and TrainRefNumber_temp. A missing TRD or
                    // RFN throws and shows the remote server message instead of opening
                    // TrainAvailabilty.
                    JSONArray TRARray = responseJson.getJSONArray("TRD");

                    appConfig.putString("TrainResponce", TRARray.toString().trim());

                    appConfig.putString("TrainRefNumber", responseJson.getString("RFN"));
                    appConfig.putString("TrainRefNumber_temp", responseJson.getString("RFN"));

                    // This screen is not finished here, so back from the results returns to the
                    // filled-in form.
                    Intent intent = new Intent(TrainSearch.this, TrainAvailabilty.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                } else {
                    showErrorDialog("Unbale to get Availability, Try again later");
                }

            } catch (Exception e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

    }
}
