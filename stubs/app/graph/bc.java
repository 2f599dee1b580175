// Stand-in for the graph library's view background renderer.
package app.graph;

import java.awt.Color;
import java.awt.Graphics2D;

public class bc {
  private final ax view;
  private Color color;

  public bc(ax view) {
    this.view = view;
  }

  public void a(Color color) { this.color = color; }

  public void paint(Graphics2D g) {
    if (color == null) return;
    g.setColor(color);
    g.fillRect(0, 0, view.getWidth(), view.getHeight());
  }
}
