/*
 * Static wrappers that pass tag and message straight to android.util.Log. isDebug reports whether
 * verbose logging is enabled for the fixed tag "LogUtils", not for the caller's tag.
 */
package com.ss.union.base.utils;

import android.util.Log;

public class LogUtils {

  private static final String TAG = "LogUtils";

  public static boolean isDebug() {
    return Log.isLoggable(TAG, Log.VERBOSE);
  }

  public static void verbose(String tag, String msg) {
    Log.v(tag, msg);
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void warn(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void error(String tag, String msg) {
    Log.e(tag, msg);
  }
}
