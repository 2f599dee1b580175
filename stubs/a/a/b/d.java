// Stand-in for the graph library's table selection editor (selects columns and rows).
package a.a.b;

import app.graph.am;

import java.util.LinkedHashSet;
import java.util.Set;

public class d extends EditorBase {
  private boolean unselectOnBorder, mixed, cyclic;
  private final Set<Object> selection = new LinkedHashSet<>();

  public boolean i() { return unselectOnBorder; }

  public void b(boolean enabled) { unselectOnBorder = enabled; }

  public void e(boolean enabled) { extendedHit = enabled; }

  public boolean h() { return mixed; }

  public void d(boolean enabled) { mixed = enabled; }

  public boolean f() { return cyclic; }

  public void c(boolean enabled) { cyclic = enabled; }

  public byte g() { return policy; }

  public void a(byte value) { policy = value; }

  public Set<Object> getSelection() { return selection; }

  public void onGraph2DSelectionEvent(am event) {
    if (event.isSelected()) selection.add(event.getSubject());
    else selection.remove(event.getSubject());
  }
}
