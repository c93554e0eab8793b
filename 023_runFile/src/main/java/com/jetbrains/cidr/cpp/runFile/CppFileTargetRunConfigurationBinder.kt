package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.service
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationBinder

/**
 * Ties a single-file run configuration to its build target, by the configuration's name.
 */
class CppFileTargetRunConfigurationBinder :
  CidrTargetRunConfigurationBinder<CppFileBuildConfiguration, CppFileBuildTarget, CppFileRunConfiguration> {
  fun getTarget(configuration: CppFileRunConfiguration): CppFileBuildTarget? =
    configuration.project.service<CppFileBuildTargetsService>().targets.firstOrNull { it.id == configuration.name }
}
