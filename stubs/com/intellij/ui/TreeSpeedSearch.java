// Stand-in for the host platform's speed search in a tree: typing selects the first matching visible row.
package com.intellij.ui;

import com.intellij.util.containers.Convertor;

import javax.swing.*;
import javax.swing.tree.TreePath;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TreeSpeedSearch {
  private final JTree myTree;
  private final Convertor<TreePath, String> myToString;
  private SpeedSearchComparator myComparator = new SpeedSearchComparator(false);
  private final StringBuilder myTyped = new StringBuilder();
  private long myLast;

  public TreeSpeedSearch(JTree tree) { this(tree, path -> String.valueOf(path.getLastPathComponent())); }
  public TreeSpeedSearch(JTree tree, Convertor<TreePath, String> toString) {
    myTree = tree;
    myToString = toString;
    tree.addKeyListener(new KeyAdapter() {
      @Override public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isISOControl(c)) return;
        // The typed text lives only in this buffer; the platform speed search also shows it in a
        // popup over the tree.
        if (e.getWhen() - myLast > 1000) myTyped.setLength(0);
        myLast = e.getWhen();
        myTyped.append(c);
        for (int row = 0; row < myTree.getRowCount(); row++) {
          String text = myToString.convert(myTree.getPathForRow(row));
          if (text != null && myComparator.matchingFragments(myTyped.toString(), text)) { myTree.setSelectionRow(row); myTree.scrollRowToVisible(row); return; }
        }
      }
    });
  }
  public void setComparator(SpeedSearchComparator comparator) { myComparator = comparator; }
}
