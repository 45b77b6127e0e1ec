/*
 * Holds one amenity name for AmenityAdapter, which only reads it.
 */
package app.hotel.adapter;

public class AmenityItem {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String amenity_name) {
        this.name = amenity_name;
    }

}
