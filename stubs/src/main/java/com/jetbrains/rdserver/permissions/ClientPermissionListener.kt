// Stand-in for the remote-development backend's listener of a client's permission changes (an application topic).
package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic

interface ClientPermissionListener {
  fun permissionsChanged(session: ClientAppSession, old: PermissionModel, new: PermissionModel)

  companion object {
    @JvmField val TOPIC: Topic<ClientPermissionListener> = Topic(ClientPermissionListener::class.java)
  }
}
