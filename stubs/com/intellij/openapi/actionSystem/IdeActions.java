// Stand-in for the host platform's ids of common actions and groups.
package com.intellij.openapi.actionSystem;

public interface IdeActions {
  String ACTION_COPY = "$Copy";
  String ACTION_CUT = "$Cut";
  String ACTION_PASTE = "$Paste";
  String ACTION_DELETE = "$Delete";
  String ACTION_EDIT_SOURCE = "EditSource";
  String ACTION_VIEW_SOURCE = "ViewSource";
  String GROUP_MAIN_MENU = "MainMenu";
  String GROUP_MAIN_TOOLBAR = "MainToolBar";
  String GROUP_EDITOR_POPUP = "EditorPopupMenu";
  String GROUP_PROJECT_VIEW_POPUP = "ProjectViewPopupMenu";
}
