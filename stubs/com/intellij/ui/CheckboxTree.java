// Stand-in for the host platform's checkbox tree and its cell renderer.
package com.intellij.ui;

import javax.swing.*;
import javax.swing.tree.TreeCellRenderer;
import java.awt.*;

public class CheckboxTree extends CheckboxTreeBase {
  public CheckboxTree(CheckboxTreeCellRenderer cellRenderer, CheckedTreeNode root) { super(cellRenderer, root); }

  /** A check box followed by a coloured text component that subclasses fill in customizeRenderer. */
  public static class CheckboxTreeCellRenderer extends JPanel implements TreeCellRenderer {
    protected final ColoredTreeCellRenderer myTextRenderer;
    public final JCheckBox myCheckbox = new JCheckBox();

    public CheckboxTreeCellRenderer() {
      super(new BorderLayout());
      myTextRenderer = new ColoredTreeCellRenderer() {
        @Override public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) { }
      };
      myCheckbox.setOpaque(false);
      setOpaque(false);
      add(myCheckbox, BorderLayout.WEST);
      add(myTextRenderer, BorderLayout.CENTER);
    }
    @Override public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      myTextRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      if (value instanceof CheckedTreeNode) {
        CheckedTreeNode node = (CheckedTreeNode)value;
        NodeState state = getNodeStatus(node);
        myCheckbox.setVisible(true);
        // A partly checked node shows as checked here; the platform shows a third, partial state.
        myCheckbox.setSelected(state != NodeState.CLEAR);
        myCheckbox.setEnabled(node.isEnabled());
      }
      else myCheckbox.setVisible(false);
      customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
      return this;
    }
    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) { }
    public ColoredTreeCellRenderer getTextRenderer() { return myTextRenderer; }
    public JCheckBox getCheckbox() { return myCheckbox; }
  }
}
