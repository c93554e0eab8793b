/*
 * Defines a contract for protocol entities keyed by numeric id: lookup, registration for a
 * lifetime, and per-id counts of bytes sent and received.
 */
package com.jetbrains.rd.platform.codeWithMe.session

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireable
import com.jetbrains.rd.platform.codeWithMe.protocol.transport.socket.RdEntity
import com.jetbrains.rd.util.lifetime.Lifetime

interface ProtocolHub {
    var mode: ConnectionMode
    val registry: RdEntity

    /**
     * findEntity may return null for an unknown id; getEntity declares a non-null result.
     */
    fun findEntity(rdId: Long): RdEntity?
    fun getEntity(rdId: Long): RdEntity

    fun getEntityName(rdId: Long): String?

    val rdIds: Array<RdId>

    fun register(lifetime: Lifetime, entity: IRdWireable)

    fun reportSent(id: Long, numBytes: Long)
    fun reportReceived(id: Long, numBytes: Long)
}
