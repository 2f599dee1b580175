// Stand-in for the host platform's element base class.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;

/**
 * Without a parent, getProject throws IllegalStateException, not the platform's invalid-element
 * exception.
 */
public abstract class PsiElementBase extends UserDataHolderBase implements PsiElement {
  public Project getProject() {
    PsiElement parent = getParent();
    if (parent == null) throw new IllegalStateException("Element without parent: " + this);
    return parent.getProject();
  }
}
