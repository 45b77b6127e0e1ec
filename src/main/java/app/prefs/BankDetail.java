/*
 * Holds one bank account's display fields as public strings, each also reachable through a plain
 * getter and setter. BankDetailsAdapter reads them through the getters to fill one card per
 * account. No field is checked or defaulted, so any of them may be null.
 */
package app.prefs;

public class BankDetail {

    public String bankName;
    public String accountNumber;
    public String ifsc;
    public String branch;
    public String logoUrl;
    /**
     * May hold null or the literal text "null"; the adapter hides the account-type row in both
     * cases.
     */
    public String accountType;

    public String getAccountType() { return accountType; }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getLogoUrl() { return logoUrl; }

    public String getBankName() {
        return bankName;
    }

    public String getBranch() {
        return branch;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setAccountType(String accountType) { this.accountType = accountType; }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
}
