/*
 * Turns Makefile build targets into run configurations through CLion's native configuration
 * manager. The helper wraps an immutable build-configuration helper over a fixed list of targets.
 * It limits the configurations it manages to compound configurations whose context id is
 * "MkCompoundConfigurationContext". The nested Listener reacts to target updates, but only when
 * configuration generation is enabled. It then schedules a rebuild on the EDT inside a write
 * action, using the build manager's current filtered targets, and follows it with a pass through
 * the delete helper.
 */
package com.jetbrains.cidr.cpp.makefile.execution.run

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.compound.CLionAbstractNativeConfigurationManagerHelper
import com.jetbrains.cidr.cpp.execution.compound.CLionNativeConfigurationManagerDeleteHelper
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfiguration
import com.jetbrains.cidr.cpp.execution.manager.CLionRunConfigurationManager
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTargetsManager
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTargetsManagerListener
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileImmutableBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrBuildTarget
import java.util.function.Predicate

class MkRunConfigurationManagerHelper(project : Project, targets: List<MakefileBuildTarget>) : CLionAbstractNativeConfigurationManagerHelper() {
    /**
     * Built once from the constructor's targets, so each helper holds a snapshot; the listener
     * makes a new helper for every update.
     */
    private val myBuildHelper = MakefileImmutableBuildConfigurationHelper(project, targets)
    override fun getBuildHelper(project: Project): CidrBuildConfigurationHelper<out CidrBuildConfiguration, out CidrBuildTarget<*>> {
        // The unchecked cast only adjusts the generic variance for the return type; the same
        // helper object is returned.
        @Suppress("UNCHECKED_CAST")
        return myBuildHelper as CidrBuildConfigurationHelper<CidrBuildConfiguration, CidrBuildTarget<*>>
    }

    override fun getRunConfigurationsFilter(): Predicate<RunnerAndConfigurationSettings> {
        return runConfigurationTypeFilter.and {
            // Predicate.and short-circuits, so this cast runs only for settings that already
            // passed runConfigurationTypeFilter; a null context makes the comparison false and the
            // setting is excluded.
            val runConfig = it.configuration as CidrCompoundRunConfiguration
            runConfig.context?.id == "MkCompoundConfigurationContext"
        }
    }

    class Listener(private val project: Project) : MakefileBuildTargetsManagerListener {
        override fun targetsUpdated(targets : List<MakefileBuildTarget>) {
            val manager = CLionRunConfigurationManager.getInstance(project)
            // Bails out before scheduling anything, so no EDT task is queued while generation is
            // switched off.
            if (!manager.isShouldGenerateConfigurations) {
                return
            }

            // Runs later on the EDT with the non-modal state, so the update waits until no modal
            // dialog is showing, and it runs inside a write action.
            runInEdt(ModalityState.nonModal()) {
                runWriteAction {
                    // The project can be disposed between the notification and the moment the
                    // queued task runs.
                    if (project.isDisposed) {
                        return@runWriteAction
                    }
                    val buildManager = project.service<MakefileBuildTargetsManager>()
                    // The targets argument is ignored; the current list is re-read and filtered
                    // under the build manager's read lock so it stays stable while the helper is
                    // built and applied.
                    buildManager.lockRead {
                        val helper = MkRunConfigurationManagerHelper(project, buildManager.targets.filter(MkRunConfigurationManagerFilter.INSTANCE::test))
                        val deleteHelper = CLionNativeConfigurationManagerDeleteHelper()
                        // Order matters: configurations are updated from the Makefile helper
                        // first, then the delete helper gets its own pass.
                        manager.updateRunConfigurations(helper)
                        manager.updateRunConfigurations(deleteHelper)
                    }
                }
            }
        }
    }
}
