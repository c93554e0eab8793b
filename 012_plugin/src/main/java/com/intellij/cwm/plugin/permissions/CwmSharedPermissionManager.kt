package com.intellij.cwm.plugin.permissions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.permissions.SharedPermissionManagerListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The permissions of the guests of the project's session, one model per guest; a guest starts read-only.
 * Listeners hear of each change.
 */
@Service(Service.Level.PROJECT)
class CwmSharedPermissionManager {
  private val models = ConcurrentHashMap<ClientId, ClientPermissionModel>()
  private val listeners = CopyOnWriteArrayList<SharedPermissionManagerListener>()

  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionModel =
    models[session.clientId] ?: DEFAULT_MODEL

  fun applyClientPermissionModel(session: ClientProjectSession, model: ClientPermissionModel) {
    if (models.put(session.clientId, model) != model) listeners.forEach { it.permissionsChanged() }
  }

  fun addListener(lifetime: Lifetime, listener: SharedPermissionManagerListener) {
    listeners += listener
    lifetime.onTermination { listeners -= listener }
  }

  companion object {
    private val DEFAULT_MODEL = ClientPermissionModel(PermissionsMode.ReadOnly)

    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}
