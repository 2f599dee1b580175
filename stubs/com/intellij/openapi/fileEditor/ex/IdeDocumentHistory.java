// Stand-in for the host platform's history of navigated and changed places (back/forward).
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.project.Project;

public abstract class IdeDocumentHistory {
  public static IdeDocumentHistory getInstance(Project project) { return project.getComponent(IdeDocumentHistory.class); }

  public abstract void includeCurrentPlaceAsChangePlace();
  public abstract void includeCurrentCommandAsNavigation();
  public abstract void back();
  public abstract void forward();
  public abstract boolean isBackAvailable();
  public abstract boolean isForwardAvailable();
}
