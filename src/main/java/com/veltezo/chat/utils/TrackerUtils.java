/*
 * Static tracking hooks for sessions, events, message cards and screens. Every method body shown
 * is empty, and initTrackerScreen only forwards to the private, equally empty trackerChatScreen,
 * so calls return without side effects.
 */
package com.veltezo.chat.utils;

import android.app.Activity;
import android.content.Context;

public class TrackerUtils {
	
	public static void onStartSession(Activity activity) {
	}

	public static void onEndSession(Activity activity) {
	}

	public static void onStartUMSession(Activity context) {
	}

	public static void onEndUMSession(Activity context) {
	}
	
	public static void sendEvent(Context activity, String category, String action, String label) {
	}
	
	public static void trackMessageCard(Context context, String id) {
	}
	
	public static void sendEvent(Context context, String category, String action, String label, String extraInfo) {
	}
	
	public static void initTrackerScreen(Activity activity) {
		trackerChatScreen(activity);
	}
	
	private static void trackerChatScreen(Activity activity) {
	}
	
}
