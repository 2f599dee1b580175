// Stand-in for the host platform's list-backed action group.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myChildren = new ArrayList<>();

  public DefaultActionGroup() { }

  public DefaultActionGroup(AnAction... actions) { addAll(actions); }

  public DefaultActionGroup(List<? extends AnAction> actions) { addAll(actions); }

  public DefaultActionGroup(String name, boolean popup) { super(name, popup); }

  public DefaultActionGroup(String name, List<? extends AnAction> actions) {
    this(name, false);
    addAll(actions);
  }

  public DefaultActionGroup(String text, String description, Icon icon) { super(text, description, icon); }

  public static DefaultActionGroup createPopupGroup(java.util.function.Supplier<String> name) { return new DefaultActionGroup(name.get(), true); }

  public final void add(AnAction action) { add(action, Constraints.LAST); }

  /**
   * The manager argument is ignored here and ids are looked up through
   * ActionManager.getInstance(); the platform's group uses the manager it is given.
   */
  public final void add(AnAction action, ActionManager actionManager) { add(action); }

  public final synchronized void add(AnAction action, Constraints constraints) {
    if (action == this) throw new IllegalArgumentException("cannot add a group to itself");
    int index = myChildren.size();
    if (constraints.myAnchor == Anchor.FIRST) index = 0;
    else if (constraints.myAnchor == Anchor.BEFORE || constraints.myAnchor == Anchor.AFTER) {
      for (int i = 0; i < myChildren.size(); i++) {
        // With no child under the anchor's id the action goes last here; the platform's group
        // holds it back until an action with that id is added.
        if (constraints.myRelativeToActionId != null && constraints.myRelativeToActionId.equals(ActionManager.getInstance().getId(myChildren.get(i)))) {
          index = constraints.myAnchor == Anchor.BEFORE ? i : i + 1;
          break;
        }
      }
    }
    myChildren.add(index, action);
  }

  public final void addAction(AnAction action) { add(action); }

  public final void addAll(AnAction... actions) { for (AnAction a : actions) add(a); }

  public final void addAll(List<? extends AnAction> actions) { for (AnAction a : actions) add(a); }

  public final void addAll(ActionGroup group) { addAll(group.getChildren(null)); }

  public final void addSeparator() { add(Separator.getInstance()); }

  public final void addSeparator(String text) { add(new Separator(text)); }

  public final synchronized void remove(AnAction action) { myChildren.remove(action); }

  public final synchronized boolean replaceAction(AnAction oldAction, AnAction newAction) {
    int index = myChildren.indexOf(oldAction);
    if (index >= 0) myChildren.set(index, newAction);
    return index >= 0;
  }

  public final synchronized void removeAll() { myChildren.clear(); }

  public final synchronized int getChildrenCount() { return myChildren.size(); }

  public final synchronized AnAction[] getChildActionsOrStubs() { return myChildren.toArray(EMPTY_ARRAY); }

  public synchronized AnAction[] getChildren(AnActionEvent e) { return myChildren.toArray(EMPTY_ARRAY); }

  public final synchronized boolean containsAction(AnAction action) { return myChildren.contains(action); }

  public String toString() { return getTemplatePresentation().getText() + Arrays.toString(getChildActionsOrStubs()); }
}
