package com.jetbrains.rd.platform.codeWithMe.channel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only `false` values on to [downstream].
 */
class DownstreamCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    if (!value) downstream.emit(value)
  }
}
