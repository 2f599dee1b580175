// Stand-in for the host platform's action event.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
  private final InputEvent myInputEvent;
  private final DataContext myDataContext;
  private final String myPlace;
  private final Presentation myPresentation;
  private final ActionManager myActionManager;
  private final int myModifiers;

  public AnActionEvent(InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation,
                       ActionManager actionManager, int modifiers) {
    myInputEvent = inputEvent;
    myDataContext = dataContext;
    myPlace = place;
    myPresentation = presentation;
    myActionManager = actionManager;
    myModifiers = modifiers;
  }

  public AnActionEvent(InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation,
                       ActionManager actionManager, int modifiers, boolean isContextMenuAction, boolean isActionToolbar) {
    // The two flags are dropped here: isFromActionToolbar and isFromContextMenu instead look for
    // Toolbar or Popup in the place, while the platform's event answers from these flags.
    this(inputEvent, dataContext, place, presentation, actionManager, modifiers);
  }

  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    return new AnActionEvent(null, dataContext, place, presentation == null ? new Presentation() : presentation, ActionManager.getInstance(), 0);
  }

  public static AnActionEvent createFromAnAction(AnAction action, InputEvent event, String place, DataContext dataContext) {
    return new AnActionEvent(event, dataContext, place, action.getTemplatePresentation().clone(), ActionManager.getInstance(),
                             event == null ? 0 : event.getModifiers());
  }

  public static AnActionEvent createFromInputEvent(AnAction action, InputEvent event, String place) {
    return createFromAnAction(action, event, place, com.intellij.ide.DataManager.getInstance().getDataContext(event == null ? null : event.getComponent()));
  }

  public InputEvent getInputEvent() { return myInputEvent; }

  public Project getProject() { return getData(CommonDataKeys.PROJECT); }

  public DataContext getDataContext() { return myDataContext; }

  public <T> T getData(DataKey<T> key) { return myDataContext == null ? null : key.getData(myDataContext); }

  public <T> T getRequiredData(DataKey<T> key) {
    T data = getData(key);
    if (data == null) throw new AssertionError(key.getName() + " is missing");
    return data;
  }

  public String getPlace() { return myPlace; }

  public boolean isFromActionToolbar() { return myPlace != null && myPlace.contains("Toolbar"); }

  public boolean isFromContextMenu() { return myPlace != null && myPlace.contains("Popup"); }

  public Presentation getPresentation() { return myPresentation; }

  public int getModifiers() { return myModifiers; }

  public ActionManager getActionManager() { return myActionManager; }
}
