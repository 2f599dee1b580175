// Stand-in for the host platform's leaf element that keeps its own text.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class OwnBufferLeafPsiElement extends TreeElement {
  public OwnBufferLeafPsiElement(IElementType type, CharSequence text) { super(type, text); }
}
