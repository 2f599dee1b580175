// Stand-in for the host platform's default Search Everywhere classifier.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import java.awt.Component;
import javax.swing.JList;

/**
 * Classifier that recognises nothing: every method gives false or null.
 */
public class DefaultSearchEverywhereClassifier implements SearchEverywhereClassifier {
  @Override public boolean isClass(Object o) { return false; }
  @Override public boolean isSymbol(Object o) { return false; }
  @Override public VirtualFile getVirtualFile(Object o) { return null; }
  @Override public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) { return null; }
  @Override public GlobalSearchScope getProjectScope(Project project) { return null; }
}
