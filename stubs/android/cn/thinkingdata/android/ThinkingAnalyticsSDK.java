package cn.thinkingdata.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ThinkingData analytics SDK (not served by any registry here): one instance per
 * app id, recording which automatic event types were enabled.
 */
public class ThinkingAnalyticsSDK {

	public enum AutoTrackEventType {
		APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
	}

	private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<String, ThinkingAnalyticsSDK>();

	private final List<AutoTrackEventType> autoTrackEventTypes = new ArrayList<AutoTrackEventType>();

	public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
		ThinkingAnalyticsSDK instance = INSTANCES.get(appId);
		if (instance == null) {
			instance = new ThinkingAnalyticsSDK();
			INSTANCES.put(appId, instance);
		}
		return instance;
	}

	public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
		for (AutoTrackEventType type : eventTypes) {
			if (!autoTrackEventTypes.contains(type)) {
				autoTrackEventTypes.add(type);
			}
		}
	}

	public List<AutoTrackEventType> getAutoTrackEventTypes() {
		return autoTrackEventTypes;
	}
}
