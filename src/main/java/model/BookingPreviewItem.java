/*
 * Holds one passenger's values as plain strings, null until set, with nothing checked or
 * converted. Several getters read a field under another name: getName returns the last name and
 * getPassenger the pax label. Most fields, such as the fees, passport values and date of birth,
 * have only a setter, so they can be written but not read back from this class.
 */
package model;

/**
 * A passenger row of the flight booking preview (BookingPreviewAdapter) and of the passenger
 * list. The preview keeps "Title FirstName" as the title and shows it before the last name.
 */
public class BookingPreviewItem {

    private String title, firstName, lastName, paxLabel, seatNumber, mealDescriptions, baggageDescriptions,
            mealFee, baggageFee, age, dob, gender, paxType, passportNo, passportExpiry, placeOfBirth,
            infantRef, selected;

    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    /**
     * setFullName writes the same title field as setTitle, so whichever is called last wins.
     */
    public void setFullName(String v) { title = v; }
    public void setFirstName(String v) { firstName = v; }
    /**
     * Returns the last name, not the first name; firstName has a setter but no getter here.
     */
    public String getName() { return lastName; }
    public void setLastName(String v) { lastName = v; }
    public String getPassenger() { return paxLabel; }
    public void setPaxLabel(String v) { paxLabel = v; }
    public String getSeat() { return seatNumber; }
    public void setSeatNumber(String v) { seatNumber = v; }
    public String getMeals() { return mealDescriptions; }
    public void setMealDescriptions(String v) { mealDescriptions = v; }
    public String getBaggage() { return baggageDescriptions; }
    public void setBaggageDescriptions(String v) { baggageDescriptions = v; }
    public void setMealFee(String v) { mealFee = v; }
    public void setBaggageFee(String v) { baggageFee = v; }
    public void setAge(String v) { age = v; }
    public void setDob(String v) { dob = v; }
    public void setGender(String v) { gender = v; }
    public void setPaxType(String v) { paxType = v; }
    public void setPassportNo(String v) { passportNo = v; }
    public void setPassportExpiry(String v) { passportExpiry = v; }
    public void setPlaceOfBirth(String v) { placeOfBirth = v; }
    public void setInfantRef(String v) { infantRef = v; }
    /**
     * selected is kept as a string, not a boolean, and setIsSelected below writes the same field.
     */
    public void setSelected(String v) { selected = v; }
    public void setIsSelected(String v) { selected = v; }
}
