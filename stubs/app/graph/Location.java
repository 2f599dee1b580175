// Stand-in for the graph library's side of an element a line comes from.
package app.graph;

public enum Location {
  SOURCE, TARGET, ANY
}
