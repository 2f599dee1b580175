// Stand-in for the host platform's chooser of an element from a tree or list.
package com.intellij.ide.util;

import com.intellij.psi.PsiDirectory;

public interface TreeChooser<T> {
  T getSelected();
  void select(T element);
  void selectDirectory(PsiDirectory directory);
  void showDialog();
  void showPopup();
}
