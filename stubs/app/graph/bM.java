// Stand-in for the graph library's poly-line edge realizer.
package app.graph;

public class bM extends bn {
  public bM() {
  }

  public bM(bn other) {
    super(other);
  }

  @Override
  public bn createCopy(bn other) { return new bM(other); }
}
