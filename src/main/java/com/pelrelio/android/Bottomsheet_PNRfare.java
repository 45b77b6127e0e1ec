/*
 * Shows a PNR's fare breakdown in a bottom sheet. onCreateView inflates the layout, finds the
 * amount and label views, applies fonts from the app assets, and then reads a JSON string saved
 * under "PNRDetails" in MoneyPrefs. It hands that string to bindFares, which fills the amount
 * views. bindFares writes into fields that onCreateView assigns, so it can only run after those
 * lookups. Tapping either the view-details row or the done button closes the sheet.
 */
package com.pelrelio.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Bottomsheet_PNRfare extends BottomSheetDialogFragment {
    /**
     * Typefaces are created from asset files in onCreateView. Only the Lato bold, Lato regular and
     * Roboto medium ones are applied to views.
     */
    Typeface robotoBoldFont,
            latoRegularFont,latoHeavyFont,latoBoldFont,robotoMediumFont;
    LinearLayout viewDetailsLayout,doneButton;
    /**
     * Value views that bindFares writes formatted amounts into.
     */
    TextView basicAmount,
            mealsAmount,
            baggageAmount,
            serviceAmount,
            earningsAmount,
            taxAmount, netAmount,seatAmount;
    /**
     * Caption views that only receive a typeface. totalAmount, although declared in this group, is
     * bound to tot_amt and shows the gross total.
     */
    TextView basicLabel,
            mealsLabel,
            baggageLabel,seatLabel,
            serviceLabel,
            earningsLabel,
            taxLabel, netLabel,totalAmount;
    RacDatabaseHelper fareHelper;
    /**
     * Source of the saved fare JSON that onCreateView reads.
     */
    MoneyPrefs pnrStore;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // Formats the fare breakdown as Indian rupee amounts and shows it.
    public void bindFares(JSONObject PNRFares) throws JSONException {
        String total_amount, bas,tax,baggage,mealAmount,seatamt,service,net,earnings;
        // Each key must be present, or getString throws JSONException and none of the views below
        // are updated.
        total_amount=PNRFares.getString("GrossAmount");
        bas=PNRFares.getString("TotalBasic");
        tax=PNRFares.getString("TotalTax");
        baggage=PNRFares.getString("BaggAmount");
        mealAmount=PNRFares.getString("MealAmount");
        service=PNRFares.getString("ServiceCharge");
        net=PNRFares.getString("NetAmount");
        earnings=PNRFares.getString("GrossComm");
        seatamt=PNRFares.getString("SeatAmount");
        // A value that is not numeric makes parseDouble throw NumberFormatException. That
        // exception is not a JSONException, so it passes the inner catch in onCreateView and lands
        // in the outer catch.
        double total_amt=Double.parseDouble(String.valueOf(total_amount));
        double bas_fare_amt=Double.parseDouble(String.valueOf(bas));
        double tax_fare_amt=Double.parseDouble(String.valueOf(tax));
        double baggage_fare_amt=Double.parseDouble(String.valueOf(baggage));
        double mealAmount_fare_amt=Double.parseDouble(String.valueOf(mealAmount));
        double service_fare_amt=Double.parseDouble(String.valueOf(service));
        double net_fare_amt=Double.parseDouble(String.valueOf(net));
        double earnings_fare_amt=Double.parseDouble(String.valueOf(earnings));
        double seatAmt=Double.parseDouble(String.valueOf(seatamt));



        // The en-IN currency format prints the rupee sign, lakh-style grouping and two decimals.
        // For example, 123456.5 becomes ₹1,23,456.50. One formatter instance is reused for all
        // nine amounts.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en","IN"));
        String totalString = formatter.format(total_amt);
        String bas_amt = formatter.format(bas_fare_amt);
        String tax_amt = formatter.format(tax_fare_amt);
        String baggage_amt = formatter.format(baggage_fare_amt);
        String mealAmt = formatter.format(mealAmount_fare_amt);
        String serviceAmt = formatter.format(service_fare_amt);
        String netAmt=formatter.format(net_fare_amt);
        String earningsAmt = formatter.format(earnings_fare_amt);
        String s_amt = formatter.format(seatAmt);
        // Assigning the text only after every value has parsed means the sheet never shows a
        // partly updated breakdown.
        totalAmount.setText(totalString);
        basicAmount.setText(bas_amt);
        taxAmount.setText(tax_amt);
        baggageAmount.setText(baggage_amt);
        mealsAmount.setText(mealAmt);
        serviceAmount.setText(serviceAmt);
        netAmount.setText(netAmt);
        earningsAmount.setText(earningsAmt);
        seatAmount.setText(s_amt);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView starts as null, so the final return gives null if inflating the layout fails.
        // If a later step fails, it gives the partly set-up view.
        View rootView = null;
        try{
            pnrStore = MoneyPrefs.getInstance(getContext());
            robotoBoldFont = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Bold.ttf");
            latoBoldFont = Typeface.createFromAsset(getActivity().getAssets(),"Lato-Bold.ttf");
            latoHeavyFont = Typeface.createFromAsset(getActivity().getAssets(),"Lato-Heavy.ttf");
            latoRegularFont = Typeface.createFromAsset(getActivity().getAssets(),"Lato-Regular.ttf");
            robotoMediumFont = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Medium.ttf");
            // Inflating with attachToRoot false leaves it to the dialog fragment to attach the
            // view.
            rootView = inflater.inflate(R.layout.activity_bottomsheet__pnrfare, container, false);
            doneButton = rootView.findViewById(R.id.btn_done);
            fareHelper = new RacDatabaseHelper(getActivity());
            basicAmount =rootView.findViewById(R.id.bas_amt);
            mealsAmount = rootView.findViewById(R.id.meals_amt);
            baggageAmount = rootView.findViewById(R.id.baggage_amt);
            seatAmount = rootView.findViewById(R.id.seat_amt);
            serviceAmount = rootView.findViewById(R.id.serv_amt);
            netAmount = rootView.findViewById(R.id.net_amt);
            taxAmount = rootView.findViewById(R.id.tax_amt);
            earningsAmount = rootView.findViewById(R.id.earn_amt);
            totalAmount = rootView.findViewById(R.id.tot_amt);
            viewDetailsLayout = rootView.findViewById(R.id.view_details);
            basicLabel = rootView.findViewById(R.id.h_bas_amt);
            taxLabel = rootView.findViewById(R.id.h_tax_amt);
            mealsLabel = rootView.findViewById(R.id.h_meals_amt);
            baggageLabel = rootView.findViewById(R.id.h_baggage_amt);
            seatLabel = rootView.findViewById(R.id.h_seat_amt);
            serviceLabel = rootView.findViewById(R.id.h_serv_amt);
            netLabel = rootView.findViewById(R.id.h_net_amt);
            earningsLabel = rootView.findViewById(R.id.h_earn_amt);

            // The total uses the medium weight and each other amount uses Lato bold, which sets
            // them apart from the regular-weight captions.
            totalAmount.setTypeface(robotoMediumFont);
            basicAmount.setTypeface(latoBoldFont);
            mealsAmount.setTypeface(latoBoldFont);
            baggageAmount.setTypeface(latoBoldFont);
            seatAmount.setTypeface(latoBoldFont);
            serviceAmount.setTypeface(latoBoldFont);
            earningsAmount.setTypeface(latoBoldFont);
            taxAmount.setTypeface(latoBoldFont);
            netAmount.setTypeface(latoBoldFont);
            basicLabel.setTypeface(latoRegularFont);
            taxLabel.setTypeface(latoRegularFont);
            mealsLabel.setTypeface(latoRegularFont);
            baggageLabel.setTypeface(latoRegularFont);
            seatLabel.setTypeface(latoRegularFont);
            serviceLabel.setTypeface(latoRegularFont);
            netLabel.setTypeface(latoRegularFont);
            earningsLabel.setTypeface(latoRegularFont);
            String savedFare;
            // This is the JSON text that bindFares expects, with keys such as GrossAmount,
            // TotalBasic and SeatAmount.
            savedFare=pnrStore.getString("PNRDetails");
            JSONObject jsonFare = null;
            try {
                // A malformed string or a missing key is caught here and only printed. The sheet
                // then shows the layout's default texts, and the click listeners are still
                // attached.
                jsonFare = new JSONObject(savedFare);
                    bindFares(jsonFare);
             } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a NumberFormatException from bindFares reached the outer catch, these listeners
            // are never set.
            viewDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View m) {
                    dismiss();
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View m){dismiss();}
            });

            return rootView;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }



}
