// Stand-in for the host platform's SDK.
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();
  String getHomePath();
}
