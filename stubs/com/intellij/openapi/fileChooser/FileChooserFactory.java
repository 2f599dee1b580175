// Stand-in for the host platform's factory of file chooser dialogs, over JFileChooser.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class FileChooserFactory {
  private static final FileChooserFactory ourInstance = new FileChooserFactory();

  public static FileChooserFactory getInstance() { return ourInstance; }

  /**
   * The project is ignored here, and each call of choose opens a new Swing dialog over parent.
   */
  public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
    return (p, toSelect) -> {
      JFileChooser chooser = createSwingChooser(descriptor, toSelect.length > 0 && toSelect[0] != null ? new File(toSelect[0].getPath()) : null);
      if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return VirtualFile.EMPTY_ARRAY;
      return chosen(chooser, descriptor).toArray(VirtualFile.EMPTY_ARRAY);
    };
  }

  /** A Swing chooser for the descriptor at [current]: it lists the folders and files the descriptor shows, and approves only files it can pick. */
  public static JFileChooser createSwingChooser(FileChooserDescriptor descriptor, File current) {
    JFileChooser chooser = new JFileChooser(current) {
      @Override public void approveSelection() {
        File[] selected = isMultiSelectionEnabled() ? getSelectedFiles() : new File[]{getSelectedFile()};
        if (chosen(this, descriptor).size() == Arrays.stream(selected).filter(Objects::nonNull).count()) super.approveSelection();
      }
    };
    chooser.setDialogTitle(descriptor.getTitle());
    chooser.setMultiSelectionEnabled(descriptor.isChooseMultiple());
    chooser.setFileHidingEnabled(!descriptor.isShowHiddenFiles());
    chooser.setFileSelectionMode(descriptor.isChooseFiles() && descriptor.isChooseFolders() ? JFileChooser.FILES_AND_DIRECTORIES
                                 : descriptor.isChooseFolders() ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setFileFilter(new FileFilter() {
      @Override public boolean accept(File f) { return descriptor.isFileVisible(LocalFileSystem.getInstance().findFileByIoFile(f), descriptor.isShowHiddenFiles()); }
      @Override public String getDescription() { return descriptor.getTitle(); }
    });
    return chooser;
  }

  /** The files chosen in the Swing chooser that the descriptor can pick. */
  public static List<VirtualFile> chosen(JFileChooser chooser, FileChooserDescriptor descriptor) {
    File[] selected = descriptor.isChooseMultiple() ? chooser.getSelectedFiles() : new File[]{chooser.getSelectedFile()};
    List<VirtualFile> files = new ArrayList<>();
    for (File f : selected) {
      VirtualFile file = f == null ? null : LocalFileSystem.getInstance().findFileByIoFile(f);
      if (file != null && descriptor.isFileSelectable(file)) files.add(file);
    }
    return files;
  }
}
