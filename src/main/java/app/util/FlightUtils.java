/*
 * Static helpers for a flight-booking screen flow: sorting flight-result JSON arrays by a numeric
 * key, pricing fares by passenger count, and mapping fare codes to labels. Also parses and formats
 * dates, durations and amounts, evaluates simple arithmetic, and builds alert dialogs and toasts.
 * Public static fields hold a shared cache of city, agency-session and thread settings. The
 * ensure* methods check that cache and refill it from MoneyPrefs or SharedPreferences through
 * the matching load* method whenever any field is empty. The activity list is filled by
 * addActivity and emptied by finishAllActivities. All sorters share one shape: copy the objects
 * into a list, sort with a comparator that falls back to 0.0, then copy the result into a new
 * array.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Never instantiated in the shown code; every member is static, so the cached fields are shared
 * process-wide by all callers and stay set until a load* method overwrites them.
 */
public class FlightUtils {

    //String
    public static String lccThreadI = "", cachedCityCodeB = "", originCityName = "", destinationCityName = "",
            originCityCode = "", originTerminal = "", destinationCityCode = "", destinationTerminal = "",
            lastSearchId = "", agencyId = "", username = "", terminalId = "", agentType = "",
            branchId = "", productCode = "", currency = "", terminalType = "", cachedToken = "",
            sessionKey = "", cachedUserId = "", cachedRegion = "", cachedDeviceId = "",
            cachedLocale = "", cachedPassengerType = "", fullThreadD = "", fullThreadI = "",
            fscCodeThreadD = "", fscThreadD = "", lccCodeThreadD = "", lccThreadD = "",
            fscCodeThreadI = "", fscThreadI = "", lccCodeThreadI = "", lastBookingRef = "",
            selectedFareType = "", passengerName = "", flightNumber = "", lastFlightNumber = "",
            arrivalCity = "", travelDate = "", cabinClass = "", returnDate = "", promoCode = "",
            pnrCode = "", bookingStatus = "", seatNumber = "", mealCode = "", baggageAllowance = "",
            airlineName = "", airlineCode = "", flightDuration = "", layoverCity = "";
    //Boolean
    public static Boolean loggedIn = false;
    public static boolean isRoundTrip = false, isDomestic = false,
            debugLogging = false, offlineMode = false, isOnline = false, isOffline = false, isCached = false;
    //lists
    public static List<Activity> activityStack = new ArrayList<Activity>();
    public static String fareTypeCode = "";
    // Train destination station code; the origin code is flightNumber.
    public static String destinationStationCode = "";

