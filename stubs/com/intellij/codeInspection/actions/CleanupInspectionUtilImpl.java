// Stand-in for the host platform's cleanup fix applier: runs every fix of the descriptors.
package com.intellij.codeInspection.actions;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.List;

public class CleanupInspectionUtilImpl implements CleanupInspectionUtil {
  public AbstractPerformFixesTask applyFixesNoSort(Project project, String presentationText, List<ProblemDescriptor> descriptions,
                                                   Class<?> quickfixClass, boolean startInWriteAction, boolean markGlobal) {
    // The presentation text and markGlobal are ignored, and no undoable command or progress is
    // made, unlike the platform's implementation.
    AbstractPerformFixesTask task = new AbstractPerformFixesTask(project, descriptions, quickfixClass) { };
    if (startInWriteAction && ApplicationManager.getApplication() != null) ApplicationManager.getApplication().runWriteAction(task::run);
    else task.run();
    return task;
  }
}
