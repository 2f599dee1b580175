// Stand-in for the graph library's view of a graph (the host's Graph2DView): a zoomable, pannable Swing component.
package app.graph;

import app.base.DataEdge;
import app.base.DataNode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import javax.swing.JComponent;
import javax.swing.ScrollPaneConstants;

public class ax extends JComponent {
  protected final j graph;
  private double zoom = 1, viewX, viewY;
  private bA renderer = new bA();
  private bo editMode;
  private bc background;
  private boolean antialiased;
  private int horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
  private int verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;

  public ax(j graph) {
    this.graph = graph;
    setOpaque(true);
  }

  public j getGraph2D() { return graph; }

  /** The zoom factor. */
  public double o() { return zoom; }

  public void e(double zoom) { this.zoom = zoom; }

  /** Sets the graph point shown at the view's top left corner. */
  public void a(double x, double y) { viewX = x; viewY = y; }

  /** The graph point shown at the view's top left corner. */
  public Point2D C() { return new Point2D.Double(viewX, viewY); }

  /** The visible part of the graph, in graph units. */
  public Rectangle2D Q() { return new Rectangle2D.Double(viewX, viewY, getWidth() / zoom, getHeight() / zoom); }

  /** Lays the graph out with layouter. */
  public void b(Layouter layouter) {
    layouter.doLayout(graph);
    repaint();
  }

  public void a(bA renderer) { this.renderer = renderer; }

  public void a(bo editMode) { this.editMode = editMode; }

  public bo getEditMode() { return editMode; }

  public void a(bc background) { this.background = background; }

  /** Turns anti-aliasing on or off. */
  public void c(boolean antialiased) { this.antialiased = antialiased; }

  public int getHorizontalScrollBarPolicy() { return horizontalPolicy; }

  public int getVerticalScrollBarPolicy() { return verticalPolicy; }

  public void setHorizontalScrollBarPolicy(int policy) { horizontalPolicy = policy; }

  public void setVerticalScrollBarPolicy(int policy) { verticalPolicy = policy; }

  public void setScrollBarPolicy(int horizontal, int vertical) {
    setHorizontalScrollBarPolicy(horizontal);
    setVerticalScrollBarPolicy(vertical);
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    Graphics2D g = (Graphics2D)graphics.create();
    try {
      if (background != null) background.paint(g);
      if (antialiased) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.scale(zoom, zoom);
      g.translate(-viewX, -viewY);
      if (renderer.isEdgesFirst()) paintEdges(g);
      for (DataNode node : graph.getNodes()) graph.getRealizer(node).paint(g);
      if (!renderer.isEdgesFirst()) paintEdges(g);
    }
    finally {
      g.dispose();
    }
  }

  private void paintEdges(Graphics2D g) {
    for (DataEdge edge : graph.getEdges()) {
      bn realizer = graph.h(edge);
      if (realizer != null) realizer.paint(g);
    }
  }
}
