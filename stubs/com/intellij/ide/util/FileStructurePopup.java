// Stand-in for the host platform's file structure popup: a tree of a structure view model, rebuilt on request.
package com.intellij.ide.util;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.Promise;

import com.intellij.openapi.util.Disposer;
import com.intellij.pom.Navigatable;
import com.intellij.ui.popup.AbstractPopup;

import javax.swing.*;
import java.awt.KeyboardFocusManager;
import java.awt.event.*;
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
    // the model's root (the file) is no row of its own: its elements are the top rows
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
  }

  public JTree getTree() { return myTree; }

  /** Shows the tree in a window of its own; a double click or Enter goes to the chosen element and closes it, as Escape and a click outside it do. */
  public void show() {
    JDialog window = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), "File Structure");
    window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    window.addWindowListener(new WindowAdapter() {
      @Override public void windowClosed(WindowEvent e) { Disposer.dispose(FileStructurePopup.this); }
    });
    Runnable choose = () -> {
      Object node = myTree.getLastSelectedPathComponent();
      Object element = node instanceof ElementNode ? ((ElementNode)node).myElement : null;
      if (!(element instanceof Navigatable) || !((Navigatable)element).canNavigate()) return;
      window.dispose();
      ((Navigatable)element).navigate(true);
    };
    myTree.addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { if (e.getClickCount() == 2) choose.run(); }
    });
    myTree.addKeyListener(new KeyAdapter() {
      @Override public void keyPressed(KeyEvent e) { if (e.getKeyCode() == KeyEvent.VK_ENTER) choose.run(); }
    });
    window.getContentPane().add(createCenterPanel());
    for (int i = 0; i < myTree.getRowCount(); i++) myTree.expandRow(i);
    window.setSize(400, 500);
    window.setLocationRelativeTo(window.getOwner());
    window.setVisible(true);
    AbstractPopup.closeAsPopup(window, window::dispose);
    myTree.requestFocusInWindow();
  }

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
    DefaultMutableTreeNode node = new ElementNode(presentation == null ? String.valueOf(element) : presentation.getPresentableText(), element);
    for (TreeElement child : element.getChildren()) node.add(toNode(child));
    return node;
  }

  @Override
  public void dispose() { myModel.dispose(); }

  /** A row of the tree: its element's text, and the element it goes to. */
  private static final class ElementNode extends DefaultMutableTreeNode {
    final TreeElement myElement;

    ElementNode(String text, TreeElement element) {
      super(text);
      myElement = element;
    }
  }
}
