// Stand-in for the host platform's add/remove/move toolbar around a list, tree or table.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class ToolbarDecorator {
  private final JComponent myComponent;
  private AnActionButtonRunnable myAdd, myRemove, myEdit;
  private Dimension myMinimumSize;


  private ToolbarDecorator(JComponent component) { myComponent = component; }
  public static ToolbarDecorator createDecorator(JList<?> list) { return new ToolbarDecorator(list); }
  public static ToolbarDecorator createDecorator(JTree tree) { return new ToolbarDecorator(tree); }
  public static ToolbarDecorator createDecorator(JTable table) { return new ToolbarDecorator(table); }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) { myAdd = action; return this; }
  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) { myRemove = action; return this; }
  public ToolbarDecorator setEditAction(AnActionButtonRunnable action) { myEdit = action; return this; }
  /**
   * The stub never shows up or down buttons, so this call changes nothing, unlike the platform
   * decorator, which drops its move buttons.
   */
  public ToolbarDecorator disableUpDownActions() { return this; }
  public ToolbarDecorator setMinimumSize(Dimension size) { myMinimumSize = size; return this; }

  public JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    addButton(buttons, "+", myAdd);
    addButton(buttons, "-", myRemove);
    addButton(buttons, "Edit", myEdit);
    panel.add(buttons, BorderLayout.NORTH);
    panel.add(new JScrollPane(myComponent), BorderLayout.CENTER);
    if (myMinimumSize != null) panel.setMinimumSize(myMinimumSize);
    return panel;
  }
  private static void addButton(JPanel buttons, String text, AnActionButtonRunnable action) {
    if (action == null) return;
    JButton button = new JButton(text);
    button.addActionListener(e -> action.run(button));
    buttons.add(button);
  }
}
