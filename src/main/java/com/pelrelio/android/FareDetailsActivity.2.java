/*
 * Sorts the baggage entries held in the baggage field into groups by trip direction (BITN) and
 * segment code (BGS), then saves each non-empty group as a JSON string in sessionStore under its
 * own key. A first pass routes every entry by BITN and by the paired codes "1,2", "3,4", "5,6" and
 * "7,8"; entries with any other BGS go into one catch-all array per direction. Later passes rescan
 * each catch-all array and pick out entries whose BGS is a single digit from "1" to "8". baggage
 * and sessionStore must be assigned before categorizeFares runs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import app.prefs.MoneyPrefs;

import androidx.fragment.app.FragmentActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the baggage JSON and a MoneyPrefs in fields so categorizeFares can run without
 * arguments; LongLogTag lint warnings are suppressed for the whole class.
 */
@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {

	Button actionButton;

	JSONArray destinationArray;
	/**
	 * Array of baggage entry objects read by categorizeFares; it must be non-null and hold only
	 * JSON objects, because getJSONObject throws JSONException for any other element type.
	 */
	JSONArray baggage;
	String gstEntered;
	/**
	 * Receives the grouped baggage strings through putString in categorizeFares.
	 */
	MoneyPrefs sessionStore;

	// Splits the baggage entries by segment and trip direction (BITN) and stores each group.
	public void categorizeFares(){
		// All parsing finishes before the first write, so a JSONException raised while scanning
		// means this call writes no key at all; a null baggage instead throws NullPointerException
		// at the first loop, which this catch does not handle.
		try {
			JSONObject jo1 = new JSONObject();
			// ja1 and ja15 are the per-direction catch-all arrays and are never stored themselves;
			// every other array is an output group tied to one store key at the end of the method.
			JSONArray ja1 = new JSONArray();
			JSONArray ja2 = new JSONArray();
			JSONArray ja10 = new JSONArray();
			JSONArray ja15 = new JSONArray();
			JSONArray ja16 = new JSONArray();
			JSONArray ja17 = new JSONArray();
			JSONArray ja18 = new JSONArray();
			JSONArray ja19 = new JSONArray();
			JSONArray ja20 = new JSONArray();
			JSONArray ja21 = new JSONArray();
			JSONArray ja22 = new JSONArray();
			JSONArray ja23 = new JSONArray();
			JSONArray ja24 = new JSONArray();
			JSONArray ja25 = new JSONArray();
			JSONArray ja26 = new JSONArray();
			JSONArray ja27 = new JSONArray();
			JSONArray ja28 = new JSONArray();
			JSONArray ja29 = new JSONArray();
			JSONArray ja30 = new JSONArray();
			JSONArray ja32 = new JSONArray();
			JSONArray ja33 = new JSONArray();
			JSONArray ja34 = new JSONArray();
			JSONArray ja35 = new JSONArray();
			JSONArray ja36 = new JSONArray();
			JSONArray ja37 = new JSONArray();
			JSONArray ja38 = new JSONArray();
			JSONObject job10 = new JSONObject();
			JSONObject job20 = new JSONObject();
			JSONObject job120 = new JSONObject();
			
			// Each entry lands in at most one group. Example: an entry with BITN "1" and BGS "3,4"
			// goes to ja17 and is later saved as BAGS11, while an entry with BITN "2" matches
			// neither branch and is dropped.
			for(int i=0;i<baggage.length();i++){
				JSONObject job1=baggage.getJSONObject(i);
				// Every entry must carry BDS, BGA, BGC, BGD, BGS, BITN and BOG, since org.json
				// getString throws JSONException for a missing key and that ends the whole method.
				job1.getString("BDS").trim();
				job1.getString("BGA").trim();
				job1.getString("BGC").trim();
				job1.getString("BGD").trim();
				// Only BGS and BITN are trimmed before comparison, so " 0" counts as direction
				// "0".
				String BGS=job1.getString("BGS").trim();
				String BITN=job1.getString("BITN").trim();
				job1.getString("BOG").trim();
				
				// Outbound direction: the exact paired codes go to ja2, ja16, ja18 and ja20, and
				// anything else, including a single code such as "3", goes to ja1 for the
				// single-segment passes.
				if(BITN.equals("0")){
					if(BGS.equals("1,2"))
						ja2.put(job1);
					else if(BGS.equals("3,4"))
						ja16.put(job1);
					else if(BGS.equals("5,6"))
						ja18.put(job1);
					else if(BGS.equals("7,8"))
						ja20.put(job1);
					else
						ja1.put(job1);
				}
					
				// Same split for BITN "1" into ja10, ja17, ja19 and ja21, with the rest in ja15;
				// the two ifs are independent, but BITN cannot equal both strings, so no entry is
				// counted twice.
				if(BITN.equals("1")){

					if(BGS.equals("1,2"))
						ja10.put(job1);
					else if(BGS.equals("3,4"))
						ja17.put(job1);
					else if(BGS.equals("5,6"))
						ja19.put(job1);
					else if(BGS.equals("7,8"))
						ja21.put(job1);
					else
						ja15.put(job1);
				}
			}
			
			// Each of the eight passes over ja1 rescans the whole array and keeps entries whose
			// stored BGS is exactly one digit; that stored value is untrimmed, so an entry whose
			// raw BGS is " 1" reaches ja1 yet matches no pass and is not saved.
			for(int i=0;i<ja1.length();i++){
			 job10=ja1.getJSONObject(i);
				// Example: an entry with BITN "0" and BGS "1" reaches ja22 and is saved as BAG1.
				if(job10.getString("BGS").equals("1")){
					job10.put("BDS", job10.getString("BDS"));
					job10.put("BGA", job10.getString("BGA"));
					job10.put("BGC", job10.getString("BGC"));
					job10.put("BGD", job10.getString("BGD"));
					job10.put("BGS", job10.getString("BGS"));
					job10.put("BITN", job10.getString("BITN"));
					job10.put("BOG", job10.getString("BOG"));
					job10.put("BTXT", job10.getString("BTXT"));
					ja22.put(job10);
				}
			}
			
			for(int i=0;i<ja1.length();i++){
				job20=ja1.getJSONObject(i);
				if(job20.getString("BGS").equals("2")){
					job20.put("BDS", job20.getString("BDS"));
					job20.put("BGA", job20.getString("BGA"));
					job20.put("BGC", job20.getString("BGC"));
					job20.put("BGD", job20.getString("BGD"));
					job20.put("BGS", job20.getString("BGS"));
					job20.put("BITN", job20.getString("BITN"));
					job20.put("BOG", job20.getString("BOG"));
					job10.put("BTXT", job10.getString("BTXT"));
					ja23.put(job20);
				}
			}	
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job30=ja1.getJSONObject(i);
				if(job30.getString("BGS").equals("3")){
					job30.put("BDS", job30.getString("BDS"));
					job30.put("BGA", job30.getString("BGA"));
					job30.put("BGC", job30.getString("BGC"));
					job30.put("BGD", job30.getString("BGD"));
					job30.put("BGS", job30.getString("BGS"));
					job30.put("BITN", job30.getString("BITN"));
					job30.put("BOG", job30.getString("BOG"));
					jo1.put("BTXT", job10.getString("BTXT"));
					ja24.put(job30);
				}
			}
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job40=ja1.getJSONObject(i);
				if(job40.getString("BGS").equals("4")){
					job40.put("BDS", job40.getString("BDS"));
					job40.put("BGA", job40.getString("BGA"));
					job40.put("BGC", job40.getString("BGC"));
					job40.put("BGD", job40.getString("BGD"));
					job40.put("BGS", job40.getString("BGS"));
					job40.put("BITN", job40.getString("BITN"));
					job40.put("BOG", job40.getString("BOG"));
					job40.put("BTXT", job10.getString("BTXT"));
					ja25.put(job40);
				}
			}
			
			// An entry with BITN "0" and BGS "5" ends up in ja26, saved under BAG5.
			for(int i=0;i<ja1.length();i++){
				JSONObject job100=ja1.getJSONObject(i);
				if(job100.getString("BGS").equals("5")){
					job100.put("BDS", job100.getString("BDS"));
					job100.put("BGA", job100.getString("BGA"));
					job100.put("BGC", job100.getString("BGC"));
					job100.put("BGD", job100.getString("BGD"));
					job100.put("BGS", job100.getString("BGS"));
					job100.put("BITN", job100.getString("BITN"));
					job100.put("BOG", job100.getString("BOG"));
					job100.put("BTXT", job10.getString("BTXT"));
					ja26.put(job100);
				}
					
			}
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job110=ja1.getJSONObject(i);
				if(job110.getString("BGS").equals("6")){
					job110.put("BDS", job110.getString("BDS"));
					job110.put("BGA", job110.getString("BGA"));
					job110.put("BGC", job110.getString("BGC"));
					job110.put("BGD", job110.getString("BGD"));
					job110.put("BGS", job110.getString("BGS"));
					job110.put("BITN", job110.getString("BITN"));
					job110.put("BOG", job110.getString("BOG"));
					job110.put("BTXT", job10.getString("BTXT"));
					ja27.put(job110);
				}
					
			}
			
			for(int i=0;i<ja1.length();i++){
				job120=ja1.getJSONObject(i);
				if(job120.getString("BGS").equals("7")){
					job120.put("BDS", job120.getString("BDS"));
					job120.put("BGA", job120.getString("BGA"));
					job120.put("BGC", job120.getString("BGC"));
					job120.put("BGD", job120.getString("BGD"));
					job120.put("BGS", job120.getString("BGS"));
					job120.put("BITN", job120.getString("BITN"));
					job120.put("BOG", job120.getString("BOG"));
					job120.put("BTXT", job10.getString("BTXT"));
					ja28.put(job120);
				}
					
			}
			
			for(int i=0;i<ja1.length();i++){
				JSONObject job130=ja1.getJSONObject(i);
				if(job130.getString("BGS").equals("8")){
					job130.put("BDS", job130.getString("BDS"));
					job130.put("BGA", job130.getString("BGA"));
					job130.put("BGC", job130.getString("BGC"));
					job130.put("BGD", job130.getString("BGD"));
					job130.put("BGS", job130.getString("BGS"));
					job130.put("BITN", job130.getString("BITN"));
					job130.put("BOG", job130.getString("BOG"));
					job130.put("BTXT", job10.getString("BTXT"));
					ja29.put(job130);
				}
					
			}
			
			// The passes over ja15 mirror those over ja1 for BITN "1" entries, filling ja32 to
			// ja38 plus ja30, and each group is saved under a key with its digit doubled, such as
			// BAG11 for segment "1".
			for(int i=0;i<ja15.length();i++){
				JSONObject job200=ja15.getJSONObject(i);
				if(job200.getString("BGS").equals("1")){
					job200.put("BDS", job200.getString("BDS"));
					job200.put("BGA", job200.getString("BGA"));
					job200.put("BGC", job200.getString("BGC"));
					job200.put("BGD", job200.getString("BGD"));
					job200.put("BGS", job200.getString("BGS"));
					job200.put("BITN", job200.getString("BITN"));
					job200.put("BOG", job200.getString("BOG"));
					job200.put("BTXT", job200.getString("BTXT"));
					ja32.put(job200);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job210=ja15.getJSONObject(i);
				if(job210.getString("BGS").equals("2")){
					job210.put("BDS", job210.getString("BDS"));
					job210.put("BGA", job210.getString("BGA"));
					job210.put("BGC", job210.getString("BGC"));
					job210.put("BGD", job210.getString("BGD"));
					job210.put("BGS", job210.getString("BGS"));
					job210.put("BITN", job210.getString("BITN"));
					job210.put("BOG", job210.getString("BOG"));
					job210.put("BTXT", job210.getString("BTXT"));
					ja33.put(job210);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job220=ja15.getJSONObject(i);
				if(job220.getString("BGS").equals("3")){
					job220.put("BDS", job220.getString("BDS"));
					job220.put("BGA", job220.getString("BGA"));
					job220.put("BGC", job220.getString("BGC"));
					job220.put("BGD", job220.getString("BGD"));
					job220.put("BGS", job220.getString("BGS"));
					job220.put("BITN", job220.getString("BITN"));
					job220.put("BOG", job220.getString("BOG"));
					job220.put("BTXT", job220.getString("BTXT"));
					ja34.put(job220);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("4")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job230.getString("BTXT"));
					ja35.put(job230);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("5")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job10.getString("BTXT"));
					ja36.put(job230);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("6")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job10.getString("BTXT"));
					ja37.put(job230);
				}
					
			}
			
			// Entries with BGS "7" from ja15 go to ja30, which is saved as BAG77, so this array
			// does not follow the numbering order of its neighbours.
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("7")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job10.getString("BTXT"));
					ja30.put(job230);
				}
					
			}
			
			for(int i=0;i<ja15.length();i++){
				JSONObject job230=ja15.getJSONObject(i);
				if(job230.getString("BGS").equals("8")){
					job230.put("BDS", job230.getString("BDS"));
					job230.put("BGA", job230.getString("BGA"));
					job230.put("BGC", job230.getString("BGC"));
					job230.put("BGD", job230.getString("BGD"));
					job230.put("BGS", job230.getString("BGS"));
					job230.put("BITN", job230.getString("BITN"));
					job230.put("BOG", job230.getString("BOG"));
					job230.put("BTXT", job10.getString("BTXT"));
					ja38.put(job230);
				}
					
			}



			// Only non-empty groups are written, so an empty group makes no putString call for its
			// key. The BITN "0" paired groups use BAGS, BAGS1, BAGS2 and BAGS3 for "1,2" through
			// "7,8".
			if(ja2.length()>0)
				sessionStore.putString("BAGS",ja2.toString());
			if(ja16.length()>0)
				sessionStore.putString("BAGS1",ja16.toString());
			if(ja18.length()>0)
				sessionStore.putString("BAGS2",ja18.toString());
			if(ja20.length()>0)
				sessionStore.putString("BAGS3",ja20.toString());
			// The BITN "1" paired groups use BAGSS, BAGS11, BAGS22 and BAGS33, in the same segment
			// order.
			if(ja10.length()>0)
				sessionStore.putString("BAGSS",ja10.toString());
			if(ja17.length()>0)
				sessionStore.putString("BAGS11",ja17.toString());
			if(ja19.length()>0)
				sessionStore.putString("BAGS22",ja19.toString());
			if(ja21.length()>0)
				sessionStore.putString("BAGS33",ja21.toString());
			// The single-segment BITN "0" groups map BGS "1" through "8" onto BAG1 through BAG8.
			if(ja22.length()>0)
				sessionStore.putString("BAG1",ja22.toString());
			if(ja23.length()>0)
				sessionStore.putString("BAG2",ja23.toString());
			if(ja24.length()>0)
				sessionStore.putString("BAG3",ja24.toString());
			if(ja25.length()>0)
				sessionStore.putString("BAG4",ja25.toString());
			if(ja26.length()>0)
				sessionStore.putString("BAG5",ja26.toString());
			if(ja27.length()>0)
				sessionStore.putString("BAG6",ja27.toString());
			if(ja28.length()>0)
				sessionStore.putString("BAG7",ja28.toString());
			if(ja29.length()>0)
				sessionStore.putString("BAG8",ja29.toString());
			// The single-segment BITN "1" groups map BGS "1" through "8" onto BAG11 through BAG88.
			if(ja32.length()>0)
				sessionStore.putString("BAG11",ja32.toString());
			if(ja33.length()>0)
				sessionStore.putString("BAG22",ja33.toString());
			if(ja34.length()>0)
				sessionStore.putString("BAG33",ja34.toString());
			if(ja35.length()>0)
				sessionStore.putString("BAG44",ja35.toString());
			if(ja36.length()>0)
				sessionStore.putString("BAG55",ja36.toString());
			if(ja37.length()>0)
				sessionStore.putString("BAG66",ja37.toString());
			if(ja30.length()>0)
				sessionStore.putString("BAG77",ja30.toString());
			if(ja38.length()>0)
				sessionStore.putString("BAG88",ja38.toString());


		} catch (JSONException e) {
			// Every JSONException comes from the parsing passes, so reaching here means no key was
			// written; the failure is only printed, and the method returns normally without
			// telling its caller.
			e.printStackTrace();
		}

	}
	


}
