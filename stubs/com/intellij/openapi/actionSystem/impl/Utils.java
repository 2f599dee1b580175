// Stand-in for the host platform's group expansion: the visible children, with non-popup sub-groups inlined.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.ex.ActionUtil;

import java.util.List;

public class Utils {
  public static void expandActionGroup(boolean isInModalContext, ActionGroup group, List<AnAction> list, PresentationFactory presentationFactory,
                                       DataContext context, String place, ActionManager actionManager, boolean transparentOnly,
                                       boolean hideDisabled, boolean isContextMenuAction, boolean isToolbarAction) {
    Presentation groupPresentation = presentationFactory.getPresentation(group);
    AnActionEvent groupEvent = new AnActionEvent(null, context, place, groupPresentation, actionManager, 0, isContextMenuAction, isToolbarAction);
    for (AnAction child : group.getChildren(groupEvent)) {
      if (child == null) continue;
      Presentation presentation = presentationFactory.getPresentation(child);
      AnActionEvent event = new AnActionEvent(null, context, place, presentation, actionManager, 0, isContextMenuAction, isToolbarAction);
      if (!(child instanceof Separator)) ActionUtil.performDumbAwareUpdate(isInModalContext, child, event, false);
      if (!presentation.isVisible() || hideDisabled && !presentation.isEnabled() && !(child instanceof Separator)) continue;
      if (child instanceof ActionGroup && !((ActionGroup)child).isPopup()) {
        expandActionGroup(isInModalContext, (ActionGroup)child, list, presentationFactory, context, place, actionManager, transparentOnly,
                          hideDisabled || child instanceof CompactActionGroup, isContextMenuAction, isToolbarAction);
      }
      else {
        list.add(child);
      }
    }
  }
}
