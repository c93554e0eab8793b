// Stand-in for the C/C++ engine's BuildTargetAndConfigurationData: the build target and configuration a run configuration
// builds, kept by name.
package com.jetbrains.cidr.execution;

public final class BuildTargetAndConfigurationData {
  /** The target's name; null for a configuration that builds all targets. */
  public final String target;
  public final String configurationName;

  public BuildTargetAndConfigurationData(CidrBuildTarget<?> target, CidrBuildConfiguration configuration) {
    this(target == null ? null : target.getName(), configuration == null ? null : configuration.getName());
  }

  public BuildTargetAndConfigurationData(String target, String configurationName) {
    this.target = target;
    this.configurationName = configurationName;
  }

  @Override public String toString() { return target + " (" + configurationName + ")"; }
}
