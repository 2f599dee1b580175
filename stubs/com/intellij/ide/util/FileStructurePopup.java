// Stand-in for the host platform's file structure popup: a tree of a structure view model, rebuilt on request.
package com.intellij.ide.util;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.Promise;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FileStructurePopup implements Disposable {
  private final Project myProject;
  private final FileEditor myFileEditor;
  private final StructureViewModel myModel;
  private final JTree myTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));

  public FileStructurePopup(Project project, FileEditor fileEditor, StructureViewModel model) {
    myProject = project;
    myFileEditor = fileEditor;
    myModel = model;
  }

  public JTree getTree() { return myTree; }

  public JComponent createCenterPanel() {
    rebuild();
    return new JScrollPane(myTree);
  }

  /** Reads the model's tree again into the popup's tree. */
  public Promise<Void> rebuildAndUpdate() {
    rebuild();
    return Promise.resolve(null);
  }

  private void rebuild() {
    myTree.setModel(new DefaultTreeModel(toNode(myModel.getRoot())));
  }

  private static DefaultMutableTreeNode toNode(TreeElement element) {
    ItemPresentation presentation = element.getPresentation();
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(presentation == null ? String.valueOf(element) : presentation.getPresentableText());
    for (TreeElement child : element.getChildren()) node.add(toNode(child));
    return node;
  }

  @Override
  public void dispose() { myModel.dispose(); }
}
