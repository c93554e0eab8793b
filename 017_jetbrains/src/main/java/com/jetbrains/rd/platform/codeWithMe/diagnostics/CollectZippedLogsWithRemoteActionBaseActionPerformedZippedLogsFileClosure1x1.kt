/*
 * A suspend function object that forwards to the action's collectLogs. The remote-logs flag is
 * fixed when the object is built, and the event is kept so its project can be read later.
 */
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.actionSystem.AnActionEvent
import java.io.File
import kotlinx.coroutines.CoroutineScope

// Collects the zipped logs for the event's project
internal class CollectZippedLogsWithRemoteActionBaseActionPerformedZippedLogsFileClosure1x1(
  private val receiver: CollectZippedLogsWithRemoteActionBase,
  private val e: AnActionEvent,
  private val allowCollectingRemoteLogs: Boolean,
) : suspend (CoroutineScope) -> File? {
  override suspend fun invoke(scope: CoroutineScope): File? {
    // The project is read from the event when this runs, and a null File is returned unchanged.
    return receiver.collectLogs(e.project, allowCollectingRemoteLogs)
  }
}
