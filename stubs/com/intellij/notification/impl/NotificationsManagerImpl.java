// Stand-in for the host platform's notification manager, here only its balloon colours.
package com.intellij.notification.impl;

import com.intellij.ui.JBColor;

import java.awt.*;

public class NotificationsManagerImpl {
  public static final Color FILL_COLOR = new JBColor(Gray(0xF7F7F7), Gray(0x4E5052));
  public static final Color BORDER_COLOR = new JBColor(Gray(0xB4B4B4), Gray(0x5F6163));
  private static Color Gray(int rgb) { return new Color(rgb); }
}
