// Stand-in for the graph library's table order editor (moves columns and rows).
package a.a.b;

import app.graph.aZ;

import java.awt.Cursor;

public class c extends EditorBase {
  private int maxRowLevel = Integer.MAX_VALUE, maxColumnLevel = Integer.MAX_VALUE;

  public void b(boolean enabled) { extendedHit = enabled; }

  public g f() { return support; }

  public void a(g value) { support = value; }

  public int h() { return maxRowLevel; }

  public void b(int value) { maxRowLevel = value; }

  public int g() { return maxColumnLevel; }

  public void a(int value) { maxColumnLevel = value; }

  public byte e() { return policy; }

  public void a(byte value) { policy = value; }

  public Cursor a(aZ e) {
    return Cursor.getPredefinedCursor(a(e.getX(), e.getY()) ? Cursor.MOVE_CURSOR : Cursor.DEFAULT_CURSOR);
  }
}
