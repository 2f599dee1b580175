// Stand-in for the graph library's edge realizer: how an edge between two node realizers is drawn.
package app.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

public class bn {
  private ae lineType = ae.a(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, null, 0);
  private Color color = Color.BLACK;
  private Y arrow = Y.NONE;
  private Point targetOffset = new Point(0, 0);
  ak source, target;

  public bn() {
  }

  public bn(bn other) {
    lineType = other.lineType; color = other.color; arrow = other.arrow; targetOffset = other.targetOffset;
  }

  public ae G() { return lineType; }

  public void a(ae lineType) { this.lineType = lineType; }

  public Color x() { return color; }

  public void c(Color color) { this.color = color; }

  public Y g() { return arrow; }

  public void c(Y arrow) { this.arrow = arrow; }

  /** The target end's offset from the target node's center. */
  public Point a() { return targetOffset; }

  public void a(Point targetOffset) { this.targetOffset = targetOffset; }

  public bn createCopy(bn other) { return new bn(other); }

  /** A copy of this realizer. */
  public bn L() { return createCopy(this); }

  /**
   * Draws one straight line between the node centers and at most one filled arrowhead, ignoring
   * bends and node borders, unlike the graph library's edge realizers, which route through their
   * bends.
   */
  public void paint(Graphics2D g) {
    if (source == null || target == null) return;
    double x1 = source.r(), y1 = source.v(), x2 = target.r() + targetOffset.getX(), y2 = target.v() + targetOffset.getY();
    Stroke old = g.getStroke();
    g.setStroke(lineType);
    g.setColor(color);
    g.draw(new Line2D.Double(x1, y1, x2, y2));
    double len = Math.hypot(x2 - x1, y2 - y1);
    if (arrow.a() > 0 && len > 0) {
      double ux = (x2 - x1) / len, uy = (y2 - y1) / len, a = arrow.a();
      Path2D head = new Path2D.Double();
      head.moveTo(x2, y2);
      head.lineTo(x2 - a * ux + a / 2 * uy, y2 - a * uy - a / 2 * ux);
      head.lineTo(x2 - a * ux - a / 2 * uy, y2 - a * uy + a / 2 * ux);
      head.closePath();
      g.fill(head);
    }
    g.setStroke(old);
  }

  public void paintSloppy(Graphics2D g) { paint(g); }
}
