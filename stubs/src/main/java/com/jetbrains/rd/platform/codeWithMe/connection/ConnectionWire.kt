// Stand-in for the host platform's ConnectionWire: the wire of one client connection, its protocol and transport.
package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.connection.transport.info.TransportInfo
import com.jetbrains.rd.util.reactive.IPropertyView

interface ConnectionWire {
  /** The state of the wire's protocol: a [WireConnectedValue] while connected. */
  val protocol: IPropertyView<Any?>

  fun getTransportInfo(): TransportInfo?
}
