// Stand-in for the host platform's banners above the editors of a project, made by providers.
package com.intellij.ui;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class EditorNotifications {
  public abstract static class Provider<T extends JComponent> {
    public abstract Key<T> getKey();
    public abstract T createNotificationPanel(VirtualFile file, FileEditor fileEditor);
  }

  private static final Map<Project, EditorNotifications> ourInstances = new WeakHashMap<>();
  private final List<Provider<?>> myProviders = new ArrayList<>();
  private final Map<FileEditor, VirtualFile> myEditors = new WeakHashMap<>();

  public static synchronized EditorNotifications getInstance(Project project) { return ourInstances.computeIfAbsent(project, p -> new EditorNotifications()); }

  public void addProvider(Provider<?> provider) { myProviders.add(provider); }
  /** Remembers a shown editor so updates can rebuild its banners. */
  public void editorOpened(VirtualFile file, FileEditor editor) { myEditors.put(editor, file); updateNotifications(file); }

  /** Asks every provider again for the banners of the file's editors. */
  public void updateNotifications(VirtualFile file) {
    for (Map.Entry<FileEditor, VirtualFile> e : new ArrayList<>(myEditors.entrySet())) {
      if (!e.getValue().equals(file)) continue;
      for (Provider<?> provider : myProviders) {
        JComponent panel = provider.createNotificationPanel(file, e.getKey());
        // The panel is only stored under the provider's key, null included, and nothing puts it on
        // screen; the platform shows it above the editor and builds it off the calling thread.
        e.getKey().putUserData(castKey(provider.getKey()), panel);
      }
    }
  }
  public void updateAllNotifications() { for (VirtualFile file : new ArrayList<>(myEditors.values())) updateNotifications(file); }
  @SuppressWarnings("unchecked") private static Key<JComponent> castKey(Key<?> key) { return (Key<JComponent>)key; }
}
