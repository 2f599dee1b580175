// Stand-in for the host platform's places of a tab in the run/debug layout.
package com.intellij.execution.ui.layout;

public enum PlaceInGrid { left, center, right, bottom }
