// Stand-in for the host platform's input validator of simple dialogs.
package com.intellij.openapi.ui;

public interface InputValidator {
  boolean checkInput(String inputString);
  boolean canClose(String inputString);
}
