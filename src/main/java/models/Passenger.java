/*
 * Holds one passenger's name, age, gender, berth and meal as strings, null until set. The berth
 * that getBerth returns is written through setBirthPreference.
 */
package models;

/**
 * A passenger on the train booking review (app.train.adapters.PassengerAdapter).
 */
public class Passenger {

    private String name, age, gender, berth, meal;

    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getAge() { return age; }
    public void setAge(String v) { age = v; }
    public String getGender() { return gender; }
    public void setGender(String v) { gender = v; }
    public String getBerth() { return berth; }
    public void setBirthPreference(String v) { berth = v; }
    public String getMeal() { return meal; }
    public void setMeal(String v) { meal = v; }
}
