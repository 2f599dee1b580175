// Stand-in for the host platform's task that applies the fixes of problem descriptors one by one.
package com.intellij.codeInspection.actions;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.QuickFix;
import com.intellij.openapi.project.Project;

import java.util.List;

public abstract class AbstractPerformFixesTask {
  protected final Project myProject;
  protected final List<ProblemDescriptor> myDescriptors;
  private final Class<?> quickfixClass;
  private boolean applied;

  protected AbstractPerformFixesTask(Project project, List<ProblemDescriptor> descriptors, Class<?> quickfixClass) {
    myProject = project;
    myDescriptors = descriptors;
    this.quickfixClass = quickfixClass;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void run() {
    for (ProblemDescriptor descriptor : myDescriptors) {
      QuickFix<?>[] fixes = descriptor.getFixes();
      if (fixes == null) continue;
      // Every matching fix runs here, whatever the descriptor's element. The platform's task
      // applies only the first matching fix, and only when the descriptor's element is valid.
      for (QuickFix fix : fixes) {
        if (quickfixClass != null && !quickfixClass.isInstance(fix)) continue;
        fix.applyFix(myProject, descriptor);
        applied = true;
      }
    }
  }

  public boolean isApplicableFixFound() { return applied; }
}
