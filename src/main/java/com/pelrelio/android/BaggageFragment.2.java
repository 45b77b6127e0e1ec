package com.pelrelio.android;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BaggageAdapter;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.prefs.StringPair;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists the baggage options for one passenger and segment, records the chosen one in
 * the local database and reports the combined meal and baggage total to the host activity.
 */
public class BaggageFragment extends Fragment {
    TextView statusText;
    MoneyPrefs sessionStore;
    String gameAmountKey = "BGA";
    String gameCodeKey = "BGC";
    String bitNumberKey = "BITN";
    String bogKey = "BOG";
    String blastSlotKey = "1";
    String keyBtxt = "BTXT";
    Cursor baggageCursor;
    String gameSlotKey = "BGS";
    RecyclerView itemList;
    List<StringPair> bagItemList;
    RecyclerView.Adapter itemAdapter;
    Double bagAmount, bagTotal;
    Cursor pendingCursor;
    String defaultCode;
    int pageIndex, rowCount;
    TotalListener totalListener;
    RacDatabaseHelper chargeCalculator;
    Dialog dialog;
    String gameDateKey = "BGD";
    String dealerKey = "BDS";
    String bagsJson, bag1Json, bag2Json, bag3Json, bag4Json, bags1Json, bags2Json, bags3Json, bag5Json, bag6Json,
            bag7Json, bag8Json, bag11Json, bag22Json, bag33Json, bag44Json, bag55Json, bag66Json, bag77Json, bag88Json, bagsSJson, bags11Json, bags22Json, bags33Json;

    ArrayList<String> bgdList;
    ArrayList<String> bgaList;
    ArrayList<String> bgcList;
    ArrayList<String> bdsList;
    ArrayList<String> bgsList;
    ArrayList<String> bitnList;
    ArrayList<String> bogList;
    ArrayList<String> btxtList;
    Button cityButton1, cityButton2, cityButton3, cityButton4, cityButton5, cityButton6, cityButton7,
            cityButton23, cityButton24, cityButton8, cityButton9, cityButton10, cityButton11, cityButton12,
            cityButton13, cityButton14, cityButton15, cityButton16, cityButton17, cityButton18, cityButton19, cityButton20, cityButton21, cityButton22;

