// Stand-in for the host platform's listener of a debug session's state.
package com.intellij.xdebugger;

public interface XDebugSessionListener {
    default void sessionPaused() {}
    default void sessionResumed() {}
    default void sessionStopped() {}
    default void stackFrameChanged() {}
    /** The views are to be shown again (the values may have changed). */
    default void settingsChanged() {}
}
