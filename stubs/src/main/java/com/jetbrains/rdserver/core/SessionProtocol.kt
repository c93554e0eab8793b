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
import java.lang.reflect.ParameterizedType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.jetbrains.rd.protocol.RootExtListener

class SessionProtocol(override val name: String, private val session: ClientAppSession? = null) : IProtocol {
  private val models = HashMap<Class<*>, Any>()

  override val wire: IWire get() = throw IllegalStateException("protocol $name: no client is connected")
  override val scheduler: IScheduler by lazy { SingleThreadScheduler(Lifetime.Eternal, name) }
  override val serializers: ISerializers = object : ISerializers {
    override fun register(serializer: IMarshaller<*>) {}
  }
  override val lifetime: Lifetime get() = Lifetime.Eternal

  /** The model of [type], created on first use; its creation tells the registered rootExtListener extensions for that type. */
  @Suppress("UNCHECKED_CAST")
  fun <T : Any> model(type: Class<T>, create: () -> T): T {
    var created: T? = null
    val model = synchronized(models) { models.getOrPut(type) { create().also { created = it } } as T }
    created?.let { fireRootExtCreated(type, it) }
    return model
  }

  private fun fireRootExtCreated(type: Class<*>, model: Any) {
    val owner = session ?: ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    for (listener in stubs.host.Host.extensions<RootExtListener<Any>>("com.intellij.rootExtListener", null)) {
      if (listenedType(listener.javaClass) == type) listener.extensionCreated(lifetime, owner, model)
    }
  }

  /** The model type that a listener class names as RootExtListener's type argument. */
  private fun listenedType(cls: Class<*>): Class<*>? {
    var c: Class<*>? = cls
    while (c != null) {
      for (t in c.genericInterfaces) {
        if (t is ParameterizedType && t.rawType == RootExtListener::class.java) return t.actualTypeArguments[0] as? Class<*>
      }
      c = c.superclass
    }
    return null
  }
}

private val sessionProtocols = WeakHashMap<ClientAppSession, SessionProtocol>()
private val otherProtocols = WeakHashMap<IProtocol, SessionProtocol>()

val ClientAppSession.protocol: IProtocol
  @JvmName("protocolOf") get() = synchronized(sessionProtocols) { sessionProtocols.getOrPut(this) { SessionProtocol("session ${clientId}", this) } }

fun ClientAppSession.getProtocol(): IProtocol = protocol

fun ClientProjectSession.getProtocolModel(): ProjectSessionModel = protocolModel

/** The model of [type] kept for this protocol, created on first use. */
fun <T : Any> IProtocol.extModel(type: Class<T>, create: () -> T): T {
  val holder = this as? SessionProtocol ?: synchronized(otherProtocols) { otherProtocols.getOrPut(this) { SessionProtocol(name) } }
  return holder.model(type, create)
}
