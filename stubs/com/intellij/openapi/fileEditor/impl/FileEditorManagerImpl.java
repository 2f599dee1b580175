// Stand-in for the host platform's file editor manager: open files as tabs (one text editor each), the selected tab and its events, tabs following their files.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.EditorFactoryEvent;
import com.intellij.openapi.editor.event.EditorFactoryListener;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every open file in a single tab pane with exactly one editor per file, unlike the host,
 * where splitters can show a file in several windows and one file can have several editors from
 * different providers. Opening a file adds a tab and selects it. Closing the selected tab selects
 * its left neighbour, or the next tab when the first one closes. updateFilePresentation reopens a
 * moved file by looking up its disk key.
 */
public class FileEditorManagerImpl extends FileEditorManagerEx {
  private final Project project;
  private final Map<VirtualFile, FileEditor> editors = new LinkedHashMap<>();
  /** Each open file's identity on disk, which a rename or move keeps. */
  private final Map<VirtualFile, Object> fileKeys = new HashMap<>();
  private VirtualFile selected;

  public FileEditorManagerImpl(Project project) { this.project = project; }

  public Project getProject() { return project; }

  private FileEditorManagerListener publisher() {
    MessageBus bus = ApplicationManager.getApplication() != null ? ApplicationManager.getApplication().getMessageBus() : project.getMessageBus();
    return bus == null ? new FileEditorManagerListener() { } : bus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER);
  }

  private FileEditorManagerListener.Before beforePublisher() {
    MessageBus bus = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getMessageBus();
    return bus == null ? new FileEditorManagerListener.Before() { } : bus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER);
  }

  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    if (file == null || !file.isValid() || file.isDirectory()) return new FileEditor[0];
    FileEditor editor = editors.get(file);
    if (editor == null) {
      beforePublisher().beforeFileOpened(this, file);
      editor = createEditor(file);
      editors.put(file, editor);
      fileKeys.put(file, LocalFileSystem.fileKey(file.getIoFile()));
      // As in the host, a newly opened file is already selected when its listeners hear of it.
      select(file);
      publisher().fileOpened(this, file);
    }
    select(file);
    javax.swing.JComponent focusTarget = focusEditor ? editor.getPreferredFocusedComponent() : null;
    if (focusTarget != null) javax.swing.SwingUtilities.invokeLater(focusTarget::requestFocusInWindow);
    return new FileEditor[]{editor};
  }

  /**
   * Only providers whose policy hides the default editor are tried, and the first one that accepts
   * wins; the host also combines providers that show beside the text editor.
   */
  private FileEditor createEditor(VirtualFile file) {
    for (FileEditorProvider provider : FileEditorProvider.EP_FILE_EDITOR_PROVIDER.getExtensions())
      if (provider.getPolicy() == FileEditorPolicy.HIDE_DEFAULT_EDITOR && provider.accept(project, file)) return provider.createEditor(project, file);
    return new TextEditorImpl(project, file);
  }

  private void select(VirtualFile file) {
    if (file == selected) return;
    VirtualFile old = selected;
    FileEditor oldEditor = old == null ? null : editors.get(old);
    selected = file;
    publisher().selectionChanged(new FileEditorManagerEvent(this, old, oldEditor, file, file == null ? null : editors.get(file)));
  }

  public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    for (FileEditor e : openEditor(descriptor, focusEditor)) if (e instanceof TextEditor) return ((TextEditor)e).getEditor();
    return null;
  }

  public List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    FileEditor[] opened = openFile(descriptor.getFile(), focusEditor);
    for (FileEditor e : opened) if (e instanceof TextEditor) descriptor.navigateIn(((TextEditor)e).getEditor());
    return List.of(opened);
  }

  public void closeFile(VirtualFile file) {
    FileEditor editor = editors.get(file);
    if (editor == null) return;
    beforePublisher().beforeFileClosed(this, file);
    if (file == selected) {
      List<VirtualFile> files = new ArrayList<>(editors.keySet());
      int i = files.indexOf(file);
      select(files.size() == 1 ? null : files.get(i > 0 ? i - 1 : 1));
    }
    editors.remove(file);
    fileKeys.remove(file);
    editor.dispose();
    publisher().fileClosed(this, file);
  }

  /**
   * As the host's editors follow their file: a file gone from disk closes, and where it was renamed or moved (the same file on disk)
   * it opens at its new place. The project model's changes ask for this, as the stand-in's file watcher tells no editor.
   */
  public void updateFilePresentation(VirtualFile file) {
    if (!isFileOpen(file) || file.isValid()) return;
    Object key = fileKeys.get(file);
    VirtualFile front = selected;
    closeFile(file);
    VirtualFile moved = key == null ? null : LocalFileSystem.getInstance().findFileByKey(key);
    if (moved == null) return;
    openFile(moved, false);
    if (front != file) select(front);
  }

  /** Runs [gone] once [editor] is no longer the selected one or is released, until [parent] is disposed (as the completion list and hints go). */
  public static void whenNoLongerSelected(Project project, Editor editor, Disposable parent, Runnable gone) {
    EditorFactory.getInstance().addEditorFactoryListener(new EditorFactoryListener() {
      @Override public void editorReleased(EditorFactoryEvent e) { if (e.getEditor() == editor) gone.run(); }
    }, parent);
    if (project != null) project.getMessageBus().connect(parent).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
      @Override public void selectionChanged(FileEditorManagerEvent e) {
        if (e.getOldEditor() instanceof TextEditor && ((TextEditor)e.getOldEditor()).getEditor() == editor) gone.run();
      }
    });
  }

  public com.intellij.openapi.util.AsyncResult<EditorWindow> getActiveWindow() { return com.intellij.openapi.util.AsyncResult.done(new EditorWindow(this)); }

  public EditorWindow getCurrentWindow() { return new EditorWindow(this); }

  /** Every tab is in the one window, so closing in a window closes the file. */
  public void closeFile(VirtualFile file, EditorWindow window) { closeFile(file); }

  public void closeAllFiles() { for (VirtualFile f : getOpenFiles()) closeFile(f); }
  public boolean isFileOpen(VirtualFile file) { return editors.containsKey(file); }
  public VirtualFile[] getOpenFiles() { return editors.keySet().toArray(new VirtualFile[0]); }
  public VirtualFile[] getSelectedFiles() { return selected == null ? new VirtualFile[0] : new VirtualFile[]{selected}; }
  public FileEditor[] getSelectedEditors() { return selected == null ? new FileEditor[0] : new FileEditor[]{editors.get(selected)}; }
  public FileEditor getSelectedEditor(VirtualFile file) { return editors.get(file); }

  public Editor getSelectedTextEditor() {
    FileEditor e = selected == null ? null : editors.get(selected);
    return e instanceof TextEditor ? ((TextEditor)e).getEditor() : null;
  }

  /**
   * A file has at most one editor here, so getAllEditors gives the same result as getEditors.
   */
  public FileEditor[] getEditors(VirtualFile file) { FileEditor e = editors.get(file); return e == null ? new FileEditor[0] : new FileEditor[]{e}; }
  public FileEditor[] getAllEditors(VirtualFile file) { return getEditors(file); }
  public FileEditor[] getAllEditors() { return editors.values().toArray(new FileEditor[0]); }
  public List<FileEditor> getEditorsList() { return Collections.unmodifiableList(new ArrayList<>(editors.values())); }
}
