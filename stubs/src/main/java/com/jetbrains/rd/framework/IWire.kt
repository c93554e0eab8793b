// Stand-in for the rd framework's wire: carries messages for protocol entities to the other side.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.IRdWireable
import com.jetbrains.rd.framework.impl.ProtocolContexts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

interface IWire {
  val connected: IPropertyView<Boolean>
  val contexts: ProtocolContexts
  val heartbeatAlive: Property<Boolean>
  var heartbeatIntervalMs: Long
  fun advise(lifetime: Lifetime, entity: IRdWireable)
  fun send(id: RdId, writer: (AbstractBuffer) -> Unit)
  fun setupContexts(newContexts: ProtocolContexts)
  fun tryGetById(rdId: RdId): IRdWireable?
}
