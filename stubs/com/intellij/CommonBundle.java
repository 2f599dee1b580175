// Stand-in for the host platform's common UI strings.
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommonBundle {
  private static final String BUNDLE = "messages.CommonBundle";

  /** The string for the key from the bundle, with its {n} parameters filled; the key itself when the bundle lacks it. */
  public static String message(String key, Object... params) {
    String pattern;
    try { pattern = ResourceBundle.getBundle(BUNDLE).getString(key); }
    catch (MissingResourceException e) { pattern = key; }
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
  public static String getOkButtonText() { return "OK"; }
  public static String getCancelButtonText() { return "Cancel"; }
  public static String getYesButtonText() { return "Yes"; }
  public static String getNoButtonText() { return "No"; }
  public static String getCloseButtonText() { return "Close"; }
  public static String settingsTitle() { return "Settings"; }
}
