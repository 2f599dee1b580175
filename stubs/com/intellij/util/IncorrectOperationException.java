// Stand-in for the host platform's failed-operation exception.
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
  public IncorrectOperationException() { }

  public IncorrectOperationException(String message) { super(message); }

  public IncorrectOperationException(String message, Throwable cause) { super(message, cause); }
}
