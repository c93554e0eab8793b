package com.jetbrains.rd.platform.codeWithMe.wire.session

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.connect.ClientSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A client's session on a wire: its id, its key for log lines and the memory the wire holds for it. */
class WireSession(val clientId: ClientId, val key: String, val name: String, val clientSession: ClientSession? = null) {
  @Volatile var memoryUsed: Long = 0
}

/** The protocol of a wire; it lasts as long as [lifetime]. */
class WireProtocol(val lifetime: Lifetime)

/** A client's connection: its session and protocol; disposing it ends the protocol. */
class WireConnection(val session: WireSession, private val definition: LifetimeDefinition = LifetimeDefinition()) {
  val protocol: WireProtocol = WireProtocol(definition)

  fun dispose(removed: WireEntry?) {
    definition.terminate()
  }
}

/** The live wire of a client; [lastSeen] is the time (ms) it was marked as detached, null while attached. */
class WireEntry(val connection: WireConnection) {
  @Volatile var lastSeen: Long? = null

  override fun toString(): String = "WireEntry(${connection.session.key}, lastSeen=$lastSeen)"
}

internal fun logger(): Logger = Logger.getInstance(ClientWireRegistry::class.java)
