// Stand-in for the host platform's kind of a message balloon.
package com.intellij.openapi.ui;

import javax.swing.*;
import java.awt.*;

public class MessageType {
  /**
   * These icons come from the Swing look and feel and may be null there, while the platform's
   * message types carry their own icons.
   */
  public static final MessageType ERROR = new MessageType(UIManager.getIcon("OptionPane.errorIcon"), new Color(0xffcccc), new Color(0xd21919));
  public static final MessageType INFO = new MessageType(UIManager.getIcon("OptionPane.informationIcon"), new Color(0xbaeeba), new Color(0x33412E));
  public static final MessageType WARNING = new MessageType(UIManager.getIcon("OptionPane.warningIcon"), new Color(0xf9f6cf), new Color(0xe4c41a));
  private final Icon myDefaultIcon;
  private final Color myPopupBackground, myBorderColor;
  public MessageType(Icon defaultIcon, Color popupBackground, Color borderColor) { myDefaultIcon = defaultIcon; myPopupBackground = popupBackground; myBorderColor = borderColor; }
  public Icon getDefaultIcon() { return myDefaultIcon; }
  public Color getPopupBackground() { return myPopupBackground; }
  public Color getBorderColor() { return myBorderColor; }
}
