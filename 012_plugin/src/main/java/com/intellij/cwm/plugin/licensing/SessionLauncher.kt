package com.intellij.cwm.plugin.licensing

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts sessions in the background: once [startSession]'s start has run, the join link is copied and the caller
 * is told on the UI thread; a failure is shown unless the start is [silent].
 */
class SessionLauncher private constructor() {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  fun startSession(project: Project, silent: Boolean, start: suspend () -> LobbySession, onStarted: () -> Unit) {
    scope.launch {
      try {
        start()
        CopyJoinLinkAction.copyJoinLink(project)
        withContext(Dispatchers.EDT) { onStarted() }
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Exception) {
        logger.warn("session of ${project.name} did not start", e)
        if (!silent) {
          Notification(CommonNotifications.GROUP_ID, "The session did not start: ${e.message}", NotificationType.ERROR).notify(project)
        }
      }
    }
  }

  companion object {
    private val logger = Logger.getInstance(SessionLauncher::class.java)

    val launcher: SessionLauncher = SessionLauncher()
  }
}
