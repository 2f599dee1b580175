// Stand-in for the host platform's service that applies the fixes found by a code cleanup.
package com.intellij.codeInspection.actions;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.List;

public interface CleanupInspectionUtil {
  static CleanupInspectionUtil getInstance() {
    // When there is no application or no registered component, this stub makes a new
    // implementation. The platform only asks the application for its service.
    CleanupInspectionUtil u = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(CleanupInspectionUtil.class);
    return u != null ? u : new CleanupInspectionUtilImpl();
  }

  AbstractPerformFixesTask applyFixesNoSort(Project project, String presentationText, List<ProblemDescriptor> descriptions,
                                            Class<?> quickfixClass, boolean startInWriteAction, boolean markGlobal);
}
