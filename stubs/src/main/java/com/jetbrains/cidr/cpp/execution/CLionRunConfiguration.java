// Stand-in for the C/C++ engine's CLionRunConfiguration: a run configuration of a build target's program.
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildTarget;

public interface CLionRunConfiguration<BC extends CidrBuildConfiguration, TARGET extends CidrBuildTarget<BC>>
  extends RunConfiguration {
  /** The target and configuration that are built before the run; null when none is chosen. */
  com.jetbrains.cidr.execution.BuildTargetAndConfigurationData getTargetAndConfigurationData();

  void setTargetAndConfigurationData(com.jetbrains.cidr.execution.BuildTargetAndConfigurationData data);

  /** The program that runs instead of the target's executable, or null. */
  com.jetbrains.cidr.execution.ExecutableData getExecutableData();
}
