// Stand-in for the host platform's message bundle of error reporting: messages/DiagnosticBundle.properties.
package com.intellij.diagnostic;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DiagnosticBundle {
  private static final String BUNDLE = "messages.DiagnosticBundle";

  public static String message(String key, Object... params) {
    String pattern;
    // A missing key yields itself, not the platform's !key! form.
    try { pattern = ResourceBundle.getBundle(BUNDLE).getString(key); }
    catch (MissingResourceException e) { pattern = key; }
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
