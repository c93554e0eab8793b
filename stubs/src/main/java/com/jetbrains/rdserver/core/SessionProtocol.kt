// Stand-in for the remote-development backend's protocol of a client session: no wire leads to a client here, so its
// models answer only the handlers that this side sets on them.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.WeakHashMap

class SessionProtocol(override val name: String) : IProtocol {
  private val models = HashMap<Class<*>, Any>()

  override val wire: IWire get() = throw IllegalStateException("protocol $name: no client is connected")
  override val scheduler: IScheduler by lazy { SingleThreadScheduler(Lifetime.Eternal, name) }
  override val serializers: ISerializers = object : ISerializers {
    override fun register(serializer: IMarshaller<*>) {}
  }
  override val lifetime: Lifetime get() = Lifetime.Eternal

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> model(type: Class<T>, create: () -> T): T = synchronized(models) { models.getOrPut(type, create) as T }
}

private val sessionProtocols = WeakHashMap<ClientAppSession, SessionProtocol>()
private val otherProtocols = WeakHashMap<IProtocol, SessionProtocol>()

val ClientAppSession.protocol: IProtocol
  @JvmName("protocolOf") get() = synchronized(sessionProtocols) { sessionProtocols.getOrPut(this) { SessionProtocol("session ${clientId}") } }

fun ClientAppSession.getProtocol(): IProtocol = protocol

fun ClientProjectSession.getProtocolModel(): ProjectSessionModel = protocolModel

/** The model of [type] kept for this protocol, created on first use. */
fun <T : Any> IProtocol.extModel(type: Class<T>, create: () -> T): T {
  val holder = this as? SessionProtocol ?: synchronized(otherProtocols) { otherProtocols.getOrPut(this) { SessionProtocol(name) } }
  return holder.model(type, create)
}
