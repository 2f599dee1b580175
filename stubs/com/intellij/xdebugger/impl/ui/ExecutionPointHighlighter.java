// Stand-in for the host platform's execution point highlighter: opens the position in its editor, puts the caret there and marks the line.
package com.intellij.xdebugger.impl.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.impl.DocumentMarkupModel;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.ui.DebuggerColors;

public class ExecutionPointHighlighter {
    public interface HighlighterProvider {
        TextRange getHighlightRange();
    }

    private final Project myProject;
    private RangeHighlighter myHighlighter;

    public ExecutionPointHighlighter(Project project) { myProject = project; }

    /** Shows the position (null: none); a frame below the top one is marked in its own colour and without the execution line's icon. */
    public void show(XSourcePosition position, boolean notTopFrame, GutterIconRenderer renderer) {
        hide();
        Document document = position == null ? null : FileDocumentManager.getInstance().getDocument(position.getFile());
        if (document == null || position.getLine() >= document.getLineCount()) return;
        FileEditorManager.getInstance(myProject).openTextEditor(new OpenFileDescriptor(myProject, position.getFile(), position.getOffset()), false);
        myHighlighter = DocumentMarkupModel.forDocument(document, myProject, true).addLineHighlighter(position.getLine(), DebuggerColors.EXECUTION_LINE_HIGHLIGHTERLAYER,
            EditorColorsManager.getInstance().getGlobalScheme().getAttributes(notTopFrame ? DebuggerColors.NOT_TOP_FRAME_ATTRIBUTES : DebuggerColors.EXECUTIONPOINT_ATTRIBUTES));
        myHighlighter.setGutterIconRenderer(renderer);
    }

    public void hide() {
        if (myHighlighter != null) myHighlighter.dispose();
        myHighlighter = null;
    }
}
