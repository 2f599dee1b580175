// Stand-in for the host platform's code analyzer: restarting it repaints the markup of the project's editors.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;

public class DaemonCodeAnalyzer {
  private static final Key<DaemonCodeAnalyzer> FALLBACK = Key.create("DaemonCodeAnalyzer.fallback");
  private final Project project;
  private int restarts;

  public DaemonCodeAnalyzer(Project project) { this.project = project; }

  public static DaemonCodeAnalyzer getInstance(Project project) {
    DaemonCodeAnalyzer a = project.getComponent(DaemonCodeAnalyzer.class);
    if (a != null) return a;
    synchronized (DaemonCodeAnalyzer.class) {
      a = project.getUserData(FALLBACK);
      if (a == null) project.putUserData(FALLBACK, a = new DaemonCodeAnalyzer(project));
      return a;
    }
  }

  public void restart() {
    restarts++;
    for (Editor editor : EditorFactory.getInstance().getAllEditors())
      if (editor.getProject() == project) editor.getComponent().repaint();
  }

  /**
   * The file is ignored here and every editor of the project is repainted, while the platform
   * restarts analysis for that one file.
   */
  public void restart(PsiFile file) { restart(); }

  /** How many times the analysis was restarted. */
  public int getRestartCount() { return restarts; }
}
