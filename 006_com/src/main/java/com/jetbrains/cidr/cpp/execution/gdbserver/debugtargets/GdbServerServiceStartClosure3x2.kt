/*
 * Waits for a starting gdbserver to reach RUNNING, drawing each sized progress step from a time
 * budget. The budget is held in a shared AtomicReference, so the remaining time stays visible
 * outside this closure after the loop ends.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.ExecutionException
import com.intellij.platform.util.progress.ProgressReporter
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.GdbServerService.GdbServerStatus
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicReference

internal class GdbServerServiceStartClosure3x2(private val timeLeft: AtomicReference<Int?>,
                                               private val processData: GdbServerService.ProcessData) : suspend (ProgressReporter) -> Unit {
  // Polls the server status in steps of at most 1500 ms until it runs, fails or the time is used up
  override suspend fun invoke(reporter: ProgressReporter) {
    // Running out of budget while still STARTING ends the loop without any exception.
    while (timeLeft.get()!! > 0) {
      when (processData.status) {
        GdbServerStatus.RUNNING -> break
        GdbServerStatus.STARTING -> {
          val dTime = minOf(timeLeft.get()!!, 1500)
          reporter.sizedStep(dTime) {
            delay(dTime.toLong())
            // A full 1500 is subtracted even after a shorter step: with 1000 left, the step is
            // 1000 and the budget becomes -500, which ends the loop.
            timeLeft.set(timeLeft.get()!! - 1500)
          }
        }
        // A stopped or failed server aborts the wait with an ExecutionException.
        GdbServerStatus.STOPPED, GdbServerStatus.FAILED -> {
          throw ExecutionException(CLionExecutionBundle.message("dialog.message.gdbserver.did.not.start"))
        }
      }
    }
  }
}
