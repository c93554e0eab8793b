// Stand-in for the C/C++ engine's CidrBuildConfigurationHelper: the targets of a project's build and their configurations.
package com.jetbrains.cidr.execution;

import java.util.List;

public interface CidrBuildConfigurationHelper<BC extends CidrBuildConfiguration, TARGET extends CidrBuildTarget<BC>> {
  List<TARGET> getTargets();

  /** The configuration a target is built in unless one is chosen: its first. */
  default BC getDefaultConfiguration(TARGET target) {
    List<BC> configurations = target.getBuildConfigurations();
    return configurations.isEmpty() ? null : configurations.get(0);
  }
}
