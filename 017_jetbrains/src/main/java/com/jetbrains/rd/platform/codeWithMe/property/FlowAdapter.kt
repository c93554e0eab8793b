package com.jetbrains.rd.platform.codeWithMe.property

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/** The values of [property] as a flow: the current one, then each change. */
internal class FlowAdapter(private val property: ObservableProperty) : Flow<Checkpoint> {
  override suspend fun collect(collector: FlowCollector<Checkpoint>) {
    callbackFlow {
      val lifetime = LifetimeDefinition()
      property.advise(lifetime) { trySend(it) }
      awaitClose { lifetime.terminate() }
    }.buffer(kotlinx.coroutines.channels.Channel.UNLIMITED).collect(collector)
  }
}
