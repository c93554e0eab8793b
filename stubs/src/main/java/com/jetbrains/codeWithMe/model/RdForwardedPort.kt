// Stand-in for the rd model's forwarded port: the port, how to bind it, its state and its connections.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class RdForwardedPort(
  val portNumber: Int,
  val portStrategy: PortStrategy = PortStrategy.ERROR_WHEN_BUSY,
  val desiredSocketAddress: RdSocketAddress? = null,
) {
  val rdPortState: IProperty<RdPortState?> = Property(null)
  val connections: ViewableList<RdConnection> = ViewableList()
}
