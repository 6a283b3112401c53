/*
 * Keeps the list of loaded SDK modules and fans a named method call out to each of them by
 * reflection; AppActivity uses it to relay lifecycle events.
 */
package com.ixrotix.palace;

import com.ixrotix.orangesdk.base.OrangeSdkBase;
import com.ixrotix.palace.tool.ReflectTool;

import java.util.ArrayList;

public class SdkManager {

    private static SdkManager m_Instance = null;
    private ArrayList<OrangeSdkBase> mSdkList = new ArrayList<OrangeSdkBase>();

    private SdkManager() {
    }

    /**
     * Created lazily on the first call and shared from then on.
     */
    public static SdkManager Instance() {
        if (m_Instance == null) {
            m_Instance = new SdkManager();
        }
        return m_Instance;
    }

    public void LoadSdk(OrangeSdkBase baseSdk) {
        mSdkList.add(baseSdk);
    }

    public void UnloadSdk(OrangeSdkBase baseSdk) {
        mSdkList.remove(baseSdk);
    }

    public void invokeMethodInModulesByName(final String methodName,
                                            final Object... parameters) {
        // Modules are called in the order they were loaded.
        for (OrangeSdkBase baseSdk : mSdkList) {
            ReflectTool.invokeMethodWithInstance(baseSdk, methodName,
                    parameters);
        }
    }
}
