/*
 * Creates the SDK class named in the app's manifest meta-data and registers it with SdkManager in
 * place of the one loaded earlier.
 */
package com.ixrotix.palace;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixrotix.orangesdk.base.OrangeSdkBase;
import com.ixrotix.palace.tool.ReflectTool;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BridgeEntry {
    // The SDK loaded for the last activity created; a recreated activity's SDK replaces it.
    private static OrangeSdkBase sLoadedSdk = null;

    public static void init(Cocos2dxActivity activity){
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the CLASS_NAME meta-data key; a null instance from regInstance leaves the
            // current SDK registered.
            String sdkClassName = appInfo.metaData.getString("CLASS_NAME");
            OrangeSdkBase baseSdk = (OrangeSdkBase) ReflectTool.regInstance(sdkClassName);
            if (baseSdk == null) {
                return;
            }

            // Initialised before it is registered; the old SDK is unloaded so it stops receiving
            // forwarded calls.
            baseSdk.init(activity);
            SdkManager.Instance().UnloadSdk(sLoadedSdk);
            SdkManager.Instance().LoadSdk(baseSdk);
            sLoadedSdk = baseSdk;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
