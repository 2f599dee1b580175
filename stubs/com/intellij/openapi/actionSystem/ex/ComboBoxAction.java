// Stand-in for the host platform's drop-down action: a button that pops up the group it makes.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.*;

import javax.swing.*;
import java.awt.Component;

public abstract class ComboBoxAction extends AnAction implements CustomComponentAction {
  protected DefaultActionGroup createPopupActionGroup(JComponent button) {
    throw new UnsupportedOperationException(getClass().getName() + " makes its group from a data context");
  }

  protected DefaultActionGroup createPopupActionGroup(JComponent button, DataContext dataContext) { return createPopupActionGroup(button); }

  public void actionPerformed(AnActionEvent e) {
    Component component = PlatformDataKeys.CONTEXT_COMPONENT.getData(e.getDataContext());
    showPopup(component instanceof JComponent ? (JComponent)component : null, e.getDataContext());
  }

  private void showPopup(JComponent button, DataContext context) {
    DefaultActionGroup group = createPopupActionGroup(button, context);
    JPopupMenu menu = ActionManager.getInstance().createActionPopupMenu(ActionPlaces.TOOLBAR, group).getComponent();
    if (button != null && button.isShowing()) menu.show(button, 0, button.getHeight());
  }

  public JComponent createCustomComponent(Presentation presentation) {
    JButton button = new JButton(presentation.getText(), presentation.getIcon());
    presentation.addPropertyChangeListener(e -> {
      button.setText(presentation.getText());
      button.setIcon(presentation.getIcon());
      button.setEnabled(presentation.isEnabled());
    });
    button.addActionListener(e -> showPopup(button, DataManager.getInstance().getDataContext(button)));
    return button;
  }
}
