/*
 * Reorders the entries of a JSONObject by their values, read as integers, from largest to
 * smallest. The keys and their values as strings are gathered into SomeChildClass pairs, sorted,
 * and then copied back into a new JSONObject with their original values.
 */
package com.pelrelio.android;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SomeClass {

    /**
     * Sort the entries of a JSONObject by their integer values
     * @param jsonObj
     * @return JSONObject with entries ordered by value (descending order)
     * @throws JSONException
     */
    public JSONObject sortJSONObject(JSONObject jsonObj) throws JSONException {
        ArrayList<SomeChildClass> arr = new ArrayList<SomeChildClass>();
        Iterator<String> iter = jsonObj.keys();


        while (iter.hasNext()) {
            String key = iter.next();
            SomeChildClass scc = new SomeChildClass();
            scc.key = key;
            // The value is read as a string only to sort on; a value that is not an integer makes
            // compareTo throw NumberFormatException during the sort.
            scc.value = jsonObj.getString(key);

            arr.add(scc);
        }

        Collections.sort(arr);
        JSONObject sortedObj = new JSONObject();
        for(SomeChildClass scc: arr) {
            // Copies the original value with get, so numbers stay numbers in the result rather
            // than becoming the strings used for sorting.
            sortedObj.put(scc.key,jsonObj.get(scc.key));
        }

        return sortedObj;
    }

    private class SomeChildClass implements Comparable<SomeChildClass>{
        private String key;
        private String value;

        @Override
        public int compareTo(@NonNull SomeChildClass compareWith) {
            int thisInt = Integer.parseInt(this.value);
            int compareWithInt = Integer.parseInt(compareWith.value);

            // Returns 1 when this value is smaller, so larger values sort first: with 3 and 7,
            // comparing 3 to 7 gives 1 and 7 goes ahead of 3; equal values give 0.
            return thisInt < compareWithInt ? 1 : thisInt == compareWithInt ? 0 : -1;
        }
    }
}
