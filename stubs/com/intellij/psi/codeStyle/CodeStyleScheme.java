// Stand-in for the host platform's named code style scheme.
package com.intellij.psi.codeStyle;

public interface CodeStyleScheme {
  String getName();
  CodeStyleSettings getCodeStyleSettings();
}
