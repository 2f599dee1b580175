// Stand-in for the host platform's usage: one found occurrence that a usage view shows.
package com.intellij.usages;

import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.pom.Navigatable;

public interface Usage extends Navigatable {
  Usage[] EMPTY_ARRAY = new Usage[0];
  UsagePresentation getPresentation();
  boolean isValid();
  boolean isReadOnly();
  FileEditorLocation getLocation();
  void selectInEditor();
  void highlightInEditor();
}
