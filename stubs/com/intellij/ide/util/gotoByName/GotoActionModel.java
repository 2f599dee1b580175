// Stand-in for the host platform's Go to Action model: actions and settings matched by a typed text, their groups and their order.
package com.intellij.ide.util.gotoByName;

import com.intellij.ide.ui.search.OptionDescription;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class GotoActionModel {
  private final Project project;
  private final Component component;

  public GotoActionModel(Project project, Component component, Editor editor, ModalityState modalityState) {
    this.project = project;
    this.component = component;
  }

  public Project getProject() { return project; }
  public Component getContextComponent() { return component; }

  public String getGroupName(OptionDescription description) { return description.getGroupName(); }

  /** Exact text matches first, then by text. */
  public List<Object> sortItems(Set<Object> elements) {
    List<Object> result = new ArrayList<>(elements);
    result.sort(Comparator.comparing((Object o) -> !(o instanceof MatchedValue && ((MatchedValue)o).isExact()))
                  .thenComparing(o -> String.valueOf(o instanceof MatchedValue ? ((MatchedValue)o).getText() : o)));
    return result;
  }

  /** A found action or setting, with the text it was found by. */
  public static class MatchedValue {
    public final Object value;
    public final String pattern;

    public MatchedValue(Object value, String pattern) { this.value = value; this.pattern = pattern; }

    public Object getValue() { return value; }

    public String getText() {
      return value instanceof ActionWrapper ? String.valueOf(((ActionWrapper)value).getAction().getTemplatePresentation().getText()) : String.valueOf(value);
    }

    boolean isExact() { return getText().equalsIgnoreCase(pattern); }

    @Override public String toString() { return getText(); }
  }

  /** An action with the name of the group it is in. */
  public static class ActionWrapper {
    private final AnAction action;
    private final String groupName;

    public ActionWrapper(AnAction action, String groupName) { this.action = action; this.groupName = groupName; }

    public AnAction getAction() { return action; }
    public String getGroupName() { return groupName; }
    public boolean isAvailable() { return action.getTemplatePresentation().isEnabled(); }
  }
}
