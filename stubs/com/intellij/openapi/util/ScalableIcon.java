// Stand-in for the host platform's icon that can be scaled.
package com.intellij.openapi.util;

import javax.swing.Icon;

public interface ScalableIcon extends Icon {
  float getScale();

  Icon scale(float scaleFactor);
}
