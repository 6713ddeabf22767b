package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rallarel.JniCppBinder;

/**
 * Stand-in for the game's C++ side, whose native library does not exist here: a Robolectric
 * shadow of the native JniCppBinder.dispatchSDKResults that prints each result and keeps it, with
 * the thread it arrived on.
 */
@Implements(JniCppBinder.class)
public class ShadowJniCppBinder {

    public static final List<String[]> RESULTS = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void dispatchSDKResults(int code, String msg, String extra) {
        System.out.println("C++ <- dispatchSDKResults(" + code + ", " + msg + ", " + extra + ")");
        RESULTS.add(new String[]{String.valueOf(code), msg, extra, Thread.currentThread().getName()});
    }
}
