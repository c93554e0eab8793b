// Stand-in for the CMake model's CMakeTarget: a target of a CMake project.
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.execution.CidrBuildTarget;

import java.util.List;

public class CMakeTarget implements CidrBuildTarget<CMakeConfiguration> {
  private final String name;
  private final boolean executable;
  private final List<CMakeConfiguration> configurations;

  public CMakeTarget(String name, boolean executable, List<CMakeConfiguration> configurations) {
    this.name = name;
    this.executable = executable;
    this.configurations = configurations;
  }

  @Override
  public String getName() { return name; }

  @Override
  public boolean isExecutable() { return executable; }

  @Override
  public List<CMakeConfiguration> getBuildConfigurations() { return configurations; }

  /** The sources that the build rules of the target (its build.make in the folder cmake generated) compile. */
  @Override
  public List<java.io.File> getSourceFiles() {
    List<java.io.File> sources = new java.util.ArrayList<>();
    java.util.regex.Pattern rule = java.util.regex.Pattern.compile("^\\S+\\.o: (/.+)$", java.util.regex.Pattern.MULTILINE);
    for (CMakeConfiguration configuration : configurations) {
      java.io.File dir = configuration.getConfigurationGenerationDir();
      if (dir == null || !dir.isDirectory()) continue;
      try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir.toPath())) {
        for (java.nio.file.Path buildMake : files.filter(f -> f.endsWith(java.nio.file.Path.of(name + ".dir", "build.make"))).toList()) {
          java.util.regex.Matcher m = rule.matcher(java.nio.file.Files.readString(buildMake));
          while (m.find()) sources.add(new java.io.File(m.group(1).trim()));
        }
      }
      catch (java.io.IOException | java.io.UncheckedIOException e) {
        System.out.println("[host] FAILED to read the sources of " + name + ": " + e.getMessage());
      }
    }
    return sources;
  }

  @Override
  public String toString() { return name; }
}
