package cn.galsavo.core.common.tool;

/**
 * PandaSDK constructs it once at start; nothing else of it is used.
 */
public class MyFileUtils {
}
