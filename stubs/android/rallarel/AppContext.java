package rallarel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game engine's activity (not part of this build): it keeps itself for
 * getContext() and runs runOnGLThread tasks in order on one thread of its own, which stands for
 * the engine's GL thread.
 */
public class AppContext extends Activity {

	private static Context sContext;

	private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		GL_THREAD.execute(runnable);
	}
}
