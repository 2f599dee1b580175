// Stand-in for the graph library's serialization event: the item to write and the text written.
package a.j.b.b;

public class a_2 {
  private final Object item;
  private final StringBuilder out = new StringBuilder();

  public a_2(Object item) {
    this.item = item;
  }

  public Object getItem() { return item; }

  public StringBuilder getOut() { return out; }
}
