// Stand-in for the host platform's small square button.
package com.intellij.openapi.ui;

import javax.swing.*;
import java.awt.*;

/**
 * The size is read once from the component here, while the platform button keeps following the
 * component's later height.
 */
public class FixedSizeButton extends JButton {
  private final int mySize;
  public FixedSizeButton() { this(22); }
  public FixedSizeButton(int size) { mySize = size; setMargin(new Insets(0, 0, 0, 0)); }
  public FixedSizeButton(JComponent component) { this(component.getPreferredSize().height); }
  @Override public Dimension getPreferredSize() { return new Dimension(mySize, mySize); }
  @Override public Dimension getMinimumSize() { return getPreferredSize(); }
  @Override public Dimension getMaximumSize() { return getPreferredSize(); }
}
