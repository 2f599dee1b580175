// Stand-in for the host platform's dialog validation result.
package com.intellij.openapi.ui;

import javax.swing.*;

public final class ValidationInfo {
  public final String message;
  public final JComponent component;
  public ValidationInfo(String message, JComponent component) { this.message = message; this.component = component; }
  public ValidationInfo(String message) { this(message, null); }
}
