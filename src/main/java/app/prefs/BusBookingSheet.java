/*
 * Shows a bottom sheet whose one wired control takes the user to Bus_Manage_Booking, closing both
 * the sheet and its host activity. onCreateView loads four font files from assets, inflates the
 * layout and attaches the click handler inside a single try block, so any failure along the way
 * leaves the returned view null.
 */
package app.prefs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.Bus_Manage_Booking;
import com.pelrelio.android.R;

public class BusBookingSheet extends BottomSheetDialogFragment {
    MoneyPrefs prefs;
    TextView backButton;
    Typeface robotoBold, latoBold, latoHeavy, latoRegular;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            prefs = MoneyPrefs.getInstance(getContext());
            robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            rootView = inflater.inflate(R.layout.riya_bottom_bus, container, false);
            backButton = rootView.findViewById(R.id.but_bk);
            backButton.setTypeface(latoBold);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The booking screen is started before the host activity is finished and the
                    // sheet dismissed, so the launch still uses a live activity context.
                    Intent intent = new Intent(getActivity(), Bus_Manage_Booking.class);
                    startActivity(intent);
                    getActivity().finish();
                    dismiss();

                }
            });
        } catch (Exception e){
            // The exception is printed and does not propagate; rootView keeps whatever value it
            // had reached, which is null if inflation never completed.
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
        return rootView;
    }
}
