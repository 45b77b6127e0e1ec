/*
 * Checks a passenger form for adults, children and infants whose views are held in parallel
 * Spinner and EditText arrays, indexed by passenger number. validateTravellerDetails walks the
 * adults, then the children, then the infants, each up to its static count. On the first missing
 * value it shows a short Toast, moves focus to a view and returns false; otherwise it returns
 * true. Passport and birth-date checks apply only when the PassportMandatory or DOBMandatory
 * strings read through preferenceStore equal TRUE, ignoring case. Infants must also each pick a
 * different carrying adult in expInfSpinners.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class PsgDetailsActivity extends FragmentActivity implements View.OnClickListener {

    LinearLayout passengerLayout;
    String selectedValue;
    /**
     * Looked up on every passport or birth-date branch that finds an empty field, so a change to
     * PassportMandatory or DOBMandatory takes effect on the next validation.
     */
    MoneyPrefs preferenceStore;

    String previousValue = "";
    String currentTitle = "";

    Spinner countrySpinner;

    Spinner adult5Title;


    EditText adult5PassportExpiry;


    /**
     * Loop bounds for the three passes, shared by every instance because they are static. The
     * child arrays read in the child loop hold 8 entries and the infant arrays hold 4, so those
     * are the largest counts the loops can index.
     */
    public static int adultCount, childCount2, infantCount2;

    /**
     * adt1NameFieldArray supplies each adult's title and adtSpinners each adult's passport issuing
     * country. Both are compared with the placeholder item --Select--.
     */
    Spinner[] adt1NameFieldArray = new Spinner[9];
    Spinner[] adtSpinners = new Spinner[9];
    /**
     * Despite the adult prefix, the child loop reads these two arrays: adultTitles gives each
     * child's title and adultCountries each child's passport issuing country.
     */
    Spinner[] adultTitles = new Spinner[8];
    Spinner[] adultCountries = new Spinner[8];
    /**
     * Infant spinners for title, passport country and, in expInfSpinners, the carrying adult whose
     * selection must differ for each infant.
     */
    Spinner[] infantTitles = new Spinner[4];
    Spinner[] infantCountries = new Spinner[4];
    Spinner[] expInfSpinners = new Spinner[4];
    /**
     * adultPassportExpiries is the field checked with the adult passport-number message, while the
     * adult expiry date is checked in passportExpiryFields.
     */
    EditText[] adultFirstNames = new EditText[9];
    EditText[] adultLastNames = new EditText[9];
    EditText[] adultPassportExpiries = new EditText[9];

    /**
     * As with adults, childPassportExpiries is checked with the passport-number message, and
     * childPassportExpiryFields holds the child expiry date.
     */
    EditText[] childFirstNames = new EditText[8];
    EditText[] childLastNames = new EditText[8];
    EditText[] childPassportExpiries = new EditText[8];
    EditText[] infantFirstNames = new EditText[4];
    EditText[] infantLastNames = new EditText[4];
    EditText[] infantPassportNumbers = new EditText[4];
    /**
     * birthDateFields is read by adult index in the adult loop and by infant index in the infant
     * loop.
     */
    EditText[] birthDateFields = new EditText[10];
    EditText[] passportExpiryFields = new EditText[10];
    EditText[] childBirthDateFields = new EditText[9];
    EditText[] childPassportExpiryFields = new EditText[9];
    EditText[] infantPassportExpiryFields = new EditText[5];
    /**
     * Each validation appends every infant's carrier choice, and this method never clears the
     * list, so entries from earlier calls remain.
     */
    ArrayList<String> infantCarrierNames = new ArrayList<>();

    /**
     * Returns true only if every adult, child and infant up to the static counts passes its
     * checks. Each failure returns false at once after a Toast and a focus request, so the user
     * sees one problem per call.
     */
    public boolean validateTravellerDetails() {

        new StringBuilder().append("-*-*-edittextFnameAd*-*-*--*").append(adultFirstNames[1].getText().toString().trim());
        new StringBuilder().append("-*-*-PassportMandatory*-*-*--*").append(adultPassportExpiries[1].getText().toString().trim());

        // Per adult, the checks form one else-if chain in the order first name, last name, title,
        // passport number, expiry, issuing country, date of birth, so only the first branch whose
        // condition holds runs.
        for (int adultNum = 0; adultNum < adultCount; adultNum++) {
            // an exception for one adult is logged and the next adult is checked
            try {
                // An empty test uses equals("") without trimming, so a value of only spaces counts
                // as filled here; only the adult expiry check trims.
                if (adultFirstNames[adultNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Adult" + (adultNum + 1) + " Firstname.", 0).show();
                    adultFirstNames[adultNum].requestFocus();
                    return false;
                } else if (adultLastNames[adultNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Adult" + (adultNum + 1) + " Lastname.", 0).show();
                    adultLastNames[adultNum].requestFocus();
                    return false;
                } else if (adt1NameFieldArray[adultNum].getSelectedItem().equals("--Select--")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Adult" + (adultNum + 1) + " title.", 0).show();
                    adt1NameFieldArray[adultNum].requestFocus();
                    return false;
                } else if (adultPassportExpiries[adultNum].getText().toString().equals("")) {
                    preferenceStore.getString("PassportMandatory");
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Adult" + (adultNum + 1) + " passport no.", 0).show();
                        adultPassportExpiries[adultNum].requestFocus();
                        return false;
                    }
                } else if (passportExpiryFields[adultNum].getText().toString().trim().equals("")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Adult" + (adultNum + 1) + "Passport Exp.", 0).show();
                        passportExpiryFields[adultNum].requestFocus();
                        return false;
                    }
                } else if (adtSpinners[adultNum].getSelectedItem().equals("--Select--")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Adult" + (adultNum + 1) + " passport issued country.", 0).show();
                        adtSpinners[adultNum].requestFocus();
                        return false;

                    }
                } else if (birthDateFields[adultNum].getText().toString().equals("")) {
                    if (preferenceStore.getString("DOBMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Adult" + (adultNum + 1) + " D O B.", 0).show();
                        adtSpinners[adultNum].requestFocus();
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("==============").append(e);
            }
        }
        // Unlike the adult loop, the child loop has no try block, so an exception from a child
        // view leaves the method instead of being logged.
        if (childCount2 > 0) {


            // Children are checked title first, then names, passport number, expiry, issuing
            // country and date of birth, again as one else-if chain.
            for (int chdNum = 0; chdNum < childCount2; chdNum++) {
                if (adultTitles[chdNum].getSelectedItem().equals("--Select--")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Child" + (chdNum + 1) + " title.", 0).show();
                    adultTitles[chdNum].requestFocus();
                    return false;
                } else if (childFirstNames[chdNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Child" + (chdNum + 1) + " Firstname.", 0).show();
                    childFirstNames[chdNum].requestFocus();
                    return false;
                } else if (childLastNames[chdNum].getText().toString().equals("")) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Child" + (chdNum + 1) + " Lastname.", 0).show();
                    childLastNames[chdNum].requestFocus();
                    return false;
                } else if (childPassportExpiries[chdNum].getText().toString().equals("")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Child" + (chdNum + 1) + " passport no.", 0).show();
                        childPassportExpiries[chdNum].requestFocus();
                        return false;
                    }
                } else if (childPassportExpiryFields[chdNum].getText().toString().equals("")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Child" + (chdNum + 1) + "Passport Exp.", 0).show();
                        childPassportExpiryFields[chdNum].requestFocus();
                        return false;
                    }
                } else if (adultCountries[chdNum].getSelectedItem().equals("--Select--")) {
                    if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Child" + (chdNum + 1) + " passport issued country.", 0).show();
                        adultCountries[chdNum].requestFocus();
                        return false;
                    }
                } else if (childBirthDateFields[chdNum].getText().toString().equals("")) {
                    if (preferenceStore.getString("DOBMandatory").toUpperCase().equals("TRUE")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Child" + (chdNum + 1) + " D O B.", 0).show();
                        adtSpinners[chdNum].requestFocus();
                        return false;
                    }
                }
            }
        }
        // Infants are checked last, after every adult and child has passed.
        if (infantCount2 > 0) {


            currentTitle = "";
            // selectedSet collects carrier choices seen so far and duplicateSet collects any
            // repeat, both rebuilt on each call.
            ArrayList<String> selectedSet = new ArrayList();
            ArrayList<String> duplicateSet = new ArrayList();
            // Worked example with two infants who both pick "Adult 1": at cnt 0 the name goes into
            // selectedSet and infant 1's fields are checked; at cnt 1 it is already present, goes
            // into duplicateSet, and the method returns false before infant 2's fields are
            // checked.
            for (int cnt = 0; cnt < infantCount2; cnt++) {
                // String.valueOf turns the selected item into text, so a spinner with no selection
                // gives the text "null", which is compared like any other choice.
                currentTitle = String.valueOf(expInfSpinners[cnt].getSelectedItem());
                infantCarrierNames.add(currentTitle);
                new StringBuilder().append("infcount-------------------------------------------------").append(cnt);
                new StringBuilder().append("").append(currentTitle);
                // each infant needs a different carrying adult
                if (!selectedSet.contains(currentTitle)) {
                    selectedSet.add(currentTitle);
                    new StringBuilder().append("").append(selectedSet.toString());
                } else {
                    duplicateSet.add(currentTitle);
                    new StringBuilder().append("").append(duplicateSet.toString());
                }
                new StringBuilder().append("").append(duplicateSet.size());
                // The duplicate test runs on every pass, before that infant's own fields, so a
                // repeated carrier is reported ahead of any missing infant field.
                if (duplicateSet.size() > 0) {
                    Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "please selecct Different Carry Adult", 0).show();
                    return false;
                } else {
                    new StringBuilder().append("infcount-------------------------------------------------").append(cnt);
                    new StringBuilder().append("").append(previousValue);
                    // Infant field checks run in the order title, first name, last name, passport
                    // expiry, passport number, issuing country, date of birth, so for infants
                    // expiry comes before the number.
                    if (infantTitles[cnt].getSelectedItem().equals("--Select--")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Infant" + (cnt + 1) + " title.", 0).show();
                        infantTitles[cnt].requestFocus();
                        return false;
                    } else if (infantFirstNames[cnt].getText().toString().equals("")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Infant" + (cnt + 1) + " Firstname.", 0).show();
                        infantFirstNames[cnt].requestFocus();
                        return false;
                    } else if (infantLastNames[cnt].getText().toString().equals("")) {
                        Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Infant" + (cnt + 1) + " Lastname.", 0).show();
                        infantLastNames[cnt].requestFocus();
                        return false;
                    } else if (infantPassportExpiryFields[cnt].getText().toString().equals("")) {
                        if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Infant" + (cnt + 1) + "Passport Exp.", 0).show();
                            infantPassportExpiryFields[cnt].requestFocus();
                            return false;
                        }
                    } else if (infantPassportNumbers[cnt].getText().toString().equals("")) {
                        if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please enter Infant" + (cnt + 1) + " passport no.", 0).show();
                            infantPassportNumbers[cnt].requestFocus();
                            return false;
                        }
                    } else if (infantCountries[cnt].getSelectedItem().equals("--Select--")) {
                        if (preferenceStore.getString("PassportMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please choose Infant" + (cnt + 1) + " passport issued country.", 0).show();
                            infantCountries[cnt].requestFocus();
                            return false;
                        }
                    } else if (birthDateFields[cnt].getText().toString().equals("")) {
                        if (preferenceStore.getString("DOBMandatory").toUpperCase().equals("TRUE")) {
                            Toast.makeText(PsgDetailsActivity.this.getApplicationContext(), "Please fill Infant" + (cnt + 1) + " D O B.", 0).show();
                            adtSpinners[cnt].requestFocus();
                            return false;
                        }

                    }
                }
            }
        }
        // Reached when every loop finishes, including when adults whose checks threw an exception
        // were logged and passed over.
        return true;
    }

}
