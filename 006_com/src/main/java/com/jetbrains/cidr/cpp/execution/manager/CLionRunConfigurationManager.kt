package com.jetbrains.cidr.cpp.execution.manager

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrBuildTarget

/**
 * Keeps one run configuration per executable build target of the project: a helper of each build system
 * ([CLionRunConfigurationManagerHelper]) tells which targets there are and which configurations are its own.
 */
@Service(Service.Level.PROJECT)
class CLionRunConfigurationManager(private val project: Project) {
  /** Whether run configurations are made for the targets; true unless the user turned it off. */
  var isShouldGenerateConfigurations: Boolean = true

  private val runManager: RunManagerImpl get() = project.getService(RunManagerImpl::class.java)

  /**
   * Adds a run configuration for each executable target that has none yet, and points the helper's configurations
   * whose build configuration is gone at the target's default one.
   */
  @Synchronized
  fun updateRunConfigurations(helper: CLionRunConfigurationManagerHelper) {
    val runManager = runManager
    @Suppress("UNCHECKED_CAST")
    val buildHelper = helper.getBuildHelper(project) as CidrBuildConfigurationHelper<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>>
    val own = ownConfigurations(helper)
    for (pair in own) helper.updateBuildConfiguration(runManager, buildHelper, pair.first, pair.second)

    val covered = own.mapNotNull { it.second.targetAndConfigurationData?.target }.toSet()
    for (target in helper.getBuildTargets(project)) {
      if (!target.isExecutable || target.name in covered) continue
      @Suppress("UNCHECKED_CAST")
      val settings = runManager.createConfiguration(target.name, helper.getConfigurationFactory(buildHelper, target))
      val config = settings.configuration as? CLionRunConfiguration<*, *> ?: continue
      @Suppress("UNCHECKED_CAST")
      val defaultConfiguration = buildHelper.getDefaultConfiguration(target as CidrBuildTarget<CidrBuildConfiguration>)
      config.targetAndConfigurationData = BuildTargetAndConfigurationData(target, defaultConfiguration)
      runManager.addConfiguration(settings)
    }
  }

  /** Drops the helper's run configurations and makes them again from the targets. */
  @Synchronized
  fun recreateRunConfigurations(helper: CLionRunConfigurationManagerHelper) {
    for (pair in ownConfigurations(helper)) runManager.removeConfiguration(pair.first)
    updateRunConfigurations(helper)
  }

  /** The helper's run configurations, in its order. */
  private fun ownConfigurations(helper: CLionRunConfigurationManagerHelper): List<Pair<RunnerAndConfigurationSettings, CLionRunConfiguration<*, *>>> {
    val filter = helper.runConfigurationsFilter
    val own = runManager.allSettings.filter { filter.test(it) }.mapNotNull { settings ->
      (settings.configuration as? CLionRunConfiguration<*, *>)?.let { Pair.create(settings, it) }
    }
    return if (helper.canSortRunConfigurations()) own.sortedWith(helper.configurationsComparator) else own
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CLionRunConfigurationManager = project.getService(CLionRunConfigurationManager::class.java)
  }
}
