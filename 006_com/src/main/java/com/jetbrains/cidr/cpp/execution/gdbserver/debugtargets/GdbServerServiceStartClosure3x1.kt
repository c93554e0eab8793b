/*
 * Listens for the gdbserver process ending. It then refreshes the services tree for this debug
 * target and records the stop, with the process exit code, in usage statistics.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent

class GdbServerServiceStartClosure3x1(private val service: GdbServerService,
                                      private val debugTargetParameters: DebugTargetParameters,
                                      private val fusData: ProcessFusData) : ProcessAdapter() {
  override fun processTerminated(event: ProcessEvent) {
    service.notifyServicesTree(debugTargetParameters)
    DebugTargetsCounterUsagesCollector.stopDebugTarget(fusData, event.exitCode)
  }
}
