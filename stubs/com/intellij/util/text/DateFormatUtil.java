// Stand-in for the host platform's date formats.
package com.intellij.util.text;

import java.text.SimpleDateFormat;

public class DateFormatUtil {
  public static SimpleDateFormat getIso8601Format() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"); }

  public static String formatDateTime(long time) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time); }
}
