// Stand-in for the C/C++ engine's CidrBuildConfigurationHelper: the targets of a project's build and their configurations.
package com.jetbrains.cidr.execution;

import java.util.List;

public interface CidrBuildConfigurationHelper<BC extends CidrBuildConfiguration, TARGET extends CidrBuildTarget<BC>> {
  List<TARGET> getTargets();

  /** The target named [name], or null. */
  default TARGET findTarget(String name) {
    for (TARGET target : getTargets()) if (target.getName().equals(name)) return target;
    return null;
  }

  /** The configuration of [target] named [name], or null. */
  default BC findConfiguration(TARGET target, String name) {
    for (BC configuration : target.getBuildConfigurations()) if (configuration.getName().equals(name)) return configuration;
    return null;
  }

  /** The configuration a target is built in unless one is chosen: its first. */
  default BC getDefaultConfiguration(TARGET target) {
    List<BC> configurations = target.getBuildConfigurations();
    return configurations.isEmpty() ? null : configurations.get(0);
  }
}
