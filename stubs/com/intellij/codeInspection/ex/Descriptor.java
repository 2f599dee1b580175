// Stand-in for the host platform's description of one inspection tool in a profile.
package com.intellij.codeInspection.ex;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;

public class Descriptor {
  private final ScopeToolState myState;
  private final InspectionProfileModifiableModel myProfile;
  private final String[] myGroup;

  public Descriptor(ScopeToolState state, InspectionProfileModifiableModel profile, String[] group) {
    myState = state;
    myProfile = profile;
    myGroup = group;
  }

  public InspectionToolWrapper<?, ?> getToolWrapper() { return myState.getTool(); }
  public InspectionProfileModifiableModel getInspectionProfile() { return myProfile; }
  public String[] getGroup() { return myGroup; }
  public ScopeToolState getState() { return myState; }

  public HighlightDisplayKey getKey() {
    String name = getToolWrapper().getShortName();
    HighlightDisplayKey key = HighlightDisplayKey.find(name);
    return key != null ? key : HighlightDisplayKey.register(name);
  }
}
