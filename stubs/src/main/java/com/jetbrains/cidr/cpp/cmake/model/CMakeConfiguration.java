// Stand-in for the CMake model's CMakeConfiguration: one build configuration of a target, its product and link flags.
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.execution.CidrBuildConfiguration;

import java.io.File;
import java.util.List;

public class CMakeConfiguration implements CidrBuildConfiguration {
  private final String name;
  private final File productFile;
  private final List<String> linkerFlags;
  private final File generationDir;

  public CMakeConfiguration(String name, File productFile, List<String> linkerFlags) { this(name, productFile, linkerFlags, null); }

  public CMakeConfiguration(String name, File productFile, List<String> linkerFlags, File generationDir) {
    this.generationDir = generationDir;
    this.name = name;
    this.productFile = productFile;
    this.linkerFlags = linkerFlags;
  }

  @Override
  public String getName() { return name; }

  /** The file the build makes, such as the executable; null when unknown. */
  public File getProductFile() { return productFile; }

  public List<String> getLinkerFlags() { return linkerFlags; }

  /** The folder cmake generates this configuration's build into. */
  public File getConfigurationGenerationDir() { return generationDir; }
}
