/*
 * Shows a fare breakdown in a bottom sheet. onCreateView inflates the layout, finds six amount
 * views, parses the JSON text held in sampleResponse and hands it to bindFares, then wires two
 * controls that close the sheet. bindFares walks the PDT array, formats each entry's BAMT, TAMT
 * and GAMT amounts as en-IN currency and writes them into the six views. Because every entry
 * writes the same views, the last entry's amounts are the ones left on screen. The views must be
 * found before bindFares runs, since it writes to them directly.
 */
package app.train.booking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareDialog extends BottomSheetDialogFragment {

    LinearLayout viewDetailsLayout, doneButton;
    TextView ticketFareView, irctcFeesView, agentChargeView, pgChargeView, insuranceView, totalView;
    RacDatabaseHelper fareCalculator;
    Typeface latoBold, latoHeavy, robotoBold, latoRegular, robotoMedium;
    MoneyPrefs sessionStore;
    /**
     * JSON text with an STU object and a PDT array of two entries; only PDT and each entry's BAMT,
     * TAMT and GAMT are read, and both entries carry 500, 18 and 618.
     */
    String sampleResponse = "{\"STU\":{\"RSC\":\"1\",\"ERR\":\"\",\"SEQ\":\"12204\"},\"PDT\":[{\"PNR\":\"2822270669\",\"TID\":\"200000071215744\",\"TNO\":\"12312\",\"TNA\":\"KALKA MAIL\",\"DEP\":\"ANDI\",\"ARR\":\"CNB\",\"JDT\":\"2021-02-26T00:00:00\",\"DTM\":\"04:58\",\"ATM\":\"14:20\",\"CLS\":\"SL\",\"QOT\":\"GN\",\"CST\":\"N\",\"STS\":\"CNF\",\"CTS\":\"CNF\",\"PRN\":\"1\",\"PAX\":\"\",\"GEN\":\"M\",\"AGE\":\"34\",\"NAM\":\"JOHN DOE\",\"CID\":\"S2\",\"BNO\":\"41\",\"BCD\":\"LB\",\"BKS\":\"CNF\",\"BSI\":\"1\",\"CBN\":\"41\",\"CCI\":\"S2\",\"CSI\":\"1\",\"CBC\":\"LB\",\"MLS\":\"N\",\"SCT\":\"N\",\"BAMT\":\"500\",\"TAMT\":\"18\",\"GAMT\":\"618\",\"BDT\":\"2021-01-29T16:54:17\"},{\"PNR\":\"2822270669\",\"TID\":\"200000071215744\",\"TNO\":\"12312\",\"TNA\":\"KALKA MAIL\",\"DEP\":\"ANDI\",\"ARR\":\"CNB\",\"JDT\":\"2021-02-26T00:00:00\",\"DTM\":\"04:58\",\"ATM\":\"14:20\",\"CLS\":\"SL\",\"QOT\":\"GN\",\"CST\":\"N\",\"STS\":\"CNF\",\"CTS\":\"CNF\",\"PRN\":\"2\",\"PAX\":\"\",\"GEN\":\"M\",\"AGE\":\"23\",\"NAM\":\"JANE ROE\",\"CID\":\"S2\",\"BNO\":\"42\",\"BCD\":\"MB\",\"BKS\":\"CNF\",\"BSI\":\"1\",\"CBN\":\"42\",\"CCI\":\"S2\",\"CSI\":\"1\",\"CBC\":\"MB\",\"MLS\":\"N\",\"SCT\":\"N\",\"BAMT\":\"500\",\"TAMT\":\"18\",\"GAMT\":\"618\",\"BDT\":\"2021-01-29T16:54:17\"}]}";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * All setup sits in one try. On any exception the error is printed and whatever view exists is
     * returned, which is null if the failure comes before inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        try {
            sessionStore = MoneyPrefs.getInstance(getContext());
            robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(getActivity().getAssets(),"Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getActivity().getAssets(),"Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getActivity().getAssets(),"Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
            // attachToRoot is false because the fragment's container attaches the returned view
            // itself.
            view = inflater.inflate(R.layout.bottomsheet_faredetails_train, container, false);

            doneButton = view.findViewById(R.id.btn_done);
            fareCalculator = new RacDatabaseHelper(getActivity());

            ticketFareView = view.findViewById(R.id.ticket_fare);
            irctcFeesView = view.findViewById(R.id.irctc_fees);
            agentChargeView = view.findViewById(R.id.agent_charge);
            pgChargeView = view.findViewById(R.id.pg_charge);
            insuranceView = view.findViewById(R.id.travel_insurance);
            totalView = view.findViewById(R.id.tot_amt);
            viewDetailsLayout = view.findViewById(R.id.view_details);

            String response = sampleResponse;
            new StringBuilder().append("==========").append(response);
            // Only JSONException is caught here, so a malformed response still lets the close
            // listeners below be set. A NumberFormatException from bindFares is not caught here;
            // it jumps to the outer catch and skips both listeners.
            try {
                JSONObject jsonObject = new JSONObject(response);

                new StringBuilder().append("\\\\\\\\\\").append(jsonObject.toString());

                bindFares(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This layout and the done button both just dismiss the sheet.
            viewDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }

        return view;
    }

    /**
     * Throws JSONException if PDT or an amount key is missing; views already written for earlier
     * entries keep their text.
     */
    public void bindFares(JSONObject jsonObject) throws JSONException {
        new StringBuilder().append("-----").append(jsonObject.toString());
        new StringBuilder().append("-----").append(jsonObject.length());
        JSONArray jsonArray = jsonObject.getJSONArray("PDT");
        for (int i = 0;i < jsonArray.length(); i++){
            // The parameter is reused to hold the current entry, since the outer object is not
            // needed once PDT has been read.
            jsonObject = jsonArray.getJSONObject(i);

            String baseAmount = jsonObject.getString("BAMT");
            String transactionAmount = jsonObject.getString("TAMT");
            String totalAmount = jsonObject.getString("GAMT");

            // The second trio reads the same three keys as the first, so pgAmount equals
            // baseAmount, taxAmount equals transactionAmount and travelInsuranceAmount equals
            // totalAmount.
            String pgAmount = jsonObject.getString("BAMT");
            String taxAmount = jsonObject.getString("TAMT");
            String travelInsuranceAmount = jsonObject.getString("GAMT");

            // parseDouble throws NumberFormatException for text that is not a number, such as an
            // empty amount.
            double d1 = Double.parseDouble(String.valueOf(baseAmount));
            double d2 = Double.parseDouble(String.valueOf(transactionAmount));
            double d3 = Double.parseDouble(String.valueOf(totalAmount));

            double d4 = Double.parseDouble(String.valueOf(pgAmount));
            double d5 = Double.parseDouble(String.valueOf(taxAmount));
            double d6 = Double.parseDouble(String.valueOf(travelInsuranceAmount));

            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

            String ta = numberFormat.format(d1);
            String tf = numberFormat.format(d2);
            String tamt = numberFormat.format(d3);

            String pa = numberFormat.format(d4);
            String tax = numberFormat.format(d5);
            String tra = numberFormat.format(d6);

            new StringBuilder().append("---").append(tra);

            // Traced with sampleResponse: ticketFareView and pgChargeView show 500, irctcFeesView
            // and insuranceView show 18, and agentChargeView and totalView show 618, all in
            // currency form. The second entry then overwrites the first with the same values.
            ticketFareView.setText(ta);
            irctcFeesView.setText(tf);
            agentChargeView.setText(tamt);
            pgChargeView.setText(pa);
            insuranceView.setText(tax);
            totalView.setText(tra);
        }
    }
}
