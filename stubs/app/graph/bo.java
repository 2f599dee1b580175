// Stand-in for the graph library's edit mode of a view: which mouse gestures may change the graph.
package app.graph;

import java.util.HashMap;
import java.util.Map;

public abstract class bo {
  private final ax view;
  private final Map<Character, Boolean> allowed = new HashMap<>();

  protected bo(ax view) {
    this.view = view;
  }

  public ax getView() { return view; }

  private void set(char gesture, boolean value) { allowed.put(gesture, value); }

  /** Whether the gesture set with the setter of that letter is allowed (all are by default). */
  public boolean isAllowed(char gesture) { return allowed.getOrDefault(gesture, true); }

  public void A(boolean v) { set('A', v); }

  public void d(boolean v) { set('d', v); }

  public void g(boolean v) { set('g', v); }

  public void h(boolean v) { set('h', v); }

  public void i(boolean v) { set('i', v); }

  public void l(boolean v) { set('l', v); }

  public void m(boolean v) { set('m', v); }

  public void n(boolean v) { set('n', v); }

  public void o(boolean v) { set('o', v); }

  public void r(boolean v) { set('r', v); }

  public void w(boolean v) { set('w', v); }

  public void x(boolean v) { set('x', v); }
}
