package com.jetbrains.rd.platform.codeWithMe.network.quic

import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await

// Waits for the address of the first STUN server that answered
internal class StunConnectorGetStunnedAddressStunnedAddressClosure2x1(
  private val firstRespondedServerFuture: CompletableFuture<InetSocketAddress?>,
) : suspend (CoroutineScope) -> InetSocketAddress? {
  override suspend fun invoke(scope: CoroutineScope): InetSocketAddress? = firstRespondedServerFuture.await()
}
