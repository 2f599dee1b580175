// Stand-in for the graph library's node realizer: a node's box and its painting.
package app.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ak {
  private double x, y, width = 30, height = 30;
  private Color fill = Color.WHITE;

  public ak() {
  }

  public ak(ak other) {
    x = other.x; y = other.y; width = other.width; height = other.height; fill = other.fill;
  }

  /** x */
  public double a() { return x; }

  /** y */
  public double b() { return y; }

  /** height */
  public double c() { return height; }

  /** width */
  public double d() { return width; }

  /** center x */
  public double r() { return x + width / 2; }

  /** center y */
  public double v() { return y + height / 2; }

  public void a(double x) { this.x = x; }

  public void b(double y) { this.y = y; }

  public void b(double width, double height) { this.width = width; this.height = height; }

  public void moveBy(double dx, double dy) { x += dx; y += dy; }

  public Rectangle2D getBounds() { return new Rectangle2D.Double(x, y, width, height); }

  public void a(Color fill) { this.fill = fill; }

  public Color getFillColor() { return fill; }

  public ak createCopy(ak realizer) { return new ak(realizer); }

  public void paintNode(Graphics2D g) {
    g.setColor(fill);
    g.fill(getBounds());
    g.setColor(Color.BLACK);
    g.draw(getBounds());
  }

  /**
   * Paints the full node, unlike the graph library, where sloppy painting is a cheaper, reduced
   * rendering.
   */
  public void paintSloppy(Graphics2D g) { paintNode(g); }

  public void paint(Graphics2D g) { paintNode(g); }
}
