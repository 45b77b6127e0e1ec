/*
 * Holds one fare rule as a title and a description string, each with a getter and a setter that
 * only read or write its public field.
 */
package com.pelrelio.android;

public class DataAdapterFareRule
{
    public  String RuleTitle;
    public  String RuleDesription;


    public String getRuleTitle()
    {
        return RuleTitle;
    }
    public void setRuleTitle(String value)
    {
        RuleTitle = value;
    }

    public String getRuleDesription()
    {
        return RuleDesription;
    }
    public void setRuleDesription(String value)
    {
        RuleDesription = value;
    }
}
