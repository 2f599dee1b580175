// Stand-in for the host platform's local file system: one VirtualFile per java.io.File path.
package com.intellij.openapi.vfs;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  public static final String PROTOCOL_PREFIX = "file://";
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final Map<File, VirtualFile> files = new ConcurrentHashMap<>();

  public static LocalFileSystem getInstance() { return ourInstance; }

  public String getProtocol() { return PROTOCOL; }

  public VirtualFile findFileByIoFile(File file) {
    if (file == null || !file.exists()) return null;
    File absolute = file.getAbsoluteFile().toPath().normalize().toFile();
    return files.computeIfAbsent(absolute, f -> new VirtualFile(f) { });
  }

  public VirtualFile findFileByPath(String path) { return path == null ? null : findFileByIoFile(new File(path)); }

  public VirtualFile refreshAndFindFileByPath(String path) { return findFileByPath(path); }

  public VirtualFile refreshAndFindFileByIoFile(File file) { return findFileByIoFile(file); }

  public void refreshIoFiles(Collection<File> files) { }

  public void refreshIoFiles(Iterable<? extends File> files, boolean async, boolean recursive, Runnable onFinish) {
    if (onFinish != null) onFinish.run();
  }

  public void refreshFiles(Collection<VirtualFile> files) { }

  public void refresh(boolean asynchronous) { }
}
