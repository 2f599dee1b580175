// Stand-in for the host platform's type shown in the memory view.
package com.intellij.xdebugger.memory.ui;

public interface TypeInfo {
    String name();
}
