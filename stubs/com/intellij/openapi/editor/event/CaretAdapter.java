// Stand-in for the host platform's caret listener adapter.
package com.intellij.openapi.editor.event;

public abstract class CaretAdapter implements CaretListener {
}
