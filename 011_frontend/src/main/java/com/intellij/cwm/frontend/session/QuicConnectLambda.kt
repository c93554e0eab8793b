package com.intellij.cwm.frontend.session

import com.jetbrains.codeWithMe.network.QuicEndpoint
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.security.tls.data.TlsData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.quic.QuicConnectorBase
import kotlinx.coroutines.CoroutineScope

// Connects peer to peer: needs this client's QUIC side and the host's endpoint
internal class QuicConnectLambda(
  private val clientQuicConnectionInfo: QuicConnectionInfo?,
  private val hostPeer2PeerQuicEndpoint: QuicEndpoint?,
  private val lifetime: Lifetime,
  private val tlsData: TlsData,
) : suspend (CoroutineScope) -> Boolean {

  override suspend fun invoke(scope: CoroutineScope): Boolean {
    if (clientQuicConnectionInfo == null || hostPeer2PeerQuicEndpoint == null) return false
    val address = "${hostPeer2PeerQuicEndpoint.host}:${hostPeer2PeerQuicEndpoint.port}"
    return QuicConnectorBase.openTransport(lifetime, address, tlsData)
  }
}
