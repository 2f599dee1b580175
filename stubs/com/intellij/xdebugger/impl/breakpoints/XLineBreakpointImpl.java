// Stand-in for the host platform's line breakpoint implementation: marked on its line with its icon in the gutter.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.impl.DocumentMarkupModel;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.impl.XSourcePositionImpl;
import com.intellij.xdebugger.ui.DebuggerColors;
import javax.swing.Icon;

public class XLineBreakpointImpl<P extends XBreakpointProperties> extends XBreakpointBase<P> implements XLineBreakpoint<P> {
    private final XLineBreakpointType<P> myLineType;
    private final String myFileUrl;
    private final int myLine;
    private RangeHighlighter myHighlighter;

    public XLineBreakpointImpl(XBreakpointManagerImpl manager, XLineBreakpointType<P> type, String fileUrl, int line, P properties) {
        super(manager, type, properties);
        myLineType = type; myFileUrl = fileUrl; myLine = line;
    }
    public XLineBreakpointType<P> getType() { return myLineType; }
    public int getLine() { return myLine; }
    public String getFileUrl() { return myFileUrl; }
    /**
     * A line breakpoint is never temporary in this stub, unlike the platform's, which keeps a
     * temporary flag that can be set.
     */
    public boolean isTemporary() { return false; }
    public String getPresentableFilePath() {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(myFileUrl);
        return file != null ? file.getPath() : myFileUrl;
    }
    public XSourcePosition getSourcePosition() { return XSourcePositionImpl.create(VirtualFileManager.getInstance().findFileByUrl(myFileUrl), myLine); }

    void updateUI() {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(myFileUrl);
        Document document = file == null ? null : FileDocumentManager.getInstance().getDocument(file);
        dispose();
        if (document == null || myLine >= document.getLineCount()) return;
        myHighlighter = DocumentMarkupModel.forDocument(document, myManager.myProject, true).addLineHighlighter(myLine, DebuggerColors.BREAKPOINT_HIGHLIGHTER_LAYER,
            isEnabled() ? EditorColorsManager.getInstance().getGlobalScheme().getAttributes(DebuggerColors.BREAKPOINT_ATTRIBUTES) : null);
        myHighlighter.setGutterIconRenderer(new BreakpointGutterIconRenderer());
    }

    private final class BreakpointGutterIconRenderer extends GutterIconRenderer {
        private XLineBreakpointImpl<?> breakpoint() { return XLineBreakpointImpl.this; }
        public Icon getIcon() { return isEnabled() ? myLineType.getEnabledIcon() : myLineType.getDisabledIcon(); }
        public String getTooltipText() { return myLineType.getDisplayText(XLineBreakpointImpl.this); }
        /** A click on the mark removes the breakpoint. */
        public AnAction getClickAction() {
            return new AnAction() { public void actionPerformed(AnActionEvent e) { myManager.removeBreakpoint(XLineBreakpointImpl.this); } };
        }
        public boolean equals(Object obj) { return obj instanceof XLineBreakpointImpl.BreakpointGutterIconRenderer && ((XLineBreakpointImpl<?>.BreakpointGutterIconRenderer) obj).breakpoint() == breakpoint(); }
        public int hashCode() { return breakpoint().hashCode(); }
    }
    void dispose() {
        if (myHighlighter != null) myHighlighter.dispose();
        myHighlighter = null;
    }
}
