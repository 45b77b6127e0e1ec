/*
 * Mutable holder for a link's url, title and tag. The fields are public and also reachable through
 * getters and setters, and all stay null until set.
 */
package app.prefs;

public class LinkInfo
{
    public String url;
    public String title;
    public String tag;


    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
