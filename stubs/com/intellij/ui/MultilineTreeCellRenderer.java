// Stand-in for the host platform's tree cell renderer that shows an icon and lines of text.
package com.intellij.ui;

import javax.swing.*;
import javax.swing.tree.TreeCellRenderer;
import java.awt.*;

public abstract class MultilineTreeCellRenderer extends JComponent implements TreeCellRenderer {
  private final JLabel myLabel = new JLabel();
  private String[] myLines = new String[0];

  public MultilineTreeCellRenderer() {
    setLayout(new BorderLayout());
    add(myLabel, BorderLayout.CENTER);
  }

  /** Puts the renderer on the tree and returns the tree in a scroll pane. */
  public static JScrollPane installRenderer(JTree tree, MultilineTreeCellRenderer renderer) {
    tree.setCellRenderer(renderer);
    return new JScrollPane(tree);
  }

  protected abstract void initComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus);

  public void setText(String[] lines, String prefix) {
    myLines = lines.clone();
    StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
    // Here the lines are joined with spaces into a single label row, while the platform renderer
    // paints each line on its own row.
    for (int i = 0; i < lines.length; i++) text.append(i == 0 ? "" : " ").append(lines[i]);
    myLabel.setText(text.toString());
  }

  public String[] getLines() { return myLines; }
  public String getText() { return myLabel.getText(); }
  public void setIcon(Icon icon) { myLabel.setIcon(icon); }
  public Icon getIcon() { return myLabel.getIcon(); }

  @Override public void setFont(Font font) {
    super.setFont(font);
    if (myLabel != null) myLabel.setFont(font);
  }

  @Override public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (getFont() == null) setFont(tree.getFont());
    initComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    return this;
  }
}
