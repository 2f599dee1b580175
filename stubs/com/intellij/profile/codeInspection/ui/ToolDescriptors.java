// Stand-in for the host platform's descriptors of one inspection tool in a profile's settings tree.
package com.intellij.profile.codeInspection.ui;

import com.intellij.codeInspection.ex.Descriptor;
import com.intellij.codeInspection.ex.InspectionProfileModifiableModel;
import com.intellij.codeInspection.ex.ScopeToolState;
import com.intellij.openapi.project.Project;

public class ToolDescriptors {
  private final Descriptor myDefaultDescriptor;
  private final ScopeToolState myDefaultState;

  private ToolDescriptors(Descriptor descriptor, ScopeToolState state) {
    myDefaultDescriptor = descriptor;
    myDefaultState = state;
  }

  /** The descriptors of a tool state (the stand-in's tools belong to no group). */
  public static ToolDescriptors fromScopeToolState(ScopeToolState state, InspectionProfileModifiableModel profile, Project project) {
    return new ToolDescriptors(new Descriptor(state, profile, new String[0]), state);
  }

  public Descriptor getDefaultDescriptor() { return myDefaultDescriptor; }
  public ScopeToolState getDefaultScopeToolState() { return myDefaultState; }
}
