/*
 * Starts self-profiling of the backend process behind a protocol host, using the snapshot kind
 * that each subclass passes in. update shows the action only when a backend pid can be found and
 * that pid is not already being profiled. actionPerformed launches profiling within the host's
 * lifetime. It passes a block that registers a temporary stop action and suspends until that
 * action finishes the job, then removes it again.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdclient.actions.addActionToGroup
import com.jetbrains.rdclient.actions.removeActionFromGroup
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilerRunner
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager

import java.util.function.Supplier

import kotlinx.coroutines.CompletableDeferred

abstract class StartProfilingAction(
    val kind: DotnetSelfProfiler.SnapshotKind,
    val text: Supplier<String>
) : AnAction(text), DumbAware {

    companion object {
        val logger = Logger.getInstance(StartProfilingAction::class.java)
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
        // BGT lets update run on a background thread rather than the UI thread.
        return ActionUpdateThread.BGT
    }

    override fun actionPerformed(e: AnActionEvent) {
        val protocolHost = tryGetProtocolHost(e) ?: return
        // The pid is a Long narrowed to Int, and the action silently does nothing if any link in
        // the chain is null.
        val processId = protocolHost.resharperProcess?.resharperProcessHandler?.process?.pid()?.toInt() ?: return
        val info = ProfiledProcessInfo("Rider.Backend", processId)
        // The coroutine is bound to the host's lifetime, so ending the host cancels the wait below
        // while the finally block still cleans up.
        protocolHost.lifetime.launch {
            StartDotnetSelfProfilingAction.startProfiling(info, kind, protocolHost.projectFlow) {
                // The stop action stays registered until it completes the job
                val actionManager = ActionManagerEx.getInstanceEx()
                val stopActionId = "RiderStopProfiling"
                val groupId = "RiderBackendProfiling"
                val job = CompletableDeferred<Unit>()
                actionManager.registerAction(stopActionId, RiderStopProfilingAction(job))
                addActionToGroup(groupId, stopActionId, actionManager.asActionRuntimeRegistrar())
                try {
                    // join suspends until the stop action completes the job or the coroutine is
                    // cancelled.
                    job.join()
                }
                finally {
                    // Cleanup reverses registration: the action is removed from the group before
                    // it is unregistered.
                    removeActionFromGroup(groupId, stopActionId, actionManager.asActionRuntimeRegistrar())
                    actionManager.unregisterAction(stopActionId)
                }
            }
        }
    }


    override fun update(e: AnActionEvent) {
        // Hidden by default, so every early return below leaves the action hidden.
        e.presentation.isEnabledAndVisible = false
        val protocolHost = tryGetProtocolHost(e) ?: return
        val pid = protocolHost.resharperProcess?.resharperProcessHandler?.process?.pid() ?: return
        // Hiding the action while the pid is under profiling prevents a second session on the same
        // process.
        if (DotnetSelfProfilerRunner.isUnderProfiling(pid.toInt()))
            return
        e.presentation.isEnabledAndVisible = true
    }

    private fun tryGetProtocolHost(e: AnActionEvent): IProtocolHostWithBackend? {
        val protocolHost = e.project?.protocolHost
            ?: run {
                val protocolManager = applicationOrNull?.protocolManager
                val hosts = protocolManager?.protocolHosts
                hosts?.singleOrNull()
            }
        // The safe cast returns null for hosts without a backend, which disables both entry
        // points.
        return protocolHost as? IProtocolHostWithBackend
    }

}
