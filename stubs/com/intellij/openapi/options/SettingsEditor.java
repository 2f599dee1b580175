// Stand-in for the host platform's settings editor: resets a form from settings and applies it back.
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> implements Disposable {
  private final List<SettingsEditorListener<Settings>> myListeners = new CopyOnWriteArrayList<>();
  private JComponent myComponent;
  private boolean myDisposed;

  protected abstract void resetEditorFrom(Settings s);
  protected abstract void applyEditorTo(Settings s) throws ConfigurationException;
  protected abstract JComponent createEditor();
  protected void disposeEditor() { }

  public final JComponent getComponent() {
    // Unlike the platform's SettingsEditor, no watcher is installed on the new component, so edits
    // in it fire no state change; only fireEditorStateChanged calls do.
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }

  public final void resetFrom(Settings s) { getComponent(); resetEditorFrom(s); }
  public final void applyTo(Settings s) throws ConfigurationException { getComponent(); applyEditorTo(s); }

  public void addSettingsEditorListener(SettingsEditorListener<Settings> listener) { myListeners.add(listener); }
  public void removeSettingsEditorListener(SettingsEditorListener<Settings> listener) { myListeners.remove(listener); }
  protected void fireEditorStateChanged() { for (SettingsEditorListener<Settings> l : myListeners) l.stateChanged(this); }

  @Override public final void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    disposeEditor();
    Disposer.dispose(this);
  }
}
