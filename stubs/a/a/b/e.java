// Stand-in for the graph library's table size editor (resizes columns and rows).
package a.a.b;

import app.graph.aZ;

import java.awt.Cursor;

public class e extends EditorBase {
  private double epsilon = 3;
  private boolean resizeDrawable;

  public double h() { return epsilon; }

  public void a(double value) { epsilon = value; }

  public void b(boolean enabled) { resizeDrawable = enabled; }

  @Override
  public boolean d_3() { return resizeDrawable; }

  public g a_6() { return support; }

  public void a(g value) { support = value; }

  public byte e() { return policy; }

  public void a(byte value) { policy = value; }

  public Cursor a(aZ e) {
    return Cursor.getPredefinedCursor(a(e.getX(), e.getY()) ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR);
  }
}
