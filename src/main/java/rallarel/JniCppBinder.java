/*
 * Declares the native method through which SDK results reach C++.
 */
package rallarel;

public class JniCppBinder {
	
	// 分发回调事件到C++
	public static native void dispatchSDKResults(int code, String msg, String extra);
}
