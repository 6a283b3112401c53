package com.ixrotix.orangesdk.GameAnalysis;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton that fans each game event out to every registered analytics backend.
 */
public class OrangeGameAnalysisManager {

    private OrangeGameAnalysisManager() {
    }

    private List<IOrangeAnalysis> analysisArray = new ArrayList<>();

    static OrangeGameAnalysisManager _instance;

    /**
     * Lazy creation without synchronisation; concurrent first calls could create two instances.
     */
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
        AppsflyerAnalysis tmpAnalysis1 = new AppsflyerAnalysis();
        // An empty dev key is passed to every backend.
        tmpAnalysis1.initWithAppId(context,"",appId);
        analysisArray.add(tmpAnalysis1);

        FacebookAnalysis tmpAnalysis2 = new FacebookAnalysis();
        tmpAnalysis2.initWithAppId(context,"",appId);
        analysisArray.add(tmpAnalysis2);

        FirebaseAnalysis tmpAnalysis3 = new FirebaseAnalysis();
        tmpAnalysis3.initWithAppId(context,"",appId);
        analysisArray.add(tmpAnalysis3);
    }

    /**
     * eventName selects the interface method; unknown names are ignored, and a null eventName
     * throws from the string switch.
     */
    public void gameAnalysis(String eventName, JSONObject eventObj) {
        switch (eventName)
        {
            case "registerWithAccountID":
                // Backends receive the event in registration order; an exception in one stops the
                // rest.
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.registerWithAccountID(eventObj);
                }
                break;
            case "setLoginWithAccountID":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setLoginWithAccountID(eventObj);
                }
                break;
            case "setPaymentStart":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setPaymentStart(eventObj);
                }
                break;
            case "setPayment":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setPayment(eventObj);
                }
                break;
            case "setEconomy":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setEconomy(eventObj);
                }
                break;
            case "setQuest":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setQuest(eventObj);
                }
                break;
            case "setEvent":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setEvent(eventObj);
                }
                break;
            case "setPurchase":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setPurchase(eventObj);
                }
                break;
            case "setBuy":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setBuy(eventObj);
                }
                break;
            case "setBonus":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setBonus(eventObj);
                }
                break;
            // eventObj is not passed to backends for logout.
            case "setLogout":
                for (IOrangeAnalysis temp : analysisArray)
                {
                    temp.setLogout();
                }
                break;
            default:
                break;
        }
    }
}
