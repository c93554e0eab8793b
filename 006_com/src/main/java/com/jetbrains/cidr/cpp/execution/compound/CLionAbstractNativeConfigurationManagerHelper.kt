package com.jetbrains.cidr.cpp.execution.compound

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.cpp.execution.manager.CLionRunConfigurationManagerHelper
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrBuildTarget
import java.util.function.Predicate

/**
 * The helper of a build system's run configurations of targets (compound run configurations): they are made by the
 * registered configuration type [COMPOUND_TYPE_ID].
 */
abstract class CLionAbstractNativeConfigurationManagerHelper : CLionRunConfigurationManagerHelper {
  override fun getRunConfigurationTypeFilter(): Predicate<RunnerAndConfigurationSettings> =
    Predicate { it.configuration is CidrCompoundRunConfiguration }

  override fun getConfigurationFactory(
    buildHelper: CidrBuildConfigurationHelper<out CidrBuildConfiguration, out CidrBuildTarget<*>>,
    buildTarget: CidrBuildTarget<*>,
  ): ConfigurationFactory {
    val type = ExtensionPointName.create<ConfigurationType>("com.intellij.configurationType").extensionList.firstOrNull { it.id == COMPOUND_TYPE_ID }
               ?: throw IllegalStateException("No run configuration type $COMPOUND_TYPE_ID is registered")
    return type.configurationFactories.first()
  }

  companion object {
    const val COMPOUND_TYPE_ID = "CLionNativeAppRunConfigurationType"
  }
}

/**
 * A helper with no targets of its own: its pass brings the existing compound run configurations up to date.
 */
class CLionNativeConfigurationManagerDeleteHelper : CLionAbstractNativeConfigurationManagerHelper() {
  override fun getBuildHelper(project: com.intellij.openapi.project.Project): CidrBuildConfigurationHelper<out CidrBuildConfiguration, out CidrBuildTarget<*>> =
    CidrBuildConfigurationHelper<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>> { emptyList() }
}
