/*
 * Holds one notification's eight strings, each available both as a public field and through a
 * getter and setter on that same field; all start null.
 */
package app.prefs;

public class NotificationItem {


    /**
     * NotificationAdapter shows seven of these as text, so pageNo and headerDate are displayed
     * exactly as stored, never parsed.
     */
    public String header,imageName, imageUrl, clickable, pageUrl, pageNo, urlOpen, headerDate;




    public String getClickable() {
        return clickable;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Handed unchanged to NetworkImageView.setImageUrl, so it must be a full URL that the Volley
     * loader can fetch.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getHeaderDate() {
        return headerDate;
    }

    public String getHeader() {
        return header;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getUrlOpen() {
        return urlOpen;
    }


    public void setClickable(String clickable) {
        this.clickable = clickable;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHeaderDate(String headerDate) {
        this.headerDate = headerDate;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setUrlOpen(String urlOpen) {
        this.urlOpen = urlOpen;
    }
}
