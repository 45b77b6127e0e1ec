/*
 * Splits a JSON array of fare detail records into groups by their trimmed MITN and MLS fields, and
 * writes each non-empty group as a JSON array string into a MoneyPrefs store under a fixed key.
 * All the work is in saveGroupedItems, which reads the fareDetails field and writes through
 * sessionStore, so both must be set before it is called. It runs in three phases: one pass sorts
 * records by MITN into paired-MLS groups or a per-MITN remainder, then eight passes per remainder
 * pick out the single MLS values 1 to 8 and re-put selected fields, then a final block writes the
 * groups. Records are shared by reference, so the re-puts also change the objects held in
 * fareDetails. A missing key or bad value in any record stops the method before anything is
 * written.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off Android lint's LongLogTag check, which flags log tags longer than 23 characters, for
 * the whole class.
 */
@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * The only place saveGroupedItems writes its results; if it is null, the first putString
	 * throws a NullPointerException that the generic catch swallows, so nothing is stored.
	 */
	MoneyPrefs sessionStore;

	TextView gstDetailsText;
	/**
	 * Input to saveGroupedItems; every element must be a JSON object, and the MITN and MLS
	 * groupings put the same object instances into the output arrays.
	 */
	JSONArray fareDetails;
	ImageView imageView;

	// Sorts the fare detail items into groups by MITN and MLS and stores every non-empty group.
	public void saveGroupedItems() {
		// Exceptions end the whole method: a JSONException prints its stack trace, and anything
		// else, such as a NullPointerException from an unset fareDetails, is dropped without a
		// trace.
		try {
			JSONObject json = new JSONObject();
			JSONArray mitn0array = new JSONArray();
			JSONArray mitn1array = new JSONArray();

			JSONArray mlss1array = new JSONArray();
			JSONArray mlss2array = new JSONArray();
			JSONArray mlss3array = new JSONArray();
			JSONArray mlss4array = new JSONArray();
			JSONArray mlss11array = new JSONArray();
			JSONArray mlss22array = new JSONArray();
			JSONArray mlss33array = new JSONArray();
			JSONArray mlss44array = new JSONArray();
			JSONArray mls1array = new JSONArray();
			JSONArray mls2array = new JSONArray();
			JSONArray mls3array = new JSONArray();
			JSONArray mls4array = new JSONArray();
			JSONArray mls5array = new JSONArray();
			JSONArray mls6array = new JSONArray();
			JSONArray mls7array = new JSONArray();
			JSONArray mls8array = new JSONArray();

			JSONArray mls11array = new JSONArray();
			JSONArray mls22array = new JSONArray();
			JSONArray mls33array = new JSONArray();
			JSONArray mls44array = new JSONArray();
			JSONArray mls55array = new JSONArray();
			JSONArray mls66array = new JSONArray();
			JSONArray mls77array = new JSONArray();
			JSONArray mls88array = new JSONArray();

			JSONObject mlss1obj = new JSONObject();
			JSONObject mlss2obj = new JSONObject();
			JSONObject mlss3obj = new JSONObject();
			JSONObject mlss4obj = new JSONObject();
			JSONObject mlss44obj = new JSONObject();
			JSONObject mlss33obj = new JSONObject();
			JSONObject mlss11obj = new JSONObject();
			JSONObject mlss22obj = new JSONObject();
			JSONObject mls1obj = new JSONObject();
			JSONObject mls2obj = new JSONObject();
			JSONObject mls3obj = new JSONObject();
			JSONObject mls4obj = new JSONObject();
			JSONObject mls44obj = new JSONObject();
			JSONObject mls33obj = new JSONObject();
			JSONObject mls11obj = new JSONObject();
			JSONObject mls22obj = new JSONObject();
			JSONObject mlsObj = new JSONObject();

			HashSet<String> gstdetailsTags = new HashSet<String>();
			// First phase: each record goes into exactly one array, or into none if MITN is
			// neither "0" nor "1".
			for (int i = 0; i < fareDetails.length(); ++i) {
				JSONObject rec = fareDetails.getJSONObject(i);
				// These eight reads act as a presence check: org.json's getString throws
				// JSONException when a key is absent or null, so one record lacking, say, URL
				// aborts the method. Numbers come back in string form. Only mitn and mls decide
				// the grouping.
				String mds = rec.getString("MDS").trim();
				String mitn = rec.getString("MITN").trim();
				String mla = rec.getString("MLA").trim();
				String mlc = rec.getString("MLC").trim();
				String mld = rec.getString("MLD").trim();
				String mls = rec.getString("MLS").trim();
				String mog = rec.getString("MOG").trim();
				String urlval = rec.getString("URL").trim();

				// Matching is exact on the trimmed text, so "1,2" matches but "1, 2" or "2,1" does
				// not and falls into the remainder. For example, {MITN:" 0 ", MLS:"5,6"} trims to
				// "0" and "5,6" and lands in mlss3array.
				if (mitn.equals("0")) {

					if (mls.equals("1,2")) {
						mlss1array.put(rec);
					} else if (mls.equals("3,4")) {
						mlss2array.put(rec);
					} else if (mls.equals("5,6")) {
						mlss3array.put(rec);
					} else if (mls.equals("7,8")) {
						mlss4array.put(rec);
					}

					else {
						// Records whose MLS is not one of the four pairs wait here for the
						// single-value passes below.
						mitn0array.put(rec);
					}
				}
				// Mirrors the MITN "0" branch. Because a trimmed MITN cannot equal both "0" and
				// "1", the two ifs never both fire.
				if (mitn.equals("1")) {
					if (mls.equals("1,2")) {
						mlss11array.put(rec);
					} else if (mls.equals("3,4")) {
						mlss22array.put(rec);
					} else if (mls.equals("5,6")) {
						mlss33array.put(rec);
					} else if (mls.equals("7,8")) {
						mlss44array.put(rec);
					} else {
						mitn1array.put(rec);
					}
				}
			}

			// Second phase: eight passes over the MITN "0" remainder, one for each single MLS
			// value from "1" to "8". A record whose MLS is any other value, such as "9" or "1,3",
			// is left out of every output group.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				// MLS is read again here without trim. A value like " 1 " counted as not-a-pair in
				// the first loop, but it matches no pass here and is dropped.
				String mls = mml.getString("MLS");
				if (mls.equals("1")) {
					// Each put writes back the value it just read, so the object's content stays
					// the same except for type: getString requires the key and stores its string
					// form (a numeric CGY of 2 becomes "2"). getBoolean accepts a boolean or the
					// strings "true"/"false" and stores a real boolean.
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("MIBS",mml.getBoolean("MIBS"));
					// The object is not copied. mls1array, mitn0array and fareDetails all hold the
					// same instance, and the re-puts above are visible through each of them.
					mls1array.put(mml);
				}
			}

			// For MLS "2" and "3", both CGY and MIBS must be present. A record without CGY throws
			// JSONException here and nothing gets stored.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("2")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls2array.put(mml);
				}
			}

			for (int m1 = 0; m1 < mitn0array.length(); m1++) {
				JSONObject mml = mitn0array.getJSONObject(m1);
				String mls = mml.getString("MLS");
				if (mls.equals("3")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls3array.put(mml);
				}
			}
			// From MLS "4" onward CGY is not read, so records without it pass these passes. A
			// record with MLS "1" to "3" and no CGY still aborts the method.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("4")) {

					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls4array.put(mml);
				}
			}
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("5")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls5array.put(mml);
				}
			}
			// Same pattern for MLS "6". URL was already required in the first loop, so its re-put
			// here only normalises it to a string.
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("6")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls6array.put(mml);
				}
			}
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("7")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls7array.put(mml);
				}
			}
			for (int m = 0; m < mitn0array.length(); m++) {
				JSONObject mml = mitn0array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("8")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls8array.put(mml);
				}
			}

			// Same eight passes over the MITN "1" remainder, with the same key requirements per
			// MLS value. Results go to the double-digit arrays, such as mls11array for MLS "1".
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("1")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls11array.put(mml);
				}
			}
			for (int m1 = 0; m1 < mitn1array.length(); m1++) {
				JSONObject mml = mitn1array.getJSONObject(m1);
				// Same exact, untrimmed comparison as the other passes, done inline.
				if (mml.getString("MLS").equals("2")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls22array.put(mml);
				}
			}
			for (int m1 = 0; m1 < mitn1array.length(); m1++) {
				JSONObject mml = mitn1array.getJSONObject(m1);
				String mls = mml.getString("MLS");
				if (mls.equals("3")) {
					mml.put("CGY", mml.getString("CGY"));
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls33array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("4")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls44array.put(mml);
				}
			}
			// MLS "5" for MITN "1". Putting URL twice leaves the same value as putting it once.
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("5")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls55array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("6")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls66array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("7")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls77array.put(mml);
				}
			}
			for (int m = 0; m < mitn1array.length(); m++) {
				JSONObject mml = mitn1array.getJSONObject(m);
				String mls = mml.getString("MLS");
				if (mls.equals("8")) {
					mml.put("MDS", mml.getString("MDS"));
					mml.put("MITN", mml.getString("MITN"));
					mml.put("MLA", mml.getString("MLA"));
					mml.put("MLC", mml.getString("MLC"));
					mml.put("MLD", mml.getString("MLD"));
					mml.put("MLS", mml.getString("MLS"));
					mml.put("MOG", mml.getString("MOG"));
					mml.put("URL", mml.getString("URL"));
					mml.put("MIBS",mml.getBoolean("MIBS"));

					mls88array.put(mml);
				}
			}

			// Third phase: only non-empty groups are written. For an empty group no putString is
			// made, so this method neither overwrites nor clears whatever the store already holds
			// under that key.
			if (mlss1array.length() > 0) {

				sessionStore.putString("MLSS1", mlss1array.toString());

			}
			if (mlss2array.length() > 0) {

				sessionStore.putString("MLSS2", mlss2array.toString());

			}
			if (mlss3array.length() > 0) {

				sessionStore.putString("MLSS3", mlss3array.toString());

			}
			if (mlss4array.length() > 0) {

				sessionStore.putString("MLSS4", mlss4array.toString());

			}
			// Paired groups from MITN "1" use doubled digits. For example, {MITN:"1", MLS:"3,4"}
			// ends up in the array stored under MLSS22.
			if (mlss11array.length() > 0) {

				sessionStore.putString("MLSS11", mlss11array.toString());

			}
			if (mlss22array.length() > 0) {

				sessionStore.putString("MLSS22", mlss22array.toString());

			}
			if (mlss33array.length() > 0) {

				sessionStore.putString("MLSS33", mlss33array.toString());

			}
			if (mlss44array.length() > 0) {

				sessionStore.putString("MLSS44", mlss44array.toString());

			}
			// Single-value groups from MITN "0" are stored as MLS1 to MLS8, keyed by the MLS value
			// itself. For example, {MITN:"0", MLS:"5"} is stored under MLS5.
			if (mls1array.length() > 0) {

				sessionStore.putString("MLS1", mls1array.toString());

			}
			if (mls2array.length() > 0) {

				sessionStore.putString("MLS2", mls2array.toString());

			}
			if (mls3array.length() > 0) {

				sessionStore.putString("MLS3", mls3array.toString());

			}
			if (mls4array.length() > 0) {

				sessionStore.putString("MLS4", mls4array.toString());

			}
			if (mls5array.length() > 0) {

				sessionStore.putString("MLS5", mls5array.toString());

			}
			if (mls6array.length() > 0) {

				sessionStore.putString("MLS6", mls6array.toString());

			}
			if (mls7array.length() > 0) {

				sessionStore.putString("MLS7", mls7array.toString());

			}
			if (mls8array.length() > 0) {

				sessionStore.putString("MLS8", mls8array.toString());

			}
			// Single-value groups from MITN "1" are stored as MLS11 to MLS88, each the MLS digit
			// written twice.
			if (mls11array.length() > 0) {

				sessionStore.putString("MLS11", mls11array.toString());

			}
			if (mls22array.length() > 0) {

				sessionStore.putString("MLS22", mls22array.toString());

			}

			if (mls33array.length() > 0) {

				sessionStore.putString("MLS33", mls33array.toString());

			}
			if (mls44array.length() > 0) {

				sessionStore.putString("MLS44", mls44array.toString());

			}


			if (mls55array.length() > 0) {

				sessionStore.putString("MLS55", mls55array.toString());

			}	if (mls66array.length() > 0) {

				sessionStore.putString("MLS66", mls66array.toString());

			}
			if (mls77array.length() > 0) {

				sessionStore.putString("MLS77", mls77array.toString());

			}
			if (mls88array.length() > 0) {

				sessionStore.putString("MLS88", mls88array.toString());

			}
		} catch (JSONException e) {
			// Reached when a required key is missing or MIBS is not a boolean. Because all writes
			// come after the grouping passes, no key is written when this happens.
			e.printStackTrace();
		} catch (Exception e) {
			// other failures are ignored
		}
	}

String destinationLabel = "Destination";
LinearLayout container4;
String infoText="";
	Button actionButton;

}
