// Stand-in for the host platform's file document listener adapter.
package com.intellij.openapi.fileEditor;

public abstract class FileDocumentManagerAdapter implements FileDocumentManagerListener {
}
