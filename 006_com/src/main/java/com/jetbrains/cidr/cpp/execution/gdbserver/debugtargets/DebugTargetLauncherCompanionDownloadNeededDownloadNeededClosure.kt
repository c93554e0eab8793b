package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.execution.gdbserver.Utils
import kotlinx.coroutines.CoroutineScope
import java.io.File

// Tells whether the symbol file still has to be downloaded to the target.
internal class DebugTargetLauncherCompanionDownloadNeededDownloadNeededClosure(
  private val symbolFile: File
) : suspend (CoroutineScope) -> Boolean {
  /**
   * Negates the upload check, so a symbol file already marked as latest is not downloaded again.
   */
  override suspend fun invoke(scope: CoroutineScope): Boolean = !Utils.isLatestUploaded(symbolFile)
}
