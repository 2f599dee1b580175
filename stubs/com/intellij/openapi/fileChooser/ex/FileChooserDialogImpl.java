// Stand-in for the host platform's file chooser dialog, a dialog around a JFileChooser.
package com.intellij.openapi.fileChooser.ex;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import java.io.File;
import java.util.List;

public class FileChooserDialogImpl extends DialogWrapper {
  protected final FileChooserDescriptor myChooserDescriptor;
  private final JFileChooser myChooser;
  private boolean myInitialized;

  public FileChooserDialogImpl(FileChooserDescriptor descriptor, Project project) {
    super(project, true);
    myChooserDescriptor = descriptor;
    myChooser = FileChooserFactory.createSwingChooser(descriptor, null);
    myChooser.setControlButtonsAreShown(false);
  }

  @Override protected JComponent createCenterPanel() { return myChooser; }

  /** Shows the dialog; the chosen selectable files, or none when cancelled. */
  public VirtualFile[] choose(Project project, VirtualFile... toSelect) {
    if (toSelect.length > 0 && toSelect[0] != null) myChooser.setSelectedFile(new File(toSelect[0].getPath()));
    // The dialog is built on first use, once subclasses have set up their fields.
    if (!myInitialized) {
      myInitialized = true;
      init();
      setTitle(myChooserDescriptor.getTitle());
    }
    show();
    if (!isOK()) return VirtualFile.EMPTY_ARRAY;
    List<VirtualFile> files = FileChooserFactory.chosen(myChooser, myChooserDescriptor);
    return files.toArray(VirtualFile.EMPTY_ARRAY);
  }
}
