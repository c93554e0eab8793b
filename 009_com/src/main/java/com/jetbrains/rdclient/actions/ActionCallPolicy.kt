package com.jetbrains.rdclient.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rdclient.client.getFrontendAppSession
import com.jetbrains.rdclient.client.isConnected

/**
 * Which side performs an action that both sides know, when no customization of the action says otherwise: the
 * backend first while it is connected, else the frontend alone.
 */
@Service(Service.Level.APP)
class ActionCallPolicy {
  fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy =
    if (isConnected(getFrontendAppSession(dataContext), dataContext)) ActionCallStrategy.BackendFirst
    else ActionCallStrategy.FrontendOnly

  companion object {
    fun getInstance(): ActionCallPolicy = service()
  }
}
