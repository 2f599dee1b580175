// Stand-in for the host platform's handler with an action title.
package com.intellij.ide;

public interface TitledHandler {
  String getActionTitle();
}
