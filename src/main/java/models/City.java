/*
 * Stores a station's name, code, district and state as strings, null until set. getCityName
 * returns the value given to setName.
 */
package models;

/**
 * A railway station row of the station search (app.train.adapters.CityAdapter).
 */
public class City {

    private String name, code, district, state;

    public String getCityName() { return name; }
    public void setName(String v) { name = v; }
    public String getCode() { return code; }
    public void setCode(String v) { code = v; }
    public String getDistrict() { return district; }
    public void setDistrict(String v) { district = v; }
    public String getState() { return state; }
    public void setState(String v) { state = v; }
}
