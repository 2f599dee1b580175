// Stand-in for the graph library's linked list cell.
package app.util;

public class ListCell {
  private final Object value;
  private ListCell next;

  public ListCell(Object value) {
    this.value = value;
  }

  public Object getValue() { return value; }

  public ListCell next() { return next; }

  public void setNext(ListCell next) { this.next = next; }
}
