/*
 * Prepares the passenger entry form by binding the date-of-birth and passport-expiry fields for up
 * to nine adults, eight children and four infants, and routing every field's clicks to this
 * activity. initViews reads the three passenger counts saved under the "share" preferences and
 * gives each category a default birth date: the current day and month, with the year set back by
 * that category's age. Every shown passenger's expiry field gets the date held in depDay, depMonth
 * and depYear. Nested count checks fill the fields and make visible only as many passenger cards
 * as each count asks for.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// Passenger details screen. initViews() sets up the passenger date-of-birth and passport-expiry
// fields, fills in their default dates from the saved passenger counts, and shows the matching
// passenger cards.
@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements
        View.OnClickListener {


    /**
     * Date-of-birth inputs, one per passenger slot. Their numbering matches the card ids that
     * initViews reveals, so adultNDob belongs to card tbl_psgadtN.
     */
    EditText adult1Dob, adult2Dob, adult3Dob, adult4Dob, adult5Dob, adult6Dob, adult7Dob, adult8Dob,
            adult9Dob, child1Dob, child2Dob, child3Dob, child4Dob, child5Dob, child6Dob, child7Dob,
            child8Dob, infant1Dob, infant2Dob, infant3Dob, infant4Dob;
    /**
     * The raw count strings read from preferences. The nested visibility checks in initViews parse
     * them again at every level.
     */
    String adultCount4,childCount,infantCount;

    /**
     * Passport-expiry inputs, laid out slot for slot like the date-of-birth fields. Every shown
     * passenger gets the same date here, built from depDay, depMonth and depYear.
     */
    EditText adult1PassportExpiry,adult2PassportExpiry,adult3PassportExpiry,adult4PassportExpiry,
            adult5PassportExpiry,adult6PassportExpiry,adult7PassportExpiry,adult8PassportExpiry,adult9PassportExpiry,
            child1PassportExpiry,child2PassportExpiry,child3PassportExpiry,child4PassportExpiry,child5PassportExpiry,
            child6PassportExpiry,child7PassportExpiry,child8PassportExpiry,infant1PassportExpiry,
            infant2PassportExpiry,infant3PassportExpiry,infant4PassportExpiry ;

    /**
     * Fixed at nine entries, matching the largest number of adult slots this form has.
     */
    EditText[] adultFirstNames =new EditText[9];
    /**
     * Holds the "share" preferences once initViews has run. Before that it is null.
     */
    SharedPreferences prefs;
    /**
     * Parsed copies of the Adult and Child preference strings, set in initViews from the same keys
     * as adultCount4 and childCount.
     */
    int adultCount2, childCount3;
    /**
     * Day, month and year used for every passport-expiry default. initViews reads whatever these
     * hold when it runs, and nothing in the shown code assigns them, so they keep their int
     * default of 0 unless set elsewhere first.
     */
    int depDay, depMonth, depYear;


    /**
     * Every findViewById below must return a view, or the following setOnClickListener or setText
     * calls fail with a NullPointerException. So the activity's content view has to contain all
     * these ids before this method is called.
     */
    public void initViews() {
        adult1Dob = findViewById(R.id.edt_psgdobadt1);
        adult2Dob = findViewById(R.id.edt_psgdobadt2);
        adult3Dob = findViewById(R.id.edt_psgdobadt3);
        adult4Dob = findViewById(R.id.edt_psgdobadt4);
        adult5Dob = findViewById(R.id.edt_psgdobadt5);
        adult6Dob = findViewById(R.id.edt_psgdobadt6);
        adult7Dob = findViewById(R.id.edt_psgdobadt7);
        adult8Dob = findViewById(R.id.edt_psgdobadt8);
        adult9Dob = findViewById(R.id.edt_psgdobadt9);

        child1Dob = findViewById(R.id.edt_psgdobchd1);
        child2Dob = findViewById(R.id.edt_psgdobchd2);
        child3Dob = findViewById(R.id.edt_psgdobchd3);
        child4Dob = findViewById(R.id.edt_psgdobchd4);
        child5Dob = findViewById(R.id.edt_psgdobchd5);
        child6Dob = findViewById(R.id.edt_psgdobchd6);
        child7Dob = findViewById(R.id.edt_psgdobchd7);
        child8Dob = findViewById(R.id.edt_psgdobchd8);


        infant1Dob = findViewById(R.id.edt_psgdobinf1);
        infant2Dob = findViewById(R.id.edt_psgdobinf2);
        infant3Dob = findViewById(R.id.edt_psgdobinf3);
        infant4Dob = findViewById(R.id.edt_psgdobinf4);

        // Every date-of-birth field shares one listener, this activity. Its onClick therefore has
        // to tell the fields apart by the clicked view.
        adult1Dob.setOnClickListener(this);
        adult2Dob.setOnClickListener(this);
        adult3Dob.setOnClickListener(this);
        adult4Dob.setOnClickListener(this);

        adult5Dob.setOnClickListener(this);
        adult6Dob.setOnClickListener(this);
        adult7Dob.setOnClickListener(this);
        adult8Dob.setOnClickListener(this);
        adult9Dob.setOnClickListener(this);

        child1Dob.setOnClickListener(this);
        child2Dob.setOnClickListener(this);
        child3Dob.setOnClickListener(this);
        child4Dob.setOnClickListener(this);
        child5Dob.setOnClickListener(this);
        child6Dob.setOnClickListener(this);
        child7Dob.setOnClickListener(this);
        child8Dob.setOnClickListener(this);


        infant1Dob.setOnClickListener(this);
        infant2Dob.setOnClickListener(this);
        infant3Dob.setOnClickListener(this);
        infant4Dob.setOnClickListener(this);

        // Expiry fields are bound by the same per-slot id scheme as the date-of-birth fields, so
        // the two lists have to change together.
        adult1PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt1);
        adult2PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt2);
        adult3PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt3);
        adult4PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt4);


        adult5PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt5);
        adult6PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt6);
        adult7PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt7);
        adult8PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt8);
        adult9PassportExpiry = findViewById(R.id.edt_psgpassportexpiryadt9);

        child1PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd1);
        child2PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd2);
        child3PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd3);
        child4PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd4);

        child5PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd5);
        child6PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd6);
        child7PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd7);
        child8PassportExpiry = findViewById(R.id.edt_psgpassportexpirychd8);

        infant1PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf1);
        infant2PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf2);
        infant3PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf3);
        infant4PassportExpiry = findViewById(R.id.edt_psgpassportexpiryinf4);


        // Console marker that traces how far initViews has got.
        System.out.println("NEWWWW---------------66-------------------------- ");

       // Expiry fields also report clicks to this activity, so a single onClick handles both kinds
       // of date field.
       adult1PassportExpiry.setOnClickListener(this);
        adult2PassportExpiry.setOnClickListener(this);
        adult3PassportExpiry.setOnClickListener(this);
        adult4PassportExpiry.setOnClickListener(this);

        adult5PassportExpiry.setOnClickListener(this);
        adult6PassportExpiry.setOnClickListener(this);
        adult7PassportExpiry.setOnClickListener(this);
        adult8PassportExpiry.setOnClickListener(this);
        adult9PassportExpiry.setOnClickListener(this);

        child1PassportExpiry.setOnClickListener(this);
        child2PassportExpiry.setOnClickListener(this);
        child3PassportExpiry.setOnClickListener(this);
        child4PassportExpiry.setOnClickListener(this);

        child5PassportExpiry.setOnClickListener(this);
        child6PassportExpiry.setOnClickListener(this);
        child7PassportExpiry.setOnClickListener(this);
        child8PassportExpiry.setOnClickListener(this);

        infant1PassportExpiry.setOnClickListener(this);
        infant2PassportExpiry.setOnClickListener(this);
        infant3PassportExpiry.setOnClickListener(this);
        infant4PassportExpiry.setOnClickListener(this);

        // Reaching this marker means every view was found and wired.
        System.out.println("NEWWWW------------------77----------------------- ");


        // One Calendar snapshot is shared by the adult, child and infant defaults, so all three
        // are measured from the same moment.
        final Calendar c = Calendar.getInstance();

        // The counts are stored as strings. getString returns null for a missing key, and
        // Integer.parseInt(null) throws NumberFormatException, so all three keys must already be
        // saved before this screen initializes.
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        adultCount4 = prefs.getString("Adult",null);
        childCount = prefs.getString("Child",null);
        infantCount = prefs.getString("Infant",null);
        // This parses the same Adult value already held in adultCount4. An empty or non-numeric
        // string throws here, before any card has been shown.
        adultCount2 =Integer.parseInt(prefs.getString("Adult",null));

        // The Infant count is not parsed here. It is first parsed at the infant visibility check
        // further down.
        childCount3 =Integer.parseInt(prefs.getString("Child",null));


        // Ages in whole years, subtracted from the current year. An adult default is 12 years
        // back, a child 2 years back and an infant the current year.
        int ageYearAdult=12;
        int ageYearChild=2;
        int ageYearInfant=0;


        /**** For Initializing the Adult DOB -------------------------         	**/

        final int mYear = c.get(Calendar.YEAR)-ageYearAdult;
        // Calendar.MONTH is zero-based. That matches the zero-based month argument of the Date
        // constructor below, so no adjustment is needed.
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The deprecated Date(int, int, int) constructor counts its year from 1900, so the year
        // stored inside this Date is not mYear. Only its dd/MM part is formatted, and the year
        // text is appended from mYear directly.
        Date adult_date = new Date(mYear, mMonth, mDay);
        // Built from the dep fields. Since only dd/MM is taken from it, the expiry text reads
        // day/month from depDay and depMonth, followed by depYear as a plain number.
        Date depDate = new Date(depYear, depMonth, depDay);
        // SimpleDateFormat uses the default locale and time zone, with two-digit day and month.
        // The output is completed to dd/MM/yyyy by the appended year.
        SimpleDateFormat sdfA = new SimpleDateFormat("dd/MM");

        SimpleDateFormat sdfDepartA = new SimpleDateFormat("dd/MM");

        // Adult 1 is filled whatever the adult count is. The nested checks below start at slot 2,
        // and they neither show nor hide adult 1's card.
        adult1Dob.setText(sdfA.format(adult_date)+"/"+mYear);
        adult1PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);

        // The chain nests so that a count of N fills and shows slots 2 through N. For example, "3"
        // passes the >=2 and >=3 checks, fails >=4, and shows cards 2 and 3. A count of 1 or less
        // shows no extra cards, and anything above 9 stops at slot 9.
        if(Integer.parseInt(adultCount4) >=2) {

            CardView cardchild = (CardView) findViewById(R.id.tbl_psgadt2);
            adult2Dob.setText(sdfA.format(adult_date)+"/"+mYear);
            adult2PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
            cardchild.setVisibility(View.VISIBLE);
            // Each deeper check re-parses adultCount4 rather than using adultCount2, so both must
            // stay equal for the cards to agree with the parsed count.
            if(Integer.parseInt(adultCount4) >=3) {

                CardView cardchild1 = (CardView) findViewById(R.id.tbl_psgadt3);
                adult3Dob.setText(sdfA.format(adult_date)+"/"+mYear);
                adult3PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);

                cardchild1.setVisibility(View.VISIBLE);
                if (Integer.parseInt(adultCount4) >= 4) {

                    CardView cardchild2 = (CardView) findViewById(R.id.tbl_psgadt4);
                    adult4Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                    adult4PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);

                    cardchild2.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(adultCount4) >= 5) {

                        CardView cardchild3 = (CardView) findViewById(R.id.tbl_psgadt5);
                        adult5Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                        adult5PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                        cardchild3.setVisibility(View.VISIBLE);

                        if (Integer.parseInt(adultCount4) >= 6) {

                            CardView cardchild4 = (CardView) findViewById(R.id.tbl_psgadt6);
                            adult6Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                            adult6PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                            cardchild4.setVisibility(View.VISIBLE);

                            if (Integer.parseInt(adultCount4) >= 7) {

                                CardView cardchild5 = (CardView) findViewById(R.id.tbl_psgadt7);
                                adult7Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                                adult7PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                                cardchild5.setVisibility(View.VISIBLE);

                                if (Integer.parseInt(adultCount4) >= 8) {

                                    CardView cardchild6 = (CardView) findViewById(R.id.tbl_psgadt8);
                                    adult8Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                                    adult8PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                                    cardchild6.setVisibility(View.VISIBLE);

                                    if (Integer.parseInt(adultCount4) >= 9) {

                                        CardView cardchild7 = (CardView) findViewById(R.id.tbl_psgadt9);
                                        adult9Dob.setText(sdfA.format(adult_date) + "/" + mYear);
                                        adult9PassportExpiry.setText(sdfDepartA.format(depDate)+"/"+depYear);
                                        cardchild7.setVisibility(View.VISIBLE);

                                    }
                                }

                            }

                        }
                    }
                }
            }
        }

        // This marker prints once the adult defaults are set.
        System.out.println("NEWWWW----------------88------------------------- ");

        /**** For Initializing the Child DOB -------------------------			**/

        final int mYearCD = c.get(Calendar.YEAR) - ageYearChild;
        final int mMonthCD = c.get(Calendar.MONTH);
        final int mDayCD = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdfK = new SimpleDateFormat("dd/MM");
        SimpleDateFormat sdfDepartChild = new SimpleDateFormat("dd/MM");
        // As with adult_date, the year inside this Date is offset by 1900. Only its day and month
        // reach the text.
        Date child_date = new Date(mYearCD, mMonthCD, mDayCD);

        // Unlike adults, even the first child slot needs a count of at least 1, so "0" leaves
        // every child card untouched. A count of N shows cards 1 through N, up to 8.
        if(Integer.parseInt(childCount) >=1)
        {
            CardView cardcc = (CardView) findViewById(R.id.tbl_psgchd1);
            // Child dates of birth are formatted as day/month from child_date, with the year
            // mYearCD appended.
            child1Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
            // Children get the same passport-expiry default as adults, built from depDate and
            // depYear.
            child1PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
            cardcc.setVisibility(View.VISIBLE);

            if (Integer.parseInt(childCount) >= 2) {
                CardView cardcc1 = (CardView) findViewById(R.id.tbl_psgchd2);
                child2Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                child2PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                cardcc1.setVisibility(View.VISIBLE);
                if (Integer.parseInt(childCount) >= 3) {
                    CardView cardcc2 = (CardView) findViewById(R.id.tbl_psgchd3);
                    child3Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                    child3PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                    cardcc2.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(childCount) >= 4) {
                        CardView cardcc3 = (CardView) findViewById(R.id.tbl_psgchd4);
                        child4Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                        child4PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                        cardcc3.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(childCount) >= 5) {
                            CardView cardcc4 = (CardView) findViewById(R.id.tbl_psgchd5);
                            child5Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                            child5PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                            cardcc4.setVisibility(View.VISIBLE);

                            if (Integer.parseInt(childCount) >= 6) {
                                CardView cardcc5 = (CardView) findViewById(R.id.tbl_psgchd6);
                                child6Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                                child6PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                                cardcc5.setVisibility(View.VISIBLE);

                                if (Integer.parseInt(childCount) >= 7) {
                                    CardView cardcc6 = (CardView) findViewById(R.id.tbl_psgchd7);
                                    child7Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                                    child7PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                                    cardcc6.setVisibility(View.VISIBLE);

                                    if (Integer.parseInt(childCount) >= 8) {
                                        CardView cardcc7 = (CardView) findViewById(R.id.tbl_psgchd8);
                                        child8Dob.setText(sdfK.format(child_date)+"/"+mYearCD);
                                        child8PassportExpiry.setText(sdfDepartChild.format(depDate)+"/"+depYear);
                                        cardcc7.setVisibility(View.VISIBLE);


                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**** For Initializing the Infant DOB -------------------------					**/

        System.out.println("NEWWWW----------------99------------------------- ");

        // ageYearInfant is 0, so the infant year is the current year.
        final int mYearInf = c.get(Calendar.YEAR) - ageYearInfant;
        final int mMonthInf = c.get(Calendar.MONTH);
        final int mDayInf = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdfk = new SimpleDateFormat("dd/MM");
        SimpleDateFormat sdfDepInfant = new SimpleDateFormat("dd/MM");
        // Since the infant text below formats child_date, this Date is not read by any of the code
        // shown.
        Date infant_date = new Date(mYearInf, mMonthInf, mDayInf);

        // Infant day/month come from the child date; only the year differs
        if(Integer.parseInt(infantCount) >=1)
        {
            CardView cardinf = (CardView) findViewById(R.id.tbl_psginf1);
            // With child_date and mYearInf together, an infant's text carries the current day and
            // month with the current year.
            infant1Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
            // Infants share the same expiry default as every other passenger.
            infant1PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
            cardinf.setVisibility(View.VISIBLE);

            if (Integer.parseInt(infantCount) >= 2) {
                CardView cardinf1 = (CardView) findViewById(R.id.tbl_psginf2);
                infant2Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
                infant2PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
                cardinf1.setVisibility(View.VISIBLE);
                if (Integer.parseInt(infantCount) >= 3) {
                    CardView cardinf2 = (CardView) findViewById(R.id.tbl_psginf3);
                    infant3Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
                    infant3PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
                    cardinf2.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(infantCount) >= 4) {
                        CardView cardinf3 = (CardView) findViewById(R.id.tbl_psginf4);
                        infant4Dob.setText(sdfk.format(child_date)+"/"+mYearInf);
                        infant4PassportExpiry.setText(sdfDepInfant.format(depDate)+"/"+depYear);
                        cardinf3.setVisibility(View.VISIBLE);

                    }
                }

            }
        }


        // This last marker prints once all three passenger groups are initialized.
        System.out.println("NEWWWW------------------10----------------------- ");

    }
}
