// Stand-in for the host platform's editorActionHandler extension bean.
package com.intellij.openapi.editor.actionSystem;

public class EditorActionHandlerBean {
  public String action;
  public String implementationClass;
}
