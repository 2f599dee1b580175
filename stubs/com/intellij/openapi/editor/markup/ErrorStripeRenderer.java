// Stand-in for the host platform's error stripe (traffic light) renderer contract.
package com.intellij.openapi.editor.markup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public interface ErrorStripeRenderer {
  void paint(Component c, Graphics g, Rectangle r);
}
