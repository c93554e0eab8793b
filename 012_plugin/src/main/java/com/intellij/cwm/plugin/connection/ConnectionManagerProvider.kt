package com.intellij.cwm.plugin.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.connection.ServerConnectionManager

/**
 * Gives the connection manager of the project's session, which keeps the connections of its guests.
 */
@Service(Service.Level.PROJECT)
class ConnectionManagerProvider {
  private val connectionManager = ServerConnectionManager()

  fun getConnectionManager(): ServerConnectionManager = connectionManager

  companion object {
    fun getConnectionManager(project: Project): ConnectionManagerProvider = project.service()
  }
}
