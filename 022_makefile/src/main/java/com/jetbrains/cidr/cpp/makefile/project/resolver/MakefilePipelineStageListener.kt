package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.intellij.build.events.BuildEvent
import com.intellij.execution.process.ProcessOutputType

/**
 * Hears what the stages of a load print and report.
 */
interface MakefilePipelineStageListener {
  fun onOutput(text: String, outputType: ProcessOutputType)

  fun onEvent(event: BuildEvent)
}
