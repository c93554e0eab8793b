// Stand-in for the thin client's QUIC connector base: runs a connection attempt, and opens transports. The stand-in
// host has no QUIC library and no peer, so it says so and opens none.
package com.jetbrains.thinclient.connection.quic

import com.jetbrains.rd.platform.codeWithMe.security.tls.data.TlsData
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

abstract class QuicConnectorBase {
  /** This connector once [attempt] opened its transport; null when it opened none. */
  protected suspend fun connect(attempt: suspend (CoroutineScope) -> Boolean): QuicConnectorBase? =
    coroutineScope { if (attempt(this)) this@QuicConnectorBase else null }

  companion object {
    @JvmStatic
    fun openTransport(lifetime: Lifetime, address: String, tlsData: TlsData): Boolean {
      println("[host] no QUIC transport in the stand-in host: not connecting to $address")
      return false
    }
  }
}
