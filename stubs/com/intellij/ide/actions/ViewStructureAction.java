// Stand-in for the host platform's file structure action: the popup for a text editor's file, from its language's structure view factory.
package com.intellij.ide.actions;

import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.FileStructurePopup;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public class ViewStructureAction {
  public static FileStructurePopup createPopup(Project project, FileEditor fileEditor) {
    if (!(fileEditor instanceof TextEditor)) return null;
    Editor editor = ((TextEditor)fileEditor).getEditor();
    VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
    PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) return null;
    for (PsiStructureViewFactory factory : PsiStructureViewFactory.EP_NAME.getExtensionList()) {
      TreeBasedStructureViewBuilder builder = factory.getStructureViewBuilder(psiFile);
      if (builder != null) return new FileStructurePopup(project, fileEditor, builder.createStructureViewModel(editor));
    }
    return null;
  }
}
