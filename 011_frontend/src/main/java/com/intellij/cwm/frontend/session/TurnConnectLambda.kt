package com.intellij.cwm.frontend.session

import com.jetbrains.rd.platform.codeWithMe.security.tls.data.TlsData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.quic.QuicConnectorBase
import kotlinx.coroutines.CoroutineScope

// Connects through the host's TURN address: needs that address and this client's QUIC endpoint
internal class TurnConnectLambda(
  private val hostTurnQuicAddress: String?,
  private val lifetime: Lifetime,
  private val clientQuicEndpoint: String?,
  private val tlsData: TlsData,
) : suspend (CoroutineScope) -> Boolean {

  override suspend fun invoke(scope: CoroutineScope): Boolean {
    if (hostTurnQuicAddress == null || clientQuicEndpoint == null) return false
    return QuicConnectorBase.openTransport(lifetime, hostTurnQuicAddress, tlsData)
  }
}
