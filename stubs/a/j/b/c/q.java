// Stand-in for the graph library's deserialization event: the text read and the item made from it.
package a.j.b.c;

public class q {
  private final String text;
  private Object result;

  public q(String text) {
    this.text = text;
  }

  public String getText() { return text; }

  public Object getResult() { return result; }

  public void setResult(Object result) { this.result = result; }
}
