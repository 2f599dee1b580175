// Stand-in for the host platform's group of productivity features.
package com.intellij.featureStatistics;

public class GroupDescriptor {
  private final String myId;
  private final String myDisplayName;
  public GroupDescriptor(String id, String displayName) { myId = id; myDisplayName = displayName; }
  public String getId() { return myId; }
  public String getDisplayName() { return myDisplayName; }
}
