/*
 * Holds one lazily created instance that passes each named analytics call to every registered
 * backend. initanalysis builds and initializes the AppsFlyer, Facebook and Firebase backends in
 * that order. gameAnalysis then picks an interface method by the call's string name and invokes it
 * on each backend in list order, with the same JSON object. Before initanalysis the list is empty,
 * so calls do nothing.
 */
package com.ixrotix.orangesdk.GameAnalysis;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrangeGameAnalysisManager {

    private OrangeGameAnalysisManager() {
    }

    /**
     * Backends receive each call in this list's order; if one throws, the loop stops and the later
     * backends miss that call.
     */
    private List<IOrangeAnalysis> analysisArray = new ArrayList<>();

    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    static OrangeGameAnalysisManager _instance;

    static public  OrangeGameAnalysisManager getInstance() {

        if (_instance == null)
        {
            _instance = new OrangeGameAnalysisManager();
        }
        return _instance;
    }

    /**
     * Each call replaces the backends with three new ones for the given context, so a recreated
     * activity does not send every event twice.
     */
    public void initanalysis(Context context,String appId)
    {
        analysisArray.clear();
        AppsflyerAnalysis appsflyerAnalysis = new AppsflyerAnalysis();
        // None of the three backends reads the dev key or app id arguments, so only the context
        // affects their setup.
        appsflyerAnalysis.initWithAppId(context,"",appId);
        analysisArray.add(appsflyerAnalysis);

        FacebookAnalysis facebookAnalysis = new FacebookAnalysis();
        facebookAnalysis.initWithAppId(context,"",appId);
        analysisArray.add(facebookAnalysis);

        FirebaseAnalysis firebaseAnalysis = new FirebaseAnalysis();
        firebaseAnalysis.initWithAppId(context,"",appId);
        analysisArray.add(firebaseAnalysis);
    }

    public void gameAnalysis(String eventName, JSONObject eventObj) {
        // Names are matched exactly and case-sensitively against the interface method names, and
        // an unknown name falls to default and is ignored. A null eventName throws
        // NullPointerException from the string switch.
        switch (eventName)
        {
            case "registerWithAccountID":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.registerWithAccountID(eventObj);
                }
                break;
            case "setLoginWithAccountID":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setLoginWithAccountID(eventObj);
                }
                break;
            case "setPaymentStart":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setPaymentStart(eventObj);
                }
                break;
            case "setPayment":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setPayment(eventObj);
                }
                break;
            case "setEconomy":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setEconomy(eventObj);
                }
                break;
            case "setQuest":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setQuest(eventObj);
                }
                break;
            // eventObj reaches each backend unchanged. For example, {"eventName":"take_card"}
            // keeps its name everywhere, while af_level_achieved becomes a level event in Facebook
            // and Firebase.
            case "setEvent":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setEvent(eventObj);
                }
                break;
            case "setPurchase":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setPurchase(eventObj);
                }
                break;
            case "setBuy":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setBuy(eventObj);
                }
                break;
            case "setBonus":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setBonus(eventObj);
                }
                break;
            // setLogout takes no payload, so eventObj is not passed on for this name.
            case "setLogout":
                for (IOrangeAnalysis analysis : analysisArray)
                {
                    analysis.setLogout();
                }
                break;
            default:
                break;
        }
    }
}
