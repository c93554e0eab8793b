// Stand-in for the C/C++ engine's MinGW tool set: its home folder and where a bundled one would be.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.application.PathManager;
import java.nio.file.Path;

public class MinGW {
  private final String homePath;

  public MinGW(String homePath) { this.homePath = homePath; }

  public String getHomePath() { return homePath; }

  public static Path getBundledPath() { return Path.of(PathManager.getHomePath(), "bin", "mingw"); }
}
