/*
 * Holds the SDK version string as a compile-time constant.
 */
package cn.galsavo.core.common.constants;

public class Version {
	/**
	 * 当前版本号
	 */
	public static final String SDK_VERSION = "2.1.6";
}
