/*
 * Hosts the Cocos2d-x game, lays a loading overlay with an animated bar and a repair button over
 * it, and relays lifecycle callbacks to SDK modules. onCreate first lets BridgeEntry register the
 * SDK named in the manifest, then builds the overlay. Most overrides call their super method and
 * then forward the same name and arguments through SdkManager, which invokes them reflectively on
 * each loaded module. The repair button asks for confirmation, deletes the palacedata directory
 * under internal files and relaunches the app. removeLaunView takes the overlay down from any
 * thread.
 */
package com.ixrotix.palace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrotix.orangesdk.base.PlatformGLSurfaceView;

import java.io.File;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before any forwarding, so the SDK is already registered with SdkManager when
        // modules are called.
        BridgeEntry.init(this);
        // Modules receive onCreate only when the activity is being restored; on a fresh launch
        // savedInstanceState is null and nothing is forwarded.
        if (savedInstanceState != null) {
            onCreateInModules(savedInstanceState);
        }

        //适配刘海屏
        NotchTools.getFullScreenTools().fullScreenUseStatus(this, new OnNotchCallBack() {
            @Override
            public void onNotchPropertyCallback(NotchProperty notchProperty) {
            }
        });

        // Without the frame layout there is nowhere to put the overlay, so both steps are skipped.
        if(mFrameLayout == null){
            return;
        }

        // Order matters: setAutoRepair looks the overlay up by R.id.waitView inside mFrameLayout,
        // so it finds nothing until the overlay has been added.
        addWaitView();
        setAutoRepair();
    }

    /**
     * The game's view handles the back key: a second press within 2 s leaves the game.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return new PlatformGLSurfaceView(this);
    }

    private int getScreenWidth(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    private void addWaitView(){
        View waitView = LayoutInflater.from(this).inflate(R.layout.wait_view, null);
        if(waitView == null){
            return;
        }

        mFrameLayout.addView(waitView);

        //设置背景尺寸
        ImageView ivBg = waitView.findViewById(R.id.loadBg);
        int screenWidth = getScreenWidth();
        double scale = 0.4618226600985222;

        ViewGroup.LayoutParams params = ivBg.getLayoutParams();
        params.width = screenWidth;
        // Height is the width divided by the fixed scale, so the height is greater than the width;
        // for a 1080-pixel-wide screen it is (int)(1080 / 0.4618…) = 2338.
        params.height = (int) (screenWidth / scale);
        ivBg.setLayoutParams(params);

        //设置进度条动画
        ImageView animationView = waitView.findViewById(R.id.waitAnimation);
        // The layout must give this view an AnimationDrawable background, otherwise the cast
        // throws and onCreate fails.
        AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
        animation.start();
    }

    private void setAutoRepair(){
        View waitView = mFrameLayout.findViewById(R.id.waitView);
        if(waitView == null){
            return;
        }

        Button button = waitView.findViewById(R.id.btnAutoRepair);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoRepairDialog();
            }
        });
    }

    /**
     * Guards against stacking dialogs on repeated taps; both buttons and a cancel clear it.
     */
    private boolean isShowAutoDialog = false;
    private void showAutoRepairDialog(){
        if(isShowAutoDialog){
            return;
        }

        isShowAutoDialog = true;
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当数据下载异常无法登录游戏，或游戏里界面显示异常时，可进行客户端修复，修复后会重新下载更新文件。是否进行客户端修复？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String filePath = getFilesDir().getAbsolutePath();
                        // Removes the whole palacedata tree under the app's internal files
                        // directory.
                        File dir = new File(filePath + "/palacedata");
                        deleteDirWithFile(dir);

                        // Relaunches through the package's launcher intent;
                        // FLAG_ACTIVITY_CLEAR_TOP clears activities that sit above a running
                        // instance of the target in the task.
                        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        isShowAutoDialog = false;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowAutoDialog = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        isShowAutoDialog = false;
                    }
                })
                .show();
    }

    /**
     * Works depth-first: it deletes files, recurses into subdirectories and removes the directory
     * itself last, because File.delete removes a directory only once it is empty. A null, missing
     * or non-directory argument does nothing.
     */
    private void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()){
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()){
                file.delete();
            }
            else if (file.isDirectory()){
                deleteDirWithFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    @Override
    protected void onResume() {
        super.onResume();

        onResumeInModules();
    }

    @Override
    protected void onPause() {
        super.onPause();

        onPauseInModules();
    }

    @Override
    protected void onStop() {
        super.onStop();

        onStopInModules();
    }

    /**
     * Modules see each key event first, but their return values are dropped; only the super call
     * decides whether the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        onKeyDownInModules(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        onActivityResultInModules(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        onDestroyInModules();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        onRestartInModules();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        onNewIntentInModules(intent);
    }

    /**
     * The bundle is passed as the one argument.
     */
    private void onCreateInModules(final Bundle savedInstanceState) {
        SdkManager.Instance().invokeMethodInModulesByName("onCreate", savedInstanceState);
    }

    /**
     * Arguments pass through as an array; called with none, as from onResume, modules get an empty
     * argument array.
     */
    private void onResumeInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onResume", parameters);
    }

    private void onPauseInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onPause", parameters);
    }

    private void onStopInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onStop", parameters);
    }

    /**
     * keyCode arrives here autoboxed to an Integer, next to the KeyEvent.
     */
    private void onKeyDownInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onKeyDown", parameters);
    }

    private void onActivityResultInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onActivityResult", parameters);
    }

    private void onDestroyInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onDestroy", parameters);
    }

    private void onRestartInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onRestart", parameters);
    }

    private void onNewIntentInModules(final Object... parameters) {
        SdkManager.Instance().invokeMethodInModulesByName("onNewIntent", parameters);
    }

    /**
     * Posts to the UI thread because views may only be changed there; the null check makes repeat
     * calls a no-op.
     */
    public void removeLaunView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View waitView = mFrameLayout.findViewById(R.id.waitView);
                if (waitView != null){
                    mFrameLayout.removeView(waitView);
                }
            }
        });
    }
}
