/*
 * Shows a fixed agent declaration screen. It loads fonts from the app's assets, inflates the
 * layout, styles the heading, declaration and agree button, and fills in the declaration text in
 * code. Pressing agree only performs a back navigation on the host activity, so nothing is stored
 * or sent to record the agreement. All setup sits in one try block, so a failure anywhere leaves
 * the screen partly set up or absent instead of crashing.
 */
package app.print;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

public class TrainAcknowledgementFragment extends Fragment {

    MoneyPrefs sessionHelper;
    /**
     * Created from asset files each time onCreateView runs and not shared between fragment
     * instances.
     */
    Typeface latoBold, robotoBold, latoHeavy, latoRegular, robotoMedium;

    /**
     * Adds nothing beyond the base behaviour; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts as null so the method still has a value to return when an exception fires before
        // inflation.
        View rootView = null;
        try {
            sessionHelper = MoneyPrefs.getInstance(getContext());
            // Any exception from font loading happens before inflation, so the method then returns
            // null.
            robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.frag_train_acknwolegment, container, false);
            final TextView declText = (TextView) rootView.findViewById(R.id.tct_agrew);

            final TextView headText = (TextView) rootView.findViewById(R.id.h_paymt_sumry);
            final Button agreeBut = (Button) rootView.findViewById(R.id.btn_agree);

            // Only the heading uses the bold Lato face, while the button gets Roboto Medium and
            // the declaration Lato Regular.
            headText.setTypeface(latoBold);

            // Back navigation is the only effect of agreeing, so whatever screen lies beneath
            // decides what happens next.
            agreeBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainAcknowledgementFragment.this.getActivity().onBackPressed();
                }
            });

            agreeBut.setTypeface(robotoMedium);
            declText.setTypeface(latoRegular);
            declText.setText("1. I am an IRCTC Authorised Retail Service Provider (RSP) and am allowed to book Railway eTickets for my customer as per IRCTC Rules.\n" +
                    "\n" +
                    "2. I provide Reserved Rail e-Ticketing Service to my customers using Web Portal/Mobile App of my Principal Service Provider (PSP) which is in turn connected to IRCTC. (in case of Web Service B2B Principal Service Provider) and use the payment wallet maintained with my Principal Service Provider for booking Reserved Rail e-tickets for customers. or I have been provided Agent Login direct to IRCTC Platform www.irctc.co.in/agent and IRCTC Rail Connect Mobile App by our Principal Service Provider (PSP) and use the payment wallet maintained with my Principal Service Provider or the Payment System of IRCTC (as the choice opted by my PSP) for booking Reserved Rail e-tickets for customers.\n" +
                    "\n" +
                    "3. I am aware and agree that the Agents are not allowed to book the Railway e-Tickets during Opening ARP and Opening Tatkal tickets every day for their customers under the directives of Railway Ministry subject to changes from time to time and I will not make use of the services using www.irctc.co.in and/or Mobile App during restricted time, whether directly or indirectly, using Personal User ID and personal payment options like Net Banking, Credit Card, Debit Card or Pre-paid Cash Card allowed on the IRCTC Website/Mobile Apps.\n" +
                    "\n" +
                    "4. I hereby declare and agree that I will not create Personal User IDs on IRCTC Platform (Website www.irctc.co.in and IRCTC Rail Connect Mobile Apps), as a passenger and book the tickets for my customer and make commercial use of the IRCTC Platform made for end customers for self use, particularly during agent restricted time for Opening ARP and Opening Tatkal every day.\n" +
                    "\n" +
                    "5. Further, I confirm and agree that I will not use any illegal software automating the bookings through IRCTC Platform (Website and Mobile Apps) and Web services also. No morphing of software is allowed without the permission of IRCTC.\n" +
                    "\n" +
                    "6. I further declare that I will abide by the existing as well future \u201cRules and Regulations\u201d and the guidelines announced by IRCTC/Ministry of Railways from time to time as well as terms of ONLINE DECLARATION BY THE RETAIL SERVICE PROVIDER (RSP) BEFORE LOGIN AUTHENTICATION agreement executed with my Principal Service Provider. I hereby further declare and agree that I will not violate any of the said terms and guidelines at any time during tenure of my agreement with my Principal Service Provider (PSP) and Terms of Use of Railway Service\n" +
                    "\n" +
                    "7. I am aware that IRCTC can impose penalty on the Principal Service Provider (PSP) depending on the nature of the offence / irregularity committed by the Principal Service Provider(PSP) himself / by the Retail Service Provider(RSPs) appointed by the PSP, as per the penalty provisions stipulated in the Rules and Regulations for Service Providers.\n" +
                    "\n" +
                    "8. I am also aware that the IRCTC authorities and Principal Service Provider (PSP) are authorized to take legal action including criminal proceedings, termination of Railway e-Ticketing service and deactivate/Blacklist immediately on noticing the unauthorized use of IRCTC Platform or Principal Service Provider Portal/Mobile App as the case may be, by violating the rules.\n" +
                    "\n" +
                    "9. I am also aware that once my registration is terminated either by IRCTC or Principal Service Provider, I am not eligible for re-registration whether on my name or family members, friends, directly or indirectly, through any other Principal Service Provider of IRCTC at any time in future, unless registration is specifically permitted by IRCTC. IRCTC publish the list of Blacklisted Retail Service Providers (RSPs) on IRCTC web portal www.irctc.co.in/agent (List of Blacklist ) Anyone attempting the re-registration either directly or indirectly will be liable to criminal proceeding and/or financial penalties as prescribed by IRCTC.\n" +
                    "\n");
        } catch (Exception ex) {
            // The failure is only printed, and the caller receives the view as far as it got, or
            // null.
            ex.printStackTrace();
        }

        // May be null, or a view whose styling stopped partway if an exception fired after
        // inflation.
        return rootView;
    }

}
