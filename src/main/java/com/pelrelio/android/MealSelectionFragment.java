/*
 * Lets the user pick one entry from up to 24 tabs of options, each tab fed by a JSON array string
 * read from the MoneyPrefs store under keys MLS1 to MLS8, MLSS1 to MLSS4, MLS11 to MLS88 and
 * MLSS11 to MLSS44. onCreateView reads those strings, shows and labels the matching tab buttons,
 * and loads the first tab into a RecyclerView through loadRoutes, which keeps seven parallel
 * string lists in step with the adapter's rows. A single tap on a row replaces the stored rows for
 * the current PsgNo through refreshStops and refreshTrips, recomputes the meal plus baggage total
 * and reports it to the host activity, which must implement OnSlotSelectedListener. The tapped row
 * of each tab is saved under lastselected1 to lastselected24 and restored when that tab is loaded
 * again. The edit_ssr button runs ConfirmMealsTask, which stores a grand total under ConfirmedAMT
 * and opens PsgDetailsActivity.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import com.android.volley.RequestQueue;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.AccountSummary;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import app.prefs.MealAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.prefs.LoadingDialog;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Turns off lint's log tag length check for the whole class, which also covers the anonymous
 * listeners and the nested task declared inside it.
 */
@SuppressLint("LongLogTag")
public class MealSelectionFragment extends Fragment {

	/**
	 * Number of the tab whose array is on screen, as a string from "1" to "24". loadRoutes and the
	 * tap handler use it to pick the lastselected key, so every click handler sets it before
	 * calling loadRoutes. It starts at "1" because onCreateView loads the first tab without going
	 * through a click handler. The value "-1" is also tested: loadRoutes then restores no row and
	 * the tap handler saves none.
	 */
	String defaultPage = "1";
	/**
	 * JSON field names read from each entry of a tab's array. loadRoutes copies MLA, MLD, MLC,
	 * MLS, MOG, MDS and MITN into the side lists, and populateSlots builds each button label from
	 * MOG and MDS of the first entry. The MIBS flag is read by its literal name in loadRoutes, not
	 * through keyItemBrand.
	 */
	String keyLevelD = "MLD",codeKey = "MLA",idKey = "MLC",keyLevelS = "MLS",dateKey = "MDS",groupKey = "MOG",itnKey = "MITN",keyItemBrand = "MIBS";

	/**
	 * Raw JSON array texts for the 24 tabs, read once from the store in onCreateView. menu1Json to
	 * menu8Json drive buttons 1 to 8, menuSet1Json to menuSet4Json buttons 9 to 12, menu11Json to
	 * menu88Json buttons 13 to 20 and menuSet11Json to menuSet44Json buttons 21 to 24. An empty
	 * string means the tab has no data: its button keeps its inflated visibility, gets no label
	 * and its click does nothing. Every check calls isEmpty on these fields, so none may be null
	 * once onCreateView has run.
	 */
	String menu1Json,menu2Json,menu3Json,menu4Json,menu5Json,menu6Json,menu7Json,menu8Json,
			menuSet1Json,menuSet2Json,menuSet3Json,menuSet4Json,
			menu11Json,menu22Json,menu33Json,menu44Json,menu55Json,menu66Json,menu77Json,menu88Json,
			menuSet11Json,menuSet22Json,menuSet33Json,menuSet44Json;
	/**
	 * Adapter currently set on itemList. loadRoutes replaces it with a new MealAdapter on every
	 * tab load instead of updating the old one in place.
	 */
	RecyclerView.Adapter listAdapter;
	RecyclerView.LayoutManager layoutManager;
	Dialog dialog;
	View rootView;
	Button backButton;
	TextView amountLabel;
	LayoutAnimationController listAnimation;
	/**
	 * Database helper created in onCreateView. refreshStops and refreshTrips look up, delete and
	 * insert rows through it, and both the tap handler and ConfirmMealsTask read amount totals
	 * from it, so it must exist before any row can be tapped.
	 */
	RacDatabaseHelper dataLoader;
	MoneyPrefs preferenceStore;
	String cachedQuery,lastItemText;

	/**
	 * Host activity, cast in onAttach. The tap handler hands it the recomputed total as text after
	 * each stored selection.
	 */
	OnSlotSelectedListener listener;

	/**
	 * Cursors used only for their row counts: cursor by refreshStops and historyCursor by
	 * refreshTrips. Each is closed by its method right after the count decides whether to delete,
	 * and before the insert runs.
	 */
	Cursor cursor,historyCursor;

	/**
	 * Rows shown by the adapter, one per array entry whose MIBS flag is false. The seven string
	 * lists below are parallel to it: index i of each list holds one field of the entry shown at
	 * adapter position i, which is how the tap handler turns an adapter position into field
	 * values.
	 */
	List<AccountSummary> mealItems;
	/**
	 * Per-row field values: dateList holds MDS, ogList MOG, itnList MITN, mlsList MLS, foodList
	 * MLD, codeList MLA and codeList2 MLC. itnList is the last list filled for an entry, so the
	 * tap handler bounds-checks against its size.
	 */
	ArrayList<String> dateList;
	ArrayList<String> ogList;
	ArrayList<String> itnList;
	ArrayList<String> mlsList;
	ArrayList<String> foodList;
	ArrayList<String> codeList;
	ArrayList<String> codeList2;

	/**
	 * The 24 tab buttons, found in onCreateView from ids city1 to city24. The selected one gets
	 * the riya_curve_butt background and white text, every other one riya_box_clr and redmix text;
	 * each click handler rewrites all 24 so only the clicked one looks selected.
	 */
	Button cityButton1,cityButton2,cityButton3,cityButton4,cityButton5,cityButton6,cityButton7,cityButton8,
			cityButton9,cityButton10,cityButton11,cityButton12,cityButton13,cityButton14,cityButton15,
			cityButton16,cityButton17,cityButton18,cityButton19,cityButton20,cityButton21,cityButton22,
			cityButton23,cityButton24;

	/**
	 * Adapter position of the last tapped row; the tap handler also writes it as text to the
	 * current tab's lastselected key.
	 */
	int selectedIndex;
	/**
	 * Row index restored by loadRoutes from the current tab's lastselected key and passed to
	 * MealAdapter, or -1 when nothing is stored for that tab.
	 */
	int pageCount;
	/**
	 * Amount parts summed in the tap handler. They are boxed Doubles, so the constructor sets each
	 * to 0.0: adding a null Double would throw NullPointerException when it is unboxed.
	 */
	Double amountValue,mealAmount1,discountAmount,mealAmount3,mealAmount4;

	/**
	 * RecyclerView that shows mealItems; onCreateView gives it a LinearLayoutManager, a fixed size
	 * and no focus before the first load.
	 */
	RecyclerView itemList;

