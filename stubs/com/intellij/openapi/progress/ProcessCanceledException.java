// Stand-in for the host platform's "operation was cancelled" exception.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
  public ProcessCanceledException() { }
  public ProcessCanceledException(Throwable cause) { super(cause); }
}
