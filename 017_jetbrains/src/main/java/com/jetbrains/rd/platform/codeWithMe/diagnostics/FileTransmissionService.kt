/*
 * An abstract lifetimed service implementing FileTransmission, with one instance for each client
 * application session.
 */
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.util.idea.LifetimedService

abstract class FileTransmissionService : LifetimedService(), FileTransmission {
  companion object {
    /**
     * Resolved from the session's own service container.
     */
    fun getInstance(session: ClientAppSession): FileTransmissionService = session.service()
  }
}
