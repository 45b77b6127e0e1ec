/*
 * Shows a bottom sheet that lists up to twelve amenities, each as a text label with a background
 * icon, taken from a comma-separated preference value. onCreateView gets the preference store,
 * loads fonts from assets, inflates the layout, binds twelve label/icon pairs and a done button,
 * and sets a font on the labels. It then calls applyAmenities, which reads the "RQAmenities"
 * string and fills the slots by position. The view fields and configStore are shared state:
 * onCreateView writes them and applyAmenities reads them, so binding must finish before filling.
 * Any exception during setup is caught and printed, and whatever root view exists at that point is
 * returned.
 */
package app.amenities;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

/**
 * Bottom sheet dialog fragment with twelve fixed slots numbered 0 to 11. Slot k is an
 * amenityLabelk/amenityIconk pair filled from the k-th comma-separated token of the stored amenity
 * list, so position decides which slot a name lands in, not the name itself. The class has no
 * constructor arguments and no fragment arguments; all input comes from the preference store.
 */
@SuppressLint("LongLogTag")
public class AmenitiesBottomSheet extends BottomSheetDialogFragment {
    /**
     * Icon slots 0 to 11, bound to layout ids img_0 through img_11 in onCreateView. Each one gets
     * a background drawable chosen by applyAmenities from the trimmed token at the same position.
     * Slots past the end of the token list are never touched and keep whatever the layout gave
     * them.
     */
    ImageView amenityIcon0;
    ImageView amenityIcon1;
    ImageView amenityIcon10;
    ImageView amenityIcon11;
    ImageView amenityIcon2;
    ImageView amenityIcon3;
    ImageView amenityIcon4;
    ImageView amenityIcon5;
    ImageView amenityIcon6;
    ImageView amenityIcon7;
    ImageView amenityIcon8;
    ImageView amenityIcon9;
    /**
     * Label slots 0 to 11. Each one receives the raw token text exactly as split, with no
     * trimming, so surrounding spaces in the stored value are shown as-is. The view ids they are
     * bound to carry amenity names, but what a label shows depends only on its position in the
     * list.
     */
    TextView amenityLabel0;
    TextView amenityLabel1;
    TextView amenityLabel10;
    TextView amenityLabel11;
    TextView amenityLabel2;
    TextView amenityLabel3;
    TextView amenityLabel4;
    TextView amenityLabel5;
    TextView amenityLabel6;
    TextView amenityLabel7;
    TextView amenityLabel8;
    TextView amenityLabel9;
    /**
     * The sheet's only button; its click handler closes the sheet.
     */
    Button btnDone;
    /**
     * Preference store obtained in onCreateView before applyAmenities runs; applyAmenities reads
     * the "RQAmenities" key from it, so it must be assigned first.
     */
    MoneyPrefs configStore;
    /**
     * Fonts loaded from app asset files in onCreateView; each load happens on every view creation.
     */
    Typeface latoBold;
    Typeface robotoBold;
    Typeface latoHeavy;
    Typeface latoRegular;
    /**
     * Font applied to all twelve amenity labels in onCreateView.
     */
    Typeface robotoMedium;

