// Stand-in for the CMake engine's CMakeTargetRunConfigurationBinder: ties run configurations to CMake targets.
package com.jetbrains.cidr.cpp.execution;

import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationBinder;

public final class CMakeTargetRunConfigurationBinder
  implements com.jetbrains.cidr.execution.CidrTargetRunConfigurationBinder<com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration, CMakeTarget, CMakeAppRunConfiguration> {
  public static final CMakeTargetRunConfigurationBinder INSTANCE = new CMakeTargetRunConfigurationBinder();

  private CMakeTargetRunConfigurationBinder() { }

  public void bind(CMakeAppRunConfiguration configuration, CMakeTarget target) { configuration.setTargetName(target.getName()); }

  @Override
  public void bindToFile(CMakeAppRunConfiguration configuration, java.io.File file) {
    for (CMakeTarget target : new CMakeBuildConfigurationHelper(configuration.getProject()).getTargets()) {
      if (target.isExecutable() && target.getSourceFiles().contains(file)) {
        bind(configuration, target);
        return;
      }
    }
  }

  public CMakeTarget getTarget(CMakeAppRunConfiguration configuration) {
    String name = configuration.getTargetName();
    return name == null ? null : new CMakeBuildConfigurationHelper(configuration.getProject()).findTarget(name);
  }
}
