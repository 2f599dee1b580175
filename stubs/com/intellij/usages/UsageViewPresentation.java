// Stand-in for the host platform's usage view presentation: the texts and tab options of a usage view.
package com.intellij.usages;

public class UsageViewPresentation {
  private String myTabName = "";
  private String myTabText = "";
  private String myToolwindowTitle = "";
  private boolean myOpenInNewTab = true;

  public String getTabName() { return myTabName; }
  public void setTabName(String tabName) { myTabName = tabName; }
  public String getTabText() { return myTabText; }
  public void setTabText(String tabText) { myTabText = tabText; }
  public String getToolwindowTitle() { return myToolwindowTitle; }
  public void setToolwindowTitle(String toolwindowTitle) { myToolwindowTitle = toolwindowTitle; }
  public boolean isOpenInNewTab() { return myOpenInNewTab; }
  public void setOpenInNewTab(boolean openInNewTab) { myOpenInNewTab = openInNewTab; }
}
