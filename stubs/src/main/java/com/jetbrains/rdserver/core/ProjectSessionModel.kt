// Stand-in for the remote-development backend's protocol model of a client's project session: one per session,
// holding the sub-models that are asked of it.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import java.util.WeakHashMap

class ProjectSessionModel {
  /** Tells the client about the write locks taken on the backend. */
  val writeLockAcquired: com.jetbrains.rd.util.reactive.Signal<com.jetbrains.rd.ide.model.WriteLockInfo> = com.jetbrains.rd.util.reactive.Signal()

  private val models = HashMap<Class<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> model(type: Class<T>, create: () -> T): T = synchronized(models) { models.getOrPut(type, create) as T }
}

private val sessionModels = WeakHashMap<ClientProjectSession, ProjectSessionModel>()

val ClientProjectSession.protocolModel: ProjectSessionModel
  get() = synchronized(sessionModels) { sessionModels.getOrPut(this) { ProjectSessionModel() } }
