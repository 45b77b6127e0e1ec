/*
 * Fills a bottom sheet with a bus booking's seat numbers and fare figures, all read from
 * RacDatabaseHelper while onCreateView builds the view. onCreateView inflates the layout, looks up
 * every view, applies fonts loaded from assets, then formats each amount as en-IN currency text
 * and sets it on its TextView. Seat ids from a cursor are joined into one comma-separated string.
 * The Done button and the details layout both close the sheet through dismiss(). Any exception is
 * printed, and the method still returns sqlView, which is null if the failure came before or
 * during inflation.
 */
package app.prefs;

import android.database.Cursor;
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

/**
 * Bottom sheet that shows the seat numbers and fare breakdown of a bus booking, read from the
 * local RacDatabaseHelper store when the view is created.
 */
public class BusSeatFareSheet extends BottomSheetDialogFragment {
    Button doneButton;
    MoneyPrefs prefs;
    TextView seatNumber,seatLabel,paymentSummaryLabel,baseFareLabel,baseFareAmount,gstAmount,gstLabel,managementAmount,managementFeeLabel,totalAmount,totalLabel;
    Typeface robotoBold,latoBold,latoHeavy,latoRegular,robotoMedium;

    TextView hideDetails;
    LinearLayout detailsLayout; // Parent layout; a click on it dismisses the sheet
    RacDatabaseHelper fareDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View sqlView = null;
        // The single try covers font loading, inflation and every database read. A missing font
        // asset or a failing query therefore stops the filling at that step, leaving the later
        // views unstyled or empty rather than crashing the dialog.
        try
        {
            prefs = MoneyPrefs.getInstance(getContext());
            // Each font is read from the app's assets again every time the view is created.
            robotoBold= Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            latoBold= Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            latoHeavy= Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            latoRegular= Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            robotoMedium= Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
            sqlView = inflater.inflate(R.layout.bottom_sheet_bus_seat_fare, container, false);
            doneButton = sqlView.findViewById(R.id.btn_done);
            // A new RacDatabaseHelper is made per view creation, bound to the hosting activity;
            // all amounts and seat ids below come from it.
            fareDb = new RacDatabaseHelper(getActivity());
            baseFareLabel = sqlView.findViewById(R.id.h_base_fare);
            paymentSummaryLabel = sqlView.findViewById(R.id.h_paymt_sumry);
            seatLabel = sqlView.findViewById(R.id.h_seat);
            seatNumber = sqlView.findViewById(R.id.tck_seat_no);
            baseFareAmount = sqlView.findViewById(R.id.base_fare_amt);
            gstLabel = sqlView.findViewById(R.id.h_gst);
            gstAmount = sqlView.findViewById(R.id.gst_amt);
            managementFeeLabel = sqlView.findViewById(R.id.h_managem_fee);
            managementAmount = sqlView.findViewById(R.id.manage_amt);
            totalLabel = sqlView.findViewById(R.id.txt_total);
            totalAmount = sqlView.findViewById(R.id.tot_amt);
            hideDetails = sqlView.findViewById(R.id.HideDetails);
            detailsLayout = sqlView.findViewById(R.id.view_details);

            paymentSummaryLabel.setTypeface(robotoMedium);

            seatNumber.setTypeface(latoRegular);
            baseFareAmount.setTypeface(latoRegular);


            seatLabel.setTypeface(latoRegular);

            baseFareLabel.setTypeface(latoRegular);
            gstLabel.setTypeface(latoRegular);
            gstAmount.setTypeface(latoRegular);
            managementFeeLabel.setTypeface(latoRegular);
            managementAmount.setTypeface(latoRegular);
            totalLabel.setTypeface(latoRegular);
            totalAmount.setTypeface(latoBold);
            hideDetails.setTypeface(latoRegular);
            doneButton.setTypeface(latoRegular);

            // Show amount

            NumberFormat myFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

            // The base-fare row shows getTotalFare(). The en-IN currency formatter uses Indian
            // digit grouping, so 123456 is shown as ₹1,23,456.00.
            int intTotalFare = fareDb.getTotalFare() ;

            String strBasefare =  myFormat.format(intTotalFare);
            baseFareAmount.setText(strBasefare);
            int intGSTTax = fareDb.getTotalTax() ;
            int baseMarkup = fareDb.getTotalMarkup();
            // The GST row shows tax and markup added together: tax 54 and markup 20 give 74, shown
            // as ₹74.00.
            int totalDue = intGSTTax + baseMarkup;

            String strGST = myFormat.format(totalDue);
            gstAmount.setText(""+strGST);

            double gTotal = fareDb.getTotalPrice();
            int proTotal = baseMarkup + fareDb.getTotalServiceCharge();
            // The markup and the service charge are added on top of getTotalPrice(), and the int
            // cast drops any fraction. A price of 1049.75 with markup 20 and service charge 30
            // gives 1099.75, then 1099, shown as ₹1,099.00.
            int intTotal = (int) (gTotal + proTotal);
            String strTot = myFormat.format(intTotal);
            totalAmount.setText(""+strTot);

            // The management row shows only the service charge, without the markup that the total
            // also adds.
            String intTotalMgt = myFormat.format(fareDb.getTotalServiceCharge());

            managementAmount.setText("" + intTotalMgt);

            // The cursor's id column is read once per row. The cursor is closed in both branches
            // so it is released whether or not any seats exist.
            Cursor cursor = fareDb.getSeatDetailIds();
            if(cursor.getCount()!=0)
            {
                String message = "";
                try
                {
                    while (cursor.moveToNext())
                    {
                        // Each id is prefixed with a comma, so rows 12 and 13 build ",12,13".
                        message = message + ","+cursor.getString(cursor.getColumnIndex("id"));
                    }
                }
                catch(Exception ex)
                {
                    // A failure while reading rows keeps the ids joined so far. The cursor is
                    // still closed just after.
                    ex.printStackTrace();
                }
                cursor.close();
                // Dropping the first character removes the leading comma, turning ",12,13" into
                // "12,13". This is safe only when at least one id was appended.
                String output = message.substring(1);
                seatNumber.setText(output);
            }
            else
            {
                // With no rows the seat field keeps whatever text the layout gave it.
                cursor.close();
            }

            // Close on Click

            doneButton.setOnClickListener(v -> dismiss()); // On click exit dialog fragment
            detailsLayout.setOnClickListener(v -> {
                // Hide on click
                dismiss();
            });



        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        // Null if the exception came before or during inflation. Otherwise it is the view, filled
        // as far as the code got.
        return sqlView;
    }
}
