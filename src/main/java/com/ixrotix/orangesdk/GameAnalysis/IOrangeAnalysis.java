/*
 * Defines the calls each analytics backend receives from the manager. All but setLogout take the
 * caller's JSON payload, and initWithAppId must come first because the implementations keep state
 * that it creates.
 */
package com.ixrotix.orangesdk.GameAnalysis;

import android.content.Context;

import org.json.JSONObject;

public interface IOrangeAnalysis
{
    void initWithAppId(Context context, String AFDevKey, String AppId);
    void registerWithAccountID(JSONObject jsonObj);
    void setLoginWithAccountID(JSONObject jsonObj);
    void setPaymentStart(JSONObject jsonObj);
    void setPayment(JSONObject jsonObj);
    void setEconomy(JSONObject jsonObj);
    void setQuest(JSONObject jsonObj);
    void setEvent(JSONObject jsonObj);
    void setPurchase(JSONObject jsonObj);
    void setBuy(JSONObject jsonObj);
    void setBonus(JSONObject jsonObj);
    void setLogout();
}
