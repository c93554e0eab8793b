package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.ide.actions.RevealFileAction
import java.io.File
import kotlinx.coroutines.CoroutineScope

// Reveals the collected logs archive in the system file manager
internal class CollectZippedLogsWithRemoteActionBaseActionPerformedClosure1x1x1(
  private val file: File,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    RevealFileAction.openFile(file)
  }
}
