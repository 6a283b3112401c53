/*
 * Stand-in for the Cocos2d-x engine's activity: it loads the game's native library named by the
 * activity's android.app.lib_name meta-data, builds mFrameLayout around onCreateView()'s GL view
 * and shows it. No renderer runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle metaData = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            System.loadLibrary(metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing activity entry ends in a crash here; Cocos2d-x's activity prints the stack
            // trace instead and carries on.
            throw new RuntimeException(e);
        }

        mFrameLayout = new FrameLayout(this);
        Cocos2dxGLSurfaceView glSurfaceView = onCreateView();
        mFrameLayout.addView(glSurfaceView);
        glSurfaceView.setFocusableInTouchMode(true);
        glSurfaceView.requestFocus();
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
