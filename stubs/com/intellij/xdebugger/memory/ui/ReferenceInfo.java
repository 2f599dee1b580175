// Stand-in for the host platform's instance reference in the memory view.
package com.intellij.xdebugger.memory.ui;

public interface ReferenceInfo {
}
