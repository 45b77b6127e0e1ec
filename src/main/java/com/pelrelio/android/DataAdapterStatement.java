/*
 * Holds one account statement line as public strings: DateTime, Descriptions, CreditAmount,
 * DebitAmount, Remaining, TransactionType and RPNR. Amounts are text, so a caller parses them for
 * any arithmetic, and nothing here checks that Remaining agrees with the credit and debit values.
 * Each accessor only reads or writes one field, and unset fields stay null.
 */
package com.pelrelio.android;

public class DataAdapterStatement
{
    public  String DateTime,Descriptions,CreditAmount,DebitAmount,Remaining,TransactionType,RPNR;


    public String getDateTime()
    {
        return DateTime;
    }
    public void setDateTime(String values)
    {
        DateTime = values;
    }


    public String getDescriptions()
    {
        return Descriptions;
    }
    public void setDescriptions(String values)
    {
        Descriptions = values;
    }

    public String getCreditAmount()
    {
        return CreditAmount;
    }
    public void setCreditAmount(String values)
    {
        CreditAmount = values;
    }

    public String getDebitAmount()
    {
        return DebitAmount;
    }
    public void setDebitAmount(String values)
    {
        DebitAmount = values;
    }

    public String getRemaining()
    {
        return Remaining;
    }
    public void setRemaining(String values)
    {
        Remaining = values;
    }

    public String getTransactionType()
    {
        return TransactionType;
    }
    public void setTransactionType(String values)
    {
        TransactionType = values;
    }

    public String getRPNR()
    {
        return RPNR;
    }
    public void setRPNR(String values)
    {
        RPNR = values;
    }





}
