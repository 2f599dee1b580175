// Stand-in for the host platform's virtual file helpers.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

public class VfsUtil extends VfsUtilCore {
  public static VirtualFile findFileByIoFile(File file, boolean refreshIfNeeded) { return LocalFileSystem.getInstance().findFileByIoFile(file); }

  /**
   * Only file URLs resolve here and others, such as jar URLs, give null, while the platform finds
   * those through its other file systems.
   */
  public static VirtualFile findFileByURL(URL url) {
    return "file".equals(url.getProtocol()) ? LocalFileSystem.getInstance().findFileByPath(url.getPath()) : null;
  }

  public static VirtualFile getUserHomeDir() { return LocalFileSystem.getInstance().findFileByPath(System.getProperty("user.home")); }

  public static VirtualFile[] getChildren(VirtualFile dir) { return dir.getChildren(); }

  public static VirtualFile copy(Object requestor, VirtualFile file, VirtualFile toDir) throws IOException {
    File target = new File(toDir.getIoFile(), file.getName());
    if (file.isDirectory()) com.intellij.openapi.util.io.FileUtil.copyDir(file.getIoFile(), target);
    else Files.copy(file.getIoFile().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return LocalFileSystem.getInstance().findFileByIoFile(target);
  }

  public static VirtualFile createDirectoryIfMissing(String path) {
    new File(path).mkdirs();
    return LocalFileSystem.getInstance().findFileByPath(path);
  }

  public static void saveText(VirtualFile file, String text) throws IOException { file.setBinaryContent(text.getBytes(file.getCharset())); }
}
