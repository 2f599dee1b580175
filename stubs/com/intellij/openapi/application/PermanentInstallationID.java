// Stand-in for the host platform's installation id: a random id kept in the config folder.
package com.intellij.openapi.application;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public final class PermanentInstallationID {
  private static String id;

  public static synchronized String get() {
    if (id == null) {
      Path file = Paths.get(PathManager.getConfigPath(), "installation.id");
      try {
        id = Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8).trim() : null;
        if (id == null || id.isEmpty()) {
          id = UUID.randomUUID().toString();
          Files.writeString(file, id, StandardCharsets.UTF_8);
        }
      }
      catch (IOException e) {
        if (id == null || id.isEmpty()) id = UUID.randomUUID().toString();
      }
    }
    return id;
  }
}
