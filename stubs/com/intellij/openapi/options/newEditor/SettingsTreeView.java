// Stand-in for the host platform's tree of settings pages: groups and their pages, each drawn with a project icon label.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;
import com.intellij.openapi.options.ex.ConfigurableWrapper;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.*;

public class SettingsTreeView extends JPanel {
  protected final SettingsFilter myFilter;
  protected final JTree myTree;
  private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode();

  public SettingsTreeView(SettingsFilter filter, ConfigurableGroup[] groups) {
    super(new BorderLayout());
    myFilter = filter;
    if (groups != null) {
      for (ConfigurableGroup group : groups) {
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group.getDisplayName());
        for (Configurable configurable : group.getConfigurables()) {
          if (filter == null || filter.contains(configurable)) groupNode.add(new DefaultMutableTreeNode(configurable));
        }
        myRoot.add(groupNode);
      }
    }
    myTree = new JTree(new DefaultTreeModel(myRoot));
    myTree.setRootVisible(false);
    for (int i = 0; i < myTree.getRowCount(); i++) myTree.expandRow(i);
    myTree.setCellRenderer(new Renderer());
    add(new JScrollPane(myTree), BorderLayout.CENTER);
  }

  public JTree getTree() { return myTree; }

  public Configurable getSelectedConfigurable() {
    TreePath path = myTree.getSelectionPath();
    Object value = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return value instanceof Configurable ? (Configurable)value : null;
  }

  public void select(Configurable configurable) {
    for (int i = 0; i < myTree.getRowCount(); i++) {
      TreePath path = myTree.getPathForRow(i);
      if (((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject() == configurable) { myTree.setSelectionPath(path); return; }
    }
  }

  /** Shows or hides the label beside a page that tells which project the page is for. */
  protected void setProjectIcon(JLabel projectIcon, Configurable configurable, Project project, boolean selected) {
    // This stub sets no icon and shows the project name as tooltip; the platform shows a project
    // icon, chosen by selection, with a "For current project" or "For new projects" tooltip.
    if (project == null) { projectIcon.setVisible(false); return; }
    projectIcon.setVisible(true);
    projectIcon.setToolTipText(project.getName());
  }

  private class Renderer extends JPanel implements javax.swing.tree.TreeCellRenderer {
    private final JLabel myText = new JLabel();
    private final JLabel myProjectIcon = new JLabel();

    Renderer() {
      super(new BorderLayout());
      setOpaque(false);
      add(myText, BorderLayout.CENTER);
      add(myProjectIcon, BorderLayout.EAST);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      Object object = ((DefaultMutableTreeNode)value).getUserObject();
      if (object instanceof Configurable) {
        Configurable configurable = (Configurable)object;
        myText.setText(configurable.getDisplayName());
        Project project = configurable instanceof ConfigurableWrapper ? ((ConfigurableWrapper)configurable).getProject() : null;
        setProjectIcon(myProjectIcon, ConfigurableWrapper.cast(configurable), project, selected);
      }
      else {
        myText.setText(String.valueOf(object));
        myProjectIcon.setVisible(false);
      }
      return this;
    }
  }
}
