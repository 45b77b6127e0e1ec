/*
 * Keeps one string key per passenger slot, nine adults and eight children, and uses those keys to
 * ask a RacDatabaseHelper instance whether meal or baggage rows are stored for that passenger. refreshIcons
 * walks every slot in a fixed order and sets that slot's icon to a "selected" drawable when the
 * lookup returns at least one row, or to a default drawable when it returns none. Icons are paired
 * with keys by position: mealIcon1–9 with adults 1–9, mealIcon10–17 with children 1–8,
 * serviceIcon1–9 with adult baggage and flightIcon1–8 with child baggage. bookingApi and every
 * icon field must be assigned before refreshIcons runs, because the method uses them without any
 * checks.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.RacDatabaseHelper;

/**
 * Turns off Android lint's ResourceAsColor check for the whole class.
 */
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener  {

    /**
     * Meal icons cover adults and children in one sequence, so mealIcon10 is child 1 and
     * mealIcon17 is child 8.
     */
    ImageView mealIcon1, mealIcon2, mealIcon3, mealIcon4, mealIcon5, mealIcon6;
    ImageView mealIcon7, mealIcon8, mealIcon9, mealIcon10, mealIcon11, mealIcon12;
    ImageView mealIcon13, mealIcon14, mealIcon15, mealIcon16, mealIcon17;
    TextView countryCodeView;
    /**
     * Despite the name, these nine icons show baggage state for adult slots 1–9.
     */
    ImageView serviceIcon1, serviceIcon2,
            serviceIcon3, serviceIcon4, serviceIcon5, serviceIcon6, serviceIcon7, serviceIcon8, serviceIcon9;
    /**
     * Despite the name, these eight icons show baggage state for child slots 1–8.
     */
    ImageView flightIcon1, flightIcon2, flightIcon3, flightIcon4, flightIcon5, flightIcon6, flightIcon7, flightIcon8;

    /**
     * Every adult key starts as "0", so until a key is replaced, all nine adult slots query the
     * same passenger key and show the same icon state.
     */
    String adult1Key="0",adult2Key="0",adult3Key="0",adult4Key="0",adult5Key="0",adult6Key="0",adult7Key="0",adult8Key="0",adult9Key="0";
    /**
     * Child keys also start as "0", the same value as the adult keys, so before any key is
     * assigned all seventeen slots get identical results from the same lookups.
     */
    String child1Key="0",child2Key="0",child3Key="0",child4Key="0",child5Key="0",child6Key="0",child7Key="0",child8Key="0";


    /**
     * Answers the per-passenger meal and baggage lookups; each lookup returns a result whose
     * getCount() decides which icon is shown.
     */
    RacDatabaseHelper bookingApi;

    // Shows the filled meal/baggage icon for each passenger that already has a selection stored
    public void refreshIcons() {
        // Any row count above zero counts as a selection, so one stored meal and several stored
        // meals give the same icon. For example, two meal rows under adult1Key give a count of 2,
        // so mealIcon1 gets ic_meal.
        if (bookingApi.getMealRowsByPax(adult1Key).getCount() > 0) {
            mealIcon1.setImageResource(R.drawable.ic_meal);
        } else {
            // Every slot is set on every call, not only when a selection exists, so a passenger
            // whose rows were removed goes back to the default icon on the next refresh.
            mealIcon1.setImageResource(R.drawable.ic_wedding_dinner);
        }

        // Each slot runs its own fresh lookup, so one refresh makes seventeen meal queries and
        // seventeen baggage queries.
        if (bookingApi.getMealRowsByPax(adult2Key).getCount() > 0) {
            mealIcon2.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon2.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult3Key).getCount() > 0) {
            mealIcon3.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon3.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult4Key).getCount() > 0) {
            mealIcon4.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon4.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult5Key).getCount() > 0) {
            mealIcon5.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon5.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult6Key).getCount() > 0) {
            mealIcon6.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon6.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult7Key).getCount() > 0) {
            mealIcon7.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon7.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult8Key).getCount() > 0) {
            mealIcon8.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon8.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(adult9Key).getCount() > 0) {
            mealIcon9.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon9.setImageResource(R.drawable.ic_wedding_dinner);
        }


        // -------- CHILD MEALS --------

        if (bookingApi.getMealRowsByPax(child1Key).getCount() > 0) {
            // Child meal icons continue the adult numbering with an offset of nine: child1Key
            // drives mealIcon10.
            mealIcon10.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon10.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child2Key).getCount() > 0) {
            mealIcon11.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon11.setImageResource(R.drawable.ic_wedding_dinner);
        }

        // Child slot 3 maps to mealIcon12, following the same offset of nine.
        if (bookingApi.getMealRowsByPax(child3Key).getCount() > 0) {
            mealIcon12.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon12.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child4Key).getCount() > 0) {
            mealIcon13.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon13.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child5Key).getCount() > 0) {
            mealIcon14.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon14.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child6Key).getCount() > 0) {
            mealIcon15.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon15.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child7Key).getCount() > 0) {
            mealIcon16.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon16.setImageResource(R.drawable.ic_wedding_dinner);
        }

        if (bookingApi.getMealRowsByPax(child8Key).getCount() > 0) {
            mealIcon17.setImageResource(R.drawable.ic_meal);
        } else {
            mealIcon17.setImageResource(R.drawable.ic_wedding_dinner);
        }


