/*
 * Checks start-up. SplashActivity shows one content view and starts AppEntry, then finishes, only
 * after 2000 ms of main-looper time. ReinitSDK reports INIT_SUCCESS (code 0) once.
 */
package rallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void splashShowsItsLayoutThenOpensAppEntry() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // Nothing is started before the looper is advanced, so the hand-off to AppEntry is
        // delayed.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initSendsInitSuccessOnceBothSidesAreReady() throws Exception {
        assertSame(activity, JniHelper.activity);
        JniHelper.ReinitSDK();
        assertEquals("INIT_SUCCESS", awaitResult(0)[1]);
        settle();
        // After settle, any code-0 result still in RESULTS besides the awaited one fails the test
        // as a second init.
        for (String[] r : standin.ShadowJniCppBinder.RESULTS) {
            assertTrue("init sent twice", !r[0].equals("0"));
        }
    }
}
