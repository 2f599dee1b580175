// Stand-in for the host platform's message bundle: messages/IdeBundle.properties, formatted with their parameters.
package com.intellij.ide;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A missing key gives the key between exclamation marks instead of throwing.
 */
public class IdeBundle {
  private static final String BUNDLE = "messages.IdeBundle";

  public static String message(String key, Object... params) {
    String pattern;
    try {
      pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
