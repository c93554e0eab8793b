package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.progress.BuildProgress
import com.intellij.build.progress.BuildProgressDescriptor
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.util.Key

/** Forwards what the compiler prints to the build's output; all but its error stream counts as standard output. */
internal class CppFileBuildTaskRunnerRunCompilerProcessOutputClosure2x1(
  private val buildProgress: BuildProgress<BuildProgressDescriptor>,
) : ProcessListener {
  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    buildProgress.output(event.text, outputType != ProcessOutputTypes.STDERR)
  }
}
