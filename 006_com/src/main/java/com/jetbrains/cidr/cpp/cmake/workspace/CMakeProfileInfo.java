// Stand-in for the CMake engine's CMakeProfileInfo: a CMake profile with the environment it runs in and its generation folder.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.jetbrains.cidr.cpp.cmake.CMakeSettings;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import java.io.File;

public class CMakeProfileInfo {
  private final CMakeSettings.Profile profile;
  private final CPPEnvironment environment;
  private final File generationDir;

  public CMakeProfileInfo(CMakeSettings.Profile profile, CPPEnvironment environment, File generationDir) {
    this.profile = profile;
    this.environment = environment;
    this.generationDir = generationDir;
  }

  public CMakeSettings.Profile getProfile() { return profile; }

  public CPPEnvironment getEnvironment() { return environment; }

  public File getGenerationDir() { return generationDir; }
}
