// Stand-in for the graph library's copier of folder (nested) graphs.
package app.util;

import app.base.DataGraph;
import app.graph.CopyFactory;

public class FolderCopier {
  private final CopyFactory factory;

  public FolderCopier(CopyFactory factory) {
    this.factory = factory;
  }

  public DataGraph copy(DataGraph source) {
    DataGraph target = factory.createGraph(source.getGroupId());
    factory.copy(source, target);
    return target;
  }
}
