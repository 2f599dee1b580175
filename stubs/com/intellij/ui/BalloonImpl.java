// Stand-in for the host platform's balloon, here only its shadow border contract.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class BalloonImpl {
  public interface ShadowBorderProvider {
    Insets getInsets();
    void paintShadow(JComponent component, Graphics g);
    void paintBorder(Rectangle bounds, Graphics2D g);
    void paintPointingShape(Rectangle bounds, Point pointTarget, Object position, Graphics2D g);
  }
}
