/*
 * Keeps the IDE's generated run configurations in step with the Meson model. When the model
 * changes and generation is enabled, the Listener launches work on a project-scoped coroutine
 * scope that runs a write action on the EDT. That action builds a helper from the targets that
 * have no Custom build configuration, then runs the manager's update first with that helper and
 * then with a delete helper. The helper exposes an immutable build helper over those targets and
 * limits the settings it handles to compound configurations whose context id is the Meson one.
 */
package com.jetbrains.cidr.meson.execution.run

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.compound.CLionAbstractNativeConfigurationManagerHelper
import com.jetbrains.cidr.cpp.execution.compound.CLionNativeConfigurationManagerDeleteHelper
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfiguration
import com.jetbrains.cidr.cpp.execution.manager.CLionRunConfigurationManager
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.meson.execution.build.MesonBuildConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonBuildTarget
import com.jetbrains.cidr.meson.execution.build.MesonImmutableBuildConfigurationHelper
import com.jetbrains.cidr.meson.project.MesonModelManager

import java.util.function.Predicate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MesonRunConfigurationManagerHelper(
  project: Project,
  targets: List<MesonBuildTarget>,
) :
  CLionAbstractNativeConfigurationManagerHelper() {

  /**
   * This project-level service exists only to hold the coroutine scope the platform injects, so
   * launched updates are bound to the project's lifetime.
   */
  @Service(PROJECT)
  private class CoroutineScopeService(val coroutineScope: CoroutineScope)

  class Listener(private val project: Project) : MesonModelManager.Listener {
    override fun onModelChanged(oldState: MesonModelManager.State, newState: MesonModelManager.State) {
      val manager = CLionRunConfigurationManager.getInstance(project)
      // The generation flag is checked once, when the event arrives; when it is off, nothing is
      // scheduled.
      if (!manager.isShouldGenerateConfigurations) return

      val coroutineScopeService = project.service<CoroutineScopeService>()
      coroutineScopeService.coroutineScope.launch {
        edtWriteAction {
          // The project may be disposed between the model event and the moment the write action
          // actually runs.
          if (project.isDisposed) return@edtWriteAction
          // A target is dropped if any one of its build configurations is Custom; for example, a
          // target with one Executable and one Custom configuration is excluded entirely.
          val currentTargetsWithoutCustomType = newState.targets.filter { target ->
            target.buildConfigurations.all { it.type != MesonBuildConfiguration.Type.Custom }
          }
          val helper = MesonRunConfigurationManagerHelper(project, currentTargetsWithoutCustomType)
          val deleteHelper = CLionNativeConfigurationManagerDeleteHelper()
          // The create/update pass runs first, and the delete helper's pass runs after it.
          manager.updateRunConfigurations(helper)
          manager.updateRunConfigurations(deleteHelper)
        }
      }
    }
  }

  /**
   * The build helper is built once from the filtered targets passed to the constructor;
   * getBuildHelper returns it and ignores its project argument.
   */
  private val myBuildHelper = MesonImmutableBuildConfigurationHelper(project, targets)

  override fun getBuildHelper(project: Project): CidrBuildConfigurationHelper<*, *> = myBuildHelper

  override fun getRunConfigurationsFilter(): Predicate<RunnerAndConfigurationSettings> =
    getRunConfigurationTypeFilter().and { isMesonCompoundSettings(it) }

  /**
   * Predicate.and short-circuits, so this check only runs for settings that passed the type
   * filter, and the unchecked cast to CidrCompoundRunConfiguration depends on that. A null context
   * yields false.
   */
  private fun isMesonCompoundSettings(settings: RunnerAndConfigurationSettings): Boolean {
    val configuration = settings.configuration as CidrCompoundRunConfiguration
    val context = configuration.context
    return context != null && context.id == MesonCompoundConfigurationContext.ID
  }
}
