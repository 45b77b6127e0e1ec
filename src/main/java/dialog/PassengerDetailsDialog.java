/*
 * Builds the sheet's contents once in onCreateView from prefs and the local database. It writes
 * one line per passenger summary row, then the fare and add-on totals formatted through
 * FlightUtils. Nothing refreshes while the sheet stays open.
 */
package dialog;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

/**
 * The flight booking screens' "view details" sheet: the travellers entered so far and the amount
 * payable (ticket fare "GrsAmt", plus meals, baggage and seats from the SSR tables). On the passenger
 * screen ("flightpassenger" = "T") no add-on has been chosen yet, so only the fare is shown.
 */
public class PassengerDetailsDialog extends BottomSheetDialogFragment {

    /**
     * Shows the sheet under the given tag, which getDialogTag later returns.
     */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public String getDialogTag() {
        return getTag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_passengerdetails, container, false);
        MoneyPrefs prefs = MoneyPrefs.getInstance(getActivity());
        RacDatabaseHelper db = new RacDatabaseHelper(getActivity());
        StringBuilder names = new StringBuilder();
        // Each row becomes "Title FirstName LastName (PaxType)", with newlines between rows.
        // getColumnIndexOrThrow throws if a column is missing.
        Cursor cursor = db.getFlightCheckPassengerSummary();
        while (cursor.moveToNext()) {
            names.append(names.length() == 0 ? "" : "\n").append(cursor.getString(cursor.getColumnIndexOrThrow("Title")))
                    .append(" ").append(cursor.getString(cursor.getColumnIndexOrThrow("FirstName"))).append(" ")
                    .append(cursor.getString(cursor.getColumnIndexOrThrow("LastName"))).append(" (")
                    .append(cursor.getString(cursor.getColumnIndexOrThrow("PaxType"))).append(")");
        }
        cursor.close();
        ((TextView) view.findViewById(R.id.txt_pax_names)).setText(names.length() == 0 ? prefs.getString("PCount") + " Traveller(s)" : names);
        // An empty GrsAmt counts as 0; otherwise the text is parsed as a double.
        double fare = prefs.getString("GrsAmt").isEmpty() ? 0 : Double.parseDouble(prefs.getString("GrsAmt"));
        // Add-ons are counted unless flightpassenger is "T". A fare of 5000 with meals 300, bags 0
        // and seats 200 shows a total of 5500.
        boolean addOns = !prefs.getString("flightpassenger").equals("T");
        double meals = addOns ? db.getTotalMealAmount() : 0, bags = addOns ? db.getTotalBaggageAmount() : 0,
                seats = addOns ? db.getTotalSeatAmount() : 0;
        ((TextView) view.findViewById(R.id.txt_ticket_amt)).setText(FlightUtils.formatCurrency(String.valueOf(fare)));
        ((TextView) view.findViewById(R.id.txt_meal_amt)).setText(FlightUtils.formatCurrency(String.valueOf(meals)));
        ((TextView) view.findViewById(R.id.txt_bag_amt)).setText(FlightUtils.formatCurrency(String.valueOf(bags)));
        ((TextView) view.findViewById(R.id.txt_seat_amt)).setText(FlightUtils.formatCurrency(String.valueOf(seats)));
        ((TextView) view.findViewById(R.id.txt_total_amt)).setText(FlightUtils.formatCurrency(String.valueOf(fare + meals + bags + seats)));
        // On the passenger screen the add-on rows are hidden, and their amounts are all 0, so the
        // total equals the fare.
        view.findViewById(R.id.lin_addons).setVisibility(addOns ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
