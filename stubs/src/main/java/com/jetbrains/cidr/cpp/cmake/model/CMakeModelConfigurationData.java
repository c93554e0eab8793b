// Stand-in for the CMake engine's CMakeModelConfigurationData: the loaded model of one profile; here its cache.
package com.jetbrains.cidr.cpp.cmake.model;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class CMakeModelConfigurationData {
  private final File generationDir;

  public CMakeModelConfigurationData(File generationDir) { this.generationDir = generationDir; }

  public CacheConfigurator getCacheConfigurator() { return new CacheConfigurator(); }

  /** The cache variables of the loaded model. */
  public final class CacheConfigurator {
    public CMakeCacheFile.Variable findVariable(String name) {
      return new CMakeCacheFile(new File(generationDir, "CMakeCache.txt"), StandardCharsets.UTF_8.name()).getVariable(name);
    }
  }
}
