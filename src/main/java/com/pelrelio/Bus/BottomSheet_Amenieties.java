/*
 * Shows a bottom sheet with twelve fixed rows, filled in order from a comma-separated amenity list
 * stored under the "RQAmenities" key of MoneyPrefs. onCreateView loads fonts, inflates the layout,
 * binds twelve label views and twelve image views, and styles the labels. It then calls
 * Amenties(), so every view field and sharedata must be set before that call. Amenties() splits
 * the list and gives slot i the i-th item as its text, plus an icon chosen by an exact match on
 * the trimmed item. The done button dismisses the sheet, and any exception during setup is caught
 * and logged rather than rethrown.
 */
package com.pelrelio.Bus;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.DatabaseHelper;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;

/**
 * Bottom sheet that lists a bus's amenities in twelve fixed label-and-icon slots, filled from the
 * comma-separated "RQAmenities" value in MoneyPrefs. Tapping the done button closes the sheet.
 */
public class BottomSheet_Amenieties extends BottomSheetDialogFragment {

    /**
     * Labels for slots 0 to 11, in the order Amenties() fills them: txt_waterbottel, txt_firstaid,
     * txt_vomittingbag, txt_fireextinguiser, txt_chargingpoint, txt_waterbottelholder,
     * txt_readinglight, txt_emergencyexit, txt_ai_assist, txt_cctv, txt_hammer, txt_gps. A label's
     * text comes from its position in the list, not from its name. For example, txt_waterbottel
     * shows whatever the first item is, even "Toilet".
     */
    TextView txt_waterbottel, txt_firstaid,txt_vomittingbag,txt_emergencyexit,txt_chargingpoint,txt_fireextinguiser,txt_waterbottelholder,
            txt_readinglight,txt_ai_assist,txt_cctv,txt_hammer,txt_gps;
    /**
     * Bound to R.id.btn_done in onCreateView. Its click handler does nothing except dismiss the
     * sheet.
     */
    Button Logs;
    /**
     * Assigned at the start of onCreateView. Amenties() reads the amenity list through it, so it
     * has to be set before that method runs.
     */
    MoneyPrefs sharedata;
    DatabaseHelper myDb;
    /**
     * Icon views paired with the labels by index: img_k shows the icon for the item whose text
     * goes into slot k's label. Amenties() sets them with setBackgroundResource, so the drawable
     * becomes the view's background rather than its image content.
     */
    ImageView img_0,img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9,img_10,img_11;


    /**
     * Loaded from asset font files in onCreateView. RobotoMedium is the face applied to the twelve
     * labels.
     */
    Typeface LatoBold, LatoRegular, RobotoBold, LatoHeavy, LatoMedium, RobotoMedium;
    LinearLayout view_details;


