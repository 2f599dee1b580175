// Stand-in for the host platform's debug log categories, kept between starts in a file of the config folder.
package com.intellij.diagnostic;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.util.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DebugLogManager {
  public enum DebugLogLevel { DEBUG, TRACE }

  private static File file() { return new File(PathManager.getConfigPath(), "debug.log.categories"); }

  /** The saved categories ("category" for debug, "category:trace" for trace), one a line. */
  public List<Pair<String, DebugLogLevel>> getSavedCategories() {
    List<Pair<String, DebugLogLevel>> result = new ArrayList<>();
    File f = file();
    if (!f.exists()) return result;
    try {
      for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
        line = line.trim();
        if (line.isEmpty()) continue;
        boolean trace = line.endsWith(":trace");
        result.add(Pair.create(trace ? line.substring(0, line.length() - 6) : line, trace ? DebugLogLevel.TRACE : DebugLogLevel.DEBUG));
      }
    }
    catch (IOException ignored) { }
    return result;
  }

  /** Saves the categories and turns their logging on. */
  public void saveCategories(List<Pair<String, DebugLogLevel>> categories) {
    List<String> lines = new ArrayList<>();
    for (Pair<String, DebugLogLevel> c : categories) {
      lines.add(c.first + (c.second == DebugLogLevel.TRACE ? ":trace" : ""));
      LogManager.getLogger(c.first).setLevel(c.second == DebugLogLevel.TRACE ? Level.TRACE : Level.DEBUG);
    }
    try {
      file().getParentFile().mkdirs();
      Files.write(file().toPath(), lines, StandardCharsets.UTF_8);
    }
    catch (IOException ignored) { }
  }
}
