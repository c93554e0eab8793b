// Stand-in for the remote-development backend's suppressors of markup updates sent to a client: while a reason holds
// (for a lifetime), markup changes are not sent.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.WeakHashMap

class BackendMarkupSuppressors private constructor() {
  class Suppressor {
    private val reasons = ArrayList<String>()

    val isSuppressed: Boolean get() = synchronized(reasons) { reasons.isNotEmpty() }

    fun suppress(lifetime: Lifetime, reason: String) {
      synchronized(reasons) { reasons += reason }
      lifetime.onTermination { synchronized(reasons) { reasons -= reason } }
    }
  }

  val globalSuppressor: Suppressor = Suppressor()

  companion object {
    private val instances = WeakHashMap<ClientAppSession, BackendMarkupSuppressors>()

    @JvmStatic fun getInstance(session: ClientAppSession): BackendMarkupSuppressors =
      synchronized(instances) { instances.getOrPut(session) { BackendMarkupSuppressors() } }
  }
}
