// Stand-in for the C/C++ engine's CidrCompoundRunConfiguration: a run configuration of a build target, with the
// context of the build system the target belongs to.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.execution.configurations.RunConfiguration;

public interface CidrCompoundRunConfiguration extends RunConfiguration {
  CidrCompoundConfigurationContext getContext();
}
