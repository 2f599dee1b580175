// Stand-in for the host platform's file type lookup that would ask the user for unknown types; here unknown types stay unknown.
package com.intellij.openapi.fileTypes.ex;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileTypeChooser {
  /** The file's type, or null when no registered type takes its name. */
  public static FileType getKnownFileTypeOrAssociate(VirtualFile file, Project project) {
    FileType type = FileTypeManager.getInstance().getFileTypeByFile(file);
    return type == UnknownFileType.INSTANCE ? null : type;
  }
}
