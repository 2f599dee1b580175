// Stand-in for the host platform's one-pixel border on chosen sides.
package com.intellij.ui;

import javax.swing.border.MatteBorder;
import java.awt.*;

public class SideBorder extends MatteBorder {
  public static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, ALL = 15;
  public SideBorder(Color color, int sides) {
    super((sides & TOP) != 0 ? 1 : 0, (sides & LEFT) != 0 ? 1 : 0, (sides & BOTTOM) != 0 ? 1 : 0, (sides & RIGHT) != 0 ? 1 : 0, color);
  }
}
