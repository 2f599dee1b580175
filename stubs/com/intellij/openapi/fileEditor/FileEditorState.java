// Stand-in for the host platform's file editor state.
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
  FileEditorState INSTANCE = (otherState, level) -> true;
  boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level);
}
