// Stand-in for the host platform's file chooser dialog, over JFileChooser.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import java.io.File;
import java.util.List;
import javax.swing.JFileChooser;

public class FileChooser {
  /**
   * The project is ignored here, and the dialog has no parent window.
   */
  public static void chooseFiles(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect, Consumer<List<VirtualFile>> callback) {
    JFileChooser chooser = FileChooserFactory.createSwingChooser(descriptor, toSelect == null ? null : new File(toSelect.getPath()));
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
    List<VirtualFile> files = FileChooserFactory.chosen(chooser, descriptor);
    if (!files.isEmpty()) callback.consume(files);
  }

  public static void chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect, Consumer<VirtualFile> callback) {
    chooseFiles(descriptor, project, toSelect, files -> callback.consume(files.get(0)));
  }
}
