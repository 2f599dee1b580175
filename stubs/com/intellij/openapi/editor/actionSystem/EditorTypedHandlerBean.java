// Stand-in for the host platform's editorTypedHandler (raw typing handler) extension bean.
package com.intellij.openapi.editor.actionSystem;

public class EditorTypedHandlerBean {
  public String implementationClass;
}