    /**
     * Fills the label/icon slots from the stored list. It splits the "RQAmenities" value on commas
     * and, for token i in 0..11, sets label i to the raw token and chooses icon i by comparing the
     * trimmed token against eighteen exact names, with a fallback drawable for anything else.
     * Precondition: configStore and all twenty-four view fields must already be bound, otherwise a
     * field dereference fails. Calling it again overwrites only the slots the new list reaches; a
     * shorter list leaves the higher slots showing the earlier values.
     */
    public void applyAmenities() {
        // String.split takes a regex, and a plain comma matches literally. Empty strings at the
        // end of the result are dropped, so "WiFi,Fan," yields two tokens, while "WiFi,,Fan"
        // yields three with an empty middle one. Spaces are kept, so "WiFi, Fan" yields "WiFi" and
        // " Fan".
        String[] amenityList = this.configStore.getString("RQAmenities").split(",");
        // Walks every token, but only indices 0 to 11 match one of the slot branches below. With
        // fifteen tokens, the last three pass through the loop with no effect. With five tokens,
        // slots 5 to 11 are left as the layout defined them.
        for (int index = 0; index < amenityList.length; index++) {
            // The raw token is kept for display; each comparison below trims it separately.
            String amenityItem = amenityList[index];
            // Slot 0, bound to label id txt_waterbottel and icon id img_0, takes the first token
            // whatever it names. For example, "Heater,WiFi" puts Heater here with ic_heater, even
            // though the id names another amenity.
            if (index == 0) {
                // Text is set before the icon and is never trimmed, so a token of " Fan" shows
                // with its leading space.
                this.amenityLabel0.setText(amenityItem);
                // Matching uses String.equals on the trimmed token: it is exact and
                // case-sensitive. " Water Bottle " matches, but "water bottle" does not and falls
                // through to the fallback at the end of the chain.
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon0.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 1 takes the second token. For example, with "WiFi, Fan" the token here is "
            // Fan": the label shows " Fan" with its space, while the trimmed "Fan" matches and
            // sets ic_fan.
            if (index == 1) {
                this.amenityLabel1.setText(amenityItem);
                // This branch repeats the same eighteen-name table as slot 0. Adding or renaming
                // an amenity means changing all twelve chains in the same way, or the same name
                // will show different icons in different slots.
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon1.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 2 takes the third token. For example, "Heater,Blanket,wifi" gives "wifi", which
            // fails the case-sensitive "WiFi" test and gets ic_image_gallery, although the label
            // still reads "wifi".
            if (index == 2) {
                this.amenityLabel2.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon2.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 3 takes the fourth token. For example, "WiFi,Fan,Heater,,Toilet" produces an
            // empty fourth token: this slot gets empty text and the fallback icon, and "Toilet"
            // goes to slot 4, not slot 3.
            if (index == 3) {
                this.amenityLabel3.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon3.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 4 takes the fifth token. With a list of exactly four tokens the loop ends
            // before index 4, so this block never runs and slot 4 keeps its layout content.
            if (index == 4) {
                this.amenityLabel4.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon4.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 5 takes the sixth token. The index tests are independent ifs, not else-ifs, so
            // each pass evaluates all twelve conditions, but exactly one is true for indices up to
            // 11.
            if (index == 5) {
                this.amenityLabel5.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon5.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 6 takes the seventh token. trim removes only leading and trailing whitespace,
            // so "Reading  Light" with two inner spaces does not equal "Reading Light" and gets
            // the fallback icon.
            if (index == 6) {
                this.amenityLabel6.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon6.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 7 takes the eighth token. Duplicates are not removed: a list of "Fan,Fan" fills
            // slots 0 and 1 with the same label and ic_fan each.
            if (index == 7) {
                this.amenityLabel7.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon7.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 8 takes the ninth token. Its label is bound to id txt_ai_assist, yet it shows
            // the ninth entry; an "AI Assist" token placed first would appear in slot 0 instead.
            if (index == 8) {
                this.amenityLabel8.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon8.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 9 takes the tenth token. A token "CCTV" here sets ic_cctv on img_9, the same
            // drawable it would get in any other slot.
            if (index == 9) {
                this.amenityLabel9.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon9.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 10 takes the eleventh token. Lists need at least eleven tokens after dropping
            // trailing empties for this block to run.
            if (index == 10) {
                this.amenityLabel10.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon10.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
            // Slot 11 is the last slot and takes the twelfth token. Any further tokens are read by
            // the loop but change nothing on screen.
            if (index == 11) {
                this.amenityLabel11.setText(amenityItem);
                if (amenityItem.trim().equals("Water Bottle")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_bottle);
                } else if (amenityItem.trim().equals("Charging Point")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_charging_point);
                } else if (amenityItem.trim().equals("AI Assist")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_common_image);
                } else if (amenityItem.trim().equals("First Aid Box")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_first_aid);
                } else if (amenityItem.trim().equals("Water Bottle Holder")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_water_bottle_holder);
                } else if (amenityItem.trim().equals("CCTV")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_cctv);
                } else if (amenityItem.trim().equals("Vomiting Bag")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_vomit_bag_);
                } else if (amenityItem.trim().equals("Emergency Exit")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_emergency_exit);
                } else if (amenityItem.trim().equals("Heater")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_heater);
                } else if (amenityItem.trim().equals("Blanket")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_blanket);
                } else if (amenityItem.trim().equals("Toilet")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_toilet);
                } else if (amenityItem.trim().equals("WiFi")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_wifi);
                } else if (amenityItem.trim().equals("Hand Sanitizer")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_sanitizer);
                } else if (amenityItem.trim().equals("Fan")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_fan);
                } else if (amenityItem.trim().equals("Hammer")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_hammer);
                } else if (amenityItem.trim().equals("Reading Light")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_reading_lamp);
                } else if (amenityItem.trim().equals("Fire Extinguisher")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_fire_extinguisher);
                } else if (amenityItem.trim().equals("GPS")) {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_placeholder);
                } else {
                    this.amenityIcon11.setBackgroundResource(R.drawable.ic_image_gallery);
                }
            }
        }
    }

    /**
     * Only passes the saved state to the superclass; all setup for this sheet happens in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the sheet's content view. The order of steps matters: the preference store, then
     * fonts, then inflation, then view binding, then fonts on the labels, then applyAmenities,
     * then the click handler. Each step depends on fields set by the earlier ones. The whole
     * sequence is inside one try block, so a failure at any step skips the rest and the method
     * returns what rootView holds at that point: null if inflation had not happened yet, otherwise
     * a partly set-up view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts as null so the return statement has a value even when an exception occurs before
        // inflation.
        View rootView = null;
        try {
            // Must be set before applyAmenities, which reads "RQAmenities" from this store.
            this.configStore = MoneyPrefs.getInstance(getContext());
            // Typeface.createFromAsset throws when the named asset cannot be loaded. Because this
            // happens before inflation, such a failure leaves rootView null.
            this.robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            this.latoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            this.latoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            this.latoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            this.robotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
            // Inflates with attachToRoot set to false: the fragment returns the view and the
            // framework attaches it to the dialog, so the container is used only for layout
            // parameters.
            rootView = inflater.inflate(R.layout.bottom_sheet_amenoties, container, false);
            this.btnDone = (Button) rootView.findViewById(R.id.btn_done);
            // Labels are bound in slot order 0 to 11. The ids named after specific amenities only
            // mark positions; applyAmenities writes whatever token falls at that position.
            this.amenityLabel0 = (TextView) rootView.findViewById(R.id.txt_waterbottel);
            this.amenityLabel1 = (TextView) rootView.findViewById(R.id.txt_firstaid);
            this.amenityLabel2 = (TextView) rootView.findViewById(R.id.txt_vomittingbag);
            this.amenityLabel3 = (TextView) rootView.findViewById(R.id.txt_fireextinguiser);
            this.amenityLabel4 = (TextView) rootView.findViewById(R.id.txt_chargingpoint);
            this.amenityLabel5 = (TextView) rootView.findViewById(R.id.txt_waterbottelholder);
            this.amenityLabel6 = (TextView) rootView.findViewById(R.id.txt_readinglight);
            this.amenityLabel7 = (TextView) rootView.findViewById(R.id.txt_emergencyexit);
            this.amenityLabel8 = (TextView) rootView.findViewById(R.id.txt_ai_assist);
            this.amenityLabel9 = (TextView) rootView.findViewById(R.id.txt_cctv);
            this.amenityLabel10 = (TextView) rootView.findViewById(R.id.txt_hammer);
            this.amenityLabel11 = (TextView) rootView.findViewById(R.id.txt_gps);
            // Icon ids img_0 to img_11 match the slot numbers directly.
            this.amenityIcon0 = (ImageView) rootView.findViewById(R.id.img_0);
            this.amenityIcon1 = (ImageView) rootView.findViewById(R.id.img_1);
            this.amenityIcon2 = (ImageView) rootView.findViewById(R.id.img_2);
            this.amenityIcon3 = (ImageView) rootView.findViewById(R.id.img_3);
            this.amenityIcon4 = (ImageView) rootView.findViewById(R.id.img_4);
            this.amenityIcon5 = (ImageView) rootView.findViewById(R.id.img_5);
            this.amenityIcon6 = (ImageView) rootView.findViewById(R.id.img_6);
            this.amenityIcon7 = (ImageView) rootView.findViewById(R.id.img_7);
            this.amenityIcon8 = (ImageView) rootView.findViewById(R.id.img_8);
            this.amenityIcon9 = (ImageView) rootView.findViewById(R.id.img_9);
            this.amenityIcon10 = (ImageView) rootView.findViewById(R.id.img_10);
            this.amenityIcon11 = (ImageView) rootView.findViewById(R.id.img_11);
            // All twelve labels get the same medium-weight font. This is applied before
            // applyAmenities sets the text, and setting text later does not reset the typeface.
            this.amenityLabel0.setTypeface(this.robotoMedium);
            this.amenityLabel1.setTypeface(this.robotoMedium);
            this.amenityLabel2.setTypeface(this.robotoMedium);
            this.amenityLabel3.setTypeface(this.robotoMedium);
            this.amenityLabel4.setTypeface(this.robotoMedium);
            this.amenityLabel5.setTypeface(this.robotoMedium);
            this.amenityLabel6.setTypeface(this.robotoMedium);
            this.amenityLabel7.setTypeface(this.robotoMedium);
            this.amenityLabel8.setTypeface(this.robotoMedium);
            this.amenityLabel9.setTypeface(this.robotoMedium);
            this.amenityLabel10.setTypeface(this.robotoMedium);
            this.amenityLabel11.setTypeface(this.robotoMedium);
            // Runs only after configStore and every label and icon field are assigned; moving this
            // call earlier would dereference null fields and drop into the catch block.
            applyAmenities();
            // The listener is attached after the list is filled, so a failure while filling leaves
            // the done button without a click handler.
            this.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Qualified this refers to the fragment rather than the anonymous listener;
                    // dismiss closes the bottom sheet.
                    AmenitiesBottomSheet.this.dismiss();
                }
            });
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the fragment still shows whatever view
            // was built.
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
        // Returns null if setup failed before inflation, a partly bound view if it failed later,
        // or the fully filled view otherwise.
        return rootView;
    }
}
