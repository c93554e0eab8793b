package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost

/**
 * How the frontend hands an action to the backend of one client session: through that session's async action host.
 */
class FrontendActionsFacade private constructor(private val host: FrontendAsyncActionHost) {
  fun backendActionPerformed(frontendActionId: String, event: AnActionEvent) = host.execute(frontendActionId, event)

  fun executeBackendFirst(frontendActionId: String, event: AnActionEvent) = host.executeBackendFirst(frontendActionId, event)

  fun executeSpeculative(frontendActionId: String, frontendAction: AnAction, event: AnActionEvent) =
    host.executeSpeculative(frontendActionId, frontendAction, event)

  companion object {
    fun getInstance(session: ClientAppSession): FrontendActionsFacade = FrontendActionsFacade(FrontendAsyncActionHost.getInstance(session))
  }
}
