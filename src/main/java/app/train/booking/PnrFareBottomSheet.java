/*
 * Shows a bottom sheet that totals six fare parts over every row of a stored PNR response and
 * displays each total as rupee currency. onCreateView loads fonts, inflates the layout and finds
 * the label and amount views. It then reads the saved response text, unwraps a JSON string nested
 * inside it and passes the parsed object to showFareDetails, which sums the charges over the rows
 * and writes them into the amount views. Tapping the details area or the done button closes the
 * sheet.
 */
package app.train.booking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnrFareBottomSheet extends BottomSheetDialogFragment {
    MoneyPrefs apiClient;
    LinearLayout btnDone;
    RacDatabaseHelper sessionManager;
    Typeface robotoBold, latoBold, latoHeavy, latoRegular, robotoMedium;
    TextView tckFareLabel, irctcFeeLabel, agentChargeLabel, pgChargeLabel,
            insuranceLabel, totalLabel;
    LinearLayout detailsLayout;
    TextView tckFareAmount, irctcFeeAmount, agentChargeAmount,
            pgChargeAmount, insuranceAmount, totalAmount;

    /**
     * Running totals kept as fields; they start at zero for each new sheet, and showFareDetails
     * adds to them without resetting, so each call builds on what earlier calls summed.
     */
    double totalTicketFare = 0.0;
    double totalTax = 0.0;
    double totalAgentCharge = 0.0;
    double totalPgCharges = 0.0;
    double totalInsurance = 0.0;
    double totalGrossFare = 0.0;

    /**
     * Needs the amount views to be found first, which onCreateView does before calling it; called
     * earlier, the setText calls would reach null fields.
     */
    public void showFareDetails(JSONObject o) throws JSONException {
        // Throws JSONException before any total changes if the key is missing or not an array; an
        // empty array leaves all six totals at zero, so zero amounts are shown.
        JSONArray jsonArray = o.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");

        // Iterate over the JSONArray
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            StringBuilder sb = new StringBuilder();
            sb.append("-----");
            sb.append(o.toString());
            sb.append("-----");
            sb.append(o.length());

            // getString also returns numeric JSON values as text, so fares sent as numbers or as
            // quoted numbers both parse below; a missing key throws JSONException.
            String ticketFare = jsonObject.getString("TICKETFARE");
            String tax = jsonObject.getString("TAX");
            String agentServiceCharge = jsonObject.getString("AGENT_SERVICE_CHARGE");
            String pgCharges = jsonObject.getString("PG_CHARGES");
            String pciInsAmt = jsonObject.getString("PCI_INS_AMT");
            String grossFare = jsonObject.getString("GROSS_FARE");

            // Double.parseDouble throws NumberFormatException on an empty or non-numeric field.
            // The inner catch in onCreateView catches it along with JSONException.
            double ticketfare = Double.parseDouble(String.valueOf(ticketFare));
            double taxx = Double.parseDouble(String.valueOf(tax));
            double agent_serv_chrg = Double.parseDouble(String.valueOf(agentServiceCharge));
            double pgchrg = Double.parseDouble(String.valueOf(pgCharges));
            double insurance_ch = Double.parseDouble(String.valueOf(pciInsAmt));
            double grssfare = Double.parseDouble(String.valueOf(grossFare));

            sb = new StringBuilder();
            sb.append("--xx-");
            sb.append(grssfare);

            // Example: two rows with TICKETFARE 500 and 250.5 give totalTicketFare 750.5. If a
            // later row fails to parse, the earlier rows stay added but nothing is shown, because
            // the views are written only after the loop.
            totalTicketFare += ticketfare;
            totalTax += taxx;
            totalAgentCharge += agent_serv_chrg;
            totalPgCharges += pgchrg;
            totalInsurance += insurance_ch;
            totalGrossFare += grssfare;

        }


        // Indian English currency format, so each total appears with the rupee symbol and two
        // decimals; for example 750.5 shows as the symbol followed by 750.50.
        NumberFormat numberFormat = java.text.NumberFormat.getCurrencyInstance(
                new java.util.Locale("en", "IN"));
        String tckFare = numberFormat.format(totalTicketFare);
        String irctcF = numberFormat.format(totalTax);
        String agentChrg = numberFormat.format(totalAgentCharge);
        String pgChrg = numberFormat.format(totalPgCharges);
        String ins = numberFormat.format(totalInsurance);
        // The TAX total goes to the second amount view and GROSS_FARE to the total view, so the
        // total shown is the summed gross fare, not the sum of the other five amounts.
        String totl = numberFormat.format(totalGrossFare);

        tckFareAmount.setText(tckFare);
        irctcFeeAmount.setText(irctcF);
        agentChargeAmount.setText(agentChrg);
        pgChargeAmount.setText(pgChrg);
        insuranceAmount.setText(ins);
        totalAmount.setText(totl);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle bundle) {
        // Stays null if anything throws before inflation, and then the fragment gets no view; once
        // the layout is inflated, it is returned even if a later step throws.
        View inflate = null;
        try {
            apiClient = MoneyPrefs.getInstance(getContext());
            // onCreateView runs while the fragment is attached, so getActivity() gives the host
            // activity whose assets hold the fonts.
            robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

            inflate = layoutInflater.inflate(R.layout.activity_bottomsheet_pnrtrainfare, container, false);
            btnDone = inflate.findViewById(R.id.btn_done);
            sessionManager = new RacDatabaseHelper(getActivity());


            tckFareLabel = inflate.findViewById(R.id.h_tck_far);
            irctcFeeLabel = inflate.findViewById(R.id.h_irctc_fee);
            agentChargeLabel = inflate.findViewById(R.id.h_agent_chrg);
            pgChargeLabel = inflate.findViewById(R.id.h_pg_chrg);
            insuranceLabel = inflate.findViewById(R.id.h_insurance_pre);
            totalLabel = inflate.findViewById(R.id.h_tot_amount);
            detailsLayout = inflate.findViewById(R.id.view_details);


            tckFareAmount = inflate.findViewById(R.id.amt_tct);
            irctcFeeAmount = inflate.findViewById(R.id.amt_irctc);
            agentChargeAmount = inflate.findViewById(R.id.amt_agent);
            pgChargeAmount = inflate.findViewById(R.id.amt_pg);
            insuranceAmount = inflate.findViewById(R.id.amt_insurance);
            totalAmount = inflate.findViewById(R.id.amt_tot);

            totalAmount.setTypeface(latoBold);
            insuranceAmount.setTypeface(latoBold);
            pgChargeAmount.setTypeface(latoBold);
            agentChargeAmount.setTypeface(latoBold);
            irctcFeeAmount.setTypeface(latoBold);
            tckFareAmount.setTypeface(latoBold);
            totalLabel.setTypeface(latoRegular);
            insuranceLabel.setTypeface(latoRegular);
            pgChargeLabel.setTypeface(latoRegular);
            agentChargeLabel.setTypeface(latoRegular);
            irctcFeeLabel.setTypeface(latoRegular);
            tckFareLabel.setTypeface(latoRegular);


            // Reads the PNR response stored under "TrainPnrResponce" (key spelled as stored). A
            // missing or malformed value, or a non-numeric fare field, is caught below, so the
            // sheet still shows with empty amounts and working buttons.
            try {
                // The stored value is a JSON object whose FetchTrain_View_PnrResult.Result field
                // is itself JSON held as a string, so it is parsed twice: once for the outer
                // object and once for the inner text.
                JSONObject resultJson = new JSONObject(apiClient.getString("TrainPnrResponce"));
                String jsonString = resultJson.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
                JSONObject o = new JSONObject(jsonString);
                StringBuilder sb = new StringBuilder();
                sb.append("\\\\\\\\\\");
                sb.append(o.toString());
                showFareDetails(o);


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Tapping the details area closes the sheet the same way as the done button.
            detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            // Errors here only print a stack trace; the method still returns whatever view was
            // inflated.
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(e);
        }
        return inflate;
    }
}
