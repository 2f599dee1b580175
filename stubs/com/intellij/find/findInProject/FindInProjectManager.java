// Stand-in for the host platform's find/replace-in-path service: asks for the text, searches (and replaces in) the files under a folder.
package com.intellij.find.findInProject;

import com.intellij.find.FindModel;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class FindInProjectManager {
  private final Project myProject;

  public FindInProjectManager(Project project) { myProject = project; }

  /**
   * Each call makes a new manager here, while the platform returns its one service per project.
   */
  public static FindInProjectManager getInstance(Project project) { return new FindInProjectManager(project); }

  /**
   * This stub asks through plain input dialogs and lists hits in a message box, unlike the
   * platform's Find in Path dialog and results view; a non-empty string to find skips both prompts
   * here.
   */
  public void findInProject(DataContext dataContext, FindModel model) {
    if (model.getStringToFind().isEmpty()) {
      String text = Messages.showInputDialog(myProject, "Text to find:", model.isReplaceState() ? "Replace in Path" : "Find in Path", null, "", null);
      if (text == null || text.isEmpty()) return;
      model.setStringToFind(text);
      if (model.isReplaceState()) {
        String replacement = Messages.showInputDialog(myProject, "Replace with:", "Replace in Path", null, "", null);
        if (replacement == null) return;
        model.setStringToReplace(replacement);
      }
    }
    List<String> found = run(model);
    Messages.showInfoMessage(myProject, found.isEmpty() ? "Nothing found" : String.join("\n", found), model.isReplaceState() ? "Replace in Path" : "Find in Path");
  }

  public void replaceInProject(DataContext dataContext, FindModel model) {
    model.setReplaceState(true);
    findInProject(dataContext, model);
  }

  /** Lines "path:line: text" holding the string, under the model's folder (the project's when none); replaced in place in replace state. */
  public List<String> run(FindModel model) {
    String dir = model.isProjectScope() || model.getDirectoryName() == null ? myProject.getBasePath() : model.getDirectoryName();
    List<String> found = new ArrayList<>();
    if (dir == null) return found;
    String what = model.getStringToFind();
    // This stub walks the folder on disk and reads each file as UTF-8, rather than searching
    // through the platform's own file handling.
    try (Stream<Path> files = Files.walk(Paths.get(dir))) {
      for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        List<String> lines;
        try { lines = Files.readAllLines(file, StandardCharsets.UTF_8); } catch (IOException e) { continue; }
        boolean changed = false;
        for (int i = 0; i < lines.size(); i++) {
          String line = lines.get(i);
          boolean hit = model.isCaseSensitive() ? line.contains(what) : line.toLowerCase().contains(what.toLowerCase());
          if (!hit) continue;
          found.add(file + ":" + (i + 1) + ": " + line.trim());
          if (model.isReplaceState() && line.contains(what)) { lines.set(i, line.replace(what, model.getStringToReplace())); changed = true; }
        }
        if (changed) Files.write(file, lines, StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      found.add("error: " + e.getMessage());
    }
    return found;
  }
}
