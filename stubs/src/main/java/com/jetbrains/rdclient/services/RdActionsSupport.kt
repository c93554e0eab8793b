// Stand-in for the frontend's map between frontend and backend action ids: with no backend, ids map to themselves.
package com.jetbrains.rdclient.services

import com.intellij.openapi.application.ApplicationManager

open class RdActionsSupport {
  open val delegatedActionIds: Set<String> get() = emptySet()
  open val kind: String get() = "local"

  open fun getBackendActionId(frontendActionId: String): String = frontendActionId
  open fun getFrontendActionId(backendActionId: String): String = backendActionId
  open fun hasBackendAction(frontendActionId: String): Boolean = false

  companion object {
    @JvmStatic fun getInstance(): RdActionsSupport = ApplicationManager.getApplication().getService(RdActionsSupport::class.java)
  }
}
