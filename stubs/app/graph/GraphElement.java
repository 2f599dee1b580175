// Stand-in for the graph library's edge element: a polyline from a source point through bends to a target point.
package app.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class GraphElement {
  public static final int BEFORE = 0, AFTER = 1;
  public static final byte RIGHT = 0, DOWN = 1, LEFT = 2, UP = 3;
  private static final double HIT_DISTANCE = 3;

  /** The bends. */
  protected Graph2 graph = new Graph2();
  protected GeneralPath path = new GeneralPath();
  /** 0x01 visible, 0x02 drawable (has a path). */
  protected int flags = 0x03;
  private boolean dirty = true;
  private boolean selected;
  private boolean includeAllBends;
  private Color color = Color.BLACK;
  private final Point2D.Double source = new Point2D.Double(), target = new Point2D.Double();

  protected void copyFrom(GraphElement other) {
    graph.bends.clear();
    for (Bend b : other.graph.bends) graph.bends.add(new Bend(b.getX(), b.getY()));
    source.setLocation(other.source);
    target.setLocation(other.target);
    flags = other.flags;
    color = other.color;
    includeAllBends = other.includeAllBends;
    invalidate();
  }

  public void setSourcePoint(double x, double y) { source.setLocation(x, y); invalidate(); }

  public void setTargetPoint(double x, double y) { target.setLocation(x, y); invalidate(); }

  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected) { this.selected = selected; }

  public void setIncludeAllBends(boolean include) { includeAllBends = include; }

  public boolean includesAllBends() { return includeAllBends; }

  public boolean isDirty() { return dirty; }

  public void invalidate() { dirty = true; }

  /** The points of the polyline in order. */
  List<Point2D> points() {
    List<Point2D> points = new ArrayList<>();
    points.add(source);
    for (Bend b : graph.bends) points.add(new Point2D.Double(b.getX(), b.getY()));
    points.add(target);
    return points;
  }

  /** Rebuilds the path from the points. */
  public void update() {
    path = new GeneralPath();
    List<Point2D> points = points();
    path.moveTo(points.get(0).getX(), points.get(0).getY());
    for (int i = 1; i < points.size(); i++) path.lineTo(points.get(i).getX(), points.get(i).getY());
    flags |= 0x02;
    dirty = false;
  }

  public void calculateBounds(Rectangle2D rect) {
    if (dirty) update();
    Rectangle2D b = path.getBounds2D();
    if (rect.isEmpty()) rect.setRect(b); else rect.add(b);
  }

  public int getStoredBendCount() { return graph.bends.size(); }

  public Bend getLastBend() { return graph.bends.isEmpty() ? null : graph.bends.get(graph.bends.size() - 1); }

  public abstract int getBendCount();

  public abstract void insertBend(Bend relative, Bend newBend, int position);

  public abstract Bend removeBend(Bend bend);

  public abstract GraphElement createCopy(GraphElement parent);

  public abstract Bend createBend(double x, double y, Bend relative, int position);

  public abstract void moveBend(Bend bend, double x, double y);

  public abstract Bend addBendAt(double x, double y);

  /** Moves the whole element by the event's offset. */
  public void applyEvent(Event event) {
    source.setLocation(source.x + event.getDx(), source.y + event.getDy());
    target.setLocation(target.x + event.getDx(), target.y + event.getDy());
    for (Bend b : graph.bends) b.moveBy(event.getDx(), event.getDy());
    invalidate();
  }

  protected byte getPathDirection(Point2D p1, Point2D p2) {
    return new DefaultPathCalculator().getPathDirection(this, graph, path, p1, p2);
  }

  protected boolean shouldPaintSelected(EdgeRealizer realizer, Graphics2D g) { return realizer.isSelected(); }

  public void paint(Graphics2D g) {
    if ((flags & 0x01) == 0) return;
    if (dirty) update();
    paintBackground(g);
    if (selected) paintSelected(g); else paintUnselected(g);
    paintDecorations(g);
    paintOverlay(g);
  }

  public void paintSloppy(Graphics2D g) {
    if ((flags & 0x01) == 0) return;
    g.setColor(color);
    g.draw(new Line2D.Double(source, target));
  }

  protected void paintBackground(Graphics2D g) {
  }

  protected void paintOverlay(Graphics2D g) {
  }

  protected void paintDecorations(Graphics2D g) {
  }

  protected void paintSelected(Graphics2D g) {
    g.setColor(color);
    g.setStroke(new BasicStroke(3));
    g.draw(path);
  }

  protected void paintUnselected(Graphics2D g) {
    g.setColor(color);
    g.setStroke(new BasicStroke(1));
    g.draw(path);
  }

  /** The index of the segment nearest to (x, y). */
  int nearestSegment(double x, double y) {
    List<Point2D> points = points();
    int best = 0;
    double bestDistance = Double.MAX_VALUE;
    for (int i = 1; i < points.size(); i++) {
      double d = Line2D.ptSegDist(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY(), x, y);
      if (d < bestDistance) { bestDistance = d; best = i - 1; }
    }
    return best;
  }

  public boolean isHit(double x, double y) { return locateHit(x, y) >= 0; }

  /** The index of the segment within hit distance of (x, y), or -1. */
  public int locateHit(double x, double y) {
    List<Point2D> points = points();
    for (int i = 1; i < points.size(); i++) {
      if (Line2D.ptSegDist(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY(), x, y) <= HIT_DISTANCE) return i - 1;
    }
    return -1;
  }

  public boolean intersectsRect(Rectangle2D rect, boolean strict) {
    if (dirty) update();
    return strict ? rect.contains(path.getBounds2D()) : path.intersects(rect) || rect.intersects(path.getBounds2D());
  }

  public RealizerConfig getRealizerConfig() { return new RealizerConfig(getClass().getName()); }

  public void writeData(ObjectOutputStream out) throws IOException {
    out.writeDouble(source.x); out.writeDouble(source.y);
    out.writeDouble(target.x); out.writeDouble(target.y);
    out.writeInt(graph.bends.size());
    for (Bend b : graph.bends) { out.writeDouble(b.getX()); out.writeDouble(b.getY()); }
  }

  public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
    source.setLocation(in.readDouble(), in.readDouble());
    target.setLocation(in.readDouble(), in.readDouble());
    graph.bends.clear();
    for (int i = in.readInt(); i > 0; i--) graph.bends.add(new Bend(in.readDouble(), in.readDouble()));
    invalidate();
  }
}
