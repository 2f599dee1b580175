// Stand-in for the graph library's selection event.
package app.graph;

public class am {
  private final Object subject;
  private final boolean selected;

  public am(Object subject, boolean selected) {
    this.subject = subject;
    this.selected = selected;
  }

  public Object getSubject() { return subject; }

  public boolean isSelected() { return selected; }
}
