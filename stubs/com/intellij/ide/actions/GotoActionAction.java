// Stand-in for the host platform's Go to Action: runs a chosen action, or switches a chosen on/off setting.
package com.intellij.ide.actions;

import com.intellij.ide.DataManager;
import com.intellij.ide.ui.search.BooleanOptionDescription;
import com.intellij.ide.util.gotoByName.GotoActionModel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.project.Project;

import java.awt.Component;

public class GotoActionAction {
  public static void openOptionOrPerformAction(Object element, String enteredText, Project project, Component component) {
    Object value = element instanceof GotoActionModel.MatchedValue ? ((GotoActionModel.MatchedValue)element).value : element;
    if (value instanceof GotoActionModel.ActionWrapper) {
      AnAction action = ((GotoActionModel.ActionWrapper)value).getAction();
      AnActionEvent event = AnActionEvent.createFromAnAction(action, null, "GoToAction", DataManager.getInstance().getDataContext(component));
      if (ActionUtil.lastUpdateAndCheckDumb(action, event, false)) ActionUtil.performActionDumbAware(action, event);
    }
    else if (value instanceof BooleanOptionDescription) {
      // Only on/off settings do anything in this stub, and enteredText is ignored; for other
      // options the platform opens the settings page that holds the option.
      BooleanOptionDescription option = (BooleanOptionDescription)value;
      option.setOptionState(!option.isOptionEnabled());
    }
  }
}
