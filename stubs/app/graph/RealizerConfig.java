// Stand-in for the graph library's description of an element's configuration.
package app.graph;

public class RealizerConfig {
  private final String name;

  public RealizerConfig(String name) {
    this.name = name;
  }

  public String getName() { return name; }
}
