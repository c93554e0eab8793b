/*
 * Queues workspace updates for run-file build targets as a project-level service. Each schedule
 * call launches a coroutine in the service's scope. That coroutine waits for OC workspace
 * initialization, then runs a closure object while holding the shared mutex, so additions and
 * removals are applied one at a time.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.workspace.OCWorkspaceInitializationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.PROJECT)
internal class CppFileOCWorkspaceUpdater(
    internal val project: Project,
    private val coroutineScope: CoroutineScope,
) {

    private suspend fun <T> awaitOCWorkspaceInitializationAndPerformUnderLock(
        block: suspend () -> T,
    ): T {
        // Initialization is awaited inside the lock, so a queued update neither starts before the
        // workspace is ready nor overlaps another update.
        return lock.withLock {
            OCWorkspaceInitializationUtil.awaitOCWorkspaceInitialization(project)
            block()
        }
    }

    fun scheduleNewTargetsProcessing(
        newTargets: List<CppFileBuildTarget>,
        clearModel: Boolean = false,
    ) {
        // UNDISPATCHED runs the coroutine on the caller's thread until its first suspension, such
        // as waiting for the lock or for initialization.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            awaitOCWorkspaceInitializationAndPerformUnderLock(
                CppFileOCWorkspaceUpdaterScheduleNewTargetsProcessingClosure1x1(
                    this@CppFileOCWorkspaceUpdater, clearModel, newTargets
                )
            )
        }
    }

    fun scheduleTargetRemoval(target: CppFileBuildTarget) {
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            awaitOCWorkspaceInitializationAndPerformUnderLock(
                CppFileOCWorkspaceUpdaterScheduleTargetRemovalClosure1x1(
                    this@CppFileOCWorkspaceUpdater, target
                )
            )
        }
    }

    /**
     * Both schedule methods share this mutex, so their updates never interleave.
     */
    private val lock = Mutex()

}
