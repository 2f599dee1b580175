// Stand-in for the host platform's application holder.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

public class ApplicationManager {
  protected static Application ourApplication;

  public static Application getApplication() { return ourApplication; }

  public static void setApplication(Application application, Disposable parent) {
    Application old = ourApplication;
    ourApplication = application;
    Disposer.register(parent, () -> ourApplication = old);
  }
}
