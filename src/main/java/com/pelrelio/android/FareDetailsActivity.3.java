/*
 * Resets the passenger and contact entries held in the shared session store, and splits a fare
 * array into groups keyed by each entry's MLS value, saving every non-empty group as a JSON
 * string. Both methods work only through the sessionStore field, and saveFareGroups also reads
 * fareDetails, so both fields must be set before either method is called. Grouping takes two
 * passes: pair codes such as "1,2" are sorted first, then all remaining entries are scanned once
 * for each single code from "1" to "8". Nothing is written to the store until every entry has been
 * read without error.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Clears the passenger entry fields in the saved session and sorts fare entries into
// groups by their segment code, storing each group.
@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {

	TextView fareIdTitle;
	String infoText = "";
	/**
	 * Key-value store shared by both methods; every read and write in this class goes through it,
	 * so it must be assigned before either method runs.
	 */
	MoneyPrefs sessionStore;
	/**
	 * Input to saveFareGroups: an array of fare objects, each expected to carry the string keys
	 * MDS, MITN, MLA, MLC, MLD, MLS, MOG and URL. It must be assigned before saveFareGroups is
	 * called.
	 */
	JSONArray fareDetails;
	JSONObject fareJson = new JSONObject();

	Button actionButton;

	/**
	 * Writes an empty string to a fixed set of keys: five contact keys, SSR_Position, and seven
	 * fields for each of adult slots 1 to 9, child slots 1 to 8 and infant slots 1 to 4, which is
	 * 153 keys in all. Any slot outside those ranges keeps its value. Because each key is set to
	 * "" rather than removed, a later reader sees an empty string and not its own default.
	 */
	public void clearPassengerFields() {
		// Contact numbers and email are cleared before the per-passenger blocks. Each block uses
		// the same seven-field pattern of title, first name, last name, date of birth, passport
		// number, passport expiry and issuing country, followed by the slot type and number.
		sessionStore.putString("edt_mobileno", "");
		sessionStore.putString("edt_emailid", "");
		sessionStore.putString("edt_agency_mobNo", "");
		sessionStore.putString("edt_paxcontact_Business_mobno", "");
		sessionStore.putString("edt_paxcontact_mobno", "");
		// The adult block runs from slot 1 to slot 9. A key built from a type and number outside
		// the cleared ranges, such as psgtitleadt10, is not reset here.
		sessionStore.putString("psgtitleadt1", "");
		sessionStore.putString("psgfnameadt1", "");
		sessionStore.putString("psglnameadt1", "");
		sessionStore.putString("psgdobadt1", "");
		sessionStore.putString("psgpassnoadt1", "");
		sessionStore.putString("psgpassexpadt1", "");
		sessionStore.putString("psgisscontryadt1", "");
		sessionStore.putString("psgtitleadt2", "");
		sessionStore.putString("psgfnameadt2", "");
		sessionStore.putString("psglnameadt2", "");
		sessionStore.putString("psgdobadt2", "");
		sessionStore.putString("psgpassnoadt2", "");
		sessionStore.putString("psgpassexpadt2", "");
		sessionStore.putString("psgisscontryadt2", "");
		sessionStore.putString("psgtitleadt3", "");
		sessionStore.putString("psgfnameadt3", "");
		sessionStore.putString("psglnameadt3", "");
		sessionStore.putString("psgdobadt3", "");
		sessionStore.putString("psgpassnoadt3", "");
		sessionStore.putString("psgpassexpadt3", "");
		sessionStore.putString("psgisscontryadt3", "");
		sessionStore.putString("psgtitleadt4", "");
		sessionStore.putString("psgfnameadt4", "");
		sessionStore.putString("psglnameadt4", "");
		sessionStore.putString("psgdobadt4", "");
		sessionStore.putString("psgpassnoadt4", "");
		sessionStore.putString("psgpassexpadt4", "");
		sessionStore.putString("psgisscontryadt4", "");
		sessionStore.putString("psgtitleadt5", "");
		sessionStore.putString("psgfnameadt5", "");
		sessionStore.putString("psglnameadt5", "");
		sessionStore.putString("psgdobadt5", "");
		sessionStore.putString("psgpassnoadt5", "");
		sessionStore.putString("psgpassexpadt5", "");
		sessionStore.putString("psgisscontryadt5", "");
		sessionStore.putString("psgtitleadt6", "");
		sessionStore.putString("psgfnameadt6", "");
		sessionStore.putString("psglnameadt6", "");
		sessionStore.putString("psgdobadt6", "");
		sessionStore.putString("psgpassnoadt6", "");
		sessionStore.putString("psgpassexpadt6", "");
		sessionStore.putString("psgisscontryadt6", "");
		sessionStore.putString("psgtitleadt7", "");
		sessionStore.putString("psgfnameadt7", "");
		sessionStore.putString("psglnameadt7", "");
		sessionStore.putString("psgdobadt7", "");
		sessionStore.putString("psgpassnoadt7", "");
		sessionStore.putString("psgpassexpadt7", "");
		sessionStore.putString("psgisscontryadt7", "");
		sessionStore.putString("psgtitleadt8", "");
		sessionStore.putString("psgfnameadt8", "");
		sessionStore.putString("psglnameadt8", "");
		sessionStore.putString("psgdobadt8", "");
		sessionStore.putString("psgpassnoadt8", "");
		sessionStore.putString("psgpassexpadt8", "");
		sessionStore.putString("psgisscontryadt8", "");
		sessionStore.putString("psgtitleadt9", "");
		sessionStore.putString("psgfnameadt9", "");
		sessionStore.putString("psglnameadt9", "");
		sessionStore.putString("psgdobadt9", "");
		sessionStore.putString("psgpassnoadt9", "");
		sessionStore.putString("psgpassexpadt9", "");
		sessionStore.putString("psgisscontryadt9", "");
		// SSR_Position is cleared together with the passenger fields, between the adult and child
		// blocks.
		sessionStore.putString("SSR_Position", "");
		// The child block runs from slot 1 to slot 8, one fewer than the adult block.
		sessionStore.putString("psgtitlechd1", "");
		sessionStore.putString("psgfnamechd1", "");
		sessionStore.putString("psglnamechd1", "");
		sessionStore.putString("psgdobchd1", "");
		sessionStore.putString("psgpassnochd1", "");
		sessionStore.putString("psgpassexpchd1", "");
		sessionStore.putString("psgisscontrychd1", "");
		sessionStore.putString("psgtitlechd2", "");
		sessionStore.putString("psgfnamechd2", "");
		sessionStore.putString("psglnamechd2", "");
		sessionStore.putString("psgdobchd2", "");
		sessionStore.putString("psgpassnochd2", "");
		sessionStore.putString("psgpassexpchd2", "");
		sessionStore.putString("psgisscontrychd2", "");
		sessionStore.putString("psgtitlechd3", "");
		sessionStore.putString("psgfnamechd3", "");
		sessionStore.putString("psglnamechd3", "");
		sessionStore.putString("psgdobchd3", "");
		sessionStore.putString("psgpassnochd3", "");
		sessionStore.putString("psgpassexpchd3", "");
		sessionStore.putString("psgisscontrychd3", "");
		sessionStore.putString("psgtitlechd4", "");
		sessionStore.putString("psgfnamechd4", "");
		sessionStore.putString("psglnamechd4", "");
		sessionStore.putString("psgdobchd4", "");
		sessionStore.putString("psgpassnochd4", "");
		sessionStore.putString("psgpassexpchd4", "");
		sessionStore.putString("psgisscontrychd4", "");
		sessionStore.putString("psgtitlechd5", "");
		sessionStore.putString("psgfnamechd5", "");
		sessionStore.putString("psglnamechd5", "");
		sessionStore.putString("psgdobchd5", "");
		sessionStore.putString("psgpassnochd5", "");
		sessionStore.putString("psgpassexpchd5", "");
		sessionStore.putString("psgisscontrychd5", "");
		sessionStore.putString("psgtitlechd6", "");
		sessionStore.putString("psgfnamechd6", "");
		sessionStore.putString("psglnamechd6", "");
		sessionStore.putString("psgdobchd6", "");
		sessionStore.putString("psgpassnochd6", "");
		sessionStore.putString("psgpassexpchd6", "");
		sessionStore.putString("psgisscontrychd6", "");
		sessionStore.putString("psgtitlechd7", "");
		sessionStore.putString("psgfnamechd7", "");
		sessionStore.putString("psglnamechd7", "");
		sessionStore.putString("psgdobchd7", "");
		sessionStore.putString("psgpassnochd7", "");
		sessionStore.putString("psgpassexpchd7", "");
		sessionStore.putString("psgisscontrychd7", "");
		sessionStore.putString("psgtitlechd8", "");
		sessionStore.putString("psgfnamechd8", "");
		sessionStore.putString("psglnamechd8", "");
		sessionStore.putString("psgdobchd8", "");
		sessionStore.putString("psgpassnochd8", "");
		sessionStore.putString("psgpassexpchd8", "");
		sessionStore.putString("psgisscontrychd8", "");
		// The infant block runs only from slot 1 to slot 4.
		sessionStore.putString("psgtitleinf1", "");
		sessionStore.putString("psgfnameinf1", "");
		sessionStore.putString("psglnameinf1", "");
		sessionStore.putString("psgdobinf1", "");
		sessionStore.putString("psgpassnoinf1", "");
		sessionStore.putString("psgpassexpinf1", "");
		sessionStore.putString("psgisscontryinf1", "");
		sessionStore.putString("psgtitleinf2", "");
		sessionStore.putString("psgfnameinf2", "");
		sessionStore.putString("psglnameinf2", "");
		sessionStore.putString("psgdobinf2", "");
		sessionStore.putString("psgpassnoinf2", "");
		sessionStore.putString("psgpassexpinf2", "");
		sessionStore.putString("psgisscontryinf2", "");
		sessionStore.putString("psgtitleinf3", "");
		sessionStore.putString("psgfnameinf3", "");
		sessionStore.putString("psglnameinf3", "");
		sessionStore.putString("psgdobinf3", "");
		sessionStore.putString("psgpassnoinf3", "");
		sessionStore.putString("psgpassexpinf3", "");
		sessionStore.putString("psgisscontryinf3", "");
		sessionStore.putString("psgtitleinf4", "");
		sessionStore.putString("psgfnameinf4", "");
		sessionStore.putString("psglnameinf4", "");
		sessionStore.putString("psgdobinf4", "");
		sessionStore.putString("psgpassnoinf4", "");
		sessionStore.putString("psgpassexpinf4", "");
		sessionStore.putString("psgisscontryinf4", "");

	}
    /**
     * Sorts fareDetails into groups and stores each non-empty group under a fixed key. The pair
     * codes "1,2", "3,4", "5,6" and "7,8" go to MLSS1 to MLSS4, and the single codes "1" to "8" go
     * to MLS1 to MLS8. Any JSONException is printed, and any other exception, such as a null
     * fareDetails or sessionStore, is swallowed. In both cases no key is written, because all
     * writes come after the grouping loops.
     */
    public void saveFareGroups() {
        try {
            JSONObject obj = new JSONObject();
            JSONArray arr_single = new JSONArray();
            JSONArray arr_34 = new JSONArray();
            JSONArray arr_56 = new JSONArray();
            JSONArray arr_78 = new JSONArray();
            JSONArray arr_other = new JSONArray();
            JSONArray arr_1 = new JSONArray();
            JSONArray arr_2 = new JSONArray();
            JSONArray arr_3 = new JSONArray();
            JSONArray arr_4 = new JSONArray();
            JSONArray arr_5 = new JSONArray();
            JSONArray arr_6 = new JSONArray();
            JSONArray arr_7 = new JSONArray();
            JSONArray arr_8 = new JSONArray();
            JSONObject menudata = new JSONObject();
            JSONObject menudata1 = new JSONObject();
            JSONObject menudata2 = new JSONObject();
            JSONObject menudata3 = new JSONObject();
            JSONObject menudata4 = new JSONObject();
            JSONObject menudata5 = new JSONObject();
            JSONObject menudata6 = new JSONObject();
            JSONObject menudata7 = new JSONObject();
            JSONObject menudata8 = new JSONObject();
            Set<String> ser_fare = new HashSet<String>();
            // An empty fareDetails leaves every group empty, so the method returns without writing
            // any key.
            int len = fareDetails.length();

            //Iterate JSONArray

            for (int i = 0; i < len; i++) {
                // Every entry must have all eight keys read below. A missing key makes getString
                // throw, which abandons the whole method, so no group is saved.
                JSONObject arr = fareDetails.getJSONObject(i);
                String mds_fare = arr.getString("MDS").trim();
                String mitn_itn = arr.getString("MITN").trim();
                String mla_lastavl = arr.getString("MLA").trim();
                String mlc_classcode = arr.getString("MLC").trim();
                String mld_isDynamin = arr.getString("MLD").trim();
                // Only the trimmed MLS value is used to choose a group in this loop. The other
                // values read here are not used further.
                String mls_fris = arr.getString("MLS").trim();
                String mog_outgoing = arr.getString("MOG").trim();
                String url_fare = arr.getString("URL").trim();

                //Categories Arrays
                if (mls_fris.equals("1,2")) {
                    // The pair checks need exact matches after trimming. For example, "3,4" goes
                    // to arr_34 and is later stored as MLSS2, while "3, 4" or "1,3" fails every
                    // check and falls to arr_other.
                    arr_single.put(arr);
                } else if (mls_fris.equals("3,4")) {
                    arr_34.put(arr);
                } else if (mls_fris.equals("5,6")) {
                    arr_56.put(arr);
                } else if (mls_fris.equals("7,8")) {
                    arr_78.put(arr);
                } else {
                    // Each object is stored by reference. The later loops modify these same
                    // objects, so the entries in fareDetails change as well.
                    arr_other.put(arr);
                }

            }


            // arr_other is scanned once for each single code from "1" to "8", and each scan keeps
            // matching entries in their original order. For example, an entry with MLS "5" passes
            // the four pair checks, then is picked up only by the k5 loop into arr_5 and stored
            // under MLS5. An MLS of "9" matches no scan and is never stored.
            for (int k = 0; k < arr_other.length(); k++) {
                JSONObject mobj = arr_other.getJSONObject(k);
                // Unlike the first loop, these scans compare the raw MLS value without trimming.
                // An entry whose MLS is " 1" therefore reaches arr_other but matches none of the
                // single-code checks.
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("1")) {
                    // Each put writes back the value just read from the same key, so the object's
                    // contents stay the same. The reads still make each key mandatory: here CGY
                    // must exist, and MIBS must be readable as a boolean, or the exception
                    // abandons the whole method.
                    mobj.put("CGY", mobj.getString("CGY"));
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_1.put(mobj);
                }
            }
            // The same scan is repeated for code "2". This block also reads URL, so both CGY and
            // URL must be present on these entries.
            for (int k1 = 0; k1 < arr_other.length(); k1++) {
                JSONObject mobj = arr_other.getJSONObject(k1);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("2")) {
                    mobj.put("CGY", mobj.getString("CGY"));
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_2.put(mobj);
                }
            }

            // For code "3", CGY, URL and MIBS are all required, the same as for code "2".
            for (int k3 = 0; k3 < arr_other.length(); k3++) {
                JSONObject mobj = arr_other.getJSONObject(k3);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("3")) {
                    mobj.put("CGY", mobj.getString("CGY"));
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_3.put(mobj);
                }
            }

            // From code "4" upward, CGY is not read, so an entry with one of these codes may lack
            // it. URL and MIBS must still be present.
            for (int k4 = 0; k4 < arr_other.length(); k4++) {
                JSONObject mobj = arr_other.getJSONObject(k4);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("4")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_4.put(mobj);
                }
            }

            // Code "5" uses the same key set as code "4".
            for (int k5 = 0; k5 < arr_other.length(); k5++) {
                JSONObject mobj = arr_other.getJSONObject(k5);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("5")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_5.put(mobj);
                }
            }

            // Code "6" uses the same key set as code "4".
            for (int k6 = 0; k6 < arr_other.length(); k6++) {
                JSONObject mobj = arr_other.getJSONObject(k6);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("6")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_6.put(mobj);
                }
            }

            // Code "7" uses the same key set as code "4".
            for (int k7 = 0; k7 < arr_other.length(); k7++) {
                JSONObject mobj = arr_other.getJSONObject(k7);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("7")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_7.put(mobj);
                }
            }

            // Code "8" is the last single code scanned. Any other value left in arr_other stays
            // out of every stored group.
            for (int k8 = 0; k8 < arr_other.length(); k8++) {
                JSONObject mobj = arr_other.getJSONObject(k8);
                String mobjStr = mobj.getString("MLS");
                if (mobjStr.equals("8")) {
                    mobj.put("MDS", mobj.getString("MDS"));
                    mobj.put("MITN", mobj.getString("MITN"));
                    mobj.put("MLA", mobj.getString("MLA"));
                    mobj.put("MLC", mobj.getString("MLC"));
                    mobj.put("MLD", mobj.getString("MLD"));
                    mobj.put("MLS", mobj.getString("MLS"));
                    mobj.put("MOG", mobj.getString("MOG"));
                    mobj.put("URL", mobj.getString("URL"));
                    mobj.put("MIBS", mobj.getBoolean("MIBS"));
                    arr_8.put(mobj);
                }
            }

            // Only groups with at least one entry are written. When a group is empty, its key
            // keeps whatever an earlier call stored, so a stale value can remain after a new fare
            // set with no entries for that code.
            if (!(arr_single.length() <= 0)) {
                // Each group is saved as the JSON text of the array, so a reader must parse it
                // back into a JSONArray.
                sessionStore.putString("MLSS1", arr_single.toString());
            }
            if (!(arr_34.length() <= 0)) {
                sessionStore.putString("MLSS2", arr_34.toString());
            }
            if (!(arr_56.length() <= 0)) {
                sessionStore.putString("MLSS3", arr_56.toString());
            }
            if (!(arr_78.length() <= 0)) {
                sessionStore.putString("MLSS4", arr_78.toString());
            }

            // The single-code groups are written after the pair groups, each under MLS followed by
            // its code number.
            if (!(arr_1.length() <= 0)) {
                sessionStore.putString("MLS1", arr_1.toString());
            }
            if (!(arr_2.length() <= 0)) {
                sessionStore.putString("MLS2", arr_2.toString());
            }
            if (!(arr_3.length() <= 0)) {
                sessionStore.putString("MLS3", arr_3.toString());
            }
            if (!(arr_4.length() <= 0)) {
                sessionStore.putString("MLS4", arr_4.toString());
            }
            if (!(arr_5.length() <= 0)) {
                sessionStore.putString("MLS5", arr_5.toString());
            }
            if (!(arr_6.length() <= 0)) {
                sessionStore.putString("MLS6", arr_6.toString());
            }
            if (!(arr_7.length() <= 0)) {
                sessionStore.putString("MLS7", arr_7.toString());
            }
            if (!(arr_8.length() <= 0)) {
                sessionStore.putString("MLS8", arr_8.toString());
            }


        } catch (JSONException e) {
            // Only the stack trace is printed, and no key has been written by this point. A caller
            // cannot tell from this method whether grouping succeeded.
            e.printStackTrace();
        } catch (Exception e) {
            // ignored
        }
    }
}
