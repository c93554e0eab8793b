/*
 * An abstract action that starts log collection when invoked. It launches a coroutine on the EDT,
 * bound to the project's lifetime, and passes the project, the action and the event to a closure.
 * Subclasses supply the archive producer and the check on whether remote logs may be gathered.
 * DumbAware keeps the action available while indexing runs.
 */
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import java.io.File
import kotlinx.coroutines.Dispatchers

abstract class CollectZippedLogsWithRemoteActionBase : AnAction(), DumbAware, ActionRemoteBehaviorSpecification.Frontend {
  companion object {
    const val NOTIFICATION_GROUP_ID = ""
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project
    // Without a project (or its lifetime) the collection is bound to the eternal lifetime
    val hostLifetime = project?.lifetime ?: Lifetime.Eternal
    // Because the coroutine runs inside the lifetime, it is cancelled when that lifetime
    // terminates, such as when the project closes.
    hostLifetime.launch(Dispatchers.EDT, action = CollectZippedLogsWithRemoteActionBaseActionPerformedClosure(project, this, e))
  }

  /**
   * Returns a zip archive, or null, and is called with the event's project and the remote-logs
   * flag.
   */
  abstract suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File?

  internal fun allowCollectingRemoteLogs(project: Project?): Boolean {
    // Closures in this package call this to reach the subclass check.
    return canCollectRemoteLogs(project)
  }

  abstract fun canCollectRemoteLogs(project: Project?): Boolean
}
