package com.jetbrains.rider.services

import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.BaseProjectDirectories
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.ideaInterop.vfs.VfsWatchRootHost
import com.jetbrains.rider.model.SourceGeneratorsStatus
import com.jetbrains.rider.model.fileSystemModel
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.listeners.ProjectModelViewVirtualFileListener
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceEntityErrorsSupport
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceVirtualFileRefresher
import com.jetbrains.rider.protocol.ProtocolManager
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

object RiderProjectModelWaiter {
    /**
     * Each progress message goes through log, and all of them are skipped when log is null.
     */
    suspend fun waitForProjectModelReadySuspending(project: Project, timeoutTracker: TimeoutTracker, log: ((String) -> Unit)? = null) {
        if (ProtocolManager.isResharperBackendDisabled()) {
            return
        }

        log?.invoke("Wait for Project model...")

        val solutionLifecycleHost = project.solution.riderSolutionLifecycle
        val isProjectModelReady = solutionLifecycleHost.isProjectModelReady

        // Every pass commits all frontend documents so pending edits reach the backend, and the
        // loop exits as soon as the flag reads true.
        while (!isProjectModelReady.hasTrueValue) {
            if (timeoutTracker.isExpired()) {
                // Give the backend a short time to report its state before failing
                val projectModelMonitorState = withTimeoutOrNull(
                    1000.toDuration(DurationUnit.MILLISECONDS),
                    RiderProjectModelWaiterWaitForProjectModelReadySuspendingProjectModelMonitorStateClosure(project)
                ) ?: "can't record project model state, probably backend is hang"
                // If the 1000 ms window yields no state, the fallback text is used, so this throw
                // still carries a readable reason.
                throw Exception("Project model wasn't ready in time: $projectModelMonitorState.")
            }

            PsiDocumentManager.getInstance(project).commitAllDocuments()
            delay(10)
        }
        log?.invoke("Wait for Project model: all frontend documents are committed")

        val sourceGenerator = solutionLifecycleHost.sourceGeneratorsStatus

        // A null valueOrNull keeps the loop running like any non-Ready status; the timeout is
        // checked before Failure, so an expired tracker reports the timeout message even if
        // generators have also failed.
        while (sourceGenerator.valueOrNull != SourceGeneratorsStatus.Ready) {
            if (timeoutTracker.isExpired())
                throw Exception("Source generators weren't ready in time")

            if (sourceGenerator.valueOrNull == SourceGeneratorsStatus.Failure)
                // Failure aborts at once instead of waiting for the remaining timeout budget.
                throw Exception("Source Generators failure! Please, look at Roslyn Worker error logs")

            delay(10)
        }
        log?.invoke("Wait for Project model: source generators are ready")

        RiderBackendWaiter.waitBackendSuspending(project, null, log)
        log?.invoke("Wait for Project model: waitBackend finished")

        val fileSystemTrackerReady = project.solution.fileSystemModel.fileSystemTrackerReady

        while (!fileSystemTrackerReady.hasTrueValue) {
            if (timeoutTracker.isExpired())
                throw Exception("FileSystemTracker wasn't ready in time")
            delay(10)
        }
        log?.invoke("Wait for Project model: FileSystemTracker is ready")

        val host = VfsWatchRootHost.getInstance(project)
        // sync is requested once before polling; the loop afterwards only waits on isReady.
        host.sync()

        while (!host.isReady()) {
            if (timeoutTracker.isExpired())
                throw Exception("VfsWatchRootHost wasn't ready in time")
            delay(10)
        }
        log?.invoke("Wait for Project model: VfsWatchRootHost is ready")

        // Time already spent on earlier stages comes out of the same tracker, so this wait gets
        // only what remains.
        waitForWorkspaceModelReadySuspending(project, timeoutTracker, log = log)

        val projectModelRefresher = WorkspaceVirtualFileRefresher.getInstance(project)

        while (!projectModelRefresher.isReady()) {
            if (timeoutTracker.isExpired())
                throw Exception("Project model node refresher wasn't ready in time")
            delay(10)
        }

        while (BaseProjectDirectories.getInstance(project).isProcessing()) {
            if (timeoutTracker.isExpired())
                throw Exception("BaseProjectDirectories wasn't ready in time")
            delay(10)
        }

        // serviceIfCreated yields null when the service was never instantiated, so flush is
        // skipped rather than forcing its creation.
        project.serviceIfCreated<ProjectModelViewVirtualFileListener.UpdateService>()?.flush()
        // The reported time is the tracker's delta, which also covers any time it had run before
        // this function was called.
        log?.invoke("Project model ready in ${timeoutTracker.getDelta().toMillis()} ms")
    }

    /**
     * Waits until the workspace model and the workspace entity errors support are ready.
     */
    suspend fun waitForWorkspaceModelReadySuspending(project: Project, timeoutTracker: TimeoutTracker, log: ((String) -> Unit)? = null) {
        log?.invoke("Wait for Workspace Model...")

        val host = WorkspaceModelUpdater.getInstance(project)
        // The sync is triggered before polling; a timeout message includes dumpCurrentState to
        // show where the model stopped.
        host.syncIfPossibleSuspending()
        while (!host.isReady()) {
            if (timeoutTracker.isExpired())
                throw Exception("Workspace model wasn't ready in time: " + host.dumpCurrentState())
            delay(10)
        }

        val errorsSupport = WorkspaceEntityErrorsSupport.getInstance(project)
        // forceUpdate starts a refresh so that isReady below reflects the current workspace model
        // instead of a stale result.
        errorsSupport.forceUpdate()
        while (!errorsSupport.isReady()) {
            if (timeoutTracker.isExpired())
                throw Exception("Workspace entity errors support wasn't ready in time")
            delay(10)
        }

        log?.invoke("Wait for Workspace Model: model ready")
    }
}
