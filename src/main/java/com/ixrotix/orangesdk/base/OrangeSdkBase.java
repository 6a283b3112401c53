package com.ixrotix.orangesdk.base;

import com.ixrotix.orangesdk.GameAnalysis.OrangeGameAnalysisManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The SDK that BridgeEntry creates from the CLASS_NAME meta-data; lifecycle calls reach a subclass
 * through the public methods of the same name that it declares.
 */
public class OrangeSdkBase {
    protected Cocos2dxActivity mActivity;

    public void init(Cocos2dxActivity activity) {
        mActivity = activity;
        // A subclass that overrides init keeps analytics only by calling super.init.
        OrangeGameAnalysisManager.getInstance().initanalysis(activity, activity.getPackageName());
    }
}
