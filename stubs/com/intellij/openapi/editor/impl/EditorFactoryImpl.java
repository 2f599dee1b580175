// Stand-in for the host platform's editor factory implementation.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.event.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorFactoryImpl extends EditorFactory {
  private final List<Editor> editors = new CopyOnWriteArrayList<>();
  private final List<EditorFactoryListener> listeners = new CopyOnWriteArrayList<>();
  private final Multicaster multicaster = new Multicaster();

  /**
   * Documents made here are not registered with the multicaster: their changes reach its document
   * listeners only once an editor is created for them, while the platform's factory registers each
   * document it creates.
   */
  public Document createDocument(CharSequence text) { return new DocumentImpl(text); }

  /**
   * The flag goes to a DocumentImpl that ignores it, so this gives the same kind of document as
   * the text overload does for empty text.
   */
  public Document createDocument(boolean allowUpdatesWithoutWriteAction) { return new DocumentImpl("", allowUpdatesWithoutWriteAction); }
  public Editor createEditor(Document document) { return createEditor(document, null); }
  public Editor createEditor(Document document, Project project) { return create(document, false, project, EditorKind.UNTYPED); }
  public Editor createEditor(Document document, Project project, EditorKind kind) { return create(document, false, project, kind); }
  public Editor createViewer(Document document) { return createViewer(document, null); }
  public Editor createViewer(Document document, Project project) { return create(document, true, project, EditorKind.UNTYPED); }
  public Editor createViewer(Document document, Project project, EditorKind kind) { return create(document, true, project, kind); }

  private Editor create(Document document, boolean viewer, Project project, EditorKind kind) {
    EditorImpl editor = new EditorImpl(document, viewer, project, kind);
    multicaster.attach(editor);
    editors.add(editor);
    EditorFactoryEvent event = new EditorFactoryEvent(this, editor);
    for (EditorFactoryListener l : listeners) l.editorCreated(event);
    return editor;
  }

  public void releaseEditor(Editor editor) {
    if (!editors.contains(editor)) return;
    EditorFactoryEvent event = new EditorFactoryEvent(this, editor);
    for (EditorFactoryListener l : listeners) l.editorReleased(event);
    editors.remove(editor);
    ((EditorImpl)editor).release();
  }

  public Editor[] getAllEditors() { return editors.toArray(new Editor[0]); }
  public Editor[] getEditors(Document document) { return getEditors(document, null); }

  public Editor[] getEditors(Document document, Project project) {
    List<Editor> result = new ArrayList<>();
    for (Editor e : editors) if (e.getDocument() == document && (project == null || e.getProject() == project)) result.add(e);
    return result.toArray(new Editor[0]);
  }

  public void addEditorFactoryListener(EditorFactoryListener listener) { listeners.add(listener); }

  public void addEditorFactoryListener(EditorFactoryListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public void removeEditorFactoryListener(EditorFactoryListener listener) { listeners.remove(listener); }
  public EditorEventMulticaster getEventMulticaster() { return multicaster; }

  /** Forwards the events of every editor created here (and of their documents) to its listeners. */
  private static final class Multicaster implements com.intellij.openapi.editor.ex.EditorEventMulticasterEx {
    private final List<com.intellij.openapi.editor.ex.FocusChangeListener> focusListeners = new CopyOnWriteArrayList<>();

    public void addFocusChangeListner(com.intellij.openapi.editor.ex.FocusChangeListener listener, Disposable parent) {
      focusListeners.add(listener);
      Disposer.register(parent, () -> focusListeners.remove(listener));
    }

    private final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();
    private final List<CaretListener> caretListeners = new CopyOnWriteArrayList<>();
    private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<>();
    private final List<VisibleAreaListener> visibleAreaListeners = new CopyOnWriteArrayList<>();
    private final List<Document> documents = new ArrayList<>();

    void attach(EditorImpl editor) {
      synchronized (documents) {
        if (!documents.contains(editor.getDocument())) {
          documents.add(editor.getDocument());
          editor.getDocument().addDocumentListener(new DocumentListener() {
            public void beforeDocumentChange(DocumentEvent e) { for (DocumentListener l : documentListeners) l.beforeDocumentChange(e); }
            public void documentChanged(DocumentEvent e) { for (DocumentListener l : documentListeners) l.documentChanged(e); }
          });
        }
      }
      editor.addFocusListener(new com.intellij.openapi.editor.ex.FocusChangeListener() {
        public void focusGained(Editor e) { for (com.intellij.openapi.editor.ex.FocusChangeListener l : focusListeners) l.focusGained(e); }
        public void focusLost(Editor e) { for (com.intellij.openapi.editor.ex.FocusChangeListener l : focusListeners) l.focusLost(e); }
      });
      editor.getCaretModel().addCaretListener(new CaretListener() {
        public void caretPositionChanged(CaretEvent e) { for (CaretListener l : caretListeners) l.caretPositionChanged(e); }
      });
      editor.getSelectionModel().addSelectionListener(e -> { for (SelectionListener l : selectionListeners) l.selectionChanged(e); });
      editor.getScrollingModel().addVisibleAreaListener(e -> { for (VisibleAreaListener l : visibleAreaListeners) l.visibleAreaChanged(e); });
    }

    public void addDocumentListener(DocumentListener listener) { documentListeners.add(listener); }
    public void addDocumentListener(DocumentListener listener, Disposable parent) { documentListeners.add(listener); Disposer.register(parent, () -> documentListeners.remove(listener)); }
    public void removeDocumentListener(DocumentListener listener) { documentListeners.remove(listener); }
    public void addCaretListener(CaretListener listener) { caretListeners.add(listener); }
    public void addCaretListener(CaretListener listener, Disposable parent) { caretListeners.add(listener); Disposer.register(parent, () -> caretListeners.remove(listener)); }
    public void removeCaretListener(CaretListener listener) { caretListeners.remove(listener); }
    public void addSelectionListener(SelectionListener listener) { selectionListeners.add(listener); }
    public void addSelectionListener(SelectionListener listener, Disposable parent) { selectionListeners.add(listener); Disposer.register(parent, () -> selectionListeners.remove(listener)); }
    public void removeSelectionListener(SelectionListener listener) { selectionListeners.remove(listener); }
    public void addVisibleAreaListener(VisibleAreaListener listener) { visibleAreaListeners.add(listener); }
    public void removeVisibleAreaListener(VisibleAreaListener listener) { visibleAreaListeners.remove(listener); }
  }
}
