// Stand-in for the host platform's reading of a file list from a transfer.
package com.intellij.ide.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileCopyPasteUtil {
  private FileCopyPasteUtil() { }

  /** The files of a transfer that carries a file list; null when it carries none. */
  public static List<File> getFileList(Transferable transferable) {
    if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return null;
    try {
      List<File> result = new ArrayList<>();
      for (Object o : (List<?>)transferable.getTransferData(DataFlavor.javaFileListFlavor)) if (o instanceof File) result.add((File)o);
      return result;
    }
    catch (Exception e) {
      return null;
    }
  }
}
