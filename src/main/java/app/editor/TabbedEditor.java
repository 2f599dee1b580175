/*
 * Builds the group editor for a data model. Each node is first stamped with the model's title as
 * its parent title. The single-node-without-name case then shows that node's editor directly;
 * otherwise each node editor goes into its own tab. Node editors come from the factory's
 * createNodeEditor and are registered through CompositeEditor.addEditor, which lets applyEnabled
 * and applyEditable reach them.
 */
package app.editor;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

class TabbedEditor extends CompositeEditor {
  private JComponent component;

  TabbedEditor(DataModel nodeList, DefaultEditorFactory factory) {
    super(nodeList.getNodeCount());
    String title = nodeList.getTitle();
    // The parent title is set on every node before any node editor is built, so the node editors
    // can already read it.
    for (int nodeIndex = 0, numberOfNodes = nodeList.getNodeCount();
        nodeIndex < numberOfNodes;
        nodeIndex++) {
      nodeList.getNode(nodeIndex)
          .setAttribute(EditorNode.ATTRIBUTE_PARENT_TITLE, title);
    }

    component = buildTabs(nodeList, factory);
    // putting a reference to this editor in the UI components
    component.putClientProperty("DefaultEditor.editor", this);
  }

  public JComponent getComponent() {
    return component;
  }

  void applyEnabled(boolean enabled) {
    applyEnabled(enabled, this);
  }

  void applyEditable(boolean editable) {
    applyEditable(editable, this);
  }

  /**
   * Answers the component of the only node if there is just one node and it
   * has an empty name; otherwise a JTabbedPane with one tab per node.
   */
  private JComponent buildTabs(DataModel rootList, DefaultEditorFactory factory) {
    // The tabs are skipped only for exactly one node whose name is the empty string; a named
    // single node still gets a one-tab pane.
    if (rootList.getNodeCount() == 1
        && rootList.getNode(0)
        .getName().length() == 0) {
      Editor2 editor = factory.createNodeEditor(
          rootList.getNode(0)
      );
      addEditor(editor);
      JComponent component = editor.getComponent();
      Dimension prefSize = component.getPreferredSize();
      // Only the width is raised to the model's minimumWidth; for example, a preferred width of
      // 200 with minimumWidth 300 becomes 300, and the height is unchanged.
      if (prefSize.width < rootList.minimumWidth) {
        prefSize.width = rootList.minimumWidth;
        component.setPreferredSize(prefSize);
      }
      component.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      return component;
    }

    // in this case either there are multiple nodes
    // or there is a name for a single node
    EditorContext context = factory.getContext();
    JTabbedPane tabs = new JTabbedPane();
    tabs.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    for (int pageIndex = 0, nodeListSize = rootList.getNodeCount();
        pageIndex < nodeListSize;
        pageIndex++) {
      EditorNode node
          = rootList.getNode(pageIndex);
      Editor2 pageEditor
          = factory.createNodeEditor(node);
      addEditor(pageEditor);
      JComponent editorComponent = pageEditor.getComponent();
      Dimension prefSize = editorComponent.getPreferredSize();
      if (prefSize.width < rootList.minimumWidth) {
        prefSize.width = rootList.minimumWidth;
        editorComponent.setPreferredSize(prefSize);
      }
      // The tab title is resolved with the factory's context, which createGroupEditor may have set
      // only for this build.
      tabs.add(
          Equality.getTitle(
              node, context),
          editorComponent
      );
    }
    return tabs;
  }
}
