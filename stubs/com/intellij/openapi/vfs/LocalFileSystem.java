// Stand-in for the host platform's local file system: one VirtualFile per java.io.File path, known files found again by their identity on disk, deletions watched.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.file.*;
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

  /** A file's identity on disk (device and inode, where the system has them), which a rename or move keeps; null for none. */
  public static Object fileKey(File file) {
    try {
      return java.nio.file.Files.readAttributes(file.toPath(), java.nio.file.attribute.BasicFileAttributes.class).fileKey();
    }
    catch (java.io.IOException e) {
      return null;
    }
  }

  /** The known file that now is [key] on disk (a file renamed or moved outside, which the stand-in sees without a refresh), or null. */
  public VirtualFile findFileByKey(Object key) {
    for (VirtualFile file : files.values()) if (key.equals(fileKey(file.getIoFile()))) return file;
    return null;
  }

  private WatchService watcher;

  /**
   * As the host's file watcher and refresh: a known file deleted from [file]'s folder (by the backend or anyone) and still missing a
   * moment later is found gone; one back at its path by then (another program replaced it) has merely changed.
   */
  public synchronized void watchFolderOf(VirtualFile file) {
    try {
      if (watcher == null) {
        watcher = FileSystems.getDefault().newWatchService();
        Thread thread = new Thread(this::findDeletedFilesGone, "Local file system watcher");
        thread.setDaemon(true);
        thread.start();
      }
      file.getIoFile().toPath().getParent().register(watcher, StandardWatchEventKinds.ENTRY_DELETE);
    }
    catch (IOException e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(LocalFileSystem.class).warn(e);
    }
  }

  private void findDeletedFilesGone() {
    try {
      while (true) {
        WatchKey key = watcher.take();
        Thread.sleep(50);
        for (WatchEvent<?> event : key.pollEvents()) {
          VirtualFile gone = event.context() == null ? null : files.get(((Path)key.watchable()).resolve((Path)event.context()).toFile());
          if (gone != null && !gone.isValid()) gone.foundGone();
        }
        key.reset();
      }
    }
    catch (InterruptedException ignored) { }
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
