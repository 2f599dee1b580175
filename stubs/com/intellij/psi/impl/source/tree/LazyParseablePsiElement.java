// Stand-in for the host platform's composite element whose text is parsed when first needed.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class LazyParseablePsiElement extends TreeElement {
  public LazyParseablePsiElement(IElementType type, CharSequence text) { super(type, text); }
}
