// Stand-in for the host platform's popup menu installer for a component, from a registered group.
package com.intellij.ide.ui.customization;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.ui.PopupHandler;

import javax.swing.*;
import java.awt.*;

public final class CustomizationUtil {
  private CustomizationUtil() { }

  public static PopupHandler installPopupHandler(JComponent component, String groupId, String place) {
    PopupHandler handler = new PopupHandler() {
      @Override public void invokePopup(Component comp, int x, int y) {
        ActionGroup group = (ActionGroup)CustomActionsSchema.getInstance().getCorrectedAction(groupId);
        if (group != null) ActionManager.getInstance().createActionPopupMenu(place, group).getComponent().show(comp, x, y);
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
