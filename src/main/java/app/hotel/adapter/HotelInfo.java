/*
 * Holds one hotel's details as plain strings, set and read through accessors. Nothing is parsed or
 * checked, and every getter returns null until its setter runs.
 */
package app.hotel.adapter;

public class HotelInfo {

    /**
     * Kept as text, so two ids must be compared with equals rather than ==.
     */
    public String hotelId;
    public String hotelName;
    public String address;
    public String city;
    public String imageUrl;
    public String phone;
    public String website;
    public String email;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getWebsite() {
        return website;
    }

    public String getCity() {
        return city;
    }

    /**
     * Rating is text, so any numeric use must parse it first.
     */
    public String getRating() {
        return rating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHotelName(String hotel_name) {
        this.hotelName = hotel_name;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setImageUrl(String image_url) {
        this.imageUrl = image_url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHotelId(String hotel_id) {
        this.hotelId = hotel_id;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Declared after the accessors; where a field is declared has no effect on behaviour.
     */
    public String description;
    public String rating;
}
