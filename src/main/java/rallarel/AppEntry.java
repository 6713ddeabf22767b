/*
 * Hosts the game as its main activity and bridges it to the HJWrapper singleton and the Tracking
 * SDK. onCreate publishes the activity in JniHelper.activity, initializes the wrapper with this
 * activity as result listener, then starts Tracking with the wrapper's channel. Each later
 * lifecycle callback runs the superclass first, then forwards the same event to the wrapper.
 * Wrapper results reach native code through dispatchResult on the GL thread.
 */
package rallarel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

public class AppEntry extends AppContext implements HJResultDispatchListener {

	@Override
	public void dispatchResult(final int  code, final String msg, final String extra) {
         // The native call runs later on the GL thread, so dispatchResult returns at once; the
         // parameters are final because the Runnable captures them.
         runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Dispatch from Cocos Thread
                JniCppBinder.dispatchSDKResults(code, msg, extra);
            }
        });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the wrapper init so that native calls into JniHelper, whose helpers mostly
		// read this field, find an activity.
		JniHelper.activity = this;

		// This activity fills both arguments; since it implements HJResultDispatchListener,
		// results can come back through dispatchResult.
		HJWrapper.getInstance().init(this, this);

		InitParameters parameter = new InitParameters();
		/** 应用的APPId*/
		parameter.appKey = "YOUR_REYUN_APP_KEY";
		/**应用的channelId，即渠道名称*/
		parameter.channelId = HJWrapper.getInstance().getChannel();
		// Given the application context rather than the activity.
		Tracking.initWithKeyAndChannelId(getApplication(), parameter);
		
		Tracking.setDebugMode(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		HJWrapper.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HJWrapper.getInstance().onStop(this);
	}


    @Override
    protected void onResume() {
		System.out.println("========================= Test onResume");
        super.onResume();
        HJWrapper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
		System.out.println("========================= Test onPause");
        super.onPause();
        HJWrapper.getInstance().onPause(this);
    }
	

	@Override
	protected void onRestart() {
		super.onRestart();
		HJWrapper.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HJWrapper.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HJWrapper.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		HJWrapper.getInstance().onSaveInstanceState(this, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HJWrapper.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		HJWrapper.getInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Unlike the other forwards, this one passes no activity to the wrapper.
		HJWrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}



}
