/*
 * Shows a bottom sheet menu of four text buttons, each of which starts one app screen and then
 * closes the sheet. onCreateView does all the work: it reads the prefs instance and the asset
 * fonts, inflates the menu layout, finds the buttons, gives them the Lato Bold font and attaches
 * their click listeners. The login button also clears the current task so the login screen starts
 * fresh.
 */
package app.prefs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.BookedHistoryActivity;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.R;
import com.pelrelio.android.ViewPNRActivity;

public class BookingMenuSheet extends BottomSheetDialogFragment {


    Typeface robotoBoldFont, latoBoldFont, latoHeavyFont, latoRegularFont;
    TextView backButton, loginButton, viewPnrButton, homeButton;
    MoneyPrefs sessionPrefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {


        View rootView = null;
        // Any failure in this block, such as a missing font asset or layout id, is caught below;
        // rootView is then null if inflation never ran, or a view with only some listeners
        // attached.
        try {
            sessionPrefs = MoneyPrefs.getInstance(getContext());
            // getActivity() must be non-null here, so the sheet has to be attached to an activity
            // before its view is created.
            robotoBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            latoBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            latoHeavyFont = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            latoRegularFont = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.riya_flig_botsht_mnu, container, false);


            backButton = (TextView) rootView.findViewById(R.id.but_bk);
            viewPnrButton = (TextView) rootView.findViewById(R.id.but_vp);
            loginButton = (TextView) rootView.findViewById(R.id.but_lg);
            homeButton = (TextView) rootView.findViewById(R.id.but_home);

            backButton.setTypeface(latoBoldFont);
            viewPnrButton.setTypeface(latoBoldFont);
            homeButton.setTypeface(latoBoldFont);
            loginButton.setTypeface(latoBoldFont);


            // Every listener requests its screen first and calls dismiss() afterwards, so the
            // sheet closes only once the launch has been asked for.
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent riya_flig_home_intent = new Intent(getActivity(), Home_pelrelio.class);
                    startActivity(riya_flig_home_intent);
                    dismiss();
                }
            });

            // The button held in backButton opens BookedHistoryActivity.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent Book_history_Activity = new Intent(getActivity(), BookedHistoryActivity.class);
                    startActivity(Book_history_Activity);
                    dismiss();
                }
            });
            viewPnrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent view_pnr_Activity = new Intent(getActivity(), ViewPNRActivity.class);
                    startActivity(view_pnr_Activity);
                    dismiss();
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent Login = new Intent(getActivity(), Login.class);
                    // setFlags replaces any flags already on the intent; CLEAR_TASK together with
                    // NEW_TASK then empties the current task and starts Login as its new root, so
                    // Back from the login screen does not return to the booking screens.
                    Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Login);
                    dismiss();
                }
            });

        } catch (Exception ex) {
            // The stack trace is the only report of the failure, and the caller still receives
            // rootView as it stands.
            ex.printStackTrace();
        }
        return rootView;
    }
}
