/*
 * Holds one image URL for the cover adapters; a null URL makes them show no image.
 */
package app.hotel.adapter;

public class CoverItem {
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
