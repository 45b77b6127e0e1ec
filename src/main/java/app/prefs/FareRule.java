/*
 * Holds one fare rule as a title and a description, both public strings that start null;
 * setDescription and setText write the same field, so the later call wins.
 */
package app.prefs;

public class FareRule {

    public String title, description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The airline fare-rule screens call the description the text. */
    public void setText(String text) {
        this.description = text;
    }
}
