// Stand-in for the host platform's element type that builds its own composite tree nodes.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface ICompositeElementType {
  ASTNode createCompositeNode();
}
