// Stand-in for the host platform's own goto file contributor: the files of the project's content by name.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks all project content on each call and ignores includeNonProjectItems, where the platform's
 * contributor reads its file-name index and, with that flag set, searches non-project files too.
 */
public class ProjectFileNameContributor implements ChooseByNameContributor {
  @Override public String[] getNames(Project project, boolean includeNonProjectItems) {
    Set<String> names = new LinkedHashSet<>();
    for (File file : files(project)) names.add(file.getName());
    return names.toArray(new String[0]);
  }

  @Override public NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
    List<NavigationItem> items = new ArrayList<>();
    for (File file : files(project)) if (file.getName().equals(name)) items.add(new FileItem(project, file));
    return items.toArray(NavigationItem.EMPTY_NAVIGATION_ITEM_ARRAY);
  }

  /** The files of the project's content, as its file index tells them. */
  private static List<File> files(Project project) {
    List<File> files = new ArrayList<>();
    ProjectFileIndex.getInstance(project).iterateContent(file -> {
      if (!file.isDirectory()) files.add(new File(file.getPath()));
      return true;
    });
    return files;
  }

  private static class FileItem implements NavigationItem, ItemPresentation {
    private final Project myProject;
    private final File myFile;

    FileItem(Project project, File file) { myProject = project; myFile = file; }

    @Override public String getName() { return myFile.getName(); }
    @Override public ItemPresentation getPresentation() { return this; }
    @Override public String getPresentableText() { return myFile.getName(); }
    @Override public String getLocationString() { return myFile.getParent(); }
    /**
     * No icon here, where the platform's file results show their file type's icon.
     */
    @Override public Icon getIcon(boolean unused) { return null; }

    @Override public void navigate(boolean requestFocus) {
      VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(myFile);
      if (file != null) new OpenFileDescriptor(myProject, file).navigate(requestFocus);
    }
    @Override public boolean canNavigate() { return true; }
    @Override public boolean canNavigateToSource() { return true; }
  }
}
