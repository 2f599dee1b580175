// Stand-in for the host platform's usage view settings (one application-wide instance).
package com.intellij.usages;

public class UsageViewSettings {
  private static final UsageViewSettings ourInstance = new UsageViewSettings();
  private boolean myFilterDuplicatedLine = true;

  public static UsageViewSettings getInstance() { return ourInstance; }
  public boolean isFilterDuplicatedLine() { return myFilterDuplicatedLine; }
  public void setFilterDuplicatedLine(boolean value) { myFilterDuplicatedLine = value; }
}
