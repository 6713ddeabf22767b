/*
 * Application class whose startup is left entirely to HJApplication's onCreate.
 */
package rallarel;

import com.soltaza.wrapper.imp.HJApplication;

public class GameApplication extends HJApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
