package app.flight.model;

/**
 * A baggage option of the SSR screen (BagAdapter).
 */
public class BagItem {

    private String description, amount;

    public String getBagName() { return description; }
    public void setDescription(String v) { description = v; }
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
}
