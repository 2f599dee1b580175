// Stand-in for the host platform's Go to Action search: registered actions whose text contains the typed text.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.util.Processor;

import java.util.Locale;

public class GotoActionItemProvider {
  private final GotoActionModel model;

  public GotoActionItemProvider(GotoActionModel model) { this.model = model; }

  /** Hands each match to the consumer until it answers false; false when it stopped early. */
  public boolean filterElements(String pattern, Processor<Object> consumer) {
    String lower = pattern.toLowerCase(Locale.ROOT);
    ActionManager manager = ActionManager.getInstance();
    for (String id : manager.getActionIds("")) {
      AnAction action = manager.getAction(id);
      String text = action == null ? null : action.getTemplatePresentation().getText();
      if (text == null || !text.toLowerCase(Locale.ROOT).contains(lower)) continue;
      if (!consumer.process(new GotoActionModel.MatchedValue(new GotoActionModel.ActionWrapper(action, null), pattern))) return false;
    }
    return true;
  }
}