// -------- ADULT BAGGAGE --------

        if (bookingApi.getBaggageRowsByPax(adult1Key).getCount() > 0) {
            // Baggage uses its own pair of drawables, ic_suitcase_1 when at least one baggage row
            // exists and ic_suitcase otherwise, and it is looked up separately from meals. A
            // passenger can therefore show a selected meal and default baggage at the same time.
            serviceIcon1.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            // A count of zero, meaning no baggage stored for adult 1, leaves the default suitcase
            // icon.
            serviceIcon1.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult2Key).getCount() > 0) {
            serviceIcon2.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon2.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult3Key).getCount() > 0) {
            serviceIcon3.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon3.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult4Key).getCount() > 0) {
            serviceIcon4.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon4.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult5Key).getCount() > 0) {
            serviceIcon5.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon5.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult6Key).getCount() > 0) {
            serviceIcon6.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon6.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult7Key).getCount() > 0) {
            serviceIcon7.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon7.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult8Key).getCount() > 0) {
            serviceIcon8.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon8.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(adult9Key).getCount() > 0) {
            // Adult slot 9 is the last adult baggage check; no serviceIcon exists for child slots.
            serviceIcon9.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            serviceIcon9.setImageResource(R.drawable.ic_suitcase);
        }


// -------- CHILD BAGGAGE --------

        if (bookingApi.getBaggageRowsByPax(child1Key).getCount() > 0) {
            // Child baggage uses the flightIcon fields with no offset, so child1Key maps to
            // flightIcon1, unlike the meal icons.
            flightIcon1.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon1.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child2Key).getCount() > 0) {
            flightIcon2.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon2.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child3Key).getCount() > 0) {
            flightIcon3.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon3.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child4Key).getCount() > 0) {
            flightIcon4.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon4.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child5Key).getCount() > 0) {
            flightIcon5.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon5.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child6Key).getCount() > 0) {
            // Child slot 6 baggage shows on flightIcon6.
            flightIcon6.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon6.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child7Key).getCount() > 0) {
            flightIcon7.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon7.setImageResource(R.drawable.ic_suitcase);
        }

        if (bookingApi.getBaggageRowsByPax(child8Key).getCount() > 0) {
            // This is the last of the thirty-four checks; when the method returns, every meal and
            // baggage icon matches the stored rows for its key at the time of the call.
            flightIcon8.setImageResource(R.drawable.ic_suitcase_1);
        } else {
            flightIcon8.setImageResource(R.drawable.ic_suitcase);
        }

    }


}
