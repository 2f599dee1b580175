// Stand-in for the host platform's document listener adapter.
package com.intellij.openapi.editor.event;

public abstract class DocumentAdapter implements DocumentListener {
}
