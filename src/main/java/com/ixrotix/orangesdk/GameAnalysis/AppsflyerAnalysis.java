/*
 * Forwards game analytics calls to the AppsFlyer SDK, turning each JSON payload into an event name
 * plus a value map for trackEvent. initWithAppId only keeps the context and sends an activate_app
 * event; the dev key and app id arguments are not read. The sending methods use the stored
 * context, so initWithAppId must run first. Registration, login, payment and free-form events are
 * sent, and the remaining interface methods do nothing.
 */
package com.ixrotix.orangesdk.GameAnalysis;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsflyerAnalysis implements IOrangeAnalysis {
    private final String TAG = "AnalysisApps";
    private Context mContext;

    @Override
    public void initWithAppId(Context context, String AFDevKey, String AppId) {
        mContext = context;

//      init Appsflyer
        String eventName = "activate_app";
        Log.d(TAG, eventName);
        AppsFlyerLib.getInstance().trackEvent(mContext,eventName,null);
    }

    @Override
    public void registerWithAccountID(JSONObject jsonObj) {
        Log.d(TAG,"completeRegistrati");
        Map<String,Object> eventValue = new HashMap<String, Object>();
        // optString returns an empty string for a missing key, so absent fields are sent as empty
        // strings rather than left out.
        eventValue.put(AFInAppEventParameterName.REGSITRATION_METHOD,jsonObj.optString("af_registration_method"));
        eventValue.put("userid",jsonObj.optString("userid"));
        AppsFlyerLib.getInstance().trackEvent(mContext,AFInAppEventType.COMPLETE_REGISTRATION,eventValue);
    }

    @Override
    public void setLoginWithAccountID(JSONObject jsonObj) {
        Log.d(TAG,"login");
        AppsFlyerLib.getInstance().trackEvent(mContext,AFInAppEventType.LOGIN,null);
    }

    @Override
    public void setPaymentStart(JSONObject jsonObj) {
    }

    @Override
    public void setPayment(JSONObject jsonObj) {
        Log.d(TAG, "setPayment: " + jsonObj.toString());
        Map<String,Object> eventValue = new HashMap<String, Object>();
        // The amount is sent as a string: {"currencyAmonunt":150} gives "150", and 150.5 gives
        // "150.5".
        eventValue.put(AFInAppEventParameterName.REVENUE,jsonObj.optString("currencyAmonunt"));
        eventValue.put(AFInAppEventParameterName.CURRENCY,"TWD"); // TWD =New Taiwan dollar
        // Each payment counts as one unit, whatever the payload holds.
        eventValue.put(AFInAppEventParameterName.QUANTITY,1);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID,jsonObj.optString("productId"));
        eventValue.put("order_id",jsonObj.optString("transactionId"));
        AppsFlyerLib.getInstance().trackEvent(mContext,AFInAppEventType.PURCHASE,eventValue);
    }

    @Override
    public void setEconomy(JSONObject jsonObj) {
    }

    @Override
    public void setQuest(JSONObject jsonObj) {
    }

    @Override
    public void setEvent(JSONObject jsonObj) {
        // A missing eventName becomes an empty string, which is still passed to trackEvent as the
        // name.
        String eventName = jsonObj.optString("eventName");
        JSONObject extra = jsonObj.optJSONObject("extra");
        // optJSONObject returns null when "extra" is missing or not an object; the event is then
        // sent without values.
        if (extra == null) {
            extra = new JSONObject();
        }


        Map<String,Object> eventValue = new HashMap<String, Object>();

        // Each key in extra becomes a map entry holding its raw JSON value, so {"level":5} maps
        // level to the Integer 5 and a nested object is passed as a JSONObject.
        Iterator<String> keys = extra.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            eventValue.put(key,extra.opt(key));
        }
        Log.d(TAG,eventName);
        AppsFlyerLib.getInstance().trackEvent(mContext,eventName,eventValue);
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
