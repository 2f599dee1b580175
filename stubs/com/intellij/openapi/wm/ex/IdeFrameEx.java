// Stand-in for the host platform's main frame with full-screen state.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.IdeFrame;

public interface IdeFrameEx extends IdeFrame {
  boolean isInFullScreen();
}
