/*
 * Sends the same game analytics calls to the Facebook app events logger created in initWithAppId,
 * which also logs activate_app. The logger field stays null until then, so every sending method
 * needs init first. Registration and login become named events, and payments become logPurchase
 * calls in TWD. setEvent maps a few known event names to parameters copied from extra. The other
 * interface methods do nothing.
 */
package com.ixrotix.orangesdk.GameAnalysis;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONObject;

public class FacebookAnalysis implements IOrangeAnalysis {
    private final String TAG = "AnalysisFacebook";
    private AppEventsLogger logger;

    @Override
    public void initWithAppId(Context context, String AFDevKey, String AppId) {
        logger = AppEventsLogger.newLogger(context);

//      init facebook
        String eventName = "activate_app";
        Log.d(TAG, eventName);
        logger.logEvent(eventName);
    }

    @Override
    public void registerWithAccountID(JSONObject jsonObj) {
        Log.d(TAG,"completeRegister");
        Bundle eventValue = new Bundle();
        // optString stores a missing key as an empty string.
        eventValue.putString("registration_method",jsonObj.optString("af_registration_method"));
        eventValue.putString("userid",jsonObj.optString("userid"));
        logger.logEvent("complete_registration",eventValue);
    }

    @Override
    public void setLoginWithAccountID(JSONObject jsonObj) {
        Log.d(TAG,"login");
        logger.logEvent("login");
    }

    @Override
    public void setPaymentStart(JSONObject jsonObj) {
    }

    @Override
    public void setPayment(JSONObject jsonObj) {
        Log.d(TAG, "setPayment: " + jsonObj.toString());
        // set facebook purchase
        Bundle parameters = new Bundle();
        // The quantity is fixed at one item per payment.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS,1);
        // A missing or non-numeric amount is logged as 0, since the BigDecimal constructor throws
        // on NaN.
        BigDecimal prices = new BigDecimal(jsonObj.optDouble("currencyAmonunt", 0));
        // The price is always reported in this currency, whatever the payload holds.
        Currency currency = Currency.getInstance("TWD");
        logger.logPurchase(prices,currency,parameters);
    }

    @Override
    public void setEconomy(JSONObject jsonObj) {
    }

    @Override
    public void setQuest(JSONObject jsonObj) {
    }

    @Override
    public void setEvent(JSONObject jsonObj) {
        String eventName = jsonObj.optString("eventName");
        JSONObject extra = jsonObj.optJSONObject("extra");
        // optJSONObject returns null when "extra" is absent; its values are then empty.
        if (extra == null) {
            extra = new JSONObject();
        }
        // Level events are renamed to fb_mobile_level_achieved, with the level copied from
        // character_level, so {"character_level":12} gives fb_level "12". The early return keeps
        // the event from also being sent under its original name.
        if(eventName.equals("af_level_achieved"))
        {
            Bundle parameters = new Bundle();

            parameters.putString("fb_level",extra.optString("character_level"));
            logger.logEvent("fb_mobile_level_achieved",parameters);
            Log.d(TAG, eventName);
            return;
        }

        // Only the names below get a parameter bundle, and each copies one or two extra values as
        // strings under fixed keys. Any other name keeps null here and is logged with no
        // parameters, so its extra values are dropped.
        Bundle parameters = null;
        if(eventName.equals("take_card"))
        {
            parameters = new Bundle();
            parameters.putString("take_card",extra.optString("take_card"));
        }
        else if(eventName.equals("open_story"))
        {
            parameters = new Bundle();
            parameters.putString("open_story",extra.optString("open_story"));
        }
        else if(eventName.equals("achievement_open_emperor"))
        {
            parameters = new Bundle();
            parameters.putString("open_emperor",extra.optString("open_emperor"));
        }
        else if(eventName.equals("achievement_vip"))
        {
            parameters = new Bundle();
            parameters.putString("vip_level",extra.optString("vip_level"));
        }
        else if(eventName.equals("initiated_checkout"))
        {
            parameters = new Bundle();
            // optString turns a numeric value, such as 9.99, into the string "9.99" before it is
            // stored.
            parameters.putString("currency",extra.optString("currency"));
            parameters.putString("value_to_sum",extra.optString("value_to_sum"));
        }

        Log.d(TAG, eventName);
        if(parameters != null) {
            logger.logEvent(eventName,parameters);
        }
        else
        {
            logger.logEvent(eventName);
        }
    }


    @Override
    public void setPurchase(JSONObject jsonObj) {
    }

    @Override
    public void setBuy(JSONObject jsonObj) {
    }

    @Override
    public void setBonus(JSONObject jsonObj) {
    }

    @Override
    public void setLogout() {
    }


}
