/*
 * Sends the game analytics calls to Firebase Analytics, whose instance is fetched in
 * initWithAppId. The activity_app name is only written to the Android log there and is not sent as
 * an event. Until init runs, the instance is null, so the sending methods must come after it.
 * setEvent always passes a Bundle: level and VIP events go out as Firebase's standard level-up and
 * unlock-achievement events, and other names are sent unchanged with whatever fields were copied.
 */
package com.ixrotix.orangesdk.GameAnalysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public class FirebaseAnalysis implements IOrangeAnalysis {
    private final String TAG = "AnalysisFirebase";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void initWithAppId(Context context, String AFDevKey, String AppId) {

//      init firebase
        String eventName = "activity_app";
        Log.d(TAG, eventName);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void registerWithAccountID(JSONObject jsonObj) {
        Bundle eventValue = new Bundle();
        // Only the registration method is copied, under Firebase's standard method parameter; the
        // userid in the payload is not sent.
        eventValue.putString(FirebaseAnalytics.Param.METHOD,jsonObj.optString("af_registration_method"));
        mFirebaseAnalytics.logEvent("complete_registration",eventValue);
        Log.d(TAG,"completeRegister");
    }

    @Override
    public void setLoginWithAccountID(JSONObject jsonObj) {
        // A null Bundle sends the login event with no parameters.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN,null);
        Log.d(TAG,"login");
    }

    @Override
    public void setPaymentStart(JSONObject jsonObj) {
    }

    @Override
    @SuppressLint("InvalidAnalyticsName")
    public void setPayment(JSONObject jsonObj) {
        Log.d(TAG, "setPayment");
        // The payload is not read here; only the event name is sent, so the amount and product are
        // not recorded.
        mFirebaseAnalytics.logEvent("in_app_purchase",null);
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
        Log.d(TAG, eventName);
        // The bundle is created before the branches, so every path below, including an unknown
        // name, sends a non-null Bundle that may be empty.
        Bundle parameters = new Bundle();
        if(eventName.equals("af_level_achieved"))
        {
            parameters.putString(FirebaseAnalytics.Param.LEVEL,extra.optString("character_level"));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP,parameters);
            return;
        }

        if(eventName.equals("take_card"))
        {
            parameters.putString("take_card",extra.optString("take_card"));
        }
        else if(eventName.equals("open_story"))
        {
            parameters.putString("open_story",extra.optString("open_story"));
        }
        else if(eventName.equals("achievement_open_emperor"))
        {
            parameters.putString("open_emperor",extra.optString("open_emperor"));
        }
        else if(eventName.equals("achievement_vip"))
        {
            // A VIP change is sent as the standard unlock-achievement event, not under the name
            // achievement_vip, with vip_level as its only field.
            parameters.putString("vip_level",extra.optString("vip_level"));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT,parameters);
            return;
        }
        else if(eventName.equals("initiated_checkout"))
        {

            parameters.putString(FirebaseAnalytics.Param.CURRENCY,extra.optString("currency"));
            parameters.putString("value_to_sum",extra.optString("value_to_sum"));
        }

        // Names other than the two remapped ones reach here and are sent as given: take_card goes
        // out with a take_card field, and an unknown name goes out with an empty Bundle.
        mFirebaseAnalytics.logEvent(eventName,parameters);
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
