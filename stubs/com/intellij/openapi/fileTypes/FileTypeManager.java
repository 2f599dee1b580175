// Stand-in for the host platform's file type registry: extensions to file types, filled from the fileTypeFactory extensions.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Without an application, a shared fallback instance knows only plain text and loads no factories;
 * otherwise the factories run once, on the first getInstance.
 */
public class FileTypeManager {
  private static FileTypeManager fallback;
  private final Map<String, FileType> byExtension = new LinkedHashMap<>();
  private final Set<FileType> fileTypes = new LinkedHashSet<>();
  private boolean factoriesLoaded;

  public FileTypeManager() {
    register(PlainTextFileType.INSTANCE, "txt;text;log");
  }

  public static FileTypeManager getInstance() {
    FileTypeManager m = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(FileTypeManager.class);
    if (m == null) {
      synchronized (FileTypeManager.class) {
        if (fallback == null) fallback = new FileTypeManager();
        m = fallback;
      }
    }
    m.loadFactories();
    return m;
  }

  private synchronized void loadFactories() {
    if (factoriesLoaded || ApplicationManager.getApplication() == null) return;
    factoriesLoaded = true;
    FileTypeConsumer consumer = new FileTypeConsumer() {
      public void consume(FileType fileType) { register(fileType, fileType.getDefaultExtension()); }
      public void consume(FileType fileType, String extensions) { register(fileType, extensions); }
    };
    for (FileTypeFactory factory : FileTypeFactory.FILE_TYPE_FACTORY_EP.getExtensions()) factory.createFileTypes(consumer);
  }

  public synchronized void register(FileType fileType, String semicolonDelimitedExtensions) {
    fileTypes.add(fileType);
    for (String ext : semicolonDelimitedExtensions.split(FileTypeConsumer.EXTENSION_DELIMITER)) {
      if (!ext.isBlank()) byExtension.put(ext.trim().toLowerCase(Locale.ROOT), fileType);
    }
  }

  public synchronized FileType getFileTypeByExtension(String extension) {
    FileType t = byExtension.get(extension.toLowerCase(Locale.ROOT));
    return t != null ? t : UnknownFileType.INSTANCE;
  }

  /**
   * Only the text after the last dot counts; the host can also match whole file names.
   */
  public FileType getFileTypeByFileName(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? UnknownFileType.INSTANCE : getFileTypeByExtension(fileName.substring(dot + 1));
  }

  public FileType getFileTypeByFile(VirtualFile file) { return getFileTypeByFileName(file.getName()); }

  public synchronized FileType[] getRegisteredFileTypes() { return fileTypes.toArray(FileType.EMPTY_ARRAY); }

  public synchronized FileType findFileTypeByName(String name) {
    for (FileType t : fileTypes) if (t.getName().equals(name)) return t;
    return null;
  }

  public synchronized void associateExtension(FileType type, String extension) { register(type, extension); }
}
