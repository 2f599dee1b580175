// Stand-in for the host platform's structure view grouper.
package com.intellij.ide.util.treeView.smartTree;

public interface Grouper {
  String getName();
}
