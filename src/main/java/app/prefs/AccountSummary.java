/*
 * Holds four account figures as plain strings; all four have public fields and setters, but only
 * credit and debit have getters, so the balances are read through the fields.
 */
package app.prefs;

public class AccountSummary {
	public String openingBalance, closingBalance, credit, debit;

	public String getCredit() {
		return credit;
	}

	public String getDebit() {
		return debit;
	}

	public void setOpeningBalance(String openingBalance) {
		this.openingBalance = openingBalance;
	}

	public void setClosingBalance(String closingBalance) {
		this.closingBalance = closingBalance;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setDebit(String debit) {
		this.debit = debit;
	}

}
