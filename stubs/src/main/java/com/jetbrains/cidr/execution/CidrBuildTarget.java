// Stand-in for the C/C++ engine's CidrBuildTarget: a target of the build and its configurations.
package com.jetbrains.cidr.execution;

import java.util.List;

public interface CidrBuildTarget<BC extends CidrBuildConfiguration> {
  String getName();

  boolean isExecutable();

  List<BC> getBuildConfigurations();

  /** The source files that the target compiles; none when the build does not tell. */
  default List<java.io.File> getSourceFiles() { return List.of(); }
}
