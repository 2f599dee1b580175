// Stand-in for the host platform's single-language view provider: one plain file element per file.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiPlainTextFileImpl;

import java.util.Set;

/**
 * Takes one language from the file type, or plain text when the type has no language, and makes at
 * most one PsiPlainTextFileImpl, only for that exact language, where the platform builds the
 * language's parsed file.
 */
public class SingleRootFileViewProvider extends UserDataHolderBase implements FileViewProvider {
  private final PsiManager manager;
  private final VirtualFile file;
  private final FileType fileType;
  private final Language language;
  private PsiFile psi;

  public SingleRootFileViewProvider(PsiManager manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
    this.fileType = FileTypeManager.getInstance().getFileTypeByFile(file);
    this.language = fileType instanceof LanguageFileType ? ((LanguageFileType)fileType).getLanguage() : PlainTextLanguage.INSTANCE;
  }

  public PsiManager getManager() { return manager; }
  public VirtualFile getVirtualFile() { return file; }
  public Document getDocument() { return FileDocumentManager.getInstance().getDocument(file); }
  public CharSequence getContents() { Document d = getDocument(); return d == null ? "" : d.getImmutableCharSequence(); }
  public Language getBaseLanguage() { return language; }
  public Set<Language> getLanguages() { return Set.of(language); }
  public FileType getFileType() { return fileType; }
  public long getModificationStamp() { Document d = getDocument(); return d == null ? 0 : d.getModificationStamp(); }
  public boolean isPhysical() { return true; }

  public synchronized PsiFile getPsi(Language target) {
    if (target != language) return null;
    if (psi == null) psi = new PsiPlainTextFileImpl(this);
    return psi;
  }
}
