/*
 * A process listener that ties a temporary file's lifetime to the process it is registered on.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import java.io.File

// Removes the temporary file once the process has terminated.
class DebugTargetLauncherCreateDebugProcessProcessClosure1x1 internal constructor(private val tempFile: File) : ProcessAdapter() {
  override fun processTerminated(event: ProcessEvent) {
    // Any exception from deleting is swallowed, and the boolean result of delete is ignored.
    try {
      tempFile.delete()
    }
    catch (ignored: Exception) {
    }
  }
}
