// Stand-in for the host platform's virtual file manager: url forms and listeners.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();
  private final List<VirtualFileManagerListener> listeners = new CopyOnWriteArrayList<>();

  public static VirtualFileManager getInstance() { return ourInstance; }

  public static String constructUrl(String protocol, String path) { return protocol + "://" + path; }

  public static String extractPath(String url) {
    int i = url.indexOf("://");
    return i < 0 ? url : url.substring(i + 3);
  }

  /**
   * The protocol is ignored here: the platform picks the file system by it, while this stub always
   * uses the local one.
   */
  public VirtualFile findFileByUrl(String url) { return LocalFileSystem.getInstance().findFileByPath(extractPath(url)); }

  public VirtualFile refreshAndFindFileByUrl(String url) { return findFileByUrl(url); }

  public void addVirtualFileManagerListener(VirtualFileManagerListener listener) { listeners.add(listener); }

  public void addVirtualFileManagerListener(VirtualFileManagerListener listener, Disposable parent) {
    listeners.add(listener);
    Disposer.register(parent, () -> listeners.remove(listener));
  }

  public void removeVirtualFileManagerListener(VirtualFileManagerListener listener) { listeners.remove(listener); }

  public void syncRefresh() {
    for (VirtualFileManagerListener l : listeners) l.beforeRefreshStart(false);
    for (VirtualFileManagerListener l : listeners) l.afterRefreshFinish(false);
  }
}
