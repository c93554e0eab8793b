/*
 * Lets the user profile a .NET process that is not already being profiled. The user picks the
 * process and snapshot kind in a dialog, and profiling then runs on an IO coroutine.
 * startProfiling hands DotnetSelfProfilerRunner a capture callback. That callback registers a
 * temporary per-process stop action, waits for the waitForStop job, then removes the action again.
 * On success an info notification offers to reveal the snapshot file; on failure an error
 * notification is shown and the exception rethrown.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.actions.RevealFileAction
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdclient.actions.addActionToGroup
import com.jetbrains.rdclient.actions.removeActionFromGroup
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilerRunner
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilingProcesses
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StartDotnetSelfProfilingAction :
  AnAction(RdClientDotnetBundle.message("action.StartDotnetSelfProfilingAction.text")), DumbAware {

  /**
   * update runs on a background thread, so the process filtering below happens off the UI thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Visible and enabled only when at least one listed process is not already under profiling.
    val thereAreProcessesToProfile = processesToProfile.isNotEmpty()
    e.presentation.isVisible = thereAreProcessesToProfile
    e.presentation.isEnabled = thereAreProcessesToProfile
  }

  /**
   * Recomputed on every access: with listed pids 10 and 20 where 20 is being profiled, the result
   * holds only pid 10.
   */
  private val processesToProfile: List<ProfiledProcessInfo>
    get() {
      return DotnetSelfProfilingProcesses.processes.filterNot {
        DotnetSelfProfilerRunner.isUnderProfiling(it.pid)
      }
    }

  override fun actionPerformed(e: AnActionEvent) {
    val processes = processesToProfile
    // The list is fetched again here because it may have emptied since update ran.
    if (processes.isEmpty()) return
    val project = e.project
    val dialog = StartDotnetSelfProfilingActionActionPerformedDialogClosure(processes, project)
    dialog.show()
    // Cancelling the dialog starts nothing.
    if (!dialog.isOK) return
    val info = dialog.info!!
    // Prefers the project's protocol host; otherwise uses the application's only host, and with
    // zero or several hosts the error is thrown before any profiling begins.
    val protocolHost = e.project?.protocolHost ?: applicationOrNull?.protocolManager?.protocolHosts?.singleOrNull() ?: error("Failed to get protocol host")
    // Eternal lifetime means the profiling coroutine is not tied to the project or to this action.
    Lifetime.Eternal.launch(Dispatchers.IO) {
      val kind = dialog.kind!!
      startProfiling(info, kind, protocolHost.projectFlow, StartDotnetSelfProfilingActionActionPerformedClosure1x1())
    }
  }

  companion object {

    /**
     * Looked up by its id on every access rather than cached.
     */
    private val notificationGroup: NotificationGroup
      get() = NotificationGroupManager.getInstance().getNotificationGroup("BackendProfiling")

    suspend fun startProfiling(
      info: ProfiledProcessInfo,
      kind: DotnetSelfProfiler.SnapshotKind,
      projectFlow: StateFlow<Project?>,
      waitForStop: suspend CoroutineScope.() -> Unit
    ): File? {
      // Exposes a stop action for the profiled process until waiting for stop finishes
      val captureSnapshot: suspend CoroutineScope.() -> Unit = {
        val waitForStopJob = launch { waitForStop() }
        val ideaActionManager = ActionManagerEx.getInstanceEx()
        val action = StopDotnetSelfProfilingAction(info, waitForStopJob)
        val actionId = "StopDotnetSelfProfilingAction" + info.pid
        ideaActionManager.registerAction(actionId, action)
        val targetGroup = "ProfileRiderInternalDotnetProcess"
        addActionToGroup(targetGroup, actionId, ideaActionManager.asActionRuntimeRegistrar())
        try {
          // Suspends until waitForStop returns or the stop action cancels the job.
          waitForStopJob.join()
        }
        finally {
          // The finally block removes the per-pid action even when this coroutine is cancelled.
          // The action leaves the group before it is unregistered.
          removeActionFromGroup(targetGroup, actionId, ideaActionManager.asActionRuntimeRegistrar())
          ideaActionManager.unregisterAction(actionId)
        }
      }

      val snapshotFile: File
      try {
        snapshotFile = DotnetSelfProfilerRunner.startProfiling(info, kind, projectFlow, captureSnapshot = captureSnapshot)
      }
      catch (t: Throwable) {
        // Any throwable, cancellation included, produces the error notification before being
        // rethrown.
        notifyFailedToCaptureSnapshot(projectFlow)
        throw t
      }

      val text = RdClientDotnetBundle.message("snapshot.captured", snapshotFile.name)
      val notification = notificationGroup.createNotification(text, NotificationType.INFORMATION)
      notification.addAction(
        NotificationAction.createSimpleExpiring(RdClientDotnetBundle.message("snapshot.captured.open.in", RevealFileAction.getFileManagerName())) {
          // The action is expiring, so the notification expires once it is clicked.
          RevealFileAction.openFile(snapshotFile)
        }
      )
        .notify(projectFlow.value)
      return snapshotFile
    }

    private fun notifyFailedToCaptureSnapshot(projectProperty: StateFlow<Project?>) {
      // Reads the current project value, which may be null, at the moment of notifying.
      notificationGroup.createNotification(RdClientDotnetBundle.message("failed.to.capture.snapshot"), NotificationType.ERROR)
        .notify(projectProperty.value)
    }
  }

  private class StopDotnetSelfProfilingAction(info: ProfiledProcessInfo, val job: Job)
    : AnAction(RdClientDotnetBundle.message("action.StopDotnetSelfProfilingAction.text", info)), DumbAware {
    override fun getActionUpdateThread() = ActionUpdateThread.BGT
    /**
     * Always shown and enabled, since it exists only while registered during a capture.
     */
    override fun update(e: AnActionEvent) {
      e.presentation.isVisible = true
      e.presentation.isEnabled = true
    }

    override fun actionPerformed(e: AnActionEvent) {
      // Cancelling the job ends the join in the capture callback, which then runs its cleanup.
      job.cancel()
    }
  }
}
