// Stand-in for the host platform's toolbar button that shows and runs an action.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ActionButton extends JComponent {
  protected final AnAction myAction;
  protected final Presentation myPresentation;
  protected final String myPlace;
  private final Dimension myMinimumButtonSize;

  public ActionButton(AnAction action, Presentation presentation, String place, Dimension minimumSize) {
    myAction = action;
    myPresentation = presentation != null ? presentation : new Presentation();
    myPlace = place;
    myMinimumButtonSize = minimumSize;
    setToolTipText(myPresentation.getText());
    addMouseListener(new MouseAdapter() {
      @Override public void mouseReleased(MouseEvent e) {
        if (contains(e.getPoint())) click();
      }
    });
  }

  protected DataContext getDataContext() { return DataManager.getInstance().getDataContext(this); }

  private AnActionEvent createEvent() { return new AnActionEvent(null, getDataContext(), myPlace, myPresentation, null, 0); }

  /** Updates the presentation and, when enabled, performs the action. */
  public void click() {
    if (myAction == null) return;
    AnActionEvent event = createEvent();
    myAction.beforeActionPerformedUpdate(event);
    // The action runs directly here, so no AnActionListener hears of it; the platform's button
    // performs it through the listener callbacks.
    if (myPresentation.isEnabled() && isEnabled()) myAction.actionPerformed(event);
  }
  public AnAction getAction() { return myAction; }
  public Presentation getPresentation() { return myPresentation; }
  public void updateUI() { super.updateUI(); }
  public void update() { if (myAction != null) myAction.update(createEvent()); repaint(); }

  @Override public Dimension getPreferredSize() {
    Icon icon = myPresentation.getIcon();
    int w = icon == null ? 16 : icon.getIconWidth() + 4, h = icon == null ? 16 : icon.getIconHeight() + 4;
    return new Dimension(Math.max(w, myMinimumButtonSize.width), Math.max(h, myMinimumButtonSize.height));
  }
  @Override public Dimension getMinimumSize() { return getPreferredSize(); }
  @Override protected void paintComponent(Graphics g) {
    Icon icon = myPresentation.getIcon();
    if (icon == null) return;
    if (!myPresentation.isEnabled() && myPresentation.getDisabledIcon() != null) icon = myPresentation.getDisabledIcon();
    icon.paintIcon(this, g, (getWidth() - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
  }
}
