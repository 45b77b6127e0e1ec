/*
 * Pairs one string key with one string value; both fields are public and null until set.
 */
package app.hotel.adapter;

public class KeyValue {
    public String key;
    public String value;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
