// Stand-in for the frontend's protocol with the backend: the stand-in host runs no backend, so its wire never connects
// and its models hold only what this side sets.
package com.jetbrains.rdclient.client

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireable
import com.jetbrains.rd.framework.impl.ProtocolContexts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class LocalProtocol(override val name: String) : IProtocol {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()
  private val marshallers = ConcurrentHashMap<RdId, IMarshaller<*>>()

  override val lifetime: Lifetime get() = Lifetime.Eternal

  override val scheduler: IScheduler = object : com.jetbrains.rd.platform.protocol.IRdDispatcher {
    override fun queue(action: () -> Unit) = action()
    override val isActive: Boolean get() = true
    override val backgroundScheduler: IScheduler get() = this
  }

  override val serializers: ISerializers = object : ISerializers {
    override fun register(serializer: IMarshaller<*>) { marshallers[serializer.id] = serializer }
  }

  override val wire: IWire = object : IWire {
    override val connected = Property(false)
    override val contexts = ProtocolContexts()
    override val heartbeatAlive = Property(false)
    override var heartbeatIntervalMs: Long = 0
    override fun advise(lifetime: Lifetime, entity: IRdWireable) {}
    override fun send(id: RdId, writer: (AbstractBuffer) -> Unit) {}
    override fun setupContexts(newContexts: ProtocolContexts) {}
    override fun tryGetById(rdId: RdId): IRdWireable? = null
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(type: KClass<T>, create: () -> T): T = extensions.computeIfAbsent(type) { create() } as T

  companion object {
    val instance = LocalProtocol("frontend")
  }
}
