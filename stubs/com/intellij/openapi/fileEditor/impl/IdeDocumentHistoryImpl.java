// Stand-in for the host platform's document history: places of the selected editor kept on back and forward stacks.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Records places only when includeCurrentCommandAsNavigation or includeCurrentPlaceAsChangePlace
 * is called; nothing here listens to carets or commands as the host does.
 */
public class IdeDocumentHistoryImpl extends IdeDocumentHistory {
  private final FileEditorManagerEx myEditorManager;
  private final Deque<PlaceInfo> myBackPlaces = new ArrayDeque<>();
  private final Deque<PlaceInfo> myForwardPlaces = new ArrayDeque<>();
  private final List<PlaceInfo> myChangePlaces = new ArrayList<>();

  /**
   * Only the editor manager is kept; all the other arguments are ignored.
   */
  public IdeDocumentHistoryImpl(Project project, EditorFactory editorFactory, FileEditorManagerEx editorManager, VirtualFileManager vfManager,
                                CommandProcessor cmdProcessor, ToolWindowManager toolWindowManager) {
    myEditorManager = editorManager;
  }

  public static final class PlaceInfo {
    private final VirtualFile myFile;
    private final FileEditorState myNavigationState;
    private final String myEditorTypeId;
    private final EditorWindow myWindow;

    public PlaceInfo(VirtualFile file, FileEditorState navigationState, String editorTypeId, EditorWindow window) {
      myFile = file; myNavigationState = navigationState; myEditorTypeId = editorTypeId; myWindow = window;
    }

    public VirtualFile getFile() { return myFile; }
    public FileEditorState getNavigationState() { return myNavigationState; }
    public String getEditorTypeId() { return myEditorTypeId; }
    public EditorWindow getWindow() { return myWindow; }
  }

  protected Pair<FileEditor, FileEditorProvider> getSelectedEditor() {
    EditorWindow.EditorWithProviderComposite selected = myEditorManager.getCurrentWindow().getSelectedEditor();
    return selected == null ? null : selected.getSelectedEditorWithProvider();
  }

  protected PlaceInfo createPlaceInfo(FileEditor fileEditor, FileEditorProvider fileProvider) {
    VirtualFile file = myEditorManager.getCurrentFile();
    return new PlaceInfo(file, fileEditor.getState(FileEditorStateLevel.NAVIGATION), fileProvider == null ? "" : fileProvider.getEditorTypeId(),
                         myEditorManager.getCurrentWindow());
  }

  private PlaceInfo currentPlace() {
    Pair<FileEditor, FileEditorProvider> selected = getSelectedEditor();
    return selected == null ? null : createPlaceInfo(selected.first, selected.second);
  }

  public List<PlaceInfo> getChangePlaces() { return myChangePlaces; }

  @Override public void includeCurrentPlaceAsChangePlace() {
    PlaceInfo place = currentPlace();
    if (place != null) myChangePlaces.add(place);
  }

  @Override public void includeCurrentCommandAsNavigation() {
    PlaceInfo place = currentPlace();
    if (place != null) {
      myBackPlaces.push(place);
      myForwardPlaces.clear();
    }
  }

  /**
   * Going back or forward opens and selects the place's file but does not apply its saved
   * navigation state, so the caret is not restored as it is in the host.
   */
  private void gotoPlace(PlaceInfo place) { if (place.getFile() != null) myEditorManager.openFile(place.getFile(), true); }

  @Override public void back() {
    PlaceInfo current = currentPlace();
    if (myBackPlaces.isEmpty()) return;
    if (current != null) myForwardPlaces.push(current);
    gotoPlace(myBackPlaces.pop());
  }

  @Override public void forward() {
    PlaceInfo current = currentPlace();
    if (myForwardPlaces.isEmpty()) return;
    if (current != null) myBackPlaces.push(current);
    gotoPlace(myForwardPlaces.pop());
  }

  @Override public boolean isBackAvailable() { return !myBackPlaces.isEmpty(); }
  @Override public boolean isForwardAvailable() { return !myForwardPlaces.isEmpty(); }
}
