/*
 * Holds one past hotel booking as strings, filled through setters and read by BookedHotelAdapter
 * to draw a history card. Nothing is parsed or checked here. The adapter expects a numeric amount
 * once commas are removed and a non-null status, and it expects check-in and check-out to begin
 * with day/month/year and hours:minutes.
 */
package app.hotel.adapter;

public class BookedHotel {

    public String hotelName;
    public String hotelPnr;
    public String address;
    public String roomPnr;
    public String roomType;
    /**
     * Expected as dd/MM/yyyy HH:mm:ss; the nights count needs the seconds, while the date labels
     * read only up to the minutes.
     */
    public String checkIn;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getHotelPnr() {
        return hotelPnr;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getRoomPnr() {
        return roomPnr;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getStatus() {
        return status;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setHotelPnr(String hotelPnr) {
        this.hotelPnr = hotelPnr;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setRoomPnr(String roomPnr) {
        this.roomPnr = roomPnr;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    /**
     * Digits with optional thousands commas, which the adapter strips before parsing.
     */
    public String amount;
    public String checkOut;
    public String status;
    public String bookingDate;
}
