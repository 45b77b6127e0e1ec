/*
 * Plain holder for a bank account entry: bank name, account number, branch, IFSC code, logo and
 * account type. Each value is a public string with a getter and setter that pass it straight
 * through.
 */
package com.pelrelio.android;

public class DataAdapterBankDeatails {

    public String getBank_Name() {
        return this.Bank_Name;
    }

    public void setBank_Name(String value) {
        this.Bank_Name = value;
    }

    public String Bank_Name;


    public String getBank_Account_Number() {
        return this.Bank_Account_Number;
    }

    public void setBank_Account_Number(String value) {
        this.Bank_Account_Number = value;
    }

    /**
     * Kept as a string, so leading zeros in an account number are preserved.
     */
    public String Bank_Account_Number;

    public String getBranch_Name() {
        return this.Branch_Name;
    }

    public void setBranch_Name(String value) {
        this.Branch_Name = value;
    }

    public String Branch_Name;


    public String getIFSC_Code() {
        return this.IFSC_Code;
    }

    public void setIFSC_Code(String value) {
        this.IFSC_Code = value;
    }

    public String IFSC_Code;


    /**
     * Holds only the string it is given; no image is loaded here.
     */
    public String getBank_Logo() {
        return this.Bank_Logo;
    }

    public void setBank_Logo(String value) {
        this.Bank_Logo = value;
    }

    public String Bank_Logo;


    public String getAccount_Type() {
        return this.Account_Type;
    }

    public void setAccount_Type(String value) {
        this.Account_Type = value;
    }

    public String Account_Type;




}
