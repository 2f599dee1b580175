// Stand-in for the host platform's description of what a file chooser may pick.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

public class FileChooserDescriptor extends com.intellij.openapi.util.UserDataHolderBase {
  private final boolean myChooseFiles, myChooseFolders, myChooseJars, myChooseJarsAsFiles, myChooseJarContents, myChooseMultiple;
  private Condition<VirtualFile> myFileFilter;
  private String myTitle = "Select Path";
  private String myDescription;
  private boolean myShowHiddenFiles;

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
    myChooseJars = chooseJars;
    myChooseJarsAsFiles = chooseJarsAsFiles;
    myChooseJarContents = chooseJarContents;
    myChooseMultiple = chooseMultiple;
  }

  public boolean isChooseFiles() { return myChooseFiles; }
  public boolean isChooseFolders() { return myChooseFolders; }
  public boolean isChooseMultiple() { return myChooseMultiple; }
  public String getTitle() { return myTitle; }
  public String getDescription() { return myDescription; }
  public boolean isShowHiddenFiles() { return myShowHiddenFiles; }

  public FileChooserDescriptor withFileFilter(Condition<VirtualFile> filter) { myFileFilter = filter; return this; }
  public FileChooserDescriptor withTitle(String title) { myTitle = title; return this; }
  public FileChooserDescriptor withDescription(String description) { myDescription = description; return this; }
  public FileChooserDescriptor withShowHiddenFiles(boolean showHidden) { myShowHiddenFiles = showHidden; return this; }
  public void setTitle(String title) { myTitle = title; }
  public void setDescription(String description) { myDescription = description; }

  /** Whether a chooser lists the file: a folder, or a file it can pick; a hidden one only where hidden files are shown. */
  public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
    if (file == null || !showHiddenFiles && file.getName().startsWith(".")) return false;
    return file.isDirectory() || isFileSelectable(file);
  }

  /**
   * The jar flags play no part here: a jar is picked as a plain file, under the file flag and
   * filter, unlike the platform.
   */
  public boolean isFileSelectable(VirtualFile file) {
    if (file == null) return false;
    if (file.isDirectory()) return myChooseFolders;
    return myChooseFiles && (myFileFilter == null || myFileFilter.value(file));
  }
}
