// Stand-in for the host platform's file template: a name, an extension and the template text.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  String getName();
  String getExtension();
  String getText();
}
