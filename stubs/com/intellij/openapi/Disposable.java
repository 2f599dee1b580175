// Stand-in for the host platform's disposable contract.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
