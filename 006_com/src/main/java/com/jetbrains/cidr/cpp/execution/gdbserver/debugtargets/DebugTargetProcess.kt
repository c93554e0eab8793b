/*
 * Runs a debug session against a target served by a GDB server, adding server lifecycle handling
 * and a peripheral tab to CidrDebugProcess. Stopping records usage data and, unless the session is
 * persistent, asks the project's GdbServerService to stop the server for this target id.
 * Disconnecting sends "monitor shutdown" to a GDB driver under the same non-persistent condition.
 * doLoadTarget loads the binary through the target's connection script. showService selects the
 * matching target in the Services view.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.ExecutionException
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.services.ServiceViewManager
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.ui.XDebugTabLayouter
import com.jetbrains.cidr.cpp.execution.debugger.peripheralview.SvdPanel
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver

const val WARMUP_TIME_CHUNK_MS = 1500

class DebugTargetProcess(parameters: RunParameters, session: XDebugSession, consoleBuilder: TextConsoleBuilder,
                         backendConsoleFilterProvider: (Project) -> Array<Filter>,
                         emulateTerminal: Boolean,
                         private val debugTargetData: DebugTargetData,
                         private val fusData: ProcessFusData
                         ) : CidrDebugProcess(parameters, session, consoleBuilder, backendConsoleFilterProvider, emulateTerminal) {
    override fun stop() {
        // Usage data is recorded before any teardown, so it is logged even if stopping the server
        // fails.
        DebugTargetsCounterUsagesCollector.stopDebugger(fusData)
        try {
            if (!debugTargetData.persistentSession) {
                val gdbServerService = gdbServerService()
                gdbServerService.stop(debugTargetData.debugTargetUniqueId)
            }
        } finally {
            // The finally block makes sure the base stop runs even when stopping the server
            // throws.
            super<CidrDebugProcess>.stop()
        }
    }

    @Throws(ExecutionException::class)
    fun doLoadTarget(driver: DebuggerDriver): DebuggerDriver.Inferior {
        // The cast throws ClassCastException for any driver that is not a GDBDriver. The
        // connection script, name and binary file all come from debugTargetData.
        val inferior = (driver as GDBDriver).loadForRemote(debugTargetData.connectionScript,
            debugTargetData.name, debugTargetData.binaryFile, null, emptyList(), false)
        return inferior
    }

    private fun gdbServerService() = project.service<GdbServerService>()

    override fun doDisconnectTarget(inferior: DebuggerDriver.Inferior, shouldDestroy: Boolean) {
        try {
            // The shutdown below sits in finally, so it is still attempted when the base
            // disconnect throws.
            super.doDisconnectTarget(inferior, true)
        } finally {
            if (!debugTargetData.persistentSession) {
                (inferior.driver as? GDBDriver)?.interruptAndExecuteConsole("monitor shutdown")
            }
        }
    }

    override fun createTabLayouter(): XDebugTabLayouter {
        val superLayouter = super.createTabLayouter()
        return object : XDebugTabLayouter() {
            override fun registerAdditionalContent(ui: RunnerLayoutUi) {
                // The base layouter registers its content first, and the SVD peripheral tab is
                // added after it.
                superLayouter.registerAdditionalContent(ui)
                SvdPanel.registerPeripheralTab(this@DebugTargetProcess, ui)
            }
        }
    }

    fun showService() {
        val service: DebugTargetService = project.service<DebugTargetService>()
        // The target is matched by unique id; if no configured target matches, nothing is
        // selected.
        service.getDebugTargetsParameters().find { it.uniqueID == debugTargetData.debugTargetUniqueId }?.let {
            ServiceViewManager.getInstance(project).select(it, DebugTargetServiceViewContributor::class.java, true, true)
        }
    }
}
