// Stand-in for the host platform's UI strings.
package com.intellij.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UIBundle {
  /** The string for the key from the bundle, with its {n} parameters filled; the key itself when the bundle lacks it. */
  public static String message(String key, Object... params) {
    String pattern;
    try { pattern = ResourceBundle.getBundle("messages.UIBundle").getString(key); }
    catch (MissingResourceException e) { pattern = key; }
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
