// Stand-in for the host platform's test data provider (also a data context): the project, its selected editor and file.
package com.intellij.testFramework;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class TestDataProvider implements DataProvider, DataContext {
  private final Project myProject;

  public TestDataProvider(Project project) { myProject = project; }

  @Override
  public Object getData(String dataId) {
    if (myProject.isDisposed()) return null;
    if (CommonDataKeys.PROJECT.is(dataId)) return myProject;
    FileEditorManager manager = FileEditorManager.getInstance(myProject);
    if (manager == null) return null;
    if (CommonDataKeys.EDITOR.is(dataId)) return manager.getSelectedTextEditor();
    VirtualFile[] files = manager.getSelectedFiles();
    if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return files.length == 0 ? null : files[0];
    if (CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId)) return files;
    // Other keys give null here; the platform also answers more, such as the PSI file.
    return null;
  }
}
