/*
 * Game surface view whose back key needs two presses: the first shows a toast and arms the exit,
 * and a second press within two seconds finishes the activity and kills the process.
 */
package com.ixrotix.orangesdk.base;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PlatformGLSurfaceView extends Cocos2dxGLSurfaceView {

	/**
	 * Armed by the first back press and cleared by the delayed runnable.
	 */
	private boolean canExit = false;
	
	public PlatformGLSurfaceView(Context context) {
		super(context);
	}
	
	@Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
          switch (pKeyEvent.getAction()) {
	        case KeyEvent.ACTION_DOWN:
	        	if(pKeyCode == KeyEvent.KEYCODE_BACK){
	        		
	        		if(canExit == false){
	        			canExit = true;
	        			Toast.makeText(getContext(), "再按一次返回键离开游戏", Toast.LENGTH_SHORT).show();
	        			
	        			// Disarms 2000 ms after arming, so a press at 2.5 s only shows the toast
	        			// again.
	        			postDelayed(new Runnable(){
		        			public void run(){
		        				canExit = false;
		        			}
		        		}, 2000);
	        			
	        			return true;
	        			
	        		}else{
	        			if(getContext() instanceof Cocos2dxActivity){
	        				((Cocos2dxActivity)getContext()).finish();
	        			}
	        			android.os.Process.killProcess(android.os.Process.myPid());
	        			return true;
	        		}
	        	}
	        	break;
          }
          return super.onKeyDown(pKeyCode, pKeyEvent);
    }
	
}