	/**
	 * Labels each tab button as "<MOG>-<MDS>" taken from the first entry of its array; for example
	 * an entry with MOG "A" and MDS "B" gives the text "A-B". Tabs with an empty string are
	 * skipped, and each tab has its own try block, so a malformed array or a missing key only
	 * leaves that one button's text as inflated. It needs the buttons found and the JSON fields
	 * read first, which is why onCreateView calls it after both.
	 */
	public void populateSlots() {

		if(!menu1Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu1Json);
				// The loop runs once per entry but always reads index 0, so the label always comes
				// from the first entry however long the array is; an empty array "[]" runs no pass
				// and leaves the text unchanged.
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					// setText replaces the whole label on each pass, so repeated passes leave the
					// same single "MOG-MDS" text rather than adding to it.
					cityButton1.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				// A parse error or a missing MDS or MOG key only prints the stack trace; the
				// blocks for the other tabs still run.
				e.printStackTrace();
			}
		}

		if(!menu2Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu2Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton2.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu3Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu3Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton3.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu4Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu4Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton4.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu5Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu5Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton5.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu6Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu6Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton6.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu7Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu7Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton7.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu8Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu8Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton8.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Buttons 9 to 12 take their labels from menuSet1Json to menuSet4Json, which onCreateView
		// reads from keys MLSS1 to MLSS4.
		if(!menuSet1Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet1Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton9.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menuSet2Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet2Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton10.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menuSet3Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet3Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton11.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menuSet4Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet4Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton12.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Buttons 13 to 20 take their labels from menu11Json to menu88Json, read from keys MLS11
		// to MLS88.
		if(!menu11Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu11Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton13.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu22Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu22Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton14.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu33Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu33Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton15.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu44Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu44Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton16.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu55Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu55Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton17.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu66Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu66Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton18.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu77Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu77Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton19.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menu88Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menu88Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton20.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Buttons 21 to 24 take their labels from menuSet11Json to menuSet44Json, read from keys
		// MLSS11 to MLSS44.
		if(!menuSet11Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet11Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton21.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menuSet22Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet22Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton22.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(!menuSet33Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet33Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton23.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Last tab; the method returns nothing, its only effect being the button texts set above.
		if(!menuSet44Json.isEmpty()) {
			try {
				final JSONArray someArray = new JSONArray(menuSet44Json);
				for (int count = 0; count < someArray.length(); count++) {
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					String women = obj.getString(groupKey);
					cityButton24.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	


    /**
     * Callback the host activity must implement, or onAttach throws ClassCastException. onSelected
     * receives the recomputed total as produced by String.valueOf on a Double, for example
     * "650.0".
     */
    interface OnSlotSelectedListener {
		void onSelected(String value);
    }

	/**
	 * Sets the five amount fields to 0.0 up front so the sums in the tap handler never unbox a
	 * null. The framework re-creates fragments through a public no-argument constructor, so this
	 * one has to stay public and take no arguments.
	 */
	public MealSelectionFragment() {
		Double zero = 0.0;
		amountValue = zero;
		mealAmount1 = zero;
		discountAmount = zero;
		mealAmount3 = zero;
		mealAmount4 = zero;
	}

	RequestQueue requestQueue = null;
	boolean isLoading = false;

	JSONObject response = new JSONObject();
	JSONObject prevResponse = new JSONObject();
	JSONObject lastResponse = new JSONObject();
	JSONObject finalObj = new JSONObject();

    /**
     * Log tag for every Log.d call in this class: the simple class name.
     */
    private static final String TAG = MealSelectionFragment.class.getSimpleName();


    /**
     * Store read and written through getString and putString. It supplies the tab arrays, PsgNo,
     * ItrenTrip and SectorChk, keeps lastselected1 to lastselected24 between tab loads, and holds
     * the totals. It is set in onCreateView, so methods that use it must not run before the view
     * is created.
     */
    MoneyPrefs apiClient;

    JSONObject pendingResponse;
    JSONObject savedResponse;
    JSONObject requestJson;
    JSONObject resultJson;

    /**
     * Replaces the stored amount row that matches the given values: it looks up existing rows,
     * deletes them if any are found, closes the cursor, then inserts one row. With the stored
     * ItrenTrip "R", matching uses the last argument, Ent_RSno; otherwise it uses ent_itntype. The
     * tap handler calls it as (PsgNo, MLS, Price, MIT, "MEAL", MIT), so in that call both possible
     * keys hold the MITN value and ent_itinref carries the MLA price.
     */
    public void refreshTrips(String Bookingreference, String ent_segmentindex,String ent_itinref,String ent_itntype,String ent_mealcode,String Ent_RSno){
        Log.d(TAG,"==="+Bookingreference+"==="+ent_segmentindex+"==="+ent_itntype+"==="+ent_mealcode);
        // The same ItrenTrip test is repeated for the delete below, so the lookup and the delete
        // match on the same columns as long as the stored value does not change between them.
        if (apiClient.getString("ItrenTrip").equals("R")) {
            historyCursor = dataLoader.getSsrAmountByPaxSegRsType(Bookingreference, ent_segmentindex, Ent_RSno,ent_mealcode);
        }
        else{
            historyCursor = dataLoader.getSsrAmountByPaxSegItinType(Bookingreference, ent_segmentindex, ent_itntype,ent_mealcode);
        }
        Log.d(TAG,"==CCC="+historyCursor.getCount());
        // Rows are removed before the insert so a second tap on the same tab replaces the earlier
        // choice instead of sitting beside it; with a count of 0 the insert simply adds the first
        // row.
        if (historyCursor.getCount()!=0 ) {
            if (apiClient.getString("ItrenTrip").equals("R")) {
                dataLoader.deleteSsrAmountByPaxSegTypeRs(Bookingreference, ent_segmentindex, ent_mealcode, Ent_RSno);
            }
            else{
                dataLoader.deleteSsrAmountByPaxSegTypeItinref(Bookingreference, ent_segmentindex, ent_mealcode, ent_itntype);
            }
        }

        // Closed before the insert whether or not a delete ran; its row count is the only thing
        // read from it.
        historyCursor.close();
        // Arguments are passed in a different order from the parameters: ent_mealcode goes before
        // ent_itntype here.
        dataLoader.insertSsrAmount(Bookingreference, ent_segmentindex, ent_itinref
                , ent_mealcode, ent_itntype,Ent_RSno);

    }

    /**
     * Replaces the stored meal row for the given key with the tapped row's values, using the same
     * lookup, delete-if-found, close, insert steps as refreshTrips. With ItrenTrip "R" the match
     * key is Ent_RSno; otherwise it is A22. The tap handler passes (PsgNo, MLS, MLC, MLA, MOG,
     * MDS, MLD, key, MITN), where key is "0" when ItrenTrip is "R" and SectorChk is "D", and the
     * MITN value otherwise. Note that the delete calls take the segment index first and the PsgNo
     * second, unlike the lookups.
     */
    public void refreshStops(String Bookingreference, String ent_segmentindex,String ent_itinref,String A19,String A16,String A17,String A18,String A22,String Ent_RSno){
        if (apiClient.getString("ItrenTrip").equals("R")) {
            cursor = dataLoader.getMealsByPaxSegRs(Bookingreference,ent_segmentindex,Ent_RSno);
        }
        else{
            cursor = dataLoader.getMealsByPaxSegItinref(Bookingreference,ent_segmentindex, A22);

        }

        // With ItrenTrip "R", A22 plays no part in choosing which rows are found or deleted and
        // only reaches insertMeal, so the "0" passed for SectorChk "D" changes the stored row but
        // not which rows it replaces.
        if (cursor.getCount()!=0 ) {
            if (apiClient.getString("ItrenTrip").equals("R")) {
                dataLoader.deleteMealBySegPaxRs(ent_segmentindex, Bookingreference, Ent_RSno);
            }
            else{
                dataLoader.deleteMealBySegPaxItinref(ent_segmentindex, Bookingreference, A22);
            }
        }
        // Closed before insertMeal whether or not rows were deleted; only its count was needed.
        cursor.close();
        dataLoader.insertMeal(Bookingreference, ent_segmentindex, ent_itinref
                , A19,A16,A17,A18,A22,Ent_RSno);

    }

    /**
     * Rebuilds the list for one tab: clears mealItems and the seven side lists, adds one
     * AccountSummary and one value per side list for each entry whose MIBS flag is false, restores
     * the current tab's saved row index into pageCount and installs a new MealAdapter. Skipped
     * entries leave no gap, so with flags [false, true, false] the kept entries sit at positions 0
     * and 1. Callers must set defaultPage first, because it selects the lastselected key.
     */
    public void loadRoutes(final JSONArray routes) {
        Log.d(TAG,"----"+routes);

        // Every list is cleared together; leaving one uncleared would shift its indexes against
        // the adapter and make the tap handler read another row's values.
        mealItems.clear();
        codeList.clear();
        foodList.clear();
        codeList2.clear();
        mlsList.clear();
        ogList.clear();
        dateList.clear();
        itnList.clear();

        for (int i = 0; i < routes.length(); i++) {
            try {
                AccountSummary accountSummary = new AccountSummary();
                JSONObject jsonObject = routes.getJSONObject(i);
                Log.d(TAG,"----"+(jsonObject.getBoolean("MIBS")==false));
                // getBoolean throws JSONException when MIBS is missing or cannot be read as a
                // boolean, which sends the entry to the catch with nothing added. Only entries
                // whose flag is false are shown.
                if(!jsonObject.getBoolean("MIBS") ) {
                    Log.d(TAG,"----"+i);

                    // The summary's setters take MLC, MLS, MLA and MLD; a missing key throws here,
                    // before any side list has been touched, so the trim in the catch then has
                    // nothing to remove.
                    accountSummary.setOpeningBalance(jsonObject.getString(idKey));
                    accountSummary.setClosingBalance(jsonObject.getString(keyLevelS));
                    accountSummary.setCredit(jsonObject.getString(codeKey));
                    accountSummary.setDebit(jsonObject.getString(keyLevelD));

                    // The side lists are filled before mealItems.add, so mealItems only grows once
                    // every side list already holds the entry's value; that order is what lets the
                    // catch trim the others back to mealItems.size().
                    codeList.add(jsonObject.getString(codeKey));
                    foodList.add(jsonObject.getString(keyLevelD));
                    codeList2.add(jsonObject.getString(idKey));
                    mlsList.add(jsonObject.getString(keyLevelS));
                    ogList.add(jsonObject.getString(groupKey));
                    dateList.add(jsonObject.getString(dateKey));
                    itnList.add(jsonObject.getString(itnKey));

                    Log.d(TAG, "----" +jsonObject.getString(keyLevelD));
                    Log.d(TAG, "----" + jsonObject.getString(codeKey));
                    lastItemText = String.valueOf(accountSummary);
                    Log.d(TAG,"-------Checking Empty---------"+lastItemText);
                    mealItems.add(accountSummary);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // An entry missing a key is dropped from the side lists too, so they stay in step
                // with mealItems.
                for (List<String> list : Arrays.asList(codeList, foodList, codeList2, mlsList, ogList, dateList, itnList)) {
                    // Example: with 3 rows kept, an entry missing MITN has already added a value
                    // to the first six lists, giving them 4 items each; subList(3, 4).clear()
                    // removes that value, while itnList, still at 3, gets the empty range (3, 3)
                    // and is left as is.
                    list.subList(mealItems.size(), list.size()).clear();
                }
            }
        }

        // Restore the last selected position stored for the current page
        Log.d(TAG,"-1-checkcity1--"+defaultPage);
        // Example: defaultPage "3" with lastselected3 holding "2" sets pageCount to 2, and an
        // empty value sets -1. The stored text must parse as an int, as the tap handler writes it;
        // otherwise Integer.parseInt throws NumberFormatException, which is not a JSONException
        // and so passes the callers' catch blocks.
        if(defaultPage.equals("1")){
            if(!apiClient.getString("lastselected1").isEmpty()) {
                pageCount=Integer.parseInt(apiClient.getString("lastselected1"));
                Log.d(TAG,"-1--"+pageCount);
            }
            else{
                pageCount=-1;
            }
        }
        if(defaultPage.equals("2")){
            if(!apiClient.getString("lastselected2").isEmpty()) {
                pageCount=Integer.parseInt(apiClient.getString("lastselected2"));
                Log.d(TAG,"--2-"+pageCount);
            }
            else{
                pageCount=-1;
            }
        }
        if(defaultPage.equals("3")) {
            if (!apiClient.getString("lastselected3").isEmpty()) {
                pageCount=Integer.parseInt(apiClient.getString("lastselected3"));
                Log.d(TAG, "-3--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
            // Tabs 4 to 24 follow the same pattern, and only one block can match since defaultPage
            // holds a single value. If defaultPage is none of "-1" and "1" to "24", pageCount
            // keeps the value left by the previous load.
            if(defaultPage.equals("4")) {
                if (!apiClient.getString("lastselected4").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected4"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("5")) {
                if (!apiClient.getString("lastselected5").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected5"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("6")) {
                if (!apiClient.getString("lastselected6").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected6"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("7")) {
                if (!apiClient.getString("lastselected7").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected7"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("8")) {
                if (!apiClient.getString("lastselected8").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected8"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
        // Tabs 9 to 24 read lastselected9 to lastselected24; each number equals the one that tab's
        // click handler assigns to defaultPage.
        if(defaultPage.equals("9")) {
            if (!apiClient.getString("lastselected9").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected9"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("10")) {
            if (!apiClient.getString("lastselected10").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected10"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("11")) {
            if (!apiClient.getString("lastselected11").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected11"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("12")) {
            if (!apiClient.getString("lastselected12").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected12"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("13")) {
            if (!apiClient.getString("lastselected13").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected13"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("14")) {
            if (!apiClient.getString("lastselected14").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected14"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }

        if(defaultPage.equals("15")) {
            if (!apiClient.getString("lastselected15").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected15"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("16")) {
            if (!apiClient.getString("lastselected16").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected16"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("17")) {
            if (!apiClient.getString("lastselected17").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected17"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("18")) {
            if (!apiClient.getString("lastselected18").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected18"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("19")) {
            if (!apiClient.getString("lastselected19").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected19"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("20")) {
            if (!apiClient.getString("lastselected20").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected20"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("21")) {
            if (!apiClient.getString("lastselected21").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected21"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("22")) {
            if (!apiClient.getString("lastselected22").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected22"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("23")) {
            if (!apiClient.getString("lastselected23").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected23"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("24")) {
            if (!apiClient.getString("lastselected24").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected24"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }

        // Tested after the numbered tabs, none of which match "-1", so this sets pageCount to -1
        // instead of leaving the previous value in place.
        if(defaultPage.equals("-1")){
            pageCount=-1;
        }
        // A new adapter over the same mealItems instance is built on every load, with pageCount as
        // the restored index or -1 and the fixed text "Two".
        listAdapter = new MealAdapter(mealItems, getContext(), pageCount,"Two");
        itemList.setAdapter(listAdapter);

    }

    /**
     * Shows the given text in the total label and reloads amountValue from the stored A22 value.
     * Double.valueOf needs that value to be a decimal text such as "120.5"; anything else throws
     * NumberFormatException to the caller. amountValue is one of the terms added in the tap
     * handler.
     */
    public void showAmount(String amount) {
        amountLabel.setText(""+amount);
        Log.d(TAG,"-A5-"+amount);
        amountValue = Double.valueOf(apiClient.getString("A22"));

    }

    /**
     * Only ever sets VISIBLE: a button whose array is empty keeps the visibility it was inflated
     * with, and calling this again after a string became empty does not hide its button. Uses the
     * same tab-to-field mapping as populateSlots and the click handlers.
     */
    public void updateButtonVisibility() {
        // Shows each button whose matching value is not empty
        if (!menu1Json.isEmpty()) {
            cityButton1.setVisibility(View.VISIBLE);
        }
        if (!menu2Json.isEmpty()) {
            cityButton2.setVisibility(View.VISIBLE);
        }
        if (!menu3Json.isEmpty()) {
            cityButton3.setVisibility(View.VISIBLE);
        }
        if (!menu4Json.isEmpty()) {
            cityButton4.setVisibility(View.VISIBLE);
        }
        if (!menu5Json.isEmpty()) {
            cityButton5.setVisibility(View.VISIBLE);
        }
        if (!menu6Json.isEmpty()) {
            cityButton6.setVisibility(View.VISIBLE);
        }
        if (!menu7Json.isEmpty()) {
            cityButton7.setVisibility(View.VISIBLE);
        }
        if (!menu8Json.isEmpty()) {
            cityButton8.setVisibility(View.VISIBLE);
        }
        // Buttons 9 to 12 follow menuSet1Json to menuSet4Json.
        if (!menuSet1Json.isEmpty()) {
            cityButton9.setVisibility(View.VISIBLE);
        }
        if (!menuSet2Json.isEmpty()) {
            cityButton10.setVisibility(View.VISIBLE);
        }
        if (!menuSet3Json.isEmpty()) {
            cityButton11.setVisibility(View.VISIBLE);
        }
        if (!menuSet4Json.isEmpty()) {
            cityButton12.setVisibility(View.VISIBLE);
        }
        // Buttons 13 to 20 follow menu11Json to menu88Json.
        if (!menu11Json.isEmpty()) {
            cityButton13.setVisibility(View.VISIBLE);
        }
        if (!menu22Json.isEmpty()) {
            cityButton14.setVisibility(View.VISIBLE);
        }
        if (!menu33Json.isEmpty()) {
            cityButton15.setVisibility(View.VISIBLE);
        }
        if (!menu44Json.isEmpty()) {
            cityButton16.setVisibility(View.VISIBLE);
        }
        if (!menu55Json.isEmpty()) {
            cityButton17.setVisibility(View.VISIBLE);
        }
        if (!menu66Json.isEmpty()) {
            cityButton18.setVisibility(View.VISIBLE);
        }
        if (!menu77Json.isEmpty()) {
            cityButton19.setVisibility(View.VISIBLE);
        }
        if (!menu88Json.isEmpty()) {
            cityButton20.setVisibility(View.VISIBLE);
        }
        // Buttons 21 to 24 follow menuSet11Json to menuSet44Json.
        if (!menuSet11Json.isEmpty()) {
            cityButton21.setVisibility(View.VISIBLE);
        }
        if (!menuSet22Json.isEmpty()) {
            cityButton22.setVisibility(View.VISIBLE);
        }
        if (!menuSet33Json.isEmpty()) {
            cityButton23.setVisibility(View.VISIBLE);
        }
        if (!menuSet44Json.isEmpty()) {
            cityButton24.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the host activity as the selection listener when the fragment attaches, which happens
     * before onCreateView and so before any tap can call onSelected. A host that does not
     * implement OnSlotSelectedListener makes the cast fail, and the fragment rethrows a
     * ClassCastException with a generic message, so attaching it to such an activity stops with
     * that exception.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (OnSlotSelectedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    JSONObject firstJson;
    JSONObject draftPayload;

    /**
     * Builds the screen in a fixed order: store and views, then the empty lists, then the 24 array
     * strings, then button visibility and labels, then the first tab's list, then the listeners.
     * updateButtonVisibility, populateSlots and loadRoutes all read fields set above their calls,
     * so moving them earlier would reach null references.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // The store must be set before anything below reads a tab string or the saved total.
        apiClient = MoneyPrefs.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.activity_meals__main, container, false);

        Typeface tfRobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        Typeface tfRobotothin = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
        Typeface tfLatoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
        Typeface tfLatoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
        Typeface tfLatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
        Typeface tfRobotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

        cityButton1 = (Button) rootView.findViewById(R.id.city1);
        cityButton2 = (Button) rootView.findViewById(R.id.city2);
        cityButton3 = (Button) rootView.findViewById(R.id.city3);
        cityButton4 = (Button) rootView.findViewById(R.id.city4);
        cityButton5 = (Button) rootView.findViewById(R.id.city5);
        cityButton6 = (Button) rootView.findViewById(R.id.city6);
        cityButton7 = (Button) rootView.findViewById(R.id.city7);
        cityButton8 = (Button) rootView.findViewById(R.id.city8);
        cityButton9 = (Button) rootView.findViewById(R.id.city9);
        cityButton10 = (Button) rootView.findViewById(R.id.city10);
        cityButton11 = (Button) rootView.findViewById(R.id.city11);
        cityButton12 = (Button) rootView.findViewById(R.id.city12);
        cityButton13 = (Button) rootView.findViewById(R.id.city13);
        cityButton14 = (Button) rootView.findViewById(R.id.city14);
        cityButton15 = (Button) rootView.findViewById(R.id.city15);
        cityButton16 = (Button) rootView.findViewById(R.id.city16);
        cityButton17 = (Button) rootView.findViewById(R.id.city17);
        cityButton18 = (Button) rootView.findViewById(R.id.city18);
        cityButton19 = (Button) rootView.findViewById(R.id.city19);
        cityButton20 = (Button) rootView.findViewById(R.id.city20);
        cityButton21 = (Button) rootView.findViewById(R.id.city21);
        cityButton22 = (Button) rootView.findViewById(R.id.city22);
        cityButton23 = (Button) rootView.findViewById(R.id.city23);
        cityButton24 = (Button) rootView.findViewById(R.id.city24);
        amountLabel = (TextView) rootView.findViewById(R.id.Totaal);
        backButton                       = (Button) rootView.findViewById(R.id.edit_ssr);
        dataLoader = new RacDatabaseHelper(getActivity());
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        itemList = (RecyclerView) rootView.findViewById(R.id.recycleViewContainer);
        // A fixed size lets the RecyclerView skip re-measuring itself when its items change; focus
        // is turned off so the list does not take focus from other views.
        itemList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        itemList.setLayoutManager(layoutManager);
        itemList.setFocusable(false);

        // The lists are created once here and only cleared afterwards, so each adapter built in
        // loadRoutes and the tap handler always work on these same instances.
        mealItems = new ArrayList<AccountSummary>();
        codeList = new ArrayList<String>();
        foodList = new ArrayList<String>();
        codeList2 = new ArrayList<String>();
        mlsList = new ArrayList<String>();
        ogList = new ArrayList<String>();
        dateList = new ArrayList<String>();
        itnList = new ArrayList<String>();
        // The label starts with the total saved by the last tap under TotalMealsAmt, so a
        // re-created view shows the earlier total before any new tap.
        amountLabel.setText(apiClient.getString("TotalMealsAmt"));

        // Each value is expected to be JSON array text or an empty string. The strings are read
        // only here, so changes made to the store later are not seen until the view is created
        // again; text that is not a JSON array is only caught when the tab is labeled or clicked.
        menu1Json= apiClient.getString("MLS1");
        menu2Json= apiClient.getString("MLS2");
        menu3Json= apiClient.getString("MLS3");
        menu4Json = apiClient.getString("MLS4");
        menu5Json = apiClient.getString("MLS5");
        menu6Json= apiClient.getString("MLS6");
        menu7Json= apiClient.getString("MLS7");
        menu8Json = apiClient.getString("MLS8");
        menuSet1Json = apiClient.getString("MLSS1");
        menuSet2Json = apiClient.getString("MLSS2");
        menuSet3Json = apiClient.getString("MLSS3");
        menuSet4Json = apiClient.getString("MLSS4");
        menu11Json= apiClient.getString("MLS11");
        menu22Json= apiClient.getString("MLS22");
        menu33Json = apiClient.getString("MLS33");
        menu44Json = apiClient.getString("MLS44");
        menu55Json= apiClient.getString("MLS55");
        menu66Json= apiClient.getString("MLS66");
        menu77Json = apiClient.getString("MLS77");
        menu88Json = apiClient.getString("MLS88");
        menuSet11Json = apiClient.getString("MLSS11");
        menuSet22Json = apiClient.getString("MLSS22");
        menuSet33Json = apiClient.getString("MLSS33");
        menuSet44Json = apiClient.getString("MLSS44");

        // The single & evaluates all 24 checks but gives the same result as &&: the list is
        // swapped for the no_meal layout only when every tab is empty. The code below still runs
        // in that case; new JSONArray on the empty menu1Json throws, the catch prints it, and no
        // adapter is set.
        if(menu1Json.isEmpty()&menu2Json.isEmpty()&menu3Json.isEmpty()&menu4Json.isEmpty()&menu5Json.isEmpty()&menu6Json.isEmpty()&menu7Json.isEmpty()&menu8Json.isEmpty()
                &menuSet1Json.isEmpty()&menuSet2Json.isEmpty()&menuSet3Json.isEmpty()&menuSet4Json.isEmpty()&menu11Json.isEmpty()&menu22Json.isEmpty()&menu33Json.isEmpty()&menu44Json.isEmpty()&menu55Json.isEmpty()
                &menu66Json.isEmpty()&menu77Json.isEmpty()&menu88Json.isEmpty()&menuSet11Json.isEmpty()&menuSet22Json.isEmpty()&menuSet33Json.isEmpty()&menuSet44Json.isEmpty()
                ){
            itemList.setVisibility(View.GONE);
            LinearLayout ly=(LinearLayout)rootView.findViewById(R.id.no_meal);
            ly.setVisibility(View.VISIBLE);

        }

        listAnimation = AnimationUtils.loadLayoutAnimation(getContext(),R.anim.layout_animation_fall_down);
        // Visibility and labels are set before the first load; a button whose label failed still
        // shows when its string is non-empty.
        updateButtonVisibility();
        populateSlots();
        try {
            // Marks tab 1 as selected by background only; text colors stay as inflated until a
            // button is clicked. The marking happens even when menu1Json is empty and button 1 was
            // not made visible.
            cityButton1.setBackgroundResource(R.drawable.riya_curve_butt);
            cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

            // Loads tab 1 directly with defaultPage still at its initial "1", so its saved row is
            // restored from lastselected1.
            JSONArray jArray=new JSONArray(menu1Json);
            loadRoutes(jArray);
            itemList.setLayoutAnimation(listAnimation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The edit_ssr button starts a new ConfirmMealsTask on each click; an AsyncTask instance
        // can run only once, so the task has to be created inside the handler.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ConfirmMealsTask().execute();

            }
        });
        // A single tap on a meal stores it for the current passenger and refreshes the running total.
        itemList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Its listener returns true only from onSingleTapUp, so gestureDetector.onTouchEvent
            // reports true for the release of a plain tap and false for presses that become
            // scrolls, flings or long presses; only taps lead to a selection.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            // Runs for every touch event on the list before the children see it. It acts only when
            // a tapped child is found and always returns false, so scrolling and the children's
            // own handling carry on. A handled tap saves the row under the current tab's
            // lastselected key, rewrites the stored rows for the PsgNo and updates the total.
            @SuppressLint("LongLogTag")
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

                // The child under the touch point is kept in the rootView field, replacing the
                // layout onCreateView stored there; null means the touch was outside every row.
                rootView = view.findChildViewUnder(e.getX(), e.getY());
                if (rootView != null) {

                    if (gestureDetector.onTouchEvent(e)) {

                        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a
                        // child with no adapter position, such as one being removed; the range
                        // check against itnList, the last side list filled per entry, also keeps
                        // the list reads below in bounds.
                        selectedIndex = view.getChildAdapterPosition(rootView);
                        if (selectedIndex < 0 || selectedIndex >= itnList.size()) {
                            return false;
                        }

                        // Saves the tapped index under the key of the tab on screen; for example
                        // tab 3 and row 2 store lastselected3 = "2", which loadRoutes reads back
                        // the next time tab 3 loads. With defaultPage "-1" none of these blocks
                        // match and nothing is saved.
                        if (defaultPage.equals("1")) {

                            apiClient.putString("lastselected1", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);

                        }
                        if (defaultPage.equals("2")) {
                            apiClient.putString("lastselected2", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("3")) {

                            apiClient.putString("lastselected3", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("4")) {
                            apiClient.putString("lastselected4", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }if (defaultPage.equals("5")) {
                            apiClient.putString("lastselected5", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("6")) {
                            apiClient.putString("lastselected6", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("7")) {
                            apiClient.putString("lastselected7", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("8")) {
                            apiClient.putString("lastselected8", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        // Tabs 9 to 24 save under lastselected9 to lastselected24, the same keys
                        // loadRoutes reads for those tabs.
                        if (defaultPage.equals("9")) {
                            apiClient.putString("lastselected9", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("10")) {
                            apiClient.putString("lastselected10", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("11")) {
                            apiClient.putString("lastselected11", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("12")) {
                            apiClient.putString("lastselected12", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("13")) {
                            apiClient.putString("lastselected13", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("14")) {
                            apiClient.putString("lastselected14", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("15")) {
                            apiClient.putString("lastselected15", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("16")) {
                            apiClient.putString("lastselected16", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("17")) {
                            apiClient.putString("lastselected17", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("18")) {
                            apiClient.putString("lastselected18", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("19")) {
                            apiClient.putString("lastselected19", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("20")) {
                            apiClient.putString("lastselected20", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("21")) {
                            apiClient.putString("lastselected21", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("22")) {
                            apiClient.putString("lastselected22", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("23")) {
                            apiClient.putString("lastselected23", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("24")) {
                            apiClient.putString("lastselected24", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }

                        // Reads the tapped row's fields from the side lists at the same index:
                        // Price is MLA, food MLD, Code MLC, MLS the MLS value, og MOG, des MDS and
                        // MIT MITN. trim drops surrounding whitespace before the values are
                        // written to the database.
                        final String Price = codeList.get(selectedIndex).trim();
                        final String food  = foodList.get(selectedIndex).trim();
                        final String Code = codeList2.get(selectedIndex).trim();
                        final String MLS  = mlsList.get(selectedIndex).trim();
                        final String og = ogList.get(selectedIndex).trim();
                        final String des = dateList.get(selectedIndex).trim();
                        final String MIT = itnList.get(selectedIndex).trim();
                        new StringBuilder().append(Price);
                        new StringBuilder().append(food);
                        new StringBuilder().append(Code);
                        new StringBuilder().append(MLS);
                        new StringBuilder().append(og);
                        new StringBuilder().append(des);

                        // Everything below runs inside one catch-all, so a failure after the
                        // database writes stops the total update without undoing those writes.
                        try {
                            new StringBuilder().append("------45666---").append(food);
                            new StringBuilder().append("------PsgNo---").append(apiClient.getString("PsgNo"));
                            new StringBuilder().append("------MLS---").append(MLS);
                            new StringBuilder().append("------Code---").append(Code);
                            new StringBuilder().append("------Price---").append(Price);
                            new StringBuilder().append("------Org---").append(og);
                            new StringBuilder().append("------Des---").append(des);
                            new StringBuilder().append("------Food---").append(food);
                            new StringBuilder().append("------MIT---").append(MIT);

                            // Both branches make the same calls, so the value of defaultPage does
                            // not change what is stored here.
                            if(defaultPage.equals("-1")){
                                if (apiClient.getString("ItrenTrip").equals("R")) {
                                    // With ItrenTrip "R" and SectorChk "D", "0" is passed as
                                    // refreshStops' A22; in every other case the MITN value is
                                    // passed.
                                    if (apiClient.getString("SectorChk").equals("D")) {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, "0", MIT);
                                    } else {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                    }
                                } else {
                                    refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                }
                                // refreshStops runs before refreshTrips, and both run before the
                                // totals are read, so the totals below already include this
                                // selection.
                                refreshTrips(apiClient.getString("PsgNo"), MLS, Price, MIT, "MEAL", MIT);
                            }else{
                                if (apiClient.getString("ItrenTrip").equals("R")) {
                                    if (apiClient.getString("SectorChk").equals("D")) {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, "0", MIT);
                                    } else {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                    }
                                } else {
                                    refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                }

                                refreshTrips(apiClient.getString("PsgNo"), MLS, Price, MIT, "MEAL", MIT);
                            }

                            // Example: a meal total of 250.0 and a baggage total of 400.0 give
                            // Total 650.0, which String.valueOf turns into "650.0" for the
                            // TotalMealsAmt key, the label and the listener.
                            Double dTotal = dataLoader.getMealAmountTotalByPax(apiClient.getString("PsgNo"));
                            Double dTotal1 = dataLoader.getBaggageAmountTotalByPax(apiClient.getString("PsgNo"));

                            Double Total = dTotal + dTotal1;
                            // Double.valueOf throws NumberFormatException when the MLA text is not
                            // a number; the catch then skips the stored total, the label and the
                            // listener for this tap, although the rows above are already written.
                            mealAmount1 = Double.valueOf(Price);
                            new StringBuilder().append("--").append(mealAmount1);
                            // MealsA1 keeps the tapped row's own price as text, separate from the
                            // summed total.
                            apiClient.putString("MealsA1", String.valueOf(mealAmount1));
                            Double amount1 = mealAmount1 + discountAmount + mealAmount3 + mealAmount4 + amountValue;
                            new StringBuilder().append("A1").append(amount1);

                            String sTotal = String.valueOf(Total);
                            new StringBuilder().append("Tota==").append(sTotal);
                            // Saved so that onCreateView shows this total in the label when the
                            // view is created again.
                            apiClient.putString("TotalMealsAmt",sTotal);
                            amountLabel.setText(sTotal);
                            // The listener is told last, after the store and the label already
                            // hold the new total.
                            listener.onSelected(String.valueOf(Total));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        listAdapter  = new MealAdapter(mealItems, getContext(),selectedIndex,"Two");
                    }
                }
                // Returning false leaves the event with the RecyclerView and its children even
                // after a tap was handled.
                return false;
            }

            // Not called with this listener: RecyclerView only forwards later events here after
            // onInterceptTouchEvent returns true, which it never does.
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {
            }
        });

        // Tab 1 click: does nothing when menu1Json is empty; otherwise marks button 1 as selected,
        // switches defaultPage to "1", reloads the list from menu1Json with the row saved under
        // lastselected1, and records MealsClick1. Clicking the tab already shown reloads it too.
        cityButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu1Json.isEmpty()){
                        // All 24 backgrounds are rewritten, hidden buttons included, so no earlier
                        // selection survives a click.
                        cityButton1.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        // getResources needs the fragment attached, which holds while its view can
                        // receive clicks.
                        cityButton1.setTextColor(getResources().getColor(R.color.white));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // defaultPage must change before loadRoutes, which uses it to choose the
                        // lastselected key. If the JSONArray constructor throws, button 1 already
                        // looks selected and defaultPage already points at tab 1, while the list
                        // still shows the previous tab, so a tap then saves under lastselected1
                        // with the previous tab's rows.
                        defaultPage = "1";
                        JSONArray jArray=new JSONArray(menu1Json);
                        loadRoutes(jArray);
                        // Set after loadRoutes so the fall-down animation is armed for the layout
                        // of the rows just loaded.
                        itemList.setLayoutAnimation(listAnimation);
                        new StringBuilder().append("....").append(menu1Json);
                        // Written after the load, so a parse failure leaves MealsClick1 unset;
                        // only tabs 1 and 2 record a MealsClick key.
                        apiClient.putString("MealsClick1","1");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 2 click: same steps as tab 1 for menu2Json and lastselected2; it also stores
        // MealsClick2 = "2" and sets cachedQuery to "2", both only after the load succeeded.
        cityButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu2Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.white));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // Switching tabs only changes what is shown; the stored rows and the total
                        // change only when a row is tapped.
                        defaultPage = "2";
                        JSONArray jArray=new JSONArray(menu2Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                        apiClient.putString("MealsClick2","2");
                        cachedQuery = "2";
                        new StringBuilder().append("....").append(menu2Json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 3 click: loads menu3Json and, through defaultPage "3", restores the row saved under
        // lastselected3. Unlike tabs 1 and 2 it writes no MealsClick key.
        cityButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu3Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.white));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // The tab being left keeps its own lastselected value, so coming back to
                        // it later restores the row tapped there.
                        defaultPage = "3";
                        JSONArray jArray=new JSONArray(menu3Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 4 click: loads menu4Json with the row saved under lastselected4; the steps match tab
        // 3.
        cityButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu4Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.white));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // Array entries whose MIBS flag is true are dropped by loadRoutes, so the
                        // rows shown here can be fewer than the entries in menu4Json.
                        defaultPage = "4";
                        JSONArray jArray=new JSONArray(menu4Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 5 click: loads menu5Json with the row saved under lastselected5.
        cityButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu5Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.white));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // An array text of "[]" still parses, giving an empty list while pageCount
                        // is still restored from lastselected5.
                        defaultPage = "5";
                        JSONArray jArray=new JSONArray(menu5Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 6 click: loads menu6Json with the row saved under lastselected6.
        cityButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu6Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.white));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // The label on button 6 was built by populateSlots from the first entry of
                        // this same array.
                        defaultPage = "6";
                        JSONArray jArray=new JSONArray(menu6Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 7 click: loads menu7Json with the row saved under lastselected7.
        cityButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu7Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.white));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // The string parsed here is the one read in onCreateView; a newer value
                        // written to MLS7 in the store is not seen until the view is created
                        // again.
                        defaultPage = "7";
                        JSONArray jArray=new JSONArray(menu7Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 8 click: loads menu8Json with the row saved under lastselected8; it is the last of
        // the MLS1 to MLS8 group.
        cityButton8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu8Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.white));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // Setting "8" makes a later tap save under lastselected8.
                        defaultPage = "8";

                        JSONArray jArray=new JSONArray(menu8Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 9 click: loads menuSet1Json, read from key MLSS1, with the row saved under
        // lastselected9.
        cityButton9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet1Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.white));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // Tab numbers keep running past 8 even though the array comes from the
                        // MLSS group, so key lastselected9 belongs to MLSS1.
                        defaultPage = "9";
                        JSONArray jArray=new JSONArray(menuSet1Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 10 click: loads menuSet2Json, read from MLSS2, with the row saved under
        // lastselected10.
        cityButton10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet2Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.white));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // defaultPage "10" is a two-character string and is compared with equals,
                        // so "10" never matches the "1" checks.
                        defaultPage = "10";
                        JSONArray jArray=new JSONArray(menuSet2Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 11 click: loads menuSet3Json, read from MLSS3, with the row saved under
        // lastselected11.
        cityButton11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet3Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.white));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // Set before the parse, so a JSONException leaves tab 11 chosen while the
                        // list keeps the previous tab's rows.
                        defaultPage = "11";
                        JSONArray jArray=new JSONArray(menuSet3Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 12 click: loads menuSet4Json, read from MLSS4, with the row saved under
        // lastselected12; last tab of the MLSS1 to MLSS4 group.
        cityButton12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    if(!menuSet4Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));

                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.white));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // A later tap on this tab saves under lastselected12.
                        defaultPage = "12";
                        JSONArray jArray=new JSONArray(menuSet4Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 13 click: loads menu11Json, read from key MLS11, with the row saved under
        // lastselected13.
        cityButton13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu11Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.white));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // Tab numbers and store key numbers differ from here on: tab 13 reads
                        // MLS11, tab 14 MLS22 and so on up to tab 20 with MLS88.
                        defaultPage = "13";
                        JSONArray jArray=new JSONArray(menu11Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 14 click: loads menu22Json, read from MLS22, with the row saved under
        // lastselected14.
        cityButton14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu22Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.white));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // Every click builds a new MealAdapter through loadRoutes, so rows from
                        // the earlier tab are not reused.
                        defaultPage = "14";
                        JSONArray jArray=new JSONArray(menu22Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 15 click: loads menu33Json, read from MLS33, with the row saved under
        // lastselected15.
        cityButton15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu33Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_curve_butt);

                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.white));

                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));

                        // If nothing is saved under lastselected15, loadRoutes passes -1 to the
                        // adapter.
                        defaultPage = "15";
                        JSONArray jArray=new JSONArray(menu33Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 16 click: loads menu44Json, read from MLS44, with the row saved under
        // lastselected16.
        cityButton16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu44Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_curve_butt);

                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.white));

                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // The side lists are cleared and refilled by loadRoutes, so a tap after
                        // this reads the menu44Json values.
                        defaultPage = "16";
                        JSONArray jArray=new JSONArray(menu44Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 17 click: loads menu55Json, read from MLS55, with the row saved under
        // lastselected17.
        cityButton17.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu55Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.white));

                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // A tap right after this saves under lastselected17 and writes rows built
                        // from menu55Json entries.
                        defaultPage = "17";
                        JSONArray jArray=new JSONArray(menu55Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 18 click: loads menu66Json, read from MLS66, with the row saved under
        // lastselected18.
        cityButton18.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu66Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.white));

                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // Same ordering rule as every tab: the number is set before loadRoutes
                        // reads lastselected18.
                        defaultPage = "18";
                        JSONArray jArray=new JSONArray(menu66Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 19 click: loads menu77Json, read from MLS77, with the row saved under
        // lastselected19.
        cityButton19.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu77Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.white));

                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // A malformed menu77Json throws after this line and the catch only prints
                        // it, leaving the previous list on screen.
                        defaultPage = "19";
                        JSONArray jArray=new JSONArray(menu77Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 20 click: loads menu88Json, read from MLS88, with the row saved under
        // lastselected20; last tab of the MLS11 to MLS88 group.
        cityButton20.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu88Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));

                        cityButton20.setTextColor(getResources().getColor(R.color.white));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // Setting "20" makes a later tap save under lastselected20.
                        defaultPage = "20";
                        JSONArray jArray=new JSONArray(menu88Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 21 click: loads menuSet11Json, read from key MLSS11, with the row saved under
        // lastselected21.
        cityButton21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet11Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));

                        cityButton21.setTextColor(getResources().getColor(R.color.white));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // Tabs 21 to 24 map to MLSS11, MLSS22, MLSS33 and MLSS44 in that order.
                        defaultPage = "21";
                        JSONArray jArray=new JSONArray(menuSet11Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 22 click: loads menuSet22Json, read from MLSS22, with the row saved under
        // lastselected22.
        cityButton22.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet22Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));

                        cityButton22.setTextColor(getResources().getColor(R.color.white));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // Switching here leaves the label total untouched; it changes only on the
                        // next row tap.
                        defaultPage = "22";
                        JSONArray jArray=new JSONArray(menuSet22Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Tab 23 click: loads menuSet33Json, read from MLSS33, with the row saved under
        // lastselected23.
        cityButton23.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet33Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.white));
                        cityButton24.setTextColor(getResources().getColor(R.color.redmix));
                        // Set before the parse, like every tab, so loadRoutes reads
                        // lastselected23.
                        defaultPage = "23";
                        JSONArray jArray=new JSONArray(menuSet33Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Tab 24 click: loads menuSet44Json, read from MLSS44, with the row saved under
        // lastselected24; the last tab and the last lastselected key loadRoutes checks.
        cityButton24.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet44Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_curve_butt);

                        cityButton1.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton2.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton3.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton4.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton5.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton6.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton7.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton8.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton9.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton10.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton11.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton12.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton13.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton14.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton15.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton16.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton17.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton18.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton19.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton20.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton21.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton22.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton23.setTextColor(getResources().getColor(R.color.redmix));
                        cityButton24.setTextColor(getResources().getColor(R.color.white));

                        // "24" is the highest tab number; defaultPage then matches the last
                        // numbered block in loadRoutes and in the tap handler.
                        defaultPage = "24";
                        JSONArray jArray=new JSONArray(menuSet44Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        new StringBuilder().append("----").append(apiClient.getString("MLS1"));
        new StringBuilder().append("----").append(apiClient.getString("MLS2"));
        // At this point the field still holds the inflated layout; the touch listener replaces it
        // only when a touch arrives later.
        return rootView;
    }

    /**
     * Computes a grand total off the main thread, stores it under ConfirmedAMT, then opens
     * PsgDetailsActivity. AsyncTask runs onPreExecute on the main thread before doInBackground and
     * onPostExecute there afterwards, so the loading dialog is up before the work starts and is
     * dismissed only after the next activity has been started.
     */
    private class ConfirmMealsTask extends
            AsyncTask<String, Void, String> {
        /**
         * Created with the task; onPreExecute replaces it with the dialog from
         * LoadingDialog.create, which is the one shown and later dismissed.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            // GrsAmt must hold a decimal text; Double.valueOf throws NumberFormatException
            // otherwise, which is not caught here, so onPostExecute is not reached.
            Double defNetPrice    = Double.valueOf(apiClient.getString("GrsAmt"));
            Locale indianLocale = new Locale("en", "IN");

            Format viewFormat = NumberFormat.getCurrencyInstance(indianLocale);
            String netPrice = viewFormat.format(defNetPrice);
            // These totals are read by type only, with no PsgNo argument, unlike the per-PsgNo
            // totals in the tap handler. Example: GrsAmt "5000", a MEAL total of 250.0 and a BAG
            // total of 400.0 give 5650.0.
            Double dTotal = dataLoader.getTotalAmountByType("MEAL");
            Double dTotal1 = dataLoader.getTotalAmountByType("BAG");
            Double Total = dTotal + dTotal1 + defNetPrice;
            String ConfirmAmount = viewFormat.format(Total);
            // Stored as plain String.valueOf text, for example "5650.0", not in the en-IN currency
            // format produced above.
            apiClient.putString("ConfirmedAMT", String.valueOf(Total));
            // Returns null; onPostExecute does not use its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing PsgDetailsActivity in the
            // task are finished instead of a new copy being stacked on top of them.
            Intent intent = new   Intent(getActivity(),PsgDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Dismissed after startActivity, so the dialog covers the screen until the next
            // activity has been requested.
            progressDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before the work starts; ColorDrawable(0) makes
            // its window background fully transparent, it spins without progress values, and it
            // cannot be dismissed with back or an outside touch, so the user waits for
            // onPostExecute.
            progressDialog = LoadingDialog.create(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
