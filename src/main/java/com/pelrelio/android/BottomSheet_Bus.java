/*
 * Shows the bus bottom sheet: it inflates the layout, loads font assets and gives one button a
 * bold font. Tapping that button opens the bus manage-booking screen, finishes the host activity
 * and closes the sheet. A separate helper builds a logout confirmation dialog in code, whose Yes
 * choice opens the login screen.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheet_Bus extends BottomSheetDialogFragment
{


    Typeface RobotoBold,LatoBold,LatoHeavy,LatoMedium,LatoRegular;
    TextView BH,Logs,VP;
    MoneyPrefs sharedata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = null;
        // Every step from the preference lookup to the listener runs in one try. A missing asset
        // or view ID is therefore only logged, and the method returns whatever v held at that
        // point, which is null if inflation had not happened yet.
        try
        {
            sharedata = MoneyPrefs.getInstance(getContext());
            // Each font is read from the app's assets through getActivity(), so the sheet must
            // already be attached to an activity here.
            RobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            LatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            v = inflater.inflate(R.layout.riya_bottom_bus, container, false);

            BH=(TextView) v.findViewById(R.id.but_bk);

            BH.setTypeface(LatoBold);
            BH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The new screen is started before finish() so it launches from a still-live
                    // activity. The host is then finished so Back does not return to it, and
                    // dismiss() closes the sheet itself.
                    Intent intent = new Intent(getActivity(), Bus_Manage_Booking.class);
                    startActivity(intent);
                    getActivity().finish();
                    dismiss();

                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("----------------------FRAMGENt---------",""+e);
        }


        return v;
    }

    /**
     * Builds the dialog by hand: a title row with Logout on the left and a logo on the right, a
     * centred question below, and two buttons. setCancelable(false) makes the user pick a button
     * to leave it.
     */
    protected void customlogoutdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        LinearLayout ln = new LinearLayout(getActivity());
        ln.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout Relative_main = new RelativeLayout(getActivity());
        Relative_main.setGravity(Gravity.CENTER);

        TextView text = new TextView(getActivity());
        // This 80, the 80x80 logo size and the 25 text size set with COMPLEX_UNIT_PX are raw
        // pixels, so they do not scale with screen density.
        RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        text.setLayoutParams(params_text);
        text.setGravity(Gravity.CENTER_VERTICAL);
        params_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView text_image = new TextView(getActivity());


        text.setText("Logout");
        text.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        text_image.setBackgroundResource(R.drawable.ic_riya_logo);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

        text.setPadding(40,5, 10, 5);
        text.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams params_text_image = new RelativeLayout.LayoutParams(80,80);
        params_text_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        text_image.setLayoutParams(params_text_image);

        Relative_main.addView(text);
        Relative_main.addView(text_image);
        ln.addView(Relative_main);



        TextView msg = new TextView(getActivity());
        LinearLayout.LayoutParams params_msg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msg.setLayoutParams(params_msg);
        msg.setPadding(40,10,40,10);
        msg.setGravity(Gravity.CENTER);
        msg.setText("Do you want to Logout");
        ln.addView(msg);


        builder.setView(ln);
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // Yes sits in the negative slot and No in the positive one, so the slots, not the labels,
        // decide placement. Yes dismisses and starts Login without finishing the current activity.
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();
                Intent intent = new Intent(getActivity(), Login.class);
                startActivity(intent);


            }
        });
        builder.show();

    }


}
