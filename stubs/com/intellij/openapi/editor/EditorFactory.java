// Stand-in for the host platform's editor factory: creates, tracks and releases editors.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.editor.event.EditorFactoryListener;
import com.intellij.openapi.editor.impl.EditorFactoryImpl;
import com.intellij.openapi.project.Project;

public abstract class EditorFactory {
  private static EditorFactory fallback;

  /**
   * With no running application, this stub builds one shared EditorFactoryImpl on first call and
   * returns it afterwards, where the platform only looks the factory up from the application.
   */
  public static EditorFactory getInstance() {
    EditorFactory f = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(EditorFactory.class);
    if (f != null) return f;
    synchronized (EditorFactory.class) {
      if (fallback == null) fallback = new EditorFactoryImpl();
      return fallback;
    }
  }

  public abstract Document createDocument(CharSequence text);
  public abstract Editor createEditor(Document document);
  public abstract Editor createEditor(Document document, Project project);
  public abstract Editor createEditor(Document document, Project project, EditorKind kind);
  public abstract Editor createViewer(Document document);
  public abstract Editor createViewer(Document document, Project project);
  public abstract Editor createViewer(Document document, Project project, EditorKind kind);
  public abstract void releaseEditor(Editor editor);
  public abstract Editor[] getAllEditors();
  public abstract Editor[] getEditors(Document document);
  public abstract Editor[] getEditors(Document document, Project project);
  public abstract void addEditorFactoryListener(EditorFactoryListener listener);
  public abstract void addEditorFactoryListener(EditorFactoryListener listener, Disposable parentDisposable);
  public abstract void removeEditorFactoryListener(EditorFactoryListener listener);
  public abstract EditorEventMulticaster getEventMulticaster();
  public void refreshAllEditors() { }
}