    /**
     * Keeps the base dialog-fragment setup. Inflation, view binding and data loading all happen in
     * onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Builds the sheet's content view in a fixed order: fonts, inflation, view lookups, label
     * styling, filling via Amenties(), then the click listener. All of it sits in one try block.
     * If a step throws, the remaining steps are skipped and the method returns whatever view
     * exists at that point.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null if anything before inflation throws. In that case the method returns null and
        // the fragment has no content view to show.
        View view = null;
        // One catch covers every step below. An exception from font loading, a lookup or
        // Amenties() therefore ends setup early instead of crashing the app.
        try {
            // MoneyPrefs must be set before Amenties() runs, because Amenties() reads the amenity
            // list from it.
            sharedata = MoneyPrefs.getInstance(getContext());


            // Each font is read from the app's assets through the activity, which is available
            // while the fragment is attached, as it is during onCreateView.
            // Typeface.createFromAsset throws when a file is missing. That exception lands in the
            // catch below before the layout is inflated, so view stays null.
            RobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            LatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            RobotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");



            // attachToRoot is false because the dialog fragment adds the returned view to its own
            // window. Attaching it to container here as well would give the view a second parent.
            view =  inflater.inflate(R.layout.bottom_sheet_amenoties, container, false);

            // The done button. Its listener is attached only at the end of the try block.
            Logs = view.findViewById(R.id.btn_done);
            // All label lookups must finish before Amenties() runs, because it writes to every one
            // of these fields. An id missing from the layout would leave a field null, and the
            // setTypeface call or Amenties() would then throw inside the try.
            txt_waterbottel = view.findViewById(R.id.txt_waterbottel);
            txt_firstaid = view.findViewById(R.id.txt_firstaid);
            txt_vomittingbag = view.findViewById(R.id.txt_vomittingbag);
            txt_fireextinguiser = view.findViewById(R.id.txt_fireextinguiser);
            txt_chargingpoint = view.findViewById(R.id.txt_chargingpoint);
            txt_waterbottelholder = view.findViewById(R.id.txt_waterbottelholder);
            txt_readinglight = view.findViewById(R.id.txt_readinglight);
            txt_emergencyexit = view.findViewById(R.id.txt_emergencyexit);
            txt_ai_assist = view.findViewById(R.id.txt_ai_assist);
            txt_cctv = view.findViewById(R.id.txt_cctv);
            txt_hammer = view.findViewById(R.id.txt_hammer);
            txt_gps = view.findViewById(R.id.txt_gps);

            // Image slots img_0 to img_11, one per label, looked up by matching ids. Each is later
            // given a background drawable by Amenties().
            img_0 = view.findViewById(R.id.img_0);
            img_1 = view.findViewById(R.id.img_1);
            img_2 = view.findViewById(R.id.img_2);
            img_3 = view.findViewById(R.id.img_3);
            img_4 = view.findViewById(R.id.img_4);
            img_5 = view.findViewById(R.id.img_5);
            img_6 = view.findViewById(R.id.img_6);
            img_7 = view.findViewById(R.id.img_7);
            img_8 = view.findViewById(R.id.img_8);
            img_9 = view.findViewById(R.id.img_9);
            img_10 = view.findViewById(R.id.img_10);
            img_11 = view.findViewById(R.id.img_11);





            // Only the twelve labels get the custom face. The icons and the done button keep the
            // styling from the layout.
            txt_waterbottel.setTypeface(RobotoMedium);
            txt_firstaid.setTypeface(RobotoMedium);
            txt_vomittingbag.setTypeface(RobotoMedium);
            txt_fireextinguiser.setTypeface(RobotoMedium);
            txt_chargingpoint.setTypeface(RobotoMedium);
            txt_waterbottelholder.setTypeface(RobotoMedium);
            txt_readinglight.setTypeface(RobotoMedium);
            txt_emergencyexit.setTypeface(RobotoMedium);
            txt_ai_assist.setTypeface(RobotoMedium);
            txt_cctv.setTypeface(RobotoMedium);
            txt_hammer.setTypeface(RobotoMedium);
            txt_gps.setTypeface(RobotoMedium);

            // Called after all twenty-four slot views are bound and sharedata is set, since it
            // uses both. Moving it above the lookups would make it write to null fields.
            Amenties();


        // Registered last inside the try, so the button is wired only when every earlier step
        // completed.
        Logs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // dismiss() closes the dialog and removes this fragment. It is the only action the
             // sheet offers.
             dismiss();
            }
        });


        } catch (Exception e) {
            // The exception is logged with its stack trace and message, and the method still
            // returns view. The caller never sees the failure.
            e.printStackTrace();
            Log.e("----------------------FRAMGENt---------",""+e);
        }
        // Null if inflation never happened. Otherwise it is the inflated layout, filled as far as
        // the steps got.
        return view;
    }

    // Fills up to twelve slots from the comma-separated amenity list, each with its text and icon
    public void Amenties(){

        // The whole list comes from one preference value. The order of its items alone decides
        // which slot shows which amenity.
        String fcitiltycategory = sharedata.getData("RQAmenities");
        // String.split with "," drops trailing empty strings but does not trim spaces. For
        // example, "WiFi, Fan," gives ["WiFi", " Fan"]: slot 1 shows " Fan" with its leading
        // space, while its icon still matches "Fan" because the icon tests use trim().
        String arrval[] = fcitiltycategory.split(",");

        // The loop index is the slot number. Items past index 11 match no slot test and are
        // skipped. A five-item list writes slots 0 to 4 and leaves slots 5 to 11 as the layout
        // defined them.
        for (int i = 0; i < arrval.length; i++) {
            // The raw, untrimmed item. It is written to the label as is, and only the icon
            // comparisons trim it.
            final String item = arrval[i];

            // Slot 0 takes the first item into txt_waterbottel and img_0. Each slot test is a
            // separate if, but i has one value per pass, so exactly one block runs for indices 0
            // to 11. The icon chain uses exact, case-sensitive equals on the trimmed item.
            if(i==0){
                txt_waterbottel.setText(item);
                // An item of "water bottle" or "Water bottle" fails this test, because equals
                // compares case as well as letters.
                if(item.trim().equals("Water Bottle")){
                    img_0.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_0.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    // "AI Assist" uses the shared ic_common_image drawable, not a dedicated icon.
                    img_0.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_0.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    // Reached only for exactly "Water Bottle Holder". The earlier "Water Bottle"
                    // test does not catch it, because equals compares whole strings rather than
                    // prefixes.
                    img_0.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_0.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_0.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_0.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_0.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_0.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_0.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    // Only the spelling "WiFi" matches here. "Wi-Fi" or "Wifi" falls through to
                    // the final else.
                    img_0.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_0.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_0.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_0.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_0.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_0.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    // "GPS" is shown with the ic_placeholder drawable.
                    img_0.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Any item outside the eighteen names tested above, including a misspelled or
                    // differently cased one, gets ic_image_gallery. Every slot the loop reaches
                    // therefore gets some icon.
                    img_0.setBackgroundResource(R.drawable.ic_image_gallery);
                }

            }

            // Slot 1 takes the second item into txt_firstaid and img_1, using the same
            // eighteen-name icon chain as slot 0. For example, with "Fan, First Aid Box", i is 1
            // and item is " First Aid Box". The label keeps the leading space, and the trimmed
            // value selects ic_first_aid.
            if(i==1){
                txt_firstaid.setText(item);
                if(item.trim().equals("Water Bottle")){
                    img_1.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_1.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_1.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_1.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_1.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_1.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_1.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_1.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_1.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_1.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_1.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_1.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_1.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_1.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_1.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_1.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_1.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_1.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Fallback icon for slot 1 when the trimmed item matches none of the tested
                    // names.
                    img_1.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 2 takes the third item into txt_vomittingbag and img_2. A list of only two
            // items never reaches this block, so both views keep their layout defaults.
            if(i==2){
                txt_vomittingbag.setText(item);
                if(item.trim().equals("Water Bottle")){
                    img_2.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_2.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_2.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_2.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_2.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_2.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    // Slot 2's match for "Vomiting Bag". The drawable name ic_vomit_bag_ is used
                    // exactly as it is spelled.
                    img_2.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_2.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_2.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_2.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_2.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_2.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_2.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_2.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_2.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_2.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_2.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_2.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Unmatched third item: img_2 falls back to ic_image_gallery, while the label
                    // still shows the raw text.
                    img_2.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 3 takes the fourth item into txt_fireextinguiser and img_3. The fill order
            // follows the slot numbers, not the order in which the label fields are declared.
            if(i==3){
                txt_fireextinguiser.setText(item);
                if(item.trim().equals("Water Bottle")){
                    img_3.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_3.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_3.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_3.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_3.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_3.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_3.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_3.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_3.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_3.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_3.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_3.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_3.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_3.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_3.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_3.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    // "Fire Extinguisher" maps to ic_fire_extinguisher in this slot, as in every
                    // other slot.
                    img_3.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_3.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    img_3.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 4 takes the fifth item into txt_chargingpoint and img_4. For example,
            // "A,B,C,D,Charging Point" puts "Charging Point" here and picks ic_charging_point.
            if(i==4){
                txt_chargingpoint.setText(item);

                if(item.trim().equals("Water Bottle")){
                    img_4.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_4.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_4.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_4.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_4.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_4.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_4.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_4.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_4.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_4.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_4.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_4.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_4.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_4.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_4.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_4.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_4.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_4.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Fallback for slot 4 when the trimmed fifth item matches no known name.
                    img_4.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 5 takes the sixth item into txt_waterbottelholder and img_5. The icon still
            // depends only on the item text, so this slot can show any of the eighteen icons.
            if(i==5){
                txt_waterbottelholder.setText(item);
                if(item.trim().equals("Water Bottle")){
                    img_5.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_5.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_5.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_5.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_5.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_5.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_5.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_5.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_5.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_5.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_5.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_5.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_5.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_5.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_5.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_5.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_5.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_5.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Unmatched sixth item gets the gallery icon.
                    img_5.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 6 takes the seventh item into txt_readinglight and img_6, with the same icon
            // chain as the earlier slots.
            if(i==6){
                txt_readinglight.setText(item);

                if(item.trim().equals("Water Bottle")){
                    img_6.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_6.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_6.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_6.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_6.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_6.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_6.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_6.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_6.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_6.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_6.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_6.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_6.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_6.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_6.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    // "Reading Light" maps to ic_reading_lamp.
                    img_6.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_6.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_6.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    img_6.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 7 takes the eighth item into txt_emergencyexit and img_7. A list of seven items
            // or fewer leaves this slot untouched.
            if(i==7){
                txt_emergencyexit.setText(item);

                if(item.trim().equals("Water Bottle")){
                    img_7.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_7.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_7.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_7.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_7.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_7.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_7.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_7.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_7.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_7.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_7.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_7.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_7.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_7.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_7.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_7.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_7.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_7.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Fallback icon for an unmatched eighth item.
                    img_7.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 8 takes the ninth item into txt_ai_assist and img_8. For example, if the ninth
            // item is "GPS", this label shows "GPS" and img_8 gets ic_placeholder.
            if(i==8){
                txt_ai_assist.setText(item);

                if(item.trim().equals("Water Bottle")){
                    img_8.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_8.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_8.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_8.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_8.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_8.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_8.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_8.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_8.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_8.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_8.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_8.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_8.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_8.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_8.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_8.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_8.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_8.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Unmatched ninth item gets ic_image_gallery.
                    img_8.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 9 takes the tenth item into txt_cctv and img_9, with the same chain and the
            // same trimming rules as the earlier slots.
            if(i==9){
                txt_cctv.setText(item);

                if(item.trim().equals("Water Bottle")){
                    img_9.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_9.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_9.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_9.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_9.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_9.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_9.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_9.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_9.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_9.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_9.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_9.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_9.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_9.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_9.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_9.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_9.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_9.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Fallback for slot 9.
                    img_9.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 10 takes the eleventh item into txt_hammer and img_10.
            if(i==10){
                txt_hammer.setText(item);

                if(item.trim().equals("Water Bottle")){
                    img_10.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_10.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_10.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_10.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_10.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_10.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_10.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_10.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_10.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_10.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_10.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_10.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_10.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_10.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    // "Hammer" maps to ic_hammer here and in every other slot.
                    img_10.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_10.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_10.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_10.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    img_10.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

            // Slot 11 is the last slot: the twelfth item goes into txt_gps and img_11. A
            // thirteenth or later item is read by the loop but matches no slot test, so it is
            // never shown.
            if(i==11){
                txt_gps.setText(item);

                if(item.trim().equals("Water Bottle")){
                    img_11.setBackgroundResource(R.drawable.ic_bottle);
                }else if(item.trim().equals("Charging Point")){
                    img_11.setBackgroundResource(R.drawable.ic_charging_point);
                }else if(item.trim().equals("AI Assist")){
                    img_11.setBackgroundResource(R.drawable.ic_common_image);
                }else if(item.trim().equals("First Aid Box")){
                    img_11.setBackgroundResource(R.drawable.ic_first_aid);
                }
                else if(item.trim().equals("Water Bottle Holder")){
                    img_11.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                }
                else if(item.trim().equals("CCTV")){
                    img_11.setBackgroundResource(R.drawable.ic_cctv);
                }
                else if(item.trim().equals("Vomiting Bag")){
                    img_11.setBackgroundResource(R.drawable.ic_vomit_bag_);
                }
                else if(item.trim().equals("Emergency Exit")){
                    img_11.setBackgroundResource(R.drawable.ic_emergency_exit);
                }
                else if(item.trim().equals("Heater")){
                    img_11.setBackgroundResource(R.drawable.ic_heater);
                }
                else if(item.trim().equals("Blanket")){
                    img_11.setBackgroundResource(R.drawable.ic_blanket);
                }
                else if(item.trim().equals("Toilet")){
                    img_11.setBackgroundResource(R.drawable.ic_toilet);
                }
                else if(item.trim().equals("WiFi")){
                    img_11.setBackgroundResource(R.drawable.ic_wifi);
                }
                else if(item.trim().equals("Hand Sanitizer")){
                    img_11.setBackgroundResource(R.drawable.ic_sanitizer);
                }else if(item.trim().equals("Fan")){
                    img_11.setBackgroundResource(R.drawable.ic_fan);
                }else if(item.trim().equals("Hammer")){
                    img_11.setBackgroundResource(R.drawable.ic_hammer);
                }else if(item.trim().equals("Reading Light")){
                    img_11.setBackgroundResource(R.drawable.ic_reading_lamp);
                }else if(item.trim().equals("Fire Extinguisher")){
                    img_11.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                }else if(item.trim().equals("GPS")){
                    img_11.setBackgroundResource(R.drawable.ic_placeholder);
                }
                else{
                    // Fallback icon for an unmatched twelfth item. This is the last write
                    // Amenties() makes.
                    img_11.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }

        }
    }



}
