/*
 * Holds one room choice as strings for RoomAdapter, which parses some fields for display and
 * passes others to detail screens through the shared prefs store. Nothing is checked or converted
 * here.
 */
package app.hotel.adapter;

public class RoomOption {
    /**
     * Rendered as HTML by the adapter.
     */
    public  String roomClass;
    public  String packageName;
    public  String ticklist;
    /**
     * amount and netAmount go through Double.valueOf, so they need plain digits with an optional
     * point: "4999.99" works, "4,999" throws NumberFormatException.
     */
    public  String amount;
    public  String netAmount;
    /**
     * Passed on with the description and inclusion when the details area is tapped.
     */
    public  String tariffNotes;
    public  String inclusion;
    /**
     * The adapter reads the text before the first slash; "0" or "0.0" there hides a frame on the
     * card.
     */
    public  String availability;
    public  String roomDescription;
    /**
     * Passed on unparsed as one string under the RoomImages key.
     */
    public  String roomImages;
    public  String cancellationPolicy;

    public String getRoomDescription() {
        return roomDescription;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getRoomClass() {
        return roomClass;
    }

    public String getInclusion() {
        return inclusion;
    }

    public String getTicklist() {
        return ticklist;
    }

    public String getRoomImages() {
        return roomImages;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTariffNotes() {
        return tariffNotes;
    }

    public String getAvailability() {
        return availability;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public void setNetAmount(String net_amt) {
        this.netAmount = net_amt;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRoomClass(String roomClass) {
        this.roomClass = roomClass;
    }

    public void setInclusion(String inclusion) {
        this.inclusion = inclusion;
    }

    public void setTicklist(String ticklist) {
        this.ticklist = ticklist;
    }

    public void setRoomImages(String roomImages) {
        this.roomImages = roomImages;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTariffNotes(String tariff_notes) {
        this.tariffNotes = tariff_notes;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }
}
