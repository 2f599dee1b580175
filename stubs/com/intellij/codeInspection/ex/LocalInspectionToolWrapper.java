// Stand-in for the host platform's wrapper of a file-local inspection.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.LocalInspectionTool;

public class LocalInspectionToolWrapper extends InspectionToolWrapper<LocalInspectionTool, Object> {
  public LocalInspectionToolWrapper(LocalInspectionTool tool) { super(tool); }

  public String getShortName() { return myTool.getShortName(); }
  public String getDisplayName() { return myTool.getDisplayName(); }
  public String getID() { return myTool.getID(); }
}
