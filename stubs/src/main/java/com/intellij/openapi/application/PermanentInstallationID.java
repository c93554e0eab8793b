// Stand-in for the host platform's installation id: a random id made once and kept in the configuration folder.
package com.intellij.openapi.application;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public final class PermanentInstallationID {
  private static String id;

  public static synchronized String get() {
    if (id != null) return id;
    Path file = PathManager.getConfigDir().resolve("installation.id");
    try {
      if (Files.exists(file)) id = Files.readString(file, StandardCharsets.UTF_8).trim();
      if (id == null || id.isEmpty()) {
        id = UUID.randomUUID().toString();
        Files.createDirectories(file.getParent());
        Files.writeString(file, id, StandardCharsets.UTF_8);
      }
    }
    catch (IOException e) {
      if (id == null) id = UUID.randomUUID().toString();
    }
    return id;
  }
}
