// Stand-in for the host platform's diff content.
package com.intellij.diff.contents;

public interface DiffContent {
  String getText();
}
