/*
 * Thin static wrappers over android.util.Log that log verbose, debug and error messages with a
 * tag.
 */
package com.belvalix.file_explorer.util;

import android.util.Log;

public final class Logger {
  public static void verbose(String tag, String msg) {
    Log.v(tag, msg);
  }
  
  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }
  
  public static void error(String tag, String msg) {
    Log.e(tag, msg);
  }
}
