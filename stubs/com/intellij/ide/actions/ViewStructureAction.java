// Stand-in for the host platform's file structure action (Navigate | File Structure): the popup for a text editor's file, from its language's structure view factory.
package com.intellij.ide.actions;

import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.FileStructurePopup;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public class ViewStructureAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null && fileEditor(e) != null); }

  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    FileEditor fileEditor = project == null ? null : fileEditor(e);
    FileStructurePopup popup = fileEditor == null ? null : createPopup(project, fileEditor);
    if (popup != null) popup.show();
  }

  /** The text editor of the context's editor, else the selected one. */
  private static FileEditor fileEditor(AnActionEvent e) {
    FileEditorManager manager = FileEditorManager.getInstance(e.getProject());
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    VirtualFile file = editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
    if (file != null) {
      for (FileEditor fileEditor : manager.getEditors(file)) if (fileEditor instanceof TextEditor && ((TextEditor)fileEditor).getEditor() == editor) return fileEditor;
    }
    for (FileEditor fileEditor : manager.getSelectedEditors()) if (fileEditor instanceof TextEditor) return fileEditor;
    return null;
  }

  public static FileStructurePopup createPopup(Project project, FileEditor fileEditor) {
    // Only text editors get a popup here, and the builder comes from the first structure view
    // factory that gives one; the platform takes the builder from the file editor itself, so other
    // editors can have a structure popup too.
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
