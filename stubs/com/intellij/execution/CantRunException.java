// Stand-in for the host platform's "cannot run" execution failure.
package com.intellij.execution;

public class CantRunException extends ExecutionException {
  public CantRunException(String message) { super(message); }
  public CantRunException(String message, Throwable cause) { super(message, cause); }
}
