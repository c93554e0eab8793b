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

  @Override
  public String toString() { return name; }
}