    public void showBaggageAlert(String content) {
        dialog.setContentView(R.layout.popup_baggage_alert);
        dialog.setCancelable(false);
        Button btnSubmit = (Button) dialog.findViewById(R.id.but_agree);
        Button cancelbtn = (Button) dialog.findViewById(R.id.but_cancel);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(content);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All nine lists are filled together in loadBaggageItems, so one pageIndex must
                // point at the same option in each; an index past the end of any list throws here.
                String BGC = bgcList.get(pageIndex).trim();
                String BGA = bgaList.get(pageIndex).trim();
                String BGD = bgdList.get(pageIndex).trim();
                String psgno = sessionStore.getString("PsgNo");
                String BGS = bgsList.get(pageIndex).trim();
                String BOG = bogList.get(pageIndex).trim();
                String BITNO = bitnList.get(pageIndex).trim();
                String BDS = bdsList.get(pageIndex).trim();
                String BTXT = btxtList.get(pageIndex).trim();
                // On a round trip with SectorChk "D" the itinerary reference is stored as "0",
                // while the real BITN value is still passed as the round-trip key, so both sectors
                // are matched through rs.
                if (sessionStore.getString("ItrenTrip").equals("R") && sessionStore.getString("SectorChk").equals("D")) {
                    saveSegment(psgno, BGS, BGC, BGA, BGD, BDS, BOG, "0", BITNO);
                } else {
                    saveSegment(psgno, BGS, BGC, BGA, BGD, BDS, BOG, BITNO, BITNO);
                }
                // The baggage row is written before the totals are read back, so the per-passenger
                // sums below already include this selection.
                saveBaggage(psgno, BGS, BGA, "BAG", BITNO, BITNO);
                bagAmount = Double.valueOf(BGA);
                // This stores bagTotal, which nothing in this class assigns, so the stored text is
                // whatever an earlier caller left, "null" if nothing did.
                sessionStore.putString("A22", String.valueOf(bagTotal));
                sessionStore.putString("BaggageA1", BGA);

                new StringBuilder().append("--").append(bagAmount);
                Double baggageTotal = chargeCalculator.getTotalAmountByType("BAG");
                Double bTotal = bagTotal;
                NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                Double mealPriceBath = chargeCalculator.getMealAmountTotalByPax(sessionStore.getString("PsgNo"));
                Double baggagePriceBath = chargeCalculator.getBaggageAmountTotalByPax(sessionStore.getString("PsgNo"));
                Double totalBath = mealPriceBath + baggagePriceBath;
                String mealprice = String.valueOf(totalBath);
                // Drops the last three characters of the total's text, so "1250.75" becomes
                // "1250". A one-decimal value such as "1250.0" loses a digit as well, giving
                // "125", and a string shorter than three characters throws.
                String mealTotal = mealprice.substring(0, mealprice.length() - 3);
                System.out.println(mealTotal);
                new StringBuilder().append("").append(mealprice);
                // The session value, the label and the listener all get the untrimmed total, so
                // mealTotal is only printed.
                sessionStore.putString("TotalBagAmt", mealprice);
                statusText.setText(mealprice);
                totalListener.onTotalChanged(String.valueOf(totalBath));
                // The new adapter is only assigned to the field and never set on itemList, so the
                // visible list keeps its previous adapter.
                itemAdapter = new BaggageAdapter(bagItemList, u(), pageIndex);
                dialog.dismiss();

            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling writes nothing to the database and builds an adapter with selection 0
                // that, as above, is not attached to the list.
                itemAdapter = new BaggageAdapter(bagItemList, u(), 0);
                dialog.dismiss();
            }
        });
        // A transparent window background lets the popup layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /*for saving Baggage*/
    public void saveBaggage(String passengerNo, String segment, String amount, String postingCode, String itinRef, String rs) {
        new StringBuilder().append("==BAG=").append(passengerNo).append("===").append(segment).append("===").append(itinRef).append("===").append(postingCode);

        // Round trips look up the row by the rs key and other trips by itinRef. The delete below
        // always matches on itinRef and type "BAG", whatever postingCode was passed.
        if (sessionStore.getString("ItrenTrip").equals("R")) {
            baggageCursor = chargeCalculator.getSsrAmountByPaxSegRsType(passengerNo, segment, rs, postingCode);
        } else {
            baggageCursor = chargeCalculator.getSsrAmountByPaxSegItinType(passengerNo, segment, itinRef, postingCode);
        }

        new StringBuilder().append("==BAG=").append(baggageCursor.getCount());
        if (baggageCursor.getCount() == 0) {
            chargeCalculator.insertSsrAmount(passengerNo, segment, amount, postingCode, itinRef, rs);
            new StringBuilder().append("==BAG=").append(passengerNo).append("===").append(segment).append("===").append(itinRef).append("===").append(postingCode);
        } else {
            new StringBuilder().append("==BAG=").append(passengerNo).append("===").append(segment).append("===").append(itinRef).append("===").append(postingCode);
            chargeCalculator.deleteSsrAmountByPaxSegTypeItinref(passengerNo, segment, "BAG", itinRef);
            chargeCalculator.insertSsrAmount(passengerNo, segment, amount, postingCode, itinRef, rs);
        }
    }

    /*for saving segments */
    public void saveSegment(String pasno, String segment, String BGC, String amount, String date, String dealer, String sltcode, String itinRef, String rs) {
        if (sessionStore.getString("ItrenTrip").equals("R")) {
            pendingCursor = chargeCalculator.getBaggageByPaxSegRs(pasno, segment, rs);
        } else {
            pendingCursor = chargeCalculator.getBaggageByPaxSegItinref(pasno, segment, itinRef);
        }

        if (pendingCursor.getCount() != 0) {
            if (sessionStore.getString("ItrenTrip").equals("R")) {
                chargeCalculator.deleteBaggageByPaxRs(pasno, rs);
            }
        }
        chargeCalculator.insertBaggage(pasno, segment, BGC, amount, sltcode, dealer, date, itinRef, rs);
    }

    /*
       fill the baggage lists from the JSON array and show them
   */
    public void loadBaggageItems(JSONArray incomingJSON) {
        new StringBuilder().append("----").append(incomingJSON);
        bagItemList.clear();
        bgdList.clear();
        bgaList.clear();
        bgcList.clear();
        bdsList.clear();
        bitnList.clear();
        bgsList.clear();
        bogList.clear();
        btxtList.clear();
        for (int i = 0; i < incomingJSON.length(); i++) {
            StringPair baggage = new StringPair();
            try {
                JSONObject currentObject = incomingJSON.getJSONObject(i);
                new StringBuilder().append("----").append(i);
                // Each displayed row pairs the date value with the amount value.
                baggage.setFirst(currentObject.getString(gameDateKey));
                baggage.setSecond(currentObject.getString(gameAmountKey));

                bgdList.add(currentObject.getString(gameDateKey));
                bgaList.add(currentObject.getString(gameAmountKey));
                bgcList.add(currentObject.getString(gameCodeKey));
                bdsList.add(currentObject.getString(dealerKey));
                bgsList.add(currentObject.getString(gameSlotKey));
                bitnList.add(currentObject.getString(bitNumberKey));
                bogList.add(currentObject.getString(bogKey));
                btxtList.add(currentObject.getString(keyBtxt));

                new StringBuilder().append("----").append(currentObject.getString(gameDateKey));
                new StringBuilder().append("----").append(currentObject.getString(gameAmountKey));
                new StringBuilder().append("--ORG--").append(currentObject.getString(dealerKey));
                new StringBuilder().append("--SEGEMENT--").append(currentObject.getString(gameSlotKey));
                new StringBuilder().append("--0-iten-").append(currentObject.getString(bitNumberKey));
                new StringBuilder().append("--DES--").append(currentObject.getString(bogKey));
                defaultCode = String.valueOf(baggage);
                new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(baggage));

            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            bagItemList.add(baggage);
        }

        // blastSlotKey chooses which stored "Blastselected" index marks the preselected row. An
        // empty stored value means no selection, which is -1. A non-numeric value throws
        // NumberFormatException.
        if (blastSlotKey.equals("1")) {
            if (!sessionStore.getString("Blastselected1").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected1"));
                new StringBuilder().append("-1--").append(rowCount);
            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("2")) {
            if (!sessionStore.getString("Blastselected2").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected2"));
                new StringBuilder().append("--2-").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("3")) {
            if (!sessionStore.getString("Blastselected3").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected3"));
                new StringBuilder().append("-3--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("4")) {
            if (!sessionStore.getString("Blastselected4").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected4"));
                new StringBuilder().append("-4--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("5")) {
            if (!sessionStore.getString("Blastselected5").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected5"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("6")) {
            if (!sessionStore.getString("Blastselected6").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected6"));
                // The log prefixes from slot 6 upward repeat "-5--", so slot numbers cannot be
                // read from those log lines.
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("7")) {
            if (!sessionStore.getString("Blastselected7").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected7"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("8")) {
            if (!sessionStore.getString("Blastselected8").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected8"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("9")) {
            if (!sessionStore.getString("Blastselected9").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected9"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("10")) {
            if (!sessionStore.getString("Blastselected10").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected10"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("11")) {
            if (!sessionStore.getString("Blastselected11").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected11"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }
        if (blastSlotKey.equals("12")) {
            if (!sessionStore.getString("Blastselected12").isEmpty()) {
                rowCount = Integer.parseInt(sessionStore.getString("Blastselected12"));
                new StringBuilder().append("-5--").append(rowCount);

            } else {
                rowCount = -1;
            }
        }

        // "-1" forces no preselection. Any key outside "1" to "12" and "-1" keeps the rowCount
        // from the previous call.
        if (blastSlotKey.equals("-1")) {
            rowCount = -1;
        }

        // Only this path attaches an adapter to itemList. The ones built in the dialog handlers
        // are not shown.
        itemAdapter = new BaggageAdapter(bagItemList, u(), rowCount);
        itemList.setAdapter(itemAdapter);
    }

    /**
     * total must parse as a double, otherwise Double.valueOf throws after the label has already
     * been updated.
     */
    protected void setTotal(String total) {
        statusText.setText("" + total);
        new StringBuilder().append("--").append(total);
        bagAmount = Double.valueOf(total);
    }

    /**
     * Only turns buttons visible and never hides them, so a button shown earlier stays visible
     * after its JSON string becomes empty. Every JSON field must be non-null before this runs. The
     * order is not sequential: bags1Json to bags3Json drive buttons 6 to 8, and bags22Json and
     * bags33Json drive buttons 23 and 24.
     */
    public void showVisibleButtons() {
        if (!bagsJson.isEmpty()) {
            cityButton1.setVisibility(View.VISIBLE);
        }
        if (!bag1Json.isEmpty()) {
            cityButton2.setVisibility(View.VISIBLE);
        }
        if (!bag2Json.isEmpty()) {
            cityButton3.setVisibility(View.VISIBLE);
        }
        if (!bag3Json.isEmpty()) {
            cityButton4.setVisibility(View.VISIBLE);
        }
        if (!bag4Json.isEmpty()) {
            cityButton5.setVisibility(View.VISIBLE);
        }
        if (!bags1Json.isEmpty()) {
            cityButton6.setVisibility(View.VISIBLE);
        }
        if (!bags2Json.isEmpty()) {
            cityButton7.setVisibility(View.VISIBLE);
        }
        if (!bags3Json.isEmpty()) {
            cityButton8.setVisibility(View.VISIBLE);
        }
        if (!bag5Json.isEmpty()) {
            cityButton9.setVisibility(View.VISIBLE);
        }
        if (!bag6Json.isEmpty()) {
            cityButton10.setVisibility(View.VISIBLE);
        }
        if (!bag7Json.isEmpty()) {
            cityButton11.setVisibility(View.VISIBLE);
        }
        if (!bag8Json.isEmpty()) {
            cityButton12.setVisibility(View.VISIBLE);
        }
        if (!bag11Json.isEmpty()) {
            cityButton13.setVisibility(View.VISIBLE);
        }
        if (!bag22Json.isEmpty()) {
            cityButton14.setVisibility(View.VISIBLE);
        }
        if (!bag33Json.isEmpty()) {
            cityButton15.setVisibility(View.VISIBLE);
        }
        if (!bag44Json.isEmpty()) {
            cityButton16.setVisibility(View.VISIBLE);
        }
        if (!bag55Json.isEmpty()) {
            cityButton17.setVisibility(View.VISIBLE);
        }
        if (!bag66Json.isEmpty()) {
            cityButton18.setVisibility(View.VISIBLE);
        }
        if (!bag77Json.isEmpty()) {
            cityButton19.setVisibility(View.VISIBLE);
        }
        if (!bag88Json.isEmpty()) {
            cityButton20.setVisibility(View.VISIBLE);
        }
        if (!bagsSJson.isEmpty()) {
            cityButton21.setVisibility(View.VISIBLE);
        }
        if (!bags11Json.isEmpty()) {
            cityButton22.setVisibility(View.VISIBLE);
        }
        if (!bags22Json.isEmpty()) {
            cityButton23.setVisibility(View.VISIBLE);
        }
        if (!bags33Json.isEmpty()) {
            cityButton24.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void t0(Bundle savedInstanceState) {
        super.t0(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement TotalListener, since the dialog reports each new total
            // through it. Any other host fails at attach time with a ClassCastException that
            // carries a user-facing message.
            totalListener = (TotalListener) l();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    interface TotalListener {
        void onTotalChanged(String amount);
    }
}
