// Stand-in for the host platform's scaled dimension.
package com.intellij.util.ui;

import java.awt.*;

public class JBDimension extends Dimension {
  public JBDimension(int width, int height) { super(width, height); }
  public JBDimension withWidth(int w) { return new JBDimension(w, height); }
  public JBDimension withHeight(int h) { return new JBDimension(width, h); }
}
