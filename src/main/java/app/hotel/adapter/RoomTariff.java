/*
 * Holds one tariff row for a hotel room, all as text except the available flag. Setters store
 * values as given, with no parsing, trimming or null checks, so date and code formats are whatever
 * the caller supplies. The string fields are public, so code can also read or write them without
 * the accessors.
 */
package app.hotel.adapter;

public class RoomTariff {
    public String roomName;
    public String roomType;
    public String mealPlan;
    public String occupancy;
    /**
     * Check-in and check-out are text; comparing or counting them needs parsing in the format the
     * caller used.
     */
    public String checkIn;
    public String checkOut;
    public String bedType;
    public String rateType;
    /**
     * Kept as text, so leading zeros and letters in a code are kept.
     */
    public String tariffCode;
    public String cancellationPolicy;
    /**
     * Whether the row is ticked in the hotel list; false until setAvailable stores a tick.
     */
    private boolean available;

    public String getCheckIn() {
        return checkIn;
    }

    public String getBedType() {
        return bedType;
    }

    public String getRateType() {
        return rateType;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getMealPlan() {
        return mealPlan;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getCheckOut() {
        return checkOut;
    }


    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }

    public void setRoomName(String room_name) {
        this.roomName = room_name;
    }

    public void setRoomType(String room_type) {
        this.roomType = room_type;
    }

    public void setMealPlan(String meal_plan) {
        this.mealPlan = meal_plan;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    /**
     * The only way to change the flag, which unlike the string fields is private.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }
}
