/*
 * Adapts a SocketWire.Server to the IWire and IWireWithDelayedDelivery interfaces, forwarding
 * every member except startDeliveringMessages straight to the real wire. Connection state,
 * contexts and heartbeat values are read live from the real wire on each access, never cached
 * here. Delivery can only begin through startRealDeliveringMessages, which logs the real wire's id
 * and then starts delivery on it, because the interface method is blocked at compile level.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.IWireWithDelayedDelivery
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.framework.base.IRdWireable
import com.jetbrains.rd.framework.impl.ProtocolContexts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

// Wraps a server wire so that message delivery starts only on an explicit startRealDeliveringMessages call
class DelayedServerWire(val realWire: SocketWire.Server) : IWireWithDelayedDelivery, IWire {
    override val connected: IPropertyView<Boolean>
        get() = realWire.connected

    override val contexts: ProtocolContexts
        get() = realWire.contexts

    override val heartbeatAlive: Property<Boolean>
        get() = realWire.heartbeatAlive

    /**
     * The setter writes through, so a value set on this wrapper is the interval the real wire
     * itself uses.
     */
    override var heartbeatIntervalMs: Long
        get() = realWire.heartbeatIntervalMs
        set(value) {
            realWire.heartbeatIntervalMs = value
        }

    override fun advise(lifetime: Lifetime, entity: IRdWireable) {
        realWire.advise(lifetime, entity)
    }

    override fun send(id: RdId, writer: (AbstractBuffer) -> Unit) {
        realWire.send(id, writer)
    }

    override fun setupContexts(newContexts: ProtocolContexts) {
        realWire.setupContexts(newContexts)
    }

    override fun tryGetById(rdId: RdId): IRdWireable? {
        return realWire.tryGetById(rdId)
    }

    /**
     * This is the single path that starts delivery on the real wire.
     */
    fun startRealDeliveringMessages() {
        val logger = Logger.getInstance(DelayedServerWire::class.java)

        logger.info("Start delivering messages for wire: " + realWire.id)
        realWire.startDeliveringMessages()
    }

    // Intentionally does nothing; delivery is started by startRealDeliveringMessages
    @Deprecated("Use startRealDeliveringMessages", ReplaceWith("startRealDeliveringMessages"), DeprecationLevel.ERROR)
    override fun startDeliveringMessages() {
    }
}
