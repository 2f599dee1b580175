// Stand-in for the host platform's helper that picks the one directory of a view, asking when there are several.
package com.intellij.ide.util;

import com.intellij.ide.IdeView;
import com.intellij.psi.PsiDirectory;

import javax.swing.JOptionPane;

public class DirectoryChooserUtil {
  public static PsiDirectory getOrChooseDirectory(IdeView view) {
    PsiDirectory[] dirs = view.getDirectories();
    if (dirs.length == 0) return null;
    if (dirs.length == 1) return dirs[0];
    String[] paths = new String[dirs.length];
    for (int i = 0; i < dirs.length; i++) paths[i] = dirs[i].getVirtualFile().getPath();
    Object chosen = JOptionPane.showInputDialog(null, "Choose a directory", "Choose Directory", JOptionPane.QUESTION_MESSAGE, null, paths, paths[0]);
    for (int i = 0; i < dirs.length; i++) if (paths[i].equals(chosen)) return dirs[i];
    return null;
  }
}
