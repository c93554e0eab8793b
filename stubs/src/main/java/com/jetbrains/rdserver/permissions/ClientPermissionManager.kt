// Stand-in for the remote-development backend's permissions of a client: what it may see and change. The stand-in
// host's only client is the local one, which may do everything.
package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.VirtualFile

class ClientPermissionManager private constructor(private val session: ClientProjectSession) {
  fun hasFileWriteAccess(): Boolean = session.isLocal

  fun isVisible(file: VirtualFile): Boolean = session.isLocal || file.isValid

  companion object {
    @JvmStatic fun getInstance(session: ClientProjectSession): ClientPermissionManager = ClientPermissionManager(session)
  }
}
