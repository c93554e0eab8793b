package com.intellij.cwm.frontend.session

import com.jetbrains.codeWithMe.network.RelayData
import com.jetbrains.rd.platform.codeWithMe.security.tls.data.TlsData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.quic.QuicConnectorBase
import kotlinx.coroutines.CoroutineScope

// Connects through the relay server
internal class RelayConnectLambda(
  private val relayData: RelayData?,
  private val lifetime: Lifetime,
  private val tlsData: TlsData,
) : suspend (CoroutineScope) -> Boolean {

  override suspend fun invoke(scope: CoroutineScope): Boolean {
    if (relayData == null) return false
    return QuicConnectorBase.openTransport(lifetime, relayData.relayAddress, tlsData)
  }
}
