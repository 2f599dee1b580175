// Stand-in for the host platform's directory element over a virtual directory.
package com.intellij.psi.impl.file;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and finds children straight from the virtual directory through the manager, and offers no
 * write operations such as creating or deleting files, unlike the platform's directory.
 */
public class PsiDirectoryImpl extends UserDataHolderBase implements PsiDirectory {
  private final PsiManager manager;
  private final VirtualFile file;

  public PsiDirectoryImpl(PsiManager manager, VirtualFile file) { this.manager = manager; this.file = file; }

  public Project getProject() { return manager.getProject(); }
  public PsiManager getManager() { return manager; }
  public Language getLanguage() { return Language.ANY; }
  public String getName() { return file.getName(); }
  public VirtualFile getVirtualFile() { return file; }
  public PsiDirectory getParent() { return getParentDirectory(); }
  public PsiFile getContainingFile() { return null; }
  public PsiDirectory getParentDirectory() { VirtualFile p = file.getParent(); return p == null ? null : manager.findDirectory(p); }
  public boolean isValid() { return file.isValid(); }

  /**
   * Unlike the platform, which skips children that findDirectory gives no directory for, this stub
   * keeps such null entries in the array.
   */
  public PsiDirectory[] getSubdirectories() {
    List<PsiDirectory> result = new ArrayList<>();
    for (VirtualFile c : file.getChildren()) if (c.isDirectory()) result.add(manager.findDirectory(c));
    return result.toArray(PsiDirectory.EMPTY_ARRAY);
  }

  public PsiFile[] getFiles() {
    List<PsiFile> result = new ArrayList<>();
    for (VirtualFile c : file.getChildren()) if (!c.isDirectory()) { PsiFile f = manager.findFile(c); if (f != null) result.add(f); }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }

  public PsiFile findFile(String name) { VirtualFile c = file.findChild(name); return c == null || c.isDirectory() ? null : manager.findFile(c); }
  public PsiDirectory findSubdirectory(String name) { VirtualFile c = file.findChild(name); return c == null || !c.isDirectory() ? null : manager.findDirectory(c); }
  public void accept(PsiElementVisitor visitor) { visitor.visitDirectory(this); }
  public boolean equals(Object o) { return o instanceof PsiDirectoryImpl && ((PsiDirectoryImpl)o).file.equals(file); }
  public int hashCode() { return file.hashCode(); }
  public String toString() { return "PsiDirectory:" + file.getPath(); }
}
