/*
 * Robolectric tests of AppActivity started the way a launcher starts it. They cover the view tree
 * and SDK list built on create, the repair dialog, removal of the loading view from any thread,
 * lifecycle forwarding to loaded SDKs, the two-press back exit and logging from native helpers.
 * launch is public so other tests can start the app the same way. Work that the activity posts to
 * the main thread only runs after idleMain.
 */
package com.ixrotix.palace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixrotix.orangesdk.JniBuglyHelper;
import com.ixrotix.orangesdk.VoiceHelper;
import com.ixrotix.orangesdk.base.OrangeSdkBase;
import com.ixrotix.orangesdk.base.PlatformGLSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** The activity that the app's launcher intent opens, as a device would, not yet created. */
    public static ActivityController<AppActivity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent through the package manager makes the test fail if the
        // manifest's launcher entry stops pointing at AppActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppActivity.class, intent);
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup frame(Activity activity) {
        // The wait view's parent is the frame that holds the game surface at index 0, with the
        // wait view added last on top.
        return (ViewGroup) activity.findViewById(R.id.waitView).getParent();
    }

    @Test
    public void startsTheGame() throws Exception {
        ActivityController<AppActivity> controller = launch().setup();
        AppActivity activity = controller.get();

        assertTrue(activity.getApplication() instanceof MyApplication);
        ViewGroup frame = frame(activity);
        assertTrue(frame.getChildAt(0) instanceof PlatformGLSurfaceView);
        assertEquals(R.id.waitView, frame.getChildAt(frame.getChildCount() - 1).getId());

        // mSdkList is private, so it is read by reflection. Exactly one loaded SDK, of class
        // OrangeSdkBase, is expected.
        Field sdkList = SdkManager.class.getDeclaredField("mSdkList");
        sdkList.setAccessible(true);
        List<?> sdks = (List<?>) sdkList.get(SdkManager.Instance());
        assertEquals(Arrays.asList(OrangeSdkBase.class), sdks.stream().map(Object::getClass).collect(Collectors.toList()));
        // The window is expected to extend into the display cutout on its short edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams bg = activity.findViewById(R.id.loadBg).getLayoutParams();
        assertEquals(width, bg.width);
        // The loading background's height is the width divided by this factor and truncated. For
        // example, a width of 480 gives (int)(480 / 0.4618226600985222) = 1039.
        assertEquals((int) (width / 0.4618226600985222), bg.height);
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.waitAnimation).getBackground()).isRunning());
        assertTrue(activity.findViewById(R.id.btnAutoRepair).isShown());

        System.out.println("Game started: " + frame.getChildAt(0).getClass().getSimpleName()
                + " under the wait view (loadBg " + bg.width + "x" + bg.height + ", animation running, repair button shown)");

        Object sdk = sdks.get(0);
        // recreate destroys and rebuilds the activity. One entry that is a different object shows
        // the old SDK was replaced, not duplicated.
        controller.recreate();
        assertEquals(1, sdks.size());
        assertNotSame(sdk, sdks.get(0));
    }

    @Test
    public void clientRepairDeletesDataAndRelaunches() throws Exception {
        AppActivity activity = launch().setup().get();
        File data = new File(activity.getFilesDir(), "palacedata");
        assertTrue(new File(data, "res/ui").mkdirs());
        assertTrue(new File(data, "res/ui/atlas.png").createNewFile());
        View button = activity.findViewById(R.id.btnAutoRepair);

        // Two quick clicks must show only one dialog, since the second click comes while the first
        // dialog is still open.
        button.performClick();
        button.performClick();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        // The negative button must keep the data and start nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMain();
        assertTrue(data.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        button.performClick();
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        // The positive button must delete the whole palacedata folder, including the nested file,
        // and restart AppActivity with FLAG_ACTIVITY_CLEAR_TOP.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMain();
        assertFalse(data.exists());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Once a repair has run, the button must open a fresh dialog again.
        button.performClick();
        assertEquals(3, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void removeLaunViewFromAnyThread() throws Exception {
        AppActivity activity = launch().setup().get();
        ViewGroup frame = frame(activity);

        // Called from a non-main thread. The removal is expected to be posted to the main looper,
        // so idleMain runs before the check.
        Thread gameThread = new Thread(activity::removeLaunView);
        gameThread.start();
        gameThread.join();
        idleMain();
        assertNull(activity.findViewById(R.id.waitView));

        // A second call after the view is gone must not throw and must leave only the game view in
        // the frame.
        activity.removeLaunView();
        idleMain();
        assertEquals(1, frame.getChildCount());
    }

    /** A platform SDK that records the lifecycle calls it is given. */
    public static class RecordingSdk extends OrangeSdkBase {
        /**
         * Calls are kept in arrival order so the whole forwarded sequence can be compared at once.
         */
        final List<String> calls = new ArrayList<>();

        public void onCreate(Bundle savedInstanceState) {
            calls.add("onCreate " + savedInstanceState.getString("state"));
        }

        public void onResume() {
            calls.add("onResume");
        }

        public void onPause() {
            calls.add("onPause");
        }

        public void onStop() {
            calls.add("onStop");
        }

        public void onKeyDown(int keyCode, KeyEvent event) {
            calls.add("onKeyDown " + keyCode + " " + event.getKeyCode());
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("onActivityResult " + requestCode + " " + resultCode + " " + data.getAction());
        }

        public void onRestart() {
            calls.add("onRestart");
        }

        public void onNewIntent(Intent intent) {
            calls.add("onNewIntent " + intent.getAction());
        }

        public void onDestroy() {
            calls.add("onDestroy");
        }
    }

    @Test
    public void lifecycleReachesEveryLoadedSdk() throws Exception {
        RecordingSdk sdk = new RecordingSdk();
        // Loaded before launch so create already reaches it, and unloaded in finally so later
        // tests never see it.
        SdkManager.Instance().LoadSdk(sdk);
        try {
            launch().setup();
            // A launch without saved state is expected to forward only onResume.
            assertEquals(Arrays.asList("onResume"), sdk.calls);
            sdk.calls.clear();

            Bundle saved = new Bundle();
            saved.putString("state", "restored");
            ActivityController<AppActivity> controller = launch().setup(saved);
            AppActivity activity = controller.get();
            // KEYCODE_VOLUME_UP is 24, which is why both numbers in the expected onKeyDown entry
            // are 24.
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            // Activity.RESULT_OK is -1, as the expected onActivityResult entry shows.
            shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, new Intent("bound"));
            // Each step forwards one call. restart is expected to add onRestart but no second
            // onResume.
            controller.pause().stop().restart();
            controller.newIntent(new Intent("push"));
            controller.destroy();
            assertEquals(Arrays.asList("onCreate restored", "onResume", "onKeyDown 24 24",
                    "onActivityResult 7 -1 bound", "onPause", "onStop", "onRestart", "onNewIntent push",
                    "onDestroy"), sdk.calls);
        } finally {
            SdkManager.Instance().UnloadSdk(sdk);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheGame() throws Exception {
        AppActivity activity = launch().setup().get();
        View gameView = frame(activity).getChildAt(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // A volume key is not consumed by the game view and shows no toast.
        assertFalse(gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(0, ShadowToast.shownToastCount());

        // The first back press is consumed and shows the exit hint toast.
        assertTrue(gameView.dispatchKeyEvent(back));
        assertEquals("再按一次返回键离开游戏", ShadowToast.getTextOfLatestToast());
        // Moving the clock 2001 ms, just past two seconds, makes the next press count as a first
        // press again. It shows a second toast and the activity stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        gameView.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // This press falls within two seconds of the one before, so the activity finishes and the
        // process is killed.
        gameView.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void nativeCallsReachTheGameLibrary() throws Exception {
        launch().setup();
        // Each native helper call is expected to log its method name and argument under the
        // cocos2dcpp tag, in call order.
        List<String> expected = new ArrayList<>(Arrays.asList("BuglyLog crash at login", "BuglyInfo scene loaded"));
        JniBuglyHelper.BuglyLog("crash at login");
        JniBuglyHelper.BuglyInfo("scene loaded");
        // Each declared method of VoiceHelper is invoked statically with one String. The expected
        // entries are built in the same loop, so the order getDeclaredMethods returns does not
        // matter.
        for (Method method : VoiceHelper.class.getDeclaredMethods()) {
            method.invoke(null, "arg-" + method.getName());
            expected.add(method.getName() + " arg-" + method.getName());
        }

        List<String> logged = ShadowLog.getLogsForTag("cocos2dcpp").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        assertEquals(expected, logged);
    }
}
