package model;

/**
 * A country of the passenger nationality list (CountryCodeAdapter): name, dial code, and the
 * ISO code that picks the flag.
 */
public class CountryItem {

    private String name, dialCode, code;

    public String getCountryName() { return name; }
    public void setName(String v) { name = v; }
    public String getCountryCode() { return dialCode; }
    public void setDialCode(String v) { dialCode = v; }
    public String getFlagCode() { return code; }
    public void setCode(String v) { code = v; }
}
