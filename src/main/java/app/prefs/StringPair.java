/*
 * Holds two public strings, first and second, with plain getters and setters and no checks, so
 * either may be null.
 */
package app.prefs;

public class StringPair {
    public String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public String first;

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
