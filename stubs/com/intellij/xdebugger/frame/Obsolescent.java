// Stand-in for the host platform's obsolescence check of a callback.
package com.intellij.xdebugger.frame;

public interface Obsolescent {
    default boolean isObsolete() { return false; }
}
