/*
 * Holds one meal option's strings (name, code, price, amount, currency, category and description)
 * as public fields with matching accessors. Category and description have setters but no getters,
 * so callers read them through the fields.
 */
package app.prefs;

public class MealItem {

    /**
     * Public fields can be written directly, bypassing the setters; all of them start null.
     */
    public String price, mealName, amount, mealCode, currency, category;
    public String description;

    public String getPrice() {
        return price;
    }

    public String getMealName() {
        return mealName;
    }

    public String getAmount() {
        return amount;
    }

    public String getMealCode() {
        return mealCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
