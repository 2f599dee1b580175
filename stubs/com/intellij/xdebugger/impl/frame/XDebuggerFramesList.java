// Stand-in for the host platform's list of frames.
package com.intellij.xdebugger.impl.frame;

import java.awt.Color;

public class XDebuggerFramesList {
    public interface ItemWithCustomBackgroundColor {
        Color getBackgroundColor();
    }
}
