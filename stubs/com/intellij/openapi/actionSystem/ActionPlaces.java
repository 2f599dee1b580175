// Stand-in for the host platform's names of the places actions are shown in.
package com.intellij.openapi.actionSystem;

public abstract class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_MENU = "MainMenu";
  public static final String MAIN_TOOLBAR = "MainToolbar";
  public static final String EDITOR_POPUP = "EditorPopup";
  public static final String EDITOR_TOOLBAR = "EditorToolbar";
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
  public static final String PROJECT_VIEW_TOOLBAR = "ProjectViewToolbar";
  public static final String WELCOME_SCREEN = "WelcomeScreen";
  public static final String UNIT_TESTS_TOOL_WINDOW = "UnitTestsToolWindow";
  public static final String UNIT_TESTS_TOOL_WINDOW_POPUP = "UnitTestsToolWindowPopup";
  public static final String TOOLWINDOW_POPUP = "ToolwindowPopup";
  public static final String TOOLBAR = "Toolbar";
  public static final String POPUP = "Popup";
  public static final String KEYBOARD_SHORTCUT = "keyboard shortcut";
}
