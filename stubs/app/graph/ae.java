// Stand-in for the graph library's line type: a stroke.
package app.graph;

import java.awt.BasicStroke;

public class ae extends BasicStroke {
  private ae(float width, int cap, int join, float miterLimit, float[] dash, float dashPhase) {
    super(width, cap, join, miterLimit, dash, dashPhase);
  }

  public static ae a(float width, int cap, int join, float miterLimit, float[] dash, float dashPhase) {
    return new ae(width, cap, join, miterLimit, dash, dashPhase);
  }
}
