// Stand-in for the host platform's Search Everywhere classifier extension point.
package com.intellij.ide.actions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import java.awt.Component;
import javax.swing.JList;

/**
 * Extension point whose implementations classify Search Everywhere results and render them.
 */
public interface SearchEverywhereClassifier {
  ExtensionPointName<SearchEverywhereClassifier> EP_NAME = ExtensionPointName.create("com.intellij.searchEverywhereClassifier");

  boolean isClass(Object o);
  boolean isSymbol(Object o);
  VirtualFile getVirtualFile(Object o);
  Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus);
  GlobalSearchScope getProjectScope(Project project);
}
