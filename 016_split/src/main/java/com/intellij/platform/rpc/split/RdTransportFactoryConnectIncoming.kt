/*
 * Runs collectIncoming with the bridge and incoming channel it was built with, on the factory's
 * dispatcher.
 */
package com.intellij.platform.rpc.split

import fleet.rpc.core.TransportMessage
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

internal class RdTransportFactoryConnectIncoming(
  private val factory: RdTransportFactory,
  private val fleetTransportBridge: FleetRdTransportBridge,
  private val incoming: Channel<TransportMessage>,
) {
  suspend operator fun invoke() {
    // withContext suspends invoke until collectIncoming returns, then resumes on the caller's own
    // context.
    withContext(factory.dispatcher) {
      collectIncoming(fleetTransportBridge, incoming)
    }
  }
}
