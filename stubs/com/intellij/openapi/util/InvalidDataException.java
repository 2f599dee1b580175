// Stand-in for the host platform's invalid-data exception.
package com.intellij.openapi.util;

public class InvalidDataException extends RuntimeException {
  public InvalidDataException() { }

  public InvalidDataException(String message) { super(message); }

  public InvalidDataException(String message, Throwable cause) { super(message, cause); }
}
