// Stand-in for the host platform's TODO search service of a project.
package com.intellij.psi.search;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/**
 * Lacks the platform's processFilesWithTodoItems query.
 */
public interface PsiTodoSearchHelper {
  final class SERVICE {
    public static PsiTodoSearchHelper getInstance(Project project) { return ServiceManager.getService(project, PsiTodoSearchHelper.class); }
  }

  PsiFile[] findFilesWithTodoItems();
  TodoItem[] findTodoItems(PsiFile file);
  TodoItem[] findTodoItems(PsiFile file, int startOffset, int endOffset);
  TodoItem[] findTodoItemsLight(PsiFile file);
  TodoItem[] findTodoItemsLight(PsiFile file, int startOffset, int endOffset);
  int getTodoItemsCount(PsiFile file);
  int getTodoItemsCount(PsiFile file, TodoPattern pattern);
  boolean shouldHighlightInEditor(PsiFile file);
}
