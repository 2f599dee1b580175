// Stand-in for the graph library's editor of one section: a label and an item editor per row.
package app.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NodeEditor extends CompositeEditor {
  private final JPanel panel = new JPanel(new GridBagLayout());

  public NodeEditor(EditorNode node, DefaultEditorFactory factory) {
    super(node.getItems().size());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridy = 0;
    for (EditorItem item : node.getItems()) {
      ItemEditor editor = factory.createItemEditor(item);
      addEditor(editor);
      c.gridx = 0;
      c.weightx = 0;
      EditorContext context = factory.getContext();
      panel.add(new JLabel(context != null ? context.getText(item.getName()) : item.getName()), c);
      c.gridx = 1;
      c.weightx = 1;
      panel.add(editor.getComponent(), c);
      c.gridy++;
    }
  }

  void applyEnabled(boolean enabled) { applyEnabled(enabled, this); }

  void applyEditable(boolean editable) { applyEditable(editable, this); }

  public JComponent getComponent() { return panel; }
}
