// Stand-in for the host platform's provider of expression editors.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;

public abstract class XDebuggerEditorsProvider {
    public abstract FileType getFileType();
    public Document createDocument(Project project, String text, XSourcePosition sourcePosition, EvaluationMode mode) { return null; }
    public Document createDocument(Project project, XExpression expression, XSourcePosition sourcePosition, EvaluationMode mode) { return createDocument(project, expression.getExpression(), sourcePosition, mode); }
}
