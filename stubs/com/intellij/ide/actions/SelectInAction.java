// Stand-in for the host platform's Navigate | Select In action: a menu of the project's select-in targets that can show the context's file.
package com.intellij.ide.actions;

import com.intellij.ide.FileSelectInContext;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class SelectInAction extends AnAction {
  private static final ExtensionPointName<SelectInTarget> EP_NAME = ExtensionPointName.create("com.intellij.selectInTarget");

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getProject() != null && file(e) != null); }

  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile file = project == null ? null : file(e);
    if (file == null) return;
    SelectInContext context = new FileSelectInContext(project, file);
    List<SelectInTarget> targets = new ArrayList<>();
    for (SelectInTarget target : EP_NAME.getExtensions(project)) if (target.canSelect(context)) targets.add(target);
    targets.sort((a, b) -> Float.compare(a.getWeight(), b.getWeight()));
    JPopupMenu menu = new JPopupMenu("Select In");
    for (SelectInTarget target : targets) menu.add(new JMenuItem(target.toString())).addActionListener(event -> target.selectIn(context, true));
    if (targets.isEmpty()) menu.add(new JMenuItem("Nothing here can show the file")).setEnabled(false);
    Component owner = e.getData(PlatformDataKeys.CONTEXT_COMPONENT);
    if (owner == null || !owner.isShowing()) owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    // The menu opens at the owner's top-left corner; the platform shows its select-in popup at the
    // best place for the context.
    if (owner != null && owner.isShowing()) menu.show(owner, 0, 0);
  }

  /** The context's file, else the file of its editor, else the selected editor's. */
  private static VirtualFile file(AnActionEvent e) {
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (file == null && editor != null) file = FileDocumentManager.getInstance().getFile(editor.getDocument());
    if (file == null) {
      VirtualFile[] selected = FileEditorManager.getInstance(e.getProject()).getSelectedFiles();
      if (selected.length > 0) file = selected[0];
    }
    return file;
  }
}
