// Stand-in for the host platform's file view provider: a file's languages and element trees.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

public interface FileViewProvider extends UserDataHolder {
  PsiManager getManager();
  VirtualFile getVirtualFile();
  Document getDocument();
  CharSequence getContents();
  Language getBaseLanguage();
  Set<Language> getLanguages();
  PsiFile getPsi(Language target);
  FileType getFileType();
  long getModificationStamp();
  boolean isPhysical();
}
