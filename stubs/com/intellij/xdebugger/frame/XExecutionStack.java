// Stand-in for the host platform's debugger thread stack.
package com.intellij.xdebugger.frame;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import java.util.List;
import javax.swing.Icon;

public abstract class XExecutionStack {
    private final String myDisplayName;
    private final Icon myIcon;

    protected XExecutionStack(String displayName) { this(displayName, null); }
    protected XExecutionStack(String displayName, Icon icon) { myDisplayName = displayName; myIcon = icon; }
    public final String getDisplayName() { return myDisplayName; }
    public final Icon getIcon() { return myIcon; }
    public GutterIconRenderer getExecutionLineIconRenderer() { return null; }
    public abstract XStackFrame getTopFrame();
    public abstract void computeStackFrames(int firstFrameIndex, XStackFrameContainer container);

    public interface XStackFrameContainer extends Obsolescent, XValueCallback {
        void addStackFrames(List<? extends XStackFrame> stackFrames, boolean last);
    }
}
