/*
 * Calls JniHelper's static entry points as the game would and checks what they return or leave
 * behind. The checks cover device and network answers, file and folder deletion, values the app
 * passed into the Tracking and ThinkingAnalyticsSDK stubs, and the order and thread of results
 * sent to the game. It uses the activity, awaitResult and ShadowJniCppBinder.RESULTS that
 * AppTestBase shares.
 */
package rallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.reyun.tracking.sdk.Tracking;
import com.soltaza.wrapper.imp.HJWrapper;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ShadowJniCppBinder;

public class JniHelperTest extends AppTestBase {

    @Test
    public void deviceAndNetworkQueries() {
        assertEquals(Build.BRAND + " " + Build.MODEL, JniHelper.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, JniHelper.getOSVersion());
        assertEquals("zhouyou", JniHelper.getChannel());
        assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), JniHelper.GetAndroidId());
        assertTrue(JniHelper.isNetOpen());
        // The first isNetOpen call sees the network the shadow starts with. Clearing the active
        // network info makes the second call find none.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(JniHelper.isNetOpen());
        // The MAC address is not checked; the call only has to return without throwing.
        JniHelper.GetMacAddress();
    }

    @Test
    public void deleteFolderAndFile() throws Exception {
        // The folder two levels down holds a file, so DeleteFolder must remove a tree that is not
        // empty for the check on "cache" to pass.
        File dir = new File(activity.getFilesDir(), "cache/a/b");
        assertTrue(dir.mkdirs());
        File file = new File(dir, "f.txt");
        assertTrue(file.createNewFile());
        File other = new File(activity.getFilesDir(), "keep.txt");
        assertTrue(other.createNewFile());
        JniHelper.DeleteFile(other.getPath());
        assertFalse(other.exists());
        JniHelper.DeleteFolder(new File(activity.getFilesDir(), "cache").getPath());
        assertFalse(new File(activity.getFilesDir(), "cache").exists());
        // Folders and files that do not exist are deleted too; the calls only have to return
        // without throwing.
        JniHelper.DeleteFolder(new File(activity.getFilesDir(), "missing").getPath());
        JniHelper.DeleteFile(new File(activity.getFilesDir(), "missing.txt").getPath());
    }

    @Test
    public void trackingCallsReachTheTrackingSdks() {
        // Both values are what app start handed to Tracking's init. The channel given there must
        // equal the wrapper's channel.
        assertEquals("YOUR_REYUN_APP_KEY", Tracking.getAppKey());
        assertEquals(HJWrapper.getInstance().getChannel(), Tracking.getChannelId());
        JniHelper.SetRegisterWithAccountID("acc1");
        JniHelper.SetLoginSuccessBusiness("acc2");
        assertEquals("acc1", Tracking.getRegisterAccountId());
        assertEquals("acc2", Tracking.getLoginAccountId());
        // ANDROID_ID is changed after start and GetDeviceId returns the new value, so the id is
        // read when the call is made, not kept from start.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", JniHelper.GetDeviceId());
        // Under Robolectric's device GetImei gives the empty string.
        assertEquals("", JniHelper.GetImei());
        // The instance for the same app id must hold every AutoTrackEventType in declaration
        // order, since two Lists are compared with equals.
        JniHelper.TalkingData_AutoCollect("td-app");
        assertEquals(Arrays.asList(ThinkingAnalyticsSDK.AutoTrackEventType.values()),
                ThinkingAnalyticsSDK.sharedInstance(activity, "td-app").getAutoTrackEventTypes());
    }

    @Test
    public void resultsFromAnyThreadReachTheGameOnTheGlThreadInOrder() throws Exception {
        // Results 100 to 119 are dispatched from a thread that is not the test thread. Joining it
        // before waiting ensures all twenty were handed over first.
        Thread other = new Thread(() -> {
            for (int i = 0; i < 20; i++) activity.dispatchResult(100 + i, "m" + i, null);
        });
        other.start();
        other.join();
        // 119 is the last code dispatched.
        awaitResult(119);
        List<String> codes = new ArrayList<>();
        for (String[] r : ShadowJniCppBinder.RESULTS) {
            codes.add(r[0]);
            // The fourth field of each result is a thread name, and it must match neither the
            // dispatching thread nor the test thread, so delivery is moved to a third thread.
            assertTrue(r[3], !r[3].equals(other.getName()) && !r[3].equals(Thread.currentThread().getName()));
        }
        // Codes 100 to 118 must fill the first 19 places in the order they were dispatched.
        for (int i = 0; i < 19; i++) assertEquals(String.valueOf(100 + i), codes.get(i));
    }
}
