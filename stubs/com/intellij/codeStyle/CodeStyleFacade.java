// Stand-in for the host platform's code style facade: the project's indentation settings per file type.
package com.intellij.codeStyle;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class CodeStyleFacade {
  private static final Key<CodeStyleFacade> KEY = Key.create("CodeStyleFacade");
  private static final int DEFAULT_TAB_SIZE = 4;

  public static synchronized CodeStyleFacade getInstance(Project project) {
    CodeStyleFacade facade = project.getUserData(KEY);
    if (facade == null) project.putUserData(KEY, facade = new CodeStyleFacade());
    return facade;
  }

  public int getTabSize(FileType fileType) { return DEFAULT_TAB_SIZE; }
}
