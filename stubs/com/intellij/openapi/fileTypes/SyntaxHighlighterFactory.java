// Stand-in for the host platform's syntax highlighter look-up: the syntaxHighlighter extension keyed by the file type's name.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class SyntaxHighlighterFactory {
  public static final String EP_NAME = "com.intellij.syntaxHighlighter";

  @SuppressWarnings("unchecked")
  public static SyntaxHighlighter getSyntaxHighlighter(FileType fileType, Project project, VirtualFile file) {
    for (Object o : Extensions.getExtensions(EP_NAME)) {
      if (o instanceof FileTypeExtensionPoint && fileType.getName().equals(((FileTypeExtensionPoint<?>)o).getKey()))
        return ((FileTypeExtensionPoint<SyntaxHighlighter>)o).getInstance();
    }
    return null;
  }
}
