package model;

/** One slide of Home's ad carousel: the image URL (the first "-" field of an ADImg slide). */
public class AdSlide {

    private final String imageUrl;

    public AdSlide(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
