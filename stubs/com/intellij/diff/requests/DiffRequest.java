// Stand-in for the host platform's diff request.
package com.intellij.diff.requests;

public abstract class DiffRequest {
  public abstract String getTitle();
}
