package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private SharedPreferences file, "SharedPreference_Money", behind a lazily created
 * singleton so adapters and screens share one store of string settings. getString returns an empty
 * string for missing keys, and putString writes and commits before returning the key.
 */
public class MoneyPrefs {

    private SharedPreferences prefs;
    private static MoneyPrefs instance;

    private MoneyPrefs(Context context){
        prefs = context.getSharedPreferences("SharedPreference_Money", Context.MODE_PRIVATE);
    }

    /**
     * The instance is built from the first context passed and reused on every later call; later
     * contexts are ignored.
     */
    public static MoneyPrefs getInstance(Context context){
        if (instance == null){
            instance = new MoneyPrefs(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key and a null prefs both give "", so callers cannot tell an absent key from a
        // stored empty value.
        String value = "";
        if (prefs != null) {
            value = prefs.getString(key, "");
        }

        return value;
    }
    public String putString(String key, String value) {
        SharedPreferences.Editor  edit = prefs.edit();
        // commit() writes synchronously on the calling thread, so the value is saved to disk by
        // the time putString returns.
        edit.putString(key, value).commit();
        edit.commit();
        return key;
    }

    // Other names callers use for getString / putString.
    public String get(String key) { return getString(key); }
    public String getValue(String key) { return getString(key); }
    public String getData(String key) { return getString(key); }
    public String put(String key, String value) { return putString(key, value); }
    public String setValue(String key, String value) { return putString(key, value); }
    public String putValue(String key, String value) { return putString(key, value); }
    public String saveData(String key, String value) { return putString(key, value); }
    public String saveValue(String key, String value) { return putString(key, value); }
}
