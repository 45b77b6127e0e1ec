package model;

/**
 * A city (or station) row of the city search screens (flight, bus, train and hotel). Where the
 * screens name one value twice, both names sit on one line.
 */
public class CityItem {

    private String code, name, searchName, supplierName, countryCode;

    public void setCode(String v) { code = v; }
    public void setCityCode(String v) { code = v; }
    public void setName(String v) { name = v; }
    public void setCityName(String v) { name = v; }
    public void setSearchName(String v) { searchName = v; }
    public void setSupplierName(String v) { supplierName = v; }
    public void setCountryCode(String v) { countryCode = v; }
    public String getCityCode() { return code; }
    public String getCityName() { return name; }
    public String getSearchName() { return searchName; }
}
