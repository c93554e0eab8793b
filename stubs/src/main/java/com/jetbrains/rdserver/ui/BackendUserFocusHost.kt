// Stand-in for the remote-development backend's record of where a client's focus stands: the stand-in host has no
// client, so nothing is focused until told.
package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientProjectSession
import java.util.WeakHashMap

class BackendUserFocusHost private constructor() {
  /** The client's focus location (a protocol model), or null. */
  @Volatile var currentFocus: Any? = null

  companion object {
    private val instances = WeakHashMap<ClientProjectSession, BackendUserFocusHost>()

    @JvmStatic fun getInstance(session: ClientProjectSession): BackendUserFocusHost =
      synchronized(instances) { instances.getOrPut(session) { BackendUserFocusHost() } }
  }
}
