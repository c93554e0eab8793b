// Stand-in for the C/C++ engine's CidrBuildTarget: a target of the build and its configurations.
package com.jetbrains.cidr.execution;

import java.util.List;

public interface CidrBuildTarget<BC extends CidrBuildConfiguration> {
  String getName();

  boolean isExecutable();

  List<BC> getBuildConfigurations();
}
