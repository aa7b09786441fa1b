/*
 * Thin wrapper that writes messages to the Android debug log.
 */
package com.solnerel.faxing;

/** Debug logging for the picture viewer's touch handling. */
class Tools {
	static void Log(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
