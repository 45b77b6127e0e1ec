package com.pelrelio.android;

import android.util.Log;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the city JSON strings, their matching buttons and the origin and destination
 * keys; CityButton fills each button's label from the first entry of its city JSON array.
 */
public class Baggae_Main extends Fragment {

     /**
      * Each Cty button pairs with the City string of the same number, and CityButton writes only
      * to that button. Every button must be bound before CityButton runs, because a null button
      * throws when its string is non-empty.
      */
     Button Cty1,Cty2,Cty3,Cty4,Cty5,Cty6,Cty7,Cty8,Cty9,Cty10,Cty11,Cty12,Cty13,Cty14,Cty15,Cty16,Cty17,Cty18,Cty19,Cty20,Cty21,Cty22,Cty23,Cty24;
     /**
      * JSON key read as the origin half of each label. It stays fixed for the whole object, so all
      * 24 buttons read the same keys.
      */
     String MDS = "BOG";
     /**
      * JSON key read as the destination half of each label.
      */
     String MOG = "BDS";

     /**
      * Each string must be non-null before CityButton runs, because isEmpty() is called on it
      * directly. An empty string marks a slot with no data and leaves its button untouched.
      */
     String City1, City2,City3,City4,City5,City6,City7,City8,City9,City10,City11,City12,City13,City14,City15,City16,City17,City18,City19,City20,City21,City22,City23,City24;

    /**
     * Fills each button from its City string as "origin-destination". For example, an entry whose
     * MDS value is "X" and MOG value is "Y" gives the label "X-Y". Each slot has its own
     * try/catch, so a malformed string or missing key stops only that slot and the rest still run.
     * The slot's button keeps its previous text in that case. A string of "[]" parses but runs no
     * iterations, so its button is also left unchanged. Buttons are written with setText, so this
     * must run on the main thread.
     */
    public void CityButton() {

        // An empty string is skipped before parsing, because new JSONArray("") would throw.
        if (!City1.isEmpty()) {
            Log.e("-------CITY--2", "--TRUE---");
            try {
                // Anything that is not a JSON array, such as a bare object, throws here and is
                // caught below.
                JSONArray jsonArray1 = new JSONArray(City1);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    // Every iteration reads the entry at index 0, so later entries never reach the
                    // label.
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    // getString throws JSONException if the key is absent. The catch then runs
                    // before setText, so the button is not changed.
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    // Each iteration writes the same text, so the button ends with the first
                    // entry's pair however long the array is.
                    Cty1.setText(origin+"-"+destination);
                }

            } catch (JSONException e) {
                // The failure is only printed, and the button keeps whatever text it had.
                e.printStackTrace();
            }
        }

        // Same handling as slot 1: City2 fills Cty2, and an empty string leaves Cty2 unchanged.
        if (!City2.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City2);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty2.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 3 writes only to Cty3, and its failures are caught within this block.
        if (!City3.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City3);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty3.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 4 writes only to Cty4.
        if (!City4.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City4);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty4.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 5 writes only to Cty5.
        if (!City5.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City5);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty5.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 6 writes only to Cty6.
        if (!City6.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City6);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty6.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 7 writes only to Cty7.
        if (!City7.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City7);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty7.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 8 writes only to Cty8.
        if (!City8.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City8);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty8.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 9 writes only to Cty9.
        if (!City9.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City9);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty9.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 10 writes only to Cty10.
        if (!City10.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City10);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty10.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 11 writes only to Cty11.
        if (!City11.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City11);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty11.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 12 writes only to Cty12.
        if (!City12.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City12);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty12.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 13 writes only to Cty13. It logs the same marker as slot 1 before parsing.
        if (!City13.isEmpty()) {
            Log.e("-------CITY--2", "--TRUE---");
            try {
                JSONArray jsonArray1 = new JSONArray(City13);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty13.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 14 writes only to Cty14.
        if (!City14.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City14);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty14.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 15 writes only to Cty15.
        if (!City15.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City15);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty15.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 16 writes only to Cty16.
        if (!City16.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City16);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty16.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 17 writes only to Cty17.
        if (!City17.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City17);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty17.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 18 writes only to Cty18.
        if (!City18.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City18);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty18.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 19 writes only to Cty19.
        if (!City19.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City19);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty19.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 20 writes only to Cty20.
        if (!City20.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City20);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty20.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 21 writes only to Cty21.
        if (!City21.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City21);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty21.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 22 writes only to Cty22.
        if (!City22.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City22);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty22.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 23 writes only to Cty23.
        if (!City23.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City23);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);

                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty23.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 24 is the last one. Its string and button must be set like all the others, because
        // no slot is skipped for being null.
        if (!City24.isEmpty()) {
            try {
                JSONArray jsonArray1 = new JSONArray(City24);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(0);
                    String origin = jsonObject.getString(MDS);
                    String destination = jsonObject.getString(MOG);
                    Log.e("---------ORG------", "----" + origin);
                    Log.e("---------DES------", "----" + destination);
                    Cty24.setText(origin + "-" + destination);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
