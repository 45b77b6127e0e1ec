/*
 * Shows a booking's fare breakdown in a bottom sheet. The ticket amount comes from the stored
 * GrsAmt preference, meal and baggage totals come from RacDatabaseHelper, and the insurance, seat
 * and SSR rows are fixed at zero. onCreateView inflates the layout, binds and styles the views,
 * wires Done and the details layout to dismiss(), then fills every amount as en-IN currency text.
 * The total is GrsAmt plus meals plus baggage. An exception is printed, and the view is returned
 * as far as it got, or null if inflation never happened.
 */
package app.prefs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.R;

import java.text.NumberFormat;
import java.util.Locale;

public class FareDetailsSheet extends BottomSheetDialogFragment {
    Typeface robotoBold,latoBold,latoHeavy,latoRegular,robotoMedium;
    TextView paymentSummaryLabel,tckLabel,tckAmount,insureLabel,insureAmount,mealsLabel,mealsAmount,
    baggageLabel,baggageAmount,seatLabel,seatAmount,ssrLabel,ssrAmount,totalLabel,totalAmount;

    LinearLayout detailsLayout; // Parent layout; a click on it dismisses the sheet
    MoneyPrefs prefs;
    Button doneButton;
    RacDatabaseHelper fareDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View sqlView = null;
        // The single try means a failure in any step, including reading GrsAmt, leaves the
        // remaining rows unset instead of crashing the dialog.
        try
        {
            prefs = MoneyPrefs.getInstance(getContext());
            robotoBold= Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            latoBold= Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            latoHeavy= Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            latoRegular= Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            robotoMedium= Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");


            sqlView = inflater.inflate(R.layout.bottom_sheet_faredetails, container, false);
            doneButton = sqlView.findViewById(R.id.btn_done);

            // A fresh helper is created on every view creation, tied to the hosting activity.
            fareDb = new RacDatabaseHelper(getActivity());
            tckAmount = sqlView.findViewById(R.id.tck_amt);
            totalAmount = sqlView.findViewById(R.id.tot_amt);
            insureAmount = sqlView.findViewById(R.id.insure_amt);
            mealsAmount = sqlView.findViewById(R.id.meals_amt);
            baggageAmount = sqlView.findViewById(R.id.baggage_amt);
            seatAmount = sqlView.findViewById(R.id.seat_amt);
            ssrAmount = sqlView.findViewById(R.id.ssr_amt);
            detailsLayout = sqlView.findViewById(R.id.view_details);

            paymentSummaryLabel = sqlView.findViewById(R.id.h_paymt_sumry);
            tckLabel = sqlView.findViewById(R.id.h_tck_amt);
            insureLabel = sqlView.findViewById(R.id.h_insure_amt);
            mealsLabel = sqlView.findViewById(R.id.h_meals_amt);
            baggageLabel = sqlView.findViewById(R.id.h_baggage_amt);
            seatLabel = sqlView.findViewById(R.id.h_seat_amt);
            ssrLabel = sqlView.findViewById(R.id.h_ssr_amt);
            totalLabel = sqlView.findViewById(R.id.h_tot_amt);

            paymentSummaryLabel.setTypeface(robotoMedium);

            // Amount values use bold fonts and their labels use the regular font. The total value
            // uses Roboto Medium.
            tckAmount.setTypeface(latoBold);
            totalAmount.setTypeface(robotoMedium);
            insureAmount.setTypeface(latoBold);
            mealsAmount.setTypeface(latoBold);
            baggageAmount.setTypeface(latoBold);
            seatAmount.setTypeface(latoBold);
            ssrAmount.setTypeface(latoBold);

            tckLabel.setTypeface(latoRegular);
            insureLabel.setTypeface(latoRegular);
            mealsLabel.setTypeface(latoRegular);
            baggageLabel.setTypeface(latoRegular);

            seatLabel.setTypeface(latoRegular);
            ssrLabel.setTypeface(latoRegular);

            totalLabel.setTypeface(latoRegular);

            doneButton.setTypeface(latoRegular);

            // Close on Click

            doneButton.setOnClickListener(v -> dismiss()); // On click exit dialog fragment
            // Both close listeners are attached before any amount is read. If reading GrsAmt
            // throws below, the sheet can still be closed, though its amount rows stay empty.
            detailsLayout.setOnClickListener(v -> {
                // Hide on click
                dismiss();
            });


            // Show amount
            double professionalFees = Double.parseDouble(prefs.getString("GrsAmt").trim());

            // GrsAmt must hold a decimal number. Anything Double.parseDouble cannot read throws
            // before any amount row is filled, and the catch below swallows it.
            NumberFormat myFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String strTckAmt= myFormat.format(professionalFees);
            // Insurance, seat and SSR always show a zero amount, ₹0.00 in this format.
            String strInsure = myFormat.format(0);
            String strSeat = myFormat.format(0);
            String strSSR = myFormat.format(0);

            insureAmount.setText(strInsure);
            seatAmount.setText(strSeat);
            ssrAmount.setText(strSSR);

            // Meals and baggage totals come from RacDatabaseHelper by type code. A null result
            // counts as zero.
            Double intMeals = fareDb.getTotalAmountByType("MEAL");
            Double intBaggage = fareDb.getTotalAmountByType("BAG");
            // Unboxing a null Double in the sums below would throw, so missing totals are
            // defaulted here.
            if (intMeals == null) intMeals = 0.0;
            if (intBaggage == null) intBaggage = 0.0;


            String strMeals= myFormat.format(intMeals);
            String strBaggage= myFormat.format(intBaggage);
            // Example: GrsAmt 4500, meals 350.50 and baggage 0 give 4850.5, shown as ₹4,850.50.
            String strTotal = myFormat.format(intMeals+intBaggage+professionalFees);

            tckAmount.setText(strTckAmt);
            mealsAmount.setText(strMeals);
            baggageAmount.setText(strBaggage);
            totalAmount.setText(strTotal);



        }
        catch (Exception ex)
        {
            // Prints the failure. sqlView is still returned, filled up to the step that failed.
            ex.printStackTrace();
        }


        return sqlView;
    }
}
