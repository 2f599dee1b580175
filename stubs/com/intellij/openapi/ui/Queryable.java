// Stand-in for the host platform's test-printing contract of tree nodes.
package com.intellij.openapi.ui;

public interface Queryable {
  class PrintInfo {
    public PrintInfo() { }
  }
}
