/*
 * Collects passenger details for a booking screen: it builds date pickers with age- or
 * date-bounded ranges, shows branded alert popups, checks connectivity, reads a country code list
 * from assets, and runs per-passenger extras popups that clear stored selections in RacDatabaseHelper
 * before moving on. The date dialogs are created by the framework's numbered-dialog mechanism
 * through onCreateDialog, so dateType must be set before a dialog id is shown, and depDay,
 * depMonth and depYear must hold a valid date before ids 3 to 5 are shown. The extras popups share
 * preferenceStore and bookingApi with the rest of the activity. They hand control either to a
 * frequent flyer dialog or to SSR_Main.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener{

    RacDatabaseHelper bookingApi;
    MoneyPrefs preferenceStore;
    /**
     * Read by every date dialog when it is built: a value containing "exp" titles the picker as an
     * expiry date, anything else as a date of birth. It must be non-null before onCreateDialog
     * runs, or contains throws a NullPointerException.
     */
    private String dateType;
    EditText adultFeeEdit;

    LinearLayout contentLayout;
    LinearLayout passengerLayout;
    JSONObject contactDetails;

    JSONArray adultsJson,childJson,infantJson,frequentFlyerNumbers;

    Spinner originSpinner;
    String selectedValue;
    int adultCount2;
    ArrayAdapter<String> spinnerAdapter;

    // Calendar Variables
    int depDay;
    /**
     * Together with depDay and depYear, this is the initial date and the earliest allowed date for
     * dialog ids 3 to 5. The month is zero-based, as Calendar.MONTH and DatePicker use.
     */
    int depMonth;
    int depYear;
    EditText adult7LastName,child5FirstName,infant4LastName;
    Spinner countrySpinner;
    Typeface appTypeface,boldTypeface;

    JSONArray baggageSsr;
    TextView headerView,detailText;
    /**
     * Regular expression for exactly ten digits. With String.matches, "9876543210" passes, but a
     * number with a "+" prefix or spaces fails.
     */
    String phonePattern = "[0-9]{10}";
    /**
     * Fixed capacities: nine passenger spinners and edits, and four secondary spinners. Any index
     * past these throws ArrayIndexOutOfBoundsException.
     */
    Spinner[] passengerSpinners = new Spinner[9];
    Spinner[] secondarySpinners = new Spinner[4];
    EditText[] passengerEdits = new EditText[9];
    /**
     * Both selections start as the string "0" rather than null.
     */
    String firstSelection = "0";
    String secondSelection = "0";


    /**
     * Builds a date picker for the given id. Id 0 allows dates up to 12 years ago, id 1 allows 12
     * to 2 years ago, id 2 allows 2 years ago to today, and ids 3 to 5 allow dates from the stored
     * dep date onward. Any other id gets null, so no dialog is created. With this deprecated API
     * the activity keeps the dialog for each id after the first creation, so the title and the
     * Calendar-based bounds are fixed when that id is first shown.
     */
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Launch Date Picker Dialog
                final Calendar calendar = Calendar.getInstance();
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final int month = calendar.get(Calendar.MONTH);
                // The newest allowed date is today shifted back 12 years, and the picker also
                // opens on it. For example, day 10 of month 4 in year Y gives a cap of day 10,
                // month 4, year Y-12.
                final int year = calendar.get(Calendar.YEAR) - 12;
                Dialog dialog = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, year,month, day) {
                    @Override
                    public void onDateChanged(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                        // These three checks together push any date after the cap back to the cap:
                        // a later year, a later month in the cap year, or a later day in the cap
                        // month. Each check reads the original arguments, so a later check can
                        // only reapply the same cap.
                        if(year1 > year)
                            view.updateDate(year, month, day);

                        if (monthOfYear > month && year1 == year)
                            view.updateDate(year, month, day);

                        if (dayOfMonth > day && year1 == year && monthOfYear == month)
                            view.updateDate(year, month, day);

                    }
                };
                // Only the title depends on dateType; the bounds come from the id alone.
                if(dateType.contains("exp"))
                    dialog.setTitle("Date of Expiry");
                else
                    dialog.setTitle("Date of birth");
                return dialog;

            case 1:
                // Launch Date Picker Dialog
                final Calendar calendar1 = Calendar.getInstance();
                final int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
                final int month1 = calendar1.get(Calendar.MONTH);
                // For id 1 the picker opens on, and cannot pass, the date two years ago. The
                // oldest allowed date is twelve years ago, so an id-1 date falls in a window ten
                // years wide.
                final int year1 = calendar1.get(Calendar.YEAR) - 2;

                final int teenDay = calendar1.get(Calendar.DAY_OF_MONTH);
                final int teenMonth = calendar1.get(Calendar.MONTH);
                final int teenYear = calendar1.get(Calendar.YEAR) - 12;

                Dialog dialog1 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, year1,month1, day1) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        // The upper clamp runs first and the lower clamp after it. Because the
                        // upper bound is later than the lower bound, only one of the two groups
                        // can fire for a given selection.
                        if(selectedYear > year1)
                            view.updateDate(year1, month1, day1);

                        if (monthOfYear > month1 && selectedYear == year1)
                            view.updateDate(year1, month1, day1);

                        if (dayOfMonth > day1 && selectedYear == year1 && monthOfYear == month1)
                            view.updateDate(year1, month1, day1);

                        // These checks mirror the upper clamp. A year before teenYear, or an
                        // earlier month or day inside teenYear's boundary month, snaps back to
                        // exactly twelve years ago.
                        if(selectedYear < teenYear)
                            view.updateDate(teenYear, teenMonth, teenDay);

                        if (monthOfYear < teenMonth && selectedYear == teenYear)
                            view.updateDate(teenYear, teenMonth, teenDay);

                        if (dayOfMonth < teenDay && selectedYear == teenYear && monthOfYear == teenMonth)
                            view.updateDate(teenYear, teenMonth, teenDay);
                    }
                };
                if(dateType.contains("exp"))
                    dialog1.setTitle("Date of Expiry");
                else
                    dialog1.setTitle("Date of birth");
                return dialog1;

            case 2:
                // Launch Date Picker Dialog
                final Calendar calendar2 = Calendar.getInstance();
                final int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                final int month2 = calendar2.get(Calendar.MONTH);
                // For id 2 the picker opens on today and cannot go past it.
                final int year2 = calendar2.get(Calendar.YEAR);

                final int teenDay1 = calendar2.get(Calendar.DAY_OF_MONTH);
                final int teenMonth1 = calendar2.get(Calendar.MONTH);
                // The lower bound is two years before today, so for id 2 only dates within the
                // last two years can be chosen.
                final int teenYear1 = calendar2.get(Calendar.YEAR) - 2;

                Dialog dialog2 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, year2,month2, day2) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if(selectedYear > year2)
                            view.updateDate(year2, month2, day2);

                        if (monthOfYear > month2 && selectedYear == year2)
                            view.updateDate(year2, month2, day2);

                        if (dayOfMonth > day2 && selectedYear == year2 && monthOfYear == month2)
                            view.updateDate(year2, month2, day2);

                        // Any date older than two years ago resets to exactly two years ago.
                        if(selectedYear < teenYear1)
                            view.updateDate(teenYear1, teenMonth1, teenDay1);

                        if (monthOfYear < teenMonth1 && selectedYear == teenYear1)
                            view.updateDate(teenYear1, teenMonth1, teenDay1);

                        if (dayOfMonth < teenDay1 && selectedYear == teenYear1 && monthOfYear == teenMonth1)
                            view.updateDate(teenYear1, teenMonth1, teenDay1);
                    }
                };
                if(dateType.contains("exp"))
                    dialog2.setTitle("Date of Expiry");
                else
                    dialog2.setTitle("Date of birth");
                return dialog2;

            case 3:
                // Launch Date Picker Dialog, no earlier than the stored date
                Dialog dialog4 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, depYear,depMonth, depDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        // This is a floor only: any year, month or day before the stored date
                        // resets to it, and there is no upper limit.
                        if(selectedYear < depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (monthOfYear < depMonth && selectedYear == depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (dayOfMonth < depDay && selectedYear == depYear && monthOfYear == depMonth)
                            view.updateDate(depYear, depMonth, depDay);
                    }
                };
                // Ids 3, 4 and 5 build identical dialogs. Each id gets its own cached instance,
                // and each is titled from dateType at the moment it is first built.
                if(dateType.contains("exp"))
                    dialog4.setTitle("Date of Expiry");
                else
                    dialog4.setTitle("Date of birth");
                return dialog4;

            case 4:
                // Launch Date Picker Dialog, no earlier than the stored date
                Dialog dialog5 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, depYear,depMonth, depDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if(selectedYear < depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (monthOfYear < depMonth && selectedYear == depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (dayOfMonth < depDay && selectedYear == depYear && monthOfYear == depMonth)
                            view.updateDate(depYear, depMonth, depDay);
                    }
                };
                if(dateType.contains("exp"))
                    dialog5.setTitle("Date of Expiry");
                else
                    dialog5.setTitle("Date of birth");
                return dialog5;

            case 5:
                // Launch Date Picker Dialog, no earlier than the stored date
                Dialog dialog6 = new DatePickerDialog(this,R.style.MySpinnerDatePickerStyle,dateSetListener, depYear,depMonth, depDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if(selectedYear < depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (monthOfYear < depMonth && selectedYear == depYear)
                            view.updateDate(depYear, depMonth, depDay);

                        if (dayOfMonth < depDay && selectedYear == depYear && monthOfYear == depMonth)
                            view.updateDate(depYear, depMonth, depDay);
                    }
                };
                if(dateType.contains("exp"))
                    dialog6.setTitle("Date of Expiry");
                else
                    dialog6.setTitle("Date of birth");
                return dialog6;

            default:
                // Any id outside 0 to 5 produces no dialog.
                return null;
        }

       }


    /**
     * Returning true is what makes the inflated menu appear.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_psgdetails, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set on every pause and cleared on every resume, so it is in force only while
        // the activity is not in the foreground.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    // Custom popup - info message
    public void showInfoPopup(String message) {
        // The dialog is non-cancelable, so only the OK button closes it. The header row puts a
        // bold title on the left and an 80 by 80 logo on the right, above the centered message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout haederlayout = new LinearLayout(this);
        haederlayout.setOrientation(LinearLayout.VERTICAL);

        //Header area started

        RelativeLayout headerrellayout = new RelativeLayout(this);
        headerrellayout.setGravity(Gravity.CENTER);

        TextView headertxtview = new TextView(this);
        RelativeLayout.LayoutParams headertextps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        headertxtview.setLayoutParams(headertextps);
        headertxtview.setGravity(Gravity.CENTER_VERTICAL);
        // The rule is added after setLayoutParams, but it still takes effect because the view
        // holds this same params object and layout happens later.
        headertextps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        headertxtview.setText("Skyline Travel");
        headertxtview.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        headertxtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
        headertxtview.setPadding(40, 5, 10, 5);
        headertxtview.setTypeface(Typeface.DEFAULT_BOLD);

        TextView redrawlogoview = new TextView(this);
        RelativeLayout.LayoutParams logoViewPs = new RelativeLayout.LayoutParams(80, 80);
        redrawlogoview.setBackgroundResource(R.drawable.ic_riya_logo);
        logoViewPs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redrawlogoview.setLayoutParams(logoViewPs);

        headerrellayout.addView(headertxtview);
        headerrellayout.addView(redrawlogoview);
        haederlayout.addView(headerrellayout);
        //Header area ended


        //Content area stared
        TextView tv = new TextView(this);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params2);
        tv.setPadding(40, 10, 40, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setText(message);

        haederlayout.addView(tv);
        builder.setView(haederlayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Create custom popup Ended
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING. A connecting network
     * counts, so true does not mean traffic can flow yet. No ConnectivityManager, or no entries,
     * gives false. Every call prints a line to standard output.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Reads the country code list from the assets
    public String loadCountryCodes() {
        String json = null;
        try {

            InputStream is = getAssets().open("CountryCodes.json");

            // The buffer is sized from available(), and a single read call fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    // Confirm popup before submitting the update
    public void showUpdateConfirm() {

        // The confirm dialog is non-cancelable, so the user must choose Ok or Cancel. The header
        // brand depends on the stored APP-Name value. Only two values are handled; any other value
        // leaves the header text and logo unset, though the header row is still added.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setCancelable(false);
        LinearLayout haederlayout = new LinearLayout(this);
        haederlayout.setOrientation(LinearLayout.VERTICAL);

        //Header area started

        RelativeLayout headerrellayout = new RelativeLayout(this);
        headerrellayout.setGravity(Gravity.CENTER);

        TextView headertxtview = new TextView(this);
        RelativeLayout.LayoutParams headertextps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        headertxtview.setLayoutParams(headertextps);
        headertxtview.setGravity(Gravity.CENTER_VERTICAL);
        headertextps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView redrawlogoview = new TextView(this);
        RelativeLayout.LayoutParams logoViewPs = new RelativeLayout.LayoutParams(80, 80);


        if (preferenceStore.getString("APP-Name").equals("Farewise")) {
            headertxtview.setText(getString(R.string.popup_title));
            redrawlogoview.setBackgroundResource(R.drawable.reallogo);
            headertxtview.setTextColor(getResources().getColor(R.color.popup_title_text_color));
        } else if (preferenceStore.getString("APP-Name").equals("Skyline")) {
            headertxtview.setText("Skyline Travel");
            redrawlogoview.setBackgroundResource(R.drawable.ic_riya_logo);
            headertxtview.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        }



        headertxtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
        headertxtview.setPadding(40, 5, 10, 5);
        headertxtview.setTypeface(Typeface.DEFAULT_BOLD);

        logoViewPs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redrawlogoview.setLayoutParams(logoViewPs);

        headerrellayout.addView(headertxtview);
        headerrellayout.addView(redrawlogoview);

        haederlayout.addView(headerrellayout);
        //Header area ended

        //Content area stared
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params2);
        tv.setPadding(40, 10, 40, 10);
        tv.setGravity(Gravity.CENTER);

        tv.setText("Please confirm your update...");
        haederlayout.addView(tv);
        alert.setView(haederlayout);
        // Create custom popup Ended


        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts a new AirportSearchTask each time Ok is pressed. Cancel only
                // closes the dialog.
                new AirportSearchTask().execute();
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Shows the seat summary in a custom non-cancelable popup. Confirming first removes this
     * passenger's frequent flyer entries from bookingApi, then opens the frequent flyer dialog for
     * the same passenger, so that dialog starts without the old numbers. Cancel only dismisses.
     */
    public void showWarningPopup(Context myContext, String selectedSeats,final String passengerNo){

        final Dialog dialog = new Dialog(myContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_ssr_warning);
        dialog.setCancelable(false);
        TextView ssrSelectedSeats = (TextView) dialog.findViewById(R.id.Number);
        Button sendBtn=(Button)dialog.findViewById(R.id.but_Send);
        Button cancelBtn=(Button)dialog.findViewById(R.id.but_CANCEL);
        ssrSelectedSeats.setText(selectedSeats);

        sendBtn.setTypeface(appTypeface);
        ssrSelectedSeats.setTypeface(appTypeface);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //Remove Selected FFNumbers
                bookingApi.deleteFrequentFlyerByPax(passengerNo);

                //First show Frequent Flyer No
                showFrequentFlyerDialog(PsgDetailsActivity.this,passengerNo);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        // The popup takes 85% of the screen width and 45% of the height. On a 1080 by 1920 pixel
        // screen this gives 918 by 864; the casts truncate any fraction.
        int width = (int)(myContext.getResources().getDisplayMetrics().widthPixels*0.85);
        int height = (int)(myContext.getResources().getDisplayMetrics().heightPixels*0.45);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;

        dialog.show();
    }

    /**
     * Shares its layout with showWarningPopup, but confirming resets this passenger's meal, SSR
     * amount and baggage selections, recomputes the confirmed total, and moves on to SSR_Main.
     */
    public void showPaymentConfirmPopup(Context myContext, String selectedSeats,final String passengerNo){

        final Dialog dialog = new Dialog(myContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_ssr_warning);
        dialog.setCancelable(false);
        TextView ssrSelectedSeats = (TextView) dialog.findViewById(R.id.Number);
        Button sendBtn=(Button)dialog.findViewById(R.id.but_Send);
        Button cancelBtn=(Button)dialog.findViewById(R.id.but_CANCEL);
        ssrSelectedSeats.setText(selectedSeats);

        sendBtn.setTypeface(appTypeface);
        ssrSelectedSeats.setTypeface(appTypeface);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The deletions run before the totals are read, so the meal and baggage sums below
                // no longer include this passenger's removed items.
                clearLastSelected();
                bookingApi.deleteMealByPax(passengerNo);
                bookingApi.deleteSsrAmountByPax(passengerNo);
                bookingApi.deleteBaggageByPax(passengerNo);

                // Form values are saved and PsgNo is stored before leaving, and the meal total is
                // reset to empty.
                saveFormValues();
                preferenceStore.putString("PsgNo", passengerNo);
                preferenceStore.putString("TotalMealsAmt","");

                // Throws NumberFormatException if the stored gross amount is not numeric after
                // trimming, which ends the click handler without navigating.
                double grsAmt = Double.parseDouble(preferenceStore.getString("GrsAmt").trim());
                NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en","IN"));

                numberFormat.format(grsAmt);
                Double meals = bookingApi.getTotalAmountByType("MEAL");
                Double baggage = bookingApi.getTotalAmountByType("BAG");

                numberFormat.format(meals);
                numberFormat.format(baggage);
                // The stored total is the plain double sum turned to text. For example, meals
                // 250.0, baggage 0.0 and gross 4999.5 give "5249.5", with no currency symbol or
                // grouping.
                String confirmedAmt = String.valueOf(meals + baggage + grsAmt);

                preferenceStore.putString("ConfirmedAMT",confirmedAmt);

                // finish() removes this screen from the back stack, so Back from SSR_Main does not
                // return here.
                Intent i = new Intent(PsgDetailsActivity.this,SSR_Main.class);
                startActivity(i);
                finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        int width = (int)(myContext.getResources().getDisplayMetrics().widthPixels*0.85);
        int height = (int)(myContext.getResources().getDisplayMetrics().heightPixels*0.45);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;

        dialog.show();
    }

}
