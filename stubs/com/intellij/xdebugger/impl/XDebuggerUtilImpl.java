// Stand-in for the host platform's debugger utilities implementation.
package com.intellij.xdebugger.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointUtil;
import java.util.ArrayList;
import java.util.List;

public class XDebuggerUtilImpl extends XDebuggerUtil {
    public XSourcePosition createPosition(VirtualFile file, int line) { return XSourcePositionImpl.create(file, line); }
    public XSourcePosition createPositionByOffset(VirtualFile file, int offset) { return XSourcePositionImpl.createByOffset(file, offset); }

    public XExpression createExpression(String text, Language language, String custom, EvaluationMode mode) {
        return new XExpression() {
            public String getExpression() { return text; }
            public Language getLanguage() { return language; }
            public String getCustomInfo() { return custom; }
            public EvaluationMode getMode() { return mode; }
        };
    }

    public XLineBreakpointType<?>[] getLineBreakpointTypes() {
        List<XLineBreakpointType<?>> result = new ArrayList<>();
        for (Object type : XBreakpointUtil.breakpointTypes()) {
            if (type instanceof XLineBreakpointType) result.add((XLineBreakpointType<?>) type);
        }
        return result.toArray(new XLineBreakpointType<?>[0]);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void toggleLineBreakpoint(Project project, XLineBreakpointType<?> type, VirtualFile file, int line) {
        com.intellij.xdebugger.breakpoints.XBreakpointManager manager = com.intellij.xdebugger.XDebuggerManager.getInstance(project).getBreakpointManager();
        com.intellij.xdebugger.breakpoints.XLineBreakpoint<?> breakpoint = manager.findBreakpointAtLine(type, file, line);
        if (breakpoint != null) { manager.removeBreakpoint(breakpoint); return; }
        manager.addLineBreakpoint((XLineBreakpointType) type, file.getUrl(), line, type.createBreakpointProperties(file, line));
    }

    public static XSourcePosition getCaretPosition(Project project, DataContext context) {
        // The project argument is ignored here, whereas the platform's version uses it to fall
        // back to the project's selected text editor when the context holds none.
        Editor editor = CommonDataKeys.EDITOR.getData(context);
        if (editor == null) return null;
        VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
        return XSourcePositionImpl.createByOffset(file, editor.getCaretModel().getOffset());
    }
}
