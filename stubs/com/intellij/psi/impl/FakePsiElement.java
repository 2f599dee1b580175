// Stand-in for the host platform's element that stands for something outside the element tree.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.pom.Navigatable;
import javax.swing.Icon;

/**
 * Navigation does nothing here and canNavigate reports false, while the platform's element
 * navigates to its source when it can.
 */
public abstract class FakePsiElement extends PsiElementBase implements Navigatable, NavigationItem, ItemPresentation {
  public Language getLanguage() { return Language.ANY; }
  public TextRange getTextRange() { return null; }
  public String getName() { return null; }
  public String getPresentableText() { return getName(); }
  public String getLocationString() { return null; }
  public Icon getIcon(boolean open) { return null; }
  public ItemPresentation getPresentation() { return this; }
  public void navigate(boolean requestFocus) { }
  public boolean canNavigate() { return false; }
  public boolean canNavigateToSource() { return false; }
  public boolean isWritable() { return false; }
  public boolean isPhysical() { return false; }
}
