/*
 * Wraps a Boolean flow so collectors see only its false values, routing each upstream emission
 * through a DownstreamCollector.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only the `false` values of [source].
 */
class BooleanFlowFilter(private val source: Flow<Boolean>) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(DownstreamCollector(collector))
  }
}
