// Stand-in for the host platform's ProtocolWire: a connection wire over a protocol handle of the transport.
package com.jetbrains.rd.platform.codeWithMe.connection.protocol

import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionWire

interface ProtocolWire : ConnectionWire {
  val protocolHandle: ProtocolHandle?

  interface ProtocolHandle {
    fun getHandle(): Any?
  }
}
