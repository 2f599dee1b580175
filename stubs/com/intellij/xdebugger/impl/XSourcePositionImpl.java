// Stand-in for the host platform's source position over a file, line and offset.
package com.intellij.xdebugger.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.xdebugger.XSourcePosition;

public class XSourcePositionImpl implements XSourcePosition {
    private final VirtualFile myFile;
    private final int myLine;
    private final int myOffset;

    private XSourcePositionImpl(VirtualFile file, int line, int offset) { myFile = file; myLine = line; myOffset = offset; }

    public static XSourcePositionImpl create(VirtualFile file, int line) {
        if (file == null || line < 0) return null;
        Document document = FileDocumentManager.getInstance().getDocument(file);
        int offset = document != null && line < document.getLineCount() ? document.getLineStartOffset(line) : 0;
        return new XSourcePositionImpl(file, line, offset);
    }

    public static XSourcePositionImpl createByOffset(VirtualFile file, int offset) {
        if (file == null || offset < 0) return null;
        Document document = FileDocumentManager.getInstance().getDocument(file);
        int line = document != null && offset <= document.getTextLength() ? document.getLineNumber(offset) : 0;
        return new XSourcePositionImpl(file, line, offset);
    }

    public int getLine() { return myLine; }
    public int getOffset() { return myOffset; }
    public VirtualFile getFile() { return myFile; }
    public Navigatable createNavigatable(Project project) { return new OpenFileDescriptor(project, myFile, myOffset); }
    public String toString() { return myFile.getPath() + ":" + (myLine + 1); }
}
