/* Stand-in for the NotchTools library: full screen into the display cutout, then the callback. */
package notchtools.geek.com.notchtools;

import android.app.Activity;
import android.view.WindowManager;

import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class NotchTools {
    private static final NotchTools INSTANCE = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return INSTANCE;
    }

    public void fullScreenUseStatus(Activity activity, OnNotchCallBack callBack) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
        if (callBack != null) {
            // The callback gets an empty NotchProperty whatever the device's cutout, where the
            // library reports the detected notch.
            callBack.onNotchPropertyCallback(new NotchProperty());
        }
    }
}
