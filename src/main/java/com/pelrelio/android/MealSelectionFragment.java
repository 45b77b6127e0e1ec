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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class MealSelectionFragment extends Fragment {

	String defaultPage = "1";
	/**
	 * JSON keys read from each slot object. populateSlots uses only dateKey and groupKey.
	 */
	String keyLevelD = "MLD",codeKey = "MLA",idKey = "MLC",keyLevelS = "MLS",dateKey = "MDS",groupKey = "MOG",itnKey = "MITN",keyItemBrand = "MIBS";

	/**
	 * Raw JSON array strings, one per slot button. populateSlots treats "" as "no data for this
	 * slot" but cannot handle null.
	 */
	String menu1Json,menu2Json,menu3Json,menu4Json,menu5Json,menu6Json,menu7Json,menu8Json,
			menuSet1Json,menuSet2Json,menuSet3Json,menuSet4Json,
			menu11Json,menu22Json,menu33Json,menu44Json,menu55Json,menu66Json,menu77Json,menu88Json,
			menuSet11Json,menuSet22Json,menuSet33Json,menuSet44Json;
	RecyclerView.Adapter listAdapter;
	RecyclerView.LayoutManager layoutManager;
	Dialog dialog;
	View rootView;
	Button backButton;
	TextView amountLabel;
	LayoutAnimationController listAnimation;
	RacDatabaseHelper dataLoader;
	MoneyPrefs preferenceStore;
	String cachedQuery,lastItemText;

	OnSlotSelectedListener listener;

	Cursor cursor,historyCursor;

	List<AccountSummary> mealItems;
	ArrayList<String> dateList;
	ArrayList<String> ogList;
	ArrayList<String> itnList;
	ArrayList<String> mlsList;
	ArrayList<String> foodList;
	ArrayList<String> codeList;
	ArrayList<String> codeList2;

	/**
	 * The 24 slot buttons. Their order matches the order of the JSON string fields above, which
	 * populateSlots relies on.
	 */
	Button cityButton1,cityButton2,cityButton3,cityButton4,cityButton5,cityButton6,cityButton7,cityButton8,
			cityButton9,cityButton10,cityButton11,cityButton12,cityButton13,cityButton14,cityButton15,
			cityButton16,cityButton17,cityButton18,cityButton19,cityButton20,cityButton21,cityButton22,
			cityButton23,cityButton24;

	int selectedIndex;
	int pageCount;
	/**
	 * Boxed amounts. The constructor sets them to 0.0 so that unboxing them in arithmetic does not
	 * throw on a null.
	 */
	Double amountValue,mealAmount1,discountAmount,mealAmount3,mealAmount4;

	RecyclerView itemList;

	/**
	 * Fills the 24 slot buttons from the 24 JSON strings, one string per button: menu1Json to
	 * menu8Json go to cityButton1 to cityButton8, menuSet1Json to menuSet4Json to cityButton9 to
	 * cityButton12, menu11Json to menu88Json to cityButton13 to cityButton20, and menuSet11Json to
	 * menuSet44Json to cityButton21 to cityButton24. All 24 strings and buttons must be non-null
	 * before this runs, since isEmpty() and setText() are called on them directly. The fields
	 * start as null, so calling this too early throws a NullPointerException.
	 */
	public void populateSlots() {

		// An empty string leaves the button's current text untouched. Each block has its own try,
		// so one bad string never stops the later buttons from being filled.
		if(!menu1Json.isEmpty()) {
			try {
				// A string that is not a valid JSON array throws JSONException here. The exception
				// is printed and the button keeps its old text.
				final JSONArray someArray = new JSONArray(menu1Json);
				// An empty array "[]" skips the loop, so the button keeps its old text.
				for (int count = 0; count < someArray.length(); count++) {
					// Every pass reads index 0, not index count. The button always shows the first
					// object's values, and each pass writes the same text again.
					final JSONObject obj = someArray.getJSONObject(0);
					// Pulling items from the array

					String dub3 = obj.getString(dateKey);
					// getString throws JSONException when either key is missing, so both keys must
					// be present in the first object for the button to change.
					String women = obj.getString(groupKey);
					// The text is the group value, a hyphen, then the date value. For example,
					// {"MOG":"X","MDS":"Y"} gives "X-Y".
					cityButton1.setText(women+"-"+dub3);

				}
			} catch (JSONException e) {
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
	 * Callback that receives the chosen slot value as a String.
	 */
	interface OnSlotSelectedListener {
		void onSelected(String value);
	}

	/**
	 * Fragment needs a public no-argument constructor, because the framework recreates fragments
	 * through it. Sharing one boxed zero across the five fields is harmless, since Double is
	 * immutable and reassigning one field does not affect the others.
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
	/**
	 * Starts false, so no load counts as in flight until one is started.
	 */
	boolean isLoading = false;

	/**
	 * These start as empty objects rather than null, so reads such as has() or opt() on them
	 * before any response arrives do not throw.
	 */
	JSONObject response = new JSONObject();
	JSONObject prevResponse = new JSONObject();
	JSONObject lastResponse = new JSONObject();
	JSONObject finalObj = new JSONObject();
}
