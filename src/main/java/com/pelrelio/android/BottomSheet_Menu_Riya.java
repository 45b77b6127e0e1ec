/*
 * Bottom-sheet menu with four text entries, each of which starts another activity and then
 * dismisses the sheet. onCreateView fetches the preferences singleton, loads typefaces from the
 * activity's assets, inflates the menu layout, finds the four TextViews, applies the bold face and
 * wires one click listener per entry. All of that runs inside one try block, so a failure at any
 * step is logged and the view built so far, possibly null, is returned. The logout entry clears
 * the back stack before opening Login, while customlogoutdialog builds a confirmation dialog in
 * code that opens Login without those flags.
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

public class BottomSheet_Menu_Riya extends BottomSheetDialogFragment {
    /**
     * Menu entries bound in onCreateView; they stay null if setup throws before they are found.
     */
    TextView Hom,BH,VP,Logs;
    /**
     * Loaded from asset files in onCreateView; all four menu entries use the bold face.
     */
    Typeface RobotoBold,LatoRegular,LatoBold,LatoHeavy,LatoMedium;
    MoneyPrefs sharedata;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate the sheet
     * after a configuration change.
     */
    public BottomSheet_Menu_Riya() {


    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = null;

        try {


            sharedata = MoneyPrefs.getInstance(getContext());
            // getActivity() must be non-null here; if a font file is missing, createFromAsset
            // throws before inflation, so the method returns a null view.
            RobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            LatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");

            // Inflated without attaching, because the dialog fragment adds the returned view
            // itself.
            v = inflater.inflate(R.layout.riya_flig_botsht_mnu, container, false);

            // The casts assume these ids exist as TextViews in the layout; a missing id yields
            // null, the setTypeface calls then throw into the outer handler, and the already
            // inflated view is still returned.
            BH=(TextView)v.findViewById(R.id.but_bk);
            VP=(TextView)v.findViewById(R.id.but_vp);
            Logs=(TextView)v.findViewById(R.id.but_lg);
            Hom=(TextView)v.findViewById(R.id.but_home);


            BH.setTypeface(LatoBold);
            VP.setTypeface(LatoBold);
            Hom.setTypeface(LatoBold);
            Logs.setTypeface(LatoBold);

            Hom.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Each entry follows the same pattern: start the target activity, then dismiss
                    // the sheet.
                    Intent intent = new Intent(getActivity(), Home_pelrelio.class);

                    startActivity(intent);

                    BottomSheet_Menu_Riya.this.dismiss();

                }
            });
            BH.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BookedHistoryActivity.class);

                    startActivity(intent);

                    BottomSheet_Menu_Riya.this.dismiss();

                }
            });
            VP.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ViewPNRActivity.class);

                    startActivity(intent);

                    BottomSheet_Menu_Riya.this.dismiss();

                }
            });
            Logs.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), Login.class);
                    // setFlags replaces any earlier flags; CLEAR_TASK together with NEW_TASK makes
                    // Login the root of a fresh task, so Back from Login does not return to
                    // earlier screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);

                    BottomSheet_Menu_Riya.this.dismiss();

                }
            });

        } catch (Exception e) {
            // Any setup exception ends here; the sheet then shows whatever v holds, null if
            // inflation never ran.
            e.printStackTrace();
            Log.e("----------------------FRAMGENt---------", "" + e);
        }
        return v;
    }
    /**
     * Builds a logout confirmation dialog entirely in code: a title row with text on the left and
     * a logo on the right, then a one-line message.
     */
    protected void customlogoutdialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        LinearLayout lin;

        // Back presses and outside taps don't close the dialog; only its buttons do.
        alert.setCancelable(false);
        lin = new LinearLayout(getActivity());
        lin.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout r = new RelativeLayout(getActivity());
        r.setGravity(Gravity.CENTER);
        TextView Tit=new TextView(getActivity());
        // Heights here are raw pixels, not density-scaled, so the 80-pixel title row lines up with
        // the 80x80 logo.
        RelativeLayout.LayoutParams lIcon=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                80);
        Tit.setLayoutParams(lIcon);
        Tit.setGravity(Gravity.CENTER_VERTICAL);
        lIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView Icon=new TextView(getActivity());
        Tit.setText("Logout");
        Tit.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        Icon.setBackgroundResource(R.drawable.ic_riya_logo);
        // COMPLEX_UNIT_PX means 25 raw pixels, so the title looks smaller on denser screens.
        Tit.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
        Tit.setPadding(40,5,10,5);
        Tit.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams lparams=new RelativeLayout.LayoutParams(80,80);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Icon.setLayoutParams(lparams);
        r.addView(Tit);
        r.addView(Icon);
        lin.addView(r);


        TextView tv1 =new TextView(getActivity());
        tv1.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv1.setPadding(40, 10, 40, 10);
        tv1.setGravity(Gravity.CENTER);
        tv1.setText("Do you want to Logout");
        lin.addView(tv1);

        alert.setView(lin);

        // The button labelled No only dismisses the dialog.
        alert.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

            }
        });

        alert.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


                // No task flags are set, so Login is pushed on top of the current back stack.
                Intent intent = new Intent(getActivity(), Login.class);
                startActivity(intent);
            }
        });



        // show() creates and displays the dialog, so it must run on the UI thread while the
        // fragment is attached.
        alert.show();

    }

}
