// Stand-in for the host platform's popup factory's action rows: an action of an action-group popup as its presentation showed it, with the separator above it.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.*;
import java.awt.*;

public class PopupFactoryImpl {
  public static class ActionItem {
    /** The mark of a selected toggle without an icon of its own. */
    public static final Icon CHECK_ICON = new Icon() {
      @Override public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setColor(c != null ? c.getForeground() : Color.BLACK);
        g2.setStroke(new BasicStroke(2f));
        g2.drawPolyline(new int[]{x + 3, x + 6, x + 13}, new int[]{y + 8, y + 12, y + 4}, 3);
        g2.dispose();
      }
      @Override public int getIconWidth() { return 16; }
      @Override public int getIconHeight() { return 16; }
    };

    private final AnAction myAction;
    private final String myText;
    private final Icon myIcon;
    private final boolean myEnabled;
    private final boolean myPrependWithSeparator;
    private final String mySeparatorText;

    /** The action as its updated presentation shows it: a toggle's icon tells whether it is selected (a check mark, or its own icon framed). */
    public ActionItem(AnAction action, Presentation presentation, boolean prependWithSeparator, String separatorText) {
      myAction = action;
      myText = presentation.getText();
      boolean selected = action instanceof Toggleable && Boolean.TRUE.equals(presentation.getClientProperty(Toggleable.SELECTED_PROPERTY));
      Icon icon = presentation.getIcon();
      myIcon = !(action instanceof Toggleable) ? icon : icon == null ? selected ? CHECK_ICON : EmptyIcon.ICON_16 : selected ? framed(icon) : icon;
      myEnabled = presentation.isEnabled();
      myPrependWithSeparator = prependWithSeparator;
      mySeparatorText = separatorText;
    }

    /** A selected toggle's own icon, framed as pressed. */
    private static Icon framed(Icon icon) {
      return new Icon() {
        @Override public void paintIcon(Component c, Graphics g, int x, int y) {
          icon.paintIcon(c, g, x + 1, y + 1);
          g.setColor(Color.GRAY);
          g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }
        @Override public int getIconWidth() { return icon.getIconWidth() + 2; }
        @Override public int getIconHeight() { return icon.getIconHeight() + 2; }
      };
    }

    public AnAction getAction() { return myAction; }
    public String getText() { return myText; }
    public Icon getIcon() { return myIcon; }
    public boolean isEnabled() { return myEnabled; }
    public boolean isPrependWithSeparator() { return myPrependWithSeparator; }
    public String getSeparatorText() { return mySeparatorText; }
    @Override public String toString() { return myText; }
  }
}
