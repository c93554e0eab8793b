package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Collects the zipped logs in the background, then reveals the archive
internal class CollectZippedLogsWithRemoteActionBaseActionPerformedClosure(
  private val project: Project?,
  private val receiver: CollectZippedLogsWithRemoteActionBase,
  private val e: AnActionEvent,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val allowRemote = receiver.allowCollectingRemoteLogs(project)
    val file = withContext(Dispatchers.IO) {
      CollectZippedLogsWithRemoteActionBaseActionPerformedZippedLogsFileClosure1x1(receiver, e, allowRemote).invoke(this)
    }
    if (file == null) {
      logger.info("no logs were collected")
      return
    }
    CollectZippedLogsWithRemoteActionBaseActionPerformedClosure1x1x1(file).invoke(scope)
  }
}