    /**
     * Returns a new array sorted ascending by the numeric value of each object's "DTM" field. The
     * input array is left in its original order.
     */
    public static JSONArray sortByDtm(JSONArray jsonArray, Context context) {
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on DTM
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        // Colons are stripped so a time such as "14:35" parses as 1435.0 and
                        // "09:20" as 920.0, which makes the HHMM number order the same as clock
                        // order within a day.
                        String stringData = String.valueOf(a.get("DTM")).replace(":", "");
                        String keyA = stringData;
                        valA = Double.parseDouble(keyA);
                    } catch (Exception e) {
                        // Keep the default if parsing to double fails
                    }
                    try {
                        String stringData = String.valueOf(b.get("DTM")).replace(":", "");
                        String keyB = stringData;
                        valB = Double.parseDouble(keyB);
                    } catch (Exception e) {
                        // Keep the defaults if parsing to double fails
                    }
                    // Ascending order: for the example above, 920.0 is placed before 1435.0.
                    return valA.compareTo(valB);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Same procedure as sortByDtm but keyed on "TTM". Values are read with Double.valueOf instead
     * of parseDouble, which parses the same way.
     */
    public static JSONArray sortByTtm(JSONArray jsonArray, Context context) {
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on TTM
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        // "TTM" values are treated as HH:MM text; "06:05" becomes 605.0 after the
                        // colon is removed.
                        String stringData = String.valueOf(a.get("TTM")).replace(":", "");
                        String keyA = stringData;
                        valA = Double.valueOf(keyA);
                    } catch (Exception e) {
                        // Keep the default if parsing to double fails
                    }
                    try {
                        String stringData = String.valueOf(b.get("TTM")).replace(":", "");
                        String keyB = stringData;
                        valB = Double.valueOf(keyB);
                    } catch (Exception e) {
                        // Keep the defaults if parsing to double fails
                    }
                    return valA.compareTo(valB);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Sorts by "DTM" descending; the latest HHMM value comes first.
     */
    public static JSONArray sortByDtmValue(JSONArray jsonArray, Context context) {
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on DTM, highest first
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    int result = 0;
                    try {
                        String stringData = String.valueOf(a.get("DTM")).replace(":", "");
                        String keyA = stringData;
                        stringData = String.valueOf(b.get("DTM")).replace(":", "");
                        String keyB = stringData;
                        Double valA = Double.parseDouble(keyA);
                        Double valB = Double.parseDouble(keyB);
                        // The comparison arguments are reversed (valB against valA), which
                        // reverses the order: "14:35" (1435) is placed before "09:20" (920). If
                        // either entry is missing "DTM" or does not parse, the pair compares as
                        // equal and keeps its relative order, because Collections.sort is stable.
                        result = valB.compareTo(valA);
                    } catch (JSONException | NumberFormatException exception) {
                        // Treat unparsable entries as equal
                    }
                    return result;
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Registers an activity so finishAllActivities can close it later. The list keeps a strong
     * reference until it is cleared.
     */
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Returns the text inside the last "(...)" pair in the message, or "" when there is none. The
     * lazy ".*?" stops each match at the first closing parenthesis, so "x (a) y (b)" yields "b". A
     * null message throws.
     */
    public static String extractParenthesized(String message) {
        Pattern pattern = Pattern.compile("\\((.*?)\\)");
        Matcher matcher = pattern.matcher(message);
        String htmlText = "";
        // Each find overwrites the previous capture, so only the final match is returned.
        while (matcher.find()) {
            htmlText = matcher.group(1);
        }
        return htmlText;
    }

    /**
     * Applies one binary operator for the postfix evaluator. operandB is the right-hand value
     * (popped first) and operandA the left, so ('-', 3, 8) gives 8 - 3 = 5. An operator other than
     * the four handled leaves the result at 0.0.
     */
    public static double applyOperator(char operator, double operandB, double operandA) {
        double result = 0.0;
        switch (operator) {
            case '+':
                result = operandA + operandB;
                break;
            case '-':
                result = operandA - operandB;
                break;
            case '*':
                result = operandA * operandB;
                break;
            case '/':
                // A zero divisor raises IllegalArgumentException instead of returning Infinity.
                // evaluateExpression does not catch it, so it reaches the caller.
                if (operandB == 0) {
                    throw new IllegalArgumentException("Cannot divide by zero");
                }
                result = operandA / operandB;
                break;
        }
        return result;
    }

    /**
     * Returns the given airport code first, followed by the codes grouped with it in this table.
     * "LON" gives [LON, LHR, LGW] and "LHR" gives [LHR, LON]; the table is not symmetric, so LHR
     * does not list LGW. Any code not in the table comes back as a one-element list. A null code
     * throws from the string switch.
     */
    public static ArrayList<String> getConnectingAirports(String airportCode) {
        ArrayList<String> airportList = new ArrayList<>();
        switch (airportCode) {
            case "BKK":
                airportList.add("BKK");
                airportList.add("DMK");
                break;
            case "DMK":
                airportList.add("DMK");
                airportList.add("BKK");
                break;
            case "LON":
                airportList.add("LON");
                airportList.add("LHR");
                airportList.add("LGW");
                break;
            case "LHR":
                airportList.add("LHR");
                airportList.add("LON");
                break;
            case "LGW":
                airportList.add("LGW");
                airportList.add("LON");
                break;
            case "DXB":
                airportList.add("DXB");
                airportList.add("DWC");
                airportList.add("SHJ");
                break;
            case "DWC":
                airportList.add("DWC");
                airportList.add("DXB");
                break;
            case "SHJ":
                airportList.add("SHJ");
                airportList.add("DXB");
                break;
            case "GOI":
                airportList.add("GOI");
                airportList.add("GOX");
                break;
            case "GOX":
                airportList.add("GOX");
                airportList.add("GOI");
                break;
            case "DOH":
                airportList.add("DOH");
                airportList.add("DIA");
                break;
            case "DIA":
                airportList.add("DIA");
                airportList.add("DOH");
                break;
            default:
                airportList.add(airportCode);
                break;
        }
        return airportList;
    }

    /**
     * Formats the current device time with the given SimpleDateFormat pattern in Locale.US and
     * writes the same text into both views. A malformed pattern throws from the constructor; the
     * catch leaves both views as they were.
     */
    public static void setCurrentDateText(TextView textView, TextView textViewMod, String format) {
        try {
            Date cal = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            String formattedDate = sdf.format(cal);
            System.out.println(formattedDate);
            textView.setText(formattedDate);
            textViewMod.setText(formattedDate);
        } catch (Exception e) {
            // Leave the views unchanged on an invalid format
        }
    }

    /**
     * Builds a non-cancelable alert in code: a title row with fixed text and a logo, the message
     * centered below, and one "Ok" button that only dismisses. The activity must still be able to
     * show a window.
     */
    public static void showErrorDialog(String message, Activity activity) {
        // The offline toast is informational only. The dialog is built and shown whether or not a
        // network is found.
        if (!isNetworkAvailable(activity)) {
            Toast.makeText(activity.getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        // With cancel disabled, back-press and outside taps do nothing, so the Ok button is the
        // only way to close the dialog.
        builder1.setCancelable(false);
        LinearLayout layoutBase = new LinearLayout(activity);
        layoutBase.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout rl = new RelativeLayout(activity);
        rl.setGravity(Gravity.CENTER);
        TextView tv = new TextView(activity);
        // The title row is a fixed 80 pixels high (raw pixels, not dp). The rule attached after
        // setLayoutParams still applies, because params is the same object the view holds.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView titleImage = new TextView(activity);
        tv.setText("Northwind Apps");
        tv.setTextColor(activity.getResources().getColor(R.color.popup_title_Rcolor));
        titleImage.setBackgroundResource(R.drawable.ic_riya_logo);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        int width = 80;
        int height = 80;
        // The logo is a TextView used only for its background drawable, sized 80x80 pixels and
        // pinned to the right of the title row.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width, height);
        parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleImage.setLayoutParams(parms);
        rl.addView(tv); // add title text
        rl.addView(titleImage); // add logo
        layoutBase.addView(rl);
        TextView booktext = new TextView(activity); // add message text
        booktext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        booktext.setPadding(40, 10, 40, 10);
        booktext.setGravity(Gravity.CENTER);
        booktext.setText(message);
        layoutBase.addView(booktext);
        builder1.setView(layoutBase); // add layout to the AlertDialog
        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();
    }

    /**
     * Same layout as showErrorDialog, but takes a Context and picks the title text, color and logo
     * from the stored "APP-Name" value. If that value matches neither branch, the title text stays
     * empty and the logo view gets no background.
     */
    public static void showAlertDialog(String message, Context context) {
        MoneyPrefs preferenceStore = MoneyPrefs.getInstance(context);
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(false);
        LinearLayout layoutBase = new LinearLayout(context);
        layoutBase.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout rl = new RelativeLayout(context);
        rl.setGravity(Gravity.CENTER);
        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView titleImage = new TextView(context);

        // getString is called twice, and the result is dereferenced directly, so this code relies
        // on the store returning a non-null string for "APP-Name".
        if (preferenceStore.getString("APP-Name").equals("Northwind")) {
            tv.setText("Northwind Apps");
            tv.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
            titleImage.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (preferenceStore.getString("APP-Name").equals("Bluepeak")) {
            tv.setText(context.getString(R.string.popup_title));
            tv.setTextColor(context.getResources().getColor(R.color.popup_title_text_color));
            titleImage.setBackgroundResource(R.drawable.travrays);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        int width = 80;
        int height = 80;
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width, height);
        parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleImage.setLayoutParams(parms);
        rl.addView(tv); // add title text
        rl.addView(titleImage); // add logo
        layoutBase.addView(rl);
        TextView booktext = new TextView(context); // add message text
        booktext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        booktext.setPadding(40, 10, 40, 10);
        booktext.setGravity(Gravity.CENTER);
        booktext.setText(message);
        layoutBase.addView(booktext);
        builder1.setView(layoutBase); // add layout to the AlertDialog
        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }

    /**
     * Rounds to two decimals with Math.round, then formats with "%.2f". For example, 3.14159
     * becomes round(314.159) = 314, then 3.14, then "3.14"; 2.5 becomes "2.50".
     */
    public static String formatTwoDecimals(double rate) {
        double d = rate;
        d = (Math.round(d * 100.0) / 100.0);
        return "" + String.format("%.2f", d);
    }

    /**
     * Removes FLAG_SECURE, so screenshots and screen recording of this activity's window are
     * allowed again.
     */
    public static void clearSecureFlag(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Sets FLAG_SECURE on the window, which blocks screenshots and keeps the content off
     * non-secure displays until clearSecureFlag is called.
     */
    public static void setSecureFlag(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Evaluates an infix expression of non-negative integers, + - * / and parentheses in two
     * passes. It first converts the input to postfix with an operator stack, then reduces the
     * postfix with an operand stack. For example, "2+3*4" becomes the postfix 2 3 4 * + and
     * evaluates to 14.0. Characters that match no branch, such as letters, are skipped silently.
     */
    public static double evaluateExpression(String infixExpression) {
        char[] tokens = infixExpression.toCharArray();
        LinkedList<Object> postfix = new LinkedList<>();
        Stack<Character> operators = new Stack<>();
        for (int i = 0; i < tokens.length; i++) {
            char currentChar = tokens[i];
            if (currentChar == ' ') {
                continue;
            }
            if (currentChar >= '0' && currentChar <= '9') {
                StringBuffer number = new StringBuffer();
                // Collect the digits; i stays on the last digit of the number
                while (i < tokens.length && (tokens[i] >= '0' && tokens[i] <= '9')) {
                    number.append(tokens[i]);
                    if (i + 1 >= tokens.length || tokens[i + 1] < '0' || tokens[i + 1] > '9') {
                        break;
                    }
                    i++;
                }
                // Numbers are stored as Double and operators as Character in the same postfix
                // list; the evaluator tells them apart with instanceof.
                postfix.add(Double.parseDouble(number.toString()));
            } else if (currentChar == '+' || currentChar == '-' || currentChar == '*' || currentChar == '/') {
                // Stacked operators of equal or higher precedence are moved to output first, so
                // operators of equal precedence group left to right. In "2+3*4",
                // '*' does not outrank... rather, '+' does not outrank '*', so '*' is pushed on
                // top of '+'.
                while (!operators.isEmpty() && precedence(operators.peek()) >= precedence(currentChar)) {
                    postfix.add(operators.pop());
                }
                operators.push(currentChar);
            } else if (currentChar == '(') {
                operators.push(currentChar);
            } else if (currentChar == ')') {
                // Moves operators to output until the matching '(' is found, then the pop after
                // the loop discards the '(' itself. A ')' with no opening parenthesis empties the
                // stack and throws EmptyStackException.
                while (operators.peek() != '(') {
                    postfix.add(operators.pop());
                }
                operators.pop();
            }
        }
        // Whatever operators remain are emitted last-in-first-out. For "2+3*4" that emits '*' and
        // then '+'.
        while (!operators.isEmpty()) {
            postfix.add(operators.pop());
        }
        // Standard postfix reduction: numbers are pushed, and each operator pops its right operand
        // first, then its left. The single value left on the stack is the result.
        Stack<Double> operands = new Stack<>();
        while (!postfix.isEmpty()) {
            Object token = postfix.poll();
            if (token instanceof Character) {
                char operator = (char) token;
                if (operator == '+' || operator == '-' || operator == '*' || operator == '/') {
                    // Pop order matters for - and /: in "8-3" the postfix is 8 3 -, so operandB =
                    // 3 and operandA = 8.
                    double operandB = operands.pop();
                    double operandA = operands.pop();
                    operands.push(applyOperator(operator, operandB, operandA));
                }
            } else {
                operands.push((Double) token);
            }
        }
        return operands.pop();
    }

    /**
     * Answers whether op1, already on the stack, should be output before op2 is pushed. It returns
     * true for '/' then '*', for '*' or '/' over '+' or '-', and for '+' then '-'. Every other
     * pair returns false, including two equal operators and any pair involving '('.
     */
    public static boolean isHigherPrecedence(char op1, char op2) {
        if (op1 == '*' && op2 == '/') {
            return false;
        }
        if (op1 == '/' && op2 == '*') {
            return true;
        }
        if ((op1 == '*' || op1 == '/') && (op2 == '+' || op2 == '-')) {
            return true;
        }
        // The only additive pair that returns true is '+' on the stack with '-' arriving; '-'
        // followed by '+' returns false.
        return op1 == '+' && op2 == '-';
    }

    private static int precedence(char op) {
        if (op == '*' || op == '/') {
            return 2;
        }
        return (op == '+' || op == '-') ? 1 : 0;
    }

    /**
     * Maps a fare-type letter plus a promo code to a display label, testing the branches top-down
     * so the first match wins. Letter comparisons ignore case, and the literal text "null" counts
     * the same as an empty promo code. For example, ("c", "") gives "Corporate Fare", ("N", "F")
     * gives "Flexi Fare", and ("P", anything) gives "Flat Fare". If no branch matches, a promo of
     * "Y" gets its own label, any other non-empty promo is returned unchanged, and otherwise the
     * upper-cased fare type is returned ("z" gives "Z").
     */
    public static String getFareTypeName(String fareType, String promoCode) {
        if (fareType.toUpperCase().equals("C") && (promoCode.toUpperCase().equals("C") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Corporate Fare";
        else if (fareType.toUpperCase().equals("R") && (promoCode.toUpperCase().equals("R") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Retail Fare";
        else if ((fareType.toUpperCase().equals("U") || fareType.toUpperCase().equals("I")) && (promoCode.toUpperCase().equals("U") || promoCode.toUpperCase().equals("I") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "SME Corporate Fare";
        else if ((fareType.toUpperCase().equals("V") || fareType.toUpperCase().equals("J")) && (promoCode.toUpperCase().equals("V") || promoCode.toUpperCase().equals("J") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "SME Retail Fare";
        else if (fareType.toUpperCase().equals("E") && (promoCode.toUpperCase().equals("E") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Coupon Fare";
        else if (fareType.toUpperCase().equals("S") && (promoCode.toUpperCase().equals("S") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Special Fare";
        else if (fareType.toUpperCase().equals("L") && (promoCode.toUpperCase().equals("L") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Labour Fare";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("F"))
            promoCode = "Flexi Fare";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("H"))
            promoCode = "Hand Baggage";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("M"))
            promoCode = "SME Fare";
        else if (fareType.toUpperCase().equals("P") || fareType.toUpperCase().equals("W"))
            promoCode = "Flat Fare";
        else if ((fareType.toUpperCase().equals("Q") || fareType.toUpperCase().equals("M")) && (promoCode.toUpperCase().equals("Q") || promoCode.toUpperCase().equals("M") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "SME Fare";
        else if (fareType.toUpperCase().equals("G") && (promoCode.toUpperCase().equals("G") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Marine Fare";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("A"))
            promoCode = "Friend/Family Fare";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("K"))
            promoCode = "GoMore Fare";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("E"))
            promoCode = "Coupon Fare";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("S"))
            promoCode = "Special Fare";
        else if (fareType.toUpperCase().equals("N") && promoCode.toUpperCase().equals("D"))
            promoCode = "SpiceMax Fare";
        else if (fareType.toUpperCase().equals("D") && (promoCode.toUpperCase().equals("D") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Defence Fare";
        else if (fareType.toUpperCase().equals("N") && (promoCode.toUpperCase().equals("N") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Normal Fare";
        else if (fareType.toUpperCase().equals("A") && promoCode.toUpperCase().equals("N"))
            promoCode = "Normal - Double Seat";
        else if (fareType.toUpperCase().equals("A") && promoCode.toUpperCase().equals("F"))
            promoCode = "Flexi - Double Seat";
        else if (fareType.toUpperCase().equals("A") && (promoCode.toUpperCase().equals("A") || promoCode.equals("null") || promoCode.equals(null) || promoCode.equals("")))
            promoCode = "Double Seat";
        else if (fareType.toUpperCase().equals("X") && (promoCode.toUpperCase().equals("X") || promoCode.equals("null") || promoCode.equals(null) || promoCode.isEmpty()))
            promoCode = "Student Fare";
        else if (fareType.toUpperCase().equals("O") && (promoCode.toUpperCase().equals("O") || promoCode.equals("null") || promoCode.equals(null) || promoCode.equals("")))
            promoCode = "Senior Citizen Fare";
        else if (promoCode.equals("Y")) promoCode = "RT Special";
        else if (!promoCode.equals("")) {
            // An unrecognized, non-empty promo code is shown as-is, so ("Z", "ABC") returns "ABC".
            promoCode = promoCode;
        } else if (!fareType.equals("")) {
            // Reached only when the promo code is empty, so the fare-type letter itself,
            // upper-cased, becomes the label.
            promoCode = fareType.toUpperCase();
        } else {
            promoCode = "";
        }
        return promoCode;
    }

    //Finish All the Activities
    public static void finishAllActivities() {
        // Calls finish on every activity registered through addActivity, in the order they were
        // added.
        for (Activity ba : activityStack) {
            ba.finish();
        }
        // Clearing after the loop drops the references. Clearing inside the for-each loop would
        // throw ConcurrentModificationException.
        activityStack.clear();
    }

    /**
     * Returns the text before the first comma: "AB,CD" gives "AB". Input without a comma is
     * returned unchanged, and a null input throws.
     */
    public static String firstCsvPart(String airline) {
        if (airline.contains(",")) {
            airline = airline.split(",")[0];
        }
        return airline;
    }

    /**
     * Returns epoch milliseconds for the given year, month and day in the device time zone. The
     * month is zero-based as in Calendar, so 0 means January.
     */
    public static long toMillis(int y, int m, int d) {
        Calendar date = Calendar.getInstance();
        // set(y, m, d) changes only the date fields; the hour, minute, second and millisecond stay
        // at the current time. Two calls made for the same date a moment apart therefore return
        // different values.
        date.set(y, m, d);
        return date.getTimeInMillis();
    }

    //Check whether the date is today or one of the next three days
    public static boolean isWithinFourDays(String stringDate) {
        // The text is parsed in "dd/MM/yyyy" form, which yields local midnight. Exact equality
        // against the midnight timestamps built below is therefore enough. Text that does not
        // parse returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        boolean currentdate = false;
        try {
            Date date = sdf.parse(stringDate);
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            // Initialize to midnight
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date before = calendar.getTime();
            // today and the following three days
            Date dates[] = new Date[3 + 1];
            // Fills dates[0..3] with today's midnight and the three following midnights by adding
            // one day at a time. A date four days out is therefore not matched.
            for (int i = 0; i <= 3; i++) {
                if (i > 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                dates[i] = calendar.getTime();
            }
            for (int i = 0; i <= 3; i++) {
                // The comparison is exact to the millisecond, so a match requires the parsed value
                // to carry no time component.
                if (date.equals(dates[i])) {
                    currentdate = true;
                    break;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentdate;
    }

    /**
     * Reports true if any network the ConnectivityManager lists is CONNECTED or CONNECTING. A
     * missing manager or an empty list gives false. Every call prints "INTERNET" to standard
     * output.
     */
    public static Boolean isNetworkAvailable(Context context) {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    // CONNECTING also counts as available, so the result can be true before
                    // traffic can actually flow.
                    if ((netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                            || (netInfo[i].getState() == NetworkInfo.State.CONNECTING)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts exactly ten digits, the first from 6 to 9, then rejects numbers made of obvious
     * repeats. "5123456789" fails the first test, and "9000000012" fails the run check because it
     * has seven zeros in a row. A null argument throws.
     */
    public static boolean isValidPhoneNumber(String cell) {
        // matches() requires the whole string to fit, so spaces, a "+91" prefix or a leading 0 all
        // fail.
        if (!cell.matches("^[6-9]\\d{9}$")) {
            return false; // basic Indian mobile pattern
        }

        // Flag those with 7 or more identical digits in a row (e.g. 9999999999)
        if (cell.matches(".*(\\d)\\1{6,}.*")) {
            return false;
        }

        // Flag repeating two-digit patterns such as 9090909090
        if (cell.matches("^(\\d{2})\\1{4,}$")) {
            return false;
        }

        // Flag repeating three-digit patterns
        if (cell.matches("^(\\d{3})\\1{3,}$")) {
            return false;
        }

        return true;
    }

    /**
     * Reads the "CountryCodes.json" asset into a single string decoded as UTF-8. Returns null when
     * the asset cannot be opened or read, so callers must check for null before parsing.
     */
    public static String loadCountryCodes(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("CountryCodes.json");
            // The buffer is sized from available() and filled by one read call; the stream is
            // closed before decoding.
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

    /**
     * Same procedure as loadCountryCodes, but for the "airlineseatmap.json" asset. Returns null on
     * IOException.
     */
    public static String loadSeatMapJson(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("airlineseatmap.json");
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

    /**
     * Hides the title bar, gives the status bar the app's top color and locks the activity to
     * portrait.
     */
    public static void setupActivityWindow(Activity activity) {
        // requestWindowFeature must run before the activity's content view is set, so this method
        // has to be called early in onCreate. The second identical request has no further effect.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect once the window draws its own system-bar
        // backgrounds, so this flag has to be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.top_color1));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows a short toast built from the custom layout, with the message in its customToastText
     * view.
     */
    public static void showCustomToast(String message, Activity activity) {
        View layout = activity.getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(activity.getApplicationContext());

        // set the text of the TextView of the message
        TextView textView = (TextView) layout.findViewById(R.id.customToastText);
        textView.setText(message);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Anchored at the bottom with a 270-pixel vertical offset, which lifts the toast above
        // bottom-aligned controls.
        toast.setGravity(Gravity.BOTTOM, 0, 270);
        toast.show();
    }

    /**
     * Reloads all six origin and destination fields when any one of them is empty, so a partly
     * filled cache is refreshed as a whole. It returns true unconditionally, so the result carries
     * no information about whether the data was found.
     */
    public static boolean ensureCityDataLoaded(Context context) {
        if (originCityCode.isEmpty() || originTerminal.isEmpty()
                || destinationCityCode.isEmpty() || destinationTerminal.isEmpty()
                || originCityName.isEmpty() || destinationCityName.isEmpty()) {
            loadCityData(context);
        }
        return true;
    }

    /**
     * Sorts result objects ascending by their "Fare" string parsed as a double, so "999.5" comes
     * before "1200".
     */
    public static JSONArray sortByFare(JSONArray jsonArray, Context context) {
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on Fare, lowest first
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        // The cast requires "Fare" to be stored as a JSON string. Any exception in
                        // this block leaves both values at 0.0 for this comparison.
                        String keyA = (String) a.get("Fare");
                        String keyB = (String) b.get("Fare");
                        valA = Double.parseDouble(String.valueOf(keyA));
                        valB = Double.parseDouble(String.valueOf(keyB));
                    } catch (Exception e) {
                        // Keep the defaults if parsing to double fails
                    }
                    return valA.compareTo(valB);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Overwrites all six city fields from MoneyPrefs in one pass. ensureCityDataLoaded uses
     * it to refill the cache.
     */
    public static void loadCityData(Context context) {
        MoneyPrefs preferenceStore = MoneyPrefs.getInstance(context);
        originCityName = preferenceStore.getString("AIR_CITY_CODE_ORG_NAME");
        destinationCityName = preferenceStore.getString("AIR_CITY_CODE_DEST_NAME");
        originCityCode = preferenceStore.getString("AIR_CITY_CODE_ORG");
        originTerminal = preferenceStore.getString("AIR_CITY_TERMINAL_ORG");
        destinationCityCode = preferenceStore.getString("AIR_CITY_CODE_DEST");
        destinationTerminal = preferenceStore.getString("AIR_CITY_TERMINAL_DEST");
    }

    /**
     * Sorts ascending by the clock time at the start of "DepartureTime".
     */
    public static JSONArray sortByDepartureTime(JSONArray jsonArray, Context context) {

        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on DepartureTime
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        // Only the part before the first "~" is used, with colons removed, so
                        // "06:45~..." sorts as 645.0.
                        String stringData = String.valueOf(a.get("DepartureTime")).split("~")[0].replace(":", "");
                        String keyA = stringData;
                        stringData = String.valueOf(b.get("DepartureTime")).split("~")[0].replace(":", "");
                        String keyB = stringData;

                        valA = Double.parseDouble(keyA);
                        valB = Double.parseDouble(keyB);
                    } catch (Exception e) {
                        // Keep the defaults if parsing to double fails
                    }
                    return valA.compareTo(valB);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Totals a pipe-separated fare string by passenger type. One part is multiplied by adultCount.
     * Two parts apply the second amount to children if s contains "CHD", otherwise to infants if s
     * contains "INF", otherwise nothing. Three parts are taken as adult, child and infant amounts.
     * For example, "1000|500|100" with 2, 1 and 1 passengers gives 2000 + 500 + 100 = 2600. Four
     * or more parts, or any part that does not parse, give 0.0.
     */
    public static double calculateFare(int adultCount, int childCount, int infantCount, String fare, String s) {
        double totalFare = 0.0;
        try {
            String[] fareSplit = fare.split("\\|");
            // Because "|" is a regex metacharacter, the split pattern escapes it; a plain "|"
            // would split between every character.
            if (fareSplit.length == 1) {
                double fareAmount = Double.parseDouble(fareSplit[0]);
                totalFare = fareAmount * adultCount;
            } else if (fareSplit.length == 2) {
                String fareAmountOne = fareSplit[0];
                String fareAmountTwo = fareSplit[1];
                double fareOne = Double.parseDouble(fareAmountOne) * adultCount;
                double fareTwo = 0.0;
                // "CHD" is tested first, so an s containing both "CHD" and "INF" prices the second
                // part for children.
                if (s.contains("CHD")) {
                    fareTwo = Double.parseDouble(fareAmountTwo) * childCount;
                } else if (s.contains("INF")) {
                    fareTwo = Double.parseDouble(fareAmountTwo) * infantCount;
                }
                totalFare = fareOne + fareTwo;
            }
            // This is a separate if rather than an else-if. It only runs when there are exactly
            // three parts, so it cannot overwrite the one- or two-part totals above.
            if (fareSplit.length == 3) {
                String fareAmountOne = fareSplit[0];
                String fareAmountTwo = fareSplit[1];
                String fareAmountThree = fareSplit[2];
                double fareOne = Double.parseDouble(fareAmountOne) * adultCount;
                double fareTwo = Double.parseDouble(fareAmountTwo) * childCount;
                double fareThree = Double.parseDouble(fareAmountThree) * infantCount;
                totalFare = fareOne + fareTwo + fareThree;
            }
        } catch (Exception e) {
            // Unparsable fares give 0
        }
        return totalFare;
    }

    /**
     * Same as sortByFare, but the comparison is reversed so the highest "Fare" comes first.
     */
    public static JSONArray sortByFareDesc(JSONArray jsonArray, Context context) {
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on Fare, highest first
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        String keyA = (String) a.get("Fare");
                        String keyB = (String) b.get("Fare");
                        valA = Double.parseDouble(String.valueOf(keyA));
                        valB = Double.parseDouble(String.valueOf(keyB));
                    } catch (Exception e) {
                        // Keep the defaults if parsing to double fails
                    }
                    // Swapping the operands reverses the order: 1200 comes before 999.5.
                    return valB.compareTo(valA);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Formats a numeric string as currency for the en-IN locale, using that locale's symbol and
     * digit grouping. Empty or unparsable input gives "", and a null input also ends in the catch
     * and gives "".
     */
    public static String formatCurrency(String amount) {
        String formattedAmount = "";
        try {
            if (!amount.isEmpty()) {
                Double originalAmount = Double.valueOf(amount);

                // The locale is fixed, so the output does not follow the device locale.
                Locale locale = new Locale("en", "IN");
                NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
                formattedAmount = numberFormat.format(originalAmount);
            }
        } catch (Exception e) {
            // Unparsable amounts give an empty string
        }
        return formattedAmount;
    }

    /**
     * Sorts ascending by "JourneyTime", read with getString and parsed as a double. A value such
     * as "135" sorts as 135.0. A missing or unparsable value leaves the defaults at 0.0.
     */
    public static JSONArray sortByJourneyTime(JSONArray jsonArray, Context context) {
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on JourneyTime
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        valA = Double.valueOf(a.getString("JourneyTime"));
                        valB = Double.valueOf(b.getString("JourneyTime"));
                    } catch (Exception e) {
                        // Keep the defaults if parsing to double fails
                    }
                    return valA.compareTo(valB);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Sorts ascending by the leading number of each object's "TotalFare" string.
     */
    public static JSONArray sortByTotalFare(JSONArray jsonArray) {
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on TotalFare
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        String keyA = (String) a.get("TotalFare".split(",")[0]);
                        String keyB = (String) b.get("TotalFare".split(",")[0]);

                        // A value with extra comma-separated fields such as "1500.5,xyz" is cut to
                        // "1500.5" before parsing.
                        if(keyA.contains(",")) keyA = keyA.split(",")[0];
                        if(keyB.contains(",")) keyB = keyB.split(",")[0];

                        valA = Double.parseDouble(String.valueOf(keyA));
                        valB = Double.parseDouble(String.valueOf(keyB));
                    } catch (Exception e) {
                        // Keep the defaults if parsing to double fails
                    }
                    return valA.compareTo(valB);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }
        return sortedArray;
    }

    /**
     * Sorts ascending by each result's total price for the passenger counts stored under
     * Rq_adultcount, Rq_childcount and Rq_infantcount.
     */
    public static JSONArray sortByPassengerFare(JSONArray jsonArray, Context context) {
        MoneyPrefs preferenceStore = MoneyPrefs.getInstance(context);
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> jsonList = new ArrayList<>();

            // Convert JSONArray to List of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the List based on the fare for the requested passenger counts

            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject a, final JSONObject b) {
                    Double valA = 0.0; // default value for faulty json data
                    Double valB = 0.0; // default value for faulty json data
                    try {
                        // The counts are re-read and re-parsed on every comparison. "ADT|INF"
                        // makes calculateFare multiply a two-part fare's second amount by the
                        // infant count. For example, "1000|100" with 2 adults and 1 infant costs
                        // 2100. A count that does not parse leaves both values at 0.0.
                        valA = calculateFare(Integer.parseInt(preferenceStore.getString("Rq_adultcount")), Integer.parseInt(preferenceStore.getString("Rq_childcount")), Integer.parseInt(preferenceStore.getString("Rq_infantcount")), a.getString("Fare"), "ADT|INF");
                        valB = calculateFare(Integer.parseInt(preferenceStore.getString("Rq_adultcount")), Integer.parseInt(preferenceStore.getString("Rq_childcount")), Integer.parseInt(preferenceStore.getString("Rq_infantcount")), b.getString("Fare"), "ADT|INF");
                    } catch (Exception e) {
                        // Keep the defaults if parsing fails
                    }
                    return valA.compareTo(valB);
                }
            });

            // Convert sorted List of JSONObjects back to JSONArray
            for (int i = 0; i < jsonArray.length(); i++) {
                sortedArray.put(jsonList.get(i));
            }
        } catch (Exception exception) {
            // Return what has been collected so far
        }

        return sortedArray;
    }

    /**
     * Finds code in codeList, ignoring case and surrounding spaces, and returns the values at the
     * same index of idList and typeList joined as "id~type". The three lists must be parallel and
     * at least as long as codeList. No match returns "~".
     */
    public static String lookupCodePair(String code, ArrayList<String> codeList, ArrayList<String> idList, ArrayList<String> typeList) {
        String idValue = "", typeValue = "";
        for (int i = 0; i < codeList.size(); i++) {
            // The loop does not stop at a match, so if the code appears more than once, the last
            // occurrence wins.
            if (code.toUpperCase(Locale.ROOT).trim().equals(codeList.get(i).toUpperCase(Locale.ROOT).trim())) {
                idValue = idList.get(i);
                typeValue = typeList.get(i);
            }
        }
        // The "~" separator lets callers split the pair back apart with split("~").
        String fscthread = idValue + "~" + typeValue;
        return fscthread;
    }

    public static String formatAmountSum(String s) {
        if (s.contains("@")) {
            String[] idList = s.split("@");
            double sum = 0;
            for (int i = 0; i < idList.length; i++)
                sum = sum + Double.parseDouble(idList[i]);
            double d = sum;
            d = (Math.round(d * 100.0) / 100.0);
            s = "" + String.format("%.2f", d);

        }
        return s;
    }

    /**
     * Fills the caller's Dialog with the common_alert layout, sets the message, and wires the Ok
     * button to dismiss it. The dialog is non-cancelable and full width. Any exception, such as a
     * missing view ID, means the alert is not shown.
     */
    public static void showCommonAlert(String message, Dialog dialogS) {
        try {
            final Dialog dialog = dialogS;
            dialog.setContentView(R.layout.common_alert);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Button but_ok = (Button) dialog.findViewById(R.id.but_ok);
            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
            txt_msg.setText(message);
            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The transparent window background lets the layout's own background and shape show,
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // The alert is simply not shown
        }
    }

    /**
     * Loads the agency session into the static cache. All fields come from the "share"
     * SharedPreferences file except TerminalID, which comes from MoneyPrefs. A key missing
     * from "share" sets its field to an empty string.
     */
    public static void loadAgencySession(Context context) {
        SharedPreferences pref = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        MoneyPrefs preferenceStore = MoneyPrefs.getInstance(context);
        agencyId = pref.getString("AgencyID", "");
        username = pref.getString("Username", "");
        // The only value here that comes from MoneyPrefs rather than the "share" file.
        terminalId = preferenceStore.getString("TerminalID");
        agentType = pref.getString("AgentType", "");
        branchId = pref.getString("BranchID", "");
        productCode = pref.getString("Product_code", "");
        currency = pref.getString("Currency", "");
        terminalType = pref.getString("TerminalType", "");
    }

    /**
     * Returns true only when both displayed search dates, converted from "EEE, dd MMM yyyy" to
     * "yyyyMMdd", equal the stored RawFrmDate and RawToDate values.
     */
    public static boolean isSearchDateUnchanged(Context context) {
        MoneyPrefs preferenceStore = MoneyPrefs.getInstance(context);
        final String selectedDateOne = FlightUtils.reformatDate(preferenceStore.getString("FromDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
        final String fromDate = preferenceStore.getString("RawFrmDate");
        final String selectedDateTwo = FlightUtils.reformatDate(preferenceStore.getString("ToDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
        final String toDate = preferenceStore.getString("RawToDate");
        return selectedDateOne.equals(fromDate) && selectedDateTwo.equals(toDate);
    }

    /**
     * Parses sourceDate with one pattern and reprints it with another, both in Locale.US. For
     * example, "dd MMM yyyy HH:mm" to "dd MMM yyyy" drops the time. A parse failure, a bad pattern
     * or a null input returns "".
     */
    public static String reformatDate(String sourceDate, String sourceDateFormat, String targetDateFormat) {
        SimpleDateFormat sdfSource, sdfTarget;
        String date = "";
        try {
            sdfSource = new SimpleDateFormat(sourceDateFormat, Locale.US);
            sdfTarget = new SimpleDateFormat(targetDateFormat, Locale.US);
            // parse the string into Date object
            Date parsedDate = sdfSource.parse(sourceDate);
            // parse the date into another format
            date = sdfTarget.format(parsedDate);
        } catch (Exception exception) {
            // Unparsable dates give an empty string
        }
        return date;
    }

    /**
     * Parses each string with its own pattern and compares the resulting instants exactly. This
     * lets one date written in two different layouts compare equal. A parse failure returns false.
     */
    public static boolean datesEqual(String dateOne, String dateTwo, String formatOne, String formatTwo) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatOne, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(formatTwo, Locale.US);

        boolean isEqual = false;
        try {
            Date date1 = sdf1.parse(dateOne);
            Date date2 = sdf2.parse(dateTwo);

            if (date1 != null && date2 != null) {
                isEqual = date1.getTime() == date2.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEqual;
    }

    /**
     * Parses with inputFormat, prints the result with a pattern that includes a zone, and parses
     * that text back. The round trip drops milliseconds. If the first parse fails, the current
     * time is returned; if a later step fails, the first parsed value is kept.
     */
    public static Date parseDateWithZone(String dateStr, String inputFormat) {
        Date date = new Date();

        try {
            // Create a SimpleDateFormat to parse input date string
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat, Locale.US);
            date = inputFormatter.parse(dateStr);
            // The zone written here is the device default, so parsing it back yields the same
            // instant to the second.
            SimpleDateFormat outputFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            dateStr = outputFormatter.format(date);
            inputFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            date = inputFormatter.parse(dateStr);
        } catch (Exception exception) {
            // Keep the last successfully parsed date
        }
        return date;
    }

    /**
     * Returns "+N" when arrival falls N calendar days after departure, and "" on the same day or
     * on any exception. Both inputs are cut to their date part first, so a departure late in the
     * evening with an arrival early the next morning gives "+1", even though fewer than 24 hours
     * pass.
     */
    public static String getDayOffset(String depDateStr, String arrDateStr) {
        String depDate = "";
        try {
            depDate = reformatDate(depDateStr, "dd MMM yyyy HH:mm", "dd MMM yyyy");
            String arrDate = reformatDate(arrDateStr, "dd MMM yyyy HH:mm", "dd MMM yyyy");
            // Parse date strings to Date objects
            Date start = parseDateSafe(depDate, "dd MMM yyyy");
            Date end = parseDateSafe(arrDate, "dd MMM yyyy");
            // Calculate the difference in milliseconds
            long diffInMilliseconds = end.getTime() - start.getTime();
            // Convert difference in milliseconds to difference in days
            long millisecondsInDay = 1000 * 60 * 60 * 24;
            // Both values are local midnights. Rounding turns the millisecond gap into whole
            // days: a 48-hour gap gives 2, and so does a 47-hour gap across a daylight-saving
            // change.
            long differenceInDays = Math.round((double) diffInMilliseconds / millisecondsInDay);
            // A zero difference gives an empty label, so same-day arrivals show no suffix.
            if (String.valueOf(differenceInDays).equals("0")) {
                depDate = "";
            } else {
                depDate = "+" + String.valueOf(differenceInDays);
            }
        } catch (Exception e) {
            return "";
        }
        return depDate;
    }

    /**
     * Parses with the given pattern in Locale.US. On a ParseException it prints the stack trace
     * and returns null, so callers must check for null.
     */
    public static Date parseDateOrNull(String dateStr, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        try {
            Date date = dateFormat.parse(dateStr);
            System.out.println(date);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same parse as parseDateOrNull, but on any failure it returns the current time instead of
     * null. A caller therefore cannot tell a failed parse from a parse that yields "now".
     */
    public static Date parseDateSafe(String dateStr, String format) {
        Date date = new Date();

        try {
            // Create a SimpleDateFormat to parse input date string
            SimpleDateFormat inputFormatter = new SimpleDateFormat(format, Locale.US);
            date = inputFormatter.parse(dateStr);
        } catch (Exception exception) {
            // Fall back to the current date
        }
        return date;
    }

    /**
     * Moves the date back by days calendar days in the device time zone. A negative value moves it
     * forward.
     */
    public static Date subtractDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    /**
     * Turns a carrier string into a JSON array of two-letter codes. The "@" separator splits
     * multiple entries, each entry is cut to its first two characters, and "ALL" is left out. For
     * example, "AB@ALL@CDX" gives ["AB","CD"], and "ALL" alone gives an empty array.
     */
    public static JSONArray getCarrierCodes(String carriers, String type) {
        JSONArray carrierArray = new JSONArray();
        if (carriers.contains("@")) {
            String[] CarriersCodeArray = carriers.split("@");
            for (int itr = 0; itr < CarriersCodeArray.length; itr++) {
                if (!CarriersCodeArray[itr].equals("ALL")) {
                    if (CarriersCodeArray[itr].length() > 2) {
                        carrierArray.put(CarriersCodeArray[itr].substring(0, 2));
                    } else {
                        carrierArray.put(CarriersCodeArray[itr]);
                    }
                }
            }
        } else {
            if (!carriers.equals("ALL")) {
                if (carriers.length() > 2) {
                    carrierArray.put(carriers.substring(0, 2));
                } else {
                    carrierArray.put(carriers);
                }
            }
        }
        return carrierArray;
    }

    /**
     * Moves the date back by the given number of hours. Calendar.add rolls over into earlier days
     * when needed.
     */
    public static Date subtractHours(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, -hours);
        return calendar.getTime();
    }

    /**
     * Returns the last character of fareType, such as "C" for "XYZC". It defaults to "N" when
     * fareType is "ALL" (any case), contains "@", or is two characters or shorter.
     */
    public static String getFareClassCode(String fareType) {
        String fareTypeValue = "N";
        if (!fareType.toUpperCase(Locale.ROOT).equals("ALL") && !fareType.contains("@") && fareType.length() > 2) {
            fareTypeValue = String.valueOf(fareType.charAt(fareType.length() - 1));
        }
        return fareTypeValue;
    }

    /**
     * Wraps a Date in a Calendar set to the device's default time zone and locale.
     */
    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Concatenates every run of ASCII letters and drops everything else, so "AB 123 CD" gives
     * "ABCD". Accented letters are not matched.
     */
    public static String extractLetters(String message) {
        String pattern = "[a-zA-Z]+";
        Pattern ptnFltName = Pattern.compile(pattern);
        Matcher mtcFltName = ptnFltName.matcher(message);
        StringBuilder allLetters = new StringBuilder();
        while (mtcFltName.find()) {
            allLetters.append(mtcFltName.group());
        }
        return allLetters.toString();
    }

    /**
     * Same as setupActivityWindow, but with a white status bar. Like that method, it must be
     * called before the content view is set.
     */
    public static void setupLightWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.white));
        // The light-status-bar flag switches the status-bar icons to a dark color so they stay
        // visible on the white background.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Converts a minute count to "Hh MM m": "135" gives "2h 15 m" and "65" gives "1h 05 m". Only
     * the minutes are zero-padded. Empty input gives "", and non-numeric input throws
     * NumberFormatException.
     */
    public static String formatDuration(String s) {
        String jTme = "";
        if (!s.equals("")) {
            int totalMinutes = Integer.parseInt(s);
            String m = Integer.toString(totalMinutes % 60);
            if (m.length() == 1) {
                m = "0" + m;
            }
            jTme = totalMinutes / 60 + "h " + m + " m";
        }
        return jTme;
    }

    /**
     * Returns the trimmed text between the first '(' and the first ')': "A ( B ) C" gives "B". If
     * either parenthesis is missing, or ')' comes first, the result is "".
     */
    public static String trimParenthesized(String source) {
        int start = source.indexOf('(');
        int end = source.indexOf(')');

        String result = "";
        if (start != -1 && end != -1 && start < end) {
            result = source.substring(start + 1, end);
        }
        return result.trim();
    }

    /**
     * True only when selectedDate is strictly later than fromDate, both in "dd/MM/yyyy" form. An
     * equal date, an earlier date or unparsable text gives false.
     */
    public static Boolean isDateAfter(String fromDate, String selectedDate) {

        Boolean val = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            Date date1 = sdf.parse(fromDate);
            Date date2 = sdf.parse(selectedDate);
            int result = date2.compareTo(date1);
            if (result > 0) {
                val = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return val;
    }

    //duration between two dates
    public static String formatElapsedDays(Date startDate, Date endDate) {
        // Splits the millisecond gap into whole days plus the remaining hours and minutes. For
        // example, 90,061,000 ms gives "1 days 1 hours 1 minutes"; the seconds are dropped from
        // the text.
        long diff = endDate.getTime() - startDate.getTime();
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        return diffDays + " days " + diffHours + " hours " + diffMinutes + " minutes";
    }

    /**
     * Compact form of the same breakdown. The days part is left out when it is zero, and no
     * zero-padding is used, so a 2 h 5 min gap gives "2h 5m" and 26 h gives "1d 2h 0m".
     */
    public static String formatDurationShort(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        long m = diff / (60 * 1000) % 60;
        long h = diff / (60 * 60 * 1000) % 24;
        long d = diff / (24 * 60 * 60 * 1000);
        return (d == 0 ? "" : d + "d ") + h + "h " + m + "m";
    }

    /**
     * Builds a layover label from the arrival time of one leg to the departure time of the next,
     * both in "dd MMM yyyy HH:mm", for example "3h 10m Layover at X". Unparsable times fall back
     * as described in parseDateWithZone.
     */
    public static String layoverLabel(String arrDate, String depDate, String city) {
        String dur = formatDurationShort(parseDateWithZone(arrDate, "dd MMM yyyy HH:mm"), parseDateWithZone(depDate, "dd MMM yyyy HH:mm"));
        return dur + " Layover at " + city;
    }

    /**
     * Counts occurrences and returns the highest count followed by every value that reaches it, as
     * "count [values]". ["A","B","A"] gives "2 [A]", a tie gives "1 [A, B]" in HashMap order, and
     * an empty list gives "0 []".
     */
    public static String getMostFrequent(ArrayList<String> arrayList) {
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        for (String key : arrayList) {
            hashMap.put(key, hashMap.getOrDefault(key, 0) + 1);
        }
        int maxCount = 0;
        ArrayList<String> keys = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
            // A new maximum resets the list of leaders, and an equal count adds to it.
            if (entry.getValue() > maxCount) {
                maxCount = entry.getValue();
                keys.clear();
                keys.add(entry.getKey());
            } else if (entry.getValue() == maxCount) {
                keys.add(entry.getKey());
            }
        }
        return maxCount + " " + keys;
    }

    /**
     * A direct route match returns true. Otherwise the stored "RadiousSearch" value, in the form
     * "AIR~CITY1@CITY2,AIR2~...", is searched for an airport equal to searchFrom or searchTo. The
     * first such entry decides: true only if cityCode is in its city list. Any entry without "~"
     * throws ArrayIndexOutOfBoundsException.
     */
    public static boolean matchesRadiusSearch(String fromAirport, String toAirport, String searchFrom, String searchTo, String cityCode, String radiousSearch, Context context) {

        MoneyPrefs preferenceStore = MoneyPrefs.getInstance(context);
        String radiousSearchStr = preferenceStore.getString("RadiousSearch");

        if (fromAirport.equals(searchFrom) && toAirport.equals(searchTo)) {
            return true;
        }

        if (radiousSearchStr.isEmpty()) {
            return false;
        }

        // Entries are separated by commas; inside each entry, "~" separates the airport from an
        // "@"-separated city list.
        ArrayList<String> radius = new ArrayList<>(Arrays.asList(radiousSearchStr.split(",")));

        for (int j = 0; j < radius.size(); j++) {
            String data = radius.get(j);
            String[] part = data.split("~");

            String radiousAir = part[0];
            String radiousCity = part[1];

            ArrayList<String> radiousCityList = new ArrayList<>(Arrays.asList(radiousCity.split("@")));

            // Entries for airports that match neither end of the search are skipped.
            if (!searchFrom.equals(radiousAir) && !searchTo.equals(radiousAir)) {
                continue;
            }

            // The first matching radius airport decides the result
            boolean found = false;

            for (int i = 0; i < radiousCityList.size(); i++) {
                if (radiousCityList.get(i).equals(cityCode)) {
                    found = true;
                    break;
                }
            }
            // Returns inside the loop, so later entries for the same airport are never checked.
            return found;
        }
        return false;
    }

    //Load Session
    public static boolean ensureSessionLoaded(Context context) {
        // Reloads the whole agency session when any of seven fields is empty. It returns true
        // whether or not the reload found values.
        if (agencyId.isEmpty() || username.isEmpty() || terminalId.isEmpty()
                || agentType.isEmpty() || branchId.isEmpty() || productCode.isEmpty() || currency.isEmpty()) {
            loadAgencySession(context);
        }
        return true;
    }

    /**
     * Splits on commas and trims each part: "a, b ,c" gives [a, b, c]. Trailing empty parts are
     * dropped by String.split, and an empty input gives [""].
     */
    public static ArrayList<String> splitCsv(String s) {
        ArrayList<String> result = new ArrayList<>();
        String[] parts = s.split(",");
        for (String part : parts) {
            result.add(part.trim());
        }
        return result;
    }

    //Reload the thread settings if any of them is empty
    public static boolean ensureThreadsLoaded(Context context) {
        // Reloads all ten thread settings when any one is empty, then has the calling screen
        // rebuild its airline code lists from them. The context must be a FlightSearch instance,
        // or the cast throws ClassCastException. Returns true in every case.
        if (fullThreadD.isEmpty()
                || fullThreadI.isEmpty()
                || fscCodeThreadD.isEmpty()
                || fscThreadD.isEmpty()
                || lccCodeThreadD.isEmpty()
                || lccThreadD.isEmpty()
                || fscCodeThreadI.isEmpty()
                || fscThreadI.isEmpty()
                || lccCodeThreadI.isEmpty()
                || lccThreadI.isEmpty()) {
            // Runs before loadAirlineCodeLists, so that method reads the freshly loaded settings.
            loadThreadConfig(context);
            ((FlightSearch) context).loadAirlineCodeLists();
        }
        return true;
    }

    //Load threads
    public static void loadThreadConfig(Context context) {
        MoneyPrefs preferenceStore = MoneyPrefs.getInstance(context);
        fullThreadD = preferenceStore.getString("Full_THREAD_D");
        fullThreadI = preferenceStore.getString("Full_THREAD_I");
        fscCodeThreadD = preferenceStore.getString("TKM_FSC_CODE_THREAD_D");
        fscThreadD = preferenceStore.getString("TKM_FSC_THREAD_D");
        lccCodeThreadD = preferenceStore.getString("TKM_LCC_CODE_THREAD_D");
        lccThreadD = preferenceStore.getString("TKM_LCC_THREAD_D");
        fscCodeThreadI = preferenceStore.getString("TKM_FSC_CODE_THREAD_I");
        fscThreadI = preferenceStore.getString("TKM_FSC_THREAD_I");
        lccCodeThreadI = preferenceStore.getString("TKM_LCC_CODE_THREAD_I");
        lccThreadI = preferenceStore.getString("TKM_LCC_THREAD_I");
    }

}
