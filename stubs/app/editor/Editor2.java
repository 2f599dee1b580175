// Stand-in for the graph library's option editor interface.
package app.editor;

import javax.swing.JComponent;

public interface Editor2 {
  JComponent getComponent();

  void commit();

  void revert();

  void reset();

  /** Is told when an editor is added to or removed from a data model. */
  interface NodeObserver {
    void added(NodeCheck check);

    void removed(NodeCheck check);
  }

  /** The editor an observer is told about. */
  interface NodeCheck {
    Editor2 node();
  }
}
