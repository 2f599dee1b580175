// Stand-in for the host platform's root node of a file's syntax tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class FileElement extends TreeElement {
  public FileElement(IElementType type, CharSequence text) { super(type, text); }
}
