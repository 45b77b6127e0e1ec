/*
 * Mutable holder of a lookup entry's name, description, type, code and amount, all kept as strings
 * with matching getters and setters.
 */
package app.print;

public class LookupItem {

    public String name, description, type, code;
    /**
     * Amount is a String like the other fields, so no numeric parsing or formatting happens here.
     */
    public String amount;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
