// Stand-in for the host platform's find/replace settings of one search.
package com.intellij.find;

public class FindModel {
  private String stringToFind = "";
  private String stringToReplace = "";
  private String directoryName;
  private boolean replaceState;
  private boolean projectScope = true;
  private boolean caseSensitive;

  public String getStringToFind() { return stringToFind; }
  public void setStringToFind(String s) { stringToFind = s == null ? "" : s; }
  public String getStringToReplace() { return stringToReplace; }
  public void setStringToReplace(String s) { stringToReplace = s == null ? "" : s; }
  public String getDirectoryName() { return directoryName; }
  public void setDirectoryName(String s) { directoryName = s; }
  public boolean isReplaceState() { return replaceState; }
  public void setReplaceState(boolean b) { replaceState = b; }
  public boolean isProjectScope() { return projectScope; }
  public void setProjectScope(boolean b) { projectScope = b; }
  public boolean isCaseSensitive() { return caseSensitive; }
  public void setCaseSensitive(boolean b) { caseSensitive = b; }
}
