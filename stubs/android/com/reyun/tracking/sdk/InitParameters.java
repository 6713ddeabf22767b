package com.reyun.tracking.sdk;

/**
 * Stand-in for the Reyun tracking SDK's init parameters (not served by any registry here).
 */
public class InitParameters {

	public String appKey;

	public String channelId;
}
