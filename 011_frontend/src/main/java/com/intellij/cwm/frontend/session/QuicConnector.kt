/*
 * Opens QUIC sessions over a direct peer-to-peer endpoint, a TURN address or a relay. Each entry
 * point packs its arguments into a connect-lambda object and passes it to the inherited connect,
 * returning that result, which may be null. The companion keeps one process-wide bundle array that
 * GuestTerminationHandler reads to decide whether termination updates state.
 */
package com.intellij.cwm.frontend.session

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.jetbrains.codeWithMe.network.QuicEndpoint
import com.jetbrains.codeWithMe.network.RelayData
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.security.tls.data.TlsData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.quic.QuicConnectorBase

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@ApiStatus.Experimental
class QuicConnector : QuicConnectorBase() {
  suspend fun connectQuic(
    lifetime: Lifetime,
    clientQuicConnectionInfo: QuicConnectionInfo?,
    hostPeer2PeerQuicEndpoint: QuicEndpoint?,
    tlsData: TlsData,
  ): QuicConnectorBase? {
    return connect((QuicConnectLambda(clientQuicConnectionInfo, hostPeer2PeerQuicEndpoint, lifetime, tlsData)))
  }

  suspend fun connectTurn(
    lifetime: Lifetime,
    hostTurnQuicAddress: String?,
    clientQuicEndpoint: String?,
    tlsData: TlsData,
  ): QuicConnectorBase? {
    return connect(TurnConnectLambda(hostTurnQuicAddress, lifetime, clientQuicEndpoint, tlsData))
  }

  suspend fun connectRelay(
    lifetime: Lifetime,
    relayData: RelayData?,
    tlsData: TlsData,
  ): QuicConnectorBase? {
    return connect(RelayConnectLambda(relayData, lifetime, tlsData))
  }

  companion object {
    /**
     * After companion initialization this holds a five-element array of nulls; only setBundles can
     * make it null again.
     */
    private var bundles: Array<CodeWithMeFrontendBundle?>? = null

    init {
      if (bundles == null) {
        bundles = arrayOfNulls(5)
      }
    }

    /**
     * Passing null here makes GuestTerminationHandler skip its state update and use only bundle
     * text.
     */
    fun setBundles(bundles: Array<CodeWithMeFrontendBundle?>?) {
      this.bundles = bundles
    }

    fun getBundles(): Array<CodeWithMeFrontendBundle?>? {
      return bundles
    }
  }
}
