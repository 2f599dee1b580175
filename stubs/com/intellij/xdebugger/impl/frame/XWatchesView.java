// Stand-in for the host platform's watches view.
package com.intellij.xdebugger.impl.frame;

public interface XWatchesView {
}
