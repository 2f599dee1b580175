// Stand-in for the host platform's provider of the editor a select-in starts from.
package com.intellij.ide;

import com.intellij.openapi.fileEditor.FileEditor;

public interface FileEditorProvider {
  FileEditor openFileEditor();
}
