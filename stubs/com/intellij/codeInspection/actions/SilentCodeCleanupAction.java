// Stand-in for the host platform's silent code cleanup: runs the profile's inspections over the scope and applies their fixes.
package com.intellij.codeInspection.actions;

import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ex.Tools;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SilentCodeCleanupAction extends AnAction {
  public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null); }

  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    InspectionProfile profile = getProfileForSilentCleanup(project);
    AnalysisScope scope = profile == null ? null : getInspectionScope(e.getDataContext(), project);
    if (scope == null) return;
    List<ProblemDescriptor> descriptors = new ArrayList<>();
    for (VirtualFile file : scope.getFiles()) {
      PsiFile psi = PsiManager.getInstance(project).findFile(file);
      if (psi == null) continue;
      for (Tools tools : profile.getAllEnabledInspectionTools(project)) {
        if (!tools.isEnabled(psi) || !(tools.getInspectionTool(psi).getTool() instanceof LocalInspectionTool)) continue;
        ProblemDescriptor[] found = ((LocalInspectionTool)tools.getInspectionTool(psi).getTool()).checkFile(psi, false);
        if (found != null) descriptors.addAll(Arrays.asList(found));
      }
    }
    CleanupInspectionUtil.getInstance().applyFixesNoSort(project, "Code Cleanup", descriptors, null, false, true);
    Runnable after = getPostRunnable();
    if (after != null) after.run();
  }

  /**
   * This stub returns null, so the action does nothing unless a subclass gives a profile. The
   * platform's action takes the project's current inspection profile.
   */
  protected InspectionProfile getProfileForSilentCleanup(Project project) { return null; }

  protected Runnable getPostRunnable() { return null; }

  /**
   * This stub also returns null, so a subclass must give a scope as well. The platform works out
   * the scope from the data context.
   */
  protected AnalysisScope getInspectionScope(DataContext dataContext, Project project) { return null; }
}
