// Stand-in for the host platform's index of which files lie in a project's content roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectFileIndex {
  private final ProjectRootManager myManager;

  ProjectFileIndex(ProjectRootManager manager) { myManager = manager; }

  /** For a file index registered as the project's service in place of this one. */
  protected ProjectFileIndex(Project project) { this(ProjectRootManager.getInstance(project)); }

  public static ProjectFileIndex getInstance(Project project) { return ProjectRootManager.getInstance(project).getFileIndex(); }

  /** The innermost content root the file lies in, or null. */
  public VirtualFile getContentRootForFile(VirtualFile file, boolean honorExclusion) {
    VirtualFile best = null;
    for (VirtualFile root : myManager.getContentRoots()) {
      if (VfsUtilCore.isAncestor(root, file, false) && (best == null || VfsUtilCore.isAncestor(best, root, true))) best = root;
    }
    return best;
  }

  public VirtualFile getContentRootForFile(VirtualFile file) { return getContentRootForFile(file, true); }
  public boolean isInContent(VirtualFile file) { return getContentRootForFile(file) != null; }

  /** Hands the iterator each content file and folder under the content roots; false when it stopped. */
  public boolean iterateContent(ContentIterator iterator) {
    for (VirtualFile root : myManager.getContentRoots()) if (!iterateContentUnderDirectory(root, iterator)) return false;
    return true;
  }

  /** Hands the iterator each content file and folder under the folder, leaving out hidden ones; false when it stopped. */
  public boolean iterateContentUnderDirectory(VirtualFile dir, ContentIterator iterator) {
    if (isInContent(dir) && !iterator.processFile(dir)) return false;
    if (dir.isDirectory()) for (VirtualFile child : dir.getChildren()) if (!child.getName().startsWith(".") && !iterateContentUnderDirectory(child, iterator)) return false;
    return true;
  }
}
