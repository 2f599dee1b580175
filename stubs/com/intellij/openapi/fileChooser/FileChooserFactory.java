// Stand-in for the host platform's factory of file chooser dialogs, over JFileChooser.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JFileChooser;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooserFactory {
  private static final FileChooserFactory ourInstance = new FileChooserFactory();

  public static FileChooserFactory getInstance() { return ourInstance; }

  public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
    return (p, toSelect) -> {
      JFileChooser chooser = new JFileChooser(toSelect.length > 0 && toSelect[0] != null ? new File(toSelect[0].getPath()) : null);
      chooser.setDialogTitle(descriptor.getTitle());
      chooser.setMultiSelectionEnabled(descriptor.isChooseMultiple());
      chooser.setFileHidingEnabled(!descriptor.isShowHiddenFiles());
      chooser.setFileSelectionMode(descriptor.isChooseFiles() && descriptor.isChooseFolders() ? JFileChooser.FILES_AND_DIRECTORIES
                                   : descriptor.isChooseFolders() ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
      if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return VirtualFile.EMPTY_ARRAY;
      File[] selected = descriptor.isChooseMultiple() ? chooser.getSelectedFiles() : new File[]{chooser.getSelectedFile()};
      List<VirtualFile> files = new ArrayList<>();
      for (File f : selected) {
        VirtualFile file = f == null ? null : LocalFileSystem.getInstance().findFileByIoFile(f);
        if (file != null && descriptor.isFileSelectable(file)) files.add(file);
      }
      return files.toArray(VirtualFile.EMPTY_ARRAY);
    };
  }
}
