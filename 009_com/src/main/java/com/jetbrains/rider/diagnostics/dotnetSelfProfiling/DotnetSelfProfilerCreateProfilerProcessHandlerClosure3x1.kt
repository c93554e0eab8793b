package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.util.Key

/** Logs what a profiler process prints and how it ends. */
internal class DotnetSelfProfilerCreateProfilerProcessHandlerClosure3x1(private val commandLine: GeneralCommandLine) : ProcessListener {
  override fun startNotified(event: ProcessEvent) {
    DotnetSelfProfiler.logger.info("Profiler started: ${commandLine.commandLineString}")
  }

  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    DotnetSelfProfiler.logger.info("Profiler: ${event.text.trimEnd()}")
  }

  override fun processTerminated(event: ProcessEvent) {
    DotnetSelfProfiler.logger.info("Profiler exited with code ${event.exitCode}")
  }
}
