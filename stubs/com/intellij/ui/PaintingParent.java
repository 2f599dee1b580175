// Stand-in for the host platform's interface of components that repaint a child's area on request.
package com.intellij.ui;

import java.awt.*;

public interface PaintingParent {
  Rectangle getChildRec(Component c);
  interface Wrapper { }
}
