// Stand-in for the host platform's virtual file helpers.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) {
      if (f.equals(ancestor)) return true;
    }
    return false;
  }

  public static File virtualToIoFile(VirtualFile file) { return file.getIoFile(); }

  /**
   * Decodes as UTF-8 whatever the file's charset, where the host decodes with the file's own
   * charset.
   */
  public static String loadText(VirtualFile file) throws IOException { return new String(file.contentsToByteArray(), StandardCharsets.UTF_8); }

  public static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
    if (!isAncestor(ancestor, file, false)) return null;
    String rel = ancestor.getIoFile().toPath().relativize(file.getIoFile().toPath()).toString();
    return rel.replace(File.separatorChar, separator);
  }
}
