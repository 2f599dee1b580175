// Stand-in for the host platform's ids of its own tool windows.
package com.intellij.openapi.wm;

public interface ToolWindowId {
  String PROJECT_VIEW = "Project";
  String STRUCTURE_VIEW = "Structure";
  String TODO_VIEW = "TODO";
  String RUN = "Run";
  String DEBUG = "Debug";
  String FIND = "Find";
  String MESSAGES_WINDOW = "Messages";
  String INSPECTION = "Inspection Results";
  String FAVORITES_VIEW = "Favorites";
  String VCS = "Version Control";
}
