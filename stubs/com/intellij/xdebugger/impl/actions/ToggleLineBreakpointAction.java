// Stand-in for the host platform's Toggle Line Breakpoint action: at the caret line of the editor in the data context, of the line
// breakpoint type (highest priority first) that can be put there.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import java.util.Arrays;
import java.util.Comparator;

public class ToggleLineBreakpointAction extends AnAction {
    /** The file and line of the caret, and the type that may have a breakpoint there; null where none may. */
    static Object[] caretLine(AnActionEvent e) {
        Project project = e.getProject();
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        if (project == null || editor == null) return null;
        VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
        if (file == null) return null;
        int line = editor.getDocument().getLineNumber(editor.getCaretModel().getOffset());
        XLineBreakpointType<?> type = bestTypeAt(file, line, project);
        return type == null ? null : new Object[]{file, line, type};
    }

    /** The line breakpoint type of the highest priority (the first registered among equals) that can be put at the file's line; null where none can. */
    public static XLineBreakpointType<?> bestTypeAt(VirtualFile file, int line, Project project) {
        XLineBreakpointType<?>[] types = XDebuggerUtil.getInstance().getLineBreakpointTypes();
        Arrays.sort(types, Comparator.comparingInt(t -> -t.getPriority()));
        for (XLineBreakpointType<?> type : types) if (type.canPutAt(file, line, project)) return type;
        return null;
    }

    /** The line breakpoint at the caret line, if there is one. */
    static XLineBreakpoint<?> breakpointAtCaret(AnActionEvent e) {
        Object[] at = caretLine(e);
        return at == null ? null : XDebuggerManager.getInstance(e.getProject()).getBreakpointManager().findBreakpointAtLine((XLineBreakpointType<?>) at[2], (VirtualFile) at[0], (Integer) at[1]);
    }

    public void update(AnActionEvent e) { e.getPresentation().setEnabled(caretLine(e) != null); }

    public void actionPerformed(AnActionEvent e) {
        Object[] at = caretLine(e);
        if (at != null) XDebuggerUtil.getInstance().toggleLineBreakpoint(e.getProject(), (XLineBreakpointType<?>) at[2], (VirtualFile) at[0], (Integer) at[1]);
    }
}
